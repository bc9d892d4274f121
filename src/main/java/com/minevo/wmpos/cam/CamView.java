package com.minevo.wmpos.cam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A camera preview that keeps the frame's aspect ratio: it measures to the largest size of that
 * ratio inside the space it is given.
 */
public class CamView extends TextureView {

    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public CamView(Context context) {
        this(context, null);
    }

    public CamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * ratioWidth / ratioHeight) {
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        } else {
            setMeasuredDimension(height * ratioWidth / ratioHeight, height);
        }
    }
}
