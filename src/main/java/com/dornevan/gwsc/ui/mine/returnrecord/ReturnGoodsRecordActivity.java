/*
 * Shows the returned-goods records as a pull-to-refresh list that also loads more rows at its end,
 * one row per ReturnGoods.SubReturn. Pulling down and reaching the end both request the same
 * HTTP_getRefundList event, one through pushEventRefresh and the other through pushEventLoad. Each
 * row shows the original order number, the refund date, the result text, the product name and the
 * return/exchange number. Tapping a row opens RefundDetailActivity for that record with flag 0.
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
import com.dornevan.gwsc.model.ReturnGoods;
import com.dornevan.gwsc.ui.mine.returnchange.RefundDetailActivity;
import com.dornevan.gwsc.utils.DateFormatUtils;

import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ReturnGoodsRecordActivity extends SimplePullToRefreshActivity<ReturnGoods.SubReturn>
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// Uses the layout without a title because ReturnRecordTabActivity, which hosts this screen
		// as its first tab, shows the title.
		ba.mActivityLayoutId = R.layout.activity_simple_pulltorefresh_no_title;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A refresh and a load-more ask for the same event code, so the two differ only in which
		// push method is called.
		pushEventRefresh(GWEventCode.HTTP_getRefundList);
	}

	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		pushEventLoad(GWEventCode.HTTP_getRefundList);
	}
	
	@Override
	protected SetBaseAdapter<ReturnGoods.SubReturn> onCreateSetAdapter() {
		// Called through the base activity's hook, so the list is always bound to the row adapter
		// below.
		return new CollectionShopAdapter();
	}
	
	private class CollectionShopAdapter extends SetBaseAdapter<ReturnGoods.SubReturn>
	{
		private SimpleDateFormat SimpleDateFormat = null;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and injects a row only when no view is given for reuse, and stores the
			// holder as the tag. Reused rows then skip the view lookups and rebind only their
			// data.
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_return_item);
				holder = new ViewHolder();
				FinalActivity.initInjectedView(holder, convertView);
				convertView.setTag(holder);
			}
			else holder = (ViewHolder) convertView.getTag();
			
			final ReturnGoods.SubReturn shop = (ReturnGoods.SubReturn) getItem(position);
			// The same yyyy-MM-dd pattern both parses refund_time and formats the result, so only
			// the date part is shown. The parsed value is divided by 1000 before formatting, as in
			// the refund-money list.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String tt = DateFormatUtils.format(DateFormatUtils.parseTime(shop.refund_time, df) / 1000, df);
			
			holder.tv_order_number.setText(shop.orig_order_id);
			holder.tv_order_time.setText(tt);
			holder.tv_order_state.setText(shop.refundResultString);
			holder.tv_order_species.setText(shop.prod_name);
			holder.tv_return_code.setText("退换货编号：" + shop.order_refund_id);
			
			// Made visible on every bind because adapter_return_item is shared with the
			// refund-money list, which never touches this view.
			holder.tv_return_type.setVisibility(View.VISIBLE);
			holder.tv_return_type.setText("服务类型:" + shop.refundTypeName);
			
			// The listener is set again on every bind, so a reused row opens the record it now
			// shows and not the one it showed before.
			holder.rl_view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Bundle b = new Bundle();
					b.putString("refund_id", shop.order_refund_id);
					b.putString("order_id", shop.orig_order_id);
					// The refund-money list sends the same three keys with flag 1, so flag is the
					// value that tells the two kinds of record apart.
					b.putInt("flag", 0);
					SystemUtils.launchActivity(ReturnGoodsRecordActivity.this, RefundDetailActivity.class, b);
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
		@ViewInject(id = R.id.tv_return_type)
		public TextView tv_return_type;
	}
}
