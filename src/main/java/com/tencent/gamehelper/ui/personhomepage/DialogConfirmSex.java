/*
 * setData fills the title, the question and both buttons, and must be called before the dialog is
 * shown. Each button dismisses the dialog first, then calls the callback.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.view.View;

import com.tencent.gamehelper.view.CustomDialogFragment;

/**
 * Asks before the sex is changed, telling how many changes are left.
 */
public class DialogConfirmSex extends CustomDialogFragment {
    public void setData(int sex, int sexTimes, final SexConfirmCallback callback) {
        setTitle("修改性别");
        // sex 1 is asked as male and any other value as female; sexTimes is printed as given.
        setContent("性别还可以修改" + sexTimes + "次，确定修改为" + (sex == 1 ? "男" : "女") + "吗？");
        setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onConfirm();
            }
        });
        setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onCancel();
            }
        });
    }
}
