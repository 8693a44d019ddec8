/*
 * Draws a vertical seek bar: a line down the centre of the padded area plus a round thumb with a
 * larger shadow halo, whose height stands for a value from 0 at the bottom to 1 at the top.
 * onMeasure sets the bounds rectangle from the padding, and updateThumbPosition maps the value
 * into it. Touch events go through onTouchEvent to the pointer handlers, which turn the tracked
 * finger's y into the value, tell the listener and redraw. Each press and release animates
 * mPressedState toward 1 or 0 through the "pressedState" property, which grows or shrinks the halo
 * between its normal and pressed radii.
 */
package com.galnoria.bassbooster.bassboost.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.galnoria.bassbooster.bassboostcomponent.library.utils.Views;
import com.nineoldandroids.animation.ObjectAnimator;

public class SeekBar extends View {

    //region Constants

    protected static final float DEFAULT_BAR_WIDTH = 1.0f;
    /**
     * Radii and bar width are in dip and are converted to pixels for the display in initView.
     */
    protected static final float DEFAULT_THUMB_RADIUS = 7.0f;
    protected static final float DEFAULT_THUMB_SHADOW_RADIUS = 17.0f;
    /**
     * Besides sizing the pressed halo, this radius is the half-width of the touch zone tested in
     * intersect.
     */
    protected static final float DEFAULT_THUMB_SHADOW_RADIUS_PRESSED = 25.0f;
    protected static final float DEFAULT_VALUE = 0.5f;
    protected static final int DEFAULT_BAR_COLOR = 0xFF_6E_6E_6E;
    protected static final int DEFAULT_THUMB_COLOR = 0xFF_6E_6E_6E;
    /**
     * Same colour as the thumb but with a lower alpha, so the halo shows as a translucent ring
     * around it.
     */
    protected static final int DEFAULT_THUMB_SHADOW_COLOR = 0x60_6E_6E_6E;

    /**
     * ObjectAnimator finds setPressedState through this name, so renaming that method stops the
     * halo animation.
     */
    protected static final String PROPERTY_NAME_PRESSED_STATE = "pressedState";

    //endregion

    //region Listener

    public interface OnSeekBarValueChangeListener {

        /**
         * Called only for touch-driven changes; setValue does not call it.
         */
        void onSeekBarValueChanged(SeekBar that, float value);
    }

    //endregion

    //region Fields

    protected Paint mBarPaint;
    protected float mBarWidth;
    protected int mBarColor;

    protected Paint mThumbPaint;
    protected float mThumbRadius;
    protected int mThumbColor;

    protected Paint mThumbShadowPaint;
    protected float mThumbShadowRadius;
    protected float mThumbShadowRadiusPressed;
    protected int mThumbShadowColor;

    /**
     * Padded content area, set in onMeasure; all value and hit-test maths is done relative to it.
     */
    protected RectF mBounds;
    protected PointF mThumbCenter;
    /**
     * Touch input keeps this within 0 to 1, but setValue stores whatever it is given.
     */
    protected float mValue;

    /**
     * Id of the one pointer being tracked, or Views.INVALID_POINTER_ID when no finger holds the
     * thumb.
     */
    protected int mPointerId;
    protected OnSeekBarValueChangeListener mListener;

    /**
     * Animated blend factor from 0 (released) to 1 (pressed) for the halo radius.
     */
    protected float mPressedState;
    /**
     * Flipped on every toggle, so press and release calls must stay paired or the halo ends up in
     * the wrong state.
     */
    protected boolean mIsPressed;
    protected ObjectAnimator mPressedStateAnimator;

    //endregion

    //region Constructors

