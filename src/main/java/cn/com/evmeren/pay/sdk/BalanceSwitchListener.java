/*
 * Reacts when the account-balance checkbox in SDK_MixPayMainActivity changes, reading and writing
 * that activity's fields and views. Checking the box first tests accountStatus, then compares
 * drawBalance with orderMoney. If the balance is enough, it clears quick card payment and shows
 * the order amount; if not, it shows a toast and unchecks the account box. Unchecking the box
 * shows the balance instead.
 */
package cn.com.evmeren.pay.sdk;

import android.widget.CompoundButton;

import cn.com.evmeren.pay.sdk.utils.HiAmt;

class BalanceSwitchListener
        implements CompoundButton.OnCheckedChangeListener {
    BalanceSwitchListener(SDK_MixPayMainActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Only status "1" allows account payment. Status "2" and "3" show a toast and undo the
            // check. Any other value leaves the box checked with nothing else changed.
            if ("1".equals(this.activity.accountStatus)) {
                // Both strings must parse as numbers or parseDouble throws NumberFormatException.
                // For example, drawBalance "20" and orderMoney "15" give 20 >= 15, so the account
                // path is taken.
                double balance = Double.parseDouble(this.activity.drawBalance);
                double order = Double.parseDouble(this.activity.orderMoney);
                if (balance >= order) {
                    // Account payment and quick card payment exclude each other, so choosing the
                    // account unchecks the quick box and blanks the selected-card label.
                    this.activity.quickCheckBox.setChecked(false);
                    this.activity.selectDebitCardText.setText("");
                    HiAmt hiAmt1 = new HiAmt("100");
                    HiAmt hiAmt2 = new HiAmt(this.activity.orderMoney);
                    this.activity.accountMoneyPay.setText(hiAmt2.div(new HiAmt[]{hiAmt1}) + " 元");
                } else {
                    this.activity.alertToast("账户余额不足，请先充值");
                    this.activity.accountCheckBox.setChecked(false);
                }
            } else if ("2".equals(this.activity.accountStatus)) {
                this.activity.alertToast("不能正常使用账户支付，请联系客服人员");
                this.activity.accountCheckBox.setChecked(false);
            } else if ("3".equals(this.activity.accountStatus)) {
                this.activity.alertToast("不能正常使用账户支付，请联系客服人员");
                this.activity.accountCheckBox.setChecked(false);
            }
        } else {
            // The label returns to the balance caption, and the amount view shows drawBalance run
            // through HiAmt.div with 100, the same way the order amount is shown above.
            this.activity.accountToast.setText("账户余额");
            HiAmt hiAmt1 = new HiAmt("100");
            HiAmt hiAmt2 = new HiAmt(this.activity.drawBalance);
            this.activity.accountMoneyPay.setText(hiAmt2.div(new HiAmt[]{hiAmt1}) + " 元");
        }
    }

    final SDK_MixPayMainActivity activity;
}
