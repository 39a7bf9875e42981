/*
 * show builds the dialog, sets its message and shows it in one call, then returns it so the caller
 * can dismiss it later.
 */
package com.tencent.gamehelper.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with a message.
 */
public class TGTProgressDialog extends ProgressDialog {
    public TGTProgressDialog(Context context) {
        super(context);
    }

    public static TGTProgressDialog show(Context context, String msg) {
        TGTProgressDialog dialog = new TGTProgressDialog(context);
        dialog.setMessage(msg);
        dialog.show();
        return dialog;
    }
}
