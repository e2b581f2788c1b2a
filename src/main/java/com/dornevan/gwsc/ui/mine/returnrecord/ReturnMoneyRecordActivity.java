/*
 * Shows the refund-money records as a pull-to-refresh list that also loads more rows at its end,
 * one row per Refund.SubRefund. Refresh and load-more both request HTTP_getRefundMoneyList. Each
 * row reuses adapter_return_item and fills it with order number, date, result text, product and
 * refund number. Tapping a row opens RefundDetailActivity with flag 1.
 */
package com.dornevan.gwsc.ui.mine.returnrecord;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.common.SimplePullToRefreshActivity;
import com.base.core.BaseActivity;
import com.base.core.XEndlessAdapter;
import com.base.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.Refund;
import com.dornevan.gwsc.ui.mine.returnchange.RefundDetailActivity;
import com.dornevan.gwsc.utils.DateFormatUtils;

import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnMoneyRecordActivity extends SimplePullToRefreshActivity<Refund.SubRefund>
{
	private DateFormatUtils df;
	private String tt = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// Uses the layout without a title because ReturnRecordTabActivity shows the title for this
		// second tab.
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_no_title;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Load-more below asks for the same event code, so only the push method tells a refresh
		// from a load-more.
		pushEventRefresh(GWEventCode.HTTP_getRefundMoneyList);
	}

	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		pushEventLoad(GWEventCode.HTTP_getRefundMoneyList);
	}
	
	@Override
	protected SetBaseAdapter<Refund.SubRefund> onCreateSetAdapter() {
		return new CollectionShopAdapter();
	}
	
	private class CollectionShopAdapter extends SetBaseAdapter<Refund.SubRefund>
	{
		private SimpleDateFormat SimpleDateFormat = null;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates only when no reused view is given, and keeps the injected holder as the
			// view's tag for later binds.
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_return_item);
				holder = new ViewHolder();
				FinalActivity.initInjectedView(holder, convertView);
				convertView.setTag(holder);
			}
			else holder = (ViewHolder) convertView.getTag();
			
			final Refund.SubRefund shop = (Refund.SubRefund) getItem(position);
			// Stays 0 if refund_time is not JSON or has no "time" entry. In that case the row
			// shows whatever date DateFormatUtils.format gives for zero, and the error is only
			// printed.
			long time = 0;
			try {
				// refund_time holds JSON text here, not a date string as in the goods list, and
				// its numeric "time" field is read.
				time = new JSONObject(shop.refund_time).getLong("time");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Divided by 1000 before formatting, the same scaling the goods list applies to its
			// parsed time.
			String tt = DateFormatUtils.format(time / 1000, df);
			
			holder.tv_order_number.setText(shop.orig_order_id);
			holder.tv_order_time.setText(tt);
			holder.tv_order_state.setText(shop.refundResultString);
			holder.tv_order_species.setText(shop.prod_name);
			holder.tv_return_code.setText("退款编号：" + shop.refund_id);
			
			// Set again on each bind so that a reused row opens the refund it currently shows.
			holder.rl_view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Bundle b = new Bundle();
					b.putString("refund_id", shop.refund_id);
					b.putString("order_id", shop.orig_order_id);
					// flag 1 marks a money refund. The goods list sends 0 with the same keys.
					b.putInt("flag", 1);
					SystemUtils.launchActivity(ReturnMoneyRecordActivity.this, RefundDetailActivity.class, b);
				}
			});
			
			return convertView;
		}
	}
	
	private static class ViewHolder
	{
		@ViewInject(id = R.id.tv_order_number)
		public TextView tv_order_number;
		@ViewInject(id = R.id.tv_order_time)
		public TextView tv_order_time;
		@ViewInject(id = R.id.tv_order_state)
		public TextView tv_order_state;
		@ViewInject(id = R.id.tv_order_species)
		public TextView tv_order_species;
		@ViewInject(id = R.id.rl_view)
		public LinearLayout rl_view;
		@ViewInject(id = R.id.tv_return_code)
		public TextView tv_return_code;
	}
}
