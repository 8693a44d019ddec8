package com.galnoria.bassbooster.bassboost.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.models.Color;
import com.galnoria.bassbooster.bassboost.models.ColorManager;
import com.galnoria.bassbooster.bassboost.ui.views.SeekBar;

/**
 * An {@link android.app.Activity} to create or edit a color.
 */
public class ColorEditionActivity extends ActionBarActivity implements SeekBar.OnSeekBarValueChangeListener, View.OnClickListener {

    // /////////////////////////////////////////////
    // Static fields
    // /////////////////////////////////////////////

    /**
     * The extra to set the color edition activity in "edit mode" (i.e. set a color to edit).
     */
    protected static final String EXTRA_COLOR_TO_EDIT_ID =
            "ColorEditionActivity.Extra.COLOR_TO_EDIT_ID";

    /**
     * The bundle keys for an {@link ColorEditionActivity} to restore its settings.
     */
    protected static final String
            BUNDLE_KEY_SEEK_BAR_VALUES =
            "ColorEditionActivity.Bundle.Keys.SEEK_BAR_VALUES";

    // /////////////////////////////////////////////
    // Fields
    // /////////////////////////////////////////////

    protected Toolbar mToolbar;

    protected View mPreview;
    protected TextView mSeekBarRedIndicator;
    protected SeekBar mSeekBarRed;
    protected TextView mSeekBarGreenIndicator;
    protected SeekBar mSeekBarGreen;
    protected TextView mSeekBarBlueIndicator;
    protected SeekBar mSeekBarBlue;

    protected ColorManager mColorManager;
    /**
     * INVALID_COLOR_ID means creation mode. Any other value is the id of the color being edited.
     */
    protected long mColorId;
    /**
     * This stays false until a seek bar moves or edited values are restored. finish saves only
     * when it is true, so leaving without changes returns RESULT_CANCELED.
     */
    protected boolean mSaveColor;

    // /////////////////////////////////////////////
    // Intent methods
    // /////////////////////////////////////////////

    /**
     * Call this method to start the given activity in "edit mode" (i.e. activity used to edit an
     * existing color).
     */
    public static void startForEdition(Activity activity, Color colorToEdit, int requestCode) {
        Intent intent = new Intent(activity, ColorEditionActivity.class);
        intent.putExtra(EXTRA_COLOR_TO_EDIT_ID, colorToEdit.getId());
        activity.startActivityForResult(intent, requestCode);
    }

    // /////////////////////////////////////////////
    // Color methods
    // /////////////////////////////////////////////

    /**
     * Create a new color and set it as the theme color.
     * Called if the activity has been set as "Creation mode".
     */
    protected boolean addNewColor() {
        boolean success = false;

        // A new color is built from the current seek bar values.
        Color color = new Color(getColorValue());

        // The color becomes the theme only if it was added. Success requires both steps.
        if (mColorManager.addUserColor(color)) {

            // Set this color as application theme.
            success = mColorManager.setThemeColor(color);

        }

        return success;
    }

    /**
     * Update the given indicator with the value of the then-related seek bar.
     * @param indicator the indicator to bind.
     * @param seekBar  the associated seek bar.
     */
    protected void bindIndicator(TextView indicator, SeekBar seekBar) {
        // The seek bar value in 0..1 is scaled to 0..255 and truncated. For example, 0.5 * 255 =
        // 127.5, which shows as 127.
        indicator.setText(String.valueOf((int) (seekBar.getValue() * 255f)));
    }

    /**
     * Edit an existing color.
     * Called if the activity has been set as "Edition mode".
     */
    protected boolean editExistingColor() {
        // This expects getById to find mColorId, which came from the extra set by startForEdition.
        Color color = mColorManager.getById(mColorId);
        color.setValue(getColorValue());
        return mColorManager.editUserColor(color);
    }

    /**
     * Calls if the activity finish its actions.
     */
    @Override
    public void finish() {
        // The validator button and the Up button both end here, so saving happens in finish and
        // not in the click handlers.
        boolean success = false;

        if (mSaveColor) {
            if (mColorId == ColorManager.INVALID_COLOR_ID) {

                // If the activity is in "creation mode".
                success = addNewColor();
            } else {

                // If the activity is in "edition mode".
                success = editExistingColor();
            }
        }

        // Set the result for the activity which launches this one.
        setResult(success ? RESULT_OK : RESULT_CANCELED);

        // Call on super.
        super.finish();
    }


    /**
     * @return the value for the color, based on the seek bar status.
     */
    protected int getColorValue() {
        // Alpha is fixed at 0xFF, so every saved color is opaque. Each channel is truncated as in
        // bindIndicator: 1.0 gives 255 and 0.999 gives 254.
        return android.graphics.Color.argb(0xFF, (int) (mSeekBarRed.getValue() * 255f),
                (int) (mSeekBarGreen.getValue() * 255f), (int) (mSeekBarBlue.getValue() * 255f));
    }

