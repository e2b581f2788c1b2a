/*
 * Shows the checkout screen for an order. On creation it reads the order and session values from
 * paras, starts a user-info query, finds its views and wires the listeners, then shows the order
 * amount and number. Three checkboxes choose the payment route, and submitPayment launches the
 * matching screen with the shared paras bundle. A child result carrying zhongzhuan.resultCode is
 * passed up to the caller and the screen closes. A second back press within the two-second window
 * finishes every activity registered in ActivityStack.
 */
package cn.com.evmeren.pay.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evmeren.pay.sdk.adapter.BankCardAdapter;
import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.dialog.SDK_AccountPayActivity;
import cn.com.evmeren.pay.sdk.dialog.SDK_QuickPayActivity;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.HiAmt;
import cn.com.evmeren.pay.sdk.utils.SwipeListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 收银台，支持信用借记卡/账户余额/快捷支付三种支付方式，展示订单信息并引导用户完成付款
 * 
 *
 */
public class SDK_LhMixPayMianActivity extends BaseActivity {

	private TextView moneyView;
	private TextView eledonView;
	CheckBox creditDebitCheck;
	CheckBox balancePayCheck;
	CheckBox quickPayCheck;
	TextView accountBalanceView;
	TextView shortcutsCountView;
	LinearLayout creditViewLayout;

	/** 信用卡listview **/
	SwipeListView cardListView;
	BankCardAdapter swipeAdapter;

	/**
	 * 添加信用卡Layout
	 */
	LinearLayout addCreditLayout;
	/** 确认 **/
	private Button payButton;

	private RelativeLayout creditClickLayout;

	/** 返回 **/
	private ImageView backImage;
	private String shopLoginAccount;
	/** 接入商户号 **/
	private String accessMerchantNo;
	String sessionId;
	private String orderNo;
	private String payTxnNo;
	private String orderMoney;
	private String logAccStatus;
	private String payAccStatus;
	private String drawBalance;

	String cardId;
	String payAmountText;
	String eledonNo;
	String cardType;
	String cardHolder;
	String bankName;
	String cardNo;
	String cardExpiry;
	String bankCardInfo;
	/**
	 * Starts at -1, which is outside every valid list position.
	 */
	int selectedIndex = -1;
	View rootView;

	/** Names the Lh* helpers use; findViews points them at the views above. */
	SwipeListView bankCardListView;
	CheckBox bankCardCheck;
	CheckBox balanceCheck;
	LinearLayout cardListLayout;
	LinearLayout bankCardLayout;
	TextView cardTailText;
	TextView balanceText;
	String balance;
	String realNameFlag;
	int selectedPosition = -1;
	int flowType = 0;
	/**
	 * Public and static; inside onActivityResult the parameter of the same name hides it, so that
	 * method compares against the parameter.
	 */
	public static int resultCode = 355;
	int clickCount = 0;

	static Map cache = new HashMap();
	/**
	 * Static, so every instance of this activity shares one flag; handleBackPress sets it and
	 * schedules LhResetFlagTask to run 2000 ms later.
	 */
	static Boolean exitPending = false;

	@SuppressLint("HandlerLeak")
	Handler mainHandler = new LhAdapterUpdateHandler(this);

	@SuppressLint("HandlerLeak")
	Handler loginHandler = new LhBalanceDisplayHandler(this);

	private void setupViews() {
		// orderMoney must already be filled by readIntentParams; HiAmt divides it by a constant
		// 100, so an amount of 1250 becomes 12.5.
		HiAmt M100 = new HiAmt("100");
		HiAmt payMoney = new HiAmt(orderMoney);
		// 订单金额以分为单位，换算成元显示
		moneyView.setText(payMoney.div(new HiAmt[] { M100 }) + "元");
		eledonView.setText(orderNo);
		creditDebitCheck.setOnCheckedChangeListener(new LhCheckedExclusiveListener(this));
		balancePayCheck
				.setOnCheckedChangeListener(new LhBalanceExclusiveListener(this));
		quickPayCheck
				.setOnCheckedChangeListener(new LhCheckedSwitchListener(this));
		addCreditLayout.setOnClickListener(new LhCreditDebitClickListener(this));
		// The adapter is built with the swipe list's right-hand view width, so it must be created
		// after findViews has looked up cardListView.
		swipeAdapter = new BankCardAdapter(context,
					cardListView.getRightViewWidth());
		creditClickLayout.setOnClickListener(new LhToggleVisibilityClickListener(this));
		payButton.setOnClickListener(new LhBackClickListener(this));
		cardListView.setOnItemClickListener(new LhBankCardItemClickListener(this));
		backImage.setOnClickListener(new LhRefreshClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_lhcheckstand_page);
		ActivityStack.activities.add(this);
		// readIntentParams must run first because it fills sessionId, which the user-info query
		// sends; findViews must come before setupViews, which uses the views.
		readIntentParams();
		findViews();
		setupViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this one code is forwarded, with the same data the child returned; any other result
		// leaves the checkout screen open.
		if (zhongzhuan.resultCode == resultCode) {
			setResult(zhongzhuan.resultCode, data);
			finish();
		}
	}

