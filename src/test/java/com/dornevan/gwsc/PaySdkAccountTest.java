/*
 * Drives the payment SDK's account and card screens end to end under Robolectric, with SdkApi
 * seeding accounts and cards and supplying the SMS code it last sent to a number. Each test opens
 * its first screen directly through first, with the order extras, or reaches it from a cashier. It
 * then moves from screen to screen by typing into fields, clicking and taking the screen that next
 * returns. Wrong input is checked through toasts before the right input is entered, so most flows
 * pass through a refusal and then a success. Both pay tests are expected to end on the failure
 * screen with the server's message.
 */
package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;



import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;


import cn.com.evmeren.pay.sdk.R.id;
import cn.com.evmeren.pay.sdk.SDK_BankCreditPayActivity;
import cn.com.evmeren.pay.sdk.SDK_BankDebitPayActivity;
import cn.com.evmeren.pay.sdk.SDK_CreditDebitChooseActivity;
import cn.com.evmeren.pay.sdk.SDK_CreditBankLogoActivity;
import cn.com.evmeren.pay.sdk.SDK_CreditQuickPayActivity;
import cn.com.evmeren.pay.sdk.SDK_DebitBankLogoActivity;
import cn.com.evmeren.pay.sdk.SDK_DebitQuickPayActivity;
import cn.com.evmeren.pay.sdk.SDK_ExistBindAccountActivity;
import cn.com.evmeren.pay.sdk.SDK_FindInPhCodeActivity;
import cn.com.evmeren.pay.sdk.SDK_FindPayPwdInputActivity;
import cn.com.evmeren.pay.sdk.SDK_FlhMixPayMianActivity;
import cn.com.evmeren.pay.sdk.SDK_LhMixPayMianActivity;
import cn.com.evmeren.pay.sdk.SDK_ListOpenBankNoActivity;
import cn.com.evmeren.pay.sdk.SDK_LoginActivity;
import cn.com.evmeren.pay.sdk.SDK_LoginMemberActivity;
import cn.com.evmeren.pay.sdk.SDK_MixPayMainActivity;
import cn.com.evmeren.pay.sdk.SDK_RegisterBindAccountActivity;
import cn.com.evmeren.pay.sdk.SDK_RegisterInputAuthenActivity;
import cn.com.evmeren.pay.sdk.SDK_RegisterInputCodeActivity;
import cn.com.evmeren.pay.sdk.SDK_RegisterInputPhoneActivity;
import cn.com.evmeren.pay.sdk.SDK_RegisterSetLoginPwdActivity;
import cn.com.evmeren.pay.sdk.SDK_RegisterSetPayPwdActivity;
import cn.com.evmeren.pay.sdk.SDK_UpdatePwdActivity;
import cn.com.evmeren.pay.sdk.SDK_UpdatePwdInputTelCodeActivity;
import cn.com.evmeren.pay.sdk.SDK_UpdatePwdInputTelNumActivity;
import cn.com.evmeren.pay.sdk.SDK_UpdateResultActivity;
import cn.com.evmeren.pay.sdk.dialog.SDK_AccountPayActivity;
import cn.com.evmeren.pay.sdk.dialog.SDK_DeleteCardActivity;
import cn.com.evmeren.pay.sdk.dialog.SDK_DeleteCardDialog;
import cn.com.evmeren.pay.sdk.dialog.SDK_PayFaileActivity;
import cn.com.evmeren.pay.sdk.dialog.SDK_PaySuccessActivity;
import cn.com.evmeren.pay.sdk.dialog.SDK_QuickPayActivity;
import standin.sdk.SdkApi;

/**
 * The payment SDK's accounts and cards: register, bind a shop member, find and reset passwords,
 * quick pay with a bound card, card pay without binding, add a quick-pay card and delete one.
 */
public class PaySdkAccountTest extends PayFlowTestBase {

    /**
     * The phone number that logs in to the SDK; its last four digits, 5678, are what the SMS code
     * screens show.
     */
    static final String SDK_USER = "13712345678";
    static final String LOGIN_PWD = "login123";
    static final String PAY_PWD = "pay12345";
    /**
     * Passed both as the ACCESSMERCHANTNO extra and to SdkApi.addAccount, so seeded accounts and
     * opened screens share one merchant.
     */
    static final String MERCHANT = "888000000000001";
    /**
     * Typed as the holder's ID number in the card forms and in pay-password recovery; the add-card
     * test expects the credit form to show it again after the first card.
     */
    static final String ID_NO = "11010519491231002X";
    /**
     * The bound card's number; rows show it by its last four digits, as "尾号4567".
     */
    static final String CARD = "6222020200001234567";

