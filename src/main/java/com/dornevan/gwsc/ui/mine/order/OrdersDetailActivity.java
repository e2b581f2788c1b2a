/*
 * Shows one order's details and lets the user act on it, using the order id passed in the
 * launching intent's "id" extra. onCreate sends an HTTP_OrdersDetail event, and onEventRunEnd
 * stores the result in mOrdersDetail and orderInfo, then fills the header views, the action
 * buttons (setViewText) and the product list (ProductAdapter). Cancel, delete and confirm buttons
 * send their own events after a yes/no dialog: cancel and confirm reload the detail so the buttons
 * are recomputed, and delete closes the screen. The adapter's getView and several click paths read
 * the shared orderInfo, so they depend on a detail result having arrived first.
 */
package com.dornevan.gwsc.ui.mine.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XApplication;
import com.base.core.XBaseActivity;
import com.base.im.ui.simpleimpl.OnChildViewClickListener;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.OrdersDetail;
import com.dornevan.gwsc.pay.PayException;
import com.dornevan.gwsc.pay.PayManager;
import com.dornevan.gwsc.ui.home.GoodsActivity;
import com.dornevan.gwsc.ui.home.StoreActivity;
import com.dornevan.gwsc.ui.mine.returnchange.AfterSalesActivity;
import com.dornevan.gwsc.ui.mine.returnchange.ReturnChangeErrorActivity;
import com.dornevan.gwsc.utils.GWUtils;
import com.dornevan.gwsc.utils.OrderUtils;
import com.dornevan.gwsc.view.ListViewEx;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Serves as the click listener for the action buttons (onClick) and, through ProductAdapter, for
 * taps inside product rows (onChildViewClicked).
 */
public class OrdersDetailActivity extends XBaseActivity implements OnChildViewClickListener, View.OnClickListener {

	/**
	 * All annotated views are bound by FinalActivity.initInjectedView in onCreate and are null
	 * before that call.
	 */
	@ViewInject(id = R.id.scrollView)
	public ScrollView mScrollView;

	@ViewInject(id = R.id.orders_detail_code)
	public TextView code;
	@ViewInject(id = R.id.orders_detail_status)
	public TextView orderstatus;
	@ViewInject(id = R.id.ordersdetail_consignee_name)
	public TextView consigneeName;
	@ViewInject(id = R.id.ordersdetail_consignee_address)
	public TextView consigneeAddress;
	@ViewInject(id = R.id.ordersdetail_phone)
	public TextView consigneePhone;
	@ViewInject(id = R.id.ordersdetail_list)
	public ListViewEx detailList;
	@ViewInject(id = R.id.ordersdetail_invoiceName)
	public TextView invoiceName;
	@ViewInject(id = R.id.ordersdetail_invoiceinfo)
	public TextView invoiceInfo;
	@ViewInject(id = R.id.ordersdetail_freight)
	public TextView freight;
	@ViewInject(id = R.id.ordersdetail_deduction)
	public TextView deduction;
	@ViewInject(id = R.id.ordersdetail_integral)
	public TextView integral;
	@ViewInject(id = R.id.ordersdetail_coupon)
	public TextView coupon;
	@ViewInject(id = R.id.ordersdetail_discount)
	public TextView discount;
	@ViewInject(id = R.id.agency_name)
	public TextView agency_name;
	@ViewInject(id = R.id.agency_phone)
	public TextView agency_phone;
	@ViewInject(id = R.id.agency_store)
	public TextView agency_store;
	@ViewInject(id = R.id.agency_address)
	public TextView agency_address;

