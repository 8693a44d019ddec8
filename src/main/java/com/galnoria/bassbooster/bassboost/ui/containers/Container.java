/*
 * Contract for a view that hosts pages and relays back presses and start and stop calls to them.
 */
package com.galnoria.bassbooster.bassboost.ui.containers;

import com.galnoria.bassbooster.bassboost.ui.pages.Page;

public interface Container {

    public Page getCurrentPage();

    public boolean onBackPressed();

    public void onStart();

    public void onStop();

    public void showPage(Page page);

}
