/*
 * Collects an ID card number and picks the next screen from the MODE value in paras. FDPAY opens
 * SDK_UpdatePwdInputTelNumActivity and FDLOGIN opens SDK_UpdatePwdActivity, both with request code
 * 41 and with ID_NO added to paras. The class sets no click listeners itself. Result codes 12 and
 * the balance code are passed up to the caller.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;

public class SDK_FindPayPwdInputActivity extends BaseActivity{
	private EditText idNoEdit;
	private ImageView backIcon;
	private String mode;
	
	private void initParams(){
		if(paras!=null){
			mode = paras.getString("MODE");
		}
	}
	
	private void initViews(){
		idNoEdit = (EditText) this.findViewById(R.id.edt_solutions);
		backIcon = (ImageView) this.findViewById(R.id.imageView1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_find_pay_pwd_input);
		ActivityStack.activities.add(this);
		initViews();
		// initParams runs after initViews; only onClick reads mode.
		initParams();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressDialog.dismiss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 12 or the balance result from the next screen is passed up with the same data,
		// and this screen finishes.
		if(resultCode==12){
			setResult(12, data);
			finish();
		}else if(SDK_MixPayMainActivity.resultCodeBalance ==resultCode){
			setResult(SDK_MixPayMainActivity.resultCodeBalance, data);
			finish();
		}
	}

	/**
	 * An empty ID number only shows a toast. Any MODE other than FDPAY or FDLOGIN stores ID_NO but
	 * opens no screen.
	 */
	public void onClick(View view) {
		if(view.getId()==R.id.imageView1){
			//返回
			finish();
		}else if(view.getId()==R.id.next){
			String idNo = idNoEdit.getText().toString();
			if(TextUtils.isEmpty(idNo)){
				alertToast("请输入身份证号");
			}else{
				paras.putString("ID_NO", idNo);
				if("FDPAY".equals(mode)){
					invokeActivity(SDK_UpdatePwdInputTelNumActivity.class, null, paras, 41);
				}else if("FDLOGIN".equals(mode)){
					invokeActivity(SDK_UpdatePwdActivity.class, null, paras, 41);
				}
			}
		}
	}
}
