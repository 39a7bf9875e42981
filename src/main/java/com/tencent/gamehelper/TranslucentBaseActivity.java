/*
 * Base activity for screens that show the previous activity through their own window. onCreate
 * sets a transparent background, translucent status and navigation bars on API 19 and later, a
 * translucent window animation, and then the reflective translucency call.
 */
package com.tencent.gamehelper;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.gamehelper.xw.R;
import com.tencent.skin.SkinUtils;

import java.lang.reflect.Method;

public class TranslucentBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        if (Build.VERSION.SDK_INT >= 19){
            //全透明实现
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().setWindowAnimations(android.R.style.Animation_Translucent);
        makeActivityTranslucent();
    }
    /**
     * Finds the Activity class through SkinUtils.findClass and invokes each declared method named
     * convertToTranslucent with two null arguments; any failure is printed and ignored, so the
     * window keeps the settings from onCreate.
     */
    private void makeActivityTranslucent() {
        try {
            Class<?> activityClass = SkinUtils.findClass(this,"Activity");
            if (activityClass != null) {
                Method[] methods = activityClass.getDeclaredMethods();
                for (Method method : methods) {
                    if ("convertToTranslucent".equals(method.getName())) {
                        method.setAccessible(true);
                        method.invoke(this, null, null);
                    }
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
