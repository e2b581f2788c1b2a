/*
 * Timer task that clears the static SDK_LoginActivity.exitPending flag when it runs; the stored
 * activity is not read.
 */
package cn.com.evmeren.pay.sdk;

import java.util.TimerTask;

class LoginFlagResetTask extends TimerTask {
    final SDK_LoginActivity activity;

    LoginFlagResetTask(SDK_LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        SDK_LoginActivity.exitPending = false;
    }
}
