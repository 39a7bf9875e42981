/*
 * Holds one feed post ("moment") both as a database row and as a parsed view model. Its f_ fields
 * become columns through DBItem; f_Id is the autoincrement key, while where-clauses match on
 * f_feedId. Server JSON enters through initFromJson, updateFromParams and updateFromContent, with
 * the like, comment and forward lists kept as raw JSON strings. parseFeedData turns those strings
 * into the mLikeItems, mForwardItems and commentItems lists and builds the display forms. Local
 * edits such as addOrRemoveLike, addComment and deleteComment rewrite only the JSON strings and
 * their totals, so the parsed lists stay stale until the matching parse method runs again.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.ui.moment.feed.FeedContentFormatter;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.LikeItem;
import com.tencent.gamehelper.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedItem extends DBItem implements Serializable {
    private static final String TAG = "FeedItem";

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_Id = -1;
    public long f_feedId;
    public int f_gameId;
    public long f_userId;
    public long f_version;
    public long f_roleId;
    public String f_name;
    public int f_sex;
    public String f_icon;
    public String f_border;
    public String f_vipTips;
    public String f_nickNameColor;
    public String f_userLevel;
    public int f_jumpType;
    public int f_canAdd;
    public String f_desc;

    public String f_relDesc;
    public String f_secret;
    public String f_corner;
    public String f_source;
    public long f_time;
    public String f_timeDesc;
    public String f_likeTotal;
    public String f_forwardTotal;
    public String f_commentTotal;
    public int f_isLike;
    public int f_forwardId;
    public int f_type;
    public String f_text;
    public String f_content;
    public String f_commentList;
    public String f_likeList;
    public String f_forwardList;
    public String f_links;
    public String f_forwardMoment; // 被转发的动态的数据，string

    /**
     * online状态
     */
    public int f_onlineStatus;
    /**
     * 离线时间
     */
    public String f_offlineTimeStr;

    /**
     * 动态label
     */
    public String f_label;
    public String f_playNum; // 播放量

    /**
     * These fields and the three lists below lack the f_ prefix and an annotation, so they are
     * never stored as columns.
     */
    public Object contentForm;
    public Object labelForm;

    public List<LikeItem> mLikeItems = new ArrayList<LikeItem>();
    public List<LikeItem> mForwardItems = new ArrayList<LikeItem>();
    public List<CommentItem> commentItems = new ArrayList<CommentItem>();

    /**
     * Must be initialised before CREATE_TABLE, whose initialiser reads dbInfo.
     */
    public static DBInfo dbInfo = initAutoDBInfo(FeedItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long rowId) {
        f_Id = rowId;
    }

    @Override
    public long getRowId() {
        return f_Id;
    }

    @Override
    public String[] getWhereArgs() {
        // Rows are matched on f_feedId alone, so updates key on the server post id rather than the
        // local row id.
        return new String[]{"f_feedId"};
    }

    /**
     * Several JSON keys differ from the field names, for example "momentId" for f_feedId, "v" for
     * f_vipTips and "oForwardMoment" for f_forwardMoment. Missing keys give 0 or an empty string,
     * except "online", which gives -1. f_Id stays -1.
     */
    public static FeedItem initFromJson(JSONObject feedObj) {
        FeedItem item = new FeedItem();
        item.f_feedId = feedObj.optLong("momentId");

        item.f_gameId = feedObj.optInt("gameId");
        item.f_userId = feedObj.optLong("userId");
        item.f_version = feedObj.optLong("version");
        item.f_roleId = feedObj.optLong("roleId");
        item.f_name = feedObj.optString("name");

        item.f_sex = feedObj.optInt("sex");
        item.f_desc = feedObj.optString("desc");
        item.f_icon = feedObj.optString("icon");
        item.f_border = feedObj.optString("border");

        item.f_vipTips = feedObj.optString("v");
        item.f_nickNameColor = feedObj.optString("color");
        item.f_userLevel = feedObj.optString("userLevel");
        item.f_jumpType = feedObj.optInt("jumpType");
        item.f_canAdd = feedObj.optInt("canAdd");
        item.f_secret = feedObj.optString("secret");
        item.f_relDesc = feedObj.optString("relDesc");
        item.f_source = feedObj.optString("source");
        item.f_type = feedObj.optInt("type");
        item.f_text = feedObj.optString("text");
        item.f_corner = feedObj.optString("corner");
        item.f_content = feedObj.optString("content");
        item.f_time = feedObj.optLong("time");
        item.f_timeDesc = feedObj.optString("timeDesc");
        item.f_likeList = feedObj.optString("likeList");
        item.f_likeTotal = feedObj.optString("likeTotal");
        item.f_isLike = feedObj.optInt("isLike");
        item.f_commentList = feedObj.optString("commentList");
        item.f_commentTotal = feedObj.optString("commentTotal");
        item.f_links = feedObj.optString("links");
        item.f_onlineStatus = feedObj.optInt("online", -1);
        item.f_offlineTimeStr = feedObj.optString("offlineTime");

        item.f_forwardId = feedObj.optInt("oForwardId", 0);
        item.f_forwardTotal = feedObj.optString("forwardTotal");
        item.f_forwardList = feedObj.optString("forwardList");
        item.f_forwardMoment = feedObj.optString("oForwardMoment");
        item.f_label = feedObj.optString("label");
        item.f_playNum = feedObj.optString("playNum");
        return item;
    }

    /**
     * Refreshes only author and counter data. Ids, type, text, content, links and the like,
     * comment and forward lists are left alone, but any listed key missing from the JSON
     * overwrites its field with 0 or an empty string.
     */
    public void updateFromParams(JSONObject feedObj) {
        f_name = feedObj.optString("name");
        f_sex = feedObj.optInt("sex");
        f_icon = feedObj.optString("icon");
        f_border = feedObj.optString("border");
        f_vipTips = feedObj.optString("v");
        f_nickNameColor = feedObj.optString("color");
        f_userLevel = feedObj.optString("userLevel");
        f_canAdd = feedObj.optInt("canAdd");
        f_desc = feedObj.optString("desc");
        f_likeTotal = feedObj.optString("likeTotal");
        f_isLike = feedObj.optInt("isLike");
        f_commentTotal = feedObj.optString("commentTotal");

        f_time = feedObj.optLong("time");
        f_timeDesc = feedObj.optString("timeDesc");
        f_relDesc = feedObj.optString("relDesc");
        f_onlineStatus = feedObj.optInt("online", -1);
        f_offlineTimeStr = feedObj.optString("offlineTime");

        f_forwardTotal = feedObj.optString("forwardTotal");
        f_label = feedObj.optString("label");
        f_playNum = feedObj.optString("playNum");
        f_forwardMoment = feedObj.optString("oForwardMoment");
    }

    /**
     * Cuts the stored like and comment JSON down to the first likeNum and commentNum entries when
     * the total exceeds that number. For example, with likeNum 3 and f_likeTotal "10", only three
     * likes are kept; with "2", the list is untouched. A non-numeric total counts as likeNum + 1,
     * so it always truncates.
     */
    public void refreshDisplayData(int likeNum, int commentNum) {
        try {
            // 刷新点赞
            long likeCount = likeNum + 1;
            if (NumberUtil.isNumber(f_likeTotal)) {
                likeCount = NumberUtil.toLong(f_likeTotal);
            }

            if (likeCount > likeNum) {
                // An unparsable like list throws here, and because both parts share one try, the
                // comment list is then not refreshed either.
                JSONArray array = new JSONArray(f_likeList);
                JSONArray desArr = new JSONArray();
                for (int i=0;i< array.length(); i++) {
                    if (i >= likeNum) {
                        break;
                    }
                    desArr.put(array.getJSONObject(i));
                }
                f_likeList = desArr.toString();
            }

            // 刷新评论
            long commentCount = commentNum + 1;
            if (NumberUtil.isNumber(f_commentTotal)) {
                commentCount = NumberUtil.toLong(f_commentTotal);
            }

            if (commentCount > commentNum) {
                JSONArray array = new JSONArray(f_commentList);
                JSONArray desArr = new JSONArray();
                for (int i=0;i< array.length(); i++) {
                    if (i >= commentNum) {
                        break;
                    }
                    desArr.put(array.getJSONObject(i));
                }
                f_commentList = desArr.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike updateFromParams, this also replaces the version and all three lists outright, but
     * keeps the old content when the new one is empty.
     */
    public void updateFromContent(JSONObject feedObj) {
        updateFromParams(feedObj);
        f_version = feedObj.optLong("version");
        f_likeList = feedObj.optString("likeList");
        f_commentList = feedObj.optString("commentList");
        f_forwardList = feedObj.optString("forwardList");
        String content = feedObj.optString("content");
        if (!TextUtils.isEmpty(content)) {
            f_content = content;
        }
    }

    public FeedItem parseFeedData() {
        return parseFeedData(1);
    }

    /**
     * Type 1 parses everything, 2 likes and forwards only, and 3 comments only; any other value
     * parses no list. contentForm is built only once per object, while labelForm is rebuilt on
     * every call.
     */
    public FeedItem parseFeedData(int type) {

        if (type == 1 || type == 2) {
            parseLikeList();
            parseForwardList();
        }

        if (type == 1 || type == 3) {
            parseCommentList();
        }

        if (contentForm == null) {
            contentForm = FeedContentFormatter.buildContentForm(this);
        }
        labelForm = FeedContentFormatter.buildLabelForm(this);
        return this;
    }

    /** 解析赞列表 */
    public void parseLikeList() {
        try {
            // Cleared first, so a parse error leaves only the items read before the failure.
            mLikeItems.clear();
            if (!TextUtils.isEmpty(f_likeList)) {
                JSONArray likeListO = new JSONArray(f_likeList);
                for (int i = 0; i < likeListO.length(); i++) {
                    JSONObject likeO = likeListO.getJSONObject(i);
                    LikeItem likeItem = new LikeItem(likeO);
                    mLikeItems.add(likeItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 解析转发Item
    public void parseForwardList() {
        try {
            mForwardItems.clear();
            // TextUtils.isDigitsOnly returns true for an empty string, so an empty or purely
            // numeric value is skipped instead of being parsed as an array.
            if (!TextUtils.isDigitsOnly(f_forwardList)) {
                JSONArray forwardListO = new JSONArray(f_forwardList);
                for (int i = 0; i < forwardListO.length(); i++) {
                    JSONObject forwardO = forwardListO.getJSONObject(i);
                    LikeItem item = new LikeItem(forwardO);
                    mForwardItems.add(item);
                }
            }
        } catch (JSONException e) {
            TLog.printStackTrace(e);
        }
    }

    /** 解析评论列表 */
    public void parseCommentList() {
        try {
            commentItems.clear();

            // There is no emptiness check here, so an empty string throws JSONException and leaves
            // commentItems empty.
            JSONArray commentListO = new JSONArray(f_commentList);
            for (int i = 0; i < commentListO.length(); i++) {
                JSONObject commentO = commentListO.getJSONObject(i);
                CommentItem commentItem = new CommentItem(commentO);
                commentItems.add(commentItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 copies likes, forwards and comments, 2 only likes, 4 only forwards, and 3 only
     * comments. The numbering differs from parseFeedData, where 2 also covers forwards.
     */
    public void setAlter(FeedItem newItem, int type) {
        if (type == 1 || type == 2) {
            setLike(newItem);
        }
        if (type == 1 || type == 4) {
            setForward(newItem);
        }

        if (type == 1 || type == 3) {
            setComment(newItem);
        }
    }

    /**
     * 修改赞
     */
    public void setLike(FeedItem newItem) {
        this.f_isLike = newItem.f_isLike;
        this.f_likeTotal = newItem.f_likeTotal;
        this.f_likeList = newItem.f_likeList;
        // Assigns the same list object, so both items share one list afterwards.
        this.mLikeItems = newItem.mLikeItems;
    }

    /**
     * 修改转发
     */
    public void setForward(FeedItem newItem) {
        this.f_forwardTotal = newItem.f_forwardTotal;
        // f_forwardList is not copied, so the raw string and the parsed list can disagree
        // afterwards.
        this.mForwardItems = newItem.mForwardItems;
    }

    /**
     * 修改评论
     */
    public void setComment(FeedItem newItem) {
        this.f_commentTotal = newItem.f_commentTotal;
        this.f_commentList = newItem.f_commentList;
        this.commentItems = newItem.commentItems;
    }

    /**
     * 新增或取消赞
     *
     * @param isLike 是否赞过，0表示没有，1表示赞过
     */
    public void addOrRemoveLike(int isLike, long userId, long roleId, String name) {
        try {
            JSONArray array = new JSONArray(f_likeList);
            JSONArray desArr;
            if (isLike == 0) {
                desArr = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    long tempId = object.optLong("userId");
                    if (tempId != userId) {
                        desArr.put(object);
                    }
                }
            } else {
                desArr = array;

                JSONObject newLike = new JSONObject();
                newLike.put("roleId", roleId);
                newLike.put("userId", userId);
                newLike.put("name", name);
                desArr.put(newLike);
            }
            f_isLike = isLike;
            f_likeList = desArr.toString();

            // refresh like total
            if (NumberUtil.isNumber(f_likeTotal)) {
                // For example, "5" becomes "4" on unlike and "6" on like, and "0" stays "0" on
                // unlike because of the clamp; a non-numeric total is left as is.
                long likeTotal = NumberUtil.toLong(f_likeTotal) + (isLike == 0 ? -1 : 1L);
                likeTotal = Math.max(likeTotal, 0L);
                f_likeTotal = likeTotal + "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates the caller's commentItem by setting its id before serialising it. If the stored list
     * cannot be parsed, the method returns with nothing changed.
     */
    public void addComment(long commentId, CommentItem commentItem) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(f_commentList);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        commentItem.commentId = commentId;
        jsonArray.put(commentItem.genJSONObject());
        f_commentList = jsonArray.toString();
        if (NumberUtil.isNumber(f_commentTotal)) {
            long commentTotal = NumberUtil.toLong(f_commentTotal) + 1;
            f_commentTotal = commentTotal + "";
        }
    }

    /**
     * Removes every comment with the given id and decrements a numeric total even when nothing
     * matched, clamping at 0; for example, "1" becomes "0".
     */
    public void deleteComment(long commentId) {
        long commentTotal = 0L;
        try {
            JSONArray array = new JSONArray(f_commentList);
            JSONArray desArr = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                long tempId = object.optLong("commentId");
                if (tempId != commentId) {
                    desArr.put(object);
                }
            }
            f_commentList = desArr.toString();

            if (NumberUtil.isNumber(f_commentTotal)) {
                commentTotal = Math.max(0L, NumberUtil.toLong(f_commentTotal) - 1);
                f_commentTotal = commentTotal + "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return "" + gson.toJson(this);
    }

    public static class ForwardMomentData {
        public long roleId;
        public long userId;
        public int type;
        public String name;
        public String text;
        public String content;
        public String links;
        public String corner;

        @Override
        public String toString() {
            return "ForwardMomentData{"
                    + "roleId=" + roleId
                    + ", userId=" + userId
                    + ", type=" + type
                    + ", name='" + name + '\''
                    + ", text='" + text + '\''
                    + ", content='" + content + '\''
                    + ", links='" + links + '\''
                    + ", corner='" + corner + '\''
                    + '}';
        }
    }

    /**
     * Always returns an object, never null. Because "corner" is read with getString, a missing
     * corner throws after the other fields are already filled, and an unparsable string leaves
     * every field at its default.
     */
    public static ForwardMomentData parseForwardMoment(String forwardMoment) {
        ForwardMomentData data = new ForwardMomentData();
        try {
            JSONObject object = new JSONObject(forwardMoment);
            data.roleId = object.optLong("roleId");
            data.userId = object.optLong("userId");
            data.type = object.optInt("type");
            data.name = object.optString("name");
            data.text = object.optString("text");
            data.content = object.optString("content");
            data.links = object.optString("links");
            data.corner = object.getString("corner");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 检测转发数据的类型是否相同
     */
    public static boolean checkSameForwardType(FeedItem feedItem, FeedItem originFeedItem) {
        // Both posts must have type 7, and their embedded forward payloads must then agree on
        // type. Since a payload that fails to parse leaves type 0, two unparsable payloads compare
        // as the same type.
        if (feedItem.f_type == 7 && originFeedItem.f_type == 7) {
            ForwardMomentData originData = parseForwardMoment(originFeedItem.f_forwardMoment);
            ForwardMomentData newData = parseForwardMoment(feedItem.f_forwardMoment);
            return originData != null && newData != null && originData.type == newData.type;
        } else {
            TLog.d(TAG, "非转发类型的动态");
        }
        return false;
    }
}
