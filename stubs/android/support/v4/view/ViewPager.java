package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's ViewPager: makes every page of its adapter and shows the
 * current one alone; moving to a page tells the page listeners.
 */
public class ViewPager extends FrameLayout {

    /** Page listener: a(position, offset, offset pixels) scrolled, a(state), b(position) selected. */
    public interface f {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void a(int state);

        void b(int position);
    }

    private final List<f> listeners = new ArrayList<>();
    private ab adapter;
    private Object[] pages = new Object[0];
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ab adapter) {
        for (int i = 0; i < pages.length; i++) {
            this.adapter.a(this, i, pages[i]);
        }
        this.adapter = adapter;
        current = 0;
        pages = new Object[adapter.b()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = adapter.a(this, i);
        }
        showCurrent();
    }

    public ab getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, pages.length - 1));
        if (item == current) {
            return;
        }
        current = item;
        showCurrent();
        for (f listener : listeners) {
            listener.b(item);
        }
    }

    /** Adds a page listener. */
    public void a(f listener) {
        listeners.add(listener);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    private void showCurrent() {
        if (current >= pages.length || pages[current] == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(adapter.a(child, pages[current]) ? VISIBLE : GONE);
        }
    }
}
