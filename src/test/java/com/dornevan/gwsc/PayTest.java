package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.base.core.AndroidEventManager;
import com.base.core.Event;
import com.dornevan.gwsc.ui.order.OrderActivity;
import com.dornevan.gwsc.ui.order.OrderSuccessActivity;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.com.evmeren.pay.sdk.SDK_FlhMixPayMianActivity;
import cn.com.evmeren.pay.sdk.zhongzhuan;

/** S12 paying an order and the payment SDK's cashiers, login, balance pay and result screens. */
public class PayTest extends AppTestBase {

    /** Logs the seeded user in, gives them an address and places an order for one bag of rice. */
    private static OrderSuccessActivity placeOrder() {
        GWSharedPreferenceDefine.setStringValue("user", StartTest.USER);
        GWSharedPreferenceDefine.setStringValue("pwd", StartTest.PASSWORD);
        StartTest.startApp();
        final Event[] saved = new Event[1];
        AndroidEventManager.getInstance().pushEventEx(GWEventCode.HTTP_GetDeliveryAddressNew, e -> saved[0] = e,
                "张三", StartTest.USER, "31", "3101", "310104", "漕溪北路1号", "1", "");
        waitFor("address", () -> saved[0] != null);
        assertTrue(saved[0].isSuccess());

        ShoppingActivity.ShoppingStore store = new ShoppingActivity.ShoppingStore("S001");
        store.storeId = "S001";
        store.bizCode = "B001";
        ShoppingActivity.ShoppingGoods goods = new ShoppingActivity.ShoppingGoods("P1001");
        goods.productId = "P1001";
        goods.skuId = "P1001-01";
        goods.productAmt = 1;
        goods.productCategoryId = "N111";
        goods.merchantId = "M001";
        store.selectGoods = new ArrayList<ShoppingActivity.ShoppingGoods>();
        store.selectGoods.add(goods);
        List<ShoppingActivity.ShoppingStore> stores = new ArrayList<ShoppingActivity.ShoppingStore>();
        stores.add(store);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        intent.putExtra("store", (Serializable) stores);
        OrderActivity order = open(OrderActivity.class, intent);
        waitFor("order total", () -> text(order, R.id.tvTotalPay).length() > 0);
        click(order, R.id.tvOrdering);
        return follow(OrderSuccessActivity.class);
    }

    @Test
    public void payReachesNonJointCashierThroughZhongzhuan() {
        OrderSuccessActivity shop = placeOrder();
        click(shop, R.id.tvOrder);
        zhongzhuan entry = follow(zhongzhuan.class);
        SDK_FlhMixPayMianActivity cashier = follow(SDK_FlhMixPayMianActivity.class);
        assertEquals("89.00元", text(cashier, cn.com.evmeren.pay.sdk.R.id.pay_money));
    }
}
