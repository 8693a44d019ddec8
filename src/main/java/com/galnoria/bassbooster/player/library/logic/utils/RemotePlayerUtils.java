/*
 * Reports whether music is playing and simulates presses of the next, previous and play/pause
 * media keys. broadcastMediaIntent builds a down/up KeyEvent pair for the requested MediaIntent.
 * From KitKat on it sends the pair through AudioManager. On older releases it reaches the hidden
 * IAudioService through reflection instead.
 */
package com.galnoria.bassbooster.player.library.logic.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.KeyEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class RemotePlayerUtils {

     /**
      * isMusicActive reports whether any stream is playing music, not whether a particular player
      * is.
      */
     public static boolean isPlayerActive(Context context) {
         AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
         return audioService.isMusicActive();
    }

    public static void broadcastMediaIntent(Context context, MediaIntent mediaIntent) {

        // KeyEvent times use the uptimeMillis clock, and both events share one timestamp as down
        // and event time.
        long eventtime = SystemClock.uptimeMillis();

        KeyEvent downEvent = null;
        KeyEvent upEvent = null;

        switch(mediaIntent) {
            case NEXT:
                    downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                    upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT,0);
                break;
            case PREVIOUS:
                downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                break;
            case PLAY_PAUSE:
                downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
                upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
                break;
        }

         // AudioManager.dispatchMediaKeyEvent is public from API 19 (KitKat) onward.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

             AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

             // Down then up forms one complete press; sending only the down leaves the key held
             // from the receiver's view.
             audioManager.dispatchMediaKeyEvent(downEvent);
             audioManager.dispatchMediaKeyEvent(upEvent);

         } else{

             // Before KitKat, dispatch the key events through the hidden IAudioService via reflection
             try {

                 Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
                 // checkService returns the registered binder for a service name without blocking,
                 // or null if none is registered.
                 Method getService = serviceManagerClass.getDeclaredMethod("checkService", String.class);

                 Class<?> stubClass = Class.forName("android.media.IAudioService$Stub");
                 Method asInterface = stubClass.getDeclaredMethod("asInterface", IBinder.class);

                 Class<?> iAudioServiceClass = Class.forName("android.media.IAudioService");
                 Method dispatchMediaKeyEvent = iAudioServiceClass.getDeclaredMethod("dispatchMediaKeyEvent", KeyEvent.class);

                 // Both methods are static, hence the null receiver; asInterface wraps the raw
                 // binder in the IAudioService proxy.
                 Object iAudioService = getService.invoke(null,  Context.AUDIO_SERVICE);
                 iAudioService = asInterface.invoke(null, iAudioService);

                 dispatchMediaKeyEvent.invoke(iAudioService, downEvent);
                 dispatchMediaKeyEvent.invoke(iAudioService, upEvent);

             } catch (IllegalAccessException e) {
                 e.printStackTrace();
             } catch (InvocationTargetException e) {
                 e.printStackTrace();
             } catch (NoSuchMethodException e) {
                 e.printStackTrace();
             } catch (ClassNotFoundException e) {
                 e.printStackTrace();
             }
         }
    }

    /**
     * Each constant selects the key code sent by broadcastMediaIntent.
     */
    public static enum MediaIntent {
        NEXT,
        PLAY_PAUSE,
        PREVIOUS,
    }
}
