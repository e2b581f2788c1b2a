/*
 * Handles the reply to setting the pay password on SDK_RegisterSetPayPwdActivity. On MCA00000 it
 * sets REGISTER_STATE to RE_SUCCESS in extras and opens SDK_UpdateResultActivity with request code
 * 41. MCA00002 shows the log-in-again toast and opens SDK_LoginActivity with extras and
 * requestBindCard. Other codes show repmsg, and a null reply dismisses the dialog and shows the
 * network error.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class SetPayPwdCallback
        implements InvokeHTTP.InvokeCallback {
    SetPayPwdCallback(SDK_RegisterSetPayPwdActivity activity) {
        this.activity = activity;
    }

    public void execute(Object object) {
        if (object != null) {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            Map<String, Object> map = (Map<String, Object>) object;
            if (!"MCA00000".equals(map.get("repcd"))) {
                if ("MCA00002".equals(map.get("repcd"))) {
                    this.activity.alertToast("操作超时，请重新登录");

                    this.activity.invokeActivity(SDK_LoginActivity.class, null, this.activity.extras, SDK_MixPayMainActivity.requestBindCard);
                } else {
                    this.activity.alertToast(map.get("repmsg").toString());
                }
            } else {
                // REGISTER_STATE is written before the result screen opens so it travels in that
                // bundle.
                this.activity.extras.putString("REGISTER_STATE", "RE_SUCCESS");
                this.activity.invokeActivity(SDK_UpdateResultActivity.class, null, this.activity.extras, 41);
            }
        } else {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.alertToast(R.string.network_not_work);
        }
    }

    final SDK_RegisterSetPayPwdActivity activity;
}
