/*
 * Hosts the two return-record lists as swipeable tabs under one title. The first tab holds the
 * goods returns and the second the money refunds. The title changes to match the selected page.
 */
package com.dornevan.gwsc.ui.mine.returnrecord;

import android.content.Intent;
import android.os.Bundle;

import com.base.core.BaseActivity;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.activity.TitleTabViewPagerActivityGroup;

public class ReturnRecordTabActivity extends TitleTabViewPagerActivityGroup
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent goods = new Intent(ReturnRecordTabActivity.this, ReturnGoodsRecordActivity.class);
		addTab(getString(R.string.returnrecode_goods), goods);
		Intent money = new Intent(ReturnRecordTabActivity.this, ReturnMoneyRecordActivity.class);
		addTab(getString(R.string.returnrecode_money), money);
		// Called after both addTab calls, so the pager is built with both tabs.
		initViewPager();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.returnrecode_title1;
		ba.mAddBackButton = true;
	}
	
	@Override
	public void onPageSelected(int position)
	{
		super.onPageSelected(position);
		// Positions follow the addTab order above: 0 is goods and 1 is money. Any other position
		// leaves the title as it is.
		if (position == 0)
		{
			mTextViewTitle.setText(R.string.returnrecode_title1);
		}
		else if (position == 1)
		{
			mTextViewTitle.setText(R.string.returnrecode_title2);
		}
	}
}
