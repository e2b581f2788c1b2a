/*
 * Handles the reply to verifying the entered code on SDK_RegisterInputCodeActivity. MCA00000 moves
 * on to SDK_RegisterSetLoginPwdActivity with the extras bundle and request code 40. MCA00002 shows
 * the log-in-again toast and opens SDK_LoginActivity with requestBindCard, and other codes show
 * repmsg. A null reply dismisses the progress dialog and shows the network error.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class InputCodeVerifyCallback
        implements InvokeHTTP.InvokeCallback {
    InputCodeVerifyCallback(SDK_RegisterInputCodeActivity activity) {
        this.activity = activity;
    }

    public void execute(Object object) {
        if (object != null) {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }

            Map<String, Object> map = (Map<String, Object>) object;
            if ("MCA00000".equals(map.get("repcd"))) {
                // The extras bundle is passed on unchanged, since this reply adds nothing to it.
                this.activity.invokeActivity(SDK_RegisterSetLoginPwdActivity.class, null, this.activity.extras, 40);
            } else {
                if ("MCA00002".equals(map.get("repcd"))) {
                    this.activity.alertToast("操作超时，请重新登录");

                    this.activity.invokeActivity(SDK_LoginActivity.class, null, this.activity.extras, SDK_MixPayMainActivity.requestBindCard);
                } else {
                    this.activity.alertToast(map.get("repmsg").toString());
                }
            }
        } else {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.alertToast(R.string.network_not_work);
        }
    }

    final SDK_RegisterInputCodeActivity activity;
}
