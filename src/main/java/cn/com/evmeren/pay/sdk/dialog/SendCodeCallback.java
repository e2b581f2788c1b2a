/*
 * Handles the reply to the SMS code request from the quick-pay screen. On success it stores TXNID
 * on the activity and starts the resend timer. On timeout it clears the stored login values and
 * opens login; otherwise it shows the server message.
 */
package cn.com.evmeren.pay.sdk.dialog;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.SDK_LoginActivity;
import cn.com.evmeren.pay.sdk.SDK_MixPayMainActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

class SendCodeCallback implements InvokeHTTP.InvokeCallback {
	final SDK_QuickPayActivity activity;

	SendCodeCallback(SDK_QuickPayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void execute(Object result) {
		if (activity.progressDialog.isShowing())
			activity.progressDialog.hide();
		if (null == result || "".equals(result)) {
			activity.alertToast(R.string.network_not_work);
			return;
		}
		Map<String, Object> maps = (Map<String, Object>) result;
		// repmsg is read before the code is checked, so every non-empty reply must include it.
		String msg = maps.get("repmsg").toString();
		if ("MCA00000".equals(maps.get("repcd"))) {
			activity.txnId = (String) maps.get("TXNID");
			// The resend timer starts only after a successful send.
			activity.resendTimer.start();
			activity.alertToast("校验码已发送，请在1分钟内输入");
		} else if ("MCA00002".equals(maps.get("repcd"))) {
			activity.alertToast("操作超时，请重新登录");
			SharePreStore.save(activity.context, "isLogin", "");
			SharePreStore.save(activity.context, "tempBalance", "");
			activity.invokeActivity(SDK_LoginActivity.class, null, activity.paras, SDK_MixPayMainActivity.requestBindCard);
		} else {
			activity.alertToast(maps.get("repmsg").toString());
		}
	}
}
