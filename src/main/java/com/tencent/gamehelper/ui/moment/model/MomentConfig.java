/*
 * Reads moment paging and limit settings from the "moment_config_params" string in ConfigStore,
 * parsing it again on every getter call. Each getter returns its hard-coded default only when that
 * string fails to parse; a parsed config that lacks the getter's key yields 0.
 */
package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.global.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子配置信息
 */
public class MomentConfig {

    /**
     * @return 动态每页加载的数量
     */
    public static int getMomentPageNum() {
        int result = 10;
        JSONObject json = loadConfig();
        if (json != null) {
            // For example, the config {"cPageNum":30} makes this getter return 0, not 10.
            result = json.optInt("mPageNum");
        }
        return result;
    }

    /**
     * @return 单条动态每页加载的评论数量
     */
    public static int getCommentPageNum() {
        int result = 20;
        JSONObject json = loadConfig();
        if (json != null) {
            result = json.optInt("cPageNum");
        }
        return result;
    }

    public static int getDislikeLimit() {
        int result = 10;
        JSONObject json = loadConfig();
        if (json != null) {
            result = json.optInt("disLikeNum");
        }
        return result;
    }

    public static int getDisCommentLimit() {
        int result = 10;
        JSONObject json = loadConfig();
        if (json != null) {
            result = json.optInt("disComNum");
        }
        return result;
    }

    /**
     * @return 是否允许显示相关推荐 1允许 0不允许
     */
    public static int getRecommendFlag() {
        int result = 0;
        JSONObject json = loadConfig();
        if (json != null) {
            result = json.optInt("isRecV", 0);
        }
        return result;
    }

    /**
     * Any exception while parsing, including from an unusable stored string, is caught and turned
     * into null, which the getters treat as no config.
     */
    private static JSONObject loadConfig() {
        String configStr = ConfigStore.getInstance().getString("moment_config_params");
        JSONObject json = null;
        try {
            json = new JSONObject(configStr);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
}
