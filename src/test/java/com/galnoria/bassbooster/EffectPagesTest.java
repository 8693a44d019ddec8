/*
 * Robolectric tests that start MainActivity and drive the effect pages as a user would, by swiping
 * the pager, tapping the page's button and touching the ring. They then read the BassBoost,
 * Equalizer and Virtualizer held by the service through reflection. They also cover the no-player
 * and unsupported-effect dialogs, the headset dialog and its don't-show-again choice, binding when
 * pages stop early, view drawing, and the path from a Visualizer capture to the sound bars. Each
 * test begins with startApp.
 */
package com.galnoria.bassbooster;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galnoria.bassbooster.bassboost.audio.effects.Effect;
import com.galnoria.bassbooster.bassboost.audio.effects.EffectType;
import com.galnoria.bassbooster.bassboost.audio.utils.EffectUtils;
import com.galnoria.bassbooster.bassboost.config.EffectUtilsManager;
import com.galnoria.bassbooster.bassboost.config.SharedPreferenceManager;
import com.galnoria.bassbooster.bassboost.ui.activities.MainActivity;
import com.galnoria.bassbooster.bassboost.ui.containers.Container;
import com.galnoria.bassbooster.bassboost.ui.pages.AbstractEffectPage;
import com.galnoria.bassbooster.bassboost.ui.pages.BassboostPage;
import com.galnoria.bassbooster.bassboostcomponent.library.views.BassboostButton;
import com.galnoria.bassbooster.bassboostcomponent.library.views.CircularProgressBar;
import com.galnoria.bassbooster.bassboostcomponent.library.views.MultiSoundBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three effect pages: each page's button and ring drive its effect in EffectService.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectPagesTest extends Phone {

    private ActivityController<MainActivity> controller;

    /** Swipes the pager to the effect's page and returns that page. */
    private AbstractEffectPage showPage(EffectType effectType) {
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.page_main_view_pager);
        // false skips the animation, so the scroll can settle directly on the requested page.
        pager.setCurrentItem(effectType.ordinal(), false);
        idle();
        View page = pager.getChildAt(0);
        // The pager's children need not be in item order, so the shown page is the one whose left
        // edge equals the pager's scroll offset; child 0 is only the fallback.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        return (AbstractEffectPage) page;
    }

    /** Moves the ring's thumb to the ring's right side, a quarter turn from the top. */
    private static void slideToQuarter(AbstractEffectPage page) {
        View ring = page.findViewById(R.id.circular_progress_bar);
        // The ring's centre is at half width and half height, so a point at 0.9 of the width on
        // the middle row lies straight right of it, 90 degrees clockwise from the top, which sets
        // the level to 0.25.
        touch(ring, ring.getWidth() * 0.9f, ring.getHeight() / 2f);
    }

    private AbstractEffectPage turnOn(EffectType effectType) {
        AbstractEffectPage page = showPage(effectType);
        tap(page.findViewById(R.id.bassboost_button));
        // A tap here must leave the effect active; tests that expect a refusal tap the button
        // directly instead.
        assertTrue(service.isEffectActive(effectType));
        return page;
    }

    @Test
    public void bassBoostButtonAndRingSetStrengthThatComesBackOnNextStart() {
        setMusicPlaying(true);
        controller = startApp();

        AbstractEffectPage page = turnOn(EffectType.BASSBOOST);
        // Turning on applies the default level of 0.5, which BassBoost's 0 to 1000 strength range
        // shows as 500.
        assertEquals(500, ((BassBoost) effectOf(EffectType.BASSBOOST)).getRoundedStrength());

        slideToQuarter(page);
        // 0.25 of 1000 gives 250, and the level is saved in preferences at the same time.
        assertEquals(250, ((BassBoost) effectOf(EffectType.BASSBOOST)).getRoundedStrength());
        assertEquals(0.25f, SharedPreferenceManager.getLevelEffect(app, EffectType.BASSBOOST), 0.01f);

        controller.pause().stop().destroy();
        // The service is set back to 0.5, so a 250 after restart can only come from the saved
        // level being read and applied again.
        service.setEffectValue(EffectType.BASSBOOST, 0.5f);
        controller = startApp();
        CircularProgressBar ring = (CircularProgressBar) showPage(EffectType.BASSBOOST).findViewById(R.id.circular_progress_bar);
        assertEquals(0.25f, ring.getLevel(), 0.01f);
        assertEquals(250, ((BassBoost) effectOf(EffectType.BASSBOOST)).getRoundedStrength());
    }

    @Test
    public void equalizerPageIsReachedBySwipingAndItsRingTiltsTheBands() {
        setMusicPlaying(true);
        controller = startApp();

        AbstractEffectPage page = turnOn(EffectType.EQUALIZER);
        Equalizer equalizer = (Equalizer) effectOf(EffectType.EQUALIZER);
        setBandLevelRange(equalizer, -1500, 1500);

        slideToQuarter(page);
        // A quarter turn tilts five bands from -300 to 300, half of k = 2 * (0.5 - level) * 3000 / 5 a band.
        float level = ((CircularProgressBar) page.findViewById(R.id.circular_progress_bar)).getLevel();
        assertEquals(0.25f, level, 0.01f);
        float k = 2 * (0.5f - level) * 3000 / 5;
        assertEquals(5, equalizer.getNumberOfBands());
        for (short band = 0; band < 5; band++) {
            // With k = 300, the expected levels for bands 0 to 4 are -300, -150, 0, 150 and 300;
            // for band 0, (0 - 2) * 300 = -600, halved to -300.
            assertEquals((short) ((band - 2) * k) / 2, equalizer.getBandLevel(band));
        }
    }

    @Test
    public void virtualizerButtonAndRingSetItsStrength() {
        setMusicPlaying(true);
        controller = startApp();

        AbstractEffectPage page = turnOn(EffectType.VIRTUALIZER);
        slideToQuarter(page);
        // Virtualizer strength has the same 0 to 1000 range, so a quarter turn gives 250.
        assertEquals(250, ((Virtualizer) effectOf(EffectType.VIRTUALIZER)).getRoundedStrength());
    }

    @Test
    public void withNoMusicPlayingOrAnUnsupportedEffectADialogShowsAndTheEffectStaysOff() {
        // With no music playing, tapping the button must be refused.
        setMusicPlaying(false);
        controller = startApp();

        BassboostButton button = (BassboostButton) showPage(EffectType.BASSBOOST).findViewById(R.id.bassboost_button);
        tap(button);

        assertFalse(service.isEffectActive(EffectType.BASSBOOST));
        assertFalse(button.isChecked());
        assertEquals(app.getString(R.string.dialog_no_player_active_title), dialogTitle(ShadowDialog.getLatestDialog()));

        // An effect whose creation failed before is refused with its own dialog.
        setMusicPlaying(true);
        // Music now plays, so only this unsupported mark can cause the second refusal.
        EffectUtils.getInstance().setSupportedAudioEffect(EffectType.BASSBOOST.ordinal(), false);
        tap(button);
        assertFalse(service.isEffectActive(EffectType.BASSBOOST));
        assertFalse(button.isChecked());
        assertEquals(app.getString(R.string.dialog_title_unsupported_effect), dialogTitle(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void pagesStoppedBeforeTheServiceConnectsLeaveNoBinding() {
        controller = startApp();
        controller.pause().stop();

        // What MainActivity's onStart and onStop do, here with the connection still on its way.
        Container container = (Container) controller.get().findViewById(R.id.frame_container);
        // Starting and then stopping the pages before idle means the bind is still pending when
        // they stop; after idle, no connection may remain.
        container.onStart();
        container.onStop();
        idle();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewButtonShowsItsCircleAndGrownSoundBarsGetABitmapOfTheirSize() {
        controller = startApp();
        BassboostButton button = (BassboostButton) new BassboostPage(controller.get()).findViewById(R.id.bassboost_button);
        // Setting a color on a freshly built button must leave its circle paint fully opaque.
        button.setButtonCircleColor(0xFFFF0000);
        assertEquals(0xFF, ((Paint) ReflectionHelpers.getField(button, "mCircle1Paint")).getAlpha());

        View soundBar = showPage(EffectType.BASSBOOST).findViewById(R.id.sound_bar_container);
        // Twice the laid-out width forces a new size, so the view must replace its bitmap with one
        // of the new width.
        int size = soundBar.getWidth() * 2;
        soundBar.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        assertEquals(size, ((Bitmap) ReflectionHelpers.getField(soundBar, "mBitmap")).getWidth());
    }

    @Test
    public void withoutHeadphonesTheDialogShowsOnceAndDontShowAgainIsKept() {
        setMusicPlaying(true);
        controller = startApp();

        // An unplug after a plug, as the system broadcasts them, shows the dialog.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_no_speaker_title), dialogTitle(dialog));
        // The don't-show-again button must dismiss the dialog as well as store the choice.
        dialog.findViewById(R.id.noMoreButton).performClick();
        assertFalse(dialog.isShowing());

        // Shown once: turning an effect on does not show it again, nor does it in a later process.
        turnOn(EffectType.BASSBOOST);
        tap(showPage(EffectType.BASSBOOST).findViewById(R.id.bassboost_button));
        // Clearing the singleton forgets the in-process shown flag, so the later turn-on proves
        // that the suppression comes from the stored preference.
        ReflectionHelpers.setStaticField(EffectUtilsManager.class, "instance", null);
        turnOn(EffectType.BASSBOOST);
        // Only the unplug dialog was ever shown, across both turn-ons and the simulated new
        // process.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void visualizerCaptureReachesTheSoundBars() {
        controller = startApp();
        MultiSoundBar soundBar = (MultiSoundBar) showPage(EffectType.BASSBOOST).findViewById(R.id.sound_bar_container);
        int bars = soundBar.getNbSoundBar();
        // More than one bar is needed so that the first and last bars cover different halves of
        // the capture.
        assertTrue(bars > 1);

        // The output mix plays loud in the first half of the capture and is silent in the second.
        Visualizer visualizer = ReflectionHelpers.getField(
                ReflectionHelpers.getField(controller.get().findViewById(R.id.frame_container).findViewById(R.id.page_main_view_pager).getParent().getParent(), "mVisualizer"),
                "mVisualizer");
        // The Visualizer is reached through two fields named mVisualizer, the outer one on the
        // view two levels above the pager; its shadow then supplies the waveform.
        ShadowVisualizer shadowVisualizer = Shadow.extract(visualizer);
        shadowVisualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                for (int i = 0; i < waveform.length; i++) {
                    // In the unsigned 8-bit format, 0xFF is the full positive swing and 0x80 is
                    // silence.
                    waveform[i] = (byte) (i < waveform.length / 2 ? 0xFF : 0x80);
                }
                return Visualizer.SUCCESS;
            }
        });
        // Delivers the filled capture through the data capture listener and on to the sound bars.
        shadowVisualizer.triggerDataCapture();

        float[] levels = soundBar.getLevel();
        assertEquals(bars, levels.length);
        // The first bar covers only loud samples: |255 - 128| / 128 = 127/128.
        assertEquals(127 / 128f, levels[0], 0.001f);
        // The last bar covers only silent samples: |128 - 128| / 128 = 0.
        assertEquals(0f, levels[bars - 1], 0.001f);
    }

    private static String dialogTitle(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString();
    }

    private AudioEffect effectOf(EffectType effectType) {
        // The service field is chosen by effect type: mBassBoost for BASSBOOST, mEqualizer for
        // EQUALIZER, and mVirtualizer for any other type.
        return ((Effect) ReflectionHelpers.getField(service,
                effectType == EffectType.BASSBOOST ? "mBassBoost" : effectType == EffectType.EQUALIZER ? "mEqualizer" : "mVirtualizer")).getEffect();
    }
}
