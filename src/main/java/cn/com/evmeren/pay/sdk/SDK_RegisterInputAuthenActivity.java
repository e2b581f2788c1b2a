/*
 * Collects the user's real name, ID number and ID expiry date, checks them locally, then posts the
 * full registration to the server. onCreate reads the values that earlier screens put in the
 * launching intent, such as the SMS code, user id and both passwords, then binds views and
 * listeners. submitRegister stops at the first failed check, and only when every check passes does
 * it send the name and ID data together with the passwords. A result code of 12, from a child
 * screen or from the back key, closes this screen.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.IDnumDistinguish;

import java.util.HashMap;
import java.util.Map;

/**   
* @Title: SDK_RegisterInputAuthenActivity.java 
* @Package cn.com.evmeren.pay.sdk 
* @Description: 用户注册输入实名信息
*/

/**   
* <p>界面说明:输入姓名，身份证证号，证件有效期</p>
*/

public class SDK_RegisterInputAuthenActivity extends BaseActivity{

	private ImageView backImage;
	private EditText nameInput, idNumberInput, expiryInput;
	private Button submitButton;

	/**
	 * Starts as an empty Bundle, but readExtras replaces it with the launching intent's extras,
	 * which may be null; submitRegister writes into whatever it holds.
	 */
	Bundle extras = new Bundle();
	private String loginPassword;
	private String msgPassword;
	private String idNumber;
	private String expiryDate;
	private String payPassword;

	private String userName, userId;
	
	/**   
	* Description: 读取Extras对象
	*/
	private void readExtras() {
		extras = intent.getExtras();
		if(extras != null){
			msgPassword = extras.getString("MSG_PSW");
			userId = extras.getString("USRID");
			payPassword = extras.getString("PAY_PWD");
			loginPassword = extras.getString("LOG_PSWD");
		}
	}
	/**   
	* Description: 绑定界面元素
	*/
	private void bindViews() {
		backImage = (ImageView) findViewById(R.id.imageView1);
		nameInput = (EditText) findViewById(R.id.editText1);
		idNumberInput = (EditText) findViewById(R.id.editText2);
		expiryInput = (EditText) findViewById(R.id.editText3);
		submitButton = (Button) findViewById(R.id.button1);
	}
	/**   
	* Description: 绑定界面监听事件
	*/
	private void bindListeners() {
		backImage.setOnClickListener(new InputAuthenCloseListener(this));
		submitButton.setOnClickListener(new InputAuthenSubmitListener(this));
	}
	//提交注册信息，注册
	final void submitRegister() {
		userName = nameInput.getText().toString();
		idNumber = idNumberInput.getText().toString();
		expiryDate = expiryInput.getText().toString();
		// The three inputs go into extras before any validation, so a rejected attempt still
		// leaves them stored there.
		extras.putString("IDCARD", idNumber);
		extras.putString("IDDATE", expiryDate);
		extras.putString("USRNM", userName);
		// Built before the checks, but validate() is only reached once the name, ID number and
		// expiry checks have all passed.
		IDnumDistinguish idCard = new IDnumDistinguish(idNumber, null);

		// Checks run in this order: empty name, empty ID number, empty expiry, expiry not exactly
		// 8 characters, then ID validation. For example, expiry "2030101" has 7 characters and is
		// rejected before the ID number is checked. Only the failing field is cleared, and an
		// invalid ID number keeps its text.
		if ("".equals(userName) || userName == null){
			alertToast("真实姓名不能为空");
			nameInput.setText("");
		} else if ("".equals(idNumber) || idNumber == null){
			alertToast("身份证号不能为空");
			idNumberInput.setText("");
		} else if ("".equals(expiryDate) || expiryDate == null){
			alertToast("身份证有效期不能为空");
			expiryInput.setText("");
		} else if (expiryDate.length() != 8){
			alertToast("身份证有效期不正确，请重新输入");
			expiryInput.setText("");
		} else if (!idCard.validate()){
			alertToast("身份证号有误，请重新输入");
		} else {

			// The dialog appears only after every local check passes; REG_EMAIL is always sent
			// empty.
			progressDialog.show();
			Map<String, String> param = new HashMap<String, String>();
			param.put("USRID", userId);
			param.put("REG_EMAIL", "");
			param.put("LOG_PSWD", loginPassword);
			param.put("PAY_PSWD", payPassword);
			param.put("USERNAME", userName);
			param.put("CENNO", idNumber);
			param.put("CERTNOEXPDATE", expiryDate);
			InvokeHTTP.getInstance().invoke("rest/hxuserinfomob/register", param, new InputAuthenRegisterCallback(this));
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child that returns 12 makes this screen pass the same code and data to its own caller
		// and close.
		if(resultCode == 12){
			setResult(12,data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_register_authen);
		ActivityStack.activities.add(this);
		readExtras();
		bindViews();
		bindListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sets 12 before finishing, so a caller that forwards 12 the way these screens do also
			// closes.
			setResult(12);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
