/*
 * Receives password-encryption results for SDK_LoginActivity. On success the five-argument
 * callback stores fildRandom as the activity's password and starts the login request. On failure
 * it shows fildSum as a toast. The seven-argument callback does nothing.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Context;

import cn.com.evmeren.pay.sdk.keyboard.EncryptPwd;

class LoginPasswordEncryptor extends EncryptPwd {
    final SDK_LoginActivity activity;

    LoginPasswordEncryptor(SDK_LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void encryption_Result(Boolean flag, String fildSerial, String fildRandom, String fildEncrypt, String fildSum, String fildH, String fildN) {

    }

    @Override
    public void encryption_Result(Boolean flag, String fildSerial,
                                  String fildRandom, String fildEncrypt, String fildSum) {
        if (flag) {
            // password is set before loginWithPassword runs, so the login request uses this value.
            activity.password = fildRandom;
            try {
                // Exceptions from the login call are printed and swallowed, so the user sees no
                // message for them.
                activity.loginWithPassword();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            activity.alertToast(fildSum);
        }
    }
}
