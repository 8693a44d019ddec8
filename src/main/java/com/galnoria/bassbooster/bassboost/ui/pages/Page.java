package com.galnoria.bassbooster.bassboost.ui.pages;

import android.view.View;

/**
 * MainPage forwards onStart and onStop to each of its effect pages.
 */
public interface Page {
    boolean onBackPressed();

    View getView();

    void onStart();

    void onStop();
}
