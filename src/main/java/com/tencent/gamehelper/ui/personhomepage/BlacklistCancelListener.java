/*
 * Dismisses the given dialog on click and sends no request, so the user stays on the blacklist.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.view.View;

import com.tencent.gamehelper.view.CustomDialogFragment;

/**
 * Closes the cancel-blacklist dialog without a change.
 */
public class BlacklistCancelListener implements View.OnClickListener {
    private final CustomDialogFragment dialog;

    /**
     * Only the dialog is stored.
     */
    public BlacklistCancelListener(PersonalHomePageFragment fragment, CustomDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
