/*
 * Runs the credit-card quick-pay binding screen. onCreate reads the launch parameters, sends a
 * sign-in check for the stored session id, wires the views, then shows or hides the name and ID
 * rows according to real-name status. The user asks for an SMS code through sendSmsCode, which
 * checks the expiry month and the phone format, then confirms. That runs validateAndBind, and when
 * every field passes, bindCard posts the card data. Input is copied from the EditTexts into fields
 * on each call, and server replies and clicks are handled by separate callback and listener
 * classes that each receive this activity.
 */
package cn.com.evmeren.pay.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.StringUtils;
import cn.com.evmeren.pay.sdk.utils2.GlobalStringStore;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class SDK_CreditQuickPayActivity extends BaseActivity {

	private RelativeLayout cardCodeLayout; // 放置卡安全码输入框的层
	private CheckBox newAccountCheckBox; // 保存快捷账户复选框，默认选中
	private ImageView exclaimView; // 卡安全码提示
	private TextView lineOne, // 卡片有效期上方竖向分割线 和 卡片有效期左侧竖向分割线 二合一
			lineTwo, // 卡安全码上方竖向分割线
			lineThree, // 证件号码上方竖向分割线
			myAccountView, // 右侧 我的账户 按钮区域--- 正在使用账户详情
			bankNameView; // 银行卡名称
	TextView agreeView; // 同意协议
	private EditText telEdit, // 手机号码
			bankNumEdit, // 银行卡号
			cvn2Edit,// 卡安全码
			codeEdit,// 验证码
			validityEdit;// 有效期
	EditText nameEdit, // 持卡人姓名
			idCardEdit; // 证件号码
	private ImageView cardPhotoView, // 银行卡图片
			backView;// 左侧返回按钮

	private Button sureButton; // 确定按钮
	TextView sendCodeView; // 发送校验码

	/* 定义发送验证码倒计时的间隔时间 */
	SendCodeTimer timer;

	private String bankNo, // 银行号
			bankName, // 银行名称
			bankType, // 银行卡类型
			sessionId, // 之前获取的页面唯一标识
			relFlag; // 实名状态

	/**
	 * Filled from the inputs by validateAndBind and sendSmsCode. bindCard reads these fields
	 * rather than the views, so it only sends what the last validateAndBind call copied.
	 */
	private String phoneNo, // 银行预留的手机号
			smsCode, // 手机校验码
			cardNo,// 银行卡号
			holderName, // 持卡人名
			idNo, // 证件号
			cvn2, // 卡安全码
			validity, // 有效期
			expMonth, // 有效期-月份
			expYear; // 有效期-年份

	private int requestCode = 100;
	/**
	 * Set to 130002 in bindCard just before it is sent as CRDTYP; the debit screen sends 130001
	 * instead.
	 */
	private int cardType;

	private String serviceTime; // 服务时间
	private String userCName; // 实名用户名

	private RelativeLayout validityLayout, // 有效期
			idLayout; // id层

	/**
	 * 加载参数
	 */
	private void loadParams() {
		// paras comes from BaseActivity. checkSignIn runs whether or not it was present, so
		// without paras the bank fields and sessionId stay null.
		if (paras != null) {

			bankNo = paras.getString("BNKNO");
			bankName = paras.getString("BNKNM");
			bankType = paras.getString("BNKTYP");
			relFlag = paras.getString("RELFLG");
			userCName = paras.getString("USRCNM");

			serviceTime = paras.getString("SERTM");

			// The session id comes from GlobalStringStore rather than from paras, and every
			// request on this screen sends it as SESSIONID.
			sessionId = GlobalStringStore.getValue();
		}
		checkSignIn();

	}

	private void checkSignIn() {
		// The dialog is shown before the request goes out; onDestroy also dismisses it when the
		// screen closes.
		progressDialog.show();

		Map<String, String> reqPrms = new HashMap<String, String>();
		reqPrms.put("SESSIONID", sessionId);

		InvokeHTTP.getInstance().invoke("rest/cardlistmob/checkSignInfo",
				reqPrms, new CreditQuickPayInfoCallback(this));
	}

	/**
	 * Must run after loadParams, because the bank name label is filled from the bankName field
	 * loaded there; onCreate keeps that order.
	 */
	private void initViews() {

		newAccountCheckBox = (CheckBox) findViewById(R.id.cb_new_account);
		myAccountView = (TextView) findViewById(R.id.img_my_account_to_right);
		bankNameView = (TextView) findViewById(R.id.edt_bankNM);
		lineOne = (TextView) findViewById(R.id.line_one);
		exclaimView = (ImageView) findViewById(R.id.img_tanhao);
		validityLayout = (RelativeLayout) findViewById(R.id.rel_cardValidity);
		lineTwo = (TextView) findViewById(R.id.line_two);
		cardCodeLayout = (RelativeLayout) findViewById(R.id.rel_cardCode);
		lineThree = (TextView) findViewById(R.id.line3);
		idLayout = (RelativeLayout) findViewById(R.id.rl_id);
		backView = (ImageView) findViewById(R.id.back);
		validityEdit = (EditText) findViewById(R.id.edt_validity);
		bankNumEdit = (EditText) findViewById(R.id.edt_bankNum);
		cvn2Edit = (EditText) findViewById(R.id.edt_CVN2);
		telEdit = (EditText) findViewById(R.id.edt_telNum);
		codeEdit = (EditText) findViewById(R.id.edt_Code);
		nameEdit = (EditText) findViewById(R.id.edt_name);
		idCardEdit = (EditText) findViewById(R.id.edt_IdCard);
		cardPhotoView = (ImageView) findViewById(R.id.img_card_photo);

		bankNameView.setText(bankName);

		// Tapping the card security code hint icon is handled by its own listener, which holds
		// this activity.
		exclaimView.setOnClickListener(new CreditQuickPayNextListener(this));

		myAccountView.setOnClickListener(new CreditQuickPayCloseListener(this));

		agreeView = (TextView) findViewById(R.id.agreeRegister);
		agreeView.setOnClickListener(new CreditQuickPayProtocolListener(this));
		agreeView.setOnFocusChangeListener(new CreditQuickPayFocusListener(this));

		sureButton = (Button) findViewById(R.id.btn_sure);
		sendCodeView = (TextView) findViewById(R.id.btn_sendCode);

		backView.setOnClickListener(new CreditQuickPayBackListener(this));

		// The send-code view and the confirm button each get a listener object holding this
		// activity; those listeners call back into sendSmsCode and validateAndBind, which are
		// package-visible for that reason.
		sendCodeView
				.setOnClickListener(new CreditQuickPayActionListener(this));

		sureButton.setOnClickListener(new CreditQuickPayOtherListener(this));
	}

	/**
	 * 绑定卡 提交前类型 信息校验
	 */
	final void validateAndBind() {
		// 获取当前页面输入信息
		validity = validityEdit.getText().toString();
		cardNo = bankNumEdit.getText().toString();
		cvn2 = cvn2Edit.getText().toString();
		smsCode = codeEdit.getText().toString();
		holderName = nameEdit.getText().toString();
		idNo = idCardEdit.getText().toString();
		phoneNo = telEdit.getText().toString();

		// 校验持卡人
		if (!"3".equals(relFlag)) {
			if ("".equals(holderName) || holderName == null) {
				alertToast(R.string.error_name_null);
				nameEdit.setText("");
				return;
			}
			if ("".equals(idNo) || idNo == null) {
				alertToast(R.string.error_idcard_null);
				idCardEdit.setText("");
				return;
			}
		}
		// 校验银行卡信息
		if (("".equals(cardNo) || cardNo == null)) {
			alertToast(R.string.error_bankcard_null);
			bankNumEdit.setText("");
			return;
		} else if (cardNo.length() < 15 || cardNo.length() > 25) {
			alertToast(R.string.error_bankcard_wrong);
			return;
		}
		// 校验卡有效期
		if ("".equals(validity) || validity == null) {
			alertToast(R.string.error_date_null);
			validityEdit.setText("");
			return;
		} else if (validity.length() != 4) {
			alertToast(R.string.error_date_wrong);
			validityEdit.setText("");
			return;
		}
		// 有效期格式为 月份两位 + 年份两位
		expMonth = validity.substring(0, 2);
		expYear = validity.substring(2, 4);
		// 信用卡的验证
		// 校验卡安全码
		if ("".equals(cvn2) || cvn2 == null) {
			alertToast(R.string.error_CVN2_null);
			cvn2Edit.setText("");
			return;
		} else if (cvn2.length() != 3) {
			alertToast(R.string.error_CVN2_wrong);
			cvn2Edit.setText("");
			return;
		}
		// 校验手机校验码
		if ("".equals(smsCode) || smsCode == null) {
			alertToast(R.string.error_phonecode_null);
			codeEdit.setText("");
			return;
		}
		if (smsCode.length() != 6) {
			alertToast(R.string.error_phonecode_wrong);
			codeEdit.setText("");
			return;
		}

		// Here the phone is only checked for being non-empty; its format is checked by sendSmsCode
		// before a code is sent.
		if ("".equals(phoneNo) || phoneNo == null) {
			alertToast(R.string.error_phoneno_null);
			telEdit.setText("");
			return;
		}

		// 再次填充数据，绑定卡片
		bindCard();
	}

	/**
	 * 绑定信用卡
	 */
	private void bindCard() {
		// The agreement box is ticked by onCreate, so binding is refused only if the user unticks
		// it.
		if (!newAccountCheckBox.isChecked()) {
			alertToast("未同意绑定快捷银行卡协议，不能进行绑定操作");
			return;
		}
		// 往报文里填充数据，准备打包提交
		Map<String, String> reqPrms = new HashMap<String, String>();

		cardType = 130002;
		reqPrms.put("CRDTYP", String.valueOf(cardType));
		reqPrms.put("SMSCD", smsCode);
		reqPrms.put("CVN2", cvn2);
		reqPrms.put("CRDHOLDERNM", holderName);
		reqPrms.put("ID_NO", idNo);
		reqPrms.put("BNKNO", bankNo);
		reqPrms.put("BNKCRDNO", cardNo);
		reqPrms.put("BNKPHONE", phoneNo);
		// The expiry is sent year first: input "0927" is sent as "2709".
		reqPrms.put("CRDEXPDT", expYear + expMonth);
		reqPrms.put("SESSIONID", sessionId);

		progressDialog.show();
		InvokeHTTP.getInstance().invoke("rest/cardlistmob/bindquickcard",
				reqPrms, new CreditAddCardCallback(this));
	}

	final void sendSmsCode() {
		phoneNo = telEdit.getText().toString();
		validity = validityEdit.getText().toString();
		// Input shorter than four characters is rejected here, while longer input passes this
		// check. validateAndBind later requires exactly four characters.
		if (validity.length() < 4) {
			alertToast("请输入正确的月份");
			return;
		}
		expMonth = validity.substring(0, 2);
		expYear = validity.substring(2, 4);
		// The month must be 1 to 12: "1327" and "0027" are both rejected.
		if (Integer.parseInt(expMonth) > 12 || Integer.parseInt(expMonth) < 1) {
			alertToast("请输入正确的月份");
			return;
		}
		// 校验手机号码格式
		if (!StringUtils.isMobileNO(phoneNo)) {
			telEdit.setText("");
			alertToast(R.string.error_phoneno_wrong);
			return;
		}
		progressDialog.show();
		Map<String, String> reqPrms = new HashMap<String, String>();
		reqPrms.put("SESSIONID", sessionId);
		reqPrms.put("MBL_NO", phoneNo);
		reqPrms.put("USETYP", "8");
		InvokeHTTP.getInstance().invoke("rest/phonecodemob/sendphonecode",
				reqPrms, new CreditQuickPaySmsCallback(this));
	}

	/**
	 * 将下一页面返回的结果回传并关闭本页面
	 */
	@Override
	protected void onActivityResult(int Activity, int resultCode, Intent data) {
		super.onActivityResult(Activity, resultCode, data);
		// Only the balance result code is passed up to this screen's caller, and this screen then
		// closes; any other code leaves it open.
		if (SDK_MixPayMainActivity.resultCodeBalance == resultCode) {
			setResult(SDK_MixPayMainActivity.resultCodeBalance, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_credit_card_quick_pay);

		//将此Activity加到Activities的List中
		ActivityStack.activities.add(this); 

		loadParams();
		// Counts down 60 seconds with a tick every second; SendCodeTimer drives the send-code
		// label.
		timer = new SendCodeTimer(60000, 1000); // 这里的单位是毫秒

		initViews();
		// Both branches show the expiry and card code rows. The real-name case fills the name from
		// USRCNM, locks that field and hides the ID row and the line above it.
		if ("3".equals(relFlag)) {// 实名认证
			nameEdit.setFocusable(false);
			lineOne.setVisibility(View.VISIBLE);
			validityLayout.setVisibility(View.VISIBLE);
			lineTwo.setVisibility(View.VISIBLE);
			cardCodeLayout.setVisibility(View.VISIBLE);
			lineThree.setVisibility(View.GONE);
			idLayout.setVisibility(View.GONE);
			nameEdit.setEnabled(false);
			nameEdit.setText(userCName);
		} else {// 非实名
			nameEdit.setFocusable(true);
			lineOne.setVisibility(View.VISIBLE);
			validityLayout.setVisibility(View.VISIBLE);
			lineTwo.setVisibility(View.VISIBLE);
			cardCodeLayout.setVisibility(View.VISIBLE);
			lineThree.setVisibility(View.VISIBLE);
			idLayout.setVisibility(View.VISIBLE);
		}
		// Starts ticked, so the agreement check in bindCard passes by default.
		newAccountCheckBox.setChecked(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key returns result code 12 to the caller; SDK_DebitBankLogoActivity
			// forwards 12 upward and closes as well.
			setResult(12);
			finish();
			return true;// 表示拦截事件，不再往下传递
		default:
			return false;
		}
	}

	/**
	 * While counting, each tick disables the send-code view. onFinish re-enables it and restores
	 * the label.
	 */
	class SendCodeTimer extends CountDownTimer {

		public SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sendCodeView.setText("获取校验码");
			sendCodeView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendCodeView.setClickable(false);
			// Integer division truncates, so 59400 ms left shows as "59秒重新发送".
			sendCodeView.setText(millisUntilFinished / 1000 + "秒重新发送");
		}

	}

}
