/*
 * Runs a buy-now checkout screen for a store selection passed in the launching Intent under
 * "store". It loads user info, asks the server to price the order, and shows the priced detail.
 * Requests go out through pushEvent and come back in onEventRunEnd. The user-info reply triggers
 * the first compute, and later the coupon result and the points checkbox trigger recomputes.
 * Placing an order chains three requests: save consignee, then freight lookup, then the order
 * itself. mOrderDetail, mIsComputeSuccess and mErrorMsg are shared by the compute reply, the
 * exception hook and the order button, and the order payload comes from the latest computed
 * detail.
 */
package com.dornevan.gwsc.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XApplication;
import com.base.core.XBaseActivity;
import com.base.core.http.XHttpException;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.Freight;
import com.dornevan.gwsc.model.OrderDetail;
import com.dornevan.gwsc.model.UserInfo;
import com.dornevan.gwsc.ui.shopping.Invoice;
import com.dornevan.gwsc.ui.shopping.InvoiceSetActivity;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity;
import com.dornevan.gwsc.utils.GWUtils;
import com.dornevan.gwsc.utils.JsonUtil;
import com.dornevan.gwsc.utils.ToastUtil;
import com.dornevan.gwsc.utils.VerificationUtiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Acts as its own click listener, so onCreate sends the five clickable areas to one switch in
 * onClick; the ViewInject fields are filled by FinalActivity.initInjectedView.
 */
public class OrderCarActivity extends XBaseActivity implements View.OnClickListener {

	/**
	 * 根据类型展示收货表单
	 */
	@ViewInject(id = R.id.spinner1)
	public Spinner mSapinner1;
	@ViewInject(id = R.id.scrollView)
	public ScrollView mScrollView;
	/**
	 * The personal and enterprise consignee forms; the spinner shows one and hides the other, and
	 * mType decides which form onOrderClick reads.
	 */
	@ViewInject(id = R.id.ll_personal)
	public LinearLayout mLinearLayoupersonal;
	@ViewInject(id = R.id.ll_enterprise)
	public LinearLayout mLinearLayoutenter;
	@ViewInject(id = R.id.etname)
	public EditText mEditTextName;// 收货人姓名
	@ViewInject(id = R.id.etPhone)
	public EditText mEditTextPhone;// 手机号码
	@ViewInject(id = R.id.etCard)
	public EditText mEditTextCard;// 身份证
	@ViewInject(id = R.id.eetname)
	public EditText mEeditTextName;// 单位名称
	@ViewInject(id = R.id.eetPhone)
	public EditText mEeditTextPhone;// 手机号码
	@ViewInject(id = R.id.eetCard)
	public EditText mEeditTextCard;// 组织机构代码

	/**
	 * 是否使用积分
	 */
	@ViewInject(id = R.id.checkBox)
	public CheckBox mCheckBox;
	/**
	 * 显示试驾门店，卡信息
	 */
	// 试驾门店
	@ViewInject(id = R.id.tvCarStore)
	public TextView mTextViewCarStore;
	// 积分
	@ViewInject(id = R.id.tvIntegral)
	public TextView mTextViewIntegral;
	// 卡信息总金额
	@ViewInject(id = R.id.tvTotalPrice)
	public TextView mTextViewTotalPrice;
	// 支付总金额
	@ViewInject(id = R.id.tvTotalPay)
	public TextView mTextViewTotalPay;

	/**
	 * 显示商家信息
	 */
	// 商家名称
	@ViewInject(id = R.id.tvStoreName)
	public TextView mTextViewStoreName;
	// 商品件数
	@ViewInject(id = R.id.tvGoodNum)
	public TextView mTextViewGoodNum;
	// 商家运费
	@ViewInject(id = R.id.tvFreight)
	public TextView mTextViewFreight;
	// 商家总价
	@ViewInject(id = R.id.tvStorePrice)
	public TextView mTextViewStorePrice;

