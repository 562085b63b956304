/*
 * Robolectric tests for the intro pager, the downloads screen with its picture and video grids,
 * the full-screen image viewer and the square grid cell. The grid tests first write files into the
 * public Pictures or Movies folder under InstaSaveLite, then build MediaActivity and advance the
 * clock one second so the grids load them. The helpers find a cell's view by adapter position,
 * long-press it, pick an option from the dialog list and confirm. They advance the looper after
 * each step so dialogs and item animations settle before the next check.
 */
package com.evrerex.mob.instasavelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrerex.mob.instasavelite.customviews.SquaredFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Runs what is posted, and the grids' animations to their end. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static File saved(String type, String... names) throws Exception {
        // The same folder the grids read from; it is returned so tests can check what remains on
        // disk.
        File dir = new File(Environment.getExternalStoragePublicDirectory(type), "InstaSaveLite");
        dir.mkdirs();
        for (String name : names) {
            // Each file's content is its own name, so no file is empty.
            Files.write(new File(dir, name).toPath(), name.getBytes());
        }
        return dir;
    }

    /** MediaActivity after its grids' one-second load. */
    private static Activity downloads() {
        Activity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static ViewGroup cells(Activity activity, int grid) {
        // getChildCount counts the cells laid out, which equals the item count for the few files
        // used here.
        return activity.findViewById(grid);
    }

    private static View cellView(Activity activity, int grid, int cell, int view) {
        // Throws NullPointerException if no holder is laid out at that position, for example after
        // its item was deleted.
        return ((RecyclerView) cells(activity, grid)).findViewHolderForAdapterPosition(cell).itemView.findViewById(view);
    }

    /** Long-presses a cell and picks an option: 0 share, 1 delete, 2 repost. */
    private static void option(Activity activity, int grid, int cell, int view, int option) {
        cellView(activity, grid, cell, view).performLongClick();
        // Even with a null view, the list passes option as both position and id to its item click
        // listener.
        Ui.alertDialog().getListView().performItemClick(null, option, option);
        idle();
    }

    private static void confirmDelete() {
        AlertDialog confirm = Ui.alertDialog();
        // The confirmation must read Delete, so a wrong dialog fails here rather than at the file
        // checks.
        assertNotNull(Ui.withText(confirm.getWindow().getDecorView(), "Delete"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String openedImage(Activity activity, int cell) {
        cellView(activity, R.id.rvPictures, cell, R.id.img_post_grid).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), open.getComponent().getClassName());
        // The viewer receives the image as a URI string extra, and its path is the saved file's
        // path.
        return Uri.parse(open.getStringExtra("EXTRA_IMAGE_URI")).getPath();
    }

    @Test
    public void introNextWalksTheFourPagesAndFinishes() {
        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        Button next = intro.findViewById(R.id.btn_next);
        View skip = intro.findViewById(R.id.btn_skip);
        // Pages run from 0 to 3, and each Next click moves one page, so three clicks end on index
        // 3.
        for (int page = 1; page < 4; page++) {
            assertEquals("Next", next.getText());
            next.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals("Start", next.getText());
        assertEquals(View.GONE, skip.getVisibility());
        LinearLayout dots = intro.findViewById(R.id.layoutDots);
        int[] active = intro.getResources().getIntArray(R.array.array_dot_active);
        assertEquals(4, dots.getChildCount());
        // The last dot shows entry 3 of array_dot_active, matching the current page.
        assertEquals(active[3], ((TextView) dots.getChildAt(3)).getCurrentTextColor());
        // The pager lays each page out at its position's offset, so the current one starts there.
        idle();
        int currentPages = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // With page width w the current page, index 3, sits at left 3w; the pager also keeps
            // neighbouring pages as children.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                assertEquals(R.drawable.insta3, Ui.image((ImageView) page.findViewById(R.id.image)));
                currentPages++;
            }
        }
        assertEquals(1, currentPages);
        next.performClick();
        // Start on the last page finishes the intro.
        assertTrue(intro.isFinishing());

        Activity skipped = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Skip finishes at once from the first page.
        skipped.findViewById(R.id.btn_skip).performClick();
        assertTrue(skipped.isFinishing());
    }

    /**
     * The first activity is destroyed before its one-second load runs; only the second one is
     * checked.
     */
    @Test
    public void downloadsShowsPicturesAndVideosTabs() {
        // Leaving before the grids' one-second load cancels it.
        Robolectric.buildActivity(MediaActivity.class).setup().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity activity = downloads();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals("Pictures", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        assertEquals("Downloads", ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.rvPictures).isShown());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.rvVideos).isShown());
    }

    @Test
    public void pictureGridOpensSharesRepostsAndDeletes() throws Exception {
        // Three names, so both the grid and folder counts below start at 3.
        File dir = saved(Environment.DIRECTORY_PICTURES, "a.jpg", "b.jpg", "c.jpg");
        // Each file is a real picture, as the grid lists them in no set order.
        for (File picture : dir.listFiles()) {
            // Copies the launcher icon over each file and keeps the names.
            Files.copy(new File("src/main/res/mipmap/ic_launcher.png").toPath(), picture.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        Activity activity = downloads();
        assertEquals(3, cells(activity, R.id.rvPictures).getChildCount());
        // The real picture replaces the placeholder once Glide has loaded it.
        ImageView picture = (ImageView) cellView(activity, R.id.rvPictures, 0, R.id.img_post_grid);
        Ui.waitFor(() -> Ui.image(picture) != R.drawable.center_logo_gray);
        // A nonzero height shows the cells were laid out.
        assertTrue(activity.findViewById(R.id.rvPictures).getHeight() > 0);
        // Grid order is not fixed, so first and last are whichever files positions 0 and 2 show.
        String first = openedImage(activity, 0);
        String last = openedImage(activity, 2);
        assertEquals(dir, new File(first).getParentFile());

        // Option 0, share: a wrapped ACTION_SEND with the file's URI as EXTRA_STREAM.
        option(activity, R.id.rvPictures, 0, R.id.img_post_grid, 0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(new File(first)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Option 2, repost: sent straight to one app's package rather than wrapped, with the same
        // URI.
        option(activity, R.id.rvPictures, 0, R.id.img_post_grid, 2);
        Intent repost = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals(Uri.fromFile(new File(first)), repost.getParcelableExtra(Intent.EXTRA_STREAM));

        // Option 1 on the middle cell, then confirm: one cell and one file go.
        option(activity, R.id.rvPictures, 1, R.id.img_post_grid, 1);
        confirmDelete();
        assertEquals(2, cells(activity, R.id.rvPictures).getChildCount());
        assertEquals(2, dir.list().length);
        // The cell that moved up opens the file it shows, and deleting it removes that file.
        assertEquals(last, openedImage(activity, 1));
        option(activity, R.id.rvPictures, 1, R.id.img_post_grid, 1);
        confirmDelete();
        // The second delete removed exactly the file shown and left the first.
        assertFalse(new File(last).exists());
        assertTrue(new File(first).exists());
    }

    @Test
    public void videoGridPlaysAndDeletes() throws Exception {
        // One video file, whose bytes are not a real video.
        File dir = saved(Environment.DIRECTORY_MOVIES, "clip.mp4");
        Activity activity = downloads();
        cellView(activity, R.id.rvVideos, 0, R.id.imgPlayVideo).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals(Uri.fromFile(new File(dir, "clip.mp4")), play.getData());

        // Long-pressing the play icon offers the same options, and 1 deletes.
        option(activity, R.id.rvVideos, 0, R.id.imgPlayVideo, 1);
        confirmDelete();
        assertEquals(0, dir.list().length);
        // Deleting the only video leaves both the folder and the grid empty.
        assertEquals(0, cells(activity, R.id.rvVideos).getChildCount());
    }

    @Test
    public void fullScreenImageShowsTheFileAndReposts() throws Exception {
        // Robolectric's legacy graphics cannot decode from a file descriptor, so the image comes
        // through the content resolver's stream instead.
        File image = new File(saved(Environment.DIRECTORY_PICTURES), "p.png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(Uri.fromFile(image),
                new FileInputStream("src/main/res/mipmap/ic_launcher.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class)
                .putExtra("EXTRA_IMAGE_URI", Uri.fromFile(image).toString());
        Activity activity = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        ImageView shown = activity.findViewById(R.id.imgFullScreenImage);
        // A drawable and a nonzero height show the stream was decoded and laid out.
        assertNotNull(shown.getDrawable());
        assertTrue(shown.getHeight() > 0);
        activity.findViewById(R.id.imgRepost).performClick();
        Intent repost = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals(Uri.fromFile(image), repost.getParcelableExtra(Intent.EXTRA_STREAM));
        // The toolbar's home button closes the viewer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullscreenVideoActivityOpens() {
        Activity activity = Robolectric.buildActivity(FullscreenVideoActivity.class).setup().get();
        // Only checks that the activity can be built and shown.
        assertTrue(activity.getWindow().getDecorView().isShown());
    }

    @Test
    public void gridCellIsAsTallAsItIsWide() {
        SquaredFrameLayout cell = new SquaredFrameLayout(RuntimeEnvironment.getApplication());
        // Width 300 and height 100 are both exact, yet the cell reports a height of 300, taken
        // from its width.
        cell.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(300, cell.getMeasuredHeight());
    }
}
