/*
 * Handles a tap on a row of the bound-card list in SDK_MixPayMainActivity. It takes the card map
 * at the tapped position from cardListAdapter and branches on ISNEWOPEN. For "0" it copies the
 * card's bank number, last digits and bind id into the activity, shows the last four digits,
 * selects quick payment for the order amount and collapses the list. For "1" it opens
 * SDK_BankYesOrNoActivity instead.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import cn.com.evmeren.pay.sdk.dialog.SDK_BankYesOrNoActivity;
import cn.com.evmeren.pay.sdk.utils.StringUtils;

import java.util.Map;

class BankItemClickListener implements AdapterView.OnItemClickListener {
    final SDK_MixPayMainActivity activity;

    BankItemClickListener(SDK_MixPayMainActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.selectedIndex == position && activity.selectedIndex != position) {
            if (activity.selectedIndex == -1) {
                RadioButton rb = (RadioButton) view.findViewById(R.id.radioBtn);
                rb.setChecked(true);
                activity.selectedRow = view;
                activity.selectedIndex = position;
            } else {
                RadioButton rb2 = (RadioButton) view.findViewById(R.id.radioBtn);
                rb2.setChecked(true);
                RadioButton rb3 = (RadioButton) activity.selectedRow.findViewById(R.id.radioBtn);
                rb3.setChecked(false);
                activity.selectedRow = view;
                activity.selectedIndex = position;
            }
        }
        // The unchecked cast expects the adapter to hold Map<String, String> items, as
        // CardListCallback adds them.
        activity.selectedCard = (Map<String, String>) activity.cardListAdapter.getItemAt(position);
        //isnewopen 是否有开通行别
        String isNewOpen = activity.selectedCard.get("ISNEWOPEN").toString();
        if ("0".equals(isNewOpen)) {//是否开通行别 如果绑过了

            activity.bankNo = activity.selectedCard.get("BNKNO").toString();
            activity.cardNoLast = activity.selectedCard.get("CRDNOLAST").toString();
            activity.cardId = activity.selectedCard.get("BIND_CRD_ID").toString();

            // CRDNOLAST needs at least four characters or substring throws
            // StringIndexOutOfBoundsException. For example, "12345678" is shown as "5678".
            activity.selectDebitCardText.setText("  尾号（" + activity.cardNoLast.substring(activity.cardNoLast.length() - 4, activity.cardNoLast.length()) + "）");

            // The quick box is checked and made visible with the order amount, the card list is
            // hidden, and the arrow returns to the collapsed icon.
            activity.quickMoney.setText(StringUtils.fen2str(activity.orderMoney) + "元");
            activity.quickCheckBox.setChecked(true);
            activity.quickCheckBox.setVisibility(View.VISIBLE);
            activity.quickMoney.setVisibility(View.VISIBLE);
            activity.debitView.setVisibility(View.GONE);
            activity.quickDebitButton.setBackgroundResource(R.drawable.to_right2);
        } else if ("1".equals(isNewOpen)) {//没开启行别不刷新
            activity.goNext(SDK_BankYesOrNoActivity.class);
        }
    }
}
