/*
 * Handles the delete tap on a bound card. It copies the card's bank number, last digits, bank
 * name, bind id and list position into the activity's shared paras, then opens
 * SDK_DeleteCardDialog with request code 67.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

import cn.com.evmeren.pay.sdk.adapter.BankCardAdapter;
import cn.com.evmeren.pay.sdk.dialog.SDK_DeleteCardDialog;

import java.util.Map;

class CardDeleteItemListener implements BankCardAdapter.OnCardClickListener {
    final SDK_MixPayMainActivity activity;
    CardDeleteItemListener(SDK_MixPayMainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(View view, int position) {
        // 弹出删除提示框
        Map<String, String> itemMap=(Map<String,String>)activity.cardListAdapter.getItemAt(position);
        // paras is shared by the activity, so these keys overwrite the values of any card chosen
        // earlier.
        activity.paras.putInt("POSITION", position);
        // Concatenating with "" turns a missing value into the string "null" instead of throwing.
        activity.paras.putString("BNKNO", itemMap.get("BNKNO") + "");
        activity.paras.putString("CRDNOLAST", itemMap.get("CRDNOLAST") + "");
        activity.paras.putString("BNKNM", itemMap.get("BNKNM") + "");
        activity.paras.putString("BIND_CRD_ID", itemMap.get("BIND_CRD_ID") + "");
        activity.invokeActivity(SDK_DeleteCardDialog.class, null, activity.paras,67);
    }
}
