package com.galnoria.bassbooster.bassboostcomponent.library.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ToggleButton;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboostcomponent.library.drawer.BassBoostDrawer;
import com.galnoria.bassbooster.bassboostcomponent.library.drawer.Drawer;
import com.galnoria.bassbooster.bassboostcomponent.library.drawer.EqualizerDrawer;
import com.galnoria.bassbooster.bassboostcomponent.library.drawer.VirtualizerDrawer;
import com.galnoria.bassbooster.bassboostcomponent.library.utils.MixColor;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The main view to launch bassboost, equalizer and virtualizer. It's a button.
 */
@SuppressWarnings("unused")
public class BassboostButton extends ToggleButton
{
    /**
     * The different logo supported.
     * To add a logo: add a value in the enum and update the setLogo() method to take response of the new value
     */
    public enum Logo
    {
        /**
         * These ids are the integer values read from the logo attribute in extractAttrs, and
         * getLogoById maps them back.
         */
        BASSBOOST(0), EQUALIZER(1), VIRTUALIZER(2);
        int mId = 0;

        /**
         * A logo.
         */
        Logo(int id)
        {
            mId = id;
        }

        /**
         * Renvoie un logo grace a son id
         */
        public static Logo getLogoById(int id)
        {
            for (Logo logo: values())
            {
                if (logo.mId == id)
                    return logo;
            }
            // Any id other than 0, 1 or 2 gives null, but callers that switch on the result need a
            // non-null logo.
            return null;
        }
    }

    /**
     * The radius of the touch area
     */
    private float mTouchAreaButtonRadius;
    /**
     * The size ratio between the off button and the entire view
     */
    private float mSizeRatioButtonOff;

    // Paint for the logo of the button
    /**
     * The padding between the logo and the circle of the button
     */
    private int mPaddingLogo;
    /**
     * the logo shown in the button
     */
    private Logo mLogo;
    /**
     * the color of the logo
     */
    private int mLogoColor = 0xFFFFFFFF;
    /**
     * The paint used to draw the main part (can be transparent) of the logo
     */
    private Paint mLogoMainPaint;
    /**
     * The paint used to draw the secondary part (can be shaded, but not transparent) of the logo
     */
    private Paint mLogoSecondaryPaint;

    /**
     * The color of the background circle
     */
    private int mButtonCircleColor = Color.parseColor("#000000");
    /**
     * The color of the actual background
     */
    private int mCurrentBackgroundColor = 0xFFFFFFFF;
    /**
     * The paint used to draw the first circle of the background (most of the time, colored)
     */
    private Paint mCircle1Paint;
    /**
     * The paint used to draw the second circle of the background (most of the time, white, you have to change it if the background of the activity change)
     */
    private Paint mCircle2Paint;

    /**
     * The objectAnimator used to animate the main progress
     */
    protected ObjectAnimator mEnabledAnimator;
    /**
     * The objectAnimator used to animate the fade step 1
     */
    protected ObjectAnimator mFadeStep1Animator;
    /**
     * The objectAnimator used to animate the fade step 2
     */
    protected ObjectAnimator mFadeStep2Animator;
    /**
     * The main progress (between 0 & 1)
     */
    protected float mMainProgress;
    /**
     * Circle 1's radius scale runs from MinExpendValue when off to MaxExpendValue when on, as a
     * multiple of the touch radius.
     */
    float MaxExpendValue = 2f;
    float MinExpendValue = 1f;
    /**
     * The radius scale of circle 1 (between MinExpendValue & MaxExpendValue)
     */
    protected float mEnabledProgressCircle1;
    /**
     * The radius scale of circle 2
     */
    protected float mEnabledProgressCircle2;
    /**
     * The fade step 1 progress, alpha factor of circle 1 (between 0 & 1)
     */
    protected float mFadeStep1Progress;
    /**
     * The fade step 2 progress, alpha factor of circle 2 (between 0 & 1)
     */
    protected float mFadeStep2Progress;

