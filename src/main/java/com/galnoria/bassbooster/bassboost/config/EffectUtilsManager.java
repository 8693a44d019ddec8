package com.galnoria.bassbooster.bassboost.config;

import com.galnoria.bassbooster.bassboost.audio.effects.EffectType;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily created singleton holding, for this process, which effects the user has turned on (by
 * EffectType ordinal) and whether the no-headset dialog has already been shown.
 */
public class EffectUtilsManager {

    private static EffectUtilsManager instance = null;

    private final Map<Integer, Boolean> mOpenEffectMap = new HashMap<Integer, Boolean>();
    private final int mCurrentEffect = EffectType.BASSBOOST.ordinal();
    private boolean mHasAlreadyDisplayHeadsetDialog = false;

    private EffectUtilsManager() {
        // Every ordinal is present from the start, since readers unbox the values.
        for (EffectType effectType : EffectType.values()) {
            mOpenEffectMap.put(effectType.ordinal(), false);
        }
    }

    public static EffectUtilsManager getInstance() {
        if (instance == null) {
            instance = new EffectUtilsManager();
        }
        return instance;
    }

    public Map<Integer, Boolean> getOpenEffectMap() {
        return mOpenEffectMap;
    }

    public int getCurrentEffect() {
        return mCurrentEffect;
    }

    public boolean hasAlreadyDisplayHeadsetDialog() {
        return mHasAlreadyDisplayHeadsetDialog;
    }

    public void setHasAlreadyDisplayHeadsetDialog(boolean hasAlreadyDisplayHeadsetDialog) {
        mHasAlreadyDisplayHeadsetDialog = hasAlreadyDisplayHeadsetDialog;
    }
}
