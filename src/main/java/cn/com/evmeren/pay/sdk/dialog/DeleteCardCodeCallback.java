/*
 * Handles the reply to SDK_DeleteCardActivity's SMS code request. After the progress dialog is
 * hidden, a success repcd starts the activity's countdown timer. A session-timeout repcd clears
 * the stored login state and reopens login, and any other code toasts repmsg.
 */
package cn.com.evmeren.pay.sdk.dialog;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.SDK_LoginActivity;
import cn.com.evmeren.pay.sdk.SDK_MixPayMainActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

class DeleteCardCodeCallback implements InvokeHTTP.InvokeCallback {
	final SDK_DeleteCardActivity activity;

	DeleteCardCodeCallback(SDK_DeleteCardActivity activity){
		this.activity = activity;
	}

	@Override
	public void execute(Object object) {
        if (activity.progressDialog.isShowing()) activity.progressDialog.hide();
        // Null or empty replies stop here with the network toast, so the cast below only ever
        // receives a map.
        if (object == null || "".equals(object)) {
            activity.alertToast(R.string.network_not_work);
            return;
        }

        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) object;
        if ("MCA00000".equals(map.get("repcd"))) {
            // 返回成功
			activity.codeTimer.start();
			activity.alertToast("校验码发送成功，请在1分钟内输入");
        } else if ("MCA00002".equals(map.get("repcd"))) {
            // session超时，重新进行登录操作
            // 设置提示
            activity.alertToast("操作超时，请重新登录");
            // 清除登陆状态
            SharePreStore.save(activity.context, "isLogin", "");
            // 注销账户balance
            SharePreStore.save(activity.context, "tempBalance", "");
            // Login is launched with the activity's paras and requestBindCard as the request code.
            activity.invokeActivity(SDK_LoginActivity.class, null, activity.paras, SDK_MixPayMainActivity.requestBindCard);
        } else {
			// The reply must contain repmsg; without it, toString throws NullPointerException.
			activity.alertToast(map.get("repmsg").toString());
        }
	}
}
