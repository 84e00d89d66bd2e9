/*
 * An empty Parcelable: writeToParcel writes nothing, and the creator returns a new empty instance,
 * so parcelling carries no data.
 */
package com.mivorio.dev623845.app822454;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    /**
     * Private, so only CREATOR creates instances.
     */
    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR
            = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
