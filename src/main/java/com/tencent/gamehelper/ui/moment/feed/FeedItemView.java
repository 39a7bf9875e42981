/*
 * Assembles one feed row from fixed sections and a swappable content section. bind looks up the
 * sections in the inflated layout, gives every one of them the same new MsgCenter, and must run
 * before setItem. setItem picks a content view by the moment's kind through getContentView, which
 * creates, binds and caches one view per kind on first use. It puts that view in the content slot
 * when it changed, then pushes the item into every section. refresh updates only the attach and
 * comment sections, and getPriority and setPlaying look at the current content view to drive video
 * playback.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.section.AttachSimpleView;
import com.tencent.gamehelper.ui.moment.section.CommentSimpleView;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;
import com.tencent.gamehelper.ui.moment.section.ContentButtonView;
import com.tencent.gamehelper.ui.moment.section.ContentLinkView;
import com.tencent.gamehelper.ui.moment.section.ContentOuterVideoView;
import com.tencent.gamehelper.ui.moment.section.ContentPhotoView;
import com.tencent.gamehelper.ui.moment.section.ContentTextView;
import com.tencent.gamehelper.ui.moment.section.ContentVideoView;
import com.tencent.gamehelper.ui.moment.section.LabelSimpleView;
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;
import com.tencent.gamehelper.xw.R;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of a feed: header, circle label, the content section the moment's type asks for (one of
 * each kind is made when first needed and kept, as the row is reused for other moments), footer
 * and comments, all on the row's message center.
 */
public class FeedItemView extends LinearLayout {
    private Activity activity;
    private ContextWrapper wrapper;
    private MsgCenter msgCenter;
    private TitleSimpleView titleView;
    private LabelSimpleView labelView;
    private LinearLayout contentLayout;
    private AttachSimpleView attachView;
    private CommentSimpleView commentView;
    /**
     * Content views keyed by the string from contentKind. Each distinct key gets its own view, so
     * kinds "1" and "8" hold two separate ContentTextViews, while a forward wrapping a video
     * shares key "3" with a plain video moment.
     */
    private final Map<String, ContentBaseView<FeedItem>> contentViews = new HashMap<String, ContentBaseView<FeedItem>>();
    /**
     * The view now in contentLayout, or null before the first setItem. setItem compares it by
     * identity to avoid re-adding the same child.
     */
    private ContentBaseView<FeedItem> contentView;

    public FeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Activity activity, ContextWrapper wrapper) {
        this.activity = activity;
        this.wrapper = wrapper;
        // One MsgCenter per row, shared by the fixed sections here and by every content view
        // created later in getContentView, so all of them can post to each other.
        msgCenter = new MsgCenter();
        titleView = (TitleSimpleView) findViewById(R.id.feed_title);
        labelView = (LabelSimpleView) findViewById(R.id.feed_label);
        contentLayout = (LinearLayout) findViewById(R.id.feed_content);
        attachView = (AttachSimpleView) findViewById(R.id.feed_attach);
        commentView = (CommentSimpleView) findViewById(R.id.feed_comment);
        titleView.bind(activity, msgCenter, wrapper);
        labelView.bind(activity, msgCenter, wrapper);
        attachView.bind(activity, msgCenter, wrapper);
        commentView.bind(activity, msgCenter, wrapper);
    }

    public void setItem(FeedItem item) {
        ContentBaseView<FeedItem> content = getContentView(item);
        // The child is swapped only when the kind changed. Reusing the row for a moment of the
        // same kind keeps the attached view and just rebinds its data.
        if (content != contentView) {
            contentLayout.removeAllViews();
            contentLayout.addView(content);
            contentView = content;
        }
        titleView.bindData(item);
        labelView.bindData(item);
        content.bindData(item);
        attachView.bindData(item);
        commentView.bindData(item);
    }

    private ContentBaseView<FeedItem> getContentView(FeedItem item) {
        String kind = contentKind(item);
        ContentBaseView<FeedItem> view = contentViews.get(kind);
        if (view == null) {
            view = createContentView(kind);
            // Bound once, on creation, with the row's activity, MsgCenter and wrapper, which bind
            // must already have set.
            view.bind(activity, msgCenter, wrapper);
            contentViews.put(kind, view);
        }
        return view;
    }

    /**
     * Maps a moment to a cache key: f_type 2 gives "photo", and any other type except 7 gives its
     * number, so 4 gives "4".
     */
    private static String contentKind(FeedItem item) {
        if (item.f_type != 7) {
            return item.f_type == 2 ? "photo" : String.valueOf(item.f_type);
        }
        // For a forward (f_type 7), an inner type of 3 or 6 gives "3" or "6", so the video or
        // button view shows it; any other inner type gives "forward".
        int type = FeedItem.parseForwardMoment(item.f_forwardMoment).type;
        return type == 3 || type == 6 ? String.valueOf(type) : "forward";
    }

    private ContentBaseView<FeedItem> createContentView(String kind) {
        Context context = getContext();
        switch (kind) {
            case "photo":
                return new ContentPhotoView(context, false);
            case "forward":
                return new ContentPhotoView(context, true);
            case "3":
                return new ContentVideoView(context);
            case "4":
                return new ContentLinkView(context);
            case "5":
                return new ContentOuterVideoView(context);
            case "6":
                return new ContentButtonView(context);
            // Every key not listed above, such as "1", falls back to a text view.
            default:
                return new ContentTextView(context);
        }
    }

    /**
     * Calls showItem on the attach and comment sections only; the header, label and content keep
     * their current data.
     */
    public void refresh(FeedItem item, int type) {
        attachView.showItem(item, type);
        commentView.showItem(item, type);
    }

    /** 1 when the row shows a video that may play, else 0. */
    public int getPriority() {
        return contentView instanceof ContentVideoView ? 1 : 0;
    }

    /**
     * A call with false, or with content that is not a ContentVideoView, makes no call.
     */
    public void setPlaying(boolean playing) {
        if (playing && contentView instanceof ContentVideoView) {
            ((ContentVideoView) contentView).resume();
        }
    }
}
