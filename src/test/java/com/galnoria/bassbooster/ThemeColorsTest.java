/*
 * Tests the theme colours through ColorSelectionActivity, ColorEditionActivity and ColorManager.
 * The selection screen starts the edition screen for a result. Robolectric does not launch that
 * screen, so the test builds it from the recorded intent. ColorManager's singleton holds the theme
 * colour the pages read, and SharedPreferenceManager holds the saved user colours. Clearing the
 * singleton simulates a new process reading them back.
 */
package com.galnoria.bassbooster;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnoria.bassbooster.bassboost.config.SharedPreferenceManager;
import com.galnoria.bassbooster.bassboost.models.Color;
import com.galnoria.bassbooster.bassboost.models.ColorManager;
import com.galnoria.bassbooster.bassboost.ui.activities.ColorEditionActivity;
import com.galnoria.bassbooster.bassboost.ui.activities.ColorSelectionActivity;
import com.galnoria.bassbooster.bassboost.ui.pages.AbstractEffectPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Theme colours: picking one recolours the pages; user colours are added, edited and deleted, and
 * what is saved comes back in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeColorsTest extends Phone {

    /**
     * Builds, creates and resumes the selection screen, then runs the work it posted to the main
     * looper.
     */
    private static ColorSelectionActivity openSelection() {
        ColorSelectionActivity activity = Robolectric.buildActivity(ColorSelectionActivity.class).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView list(ColorSelectionActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.activity_color_selection_recycler_view);
    }

    /**
     * The tap goes through the list's own touch handling rather than performClick. Child index
     * equals adapter position only while the list is not scrolled.
     */
    private static void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        touch(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** Opens the edition screen that the selection screen asked for, moves a bar to its top, saves. */
    private static ColorEditionActivity editAndSave(ColorSelectionActivity selection, int seekBarId) {
        // Robolectric records the activity that the selection screen asked for rather than
        // starting it, so the edition screen is built from that intent.
        Intent intent = shadowOf(selection).getNextStartedActivityForResult().intent;
        ColorEditionActivity edition = Robolectric.buildActivity(ColorEditionActivity.class, intent).setup().get();
        View seekBar = edition.findViewById(seekBarId);
        // Touching one pixel below the top of the seek bar moves it to its top value.
        touch(seekBar, seekBar.getWidth() / 2f, 1);
        edition.findViewById(R.id.activity_color_edition_validator_btn).performClick();
        return edition;
    }

    @Test
    public void pickingAColorRecoloursTheRunningPages() {
        // The bass boost button's parent is its effect page, which shows the bass boost colour
        // under the default theme.
        AbstractEffectPage page = (AbstractEffectPage) startApp().get().findViewById(R.id.page_main_view_pager)
                .findViewById(R.id.bassboost_button).getParent();
        assertEquals(app.getResources().getColor(R.color.effect_color_bassboost), page.getEffectColor());

        // Deleting an own colour that is not the theme leaves the pages as they are.
        Color own = new Color(0xFF123456);
        ColorManager.getInstance(app).addUserColor(own);
        ColorManager.getInstance(app).deleteUserColor(own);
        idle();
        assertEquals(app.getResources().getColor(R.color.effect_color_bassboost), page.getEffectColor());

        // Row 1 holds FREE_TRIAL_COLOR_ID_1. Picking it recolours the already running page to
        // no_effect_color.
        tapRow(list(openSelection()), 1);

        assertEquals(ColorManager.FREE_TRIAL_COLOR_ID_1, ColorManager.getInstance(app).getThemeColor().getId());
        assertEquals(app.getResources().getColor(R.color.no_effect_color), page.getEffectColor());
    }

    @Test
    public void userColorIsAddedEditedAndDeletedAndPersists() {
        ColorSelectionActivity selection = openSelection();
        selection.findViewById(R.id.activity_color_selection_add_btn).performClick();
        ColorEditionActivity edition = editAndSave(selection, R.id.activity_color_edition_seek_bar_red);
        assertEquals(ColorSelectionActivity.RESULT_OK, shadowOf(edition).getResultCode());

        List<Color> saved = SharedPreferenceManager.getUserColors(app);
        assertEquals(1, saved.size());
        int value = saved.get(0).getValue();
        // Red was moved to its top, while green keeps the 0x7F that a new colour starts with.
        assertTrue(android.graphics.Color.red(value) > 0xF0);
        assertEquals(0x7F, android.graphics.Color.green(value));

        // A new process reads the colour back, selected, with its edit and delete buttons.
        ReflectionHelpers.setStaticField(ColorManager.class, "sInstance", null);
        selection = openSelection();
        // There are 17 rows: the 16 built-in colours plus the saved user colour, which is also the
        // theme colour after the restart.
        assertEquals(17, list(selection).getAdapter().getItemCount());
        Color userColor = ColorManager.getInstance(app).getThemeColor();
        assertTrue(ColorManager.getInstance(app).isUserColor(userColor));
        assertEquals(View.VISIBLE, selection.findViewById(R.id.action_color_selection_btn_container).getVisibility());

        selection.findViewById(R.id.activity_color_selection_edit_btn).performClick();
        editAndSave(selection, R.id.activity_color_edition_seek_bar_green);
        // The edit changes the very Color object the manager holds, and the saved copy matches it.
        assertTrue(android.graphics.Color.green(userColor.getValue()) > 0xF0);
        assertEquals(userColor.getValue(), SharedPreferenceManager.getUserColors(app).get(0).getValue());

        selection.findViewById(R.id.activity_color_selection_delete_btn).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(SharedPreferenceManager.getUserColors(app).isEmpty());
        assertEquals(16, list(selection).getAdapter().getItemCount());
        // Deleting the theme colour sets the theme back to the default.
        assertEquals(ColorManager.DEFAULT_COLOR_ID, ColorManager.getInstance(app).getThemeColor().getId());
    }

    @Test
    public void lastRowScrolledClearOfTheEditAndDeleteButtonsTakesATap() {
        ColorManager colors = ColorManager.getInstance(app);
        Color first = new Color(0xFF123456);
        Color last = new Color(0xFF654321);
        colors.addUserColor(first);
        colors.addUserColor(last);
        colors.setThemeColor(first);
        ColorSelectionActivity selection = openSelection();
        RecyclerView list = list(selection);
        // Scrolling to the end brings the last row past the edit and delete buttons shown for the
        // selected user colour.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();

        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        int[] where = new int[2];
        row.getLocationInWindow(where);
        // The touch is dispatched from the decor view in window coordinates, so any view covering
        // the row would take it first.
        touch(selection.getWindow().getDecorView(), where[0] + row.getWidth() / 2f, where[1] + row.getHeight() / 2f);

        assertEquals(last.getId(), colors.getThemeColor().getId());
    }

    @Test
    public void onlyUserColorsAreEditedOrDeletedAndResetGoesBackToDefault() {
        ColorManager colors = ColorManager.getInstance(app);
        Color builtIn = colors.getById(ColorManager.FREE_TRIAL_COLOR_ID_2);
        // A built-in colour can be neither deleted nor edited, and it stays at index 2.
        assertFalse(colors.deleteUserColor(builtIn));
        assertFalse(colors.editUserColor(builtIn));
        assertSame(builtIn, colors.getColors().get(2));

        assertTrue(colors.setThemeColor(builtIn));
        assertSame(builtIn, colors.getThemeColor());
        // Resetting goes back to the colour with DEFAULT_COLOR_ID.
        assertTrue(colors.resetThemeColor());
        assertSame(colors.getById(ColorManager.DEFAULT_COLOR_ID), colors.getThemeColor());

        Color own = new Color(0xFF123456);
        assertTrue(colors.addUserColor(own));
        assertTrue(colors.deleteUserColor(own));
        // A second delete of the same colour finds nothing to remove and returns false.
        assertFalse(colors.deleteUserColor(own));
        // After the add and the delete, only the 16 built-in colours remain.
        assertEquals(16, colors.getColors().size());
    }
}
