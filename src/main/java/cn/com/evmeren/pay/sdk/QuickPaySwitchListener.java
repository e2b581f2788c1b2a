/*
 * Checked-change handler for the quick-pay option. Checking it shows orderMoney through fen2str
 * with 元 appended and unchecks the account box. Unchecking it resets accountToast to the balance
 * label.
 */
package cn.com.evmeren.pay.sdk;

import android.widget.CompoundButton;

import cn.com.evmeren.pay.sdk.utils.StringUtils;

class QuickPaySwitchListener implements CompoundButton.OnCheckedChangeListener {
     final SDK_MixPayMainActivity activity;

     QuickPaySwitchListener(SDK_MixPayMainActivity activity){
         this.activity = activity;
     }
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.quickMoney.setText(StringUtils.fen2str(activity.orderMoney) + "元");
            activity.accountCheckBox.setChecked(false);
        }else{
            activity.accountToast.setText("账户余额");
        }
    }
}
