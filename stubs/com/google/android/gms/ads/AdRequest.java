package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request. The ad service is not rebuilt: no ad is ever loaded.
 */
public class AdRequest {

    /** Builder of the request. */
    public static class Builder {
        public AdRequest build() {
            // Builds an empty request, unlike the real builder, which can carry keywords.
            return new AdRequest();
        }
    }
}
