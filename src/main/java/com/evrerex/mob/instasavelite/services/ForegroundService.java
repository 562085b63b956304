/*
 * Runs in the foreground with an ongoing notification and watches the clipboard for copied links.
 * When the copied plain text is a web URL on instagram.com, MediaSaveTask fetches that page with
 * Jsoup and reads its og:image or og:video meta tag as the media address. On the main thread it
 * then trims the address, picks image or video from the extension, posts a progress notification
 * and hands one MediaItem to FileDownloader. That notification is updated by the downloader's
 * callbacks. The STOP action on the service notification sends a broadcast that the receiver
 * registered in onCreate turns into status broadcasts and a full shutdown.
 */
package com.evrerex.mob.instasavelite.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Patterns;
import android.widget.Toast;

import com.evrerex.mob.instasavelite.MainActivity;
import com.evrerex.mob.instasavelite.R;
import com.evrerex.mob.instasavelite.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * <p>
 * This the Main service that checks the ClipBoard to detects the copied Instagram photo-url
 */
public class ForegroundService extends Service implements ClipboardManager.OnPrimaryClipChangedListener {

    public static boolean isRunning = false;
    BroadcastReceiver stopReceiver;
    private ClipboardManager clipboardManager;
    /**
     * Compiled in onCreate and compiled again on each clipboard change that is a web URL.
     */
    private Pattern instagramPattern;
    int mediaType = 0;

    String lastUrl = "";

    /**
     * Setup the Notification for the Service with Stop Action
     */
    private void showForegroundNotification() {
        // Tapping the notification opens MainActivity in a fresh task, because
        // FLAG_ACTIVITY_CLEAR_TASK drops any existing one.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction("com.evrerex.mob.instasavelite.foregroundservice.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // This is the same stopforeground action that stopReceiver listens for, so the STOP button
        // reaches the receiver registered in onCreate.
        Intent cancelIntent = new Intent("com.evrerex.mob.instasavelite.foregroundservice.action.stopforeground");
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, 0,
                cancelIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this);
        Notification notification = builder.setContentTitle("InstaSave is on")
                .setTicker("InstaSaveLite service on").setContentText("Copy Share Url to download")
                .setSmallIcon(R.drawable.insta_small_logo)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentIntent(pendingIntent).setOngoing(true).addAction(R.drawable.stop, "STOP", cancelPendingIntent).build();

