package android.support.v4.b;

import android.support.v4.view.ab;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentPagerAdapter, under its obfuscated name: each page is
 * a fragment that the fragment manager puts into the pager, and takes out when the page goes.
 */
public abstract class v extends ab {
    private final r fragmentManager;

    public v(r fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of a page. */
    public abstract m a(int position);

    @Override
    public Object a(ViewGroup container, int position) {
        m fragment = a(position);
        fragmentManager.fragmentManager.beginTransaction().add(container.getId(), fragment).commit();
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        fragmentManager.fragmentManager.beginTransaction().remove((m) object).commit();
    }

    @Override
    public boolean a(View view, Object object) {
        return ((m) object).getView() == view;
    }
}
