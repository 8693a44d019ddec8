package com.galnoria.bassbooster.bassboost.ui.dialog;

import android.view.View;

/**
 * OnClickListener helping to retrieve the GeneralDialog on which the button is
 */
public class OnGeneralDialogButtonClickListener implements View.OnClickListener {
    /**
     * Null until setGeneralDialog is called. Subclasses read it in onClick to dismiss the dialog.
     */
    protected GeneralDialog generalDialog = null;

    @Override
    public void onClick(View v) {

    }

    public void setGeneralDialog(GeneralDialog generalDialog) {
        this.generalDialog = generalDialog;
    }
}
