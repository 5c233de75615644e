package zenveza.weare.com.tnpscgroup1studymaterial;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

// Derives the span count from the available space and the column width.
public class AutoFitGridLayoutManager extends GridLayoutManager
{
    private int columnWidth;
    private boolean needsRecalc;

    protected AutoFitGridLayoutManager() {
        super(null, 0, 0, false);
    }

    @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A zero or negative columnWidth skips the division entirely, so it never divides by zero.
        if (needsRecalc && columnWidth > 0) {
            int width, padding;
            // 1: vertical orientation
            if (H() == 1) {
                width = q() - o();
                padding = n();
            } else {
                width = h() - p();
                padding = m();
            }

            // Math.max keeps at least one span when the space is narrower than one column; e.g.
            // width 1000, padding 40, columnWidth 300 gives 960 / 300 = 3 spans.
            int spanCount = Math.max(1, (width - padding) / columnWidth);
            j(spanCount);
            // Cleared so the count is worked out once, until needsRecalc is set true again.
            needsRecalc = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
