/*
 * Shows the detail screen for a time-limited seckill promotion or a falling-price sale, and lets a
 * logged-in user start an order for it. onCreate reads the promotion id, product, countdown and
 * state from the intent, then initData picks the mode from whether a skuId extra was passed and
 * requests the matching details. onEventRunEnd fills the views from that response and then
 * requests the goods detail, which the buy and name-tap actions need. A background thread posts a
 * tick each second, and the handler decrements recLen and redraws the countdown. For a sale, the
 * tick that reaches zero requests the details again, so the next price interval is computed. The
 * callbacks share recLen, skuId, xgNum, mPictureList and the ids that are copied into the order
 * parameters.
 */
package com.dornevan.gwsc.ui.home.promotion;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.StringViewPagerAdapter;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;
import com.dornevan.gwsc.model.GoodsDetail;
import com.dornevan.gwsc.model.ParamsBuyNow;
import com.dornevan.gwsc.model.PromotionSaleDetailInfo;
import com.dornevan.gwsc.model.PromotionSeckillDetailInfo;
import com.dornevan.gwsc.ui.home.StoreActivity;
import com.dornevan.gwsc.ui.home.goodsdetail.GoodsDetailTabActivity;
import com.dornevan.gwsc.ui.login.LoginActivity;
import com.dornevan.gwsc.utils.GWUtils;
import com.dornevan.gwsc.view.ListViewEx;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 秒杀、降价等活动详情页
 */
