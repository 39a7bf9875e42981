/*
 * The setters only store options in fields, and onCreateView reads all of them when it inflates
 * the layout, so options set after the view is built show only when it is created again. A custom
 * content view replaces whatever the content frame holds. The text then goes to a
 * R.id.dialog_content found anywhere in the layout after that swap. Each button forwards its click
 * to its listener, or dismisses when it has none.
 */
package com.tencent.gamehelper.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.xw.R;

/**
 * The app's confirm dialog: a title, a content (text, or a custom view whose R.id.dialog_content
 * shows the text), and confirm and cancel buttons; a button without a listener just closes it.
 */
public class CustomDialogFragment extends DialogFragment {
    private String title;
    private CharSequence content;
    private View contentView;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    /**
     * The title shows unless setTitleVisibility is given View.GONE or View.INVISIBLE.
     */
    private int titleVisibility = View.VISIBLE;
    /**
     * 0 means the layout's own colour is kept; onCreateView checks for it.
     */
    private int confirmColorRes;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleVisibility(int visibility) {
        titleVisibility = visibility;
    }

    /** The confirm button's text colour (a colour resource). */
    public void setConfirmColor(int colorRes) {
        confirmColorRes = colorRes;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the window's own title bar; the layout's R.id.dialog_title takes its place.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.custom_dialog, container, false);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        view.findViewById(R.id.dialog_title).setVisibility(titleVisibility);
        if (confirmColorRes != 0) {
            ((TextView) view.findViewById(R.id.dialog_confirm)).setTextColor(getResources().getColor(confirmColorRes));
        }
        if (contentView != null) {
            FrameLayout frame = (FrameLayout) view.findViewById(R.id.dialog_content_frame);
            // Removes the layout's default content, so only the custom view remains in the frame.
            frame.removeAllViews();
            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // e.g. when the same view is shown again after the dialog is recreated.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            frame.addView(contentView);
        }
        // Looked up after the swap, so with a custom view this finds the TextView with that id
        // inside it; when there is none, the text is not shown.
        TextView contentText = (TextView) view.findViewById(R.id.dialog_content);
        if (contentText != null) {
            contentText.setText(content);
        }
        button(view.findViewById(R.id.dialog_confirm), confirmListener);
        button(view.findViewById(R.id.dialog_cancel), cancelListener);
        return view;
    }

    /**
     * With a listener set, a click does not dismiss; the listener must close the dialog itself if
     * it should close.
     */
    private void button(View button, final View.OnClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }
}
