/*
 * Screen that binds an existing account from a mobile number, an SMS code and a password typed
 * into a protected CEditText. onCreate reads the shop login account and merchant number from
 * paras, then finds the views and wires the click listeners. The send-code button checks the
 * mobile number and posts it to the no-session SMS endpoint with use type 3. The submit button
 * only passes the password field to BindAccountPwdEncrypt. bindAccount checks every input and
 * posts the bind request, sending the package-visible loginPwd as the password, so loginPwd must
 * be assigned before bindAccount runs.
 */
package cn.com.evmeren.pay.sdk;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.com.evmeren.pay.sdk.keyboard.InitCEditText;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.StringUtils;

import java.util.HashMap;

public class SDK_ExistBindAccountActivity extends BaseActivity implements
		View.OnClickListener {
	
	private Button submitButton;
	private Button sendCodeButton;
	private TextView backView;
	private EditText messageCodeEdit;
	private EditText mobileEdit;
	/**
	 * Protected password input; its length is read through getLength, and it is cleared whenever a
	 * password check in bindAccount fails.
	 */
	CEditText passwordEdit;
	/**
	 * Nothing in this class assigns this field; bindAccount sends its current value as LOG_PSWD.
	 */
	String loginPwd;
	BindCodeTimer timer;
	private String accessMerchantNo;
	private String shopLoginAccount;
	
	private void initParams(){
		if(paras!=null){
			shopLoginAccount = paras.getString("SHOPLOGINACCOUNT");
			accessMerchantNo = paras.getString("ACCESSMERCHANTNO");
		}
		// 60000 ms in total with a tick every 1000 ms, so the label counts down through about
		// sixty seconds.
		timer = new BindCodeTimer(60000, 1000);
	}

	private void initViews() {
		sendCodeButton = (Button) this.findViewById(R.id.btn_recoverMessage);
		backView = (TextView) this.findViewById(R.id.btn_back_main);
		messageCodeEdit = (EditText) this.findViewById(R.id.edt_shortMessage);
		passwordEdit = (CEditText) this.findViewById(R.id.edt_pay_pwd);
		InitCEditText init = new InitCEditText();
		init.initEditText(passwordEdit, "CC-iProtect  Plugin", false);
		mobileEdit = (EditText)this.findViewById(R.id.edt_mobile);
		submitButton = (Button) this.findViewById(R.id.btn_submit);
		// Starts with an empty password field and puts the cursor in the mobile field.
		passwordEdit.clear();
		mobileEdit.requestFocus();

	}

	private void bindListeners() {
		sendCodeButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		submitButton.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_bindexist_electric_account);
		initParams();
		initViews();
		bindListeners();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_recoverMessage) {
			sendMobileCode();

		} else if (v.getId() == R.id.btn_back_main) {
			finish();
		} else if (v.getId() == R.id.btn_submit) {  //提交按钮事件
			// Does no checks here; this activity is passed in both argument positions together
			// with the password field, and the input checks live in bindAccount.
			new BindAccountPwdEncrypt(SDK_ExistBindAccountActivity.this,SDK_ExistBindAccountActivity.this).startEncrypt(passwordEdit);
		}
	}
	
	/**
	 * 发送手机号，请求发送短信验证码
	 */
	private void sendMobileCode() {
		// Checks run in order: empty, not exactly 11 characters, then StringUtils.isMobileNO. Each
		// failure shows a toast and sends nothing.
		String mobile = mobileEdit.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			alertToast("请输入手机号");
		} else if (mobile.length() != 11) {
			if(progressDialog.isShowing()){
				progressDialog.hide();
			}
			alertToast("手机号输入有误");
		}else if(!StringUtils.isMobileNO(mobile)){
			alertToast("手机号输入有误");
		} else {
			progressDialog.show();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("MBL_NO", mobile);
			// Use type "3" here, where the password-recovery screens send "2".
			map.put("USETYP", "3");
			// Falls back to a null session id when no paras were supplied; HashMap accepts null
			// values.
			map.put("SESSIONID",paras!=null ? paras.getString("SESSIONID") : null);
			InvokeHTTP.getInstance().invoke(
					"rest/phonecodemob/sendphonecodeNoSession", map,
					new ExistBindSendCodeCallback(this));
		}
	}

	
	/**
	 * 现有电费账户绑定
	 */
	final void bindAccount() {
		// Checks run in order: mobile empty, mobile not 11 characters, mobile pattern, password
		// empty, password outside 6 to 12 characters, SMS code empty. Each failure hides the
		// progress dialog if it is showing, then shows a toast. For example, a 5-character
		// password shows pwd_length and clears the field.
		String mobile = mobileEdit.getText().toString().trim();
		String msgCode = messageCodeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			if(progressDialog.isShowing()){
				progressDialog.hide();
			}
			alertToast("请输入登录账号");
		} else if (mobile.length() != 11) {
			if(progressDialog.isShowing()){
				progressDialog.hide();
			}
			alertToast("请输入正确的手机号");
			// A malformed mobile number is wiped so the user retypes it.
			mobileEdit.setText("");
		} else if(!StringUtils.isMobileNO(mobile)){
			if(progressDialog.isShowing()){
				progressDialog.hide();
			}
			alertToast("请输入正确的手机号");
			mobileEdit.setText("");
		} else if (passwordEdit.getLength() == 0){
			if(progressDialog.isShowing()){
				progressDialog.hide();
			}
			alertToast("请输入登录密码");
			passwordEdit.clear();
		}
		else if (passwordEdit.getLength() < 6|| passwordEdit.getLength() >12) {
			if(progressDialog.isShowing()){
				progressDialog.hide();
			}
			alertToast(getString(R.string.pwd_length));
			passwordEdit.clear();
		}
		else if (TextUtils.isEmpty(msgCode)) {
			if(progressDialog.isShowing()){
				progressDialog.hide();
			}
			alertToast("请输入短信校验码");
		} else {//加密提交
			// The dialog stays up until ExistBindAccountCallback handles the reply.
			progressDialog.show();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("USRID", mobile);
			map.put("LOG_PSWD", loginPwd);
			map.put("MSGPSW", msgCode);
			map.put("SHOPLOGINACCOUNT", shopLoginAccount);
			map.put("ACCESSMERCHANTNO",accessMerchantNo);
			InvokeHTTP.getInstance().invoke("rest/consumemob/authBind", map,
					new ExistBindAccountCallback(this));
		}
	}
	
	/**
	 * While running, each tick disables the send button and shows the whole seconds left, e.g.
	 * 45300 ms left shows 45 (integer division). onFinish restores the label and makes the button
	 * clickable again.
	 */
	class BindCodeTimer extends CountDownTimer {

		public BindCodeTimer(long millisInFuture, long countDownInterval) {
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
			sendCodeButton.setText(millisUntilFinished / 1000 + "秒重新发送");
		}

	}
	
}
