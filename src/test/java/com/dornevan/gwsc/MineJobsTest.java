/*
 * Robolectric tests drive the user's "Mine" area through the real screens: the order lists and
 * order detail, evaluation, collections, browsing history, delivery addresses, coupons and points.
 * Each test logs the seeded user in, then seeds data through app events (`run`) or the checkout
 * flow (`order`), and sets server-side order states with `StandInServer.setOrderStatus`. After
 * that it opens screens by clicking Mine's tiles and asserts on the texts the rows render. Screen
 * helpers flatten views into blank-separated text. They also scroll lists so that a row's live
 * view can be clicked, and they wait on the main looper until loads finish. Toasts are matched by
 * text, so tests reset `ShadowToast` before expecting a toast they have already seen once.
 */
package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevan.gwsc.activity.MainActivity;
import com.dornevan.gwsc.model.Comments;
import com.dornevan.gwsc.ui.home.StoreActivity;
import com.dornevan.gwsc.ui.home.StoreDetailActivity;
import com.dornevan.gwsc.ui.mine.MineActivity;
import com.dornevan.gwsc.ui.mine.MyCouponActivity;
import com.dornevan.gwsc.ui.mine.MyPointsActivity;
import com.dornevan.gwsc.ui.mine.deliveryaddress.GoodsDeliveryAddressActivity;
import com.dornevan.gwsc.ui.mine.deliveryaddress.GoodsDeliveryAddressNewActivity;
import com.dornevan.gwsc.ui.mine.history.MyBrowsingHistoryActivity;
import com.dornevan.gwsc.ui.mine.mycollection.MyCollectionGoodsActivity;
import com.dornevan.gwsc.ui.mine.mycollection.MyCollectionShopActivity;
import com.dornevan.gwsc.ui.mine.mycollection.MyCollectionTabActivity;
import com.dornevan.gwsc.ui.mine.order.EvaluateActivity;
import com.dornevan.gwsc.ui.mine.order.EvaluateSuccessActivity;
import com.dornevan.gwsc.ui.mine.order.LogisticsActivity;
import com.dornevan.gwsc.ui.mine.order.OrdersActivity;
import com.dornevan.gwsc.ui.mine.order.OrdersDetailActivity;
import com.dornevan.gwsc.ui.order.OrderActivity;
import com.dornevan.gwsc.ui.order.OrderSuccessActivity;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity.ShoppingGoods;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity.ShoppingStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

/** Orders, evaluation, collections, history, addresses, coupons and points. */
public class MineJobsTest extends AppTestBase {

    /**
     * Goods in the `orderScreen` format `storeId:bizCode:prodId:skuId:catId:merchantId:num`. SHIRT
     * and RICE share store S001, so ordering them together yields one order group with two goods.
     * POWER and CAR each belong to their own store.
     */
    static final String SHIRT = "S001:B001:P1001:P1001-01:N111:M001:1";
    /**
     * Has an empty skuId, which `split(":")` keeps as an empty field because the field after it is
     * not empty. It is ordered with a quantity of 2.
     */
    static final String RICE = "S001:B001:P3001::N311:M001:2";
    static final String POWER = "S002:B001:P2003:P2003-01:N222:M002:1";
    /**
     * Used only by the pick-up-code test; its store is different from every other constant's.
     */
    static final String CAR = "S003:B011:P4001:P4001-01:N411:M003:1";

    // ---- set-up through the app ----

    /** Logs the seeded user in through the saved login and returns the Mine tab. */
    private static MineActivity mine() {
        // The saved login must be in preferences before the app starts, so that start-up logs the
        // user in and `isLogin()` holds.
        GWSharedPreferenceDefine.setStringValue("user", StartTest.USER);
        GWSharedPreferenceDefine.setStringValue("pwd", StartTest.PASSWORD);
        MainActivity main = StartTest.startApp();
        assertTrue(GWApplication.isLogin());
        return tab(main, MineActivity.class);
    }

    /** Saves a delivery address as the address editor does; returns its id. */
    private static String address(String name, String province, String city, String area, String street) {
        // Runs the same event the address editor fires; `StartTest.USER` goes in as the mobile
        // number, so rows built this way show the user name as the phone. The first return
        // parameter is taken as the new address id.
        return (String) run(GWEventCode.HTTP_GetDeliveryAddressNew, name, StartTest.USER, province, city, area,
                street, "0", "").getReturnParamAtIndex(0);
    }

    /** Saves the address most tests order to (Shanghai, Xuhui). */
    private static String home() {
        // Region codes for the province, city and district; the detail screen later renders them
        // as names.
        return address("张三", "31", "3101", "310104", "漕溪北路1号");
    }

