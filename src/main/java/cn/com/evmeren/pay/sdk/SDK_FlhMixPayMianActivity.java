/*
 * Checkout screen that shows the order amount in yuan (converted from fen) and the order number,
 * with two checkboxes: balance payment and recharge-then-pay. On pay, the balance path uses the
 * stored login session if there is one, or routes through SDK_LoginActivity first; the recharge
 * path opens SDK_CreditDebitChooseActivity. When a child screen returns the balance result, the
 * session id and account status are saved and handed back to the caller with requestOtherPayMethod
 * as the result code. Back, whether the on-screen button or the key, needs two presses: the static
 * exitPending flag arms a two-second window, and a second press inside it finishes every activity
 * in ActivityStack.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.utils.HiAmt;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.Timer;

public class SDK_FlhMixPayMianActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView moneyView;
	private TextView eledonView;
	CheckBox balancePayCheck;
	CheckBox creditDebitCheck;
	private Button payButton;
	private ImageView backButton;
	private String orderMoney;
	private String orderNo;
	
	private String sessionId;
	private String balance;
	private String loginFlag;
	private String accStatus;
	
	public static int requestCodeLogin =100;
	public static int requestCodeAlt = 101;
	public static int requestCodeCheckout = 321;
	public static int requestCodeBindCard = 314;
	public static int requestCodeTimeout = 300;
	public static int requestCodeRefresh = 300;
	/**
	 * Static, so it is shared by every instance; set by the first back press and reset by
	 * FlhHideFlagResetTask.
	 */
	static Boolean exitPending =false;
	public static int resultCodeBack = 1;
	
	private void initViews(){
		moneyView = (TextView) this.findViewById(R.id.pay_money); //支付金额
		eledonView = (TextView) this.findViewById(R.id.pay_eledon);//电费账号
		balancePayCheck = (CheckBox) this.findViewById(R.id.cb_yepay_credit);//余额支付
		creditDebitCheck = (CheckBox) this.findViewById(R.id.cb_yhpay_credit);//充值缴费
		payButton = (Button) this.findViewById(R.id.tf_sure_pay);//确认支付
		backButton = (ImageView) this.findViewById(R.id.btn_back);//返回
		payButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	private void initParams(){
		if(paras!=null){
			// ORDERMONEY and ORDNO are required once paras exists, and are copied under the keys
			// money and payno.
			orderMoney = paras.getString("ORDERMONEY").toString();
			orderNo=paras.getString("ORDNO").toString();
			paras.putString("money",orderMoney);
			paras.putString("payno",orderNo);
		}
		
	}
	
	//渲染支付界面
	private void initCheckout(){
		// The stored amount is in fen and is divided by 100 for display, e.g. ORDERMONEY "1050"
		// shows as 10.5 yuan.
		HiAmt[] amts = new HiAmt[]{new HiAmt("100")};//分元转换
		HiAmt amt = new HiAmt(orderMoney);//要支付的金额
		moneyView.setText(amt.div(amts) + "元");
		eledonView.setText(orderNo);
		balancePayCheck.setOnCheckedChangeListener(new FlhCreditDebitToggleListener(this));
		creditDebitCheck.setOnCheckedChangeListener(new FlhBalancePayToggleListener(this));
	}
	
	//判断是否登录(登录返回true，未登录返回false)
	public boolean isLoggedIn(){
		// Any non-empty "isLogin" preference counts as logged in; the value is also kept in
		// loginFlag.
		loginFlag = SharePreStore.get(context, "isLogin");
		if(loginFlag != null && !"".equals(loginFlag)) {
			return true;
		} else {
			return false;
		}
	}
	
	//返回支付结果
	private void returnPayResult(){
		Intent intent = new Intent(this,SDK_MixPayMainActivity.class);
		// DRW_BAL is set to the order amount, not the balance from the child. PAY_ACC_STS prefers
		// the status returned by the child and otherwise keeps the existing value.
		paras.putString("SESSIONID", sessionId);
		paras.putString("DRW_BAL", paras.getString("ORDERMONEY"));
		paras.putString("PAY_ACC_STS", accStatus != null ? accStatus : paras.getString("PAY_ACC_STS"));
		System.err.println(accStatus+"----"+balance);
		intent.putExtras(paras);
		setResult(SDK_MixPayMainActivity.requestOtherPayMethod,intent);
		finish();
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the zhongzhuan result arrives, the COMELOGINTYPE marker set before login is removed
		// and the result is passed up.
		if(zhongzhuan.resultCode==resultCode){
			if(paras!=null&&paras.containsKey("COMELOGINTYPE")){
				paras.remove("COMELOGINTYPE");
			}
			setResult(zhongzhuan.resultCode, data);
			finish();
		}
		if(resultCode == SDK_MixPayMainActivity.resultCodeBalance){
			System.err.println("------返回 方式------");
			// The balance result is expected to carry extras; the session and status read here are
			// used by returnPayResult.
			sessionId = data.getExtras().getString("SESSIONID");
			balance =  data.getExtras().getString("DRW_BAL");
			accStatus = data.getExtras().getString("PAY_ACC_STS");
			returnPayResult();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		//确认支付
		if(v.getId() == R.id.tf_sure_pay){
			// Balance is checked first, so if both boxes are ticked balance payment wins; with
			// neither ticked, nothing happens.
			if(balancePayCheck.isChecked()){//余额支付
				if(isLoggedIn()) {
					// the session that the SDK login kept
					sessionId = SharePreStore.get(context, "SESSIONID");
					returnPayResult();
				} else {
					// Marks paras so the zhongzhuan branch of onActivityResult knows to remove the
					// marker.
					paras.putString("COMELOGINTYPE", "FLHNOLOGIN_1");
					invokeActivity(SDK_LoginActivity.class, null, paras, requestCodeLogin);//调用前置登录
				}
			}else if(creditDebitCheck.isChecked()){//充值缴费
				paras.putString("DSCP", "8");
				// DSCP "8" goes to the recharge screen; both paths use requestCodeLogin as the
				// request code.
				invokeActivity(SDK_CreditDebitChooseActivity.class, null, paras, requestCodeLogin);
			}
		}
		//返回
		else if(v.getId() == R.id.btn_back){
			handleBackPress();
		}
	};
	
	/** 自定义处理返回键动作 */
	private void handleBackPress() {
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();// 提示再点击一次返回退出程序

			new Timer().schedule(new FlhHideFlagResetTask(this), 2000);// 2秒后重置退出标记
		} else {
			// Finishes every non-null activity registered in ActivityStack, this one included,
			// since onCreate registered it.
			for(int i=0;i<ActivityStack.activities.size();i++){
				if(ActivityStack.activities.get(i)!=null){
					ActivityStack.activities.get(i).finish();
				}
			}
		}
	}

	//返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed; every other key returns false without calling the superclass.
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				handleBackPress();
				return true;
		}
		return false;
	}
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_flhcheckstand_page);
		// initViews must run before initParams and initCheckout, because initCheckout writes to
		// the views and reads orderMoney.
		ActivityStack.activities.add(this);
		initViews();
		initParams();
		initCheckout();
	};
}
