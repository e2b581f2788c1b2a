/*
 * Handles a tap on a bound card row. It copies that row's map into the static cache and sets the
 * activity's bank number, card tail and bind id from it. It then shows the tail in the payment
 * line, checks the bank card option and hides the card list. The tail label uses the last four
 * characters of CRDNOLAST, so that value needs at least four; for example, 62221234 gives
 * 尾号（1234）.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import java.util.Map;

class LhBankCardItemClickListener implements AdapterView.OnItemClickListener {
    final SDK_LhMixPayMianActivity activity;

    LhBankCardItemClickListener(SDK_LhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long rowId) {
        if (activity.selectedPosition == position && activity.selectedPosition != position) {
            if (activity.selectedPosition == -1) {
                RadioButton radio = (RadioButton) view.findViewById(R.id.radioBtn);
                radio.setChecked(true);
                activity.rootView = view;
                activity.selectedPosition = position;
            } else {
                RadioButton radio = (RadioButton) view.findViewById(R.id.radioBtn);
                radio.setChecked(true);
                RadioButton radio2 = (RadioButton) activity.rootView.findViewById(R.id.radioBtn);
                radio2.setChecked(false);
                activity.rootView = view;
                activity.selectedPosition = position;
            }

        }

        // 赋值给缓存绑定数据
        SDK_LhMixPayMianActivity.cache = (Map<String, String>) activity.swipeAdapter.getItemAt(position);
        // 卡标识
        activity.payAmountText = SDK_LhMixPayMianActivity.cache.get("BNKNO").toString();
        // 末四位尾号
        activity.eledonNo = SDK_LhMixPayMianActivity.cache.get("CRDNOLAST").toString();
        // 绑卡id
        activity.cardId = SDK_LhMixPayMianActivity.cache.get("BIND_CRD_ID").toString();
        // 扣款尾号
        activity.cardTailText.setText("  尾号（"
            + activity.eledonNo.substring(activity.eledonNo.length() - 4, activity.eledonNo.length()) + "）");
        // Showing and checking the bank card option, then hiding the list, returns the screen to
        // the payment view with the chosen card selected.
        activity.bankCardCheck.setVisibility(View.VISIBLE);
        activity.bankCardCheck.setChecked(true);
        activity.cardListLayout.setVisibility(View.GONE);
    }
}
