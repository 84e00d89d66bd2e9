/*
 * Subclasses FileProvider unchanged, so it behaves exactly like FileProvider.
 */
package com.mivorio.dev623845.app822454;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper 
    extends FileProvider
{
}
