/*
 * Builds the product detail screen as a tab group with a title and back button, holding three
 * child activities: introduction, parameters and comments.
 */
package com.dornevan.gwsc.ui.home.goodsdetail;

import android.content.Intent;
import android.os.Bundle;

import com.base.core.BaseActivity;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.activity.TitleTabViewPagerActivityGroup;

/**
 * 商品详情，包括【商品介绍】【商品参数】【评论】
 */
public class GoodsDetailTabActivity extends TitleTabViewPagerActivityGroup {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 标签设置
        Intent intent0 = new Intent(this, DetailIntroduceActivity.class);
        // Tabs are added in display order, each titled from a string resource and backed by an
        // intent for its activity; initViewPager runs only after all three are added.
        addTab(getString(R.string.goods_introduce), intent0);

        Intent intent1 = new Intent(this, DetailSpecActivity.class);
        addTab(getString(R.string.goods_spec), intent1);

        Intent intent2 = new Intent(this, DetailCommentActivity.class);
        addTab(getString(R.string.goods_comment), intent2);

        initViewPager();
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
        // Sets the title to the goodsdetail string and asks the base class to add a back button.
        super.onInitAttribute(attribute);
        attribute.mTitleTextStringId = R.string.goodsdetail;
        attribute.mAddBackButton = true;
    }
}
