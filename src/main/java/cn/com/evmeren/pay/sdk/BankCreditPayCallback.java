/*
 * Handles the server reply to a bank credit-card order placed by SDK_BankCreditPayActivity. On the
 * success response code it stores the order number. When ORDERSTATUS is present, it copies status
 * fields into the activity's paras and opens the success screen for "02" or "04" or the failure
 * screen for "03", or shows a toast with the error message for an empty status. Other response
 * codes show the server's message as a toast, and a null or empty result shows a network-error
 * toast. Result screens are started with SDK_FlhMixPayMianActivity.requestCodeTimeout as the
 * request code.
 */
package cn.com.evmeren.pay.sdk;

import android.text.TextUtils;

import cn.com.evmeren.pay.sdk.dialog.SDK_PayFaileActivity;
import cn.com.evmeren.pay.sdk.dialog.SDK_PaySuccessActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class BankCreditPayCallback implements InvokeHTTP.InvokeCallback {
    final SDK_BankCreditPayActivity activity;

    BankCreditPayCallback(SDK_BankCreditPayActivity activity) {
        this.activity = activity;
    }

    //下单

    @Override
    public void execute(Object result) {
        // The progress dialog is hidden for every result. A null or empty result shows the
        // network-error toast.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.hide();
        }
        {

            // Any other non-null result is cast straight to Map, so the callback expects the HTTP
            // layer to deliver a Map here.
            if (result != null && !"".equals(result)) {
                Map map = (Map) result;

                if ("MCA00000".equals(map.get("repcd"))) {//接口访问成功
                    // Stored before the status check, so the order number is in paras even when
                    // ORDERSTATUS is absent. A missing DLBORDERNO makes toString() throw
                    // NullPointerException.
                    activity.paras.putString("ORDERNO", map.get("DLBORDERNO").toString());

                    // Without ORDERSTATUS nothing more happens: no screen opens and no toast is
                    // shown.
                    if (map.containsKey("ORDERSTATUS")) {
                        // Each key read below must be present whenever ORDERSTATUS is, because
                        // toString() on a missing value throws NullPointerException.
                        String orderstatus = map.get("ORDERSTATUS").toString();
                        String accmerno = map.get("ACCESSMERCHANTNO").toString();
                        String paytime = map.get("DLBORDERNO").toString();
                        String bankdate = map.get("PAYTIME").toString();
                        String dealinfo = map.get("ERRORMESSAGE").toString();
                        String signinfo = map.get("SIGNDATA").toString();
                        String svrtxnno = map.get("PAYAMOUNT").toString();
                        String accseqno = map.get("PAYTXNNO").toString();

                        activity.paras.putString("ORDERSTATUS", orderstatus);
                        activity.paras.putString("ACCESSMERCHANTNO", accmerno);
                        activity.paras.putString("ERRORMESSAGE", dealinfo);
                        activity.paras.putString("PAYTXNNO", accseqno);

                        // Both "02" and "04" lead to SDK_PaySuccessActivity. A status other than
                        // "02", "03", "04" or empty is ignored.
                        if ("02".equals(orderstatus)) {//交易成功
                            activity.paras.putString("PAYTXNNO", accseqno);
                            activity.invokeActivity(SDK_PaySuccessActivity.class, null, activity.paras, SDK_FlhMixPayMianActivity.requestCodeTimeout);

                        } else if ("03".equals(orderstatus)) {//交易失败
                            // Only the failure path puts repcd and repmsg into paras, and repmsg
                            // is taken from ERRORMESSAGE.
                            activity.paras.putString("repcd", map.get("repcd").toString());
                            activity.paras.putString("repmsg", map.get("ERRORMESSAGE").toString());
                            activity.invokeActivity(SDK_PayFaileActivity.class, null, activity.paras, SDK_FlhMixPayMianActivity.requestCodeTimeout);

                        } else if ("04".equals(orderstatus)) {
                            activity.paras.putString("PAYTXNNO", accseqno);
                            activity.invokeActivity(SDK_PaySuccessActivity.class, null, activity.paras, SDK_FlhMixPayMianActivity.requestCodeTimeout);

                        } else if (TextUtils.isEmpty(orderstatus)) {
                            activity.alertToast(dealinfo);
                        }
                    }
                } else {
                    // Messages are looked up in this order: repmsg, then MSG_INF, then a fixed
                    // "cannot connect to server" text.
                    if (map.containsKey("repmsg")) {
                        activity.alertToast(map.get("repmsg").toString());
                    } else {
                        if (map.containsKey("MSG_INF")) {
                            activity.alertToast(map.get("MSG_INF").toString());
                        } else {
                            activity.alertToast("无法连接服务器");
                        }
                    }
                }
            } else {
                activity.alertToast(R.string.network_not_work2);
            }
        }
    }
}
