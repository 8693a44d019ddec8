package com.galnoria.bassbooster.bassboost.models;

import android.content.Context;
import android.content.res.Resources;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.config.SharedPreferenceManager;
import com.galnoria.bassbooster.bassboost.receivers.ColorEventReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class that manages colors.
 * <p/>
 * Class that works based on singleton pattern. All methods for managing publicly available colors
 * are located in the class.
 */
public final class ColorManager {

    /**
     * Negative, so it can never match a built-in id, which runs from 1 to 16.
     */
    public static final long INVALID_COLOR_ID = -100;

    /**
     * These three must stay equal to the ids passed to the matching EnhancedColor entries in
     * getBuiltInColors.
     */
    public static final long DEFAULT_COLOR_ID = 1;
    public static final long FREE_TRIAL_COLOR_ID_1 = 2;
    public static final long FREE_TRIAL_COLOR_ID_2 = 3;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ColorManager sInstance;

    private final Context mContext;
    /**
     * All built-in colors followed by user colors, in that order. getById relies on this order.
     */
    private List<Color> mColors;
    /**
     * Only these can be edited or deleted. They are persisted as a whole list after every change.
     */
    private List<Color> mUserColors;
    private List<Color> mBuiltInColors;
    /**
     * Set only in initColors, where it sizes mColors. Adding or deleting colors leaves it
     * unchanged.
     */
    private int mNumberOfColors;

    /**
     * Only getInstance calls this, and it always passes the application context.
     */
    private ColorManager(Context context) {
        mContext =  context;
        initColors();
    }

    /**
     * Returns the collection of all built-in colors.
     * <p/>
     * Built-in colors are colors that are not deleted and added by user.
     */
    public static List<Color> getBuiltInColors(Context context) {
        // Capacity 16 matches the sixteen entries added below. The ids run from 1 to 16 in list
        // order. Every call builds new objects, so these are never the same instances held by a
        // manager.
        List<Color> builtInColors = new ArrayList<Color>(16);
        Resources resources = context.getResources();

        // Add default theme color
        builtInColors.add(new EnhancedColor(DEFAULT_COLOR_ID,
                R.string.color_black,
                R.string.color_black_abbreviation,
                resources.getColor(R.color.theme_free_dark_grey),
                resources.getColor(R.color.theme_free_dark_grey), // Used for accent color
                resources.getColor(R.color.effect_color_bassboost),
                resources.getColor(R.color.effect_color_wave),
                resources.getColor(R.color.effect_color_dooper),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_grey)));

