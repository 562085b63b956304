/*
 * Prints the launched main screen as an indented tree, two spaces per level and one visible view
 * per line, each labelled with its class's simple name and what it shows.
 */
package com.evrerex.mob.instasavelite;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its users do, MainActivity from the launcher, under Robolectric, and prints
 * what its main screen shows. Runs only when named: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getString(R.string.app_name) + " main screen ==");
        // android.R.id.content holds the activity's own layout, so the window decor above it is
        // left out.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        if (view instanceof Toolbar) {
            name += " \"" + ((Toolbar) view).getTitle() + "\", menu: " + ((Toolbar) view).getMenu().size() + " items";
        } else if (view instanceof CompoundButton) {
            name += " \"" + ((CompoundButton) view).getText() + "\" " + (((CompoundButton) view).isChecked() ? "ON" : "OFF");
        } else if (view instanceof TextView) {
            name += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            name += " " + view.getResources().getResourceEntryName(view.getId());
        }
        System.out.println(indent + name);
        // Toolbar children are not walked, because its title and menu count already stand for
        // them.
        if (view instanceof ViewGroup && !(view instanceof Toolbar)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
