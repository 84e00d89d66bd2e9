package com.mivorio.dev623845.app822454;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads bitmaps from assets and caches them. Bitmap loading is
 * asynchronous, and a BitmapDrawable is returned if the bitmap has already been
 * loaded.
 */
public class BitmapLoader {
	protected interface BitmapCache {
		Bitmap get(String key);

		void put(String key, Bitmap bitmap);

		boolean contains(String key);
	}

	public interface LoadCallback {
		void onBitmapLoaded(BitmapDrawable bitmapDrawable);
	}

	/**
	 * Holds bitmaps by soft reference, so the collector may clear them; contains can then be true
	 * while get returns null.
	 */
	protected static final class MemoryBitmapCache implements BitmapCache {

		private final HashMap<String, SoftReference<Bitmap>> map;

		public MemoryBitmapCache() {
			this.map = new HashMap<String, SoftReference<Bitmap>>();
		}

		@Override
		public final synchronized Bitmap get(String key) {
			return map.get(key).get();
		}

		@Override
		public final synchronized void put(String key, Bitmap bitmap) {
			map.put(key, new SoftReference<Bitmap>(bitmap));
		}

		@Override
		public final synchronized boolean contains(String key) {
			return map.containsKey(key);
		}
	}

	final class LoadRequest {
		final LoadCallback listener;
		final String path;

		public LoadRequest(String path, LoadCallback listener) {
			this.path = path;
			this.listener = listener;
		}
	}

	private final Handler handler = new Handler();
	private final ArrayList<LoadRequest> queue;
	private final LoadTask worker = new LoadTask();

	final BitmapCache cache;

	private WeakReference<Context> contextRef = null;

	private Thread thread = new Thread(worker);

	public static BitmapLoader create(Context context) {
		return new BitmapLoader(new MemoryBitmapCache(), context);
	}

	private BitmapLoader(BitmapCache cache, Context context) {
		this.cache = cache;
		this.queue = new ArrayList<LoadRequest>();
		this.contextRef = new WeakReference<Context>(context);
	}

	/**
	 * Loads a bitmap asynchronously. Returns a BitmapDrawable if the drawable
	 * is available, or null if it needs to be loaded.
	 */
	public final synchronized BitmapDrawable load(String path, LoadCallback callback) {
		BitmapDrawable bitmap = null;
		if (this.cache.contains(path)) {
			Bitmap cached = this.cache.get(path);
			// A key whose bitmap was reclaimed falls through here to a fresh load.
			if (cached != null) {
				bitmap = new BitmapDrawable(cached);
			}
		}

		if (bitmap != null) {
			return bitmap;
		}

		this.queue.add(new LoadRequest(path, callback));

		// A Thread runs only once: start it if never started, replace it once finished; a running
		// worker picks up the new request from the queue. A worker that finds the queue empty leaves
		// a new thread here under this loader's lock, so a request added after that is not missed.
		final Thread.State state = this.thread.getState();
		if (state == Thread.State.NEW) {
			this.thread.start();
		} else if (state == Thread.State.TERMINATED) {
			this.thread = new Thread(this.worker);
			this.thread.start();
		}
		return null;
	}

	final class LoadTask implements Runnable {
		@Override
		public final void run() {
			synchronized (this) {
				while (true) {
					// Drains the queue, then leaves a new thread for the next load to start and
					// ends this one.
					final LoadRequest loadRequest;
					synchronized (BitmapLoader.this) {
						if (queue.size() <= 0) {
							thread = new Thread(worker);
							break;
						}
						loadRequest = queue.remove(0);
					}
					if (loadRequest == null) {
						break;
					}

					// Already cached, e.g. the same path queued twice: deliver it without reading
					// the asset again.
					if (cache.contains(loadRequest.path) && cache.get(loadRequest.path) != null) {
						// Callbacks run on the looper of the thread that created this loader.
						handler.post(new Runnable() {
							@Override
							public final void run() {
								if (loadRequest.listener != null) {
									final Bitmap bitmap = cache.get(loadRequest.path);
									if (bitmap != null) {
										loadRequest.listener.onBitmapLoaded(new BitmapDrawable(bitmap));
									}
								}
							}
						});
					} else {
						Context context = null;
						if (contextRef != null) {
							context = contextRef.get();
						}
						// If the context is gone, the request is dropped without a callback.
						if (context != null) {
							try {
								InputStream is = context.getResources().getAssets().open(loadRequest.path);
								final Bitmap image;
								try {
									// Use the device's maximum texture size unless limits are already set.
									if (!TextureLimits.isConfigured()) {
										int maxTextureSize = GraphicsInfo.getMaxTextureSize();
										// A size of zero or less leaves the limits unset.
										if (maxTextureSize > 0) {
											TextureLimits.maxHeight = maxTextureSize;
											TextureLimits.maxWidth = maxTextureSize;
										}
									}

									image = TextureLimits.decodeBitmap(is, TextureLimits.getMaxWidth(), TextureLimits.getMaxHeight());
									// A failed decode, like an IOException, gives no callback.
									if (image != null) {
										cache.put(loadRequest.path, image);

										final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), image);
										handler.post(new Runnable() {
											@Override
											public final void run() {
												if (loadRequest.listener != null) {
													loadRequest.listener.onBitmapLoaded(drawable);
												}
											}
										});
									}

								} finally {
									is.close();
								}

							} catch (IOException ignored) {
							}
						}
					}
				}
			}
		}
	}
}