public class PromotionDetail1Activity extends XBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Every view field below is filled from the layout by FinalActivity.initInjectedView in
	 * onCreate, and stays null until that call.
	 */
	@ViewInject(id = R.id.promotion_pager)
	public ViewPager promotion_pager;
	@ViewInject(id = R.id.promotion_tvIndicator)
	public TextView promotion_tvIndicator;
	@ViewInject(id = R.id.promotion_tvAdword)
	public TextView promotion_tvAdword;
	@ViewInject(id = R.id.promotion_tvName)
	public TextView promotion_tvName;
	@ViewInject(id = R.id.promotion_tvOriginPrice)
	public TextView promotion_tvOriginPrice;
	@ViewInject(id = R.id.promotion_tvseckillprice)
	public TextView promotion_tvseckillprice;
	@ViewInject(id = R.id.promotion_tvspecifications)
	public TextView promotion_tvspecifications;
	@ViewInject(id = R.id.promotion_store)
	public TextView promotion_store;
	@ViewInject(id = R.id.promotion_edtNumber)
	public EditText promotion_edtNumber;
	@ViewInject(id = R.id.promotion_btnJian)
	public ImageView promotion_btnJian;
	@ViewInject(id = R.id.promotion_btnJia)
	public ImageView promotion_btnJia;
	@ViewInject(id = R.id.promotion_btnInput)
	public TextView promotion_btnInput;
	@ViewInject(id = R.id.promotion_detail_shop)
	public TextView promotion_detail_shop;
	@ViewInject(id = R.id.promotion_detail_phone)
	public TextView promotion_detail_phone;
	@ViewInject(id = R.id.promotion_tvName_ll)
	public LinearLayout promotion_tvName_ll;
	@ViewInject(id = R.id.promotion_promotion_list)
	public ListViewEx promotion_promotion_list;
	@ViewInject(id = R.id.promotion_btnBuy)
	public TextView promotion_btnBuy;
	@ViewInject(id = R.id.promotion_detail_countdown)
	public TextView promotion_detail_countdown;
	@ViewInject(id = R.id.promotion_detail_hour)
	public TextView promotion_detail_hour;
	@ViewInject(id = R.id.promotion_detail_minute)
	public TextView promotion_detail_minute;
	@ViewInject(id = R.id.promotion_detail_second)
	public TextView promotion_detail_second;
	@ViewInject(id = R.id.promotion_xgnum)
	public TextView promotion_xgnum;
	@ViewInject(id = R.id.promotion_tvevaluation1)
	public TextView promotion_tvevaluation1;
	@ViewInject(id = R.id.promotion_tvevaluation2)
	public TextView promotion_tvevaluation2;

	private StringViewPagerAdapter mPagerAdapter;
	/**
	 * Image URLs from the detail response. The pager adapter, the "n/total" indicator and the
	 * order's productImage all read this list.
	 */
	private List<String> mPictureList;

	private String promId;
	private String productId;
	private String skuId;
	/**
	 * Countdown in seconds, as the handler's formatting treats it. It comes from the intent, and a
	 * running sale recomputes it from the current price interval.
	 */
	private long recLen = 0;
	/**
	 * 0 before the start, 1 while running and 2 after the end, judging by the labels initData
	 * shows for each value.
	 */
	private int isStart = 0;
	private String storeId;
	private String productImage;
	private String productCategoryId;
	private String merchantId;
	/**
	 * "0" for seckill and "1" for sale. It is passed in the buy parameters, and it decides whether
	 * reaching zero triggers a refresh.
	 */
	private String promotionType = "0";
	/**
	 * Server time handed over in the intent. Together with localSystemTime, the device time at
	 * creation, it estimates the current server time as systemTime + (now - localSystemTime).
	 */
	private long systemTime;
	private long localSystemTime;

	private GoodsDetail mDetail;

	private List<PromotionSaleDetailInfo.ParameterMap.GroupSource> groupSourceSaleList;
	private PromotionSaleDetailAdapter promotionSaleDetailAdapter;

	private List<PromotionSeckillDetailInfo.GroupSource> groupSourceSeckillList;
	private PromotionSeckillDetailAdapter promotionSeckillDetailAdapter;

	/**
	 * Per-person purchase limit parsed from the response. While it is 0, before any response, the
	 * quantity watcher applies no upper cap.
	 */
	private int xgNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before initData, because initData sets listeners and text on the
		// injected views.
		FinalActivity.initInjectedView(this);
		initData();
	}

	private void initData() {
		systemTime = getIntent().getLongExtra("systemTime", 0);
		localSystemTime = Calendar.getInstance().getTimeInMillis();
		// getExtras() is dereferenced directly, so the launching intent must carry extras. Only
		// systemTime has a default (0) if it is absent.
		promId = getIntent().getExtras().getString("promId");
		productId = getIntent().getExtras().getString("productId");
		skuId = getIntent().getExtras().getString("skuId");
		recLen = getIntent().getExtras().getLong("recLen");
		isStart = getIntent().getExtras().getInt("isStart");
		// The ticker runs unless the promotion has ended (2). It stops when the activity is
		// destroyed.
		if (isStart != 2) {
			myThread.start();
		}
		// A null skuId selects seckill. A non-null one, even an empty string, selects sale, and
		// the sale response later fills an empty skuId.
		if (skuId == null) {
			promotionType = "0";
			pushEvent(GWEventCode.HTTP_GetSeckillDetails, promId, productId);
		} else {
			promotionType = "1";
			pushEvent(GWEventCode.HTTP_GetSaleDetails, promId, productId, skuId);
		}

		// The buy button gets its click listener only while the promotion is running. In the other
		// states it is greyed out and never registered.
		if (isStart == 1) {
			promotion_btnBuy.setClickable(true);
			if (skuId != null) {
				promotion_detail_countdown.setText("距下次降价:");
			} else {
				promotion_detail_countdown.setText("距结束:");
			}
			promotion_btnBuy.setOnClickListener(this);
		} else {
			promotion_btnBuy.setClickable(false);
			promotion_btnBuy.setBackgroundResource(R.color.gray);
			if (isStart == 0) {
				promotion_detail_countdown.setText("距开始:");
			}
			if (isStart == 2) {
				promotion_detail_countdown.setText("已结束");
				promotion_detail_hour.setVisibility(View.GONE);
				promotion_detail_minute.setVisibility(View.GONE);
				promotion_detail_second.setVisibility(View.GONE);
			}
		}

		promotion_tvName_ll.setOnClickListener(this);
		promotion_btnInput.setOnClickListener(this);
		promotion_btnJian.setOnClickListener(this);
		promotion_btnJia.setOnClickListener(this);
		promotion_edtNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Calling setText here fires this watcher again, and that second pass sees a value
				// already in range and changes nothing. For example, with a limit of 3, typing 5
				// sets "3", shows the toast, then reruns with 3 and stops. Text of 0 is raised to
				// 1.
				int num = getEditTextNumber();
				if (num < 1) {
					promotion_edtNumber.setText("1");
				}
				if (xgNum > 0 && num > xgNum) {
					promotion_edtNumber.setText(xgNum + "");
					mToastManager.show("每人限购" + promotion_xgnum.getText());
				}
			}
		});

		mPictureList = new ArrayList<String>();
		promotion_pager.setOnPageChangeListener(this);
		// The adapter starts with no pictures and receives mPictureList once a detail response
		// arrives.
		mPagerAdapter = new StringViewPagerAdapter(null);
		promotion_pager.setAdapter(mPagerAdapter);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.promotion_detail_title;
		ba.mAddBackButton = true;
	}

	@Override
	protected void onDestroy() {
		// Interrupting ends the tick thread's loop. Removing queued what=1 messages stops ticks
		// already posted from updating views after destroy.
		myThread.interrupt();
		handler.removeMessages(1);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.promotion_tvName_ll:
			// mDetail is null until the goods-detail request succeeds, and it is passed on as is
			// in that case.
			Bundle b = new Bundle();
			b.putSerializable("detail", mDetail);
			SystemUtils.launchActivity(this, GoodsDetailTabActivity.class, b);
			break;

		case R.id.promotion_btnJian:
			int number = getEditTextNumber();
			if (number > 1) {
				promotion_edtNumber.setText(String.valueOf(number - 1));
			}
			break;
		case R.id.promotion_btnJia:
			int num = getEditTextNumber();

			// There is no limit check here, because the text watcher clamps the new value to
			// xgNum.
			promotion_edtNumber.setText(String.valueOf(++num));
			break;
		case R.id.promotion_btnInput:
			SystemUtils.launchIDActivity(PromotionDetail1Activity.this, StoreActivity.class, storeId);
			break;
		case R.id.promotion_btnBuy:
			// Without a login the user is sent to login. With a login but no goods detail loaded
			// yet, the tap does nothing.
			if (GWApplication.isLogin()) {

				if (mDetail != null) {
					Bundle bundle = new Bundle();
					ParamsBuyNow paramsBuyNow = new ParamsBuyNow("");
					paramsBuyNow.setStoreId(mDetail.storeId);
					paramsBuyNow.setProductId(mDetail.prodId);
					paramsBuyNow.setSkuId(skuId);
					paramsBuyNow.setPromotionId(promId);
					// The quantity goes through getEditTextNumber, so unparsable text is reset to
					// "1" and ordered as 1.
					paramsBuyNow.setProductAmt(getEditTextNumber() + "");
					paramsBuyNow.setProductImage(productImage);
					paramsBuyNow.setProductCategoryId(productCategoryId);
					paramsBuyNow.setMerchantId(merchantId);
					paramsBuyNow.setPromotionType(promotionType);
					bundle.putSerializable("paramsBuyNow", paramsBuyNow);
					SystemUtils.launchActivity(this, PromotionOrderActivity.class, bundle);

				}
			} else {

				LoginActivity.launchFinish(this);

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Parses the trimmed quantity text. Text that is not an int, such as empty text or a value
	 * beyond int range, resets the field to "1" and returns 1. Numeric text such as "0" is
	 * returned unchanged.
	 */
	private int getEditTextNumber() {
		String text = promotion_edtNumber.getText().toString().trim();
		int parseInt = 0;
		try {
			parseInt = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			promotion_edtNumber.setText("1");
			parseInt = 1;
		}
		return parseInt;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);

		if (event.getEventCode() == GWEventCode.HTTP_GetSeckillDetails) {
			if (event.isSuccess()) {
				PromotionSeckillDetailInfo promotionSeckillDetailInfo = event.findReturnParam(PromotionSeckillDetailInfo.class);
				PromotionSeckillDetailInfo.Data data = promotionSeckillDetailInfo.data;
				// The seckill response supplies the sku, which later goes into the buy parameters.
				skuId = data.skuId;
				// This second request fills mDetail, which the buy and name-tap actions need.
				pushEvent(GWEventCode.HTTP_GoodsDetail, data.prodId, data.skuId);
				promotion_tvName.setText(data.prodName);// 商品名
				promotion_tvAdword.setText(data.prodAdword);// 商品副标题
				promotion_tvseckillprice.setText(data.promotionProperties.PROM_SECKILL_PRAM_01);// 商品秒杀售价
				promotion_tvOriginPrice.setText("￥" + data.promotionProperties.PROM_SECKILL_PRAM_00);// 商品原价
				promotion_tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// The limit string must be an integer, or parseInt throws here.
				xgNum = Integer.parseInt(data.promotionProperties.PROM_SECKILL_PRAM_02);
				promotion_xgnum.setText(data.promotionProperties.PROM_SECKILL_PRAM_02 + data.prodUnit);// 秒杀限购数量
																										// 商品单位
				promotion_store.setText(promotionSeckillDetailInfo.flag + data.prodUnit);// 秒杀商品剩余库存
																							// 商品单位
				promotion_detail_shop.setText(data.storeName);// 店铺名
				promotion_detail_phone.setText(data.storeTelephone);// 联系电话
				// Strips JSON quotes and braces and spaces out the commas. For example,
				// {"color":"red","size":"L"} becomes color:red  size:L.
				promotion_tvspecifications.setText(data.skuProperties.replace("\"", "").replace("{", "").replace("}", "").replace(",", "  "));

				groupSourceSeckillList = promotionSeckillDetailInfo.map.groupSourceList;

				promotionSeckillDetailAdapter = new PromotionSeckillDetailAdapter(this, groupSourceSeckillList, R.layout.adapter_promotion_detail_item);
				promotion_promotion_list.setAdapter(promotionSeckillDetailAdapter);

				// This branch appends to mPictureList without clearing it, while the sale branch
				// clears it first because it can run again on every interval.
				JSONArray jsonArray = data.prodImageUrls;
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							mPictureList.add(jsonArray.getString(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// 初始图片
				if (mPictureList.isEmpty()) {
					promotion_tvIndicator.setText("暂无图片");
				} else {
					mPagerAdapter.setPictureList(mPictureList);
					// The indicator starts at the first picture, which is also loaded into the
					// separate promotion_detail_image view.
					promotion_tvIndicator.setText("1/" + mPictureList.size());
					GWApplication.setBitmap((ImageView) findViewById(R.id.promotion_detail_image), mPictureList.get(0), R.drawable.defaultbackground);
				}

				storeId = data.storeId;
				// The first picture is used as the order's product image, or null when there is
				// none.
				productImage = mPictureList.isEmpty() ? null : mPictureList.get(0);
				productCategoryId = data.prodCatId;
				merchantId = data.merchantId;
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_GetSaleDetails) {
			if (event.isSuccess()) {
				PromotionSaleDetailInfo promotionSaleDetailInfo = event.findReturnParam(PromotionSaleDetailInfo.class);
				com.dornevan.gwsc.model.PromotionSaleDetailInfo.Data data = promotionSaleDetailInfo.data;
				// The goods detail is requested with the sku from the response, even when skuId
				// was passed in.
				pushEvent(GWEventCode.HTTP_GoodsDetail, data.prodId, data.promotionInfo.skuId);
				// skuId is non-null in this path, because the sale request is only made when it
				// was set. An empty value is replaced with the sku from the response.
				if (skuId.equals("")) {
					skuId = data.promotionInfo.skuId;
				}
				promotion_tvName.setText(data.prodName);// 商品名
				promotion_tvAdword.setText(data.prodAdword);// 商品副标题

				String startPrice = data.promotionInfo.resultMap.startPrice;
				String lowestPrice = data.promotionInfo.resultMap.lowestPrice;
				String cutPricePerTime = data.promotionInfo.resultMap.cutPricePerTime;
				String intervalTime = data.promotionInfo.resultMap.intervalTime;
				if (isStart == 1) {
					promotion_tvseckillprice.setText(data.prodPrice);// 商品售价
					// The price is compared as formatted by GWUtils.formatPrice with "0". Only
					// while the current price is above the floor is there a next drop to count
					// down to.
					if (!GWUtils.formatPrice(data.prodPrice, "0").equals(lowestPrice)) {
						// Elapsed ms since the promotion start, measured in estimated server time.
						// Example: systemTime 1,000,000, 5,000 ms since creation and a start of
						// 400,000 give 605,000. With intervalTime "10" the interval is 600,000 ms,
						// and (600,000 - 5,000) / 1000 gives 595 seconds left.
						recLen = (systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime - data.promotionInfo.promStartTime.time);
						// Turns the difference into seconds left in the current price interval.
						// With intervalTime "60" the interval is 3,600,000 ms, so a non-negative
						// difference gives 1 to 3600 seconds. parseInt throws if intervalTime is
						// not an integer.
						recLen = ((Integer.parseInt(intervalTime) * 60 * 1000) - recLen
								% ((Integer.parseInt(intervalTime) * 60 * 1000))) / 1000;
					} else {
						// At the floor price no further drop happens, so the label switches to the
						// end countdown and recLen keeps its value from the intent.
						promotion_detail_countdown.setText("距结束:");
					}
				} else if (isStart == 0) {
					// Before the start the start price is shown, and after the end the lowest
					// price.
					promotion_tvseckillprice.setText(startPrice + "");
				} else {
					promotion_tvseckillprice.setText(lowestPrice + "");
				}
				// In sale mode the second price view shows the floor price rather than an original
				// price.
				promotion_tvOriginPrice.setText("￥" + lowestPrice);// 商品底价
				// promLimitNum must be an integer, or parseInt throws here.
				xgNum = Integer.parseInt(data.promotionInfo.promLimitNum);
				promotion_xgnum.setText(data.promotionInfo.promLimitNum + data.productInfo.prodMeasureUnit);// 限购数量
																											// 商品单位
				promotion_store.setText(promotionSaleDetailInfo.ensaleQuantity + data.productInfo.prodMeasureUnit);// 商品剩余库存
																													// 商品单位
				promotion_detail_shop.setText(data.store.storeName);// 店铺名
				promotion_detail_phone.setText(data.store.telephone);// 联系电话
				if (data.productStandardInfo != null) {
					promotion_tvspecifications.setText(data.productStandardInfo.replace("\"", "").replace("{", "").replace("}", "").replace(",", "  "));
				} else {
					promotion_tvspecifications.setText("");
				}

				((TextView) findViewById(R.id.promotion_price1)).setText("当前价格：￥");
				((TextView) findViewById(R.id.promotion_price2)).setText("竞购底价");
				// The interval-and-cut message row is shown only in sale mode.
				findViewById(R.id.promotion_message_ll).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.promotion_message)).setText("当前商品每隔" + intervalTime + "分钟降价" + cutPricePerTime + "元");

				groupSourceSaleList = promotionSaleDetailInfo.parameterMap.groupSourceList;
				// A new adapter is built on each response, replacing the list's previous one.
				promotionSaleDetailAdapter = new PromotionSaleDetailAdapter(this, groupSourceSaleList, R.layout.adapter_promotion_detail_item);
				promotion_promotion_list.setAdapter(promotionSaleDetailAdapter);

				// Clearing first keeps repeated refreshes from duplicating the pictures.
				mPictureList.clear();
				JSONArray jsonArray = data.productImageInfo;
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							mPictureList.add(jsonArray.getString(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}

				// 初始图片
				if (mPictureList.isEmpty()) {
					promotion_tvIndicator.setText("暂无图片");
				} else {
					mPagerAdapter.setPictureList(mPictureList);
					promotion_tvIndicator.setText("1/" + mPictureList.size());
					GWApplication.setBitmap((ImageView) findViewById(R.id.promotion_detail_image), mPictureList.get(0), R.drawable.defaultbackground);
				}

				storeId = data.store.storeId;
				productImage = mPictureList.isEmpty() ? null : mPictureList.get(0);
				productCategoryId = data.prodCatId;
				merchantId = data.merchantId;
			}
		}

		// This check runs separately from the branches above and handles the goods detail
		// requested from either one.
		if (event.getEventCode() == GWEventCode.HTTP_GoodsDetail) {
			if (event.isSuccess()) {
				mDetail = event.findReturnParam(GoodsDetail.class);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The modulo maps any pager position onto the picture count. For example, position 7 with
		// 3 pictures shows 2/3.
		promotion_tvIndicator.setText((position % mPictureList.size() + 1) + "/" + mPictureList.size());
	}

	/**
	 * Binds each product property as a name and value pair into the shared row layout. The seckill
	 * adapter below does the same for its own model type.
	 */
	class PromotionSaleDetailAdapter extends CommonAdapter<PromotionSaleDetailInfo.ParameterMap.GroupSource> {

		public PromotionSaleDetailAdapter(Context context, List<PromotionSaleDetailInfo.ParameterMap.GroupSource> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder viewHolder, PromotionSaleDetailInfo.ParameterMap.GroupSource groupSource) {
			viewHolder.setText(R.id.promotion_detail_key, groupSource.PROD_PROP_NAME);
			viewHolder.setText(R.id.promotion_detail_value, groupSource.PROD_PROP_VAL);
		}

	}

	class PromotionSeckillDetailAdapter extends CommonAdapter<PromotionSeckillDetailInfo.GroupSource> {

		public PromotionSeckillDetailAdapter(Context context, List<PromotionSeckillDetailInfo.GroupSource> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder viewHolder, PromotionSeckillDetailInfo.GroupSource groupSource) {
			viewHolder.setText(R.id.promotion_detail_key, groupSource.PROD_PROP_NAME);
			viewHolder.setText(R.id.promotion_detail_value, groupSource.PROD_PROP_VAL);
		}

	}

	/**
	 * The handler is created with the activity on the UI thread, so it may update views. It
	 * handles only what=1, the tick from myThread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The decrement comes before the display, so the first tick, one second after
				// start, shows recLen - 1.
				recLen--;
				if (recLen > 0) {
					// Days are computed only so they can be subtracted, so the display shows hours
					// within the day. For example, 90061 gives day 1, hour 1, minute 1, second 1,
					// shown as 01:01:01.
					long day = recLen / (24 * 60 * 60);
					long hour = (recLen / (60 * 60) - day * 24);
					long minute = ((recLen / 60) - day * 24 * 60 - hour * 60);
					long second = (recLen - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);
					promotion_detail_hour.setText(hour < 10 ? "0" + hour : "" + hour);
					promotion_detail_minute.setText(minute < 10 ? "0" + minute : "" + minute);
					promotion_detail_second.setText(second < 10 ? "0" + second : "" + second);
				} else {
					// At zero or below, the display stays at 00:00:00. Every later tick lands here
					// again; for a sale, the tick that reaches zero requests fresh details, which
					// recompute recLen when the promotion is running.
					promotion_detail_hour.setText("00");
					promotion_detail_minute.setText("00");
					promotion_detail_second.setText("00");
					// The equality test fires only on the tick that lands exactly on zero, so each
					// interval is refreshed once. Seckill mode never refreshes here.
					if (promotionType.equals("1") && recLen == 0) {
						pushEvent(GWEventCode.HTTP_GetSaleDetails, promId, productId, skuId);
					}
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Posts what=1 to the UI-thread handler about once a second. An interrupt during sleep is
	 * printed and the loop ends.
	 */
	Thread myThread = new Thread(new Runnable() {
		@Override
		public void run() {
			// An interrupt during sleep clears the flag and throws, so the catch's return is what
			// ends the loop in that case. The flag check covers an interrupt that arrives between
			// sleeps.
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {

					e.printStackTrace();
					return;
				}
				// A new Message is built for every tick and goes to the handler's queue on the UI
				// thread.
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	});
}
