/*
 * Draws columns of horizontal bar segments and shows them only inside a circle that sits on a
 * larger circular background. Each bar is first painted into an offscreen bitmap, and a
 * BitmapShader on the container paint then displays that bitmap through the inner circle. When the
 * size changes, onMeasure sizes both circles from the view size and padding, works out how many
 * columns and rows fit, resets each column's active count from the default level, and binds the
 * bitmap to its canvas and shader. setLevel turns per-column levels into the active counts that
 * onDraw reads, and active bars fill the bottom of each column. The enabled state sets a 0..1
 * progress that scales the alpha of all three paints, either at once through setEnabled or through
 * the animator that setEnabledWithAnimation returns.
 */
package com.galnoria.bassbooster.bassboostcomponent.library.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboostcomponent.library.utils.Views;
import com.nineoldandroids.animation.ObjectAnimator;

public class MultiSoundBar extends View{
    private static final boolean DEFAULT_INACTIVE_DISPLAYED = true;
    private static final int DEFAULT_INACTIVE_COLOR = Color.parseColor("#3C000000");
    private static final int DEFAULT_ACTIVE_COLOR = Color.WHITE;
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#3C000000");
    private static final float DEFAULT_BAR_HEIGHT = 5;
    private static final float DEFAULT_BAR_VERTICAL_PADDING = 16;
    private static final int DEFAULT_BAR_WIDTH = 50;
    private static final int DEFAULT_BAR_PADDING_WIDTH = 5;
    /**
     * Bundle keys for the parent view state and the enabled flag, used by onSaveInstanceState and
     * onRestoreInstanceState.
     */
    private static final String KEY_BUNDLE_SAVED_STATE = "CircularProgressBar.Bundle.SAVED_STATE";
    private static final String KEY_BUNDLE_SAVE_ENABLED = "CircularProgressBar.Bundle.SAVE_ENABLED";
    /**
     * Animated property name, which matches the getEnabledAnimation and setEnabledAnimation pair
     * by name.
     */
    private static final String ENABLE_ANIMATION_PROPERTY_NAME = "enabledAnimation";

    protected boolean mInactiveBarDisplayed;
    protected int mInactiveColor;
    protected int mActiveColor;
    protected float mBarVerticalPadding;
    private Paint mBackgroundPaint;
    protected int mBackgroundColor;
    protected float mBarHeight;
    private int mBarWidth;
    private int mBarPaddingWidth;
    protected int mNumberOfBars;
    private int mNbSoundBar;
    private float mDefaultLevel;
    /**
     * Level of each column, indexed by column, which onMeasure fills with the default level and
     * setLevel replaces.
     */
    protected float[] mLevel;
    /**
     * Number of lit rows in each column, counted from the bottom, where each value is the column's
     * level times mNumberOfBars.
     */
    protected int [] mNumberOfActiveBars;
    /**
     * X position of the first column, shifted left of the content rect when a partial column is
     * added so that the columns stay centred.
     */
    private float mStartLeft;
    private RectF mContentRect;
    private RectF mMainRect;
    /**
     * Progress from 0 (disabled) to 1 (enabled) that multiplies the alpha of each paint in onDraw.
     */
    protected float mMainProgress;
    /**
     * Offscreen bitmap of view size that holds the bars, drawn through mCanvas and shown through
     * mShader on mContainerPaint.
     */
    private Bitmap mBitmap;
    private BitmapShader mShader;
    private Canvas mCanvas;
    private Paint mContainerPaint;

    protected Paint mInactiveBarPaint;
    protected Paint mActiveBarPaint;

    protected ObjectAnimator mEnabledAnimator;
    /**
     * Full alpha of each configured color, which is kept so that progress can scale it without
     * losing the original.
     */
    int mProgressAlphaBackground;
    int mProgressAlphaInactiveBar;
    int mProgressAlphaActiveBar;
    /**
     * Last measured size, so that onMeasure redoes the layout only when the size changes.
     */
    private int mWidth;
    private int mHeight;

    public MultiSoundBar(Context context){
        super(context);
        initView(context, null);
    }

