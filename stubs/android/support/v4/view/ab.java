package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's PagerAdapter, under its obfuscated name.
 */
public abstract class ab {

    /** The number of pages. */
    public abstract int b();

    /** Whether the view is the page object's view. */
    public abstract boolean a(View view, Object object);

    /** Creates the page at a position in the container. */
    public abstract Object a(ViewGroup container, int position);

    /** Takes a page out of the container. */
    public abstract void a(ViewGroup container, int position, Object object);

    /** The page's title. */
    public CharSequence c(int position) {
        return null;
    }
}
