package com.dornevan.gwsc;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost, TabSpec and TabActivity shadows keep the tabs as a list: the
 * indicators are never laid out and no tab's activity is started. These shadows shadow nothing, so
 * the real classes run under the host, and a tab's activity starts through
 * ShadowLocalActivityManager as the device starts it.
 */
public class RealTabShadows {

    /**
     * Extending ShadowViewGroup keeps Robolectric's ViewGroup handling for the real TabHost.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Extending ShadowActivityGroup keeps the child-activity handling the tab activities start
     * through.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }
}
