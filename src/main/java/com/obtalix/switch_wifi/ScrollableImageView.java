package com.obtalix.switch_wifi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Header image of the switch screens. Once the screen width is known the image is laid out
 * exactly that wide; with a width of 0 (not yet known) it keeps its own measure.
 */
public class ScrollableImageView extends ImageView {

    private int screenWidth;

    public ScrollableImageView(Context context) {
        super(context);
    }

    public ScrollableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (screenWidth > 0) {
            setMeasuredDimension(screenWidth, getMeasuredHeight());
        }
    }
}
