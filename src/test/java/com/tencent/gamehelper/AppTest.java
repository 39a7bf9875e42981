package com.tencent.gamehelper;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.global.ConfigStore;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.StorageManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.AppServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh server stand-in per test, pointed at by the server setting,
 * and the app's singletons cleared after each test so the next test's application starts anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static List<Field> singletonFields;
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        ConfigStore.getInstance().putString(NetTools.KEY_SERVER_URL, server.getUrl());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        StorageManager.getInstance().getDatabase().close();
        for (Field field : singletons()) {
            field.set(null, null);
        }
        // the FileProvider keeps the folders of the first test's app (each test's app has its own)
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        MainApplication.isForeground = false;
    }

    /** Stores the seed user as the signed-in platform account. */
    protected JSONObject signIn(String userId) {
        JSONObject user = server.find("users", "userId", userId);
        AccountMgr.PlatformAccountInfo info = new AccountMgr.PlatformAccountInfo();
        info.userId = userId;
        info.uin = user.optString("account");
        info.token = user.optString("token");
        info.nickName = user.optString("nickname");
        info.avatar = user.optString("avatar");
        AccountMgr.getInstance().setPlatformAccountInfo(info);
        return user;
    }

    /** Runs the main looper until the condition holds, for requests that end on other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The signed-in user's own contact, once the app has cached it. */
    protected static AppContact waitForMySelfContact() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppContactManager.getInstance().getMySelfContact() != null;
            }
        });
        return AppContactManager.getInstance().getMySelfContact();
    }

    /** A copy of a seed picture (stubs/server/data/files) in a new temporary file. */
    protected static File seedFile(String name) throws Exception {
        File file = File.createTempFile("picked", name.substring(name.lastIndexOf('.')));
        InputStream in = AppTest.class.getResourceAsStream("/files/" + name);
        FileOutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
        return file;
    }

    /** The device is at this position and the user lets the app know it. */
    protected static void setLocation(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    public static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** The shown text view under root with this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The static fields through which the app and its stand-ins keep lazily created singletons. */
    private static synchronized List<Field> singletons() throws Exception {
        if (singletonFields == null) {
            singletonFields = new ArrayList<>();
            File root = new File(AppTest.class.getResource("/com/tencent/gamehelper/BaseActivity.class").toURI()).getParentFile().getParentFile().getParentFile().getParentFile();
            collect(root, new File(root, "com/tencent"), singletonFields);
        }
        return singletonFields;
    }

    private static void collect(File root, File dir, List<Field> out) throws Exception {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String path = files[i].getPath().substring(root.getPath().length() + 1);
            if (files[i].isDirectory()) {
                collect(root, files[i], out);
            } else if (path.endsWith(".class") && !path.contains("/R$") && !path.endsWith("/R.class")) {
                Class<?> c = Class.forName(path.replace(".class", "").replace('/', '.'), false, AppTest.class.getClassLoader());
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == c) {
                        field.setAccessible(true);
                        out.add(field);
                    }
                }
            }
        }
    }
}
