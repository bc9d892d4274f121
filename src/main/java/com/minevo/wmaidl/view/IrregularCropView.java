/*
 * Shows a bitmap scaled to fit inside the view from its top-left corner, and lets the user drag
 * the four corners of a quadrilateral crop area drawn over it as lines, a translucent fill and
 * round handles. The corners are kept in image pixels in boundPoints, with fixed roles: 0
 * left-top, 1 left-bottom, 2 right-top, 3 right-bottom. Touches are divided by zoomScale to reach
 * that space, and drawing goes through drawMatrix. onMeasure records the content size and onLayout
 * hands it to updateLayout, which sets the scale, places default corners unless a preset was
 * given, and marks the view initialized; until then touches and drawing are skipped.
 */
package com.minevo.wmaidl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.minevo.wmaidl.R;
import com.minevo.wmpos.bean.CropPoints;

import util.DensityUtils;

public class IrregularCropView extends AppCompatImageView {
    public static final String TAG = "IrregularCropView";
    /**
     * Marks a size or padding as not set; cropPadding falls back to it when the attribute is
     * absent.
     */
    public static final int NO_VALUE = 0;

    /**
     * Lines and handles are drawn under drawMatrix, so on screen these pixel sizes are multiplied
     * by zoomScale; at 0.5 a 48 px radius shows as 24 px.
     */
    public static final int LINE_WIDTH = DensityUtils.dpToPx(2.0F);
    public static final int DEFAULT_HANDLE_RADIUS = DensityUtils.dpToPx(16.0F);

    public static final int SHADE_COLOR = 0xBBFFFFFF;
    public static final int ACCENT_COLOR = 0xFFF39322;
    public static final int OVERLAY_COLOR = 0x4DF39322;


    public Paint linePaint;
    public Paint overlayPaint;
    public Paint bitmapPaint;
    public Paint handlePaint;
    public CropActionListener actionListener;

    /**
     * Guards boundPoints and cropPoints across touch handling, drawing and preset changes; the
     * move helpers run inside it from onTouchMove.
     */
    public final Object lock = new Object();
    /**
     * Fixed-role corners in image pixels; hit tests and moves address them by index, and entries
     * stay null until resetCropPoints or setPresetCropPoints fills them.
     */
    public final Point[] boundPoints = new Point[4];
    /**
     * Holds the same Point objects as boundPoints, reordered by sortCropPoints for drawing, so a
     * dragged corner shows here without copying; null until the first sort and again after a
     * preset.
     */
    public Point[] cropPoints = null;

    /**
     * Content size from onMeasure with padding removed, passed to updateLayout on each layout
     * pass.
     */
    public int viewWidth = NO_VALUE;
    public int viewHeight = NO_VALUE;
    /**
     * Intrinsic drawable size written by calculateScale; resetCropPoints and isInBounds read it,
     * so they only make sense after a scale pass.
     */
    public float imageWidth = 0f;
    public float imageHeight = 0f;

    /**
     * Share of each image side covered by the default centred rectangle.
     */
    public float cropWidthRatio = 0.75f;
    /**
     * Extra touch reach added to handleRadius in isWithinRadius; handleRadius alone sets the drawn
     * circle and the edge margin in isInBounds.
     */
    public int cropPadding = NO_VALUE;
    public int handleRadius = NO_VALUE;

    /**
     * Corner held by the current gesture; with OUT_OF_BOUNDS, moves change nothing.
     */
    public CropView.CropCorner dragCorner = CropView.CropCorner.OUT_OF_BOUNDS;

    public float lastTouchX = 0F;
    public float lastTouchY = 0F;


    /**
     * Once true, layout passes stop resetting the corners.
     */
    public boolean presetApplied = false;

    /**
     * Screen pixels per image pixel; drawMatrix holds the same scale, and the two must agree for
     * touches to land on the drawn handles.
     */
    public float zoomScale = 1f;
    public boolean initialized = false; // 记录是否完成相关初始化
    public Matrix drawMatrix = new Matrix();

