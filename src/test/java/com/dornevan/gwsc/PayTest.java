package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;


import com.dornevan.gwsc.pay.OrderPaySuccessActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import cn.com.evmeren.pay.sdk.R.id;
import cn.com.evmeren.pay.sdk.SDK_FlhMixPayMianActivity;
import cn.com.evmeren.pay.sdk.SDK_LhMixPayMianActivity;
import cn.com.evmeren.pay.sdk.SDK_LoginActivity;
import cn.com.evmeren.pay.sdk.SDK_MixPayMainActivity;
import cn.com.evmeren.pay.sdk.dialog.SDK_AccountPayActivity;
import cn.com.evmeren.pay.sdk.dialog.SDK_PayFaileActivity;
import cn.com.evmeren.pay.sdk.dialog.SDK_PaySuccessActivity;
import cn.com.evmeren.pay.sdk.zhongzhuan;
import standin.sdk.SdkApi;

/**
 * Paying an order from the order-success screen: the pay string, the SDK's entry (zhongzhuan),
 * its cashiers, SDK login, balance pay and the result screens, and the result back to the shop.
 */
public class PayTest extends PayFlowTestBase {

    /**
     * An 11-digit number starting with 1, the form the server accepts as a mobile login id.
     */
    static final String SDK_USER = "13900139000";
    /**
     * Both passwords are 6 to 12 characters and differ from each other, as the server requires of
     * an account's login and pay passwords.
     */
    static final String LOGIN_PWD = "login123";
    static final String PAY_PWD = "pay12345";
    /**
     * Passed to every SdkApi.addAccount call in this class.
     */
    static final String MERCHANT = "888000000000001";

    /** On the account-pay screen: gets the SMS code, types it and the pay password, and pays. */
    private void payWithBalance(SDK_AccountPayActivity pay) {
        // button1 asks for the SMS code, and the toast confirms it was sent, so lastSmsCode is
        // read only after the server has issued a code to SDK_USER.
        click(pay, id.button1);
        waitForToast("校验码发送成功，请在1分钟内输入");
        type(pay, id.textView1, SdkApi.lastSmsCode(SDK_USER));
        type(pay, id.input_pay_psw, PAY_PWD);
        // commit_btn submits the code and the pay password together; callers take the resulting
        // screen with next().
        click(pay, id.commit_btn);
    }

    /**
     * Needs no account: the non-joint cashier shows the amount and the order number before any
     * login.
     */
    @Test
    public void payOpensNonJointCashierThroughZhongzhuan() {
        SDK_FlhMixPayMianActivity flh = cashier(SDK_FlhMixPayMianActivity.class);
        assertEquals("89.00元", text(flh, id.pay_money));
        // pay_eledon holds the order number, 20 digits long.
        assertTrue(text(flh, id.pay_eledon).matches("\\d{20}"));
        // The two ways to pay exclude each other.
        CheckBox balance = flh.findViewById(id.cb_yepay_credit);
        CheckBox card = flh.findViewById(id.cb_yhpay_credit);
        // Checking either box unchecks the other, in both directions.
        balance.setChecked(true);
        assertFalse(card.isChecked());
        card.setChecked(true);
        assertFalse(balance.isChecked());
    }

    @Test
    public void sdkLoginChecksPasswordAndCashierRefusesShortBalance() {
        // 5000 fen gives a 50.00 balance, which is short of the 89.00 order.
        SdkApi.addAccount(SDK_USER, LOGIN_PWD, PAY_PWD, "李四", 5000, MERCHANT, null);
        SDK_FlhMixPayMianActivity flh = cashier(SDK_FlhMixPayMianActivity.class);
        ((CheckBox) flh.findViewById(id.cb_yepay_credit)).setChecked(true);
        click(flh, id.tf_sure_pay);
        SDK_LoginActivity login = next(SDK_LoginActivity.class);
        type(login, id.user_name, SDK_USER);
        // Five characters falls below the 6 to 12 length rule, so this is refused with the length
        // toast.
        type(login, id.pay_password, "12345");
        click(login, id.login_btn);
        waitForToast("密码长度为6-12位");
        // Eight characters passes the length rule, but the server rejects it with the same message
        // it gives for an unknown user or a wrong password.
        type(login, id.pay_password, "wrong999");
        click(login, id.login_btn);
        waitForToast("用户名或密码错误");
        // Neither refused login may start the cashier.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type(login, id.pay_password, LOGIN_PWD);
        click(login, id.login_btn);
        SDK_MixPayMainActivity main = next(SDK_MixPayMainActivity.class);
        // The balance arrives after the screen opens, hence waitFor; account_money_pay puts a
        // space before 元, while current_account_money does not.
        waitFor("balance", () -> "50.00 元".equals(text(main, id.account_money_pay)));
        assertEquals("50.00元", text(main, id.current_account_money));
        CheckBox account = main.findViewById(id.cb_account);
        account.setChecked(true);
        // 50.00 is less than 89.00, so choosing balance pay is refused and the box is unchecked
        // again.
        waitForToast("账户余额不足，请先充值");
        assertFalse(account.isChecked());

        // Logged in, the next order's balance pay goes straight to the cashier with that session.
        SDK_FlhMixPayMianActivity again = cashier(SDK_FlhMixPayMianActivity.class);
        ((CheckBox) again.findViewById(id.cb_yepay_credit)).setChecked(true);
        // No login screen comes in between: after unwind(), next() expects the logged-in cashier
        // directly.
        click(again, id.tf_sure_pay);
        unwind();
        SDK_MixPayMainActivity cashier = next(SDK_MixPayMainActivity.class);
        waitFor("balance", () -> "50.00元".equals(text(cashier, id.current_account_money)));
    }

