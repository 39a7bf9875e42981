/*
 * Part of the app's server stand-in (see AppServer): the users' profiles and avatars, friends and
 * blacklist, role cards and role pictures. A user's "friends" are its relations {userId, type}:
 * type 0 friend, 1 stranger, 2 blacklisted.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class HomepageEndpoints {
    static final int MAX_AVATARS = 10;

    static void register(final AppServer server) {
        // AppContactScene: the profile of the user targetUserId
        server.register("/user/contact", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                return profile(server.require("users", "userId", params.get("targetUserId"), "用户不存在"));
            }
        });
        // AddAvatarScene: the uploaded file becomes the user's last avatar
        server.register("/user/avatar/add", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONArray avatars = avatars(user);
                if (avatars.length() >= MAX_AVATARS) {
                    throw new AppServer.ServerError(20, "最多只能上传" + MAX_AVATARS + "个头像");
                }
                int id = 0;
                for (int i = 0; i < avatars.length(); i++) {
                    id = Math.max(id, avatars.getJSONObject(i).optInt("avatar"));
                }
                String url = params.get("file");
                avatars.put(new JSONObject().put("avatar", String.valueOf(id + 1)).put("smallUrl", url).put("url", url).put("report", 0));
                return profile(user);
            }
        });
        // SortAvatarScene: avatarIds lists all of the user's avatars in their new order
        server.register("/user/avatar/sort", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONArray avatars = avatars(user);
                String[] ids = params.get("avatarIds").split(",");
                JSONArray sorted = new JSONArray();
                for (String id : ids) {
                    for (int i = 0; i < avatars.length(); i++) {
                        if (avatars.getJSONObject(i).optString("avatar").equals(id)) {
                            sorted.put(avatars.getJSONObject(i));
                        }
                    }
                }
                if (sorted.length() != avatars.length() || ids.length != avatars.length()) {
                    throw new AppServer.ServerError(21, "头像不存在");
                }
                user.put("avatars", sorted);
                return profile(user);
            }
        });
        // AddFriendScene: both users become friends
        server.register("/friend/add", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONObject friend = server.require("users", "userId", params.get("friendUserId"), "用户不存在");
                if (type(user, friend) == 0) {
                    throw new AppServer.ServerError(22, "你们已经是好友了");
                }
                setType(friend, user, 0);
                return setType(user, friend, 0);
            }
        });
        // SetBlacklistScene: blacklist 1 puts the user on the blacklist, 0 takes it off (a stranger then)
        server.register("/friend/blacklist", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONObject other = server.require("users", "userId", params.get("friendUserId"), "用户不存在");
                if ("1".equals(params.get("blacklist"))) {
                    return setType(user, other, 2);
                }
                if (type(user, other) != 2) {
                    throw new AppServer.ServerError(23, "该用户不在黑名单中");
                }
                return setType(user, other, 1);
            }
        });
        // GetRoleCardScene: the role cards (common roles) of the user targetUserId
        server.register("/role/card", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject target = server.require("users", "userId", params.get("targetUserId"), "用户不存在");
                JSONArray roles = RoleEndpoints.roles(server, target);
                JSONArray cards = new JSONArray();
                for (int i = 0; i < roles.length(); i++) {
                    JSONObject role = roles.getJSONObject(i);
                    if (role.optInt("display") == 1) {
                        cards.put(role.put("userId", target.optString("userId")).put("roleUrl", ""));
                    }
                }
                return new JSONObject().put("list", cards);
            }
        });
        // SetRoleIconScene: the uploaded file becomes the role's picture
        server.register("/role/icon", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONObject role = RoleEndpoints.role(server, user, params);
                role.put("roleIcon", params.get("file"));
                return RoleEndpoints.view(role, user);
            }
        });
    }

    /** UpdateUserInfoScene's form: a new nickname and sex; a sex change uses up one of sexTimes. */
    static void updateProfile(JSONObject user, Map<String, String> params) throws Exception {
        String nickname = params.get("nickname").trim();
        if (nickname.isEmpty()) {
            throw new AppServer.ServerError(24, "昵称不能为空");
        }
        int sex = Integer.parseInt(params.get("sex"));
        if (sex != user.optInt("sex")) {
            if (user.optInt("sexTimes") <= 0) {
                throw new AppServer.ServerError(25, "性别修改次数已用完");
            }
            user.put("sexTimes", user.optInt("sexTimes") - 1).put("sex", sex);
        }
        user.put("nickname", nickname);
    }

    /** The user's profile as AppContact reads it; the first avatar is the main one. */
    static JSONObject profile(JSONObject user) throws Exception {
        JSONArray avatars = avatars(user);
        return new JSONObject().put("userId", user.optString("userId")).put("nickname", user.optString("nickname"))
                .put("sex", user.optInt("sex")).put("sexTimes", user.optInt("sexTimes")).put("userLevel", user.optString("userLevel"))
                .put("avatar", avatars.length() > 0 ? avatars.getJSONObject(0).optString("url") : user.optString("avatar"))
                .put("avatars", avatars).put("isAdmin", user.optInt("isAdmin"));
    }

    private static JSONArray avatars(JSONObject user) throws Exception {
        return AppServer.list(user, "avatars");
    }

    /** The relation of other to user: 0 friend, 2 blacklisted, 1 otherwise. */
    static int type(JSONObject user, JSONObject other) {
        JSONObject ship = AppServer.find(user.optJSONArray("friends"), "userId", other.optString("userId"));
        return ship == null ? 1 : ship.optInt("type");
    }

    static JSONObject setType(JSONObject user, JSONObject other, int type) throws Exception {
        JSONArray ships = AppServer.list(user, "friends");
        JSONObject ship = AppServer.find(ships, "userId", other.optString("userId"));
        if (ship != null) {
            return ship.put("type", type);
        }
        ship = new JSONObject().put("userId", other.optString("userId")).put("type", type);
        ships.put(ship);
        return ship;
    }
}
