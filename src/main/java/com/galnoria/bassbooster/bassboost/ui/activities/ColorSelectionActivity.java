/*
 * Lets the user pick the app's theme color from a list and manage user-created colors. onCreate
 * loads the colors and the current theme color from the shared ColorManager into a ColorAdapter.
 * Tapping a different row selects it in the adapter and saves it as the theme color; the
 * edit/delete button container slides in only for user colors. The add and edit buttons open
 * ColorEditionActivity under REQUEST_CODE_COLOR_CREATION, and a successful result closes this
 * screen, while delete opens a ColorDeletionFragment. A ColorEventReceiver, registered in onCreate
 * and unregistered in onDestroy, resets the theme color and hides the buttons when a color is
 * deleted. mIsBtnContainerShown and mBtnContainerAnimator are state shared by the show and hide
 * slides.
 */
package com.galnoria.bassbooster.bassboost.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.models.Color;
import com.galnoria.bassbooster.bassboost.models.ColorManager;
import com.galnoria.bassbooster.bassboost.receivers.ColorEventReceiver;
import com.galnoria.bassbooster.bassboost.ui.adapters.ColorAdapter;
import com.galnoria.bassbooster.bassboost.ui.fragments.ColorDeletionFragment;
import com.galnoria.bassbooster.bassboost.ui.listeners.RecyclerItemClickListener;
import com.galnoria.bassbooster.bassboost.ui.views.FloatingActionButton;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public class ColorSelectionActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * Milliseconds used for the button container slides and the add button entrance.
     */
    private static final int DEFAULT_ANIMATION_DURATION = 400;

    /**
     * Used for both the add and the edit launch, so onActivityResult treats a successful creation
     * and a successful edit alike.
     */
    public static final int REQUEST_CODE_COLOR_CREATION = 1;

    protected LinearLayoutManager mLayoutManager;

    protected RecyclerView mRecyclerView;
    protected ColorAdapter mAdapter;

    private View mBtnContainer;
    /**
     * Tracks the intended state, not the visual one: it flips as soon as a slide starts, so
     * repeated show or hide calls during an animation do nothing.
     */
    private boolean mIsBtnContainerShown;
    /**
     * Holds the latest slide so a new show or hide can cancel one still running before starting
     * its own.
     */
    private ObjectAnimator mBtnContainerAnimator;

    protected Toolbar mToolbar;

    protected FloatingActionButton mAddBtn;

    protected ColorManager mColorManager;

    protected ColorEventReceiver mColorEventReceiver;

    /**
     * Opens the editor with no color, for creating one; the outcome arrives in onActivityResult.
     */
    protected void handleAddBtnClicked() {
        Intent colorForm = new Intent(this, ColorEditionActivity.class);

        startActivityForResult(colorForm, REQUEST_CODE_COLOR_CREATION);
    }

    /**
     * Shows a ColorDeletionFragment for the adapter's selected color; nothing comes back to this
     * method, and the list is updated in the receiver's onColorDeleted.
     */
    protected void handleDeleteBtnClicked() {
        DialogFragment colorDeletion = ColorDeletionFragment.newInstance(mAdapter.getSelectedColor());

        colorDeletion.show(getSupportFragmentManager(), null);
    }

    /**
     * Shares the creation request code, so a successful edit also finishes this activity.
     */
    protected void handleEditBtnClicked() {
        ColorEditionActivity.startForEdition(this, mAdapter.getSelectedColor(), REQUEST_CODE_COLOR_CREATION);
    }

    /**
     * Slides the container right by its own width, from translationX 0 to getWidth(), e.g. 0 to
     * 240 px for a 240 px wide container, then makes it invisible.
     */
    protected void hideBtnContainer() {
        if (mIsBtnContainerShown) {
            mIsBtnContainerShown = false;
            if (mBtnContainerAnimator != null && mBtnContainerAnimator.isRunning()) {
                mBtnContainerAnimator.cancel();
            }

            // The start is fixed at 0, so a show that is cancelled midway jumps back fully in
            // place before sliding out.
            mBtnContainerAnimator = ObjectAnimator.ofFloat(mBtnContainer, "translationX", 0, mBtnContainer.getWidth()).setDuration(DEFAULT_ANIMATION_DURATION);
            mBtnContainerAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Fires when the hide completes and also when it is cancelled, since cancel
                    // triggers onAnimationEnd too; showBtnContainer sets VISIBLE after cancelling
                    // to undo this.
                    mBtnContainer.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            mBtnContainerAnimator.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Closes the selection screen after a successful creation or edit; a cancelled editor
        // leaves it open.
        if (requestCode == REQUEST_CODE_COLOR_CREATION && resultCode == RESULT_OK) {
            //close this activity
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id because the activity is the one click listener for the add, edit
        // and delete buttons.
        int id = view.getId();
        if (id == R.id.activity_color_selection_add_btn) {
            handleAddBtnClicked();

        } else if (id == R.id.activity_color_selection_edit_btn) {
            handleEditBtnClicked();

        } else if (id == R.id.activity_color_selection_delete_btn) {
            handleDeleteBtnClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_selection);

        mToolbar = (Toolbar) findViewById(R.id.activity_color_selection_tool_bar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read from a boolean resource, so the list direction follows the resource qualifiers of
        // the current configuration.
        final boolean isPortrait = getResources().getBoolean(R.bool.isPortrait);

        this.mLayoutManager = new LinearLayoutManager(this);

        findViewById(R.id.activity_color_selection_delete_btn).setOnClickListener(this);
        findViewById(R.id.activity_color_selection_edit_btn).setOnClickListener(this);

        mAddBtn = (FloatingActionButton) findViewById(R.id.activity_color_selection_add_btn);
        mAddBtn.setOnClickListener(this);

        mColorManager = ColorManager.getInstance(this);

        List<Color> colors = mColorManager.getColors();
        Color themeColor =  mColorManager.getThemeColor();
        // The adapter starts with the theme color's index selected; indexOf gives -1 when the
        // theme color is not in the list.
        mAdapter = new ColorAdapter(this, colors, colors.indexOf(themeColor));

        mRecyclerView = (RecyclerView) findViewById(R.id.activity_color_selection_recycler_view);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on the already selected row are ignored, so the theme color is written and
                // the buttons animated only on a real change.
                if (position != mAdapter.getSelectedPosition()) {
                    final Color COLOR = mAdapter.getColor(position);

                    // selectColor returns true only when the selection moved, and it has already
                    // redrawn the list in that case.
                    if (mAdapter.selectColor(position)) {
                        mColorManager.setThemeColor(COLOR);
                        // Edit and delete buttons appear only for user colors and are hidden for
                        // any other color.
                        if (mColorManager.isUserColor(COLOR)) {
                            showBtnContainer();

                        } else {
                            hideBtnContainer();
                        }
                    }
                }
            }
        }));
        // Portrait lists colors top to bottom and the adapter grows row heights; landscape lists
        // them left to right and grows widths.
        if (isPortrait) {
            mRecyclerView.setVerticalScrollBarEnabled(true);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mAdapter.setOrientation(ColorAdapter.Orientation.VERTICAL);

        } else {
            mRecyclerView.setHorizontalScrollBarEnabled(true);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mAdapter.setOrientation(ColorAdapter.Orientation.HORIZONTAL);
        }

        //slide the add btn in from the edge of its parent once it is laid out
        final ViewTreeObserver OBSERVER = mAddBtn.getViewTreeObserver();
        // The listener is added only while the observer is alive; onPreDraw runs after layout, so
        // the parent's size and the button's position are known.
        if (OBSERVER.isAlive()) {
            OBSERVER.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ObjectAnimator animator;

                    // Fetched again because the observer taken in onCreate may no longer be alive
                    // at the first draw.
                    final ViewTreeObserver OBSERVER = mAddBtn.getViewTreeObserver();
                    final View PARENT = (View) mAddBtn.getParent();

                    // Removed first so the entrance runs once rather than on every later draw.
                    OBSERVER.removeOnPreDrawListener(this);

                    if (isPortrait) {
                        // Puts the button just past the parent's bottom edge before it is drawn,
                        // e.g. parent height 1000 and button top 880 give translationY 120, then
                        // animates back to 0.
                        com.nineoldandroids.view.ViewHelper.setTranslationY(mAddBtn, PARENT.getHeight() - mAddBtn.getTop());
                        animator = ObjectAnimator.ofFloat(mAddBtn, "translationY", PARENT.getHeight() - mAddBtn.getTop(), 0);
                    } else {
                        com.nineoldandroids.view.ViewHelper.setTranslationX(mAddBtn, PARENT.getWidth() - mAddBtn.getLeft());
                        animator = ObjectAnimator.ofFloat(mAddBtn, "translationX", PARENT.getWidth() - mAddBtn.getLeft(), 0);
                    }

                    animator.setDuration(DEFAULT_ANIMATION_DURATION);
                    // The offset set above keeps the button off-screen during this 300 ms delay.
                    animator.setStartDelay(300);
                    animator.start();

                    mAddBtn.requestLayout();

                    // Returning true lets this frame draw with the offset already applied.
                    return true;
                }
            });
        }
        mBtnContainer = findViewById(R.id.action_color_selection_btn_container);
        mIsBtnContainerShown = false;

        // Opening on a user color shows the container at once, without a slide; otherwise its
        // layout visibility is kept and the flag says hidden.
        if (mColorManager.isUserColor(themeColor)) {
            mIsBtnContainerShown = true;
            mBtnContainer.setVisibility(View.VISIBLE);
        }

        mColorEventReceiver = new ColorEventReceiver(this) {
            @Override
            protected void onColorDeleted(long colorId) {
                super.onColorDeleted(colorId);

                // After a deletion the theme color is reset and the adapter's selection moved to
                // it; selectColor(Color) does not notify, hence the explicit notifyDataSetChanged.
                mColorManager.resetThemeColor();
                mAdapter.selectColor(mColorManager.getThemeColor());
                mAdapter.notifyDataSetChanged();

                hideBtnContainer();
            }
        };
        // Paired with unregister in onDestroy so the anonymous receiver, which refers to this
        // activity, stops getting events once it is destroyed.
        ColorEventReceiver.register(mColorEventReceiver);
    }

    @Override
    protected void onDestroy() {
        ColorEventReceiver.unregister(mColorEventReceiver);

        super.onDestroy();
    }

    /**
     * Mirrors hideBtnContainer, sliding from getWidth() to 0.
     */
    protected void showBtnContainer() {
        if (!mIsBtnContainerShown) {
            mIsBtnContainerShown = true;
            if (mBtnContainerAnimator != null && mBtnContainerAnimator.isRunning()) {
                mBtnContainerAnimator.cancel();
            }
            // Set after cancelling, because cancelling a running hide fires its end listener,
            // which makes the container invisible.
            mBtnContainer.setVisibility(View.VISIBLE);
            mBtnContainerAnimator = ObjectAnimator.ofFloat(mBtnContainer, "translationX", mBtnContainer.getWidth(), 0).setDuration(DEFAULT_ANIMATION_DURATION);
            mBtnContainerAnimator.start();
        }
    }
}