    /** Opens an SDK screen with the extras the entry keeps for an order of 89.00 yuan, plus more. */
    private <T extends Activity> T first(Class<T> cls, String... extras) {
        // Every screen gets the same order, so the amount checks stay the same: 8900.00 here is
        // shown as "89.00元", as the assertions below expect.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        i.putExtra("SHOPLOGINACCOUNT", StartTest.USER);
        i.putExtra("ACCESSMERCHANTNO", MERCHANT);
        i.putExtra("ORDNO", "20260101000000000001");
        i.putExtra("ORDERMONEY", "8900.00");
        // An empty session by default; the delete test passes SESSIONID again in extras, and
        // because putExtra replaces a key's value, the later pair wins.
        i.putExtra("SESSIONID", "");
        // Extras come as key, value pairs; an odd count makes extras[k + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return add(open(cls, i));
    }

    /** A six-digit code that is not the one sent. */
    private static String wrong(String code) {
        // Returns "000000" unless that is the sent code, then "111111", so the result always
        // differs: "482913" gives "000000" and "000000" gives "111111". A null code throws
        // NullPointerException.
        return code.equals("000000") ? "111111" : "000000";
    }

    /** On the SDK login screen: logs in and follows to the cashier after login. */
    private SDK_MixPayMainActivity login(SDK_LoginActivity login, String password) {
        type(login, id.user_name, SDK_USER);
        type(login, id.pay_password, password);
        click(login, id.login_btn);
        // Only the success path goes through here; the login-password test types and clicks by
        // hand for its refused attempt.
        return next(SDK_MixPayMainActivity.class);
    }

    @Test
    public void registerFromSdkLoginChecksTheSmsCodeAndTheNewAccountLogsIn() {
        SDK_LoginActivity login = first(SDK_LoginActivity.class);
        // Registration starts from the login screen, and that same screen is used again at the end
        // to log in with the new account.
        click(login, id.register_btn);
        SDK_RegisterInputPhoneActivity phone = next(SDK_RegisterInputPhoneActivity.class);
        type(phone, id.register_tel, SDK_USER);
        click(phone, id.send_code);
        waitForToast("校验码已发送，请在1分钟内输入");
        // A code that differs from the one SdkApi sent must be refused before the real code is
        // accepted.
        type(phone, id.register_code, wrong(SdkApi.lastSmsCode(SDK_USER)));
        click(phone, id.goto_next);
        waitForToast("短信验证码错误");
        type(phone, id.register_code, SdkApi.lastSmsCode(SDK_USER));
        click(phone, id.goto_next);

        SDK_RegisterSetLoginPwdActivity loginPwd = next(SDK_RegisterSetLoginPwdActivity.class);
        type(loginPwd, id.register_login_password, LOGIN_PWD);
        type(loginPwd, id.register_login_password2, LOGIN_PWD);
        click(loginPwd, id.sure);
        SDK_RegisterSetPayPwdActivity payPwd = next(SDK_RegisterSetPayPwdActivity.class);
        type(payPwd, id.register_pay_password, PAY_PWD);
        type(payPwd, id.register_pay_password2, PAY_PWD);
        click(payPwd, id.finish);
        SDK_UpdateResultActivity done = next(SDK_UpdateResultActivity.class);
        assertEquals("注册成功", text(done, id.textView1));

        // Leaving the result screen should finish the registration screens: the phone screen is
        // expected to be finishing once unwind has run.
        click(done, id.button1);
        unwind();
        assertTrue(phone.isFinishing());
        // Logs in with the login password just set and lands on a cashier for the 89.00 order.
        SDK_MixPayMainActivity cashier = login(login, LOGIN_PWD);
        assertEquals("89.00元", text(cashier, id.pay_money));
    }

