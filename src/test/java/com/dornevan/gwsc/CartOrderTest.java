/*
 * Drives the shopping cart, order placement and car order screens under Robolectric against the
 * server that AppTestBase starts and resets for each test. Each test logs the seeded user in
 * through saved credentials, fills the cart or goods page, then follows every screen the app
 * starts with follow and hands chosen results back with receiveResult, since Robolectric delivers
 * no activity results by itself. Rows are found by their shown text: views walks the window depth
 * first, shown takes the first visible exact match, and inRow climbs from that text to the nearest
 * ancestor holding a wanted id. The asserted money strings are the cart and order totals, worked
 * through from unit prices, freight, coupons and points.
 */
package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevan.gwsc.activity.MainActivity;
import com.dornevan.gwsc.ui.home.GoodsActivity;
import com.dornevan.gwsc.ui.mine.deliveryaddress.GoodsDeliveryAddressActivity;
import com.dornevan.gwsc.ui.mine.deliveryaddress.GoodsDeliveryAddressNewActivity;
import com.dornevan.gwsc.ui.mine.order.OrdersDetailActivity;
import com.dornevan.gwsc.ui.order.ChooseCarStoreActivity;
import com.dornevan.gwsc.ui.order.ChooseCouponActivity;
import com.dornevan.gwsc.ui.order.OrderActivity;
import com.dornevan.gwsc.ui.order.OrderCarActivity;
import com.dornevan.gwsc.ui.order.OrderSuccessActivity;
import com.dornevan.gwsc.ui.shopping.InvoiceListActivity;
import com.dornevan.gwsc.ui.shopping.InvoiceSetActivity;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The cart, placing an order (address, freight, coupon, invoice) and the car order. */
public class CartOrderTest extends AppTestBase {

    /** Logs the seeded user in through the saved account and returns the main screen. */
    private static MainActivity loggedIn() {
        // The saved account is written before the app starts, so the start flow logs in with it;
        // the assertion fails the test early if that login did not succeed.
        GWSharedPreferenceDefine.setStringValue("user", StartTest.USER);
        GWSharedPreferenceDefine.setStringValue("pwd", StartTest.PASSWORD);
        MainActivity main = StartTest.startApp();
        assertTrue(GWApplication.isLogin());
        return main;
    }

    /** Opens a goods page and waits for its detail and stock. */
    private static GoodsActivity goods(String prodId) {
        // The product id goes in the "id" extra; the stock label is the readiness signal because
        // it only gains its prefix once the detail and stock have been bound.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class).putExtra("id", prodId);
        GoodsActivity goods = open(GoodsActivity.class, i);
        waitFor("goods " + prodId, () -> text(goods, R.id.tvdetailNum).startsWith("库存"));
        return goods;
    }

    /** Opens a goods page and puts the goods (default spec) in the cart. */
    private static void addToCart(String prodId) {
        GoodsActivity goods = goods(prodId);
        // The toast is the completion signal; without waiting for it, a second addToCart or the
        // cart tab could run before the server holds the first row.
        click(goods, R.id.tvAddShopping);
        waitForToast("已加入购物车");
    }

