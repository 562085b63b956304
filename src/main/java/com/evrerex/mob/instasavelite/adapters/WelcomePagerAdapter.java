/*
 * Supplies one page per drawable resource ID to a ViewPager. Each page is the same slide layout
 * with its image swapped in. Pages are built when the pager asks for them and removed when it
 * drops them, and the page's root view also serves as the key object.
 */
package com.evrerex.mob.instasavelite.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrerex.mob.instasavelite.R;

public class WelcomePagerAdapter extends PagerAdapter{
    // Declare Variables
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Boxed resource IDs. The array length is the page count, and position indexes the array
     * directly.
     */
    private Integer[] images;

    public WelcomePagerAdapter(Activity activity, Integer[] images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page object is always the root view created below, so an identity check is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img;
        // Looked up from the activity each time a page is built, and stored in the field.
        inflater = (LayoutInflater)activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.welcome_slide1, container, false);

        // Locate the ImageView in welcome_slide1.xml
        img = (ImageView) view.findViewById(R.id.image);

        img.setImageResource(images[position]);

        // The pager expects instantiateItem to attach the view itself, and destroyItem detaches
        // the same view.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
