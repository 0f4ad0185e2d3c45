/*
 * Adds pinch-to-zoom and drag-to-pan to a RecyclerView by intercepting touches in
 * dispatchTouchEvent and scaling one child view in place through its scale and pivot properties.
 * On the first handled touch, itemReduction picks the item under the list's centre and takes its
 * last child as the target mOriView. A small state machine in mState then routes events to
 * one-finger panning (0), waiting for a real pinch (1), zooming (2) or ignoring input while a
 * restore animation runs (3). Panning moves the pivot with setSelfPivot and hands the event back
 * to the RecyclerView once the pivot reaches a horizontal edge, so the list can still scroll. None
 * of this happens until initZoom has been called and setCanZoom(true) set.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;

public class ZoomRecycleView extends RecyclerView {

    private String TAG = "ItemZoomRecycleViewTAG";
    private Activity mActivity;
    private float minScale = 1f; // 最小显示比例
    private float maxScale = 8.0f; // 最大显示比例
    /**
     * Target of scaling; chosen by itemReduction and cleared when backToOri's animation ends,
     * after which the next touch picks a target again.
     */
    private View mOriView; // 放大缩小的View

    private int oldWidth = 0; // 保留上次缩放后的宽度
    private int oldHeight = 0; // 保留上次缩放后的高度

    /**
     * Set only once, on the first zoom step, while both are still 0; the scale formula divides by
     * originalWidth, so later targets keep using this first width.
     */
    private int originalWidth = 0; // 原始View的宽度，首次缩放时记录
    private int originalHeight = 0; // 原始View的高度，首次缩放时记录
    /**
     * Kept across events: each zoom step multiplies the distance change by the previous
     * scaleFactor, so zooming speeds up as the view grows.
     */
    private float scaleFactor = 1f; // 比例系数
    private boolean isZoom = false; // 是否放大或缩小
    private boolean isMove = false; // 是否移动
    /**
     * Midpoint of the two fingers on the latest zoom step; the pivot is steered toward it.
     */
    private final PointF mLastCenter = new PointF(); // 两个触点的中心点
    /**
     * Finger distance at the last accepted zoom step; state 1 compares against it to detect a
     * pinch, and state 2 measures each step from it.
     */
    private double mLastDistence; // 两个触点的距离
    private boolean canZoom = false;
    private boolean scrolling = false;
    /**
     * Multiplier on every zoom step, kept between 0.1 and 1 by setZoomRate.
     */
    private float zoomRate = 1f;
    /**
     * Last one-finger position; it is replaced on every move, so pan offsets are per event, not
     * measured from the first touch.
     */
    private double downX = 0;
    private double downY = 0;
    /**
     * 1 after ACTION_DOWN and 0 after ACTION_UP; panning only runs while it is 1.
     */
    private int point_num = 0;
    public ZoomRecycleView(Context context) {
        super(context);
    }

    public ZoomRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置最小比例
     * @param minScale 缩小比例
     */
    private void setMinScale(float minScale) {
        this.minScale = minScale;

    }

    /**
     * 设置最大比例
     * @param maxScale 放大比例
     */
    private void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * 放大缩小初始化
     * @param mActivity 依附的Activity
     * @param minScale 最小缩小比例
     * @param maxScale 最大放大比例
     */
    public void initZoom(Activity mActivity, float minScale, float maxScale) {
        // Until this runs, mActivity stays null and dispatchTouchEvent passes every touch straight
        // to the RecyclerView; the zoom rate is also reset to full speed.
        this.mActivity = mActivity;
        setMinScale(minScale);
        setMaxScale(maxScale);
        setZoomRate(1.0f);
    }

    /**
     * 设置是否可以放大缩小
     * @param canZoom true 允许
     */
    public void setCanZoom(boolean canZoom) {
        this.canZoom = canZoom;
    }

    /**
     * 判断是否正在滑动
     * @param scrolling 如果正在滑动
     */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * 缩放速率
     * @param zoomRate 取值范围0.1到1
     */
    public void setZoomRate(float zoomRate) {
        // Out-of-range values are clamped, not rejected: 1.5 gives 1 and 0.05 gives 0.1.
        if (zoomRate > 1f) {
            this.zoomRate = 1f;
            return;
        }
        if (zoomRate < 0.1f) {
            this.zoomRate = 0.1f;
            return;
        }
        this.zoomRate = zoomRate;
    }

    /**
     * 中心点下的View复位
     */
    public void itemReduction() {
        // The item whose bounds contain the list's centre point is the one zoomed; >> 1 halves the
        // width and height.
        View mView = findChildViewUnder((getWidth() >> 1) , (getHeight() >> 1));
        if (mView == null) {
            return;
        }
        // Items must be ViewGroups for this cast; the target is the item's last child.
        View tempOri = findUnderImageView((ViewGroup) mView);
        if (tempOri != null) {
            // When the centre item has changed, the previous target is snapped back to scale 1
            // with a centred pivot, so an item that scrolled away does not stay zoomed.
            if (mOriView != null && mOriView != tempOri) {
                float tempPivotX = mOriView.getWidth() >> 1;
                float tempPivotY = mOriView.getHeight() >> 1;
                mOriView.setScaleX(1f);
                mOriView.setScaleY(1f);
                mOriView.setPivotX(tempPivotX);
                mOriView.setPivotY(tempPivotY);
            }
            mOriView = tempOri;
        } else {
            return;
        }
        float tempScaleX = mOriView.getScaleX();
        float tempScaleY = mOriView.getScaleY();
        float tempPivotX1 = mOriView.getPivotX();
        float tempPivotY1 = mOriView.getPivotY();
        float tempPivotX2 = (float) (mOriView.getWidth() / 2.0);
        float tempPivotY2 = (float) (mOriView.getHeight() / 2.0);
        // Already at scale 1, so there is nothing to undo and input is accepted again at once
        // (state 0).
        if (tempScaleX == tempScaleY && tempScaleX == 1f) {
            mState = 0;
        } else {
            // State 3 makes dispatchTouchEvent swallow every touch until the animation's end
            // listener sets the state back to 0.
            mState = 3;
            // The animated value runs from 1 to 0 over 200 ms and weights the starting scale and
            // pivot: with a starting scale of 3, a value of 0.5 gives 1 + 2 × 0.5 = 2, and 0 gives
            // scale 1 with the pivot at the view's centre.
            final ValueAnimator backv = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(200);
            backv.addUpdateListener(animation -> {
                float cfraction = (float) animation.getAnimatedValue();
                mOriView.setScaleX(1.0f + (tempScaleX - 1.0f) * cfraction);
                mOriView.setScaleY(1.0f + (tempScaleY - 1.0f) * cfraction);
                mOriView.setPivotX(tempPivotX2 + (tempPivotX1 - tempPivotX2) * cfraction);
                mOriView.setPivotY(tempPivotY2 + (tempPivotY1 - tempPivotY2) * cfraction);
            });
            backv.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    mState = 0;
                }
            });
            backv.start();
        }
    }
    public void backToOri() {
        // Ignored while a restore animation is already running, so a second animator is not
        // started over it.
        if (mState == 3) {
            return;
        }
        if (mOriView == null) {
            return;
        }
        mState = 3;
        // Same 200 ms ease back to scale 1 and a centred pivot as itemReduction, but mOriView is
        // cleared at the end so the next touch reselects the centre item.
        float tempPivotX1 = mOriView.getPivotX();
        float tempPivotY1 = mOriView.getPivotY();
        float tempPivotX2 = (float) (mOriView.getWidth() / 2.0);
        float tempPivotY2 = (float) (mOriView.getHeight() / 2.0);
        float tempScaleX = mOriView.getScaleX();
        float tempScaleY = mOriView.getScaleY();
        final ValueAnimator backv = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(200);
        backv.addUpdateListener(animation -> {
            float cfraction = (float) animation.getAnimatedValue();
            mOriView.setPivotX(tempPivotX2 + (tempPivotX1 - tempPivotX2) * cfraction);
            mOriView.setPivotY(tempPivotY2 + (tempPivotY1 - tempPivotY2) * cfraction);
            mOriView.setScaleX(1.0f + (tempScaleX - 1.0f) * cfraction);
            mOriView.setScaleY(1.0f + (tempScaleY - 1.0f) * cfraction);
        });
        backv.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mOriView = null;
                mState = 0;
            }
        });
        backv.start();
    }

    /**
     * 移动拖拽的View
     * @param deltaX 偏移X向量
     * @param deltaY 偏移Y向量
     * @return 修改结果
     */
    private boolean setSelfPivot(float deltaX, float deltaY) {
         // Edge clamping depends on the sign of each delta; for X, a positive delta moves the
         // pivot right and zero or negative moves it left.
         int[] tempDirection = getOrientation1(deltaX, deltaY);
        // At exactly scale 1 there is nothing to pan; false hands the move to the RecyclerView.
        if (mOriView.getScaleX() == 1f) {
            return false;
        }
        // The finger offset is divided by the scale and then boosted (×2.8 below scale 1.8, ×1.8
        // otherwise): 10 px at scale 2 becomes 10 / 2 × 1.8 = 9 px of pivot movement. Both axes
        // choose their boost from the X scale.
        deltaX = deltaX / mOriView.getScaleX();
        if (mOriView.getScaleX() < 1.8) {
            deltaX = deltaX * 2.8f;
        } else {
            deltaX = deltaX * 1.8f;
        }

        deltaY = deltaY / mOriView.getScaleY();
        if (mOriView.getScaleX() < 1.8) {
            deltaY = deltaY * 2.8f;
        } else {
            deltaY = deltaY * 1.8f;
        }

        float resX = mOriView.getPivotX() + deltaX;
        float resY = mOriView.getPivotY() + deltaY;
        // Only the X axis decides the result: true while the new X pivot stays within 0 and the
        // view's width, false once it has to be clamped to an edge.
        boolean status = true;
        if (tempDirection[0] == 108) {
            if (resX < 0) {
                resX = 0;
                status = false;
            } else {
                status = true;
            }
        } else if (tempDirection[0] == 114) {
            if (resX > mOriView.getWidth()) {
                resX = mOriView.getWidth();
                status = false;
            } else {
                status = true;
            }
        }

        // Y方向只做边界限制，不影响返回结果
        if (tempDirection[1] == 116) {
            if (resY < 0) {
                resY = 0;
            }
        } else if (tempDirection[1] == 98) {
            if (resY > mOriView.getHeight()){
                resY = mOriView.getHeight();
            }
        }
        mOriView.setPivotX(resX);
        mOriView.setPivotY(resY);
        return status;
    }

    private int getOrientation(float deltaX, float deltaY) {
        // The dominant axis wins; equal magnitudes, including no movement, count as vertical.
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            if (deltaX > 0) {
                return 114;
            } else {
                return 108;
            }
        } else {
            if (deltaY > 0) {
                return 98;
            } else {
                return 116;
            }
        }
    }

    /**
     * 0 means idle or one-finger pan, 1 second finger down but no pinch yet, 2 pinch zooming, 3
     * restore animation running with all touches swallowed.
     */
    private int mState;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Zoom handling is skipped unless initZoom has run, zooming is enabled, no scroll is
        // flagged and Reading2ContentActivity.DIANDU is set.
        if (mActivity == null) {
            return super.dispatchTouchEvent(ev);
        }
        if (scrolling || !canZoom) {
            return super.dispatchTouchEvent(ev);
        }
        if (!Reading2ContentActivity.DIANDU) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        // The target is picked lazily on the first handled event; if the centre item has no child,
        // the touch falls through unchanged.
        if (mOriView == null) {
            itemReduction();
        }
        if (mOriView == null) {
            return super.dispatchTouchEvent(ev);
        }
        // Three or more fingers are consumed without effect; when one lifts, a view shrunk below
        // scale 1 is animated back, otherwise input returns to idle.
        if (ev.getPointerCount() > 2) {
            if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
                if (mOriView.getScaleX() < 1f || mOriView.getScaleY() < 1f) {
                    backToOri();
                } else {
                    mState = 0;
                }
            }
            return true;
        }
        if (mState == 0) {
            // Parents are told not to steal the gesture while this view may pan the zoomed item.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (action == MotionEvent.ACTION_DOWN) {
                point_num = 1;
                downX = ev.getX();
                downY = ev.getY();
            } else if (action == MotionEvent.ACTION_UP) {
                point_num = 0;
                downX = 0;
                downY = 0;
                // After a pinch, the remaining finger's moves and final up are swallowed, so the
                // end of the pinch is not read as a pan or a list scroll.
                if (isZoom) {
                    isZoom = false;
                    return true;
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (isZoom) {
                    return true;
                }
                if (point_num == 1) {
                    double moveX = ev.getX();
                    double moveY = ev.getY();
                    // Offsets are previous minus current, so dragging the finger left gives a
                    // positive X offset and moves the pivot right.
                    double offset_x = downX - moveX;
                    double offset_y = downY - moveY;
                    downX = moveX;
                    downY = moveY;
                    // Returning false without calling super keeps the RecyclerView from scrolling
                    // while the pan stays inside the view; the event reaches the list only when
                    // the pivot hits a horizontal edge or the view is not scaled.
                    if (setSelfPivot((float) offset_x, (float) offset_y)) {
                        return false;
                    }
                    int tempDire = getOrientation((float) offset_x, (float) offset_y);
                    // A vertical drag on an unscaled view lets the parent intercept again.
                    if ((tempDire == 116 || tempDire == 98) && mOriView.getScaleX() == 1f ) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return super.dispatchTouchEvent(ev);
                }
            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                //第二指按下
                mState = 1;
            }
        } else if (mState == 1) {
            // Stays in state 1 while at least two fingers remain, unless one of exactly two is
            // being lifted or the gesture is cancelled; any other event drops back to state 0.
            int pointerCount = ev.getPointerCount();
            if (pointerCount > 1 && (pointerCount != 2 || (action != MotionEvent.ACTION_POINTER_UP && action != MotionEvent.ACTION_CANCEL))) {
                if (action == MotionEvent.ACTION_MOVE) {
                    if (mOriView != null) {
                        float ax = ev.getX(0);
                        float ay = ev.getY(0);
                        float bx = ev.getX(1);
                        float by = ev.getY(1);
                        double nowDistence = getDistence(ax, ay, bx, by);
                        double mOffset = Math.abs(nowDistence - mLastDistence);
                        // A change of at least 10 px in finger distance from mLastDistence counts
                        // as a pinch; smaller jitter is ignored but still consumed.
                        if (mOffset >= 10) {
                            //要进行缩放了
                            mLastDistence = getDistence(ax, ay, bx, by);
                            mState = 2;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                return true;
            }
            mState = 0;
            return true;
        } else if (mState == 2) {
            //缩放
            if (ev.getPointerCount() == 2 && action == MotionEvent.ACTION_POINTER_UP) {
                if (mOriView.getScaleX() < 1f || mOriView.getScaleY() < 1f) {
                    backToOri();
                } else {
                    mState = 0;
                }
                if (oldWidth == 0 && oldHeight == 0) {
                    oldWidth = originalWidth;
                    oldHeight = originalHeight;
                }
                return true;
            }
            // Marks the gesture as a pinch so that state 0 swallows the remaining finger's events.
            isZoom = true;
            try {
                float ax = ev.getX(0);
                float ay = ev.getY(0);
                float bx = ev.getX(1);
                float by = ev.getY(1);
                double nowDistence = getDistence(ax, ay, bx, by);
                if (originalWidth == 0 && originalHeight == 0) {
                    originalWidth = mOriView.getWidth();
                    originalHeight = mOriView.getHeight();
                }
                // Each step adds the change in distance, relative to the original width and scaled
                // by the previous factor, zoomRate and 1.5: from scale 1 with scaleFactor 1, a 100
                // px spread on a 500 px wide view gives 1 + 100 / 500 × 1 × 1 × 1.5 = 1.3.
                scaleFactor = (float) (mOriView.getScaleX() + (nowDistence - mLastDistence) / originalWidth * scaleFactor * zoomRate * 1.5);
                // Results below 0.8 are raised to 0.8; results above maxScale skip the whole
                // update, so the view stays at its last scale.
                if (scaleFactor < 0.8) {
                    scaleFactor = 0.8f;
                }
                if (0.8 <= scaleFactor && scaleFactor <= maxScale) {
                    mLastCenter.x = (ax + bx) * 0.5f;
                    mLastCenter.y = (ay + by) * 0.5f;
                    // When pinching in below minScale, the pivot jumps to the finger midpoint so
                    // the view shrinks toward the fingers.
                    if (nowDistence - mLastDistence < 0 && minScale > scaleFactor) {
                        mOriView.setPivotX(mLastCenter.x);
                        mOriView.setPivotY(mLastCenter.y);
                    } else {
                        if (nowDistence - mLastDistence > 0) {
                            // While spreading, the pivot moves part of the way toward the finger
                            // midpoint: pivot 200, midpoint 400 and scale 2 give 200 + (400 − 200)
                            // / 2 = 300. Pinching in above minScale leaves the pivot alone.
                            float resX = mOriView.getPivotX() + ((float) ((mLastCenter.x - mOriView.getPivotX()) / scaleFactor));
                            float resY = mOriView.getPivotY() + ((float) ((mLastCenter.y - mOriView.getPivotY()) / scaleFactor));
                            mOriView.setPivotX(resX);
                            mOriView.setPivotY(resY);
                        }
                    }
                    mLastDistence = nowDistence;
                    oldWidth = (int) scaleFactor * originalWidth;
                    oldHeight = (int) scaleFactor * originalHeight;
                    mOriView.setScaleX(scaleFactor);
                    mOriView.setScaleY(scaleFactor);
                }
            } catch (IllegalArgumentException e) {
                // If reading the two pointers throws, the zoom is abandoned and the view is
                // animated back to its original size.
                mState = 0;
                backToOri();
                e.printStackTrace();
            }
            return true;
        } else if (mState == 3) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private View findUnderImageView(ViewGroup mViewGroup) {
        View mFound = null;
        int len = mViewGroup.getChildCount();
        // Walks from the end; getChildAt returns null for the out-of-range first index, so the
        // result is the last child, or null when there are no children.
        for (int i = len; i >= 0; i--) {
            View testView = mViewGroup.getChildAt(i);
            if (testView != null) {
                mFound = testView;
                break;
            }
        }
        return mFound;
    }

    private View findUnderImageView(ViewGroup mViewGroup, int filter) {
        View mFound = null;
        int len = mViewGroup.getChildCount();
        for (int i = len; i >= 0; i--) {
            View testView = mViewGroup.getChildAt(i);
            if (testView != null) {
                if (testView.getId() == filter) {
                    mFound = testView;
                    break;
                }
            }
            if (testView instanceof ViewGroup) {
                mFound = findUnderImageView((ViewGroup) testView);
                if (mFound != null) {
                    break;
                }
            }
        }
        return mFound;
    }

    /**
     * 计算两点之间的距离
     * @param ax 第一个点的X坐标
     * @param ay 第一个点的Y坐标
     * @param bx 第二个点的X坐标
     * @param by 第二个点的Y坐标
     * @return 两点之间的距离
     */
    private double getDistence(float ax, float ay, float bx, float by) {
        float x = Math.abs(ax - bx);
        float y = Math.abs(ay - by);
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 获取两点的中点
     * @param ax 第一个点的X坐标
     * @param ay 第一个点的Y坐标
     * @param bx 第二个点的X坐标
     * @param by 第二个点的Y坐标
     * @return 两点的中点
     */
    private float[] getCorePoint(float ax, float ay, float bx, float by) {
        float x = (ax + bx) / 2;
        float y = (ay + by) / 2;
        return new float[]{x, y};
    }

    /**
     * 获得两点滑动的方向
     * @param dx X坐标的偏移值
     * @param dy Y坐标的偏移值
     * @return 第一个值是X轴方向，114为正方向，108为负方向；第二个值是Y轴方向，98为正方向，116为负方向
     */
    private int[] getOrientation1(float dx, float dy) {
        int[] result = new int[2];
        // Unlike getOrientation, each axis is classified on its own, and zero counts as the
        // negative direction.
        if (dx > 0) {
            result[0] = 114;
        } else {
            result[0] = 108;
        }
        if (dy > 0) {
            result[1] = 98;
        } else {
            result[1] = 116;
        }
        return result;
    }

}
