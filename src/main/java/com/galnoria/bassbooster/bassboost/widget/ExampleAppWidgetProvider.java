/*
 * Runs a home-screen widget with toggle buttons for bass boost, virtualizer and equalizer.
 * getRemoteViews picks a layout from the widget's size, shows each effect's state and points every
 * button at a broadcast aimed back at this provider. onReceive catches those broadcasts and
 * toggles the effect through EffectService; other intents go to the default widget dispatch.
 * onUpdate, onAppWidgetOptionsChanged and updateWidget all rebuild the views through
 * getRemoteViews.
 */
package com.galnoria.bassbooster.bassboost.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.audio.effects.EffectType;
import com.galnoria.bassbooster.bassboost.service.EffectService;

/**
 * This class receives both the system's widget broadcasts and its own click actions, because
 * setClickEffect targets it explicitly.
 */
public class ExampleAppWidgetProvider extends AppWidgetProvider {

    /**
     * onReceive matches these actions. Keeping them distinct gives each effect its own pending
     * intent, even though all three use request code 0.
     */
    public static final String ACTION_CLICK_BASSBOOST = "widget.action.bassboost";
    public static final String ACTION_CLICK_VIRTUALIZER = "widget.action.virtualizer";
    public static final String ACTION_CLICK_EQUALIZER = "widget.action.equalizer";

    private static final String TAG = "ExampleAppWidgetProvider";

    /**
     * Column positions inside each row of layoutsMinSize.
     */
    private static final int NUMBER_COLUMN = 0;
    private static final int NUMBER_ROW = 1;
    private static final int LAYOUT_ID = 2;

    /**
     * Rows are scanned from the top and the first one that fits wins. For example, 4x2 cells skip
     * 4x3 and match 4_2, 6x1 matches x_1, and 4x1 falls through to 4_1.
     */
    private static final int[][] layoutsMinSize = {
            //List all possible widget layout and their required column and row.
            {4, 3, R.layout.appwidget_provider_x_x},
            {4, 2, R.layout.appwidget_provider_4_2},
            {5, 1, R.layout.appwidget_provider_x_1},
            {4, 1, R.layout.appwidget_provider_4_1},
            {3, 3, R.layout.appwidget_provider_3_x},
            {3, 2, R.layout.appwidget_provider_3_2},
            {3, 1, R.layout.appwidget_provider_3_1},
    };

