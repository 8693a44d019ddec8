/*
 * Builds and shows modal dialogs with an icon, a title and a message, plus either one confirmation
 * button, no button, or a yes/no pair. The constructors inflate the single-button layout and fill
 * it through initUI, while displayDialogGeneralWithButton builds the yes/no layout on a plain
 * dialog. Each button gets an OnGeneralDialogButtonClickListener that is first handed the dialog,
 * so its onClick can dismiss it through generalDialog. The static helpers pick the resources for
 * each case, and some of them also record a preference so the same notice is not shown again.
 */
package com.galnoria.bassbooster.bassboost.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnoria.bassbooster.R;
import com.galnoria.bassbooster.bassboost.audio.effects.EffectType;
import com.galnoria.bassbooster.bassboost.config.SharedPreferenceManager;

public class GeneralDialog extends Dialog {

    // ***************************************************************************************************
    //  METHODS
    // ***************************************************************************************************

    public GeneralDialog(Context context) {
        super(context);
    }

    /**
     * Dialog with no button: passing 0 as the button text makes initUI hide the button, so the
     * null listener is never used.
     */
    public GeneralDialog(Context context, int iconResID, int titleResID, int messageResID) {
        super(context);
        // The title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_general);
        initUI(context, iconResID, titleResID, messageResID, 0, null);
    }

