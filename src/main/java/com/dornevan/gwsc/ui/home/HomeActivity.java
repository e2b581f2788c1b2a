/*
 * Builds the home screen from a single HTTP_GetHome request pushed in onCreate. The empty adapters
 * made there are filled in onEventRunEnd once the reply arrives. The first advert column feeds the
 * banner pager and the remaining columns feed one advert list. The first notice's title fills the
 * notice line. For both seckill and sale, the slot chosen from today's entry sets the time label
 * and that slot's products. Product taps open the promotion detail with a computed countdown,
 * advert taps go through onChildViewClicked, and the notice and section headers open their list
 * screens.
 */
package com.dornevan.gwsc.ui.home;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.base.im.ui.simpleimpl.OnChildViewClickListener;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.activity.WebViewActivity;
import com.dornevan.gwsc.adapter.SimpleViewPagerAdapter;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;
import com.dornevan.gwsc.model.Home;
import com.dornevan.gwsc.ui.home.promotion.PromotionActivity;
import com.dornevan.gwsc.ui.home.promotion.PromotionDetailActivity;
import com.dornevan.gwsc.view.ListViewEx;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 首页：广告轮播、公告、当前场次的秒杀和降价拍商品、其余广告位
 */
public class HomeActivity extends XBaseActivity implements View.OnClickListener, OnChildViewClickListener {

	@ViewInject(id = R.id.home_banner)
	public ViewPager mViewPagerBanner;
	@ViewInject(id = R.id.home_notice_text)
	public TextView mTextViewNotice;
	@ViewInject(id = R.id.home_seckill_time)
	public TextView mTextViewSeckillTime;
	@ViewInject(id = R.id.home_seckill_list)
	public ListViewEx mListViewSeckill;
	@ViewInject(id = R.id.home_sale_time)
	public TextView mTextViewSaleTime;
	@ViewInject(id = R.id.home_sale_list)
	public ListViewEx mListViewSale;
	@ViewInject(id = R.id.home_advert_list)
	public ListViewEx mListViewAdvert;

	private SimpleViewPagerAdapter mBannerAdapter;
	private HomeProdAdapter mSeckillAdapter;
	private HomeProdAdapter mSaleAdapter;
	private HomeAdvertAdapter mAdvertAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		findViewById(R.id.home_notice).setOnClickListener(this);
		findViewById(R.id.home_seckill).setOnClickListener(this);
		findViewById(R.id.home_sale).setOnClickListener(this);

		mBannerAdapter = new SimpleViewPagerAdapter(this);
		mViewPagerBanner.setAdapter(mBannerAdapter);
		// Both promotion lists use one adapter class; the flag picks which price fields a row
		// shows and which extras its tap passes on.
		mSeckillAdapter = new HomeProdAdapter(this, null, true);
		mListViewSeckill.setAdapter(mSeckillAdapter);
		mSaleAdapter = new HomeProdAdapter(this, null, false);
		mListViewSale.setAdapter(mSaleAdapter);
		mAdvertAdapter = new HomeAdvertAdapter(this, null);
		mListViewAdvert.setAdapter(mAdvertAdapter);

