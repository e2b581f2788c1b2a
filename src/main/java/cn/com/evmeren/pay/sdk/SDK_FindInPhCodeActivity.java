/*
 * First step of a password-recovery flow: the user enters a mobile number, asks for an SMS code,
 * then submits the code for checking on the server. Both requests use use type 2 and an empty
 * session id on the no-session endpoints. Before the check request is sent, the mobile number is
 * stored in paras as USRID. Result code 12 or SDK_MixPayMainActivity.resultCodeBalance coming back
 * from a later screen is passed on unchanged, and this screen then finishes, so the whole chain
 * closes together.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.StringUtils;

import java.util.HashMap;

public class SDK_FindInPhCodeActivity extends BaseActivity implements View.OnClickListener{
	private Button nextButton;
	private Button sendCodeButton;
	private ImageView backIcon;
	private EditText phoneEdit;
	private EditText codeEdit;
	FindCodeTimer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_findpwd_input_phone_code);
		initParams();
		initViews();
		bindListeners();
	}
	
	
	private void initParams(){
		// Uses the launching intent's extras only when paras was not already set; checkPhoneCode
		// later writes USRID into paras.
		if(paras==null){
			paras = getIntent().getExtras();
		}
	}

	
	
	private void initViews(){
		// The countdown is created here, 60 s with 1 s ticks, together with the views.
		timer = new FindCodeTimer(60000, 1000);
		
		backIcon = (ImageView) this.findViewById(R.id.iv_back);
		phoneEdit = (EditText) this.findViewById(R.id.register_tel);
		codeEdit = (EditText) this.findViewById(R.id.register_code);
		sendCodeButton = (Button) this.findViewById(R.id.send);
		nextButton = (Button) this.findViewById(R.id.next);
	}
	
	private void bindListeners(){
		backIcon.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	
	/**
	 * 发送手机号，请求发送短信验证码
	 */
	private void sendPhoneCode(){
		// An empty number only shows a toast; a number with the wrong length or pattern is also
		// cleared from the field.
		String mobile = phoneEdit.getText().toString().trim();
		if(TextUtils.isEmpty(mobile)){
			alertToast("请输入手机号");
		}else if(mobile.length()!=11){
			alertToast("请输入正确手机号");
			phoneEdit.setText("");
		}else if(!StringUtils.isMobileNO(mobile)){
			alertToast("请输入正确手机号");
			phoneEdit.setText("");
		}else{
			progressDialog.show();
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("MBL_NO", mobile);
			map.put("USETYP","2");
			map.put("SESSIONID","");
			InvokeHTTP.getInstance().invoke("rest/phonecodemob/sendphonecodeNoSession", map, new FindPhCodeSentCallback(SDK_FindInPhCodeActivity.this));
		}
	}
	
	/**
	 * 校验短信验证码
	 */
	private void checkPhoneCode(){
		String mobile = phoneEdit.getText().toString().trim();
		// The code is not trimmed, so surrounding spaces count toward the required six characters.
		String msgCode = codeEdit.getText().toString();
		if(TextUtils.isEmpty(mobile)){
			alertToast("请输入手机号");
		}else if(mobile.length()!=11){
			alertToast("请输入正确手机号");
			phoneEdit.setText("");
		}else if(!StringUtils.isMobileNO(mobile)){
			alertToast("请输入正确手机号");
			phoneEdit.setText("");
		}else if(msgCode==null||"".equals(msgCode)){
			alertToast("校验码不能为空");
		}else if(msgCode.length()!=6){
			alertToast("校验码输入有误");
		}else{
			progressDialog.show();
			// USRID is stored before the request goes out, whatever the server replies.
			paras.putString("USRID", mobile);
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("MBL_NO", mobile);
			map.put("USETYP","2");
			map.put("MSGPSW", msgCode);
			map.put("SESSIONID","");
			InvokeHTTP.getInstance().invoke("rest/phonecodemob/checkphonecodeNoSession", map, new FindPhCodeVerifyCallback(SDK_FindInPhCodeActivity.this));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 12 or the balance result from a child screen is passed up with the same data, and
		// this screen finishes.
		if(resultCode==12){
			setResult(12, data);
			finish();
		}else if(SDK_MixPayMainActivity.resultCodeBalance ==resultCode){
			setResult(SDK_MixPayMainActivity.resultCodeBalance, data);
			finish();
		}
	}


	@Override
	public void onClick(View view) {
		if(view.getId()== R.id.iv_back){
			finish();
		}else if(view.getId()==R.id.send){
			sendPhoneCode();
		}else if(view.getId()==R.id.next){
			checkPhoneCode();
		}
	}
	
	/**
	 * Each tick disables the send button and shows the seconds left, e.g. 30999 ms shows 30;
	 * onFinish restores the label and makes the button clickable again.
	 */
	class FindCodeTimer extends CountDownTimer{

		public FindCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			
		}

		@Override
		public void onFinish() {
			sendCodeButton.setText("获取校验码");
			sendCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendCodeButton.setClickable(false);
			sendCodeButton.setText(millisUntilFinished/1000+"秒重新发送");
			
		}
		
	}

}
