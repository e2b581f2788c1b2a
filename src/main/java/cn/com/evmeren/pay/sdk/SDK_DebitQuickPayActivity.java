/*
 * Runs the debit-card quick-pay binding screen with the same flow as the credit screen, but
 * without expiry or security code input. onCreate loads the parameters and sends a sign-in check.
 * It sets the card type to 130001 and then adapts the name and ID rows to real-name status.
 * sendSmsCode requests a code after checking only the phone format. validateAndBind checks the
 * inputs in order and calls bindCard, which posts the card data with empty CVN2 and CRDEXPDT
 * values. Replies and clicks go to callback and listener classes that receive this activity.
 */
package cn.com.evmeren.pay.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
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

public class SDK_DebitQuickPayActivity extends BaseActivity{

	private TextView 
			myAccountView, // 右侧 我的账户 按钮区域---正在使用账户详情
			lineGrayView, // 最后一条灰色直线 放置位置在 实名填姓名的下方，证件号码层
			bankNameView; // 银行卡名称
	TextView agreeView; // 同意协议
	private EditText telEdit, // 手机号码
			bankNumEdit,
			codeEdit;// 验证码
	EditText nameEdit, // 持卡人姓名
			idCardEdit; // 证件号码
	private ImageView cardPhotoView, // 银行卡图片
			backView;// 左侧返回按钮

	private Button sureButton; // 确定按钮
	TextView sendCodeView; // 发送校验码

	// 用户
	private String sessionId,  // 收银台页面唯一标识
			userNo, // 客户号
			userCName, // 实名账户真实姓名
			relFlag, // 是否实名
			serviceTime, // 服务时间
			phoneNo,// 手机号码
			cardNo,// 银行卡号
			bankNo,  // 银行号
			bankName,  // 银行名称
			smsCode,  // 手机校验码
			idNo,  // 证件号
			bankType ,  // 银行卡类型
			holderName; // 持卡人名
	private CheckBox newAccountCheck; // 保存快捷账户复选框，默认选中

	/* 定义发送验证码倒计时的间隔时间 */
	SendCodeTimer timer;

	/**
	 * cardType is assigned 130001 in onCreate and sent as CRDTYP by bindCard.
	 */
	private int requestCode = 100 // 请求码
			, cardType;
	private RelativeLayout idLayout; // id层

	
	/**
	 * 加载参数
	 */
	private void loadParams() {
		// Without paras, every field loaded here stays null, and checkSignIn still runs.
		if (paras != null) {
			// 银行相关
			bankNo = paras.getString("BNKNO");
			bankName = paras.getString("BNKNM");
			bankType = paras.getString("BNKTYP");
			// 用户相关
			relFlag = paras.getString("RELFLG");
			userCName = paras.getString("USRCNM");

			serviceTime = paras.getString("SERTM");
			
			userNo = paras.getString("USRNO");
			
			// The session id comes from GlobalStringStore and is sent as SESSIONID with every
			// request from this screen.
			sessionId = GlobalStringStore.getValue();
			Log.d("aaaa", "ddddddddddd") ;
		}
		checkSignIn();
	}

	private void checkSignIn() {
		progressDialog.show();
		Map<String, String> reqPrms = new HashMap<String, String>();
		reqPrms.put("SESSIONID", sessionId);

		InvokeHTTP.getInstance().invoke("rest/cardlistmob/checkSignInfo",
				reqPrms, new DebitQuickPayQueryCallback(SDK_DebitQuickPayActivity.this));
	}

	/**
	 * Must run after loadParams, since the bank name label is set from the loaded bankName.
	 */
	private void initViews() {
		cardPhotoView = (ImageView)findViewById( R.id.img_card_photo);
		newAccountCheck = (CheckBox) findViewById(R.id.cb_new_account);
		myAccountView = (TextView) findViewById(R.id.img_my_account_to_right);
		bankNameView = (TextView) findViewById(R.id.edt_bankNM);
		idLayout = (RelativeLayout) findViewById(R.id.rl_id);
		lineGrayView = (TextView)findViewById(R.id.line_gray);
		backView = (ImageView) findViewById(R.id.back);
		bankNumEdit = (EditText) findViewById(R.id.edt_bankNum);
		telEdit = (EditText) findViewById(R.id.edt_telNum);
		codeEdit = (EditText) findViewById(R.id.edt_Code);
		nameEdit = (EditText) findViewById(R.id.edt_name);
		idCardEdit = (EditText) findViewById(R.id.edt_IdCard);
		agreeView = (TextView) findViewById(R.id.agreeRegister);
		
		

		bankNameView.setText(bankName);
		myAccountView.setOnClickListener(new DebitQuickPayCloseListener(this));
		
		agreeView.setOnClickListener(new DebitQuickPayProtocolListener(this));
		
		agreeView.setOnFocusChangeListener(new DebitQuickPayUnderlineFocusListener(this));
		backView.setOnClickListener(new DebitQuickPayBackListener(this));

		sureButton = (Button) findViewById(R.id.btn_sure);
		sendCodeView = (TextView) findViewById(R.id.btn_sendCode);

		sendCodeView.setOnClickListener(new DebitQuickPaySubmitListener(this));
		sureButton.setOnClickListener(new DebitQuickPayConfirmListener(this));

	}

