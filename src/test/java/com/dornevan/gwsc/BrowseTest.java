/*
 * Walks the browsing screens from the app's launch against StandInServer: notices, promotions and
 * their orders, the category tree, goods and store search, store pages and goods detail. Most
 * checks read a list through rows(), which turns each data row into its visible texts joined by
 * spaces, so expectations are written as the strings a user would read. Because building rows
 * through the adapter also builds the bottom row, reading a paged list requests the next page, and
 * cases wait first for one page size and then the larger one. Helpers open search from the Kinds
 * tab, run a goods search, open its first result and pick spec values; logged-in cases seed the
 * saved user before the start.
 */
package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevan.gwsc.activity.MainActivity;
import com.dornevan.gwsc.activity.WebViewActivity;
import com.dornevan.gwsc.model.NoticeDetails;
import com.dornevan.gwsc.ui.home.GoodsActivity;
import com.dornevan.gwsc.ui.home.HomeActivity;
import com.dornevan.gwsc.ui.home.NoticeActivity;
import com.dornevan.gwsc.ui.home.NoticeDetailsActivity;
import com.dornevan.gwsc.ui.home.StoreActivity;
import com.dornevan.gwsc.ui.home.StoreDetailActivity;
import com.dornevan.gwsc.ui.home.goodsdetail.DetailCommentActivity;
import com.dornevan.gwsc.ui.home.goodsdetail.DetailIntroduceActivity;
import com.dornevan.gwsc.ui.home.goodsdetail.DetailSpecActivity;
import com.dornevan.gwsc.ui.home.goodsdetail.GoodsDetailTabActivity;
import com.dornevan.gwsc.ui.home.promotion.PromotionActivity;
import com.dornevan.gwsc.ui.home.promotion.PromotionDetailActivity;
import com.dornevan.gwsc.ui.home.promotion.PromotionOrderActivity;
import com.dornevan.gwsc.ui.kinds.KindsActivity;
import com.dornevan.gwsc.ui.login.LoginActivity;
import com.dornevan.gwsc.ui.order.OrderActivity;
import com.dornevan.gwsc.ui.order.OrderSuccessActivity;
import com.dornevan.gwsc.ui.search.GoodsSearchActivity;
import com.dornevan.gwsc.ui.search.SearchActivity;
import com.dornevan.gwsc.ui.search.StoreSearchActivity;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** Notices, promotions, categories, search, store pages and goods detail, from the app's start. */
public class BrowseTest extends AppTestBase {

    // ---- helpers ----

    /** The list of a pull-to-refresh screen. */
    private static ListView list(Activity a) {
        // The pull-to-refresh widget wraps a plain ListView; adapters and header counts are read
        // from that inner list.
        return ((PullToRefreshListView) a.findViewById(R.id.prlv)).getRefreshableView();
    }

    /**
     * What each data row shows (its visible texts joined by " "), built by the list's adapter; the
     * bottom row is built too, which loads the next page as when the user scrolls to the end.
     */
    private static List<String> rows(AdapterView<?> list) {
        // Both overloads pass the widget's own adapter to the shared loop below.
        return rows(list, list.getAdapter());
    }

    private static List<String> rows(HListView list) {
        return rows(list, list.getAdapter());
    }

