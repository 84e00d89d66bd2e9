package com.mivorio.dev623845.app822454;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * GridLayoutManager that, once attached, picks a span count whose column width is closest to the
 * reference width split by the base count.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int baseSpanCount;

    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(Context context, int baseSpanCount) {
        super(context, baseSpanCount);
    }

    /**
     * Returns the base count unchanged when detached, not yet measured, or when columns should not
     * adapt.
     */
    protected final int computeSpanCount(int baseSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();

        if (recyclerView == null)
            return baseSpanCount;

        // Each call made while the width is still 0 registers another one-shot listener.
        if (recyclerView.getWidth() == 0) {
            // recycler view not yet measured, register a global layout listener
            ViewTreeObserver vto = recyclerView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new SpanRefreshListener(recyclerView));
        }
        else {
            // now that we have a non-zero width, find the best span count for this
            // recycler view that ends up with the closest width to the base width

            Context context = recyclerView.getContext();
            if(!ScreenUtils.shouldAdaptColumns(context))
                return baseSpanCount;

            int width = recyclerView.getWidth();
            // Example: a 1080 px view, 720 reference width, base 2 gives 360. Spans 2, 3, 4 give
            // deltas 180, 0, 90, so 3 is chosen once the delta starts rising.
            int baseWidth = ScreenUtils.getReferenceWidth(context) / baseSpanCount;

            // iterate possible span counts to find the one that ends up with the closest width
            int best = baseSpanCount;
            int lastDelta = Integer.MAX_VALUE;
            int bestDelta = lastDelta;

            // Tries at most base to base+8 spans and never fewer than the base.
            for (int i = 0; i < 9; i++) {
                int spanCount = baseSpanCount + i;
                int columnWidth = width / spanCount;
                int delta = Math.abs(columnWidth - baseWidth);

                if (delta < bestDelta) {
                    bestDelta = delta;
                    best = spanCount;
                }
                else if (delta > lastDelta) {
                    // starting to get worse
                    return best;
                }

                lastDelta = delta;
            }

            return best;
        }

        return baseSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        recyclerViewRef = new WeakReference<RecyclerView>(view);

        int computedSpanCount = computeSpanCount(baseSpanCount);
        super.setSpanCount(computedSpanCount);
    }

    @Override
    public void onDetachedFromWindow (RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        // A span count set from outside becomes the base for the next computation; a computed one
        // goes to the superclass and leaves the base alone.
        super.setSpanCount(spanCount);
        baseSpanCount = spanCount;
    }

    /**
     * Removes itself on the first global layout, then recomputes the span count with the now-known
     * width.
     */
    protected final class SpanRefreshListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanRefreshListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // re-layout with a refreshed span count
            int computedSpanCount = computeSpanCount(baseSpanCount);
            ColumnGridLayoutManager.super.setSpanCount(computedSpanCount);
        }
    }

}