		// This is the screen's only request, and everything below the title is filled from its
		// reply.
		pushEvent(GWEventCode.HTTP_GetHome);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.home_title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_notice:
			SystemUtils.launchActivity(this, NoticeActivity.class);
			break;
		// Both section headers open the same promotion list screen.
		case R.id.home_seckill:
		case R.id.home_sale:
			SystemUtils.launchActivity(this, PromotionActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * A tapped advert opens its link in a web page, or the goods it names.
	 */
	@Override
	public void onChildViewClicked(BaseAdapter adapter, Object item, int viewId, View v) {
		// The cast assumes an AdInfo item, as HomeAdvertAdapter passes; adapter and viewId are not
		// read.
		Home.AdInfo adInfo = (Home.AdInfo) item;
		// A link takes priority over adObject, and when both are empty the tap does nothing.
		if (!TextUtils.isEmpty(adInfo.adHrefUrl)) {
			WebViewActivity.launchActivity(this, adInfo.adHrefUrl);
		} else if (!TextUtils.isEmpty(adInfo.adObject)) {
			SystemUtils.launchIDActivity(this, GoodsActivity.class, adInfo.adObject);
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// A failed reply leaves every section as it was.
		if (event.getEventCode() == GWEventCode.HTTP_GetHome) {
			if (event.isSuccess()) {
				Home home = event.findReturnParam(Home.class);
				// The first advert column is the banner; the others are listed below the promotions.
				List<Home.AdInfo> others = new ArrayList<Home.AdInfo>();
				// With no advert columns, the banner keeps its previous pictures and the advert
				// list is reset to empty.
				for (int i = 0; i < home.adverts.size(); i++) {
					if (i == 0) {
						mBannerAdapter.setPictureList(home.adverts.get(i).adInfos);
					} else {
						others.addAll(home.adverts.get(i).adInfos);
					}
				}
				mAdvertAdapter.resetData(others);
				// Without notices, the notice line keeps its current text.
				if (home.notices.size() > 0) {
					mTextViewNotice.setText(home.notices.get(0).annouTitle);
				}
				Home.TimeBO seckill = null;
				// If several days are marked today, the last one's slot is used; if none is,
				// seckill stays null and the section is cleared.
				for (Home.Seckill day : home.seckills) {
					if (day.today) {
						seckill = currentTimeBO(day.timeBOs);
					}
				}
				showTimeBO(seckill, mTextViewSeckillTime, mSeckillAdapter);
				Home.TimeBO sale = null;
				for (Home.Sale day : home.sales) {
					if (day.today) {
						sale = currentTimeBO(day.timeBOs);
					}
				}
				showTimeBO(sale, mTextViewSaleTime, mSaleAdapter);
			}
		}
	}

	/**
	 * The slot the server marks as checked, else the day's first one; null for a day with no slots.
	 */
	private Home.TimeBO currentTimeBO(List<Home.TimeBO> timeBOs) {
		for (Home.TimeBO timeBO : timeBOs) {
			if (timeBO.checked) {
				return timeBO;
			}
		}
		return timeBOs.size() > 0 ? timeBOs.get(0) : null;
	}

	private void showTimeBO(Home.TimeBO timeBO, TextView time, HomeProdAdapter adapter) {
		// A null slot blanks the label and empties the list, so products from an earlier reply are
		// not left on screen.
		if (timeBO == null) {
			time.setText("");
			adapter.resetData(null);
		} else {
			time.setText(getString(R.string.home_time_slot, timeBO.startTimeStr));
			adapter.resetData(timeBO.prods);
		}
	}

	/**
	 * 秒杀或降价拍商品，点击进入促销详情
	 */
	class HomeProdAdapter extends CommonAdapter<Home.Prod> {
		/**
		 * Set once per adapter: true for the seckill list, false for the sale list.
		 */
		private boolean mIsSeckill;

		public HomeProdAdapter(Context context, List<Home.Prod> mDatas, boolean isSeckill) {
			super(context, mDatas, R.layout.adapter_home);
			mIsSeckill = isSeckill;
		}

		@Override
		public void convert(ViewHolder viewHolder, final Home.Prod prod) {
			GWApplication.setBitmap((ImageView) viewHolder.getView(R.id.home_item_image), prod.prodUrl,
					R.drawable.defaultbackground);
			viewHolder.setText(R.id.home_item_name, prod.prodName);
			// Seckill items show seckillPrice against originalPrice; sale items lowestPrice against
			// startPrice.
			viewHolder.setText(R.id.home_item_price, "￥" + (mIsSeckill ? prod.seckillPrice : prod.lowestPrice));
			TextView prePrice = (TextView) viewHolder.getView(R.id.home_item_preprice);
			prePrice.setText("￥" + (mIsSeckill ? prod.originalPrice : prod.startPrice));
			prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// The listener is set on every bind because rows are reused; setting it again points
			// the tap at the product the row now shows.
			viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					launchPromotionDetail(prod, mIsSeckill);
				}
			});
		}
	}

	/**
	 * Opens the promotion detail, as the promotion list does, with the countdown and phase it
	 * expects: isStart 0 before the start (recLen counts down to it), 1 while running (recLen counts
	 * down to the end), 2 after; recLen_end counts down to the end. Sale items also pass skuId (""
	 * when absent), which selects the sale flow there.
	 */
	private void launchPromotionDetail(Home.Prod prod, boolean isSeckill) {
		// Read once so that systemTime and every countdown share the same instant. Millisecond
		// differences divided by 1000 truncate to whole seconds. Example: with now 1,000,000,
		// startTime 1,060,000 and endTime 1,120,000, isStart is 0, recLen 60 and recLen_end 120.
		// At now 1,130,000, isStart is 2, no recLen is put and recLen_end is -10.
		long now = System.currentTimeMillis();
		Bundle bundle = new Bundle();
		bundle.putString("promId", prod.promId);
		bundle.putString("productId", prod.prodId);
		if (!isSeckill) {
			bundle.putString("skuId", prod.skuId == null ? "" : prod.skuId);
		}
		bundle.putLong("systemTime", now);
		bundle.putLong("recLen_end", (prod.endTime - now) / 1000);
		// At the boundaries, now equal to startTime counts as running and now equal to endTime
		// counts as ended.
		if (now < prod.startTime) {
			bundle.putInt("isStart", 0);
			bundle.putLong("recLen", (prod.startTime - now) / 1000);
		} else if (now < prod.endTime) {
			bundle.putInt("isStart", 1);
			bundle.putLong("recLen", (prod.endTime - now) / 1000);
		} else {
			bundle.putInt("isStart", 2);
		}
		SystemUtils.launchActivity(this, PromotionDetailActivity.class, bundle);
	}

	/**
	 * 其余广告位的广告，点击与轮播图相同
	 */
	class HomeAdvertAdapter extends CommonAdapter<Home.AdInfo> {

		public HomeAdvertAdapter(Context context, List<Home.AdInfo> mDatas) {
			super(context, mDatas, R.layout.adapter_home_advert);
		}

		@Override
		public void convert(ViewHolder viewHolder, final Home.AdInfo adInfo) {
			GWApplication.setBitmap((ImageView) viewHolder.getView(R.id.home_advert_image), adInfo.imgUrl,
					R.drawable.defaultbackground);
			viewHolder.setText(R.id.home_advert_name, adInfo.adName);
			viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Routed through the activity's onChildViewClicked, which reads only adInfo;
					// the image id and view are passed but not used there.
					onChildViewClicked(HomeAdvertAdapter.this, adInfo, R.id.home_advert_image, v);
				}
			});
		}
	}
}
