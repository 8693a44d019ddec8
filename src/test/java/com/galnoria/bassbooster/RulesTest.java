/*
 * Checks three pieces on their own, without starting the app. The first is how EqualizerEffect
 * sets bands on an Equalizer it is given. The second is how OnSlidingTouchListener classifies a
 * down/up pair of events. The third is which indexes EffectUtils accepts.
 */
package com.galnoria.bassbooster;

import android.media.audiofx.Equalizer;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galnoria.bassbooster.bassboost.audio.effects.EqualizerEffect;
import com.galnoria.bassbooster.bassboost.audio.utils.EffectUtils;
import com.galnoria.bassbooster.bassboost.ui.tutorial.OnSlidingTouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules that the effects and the tutorial rest on: the equalizer's reset, the swipe thresholds, the effect index checks.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends Phone {

    /** An equalizer that stays readable after the effect lets go of it. */
    private static class KeptEqualizer extends Equalizer {
        KeptEqualizer() {
            super(0, 0);
        }

        /**
         * Does nothing, so the bands can still be read after effect.release() lets go of the
         * equalizer.
         */
        @Override
        public void release() {
        }
    }

    @Test
    public void equalizerLeavesBandsAloneWhileOffAndResetsThemToTheMidpointOnRelease() {
        EqualizerEffect effect = new EqualizerEffect(null);
        Equalizer equalizer = new KeptEqualizer();
        effect.setEffect(equalizer);
        // The range has to be set by hand, and it is set after setEffect.
        setBandLevelRange(equalizer, -1000, 2000);
        short[] range = equalizer.getBandLevelRange();
        short last = (short) (equalizer.getNumberOfBands() - 1);

        equalizer.setBandLevel(last, (short) 100);
        // While the effect is off, setStrength leaves the band at 100.
        effect.setStrength(0f);
        assertEquals(100, equalizer.getBandLevel(last));

        effect.setActive(true);
        effect.setEffect(equalizer);
        effect.setStrength(0f);
        // Once the effect is active, strength 0 still shapes the curve. The last band ends above
        // band 0 and at most 2000 / 2 = 1000.
        assertTrue(equalizer.getBandLevel(last) > equalizer.getBandLevel((short) 0));
        assertTrue(equalizer.getBandLevel(last) <= range[1] / 2);

        effect.release();
        for (short band = 0; band <= last; band++) {
            // Releasing the effect sets every band to the midpoint, (-1000 + 2000) / 2 = 500.
            assertEquals((short) ((range[0] + range[1]) / 2), equalizer.getBandLevel(band));
        }
    }

    /**
     * Puts a finger down at (200, 200) and lifts it at the given offset. It returns the callback
     * that fired, or "none", and asserts the up event is consumed exactly when a callback fired.
     */
    private static String slide(float dx, float dy) {
        final String[] slide = {"none"};
        OnSlidingTouchListener listener = new OnSlidingTouchListener() {
            @Override
            public boolean onSlideRight() {
                slide[0] = "right";
                return true;
            }

            @Override
            public boolean onSlideLeft() {
                slide[0] = "left";
                return true;
            }

            @Override
            public boolean onSlideDown() {
                slide[0] = "down";
                return true;
            }

            @Override
            public boolean onSlideUp() {
                slide[0] = "up";
                return true;
            }
        };
        long now = SystemClock.uptimeMillis();
        assertTrue(listener.onTouch(null, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0)));
        boolean consumed = listener.onTouch(null, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
        assertEquals(!slide[0].equals("none"), consumed);
        return slide[0];
    }

    @Test
    public void swipeNeedsFiftyPixelsAlongAnAxisThatBeatsTheOtherByMoreThanFour() {
        // Worked cases: 100 against 20 is more than four times and gives right. 100 against 30 is
        // under 4 × 30 = 120 and gives nothing. A move of exactly 50 is not enough. In (10, -60),
        // 60 beats 4 × 10 = 40 and gives up; in (20, -60), 60 is under 80 and gives nothing.
        assertEquals("right", slide(100, 20));
        assertEquals("left", slide(-100, 0));
        assertEquals("none", slide(100, 30));
        assertEquals("none", slide(50, 0));
        assertEquals("down", slide(0, 60));
        assertEquals("up", slide(10, -60));
        assertEquals("none", slide(20, -60));
    }

    @Test
    public void effectIndexesOutsideTheThreeEffectsAreRefused() {
        EffectUtils utils = EffectUtils.getInstance();
        // Support for modification and support for the effect are separate flags: turning off the
        // first for index 2 leaves the second true.
        utils.setSupportedModificationAudioEffect(2, false);
        assertFalse(utils.isSupportedModificationAudioEffect(2));
        assertTrue(utils.isSupportedAudioEffect(2));
        // -1 and 3 lie just outside 0 to 2, and each must throw IllegalArgumentException.
        for (int index : new int[]{-1, 3}) {
            try {
                utils.isSupportedAudioEffect(index);
                fail("index " + index);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
