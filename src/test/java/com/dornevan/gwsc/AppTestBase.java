package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.base.core.ActivityScreen;
import com.base.core.AndroidEventManager;
import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.ToastManager;
import com.base.im.db.XDB;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server: the server is started once, the
 * app's one setting (gwsc.server) points every request at it, and its state is reset per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        synchronized (AppTestBase.class) {
            if (System.getProperty("gwsc.server") == null) {
                System.setProperty("gwsc.server", StandInServer.start(0));
            }
        }
        StandInServer.reset();
        freshProcess();
        // The device: its id, and the phone-state permission the manifest asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("358240051111110");
    }

    /**
     * Robolectric gives each test a new Application but keeps the app's static state: put back
     * what a new process would start with (no user, no singletons bound to the last test's context,
     * no listeners of the last test's activities).
     */
    private static void freshProcess() throws Exception {
        GWApplication.clearUname();
        GWApplication.SetCheckVersion(false);
        for (Class<?> c : new Class<?>[] {ToastManager.class, XDB.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field listeners = AndroidEventManager.class.getDeclaredField("mMapCodeToListeners");
        listeners.setAccessible(true);
        Map<?, ?> map = (Map<?, ?>) listeners.get(AndroidEventManager.getInstance());
        synchronized (map) {
            map.clear();
        }
    }

    /** Runs the main looper (advancing its clock) until the condition holds, or fails after 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs one event through the app's runner, as a screen pushes it, and waits for its success. */
    protected static Event run(int code, Object... params) {
        final Event[] done = new Event[1];
        AndroidEventManager.getInstance().pushEventEx(code, e -> done[0] = e, params);
        waitFor("event " + code, () -> done[0] != null);
        assertTrue("event " + code, done[0].isSuccess());
        return done[0];
    }

    /** Gives the logged-in user a default address (Shanghai, Xuhui), as the address editor saves it. */
    protected static void addDefaultAddress() {
        run(GWEventCode.HTTP_GetDeliveryAddressNew, "张三", StartTest.USER, "31", "3101", "310104", "漕溪北路1号", "1", "");
    }

    /** Waits for the app to start an activity of the given class, and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> cls) {
        final Intent[] started = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Shows a main tab through MainActivity's tab host and returns the activity the host started in it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T tab(ActivityGroup main, Class<T> cls) {
        ((TabActivity) main).getTabHost().setCurrentTabByTag(cls.getName());
        shadowOf(Looper.getMainLooper()).idle();
        T child = (T) main.getLocalActivityManager().getActivity(cls.getName());
        assertNotNull("tab " + cls.getSimpleName(), child);
        return child;
    }

    /**
     * Picks a value from a SpinnerPopWindow: touches its anchor (once its list has arrived), clicks
     * the value's row, and checks the anchor then shows it.
     */
    protected static void pick(Activity activity, int anchorId, String value) {
        View anchor = activity.findViewById(anchorId);
        ListView[] list = new ListView[1];
        int[] at = new int[1];
        waitFor("entry " + value, () -> {
            anchor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup == null || !popup.isShowing()) {
                return false;
            }
            list[0] = (ListView) popup.getContentView().findViewById(R.id.list_spiner_pop);
            for (at[0] = 0; at[0] < list[0].getAdapter().getCount(); at[0]++) {
                if (value.equals(String.valueOf(list[0].getAdapter().getItem(at[0])))) {
                    return true;
                }
            }
            return false;
        });
        list[0].performItemClick(null, at[0], at[0]);
        waitFor("pick " + value, () -> value.equals(text(activity, anchorId)));
    }

    /** Checks that each shown button under the view has room for its whole text between its paddings. */
    protected static void assertButtonTextsFit(View v) {
        if (v instanceof Button && v.isShown()) {
            Button b = (Button) v;
            assertTrue(b.getText() + " cut off", b.getLayout().getHeight()
                    <= b.getHeight() - b.getCompoundPaddingTop() - b.getCompoundPaddingBottom());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            assertButtonTextsFit(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Clicks the button on the right of a screen's title bar, which shows the given word. */
    protected static void clickTitleRight(BaseActivity activity, String word) {
        ViewGroup title = ((ActivityScreen) activity.getBaseScreen()).getViewTitle();
        TextView button = (TextView) title.getChildAt(title.getChildCount() - 1);
        assertEquals(word, button.getText().toString());
        button.performClick();
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("view " + id, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("view " + id, v);
        return ((TextView) v).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void waitForToast(String expected) {
        waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
