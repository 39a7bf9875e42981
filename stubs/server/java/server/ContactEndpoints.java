/*
 * Part of the app's server stand-in (see AppServer): the contact page (a role's game friends and
 * groups, the groups' members page by page, a role's card, the search for users, ending a
 * friendship), the chat settings and the lucky packets a role sent.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class ContactEndpoints {
    static final int PAGE_SIZE = 5;

    static void register(final AppServer server) {
        // ContactListScene: the role's game friends and groups, and the user's friends with their profiles
        server.register("/contact/list", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                long roleId = RoleEndpoints.role(server, user, params).getLong("roleId");
                JSONArray contacts = new JSONArray();
                JSONArray pairs = server.getState().getJSONArray("roleFriends");
                for (int i = 0; i < pairs.length(); i++) {
                    JSONArray pair = pairs.getJSONArray(i);
                    if (pair.getLong(0) == roleId || pair.getLong(1) == roleId) {
                        contacts.put(contact(server, pair.getLong(pair.getLong(0) == roleId ? 1 : 0)));
                    }
                }
                JSONArray groups = server.getState().getJSONArray("groups");
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject group = groups.getJSONObject(i);
                    if (group.getJSONArray("members").toString().matches(".*\\b" + roleId + "\\b.*")) {
                        contacts.put(new JSONObject().put("roleId", group.getLong("groupId")).put("roleName", group.getString("groupName"))
                                .put("type", group.getInt("groupType")).put("roleChat", group.getInt("roleChat")));
                    }
                }
                JSONArray friends = user.optJSONArray("friends");
                JSONArray profiles = new JSONArray();
                for (int i = 0; friends != null && i < friends.length(); i++) {
                    profiles.put(HomepageEndpoints.profile(server.find("users", "userId", friends.getJSONObject(i).getString("userId"))));
                }
                return new JSONObject().put("contacts", contacts).put("friends", friends).put("profiles", profiles);
            }
        });
        // GroupMembersScene: one page (from 1) of the group's members
        server.register("/contact/members", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONArray members = server.require("groups", "groupId", params.get("groupId"), "群不存在").getJSONArray("members");
                int start = (Integer.parseInt(params.get("page")) - 1) * PAGE_SIZE;
                JSONArray list = new JSONArray();
                for (int i = start; i < members.length() && i < start + PAGE_SIZE; i++) {
                    list.put(contact(server, members.getLong(i)));
                }
                return new JSONObject().put("list", list).put("hasMore", start + PAGE_SIZE < members.length());
            }
        });
        // RoleContactScene: a role's card
        server.register("/contact/role", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                server.require("roles", "roleId", params.get("targetRoleId"), "角色不存在");
                return contact(server, Long.parseLong(params.get("targetRoleId")));
            }
        });
        // SearchFriendScene: the other users whose id is the keyword or whose nickname holds it
        server.register("/friend/search", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                String keyword = params.get("keyword");
                JSONArray users = server.getState().getJSONArray("users");
                JSONArray list = new JSONArray();
                for (int i = 0; i < users.length(); i++) {
                    JSONObject other = users.getJSONObject(i);
                    if (other != user && (other.getString("userId").equals(keyword) || other.optString("nickname").contains(keyword))) {
                        list.put(HomepageEndpoints.profile(other));
                    }
                }
                return new JSONObject().put("list", list);
            }
        });
        // DelFriendScene: both users become strangers
        server.register("/friend/del", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONObject friend = server.require("users", "userId", params.get("friendUserId"), "用户不存在");
                if (HomepageEndpoints.type(user, friend) != 0) {
                    throw new AppServer.ServerError(30, "你们还不是好友");
                }
                HomepageEndpoints.setType(friend, user, 1);
                return HomepageEndpoints.setType(user, friend, 1);
            }
        });
        // NetSceneGetContactSettings
        server.register("/chat/settings", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                return settings(server, params);
            }
        });
        // NetSceneSetChatNotify: -1 leaves a setting as it is
        server.register("/chat/notify", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject settings = settings(server, params);
                for (String key : new String[]{"notifyState", "unSound"}) {
                    if (!"-1".equals(params.get(key))) {
                        settings.put(key, Integer.parseInt(params.get(key)));
                    }
                }
                return settings;
            }
        });
        // PkgRecordScene: the lucky packets the role sent
        server.register("/pkg/record", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject role = RoleEndpoints.role(server, RoleEndpoints.user(server, params), params);
                JSONArray packets = server.getState().getJSONArray("luckyPackets");
                JSONArray list = new JSONArray();
                for (int i = 0; i < packets.length(); i++) {
                    if (packets.getJSONObject(i).getLong("roleId") == role.getLong("roleId")) {
                        JSONObject packet = new JSONObject(packets.getJSONObject(i).toString());
                        packet.remove("receivers");
                        list.put(packet);
                    }
                }
                return new JSONObject().put("list", list);
            }
        });
        // NetSceneLuckyPkgDetail: who took the parts of a lucky packet the role sent
        server.register("/pkg/detail", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject role = RoleEndpoints.role(server, RoleEndpoints.user(server, params), params);
                JSONObject packet = server.find("luckyPackets", "moneyId", params.get("moneyId"));
                if (packet == null || packet.getLong("roleId") != role.getLong("roleId")) {
                    throw new AppServer.ServerError(31, "红包不存在");
                }
                JSONArray receivers = packet.getJSONArray("receivers");
                JSONArray list = new JSONArray();
                for (int i = 0; i < receivers.length(); i++) {
                    JSONObject receiver = receivers.getJSONObject(i);
                    JSONObject taker = server.find("roles", "roleId", receiver.getString("roleId"));
                    list.put(new JSONObject(receiver.toString()).put("roleName", taker.getString("roleName")).put("roleIcon", taker.getString("roleIcon")));
                }
                return new JSONObject().put("list", list).put("count", packet.getInt("count")).put("received", list.length());
            }
        });
    }

    /** A role as a game contact: the role with its owner's userId, type 0. */
    static JSONObject contact(AppServer server, long roleId) throws Exception {
        JSONObject role = new JSONObject(server.find("roles", "roleId", String.valueOf(roleId)).toString());
        JSONObject owner = server.find("users", "account", role.getString("uin"));
        return role.put("userId", owner == null ? 0 : owner.getLong("userId")).put("type", 0);
    }

    /** The user's chat settings for targetUserId, kept in the state (tips on, sound on at first). */
    private static JSONObject settings(AppServer server, Map<String, String> params) throws Exception {
        String userId = RoleEndpoints.user(server, params).getString("userId");
        String target = server.require("users", "userId", params.get("targetUserId"), "用户不存在").getString("userId");
        JSONArray all = server.getState().getJSONArray("chatSettings");
        for (int i = 0; i < all.length(); i++) {
            JSONObject settings = all.getJSONObject(i);
            if (settings.getString("userId").equals(userId) && settings.getString("targetUserId").equals(target)) {
                return settings;
            }
        }
        JSONObject settings = new JSONObject().put("userId", userId).put("targetUserId", target).put("notifyState", 1).put("unSound", 0);
        all.put(settings);
        return settings;
    }
}
