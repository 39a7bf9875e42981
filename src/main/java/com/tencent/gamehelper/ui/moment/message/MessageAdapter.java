/*
 * Supplies the message-center list: rows of notifications, each tied to a moment, loaded page by
 * page. buildNetScene derives the paging offset from the last real message and sends it with
 * feedType and lastReadTime in a MomentListScene. parseMoments joins each returned message to its
 * moment from the same response, and isLastPage reads hasMore. A FeedMsg whose f_feedId is -1 is
 * the loading footer at the end of the list, and paging, view types and row building all test for
 * it.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentListScene;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment.feed.FeedContentFormatter;
import com.tencent.gamehelper.ui.moment.feed.FeedListAdapter;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageAdapter extends FeedListAdapter<FeedMsg> {

    private Activity activity;
    private int feedType;
    private boolean noMoreData;
    /**
     * Reads the FeedMsg that getView stores as the view's tag and opens that moment in
     * SingleMomentActivity; a view without a FeedMsg tag does nothing.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object != null && object instanceof FeedMsg) {
                FeedMsg feedMsg = (FeedMsg)v.getTag();
                Intent intent = new Intent(context, SingleMomentActivity.class);
                intent.putExtra("feedGameId", feedMsg.f_gameId);
                intent.putExtra("feedId", feedMsg.f_feedId);
                context.startActivity(intent);
            }
        }
    };
    /**
     * Set from the first response while it is still 0; buildNetScene resets it to 0 when
     * noMoreData is set.
     */
    private long lastReadTime;
    public MessageAdapter(Activity activity, ContextWrapper contextWrapper) {
        super(activity, contextWrapper);
        this.activity = activity;
        this.contextWrapper = contextWrapper;
        feedType = 0;
        lastReadTime = 0;
    }

    @Override
    public BaseNetScene buildNetScene() {
        long offset;
        // noMoreData restarts paging at offset 0 and clears lastReadTime, so the next response
        // supplies a new one.
        if (noMoreData){
            offset = 0;
            lastReadTime = 0;
        }else{
            offset = 0;
            int count = dataList.size();
            // The offset is the f_time of the last real message, skipping a trailing footer: for
            // times [100, 90, footer] it is 90, and a list holding only the footer keeps 0.
            if (count > 0) {
                FeedMsg lastMsg = dataList.get(count - 1);
                if (lastMsg.f_feedId != -1) {
                    offset = lastMsg.f_time;

                } else {
                    if (count > 1) {
                        offset = dataList.get(count - 2).f_time;
                    }
                }
            }
        }

        return new MomentListScene(feedType, offset, lastReadTime);
    }

    @Override
    public void addLoadingFoot() {
        // Adds a footer only when none already ends the list, so repeated calls still leave just
        // one.
        if (dataList.size() <= 0 || dataList.get(dataList.size() - 1).f_feedId != -1) {
            FeedMsg footMsg = new FeedMsg();
            footMsg.f_feedId = -1;
            dataList.add(footMsg);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeLoadingFoot() {
        // This guards get(size - 1), and only a trailing footer is removed.
        if (dataList.size() == 0) {
            return;
        }
        FeedMsg msg = dataList.get(dataList.size() - 1);
        if (msg.f_feedId == -1) {
            dataList.remove(msg);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public List<FeedMsg> parseMoments(JSONObject json) {
        List<FeedMsg> msgs = new ArrayList<>();
        if (json == null) {
            return msgs;
        }

        JSONObject jsonData = json.optJSONObject("data");
        if (jsonData == null) {
            return msgs;
        }
        //记录最后更新时间
        if(lastReadTime == 0){
            lastReadTime = NumberUtil.parseLong(jsonData,"lastReadTime");
        }
        //生成FeedId关联的FeedItem表
        Map<Long, FeedItem> feedsById = new HashMap<>();
        JSONArray feedJsonArray = jsonData.optJSONArray("momentList");
        if (feedJsonArray != null && feedJsonArray.length() > 0) {
            for (int i = 0; i < feedJsonArray.length(); i++) {
                JSONObject feedJson = feedJsonArray.optJSONObject(i);
                FeedItem feedItem = FeedItem.initFromJson(feedJson);
                // contentForm is built once per moment and shared by every message that points at
                // it; a repeated f_feedId replaces the earlier moment in the map.
                feedItem.contentForm = FeedContentFormatter.buildContentForm(feedItem);
                feedsById.put(feedItem.f_feedId,feedItem);
            }
        }
        //解析Msg列表
        JSONArray jsonArray = jsonData.optJSONArray("list");
        if (jsonArray == null || jsonArray.length() <= 0) {
            return msgs;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonItem = jsonArray.optJSONObject(i);
            long momentId = NumberUtil.parseLong(jsonItem, "momentId");
            FeedItem feedItem = feedsById.get(momentId);
            // Messages whose moment is absent from momentList are dropped, so the result can be
            // shorter than list.
            if(feedItem == null){
                continue;
            }
            String thumbnail = "";
            // Any failure, such as content that is not a JSON array or a first entry that is not
            // an object, is caught and leaves thumbnail empty.
            try {
                JSONArray imgArray = new JSONArray(feedItem.f_content);
                if (imgArray.length() > 0) {
                    JSONObject item = imgArray.optJSONObject(0);
                    thumbnail = item.optString("thumb");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            FeedMsg msg = FeedMsg.parseJson(jsonItem);
            msg.f_thumbnail = thumbnail;
            msg.f_momentText = feedItem.f_text;
            msg.type = feedItem.f_type;
            msg.contentForm = feedItem.contentForm;
            msgs.add(msg);
        }
        return msgs;
    }

    @Override
    public boolean isLastPage(JSONObject json) {
        boolean result = false;
        try {
            // A null json or a missing data object is caught and reported as not last; a data
            // object without hasMore gives 0 and counts as the last page.
            JSONObject jsonData = json.getJSONObject("data");
            result = jsonData.optInt("hasMore") == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the footer and type 1 a message; getItemViewType must stay below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).f_feedId == -1 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View view = null;
        FeedMsg feedMsg = dataList.get(position);
        // Only newly inflated message rows get init and the click listener; recycled views keep
        // the ones they already have.
        if (convertView == null) {
            switch (viewType) {
                case 0: {
                    view = LayoutInflater.from(context).inflate(R.layout.loading_foot, null);
                    view.setTag(null);
                    view.setOnClickListener(null);
                }
                break;
                case 1: {
                    view = LayoutInflater.from(context).inflate(R.layout.message_item_view, null);
                    MessageItemView messageItemView = (MessageItemView)view;
                    messageItemView.init(activity,contextWrapper);
                    messageItemView.setData(feedMsg);
                    view.setTag(feedMsg);
                    view.setOnClickListener(itemClickListener);
                }
                break;
            }
        } else {
            view = convertView;
        }

        // Every message row, new or recycled, is rebound and re-tagged, so a click opens the
        // moment now at this position.
        if (viewType > 0) {
            MessageItemView messageItemView = (MessageItemView)view;
            messageItemView.setData(feedMsg);
            view.setTag(feedMsg);
        }
        return view;
    }

    public void setFeedType(int feedType) {
        // The new type reaches the server in the MomentListScene built by buildNetScene.
        this.feedType = feedType;
        reload();
    }

    public void setNoMoreData(boolean noMoreData) {
        // This flag is read only by buildNetScene.
        this.noMoreData = noMoreData;
    }
}