    // /////////////////////////////////////////////
    // Override methods
    // /////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Save modifications.
            case R.id.activity_color_edition_validator_btn:
                finish();
                break;
            default: /* Do nothing. */
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_edition);

        // Set Toolbar as ActionBar.
        mToolbar = (Toolbar) findViewById(R.id.activity_color_edition_tool_bar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Bind color manager and set default values for fields.
        mColorId = ColorManager.INVALID_COLOR_ID;
        mColorManager = ColorManager.getInstance(this);
        mSaveColor = false;

        // Bind validator button.
        findViewById(R.id.activity_color_edition_validator_btn).setOnClickListener(this);

        // Bind Seek bars and indicators.
        mSeekBarRedIndicator = (TextView) findViewById(R.id.activity_color_edition_seek_bar_red_indicator);
        mSeekBarRed = (SeekBar) findViewById(R.id.activity_color_edition_seek_bar_red);
        mSeekBarRed.setOnSeekBarListener(this);

        mSeekBarGreenIndicator = (TextView) findViewById(R.id.activity_color_edition_seek_bar_green_indicator);
        mSeekBarGreen = (SeekBar) findViewById(R.id.activity_color_edition_seek_bar_green);
        mSeekBarGreen.setOnSeekBarListener(this);

        mSeekBarBlueIndicator = (TextView) findViewById(R.id.activity_color_edition_seek_bar_blue_indicator);
        mSeekBarBlue = (SeekBar) findViewById(R.id.activity_color_edition_seek_bar_blue);
        mSeekBarBlue.setOnSeekBarListener(this);

        // Bind color for the chosen color.
        if (getIntent().hasExtra(EXTRA_COLOR_TO_EDIT_ID)) {
            // hasExtra has just confirmed the extra, so the INVALID_COLOR_ID default is never used here.
            mColorId = getIntent().getLongExtra(EXTRA_COLOR_TO_EDIT_ID, mColorId);
            Color currentColor = mColorManager.getById(mColorId);
            int colorValue = currentColor.getValue();
            // Each 0..255 channel is mapped back to 0..1. For example, 255 gives 1.0.
            mSeekBarRed.setValue(android.graphics.Color.red(colorValue) / 255f);
            mSeekBarGreen.setValue(android.graphics.Color.green(colorValue) / 255f);
            mSeekBarBlue.setValue(android.graphics.Color.blue(colorValue) / 255f);
        }

        // Restore previous changes.
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_KEY_SEEK_BAR_VALUES)) {
            // This runs after the edit-mode values are loaded, so unsaved changes from before a
            // recreation win over the stored color. The key is written only when mSaveColor was
            // true, so it is set true again.
            float[] floatArray =
                    savedInstanceState.getFloatArray(BUNDLE_KEY_SEEK_BAR_VALUES);
            // The array order is red, green, blue, exactly as written in onSaveInstanceState.
            mSeekBarRed.setValue(floatArray[0]);
            mSeekBarGreen.setValue(floatArray[1]);
            mSeekBarBlue.setValue(floatArray[2]);
            mSaveColor = true;
        }

        // Update indicators.
        bindIndicator(mSeekBarRedIndicator, mSeekBarRed);
        bindIndicator(mSeekBarGreenIndicator, mSeekBarGreen);
        bindIndicator(mSeekBarBlueIndicator, mSeekBarBlue);

        // Bind preview and update it.
        mPreview = findViewById(R.id.activity_color_edition_preview);
        // This must come after mPreview and all three seek bars are bound, because getColorValue
        // reads every bar.
        updatePreview();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = false;

        switch (item.getItemId()) {

            // "UP" button of the toolbar.
            case android.R.id.home:
                consume = true;
                finish();
                break;

            default:
                consume = super.onOptionsItemSelected(item);
        }

        return consume;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mSaveColor) {
            // This is written only when there are unsaved edits. Its order must match what
            // onCreate reads back.
            outState.putFloatArray(BUNDLE_KEY_SEEK_BAR_VALUES, new float[]{mSeekBarRed.getValue(),
                    mSeekBarGreen.getValue(), mSeekBarBlue.getValue()});
        }
    }

    @Override
    public void onSeekBarValueChanged(SeekBar seekBar, float value) {
        int id = seekBar.getId();
        // Any change, even back to the original value, marks the color to be saved on finish.
        mSaveColor = true;

        // Update indicators.
        if (id == R.id.activity_color_edition_seek_bar_red) {
            bindIndicator(mSeekBarRedIndicator, seekBar);
        } else if (id == R.id.activity_color_edition_seek_bar_green) {
            bindIndicator(mSeekBarGreenIndicator, seekBar);
        } else if (id == R.id.activity_color_edition_seek_bar_blue) {
            bindIndicator(mSeekBarBlueIndicator, seekBar);
        }

        // Update preview.
        updatePreview();
    }

    /**
     * Update the preview status.
     * Should be called when seek bar values have changed.
     */
    protected void updatePreview() {
        mPreview.setBackgroundColor(getColorValue());
    }
}