    /**
     * ObjectAnimator finds the get/set pairs such as setEnabledAnimation by these names, so
     * renaming a method or a string breaks the animation. The getters are needed because each
     * animator is given only an end value and reads its start from the property.
     */
    private static final String ENABLE_ANIMATION_PROPERTY_NAME = "enabledAnimation";
    private static final String ENABLE_ANIMATION_FADE_STEP1_PROPERTY_NAME = "fadeStep1Animation";
    private static final String ENABLE_ANIMATION_FADE_STEP2_PROPERTY_NAME = "fadeStep2Animation";

    /**
     * The listener interface for click events.
     */
    public interface OnClickBassboostButtonListener
    {
        void onClickBassboostButton(View view, boolean isOn);
    }

    /**
     * Position of the logoDrawer and of the button
     */
    private Rect mCircleButtonRect;
    private Rect mLogoRect;

    /**
     * Logo Drawer
     */
    private Drawer mLogoDrawer;

    private OnClickBassboostButtonListener mOnClickBassboostButtonListener;

    public BassboostButton(Context context)
    {
        super(context);
        init(context, null);
    }

    public BassboostButton(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public BassboostButton(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BassboostButton(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs)
    {
        // Attributes are read first because the drawer choice and every paint colour below depend
        // on them.
        extractAttrs(context, attrs);
        mEnabledAnimator = ObjectAnimator.ofFloat(this, ENABLE_ANIMATION_PROPERTY_NAME, 0);
        mMainProgress = 0f;
        mEnabledProgressCircle1 = MinExpendValue;
        mEnabledProgressCircle2 = 0f;
        // Unchecked, both circles are fully shown.
        mFadeStep1Progress = 1f;
        mFadeStep2Progress = 1f;
        mFadeStep1Animator = ObjectAnimator.ofFloat(this, ENABLE_ANIMATION_FADE_STEP1_PROPERTY_NAME, 1f);
        mFadeStep2Animator = ObjectAnimator.ofFloat(this, ENABLE_ANIMATION_FADE_STEP2_PROPERTY_NAME, 1f);

        // Disable text
        setText(null);
        setTextOn(null);
        setTextOff(null);

        // Setup the logo drawer
        mLogoDrawer = null;
        // mLogo must be non-null here. An unknown logo attribute id leaves it null, and switching
        // on null throws NullPointerException.
        switch (mLogo)
        {
            case BASSBOOST:
                mLogoDrawer = new BassBoostDrawer();
                break;
            case EQUALIZER:
                mLogoDrawer = new EqualizerDrawer();
                break;
            case VIRTUALIZER:
                mLogoDrawer = new VirtualizerDrawer();
                break;
        }

        mCircleButtonRect = new Rect();
        mLogoRect = new Rect();
        mCircle1Paint = new Paint();
        mCircle1Paint.setColor(mButtonCircleColor);
        mCircle1Paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mCircle2Paint = new Paint();
        mCircle2Paint.setColor(mCurrentBackgroundColor);
        mCircle2Paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mLogoMainPaint = new Paint();
        mLogoMainPaint.setColor(mLogoColor);
        mLogoMainPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mLogoSecondaryPaint = new Paint();
        // Secondary logo parts use a colour halfway between the circle colour and the background.
        // With the defaults, black and white, this is 0xFF7F7F7F.
        int mixColor = MixColor.mixTwoColors(mButtonCircleColor, mCurrentBackgroundColor, .5f);
        mLogoSecondaryPaint.setColor(mixColor);
        mLogoSecondaryPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /* ===========================================================
     * 부가 설명 및 오버라이드 함수들
     * =========================================================== */
    private float getEnabledAnimation()
    {
        return mMainProgress;
    }

    private void setEnabledAnimation(float progress)
    {
        mMainProgress = progress;
        /**
         * 여기서 현재 버튼의 사용 여부 애니메이션을 표시해 줌.
         * 사용여부는 각 구성요소를 추가할 때 만들어서 넣으면 됨.
         */
        mEnabledProgressCircle1 = MinExpendValue + (MaxExpendValue -MinExpendValue) * mMainProgress;
        // Circle 2 stops 0.12 short of circle 1's full scale, which leaves a ring. For example,
        // with a touch radius of 50 at progress 1, circle 1 has radius 100 and circle 2 has radius
        // 94, a 6 px ring. At progress 0, circle 2 has radius 0.
        mEnabledProgressCircle2 = 0.0f + (MaxExpendValue-0.12f) * mMainProgress;

        invalidate();
    }

    private float getFadeStep1Animation()
    {
        return mFadeStep1Progress;
    }

    private void setFadeStep1Animation(float progress)
    {
        mFadeStep1Progress = progress;
        // Alpha is scaled from the circle colour's own alpha, so a half-transparent colour stays
        // half-transparent at progress 1.
        mCircle1Paint.setAlpha((int) (Color.alpha(mButtonCircleColor) * mFadeStep1Progress));
        invalidate();
    }

    private float getFadeStep2Animation()
    {
        return mFadeStep2Progress;
    }

    private void setFadeStep2Animation(float progress)
    {
        mFadeStep2Progress = progress;
        mCircle2Paint.setAlpha((int) (Color.alpha(mButtonCircleColor) * mFadeStep2Progress));
        invalidate();
    }

    protected void extractAttrs(final Context context, final AttributeSet attrs)
    {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BassboostButton, 0, 0);
        try
        {
            // The defaults are the field initialisers, so the logo id defaults to 0 (BASSBOOST).
            mSizeRatioButtonOff = a.getFloat(R.styleable.BassboostButton_offSizeRatio, 1.0f);
            mPaddingLogo = a.getDimensionPixelSize(R.styleable.BassboostButton_logoPadding, mPaddingLogo);
            mButtonCircleColor = a.getColor(R.styleable.BassboostButton_circleColor, mButtonCircleColor);
            mCurrentBackgroundColor = a.getColor(R.styleable.BassboostButton_currentBackgroundColor, mCurrentBackgroundColor);
            mLogo = Logo.getLogoById(a.getInteger(R.styleable.BassboostButton_logoType, 0));
            mLogoColor = a.getColor(R.styleable.BassboostButton_logoColor, mLogoColor);
        }
        finally
        {
            // The finally block gives the TypedArray back even if one of the reads throws.
            a.recycle();
        }
    }

    /**
     * Gets the current background color.
     *
     * @return the current background color
     */
    public int getCurrentBackgroundColor()
    {
        return mCurrentBackgroundColor;
    }

    /**
     * Gets the current used logo.
     *
     * @return the logo
     */
    public Logo getLogo()
    {
        return mLogo;
    }

    /**
     * Checks if is the x,y position is in the button
     *
     * @param x the x
     * @param y the y
     * @return true, if is inside button active
     */
    protected boolean isInsideButtonActive(float x, float y)
    {
        if (mLogoRect != null)
        {
            // Squared distances are compared to avoid a square root, and the logo rect shares the
            // view centre with the button rect. Before the first onMeasure the radius is 0, so no
            // point counts as inside. A point exactly on the radius counts as outside.
            float distance = (x - mLogoRect.centerX()) * (x - mLogoRect.centerX()) + (y - mLogoRect.centerY()) * (y - mLogoRect.centerY());
            if (distance < mTouchAreaButtonRadius * mTouchAreaButtonRadius)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Launch the fade 1 animation (for the external circle)
     * @param enabled Is the button enabled
     * @param duration The duration
     * @param startDelay The startDelay
     * @return The ObjetAnimator used
     */
    public ObjectAnimator launchFadeStep1Animation(boolean enabled, int duration, int startDelay)
    {
        // When enabled, the circle fades towards 0, which hides it. The animator is returned
        // unstarted, so the caller must start it. Cancelling first lets a new target replace one
        // that is still running.
        float finalValue = enabled ? 0 : 1f;
        if (mFadeStep1Animator.isRunning()) mFadeStep1Animator.cancel();
        mFadeStep1Animator.setFloatValues(finalValue);
        mFadeStep1Animator.setDuration(duration);
        mFadeStep1Animator.setStartDelay(startDelay);
        return mFadeStep1Animator;
    }

    /**
     * Launch the fade 2 animation (for the internal circle)
     * @param enabled Is the button enabled
     * @param duration The duration
     * @param startDelay The startDelay
     * @return The ObjetAnimator used
     */
    public ObjectAnimator launchFadeStep2Animation(boolean enabled, int duration, int startDelay)
    {
        // This works like launchFadeStep1Animation, but for circle 2.
        float finalValue = enabled ? 0 : 1f;
        if (mFadeStep2Animator.isRunning()) mFadeStep2Animator.cancel();
        mFadeStep2Animator.setFloatValues(finalValue);
        mFadeStep2Animator.setDuration(duration);
        mFadeStep2Animator.setStartDelay(startDelay);
        return mFadeStep2Animator;
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        // Both radii are multiples of the touch radius, so they stay 0 until onMeasure has run.
        canvas.drawCircle(mCircleButtonRect.centerX(), mCircleButtonRect.centerY(), mTouchAreaButtonRadius * mEnabledProgressCircle1, mCircle1Paint);
        canvas.drawCircle(mCircleButtonRect.centerX(), mCircleButtonRect.centerY(), mTouchAreaButtonRadius * mEnabledProgressCircle2, mCircle2Paint);

        mLogoDrawer.doDraw(canvas, mLogoRect, mLogoMainPaint, mLogoSecondaryPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For example, a 200x150 view with 10 px padding on each side and ratio 1 gives min(180,
        // 130) = 130. With mPaddingLogo at 15, the logo becomes 100.
        int size = (int)(Math.min(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop() - getPaddingBottom()) * mSizeRatioButtonOff);

        int logoSize = size - mPaddingLogo * 2;
        Rect mainRect = new Rect(0, 0, width, height);

        // Compute the rect of the button
        mCircleButtonRect.set(mainRect.centerX() - size / 2, mainRect.centerY() - size / 2, mainRect.centerX() + size / 2,
                mainRect.centerY() + size / 2);
        // Compute the rect of the Logo drawer
        mLogoRect.set(mainRect.centerX() - logoSize / 2, mainRect.centerY() - logoSize / 2, mainRect.centerX() + logoSize / 2,
                mainRect.centerY() + logoSize / 2);

        // Set the positions of the logos drawer
        mLogoDrawer.setRect(mLogoRect);
        // Drawers get their rect only here. A drawer installed by setLogo stays unplaced until the
        // next measure pass.
        mLogoDrawer.changeCenterPosition(mLogoRect.centerX(), mLogoRect.centerY());
        // Integer division applies here: an odd size such as 131 gives a rect 130 wide and a
        // radius of 65.
        mTouchAreaButtonRadius = mCircleButtonRect.width() / 2;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        super.onRestoreInstanceState(state);
        // By this point super has restored the checked state. An unchecked button keeps the off
        // values set in init, while a checked one jumps to the on state without animating.
        if (isChecked())
        {
            setEnabledAnimation(1f);
            setFadeStep1Animation(0f);
            setFadeStep2Animation(0f);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev)
    {
        boolean handled = false;
        switch (ev.getAction())
        {
            // Returning false on ACTION_DOWN outside the circle means this view receives no
            // further events from that gesture.
            case MotionEvent.ACTION_DOWN:
                if (isInsideButtonActive(ev.getX(), ev.getY()))
                {
                    handled = true;
                }
                else
                {
                    handled = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isInsideButtonActive(ev.getX(), ev.getY()))
                {
                    handled = true;
                }
                else
                {
                    handled = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a release inside the circle toggles. setChecked changes the state but not
                // the progress fields, so the circles move only through setCheckedWithAnimation or
                // setCheckedWithoutAnimation.
                if (isInsideButtonActive(ev.getX(), ev.getY()))
				{
					setChecked(!isChecked());
					handled = true;
				} else {
					handled = false;
				}
                // The listener runs on every release that reaches this view. isOn tells whether
                // this touch toggled, not what the checked state is.
                if(mOnClickBassboostButtonListener != null)
                {
                    mOnClickBassboostButtonListener.onClickBassboostButton(BassboostButton.this, handled);
                }

                break;
            default:
                break;
        }
        return handled;
    }

    /* ===========================================================
     * Set함수들
     * =========================================================== */
    /**
     * Sets the background circle color.
     *
     * @param color
     *            the new background circle color
     */
    public void setButtonCircleColor(int color)
    {
        // The call is ignored until init has created the paint.
        if (mCircle1Paint != null)
        {
            mButtonCircleColor = color;
            mCircle1Paint.setColor(color);
            // The current fade factor is kept, so changing the colour mid-fade does not reset the
            // circle's visibility.
            mCircle1Paint.setAlpha((int) (Color.alpha(mButtonCircleColor) * mFadeStep1Progress));
            // The logo's secondary colour mixes the circle and background colours.
            mLogoSecondaryPaint.setColor(MixColor.mixTwoColors(mButtonCircleColor, mCurrentBackgroundColor, .5f));
            invalidate();
        }
    }

    /**
     * Set the button checked or unckecked with a animation
     * @param checked Is the button enabled
     * @param duration The duration
     * @param startDelay The startDelay
     * @return The ObjetAnimator used
     */
    public ObjectAnimator setCheckedWithAnimation(boolean checked, int duration, int startDelay)
    {
        // The checked state changes at once and only the visuals animate. The animator is returned
        // unstarted and ends at 1 when checked or 0 when not.
        super.setChecked(checked);
        float finalValue = checked ? 1f : 0f;
        if (mEnabledAnimator.isRunning()) mEnabledAnimator.cancel();
        mEnabledAnimator.setFloatValues(finalValue);
        // This interpolator overshoots, so progress briefly leaves 0..1. The outer circle then
        // grows past MaxExpendValue or shrinks below MinExpendValue.
        mEnabledAnimator.setInterpolator(new AnticipateOvershootInterpolator(1));

        mEnabledAnimator.setDuration(duration);
        mEnabledAnimator.setStartDelay(startDelay);
        return mEnabledAnimator;
    }

    /**
     * Set the button checked or unckecked without animation
     */
    public void setCheckedWithoutAnimation(boolean checked)
    {
        // Every progress jumps to its end value at once. When checked, both fades go to 0, which
        // hides both circles.
        super.setChecked(checked);
        // Main progress
        setEnabledAnimation(checked ? 1f : 0f);
        // fade step 1
        setFadeStep1Animation(checked ? 0f : 1f);
        // fade step 2
        setFadeStep2Animation(checked ? 0f : 1f);

    }

    /**
     * Sets the current background color.
     *
     * @param currentBackgroundColor
     *            Current background color
     */
    public void setCurrentBackgroundColor(int currentBackgroundColor)
    {
        this.mCurrentBackgroundColor = currentBackgroundColor;
        mCircle2Paint.setColor(this.mCurrentBackgroundColor);
        mCircle2Paint.setAlpha((int) (Color.alpha(mButtonCircleColor) * mFadeStep2Progress));
        // The logo's secondary colour mixes the circle and background colours, so it must be
        // recomputed here.
        int mixColor = MixColor.mixTwoColors(mButtonCircleColor, this.mCurrentBackgroundColor, .5f);
        mLogoSecondaryPaint.setColor(mixColor);
        invalidate();
    }

    /**
     * Sets the logo (and the associated logo drawer, in order to be able to easily draw the logo).
     *
     * @param logo
     *            The new logo
     */
    public void setLogo(Logo logo)
    {
        mLogo = logo;
        // A null logo throws NullPointerException here. The new drawer gets its rect only at the
        // next onMeasure.
        switch (mLogo)
        {
            case BASSBOOST:
                mLogoDrawer = new BassBoostDrawer();
                break;
            case EQUALIZER:
                mLogoDrawer = new EqualizerDrawer();
                break;
            case VIRTUALIZER:
                mLogoDrawer = new VirtualizerDrawer();
                break;
        }
        invalidate();
    }

    /**
     * Sets the color of the logo.
     *
     * @param color
     *            the new logo color
     */
    public void setLogoColor(int color)
    {
        if (mLogoMainPaint != null)
        {
            mLogoColor = color;
            mLogoMainPaint.setColor(mLogoColor);
            invalidate();
        }
    }

    /**
     * Sets the listener that will be called when the touch is lifted, telling whether it was inside the button bounds.
     *
     * @param onClickBassboostButtonListener
     *            the new listener
     */
    public void setOnClickBassboostButtonListener(OnClickBassboostButtonListener onClickBassboostButtonListener)
    {
        mOnClickBassboostButtonListener = onClickBassboostButtonListener;
    }
}
