/*
 * Shows the goods description HTML carried in the launching intent's "detail" extra, or an
 * empty-state text instead when that description is null or empty.
 */
package com.dornevan.gwsc.ui.home.goodsdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.base.core.XBaseActivity;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.GoodsDetail;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 商品介绍：显示商品详情中的图文介绍（HTML）
 */
public class DetailIntroduceActivity extends XBaseActivity {

    @ViewInject(id = R.id.detailintroduce_webview)
    public WebView mWebView;

    @ViewInject(id = R.id.detailintroduce_empty)
    public TextView mTextViewEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FinalActivity.initInjectedView(this);
        // The group passes its own extras on, so "detail" is the GoodsDetail the detail page was
        // opened with.
        GoodsDetail detail = (GoodsDetail) getIntent().getSerializableExtra("detail");
        if (TextUtils.isEmpty(detail.ProdDetailDescContent)) {
            mWebView.setVisibility(View.GONE);
            mTextViewEmpty.setVisibility(View.VISIBLE);
        } else {
            // With a null base URL the HTML is loaded without a page origin, so relative links and
            // image paths inside it have nothing to resolve against.
            mWebView.loadDataWithBaseURL(null, detail.ProdDetailDescContent, "text/html", "utf-8", null);
        }
    }
}
