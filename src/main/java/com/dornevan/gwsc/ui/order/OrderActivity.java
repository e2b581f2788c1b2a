/*
 * Runs the order-confirmation screen for the stores passed in the intent. It loads the user, then
 * a delivery address, then the freight options for that address for each store. It splits each
 * store's goods into groups that share the same delivery options and asks the server to compute
 * the order for those groups. Each request goes out through pushEvent and comes back in
 * onEventRunEnd, which starts the next step. Choosing a coupon, points or a delivery mode changes
 * shared fields and triggers a new computation through buildInitParams. Submitting builds its
 * request from the last computed OrderDetail together with the split groups. Two nested adapters
 * draw each computed store and its goods and pass clicks back to the activity.
 */
package com.dornevan.gwsc.ui.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.NameObject;
import com.base.core.XApplication;
import com.base.core.XBaseActivity;
import com.base.core.http.XHttpException;
import com.base.im.ui.simpleimpl.OnChildViewClickListener;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.DialogMenuItemAdapter;
import com.dornevan.gwsc.model.Freight;
import com.dornevan.gwsc.model.GoodsAddress;
import com.dornevan.gwsc.model.OrderDetail;
import com.dornevan.gwsc.model.OrderDetail.OrderGoods;
import com.dornevan.gwsc.model.OrderDetail.OrderStore;
import com.dornevan.gwsc.model.UserInfo;
import com.dornevan.gwsc.ui.home.GoodsActivity;
import com.dornevan.gwsc.ui.home.StoreActivity;
import com.dornevan.gwsc.ui.mine.deliveryaddress.GoodsDeliveryAddressActivity;
import com.dornevan.gwsc.ui.shopping.Invoice;
import com.dornevan.gwsc.ui.shopping.InvoiceSetActivity;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity.ShoppingGoods;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity.ShoppingStore;
import com.dornevan.gwsc.utils.GWUtils;
import com.dornevan.gwsc.utils.JsonUtil;
import com.dornevan.gwsc.utils.OrderUtils;
import com.dornevan.gwsc.utils.ToastUtil;
import com.dornevan.gwsc.view.ListViewEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Implements OnChildViewClickListener so that both nested adapters can report store, delivery-mode
 * and goods clicks back here.
 */
