/*
 * Hosts at most one page view at a time, swapping it in place when showPage is called. The current
 * page is kept in a field, and its view always sits at child index 0. Back presses and start and
 * stop calls are passed straight to that page. showPage should run before onStart or onStop,
 * because those two call the page without a null check.
 */
package com.galnoria.bassbooster.bassboost.ui.containers;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galnoria.bassbooster.bassboost.ui.pages.Page;

/**
 * Container containing only one page at a time
 */
public class SinglePaneContainer extends FrameLayout implements Container {

    /**
     * Page whose view is shown; null until the first showPage call.
     */
    private Page mCurrentPage;

    // **************************************************************************
    // METHODS
    // **************************************************************************


    public SinglePaneContainer(Context context) {
        super(context);
    }

    public SinglePaneContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SinglePaneContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SinglePaneContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public Page getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when no page is shown yet, so the caller can handle the back press itself.
        return mCurrentPage != null && mCurrentPage.onBackPressed();
    }

    @Override
    public void onStart() {
        // Requires a page to have been shown first, since the current page is called directly.
        mCurrentPage.onStart();
    }

    @Override
    public void onStop() {
        mCurrentPage.onStop();
    }

    @Override
    public void showPage(Page page) {
        if(mCurrentPage != null) {
            // Removes the previous page's view, which is always at index 0 because showPage
            // inserts there; skipped on the first call when nothing has been added yet.
            removeViewAt(0);
        }

        mCurrentPage = page;

        // Inserts the new page's view at index 0 with FrameLayout's default params, keeping the
        // single-child layout that the removal above relies on.
        addView(page.getView(), 0, generateDefaultLayoutParams());
    }
}
