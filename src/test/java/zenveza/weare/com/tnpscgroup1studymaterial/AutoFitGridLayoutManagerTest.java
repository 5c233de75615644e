/*
 * Checks AutoFitGridLayoutManager's span count by laying out a real RecyclerView under
 * Robolectric. The expected count is the view's height less its top and bottom padding, divided by
 * the column width and rounded down, with one as the floor.
 */
package zenveza.weare.com.tnpscgroup1studymaterial;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AutoFitGridLayoutManagerTest {

    /**
     * Builds a 500-wide view of the given height with 20 px of padding at top and bottom, and a
     * one-row adapter. It reads the span count after measure and layout, once the manager has
     * sized itself.
     */
    private static int spansAfterLayout(int height, int columnWidth) {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Subject> subjects = new ArrayList<>();
        subjects.add(new Subject("Physics", android.R.drawable.star_big_on, "#4BAA50"));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setPadding(0, 20, 0, 20);
        recyclerView.setAdapter(new CategoryAdapter(context, subjects, null));
        AutoFitGridLayoutManager manager = new AutoFitGridLayoutManager(context, columnWidth);
        recyclerView.setLayoutManager(manager);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 500, height);
        return manager.getSpanCount();
    }

    @Test
    public void spanCountIsSpaceLessPaddingOverColumnWidthAndAtLeastOne() {
        // 1000 less the 40 of padding leaves 960, and 960 / 300 rounds down to 3.
        assertEquals(3, spansAfterLayout(1000, 300));
        // 200 less 40 leaves 160, which is narrower than one 300 column, so the count falls back
        // to 1.
        assertEquals(1, spansAfterLayout(200, 300));
    }
}
