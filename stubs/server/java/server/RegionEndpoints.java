/*
 * Part of the app's server stand-in (see AppServer): the region map. Users with a "location"
 * {latitude, longitude} (kept by /moment/nearby/location) are found near a position; a user's
 * battle card is its profile, its role in the game, its "battleCard" stats and its "markPics"
 * [{index, url, blurUrl, size, lock}]; invitations to play together ("regionInvitations") wait a
 * countdown between two to the same player; "regionRooms" [{groupId, name, members [{userId,
 * roleId}]}] are the rooms where players play together.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class RegionEndpoints {
    static final double NEARBY_METRES = 5000;
    static final int INVITE_COUNTDOWN = 30;
    static final int RECOMMEND_NEXT_SECONDS = 30;
    static final int RECOMMEND_COUNTDOWN = 10;
    static final int MAX_MARK_PICS = 4;
    static final String[] CARD_KEYS = {"roleDesc", "online", "winRate", "likeTotal", "btTotal", "rankNo", "activeState", "heroList", "histList"};

    static void register(final AppServer server) {
        // NearbyPlayersScene: the other users within NEARBY_METRES of the position, nearest first
        server.register("/region/nearby", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                double lat = Double.parseDouble(params.get("latitude"));
                double lng = Double.parseDouble(params.get("longitude"));
                JSONArray list = new JSONArray();
                for (JSONObject other : located(server, user, lat, lng)) {
                    double metres = metres(other, lat, lng);
                    if (metres <= NEARBY_METRES) {
                        JSONObject role = role(server, other, params.get("gameId"));
                        list.put(new JSONObject().put("userId", other.optLong("userId")).put("roleId", role.optLong("roleId"))
                                .put("roleName", role.optString("roleName")).put("openId", "o" + other.optString("userId"))
                                .put("sex", other.optInt("sex")).put("avatar", HomepageEndpoints.profile(other).optString("avatar"))
                                .put("latitude", other.getJSONObject("location").getDouble("latitude"))
                                .put("longitude", other.getJSONObject("location").getDouble("longitude")).put("distance", distance(metres)));
                    }
                }
                return new JSONObject().put("list", list);
            }
        });
        // UserCardScene: the battle card of targetUserId in the game
        server.register("/region/card", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject target = server.require("users", "userId", params.get("targetUserId"), "用户不存在");
                JSONObject profile = HomepageEndpoints.profile(target);
                JSONObject role = role(server, target, params.get("gameId"));
                JSONObject card = target.optJSONObject("battleCard");
                JSONObject answer = card == null ? new JSONObject() : new JSONObject(card, CARD_KEYS);
                JSONArray images = new JSONArray();
                for (int i = 0; i < markPics(target).length(); i++) {
                    JSONObject pic = markPics(target).getJSONObject(i);
                    images.put(new JSONObject().put("url", pic.optString("url")).put("index", pic.optInt("index")).put("lock", pic.optInt("lock")));
                }
                return answer.put("userId", target.optLong("userId")).put("roleId", role.optLong("roleId")).put("roleName", role.optString("roleName"))
                        .put("openId", "o" + target.optString("userId")).put("nickname", profile.optString("nickname"))
                        .put("avatar", profile.optString("avatar")).put("imageList", images);
            }
        });
        // InviteBattleScene: invites targetUserId (its role targetRoleId) to play; countDown before the next invitation
        server.register("/region/invite", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONObject target = server.require("users", "userId", params.get("targetUserId"), "用户不存在");
                if (target == user) {
                    throw new AppServer.ServerError(40, "不能邀请自己");
                }
                long now = System.currentTimeMillis() / 1000;
                JSONArray invitations = MomentEndpoints.list(server, "regionInvitations");
                for (int i = 0; i < invitations.length(); i++) {
                    JSONObject invitation = invitations.getJSONObject(i);
                    if (invitation.optString("fromUserId").equals(user.optString("userId")) && invitation.optString("toUserId").equals(target.optString("userId"))
                            && now - invitation.optLong("time") < INVITE_COUNTDOWN) {
                        throw new AppServer.ServerError(41, "邀请太频繁，请稍后再试");
                    }
                }
                invitations.put(new JSONObject().put("fromUserId", user.optString("userId")).put("toUserId", target.optString("userId"))
                        .put("roleId", params.get("targetRoleId")).put("time", now));
                return new JSONObject().put("countDown", INVITE_COUNTDOWN);
            }
        });
        // AddImageScene: pics [{p, s}] = an uploaded picture and its blurred copy, added to the user's card
        server.register("/region/image/add", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONArray pics = markPics(RoleEndpoints.user(server, params));
                JSONArray added = new JSONArray(params.get("pics"));
                if (added.length() < 2 || server.find("cosFiles", "url", added.getJSONObject(0).optString("p")) == null
                        || server.find("cosFiles", "url", added.getJSONObject(1).optString("p")) == null) {
                    throw new AppServer.ServerError(42, "图片未上传");
                }
                if (pics.length() >= MAX_MARK_PICS) {
                    throw new AppServer.ServerError(43, "最多只能添加" + MAX_MARK_PICS + "张照片");
                }
                int index = 0;
                for (int i = 0; i < pics.length(); i++) {
                    index = Math.max(index, pics.getJSONObject(i).optInt("index"));
                }
                pics.put(new JSONObject().put("index", index + 1).put("url", added.getJSONObject(0).optString("p"))
                        .put("blurUrl", added.getJSONObject(1).optString("p")).put("size", added.getJSONObject(0).optString("s")).put("lock", 0));
                return new JSONObject().put("index", index + 1);
            }
        });
        // DelImageScene: takes the picture with this index off the user's card
        server.register("/region/image/del", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONArray pics = markPics(RoleEndpoints.user(server, params));
                for (int i = 0; i < pics.length(); i++) {
                    if (pics.getJSONObject(i).optString("index").equals(params.get("index"))) {
                        pics.remove(i);
                        return null;
                    }
                }
                throw new AppServer.ServerError(44, "照片不存在");
            }
        });
        // NearbyBattleRoomScene: the room the user is in, with the other player; none: no data
        server.register("/region/room", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONArray rooms = MomentEndpoints.list(server, "regionRooms");
                for (int i = 0; i < rooms.length(); i++) {
                    JSONObject room = rooms.getJSONObject(i);
                    JSONObject me = member(room, user.optString("userId"));
                    for (int j = 0; me != null && j < room.getJSONArray("members").length(); j++) {
                        JSONObject other = room.getJSONArray("members").getJSONObject(j);
                        if (other != me) {
                            JSONObject opposite = HomepageEndpoints.profile(server.require("users", "userId", other.optString("userId"), "用户不存在"));
                            return new JSONObject().put("groupId", room.optLong("groupId")).put("roleId", me.optLong("roleId"))
                                    .put("opposite", opposite.put("roleId", other.optLong("roleId")));
                        }
                    }
                }
                return null;
            }
        });
        // EnterBattleRoomScene: the user's role enters the room: the room as a group contact
        server.register("/region/room/enter", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONObject room = server.require("regionRooms", "groupId", params.get("groupId"), "房间不存在");
                JSONObject me = member(room, user.optString("userId"));
                if (me == null || !me.optString("roleId").equals(params.get("roleId"))) {
                    throw new AppServer.ServerError(45, "你不在这个房间里");
                }
                return new JSONObject().put("roleId", room.optLong("groupId")).put("type", 1).put("roleName", room.optString("name")).put("roleChat", 1);
            }
        });
        // RecommendUserScene: the nearest located user not yet recommended to the user; none left: no data
        server.register("/region/recommend", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONObject location = user.optJSONObject("location");
                double lat = location == null ? 0 : location.getDouble("latitude");
                double lng = location == null ? 0 : location.getDouble("longitude");
                JSONArray recommended = user.has("recommended") ? user.getJSONArray("recommended") : new JSONArray();
                user.put("recommended", recommended);
                List<JSONObject> left = new ArrayList<>();
                for (JSONObject other : located(server, user, lat, lng)) {
                    boolean done = false;
                    for (int i = 0; i < recommended.length(); i++) {
                        done |= recommended.optString(i).equals(other.optString("userId"));
                    }
                    if (!done) {
                        left.add(other);
                    }
                }
                if (left.isEmpty()) {
                    return JSONObject.NULL;
                }
                JSONObject other = left.get(0);
                recommended.put(other.optString("userId"));
                JSONObject role = role(server, other, params.get("gameId"));
                return HomepageEndpoints.profile(other).put("roleId", role.optLong("roleId")).put("roleName", role.optString("roleName"))
                        .put("distance", location == null ? "" : distance(metres(other, lat, lng)))
                        .put("nextTime", left.size() > 1 ? RECOMMEND_NEXT_SECONDS : 0).put("countDown", RECOMMEND_COUNTDOWN);
            }
        });
        // HonorImgConfigScene: the honour pictures' settings
        server.register("/honor/config", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                return server.getState().optJSONObject("honorImgConfig");
            }
        });
    }

    /** The other users with a location, nearest to the position first. */
    private static List<JSONObject> located(AppServer server, JSONObject user, final double lat, final double lng) throws Exception {
        List<JSONObject> located = new ArrayList<>();
        JSONArray users = server.getState().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject other = users.getJSONObject(i);
            if (other != user && other.has("location")) {
                located.add(other);
            }
        }
        Collections.sort(located, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(metres(a, lat, lng), metres(b, lat, lng));
            }
        });
        return located;
    }

    private static double metres(JSONObject user, double lat, double lng) {
        JSONObject location = user.optJSONObject("location");
        try {
            return PlaceEndpoints.metres(new JSONObject().put("lat", location.getDouble("latitude")).put("lng", location.getDouble("longitude")), lat, lng);
        } catch (Exception e) {
            return Double.MAX_VALUE;
        }
    }

    private static String distance(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000);
    }

    /** The user's main role in the game (or its first there); none: an empty one. */
    private static JSONObject role(AppServer server, JSONObject user, String gameId) throws Exception {
        JSONArray roles = RoleEndpoints.roles(server, user);
        JSONObject found = new JSONObject();
        for (int i = 0; i < roles.length(); i++) {
            JSONObject role = roles.getJSONObject(i);
            if (role.optString("gameId").equals(gameId) && (!found.has("roleId") || role.optBoolean("isMainRole"))) {
                found = role;
            }
        }
        return found;
    }

    private static JSONObject member(JSONObject room, String userId) {
        return AppServer.find(room.optJSONArray("members"), "userId", userId);
    }

    private static JSONArray markPics(JSONObject user) throws Exception {
        return AppServer.list(user, "markPics");
    }
}
