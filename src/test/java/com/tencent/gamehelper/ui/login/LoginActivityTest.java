/*
 * Tests the sign-in flows: plain password, wrong password, a picture-code challenge, and device
 * lock with SMS verification. Each test fills `LoginActivity` through `signIn` and follows the
 * screens the app starts through `next`. `next` waits for an intent on the application shadow,
 * checks its target and builds that screen with it. `assertSignedIn` checks that `MainActivity`
 * starts, that `AccountMgr` holds the expected user and that login has finished. Codes are read
 * from the server's user records.
 */
package com.tencent.gamehelper.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherWithoutAccountSignsInAndOpensMainActivity() throws Exception {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        // With no account, `MainActivity` finishes itself and starts login.
        assertTrue(main.isFinishing());
        LoginActivity login = next(LoginActivity.class);
        signIn(login, "123456789", "xw123456");
        assertSignedIn(login, "10001", "舞者小白");
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        signIn(login, "123456789", "wrong");
        waitForToast("帐号或密码错误，请重新输入");
        assertFalse(login.isFinishing());
        // A failed sign-in leaves no account and starts no screen.
        assertNull(AccountMgr.getInstance().getPlatformAccountInfo());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pictureCodeWrongShowsNewPictureRefreshAndRightCodeSignsIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        signIn(login, "323456789", "xw323456");
        CodePageActivity page = next(CodePageActivity.class);
        final TextView prompt = (TextView) page.findViewById(R.id.tgt_id_login_image_prompt);
        assertEquals("请输入图片中的字符", prompt.getText().toString());
        final JSONObject user = server.find("users", "account", "323456789");
        String code = user.optString("pictureCode");

        // The typed code always differs from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        type(page, R.id.tgt_id_login_inputCode, code.equals("0000") ? "1111" : "0000");
        page.findViewById(R.id.tgt_id_login_btnCode).performClick();
        waitUntil(textIs(prompt, "验证码错误，请重新输入"));

        page.findViewById(R.id.tgt_id_login_refresh).performClick();
        waitUntil(textIs(prompt, "请输入图片中的字符"));

        // The code is read again from the user record after the refresh, rather than reusing
        // `code`.
        type(page, R.id.tgt_id_login_inputCode, user.optString("pictureCode"));
        page.findViewById(R.id.tgt_id_login_btnCode).performClick();
        assertSignedIn(login, "10003", "青鸟");
        assertTrue(page.isFinishing());
    }

    @Test
    public void deviceLockSendsSmsToChosenMobileAndVerifiesCode() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        signIn(login, "423456789", "xw423456");
        DevProtectActivity protect = next(DevProtectActivity.class);
        assertEquals("138****0004", ((TextView) protect.findViewById(R.id.mbMobile)).getText().toString());
        // The backup mobile is chosen over the masked primary shown above.
        protect.findViewById(R.id.radio_bak).performClick();
        protect.findViewById(R.id.startVerify).performClick();

        DevVerifyActivity verify = next(DevVerifyActivity.class);
        final JSONObject user = server.find("users", "account", "423456789");
        assertEquals("139****0044", user.optString("smsMobile"));
        // The resend counter starts at 4 and drops to 3 after one resend; the time limit is 60.
        assertEquals(4, verify.remainMsgCount);
        assertEquals(60, verify.timeLimit);

        type(verify, R.id.smsCode, "wrong");
        verify.findViewById(R.id.verifySMS).performClick();
        waitForToast("验证码错误，请重新输入");

        verify.findViewById(R.id.resendSMS).performClick();
        waitForToast("验证码已发送");
        assertEquals(3, verify.remainMsgCount);

        type(verify, R.id.smsCode, user.optString("smsCode"));
        verify.findViewById(R.id.verifySMS).performClick();
        assertSignedIn(login, "10004", "锁心");
        assertTrue(verify.isFinishing());
    }

    private static void signIn(Activity login, String account, String password) {
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_button).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The screen the app starts next, opened with the intent it was given. */
    private static <T extends Activity> T next(Class<T> type) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeking leaves the intent in place; `getNextStartedActivity` below then removes
                // it, so a later `next` waits for the following screen.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void assertSignedIn(LoginActivity login, String userId, String nickname) throws Exception {
        // Waits for the main screen and checks that it is `MainActivity`.
        next(MainActivity.class);
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        assertEquals(userId, account.userId);
        assertEquals(nickname, account.nickName);
        assertTrue(login.isFinishing());
    }

    private static Callable<Boolean> textIs(final TextView view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        };
    }

    private static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
