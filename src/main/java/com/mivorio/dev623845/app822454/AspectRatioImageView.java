/*
 * Sizes an ImageView from its drawable's aspect ratio, optionally capped to a fraction of a chosen
 * ancestor's size. The constructor reads the flags, ancestor id and ratios from XML attributes
 * once into final fields. In onMeasure, the space offered minus padding is first shrunk by the
 * ancestor cap. Then, depending on the flags, the other dimension is derived from the drawable's
 * intrinsic proportions, or both are scaled to fit. Each derived size is passed to ImageView's
 * measurement as an EXACTLY spec.
 */
package com.mivorio.dev623845.app822454;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView
    extends ImageView
{
    private final int parentId;
    private final double widthRatio, heightRatio;
    private final boolean widthFromHeight, heightFromWidth;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The values must all be read before recycle() at the end, since the TypedArray cannot be
        // used after it is recycled.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // bit 1: height follows width, bit 2: width follows height
        heightFromWidth = (array.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 1) == 1;
        widthFromHeight = (array.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 2) == 2;
        // NO_ID means no ancestor id was given, and the ancestor cap is then skipped.
        parentId = array.getResourceId(R.styleable.AspectRatioImageView_parentId, View.NO_ID);
        // Both ratios default to 1.0, and the ancestor cap only runs if at least one differs from
        // 1.0. So an ancestor id alone has no effect.
        widthRatio = array.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = array.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int iPadX = getPaddingLeft() + getPaddingRight();
        int iPadY = getPaddingTop() + getPaddingBottom();

        // These hold the content box, without padding, that the drawable must fit. Only the aspect
        // branches below read them, so with no flags set the cap changes nothing.
        double fFinalW = MeasureSpec.getSize(widthMeasureSpec) - iPadX;
        double fFinalH = MeasureSpec.getSize(heightMeasureSpec) - iPadY;

        // limit the size to a fraction of the ancestor view with the given id
        if(parentId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
            View parent = (View) getParent();
            // Walks up the hierarchy and uses only the nearest ancestor whose id matches; the
            // break stops the search there.
            while(parent != null) {
                if(parent.getId() == parentId) {
                    ViewGroup.LayoutParams lp = parent.getLayoutParams();
                    if(lp != null) {
                        // A positive layout width is an explicit pixel size. MATCH_PARENT and
                        // WRAP_CONTENT are negative, so they fall back to the ancestor's last
                        // measured width. For example, width 400, ratio 0.5 and padding 20 give a
                        // desired width of 180.
                        double fLayoutW = lp.width > 0 ? lp.width : parent.getMeasuredWidth();
                        double fDesiredW = fLayoutW * widthRatio - iPadX;

                        double fDesiredH;
                        // Height follows the same rule as width: an explicit positive layout
                        // height, otherwise the measured height.
                        if (lp.height > 0) {
                            double fLayoutH = lp.height;
                            fDesiredH = fLayoutH * heightRatio - iPadY;
                        } else {
                            double fLayoutH = parent.getMeasuredHeight();
                            fDesiredH = fLayoutH * heightRatio - iPadY;
                        }

                        // The cap can only shrink the offered size, never enlarge it. A
                        // non-positive desired size, such as from an unmeasured ancestor, is
                        // ignored.
                        if(fDesiredW > 0 && fFinalW > fDesiredW) {
                            fFinalW = fDesiredW;
                        }
                        if(fDesiredH > 0 && fFinalH > fDesiredH) {
                            fFinalH = fDesiredH;
                        }
                    }

                    break;
                }
                parent = (View) parent.getParent();
            }
        }

        final Drawable drawable = getDrawable();
        if (drawable != null) {
            // With both flags set, the drawable is fit inside the box at the smaller of the two
            // scales. For example, a 200x100 drawable in a 300x300 box gives scales 1.5 and 3. The
            // smaller, 1.5, yields 300x150 plus padding. Adding 0.5 before the int cast rounds to
            // nearest.
            if(heightFromWidth && widthFromHeight)
            {
                double myWidth = drawable.getIntrinsicWidth();
                double myHeight = drawable.getIntrinsicHeight();

                double fWidthScale = 1;
                double fHeightScale = 1;
                double fFinalScale = 1;
                if (myWidth > 0 && myHeight > 0) {
                    fWidthScale = Math.abs(fFinalW / myWidth);
                    fHeightScale = Math.abs(fFinalH / myHeight);
                    fFinalScale = Math.min(fWidthScale, fHeightScale);
                    int iResultX = (int)((myWidth * fFinalScale) + 0.5f) + iPadX;
                    int iResultY = (int)((myHeight * fFinalScale) + 0.5f) + iPadY;

                    super.onMeasure(MeasureSpec.makeMeasureSpec(iResultX, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(iResultY, MeasureSpec.EXACTLY));
                }
                else {
                    // Drawables without an intrinsic size report a non-positive value, so the
                    // original specs are used unchanged.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if(heightFromWidth) {
                double myWidth = drawable.getIntrinsicWidth();
                if (myWidth > 0) {
                    // The width spec passes through as given, so the cap on width only changes the
                    // height computed here. For example, a width of 300 with a 200x100 drawable
                    // gives a height of 150.
                    int fHeight = (int) ((fFinalW * drawable.getIntrinsicHeight() / myWidth) + 0.5f);
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fHeight + iPadY, MeasureSpec.EXACTLY));
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if(widthFromHeight) {
                double myHeight = drawable.getIntrinsicHeight();
                if (myHeight > 0) {
                    // This mirrors the branch above: width = height × intrinsic width ÷ intrinsic
                    // height. The height spec passes through unchanged.
                    int fWidth = (int) ((fFinalH * drawable.getIntrinsicWidth() / myHeight) + 0.5f);
                    super.onMeasure(MeasureSpec.makeMeasureSpec(fWidth + iPadX, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
