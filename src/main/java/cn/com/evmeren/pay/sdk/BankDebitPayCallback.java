/*
 * Handles the server reply to a bank debit payment for SDK_BankDebitPayActivity. It hides the
 * progress dialog and rejects an empty reply. For a reply whose repcd is MCA00000, it copies the
 * order fields into the activity's paras bundle and opens a success or failure screen based on
 * ORDERSTATUS. For any other code it passes repmsg, then MSG_INF, then a fixed connection message
 * to alertToast. The paras bundle is what invokeActivity hands to the next screen, so every value
 * put into it here goes with that screen.
 */
package cn.com.evmeren.pay.sdk;

import android.text.TextUtils;

import cn.com.evmeren.pay.sdk.dialog.SDK_PayFaileActivity;
import cn.com.evmeren.pay.sdk.dialog.SDK_PaySuccessActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class BankDebitPayCallback
        implements InvokeHTTP.InvokeCallback {
    BankDebitPayCallback(SDK_BankDebitPayActivity activity) {
        this.activity = activity;
    }

    public void execute(Object object) {
        {
            // hide() keeps the dialog instance on the activity, so it can be shown again for a
            // later request.
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.hide();
            }

            // A null or empty-string reply reaches the network error message here.
            if ((object == null) || ("".equals(object)) || (object.equals(""))) {
                this.activity.alertToast(R.string.network_not_work2);
            } else {
                Map<String, Object> map = (Map<String, Object>) object;
                // Any repcd other than MCA00000, including a missing one, falls to the message
                // branch below. ORDERNO is stored before the status check, so it is in paras even
                // when ORDERSTATUS is absent.
                if ("MCA00000".equals(map.get("repcd"))) {
                    this.activity.paras.putString("ORDERNO", map.get("DLBORDERNO").toString());
                    // Without ORDERSTATUS nothing visible happens after ORDERNO is stored, and the
                    // user stays on the payment screen.
                    if (map.containsKey("ORDERSTATUS")) {
                        String orderStatus = map.get("ORDERSTATUS").toString();
                        String accessMerchantNo = map.get("ACCESSMERCHANTNO").toString();
                        String dlbOrderNo = map.get("DLBORDERNO").toString();
                        String payTime = map.get("PAYTIME").toString();
                        String errorMessage = map.get("ERRORMESSAGE").toString();
                        String signData = map.get("SIGNDATA").toString();
                        String payAmount = map.get("PAYAMOUNT").toString();
                        String payTxnNo = map.get("PAYTXNNO").toString();
                        this.activity.paras.putString("ORDERSTATUS", orderStatus);
                        this.activity.paras.putString("ACCESSMERCHANTNO", accessMerchantNo);
                        this.activity.paras.putString("ERRORMESSAGE", errorMessage);
                        this.activity.paras.putString("PAYTXNNO", payTxnNo);
                        // Statuses 02 and 04 both open SDK_PaySuccessActivity, and 03 opens
                        // SDK_PayFaileActivity. Any other non-empty status opens nothing.
                        if ("02".equals(orderStatus)) {
                            this.activity.paras.putString("PAYTXNNO", payTxnNo);
                            this.activity.invokeActivity(SDK_PaySuccessActivity.class, null, this.activity.paras, SDK_FlhMixPayMianActivity.requestCodeTimeout);
                        } else if ("03".equals(orderStatus)) {
                            // The failure screen gets repcd, and ERRORMESSAGE is put under the key
                            // repmsg, in addition to the fields already stored above.
                            this.activity.paras.putString("repcd", map.get("repcd").toString());
                            this.activity.paras.putString("repmsg", map.get("ERRORMESSAGE").toString());
                            this.activity.invokeActivity(SDK_PayFaileActivity.class, null, this.activity.paras, SDK_FlhMixPayMianActivity.requestCodeTimeout);
                        } else if ("04".equals(orderStatus)) {
                            this.activity.paras.putString("PAYTXNNO", payTxnNo);
                            this.activity.invokeActivity(SDK_PaySuccessActivity.class, null, this.activity.paras, SDK_FlhMixPayMianActivity.requestCodeTimeout);
                        } else if (TextUtils.isEmpty(orderStatus)) {
                            this.activity.alertToast(errorMessage);
                        }
                    }
                } else {
                    // repmsg is used first when both repmsg and MSG_INF are present.
                    if (map.containsKey("repmsg")) {
                        this.activity.alertToast(map.get("repmsg").toString());
                    } else if (map.containsKey("MSG_INF")) {
                        this.activity.alertToast(map.get("MSG_INF").toString());
                    } else {
                        this.activity.alertToast("无法连接服务器");
                    }
                }
            }
        }
    }

    final SDK_BankDebitPayActivity activity;
}
