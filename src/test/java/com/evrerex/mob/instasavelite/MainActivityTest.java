/*
 * Robolectric tests that drive MainActivity through its switch, rate prompt, permission answers,
 * menu and back press, and check the intents, broadcasts and preferences it leaves behind. Each
 * launch() builds a fresh activity and repoints the switch and logo fields, so a test can launch
 * again to act as a later start of the app. Only the "apprater" preferences carry state from one
 * launch to the next, and launchedBefore must seed them before launch reads them. Permission flows
 * need a switch click first, because answerPermission replies to the request that click made.
 */
package com.evrerex.mob.instasavelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;

import com.evrerex.mob.instasavelite.services.ForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The one permission the switch asks for; answerPermission checks that it is the first one
     * requested.
     */
    static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Action that the switch's service intent must carry; STOP below is sent as a broadcast when
     * the switch goes off.
     */
    static final String START = "com.evrerex.mob.instasavelite.foregroundservice.action.startforeground";
    static final String STOP = "com.evrerex.mob.instasavelite.foregroundservice.action.stopforeground";
    /**
     * Store page that both the rate prompt and the Rate us item must open.
     */
    static final String MARKET = "market://details?id=com.evrerex.mob.instasavelite";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private SwitchCompat serviceSwitch;
    private ImageView logo;

    private void launch() {
        // setup() runs create, start and resume, so by the time this returns the launch has been
        // counted and any rate prompt is already showing.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        serviceSwitch = activity.findViewById(R.id.switchCompact);
        logo = activity.findViewById(R.id.imgCenterLogo);
    }

    private SharedPreferences rater() {
        // Mode 0 is MODE_PRIVATE; the keys written here must match the ones the activity reads for
        // its rate prompt.
        return app.getSharedPreferences("apprater", 0);
    }

    private void launchedBefore(long launches, long daysAgo) {
        // The first launch is set one minute past whole days, so daysAgo 3 puts it 259,260,000 ms
        // before now.
        rater().edit().putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * 86_400_000L - 60_000).commit();
    }

    private void answerPermission(int result, boolean rationale) {
        // Null, and so a NullPointerException below, unless the activity has asked for a
        // permission since it was built.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PERMISSION, request.requestedPermissions[0]);
        // The rationale flag is set before the result is delivered; the two denial tests differ
        // only in this flag and end in different screens.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, rationale);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    private void assertServiceStarted() {
        // Takes the next intent from the shadow's queue of started services, so each call needs a
        // start of its own.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(START, started.getAction());
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        assertTrue(serviceSwitch.isChecked());
        assertEquals(R.drawable.center_logo_color, Ui.image(logo));
    }

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Null when nothing was broadcast; otherwise the action of the most recent broadcast.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void launchShowsToolbarAndSwitchOffWithGrayLogoAndCountsTheLaunch() {
        launch();
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        assertEquals("", activity.getSupportActionBar().getTitle());
        assertFalse(serviceSwitch.isChecked());
        assertEquals(R.drawable.center_logo_gray, Ui.image(logo));
        assertNull(ShadowDialog.getLatestDialog());
        // A first launch with empty preferences stores a count of 1 and a nonzero first-launch
        // time.
        assertEquals(1, rater().getLong("launch_count", 0));
        assertTrue(rater().getLong("date_firstlaunch", 0) > 0);
    }

    @Test
    public void launchWithTheServiceRunningShowsTheSwitchOn() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ForegroundService.class);
        // Listing the service as running before launch makes the switch start on, and the activity
        // starts no second copy.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        launch();
        assertTrue(serviceSwitch.isChecked());
        assertEquals(R.drawable.center_logo_color, Ui.image(logo));
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void ratePromptOpensTheStoreAndNoThanksStopsItForGood() {
        // Two earlier launches, the first three days ago: this launch makes three, so the prompt
        // shows.
        launchedBefore(2, 3);
        launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        Ui.click(prompt.getWindow().getDecorView(), "Rate Instasave Lite");
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(prompt.isShowing());

        // Rating did not end the prompt, because the next launch shows a new dialog.
        launch();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(prompt, again);
        Ui.click(again.getWindow().getDecorView(), "No, thanks");
        launch();
        // The latest dialog is still the old one, so no prompt appeared after No, thanks.
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratePromptWaitsForThreeLaunchesAndThreeDays() {
        // Enough days have passed, but with this launch there are only two: no prompt.
        launchedBefore(1, 30);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        // Three launches counting this one, but only two days: still no prompt.
        launchedBefore(2, 2);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        // Launches are counted even when no prompt shows.
        assertEquals(3, rater().getLong("launch_count", 0));
    }

    @Test
    public void switchWithPermissionStartsTheServiceAndOffBroadcastsStop() {
        // Granted up front, so the click starts the service without asking for the permission.
        shadowOf(app).grantPermissions(PERMISSION);
        launch();
        serviceSwitch.performClick();
        assertServiceStarted();
        serviceSwitch.performClick();
        // Switching off is checked through the STOP broadcast it sends.
        assertEquals(STOP, lastBroadcast());
        assertEquals(R.drawable.center_logo_gray, Ui.image(logo));
    }

    @Test
    public void switchAsksForPermissionAndStartsOnceGranted() {
        launch();
        serviceSwitch.performClick();
        assertNull(shadowOf(activity).getNextStartedService());
        answerPermission(PackageManager.PERMISSION_GRANTED, false);
        assertServiceStarted();
    }

    @Test
    public void switchGoesBackOffWhenPermissionIsDenied() {
        launch();
        serviceSwitch.performClick();
        // Denied, with a rationale to show: the switch resets and no settings offer appears.
        answerPermission(PackageManager.PERMISSION_DENIED, true);
        assertFalse(serviceSwitch.isChecked());
        assertEquals(R.drawable.center_logo_gray, Ui.image(logo));
        assertNull(shadowOf(activity).getNextStartedService());
        assertNull(Ui.withText(activity.getWindow().getDecorView(), "Allow"));
    }

    @Test
    public void switchDeniedForGoodOffersTheSettingsPage() {
        launch();
        serviceSwitch.performClick();
        // Denied without a rationale, the case that leads to the settings offer.
        answerPermission(PackageManager.PERMISSION_DENIED, false);
        assertFalse(serviceSwitch.isChecked());
        // Runs queued main-thread work so that the settings offer is on screen before its Allow is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        Ui.click(activity.getWindow().getDecorView(), "Allow");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.evrerex.mob.instasavelite", settings.getDataString());
    }

    @Test
    public void serviceStatusBroadcastTurnsTheSwitchOff() {
        shadowOf(app).grantPermissions(PERMISSION);
        launch();
        serviceSwitch.performClick();
        // Only status false is sent; the switch changes once the looper delivers the broadcast
        // below.
        app.sendBroadcast(new Intent("com.evrerex.mob.instasavelite.RECEIVE_SERVICESTATUS").putExtra("status", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(serviceSwitch.isChecked());
        assertEquals(R.drawable.center_logo_gray, Ui.image(logo));
    }

    @Test
    public void openInstagramSwitchesTheSaverOn() {
        shadowOf(app).grantPermissions(PERMISSION);
        launch();
        // With the permission granted, this button also turns the switch on and starts the
        // service.
        activity.findViewById(R.id.btnOpenInsta).performClick();
        assertServiceStarted();
    }

    @Test
    public void menuItemsStartTheirIntents() {
        launch();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.action_shareApp);
        // The share item wraps its ACTION_SEND intent in an outer intent, so the real one is the
        // EXTRA_INTENT extra.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.evrerex.mob.instasavelite"));
        shadow.clickMenuItem(R.id.action_rateUs);
        assertEquals(MARKET, shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.action_more_apps);
        // More apps opens a store search, and only the prefix is fixed.
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("market://search?q="));
        shadow.clickMenuItem(R.id.action_privacy_policy);
        assertEquals("https://privacy.example/privacy-policy/", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void backPressAsksBeforeExiting() {
        launch();
        activity.onBackPressed();
        AlertDialog exit = Ui.alertDialog();
        assertNotNull(Ui.withText(exit.getWindow().getDecorView(), "Exit"));
        // Negative is pressed first. Each press is followed by idle so the click's queued work
        // runs before isFinishing is checked.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonsOpenHowToUseAndDownloads() {
        shadowOf(app).grantPermissions(PERMISSION);
        launch();
        activity.findViewById(R.id.btnHowToUse).performClick();
        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.imgDownloads).performClick();
        assertEquals(MediaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