    @Test
    public void shopMemberBindsANewAccountFromTheCashier() {
        SDK_FlhMixPayMianActivity flh = cashier(SDK_FlhMixPayMianActivity.class);
        ((CheckBox) flh.findViewById(id.cb_yepay_credit)).setChecked(true);
        click(flh, id.tf_sure_pay);
        SDK_LoginActivity login = next(SDK_LoginActivity.class);
        click(login, id.btn_login_vip_user);
        SDK_LoginMemberActivity member = next(SDK_LoginMemberActivity.class);
        // sure is clicked with the default choice, which leads to the form for a new account.
        click(member, id.sure);
        SDK_RegisterBindAccountActivity bind = next(SDK_RegisterBindAccountActivity.class);
        type(bind, id.edt_mobile, SDK_USER);
        type(bind, id.edt_true_name, "李四");
        type(bind, id.edt_login_pwd, LOGIN_PWD);
        type(bind, id.edt_login_pwd_repeat, LOGIN_PWD);
        type(bind, id.edt_pay_pwd, PAY_PWD);
        type(bind, id.edt_pay_pwd_repeat, PAY_PWD);
        click(bind, id.btn_recoverMessage);
        waitForToast("校验码已发送，请在1分钟内输入");
        type(bind, id.edt_shortMessage, SdkApi.lastSmsCode(SDK_USER));
        // The first submit has the code but not the agreement box, so it must be refused with the
        // agreement toast.
        click(bind, id.btn_submit);
        waitForToast("您未同意绑定协议，不能进行下一步操作");
        ((CheckBox) bind.findViewById(id.cb_agree)).setChecked(true);
        click(bind, id.btn_submit);
        waitForToast("绑定成功");

        unwind();
        SDK_MixPayMainActivity cashier = next(SDK_MixPayMainActivity.class);
        assertEquals("89.00元", text(cashier, id.pay_money));
        // A freshly bound account has no money, so the balance must settle at 0.00元; it is polled
        // rather than read once.
        waitFor("balance", () -> "0.00元".equals(text(cashier, id.current_account_money)));
    }

    @Test
    public void shopMemberBindsAnExistingAccountWithItsLoginPassword() {
        // Seeds an account with a balance of 5000 and no shop user; the result below carries
        // "5000" back unchanged.
        SdkApi.addAccount(SDK_USER, LOGIN_PWD, PAY_PWD, "李四", 5000, MERCHANT, null);
        SDK_LoginMemberActivity member = first(SDK_LoginMemberActivity.class);
        ((CheckBox) member.findViewById(id.cb_existing_account)).setChecked(true);
        // Ticking the existing-account box must leave the new-account box unticked, so only one
        // choice is checked.
        assertFalse(((CheckBox) member.findViewById(id.cb_new_account)).isChecked());
        click(member, id.sure);
        SDK_ExistBindAccountActivity bind = next(SDK_ExistBindAccountActivity.class);
        type(bind, id.edt_mobile, SDK_USER);
        click(bind, id.btn_recoverMessage);
        waitForToast("校验码已发送，请在1分钟内输入");
        type(bind, id.edt_shortMessage, SdkApi.lastSmsCode(SDK_USER));
        // The field with id edt_pay_pwd takes the login password here: a wrong value gives the
        // login-password toast, and LOGIN_PWD binds.
        type(bind, id.edt_pay_pwd, "wrong999");
        click(bind, id.btn_submit);
        waitForToast("登录密码错误");
        type(bind, id.edt_pay_pwd, LOGIN_PWD);
        click(bind, id.btn_submit);
        waitForToast("绑定成功");
        // On success the bind screen sets resultCodeRefresh with the account's balance in DRW_BAL.
        assertEquals(SDK_MixPayMainActivity.resultCodeRefresh, shadowOf(bind).getResultCode());
        assertEquals("5000", shadowOf(bind).getResultIntent().getStringExtra("DRW_BAL"));

        unwind();
        // The member screen passes the same result code on once the bind screen has closed.
        assertEquals(SDK_MixPayMainActivity.resultCodeRefresh, shadowOf(member).getResultCode());
    }

