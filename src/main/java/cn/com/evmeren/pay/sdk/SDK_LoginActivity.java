/*
 * Handles the account login screen. initViews copies ORDERMONEY and ORDNO into paras under money
 * and payno, falling back to the intent extras when paras is null, and sets up the CEditText
 * password field. The login button hands the password field to LoginPasswordEncryptor.
 * loginWithPassword checks the account and a password of 6 to 12 characters, then posts USRID, an
 * empty REG_EMAIL and LOGPSW to the login endpoint. Register, find-password and member login open
 * child screens with request codes 40, 43 and 69, and onActivityResult forwards or reroutes what
 * they return.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.keyboard.InitCEditText;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils2.GlobalStringStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 普通用户登录界面，负责用户认证、找回密码和注册，是进入收银台支付流程的入口
 * 
 *
 */
public class SDK_LoginActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener {

	/** 账号输入框 */
	private EditText userNameInput;
	/** 密码输入框 */
	CEditText passwordInput;
	/** 普通用户登录 */
	private Button loginButton;
	/** 找回密码 */
	private TextView findPasswordLink;
	/** 注册 */
	private TextView registerLink;
	/** 商城会员登录 */
	private TextView vipLoginLink;
	/** 返回 */
	private ImageView backButton;

	String pwdHint;

	Context context;

	Context appContext;

	/**
	 * password is what loginWithPassword sends as LOGPSW; that method reads only the length of
	 * passwordInput and never its text.
	 */
	String userName, password;
	/**
	 * 从商户带过来的参数
	 */
	private String shopLoginAccount;
	/**
	 * 接入商户号
	 */
	private String accessMerchantNo;

	private void initViews() {
		if (paras != null) {
			String money = paras.getString("ORDERMONEY").toString();
			String sdno = paras.getString("ORDNO").toString();
			// Because paras is passed to each child screen opened from here, those screens receive
			// the amount and order number under these keys.
			paras.putString("money", money);
			paras.putString("payno", sdno);
			System.err.println(money + "=====" + sdno);
			shopLoginAccount = paras.getString("SHOPLOGINACCOUNT");
			accessMerchantNo = paras.getString("ACCESSMERCHANTNO");
		} else {
			// When paras is null it is replaced by the intent extras, so the later putString calls
			// and child launches still have a bundle.
			paras = getIntent().getExtras();
			shopLoginAccount = paras.getString("SHOPLOGINACCOUNT");
			accessMerchantNo = paras.getString("ACCESSMERCHANTNO");
		}

		userNameInput = (EditText) findViewById(R.id.user_name);
		passwordInput = (CEditText) findViewById(R.id.pay_password);
		vipLoginLink = (TextView) findViewById(R.id.btn_login_vip_user);
		backButton = (ImageView) findViewById(R.id.back);
		new InitCEditText().initEditText(passwordInput,
				"CC-iProtect  Plugin", false);
		findPasswordLink = (TextView) findViewById(R.id.btn_find_password);
		loginButton = (Button) findViewById(R.id.login_btn);
		registerLink = (TextView) findViewById(R.id.register_btn);
		// Gives the account field focus when the screen opens.
		userNameInput.requestFocus();
	}

