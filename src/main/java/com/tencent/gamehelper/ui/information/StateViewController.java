/*
 * Switches a pair of views between a tip layout and a content layout, so that one is visible while
 * the other is gone. The three tip states share one TextView made in the constructor and differ
 * only in its text and in whether a tap on the tip layout does anything.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows either the content or, in its place, a tip: loading, empty, or an error that retries when tapped.
 */
public class StateViewController {
    private final LinearLayout tipsLayout;
    private final View contentLayout;
    private final TextView tips;

    public StateViewController(Context context, LinearLayout tipsLayout, View contentLayout) {
        this.tipsLayout = tipsLayout;
        this.contentLayout = contentLayout;
        tips = new TextView(context);
        // Each controller appends its own TextView to tipsLayout, after any children the layout
        // already holds.
        tipsLayout.addView(tips);
    }

    public void showLoading() {
        showTips("正在加载...", null);
    }

    public void showError(View.OnClickListener retry) {
        showTips("加载失败，点击重试", retry);
    }

    public void showEmpty() {
        showTips("暂无数据", null);
    }

    public void showContent() {
        tipsLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void showTips(String text, View.OnClickListener listener) {
        tips.setText(text);
        // Passing null removes a retry listener left by an earlier showError, so a tap on a
        // loading or empty tip calls nothing.
        tipsLayout.setOnClickListener(listener);
        tipsLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }
}