    @Test
    public void forgottenLoginPasswordIsResetByPhoneCode() {
        SdkApi.addAccount(SDK_USER, LOGIN_PWD, PAY_PWD, "李四", 0, MERCHANT, null);
        SDK_LoginActivity login = first(SDK_LoginActivity.class);
        click(login, id.btn_find_password);
        SDK_FindInPhCodeActivity find = next(SDK_FindInPhCodeActivity.class);
        type(find, id.register_tel, SDK_USER);
        click(find, id.send);
        waitForToast("校验码已发送，请在1分钟内输入");
        type(find, id.register_code, SdkApi.lastSmsCode(SDK_USER));
        click(find, id.next);
        SDK_UpdatePwdActivity update = next(SDK_UpdatePwdActivity.class);
        // The new-password screen shows this hint on its first field; the pay-password test checks
        // the hint of the second.
        assertEquals("请输入新密码", ((TextView) update.findViewById(id.forget_login_password)).getHint().toString());
        type(update, id.forget_login_password, "new12345");
        // Two different entries must be refused before matching ones are accepted.
        type(update, id.forget_login_password2, "new54321");
        click(update, id.sure);
        waitForToast("两次密码输入不一致");
        type(update, id.forget_login_password, "new12345");
        type(update, id.forget_login_password2, "new12345");
        click(update, id.sure);
        SDK_UpdateResultActivity done = next(SDK_UpdateResultActivity.class);
        assertEquals("密码重置成功", text(done, id.textView1));

        click(done, id.button1);
        unwind();
        // After the reset the old login password must fail, and only the new one reaches the
        // cashier.
        type(login, id.user_name, SDK_USER);
        type(login, id.pay_password, LOGIN_PWD);
        click(login, id.login_btn);
        waitForToast("用户名或密码错误");
        login(login, "new12345");
    }

    @Test
    public void forgottenPayPasswordGoesThroughTheUpdatePasswordScreens() {
        // From the joint cashier's pay dialog: the bound account's own number is the one accepted.
        SdkApi.addAccount(SDK_USER, LOGIN_PWD, PAY_PWD, "李四", 10000, MERCHANT, StartTest.USER);
        // With the account bound to StartTest.USER, the joint cashier shows its balance: 10000
        // appears as 100.00元.
        SDK_LhMixPayMianActivity lh = cashier(SDK_LhMixPayMianActivity.class);
        waitFor("balance", () -> "100.00元".equals(text(lh, id.tv_account_yue)));
        ((CheckBox) lh.findViewById(id.cb_account_pay)).setChecked(true);
        click(lh, id.tf_sure_pay);
        click(next(SDK_AccountPayActivity.class), id.forget);
        SDK_FindPayPwdInputActivity find = next(SDK_FindPayPwdInputActivity.class);
        // Recovery asks for the ID number first and then for a phone number.
        type(find, id.edt_solutions, ID_NO);
        click(find, id.next);
        SDK_UpdatePwdInputTelNumActivity tel = next(SDK_UpdatePwdInputTelNumActivity.class);
        // The shop user's number is refused because it is not the number the account logs in with.
        type(tel, id.register_tel, StartTest.USER);
        click(tel, id.get_telCode);
        waitForToast("手机号与登录账号不一致");
        type(tel, id.register_tel, SDK_USER);
        click(tel, id.get_telCode);
        waitForToast("校验码已发送，请在1分钟内输入");
        SDK_UpdatePwdInputTelCodeActivity code = next(SDK_UpdatePwdInputTelCodeActivity.class);
        // The code screen names the phone by its last four digits: 13712345678 ends in 5678.
        assertEquals("请输入手机尾号5678收到的短信校验码：", text(code, id.textView2));
        // On this screen the code goes into a field with id register_tel.
        type(code, id.register_tel, SdkApi.lastSmsCode(SDK_USER));
        click(code, id.commit);
        SDK_UpdatePwdActivity update = next(SDK_UpdatePwdActivity.class);
        assertEquals("请确认新密码", ((TextView) update.findViewById(id.forget_login_password2)).getHint().toString());
        type(update, id.forget_login_password, "new12345");
        type(update, id.forget_login_password2, "new12345");
        click(update, id.sure);
        SDK_UpdateResultActivity done = next(SDK_UpdateResultActivity.class);
        assertEquals("密码重置成功", text(done, id.textView1));
        // It was the pay password: the login password still logs in.
        login(first(SDK_LoginActivity.class), LOGIN_PWD);
    }

