/*
 * Binds views by reflection. of wraps a target, and inject walks the fields declared on the
 * target's own class, skipping inherited ones. It looks up each @ViewInject id in the target and
 * assigns the view it finds. Call inject after the layout is in place, or the lookups come back
 * empty.
 */
package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the @ViewInject fields of an Activity or a View with the views found in it.
 */
public class ViewInjector {
    private final Object target;

    private ViewInjector(Object target) {
        this.target = target;
    }

    public static ViewInjector of(Object activityOrView) {
        return new ViewInjector(activityOrView);
    }

    public void inject() {
        for (Field field : target.getClass().getDeclaredFields()) {
            ViewInject annotation = field.getAnnotation(ViewInject.class);
            if (annotation == null) {
                continue;
            }
            // id takes precedence, and value is used only when id is 0, so @ViewInject(5) binds id
            // 5.
            int id = annotation.id() != 0 ? annotation.id() : annotation.value();
            // A target that is not an Activity is cast to View. An id that is not found leaves the
            // field null rather than failing.
            View view = target instanceof Activity ? ((Activity) target).findViewById(id) : ((View) target).findViewById(id);
            try {
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
