/*
 * Collects a mobile number, real name, SMS code and two pairs of login and payment passwords typed
 * into CEditText fields, then registers and binds an account on the server. onCreate loads the
 * merchant parameters and builds a 60-second resend timer, then finds views and routes clicks to
 * this activity. The submit button hands the four password fields to BindAccountPwdEncryptor
 * rather than validating them directly. submitRegistration checks every field in a fixed order,
 * then posts the loginPassword and payPassword instance fields with the other values. Server
 * replies go to separate callback classes for SMS sending, login-ID checks and registration.
 */
package cn.com.evmeren.pay.sdk;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.com.evmeren.pay.sdk.keyboard.InitCEditText;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

// 快捷注册
public class SDK_RegisterBindAccountActivity extends BaseActivity implements View.OnClickListener {

	private Button submitButton;
	private TextView backButton;

	private EditText mobileEdit;
	private EditText trueNameEdit;

	/**
	 * Contents of these fields are compared through getMeasureValue and measured through
	 * getLength, not read as text.
	 */
	CEditText loginPwdEdit;
	CEditText loginPwdRepeatEdit;
	CEditText payPwdEdit;
	CEditText payPwdRepeatEdit;

	private EditText smsCodeEdit;
	Button getSmsCodeButton;

	private CheckBox agreeCheckBox;

	private TextView protocolLink; // 绑定协议
	private String shopLoginAccount;
	private String accessMerchantNo;

	ResendCountdownTimer resendTimer;

	/**
	 * These are the values sent as LOG_PSWD and PAY_PSWD; the widgets themselves are only
	 * validated.
	 */
	String loginPassword;
	String loginPasswordRepeat;
	String payPassword;
	String payPasswordRepeat;

	private void loadParams() {
		if (paras != null) {
			// Both stay null when the launch bundle is absent, and are then sent as null.
			shopLoginAccount = paras.getString("SHOPLOGINACCOUNT");// 商平台订单登录账号
			accessMerchantNo = paras.getString("ACCESSMERCHANTNO");// 商户号
		}
		// 60000,1000
		resendTimer = new ResendCountdownTimer(60000, 1000);

	}

	private void bindViews() {
		submitButton = (Button) findViewById(R.id.btn_submit);
		backButton = (TextView) findViewById(R.id.btn_back_main);

		mobileEdit = (EditText) findViewById(R.id.edt_mobile);
		trueNameEdit = (EditText) findViewById(R.id.edt_true_name);
		loginPwdEdit = (CEditText) findViewById(R.id.edt_login_pwd);
		loginPwdRepeatEdit = (CEditText) findViewById(R.id.edt_login_pwd_repeat);
		payPwdEdit = (CEditText) findViewById(R.id.edt_pay_pwd);
		payPwdRepeatEdit = (CEditText) findViewById(R.id.edt_pay_pwd_repeat);
		protocolLink = (TextView) findViewById(R.id.tv_read_zear);

		// Each CEditText gets its own InitCEditText with a distinct label string, and false as the
		// last argument for all four.
		InitCEditText ins = new InitCEditText();
		ins.initEditText(loginPwdEdit, "CC-iProtect  Plugin", false);
		ins = new InitCEditText();
		ins.initEditText(loginPwdRepeatEdit, "CC-iProtect  Plugin1", false);
		ins = new InitCEditText();
		ins.initEditText(payPwdEdit, "CC-iProtect  Plugin2", false);
		ins = new InitCEditText();
		ins.initEditText(payPwdRepeatEdit, "CC-iProtect  Plugin3", false);

		smsCodeEdit = (EditText) findViewById(R.id.edt_shortMessage);
		getSmsCodeButton = (Button) findViewById(R.id.btn_recoverMessage);

		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);

		

		// All four fields are emptied, and focus goes to the mobile field, whose focus listener is
		// RegisterBindAccountFocusListener.
		loginPwdEdit.clear();
		loginPwdRepeatEdit.clear();
		payPwdEdit.clear();
		payPwdRepeatEdit.clear();

