package com.galnoria.bassbooster.bassboost.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.galnoria.bassbooster.bassboost.models.Color;
import com.galnoria.bassbooster.bassboost.models.ColorManager;

/**
 * A {@link BroadcastReceiver} for catching {@link Color} action.
 */
public class ColorEventReceiver extends BroadcastReceiver {

    // /////////////////////////////////////////////
    // String
    // /////////////////////////////////////////////

    private static final String ACTION_COLOR_DELETED =
            "ColorEventReceiver.Action.ACTION_COLOR_DELETED";

    private static final String ACTION_THEME_COLOR_CHANGED =
            "ColorEventReceiver.Action.ACTION_THEME_COLOR_CHANGED";

    public static final String EXTRA_COLOR_ID =
            "ColorEventReceiver.Extra.EXTRA_COLOR_ID";

    // /////////////////////////////////////////////
    // Fields
    // /////////////////////////////////////////////

    private static final IntentFilter INTENT_FILTER = new IntentFilter();

    static {
        // Catch all colors actions.
        INTENT_FILTER.addAction(ACTION_COLOR_DELETED);
        INTENT_FILTER.addAction(ACTION_THEME_COLOR_CHANGED);
    }

    protected final Context mContext;
    protected final ColorManager mColorManager;

    // /////////////////////////////////////////////
    // Constructor
    // /////////////////////////////////////////////

    public ColorEventReceiver(Context context) {
        // The application context is kept so the receiver does not hold an activity. register and
        // unregister both use it, so they always reach the same LocalBroadcastManager.
        mContext = context.getApplicationContext();
        mColorManager = ColorManager.getInstance(context);
    }

    // /////////////////////////////////////////////
    // Receiver methods
    // /////////////////////////////////////////////

    /**
     * Register the receiver.
     */
    public static void register(ColorEventReceiver receiver) {
        // Only local broadcasts are received, so these actions never go through the system and
        // never leave the app process.
        LocalBroadcastManager.getInstance(receiver.mContext).registerReceiver(receiver, INTENT_FILTER);
    }

    /**
     * Unregister the receiver.
     */
    public static void unregister(ColorEventReceiver receiver) {
        LocalBroadcastManager.getInstance(receiver.mContext).unregisterReceiver(receiver);
    }

    // /////////////////////////////////////////////
    // Send Action helpers methods
    // /////////////////////////////////////////////

    /**
     * Send an action concerning a deleted color.
     *
     * @param context the application context.
     * @param color   the deleted color.
     */
    public static void sendColorDeleted(Context context, Color color) {
        Intent intent = new Intent(ACTION_COLOR_DELETED);
        // Only the id is sent. Handlers look the color up again through ColorManager.
        intent.putExtra(ColorEventReceiver.EXTRA_COLOR_ID, color.getId());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Send an action concerning a color which has recently become the app theme.
     *
     * @param context the application context.
     * @param color   the color which has become the app theme (i.e. the app accent color).
     */
    public static void sendThemeColorChanged(Context context, Color color) {
        Intent intent = new Intent(ACTION_THEME_COLOR_CHANGED);
        intent.putExtra(ColorEventReceiver.EXTRA_COLOR_ID, color.getId());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // /////////////////////////////////////////////
    // Event methods
    // /////////////////////////////////////////////

    /**
     * Called when a color has been deleted.
     *
     * @param colorId the deleted color id.
     */
    protected void onColorDeleted(long colorId) {
        /* Do nothing */
    }

    /**
     * Called when a color became the app theme color.
     *
     * @param color the color which has become the app theme (i.e. the app accent color).
     */
    protected void onThemeColorChanged(Color color) {
        /* Do nothing */
    }

    // /////////////////////////////////////////////
    // Override methods
    // /////////////////////////////////////////////

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Only intents matching INTENT_FILTER are delivered once registered. Any other action
        // throws, and a null action makes the String switch throw a NullPointerException.
        switch (action) {
            case ACTION_COLOR_DELETED:
                onColorDeleted(intent.getLongExtra(EXTRA_COLOR_ID, ColorManager.INVALID_COLOR_ID));
                // A new theme, if any, arrives as its own theme color change.
                break;
            case ACTION_THEME_COLOR_CHANGED:
                onThemeColorChanged(mColorManager.getById(intent.getLongExtra(EXTRA_COLOR_ID, ColorManager.INVALID_COLOR_ID)));
                break;
            default:
                throw new IllegalArgumentException("Unsupported action found : " + action);
        }
    }
}