	/**
	 * 显示商品信息
	 */
	@ViewInject(id = R.id.ivPic)
	public ImageView mImageViewPic;
	@ViewInject(id = R.id.tvGoodsName)
	public TextView mTextViewGoodsName;
	@ViewInject(id = R.id.tvGoodsPrice)
	public TextView mTextViewGoodsPrice;
	@ViewInject(id = R.id.tvNumber)
	public TextView mTextViewNumber;

	@ViewInject(id = R.id.etMessage)
	public EditText mEditTextMessage;// 留言

	@ViewInject(id = R.id.tvCoupons)
	public TextView mTextViewCoupons;

	/**
	 * An empty string means nothing chosen; buildOrderParams compares invoiceId with "" to set
	 * isInvoice, while couponId and promotionId go into compute and order requests unchanged.
	 */
	private String invoiceId = "";
	private String couponId = "";
	private String promotionId = "";

	private OrderDetail mOrderDetail;
	private UserInfo mUserInfo;
	private Freight mFreight;
	private String mType;

	/**
	 * Test-drive store returned by ChooseCarStoreActivity under request 1000; it is null until one
	 * is picked, and onOrderClick will not proceed while it is null.
	 */
	private ChooseCarStoreActivity.CarStore mCarStore;
	/**
	 * Comes from the launching Intent; its storeId and selectGoods feed every compute request, the
	 * merge step in onEventRunEnd and the freight lookup.
	 */
	private ShoppingActivity.ShoppingStore mShoppingStore;

	private Invoice invoice = null;
	/**
	 * Points to spend, sent as integralNumber in compute requests and as integral in the order; it
	 * is 0 whenever the checkbox is unchecked.
	 */
	private int integral = 0;
	/**
	 * Stays true until the first successful compute, which scrolls to the top and focuses the
	 * phone field once.
	 */
	private boolean mIsFirst = true;
	/**
	 * Set true by each successful compute and false by onHandleXHttpException after a failed one;
	 * mErrorMsg keeps that failure's message for the order button.
	 */
	private boolean mIsComputeSuccess;
	private String mErrorMsg;

	/**
	 * Returned by the save-consignee request and sent as consigneeId in the order.
	 */
	private String mConsigneeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		findViewById(R.id.viewCar).setOnClickListener(this);
		findViewById(R.id.viewInvoice).setOnClickListener(this);
		findViewById(R.id.viewCoupons).setOnClickListener(this);
		findViewById(R.id.viewIntegral).setOnClickListener(this);
		findViewById(R.id.tvOrdering).setOnClickListener(this);
		// 默认选择个人
		mType = "1";

		// This is the first request; its success triggers the first compute, and that order
		// matters because buildInitParams reads mUserInfo.partnerId.
		pushEvent(GWEventCode.HTTP_GetUserInfo);

