/*
 * Drives the after-sales flow through the real screens under Robolectric. Every test starts with
 * receivedOrder, which signs in, places one order of rice and a T-shirt and marks it received, and
 * sets the main and orderId fields the other helpers read. Tests then apply for a refund, return
 * or exchange, change the request's state on the server with setRefundResult, and check what the
 * record lists, detail, negotiation, reply and shipping screens show. Because requests are
 * asynchronous, each step waits with waitFor until the views hold the expected data before acting.
 */
package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.base.core.AndroidEventManager;
import com.dornevan.gwsc.activity.MainActivity;
import com.dornevan.gwsc.ui.mine.MineActivity;
import com.dornevan.gwsc.ui.mine.order.OrdersDetailActivity;
import com.dornevan.gwsc.ui.mine.returnchange.AfterSalesActivity;
import com.dornevan.gwsc.ui.mine.returnchange.NegotiationDetailActivity;
import com.dornevan.gwsc.ui.mine.returnchange.RefundDetailActivity;
import com.dornevan.gwsc.ui.mine.returnchange.RefundGoodsSureActivity;
import com.dornevan.gwsc.ui.mine.returnchange.ReturnChangeActivity;
import com.dornevan.gwsc.ui.mine.returnchange.ReturnChangeErrorActivity;
import com.dornevan.gwsc.ui.mine.returnchange.ReturnGoodsActivity;
import com.dornevan.gwsc.ui.mine.returnchange.ReturnSuccessActivity;
import com.dornevan.gwsc.ui.mine.returnrecord.ReturnGoodsRecordActivity;
import com.dornevan.gwsc.ui.mine.returnrecord.ReturnMoneyRecordActivity;
import com.dornevan.gwsc.ui.mine.returnrecord.ReturnRecordTabActivity;
import com.dornevan.gwsc.ui.order.OrderActivity;
import com.dornevan.gwsc.ui.order.OrderSuccessActivity;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** After-sales: apply for a refund, return or exchange, the records, detail, negotiation and shipping back. */
public class AfterSalesTest extends AppTestBase {

    /**
     * Product names as the screens show them; the rice is row 0 and the T-shirt row 1 of the order
     * detail.
     */
    private static final String RICE = "东北有机大米 5kg";
    private static final String SHIRT = "纯棉圆领T恤";

    /**
     * Set by receivedOrder; records reaches the Mine tab through it.
     */
    private MainActivity main;
    /**
     * The order built by receivedOrder; a second order from placeOrder is not kept here.
     */
    private String orderId;

    /**
     * Logs the seeded user in, gives them an address, orders a bag of rice (59.00) and a T-shirt
     * (79.00) from one store, and has the merchant ship it and the user receive it.
     */
    private void receivedOrder() {
        // The credentials are stored before startApp so the app starts already signed in as the
        // seeded user.
        GWSharedPreferenceDefine.setStringValue("user", StartTest.USER);
        GWSharedPreferenceDefine.setStringValue("pwd", StartTest.PASSWORD);
        main = StartTest.startApp();
        addDefaultAddress();
        orderId = placeOrder();
        // assertTrue stops the test early if the server does not accept the status change.
        assertTrue(StandInServer.setOrderStatus(orderId, "04", "04"));
    }

