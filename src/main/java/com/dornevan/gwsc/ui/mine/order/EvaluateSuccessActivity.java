/*
 * Confirmation screen shown after an order's reviews are submitted; it only sends the user onward,
 * using the order id received in the "id" extra.
 */
package com.dornevan.gwsc.ui.mine.order;

import android.os.Bundle;
import android.view.View;

import com.base.core.BaseActivity;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.R;

public class EvaluateSuccessActivity extends XBaseActivity implements View.OnClickListener {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        findViewById(R.id.tvDetail).setOnClickListener(this);
        findViewById(R.id.tvGoOn).setOnClickListener(this);
    }
    
    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mTitleTextStringId = R.string.evaluate_success;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 查看详情
            case R.id.tvDetail:
                // Opens the order detail for the same order id and closes this screen, so going
                // back skips it.
                SystemUtils.launchIDActivity(this, OrdersDetailActivity.class, getIntent().getStringExtra("id"));
                finish();
                break;
            // 继续评价
            case R.id.tvGoOn:
                // Only closes this screen; the evaluation form has already finished itself.
                finish();
                break;
            
            default:
                break;
        }
    }
}
