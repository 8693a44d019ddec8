/*
 * Draws a circular dashed progress ring with an outer indicator circle, dots, four numeric labels
 * and a rectangular thumb, and lets the user drag around the ring to set a level between 0 and 1.
 * Every constructor runs initView, which reads XML attributes into the fields before building the
 * paints from them. onMeasure then lays out the two concentric squares, the dash pattern and the
 * touch radius, and onDraw and the touch code depend on these. The drawn angle and the alpha are
 * scaled by mEnabledProgress, so the enabled state can fade and sweep the ring in. Touches pass
 * through isInsideSlider and onSlide into setLevel, which notifies the listener, and the level and
 * enabled flag are saved in a Bundle.
 */
package com.galnoria.bassbooster.bassboostcomponent.library.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboostcomponent.library.utils.Views;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class CircularProgressBar extends View {

    /**
     * Bundle key for the superclass state, which is nested inside this view's own Bundle.
     */
    private static final String KEY_BUNDLE_SAVED_STATE = "CircularProgressBar.Bundle.SAVED_STATE";

    private static final String KEY_BUNDLE_SAVE_ENABLED = "CircularProgressBar.Bundle.SAVE_ENABLED";
    private static final String KEY_BUNDLE_SAVE_LEVEL = "CircularProgressBar.Bundle.SAVE_LEVEL";

    /**
     * Animated property name, matching the getEnabledAnimation and setEnabledAnimation methods
     * below.
     */
    private static final String ENABLE_ANIMATION_PROPERTY_NAME = "enabledAnimation";

    private static final float CIRCLE_DEGREES = 360.f;
    /**
     * Android arcs start at three o'clock, so subtracting 90 degrees puts level 0 at twelve
     * o'clock.
     */
    private static final float CIRCLE_DEGREES_SHIFT = 90.f;

    /**
     * Level in the range 0..1; setLevel rejects values outside it.
     */
    private float mLevel = 0.5f;
    private Paint mPaintLevelBarActive;
    private Paint mPaintLevelBarInactive;
    private Paint mPaintLevelBarIndicator;
    private int mWidthStrokeProgressBar = 15;
    /**
     * Number of dash sections around the ring; a float so that angle and length divisions stay
     * fractional.
     */
    private float mNbSection = 48.f;
    /**
     * Fraction of each section left empty as the gap between dashes.
     */
    private float mPercentageSpace = .20f;
    private int mProgressBarActiveColor = Color.WHITE;
    private int mProgressBarInactiveColor = Color.parseColor("#000000");

    private RectF mMainRect;
    private RectF mProgressBarRect;
    private RectF mIndicatorBarRect;
    private Path mActivePath;
    private Path mInactivePath;
    private PathEffect mDashPathEffect;

    private Paint mPaintTextIndicatorActive;
    private Paint mPaintTextIndicatorInactive;
    private Paint mPaintBackground;
    /**
     * Pixel gap between the outer indicator circle and the progress ring; onMeasure subtracts it
     * on both sides.
     */
    private int mGapIndicator = 30;
    /**
     * The default is in sp and is converted to pixels in extractAttrs; it is also the radius of
     * the disc behind each label.
     */
    private int mTextSizeIndicator = 8;
    private int mWidthStrokeIndicatorCircle = 1;
    private float mSizeIndicatorPositionCircle = 3.f;
    private int mIndicatorCircleColor = Color.GRAY;
    /**
     * The initializer reads the default active color, but extractAttrs later defaults this to
     * whatever active color was read from XML.
     */
    private int mIndicatorTextActiveColor = mProgressBarActiveColor;
    private int mIndicatorTextInactiveColor = Color.GRAY;
    private int mCurrentBackgroundColor = Color.WHITE;

    private OnChangeLevelListener mOnChangeLevelListener;

    private Paint mPaintThumb;
    private RectF mRectThumb;
    private Path mThumbPath;
    private int mHeightThumb = 30;
    private int mWidthThumb = 9;
    private int mThumbColor = mProgressBarActiveColor;
    /**
     * Share of the outer indicator circle's radius that accepts touches; 1.0 means the whole
     * circle.
     */
    private float mTouchAreaPercentRadius = 1.0f;
    /**
     * Set in onMeasure; while it is still 0 the strict comparison in isInsideSlider rejects every
     * touch.
     */
    private float mTouchAreaProgressRadius;

    /**
     * Runs from 0 to 1; it scales both the drawn level angle and the view's alpha.
     */
    protected float mEnabledProgress;
    protected ObjectAnimator mEnabledAnimator;

    /**
     * onProgressChanged fires on every setLevel call, including programmatic ones that pass
     * fromUser as false.
     */
    public interface OnChangeLevelListener {

        /**
         * Notification that the progress level has changed. Clients can use the
         * fromUser parameter to distinguish user-initiated changes from those
         * that occurred programmatically.
         *
         * @param seekArc  The progress bar whose level has changed
         * @param level    The current progress level, in the range 0..1.
         * @param fromUser True if the progress change was initiated by the user.
         */
        void onProgressChanged(CircularProgressBar seekArc, float level, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         *
         * @param seekArc The progress bar in which the touch gesture began
         */
        void onStartTrackingTouch(CircularProgressBar seekArc, float currentLevel);

        /**
         * Notification that the user has finished a touch gesture.
         *
         * @param seekArc The progress bar in which the touch gesture began
         */
        void onStopTrackingTouch(CircularProgressBar seekArc, float currentLevel);
    }

    public CircularProgressBar(Context context) {
        super(context);

        // The single-argument constructor passes null attributes, so only defaults apply in
        // extractAttrs.
        initView(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context, attrs);
    }

    private void drawActiveArc(Canvas canvas, float startAngle, float sweepAngle) {
        drawArc(canvas, startAngle, sweepAngle, mActivePath, mPaintLevelBarActive);
    }

    private void drawArc(Canvas canvas, float startAngle, float sweepAngle,
                         Path path, Paint paint) {
        // The shared path is reset first so arcs from earlier frames do not build up; the dash
        // effect turns the stroke into sections.
        path.reset();
        path.addArc(mProgressBarRect, startAngle, sweepAngle);
        paint.setPathEffect(mDashPathEffect);
        canvas.drawPath(path, paint);
    }

    private void drawInactiveArc(Canvas canvas, float startAngle, float sweepAngle) {
        drawArc(canvas, startAngle, sweepAngle, mInactivePath, mPaintLevelBarInactive);
    }

    /**
     * Draws a big circle with several smaller circles on it as indicators (texts, dots).
     */
    private void drawIndicatorCircle(Canvas canvas, float curLevelPosAngle) {
        // Four labels with values 0, 25, 50 and 75, and a dot every 30 degrees.
        int numberIndicatorPosition = 4;
        int stepIndicatorPosition = 25;
        int stepIndicatorCircle = 30;

        // Big Circle
        canvas.drawCircle(mIndicatorBarRect.centerX(), mIndicatorBarRect.centerY(), mIndicatorBarRect.width() / 2, mPaintLevelBarIndicator);
        // Indicator Circle
        for (int i = 1; i * stepIndicatorCircle < CIRCLE_DEGREES; i++) {
            float radius = mIndicatorBarRect.width() / 2;
            float t = i * stepIndicatorCircle;
            // t runs from 30 to 330; skipping 90, 180 and 270 leaves the label positions free, so
            // 8 dots are drawn (0 is never reached because i starts at 1).
            if (t == CIRCLE_DEGREES_SHIFT || t == CIRCLE_DEGREES_SHIFT * 2 || t == CIRCLE_DEGREES_SHIFT * 3) {
                continue;
            }
            // Angles grow clockwise on screen because y points down; t = 30 gives -60 degrees, a
            // point upper right of the centre.
            float angle = (float) Math.toRadians(t - CIRCLE_DEGREES_SHIFT);
            float x = mIndicatorBarRect.centerX() + (float) Math.cos(angle) * radius;
            float y = mIndicatorBarRect.centerY() + (float) Math.sin(angle) * radius;
            // A background-colored disc hides the big circle's stroke, and a half-size dot in the
            // level color is drawn on top.
            canvas.drawCircle(x, y, mSizeIndicatorPositionCircle, mPaintBackground);
            // A dot is active once the level angle passes it; at level 0.25 (90 degrees) the dots
            // at 30 and 60 are active.
            Paint paint = curLevelPosAngle > t ? mPaintTextIndicatorActive : mPaintTextIndicatorInactive;
            canvas.drawCircle(x, y, mSizeIndicatorPositionCircle / 2, paint);
        }
        // Indicator text
        int indicatorValue = 0;
        // indicatorValue / stepIndicatorPosition is integer division giving the label index, so
        // label 50 maps to 2 * 90 = 180 degrees.
        Paint paint = curLevelPosAngle > (indicatorValue / stepIndicatorPosition * (CIRCLE_DEGREES / numberIndicatorPosition)) ?
                mPaintTextIndicatorActive : mPaintTextIndicatorInactive;
        // Labels go clockwise at the top, right, bottom and left of the outer circle.
        drawTextIndicator(canvas, mIndicatorBarRect.centerX(), mIndicatorBarRect.top, String.valueOf(indicatorValue), paint);
        indicatorValue += stepIndicatorPosition;
        paint = curLevelPosAngle > (indicatorValue / stepIndicatorPosition * (CIRCLE_DEGREES / numberIndicatorPosition)) ?
                mPaintTextIndicatorActive : mPaintTextIndicatorInactive;
        drawTextIndicator(canvas, mIndicatorBarRect.right, mIndicatorBarRect.centerY(), String.valueOf(indicatorValue), paint);
        indicatorValue += stepIndicatorPosition;
        paint = curLevelPosAngle > (indicatorValue / stepIndicatorPosition * (CIRCLE_DEGREES / numberIndicatorPosition)) ?
                mPaintTextIndicatorActive : mPaintTextIndicatorInactive;
        drawTextIndicator(canvas, mIndicatorBarRect.centerX(), mIndicatorBarRect.bottom, String.valueOf(indicatorValue), paint);
        indicatorValue += stepIndicatorPosition;
        paint = curLevelPosAngle > (indicatorValue / stepIndicatorPosition * (CIRCLE_DEGREES / numberIndicatorPosition)) ?
                mPaintTextIndicatorActive : mPaintTextIndicatorInactive;
        drawTextIndicator(canvas, mIndicatorBarRect.left, mIndicatorBarRect.centerY(), String.valueOf(indicatorValue), paint);
    }

    private void drawTextIndicator(Canvas canvas, float x, float y, String text, Paint paint) {
        // The disc clears the circle stroke behind the label; text is centered horizontally by the
        // paint's CENTER alignment.
        canvas.drawCircle(x, y, mTextSizeIndicator, mPaintBackground);
        // drawText positions by baseline, so shifting down by 0.4 of the text size roughly centers
        // the digits vertically.
        canvas.drawText(text, x, y + mTextSizeIndicator * .4f, paint);
    }

    private void drawThumb(Canvas canvas, float curLevelPosAngle) {
        // Point on the progress ring at the level angle, measured clockwise from the top.
        float radius = mProgressBarRect.width() / 2;
        float angle = (float) Math.toRadians(curLevelPosAngle - CIRCLE_DEGREES_SHIFT);
        float eCenterX = (float) (mProgressBarRect.centerX() + radius * Math.cos(angle));
        float eCenterY = (float) (mProgressBarRect.centerY() + radius * Math.sin(angle));
        // The rectangle is built as if the thumb sat at the top: it reaches mHeightThumb outward
        // and half a stroke inward; integer division makes the default width 9 into half-widths of
        // 4.
        mRectThumb.set(eCenterX - (mWidthThumb / 2), eCenterY - mHeightThumb, eCenterX + (mWidthThumb / 2), eCenterY + (mWidthStrokeProgressBar / 2));
        mThumbPath.reset();
        mThumbPath.addRect(mRectThumb, Path.Direction.CCW);

        Matrix matrix = new Matrix();
        matrix.mapRect(mRectThumb, mRectThumb);
        // Rotating about the ring point by the level angle keeps the thumb pointing away from the
        // centre wherever it sits.
        matrix.preRotate(curLevelPosAngle, eCenterX, eCenterY);

        mThumbPath.transform(matrix);
        canvas.drawPath(mThumbPath, mPaintThumb);
    }

    private float getEnabledAnimation() {
        return mEnabledProgress;
    }

    private void onStartTrackingTouch() {
        if (mOnChangeLevelListener != null) {
            mOnChangeLevelListener.onStartTrackingTouch(this, mLevel);
        }
    }

    private void onStopTrackingTouch() {
        if (mOnChangeLevelListener != null) {
            mOnChangeLevelListener.onStopTrackingTouch(this, mLevel);
        }
    }

    /**
     * Stores the progress, sets alpha through ViewHelper and redraws so onDraw re-scales the
     * sweep.
     */
    private void setEnabledAnimation(float enabledProgress) {
        mEnabledProgress = enabledProgress;

        ViewHelper.setAlpha(this, enabledProgress);
        invalidate();
    }

    private void setLevel(float level, boolean fromUser) {
        // Touch callers clamp before calling, so this only fires for programmatic values outside
        // 0..1.
        if (level < 0.f || level > 1.f) {
            throw new IllegalArgumentException("Level range must be between 0 and 1 (found : " + level + ")");
        }
        mLevel = level;
        // The listener is notified even when the level did not change.
        if (mOnChangeLevelListener != null) {
            mOnChangeLevelListener.onProgressChanged(this, mLevel, fromUser);
        }
        invalidate();
    }

    protected void extractAttrs(Context context, DisplayMetrics dm, AttributeSet attrs) {
        // Current field values serve as defaults, so anything absent from the XML keeps its
        // initializer value.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, 0, 0);
        try {
            mLevel = a.getFloat(R.styleable.CircularProgressBar_level, mLevel);
            mWidthStrokeProgressBar = a.getDimensionPixelSize(R.styleable.CircularProgressBar_widthStrokeProgressBar, mWidthStrokeProgressBar);
            // getInteger returns an int, which is widened back into the float field.
            mNbSection = a.getInteger(R.styleable.CircularProgressBar_nbSection, (int) mNbSection);
            mPercentageSpace = a.getFloat(R.styleable.CircularProgressBar_percentageSpace, mPercentageSpace);
            mProgressBarActiveColor = a.getColor(R.styleable.CircularProgressBar_progressBarActiveColor, mProgressBarActiveColor);
            mProgressBarInactiveColor = a.getColor(R.styleable.CircularProgressBar_progressBarInactiveColor, mProgressBarInactiveColor);
            mGapIndicator = a.getDimensionPixelSize(R.styleable.CircularProgressBar_gapIndicator, mGapIndicator);
            // Only text size and dot size get sp or dip conversion of their defaults; stroke
            // widths, gap and thumb sizes default to raw pixels.
            mTextSizeIndicator = a.getDimensionPixelSize(R.styleable.CircularProgressBar_textSizeIndicator, (int) Views.spToPx(dm, mTextSizeIndicator));
            mSizeIndicatorPositionCircle = a.getDimensionPixelSize(R.styleable.CircularProgressBar_sizeIndicatorPositionCircle, Views.dipToPx(dm, mSizeIndicatorPositionCircle));
            mWidthStrokeIndicatorCircle = a.getDimensionPixelSize(R.styleable.CircularProgressBar_widthStrokeIndicatorCircle, mWidthStrokeIndicatorCircle);
            mIndicatorCircleColor = a.getColor(R.styleable.CircularProgressBar_indicatorCircleColor, mIndicatorCircleColor);
            // Defaults to the active color read on the earlier line rather than to this field's
            // own initial value; thumbColor does the same.
            mIndicatorTextActiveColor = a.getColor(R.styleable.CircularProgressBar_indicatorTextActiveColor, mProgressBarActiveColor);
            mIndicatorTextInactiveColor = a.getColor(R.styleable.CircularProgressBar_indicatorTextInactiveColor, mIndicatorTextInactiveColor);
            mCurrentBackgroundColor = a.getColor(R.styleable.CircularProgressBar_currentBackgroundColor, mCurrentBackgroundColor);
            mHeightThumb = a.getDimensionPixelSize(R.styleable.CircularProgressBar_heightThumb, mHeightThumb);
            mWidthThumb = a.getDimensionPixelSize(R.styleable.CircularProgressBar_widthThumb, mWidthThumb);
            mThumbColor = a.getColor(R.styleable.CircularProgressBar_thumbColor, mProgressBarActiveColor);
            mTouchAreaPercentRadius = a.getFloat(R.styleable.CircularProgressBar_touchAreaPercentRadius, mTouchAreaPercentRadius);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }
    }

    public int getCurrentBackgroundColor() {
        return mCurrentBackgroundColor;
    }

    public int getIndicatorCircleColor() {
        return mIndicatorCircleColor;
    }

    public int getIndicatorTextActiveColor() {
        return mIndicatorTextActiveColor;
    }

    public int getIndicatorTextInactiveColor() {
        return mIndicatorTextInactiveColor;
    }

    public float getLevel() {
        return mLevel;
    }

    public int getProgressBarActiveColor() {
        return mProgressBarActiveColor;
    }

    public int getProgressBarInactiveColor() {
        return mProgressBarInactiveColor;
    }

    public int getThumbColor() {
        return mThumbColor;
    }

    protected void initView(Context context, AttributeSet attrs) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // Attributes must be read before the paints below, since the paints copy field values.
        extractAttrs(context, displayMetrics, attrs);

        // The view starts disabled with alpha 0 until setEnabled or setEnabledWithAnimation is
        // called.
        setEnabled(false);
        // Created with only a target of 0; setEnabledWithAnimation replaces the target before each
        // start.
        mEnabledAnimator = ObjectAnimator.ofFloat(this, ENABLE_ANIMATION_PROPERTY_NAME, 0);
        mEnabledProgress = 0f;

        mMainRect = new RectF();
        mProgressBarRect = new RectF();
        mRectThumb = new RectF();
        mIndicatorBarRect = new RectF();
        mActivePath = new Path();
        mInactivePath = new Path();
        mThumbPath = new Path();
        mPaintLevelBarActive = new Paint();
        mPaintLevelBarActive.setStyle(Paint.Style.STROKE);
        mPaintLevelBarActive.setStrokeWidth(mWidthStrokeProgressBar);
        mPaintLevelBarActive.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaintLevelBarActive.setColor(mProgressBarActiveColor);
        // The copy shares stroke style, width and anti-aliasing, and only the color differs.
        mPaintLevelBarInactive = new Paint(mPaintLevelBarActive);
        mPaintLevelBarInactive.setColor(mProgressBarInactiveColor);
        mPaintLevelBarIndicator = new Paint();
        mPaintLevelBarIndicator.setStyle(Paint.Style.STROKE);
        mPaintLevelBarIndicator.setStrokeWidth(mWidthStrokeIndicatorCircle);
        mPaintLevelBarIndicator.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaintLevelBarIndicator.setColor(mIndicatorCircleColor);
        mPaintTextIndicatorActive = new Paint();
        mPaintTextIndicatorActive.setTextSize(mTextSizeIndicator);
        mPaintTextIndicatorActive.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaintTextIndicatorActive.setTextAlign(Paint.Align.CENTER);
        mPaintTextIndicatorActive.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        mPaintTextIndicatorActive.setColor(mIndicatorTextActiveColor);
        // The inactive label paint keeps size, alignment and bold typeface and swaps only the
        // color.
        mPaintTextIndicatorInactive = new Paint(mPaintTextIndicatorActive);
        mPaintTextIndicatorInactive.setColor(mIndicatorTextInactiveColor);
        mPaintThumb = new Paint();
        mPaintThumb.setStyle(Paint.Style.FILL);
        mPaintThumb.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaintThumb.setColor(mThumbColor);
        // A fill paint in the background color, used to mask the circle under dots and labels.
        mPaintBackground = new Paint(mPaintThumb);
        mPaintBackground.setColor(mCurrentBackgroundColor);
    }

    /**
     * Compares squared distances, so no square root is needed; the area is a circle centred on the
     * ring.
     */
    protected boolean isInsideSlider(float x, float y) {
        boolean isInside = false;

        if (mProgressBarRect != null) {
            float dx = x - mProgressBarRect.centerX();
            float dy = y - mProgressBarRect.centerY();
            isInside = dx * dx + dy * dy < mTouchAreaProgressRadius * mTouchAreaProgressRadius;
        }

        return isInside;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Level 0.5 gives 180 degrees when fully enabled, and 90 degrees halfway through a
        // fade-in.
        float curLevelPosAngle = mLevel * CIRCLE_DEGREES * mEnabledProgress;

        drawIndicatorCircle(canvas, curLevelPosAngle);

        // With 48 sections and 20 percent space, each section is 7.5 degrees, the gap 1.5 degrees
        // and gapShift 0.75 degrees.
        float angleInc = CIRCLE_DEGREES / mNbSection;
        float gap = angleInc * mPercentageSpace;
        float gapShift = gap * .5f;

        // Starts half a gap past the top and sweeps clockwise by the level angle, capped just
        // short of a full turn.
        float activeComputedAngle = Math.min(curLevelPosAngle, CIRCLE_DEGREES - gapShift);
        drawActiveArc(canvas, -CIRCLE_DEGREES_SHIFT + gapShift,
                activeComputedAngle);

        // Drawn counterclockwise from half a gap before the top, so the two arcs meet at the
        // level; at 0.25 the active arc sweeps 90 degrees and the inactive arc 270.
        float inactiveCurrentAngle = CIRCLE_DEGREES - curLevelPosAngle;
        float inactiveComputedAngle = Math.min(inactiveCurrentAngle, CIRCLE_DEGREES - gapShift);
        drawInactiveArc(canvas, -CIRCLE_DEGREES_SHIFT - gapShift,
                -inactiveComputedAngle);

        // Drawn last so the thumb sits above both arcs.
        drawThumb(canvas, curLevelPosAngle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Content area inside the padding.
        mMainRect.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
        // Both circles use the smaller side; for 400x300 content the indicator square is 300 and
        // the ring 240 with the default 30 pixel gap.
        int sizeIndicatorBar = (int) (mMainRect.width() < mMainRect.height() ? mMainRect.width() : mMainRect.height());
        int sizeBar = (int) ((mMainRect.width() < mMainRect.height() ? mMainRect.width() : mMainRect.height()) - mGapIndicator * 2);
        mIndicatorBarRect.set(mMainRect.centerX() - sizeIndicatorBar / 2, mMainRect.centerY() - sizeIndicatorBar / 2, mMainRect.centerX()
                + sizeIndicatorBar / 2, mMainRect.centerY() + sizeIndicatorBar / 2);
        mProgressBarRect.set(mMainRect.centerX() - sizeBar / 2, mMainRect.centerY() - sizeBar / 2, mMainRect.centerX() + sizeBar / 2, mMainRect.centerY()
                + sizeBar / 2);

        // Divides the ring's circumference into sections: 240 * pi / 48 is about 15.7 pixels,
        // giving a 12.6 pixel dash and a 3.1 pixel space.
        float sectionLength = (float) (mProgressBarRect.width() * Math.PI) / mNbSection;
        float dashLength = sectionLength * (1 - mPercentageSpace);
        mDashPathEffect = new DashPathEffect(new float[]{dashLength, sectionLength - dashLength}, 0);
        // With 300 pixels and the default 1.0 percent, touches within 150 pixels of the centre
        // count.
        mTouchAreaProgressRadius = (mIndicatorBarRect.width() * mTouchAreaPercentRadius) * .5f;
    }

    @Override
    public void onRestoreInstanceState(Parcelable savedState) {
        // Expects the Bundle produced by onSaveInstanceState.
        final Bundle bundle = (Bundle) savedState;

        final Parcelable superState = bundle.getParcelable(KEY_BUNDLE_SAVED_STATE);
        super.onRestoreInstanceState(superState);

        final boolean enabled = bundle.getBoolean(KEY_BUNDLE_SAVE_ENABLED);

        // The level is set directly, skipping the range check and listener; setEnabled then sets
        // alpha and redraws.
        mLevel = bundle.getFloat(KEY_BUNDLE_SAVE_LEVEL);
        setEnabled(enabled);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();

        final Parcelable parcelable = super.onSaveInstanceState();
        // The superclass state is nested under its own key so that onRestoreInstanceState can pass
        // it back.
        bundle.putParcelable(KEY_BUNDLE_SAVED_STATE, parcelable);
        bundle.putBoolean(KEY_BUNDLE_SAVE_ENABLED, isEnabled());
        bundle.putFloat(KEY_BUNDLE_SAVE_LEVEL, mLevel);
        return bundle;
    }

    protected void onSlide(float x, float y, boolean valid) {
        if (mProgressBarRect == null) {
            return;
        }

        // Uses the level angle without the enabled scaling, so the thumb reference is the
        // full-progress position.
        float curLevelPosAngle = mLevel * CIRCLE_DEGREES;

        float eRadius = mProgressBarRect.width() / 2;
        // Adding 360 degrees leaves cos and sin unchanged; this is the thumb point that drawThumb
        // uses.
        float eAngleRad = (float) Math.toRadians(CIRCLE_DEGREES + curLevelPosAngle - CIRCLE_DEGREES_SHIFT);
        float eCenterX = (float) (mProgressBarRect.centerX() + eRadius * Math.cos(eAngleRad));
        float eCenterY = (float) (mProgressBarRect.centerY() + eRadius * Math.sin(eAngleRad));

        PointF eCenter = new PointF(mProgressBarRect.centerX(), mProgressBarRect.centerY());
        PointF l1 = new PointF(eCenterX, eCenterY);
        PointF l2 = new PointF(x, y);

        // atan2(dx, dy) measures from the downward axis, increasing counterclockwise on screen. So
        // a1 - a2 is positive when the touch lies clockwise of the thumb. Example: thumb at the
        // top (level 0) and touch at the right gives 90 degrees, and newLevel = 0.25.
        double a1 = Math.atan2(l1.x - eCenter.x, l1.y - eCenter.y);
        double a2 = Math.atan2(l2.x - eCenter.x, l2.y - eCenter.y);

        // Signed rotation from thumb to touch in degrees, between -360 and 360.
        float eAngle = (float) Math.toDegrees(a1 - a2);

        // Both angles jump at the top of the circle, so crossing it makes newLevel leap by about a
        // full turn or leave 0..1.
        float newLevel = (eAngle + curLevelPosAngle) / CIRCLE_DEGREES;

        // accept the new level unless it would jump across the start of the circle
        if ((!valid && newLevel < 0.95 && newLevel > 0.05) || Math.abs(newLevel - mLevel) < .5f) {
            // Reached on a touch-down landing between 5 and 95 percent, or on any event within
            // half a turn of the current level; results outside 0..1 are clamped because setLevel
            // throws for them.
            if (newLevel < 0) {
                setLevel(0, true);
            } else if (newLevel > 1) {
                setLevel(1, true);
            } else {
                setLevel(newLevel, true);
            }
        } else {
            // A rejected jump snaps to the end nearer the current level, so dragging past the top
            // from 0.9 gives 1.
            if (mLevel > .5f) {
                setLevel(1, true);
            } else {
                setLevel(0, true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches and returns false.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isInsideSlider(event.getX(), event.getY())) {
                        onStartTrackingTouch();
                        // Down passes valid as false, so a tap anywhere between 5 and 95 percent
                        // jumps straight there.
                        onSlide(event.getX(), event.getY(), false);
                        // Stops a scrolling parent from taking over the gesture while the user
                        // drags around the ring.
                        getParent().requestDisallowInterceptTouchEvent(true);

                        return true;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (isInsideSlider(event.getX(), event.getY())) {
                        // A move outside the touch area falls through and returns false without
                        // ending tracking.
                        onSlide(event.getX(), event.getY(), true);

                        return true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up or cancel ends tracking and hands interception back to the parent.
                    onStopTrackingTouch();
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;

                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Color setters update the paint but do not invalidate, so the change shows on the next
     * redraw.
     */
    public void setCurrentBackgroundColor(int backgroundColor) {
        mCurrentBackgroundColor = backgroundColor;
        mPaintBackground.setColor(mCurrentBackgroundColor);
    }

    /**
     * Switches instantly to full or zero progress and alpha, with no animation.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        float floatEnabled = enabled ? 1 : 0;

        setEnabledAnimation(floatEnabled);
    }

    public ObjectAnimator setEnabledWithAnimation(boolean newEnabled, int duration, int delay) {
        // The enabled flag, and so touch handling, changes at once while alpha and sweep animate.
        super.setEnabled(newEnabled);

        float floatEnabled = newEnabled ? 1 : 0;

        // Cancelling first lets the single-value animator restart from the current progress read
        // through the getter.
        if (mEnabledAnimator.isRunning()) {
            mEnabledAnimator.cancel();
        }

        mEnabledAnimator.setFloatValues(floatEnabled);
        mEnabledAnimator.setDuration(duration);
        mEnabledAnimator.setStartDelay(delay);
        mEnabledAnimator.start();

        // Returned so callers can attach listeners or cancel it.
        return mEnabledAnimator;
    }

    public void setIndicatorCircleColor(int indicatorCircleColor) {
        mIndicatorCircleColor = indicatorCircleColor;
        mPaintLevelBarIndicator.setColor(mIndicatorCircleColor);
    }

    public void setIndicatorTextActiveColor(int indicatorTextActiveColor) {
        mIndicatorTextActiveColor = indicatorTextActiveColor;
        mPaintTextIndicatorActive.setColor(mIndicatorTextActiveColor);
    }

    public void setIndicatorTextInactiveColor(int indicatorTextInactiveColor) {
        mIndicatorTextInactiveColor = indicatorTextInactiveColor;
        mPaintTextIndicatorInactive.setColor(mIndicatorTextInactiveColor);
    }

    public void setLevel(float level) {
        // Programmatic changes report fromUser as false and throw outside 0..1.
        setLevel(level, false);
    }

    public void setOnChangeLevelListener(OnChangeLevelListener onChangeLevelListener) {
        // Passing null stops all callbacks, since each call site checks for null.
        mOnChangeLevelListener = onChangeLevelListener;
    }

    public void setProgressBarActiveColor(int progressBarActiveColor) {
        mProgressBarActiveColor = progressBarActiveColor;
        mPaintLevelBarActive.setColor(mProgressBarActiveColor);
    }

    public void setProgressBarInactiveColor(int progressBarInactiveColor) {
        mProgressBarInactiveColor = progressBarInactiveColor;
        mPaintLevelBarInactive.setColor(mProgressBarInactiveColor);
    }

    public void setThumbColor(int thumbColor) {
        mThumbColor = thumbColor;
        mPaintThumb.setColor(mThumbColor);
    }
}
