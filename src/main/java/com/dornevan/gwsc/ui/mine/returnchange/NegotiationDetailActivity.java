/*
 * Shows the negotiation history of one refund as a list of time and description rows. When a
 * RefundDetailInfo is passed as a serializable intent extra, onInitAttribute stores it and
 * initView lists its options straight away. Without that extra, initView requests the detail by id
 * and onEventRunEnd lists the reply. The title also depends on whether the extra was passed:
 * title1 when it was, title2 when it was not.
 */
package com.dornevan.gwsc.ui.mine.returnchange;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;

import java.util.List;

public class NegotiationDetailActivity extends XBaseActivity {
	
	/**
	 * Set only in onInitAttribute from the intent extra; initView branches on whether it is null.
	 */
	private RefundDetailInfo RefundDetailInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		if(RefundDetailInfo == null){
			String refund_id = getIntent().getStringExtra("refund_id");
			String order_id = getIntent().getStringExtra("order_id");
			// Flag 0, also the default when the extra is absent, requests the goods refund detail
			// by refund and order id; any other value requests the money refund detail by refund
			// id only.
			int flag = getIntent().getIntExtra("flag", 0);
			if(flag == 0)pushEvent(GWEventCode.HTTP_getRefundDetail, refund_id, order_id);
			else pushEvent(GWEventCode.HTTP_getRefundMoneyDetail, refund_id);
		}else{
			List<RefundDetailInfo.Options> optionsList = RefundDetailInfo.optionsList;
			ListView negotiationList = (ListView) findViewById(R.id.negotiationdetail_list);
			NegotiationAdapter negotiationAdapter = new NegotiationAdapter(this,optionsList,R.layout.adapter_negotiationdetail_item);
			negotiationList.setAdapter(negotiationAdapter);
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		RefundDetailInfo = (RefundDetailInfo) getIntent().getSerializableExtra("refundDetailInfo");
		ba.mAddBackButton = true;
		if(RefundDetailInfo==null)
			ba.mTitleTextStringId = R.string.negotiationdetail_title2;
		else 
			ba.mTitleTextStringId = R.string.negotiationdetail_title1;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Both detail replies are shown the same way, each setting a new adapter on the list.
		if (event.getEventCode() == GWEventCode.HTTP_getRefundDetail) {
			if (event.isSuccess()) {
				RefundDetailInfo refundDetailInfo = event.findReturnParam(RefundDetailInfo.class);
				List<RefundDetailInfo.Options> optionsList = refundDetailInfo.optionsList;
				ListView negotiationList = (ListView) findViewById(R.id.negotiationdetail_list);
				NegotiationAdapter negotiationAdapter = new NegotiationAdapter(this,optionsList,R.layout.adapter_negotiationdetail_item);
				negotiationList.setAdapter(negotiationAdapter);
			}
		}
		if (event.getEventCode() == GWEventCode.HTTP_getRefundMoneyDetail) {
			if (event.isSuccess()) {
				RefundDetailInfo refundDetailInfo = event.findReturnParam(RefundDetailInfo.class);
				List<RefundDetailInfo.Options> optionsList = refundDetailInfo.optionsList;
				ListView negotiationList = (ListView) findViewById(R.id.negotiationdetail_list);
				NegotiationAdapter negotiationAdapter = new NegotiationAdapter(this,optionsList,R.layout.adapter_negotiationdetail_item);
				negotiationList.setAdapter(negotiationAdapter);
			}
		}

	}

	/**
	 * Binds each option's refund time and description into one row of the item layout.
	 */
	class NegotiationAdapter extends CommonAdapter<RefundDetailInfo.Options> {

		public NegotiationAdapter(Context context, List<RefundDetailInfo.Options> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder helper, RefundDetailInfo.Options data) {
			helper.setText(R.id.negotiation_time, data.ORDER_REFUND_TIME);
			helper.setText(R.id.negotiation_info, data.ORDER_REFUND_DESC);
		}
	}
}
