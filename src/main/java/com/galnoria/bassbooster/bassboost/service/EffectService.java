package com.galnoria.bassbooster.bassboost.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.galnoria.bassbooster.bassboost.audio.effects.BassBoostEffect;
import com.galnoria.bassbooster.bassboost.audio.effects.EffectType;
import com.galnoria.bassbooster.bassboost.audio.effects.EqualizerEffect;
import com.galnoria.bassbooster.bassboost.audio.effects.VirtualizerEffect;
import com.galnoria.bassbooster.bassboost.audio.utils.AudioUtils;
import com.galnoria.bassbooster.bassboost.utils.Notifications;

/**
 * A service that is both bound and started and owns the three audio effects. The effects exist
 * only from the first bind or rebind until onDestroy. Every public method accepts missing effects:
 * getters return 0 or false, and setters and updates do nothing.
 */
public class EffectService extends Service {

    // /////////////////////////////////////////////
    // Static fields
    // /////////////////////////////////////////////

    private static final String TAG = EffectService.class.getSimpleName();

    /**
     * Tell the system that if this service is killed, it must be restarted.
     */
    private static final int START_MODE = START_STICKY;

    /**
     * Whether {@link #onRebind} should be called when clients bind again.
     */
    private static final boolean ALLOW_REBIND = true;

    // /////////////////////////////////////////////
    // Fields
    // /////////////////////////////////////////////

    protected final IBinder mBinder = new EffectServiceBinder();

    /**
     * These are null before the first bind and again after onDestroy. That is why every accessor
     * checks them.
     */
    protected BassBoostEffect mBassBoost;
    protected EqualizerEffect mEqualizer;
    protected VirtualizerEffect mVirtualizer;

    /**
     * If they are not already created, initialize effects.
     */
    private void initEffectsIfNeeded() {
        // Only missing effects are created, so repeated binds keep the existing instances and
        // their settings.
        if (mBassBoost == null) {
            mBassBoost = new BassBoostEffect(this);
        }
        if (mEqualizer == null) {
            mEqualizer = new EqualizerEffect(this);
        }
        if (mVirtualizer == null) {
            mVirtualizer = new VirtualizerEffect(this);
        }
    }

    // /////////////////////////////////////////////
    // Public methods
    // /////////////////////////////////////////////

    /**
     * Get the value for the effect defined by the given type.
     *
     * @param effectType the effect type.
     * @return the value for the effect defined by the given type.
     */
    public float getEffectValue(EffectType effectType) {
        switch (effectType) {
            case BASSBOOST:
                // A missing effect reports 0, which cannot be told apart from a real strength of
                // 0.
                return mBassBoost != null ? mBassBoost.getStrength() : 0;
            case EQUALIZER:
                return mEqualizer != null ? mEqualizer.getStrength() : 0;
            case VIRTUALIZER:
                return mVirtualizer != null ? mVirtualizer.getStrength() : 0;
            default:
                return 0;
        }
    }

    /**
     * @return {@code true} if one of the effects is active, else {@code false}.
     */
    public boolean hasOneEffectActive() {
        // This is false when no effect exists yet. onUnbind relies on it to decide whether to stop
        // the service.
        return (mBassBoost != null && mBassBoost.isActive()) ||
                (mEqualizer != null && mEqualizer.isActive()) ||
                (mVirtualizer != null && mVirtualizer.isActive());
    }

    /**
     * @return {@code true} if the effect defined by the given type is active, else {@code false}.
     */
    public boolean isEffectActive(EffectType effectType) {
        switch (effectType) {
            case BASSBOOST:
                return mBassBoost != null ? mBassBoost.isActive() : false;
            case EQUALIZER:
                return mEqualizer != null ? mEqualizer.isActive() : false;
            case VIRTUALIZER:
                return mVirtualizer != null ? mVirtualizer.isActive() : false;
            default:
                return false;
        }
    }

    public boolean isEffectUnlock(EffectType effectType) {
        return true;
    }

    /**
     * Set the effect activity. Does nothing if the effect has not been created.
     *
     * @param effectType       the effect type.
     * @param active {@code true} if the effect must be activate.
     */
    public void setEffectActive(EffectType effectType, boolean active) {
        // Calls made before the effects exist are dropped, not queued, so callers must bind first.
        switch (effectType) {
            case BASSBOOST:
                if (mBassBoost != null) {
                    mBassBoost.setActive(active);
                }
                break;
            case EQUALIZER:
                if (mEqualizer != null) {
                    mEqualizer.setActive(active);
                }
                break;
            case VIRTUALIZER:
                if (mVirtualizer != null) {
                    mVirtualizer.setActive(active);
                }
                break;
            default: /* Do nothing. */
        }
    }