	@ViewInject(id = R.id.btnView)
	public View btnView;
	@ViewInject(id = R.id.orders_item_pay)
	public Button payBtn;
	@ViewInject(id = R.id.orders_item_cancel)
	public Button cancelBtn;
	@ViewInject(id = R.id.orders_item_delete)
	public Button deleteBtn;
	@ViewInject(id = R.id.orders_item_receipt)
	public Button receiptBtn;
	@ViewInject(id = R.id.orders_item_evaluate)
	public Button evaluateBtn;
	@ViewInject(id = R.id.orders_item_logistics)
	public Button logisticsBtn;
	@ViewInject(id = R.id.orders_item_SendMessages)
	public Button sendMessagesBtn;
	@ViewInject(id = R.id.orders_item_Contact)
	public Button contactBtn;

	@ViewInject(id = R.id.viewAgency)
	public View mViewAgency;
	@ViewInject(id = R.id.viewFreight)
	public View mViewFreight;
	@ViewInject(id = R.id.viewIntegral)
	public View mViewIntegral;
	@ViewInject(id = R.id.ivNearby)
	public ImageView ivNearby;
	@ViewInject(id = R.id.ivPhone)
	public ImageView ivPhone;

	/**
	 * Order id taken from the intent. Reloads, pay, cancel, delete, confirm and evaluate all use
	 * it.
	 */
	private String mId;
	private ProductAdapter productAdapter;
	/**
	 * Both stay null until the first successful HTTP_OrdersDetail event. Logistics, contact,
	 * send-message and the service entry read them, so those paths rely on a loaded detail.
	 */
	private OrdersDetail mOrdersDetail;
	private OrdersDetail.OrderInfo orderInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the listener calls below, which dereference the injected button fields.
		FinalActivity.initInjectedView(this);

		payBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		receiptBtn.setOnClickListener(this);
		evaluateBtn.setOnClickListener(this);
		logisticsBtn.setOnClickListener(this);
		sendMessagesBtn.setOnClickListener(this);
		contactBtn.setOnClickListener(this);

		// The activity is handed in as the OnChildViewClickListener, so row taps come back to
		// onChildViewClicked.
		productAdapter = new ProductAdapter(this);
		detailList.setAdapter(productAdapter);

