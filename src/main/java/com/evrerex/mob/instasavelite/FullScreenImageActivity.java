/*
 * Shows one image full screen with pinch-zoom and lets the user repost it to Instagram. onCreate
 * reads the image location from the "EXTRA_IMAGE_URI" string extra, displays it, and attaches a
 * PhotoViewAttacher for zooming. The repost button turns the stored imageUri back into a file Uri
 * and sends it in an ACTION_SEND intent. The attacher is released in onDestroy, and the toolbar's
 * up arrow closes the screen.
 */
package com.evrerex.mob.instasavelite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FullScreenImageActivity extends AppCompatActivity {

    PhotoViewAttacher imageAttacher;
    ImageView repostImage;

    /**
     * Stays null when the extra is absent, and then the repost button does nothing.
     */
    Uri imageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_full_screen_image);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Detail");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Detail");

        }
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        ImageView iv = (ImageView) findViewById(R.id.imgFullScreenImage);
        repostImage = (ImageView) findViewById(R.id.imgRepost);

        Intent callingIntent = getIntent();
        if (callingIntent != null) {
            // Both checks run because hasExtra is true even for an extra stored as null, so a null
            // value never reaches Uri.parse.
            if (callingIntent.hasExtra("EXTRA_IMAGE_URI") && callingIntent.getStringExtra("EXTRA_IMAGE_URI") != null) {
                imageUri = Uri.parse(callingIntent.getStringExtra("EXTRA_IMAGE_URI"));
                iv.setImageURI(imageUri);
                // The attacher exists only when an image was loaded, so onDestroy must null-check
                // it before cleanup.
                imageAttacher = new PhotoViewAttacher(iv);
                imageAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
        repostImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageUri != null) {
                    // The catch covers startActivity failing, for example when no activity in the
                    // Instagram package accepts the send, and shows a toast instead of letting the
                    // exception escape the click handler.
                    try {
                        shareImage("image/*", imageUri.getPath());
                    } catch (Exception e) {
                        Toast.makeText(FullScreenImageActivity.this, "Error occured", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageAttacher != null) {
            imageAttacher.cleanup();
        }
    }

    private void shareImage(String type, String url) {
        Intent repoStIntent = new Intent(Intent.ACTION_SEND);
        repoStIntent.setType(type);
        // Only the path string is passed in, so the stream is rebuilt here as a file Uri from that
        // path.
        Uri fileUri = Uri.fromFile(new File(url));
        // Restricts delivery of the send to activities in the Instagram package.
        repoStIntent.setPackage("com.instagram.android");
        repoStIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(repoStIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
