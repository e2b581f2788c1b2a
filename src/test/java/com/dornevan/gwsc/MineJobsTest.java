package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.core.AndroidEventManager;
import com.base.core.Event;
import com.base.core.XEndlessAdapter;
import com.dornevan.gwsc.activity.MainActivity;
import com.dornevan.gwsc.ui.mine.MineActivity;
import com.dornevan.gwsc.ui.mine.order.OrdersActivity;
import com.dornevan.gwsc.ui.order.OrderActivity;
import com.dornevan.gwsc.ui.order.OrderSuccessActivity;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity.ShoppingGoods;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity.ShoppingStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** S19 orders, S20 evaluation, S22 collections, S23 history, S24 addresses, S25 coupons, S26 points. */
public class MineJobsTest extends AppTestBase {

    /** Logs the seeded user in through the saved login and returns the Mine tab. */
    private static MineActivity mine() {
        GWSharedPreferenceDefine.setStringValue("user", StartTest.USER);
        GWSharedPreferenceDefine.setStringValue("pwd", StartTest.PASSWORD);
        MainActivity main = StartTest.startApp();
        assertTrue(GWApplication.isLogin());
        return tab(main, MineActivity.class);
    }

    /** Runs one event through the app's runner and returns it once it ended. */
    private static Event run(int code, Object... params) {
        final Event[] done = new Event[1];
        AndroidEventManager.getInstance().pushEventEx(code, e -> done[0] = e, params);
        waitFor("event " + code, () -> done[0] != null);
        assertTrue("event " + code, done[0].isSuccess());
        return done[0];
    }

    /** Gives the user a delivery address in Shanghai, Xuhui. */
    private static void address() {
        run(GWEventCode.HTTP_GetDeliveryAddressNew, "张三", StartTest.USER, "31", "3101", "310104", "漕溪北路1号", "1", "");
    }

    /**
     * Places one order group through the order screen; each goods is "storeId:prodId:skuId:catId:merchantId:num".
     * Returns the order ids the server gave.
     */
    private static String order(String... goods) {
        List<ShoppingStore> stores = new ArrayList<ShoppingStore>();
        for (String g : goods) {
            String[] f = g.split(":");
            ShoppingStore store = null;
            for (ShoppingStore s : stores) {
                store = s.storeId.equals(f[0]) ? s : store;
            }
            if (store == null) {
                store = new ShoppingStore(f[0]);
                store.storeId = f[0];
                store.bizCode = "B001";
                store.selectGoods = new ArrayList<ShoppingGoods>();
                stores.add(store);
            }
            ShoppingGoods item = new ShoppingGoods(f[1]);
            item.productId = f[1];
            item.skuId = f[2];
            item.productCategoryId = f[3];
            item.merchantId = f[4];
            item.productAmt = Integer.parseInt(f[5]);
            store.selectGoods.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        intent.putExtra("store", (Serializable) stores);
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        OrderActivity order = screen.get();
        waitFor("order total", () -> text(order, R.id.tvTotalPay).length() > 0);
        click(order, R.id.tvOrdering);
        Intent success = next(OrderSuccessActivity.class);
        // The order screen leaves the app's event listeners, as it would on leaving.
        screen.pause().stop().destroy();
        return success.getStringExtra("orderIds");
    }

    static final String SHIRT = "S001:P1001:P1001-01:N111:M001:1";
    static final String RICE = "S001:P3001::N311:M001:2";
    static final String POWER = "S002:P2003:P2003-01:N222:M002:1";

    /** The texts a list shows, row by row (rows of nested lists included), one row a line. */
    private static String rows(ListView list) {
        Adapter a = list.getAdapter();
        if (a instanceof XEndlessAdapter) {
            a = ((XEndlessAdapter) a).getWrappedAdapter();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            collect(a.getView(i, null, list), sb);
            sb.append('\n');
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof AdapterView) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                collect(a.getView(i, null, (ViewGroup) v), sb);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static ListView list(android.app.Activity a) {
        return (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(com.base.library.R.id.prlv)).getRefreshableView();
    }

    @Test
    public void probe() {
        MineActivity mine = mine();
        address();
        long t = System.currentTimeMillis();
        String ids = order(SHIRT, POWER);
        System.out.println("PROBE ids " + ids + " in " + (System.currentTimeMillis() - t));
        t = System.currentTimeMillis();
        order(RICE);
        System.out.println("PROBE second in " + (System.currentTimeMillis() - t));
        click(mine, R.id.mine_allorders);
        OrdersActivity orders = follow(OrdersActivity.class);
        waitFor("rows", () -> list(orders).getAdapter().getCount() > 1);
        System.out.println("PROBE rows\n" + rows(list(orders)));
    }
}
