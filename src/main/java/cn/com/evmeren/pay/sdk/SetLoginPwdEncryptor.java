package cn.com.evmeren.pay.sdk;

import android.content.Context;

import cn.com.evmeren.pay.sdk.keyboard.EncryptPwd;

/**
 * Only the five-argument result is used; a successful encryption stores the login password and
 * submits it.
 */
class SetLoginPwdEncryptor
        extends EncryptPwd {
    SetLoginPwdEncryptor(SDK_RegisterSetLoginPwdActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    public void encryption_Result(Boolean success, String text, String result, String result2, String result3) {
        // A failed encryption is silently ignored.
        if (success) {
            this.activity.loginPwd = result;
            this.activity.submitPassword();
        }
    }

    public void encryption_Result(Boolean success, String text, String result, String result2, String result3, String result4, String message) {
    }

    final SDK_RegisterSetLoginPwdActivity activity;
}
