/*
 * Activity that only shows the fullscreen video layout; its configuration-change override defers
 * to the default handling, and no playback logic lives in this class.
 */
package com.evrerex.mob.instasavelite;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FullscreenVideoActivity extends AppCompatActivity {


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_video);


    }


}
