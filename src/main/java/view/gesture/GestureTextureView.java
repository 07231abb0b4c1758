/*
 * A TextureView that can be panned, pinch-zoomed, zoomed by double tap and reset by long press,
 * all by moving its own layout frame rather than transforming its content. The first layout
 * records the home rectangle and original size. After that, parent layouts are ignored and only
 * applyBounds and resetView reposition the view. Touches pass through onTouchEvent to the
 * GestureDetector for taps, to the action switch for pan tracking, and to the ScaleGestureDetector
 * for pinches. Every geometry change goes through applyBounds, which refreshes the overflow flags
 * that gate panning and notifies the ZoomChangeListener.
 */
package view.gesture;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

public class GestureTextureView extends TextureView {

    public static final String TAG = GestureTextureView.class.getSimpleName();

    public GestureDetector gestureDetector = null;
    public ScaleGestureDetector scaleDetector = null;

    /**
     * Minimum finger travel in pixels before a move pans the view. It is static, so all instances
     * share it, and init sets it to 8 whenever a view is built.
     */
    public static float moveThreshold = 0.0f;

    /**
     * Set after the first layout pass; from then on, layout ignores positions from the parent.
     */
    public boolean laidOut = false;
    /**
     * Home rectangle, captured at the first layout or by resetView, and -1 until then. Panning and
     * shrinking clamp against it, and resets return to it.
     */
    public int boundTop = -1;
    public int boundRight = -1;
    public int boundLeft = -1;
    public int boundBottom = -1;

    /**
     * Size of the home rectangle. Growth is measured against it, and zoom is capped at four times
     * it.
     */
    public int originalWidth;
    public int originalHeight;

    /**
     * True while the view is larger than its original size on that axis. Panning is applied only
     * on an overflowing axis.
     */
    public boolean overflowVertical = false;
    public boolean overflowHorizontal = false;
    //上一次在移动，缩放中的操作
    public int touchMode = 0;
    public int deltaX = 0;
    public int deltaY = 0;

    /**
     * Cumulative pinch factor reached at the previous applied step. onScale compares the
     * detector's factor with it to choose between growing and shrinking, and to work out how much.
     */
    public float scale = 1.0f;

    /**
     * When false, applyBounds ignores every change, which freezes both position and size.
     */
    public boolean zoomEnabled = true;
    /**
     * Raw screen coordinates of the last accepted move; the next delta is measured from here.
     */
    public int lastRawX;
    public int lastRawY;

    /**
     * Always this view: init assigns it, and the first layout reads the original size from it.
     */
    public View contentView;

    public ZoomChangeListener zoomChangeListener = null;
    public OneClickListener oneClickListener = null;

    public GestureTextureView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        moveThreshold = 8.0f;
        setFocusable(true);
        setClickable(true);
        setLongClickable(true);
        contentView = this;
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    /**
     * 多手指缩放操作
     *触屏点击
     */
    public final void onPointerDown(MotionEvent event) {
        // A second finger keeps mode 2 so that onScale can act; ACTION_POINTER_UP later sets it
        // back to 0.
        if (event.getPointerCount() == 2) {
            touchMode = 2;
        }
    }

    /**
     * 单手指移动触屏操作
     */
    public final void onTouchDown(MotionEvent event) {
        // Records the touch origin and re-derives both overflow flags from the current size, so a
        // pan starts from fresh state.
        touchMode = 2;
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
        if (getHeight() > originalHeight) {
            // 竖直方向有溢出
            overflowVertical = true;
        } else {
            // 竖直方向没有溢出
            overflowVertical = false;
        }
        if (getWidth() > originalWidth) {
            // 水平方向有溢出
            overflowHorizontal = true;
        } else {
            //水平方向没有溢出
            overflowHorizontal = false;
        }
    }

