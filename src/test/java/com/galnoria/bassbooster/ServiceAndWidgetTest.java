/*
 * Checks what runs while the app is off screen, using the EffectService that Phone binds. Leaving
 * the app with an effect on posts a notification, and sending that notification's delete intent
 * stops the service. The widget provider's RemoteViews are inflated by Robolectric's widget
 * manager. Clicking them toggles effects in the same service, and the layout chosen depends on the
 * size options of the widget.
 */
package com.galnoria.bassbooster;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.galnoria.bassbooster.bassboost.audio.effects.EffectType;
import com.galnoria.bassbooster.bassboost.service.EffectService;
import com.galnoria.bassbooster.bassboost.utils.Notifications;
import com.galnoria.bassbooster.bassboost.widget.ExampleAppWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What runs outside the app's screens: the effect-running notification and the home-screen widget.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAndWidgetTest extends Phone {

    @Test
    public void leavingWithAnEffectOnNotifiesAndSwipingTheNotificationStopsTheService() throws Exception {
        // Music is reported as playing while the bass boost button is tapped and as stopped before
        // the activity leaves the screen.
        setMusicPlaying(true);
        org.robolectric.android.controller.ActivityController<?> controller = startApp();
        tap(controller.get().findViewById(R.id.bassboost_button));
        setMusicPlaying(false);

        controller.pause().stop();
        // Pausing and stopping the activity unbinds its three service connections.
        assertEquals(3, shadowOf(app).getUnboundServiceConnections().size());
        // The last client has gone, so Android unbinds the service.
        serviceController.unbind();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the effect-running id; it must be posted by now.
        Notification notification = shadowOf(notifications).getNotification(Notifications.NOTIFICATION_ID_EFFECT_RUNNING);
        shadowOf(app).clearStartedServices();
        // The delete intent is what the system sends when the notification is swiped away. Running
        // the looper lets it reach the service-stopping code.
        notification.deleteIntent.send();
        idle();
        assertEquals(EffectService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void widgetClickTogglesTheEffectAndShowsItsState() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        // Robolectric creates the widget from the 3×1 layout and inflates a real view for it.
        int id = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.appwidget_provider_3_1);
        View widget = widgets.getViewFor(id);
        int inactiveColor = app.getResources().getColor(R.color.bassboost_widget_inactive_color);

        // A click on the inactive virtualizer button turns the effect on in the service bound in
        // Phone.
        widget.findViewById(R.id.appwidget_button_virtualizer_inactive).performClick();
        idle();
        assertTrue(service.isEffectActive(EffectType.VIRTUALIZER));
        // The view is fetched again after the update, so the checks read the widget's latest
        // state.
        widget = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.appwidget_button_virtualizer_active).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.appwidget_button_virtualizer_inactive).getVisibility());
        assertEquals(app.getResources().getColor(R.color.bassboost_widget_active_color),
                ((TextView) widget.findViewById(R.id.appwidget_text_virtualizer)).getCurrentTextColor());
        // Only the toggled effect changes colour; bass boost keeps the inactive colour.
        assertEquals(inactiveColor, ((TextView) widget.findViewById(R.id.appwidget_text_bassboost)).getCurrentTextColor());

        widget.findViewById(R.id.appwidget_button_virtualizer_active).performClick();
        idle();
        assertFalse(service.isEffectActive(EffectType.VIRTUALIZER));
        widget = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.appwidget_button_virtualizer_inactive).getVisibility());
    }

    @Test
    public void widgetLayoutFollowsItsSizeInCells() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(ExampleAppWidgetProvider.class, R.layout.appwidget_provider_3_1);
        // sizes and layouts run in parallel, entry by entry. For example, 0×0 and 180×40 give 3×1,
        // 250×40 gives 4×1, 320×40 gives x×1, and 180×180 gives 3×x.
        int[][] sizes = {{0, 0}, {180, 40}, {250, 40}, {320, 40}, {180, 110}, {250, 110}, {180, 180}, {250, 180}};
        int[] layouts = {R.layout.appwidget_provider_3_1, R.layout.appwidget_provider_3_1, R.layout.appwidget_provider_4_1,
                R.layout.appwidget_provider_x_1, R.layout.appwidget_provider_3_2, R.layout.appwidget_provider_4_2,
                R.layout.appwidget_provider_3_x, R.layout.appwidget_provider_x_x};
        for (int i = 0; i < sizes.length; i++) {
            Bundle options = new Bundle();
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, sizes[i][0]);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, sizes[i][1]);
            manager.updateAppWidgetOptions(id, options);
            // getRemoteViews reads the options just stored for this id to choose the layout.
            RemoteViews views = ExampleAppWidgetProvider.getRemoteViews(app, manager, id);
            assertEquals("size " + sizes[i][0] + "x" + sizes[i][1], layouts[i], views.getLayoutId());
        }
    }
}
