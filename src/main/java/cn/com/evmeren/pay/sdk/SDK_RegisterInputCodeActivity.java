/*
 * Screen where the user enters the SMS code sent to the number passed in as USRID, can ask for a
 * new code, and has the code checked by the server. readExtras must run before bindViews because
 * the prompt text uses the last four digits it derives. onClick routes each click by view id. Both
 * network calls show the progress dialog and give their results to callback objects built with
 * this activity.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.HashMap;
import java.util.Map;

/**   
* @Title: SDK_RegisterInputCodeActivity.java 
* @Package cn.com.evmeren.pay.sdk 
* @Description: 用户注册手机输入验证码界面
*/

public class SDK_RegisterInputCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private Button commitButton,sendButton;
	private ImageView backImage;
	/**
	 * Built in readExtras only when extras exist; its ticks drive the send button's label and
	 * clickability.
	 */
	CodeCountDownTimer countDownTimer;
	private TextView tipText;
	private EditText codeInput;
	private String userId;
	Bundle extras = new Bundle();
	private String phoneTail;

	//读取Extras对象
	private void readExtras() {
		extras = intent.getExtras();
		if(extras != null){
			userId = extras.getString("USRID");
			// Characters 7 to 10 are the last four of an 11-character id, e.g. "12345678901" gives
			// "8901"; an id shorter than 11 characters makes substring throw.
			phoneTail = userId.substring(7, 11);
			// Runs for 60 000 ms in total and ticks every 1000 ms.
			countDownTimer = new CodeCountDownTimer(60 * 1000,1000);
		}
	}
	//绑定界面元素
	private void bindViews() {
		commitButton = (Button) findViewById(R.id.commit);
		tipText = (TextView) findViewById(R.id.textView2);
		codeInput = (EditText) findViewById(R.id.register_tel);
		backImage = (ImageView) findViewById(R.id.imageView1);
		sendButton = (Button) findViewById(R.id.send);
		// Uses phoneTail, which is why onCreate calls readExtras before bindViews.
		tipText.setText("请输入手机尾号"+phoneTail+"收到的短信校验码：");
	}
	//绑定监听事件
	private void bindListeners() {
		commitButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}
	//验证接收到的短信验证码是否正确
	private void verifyCode() {
		// The dialog is shown before validation, and the failing branches hide it again.
		progressDialog.show();
		String msgPsw = codeInput.getText().toString();
		// The code is stored in extras before it is checked, so later screens receive it under
		// MSG_PSW.
		extras.putString("MSG_PSW", msgPsw);
		
		if(msgPsw == null || "".equals(msgPsw)){
			progressDialog.dismiss();
			alertToast("校验码不能为空");
		} else if(msgPsw.length()!=6) {
			progressDialog.dismiss();
			alertToast("校验码输入有误");
		} else {			
			// Sends the same MBL_NO, USETYP "1" and empty SESSIONID as requestCode, plus the typed
			// code; the server decides whether it matches.
			Map<String, String> param = new HashMap<String, String>();
			param.put("MBL_NO", userId);
			param.put("USETYP", "1");
			param.put("MSGPSW", msgPsw);
			param.put("SESSIONID", "");
			InvokeHTTP.getInstance().invoke("rest/phonecodemob/checkphonecode",param,new InputCodeVerifyCallback(this));		
		}
	}
	//发送验证码
	private void requestCode() {
		// Does no local checks and relies on userId read from extras.
		progressDialog.show();
		

		Map<String, String> param = new HashMap<String, String>();
		param.put("MBL_NO", userId);
		param.put("USETYP", "1");
		param.put("SESSIONID", "");
		InvokeHTTP.getInstance().invoke("rest/phonecodemob/sendphonecode",param,new InputCodeResendCallback(this));		
	
	}
	//处理activity回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 12){
			setResult(12,data);
			finish();
		}
	}
	//处理点击事件
	@Override
	public void onClick(View arg0) {
		// The back image only finishes; unlike the back key, it sets no result code.
		if (arg0.getId() == R.id.commit) {
			verifyCode();
		} else if (arg0.getId() == R.id.send) {
			requestCode();
		} else if (arg0.getId() == R.id.imageView1) {
			finish();
		}
	}
	//系统调用时执行的操作
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_register_phone_code);
		ActivityStack.activities.add(this);
		
		readExtras();
		bindViews();
		bindListeners();
	}
	//计时器
	class CodeCountDownTimer extends CountDownTimer{
		//总共的多少时间，每间隔的时间
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		/**
		 * When the countdown ends, the button gets its original label back and can be clicked
		 * again.
		 */
		public void onFinish() {
			sendButton.setText("获取校验码");
			sendButton.setClickable(true);
		}

		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button disabled and shows whole seconds left, using integer
			// division: 59 400 ms shows "59秒重新发送".
			sendButton.setClickable(false);
			sendButton.setText(millisUntilFinished/1000 + "秒重新发送");
		}
		
	}
	//监听返回键，返回键关闭当前界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sets 12 before finishing, which a caller that forwards 12 treats as a signal to
			// close too.
			setResult(12);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
