/*
 * Hosts the goods and store collection lists as two tabs in a view pager under the my_collection
 * title. The goods tab is added first and the store tab second; each child activity finds its tab
 * title by that index. initViewPager runs only after both tabs are added.
 */
package com.dornevan.gwsc.ui.mine.mycollection;

import android.content.Intent;
import android.os.Bundle;

import com.base.core.BaseActivity;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.activity.TitleTabViewPagerActivityGroup;

public class MyCollectionTabActivity extends TitleTabViewPagerActivityGroup {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(this, MyCollectionGoodsActivity.class);
        // Labels start with a count of 0; each child rewrites its own tab title once its list has
        // loaded.
        addTab(getString(R.string.goods_collection_num, 0), i);
        i = new Intent(this, MyCollectionShopActivity.class);
        addTab(getString(R.string.store_collection_num, 0), i);
        initViewPager();
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mTitleTextStringId = R.string.my_collection;
        ba.mAddBackButton = true;
    }
}
