/*
 * Handles the reply to the phone check that starts the login-password reset, hiding, not
 * dismissing, the progress dialog whether or not a reply arrived. MCA00000 tags the shared
 * parameter bundle with MODE FDLOGIN and opens the code input screen. MCA00002 wipes the cached
 * temporary user and session ids and reopens login. Other codes show repmsg.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

class FindLoginPwdPhoneCallback implements InvokeHTTP.InvokeCallback {
    final SDK_FindLoginPwdPhoneActivity activity;

    FindLoginPwdPhoneCallback(SDK_FindLoginPwdPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Object result) {
        if (null != result) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.hide();
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> rsMap = (Map<String, Object>) result;
            if ("MCA00000".equals(rsMap.get("repcd"))) {
                activity.paras.putString("MODE", "FDLOGIN");
                // Request code 41 is the same one the code verify step uses when it opens the next
                // screen.
                activity.invokeActivity(SDK_UpdatePwdInputTelCodeActivity.class,
                    null, activity.paras, 41);
            } else if ("MCA00002".equals(rsMap.get("repcd"))) {
                activity.alertToast("操作超时，请重新登录");
                SharePreStore.save(activity.context, "tempUserId", "");// 清空存储
                SharePreStore.save(activity.context, "tempSessionId", "");// 清空存储
                activity.invokeActivity(SDK_LoginActivity.class, null,
                    activity.paras, SDK_MixPayMainActivity.requestBindCard);
            } else {
                activity.alertToast(rsMap.get("repmsg").toString());
            }
        } else {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.hide();
            }
            activity.alertToast(R.string.network_not_work);
        }
    }
}
