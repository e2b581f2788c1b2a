/*
 * Phone-number step of password management. The user enters a mobile number, which must match
 * USRID in paras, and requests an SMS code for it. requestCode checks in this order: non-empty, 11
 * characters, equal to USRID, agreement ticked, then StringUtils.isMobileNO. Only when every check
 * passes does it send MBL_NO, USETYP 1 and the stored session id to sendphonecode with
 * TelNumCallback. Result codes 12 and resultCodeBalance from later screens are passed back up.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;
import cn.com.evmeren.pay.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SDK_UpdatePwdInputTelNumActivity extends BaseActivity implements View.OnClickListener{
	private EditText telInput;
	private ImageView backImage;
	private CheckBox agreeCheckBox;
	private TextView protocolLink;
	private String telNum;
	private String sessionId;
	Button getCodeButton;
	private TextView titleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_register_phone_num);
		ActivityStack.activities.add(this);
		
		initData();
		initViews();
		bindListeners();
	}

	private void initData() {
		sessionId = SharePreStore.get(this.context, "tempSessionId");
		if (paras == null){
			
		}
	}
	
	private void initViews() {
		telInput = (EditText) findViewById(R.id.register_tel);
		backImage = (ImageView) findViewById(R.id.imageView1);
		getCodeButton = (Button) findViewById(R.id.get_telCode);
		agreeCheckBox = (CheckBox) findViewById(R.id.imageView2);
		protocolLink = (TextView) findViewById(R.id.textView1);
		titleText = (TextView) findViewById(R.id.myteam_title_textview);
		
		// The agreement box starts ticked. The 请同意注册协议 message appears only after the user unticks
		// it.
		agreeCheckBox.setChecked(true);
		titleText.setText("密码管理");
	}
	
	private void bindListeners() {
		backImage.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		protocolLink.setOnClickListener(this);
	}
	
	
	private void requestCode() {
		telNum = telInput.getText().toString();
		if (telNum == null || "".equals(telNum)) {
			alertToast("手机号不能为空");
			return;
		}
		// The order of checks decides the message. For example, a 10-digit entry reports 手机号输入有误
		// before any comparison with USRID.
		if (telNum.length() != 11) {
			alertToast("手机号输入有误");
		} else if (!telNum.equals(paras.get("USRID"))) {
			alertToast("手机号与登录账号不一致");
		} else if (agreeCheckBox.isChecked()) {
			if (StringUtils.isMobileNO(telNum)) {
				progressDialog.show();
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("MBL_NO", telNum);
				params.put("USETYP", "1");
				params.put("SESSIONID", sessionId);
				
				// Writes the number back into paras under USRID before the request. It already
				// equals the stored value, as checked above.
				paras.putString("USRID", telNum);
				
				InvokeHTTP.getInstance().invoke("rest/phonecodemob/sendphonecode", params, new TelNumCallback(this));
			} else {
				// When isMobileNO rejects the number, the field is emptied and the button enabled,
				// so the user can type again.
				getCodeButton.setEnabled(true);
				telInput.setText("");
				alertToast("请输入正确手机号");
			}
		} else {
			alertToast("请同意注册协议");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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
		}else if(v.getId()==R.id.textView1){
			// The protocol text link opens SDK_RegisterProtocolActivity.
			goNext(SDK_RegisterProtocolActivity.class,false);
		}else if(v.getId()==R.id.get_telCode){
			requestCode();
		}
	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	progressDialog.dismiss();
    }
}
