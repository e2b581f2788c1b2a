/*
 * Receives the result of the keyboard's password encryption for the quick-pay screen. On success
 * it stores the encrypted data as the pay password and submits the payment; otherwise it shows the
 * message.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.content.Context;

import cn.com.evmeren.pay.sdk.keyboard.EncryptPwd;

class QuickPayEncryptPwdCallback extends EncryptPwd {
	final SDK_QuickPayActivity activity;

	QuickPayEncryptPwdCallback(SDK_QuickPayActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void encryption_Result(Boolean isOK, String key, String data, String xx, String msg) {
		if (isOK) {
			// Set before submitPayment is called, so the password is already on the activity when
			// submission runs.
			activity.payPassword = data;
			try {
				activity.submitPayment();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			activity.alertToast(msg);
		}
	}

	@Override
	public void encryption_Result(Boolean isOK, String key, String data, String pMessage_High_Str, String pMessage_Low_Str, String pVK_Index_Str,
			String pComparison_Value) {
	}
}