    private static List<String> rows(ViewGroup list, Adapter a) {
        // Returns an empty list while there is no adapter, so callers can poll before data
        // arrives.
        List<String> rows = new ArrayList<String>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Every position is built afresh, headers and bottom row included; only positions
            // whose item is non-null are kept, so rows without data do not count.
            View v = a.getView(i, null, list);
            if (a.getItem(i) != null) {
                rows.add(texts(v));
            }
        }
        return rows;
    }

    private static String texts(View v) {
        // A hidden view or panel contributes nothing, together with everything inside it.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        // Depth-first over the children; a view that is neither TextView nor ViewGroup yields "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // A space goes only between two non-empty parts: children "A", "" and "B" give "A B",
            // with no doubled or leading space.
            sb.append(sb.length() > 0 && !t.isEmpty() ? " " : "").append(t);
        }
        return sb.toString();
    }

    /** The view of a list's data row (after its header rows). */
    private static View row(ListView list, int index) {
        // Adds the header count so index 0 is the first data position; the view is built fresh, so
        // a click on it runs the adapter's listeners for that position.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static MainActivity loggedIn() {
        // Saved login before the start, so the app comes up logged in.
        GWSharedPreferenceDefine.setStringValue("user", StartTest.USER);
        GWSharedPreferenceDefine.setStringValue("pwd", StartTest.PASSWORD);
        return StartTest.startApp();
    }

    private static SearchActivity openSearch(MainActivity main) {
        // Search is reached by tapping the search field on the Kinds tab.
        click(tab(main, KindsActivity.class), R.id.etSearch);
        SearchActivity search = follow(SearchActivity.class);
        // The hot keys arrive from the server; their list having rows marks the screen as ready.
        waitFor("hot keys", () -> rows(search.mHListView).size() > 0);
        return search;
    }

    private static GoodsSearchActivity searchGoods(SearchActivity search, String keyword) {
        type(search, R.id.etSearch, keyword);
        click(search, R.id.btnSearch);
        GoodsSearchActivity goods = follow(GoodsSearchActivity.class);
        // Waits for the first rows only; later pages are awaited by the cases.
        waitFor("results for " + keyword, () -> rows(list(goods)).size() > 0);
        return goods;
    }

    /** Opens the goods detail of the first search result and waits for its SKU. */
    private static GoodsActivity openGoods(GoodsSearchActivity search) {
        // Taps view1 inside the first result row; that tap starts GoodsActivity.
        row(list(search), 0).findViewById(R.id.view1).performClick();
        GoodsActivity goods = follow(GoodsActivity.class);
        // The price field fills once the goods detail has loaded, which marks the page as ready.
        waitFor("goods detail", () -> text(goods, R.id.tvPrice).length() > 0);
        return goods;
    }

    private static String head(GoodsActivity goods) {
        // Data row 0 of the goods list is the summary block: picture count, name, prices, stock,
        // chosen spec, shop and comment count.
        return texts(row(list(goods), 0));
    }

    /** Picks the value at index of a spec group in the goods' spec panel. */
    static void pick(GoodsActivity goods, int group, int index) {
        // Each spec group is a row of lv holding a grid gv of values; the click goes to a freshly
        // built cell with position and id both set to index.
        ListView specs = (ListView) goods.findViewById(R.id.lv);
        AdapterView<?> grid = (AdapterView<?>) specs.getAdapter().getView(group, null, specs).findViewById(R.id.gv);
        grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
    }

    // ---- notices ----

    @Test
    public void noticesArePagedAndOpenTheirText() {
        HomeActivity home = tab(StartTest.startApp(), HomeActivity.class);
        // Waits until the home page has filled its notice strip from the server.
        waitFor("home page", () -> text(home, R.id.home_notice_text).length() > 0);
        assertEquals("商城新版上线公告", text(home, R.id.home_notice_text));
        click(home, R.id.home_notice);
        NoticeActivity notices = follow(NoticeActivity.class);
        // Ten rows make the first page; reading them built the bottom row, which loads the next
        // page, after which the list holds 11.
        waitFor("first page", () -> rows(list(notices)).size() == 10);
        waitFor("second page", () -> rows(list(notices)).size() == 11);
        List<String> rows = rows(list(notices));
        // Each row is the title plus its time as year, month, day and hh:mm; the pattern leaves
        // the date itself free.
        assertTrue(rows.get(0), rows.get(0).matches("商城新版上线公告 \\d{4}年\\d+月\\d+日 \\d\\d:\\d\\d"));
        assertTrue(rows.get(10), rows.get(10).startsWith("商城试运营公告 "));

        // Item clicks take list positions, which count header views, so the header count is added
        // to data index 1.
        list(notices).performItemClick(null, list(notices).getHeaderViewsCount() + 1, 1);
        NoticeDetailsActivity detail = follow(NoticeDetailsActivity.class);
        assertEquals("国庆假期物流安排", text(detail, R.id.tv_announcement));
        assertEquals("假期期间订单照常发货，部分地区物流时效会有延迟，敬请谅解。", text(detail, R.id.tv_content).trim());
        // Data index 2 is the notice with an image; only the start of its text is checked.
        list(notices).performItemClick(null, list(notices).getHeaderViewsCount() + 2, 2);
        NoticeDetailsActivity withImage = follow(NoticeDetailsActivity.class);
        assertEquals("新用户注册送优惠券", text(withImage, R.id.tv_announcement));
        assertTrue(text(withImage, R.id.tv_content).startsWith("新用户注册即送满99减10、满199减30优惠券。"));
        // One notice fetched by its id.
        List<?> one = run(GWEventCode.HTTP_GetNoticeDetails, "AN02").findReturnParam(List.class);
        assertEquals("国庆假期物流安排", ((NoticeDetails) one.get(0)).annouTitle);
        assertEquals(1, one.size());
    }

    // ---- promotions ----

    /** Taps buy on the detail until the goods detail behind it has arrived and the order screen opens. */
    private static PromotionOrderActivity buy(PromotionDetailActivity detail) {
        waitFor("order screen", () -> {
            // Each poll taps buy again until the detail has started an activity;
            // peekNextStartedActivity leaves it in place for follow to take.
            click(detail, R.id.promotion_btnBuy);
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        PromotionOrderActivity order = follow(PromotionOrderActivity.class);
        // The order screen fetches the default address; a filled name field means it has arrived.
        waitFor("address", () -> text(order, R.id.promotionorder_username).length() > 0);
        return order;
    }

    @Test
    public void seckillListDetailAndOrder() {
        MainActivity main = loggedIn();
        // A default address is added so the order screen has one to show.
        addDefaultAddress();
        HomeActivity home = tab(main, HomeActivity.class);
        waitFor("home page", () -> text(home, R.id.home_notice_text).length() > 0);
        click(home, R.id.home_seckill);
        PromotionActivity promo = follow(PromotionActivity.class);
        // Two seckill rows and one hammer row come from the server.
        waitFor("promotions", () -> rows(promo.promotion_sekill_list).size() == 2
                && rows(promo.promotion_hammer_list).size() == 1);
        assertEquals(Arrays.asList("无线蓝牙耳机 秒杀价： ￥199.00 原价： ￥399.00 剩余20副 立即抢购",
                "快充移动电源 秒杀价： ￥59.00 原价： ￥129.00 剩余50个 立即抢购"), rows(promo.promotion_sekill_list));
        assertEquals("每日坚果礼盒 最低价： ￥99 起拍价： ￥159 剩余30盒 立即抢购", rows(promo.promotion_hammer_list).get(0));
        assertEquals("距结束：", text(promo, R.id.promotion_scekill_countdown));
        // Waits until the hour, minute and second texts joined are neither empty nor only "00"
        // pairs; "000000" matches "(00)*" and keeps the wait going.
        waitFor("countdown", () -> !(text(promo, R.id.promotion_scekill_hour) + text(promo, R.id.promotion_scekill_minute)
                + text(promo, R.id.promotion_scekill_second)).matches("(00)*"));
        // The session bar's visible texts, joined as rows() would join them.
        assertEquals("00:00场 预售", texts(promo.promotion_seckill));
        // Selecting the second session puts a pre-sale list into row 0 of the seckill list;
        // selecting the first again, below, restores the current goods before buying.
        promo.promotion_seckill.getChildAt(1).performClick();
        View tomorrow = row(promo.promotion_sekill_list, 0);
        assertEquals(Arrays.asList("纯棉圆领T恤 秒杀价： ￥39.00 原价： ￥129.00 剩余30件 立即抢购"),
                rows((ListView) tomorrow.findViewById(R.id.promotion_pre_list)));
        promo.promotion_seckill.getChildAt(0).performClick();

        row(promo.promotion_sekill_list, 0).findViewById(R.id.promotion_buy).performClick();
        PromotionDetailActivity detail = follow(PromotionDetailActivity.class);
        waitFor("seckill detail", () -> detail.promotion_tvName.getText().length() > 0);
        assertEquals("无线蓝牙耳机", text(detail, R.id.promotion_tvName));
        assertEquals("199.00", text(detail, R.id.promotion_tvseckillprice));
        assertEquals("￥399.00", text(detail, R.id.promotion_tvOriginPrice));
        // Per-person limit 2, with 20 in stock.
        assertEquals("2", text(detail, R.id.promotion_xgnum));
        assertEquals("20", text(detail, R.id.promotion_store));
        assertEquals("数码生活专营店", text(detail, R.id.promotion_detail_shop));
        assertEquals("颜色:黑色", text(detail, R.id.promotion_tvspecifications));
        type(detail, R.id.promotion_edtNumber, "5");
        // Typing 5 over the limit of 2 shows the limit toast and sets the quantity back to 2.
        waitForToast("每人限购2");
        assertEquals("2", text(detail, R.id.promotion_edtNumber));

        PromotionOrderActivity order = buy(detail);
        assertEquals("无线蓝牙耳机", text(order, R.id.promotionorder_prodname));
        assertEquals("￥199.00", text(order, R.id.promotionorder_price));
        // 199.00 × 2 = 398.00, the seckill price times the capped quantity; the success screen
        // shows the same sum.
        assertEquals("￥398.00", text(order, R.id.promotionorder_total));
        assertEquals("漕溪北路1号", text(order, R.id.promotionorder_useraddress));
        click(order, R.id.promotionorder_submit);
        OrderSuccessActivity success = follow(OrderSuccessActivity.class);
        assertEquals("398.00", text(success, R.id.tvOrderPrice));

        // Under the free-over sum too, the amount shown before submitting is the amount charged.
        row(promo.promotion_sekill_list, 1).findViewById(R.id.promotion_buy).performClick();
        // Row 1 is the second seckill goods at 59.00; with quantity 1 its total below is 59.00.
        PromotionDetailActivity bank = follow(PromotionDetailActivity.class);
        waitFor("seckill detail", () -> bank.promotion_tvName.getText().length() > 0);
        PromotionOrderActivity second = buy(bank);
        assertEquals("￥59.00", text(second, R.id.promotionorder_total));
        click(second, R.id.promotionorder_submit);
        assertEquals("59.00", text(follow(OrderSuccessActivity.class), R.id.tvOrderPrice));
    }

    @Test
    public void homeSaleTeaserOpensPriceCutDetailAndOrders() {
        MainActivity main = loggedIn();
        addDefaultAddress();
        HomeActivity home = tab(main, HomeActivity.class);
        // The sale list fills after the home page data arrives.
        waitFor("home page", () -> rows(home.mListViewSale).size() > 0);
        assertEquals(Arrays.asList("每日坚果礼盒 ￥99 ￥159"), rows(home.mListViewSale));
        // A freshly built row view is clicked, which runs the adapter's click listener for
        // position 0.
        home.mListViewSale.getAdapter().getView(0, null, home.mListViewSale).performClick();
        PromotionDetailActivity detail = follow(PromotionDetailActivity.class);
        waitFor("sale detail", () -> detail.promotion_tvName.getText().length() > 0);
        assertEquals("每日坚果礼盒", text(detail, R.id.promotion_tvName));
        assertEquals("当前商品每隔60分钟降价2.0元", text(detail, R.id.promotion_message));
        assertEquals("￥99.00", text(detail, R.id.promotion_tvOriginPrice));
        assertEquals("规格:豪华装", text(detail, R.id.promotion_tvspecifications));
        assertEquals("距下次降价:", text(detail, R.id.promotion_detail_countdown));
        // The current price is read from the screen rather than written out, and must reappear
        // unchanged on the order and success screens.
        String price = text(detail, R.id.promotion_tvseckillprice);

        PromotionOrderActivity order = buy(detail);
        assertEquals("每日坚果礼盒", text(order, R.id.promotionorder_prodname));
        assertEquals("￥" + price, text(order, R.id.promotionorder_price));
        click(order, R.id.promotionorder_submit);
        OrderSuccessActivity success = follow(OrderSuccessActivity.class);
        assertEquals(price, text(success, R.id.tvOrderPrice));
    }

    // ---- categories ----

    @Test
    public void categoryTreeLeadsToGoodsSearchOrWebPage() {
        KindsActivity kinds = tab(StartTest.startApp(), KindsActivity.class);
        // The right-hand list lives in a fragment added later, so findViewById may return null and
        // is checked before rows are read.
        waitFor("categories", () -> kinds.findViewById(R.id.fragment_rightlist) != null
                && rows((ListView) kinds.findViewById(R.id.fragment_rightlist)).size() > 0);
        ListView left = (ListView) kinds.findViewById(R.id.kinds_left_menu_list);
        ListView right = (ListView) kinds.findViewById(R.id.fragment_rightlist);
        assertEquals(Arrays.asList("服装鞋包", "数码家电", "食品生鲜", "汽车"), rows(left));
        assertEquals(Arrays.asList("男装", "女装"), rows(right));
        // Each right row holds a grid of the next level of categories.
        AdapterView<?> grid = (AdapterView<?>) row(right, 0).findViewById(R.id.kinds_right_info_grid);
        assertEquals(Arrays.asList("T恤", "牛仔裤"), rows(grid));
        // A grid category opens a goods search for it, here with one result.
        grid.getAdapter().getView(0, null, grid).performClick();
        GoodsSearchActivity tees = follow(GoodsSearchActivity.class);
        waitFor("T恤", () -> rows(list(tees)).size() > 0);
        assertEquals(Arrays.asList("纯棉圆领T恤 ￥79.00 销量352 评价3"), rows(list(tees)));

        // Row 3 is the fourth top category; selecting it refills the right list in place.
        row(left, 3).performClick();
        assertEquals(Arrays.asList("新能源"), rows(right));
        grid = (AdapterView<?>) row(right, 0).findViewById(R.id.kinds_right_info_grid);
        assertEquals(Arrays.asList("电动汽车", "购车指南"), rows(grid));
        // The second entry opens WebViewActivity on a server page instead of a search.
        grid.getAdapter().getView(1, null, grid).performClick();
        WebViewActivity web = follow(WebViewActivity.class);
        assertEquals(StandInServer.baseUrl() + "/page/carguide.html", shadowOf(web.mWebView).getLastLoadedUrl());

        // After the process is killed, the screen that the system restores loads the categories again.
        ActivityController<KindsActivity> killed = Robolectric.buildActivity(KindsActivity.class).setup();
        // Waits for the loaded list before saving, so the saved state is that of a loaded screen.
        waitFor("categories", () -> killed.get().findViewById(R.id.kinds_left_menu_list) != null);
        Bundle state = new Bundle();
        // The state is saved first; the app's held category list is then cleared, as a killed
        // process would lose it, so the restored screen cannot reuse it and must request the
        // categories.
        killed.saveInstanceState(state);
        ((GWApplication) RuntimeEnvironment.getApplication()).setKindsList(null);
        KindsActivity restored = Robolectric.buildActivity(KindsActivity.class).setup(state).get();
        // Four top categories again, as on the first load.
        waitFor("categories again", () -> restored.findViewById(R.id.kinds_left_menu_list) != null
                && rows((ListView) restored.findViewById(R.id.kinds_left_menu_list)).size() == 4);
    }

    // ---- search ----

    @Test
    public void goodsSearchPagesSortsFiltersAndKeepsHistory() {
        MainActivity main = StartTest.startApp();
        SearchActivity search = openSearch(main);
        // Eight hot keys from the server, in its order.
        assertEquals(Arrays.asList("T恤", "蓝牙耳机", "大米", "坚果", "手环", "电动汽车", "移动电源", "牛仔裤"),
                rows(search.mHListView));
        // With an empty keyword the search starts no screen, and the application shadow has no
        // started activity waiting.
        click(search, R.id.btnSearch);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        GoodsSearchActivity goods = searchGoods(search, "数码");
        // 10 rows in the first page, then 11 once the second is loaded.
        waitFor("second page", () -> rows(list(goods)).size() == 11);
        assertEquals("头戴式降噪耳机 ￥399.00 销量95 评价0", rows(list(goods)).get(0));
        assertEquals("无线蓝牙耳机 ￥299.00 销量516 评价12", rows(list(goods)).get(10));
        // The first tap on price sorts high to low and the second low to high; each re-sort starts
        // again from page one, so the second page is awaited again.
        click(goods, R.id.viewPrice);
        waitFor("price down", () -> rows(list(goods)).get(0).startsWith("智能运动手表 ￥599.00"));
        click(goods, R.id.viewPrice);
        waitFor("price up", () -> rows(list(goods)).get(0).startsWith("快充数据线 ￥29.00"));
        waitFor("second page", () -> rows(list(goods)).size() == 11);
        assertTrue(rows(list(goods)).get(10).startsWith("智能运动手表 ￥599.00"));

        click(goods, R.id.viewScreening);
        // Group 1 is expanded, so rows() lists the group titles with that group's child entries in
        // between.
        goods.mListViewEx.expandGroup(1);
        assertEquals(Arrays.asList("分类", "品牌", "声悦", "能量派", "极客", "产地"), rows(goods.mListViewEx));
        // Clicks flat position 3 among group and child rows, a child of the expanded group; the
        // view passed is only the first visible child.
        goods.mListViewEx.performItemClick(goods.mListViewEx.getChildAt(0), 3, 0);
        click(goods, R.id.btnScreen);
        // After screening, 3 goods remain.
        waitFor("filtered", () -> rows(list(goods)).size() == 3);
        assertEquals(Arrays.asList("快充数据线 ￥29.00 销量880 评价0", "氮化镓充电器 ￥89.00 销量390 评价0",
                "快充移动电源 ￥99.00 销量740 评价0"), rows(list(goods)));

        SearchActivity again = openSearch(main);
        // The history holds only the keyword actually searched; the empty search was not recorded.
        assertEquals(Arrays.asList("数码"), rows(again.mListViewEx));
    }

    // ---- store pages ----

    @Test
    public void storeSearchLeadsToStorePagesWithGoodsAndDetail() {
        SearchActivity search = openSearch(StartTest.startApp());
        // Tapping tvKinds and then tvShop switches the search to stores, as StoreSearchActivity
        // below bears out.
        click(search, R.id.tvKinds);
        click(search, R.id.tvShop);
        type(search, R.id.etSearch, "专营店");
        click(search, R.id.btnSearch);
        StoreSearchActivity stores = follow(StoreSearchActivity.class);
        waitFor("stores", () -> rows(list(stores)).size() == 2);
        // Each row is store name, address and score.
        assertEquals(Arrays.asList("数码生活专营店 北京市朝阳区建国路99号 评分：4.57",
                "新能源汽车专营店 上海市浦东新区世纪大道200号 评分：4.87"), rows(list(stores)));

        // Header count plus 1 selects the second store.
        list(stores).performItemClick(null, list(stores).getHeaderViewsCount() + 1, 1);
        StoreActivity cars = follow(StoreActivity.class);
        // The car store has one goods row; its heading is not counted by rows().
        waitFor("car store", () -> rows(list(cars)).size() == 1);
        // row(…, 0) is the store heading, which rows() leaves out; tapping it opens the store
        // detail.
        assertEquals("新能源汽车专营店 0人收藏 店铺详情", texts(row(list(cars), 0)));
        assertEquals("新能源电动轿车 ￥159800.00 评价1 销量36", rows(list(cars)).get(0));
        row(list(cars), 0).performClick();
        StoreDetailActivity detail = follow(StoreDetailActivity.class);
        assertEquals("店铺地址:上海市浦东新区世纪大道200号", text(detail, R.id.tvLocation));
        assertEquals("新能源汽车线上预订，线下经销商提车。", text(detail, R.id.tvDetail));

        list(stores).performItemClick(null, list(stores).getHeaderViewsCount(), 0);
        StoreActivity store = follow(StoreActivity.class);
        waitFor("goods", () -> rows(list(store)).size() == 5);
        assertEquals("数码生活专营店 0人收藏 店铺详情", texts(row(list(store), 0)));
        // Each row shows two goods side by side, so the first page's five rows hold up to ten
        // goods and the second page adds a sixth row.
        assertEquals("无线蓝牙耳机 ￥299.00 评价12 销量516 智能运动手环 ￥199.00 评价0 销量289", rows(list(store)).get(0));
        waitFor("second page", () -> rows(list(store)).size() == 6);
        assertEquals("头戴式降噪耳机 ￥399.00 评价0 销量95", rows(list(store)).get(5));
        type(store, R.id.etSearch, "耳机");
        click(store, R.id.btnSearch);
        // The in-store search keeps two matching goods, one row.
        waitFor("in-store search", () -> rows(list(store)).size() == 1);
        assertEquals("无线蓝牙耳机 ￥299.00 评价12 销量516 头戴式降噪耳机 ￥399.00 评价0 销量95", rows(list(store)).get(0));
        // Row index 1 is the first goods row after the heading; view2 is its second goods.
        row(list(store), 1).findViewById(R.id.view2).performClick();
        GoodsActivity goods = follow(GoodsActivity.class);
        waitFor("goods detail", () -> text(goods, R.id.tvPrice).length() > 0);
        assertTrue(head(goods).contains(" 头戴式降噪耳机 沉浸式降噪，30小时续航 价格： ￥399.00 "));
    }

    /** Favourites need a login; a store is then added, shown as collected when opened again, and removed. */
    @Test
    public void storeFavouriteNeedsLoginAndKeepsItsState() {
        GoodsActivity rice = openGoods(searchGoods(openSearch(StartTest.startApp()), "大米"));
        row(list(rice), 0).findViewById(R.id.viewShop).performClick();
        StoreActivity store = follow(StoreActivity.class);
        // The heading shows 0 favourites before the login.
        waitFor("store", () -> texts(row(list(store), 0)).equals("优品百货旗舰店 0人收藏 店铺详情"));
        click(store, R.id.btnCollection);
        // Favouriting while logged out opens the login screen instead.
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.login_account, StartTest.USER);
        type(login, R.id.login_password, StartTest.PASSWORD);
        click(login, R.id.login_btn);
        // The login screen finishes itself after a successful login, back to the store.
        waitFor("login", login::isFinishing);
        click(store, R.id.btnCollection);
        waitForToast("收藏成功");
        // After adding, the button turns to the cancel label.
        assertEquals("取消收藏", text(store, R.id.btnCollection));

        // The rice goods page is still open, so its shop area opens the store again.
        row(list(rice), 0).findViewById(R.id.viewShop).performClick();
        StoreActivity again = follow(StoreActivity.class);
        waitFor("favourite state", () -> text(again, R.id.btnCollection).equals("取消收藏"));
        waitFor("store", () -> rows(list(again)).size() > 0);
        // The count now includes the favourite just added.
        assertEquals("优品百货旗舰店 1人收藏 店铺详情", texts(row(list(again), 0)));
        click(again, R.id.btnCollection);
        waitForToast("取消收藏成功");
        assertEquals("收藏店铺", text(again, R.id.btnCollection));
    }

    // ---- goods detail ----

    @Test
    public void goodsDetailChoosesSkuAddsToCartAndBuysNow() {
        MainActivity main = loggedIn();
        addDefaultAddress();
        GoodsActivity goods = openGoods(searchGoods(openSearch(main), "T恤"));
        // The head shows the default spec with quantity 1 before anything is chosen.
        assertEquals("1/4 纯棉圆领T恤 精梳棉，舒适透气 价格： ￥79.00 原价： ￥129.00 库存： 40件 有货 已选： 白色 M x1 > "
                + "店铺： 优品百货旗舰店 联系商家 商品评价 3 >", head(goods));
        row(list(goods), 0).findViewById(R.id.viewSelected).performClick();
        waitFor("spec panel", () -> goods.findViewById(R.id.viewDetail).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("颜色", "尺码"), rows((ListView) goods.findViewById(R.id.lv)));
        // pick(group, index): colour index 1 here, then size 1, which has no stock, then size 2;
        // the stock line answers each.
        pick(goods, 0, 1);
        waitFor("black M", () -> text(goods, R.id.tvdetailNum).equals("库存 30件"));
        pick(goods, 1, 1);
        waitFor("black L", () -> text(goods, R.id.tvdetailNum).equals("暂时无货"));
        type(goods, R.id.edtNumber, "2");
        // With zero stock, 2 is refused and the quantity falls back to 1.
        waitForToast("购买数量不能大于库存数量");
        assertEquals("1", text(goods, R.id.edtNumber));
        click(goods, R.id.btAddShopping);
        // Adding an out-of-stock SKU is refused.
        waitForToast("该商品没有库存了");
        pick(goods, 1, 2);
        waitFor("black XL", () -> text(goods, R.id.tvdetailNum).equals("库存 12件"));
        // The price follows the chosen SKU: 89.00 against the 79.00 shown at first.
        assertEquals("￥89.00", text(goods, R.id.tvPrice));
        click(goods, R.id.btAddShopping);
        waitForToast("已加入购物车");
        // A successful add closes the spec panel.
        assertEquals(View.GONE, goods.findViewById(R.id.viewDetail).getVisibility());

        // Another goods page's answers leave this page's spec, price and stock as they are.
        openGoods(searchGoods(openSearch(main), "大米"));
        // openGoods waited for the other page's price, so its answers have arrived before this
        // page is checked again.
        assertEquals("￥89.00", text(goods, R.id.tvPrice));
        assertEquals("库存 12件", text(goods, R.id.tvdetailNum));
        // Buy now from the first page orders the chosen SKU, quantity 1.
        click(goods, R.id.ivBuy);
        OrderActivity order = follow(OrderActivity.class);
        waitFor("order total", () -> text(order, R.id.tvTotalPay).length() > 0);
        assertTrue(texts(order.getWindow().getDecorView()).contains(" 优品百货旗舰店 纯棉圆领T恤 ￥89.00 x1 "));
    }

    @Test
    public void goodsFavouriteAndBrowsingHistory() {
        MainActivity main = loggedIn();
        SearchActivity search = openSearch(main);
        openGoods(searchGoods(search, "大米"));
        search.onItemClick(search.mHListView, null, 1, 1); // a tap on the second hot key, as its list reports it
        GoodsSearchActivity found = follow(GoodsSearchActivity.class);
        waitFor("hot key results", () -> rows(list(found)).size() > 0);
        assertEquals("蓝牙耳机", text(found, R.id.etSearch));
        GoodsActivity buds = openGoods(found);
        // The favourite button starts with the add label.
        assertEquals("收藏", text(buds, R.id.ivCollection));
        click(buds, R.id.ivCollection);
        waitForToast("收藏成功");
        assertEquals("取消收藏", text(buds, R.id.ivCollection));

        // The history panel is opened from the title's right action.
        clickTitleRight(buds, "浏览记录");
        waitFor("history panel", () -> buds.findViewById(R.id.viewHistory).getVisibility() == View.VISIBLE);
        View today = row((ListView) buds.findViewById(R.id.lvHistory), 0);
        // The day group's heading is a date as year, month and day.
        assertTrue(texts(today).matches("\\d{4}年\\d+月\\d+日"));
        ListView viewed = (ListView) today.findViewById(R.id.history_list);
        // Latest first: the goods opened last, then the rice.
        assertEquals(Arrays.asList("无线蓝牙耳机 ￥ 299.00", "东北有机大米 5kg ￥ 59.00"), rows(viewed));
        viewed.getAdapter().getView(0, null, viewed).findViewById(R.id.history_view).performClick();
        GoodsActivity again = follow(GoodsActivity.class);
        // Reopening from history shows the saved favourite state.
        waitFor("favourite state", () -> text(again, R.id.ivCollection).equals("取消收藏"));
        click(again, R.id.ivCollection);
        waitForToast("已取消收藏");
        assertEquals("收藏", text(again, R.id.ivCollection));
    }

    @Test
    public void goodsCommentsByTypeParametersAndIntroduction() {
        GoodsActivity goods = openGoods(searchGoods(openSearch(StartTest.startApp()), "蓝牙耳机"));
        // The head ends with the comment count, 12.
        assertTrue(head(goods).endsWith("商品评价 12 >"));
        row(list(goods), 0).findViewById(R.id.viewAppraise).performClick();
        GoodsDetailTabActivity tabs = follow(GoodsDetailTabActivity.class);
        // The tabs are child activities of a LocalActivityManager, looked up by class name.
        DetailCommentActivity comments = (DetailCommentActivity) tabs.getLocalActivityManager()
                .getActivity(DetailCommentActivity.class.getName());
        // Ten comments a page; 12 after the second page.
        waitFor("first page", () -> rows(list(comments)).size() == 10);
        waitFor("second page", () -> rows(list(comments)).size() == 12);
        // All, good, general and bad counts: 12 = 9 + 1 + 2.
        assertEquals(Arrays.asList("12", "9", "1", "2"), Arrays.asList(text(comments, R.id.detailcomment_all_num),
                text(comments, R.id.detailcomment_good_num), text(comments, R.id.detailcomment_general_num),
                text(comments, R.id.detailcomment_bad_num)));
        assertTrue(rows(list(comments)).get(0).startsWith("音乐控 "));
        // The bad filter reloads the list with its 2 comments.
        click(comments, R.id.detailcomment_bad_ll);
        waitFor("bad comments", () -> rows(list(comments)).size() == 2);
        assertTrue(rows(list(comments)).get(0).endsWith(" 用了一周左耳没声音了。"));
        assertTrue(rows(list(comments)).get(1).endsWith(" 包装破损，联系客服处理很慢。"));

        DetailSpecActivity spec = (DetailSpecActivity) tabs.getLocalActivityManager()
                .getActivity(DetailSpecActivity.class.getName());
        assertEquals(Arrays.asList("连接方式 蓝牙5.0", "续航 24小时"),
                rows((ListView) spec.findViewById(R.id.detailspec_basic_list)));
        assertEquals(Arrays.asList("保修 一年"), rows((ListView) spec.findViewById(R.id.detailspec_other_list)));
        ((ViewGroup) tabs.findViewById(R.id.viewTab)).getChildAt(0).performClick();
        // After the tap on tab 0 of viewTab, the introduction activity is looked up; its web view
        // was given HTML data, not a URL.
        DetailIntroduceActivity intro = (DetailIntroduceActivity) tabs.getLocalActivityManager()
                .getActivity(DetailIntroduceActivity.class.getName());
        assertEquals("<p>主动降噪，通话清晰。</p><p>充电盒随身续航。</p>",
                shadowOf(intro.mWebView).getLastLoadDataWithBaseURL().data);
    }

    /** Only goods on sale ("05") can be bought; car goods (B011-B014) are ordered through the car order alone. */
    @Test
    public void buyButtonsFollowStatusAndBusiness() {
        SearchActivity search = openSearch(loggedIn());
        // Car goods show only the order button.
        GoodsActivity car = openGoods(searchGoods(search, "电动汽车"));
        assertEquals(View.VISIBLE, car.findViewById(R.id.ivOrder).getVisibility());
        assertEquals(View.GONE, car.findViewById(R.id.ivBuy).getVisibility());
        assertEquals(View.GONE, car.findViewById(R.id.tvAddShopping).getVisibility());

        GoodsSearchActivity rice = searchGoods(search, "大米");
        // Set after the search but before opening, so only the detail request sees status "06".
        StandInServer.setProductStatus("P3001", "06");
        GoodsActivity offShelf = openGoods(rice);
        assertEquals(View.VISIBLE, offShelf.findViewById(R.id.tvInvalid).getVisibility());
        // With status "06", none of the buy, cart or order controls show, and the invalid notice
        // does.
        for (int id : new int[] {R.id.ivBuy, R.id.tvAddShopping, R.id.btAddShopping, R.id.ivOrder}) {
            assertEquals(View.GONE, offShelf.findViewById(id).getVisibility());
        }
    }

    /** Buying while logged out asks for a login first and then goes on to the order screen. */
    @Test
    @SuppressWarnings("unchecked")
    public void buyNowWhileLoggedOutLogsInThenOrders() {
        GoodsActivity rice = openGoods(searchGoods(openSearch(StartTest.startApp()), "大米"));
        click(rice, R.id.ivBuy);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.login_account, StartTest.USER);
        type(login, R.id.login_password, StartTest.PASSWORD);
        click(login, R.id.login_btn);
        waitFor("login", login::isFinishing);
        // Robolectric does not hand a finished activity's result to its starter by itself, so the
        // login's result is delivered here to the goods page, which then opens the order screen.
        shadowOf(rice).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        OrderActivity order = follow(OrderActivity.class);
        // The order screen gets the cart stores as a serialized list in the "store" extra; the
        // first store's first selected goods is the rice.
        ShoppingActivity.ShoppingStore store = ((List<ShoppingActivity.ShoppingStore>) order.getIntent()
                .getSerializableExtra("store")).get(0);
        assertEquals("P3001", store.selectGoods.get(0).productId);
    }
}
