/*
 * Keeps the two member options exclusive. Checking the existing-account option unchecks
 * newAccountCheck, and unchecking does nothing, so both boxes can end up unchecked.
 */
package cn.com.evmeren.pay.sdk;

import android.widget.CompoundButton;

class MemberOptionExistingListener implements CompoundButton.OnCheckedChangeListener {
    final SDK_LoginMemberActivity activity;
    MemberOptionExistingListener(SDK_LoginMemberActivity activity){
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        if (checked) {
            activity.newAccountCheck.setChecked(false);
        }
    }
}
