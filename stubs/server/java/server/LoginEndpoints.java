/*
 * Part of the app's server stand-in (see AppServer): the checks of the sign-in stand-in
 * (password, then a picture code or a device-lock SMS code where the account has one; each code
 * is issued here, kept and compared) and the exchange of its ticket for the platform account.
 */
package server;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Base64;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

class LoginEndpoints {
    static final String PICTURE_PROMPT = "请输入图片中的字符";
    static final long SMS_TIME_LIMIT = 60;
    private static final Random random = new Random();
    // the picture code's digits as seven segments (bits a..g) and each segment's x, y, w, h
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENTS = {{2, 0, 8, 2}, {10, 2, 2, 7}, {10, 11, 2, 7}, {2, 18, 8, 2}, {0, 11, 2, 7}, {0, 2, 2, 7}, {2, 9, 8, 2}};

    static void register(final AppServer server) {
        server.register("/wtlogin/login", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = server.require("users", "account", params.get("account"), "帐号不存在");
                if (!user.optString("password").equals(params.get("password"))) {
                    throw new AppServer.ServerError(1, "帐号或密码错误，请重新输入");
                }
                return user.optBoolean("needPicture") ? picture(user, PICTURE_PROMPT) : afterPicture(user);
            }
        });
        server.register("/wtlogin/picture/check", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = pending(server, params, "picture");
                if (!user.optString("pictureCode").equals(params.get("code"))) {
                    return picture(user, "验证码错误，请重新输入");
                }
                return afterPicture(user);
            }
        });
        server.register("/wtlogin/picture/refresh", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                return picture(pending(server, params, "picture"), PICTURE_PROMPT);
            }
        });
        // the SMS code goes to the main mobile, or the spare one for mobileType 1
        server.register("/wtlogin/sms/send", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = pending(server, params, "devlock");
                int remain = user.optInt("smsRemain", 5);
                if (remain <= 0) {
                    throw new AppServer.ServerError(3, "短信发送次数已用完");
                }
                user.put("smsMobile", user.getJSONObject("devlock").optString("1".equals(params.get("mobileType")) ? "bakMobile" : "mobile"));
                user.put("smsCode", String.format("%06d", random.nextInt(1000000)));
                user.put("smsSentAt", System.currentTimeMillis());
                user.put("smsRemain", remain - 1);
                return new JSONObject().put("remainMsgCnt", remain - 1).put("timeLimit", SMS_TIME_LIMIT);
            }
        });
        server.register("/wtlogin/sms/check", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = pending(server, params, "devlock");
                if (!user.has("smsCode") || !user.optString("smsCode").equals(params.get("code"))) {
                    throw new AppServer.ServerError(4, "验证码错误，请重新输入");
                }
                if (System.currentTimeMillis() - user.optLong("smsSentAt") > SMS_TIME_LIMIT * 1000) {
                    throw new AppServer.ServerError(5, "验证码已过期，请重新获取");
                }
                return ticket(user);
            }
        });
        // LoginScene: the sign-in ticket of a QQ account for its platform account
        server.register("/user/login", new AppServer.Endpoint() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                JSONObject user = server.require("users", "account", params.get("account"), "帐号不存在");
                if (!user.has("ticket") || !user.optString("ticket").equals(params.get("ticket"))) {
                    throw new AppServer.ServerError(6, "登录已失效，请重新登录");
                }
                return new JSONObject().put("userId", user.optString("userId")).put("uin", user.optString("account"))
                        .put("token", user.optString("token")).put("nickName", user.optString("nickname")).put("avatar", user.optString("avatar"));
            }
        });
    }

    /** The user whose sign-in waits at the given step. */
    private static JSONObject pending(AppServer server, Map<String, String> params, String step) throws Exception {
        JSONObject user = server.require("users", "account", params.get("account"), "帐号不存在");
        if (!step.equals(user.optString("loginStep"))) {
            throw new AppServer.ServerError(2, "请重新登录");
        }
        return user;
    }

    /** After the password and picture code: the device lock's mobiles, or the ticket. */
    private static JSONObject afterPicture(JSONObject user) throws Exception {
        JSONObject devlock = user.optJSONObject("devlock");
        if (devlock == null) {
            return ticket(user);
        }
        user.put("loginStep", "devlock");
        return new JSONObject().put("mobile", devlock.optString("mobile")).put("bakMobile", devlock.optString("bakMobile"));
    }

    private static JSONObject ticket(JSONObject user) throws Exception {
        user.remove("loginStep");
        user.remove("pictureCode");
        user.remove("smsCode");
        user.put("ticket", String.format("%032x", new BigInteger(128, random)));
        return new JSONObject().put("uin", user.optString("account")).put("ticket", user.optString("ticket"));
    }

    /** A new picture code, kept for the check and drawn in a PNG. */
    private static JSONObject picture(JSONObject user, String prompt) throws Exception {
        String code = String.format("%04d", random.nextInt(10000));
        user.put("loginStep", "picture");
        user.put("pictureCode", code);
        BufferedImage image = new BufferedImage(16 * code.length() + 4, 24, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int digit = DIGITS[code.charAt(i) - '0'];
            for (int s = 0; s < SEGMENTS.length; s++) {
                if ((digit >> s & 1) != 0) {
                    g.fillRect(4 + 16 * i + SEGMENTS[s][0], 2 + SEGMENTS[s][1], SEGMENTS[s][2], SEGMENTS[s][3]);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new JSONObject().put("picture", Base64.getEncoder().encodeToString(png.toByteArray())).put("prompt", prompt);
    }
}
