/*
 * Callback that receives the index of the photo the user picked.
 */
package com.mivorio.dev623845.app822454;

public interface PhotoSelectListener {
    void onPhotoSelected(int photoIndex);
}
