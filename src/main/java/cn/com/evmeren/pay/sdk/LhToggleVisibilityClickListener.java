/*
 * Toggles the bound card list. Opening it clears swipeAdapter and queries the cards again, so the
 * rows are rebuilt each time. Closing it clears the adapter and hides the layout. A layout in the
 * INVISIBLE state matches neither branch and is left as it is.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class LhToggleVisibilityClickListener implements View.OnClickListener {
    final SDK_LhMixPayMianActivity activity;

    LhToggleVisibilityClickListener(SDK_LhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.cardListLayout.getVisibility() == View.GONE) {
            activity.cardListLayout.setVisibility(View.VISIBLE);
            // 清空绑卡纪录集合
            activity.swipeAdapter.clear();
            // 获取绑卡纪录
            activity.queryBindCards();
        } else if (activity.cardListLayout.getVisibility() == View.VISIBLE) {
            // 清空绑卡纪录集合
            activity.swipeAdapter.clear();
            // 隐藏绑卡列表
            activity.cardListLayout.setVisibility(View.GONE);
        }
    }
}
