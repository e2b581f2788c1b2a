/*
 * Shows the amount of a newly placed order and lets the user either pay for it through PayManager
 * or open the order list. The amount and the order id come from the launching intent, and an
 * "orderIds" extra, when present, takes priority over "id" as the payment target. Any PayException
 * is printed and its message shown as a toast, and the user stays on this screen. The result of
 * the payment screen arrives in onActivityResult, which decides whether to forward to
 * OrderPaySuccessActivity.
 */
package com.dornevan.gwsc.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.pay.OrderPaySuccessActivity;
import com.dornevan.gwsc.pay.PayException;
import com.dornevan.gwsc.pay.PayManager;
import com.dornevan.gwsc.ui.mine.order.OrdersActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OrderSuccessActivity extends XBaseActivity implements View.OnClickListener {
	@ViewInject(id=R.id.tvOrderPrice)
	TextView mTextViewOrderPrice;//订单金额
	String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views annotated with ViewInject are null until this runs, so it must come before
		// mTextViewOrderPrice is used below.
		FinalActivity.initInjectedView(this);
		
		findViewById(R.id.tvOrder).setOnClickListener(this);
		findViewById(R.id.tvLook).setOnClickListener(this);
		
		mTextViewOrderPrice.setText(getIntent().getStringExtra("amount"));
		id = getIntent().getStringExtra("id");
	}
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		
		attribute.mTitleTextStringId = R.string.onlinepay_zxzf;
		attribute.mAddBackButton = true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvOrder: {
			// A multi-order payment passes its ids in "orderIds"; the single id read in onCreate
			// is used only when that extra is absent.
			if(getIntent().getStringExtra("orderIds") == null) {
				try {
					PayManager.getInstance().payOrder(this, id);
				} catch (PayException e) {
					e.printStackTrace();
					mToastManager.show(e.getMessage());
				}
			} else {
				try {
					PayManager.getInstance().payOrder(this, getIntent().getStringExtra("orderIds"));
				} catch (PayException e) {
					e.printStackTrace();
					mToastManager.show(e.getMessage());
				}
			}
			break;
		}
		case R.id.tvLook: {
			SystemUtils.launchActivity(this, OrdersActivity.class);
			break;
		}
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 22 with the SDK's paid (02) or processing (04) status forwards to the
		// success screen; the whole extras bundle is passed on unchanged, and msg is built but never read.
		if(22 == resultCode && ("02".equals(data.getStringExtra("ORDERSTATUS")) || "04".equals(data.getStringExtra("ORDERSTATUS")))){
			String msg= "";
			
			Bundle bundle = data.getExtras();
	        if(bundle.containsKey("\n错误原因errorMessage")){
	        	msg += "errorMessage:"+ bundle.getString("errorMessage");
	        }
	        
	        Intent intent = new Intent(this, OrderPaySuccessActivity.class);
	        intent.putExtras(bundle);
	        startActivity(intent);
		}
	}
}