    /**
     * The listener must not be null; it receives this dialog before initUI attaches it to the
     * button, so its onClick can dismiss the dialog.
     */
    public GeneralDialog(Context context, int iconResID, int titleResID, int messageResID, int buttonTextResID, OnGeneralDialogButtonClickListener onButtonClickListener) {
        super(context);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_general);
        onButtonClickListener.setGeneralDialog(this);
        initUI(context, iconResID, titleResID, messageResID, buttonTextResID, onButtonClickListener);
    }

    // ***************************************************************************************************
    //  PUBLIC METHODS
    // ***************************************************************************************************

    public static void displayDialogGeneralWithButton(final Context context, int iconResID, int titleResID, int messageResID, final OnGeneralDialogButtonClickListener yesOnClickListener, final OnGeneralDialogButtonClickListener noOnClickListener) {
        // Passes null button titles so both buttons keep the text defined in the layout.
        displayDialogGeneralWithButton(context, iconResID, titleResID, messageResID, null, null, yesOnClickListener, noOnClickListener);
    }

    public static void displayDialogGeneralWithButton(final Context context, int iconResID, int titleResID, int messageResID, Integer yesButtonTitleRes, Integer noButtonTitleRes, final OnGeneralDialogButtonClickListener yesOnClickListener,
                                                      final OnGeneralDialogButtonClickListener noOnClickListener) {
        // Uses the plain constructor so the window features and the yes/no layout can be set up
        // here, still before setContentView.
        final GeneralDialog dialog = new GeneralDialog(context);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_general_with_button);

        ImageView iconImageView = (ImageView) dialog.findViewById(R.id.iconImageView);

        // An icon id of 0 makes the icon INVISIBLE, so it still takes up its space in the layout.
        if (iconResID != 0) iconImageView.setImageResource(iconResID);
        else iconImageView.setVisibility(View.INVISIBLE);
        TextView titleTextView = ((TextView) dialog.findViewById(R.id.titleTextView));
        titleTextView.setText(titleResID);
        ((TextView) dialog.findViewById(R.id.messageTextView)).setText(messageResID);

        Button yesButton = (Button) dialog.findViewById(R.id.validationButton);

        // A null title keeps the layout's text; a non-null value is used as a string resource id.
        if (yesButtonTitleRes != null) {
            yesButton.setText(yesButtonTitleRes);
        }

        // Each listener is bound to this dialog before being attached, which lets its onClick
        // dismiss the dialog; both listeners must therefore not be null.
        yesOnClickListener.setGeneralDialog(dialog);
        yesButton.setOnClickListener(yesOnClickListener);

        Button noButton = (Button) dialog.findViewById(R.id.noMoreButton);

        if (noButtonTitleRes != null) {
            noButton.setText(noButtonTitleRes);
        }
        noOnClickListener.setGeneralDialog(dialog);
        noButton.setOnClickListener(noOnClickListener);

        // Shown here and not returned, so callers cannot dismiss it except through the button
        // listeners.
        dialog.show();
    }

    public static GeneralDialog displayInAppFailureDialog(final Context context, OnGeneralDialogButtonClickListener onButtonClickListener) {
        final GeneralDialog dialog = new GeneralDialog(context, R.drawable.pop_up_error_icon,
                R.string.error, R.string.dialog_in_app_error_message, R.string.ok, onButtonClickListener);
        // Any exception from show is ignored and the dialog is still returned, so callers should
        // not assume it is visible.
        try {
            dialog.show();
        } catch (Exception ignore) {
        }
        return dialog;
    }

    public static GeneralDialog displayInAppSuccessDialog(final Context context, OnGeneralDialogButtonClickListener onButtonClickListener) {
        final GeneralDialog dialog = new GeneralDialog(context, R.drawable.pop_up_check_store,
                R.string.congratulations, R.string.dialog_in_app_success_message, R.string.ok, onButtonClickListener);
        try {
            dialog.show();
        } catch (Exception ignore) {
        }
        return dialog;
    }

    /**
     * Yes only closes the dialog; no also stores a preference to stop showing the headset notice,
     * then closes.
     */
    public static void displayNoHeadsetDialog(final Context context) {
        GeneralDialog.displayDialogGeneralWithButton(context, R.drawable.ic_heaphones, R.string.dialog_no_speaker_title,
                R.string.dialog_no_speaker_message,
                new OnGeneralDialogButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        generalDialog.dismiss();
                    }
                },
                new OnGeneralDialogButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferenceManager.setShouldDisplayHeadsetNotification(context, false);
                        generalDialog.dismiss();
                    }
                }
        );
    }

    /**
     * NewApi is suppressed because the call to the newer API below runs only behind the SDK
     * version check.
     */
    @SuppressLint("NewApi")
    public static void displayNoPlayerDialog(final Context context) {
        GeneralDialog.displayDialogGeneralWithButton(context, R.drawable.pop_up_note_icon, R.string.dialog_no_player_active_title,
                R.string.dialog_no_player_active_text,
                R.string.open,
                R.string.cancel,
                new OnGeneralDialogButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent playerIntent;
                        // Below ICE_CREAM_SANDWICH_MR1 it opens the music player action from
                        // MediaStore; on newer versions it uses a selector for the main activity
                        // of any music app.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            playerIntent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
                        } else {
                            playerIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC);
                            // NEW_TASK lets the activity start from a context that is not an
                            // Activity.
                            playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // The dialog closes only if the player starts; if no activity handles the
                        // intent, the stack trace is printed and the dialog stays open.
                        try {
                            context.startActivity(playerIntent);
                            generalDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("no activity for player");
                        }
                    }
                },
                new OnGeneralDialogButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        generalDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Uses the no-button constructor, so the dialog can only be closed through the dialog's
     * default cancel behaviour, and its window background is left unchanged.
     */
    public static GeneralDialog displayUnsupportedAudioEffectDialog(final Context context) {
        final GeneralDialog dialog = new GeneralDialog(context, R.drawable.pop_up_info_icon,
                R.string.dialog_title_unsupported_effect,
                R.string.dialog_content_unsupported_audio_effect);
        try {
            dialog.show();
        } catch (Exception ignore) {
        }
        return dialog;
    }

    /**
     * The yes/no pair works as in the headset dialog, but here the preference is stored for each
     * effect type.
     */
    public static void displayUnsupportedModificationAudioEffectDialog(final Context context, final EffectType effectType) {
        GeneralDialog.displayDialogGeneralWithButton(context, R.drawable.pop_up_info_icon, R.string.dialog_title_unsupported_effect,
                R.string.dialog_content_unsupported_modify_audio_effect,
                new OnGeneralDialogButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        generalDialog.dismiss();
                    }
                },
                new OnGeneralDialogButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops this notice only for the given effect type; other effect types
                        // keep showing it.
                        SharedPreferenceManager.setShouldDisplayUnsupportedModificationAudioEffectNotification(context, effectType, false);
                        generalDialog.dismiss();
                    }
                }
        );
    }

    // ***************************************************************************************************
    //  PRIVATE METHODS
    // ***************************************************************************************************

    private void initUI(Context context, int iconResID, int titleResID, int messageResID, int buttonTextResID, OnGeneralDialogButtonClickListener onButtonClickListener) {
        // Looks up views in the layout already set by the constructor, so setContentView must run
        // before this method.
        ImageView iconImageView = (ImageView) findViewById(R.id.iconImageView);
        if (iconResID != 0) iconImageView.setImageResource(iconResID);
        else iconImageView.setVisibility(View.INVISIBLE);
        TextView titleTextView = ((TextView) findViewById(R.id.titleTextView));
        titleTextView.setText(titleResID);
        TextView textView = ((TextView) findViewById(R.id.messageTextView));
        textView.setText(messageResID);
        Button button = (Button) findViewById(R.id.validationButton);

        // A button text id of 0 removes the button entirely with GONE; any other value shows it
        // with that text and the listener.
        if (buttonTextResID != 0) {
            button.setText(buttonTextResID);
            button.setOnClickListener(onButtonClickListener);
            // Converts 20 dp to pixels with the screen density; at a density of 2.0 this gives 40
            // px, and the cast drops any fraction.
            int margin20 = (int) (20 * context.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // Changes the message view's existing LinearLayout params in place, giving it equal
            // margins on all four sides when a button is present.
            textViewParams.setMargins(margin20, margin20, margin20, margin20);
        } else button.setVisibility(View.GONE);
    }
}
