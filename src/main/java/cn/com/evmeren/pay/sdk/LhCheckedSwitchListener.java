/*
 * When the watched option becomes checked, unchecks the balance and credit-debit options. It then
 * empties swipeAdapter before calling queryBindCards, so card records loaded afterwards start from
 * an empty list.
 */
package cn.com.evmeren.pay.sdk;

import android.widget.CompoundButton;

class LhCheckedSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SDK_LhMixPayMianActivity activity;

    LhCheckedSwitchListener(SDK_LhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        if (checked) {
            activity.balanceCheck.setChecked(false);
            activity.creditDebitCheck.setChecked(false);
            // 先清空绑卡纪录
            activity.swipeAdapter.clear();
            // 再请求绑卡纪录
            activity.queryBindCards();
        }
    }

}
