/*
 * Shows a single-button screen from the sdk_activity_youxiaoqi layout; BankYesOrNoClickListener,
 * which receives this activity, handles the button's click. Unlike the other screens in this
 * package, it does not add itself to ActivityStack.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;

public class SDK_BankYesOrNoActivity extends BaseActivity{

    private TextView validityButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_youxiaoqi);
        validityButton = (TextView)findViewById(R.id.btn);
        validityButton.setOnClickListener(new BankYesOrNoClickListener(SDK_BankYesOrNoActivity.this));
    }
}
