/*
 * Recovery screen that asks for a mobile number plus the code shown in a captcha image drawn on
 * the device by SecurityCodeUtil. Tapping the image draws a new bitmap. submitPhone compares the
 * typed code with SecurityCodeUtil's current code, ignoring case. On a match it stores the phone
 * in paras as USRID and posts an SMS request with use type 2 to the sendphonecode endpoint. The
 * screen adds itself to ActivityStack, so other screens can finish it, and it passes result codes
 * 12 and the balance code up to its caller.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SecurityCodeUtil;

import java.util.HashMap;

public class SDK_FindLoginPwdPhoneActivity extends BaseActivity implements View.OnClickListener{
	private Button nextButton;
	private ImageView backIcon;
	private EditText phoneEdit;
	private EditText randomCodeEdit;
	private ImageView randomCodeImage;
	private String phone;
	private String randomCode;
	
	private void initViews(){
		phoneEdit = (EditText) this.findViewById(R.id.register_tel);
		randomCodeEdit = (EditText)this.findViewById(R.id.edt_randomCode);
		randomCodeImage =(ImageView)this.findViewById(R.id.iv_randomCode);
		nextButton = (Button) this.findViewById(R.id.next);
		backIcon = (ImageView)this.findViewById(R.id.iv_back);
		
		// The first captcha image is drawn as soon as the views are found.
		randomCodeImage.setImageBitmap(SecurityCodeUtil.getInstance()
				.createCodeBitmap());
	}
	
	private void bindListeners(){
		randomCodeImage.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);
	}
	
		/**
		 * 校验手机号和随机码
		 */
		private void submitPhone() {
			phone = phoneEdit.getText().toString();
			randomCode = randomCodeEdit.getText().toString();
			// An empty phone shows a toast, clears the field and stops before any request.
			if ("".equals(phone) || phone == null) {
				alertToast(R.string.login_input_tel);
				phoneEdit.setText("");
				return;
			}
			if ("".equals(phone) || phone == null) {
				alertToast(R.string.login_input_right_tel);
				phoneEdit.setText("");
				return;
			}
			if ("".equals(randomCode) || randomCode == null) {
				alertToast("随机码不能为空");
				return;
			}
			// 校验随机码
			if (!SecurityCodeUtil.getInstance().getCode().toLowerCase().equals(randomCode.toLowerCase())) {
				alertToast("随机码输入有误");
				randomCodeEdit.setText("");
				randomCodeEdit.requestFocus();
				return;
			}
			// paras is written without a null check, so this screen relies on it being set.
			paras.putString("USRID", phone);
			progressDialog.show();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("MBL_NO", phone);
			map.put("USETYP", "2");
			map.put("SESSIONID", "");
			InvokeHTTP.getInstance().invoke("rest/phonecodemob/sendphonecode",
					map, new FindLoginPwdPhoneCallback(this));
		}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_find_login_pwd_phone);
		
		// Registered so that the exit handling in SDK_FlhMixPayMianActivity can finish this screen
		// too.
		ActivityStack.activities.add(this);
		initViews();
		bindListeners();
	}
	
	

	@Override
	public void onClick(View view) {
		if(view.getId()== R.id.iv_randomCode){
			randomCodeImage.setImageBitmap(SecurityCodeUtil.getInstance()
					.createCodeBitmap());
		}else if(view.getId()==R.id.next){
			submitPhone();
		}else if(view.getId()==R.id.iv_back){
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the progress dialog as the activity goes away.
		progressDialog.dismiss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==12){
			setResult(12, data);
			finish();
		}else if(SDK_MixPayMainActivity.resultCodeBalance ==resultCode){
			setResult(SDK_MixPayMainActivity.resultCodeBalance, data);
			finish();
		}
	}

}