    /**
     * 移动
     */
    public final void onTouchMove(MotionEvent event) {
        if (touchMode == 2) {
            //1.获取移动过程中view的left顶点坐标，top顶点坐标，right右边坐标和bottom底边坐标，
            int l = getLeft(); // 当前主布局的左偏移量
            int r = getRight(); // 当前主布局的右偏移量
            int t = getTop(); // 当前主布局的上偏移量
            int b = getBottom(); // 当前主布局的下偏移量
            Log.d(TAG, "inTouchMove: " + l + " " + r + " " + t + " " + b);
            deltaX = (int) (event.getRawX() - lastRawX); // 前后两次位置的变化量
            deltaY = (int) (event.getRawY() - lastRawY);
            // Moves shorter than the threshold leave the last raw position unchanged, so small
            // jitter accumulates until the straight-line distance reaches moveThreshold.
            if (moveThreshold <= distance(deltaX, deltaY)) {
                // Horizontal example: home is 0..1080 and the view sits at -200..1280. A deltaX of
                // +300 gives 100..1580. The left edge passes boundLeft, so both edges shift back
                // by 100 to 0..1480, which keeps the home rectangle covered.
                int newX = l + deltaX;
                int newR = r + deltaX;
                int newY = t + deltaY;
                int newB = b + deltaY;
                Log.d(TAG, "inTouchMove_i: " + boundLeft + " " + boundRight + " " + boundTop + " " + boundBottom);
                Log.d(TAG, "inTouchMove1: " + newX + " " + newR + " " + newY + " " + newB);
                //水平方向
                if (overflowHorizontal) {
                    //处理水平方向越界问题
                    Log.d(TAG, "inTouchMove2: isHorizal");
                    if (newX >= boundLeft) {
                        //如果左边界越界，右边界自动向左移动距离：左边界大-左边界超出距离
                        newR = newR - (newX - boundLeft);
                        newX = boundLeft;
                    }
                    if (newR <= boundRight) {
                        //如果右边界左移了，左边界也要向右移动一下，避免出来的界面没有压满左边界
                        newX = newX + (boundRight - newR);
                        newR = boundRight;
                    }
                } else {
                    // An axis without overflow is held at its current position.
                    newX = getLeft();
                    newR = getRight();
                }
                Log.d(TAG, "inTouchMove2: " + newX + " " + newR + " " + newY + " " + newB);
                if (overflowVertical) {
                    //处理垂直方向越界问题
                    Log.d(TAG, "inTouchMove2: Vertical");
                    if (newY >= boundTop) {
                        //如果上边界超出，则下边界向上移动,处理方式和左右边界类似
                        newB = newB - (newY - boundTop);
                        newY = boundTop;
                    }
                    if (newB <= boundBottom) {
                        newY = newY + (boundBottom - newB);
                        newB = boundBottom;
                    }
                } else {
                    newY = getTop();
                    newB = getBottom();
                }
                Log.d(TAG, "inTouchMove3: " + newX + " " + newR + " " + newY + " " + newB);
                // 有溢出时才应用新的位置
                if (overflowHorizontal || overflowVertical) {
                    applyBounds(newX, newY, newR, newB);
                }
                // The origin advances only after a step passes the threshold, even when clamping
                // turned that step into no movement.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
            }
        }
    }