    /** The order screen with the goods the cart hands it ("storeId:bizCode:prodId:skuId:catId:merchantId:num"). */
    private static Intent orderScreen(String... goods) {
        // Goods are grouped by storeId into `ShoppingStore`s, in first-seen order. This is the
        // structure the cart passes under the "store" extra, and each store becomes one order. For
        // example, (SHIRT, RICE) gives one store with two goods, and (SHIRT, POWER) gives two
        // stores.
        ArrayList<ShoppingStore> stores = new ArrayList<ShoppingStore>();
        for (String g : goods) {
            String[] f = g.split(":");
            ShoppingStore store = null;
            for (ShoppingStore s : stores) {
                // Keeps the last store whose id matches. Stores are only added when no match
                // exists, so at most one can match.
                store = s.storeId.equals(f[0]) ? s : store;
            }
            if (store == null) {
                store = new ShoppingStore(f[0]);
                store.storeId = f[0];
                store.bizCode = f[1];
                store.selectGoods = new ArrayList<ShoppingGoods>();
                stores.add(store);
            }
            ShoppingGoods item = new ShoppingGoods(f[2]);
            item.productId = f[2];
            item.skuId = f[3];
            item.productCategoryId = f[4];
            item.merchantId = f[5];
            // The quantity is the seventh field; any non-numeric value throws
            // `NumberFormatException`.
            item.productAmt = Integer.parseInt(f[6]);
            store.selectGoods.add(item);
        }
        return new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("store", stores);
    }

