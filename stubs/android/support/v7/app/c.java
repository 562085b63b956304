package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.b.r;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's activity base, under its obfuscated name: hands on to the
 * platform Activity, its action bar and its fragment manager.
 */
public class c extends Activity {

    /** Makes the toolbar this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null when the activity has none. */
    public a f() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a(actionBar);
    }

    /** The fragment manager. */
    public r e() {
        return new r(getFragmentManager());
    }
}