    /** The views under root, depth first. */
    private static List<View> views(View root) {
        // Pre-order traversal: a parent comes before its children, so shown returns the outermost
        // and earliest match when the same text appears twice.
        List<View> all = new ArrayList<View>();
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) root).getChildCount(); n++) {
                all.addAll(views(((ViewGroup) root).getChildAt(n)));
            }
        }
        return all;
    }

    /** The shown TextView with exactly this text, or null. */
    private static TextView shown(Activity a, String text) {
        for (View v : views(a.getWindow().getDecorView())) {
            // isShown skips views that are hidden themselves or under a hidden parent, so text in
            // collapsed rows or inactive tabs is not matched.
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        return null;
    }

    /**
     * The view with this id in the nearest row around the text; with id 0, the row itself (the
     * child of a ListView that holds the text).
     */
    private static View inRow(Activity a, String text, int id) {
        TextView t = shown(a, text);
        assertNotNull("row " + text, t);
        // The loop climbs ancestors from the text's parent and ends when a parent is not a View,
        // which is the case at the window root.
        for (View p = (View) t.getParent(); p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            // With id 0 only an ancestor whose parent is a ListView counts; otherwise findViewById
            // searches the ancestor's whole subtree, so the first enclosing container that
            // contains the id wins, e.g. a store name finds the tvCount of its own store group.
            View v = id == 0 ? (p.getParent() instanceof ListView ? p : null) : p.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view " + id + " near " + text);
    }

    private static void clickText(Activity a, String text) {
        TextView t = shown(a, text);
        assertNotNull(text, t);
        t.performClick();
        // An always-true condition makes waitFor idle the main looper once for 100 ms, so work
        // posted by the click runs before the caller reads the screen.
        waitFor("click " + text, () -> true);
    }

    /** Saves a delivery address in Shanghai through the address screens of Mine. */
    private static void addAddress(boolean isDefault) {
        // The address is added as a user would: list screen, add button, then the editor the app
        // starts.
        GoodsDeliveryAddressActivity list = open(GoodsDeliveryAddressActivity.class);
        click(list, R.id.goodsdeliveryaddress_btn);
        GoodsDeliveryAddressNewActivity edit = follow(GoodsDeliveryAddressNewActivity.class);
        type(edit, R.id.goodsdeliveryaddressnew_name, "李雷");
        type(edit, R.id.goodsdeliveryaddressnew_mobile, "13912345678");
        // The pickers are filled in order, and pick waits until each popup lists the value, so a
        // list that only fills after the previous pick is still waited for.
        pick(edit, R.id.goodsdeliveryaddressnew_province, "上海");
        pick(edit, R.id.goodsdeliveryaddressnew_city, "上海市");
        pick(edit, R.id.goodsdeliveryaddressnew_area, "徐汇区");
        type(edit, R.id.goodsdeliveryaddressnew_address, "漕溪北路1号");
        ((CheckBox) edit.findViewById(R.id.goodsdeliveryaddressnew_default)).setChecked(isDefault);
        click(edit, R.id.goodsdeliveryaddressnew_save);
        // The editor finishes itself after the save, so isFinishing marks the end of the save
        // round trip.
        waitFor("address saved", edit::isFinishing);
    }

    /** Clicks the list row that shows the text. */
    private static void clickRow(Activity a, int listId, String text) {
        ListView list = a.findViewById(listId);
        // getPositionForView turns the row view into its adapter position, which performItemClick
        // needs for the list's item listener.
        View row = inRow(a, text, 0);
        list.performItemClick(row, list.getPositionForView(row), 0);
        waitFor("row " + text, () -> true);
    }

    private static void confirmDialog() {
        // The latest dialog is the confirmation opened by the preceding click; its positive button
        // carries on with the action.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cartListsByStoreChangesQuantityAndDeletes() {
        MainActivity main = loggedIn();
        addToCart("P3001");
        addToCart("P2002");
        waitFor("badge 2", () -> "2".equals(text(main, R.id.tvNumber)));
        ShoppingActivity cart = tab(main, ShoppingActivity.class);
        waitFor("two stores", () -> shown(cart, "优品百货旗舰店") != null && shown(cart, "数码生活专营店") != null);
        // 258.00 is rice 59.00 plus band 199.00, and the order button counts two items.
        assertEquals("合计：￥258.00", text(cart, R.id.tvCountPrice));
        assertEquals("结算(2)", text(cart, R.id.tvOrder));

        // The minus button stops at 1; the plus button asks the server for 2.
        inRow(cart, "东北有机大米 5kg", R.id.ivJian).performClick();
        // At quantity 1 the minus button only shows the toast; no request changes the amount.
        waitForToast("数量不能为零");
        inRow(cart, "东北有机大米 5kg", R.id.ivJia).performClick();
        waitFor("amount 2", () -> "小计：￥118.00".equals(((TextView) inRow(cart, "优品百货旗舰店", R.id.tvCount)).getText().toString()));
        // The selection stays as it was (all) and the total follows the new amount.
        assertEquals("合计：￥317.00", text(cart, R.id.tvCountPrice));
        // The count follows quantities, not rows: rice 2 plus band 1 gives 3.
        assertEquals("结算(3)", text(cart, R.id.tvOrder));

        // Edit mode: leave the band alone selected and delete it.
        clickText(cart, "编辑");
        inRow(cart, "东北有机大米 5kg", R.id.ivSelect).performClick();
        // Delete asks for confirmation first; the success toast only comes after confirmDialog
        // clicks the positive button.
        click(cart, R.id.btnDelete);
        confirmDialog();
        waitForToast("删除成功");
        waitFor("one store left", () -> shown(cart, "数码生活专营店") == null && shown(cart, "优品百货旗舰店") != null);
        // The tab badge on the main screen counts cart rows, so it drops from 2 to 1 with the
        // deleted row.
        waitFor("badge 1", () -> "1".equals(text(main, R.id.tvNumber)));

        // Leaving edit mode toggles the selection off: ordering needs a selection first.
        clickText(cart, "取消");
        click(cart, R.id.tvOrder);
        // With nothing selected the order button shows this toast and starts no screen.
        waitForToast("请选择商品");
        click(cart, R.id.ivSelectCount);
        // Select-all brings back only the rice row, 2 × 59.00 = 118.00.
        assertEquals("合计：￥118.00", text(cart, R.id.tvCountPrice));
        click(cart, R.id.tvOrder);
        OrderActivity order = follow(OrderActivity.class);
        // No address yet: the address list opens for a pick, and ordering asks for one.
        follow(GoodsDeliveryAddressActivity.class);
        click(order, R.id.tvOrdering);
        waitForToast("请添加默认地址");
    }

    @Test
    public void cartChangesTheQuantityOfTheSpecItShows() {
        MainActivity main = loggedIn();
        addToCart("P1001");
        GoodsActivity goods = goods("P1001");
        goods.findViewById(R.id.viewSelected).performClick();
        // The two BrowseTest.pick calls choose a spec on the goods page; the stock of 12 below
        // confirms the black XL spec is the one selected.
        BrowseTest.pick(goods, 0, 1);
        BrowseTest.pick(goods, 1, 2);
        waitFor("black XL", () -> text(goods, R.id.tvdetailNum).equals("库存 12件"));
        click(goods, R.id.btAddShopping);
        waitForToast("已加入购物车");
        ShoppingActivity cart = tab(main, ShoppingActivity.class);
        waitFor("two specs", () -> shown(cart, "颜色:白色 尺码:M") != null && shown(cart, "颜色:黑色 尺码:XL") != null);
        // Two rows of the same product with different specs; one black XL costs 89.00, as the next
        // step shows (257.00 − 168.00).
        assertEquals("合计：￥168.00", text(cart, R.id.tvCountPrice));
        inRow(cart, "颜色:黑色 尺码:XL", R.id.ivJia).performClick();
        // Only the black XL row changes: 168.00 + 89.00 = 257.00, so the plus button acted on the
        // spec its row shows.
        waitFor("black XL x2", () -> "合计：￥257.00".equals(text(cart, R.id.tvCountPrice)));
    }

    /** Orders the cart of two stores with the default address, a coupon and an invoice. */
    @Test
    public void orderFromCartWithAddressCouponAndInvoice() {
        MainActivity main = loggedIn();
        addAddress(true);
        addToCart("P3001");
        addToCart("P2002");
        ShoppingActivity cart = tab(main, ShoppingActivity.class);
        waitFor("cart", () -> "结算(2)".equals(text(cart, R.id.tvOrder)));
        click(cart, R.id.tvOrder);
        OrderActivity order = follow(OrderActivity.class);
        // Rice 59 + express 10 (under 99), band 199 (free over 199).
        waitFor("totals", () -> "￥268.00".equals(order.mTextViewTotalPrice.getText().toString()));
        assertEquals("李雷", order.mTextViewUserName.getText().toString());
        assertEquals("漕溪北路1号", order.mTextViewUserAdress.getText().toString());
        // Each store gets its own freight line: 10.00 for the rice store, 0.00 for the band store.
        assertNotNull(shown(order, "运费：￥10.00"));
        assertNotNull(shown(order, "运费：￥0.00"));
        assertEquals("实付款：￥268.00", order.mTextViewTotalPay.getText().toString());

        click(order, R.id.viewCoupons);
        ChooseCouponActivity coupons = follow(ChooseCouponActivity.class);
        waitFor("coupons", () -> shown(coupons, "满199减30") != null && shown(coupons, "满99减10") != null);
        clickRow(coupons, R.id.mycoupon_list, "满199减30");
        // The coupon screen only sets its result; passing it back to the order screen here is what
        // applies the coupon.
        shadowOf(order).receiveResult(coupons.getIntent(), Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // The chosen coupon takes 30.00 off: 268.00 − 30.00 = 238.00.
        waitFor("coupon applied", () -> "实付款：￥238.00".equals(order.mTextViewTotalPay.getText().toString()));
        assertEquals("已使用优惠劵：￥30.00", order.mTextViewCoupons.getText().toString());

        click(order, R.id.viewInvoice);
        InvoiceSetActivity invoice = follow(InvoiceSetActivity.class);
        click(invoice, R.id.invoiceset2_btn);
        // The company field only exists after the invoice type button shows the form, so typing
        // waits for it.
        waitFor("invoice form", () -> invoice.findViewById(R.id.invoiceset_company_name) != null);
        type(invoice, R.id.invoiceset_company_name, "上海某某科技有限公司");
        click(invoice, R.id.invoiceset_submit_btn);
        waitFor("invoice saved", invoice::isFinishing);
        shadowOf(order).receiveResult(invoice.getIntent(), Activity.RESULT_OK, shadowOf(invoice).getResultIntent());
        assertEquals("普通发票", order.mTextViewFreight.getText().toString());

        // Placing the order with a coupon and an invoice leads to the success screen carrying the
        // paid total.
        click(order, R.id.tvOrdering);
        OrderSuccessActivity done = follow(OrderSuccessActivity.class);
        assertEquals("238.00", text(done, R.id.tvOrderPrice));
        // One order per store: two ids, each "O" plus twelve digits, joined by a comma.
        assertTrue(done.getIntent().getStringExtra("orderIds").matches("O\\d{12},O\\d{12}"));
        // The ordered rows left the cart.
        waitFor("badge gone", () -> main.findViewById(R.id.tvNumber).getVisibility() == View.GONE);
    }

    /** A car is ordered with a dealer chosen by region; the personal form needs an ID card. */
    @Test
    public void carOrderWithDealer() {
        loggedIn();
        click(goods("P4001"), R.id.ivOrder);
        OrderCarActivity car = follow(OrderCarActivity.class);
        waitFor("car totals", () -> "￥159800.00".equals(car.mTextViewTotalPrice.getText().toString()));
        assertEquals("新能源电动轿车", car.mTextViewGoodsName.getText().toString());
        assertEquals("新能源汽车专营店", car.mTextViewStoreName.getText().toString());
        type(car, R.id.etname, "韩梅梅");
        type(car, R.id.etPhone, "13912345678");
        click(car, R.id.tvOrdering);
        // With name and phone but no ID card number the personal form stops here.
        waitForToast("请填写身份证号码");

        click(car, R.id.viewCar);
        ChooseCarStoreActivity dealers = follow(ChooseCarStoreActivity.class);
        ListView list = dealers.findViewById(R.id.lv);
        // The dealer list starts unfiltered with three entries; the province narrows it to two and
        // the area to one.
        waitFor("all dealers", () -> list.getAdapter().getCount() == 3);
        pick(dealers, R.id.tvProvince, "上海");
        waitFor("Shanghai dealers", () -> list.getAdapter().getCount() == 2);
        pick(dealers, R.id.tvCity, "上海市");
        pick(dealers, R.id.tvArea, "浦东新区");
        waitFor("Pudong dealer", () -> list.getAdapter().getCount() == 1);
        clickRow(dealers, R.id.lv, "远航汽车浦东体验中心");
        // The chosen dealer comes back to the car order as its result.
        shadowOf(car).receiveResult(dealers.getIntent(), Activity.RESULT_OK, shadowOf(dealers).getResultIntent());
        assertEquals("远航汽车浦东体验中心", car.mTextViewCarStore.getText().toString());

        // The coupon list gets the order price here too.
        click(car, R.id.viewCoupons);
        ChooseCouponActivity coupons = follow(ChooseCouponActivity.class);
        waitFor("coupons", () -> shown(coupons, "满199减30") != null);
        clickRow(coupons, R.id.mycoupon_list, "满199减30");
        shadowOf(car).receiveResult(coupons.getIntent(), Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // The coupon also applies to the car: 159800.00 − 30.00 = 159770.00.
        waitFor("coupon applied", () -> "实付款：￥159770.00".equals(car.mTextViewTotalPay.getText().toString()));

        type(car, R.id.etCard, "11010519491231002X");
        click(car, R.id.tvOrdering);
        OrderSuccessActivity done = follow(OrderSuccessActivity.class);
        assertEquals("159770.00", text(done, R.id.tvOrderPrice));
        String orderId = done.getIntent().getStringExtra("orderIds");
        // The detail screen is opened directly with the id from the success screen's intent, to
        // check that the dealer was stored with the order.
        OrdersDetailActivity detail = open(OrdersDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrdersDetailActivity.class).putExtra("id", orderId));
        waitFor("dealer of the order", () -> "远航汽车浦东体验中心".equals(text(detail, R.id.agency_store)));
        assertEquals("王经理", text(detail, R.id.agency_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orders_item_pay).getVisibility());
        // The detail screen's buttons, the pay button among them, must show their whole text.
        assertButtonTextsFit(detail.getWindow().getDecorView());
    }

    /** The organisation form checks the organisation code, then asks for a dealer. */
    @Test
    public void carOrderForOrganisationChecksTheCode() {
        loggedIn();
        click(goods("P4001"), R.id.ivOrder);
        OrderCarActivity car = follow(OrderCarActivity.class);
        waitFor("car totals", () -> "￥159800.00".equals(car.mTextViewTotalPrice.getText().toString()));
        // Spinner position 1 switches the form to the organisation fields.
        car.mSapinner1.setSelection(1);
        waitFor("organisation form", () -> car.mLinearLayoutenter.getVisibility() == View.VISIBLE);
        type(car, R.id.eetname, "上海某某科技有限公司");
        type(car, R.id.eetPhone, "13912345678");
        type(car, R.id.eetCard, "12345678-9");
        click(car, R.id.tvOrdering);
        // The code ending in -9 is rejected and the same code ending in -8 is accepted, so the
        // next click gets as far as the dealer check.
        waitForToast("组织机构代码验证不合法");
        type(car, R.id.eetCard, "12345678-8");
        click(car, R.id.tvOrdering);
        waitForToast("请选择试驾门店");
    }

    /**
     * Without a default address the first of the list is used; points and another delivery method
     * re-compute the totals, and the order is placed with them.
     */
    @Test
    public void pointsAndDeliveryMethodRecompute() {
        MainActivity main = loggedIn();
        // The address is saved without the default flag, so the order screen has to fall back to
        // the first of the list.
        addAddress(false);
        addToCart("P3001");
        ShoppingActivity cart = tab(main, ShoppingActivity.class);
        waitFor("cart", () -> "结算(1)".equals(text(cart, R.id.tvOrder)));
        click(cart, R.id.tvOrder);
        OrderActivity order = follow(OrderActivity.class);
        // 69.00 is rice 59.00 plus express freight 10.00.
        waitFor("totals", () -> "￥69.00".equals(order.mTextViewTotalPrice.getText().toString()));
        assertEquals("李雷", order.mTextViewUserName.getText().toString());
        // 500 points, worth 50.00, fit under 10 points a yuan of 59.00.
        assertEquals("可用积分500，本单可抵用500积分", order.mTextViewIntegral.getText().toString());
        order.mCheckBox.performClick();
        // The points take 50.00 off: 69.00 − 50.00 = 19.00.
        waitFor("points used", () -> "实付款：￥19.00".equals(order.mTextViewTotalPay.getText().toString()));

        assertNotNull(shown(order, "快递"));
        // The store row's delivery-mode view opens a list dialog; item 0 is surface mail.
        inRow(order, "优品百货旗舰店", R.id.viewDistributionMode).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Surface mail costs 6.00 instead of 10.00: 59.00 + 6.00 − 50.00 = 15.00.
        waitFor("surface mail", () -> "实付款：￥15.00".equals(order.mTextViewTotalPay.getText().toString()));
        assertNotNull(shown(order, "平邮"));
        assertNotNull(shown(order, "运费：￥6.00"));

        click(order, R.id.tvOrdering);
        OrderSuccessActivity done = follow(OrderSuccessActivity.class);
        assertEquals("15.00", text(done, R.id.tvOrderPrice));
    }

    /** Invoices: a VAT invoice the server finds incomplete, then saved; picked from the list; deleted. */
    @Test
    public void invoicesAddListPickAndDelete() {
        loggedIn();
        // The same intent, with an empty extras bundle, opens all three invoice screens.
        Intent set = new Intent(RuntimeEnvironment.getApplication(), InvoiceSetActivity.class).putExtras(new Bundle());
        InvoiceSetActivity vat = open(InvoiceSetActivity.class, set);
        click(vat, R.id.invoiceset3_btn);
        waitFor("VAT form", () -> vat.findViewById(R.id.invoiceset_bankname) != null);
        type(vat, R.id.invoiceset_company_name, "上海某某科技有限公司");
        type(vat, R.id.invoiceset_phone, "13912345678");
        type(vat, R.id.invoiceset_code, "91310000123456789X");
        click(vat, R.id.invoiceset_submit_btn);
        // Without address and bank details the VAT form is refused and stays open.
        waitForToast("请完整填写增值税发票信息");
        type(vat, R.id.invoiceset_address, "上海市徐汇区漕溪北路1号");
        type(vat, R.id.invoiceset_bankname, "工商银行徐汇支行");
        type(vat, R.id.invoiceset_bankcode, "6222000011112222");
        click(vat, R.id.invoiceset_submit_btn);
        waitFor("VAT invoice saved", vat::isFinishing);

        InvoiceSetActivity plain = open(InvoiceSetActivity.class, set);
        click(plain, R.id.invoiceset2_btn);
        waitFor("plain form", () -> plain.findViewById(R.id.invoiceset_company_name) != null);
        type(plain, R.id.invoiceset_company_name, "李雷");
        click(plain, R.id.invoiceset_submit_btn);
        waitFor("plain invoice saved", plain::isFinishing);

        InvoiceSetActivity choose = open(InvoiceSetActivity.class, set);
        clickText(choose, "选择");
        InvoiceListActivity list = follow(InvoiceListActivity.class);
        waitFor("two invoices", () -> shown(list, "抬头：上海某某科技有限公司") != null && shown(list, "抬头：李雷") != null);
        assertNotNull(shown(list, "类型：增值税发票"));
        // The delete button in a row removes that invoice from the list.
        inRow(list, "抬头：上海某某科技有限公司", R.id.invoicelist_del).performClick();
        waitFor("VAT invoice deleted", () -> shown(list, "抬头：上海某某科技有限公司") == null);
        inRow(list, "抬头：李雷", R.id.invoicelist_item).performClick();
        // Clicking a row sets the list's result; its returnMessage names the invoice type.
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("普通发票", picked.getStringExtra("returnMessage"));
        // Handing the pick back to the set screen makes it finish and pass the same invoiceId on
        // as its own result.
        shadowOf(choose).receiveResult(list.getIntent(), Activity.RESULT_OK, picked);
        assertTrue(choose.isFinishing());
        assertEquals(picked.getStringExtra("invoiceId"), shadowOf(choose).getResultIntent().getStringExtra("invoiceId"));
    }
}
