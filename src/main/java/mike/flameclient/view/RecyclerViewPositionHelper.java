/*
 * Wraps a RecyclerView with the layout manager it had when the helper was made, and answers the
 * item count and the first visible position by inspecting child views instead of relying on one
 * layout manager type.
 */
package mike.flameclient.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Positions of a vertical RecyclerView's items, whatever its layout manager.
 */
public class RecyclerViewPositionHelper {
    private final RecyclerView recyclerView;
    private final RecyclerView.LayoutManager layoutManager;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Captured once; if the view gets a new layout manager later, a new helper is needed.
        this.layoutManager = recyclerView.getLayoutManager();
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        return new RecyclerViewPositionHelper(recyclerView);
    }

    public int getItemCount() {
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    /**
     * The adapter position of the first child that is at least partly on screen, or
     * RecyclerView.NO_POSITION when none is.
     */
    public int findFirstVisibleItemPosition() {
        for (int i = 0; layoutManager != null && i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // A child counts if any part overlaps 0..height, e.g. one with top -50 and bottom 20
            // is returned.
            if (child.getBottom() > 0 && child.getTop() < recyclerView.getHeight())
                return recyclerView.getChildAdapterPosition(child);
        }
        return RecyclerView.NO_POSITION;
    }
}
