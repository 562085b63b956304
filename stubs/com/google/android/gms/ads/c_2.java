package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request, under its obfuscated name. The ad service is not
 * rebuilt: no ad is ever loaded.
 */
public class c_2 {

    /** Builder of the request. */
    public static class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