		mobileEdit.requestFocus();

		mobileEdit.setOnFocusChangeListener(new RegisterBindAccountFocusListener(
				this));
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		getSmsCodeButton.setOnClickListener(this);
		protocolLink.setOnClickListener(this);
	}

	final void sendSmsCode() {
		// Checks run in order: empty, then length 11, then StringUtils.isMobileNO. Only a number
		// passing all three sends the request, with USETYP 1 and an empty SESSIONID.
		String phoneNo = mobileEdit.getText().toString().trim();

		if (TextUtils.isEmpty(phoneNo)) {
			alertToast("请输入手机号");
		} else if (phoneNo.length() != 11) {
			// Only this branch hides a visible progress dialog.
			if (progressDialog.isShowing()) {
				progressDialog.hide();
			}
			alertToast("手机号输入有误");
		} else if (!StringUtils.isMobileNO(phoneNo)) {
			alertToast("手机号输入有误");
		} else {
			progressDialog.show();
			Map<String, String> paras = new HashMap<String, String>();

			paras.put("MBL_NO", phoneNo);
			paras.put("USETYP", "1");
			paras.put("SESSIONID", "");
			InvokeHTTP.getInstance().invoke(
					"rest/phonecodemob/sendphonecodeNoSession", paras,
					new BindAccountSmsCallback(this));
		}

	}

	final void submitRegistration() {
		
		String phoneNo = mobileEdit.getText().toString().trim();
		String realName = trueNameEdit.getText().toString().trim();
		String msgCode = smsCodeEdit.getText().toString().trim();

		// The first failing check shows one toast and stops. The order is agreement, phone, name,
		// login pair, pay pair, login differing from pay, then SMS code.
		if (agreeCheckBox.isChecked() == false) {
			alertToast("您未同意绑定协议，不能进行下一步操作");
		}

		else if (TextUtils.isEmpty(phoneNo)) {
			alertToast("请输入手机号");
		}

		else if (phoneNo.length() != 11) {
			alertToast("请输入正确的手机号");
			mobileEdit.setText("");
		}

		else if (!StringUtils.isMobileNO(phoneNo)) {
			alertToast("请输入正确的手机号");
			mobileEdit.setText("");
		}

		else if (TextUtils.isEmpty(realName)) {
			alertToast("请输入姓名");
		}
		// 六到十二位的登录密码
		else if (loginPwdEdit.getLength() == 0) {
			alertToast("请输入登录密码");
			loginPwdEdit.clear();
		} else if ((loginPwdEdit.getLength() >= 6) == false
				|| loginPwdEdit.getLength() <= 12 == false) {
			alertToast(getString(R.string.pwd_length));
			loginPwdEdit.clear();
		}

		else if (loginPwdRepeatEdit.getLength() == 0) {

			alertToast("请输入确认登录密码");
			loginPwdRepeatEdit.clear();
		} else if ((loginPwdRepeatEdit.getLength() >= 6) == false
				|| loginPwdRepeatEdit.getLength() <= 12 == false) {
			alertToast(getString(R.string.pwd_length));
			loginPwdRepeatEdit.clear();
		}

		else if (!loginPwdEdit.getMeasureValue().equals(
				loginPwdRepeatEdit.getMeasureValue())) {
			alertToast("两次登录密码不同，请重新输入");
			loginPwdEdit.clear();
			loginPwdRepeatEdit.clear();
		}

		else if (payPwdEdit.getLength() == 0) {
			alertToast("请输入支付密码");
			payPwdEdit.clear();
		} else if ((payPwdEdit.getLength() >= 6) == false
				|| payPwdEdit.getLength() <= 12 == false) {
			alertToast(getString(R.string.pwd_length));
			payPwdEdit.clear();
		}

		else if (payPwdRepeatEdit.getLength() == 0) {
			alertToast("请输入确认支付密码");
			payPwdRepeatEdit.clear();
		} else if ((payPwdRepeatEdit.getLength() >= 6) == false
				|| payPwdRepeatEdit.getLength() <= 12 == false) {
			alertToast(getString(R.string.pwd_length));
			payPwdRepeatEdit.clear();
		}

		else if (!payPwdEdit.getMeasureValue().equals(
				payPwdRepeatEdit.getMeasureValue())) {
			alertToast("两次支付密码不同，请重新输入");
			payPwdEdit.clear();
			payPwdRepeatEdit.clear();
		}
		// 校验登录密码和支付密码不同
		else if (loginPwdEdit.getMeasureValue().equals(
				payPwdEdit.getMeasureValue())) {
			alertToast("支付密码和登录密码不能相同，请重新输入");
			payPwdEdit.clear();
			payPwdRepeatEdit.clear();
		}

		else if (TextUtils.isEmpty(msgCode)) {
			alertToast("请输入短信校验码");
		}

		else {
			progressDialog.show();
			Map<String, String> paras = new HashMap<String, String>();

			// The mobile number also serves as the user ID.
			paras.put("USRID", phoneNo);
			
			paras.put("LOG_PSWD",loginPassword);
			paras.put("PAY_PSWD",payPassword);

			paras.put("USERNAME", realName);
			paras.put("MSGPSW", msgCode);
			paras.put("SHOPLOGINACCOUNT", this.shopLoginAccount);
			paras.put("ACCESSMERCHANTNO", this.accessMerchantNo);

			InvokeHTTP.getInstance().invoke(
					"rest/consumemob/registerAndBind", paras,
					new BindAccountResultCallback(this));

		}
	}

	public void checkLoginIdExists() {
		String phoneNo = mobileEdit.getText().toString();
		// Unlike sendSmsCode, this check skips trim and the isMobileNO test, but it trims the
		// value it sends.
		if (phoneNo == null || "".equals(phoneNo)) {
			if (progressDialog.isShowing()) {
				progressDialog.hide();
			}
			alertToast("手机号不能为空");
		} else if (phoneNo.length() != 11) {
			if (progressDialog.isShowing()) {
				progressDialog.hide();
			}
			alertToast("手机号输入有误");
		} else {
			progressDialog.show();
			String loginId = mobileEdit.getText().toString().trim();
			Map<String, String> paras = new HashMap<String, String>();

			paras.put("MBL_NO", loginId);

			InvokeHTTP.getInstance().invoke(
					"rest/hxuserinfomob/checkLoginId", paras,
					new BindAccountCheckCallback(this));

		}

	}

	// 对点击事件的处理
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_submit) {
			// Submit goes through the encryptor with all four fields; submitRegistration is not
			// called here.
			BindAccountPwdEncryptor ins=new BindAccountPwdEncryptor(this,this);
			ins.startEncrypt(loginPwdEdit, loginPwdRepeatEdit, payPwdEdit, payPwdRepeatEdit);
		} else if (view.getId() == R.id.btn_back_main) {
			finish();
		} else if (view.getId() == R.id.tv_read_zear) {
			// The launch bundle is reused when present, so COME=register is added to that same
			// bundle.
			Bundle bundle = paras != null ? paras : new Bundle();
			bundle.putString("COME", "register");
			goNext(SDK_RegisterProtocolActivity.class, bundle, false);
		} else if (view.getId() == R.id.btn_recoverMessage) {
			sendSmsCode();
		}
	}

	// 获取验证码使用的一分钟时间定时器
	class ResendCountdownTimer extends CountDownTimer {
		public ResendCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getSmsCodeButton.setText("获取校验码");
			getSmsCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getSmsCodeButton.setClickable(false);
			// Shows whole seconds left, truncated, so 59400 ms gives 59秒重新发送.
			getSmsCodeButton.setText(millisUntilFinished / 1000 + "秒重新发送");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {// 执行程序
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_register_bind_account);

		// Parameters and the timer come first, then views, then listeners, since bindListeners
		// uses the buttons that bindViews finds.
		loadParams();
		bindViews();
		bindListeners();
	}
}