		// A missing or empty id closes the screen without sending any request.
		mId = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(mId)) {
			finish();
			return;
		}
		// The response is handled in onEventRunEnd under the same event code.
		pushEvent(GWEventCode.HTTP_OrdersDetail, mId);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.ordersdetail_title;
		ba.mAddBackButton = true;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);

		// Only successful events are acted on here. A failed event changes nothing in this method.
		if (event.getEventCode() == GWEventCode.HTTP_OrdersDetail) {
			if (event.isSuccess()) {
				mOrdersDetail = event.findReturnParam(OrdersDetail.class);
				// orderInfo must be set before replaceAll, because getView reads it for every row.
				// mOrdersDetail must be set before setViewText, which reads its product list
				// through the field rather than the parameter.
				orderInfo = mOrdersDetail.orderInfo;
				setViewText(mOrdersDetail);

				productAdapter.replaceAll(mOrdersDetail.orderProdList);

				// Returns to the top after a (re)load so the header is visible.
				mScrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_DelOrders) {
			if (event.isSuccess()) {
				mToastManager.show("删除成功");
				finish();
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_CancelOrders) {
			if (event.isSuccess()) {
				mToastManager.show("取消成功");
				// Re-requesting the detail refreshes the status text and button set from the
				// server's new state.
				pushEvent(GWEventCode.HTTP_OrdersDetail, mId);
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_OrderConfirm) {
			if (event.isSuccess()) {
				mToastManager.show("确认收货成功");
				pushEvent(GWEventCode.HTTP_OrdersDetail, mId);
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_SendMessage) {
			if (event.isSuccess()) {
				// The toast text is the string carried back by the event.
				mToastManager.show(event.findReturnParam(String.class));
			}
		}
	}

	/**
	 * Rebuilds the whole header and action bar from one detail. Every action button is hidden
	 * first, so a reload after cancel or confirm starts from a clean set and only the buttons
	 * chosen below reappear.
	 */
	private void setViewText(OrdersDetail ordersDetail) {
		// 先全部还原隐藏
		payBtn.setVisibility(View.GONE);
		cancelBtn.setVisibility(View.GONE);
		deleteBtn.setVisibility(View.GONE);
		receiptBtn.setVisibility(View.GONE);
		evaluateBtn.setVisibility(View.GONE);
		logisticsBtn.setVisibility(View.GONE);
		sendMessagesBtn.setVisibility(View.GONE);
		contactBtn.setVisibility(View.GONE);

		OrdersDetail.OrderInfo orderInfo = ordersDetail.orderInfo;

		code.setText("订单编号：" + orderInfo.order_id);
		// Car orders hide the consignee name and both icons, and reuse the phone and address views
		// for mobile number and ID card number. The other two branches fill the same fields
		// identically.
		if (OrderUtils.isCarOrder(orderInfo.biz_code)) {
			consigneeName.setVisibility(View.GONE);
			ivNearby.setVisibility(View.GONE);
			ivPhone.setVisibility(View.GONE);
			consigneePhone.setText("电话号码：" + orderInfo.consignee_mobile);
			consigneeAddress.setText("身份证号：" + orderInfo.consignee_idcard);
		} else if (OrderUtils.isRedEnvelope(orderInfo.biz_code)) {
			consigneeName.setVisibility(View.VISIBLE);
			consigneeName.setText("收货人：" + orderInfo.consignee_name);
			consigneeAddress.setText("收货地址：" + orderInfo.consignee_address_detail);
			consigneePhone.setText(orderInfo.consignee_mobile);
		} else {
			consigneeName.setVisibility(View.VISIBLE);
			consigneeName.setText("收货人：" + orderInfo.consignee_name);
			consigneeAddress.setText("收货地址：" + orderInfo.consignee_address_detail);
			consigneePhone.setText(orderInfo.consignee_mobile);
		}

		// The status text is derived from both order_status and delivery_status.
		orderstatus.setText(OrderUtils.getOrderStatusNew(orderInfo.order_status, orderInfo.delivery_status));

		// The agency block is only shown and filled for car orders. For other orders these views
		// keep whatever visibility they already had.
		if (OrderUtils.isCarOrder(orderInfo.biz_code)) {
			mViewFreight.setVisibility(View.GONE);
			mViewAgency.setVisibility(View.VISIBLE);
			agency_name.setText(orderInfo.contract);
			agency_phone.setText(orderInfo.phone);
			agency_store.setText(orderInfo.distribution_name);
			agency_address.setText(orderInfo.province + " " + orderInfo.city + " " + orderInfo.area + " " + orderInfo.address);
		}

		// When no invoice is wanted, only the title view is written and invoiceInfo is left
		// untouched.
		if (!orderInfo.is_invoice) {
			invoiceName.setText("不要发票");
		} else {
			invoiceName.setText("发票抬头:" + orderInfo.invoice_title);
			invoiceInfo.setText("发票内容:" + OrderUtils.getOrderInvoice(orderInfo.invoice_content));
		}

		// The deduction row shows order_pay_price.
		freight.setText("￥" + GWUtils.formatPrice(orderInfo.freight));
		deduction.setText("￥" + GWUtils.formatPrice(orderInfo.order_pay_price));

		if (OrderUtils.isRedEnvelope(orderInfo.biz_code)) {
			mViewIntegral.setVisibility(View.GONE);
		} else {
			mViewIntegral.setVisibility(View.VISIBLE);
		}
		// Each non-zero entry writes one deduction row, and its sign is stripped because the view
		// adds its own "-". Example: type "01" with value "-12.5" sets coupon to "-￥" +
		// formatPrice("12.5"). Entries whose value parses to 0 are skipped, and types other than
		// "00", "01" and "02" are ignored. If two entries share a type, the later one wins.
		List<OrdersDetail.EorItem> eorList = ordersDetail.eorList;
		if (eorList != null && eorList.size() > 0) {
			for (OrdersDetail.EorItem item : eorList) {
				if (GWUtils.safeParseDouble(item.orderItemValue) == 0) {
					continue;
				}
				String price = item.orderItemValue;
				if (price.startsWith("-")) {
					price = price.substring(1, price.length());
				}
				if ("00".equals(item.orderItemType)) {
					integral.setText("-￥" + GWUtils.formatPrice(price));
				} else if ("01".equals(item.orderItemType)) {
					coupon.setText("-￥" + GWUtils.formatPrice(price));
				} else if ("02".equals(item.orderItemType)) {
					discount.setText("-￥" + GWUtils.formatPrice(price));
				}
			}
		}

		// Chooses visible actions from biz_code, then order_status, then for some statuses
		// delivery_status. Example: an ordinary order with status "04" and delivery "05" shows
		// logistics only, while delivery "04" adds evaluate unless the first product is already
		// evaluated. Unmatched statuses hide the whole bar.
		if (OrderUtils.isCarOrder(orderInfo.biz_code)) {
			if ("01".equals(orderInfo.order_status)) {
				payBtn.setVisibility(View.VISIBLE);
				cancelBtn.setVisibility(View.VISIBLE);
			} else if ("03".equals(orderInfo.order_status)) {
				if ("01".equals(orderInfo.delivery_status)) {
					contactBtn.setVisibility(View.VISIBLE);
					sendMessagesBtn.setVisibility(View.VISIBLE);
				} else {
					contactBtn.setVisibility(View.VISIBLE);
					receiptBtn.setVisibility(View.VISIBLE);
				}
			} else if ("04".equals(orderInfo.order_status)) {
				// The evaluate button depends only on the first product's product_evaluation flag.
				if (!mOrdersDetail.orderProdList.get(0).product_evaluation)
					evaluateBtn.setVisibility(View.VISIBLE);
			} else if ("05".equals(orderInfo.order_status)) {
				deleteBtn.setVisibility(View.VISIBLE);
			} else if ("07".equals(orderInfo.order_status)) {
				payBtn.setVisibility(View.VISIBLE);
			} else {
				// Hides the whole action bar. This method never sets btnView back to visible.
				btnView.setVisibility(View.GONE);
			}
		} else if (OrderUtils.isRedEnvelope(orderInfo.biz_code)) {
			if ("01".equals(orderInfo.order_status)) {
				payBtn.setVisibility(View.VISIBLE);
				cancelBtn.setVisibility(View.VISIBLE);
			} else if ("04".equals(orderInfo.order_status)) {
				if (!mOrdersDetail.orderProdList.get(0).product_evaluation)
					evaluateBtn.setVisibility(View.VISIBLE);
			} else if ("05".equals(orderInfo.order_status)) {
				deleteBtn.setVisibility(View.VISIBLE);
			} else if ("07".equals(orderInfo.order_status)) {
				payBtn.setVisibility(View.VISIBLE);
			} else {
				btnView.setVisibility(View.GONE);
			}
		} else {
			if ("01".equals(orderInfo.order_status)) {
				payBtn.setVisibility(View.VISIBLE);
				cancelBtn.setVisibility(View.VISIBLE);
			} else if ("02".equals(orderInfo.order_status)) {
				deleteBtn.setVisibility(View.VISIBLE);
			} else if ("03".equals(orderInfo.order_status)) {
				if ("01".equals(orderInfo.delivery_status)) {
					btnView.setVisibility(View.GONE);
				} else {
					receiptBtn.setVisibility(View.VISIBLE);
					logisticsBtn.setVisibility(View.VISIBLE);
				}
			} else if ("04".equals(orderInfo.order_status)) {
				if ("04".equals(orderInfo.delivery_status)) {
					if (!mOrdersDetail.orderProdList.get(0).product_evaluation)
						evaluateBtn.setVisibility(View.VISIBLE);
					logisticsBtn.setVisibility(View.VISIBLE);
				} else if ("05".equals(orderInfo.delivery_status)) {
					logisticsBtn.setVisibility(View.VISIBLE);
				} else {
					if (!mOrdersDetail.orderProdList.get(0).product_evaluation)
						evaluateBtn.setVisibility(View.VISIBLE);
					logisticsBtn.setVisibility(View.VISIBLE);
				}
			} else if ("05".equals(orderInfo.order_status)) {
				deleteBtn.setVisibility(View.VISIBLE);
			} else if ("07".equals(orderInfo.order_status)) {
				payBtn.setVisibility(View.VISIBLE);
			} else {
				btnView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orders_item_pay:
			try {
				// Payment is started with mId. A PayException is reported to the user through its
				// message.
				PayManager.getInstance().payOrder(this, mId);
			} catch (PayException e) {
				e.printStackTrace();
				mToastManager.show(e.getMessage());
			}
			break;
		case R.id.orders_item_cancel:
			// Only the positive button sends the event. Dismissing or choosing negative does
			// nothing. The message string is formatted with the order id.
			showYesNoDialog(getString(R.string.ok), getString(R.string.cancel),
					getString(R.string.dialog_cancel_msg, mId), 0, null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								pushEvent(GWEventCode.HTTP_CancelOrders, mId);
							}
						}
					});
			break;
		case R.id.orders_item_delete:
			showYesNoDialog(getString(R.string.ok), getString(R.string.cancel),
					getString(R.string.dialog_delete_msg, mId), 0, null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								pushEvent(GWEventCode.HTTP_DelOrders, mId);
							}
						}
					});
			break;
		case R.id.orders_item_receipt:
			showYesNoDialog(getString(R.string.ok), getString(R.string.cancel),
					getString(R.string.dialog_receipt_msg, mId), 0, null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								pushEvent(GWEventCode.HTTP_OrderConfirm, mId);
							}
						}
					});
			break;
		case R.id.orders_item_evaluate:
			// Evaluate passes mId, while logistics below passes the loaded orderInfo.order_id.
			SystemUtils.launchIDActivity(this, EvaluateActivity.class, mId);
			break;
		case R.id.orders_item_logistics:
			SystemUtils.launchIDActivity(this, LogisticsActivity.class, orderInfo.order_id);
			break;
		case R.id.orders_item_Contact:
			// Dials orderInfo.phone, the same number shown in the agency block, and shows a toast
			// instead when it is empty.
			if (!TextUtils.isEmpty(orderInfo.phone)) {
				SystemUtils.callPhone(this, orderInfo.phone);
			} else {
				mToastManager.show("电话号码为空");
			}
			break;
		case R.id.orders_item_SendMessages:
			// The server call uses the first product's prod and sku ids together with the
			// consignee mobile, order id and biz code. The reply text is shown in onEventRunEnd.
			pushEvent(GWEventCode.HTTP_SendMessage, mOrdersDetail.orderProdList.get(0).prod_id,
					mOrdersDetail.orderProdList.get(0).prod_sku_id, orderInfo.consignee_mobile,
					orderInfo.order_id, orderInfo.biz_code);
			break;

		default:
			break;
		}
	}

	/**
	 * Renders one row per OrdersDetail.OrderProduct. Taps on the store, goods and service views
	 * are forwarded to the listener with the row's product as the tag.
	 */
	public class ProductAdapter extends SetBaseAdapter<OrdersDetail.OrderProduct> implements View.OnClickListener {

		protected OnChildViewClickListener mOnChildViewClickListener;

		public ProductAdapter(OnChildViewClickListener onChildViewClickListener) {
			mOnChildViewClickListener = onChildViewClickListener;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Listeners and the holder are attached only when a row view is inflated. Recycled
			// views reuse them through the tag.
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_ordersdetail_item);
				holder = new ViewHolder();
				FinalActivity.initInjectedView(holder, convertView);

				holder.view_store.setOnClickListener(this);
				holder.view_goods.setOnClickListener(this);
				holder.orders_sub_item_service.setOnClickListener(this);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			OrdersDetail.OrderProduct orderproduct = (OrdersDetail.OrderProduct) getItem(position);

			// Tags are reset on every bind, so a recycled view reports the product it currently
			// shows.
			holder.view_store.setTag(orderproduct);
			holder.view_goods.setTag(orderproduct);
			// Any one of the three refund flags being the text "true" (case ignored) marks the row
			// as serviceable. A missing flag counts as not "true", as in onChildViewClicked.
			if ("true".equalsIgnoreCase(orderproduct.whetherCanRefund)
					|| "true".equalsIgnoreCase(orderproduct.whetherCanRefundChange)
					|| "true".equalsIgnoreCase(orderproduct.whetherCanRefundMoney)) {
				holder.orders_sub_item_service.setTag(orderproduct);
				isService = true;
			} else {
				holder.orders_sub_item_service.setTag(orderproduct);
				isService = false;
			}

			// The service entry's visibility depends only on order state, not on refund flags. Car
			// orders need status "03", red-envelope orders need status "03" with delivery "01",
			// and other orders need status "03" or "04". The flags are checked later on tap.
			if (OrderUtils.isCarOrder(orderInfo.biz_code)) {
				if ("03".equals(orderInfo.order_status)) {
					holder.orders_sub_item_service.setVisibility(View.VISIBLE);
				} else {
					holder.orders_sub_item_service.setVisibility(View.GONE);
				}
			} else if (OrderUtils.isRedEnvelope(orderInfo.biz_code)) {
				if ("03".equals(orderInfo.order_status) && "01".equals(orderInfo.delivery_status)) {
					holder.orders_sub_item_service.setVisibility(View.VISIBLE);
				} else {
					holder.orders_sub_item_service.setVisibility(View.GONE);
				}
			} else if ("03".equals(orderInfo.order_status) || "04".equals(orderInfo.order_status)) {
				holder.orders_sub_item_service.setVisibility(View.VISIBLE);
			} else {
				holder.orders_sub_item_service.setVisibility(View.GONE);
			}

			holder.orders_storename.setText(orderproduct.store_name);
			XApplication.setBitmap(holder.orders_sub_item_image, orderproduct.img_url, R.drawable.defaultbackground);
			holder.orders_sub_item_goodsname.setText(orderproduct.prod_full_name);
			holder.orders_sub_item_price.setText("￥ " + GWUtils.formatPrice(orderproduct.prod_price));
			
			// 数量取 flight_ticket_nums 中与位置对应的一项，取不到时显示 1
			try{
				// Example: with "2,3", row 1 shows "x 3". Row 2 runs past the array, and a null
				// string throws on split. Both cases land in the catch and show "x 1".
				String arr[] = orderproduct.flight_ticket_nums.split(",");
				holder.orders_sub_item_num.setText("x " + arr[position]);
			}catch(Exception e){
				e.printStackTrace();
				holder.orders_sub_item_num.setText("x " + 1);
			}

			return convertView;
		}

		@Override
		public void onClick(View v) {
			// With no listener set, taps are ignored.
			if (mOnChildViewClickListener != null) {
				mOnChildViewClickListener.onChildViewClicked(this, v.getTag(), v.getId(), v);
			}
		}
	}

	/**
	 * Opens GoodsActivity for the product id given at construction.
	 */
	class ProductOnClickListener implements View.OnClickListener {
		private String productid;

		public ProductOnClickListener(String productid) {
			this.productid = productid;
		}

		@Override
		public void onClick(View v) {
			SystemUtils.launchIDActivity(OrdersDetailActivity.this, GoodsActivity.class, productid);
		}
	}

	@Override
	public void onChildViewClicked(BaseAdapter baseAdapter, Object item, int viewId, View v) {
		OrdersDetail.OrderProduct orderproduct = (OrdersDetail.OrderProduct) item;
		if (orderproduct == null) {
			return;
		}
		switch (viewId) {
		case R.id.view_store:
			SystemUtils.launchIDActivity(this, StoreActivity.class, orderproduct.store_id);
			break;
		case R.id.view_goods:
			SystemUtils.launchIDActivity(this, GoodsActivity.class, orderproduct.prod_id);
			break;
		case R.id.orders_sub_item_service:
			// The bundle carries the order, product and sku ids for the after-sales screen, and
			// "handle" is added below.
			Bundle bundle = new Bundle();
			bundle.putString("orderId", orderInfo.order_id);
			bundle.putString("productId", orderproduct.prod_id);
			bundle.putString("skuId", orderproduct.prod_sku_id);
			// 根据可退、换、退服务来装配服务项目
			String str = "";
			// The tapped product's own refund flags decide, not the row bound last.
			if ("true".equalsIgnoreCase(orderproduct.whetherCanRefund)
					|| "true".equalsIgnoreCase(orderproduct.whetherCanRefundChange)
					|| "true".equalsIgnoreCase(orderproduct.whetherCanRefundMoney)) {
				// Builds the handle string from the enabled kinds in a fixed order joined by "-".
				// For example, all three flags give "退货-换货-退款", change and money give "换货-退款", and
				// money alone gives "退款". If no flag is "true", ReturnChangeErrorActivity opens
				// instead.
				if (orderproduct.whetherCanRefund != null && orderproduct.whetherCanRefund.equalsIgnoreCase("true")) {
					str += "退货";
					if (orderproduct.whetherCanRefundChange != null
							&& orderproduct.whetherCanRefundChange.equalsIgnoreCase("true")) {
						str += "-换货";
						if (orderproduct.whetherCanRefundMoney != null
								&& orderproduct.whetherCanRefundMoney.equalsIgnoreCase("true")) {
							str += "-退款";
						}
					} else {
						if (orderproduct.whetherCanRefundMoney != null
								&& orderproduct.whetherCanRefundMoney.equalsIgnoreCase("true")) {
							str += "-退款";
						}
					}
				} else {
					if (orderproduct.whetherCanRefundChange != null
							&& orderproduct.whetherCanRefundChange.equalsIgnoreCase("true")) {
						str += "换货";
						if (orderproduct.whetherCanRefundMoney != null
								&& orderproduct.whetherCanRefundMoney.equalsIgnoreCase("true")) {
							str += "-退款";
						}
					} else {
						if (orderproduct.whetherCanRefundMoney != null
								&& orderproduct.whetherCanRefundMoney.equalsIgnoreCase("true")) {
							str += "退款";
						}
					}
				}
				bundle.putString("handle", str);
				SystemUtils.launchActivity(this, AfterSalesActivity.class, bundle);
			} else {
				SystemUtils.launchActivity(this, ReturnChangeErrorActivity.class);
			}
			break;
		}
	}

	/**
	 * Row view references, bound by FinalActivity.initInjectedView(holder, convertView) when a row
	 * is inflated.
	 */
	private static class ViewHolder {
		@ViewInject(id = R.id.orders_storename)
		public TextView orders_storename;
		@ViewInject(id = R.id.orders_sub_item_image)
		public ImageView orders_sub_item_image;
		@ViewInject(id = R.id.orders_sub_item_goodsname)
		public TextView orders_sub_item_goodsname;
		@ViewInject(id = R.id.orders_sub_item_price)
		public TextView orders_sub_item_price;
		@ViewInject(id = R.id.orders_sub_item_num)
		public TextView orders_sub_item_num;
		@ViewInject(id = R.id.orders_sub_item_service)
		public TextView orders_sub_item_service;
		@ViewInject(id = R.id.view_store)
		public View view_store;
		@ViewInject(id = R.id.view_goods)
		public View view_goods;
	}

	/**
	 * getView overwrites this on each bind, so it reflects only the most recently bound row's
	 * refund flags.
	 */
	private boolean isService = true;
 }
