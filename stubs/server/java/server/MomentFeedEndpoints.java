/*
 * Part of the app's server stand-in (see AppServer): the moments pages. The menu of a game's tabs
 * ("momentMenu"), the friends' feed (the user's and friends' moments), the public feed of a game
 * or of one user (leaving out blacklisted users and moments only friends may see), one moment,
 * likes, comments (ids from 940300 up), deleting, the user's location and the circles
 * ("circles"). Moments come newest first, a page after the cursor moment lastFeedId; each is
 * answered as the feed reads it, for the viewer: isLike, likeList, commentList, timeDesc, desc
 * (the role's area and server), label (the moment's first circle).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class MomentFeedEndpoints {
    static final long FIRST_COMMENT_ID = 940300;

    static void register(final AppServer server) {
        // GameMomentMenuRequest: the tabs; the friends' and lobby tabs carry their newest moment's time
        server.register("/moment/menu", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                int gameId = Integer.parseInt(params.get("gameId"));
                JSONArray menu = new JSONArray(server.getState().optJSONArray("momentMenu").toString());
                for (int i = 0; i < menu.length(); i++) {
                    JSONObject tab = menu.getJSONObject(i);
                    int type = tab.optInt("type");
                    List<JSONObject> moments = type == 1001 ? friendMoments(server, user, gameId) : type == 1003 ? publicMoments(server, user, gameId, 0) : null;
                    if (moments != null && !moments.isEmpty()) {
                        tab.put("lastUpdate", moments.get(0).optLong("time"));
                    }
                }
                return new JSONObject().put("list", menu).put("newMsgNum", MomentMessageEndpoints.newCount(server, user));
            }
        });
        // FriendFeedScene
        server.register("/moment/friend", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                List<JSONObject> moments = friendMoments(server, user, Integer.parseInt(params.get("gameId")));
                return page(server, user, moments, params, Integer.parseInt(params.get("pageSize")));
            }
        });
        // FeedListScene
        server.register("/moment/list", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                List<JSONObject> moments = publicMoments(server, user, Integer.parseInt(params.get("gameId")), Long.parseLong(params.get("targetUserId")));
                int pageSize = server.getState().getJSONObject("config").getJSONObject("moment_config_params").optInt("mPageNum");
                return page(server, user, moments, params, pageSize);
            }
        });
        // MomentDetailScene
        server.register("/moment/detail", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                return view(server, user, moment(server, params));
            }
        });
        // LikeFeedScene: type 1 likes, 0 takes the like back
        server.register("/moment/like", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONObject moment = moment(server, params);
                JSONArray likes = AppServer.list(moment, "likeList");
                int index = indexOf(likes, "userId", user.optLong("userId"));
                if ("1".equals(params.get("type"))) {
                    if (index >= 0) {
                        throw new AppServer.ServerError(-1, "已经赞过了");
                    }
                    likes.put(new JSONObject().put("roleId", Long.parseLong(params.get("roleId"))).put("userId", user.optLong("userId"))
                            .put("name", user.optString("nickname")).put("time", System.currentTimeMillis() / 1000));
                } else {
                    if (index < 0) {
                        throw new AppServer.ServerError(-1, "还没有赞过");
                    }
                    likes.remove(index);
                }
                moment.put("likeTotal", likes.length());
                return null;
            }
        });
        // DeleteFeedScene: only one's own moment
        server.register("/moment/delete", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONObject moment = moment(server, params);
                if (moment.optLong("userId") != user.optLong("userId")) {
                    throw new AppServer.ServerError(-1, "只能删除自己的动态");
                }
                JSONArray moments = server.getState().getJSONArray("moments");
                moments.remove(indexOf(moments, "momentId", moment.optLong("momentId")));
                return null;
            }
        });
        // AddCommentScene: a comment, or a reply (commentId names the comment answered)
        server.register("/moment/comment/add", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONObject moment = moment(server, params);
                if (params.get("text") == null || params.get("text").trim().isEmpty()) {
                    throw new AppServer.ServerError(-1, "评论内容不能为空");
                }
                long id = FIRST_COMMENT_ID;
                JSONArray moments = server.getState().getJSONArray("moments");
                for (int i = 0; i < moments.length(); i++) {
                    JSONArray comments = AppServer.list(moments.getJSONObject(i), "commentList");
                    for (int j = 0; j < comments.length(); j++) {
                        id = Math.max(id, comments.getJSONObject(j).optLong("commentId") + 1);
                    }
                }
                JSONObject comment = new JSONObject().put("commentId", id).put("userId", user.optLong("userId"))
                        .put("roleId", Long.parseLong(params.get("roleId"))).put("name", user.optString("nickname"))
                        .put("text", params.get("text")).put("links", params.get("links")).put("time", System.currentTimeMillis() / 1000);
                if (!"0".equals(params.get("commentId"))) {
                    JSONObject target = AppServer.list(moment, "commentList").optJSONObject(indexOf(AppServer.list(moment, "commentList"), "commentId", Long.parseLong(params.get("commentId"))));
                    if (target == null) {
                        throw new AppServer.ServerError(-1, "评论不存在");
                    }
                    comment.put("replyUserId", target.optLong("userId")).put("replyRoleId", target.optLong("roleId")).put("replyName", target.optString("name"));
                }
                AppServer.list(moment, "commentList").put(comment);
                moment.put("commentTotal", AppServer.list(moment, "commentList").length());
                return new JSONObject().put("commentId", id);
            }
        });
        // DeleteCommentScene: only one's own comment
        server.register("/moment/comment/delete", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONArray comments = AppServer.list(moment(server, params), "commentList");
                int index = indexOf(comments, "commentId", Long.parseLong(params.get("commentId")));
                if (index < 0) {
                    throw new AppServer.ServerError(-1, "评论不存在");
                }
                if (comments.getJSONObject(index).optLong("userId") != user.optLong("userId")) {
                    throw new AppServer.ServerError(-1, "只能删除自己的评论");
                }
                comments.remove(index);
                moment(server, params).put("commentTotal", comments.length());
                return null;
            }
        });
        // NearbyLocationScene: keeps where the user is
        server.register("/moment/nearby/location", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                RoleEndpoints.user(server, params).put("location", new JSONObject()
                        .put("latitude", Double.parseDouble(params.get("latitude"))).put("longitude", Double.parseDouble(params.get("longitude"))));
                return null;
            }
        });
    }

    private static JSONObject moment(AppServer server, Map<String, String> params) throws Exception {
        return server.require("moments", "momentId", params.get("momentId"), "动态不存在");
    }

    /** The moments of the game by the user and the user's friends, newest first. */
    private static List<JSONObject> friendMoments(AppServer server, JSONObject user, int gameId) throws Exception {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject moment : moments(server, gameId)) {
            if (moment.optLong("userId") == user.optLong("userId") || relation(user, moment) == 0) {
                result.add(moment);
            }
        }
        return result;
    }

    /** The moments of the game (of one user when userId is not 0) that the user may see, newest first. */
    static List<JSONObject> publicMoments(AppServer server, JSONObject user, int gameId, long userId) throws Exception {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject moment : moments(server, gameId)) {
            boolean own = moment.optLong("userId") == user.optLong("userId");
            int relation = relation(user, moment);
            if ((userId == 0 || moment.optLong("userId") == userId) && relation != 2
                    && (own || relation == 0 || moment.optInt("permission", 1) == 1)) {
                result.add(moment);
            }
        }
        return result;
    }

    private static List<JSONObject> moments(AppServer server, int gameId) throws Exception {
        List<JSONObject> result = new ArrayList<JSONObject>();
        JSONArray all = MomentEndpoints.list(server, "moments");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optInt("gameId") == gameId) {
                result.add(all.getJSONObject(i));
            }
        }
        Collections.sort(result, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int byTime = Long.compare(b.optLong("time"), a.optLong("time"));
                return byTime != 0 ? byTime : Long.compare(b.optLong("momentId"), a.optLong("momentId"));
            }
        });
        return result;
    }

    private static int relation(JSONObject user, JSONObject moment) throws Exception {
        return HomepageEndpoints.type(user, new JSONObject().put("userId", moment.optString("userId")));
    }

    /** pageSize moments after the cursor moment lastFeedId (from the first when 0), and hasMore. */
    static JSONObject page(AppServer server, JSONObject user, List<JSONObject> moments, Map<String, String> params, int pageSize) throws Exception {
        long lastFeedId = Long.parseLong(params.get("lastFeedId"));
        int start = 0;
        for (int i = 0; lastFeedId != 0 && i < moments.size(); i++) {
            if (moments.get(i).optLong("momentId") == lastFeedId) {
                start = i + 1;
            }
        }
        JSONArray list = new JSONArray();
        for (int i = start; i < moments.size() && i < start + pageSize; i++) {
            list.put(view(server, user, moments.get(i)));
        }
        return new JSONObject().put("list", list).put("hasMore", start + pageSize < moments.size() ? 1 : 0);
    }

    /** The moment as the viewer's feed reads it. */
    static JSONObject view(AppServer server, JSONObject user, JSONObject moment) throws Exception {
        JSONObject view = new JSONObject(moment.toString());
        JSONArray likes = AppServer.list(moment, "likeList");
        view.put("likeList", likes).put("commentList", AppServer.list(moment, "commentList"))
                .put("isLike", indexOf(likes, "userId", user.optLong("userId")) >= 0 ? 1 : 0)
                .put("timeDesc", timeDesc(moment.optLong("time")));
        JSONObject author = server.find("users", "userId", moment.optString("userId"));
        if (author != null) {
            view.put("userLevel", author.optString("userLevel"));
        }
        JSONObject role = server.find("roles", "roleId", moment.optString("roleId"));
        if (role != null) {
            view.put("desc", role.optString("areaName") + " " + role.optString("serverName"));
        }
        JSONArray circleIds = moment.optJSONArray("circleIds");
        JSONObject circle = circleIds == null || circleIds.length() == 0 ? null : server.find("circles", "circleId", circleIds.optString(0));
        if (circle != null) {
            view.put("label", new JSONObject().put("circleId", circle.optLong("circleId")).put("icon", circle.optString("icon"))
                    .put("name", circle.optString("name")).put("desc", circle.optString("desc")));
        }
        return view;
    }

    static String timeDesc(long time) {
        long seconds = System.currentTimeMillis() / 1000 - time;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        }
        return new SimpleDateFormat("M月d日").format(new Date(time * 1000));
    }

    private static int indexOf(JSONArray items, String key, long value) {
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optLong(key) == value) {
                return i;
            }
        }
        return -1;
    }
}
