package com.tencent.gamehelper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.global.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the server stand-in, the app under Robolectric from the manifest's
 * Application, then the screen named by -Dactivity (MainActivity by default) with -Dextras
 * (name=value,name:long=value, :int, :bool), signed in as the seed user -Duser if given; it prints
 * what the screen shows, types into the fields named in -Dtype (id=text,...), then clicks each view
 * named in -Dclick (id names) and prints again; a -Dclick entry name=text types into the field of that
 * id or hint on the screen shown then. A screen that the app starts is opened in turn, one started
 * for a result with its caller as the calling activity;
 * a picture the app asks the album or the camera for is the file named by -Dpick; -Dlocation=lat,lng
 * is where the device is (the user allows the app to know it).
 */
public class AppStart extends AppTest {
    private static int toasts;
    private static ActivityController<? extends Activity> controller;
    /** The screens waiting for a result from the screens they opened: {caller, its controller, the request}. */
    private static final List<Object[]> callers = new ArrayList<>();

    @Test
    public void start() throws Exception {
        if (System.getProperty("pick", "").length() > 0) {
            // the device has a camera, and the user allows the app to use it
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "camera";
            camera.activityInfo.name = "camera.Capture";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        }
        if (System.getProperty("location", "").length() > 0) {
            String[] position = System.getProperty("location").split(",");
            setLocation(Double.parseDouble(position[0]), Double.parseDouble(position[1]));
        }
        if (System.getProperty("user", "").length() > 0) {
            signIn(System.getProperty("user"));
            settle();
        }
        Intent intent = new Intent(AppContext.getInstance().getContext(),
                Class.forName(System.getProperty("activity", "com.tencent.gamehelper.ui.main.MainActivity")));
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String[] name = extra.substring(0, eq).split(":");
            String value = extra.substring(eq + 1);
            String type = name.length > 1 ? name[1] : "";
            if (type.equals("long")) {
                intent.putExtra(name[0], Long.parseLong(value));
            } else if (type.equals("int")) {
                intent.putExtra(name[0], Integer.parseInt(value));
            } else if (type.equals("bool")) {
                intent.putExtra(name[0], Boolean.parseBoolean(value));
            } else {
                intent.putExtra(name[0], value);
            }
        }
        Activity activity = follow(open(intent, null));
        print(activity);
        for (String type : System.getProperty("type", "").split(",")) {
            type(activity, type);
        }
        settle();
        for (String click : System.getProperty("click", "").split(",")) {
            if (click.indexOf('=') > 0) {
                System.out.println("== type " + click + (type(activity, click) ? "" : " (not on screen)"));
                continue;
            }
            if (click.length() == 0) {
                continue;
            }
            View view = find(activity, click);
            System.out.println("== click " + click + (view == null ? " (not on screen)" : ""));
            if (view != null) {
                click(view);
                activity = follow(activity);
                if (activity.isFinishing() && !callers.isEmpty()) {
                    print(activity);
                    Object[] caller = callers.remove(callers.size() - 1);
                    activity = back((Activity) caller[0], (ActivityController<? extends Activity>) caller[1], (ShadowActivity.IntentForResult) caller[2], activity);
                }
                print(activity);
            }
        }
    }

    /** Types the text of name=text into the field with that id or hint. */
    private static boolean type(Activity activity, String entry) {
        int eq = entry.indexOf('=');
        View field = eq > 0 ? find(activity, entry.substring(0, eq)) : null;
        if (field instanceof EditText) {
            ((EditText) field).setText(entry.substring(eq + 1));
        }
        return field instanceof EditText;
    }

    /** Builds the screen; one started for a result (caller not null) has its caller as the calling activity. */
    private static Activity open(Intent intent, Activity caller) throws Exception {
        controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        if (caller != null) {
            shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
        }
        controller.setup();
        return controller.get();
    }

    /** Settles, then opens the screen the app started meanwhile, if any; a screen started for a result hands it back. */
    private static Activity follow(Activity activity) throws Exception {
        settle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request != null && request.intent.getComponent() == null && System.getProperty("pick", "").length() > 0) {
            pick(activity, request);
            return follow(activity);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return activity;
        }
        ActivityController<? extends Activity> caller = controller;
        boolean forResult = request != null && request.intent.getComponent() != null && request.requestCode >= 0;
        Activity screen = follow(open(next, forResult ? activity : null));
        if (request == null || request.intent.getComponent() == null) {
            return screen;
        }
        if (!screen.isFinishing()) {
            callers.add(new Object[]{activity, caller, request});
            return screen;
        }
        return back(activity, caller, request, screen);
    }

    /** Hands the finished screen's result back to the screen that opened it for a result. */
    private static Activity back(Activity activity, ActivityController<? extends Activity> caller, ShadowActivity.IntentForResult request, Activity screen) throws Exception {
        controller.destroy();
        controller = caller;
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        System.out.println("== back to " + activity.getClass().getSimpleName());
        return follow(activity);
    }

    /** Answers the album (the file's Uri) or the camera (the file copied to its output). */
    private static void pick(Activity activity, ShadowActivity.IntentForResult request) throws Exception {
        File file = new File(System.getProperty("pick"));
        Intent result = new Intent().setData(Uri.fromFile(file));
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            // the app's FileProvider maps its "crop" root to the cache's crop/ folder
            Files.copy(file.toPath(), new File(new File(activity.getCacheDir(), "crop"), output.getLastPathSegment()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            result = null;
        }
        controller.pause();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        controller.resume();
        System.out.println("== picked " + file);
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** The view with the id name, else the shown text (a dialog's choice, a list row) or input hint reading it. */
    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        for (View root : roots(activity)) {
            View view = id == 0 ? null : root.findViewById(id);
            if (view == null) {
                view = findText(root, idName);
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view.isShown() && view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || view instanceof EditText && text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(View view) {
        View row = view;
        while (!view.hasOnClickListeners() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView && row.hasOnClickListeners()) {
            row.performClick();
        } else if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** The activity's window and the dialogs over it. */
    private static View[] roots(Activity activity) {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        String[] names = global.getViewRootNames();
        List<View> roots = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            View root = global.getRootView(names[i]);
            if (root == activity.getWindow().getDecorView()) {
                roots.clear();
            }
            roots.add(root);
        }
        return roots.isEmpty() ? new View[]{activity.getWindow().getDecorView()} : roots.toArray(new View[0]);
    }

    private static void print(Activity activity) {
        System.out.println("== screen " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (View root : roots(activity)) {
            print(root, "");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = "";
        if (view.getId() > 0xffffff) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignore) {
            }
        }
        if (view instanceof TextView) {
            String kind = view instanceof EditText ? "input" : view.isClickable() ? "button" : "text";
            String state = view instanceof Checkable ? (((Checkable) view).isChecked() ? " [x]" : " [ ]") : "";
            String hint = kind.equals("input") && ((TextView) view).length() == 0 && ((TextView) view).getHint() != null
                    ? " (hint " + ((TextView) view).getHint() + ")" : "";
            System.out.println(indent + kind + id + state + hint + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println(indent + "image" + id + ": " + view.getContentDescription());
        } else if (view.isClickable() && !id.isEmpty()) {
            System.out.println(indent + "button" + id + " (" + view.getClass().getSimpleName() + ")");
        } else if (view instanceof AdapterView) {
            System.out.println(indent + "list" + id + ": " + ((AdapterView) view).getCount() + " rows");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), view instanceof AdapterView ? indent + "  row: " : indent);
            }
        }
    }
}
