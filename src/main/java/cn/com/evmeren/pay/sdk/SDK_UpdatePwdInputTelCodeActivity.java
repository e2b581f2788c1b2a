/*
 * Phone-code step of the forgotten-password flow. It shows the last four digits of the USRID
 * number, lets the user request an SMS code, and submits a six-character code for checking. Both
 * requests go through InvokeHTTP with MBL_NO and the session id stored under tempSessionId. USETYP
 * is 1 for sending and 2 for checking. Replies go to TelCodeSendCallback and
 * TelCodeVerifyCallback. SendCodeTimer, once started, locks the send button for 60 seconds. Result
 * codes 12 and resultCodeBalance from later screens are passed back.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码时的验证手机模块
 *
 */
public class SDK_UpdatePwdInputTelCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleText;
	private Button commitButton;
	private TextView hintText;
	private EditText msgCodeInput;
	private ImageView backImage;
	private Button sendCodeButton;
	
	private String mobileNo;
	private String mobileTail;
	private String sessionId;
	/**
	 * Package-visible and created in initData only when paras is non-null. No method in this class
	 * starts it.
	 */
	SendCodeTimer countTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_register_phone_code);
        ActivityStack.activities.add(this);
        
		initData();
		initViews();
		bindListeners();
	}

	private void initData() {
		sessionId = SharePreStore.get(this.context, "tempSessionId");
		if (paras != null) {
			mobileNo = paras.getString("USRID");
			// substring(7, 11) needs USRID to be at least 11 characters long, or it throws. For an
			// 11-digit number it yields the last four digits.
			mobileTail = mobileNo.substring(7, 11);
			// 60 * 1000 ms in total with 1 * 1000 ms ticks gives about one onTick per second for a
			// minute.
			countTimer = new SendCodeTimer(60 * 1000, 1 * 1000);
		}
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.myteam_title_textview);
		commitButton = (Button) findViewById(R.id.commit);
		hintText = (TextView) findViewById(R.id.textView2);
		msgCodeInput = (EditText) findViewById(R.id.register_tel);
		backImage = (ImageView) findViewById(R.id.imageView1);
		sendCodeButton = (Button) findViewById(R.id.send);
		
		hintText.setText("请输入手机尾号" + mobileTail + "收到的短信校验码：");
		titleText.setText("密码管理");
	}

	private void bindListeners() {
		commitButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
	}

	/**
	 * 请求短信验证码
	 */
	private void sendCode() {
		progressDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("MBL_NO", mobileNo);
		// USETYP 1 marks the send request, and checkCode uses 2 for the check. The same MBL_NO and
		// SESSIONID are sent in both.
		params.put("USETYP", "1");
		params.put("SESSIONID", sessionId);
		
		InvokeHTTP.getInstance().invoke("rest/phonecodemob/sendphonecode", params, new TelCodeSendCallback(this));
	}

	/**
	 * 验证输入的手机验证码
	 * 
	 */
	private void checkCode() {
		String code = msgCodeInput.getText().toString();
		if (code == null || "".equals(code)) {
			alertToast("校验码不能为空");
			return;
		}

		// Only the length is checked locally. Any six characters are sent, while an entry such as
		// 12345 is rejected with a toast.
		if (code.length() != 6) {
			alertToast("校验码输入有误");
		} else {
			progressDialog.show();
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("MBL_NO", mobileNo);
			params.put("USETYP", "2");
			params.put("MSGPSW", code);
			params.put("SESSIONID", sessionId);

			InvokeHTTP.getInstance().invoke("rest/phonecodemob/checkphonecode", params, new TelCodeVerifyCallback(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 12 and resultCodeBalance are forwarded with their data and close this screen. Other
		// codes leave it open.
		if (resultCode == 12) {
			setResult(12, data);
			finish();
		} else if (SDK_MixPayMainActivity.resultCodeBalance == resultCode) {
			//将余额结果码回传给上一界面
			setResult(SDK_MixPayMainActivity.resultCodeBalance, data); 
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.commit) {
			// 提交校验码
			checkCode();
		} else if (v.getId() == R.id.send) {
			sendCode();
		} else if (v.getId() == R.id.imageView1) {
			// 返回上一个界面
			finish();
		}
	}

	/**
	 * 倒数计时器
	 * 
	 */
	class SendCodeTimer extends CountDownTimer {
		public SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sendCodeButton.setText("获取校验码");
			sendCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick disables clicks again, so the button stays locked until onFinish restores
			// both the label and clickability.
			sendCodeButton.setClickable(false);
			// Integer division rounds down: 59 999 ms left shows 59秒重新发送.
			sendCodeButton.setText(millisUntilFinished / 1000+ "秒重新发送");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the progress dialog so it does not outlive the activity's window.
		progressDialog.dismiss();
	}
}
