/*
 * Signs in as 10001, opens MainActivity under Robolectric and taps the small avatar. It then
 * checks that the fragment tagged slider_menu is a SliderMenuLeftPopuFragment showing the user's
 * nickname, and that tapping its right_frame area removes it again.
 */
package com.tencent.gamehelper.ui.main;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.SliderMenuLeftPopuFragment;
import com.tencent.gamehelper.xw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void smallAvatarOpensSliderMenuWithNicknameAndDimmedAreaClosesIt() {
        signIn("10001");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.main_small_avatar).performClick();
        // Idling the main looper runs the work the click queued, so the menu's fragment
        // transaction is committed before the manager is searched.
        ShadowLooper.idleMainLooper();

        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("slider_menu");
        assertTrue(menu instanceof SliderMenuLeftPopuFragment);
        TextView nickname = (TextView) menu.getView().findViewById(R.id.slide_menu_nickname);
        assertEquals("舞者小白", nickname.getText().toString());

        menu.getView().findViewById(R.id.right_frame).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("slider_menu"));
    }
}
