package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.base.core.AndroidEventManager;
import com.dornevan.gwsc.activity.MainActivity;
import com.dornevan.gwsc.activity.StartActivity;
import com.dornevan.gwsc.service.TokenService;
import com.dornevan.gwsc.ui.home.HomeActivity;
import com.dornevan.gwsc.ui.login.LoginActivity;
import com.dornevan.gwsc.ui.kinds.KindsActivity;
import com.dornevan.gwsc.ui.mine.MineActivity;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import standin.StandInServer;

/** The start and the home tab, from the launcher activity. */
public class StartTest extends AppTestBase {

    /**
     * Stored as the saved user and password in the auto-login tests; PayTest also passes USER when
     * it seeds an SDK account.
     */
    static final String USER = "13800138000";
    static final String PASSWORD = "test1234";

    /** Starts the app from StartActivity and returns the main screen it leads to. */
    static MainActivity startApp() {
        // follow() takes the activity that StartActivity starts, so the start screen must lead to
        // MainActivity whatever the login outcome.
        open(StartActivity.class);
        return follow(MainActivity.class);
    }

    @Test
    public void startWithoutSavedUserShowsTabsAndHomePage() {
        MainActivity main = startApp();
        // Without a saved user no login happens, but a token is fetched anyway.
        assertFalse(GWApplication.isLogin());
        assertNotNull(GWApplication.getToken());
        // The home tab's screen is shown inside from the start; a tapped tab shows its own, and so
        // does the app's MainActivityLaunched.
        TabHost host = main.getTabHost();
        HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity(HomeActivity.class.getName());
        // Before any tap, the current tab view is the home activity's window.
        assertSame(home.getWindow().getDecorView(), host.getCurrentView());
        Class<?>[] tabs = {HomeActivity.class, KindsActivity.class, ShoppingActivity.class, MineActivity.class};
        String[] words = {"首页", "分类", "购物车", "我的"};
        View bar = (View) host.getTabWidget().getParent();
        // Walks from the last tab to the first: since home starts out shown, every tap then
        // changes the current tab, and the loop ends back on home.
        for (int i = tabs.length - 1; i >= 0; i--) {
            // Each indicator shows its icon with its word under it, and a tap on the word shows its tab.
            ImageView indicator = (ImageView) host.getTabWidget().getChildTabViewAt(i);
            ArrayList<View> found = new ArrayList<>();
            bar.findViewsWithText(found, words[i], View.FIND_VIEWS_WITH_TEXT);
            // Exactly one view in the tab bar must carry each word.
            assertEquals(words[i], 1, found.size());
            TextView word = (TextView) found.get(0);
            int[] at = new int[2];
            int[] tabAt = new int[2];
            word.getLocationInWindow(at);
            indicator.getLocationInWindow(tabAt);
            // Bottom of the icon centred in the indicator: with a height of 100 and an icon height
            // of 40, it lies 70 below the indicator's top. The word must start below that point
            // and lie inside the indicator.
            int iconBottom = tabAt[1] + (indicator.getHeight() + indicator.getDrawable().getIntrinsicHeight()) / 2;
            assertTrue(words[i], word.isShown() && at[1] >= iconBottom
                    && at[1] + word.getHeight() <= tabAt[1] + indicator.getHeight()
                    && at[0] >= tabAt[0] && at[0] + word.getWidth() <= tabAt[0] + indicator.getWidth());
            // Taps the word's centre through the window's decor view, so the touch reaches the tab
            // beneath it by ordinary dispatch.
            float x = at[0] + word.getWidth() / 2f;
            float y = at[1] + word.getHeight() / 2f;
            View window = main.getWindow().getDecorView();
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
            // Runs the posted tab change before checking; waitFor then also requires the view to
            // be laid out, with a height above zero.
            shadowOf(Looper.getMainLooper()).idle();
            View shown = main.getLocalActivityManager().getActivity(tabs[i].getName()).getWindow().getDecorView();
            waitFor("tab " + i, () -> shown == host.getCurrentView() && shown.getHeight() > 0);
        }
        // The argument 2 selects tabs[2], the shopping cart.
        AndroidEventManager.getInstance().runEvent(GWEventCode.MainActivityLaunched, 2);
        assertSame(tab(main, ShoppingActivity.class).getWindow().getDecorView(), host.getCurrentView());
        // The home notice text is filled in asynchronously from the server.
        waitFor("home notice", () -> text(home, R.id.home_notice_text).length() > 0);
        // the start statistic and, on the first run only, the first-use one
        waitFor("statistics", () -> StandInServer.statCount("start") == 1 && StandInServer.statCount("firstUse") == 1);
        // A second start counts another start but not another first use.
        startApp();
        waitFor("second start", () -> StandInServer.statCount("start") == 2);
        assertEquals(1, StandInServer.statCount("firstUse"));
    }

    @Test
    public void savedUserLogsInAutomatically() {
        // Credentials saved under the "user" and "pwd" keys make the start log in on its own.
        GWSharedPreferenceDefine.setStringValue("user", USER);
        GWSharedPreferenceDefine.setStringValue("pwd", PASSWORD);
        startApp();
        assertTrue(GWApplication.isLogin());
    }

    @Test
    public void wrongSavedPasswordStillEndsOnMain() {
        GWSharedPreferenceDefine.setStringValue("user", USER);
        // The wrong saved password is rejected, yet the start still reaches MainActivity.
        GWSharedPreferenceDefine.setStringValue("pwd", "wrong999");
        startApp();
        assertFalse(GWApplication.isLogin());
    }

    @Test
    public void tokenServiceRefreshesTheToken() {
        startApp();
        // The start launches TokenService; the test then builds and creates the service itself
        // from that intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TokenService.class.getName(), started.getComponent().getClassName());
        String first = GWApplication.getToken();
        Robolectric.buildService(TokenService.class, started).create();
        // Refresh period in seconds, read from "tokentime" with 300 as the fallback; idling the
        // main looper that long reaches the next refresh.
        int lifetime = GWSharedPreferenceDefine.getIntValue("tokentime", 300);
        // A refresh that fails is followed by the next one.
        String server = System.getProperty("gwsc.server");
        // An unknown path on the server makes the refresh fail, and the listener records that
        // failure from the HTTP_RefreshToken event.
        System.setProperty("gwsc.server", server + "/none");
        boolean[] failed = {false};
        AndroidEventManager.getInstance().addEventListener(GWEventCode.HTTP_RefreshToken, e -> failed[0] = !e.isSuccess());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(lifetime));
        waitFor("failed refresh", () -> failed[0]);
        // With the server restored, one more period must bring a new token.
        System.setProperty("gwsc.server", server);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(lifetime));
        waitFor("refreshed token", () -> !first.equals(GWApplication.getToken()));
        assertNotEquals(first, GWApplication.getToken());
    }
}
