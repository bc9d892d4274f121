package com.minevo.wmaidl.view;

/**
 * Names shared by the crop views (the CropView styleable in R belongs to this name too).
 */
public final class CropView {
    private CropView() {
    }

    /**
     * The corner a touch grabbed, or OUT_OF_BOUNDS when it is near none.
     */
    public enum CropCorner {
        LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM, OUT_OF_BOUNDS
    }
}
