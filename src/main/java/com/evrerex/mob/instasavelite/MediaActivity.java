/*
 * Downloads screen with two tabs, pictures and videos, each held in its own fragment. A
 * FragmentPagerAdapter supplies a PictureFragment at position 0 and a VideoFragment at 1. The
 * TabLayout takes its tab labels from getPageTitle through setupWithViewPager. A banner ad loads
 * on creation, and the up arrow finishes the activity.
 */
package com.evrerex.mob.instasavelite;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdRequest;
import com.evrerex.mob.instasavelite.fragments.PictureFragment;
import com.evrerex.mob.instasavelite.fragments.VideoFragment;

public class MediaActivity extends AppCompatActivity {

    private SectionsPagerAdapter sectionsPagerAdapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_media);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Downloads");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Downloads");
        }
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Called after setAdapter, so the two tabs are built from the adapter's count and titles
        // at once.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Page count is fixed at 2. getItem and getPageTitle return null for any other position, which
     * the pager does not ask for while getCount stays 2.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new PictureFragment();
                    break;
                case 1:
                    fragment = new VideoFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 labels the Pictures tab and 1 the Videos tab, in the same order as
            // getItem's fragments.
            String tabTitle = null;
            switch (position) {
                case 0:
                    tabTitle = "Pictures";
                    break;
                case 1:
                    tabTitle = "Videos";
                    break;
            }
            return tabTitle;
        }
    }
}
