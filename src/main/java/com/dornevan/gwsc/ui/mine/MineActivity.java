package com.dornevan.gwsc.ui.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.ToastManager;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.MineNum;
import com.dornevan.gwsc.ui.login.LoginActivity;
import com.dornevan.gwsc.ui.mine.deliveryaddress.GoodsDeliveryAddressActivity;
import com.dornevan.gwsc.ui.mine.history.MyBrowsingHistoryActivity;
import com.dornevan.gwsc.ui.mine.mycollection.MyCollectionTabActivity;
import com.dornevan.gwsc.ui.mine.order.OrdersActivity;
import com.dornevan.gwsc.ui.mine.returnchange.ReturnChangeActivity;
import com.dornevan.gwsc.ui.mine.returnrecord.ReturnRecordTabActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MineActivity extends XBaseActivity implements View.OnClickListener {
	
	@ViewInject(id = R.id.mine_browse_num)
	public TextView browseNum;
	@ViewInject(id = R.id.mine_mycollection_num)
	public TextView mycollectionNum;
	@ViewInject(id = R.id.mine_tag_qbdd)
	public TextView tagqbdd;
	@ViewInject(id = R.id.mine_tag_dpj)
	public TextView tagdpj;
	@ViewInject(id = R.id.mine_tag_dsh)
	public TextView tagdsh;
	@ViewInject(id = R.id.mine_tag_dzf)
	public TextView tagdzf;
	@ViewInject(id = R.id.mine_tag_thh)
	public TextView tagthh;
	
	@ViewInject(id = R.id.tvUname)
	public TextView mTextViewName;
	
	@ViewInject(id = R.id.viewUser)
	public View mViewUser;
	
	@ViewInject(id = R.id.viewLogin)
	public View mViewLogin;
	
	@ViewInject(id = R.id.unlog_null)
	public LinearLayout unlog_null;
	
	/**
	 * Time in ms of the last back press that showed the exit toast; its start value of 0 lets the
	 * first press always show it.
	 */
	private long exitTime = 0;
	
	/**
	 * Holds the counts from the last successful count request; only initNum reads it.
	 */
	private MineNum minenum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FinalActivity.initInjectedView(this);
		
		pushEvent(GWEventCode.HTTP_GetMineNum);
		
		// The right title button opens settings, or the login screen when logged out; see
		// onTitleRightButtonClicked.
		addImageButtonInTitleRight(R.drawable.icon_title_setup, R.string.more_title);
		
		addAndManageEventListener(GWEventCode.HTTP_Login);
		addAndManageEventListener(GWEventCode.Logout);
		
		findViewById(R.id.btLogin).setOnClickListener(this);
		findViewById(R.id.btUser).setOnClickListener(this);
		findViewById(R.id.ll_password_management).setOnClickListener(this);
		findViewById(R.id.mine_goods_deliveryaddress).setOnClickListener(this);
		findViewById(R.id.mine_mycollection).setOnClickListener(this);
		findViewById(R.id.mine_mycoupon).setOnClickListener(this);
		findViewById(R.id.mine_browsing_history).setOnClickListener(this);
		findViewById(R.id.ll_mypoints).setOnClickListener(this);
		findViewById(R.id.mine_allorders).setOnClickListener(this);
		findViewById(R.id.mine_waitingpay).setOnClickListener(this);
		findViewById(R.id.mine_waitingreturn).setOnClickListener(this);
		findViewById(R.id.mine_waitingtakedelivery).setOnClickListener(this);
		findViewById(R.id.mine_waitingvaluate).setOnClickListener(this);
		findViewById(R.id.mine_returncode).setOnClickListener(this);
		
		// Runs before the layout is chosen, so the five order badges start hidden; the browse and
		// collection counts stay visible.
		hideNumberView();
		
		if(GWApplication.isLogin())
			setLogonView();
		else
			setUnlogonView();
	}
	
	@Override
	protected void onResume() {
		// Refreshes the counts each time the screen comes to the front; on first start this
		// follows the request already pushed in onCreate.
		pushEvent(GWEventCode.HTTP_GetMineNum);
		super.onResume();
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.my_info;
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		if(!GWApplication.isLogin())
			LoginActivity.launchFinish(this);
		else
			SystemUtils.launchActivity(this, MoreActivity.class);
	}

	@Override
	public void onClick(View v) {
		// The login check comes first, so while logged out even btUser or btLogin leads to login;
		// btLogin has no case below and does nothing once logged in.
		if(!GWApplication.isLogin())
			LoginActivity.launchFinish(this);
		else {
			switch(v.getId()) {
				case R.id.btUser:
					SystemUtils.launchActivity(this, MyInfoActivity.class);
					break;
				case R.id.mine_mycollection:
					SystemUtils.launchActivity(this, MyCollectionTabActivity.class);
					break;
				case R.id.mine_browsing_history:
					SystemUtils.launchActivity(this, MyBrowsingHistoryActivity.class);
					break;
				case R.id.mine_allorders:
					// Each order entry opens the same order screen and passes it a different ID
					// string.
					SystemUtils.launchIDActivity(this, OrdersActivity.class, "1");
					break;
				case R.id.mine_waitingpay:
					SystemUtils.launchIDActivity(this, OrdersActivity.class, "2");
					break;
				case R.id.mine_waitingtakedelivery:
					SystemUtils.launchIDActivity(this, OrdersActivity.class, "5");
					break;
				case R.id.mine_waitingvaluate:
					SystemUtils.launchIDActivity(this, OrdersActivity.class, "6");
					break;
				case R.id.mine_waitingreturn:
					SystemUtils.launchActivity(this, ReturnChangeActivity.class);
					break;
				case R.id.mine_returncode:
					SystemUtils.launchActivity(this, ReturnRecordTabActivity.class);
					break;
				case R.id.mine_goods_deliveryaddress:
					SystemUtils.launchActivity(this, GoodsDeliveryAddressActivity.class);
					break;
				case R.id.ll_password_management:
					SystemUtils.launchActivity(this, ChangePwdActivity.class);
					break;
				case R.id.mine_mycoupon:
					SystemUtils.launchActivity(this, MyCouponActivity.class);
					break;
				case R.id.ll_mypoints:
					SystemUtils.launchActivity(this, MyPointsActivity.class);
					break;
			}
		}
	}
	
	//刷新事件
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == GWEventCode.HTTP_Login) {
			// A failed login also shows the logged-out layout.
			if(event.isSuccess())
				setLogonView();
			else
				setUnlogonView();
		} else if(event.getEventCode() == GWEventCode.HTTP_GetMineNum) {
			if(event.isSuccess()) {
				minenum = event.findReturnParam(MineNum.class);
				initNum();
			} else {
				setUnlogonView();
			}
		} else if(event.getEventCode() == GWEventCode.Logout) {
			setUnlogonView();
		}
	}
	
	private void initNum() {
		tagqbdd.setText(minenum.orderNum);
		tagdpj.setText(minenum.ToBeEvaluated_Num);
		tagdsh.setText(String.valueOf(minenum.ToBeReceived_Num));
		tagthh.setText(minenum.ToReturn_Num);
		tagdzf.setText(minenum.ToBePaid_Num);
		browseNum.setText(minenum.viewHistoryNum);
		// The collection count adds favourite products and favourite stores, so 3 and 2 show 5.
		mycollectionNum.setText(String.valueOf(minenum.favoriteProdNum+minenum.favoriteStoreNum));
	}
	
	//成功登录后
	private void setLogonView() {
		mViewUser.setVisibility(View.VISIBLE);
		mViewLogin.setVisibility(View.GONE);
		// unlog_null is visible only when logged in; setUnlogonView makes it INVISIBLE, so it
		// keeps its space in the layout.
		unlog_null.setVisibility(View.VISIBLE);
		mTextViewName.setText(GWApplication.getUname());
	}
	
	//隐藏订单数字
	private void hideNumberView() {
		tagqbdd.setVisibility(View.GONE);
		tagdpj.setVisibility(View.GONE);
		tagdsh.setVisibility(View.GONE);
		tagthh.setVisibility(View.GONE);
		tagdzf.setVisibility(View.GONE);
		browseNum.setVisibility(View.VISIBLE);
		mycollectionNum.setVisibility(View.VISIBLE);
	}
	
	//未登录时的View
	private void setUnlogonView() {
		mViewUser.setVisibility(View.GONE);
		mViewLogin.setVisibility(View.VISIBLE);
		browseNum.setText("0");
		mycollectionNum.setText("0");
		unlog_null.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Press back twice to exit: the first press, or one more than 2000 ms after the last
		// toast, shows a toast and is consumed, while a second press within 2000 ms goes to the
		// default handling. For example, with presses at 10000 and 11500 ms the gap is 1500, so
		// the second press is passed on. Only an event with a repeat count of 0 can show the
		// toast.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& System.currentTimeMillis() - exitTime > 2000) {
			ToastManager.getInstance(getApplicationContext())
					.show(R.string.toast_repeat_back);
			exitTime = System.currentTimeMillis();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
