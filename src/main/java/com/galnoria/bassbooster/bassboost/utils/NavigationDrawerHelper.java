/*
 * Builds the navigation drawer's entries and maps a tapped position to its action. getMenuItems
 * returns the four-entry list without a store item, and handleMenuItemSelected dispatches through
 * handleItemSelectedWithoutStore. Because dispatch is by index, the case numbers must follow the
 * order in which getMenuItemsWithoutStore adds its items.
 */
package com.galnoria.bassbooster.bassboost.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.models.MenuItem;
import com.galnoria.bassbooster.bassboost.ui.tutorial.TutorialActivity;

import java.util.ArrayList;
import java.util.List;

public final class NavigationDrawerHelper {
    /**
     * The context argument is not read. A new list is built on each call, so a caller may change
     * it freely.
     */
    public static List<MenuItem> getMenuItems(Context context) {
        return getMenuItemsWithoutStore();
    }

    private static List<MenuItem> getMenuItemsWithStore() {
        List<MenuItem> items = new ArrayList<>(5);

        items.add(new MenuItem(R.string.drawer_item_store));
        items.add(new MenuItem(R.string.drawer_item_tutorial));
        items.add(new MenuItem(R.string.drawer_item_about_us));
        items.add(new MenuItem(R.string.drawer_item_support));
        items.add(new MenuItem(R.string.drawer_item_download));

        return items;
    }

    private static List<MenuItem> getMenuItemsWithoutStore() {
        List<MenuItem> items = new ArrayList<>(4);

        // The add order fixes the positions the handler expects: tutorial 0, about us 1, support
        // 2, download 3.
        items.add(new MenuItem(R.string.drawer_item_tutorial));
        items.add(new MenuItem(R.string.drawer_item_about_us));
        items.add(new MenuItem(R.string.drawer_item_support));
        items.add(new MenuItem(R.string.drawer_item_download));

        return items;
    }

    /**
     * Returns true for positions 0 to 3 and false for anything else, for example 4 or -1. This
     * lets the caller tell that a tap was not handled.
     */
    private static boolean handleItemSelectedWithoutStore(Context context, int position) {
        switch (position) {
            case 0:
                // start tutorial
                context.startActivity(new Intent(context, TutorialActivity.class));
                return true;
            case 1:
                // open the about page in the browser
                Intent intentAboutUs = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with a web URI lets the system pick a browser. startActivity throws
                // ActivityNotFoundException if no app can handle it.
                intentAboutUs.setData(Uri.parse("http://legal.example/static/cgu/bassbooster.html"));
                context.startActivity(intentAboutUs);
                return true;
            case 2:
                // support: handled, nothing to open
                return true;
            case 3:
                // show other apps
                Intent intentOtherApps = new Intent(Intent.ACTION_VIEW);
                // Opens a Play Store search filtered by publisher, in the Play app or in a
                // browser.
                intentOtherApps.setData(Uri.parse("https://play.google.com/store/search?q=pub:Example+Apps"));
                context.startActivity(intentOtherApps);
                return true;
        }

        return false;
    }

    public static boolean handleMenuItemSelected(Context context, int position) {
        // Uses the same store-less mapping that getMenuItems lists, so positions and actions stay
        // aligned.
        return handleItemSelectedWithoutStore(context, position);
    }
}
