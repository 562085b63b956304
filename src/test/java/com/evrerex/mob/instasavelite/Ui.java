/*
 * Static helpers shared by the Robolectric tests: a depth-first text search over visible views,
 * and a click that fails the test when nothing handles it. They also look up the last alert dialog
 * and an image's source resource. A polling wait alternates real sleeps with main-looper time.
 */
package com.evrerex.mob.instasavelite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: finding views by their text, and waiting for background work. */
public final class Ui {

    /** The first shown view under root whose text is the given one, or null. */
    public static View withText(View root, String text) {
        // A hidden view is skipped with its whole subtree, even if its own text matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(View root, String text) {
        View view = withText(root, text);
        // Fails when no view matches, or when performClick returns false because no click listener
        // ran.
        assertTrue("no view shows " + text, view != null && view.performClick());
    }

    /** The alert dialog shown last. */
    public static AlertDialog alertDialog() {
        // Throws ClassCastException if the latest dialog is not a support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The drawable resource an ImageView shows. */
    public static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Runs the main looper until the condition holds, while pool threads work; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of a 10 ms sleep plus 10 ms of looper time, about 10 s of wall time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checked once more, so a condition that became true in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private Ui() {
    }
}
