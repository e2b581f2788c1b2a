/*
 * A TimerTask that sets the static SDK_FlhMixPayMianActivity.exitPending back to false when it
 * runs on the timer's thread.
 */
package cn.com.evmeren.pay.sdk;

import java.util.TimerTask;

class FlhHideFlagResetTask extends TimerTask {
    final SDK_FlhMixPayMianActivity activity;

    FlhHideFlagResetTask(SDK_FlhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 重置标志位
        SDK_FlhMixPayMianActivity.exitPending = false;
    }
}