    /**
     * 这个是计算夹角的方法
     * 原理是通过向量的点积进行计算
     */
    public static double computeAngle(Point centerPoint, Point startPoint, Point endPoint) {
        // Returns the angle at centerPoint between the rays to startPoint and endPoint, in
        // degrees, as the dot product over the product of lengths. For centre (0,0), start (1,0),
        // end (0,1) the dot is 0, cos 0, angle 90. If either point equals the centre, the division
        // is 0/0, and the NaN passes through every step below.
        double cosFi, fi;
        double d_ab, d_ac;

        d_ab = ((double) (startPoint.x - centerPoint.x) * (startPoint.x - centerPoint.x)
                + (double) (startPoint.y - centerPoint.y) * (startPoint.y - centerPoint.y));
        d_ac = ((double) (endPoint.x - centerPoint.x) * (endPoint.x - centerPoint.x)
                + (double) (endPoint.y - centerPoint.y) * (endPoint.y - centerPoint.y));
        cosFi = (double) (startPoint.x - centerPoint.x) * (endPoint.x - centerPoint.x)
                + (double) (startPoint.y - centerPoint.y) * (endPoint.y - centerPoint.y);
        cosFi /= Math.sqrt(d_ab * d_ac);

        // Rounding can leave the quotient just outside [-1, 1], where acos returns NaN, so both
        // ends are clamped.
        if (cosFi >= 1.0) {
            fi = 0;
        } else if (cosFi <= -1.0) {
            fi = Math.PI;
        } else {
            // 算出点积对应的夹角
            fi = Math.acos(cosFi);
        }

        double ang = (fi * 180) / Math.PI;
        return ang < 180 ? ang : 360 - ang;
    }

    // 获取当前ImageView的 bitmap
    private Bitmap getBitmap() {
        // Only a BitmapDrawable yields a bitmap; for any other drawable, onDraw draws neither
        // image nor crop area.
        Drawable drawable = getDrawable();

        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            return null;
        }