        startForeground(103, notification);
    }

    /**
     * Unregister the receiver and stop the Service
     */
    private void stopSelfAndReceiver() {
        // stopReceiver is set to null so that onDestroy, which runs after stopSelf, does not
        // unregister it a second time. Unregistering a receiver twice throws
        // IllegalArgumentException.
        unregisterReceiver(stopReceiver);
        stopReceiver = null;
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The clipboard listener is added before anything else, so copies made from this point on
        // start downloads. onDestroy removes it again.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(this);
        instagramPattern = Pattern.compile("(https?://)?(\\S*)?(instagram.com/)(\\S*)", Pattern.CASE_INSENSITIVE);

        showForegroundNotification();

        // The startforeground action is accepted by the filter but does nothing. Only
        // stopforeground reports the disabled state to the activity and to the widget, and then
        // stops the service.
        stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("com.evrerex.mob.instasavelite" +
                        ".foregroundservice.action.startforeground")) {

                } else if (intent.getAction().equals("com.evrerex.mob.instasavelite" +
                        ".foregroundservice.action.stopforeground")) {

                    Intent intentS = new Intent("com.evrerex.mob.instasavelite.RECEIVE_SERVICESTATUS");
                    intentS.setAction("com.evrerex.mob.instasavelite.RECEIVE_SERVICESTATUS");
                    intentS.putExtra("status", false);
                    sendBroadcast(intentS);

                    Intent intent2 = new Intent("ACTION_WIDGET_UPDATE_FROM_ACTIVITY");
                    intent2.putExtra("isEnabled", false);
                    sendBroadcast(intent2);

                    stopSelfAndReceiver();
                }

            }
        };

        IntentFilter filterActions = new IntentFilter("com.evrerex.mob.instasavelite" +
                ".foregroundservice.action.startforeground");
        filterActions.addAction("com.evrerex.mob.instasavelite" +
                ".foregroundservice.action.stopforeground");
        registerReceiver(stopReceiver, filterActions);

        Toast.makeText(this, "InstaSaveLite started",
                Toast.LENGTH_SHORT).show();

    }


    /**
     * Extracts the File extension from the given String
     *
     * @param filename The name of file from which extension is to be categorised
     * @return String with the extension
     */
    public String getFileExtension(String filename) {
        // Returns the text after the last dot. With no dot, lastIndexOf gives -1 and the whole
        // string comes back. Examples: "clip.mp4" gives "mp4" and "clip" gives "clip".
        return filename.substring(filename.lastIndexOf(".") + 1,
                filename.length());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clipboardManager != null)
            clipboardManager.removePrimaryClipChangedListener(this);
        // Stopped some other way than by the stop action, the receiver is still registered.
        if (stopReceiver != null)
            unregisterReceiver(stopReceiver);

        Toast.makeText(this, "InstaSaveLite stopped",
                Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onPrimaryClipChanged() {
        ClipDescription description = clipboardManager
                .getPrimaryClipDescription();
        // Only plain-text clips are checked, and of those only the first item is used.
        if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData data = clipboardManager.getPrimaryClip();
            ClipData.Item item = data.getItemAt(0);
            if (item != null) {
                // The text is trimmed before matching, and WEB_URL.matches must match the whole
                // string. A link with other words around it does not start a download.
                String url = item.getText().toString().trim();
                Matcher matcher = Patterns.WEB_URL.matcher(url);
                if (matcher.matches()) {
                    instagramPattern = Pattern.compile("(https?://)?(\\S*)?(instagram.com/)(\\S*)",
                            Pattern.CASE_INSENSITIVE);
                    if (instagramPattern.matcher(url).matches()) {
                        MediaSaveTask task = new MediaSaveTask();
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new String[]{url});

                    }
                }
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it has been killed, and the
        // clipboard watch starts again in onCreate.
        return START_STICKY;
    }


    /**
     * Handles one copied link. doInBackground fetches and parses the page off the main thread and
     * returns the media address or null. onPostExecute then prepares the notification and starts
     * FileDownloader, whose callbacks keep using this task's builder, manager and mediaType.
     */
    private class MediaSaveTask extends AsyncTask<String, Void, String> {

        private NotificationManager notificationManager;
        private NotificationCompat.Builder builder;
        private int notificationId;
        String extension, fileName;
        int mediaType = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String videoUrl = null;
            try {
                // fileName is the last path segment of the copied link, without its query.
                // java.io.File drops the trailing slash, so ".../p/ABC/?igshid=x" gives "ABC". This
                // becomes the saved file's base name.
                fileName = new File(Uri.parse(params[0]).getPath()).getName();
                // Jsoup.get fetches and parses the page. og:type chooses the tag to read: a value
                // containing "photo" uses og:image, one containing "video" uses og:video, and any
                // other type returns null.
                Document document = Jsoup.connect(params[0]).get();
                String type = document.select("meta[property=og:type]")
                        .attr("content");
                Elements videoElement = null;

                if (type.contains("photo")) {
                    videoElement = document
                            .select("meta[property=og:image]");
                } else if (type.contains("video")) {
                    videoElement = document
                            .select("meta[property=og:video]");
                }

                if (videoElement != null)
                    videoUrl = videoElement.attr("content");

            } catch (Exception e) {
                // Any network or parse failure returns null, and onPostExecute then shows a toast.
                return null;
            }
            return videoUrl;
        }

        @Override
        protected void onPostExecute(String desiredUrl) {

            if (desiredUrl != null) {
                String[] temp = desiredUrl.split("\\?ig");
                String url = null;
                if (temp != null && temp.length > 0)
                    url = temp[0];
                if (url != null) {
                    // Addresses shorter than 10 characters are rejected, which includes the empty
                    // string left by a missing meta tag.
                    if (url.length() < 10) {
                        Toast.makeText(
                                getApplicationContext(),
                                "Invalid url", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        try {
                            extension = getFileExtension(new File(url).getName());

                        } catch (Exception e) {
                            extension = "jpg";
                        }
                        ArrayList<MediaItem> downloadList = new ArrayList<>();
                        try {
                            String ext = getFileExtension(new File(url)
                                    .getName());
                            ext = ext.toLowerCase();
                            // Only jpg, jpeg, png and gif count as images (0). Every other
                            // extension is treated as video (1) and is saved under Movies.
                            if (ext.equals("jpg") || ext.equals("png")
                                    || ext.equals("gif") || ext.equals("jpeg")) {
                                mediaType = 0;
                            } else {
                                mediaType = 1;
                            }
                            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            Intent notificationIntent = new Intent(
                                    getApplicationContext(), MainActivity.class);
                            notificationIntent
                                    .setAction("com.evrerex.mob.instasavelite.foregroundservice.action.main");
                            notificationIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(getApplicationContext(), 0,
                                            notificationIntent, 0);

                            builder = new NotificationCompat.Builder(
                                    getApplicationContext());

                            builder.setContentTitle("Save").setContentIntent(pendingIntent)
                                    .setContentText("Downloading " + (mediaType == 0 ? "Photo" : "Video"))
                                    .setSmallIcon(R.drawable.insta_small_logo);
                            // The bar stays indeterminate until the first onProgress call gives it
                            // a real percentage.
                            builder.setProgress(100, 0, true);


                            // The current time truncated to int serves as the id, so tasks started
                            // in different milliseconds keep separate notifications.
                            notificationId = (int) System.currentTimeMillis();
                            notificationManager.notify(notificationId, builder.build());
                            downloadList.add(new MediaItem(url, "", new File(url)
                                    .getName(), mediaType));
                            new FileDownloader(getApplicationContext(), fileName, extension, new FileDownloader.DownloadListener() {
                                @Override
                                public void onSuccess(int notificationId) {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            (mediaType == 0 ? "Photo" : "Video") + " is saved", Toast.LENGTH_SHORT)
                                            .show();

                                    builder.setContentTitle("Download Completed");
                                    builder.setSmallIcon(R.drawable.insta_small_logo);
                                    builder.setContentText("click to view saved gallery");
                                    // Setting max and progress to 0 with indeterminate false
                                    // removes the bar, so the finished notification shows only
                                    // text.
                                    builder.setProgress(0, 0, false);
                                    notificationManager.notify(notificationId, builder.build());
                                }

                                @Override
                                public void onFailed(int notificationId) {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "Invalid url or no working internet", Toast.LENGTH_SHORT)
                                            .show();

                                    // On failure the notification is removed rather than left
                                    // showing a stalled bar.
                                    notificationManager.cancel(notificationId);
                                }

                                @Override
                                public void onProgress(int notificationId, int progress) {
                                    builder.setProgress(100, progress, false);
                                    notificationManager.notify(notificationId, builder.build());
                                }
                            }, notificationId).downloadAll(downloadList);
                        } catch (Exception e) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "invalid url", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
            } else {
                Toast.makeText(
                        getApplicationContext(),
                        "Invalid url or no working internet", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }
}
