/*
 * Runs on the looper of the thread that created it. For message 0 it rebinds the bank card list to
 * swipeAdapter, then resizes the list to fit its new rows. Other message codes are ignored.
 */
package cn.com.evmeren.pay.sdk;

import android.os.Handler;
import android.os.Message;

import cn.com.evmeren.pay.sdk.utils.ViewUtil;

class LhAdapterUpdateHandler extends Handler {
    final SDK_LhMixPayMianActivity activity;

    LhAdapterUpdateHandler(SDK_LhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 刷新列表
                activity.bankCardListView.setAdapter(activity.swipeAdapter);
                // 重新设置列表高度，因为设置完后adapter数量发生了变化
                ViewUtil.setListViewHeightBasedOnChildren(activity.bankCardListView);
                break;
        }
    }
}
