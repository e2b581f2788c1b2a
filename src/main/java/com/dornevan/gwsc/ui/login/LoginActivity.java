/*
 * Runs the sign-in screen, where the login button is only given its click handler once both
 * trimmed fields are non-empty. The two text watchers and the two clear icons all call
 * updateLoginButton to keep the button in step with the fields. A click validates the fields and
 * pushes HTTP_Login. onEventRunEnd then either returns RESULT_OK to a caller that opened the
 * screen through launchFinish, or opens MainActivity. On early starts onCreate also copies the
 * bundled "datac" asset off the main thread and reports device id, IPv4 address, app id and
 * version through HTTP_addLogin, each once, gated by boolean flags in the private "first"
 * preferences.
 */
package com.dornevan.gwsc.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.core.AndroidEventManager;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.GWSharedPreferenceDefine;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.activity.MainActivity;
import com.dornevan.gwsc.utils.JsonUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class LoginActivity extends XBaseActivity {

	@ViewInject(id = R.id.login_account)
	public EditText account;
	@ViewInject(id = R.id.login_password)
	public EditText password;
	@ViewInject(id = R.id.login_register_btn)
	public TextView register;
	@ViewInject(id = R.id.login_retrieve_btn)
	public TextView retrieve;
	@ViewInject(id = R.id.login_btn)
	public Button login;
	@ViewInject(id = R.id.clear_account)
	public ImageView clear_account;
	@ViewInject(id = R.id.clear_password)
	public ImageView clear_password;
	@ViewInject(id = R.id.changepwd_back)
	public LinearLayout changepwd_back;

	/**
	 * Holds the first validation failure for the current submit. An empty string means the fields
	 * passed. validate resets it before every check.
	 */
	private String errorMessage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills every @ViewInject field, so it must run before any line below that touches
		// account, password or the buttons.
		FinalActivity.initInjectedView(this);

		registerEditTextForClickOutSideHideIMM(account);
		registerEditTextForClickOutSideHideIMM(password);

		// Prefills the account from the saved "user" value and shows its clear icon to match, so a
		// returning user only types the password.
		String userName = GWSharedPreferenceDefine.getStringValue("user", "");
		if (!TextUtils.isEmpty(userName)) {
			account.setText(userName);
			clear_account.setVisibility(View.VISIBLE);
		}

		// Evaluated once here so the button already reflects a prefilled account before any text
		// change fires.
		updateLoginButton();

		register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SystemUtils.launchActivity(LoginActivity.this,
						RegisterActivity.class);
			}
		});

		retrieve.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SystemUtils.launchActivity(LoginActivity.this,
						RetrieveActivity.class);
			}
		});

		clear_account.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				account.setText("");
				updateLoginButton();
			}
		});
		clear_password.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				password.setText("");
				updateLoginButton();
			}
		});
		changepwd_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Runs on every edit. It hides the clear icon when the field is emptied and re-checks the
		// button either way.
		account.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!s.toString().equals("")) {
					clear_account.setVisibility(View.VISIBLE);
					updateLoginButton();
				} else {
					clear_account.setVisibility(View.INVISIBLE);
					updateLoginButton();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!s.toString().equals("")) {
					clear_password.setVisibility(View.VISIBLE);
					updateLoginButton();
				} else {
					clear_password.setVisibility(View.INVISIBLE);
					updateLoginButton();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The "first" preferences hold the one-shot flags: "firstinit" for the asset copy and
		// "one" for the device report.
		SharedPreferences s = getSharedPreferences("first", MODE_PRIVATE);

		if (!s.getBoolean("firstinit", false)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					writeto();
				}
			}).start();
			// The flag is committed as soon as the thread starts, not when the copy ends. Later
			// launches skip the copy whatever its result.
			s.edit().putBoolean("firstinit", true).commit();
		}
		if (!s.getBoolean("one", false)) {
			// 获取包管理器
			PackageManager pm = getPackageManager();
			// 获取包信息
			PackageInfo pi = null;
			try {
				pi = pm.getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

			// versionName comes from the package info looked up just above.
			String versionName = pi.versionName;
			String DEVICE_ID = tm.getDeviceId();

			// getPhoneIp yields "" when no non-loopback IPv4 address is found, and that empty
			// value is still sent as deviceIp.
			String ip = getPhoneIp();
			String appId = "01";

			Map<String, Object> jsonStrMap = new HashMap<String, Object>();
			jsonStrMap.put("deviceId", DEVICE_ID);
			jsonStrMap.put("deviceIp", ip);
			jsonStrMap.put("appId", appId);
			jsonStrMap.put("appVersion", versionName);
			// Serializes the four entries to a JSON object string, which becomes the single
			// parameter of the HTTP_addLogin event.
			String jsonStr = JsonUtil.fromMap(jsonStrMap);
			AndroidEventManager.getInstance().pushEvent(GWEventCode.HTTP_addLogin, jsonStr);
			// Marks the report as sent right after pushing it, without waiting for the request's
			// outcome.
			s.edit().putBoolean("one", true).commit();
		}
	}

	/**
	 * Starts the login screen with a "finish" extra. A later successful login then finishes with
	 * RESULT_OK instead of launching MainActivity.
	 */
	public static void launchFinish(Activity activity) {
		Intent i = new Intent(activity, LoginActivity.class);
		i.putExtra("finish", true);

		activity.startActivity(i);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Only a successful HTTP_Login reaches the branches below. A failed event leaves the
		// screen open.
		if (event.getEventCode() == GWEventCode.HTTP_Login) {
			if (event.isSuccess()) {
				mToastManager.show(R.string.login_success);
				if (getIntent().getBooleanExtra("finish", false)) {
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					mEventManager.runEvent(GWEventCode.MainActivityLaunched, 3);
					SystemUtils.launchActivity(this, MainActivity.class);
					finish();
				}
			}
			if (event.getEventCode() == GWEventCode.HTTP_addLogin) {
				SharedPreferences s = getSharedPreferences("first",
						MODE_PRIVATE);
				s.edit().putBoolean("one", true).commit();
			}
		}
	}

	/**
	 * Streams the "datac" asset into /data/data/<package>/datac in 1 KB chunks. The loop ends when
	 * read returns 0 or -1, and any IOException is printed and swallowed.
	 */
	private void writeto() {
		String p = "/data/data/" + getPackageName() + "/datac";
		try {
			InputStream is = getAssets().open("datac");

			FileOutputStream fos = new FileOutputStream(p);
			byte[] buffer = new byte[1024 * 1];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}

			fos.flush();
			fos.close();
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String getPhoneIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Builds errorMessage from the trimmed fields. An empty account gives the account message. An
	 * empty password then replaces it with the combined message if the account was also empty, or
	 * sets the password message otherwise. For example, blank account and blank password end as
	 * login_message_error.
	 */
	private void validate() {
		errorMessage = "";
		if (TextUtils.isEmpty(account.getText().toString().trim())) {
			errorMessage = getString(R.string.login_message_error_accout);
		}
		if (TextUtils.isEmpty(password.getText().toString().trim())) {
			if (!TextUtils.isEmpty(errorMessage)) {
				errorMessage = getString(R.string.login_message_error);
			} else {
				errorMessage = getString(R.string.login_message_error_password);
			}
		}
	}

	private void updateLoginButton() {
		// Whitespace-only input counts as empty, so "   " in either field disables the button.
		if (account.getText().toString().trim().equals("")
				|| password.getText().toString().trim().equals("")) {
			login.setClickable(false);
			login.setBackgroundResource(R.drawable.item_list_bg_s);
		} else {
			login.setBackgroundResource(R.drawable.login_btn);
			login.setClickable(true);
			// A fresh listener is set each time the fields are both non-empty.
			login.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The fields are re-checked at click time, and the trimmed account and
					// password are sent as the two event parameters in that order.
					validate();
					if (!errorMessage.equals("")) {
						mToastManager.show(errorMessage);
					} else {
						pushEvent(GWEventCode.HTTP_Login, account.getText()
								.toString().trim(), password.getText()
								.toString().trim());
					}
				}
			});
		}
	}
}
