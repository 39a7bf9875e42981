package com.tencent.gamehelper;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainApplicationTest extends AppTest {

    @Test
    public void appStartsThroughShellAndMainActivityOpens() {
        signIn("10001");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameHelperApplication);
        // Compares identity, not equality: the app's own wrapper must wrap exactly the Robolectric
        // application.
        assertTrue(MainApplication.getMainApplication().getApplication() == app);
        // the main-process path ran: image loader, database, and the lifecycle callbacks
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(StorageManager.getInstance().getDatabase().isOpen());

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // After setup the lifecycle callbacks have recorded the resumed activity's class name.
        assertEquals(MainActivity.class.getName(), MainApplication.gForegroundActivity);
        assertTrue(MainApplication.isForeground);
        assertTrue(shown(activity.findViewById(com.tencent.gamehelper.xw.R.id.main_small_avatar)));
    }

    @Test
    public void resumeFromBackgroundReportsUserOnline() throws Exception {
        // signIn returns the server's seed record for the user, so the wait below watches the
        // server's own copy change.
        final JSONObject user = signIn("10001");
        Robolectric.setupActivity(MainActivity.class);
        // The report ends on other threads, so the main looper is pumped until the record is
        // updated.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.optInt("online") == 1;
            }
        });
        // The stored reason shows the report came from the resume callback.
        assertTrue(user.optString("onlineReason").startsWith("onActivityResumed"));
    }

    @Test
    public void noOnlineReportWithoutAccount() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        // With nothing to wait for, a fixed pause gives any stray report time to arrive. The
        // assertion then requires that the record never gained an online key at all.
        Thread.sleep(300);
        assertFalse(server.find("users", "userId", "10001").has("online"));
    }
}
