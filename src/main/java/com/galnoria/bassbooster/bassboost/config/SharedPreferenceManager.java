/*
 * Reads and writes the app's settings through static methods, each of which opens the same private
 * SharedPreferences file by name, so no instance or setup call is needed. Values kept per effect
 * share a key prefix with the EffectType constant's name appended. User colors go through Gson as
 * one JSON string, and the theme color is kept only as an id that ColorManager turns back into a
 * Color. Writes use commit, which writes synchronously and reports success.
 */
package com.galnoria.bassbooster.bassboost.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnoria.bassbooster.bassboost.audio.effects.EffectType;
import com.galnoria.bassbooster.bassboost.models.Color;
import com.galnoria.bassbooster.bassboost.models.ColorManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, kept in one private preferences file. The save methods return whether the
 * write was committed.
 */
public final class SharedPreferenceManager {

    private static final String PREFERENCES_NAME = "SharedPreferenceManager.Preferences";

    private static final String KEY_USER_COLORS = "SharedPreferenceManager.Keys.USER_COLORS";
    private static final String KEY_THEME_COLOR_ID = "SharedPreferenceManager.Keys.THEME_COLOR_ID";
    /**
     * Prefix completed by effectType.name(), so BASSBOOST reads and writes
     * "SharedPreferenceManager.Keys.LEVEL_EFFECT_BASSBOOST"; renaming an EffectType constant
     * leaves its stored level behind and the 0.5 default comes back.
     */
    private static final String KEY_LEVEL_EFFECT = "SharedPreferenceManager.Keys.LEVEL_EFFECT_";
    private static final String KEY_DISPLAY_HEADSET_NOTIFICATION =
            "SharedPreferenceManager.Keys.DISPLAY_HEADSET_NOTIFICATION";
    /**
     * Also a prefix completed per effect, so each effect's unsupported-effect notice is turned off
     * on its own.
     */
    private static final String KEY_DISPLAY_UNSUPPORTED_MODIFICATION_NOTIFICATION =
            "SharedPreferenceManager.Keys.DISPLAY_UNSUPPORTED_MODIFICATION_NOTIFICATION_";

    /**
     * Level an effect has until the user sets one, the same as the effects' initial strength.
     */
    private static final float DEFAULT_LEVEL_EFFECT = 0.5f;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static float getLevelEffect(Context context, EffectType effectType) {
        return getPreferences(context).getFloat(KEY_LEVEL_EFFECT + effectType.name(), DEFAULT_LEVEL_EFFECT);
    }

    public static boolean setLevelEffect(Context context, float level, EffectType effectType) {
        return getPreferences(context).edit().putFloat(KEY_LEVEL_EFFECT + effectType.name(), level).commit();
    }

    public static boolean getShouldDisplayHeadsetNotification(Context context) {
        // True until the user turns the headset notice off, so a fresh install shows it.
        return getPreferences(context).getBoolean(KEY_DISPLAY_HEADSET_NOTIFICATION, true);
    }

    public static boolean setShouldDisplayHeadsetNotification(Context context, boolean display) {
        return getPreferences(context).edit().putBoolean(KEY_DISPLAY_HEADSET_NOTIFICATION, display).commit();
    }

    public static boolean getShouldDisplayUnsupportedModificationAudioEffectNotification(Context context, EffectType effectType) {
        return getPreferences(context).getBoolean(KEY_DISPLAY_UNSUPPORTED_MODIFICATION_NOTIFICATION + effectType.name(), true);
    }

    public static boolean setShouldDisplayUnsupportedModificationAudioEffectNotification(Context context, EffectType effectType, boolean display) {
        return getPreferences(context).edit()
                .putBoolean(KEY_DISPLAY_UNSUPPORTED_MODIFICATION_NOTIFICATION + effectType.name(), display).commit();
    }

    /**
     * Returns the instance that ColorManager lists for the saved id, so callers may compare it by
     * identity.
     */
    public static Color getThemeColor(Context context) {
        // When no theme has been saved, ColorManager's default id is looked up instead.
        long id = getPreferences(context).getLong(KEY_THEME_COLOR_ID, ColorManager.DEFAULT_COLOR_ID);
        return ColorManager.getInstance(context).getById(id);
    }

    public static boolean saveThemeColor(Context context, Color color) {
        // Only the id is stored; the Color's other fields come back from ColorManager on reading.
        return getPreferences(context).edit().putLong(KEY_THEME_COLOR_ID, color.getId()).commit();
    }

    /**
     * The user's colors, stored as one JSON list. An empty list when none has been saved.
     */
    public static List<Color> getUserColors(Context context) {
        String json = getPreferences(context).getString(KEY_USER_COLORS, null);
        if (json == null) {
            return new ArrayList<Color>();
        }
        // The TypeToken carries the ArrayList<Color> element type past erasure; without it Gson
        // would build generic maps rather than Color objects.
        return new Gson().fromJson(json, new TypeToken<ArrayList<Color>>() {}.getType());
    }

    public static boolean saveUserColors(Context context, List<Color> colors) {
        // Each save replaces the whole stored list, so callers must pass the full list, not just
        // an added color.
        return getPreferences(context).edit().putString(KEY_USER_COLORS, new Gson().toJson(colors)).commit();
    }
}
