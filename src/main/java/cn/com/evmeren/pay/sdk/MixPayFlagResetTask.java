/*
 * Timer task that sets the static SDK_MixPayMainActivity.exitPending flag back to false when run;
 * the stored activity is not used.
 */
package cn.com.evmeren.pay.sdk;

import java.util.TimerTask;

class MixPayFlagResetTask extends TimerTask {
    final SDK_MixPayMainActivity activity;
    MixPayFlagResetTask(SDK_MixPayMainActivity activity){
        this.activity = activity;
    }

    public void run() {
        SDK_MixPayMainActivity.exitPending = false;
    }
}
