/*
 * Drives a checkout screen where the user pays an order from account balance or from a bound bank
 * card. onCreate finds the views, reads the amount, order number and session from the launch
 * bundle, then asks the server for user info. Listener and handler helper classes receive this
 * activity and call back into package-level methods such as goToPay and queryBoundCards. The
 * chosen payment mode starts a sub-activity, and onActivityResult folds its result, along with
 * login, bind-card and card-delete results, back into the session ID, balance and card list. The
 * static instance field and the static back-press flag are shared through the class.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.adapter.BankCardAdapter;
import cn.com.evmeren.pay.sdk.dialog.SDK_AccountPayActivity;
import cn.com.evmeren.pay.sdk.dialog.SDK_QuickPayActivity;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.HiAmt;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;
import cn.com.evmeren.pay.sdk.utils.StringUtils;
import cn.com.evmeren.pay.sdk.utils.SwipeListView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

@SuppressLint("DefaultLocale")
public class SDK_MixPayMainActivity extends BaseActivity {
	/**
	 * Set in onCreate before loadPayParams runs, because loadPayParams and queryUserInfo pass it
	 * to SharePreStore as the context.
	 */
	public static SDK_MixPayMainActivity instance=null;

	public static int resultCodeLogout = 34;
	// 切换到余额支付的标志
	public static int resultCodeBalance = 1; 
	/**
	 * Request codes for the pay and card sub-activities; their results come back through
	 * onActivityResult.
	 */
	public static int requestAccountPay = 23;
	public static int requestQuickPay = 24;
	public static int requestSelectCard = 25;
	/**
	 * onActivityResult compares this value against the result code, not the request code.
	 */
	public static int requestOtherPayMethod = 123;
	// 绑卡界面返回值
	public static int requestAddCard = 345;
	public static int resultCodeRefresh = 356;   //此处没有使用
	public static int requestBindCard = 10;
	public static int requestCodeLogin = 100;

	public static int dialogWidth = 314;
	public static int dialogHeight = 300;
	public static int dialogMarginTop = 200;
	public static int dialogMarginBottom = 600;

	public static int listWidth = 355;
	public static int itemHeight = 130;
	public static int initialOffset = 0;

	String bankNo;
	String payType;// 暂时没用
	String sessionId;// 订单的sessionid
	String serverTime;
	String relFlag;
	private String payMoney;
	private String payNo;
	String accountStatus;

	/**
	 * Static, so every instance of the screen shares one two-press window; handleBackPress sets
	 * it.
	 */
	static Boolean exitPending = false;// 保证两次返回键的有效的标志位
	static Map selectedCard = new HashMap();

	public static int columnCount = 2;
	public static int maxLength = 11;
	public static int textSizeSmall = 22;
	public static int paddingSmall = 30;
	public static int paddingLarge = 30;
	public static int topMargin = 350;
	public static int lineWidth = 331;
	public static int deleteButtonWidth = 355;
	public static int rightMargin = 333;
	public static int iconSize = 33;
	public static int bottomMargin = 320;
	public static int leftMargin = 321;
	public static int maxHeight = 600;
	// 针对账户的全局变量
	String orderMoney;
	String cardId;
	String cardNoLast; // 所选银行卡的卡号尾号
	String userName;
	String rem;
	String idNo;
	/**
	 * Starts at "0" and is replaced by the DRW_BAL extra that returning screens send.
	 */
	String drawBalance = "0";

	CheckBox accountCheckBox;
	TextView accountMoneyPay; // 使用的余额金额
	TextView currentAccountMoney; // 总的余额，有可能被修改
	CheckBox quickCheckBox;
	TextView quickMoney; // 使用的余额金额
	TextView quickDebitButton; // 快捷支付按钮

	private RelativeLayout debitClickLayout; // 点击收缩列表
	SwipeListView debitListView; // 银行卡的列表
	LinearLayout debitView; // 银行卡的布局
	private Button sureButton; // 确认支付信息,最底部的点击按钮
	TextView selectDebitCardText; // 选择快捷支付银行卡
	LinearLayout addBankButton; // 增加银行卡按钮
	private TextView payMoneyText; // 支付总额
	private TextView payEledonText; // 支付单号
	private TextView choosePayButton;

	TextView accountToast; // 账户支付提示文字
	BankCardAdapter cardListAdapter; // 银行卡的列表
	View selectedRow; // 选中的银行卡行

	int selectedIndex = -1;
	int clickCount = 0;

	/**
	 * Both handlers are built with this activity so their messages can update its views;
	 * balanceHandler is sent message 0 after each balance change.
	 */
	@SuppressLint("HandlerLeak")
	Handler refreshHandler = new MixPayListHandler(this);

	@SuppressLint("HandlerLeak")
	Handler balanceHandler = new BalanceUpdateHandler(this);

	
	// 去掉金额中的逗号
	private String removeCommas(String amount) {
		String retString = "";
		for (int i = 0; i < amount.length(); i++) {
			// Copies every character that is not a comma, so "1,250" becomes "1250". An empty
			// input gives an empty string, and a null input throws NullPointerException at
			// length().
			if (amount.charAt(i) != ',' && amount.charAt(i) != ',') {
				retString += amount.charAt(i);
			}
		}
		return retString;

	}

	private void loadPayParams() {
		
		// The instance field must already be set, which onCreate does before it calls this method.
		sessionId = SharePreStore.get(instance, "SESSIONID");
		// 获得交易的参数
		if (paras != null) {
			payMoney = paras.getString("money");
			payNo = paras.getString("payno");
			if (paras.containsKey("PAY_ACC_STS")) {
				accountStatus = paras.getString("PAY_ACC_STS");
			}
			if (paras.containsKey("ORDERMONEY")) {
				orderMoney = paras.getString("ORDERMONEY");
			}
		}

		// The amount is divided by 100 for display, so a money value of 1250 is shown as the HiAmt
		// quotient of 1250/100 followed by 元.
		HiAmt xrate[] = { new HiAmt("100") };
		HiAmt money = new HiAmt(payMoney);
		payMoneyText.setText(money.div(xrate) + "元");
		payEledonText.setText(payNo);
		// The user-info request starts only after the order fields are on screen.
		queryUserInfo();
	}

	private void bindListeners() {
		choosePayButton.setOnClickListener(new FlhMixPayClickListener(this));
		addBankButton.setOnClickListener(new CreditDebitClickListener(this));
		sureButton.setOnClickListener(new RefreshClickListener(this));

		// The adapter is sized from the swipe list's right view width. Row clicks and adapter item
		// clicks go to separate listeners.
		cardListAdapter = new BankCardAdapter(context,
				debitListView.getRightViewWidth());
		debitClickLayout.setOnClickListener(new CardListToggleListener(this));
		debitListView.setDeleteAble(true);
		// 再关联监听事件
		cardListAdapter.setItemClickListener(new CardDeleteItemListener(this));
		// listView有个监听事件
		debitListView.setOnItemClickListener(new BankItemClickListener(this));
		accountCheckBox
				.setOnCheckedChangeListener(new BalanceSwitchListener(this));
		quickCheckBox
				.setOnCheckedChangeListener(new QuickPaySwitchListener(this));

	}

	final void queryBoundCards() {
		// The dialog is shown here and left open for CardListCallback. The session ID sent is the
		// field value, taken from SharePreStore or from a later result.
		progressDialog.show();
		Map<String, String> paras = new HashMap<String, String>();
		paras.put("SESSIONID", sessionId);
		InvokeHTTP.getInstance().invoke("rest/cardlistmob/qbindedcard", paras,
				new CardListCallback(this));
	}

	private void handleBackPress() {
		// First press arms the flag, shows a toast and schedules MixPayFlagResetTask 2000 ms
		// later. A press while the flag is set finishes every non-null activity on ActivityStack,
		// including this one, which onCreate added.
		if (exitPending == false) {
			exitPending = true;
			Toast.makeText(SDK_MixPayMainActivity.this, "再按一次返回键退出程序",
					Toast.LENGTH_SHORT).show();
			Timer dd = new Timer();
			dd.schedule(new MixPayFlagResetTask(this), 2000);
		} else {
			for (int i = 0; i < ActivityStack.activities.size(); i++) {
				if (ActivityStack.activities.get(i) != null) {
					ActivityStack.activities.get(i).finish();
				}
			}
		}
	}

	private void queryUserInfo() {// 获取用户的信息
		// Avoids a second show() when a caller has already opened the dialog.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		// The field is refreshed from storage, but the request sends the SESSIONID held in the
		// inherited paras bundle. The local map shadows that bundle, hence this.paras.
		sessionId = SharePreStore.get(instance, "SESSIONID") ;
		
		Map<String, String> paras = new HashMap<String, String>();
		paras.put("SESSIONID", this.paras.getString("SESSIONID"));
		InvokeHTTP.getInstance().invoke("rest/hxuserinfomob/queryuserinfo",
				paras, new UserInfoCallback(this));
	}

	// 账户消费
	final void goToPay() {

		// The latest session ID is copied into the shared bundle so the pay screen that starts
		// next receives it.
		if (!TextUtils.isEmpty(sessionId))
			paras.putString("SESSIONID", this.sessionId);
		// The balance box wins when both boxes are checked. Quick pay also needs CARDID, and with
		// neither box checked only a toast is shown.
		if (accountCheckBox.isChecked()) {
			invokeActivity(SDK_AccountPayActivity.class, null, paras,
					requestAccountPay);
		} else if (quickCheckBox.isChecked()) {
			// 此处一定要加银行卡Id
			paras.putString("CARDID", cardId);
			invokeActivity(SDK_QuickPayActivity.class, null, paras,
					requestQuickPay);
		} else {
			alertToast("请选择支付方式");
		}
	}

	/**
	 * Must run before loadPayParams and bindListeners, because both use the views found here.
	 */
	public void bindViews() {
		accountToast = (TextView) this.findViewById(R.id.account_toast);
		currentAccountMoney = (TextView) this
				.findViewById(R.id.current_account_money);
		debitClickLayout = (RelativeLayout) this
				.findViewById(R.id.ly_debit_click);
		accountCheckBox = (CheckBox) this.findViewById(R.id.cb_account);
		quickCheckBox = (CheckBox) this.findViewById(R.id.cb_quick_debit);
		accountMoneyPay = (TextView) this.findViewById(R.id.account_money_pay);
		quickMoney = (TextView) this.findViewById(R.id.tv_quick_money);
		addBankButton = (LinearLayout) findViewById(R.id.btn_add_bank);
		debitListView = (SwipeListView) this.findViewById(R.id.listView_debit);
		selectDebitCardText = (TextView) this
				.findViewById(R.id.select_debit_card_text);
		quickDebitButton = (TextView) this.findViewById(R.id.btn_quick_debit);
		debitView = (LinearLayout) findViewById(R.id.debit_view);
		sureButton = (Button) this.findViewById(R.id.tf_sure_pay);
		payMoneyText = (TextView) this.findViewById(R.id.pay_money);
		payEledonText = (TextView) this.findViewById(R.id.pay_eledon);
		choosePayButton = (TextView) this.findViewById(R.id.choose_pay);

	}

	/**
	 * The requestOtherPayMethod result branch and the zhongzhuan branch run first and do not
	 * return, so one result can also fall into the requestCode branches below.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns early only for a null Intent. Otherwise it stores the new session ID, balance
		// and account status, then reloads user info.
		if (resultCode == requestOtherPayMethod) {
			if (data == null)
				return;
			System.err.println("其他用户方式");
			Bundle bl = data.getExtras();
			this.sessionId = bl.getString("SESSIONID");
			paras.putString("SESSIONID", this.sessionId);
			this.drawBalance = bl.getString("DRW_BAL");
			this.accountStatus = bl.getString("PAY_ACC_STS");
			queryUserInfo();
		}

		// 重定向到登陆界面去
		if (zhongzhuan.resultCode == resultCode) {
			SharePreStore.save(context, "isLogin", "");
			this.setResult(zhongzhuan.resultCode, data);
			finish();
		}

		if (requestBindCard == requestCode) {
			// On a balance result after binding, both pay boxes are cleared and the account fields
			// are replaced from the extras. The spendable balance is shown as DRW_BAL/100 before
			// user info is reloaded and balanceHandler is sent a message.
			if (resultCodeBalance == resultCode) { // 注册用户 修改余额相关信息
				accountCheckBox.setChecked(false);
				quickCheckBox.setChecked(false);
				sessionId = data.getExtras().getString("SESSIONID");
				paras.putString("SESSIONID", sessionId);
				userName = data.getExtras().getString("USRCNM");
				serverTime = data.getExtras().getString("SERTM");
				relFlag = data.getExtras().getString("RELFLG");
				accountStatus = data.getExtras().getString("PAY_ACC_STS");
				drawBalance = data.getExtras().getString("DRW_BAL");
				currentAccountMoney.setText(StringUtils.fen2str(drawBalance) + "元");
				
				HiAmt xrate[] = { new HiAmt("100") };
				HiAmt money = new HiAmt(drawBalance);
				String kk = money.div(xrate) + " 元";
				// 设置支付购买余额
				accountMoneyPay.setText(kk);

				queryUserInfo();
				balanceHandler.sendEmptyMessage(0);
			} else if (requestAddCard == resultCode) {
				if (data == null)
					return;
				Bundle bl = data.getExtras();
				paras.putString("SESSIONID", bl.getString("SESSIONID"));// 刷新用户的sessionId
				this.sessionId = bl.getString("SESSIONID");
				this.accountStatus = bl.getString("PAY_ACC_STS");
				
				// A missing or empty status defaults to "1".
				if (TextUtils.isEmpty(this.accountStatus)) {
					this.accountStatus = "1";
				}

				drawBalance = bl.getString("DRW_BAL");
				// Commas are stripped before fen2str, so a balance of "1,250" is formatted from
				// "1250".
				if (drawBalance.contains(",")) {
					drawBalance = this.removeCommas(drawBalance);
				}
				currentAccountMoney.setText(StringUtils.fen2str(drawBalance) + "元");
			}

		} else if (67 == requestCode) {
			if (67 == resultCode) {// 结果码
				if (data == null)
					return;
				// The row is removed from both the swipe list and the adapter. The quick-pay
				// selection is cleared, since the deleted card may have been the chosen one.
				debitListView.deleteItem(debitListView.getChildAt(data
						.getExtras().getInt("POSITION")));
				cardListAdapter.removeItem(data.getExtras().getInt("POSITION"),
						1);
				selectDebitCardText.setText("");
				quickMoney.setText("");
				quickCheckBox.setChecked(false);
				// Once the adapter is empty, the list is hidden.
				if (cardListAdapter.getCount() == 0) {
					debitListView.setVisibility(View.GONE);
				}
				quickCheckBox.setVisibility(View.INVISIBLE);
			}
		}

		else {

			// Any other request code, such as requestAccountPay, that returns resultCodeBalance
			// gets the same balance refresh, but without the accountMoneyPay update.
			if (resultCodeBalance == resultCode) { // 注册用户 修改余额相关信息
				accountCheckBox.setChecked(false);
				quickCheckBox.setChecked(false);
				sessionId = data.getExtras().getString("SESSIONID");
				paras.putString("SESSIONID", sessionId);
				userName = data.getExtras().getString("USRCNM");
				serverTime = data.getExtras().getString("SERTM");
				relFlag = data.getExtras().getString("RELFLG");
				accountStatus = data.getExtras().getString("PAY_ACC_STS");
				drawBalance = data.getExtras().getString("DRW_BAL");
				currentAccountMoney.setText(StringUtils.fen2str(drawBalance) + "元");

				queryUserInfo();
				balanceHandler.sendEmptyMessage(0);
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers in ActivityStack so handleBackPress can finish this screen along with the
		// others.
		this.setContentView(R.layout.sdk_checkstand_page);
		ActivityStack.activities.add(this);
		instance =this;
		
		// Order matters: views first, then parameters that write into them, then listeners.
		bindViews();
		loadPayParams();
		bindListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed so the two-press logic replaces the default finish; all other keys
		// return false.
		case KeyEvent.KEYCODE_BACK: {
			handleBackPress();
			return true;
		}
		default:
			return false;
		}
	}

	

}
