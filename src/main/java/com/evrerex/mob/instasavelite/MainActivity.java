/*
 * Home screen that switches the download service on and off, opens the Instagram app and the
 * downloads list, and serves banner and interstitial ads. Each action here first runs the a(...)
 * check against permissions. When that check returns false, the action passes a b_2 callback: its
 * a() body carries out the action, b() shows a message or resets the switch, and c() offers the
 * app settings screen. The switch listener starts ForegroundService with a start action or
 * broadcasts a stop action, and statusReceiver keeps the switch in line with status broadcasts.
 */
package com.evrerex.mob.instasavelite;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import a.a.a.a.a_2;
import a.a.a.a.b_2;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evrerex.mob.instasavelite.customviews.RateDialog;
import com.evrerex.mob.instasavelite.services.ForegroundService;
import com.evrerex.mob.instasavelite.utils.DeviceUtils;

public class MainActivity extends a_2 {

    private Button howToUseButton, openInstaButton;
    private SwitchCompat serviceSwitch;
    private ImageView centerLogo, downloadsImage, likeAppImage;
    /**
     * The single permission checked before starting the service, opening Instagram or listing
     * downloads.
     */
    final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Mirrors the reported status into the switch. setChecked fires the switch listener whenever
     * the state actually changes. So a status of false received while the switch is on also turns
     * the logo gray and sends the stop broadcast, and true while off starts the service. A status
     * matching the current state fires nothing.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(("com.evrerex.mob.instasavelite.RECEIVE_SERVICESTATUS"))) {
                serviceSwitch.setChecked(intent.getBooleanExtra("status", false));
            }
        }
    };
    /**
     * Replaced with a fresh instance on every onResume, so it is non-null by the time any click
     * handler calls showInterstitial.
     */
    InterstitialAd interstitialAd;
    NativeExpressAdView adView;

    /**
     * Yes finishes the activity; No only dismisses the dialog.
     */
    private void showExitDialog(Context context) {
        new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                })

                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }

    /**
     * Launches Instagram when the package manager has a launch intent for it, then turns the
     * switch on. When the switch was off, setChecked(true) runs the switch listener and so starts
     * ForegroundService too. The switch is turned on even when no launch intent is found.
     */
    private void openInstagram() {
        if (a(MainActivity.this, permissions)) {
            Intent intent = MainActivity.this.getPackageManager().
                    getLaunchIntentForPackage("com.instagram.android");
            if (intent != null) {
                startActivity(intent);
            }
            serviceSwitch.setChecked(true);
        } else {
            // The callback's a() repeats the same steps. Its b() shows a toast, and its c() shows
            // a persistent snackbar whose Allow action opens the settings intent named by
            // R.string.setting_intent for this package.
            a(permissions, new b_2() {
                @Override
                public void a() {
                    Intent intent = MainActivity.this.getPackageManager().
                            getLaunchIntentForPackage("com.instagram.android");
                    if (intent != null) {
                        startActivity(intent);
                    }
                    serviceSwitch.setChecked(true);
                }

                @Override
                public void b() {
                    Toast.makeText(MainActivity.this, "Please grant the permisson to view downloads",
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void c() {
                    Snackbar.make(serviceSwitch, "Please allow permission", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Allow", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent settingsIntent = new Intent(getString(R.string.setting_intent));
                                    settingsIntent.setData(Uri.parse("package:" + getPackageName()));
                                    startActivity(settingsIntent);
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * Does nothing while the ad is not loaded, so callers can invoke it unconditionally.
     */
    private void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The ad, if loaded, and the exit dialog are both shown; the activity only closes through the
     * dialog's Yes.
     */
    @Override
    public void onBackPressed() {
        showInterstitial();
        showExitDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adView = (NativeExpressAdView) findViewById(R.id.adView);
        RateDialog.showRatePromptIfDue(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        serviceSwitch = (SwitchCompat) findViewById(R.id.switchCompact);
        downloadsImage = (ImageView) findViewById(R.id.imgDownloads);
        centerLogo = (ImageView) findViewById(R.id.imgCenterLogo);
        howToUseButton = (Button) findViewById(R.id.btnHowToUse);
        openInstaButton = (Button) findViewById(R.id.btnOpenInsta);
        likeAppImage = (ImageView) findViewById(R.id.imgLikeApp);
        // The switch is set before its listener is attached below, so matching it to an already
        // running service neither starts nor stops anything.
        if (DeviceUtils.isServiceRunning(this, ForegroundService.class)) {
            serviceSwitch.setChecked(true);
            centerLogo.setImageResource(R.drawable.center_logo_color);
        } else {
            serviceSwitch.setChecked(false);
            centerLogo.setImageResource(R.drawable.center_logo_gray);
        }
        howToUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the walkthrough on each tap; IntroActivity finishes itself to return here.
                Intent introIntent = new Intent(MainActivity.this, IntroActivity.class);
                startActivity(introIntent);
            }
        });
        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // When the check passes, the service starts straight away with the start action.
                // Otherwise the callback either starts it the same way or sets the switch back off
                // and the logo gray, and the c() path also offers the settings screen. Setting the
                // switch back off fires this listener again with checked false, which sends the
                // stop broadcast.
                if (checked == true) {
                    if (a(MainActivity.this, permissions)) {
                        Intent intent = new Intent(MainActivity.this, ForegroundService.class);
                        intent.setAction("com.evrerex.mob.instasavelite.foregroundservice.action.startforeground");
                        startService(intent);
                        centerLogo.setImageResource(R.drawable.center_logo_color);
                    } else {
                        a(MainActivity.this.permissions, new b_2() {
                            @Override
                            public void a() {
                                Intent intent = new Intent(MainActivity.this, ForegroundService.class);
                                intent.setAction("com.evrerex.mob.instasavelite.foregroundservice.action.startforeground");
                                startService(intent);
                                centerLogo.setImageResource(R.drawable.center_logo_color);
                            }

                            @Override
                            public void b() {
                                serviceSwitch.setChecked(false);
                                centerLogo.setImageResource(R.drawable.center_logo_gray);
                            }

                            @Override
                            public void c() {
                                serviceSwitch.setChecked(false);
                                centerLogo.setImageResource(R.drawable.center_logo_gray);
                                Snackbar.make(serviceSwitch, "Please allow permission", Snackbar.LENGTH_INDEFINITE)
                                        .setAction("Allow", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent settingsIntent = new Intent(getString(R.string.setting_intent));
                                                settingsIntent.setData(Uri.parse("package:" + getPackageName()));
                                                startActivity(settingsIntent);
                                            }
                                        })
                                        .show();
                            }
                        });
                    }
                } else {
                    centerLogo.setImageResource(R.drawable.center_logo_gray);
                    // The running service is told to stop through a broadcast
                    Intent stopService = new Intent("com.evrerex.mob.instasavelite.foregroundservice.action.startforeground");
                    // setAction replaces the action given to the constructor, so the broadcast
                    // carries only the stop action.
                    stopService.setAction("com.evrerex.mob.instasavelite.foregroundservice.action.stopforeground");
                    sendBroadcast(stopService);
                }

            }
        });

        // The interstitial, when loaded, is shown just before MediaActivity starts.
        downloadsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (a(MainActivity.this, permissions)) {
                    showInterstitial();
                    startActivity(new Intent(MainActivity.this, MediaActivity.class));
                } else {
                    a(permissions, new b_2() {
                        @Override
                        public void a() {
                            showInterstitial();
                            startActivity(new Intent(MainActivity.this, MediaActivity.class));
                        }

                        @Override
                        public void b() {
                            Toast.makeText(MainActivity.this, "Please grant the permisson to view downloads",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void c() {
                            Snackbar.make(serviceSwitch, "Please allow permission", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("Allow", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent settingsIntent = new Intent(getString(R.string.setting_intent));
                                            settingsIntent.setData(Uri.parse("package:" + getPackageName()));
                                            startActivity(settingsIntent);
                                        }
                                    })
                                    .show();
                        }
                    });
                }
            }
        });

        likeAppImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInstagram();
            }
        });

        openInstaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInstagram();
            }
        });
        // Registered here and unregistered in onDestroy, so status broadcasts update the switch
        // for as long as this activity exists.
        IntentFilter localFilter = new IntentFilter("com.evrerex.mob.instasavelite.RECEIVE_SERVICESTATUS");
        localFilter.addAction("com.evrerex.mob.instasavelite.RECEIVE_SERVICESTATUS");
        registerReceiver(statusReceiver, localFilter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items from menu_media are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_media, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item starts its intent and breaks out. Every item, handled or not, is still
        // passed on to the superclass, whose result is returned.
        switch (item.getItemId()) {
            case R.id.action_shareApp:
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        "Check out this Interesting app i downloaded : https://play.google.com/store/apps/details?id=com.evrerex.mob.instasavelite");
                sharingIntent.setType("text/plain");
                // A chooser lets the user pick the app that receives the plain-text share message.
                startActivity(Intent.createChooser(sharingIntent, "Share"));
                break;

            case R.id.action_rateUs:
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.evrerex.mob.instasavelite"));
                startActivity(intent);
                break;

            case R.id.action_more_apps:
                Intent moreIntent = new Intent(Intent.ACTION_VIEW);
                moreIntent.setData(Uri.parse("market://search?q=pub:exampleapps"));
                startActivity(moreIntent);
                break;

            case R.id.action_privacy_policy:
                String url = "https://privacy.example/privacy-policy/";
                Intent policyIntent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                policyIntent.setData(uri);
                startActivity(policyIntent);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * A new banner request and a new interstitial are made each time the screen returns to the
     * foreground, replacing any interstitial already loaded or shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        loadInterstitialAd();
    }
}
