/*
 * Stand-in for afinal's net.tsz.afinal.FinalActivity (the library is not served by any
 * registry): the static injectors the app calls for activities, fragments and view holders.
 */
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;

/**
 * setContentView here does not inject views, unlike afinal's FinalActivity.
 */
public class FinalActivity extends Activity {

    /**
     * Injects the activity's fields from its whole window, so it must run after setContentView.
     */
    public static void initInjectedView(Activity activity) {
        initInjectedView(activity, activity.getWindow().getDecorView());
    }

    /**
     * Sets every field declared by the holder's own class and annotated with @ViewInject to the
     * view of that id found under root (null when root has no such view).
     */
    public static void initInjectedView(Object holder, View root) {
        for (Field field : holder.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject != null) {
                try {
                    field.setAccessible(true);
                    field.set(holder, root.findViewById(inject.id()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
