/*
 * Receives the keyboard encryption result for SDK_RegisterSetLoginPwdActivity and uses only the
 * single-password result. On success it stores pwd as loginPwd and then calls submitPassword. A
 * failed result changes nothing, and the four-password result does nothing.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Context;

import cn.com.evmeren.pay.sdk.keyboard.EncryptPwd;

class SetLoginPwdEncryptor
        extends EncryptPwd {
    SetLoginPwdEncryptor(SDK_RegisterSetLoginPwdActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    public void encryption_Result(Boolean success, String signfile, String pwd, String pwd2, String msg) {
        if (success) {
            this.activity.loginPwd = pwd;
            this.activity.submitPassword();
        }
    }

    public void encryption_Result(Boolean success, String signfile, String pwd, String pwd2, String pwd3, String pwd4, String msg) {
    }

    final SDK_RegisterSetLoginPwdActivity activity;
}
