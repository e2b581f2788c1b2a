/*
 * Handles the server reply to a credit-card send-code request. It first hides the activity's
 * progress dialog. On MCA00000 it starts the activity's countdown timer and asks for the code
 * within a minute; otherwise it toasts the server's message. A null result is shown as a network
 * error.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

/**
 * 信用卡支付请求发送验证码的回调
 * 
 *
 */
class BankCreditSendCodeCallback implements InvokeHTTP.InvokeCallback {
	final SDK_BankCreditPayActivity activity;

	BankCreditSendCodeCallback(SDK_BankCreditPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute(Object result) {
		if (result != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.hide();
			}
			
			@SuppressWarnings("unchecked")
			Map<String,Object> map = (Map<String,Object>)result;
			// Comparing from the literal side means a reply without repcd falls to the else branch
			// instead of throwing.
			if ("MCA00000".equals(map.get("repcd"))) {
				activity.timer.start();
				activity.alertToast("校验码已发送，请在1分钟内输入");
			} else {
				// Shows repmsg when present, otherwise MSG_INF, otherwise the response code.
				Object msg = map.get("repmsg");
				if (msg == null) {
					msg = map.get("MSG_INF");
				}
				if (msg == null) {
					msg = map.get("repcd");
				}
				activity.alertToast(String.valueOf(msg));
			}	
		} else {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.hide();
			}
			activity.alertToast(R.string.network_not_work);
		}
		
	}

}