		// Callers must supply this extra, because buildInitParams and the response handlers use
		// mShoppingStore without a null check.
		mShoppingStore = (ShoppingActivity.ShoppingStore) getIntent().getSerializableExtra("store");

		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (mOrderDetail != null) {
						// The default points are ten times the product price, formatted with
						// pattern "0" so Integer.parseInt can read the result; for example, a
						// totalProdPrice of 12.5 becomes 125, and with canUse at 80 it is capped
						// to 80.
						integral = Integer.parseInt(GWUtils.formatPrice(Double.parseDouble(mOrderDetail.totalProdPrice) * 10, "0"));
						if (integral > mOrderDetail.canUse) {
							integral = mOrderDetail.canUse;
						}
					}
				} else {
					integral = 0;
				}

				// Every check or uncheck reprices the order once user info has loaded, so
				// mIsComputeSuccess and mOrderDetail reflect the current points choice.
				if (mUserInfo != null) {
					pushEvent(GWEventCode.HTTP_OrderCompute, buildInitParams());
				}
			}
		});

		mSapinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Matching is done on the array item text, so any entry other than these two
				// leaves mType and the form visibility unchanged.
				String type[] = getResources().getStringArray(R.array.ecategory);

				if (type[position].equals("个人")) {
					mType = "1";
					mLinearLayoupersonal.setVisibility(View.VISIBLE);
					mLinearLayoutenter.setVisibility(View.GONE);
				} else if (type[position].equals("企业")) {
					mType = "2";
					mLinearLayoupersonal.setVisibility(View.GONE);
					mLinearLayoutenter.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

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
			case R.id.viewCar:
				// The chooser receives the current shopping store, and its choice comes back under
				// request code 1000.
				Bundle b = new Bundle();
				b.putSerializable("store", mShoppingStore);
				SystemUtils.launchActivityForResult(this, ChooseCarStoreActivity.class, b, 1000);
				break;
			case R.id.tvOrdering:
				onOrderClick();
				break;
			case R.id.viewInvoice:
				Bundle bundle = new Bundle();
				// An invoice returned earlier is passed back so the invoice screen can show it; on
				// the first visit the bundle is empty.
				if(invoice != null){
					bundle.putSerializable("invoice", invoice);
				}

				SystemUtils.launchActivityForResult(this, InvoiceSetActivity.class, bundle, 1001);
				break;
			case R.id.viewCoupons:
				Bundle couponBundle = new Bundle();
				StringBuffer sb = new StringBuffer();
				String prodCategoryIdList = "";
				// This reads mOrderDetail, so nothing happens until a compute has succeeded.
				if (mOrderDetail == null) {
					break;
				}
				// Joins the category id of every good with commas; for example, categories 7 and 9
				// give "7,9," before the trailing comma is trimmed.
				for (OrderDetail.OrderStore store : mOrderDetail.storeList) {
					for (OrderDetail.OrderGoods goods : store.goodsList) {
						sb.append(goods.productCategoryId).append(",");
					}
				}

				// 去掉末尾的逗号
				if(sb.length() > 0){
					prodCategoryIdList = sb.substring(0, sb.length() - 1);
				}
				
				couponBundle.putString("prodCategoryIdList", prodCategoryIdList);
				// The coupon chooser gets the computed order price, so the coupons it offers
				// depend on the latest compute.
				couponBundle.putString("orderPrice", String.valueOf(mOrderDetail.orderPrice));
				SystemUtils.launchActivityForResult(OrderCarActivity.this, ChooseCouponActivity.class, couponBundle, 1002);
				break;
			default:
				break;
		}
	}

	/**
	 * 判断下单的条件
	 */
	private void onOrderClick() {
		// Checks run in order and stop at the first failure with a single toast; only when all
		// pass does the save-consignee request start, which begins the chain to the order.
		if (mType.equals("1")) {
			String phone = mEditTextPhone.getText().toString().trim();
			String consigneeIdcard = mEditTextCard.getText().toString().trim();
			String consigneeName = mEditTextName.getText().toString().trim();

			if (TextUtils.isEmpty(phone)) {
				mToastManager.show("请填写电话号码");
			} else if (TextUtils.isEmpty(consigneeName)) {
				mToastManager.show("请填写姓名或单位名称");
			} else if (!VerificationUtiles.isMobileNO(phone)) {
				mToastManager.show("电话号码填写不正确");
			} else if (TextUtils.isEmpty(consigneeIdcard)) {
				mToastManager.show("请填写身份证号码");
			} else {
				try {
					// A non-empty string from IDCardValidate is an error message and stops the
					// order; if it throws, the exception is only printed and the checks continue.
					String err = GWUtils.IDCardValidate(consigneeIdcard);
					if(!TextUtils.isEmpty(err)){
						mToastManager.show(err);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (mCarStore == null) {
					mToastManager.show("请选择试驾门店");
				} else if (!mIsComputeSuccess) {
					mToastManager.show(mErrorMsg);
				} else {
					// The personal branch sends the ID card number as the second argument, and the
					// enterprise branch sends the organization code in that same position.
					pushEvent(GWEventCode.HTTP_SaveCarStore, phone, consigneeIdcard, consigneeName, mCarStore.DISTRIBUTION_ID, mCarStore.ADDRESS);
				}
			}
		} else if (mType.equals("2")) {
			String phone = mEeditTextPhone.getText().toString().trim();
			String organiztionCode = mEeditTextCard.getText().toString().trim();
			String consigneeName = mEeditTextName.getText().toString().trim();

			if (TextUtils.isEmpty(phone)) {
				mToastManager.show("请填写手机号码");
			} else if (TextUtils.isEmpty(consigneeName)) {
				mToastManager.show("请填写组织名称");
			} else if (!VerificationUtiles.isMobileNO(phone)) {
				mToastManager.show("电话号码填写不正确");
			} else if (TextUtils.isEmpty(organiztionCode)) {
				mToastManager.show("请填写组织机构代码");
			} else if (!GWUtils.isValidEntpCode(organiztionCode)) {
				mToastManager.show("组织机构代码验证不合法");
			} else if (mCarStore == null) {
				mToastManager.show("请选择试驾门店");
			} else if (!mIsComputeSuccess) {
				mToastManager.show(mErrorMsg);
			} else {
				pushEvent(GWEventCode.HTTP_SaveCarStore, phone, organiztionCode, consigneeName, mCarStore.DISTRIBUTION_ID, mCarStore.ADDRESS);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelling the chooser clears any store picked earlier, so the user must pick one again.
		if (requestCode == 1000) {
			if (resultCode == Activity.RESULT_OK) {
				mCarStore = (ChooseCarStoreActivity.CarStore) data.getSerializableExtra("carstore");
				if (mCarStore != null) {
					mTextViewCarStore.setText(mCarStore.DISTRIBUTION_NAME);
				} else {
					mTextViewCarStore.setText("请选择试驾门店");
				}
			} else {
				mTextViewCarStore.setText("请选择试驾门店");
				mCarStore = null;
			}
		} else if (requestCode == 1001) {
			// Only an OK result with extras changes the invoice state; cancelling keeps the
			// previous invoiceId and invoice.
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();

				if (bundle != null) {
					mTextViewFreight.setText(bundle.getString("returnMessage"));
					invoiceId = bundle.getString("invoiceId");
					invoice = (Invoice) bundle.getSerializable("invoice");
				}
			}
		} else if (requestCode == 1002) {
			// Every outcome of the coupon screen reprices the order: with extras the chosen coupon
			// is applied, otherwise both ids are cleared, and each branch sends a new compute.
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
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
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Dispatches on the event code and ignores failed events here; a failed compute is
		// recorded separately in onHandleXHttpException.
		if (event.getEventCode() == GWEventCode.HTTP_GetUserInfo) {
			if (event.isSuccess()) {
				mUserInfo = event.findReturnParam(UserInfo.class);

				pushEvent(GWEventCode.HTTP_OrderCompute, buildInitParams());
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_OrderCompute) {
			if (event.isSuccess()) {
				mIsComputeSuccess = true;
				mOrderDetail = event.findReturnParam(OrderDetail.class);
				
				// An order detail with a non-empty errorInfo closes the screen, and the merge and
				// setValue below are skipped for that detail.
				if (!TextUtils.isEmpty(mOrderDetail.errorInfo)) {
					ToastUtil.showToast("哎呀！系统开小差了，请选择其他商品购买吧！", Gravity.CENTER, Toast.LENGTH_LONG);
					this.finish();
					return;
				}
				
				// 补充特殊参数:productImage productCategoryId merchantId
				for(OrderDetail.OrderStore store : mOrderDetail.storeList){
					for(OrderDetail.OrderGoods goods : store.goodsList){
						for(ShoppingActivity.ShoppingGoods shoppingGoods : mShoppingStore.selectGoods){
							if(goods.prodId.equals(shoppingGoods.productId)){
								goods.productImage = shoppingGoods.productImage;
								goods.productCategoryId = shoppingGoods.productCategoryId;
								goods.merchantId = shoppingGoods.merchantId;
							}
						}
					}
				}

				setValue(mOrderDetail);
				// Runs once, on the first successful compute only, so later recomputes do not move
				// the scroll position or the focus.
				if (mIsFirst) {
					mScrollView.fullScroll(ScrollView.FOCUS_UP);
					mEditTextPhone.requestFocus();
					mIsFirst = false;
				}
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_SaveCarStore) {
			if (event.isSuccess()) {
				mConsigneeId = event.findReturnParam(String.class);
				// With the consignee saved, freight is looked up for the first selected product
				// only, and that reply triggers the order request.
				pushEvent(GWEventCode.HTTP_GetFreight, "3101", mShoppingStore.selectGoods.get(0).productId);
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_GetFreight) {
			if (event.isSuccess()) {
				// Keeps only the first freight entry; an empty or missing list leaves mFreight
				// unchanged, and when it is still null buildOrderParams uses an empty template and
				// delivery type "0".
				List<Freight> freights = event.findReturnParam(List.class);
				if (freights != null && freights.size() > 0) {
					mFreight = freights.get(0);
				}
				
				pushEvent(GWEventCode.HTTP_Ordering, buildOrderParams());
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_Ordering) {
			if (event.isSuccess()) {
				mToastManager.show("下单成功");

				// The order reply carries the order ids, amount and payment type name at indexes
				// 0, 1 and 2, and these are handed to OrderSuccessActivity.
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

	@Override
	protected void onHandleXHttpException(Event event, XHttpException exception) {
		super.onHandleXHttpException(event, exception);
		// Only compute failures are recorded, and that recorded state is what blocks the order
		// button until a later compute succeeds.
		if (event.getEventCode() == GWEventCode.HTTP_OrderCompute) {
			mIsComputeSuccess = false;
			mErrorMsg = exception.getMessage();
		}
	}

	/**
	 * Fills the summary from the first store and its first good only, so it needs storeList and
	 * that store's goodsList to be non-empty. The goods count adds up num over the first store's
	 * goods; for example, nums 1 and 2 show 3.
	 */
	private void setValue(OrderDetail model) {
		// 积分
		int integral = Integer.parseInt(GWUtils.formatPrice(Double.parseDouble(model.totalProdPrice) * 10, "0"));
		if (integral > model.canUse) {
			integral = model.canUse;
		}
		// The label shows canUse and the capped default points, not the integral field, so it
		// reads the same whether or not the checkbox is checked.
		mTextViewIntegral.setText(getString(R.string.integral_user, model.canUse, integral));
		// 总卡信息
		mTextViewTotalPrice.setText(getString(R.string.money_cn, GWUtils.formatPrice(model.orderPrice)));
		// 需要支付金额
		mTextViewTotalPay.setText(getString(R.string.total_price_pay, GWUtils.formatPrice(model.orderPayPrice)));
		// 目前只有一个商家
		mTextViewStoreName.setText(model.storeList.get(0).storeName);
		// 总共多少数量
		int num = 0;
		for (OrderDetail.OrderGoods orderGoods : model.storeList.get(0).goodsList) {
			num += orderGoods.num;
		}
		mTextViewGoodNum.setText(getString(R.string.order_good_num, String.valueOf(num)));
		// 商家总价
		mTextViewStorePrice.setText((getString(R.string.money_cn, GWUtils.formatPrice(model.storeList.get(0).totalPrice))));

		// 商品信息
		OrderDetail.OrderGoods goods = model.storeList.get(0).goodsList.get(0);
		XApplication.setBitmap(mImageViewPic, goods.productImage, R.drawable.defaultbackground);
		mTextViewGoodsName.setText(goods.prodName);
		mTextViewGoodsPrice.setText(getString(R.string.money_cn, GWUtils.formatPrice(goods.price)));
		mTextViewNumber.setText("x" + goods.num);
	}

	/**
	 * Builds one store entry with delivery type "0" and freight "0", lists each selected good by
	 * prodId, skuId and num, and serializes the store list to a JSON string under storeList. It
	 * needs both mUserInfo and mShoppingStore.
	 */
	private HashMap<String, String> buildInitParams() {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("partnerId", mUserInfo.partnerId);
		params.put("integralNumber", String.valueOf(integral));
		params.put("couponId", couponId);
		params.put("promotionId", promotionId);
		params.put("cityId", "");

		List<Map<String, Object>> storeList = new ArrayList<Map<String, Object>>();
		Map<String, Object> storeMap = new HashMap<String, Object>();
		storeMap.put("storeId", mShoppingStore.storeId);
		storeMap.put("deliveryType", "0");
		storeMap.put("freight", "0");

		List<Map<String, Object>> GoodsList = new ArrayList<Map<String, Object>>();
		for (ShoppingActivity.ShoppingGoods goods : mShoppingStore.selectGoods) {
			Map<String, Object> goodsMap = new HashMap<String, Object>();
			goodsMap.put("prodId", goods.productId);
			// A null or empty skuId is sent as an empty string.
			goodsMap.put("skuId", TextUtils.isEmpty(goods.skuId) ? "" : goods.skuId);
			goodsMap.put("num", goods.productAmt);
			GoodsList.add(goodsMap);
		}

		storeMap.put("productList", GoodsList);
		storeList.add(storeMap);
		params.put("storeList", JsonUtil.fromList(storeList));
		return params;
	}

	/**
	 * Builds the order from mOrderDetail, so it reflects the last successful compute rather than
	 * the raw selection; every store entry gets the same freight, invoice flag and message.
	 */
	private String buildOrderParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();

		List<Map<String, Object>> storegroup = new ArrayList<Map<String, Object>>();
		for (OrderDetail.OrderStore store : mOrderDetail.storeList) {
			Map<String, Object> storeMap = new HashMap<String, Object>();

			if (mFreight != null) {
				storeMap.put("freightTemplate", mFreight.freightTemplate);
				// The delivery type is the id of the freight's first item.
				storeMap.put("deliveryType", mFreight.items.get(0).getId());
			} else {
				storeMap.put("freightTemplate", "");
				storeMap.put("deliveryType", "0");
			}

			if (invoiceId.equals("")) {
				storeMap.put("isInvoice", "0");
				params.put("invoiceId", "");
			} else {
				storeMap.put("isInvoice", "1");
				params.put("invoiceId", invoiceId);
			}

			String message = mEditTextMessage.getText().toString().trim();
			if (TextUtils.isEmpty(message)) {
				message = "";
			}
			storeMap.put("message", message);
			// The merchant id comes from the store's first good, which the merge step in
			// onEventRunEnd filled in.
			storeMap.put("merchantId", store.goodsList.get(0).merchantId);
			storeMap.put("storeId", store.storeId);

			List<Map<String, Object>> prodInfo = new ArrayList<Map<String, Object>>();
			for (OrderDetail.OrderGoods goods : store.goodsList) {
				Map<String, Object> goodsMap = new HashMap<String, Object>();

				goodsMap.put("prodSkuId", goods.skuId);
				goodsMap.put("prodCategoryId", goods.productCategoryId);// 特殊需要商品类型
				goodsMap.put("prodBuyAmt", goods.num);// 购买数量
				goodsMap.put("prodId", goods.prodId);
				goodsMap.put("freightTemplate", "");
				prodInfo.add(goodsMap);
			}

			storeMap.put("prodInfo", prodInfo);
			storegroup.add(storeMap);
		}

		params.put("storegroup", storegroup);
		params.put("consigneeId", mConsigneeId);
		params.put("source", "BUYNOW");
		params.put("payType", "2");
		// Both totals come from the last compute, so they already include the chosen coupon and
		// points.
		params.put("amount", String.valueOf(mOrderDetail.orderPrice));// 总金额
		params.put("payAmount", String.valueOf(mOrderDetail.orderPayPrice));// 结算金额
		params.put("orderChenel", "1");
		params.put("integral", String.valueOf(integral));// 积分
		params.put("couponPromotionId", promotionId);
		params.put("couponId", couponId);

		return JsonUtil.fromMap(params);
	}
}
