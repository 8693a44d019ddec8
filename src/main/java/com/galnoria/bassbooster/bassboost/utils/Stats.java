/*
 * Holds string keys for statistics. Channel ids name device or user traits, and event ids name
 * where the store was opened from.
 */
package com.galnoria.bassbooster.bassboost.utils;

/**
 * This class contains constants used for statistics
 */
public final class Stats {
    /**
     * These values are the keys actually used, so renaming a constant is harmless but editing its
     * string changes what gets recorded.
     */
    public static final String CHANNEL_ID_ACCEPTS_ADDS = "accepts-ads";
    public static final String CHANNEL_ID_SUPPORT_BLUETOOTH_LE = "supports-bluetooth-le";
    public static final String CHANNEL_ID_DUAL_SCREEN_WIRELESS = "supports-dual-screen-wireless";
    public static final String CHANNEL_ID_FULL_PACK = "has-full-pack";
    public static final String CHANNEL_ID_BOUGHT_FULL_PACK = "has-bought-full-pack";

    public static final String EVENT_ID_OPEN_STORE_FROM_LEFT_MENU = "storeOpenClickLeftMenu";
    public static final String EVENT_ID_OPEN_STORE_FROM_SPLASH = "storeOpenSplash";
    public static final String EVENT_ID_OPEN_STORE_FROM_LOCKED_EFFECT = "storeOpenClickLockedEffect";
    public static final String EVENT_ID_OPEN_STORE_FROM_PUSH = "storeOpenPushDist";
}
