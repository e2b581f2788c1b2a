/*
 * Lets the user type a password twice and submit it as the new login or payment password. The MODE
 * value in paras sets the field hints. At submit time, FDPAY sends NEWPAYPSW to the configured
 * payment path, and any other mode sends NEWLOGPSW to resetlogpwd; both requests include the USRID
 * number and TOKEN. A tap on sure passes oldPwdInput to UpdatePwdEncryptor. validateInputs checks
 * both fields and calls submitResetPwd, whose reply reaches UpdatePwdCallback through
 * RequestQueue.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.cloudcore.iprotect.plugin.CEditText;
import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.app.ShopMobilePay_Config;
import cn.com.evmeren.pay.sdk.app.SdkConfig;
import cn.com.evmeren.pay.sdk.keyboard.InitCEditText;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;
import cn.com.evmeren.pay.sdk.utils2.RequestQueue;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码时的重置密码模块
 *
 */
public class SDK_UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImage;
	private String mode;
	private String token;
	private String sessionId;
	private String mobileNo;
	private String idNo;
	String newPwd;
	private Button confirmButton;
	/**
	 * oldPwdInput is the first field. Its hint asks for the old password in UPLOGIN and UPPAY
	 * modes, and for the new one in FDPAY and FDLOGIN modes.
	 */
	CEditText oldPwdInput,confirmPwdInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_update_pwd);
        ActivityStack.activities.add(this);
		loadParams();
		initViews();
		bindListeners();
	}

	/**
	 * 读取相关的参数
	 */
	@SuppressWarnings("unused")
	private void loadParams() {
		sessionId = SharePreStore.get(this.context, "tempSessionId");
		if (paras != null) {
			mode = paras.getString("MODE");
			idNo = null;
			mobileNo = paras.getString("USRID");
			token = paras.getString("TOKEN");
		}
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.imageView1);
		confirmButton = (Button) findViewById(R.id.sure);
		oldPwdInput = (CEditText) findViewById(R.id.forget_login_password);
		confirmPwdInput = (CEditText) findViewById(R.id.forget_login_password2);
		new InitCEditText().initEditText(oldPwdInput, "forget_LoginPwd", false);
		new InitCEditText().initEditText(confirmPwdInput, "forget_LoginPwd2", false);
		
		// A null or unrecognised mode matches none of these checks and keeps the layout's own
		// hints.
		if ("UPLOGIN".equals(mode)) {
			oldPwdInput.setHint("请输入旧密码");
			confirmPwdInput.setHint("请输入新密码");
		}
		if ("UPPAY".equals(mode)) {
			oldPwdInput.setHint("请输入旧密码");
			confirmPwdInput.setHint("请输入新密码");
		}
		
		if ("FDPAY".equals(mode)) {
			oldPwdInput.setHint("请输入新密码");
			confirmPwdInput.setHint("请确认新密码");
		}
		if ("FDLOGIN".equals(mode)) {
			oldPwdInput.setHint("请输入新密码");
			confirmPwdInput.setHint("请确认新密码");
		}
	}

	private void bindListeners() {
		backImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	/**
	 * 忘记密码页面提交所有填写信息
	 * 
	 */
	private void submitResetPwd() {
		progressDialog.show();
		
		// FDPAY resets the payment password, the other modes the login password.
		boolean payPwd = "FDPAY".equals(mode);
		Map<String, String> params = new HashMap<String, String>();
			params.put("ID_NO", idNo);
			// Example: with mode FDPAY, newPwd goes under NEWPAYPSW. With FDLOGIN, UPLOGIN, UPPAY
			// or null, it goes under NEWLOGPSW.
			params.put(payPwd ? "NEWPAYPSW" : "NEWLOGPSW", newPwd);
			params.put("MBL_NO", mobileNo);
			params.put("TOKEN", token);
	       
		// The full URL is SdkConfig.baseUrl plus shopmobilepay/ plus either
		// ShopMobilePay_Config.SDK4080090 for FDPAY or rest/hxuserinfomob/resetlogpwd for every
		// other mode.
		String url = SdkConfig.baseUrl + "shopmobilepay/"
				+ (payPwd ? ShopMobilePay_Config.SDK4080090 : "rest/hxuserinfomob/resetlogpwd");
		// This screen sends through RequestQueue with a full URL, while the other screens use
		// InvokeHTTP with a relative path.
		RequestQueue.getInstance().enqueue(url, params, new UpdatePwdCallback(this));
	}

	/**
	 * 校验输入框的提交
	 */
	protected void validateInputs() {
		// verify() returning -1 counts as empty. Every rejection clears both fields.
		if (oldPwdInput.verify() == -1 || confirmPwdInput.verify() == -1){
			alertToast("密码不能为空");
			oldPwdInput.clear();
			confirmPwdInput.clear();
			return;
		}
		
		// Both fields must return 0 from verify() and give equal getMeasureValue strings before
		// anything is submitted.
		if ((oldPwdInput.verify() == 0) 
				&& (confirmPwdInput.verify() == 0)) {
			if (oldPwdInput.getMeasureValue()
					.equals(confirmPwdInput.getMeasureValue())) {
				submitResetPwd();
			} else {
				alertToast("两次密码输入不一致");
				oldPwdInput.clear();
				confirmPwdInput.clear();
			}
		} else {
			alertToast("登录密码由6-12位字符组成，必须包含字母和数字");
			oldPwdInput.clear();
			confirmPwdInput.clear();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 12 and resultCodeBalance are each forwarded with their data and close this screen.
		// Any other code leaves it open.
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
		if(v.getId()==R.id.imageView1){
			//返回上一界面
			finish();
		}else if(v.getId()==R.id.sure){
			UpdatePwdEncryptor encryptor =new UpdatePwdEncryptor(this,this);
			encryptor.startEncrypt(oldPwdInput);			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		oldPwdInput.clear();
		confirmPwdInput.clear();
		oldPwdInput.onDestroy();
		confirmPwdInput.onDestroy();
		// Dismissing the dialog here keeps it from outliving the activity's window.
		progressDialog.dismiss();
	}
}
