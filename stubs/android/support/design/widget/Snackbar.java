package android.support.design.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the design library's Snackbar: a bar with its text and action at the bottom of the
 * screen, shown until the action is tapped.
 */
public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;

    private final ViewGroup root;
    private final LinearLayout bar;

    private Snackbar(View view, CharSequence text) {
        root = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        bar = new LinearLayout(view.getContext());
        TextView message = new TextView(view.getContext());
        message.setText(text);
        bar.addView(message);
    }

    /** Makes a snackbar over the screen that holds the view. */
    public static Snackbar a(View view, CharSequence text, int duration) {
        return new Snackbar(view, text);
    }

    /** Adds the action: a tap calls the listener and hides the bar. */
    public Snackbar a(CharSequence text, final View.OnClickListener listener) {
        Button action = new Button(bar.getContext());
        action.setText(text);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                root.removeView(bar);
            }
        });
        bar.addView(action);
        return this;
    }

    /** Shows it. */
    public void a() {
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
