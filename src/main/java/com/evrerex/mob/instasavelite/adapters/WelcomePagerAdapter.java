package com.evrerex.mob.instasavelite.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrerex.mob.instasavelite.R;

/**
 * Shows one image per page from the given array of drawable resource ids. Each page is inflated
 * from welcome_slide1, added to the ViewPager container, and removed from it again.
 */
public class WelcomePagerAdapter extends PagerAdapter{
    // Declare Variables
    private LayoutInflater inflater2;
    private Activity inflater;
    private Integer[] images;

    public WelcomePagerAdapter(Activity inflater, Integer[] images) {
        this.inflater = inflater;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page object is always the root view created below, so an identity check is enough. The
        // cast requires that root to be a RelativeLayout.
        return view == ((RelativeLayout)o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img;
        inflater2 = (LayoutInflater)inflater.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater2.inflate(R.layout.welcome_slide1, container, false);

        // Locate the ImageView in welcome_slide1.xml
        img = (ImageView) view.findViewById(R.id.image);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // position indexes images directly, so it must stay below images.length.
        img.setImageResource(images[position]);

        ((ViewPager) container).addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout)object);
    }
}