    /** The text of a list's row as its adapter draws it. */
    private static String row(ListView list, int position, int textId) {
        // getView with a null convertView builds a fresh row, so the text comes from the adapter's
        // data and not from a row already on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void quickPayWithABoundCardShowsTheServersDecline() {
        SdkApi.addAccount(SDK_USER, LOGIN_PWD, PAY_PWD, "李四", 0, MERCHANT, StartTest.USER);
        // Binds CARD with bank code 102; the row below expects 中国工商银行 for it, the bank that the
        // bank grids give code 102 at position 0.
        SdkApi.addCard(SDK_USER, "102", "130001", CARD);
        SDK_LhMixPayMianActivity lh = cashier(SDK_LhMixPayMianActivity.class);
        click(lh, id.ly_credit_click);
        ListView cards = lh.findViewById(id.listView_credit);
        // The list is polled until its one bound card is there.
        waitFor("bound cards", () -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        assertEquals("中国工商银行  尾号4567", row(cards, 0, id.textCardLast));
        // Clicking the row selects the card: the cashier shows its tail and ticks the quick-pay
        // box.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        assertEquals("  尾号（4567）", text(lh, id.tv_shortcuts_wnum));
        assertTrue(((CheckBox) lh.findViewById(id.cb_shortcuts_pay)).isChecked());
        click(lh, id.tf_sure_pay);

        SDK_QuickPayActivity pay = next(SDK_QuickPayActivity.class);
        type(pay, id.input_pay_psw, PAY_PWD);
        click(pay, id.commit_btn);
        // Submitting with only the pay password is refused until an SMS code has been requested.
        waitForToast("您还没有获取短信，请点击发送短信按钮");
        click(pay, id.button1);
        waitForToast("校验码已发送，请在1分钟内输入");
        // On this screen the SMS code is typed into a field with id textView1.
        type(pay, id.textView1, SdkApi.lastSmsCode(SDK_USER));
        click(pay, id.commit_btn);
        // With the right password and code, the payment still ends on the failure screen carrying
        // the server's message.
        SDK_PayFaileActivity fail = next(SDK_PayFaileActivity.class);
        assertEquals("交易失败，订单未支付", text(fail, id.error_msg));
    }

    /** Waits for the chooser's bank grid to list count banks and picks the first. */
    private static void pickFirstBank(SDK_CreditDebitChooseActivity choose, int count, String name) {
        // Both the grid and its adapter are null-checked while polling, and the count tells the
        // tabs apart: 8 banks on one, 7 on the other.
        waitFor("banks", () -> {
            GridView g = choose.findViewById(id.gv_bank_name);
            return g != null && g.getAdapter() != null && g.getAdapter().getCount() == count;
        });
        GridView grid = choose.findViewById(id.gv_bank_name);
        assertEquals(name, ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(id.text_bank_name)).getText().toString());
        // performItemClick is given no view, so the click handler has to work from the position
        // alone.
        grid.performItemClick(null, 0, 0);
    }

    /** Fills the holder, ID number, card and bank phone, gets the SMS code and types it. */
    private static void fillCard(Activity form, String card) {
        type(form, id.edt_name, "李四");
        type(form, id.edt_IdCard, ID_NO);
        type(form, id.edt_bankNum, card);
        type(form, id.edt_telNum, SDK_USER);
        // The code is sent to the bank phone and read back from SdkApi by SDK_USER, so the typed
        // phone and SDK_USER must be the same number.
        click(form, id.btn_sendCode);
        waitForToast("校验码已发送，请在1分钟内输入");
        type(form, id.edt_Code, SdkApi.lastSmsCode(SDK_USER));
    }