    /** Orders the rice and the T-shirt through the order screen; returns the order id. */
    private static String placeOrder() {
        ShoppingActivity.ShoppingStore store = new ShoppingActivity.ShoppingStore("S001");
        store.storeId = "S001";
        store.bizCode = "B001";
        store.selectGoods = new ArrayList<ShoppingActivity.ShoppingGoods>();
        // The rice is ordered without a SKU, the T-shirt with one; the goods helper gives each
        // entry quantity 1.
        store.selectGoods.add(goods("P3001", "", "N311"));
        store.selectGoods.add(goods("P1001", "P1001-01", "N111"));
        List<ShoppingActivity.ShoppingStore> stores = new ArrayList<ShoppingActivity.ShoppingStore>();
        stores.add(store);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        // The cast is needed because putExtra takes a Serializable and the variable is typed as
        // List; the ArrayList behind it is serializable.
        intent.putExtra("store", (Serializable) stores);
        OrderActivity order = open(OrderActivity.class, intent);
        // Waiting for the total lets the order screen finish loading before the order button is
        // pressed.
        waitFor("order total", () -> text(order, R.id.tvTotalPay).length() > 0);
        click(order, R.id.tvOrdering);
        // The id is read from the success screen's "orderIds" extra and used as the single order
        // id.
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

    /** The order's detail screen with its two product rows (0 rice, 1 T-shirt). */
    private OrdersDetailActivity orderDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersDetailActivity.class);
        intent.putExtra("id", orderId);
        OrdersDetailActivity detail = open(OrdersDetailActivity.class, intent);
        // Exactly two rows are required, one per ordered product.
        waitFor("order products", () -> rows(detail, R.id.ordersdetail_list).size() == 2);
        return detail;
    }

    /** "After-sales" on a product row of the order's detail. */
    private static void service(OrdersDetailActivity detail, int row) {
        rows(detail, R.id.ordersdetail_list).get(row).findViewById(R.id.orders_sub_item_service).performClick();
    }

    private AfterSalesActivity afterSales(int row) {
        // The controller is dropped, so these callers never destroy the screen.
        return afterSalesScreen(row).get();
    }

    /** The after-sales screen of a product row, with its controller to close it later. */
    private ActivityController<AfterSalesActivity> afterSalesScreen(int row) {
        service(orderDetail(), row);
        // A one-element array lets the lambda store the intent, since lambdas capture only
        // effectively final locals.
        final Intent[] started = new Intent[1];
        waitFor("start of AfterSalesActivity", () -> {
            // Each call takes the next intent off Robolectric's queue, so unrelated starts are
            // consumed until the after-sales one appears.
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && AfterSalesActivity.class.getName().equals(started[0].getComponent().getClassName());
        });
        // Robolectric does not launch started activities itself, so the screen is built from the
        // captured intent and taken through setup.
        ActivityController<AfterSalesActivity> screen = Robolectric.buildActivity(AfterSalesActivity.class, started[0]).setup();
        // The product name appears once the screen's init request has ended.
        waitFor("after-sales init", () -> text(screen.get(), R.id.aftersales_service_product).length() > 0);
        return screen;
    }

    /** Applies for a service on a product row of the order, as the user fills in the form. */
    private void apply(int row, String type, String reason) {
        AfterSalesActivity apply = afterSales(row);
        // The type is only picked when it differs from the default, and the form is then left to
        // settle before a reason is chosen.
        if (!type.equals(text(apply, R.id.aftersales_service_type))) {
            pick(apply, R.id.aftersales_service_type, type);
            settle(apply);
        }
        pick(apply, R.id.aftersales_service_reason, reason);
        type(apply, R.id.aftersales_service_message, "问题描述");
        click(apply, R.id.aftersales_submit);
        follow(ReturnSuccessActivity.class);
    }

    /** The rows a list shows (a ListView, or the list of a pull-to-refresh screen). */
    private static List<View> rows(Activity activity, int id) {
        View v = activity.findViewById(id);
        // A pull-to-refresh screen wraps its ListView, which getRefreshableView returns.
        ListView list = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only children with a tag count as rows; getChildCount covers just the children
            // currently laid out.
            if (row.getTag() != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String text(View view, int id) {
        // The cast also covers EditText fields, which are TextViews.
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the screen's progress indicator is gone (its requests have ended). */
    private static void settle(Activity activity) {
        waitFor("requests of " + activity.getClass().getSimpleName(), () -> {
            View progress = activity.findViewById(R.id.pb);
            // A screen without a progress view counts as settled at once.
            return progress == null || !progress.isShown();
        });
    }

    /** Clicks the positive button of the yes/no dialog the screen shows. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Chooses a picture in the gallery the upload button opened. */
    private static void choosePicture(Activity activity, String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 8x8 PNG is written so the screen receives a decodable image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Must be called after the upload click; it takes the started-for-result intent, checks
        // that it asks for content, and answers it with the file's Uri as if the picture had been
        // picked.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The record lists of Mine's "return records", goods (0) or money (1), once they show a row. */
    private Activity records(int page) {
        MineActivity mine = tab(main, MineActivity.class);
        click(mine, R.id.mine_returncode);
        // A new tab screen is opened on each call, so its lists load the current server state;
        // tests call records again after a state change.
        ReturnRecordTabActivity tabs = follow(ReturnRecordTabActivity.class);
        Class<?> cls = page == 0 ? ReturnGoodsRecordActivity.class : ReturnMoneyRecordActivity.class;
        // The page's activity is looked up in the ActivityGroup by its class name as id.
        Activity list = ((ActivityGroup) tabs).getLocalActivityManager().getActivity(cls.getName());
        waitFor("record rows", () -> rows(list, R.id.prlv).size() > 0);
        return list;
    }

    /** Opens the detail of the first record of a list. */
    private static RefundDetailActivity recordDetail(Activity list) {
        // Each call opens and loads a new detail screen, so it shows the current state even when
        // the list itself was loaded earlier.
        rows(list, R.id.prlv).get(0).findViewById(R.id.rl_view).performClick();
        RefundDetailActivity detail = follow(RefundDetailActivity.class);
        waitFor("refund detail", () -> text(detail, R.id.refunddetail_status).length() > 0);
        return detail;
    }

    /** The refund id a record row shows after its label ("退换货编号：…" / "退款编号：…"). */
    private static String refundId(Activity list) {
        String code = text(rows(list, R.id.prlv).get(0), R.id.tv_return_code);
        // For "退款编号：R1" indexOf finds the full-width colon and the result is "R1"; without a colon
        // indexOf gives -1 and the whole text is returned.
        return code.substring(code.indexOf('：') + 1);
    }

    @Test
    public void moneyRefundIsAppliedForFromAReceivedOrder() {
        receivedOrder();
        AfterSalesActivity apply = afterSales(0);
        assertEquals(RICE, text(apply, R.id.aftersales_service_product));
        // The price carries the full-width yen sign, while the maximum amount below shows the bare
        // number.
        assertEquals("￥59.00", text(apply, R.id.aftersales_service_price));
        // Return is the type preselected for a received order's product.
        assertEquals("退货", text(apply, R.id.aftersales_service_type));
        pick(apply, R.id.aftersales_service_type, "退款");
        type(apply, R.id.aftersales_service_message, "买重了");
        // Submitting without a reason is rejected with a toast and keeps the form open.
        click(apply, R.id.aftersales_submit);
        waitForToast("请选择原因");
        pick(apply, R.id.aftersales_service_reason, "下单错误/不想要了");
        // The maximum refundable amount equals the product's price.
        assertEquals("59.00", text(apply, R.id.aftersales_return_maxmoney));
        type(apply, R.id.aftersales_return_money, "30");
        click(apply, R.id.aftersales_submit);
        follow(ReturnSuccessActivity.class);

        // A money-only refund appears on the money page, index 1.
        RefundDetailActivity detail = recordDetail(records(1));
        assertEquals("等待商家处理", text(detail, R.id.refunddetail_status));
        // The typed 30 comes back formatted with two decimals.
        assertEquals("30.00元", text(detail, R.id.refunddetail_money));
        assertEquals("服务类型：仅退款", text(detail, R.id.refunddetail_type));
        assertEquals("退款原因：下单错误/不想要了", text(detail, R.id.refunddetail_reason));
        assertEquals("退款说明：买重了", text(detail, R.id.refunddetail_message));
    }

    @Test
    public void goodsReturnIsAppliedForWithAPhoto() throws IOException {
        receivedOrder();
        ActivityController<AfterSalesActivity> screen = afterSalesScreen(1);
        AfterSalesActivity apply = screen.get();
        // The T-shirt row adds its colour and size to the name.
        assertEquals(SHIRT + " 颜色:白色 尺码:M", text(apply, R.id.aftersales_service_product));
        assertEquals("79.00", text(apply, R.id.aftersales_return_maxmoney));
        ViewGroup images = (ViewGroup) apply.findViewById(R.id.aftersales_image_list);
        click(apply, R.id.aftersales_image_upload);
        choosePicture(apply, "front.png");
        // Each chosen picture adds one thumbnail to the image list.
        waitFor("first photo", () -> images.getChildCount() == 1);
        click(apply, R.id.aftersales_image_upload);
        choosePicture(apply, "back.png");
        waitFor("second photo", () -> images.getChildCount() == 2);
        images.getChildAt(0).performClick();
        // Tapping a thumbnail opens a dialog whose delete action removes that picture.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_aftersale_del).performClick();
        waitFor("photo removed", () -> images.getChildCount() == 1);
        pick(apply, R.id.aftersales_service_reason, "商品质量问题");
        type(apply, R.id.aftersales_service_message, "领口开线");
        click(apply, R.id.aftersales_submit);
        follow(ReturnSuccessActivity.class);
        // Closing the form after the submit removes none of the submitted request's photos.
        final int[] removed = {0};
        // The listener is registered after submit, so it counts only deletions caused by
        // destroying the form.
        AndroidEventManager.getInstance().addEventListener(GWEventCode.HTTP_FileDel, e -> removed[0]++);
        screen.pause().stop().destroy();

        RefundDetailActivity detail = recordDetail(records(0));
        // Checked after the record screens have loaded, giving any deletion request from destroy
        // time to run.
        assertEquals(0, removed[0]);
        assertEquals("等待商家处理", text(detail, R.id.refunddetail_status));
        // With no amount typed the request keeps the full 79.00.
        assertEquals("79.00元", text(detail, R.id.refunddetail_money));
        assertEquals("服务类型：退货", text(detail, R.id.refunddetail_type));
        assertEquals("退货原因：商品质量问题", text(detail, R.id.refunddetail_reason));
        // Only the picture left after the deletion reaches the request.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.refunddetail_imageList)).getChildCount());
    }

    @Test
    public void recordsShowBothRequestsWithTheirStates() {
        receivedOrder();
        apply(0, "退款", "未按预定时间发货");
        apply(1, "退货", "七天无理由退货");
        // The goods page lists only the T-shirt's return, and the money page only the rice refund.
        Activity goods = records(0);
        View row = rows(goods, R.id.prlv).get(0);
        assertEquals(orderId, text(row, R.id.tv_order_number));
        assertEquals(SHIRT, text(row, R.id.tv_order_species));
        assertEquals("等待商家处理", text(row, R.id.tv_order_state));
        assertEquals("服务类型:退货", text(row, R.id.tv_return_type));
        // The merchant's answer is set on the server; the reopened goods page then shows the new
        // state text.
        assertTrue(StandInServer.setRefundResult(refundId(goods), "11", "同意退货"));

        assertEquals("商家已同意退货，请寄回商品", text(rows(records(0), R.id.prlv).get(0), R.id.tv_order_state));
        Activity money = records(1);
        assertEquals(1, rows(money, R.id.prlv).size());
        row = rows(money, R.id.prlv).get(0);
        assertEquals(RICE, text(row, R.id.tv_order_species));
        assertEquals("等待商家处理", text(row, R.id.tv_order_state));
    }

    @Test
    public void refusedMoneyRefundGoesToThePlatformAfterNegotiation() {
        receivedOrder();
        apply(0, "退款", "下单错误/不想要了");
        Activity money = records(1);
        // setRefundResult takes the refund id read from the list row, a result code and the
        // merchant's note.
        assertTrue(StandInServer.setRefundResult(refundId(money), "12", "商品已发出，请先签收"));
        RefundDetailActivity detail = recordDetail(money);
        assertEquals("商家拒绝了您的申请", text(detail, R.id.refunddetail_status));

        click(detail, R.id.refunddetail_negotiation);
        NegotiationDetailActivity history = follow(NegotiationDetailActivity.class);
        // The second negotiation row joins the result and the merchant's note with a full-width
        // semicolon.
        waitFor("negotiation rows", () -> rows(history, R.id.negotiationdetail_list).size() == 2);
        assertEquals("商家拒绝了您的申请；商品已发出，请先签收",
                text(rows(history, R.id.negotiationdetail_list).get(1), R.id.negotiation_info));

        click(detail, R.id.refunddetail_surebtn);
        RefundGoodsSureActivity reply = follow(RefundGoodsSureActivity.class);
        waitFor("reply init", () -> text(reply, R.id.refundgoodssure_result).length() > 0);
        assertEquals("商家拒绝了您的申请", text(reply, R.id.refundgoodssure_result));
        assertEquals("商品已发出，请先签收", text(reply, R.id.refundgoodssure_suggestion));
        assertEquals("下单错误/不想要了", text(reply, R.id.refundgoodssure_service_reason));
        // Asking the platform to step in shows a yes/no dialog, which confirm accepts.
        click(reply, R.id.refundgoodssure_intervene);
        confirm();
        follow(ReturnSuccessActivity.class);
        assertEquals("平台介入处理中", text(recordDetail(records(1)), R.id.refunddetail_status));
    }

    @Test
    public void refusedReturnIsUpdatedAndSubmittedAgain() {
        receivedOrder();
        apply(1, "退货", "七天无理由退货");
        Activity goods = records(0);
        assertTrue(StandInServer.setRefundResult(refundId(goods), "12", "请补充说明"));
        RefundDetailActivity detail = recordDetail(goods);
        click(detail, R.id.refunddetail_surebtn);
        RefundGoodsSureActivity reply = follow(RefundGoodsSureActivity.class);
        waitFor("reply init", () -> text(reply, R.id.refundgoodssure_result).length() > 0);
        // The reply form is prefilled with the earlier amount and reason; the new amount and note
        // replace them.
        assertEquals("79.00", text(reply, R.id.refundgoodssure_return_money));
        assertEquals("七天无理由退货", text(reply, R.id.refundgoodssure_service_reason));
        type(reply, R.id.refundgoodssure_return_money, "50");
        type(reply, R.id.refundgoodssure_service_message, "吊牌完好，未洗涤");
        click(reply, R.id.refundgoodssure_resubmit);
        follow(ReturnSuccessActivity.class);

        detail = recordDetail(records(0));
        assertEquals("等待商家处理", text(detail, R.id.refunddetail_status));
        assertEquals("50.00元", text(detail, R.id.refunddetail_money));
        assertEquals("退货说明：吊牌完好，未洗涤", text(detail, R.id.refunddetail_message));
    }

    @Test
    public void returnedGoodsAreShippedBackAndRefunded() {
        receivedOrder();
        apply(1, "退货", "商品质量问题");
        Activity goods = records(0);
        String refundId = refundId(goods);
        assertTrue(StandInServer.setRefundResult(refundId, "11", "同意退货"));
        RefundDetailActivity detail = recordDetail(goods);
        assertEquals("商家已同意退货，请寄回商品", text(detail, R.id.refunddetail_status));

        click(detail, R.id.refunddetail_returnbtn);
        ReturnGoodsActivity ship = follow(ReturnGoodsActivity.class);
        // The consignee appears once the return's data has arrived; before that, submit does
        // nothing.
        waitFor("return data", () -> text(ship, R.id.returngoods_consignee).length() > 0);
        assertEquals("张三", text(ship, R.id.returngoods_consignee));
        type(ship, R.id.returngoods_waybill, "SF1234567890");
        // With a waybill but no company, the company hint is shown first.
        click(ship, R.id.returngoods_submit);
        waitForToast("请选择快递公司");
        pick(ship, R.id.returngoods_company, "顺丰速运");
        click(ship, R.id.returngoods_submit);
        // The success text is the one ReturnGoodsActivity passes in the "id" extra.
        assertEquals("寄回信息已提交", text(follow(ReturnSuccessActivity.class), R.id.returnsuccess_message));
        assertEquals("商品已寄回，等待商家退款", text(recordDetail(goods), R.id.refunddetail_status));

        // The merchant's refund is set on the server; the same list activity is reused because
        // recordDetail always loads a fresh detail.
        assertTrue(StandInServer.setRefundResult(refundId, "21", "退款已原路退回"));
        assertEquals("退款成功", text(recordDetail(goods), R.id.refunddetail_status));
    }

    @Test
    public void exchangeIsConfirmedWhenTheNewGoodsArrive() {
        receivedOrder();
        AfterSalesActivity apply = afterSales(1);
        pick(apply, R.id.aftersales_service_type, "换货");
        // An exchange hides the money section, and the form settles before a reason is picked.
        assertEquals(View.GONE, apply.findViewById(R.id.aftersales_service_money).getVisibility());
        settle(apply);
        pick(apply, R.id.aftersales_service_reason, "商品错发");
        type(apply, R.id.aftersales_service_message, "发成了黑色");
        click(apply, R.id.aftersales_submit);
        follow(ReturnSuccessActivity.class);
        Activity goods = records(0);
        assertEquals("服务类型:换货", text(rows(goods, R.id.prlv).get(0), R.id.tv_return_type));
        String refundId = refundId(goods);
        assertTrue(StandInServer.setRefundResult(refundId, "31", "同意换货"));
        click(recordDetail(goods), R.id.refunddetail_returnbtn);
        ReturnGoodsActivity ship = follow(ReturnGoodsActivity.class);
        // Here the company is picked before the waybill, so submit goes through at once.
        pick(ship, R.id.returngoods_company, "中通快递");
        type(ship, R.id.returngoods_waybill, "ZT20261214001");
        click(ship, R.id.returngoods_submit);
        follow(ReturnSuccessActivity.class);

        assertTrue(StandInServer.setRefundResult(refundId, "42", "换货商品已发出"));
        RefundDetailActivity detail = recordDetail(goods);
        assertEquals("商家已发出换货商品，请确认收货", text(detail, R.id.refunddetail_status));
        assertEquals("服务类型：换货", text(detail, R.id.refunddetail_type));
        // Confirming receipt of the new goods ends on the success screen and completes the
        // exchange.
        click(detail, R.id.refunddetail_sureBackbtn);
        follow(ReturnSuccessActivity.class);
        assertEquals("换货完成", text(recordDetail(goods), R.id.refunddetail_status));
    }

    @Test
    public void waitingReturnListsOnlyOrdersWithServiceableGoods() {
        receivedOrder();
        // A second order that is never received, so it must not appear in the waiting list.
        placeOrder();
        click(tab(main, MineActivity.class), R.id.mine_waitingreturn);
        ReturnChangeActivity list = follow(ReturnChangeActivity.class);
        waitFor("orders", () -> rows(list, R.id.prlv).size() > 0);
        List<View> orders = rows(list, R.id.prlv);
        assertEquals(1, orders.size());
        assertEquals("订单号：" + orderId, text(orders.get(0), R.id.returnchange_orderid));
        assertEquals("优品百货旗舰店", text(orders.get(0), R.id.returnchange_storename));
        ListView products = (ListView) orders.get(0).findViewById(R.id.returnchange_list);
        assertEquals(2, products.getChildCount());
        assertEquals(RICE, text(products.getChildAt(0), R.id.returnchange_item_name));
        assertEquals("￥59.00", text(products.getChildAt(0), R.id.returnchange_item_price));
        // A product's service button leads to the order's detail, opened with the order id.
        products.getChildAt(1).findViewById(R.id.returnchange_item_service).performClick();
        assertEquals(orderId, follow(OrdersDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void onlyTheProductWithARunningRequestOpensTheErrorScreen() {
        receivedOrder();
        apply(1, "退货", "七天无理由退货");
        OrdersDetailActivity detail = orderDetail();
        // The T-shirt already has a running return, so its service button opens the error screen,
        // while the rice still opens the after-sales form.
        service(detail, 1);
        follow(ReturnChangeErrorActivity.class);
        service(detail, 0);
        follow(AfterSalesActivity.class);
    }
}
