package com.mivorio.dev623845.app822454;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The content screen's pager; pendingState is dropped once a page is selected. */
public class PhotoViewPager extends ViewPager {
    Parcelable pendingState;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