        return ((BitmapDrawable) drawable).getBitmap();
    }

    public final void onTouchDown(MotionEvent event) {
        // Picks the held corner by testing the touch against boundPoints; onCropStart fires on
        // every down once initialized, even when no corner is hit.
        invalidate();

        // Touches are taken in image pixels, the space of the corners: the view shows the image at
        // zoomScale.
        lastTouchX = event.getX() / zoomScale;
        lastTouchY = event.getY() / zoomScale;

        detectCorner(lastTouchX, lastTouchY);

        if (actionListener != null) {
            actionListener.onCropStart();
        }
    }

    public final void onTouchMove(MotionEvent event) {
        synchronized (lock) {
            // The deltas are measured from the previous event, not from ACTION_DOWN, in whole image
            // pixels; the fraction stays in lastTouchX/Y for the next event. When a move is rejected
            // by isInBounds, the position is still recorded, so that step is lost rather than
            // carried forward.
            float dx = (int) (event.getX() / zoomScale - lastTouchX);
            float dy = (int) (event.getY() / zoomScale - lastTouchY);

            // Worked case at zoomScale 0.5: lastTouchX 100 and a touch at 50.9 give 101.8 - 100 =
            // 1.8, cut to dx 1, so lastTouchX becomes 101 and the 0.8 counts next time. A -1.8 is
            // cut toward zero to -1. With OUT_OF_BOUNDS nothing moves, but the position still
            // advances.
            switch (dragCorner) {
                case LEFT_TOP:
                    moveLeftTop(dx, dy);
                    break;
                case RIGHT_TOP:
                    moveRightTop(dx, dy);
                    break;
                case LEFT_BOTTOM:
                    moveLeftBottom(dx, dy);
                    break;
                case RIGHT_BOTTOM:
                    moveRightBottom(dx, dy);
                    break;
                default:
                    break;
            }

            invalidate();

            lastTouchX += dx;
            lastTouchY += dy;
        }
    }

    public final void onTouchUp() {
        // Clearing the corner ends the drag; moves without a new down change nothing.
        dragCorner = CropView.CropCorner.OUT_OF_BOUNDS;
        invalidate();

        if (actionListener != null) {
            actionListener.onCropEnd();
        }
    }

    public final void onTouchCancel() {
        // Same reset as onTouchUp, but reports onCancel instead of onCropEnd.
        dragCorner = CropView.CropCorner.OUT_OF_BOUNDS;
        invalidate();

        if (actionListener != null) {
            actionListener.onCancel();
        }
    }

    // 计算缩放比例
    public final float calculateScale(int w, int h, float rotation) {

        // Writes imageWidth and imageHeight as a side effect, which resetCropPoints and isInBounds
        // depend on, so updateLayout calls this first; getDrawable() must be non-null, which
        // onLayout checks.
        imageWidth = getDrawable().getIntrinsicWidth();
        imageHeight = getDrawable().getIntrinsicHeight();

        // A drawable without an intrinsic size reports -1, so the view size is used; when both
        // sides are missing the scale comes out as 1.
        if (imageWidth <= 0f) {
            imageWidth = w;
        }

        if (imageHeight <= 0f) {
            imageHeight = h;
        }

        final float viewAspectRatio = (float) w / h;
        final float imageAspectRatio = getRotatedWidth(rotation) / getRotatedHeight(rotation);

        float scale = 1;

        // The relatively wider side limits the fit. View 1000x2000 (ratio 0.5), image 2000x3000
        // (ratio 0.667): 0.667 >= 0.5, so scale = 1000 / 2000 = 0.5 and the image is drawn
        // 1000x1500.
        if (imageAspectRatio >= viewAspectRatio) {
            scale = (float) w / getRotatedWidth(rotation);
        } else if (imageAspectRatio < viewAspectRatio) {
            scale = (float) h / getRotatedHeight(rotation);
        }

        return scale;
    }

    // 重新设置裁剪的位置信息
    public void resetCropPoints() {
        synchronized (lock) {
            // Image 2000x3000 at ratio 0.75: width 1500, left 250; height 2250, top 375, giving
            // (250,375), (250,2625), (1750,375), (1750,2625) in the left-top, left-bottom,
            // right-top, right-bottom slots.
            final int width = (int) (cropWidthRatio * imageWidth);
            final int left = (int) ((imageWidth - width) / 2);

            final int height = (int) (cropWidthRatio * imageHeight);
            final int top = (int) ((imageHeight - height) / 2);

            // Existing points are updated in place, not replaced, so cropPoints, which holds the
            // same objects, follows the reset without being rebuilt.
            if (boundPoints[0] == null)
                boundPoints[0] = new Point(left, top);
            else {
                boundPoints[0].x = left;
                boundPoints[0].y = top;
            }

            if (boundPoints[1] == null)
                boundPoints[1] = new Point(left, top + height);
            else {
                boundPoints[1].x = left;
                boundPoints[1].y = top + height;
            }

            if (boundPoints[2] == null)
                boundPoints[2] = new Point(left + width, top);
            else {
                boundPoints[2].x = left + width;
                boundPoints[2].y = top;
            }

            if (boundPoints[3] == null)
                boundPoints[3] = new Point(left + width, top + height);
            else {
                boundPoints[3].x = left + width;
                boundPoints[3].y = top + height;
            }
        }
    }

    // 计算两个坐标的距离
    public final double distance(Point p1, Point p2) {
        return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    // 自动对点进行排序，这里的坐标点是暂存 cropPoints ，等待onDraw绘制
    public void sortCropPoints() {
        synchronized (lock) {
            // The first call, or the first after a preset, fills cropPoints with boundPoints' own
            // Point objects; later calls only reorder this array, so boundPoints keeps its roles
            // while drags still show here.
            if (cropPoints == null) {
                cropPoints = new Point[4];

                cropPoints[0] = boundPoints[0];
                cropPoints[1] = boundPoints[1];
                cropPoints[2] = boundPoints[2];
                cropPoints[3] = boundPoints[3];
            }

            // Sort in terms of x
            boolean isSorted;
            // Bubble sort with early exit; only a strictly greater x swaps, so equal x keeps its
            // order. Afterwards slots 0 and 1 hold the two leftmost points, slots 2 and 3 the two
            // rightmost.
            for (int i = 0; i < cropPoints.length - 1; i++) {
                isSorted = true;

                for (int j = 0; j < cropPoints.length - 1 - i; j++) {
                    if (cropPoints[j].x > cropPoints[j + 1].x) {
                        Point temp = cropPoints[j];
                        cropPoints[j] = cropPoints[j + 1];
                        cropPoints[j + 1] = temp;
                        isSorted = false;
                    }
                }

                if (isSorted) {
                    break;
                }
            }

            // Sort in terms of y
            if (cropPoints[0].y >= cropPoints[1].y) {
                Point temp = cropPoints[0];
                cropPoints[0] = cropPoints[1];
                cropPoints[1] = temp;
            }

            if (cropPoints[2].y >= cropPoints[3].y) {
                Point temp = cropPoints[2];
                cropPoints[2] = cropPoints[3];
                cropPoints[3] = temp;
            }

            // Slot 2 must hold the right point making the larger angle with the ray 0 to 1, so
            // edges 0-1, 0-2, 2-3 and 1-3 trace the outline without crossing. For the default
            // rectangle the angle to slot 2 is 90 and to slot 3 about 33.7, so nothing swaps;
            // equal or NaN angles do swap.
            double originalAngle = computeAngle(cropPoints[0], cropPoints[1], cropPoints[2]);
            double newAngle = computeAngle(cropPoints[0], cropPoints[1], cropPoints[3]);

            // 计算所以点的角度，如果要让角度大的在前
            if (!(newAngle < originalAngle)) {
                Point temp = cropPoints[2];
                cropPoints[2] = cropPoints[3];
                cropPoints[3] = temp;
            }
        }
    }

    // 角点移动后的回调，目前为空
    public final void onPointsChanged() {

    }

    public final boolean isInBounds(float x, float y) {
        // Accepts a centre only when the whole handle circle lies strictly inside the image: with
        // radius 48 and width 2000, x must satisfy 48 < x < 1952, so integer x runs from 49 to
        // 1951.
        float y1 = y - handleRadius;
        if (y1 <= 0)
            return false;

        float x1 = x - handleRadius;
        if (x1 <= 0)
            return false;

        float x2 = x + handleRadius;
        if (x2 >= imageWidth)
            return false;

        float y2 = y + handleRadius;
        if (y2 >= imageHeight)
            return false;

        return true;
    }

    public final void updateLayout(int w, int h) {
        // A zero size would divide by zero in calculateScale, and onMeasure can report 0, so such
        // passes change nothing.
        if (h == 0 || w == 0) {
            return;
        }

        // With rotation 0, the rotated getters return the plain width and height.
        float rotation = 0;

        setZoomScale(calculateScale(w, h, rotation));
        // The matrix only scales, with no translation, so the image sits at the view origin and
        // touches need only division by zoomScale.
        drawMatrix.setScale(zoomScale, zoomScale);

        // Without a preset, every layout pass puts the corners back to the default rectangle,
        // replacing any earlier dragging.
        if (!presetApplied)
            resetCropPoints();

        initialized = true;

        invalidate();
    }

    // 四条线画
    public final void drawCropLines(Canvas canvas) {
        synchronized (lock) {
            // Edges 0-1, 0-2, 2-3 and 1-3 depend on the order sortCropPoints leaves, and
            // cropPoints must be non-null; onDraw sorts first to ensure both.
            canvas.drawLine(cropPoints[0].x, cropPoints[0].y, cropPoints[1].x, cropPoints[1].y, linePaint);
            canvas.drawLine(cropPoints[0].x, cropPoints[0].y, cropPoints[2].x, cropPoints[2].y, linePaint);
            canvas.drawLine(cropPoints[2].x, cropPoints[2].y, cropPoints[3].x, cropPoints[3].y, linePaint);
            canvas.drawLine(cropPoints[1].x, cropPoints[1].y, cropPoints[3].x, cropPoints[3].y, linePaint);
        }
    }

    // 获取排序后的裁剪点
    public Point[] getCropPoints() {
        // Returns the live array itself, in sort order and in image pixels; it is null before the
        // first draw or after a preset, and its points change as corners are dragged.
        return cropPoints;
    }

    // 点画
    public final void drawHandles(Canvas canvas) {
        synchronized (lock) {
            for (Point point : cropPoints) {
                canvas.drawCircle(point.x, point.y, handleRadius, handlePaint);
            }
        }
    }

    // 遮罩处理
    public final void drawOverlay(Canvas canvas) {

        synchronized (lock) {
            // Traces 0, 1, 3, 2 and back to 0, the same outline as the lines, and fills it with
            // the overlay paint.
            Path path = new Path();
            path.moveTo(cropPoints[0].x, cropPoints[0].y);
            path.lineTo(cropPoints[1].x, cropPoints[1].y);
            path.lineTo(cropPoints[3].x, cropPoints[3].y);
            path.lineTo(cropPoints[2].x, cropPoints[2].y);
            path.lineTo(cropPoints[0].x, cropPoints[0].y);
            path.close();
            canvas.drawPath(path, overlayPaint);
        }
    }

    public final float getRotatedHeight(float rotation) {
        // Image height at 0 or 180 degrees, image width otherwise.
        return selectByRotation(rotation, imageWidth, imageHeight);
    }

    public final float selectByRotation(float rotation, float min, float max) {
        // Returns the third argument when rotation is a multiple of 180, otherwise the second.
        return rotation % 180 == 0 ? max : min;
    }

    public final float getRotatedWidth(float rotation) {
        return selectInverseByRotation(rotation, imageWidth, imageHeight);
    }

    // selectInverseByRotation: 根据图片的旋转选择返回的边
    public final float selectInverseByRotation(float rotation, float min, float max) {
        // The opposite choice to selectByRotation, so getRotatedWidth gives imageWidth at 0
        // degrees.
        return rotation % 180 != 0 ? max : min;
    }

    public final void detectCorner(float x, float y) {
        // Corners are tried as left-top, right-top, left-bottom, right-bottom and the first hit
        // wins, so where handles overlap the earlier one in this order is taken.
        synchronized (lock) {
            if (isNearLeftTop(x, y)) {
                dragCorner = CropView.CropCorner.LEFT_TOP;
            } else if (isNearRightTop(x, y)) {
                dragCorner = CropView.CropCorner.RIGHT_TOP;
            } else if (isNearLeftBottom(x, y)) {
                dragCorner = CropView.CropCorner.LEFT_BOTTOM;
            } else if (isNearRightBottom(x, y)) {
                dragCorner = CropView.CropCorner.RIGHT_BOTTOM;
            } else {
                dragCorner = CropView.CropCorner.OUT_OF_BOUNDS;
            }
        }
    }

    /**
     * 坐标点到特定参考点的距离小于截取范围的判断
     *
     * 判断两个点的距离是否在限定范围
     * boundPoints[1] 左下角位置的坐标点
     * boundPoints[0] 左上角位置的坐标点
     * boundPoints[2] 右上角位置的坐标点
     * boundPoints[3] 右下角位置的坐标点
     */
    public final boolean isNearLeftBottom(float x, float y) {
        return isWithinRadius((x - boundPoints[1].x), (y - boundPoints[1].y));
    }

    public final boolean isNearLeftTop(float x, float y) {
        return isWithinRadius((x - boundPoints[0].x), (y - boundPoints[0].y));
    }

    public final boolean isNearRightBottom(float x, float y) {
        return isWithinRadius((x - boundPoints[3].x), (y - boundPoints[3].y));
    }

    public final boolean isNearRightTop(float x, float y) {
        return isWithinRadius((x - boundPoints[2].x), (y - boundPoints[2].y));
    }

    /**
     * 判断偏移量是否在触摸半径（手柄半径加内边距）之内
     */
    public final boolean isWithinRadius(float x, float y) {
        // Compares squared lengths, inclusive at the edge. With radius 48 and padding 0 the limit
        // is 2304, so an offset (30,40), squared 2500, misses; with radius 50 it hits exactly.
        float distanceSquare = (float) (Math.pow(x, 2) + Math.pow(y, 2));
        return Math.pow(handleRadius + cropPadding, 2) >= distanceSquare;
    }

    // 左下角点移动
    public final void moveLeftBottom(float dx, float dy) {
        // The target position is checked, and a rejected move drops both axes, so a diagonal drag
        // pressing on one edge stops rather than sliding along it.
        if (!isInBounds(boundPoints[1].x + dx, boundPoints[1].y + dy))
            return;

        // dx and dy are whole pixels (onTouchMove keeps the fraction), so the int fields take
        // them exactly.
        boundPoints[1].x += dx;
        boundPoints[1].y += dy;

        onPointsChanged();
    }

    // 左上角点移动
    public final void moveLeftTop(float dx, float dy) {
        if (!isInBounds(boundPoints[0].x + dx, boundPoints[0].y + dy))
            return;

        boundPoints[0].x += dx;
        boundPoints[0].y += dy;

        onPointsChanged();
    }

    // 右下角点移动
    public final void moveRightBottom(float dx, float dy) {
        if (!isInBounds(boundPoints[3].x + dx, boundPoints[3].y + dy))
            return;

        boundPoints[3].x += dx;
        boundPoints[3].y += dy;

        onPointsChanged();
    }

    // 右上角点移动
    public final void moveRightTop(float dx, float dy) {
        if (!isInBounds(boundPoints[2].x + dx, boundPoints[2].y + dy))
            return;

        boundPoints[2].x += dx;
        boundPoints[2].y += dy;

        onPointsChanged();
    }

    // 读取自定义属性
    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the CropView styleable: img_src sets the image, touch_padding defaults to 0 and
        // handle_size to DEFAULT_HANDLE_RADIUS.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CropView, defStyleAttr, 0);

        try {
            Drawable drawable = ta.getDrawable(R.styleable.CropView_img_src);
            if (drawable != null) {
                setImageDrawable(drawable);
            }

            cropPadding = ta.getDimensionPixelSize(R.styleable.CropView_touch_padding, NO_VALUE);
            handleRadius = ta.getDimensionPixelSize(R.styleable.CropView_handle_size, DEFAULT_HANDLE_RADIUS);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ta.recycle();
        }
    }

    // 初始化属性，画笔颜色
    public final void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setFilterBitmap(true);
        linePaint.setColor(ACCENT_COLOR);
        linePaint.setStrokeWidth(LINE_WIDTH);

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setStyle(Paint.Style.STROKE);
        overlayPaint.setColor(OVERLAY_COLOR);
        overlayPaint.setStrokeWidth(1);
        // The later FILL call is the one that holds, so the overlay path is filled, not outlined.
        overlayPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Filtering smooths the bitmap when drawMatrix scales it.
        bitmapPaint.setFilterBitmap(true);

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(ACCENT_COLOR);
        handlePaint.setStyle(Paint.Style.FILL);
    }


    public IrregularCropView(Context context) {
        // Every constructor ends in the three-argument one, which builds the paints before reading
        // attributes.
        this(context, null);
    }

    public IrregularCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IrregularCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        readAttributes(context, attrs, defStyleAttr);
    }


    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        // super.onDraw is not called, so the image appears only through drawMatrix, and nothing is
        // drawn before the first successful layout.
        if (!initialized) {
            return;
        }

        Bitmap bitmap = getBitmap();

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
            // Sorting runs before drawing because the draw methods depend on the index order set
            // there. Handles are drawn last so they sit above the lines and the fill. The corners
            // are image pixels, so they are drawn through the image's matrix.
            sortCropPoints();
            // Saving and restoring keeps the scale from reaching any later drawing on this canvas.
            int saved = canvas.save();
            canvas.concat(drawMatrix);
            drawCropLines(canvas);
            drawOverlay(canvas);
            drawHandles(canvas);
            canvas.restoreToCount(saved);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs on every layout pass while a drawable is set, using the size from the last
        // onMeasure; without a drawable the view stays uninitialized.
        if (getDrawable() != null) {
            updateLayout(viewWidth, viewHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec sizes are taken whatever the mode, so an UNSPECIFIED spec can give 0, which
        // updateLayout ignores.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);

        viewWidth = widthSize - getPaddingLeft() - getPaddingRight();
        viewHeight = heightSize - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before initialization leaves the gesture to other handlers.
        if (!initialized)
            return false;

        // getAction() is compared unmasked, so secondary-pointer down and up events match no case
        // and return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                // Down is consumed even off the handles, so the later move, up and cancel events
                // reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                // Only while a corner is held is the parent told not to intercept, so a scrolling
                // parent cannot take the drag over.
                if (dragCorner != CropView.CropCorner.OUT_OF_BOUNDS) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(true);
                onTouchUp();
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(true);
                onTouchCancel();
                return true;
        }
        return false;
    }

    /**
     * 设置裁剪的识别点
     */
    public void setPresetCropPoints(CropPoints cropPoints) {
        synchronized (lock) {
            // X1..X4 are left-top, right-top, left-bottom and right-bottom; they go to the index
            // layout used for hit testing (LT, LB, RT, RB). New Point objects replace the old ones,
            // so cropPoints is dropped and the next sortCropPoints takes them.
            boundPoints[0] = new Point(cropPoints.getX1(), cropPoints.getY1());
            boundPoints[1] = new Point(cropPoints.getX3(), cropPoints.getY3());
            boundPoints[2] = new Point(cropPoints.getX2(), cropPoints.getY2());
            boundPoints[3] = new Point(cropPoints.getX4(), cropPoints.getY4());
            this.cropPoints = null;
            // Nothing is invalidated here; the new corners show at the next draw, and the flag
            // keeps later layout passes from overwriting them.
            presetApplied = true;
        }
    }

    /**
     * 设置触摸监听
     */
    public void setActionListener(CropActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setZoomScale(float zoomScale) {
        // Touch mapping reads this value while drawing reads drawMatrix, which only updateLayout
        // sets, alongside this one.
        this.zoomScale = zoomScale;
    }


    /**
     * Called from onTouchEvent: onCropStart on each down, onCropEnd on up, onCancel on cancel;
     * none fires before the view is initialized.
     */
    public interface CropActionListener {
        void onCropStart();

        void onCropEnd();

        void onCancel();
    }
}
