/*
 * Loads the user's bound cards into SDK_MixPayMainActivity after a list request. For a success
 * reply it builds one map per REC entry and adds only cards whose ISQUICK is "1" to
 * cardListAdapter. It then sends message 0 to refreshHandler so the list is redrawn. MCA00002
 * clears the saved login flag and opens the login screen, other codes show repmsg as a toast, and
 * a null result shows a network-error toast. The progress dialog is hidden in each case.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CardListCallback implements InvokeHTTP.InvokeCallback {
    final SDK_MixPayMainActivity activity;

    CardListCallback(SDK_MixPayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Object result) {

        // Declared outside the loop but reassigned for each entry, so each adapter item is a
        // separate map.
        Map<String, String> cardMap;
        if (result != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.hide();
            }
            Map map = (Map) result;
            String repcd = map.get("repcd").toString();
            if (!repcd.equals("MCA00000")) {
                if ("MCA00002".equals(map.get("repcd"))) {
                    activity.alertToast("操作超时，请重新登录");
                    //清空
                    SharePreStore.save(activity.context, "isLogin", "");
                    activity.invokeActivity(SDK_LoginActivity.class, null, activity.paras, SDK_MixPayMainActivity.requestCodeLogin);
                } else {
                    activity.alertToast(map.get("repmsg").toString());
                }
            } else {
                // RECNUM may arrive with a decimal part. For example, "3.0" is cut to "3" and
                // "0.0" to "0", so the zero test below still matches.
                String recnum = map.get("RECNUM").toString();
                int dotnum2 = recnum.indexOf(".");
                if (dotnum2 > -1) {
                    recnum = recnum.substring(0, dotnum2);
                }
                if (!"0".equals(recnum) && recnum != null && !"".equals(recnum)) {
                    List lists = (List) map.get("REC");
                    int size = lists.size();
                    for (int i = 0; i < size; i++) {
                        // Each cast to String throws ClassCastException if the server sends a
                        // non-string value for that key.
                        Map openbank = (Map) lists.get(i);
                        String bank = (String) openbank.get("BNKNM");
                        String isquick = (String) openbank.get("ISQUICK");
                        String iswithdrawdeposit = (String) openbank.get("ISWITHDRAWDEPOSIT");
                        String iscash = (String) openbank.get("ISCASH");
                        String bindcardId = (String) openbank.get("BIND_CRD_ID");
                        // payType is overwritten on every pass, so it ends up holding the last
                        // entry's CRDTYP.
                        activity.payType = (String) openbank.get("CRDTYP");
                        String card = (String) openbank.get("CRDNOLAST");
                        String number = (String) openbank.get("BNKNO");
                        String isNewOpen = (String) openbank.get("ISNEWOPEN");

                        cardMap = new HashMap<String, String>();
                        cardMap.put("BNKNO", number);
                        cardMap.put("CRDNOLAST", card);
                        cardMap.put("BNKNM", bank);
                        cardMap.put("BIND_CRD_ID", bindcardId);
                        cardMap.put("ISNEWOPEN", isNewOpen);
                        cardMap.put("ISWITHDRAWDEPOSIT", iswithdrawdeposit);
                        // Cards not marked quick are left out of the adapter, but they still make
                        // the list and the add button visible.
                        if ("1".equals(isquick)) {
                            activity.cardListAdapter.addItem(cardMap);
                        }
                        activity.debitListView.setVisibility(View.VISIBLE);
                        activity.addBankButton.setVisibility(View.VISIBLE);
                    }
                    // Sent once after the loop, so the list is redrawn with all items added.
                    activity.refreshHandler.sendEmptyMessage(0);
                } else {
                    // With no cards, the add-card button is shown only when clickCount is 1.
                    if (activity.clickCount == 1) {
                        activity.addBankButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.hide();
            }
            activity.alertToast(R.string.network_not_work2);
        }

    }


}