    @Test
    public void cardPayWithoutBindingOnBothTabsShowsTheServersDecline() {
        // Ticking this box and confirming opens the bank chooser instead of the SDK login.
        SDK_FlhMixPayMianActivity flh = cashier(SDK_FlhMixPayMianActivity.class);
        ((CheckBox) flh.findViewById(id.cb_yhpay_credit)).setChecked(true);
        click(flh, id.tf_sure_pay);
        SDK_CreditDebitChooseActivity choose = next(SDK_CreditDebitChooseActivity.class);
        // The second tab lists the banks that take credit cards and asks for expiry and CVN2.
        click(choose, id.btn_debit);
        assertEquals("信用卡", text(choose, id.btn_debit));
        assertTrue(choose.findViewById(id.btn_debit).isSelected() && !choose.findViewById(id.btn_credit).isSelected());
        // This tab lists 7 banks where the other lists 8, and 中国工商银行 comes first in both.
        pickFirstBank(choose, 7, "中国工商银行");
        SDK_BankDebitPayActivity creditForm = next(SDK_BankDebitPayActivity.class);
        // The credit form also wants an expiry, typed as four digits, and a three-digit CVN2.
        type(creditForm, id.edt_SureTime, "1230");
        type(creditForm, id.edt_cvn2No, "123");
        fillCard(creditForm, "4367420012345678");
        // fillCard left the real code in the field; reading it back and passing it to wrong puts a
        // different code in its place.
        type(creditForm, id.edt_Code, wrong(text(creditForm, id.edt_Code)));
        ((CheckBox) creditForm.findViewById(id.cb_new_account)).setChecked(true);
        click(creditForm, id.btn_sure);
        waitForToast("短信验证码错误");
        // Back returns to the chooser, which is still open for the second tab.
        click(creditForm, id.back);

        click(choose, id.btn_credit);
        pickFirstBank(choose, 8, "中国工商银行");
        SDK_BankCreditPayActivity form = next(SDK_BankCreditPayActivity.class);
        // The chosen bank's name is carried into the form.
        assertEquals("中国工商银行", text(form, id.edt_bankNM));
        fillCard(form, CARD);
        click(form, id.btn_sure);
        // Without the agreement box this form refuses to go on, even with a right code.
        waitForToast("未同意绑定快捷银行卡协议，不能进行绑定操作");
        ((CheckBox) form.findViewById(id.cb_new_account)).setChecked(true);
        click(form, id.btn_sure);
        // With the box ticked, the card pay reaches the server and ends on the failure screen.
        assertEquals("交易失败，订单未支付", text(next(SDK_PayFaileActivity.class), id.error_msg));
    }

    /** On the cashier after login: opens the bound-card list and waits for the server's count cards. */
    private static ListView openCards(SDK_MixPayMainActivity cashier, int count) {
        click(cashier, id.ly_debit_click);
        ListView cards = cashier.findViewById(id.listView_debit);
        // The wait ends only once the progress dialog is gone; with count 0 the adapter is not
        // checked at all, so an empty list passes whether or not an adapter was set.
        waitFor(count + " cards", () -> !cashier.progressDialog.isShowing()
                && (count == 0 || cards.getAdapter() != null && cards.getAdapter().getCount() == count));
        return cards;
    }

