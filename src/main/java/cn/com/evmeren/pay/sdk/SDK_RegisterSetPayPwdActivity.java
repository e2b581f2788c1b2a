/*
 * Last step of new-user registration, where the payment password is typed twice and then
 * registered. A tap on finish hands payPwdInput to SetPayPwdEncryptor. The package-visible
 * validateInput compares both fields and, when they match, calls registerUser. registerUser posts
 * USRID and LOG_PSWD from the intent extras, together with the payPwd field, to the register
 * endpoint. Result code 12 from a child screen, or the back key, closes this screen with code 12.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.keyboard.InitCEditText;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.HashMap;
import java.util.Map;

/**
 * 新用户注册时设置支付密码
 *
 */
public class SDK_RegisterSetPayPwdActivity extends BaseActivity implements View.OnClickListener {
	private CEditText payPwdInput, confirmPayPwdInput;
	private Button finishButton;
	private ImageView backImage;
	private String userId;
	private String loginPwd;
	String payPwd;
	/**
	 * readArguments replaces this with the intent's extras, so it becomes null when the intent
	 * carries none.
	 */
	Bundle extras = new Bundle();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_register_pay_pwd);
        // Adds this activity to the static ActivityStack.activities list, which then holds a
        // reference to it.
        ActivityStack.activities.add(this);
		readArguments();
		initViews();
		bindListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both secure fields are cleared and then released. This needs initViews to have run, so
		// the fields are non-null.
		payPwdInput.clear();
		confirmPayPwdInput.clear();
		payPwdInput.onDestroy();
		confirmPayPwdInput.onDestroy();
	}
	
	/**
	 * 读取界面中传入的参数
	 */
	private void readArguments() {
		// When there are no extras, userId and loginPwd stay null and are later put into the
		// request map as null values.
		extras = this.intent.getExtras();
        if (extras != null) {
        	loginPwd = extras.getString("LOG_PSWD");
        	userId = extras.getString("USRID");
        }
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.imageView1);
		finishButton = (Button) findViewById(R.id.finish);
		payPwdInput = (CEditText) findViewById(R.id.register_pay_password);
		confirmPayPwdInput = (CEditText) findViewById(R.id.register_pay_password2);
		new InitCEditText().initEditText(payPwdInput, "register_PayPwd", false);
		new InitCEditText().initEditText(confirmPayPwdInput, "register_PayPwd2", false);
	}

	private void bindListeners() {
		backImage.setOnClickListener(this);
		finishButton.setOnClickListener(this);
	}
	
	/**
	 * 校验输入内容
	 */
	final void validateInput() {
		// A verify() result of -1 on either field counts as empty. Every rejection clears both
		// fields, so the user must retype both.
		if (payPwdInput.verify() == -1 || confirmPayPwdInput.verify() == -1) {
			alertToast("密码不能为空");
			payPwdInput.clear();
			confirmPayPwdInput.clear();
			return;
		}
		// Only 0 from both fields counts as a valid format. Any other value, for example 0 and 1,
		// shows the length and letters-and-digits rule.
		if (payPwdInput.verify() == 0 
				&& confirmPayPwdInput.verify() == 0) {
			// Whether the two entries match is decided by equal getMeasureValue strings, not by
			// the displayed text.
			if (payPwdInput.getMeasureValue()
					.equals(confirmPayPwdInput.getMeasureValue())) {
				registerUser();
			} else {
				alertToast("两次密码输入不一致");
				payPwdInput.clear();
				confirmPayPwdInput.clear();
			}
		} else {
			alertToast("登录密码由6-12位字符组成，必须包含字母和数字");
			payPwdInput.clear();
			confirmPayPwdInput.clear();
		}
	}
	
	/**
	 * 新用户注册
	 */
	private void registerUser() {
		//弹出提示正在加载数据的窗口
		progressDialog.show();
		
		// REG_EMAIL, USERNAME, CENNO and CERTNOEXPDATE are sent as empty strings. Only the user id
		// and the two passwords carry values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("USRID", userId);
		params.put("REG_EMAIL", "");
		params.put("LOG_PSWD", loginPwd);
		params.put("PAY_PSWD", payPwd);
		params.put("USERNAME", "");
		params.put("CENNO", "");
		params.put("CERTNOEXPDATE", "");
		
		// The path is relative. The reply goes to a SetPayPwdCallback built with this activity.
		InvokeHTTP.getInstance().invoke("rest/hxuserinfomob/register", params, new SetPayPwdCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 12 from a child screen is forwarded with its data, and this screen closes so
		// the code reaches the caller.
		if (resultCode == 12) {
			setResult(12, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.imageView1){
			finish();
		}else if(v.getId()==R.id.finish){
			// Only payPwdInput is handed to the encryptor. confirmPayPwdInput is used just in
			// validateInput.
			SetPayPwdEncryptor encryptor= new SetPayPwdEncryptor(this, this);
			encryptor.startEncrypt(payPwdInput);			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result 12 and finishes before the default key handling in super runs.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			setResult(12);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
