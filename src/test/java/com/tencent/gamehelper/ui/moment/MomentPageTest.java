/*
 * Opens MainActivity's moments tab as a given user, keeps the activity in a field, and offers
 * helpers for it. The helpers find a page's feed list, the row of a moment, a view's text and
 * clickable spans. They also answer the latest input dialog, pull to refresh, return the server's
 * stored moment and take the next started activity. momentFragment, indicator, feed and
 * nextStarted read the activity field, so openMoments must run first. Several helpers idle the
 * main looper or wait on a condition so that what they return reflects work the last action
 * queued.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.view.pagerindicator.MomentTabPageIndicator;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the moments page tests: MainActivity's moments tab signed in as 10001, its feed
 * pages and rows.
 */
public abstract class MomentPageTest extends AppTest {
    /**
     * Set by openMoments and read by the helpers that reach the moments tab or started activities.
     */
    protected MainActivity activity;

    protected MainActivity openMoments() throws Exception {
        return openMoments("10001");
    }

    /**
     * Waits for the current game info before creating the activity, then for the indicator to have
     * tabs, so tests start with the tab strip built.
     */
    protected MainActivity openMoments(String userId) throws Exception {
        signIn(userId);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountMgr.getInstance().getCurrentGameInfo() != null;
            }
        });
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.main_tab_moment).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return indicator().getChildCount() > 0;
            }
        });
        return activity;
    }

    protected MomentMainFragment momentFragment() {
        // The moments fragment is found under the tag tab_ followed by the id of the moments tab
        // button.
        return (MomentMainFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_" + R.id.main_tab_moment);
    }

    protected MomentTabPageIndicator indicator() {
        return (MomentTabPageIndicator) activity.findViewById(R.id.tgt_information_indicator);
    }

    /** The feed list of the page of the given class, once it shows count rows. */
    protected ListView feed(Class<? extends Fragment> page, final int count) throws Exception {
        // If several children match, the last one wins. If none does, found stays null and getView
        // throws.
        Fragment found = null;
        for (Fragment fragment : momentFragment().getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                found = fragment;
            }
        }
        final ListView list = (ListView) found.getView().findViewById(R.id.moment_listview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must match exactly, so this also waits for a list to shrink, as after
                // a delete or a block.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    /** The row showing the moment, scrolled into view. */
    protected static View row(ListView list, long momentId) {
        // position counts header views and stays -1 if the moment is absent. If the id occurs more
        // than once, the last occurrence is used.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((FeedItem) list.getAdapter().getItem(i)).f_feedId == momentId) {
                position = i + list.getHeaderViewsCount();
            }
        }
        // setSelection only requests the scroll, so the list is measured and laid out at its
        // current size to make the row a child now. For example, with one header and the moment at
        // adapter index 3, position is 4; if the first visible position is then 2, child 2 is
        // returned.
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the clickable part of the text view that starts at the given text. */
    protected static void tapSpan(View root, int id, String at) {
        TextView view = (TextView) root.findViewById(id);
        Spanned text = (Spanned) view.getText();
        int index = text.toString().indexOf(at);
        // getSpans over the one character at the found text returns every ClickableSpan covering
        // it, and the last in the array gets the click.
        ClickableSpan[] spans = text.getSpans(index, index + 1, ClickableSpan.class);
        spans[spans.length - 1].onClick(view);
        ShadowLooper.idleMainLooper();
    }

    /** Types into the latest dialog's input and presses its button. */
    protected static void answerDialog(String input, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null input skips typing, for dialogs answered by the button alone.
        if (input != null) {
            findEdit(dialog.getWindow().getDecorView()).setText(input);
        }
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for the first EditText under view. Returns null when there is none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof check in the loop condition keeps leaf views from being cast to
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Pulls the list's page down, as the user does to refresh it. */
    protected static void pullToRefresh(ListView list) throws Exception {
        // The private mListener field of SwipeRefreshLayout is read and its onRefresh called
        // directly, without a drag gesture. The list's direct parent must be that layout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }

    protected JSONObject moment(long momentId) {
        // The id is matched as a string. Tests edit the returned object to change what later
        // requests return.
        return server.find("moments", "momentId", String.valueOf(momentId));
    }

    /** The list of the detail page started with the intent, once it shows the moment. */
    protected static ListView detail(Intent intent) throws Exception {
        // Builds a SingleMomentActivity on its own. The wait needs exactly one adapter item, the
        // moment itself.
        final ListView list = (ListView) Robolectric.buildActivity(SingleMomentActivity.class, intent).setup().get()
                .findViewById(R.id.single_moment_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        return list;
    }

    protected Intent nextStarted() {
        // Each call removes the next recorded start, so two calls return two different starts.
        return shadowOf(activity).getNextStartedActivity();
    }
}
