/*
 * Handles the reply to a verification code request on the bank debit pay screen. Any reply first
 * hides the activity's progress dialog. A "MCA00000" reply starts the countdown timer and shows a
 * toast asking for the code within one minute, other codes show the server's repmsg, and a null
 * reply shows the network_not_work text.
 */
package cn.com.evmeren.pay.sdk;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.Map;

class BankDebitSmsCallback implements InvokeHTTP.InvokeCallback {
	BankDebitSmsCallback(SDK_BankDebitPayActivity activity) {
		this.activity = activity;
	}

	final SDK_BankDebitPayActivity activity;

	@Override
	public void execute(Object result) {
		if (result != null) {
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.hide();
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> resultMap = (Map<String, Object>) result;
			if ("MCA00000".equals(resultMap.get("repcd"))) {
				activity.timer.start();
				activity.alertToast("校验码已发送，请在1分钟内输入");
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
