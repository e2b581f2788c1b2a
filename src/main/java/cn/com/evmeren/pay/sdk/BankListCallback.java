/*
 * Fills the bank adapter of SDK_ListOpenBankNoActivity from the server's bank-list reply. The
 * progress dialog is dismissed in every case. A null result shows a network-error toast. MCA00002
 * blanks the saved temp ids and opens the login screen, and other non-success codes show repmsg as
 * a toast. On success it adds one {"bank", "number"} map per REC entry.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BankListCallback implements InvokeHTTP.InvokeCallback {
    final SDK_ListOpenBankNoActivity activity;
    /**
     * Reassigned for each list entry, so every adapter item is a distinct map and this field keeps
     * only the last one.
     */
    private Map<String, String> bankMap;

    BankListCallback(SDK_ListOpenBankNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Object result) {
        if (result != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            Map map = (Map) result;
            // A reply without repcd throws NullPointerException here.
            String repcd = map.get("repcd").toString();
            if (!repcd.equals("MCA00000")) {
                if ("MCA00002".equals(map.get("repcd"))) {
                    activity.alertToast("操作超时，请重新登录");
                    // Both stored temp values are blanked before the login screen opens.
                    SharePreStore.save(activity.context, "tempUserId", "");
                    SharePreStore.save(activity.context, "tempSessionId", "");
                    activity.invokeActivity(SDK_LoginActivity.class, null, activity.paras, SDK_MixPayMainActivity.requestCodeLogin);
                } else {
                    activity.alertToast(map.get("repmsg").toString());
                }
            } else {
                String recnum = (String) map.get("REC_NUM");
                // REC_NUM is cast to String and must not be "0", null or empty. When it passes,
                // REC must be a List or the cast fails. The "0".equals test comes first but is
                // itself null-safe.
                if (!"0".equals(recnum) && recnum != null && !"".equals(recnum)) {
                    //拿bank 列表
                    List lists = (List) map.get("REC");
                    int size = lists.size();
                    for (int i = 0; i < size; i++) {
                        Map openbank = (Map) lists.get(i);
                        String number = openbank.get("BNKNO").toString();
                        String bank = openbank.get("BNKNM").toString();
                        bankMap = new HashMap<String, String>();
                        bankMap.put("bank", bank);
                        bankMap.put("number", number);
                        activity.bankAdapter.addItem(bankMap);
                    }
                }
            }
        }
        else {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.alertToast(R.string.network_not_work);
        }
    }

}
