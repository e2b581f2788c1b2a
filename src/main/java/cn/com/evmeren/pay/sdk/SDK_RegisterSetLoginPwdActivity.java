/*
 * Sets the login password using two secure CEditText fields that InitCEditText configures.
 * submitPassword accepts the password only when both fields pass verify() and their measured
 * values match; it then starts the pay-password screen with request code 40 and passes extras
 * along. The sure button hands the first field to SetLoginPwdEncryptor instead of calling
 * submitPassword directly. Result code 12 or SDK_MixPayMainActivity.resultCodeBalance from a child
 * is passed up, and onDestroy clears and releases both fields.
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

/**   
* @Title: SDK_RegisterSetLoginPwdActivity.java 
* @Package cn.com.evmeren.pay.sdk 
* @Description: 用户注册设置登录密码
* 注册时需要设置登录密码，输入2次进行确认
*/
public class SDK_RegisterSetLoginPwdActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backImage;
	private Button sureButton;
	private CEditText loginPwdInput, loginPwdConfirmInput;

	/**
	 * Replaced by the launching intent's extras in readExtras, then handed on to the pay-password
	 * screen.
	 */
	private Bundle extras = new Bundle();
	String loginPwd;

	//读取Extras对象
	private void readExtras() {
		extras = intent.getExtras();
		if(extras == null){
			
		}
	}
	//绑定界面元素
	private void bindViews() {
		backImage = (ImageView) findViewById(R.id.imageView1);
		sureButton = (Button) findViewById(R.id.sure);
		loginPwdInput = (CEditText) findViewById(R.id.register_login_password);
		loginPwdConfirmInput = (CEditText) findViewById(R.id.register_login_password2);
		// Each field gets its own string key, and the final false argument is passed identically
		// to both.
		new InitCEditText().initEditText(loginPwdInput,"register_LoginPassword", false);
		new InitCEditText().initEditText(loginPwdConfirmInput,"register_LoginPassword2", false);
	}
	//绑定界面监听事件
	private void bindListeners() {
		backImage.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}
	//检查两次输入密码是否正确，正确状态下进入注册信息继续输入
	final void submitPassword() {
		// verify() returning -1 counts as empty, any other non-zero value breaks the length or
		// character rules, and 0 passes; every failure clears both fields.
		if (loginPwdInput.verify() == -1 || loginPwdConfirmInput.verify() == -1) {
			alertToast("密码不能为空");
			loginPwdInput.clear();
			loginPwdConfirmInput.clear();
		} else if (loginPwdInput.verify() != 0
				|| loginPwdConfirmInput.verify() != 0) {
			alertToast("登录密码由6-12位字符组成，必须包含字母和数字");
			loginPwdInput.clear();
			loginPwdConfirmInput.clear();
		} else {
			// Compares the fields' measured values, not their visible text.
			if (loginPwdInput.getMeasureValue().equals(
					loginPwdConfirmInput.getMeasureValue())) {
				// LOG_PSWD is the key that SDK_RegisterInputAuthenActivity reads and sends as the
				// login password.
				extras.putString("LOG_PSWD", loginPwd);
				// Request code 40; the child's result returns through onActivityResult.
				invokeActivity(SDK_RegisterSetPayPwdActivity.class,null,extras, 40);

			} else {
				alertToast("两次密码输入不一致");
				loginPwdInput.clear();
				loginPwdConfirmInput.clear();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 12){
			setResult(12,data);
			finish();
		}else if (SDK_MixPayMainActivity.resultCodeBalance== resultCode) {
			setResult(SDK_MixPayMainActivity.resultCodeBalance,data);
			finish();
		}
	}
	//处理各界面按键事件
	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.imageView1) {
			finish();
		} else if (arg0.getId() == R.id.sure) {
			// The encryptor receives this activity twice and only the first field.
			new SetLoginPwdEncryptor(this, this)
					.startEncrypt(loginPwdInput);
		}
	}
	//activity 调用时，首先执行的方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_register_login_pwd);
		ActivityStack.activities.add(this);
			
		readExtras();
		bindViews();
		bindListeners();
	}
	//销毁时清空并释放密码输入框
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each field's content is cleared before that field's own onDestroy releases it.
		loginPwdInput.clear();
		loginPwdConfirmInput.clear();

		loginPwdInput.onDestroy();
		loginPwdConfirmInput.onDestroy();
	}
	//键盘按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sets 12 before finishing, so callers that forward 12 close as well.
			setResult(12);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
