package com.evrerex.mob.instasavelite.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtils {
	public static int screenWidth = 0;

    public static int getScreenWidth(Context context){
		// Later calls return the cached value without measuring again, so a rotation after the
		// first call does not change the result.
		if(screenWidth==0){
    		// Caches the width of the default display the first time it is measured.
    		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    		Point size = new Point();
    		display.getSize(size);
    		screenWidth = size.x; 
		}
    	return screenWidth;
    }
    
    public static boolean isServiceRunning(Context context,Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on the fully qualified class name against every running service that
        // ActivityManager reports, and returns true at the first match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
