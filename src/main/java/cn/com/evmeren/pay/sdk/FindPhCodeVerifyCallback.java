/*
 * Handles the reply to checking the entered phone code. On MCA00000 it copies the server's TOKEN
 * and MODE FDLOGIN into the activity's shared parameter bundle, then opens the password update
 * screen with request code 41, so the token reaches that screen through the bundle. MCA00002
 * clears the cached temporary user and session ids and reopens login. Other codes show repmsg, and
 * a null result shows the network error.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

class FindPhCodeVerifyCallback implements InvokeHTTP.InvokeCallback {
    final SDK_FindInPhCodeActivity activity;

    FindPhCodeVerifyCallback(SDK_FindInPhCodeActivity activity) {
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

            // 校验成功后执行密码修改逻辑
            if ("MCA00000".equals(rsMap.get("repcd"))) {
                // The cast expects TOKEN to be a String; if the key is absent, null is stored in
                // the bundle.
                String token = (String) rsMap.get("TOKEN");
                // 把token存到activity中
                activity.paras.putString("TOKEN", token);
                activity.paras.putString("MODE", "FDLOGIN");
                activity.invokeActivity(SDK_UpdatePwdActivity.class, null,
                    activity.paras, 41);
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
