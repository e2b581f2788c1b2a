/*
 * Toggles the card-list panel. Opening it clears the adapter and calls queryBoundCards to reload;
 * closing it clears the adapter and hides the panel. The arrow icon then follows the panel's final
 * visibility.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

class CardListToggleListener implements View.OnClickListener {
    final SDK_MixPayMainActivity activity;

    CardListToggleListener(SDK_MixPayMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        //借贷界面
        if (activity.debitView.getVisibility() == View.GONE) {
            activity.debitView.setVisibility(View.VISIBLE);
            // Clearing first stops cards from a previous load from doubling up when the query adds
            // them again.
            activity.cardListAdapter.clear();
            activity.queryBoundCards();
        } else if (activity.debitView.getVisibility() == View.VISIBLE) {

            activity.cardListAdapter.clear();
            activity.debitView.setVisibility(View.GONE);
        }
        // An INVISIBLE panel matches neither branch above, so it only gets the downward arrow.
        if (activity.debitView.getVisibility() == View.GONE) {
            activity.quickDebitButton.setBackgroundResource(R.drawable.to_right2);
        } else {
            activity.quickDebitButton.setBackgroundResource(R.drawable.to_bottom2);
        }
    }
}
