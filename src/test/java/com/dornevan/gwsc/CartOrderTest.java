package com.dornevan.gwsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevan.gwsc.activity.MainActivity;
import com.dornevan.gwsc.ui.home.GoodsActivity;
import com.dornevan.gwsc.ui.order.OrderActivity;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** S9 cart, S10 placing an order (address, freight, coupon, invoice), S11 car order. */
public class CartOrderTest extends AppTestBase {

    /** Logs the seeded user in through the saved account and returns the main screen. */
    private static MainActivity loggedIn() {
        GWSharedPreferenceDefine.setStringValue("user", StartTest.USER);
        GWSharedPreferenceDefine.setStringValue("pwd", StartTest.PASSWORD);
        MainActivity main = StartTest.startApp();
        assertTrue(GWApplication.isLogin());
        return main;
    }

    /** Opens a goods page and puts the goods (default spec) in the cart. */
    private static void addToCart(String prodId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class).putExtra("id", prodId);
        GoodsActivity goods = open(GoodsActivity.class, i);
        waitFor("goods " + prodId, () -> goods.findViewById(R.id.tvAddShopping).getVisibility() == View.VISIBLE
                && text(goods, R.id.tvdetailNum).startsWith("库存"));
        click(goods, R.id.tvAddShopping);
        waitForToast("已加入购物车");
    }

    /** The views under root, depth first. */
    private static List<View> views(View root) {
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
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** The view with this id in the nearest row around the text. */
    private static View inRow(Activity a, String text, int id) {
        TextView t = shown(a, text);
        assertNotNull("row " + text, t);
        for (View p = (View) t.getParent(); p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            View v = p.findViewById(id);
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
        waitFor("click " + text, () -> true);
    }

    private static void confirmDialog() {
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
        assertEquals("合计：￥258.00", text(cart, R.id.tvCountPrice));
        assertEquals("结算(2)", text(cart, R.id.tvOrder));

        // The minus button stops at 1; the plus button asks the server for 2.
        inRow(cart, "东北有机大米 5kg", R.id.ivJian).performClick();
        waitForToast("数量不能为零");
        inRow(cart, "东北有机大米 5kg", R.id.ivJia).performClick();
        waitFor("amount 2", () -> "小计：￥118.00".equals(((TextView) inRow(cart, "优品百货旗舰店", R.id.tvCount)).getText().toString()));

        // Edit mode: select the band only and delete it.
        clickText(cart, "编辑");
        inRow(cart, "智能运动手环", R.id.ivSelect).performClick();
        click(cart, R.id.btnDelete);
        confirmDialog();
        waitForToast("删除成功");
        waitFor("one store left", () -> shown(cart, "数码生活专营店") == null && shown(cart, "优品百货旗舰店") != null);
        waitFor("badge 1", () -> "1".equals(text(main, R.id.tvNumber)));

        // Leaving edit mode toggles the selection off: ordering needs a selection first.
        clickText(cart, "取消");
        click(cart, R.id.tvOrder);
        waitForToast("请选择商品");
        click(cart, R.id.ivSelectCount);
        assertEquals("合计：￥118.00", text(cart, R.id.tvCountPrice));
        click(cart, R.id.tvOrder);
        OrderActivity order = follow(OrderActivity.class);
        assertNotNull(order);
    }
}
