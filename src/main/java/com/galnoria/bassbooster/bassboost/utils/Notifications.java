/*
 * Posts and removes a single notification that says an effect is running. notifyEffectRunning
 * builds it so a tap opens MainActivity and a swipe-away broadcasts ACTION_EFFECT_RUNNING_EXIT.
 * cancelEffectRunning removes it by the same fixed id. Posting again under that id replaces the
 * current notification rather than adding a second one.
 */
package com.galnoria.bassbooster.bassboost.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.models.ColorManager;
import com.galnoria.bassbooster.bassboost.ui.activities.MainActivity;

/**
 * Helper class to show and manage notifications.
 * Notifications supported:
 * - Effect running
 */
public class Notifications {
    /**
     * Both posting and cancelling use this id, so the two calls always refer to the same
     * notification.
     */
    public static final int NOTIFICATION_ID_EFFECT_RUNNING = 1245;

    /**
     * This intent names no component, so it is an implicit broadcast received by whatever
     * registers this action string.
     */
    public static final String ACTION_EFFECT_RUNNING_EXIT = "com.djit.bassboost.intent.action.ACTION_EFFECT_RUNNING_EXIT";

    /**
     * Call this method when an effect is on.
     * This notification will be removed if the user swipes it.
     */
    public static void notifyEffectRunning(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_effect_running_content_text))
                .setDeleteIntent(PendingIntent.getBroadcast(context, 0, new Intent(ACTION_EFFECT_RUNNING_EXIT), PendingIntent.FLAG_CANCEL_CURRENT))
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setColor(ColorManager.getInstance(context).getThemeColor().getValue())
                .setSmallIcon(R.drawable.ic_notification);

        notificationManager.notify(NOTIFICATION_ID_EFFECT_RUNNING, builder.build());
    }

    /**
     * Cancel the effect running notification. No effect is running anymore.
     */
    public static void cancelEffectRunning(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID_EFFECT_RUNNING);
    }
}