    /** Places one order group through the order screen; returns the order ids, one per store. */
    private static String[] order(String... goods) {
        // `setup()` runs create, start, resume and visible, so the screen starts loading its
        // prices right away.
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class, orderScreen(goods)).setup();
        OrderActivity order = screen.get();
        // The total is empty until pricing has come back, and ordering before that point would
        // submit an unpriced order.
        waitFor("order total", () -> text(order, R.id.tvTotalPay).length() > 0);
        click(order, R.id.tvOrdering);
        // The success screen is only recorded as a started intent and is never launched; its
        // extras carry the result.
        Intent success = next(OrderSuccessActivity.class);
        // The user leaves the order screen (it stops listening to the app's events).
        screen.pause().stop().destroy();
        // `orderIds` is a comma-separated list with one id per store. For example, (SHIRT, POWER)
        // gives two ids and (SHIRT, RICE) gives one.
        return success.getStringExtra("orderIds").split(",");
    }

    // ---- reading and driving screens ----

    /** Waits for the app to start an activity of the given class and returns its intent, unstarted. */
    private static Intent next(Class<?> cls) {
        // A one-element array lets the lambda hand its result back out.
        final Intent[] started = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent i;
            // Drains the queue of started activities. Intents for other classes are consumed and
            // dropped while searching, so a later `next` or `follow` cannot find them.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (cls.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    /** The pull-to-refresh list of a list screen. */
    private static ListView list(Activity a) {
        // The rows sit inside the pull-to-refresh wrapper's inner `ListView`, which also holds any
        // header views.
        return (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.prlv))
                .getRefreshableView();
    }

    /** The rows a list screen holds: its own adapter (without the load-more row). */
    private static Adapter rowsOf(Activity screen) {
        // Read by reflection from the screen's field. Counting the wrapped list's adapter would
        // also include the load-more footer.
        return ReflectionHelpers.getField(screen, "mSetAdapter");
    }

    private static int count(Activity screen) {
        return rowsOf(screen).getCount();
    }

    /** The texts the rows of a list screen show (rows of nested lists included), one row a line. */
    private static String rows(Activity screen) {
        // Rows come from the screen's own adapter, while the `ListView` only serves as the parent
        // that `getView` inflates into.
        return rows(rowsOf(screen), list(screen));
    }

    private static String rows(ListView list) {
        return rows(list.getAdapter(), list);
    }

    private static String rows(Adapter a, ViewGroup parent) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            // Each row is inflated fresh with a null convertView. The output therefore covers
            // every row, including ones that are scrolled off screen, but the views are detached
            // and clicks on them do nothing.
            sb.append(texts(a.getView(i, null, parent))).append('\n');
        }
        return sb.toString();
    }

    /** The texts a view shows, in order, blank-separated. */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        // Views that are `INVISIBLE` or `GONE` are skipped together with their whole subtree, so
        // hidden buttons never appear in the text.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is a `TextView`, which is why action labels such as cancel or pay appear at the
        // end of order rows.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        // `AdapterView` is checked before `ViewGroup` because it is one too. Its items are
        // rendered from its adapter, so nested lists contribute every item rather than only the
        // attached children.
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

    /** Scrolls the list to the row on screen that shows the text, and returns it. */
    private static View row(ListView list, String shown) {
        // Selects each position in turn and idles 50 ms so the list can lay out. It then searches
        // only the attached children, so the returned view is a live row whose clicks reach the
        // screen's listeners.
        for (int p = 0; p < list.getCount(); p++) {
            list.setSelection(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int c = 0; c < list.getChildCount(); c++) {
                // A substring match, so the first row containing the text wins, for example the
                // first row showing a given order id.
                if (texts(list.getChildAt(c)).contains(shown)) {
                    return list.getChildAt(c);
                }
            }
        }
        // `fail` throws; the `return` only satisfies the compiler. The message dumps every row's
        // text for diagnosis.
        fail("no row shows " + shown + " in\n" + rows(list));
        return null;
    }

    /** Clicks a view of the row that shows the text. */
    private static void clickInRow(ListView list, String shown, int id) {
        View v = row(list, shown).findViewById(id);
        // A button hidden for the row's state would otherwise accept `performClick` silently and
        // the test would go on waiting.
        assertEquals("shown " + id, View.VISIBLE, v.getVisibility());
        v.performClick();
        // Idling runs the work the click posted, such as showing a confirmation dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDialog() {
        // Confirms whichever `AlertDialog` was shown last, so it must be called right after the
        // action that opens the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens one of Mine's order lists ("1" all, "2" to pay, "5" to receive, "6" to evaluate) with its rows loaded. */
    private static OrdersActivity orders(MineActivity mine, int tile, int rows) {
        click(mine, tile);
        // `follow` is expected to launch the activity that the tile click started.
        OrdersActivity orders = follow(OrdersActivity.class);
        // Waiting for the refresh to end as well keeps a wait for zero rows from passing before
        // the first load has answered.
        waitFor(rows + " order rows", () -> count(orders) == rows && !isLoading(orders));
        return orders;
    }

    private static boolean isLoading(Activity a) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.prlv)).isRefreshing();
    }

    private static void waitForShown(Activity a, int id, String text) {
        waitFor(text, () -> text.equals(text(a, id)));
    }

    /** Presses the view that shows the text (e.g. a title button). */
    private static void clickText(Activity a, String shown) {
        // Searches the whole window, title bar included, for an exact text match.
        View v = find(a.getWindow().getDecorView(), shown);
        assertNotNull(shown, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String shown) {
        // Depth-first search; the first exact match in child order is returned.
        if (v instanceof TextView && shown.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), shown);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Mine as the user comes back to it: it reloads its counters. */
    private static void backTo(MineActivity mine, int id, String shown) {
        // Drains pending main-thread work first, so that the events run just before have been
        // handled before Mine reloads.
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming Mine directly makes it refetch its counters, as it does when the user returns
        // to it.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(mine);
        waitForShown(mine, id, shown);
    }

    // ---- orders ----

    @Test
    public void ordersListByStatusPagesAndFilters() {
        MineActivity mine = mine();
        home();
        List<String> ids = new ArrayList<String>();
        // Eleven orders alternating between SHIRT (even n) and POWER (odd n), each in its own
        // order group, so ids.get(10) is a SHIRT order and ids.get(9) a POWER order.
        for (int n = 0; n < 11; n++) {
            ids.add(order(n % 2 == 0 ? SHIRT : POWER)[0]);
        }
        // With two codes the order shows as shipped (已发货). With one code, as for ids.get(1), it
        // leaves the unpaid states without being shipped.
        StandInServer.setOrderStatus(ids.get(0), "03", "03");
        StandInServer.setOrderStatus(ids.get(1), "03");

        // All orders, newest first: ten order groups a page, the eleventh once the list is at its end.
        OrdersActivity all = orders(mine, R.id.mine_allorders, 10);
        // Newest first, so ids.get(10) leads. Its paid amount is 79.00 × 1 + 10.00 freight =
        // 89.00.
        assertTrue(rows(all).startsWith("订单编号：" + ids.get(10) + " 待付款 优品百货旗舰店 纯棉圆领T恤 ￥ 79.00 x1 "
                + "运费： ￥ 10.00 实付款： ￥89.00 取消订单 去付款\n订单编号：" + ids.get(9) + " 待付款 数码生活专营店 快充移动电源"));
        // Scrolling to the tenth data row, past the headers, reaches the end of the list and
        // triggers loading of the next page.
        list(all).setSelectionFromTop(list(all).getHeaderViewsCount() + 9, 0);
        waitFor("second page", () -> count(all) == 11);
        // Row index 10 is the oldest order, ids.get(0), which shows the shipped actions instead of
        // cancel and pay.
        assertEquals("订单编号：" + ids.get(0) + " 已发货 优品百货旗舰店 纯棉圆领T恤 ￥ 79.00 x1 "
                + "运费： ￥ 10.00 实付款： ￥89.00 查看物流 确认收货", rows(all).split("\n")[10]);

        // To pay: the nine unpaid; to receive: the shipped one.
        OrdersActivity toPay = orders(mine, R.id.mine_waitingpay, 9);
        assertFalse(rows(toPay).contains(ids.get(1)));
        OrdersActivity toReceive = orders(mine, R.id.mine_waitingtakedelivery, 1);
        assertTrue(rows(toReceive).startsWith("订单编号：" + ids.get(0) + " 已发货"));
    }

    @Test
    public void orderDetailShowsTheServersOrder() {
        MineActivity mine = mine();
        home();
        // SHIRT and RICE share a store, so this is one order holding both goods.
        String id = order(SHIRT, RICE)[0];
        OrdersActivity all = orders(mine, R.id.mine_allorders, 1);
        clickInRow(list(all), id, R.id.orders_item_code);
        OrdersDetailActivity detail = follow(OrdersDetailActivity.class);
        waitForShown(detail, R.id.orders_detail_code, "订单编号：" + id);
        assertEquals("待付款", text(detail, R.id.orders_detail_status));
        assertEquals("收货人：张三", text(detail, R.id.ordersdetail_consignee_name));
        assertEquals("收货地址：上海上海市徐汇区漕溪北路1号", text(detail, R.id.ordersdetail_consignee_address));
        // Both goods are listed under one store. The detail's product variant text comes from the
        // server.
        assertEquals("优品百货旗舰店 纯棉圆领T恤 颜色:白色 尺码:M ￥ 79.00 x 1\n优品百货旗舰店 东北有机大米 5kg ￥ 59.00 x 2\n",
                rows((ListView) detail.findViewById(R.id.ordersdetail_list)));
        assertEquals("￥0.00", text(detail, R.id.ordersdetail_freight));
        // 79.00 × 1 + 59.00 × 2 = 197.00. The freight field shows 0.00 for this order.
        assertEquals("￥197.00", text(detail, R.id.ordersdetail_deduction));
    }

    @Test
    public void cancelOrdersInTheList() {
        MineActivity mine = mine();
        home();
        // Two stores give two unpaid orders, and RICE adds a third, for three rows.
        String[] two = order(SHIRT, POWER);
        String paid = order(RICE)[0];
        OrdersActivity toPay = orders(mine, R.id.mine_waitingpay, 3);
        assertButtonTextsFit(row(list(toPay), paid));
        for (String id : two) {
            clickInRow(list(toPay), id, R.id.orders_item_cancel);
            confirmDialog();
            waitForToast("取消成功");
            // The row updates in place to cancelled without a reload, so the same row is found
            // again by its id.
            assertTrue(texts(row(list(toPay), id)).contains(" 已取消 "));
            // Both cancels show the same toast, so it is reset to make the second wait see a new
            // one.
            ShadowToast.reset();
        }
        // The merchant saw the payment meanwhile: the row on screen is stale and the server refuses.
        StandInServer.setOrderStatus(paid, "03");
        clickInRow(list(toPay), paid, R.id.orders_item_cancel);
        confirmDialog();
        waitForToast("只有待付款的订单可以取消");
        assertTrue(texts(row(list(toPay), paid)).contains(" 待付款 "));
        // Reopening the list finds no unpaid order: two were cancelled and the third is paid on
        // the server.
        orders(mine, R.id.mine_waitingpay, 0);
    }

    @Test
    public void deleteCancelledOrdersFromListAndDetail() {
        MineActivity mine = mine();
        home();
        String[] ids = order(SHIRT, POWER);
        for (String id : ids) {
            // Cancelling through the app's event rather than the UI makes both orders deletable.
            run(GWEventCode.HTTP_CancelOrders, id);
        }
        OrdersActivity all = orders(mine, R.id.mine_allorders, 2);
        clickInRow(list(all), ids[0], R.id.orders_item_delete);
        confirmDialog();
        waitForToast("删除成功");
        // The deleted row leaves the screen's adapter immediately.
        assertEquals(1, count(all));

        clickInRow(list(all), ids[1], R.id.orders_item_code);
        OrdersDetailActivity detail = follow(OrdersDetailActivity.class);
        waitForShown(detail, R.id.orders_detail_status, "已取消");
        click(detail, R.id.orders_item_delete);
        confirmDialog();
        // Deleting from the detail closes the detail screen.
        waitFor("detail closed", detail::isFinishing);
        orders(mine, R.id.mine_allorders, 0);
    }

    @Test
    public void confirmReceiptInListAndDetail() {
        MineActivity mine = mine();
        home();
        String[] ids = order(SHIRT, POWER);
        for (String id : ids) {
            // Two codes put each order into the shipped state, which is what the to-receive list
            // shows.
            StandInServer.setOrderStatus(id, "03", "03");
        }
        OrdersActivity toReceive = orders(mine, R.id.mine_waitingtakedelivery, 2);
        clickInRow(list(toReceive), ids[0], R.id.orders_item_receipt);
        confirmDialog();
        waitForToast("确认收货成功");
        // After confirmation the row changes in place to the finished state (交易成功).
        assertTrue(texts(row(list(toReceive), ids[0])).contains(" 交易成功 "));

        clickInRow(list(toReceive), ids[1], R.id.orders_item_code);
        OrdersDetailActivity detail = follow(OrdersDetailActivity.class);
        waitForShown(detail, R.id.orders_detail_status, "已发货");
        click(detail, R.id.orders_item_receipt);
        confirmDialog();
        waitForShown(detail, R.id.orders_detail_status, "交易成功");
        // A finished order offers evaluation in the detail.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orders_item_evaluate).getVisibility());
        // Both orders have been received, so the to-receive list is now empty.
        orders(mine, R.id.mine_waitingtakedelivery, 0);
    }

    @Test
    public void carOrderSendsThePickUpCode() {
        MineActivity mine = mine();
        home();
        // Two separate order groups, so each call returns a single id.
        String first = order(CAR)[0];
        String second = order(CAR)[0];
        StandInServer.setOrderStatus(first, "03");
        // One code is enough: the detail below shows the order as paid and waiting to leave stock.
        StandInServer.setOrderStatus(second, "03");
        OrdersActivity all = orders(mine, R.id.mine_allorders, 2);
        clickInRow(list(all), first, R.id.orders_item_SendMessages);
        waitForToast("提车验证码已发送至 138****8000");
        // The server recorded a code for the user's number.
        assertNotNull(StandInServer.lastSmsCode(StartTest.USER));

        clickInRow(list(all), second, R.id.orders_item_code);
        OrdersDetailActivity detail = follow(OrdersDetailActivity.class);
        waitForShown(detail, R.id.orders_detail_status, "已付款，待商品出库");
        // The second send shows the same toast text as the first, which is still recorded.
        ShadowToast.reset();
        click(detail, R.id.orders_item_SendMessages);
        waitForToast("提车验证码已发送至 138****8000");
    }

    @Test
    public void logisticsShowsTheCourierTrace() {
        MineActivity mine = mine();
        home();
        String[] ids = {order(SHIRT)[0], order(POWER)[0]};
        StandInServer.setOrderStatus(ids[0], "03", "03");
        // The second order goes to the delivered state.
        StandInServer.setOrderStatus(ids[1], "04", "04");
        OrdersActivity all = orders(mine, R.id.mine_allorders, 2);

        // The status is the delivery_status entry of the app's list: "03" in transit, "04" delivered.
        clickInRow(list(all), ids[0], R.id.orders_item_logistics);
        LogisticsActivity shipped = follow(LogisticsActivity.class);
        waitForShown(shipped, R.id.logistics_status, "配送中");
        String company = text(shipped, R.id.logistics_company);
        // The courier is one of three; the tracking number below must carry the matching prefix
        // followed by 12 digits.
        assertTrue(company.matches("物流公司：(顺丰速运|圆通速递|中通快递)"));
        assertTrue(text(shipped, R.id.logistics_code).matches("物流编号：(SF|YTO|ZTO)\\d{12}"));
        // `substring(5)` removes the five-character label "物流公司：", which leaves only the courier
        // name.
        assertEquals("【优品百货】商家已发货，" + company.substring(5) + "已揽收",
                text(shipped, R.id.logistics_end_content));

        clickInRow(list(all), ids[1], R.id.orders_item_logistics);
        LogisticsActivity received = follow(LogisticsActivity.class);
        waitForShown(received, R.id.logistics_status, "已送到");
        assertTrue(text(received, R.id.logistics_end_content).startsWith("【上海市】已签收"));
        assertTrue(text(received, R.id.logistics_start_content).startsWith("【数码生活】商家已发货"));
    }

    // ---- evaluation ----

    @Test
    public void evaluateGoodsAndStore() {
        MineActivity mine = mine();
        home();
        String done = order(SHIRT, RICE)[0];
        // A second, unpaid order that must not appear among those waiting for evaluation.
        order(POWER);
        StandInServer.setOrderStatus(done, "04", "04");
        // Only the received, unevaluated order is waiting for an evaluation.
        OrdersActivity toEvaluate = orders(mine, R.id.mine_waitingvaluate, 1);
        clickInRow(list(toEvaluate), done, R.id.orders_item_evaluate);
        EvaluateActivity evaluate = follow(EvaluateActivity.class);
        ListView goods = evaluate.findViewById(R.id.lv);
        // Waiting on attached children ensures both goods rows have views that can be clicked and
        // typed into.
        waitFor("goods to evaluate", () -> goods.getChildCount() == 2);
        assertTrue(texts(goods.getChildAt(0)).startsWith("纯棉圆领T恤"));
        assertTrue(texts(goods.getChildAt(1)).startsWith("东北有机大米 5kg"));

        click(evaluate, R.id.btnEvaluate);
        // Submitting with nothing filled in is refused with an empty-content toast.
        waitForToast("评价内容不能为空");
        String[] says = {"面料舒服, it's soft", "米很香"};
        for (int i = 0; i < 2; i++) {
            View r = goods.getChildAt(i);
            ((ViewGroup) r.findViewById(R.id.evaluateBar)).getChildAt(3 + i).performClick();
            ((TextView) r.findViewById(R.id.etMessage)).setText(says[i]);
        }
        int[] bars = {R.id.sellerBar, R.id.logisticsBar, R.id.staffBar};
        for (int b = 0; b < bars.length; b++) {
            ((ViewGroup) evaluate.findViewById(bars[b])).getChildAt(b).performClick();
        }
        click(evaluate, R.id.btnEvaluate);
        waitForToast("评价成功");
        EvaluateSuccessActivity success = follow(EvaluateSuccessActivity.class);
        click(success, R.id.tvDetail);
        OrdersDetailActivity detail = follow(OrdersDetailActivity.class);
        waitForShown(detail, R.id.orders_detail_status, "交易成功");
        // Once evaluated, the detail no longer offers evaluation, and the list below is empty.
        assertEquals(View.GONE, detail.findViewById(R.id.orders_item_evaluate).getVisibility());
        orders(mine, R.id.mine_waitingvaluate, 0);
        // The goods carry the evaluations (anonymous by default) among their comments.
        String[] goodsIds = {"P1001", "P3001"};
        for (int i = 0; i < 2; i++) {
            // The first comment returned for each product is the one just posted, carrying the
            // text typed for it and its score.
            Comments.Comment said = (Comments.Comment) run(GWEventCode.HTTP_GoodsComment, goodsIds[i], "*")
                    .findReturnParam(List.class).get(0);
            assertEquals("匿名用户 " + says[i] + " " + (4 + i), said.USER_NAME + " " + said.EVA_CONTENT + " " + (int) said.PROD_SCORE);
        }
        // The store's ratings (1, 2 and 3 stars) join its scores, its data's counting as the first.
        StoreActivity store = open(StoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("id", "S001"));
        waitFor("store", () -> count(store) > 0);
        // The first data row sits after the list's header views; clicking its view opens the
        // store's detail.
        list(store).getAdapter().getView(list(store).getHeaderViewsCount(), null, list(store)).performClick();
        StoreDetailActivity storeDetail = follow(StoreDetailActivity.class);
        // Both scores are expected as the server reports them after the ratings above; they are
        // not computed here.
        assertEquals("发货速度评分:3.85", text(storeDetail, R.id.tvSpeed));
        assertEquals("商品描述评分:3.00", text(storeDetail, R.id.tvScore));
    }

    // ---- collections ----

    @Test
    public void collectionsOfGoodsAndShopsWithRemove() {
        MineActivity mine = mine();
        // Collections are added through app events, so Mine's counter must be refreshed by
        // `backTo` before it shows 2 goods + 2 shops = 4.
        run(GWEventCode.HTTP_AddGoodsCollection, "P1001", "", "S001");
        run(GWEventCode.HTTP_AddGoodsCollection, "P2001", "", "S002");
        run(GWEventCode.HTTP_AddStoreCollection, "S001");
        run(GWEventCode.HTTP_AddStoreCollection, "S002");
        backTo(mine, R.id.mine_mycollection_num, "4");
        click(mine, R.id.mine_mycollection);
        MyCollectionTabActivity tabs = follow(MyCollectionTabActivity.class);
        ViewGroup strip = tabs.findViewById(R.id.viewTab);
        // The tab contents are embedded activities, looked up by class name from the tab host's
        // `LocalActivityManager`.
        Activity goods = tabs.getLocalActivityManager().getActivity(MyCollectionGoodsActivity.class.getName());
        waitFor("goods", () -> "商品(2)".equals(texts(strip.getChildAt(0))) && count(goods) == 2);
        // The product collected last is listed first.
        assertEquals("无线蓝牙耳机 ￥ 299.00 原价：￥399.00 取消收藏\n纯棉圆领T恤 ￥ 79.00 原价：￥129.00 取消收藏\n", rows(goods));
        clickInRow(list(goods), "纯棉圆领T恤", R.id.btnCancel);
        waitForToast("取消收藏成功");
        // The tab label count drops together with the row.
        assertEquals("商品(1)", texts(strip.getChildAt(0)));
        assertEquals("无线蓝牙耳机 ￥ 299.00 原价：￥399.00 取消收藏\n", rows(goods));

        // Clicking the second tab strip entry switches to the shops tab.
        strip.getChildAt(1).performClick();
        Activity shops = tabs.getLocalActivityManager().getActivity(MyCollectionShopActivity.class.getName());
        waitFor("shops", () -> "店铺(2)".equals(texts(strip.getChildAt(1))) && count(shops) == 2);
        assertEquals("数码生活专营店 专营店 店铺评分： 4.60 取消收藏\n优品百货旗舰店 旗舰店 店铺评分： 4.70 取消收藏\n", rows(shops));
        // The goods removal already showed the same toast.
        ShadowToast.reset();
        clickInRow(list(shops), "优品百货旗舰店", R.id.btnCancel);
        waitForToast("取消收藏成功");
        assertEquals("店铺(1)", texts(strip.getChildAt(1)));
        // 4 collections minus one product and one shop leaves 2.
        backTo(mine, R.id.mine_mycollection_num, "2");
    }

    // ---- history ----

    @Test
    public void browsingHistoryByDayAndClear() {
        MineActivity mine = mine();
        run(GWEventCode.HTTP_AddBrowsingRecord, "P1001", "N111");
        run(GWEventCode.HTTP_AddBrowsingRecord, "P2003", "N222");
        backTo(mine, R.id.mine_browse_num, "2");
        click(mine, R.id.mine_browsing_history);
        MyBrowsingHistoryActivity history = follow(MyBrowsingHistoryActivity.class);
        // Both records were made today, so they form a single day row that lists its products
        // inside.
        waitFor("history", () -> count(history) == 1);
        // Formatted with the app's own date pattern and default locale so it matches the day
        // header the screen prints.
        String today = new SimpleDateFormat(history.getString(R.string.df_ymd), Locale.getDefault()).format(new Date());
        // The product browsed last comes first within the day.
        assertEquals(today + " 快充移动电源 ￥ 99.00 纯棉圆领T恤 ￥ 79.00\n", rows(history));
        // The clear action is found by its label, since it is a title button and not a known view
        // id.
        clickText(history, history.getString(R.string.clear));
        confirmDialog();
        // Also waits for the refresh to end, so that zero rows reflects the server's answer.
        waitFor("history cleared", () -> count(history) == 0 && !isLoading(history));
        backTo(mine, R.id.mine_browse_num, "0");
    }

    // ---- addresses ----

    /** The address list with its rows loaded. */
    private static GoodsDeliveryAddressActivity addresses(int rows) {
        GoodsDeliveryAddressActivity addresses = follow(GoodsDeliveryAddressActivity.class);
        ListView list = addresses.findViewById(R.id.goodsdeliveryaddress_list);
        // The address list is counted through its own adapter, which has no load-more row.
        waitFor(rows + " addresses", () -> list.getAdapter().getCount() == rows);
        return addresses;
    }

    private static ListView addressList(Activity a) {
        return a.findViewById(R.id.goodsdeliveryaddress_list);
    }

    private static boolean isDefault(Activity a, String shown) {
        // The `addressitem_image` mark is visible only on the default address's row.
        return row(addressList(a), shown).findViewById(R.id.addressitem_image).getVisibility() == View.VISIBLE;
    }

    @Test
    public void addAddressesWithRegions() {
        MineActivity mine = mine();
        click(mine, R.id.mine_goods_deliveryaddress);
        GoodsDeliveryAddressActivity addresses = addresses(0);
        String[][] entered = {{"李四", "13912345678", "广东省", "深圳市", "南山区", "科技园1号"},
                {"王五", "13712345678", "上海", "上海市", "浦东新区", "世纪大道1号"}};
        for (String[] a : entered) {
            click(addresses, R.id.goodsdeliveryaddress_btn);
            GoodsDeliveryAddressNewActivity editor = follow(GoodsDeliveryAddressNewActivity.class);
            // Only the first pass tries to save an empty form, which is refused with a
            // name-required toast.
            if (a == entered[0]) {
                click(editor, R.id.goodsdeliveryaddressnew_save);
                waitForToast("请填写收货人姓名");
            }
            type(editor, R.id.goodsdeliveryaddressnew_name, a[0]);
            type(editor, R.id.goodsdeliveryaddressnew_mobile, a[1]);
            // The city and district lists depend on the choice above, so the picks go in this
            // order.
            pick(editor, R.id.goodsdeliveryaddressnew_province, a[2]);
            pick(editor, R.id.goodsdeliveryaddressnew_city, a[3]);
            pick(editor, R.id.goodsdeliveryaddressnew_area, a[4]);
            type(editor, R.id.goodsdeliveryaddressnew_address, a[5]);
            click(editor, R.id.goodsdeliveryaddressnew_save);
            // A successful save closes the editor.
            waitFor("saved", editor::isFinishing);
        }
        waitFor("two addresses", () -> addressList(addresses).getAdapter().getCount() == 2);
        assertEquals("李四  13912345678 科技园1号\n王五  13712345678 世纪大道1号\n", rows(addressList(addresses)));
        // The first address is the default one.
        assertTrue(isDefault(addresses, "李四"));
        assertFalse(isDefault(addresses, "王五"));
    }

    @Test
    public void editAddressAndMakeItTheDefault() {
        MineActivity mine = mine();
        home();
        address("王五", "44", "4403", "440305", "科技园1号");
        click(mine, R.id.mine_goods_deliveryaddress);
        GoodsDeliveryAddressActivity addresses = addresses(2);
        assertTrue(isDefault(addresses, "张三"));
        // The edit icon on the row opens the editor filled with that address.
        row(addressList(addresses), "王五").findViewById(R.id.addressitem_image_editor).performClick();
        GoodsDeliveryAddressNewActivity editor = follow(GoodsDeliveryAddressNewActivity.class);
        // The stored regions are chosen again from the server's lists.
        waitForShown(editor, R.id.goodsdeliveryaddressnew_area, "南山区");
        // The dump of the whole window is cut at the default-address label, so only the filled
        // fields are compared; the phone is the user name because `address()` stores it that way.
        assertEquals("编辑收货地址 返回 收货人 王五 手机号码 " + StartTest.USER + " 所在地区 广东省 深圳市 南山区 详细地址 科技园1号",
                texts(editor.getWindow().getDecorView()).replaceAll(" 设为默认地址.*", ""));
        pick(editor, R.id.goodsdeliveryaddressnew_area, "福田区");
        type(editor, R.id.goodsdeliveryaddressnew_name, "王小五");
        ((CheckBox) editor.findViewById(R.id.goodsdeliveryaddressnew_default)).setChecked(true);
        click(editor, R.id.goodsdeliveryaddressnew_save);
        waitFor("saved", editor::isFinishing);
        // The list reloads after the editor closes, so it waits until the new name shows up.
        waitFor("edited", () -> rows(addressList(addresses)).contains("王小五"));
        assertTrue(isDefault(addresses, "王小五"));
        assertFalse(isDefault(addresses, "张三"));
    }

    @Test
    public void deleteAnAddress() {
        MineActivity mine = mine();
        home();
        address("王五", "44", "4403", "440305", "科技园1号");
        click(mine, R.id.mine_goods_deliveryaddress);
        GoodsDeliveryAddressActivity addresses = addresses(2);
        row(addressList(addresses), "张三").findViewById(R.id.addressitem_image_editor).performClick();
        GoodsDeliveryAddressNewActivity editor = follow(GoodsDeliveryAddressNewActivity.class);
        click(editor, R.id.goodsdeliveryaddressnew_delete);
        confirmDialog();
        // Deleting from the editor closes it after confirmation.
        waitFor("deleted", editor::isFinishing);
        waitFor("one address", () -> addressList(addresses).getAdapter().getCount() == 1);
        // The remaining row shows the user name as its phone, as saved by `address()`.
        assertEquals("王五  " + StartTest.USER + " 科技园1号\n", rows(addressList(addresses)));
    }

    @Test
    public void addAndPickAddressesAtCheckout() {
        mine();
        // `mine()` only logs in; the checkout screen is then opened over it with a single SHIRT.
        OrderActivity order = open(OrderActivity.class, orderScreen(SHIRT));

        // No address yet: the order screen opens the list to pick one, and a new one is picked as saved.
        GoodsDeliveryAddressActivity pick = addresses(0);
        click(pick, R.id.goodsdeliveryaddress_btn);
        GoodsDeliveryAddressNewActivity editor = follow(GoodsDeliveryAddressNewActivity.class);
        type(editor, R.id.goodsdeliveryaddressnew_name, "李四");
        type(editor, R.id.goodsdeliveryaddressnew_mobile, "13912345678");
        pick(editor, R.id.goodsdeliveryaddressnew_province, "广东省");
        pick(editor, R.id.goodsdeliveryaddressnew_city, "深圳市");
        pick(editor, R.id.goodsdeliveryaddressnew_area, "南山区");
        type(editor, R.id.goodsdeliveryaddressnew_address, "科技园1号");
        click(editor, R.id.goodsdeliveryaddressnew_save);
        // Saving from the picking list also finishes the list, returning the new address as the
        // result.
        waitFor("picked", pick::isFinishing);
        // Robolectric does not deliver activity results on its own, so the list's result is handed
        // to the order screen by hand.
        shadowOf(order).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        waitForShown(order, R.id.tvUserName, "李四");
        assertEquals("科技园1号", text(order, R.id.tvUserAdress));
        // The freight for its city is known, so the order is priced.
        waitForShown(order, R.id.tvTotalPay, "实付款：￥89.00");

        // Another address, picked from the list; the one in use is ticked.
        home();
        click(order, R.id.viewAddress);
        GoodsDeliveryAddressActivity list = addresses(2);
        // The address in use on the order is the one ticked in the list.
        assertEquals(View.VISIBLE, row(addressList(list), "李四").findViewById(R.id.addressitem_image_checked).getVisibility());
        View other = row(addressList(list), "张三");
        // `performItemClick` picks the row, and the list finishes at once.
        addressList(list).performItemClick(other, addressList(list).getPositionForView(other), 0);
        assertTrue(list.isFinishing());
        shadowOf(order).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitForShown(order, R.id.tvUserName, "张三");
        assertEquals("漕溪北路1号", text(order, R.id.tvUserAdress));
    }

    // ---- coupons, points ----

    @Test
    public void myCouponsByState() {
        MineActivity mine = mine();
        click(mine, R.id.mine_mycoupon);
        MyCouponActivity coupons = follow(MyCouponActivity.class);
        waitForShown(coupons, R.id.mycoupon_unused, "未使用(2)");
        assertEquals("已使用(0)", text(coupons, R.id.mycoupon_used));
        assertEquals("已过期(1)", text(coupons, R.id.mycoupon_overdue));
        ListView list = coupons.findViewById(R.id.mycoupon_list);
        // Unused coupons are expected to expire 30 days from now: 30 × 86,400,000 ms is added to
        // the current time and formatted as a date.
        String expires = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        assertEquals("￥ 10 满99减10 编号 CP100011 有效期：" + expires + "\n￥ 30 满199减30 编号 CP100012 有效期：" + expires + "\n",
                rows(list));
        click(coupons, R.id.mycoupon_overdue);
        // Also waits for visibility, since the list is hidden for a state with no coupons.
        waitFor("expired", () -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);
        assertTrue(rows(list).startsWith("￥ 5 满50减5 编号 CP100013 有效期："));
        click(coupons, R.id.mycoupon_used);
        waitFor("used", () -> list.getVisibility() == View.GONE);
        assertEquals(0, list.getAdapter().getCount());
        // Back to the unused coupons, kept from the first answer.
        click(coupons, R.id.mycoupon_unused);
        waitFor("unused again", () -> list.getChildCount() == 2);
        // `text()` reads the first matching view, which is the first coupon row's rule.
        assertEquals("满99减10", text(coupons, R.id.mycoupon_item_ruledesc));
    }

    @Test
    public void myPointsGrowWithAReceivedOrder() {
        MineActivity mine = mine();
        click(mine, R.id.ll_mypoints);
        // The starting balance is 500.
        waitForShown(follow(MyPointsActivity.class), R.id.tv_mypoints, "500");
        home();
        String id = order(SHIRT)[0];
        // Shipped first, because confirming receipt needs a shipped order.
        StandInServer.setOrderStatus(id, "03", "03");
        run(GWEventCode.HTTP_OrderConfirm, id);
        click(mine, R.id.ll_mypoints);
        // 500 + 89 = 589, so the balance grows by the 89.00 paid for the received order.
        waitForShown(follow(MyPointsActivity.class), R.id.tv_mypoints, "589");
    }
}
