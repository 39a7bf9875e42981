/*
 * Footer layout for a list that binds its progress bar, status text and retry button once its XML
 * children are inflated; the state field starts at -1 and nothing shown here changes it.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.xw.R;

public class ListViewSearchFooterView extends LinearLayout
{
    public ListViewSearchFooterView(Context context)
    {
        super(context);
    }

    public ListViewSearchFooterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // These lookups need the inflated children, so the three fields stay null until inflation
        // has finished.
        progressBar = (ProgressBar)findViewById(R.id.footer_search_progress);
        searchText  = (TextView)findViewById(R.id.footer_search_text);
        retryButton = (Button)findViewById(R.id.footer_search_retry);
    }

    private int  footerState = -1;
    private ProgressBar progressBar;
    private TextView searchText;
    private Button retryButton;
}
