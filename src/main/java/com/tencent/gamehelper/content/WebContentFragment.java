/*
 * A content fragment whose view is a WebView that loads the url that newInstance stored in its
 * arguments.
 */
package com.tencent.gamehelper.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.gamehelper.ui.main.BaseContentFragment;

/**
 * A content page showing the web page at its "url" argument.
 */
public class WebContentFragment extends BaseContentFragment {

    /**
     * The url goes into the arguments rather than a field, so it survives when the system
     * recreates the fragment.
     */
    public static WebContentFragment newInstance(String url) {
        WebContentFragment fragment = new WebContentFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
