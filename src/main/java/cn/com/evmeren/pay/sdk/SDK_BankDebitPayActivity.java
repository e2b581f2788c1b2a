/*
 * Collects card number, holder name, ID number, expiry, CVN2, phone and SMS code to pay an order
 * by card. onCreate loads the order and bank fields from paras, binds the views and shows the bank
 * name. The send-code button checks the expiry and phone before posting an SMS request. The
 * confirm button validates every field and posts the payment with the expiry reordered; both
 * requests go through InvokeHTTP with a callback that receives this activity. phoneNumber is set
 * only in sendSmsCode, so a payment carries the phone from the last code request. The tip icon
 * opens SDK_YouNUmberActivity.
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

import cn.com.evmeren.pay.sdk.dialog.SDK_YouNUmberActivity;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.HashMap;
import java.util.Map;

public class SDK_BankDebitPayActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_sendCode, btn_sure;
	private EditText edt_bankNum, edt_name, edt_IdCard, edt_telNum, edt_Code, edt_SureTime,
			edt_cvn2No;
	private TextView edt_bankNM;

	private String bankName, cardNumber, holderName, idNumber, phoneNumber,
			expiry, cvn2, smsCode, orderNo;
	private TextView  agreeRegisterText;
	private CheckBox cb_new_account;
	private ImageView img_back, img_card_photo, img_tanhao;
	private String bankNo;
	private String cardType;
	private String clientIp;
	
	private int requestCode = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_bank_debit_pay);		
		initData();
		bindViews();
		// showBankName needs bankName from initData and edt_bankNM from bindViews, so it must stay
		// last.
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
		edt_SureTime = (EditText) findViewById(R.id.edt_SureTime);
		edt_cvn2No = (EditText) findViewById(R.id.edt_cvn2No);
		img_card_photo = (ImageView) findViewById(R.id.img_card_photo);
		img_tanhao = (ImageView) findViewById(R.id.img_tanhao);
		img_tanhao.setOnClickListener(this);
		img_card_photo.setOnClickListener(this);
		img_back.setOnClickListener(this);
		txt_my_account.setOnClickListener(this);
		btn_sendCode.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		img_tanhao.setOnClickListener(this);

	}

	DebitSmsCountDownTimer timer;

	private void initData() {
		if (paras != null) {
			bankName = paras.getString("BNKNM");
			orderNo = paras.getString("ORDNO");
			bankNo = paras.getString("BNKNO");
			cardType = paras.getString("CRDTYP");
		}
		// Only creates the 60-second countdown with a one-second tick; nothing in this class calls
		// start on it.
		timer = new DebitSmsCountDownTimer(60000, 1000);
	}

	private void showBankName() {
		edt_bankNM.setText(bankName);
	}

	private void submitPayment() {
		cardNumber = edt_bankNum.getText().toString().trim();
		holderName = edt_name.getText().toString().trim();
		idNumber = edt_IdCard.getText().toString().trim();
		expiry = edt_SureTime.getText().toString().trim();
		cvn2 = edt_cvn2No.getText().toString().trim();
		smsCode = edt_Code.getText().toString().trim();
		// The agreement box is checked before any field, so an unchecked box shows only the
		// agreement toast.
		if (!cb_new_account.isChecked()) {
			alertToast("未同意绑定快捷银行卡协议，不能进行绑定操作");

			return;
		} else {
			if (!("".equals(cardNumber)) && cardNumber != null) {
				if (!("".equals(holderName)) && holderName != null) {
					if (!("".equals(idNumber)) && idNumber != null) {
						if (!("".equals(expiry)) && expiry != null) {
							if (!("".equals(cvn2)) && cvn2 != null) {
								if (!("".equals(smsCode)) && smsCode != null) {
									// Expiry length is checked only after every field is
									// non-empty, and unlike sendSmsCode the month range is not
									// checked here, so a month such as 13 passes.
									if (expiry.length() != 4) {
										alertToast("请输入正确的有效期");
										return;
									} else {
										// The four characters are read as month then year, e.g.
										// 0726 gives month 07 and year 26.
										expiryMonth = expiry.substring(0, 2);
										expiryYear = expiry.substring(2, 4);
										progressDialog.show();
										Map<String, String> map = new HashMap<String, String>();
										map.put("ORDNO", orderNo);
										map.put("BNKNO", bankNo);
										map.put("CRDTYP", cardType);
										map.put("ID_NO", idNumber);
										map.put("BNKCRDNO", cardNumber);
										map.put("CARDHOLDER", holderName);
										map.put("CVN2", cvn2);
										// The expiry is sent year first, so the input 0726 goes
										// out as 2607.
										map.put("CRDEXPDT", expiryYear
												+ expiryMonth);
										// phoneNumber is not reread from the form; it holds the
										// value trimmed in the last sendSmsCode call.
										map.put("BNKPHONE", phoneNumber);
										map.put("SMSCD", smsCode);
										map.put("SESSIONID", "142568465156");
										map.put("CLIENTIP", clientIp);
										InvokeHTTP.getInstance().invoke(
												"rest/consumemob/bankcardpay",
												map,
												new BankDebitPayCallback(SDK_BankDebitPayActivity.this));
									}
								} else {
									alertToast("校验码不能为空");
								}

							} else {
								alertToast("CVN2不能为空");
							}
						} else {
							alertToast("有效期不能为空");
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

	private TextView txt_my_account;
	/**
	 * expiryMonth and expiryYear are rewritten by both sendSmsCode and submitPayment from the
	 * current expiry text.
	 */
	private String expiryMonth;
	private String expiryYear;

	private void sendSmsCode() {

		phoneNumber = edt_telNum.getText().toString().trim();

		// The expiry must pass before the phone is checked, so a bad expiry with an empty phone
		// shows only the expiry toast.
		expiry = edt_SureTime.getText().toString().trim();

		// Any four characters pass this length check, e.g. 0726 or ab26.
		if (expiry.length() != 4) {
			alertToast("请输入正确的有效期");
			return;
		} else {
			String month = expiry.substring(0, 2);
			expiryMonth = expiry.substring(0, 2);
			expiryYear = expiry.substring(2, 4);
			// parseInt throws NumberFormatException for a non-digit month such as ab, and this
			// method does not catch it.
			int m = Integer.parseInt(month);
			// Only months 01 to 12 go on; 00 or 13 shows the month toast.
			if (m <= 12 && m >= 1) {
				if (!("".equals(phoneNumber)) && phoneNumber != null) {
					progressDialog.show();
					Map<String, String> map = new HashMap<String, String>();
					map.put("MBL_NO", phoneNumber);
					map.put("USETYP", "10");
					map.put("SESSIONID", "");
					InvokeHTTP.getInstance().invoke(
							"rest/phonecodemob/sendphonecodeNoSession", map,
							new BankDebitSmsCallback(SDK_BankDebitPayActivity.this));

				} else {
					alertToast("开户手机号不能为空");
				}
			} else {
				alertToast("请输入正确的月份");
			}
		}

	}

	class DebitSmsCountDownTimer extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public DebitSmsCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_sendCode.setText("获取校验码");
			btn_sendCode.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_sendCode.setClickable(false);
			// Seconds are truncated, e.g. 30 500 ms left shows 30; the button stays unclickable
			// until onFinish.
			btn_sendCode.setText((millisUntilFinished / 1000) + "秒重新发送");
		}

	}

	@Override
	protected void onActivityResult(int requestCodes, int resultCodes,
			Intent data) {
		super.onActivityResult(requestCodes, resultCodes, data);

		// A result matching zhongzhuan.resultCode is passed unchanged to this screen's caller and
		// this screen closes; other codes are ignored.
		if (zhongzhuan.resultCode == resultCodes) {
			this.setResult(zhongzhuan.resultCode, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.back) {
			finish();

		} else if (v.getId() == R.id.img_my_account_to_right) {
			finish();

		} else if (v.getId() == R.id.btn_sendCode) {
			sendSmsCode();

		} else if (v.getId() == R.id.btn_sure) {
			submitPayment();

		} else if (v.getId() == R.id.agreeRegister) {

		} else if (v.getId() == R.id.img_tanhao) {
			// goNext is inherited from BaseActivity and opens the tip screen for the icon.
			this.goNext(SDK_YouNUmberActivity.class);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the inherited dialog so one left showing by a pending request does not outlive
		// the screen.
		progressDialog.dismiss();
	}
}
