/*
 * Lists the user's orders that still allow after-sales service, using the base class's
 * pull-to-refresh and endless loading. Refresh and load-more push the same HTTP_Orders request.
 * onFilterItems then drops every order with no eligible product before its rows are shown. Each
 * order row holds a nested product list, and the service button of an eligible product opens that
 * order's detail by its id.
 */
package com.dornevan.gwsc.ui.mine.returnchange;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.common.SimplePullToRefreshActivity;
import com.base.core.BaseActivity;
import com.base.core.XEndlessAdapter;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;
import com.dornevan.gwsc.model.Orders;
import com.dornevan.gwsc.model.Orders.SubOrder;
import com.dornevan.gwsc.ui.mine.order.OrdersDetailActivity;
import com.dornevan.gwsc.view.ListViewEx;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 退换货：列出可申请售后的订单商品，点"申请售后"进入订单详情办理
 */
public class ReturnChangeActivity extends SimplePullToRefreshActivity<Orders.SubOrder> {

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.returnchange_title;
		ba.mAddBackButton = true;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// All orders of the last month ("1", "1"), narrowed in onFilterItems.
		pushEventRefresh(GWEventCode.HTTP_Orders, "1", "1");
	}

	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		// Uses the same arguments as the refresh, and loaded items pass through the same
		// onFilterItems narrowing.
		pushEventLoad(GWEventCode.HTTP_Orders, "1", "1");
	}

	@Override
	protected SetBaseAdapter<SubOrder> onCreateSetAdapter() {
		return new ReturnChangeAdapter();
	}

	/**
	 * Keeps the orders that have at least one product open to after-sales service.
	 */
	@Override
	protected Collection<SubOrder> onFilterItems(Collection<SubOrder> items) {
		Collection<SubOrder> serviceItems = new ArrayList<SubOrder>();
		// The break adds an order only once even when several of its products qualify; an order
		// with an empty product list is never added.
		for (SubOrder subOrder : items) {
			for (Orders.Products products : subOrder.productsList) {
				if (isService(products)) {
					serviceItems.add(subOrder);
					break;
				}
			}
		}
		return serviceItems;
	}

	private static boolean isService(Orders.Products products) {
		// Compared ignoring case, so "TRUE" counts, while "1" or a null value does not.
		return "true".equalsIgnoreCase(products.whetherCanCustomerSerivce);
	}

	/**
	 * 订单行：订单号、店铺和商品列表
	 */
	private class ReturnChangeAdapter extends SetBaseAdapter<SubOrder> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderViewHolder holder;
			// A new row inflates and injects its views once and stores the holder in its tag; a
			// reused row takes the holder back from that tag.
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_returnchange);
				holder = new OrderViewHolder();
				FinalActivity.initInjectedView(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			SubOrder subOrder = (SubOrder) getItem(position);
			holder.mTextViewOrderId.setText(getString(R.string.returnchange_orderid, subOrder.otherData.order_id));
			holder.mTextViewStoreName.setText(subOrder.otherData.store_name);
			// A fresh product adapter is made on every bind because the row may be reused for a
			// different order.
			holder.mListView.setAdapter(new ProductsAdapter(ReturnChangeActivity.this, subOrder.productsList,
					subOrder.otherData.order_id));
			return convertView;
		}
	}

	/**
	 * 商品行：图片、名称、价格、数量，可申请售后的商品显示"申请售后"
	 */
	private class ProductsAdapter extends CommonAdapter<Orders.Products> {
		private String mOrderId;

		public ProductsAdapter(Context context, List<Orders.Products> mDatas, String orderId) {
			super(context, mDatas, R.layout.adapter_returnchange_item);
			mOrderId = orderId;
		}

		@Override
		public void convert(ViewHolder viewHolder, Orders.Products products) {
			GWApplication.setBitmap((ImageView) viewHolder.getView(R.id.returnchange_item_image),
					products.img_url, R.drawable.defaultbackground);
			viewHolder.setText(R.id.returnchange_item_name, products.prod_name);
			viewHolder.setText(R.id.returnchange_item_price, "￥" + products.prod_price);
			viewHolder.setText(R.id.returnchange_item_num, "x" + products.prod_buy_amt);
			View service = viewHolder.getView(R.id.returnchange_item_service);
			if (isService(products)) {
				service.setVisibility(View.VISIBLE);
				service.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// mOrderId is the order this adapter was made for, so every product in the
						// row opens the same order detail.
						SystemUtils.launchIDActivity(ReturnChangeActivity.this, OrdersDetailActivity.class, mOrderId);
					}
				});
			} else {
				// Hidden explicitly because a reused product row may come from an eligible
				// product.
				service.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Its fields are filled by annotation injection against each newly inflated order row.
	 */
	private static class OrderViewHolder {
		@ViewInject(id = R.id.returnchange_orderid)
		public TextView mTextViewOrderId;
		@ViewInject(id = R.id.returnchange_storename)
		public TextView mTextViewStoreName;
		@ViewInject(id = R.id.returnchange_list)
		public ListViewEx mListView;
	}
}
