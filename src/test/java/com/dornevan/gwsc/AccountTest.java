/*
 * Drives the account screens, the More screen and the two map screens through Robolectric,
 * starting each case from the app's launch and talking to StandInServer. The small static helpers
 * here open the Mine tab, read a screen's title, fill in and submit the login form, and seed the
 * saved login. Typing, clicking, following started activities and waiting come from AppTestBase.
 * Several cases read values the server issues, such as SMS codes, and check both the toasts shown
 * and the login state held in GWApplication.
 */
package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.base.core.ActivityScreen;
import com.base.core.AndroidEventManager;
import com.base.core.BaseActivity;
import com.base.core.EventManager;
import com.base.core.XApplication;
import com.dornevan.gwsc.activity.BaseMapActivity;
import com.dornevan.gwsc.activity.LocateActivity;
import com.dornevan.gwsc.activity.MainActivity;
import com.dornevan.gwsc.dialog.DownloadDialog;
import com.dornevan.gwsc.ui.login.LoginActivity;
import com.dornevan.gwsc.ui.login.RegisterActivity;
import com.dornevan.gwsc.ui.login.RegistrationAgreementActivity;
import com.dornevan.gwsc.ui.login.RetrieveActivity;
import com.dornevan.gwsc.ui.mine.AboutActivity;
import com.dornevan.gwsc.ui.mine.ChangePwdActivity;
import com.dornevan.gwsc.ui.mine.MineActivity;
import com.dornevan.gwsc.ui.mine.MoreActivity;
import com.dornevan.gwsc.ui.mine.MyInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import standin.StandInServer;

/** The account screens, more and the map, from the app's start, against the stand-in server. */
public class AccountTest extends AppTestBase {

    /**
     * Phone number the registration cases type as the new account; the first case expects
     * registering it to succeed and then logs in with it.
     */
    static final String NEW_USER = "13911112222";

    /** Starts the app and opens the Mine tab. */
    static MineActivity mine() {
        // StartTest.startApp launches to MainActivity; tab then switches to the Mine tab and
        // returns its activity.
        MainActivity main = StartTest.startApp();
        return tab(main, MineActivity.class);
    }

    static String title(BaseActivity activity) {
        // Reads the title from the activity's base screen, which must be an ActivityScreen; any
        // other screen type throws ClassCastException.
        return ((ActivityScreen) activity.getBaseScreen()).getTextViewTitle().getText().toString();
    }

    static void login(LoginActivity login, String user, String pwd) {
        // Only fills the form and taps the button; callers wait for the resulting toast or login
        // state themselves, since the request answers later.
        type(login, R.id.login_account, user);
        type(login, R.id.login_password, pwd);
        click(login, R.id.login_btn);
    }

    /** Saves the seeded user, so the app logs in when it starts. */
    static void saveUser() {
        // Call before StartTest.startApp, in the order loggedInMine uses, because the saved login
        // is picked up at start.
        GWSharedPreferenceDefine.setStringValue("user", StartTest.USER);
        GWSharedPreferenceDefine.setStringValue("pwd", StartTest.PASSWORD);
    }

    static MineActivity loggedInMine() {
        saveUser();
        return mine();
    }