	/**
	 * 绑定卡 提交前类型 信息校验
	 */
	final void validateAndBind() {
		// 获取当前页面输入信息
		cardNo = bankNumEdit.getText().toString();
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
		if (!"".equals(cardNo) && cardNo != null) {
			if (cardNo.length() < 15 || cardNo.length() > 25) {
				alertToast(R.string.error_bankcard_wrong);
				return;
			}
		} else {
			alertToast(R.string.error_bankcard_null);
			bankNumEdit.setText("");
			return;
		}
		// 校验手机校验码
		if (!"".equals(smsCode) && smsCode != null) {
			if (smsCode.length() != 6) {
				alertToast(R.string.error_phonecode_wrong);
				codeEdit.setText("");
				return;
			}
		} else {
			alertToast(R.string.error_phonecode_null);
			codeEdit.setText("");
			return;
		}

		// Only emptiness is checked here; the phone format is checked in sendSmsCode.
		if ("".equals(phoneNo) || phoneNo == null) {
			alertToast(R.string.error_phoneno_null);
			telEdit.setText("");
			return;
		}

		// 提交--再次填充数据，绑定快捷卡
		bindCard();

	}

	/**
	 * 绑定储蓄卡快捷支付 快速绑卡，不填写有效期和cvn2
	 */
	private void bindCard() {
		// Ticked by onCreate, so binding proceeds unless the user unticks the agreement.
		if (!newAccountCheck.isChecked()) {
			alertToast("未同意绑定快捷银行卡协议，不能进行绑定操作");
			return;
		}
		// 往报文里填充数据，准备打包提交
		Map<String, String> reqPrms = new HashMap<String, String>();

		reqPrms.put("SMSCD", smsCode); // 短信校验码
		// The name is read and trimmed from the view, not from holderName, so " 张三 " is sent as
		// "张三"; in the real-name case this is the prefilled USRCNM value.
		reqPrms.put("CRDHOLDERNM", nameEdit.getText().toString().trim()); // 持卡人姓名
		reqPrms.put("ID_NO", idNo); // 身份证号码
		reqPrms.put("BNKNO", bankNo); // 银行编号
		// The debit binding sends the security code and expiry keys as empty strings.
		reqPrms.put("CVN2", "");
		reqPrms.put("BNKCRDNO", cardNo); // 交易卡号
		reqPrms.put("CRDEXPDT", "");
		reqPrms.put("BNKPHONE", phoneNo); // 银行预留的手机号
		reqPrms.put("SESSIONID", sessionId);
		reqPrms.put("CRDTYP", String.valueOf(cardType));
		progressDialog.show();
		InvokeHTTP.getInstance().invoke("rest/cardlistmob/bindquickcard",reqPrms, new DebitQuickAddCallback(SDK_DebitQuickPayActivity.this));
	}

	/**
	 * 绑定储蓄卡-点击获取校验码事件
	 */
	final void sendSmsCode() {
		phoneNo = telEdit.getText().toString();
		// 校验手机号码格式
		if (!StringUtils.isMobileNO(phoneNo)) {
			telEdit.setText("");
			alertToast(R.string.error_phoneno_wrong);
			return;
		}

		// 打包提交，获取校验码
		progressDialog.show();
		Map<String, String> reqPrms = new HashMap<String, String>();
		reqPrms.put("MBL_NO", phoneNo);
		reqPrms.put("USETYP", "8");
		reqPrms.put("SESSIONID", sessionId);

		InvokeHTTP.getInstance().invoke("rest/phonecodemob/sendphonecode",
				reqPrms, new DebitQuickPaySendCodeCallback(SDK_DebitQuickPayActivity.this));
	}

	/**
	 * 将下一页面返回的结果回传并关闭本页面
	 */
	@Override
	protected void onActivityResult(int Activity, int resultCode, Intent data) {
		super.onActivityResult(Activity, resultCode, data);
		// Only the balance result code is passed up and closes this screen.
		if (SDK_MixPayMainActivity.resultCodeBalance == resultCode) {
			setResult(SDK_MixPayMainActivity.resultCodeBalance, data);
			finish();
		}
	}

	@Override
	@SuppressLint("DefaultLocale")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_debit_card_quick_pay);

		//将此Activity加到Activities的List中
		ActivityStack.activities.add(this);
		
		loadParams();
		
		timer = new SendCodeTimer(60000, 1000); // 这里的单位是毫秒
		// Set after loadParams and before any button can be tapped, so bindCard sends 130001.
		cardType= 130001;
		initViews();
		// The real-name case hides the gray line and the ID row and locks the name field filled
		// from USRCNM; otherwise both rows are shown and the name is editable.
		if ("3".equals(relFlag)) {//实名认证
			nameEdit.setFocusable(false);
			lineGrayView.setVisibility(View.GONE);
			idLayout.setVisibility(View.GONE);
			nameEdit.setEnabled(false);
			nameEdit.setText(userCName);
		}else{//非实名
			nameEdit.setFocusable(true);
			lineGrayView.setVisibility(View.VISIBLE);
			idLayout.setVisibility(View.VISIBLE);
		}
		newAccountCheck.setChecked(true);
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
			// Result code 12 on the back key is forwarded upward by SDK_DebitBankLogoActivity.
			setResult(12);
			finish();
			return true; // 表示拦截事件，不再往下传递
		default:
			return false;
		}
	}

	/**
	 * Each tick disables the send-code view, and onFinish re-enables it and restores the label.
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
			// Integer division truncates, so 59400 ms left shows 59.
			sendCodeView.setText(millisUntilFinished / 1000 + "秒重新发送");
		}

	}

}
