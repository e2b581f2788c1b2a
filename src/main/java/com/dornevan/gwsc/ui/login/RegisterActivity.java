/*
 * Runs the registration form, with one click handler that dispatches by view id to request a
 * verification SMS, open the agreement screen or submit. Both requests go through a validation
 * method first, which toasts the first problem found and returns false. Submission sends
 * HTTP_GetRegister with the trimmed phone, password, phone again and code. onEventRunEnd toasts on
 * success and closes the screen only after a successful registration.
 */
package com.dornevan.gwsc.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.utils.VerificationUtiles;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RegisterActivity extends XBaseActivity implements OnClickListener {

	@ViewInject(id = R.id.register_identify_get)
	public TextView identifyBtn;
	@ViewInject(id = R.id.regiser_phone)
	public EditText phone;
	@ViewInject(id = R.id.regiser_password)
	public EditText password;
	@ViewInject(id = R.id.regiser_password_sure)
	public EditText passwordSure;
	@ViewInject(id = R.id.regiser_code)
	public EditText code;
	@ViewInject(id = R.id.regiser_btn)
	public Button regiserBtn;
	@ViewInject(id = R.id.tvAgreement)
	public TextView agreementBtn;
	@ViewInject(id = R.id.regiser_protocol)
	public CheckBox protocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		identifyBtn.setOnClickListener(this);
		regiserBtn.setOnClickListener(this);
		agreementBtn.setOnClickListener(this);
	}

	/**
	 * Sets the title and back button through the base activity's attribute hook.
	 */
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.register;
		ba.mAddBackButton = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_identify_get:
			// The code request is sent only for a non-empty number that
			// VerificationUtiles.isMobileNO accepts.
			if (phoneValidate()) {
				pushEvent(GWEventCode.HTTP_GetVerfify, phone.getText()
						.toString().trim());
			}
			break;
		case R.id.tvAgreement:
			SystemUtils.launchActivity(RegisterActivity.this,
					RegistrationAgreementActivity.class);
			break;
		case R.id.regiser_btn:
			if (validate()) {
				// The trimmed phone is passed as both the first and the third parameter.
				pushEvent(GWEventCode.HTTP_GetRegister, phone.getText()
						.toString().trim(), password.getText().toString()
						.trim(), phone.getText().toString().trim(), code
						.getText().toString().trim());
			}
			break;
		default: {
			break;
		}
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_GetVerfify) {
			if (event.isSuccess()) {
				mToastManager.show(R.string.regiser_identify_code_success);
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_GetRegister) {
			if (event.isSuccess()) {
				mToastManager.show(R.string.regiser_success);
				finish();
			}
		}
	}

	/**
	 * Checks in a fixed order: account, password, confirmation, equality, length of at least 8, at
	 * least one ASCII letter, at least one digit, code, and agreement box. Only the first failure
	 * is toasted. Passwords are compared untrimmed here but sent trimmed. For example, "abc12345"
	 * passes the password rules, while "abcdefgh" fails on the digit check and "12345678" fails on
	 * the letter check.
	 */
	private boolean validate() {

		String account = phone.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			mToastManager.show(R.string.regiser_message_accout);

		} else {
			String passwordone = password.getText().toString();
			if (TextUtils.isEmpty(passwordone)) {
				mToastManager.show(R.string.regiser_message_passwordone);

			} else {
				String passwordtwo = passwordSure.getText().toString();
				if (TextUtils.isEmpty(passwordtwo)) {
					mToastManager.show(R.string.regiser_message_passwordtwo);

				} else if (!passwordtwo.equals(passwordone)) {
					mToastManager.show(R.string.regiser_message_password);

				} else if (passwordone.length() >= 8) {
					boolean a = false;
					// Scans the whole string. A single A–Z or a–z character sets the flag, and
					// letters outside ASCII do not count.
					for (int i = 0; i < passwordone.length(); i++) {
						char temp = passwordone.charAt(i);
						if ((temp >= 'A' && temp <= 'Z')
								|| (temp >= 'a' && temp <= 'z')) {
							a = true;
						}
					}
					if (a) {
						boolean b = false;
						// The same scan for '0' to '9'. It runs only once a letter has been found.
						for (int i = 0; i < passwordone.length(); i++) {
							char temp = passwordone.charAt(i);
							if (temp >= '0' && temp <= '9') {
								b = true;
							}
						}

						if (b) {

							if (TextUtils.isEmpty(phone.getText().toString()
									.trim())) {
								mToastManager
										.show(R.string.regiser_message_phone);

							} else if (TextUtils.isEmpty(code.getText()
									.toString().trim())) {
								mToastManager
										.show(R.string.regiser_message_code);

							} else if (!protocol.isChecked()) {
								// The agreement checkbox is the last requirement. Only when it is
								// ticked does validate return true.
								mToastManager
										.show(R.string.regiser_message_protocol);

							} else {
								return true;
							}
						} else {
							mToastManager.show("密码必须包含数字");
						}
					} else {
						mToastManager.show("密码必须包含字母");
					}
				} else {
					mToastManager.show(R.string.password_at_least_8_digits);
				}
			}
		}

		return false;
	}

	/**
	 * Returns true only for a non-empty trimmed number that passes VerificationUtiles.isMobileNO.
	 * Otherwise it toasts the empty or format message and returns false.
	 */
	private boolean phoneValidate() {

		String account = phone.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			mToastManager.show(R.string.regiser_message_phone);
		} else {
			if (VerificationUtiles.isMobileNO(account)) {
				return true;
			} else {
				mToastManager.show(R.string.regiser_message_phone_error);
			}
		}

		return false;
	}
}
