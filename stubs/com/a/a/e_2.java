package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.a.a.d.b.b_2;

import java.io.InputStream;

/**
 * Stand-in for an image loader, under its obfuscated name: shows the placeholder in the ImageView,
 * then the image at the Uri, centre-cropped when asked.
 */
public class e_2 {
    private final Context context;
    private Uri uri;
    private int placeholder;
    private boolean centerCrop;

    private e_2(Context context) {
        this.context = context;
    }

    /** The loader for a context. */
    public static e_2 b(Context context) {
        return new e_2(context);
    }

    /** The image to load. */
    public e_2 a(Uri uri) {
        this.uri = uri;
        return this;
    }

    /** The image shown until it has loaded. */
    public e_2 a(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /** Crops the image to fill the view. */
    public e_2 d() {
        centerCrop = true;
        return this;
    }

    /** The disk-cache strategy. */
    public e_2 a(b_2 strategy) {
        return this;
    }

    /** Loads the image into the view. */
    public void a(ImageView view) {
        view.setImageResource(placeholder);
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            // The placeholder stays.
        }
    }
}