    public MultiSoundBar(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context, attrs);
    }

    public MultiSoundBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultiSoundBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private float getEnabledAnimation() {
        return mMainProgress;
    }

    /**
     * Stores the progress and re-reads each color's alpha so that onDraw can scale it, so an alpha
     * of 200 at progress 0.5 draws as 100.
     */
    private void setEnabledAnimation(float enabledAnimation) {
        mMainProgress = enabledAnimation;
        mProgressAlphaBackground = Color.alpha(mBackgroundColor);
        mProgressAlphaInactiveBar = Color.alpha(mInactiveColor);
        mProgressAlphaActiveBar = Color.alpha(mActiveColor);
        invalidate();
    }

    /**
     * Rows are numbered from the top, so the active bars are the last count rows: with 10 rows and
     * a count of 3, rows 7, 8 and 9 are drawn.
     */
    protected void drawActiveBars(Canvas canvas, int count, float idBar) {
        for (int i = mNumberOfBars - count; i < mNumberOfBars; i++) {
            drawBar(canvas, idBar, i, mActiveBarPaint);
        }
    }

    /**
     * Each column takes a slot mBarWidth wide with mBarPaddingWidth trimmed from both sides. With
     * mStartLeft 10, width 50 and padding 5, column 2 spans x from 115 to 155. A row's top is the
     * content top plus the row index times (height plus vertical padding).
     */
    protected void drawBar(Canvas canvas, float idBar, int indexBar, Paint barPaint) {
        float top = mContentRect.top + indexBar * (mBarHeight + mBarVerticalPadding);
        float bottom = top + mBarHeight;
        float left = mStartLeft + idBar * mBarWidth + mBarPaddingWidth;
        float right = left+ mBarWidth - 2*mBarPaddingWidth;
        canvas.drawRect(left, top, right, bottom, barPaint);
    }

    /**
     * Inactive bars are rows 0 to mNumberOfBars-count-1, the upper part that complements the
     * active rows so that together they fill the column.
     */
    protected void drawInactiveBars(Canvas canvas, int count, float idBar) {
        for (int i = 0; i < mNumberOfBars-count; i++) {
            drawBar(canvas, idBar, i, mInactiveBarPaint);
        }
    }

    /**
     * Reads the column's count from mNumberOfActiveBars, so onMeasure must have allocated that
     * array first.
     */
    protected void drawSoundBar(Canvas canvas, int idBar) {
        if (mInactiveBarDisplayed) {
            drawInactiveBars(canvas, mNumberOfActiveBars[idBar], idBar);
        }
        drawActiveBars(canvas, mNumberOfActiveBars[idBar], idBar);
    }

    /**
     * Reads column width, padding and background color from the container styleable, and the bar
     * colors, visibility, sizes and default level from the bar styleable. getDimensionPixelSize
     * gives whole pixels, and the fallbacks are dp defaults converted with the display metrics.
     * Both arrays are recycled in finally, even if a read throws.
     */
    protected void extractAttrs(Context context, AttributeSet attrs) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        TypedArray typedArrayMultiSoundBar = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SoundBar, 0, 0);
        TypedArray typedArraySoundBarContainer = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SoundBarContainer, 0, 0);
        try {
            mBackgroundColor = typedArraySoundBarContainer.getColor(R.styleable.SoundBarContainer_sbContainerColor, DEFAULT_BACKGROUND_COLOR);
            mBarWidth = typedArraySoundBarContainer.getDimensionPixelSize(R.styleable.SoundBarContainer_sbSliceWidth, Views.dipToPx(dm, DEFAULT_BAR_WIDTH));
            mBarPaddingWidth = typedArraySoundBarContainer.getDimensionPixelSize(R.styleable.SoundBarContainer_sbSlicePadding, Views.dipToPx(dm, DEFAULT_BAR_PADDING_WIDTH));
            mActiveColor = typedArrayMultiSoundBar.getColor(R.styleable.SoundBar_sbActiveColor, DEFAULT_ACTIVE_COLOR);
            mInactiveColor = typedArrayMultiSoundBar.getColor(R.styleable.SoundBar_sbInactiveColor, DEFAULT_INACTIVE_COLOR);
            mInactiveBarDisplayed = typedArrayMultiSoundBar.getBoolean(R.styleable.SoundBar_sbInactiveDisplayed, DEFAULT_INACTIVE_DISPLAYED);
            mBarVerticalPadding = typedArrayMultiSoundBar.getDimensionPixelSize(R.styleable.SoundBar_sbVerticalPadding, Views.dipToPx(dm, DEFAULT_BAR_VERTICAL_PADDING));
            mBarHeight = typedArrayMultiSoundBar.getDimensionPixelSize(R.styleable.SoundBar_sbBarHeight, Views.dipToPx(dm, DEFAULT_BAR_HEIGHT));
            // A default of 0 leaves every column unlit until setLevel is called.
            mDefaultLevel = typedArrayMultiSoundBar.getFloat(R.styleable.SoundBar_sbLevel, 0);
        } finally {
            typedArrayMultiSoundBar.recycle();
            typedArraySoundBarContainer.recycle();
        }
    }

    public int getActiveColor() {
        return mActiveColor;
    }

    public int getCurrentBackgroundColor() {
        return mBackgroundColor;
    }

    public int getInactiveColor() {
        return mInactiveColor;
    }

    /**
     * Returns the field itself, which is null before the first measure and is the caller's own
     * array after setLevel.
     */
    public float[] getLevel() {
        return mLevel;
    }

    /**
     * Number of columns, which stays 0 until the first measure.
     */
    public int getNbSoundBar() {
        return mNbSoundBar;
    }

    /**
     * Attributes must be read before the paints take their colors. setEnabled(false) sets progress
     * 0, so the view starts fully transparent until it is enabled.
     */
    protected void initView(Context context, AttributeSet attrs) {
        //Extract attributes from the XML
        extractAttrs(context, attrs);

        //Animator of the progress value
        setEnabled(false);
        mEnabledAnimator = ObjectAnimator.ofFloat(this, ENABLE_ANIMATION_PROPERTY_NAME, 0.f);
        mMainProgress = 0.f;

        mContentRect = new RectF();
        mMainRect = new RectF();
        // This canvas has no bitmap until onMeasure or onAttachedToWindow binds one.
        mCanvas = new Canvas();

        //Initilize color for background paint
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(mBackgroundColor);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        //Initialize paint for container content
        mContainerPaint = new Paint();
        mContainerPaint.setAntiAlias(true);
        mContainerPaint.setStyle(Paint.Style.FILL);

        //Initilize color for inactive bars
        mInactiveBarPaint = new Paint();
        mInactiveBarPaint.setColor(mInactiveColor);
        mInactiveBarPaint.setStyle(Paint.Style.FILL);

        //Initialize color for active bars
        mActiveBarPaint = new Paint();
        mActiveBarPaint.setColor(mActiveColor);
        mActiveBarPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Rebuilds the bitmap after a detach has recycled it, but only if the view was already
        // measured to a non-zero width. onMeasure skips rebuilding when the size is unchanged, so
        // this is the path that recreates the bitmap at the stored size.
        if (mBitmap == null && (mMainRect != null && mMainRect.width() != 0)) {

            if (mBitmap != null) {
                mBitmap.recycle();
                mBitmap = null;
            }
            mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            mShader = new BitmapShader(mBitmap,Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mCanvas.setBitmap(mBitmap);
            mContainerPaint.setShader(mShader);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the pixel memory, and onAttachedToWindow or the next size change allocates it
        // again.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Applies the progress to the alphas, clears and repaints every column into the offscreen
     * bitmap, and then draws the outer circle. Last it draws the inner circle, whose shader
     * samples the bitmap at the same coordinates, so bars show only within that circle. At
     * progress 0 every alpha is 0 and nothing is visible.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBackgroundPaint.setAlpha((int) (mProgressAlphaBackground*mMainProgress));
        mInactiveBarPaint.setAlpha((int) (mProgressAlphaInactiveBar*mMainProgress));
        mActiveBarPaint.setAlpha((int) (mProgressAlphaActiveBar*mMainProgress));

        // Clearing stops bars from the previous level from staying in the bitmap.
        mBitmap.eraseColor(Color.TRANSPARENT);

        for (int idBar = 0 ; idBar < mNbSoundBar; idBar++){
            drawSoundBar(mCanvas, idBar);
        }
        canvas.drawCircle(mMainRect.centerX(), mMainRect.centerY(), mMainRect.width() / 2, mBackgroundPaint);

        canvas.drawCircle(mContentRect.centerX(), mContentRect.centerY(), mContentRect.width() / 2, mContainerPaint);

    }

    /**
     * The outer square side is min(width, height), and the inner side is the same minimum taken
     * after padding. For a 300x200 view with 20 padding on each side, this gives a main rect of
     * (50,0,250,200) and a content rect of (70,20,230,180).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int mainRectSize;
        int mainRectContent;

        if (width < height){
            mainRectSize = width;
        } else mainRectSize = height;

        if (width - getPaddingLeft() - getPaddingRight() < height - getPaddingTop() - getPaddingBottom()){
            mainRectContent = width - getPaddingLeft() - getPaddingRight();
        } else  mainRectContent = height - getPaddingTop() - getPaddingBottom();

        // On any size change the arrays are reallocated and every column goes back to the default
        // level, which drops values given earlier by setLevel.
        if (width != mWidth || height != mHeight) {
            mWidth = width;
            mHeight = height;

            final Rect layoutBounds = new Rect(0, 0, width, height);
            mMainRect.set(/*left*/layoutBounds.centerX() - (mainRectSize /2 ),
            /*top*/   layoutBounds.centerY() - (mainRectSize /2),
            /*right*/ layoutBounds.centerX() + (mainRectSize /2),
            /*bottom*/layoutBounds.centerY() + (mainRectSize /2));
            mContentRect.set(/*left*/layoutBounds.centerX() - (mainRectContent /2 ),
            /*top*/   layoutBounds.centerY() - (mainRectContent /2),
            /*right*/ layoutBounds.centerX() + (mainRectContent /2),
            /*bottom*/layoutBounds.centerY() + (mainRectContent /2));

            //Update values for bar width, padding and etc
            mStartLeft = mContentRect.left;
            // With a content width of 160 and a bar width of 50 there are 3 whole columns and a
            // remainder of 10. That adds a fourth column and moves mStartLeft left by (50-10)/2 =
            // 20, so the 200 px of columns overhang 20 px on each side.
            mNbSoundBar = ((int) mContentRect.width())/mBarWidth;
            float remainder = (mContentRect.width())%(mBarWidth);
            if (remainder != 0) {
                mNbSoundBar += 1;
                mStartLeft -=(mBarWidth-remainder)/2;
            }
            // With a content height of 160, a bar height of 5 and a vertical padding of 16, 160/21
            // is 7.6, which truncates to 7 rows.
            mNumberOfBars = (int) ((mContentRect.height()) / (mBarHeight + mBarVerticalPadding));
            mLevel = new float[mNbSoundBar];
            mNumberOfActiveBars = new int[mNbSoundBar];

            // Update new default values for all sound bar
            for (int idBar = 0 ; idBar < mNbSoundBar; idBar++){
                mLevel[idBar] = mDefaultLevel;
                // A default level of 0.5 with 7 rows gives 3.5, which truncates to 3 active bars.
                mNumberOfActiveBars[idBar] = (int)(mDefaultLevel * mNumberOfBars);
            }

            // Creating a bitmap needs positive width and height, so a zero size skips it.
            if (mWidth != 0 && mHeight != 0) {
                // From KitKat on, the existing bitmap is resized in place when its allocation
                // holds the new size (ARGB_8888 takes 4 bytes a pixel). A larger size gets a new
                // bitmap below.
                if ((mBitmap !=null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        && mBitmap.getAllocationByteCount() >= width * height * 4){
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // Reconfiguring keeps the same Bitmap object, which mCanvas and
                            // mShader already reference.
                            mBitmap.reconfigure(width, height, Bitmap.Config.ARGB_8888);
                        }
                    } catch (IllegalArgumentException e){
                        // On failure the bitmap keeps its previous configuration, and the failure
                        // is only logged.
                        Log.d("MultiSoundBar-onMeasure" , "Bitmap not large enough to support new configuration");
                    }
                } else{
                    // Before KitKat, when no bitmap exists yet or it is too small, a new bitmap
                    // is created. The canvas and shader are rebound to it so drawing and display
                    // use the same pixels.
                    if (mBitmap != null) {
                        mBitmap.recycle();
                        mBitmap = null;
                    }
                    mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    mShader = new BitmapShader(mBitmap,Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    mCanvas.setBitmap(mBitmap);
                    mContainerPaint.setShader(mShader);
                }
            }
        }
    }

    /**
     * Expects the Bundle built by onSaveInstanceState. The enabled state comes back without
     * animation, so progress jumps to 0 or 1.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        final Bundle bundle = (Bundle) state;
        final Parcelable superState = bundle.getParcelable(KEY_BUNDLE_SAVED_STATE);
        super.onRestoreInstanceState(superState);

        final boolean enabled = bundle.getBoolean(KEY_BUNDLE_SAVE_ENABLED);
        setEnabled(enabled);
    }

    /**
     * Wraps the parent state and the enabled flag in one Bundle.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_BUNDLE_SAVED_STATE, superState);
        bundle.putBoolean(KEY_BUNDLE_SAVE_ENABLED, isEnabled());
        return bundle;
    }

    /**
     * Resets the alpha base from the new color and applies the current progress, but does not
     * invalidate, so the change appears on the next draw.
     */
    public void setActiveColor(int activeColor) {
        mActiveColor = activeColor;
        mActiveBarPaint.setColor(mActiveColor);
        mProgressAlphaActiveBar = Color.alpha(mActiveColor);
        mActiveBarPaint.setAlpha((int) (mProgressAlphaActiveBar*mMainProgress));
    }

    public void setCurrentBackgroundColor(int currentBackgroundColor) {
        mBackgroundColor = currentBackgroundColor;
        mBackgroundPaint.setColor(mBackgroundColor);
        mProgressAlphaBackground = Color.alpha(mBackgroundColor);
        mBackgroundPaint.setAlpha((int) (mProgressAlphaBackground*mMainProgress));
    }

    /**
     * Jumps progress straight to 1 or 0 and redraws, without using the animator.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        float newProgress = enabled ? 1.f : 0.f;
        setEnabledAnimation(newProgress);
    }

    /**
     * Sets the enabled flag at once and points the animator at the target progress, after
     * cancelling any run in progress so the new target takes over. It does not start the animator,
     * so the caller must start the returned animator.
     */
    public ObjectAnimator setEnabledWithAnimation(boolean enabled, int duration, int delay){
        super.setEnabled(enabled);
        float newProgress = enabled ? 1.f : 0.f;

        if (mEnabledAnimator.isRunning()) {
            mEnabledAnimator.cancel();
        }
        mEnabledAnimator.setFloatValues(newProgress);
        mEnabledAnimator.setDuration(duration);
        mEnabledAnimator.setStartDelay(delay);

        return mEnabledAnimator;
    }

    public void setInactiveColor(int inactiveColor) {
        mInactiveColor = inactiveColor;
        mInactiveBarPaint.setColor(mInactiveColor);
        mProgressAlphaInactiveBar = Color.alpha(mInactiveColor);
        mInactiveBarPaint.setAlpha((int) (mProgressAlphaInactiveBar*mMainProgress));
    }

    /**
     *   Set the level of all sound bar
     */
    public void setLevel(float[] levels){
        mLevel = levels;
        if (mNumberOfActiveBars != null){
            for (int idBar = 0 ;(idBar < mNumberOfActiveBars.length && idBar < mLevel.length) ; idBar++){
                mNumberOfActiveBars[idBar] = (int) (mLevel[idBar] * mNumberOfBars);
            }
            invalidate();
        }
    }
}
