/*
 * Handles a reply carrying a TOKEN for SDK_RegisterInputPhoneActivity. On MCA00000 it stores TOKEN
 * in the extras bundle and opens SDK_RegisterSetLoginPwdActivity with request code 40, so the
 * token travels in that bundle. MCA00002 shows the log-in-again toast and opens SDK_LoginActivity
 * with requestBindCard. Other codes show repmsg, and a null reply shows the network error.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class InputPhoneTokenCallback
        implements InvokeHTTP.InvokeCallback {
    InputPhoneTokenCallback(SDK_RegisterInputPhoneActivity activity) {
        this.activity = activity;
    }

    public void execute(Object object) {
        if (object != null) {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            Map<String, Object> map = (Map<String, Object>) object;
            if ("MCA00000".equals(map.get("repcd"))) {
                // A missing TOKEN casts to null and is stored in extras as null.
                String result = (String) map.get("TOKEN");
                // TOKEN is put before invokeActivity so it is in the bundle handed to the next
                // screen.
                this.activity.extras.putString("TOKEN", result);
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

    final SDK_RegisterInputPhoneActivity activity;
}
