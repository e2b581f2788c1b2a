package com.dornevan.gwsc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dornevan.gwsc.ui.order.OrderActivity;
import com.dornevan.gwsc.ui.order.OrderSuccessActivity;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.com.evmeren.pay.sdk.zhongzhuan;

/** The pay flow from the shop's order to the SDK's screens, each started by the one before. */
public abstract class PayFlowTestBase extends AppTestBase {

    /** The screens of the flow, each started by the one before. */
    protected final List<Activity> chain = new ArrayList<Activity>();

    /** Logs the shop user in, gives them an address and places an order for one T-shirt (89.00). */
    protected OrderSuccessActivity placeOrder() {
        GWSharedPreferenceDefine.setStringValue("user", StartTest.USER);
        GWSharedPreferenceDefine.setStringValue("pwd", StartTest.PASSWORD);
        StartTest.startApp();
        addDefaultAddress();

        // What the goods screen's "buy now" hands the order screen.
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
        // The cast picks the Serializable overload of putExtra; ArrayList implements Serializable.
        intent.putExtra("store", (Serializable) stores);
        OrderActivity order = open(OrderActivity.class, intent);
        // The order is placed only once the screen shows a total.
        waitFor("order total", () -> text(order, R.id.tvTotalPay).length() > 0);
        click(order, R.id.tvOrdering);
        return add(follow(OrderSuccessActivity.class));
    }

    /** Places an order, taps pay and follows the SDK's entry to the cashier it opens. */
    protected <T extends Activity> T cashier(Class<T> cls) {
        click(placeOrder(), R.id.tvOrder);
        // The pay tap opens the SDK's entry first; the cashier is started by that entry.
        next(zhongzhuan.class);
        return next(cls);
    }

    /**
     * Appends the screen as the newest entry, which next and unwind rely on.
     */
    protected <T extends Activity> T add(T activity) {
        chain.add(activity);
        return activity;
    }

    /**
     * Follows the screen the last one started; the last one is then paused, as it is on a device
     * (only once the new screen has started: the entry keeps the session for later screens then).
     */
    protected <T extends Activity> T next(Class<T> cls) {
        // Read before add, which would make the new screen the last one.
        Activity last = chain.get(chain.size() - 1);
        T a = follow(cls);
        // Pausing only after follow keeps the device's order: the new screen starts, then the old
        // one pauses.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(last);
        return add(a);
    }

    /** Hands each finished screen's result to the screen that started it, last first. */
    protected void unwind() {
        // Walks back from the newest screen only while screens are finishing, stopping at the
        // first one still open; index 0 is never handled as a child because nothing in the chain
        // started it.
        for (int i = chain.size() - 1; i > 0 && chain.get(i).isFinishing(); i--) {
            Activity child = chain.get(i);
            // The child's own intent is passed as the one that started it, so Robolectric can
            // match it to the parent's request.
            shadowOf(chain.get(i - 1)).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                    shadowOf(child).getResultIntent());
        }
    }
}
