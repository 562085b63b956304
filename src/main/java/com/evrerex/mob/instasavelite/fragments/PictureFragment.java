/*
 * Lists the images saved in the app's folder under the public Pictures directory and lets the user
 * share, delete or repost each one. onCreate starts loading an interstitial ad. onCreateView
 * builds a three-column grid and schedules a scan one second later on the fragment's handler. The
 * scan creates the folder if needed and attaches a PictureGridAdapter over the files list. The
 * fragment registers as the adapter's long-press listener, which opens an options menu. Deleting
 * removes the file, updates the list and adapter together, and then may show the ad.
 */
package com.evrerex.mob.instasavelite.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evrerex.mob.instasavelite.R;
import com.evrerex.mob.instasavelite.adapters.PictureGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PictureFragment extends Fragment implements PictureGridAdapter.OnPictureLongClickListener {
    File folder;
    /**
     * The same list instance the adapter holds, so any removal here must be followed by adapter
     * notifications.
     */
    ArrayList<File> files;
    protected RecyclerView recyclerView;
    PictureGridAdapter adapter;
    InterstitialAd interstitialAd;
    /**
     * Bound to the looper of the thread that creates the fragment, so the delayed scan runs on
     * that thread and can touch views.
     */
    Handler handler = new Handler();

    private ProgressBar progressBar;

    private void showInterstitial() {
        // Show the ad if it's ready, then load the next one.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            loadAd();
        }
    }

    private void confirmDelete(final String path, final int position) {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity(), 2);
        alertDialogBuilder.setTitle(getActivity().getString(R.string.dialog_title_delete));
        alertDialogBuilder
                .setMessage(getActivity().getString(R.string.dialog_text_delete))
                .setCancelable(true)
                .setPositiveButton(getActivity().getString(R.string.dialog_action_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            File file = new File(path);
                            // File.delete returns false instead of throwing when the file is
                            // missing or cannot be removed, so the else branch covers both cases.
                            boolean deleted = file.delete();
                            if (deleted) {
                                // Asks the media scanner to recheck this path, so the system media
                                // index no longer lists the deleted file.
                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                                // Removes by int index, using the position captured when the long
                                // press happened.
                                files.remove(position);
                                adapter.notifyItemRemoved(position);
                                // The count is the list size after removal. With five files and
                                // position 1 deleted, cells from 1 onward are marked changed with
                                // count 4, and rebinding them gives their listeners the shifted
                                // positions.
                                adapter.notifyItemRangeChanged(position, files.size());
                                Toast.makeText(getActivity(), "Picture deleted", Toast.LENGTH_LONG).show();
                                showInterstitial();
                            } else {
                                Toast.makeText(getActivity(), "Picture can not deleted", Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception ignored) {

                        }

                        // Reached on success, on failure and after a swallowed exception, so the
                        // dialog always closes.
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.setNegativeButton(getActivity().getString(R.string.dialog_action_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Targets one fixed app package. If that app is absent, startActivity throws
     * ActivityNotFoundException, which the repost menu item catches.
     */
    private void shareToInstagram(String type, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType(type);
        Uri uri = Uri.fromFile(new File(path));
        shareIntent.setPackage("com.instagram.android");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(shareIntent);
    }

    public void loadAd() {
        // Each call creates a new ad object and replaces the field, so showInterstitial checks the
        // most recently requested ad.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_picture, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.rvPictures);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        // Three spans, and orientation 1 is StaggeredGridLayoutManager.VERTICAL, so the columns
        // scroll vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, 1);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        loadFiles();
        return v;
    }

    public void loadFiles() {
        progressBar.setVisibility(View.VISIBLE);
        // A fresh empty list is set before the delay, so files is non-null even before the scan
        // has run.
        files = new ArrayList<>();
        // The scan runs 1000 ms later on the handler, and onDestroyView can cancel it.
        handler.postDelayed(new Runnable() {
            public void run() {
                Log.e("UPDATED", "DOWNLOADS UPDATED");

                // Built from the public Pictures directory, a slash and the app name string.
                File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.app_name));
                if (!f.exists()) {
                    // mkdir creates only the last path segment, and the exists check below covers
                    // a failed creation.
                    f.mkdir();
                }

                if (f.exists()) {
                    try {
                        // When the folder cannot be listed, listFiles returns null and
                        // Arrays.asList throws, so the catch shows the toast.
                        files.addAll(Arrays.asList(f.listFiles()));
                        folder = new File(Environment.getExternalStorageDirectory()
                                + File.separator + getString(R.string.app_name) + File.separator);
                        // With no files no adapter is attached, so the grid stays empty and no
                        // long press can reach this fragment.
                        if (files.size() > 0) {
                            adapter = new PictureGridAdapter(files, getActivity());
                            adapter.setListener(PictureFragment.this);
                            recyclerView.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "No File exist", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs whether or not any files were found or the listing failed.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    public void onDestroyView() {
        // A load still pending when the view goes would run detached from the activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAd();
    }

    /**
     * The menu's insertion order defines the switch indices below: 0 shares, 1 deletes, 2 reposts.
     */
    @Override
    public void onPictureLongClick(View view, final int position) {
        ArrayList<String> menuItems = new ArrayList<String>();
        menuItems.add(getActivity().getString(R.string.dialog_file_share));
        menuItems.add(getActivity().getString(R.string.dialog_file_delete));
        menuItems.add(getString(R.string.repost));
        CharSequence[] items = menuItems.toArray(new CharSequence[menuItems.size()]);
        // Creating and Building the Dialog
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getString(R.string.dialog_title_options));

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // Reads the list when the menu item is tapped, using the position captured
                        // at the long press.
                        shareImage(files.get(position).getAbsolutePath());
                        break;
                    case 1:
                        confirmDelete(files.get(position).getAbsolutePath(), position);
                        break;
                    case 2:
                        try {
                            // The catch covers a launch failure when the fixed target app cannot
                            // receive the intent.
                            shareToInstagram("image/*", files.get(position).getAbsolutePath());
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Error occured", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                }

            }
        });
        builder.setCancelable(true);
        builder.setNegativeButton(getActivity().getString(R.string.dialog_action_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }

    public void shareImage(String uri) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // Turns the path into a file URI for the receiving app.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(uri)));
        sharingIntent.setType("image/*");
        // The chooser lets the user pick any app that accepts an image stream.
        getActivity().startActivity(Intent.createChooser(sharingIntent, "com.evrerex.mob.instasavelite"));
    }
}
