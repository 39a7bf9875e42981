package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.SliderMenuLeftPopuFragment;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;
import com.tencent.gamehelper.xw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoleCardFragmentTest extends AppTest {

    @Test
    public void myRolesInMainActivityShowTheAccountsAndTheCurrentGamesCardsAndFollowTheGame() throws Exception {
        // signedIn is called before the activity is built, so the screen starts with an account
        // and a current game.
        Activity activity = Robolectric.buildActivity(signedIn(MainActivity.class)).setup().get();
        activity.findViewById(R.id.main_tab_role).performClick();
        assertEquals("我的角色", text(activity, R.id.tgt_fragment_title));
        // Inside the main screen the role tab has no back button.
        assertFalse(shown(activity.findViewById(R.id.back)));
        AdapterView<?> accounts = (AdapterView<?>) activity.findViewById(R.id.horizontal_listview);
        // Three rows for user 10001: a management entry at position 0, then account entries, the
        // last one being account 523456789.
        assertEquals(3, accounts.getCount());
        assertEquals("大小号管理", accounts.getItemAtPosition(0));
        assertEquals(523456789L, accounts.getItemAtPosition(2));
        View card = waitForCard(activity, "舞者小白");
        assertEquals("12800", text(card, R.id.tgt_myrole_total_xwscore));
        assertEquals("320", text(card, R.id.tgt_myrole_tv_ticket));

        // the formerly missing card view of 20001 once that game is the current one
        UserConfigManager.getInstance().putInt(AccountMgr.KEY_CURRENT_GAME_ID, 20001);
        EventDispatcher.getInstance().dispatch(EventId.ON_GAME_SELECT_CHANGED, null);
        card = waitForCard(activity, "白起小白");
        assertEquals("Lv30", text(card, R.id.tgt_myrole_tv_level));
        assertEquals("战士", text(card, R.id.tgt_myrole_tv_career));
        assertEquals("56", text(card, R.id.tgt_myrole_total_heroPoint));
        assertEquals("54%", text(card, R.id.tgt_myrole_win_rate));
        assertEquals(2, accounts.getCount());

        activity.findViewById(R.id.function).performClick();
        // Each link only records the started intent, which is read and consumed here in turn.
        Intent homepage = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalHomePageActivity.class.getName(), homepage.getComponent().getClassName());
        assertEquals(10001L, homepage.getLongExtra("personal_homepage_user_id", 0));
        activity.findViewById(R.id.setting_text).performClick();
        assertEquals(RoleManageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Clicking an account row also leads to role management.
        accounts.performItemClick(accounts.getChildAt(1), 1, 1);
        assertEquals(RoleManageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tgt_id_rolecard_small_avatar).performClick();
        // The slider menu is added by a fragment transaction, so the looper must run before the
        // tag lookup finds it.
        ShadowLooper.idleMainLooper();
        assertTrue(((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("slider_menu") instanceof SliderMenuLeftPopuFragment);
    }

    @Test
    public void myRolesInRoleCardActivityShowARoleMadeCommonInTheRoleManagementAndGoBack() throws Exception {
        Activity activity = Robolectric.buildActivity(signedIn(RoleCardActivity.class)).setup().get();
        waitForCard(activity, "舞者小白");
        activity.findViewById(R.id.setting_text).performClick();
        // The management screen is built from the intent the card screen started, so it gets the
        // same extras.
        RoleManageActivity manage = Robolectric.buildActivity(RoleManageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        manage.findViewById(R.id.common_role).performClick();
        ListView roles = (ListView) manage.commonRoleFragment.getView().findViewById(R.id.role_listview);
        // A ListView creates its row views only during layout, so the list is measured and laid
        // out by hand before getChildAt can return the second row.
        roles.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        roles.layout(0, 0, 480, 2000);
        roles.getChildAt(1).findViewById(R.id.role_check).performClick();
        // Checking that row makes its role common. The card screen then shows that role's card,
        // while the first role's card stays shown.
        View card = waitForCard(activity, "白小舞");
        assertEquals("3600", text(card, R.id.tgt_myrole_total_xwscore));
        assertTrue(shown(withText(activity.findViewById(R.id.role_card_view), "舞者小白")));

        activity.findViewById(R.id.back).performClick();
        // Back finishes the standalone card screen, unlike the tab version, which hides the
        // button.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFriendsRolesAreFetchedWithoutTheOwnersControlsAndAUserWithoutRolesOrAnUnknownOneGetsAMessage() throws Exception {
        // Only the sign-in and the wait matter here; the returned class is not used.
        signedIn(RoleCardActivity.class);
        Activity activity = friendsRoles("10002");
        assertEquals("好友角色", text(activity, R.id.tgt_fragment_title));
        assertFalse(shown(activity.findViewById(R.id.account_view)));
        assertFalse(shown(activity.findViewById(R.id.function)));
        View card = waitForCard(activity, "星光舞者");
        // the ticket shows on one's own roles only
        assertEquals("-", text(card, R.id.tgt_myrole_tv_ticket));

        friendsRoles("10003");
        // User 10003 exists but has no role cards; 99999 is not a user at all, and after that
        // error the progress bar is hidden.
        waitForToast("没有可以展示的角色卡");
        Activity unknown = friendsRoles("99999");
        waitForToast("用户不存在");
        assertFalse(shown(unknown.findViewById(R.id.progressbar)));
    }

    /**
     * Signs in user 10001 and blocks until the account manager knows a current game, so the screen
     * built next has a game whose cards it can load.
     */
    private <T extends Activity> Class<T> signedIn(Class<T> activityClass) throws Exception {
        signIn("10001");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountMgr.getInstance().getCurrentGameInfo() != null;
            }
        });
        return activityClass;
    }

    private Activity friendsRoles(String userId) throws Exception {
        // The two extras switch the card screen into showing the given user's roles instead of the
        // signed-in user's.
        Intent intent = new Intent().putExtra("SHOW_FRIENDS_ROLE_CARD", true).putExtra("SHOW_USER_ID", userId);
        return Robolectric.buildActivity(RoleCardActivity.class, intent).setup().get();
    }

    /** Waits for the card that shows the role's name, and gives it. */
    private static View waitForCard(final Activity activity, final String roleName) throws Exception {
        // Polls until a shown text view under role_card_view reads the role's name. The walk up
        // the parents then assumes that text sits inside a BaseRoleCardView.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(activity.findViewById(R.id.role_card_view), roleName) != null;
            }
        });
        View view = withText(activity.findViewById(R.id.role_card_view), roleName);
        while (!(view instanceof BaseRoleCardView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so an earlier toast with the same text would
                // not satisfy a later wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Both overloads cast the found view to TextView and return its text as a plain String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
