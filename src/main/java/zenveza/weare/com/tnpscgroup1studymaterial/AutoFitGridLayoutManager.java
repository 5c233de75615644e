/*
 * A GridLayoutManager whose span count is worked out once, at the first layout after construction,
 * by dividing the cross-axis size (less padding) by the fixed column width.
 */
package zenveza.weare.com.tnpscgroup1studymaterial;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

// Derives the span count from the available space and the column width.
public class AutoFitGridLayoutManager extends GridLayoutManager
{
    private int columnWidth;
    private boolean needsRecalc;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1, HORIZONTAL, false);
        this.columnWidth = columnWidth;
        needsRecalc = true;
    }

    @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The count is computed only once, because needsRecalc is never set back to true; a
        // non-positive column width skips it and keeps the single span given in the constructor.
        if (needsRecalc && columnWidth > 0) {
            int width, padding;
            if (getOrientation() == VERTICAL) {
                width = getWidth() - getPaddingRight();
                padding = getPaddingLeft();
            } else {
                width = getHeight() - getPaddingBottom();
                padding = getPaddingTop();
            }

            // The constructor sets HORIZONTAL, so height is used. With height 1000, bottom padding
            // 30, top padding 20 and column width 300, this gives (970 - 20) / 300 = 3 spans. A
            // size smaller than the padding still gives 1.
            int spanCount = Math.max(1, (width - padding) / columnWidth);
            setSpanCount(spanCount);
            needsRecalc = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