    /**
     * Set the strength for the effect defined by the given type.
     *
     * @param effectType the effect type.
     * @param strength the strength for the effect.
     */
    public void setEffectValue(EffectType effectType, float strength) {
        switch (effectType) {
            case BASSBOOST:
                if (mBassBoost != null) {
                    mBassBoost.setStrength(strength);
                }
                break;
            case EQUALIZER:
                if (mEqualizer != null) {
                    mEqualizer.setStrength(strength);
                }
                break;
            case VIRTUALIZER:
                if (mVirtualizer != null) {
                    mVirtualizer.setStrength(strength);
                }
                break;
            default: /* Do nothing. */
        }
    }

    /**
     * Update settings for the effect defined by the given type.
     *
     * @param effectType the effect type.
     */
    public void updateEffect(EffectType effectType) {
        switch (effectType) {
            case BASSBOOST:
                if (mBassBoost != null) {
                    mBassBoost.update();
                }
                break;
            case EQUALIZER:
                if (mEqualizer != null) {
                    mEqualizer.update();
                }
                break;
            case VIRTUALIZER:
                if (mVirtualizer != null) {
                    mVirtualizer.update();
                }
                break;
            default: /* Do nothing. */
        }
    }

    /**
     * Update settings for the effect defined by the given type and the given audio session id.
     *
     * @param effectType the effect type.
     * @param audioSessionId the audio session id.
     */
    public void updateEffect(EffectType effectType, int audioSessionId) {
        // The session id is passed through unchanged to each effect's update.
        switch (effectType) {
            case BASSBOOST:
                if (mBassBoost != null) {
                    mBassBoost.update(audioSessionId);
                }
                break;
            case EQUALIZER:
                if (mEqualizer != null) {
                    mEqualizer.update(audioSessionId);
                }
                break;
            case VIRTUALIZER:
                if (mVirtualizer != null) {
                    mVirtualizer.update(audioSessionId);
                }
                break;
            default: /* Do nothing. */
        }
    }

    // /////////////////////////////////////////////
    // Service methods
    // /////////////////////////////////////////////

    @Override
    public IBinder onBind(Intent intent) {
        // A bound client now controls the effects, so the "running" notification is only needed
        // while nobody is bound.
        Log.d(TAG, "onBind");

        // Cancel the current notification.
        Notifications.cancelEffectRunning(this);

        // Create (if necessary) the effects.
        initEffectsIfNeeded();

        return mBinder;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Each effect is released and then set to null, so calls through a binder still held by a
        // client hit the null checks and never a released effect.
        super.onDestroy();

        // Release all effects.
        if (mBassBoost != null) {
            mBassBoost.release();
            mBassBoost = null;
        }

        if (mEqualizer != null) {
            mEqualizer.release();
            mEqualizer = null;
        }

        if (mVirtualizer != null) {
            mVirtualizer.release();
            mVirtualizer = null;
        }
    }

    @Override
    public void onRebind(Intent intent) {
        // This is reached only because onUnbind returned true. Effects may have been released
        // meanwhile, so they are created again if needed.
        super.onRebind(intent);
        Log.d(TAG, "onRebind");

        // Create (if necessary) the effects.
        initEffectsIfNeeded();

        // Cancel the current notification.
        Notifications.cancelEffectRunning(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "onStartCommand");
        // The service is restarted after being killed. The intent may then be null, and this
        // method does not read it.
        return START_MODE;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        Log.d(TAG, "onUnbind");

        boolean gotAudioEffects = true;

        // If the user does not listen to music AND has de-activate all effects
        if (!AudioUtils.isPlayerActive(getApplicationContext()) && !hasOneEffectActive()) {

            // Kill this service.
            Notifications.cancelEffectRunning(this);
            // onUnbind runs after the last client unbinds, so nothing bound keeps the service
            // alive after stopSelf.
            this.stopSelf();

            gotAudioEffects = false;

        } else {
            // Show the notification.
            Notifications.notifyEffectRunning(this);
        }

        // Returning false after stopping makes the next bind go through onBind instead of
        // onRebind. Both paths recreate the effects and cancel the notification.
        return ALLOW_REBIND && gotAudioEffects;
    }

    // /////////////////////////////////////////////
    // Binder
    // /////////////////////////////////////////////

    /**
     * The binder for {@link EffectService} which can be used to return {@link EffectService}
     * instances.
     */
    public class EffectServiceBinder extends Binder {
        /**
         * Get the current service.
         *
         * @return the service.
         */
        public EffectService getService() {
            // The binder hands out the service object itself, which only works for clients in the
            // same process.
            return EffectService.this;
        }
    }
}
