/*
 * Shows one product's detail page in a pull-to-refresh list. A refresh loads the product detail
 * using the "id" intent extra, and each successful load or attribute pick then pushes a sku lookup
 * whose answer replaces the price, stock and pictures. The chosen attributes are kept in mSelets,
 * keyed by attribute-group index, and are joined into a comma string that goes with the sku lookup
 * and with add-to-cart. A text watcher clamps the quantity box against mStorage, which the detail
 * load sets and a sku answer may overwrite. A spec panel and a browsing-history panel slide in
 * over one shared dimmed backdrop, and the backdrop or Back closes them.
 */
package com.dornevan.gwsc.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.adapter.HideableAdapter;
import com.base.adapter.SetBaseAdapter;
import com.base.common.LookPhotosActivity;
import com.base.common.XPullToRefreshActivity;
import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XApplication;
import com.base.core.XEndlessAdapter;
import com.base.im.ui.simpleimpl.OnChildViewClickListener;
import com.base.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.ViewPagerAdapter;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.model.Goods;
import com.dornevan.gwsc.model.GoodsDetail;
import com.dornevan.gwsc.model.HistoryList;
import com.dornevan.gwsc.ui.home.goodsdetail.GoodsDetailTabActivity;
import com.dornevan.gwsc.ui.login.LoginActivity;
import com.dornevan.gwsc.ui.order.OrderActivity;
import com.dornevan.gwsc.ui.order.OrderCarActivity;
import com.dornevan.gwsc.ui.shopping.ShoppingActivity;
import com.dornevan.gwsc.utils.DateFormatUtils;
import com.dornevan.gwsc.utils.GWUtils;
import com.dornevan.gwsc.utils.OrderUtils;
import com.dornevan.gwsc.view.ListViewEx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 商品详情
 */
