/*
 * Shows a shop home screen with a back button, where tapping the collection icon swaps it to the
 * jrsc1 drawable. The change is one-way: a later tap sets the same image again.
 */
package com.dornevan.gwsc.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.base.core.BaseActivity;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class GoodsShopHomeActivity extends XBaseActivity {
	@ViewInject(id = R.id.goodsshophome_collection)
	public ImageView collection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The collection view is null until this injection runs.
		FinalActivity.initInjectedView(this);
		collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collection.setImageResource(R.drawable.jrsc1);
			}
		});
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
	}
}
