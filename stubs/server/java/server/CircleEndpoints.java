/*
 * Part of the app's server stand-in (see AppServer): circles (a circle's page with its rank list
 * and online members, joining with a message, the members) and the visit lists (a circle's
 * visitors, a user's followers and visitors).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class CircleEndpoints {
    static final int RANK_SIZE = 3;
    static final String[] INFO_KEYS = {"name", "icon", "location", "activeNum", "rankNum", "activeUrl", "rankUrl", "groupId", "groupType"};

    static void register(final AppServer server) {
        // CircleInfoScene: the circle as its page shows it; the viewer's first visit is counted
        server.register("/circle/info", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject circle = server.require("circles", "circleId", params.get("circleId"), "圈子不存在");
                String userId = params.get("userId");
                JSONArray visits = circle.getJSONArray("visits");
                if (AppServer.find(visits, "userId", userId) == null) {
                    visits.put(new JSONObject().put("userId", userId).put("time", System.currentTimeMillis() / 1000));
                }
                JSONArray members = circle.getJSONArray("members");
                List<JSONObject> ranked = new ArrayList<>();
                JSONArray online = new JSONArray();
                for (int i = 0; i < members.length(); i++) {
                    ranked.add(members.getJSONObject(i));
                    if (members.getJSONObject(i).optInt("online") == 1) {
                        online.put(profile(server, members.getJSONObject(i)));
                    }
                }
                Collections.sort(ranked, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.optInt("active") - a.optInt("active");
                    }
                });
                JSONArray rankList = new JSONArray();
                for (int i = 0; i < ranked.size() && i < RANK_SIZE; i++) {
                    rankList.put(profile(server, ranked.get(i)).put("active", ranked.get(i).optInt("active")));
                }
                JSONObject member = AppServer.find(members, "userId", userId);
                return new JSONObject(circle, INFO_KEYS).put("userNum", members.length()).put("visitNum", visits.length())
                        .put("rankList", rankList).put("onlineNumStr", online.length() + "人").put("onlineMembers", online)
                        .put("isIn", member == null ? 0 : 1).put("isAdmin", member == null ? 0 : member.optInt("admin"));
            }
        });
        // JoinCircleScene: the user joins the circle; the message is kept with the membership
        server.register("/circle/join", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject circle = server.require("circles", "circleId", params.get("circleId"), "圈子不存在");
                String userId = RoleEndpoints.user(server, params).getString("userId");
                JSONArray members = circle.getJSONArray("members");
                if (AppServer.find(members, "userId", userId) != null) {
                    throw new AppServer.ServerError(-1, "你已经是圈子成员了");
                }
                members.put(new JSONObject().put("userId", userId).put("active", 0).put("msg", params.get("msg")));
                return true;
            }
        });
        // CircleMembersScene: the circle's members
        server.register("/circle/members", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONArray members = server.require("circles", "circleId", params.get("circleId"), "圈子不存在").getJSONArray("members");
                JSONArray list = new JSONArray();
                for (int i = 0; i < members.length(); i++) {
                    list.put(profile(server, members.getJSONObject(i)));
                }
                return new JSONObject().put("list", list);
            }
        });
        // VisitListScene: a circle's visitors (type 2), or the visits of a user's list of that type
        // (0 followers, 1 visitors), newest first
        server.register("/visit/list", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                boolean circle = "2".equals(params.get("type"));
                JSONArray visits = circle ? server.require("circles", "circleId", params.get("circleId"), "圈子不存在").getJSONArray("visits")
                        : server.require("users", "userId", params.get("targetUserId"), "用户不存在").optJSONArray("visits");
                JSONArray list = new JSONArray();
                for (int i = visits == null ? -1 : visits.length() - 1; i >= 0; i--) {
                    JSONObject visit = visits.getJSONObject(i);
                    if (circle || params.get("type").equals(visit.optString("type"))) {
                        list.put(profile(server, visit).put("time", visit.optLong("time")));
                    }
                }
                return new JSONObject().put("list", list);
            }
        });
    }

    /** The item of the list whose userId is the user's, or null. */
    private static JSONObject profile(AppServer server, JSONObject item) throws Exception {
        return HomepageEndpoints.profile(server.find("users", "userId", item.getString("userId")));
    }
}
