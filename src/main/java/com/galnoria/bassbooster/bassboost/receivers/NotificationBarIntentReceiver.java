package com.galnoria.bassbooster.bassboost.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galnoria.bassbooster.bassboost.service.EffectService;
import com.galnoria.bassbooster.bassboost.utils.Notifications;

/**
 * Receive intent from notification event.
 */
public class NotificationBarIntentReceiver extends BroadcastReceiver {

    private static final String TAG = NotificationBarIntentReceiver.class.getSimpleName();

    /**
     * Action called to exit audio effects.
     */
    protected void handleActionEffectRunningExit(Context context) {
        Log.d("Notification","handleActionEffectRunningExit");
        Intent intentEffects = new Intent(context, EffectService.class);
        // This ends the started state only. The service is destroyed, and its effects released,
        // only once no client is still bound.
        context.stopService(intentEffects);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the exit action is handled and every other action is ignored. Calling equals on the
        // constant keeps a null action from throwing.
        String action = intent.getAction();

        // Stop the effects.
        if (Notifications.ACTION_EFFECT_RUNNING_EXIT.equals(action)) {
            handleActionEffectRunningExit(context);
        }

    }
}