public class OrderActivity extends XBaseActivity implements View.OnClickListener, OnChildViewClickListener {
	@ViewInject(id = R.id.listViewEx)
	public ListViewEx mListView;
	@ViewInject(id = R.id.viewPromotion)
	public LinearLayout mLlPromotion;
	@ViewInject(id = R.id.tvUserName)
	public TextView mTextViewUserName;
	@ViewInject(id = R.id.tvUserPhone)
	public TextView mTextViewUserPhone;
	@ViewInject(id = R.id.tvUserAdress)
	public TextView mTextViewUserAdress;
	@ViewInject(id = R.id.tvPromotion)
	public TextView mTextViewPromotion;
	@ViewInject(id = R.id.tvIntegral)
	public TextView mTextViewIntegral;
	@ViewInject(id = R.id.tvFreight)
	public TextView mTextViewFreight;
	@ViewInject(id = R.id.tvCoupons)
	public TextView mTextViewCoupons;
	@ViewInject(id = R.id.tvTotalPrice)
	public TextView mTextViewTotalPrice;
	@ViewInject(id = R.id.tvTotalPay)
	public TextView mTextViewTotalPay;
	@ViewInject(id = R.id.checkBox)
	public CheckBox mCheckBox;
	@ViewInject(id = R.id.scrollView)
	public ScrollView mScrollView;
	/**
	 * Holds the computed OrderStore list; it is replaced after each successful computation, and
	 * its items also carry the per-store buyer message.
	 */
	private OrderStoreAdapter mOrderStoreAdapter;
	/**
	 * The stores exactly as received in the intent. Each entry gets one freight request, and the
	 * entry at index 0 alone decides whether coupons and points are hidden.
	 */
	private List<ShoppingStore> shoppingStores;
	private UserInfo mUserInfo;
	/**
	 * Stays null until an address arrives. Ordering is refused while it is null, and
	 * buildInitParams reads its city and buildOrderParams its consigneeId.
	 */
	private GoodsAddress mAddress;
	/**
	 * An empty string means no invoice; buildOrderParams turns it into isInvoice "0" or "1".
	 */
	private String invoiceId = "";
	/**
	 * Empty when no coupon is chosen; it is cleared again whenever the coupon screen returns
	 * nothing or is cancelled.
	 */
	private String couponId = "";
	private String promotionId = "";
	private Invoice invoice = null;
	/**
	 * mOldOrderDetail keeps the previous computation so its delivery-mode choices can be copied
	 * onto the next one.
	 */
	private OrderDetail mOldOrderDetail, mOrderDetail;
	/**
	 * Starts false, is set true by a successful computation and false by a computation HTTP error.
	 * The order button checks it.
	 */
	private boolean mIsComputeSuccess;
	private String mErrorMsg;
	/**
	 * The split groups: clones of a store, each holding the subset of its goods that share
	 * delivery options. Computation and submission read this list, not shoppingStores.
	 */
	private List<ShoppingStore> newShoppingStores = new ArrayList<ShoppingStore>();
	/**
	 * Scratch map from an option-id key such as "1-3" to the goods sharing those options. It is
	 * cleared for each store before grouping.
	 */
	private HashMap<String, List<ShoppingGoods>> tempShoppingGoods = new HashMap<String, List<ShoppingGoods>>();
	/**
	 * The freight whose options the dialog is showing; the dialog's click listener reads options
	 * from it by index.
	 */
	private Freight mFreight;
	/**
	 * Points to spend in the next computation and submission; it is 0 while the checkbox is
	 * unchecked.
	 */
	private int integral = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected view fields are null until this call, so it must come before any listener
		// is set on them.
		FinalActivity.initInjectedView(this);
		findViewById(R.id.viewAddress).setOnClickListener(this);
		findViewById(R.id.viewInvoice).setOnClickListener(this);
		findViewById(R.id.viewCoupons).setOnClickListener(this);
		findViewById(R.id.viewIntegral).setOnClickListener(this);
		findViewById(R.id.tvOrdering).setOnClickListener(this);
		mOrderStoreAdapter = new OrderStoreAdapter(this);
		mListView.setAdapter(mOrderStoreAdapter);
		// The list must have at least one store, because the next line reads index 0.
		shoppingStores = (List<ShoppingStore>) getIntent().getSerializableExtra("store");
		ShoppingStore shoppingStore = shoppingStores.get(0);
		if (OrderUtils.isRedEnvelope(shoppingStore.bizCode)) {
			findViewById(R.id.viewCoupons).setVisibility(View.GONE);
			findViewById(R.id.viewIntegral).setVisibility(View.GONE);
		}
		// Starts the loading chain: user info, then address, then freight, then the order
		// computation.
		pushEvent(GWEventCode.HTTP_GetUserInfo);
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// 勾选时重新计算可兑换积分，取消时不使用积分
				if (arg1) {
					if (mOrderDetail != null) {
						// Points are the product total times 10, formatted as a whole number and
						// then parsed. For example, 12.5 becomes 125, and with canUse 100 it is
						// capped to 100.
						integral = Integer.parseInt(GWUtils.formatPrice(Double.parseDouble(mOrderDetail.totalProdPrice) * 10, "0"));
						if (integral > mOrderDetail.canUse)
							integral = mOrderDetail.canUse;
					}
				} else {
					integral = 0;
				}
				// Recomputes whether the box was checked or unchecked, so the server total always
				// reflects the current points value.
				pushEvent(GWEventCode.HTTP_OrderCompute, buildInitParams());
			}
		});

	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.orders_confirmation;
		ba.mAddBackButton = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.viewAddress:// 收货地址
			Bundle bundle = new Bundle();
			// Request code 1000 is matched in onActivityResult. The same flag is sent when the
			// address screen is opened because no address exists.
			bundle.putBoolean("flag", true);
			if (mAddress != null) {
				bundle.putString("content", mAddress.consigneeDetailAddress);
			}
			SystemUtils.launchActivityForResult(this, GoodsDeliveryAddressActivity.class, bundle, 1000);
			break;
		case R.id.viewInvoice:// 发票
			Bundle bundle2 = new Bundle();
			if (invoice != null) {
				// 存入已有的发票信息
				bundle2.putSerializable("invoice", invoice);
			}
			SystemUtils.launchActivityForResult(this, InvoiceSetActivity.class, bundle2, 1001);
			break;
		case R.id.viewCoupons:// 优惠券
			// The coupon screen needs orderPrice from a computed order, so the click does nothing
			// before the first computation succeeds.
			if (mOrderDetail == null) {
				break;
			}
			Bundle bundle3 = new Bundle();
			List<OrderStore> orderStores = mOrderStoreAdapter.getAllItem();
			// Joins the category id of every computed goods item with commas and drops the
			// trailing comma. Categories 5, 5 and 7 give "5,5,7"; duplicates are kept, and the
			// result is "" when there are no goods.
			StringBuffer sb = new StringBuffer();
			String prodCategoryIdList = "";
			for (OrderStore orderStore : orderStores) {
				for (OrderGoods orderGoods : orderStore.goodsList) {
					sb.append(orderGoods.productCategoryId + ",");
				}
			}
			if (sb.length() > 0) {
				prodCategoryIdList = sb.substring(0, sb.length() - 1);
			}
			bundle3.putString("prodCategoryIdList", prodCategoryIdList);
			bundle3.putString("orderPrice", String.valueOf(mOrderDetail.orderPrice));
			SystemUtils.launchActivityForResult(this, ChooseCouponActivity.class, bundle3, 1002);
			break;
		case R.id.tvOrdering:// 下单
			// Ordering needs an address and a successful last computation; otherwise the server
			// error message from the failed computation is shown.
			if (mAddress == null) {
				mToastManager.show("请添加默认地址");
				return;
			}
			if (!mIsComputeSuccess) {
				mToastManager.show(mErrorMsg);
				return;
			}

			pushEvent(GWEventCode.HTTP_Ordering, buildOrderParams());
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000) {
			if (resultCode == RESULT_OK) {
				GoodsAddress goodsAddress = (GoodsAddress) data.getParcelableExtra("data");
				if (goodsAddress != null) {
					mAddress = goodsAddress;
					// A newly chosen address restarts freight loading, because freight options
					// depend on the city.
					onGetAddress();
				}
			}
		} else if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					mTextViewFreight.setText(bundle.getString("returnMessage"));
					invoiceId = bundle.getString("invoiceId");
					invoice = (Invoice) bundle.getSerializable("invoice");
				}
			}
		} else if (requestCode == 1002) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// Every coupon outcome ends in a recompute: a returned coupon is applied, and
					// an empty or cancelled result clears both ids and shows the no-coupon text.
					mTextViewCoupons.setText("已使用优惠劵：￥" + bundle.getString("denominationAmount"));
					couponId = bundle.getString("couponId");
					promotionId = bundle.getString("promotionId");
					pushEvent(GWEventCode.HTTP_OrderCompute, buildInitParams());
				} else {
					couponId = "";
					promotionId = "";
					mTextViewCoupons.setText(R.string.coupons_no_use);
					pushEvent(GWEventCode.HTTP_OrderCompute, buildInitParams());
				}
			} else {
				couponId = "";
				promotionId = "";
				mTextViewCoupons.setText(R.string.coupons_no_use);
				pushEvent(GWEventCode.HTTP_OrderCompute, buildInitParams());
			}
		}
	}

	@Override
	public void onChildViewClicked(BaseAdapter adapter, Object item, int viewId, View v) {
		// Goods items come from the inner list's item click and open the product. Store items
		// carry the clicked view id, and only the store-name and delivery-mode views are acted on.
		if (item != null && item instanceof OrderGoods) {
			SystemUtils.launchIDActivity(this, GoodsActivity.class, ((OrderGoods) item).prodId);
		} else if (item != null && item instanceof OrderStore) {
			OrderStore orderStore = (OrderStore) item;
			if (R.id.tvStoreName == viewId) {// 店铺
				SystemUtils.launchIDActivity(this, StoreActivity.class, orderStore.storeId);
			} else if (R.id.viewDistributionMode == viewId) {// 配送方式
				showFreightDialog(orderStore);
			}
		}
	}

	/**
	 * Offers the delivery options of the split store that holds this store's goods group.
	 * Nothing opens when there is no freight or the freight has no options.
	 */
	public void showFreightDialog(final OrderStore orderStore) {
		// Uses the first split group that matches the store and has a freight. Menu item ids are
		// list indexes, so `which` indexes straight into mFreight.items.
		mFreight = null;
		for (ShoppingStore shoppingStore : newShoppingStores) {
			if (isSameGroup(shoppingStore, orderStore)) {
				if (shoppingStore.freight != null) {
					mFreight = shoppingStore.freight;
					break;
				}
			}
		}
		if (mFreight == null || mFreight.items.size() <= 0) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		DialogMenuItemAdapter adapter = new DialogMenuItemAdapter(this);
		for (int i = 0; i < mFreight.items.size(); i++) {
			DialogMenuItemAdapter.MenuItem item = new DialogMenuItemAdapter.MenuItem(i, 0, mFreight.items.get(i).getName());
			adapter.addItem(item);
		}
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The choice is written to the displayed store and also to its split group,
				// because buildInitParams reads sFreightCode from newShoppingStores.
				orderStore.sFreight = mFreight.items.get(which).getName();
				orderStore.sFreightCode = mFreight.items.get(which).getId();
				mOrderStoreAdapter.notifyDataSetChanged();
				for (ShoppingStore shoppingStore : newShoppingStores) {
					if (isSameGroup(shoppingStore, orderStore)) {
						shoppingStore.sFreightCode = orderStore.sFreightCode;
						break;
					}
				}
				pushEvent(GWEventCode.HTTP_OrderCompute, buildInitParams());
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog window is set to 200 by 200 dp.
		params.width = SystemUtils.dipToPixel(this, 200);
		params.height = SystemUtils.dipToPixel(this, 200);
		dialog.getWindow().setAttributes(params);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// If the default address fails to load, the full address list is requested instead. The
		// early return skips the rest of the handler.
		if(event.getEventCode() == GWEventCode.HTTP_GetDeliveryAddressDefult){
			if(event.isSuccess()){
				GoodsAddress goodsAddress = event.findReturnParam(GoodsAddress.class);
				mAddress = goodsAddress;
				onGetAddress();
			}else{
				pushEvent(GWEventCode.HTTP_GetDeliveryAddress);
				return;
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_GetDeliveryAddress) {
			if (event.isSuccess()) {
				List<GoodsAddress> goodsAddressList = event.findReturnParam(List.class);
				if (goodsAddressList != null && goodsAddressList.size() > 0) {
					// The first address in the list is used. An empty list opens the address
					// screen, and its result comes back as request 1000.
					mAddress = goodsAddressList.get(0);
					onGetAddress();
				} else {
					Bundle bundle = new Bundle();
					bundle.putBoolean("flag", true);
					SystemUtils.launchActivityForResult(this, GoodsDeliveryAddressActivity.class, bundle, 1000);
				}
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_GetFreight) {// 运费
			if (event.isSuccess()) {
				List<Freight> freights = event.findReturnParam(List.class);
				// Parameter index 2 is the storeId, matching the argument order city, product ids,
				// storeId and index used in onGetAddress.
				String storeId = (String) event.getParamAtIndex(2);
				for (ShoppingStore shoppingStore : shoppingStores) {
					if (shoppingStore.storeId.equals(storeId)) {// 获取当前店铺
						Freight lastFreight = null;
						// Cleared for each store, so groups never mix goods from different stores.
						tempShoppingGoods.clear();
						for (int i = 0; i < shoppingStore.selectGoods.size(); i++) {
							ShoppingGoods shoppingGoods = shoppingStore.selectGoods.get(i);
							for (Freight freight : freights) {
								// A goods item takes the first freight whose prodId matches it.
								if (freight.prodId.equals(shoppingGoods.productId)) {
									shoppingGoods.freight = freight;
									break;
								}
							}
							// If the response has entries but none match, the goods name goes into
							// message and the item is left out. If the response is empty, the
							// store name is added once for each of its goods.
							if (freights.size() != 0) {
								if (shoppingGoods.freight == null) {
									message += "\n商品名：" + shoppingGoods.productName;
									continue;
								}
								// lastFreight is the freight of the previous goods item that had
								// one, so consecutive items whose option names match join one
								// group.
								handleData(lastFreight, shoppingGoods.freight, shoppingGoods);
								lastFreight = shoppingGoods.freight;
							} else {// 获取不到运费的数据剔除
								message += "\n店名：" + shoppingStore.storeName;

							}
						}
						// Each group becomes a cloned store. Key "1-3" gives sFreightCode "3", the
						// part after the last dash, and key "2" stays "2". The group's freight is
						// taken from its last goods item.
						for (String freightCode : tempShoppingGoods.keySet()) {
							ShoppingStore store = shoppingStore.clone();
							store.selectGoods = tempShoppingGoods.get(freightCode);
							if (freightCode.contains("-")) {
								store.sFreightCode = freightCode.substring(freightCode.lastIndexOf("-") + 1);
							} else {
								store.sFreightCode = freightCode;
							}
							store.freight = store.selectGoods.get(store.selectGoods.size() - 1).freight;
							newShoppingStores.add(store);
						}
						break;
					}
				}
				// Counts only successful freight responses. The computation starts when that count
				// equals the number of stores, and only if at least one group was formed.
				countFreight++;
				if (countFreight == shoppingStores.size()) {
					if (!message.equals("")) {// 提示获取不到运费的数据
						mToastManager.show("含有运送方式为空的数据，已过滤" + message);
					}
					if (!newShoppingStores.isEmpty()) {// 所有店铺运费获取完后计算订单
						pushEvent(GWEventCode.HTTP_OrderCompute, buildInitParams());
					}
				}
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_OrderCompute) {
			if (event.isSuccess()) {
				mIsComputeSuccess = true;
				mOldOrderDetail = mOrderDetail;
				mOrderDetail = event.findReturnParam(OrderDetail.class);
				// A non-empty errorInfo shows a toast and finishes the activity.
				if (!mOrderDetail.errorInfo.equals("")) {
					ToastUtil.showToast("哎呀！系统开小差了，请选择其他商品购买吧！", 17, 1);
					this.finish();
				}
				// Copies the image, category and merchant from every shopping goods item with the
				// same product id, in any group, onto the computed goods. Later matches overwrite
				// earlier ones.
				for (OrderStore orderStore : mOrderDetail.storeList) {
					for (OrderGoods orderGoods : orderStore.goodsList) {
						for (ShoppingStore shoppingStore : newShoppingStores) {
							for (ShoppingGoods shoppingGoods : shoppingStore.selectGoods) {
								if (orderGoods.prodId.equals(shoppingGoods.productId)) {
									orderGoods.productImage = shoppingGoods.productImage;
									orderGoods.productCategoryId = shoppingGoods.productCategoryId;
									orderGoods.merchantId = shoppingGoods.merchantId;
								}
							}
						}
					}
				}

				// Stores are matched to the previous result by storeId, goods count and first
				// prodId, the same test isSameGroup uses. This keeps the user's chosen delivery
				// mode.
				if (mOldOrderDetail != null) {
					for (OrderStore orderStore : mOrderDetail.storeList) {
						for (OrderStore orderStore2 : mOldOrderDetail.storeList) {
							if (orderStore.storeId.equals(orderStore2.storeId) && orderStore.goodsList.size() == orderStore2.goodsList.size()
									&& orderStore.goodsList.get(0).prodId.equals(orderStore2.goodsList.get(0).prodId)) {
								orderStore.sFreight = orderStore2.sFreight;
								orderStore.sFreightCode = orderStore2.sFreightCode;
							}
						}
					}
				} else {
					// On the first computation each store shows the last option of its group's
					// freight; options A, B, C show C.
					for (OrderStore orderStore : mOrderDetail.storeList) {
						for (ShoppingStore shoppingStore : newShoppingStores) {
							if (isSameGroup(shoppingStore, orderStore) && shoppingStore.freight != null) {
								orderStore.sFreight = shoppingStore.freight.items.get(shoppingStore.freight.items.size() - 1).getName();
								orderStore.sFreightCode = shoppingStore.freight.items.get(shoppingStore.freight.items.size() - 1).getId();
							}
						}
					}
				}
				setValue(mOrderDetail);
				mOrderStoreAdapter.replaceAll(mOrderDetail.storeList);
				// Scrolls to the bottom so the totals just written by setValue are visible.
				mScrollView.fullScroll(View.FOCUS_DOWN);
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_GetUserInfo) {
			if (event.isSuccess()) {
				mUserInfo = event.findReturnParam(UserInfo.class);
				pushEvent(GWEventCode.HTTP_GetDeliveryAddressDefult);
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_Ordering) {
			if (event.isSuccess()) {
				mToastManager.show("下单成功");
				// Only when the intent's "shopping" flag is true are the ordered goods removed
				// from the cart. The ids look like "p1-s1,p2", where a sku is appended after a
				// dash when present.
				if (getIntent().getBooleanExtra("shopping", false)) {
					StringBuilder ids = new StringBuilder();
					for (ShoppingStore shoppingStore : shoppingStores) {
						for (ShoppingGoods shoppingGoods : shoppingStore.selectGoods) {
							ids.append(shoppingGoods.productId);
							if (!TextUtils.isEmpty(shoppingGoods.skuId)) {
								ids.append("-").append(shoppingGoods.skuId);
							}
							ids.append(",");
						}
					}
					if (ids.length() > 0) {
						String temps = ids.substring(0, ids.length() - 1);
						pushEvent(GWEventCode.HTTP_DelShopping, temps);
					}
				}
				// The success screen gets the order ids, amount and pay type name, read by
				// return-parameter index 0, 1 and 2.
				String orderIds = (String) event.getReturnParamAtIndex(0);
				String amount = (String) event.getReturnParamAtIndex(1);
				String payTypeName = (String) event.getReturnParamAtIndex(2);
				Bundle bundle = new Bundle();
				bundle.putString("orderIds", orderIds);
				bundle.putString("amount", amount);
				bundle.putString("payTypeName", payTypeName);
				SystemUtils.launchActivity(this, OrderSuccessActivity.class, bundle);
			}
		}
	}

	/**
	 * message collects the names of goods or stores dropped for lack of freight, for a single
	 * toast. countFreight counts the freight responses handled so far.
	 */
	String message = "";
	int countFreight = 0;

	@Override
	protected void onHandleXHttpException(Event event, XHttpException exception) {
		super.onHandleXHttpException(event, exception);
		// A failed computation blocks ordering and keeps the exception message for the order
		// button's toast.
		if (event.getEventCode() == GWEventCode.HTTP_OrderCompute) {
			mIsComputeSuccess = false;
			mErrorMsg = exception.getMessage();
		}
	}

	/**
	 * Shows the address, then sends one freight request per store with city, comma-joined product
	 * ids, storeId and index. Each store must have at least one selected goods item for the
	 * substring.
	 */
	private void onGetAddress() {
		mTextViewUserName.setText(mAddress.consigneeName);
		mTextViewUserPhone.setText(mAddress.consigneeMobile);
		mTextViewUserAdress.setText(mAddress.consigneeDetailAddress);
		for (int i = 0; i < shoppingStores.size(); i++) {
			ShoppingStore shoppingStore = shoppingStores.get(i);
			StringBuilder productIds = new StringBuilder();
			for (ShoppingGoods shoppingGoods : shoppingStore.selectGoods) {
				productIds.append(shoppingGoods.productId).append(",");
			}
			// Resets the groups and the response counter so the new address rebuilds grouping from
			// scratch.
			newShoppingStores.clear();
			countFreight = 0;
			pushEvent(GWEventCode.HTTP_GetFreight, mAddress.consigneeCity, productIds.substring(0, productIds.length() - 1), shoppingStore.storeId, i);
		}
	}
	

	private void setValue(OrderDetail orderDetail) {
		// 可兑换积分（1rmb可兑换10个积分）
		int integral = Integer.parseInt(GWUtils.formatPrice(Double.parseDouble(orderDetail.totalProdPrice) * 10, "0"));
		if (integral > orderDetail.canUse) {
			integral = orderDetail.canUse;
		}
		mTextViewIntegral.setText(getString(R.string.integral_user, orderDetail.canUse, integral));
		mTextViewTotalPrice.setText(getString(R.string.money_cn, GWUtils.formatPrice(orderDetail.orderPrice)));
		mTextViewTotalPay.setText(getString(R.string.total_price_pay, GWUtils.formatPrice(orderDetail.orderPayPrice)));
		// 订单减免金额
		if (orderDetail.discountPrice < 0) {
			mTextViewPromotion.setText("￥" + GWUtils.formatPrice(orderDetail.discountPrice));
			mLlPromotion.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs both mUserInfo and mAddress loaded. It sends one entry per split group, with freight
	 * always "0" and deliveryType "" when no option code is set. storeList is a JSON string inside
	 * a map of strings.
	 */
	private HashMap<String, String> buildInitParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("partnerId", mUserInfo.partnerId);
		params.put("integralNumber", String.valueOf(integral));
		params.put("couponId", couponId);
		params.put("promotionId", promotionId);
		params.put("cityId", mAddress.consigneeCity);
		List<Map<String, Object>> storeList = new ArrayList<Map<String, Object>>();
		for (ShoppingStore shoppingStore : newShoppingStores) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("storeId", shoppingStore.storeId);
			if (!TextUtils.isEmpty(shoppingStore.sFreightCode)) {
				map.put("deliveryType", shoppingStore.sFreightCode);
			} else {
				map.put("deliveryType", "");
			}
			map.put("freight", "0");
			List<Map<String, Object>> GoodsList = new ArrayList<Map<String, Object>>();
			for (ShoppingGoods shoppingGoods : shoppingStore.selectGoods) {
				Map<String, Object> goodsMap = new HashMap<String, Object>();
				goodsMap.put("prodId", shoppingGoods.productId);
				goodsMap.put("skuId", TextUtils.isEmpty(shoppingGoods.skuId) ? "" : shoppingGoods.skuId);
				goodsMap.put("num", shoppingGoods.productAmt);
				GoodsList.add(goodsMap);
			}
			map.put("productList", GoodsList);
			storeList.add(map);
		}
		params.put("storeList", JsonUtil.fromList(storeList));
		return params;
	}

	/**
	 * Builds the submit request from the last computed store list. Delivery type and freight
	 * template come from the matching split group, and message is looked up by storeId in the
	 * adapter items.
	 */
	private String buildOrderParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		List<Map<String, Object>> storegroup = new ArrayList<Map<String, Object>>();
		List<OrderStore> orderStores = mOrderStoreAdapter.getAllItem();
		for (OrderStore orderStore : mOrderDetail.storeList) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (ShoppingStore shoppingStore : newShoppingStores) {
				// A matching group without freight sends empty deliveryType and freightTemplate. A
				// group with freight but no code falls back to its first option's id.
				if (isSameGroup(shoppingStore, orderStore)) {
					if (shoppingStore.freight != null) {
						if (!TextUtils.isEmpty(shoppingStore.sFreightCode)) {
							map.put("deliveryType", shoppingStore.sFreightCode);
						} else {
							if (shoppingStore.freight.items.size() > 0) {
								map.put("deliveryType", shoppingStore.freight.items.get(0).getId());
							}
						}
					} else {
						map.put("freightTemplate", "");
						map.put("deliveryType", "");
					}
				}
			}
			// invoiceId is written to the top-level params on every pass with the same value. Each
			// store gets isInvoice "1" when an invoice was chosen.
			if (invoiceId.equals("")) {
				map.put("isInvoice", "0");
				params.put("invoiceId", "");
			} else {
				map.put("isInvoice", "1");
				params.put("invoiceId", invoiceId);
			}
			// merchantId comes from the first goods item; it was copied onto the goods during
			// computation.
			map.put("merchantId", orderStore.goodsList.get(0).merchantId);
			map.put("storeId", orderStore.storeId);
			// The buyer message is taken from the first adapter item with the same storeId, where
			// the message box's TextWatcher stored it.
			for (OrderStore innerStore : orderStores) {
				if (innerStore.storeId.equals(orderStore.storeId)) {
					map.put("message", innerStore.mMessage);
					break;
				}
			}

			List<Map<String, Object>> prodInfo = new ArrayList<Map<String, Object>>();
			for (OrderGoods orderGoods : orderStore.goodsList) {
				Map<String, Object> goodsMap = new HashMap<String, Object>();
				goodsMap.put("prodSkuId", orderGoods.skuId);
				goodsMap.put("prodCategoryId", orderGoods.productCategoryId);
				goodsMap.put("prodBuyAmt", orderGoods.num);
				goodsMap.put("prodId", orderGoods.prodId);
				// Each product's freightTemplate comes from the matching goods item in the first
				// matching group.
				for (ShoppingStore shoppingStore : newShoppingStores) {
					if (isSameGroup(shoppingStore, orderStore)) {
						for (ShoppingGoods shoppingGoods : shoppingStore.selectGoods) {
							if (shoppingGoods.productId.equals(orderGoods.prodId)) {
								goodsMap.put("freightTemplate", shoppingGoods.freight.freightTemplate);
								break;
							}
						}
						break;
					}
				}
				prodInfo.add(goodsMap);
			}
			map.put("prodInfo", prodInfo);
			storegroup.add(map);
		}
		params.put("storegroup", storegroup);
		params.put("consigneeId", mAddress.consigneeId);
		params.put("source", "BUYNOW");
		params.put("payType", "2");
		// The amounts come from the last successful computation, so they match what the screen
		// shows.
		params.put("amount", String.valueOf(mOrderDetail.orderPrice));
		params.put("payAmount", String.valueOf(mOrderDetail.orderPayPrice));
		params.put("orderChenel", "1");
		params.put("integral", String.valueOf(integral));
		params.put("couponPromotionId", promotionId);
		params.put("couponId", couponId);
		return JsonUtil.fromMap(params);
	}

	/**
	 * Groups have no id of their own, so a group and a computed store are matched by storeId,
	 * goods count and first product id. Both goods lists must be non-empty.
	 */
	private boolean isSameGroup(ShoppingStore shoppingStore, OrderStore orderStore) {
		return shoppingStore.storeId.equals(orderStore.storeId) && shoppingStore.selectGoods.size() == orderStore.goodsList.size()
				&& shoppingStore.selectGoods.get(0).productId.equals(orderStore.goodsList.get(0).prodId);
	}

	/**
	 * The first goods item of a store starts a group under its own key. An empty key, meaning no
	 * options, sends the name to message, and that item is added to no group.
	 */
	private void handleData(Freight lastFreight, Freight freight, ShoppingGoods shoppingGoods) {
		if (lastFreight == null) {
			String key = getKey(freight);
			if (!key.equals("")) {
				List<ShoppingGoods> shoppingGoods2s = new ArrayList<ShoppingGoods>();
				shoppingGoods2s.add(shoppingGoods);
				tempShoppingGoods.put(key, shoppingGoods2s);
			} else {
				message += "\n商品名：" + shoppingGoods.productName;
			}
		} else {// 不空
			// When the options match the previous item's, the item is appended to the previous
			// item's group if that group exists. Otherwise the item is added to the group for its
			// own key, and that group is created when missing.
			if (isEquals(lastFreight, freight)) {
				String key = getKey(lastFreight);
				for (String shoppingId : tempShoppingGoods.keySet()) {
					if (key.equals(shoppingId)) {
						tempShoppingGoods.get(shoppingId).add(shoppingGoods);
						break;
					}
				}
			} else {
				String key = getKey(freight);
				if (!key.equals("")) {
					// 按配送方式分组，没有该分组时新建
					List<ShoppingGoods> shoppingGoods2s = tempShoppingGoods.get(key);
					if (shoppingGoods2s == null) {
						shoppingGoods2s = new ArrayList<ShoppingGoods>();
						tempShoppingGoods.put(key, shoppingGoods2s);
					}
					shoppingGoods2s.add(shoppingGoods);
				} else {
					message += "\n商品名：" + shoppingGoods.productName;
				}

			}
		}
	}

	/**
	 * Joins the option ids with dashes: ids 1 and 3 give "1-3-" and then "1-3". A freight with no
	 * options gives "".
	 */
	private String getKey(Freight freight) {
		String key = "";
		for (NameObject item : freight.items) {
			key += item.getId() + "-";
		}
		if (key.equals(""))
			key = "";
		else
			key = key.substring(0, key.length() - 1);
		return key;
	}

	/**
	 * True when both freights have the same number of options and every option name of lastFreight
	 * appears among freight's names. Order is ignored, so [Express, Pickup] equals [Pickup,
	 * Express]. Names are compared here, while keys use ids.
	 */
	public boolean isEquals(Freight lastFreight, Freight freight) {
		if (lastFreight.items.size() == freight.items.size()) {
			int iEquals = 0;
			for (NameObject item1 : lastFreight.items) {
				for (NameObject item2 : freight.items) {
					if (item1.getName().equals(item2.getName())) {
						iEquals++;
						break;
					}
				}
			}
			return iEquals == lastFreight.items.size() ? true : false;
		} else {
			return false;
		}
	}

	/**
	 * The views of one store row; mTextWatcher is kept so the next bind can remove the previous
	 * watcher.
	 */
	private static class ViewHolder {
		@ViewInject(id = R.id.tvStoreName)
		public TextView mTextViewStoreName;
		@ViewInject(id = R.id.lvEx)
		public ListView mListView;
		@ViewInject(id = R.id.viewDistributionMode)
		public View mViewDistributionMode;
		@ViewInject(id = R.id.tvDistributionMode)
		public TextView mTextViewDistributionMode;
		@ViewInject(id = R.id.tvGoodNum)
		public TextView mTextViewGoodNum;
		@ViewInject(id = R.id.viewFreight)
		public View mViewFreight;
		@ViewInject(id = R.id.tvFreight)
		public TextView mTextViewFreight;
		@ViewInject(id = R.id.tvTotalPrice)
		public TextView mTextViewTotalPrice;
		@ViewInject(id = R.id.etMessage)
		public EditText mEditTextMessage;
		public TextWatcher mTextWatcher;
	}

	/**
	 * Shows one computed store per row. Clicks are passed on with the OrderStore stored as each
	 * view's tag, so the activity receives the store as the item.
	 */
	protected static class OrderStoreAdapter extends SetBaseAdapter<OrderStore> implements View.OnClickListener, AdapterView.OnItemClickListener {
		protected OnChildViewClickListener mOnChildViewClickListener;

		public OrderStoreAdapter(OnChildViewClickListener onChildViewClickListener) {
			mOnChildViewClickListener = onChildViewClickListener;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_orderstore);
				viewHolder = new ViewHolder();
				FinalActivity.initInjectedView(viewHolder, convertView);
				viewHolder.mTextViewStoreName.setOnClickListener(this);
				viewHolder.mViewDistributionMode.setOnClickListener(this);
				viewHolder.mViewFreight.setOnClickListener(this);
				viewHolder.mListView.setOnItemClickListener(this);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final OrderStore orderStore = (OrderStore) getItem(position);
			viewHolder.mTextViewStoreName.setText(orderStore.storeName);
			// A new goods adapter is built on every bind with the same listener, so clicks on
			// goods reach the activity as well.
			OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter(mOnChildViewClickListener);
			viewHolder.mListView.setAdapter(orderGoodsAdapter);
			orderGoodsAdapter.replaceAll(orderStore.goodsList);
			viewHolder.mTextViewDistributionMode.setText(orderStore.sFreight);
			viewHolder.mViewDistributionMode.setTag(orderStore);
			viewHolder.mViewFreight.setTag(orderStore);
			viewHolder.mTextViewFreight.setText(parent.getContext().getString(R.string.order_freight, GWUtils.formatPrice(orderStore.freight)));

			// The goods count is the sum of each goods item's num, not the number of rows.
			int number = 0;
			for (OrderGoods orderGoods : orderStore.goodsList) {
				number += orderGoods.num;
			}
			viewHolder.mTextViewGoodNum.setText(parent.getContext().getString(R.string.order_good_num, String.valueOf(number)));
			viewHolder.mTextViewTotalPrice.setText(parent.getContext().getString(R.string.money_cn, GWUtils.formatPrice(orderStore.totalPrice)));
			viewHolder.mTextViewStoreName.setTag(orderStore);
			// The row's previous watcher is replaced on every bind, so a recycled row writes only to
			// its current store. The typed text is stored on the OrderStore so that buildOrderParams
			// can send it as the store's message.
			if (viewHolder.mTextWatcher != null) {
				viewHolder.mEditTextMessage.removeTextChangedListener(viewHolder.mTextWatcher);
			}
			// setText runs only when the stored message differs from the box, and the old watcher
			// has already been removed so this setText is not written back.
			if (!TextUtils.equals(viewHolder.mEditTextMessage.getText(), orderStore.mMessage)) {
				viewHolder.mEditTextMessage.setText(orderStore.mMessage);
			}
			viewHolder.mTextWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					orderStore.mMessage = s.toString();
					notifyDataSetInvalidated();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			};
			viewHolder.mEditTextMessage.addTextChangedListener(viewHolder.mTextWatcher);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			if (mOnChildViewClickListener != null) {
				mOnChildViewClickListener.onChildViewClicked(this, v.getTag(), v.getId(), v);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			if (mOnChildViewClickListener != null) {
				// Forwards the tapped OrderGoods with view id 0; the activity opens it by its
				// prodId.
				mOnChildViewClickListener.onChildViewClicked(this, arg0.getItemAtPosition(arg2), 0, arg1);
			}

		}
	}

	/**
	 * The views of one goods row inside a store row.
	 */
	private static class Holder {
		@ViewInject(id = R.id.ivPic)
		public ImageView mImageViewPic;
		@ViewInject(id = R.id.tvGoodsName)
		public TextView mTextViewGoodsName;
		@ViewInject(id = R.id.tvGoodsPrice)
		public TextView mTextViewGoodsPrice;
		@ViewInject(id = R.id.tvNumber)
		public TextView mTextViewNumber;
	}

	/**
	 * Shows the goods of one store and shares the store adapter's click listener.
	 */
	protected static class OrderGoodsAdapter extends SetBaseAdapter<OrderGoods> implements View.OnClickListener {
		protected OnChildViewClickListener mOnChildViewClickListener;

		public OrderGoodsAdapter(OnChildViewClickListener onChildViewClickListener) {
			mOnChildViewClickListener = onChildViewClickListener;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_ordergoods);
				holder = new Holder();
				FinalActivity.initInjectedView(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			OrderGoods orderGoods = (OrderGoods) getItem(position);
			// Loads the product image into the row, with a default drawable as the fallback image.
			XApplication.setBitmap(holder.mImageViewPic, orderGoods.productImage, R.drawable.defaultbackground);
			holder.mTextViewGoodsName.setText(orderGoods.prodName);
			holder.mTextViewGoodsPrice.setText(parent.getContext().getString(R.string.money_cn, GWUtils.formatPrice(orderGoods.price)));
			holder.mTextViewNumber.setText("x" + orderGoods.num);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			if (mOnChildViewClickListener != null) {
				mOnChildViewClickListener.onChildViewClicked(this, v.getTag(), v.getId(), v);
			}
		}
	}

}
