/*
 * Part of the app's server stand-in (see AppServer): publishing moments, and the two upload
 * services the app uses for them, each standing in for its cloud: the object storage (COS) for
 * pictures (/cos/sign issues a signature per storage path, /cos/upload takes a file with a valid
 * signature) and the video cloud (/moment/videoSign, /vod/upload). Uploaded files are kept by
 * AppServer and answered by their URL. A stored moment ("moments") has the shape the feed reads:
 * {momentId, userId, gameId, roleId, name, icon, sex, type, text, links, content, time, permission,
 * circleIds, atUserIds, oForwardId, oForwardMoment, likeTotal, commentTotal, forwardTotal}.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

class MomentEndpoints {
    static final String COS_APP_ID = "gamehelper-cos";
    static final long SIGN_LIFE_MILLIS = 10 * 60 * 1000;
    static final long FIRST_MOMENT_ID = 930100;

    static void register(final AppServer server) {
        // UploadSignScene: a signature for each storage path in destPaths
        server.register("/cos/sign", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                RoleEndpoints.user(server, params);
                JSONArray paths = new JSONArray(params.get("destPaths"));
                JSONArray signs = new JSONArray();
                for (int i = 0; i < paths.length(); i++) {
                    String sign = UUID.randomUUID().toString();
                    list(server, "cosSigns").put(new JSONObject().put("sign", sign).put("cosPath", paths.getString(i))
                            .put("expires", System.currentTimeMillis() + SIGN_LIFE_MILLIS));
                    signs.put(sign);
                }
                return new JSONObject().put("serverUrl", COS_APP_ID).put("signs", signs);
            }
        });
        // the storage: keeps the file at cosPath when its signature is valid for it
        server.register("/cos/upload", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject sign = server.find("cosSigns", "sign", params.get("sign"));
                if (sign == null || !sign.optString("cosPath").equals(params.get("cosPath"))
                        || sign.optLong("expires") < System.currentTimeMillis()) {
                    throw new AppServer.ServerError(-96, "签名已过期");
                }
                list(server, "cosFiles").put(new JSONObject().put("cosPath", params.get("cosPath")).put("url", params.get("file")));
                return new JSONObject().put("resourceUrl", params.get("file"));
            }
        });
        // MomentVideoSignScene: data is the signature of one video upload
        server.register("/moment/videoSign", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                RoleEndpoints.user(server, params);
                String sign = UUID.randomUUID().toString();
                list(server, "videoSigns").put(new JSONObject().put("sign", sign).put("userId", params.get("userId")));
                return sign;
            }
        });
        // the video cloud: keeps a video and its cover uploaded with a valid signature
        server.register("/vod/upload", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                if (server.find("videoSigns", "sign", params.get("signature")) == null) {
                    throw new AppServer.ServerError(-1, "签名无效");
                }
                JSONArray videos = list(server, "videos");
                JSONObject video = new JSONObject().put("videoId", "v" + (videos.length() + 1))
                        .put("videoURL", params.get("video")).put("coverURL", params.get("cover"));
                videos.put(video);
                return video;
            }
        });
        // MomentPublishScene: stores the moment as the feed reads it
        server.register("/moment/publish", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = RoleEndpoints.user(server, params);
                JSONArray moments = list(server, "moments");
                long id = FIRST_MOMENT_ID;
                for (int i = 0; i < moments.length(); i++) {
                    id = Math.max(id, moments.getJSONObject(i).optLong("momentId") + 1);
                }
                int type = Integer.parseInt(params.get("type"));
                JSONObject profile = HomepageEndpoints.profile(user);
                JSONObject moment = new JSONObject().put("momentId", id).put("userId", user.optLong("userId"))
                        .put("gameId", Integer.parseInt(params.get("gameId"))).put("roleId", Long.parseLong(params.get("roleId")))
                        .put("name", profile.optString("nickname")).put("icon", profile.optString("avatar")).put("sex", profile.optInt("sex"))
                        .put("type", type).put("text", params.get("text")).put("links", params.get("links"))
                        .put("time", System.currentTimeMillis() / 1000).put("permission", Integer.parseInt(params.get("permission")))
                        .put("circleIds", new JSONArray(params.get("circleIds"))).put("atUserIds", new JSONArray(params.get("atUserIds")))
                        .put("likeTotal", 0).put("commentTotal", 0).put("forwardTotal", 0).put("oForwardId", 0);
                moment.put("content", content(server, type, params.get("content"), moment));
                moments.put(moment);
                return new JSONObject().put("momentId", id);
            }
        });
    }

    /** The content as the feed reads it: pictures and video as lists of media; a forward also names the original. */
    private static String content(AppServer server, int type, String content, JSONObject moment) throws Exception {
        JSONArray media = new JSONArray();
        if (type == 2) {
            JSONArray pictures = new JSONArray(content);
            for (int i = 0; i < pictures.length(); i++) {
                JSONObject picture = pictures.getJSONObject(i);
                String[] size = picture.optString("s").split("x");
                media.put(new JSONObject().put("thumb", picture.optString("p")).put("original", picture.optString("p"))
                        .put("width", Integer.parseInt(size[0])).put("height", Integer.parseInt(size[1])));
            }
            return media.toString();
        } else if (type == 3) {
            JSONObject video = new JSONObject(content);
            if (server.find("videos", "videoId", video.optString("originalVid")) == null) {
                throw new AppServer.ServerError(-1, "视频不存在");
            }
            media.put(new JSONObject().put("orientation", video.optInt("orientation")).put("width", video.optInt("width"))
                    .put("height", video.optInt("height")).put("duration", video.optLong("duration")).put("thumb", video.optString("thumb"))
                    .put("vid", video.optString("originalVid")).put("playUrl", video.optString("originalUrl")).put("sIsUrl", 1).put("sIsUpdate", 0));
            return media.toString();
        } else if (type == 7) {
            JSONObject original = server.require("moments", "momentId", new JSONObject(content).optString("forwardId"), "动态不存在");
            original.put("forwardTotal", original.optInt("forwardTotal") + 1);
            if (original.optInt("type") == 7) {
                moment.put("oForwardId", original.optLong("oForwardId")).put("oForwardMoment", original.optString("oForwardMoment"));
            } else {
                moment.put("oForwardId", original.optLong("momentId")).put("oForwardMoment", new JSONObject()
                        .put("roleId", original.optLong("roleId")).put("userId", original.optLong("userId")).put("type", original.optInt("type"))
                        .put("name", original.optString("name")).put("text", original.optString("text")).put("content", original.optString("content"))
                        .put("links", original.optString("links")).put("corner", original.optString("corner")).toString());
            }
            return content;
        } else if (type == 6) {
            return new JSONObject(content).toString();
        }
        throw new AppServer.ServerError(-1, "动态类型错误");
    }

    static JSONArray list(AppServer server, String name) throws Exception {
        return AppServer.list(server.getState(), name);
    }
}