    @Test
    public void debitAndCreditCardsAreAddedForQuickPay() {
        // The holder name is empty, so the first card added must supply it; the credit form later
        // shows the holder that the debit card gave.
        SdkApi.addAccount(SDK_USER, LOGIN_PWD, PAY_PWD, "", 0, MERCHANT, null);
        SDK_MixPayMainActivity cashier = login(first(SDK_LoginActivity.class), LOGIN_PWD);
        // The account starts with no bound cards, so openCards only waits for loading to end.
        openCards(cashier, 0);
        click(cashier, id.btn_add_bank);
        SDK_CreditDebitChooseActivity choose = next(SDK_CreditDebitChooseActivity.class);
        // The first tab, shown selected, leads to the debit-card form.
        assertEquals("储蓄卡", text(choose, id.btn_credit));
        assertTrue(choose.findViewById(id.btn_credit).isSelected());
        pickFirstBank(choose, 8, "中国工商银行");
        SDK_DebitQuickPayActivity debit = next(SDK_DebitQuickPayActivity.class);
        assertEquals("中国工商银行", text(debit, id.edt_bankNM));
        fillCard(debit, CARD);
        click(debit, id.btn_sure);
        waitForToast("银行卡添加成功");
        // After the card is added, unwinding should finish the chooser.
        unwind();
        assertTrue(choose.isFinishing());

        click(cashier, id.btn_add_bank);
        choose = next(SDK_CreditDebitChooseActivity.class);
        click(choose, id.btn_debit);
        assertEquals("信用卡", text(choose, id.btn_debit));
        assertTrue(choose.findViewById(id.btn_debit).isSelected() && !choose.findViewById(id.btn_credit).isSelected());
        pickFirstBank(choose, 7, "中国工商银行");
        SDK_CreditQuickPayActivity credit = next(SDK_CreditQuickPayActivity.class);
        // The first card gave the account its holder: the sign check fills it in and locks it.
        waitFor("holder", () -> "李四".equals(text(credit, id.edt_name)));
        assertEquals(ID_NO, text(credit, id.edt_IdCard));
        // The ID number is shown but not focusable, so it cannot be edited on the second card.
        assertFalse(credit.findViewById(id.edt_IdCard).isFocusable());
        type(credit, id.edt_validity, "1230");
        type(credit, id.edt_bankNum, "4367420012345678");
        type(credit, id.edt_telNum, SDK_USER);
        click(credit, id.btn_sendCode);
        waitForToast("校验码已发送，请在1分钟内输入");
        type(credit, id.edt_Code, SdkApi.lastSmsCode(SDK_USER));
        // A two-digit CVN2 is refused with the three-digit toast before 123 is accepted.
        type(credit, id.edt_CVN2, "12");
        click(credit, id.btn_sure);
        waitForToast("卡安全码为卡背面3位数字");
        type(credit, id.edt_CVN2, "123");
        click(credit, id.btn_sure);
        waitForToast("银行卡添加成功");

        // Both cards are listed now: the debit card ending 4567 first, then the credit card ending
        // 5678, each under the bank picked at position 0.
        ListView cards = openCards(cashier, 2);
        assertEquals("中国工商银行  尾号4567", row(cards, 0, id.textCardLast));
        assertEquals("中国工商银行  尾号5678", row(cards, 1, id.textCardLast));
    }

    @Test
    public void boundCardsAreDeletedFromTheCashier() {
        SdkApi.addAccount(SDK_USER, LOGIN_PWD, PAY_PWD, "李四", 0, MERCHANT, null);
        SdkApi.addCard(SDK_USER, "102", "130001", CARD);
        // addCard returns the second card's id, which the delete screen below gets as BIND_CRD_ID.
        String second = SdkApi.addCard(SDK_USER, "308", "130002", "4367420012345678");
        SDK_MixPayMainActivity cashier = login(first(SDK_LoginActivity.class), LOGIN_PWD);
        ListView cards = openCards(cashier, 2);
        // Selecting a card shows the order's 89.00元 as the quick-pay amount.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        assertEquals("89.00元", text(cashier, id.tv_quick_money));
        // The delete control sits inside the row, so a fresh row from getView is clicked to reach
        // it.
        cards.getAdapter().getView(0, null, cards).findViewById(id.item_right).performClick();
        SDK_DeleteCardDialog dialog = next(SDK_DeleteCardDialog.class);
        click(dialog, id.confirm);
        // The dialog finishes once the deletion is done, so the test waits for that before
        // checking the list.
        waitFor("deleted", dialog::isFinishing);
        unwind();
        // Only the card added with 308 is left, and it shows as 招商银行 ending 5678.
        assertEquals(1, cards.getAdapter().getCount());
        assertEquals("招商银行  尾号5678", row(cards, 0, id.textCardLast));

        // The delete screen with a pay password (8 to 12 characters) removes the other card.
        SDK_DeleteCardActivity delete = first(SDK_DeleteCardActivity.class, "SESSIONID",
                cashier.getIntent().getStringExtra("SESSIONID"), "BIND_CRD_ID", second);
        type(delete, id.input_pay_psw, PAY_PWD);
        click(delete, id.commit_btn);
        // Success on this screen opens the pay success screen.
        next(SDK_PaySuccessActivity.class);
        click(cashier, id.ly_debit_click);
        // The list is loaded again and must now be empty.
        assertEquals(0, openCards(cashier, 0).getAdapter().getCount());
    }

