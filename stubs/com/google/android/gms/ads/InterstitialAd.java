package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad. The ad service is not rebuilt: no ad ever loads,
 * so there is never one to show.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Asks for an ad; none comes. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad has loaded: never. */
    public boolean isLoaded() {
        // Always false here, while the real ad reports true once loadAd succeeds.
        return false;
    }

    /** Shows the loaded ad. */
    public void show() {
    }
}
