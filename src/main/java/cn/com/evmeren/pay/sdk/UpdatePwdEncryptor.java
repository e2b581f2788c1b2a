/*
 * Receives the keyboard encryption result for SDK_UpdatePwdActivity. On a successful
 * single-password result it stores pwd as newPwd, then calls validateInputs. A failed result and
 * the four-password result change nothing, and pwd2 is not read.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Context;

import cn.com.evmeren.pay.sdk.keyboard.EncryptPwd;

class UpdatePwdEncryptor
        extends EncryptPwd {
    UpdatePwdEncryptor(SDK_UpdatePwdActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    public void encryption_Result(Boolean success, String signfile, String pwd, String pwd2, String msg) {
        if (success) {
            this.activity.newPwd = pwd;
            this.activity.validateInputs();
        }
    }

    public void encryption_Result(Boolean success, String signfile, String pwd, String pwd2, String pwd3, String pwd4, String msg) {
    }

    final SDK_UpdatePwdActivity activity;
}
