/*
 * Gives fragments a progress dialog and toasts, and both do nothing while the fragment has no
 * activity. The dialog is made on first use with the activity of that moment and is reused after
 * that.
 */
package com.tencent.gamehelper;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the app's fragments: a progress dialog with a message, and toasts.
 */
public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    public void showProgress(String msg) {
        // Without an activity the fragment has no context to build a dialog on.
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