    @Test
    public void newUserRegistersWithIssuedCodeAndLogsIn() {
        MineActivity mine = mine();
        click(mine, R.id.btLogin);
        // follow takes the activity the previous click started, so each click that opens a screen
        // is followed before that screen is used.
        LoginActivity login = follow(LoginActivity.class);
        click(login, R.id.login_register_btn);
        RegisterActivity register = follow(RegisterActivity.class);
        click(register, R.id.tvAgreement);
        // The agreement screen is only opened; the test keeps using register, which stays
        // underneath.
        follow(RegistrationAgreementActivity.class);

        // Submitting the empty form must be refused with the ask-for-account toast before any code
        // has been requested.
        click(register, R.id.regiser_btn);
        waitForToast(register.getString(R.string.regiser_message_accout));

        type(register, R.id.regiser_phone, NEW_USER);
        click(register, R.id.register_identify_get);
        waitForToast(register.getString(R.string.regiser_identify_code_success));
        // The code the server issued for this number, read the way a user would read the SMS.
        String code = StandInServer.lastSmsCode(NEW_USER);
        assertNotNull(code);
        type(register, R.id.regiser_password, "newpass12");
        type(register, R.id.regiser_password_sure, "newpass12");
        // Types a code certain to differ from the issued one: "111111" if the issued code happens
        // to be "000000", otherwise "000000", so the refusal toast is always reached.
        type(register, R.id.regiser_code, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.regiser_btn);
        waitForToast("验证码错误");
        type(register, R.id.regiser_code, code);
        click(register, R.id.regiser_btn);
        waitForToast(register.getString(R.string.regiser_success));
        // A successful registration closes the register screen, back to the login screen opened
        // earlier.
        assertTrue(register.isFinishing());

        // Reuses the login activity from before; it stayed open while register was on top.
        login(login, NEW_USER, "newpass12");
        waitForToast(login.getString(R.string.login_success));
        assertTrue(GWApplication.isLogin());
        assertEquals(NEW_USER, GWApplication.getUname());
        // Login reports RESULT_OK to its starter, and the Mine tab already shows the new name
        // without being reopened.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(NEW_USER, text(mine, R.id.tvUname));
    }