    /** Picks a bank of a bank grid and returns the intent the screen then started. */
    private static Intent pick(Activity screen, int gridId, int count, int position) {
        GridView grid = screen.findViewById(gridId);
        // Unlike pickFirstBank, there is no null check here: the grid and its adapter must exist
        // when pick is called.
        waitFor("banks", () -> grid.getAdapter().getCount() == count);
        grid.performItemClick(null, position, 0);
        // getNextStartedActivity gives null when the click set a result instead of starting a
        // screen, as the credit logo case does.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void bankLogoAndOpenBankListsHandTheBankToTheCardForms() {
        // With BNKTYP 1 and DebitCredit 03, a click starts the debit quick-pay form.
        SDK_DebitBankLogoActivity logos = first(SDK_DebitBankLogoActivity.class, "BNKTYP", "1", "DebitCredit", "03");
        GridView grid = logos.findViewById(id.gv_bank_debit);
        assertEquals("中国工商银行", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(id.text_bank_name)).getText().toString());
        // Each bank's logo has a colour of its own.
        Set<Integer> colours = new HashSet<Integer>();
        // Each row is built fresh and its logo's current drawable is read as a GradientDrawable,
        // whose default colour goes into the set.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ImageView logo = grid.getAdapter().getView(i, null, grid).findViewById(id.iBankLogo);
            colours.add(((GradientDrawable) logo.getDrawable().getCurrent()).getColor().getDefaultColor());
        }
        // A set keeps one of each colour, so a size of 8 for 8 banks means no two banks share a
        // colour.
        assertEquals(8, colours.size());
        Intent form = pick(logos, id.gv_bank_debit, 8, 0);
        assertEquals(SDK_DebitQuickPayActivity.class.getName(), form.getComponent().getClassName());
        // The first bank is passed on to the form with the code 102.
        assertEquals("102", form.getStringExtra("BNKNO"));

        // With BNKTYP 0 and DebitCredit 02, the click does not start a form: the screen sets a
        // result instead.
        SDK_CreditBankLogoActivity credit = first(SDK_CreditBankLogoActivity.class, "BNKTYP", "0", "DebitCredit", "02");
        pick(credit, id.gv_bank_debit, 8, 5);
        // The result code is SDK_MixPayMainActivity.leftMargin, and the sixth bank, at position 5,
        // comes back as 308.
        assertEquals(SDK_MixPayMainActivity.leftMargin, shadowOf(credit).getResultCode());
        assertEquals("308", shadowOf(credit).getResultIntent().getStringExtra("BNKNO"));

        // The open-bank list uses its own grid id and, with these extras, starts the credit
        // quick-pay form.
        SDK_ListOpenBankNoActivity open = first(SDK_ListOpenBankNoActivity.class, "BUS_TYP", "01", "BNKTYP", "0",
                "DebitCredit", "03");
        form = pick(open, id.gv_bank_name, 8, 7);
        assertEquals(SDK_CreditQuickPayActivity.class.getName(), form.getComponent().getClassName());
        // The eighth bank, at position 7, is passed on by name.
        assertEquals("中国民生银行", form.getStringExtra("BNKNM"));
    }

    @Test
    public void registerCodeAndAuthenticationScreensCheckTheirInput() {
        // The phone number reaches the code screen as USRID, and the hint shows its last four
        // digits.
        SDK_RegisterInputCodeActivity code = first(SDK_RegisterInputCodeActivity.class, "USRID", SDK_USER);
        assertEquals("请输入手机尾号5678收到的短信校验码：", text(code, id.textView2));
        click(code, id.send);
        waitForToast("校验码已发送，请在1分钟内输入");
        type(code, id.register_tel, SdkApi.lastSmsCode(SDK_USER));
        click(code, id.commit);
        // After the code is accepted, the same USRID is handed on to the login-password screen.
        assertEquals(SDK_USER, next(SDK_RegisterSetLoginPwdActivity.class).getIntent().getStringExtra("USRID"));

        SDK_RegisterInputAuthenActivity authen = first(SDK_RegisterInputAuthenActivity.class, "USRID", SDK_USER);
        type(authen, id.editText1, "李四");
        // This ID number differs from ID_NO only in its last character, and it is refused when
        // given with an eight-digit validity date.
        type(authen, id.editText2, "110105194912310021");
        type(authen, id.editText3, "20301231");
        click(authen, id.button1);
        waitForToast("身份证号有误，请重新输入");
        // The ID number is left unchanged, yet a seven-digit date gives the validity toast, so the
        // date is checked before the ID number.
        type(authen, id.editText3, "2030123");
        click(authen, id.button1);
        waitForToast("身份证有效期不正确，请重新输入");
    }
}
