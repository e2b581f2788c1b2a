/*
 * Shows the signed-in user's cart as a pull-to-refresh list of stores, each with a nested list of
 * its goods, and lets the user select goods, change quantities, delete a selection and go to
 * checkout. Clicks from both nested adapters come back through onChildViewClicked, with the row's
 * ShoppingStore or ShoppingGoods as the view tag. Selection flags live on those model objects, and
 * onSelectChange recomputes the totals bar and the all-select state from them. Quantity and delete
 * requests are sent as events, and onEventRunEnd applies their results only when the event
 * succeeds. The title button toggles the totals bar, and that visibility decides whether
 * unavailable goods can be selected.
 */
package com.dornevan.gwsc.ui.shopping;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.common.SimplePullToRefreshActivity;
import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.IDObject;
import com.base.core.ToastManager;
import com.base.core.XApplication;
import com.base.core.XEndlessAdapter;
import com.base.im.ui.simpleimpl.OnChildViewClickListener;
import com.base.utils.JsonParseUtils;
import com.base.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.activity.MainActivity;
import com.dornevan.gwsc.model.Freight;
import com.dornevan.gwsc.ui.home.GoodsActivity;
import com.dornevan.gwsc.ui.home.StoreActivity;
import com.dornevan.gwsc.ui.login.LoginActivity;
import com.dornevan.gwsc.ui.mine.mycollection.MyCollectionTabActivity;
import com.dornevan.gwsc.ui.order.OrderActivity;
import com.dornevan.gwsc.utils.GWUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list items are stores; each store's goods are shown by a ShoppingGoodsAdapter nested inside
 * the store row, and this activity is the click listener for both levels.
 */