    /**
     * Toggles the effect in EffectService when the intent carries the given action. The service is
     * started first, so the effect stays on once the widget lets go of it.
     */
    private static boolean checkAction(Intent intent, Context context, String action, final EffectType effectType) {
        // getAction() may return null, so equals is called on the non-null constant.
        if (!action.equals(intent.getAction())) {
            return false;
        }

        // A receiver's own context cannot bind, the application's can.
        final Context appContext = context.getApplicationContext();
        Intent serviceIntent = new Intent(appContext, EffectService.class);
        appContext.startService(serviceIntent);
        // Flags 0 means no BIND_AUTO_CREATE, so the bind only reaches a running service. That is
        // why startService must come first.
        appContext.bindService(serviceIntent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                EffectService service = ((EffectService.EffectServiceBinder) iBinder).getService();
                // Reads the current state and writes its inverse, so each tap flips the effect
                // once.
                service.setEffectActive(effectType, !service.isEffectActive(effectType));
                // Unbinding right after the toggle drops the connection, while the started service
                // keeps running.
                appContext.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        }, 0);
        // Returns true once the bind has been requested. The toggle itself happens later, on the
        // main thread, when onServiceConnected fires.
        return true;
    }

    @SuppressLint("NewApi")
    public static RemoteViews getRemoteViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // This is the smallest layout, used when no row in the table fits.
        int chosenLayout = R.layout.appwidget_provider_3_1;

        // getAppWidgetOptions exists only from Jelly Bean on. The version check guards the call,
        // and the annotation silences the lint warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // estimate the number of cells from the widget options' min size
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);

            int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

            for (int[] layout : layoutsMinSize) {
                int minColumn = layout[NUMBER_COLUMN];
                int minRow = layout[NUMBER_ROW];
                // Estimates cells as (size + 30) / 70. For example, minWidth 250 gives 4 columns
                // and minHeight 110 gives 2 rows. Row 4x3 fails on rows and 4x2 fits, so the 4_2
                // layout is chosen.
                int column = (minWidth + 30) / 70;
                int row = (minHeight + 30) / 70;

                if (minColumn <= column && minRow <= row) {
                    chosenLayout = layout[LAYOUT_ID];
                    break;
                }
            }
        } else {
            // estimate the number of cells from the provider info's min size
            AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
            int minWidth = info.minWidth;
            int minHeight = info.minHeight;

            for (int[] layout : layoutsMinSize) {
                int minColumn = layout[NUMBER_COLUMN];
                int minRow = layout[NUMBER_ROW];
                // Older releases use (size + 2) / 74. For example, 294 by 72 gives 4 columns and 1
                // row, which skips 4x3, 4x2 and 5x1 and picks 4_1.
                int column = (minWidth + 2) / 74;
                int row = (minHeight + 2) / 74;

                //Pick the first layout whose required cells fit the widget
                if (minColumn <= column && minRow <= row) {
                    chosenLayout = layout[LAYOUT_ID];
                    break;
                }
            }
        }

        // Get the layout for the App Widget and attach an on-click listener
        // to the button
        RemoteViews views = new RemoteViews(context.getPackageName(), chosenLayout);

        // reset all icons
        resetEffectIcon(context, views, R.id.appwidget_button_bassboost_active, R.id.appwidget_button_bassboost_inactive, R.id.appwidget_text_bassboost, R.color.bassboost_widget_inactive_color);
        resetEffectIcon(context, views, R.id.appwidget_button_virtualizer_active, R.id.appwidget_button_virtualizer_inactive, R.id.appwidget_text_virtualizer, R.color.bassboost_widget_inactive_color);
        resetEffectIcon(context, views, R.id.appwidget_button_equalizer_active, R.id.appwidget_button_equalizer_inactive, R.id.appwidget_text_equalizer, R.color.bassboost_widget_inactive_color);

        // then show each effect's state
        updateEffectIcon(context, views, EffectType.BASSBOOST, R.id.appwidget_button_bassboost_inactive, R.id.appwidget_button_bassboost_active, R.id.appwidget_text_bassboost, R.color.bassboost_widget_inactive_color, R.color.bassboost_widget_active_color);
        updateEffectIcon(context, views, EffectType.VIRTUALIZER, R.id.appwidget_button_virtualizer_inactive, R.id.appwidget_button_virtualizer_active, R.id.appwidget_text_virtualizer, R.color.bassboost_widget_inactive_color, R.color.bassboost_widget_active_color);
        updateEffectIcon(context, views, EffectType.EQUALIZER, R.id.appwidget_button_equalizer_inactive, R.id.appwidget_button_equalizer_active, R.id.appwidget_text_equalizer, R.color.bassboost_widget_inactive_color, R.color.bassboost_widget_active_color);

        // An effect's on and off buttons share one pending intent, so tapping whichever one is
        // visible sends the same toggle.
        setClickEffect(context, views, ACTION_CLICK_BASSBOOST, new int[]{R.id.appwidget_button_bassboost_inactive, R.id.appwidget_button_bassboost_active});
        setClickEffect(context, views, ACTION_CLICK_VIRTUALIZER, new int[]{R.id.appwidget_button_virtualizer_inactive, R.id.appwidget_button_virtualizer_active});
        setClickEffect(context, views, ACTION_CLICK_EQUALIZER, new int[]{R.id.appwidget_button_equalizer_inactive, R.id.appwidget_button_equalizer_active});


        return views;
    }

    private static void resetEffectIcon(Context context, RemoteViews views, int activeViewId, int inactiveViewId, int textViewId, int textColorRes) {
        views.setViewVisibility(activeViewId, View.GONE);
        views.setViewVisibility(inactiveViewId, View.VISIBLE);

        views.setTextColor(textViewId, context.getResources().getColor(textColorRes));
    }

    private static void setClickEffect(Context context, RemoteViews remoteViews, String effectAction, int[] viewsToChange) {
        Intent intent = new Intent(context, ExampleAppWidgetProvider.class);
        intent.setAction(effectAction);
        // With flags 0, an existing pending intent with the same action is reused unchanged
        // instead of being replaced.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, 0);

        for (int viewId : viewsToChange) {
            remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
        }
    }

    /**
     * Shows the effect's on or off button, with the label in the matching colour. The state is
     * known when the service itself asks for the update, as each effect does when it is toggled.
     */
    private static void updateEffectIcon(Context context, RemoteViews views, EffectType effectType, int resIdButtonOff, int resIdButtonOn, int resIdText, int idColorOff, int idColorOn) {
        // Only an EffectService context can report a real state. Any other context, such as the
        // receiver's in onUpdate, yields false and shows the effect as off.
        boolean active = context instanceof EffectService && ((EffectService) context).isEffectActive(effectType);

        views.setViewVisibility(resIdButtonOn, active ? View.VISIBLE : View.GONE);
        views.setViewVisibility(resIdButtonOff, active ? View.GONE : View.VISIBLE);
        views.setTextColor(resIdText, context.getResources().getColor(active ? idColorOn : idColorOff));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each check returns at the first matching action. Only intents that match none of them
        // reach super, which dispatches the standard widget broadcasts to onUpdate and the other
        // callbacks.
        if (checkAction(intent, context, ACTION_CLICK_BASSBOOST, EffectType.BASSBOOST))
            return;
        if (checkAction(intent, context, ACTION_CLICK_VIRTUALIZER, EffectType.VIRTUALIZER))
            return;
        if (checkAction(intent, context, ACTION_CLICK_EQUALIZER, EffectType.EQUALIZER))
            return;

        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d("AppWidgetProvider", "onUpdate");
        // Perform this loop procedure for each App Widget that belongs to this provider

        for (int i = 0, N = appWidgetIds.length; i < N; i++) {
            int appWidgetId = appWidgetIds[i];

            // Each widget id gets its own layout choice, because sizes can differ between placed
            // instances.
            RemoteViews remoteViews = getRemoteViews(context, appWidgetManager, appWidgetId);
            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Log.d("AppWidgetProvider", "onAppWidgetOptionsChanged");
        // The views are rebuilt on resize so the layout follows the new minimum size.
        // getRemoteViews reads the options from the manager rather than from newOptions.
        appWidgetManager.updateAppWidget(appWidgetId, getRemoteViews(context, appWidgetManager, appWidgetId));
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.d("AppWidgetProvider", "onDeleted");
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * Refreshes every placed instance of this widget and does nothing if none are placed. When
     * called with the EffectService as context, the buttons show real effect states; with any
     * other context they all show off.
     */
    public static void updateWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, ExampleAppWidgetProvider.class);

        int[] ids = appWidgetManager.getAppWidgetIds(componentName);
        for (int id : ids) {
            appWidgetManager.updateAppWidget(id, getRemoteViews(context, appWidgetManager, id));
        }
    }
}
