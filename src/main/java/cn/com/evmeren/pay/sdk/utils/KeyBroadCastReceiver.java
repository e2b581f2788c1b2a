/*
 * Process-wide singleton receiver. On screen-off, or on a system-dialog close whose reason is
 * homekey, it finishes every non-null activity in ActivityStack.activities. It does nothing after
 * setFlag(false).
 */
package cn.com.evmeren.pay.sdk.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;

/**
 * 锁屏或按 Home 键离开支付时关闭 SDK 的全部页面；flag 为 false 时不处理
 */
public class KeyBroadCastReceiver extends BroadcastReceiver {

    private static KeyBroadCastReceiver instance = null;

    /**
     * Starts true; being on the singleton, one setFlag call affects every caller of getInstance.
     */
    private boolean flag = true;

    public static synchronized KeyBroadCastReceiver getInstance() {
        if (instance == null) {
            instance = new KeyBroadCastReceiver();
        }
        return instance;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean homeKey = Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
                && "homekey".equals(intent.getStringExtra("reason"));
        if (flag && (homeKey || Intent.ACTION_SCREEN_OFF.equals(action))) {
            for (Activity activity : ActivityStack.activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }
}
