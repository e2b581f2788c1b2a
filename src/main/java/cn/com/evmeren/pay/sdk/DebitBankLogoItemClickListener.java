package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Picks a bank from the debit logo list by its position in the adapter.
 */
class DebitBankLogoItemClickListener implements AdapterView.OnItemClickListener {
    DebitBankLogoItemClickListener(SDK_DebitBankLogoActivity activity) {
        this.activity = activity;
    }

    final SDK_DebitBankLogoActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // Type "02" returns the bank to the caller through setResult; any other type opens debit
        // quick pay with the bank.
        if ("02".equals(activity.debitCredit)) {
            // getBankName returns the bank code stored at this position, which becomes BNKNO.
            activity.bankNo = activity.bankAdapter.getBankName(position).toString();
            Intent intent = new Intent();
            // paras is the activity's shared bundle, so BNKNO and BNKTYP stay in it for later
            // screens.
            activity.paras.putString("BNKNO", activity.bankNo);
            activity.paras.putString("BNKTYP", activity.bankType);
            intent.putExtras(activity.paras);
            // SDK_MixPayMainActivity.bottomMargin serves as the result code here.
            activity.setResult(SDK_MixPayMainActivity.bottomMargin, intent);
            activity.finish();
        } else {
            activity.bankNo = activity.bankAdapter.getBankName(position).toString();
            activity.paras.putString("BNKNO", activity.bankNo);
            activity.paras.putString("BNKTYP", activity.bankType);
            // dialogWidth is passed as the request code.
            activity.invokeActivity(SDK_DebitQuickPayActivity.class, null,
                    activity.paras, SDK_MixPayMainActivity.dialogWidth);
        }
    }
}
