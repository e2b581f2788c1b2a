/*
 * Collects card number, holder name, ID number, phone and SMS code to pay an order by bank card.
 * onCreate reads the order and bank fields from the inherited paras bundle, binds the views and
 * shows the bank name. The send-code button posts the phone to an SMS endpoint, and the confirm
 * button validates the form and posts it to the card-payment endpoint; both go through InvokeHTTP
 * with a callback object that receives this activity. phoneNumber is read only when a code is
 * requested, so a payment carries the phone from the last code request, or null if none was made.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.HashMap;
import java.util.Map;

//信用卡五要素支付信息填写
public class SDK_BankCreditPayActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btn_sendCode, btn_sure;
	private EditText edt_bankNum, edt_name, edt_IdCard, edt_telNum, edt_Code;
	private TextView edt_bankNM;

	private String bankName, cardNumber, holderName, idNumber, phoneNumber,
			smsCode, orderNo;
	private TextView txt_my_account, agreeRegisterText;
	private ImageView img_back, img_card_photo;
	private CheckBox cb_new_account;
	private String bankNo;
	private String cardType;
	private String clientIp;

	private int requestCode = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_bank_credit_pay);
		// showBankName needs both steps before it: initData sets bankName and bindViews binds
		// edt_bankNM.
		initData();
		bindViews();
		showBankName();
	}

	private void bindViews() {
		edt_bankNM = (TextView) findViewById(R.id.edt_bankNM);
		txt_my_account = (TextView) findViewById(R.id.img_my_account_to_right);
		edt_bankNum = (EditText) findViewById(R.id.edt_bankNum);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_IdCard = (EditText) findViewById(R.id.edt_IdCard);
		edt_telNum = (EditText) findViewById(R.id.edt_telNum);
		edt_Code = (EditText) findViewById(R.id.edt_Code);
		btn_sendCode = (Button) findViewById(R.id.btn_sendCode);
		cb_new_account = (CheckBox) findViewById(R.id.cb_new_account);
		agreeRegisterText = (TextView) findViewById(R.id.agreeRegister);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		img_back = (ImageView) findViewById(R.id.back);

		img_card_photo = (ImageView) findViewById(R.id.img_card_photo);
		img_card_photo.setOnClickListener(this);

		img_back.setOnClickListener(this);
		txt_my_account.setOnClickListener(this);
		btn_sendCode.setOnClickListener(this);
		btn_sure.setOnClickListener(this);

	}

	SmsCountDownTimer timer;

	private void initData() {

		// When paras is null, every field here stays null and the bank label shows empty.
		if (paras != null) {
			bankName = paras.getString("BNKNM");
			orderNo = paras.getString("ORDNO");
			bankNo = paras.getString("BNKNO");
			cardType = paras.getString("CRDTYP");
		}

		// 60 000 ms with a 1 000 ms tick; this only creates the timer, and nothing in this class
		// calls start on it.
		timer = new SmsCountDownTimer(60000, 1000);
	}

	private void showBankName() {
		edt_bankNM.setText(bankName);
	}

	private void sendSmsCode() {
		phoneNumber = edt_telNum.getText().toString().trim();

		// A phone made only of spaces trims to empty and is rejected here with a toast.
		if (!("".equals(phoneNumber)) && phoneNumber != null) {
			progressDialog.show();
			Map<String, String> map = new HashMap<String, String>();
			map.put("MBL_NO", phoneNumber);
			map.put("USETYP", "10");
			map.put("SESSIONID", "");
			InvokeHTTP.getInstance().invoke(
					"rest/phonecodemob/sendphonecodeNoSession", map,
					new BankCreditSendCodeCallback(this));

		} else {
			alertToast("手机号不能为空");
		}
	}

	private void submitPayment() {

		cardNumber = edt_bankNum.getText().toString().trim();
		holderName = edt_name.getText().toString().trim();
		idNumber = edt_IdCard.getText().toString().trim();
		smsCode = edt_Code.getText().toString().trim();
		// The agreement box is checked before any field, so an unchecked box shows only the
		// agreement toast even when fields are empty.
		if (!cb_new_account.isChecked()) {
			alertToast("未同意绑定快捷银行卡协议，不能进行绑定操作");

			return;
		} else {
			// Fields are checked in form order and only the first empty one is reported, e.g. an
			// empty card number and an empty code show only the card-number toast.
			if (!("".equals(cardNumber)) && cardNumber != null) {
				if (!("".equals(holderName)) && holderName != null) {
					if (!("".equals(idNumber)) && idNumber != null) {
						if (!("".equals(smsCode)) && smsCode != null) {
							progressDialog.show();
							Map<String, String> map = new HashMap<String, String>();
							map.put("ORDNO", orderNo);
							map.put("BNKNO", bankNo);
							map.put("CRDTYP", cardType);
							map.put("ID_NO", idNumber);
							map.put("BNKCRDNO", cardNumber);
							map.put("CARDHOLDER", holderName);
							// phoneNumber is not reread from edt_telNum here; it holds the value
							// trimmed in sendSmsCode.
							map.put("BNKPHONE", phoneNumber);
							map.put("SMSCD", smsCode);
							map.put("CLIENTIP", clientIp);
							InvokeHTTP.getInstance().invoke(
									"rest/consumemob/bankcardpay", map,
									new BankCreditPayCallback(SDK_BankCreditPayActivity.this));
						} else {
							alertToast("校验码不能为空");
						}

					} else {
						alertToast("证件号不能为空");
					}

				} else {
					alertToast("持卡人姓名不能为空");
				}

			} else {
				alertToast("银行卡号不能为空");
			}
		}

	}

	/**
	 * 验证码倒计时
	 */
	class SmsCountDownTimer extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Runs once the full countdown has elapsed, restoring the label and letting the button
			// take clicks again.
			btn_sendCode.setText("获取校验码");
			btn_sendCode.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_sendCode.setClickable(false);
			// Integer division truncates the seconds, e.g. 59 999 ms left shows 59;
			// setClickable(false) runs on every tick, so the button stays disabled for the whole
			// countdown.
			btn_sendCode.setText((millisUntilFinished / 1000) + "秒重新发送");
		}

	}

	@Override
	protected void onActivityResult(int requestCodes, int resultCodes,
			Intent data) {
		super.onActivityResult(requestCodes, resultCodes, data);

		// A result matching zhongzhuan.resultCode is passed unchanged, with its data, to this
		// screen's caller and this screen closes; any other code is ignored here.
		if (zhongzhuan.resultCode == resultCodes) {
			this.setResult(zhongzhuan.resultCode, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {

		// The back icon and the account text both just close this screen.
		if (v.getId() == R.id.back) {
			finish();

		} else if (v.getId() == R.id.img_my_account_to_right) {
			finish();

		} else if (v.getId() == R.id.btn_sendCode) {
			sendSmsCode();

		} else if (v.getId() == R.id.btn_sure) {
			submitPayment();

		} else if (v.getId() == R.id.agreeRegister) {

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the inherited dialog so one left showing by a pending request does not stay
		// attached to the destroyed window.
		progressDialog.dismiss();
	}
}