public class ShoppingActivity extends SimplePullToRefreshActivity<ShoppingActivity.ShoppingStore> implements OnClickListener,
		OnChildViewClickListener {

	/**
	 * Title-bar text button, toggled between the edit and cancel labels by
	 * onTitleRightButtonClicked.
	 */
	private TextView mRightButton;
	@ViewInject(id = R.id.viewLogin)
	View mViewLogin;
	@ViewInject(id = R.id.viewCount)
	View mViewCount;
	@ViewInject(id = R.id.ivSelectCount)
	ImageView mImageViewSelectCount;
	@ViewInject(id = R.id.ivDeletSelect)
	ImageView mImageViewDeletSelect;
	@ViewInject(id = R.id.tvCountPrice)
	TextView mTextViewCountPrice;
	@ViewInject(id = R.id.tvOrder)
	TextView mTextViewOrder;

	/**
	 * Quantity dialog, built on the first tvNumber click and reused afterwards; mGoods is the row
	 * it currently edits and mEditText its input field.
	 */
	private Dialog mDialog;
	private ShoppingGoods mGoods;
	private EditText mEditText;

	/**
	 * Mirrors whether every goods in the cart is selected; onSelectChange writes it, and
	 * onAllSelectClick reads it to decide whether to select or clear.
	 */
	private boolean mIsSelect;
	/**
	 * Stock of the goods open in the quantity dialog, parsed from prod_storage; the dialog's text
	 * watcher and plus button clamp against it.
	 */
	private int currMaxStorage = 0;
	@ViewInject(id = R.id.fl_xmj)
	FrameLayout mFl_xmj;
	@ViewInject(id = R.id.guang_guan)
	TextView mGuang_guan;
	@ViewInject(id = R.id.guang_miao)
	TextView mGuang_miao;
	@ViewInject(id = R.id.gouwu_null)
	LinearLayout mGouwu_null;

	/**
	 * Empty-cart overlay, inflated once by showNoResultView and then only shown or hidden.
	 */
	private View mViewNoResult;

	/**
	 * Time of the last back press that showed the exit toast; onKeyDown compares new presses
	 * against it.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		// --监听接口--//
		addAndManageEventListener(GWEventCode.HTTP_Login);
		addAndManageEventListener(GWEventCode.Logout);
		// Nothing loads more pages (onStartLoadMore is empty), so the endless adapter's bottom
		// view stays hidden.
		mEndlessAdapter.stillHideBottomView();

		// 购物车为空时
		setNoResultTextId(R.string.shopping_is_null);
		// Keep the returned view so the label can be switched between edit and cancel later.
		mRightButton = (TextView) addTextButtonInTitleRight(R.string.edit);
		// --监听器--//
		findViewById(R.id.tvOrder).setOnClickListener(this);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnDelete).setOnClickListener(this);
		mImageViewSelectCount.setOnClickListener(this);
		mImageViewDeletSelect.setOnClickListener(this);

		// --视图初始化--//
		mTextViewCountPrice.setText(getString(R.string.shopping_count_all, 0));
		mTextViewOrder.setText(getString(R.string.shopping_goods_num, 0));
		// Both select-all icons start unchecked, matching mIsSelect = false, so the
		// onAllSelectClick call below takes its select-all branch.
		setImageViewSelect(mImageViewSelectCount, false);
		setImageViewSelect(mImageViewDeletSelect, false);
		mIsSelect = false;

		// --是否登录--//
		if (GWApplication.isLogin()) {
			mViewLogin.setVisibility(View.GONE);
			// Signed-in users can pull to refresh; signed-out users see the login prompt and
			// pulling is disabled. onEventRunEnd repeats this switch on login and logout.
			mRefreshView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mViewLogin.setVisibility(View.VISIBLE);
			mRefreshView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
		}

		onAllSelectClick();
	}

	@Override
	protected void showNoResultView() {

		// Hides the cart content so only the overlay shows.
		mFl_xmj.setVisibility(View.GONE);
		hideFailView();
		if (mViewNoResult == null) {
			// The first call inflates the overlay and adds it on top of the content, offset by the
			// fail view's top margin. It also rebinds the three fields to views inside this
			// layout, replacing whatever injection had assigned.
			mViewNoResult = LayoutInflater.from(this).inflate(R.layout.view_no_search_result2, null);
			mGouwu_null = (LinearLayout) mViewNoResult.findViewById(R.id.gouwu_null);
			mGuang_miao = (TextView) mViewNoResult.findViewById(R.id.guang_miao);
			mGuang_guan = (TextView) mViewNoResult.findViewById(R.id.guang_guan);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.BOTTOM;
			lp.topMargin = getFailViewTopMargin();
			addContentView(mViewNoResult, lp);
		} else {
			mViewNoResult.setVisibility(View.VISIBLE);
			mFl_xmj.setVisibility(View.GONE);
		}
		// The listeners below are set again on every call; each one replaces the previous one.
		mEndlessAdapter.hideBottomView();
//		购物车为空时 点击 逛逛 跳到首页
		mGuang_miao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fires MainActivityLaunched with 0 before opening MainActivity.
				mEventManager.runEvent(GWEventCode.MainActivityLaunched, 0);
				SystemUtils.launchActivity(ShoppingActivity.this, MainActivity.class);
			}
		});
		mGuang_guan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SystemUtils.launchActivity(ShoppingActivity.this, MyCollectionTabActivity.class);
			}
		});
	}

	@Override
	protected void hideNoResultView() {
		// Nothing to hide until showNoResultView has inflated the overlay.
		if (mViewNoResult != null) {
			mViewNoResult.setVisibility(View.GONE);
			mFl_xmj.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onInitAttribute(BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mTitleTextStringId = R.string.shopping;
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// Hiding the totals bar enters edit mode. Because onAllSelectClick and onStoreSelectClick
		// test mViewCount.isShown(), edit mode can select unavailable goods for deletion. Going
		// back to the totals bar re-runs onAllSelectClick so the selection and totals are rebuilt.
		if (mViewCount.getVisibility() == View.VISIBLE) {
			mRightButton.setText(R.string.cancel);
			mViewCount.setVisibility(View.INVISIBLE);
		} else {
			mRightButton.setText(R.string.edit);
			mViewCount.setVisibility(View.VISIBLE);
			onAllSelectClick();
		}
	}

	@Override
	public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<android.widget.ListView> refreshView) {
		// The select-all toggle runs right after the refresh request is queued, not after it
		// completes; onOneRefreshEventEnd toggles again when the refresh ends.
		pushEventRefresh(GWEventCode.HTTP_Shopping);
		onAllSelectClick();
	}

	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {

	}

	@Override
	protected SetBaseAdapter<ShoppingStore> onCreateSetAdapter() {
		return new ShoppingAdapter(this);
	}

	@Override
	public void onChildViewClicked(BaseAdapter adapter, Object item, int viewId, View v) {

		// Each case casts the item to the type the originating adapter put in the view's tag:
		// ShoppingGoods for the goods rows, ShoppingStore for viewStore and ivSelectStore.
		switch (viewId) {
		case R.id.tvNumber:
			ShoppingGoods shoppingGoods = (ShoppingGoods) item;
			mGoods = shoppingGoods;
			// The dialog and its listeners are created once. Its buttons route through onClick,
			// which reads mGoods and currMaxStorage as they were set by the latest tvNumber click.
			if (mDialog == null) {
				mDialog = new Dialog(this, R.style.dialog);
				mDialog.setContentView(R.layout.dialog_shopping);

				mDialog.findViewById(R.id.btnCancel).setOnClickListener(this);
				mDialog.findViewById(R.id.btnOK).setOnClickListener(this);
				mDialog.findViewById(R.id.ivJianDialog).setOnClickListener(this);
				mDialog.findViewById(R.id.ivJiaDialog).setOnClickListener(this);

				mEditText = (EditText) mDialog.findViewById(R.id.etNumberDialog);
			}
			// set the limit first so watchers from earlier dialogs clamp against this item's storage
			currMaxStorage = Integer.parseInt(shoppingGoods.prod_storage);
			// Setting the text fires every watcher already attached, and those watchers clamp
			// against the currMaxStorage just assigned.
			mEditText.setText(String.valueOf(shoppingGoods.productAmt));

			// A new watcher is added each time the dialog opens. It keeps the field in
			// 1..currMaxStorage: with stock 5, typing 9 becomes "5", and clearing the field
			// becomes "1". Its own setText calls re-enter afterTextChanged, which then finds the
			// value in range.
			mEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String numStr = mEditText.getText().toString().trim();
					int num = 0;
					if (!numStr.equals("")) {
						// An entry too large for an int is capped to the stock like any other large one.
						try {
							num = Integer.parseInt(numStr);
						} catch (NumberFormatException e) {
							num = Integer.MAX_VALUE;
						}
					}
					if (num < 1) {
						mEditText.setText("1");
					} else if (num > currMaxStorage) {
						mEditText.setText(currMaxStorage + "");
					}
				}
			});
			mDialog.show();
			break;
		case R.id.ivPic:
			// Opens the goods page with its productId, not the IDObject id.
			SystemUtils.launchIDActivity(this, GoodsActivity.class, ((ShoppingGoods) item).productId);
			break;
		case R.id.viewStore:
			SystemUtils.launchIDActivity(this, StoreActivity.class, ((ShoppingStore) item).storeId);
			break;
		case R.id.ivSelectStore:
			onStoreSelectClick((ShoppingStore) item);
			// Every selection change recomputes the totals and the all-select icons.
			onSelectChange();
			break;
		case R.id.ivSelect:
			onGoodsSelectClick((ShoppingGoods) item);
			onSelectChange();
			break;
		case R.id.ivJian:
			// 商品数量禁止小于1

			ShoppingGoods g = (ShoppingGoods) item;
			// The new amount is only requested here. The row's productAmt changes in onEventRunEnd
			// when HTTP_ShoppingNum succeeds, so an amount of 1 cannot be decreased.
			if (g.productAmt > 1) {
				pushEvent(GWEventCode.HTTP_ShoppingNum, g, g.productAmt - 1);
			} else {
				mToastManager.show("数量不能为零");
			}
			break;
		case R.id.ivJia:
			ShoppingGoods gs = (ShoppingGoods) item;
			// 库存不能低过本身卖的数量
			if (gs.productAmt < Integer.parseInt(gs.prod_storage)) {
				pushEvent(GWEventCode.HTTP_ShoppingNum, gs, gs.productAmt + 1);
			} else {
				mToastManager.show("数量不能超过库存");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			mDialog.dismiss();
			break;
		case R.id.tvOrder:
			onOrderButtonClick();
			break;
		case R.id.btnLogin:
			LoginActivity.launchFinish(this);
			break;
		case R.id.ivDeletSelect:
			onAllSelectClick();
			break;
		case R.id.btnDelete:
			onDeleteBtnClick();
			break;
		case R.id.ivSelectCount:
			onAllSelectClick();
			break;
		case R.id.btnOK:
			// A quantity that fails to parse falls back to the goods' current amount (see
			// getEditText), and an unchanged amount sends nothing. Either way the dialog is
			// dismissed.
			int numb = getEditText();
			if (numb == 0)
				mToastManager.show("数量不能为0");
			else {
				if (numb != mGoods.productAmt) {
					pushEvent(GWEventCode.HTTP_ShoppingNum, mGoods, numb);
				}
				mDialog.dismiss();
			}
			break;
		case R.id.ivJianDialog:
			// 库存不能低于1，禁止为0

			int number = getEditText();
			// Dialog minus and plus only edit the text field, stepping by 1 inside
			// 1..currMaxStorage; nothing is sent until OK.
			if (number > 1) {
				mEditText.setText(String.valueOf(number - 1));
			} else {
				mToastManager.show("数量不能为0");
			}
			break;
		case R.id.ivJiaDialog:
			int num = getEditText();
			if (num < currMaxStorage) {
				mEditText.setText(String.valueOf(num + 1));
			} else {
				mToastManager.show("数量不能超过库存");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the checkout payload from stores that have at least one selected goods.
	 */
	private void onOrderButtonClick() {
		ArrayList<ShoppingStore> stores = new ArrayList<ShoppingStore>();
		List<ShoppingStore> sl = mSetAdapter.getAllItem();

		for (ShoppingStore store : sl) {
			List<ShoppingGoods> goods = new ArrayList<ShoppingGoods>();
			for (ShoppingGoods g : store.goods) {
				if (g.mIsSelect)
					goods.add(g);
			}
			if (goods.size() > 0) {
				// Writes the selection onto the adapter's own store object, so selectGoods stays
				// set on that item after launch.
				store.selectGoods = goods;
				stores.add(store);
			}
		}

		if (stores.size() > 0) {
			Bundle bundle = new Bundle();
			// OrderActivity receives the filtered store list under "store", with the "shopping"
			// flag set to true.
			bundle.putSerializable("store", stores);
			bundle.putBoolean("shopping", true);
			SystemUtils.launchActivity(this, OrderActivity.class, bundle);
		} else {
			mToastManager.show(R.string.shopping_no_select);
		}
	}

	/**
	 * Reads the dialog's quantity. On a parse failure it resets the field to "1" and returns
	 * mGoods.productAmt instead.
	 */
	private int getEditText() {
		String text = mEditText.getText().toString().trim();
		int i;
		try {
			i = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			mEditText.setText("1");
			i = mGoods.productAmt;
		}
		return i;
	}

	/**
	 * 全选、取消全选
	 */
	private void onAllSelectClick() {

		boolean b;
		// Acts as a toggle driven by mIsSelect. If everything is selected, it clears every flag
		// and zeroes the totals directly. Otherwise it selects every goods in edit mode, or only
		// in-stock goods with prodStatus "05" while the totals bar is shown.
		if (mIsSelect) {
			b = false;
			List<ShoppingStore> stores = mSetAdapter.getAllItem();

			for (ShoppingStore store : stores) {
				store.mIsAllSelect = false;
				for (ShoppingGoods g : store.goods) {
					g.mIsSelect = b;
				}
			}

			// --数量价格初始化--//
			mTextViewCountPrice.setText(getString(R.string.shopping_count_all, 0));
			mTextViewOrder.setText(getString(R.string.shopping_goods_num, 0));
			setImageViewSelect(mImageViewSelectCount, b);
			setImageViewSelect(mImageViewDeletSelect, b);
			mIsSelect = b;
		} else {
			b = true;
			List<ShoppingStore> stores = mSetAdapter.getAllItem();

			for (ShoppingStore store : stores) {
				store.mIsAllSelect = b;
				int flag = 0;
				for (ShoppingGoods g : store.goods) {
					// 全选
					if (mViewCount.isShown()) {
						if (Integer.parseInt(g.prod_storage) > 0 && g.prodStatus.equals("05")) {
							g.mIsSelect = b;
						} else {
							// A skipped goods leaves its store's all-select flag off and triggers
							// a toast once per such store.
							g.mIsSelect = !b;
							flag++;
						}
						// 编辑状态——多选
					} else {
						g.mIsSelect = b;
					}
				}
				if (flag > 0) {
					store.mIsAllSelect = !b;
					mToastManager.show("含有已下架或无货的商品");
				}
			}
			// Only the select branch calls onSelectChange. That call may set mIsSelect back to
			// false if any goods stayed unselected.
			onSelectChange();
		}
		// Both branches end by redrawing, because the store and goods rows read their flags from
		// these objects.
		mSetAdapter.notifyDataSetChanged();
	}

	/**
	 * Totals cover selected goods only: for example, 2 × 10.5 plus 1 × 4.0 gives price 25.0 and
	 * number 3. isSelect turns false on the first unselected goods, so an empty cart reports true.
	 */
	private void onSelectChange() {
		List<ShoppingStore> stores = mSetAdapter.getAllItem();

		double price = 0;
		int number = 0;
		boolean isSelect = true;
		for (ShoppingStore store : stores) {
			for (ShoppingGoods g : store.goods) {
				if (g.mIsSelect) {
					price += g.productAmt * g.prodOriPrice;
					number += g.productAmt;
				} else {
					// 只要有商品没被选，全选置为false
					isSelect = false;
				}
			}
		}
		mTextViewCountPrice.setText(getString(R.string.shopping_count_all, GWUtils.formatPrice(price)));
		mTextViewOrder.setText(getString(R.string.shopping_goods_num, number));
		setImageViewSelect(mImageViewSelectCount, isSelect);
		setImageViewSelect(mImageViewDeletSelect, isSelect);
		mIsSelect = isSelect;
	}

	/**
	 * A store counts as fully selected only if its flag is set and every one of its goods is
	 * selected. In that case the click clears the whole store; otherwise it selects the store
	 * using the same availability rule as onAllSelectClick.
	 */
	private void onStoreSelectClick(ShoppingStore store) {
		boolean allselect = true;
		// 取消全选
		if (store.mIsAllSelect) {
			for (ShoppingGoods goods : store.goods) {
				if (!goods.mIsSelect) {
					allselect = false;
					break;
				}
			}
		} else {
			allselect = false;
		}
		if (allselect) {
			for (ShoppingGoods gs : store.goods) {
				gs.mIsSelect = false;
			}
			store.mIsAllSelect = false;
		} else {
			int flag = 0;
			for (ShoppingGoods goods : store.goods) {
				// 全选
				if (mViewCount.isShown()) {
					if (Integer.parseInt(goods.prod_storage) > 0 && goods.prodStatus.equals("05")) {
						goods.mIsSelect = true;
					} else {
						goods.mIsSelect = false;
						flag++;
					}

					// 多选状态
				} else {
					goods.mIsSelect = true;
				}
			}
			if (flag > 0) {
				store.mIsAllSelect = false;
				mToastManager.show("含有已下架或无货的商品");
			} else {
				store.mIsAllSelect = true;
			}
		}
		mSetAdapter.notifyDataSetChanged();
	}

	/**
	 * Flips one goods' flag. It then looks up the owning store by storeId and sets that store's
	 * flag when at least one of its goods is selected.
	 */
	private void onGoodsSelectClick(ShoppingGoods goods) {
		if (goods.mIsSelect) {
			goods.mIsSelect = false;
		} else {
			goods.mIsSelect = true;
		}
		ShoppingStore stores = (ShoppingStore) mSetAdapter.getItemById(goods.storeId);
		stores.mIsAllSelect = false;
		for (ShoppingGoods g : stores.goods) {
			if (g.mIsSelect) {
				stores.mIsAllSelect = true;
				break;
			}
		}
		mSetAdapter.notifyDataSetChanged();
	}

	private void onDeleteBtnClick() {
		// The deletion runs only on the dialog's positive button.
		showYesNoDialog(R.string.areyousure__delete, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == Dialog.BUTTON_POSITIVE) {

					StringBuilder builder = new StringBuilder();
					List<ShoppingStore> stores = mSetAdapter.getAllItem();

					for (ShoppingStore store : stores) {
						for (ShoppingGoods g : store.goods) {
							if (g.mIsSelect) {
								// Each selected goods adds "productId" or "productId-skuId"
								// followed by a comma. For p1 with sku s1 and p2 without a sku,
								// the string is "p1-s1,p2," and the substring below drops the
								// trailing comma.
								builder.append(g.productId);
								if (!TextUtils.isEmpty(g.skuId)) {
									builder.append("-").append(g.skuId);
								}
								builder.append(",");
							}
						}
					}

					if (builder.length() > 0) {
						String str = builder.substring(0, builder.length() - 1);
						pushEvent(GWEventCode.HTTP_DelShopping, str);
					} else {
						mToastManager.show(R.string.shopping_no_select);
					}
				}
			}
		});
	}

	/**
	 * After a refresh, onSelectChange first recomputes mIsSelect from the new items, and
	 * onAllSelectClick then flips it. A fully selected or empty list ends cleared; any other list
	 * ends selected. The flip also runs when the refresh fails.
	 */
	@Override
	protected void onOneRefreshEventEnd(Event event) {
		super.onOneRefreshEventEnd(event);
		if (event.isSuccess()) {
			onSelectChange();
		}
		onAllSelectClick();
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// --登录成功--//
		if (event.getEventCode() == GWEventCode.HTTP_Login) {
			if (event.isSuccess()) {
				mViewLogin.setVisibility(View.GONE);
				mRefreshView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
				startRefresh();
			}
			// --退出登录--//
		} else if (event.getEventCode() == GWEventCode.Logout) {
			mViewLogin.setVisibility(View.VISIBLE);
			mRefreshView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
			mSetAdapter.clear();
			// --修改购物车中商品数量--//
		} else if (event.getEventCode() == GWEventCode.HTTP_ShoppingNum) {
			if (event.isSuccess()) {
				// The event carries the goods and the requested amount as parameter 1. The amount
				// is written to the matching row, matched by id and by skuId with TextUtils.equals
				// so that two null skus match. The totals are then recomputed, and a follow-up
				// HTTP_GetMineNum event is pushed.
				ShoppingGoods goods = event.findParam(ShoppingGoods.class);
				int quantity = (Integer) event.getParamAtIndex(1);
				ShoppingStore shopStore = (ShoppingStore) mSetAdapter.getItemById(goods.storeId);
				for (ShoppingGoods sp : shopStore.goods) {
					if (sp.getId().equals(goods.getId()) && TextUtils.equals(sp.skuId, goods.skuId)) {
						sp.productAmt = quantity;
						break;
					}
				}
				mSetAdapter.notifyDataSetChanged();
				onSelectChange();
				pushEvent(GWEventCode.HTTP_GetMineNum);
			}
			// --删除购物车成功--//
		} else if (event.getEventCode() == GWEventCode.HTTP_DelShopping) {
			if (event.isSuccess()) {
				// After a delete the whole cart is reloaded rather than edited in place.
				mToastManager.show(R.string.delete_success);
				startRefresh();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Press back twice within 2000 ms to leave. The first press shows a toast and consumes the
		// key; a second press inside the window goes to the default handling. Repeated key events
		// from a held key skip this check.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				ToastManager.getInstance(getApplicationContext()).show(R.string.toast_repeat_back);
				exitTime = System.currentTimeMillis();
				result = true;
			} else
				result = super.onKeyDown(keyCode, event);
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Shared by the activity and both adapters to draw a checkbox state: options when selected,
	 * option when not.
	 */
	public static void setImageViewSelect(ImageView iv, boolean isSelect) {
		if (isSelect)
			iv.setImageResource(R.drawable.options);
		else
			iv.setImageResource(R.drawable.option);
	}

	// --ADAPTER--//
	private static class ShoppingAdapter extends SetBaseAdapter<ShoppingStore> implements OnClickListener {

		protected OnChildViewClickListener mOnChildViewClickListener;

		/**
		 * The listener is the activity; onClick forwards each tagged child click to it.
		 */
		public ShoppingAdapter(OnChildViewClickListener childViewClickListener) {
			this.mOnChildViewClickListener = childViewClickListener;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_shopping);

				holder = new ViewHolder();
				FinalActivity.initInjectedView(holder, convertView);

				holder.mViewStore.setOnClickListener(this);
				holder.mImageViewSelect.setOnClickListener(this);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ShoppingStore store = (ShoppingStore) getItem(position);
			holder.mTextViewName.setText(store.storeName);

			// A fresh goods adapter is created and filled for every bind, so the nested list
			// always shows this store's current goods and flags.
			ShoppingGoodsAdapter adapter = new ShoppingGoodsAdapter(mOnChildViewClickListener);
			holder.mListView.setAdapter(adapter);
			adapter.replaceAll(store.goods);

			holder.mViewStore.setTag(store);
			setImageViewSelect(holder.mImageViewSelect, store.mIsAllSelect);
			holder.mImageViewSelect.setTag(store);

			// count1 counts goods whose status is not "05", and count2 counts goods with stock
			// below 1. With 3 goods, one of them delisted and two out of stock, 1 + 2 equals 3, so
			// the total shows "0.00". Otherwise it shows getCountPrice.
			int count1 = 0, count2 = 0;
			for (ShoppingGoods g : store.goods) {
				if (!g.prodStatus.equals("05"))
					count1++;
				if (Integer.parseInt(g.prod_storage) < 1)
					count2++;
			}
			if (count1 + count2 == store.goods.size())
				holder.mTextViewCount.setText(parent.getContext().getString(R.string.shopping_count, "0.00"));
			else
				holder.mTextViewCount.setText(parent.getContext().getString(R.string.shopping_count, GWUtils.formatPrice(store.getCountPrice())));
			return convertView;
		}

		@Override
		public void onClick(View v) {
			if (mOnChildViewClickListener != null) {
				// Sends the tagged store and the clicked view's id, which onChildViewClicked
				// switches on.
				mOnChildViewClickListener.onChildViewClicked(this, v.getTag(), v.getId(), v);
			}
		}
	}

	private static class ViewHolder {
		@ViewInject(id = R.id.viewStore)
		public View mViewStore;
		@ViewInject(id = R.id.ivSelectStore)
		public ImageView mImageViewSelect;
		@ViewInject(id = R.id.tvName)
		public TextView mTextViewName;
		@ViewInject(id = R.id.lvEx)
		public ListView mListView;
		@ViewInject(id = R.id.tvCount)
		public TextView mTextViewCount;
	}

	/**
	 * Serializable through IDObject, so a list of these can be put in the checkout Bundle.
	 */
	public static class ShoppingStore extends IDObject implements Cloneable {

		private static final long serialVersionUID = 1L;

		public String storeId;
		public String storeName;
		public String storeNname;
		public String storePopularity;
		public String bizCode;
		public String sFreightCode;
		public String beginDate;
		public String endDate;
		public String loginAccount;
		public Freight freight;

		/**
		 * mIsAllSelect is the store checkbox state and selectGoods is set only by
		 * onOrderButtonClick; neither is part of the parsed fields.
		 */
		public List<ShoppingGoods> goods;
		public boolean mIsAllSelect;
		public List<ShoppingGoods> selectGoods;

		public ShoppingStore(String id) {
			super(id);
		}

		/**
		 * The id comes from jo's storeId. The goods are parsed after the field parse, so that
		 * storeId is whatever JsonParseUtils.parse set; the second object's dataList and that
		 * storeId are passed to parseArrays.
		 */
		public ShoppingStore(JSONObject jo , JSONObject jsonObject) throws JSONException {
			super(jo.getString("storeId"));
			JsonParseUtils.parse(jo, this);
			goods = JsonParseUtils.parseArrays(jsonObject.getJSONObject("dataList"), storeId,ShoppingGoods.class);
		}

		/**
		 * Sums productAmt × prodOriPrice over every goods in the store, whether selected or not.
		 */
		public double getCountPrice() {
			double price = 0;
			for (ShoppingGoods g:goods)
				price += g.productAmt * g.prodOriPrice;
			return price;
		}

		/**
		 * Returns null if the superclass clone throws CloneNotSupportedException.
		 */
		@Override
		public ShoppingStore clone() {
			ShoppingStore o = null;
			try {
				o = (ShoppingStore) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return o;
		}
	}

	public static class ShoppingGoods extends IDObject {
		private static final long serialVersionUID = 1L;

		public String storeId;
		public String storeName;
		public String productId;
		public String skuId;
		public String productName;
		public String merchantId;
		public String productImage;
		public String productBuyType;
		public String productCategoryId;
		public String promotionIds;
		public double prodOriPrice;// 商品原价
		public String productType;
		public String idCode;
		public String prodStatus;
		public String skuProContext;
		public String isIdCode;
		public String payMode;
		public String payTypeId;
		public String sFreightCode;
		public Freight freight;
		public String channelType;
		public String itemKey;
		public String buyType;
		public String flag;
		/**
		 * productAmt is the quantity used in every total and quantity check. prod_storage is stock
		 * kept as a string and parsed with Integer.parseInt where it is used.
		 */
		public int productAmt;// 数量
		public String productPrice;
		public String productPriceDouble;
		public String deliveryId;
		public String prod_storage;
		public String buyNow;
		public int productAmtInt;
		public String giftNames;

		/**
		 * Local selection flag, drawn by ShoppingGoodsAdapter and read by totals, checkout and
		 * delete.
		 */
		public boolean mIsSelect;
		public ShoppingGoods(String id) {
			super(id);
		}

		/**
		 * The IDObject id is the JSON productId; the other fields are filled by
		 * JsonParseUtils.parse.
		 */
		public ShoppingGoods(JSONObject jo) throws JSONException {
			super(jo.getString("productId"));
			JsonParseUtils.parse(jo,this);
		}
	}

	private static class ShoppingGoodsAdapter extends SetBaseAdapter<ShoppingGoods> implements OnClickListener {

		protected OnChildViewClickListener mOnChildViewClickListener;

		public ShoppingGoodsAdapter(OnChildViewClickListener childViewClickListener) {
			this.mOnChildViewClickListener = childViewClickListener;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_shoppinggoods);

				holder = new Holder();
				FinalActivity.initInjectedView(holder, convertView);

				holder.mImageViewSelect.setOnClickListener(this);
				holder.mImageViewPic.setOnClickListener(this);
				holder.mImageViewJian.setOnClickListener(this);
				holder.mImageViewJia.setOnClickListener(this);
				holder.mTextViewNumber.setOnClickListener(this);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			ShoppingGoods goods = (ShoppingGoods) getItem(position);
			// The image view is tagged on every bind so that ivPic clicks can always open the
			// goods.
			XApplication.setBitmap(holder.mImageViewPic, goods.productImage, R.drawable.defaultbackground);
			holder.mTextViewName.setText(goods.productName);
			holder.mTextViewPrice.setText(GWUtils.formatPrice(goods.prodOriPrice));
			holder.mImageViewPic.setTag(goods);
			holder.mTextViewParams.setText(goods.skuProContext);

			holder.mTextViewKuCun.setText("库存量：" + goods.prod_storage);
			// Out of stock is checked before status. Either case shows a label in the price slot
			// and hides the price line, the quantity controls and the checkbox, so such rows
			// cannot be edited here.
			if (Integer.parseInt(goods.prod_storage) < 1) {
				holder.mTextViewPrePrice.setVisibility(View.GONE);
				holder.mTextViewPrice.setText("无货");
				holder.Num.setVisibility(View.GONE);
				holder.mImageViewSelect.setVisibility(View.INVISIBLE);
			} else if (!goods.prodStatus.equals("05")) {
				holder.mTextViewPrePrice.setVisibility(View.GONE);
				holder.mTextViewPrice.setText("商品已下架");
				holder.Num.setVisibility(View.GONE);
				holder.mImageViewSelect.setVisibility(View.INVISIBLE);
			} else {
				// Only available rows get the goods as tag on their minus, plus, checkbox and
				// quantity views, which onChildViewClicked casts back to ShoppingGoods.
				holder.mTextViewNumber.setText(String.valueOf(goods.productAmt));
				setImageViewSelect(holder.mImageViewSelect, goods.mIsSelect);
				holder.mImageViewJian.setTag(goods);
				holder.mImageViewJia.setTag(goods);
				holder.mImageViewSelect.setTag(goods);
				holder.mTextViewNumber.setTag(goods);

				holder.mTextViewPrePrice.setVisibility(View.VISIBLE);
				holder.Num.setVisibility(View.VISIBLE);
				holder.mImageViewSelect.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			if (mOnChildViewClickListener != null) {
				mOnChildViewClickListener.onChildViewClicked(this, v.getTag(), v.getId(), v);
			}
		}
	}

	private static class Holder {
		@ViewInject(id = R.id.ivSelect)
		public ImageView mImageViewSelect;
		@ViewInject(id = R.id.ivPic)
		public ImageView mImageViewPic;
		@ViewInject(id = R.id.tvName)
		public TextView mTextViewName;
		@ViewInject(id = R.id.tvParams)
		public TextView mTextViewParams;
		@ViewInject(id = R.id.shoppinggoods_preprice)
		public TextView mTextViewPrePrice;
		@ViewInject(id = R.id.tvPrice)
		public TextView mTextViewPrice;
		@ViewInject(id = R.id.tvNumber)
		public TextView mTextViewNumber;
		@ViewInject(id = R.id.shoppinggoods_kucun)
		public TextView mTextViewKuCun;
		@ViewInject(id = R.id.ivJian)
		public ImageView mImageViewJian;
		@ViewInject(id = R.id.ivJia)
		public ImageView mImageViewJia;
		@ViewInject(id = R.id.shoppinggoods_num)
		public LinearLayout Num;

	}

	/**
	 * Each resume reloads the cart and toggles the selection before the base class resumes.
	 */
	@Override
	protected void onResume() {
		startRefresh();
		onAllSelectClick();
		super.onResume();

	}

}
