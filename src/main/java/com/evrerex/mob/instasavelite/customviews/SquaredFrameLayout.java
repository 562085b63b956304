/*
 * A FrameLayout that always measures itself as a square whose side comes from the width it is
 * offered. The four constructors only pass their arguments through to FrameLayout.
 */
package com.evrerex.mob.instasavelite.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * <p>
 * Frame with default Height and Width equal, as well as aspect ration of 1:1 to work as squared View
 */
public class SquaredFrameLayout extends FrameLayout {

    public SquaredFrameLayout(Context context) {
        super(context);

    }

    public SquaredFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SquaredFrameLayout(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquaredFrameLayout(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the height follow the width constraint.
        // For example, an EXACTLY 300 px width gives a 300 x 300 frame whatever height the parent
        // offered.
        super.onMeasure(widthMeasureSpec,
                widthMeasureSpec);
    }

}
