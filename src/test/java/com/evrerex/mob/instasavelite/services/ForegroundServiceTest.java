/*
 * Robolectric tests for ForegroundService and FileDownloader. A fresh service is created before
 * each test. copy() puts a link on the clipboard and runs the main looper so the service sees it;
 * the download then runs on other threads while the test polls for the resulting toast. Links are
 * answered from the temporary folder or from a local HttpServer whose pages the test writes first.
 * Saved media are read back from the public Pictures and Movies folders under InstaSaveLite. Toast
 * waits match only the latest toast, so two waits in a row for the same text need
 * ShadowToast.reset in between.
 */
package com.evrerex.mob.instasavelite.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.evrerex.mob.instasavelite.Ui;
import com.evrerex.mob.instasavelite.model.MediaItem;
import com.instagram.standin.InstagramServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {
    private static final String STOP = "com.evrerex.mob.instasavelite.foregroundservice.action.stopforeground";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where saved photos must appear; movies below is where videos go.
     */
    private final File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "InstaSaveLite");
    private final File movies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "InstaSaveLite");
    private ForegroundService service;

    @Before
    public void startService() {
        // Only create() runs, so the foreground notification and clipboard watching checked below
        // both start in onCreate.
        service = Robolectric.buildService(ForegroundService.class,
                new Intent("com.evrerex.mob.instasavelite.foregroundservice.action.startforeground")).create().get();
    }

    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", text));
        // Idles so the clipboard change reaches the service before the test waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForToast(String text) throws InterruptedException {
        Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private int completed() {
        int count = 0;
        for (Notification notification : notifications()) {
            // Only notifications with this title count, so the foreground one is ignored.
            if ("Download Completed".equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void showsItsNotificationAndStopsOnTheStopBroadcast() {
        ShadowService shadow = shadowOf(service);
        assertEquals(103, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals("InstaSave is on", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("STOP", notification.actions[0].title);
        // getSavedIntent gives the broadcast intent held inside the STOP action's PendingIntent.
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(STOP, stop.getAction());

        // Sends the same intent the notification button would, then idles so the receiver runs.
        app.sendBroadcast(stop);
        shadowOf(Looper.getMainLooper()).idle();
        boolean off = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Defaulting to true means a status broadcast without the extra does not count as off.
            off |= sent.getAction().equals("com.evrerex.mob.instasavelite.RECEIVE_SERVICESTATUS") && !sent.getBooleanExtra("status", true);
        }
        assertTrue(off);
        assertTrue(shadow.isStoppedBySelf());
        assertTrue(shadow.isForegroundStopped());
    }

    @Test
    public void copiedPostLinksSaveThePhotoAndTheVideo() throws Exception {
        byte[] photo = "photo bytes".getBytes(StandardCharsets.UTF_8);
        // 20,000 zero bytes with a single 7 at index 12,345, so a copy that is cut short or
        // altered in the middle fails the comparison.
        byte[] video = new byte[20_000];
        video[12_345] = 7;
        Files.write(folder.newFile("ABC.jpg").toPath(), photo);
        Files.write(folder.newFile("XYZ.mp4").toPath(), video);
        InstagramServer server = new InstagramServer(folder.getRoot(), 0);
        try {
            // The post code in the link names the saved file, so ABC becomes ABC.jpg in pictures.
            copy(server.postUrl("ABC"));
            waitForToast("Photo is saved");
            assertArrayEquals(photo, Files.readAllBytes(new File(pictures, "ABC.jpg").toPath()));
            // The share query after the link is dropped from the name, so the video still saves as
            // XYZ.mp4.
            copy(server.postUrl("XYZ") + "?igshid=share");
            waitForToast("Video is saved");
            assertArrayEquals(video, Files.readAllBytes(new File(movies, "XYZ.mp4").toPath()));
            // One Download Completed notification for each saved file.
            assertEquals(2, completed());
        } finally {
            server.stop();
        }
    }

    @Test
    public void downloaderSavesEachItemOfAList() throws Exception {
        Files.write(folder.newFile("A.jpg").toPath(), "a".getBytes(StandardCharsets.UTF_8));
        Files.write(folder.newFile("B.jpg").toPath(), "bb".getBytes(StandardCharsets.UTF_8));
        InstagramServer server = new InstagramServer(folder.getRoot(), 0);
        List<Boolean> results = new ArrayList<>();
        ArrayList<MediaItem> list = new ArrayList<>();
        // The replace turns the post path for A into media/, giving the address prefix both files
        // are fetched from.
        String media = server.postUrl("A").replace("instagram.com/p/A/", "media/");
        list.add(new MediaItem(media + "A.jpg", "", "A.jpg", 0));
        list.add(new MediaItem(media + "B.jpg", "", "B.jpg", 0));
        try {
            // Files are named from the second argument: "POST" gives POST.jpg, then POST_1.jpg for
            // the second item.
            new FileDownloader(app, "POST", "jpg", new FileDownloader.DownloadListener() {
                public void onSuccess(int notificationId) {
                    results.add(true);
                }

                public void onFailed(int notificationId) {
                    results.add(false);
                }

                public void onProgress(int notificationId, int progress) {
                }
            }, 1).downloadAll(list);
            // Waits only for the first callback; the assert below shows there is exactly one for
            // the whole list.
            Ui.waitFor(() -> !results.isEmpty());
        } finally {
            server.stop();
        }
        assertEquals(Collections.singletonList(true), results);
        assertEquals("a", new String(Files.readAllBytes(new File(pictures, "POST.jpg").toPath()), StandardCharsets.UTF_8));
        assertEquals("bb", new String(Files.readAllBytes(new File(pictures, "POST_1.jpg").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void copiedLinksThatDoNotLeadToMediaSaveNothing() throws Exception {
        Map<String, String> pages = new HashMap<>();
        // Port 0 takes any free port; pages maps request paths to bodies and is filled before any
        // copy.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            String page = pages.get(exchange.getRequestURI().getPath());
            if (exchange.getRequestURI().getPath().equals("/cut.jpg")) {
                // The connection drops partway through the file.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(new byte[5000]);
                exchange.getResponseBody().flush();
                throw new IOException("dropped");
            } else if (page == null) {
                // -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = page.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        http.start();
        String site = "http://127.0.0.1:" + http.getAddress().getPort();
        // Start of a page marked as a photo; each entry appends an image URL and closes the tag.
        String photoPage = "<meta property=\"og:type\" content=\"photo\"><meta property=\"og:image\" content=\"";
        pages.put("/example.com/p/OTHER/", photoPage + site + "/a.jpg\">");
        pages.put("/instagram.com/p/UNTYPED/", "<meta property=\"og:image\" content=\"" + site + "/a.jpg\">");
        pages.put("/instagram.com/p/SHORT/", photoPage + "/s.jpg\">");
        pages.put("/instagram.com/p/MISSING/", photoPage + site + "/gone.jpg\">");
        pages.put("/instagram.com/p/CUT/", photoPage + site + "/cut.jpg\">");
        pages.put("/instagram.com/p/UPPER/", photoPage + site + "/u.PNG?ig_cache_key=1\">");
        pages.put("/a.jpg", "a");
        pages.put("/u.PNG", "u");
        try {
            // The first three links are checked by a single toast wait, and at the end by their
            // names being absent from the folders.
            copy("not a link");
            copy(site + "/example.com/p/OTHER/");
            copy(site + "/instagram.com/p/UNTYPED/");
            waitForToast("Invalid url or no working internet");
            // An image URL with no host is refused with the shorter message.
            copy(site + "/instagram.com/p/SHORT/");
            waitForToast("Invalid url");
            // A 404 for the image gives the general message. The toast text alternates, so each
            // wait sees a new toast.
            copy(site + "/instagram.com/p/MISSING/");
            waitForToast("Invalid url or no working internet");
            // The notification count stays at one, so no failed link left a download notification
            // behind.
            assertEquals(1, notifications().size());
            // The latest toast already reads the next expected text, so it is cleared first.
            ShadowToast.reset();
            copy(site + "/instagram.com/p/CUT/");
            waitForToast("Invalid url or no working internet");
            copy(site + "/instagram.com/p/UPPER/");
            waitForToast("Photo is saved");
            // The name keeps the post code and the URL's upper-case extension without its query,
            // and the cut download left no file.
            assertArrayEquals(new String[]{"UPPER.PNG"}, pictures.list());
            assertFalse(new File(movies, "OTHER.jpg").exists() || new File(movies, "UNTYPED.jpg").exists());
        } finally {
            http.stop(0);
        }
    }
}