public class GoodsActivity extends XPullToRefreshActivity
        implements View.OnClickListener, OnChildViewClickListener {
    /**
     * 图片、价格、名称、简介等
     */
    private GoodsAdapter mGoodsAdapter;
    /**
     * 商品属性列表
     */
    private GoodsItemAdapter mGoodsItemAdapter;
    /**
     * 浏览记录列表
     */
    private HistoryGoodsAdapter mHistoryGoodsAdapter;
    /**
     * 根据所选规格获取的商品
     */
    private Goods mGoods;
    /**
     * 滑入动画
     */
    private TranslateAnimation mShowTranslate;
    /**
     * 滑出动画
     */
    private TranslateAnimation mHideTranslate;
    /**
     * 蒙背
     */
    @ViewInject(id = R.id.viewFullBG)
    public View mViewFullBG;
    /**
     * 浏览记录
     */
    @ViewInject(id = R.id.viewHistory)
    public View mHistoryView;
    /**
     * Lists browsing history as one row per day. Its item clicks also reach onItemClick, but its
     * rows carry no ItemAdapter tag, so they fall through to the base handler.
     */
    @ViewInject(id = R.id.lvHistory)
    public ListView mHistoryListView;
    /**
     * Spec-selection panel. showDetail opens it only when a sku answer arrives for a lookup the
     * user started. tvOK, the backdrop, Back and a successful add-to-cart close it.
     */
    @ViewInject(id = R.id.viewDetail)
    public View mViewDetail;
    /**
     * 商品标题图
     */
    @ViewInject(id = R.id.ivTitle)
    public ImageView mImageViewTitle;
    /**
     * Panel price, filled in onEventRunEnd from the product detail when the sku answer has no
     * skuid, and from the sku otherwise.
     */
    @ViewInject(id = R.id.tvPrice)
    public TextView mTextViewPrice;
    /**
     * Panel stock line. It uses the same source choice as the price and switches to the no-goods
     * string when stock is 0.
     */
    @ViewInject(id = R.id.tvdetailNum)
    public TextView mTextViewDetailNum;
    @ViewInject(id = R.id.tvNumber)
    public TextView mTextViewNumber;
    /**
     * Favourite toggle, typed as a TextView. Each successful detail load makes it visible, and its
     * text and top icon follow mIsCollection.
     */
    @ViewInject(id = R.id.ivCollection)
    public TextView mTextViewCollection;
    /**
     * Shown only when the loaded product's prodStatus is anything other than "05". In that case
     * every purchase button is hidden.
     */
    @ViewInject(id = R.id.tvInvalid)
    public TextView mTextViewInvalid;
    /**
     * Quantity box. The text watcher in onCreate keeps it at 1 or above, and once the detail is
     * loaded, no higher than max(mStorage, 1).
     */
    @ViewInject(id = R.id.edtNumber)
    public EditText mEditTextNumber;
    /**
     * Attribute groups inside the panel. Each row holds a grid of that group's attributes.
     */
    @ViewInject(id = R.id.lv)
    public ListView mListViewItem;
    /**
     * 是否收藏
     */
    private boolean mIsCollection;
    /**
     * 商品对象
     */
    private GoodsDetail mDetail;
    /**
     * 商品计量单位
     */
    private String unit;
    /**
     * Chosen attribute per group, keyed by the group's index in mDetail.goodsItems. Each detail
     * load seeds it with every group's first attribute, and onItemClick overwrites one key. append
     * replaces the value when the key already exists.
     */
    private SparseArray<String> mSelets = new SparseArray<String>();
    /**
     * Stock cap for the quantity box and the guard for buying. It stays 0 until the first detail
     * arrives, so plus and every purchase button refuse until then.
     */
    private int mStorage = 0;
    /**
     * Last quantity the watcher accepted. The watcher does nothing when the text parses to this
     * value, which stops its own setText calls from re-entering it without end.
     */
    private int mOldNum;
    /**
     * Makes sure the browsing record is sent at most once for each instance of this page, even
     * though pulling down reloads the detail.
     */
    private boolean mIsFirst = true;

    /**
     * Fields must be injected before any of them are used, because mListViewItem, mHistoryListView
     * and mEditTextNumber are null until initInjectedView binds them. Click handling for every
     * listed id goes to onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FinalActivity.initInjectedView(this);
        mEndlessAdapter.stillHideBottomView();
        // The right title button opens browsing history through onTitleRightButtonClicked.
        addImageButtonInTitleRight(R.drawable.browe, R.string.browsing_history);
        findViewById(R.id.ivCollection).setOnClickListener(this);
        findViewById(R.id.ivBuy).setOnClickListener(this);
        findViewById(R.id.tvAddShopping).setOnClickListener(this);
        findViewById(R.id.viewFullBG).setOnClickListener(this);
        findViewById(R.id.btnJian).setOnClickListener(this);
        findViewById(R.id.btnJia).setOnClickListener(this);
        findViewById(R.id.btAddShopping).setOnClickListener(this);
        findViewById(R.id.tvOK).setOnClickListener(this);
        findViewById(R.id.ivOrder).setOnClickListener(this);

        // The activity is passed in as the grid item listener. Attribute taps then reach
        // onItemClick with the group's adapter and item attached as view tags.
        mGoodsItemAdapter = new GoodsItemAdapter(this);
        mListViewItem.setAdapter(mGoodsItemAdapter);

        mHistoryGoodsAdapter = new HistoryGoodsAdapter();
        mHistoryListView.setAdapter(mHistoryGoodsAdapter);
        mHistoryListView.setOnItemClickListener(this);

        // Slides a panel in from one full width of its own to the right to its place, over 300 ms.
        // Both panels share this object and the hide one.
        mShowTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowTranslate.setDuration(300);

        // Mirror of the show animation: the panel moves from its place to one width to the right.
        mHideTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHideTranslate.setDuration(300);

        mEditTextNumber.setSelection("0".length());
        mEditTextNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            // Normalises every edit. For example, with mStorage 5 and detail loaded, typing 8
            // makes cap 5: mOldNum becomes 5, a toast appears and the text becomes "5". The
            // re-entered call reads 5, equals mOldNum and stops. Typing 3 passes, since 3 + 1 is
            // not above 5, and is stored. An empty or non-numeric box is rewritten to "1" inside
            // getEditTextNumber.
            @Override
            public void afterTextChanged(Editable arg0) {
                int num = getEditTextNumber();
                // A zero is never kept: the box is forced back to 1, and the nested call that
                // follows then handles "1".
                if (num == 0) {
                    mEditTextNumber.setText("1");
                    mEditTextNumber.setSelection("1".length());
                } else {
                    if (mOldNum != num) {
                        if (num < 1) {
                            mEditTextNumber.setText("1");
                            mEditTextNumber.setSelection("1".length());
                        }
                        // Before the detail arrives there is no stock to check, so the value is
                        // only recorded and shown in the selected line.
                        if (mDetail != null) {
                            // The test is num + 1 > mStorage, so any num at or above the stock
                            // takes this branch. max(…, 1) keeps the cap at 1 or more when stock
                            // is 0.
                            if ((num + 1) > mStorage) {
                                int cap = Math.max(mStorage, 1);
                                // mOldNum is set before setText so the nested afterTextChanged
                                // that setText causes sees an equal value and returns.
                                mOldNum = cap;
                                mToastManager.show("购买数量不能大于库存数量");
                                mGoodsAdapter.setNumber(cap);
                                mEditTextNumber.setText(String.valueOf(cap));
                                mEditTextNumber.setSelection(String.valueOf(cap).length());
                            } else {
                                mOldNum = num;
                                mGoodsAdapter.setNumber(num);
                                mEditTextNumber.setText(String.valueOf(num));
                                mEditTextNumber.setSelection(String.valueOf(num).length());
                            }
                        } else {
                            mGoodsAdapter.setNumber(num);
                            mOldNum = num;
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the goods title and a back button on the base title bar.
     */
    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.mTitleTextStringId = R.string.goods;
        attribute.mAddBackButton = true;
    }

    /**
     * History needs a logged-in user. The list comes back in onEventRunEnd, which fills the
     * adapter and slides the history panel in.
     */
    @Override
    protected void onTitleRightButtonClicked(View sender) {
        super.onTitleRightButtonClicked(sender);
        if (GWApplication.isLogin()) {
            pushEvent(GWEventCode.HTTP_getViewHistoryList);
        } else {
            LoginActivity.launchFinish(this);
        }
    }

    /**
     * Every purchase path checks the same three things in order: logged in, detail loaded, stock
     * above 0. With no detail yet, a tap does nothing. Buy is the only one that starts login for a
     * result, so a successful login can resume the order in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCollection:
                if (GWApplication.isLogin()) {
                    if (mDetail != null) {
                        if (mIsCollection) {
                            // The pushed event is kept so that onEventRunEnd only acts on the
                            // reply to the latest toggle. Whether to add or delete follows
                            // mIsCollection, which comes from the last load or the last successful
                            // toggle.
                            mCollectionEvent = pushEvent(GWEventCode.HTTP_DelGoodsCollection, mDetail.prodId);
                        } else {
                            mCollectionEvent = pushEvent(GWEventCode.HTTP_AddGoodsCollection, mDetail.prodId,
                                    "", mDetail.storeId);
                        }
                    }
                } else {
                    LoginActivity.launchFinish(this);
                }
                break;
            case R.id.ivOrder:
                if (GWApplication.isLogin()) {
                    if (mDetail != null) {
                        if (mStorage > 0) {
                            launchCarOrderActivity();
                        } else {
                            mToastManager.show("该商品没有库存了");
                        }
                    }
                } else {
                    LoginActivity.launchFinish(this);
                }
                break;
            case R.id.ivBuy:
                if (GWApplication.isLogin()) {
                    if (mDetail != null) {
                        if (mStorage > 0) {
                            launchOrderActivity();
                        } else {
                            mToastManager.show("该商品没有库存了");
                        }
                    }
                } else {
                    // Request code 1000 is matched in onActivityResult, and the "finish" flag goes
                    // to the login screen.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("finish", true);
                    SystemUtils.launchActivityForResult(this, LoginActivity.class,
                            bundle, 1000);
                }
                break;
            case R.id.tvAddShopping:
                if (GWApplication.isLogin()) {
                    if (mDetail != null) {
                        if (mStorage > 0) {
                            pushEvent(GWEventCode.HTTP_AddShopping,
                                    buildParams());
                        } else {
                            mToastManager.show("该商品没有库存了");
                        }
                    }
                } else {
                    LoginActivity.launchFinish(this);
                }
                break;
            // The backdrop is shared, so a tap closes whichever panel is open, checking the spec
            // panel first.
            case R.id.viewFullBG:
                if (mViewDetail.getVisibility() == View.VISIBLE) {
                    hideDetail();
                } else if (mHistoryView.getVisibility() == View.VISIBLE) {
                    hideHistory();
                }
                break;
            case R.id.btnJian:
                // Minus stops at 1. The new text then runs the watcher, which updates the
                // adapter's selected line.
                int number = getEditTextNumber();
                if (number > 1) {
                    mEditTextNumber.setText(String.valueOf(number - 1));
                    mEditTextNumber.setSelection(String.valueOf(number - 1).length());
                }
                break;
            case R.id.btnJia:
                // Plus refuses when num + 1 would go above stock. For example, with mStorage 3 and
                // num 3 the toast is shown, and before any detail load (mStorage 0) it always
                // refuses.
                int num = getEditTextNumber();
                if ((num + 1) > mStorage) {
                    mToastManager.show("购买数量不能大于库存数量");
                } else {
                    mEditTextNumber.setText(String.valueOf(num + 1));
                    mEditTextNumber.setSelection(String.valueOf(num + 1).length());
                }
                break;
            case R.id.tvOK:
                hideDetail();
                break;
            // Same add-to-cart as tvAddShopping but from inside the panel. On success
            // onEventRunEnd closes the panel.
            case R.id.btAddShopping:
                if (GWApplication.isLogin()) {
                    if (mDetail != null) {
                        if (mStorage > 0) {
                            pushEvent(GWEventCode.HTTP_AddShopping,
                                    buildParams());
                        } else {
                            mToastManager.show("该商品没有库存了");
                        }
                    }
                } else {
                    LoginActivity.launchFinish(this);
                }
                break;
        }
    }

    /**
     * 订单提交
     */
    private void launchOrderActivity() {
        // Builds the same one-store, one-item list shape a checkout expects and passes it to
        // OrderActivity under "store". skuId is only assigned when a sku answer has arrived.
        Bundle bundle = new Bundle();
        List<ShoppingActivity.ShoppingStore> stores = new ArrayList<ShoppingActivity.ShoppingStore>();
        ShoppingActivity.ShoppingStore store = new ShoppingActivity.ShoppingStore(
                mDetail.storeId);
        store.storeId = mDetail.storeId;
        store.bizCode = mDetail.bizCode;
        ShoppingActivity.ShoppingGoods goods = new ShoppingActivity.ShoppingGoods(
                mDetail.prodId);
        goods.productId = mDetail.prodId;
        if (mGoods != null)
            goods.skuId = mGoods.skuid;
        // Reads the quantity box. An unparseable box is reset to "1" and counted as 1.
        goods.productAmt = getEditTextNumber();
        goods.productCategoryId = mDetail.prodCatId;
        // The first product picture, if any, is used as the item image.
        if (mDetail.origins != null && mDetail.origins.size() > 0) {
            goods.productImage = mDetail.origins.get(0);
        }
        goods.merchantId = mDetail.merchantId;
        List<ShoppingActivity.ShoppingGoods> goodses = new ArrayList<ShoppingActivity.ShoppingGoods>();
        goodses.add(goods);
        store.selectGoods = goodses;
        stores.add(store);
        bundle.putSerializable("store", (Serializable) stores);
        SystemUtils.launchActivity(this, OrderActivity.class, bundle);
    }

    /**
     * 车辆订单提交
     */
    private void launchCarOrderActivity() {
        // Unlike launchOrderActivity, this passes the single store object under "store" rather
        // than a list, and leaves bizCode unset.
        Bundle bundle = new Bundle();
        ShoppingActivity.ShoppingStore store = new ShoppingActivity.ShoppingStore(
                mDetail.storeId);
        store.storeId = mDetail.storeId;

        ShoppingActivity.ShoppingGoods goods = new ShoppingActivity.ShoppingGoods(
                mDetail.prodId);
        goods.productId = mDetail.prodId;
        // A non-empty sku from the last lookup wins. With no attribute groups but skuProps
        // present, the first skuProps entry's containProdSkuId is used; otherwise the sku id is an
        // empty string.
        if (mGoods != null && !TextUtils.isEmpty(mGoods.skuid)) {
            goods.skuId = mGoods.skuid;
        } else {
            if ((mDetail.goodsItems.size() == 0 && mDetail.skuProps != null)) {
                goods.skuId = mDetail.skuProps.get(0).containProdSkuId;
            } else {
                goods.skuId = "";
            }
        }
        goods.productAmt = getEditTextNumber();
        goods.productCategoryId = mDetail.prodCatId;
        if (mDetail.origins != null && mDetail.origins.size() > 0) {
            goods.productImage = mDetail.origins.get(0);
        }
        goods.merchantId = mDetail.merchantId;
        List<ShoppingActivity.ShoppingGoods> goodses = new ArrayList<ShoppingActivity.ShoppingGoods>();
        goodses.add(goods);
        store.selectGoods = goodses;
        bundle.putSerializable("store", (Serializable) store);
        SystemUtils.launchActivity(this, OrderCarActivity.class,
                bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login started by the buy button uses request 1000. After login it checks detail
        // and stock again, then picks the car or ordinary order screen by bizCode.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (mDetail != null) {
                if (mStorage > 0) {
                    if (OrderUtils.isCarOrder(mDetail.bizCode)) {
                        launchCarOrderActivity();
                    } else {
                        launchOrderActivity();
                    }
                } else {
                    mToastManager.show("该商品没有库存了");
                }
            }
        }
    }

    /**
     * 获得EditText中的数量
     */
    private int getEditTextNumber() {
        // Trims and parses the box. Any failure (empty text, non-digits or a value outside int
        // range) rewrites the box to "1", which fires the watcher again, and returns 1.
        String text = mEditTextNumber.getText().toString().trim();
        int num = 0;
        try {
            num = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            mEditTextNumber.setText("1");
            mEditTextNumber.setSelection("1".length());
            num = 1;
        }
        return num;
    }

    /**
     * 封装添加到购物车传参
     */
    private HashMap<String, String> buildParams() {
        // Builds the add-to-cart request. Sku fields come from the last sku answer when its skuid
        // is non-empty; otherwise skuId is "" and price, old price and stock are the product-level
        // values.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", mDetail.prodId);
        map.put("name", mDetail.prodName);
        if (mGoods != null && !TextUtils.isEmpty(mGoods.skuid)) {
            map.put("skuId", mGoods.skuid);
            map.put("oldPrice", mGoods.oldPrice);
            map.put("price", mGoods.price);
            map.put("storage", String.valueOf(mGoods.storage));
        } else {
            map.put("skuId", "");
            map.put("oldPrice", String.valueOf(mDetail.prodOriginPrice));
            map.put("price", String.valueOf(mDetail.prodPrice));
            map.put("storage", String.valueOf(mDetail.storage));
        }
        map.put("quantity", String.valueOf(getEditTextNumber()));
        // Image priority: the sku's first picture, then the product's first picture, then an empty
        // string.
        if (mGoods != null && mGoods.imagelist != null
                && mGoods.imagelist.size() > 0) {
            map.put("image", mGoods.imagelist.get(0));
        } else {
            if (mDetail.origins.size() > 0) {
                map.put("image", mDetail.origins.get(0));
            } else {
                map.put("image", "");
            }

        }
        map.put("merchantId", mDetail.merchantId);
        map.put("prodCategoryId", mDetail.prodCatId);
        map.put("storeId", mDetail.storeId);
        map.put("storeName", "");
        // Sends the same comma-joined attribute string that the sku lookups use.
        map.put("standardInfos",
                buildSelectValue());
        return map;
    }

    @Override
    public void onChildViewClicked(BaseAdapter adapter, Object value,
                                   int resId, View view) {
        // A null adapter is treated as a picture tap, with value as the picture url, and opens the
        // photo viewer over all product pictures. GoodsAdapter passes itself, so its clicks reach
        // the switch.
        if (adapter == null && mDetail != null) {
            LookPhotosActivity.launch(this, (String) value, (ArrayList<String>) mDetail.origins);
        } else if (mDetail != null) {
            switch (resId) {
                case R.id.viewName:
                    Bundle b = new Bundle();
                    b.putSerializable("detail", mDetail);
                    SystemUtils.launchActivity(this, GoodsDetailTabActivity.class, b);
                    break;
                // Re-queries the sku for the current selection. mFlag makes the answer open the
                // spec panel.
                case R.id.viewSelected:
                    // Car products with no attribute groups but with skuProps query by the first
                    // skuProps id; everything else queries by the intent's product id. onItemClick
                    // and onRefreshEventEnd use the same choice.
                    if (OrderUtils.isCarOrder(mDetail.bizCode) && (mDetail.goodsItems.size() == 0 && mDetail.skuProps != null)) {
                        mGoodsEvent = pushEvent(GWEventCode.HTTP_Goods, mDetail.skuProps.get(0).containProdSkuId, buildSelectValue());
                    } else {
                        mGoodsEvent = pushEvent(GWEventCode.HTTP_Goods, getIntent().getStringExtra("id"), buildSelectValue());
                    }
                    mFlag = true;
                    break;
                case R.id.viewShop:
                    SystemUtils.launchIDActivity(this, StoreActivity.class,
                            mDetail.storeId);
                    break;
                // Opens the detail tabs on page index 2 instead of the default page.
                case R.id.viewAppraise:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detail", mDetail);
                    bundle.putInt("page", 2);
                    SystemUtils.launchActivity(this, GoodsDetailTabActivity.class, bundle);
                    break;
                case R.id.btnContact:
                    // Only dials when the shop has a telephone number.
                    if (!TextUtils.isEmpty(mDetail.shop.telephone)) {
                        SystemUtils.callPhone(this, mDetail.shop.telephone);
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position,
                            long id) {
        // GoodsItemAdapter tags each grid with its ItemAdapter under tag_first and its GoodsItem
        // under tag_second. Any other list lacks the first tag and goes to the base handler.
        Object obj = listView.getTag(R.id.tag_first);
        if (obj != null && obj instanceof ItemAdapter) {
            ItemAdapter adapter = (ItemAdapter) obj;
            GoodsDetail.GoodsItem item = (GoodsDetail.GoodsItem) listView.getTag(R.id.tag_second);
            String attribute = (String) listView
                    .getItemAtPosition(position);
            // Tapping the attribute that is already selected does nothing, so no lookup is
            // repeated.
            if (!adapter.isSelected(attribute)) {
                adapter.setSelectItem(attribute);
                // The group index is the first group whose name equals the tapped group's name.
                // For example, with groups color and size, tapping "L" under size gives mSelets
                // {0:"red", 1:"L"}.
                for (GoodsDetail.GoodsItem gs : mDetail.goodsItems) {
                    if (gs.name.equals(item.name)) {
                        int index = mDetail.goodsItems.indexOf(gs);
                        mSelets.append(index, attribute);
                        break;
                    }
                }
                if (OrderUtils.isCarOrder(mDetail.bizCode) && (mDetail.goodsItems.size() == 0 && mDetail.skuProps != null)) {
                    mGoodsEvent = pushEvent(GWEventCode.HTTP_Goods, mDetail.skuProps.get(0).containProdSkuId, buildSelectValue());
                } else {
                    mGoodsEvent = pushEvent(GWEventCode.HTTP_Goods, getIntent().getStringExtra("id"), buildSelectValue());
                }
                // Marks the lookup as user-driven so that its answer shows the panel if it is
                // closed.
                mFlag = true;
            }
        } else {
            super.onItemClick(listView, view, position, id);

        }
    }

    /**
     * Reloads the detail for the intent's product id. The result arrives in onRefreshEventEnd.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pushEventRefresh(GWEventCode.HTTP_GoodsDetail, getIntent()
                .getStringExtra("id"));
    }

    /**
     * A product page has nothing to page through.
     */
    @Override
    public void onStartLoadMore(XEndlessAdapter adapter) {
    }

    /**
     * The adapter is also kept in mGoodsAdapter, which the quantity watcher and the event handlers
     * update directly.
     */
    @Override
    protected ListAdapter onCreateAdapter() {
        return mGoodsAdapter = new GoodsAdapter(this, this);
    }

    /**
     * On success this replaces mDetail and updates the buttons, favourite state, stock cap and
     * attribute seeds, then starts a sku lookup. A failed refresh leaves all of these unchanged.
     */
    @Override
    protected void onRefreshEventEnd(Event event) {
        super.onRefreshEventEnd(event);
        if (event.isSuccess()) {
            mDetail = event.findReturnParam(GoodsDetail.class);
            mTextViewCollection.setVisibility(View.VISIBLE);
            // Button sets by case: an off-status product shows no purchase button; a car product
            // shows only ivOrder; a red-envelope product shows only ivBuy; any other product shows
            // ivBuy and both add-to-cart buttons.
            if (!"05".equals(mDetail.prodStatus)) {
                mTextViewInvalid.setVisibility(View.VISIBLE);
                findViewById(R.id.ivBuy).setVisibility(View.GONE);
                findViewById(R.id.tvAddShopping).setVisibility(View.GONE);
                findViewById(R.id.btAddShopping).setVisibility(View.GONE);
                findViewById(R.id.ivOrder).setVisibility(View.GONE);
            } else {
                if (OrderUtils.isCarOrder(mDetail.bizCode)) {
                    findViewById(R.id.ivBuy).setVisibility(View.GONE);
                    findViewById(R.id.tvAddShopping).setVisibility(View.GONE);
                    findViewById(R.id.btAddShopping).setVisibility(View.GONE);
                    findViewById(R.id.ivOrder).setVisibility(View.VISIBLE);
                    mTextViewInvalid.setVisibility(View.GONE);
                } else if (OrderUtils.isRedEnvelope(mDetail.bizCode)) {
                    findViewById(R.id.ivBuy).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvAddShopping).setVisibility(View.GONE);
                    findViewById(R.id.btAddShopping).setVisibility(View.GONE);
                    findViewById(R.id.ivOrder).setVisibility(View.GONE);
                    mTextViewInvalid.setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ivBuy).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvAddShopping).setVisibility(View.VISIBLE);
                    findViewById(R.id.btAddShopping).setVisibility(View.VISIBLE);
                    findViewById(R.id.ivOrder).setVisibility(View.GONE);
                    mTextViewInvalid.setVisibility(View.GONE);
                }
            }
            mIsCollection = mDetail.isKeepProd;
            if (mIsCollection) {
                mTextViewCollection.setText(R.string.cancel_collection);
                mTextViewCollection.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.collection_star, 0, 0);
            } else {
                mTextViewCollection.setText(R.string.collection);
                mTextViewCollection.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.collection_star_r, 0, 0);
            }
            // Product-level stock is the cap until a sku answer replaces it.
            mStorage = mDetail.storage;
            mGoodsAdapter.setValue(mDetail);
            mGoodsItemAdapter.replaceAll(mDetail.goodsItems);
            // Seeds each non-empty group with its first attribute, which matches the first-item
            // highlight GoodsItemAdapter draws.
            for (int i = 0; i < mDetail.goodsItems.size(); i++) {
                if (mDetail.goodsItems.get(i).attributes.size() > 0) {
                    mSelets.append(i, mDetail.goodsItems.get(i).attributes
                            .get(0));
                }
            }
            if (OrderUtils.isCarOrder(mDetail.bizCode) && (mDetail.goodsItems.size() == 0 && mDetail.skuProps != null)) {
                mGoodsEvent = pushEvent(GWEventCode.HTTP_Goods, mDetail.skuProps.get(0).containProdSkuId, buildSelectValue());
            } else {
                mGoodsEvent = pushEvent(GWEventCode.HTTP_Goods, getIntent().getStringExtra("id"), buildSelectValue());
            }
            // The automatic lookup after a load updates the page but must not pop the panel open.
            mFlag = false;
            /** 第一次访问此商品时，向服务器添加浏览记录 */
            if (mIsFirst && GWApplication.isLogin()) {
                pushEventNoProgress(GWEventCode.HTTP_AddBrowsingRecord, mDetail.prodId, mDetail.prodCatId);
                mIsFirst = false;
            }
        }
    }

    /**
     * True when the pending sku lookup came from a user action. Only then does the answer open the
     * spec panel.
     */
    private boolean mFlag;

    /** The last sku lookup and favourite change this page pushed: only their answers are its own. */
    private Event mGoodsEvent, mCollectionEvent;

    /**
     * Sku and favourite replies are matched by event identity, so the reply to a superseded lookup
     * or toggle is ignored. Add-to-cart and history replies are matched by event code only.
     */
    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event == mGoodsEvent) {
            if (event.isSuccess()) {
                mGoods = event.findReturnParam(Goods.class);
                // An empty skuid means no sku matched. Product-level picture, price and stock are
                // shown, and mStorage keeps its current value.
                if (TextUtils.isEmpty(mGoods.skuid)) {
                    if (mDetail.origins.size() > 0) {
                        XApplication.setBitmap(mImageViewTitle,
                                mDetail.origins.get(0),
                                R.drawable.defaultbackground);
                    }
                    mTextViewPrice.setText(getString(R.string.price,
                            GWUtils.formatPrice(mDetail.prodPrice)));
                    mTextViewNumber.setText(getString(R.string.goods_no,
                            mDetail.prodId));
                    mTextViewDetailNum
                            .setText(mDetail.storage == 0 ? getString(R.string.no_goods)
                                    : "库存 " + mDetail.storage + "件");

                } else {
                    // A matched sku becomes the stock cap and its pictures, prices and stock go
                    // into the list header.
                    mStorage = mGoods.storage;
                    mGoodsAdapter.setValue(mGoods);
                    if (mGoods.imagelist.size() > 0 && !TextUtils.isEmpty(mGoods.imagelist.get(0))) {
                        XApplication.setBitmap(mImageViewTitle,
                                mGoods.imagelist.get(0),
                                R.drawable.defaultbackground);
                    }
                    mTextViewPrice.setText(getString(R.string.price,
                            GWUtils.formatPrice(mGoods.price)));
                    mTextViewNumber.setText(getString(R.string.goods_no,
                            mDetail.prodId));
                    mTextViewDetailNum
                            .setText(mGoods.storage == 0 ? getString(R.string.no_goods)
                                    : "库存 " + mGoods.storage + "件");
                }
                // For car products with no attribute groups, the stock always comes from the sku
                // answer, even when its skuid is empty.
                if (OrderUtils.isCarOrder(mDetail.bizCode) && (mDetail.goodsItems.size() == 0)) {
                    mStorage = mGoods.storage;
                    mTextViewDetailNum.setText(mGoods.storage == 0 ? getString(R.string.no_goods)
                            : "库存 " + mGoods.storage + "件");
                    mGoodsAdapter.setStorage(mStorage);
                }

                if (mViewDetail.getVisibility() != View.VISIBLE && mFlag) {
                    showDetail();
                }
            }
        } else if (event == mCollectionEvent && event.getEventCode() == GWEventCode.HTTP_AddGoodsCollection) {
            if (event.isSuccess()) {
                mToastManager.show(R.string.collection_success);
                mTextViewCollection.setText(R.string.cancel_collection);
                mTextViewCollection.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.collection_star, 0, 0);
                mIsCollection = true;
                pushEvent(GWEventCode.HTTP_GetMineNum);
            }
        } else if (event == mCollectionEvent && event.getEventCode() == GWEventCode.HTTP_DelGoodsCollection) {
            if (event.isSuccess()) {
                mToastManager.show(R.string.cancel_collection_success);
                mTextViewCollection.setText(R.string.collection);
                mTextViewCollection.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.collection_star_r, 0, 0);
                mIsCollection = false;
                pushEvent(GWEventCode.HTTP_GetMineNum);
            }
        } else if (event.getEventCode() == GWEventCode.HTTP_AddShopping) {
            if (event.isSuccess()) {
                mToastManager.show(R.string.add_success);
                if (mViewDetail.getVisibility() == View.VISIBLE) {
                    hideDetail();
                }
            }
        } else if (event.getEventCode() == GWEventCode.HTTP_getViewHistoryList) {
            if (event.isSuccess()) {
                List<HistoryList> list = event.findReturnParam(List.class);
                mHistoryGoodsAdapter.replaceAll(list);
                showHistory();
            }
        }
    }

    /**
     * Back closes the spec panel first, then the history panel, and only then leaves the page.
     */
    @Override
    public void onBackPressed() {
        if (mViewDetail.getVisibility() == View.VISIBLE) {
            hideDetail();
        } else if (mHistoryView.getVisibility() == View.VISIBLE) {
            hideHistory();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the backdrop and the panel, then slides the panel in from the right. The backdrop is
     * shared with the history panel.
     */
    protected void showDetail() {
        mViewFullBG.setVisibility(View.VISIBLE);
        mViewDetail.setVisibility(View.VISIBLE);
        mViewDetail.startAnimation(mShowTranslate);
    }

    /**
     * Hides the backdrop along with the panel, so only one panel is expected to be open at a time.
     */
    protected void hideDetail() {
        mViewFullBG.setVisibility(View.GONE);
        mViewDetail.setVisibility(View.GONE);
        mViewDetail.startAnimation(mHideTranslate);
    }

    protected void showHistory() {
        mViewFullBG.setVisibility(View.VISIBLE);
        mHistoryView.setVisibility(View.VISIBLE);
        mHistoryView.startAnimation(mShowTranslate);
    }

    protected void hideHistory() {
        mViewFullBG.setVisibility(View.GONE);
        mHistoryView.setVisibility(View.GONE);
        mHistoryView.startAnimation(mHideTranslate);
    }

    /**
     * 将已选属性按索引顺序用逗号拼接
     */
    private String buildSelectValue() {
        // SparseArray keeps its keys sorted, so values join in group order. For example, {0:"red",
        // 1:"L"} builds "red,L," and the trailing comma is cut to give "red,L". An empty selection
        // returns "".
        if (mSelets.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mSelets.size(); i++) {
                builder.append(mSelets.get(mSelets.keyAt(i)));
                builder.append(",");
            }
            return builder.substring(0, builder.length() - 1);
        }
        return "";
    }

    /**
     * 浏览记录适配器
     */
    private class HistoryGoodsAdapter extends SetBaseAdapter<HistoryList> {
        /**
         * One row per day. The view holder is stored in the row's tag and reused, and a fresh
         * inner adapter for that day's products is made on every bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = SystemUtils.inflate(parent.getContext(),
                        R.layout.adapter_historylist_item);
                holder = new Holder();
                FinalActivity.initInjectedView(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            HistoryList Product = (HistoryList) getItem(position);
            // The day key is converted from one DateFormatUtils pattern to another for display.
            holder.mTextViewDate.setText(DateFormatUtils.getDataString(Product.key, DateFormatUtils.dfBarsYMMd, DateFormatUtils.dfYMd));
            SubCollectionShopAdapter mSubCollectionShopAdapter = new SubCollectionShopAdapter(GoodsActivity.this, Product.historyList, R.layout.adapter_historylist_subitem);
            holder.mListView.setAdapter(mSubCollectionShopAdapter);
            return convertView;
        }
    }

    /**
     * Views of one history row, injected from adapter_historylist_item by initInjectedView.
     */
    private class Holder {
        @ViewInject(id = R.id.tv_date)
        public TextView mTextViewDate;
        @ViewInject(id = R.id.history_list)
        public ListViewEx mListView;
    }

    /**
     * 浏览记录中某一天的商品适配器
     */
    class SubCollectionShopAdapter extends CommonAdapter<HistoryList.History> {

        /**
         * Passes the day's products and the sub-item layout straight to CommonAdapter.
         */
        public SubCollectionShopAdapter(Context context, List<HistoryList.History> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        /**
         * Each product shows its picture, name and price formatted with the "0.00" pattern.
         * Tapping it opens another GoodsActivity for that product id.
         */
        @Override
        public void convert(com.dornevan.gwsc.adapter.common.ViewHolder helper, final HistoryList.History item) {
            XApplication.setBitmap((ImageView) helper.getView(R.id.ivPic), item.IMG_URL, R.drawable.defaultbackground);
            helper.setText(R.id.tv_names, item.PROD_NAME);
            helper.setText(R.id.tv_prices, GWUtils.formatPrice(item.PROD_PRICE, "0.00"));
            helper.getView(R.id.history_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtils.launchIDActivity(GoodsActivity.this, GoodsActivity.class, item.PROD_ID);
                }
            });
        }
    }

    /**
     * 商品属性列表适配器
     *
     */
    protected static class GoodsItemAdapter extends
            SetBaseAdapter<GoodsDetail.GoodsItem> {
        /**
         * Receives grid taps for every group. The activity supplies it, so attribute selection
         * logic stays in onItemClick.
         */
        private AdapterView.OnItemClickListener mItemClickListener;

        public GoodsItemAdapter(AdapterView.OnItemClickListener itemClickListener) {
            mItemClickListener = itemClickListener;
        }

        /**
         * Each bind makes a new ItemAdapter and tags the grid with it and with the group, which
         * onItemClick reads back. The highlight is set to the group's first attribute on every
         * bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = SystemUtils.inflate(parent.getContext(),
                        R.layout.adapter_goodsitem);
            }
            GoodsDetail.GoodsItem item = (GoodsDetail.GoodsItem) getItem(position);
            TextView name = (TextView) view.findViewById(R.id.tvName);
            GridView gv = (GridView) view.findViewById(R.id.gv);
            gv.setOnItemClickListener(mItemClickListener);
            ItemAdapter adapter = new ItemAdapter();
            gv.setAdapter(adapter);
            gv.setTag(R.id.tag_first, adapter);
            gv.setTag(R.id.tag_second, item);
            adapter.replaceAll(item.attributes);
            if (item.attributes.size() > 0) {
                adapter.setSelectItem(item.attributes.get(0));
            }
            name.setText(item.name);
            return view;
        }
    }

    /**
     * 商品属性适配器
     *
     */
    protected static class ItemAdapter extends SetBaseAdapter<String> {
        /**
         * The inflated layout root is cast to TextView, so adapter_goods_attribute must be a
         * single TextView. The selected attribute gets white text on red; the others get black on
         * gray.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = SystemUtils.inflate(parent.getContext(),
                        R.layout.adapter_goods_attribute);
            }
            String attribute = (String) getItem(position);
            TextView text = (TextView) view;
            if (isSelected(attribute)) {
                text.setTextColor(parent.getContext().getResources().getColor(R.color.white));
                text.setBackgroundColor(parent.getContext().getResources().getColor(R.color.red));
            } else {
                text.setTextColor(parent.getContext().getResources().getColor(R.color.normal_black));
                text.setBackgroundColor(parent.getContext().getResources().getColor(R.color.gray));
            }
            text.setText(attribute);
            return text;
        }
    }

    /**
     * Views of the single list header, injected from adapter_goods in the GoodsAdapter
     * constructor.
     */
    private static class ViewHolder {
        @ViewInject(id = R.id.tvCurPriceEnd)
        public TextView tvCurPriceEnd;
        @ViewInject(id = R.id.tvCurPricePre)
        public TextView tvCurPricePre;
        @ViewInject(id = R.id.tvHasNum)
        public TextView tvHasNum;
        @ViewInject(id = R.id.pager)
        public ViewPager mViewPager;

        @ViewInject(id = R.id.tvIndicator)
        public TextView mTextViewIndicator;

        @ViewInject(id = R.id.tvCurPrice)
        public TextView mTextViewCurPrice;

        @ViewInject(id = R.id.tvOriginPrice)
        public TextView mTextViewOriginPrice;

        @ViewInject(id = R.id.tvStock)
        public TextView mTextViewStock;

        @ViewInject(id = R.id.tvSelected)
        public TextView mTextViewSelected;

        @ViewInject(id = R.id.tvName)
        public TextView mTextViewName;

        @ViewInject(id = R.id.tvAdword)
        public TextView mTextViewAdword;

        @ViewInject(id = R.id.tvGuidePrice)
        public TextView mTextViewGuidePrice;
        @ViewInject(id = R.id.goodsdetail_promotion_list)
        public ListViewEx mListPromotion;
        /**
         * 建议零售价
         */
        @ViewInject(id = R.id.viewGuidePrice)
        public View mViewGuidePrice;

        @ViewInject(id = R.id.tvShop)
        public TextView mTextViewShop;

        @ViewInject(id = R.id.tvCommentNum)
        public TextView mTextViewCommentNum;

        @ViewInject(id = R.id.tvNOtCar)
        public LinearLayout tvNOtCar;

        @ViewInject(id = R.id.btnContact)
        public Button mButtonContact;
    }

    /**
     * 促销项计数，只有第一项显示前缀
     */
    int count = 0;

    /**
     * The constructor resets the shared activity field count. Only a row converted while count is
     * still 0 gets its prefix text made visible.
     */
    class DetailPromotionAdapter extends CommonAdapter<GoodsDetail.PromotionInfos> {

        public DetailPromotionAdapter(Context context, List<GoodsDetail.PromotionInfos> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
            count = 0;
        }

        @Override
        public void convert(com.dornevan.gwsc.adapter.common.ViewHolder helper, GoodsDetail.PromotionInfos item) {
            helper.setText(R.id.goodsdetail_text, item.promotionDefineName);
            helper.setText(R.id.goodsdetail_desc, item.promotionAdword);
            if (count == 0) {
                helper.getView(R.id.goodsdetail_pretext).setVisibility(View.VISIBLE);
            }
            count++;
        }

    }

    /**
     * 商品适配器，用于显示图片、价格、名称、简介等
     */
    protected class GoodsAdapter extends HideableAdapter implements
            ViewPager.OnPageChangeListener, View.OnClickListener {
        /**
         * Holds one header view, inflated once in the constructor, and returns it for every
         * position. Its own mDetail hides the activity's field of the same name.
         */
        protected Context mContext;
        protected OnChildViewClickListener mOnChildViewClickListener;
        protected View mConvertView;
        protected ViewHolder mHolder;

        private GoodsDetail mDetail;
        private ViewPagerAdapter mPagerAdapter;
        private List<String> mList = new ArrayList<String>();
        private int mNumber = 1;

        public GoodsAdapter(Context context,
                            OnChildViewClickListener onChildViewClickListener) {
            // The pager, the name, selected, appraise and shop areas, and the contact button all
            // report back through mOnChildViewClickListener.
            mContext = context;
            mOnChildViewClickListener = onChildViewClickListener;
            mConvertView = SystemUtils.inflate(mContext,
                    R.layout.adapter_goods);
            mHolder = new ViewHolder();
            FinalActivity.initInjectedView(mHolder, mConvertView);
            mHolder.mViewPager.setOnPageChangeListener(this);
            mPagerAdapter = new ViewPagerAdapter(mOnChildViewClickListener);
            mHolder.mViewPager.setAdapter(mPagerAdapter);
            mConvertView.findViewById(R.id.viewName).setOnClickListener(this);
            mConvertView.findViewById(R.id.viewSelected)
                    .setOnClickListener(this);
            mConvertView.findViewById(R.id.viewAppraise)
                    .setOnClickListener(this);
            mConvertView.findViewById(R.id.viewShop).setOnClickListener(this);
            mHolder.mButtonContact.setOnClickListener(this);
        }

        /**
         * The same single view is returned whatever the position or recycled view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return mConvertView;
        }

        /**
         * A new pager adapter is set whenever the detail has pictures, and the indicator restarts
         * at "1/n". Without pictures the previous ones stay.
         */
        public void setValue(GoodsDetail detail) {
            mDetail = detail;
            if (detail.origins != null && detail.origins.size() > 0) {
                mList.clear();
                mList.addAll(detail.origins);
                mPagerAdapter = new ViewPagerAdapter(mOnChildViewClickListener);
                mHolder.mViewPager.setAdapter(mPagerAdapter);
                mPagerAdapter.setPictureList(mList);
                mHolder.mTextViewIndicator.setText("1/" + mList.size());
            }
            // Car products show a guide-price range built from prodOriginPrice and
            // prodOriginPrice2, swap the price prefix for the suffix, and hide the tvNOtCar block.
            if (OrderUtils.isCarOrder(mDetail.bizCode)) {
                mHolder.mViewGuidePrice.setVisibility(View.VISIBLE);
                mHolder.mTextViewGuidePrice.setText(GWUtils.formatPrice(mDetail.prodOriginPrice) + " - " + GWUtils.formatPrice(mDetail.prodOriginPrice2));
                mHolder.tvCurPricePre.setVisibility(View.GONE);
                mHolder.tvCurPriceEnd.setVisibility(View.VISIBLE);
                mHolder.tvNOtCar.setVisibility(View.GONE);
            } else {
                mHolder.mViewGuidePrice.setVisibility(View.GONE);
            }
            mHolder.mTextViewName.setText(detail.prodName);
            if (TextUtils.isEmpty(detail.prodAdword)) {
                mHolder.mTextViewAdword.setVisibility(View.GONE);
            } else {
                mHolder.mTextViewAdword.setVisibility(View.VISIBLE);
                mHolder.mTextViewAdword.setText(detail.prodAdword);
            }
            mHolder.mTextViewCurPrice.setText(mContext.getString(
                    R.string.price,
                    GWUtils.formatPrice(detail.prodPrice)));
            mHolder.mTextViewOriginPrice.setText(mContext.getString(
                    R.string.price,
                    GWUtils.formatPrice(detail.prodOriginPrice)));
            // Sets the activity's unit, which setValue(Goods) and setStorage append after the
            // stock number, so this method has to run before them.
            unit = detail.prodMeasureUnit;
            mHolder.mTextViewStock
                    .setText((detail.storage == 0 ? mContext
                            .getString(R.string.no_goods) : String
                            .valueOf(detail.storage)) + unit);
            // The selected line lists each group's first attribute and then the quantity. For
            // example, groups with "red" and "L" and quantity 2 read "red L x2".
            if (detail.goodsItems.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (GoodsDetail.GoodsItem item : detail.goodsItems) {
                    if (item.attributes.size() > 0) {
                        builder.append(item.attributes.get(0)).append(" ");
                    }
                }
                builder.append("x").append(mNumber);
                mHolder.mTextViewSelected.setText(builder);
            } else {
                mHolder.mTextViewSelected.setText("x" + mNumber);
            }
            mHolder.mTextViewShop.setText(detail.shop.storeName);
            // The comment count is the sum of bad, good and normal comments.
            mHolder.mTextViewCommentNum.setText(String.valueOf(detail.badCommentNum
                    + detail.goodCommentNum + detail.normalCommentNum));

            // The promotion list is only made visible and filled when promotions exist.
            if (mDetail.promotionInfosList.size() > 0) {
                mHolder.mListPromotion.setVisibility(View.VISIBLE);
                DetailPromotionAdapter promotionAdapter = new DetailPromotionAdapter(mContext, mDetail.promotionInfosList, R.layout.adapter_goods_promotion);
                mHolder.mListPromotion.setAdapter(promotionAdapter);
            }
        }

        /**
         * Replaces pictures only when the sku's first picture is non-empty. Prices and stock
         * always come from the sku, and the selected line is built from mSelets.
         */
        public void setValue(Goods goods) {
            if (goods.imagelist != null && goods.imagelist.size() > 0) {
                if (!TextUtils.isEmpty(goods.imagelist.get(0))) {
                    mList.clear();
                    mList.addAll(goods.imagelist);
                    mPagerAdapter = new ViewPagerAdapter(
                            mOnChildViewClickListener);
                    mHolder.mViewPager.setAdapter(mPagerAdapter);
                    mPagerAdapter.setPictureList(mList);
                    mHolder.mTextViewIndicator.setText("1/" + mList.size());
                }
            }
            mHolder.mTextViewCurPrice.setText(mContext.getString(
                    R.string.price, GWUtils.formatPrice(goods.price)));
            mHolder.mTextViewOriginPrice
                    .setText(mContext.getString(R.string.price,
                            GWUtils.formatPrice(goods.oldPrice)));
            mHolder.mTextViewStock
                    .setText((goods.storage == 0 ? mContext
                            .getString(R.string.no_goods) : String
                            .valueOf(goods.storage)) + unit);
            if (mSelets.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mSelets.size(); i++) {
                    builder.append(mSelets.get(i)).append(" ");
                }
                builder.append("x").append(mNumber);
                mHolder.mTextViewSelected.setText(builder);
            } else {
                mHolder.mTextViewSelected.setText("x" + mNumber);
            }
        }

        /**
         * Stock label as in setValue, followed by the unit. The no-stock label on tvHasNum is
         * based on the activity's mStorage, not on the argument.
         */
        public void setStorage(int storage) {
            mHolder.mTextViewStock
                    .setText((storage == 0 ? mContext
                            .getString(R.string.no_goods) : String
                            .valueOf(storage)) + unit);
            if (mStorage <= 0) {
                mHolder.tvHasNum.setText("无货");
            }
        }

        /**
         * Keeps the quantity for later selected-line rebuilds. It redraws the line from each
         * group's first attribute only once a detail has been set.
         */
        public void setNumber(int number) {
            mNumber = number;
            if (mDetail != null) {
                if (mDetail.goodsItems.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (GoodsDetail.GoodsItem item : mDetail.goodsItems) {
                        builder.append(item.attributes.get(0)).append(" ");
                    }
                    builder.append("x").append(mNumber);
                    mHolder.mTextViewSelected.setText(builder);
                } else {
                    mHolder.mTextViewSelected.setText("x" + mNumber);
                }
            }
        }

        /**
         * Forwards the click with this adapter as the source, the view's tag as the value and its
         * id as resId. The activity switches on that id.
         */
        @Override
        public void onClick(View v) {
            if (mOnChildViewClickListener != null) {
                mOnChildViewClickListener.onChildViewClicked(this, v.getTag(),
                        v.getId(), v);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        /**
         * Shows position % size + 1 out of size, so a position past the list still maps into 1..n.
         * For example, with 4 pictures, position 5 shows "2/4".
         */
        @Override
        public void onPageSelected(int position) {
            mHolder.mTextViewIndicator.setText(position % mList.size() + 1
                    + "/" + mList.size());
        }
    }

}