    @Test
    public void declinedBalancePayShowsServerMessageAndShopShowsNoSuccess() {
        // 10000 fen covers the 89.00 order; payments are not set to succeed here, and the test
        // expects the decline screen.
        SdkApi.addAccount(SDK_USER, LOGIN_PWD, PAY_PWD, "李四", 10000, MERCHANT, null);
        SDK_FlhMixPayMianActivity flh = cashier(SDK_FlhMixPayMianActivity.class);
        ((CheckBox) flh.findViewById(id.cb_yepay_credit)).setChecked(true);
        click(flh, id.tf_sure_pay);
        SDK_LoginActivity login = next(SDK_LoginActivity.class);
        type(login, id.user_name, SDK_USER);
        type(login, id.pay_password, LOGIN_PWD);
        click(login, id.login_btn);

        SDK_MixPayMainActivity main = next(SDK_MixPayMainActivity.class);
        assertEquals("89.00元", text(main, id.pay_money));
        waitFor("balance", () -> "100.00 元".equals(text(main, id.account_money_pay)));
        ((CheckBox) main.findViewById(id.cb_account)).setChecked(true);
        // With balance chosen, the amount drawn from it is the whole 89.00, not the 100.00
        // balance.
        assertEquals("89.00 元", text(main, id.account_money_pay));
        click(main, id.tf_sure_pay);

        SDK_AccountPayActivity pay = next(SDK_AccountPayActivity.class);
        // A pay password without an SMS code is refused first; payWithBalance then requests a
        // code, enters it, retypes the password and submits.
        type(pay, id.input_pay_psw, PAY_PWD);
        click(pay, id.commit_btn);
        waitForToast("请输入短信校验码");
        payWithBalance(pay);

        SDK_PayFaileActivity failed = next(SDK_PayFaileActivity.class);
        // error_msg shows the server's decline message.
        assertEquals("交易失败，订单未支付", text(failed, id.error_msg));
        click(failed, id.btn_finish);
        unwind();
        // After the failure screen is finished, the activity at index 1 of chain is finishing and
        // nothing new starts, so the shop shows no success screen.
        assertTrue(chain.get(1).isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void paidBalancePayFromJointCashierShowsShopSuccess() {
        // StartTest.USER takes the place of null here, and this flow has no SDK login step: the
        // joint cashier shows the 100.00 balance by itself.
        SdkApi.addAccount(SDK_USER, LOGIN_PWD, PAY_PWD, "李四", 10000, MERCHANT, StartTest.USER);
        // Makes the payment end paid instead of declined.
        SdkApi.setPaymentsSucceed(true);
        SDK_LhMixPayMianActivity lh = cashier(SDK_LhMixPayMianActivity.class);
        assertEquals("89.00元", text(lh, id.pay_money));
        String ordNo = text(lh, id.pay_eledon);
        waitFor("balance", () -> "100.00元".equals(text(lh, id.tv_account_yue)));
        ((CheckBox) lh.findViewById(id.cb_account_pay)).setChecked(true);
        click(lh, id.tf_sure_pay);

        payWithBalance(next(SDK_AccountPayActivity.class));
        SDK_PaySuccessActivity paid = next(SDK_PaySuccessActivity.class);
        // The success screen reuses error_msg for the order number and error_code for the amount.
        assertEquals(ordNo, text(paid, id.error_msg));
        assertEquals("89.00元", text(paid, id.error_code));
        click(paid, id.btn_finish);
        unwind();
        // Returning from the SDK must lead the shop to its success screen.
        follow(OrderPaySuccessActivity.class);
    }
}
