/*
 * Handles the reply to sending a phone code on the password change code input screen, after hiding
 * the progress dialog. "MCA00000" starts countTimer and shows the code-sent toast. Other codes
 * show repmsg, and a null reply shows network_not_work.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Map;

class TelCodeSendCallback implements InvokeHTTP.InvokeCallback {
	TelCodeSendCallback(SDK_UpdatePwdInputTelCodeActivity activity) {
		this.activity = activity;
	}

	final SDK_UpdatePwdInputTelCodeActivity activity;

	@Override
	public void execute(Object result) {
		if (result != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.hide();
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> resultMap = (Map<String, Object>) result;
			if ("MCA00000".equals(resultMap.get("repcd"))) {
				activity.countTimer.start();
				activity.alertToast("校验码已发送，请在1分钟内输入");
			} else if ("MCA00002".equals(resultMap.get("repcd"))) {
				activity.alertToast("操作超时，请重新登录");
				// Unlike the pay-screen callbacks, this flow saves empty tempUserId and
				// tempSessionId values rather than isLogin and tempBalance before opening login.
				SharePreStore.save(activity.context, "tempUserId", "");
				SharePreStore.save(activity.context, "tempSessionId", "");
				activity.invokeActivity(SDK_LoginActivity.class, null,
						activity.paras, SDK_MixPayMainActivity.requestBindCard);
			}

			else {
				activity.alertToast(resultMap.get("repmsg").toString());
			}

		} else {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.hide();
			}
			activity.alertToast(R.string.network_not_work);
		}

	}
}
