/*
 * First registration screen: the user enters a phone number, asks for an SMS code, accepts the
 * agreement and submits the code for checking. sendCode validates the number and requests a code,
 * checkPhoneRegistered asks the server whether the number is already a login id, and
 * submitRegister validates the number, agreement and code before posting them. The agreed flag
 * mirrors the checkbox and gates sendCode and submitRegister. extras carries USRID (the phone
 * number) and MSG_PSW on to the next screens.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**   
* @Title: SDK_RegisterInputPhoneActivity.java 
* @Package cn.com.evmeren.pay.sdk 
* @Description: 注册主界面，用户手机—短信验证-协议
* <p>界面说明：用户注册主界面，输入手机号码，获取验证码，校验验证码，勾选协议，提交注册<br>
* 需满足：1，手机号码11为 2，网络连接正常 3，同意协议4手机号未注册 5，获取验证码过60s（计时1分钟重新获取）</p>
*/
public class SDK_RegisterInputPhoneActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	CodeCountDownTimer countDownTimer;
	private ImageView backImage;
	private TextView protocolLink;
	private EditText phoneInput;
	EditText codeInput;
	Bundle extras = new Bundle();

	private String phoneNumber;
	private Button nextButton, sendCodeButton;
	private CheckBox agreeCheckBox;
	/**
	 * Starts true to match the checkbox, which bindViews ticks by default.
	 */
	private Boolean agreed = true;
	private Boolean sendEnabled=true;

	//绑定界面元素
	private void bindViews() {
		// Uses the launching intent's extras when present; otherwise keeps the empty Bundle so
		// later putString calls have a target.
		if (getIntent().getExtras() != null) {
			extras = getIntent().getExtras();
		}
		// A 60 000 ms countdown with 1000 ms ticks that controls the send-code button.
		countDownTimer = new CodeCountDownTimer(60 * 1000,1000);
		sendCodeButton = (Button) findViewById(R.id.send_code);
		codeInput = (EditText) findViewById(R.id.register_code);
		nextButton = (Button) findViewById(R.id.goto_next);
		phoneInput = (EditText) findViewById(R.id.register_tel);
		backImage = (ImageView) findViewById(R.id.imageView1);
		// The agreement checkbox is found under the id imageView2.
		agreeCheckBox = (CheckBox) findViewById(R.id.imageView2);
		protocolLink = (TextView) findViewById(R.id.textView1);
		// The box is ticked before bindListeners attaches the listener, so onCheckedChanged does
		// not fire here and agreed keeps its initial true.
		agreeCheckBox.setChecked(true);
	}
	//绑定事件监听
	private void bindListeners() {
		backImage.setOnClickListener(this);
		protocolLink.setOnClickListener(this);
		agreeCheckBox.setOnCheckedChangeListener(this);
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	//校验短信验证码，提交到服务端
	final void submitRegister() {

		// The dialog appears before any check, so every failing branch below hides it if it is
		// still showing.
		progressDialog.show();
		// The code is trimmed but the phone number is not, so spaces around the number count
		// toward its 11-character check.
		String msgPsw = codeInput.getText().toString().trim();
		extras.putString("MSG_PSW", msgPsw);

		phoneNumber = phoneInput.getText().toString();
		// Checks run in this order: empty number, number not 11 characters, agreement not ticked,
		// empty code, code not exactly 6 characters. For example, a 10-digit number fails before
		// the code is even looked at.
		if (phoneNumber == null || "".equals(phoneNumber)) {
			if (progressDialog.isShowing()) {
				progressDialog.hide();
			}
			alertToast("手机号不能为空");
		} else if (phoneNumber.length() != 11) {
			if (progressDialog.isShowing()) {
				progressDialog.hide();
			}
			alertToast("手机号输入有误");
		} else if (!agreed) {
			if (progressDialog.isShowing()) {
				progressDialog.hide();
			}
			alertToast("请同意注册协议");
		} else if (msgPsw == null || "".equals(msgPsw)) {
			if (progressDialog.isShowing()) {
				progressDialog.hide();
			}
			alertToast("校验码不能为空");
		} else if (msgPsw.length() != 6) {
			if (progressDialog.isShowing()) {
				progressDialog.hide();
			}
			alertToast("校验码输入有误");
		} else {
			Map<String, String> param = new HashMap<String, String>();
			param.put("MBL_NO", phoneNumber);
			param.put("USETYP", "1");
			param.put("MSGPSW", msgPsw);
			param.put("SESSIONID", "");
			// USRID is set to the phone number only on the path that reaches the server.
			extras.putString("USRID", phoneNumber);
			InvokeHTTP.getInstance().invoke("rest/phonecodemob/checkphonecodeNoSession",
					param, new InputPhoneTokenCallback(this));
		}
	}

	// 发送验证码，需判断手机号的正确性
	final void sendCode() {
		// The number is validated before the dialog is shown, so these failing branches have no
		// dialog to hide.
		phoneNumber = phoneInput.getText().toString();
		if (phoneNumber == null || "".equals(phoneNumber)) {
			alertToast("手机号不能为空");
		} else if (phoneNumber.length() != 11) {
			alertToast("手机号输入有误");
		} else if (!agreed) {
			alertToast("请同意注册协议");
		} else {
			progressDialog.show();
			// A second, format-level check after the 11-character length test; a failure clears
			// the number field.
			Boolean phoneNumberCheck = StringUtils.isMobileNO(phoneNumber);
			if (phoneNumberCheck) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("MBL_NO", phoneNumber);
				param.put("USETYP", "1");
				param.put("SESSIONID", "");
				// Stores the number as USRID, the key that SDK_RegisterInputCodeActivity and
				// SDK_RegisterInputAuthenActivity read.
				extras.putString("USRID", phoneNumber);
				InvokeHTTP.getInstance().invoke("rest/phonecodemob/sendphonecodeNoSession", param, new InputPhoneSmsCallback(this));
			} else {
				phoneInput.setText("");
				if (progressDialog.isShowing()) {
					progressDialog.hide();
				}
				alertToast("请输入正确手机号");
			}
		}
	}

	//检查手机号码是否已经被注册
	public void checkPhoneRegistered() {
		// Unlike sendCode and submitRegister, this check ignores the agreement box and the code
		// field.
		progressDialog.show();
		phoneNumber = phoneInput.getText().toString();
		if (phoneNumber == null || "".equals(phoneNumber)) {
			if (progressDialog.isShowing()) {
				progressDialog.hide();
			}
			alertToast("手机号不能为空");
		} else if (phoneNumber.length() != 11) {
			if (progressDialog.isShowing()) {
				progressDialog.hide();
			}
			alertToast("手机号输入有误");
		} else {
			// The length check above uses the untrimmed text, but the request sends the trimmed
			// number.
			String userNO = phoneInput.getText().toString().trim();
			Map<String, String> param = new HashMap<String, String>();
			param.put("MBL_NO", userNO);
			InvokeHTTP.getInstance().invoke("rest/hxuserinfomob/checkLoginId",
					param, new InputPhoneCheckCallback(this));
		}
	}

	// 处理Activity回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 12){
			setResult(12,data);
			finish();
		}
	}

	// checkbox状态改变后逻辑
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		// Keeps agreed equal to the checkbox state.
		if (isChecked) {
			agreed = true;
		} else {
			agreed = false;
		}
	}

	// 点击事件
	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.imageView1) {
			finish();
		} else if (arg0.getId() == R.id.textView1) {
			// COME=register makes the protocol screen show the registration agreement title and
			// URL.
			paras.putString("COME", "register");
			goNext(SDK_RegisterProtocolActivity.class, paras, false);
		} else if (arg0.getId() == R.id.goto_next) {
			checkPhoneRegistered();
		} else if (arg0.getId() == R.id.send_code) {
			// Focus moves to the code field before sendCode runs, even if validation then fails.
			codeInput.requestFocus();
			sendCode();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_register_phone_num);
		ActivityStack.activities.add(this);
		
		bindViews();
		bindListeners();
	}

	//计时器，时间长为60秒，1秒更新一次
	class CodeCountDownTimer extends CountDownTimer{
		//总共的多少时间，每间隔的时间
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * When the countdown ends, the button gets its label back and can be clicked again.
		 */
		@Override
		public void onFinish() {
			sendCodeButton.setText("获取校验码");
			sendCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button disabled and shows whole seconds left, e.g. 30 999 ms
			// shows "30秒重新发送".
			sendCodeButton.setClickable(false);
			sendCodeButton.setText(millisUntilFinished/1000 + "秒重新发送");
		}
	}
}
