/*
 * Tests the location picker. It lists places near a device position set with `setLocation`,
 * replaces them with keyword matches typed into `input`, and on confirm hands back the chosen
 * place's name, coordinates and city as result extras. Rows arrive asynchronously, so
 * `waitForRows` waits until both the adapter and the laid-out list hold the wanted number. `pick`
 * taps a row and then the confirm button. Further cases cover a failed later fix, a refused
 * location permission, and a retry after loading fails.
 */
package com.tencent.gamehelper.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.xw.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleLocationActivityTest extends AppTest {

    @Test
    public void aPlaceNearTheDeviceIsPickedAndConfirmed() throws Exception {
        // The position is set before the screen opens, so its first fetch returns three nearby
        // places.
        setLocation(22.53, 113.94);
        Activity activity = openWithRows(3);
        assertEquals("科技园地铁站", ((TextView) list(activity).getChildAt(0).findViewById(R.id.name)).getText().toString());

        // Confirming with no row selected shows a toast and leaves the screen open.
        activity.findViewById(R.id.funcation).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请选择有效地理位置".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(activity.isFinishing());

        Intent result = pick(activity, 1);
        assertEquals("深圳湾体育中心", result.getStringExtra("location"));
        // Doubles are compared within 1e-6.
        assertEquals(22.517, result.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(113.943, result.getDoubleExtra("longitude", 0), 1e-6);
        assertEquals("深圳市", result.getStringExtra("city"));
    }

    @Test
    public void aPlaceFoundByAKeywordIsPickedAndConfirmed() throws Exception {
        setLocation(22.53, 113.94);
        Activity activity = openWithRows(3);
        ((EditText) activity.findViewById(R.id.input)).setText("故宫");
        // The keyword replaces the three nearby rows with one match whose city differs from the
        // device's own.
        waitForRows(activity, 1);

        Intent result = pick(activity, 0);
        assertEquals("故宫博物院", result.getStringExtra("location"));
        assertEquals(39.9163, result.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals("北京市", result.getStringExtra("city"));
    }

    @Test
    public void aKeywordTypedRightAfterClearingTheInputShowsItsPlaces() throws Exception {
        setLocation(22.53, 113.94);
        Activity activity = openWithRows(3);
        EditText input = (EditText) activity.findViewById(R.id.input);
        // Typing, clearing and retyping in quick succession must still end with the keyword's
        // results shown, not a nearby list reloaded by the clear.
        input.setText("故");
        input.setText("");
        input.setText("故宫");
        waitForRows(activity, 1);
        assertTrue(shown(list(activity)));
    }

    @Test
    public void aNearbyPlaceKeepsTheCityOfItsFixWhenALaterFixFails() throws Exception {
        setLocation(22.53, 113.94);
        final Activity activity = openWithRows(3);
        // Row 1 is selected while the server is up; after the server stops, clearing the input
        // triggers a reload that fails and shows the retry tip, yet confirm still returns the city
        // of the earlier fix.
        list(activity).performItemClick(list(activity).getChildAt(1), 1, 0);
        server.stop();
        EditText input = (EditText) activity.findViewById(R.id.input);
        input.setText("故");
        input.setText("");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(activity.findViewById(R.id.tips_layout), "加载失败，点击重试") != null;
            }
        });
        activity.findViewById(R.id.funcation).performClick();
        assertEquals("深圳市", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void aRefusedPermissionShowsTheTipAndNoKnownPositionOffersARetry() throws Exception {
        Activity refused = Robolectric.setupActivity(CircleLocationActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        // The denial is delivered by hand through `onRequestPermissionsResult` with the request's
        // own code and permissions.
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有位置权限，请在系统设置中允许", ShadowToast.getTextOfLatestToast());

        shadowOf(refused.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission granted but no position set yet, loading fails and shows the retry
        // tip; after a position is set, tapping the tip loads three rows.
        final Activity activity = Robolectric.setupActivity(CircleLocationActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(activity.findViewById(R.id.tips_layout), "加载失败，点击重试") != null;
            }
        });
        setLocation(22.53, 113.94);
        activity.findViewById(R.id.tips_layout).performClick();
        waitForRows(activity, 3);
        assertTrue(shown(list(activity)));
    }

    private Activity openWithRows(int rows) throws Exception {
        Activity activity = Robolectric.setupActivity(CircleLocationActivity.class);
        waitForRows(activity, rows);
        return activity;
    }

    private static void waitForRows(final Activity activity, final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // `getCount` is the adapter size and `getChildCount` the laid-out rows; both must
                // match because callers fetch rows through `getChildAt`.
                return list(activity).getCount() == rows && list(activity).getChildCount() == rows;
            }
        });
    }

    /** Taps the row and the confirm button: the place the screen hands back. */
    private static Intent pick(Activity activity, int row) throws Exception {
        // The row's own view is passed, with item id 0.
        list(activity).performItemClick(list(activity).getChildAt(row), row, 0);
        activity.findViewById(R.id.funcation).performClick();
        // The result is read only after confirm has finished the screen with `RESULT_OK`.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }
}
