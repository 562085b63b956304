package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView: a scrolling grid with a cell for each item of
 * its adapter, in the columns of its StaggeredGridLayoutManager.
 */
public class RecyclerView extends ScrollView {
    private final GridLayout grid;
    private final List<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridLayout(context);
        addView(grid);
    }

    public void setLayoutManager(StaggeredGridLayoutManager layoutManager) {
        grid.setColumnCount(layoutManager.spanCount);
    }

    public void setAdapter(Adapter adapter) {
        adapter.recyclerView = this;
        grid.removeAllViews();
        holders.clear();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            StaggeredGridLayoutManager.LayoutParams cell =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(cell);
            if (cell.fullSpan) {
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, grid.getColumnCount());
            }
            grid.addView(holder.itemView, params);
        }
    }

    /** Cells are inflated with this view as their parent and get the grid's layout parameters. */
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new StaggeredGridLayoutManager.LayoutParams(getContext(), attrs);
    }

    public abstract static class Adapter {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /** The item at position is gone: its cell goes too. */
        public final void notifyItemRemoved(int position) {
            if (recyclerView != null) {
                recyclerView.grid.removeView(recyclerView.holders.remove(position).itemView);
            }
        }

        /** The items from start on have changed: their cells are bound again. */
        public final void notifyItemRangeChanged(int start, int count) {
            if (recyclerView != null) {
                int end = Math.min(start + count, recyclerView.holders.size());
                for (int i = start; i < end; i++) {
                    onBindViewHolder(recyclerView.holders.get(i), i);
                }
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
