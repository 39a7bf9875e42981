/*
 * Part of the app's server stand-in (see AppServer): the newer homepage. A user's page info (the
 * profile with the visit counts of users[].visits {userId, type 0 follower / 1 visitor, time},
 * the tab list "userTag" (the user's own or the state's "homepageTabs") and the viewer's remark
 * from users[].remarks {userId, remark}); looking at another user's page counts as a visit.
 * A role's card (the role as kept, with the game's details), a user's album (picture moments,
 * time in milliseconds), remarks and reports ("reports").
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class HomePageV2Endpoints {
    static void register(final AppServer server) {
        // HomePageInfoScene
        server.register("/homepage/info", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject viewer = RoleEndpoints.user(server, params);
                JSONObject owner = server.require("users", "userId", params.get("targetUserId"), "用户不存在");
                JSONArray visits = AppServer.list(owner, "visits");
                if (viewer != owner) {
                    remove(visits, viewer.optString("userId"), 1);
                    visits.put(new JSONObject().put("userId", viewer.optString("userId")).put("type", 1)
                            .put("time", System.currentTimeMillis() / 1000));
                }
                Calendar today = Calendar.getInstance();
                today.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.MINUTE, 0);
                today.set(Calendar.SECOND, 0);
                int followed = 0, total = 0, todayNum = 0;
                for (int i = 0; i < visits.length(); i++) {
                    JSONObject visit = visits.getJSONObject(i);
                    if (visit.optInt("type") == 0) {
                        followed++;
                    } else if (visit.optInt("type") == 1) {
                        total++;
                        todayNum += visit.optLong("time") * 1000 >= today.getTimeInMillis() ? 1 : 0;
                    }
                }
                JSONObject remark = AppServer.find(AppServer.list(viewer, "remarks"), "userId", owner.optString("userId"));
                JSONArray tabs = owner.has("userTag") ? owner.getJSONArray("userTag") : server.getState().getJSONArray("homepageTabs");
                return HomepageEndpoints.profile(owner).put("followed", followed).put("totalNum", total).put("todayNum", todayNum)
                        .put("userTag", tabs.toString()).put("remark", remark == null ? "" : remark.optString("remark"));
            }
        });
        // RoleCardDetailScene
        server.register("/role/card/detail", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                return new JSONObject(server.require("roles", "roleId", params.get("targetRoleId"), "角色不存在").toString());
            }
        });
        // GalleryScene: the picture moments of the user targetUserId the viewer may see
        server.register("/moment/gallery", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject viewer = RoleEndpoints.user(server, params);
                List<JSONObject> moments = MomentFeedEndpoints.publicMoments(server, viewer, Integer.parseInt(params.get("gameId")),
                        Long.parseLong(params.get("targetUserId")));
                for (Iterator<JSONObject> it = moments.iterator(); it.hasNext(); ) {
                    if (it.next().optInt("type") != 2) {
                        it.remove();
                    }
                }
                JSONObject page = MomentFeedEndpoints.page(server, viewer, moments, params, Integer.parseInt(params.get("pageSize")));
                JSONArray list = page.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    list.getJSONObject(i).put("time", list.getJSONObject(i).optLong("time") * 1000);
                }
                return page;
            }
        });
        // RemarkScene: an empty remark removes it
        server.register("/friend/remark", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject viewer = RoleEndpoints.user(server, params);
                String userId = server.require("users", "userId", params.get("targetUserId"), "用户不存在").optString("userId");
                JSONArray remarks = AppServer.list(viewer, "remarks");
                remove(remarks, userId, -1);
                if (!params.get("remark").isEmpty()) {
                    remarks.put(new JSONObject().put("userId", userId).put("remark", params.get("remark")));
                }
                return null;
            }
        });
        // ReportScene
        server.register("/report", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject viewer = RoleEndpoints.user(server, params);
                server.require("users", "userId", params.get("targetUserId"), "用户不存在");
                if (params.get("reason").trim().isEmpty()) {
                    throw new AppServer.ServerError(30, "请填写举报理由");
                }
                AppServer.list(server.getState(), "reports").put(new JSONObject().put("userId", viewer.optString("userId"))
                        .put("targetUserId", params.get("targetUserId")).put("type", Integer.parseInt(params.get("type")))
                        .put("reason", params.get("reason")));
                return null;
            }
        });
    }

    /** Removes the user's entries (of the type; -1 any). */
    private static void remove(JSONArray list, String userId, int type) {
        for (int i = list.length() - 1; i >= 0; i--) {
            JSONObject item = list.optJSONObject(i);
            if (item.optString("userId").equals(userId) && (type == -1 || item.optInt("type") == type)) {
                list.remove(i);
            }
        }
    }
}
