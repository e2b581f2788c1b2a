/*
 * Shows a goods detail screen with two tabs, goods and shop, over a list of goods. onCreate
 * injects the views and wires the tabs so exactly one of them is selected and the list is visible
 * only under goods. It then fills a fixed four-item data set and binds it through
 * GoodsListDetailAdapter. The data set is filled before the adapter is built on it, and no call in
 * this class notifies the adapter of later changes.
 */
package com.dornevan.gwsc.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;
import com.dornevan.gwsc.model.GoodsListDetail;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class GoodsListDetailActivity extends XBaseActivity {
	/**
	 * These injected fields stay null until FinalActivity.initInjectedView runs in onCreate, so
	 * nothing may touch them before that call.
	 */
	@ViewInject(id = R.id.goodslistdetail_goods)
	public TextView goods;
	@ViewInject(id = R.id.goodslistdetail_shop)
	public TextView shop;
	@ViewInject(id = R.id.list_goodslistdetail)
	public ListView goodslist;

	private ArrayList<GoodsListDetail> goodsListDetaildataSet;// 建立商品数据集
	private GoodsListDetailAdapter goodsListDetailAdapter;// 设置适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		// The screen starts on the goods tab. No visibility is set here, so the list keeps its
		// layout setting until a tab is tapped.
		goods.setSelected(true);
		goods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goods.setSelected(true);
				shop.setSelected(false);
				goodslist.setVisibility(View.VISIBLE);
			}
		});
		// Choosing shop hides the list with GONE, so it takes no space, and tapping goods makes it
		// visible again.
		shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goods.setSelected(false);
				shop.setSelected(true);
				goodslist.setVisibility(View.GONE);
			}
		});
		goodsListDetaildataSet = new ArrayList<GoodsListDetail>();
		getGoodsListDetaildataSet();
		goodsListDetailAdapter = new GoodsListDetailAdapter(this, goodsListDetaildataSet, R.layout.activity_goodslistdetail_item);
		goodslist.setAdapter(goodsListDetailAdapter);

	}

	/**
	 * Each row uses the item layout passed in at construction and is handed to convert together
	 * with the GoodsListDetail at that position in the given list.
	 */
	class GoodsListDetailAdapter extends CommonAdapter<GoodsListDetail> {
		public GoodsListDetailAdapter(Context context, List<GoodsListDetail> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder viewHolder, GoodsListDetail goodsListDetail) {
			goodsListDetail.getImagePath();
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.goodsdetail;
		ba.mAddBackButton = true;
	}

	// 设置数据
	private void getGoodsListDetaildataSet() {
		// Clearing first stops a repeated call from appending a second copy of the four items.
		goodsListDetaildataSet.clear();//数据先清空一下
		GoodsListDetail goodsListDetail = new GoodsListDetail();
		goodsListDetail.setImagePath("goodslist1");
		goodsListDetail.setGoodsName("乐欣智能电子秤");
		goodsListDetail.setDes("北京电子秤，电子秤，电子秤规格齐全，电子秤品种多，电子秤质量好");
		// The prices are display strings that already carry their label and currency sign, while
		// the team-buying count is an int.
		goodsListDetail.setOriginalPrice("原价：￥340");
		goodsListDetail.setCurrentPrice("￥200.62");
		goodsListDetail.setTeamBuyingNum(76);
		goodsListDetaildataSet.add(goodsListDetail);

		GoodsListDetail goodsListDetail1 = new GoodsListDetail();
		goodsListDetail1.setImagePath("orders1");
		goodsListDetail1.setGoodsName("飞利浦空气清新器");
		goodsListDetail1.setDes("北京电子秤，电子秤，电子秤规格齐全，电子秤品种多，电子秤质量好");
		goodsListDetail1.setOriginalPrice("原价：￥1230.62");
		goodsListDetail1.setCurrentPrice("￥700.62");
		goodsListDetail1.setTeamBuyingNum(46);
		goodsListDetaildataSet.add(goodsListDetail1);

		GoodsListDetail goodsListDetail2 = new GoodsListDetail();
		goodsListDetail2.setImagePath("goodslist3");
		goodsListDetail2.setGoodsName("智能手环");
		goodsListDetail2.setDes("北京电子秤，电子秤，电子秤规格齐全，电子秤品种多，电子秤质量好");
		goodsListDetail2.setOriginalPrice("原价：￥1340");
		goodsListDetail2.setCurrentPrice("￥200.62");
		goodsListDetail2.setTeamBuyingNum(478);
		goodsListDetaildataSet.add(goodsListDetail2);

		GoodsListDetail goodsListDetail3 = new GoodsListDetail();
		goodsListDetail3.setImagePath("goodslist4");
		goodsListDetail3.setGoodsName("智能酒柜");
		goodsListDetail3.setDes("北京电子秤，电子秤，电子秤规格齐全，电子秤品种多，电子秤质量好");
		goodsListDetail3.setOriginalPrice("原价：￥1650");
		goodsListDetail3.setCurrentPrice("￥870.62");
		goodsListDetail3.setTeamBuyingNum(476);
		goodsListDetaildataSet.add(goodsListDetail3);
	}
}
