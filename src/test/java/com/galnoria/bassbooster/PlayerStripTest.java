/*
 * Starts the app through Phone's setup and sends the broadcasts that media players send. It then
 * checks the now playing strip, the media key events its buttons dispatch, and the session id that
 * EffectService's three effects are attached to. State is shared through
 * SharedPreferencesPlayerManager, ListenerManager and the service bound in Phone, whose fields are
 * read by reflection. Data a test saves before startApp is in place when the app starts reading
 * it.
 */
package com.galnoria.bassbooster;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnoria.bassbooster.bassboost.audio.effects.Effect;
import com.galnoria.bassbooster.bassboost.audio.effects.EffectType;
import com.galnoria.bassbooster.bassboost.ui.activities.MainActivity;
import com.galnoria.bassbooster.player.library.logic.listener.ListenerManager;
import com.galnoria.bassbooster.player.library.logic.model.Player;
import com.galnoria.bassbooster.player.library.logic.receiver.player.SpotifyMusicReceiver;
import com.galnoria.bassbooster.player.library.logic.receiver.player.WalkmanReceiver;
import com.galnoria.bassbooster.player.library.logic.utils.SharedPreferencesPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The now playing strip follows the players' broadcasts and sends media keys; a playing player's
 * saved session takes the effects along.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerStripTest extends Phone {

    /**
     * Reads the current text of the TextView with this id; it fails with a ClassCastException if
     * the id names another kind of view.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void walkmanBroadcastShowsTrackAndStateAndButtonsSendMediaKeys() {
        // The app is started first so that its receivers are registered before anything is
        // broadcast.
        MainActivity activity = startApp().get();
        app.sendBroadcast(new Intent(WalkmanReceiver.ACTION_TRACK_STARTED)
                .putExtra("TRACK_NAME", "Song").putExtra("ARTIST_NAME", "Band"));
        // Broadcasts are delivered on the main looper, so nothing on screen changes until it is
        // idled.
        idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.page_main_player).getVisibility());
        // Once a track is known, the strip shows and the open-player view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.open_player_view).getVisibility());
        assertEquals("Song", text(activity, R.id.player_title_track));
        assertEquals("Band", text(activity, R.id.player_artist_track));
        ImageView playPause = (ImageView) activity.findViewById(R.id.player_play_pause_button);
        // getCreatedFromResId tells which drawable the button holds; while the track plays it
        // shows the pause image.
        assertEquals(R.drawable.player_btn_plause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        app.sendBroadcast(new Intent(WalkmanReceiver.ACTION_PAUSED));
        idle();
        // A pause only swaps the icon to play; the track title stays.
        assertEquals(R.drawable.player_btn_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        assertEquals("Song", text(activity, R.id.player_title_track));

        // Each click dispatches a key down and then a key up, so three clicks give six events.
        playPause.performClick();
        activity.findViewById(R.id.player_next_button).performClick();
        activity.findViewById(R.id.player_previous_button).performClick();
        List<KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents();
        int[] codes = {KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS};
        assertEquals(6, keys.size());
        for (int i = 0; i < keys.size(); i++) {
            // Events pair up with the buttons as codes[i / 2]: events 0 and 1 are play/pause, 2
            // and 3 next, 4 and 5 previous. Even positions are ACTION_DOWN and odd ones ACTION_UP.
            assertEquals(codes[i / 2], keys.get(i).getKeyCode());
            assertEquals(i % 2 == 0 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, keys.get(i).getAction());
        }
    }

    @Test
    public void spotifyPlayingWithASavedSessionMovesTheEffectsToIt() {
        SharedPreferencesPlayerManager players = SharedPreferencesPlayerManager.getInstance(app);
        // Session 42 is saved for the Spotify package and then set aside. The play-state broadcast
        // below has to bring it back.
        players.saveSessionIdData(SpotifyMusicReceiver.PACKAGE_NAME, 42);
        players.clearSessionIdData();
        MainActivity activity = startApp().get();

        // Metadata and play state arrive as two separate broadcasts, and both are queued before
        // the looper runs.
        app.sendBroadcast(new Intent(SpotifyMusicReceiver.ACTION_METACHANGED).putExtra("track", "Tune").putExtra("artist", "Duo"));
        app.sendBroadcast(new Intent(SpotifyMusicReceiver.ACTION_PLAYSTATECHANGED).putExtra("playing", true));
        idle();

        assertEquals("Tune", text(activity, R.id.player_title_track));
        // Each of the service's three effects must have moved to session 42 and hold an audio
        // effect object.
        for (String field : new String[]{"mBassBoost", "mEqualizer", "mVirtualizer"}) {
            Effect effect = ReflectionHelpers.getField(service, field);
            assertEquals(42, (int) ReflectionHelpers.getField(effect, "mSessionId"));
            assertTrue(effect.getEffect() != null);
        }
    }

    @Test
    public void openedPlayerSessionMovesTheEffectsAndAClosedOneComesBackWithTheNextTrack() {
        setMusicPlaying(true);
        startApp();
        // All effects are switched on so the test can check they stay active while the session
        // moves.
        for (EffectType effectType : EffectType.values()) {
            service.setEffectActive(effectType, true);
        }
        final List<String> told = new ArrayList<String>();
        // Records every session callback as "id label open", in the order the callbacks come.
        ListenerManager.getInstance().addOnChangeMusicListener(new ListenerManager.OnChangeMusicListener() {
            @Override
            public void onChangeMusicListener(Player player) {
            }

            @Override
            public void onChangeSessionIdListener(int sessionId, String applicationLabel, boolean sessionOpen) {
                told.add(sessionId + " " + applicationLabel + " " + sessionOpen);
            }
        });

        // The same session 77 is opened and then closed. After each broadcast the effects are
        // still on 77 and active, so a close does not detach them.
        for (String action : new String[]{AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION}) {
            app.sendBroadcast(new Intent(action).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 77)
                    .putExtra(AudioEffect.EXTRA_PACKAGE_NAME, SpotifyMusicReceiver.PACKAGE_NAME));
            idle();
            for (String field : new String[]{"mBassBoost", "mEqualizer", "mVirtualizer"}) {
                Effect effect = ReflectionHelpers.getField(service, field);
                assertEquals(77, (int) ReflectionHelpers.getField(effect, "mSessionId"));
                assertTrue(effect.isActive() && effect.getEffect() != null);
            }
        }
        // After the close, the stored session id reads 0.
        assertEquals(0, SharedPreferencesPlayerManager.getInstance(app).getSessionId());

        // A track starting in another player brings the closed session back, which gives the third
        // callback with open set to true.
        app.sendBroadcast(new Intent(WalkmanReceiver.ACTION_TRACK_STARTED).putExtra("TRACK_NAME", "Song"));
        idle();
        assertEquals(Arrays.asList("77 com.spotify.music true", "77 com.spotify.music false", "77 com.spotify.music true"), told);
    }

    @Test
    public void playerDataIsSavedAndSessionIsSetAsideAndRestored() {
        // Exercises SharedPreferencesPlayerManager directly, without the screens.
        SharedPreferencesPlayerManager players = SharedPreferencesPlayerManager.getInstance(app);
        assertNull(players.getPlayerData());

        players.saveSessionIdData("p", 7);
        // Clearing hides both the id (0) and the package (null), and restoreSessionIdData brings 7
        // back.
        players.clearSessionIdData();
        assertEquals(0, players.getSessionId());
        assertNull(players.getSessionIdPackageName());
        players.restoreSessionIdData();
        assertEquals(7, players.getSessionId());

        players.savePlayerData(new Player(null, true, "q"));
        // The player read back carries the session's package "p", and its null track stays null.
        Player player = players.getPlayerData();
        assertTrue(player.isStatePlayer());
        assertEquals("p", player.getPlayerPackageName());
        assertNull(player.getTrack());

        // Saving null removes the player data. A restore afterwards finds no set-aside session and
        // gives 0.
        players.savePlayerData(null);
        assertNull(players.getPlayerData());
        players.restoreSessionIdData();
        assertEquals(0, players.getSessionId());
        assertFalse(players.getPlayerData() != null);
    }
}