    public SeekBar(Context context) {
        super(context);
        initView(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    //endregion

    //region Drawing

    private void drawBar(Canvas canvas) {
        canvas.drawLine(
                mBounds.centerX(), mBounds.top,
                mBounds.centerX(), mBounds.bottom,
                mBarPaint
        );
    }

    private void drawThumb(Canvas canvas) {
        // Halo radius runs linearly from the normal to the pressed radius; with the defaults of 17
        // and 25 dip and mPressedState 0.5 it is 21 dip.
        canvas.drawCircle(
                mThumbCenter.x, mThumbCenter.y,
                mThumbShadowRadius + mPressedState * (mThumbShadowRadiusPressed - mThumbShadowRadius),
                mThumbShadowPaint
        );

        canvas.drawCircle(
                mThumbCenter.x, mThumbCenter.y,
                mThumbRadius,
                mThumbPaint
        );
    }

    //endregion

    //region Value

    protected void extractValue(MotionEvent event, int pointerIndex) {
        // The value is the distance up from the bottom as a share of the height. With bounds top 0
        // and bottom 200, y = 50 gives (200 - 50) / 200 = 0.75; a y below the bottom clamps to 0
        // and one above the top clamps to 1.
        mValue = Math.min(1.0f, Math.max(0.0f, (mBounds.bottom - event.getY(pointerIndex)) / mBounds.height()));
        if (mListener != null) {
            mListener.onSeekBarValueChanged(this, mValue);
        }
    }

    public float getValue() {
        return mValue;
    }

    protected boolean handlePointerDown(MotionEvent event) {
        boolean result = false;

        // Only one pointer is tracked at a time, and INVALID_POINTER_ID means none. A second finger is ignored
        // while the first is held.
        if (mPointerId == Views.INVALID_POINTER_ID && intersect(event)) {
            int actionIndex = event.getActionIndex();

            // Guards the index before reading pointer data from it.
            if (actionIndex < event.getPointerCount()) {
                mPointerId = event.getPointerId(actionIndex);
                // Value first, then thumb position from it, then redraw, so the frame shows the
                // new value at once.
                extractValue(event, actionIndex);
                updateThumbPosition();
                invalidate();
                // Starts the halo growing; handlePointerUp makes the matching toggle back.
                togglePressedState();
                result = true;
            }
        }

        return result;
    }

    protected boolean handlePointerMove(MotionEvent event) {
        boolean result = false;

        // A move reports every pointer, so the tracked one is looked up by its id.
        int pointerIndex = event.findPointerIndex(mPointerId);

        if (pointerIndex >= 0 && pointerIndex < event.getPointerCount()) {
            if (event.getPointerId(pointerIndex) == mPointerId) {
                extractValue(event, pointerIndex);
                updateThumbPosition();
                invalidate();
                result = true;
            }
        }

        return result;
    }

    protected boolean handlePointerUp(MotionEvent event) {
        boolean result = false;
        int actionIndex = event.getActionIndex();
        // A cancel ends the whole gesture, whichever pointer is tracked.
        if ((event.getActionMasked() == MotionEvent.ACTION_CANCEL && mPointerId != Views.INVALID_POINTER_ID)
                || event.getPointerId(actionIndex) == mPointerId) {
            // Clearing the id lets the next down event start a new drag.
            mPointerId = Views.INVALID_POINTER_ID;
            result = true;
            togglePressedState();
        }
        return result;
    }

    //endregion

    //region View

    protected void initView(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        mBarWidth = Views.dipToPx(metrics, DEFAULT_BAR_WIDTH);
        mBarColor = DEFAULT_BAR_COLOR;
        mBarPaint = new Paint();
        mBarPaint.setColor(mBarColor);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(mBarWidth);

        mThumbRadius = Views.dipToPx(metrics, DEFAULT_THUMB_RADIUS);
        mThumbColor = DEFAULT_THUMB_COLOR;
        mThumbPaint = new Paint();
        mThumbPaint.setColor(mThumbColor);
        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setAntiAlias(true);

        mThumbShadowRadius = Views.dipToPx(metrics, DEFAULT_THUMB_SHADOW_RADIUS);
        mThumbShadowRadiusPressed = Views.dipToPx(metrics, DEFAULT_THUMB_SHADOW_RADIUS_PRESSED);
        mThumbShadowColor = DEFAULT_THUMB_SHADOW_COLOR;
        mThumbShadowPaint = new Paint();
        mThumbShadowPaint.setColor(mThumbShadowColor);
        mThumbShadowPaint.setStyle(Paint.Style.FILL);
        mThumbShadowPaint.setAntiAlias(true);

        mBounds = new RectF(0, 0, 0, 0);
        mThumbCenter = new PointF(0, 0);
        mValue = DEFAULT_VALUE;

        mPointerId = Views.INVALID_POINTER_ID;

        mIsPressed = false;
        mPressedState = 0.0f;
        // Made with a single value; togglePressedState sets the real start and end before each
        // run.
        mPressedStateAnimator = ObjectAnimator.ofFloat(this, PROPERTY_NAME_PRESSED_STATE, 0.0f);
    }

    protected boolean intersect(MotionEvent event) {
        int actionIndex = event.getActionIndex();

        if (actionIndex < event.getPointerCount()) {
            float x = event.getX(actionIndex);
            float y = event.getY(actionIndex);

            // Accepts a touch anywhere along the bar's height inside a strip as wide as the
            // pressed halo around the bar's centre, so tapping off the thumb jumps the value
            // there.
            return (x > mThumbCenter.x - mThumbShadowRadiusPressed) &&
                    (x < mThumbCenter.x + mThumbShadowRadiusPressed) &&
                    (y > mBounds.top) &&
                    (y < mBounds.bottom);
        }

        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBar(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Bounds exclude padding, so the bar and the value range only cover the content area.
        mBounds.set(paddingLeft, paddingTop, measuredWidth - paddingRight, measuredHeight - paddingBottom);

        // The thumb y depends on the bounds height, so it must be placed again after every
        // measure.
        updateThumbPosition();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Actions not listed below return false, so the view does not claim them.
        boolean result = false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                result = handlePointerDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                result = handlePointerMove(event);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                result = handlePointerUp(event);
                break;
        }

        return result;
    }

    public void setOnSeekBarListener(OnSeekBarValueChangeListener listener) {
        mListener = listener;
    }

    /**
     * Reached through the animator on each frame; invalidate redraws the halo at the new radius.
     */
    protected void setPressedState(float pressedState) {
        mPressedState = pressedState;
        invalidate();
    }

    public void setValue(float value) {
        // Not clamped and no listener call, unlike values from touch.
        mValue = value;
        updateThumbPosition();
        invalidate();
    }

    protected void togglePressedState() {
        // Stops a running animation so the next one starts from the current mPressedState, so a
        // quick tap reverses smoothly without a jump.
        mPressedStateAnimator.cancel();

        mIsPressed = !mIsPressed;

        if (mIsPressed) {
            mPressedStateAnimator.setFloatValues(mPressedState, 1.0f);
        } else {
            mPressedStateAnimator.setFloatValues(mPressedState, 0.0f);
        }

        mPressedStateAnimator.start();
    }

    protected void updateThumbPosition() {
        mThumbCenter.x = mBounds.centerX();
        // Inverse of extractValue: with bounds 0 to 200 and value 0.75, y = 200 - 200 * 0.75 = 50.
        mThumbCenter.y = mBounds.bottom - mBounds.height() * mValue;
    }

    //endregion
}
