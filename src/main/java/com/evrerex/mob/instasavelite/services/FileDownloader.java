/*
 * Downloads a list of media items one after another on a background thread into app-named folders
 * under the public Pictures and Movies directories. Images (mediaType 0) go to Pictures and
 * everything else goes to Movies. Progress, success and failure reach the caller through
 * DownloadListener, always tagged with the notification id given to the constructor. The
 * constructor's file name and extension set every output path, so a single instance names all the
 * files of one batch.
 */
package com.evrerex.mob.instasavelite.services;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.evrerex.mob.instasavelite.R;
import com.evrerex.mob.instasavelite.model.MediaItem;
import com.evrerex.mob.instasavelite.utils.MediaScanner;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * <p>
 * This class will actually take the list of the {@link com.evrerex.mob.instasavelite.model.MediaItem} and downloads the
 * item in the external public Pictures or Movies folder of the device
 */
public class FileDownloader {
    /**
     * Every callback runs on the main thread because it is called from AsyncTask's
     * onProgressUpdate or onPostExecute, so it may update UI or notifications directly.
     */
    public interface DownloadListener {
        void onSuccess(int notificationId);
        void onFailed(int notificationId);
        void onProgress(int notificationId, int progress);
    }

    DownloadListener listener;
    int notificationId;
    String fileName, extension;
    Context context;
    /**
     * fileName and extension should have no path separators and no leading dot, because the path
     * is built as parent/fileName.extension.
     */
    public FileDownloader(Context mycontext,String fileName, String extension, DownloadListener listener, int notificationId) {

        this.listener = listener;
        context = mycontext;
        this.notificationId = notificationId;
        this.fileName = fileName;
        this.extension = extension;
    }

    /**
     * Each call starts its own task on THREAD_POOL_EXECUTOR, so several batches can download at
     * the same time. Inside one batch, items are handled strictly in order.
     */
    public void downloadAll(final ArrayList<MediaItem> downloadList) {
        new AsyncTask<Void, Integer[], Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onProgressUpdate(Integer[]... values) {
                // Each progress value is {itemNumber starting at 1, listSize, percent}, and only
                // the percent is passed on.
                listener.onProgress(notificationId,values[0][2]);
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                try {


                    // An empty list also ends here as a success, because success starts as true
                    // and the loop never runs.
                    if (result) {
                        listener.onSuccess(notificationId);
                    } else {
                        listener.onFailed(notificationId);
                    }
                }catch(Exception e){

                }
                super.onPostExecute(result);

            }

            @Override
            protected Boolean doInBackground(Void... params) {

                float lastPercentage = 0.0f;
                // Both folders are created on every run, even when the list holds only one kind of
                // media.
                File dir_image = new File(
                        Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                + "/"
                                + context.getString(R.string.app_name)
                );
                if (!dir_image.exists()) {
                    dir_image.mkdirs();
                }

                File dir_video = new File(
                        Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                                + "/"
                                + context.getString(R.string.app_name));
                if (!dir_video.exists()) {
                    dir_video.mkdirs();
                }

                // input, output and partial are declared outside the loop so that the catch can
                // still close the current streams and remove the current file.
                int count;
                int num = 0;
                int percentage = 0;
                OutputStream output = null;
                InputStream input = null;
                // partial points at a file only while it is being written. It is cleared after a
                // clean close, so the catch deletes nothing that was fully saved.
                File partial = null;
                boolean success = true;
                for (MediaItem media : downloadList) {
                    try {
                        String downloadUrl = media.url;
                        URL url = new URL(downloadUrl);
                        // One request per item: this connection gives the length and, below, the
                        // body.
                        URLConnection conection = url.openConnection();
                        conection.connect();
                        // getContentLength is -1 when the size is unknown, and the percentage
                        // below then stays 0.
                        int lenghtOfFile = conection.getContentLength();

                        // input stream to read file - with 8k buffer
                        input = new BufferedInputStream(
                                conection.getInputStream(), 8192);

                        // Any mediaType other than 0 is treated as video.
                        File parent = dir_video;
                        if (media.mediaType == 0) {
                            parent = dir_image;
                            if (media.fileName.contains(".jpg"))
                                media.fileName = media.fileName.substring(0,
                                        media.fileName.indexOf(".jpg") + 4);

                        }
                        // The path uses the constructor's fileName and extension, not the item's
                        // own name, for example Pictures/<app_name>/ABC.jpg. Later items get their
                        // position as a suffix, such as ABC_1.jpg, so each has its own file.
                        File file = new File(parent + "/" + fileName + (num > 0 ? "_" + num : "") + "." + extension);

                        // A file that already exists is not downloaded again and counts as done.
                        // Copying the same link twice therefore leaves the first file untouched
                        // and reports success.
                        if (!file.exists()) {
                            output = new FileOutputStream(file);
                            partial = file;
                            byte data[] = new byte[1024];
                            long total = 0;
                            percentage = 0;
                            lastPercentage = 0.0f;
                            // A 0% update is sent before the first read, so the listener's
                            // progress bar resets for each item.
                            publishProgress(new Integer[]{num + 1,
                                    downloadList.size(), percentage});

                            while ((count = input.read(data)) != -1) {
                                total += count;

                                // publishing the progress....
                                if (lenghtOfFile > 0)
                                    percentage = (int) ((total * 100) / lenghtOfFile);

                                // An update is sent only when the whole-number percent rises, so
                                // each item sends at most about a hundred updates. Example: with a
                                // length of 2048, reaching 512 bytes gives 25 and sends one
                                // update, and further reads that still give 25 send nothing.
                                if (percentage - lastPercentage > 0) {
                                    lastPercentage = (float) percentage;
                                    publishProgress(new Integer[]{num + 1,
                                            downloadList.size(), percentage});

                                }
                                // writing data to file
                                output.write(data, 0, count);
                            }
							//notify gallery about new file
                            if (media.mediaType == 0) {
                                MediaScanner.scanFile(context,
                                        file, "image/*");
                            } else {
                                MediaScanner.scanFile(context,
                                        file, "video/*");
                            }

                            // flushing output
                            output.flush();
                            output.close();
                            input.close();
                            partial = null;

                        } else {
                            input.close();
                            // A skipped file is reported as 100% so the progress shown still
                            // reaches the end.
                            publishProgress(new Integer[]{num + 1,
                                    downloadList.size(), 100});
                        }
                        num++;
                        // Because the loop stops at the first failure, success stays true only
                        // when every item either downloaded or already existed.
                        success = true;
                    } catch (Exception e) {
                        // The first failing item stops the loop and the whole run reports failure.
                        // Later items are not tried. The item's unfinished file is removed, so a
                        // retry downloads it again.
                        success = false;
                        try {
                            if (input != null) input.close();
                            if (output != null) output.close();
                        } catch (Exception ignored) {
                        }
                        if (partial != null) partial.delete();
                        break;
                    }
                }

                return success;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
