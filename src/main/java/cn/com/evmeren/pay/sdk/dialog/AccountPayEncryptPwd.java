/*
 * Receives the outcome of the password encryption that EncryptPwd runs for SDK_AccountPayActivity.
 * On success it stores the encrypted password in payPassword and submits the payment; on failure
 * it toasts the PIN argument.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.content.Context;

import cn.com.evmeren.pay.sdk.keyboard.EncryptPwd;

class AccountPayEncryptPwd extends EncryptPwd {
	final SDK_AccountPayActivity activity;

	AccountPayEncryptPwd(SDK_AccountPayActivity activity, Context context){
		super(context);
		this.activity = activity;
	}

	@Override
	public void encryption_Result(Boolean result, String errorInfo,
			String strPwd, String ALG, String PIN) {
		if (result) {
			activity.payPassword = strPwd;
			// Any exception from submitPay is printed and swallowed, so the screen stays as it is.
			try {
				activity.submitPay();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			activity.alertToast(PIN);
		}
	}

	/**
	 * The seven-argument result is ignored; only the five-argument variant leads to a payment.
	 */
	@Override
	public void encryption_Result(Boolean result, String errorInfo,
			String strPN, String strPwd, String strKey, String ALG, String PIN) {}
}
