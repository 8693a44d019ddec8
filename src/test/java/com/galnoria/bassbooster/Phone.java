package com.galnoria.bassbooster;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.galnoria.bassbooster.bassboost.audio.utils.AudioInOutChangeReceiver;
import com.galnoria.bassbooster.bassboost.audio.utils.EffectUtils;
import com.galnoria.bassbooster.bassboost.config.EffectUtilsManager;
import com.galnoria.bassbooster.bassboost.models.ColorManager;
import com.galnoria.bassbooster.bassboost.service.EffectService;
import com.galnoria.bassbooster.bassboost.ui.activities.MainActivity;
import com.galnoria.bassbooster.player.library.logic.listener.ListenerManager;
import com.galnoria.bassbooster.player.library.logic.receiver.player.SpotifyMusicReceiver;
import com.galnoria.bassbooster.player.library.logic.utils.SharedPreferencesPlayerManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the phone does around the app under Robolectric: a new process for every test (the app's
 * singletons start empty), EffectService bound for real, music playing or not, the launcher start.
 */
public abstract class Phone {

    protected Application app;
    protected ServiceController<EffectService> serviceController;
    protected EffectService service;

    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(ColorManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(EffectUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(EffectUtilsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ListenerManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(AudioInOutChangeReceiver.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(SharedPreferencesPlayerManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(SpotifyMusicReceiver.class, "mStatePlayer", false);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        app = RuntimeEnvironment.getApplication();

        // Android creates the service on the first bind and hands its binder to every client.
        serviceController = Robolectric.buildService(EffectService.class).create();
        service = serviceController.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EffectService.class),
                service.onBind(new Intent(app, EffectService.class)));
    }

    protected void setMusicPlaying(boolean playing) {
        shadowOf((AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE)).setIsMusicActive(playing);
    }

    /** Starts the app from the launcher intent and lets its services connect. */
    protected ActivityController<MainActivity> startApp() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        return controller;
    }

    /** The range a phone's equalizer reports; Robolectric's reports none. */
    protected static void setBandLevelRange(Equalizer equalizer, int min, int max) {
        equalizer.setParameter(new int[]{Equalizer.PARAM_LEVEL_RANGE}, new short[]{(short) min, (short) max});
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down at (fromX, y) of the view and lifted at (toX, y), in its own coordinates. */
    protected static void drag(View view, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    protected static void touch(View view, float x, float y) {
        drag(view, x, x, y);
    }

    protected static void tap(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }
}
