/*
 * Shows a full-screen, title-less dialog with a menu that slides in on the left, while the area to
 * its right dims the screen and closes the dialog when tapped. onCreateView inflates the layout,
 * wires that tap area and adds a SlideMenuFirstFragment tagged "second_menu". showSafely shows the
 * dialog, flushes the transaction, then, in a posted task, refreshes the menu's user info and
 * turns on the dim. The tap handler and dismissClearingBackground each clear the dim before
 * dismissing.
 */
package com.tencent.gamehelper;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.util.UiHandler;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.ui.main.SlideMenuFirstFragment;
import com.tencent.gamehelper.xw.R;

public class SliderMenuLeftPopuFragment extends DialogFragment {

    private static final String logTag = "devuser|"+SliderMenuLeftPopuFragment.class.getSimpleName();
    /**
     * Assigned in onCreateView, so dismissClearingBackground and the posted task in showSafely
     * rely on the view having been created.
     */
    private View rightFrame;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_slider_menu_pop, container, false);
        rightFrame = view.findViewById(R.id.right_frame);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        rightFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dim is cleared at once, while dismiss is posted so it runs after this click
                // handling returns.
                rightFrame.setBackgroundColor(0x00000000);
                UiHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });

            }
        });
        // A menu restored with the dialog's saved state stays; only a new dialog adds one.
        if (getChildFragmentManager().findFragmentByTag("second_menu") == null) {
            SlideMenuFirstFragment menuFirstFragment = new SlideMenuFirstFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("slider_enter_type",1);
            menuFirstFragment.setArguments(arguments);
            // commitAllowingStateLoss lets the menu be added even when state has already been
            // saved.
            getChildFragmentManager().beginTransaction().add(R.id.left_slider_container, menuFirstFragment, "second_menu").commitAllowingStateLoss();
        }
        getDialog().getWindow().setWindowAnimations(R.style.LeftSliderStyle);
        return view;
    }
    /**
     * A null manager is logged and ignored, and show failures are printed rather than thrown.
     * executePendingTransactions makes the dialog's view exist before the posted task runs. That
     * task returns when the fragment has no activity or view, and otherwise applies 0x60000000,
     * black at alpha 0x60 (96 of 255, about 38%).
     */
    public void showSafely(FragmentManager fragmentManager, String tag){
        if (fragmentManager == null) {
            TLog.e(logTag,"manager is null");
            return;
        }

        try {
            super.show(fragmentManager, tag);
            fragmentManager.executePendingTransactions();
        }catch (Exception e){
            e.printStackTrace();
        }

        UiHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity()==null||getView()==null){
                    return;
                }
                try {
                    SlideMenuFirstFragment firstFragment = (SlideMenuFirstFragment) getChildFragmentManager().findFragmentByTag("second_menu");
                    if (firstFragment != null) {
                        TLog.d(logTag,"refreshUserInfo");
                        firstFragment.refreshUserInfo();
                    }
                    rightFrame.setBackgroundColor(0x60000000);
                }catch (IllegalStateException e){

                }
            }
        });
    }

    /**
     * Clears the dim first, then dismisses without failing when state is already saved.
     */
    public void dismissClearingBackground() {
        rightFrame.setBackgroundColor(0x00000000);
        super.dismissAllowingStateLoss();
    }
}