	private void bindClickListeners() {
		loginButton.setOnClickListener(this);
		registerLink.setOnClickListener(this);
		findPasswordLink.setOnClickListener(this);
		vipLoginLink.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void openFindPassword() {
		// Puts MODE=FDLOGIN into the shared bundle before opening the find-password screen with
		// request code 43.
		paras.putString("MODE", "FDLOGIN");
		invokeActivity(SDK_FindInPhCodeActivity.class, null, paras, 43);
	}

	private void openRegister() {
		invokeActivity(SDK_RegisterInputPhoneActivity.class, null, paras, 40);
	}

	private void openVipLogin() {
		// The account and merchant number are written back only when an account was supplied;
		// otherwise the bundle's current values pass through unchanged.
		if (!TextUtils.isEmpty(shopLoginAccount)) {
			paras.putString("SHOPLOGINACCOUNT", shopLoginAccount);
			paras.putString("ACCESSMERCHANTNO", accessMerchantNo);
		}
		invokeActivity(SDK_LoginMemberActivity.class, null, paras, 69);
	}

	/**
	 * Static, and separate from the checkout screen's flag of the same name, so each screen keeps
	 * its own two-press window.
	 */
	static Boolean exitPending = false;

	private void handleBackPress() {
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
			new java.util.Timer().schedule(new LoginFlagResetTask(this), 2000);
		} else {
			for (int i = 0; i < ActivityStack.activities.size(); i++) {
				if (ActivityStack.activities.get(i) != null) {
					ActivityStack.activities.get(i).finish();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBackPress();
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels any open progress dialog before the activity is destroyed.
		if (progressDialog != null)
			progressDialog.cancel();
		super.onDestroy();
	}

	protected void loginWithPassword() {
		userName = userNameInput.getText().toString();
		// An empty account shows a toast and resets the field, and no request is sent.
		if ("".equals(userName) || userName == null) {
			alertToast("请输入登录账号");
			userNameInput.setText("");
		} else {
			if (passwordInput.getLength() == 0) {
				if (progressDialog.isShowing()) {
					progressDialog.hide();
				}
				alertToast("请输入登录密码");
				passwordInput.clear();
			} else {
				// Lengths outside 6 to 12 are rejected and the field is cleared; for example, 5 or
				// 13 characters fail, while 6 and 12 are accepted.
				if (passwordInput.getLength() < 6
						|| passwordInput.getLength() > 12) {
					if (progressDialog.isShowing()) {
						progressDialog.hide();
					}
					alertToast(getString(R.string.pwd_length));
					passwordInput.clear();
				} else {
					progressDialog.show();
					Map<String, String> params = new HashMap<String, String>();
					params.put("USRID", userName);
					params.put("REG_EMAIL", "");
					params.put("LOGPSW", password);
					InvokeHTTP
							.getInstance()
							.invoke(
									"rest/hxuserinfomob/logpwdlogin",
									params,
									new LoginResultCallback(
											this));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The three checks are independent ifs, not else-ifs, so more than one of them can act on
		// the same result.
		if (zhongzhuan.resultCode == resultCode) {
			setResult(zhongzhuan.resultCode, data);
			System.err.println("=======dd===");
			finish();
		}
		// Only the member-login request (69) returning requestAddCard is forwarded, and only when
		// data came back.
		if ((69 == requestCode)
				&& (SDK_MixPayMainActivity.requestAddCard == resultCode)) {
			if (data != null) {
				setResult(SDK_MixPayMainActivity.requestAddCard, data);
				finish();
			}
		}
		// Copies PAY_ACC_STS, SESSIONID and DRW_BAL from the returned extras into paras and stores
		// the session in GlobalStringStore. It then reopens SDK_MixPayMainActivity with request
		// code resultCodeLogout and closes this screen.
		if (SDK_MixPayMainActivity.resultCodeRefresh == resultCode) {
			Log.d("aaaa", "q1111111");
			Bundle bundle = data.getExtras();
			paras.putString("PAY_ACC_STS", bundle.getString("PAY_ACC_STS"));
			paras.putString("SESSIONID", bundle.getString("SESSIONID"));
			GlobalStringStore.setValue(bundle.getString("SESSIONID"));
			paras.putString("DRW_BAL", bundle.getString("DRW_BAL"));
			Log.d("aaaa", "q222222222");
			invokeActivity(SDK_MixPayMainActivity.class, null, paras,
					SDK_MixPayMainActivity.resultCodeLogout);
			Log.d("aaaa", "q333333");
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.login_btn) {
			// The login button does not call loginWithPassword directly; it passes the password
			// field to LoginPasswordEncryptor with this activity given as both arguments.
			new LoginPasswordEncryptor(this, this).startEncrypt(passwordInput);
		} else if (view.getId() == R.id.register_btn) {
			openRegister();
		} else if (view.getId() == R.id.btn_find_password) {
			openFindPassword();
		} else if (view.getId() == R.id.btn_login_vip_user) {
			openVipLogin();
		} else if (view.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view.getId() == R.id.pay_password) {
			if (hasFocus) {
				hiddenKeyBoard();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_login);
		// Registering here lets the double-press back handling finish this screen along with the
		// rest.
		ActivityStack.activities.add(this);
		context = this;
		appContext = getApplicationContext();
		initViews();
		bindClickListeners();
	}

}
