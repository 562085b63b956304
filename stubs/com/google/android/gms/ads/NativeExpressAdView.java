package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's native express ad view: an empty frame, which takes no room while
 * no ad is in it. The ad service is not rebuilt: no ad is ever loaded.
 */
public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for an ad; none comes. */
    public void loadAd(AdRequest request) {
    }
}
