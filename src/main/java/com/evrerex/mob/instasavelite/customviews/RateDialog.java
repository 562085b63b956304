/*
 * Counts app launches in a preferences file and shows a rating dialog once there have been at
 * least three launches and three days have passed since the first recorded one. After that it
 * shows on every launch until the user picks "No, thanks". showRatePromptIfDue keeps the counters
 * and passes its uncommitted editor to showRateDialog. The "No, thanks" button writes the flag
 * that makes each later check return early.
 */
package com.evrerex.mob.instasavelite.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateDialog {

    public static void showRatePromptIfDue(Context context) {

        // Mode 0 is MODE_PRIVATE, and every key used by both methods lives in this one file.
        final SharedPreferences l_prefs = context.getSharedPreferences(
                "apprater", 0);
        if (l_prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        final SharedPreferences.Editor l_editor = l_prefs.edit();


        // The count goes up before the threshold check, so on a fresh install the third call is
        // the first one that can show the dialog.
        long launch_count = l_prefs.getLong("launch_count", 0) + 1;
        l_editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = l_prefs.getLong("date_firstlaunch", 0);
        // A stored value of 0 means no first-launch time is recorded yet. The first call stores
        // the current time, and later calls keep that value.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            l_editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait for at least 3 launches and 3 days before opening
        if (launch_count >= 3) {
            // 3 * 24 * 3600 * 1000 is 259,200,000 ms, which is three days and still fits in an
            // int. With a first launch at time t, the dialog can appear from t + 259,200,000
            // onward.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (3 * 24 * 3600 * 1000)) {
                showRateDialog(context, l_editor);
            }
        }

        // Dialog.show does not block, so this commit runs right after the dialog appears. The new
        // count and first-launch time are saved before any button is pressed.
        l_editor.commit();

    }

    /**
     * Builds the dialog in code as a vertical column: one text view and three buttons. The editor
     * may be null, and then "No, thanks" only dismisses the dialog.
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog l_dialog = new Dialog(context);
        l_dialog.setTitle("Rate Instasave Lite");

        LinearLayout l_ll = new LinearLayout(context);
        l_ll.setOrientation(LinearLayout.VERTICAL);

        TextView l_tv = new TextView(context);
        l_tv.setText("If you enjoy using Instasave Lite, please take a moment to rate it. Thanks for your support!");
        l_tv.setWidth(240);
        l_tv.setPadding(4, 0, 4, 10);
        l_ll.addView(l_tv);

        Button l_b1 = new Button(context);
        l_b1.setText("Rate Instasave Lite");
        l_b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id="
                                + "com.evrerex.mob.instasavelite")));
                l_dialog.dismiss();
            }
        });
        l_ll.addView(l_b1);

        Button l_b2 = new Button(context);
        l_b2.setText("Remind me later");
        l_b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Writes nothing, so the next launch that passes the checks shows the prompt
                // again.
                l_dialog.dismiss();
            }
        });
        l_ll.addView(l_b2);

        Button l_b3 = new Button(context);
        l_b3.setText("No, thanks");
        l_b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Committing this flag is the only step that stops future prompts, because
                // showRatePromptIfDue returns early once it is true.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                l_dialog.dismiss();
            }
        });
        l_ll.addView(l_b3);

        l_dialog.setContentView(l_ll);
        l_dialog.show();
    }
}
