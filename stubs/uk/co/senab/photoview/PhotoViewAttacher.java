package uk.co.senab.photoview;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the PhotoView zoom library's attacher: a pinch zooms the ImageView.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private final ImageView imageView;
    private final ScaleGestureDetector detector;
    private float scale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        detector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Only pinch zoom, scaling the whole view between 1x and 3x, while the
                        // real attacher also pans and zooms on double-tap through the image
                        // matrix.
                        scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 3f));
                        PhotoViewAttacher.this.imageView.setScaleX(scale);
                        PhotoViewAttacher.this.imageView.setScaleY(scale);
                        return true;
                    }
                });
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    /** Takes off what it attached. */
    public void cleanup() {
        imageView.setOnTouchListener(null);
    }
}
