package com.dornevan.gwsc;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric cannot start an ActivityGroup's embedded activities (LocalActivityManager needs the
 * device's ActivityThread). This shadow starts them as the device does: created and resumed with
 * the group as their parent, their window's decor view handed to the group to show, not attached to
 * a window of its own.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    @RealObject
    private LocalActivityManager realManager;

    /**
     * Embedded activities by id. Starting an id again returns the activity already made, without
     * creating or resuming it anew.
     */
    private final Map<String, Activity> activities = new HashMap<String, Activity>();
    private Activity current;

    @Implementation
    @SuppressWarnings("unchecked")
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        Activity activity = activities.get(id);
        if (activity == null) {
            // The intent must name its component; the activity class is loaded by that name.
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            // Set before create(), so the activity already sees the group as its parent in
            // onCreate.
            Activity parent = ReflectionHelpers.getField(realManager, "mParent");
            ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
            // Robolectric's ShadowActivity answers getParent() from its own field.
            Shadows.shadowOf(controller.get()).setParent(parent);
            activity = controller.create().start().postCreate(null).resume().get();
            activities.put(id, activity);
        }
        // The last id started, whether new or reused, is what getCurrentActivity reports.
        current = activity;
        return activity.getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        return activities.get(id);
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current;
    }
}
