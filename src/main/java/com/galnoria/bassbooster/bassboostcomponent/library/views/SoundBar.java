/*
 * Draws one vertical stack of full-width horizontal bars. The bottom share, set by a level between
 * 0 and 1, is drawn with the active paint, and the rows above it can be drawn with the inactive
 * paint. onMeasure derives the bar count from the padded height and the active count from the
 * level, and setLevel recomputes the active count and redraws.
 */
package com.galnoria.bassbooster.bassboostcomponent.library.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboostcomponent.library.utils.Views;

public class SoundBar extends View {
    private static final boolean DEFAULT_INACTIVE_DISPLAYED = true;
    private static final int DEFAULT_INACTIVE_COLOR = Color.parseColor("#3C000000");
    private static final int DEFAULT_ACTIVE_COLOR = Color.WHITE;
    private static final float DEFAULT_BAR_HEIGHT = 5;
    private static final float DEFAULT_BAR_VERTICAL_PADDING = 16;

    protected boolean mInactiveBarDisplayed;
    protected int mInactiveColor;
    protected int mActiveColor;
    protected float mLevel;
    protected float mBarHeight;
    protected float mBarVerticalPadding;
    protected int mBarLeft;
    protected int mBarRight;
    protected int mBarTop;
    protected int mNumberOfBars;
    protected int mNumberOfActiveBars;
    protected Paint mInactiveBarPaint;
    protected Paint mActiveBarPaint;

    public SoundBar(Context context){
        super(context);
        initView(context, null);
    }

    public SoundBar(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context, attrs);
    }

    public SoundBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SoundBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Rows are numbered from the top, so with 8 rows and 4 active, rows 4 to 7 form the lit bottom
     * half.
     */
    protected void drawActiveBars(Canvas canvas) {
        for (int i = mNumberOfBars - mNumberOfActiveBars; i < mNumberOfBars; i++) {
            drawBar(canvas, i, mActiveBarPaint);
        }
    }

    /**
     * Every bar spans the padded width, and row i starts at the top padding plus i times (bar
     * height plus vertical padding).
     */
    protected void drawBar(Canvas canvas, int index, Paint barPaint) {
        float top = mBarTop + index * (mBarHeight + mBarVerticalPadding);
        float bottom = top + mBarHeight;
        float left = mBarLeft;
        float right = mBarRight;
        canvas.drawRect(left, top, right, bottom, barPaint);
    }

    /**
     * Draws the rows above the active ones, 0 to mNumberOfBars-mNumberOfActiveBars-1.
     */
    protected void drawInactiveBars(Canvas canvas) {
        for (int i = 0; i < mNumberOfBars-mNumberOfActiveBars; i++) {
            drawBar(canvas, i, mInactiveBarPaint);
        }
    }

    /**
     * getDimension keeps fractional pixels for the height and padding, with dp defaults converted
     * through the display metrics as fallbacks. The array is recycled in finally.
     */
    protected void extractAttrs(Context context, AttributeSet attrs) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SoundBar, 0, 0);
        try {
            mActiveColor = typedArray.getColor(R.styleable.SoundBar_sbActiveColor, DEFAULT_ACTIVE_COLOR);
            mInactiveColor = typedArray.getColor(R.styleable.SoundBar_sbInactiveColor, DEFAULT_INACTIVE_COLOR);
            mInactiveBarDisplayed = typedArray.getBoolean(R.styleable.SoundBar_sbInactiveDisplayed, DEFAULT_INACTIVE_DISPLAYED);
            mBarVerticalPadding = typedArray.getDimension(R.styleable.SoundBar_sbVerticalPadding, Views.dipToPx(dm, DEFAULT_BAR_VERTICAL_PADDING));
            mBarHeight = typedArray.getDimension(R.styleable.SoundBar_sbBarHeight, Views.dipToPx(dm, DEFAULT_BAR_HEIGHT));
            mLevel = typedArray.getFloat(R.styleable.SoundBar_sbLevel, 0);
        } finally {
            typedArray.recycle();
        }
    }

    public float getLevel() {
        return mLevel;
    }

    /**
     * Attributes are read first, so the paints receive the configured colors.
     */
    protected void initView(Context context, AttributeSet attrs) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Extract attributes from the XML
        extractAttrs(context, attrs);

        // Initilize color for inactive bars
        mInactiveBarPaint = new Paint();
        mInactiveBarPaint.setColor(mInactiveColor);
        mInactiveBarPaint.setStyle(Paint.Style.FILL);

        // Initialize color for active bars
        mActiveBarPaint = new Paint();
        mActiveBarPaint.setColor(mActiveColor);
        mActiveBarPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Inactive bars are drawn only when enabled by the attribute. The active bars are then drawn
     * on the rows below them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mInactiveBarDisplayed) {
            drawInactiveBars(canvas);
        }
        drawActiveBars(canvas);
    }

    /**
     * For a measured height of 200 with 10 padding above and below, 180/21 truncates to 8 bars,
     * and a level of 0.5 then lights 4 of them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mBarLeft = getPaddingLeft();
        mBarRight = getMeasuredWidth() - getPaddingRight();
        mBarTop = getPaddingTop();

        //nb bar calcul
        mNumberOfBars = (int) ((getMeasuredHeight()- mBarTop - getPaddingBottom()) / (mBarHeight + mBarVerticalPadding));
        mNumberOfActiveBars = (int) (mLevel * mNumberOfBars);
    }

    /**
     * Throws for a level outside 0 to 1. Before the first measure mNumberOfBars is 0, so the count
     * stays 0 until onMeasure recomputes it from the stored level.
     */
    public void setLevel(float level){
        if (level < 0 || level > 1) {
            throw new IllegalArgumentException("Level range is [0;1], found " + level);
        }
        mNumberOfActiveBars = (int) (level * mNumberOfBars);
        mLevel = level;
        invalidate();
    }
}