        // Add free trial theme 1
        builtInColors.add(new EnhancedColor(FREE_TRIAL_COLOR_ID_1,
                R.string.color_red,
                R.string.color_red_abbreviation,
                resources.getColor(R.color.theme_free_bassboost_red),
                resources.getColor(R.color.no_effect_color), // Used for accent color
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_default)));

        // Add free trial theme 2
        builtInColors.add(new EnhancedColor(FREE_TRIAL_COLOR_ID_2,
                R.string.color_blue,
                R.string.color_blue_abbreviation,
                resources.getColor(R.color.theme_free_bassboost_blue),
                resources.getColor(R.color.no_effect_color),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_default)));

        // Add enhanced theme 1
        builtInColors.add(new EnhancedColor(4,
                R.string.theme_enhanced_artic_blue_name,
                R.string.theme_enhanced_artic_blue_abbreviation,
                resources.getColor(R.color.theme_enhanced_artic_blue_primary_color),
                resources.getColor(R.color.theme_enhanced_artic_blue_accent_color),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_default)));

        // Add enhanced theme 2
        builtInColors.add(new EnhancedColor(5,
                R.string.theme_enhanced_alice_in_wonderland_name,
                R.string.theme_enhanced_alice_in_wonderland_abbreviation,
                resources.getColor(R.color.theme_enhanced_alice_in_wonderland_primary_color),
                resources.getColor(R.color.theme_enhanced_alice_in_wonderland_accent_color),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_default)));

        // Add enhanced theme 3
        builtInColors.add(new EnhancedColor(6,
                R.string.theme_enhanced_summer_name,
                R.string.theme_enhanced_summer_abbreviation,
                resources.getColor(R.color.theme_enhanced_summer_primary_color),
                resources.getColor(R.color.theme_enhanced_summer_accent_color),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_default)));

        // Add enhanced theme 4
        builtInColors.add(new EnhancedColor(7,
                R.string.theme_enhanced_on_fire_name,
                R.string.theme_enhanced_on_fire_abbreviation,
                resources.getColor(R.color.theme_enhanced_on_fire_primary_color),
                resources.getColor(R.color.theme_enhanced_on_fire_accent_color),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_default)));

        // Add enhanced theme 5
        builtInColors.add(new EnhancedColor(8,
                R.string.theme_enhanced_raspberry_name,
                R.string.theme_enhanced_raspberry_abbreviation,
                resources.getColor(R.color.theme_enhanced_raspberry_primary_color),
                resources.getColor(R.color.theme_enhanced_raspberry_accent_color),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_default)));

        // Add enhanced theme 6
        builtInColors.add(new EnhancedColor(9,
                R.string.theme_enhanced_forest_name,
                R.string.theme_enhanced_forest_abbreviation,
                resources.getColor(R.color.theme_enhanced_forest_primary_color),
                resources.getColor(R.color.theme_enhanced_forest_accent_color),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_default)));

        // Add enhanced theme 7
        builtInColors.add(new EnhancedColor(10,
                R.string.theme_enhanced_street_art_name,
                R.string.theme_enhanced_street_art_abbreviation,
                resources.getColor(R.color.theme_enhanced_street_art_primary_color),
                resources.getColor(R.color.theme_enhanced_street_art_accent_color),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_default)));

        // Add enhanced theme 8
        builtInColors.add(new EnhancedColor(11,
                R.string.theme_enhanced_candy_name,
                R.string.theme_enhanced_candy_abbreviation,
                resources.getColor(R.color.theme_enhanced_candy_primary_color),
                resources.getColor(R.color.theme_enhanced_candy_accent_color),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_default)));

        // Add enhanced theme 9
        builtInColors.add(new EnhancedColor(12,
                R.string.theme_enhanced_deep_purple_name,
                R.string.theme_enhanced_deep_purple_abbreviation,
                resources.getColor(R.color.theme_enhanced_deep_purple_primary_color),
                resources.getColor(R.color.theme_enhanced_deep_purple_accent_color),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_default)));

        // Add enhanced theme 10
        builtInColors.add(new EnhancedColor(13,
                R.string.theme_enhanced_colonel_mustard_name,
                R.string.theme_enhanced_colonel_mustard_abbreviation,
                resources.getColor(R.color.theme_enhanced_colonel_mustard_primary_color),
                resources.getColor(R.color.theme_enhanced_colonel_mustard_accent_color),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_default)));

        // Add enhanced theme 11
        builtInColors.add(new EnhancedColor(14,
                R.string.theme_enhanced_army_name,
                R.string.theme_enhanced_army_abbreviation,
                resources.getColor(R.color.theme_enhanced_army_primary_color),
                resources.getColor(R.color.theme_enhanced_army_accent_color),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_default)));

        // Add enhanced theme 12
        builtInColors.add(new EnhancedColor(15,
                R.string.theme_enhanced_galactic_blue_name,
                R.string.theme_enhanced_galactic_blue_abbreviation,
                resources.getColor(R.color.theme_enhanced_default_primary_color),
                resources.getColor(R.color.theme_enhanced_default_accent_color),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_greyclair)));

        // Add enhanced theme 13
        builtInColors.add(new EnhancedColor(16,
                R.string.theme_enhanced_star_wars_name,
                R.string.theme_enhanced_star_wars_abbreviation,
                resources.getColor(R.color.theme_enhanced_star_wars_primary_color),
                resources.getColor(R.color.theme_enhanced_star_wars_accent_color),
                resources.getColor(R.color.sound_bar_container_color_default),
                resources.getColor(R.color.sound_bar_active_color_grey)));

        // The first entry alone passes separate effect colors. The other entries use the short
        // constructor, so their effect colors all equal their accent color.
        return builtInColors;
    }

    /**
     * Returns an instance of Color Manager and instantiates it if necessary.
     */
    public static ColorManager getInstance(Context context) {
        // The instance sits in a static field and outlives any activity. Keeping the application
        // context avoids holding an activity alive.
        if (sInstance == null) {
            // Always use application context
            sInstance = new ColorManager(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * Instantiates colors.
     */
    private void initColors() {
        // Built-ins go into mColors before user colors. If a user color ever shares a built-in id,
        // getById returns the built-in.
        mNumberOfColors = 0;

        mBuiltInColors = getBuiltInColors(mContext);
        mNumberOfColors += mBuiltInColors.size();

        // Loads whatever list SharedPreferenceManager returns. An empty list leaves only the
        // built-ins.
        mUserColors = SharedPreferenceManager.getUserColors(mContext);
        mNumberOfColors += mUserColors.size();

        mColors = new ArrayList<Color>(mNumberOfColors);
        mColors.addAll(mBuiltInColors);
        mColors.addAll(mUserColors);
    }

    /**
     * Adds user color to the collection of publicly available color and returns whether the
     * adding has succeeded.
     */
    public boolean addUserColor(Color color) {
        // Both lists change before saving, so a false result still leaves the color listed in
        // memory. There is no duplicate check: adding the same object twice lists it twice.
        boolean isSaveSuccessful = false;

        // Add to collections
        mUserColors.add(color);
        mColors.add(color);

        // Try to save into shared preferences
        isSaveSuccessful = SharedPreferenceManager.saveUserColors(mContext, mUserColors);

        return isSaveSuccessful;
    }

    /**
     * Deletes existing user color and returns whether the delete has succeeded.
     */
    public boolean deleteUserColor(Color color) {
        // Only user colors can be deleted. A built-in color, or one not in the list, returns false
        // and nothing is broadcast.
        boolean isDeleteSuccessful = false;

        // Color does not override equals, so contains and remove match by object identity, not by
        // id.
        if (mUserColors.contains(color)) {
            // Delete from collections
            mUserColors.remove(color);
            // Removal happens before the save. If the save fails, the color is gone from memory
            // but no deletion is broadcast.
            mColors.remove(color);

            // Try to save shared preferences
            isDeleteSuccessful = SharedPreferenceManager.saveUserColors(mContext, mUserColors);

            // Listeners hear about the deletion only once it has been persisted.
            if (isDeleteSuccessful) {
                // Always notify deleted color
                ColorEventReceiver.sendColorDeleted(mContext, color);
            }
        }

        return isDeleteSuccessful;
    }

    /**
     * Saves changes in existing user color and returns whether the saving has succeeded.
     */
    public boolean editUserColor(Color color) {
        // The caller changes the Color object itself, for example with setValue. This method only
        // persists the list that already holds that object.
        boolean isEditSuccessful = false;


        if (mUserColors.contains(color)) {
            // Try to save shared preferences
            isEditSuccessful = SharedPreferenceManager.saveUserColors(mContext, mUserColors);

            // The == compares references, so the notice goes out only when getThemeColor returns
            // this same instance. It is sent whether or not the save succeeded.
            if (color == getThemeColor()) {
                // If currently selected color is edited, send feedback so that preferences
                // are changed as well
                ColorEventReceiver.sendThemeColorChanged(mContext, color);
            }
        }

        return isEditSuccessful;
    }

    /**
     * Returns Color object by the specified id. If the color does not exist, a new Star Wars
     * theme color is returned.
     */
    public Color getById(long id) {
        // Linear scan in list order; the first matching id wins.
        Iterator<Color> iterator = mColors.iterator();
        Color foundColor;

        while (iterator.hasNext()) {
            foundColor = iterator.next();
            if (id == foundColor.getId()) {
                return foundColor;
            }
        }

        // Unknown ids fall back to a new copy of the built-in Star Wars theme, id 16. It is never
        // null, and never the same instance as the list entry.
        foundColor = new EnhancedColor(16,
                R.string.theme_enhanced_star_wars_name,
                R.string.theme_enhanced_star_wars_abbreviation,
                mContext.getResources().getColor(R.color.theme_enhanced_star_wars_primary_color),
                mContext.getResources().getColor(R.color.theme_enhanced_star_wars_accent_color),
                mContext.getResources().getColor(R.color.sound_bar_container_color_default),
                mContext.getResources().getColor(R.color.sound_bar_active_color_grey));

        return foundColor;
    }

    /**
     * Returns the collection of all available colors.
     */
    public List<Color> getColors() {
        // This is the live internal list. Changes made through it bypass persistence and the user
        // color list.
        return mColors;
    }

    /**
     * Returns the selected color.
     */
    public Color getThemeColor() {
        // The object comes from SharedPreferenceManager and may not be an entry in mColors.
        return SharedPreferenceManager.getThemeColor(mContext);
    }

    /**
     * Returns if a color is available to be used.
     */
    public boolean isColorAvailable(Color color) {
        // Returns true for every color; the argument is not read.
        return true;
    }

    /**
     * Returns if color is a user color. User colors are added by the user and could be deleted.
     */
    public boolean isUserColor(Color color) {
        // Matches by identity, so an equal-looking copy is not reported as a user color.
        return mUserColors.contains(color);
    }

    /**
     * Resets theme color to default one and returns whether the resetting has succeeded.
     */
    public boolean resetThemeColor() {
        boolean isResetSuccessful = false;

        // Id 1 is always among the built-ins, so both lookups return the same list entry.
        // Listeners are notified only if the save succeeds.
        if (SharedPreferenceManager.saveThemeColor(mContext, getById(DEFAULT_COLOR_ID))) {
            isResetSuccessful = true;
            ColorEventReceiver.sendThemeColorChanged(mContext, getById(DEFAULT_COLOR_ID));
        }

        return isResetSuccessful;
    }

    /**
     * Sets the selected color and returns whether the setting has succeeded.
     */
    public boolean setThemeColor(Color color) {
        boolean isChangeSuccessful = false;

        // The change is broadcast only after it has been saved. A failed save sends nothing and
        // returns false.
        if (SharedPreferenceManager.saveThemeColor(mContext, color)) {
            isChangeSuccessful = true;
            ColorEventReceiver.sendThemeColorChanged(mContext, color);
        }

        return isChangeSuccessful;
    }
}
