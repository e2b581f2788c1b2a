/*
 * Shows one promotion item, either a seckill (flash) sale or a timed price-drop sale, and lets the
 * user pick a quantity and buy it. initData reads the intent, picks the promotion type by whether
 * a skuId was passed, sends the matching detail request and starts a one-second ticker thread.
 * onEventRunEnd fills the views from the reply and sends a goods-detail request, whose result the
 * buy button needs. The thread posts message 1 to the handler, which counts recLen and recLen_end
 * down and moves isStart from not started to started to ended, swapping labels, enabling or
 * graying the buy button and, for price-drop sales, lowering currPrice each interval. onDestroy
 * stops the ticker and drops queued ticks.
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

public class PromotionDetailActivity extends XBaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	@ViewInject(id = R.id.promotion_time)
	public LinearLayout promotion_time;
	@ViewInject(id = R.id.promotion_tvIndicator)
	public TextView promotion_tvIndicator;
	@ViewInject(id = R.id.promotion_edtNumber)
	public EditText promotion_edtNumber;
	@ViewInject(id = R.id.promotion_btnJian)
	public ImageView promotion_btnJian;
	@ViewInject(id = R.id.promotion_btnInput)
	public TextView promotion_btnInput;
	@ViewInject(id = R.id.promotion_btnJia)
	public ImageView promotion_btnJia;
	@ViewInject(id = R.id.promotion_btnBuy)
	public TextView promotion_btnBuy;
	@ViewInject(id = R.id.promotion_pager)
	public ViewPager promotion_pager;
	@ViewInject(id = R.id.promotion_tvOriginPrice)
	public TextView promotion_tvOriginPrice;
	@ViewInject(id = R.id.promotion_tvseckillprice)
	public TextView promotion_tvseckillprice;
	@ViewInject(id = R.id.promotion_tvAdword)
	public TextView promotion_tvAdword;
	@ViewInject(id = R.id.promotion_xgnum)
	public TextView promotion_xgnum;
	@ViewInject(id = R.id.promotion_unit1)
	public TextView promotion_unit1;
	@ViewInject(id = R.id.promotion_unit2)
	public TextView promotion_unit2;
	@ViewInject(id = R.id.promotion_store)
	public TextView promotion_store;
	@ViewInject(id = R.id.promotion_detail_shop)
	public TextView promotion_detail_shop;
	@ViewInject(id = R.id.promotion_detail_phone)
	public TextView promotion_detail_phone;
	@ViewInject(id = R.id.promotion_detail_hour)
	public TextView promotion_detail_hour;
	@ViewInject(id = R.id.promotion_detail_minute)
	public TextView promotion_detail_minute;
	@ViewInject(id = R.id.promotion_detail_second)
	public TextView promotion_detail_second;
	@ViewInject(id = R.id.promotion_detail_countdown)
	public TextView promotion_detail_countdown;

	@ViewInject(id = R.id.promotion_promotion_list)
	public ListViewEx promotion_promotion_list;

	@ViewInject(id = R.id.promotion_tvName)
	public TextView promotion_tvName;
	@ViewInject(id = R.id.promotion_tvspecifications)
	public TextView promotion_tvspecifications;
	@ViewInject(id = R.id.promotion_tvevaluation1)
	public TextView promotion_tvevaluation1;
	@ViewInject(id = R.id.promotion_tvevaluation2)
	public TextView promotion_tvevaluation2;

	@ViewInject(id = R.id.promotion_tvName_ll)
	public LinearLayout promotion_tvName_ll;

	private PromotionSaleDetailAdapter promotionSaleDetailAdapter;

	private PromotionSeckillDetailAdapter promotionSeckillDetailAdapter;

	/**
	 * Filled only by a price-drop sale reply; the seckill reply fills groupSourceSeckillList
	 * instead, and each list feeds its own adapter.
	 */
	private List<PromotionSaleDetailInfo.ParameterMap.GroupSource> groupSourceSaleList;

	private List<PromotionSeckillDetailInfo.GroupSource> groupSourceSeckillList;

	private StringViewPagerAdapter mPagerAdapter;
	private List<String> mPictureList;

	/**
	 * Stays null until an HTTP_GoodsDetail reply succeeds; until then a tap on buy does nothing,
	 * even for a logged-in user.
	 */
	private GoodsDetail mDetail;
	private String promId;
	private String productId;
	private String skuId;
	private String storeId;
	private String productImage;
	private String productCategoryId;
	private String merchantId;
	/**
	 * Server time in milliseconds as passed by the caller (0 if absent); server "now" is taken as
	 * systemTime + (local now − localSystemTime).
	 */
	private long systemTime;
	private long localSystemTime;
	/**
	 * Purchase limit per person; 0 or less turns the quantity cap off in the text watcher.
	 */
	private int xgNum;
	/**
	 * "0" for seckill and "1" for price-drop sale, set in initData and sent with the order.
	 */
	private String promotionType = "0";
	private String promotionPrice = "";// 价格
	private String productName = "";// 商品名称
	private String storeName = "";// 店铺名称

	/**
	 * Stock count from the reply; 0 makes buy show a sold-out toast instead of opening the order
	 * screen.
	 */
	private int stores = 0;
	private Float currPrice = 0f;// 当前价
	private Float lPrice = 0f;// 最低价
	private Float cutPricePerTime = 0f;// 每次间隔降价金额
	/**
	 * Drop interval in minutes; it is parsed with Integer.parseInt each time it is used, so it
	 * must hold a whole number.
	 */
	private String intervalTime = ""; // 降价时间间隔

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields; initData uses those views, so it must run after this call.
		FinalActivity.initInjectedView(this);

		initData();
	}

	/**
	 * Set after a price-drop sale goes from not started to started, when currPrice was already
	 * lowered ahead of time; it makes the next expiry skip one decrement so the price does not
	 * fall twice.
	 */
	private boolean flag = false;
	private int isStart = 0;// 0--未开始，1--已开始，2--已结束
	/**
	 * Seconds until the promotion ends; every tick lowers it together with recLen.
	 */
	private long recLen_end = 0;
	/**
	 * Seconds left in the current phase (until start, next drop or end); each time it reaches 0,
	 * the handler picks the next phase.
	 */
	private long recLen = 0;
	/**
	 * Created on the UI thread while the activity is built, so its messages run on the UI thread
	 * and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) { // 表示正在执行的计时器
			case 1:
				recLen--;
				recLen_end--;
				if (recLen > 0) {
					// Splits recLen into parts, then folds days back into hours so hours can pass
					// 24. Example: 90061 s gives day 1, hour 1, minute 1, second 1, then hour
					// becomes 25, shown as "25", "01", "01".
					long day = recLen / (24 * 60 * 60);
					long hour = (recLen / 3600) - (day * 24);
					long minute = (recLen / 60) - (day * 24 * 60) - (hour * 60);
					long second = recLen - (day * 24 * 60 * 60) - (hour * 60 * 60) - (minute * 60);
					if (day > 0) {
						hour += day * 24;
					}
					promotion_detail_hour.setText(hour < 10 ? ("0" + hour) : ("" + hour));
					promotion_detail_minute.setText(minute < 10 ? ("0" + minute) : ("" + minute));
					promotion_detail_second.setText(second < 10 ? ("0" + second) : ("" + second));
				} else {
					promotion_detail_hour.setText("00");
					promotion_detail_minute.setText("00");
					promotion_detail_second.setText("00");
					// Price-drop sale: a phase ended while not yet finished, so start (or
					// continue) the cycle of drops.
					if (promotionType.equals("1")) {
						if (isStart == 0 || isStart == 1) {
							promotion_detail_countdown.setText("距下次降价:");
							if (!promotion_btnBuy.isClickable()) {
								promotion_btnBuy.setClickable(true);
								promotion_btnBuy.setBackgroundResource(R.color.red);
								promotion_btnBuy.setOnClickListener(PromotionDetailActivity.this);
							}
							// Example with currPrice 95, cutPricePerTime 5, lPrice 90: the price
							// is lowered to max(90, 90) = 90 and shown, then the check below finds
							// 90 <= 90 and switches to the end countdown.
							if (currPrice > lPrice) {
								if (isStart == 1 && !flag) {
									currPrice = Math.max(currPrice - cutPricePerTime, lPrice);// 每隔固定时间降价
								}
								flag = false;
								promotionPrice = String.valueOf(currPrice);
								promotion_tvseckillprice.setText(GWUtils.formatPrice(String.valueOf(currPrice)));
								// On the first expiry from not started, the start price is shown,
								// then currPrice is lowered ahead of time; flag makes the next
								// expiry show that value without lowering it again.
								if (isStart == 0) {
									currPrice -= cutPricePerTime;// 每隔固定时间降价
									flag = true;
								}
								isStart = 1;
								Calendar cal = Calendar.getInstance();
								cal.setTimeInMillis(systemTime + Calendar.getInstance().getTimeInMillis()
										- localSystemTime);
								cal.set(11, cal.get(11) + Integer.parseInt(intervalTime) / 60);
								cal.set(12, 0);
								cal.set(13, 0);
								// Restarts the phase countdown at one full interval, in seconds
								// (10 minutes gives 600).
								recLen = Integer.parseInt(intervalTime) * 60;
							} else {
								promotion_detail_countdown.setText("距结束:");
								recLen = recLen_end;
								isStart = 2;
							}
							// Also switches to the end countdown when the price reached the floor
							// on this expiry or the end time has already passed.
							if (currPrice <= lPrice || recLen_end <= 0) {
								promotion_detail_countdown.setText("距结束:");
								recLen = recLen_end;
								isStart = 2;
							}
						} else if (isStart == 2) {
							promotion_detail_countdown.setText("已结束");
							promotion_time.setVisibility(View.GONE);
							promotion_btnBuy.setClickable(false);
							promotion_btnBuy.setOnClickListener(null);
							promotion_btnBuy.setBackgroundResource(R.color.gray);
						}
					} else {
						// Seckill: the start countdown ran out, so count toward the end and enable
						// buying; the next expiry ends the sale.
						if (isStart == 0) {
							promotion_detail_countdown.setText("距结束:");
							recLen = recLen_end;
							promotion_btnBuy.setClickable(true);
							promotion_btnBuy.setBackgroundResource(R.color.red);
							promotion_btnBuy.setOnClickListener(PromotionDetailActivity.this);
							isStart = 1;
						} else if (isStart == 1) {
							promotion_detail_countdown.setText("已结束");
							promotion_time.setVisibility(View.GONE);
							promotion_btnBuy.setClickable(false);
							promotion_btnBuy.setOnClickListener(null);
							promotion_btnBuy.setBackgroundResource(R.color.gray);
							isStart = 2;
						}
					}
				}
				// Checked on every tick for both types, so the ended state wins once the end
				// countdown hits 0, whatever phase was running.
				if (recLen_end <= 0) {
					promotion_detail_countdown.setText("已结束");
					promotion_time.setVisibility(View.GONE);
					promotion_btnBuy.setClickable(false);
					promotion_btnBuy.setOnClickListener(null);
					promotion_btnBuy.setBackgroundResource(R.color.gray);
					isStart = 2;
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	Thread myThread = new Thread(new Runnable() {
		@Override
		public void run() {
			// Ticks about once per second until interrupted; interrupt during sleep throws, and
			// the break ends the loop.
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					break;
				}
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	});

	@Override
	protected void onDestroy() {
		// Stops the ticker and removes ticks already queued, so no message updates views after the
		// activity is destroyed.
		myThread.interrupt();
		handler.removeMessages(1);
		super.onDestroy();
	}

	private void initData() {
		// Local time is captured right after the server time so their difference can be added to
		// later local readings.
		systemTime = getIntent().getLongExtra("systemTime", 0);
		localSystemTime = Calendar.getInstance().getTimeInMillis();
		promId = getIntent().getExtras().getString("promId");
		productId = getIntent().getExtras().getString("productId");
		skuId = getIntent().getExtras().getString("skuId");
		// recLen, recLen_end and isStart come from the caller already computed in seconds and
		// state.
		recLen = getIntent().getExtras().getLong("recLen");
		recLen_end = getIntent().getExtras().getLong("recLen_end");
		isStart = getIntent().getExtras().getInt("isStart");// 0--未开始，1--已开始，2--已结束
		// An ended promotion needs no countdown, so the ticker is only started otherwise; a Thread
		// can be started only once.
		if (isStart != 2)
			myThread.start();
		// A missing skuId marks a seckill item; any skuId, even empty, marks a price-drop sale.
		if (skuId == null) {
			promotionType = "0";
			pushEvent(GWEventCode.HTTP_GetSeckillDetails, promId, productId);
		} else {
			promotionType = "1";
			pushEvent(GWEventCode.HTTP_GetSaleDetails, promId, productId, skuId);
		}
		if (isStart == 1) {// 已开始
			promotion_btnBuy.setClickable(true);
			if (skuId != null)
				promotion_detail_countdown.setText("距下次降价:");
			else
				promotion_detail_countdown.setText("距结束:");
			promotion_btnBuy.setOnClickListener(this);
		} else {
			promotion_btnBuy.setClickable(false);
			promotion_btnBuy.setOnClickListener(null);
			promotion_btnBuy.setBackgroundResource(R.color.gray);
			if (isStart == 0) {// 未开始
				promotion_detail_countdown.setText("距开始:");
			}
			if (isStart == 2) {// 已结束
				promotion_detail_countdown.setText("已结束");
				promotion_time.setVisibility(View.GONE);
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
				// Clamps typed input to 1..xgNum; each setText fires this watcher again, but the
				// new value is in range, so it stops after one extra pass. Empty or non-numeric
				// text is reset to "1" inside getEditTextNumber.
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
		// Starts with no pictures; the detail reply fills mPictureList and passes it to this
		// adapter.
		mPagerAdapter = new StringViewPagerAdapter(null);
		promotion_pager.setAdapter(mPagerAdapter);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// Sets the screen title and adds a back button through the base activity's attributes.
		ba.mTitleTextStringId = R.string.promotion_detail_title;
		ba.mAddBackButton = true;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.promotion_tvName_ll:
			bundle = new Bundle();
			bundle.putSerializable("detail", mDetail);
			SystemUtils.launchActivity(this, (Class<?>) GoodsDetailTabActivity.class, bundle);
			break;
		case R.id.promotion_btnJian:
			int number = getEditTextNumber();
			// Lower bound is 1; the upper bound comes from the text watcher, which caps the plus
			// button's result at xgNum.
			if (number > 1) {
				promotion_edtNumber.setText(String.valueOf(number - 1));
			}
			break;
		case R.id.promotion_btnJia:
			int num = getEditTextNumber();

			promotion_edtNumber.setText(String.valueOf(num + 1));
			break;
		case R.id.promotion_btnInput:
			SystemUtils.launchIDActivity(this, StoreActivity.class, storeId);
			break;
		case R.id.promotion_btnBuy:
			// Users who are not logged in are sent to login; buying needs both mDetail and stock
			// above 0.
			if (GWApplication.isLogin()) {
				if (mDetail != null) {
					if (stores == 0) {
						mToastManager.show("该商品已卖光！");
					} else {
						bundle = new Bundle();
						ParamsBuyNow paramsBuyNow = new ParamsBuyNow("");
						paramsBuyNow.setStoreId(mDetail.storeId);
						paramsBuyNow.setProductId(mDetail.prodId);
						paramsBuyNow.setSkuId(skuId);
						paramsBuyNow.setPromotionId(promId);
						paramsBuyNow.setProductAmt(getEditTextNumber() + "");
						paramsBuyNow.setProductImage(productImage);
						paramsBuyNow.setProductCategoryId(productCategoryId);
						paramsBuyNow.setMerchantId(merchantId);
						paramsBuyNow.setPromotionType(promotionType);
						// Sends the price shown in the seckill reply or, for a price-drop sale,
						// the currPrice from the last tick.
						paramsBuyNow.setPromotionPrice(GWUtils.formatPrice(promotionPrice));
						paramsBuyNow.setStoreName(storeName);
						paramsBuyNow.setProductName(productName);

						bundle.putSerializable("paramsBuyNow", paramsBuyNow);
						SystemUtils.launchActivity(this, (Class<?>) PromotionOrderActivity.class, bundle);
					}
				}
			} else {
				LoginActivity.launchFinish(this);
			}

			break;
		}
	}

	/**
	 * Returns the entered quantity, or 1 when the text does not parse (for example empty), and
	 * then resets the field to "1".
	 */
	private int getEditTextNumber() {
		int j = 1;
		String number = promotion_edtNumber.getText().toString().trim();
		try {
			j = Integer.parseInt(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			promotion_edtNumber.setText("1");
		}
		return j;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_GetSeckillDetails) {
			if (event.isSuccess()) {
				// Cleared first so a repeated reply does not add its images twice.
				mPictureList.clear();
				PromotionSeckillDetailInfo promotionSeckillDetailInfo = event
						.findReturnParam(PromotionSeckillDetailInfo.class);
				com.dornevan.gwsc.model.PromotionSeckillDetailInfo.Data data = promotionSeckillDetailInfo.data;
				// The seckill reply supplies the skuId, which later goes into the order.
				skuId = data.skuId;
				// Starts the goods-detail request; its reply sets mDetail, which the buy button
				// needs.
				pushEvent(GWEventCode.HTTP_GoodsDetail, data.prodId, data.skuId);
				promotion_tvName.setText(data.prodName);
				productName = data.prodName;
				storeName = data.storeName;
				promotionPrice = data.promPrice;
				promotion_tvAdword.setText(data.prodAdword);
				promotion_tvseckillprice.setText(GWUtils.formatPrice(data.promotionProperties.PROM_SECKILL_PRAM_01));
				promotion_tvOriginPrice.setText("￥" + GWUtils.formatPrice(data.promotionProperties.PROM_SECKILL_PRAM_00));
				promotion_tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// Integer.parseInt needs the limit to be a whole number; a value like "" would
				// throw here.
				xgNum = Integer.parseInt(data.promotionProperties.PROM_SECKILL_PRAM_02);
				promotion_xgnum.setText(data.promotionProperties.PROM_SECKILL_PRAM_02);
				promotion_unit1.setText(data.prodUnit);
				stores = promotionSeckillDetailInfo.flag;
				promotion_store.setText(String.valueOf(stores));
				promotion_unit2.setText(data.prodUnit);
				promotion_detail_shop.setText(data.storeName);
				promotion_detail_phone.setText(data.storeTelephone);
				// Turns the JSON-like spec text into plain text: quotes and braces removed, commas
				// replaced by two spaces.
				promotion_tvspecifications.setText(data.skuProperties.replace("\"", "").replace("{", "")
						.replace("}", "").replace(",", "  "));
				groupSourceSeckillList = promotionSeckillDetailInfo.map.groupSourceList;
				promotionSeckillDetailAdapter = new PromotionSeckillDetailAdapter(PromotionDetailActivity.this,
						groupSourceSeckillList, R.layout.adapter_promotion_detail_item);
				promotion_promotion_list.setAdapter(promotionSeckillDetailAdapter);

				JSONArray jsonArray = data.prodImageUrls;
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
						try {
							mPictureList.add(jsonArray.getString(j));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				if (mPictureList.isEmpty()) {
					promotion_tvIndicator.setText("暂无图片");
				} else {
					mPagerAdapter.setPictureList(mPictureList);
					promotion_tvIndicator.setText("1/" + mPictureList.size());
					GWApplication
							.setBitmap((ImageView) findViewById(R.id.promotion_detail_image), mPictureList.get(0),
									R.drawable.defaultbackground);
				}
				// Saved for the store button and the order parameters; productImage is the first
				// picture, if any.
				storeId = data.storeId;
				if (mPictureList.size() > 0)
					productImage = mPictureList.get(0);
				productCategoryId = data.prodCatId;
				merchantId = data.merchantId;
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_GetSaleDetails) {
			if (event.isSuccess()) {
				mPictureList.clear();
				PromotionSaleDetailInfo promotionSaleDetailInfo = event.findReturnParam(PromotionSaleDetailInfo.class);
				PromotionSaleDetailInfo.Data data = promotionSaleDetailInfo.data;
				pushEvent(GWEventCode.HTTP_GoodsDetail, data.prodId, data.promotionInfo.skuId);
				// Keeps a non-empty skuId from the intent and takes the reply's skuId only when
				// the intent passed an empty one.
				if (skuId.equals("")) {
					skuId = data.promotionInfo.skuId;
				}
				promotion_tvName.setText(data.prodName);
				productName = data.prodName;
				storeName = data.store.storeName;
				promotion_tvAdword.setText(data.prodAdword);
				PromotionSaleDetailInfo.Data.PromotionInfo.ResultMap resultMap = data.promotionInfo.resultMap;
				String startPrice = resultMap.startPrice;
				String lowestPrice = resultMap.lowestPrice;
				cutPricePerTime = Float.parseFloat(resultMap.cutPricePerTime);
				intervalTime = resultMap.intervalTime;
				promotionPrice = data.prodPrice;
				// currPrice starts at the server's current price; each handler expiry lowers it
				// toward lPrice.
				currPrice = Float.parseFloat(data.prodPrice);
				lPrice = Float.parseFloat(lowestPrice);
				// 已开始时根据服务器时间计算距下次降价的剩余秒数
				if (isStart == 1) {// 已开始
					promotion_tvseckillprice.setText(GWUtils.formatPrice(data.prodPrice));
					// If the current price already equals the lowest price, no next drop is
					// counted; only the label changes to the end countdown.
					if (!GWUtils.formatPrice(data.prodPrice, "0").equals(lowestPrice)) {
						// Time since the start in milliseconds, then the time left to the next
						// interval boundary in seconds. Example: a 10-minute interval is 600000
						// ms; 1350000 ms elapsed leaves 600000 − 150000 = 450000 ms, so recLen is
						// 450.
						recLen = systemTime + Calendar.getInstance().getTimeInMillis() - localSystemTime
								- data.promotionInfo.promStartTime.time;
						recLen = ((Integer.parseInt(intervalTime) * 60 * 1000) - recLen
								% ((Integer.parseInt(intervalTime) * 60 * 1000))) / 1000;
					} else {
						promotion_detail_countdown.setText("距结束:");
					}
				} else if (isStart == 0) {// 即将开始
					promotion_tvseckillprice.setText(GWUtils.formatPrice(startPrice + ""));
					// Start price is shown now; flag stops the first handler expiry after the
					// start from lowering the price a second time.
					flag = true;
				} else {// 已结束
					promotion_tvseckillprice.setText(GWUtils.formatPrice(currPrice + ""));
				}
				// For a price-drop sale this field shows the floor price, not an original price.
				promotion_tvOriginPrice.setText("￥" + GWUtils.formatPrice(lowestPrice));
				xgNum = Integer.parseInt(data.promotionInfo.promLimitNum);
				promotion_xgnum.setText(data.promotionInfo.promLimitNum);
				promotion_unit1.setText(data.productInfo.prodMeasureUnit);
				stores = promotionSaleDetailInfo.ensaleQuantity;
				promotion_store.setText(String.valueOf(stores));
				promotion_unit2.setText(data.productInfo.prodMeasureUnit);
				promotion_detail_shop.setText(data.store.storeName);
				promotion_detail_phone.setText(data.store.telephone);
				if (data.productStandardInfo != null)
					promotion_tvspecifications.setText(data.productStandardInfo.replace("\"", "").replace("{", "")
							.replace("}", "").replace(",", "  "));
				else
					promotion_tvspecifications.setText("");
				((TextView) findViewById(R.id.promotion_price1)).setText("当前价格：￥");
				((TextView) findViewById(R.id.promotion_price2)).setText("竞购底价");
				// Only price-drop sales show the interval and drop-amount message.
				findViewById(R.id.promotion_message_ll).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.promotion_message)).setText("当前商品每隔" + intervalTime + "分钟降价" + cutPricePerTime
						+ "元");
				groupSourceSaleList = promotionSaleDetailInfo.parameterMap.groupSourceList;
				promotionSaleDetailAdapter = new PromotionSaleDetailAdapter(PromotionDetailActivity.this,
						groupSourceSaleList, R.layout.adapter_promotion_detail_item);
				promotion_promotion_list.setAdapter(promotionSaleDetailAdapter);

				JSONArray jsonArray = data.productImageInfo;
				if (jsonArray != null) {
					for (int j = 0; j < jsonArray.length(); j++) {
						try {
							mPictureList.add(jsonArray.getString(j));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				if (mPictureList.isEmpty()) {
					promotion_tvIndicator.setText("暂无图片");
				} else {
					mPagerAdapter.setPictureList(mPictureList);
					promotion_tvIndicator.setText("1/" + mPictureList.size());
					GWApplication
							.setBitmap((ImageView) findViewById(R.id.promotion_detail_image), mPictureList.get(0),
									R.drawable.defaultbackground);
				}
				storeId = data.store.storeId;
				if (mPictureList.size() > 0)
					productImage = mPictureList.get(0);
				productCategoryId = data.prodCatId;
				merchantId = data.merchantId;
			}
		}
		// Handled apart from the two branches above because it answers the request that both of
		// them send.
		if (event.getEventCode() == GWEventCode.HTTP_GoodsDetail) {
			if (event.isSuccess()) {
				mDetail = event.findReturnParam(GoodsDetail.class);
			}
		}
	}

	/**
	 * 秒杀listadapter
	 * 
	 */
	class PromotionSeckillDetailAdapter extends CommonAdapter<PromotionSeckillDetailInfo.GroupSource> {

		public PromotionSeckillDetailAdapter(Context context, List<PromotionSeckillDetailInfo.GroupSource> mDatas,
				int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder helper, PromotionSeckillDetailInfo.GroupSource item) {
			// Each row shows one product property as a name and value pair.
			helper.setText(R.id.promotion_detail_key, item.PROD_PROP_NAME);
			helper.setText(R.id.promotion_detail_value, item.PROD_PROP_VAL);
		}

	}

	/**
	 * 竞价商品详情参数listadapter
	 * 
	 */
	class PromotionSaleDetailAdapter extends CommonAdapter<PromotionSaleDetailInfo.ParameterMap.GroupSource> {

		public PromotionSaleDetailAdapter(Context context,
				List<PromotionSaleDetailInfo.ParameterMap.GroupSource> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder helper, PromotionSaleDetailInfo.ParameterMap.GroupSource item) {
			// Same name and value mapping as the seckill adapter, but for the sale reply's
			// property type.
			helper.setText(R.id.promotion_detail_key, item.PROD_PROP_NAME);
			helper.setText(R.id.promotion_detail_value, item.PROD_PROP_VAL);
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The page index is taken modulo the picture count before the 1-based indicator is built:
		// page 7 of 3 pictures shows "2/3".
		promotion_tvIndicator.setText(new StringBuilder(String.valueOf(arg0 % mPictureList.size() + 1)).append("/")
				.append(mPictureList.size()).toString());
	}

}
