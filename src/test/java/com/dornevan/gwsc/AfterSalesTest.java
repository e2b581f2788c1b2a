package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.core.AndroidEventManager;
import com.base.core.Event;
import com.dornevan.gwsc.ui.mine.order.OrdersDetailActivity;
import com.dornevan.gwsc.ui.mine.returnchange.AfterSalesActivity;
import com.dornevan.gwsc.ui.order.OrderActivity;
import com.dornevan.gwsc.ui.order.OrderSuccessActivity;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** S21 after-sales: apply for a refund, return or exchange, the records, detail, negotiation and shipping back. */
public class AfterSalesTest extends AppTestBase {

    /** Logs the seeded user in, gives them an address and orders a bag of rice and a T-shirt; returns the order id. */
    private static String placeOrder() {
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
        store.selectGoods = new ArrayList<ShoppingActivity.ShoppingGoods>();
        store.selectGoods.add(goods("P3001", "", "N311"));
        store.selectGoods.add(goods("P1001", "P1001-01", "N111"));
        List<ShoppingActivity.ShoppingStore> stores = new ArrayList<ShoppingActivity.ShoppingStore>();
        stores.add(store);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        intent.putExtra("store", (Serializable) stores);
        OrderActivity order = open(OrderActivity.class, intent);
        waitFor("order total", () -> text(order, R.id.tvTotalPay).length() > 0);
        click(order, R.id.tvOrdering);
        return follow(OrderSuccessActivity.class).getIntent().getStringExtra("orderIds");
    }

    private static ShoppingActivity.ShoppingGoods goods(String prodId, String skuId, String catId) {
        ShoppingActivity.ShoppingGoods g = new ShoppingActivity.ShoppingGoods(prodId);
        g.productId = prodId;
        g.skuId = skuId;
        g.productAmt = 1;
        g.productCategoryId = catId;
        g.merchantId = "M001";
        return g;
    }

    /** A received order's detail screen, with its product rows laid out. */
    private static OrdersDetailActivity receivedOrder() {
        String orderId = placeOrder();
        StandInServer.setOrderStatus(orderId, "04", "04");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersDetailActivity.class);
        intent.putExtra("id", orderId);
        OrdersDetailActivity detail = open(OrdersDetailActivity.class, intent);
        waitFor("order products", () -> ((ViewGroup) detail.findViewById(R.id.ordersdetail_list)).getChildCount() == 2);
        return detail;
    }

    @Test
    public void explore() {
        OrdersDetailActivity detail = receivedOrder();
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.ordersdetail_list);
        rows.getChildAt(0).findViewById(R.id.orders_sub_item_service).performClick();
        AfterSalesActivity apply = follow(AfterSalesActivity.class);
        waitFor("init", () -> text(apply, R.id.aftersales_service_product).length() > 0);
        System.out.println("PRODUCT " + text(apply, R.id.aftersales_service_product) + " / "
                + text(apply, R.id.aftersales_service_type) + " / " + text(apply, R.id.aftersales_return_maxmoney));
    }
}
