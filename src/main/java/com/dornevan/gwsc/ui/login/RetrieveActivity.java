/*
 * Runs the password reset flow. The user enters a phone number and requests a code through
 * HTTP_GetVerifyCode, which also starts a 60-second countdown on the code button. The user then
 * enters the code and the new password twice. The next button validates these and pushes
 * HTTP_UpdateForgetPwd with phone, code and new password. In onCreate, the button lookup and timer
 * creation must come before initview, because its listeners use both. A successful reset toasts
 * and closes the screen.
 */
package com.dornevan.gwsc.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

public class RetrieveActivity extends XBaseActivity {

	@ViewInject(id = R.id.retrieve_next_btn)
	public Button nextBtn;
	
	@ViewInject(id=R.id.ed_account)
	public ClearEditText ed_account;
	@ViewInject(id=R.id.et_code)
	public EditText et_code;
	@ViewInject(id=R.id.et_setpwd)
	public ClearEditText et_setpwd;
	@ViewInject(id=R.id.ed_confirmpwd)
	public ClearEditText ed_confirmpwd;
	
	/**
	 * Hold the trimmed new password and confirmation read on the latest next-button click.
	 */
	private String newPwd = "";
	private String ep = "";
	private TextView mBtnGetCode;
	/**
	 * One timer instance is reused for every code request.
	 */
	private TimeCount time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);

		addAndManageEventListener(GWEventCode.HTTP_UpdateForgetPwd);
		mBtnGetCode = (TextView) findViewById(R.id.tv_getcode);
		// 60000 ms in total with a tick every 1000 ms, so the button label counts down roughly
		// once per second for a minute.
		time = new TimeCount(60000, 1000);
		initview();
	}

	private void initview() {
		
		mBtnGetCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String v_phone = ed_account.getText().toString().trim(); // 接收手机号码
				if ("".equals(v_phone)) {
					mToastManager.show("请输入帐号");
				} else if (!VerificationUtiles.isMobileNO(v_phone)) {
					mToastManager.show("手机号码填写不正确");
				} else {
					pushEvent(GWEventCode.HTTP_GetVerifyCode, v_phone);
					// The countdown starts as soon as the request is pushed, whatever the server
					// answers.
					time.start();
				}
				
			}
		});
		
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String Tcode = et_code.getText().toString().trim(); 	//验证码
				String v_phone = ed_account.getText().toString().trim(); // 接收手机号码
				if ("".equals(v_phone)) {
					mToastManager.show("请输入帐号");
				} else if (!VerificationUtiles.isMobileNO(v_phone)) {
					mToastManager.show("手机号码填写不正确");
				} else if(TextUtils.isEmpty(Tcode)){
					mToastManager.show("请输入验证码");
				}else {
					// These are read only after phone format and code presence pass. Empty values
					// stop with their own hint toast.
					newPwd = et_setpwd.getText().toString().trim();
					ep = ed_confirmpwd.getText().toString().trim();
					if (newPwd.length() == 0) {
						mToastManager.show(R.string.regiser_password_hint);
						return;
					} else if (ep.length() == 0) {
						mToastManager.show(R.string.regiser_password_sure_hint);
						return;
					}else if (newPwd.length() >= 8) {
						boolean a = false;
						for (int i = 0;i<newPwd.length();i++) {
							char temp = newPwd.charAt(i);
							if ((temp >= 'A' && temp <= 'Z')
									|| (temp >= 'a' && temp <= 'z')) {
								a = true;
							}
						}
						if (a) {
							boolean b = false;
							for (int i = 0; i < newPwd.length(); i++) {
								char temp = newPwd.charAt(i);
								if (temp >= '0' && temp <= '9') {
									b = true;
								}
							}

							if (b) {

								if (!newPwd.equals(ep)) {
									mToastManager
											.show(R.string.regiser_message_password);
								}else{
									pushEvent(GWEventCode.HTTP_UpdateForgetPwd,
											v_phone,Tcode,newPwd);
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
		});
		
		
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// Unlike the other screens here, this one sets its layout through the attribute hook.
		ba.mActivityLayoutId = R.layout.activity_retrieve;
		ba.mTitleTextStringId = R.string.retrieve;
		ba.mAddBackButton = true;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		
		if(event.getEventCode()==GWEventCode.HTTP_GetVerifyCode){
			if(event.isSuccess()){
				mToastManager.show("短信已发送至您的手机，注意查收！");
			}
			
		}else if(event.getEventCode()==GWEventCode.HTTP_UpdateForgetPwd){
			if(event.isSuccess()){
				mToastManager.show(R.string.password_is_changed);
				finish();
			}
		}
	}

	/**
	 * Disables the code button on every tick and re-enables it with its original label when the
	 * minute ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mBtnGetCode.setClickable(true);
			mBtnGetCode.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mBtnGetCode.setClickable(false);
			// Integer division truncates, so 42500 ms left shows 42.
			mBtnGetCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}
}
