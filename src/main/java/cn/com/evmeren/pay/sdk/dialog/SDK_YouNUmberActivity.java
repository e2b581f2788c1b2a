/*
 * Minimal screen that shows the sdk_activity_yes_or_no layout and hands clicks on its findish text
 * to a YouNumberClickListener holding this activity.
 */
package cn.com.evmeren.pay.sdk.dialog;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;

public class SDK_YouNUmberActivity extends BaseActivity{

	private TextView	finishText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_yes_or_no);
		finishText = (TextView)findViewById(R.id.findish);
		finishText.setOnClickListener(new YouNumberClickListener(this));
	}
	
	
}
