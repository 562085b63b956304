/*
 * Application subclass whose constructor and onCreate only defer to the framework defaults.
 */
package com.evrerex.mob.instasavelite;

import android.app.Application;

public class ApplicationSingelton extends Application {
    public ApplicationSingelton() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
