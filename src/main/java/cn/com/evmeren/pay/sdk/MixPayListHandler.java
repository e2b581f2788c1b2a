/*
 * Handler that, on message 0, attaches cardListAdapter to debitListView and recomputes the list
 * height from its children through ViewUtil. Other message codes are ignored.
 */
package cn.com.evmeren.pay.sdk;

import android.os.Handler;
import android.os.Message;

import cn.com.evmeren.pay.sdk.utils.ViewUtil;

class MixPayListHandler extends Handler {
    final SDK_MixPayMainActivity activity;

    MixPayListHandler(SDK_MixPayMainActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.debitListView.setAdapter(activity.cardListAdapter);
                // The height is set after the adapter, so the measurement counts the current rows.
                ViewUtil.setListViewHeightBasedOnChildren(activity.debitListView);
                break;
        }
    }
}
