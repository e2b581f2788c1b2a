/*
 * Lists a product's parameters from the GoodsDetail in the intent in two lists: one is fed by
 * prodPropInfo.groupSourceList and one by listB. A list's whole section is hidden when its data is
 * empty, and the detailspec_pre view is shown when either list has rows. Both adapters fill the
 * same row layout, writing a name into detailspec_key and a value into detailspec_value.
 */
package com.dornevan.gwsc.ui.home.goodsdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.base.core.XBaseActivity;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;
import com.dornevan.gwsc.model.GoodsDetail;
import com.dornevan.gwsc.view.ListViewEx;

import java.util.List;

/**
 * 产品参数
 */
public class DetailSpecActivity extends XBaseActivity {
    private ListViewEx detailspec_basic_list;
    private ListViewEx detailspec_other_list;
    private DetailspecBasicAdapter detailspecBasicAdapter;
    private DetailspecOtherAdapter detailspecOtherAdapter;
    private List<GoodsDetail.ProdPropInfo.GroupSource> groupSourceList;
    private List<GoodsDetail.ListB> listB;
    private LinearLayout basicll;
    private LinearLayout otherll;
    private View specPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists are read from this extra with no null checks, so the detail, its prodPropInfo
        // and both lists must be present.
        GoodsDetail detail = (GoodsDetail) getIntent().getSerializableExtra("detail");

        detailspec_basic_list = (ListViewEx) findViewById(R.id.detailspec_basic_list);
        detailspec_other_list = (ListViewEx) findViewById(R.id.detailspec_other_list);
        basicll = ((LinearLayout) findViewById(R.id.detailspec_basic_ll));
        otherll = ((LinearLayout) findViewById(R.id.detailspec_other_ll));
        specPre = findViewById(R.id.detailspec_pre);
        groupSourceList = detail.prodPropInfo.groupSourceList;
        listB = detail.listB;
        // An empty list gets no adapter and its section is removed with GONE. specPre is only ever
        // made visible here, so it keeps its layout visibility when both lists are empty.
        if (groupSourceList.size() > 0) {
            detailspecBasicAdapter = new DetailspecBasicAdapter(this, groupSourceList, R.layout.adapter_detailspec_item);
            detailspec_basic_list.setAdapter(detailspecBasicAdapter);
            specPre.setVisibility(View.VISIBLE);
        } else basicll.setVisibility(View.GONE);
        if (listB.size() > 0) {
            detailspecOtherAdapter = new DetailspecOtherAdapter(this, listB, R.layout.adapter_detailspec_item);
            detailspec_other_list.setAdapter(detailspecOtherAdapter);
            specPre.setVisibility(View.VISIBLE);
        } else otherll.setVisibility(View.GONE);
    }

    /**
     * Maps each GroupSource's PROD_PROP_NAME and PROD_PROP_VAL to the key and value cells of a
     * row.
     */
    class DetailspecBasicAdapter extends CommonAdapter<GoodsDetail.ProdPropInfo.GroupSource> {
        public DetailspecBasicAdapter(Context context, List<GoodsDetail.ProdPropInfo.GroupSource> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, GoodsDetail.ProdPropInfo.GroupSource groupSource) {
            viewHolder.setText(R.id.detailspec_key, groupSource.PROD_PROP_NAME);
            viewHolder.setText(R.id.detailspec_value, groupSource.PROD_PROP_VAL);
        }
    }

    /**
     * Uses the same row layout as the basic list, filled from each ListB's prodPropName and
     * prodPropVal.
     */
    class DetailspecOtherAdapter extends CommonAdapter<GoodsDetail.ListB> {
        public DetailspecOtherAdapter(Context context, List<GoodsDetail.ListB> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, GoodsDetail.ListB b) {
            viewHolder.setText(R.id.detailspec_key, b.prodPropName);
            viewHolder.setText(R.id.detailspec_value, b.prodPropVal);
        }
    }
}
