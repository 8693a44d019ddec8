/*
 * Checks, under Robolectric, that the main screen's drawer menu items and toolbar entries start
 * the screens or web intents they name, and that the tutorial moves between slides on horizontal
 * drags. Each test builds its own activity and reads what was launched from the activity's shadow.
 * Every check against the tutorial follows a drag and an idle of the main looper, so the slide
 * change has settled before visibilities are read.
 */
package com.galnoria.bassbooster;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.galnoria.bassbooster.bassboost.ui.activities.ColorSelectionActivity;
import com.galnoria.bassbooster.bassboost.ui.activities.MainActivity;
import com.galnoria.bassbooster.bassboost.ui.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer menu and the toolbar start what they name; the tutorial walks its slides by swipes.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialAndDrawerTest extends Phone {

    /**
     * Drags horizontally across the view's vertical middle, then advances the main looper's clock
     * by three seconds so tasks due by then have run before any check.
     */
    private static void swipe(View view, float fromX, float toX) {
        drag(view, fromX, toX, view.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Swipes, then checks that the view of the slide reached shows and the one of the slide left is hidden. */
    private static void swipeTo(TutorialActivity activity, View touch, float fromX, float toX, int shownId, int hiddenId) {
        swipe(touch, fromX, toX);
        assertEquals(View.VISIBLE, activity.findViewById(shownId).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(hiddenId).getVisibility());
    }

    @Test
    public void drawerItemsAndToolbarStartWhatTheyName() {
        MainActivity activity = startApp().get();
        ShadowActivity shadow = shadowOf(activity);

        // The toolbar's home button starts sliding the drawer open.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.activity_main_drawer_layout);
        // A one-element array lets the anonymous listener write back the last drawer state, since
        // it can only capture effectively final locals.
        final int[] drawerState = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        Toolbar toolbar = activity.getToolbar();
        // Clicks each ImageButton child of the toolbar, which reaches the home button without
        // needing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The looper is not idled here, so the drawer is still animating open and has not come
        // back to STATE_IDLE.
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);

        ListView menu = (ListView) activity.findViewById(R.id.activity_main_drawer_list);
        // getNextStartedActivity removes the intent it returns, so each check sees only what the
        // click just before it started; item 2 starts nothing.
        menu.performItemClick(null, 0, 0);
        assertEquals(TutorialActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu.performItemClick(null, 1, 1);
        Intent about = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals(Uri.parse("http://legal.example/static/cgu/bassbooster.html"), about.getData());
        menu.performItemClick(null, 2, 2);
        assertNull(shadow.getNextStartedActivity());
        menu.performItemClick(null, 3, 3);
        assertEquals("play.google.com", shadow.getNextStartedActivity().getData().getHost());

        // This taps an options menu entry, not a drawer item.
        shadow.clickMenuItem(R.id.activity_main_menu_colors);
        assertEquals(ColorSelectionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipesWalkTheSlidesForwardAndBackAndTheLastButtonFinishes() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        View touch = activity.findViewById(R.id.touchView);
        // Dragging from left to right goes back one slide, and dragging from right to left goes
        // forward.
        float right = touch.getWidth() * 0.9f;
        float left = touch.getWidth() * 0.1f;

        // Going back from the first slide leaves slide 0 showing.
        swipe(touch, left, right);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slide0Logo).getVisibility());

        swipeTo(activity, touch, right, left, R.id.slide1Text, R.id.slide0Logo);
        swipeTo(activity, touch, right, left, R.id.slide2Text, R.id.slide1Text);
        swipeTo(activity, touch, left, right, R.id.slide1Text, R.id.slide2Text);
        // This moves on to slide 2 without a check, so the next drag starts from there.
        swipe(touch, right, left);
        swipeTo(activity, touch, right, left, R.id.slide3Text, R.id.slide2Text);
        swipeTo(activity, touch, left, right, R.id.slide2Text, R.id.slide3Text);
        // This goes forward again to slide 3, the slide that holds the finishing button.
        swipe(touch, right, left);
        View done = activity.findViewById(R.id.slide3Button);
        assertEquals(View.VISIBLE, done.getVisibility());
        // Before the click the tutorial is not finishing, so the finish comes from the button
        // alone.
        assertFalse(activity.isFinishing());
        done.performClick();
        assertTrue(activity.isFinishing());
    }
}
