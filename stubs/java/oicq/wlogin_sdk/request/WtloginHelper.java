/*
 * Stand-in for the QQ sign-in SDK's helper (wtlogin). Plain: its accounts are the server
 * stand-in's users. Each step (password, picture code, device-lock SMS code) is checked by the
 * server stand-in, reached through the app's net layer at the server URL setting, and its result
 * goes to the one listener set. The accounts signed in on this device are kept with their ticket
 * in SharedPreferences; the stand-in issues one ticket per account, whatever type is asked for.
 */
package oicq.wlogin_sdk.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oicq.wlogin_sdk.devicelock.DevlockInfo;
import oicq.wlogin_sdk.sharemem.WloginLoginInfo;

public class WtloginHelper {
    private final SharedPreferences signedIn;
    private WtloginListener listener;
    private int devlockMobileType;

    public WtloginHelper(Context context) {
        signedIn = context.getSharedPreferences("wtlogin", Context.MODE_PRIVATE);
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    /** Where the device lock's SMS code goes: 0 the main mobile, 1 the spare one. */
    public void SetDevlockMobileType(int type) {
        devlockMobileType = type;
    }

    public void LoginWithPassword(String account, String password) {
        send("/wtlogin/login", account, "password", password);
    }

    public void CheckPicture(String account, String code) {
        send("/wtlogin/picture/check", account, "code", code);
    }

    public void RefreshPicture(String account) {
        send("/wtlogin/picture/refresh", account, null, null);
    }

    public void SendDevlockSms(String account) {
        send("/wtlogin/sms/send", account, "mobileType", String.valueOf(devlockMobileType));
    }

    public void CheckDevlockSms(String account, String code) {
        send("/wtlogin/sms/check", account, "code", code);
    }

    public List<WloginLoginInfo> GetAllLoginInfo() {
        List<WloginLoginInfo> list = new ArrayList<>();
        for (String account : signedIn.getAll().keySet()) {
            WloginLoginInfo info = new WloginLoginInfo();
            info.mAccount = account;
            info.mUin = Long.parseLong(signedIn.getString(account, "").split(" ")[0]);
            list.add(info);
        }
        return list;
    }

    public Ticket GetLocalTicket(String account, int sigType) {
        String stored = signedIn.getString(account, null);
        if (stored == null) {
            return null;
        }
        String hex = stored.split(" ")[1];
        Ticket ticket = new Ticket();
        ticket._sig = new byte[hex.length() / 2];
        for (int i = 0; i < ticket._sig.length; i++) {
            ticket._sig[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return ticket;
    }

    private void send(final String path, final String account, String key, String value) {
        final Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        if (key != null) {
            params.put(key, value);
        }
        BaseNetScene scene = new BaseNetScene() {
            @Override
            public String getSceneCgi() {
                return path;
            }

            @Override
            public Map<String, Object> getRequestParams() {
                return params;
            }
        };
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                JSONObject data = responseJson == null ? null : responseJson.optJSONObject("data");
                if (listener == null) {
                    return;
                }
                if (flag != 0 || errCode != 0 || data == null) {
                    listener.OnError(account, errMsg);
                } else if (data.has("picture")) {
                    listener.OnNeedPicture(account, Base64.decode(data.optString("picture"), Base64.DEFAULT), data.optString("prompt"));
                } else if (data.has("mobile")) {
                    DevlockInfo info = new DevlockInfo();
                    info.Mobile = data.optString("mobile");
                    info.BakMobile = data.optString("bakMobile");
                    listener.OnNeedDevlock(account, info);
                } else if (data.has("remainMsgCnt")) {
                    listener.OnSmsSent(account, data.optLong("remainMsgCnt"), data.optLong("timeLimit"));
                } else {
                    signedIn.edit().putString(account, data.optString("uin") + " " + data.optString("ticket")).apply();
                    listener.OnLoginSuccess(account, new WUserSigInfo());
                }
            }
        });
        NetSceneQueue.getInstance().enqueue(scene);
    }
}