    /**
     * Forces the view to an explicit rectangle and makes it the new home, bypassing the
     * first-layout latch in layout. Here the size comes from the arguments rather than from the
     * view.
     */
    public void resetView(int left, int top, int right, int bottom) {
        Log.i(TAG, "resetView ==");

        super.layout(left, top, right, bottom);
        //接下来统一尺寸
        boundLeft = left;
        boundTop = top;
        boundRight = right;
        boundBottom = bottom;
        originalWidth = right - left;
        originalHeight = bottom - top;
        Log.i(TAG, "resetView postion ==" + boundLeft + " " + boundTop + " " + boundRight + " " + boundBottom);
        Log.i(TAG, "resetView postion ==" + originalWidth + " " + originalHeight);
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {

        // Only the first pass is honoured. Later passes from the parent are dropped so that the
        // panned or zoomed frame survives relayouts.
        if (!laidOut) {

            super.layout(left, top, right, bottom);
            laidOut = true;
            //init some values
            boundLeft = left;
            boundTop = top;
            boundRight = right;
            boundBottom = bottom;
            // contentView is this view, so after the layout just done these equal right minus left
            // and bottom minus top.
            originalWidth = contentView.getWidth();
            originalHeight = contentView.getHeight();

            Log.i(TAG, "init postion ==" + boundLeft + " " + boundTop + " " + boundRight + " " + boundBottom);
            Log.i(TAG, "init postion ==" + originalWidth + " " + originalHeight);
        }
    }

    /**
     * Euclidean length of the move vector; for example, (6, 8) gives 10.
     */
    public final float distance(float x, float y) {
        return (float) Math.sqrt(y * y + x * x);
    }

    public void applyBounds(int newX, int newY, int newR, int newB) {
        if (!zoomEnabled) {
            return;
        }
        // An unchanged frame is skipped, so no relayout happens and no listener is called.
        if (newX == getLeft() && newY == getTop() && newR == getRight() && newB == getBottom()) {
            return;
        } else {
            super.layout(newX, newY, newR, newB);
            // Both overflow flags are recomputed after every change, so shrinking back to home
            // size turns panning off.
            if (getHeight() > originalHeight) {
                //竖方向上有溢出
                overflowVertical = true;
            } else {
                //竖方向上无溢出
                overflowVertical = false;
            }
            if (getWidth() > originalWidth) {
                //水平方向有溢出
                overflowHorizontal = true;
            } else {
                //水平方向无溢出
                overflowHorizontal = false;
            }
            if (zoomChangeListener != null) {
                zoomChangeListener.onZoomChanged(newX, newY, newR, newB);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap detector sees every event before pan handling, so double tap, long press and
        // single tap can fire within the same touch stream.
        gestureDetector.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 手指触点落到屏幕上
            case MotionEvent.ACTION_DOWN:
                Log.e(TAG, "ACTION_DOWN");
                onTouchDown(event);
                break;
            // 有手指离开屏幕，但屏幕还有触点（手指）
            case MotionEvent.ACTION_POINTER_UP:
                Log.e(TAG, "ACTION_POINTER_UP");
                // Lifting any one finger stops both panning and pinch scaling until a new down
                // sets mode 2 again.
                touchMode = 0;
                break;

            // 手指触点在屏幕移动
            case MotionEvent.ACTION_MOVE:
                Log.e(TAG, "ACTION_MOVE");
                onTouchMove(event);
                break;
            // 当屏幕上已经有触点（手指），再有一个手指落下屏幕
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.e(TAG, "ACTION_POINTER_DOWN");
                onPointerDown(event);
                break;

            // 手指触点离开屏幕
            case MotionEvent.ACTION_UP:
                Log.e(TAG, "ACTION_UP");
                touchMode = 0;
                break;
        }
        //同时支持   移动多指缩放;
        return scaleDetector.onTouchEvent(event);
    }


    //自定义缩放4倍
    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Returning false tells the detector the step was not handled, so it keeps
            // accumulating. getScaleFactor therefore grows or shrinks relative to the gesture's
            // start, which is why the previous value is kept in scale.
            if (touchMode == 2) {
                float scaleFactor = detector.getScaleFactor();//获取缩放比率
                Log.i(TAG, "refreshRate3 " + scaleFactor);

                int l = getLeft(); // 当前主布局的左偏移量
                int t = getTop(); // 当前主布局的上偏移量
                int b = getBottom(); // 当前主布局的下偏移量
                int r = getRight(); // 当前主布局的右偏移量


                // Growth example: with originalWidth 1000, scale 1.0 and factor 1.05, scaleW is
                // 100, so each side moves out by 50. scale then becomes 1.05, so the next step
                // adds only the difference.
                if (scaleFactor > scale) {
                    //尺寸变大了
                    int scaleW = (int) (originalWidth * 2 * (scaleFactor - scale));//左右两个边界，所以乘以2
                    int scaleH = (int) (originalHeight * 2 * (scaleFactor - scale));//上下两个边界，所以乘以2
                    Log.i(TAG, "refreshRate 放大 " + scaleW);
                    // 左右边界平分scaleW
                    int newLeft = l - scaleW / 2;
                    int newRight = r + scaleW / 2;
                    int newTop = t - scaleH / 2;
                    int newBottom = b + scaleH / 2;

                    // The four-times cap tests the size as it is before this step is added.
                    if (getWidth() <= originalWidth * 4 && getHeight() <= originalHeight * 4) {
                        applyBounds(newLeft, newTop, newRight, newBottom);
                    }
                    // The new factor is recorded even when the cap blocked growth.
                    scale = scaleFactor;
                } else {
                    int scaleW = (int) (originalWidth * 2 * (scale - scaleFactor));
                    int scaleH = (int) (originalHeight * 2 * (scale - scaleFactor));//上下两个边界，所以乘以2
                    Log.i(TAG, "refreshRate 缩小 " + scaleW);
                    //缩小就是反着来
                    int newLeft = l + scaleW / 2;
                    int newRight = r - scaleW / 2;
                    int newTop = t + scaleH / 2;
                    int newBottom = b - scaleH / 2;

                    // Set when any edge would cross inside the home rectangle and has been clamped
                    // to it.
                    boolean tooSmall = false;

                    if (newLeft >= boundLeft) {
                        newLeft = boundLeft;
                        tooSmall = true;
                    }
                    if (newRight <= boundRight) {
                        newRight = boundRight;
                        tooSmall = true;
                    }
                    if (newTop >= boundTop) {
                        newTop = boundTop;
                        tooSmall = true;
                    }
                    if (newBottom <= boundBottom) {
                        newBottom = boundBottom;
                        tooSmall = true;
                    }
                    // 缩小到原来的大小的时候
                    if ((getWidth() > originalWidth && getHeight() > originalHeight) || !tooSmall) {
                        // Shrinking goes ahead with the clamped edges while the view is still
                        // larger than home on both axes, or when no edge needed clamping.
                        scale = scaleFactor;
                        applyBounds(newLeft, newTop, newRight, newBottom);
                    } else {
                        //缩小后的视图会回到原始的位置和大小
                        scale = 1.0f;
                        //强制回到原始的位置  左，上 右 下
                        applyBounds(boundLeft, boundTop, boundRight, boundBottom);
                        // Reached after snapping back: scale is 1.0 again and the frame equals the
                        // home rectangle.
                        return false;
                    }
                }
            }
            return false;
        }

        // 记录缩放开始时的缩放比率
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Seeds the baseline with the detector's factor at gesture start, so onScale measures
            // change from there.
            scale = detector.getScaleFactor();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i(TAG, "双击屏幕");
            int l = getLeft(); // 当前主布局的左偏移量
            int t = getTop(); // 当前主布局的上偏移量
            int b = getBottom(); // 当前主布局的下偏移量
            int r = getRight(); // 当前主布局的右偏移量
            int width = originalWidth;
            int height = originalHeight;
            // Each double tap grows the view by half the original size on every side. At 1000 wide
            // it goes 2000, 3000, 4000; the next tap would give 5000, above four times, so the
            // view resets to home instead.
            int x = l - width / 2;
            int y = t - height / 2;
            int nr = r + width / 2;
            int nb = b + height / 2;
            if ((nr - x) > originalWidth * 4 || (nb - y) > originalHeight * 4) {
                applyBounds(boundLeft, boundTop, boundRight, boundBottom);
            } else {
                applyBounds(x, y, nr, nb);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            Log.i(TAG, "长按屏幕");
            // A long press returns the view to the home rectangle, cancelling any zoom or pan.
            applyBounds(boundLeft, boundTop, boundRight, boundBottom);
        }

        /**
         * 已经确定是单击事件
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i(TAG, " 单击屏幕");
            if (oneClickListener != null){
                // This fires only once the detector has ruled out a double tap, so a double tap
                // never also reports as a single click.
                oneClickListener.onClick(GestureTextureView.this,e);
            }
            return false;
        }

    }

    /**
     * Receives the new frame, in parent coordinates, after each applied change.
     */
    public interface ZoomChangeListener {

        void onZoomChanged(int left, int top, int right, int bottom);

    }

    /**
     * Receives each confirmed single tap together with this view and the triggering event.
     */
    public interface OneClickListener{
        void onClick(View v, MotionEvent e);
    }


    public void setOneClickListener(OneClickListener oneClickListener) {
        this.oneClickListener = oneClickListener;
    }

    public void setZoomChangeListener(ZoomChangeListener zoomChangeListener) {
        this.zoomChangeListener = zoomChangeListener;
    }
}
