/*
 * Receives the password encryption result for SDK_DeleteCardActivity. On success it stores the
 * encrypted password in tempValue and calls submitDelete; otherwise it toasts the PIN argument.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.content.Context;

import cn.com.evmeren.pay.sdk.keyboard.EncryptPwd;

class DeleteCardEncryptPwd extends EncryptPwd {
	final SDK_DeleteCardActivity activity;

	DeleteCardEncryptPwd(SDK_DeleteCardActivity activity, Context context){
		super(context);
		this.activity = activity;
	}

	@Override
	public void encryption_Result(Boolean result, String errorInfo,
			String strPwd, String ALG, String PIN) {
		if (result) {
			activity.tempValue = strPwd;
			// Exceptions from submitDelete are printed and not rethrown.
			try {
				activity.submitDelete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			activity.alertToast(PIN);

		}
	}

	/**
	 * This seven-argument result is ignored.
	 */
	@Override
	public void encryption_Result(Boolean result, String errorInfo,
			String strPN, String strPwd, String strKey, String ALG, String PIN) {}
}
