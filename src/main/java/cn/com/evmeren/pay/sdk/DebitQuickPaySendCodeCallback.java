/*
 * Acts on the SMS code reply for the debit quick-pay screen. MCA00000 starts the activity's
 * countdown timer and tells the user a code was sent. MCA00002 clears the stored login state and
 * balance and opens login. Other codes show repmsg, and a null reply shows a network error.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

/**
 * Handles the reply to sending an SMS code for debit quick pay.
 */
class DebitQuickPaySendCodeCallback implements InvokeHTTP.InvokeCallback {
    DebitQuickPaySendCodeCallback(SDK_DebitQuickPayActivity activity) {
        this.activity = activity;
    }

    final SDK_DebitQuickPayActivity activity;

    @Override
    public void execute(Object result) {
        if (result != null) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.hide();
            }

            @SuppressWarnings("unchecked")
            Map<String, Object> resultMap = (Map<String, Object>) result;
            if ("MCA00000".equals(resultMap.get("repcd"))) {
                // The timer is started only on this branch, before the toast.
                activity.timer.start();
                activity.alertToast("校验码已发送，请在1分钟内输入");
                // sendCodeView is enabled again on every branch except MCA00002, which hands the
                // user to the login screen instead.
                activity.sendCodeView.setEnabled(true);
            } else if ("MCA00002".equals(resultMap.get("repcd"))) {
                activity.alertToast("操作超时，请重新登录");
                SharePreStore.save(activity.context, "isLogin", "");
                SharePreStore.save(activity.context, "tempBalance", "");
                activity.invokeActivity(SDK_LoginActivity.class, null,
                        activity.paras, SDK_MixPayMainActivity.requestBindCard);
            }

            else {
                activity.alertToast(resultMap.get("repmsg").toString());
                activity.sendCodeView.setEnabled(true);
            }

        } else {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.hide();
            }
            activity.alertToast(R.string.network_not_work2);
            activity.sendCodeView.setEnabled(true);
        }
    }
}
