package com.tencent.gamehelper.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.gamehelper.BaseActivity;

/**
 * A web page (extra open_url), its plainest form: a web view that loads it and its links.
 */
public class WebViewActivity extends BaseActivity {
    public static void open(Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("open_url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("open_url"));
    }
}