	private void findViews() {
		moneyView = (TextView) findViewById(R.id.pay_money);
		eledonView = (TextView) findViewById(R.id.pay_eledon);
		creditDebitCheck = (CheckBox) findViewById(R.id.cb_yhpay_credit);
		// 账户支付
		balancePayCheck = (CheckBox) findViewById(R.id.cb_account_pay);
		quickPayCheck = (CheckBox) findViewById(R.id.cb_shortcuts_pay);
		accountBalanceView = (TextView) findViewById(R.id.tv_account_yue);
		shortcutsCountView = (TextView) findViewById(R.id.tv_shortcuts_wnum);
		creditViewLayout = (LinearLayout) findViewById(R.id.credit_view);
		cardListView = (SwipeListView) findViewById(R.id.listView_credit);
		addCreditLayout = (LinearLayout) findViewById(R.id.btn_add_credit);

		payButton = (Button) findViewById(R.id.tf_sure_pay);
		creditClickLayout = (RelativeLayout) findViewById(R.id.ly_credit_click);
		backImage = (ImageView) findViewById(R.id.btn_back);

		bankCardListView = cardListView;
		bankCardCheck = quickPayCheck;
		balanceCheck = balancePayCheck;
		cardListLayout = creditViewLayout;
		bankCardLayout = addCreditLayout;
		cardTailText = shortcutsCountView;
		balanceText = accountBalanceView;
	}

	private void readIntentParams() {
		// When paras is null every field stays null, and the user-info query still runs with a
		// null SESSIONID.
		if (paras != null) {
			shopLoginAccount = paras.getString("SHOPLOGINACCOUNT");
			accessMerchantNo = paras.getString("ACCESSMERCHANTNO");
			sessionId = paras.getString("SESSIONID");
			orderNo = paras.getString("ORDNO");
			payTxnNo = paras.getString("PAY_TXN_NO");
			orderMoney = paras.getString("ORDERMONEY");
			logAccStatus = paras.getString("LOG_ACC_STS");
			payAccStatus = paras.getString("PAY_ACC_STS");
			drawBalance = paras.getString("DRW_BAL");
		}
		System.err.println(shopLoginAccount + "---" + accessMerchantNo
				+ "---" + "***" + "---" + orderNo + "---" + payTxnNo
				+ "---" + orderMoney + "---" + logAccStatus + "---"
				+ payAccStatus + "---" + drawBalance);
		queryUserInfo();
	}

	/**
	 * Shows the progress dialog without the isShowing check that queryUserInfo makes, and hands
	 * the bound-card response to LhLoadBankCardsCallback.
	 */
	final void queryBindCards() {
		progressDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("SESSIONID", sessionId);
		InvokeHTTP.getInstance().invoke("rest/cardlistmob/qbindedcard", params,
				new LhLoadBankCardsCallback(this));
	}

	private void queryUserInfo() {
		// The check keeps a dialog that is already open from being shown a second time.
		if (!this.progressDialog.isShowing()) {
			progressDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("SESSIONID", sessionId);
		InvokeHTTP.getInstance().invoke("rest/hxuserinfomob/queryuserinfo",
				params, new LhBalanceQueryCallback(this));
	}

	/**
	 * The checks run in a fixed order: credit/debit first, then balance, then quick pay. If more
	 * than one box were ticked, the earliest wins. With none ticked, a toast asks the user to pick
	 * a method.
	 */
	final void submitPayment() {
		if (!TextUtils.isEmpty(sessionId)) {
			// Writing the session into the shared bundle means the launched payment screen
			// receives it.
			paras.putString("SESSIONID", sessionId);
		}
		if (creditDebitCheck.isChecked()) {// 支付方式8是 信用借记卡支付
			paras.putString("DSCP", "8");
			invokeActivity(SDK_CreditDebitChooseActivity.class, null, paras,
					SDK_FlhMixPayMianActivity.requestCodeLogin);
		} else if (balancePayCheck.isChecked()) {// 账户余额
			invokeActivity(SDK_AccountPayActivity.class, null, paras,
					SDK_MixPayMainActivity.requestAccountPay);
		} else if (quickPayCheck.isChecked()) {// 快捷支付
			// cardId is sent exactly as the card-selection helpers last stored it.
			paras.putString("CARDID", cardId);
			invokeActivity(SDK_QuickPayActivity.class, null, paras,
					SDK_MixPayMainActivity.requestQuickPay);
		} else {
			alertToast("请选择支付方式");
		}
	}

	/**
	 * The first press sets the static flag, shows a toast and starts a java.util.Timer for 2000
	 * ms. A press while the flag is still true finishes each non-null activity in ActivityStack,
	 * and onCreate registered this one there.
	 */
	final void handleBackPress() {
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
			new java.util.Timer().schedule(new LhResetFlagTask(this), 2000);
		} else {
			for (int i = 0; i < ActivityStack.activities.size(); i++) {
				if (ActivityStack.activities.get(i) != null) {
					ActivityStack.activities.get(i).finish();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the back key, so the default finish does not happen; other keys
		// return false and are reported as unhandled.
		case KeyEvent.KEYCODE_BACK: {
			handleBackPress();
			return true;
		}
		default:
			return false;
		}
	}

}
