/*
 * A TimerTask that sets the static SDK_LhMixPayMianActivity.exitPending flag back to false when
 * the timer fires.
 */
package cn.com.evmeren.pay.sdk;

import java.util.TimerTask;

class LhResetFlagTask extends TimerTask {
    final SDK_LhMixPayMianActivity activity;

    LhResetFlagTask(SDK_LhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 重置标志位
        SDK_LhMixPayMianActivity.exitPending = false;
    }
}
