/*
 * Base view for a page that switches one audio effect on or off through a bound EffectService.
 * Each page has a toggle button, a circular level control and a sound bar fed by a visualizer.
 * Subclass constructors pass the logo and effect and must then call initView, which inflates the
 * layout and wires the listeners. setVisualizer must be called before onStart or the first
 * measure, since both use mVisualizer. onStart binds the service and onStop releases the binding;
 * once connected, the page loads the stored level, lock state and active state into its views.
 * Button changes are pushed to the service, and theme colors arrive through a ColorEventReceiver
 * that is registered only while the view is attached.
 */
package com.galnoria.bassbooster.bassboost.ui.pages;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.audio.effects.EffectType;
import com.galnoria.bassbooster.bassboost.audio.utils.AudioUtils;
import com.galnoria.bassbooster.bassboost.audio.utils.EffectUtils;
import com.galnoria.bassbooster.bassboost.audio.visualizer.VisualizerDataRetriever;
import com.galnoria.bassbooster.bassboost.config.SharedPreferenceManager;
import com.galnoria.bassbooster.bassboost.models.Color;
import com.galnoria.bassbooster.bassboost.models.ColorManager;
import com.galnoria.bassbooster.bassboost.receivers.ColorEventReceiver;
import com.galnoria.bassbooster.bassboost.service.EffectService;
import com.galnoria.bassbooster.bassboost.ui.dialog.GeneralDialog;
import com.galnoria.bassbooster.bassboostcomponent.library.views.BassboostButton;
import com.galnoria.bassbooster.bassboostcomponent.library.views.CircularProgressBar;
import com.galnoria.bassbooster.bassboostcomponent.library.views.MultiSoundBar;
import com.nineoldandroids.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class AbstractEffectPage extends RelativeLayout implements Page,  CircularProgressBar.OnChangeLevelListener, CompoundButton.OnCheckedChangeListener, VisualizerDataRetriever.OnChangeValueVisualizerListener {
    /**
     * Called with the page's resulting state after each button change, including changes that were
     * refused and reverted.
     */
    public interface OnClickEffectListener{
        void onClickEffect(View view, EffectType type, boolean isChecked);
    }
    /**
     * Set only in onServiceConnected and cleared in onStop; until it is true, onCheckedChanged
     * ignores every button change.
     */
    protected boolean mIsBound;
    /**
     * Holds bindService's return value, so onStop unbinds only when a bind actually happened.
     */
    protected boolean mIsBindRequested;
    /**
     * Kept so that a toggle can cancel the previous toggle's animations before starting its own.
     */
    private AnimatorSet animatorManager;
    protected BassboostButton.Logo mLogoButton;
    protected EffectType mEffect;
    protected EffectService mEffectService;
    protected VisualizerDataRetriever mVisualizer;
    protected CircularProgressBar mCircularProgressBar;
    protected ColorEventReceiver mColorEventReceiver;
    protected BassboostButton mBassboostButton;
    protected View mLockImageView;
    protected MultiSoundBar mMultiSoundBar;
    /**
     * The effect state last applied or read from the service; button callbacks compare against it
     * to detect real changes.
     */
    protected boolean mIsChecked = false;
    protected List<OnClickEffectListener> mListClickEffectListener = new ArrayList<>();
    protected int mEffectColor;
    protected int mBackgroundColor;
    private InterstitialAd interstitialAd;
    protected ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mEffectService = ((EffectService.EffectServiceBinder)iBinder).getService();
            // Runs before mIsBound becomes true, so any check-change callback raised while the
            // button is restored from the service is ignored.
            initializeEffect();
            mIsBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only logs; mIsBound and mEffectService keep their values until onStop.
            Log.d("AbstractEffectPage", "onServiceDisconnected" + mEffectService);
        }
    };
    /**
     * The constructors only store the logo and effect; the views do not exist until the subclass
     * calls initView.
     */
    public AbstractEffectPage(Context context, BassboostButton.Logo logo, EffectType effect) {
        super(context);
        mLogoButton = logo;
        mEffect = effect;
    }

    public AbstractEffectPage(Context context, AttributeSet attrs, BassboostButton.Logo logo, EffectType effect) {
        super(context, attrs);

        mLogoButton = logo;
        mEffect = effect;
    }

    public AbstractEffectPage(Context context, AttributeSet attrs, int defStyleAttr, BassboostButton.Logo logo, EffectType effect) {
        super(context, attrs, defStyleAttr);
        mLogoButton = logo;
        mEffect = effect;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbstractEffectPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, BassboostButton.Logo logo, EffectType effect) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mLogoButton = logo;
        mEffect = effect;

    }

    private void initializeEffect(){
        if ( mEffectService != null ) {

            // Restores the level persisted for this effect by onStopTrackingTouch.
            mCircularProgressBar.setLevel(SharedPreferenceManager.getLevelEffect(getContext(), mEffect));
            if(mEffectService.isEffectUnlock(mEffect)) {
                mLockImageView.setVisibility(GONE);
            }else{
                mLockImageView.setVisibility(VISIBLE);
            }
            // The level control and sound bar are enabled only while the effect is active.
            mIsChecked = mEffectService.isEffectActive(mEffect) ;
            mCircularProgressBar.setEnabled(mIsChecked);
            mMultiSoundBar.setEnabled(mIsChecked);
            mBassboostButton.setCheckedWithoutAnimation(mIsChecked);
        }else{
            Log.e("AbstractEffectPage", "call initializeEffect without bound Service (mEffectService == null).");
        }
    }
    public void addOnClickEffectListener(OnClickEffectListener onClickEffectListener){
        mListClickEffectListener.add(onClickEffectListener);
    }
    /**
     * Get effect color for this effect.
     */
    public int getEffectColor() {
        return mEffectColor;
    }
    @Override
    public View getView() {
        return this;
    }

    abstract protected void applyThemeColor(Color color);

    /**
     * Must run before the view is attached or started, because the attach and start callbacks use
     * the views and receiver created here.
     */
    protected void initView(Context context) {

        View v = inflate(context, R.layout.page_effect, this);

        mCircularProgressBar = (CircularProgressBar) v.findViewById(R.id.circular_progress_bar);
        mCircularProgressBar.setOnChangeLevelListener(this);

        mMultiSoundBar = (MultiSoundBar) v.findViewById(R.id.sound_bar_container);

        mBassboostButton = (BassboostButton) v.findViewById(R.id.bassboost_button);
        mBassboostButton.setOnCheckedChangeListener(this);
        mBassboostButton.setLogo(mLogoButton);

        mLockImageView = v.findViewById(R.id.image_lock);

        // Forwards theme changes to the subclass's applyThemeColor.
        mColorEventReceiver = new ColorEventReceiver(context) {
            @Override
            public void onThemeColorChanged(Color newColor) {
                applyThemeColor(newColor);
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The receiver is registered only while attached, so the current theme is applied right
        // away to catch changes made while detached.
        ColorEventReceiver.register(mColorEventReceiver);

        ColorManager instance = ColorManager.getInstance(getContext());
        applyThemeColor(instance.getThemeColor());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onChangeValueVisualizer(float[] waveForm) {
        // Null or empty waveforms are skipped, so the bars keep their last levels.
        if (waveForm != null && waveForm.length != 0) {
            mMultiSoundBar.setLevel(waveForm);
        }
    }
    public void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(getContext(), "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it finishes loading; the other callbacks do nothing.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Before the service connects, changes are dropped and listeners are not told.
        if(mIsBound) {
            if (mIsChecked != isChecked) {
                // An unsupported effect reverts the button to mIsChecked; the effect ordinal is
                // the lookup key.
                if(!EffectUtils.getInstance().isSupportedAudioEffect(mEffect.ordinal())){
                    GeneralDialog.displayUnsupportedAudioEffectDialog(getContext());
                    mBassboostButton.setChecked(mIsChecked);
                    return;
                }
                // Resetting the button, here or above, may call back here. That call matches
                // mIsChecked, so only the listeners run.
                if (!AudioUtils.isPlayerActive(getContext()) && isChecked) {
                    GeneralDialog.displayNoPlayerDialog(getContext());
                    mBassboostButton.setChecked(false);
                    return;
                }
                // nextInt(8) returns 0 to 7, so one value in eight, about one accepted toggle in
                // eight, loads an ad.
                if(new Random().nextInt(8) == 1){
                    loadInterstitialAd();
                }
                if (animatorManager != null && animatorManager.isRunning()) {
                    animatorManager.cancel();
                }
                animatorManager = new AnimatorSet();
                // Switching on animates the button first and then the controls; switching off
                // lists the same animators in reverse order.
                if (isChecked) {
                    animatorManager.playTogether(
                            mBassboostButton.setCheckedWithAnimation(true, 400, 0),
                            mBassboostButton.launchFadeStep1Animation(true, 100, 300),
                            mBassboostButton.launchFadeStep2Animation(true, 100, 400),
                            mMultiSoundBar.setEnabledWithAnimation(true, 200, 400),
                            mCircularProgressBar.setEnabledWithAnimation(true, 300, 300)
                    );
                    // The service is updated at once and does not wait for the animation to
                    // finish.
                    mEffectService.setEffectActive(mEffect, true);
                } else {
                    animatorManager.playTogether(
                            mCircularProgressBar.setEnabledWithAnimation(false, 300, 0),
                            mMultiSoundBar.setEnabledWithAnimation(false, 200, 100),
                            mBassboostButton.launchFadeStep2Animation(false, 100, 100),
                            mBassboostButton.launchFadeStep1Animation(false, 100, 200),
                            mBassboostButton.setCheckedWithAnimation(false, 400, 200)
                    );
                    mEffectService.setEffectActive(mEffect, false);
                }
                animatorManager.start();
                // Updated only after the service call, so any later callback for the same state
                // takes the listener-only path.
                mIsChecked = isChecked;
            }
            for (OnClickEffectListener listener : mListClickEffectListener) {
                listener.onClickEffect(mBassboostButton, mEffect, mIsChecked);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ColorEventReceiver.unregister(mColorEventReceiver);

        ColorManager instance = ColorManager.getInstance(getContext());
        // The current theme is applied again after unregistering.
        applyThemeColor(instance.getThemeColor());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Asks the visualizer for one value per sound bar, so mVisualizer must already be set when
        // the view is first measured.
        mVisualizer.getWaveForm(mMultiSoundBar.getNbSoundBar());
    }

    /**
     * Hides the lock icon without asking the service.
     */
    public void onProductChanged() {
        mLockImageView.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(CircularProgressBar progressBarLevel, float progress, boolean fromUser) {
        // Each level change goes straight to the service, so mEffectService must already be set;
        // the level is persisted only in onStopTrackingTouch.
        mEffectService.setEffectValue(mEffect, progress);
    }


    @Override
    public void onStart(){
        mVisualizer.addListener(this);
        if ( mIsBound == false ) {
            // Flag 0 leaves out BIND_AUTO_CREATE, so the connection arrives only when the service
            // already exists.
            mIsBindRequested = getContext().bindService(new Intent(getContext(), EffectService.class), mServiceConnection, 0);
        } else {
            // Already bound, so the views are refreshed from the service without binding again.
            initializeEffect();
        }

    }
    @Override
    public void onStartTrackingTouch(CircularProgressBar progressBarLevel, float progress) {

    }
    @Override
    public void onStop(){
        mVisualizer.removeListener(this);
        // Unbinding only when a bind was made avoids the IllegalArgumentException Android throws
        // for an unknown connection. A bind still waiting for its connection is released too.
        if ( mIsBindRequested ) {
            getContext().unbindService(mServiceConnection);
            mIsBindRequested = false;
            mIsBound = false;
        }
    }

    @Override
    public void onStopTrackingTouch(CircularProgressBar progressBarLevel, float progress) {
        // Persists the level once dragging ends; initializeEffect reads it back.
        SharedPreferenceManager.setLevelEffect(getContext(), progress , mEffect);
    }

    public void removeOnClickEffectListener(OnClickEffectListener onClickEffectListener){
        mListClickEffectListener.remove(onClickEffectListener);
    }

    public void setEffectColor(int color){
        mEffectColor = color;
    }
    public void setVisualizer(VisualizerDataRetriever visualizer) {
        mVisualizer = visualizer;
    }

    /**
     * Ignored until the service is connected.
     */
    public void updateAudioSessionId(int sessionId) {
        if (mEffectService != null) {
            mEffectService.updateEffect(mEffect, sessionId);
        }
    }
}
