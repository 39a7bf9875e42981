/*
 * Part of the app's server stand-in (see AppServer): the moments' message center. A user's
 * messages are the likes (type 1) and comments (2; 3 when they answer the user) that others made
 * on the user's moments, newest first; reading the first page keeps the time the user read them
 * ("msgReadTime"), and the moments menu counts the messages after it.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MomentMessageEndpoints {

    static void register(final AppServer server) {
        // MomentListScene: a page of messages older than offset (0: the newest), and their moments
        server.register("/moment/msg/list", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                long offset = Long.parseLong(params.get("offset"));
                int pageSize = server.getState().getJSONObject("config").getJSONObject("moment_config_params").optInt("mPageNum");
                JSONArray list = new JSONArray();
                JSONArray momentList = new JSONArray();
                Set<Long> momentIds = new HashSet<Long>();
                boolean more = false;
                for (JSONObject message : messages(server, user)) {
                    if (offset != 0 && message.optLong("time") >= offset) {
                        continue;
                    }
                    if (list.length() == pageSize) {
                        more = true;
                        break;
                    }
                    list.put(message);
                    if (momentIds.add(message.optLong("momentId"))) {
                        JSONObject moment = server.find("moments", "momentId", message.optString("momentId"));
                        momentList.put(MomentFeedEndpoints.view(server, user, moment));
                    }
                }
                JSONObject data = new JSONObject().put("list", list).put("momentList", momentList)
                        .put("hasMore", more ? 1 : 0).put("lastReadTime", user.optLong("msgReadTime"));
                if ("0".equals(params.get("lastReadTime"))) {
                    user.put("msgReadTime", System.currentTimeMillis() / 1000);
                }
                return data;
            }
        });
    }

    /** The number of the user's messages after the user last read them. */
    static int newCount(AppServer server, JSONObject user) throws Exception {
        int count = 0;
        for (JSONObject message : messages(server, user)) {
            if (message.optLong("time") > user.optLong("msgReadTime")) {
                count++;
            }
        }
        return count;
    }

    private static List<JSONObject> messages(AppServer server, JSONObject user) throws Exception {
        List<JSONObject> result = new ArrayList<JSONObject>();
        long userId = user.optLong("userId");
        JSONArray moments = MomentEndpoints.list(server, "moments");
        for (int i = 0; i < moments.length(); i++) {
            JSONObject moment = moments.getJSONObject(i);
            if (moment.optLong("userId") != userId) {
                continue;
            }
            JSONArray likes = moment.optJSONArray("likeList");
            for (int j = 0; likes != null && j < likes.length(); j++) {
                if (likes.getJSONObject(j).optLong("userId") != userId) {
                    result.add(message(server, moment, likes.getJSONObject(j), 1));
                }
            }
            JSONArray comments = moment.optJSONArray("commentList");
            for (int j = 0; comments != null && j < comments.length(); j++) {
                JSONObject comment = comments.getJSONObject(j);
                if (comment.optLong("userId") != userId) {
                    result.add(message(server, moment, comment, comment.optLong("replyUserId") == userId ? 3 : 2));
                }
            }
        }
        Collections.sort(result, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("time"), a.optLong("time"));
            }
        });
        return result;
    }

    /** A like or comment of the moment as a message: the moment, the sender and what was written. */
    private static JSONObject message(AppServer server, JSONObject moment, JSONObject action, int type) throws Exception {
        long time = action.optLong("time", moment.optLong("time"));
        JSONObject message = new JSONObject().put("momentId", moment.optLong("momentId")).put("gameId", moment.optInt("gameId"))
                .put("type", type).put("time", time).put("timeDesc", MomentFeedEndpoints.timeDesc(time))
                .put("userId", action.optLong("userId")).put("roleId", action.optLong("roleId")).put("name", action.optString("name"))
                .put("commentId", action.optLong("commentId")).put("text", action.optString("text"));
        JSONObject sender = server.find("users", "userId", action.optString("userId"));
        if (sender != null) {
            JSONObject profile = HomepageEndpoints.profile(sender);
            message.put("icon", profile.optString("avatar")).put("userLevel", profile.optString("userLevel"));
        }
        return message;
    }
}
