/*
 * Changes the quantity of one cart item by GET, sending the product id, quantity and skuId. The
 * reply is not read; the event is only marked successful.
 */
package com.dornevan.gwsc.httprunner;

import android.text.TextUtils;

import com.base.core.Event;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity;

import java.util.HashMap;

/**
 * 购物车商品数量变化
 */
public class ShoppingNumRunner extends HttpRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		ShoppingActivity.ShoppingGoods goods = event.findParam(ShoppingActivity.ShoppingGoods.class);
		// Calling toString lets the quantity arrive as any object, for example an Integer 3, which
		// becomes "3".
		String num = event.getParamAtIndex(1).toString();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("productId", goods.getId());// 商品id
		params.put("quantity", num);
		// A null or empty skuId is sent as an empty string, so the skuId key is always present in
		// the request.
		if (TextUtils.isEmpty(goods.skuId)) {
			params.put("skuId", "");// 单品填空
		} else {
			params.put("skuId", goods.skuId);// 组品必填，是在单品id之后加一个单品id当sku id
		}

		doGet(event,
				"https://mall.example/cartapi/cart/service/updateCart",
				addCommonParams(params));
		event.setSuccess(true);
	}
}
