package com.dornevan.gwsc.ui.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.utils.VerificationUtiles;
import com.dornevan.gwsc.view.ClearEditText;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ChangePwdActivity extends XBaseActivity {
	@ViewInject(id = R.id.ed_account)
	public ClearEditText ed_account;
	@ViewInject(id = R.id.et_code)
	public EditText et_code;
	@ViewInject(id = R.id.et_setpwd)
	public ClearEditText et_setpwd;
	@ViewInject(id = R.id.ed_confirmpwd)
	public ClearEditText ed_confirmpwd;
	@ViewInject(id = R.id.retrieve_next_btn)
	public Button nextBtn;
	private TextView mBtnGetCode;
	private TimeCount time;
	private String newPwd="";
	/**
	 * newPwd and ep hold the last trimmed password and confirmation read by the next button, and
	 * each tap overwrites them.
	 */
	private String ep ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		addAndManageEventListener(GWEventCode.HTTP_UpdateForgetPwd);
		mBtnGetCode = (TextView) findViewById(R.id.tv_getcode);
        // 60000 ms in total with a 1000 ms tick: the button shows the whole seconds left, then
        // onFinish re-enables it after 60 seconds.
        time = new TimeCount(60000, 1000);
		initview();
	}

	private void initview() {
		mBtnGetCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String v_phone = ed_account.getText().toString().trim();
				if ("".equals(v_phone)) {
					mToastManager.show("请输入帐号");
					return;
				}
				if (!VerificationUtiles.isMobileNO(v_phone)) {
					mToastManager.show("手机号码填写不正确");
					return;
				}
				pushEvent(GWEventCode.HTTP_GetVerifyCode, v_phone);
				// The countdown starts as soon as the request is pushed, whatever its result.
				time.start();
			}
		});
		nextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String Tcode = et_code.getText().toString().trim();
				String v_phone = ed_account.getText().toString().trim();
				if ("".equals(v_phone)) {
					mToastManager.show("请输入帐号");
					return;
				}
				if (!VerificationUtiles.isMobileNO(v_phone)) {
					mToastManager.show("手机号码填写不正确");
					return;
				}
				if (TextUtils.isEmpty(Tcode)) {
					mToastManager.show("请输入验证码");
					return;
				}
				// The checks stop at the first failure, in this order: phone, code, empty
				// password, empty confirmation, length of at least 8, a letter, a digit, then a
				// match.
				newPwd = et_setpwd.getText().toString().trim();
				ep = ed_confirmpwd.getText().toString().trim();
				if (newPwd.length() == 0) {
					mToastManager.show(R.string.regiser_password_hint);
					return;
				}
				if (ep.length() == 0) {
					mToastManager.show(R.string.regiser_password_sure_hint);
					return;
				}
				if (newPwd.length() < 8) {
					mToastManager.show(R.string.password_at_least_8_digits);
					return;
				}
				boolean a = false;
				// Scans every character for an ASCII letter (65–90 is A–Z, 97–122 is a–z), so
				// non-ASCII letters do not count; for example, "12345678" fails here.
				for (int i = 0; i < newPwd.length(); i++) {
					char temp = newPwd.charAt(i);
					if ((temp >= 65 && temp <= 90) || temp >= 97 && temp <= 122) {
						a = true;
					}
				}
				if (!a) {
					mToastManager.show("密码必须包含字母");
					return;
				}
				boolean b = false;
				// Scans for an ASCII digit, 48–57; "abcdefgh" passes the letter check but fails
				// here.
				for (int i = 0; i < newPwd.length(); i++) {
					char temp = newPwd.charAt(i);
					if (temp >= 48 && temp <= 57) {
						b = true;
					}
				}
				if (!b) {
					mToastManager.show("密码必须包含数字");
					return;
				}
				
				if (!newPwd.equals(ep)) {
					mToastManager.show(R.string.regiser_message_password);
					return;
				}
				// The parameter order matters: onEventRunEnd reads the phone back at index 0 and
				// the new password at index 2.
				pushEvent(GWEventCode.HTTP_UpdateForgetPwd, v_phone, Tcode, newPwd);
			}
		});
	}
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_changepwd;
		ba.mTitleTextStringId = R.string.change_pwd;
		ba.mAddBackButton = true;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_GetVerifyCode) {
			if (event.isSuccess()) {
				mToastManager.show("短信已发送至您的手机，注意查收！");
			}
		}else if (event.getEventCode() == GWEventCode.HTTP_UpdateForgetPwd) {
			if (event.isSuccess()) {
				// Reuses the parameters pushed with the update request to log in with the new
				// password.
				String phone = (String) event.getParamAtIndex(0);
				String pwd = (String) event.getParamAtIndex(2);
				pushEvent(GWEventCode.HTTP_Login, phone, pwd);
				mToastManager.show(R.string.password_is_changed);
			}
		}else if (event.getEventCode() == GWEventCode.HTTP_Login) {
			if (event.isSuccess()) {
				finish();
			}
		}
	}
	/**
	 * Drives the code button's label; onTick shows whole seconds by integer division, so 59500 ms
	 * left shows 59.
	 */
	class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长和计时的时间间隔
        }

        @Override
        public void onFinish() {
        	// 计时完毕时触发
            mBtnGetCode.setClickable(true);
            mBtnGetCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
        	// 计时过程显示
            mBtnGetCode.setClickable(false);
            mBtnGetCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }

}
