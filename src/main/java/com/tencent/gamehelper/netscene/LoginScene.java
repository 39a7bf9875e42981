/*
 * Builds the sign-in request at /user/login from the QQ account and its ticket; when no platform
 * account is held yet, the queue adds no userId or token, so only these two values are sent.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * Exchanges the sign-in ticket of a QQ account for its platform account.
 */
public class LoginScene extends BaseNetScene {
    private final String account;
    private final String ticket;

    public LoginScene(String account, String ticket) {
        this.account = account;
        this.ticket = ticket;
    }

    @Override
    public String getSceneCgi() {
        return "/user/login";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("ticket", ticket);
        return params;
    }
}
