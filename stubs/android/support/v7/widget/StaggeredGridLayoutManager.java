package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's StaggeredGridLayoutManager: the number of columns of a
 * vertical grid, and the layout parameters of its cells.
 */
public class StaggeredGridLayoutManager {
    final int spanCount;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        boolean fullSpan;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /** Whether the cell takes a whole row. */
        public void setFullSpan(boolean fullSpan) {
            this.fullSpan = fullSpan;
        }
    }
}