    @Test
    public void registerChecksThePasswordRulesBeforeSending() {
        click(mine(), R.id.btLogin);
        click(follow(LoginActivity.class), R.id.login_register_btn);
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.regiser_phone, NEW_USER);
        // A code is typed so that only the password checks can fail; no code was requested, so
        // each case is refused before anything is sent.
        type(register, R.id.regiser_code, "123456");
        // Each row is password, confirmation and expected toast: letters only, digits only, and a
        // confirmation with one extra character.
        String[][] cases = {
                {"abcdefgh", "abcdefgh", "密码必须包含数字"},
                {"12345678", "12345678", "密码必须包含字母"},
                {"abcd1234", "abcd12345", register.getString(R.string.regiser_message_password)},
        };
        // The same screen is reused; each case overwrites both password fields before submitting.
        for (String[] c : cases) {
            type(register, R.id.regiser_password, c[0]);
            type(register, R.id.regiser_password_sure, c[1]);
            click(register, R.id.regiser_btn);
            waitForToast(c[2]);
        }
        // With matching passwords, the only remaining fault is the agreement box unticked next.
        type(register, R.id.regiser_password_sure, "abcd1234");
        ((CheckBox) register.findViewById(R.id.regiser_protocol)).setChecked(false);
        click(register, R.id.regiser_btn);
        waitForToast(register.getString(R.string.regiser_message_protocol));
        // None of the refusals closes the screen.
        assertFalse(register.isFinishing());
    }

    @Test
    public void logoutFromMoreThenLoginAgain() {
        MineActivity mine = loggedInMine();
        assertEquals(StartTest.USER, text(mine, R.id.tvUname));
        // Token before logout, compared below to see that quitting brings a new one.
        String token = GWApplication.getToken();
        clickTitleRight(mine, "设置");
        MoreActivity more = follow(MoreActivity.class);
        // Quitting logs out and opens the login screen, and the Mine tab behind it switches back
        // to its login prompt.
        click(more, R.id.more_quit);
        LoginActivity login = follow(LoginActivity.class);
        assertFalse(GWApplication.isLogin());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.viewLogin).getVisibility());
        // The token is replaced after the logout answers, so it is polled rather than checked
        // once.
        waitFor("a new token", () -> !token.equals(GWApplication.getToken()));
        // The login form comes prefilled with the last account.
        assertEquals(StartTest.USER, text(login, R.id.login_account));
        login(login, StartTest.USER, StartTest.PASSWORD);
        waitFor("login", GWApplication::isLogin);
        // The Mine tab updates in place after the second login.
        assertEquals(StartTest.USER, text(mine, R.id.tvUname));
    }

    @Test
    public void loginAfterATokenErrorReturnsToMain() {
        MainActivity main = StartTest.startApp();
        // With the token replaced, opening the Mine tab ends in login, and MainActivity finishes.
        GWApplication.updateToken("expired");
        tab(main, MineActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        assertTrue(main.isFinishing());
        // A fresh token is fetched before the login, as after a logout.
        waitFor("a new token", () -> !"expired".equals(GWApplication.getToken()));
        login(login, StartTest.USER, StartTest.PASSWORD);
        // A new MainActivity is started after this login, since the earlier one finished.
        follow(MainActivity.class);
        assertTrue(GWApplication.isLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void tenWrongPasswordsLockTheAccount() {
        click(mine(), R.id.btLogin);
        LoginActivity login = follow(LoginActivity.class);
        // Attempts 1 to 9; each wrong password gives the ordinary failure toast, and the tenth
        // below crosses the limit.
        for (int i = 1; i < 10; i++) {
            login(login, StartTest.USER, "wrong" + i + "xyz");
            waitForToast("账号或密码填写错误");
            // Clears recorded toasts so the next wait can only match the toast of the next
            // attempt, not this one.
            ShadowToast.reset();
        }
        login(login, StartTest.USER, "wrong10xyz");
        waitForToast("您的密码错误超过10次，账号已被锁定，30分钟后将自动解锁");
        ShadowToast.reset();
        // Even the right password is refused while the lock holds, and no login takes place.
        login(login, StartTest.USER, StartTest.PASSWORD);
        waitForToast("您的密码错误超过10次，账号已被锁定，30分钟后将自动解锁");
        assertFalse(GWApplication.isLogin());
    }

    @Test
    public void changePasswordWithSmsCodeLogsInWithTheNewOne() {
        MineActivity mine = loggedInMine();
        click(mine, R.id.ll_password_management);
        ChangePwdActivity change = follow(ChangePwdActivity.class);
        type(change, R.id.ed_account, StartTest.USER);
        // Requests an SMS code for the typed account; the code is then read from the server.
        click(change, R.id.tv_getcode);
        waitForToast("短信已发送至您的手机，注意查收！");
        type(change, R.id.et_code, StandInServer.lastSmsCode(StartTest.USER));
        // Six characters, below the eight required, so the first submit is refused.
        type(change, R.id.et_setpwd, "abc123");
        type(change, R.id.ed_confirmpwd, "abc123");
        click(change, R.id.retrieve_next_btn);
        waitForToast(change.getString(R.string.password_at_least_8_digits));
        type(change, R.id.et_setpwd, "newpass34");
        type(change, R.id.ed_confirmpwd, "newpass34");
        click(change, R.id.retrieve_next_btn);
        waitForToast(change.getString(R.string.password_is_changed));
        // The screen finishes once the app has logged in again with the new password, which is
        // also the stored pwd.
        waitFor("login with the new password", change::isFinishing);
        assertEquals("newpass34", GWSharedPreferenceDefine.getStringValue("pwd", ""));

        // A change by the old password keeps both out of the requests' logged addresses.
        StringBuilder logged = new StringBuilder();
        // Collects every message logged through the application logger while the runner below
        // posts.
        Handler log = new Handler() {
            @Override public void publish(LogRecord r) { logged.append(r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        XApplication.getLogger().addHandler(log);
        // Runs ChangePwdRunner with old password newpass34 and new password newpass56; both start
        // with "newpass", so one indexOf check below covers each.
        run(GWEventCode.HTTP_GetModifyPwd, "newpass34", "newpass56");
        // Removed straight after the run, so later log messages are not collected.
        XApplication.getLogger().removeHandler(log);
        // Requires the request path, containing modifyPwd, to be logged and neither password to
        // appear; on failure the assertion message is the whole log.
        assertTrue(logged.toString(), logged.indexOf("modifyPwd") >= 0 && logged.indexOf("newpass") < 0);
    }

    @Test
    public void retrievePasswordThenLoginWithTheNewOne() {
        click(mine(), R.id.btLogin);
        LoginActivity login = follow(LoginActivity.class);
        click(login, R.id.login_retrieve_btn);
        RetrieveActivity retrieve = follow(RetrieveActivity.class);
        type(retrieve, R.id.ed_account, StartTest.USER);
        click(retrieve, R.id.tv_getcode);
        waitForToast("短信已发送至您的手机，注意查收！");
        type(retrieve, R.id.et_code, StandInServer.lastSmsCode(StartTest.USER));
        type(retrieve, R.id.et_setpwd, "reset5678");
        type(retrieve, R.id.ed_confirmpwd, "reset5678");
        click(retrieve, R.id.retrieve_next_btn);
        waitForToast(retrieve.getString(R.string.password_is_changed));
        // Resetting the password closes the retrieve screen, back to the login screen.
        assertTrue(retrieve.isFinishing());

        // The seeded password no longer works after the reset.
        login(login, StartTest.USER, StartTest.PASSWORD);
        waitForToast("账号或密码填写错误");
        login(login, StartTest.USER, "reset5678");
        waitForToast(login.getString(R.string.login_success));
        assertTrue(GWApplication.isLogin());
    }

    @Test
    public void mineShowsTheServersCounts() {
        saveUser();
        MainActivity main = StartTest.startApp();
        // What the user collected and browsed on the goods and store pages, through the app's runners.
        int[] saved = {0};
        // The count sits in a one-element array because a lambda cannot assign a captured local;
        // each successful event adds 1, a failed one 0.
        EventManager.OnEventListener counter = e -> saved[0] += e.isSuccess() ? 1 : 0;
        AndroidEventManager em = AndroidEventManager.getInstance();
        // Two goods collections, one store collection and two browsing records make five events,
        // so the wait below needs all five to succeed.
        em.pushEventEx(GWEventCode.HTTP_AddGoodsCollection, counter, "P1001", "", "S001");
        em.pushEventEx(GWEventCode.HTTP_AddGoodsCollection, counter, "P2001", "", "S002");
        em.pushEventEx(GWEventCode.HTTP_AddStoreCollection, counter, "S002");
        em.pushEventEx(GWEventCode.HTTP_AddBrowsingRecord, counter, "P1001", "C1");
        em.pushEventEx(GWEventCode.HTTP_AddBrowsingRecord, counter, "P3001", "C3");
        waitFor("saved", () -> saved[0] == 5);
        MineActivity mine = tab(main, MineActivity.class);
        // The collection count is 3 = 2 goods + 1 store; browsing shows the 2 records.
        waitFor("counts", () -> "3".equals(text(mine, R.id.mine_mycollection_num)));
        assertEquals("2", text(mine, R.id.mine_browse_num));
    }

    @Test
    public void profileShowsAndSavesTheUsersInfo() {
        MineActivity mine = loggedInMine();
        click(mine, R.id.btUser);
        MyInfoActivity info = follow(MyInfoActivity.class);
        // The profile is fetched from the server, so the account field is polled until filled.
        waitFor("user info", () -> text(info, R.id.myaccount_account).length() > 0);
        assertEquals(StartTest.USER, text(info, R.id.myaccount_mobile));
        // Values seeded for StartTest.USER on the server.
        assertEquals("500", text(info, R.id.myaccount_points));
        assertEquals("演示用户", text(info, R.id.myaccount_nickname));
        assertEquals("demo@mall.example", text(info, R.id.myaccount_email));
        assertTrue(((RadioButton) info.findViewById(R.id.myaccount_sex_male)).isChecked());
        type(info, R.id.myaccount_nickname, "小明");
        type(info, R.id.myaccount_email, "xm@mall.example");
        ((RadioButton) info.findViewById(R.id.myaccount_sex_female)).setChecked(true);
        click(info, R.id.myaccount_save);
        waitForToast(info.getString(R.string.myaccount_save_success));
        // Saving closes the profile screen.
        assertTrue(info.isFinishing());

        click(mine, R.id.btUser);
        MyInfoActivity again = follow(MyInfoActivity.class);
        // Reopening fetches again, so the changed values come back from the server.
        waitFor("saved info", () -> "小明".equals(text(again, R.id.myaccount_nickname)));
        assertEquals("xm@mall.example", text(again, R.id.myaccount_email));
        assertTrue(((RadioButton) again.findViewById(R.id.myaccount_sex_female)).isChecked());
    }

    @Test
    public void moreClearsTheCacheAndOpensAbout() throws Exception {
        MineActivity mine = loggedInMine();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // 1024 bytes at the top of the cache plus 1536 in a subfolder make 2560 bytes, shown as
        // 2560 / 1024 = 2.50KB, so nested files are counted.
        Files.write(new File(cache, "a.tmp").toPath(), new byte[1024]);
        new File(cache, "img").mkdirs();
        Files.write(new File(cache, "img/b.tmp").toPath(), new byte[1536]);
        clickTitleRight(mine, "设置");
        MoreActivity more = follow(MoreActivity.class);
        assertEquals("2.50KB", text(more, R.id.more_localcache_size));
        click(more, R.id.more_localcache);
        // Clearing asks for confirmation first; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast(more.getString(R.string.more_cacheclear));
        // An empty cache reads "0K", not "0.00KB".
        assertEquals("0K", text(more, R.id.more_localcache_size));
        click(more, R.id.more_about);
        AboutActivity about = follow(AboutActivity.class);
        assertEquals(about.getString(R.string.about_title), title(about));
    }

    @Test
    public void moreFindsTheNewVersionAndDownloadsIt() throws Exception {
        clickTitleRight(loggedInMine(), "设置");
        MoreActivity more = follow(MoreActivity.class);
        assertEquals("1.0", text(more, R.id.tvVersionNumber));
        click(more, R.id.more_chack);
        // The version check answers later, so the wait ends when the prompt dialog exists.
        waitFor("update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(more.getString(R.string.update_new), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the click, so the download dialog is showing before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gwsc-2.0.0.apk");
        // Done when the file exists and the download dialog has closed.
        waitFor("download", () -> apk.exists() && !ShadowDialog.getLatestDialog().isShowing());
        // The saved bytes match what the server serves for version 2.0.0.
        assertEquals("update package 2.0.0\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void locateShowsThePointOnTheMap() {
        // Adds a place for the geocoder to return, 0.0001 degrees from the launched point on each
        // axis.
        GeocodeSearch.addTestPlace(31.2305, 121.4738, "上海市黄浦区人民大道200号");
        // An open AboutActivity only serves as the context LocateActivity is launched from.
        LocateActivity.launch(open(AboutActivity.class), 31.2304, 121.4737, "门店");
        LocateActivity locate = follow(LocateActivity.class);
        assertEquals(locate.getString(R.string.hotel_location), title(locate));
        CameraPosition c = map(locate).getCameraPosition();
        assertEquals(31.2304, c.target.latitude, 1e-9);
        assertEquals(121.4737, c.target.longitude, 1e-9);
        // The camera is on the given point at zoom 18 straight away, before any geocoding result.
        assertEquals(18f, c.zoom, 0f);
        // the address marker, once the point is reverse-geocoded
        waitFor("marker", () -> map(locate).getMapScreenMarkers().size() == 1);
        // The marker sits on the launched point, not on the geocoded place.
        assertEquals(31.2304, map(locate).getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void baseMapCentresOnTheDevicesLocationOnce() {
        // Sets the position the location provider reports before the map screen opens.
        LocationManagerProxy.setTestLocation(39.9042, 116.4074);
        AMap map = map(open(BaseMapActivity.class));
        assertEquals(39.9042, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(116.4074, map.getCameraPosition().target.longitude, 1e-9);
        // Zoom 12 for the device's location, against 18 on the locate screen.
        assertEquals(12f, map.getCameraPosition().zoom, 0f);
        // The location request ended with its first fix: a later move leaves the map where it is.
        LocationManagerProxy.setTestLocation(30.5728, 104.0668);
        // Runs queued main-thread work, so a listener still registered would already have moved
        // the camera.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.9042, map.getCameraPosition().target.latitude, 1e-9);
    }

    static AMap map(BaseMapActivity activity) {
        // The map fragment sits under R.id.map in each map screen's layout; without it the call
        // fails with NullPointerException.
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }
}
