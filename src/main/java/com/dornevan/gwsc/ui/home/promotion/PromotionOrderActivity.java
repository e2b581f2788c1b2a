/*
 * Confirms a promotion order built from the ParamsBuyNow extra. It shows store, product and
 * amount, plus price and total when a price is given, then finds a delivery address before the
 * user submits. The address is looked up in a fixed order: the default address first, the address
 * list if that fails, and the address picker if the list is empty. The picker's choice comes back
 * through onActivityResult. Submitting sends one of two order events built from the params and the
 * chosen address, and success opens OrderSuccessActivity and closes this screen.
 */
package com.dornevan.gwsc.ui.home.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XApplication;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.GoodsAddress;
import com.dornevan.gwsc.model.ParamsBuyNow;
import com.dornevan.gwsc.ui.mine.deliveryaddress.GoodsDeliveryAddressActivity;
import com.dornevan.gwsc.ui.order.OrderSuccessActivity;
import com.dornevan.gwsc.utils.GWUtils;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 促销下单：收货地址、商品、留言，提交秒杀（promotionType "0"）或竞价（"1"）订单后进入支付页
 */
public class PromotionOrderActivity extends XBaseActivity implements View.OnClickListener {

	/**
	 * Request code checked in onActivityResult, so only the address picker's result can set the
	 * address.
	 */
	private static final int REQUEST_ADDRESS = 1000;

	@ViewInject(id = R.id.promotionorder_username)
	public TextView mTextViewUserName;
	@ViewInject(id = R.id.promotionorder_userphone)
	public TextView mTextViewUserPhone;
	@ViewInject(id = R.id.promotionorder_useraddress)
	public TextView mTextViewUserAddress;
	@ViewInject(id = R.id.promotionorder_storename)
	public TextView mTextViewStoreName;
	@ViewInject(id = R.id.promotionorder_image)
	public ImageView mImageView;
	@ViewInject(id = R.id.promotionorder_prodname)
	public TextView mTextViewProdName;
	@ViewInject(id = R.id.promotionorder_price)
	public TextView mTextViewPrice;
	@ViewInject(id = R.id.promotionorder_num)
	public TextView mTextViewNum;
	@ViewInject(id = R.id.promotionorder_message)
	public EditText mEditTextMessage;
	@ViewInject(id = R.id.promotionorder_total)
	public TextView mTextViewTotal;

	private ParamsBuyNow mParamsBuyNow;

	/**
	 * Null until an address is found or picked; submitting is refused while it is null.
	 */
	private GoodsAddress mAddress;

	/**
	 * The address list this screen asked for. The address list screen asks for the same event
	 * code, and only this screen's own reply may pick an address.
	 */
	private Event mAddressListEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		findViewById(R.id.promotionorder_address).setOnClickListener(this);
		findViewById(R.id.promotionorder_submit).setOnClickListener(this);

		mParamsBuyNow = (ParamsBuyNow) getIntent().getSerializableExtra("paramsBuyNow");
		mTextViewStoreName.setText(mParamsBuyNow.getStoreName());
		mTextViewProdName.setText(mParamsBuyNow.getProductName());
		XApplication.setBitmap(mImageView, mParamsBuyNow.getProductImage(), R.drawable.defaultbackground);
		mTextViewNum.setText(getString(R.string.promotionorder_num, mParamsBuyNow.getProductAmt()));
		// Only the seckill/sale detail screen passes a price; without one the totals stay empty
		// and the server prices the order.
		if (!TextUtils.isEmpty(mParamsBuyNow.getPromotionPrice())) {
			// Example: price "99.5" and amount "2" give a unit price of 99.5 and a total of 199.0,
			// both passed through formatPrice for display.
			double price = GWUtils.safeParseDouble(mParamsBuyNow.getPromotionPrice());
			mTextViewPrice.setText("￥" + GWUtils.formatPrice(price));
			mTextViewTotal.setText("￥" + GWUtils.formatPrice(price * GWUtils.safeParseDouble(mParamsBuyNow.getProductAmt())));
		}
		// The default address comes first; without one the address list is tried.
		pushEvent(GWEventCode.HTTP_GetDeliveryAddressDefult);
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
		case R.id.promotionorder_address:
			launchAddress();
			break;
		case R.id.promotionorder_submit:
			if (mAddress == null) {
				mToastManager.show(R.string.promotionorder_no_address);
				return;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("promotionId", mParamsBuyNow.getPromotionId());
			params.put("productId", mParamsBuyNow.getProductId());
			// A missing skuId is sent as an empty string, so the key is always present in the
			// request.
			params.put("skuId", mParamsBuyNow.getSkuId() == null ? "" : mParamsBuyNow.getSkuId());
			params.put("productAmt", mParamsBuyNow.getProductAmt());
			params.put("productCategoryId", mParamsBuyNow.getProductCategoryId());
			params.put("merchantId", mParamsBuyNow.getMerchantId());
			params.put("storeId", mParamsBuyNow.getStoreId());
			params.put("consigneeId", mAddress.consigneeId);
			params.put("message", mEditTextMessage.getText().toString().trim());
			params.put("payType", "2");
			params.put("orderChenel", "1");
			// Only promotionType "1" places a sale order; any other value, null included, places a
			// seckill order.
			pushEvent("1".equals(mParamsBuyNow.getPromotionType()) ? GWEventCode.HTTP_OrderingSale
					: GWEventCode.HTTP_OrderingSeckill, params);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the address picker for a result. It is also opened automatically when the address list
	 * comes back empty.
	 */
	private void launchAddress() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("flag", true);
		if (mAddress != null) {
			bundle.putString("content", mAddress.consigneeDetailAddress);
		}
		SystemUtils.launchActivityForResult(this, GoodsDeliveryAddressActivity.class, bundle, REQUEST_ADDRESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
			// A result without an address leaves the current one in place; a cancelled picker is
			// already excluded by the resultCode check.
			GoodsAddress address = data.getParcelableExtra("data");
			if (address != null) {
				setAddress(address);
			}
		}
	}

	private void setAddress(GoodsAddress address) {
		mAddress = address;
		mTextViewUserName.setText(address.consigneeName);
		mTextViewUserPhone.setText(address.consigneeMobile);
		mTextViewUserAddress.setText(address.consigneeDetailAddress);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_GetDeliveryAddressDefult) {
			if (event.isSuccess()) {
				setAddress(event.findReturnParam(GoodsAddress.class));
			} else {
				// The returned Event is kept so that its reply can be recognised in the next
				// branch.
				mAddressListEvent = pushEvent(GWEventCode.HTTP_GetDeliveryAddress);
			}
		} else if (event == mAddressListEvent) {
			if (event.isSuccess()) {
				// A failed list request sets no address, so the user must pick one from the
				// address screen before submitting.
				List<GoodsAddress> list = event.findReturnParam(List.class);
				if (list.size() > 0) {
					setAddress(list.get(0));
				} else {
					launchAddress();
				}
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_OrderingSeckill
				|| event.getEventCode() == GWEventCode.HTTP_OrderingSale) {
			if (event.isSuccess()) {
				// Return params are (orderIds, amount, payTypeName), as OrderActivity hands them on.
				Bundle bundle = new Bundle();
				bundle.putString("orderIds", (String) event.getReturnParamAtIndex(0));
				bundle.putString("amount", (String) event.getReturnParamAtIndex(1));
				bundle.putString("payTypeName", (String) event.getReturnParamAtIndex(2));
				SystemUtils.launchActivity(this, OrderSuccessActivity.class, bundle);
				// Finishing removes this form, so going back from the success screen does not
				// return to an order already placed.
				finish();
			}
		}
	}
}
