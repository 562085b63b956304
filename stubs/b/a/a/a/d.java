package b.a.a.a;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for a zoom library's attacher, under its obfuscated name: a pinch zooms the ImageView.
 */
public class d implements View.OnTouchListener {
    private final ImageView imageView;
    private final ScaleGestureDetector detector;
    private float scale = 1f;

    public d(ImageView imageView) {
        this.imageView = imageView;
        detector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 3f));
                        d.this.imageView.setScaleX(scale);
                        d.this.imageView.setScaleY(scale);
                        return true;
                    }
                });
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /** Sets the scale type. */
    public void a(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    /** Takes off what it attached. */
    public void a() {
        imageView.setOnTouchListener(null);
    }
}
