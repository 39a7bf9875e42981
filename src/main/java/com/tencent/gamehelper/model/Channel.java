/*
 * Describes one content channel, built from server JSON by parse and passed around as a
 * Serializable object. The negative ID_ constants mark special channels and the SCENE_ constants
 * the matching scenes. The type field holds one of the TYPE_ strings that the static is*
 * predicates test. parse fills only scalar fields and keeps the raw JSON in originJson, leaving
 * subChannels, parenType, buttonType and banners unset.
 */
package com.tencent.gamehelper.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 公共频道
 */
public class Channel implements Serializable {

    private static final long serialVersionUID = -4584462358199914681L;
    public static final int ID_INFO_TAG = -3;
    public static final int ID_SMOBA_MOMENT = -2;
    public static final int ID_COLLECTION =
      -1; // id = -1 表示收藏， -2 表示动态 ，-3表示推荐页
    public static final int SCENE_NORMAL = 0;
    public static final int SCENE_COLLECTION = 1; // id = -1, 表示收藏
    public static final int SCENE_SMOBA_MOMENT = 2; // id=-2, 表示动态，
    public static final int SCENE_COLUMNINFO = 3;
    public static final int SCENE_INFO_TAGS = 4; // id= -3 表示推荐标签


    public static final String TYPE_NORMAL = "text";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_URL = "url";
    public static final String TYPE_LEAGUE = "event";
    public static final String TYPE_COLUMN = "column";
    public static final String TYPE_JOB = "dnfjob";
    public static final String TYPE_HERO = "smobahero";
    public static final String TYPE_HERO_MORE = "smobaheromore";

    public long channelId;
    public String channelName;
    public String url;
    public String param;
    public long lastUpdate;
    public String type;
    public int urlType;
    public boolean cache;   // default = false

    public String parenType;
    public String originJson;

    public int showLeagueBtn; // = 1 标识显示赛事入口按钮

    public ArrayList<Channel> subChannels;

    public int buttonType;

  public String eventTitle;//专题标签标题
  public String eventUrl;//专题标签地址

    public String banners;

    @Override
    public String toString() {
        // Gson writes every non-static field, including subChannels recursively and the full
        // originJson string.
        return "" + new Gson().toJson(this);
    }

    public static Channel parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Channel channel = new Channel();
        // A missing channelId gives -1, the same value as ID_COLLECTION.
        channel.channelId = json.optLong("channelId", -1);
        channel.channelName = json.optString("channelName");
        // The showYear key sets showLeagueBtn.
        channel.showLeagueBtn = json.optInt("showYear");
        // Only the integer 1 turns caching on; 0, 2 or a missing key leave it false.
        channel.cache = json.optInt("cache") == 1;
        channel.type = json.optString("type");
        channel.urlType = json.optInt("urlType");
        channel.param = json.optString("param");
        channel.lastUpdate = json.optLong("lastUpdate");
        // url is read from the sRedirectAddress key, not from a key named url.
        channel.url = json.optString("sRedirectAddress");
        channel.eventTitle = json.optString("eventTitle");
        channel.eventUrl = json.optString("eventUrl");
        // Keeps the whole source object as a string, so keys not copied here are still available.
        channel.originJson = json.toString();

        return channel;
    }

    public static boolean isVideo(String type) {
        // Live counts as video, so a live type passes both isVideo and isLive.
        return Channel.TYPE_VIDEO.equals(type)
          || Channel.TYPE_LIVE.equals(type);
    }
    public static boolean isCommon(String type) {
      return Channel.TYPE_NORMAL.equals(type);
    }
    public static boolean isLive(String type) {
        return Channel.TYPE_LIVE.equals(type);
    }

    public static boolean isWebView(String type) {
        return Channel.TYPE_URL.equals(type);
    }

    public static boolean isLeague(String type) {
        return Channel.TYPE_LEAGUE.equals(type);
    }
    public static boolean isColumn(String type) {
      return Channel.TYPE_COLUMN.equals(type);
    }
    public static boolean isDNFJob(String type) {
      return Channel.TYPE_JOB.equals(type);
    }

    public static boolean isHero(String type) {
        return Channel.TYPE_HERO.equals(type);
    }
    public static boolean isHeroMore(String type) {
        return Channel.TYPE_HERO_MORE.equals(type);
    }
}
