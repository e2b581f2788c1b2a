package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.base.core.ActivityScreen;
import com.base.core.BaseActivity;
import com.dornevan.gwsc.activity.MainActivity;
import com.dornevan.gwsc.ui.login.LoginActivity;
import com.dornevan.gwsc.ui.login.RegisterActivity;
import com.dornevan.gwsc.ui.login.RegistrationAgreementActivity;
import com.dornevan.gwsc.ui.mine.MineActivity;

import org.junit.Test;

import standin.StandInServer;

/** S13–S18, S27, S28: the account screens, from the app's start, against the stand-in server. */
public class AccountTest extends AppTestBase {

    static final String NEW_USER = "13911112222";

    /** Starts the app and opens the Mine tab. */
    static MineActivity mine() {
        MainActivity main = StartTest.startApp();
        return tab(main, MineActivity.class);
    }

    /** Clicks the button on the right of a screen's title bar. */
    static void clickTitleRight(BaseActivity activity) {
        ViewGroup title = ((ActivityScreen) activity.getBaseScreen()).getViewTitle();
        title.getChildAt(title.getChildCount() - 1).performClick();
    }

    static void login(LoginActivity login, String user, String pwd) {
        type(login, R.id.login_account, user);
        type(login, R.id.login_password, pwd);
        click(login, R.id.login_btn);
    }

    @Test
    public void newUserRegistersWithIssuedCodeAndLogsIn() {
        MineActivity mine = mine();
        click(mine, R.id.btLogin);
        LoginActivity login = follow(LoginActivity.class);
        click(login, R.id.login_register_btn);
        RegisterActivity register = follow(RegisterActivity.class);
        click(register, R.id.tvAgreement);
        follow(RegistrationAgreementActivity.class);

        click(register, R.id.regiser_btn);
        waitForToast(register.getString(R.string.regiser_message_accout));

        type(register, R.id.regiser_phone, NEW_USER);
        click(register, R.id.register_identify_get);
        waitForToast(register.getString(R.string.regiser_identify_code_success));
        String code = StandInServer.lastSmsCode(NEW_USER);
        assertNotNull(code);
        type(register, R.id.regiser_password, "newpass12");
        type(register, R.id.regiser_password_sure, "newpass12");
        type(register, R.id.regiser_code, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.regiser_btn);
        waitForToast("验证码错误");
        type(register, R.id.regiser_code, code);
        click(register, R.id.regiser_btn);
        waitForToast(register.getString(R.string.regiser_success));
        assertTrue(register.isFinishing());

        login(login, NEW_USER, "newpass12");
        waitForToast(login.getString(R.string.login_success));
        assertTrue(GWApplication.isLogin());
        assertEquals(NEW_USER, GWApplication.getUname());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(NEW_USER, text(mine, R.id.tvUname));
    }
}
