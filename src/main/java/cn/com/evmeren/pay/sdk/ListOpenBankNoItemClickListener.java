/*
 * Handles a tap on a bank in the list. The row's "bank" and "number" values are cached and copied,
 * with bankType, into the shared bundle. When the list type matches the card kind in debitCredit
 * (type 0 with 02, or type 1 with 01), the bundle goes back to the caller and the screen closes;
 * otherwise the matching quick-pay screen opens. Bank types other than 0 or 1 do nothing.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class ListOpenBankNoItemClickListener implements AdapterView.OnItemClickListener {
    final SDK_ListOpenBankNoActivity activity;

    ListOpenBankNoItemClickListener(SDK_ListOpenBankNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if ("0".equals(activity.bankType)) {
            // 取到对应的字段的信息
            Map<String, String> temp = (Map<String, String>) activity.bankAdapter
                .getItem(position);
            activity.bankNameCache = temp.get("bank");
            activity.bankCodeCache = temp.get("number");
            // For example, bankType 0 with debitCredit 02 returns the bank to the caller, while
            // bankType 0 with any other debitCredit opens SDK_CreditQuickPayActivity.
            if ("02".equals(activity.debitCredit)) {
                activity.paras.putString("BNKNO", activity.bankCodeCache);
                activity.paras.putString("BNKNM", activity.bankNameCache);
                activity.paras.putString("BNKTYP", activity.bankType);
                activity.intent.putExtras(activity.paras);
                // The result code here and the request code below are the values of leftMargin and
                // dialogWidth in SDK_MixPayMainActivity, so the caller must match on those same
                // values.
                activity.setResult(SDK_MixPayMainActivity.leftMargin,
                    activity.intent);
                activity.finish();
            } else {
                activity.paras.putString("BNKNO", activity.bankCodeCache);
                activity.paras.putString("BNKNM", activity.bankNameCache);
                activity.paras.putString("BNKTYP", activity.bankType);
                activity.invokeActivity(SDK_CreditQuickPayActivity.class, null,
                    activity.paras, SDK_MixPayMainActivity.dialogWidth);
            }
        } else if ("1".equals(activity.bankType)) {
            // 取到对应的字段的信息
            Map<String, String> temp = (Map<String, String>) activity.bankAdapter
                .getItem(position);
            activity.bankNameCache = temp.get("bank");
            activity.bankCodeCache = temp.get("number");
            // bankType 1 pairs with 01; any other debitCredit opens SDK_DebitQuickPayActivity,
            // passing an empty string where the type 0 branch passes null.
            if ("01".equals(activity.debitCredit)) {
                activity.paras.putString("BNKNO", activity.bankCodeCache);
                activity.paras.putString("BNKNM", activity.bankNameCache);
                activity.paras.putString("BNKTYP", activity.bankType);
                activity.intent.putExtras(activity.paras);
                activity.setResult(SDK_MixPayMainActivity.leftMargin,
                    activity.intent);
                activity.finish();
            } else {
                activity.paras.putString("BNKNO", activity.bankCodeCache);
                activity.paras.putString("BNKNM", activity.bankNameCache);
                activity.paras.putString("BNKTYP", activity.bankType);
                activity.invokeActivity(SDK_DebitQuickPayActivity.class, "",
                    activity.paras, SDK_MixPayMainActivity.dialogWidth);
            }
        }
    }
}
