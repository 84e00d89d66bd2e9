/*
 * Reads the GPU's maximum texture size by creating a temporary EGL display connection, an ES 2
 * config, a context and a 1x1 pbuffer surface. These are made current just long enough to query
 * GL_MAX_TEXTURE_SIZE, then torn down in reverse order. Every failure path returns 0, which means
 * unknown.
 */
package com.mivorio.dev623845.app822454;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

public final class GraphicsInfo {
    private GraphicsInfo() {
    }

    /**
     * The GPU's largest texture side, read through a 1x1 off-screen GL context; 0 where no
     * context can be made.
     */
    public static int getMaxTextureSize() {
        try {
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // eglInitialize writes the major and minor version into slots 0 and 1 of one array. A
            // null or missing display, or a failed init, returns 0 before there is anything to
            // terminate.
            if (display == null || display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
                return 0;
            }
            try {
                // Asks for a config that renders ES 2 and can back an off-screen pbuffer; one
                // match is enough.
                int[] configAttribs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                        EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                if (!EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                    return 0;
                }
                EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                        new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
                EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                        new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
                int[] size = new int[1];
                // If the context cannot be made current, size stays 0. Unbinding after the read
                // lets the surface and context be destroyed.
                if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                    GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
                    EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                }
                EGL14.eglDestroySurface(display, surface);
                EGL14.eglDestroyContext(display, context);
                return size[0];
            } finally {
                // Runs on every path after a successful init, including the early return when no
                // config matches.
                EGL14.eglTerminate(display);
            }
        } catch (RuntimeException | LinkageError e) {
            return 0;
        }
    }
}
