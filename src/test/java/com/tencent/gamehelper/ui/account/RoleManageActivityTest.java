/*
 * Robolectric tests that drive RoleManageActivity as user 10001 through its four tabs (main and
 * minor accounts, common roles, chat roles, vest roles), plus the game switcher and binding an
 * account through LoginActivity. Each test opens the screen with open(), which signs in only once
 * and waits for the current game. The test then acts on list rows found by row(), which idles the
 * main looper and lays the list out at a fixed size so that its child views exist. Results are
 * checked three ways: in the roles the app keeps in RoleManager (waitForStored), in the server
 * state read through server.find, and in the latest toast. Requests finish asynchronously, so the
 * checks poll with waitUntil rather than asserting at once.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.xw.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoleManageActivityTest extends AppTest {

    @Test
    public void switchGameShowsTheGamesAndEveryTabReloadsForTheChosenOne() throws Exception {
        RoleManageActivity activity = open();
        assertEquals("QQ炫舞", text(activity, R.id.game_name));
        activity.findViewById(R.id.select_game_layout).performClick();
        // Robolectric only records the started intent, so the test builds SwitchGameActivity
        // itself from that intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SwitchGameActivity switcher = Robolectric.buildActivity(SwitchGameActivity.class, request.intent).setup().get();
        ListView games = (ListView) switcher.findViewById(R.id.game_tools_addgame_lv_list);
        // The account's test data has three games, and each one gets its own row in the switcher
        // list.
        assertEquals(3, games.getAdapter().getCount());
        row(games, R.id.game_item_name, "王者荣耀").performClick();
        assertTrue(switcher.isFinishing());
        // Hands the switcher's result code and intent back to the screen as Android would, which
        // triggers the reload the next lines check.
        shadowOf(activity).receiveResult(request.intent, shadowOf(switcher).getResultCode(), shadowOf(switcher).getResultIntent());

        assertEquals("王者荣耀", text(activity, R.id.game_name));
        assertNotNull(row(list(activity.mainMinorFragment, R.id.rightlist), R.id.role_name, "白起小白"));
        assertNotNull(row(list(activity.commonRoleFragment, R.id.role_listview), R.id.role_name, "白起小白"));
        assertNotNull(row(list(activity.chatRoleFragment, R.id.role_listview), R.id.role_name, "白起小白"));
        // The chat tab must drop the role of the previous game, not only add the new game's role.
        assertNull(row(list(activity.chatRoleFragment, R.id.role_listview), R.id.role_name, "舞者小白"));
    }

    @Test
    public void accountsShowTheirRolesAndSigningInAnAccountBindsItUpToTheMaximum() throws Exception {
        final RoleManageActivity activity = open();
        final ListView accounts = list(activity.mainMinorFragment, R.id.leftlist);
        ListView roles = list(activity.mainMinorFragment, R.id.rightlist);
        // The main account is selected first, so the right list starts with its role; a minor
        // account row reads as a label, a newline and the number.
        assertNotNull(row(roles, R.id.role_name, "白小舞"));
        // tap() goes through performItemClick, so the list's item listener runs; a plain
        // performClick on the row would bypass it.
        tap(accounts, row(accounts, R.id.account_text, "小号\n523456789"));
        assertNotNull(row(roles, R.id.role_name, "夜莺之歌"));
        assertNull(row(roles, R.id.role_name, "白小舞"));

        // Binds a third account through the sign-in screen.
        bind(activity, "623456789", "xw623456");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(accounts, R.id.account_text, "小号\n623456789") != null;
            }
        });
        // The new minor account sits at index 1 on the server, after the preset one, and is tied
        // to game 10020.
        assertEquals(10020, server.find("users", "userId", "10001").getJSONArray("minorAccounts").getJSONObject(1).getInt("gameId"));
        // three accounts is the configured maximum
        assertFalse(shown(row(accounts, R.id.text, "添加帐号")));
    }

    @Test
    public void bindingAnAccountWithoutRolesInTheGameShowsTheServersError() throws Exception {
        RoleManageActivity activity = open();
        bind(activity, "223456789", "xw223456");
        waitForToast("该帐号在此游戏中没有角色");
        // The refused bind leaves the server with just the one preset minor account.
        assertEquals(1, server.find("users", "userId", "10001").getJSONArray("minorAccounts").length());
    }

    @Test
    public void aSignedInAccountNameThatIsNoNumberAndNotOnTheDeviceShowsTheServersError() throws Exception {
        RoleManageActivity activity = open();
        // Calls the fragment's onActivityResult directly with request code 100, skipping
        // LoginActivity, so only the handling of a non-numeric account name is exercised.
        activity.mainMinorFragment.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("account_name", "xiaobai@qq.com"));
        waitForToast("帐号不存在");
        assertEquals(1, server.find("users", "userId", "10001").getJSONArray("minorAccounts").length());
    }

    @Test
    public void aGameTheAppDoesNotKnowStillOpensAndNoGameAtAllClosesTheScreen() throws Exception {
        // With nobody signed in there is no game, and the screen finishes at once; this has to run
        // before open() signs in.
        assertTrue(Robolectric.setupActivity(RoleManageActivity.class).isFinishing());
        open();
        // Game 99999 is unknown, yet the screen stays open and the static selectedGames falls back
        // to game 10020.
        RoleManageActivity activity = Robolectric.buildActivity(RoleManageActivity.class, new Intent().putExtra("current_gameId", 99999)).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(10020, ((GameItem) RoleManageActivity.selectedGames.get(0)).f_gameId);
    }

    @Test
    public void longPressOnAMinorAccountsRoleUnbindsTheAccount() throws Exception {
        RoleManageActivity activity = open();
        final ListView accounts = list(activity.mainMinorFragment, R.id.leftlist);
        ListView roles = list(activity.mainMinorFragment, R.id.rightlist);
        // On the main account's role the long-press listener returns false, so no menu is shown.
        assertFalse(roles.getOnItemLongClickListener().onItemLongClick(roles, roles.getChildAt(0), 0, 0));
        tap(accounts, row(accounts, R.id.account_text, "小号\n523456789"));
        // After the minor account is selected, the same long press is consumed and popupWindow is
        // shown.
        assertTrue(roles.getOnItemLongClickListener().onItemLongClick(roles, roles.getChildAt(0), 0, 0));
        activity.mainMinorFragment.popupWindow.getContentView().findViewById(R.id.role_menu_unbind).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(accounts, R.id.account_text, "523456789") == null;
            }
        });
        // The server keeps no minor accounts afterwards, and the right list shows the main
        // account's role again.
        assertEquals(0, server.find("users", "userId", "10001").getJSONArray("minorAccounts").length());
        assertNotNull(row(roles, R.id.role_name, "舞者小白"));
    }

    @Test
    public void addRoleFooterShowsARoleCreatedInTheGame() throws Exception {
        RoleManageActivity activity = open();
        final ListView roles = list(activity.mainMinorFragment, R.id.rightlist);
        // The role is added straight into the server state for uin 123456789 in game 10020, so
        // only a fresh request can bring it into the list.
        server.getState().getJSONArray("roles").put(new JSONObject().put("roleId", 900105).put("gameId", 10020)
                .put("uin", "123456789").put("roleName", "新舞者").put("level", "1"));
        // Id 0 matches the row view's own text, because the footer row is itself the text view.
        row(roles, 0, "添加角色").performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(roles, R.id.role_name, "新舞者") != null;
            }
        });
    }

    @Test
    public void commonRoleIsAddedWithProgressAndTheServerKeepsIt() throws Exception {
        RoleManageActivity activity = open();
        activity.findViewById(R.id.common_role).performClick();
        final ListView roles = list(activity.commonRoleFragment, R.id.role_listview);
        check(roles, "白小舞").performClick();
        // The progress dialog is already showing when the click returns.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("添加常用角色...", shadowOf(progress).getMessage().toString());
        // waitForStored reads Role.f_display by reflection until the stored role reaches 1.
        waitForStored(900102, "f_display", 1);
        assertEquals(1, server.find("roles", "roleId", "900102").optInt("display"));
        assertTrue(check(roles, "白小舞").isChecked());
        // The dialog is dismissed once the request is done; the same instance is reused below with
        // the removal message.
        assertFalse(progress.isShowing());

        check(roles, "舞者小白").performClick();
        assertEquals("删除常用角色...", shadowOf(progress).getMessage().toString());
        waitForStored(900101, "f_display", 0);
        assertEquals(0, server.find("roles", "roleId", "900101").optInt("display"));
        assertFalse(check(roles, "舞者小白").isChecked());
    }

    @Test
    public void commonRoleOfARoleTheServerNoLongerHasShowsTheErrorAndStaysUnchecked() throws Exception {
        RoleManageActivity activity = open();
        activity.findViewById(R.id.common_role).performClick();
        ListView roles = list(activity.commonRoleFragment, R.id.role_listview);
        // Role 900102 is moved to another uin on the server, so the server refuses to mark it.
        server.find("roles", "roleId", "900102").put("uin", "999999999");
        check(roles, "白小舞").performClick();
        waitForToast("角色不存在");
        assertFalse(check(roles, "白小舞").isChecked());
    }

    @Test
    public void chatRolesCanBeChosenUpToTheConfiguredNumber() throws Exception {
        RoleManageActivity activity = open();
        activity.findViewById(R.id.chat_role).performClick();
        final ListView roles = list(activity.chatRoleFragment, R.id.role_listview);
        // The tip shows the configured limit of 2 chat roles.
        assertEquals("最多可以选择2个角色作为聊天角色", ((TextView) activity.chatRoleFragment.getView().findViewById(R.id.info_tip)).getText().toString());
        check(roles, "白小舞").performClick();
        waitForStored(900102, "f_roleChat", 1);
        assertEquals(1, server.find("roles", "roleId", "900102").optInt("roleChat"));
        assertTrue(check(roles, "白小舞").isChecked());

        check(roles, "夜莺之歌").performClick();
        // The toast is checked right after the click, with no wait, so the limit is enforced in
        // the app before any request; role 900501 keeps roleChat 0 on the server.
        assertEquals("最多只能选择2个聊天角色", ShadowToast.getTextOfLatestToast());
        assertFalse(check(roles, "夜莺之歌").isChecked());
        assertEquals(0, server.find("roles", "roleId", "900501").optInt("roleChat"));
    }

    @Test
    public void vestTipOnFirstVisitThenNonMainRolesToggleAsVest() throws Exception {
        RoleManageActivity activity = open();
        // The first visit to the vest tab opens a tip dialog.
        activity.findViewById(R.id.sockpuppet_role).performClick();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.add_sock_puppet_btn).performClick();
        assertFalse(tip.isShowing());
        final ListView roles = list(activity.vestRoleFragment, R.id.role_listview);
        // The main account's role is left out of the vest list, and 夜莺之歌 starts as a vest in the
        // test data.
        assertNull(row(roles, R.id.role_name, "舞者小白"));
        assertTrue(check(roles, "夜莺之歌").isChecked());

        check(roles, "白小舞").performClick();
        assertEquals("设置马甲角色...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        waitForStored(900102, "f_vest", 1);
        assertEquals(1, server.find("roles", "roleId", "900102").optInt("vest"));
        assertTrue(check(roles, "白小舞").isChecked());

        // With the server stopped, the next change fails and its box keeps its previous checked
        // state.
        server.stop();
        check(roles, "夜莺之歌").performClick();
        waitForToast("网络连接失败，请检查网络");
        assertTrue(check(roles, "夜莺之歌").isChecked());
    }

    @Test
    public void skippingTheVestTipReturnsToTheFirstTabAndTheTipShowsOnce() throws Exception {
        RoleManageActivity activity = open();
        activity.findViewById(R.id.sockpuppet_role).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.not_add_sock_puppet_btn).performClick();
        // Skipping the tip moves the pager back to tab 0 and checks its button.
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(activity.mainMinorButton.isChecked());

        activity = open();
        activity.findViewById(R.id.sockpuppet_role).performClick();
        // After reopening, the latest dialog is still the first one, so no second tip was shown;
        // the vest list loads directly.
        assertEquals(tip, ShadowDialog.getLatestDialog());
        assertNotNull(row(list(activity.vestRoleFragment, R.id.role_listview), R.id.role_name, "白小舞"));
    }

    @Test
    public void userCenterOpensWithItsLayout() {
        // Only checks that the screen inflates its layout with the view pager.
        UserCenterActivity activity = Robolectric.setupActivity(UserCenterActivity.class);
        assertNotNull(activity.findViewById(R.id.tgt_usercenter_viewpager));
    }

    /** Signed in as 10001, once the account's games and roles have arrived. */
    private RoleManageActivity open() throws Exception {
        // Signs in only when no platform account exists yet, so a second open() in the same test
        // reuses the session.
        if (AccountMgr.getInstance().getPlatformAccountInfo() == null) {
            signIn("10001");
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Waits for the current game, since without one the screen finishes at once,
                    // as the no-game test shows.
                    return AccountMgr.getInstance().getCurrentGameInfo() != null;
                }
            });
        }
        return Robolectric.setupActivity(RoleManageActivity.class);
    }

    /** The add-account footer, then the sign-in screen in its add-account mode. */
    private void bind(RoleManageActivity activity, String account, String password) throws Exception {
        // The add-account footer row is matched by its R.id.text view.
        row(list(activity.mainMinorFragment, R.id.leftlist), R.id.text, "添加帐号").performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, request.intent);
        final LoginActivity login = controller.get();
        // The calling activity is set before setup(), so LoginActivity already knows it was
        // started for a result while it is created.
        shadowOf(login).setCallingActivity(new ComponentName(activity, RoleManageActivity.class));
        controller.setup();
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // LoginActivity finishes once its sign-in request completes.
                return login.isFinishing();
            }
        });
        Intent result = shadowOf(login).getResultIntent();
        // The result must carry the typed account under account_name, the extra the screen reads.
        assertEquals(account, result.getStringExtra("account_name"));
        shadowOf(activity).receiveResult(request.intent, shadowOf(login).getResultCode(), result);
    }

    private static ListView list(android.support.v4.app.Fragment page, int id) {
        return (ListView) page.getView().findViewById(id);
    }

    private static String text(RoleManageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list's row whose text view (id; 0: the row itself) starts with the text, as laid out now. */
    private static View row(ListView list, int id, String text) {
        // Idles the main looper first, so posted adapter updates land before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // A ListView creates child views only on layout, and measuring at exactly 480 by 2000 px
        // limits rows to what fits in 2000 px. A row further down is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // For rows without that id findViewById gives null, and null fails the instanceof
            // check, so such rows are skipped.
            View view = id == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
                return list.getChildAt(i);
            }
        }
        // Null means no laid-out row matched, which tests use to assert a row is absent.
        return null;
    }

    private static CheckBox check(ListView list, String roleName) {
        // Throws NullPointerException when no row has that role name.
        return (CheckBox) row(list, R.id.role_name, roleName).findViewById(R.id.role_check);
    }

    private static void tap(ListView list, View row) {
        // The position comes from getPositionForView, and the item id is passed as 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** Waits until the role as the app keeps it has the flag's value. */
    private static void waitForStored(final long roleId, final String flag, final int value) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Only the roles of game 10020 are searched; the check stays false until the role
                // is stored.
                for (Role role : RoleManager.getInstance().getRolesByGameId(10020)) {
                    if (role.f_roleId == roleId) {
                        // getField needs flag to name a public field of Role, such as f_display,
                        // f_roleChat or f_vest, and reads it as an int.
                        return Role.class.getField(flag).getInt(role) == value;
                    }
                }
                return false;
            }
        });
    }

    private static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast counts, so a matching toast followed by another one never
                // satisfies the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
