/*
 * Welcome walkthrough that pages through four drawable screens with a ViewPager, a row of bullet
 * dots and Skip/Next buttons. The page-change listener redraws the dots and swaps the Next label
 * to Start on the final page. Next advances one page or, past the end, finishes the activity, as
 * Skip does at any time. images must be set before updateDots or the listener run, since both size
 * themselves from its length.
 */
package com.evrerex.mob.instasavelite;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrerex.mob.instasavelite.adapters.WelcomePagerAdapter;

public class IntroActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * Rebuilt on every updateDots call, one TextView per page.
     */
    private TextView[] dots;
    private WelcomePagerAdapter pagerAdapter;
    private Button nextButton, skipButton;
    private Integer[] images;


    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            // With four images the last index is 3, so landing on page 3 shows Start and hides
            // Skip; moving back to any earlier page restores Next and Skip.
            if (position == images.length - 1) {
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            } else {
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Discards and recreates every dot rather than recolouring the existing ones. All dots take
     * the current page's inactive colour and the dot at position takes its active colour, so both
     * colour arrays need at least images.length entries, otherwise the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private void updateDots(int position) {
        dots = new TextView[images.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[position]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[position].setTextColor(colorsActive[position]);
    }

    /**
     * Position relative to the page now shown; delta 1 from page 2 gives 3.
     */
    private int getRelativePosition(int delta) {
        return viewPager.getCurrentItem() + delta;
    }

    private void finishIntro() {
        finish();
    }

    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up the layout extends under the status bar, which
            // makeStatusBarTransparent then makes see-through.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_intro);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipButton = (Button) findViewById(R.id.btn_skip);
        nextButton = (Button) findViewById(R.id.btn_next);
        images = new Integer[]{R.drawable.insta1, R.drawable.insta2, R.drawable.insta4, R.drawable.insta3};

        // Draws the dots for page 0 at start, because the page-change listener is only registered
        // further down.
        updateDots(0);

        makeStatusBarTransparent();

        pagerAdapter = new WelcomePagerAdapter(this, images);

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(onPageChangeListener);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishIntro();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int current = getRelativePosition(1);
                // From the last page, index 3 of 4, current becomes 4, which fails this test and
                // ends the intro.
                if (current < images.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    finishIntro();
                }
            }
        });
    }
}
