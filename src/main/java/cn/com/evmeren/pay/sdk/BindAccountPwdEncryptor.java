/*
 * Receives the password keyboard's encryption result for the bind-account screen and acts only on
 * the four-password result. On success it stores both login and both pay password values on the
 * activity, then calls submitRegistration. On failure it passes msg to alertToast.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Context;

import cn.com.evmeren.pay.sdk.keyboard.EncryptPwd;

class BindAccountPwdEncryptor
        extends EncryptPwd {
    BindAccountPwdEncryptor(SDK_RegisterBindAccountActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    public void encryption_Result(Boolean success, String signfile, String pwd, String pwd2, String msg) {
    }

    public void encryption_Result(Boolean success, String signfile, String pwd, String pwd2, String pwd3, String pwd4, String msg) {
        if (success) {
            this.activity.loginPassword = pwd;
            this.activity.loginPasswordRepeat = pwd2;
            this.activity.payPassword = pwd3;
            this.activity.payPasswordRepeat = pwd4;
            // Any exception from submitRegistration is printed and swallowed, so the screen stays
            // open with no message.
            try {
                this.activity.submitRegistration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.activity.alertToast(msg);
        }
    }

    final SDK_RegisterBindAccountActivity activity;
}
