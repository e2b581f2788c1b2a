/*
 * Sets up the app process and holds per-process user state. On start, onCreate initialises the IM
 * kernel, registers GWScreen as the screen implementation, and binds each HTTP event code from
 * GWEventCode to a runner object in AndroidEventManager, so code elsewhere can start a request by
 * its event code alone. Static helpers keep the login token in shared preferences, which outlive
 * the process. The user name and the version-check flag live in static fields and start as empty
 * and false in each new process. Instance members cache lists per key and a KindsLevel object on
 * the application.
 */
package com.dornevan.gwsc;

import android.app.NotificationManager;
import android.text.TextUtils;

import com.base.core.AndroidEventManager;
import com.base.core.XApplication;
import com.base.core.XScreenFactory;
import com.base.im.IMKernel;
import com.dornevan.gwsc.httprunner.AddBrowsingRecordRunner;
import com.dornevan.gwsc.httprunner.AddGoodsCollectionRunner;
import com.dornevan.gwsc.httprunner.AddLoginStatRecordRunner;
import com.dornevan.gwsc.httprunner.AddShoppingRunner;
import com.dornevan.gwsc.httprunner.AddStoreCollectionRunner;
import com.dornevan.gwsc.httprunner.ChangePwdRunner;
import com.dornevan.gwsc.httprunner.CheckVersionRunner;
import com.dornevan.gwsc.httprunner.ChooseCarStoreRunner;
import com.dornevan.gwsc.httprunner.CollectionRunner;
import com.dornevan.gwsc.httprunner.CommentInitRunner;
import com.dornevan.gwsc.httprunner.CouponRunner;
import com.dornevan.gwsc.httprunner.DelGoodsCollectionRunner;
import com.dornevan.gwsc.httprunner.DelShoppingRunner;
import com.dornevan.gwsc.httprunner.DelStoreCollectionRunner;
import com.dornevan.gwsc.httprunner.DeliveryListRunner;
import com.dornevan.gwsc.httprunner.EvaluateGoodsRunner;
import com.dornevan.gwsc.httprunner.EvaluateStoreRunner;
import com.dornevan.gwsc.httprunner.FirstUseStatRunner;
import com.dornevan.gwsc.httprunner.GetCountRunner;
import com.dornevan.gwsc.httprunner.GetCouponListRunner;
import com.dornevan.gwsc.httprunner.GetFreightRunner;
import com.dornevan.gwsc.httprunner.GetPromotionComplexListRunner;
import com.dornevan.gwsc.httprunner.GetShopFavoriteRunner;
import com.dornevan.gwsc.httprunner.GetTestCodeRunner;
import com.dornevan.gwsc.httprunner.GetTokenRunner;
import com.dornevan.gwsc.httprunner.GetUserIdRunner;
import com.dornevan.gwsc.httprunner.GetUserInfoRunner;
import com.dornevan.gwsc.httprunner.GetVerifyCodeRunner;
import com.dornevan.gwsc.httprunner.GetViewHistoryRunner;
import com.dornevan.gwsc.httprunner.GoodsDeliveryAddressRunner;
import com.dornevan.gwsc.httprunner.GoodsDetailAllRunner;
import com.dornevan.gwsc.httprunner.GoodsRunner;
import com.dornevan.gwsc.httprunner.GoodsSearchRunner;
import com.dornevan.gwsc.httprunner.HomeRunner;
import com.dornevan.gwsc.httprunner.HotKeyRunner;
import com.dornevan.gwsc.httprunner.InvoiceRunner;
import com.dornevan.gwsc.httprunner.KindsRunner;
import com.dornevan.gwsc.httprunner.LoginRunner;
import com.dornevan.gwsc.httprunner.MineNumRunner;
import com.dornevan.gwsc.httprunner.ModifyUserInfoRunner;
import com.dornevan.gwsc.httprunner.MyPointsRunner;
import com.dornevan.gwsc.httprunner.NoticeDetailsRunner;
import com.dornevan.gwsc.httprunner.NoticeRunner;
import com.dornevan.gwsc.httprunner.OrderComputeRunner;
import com.dornevan.gwsc.httprunner.OrderConfirmRunner;
import com.dornevan.gwsc.httprunner.OrderingRunner;
import com.dornevan.gwsc.httprunner.OrdersRunner;
import com.dornevan.gwsc.httprunner.PromotionRunner;
import com.dornevan.gwsc.httprunner.QueryConsigneeECarRunner;
import com.dornevan.gwsc.httprunner.RefreshTokenRunner;
import com.dornevan.gwsc.httprunner.RefundRunner;
import com.dornevan.gwsc.httprunner.RegisterRunner;
import com.dornevan.gwsc.httprunner.RegisterVerfifyCodeRunner;
import com.dornevan.gwsc.httprunner.SaveCarStoreRunner;
import com.dornevan.gwsc.httprunner.SendMessageRunner;
import com.dornevan.gwsc.httprunner.ShoppingNumRunner;
import com.dornevan.gwsc.httprunner.ShoppingRunner;
import com.dornevan.gwsc.httprunner.StoreDetailRunner;
import com.dornevan.gwsc.httprunner.StoreRunner;
import com.dornevan.gwsc.httprunner.StoreSearchRunner;
import com.dornevan.gwsc.httprunner.SystemTimeRunner;
import com.dornevan.gwsc.httprunner.UpdateForgetPwdRunner;
import com.dornevan.gwsc.model.KindsLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> 类描述： 整个项目应用程序类</p>
 */
public class GWApplication<T> extends XApplication {
	public static Map<String, Long> map;

	/** 用户登录的账号 */
	private static String USER_NAME = "";
	/** 是否检查了版本更新 */
	private static boolean mIsCheckVersion = false;

	/**
	 * Reports whether a version check has been marked done in this process. The flag is held only
	 * in memory, so it reads false again after the process restarts, and in this class only
	 * SetCheckVersion changes it.
	 */
	public static boolean isCheckVersion() {
		return mIsCheckVersion;
	}

	/**
	 * The value is kept only until the process ends and is not written to preferences. Passing
	 * false returns the flag to its starting state.
	 */
	public static void SetCheckVersion(boolean checkVersion) {
		mIsCheckVersion = checkVersion;
	}
	/** 缓存省市数据 **/
	private HashMap<String, List<T>> cityMap;
	/**
	 * Category object cached on the application instance, null until setKindsList is called.
	 * getKindsList hands back that same reference.
	 */
	private KindsLevel kindsLevel;
	private HashMap<String, Integer> drawableId;

	/**
	 * Creates the map on first use, so callers always get a non-null map. It returns the live map,
	 * so changes made to it go straight into the cache that getCitylist, putCitylist and addCity
	 * share.
	 */
	public HashMap<String, List<T>> getCityMap() {
		if (null == cityMap) {
			cityMap = new HashMap<String, List<T>>();
		}
		return cityMap;
	}

	/**
	 * Never returns null: a missing key gets a fresh empty ArrayList put into the map before the
	 * lookup. For example, getCitylist("x") on a new application creates the map, stores an empty
	 * list under "x" and returns that list, so items added to it are seen by later calls with "x".
	 */
	public List<T> getCitylist(String key) {
		if (null == cityMap) {
			cityMap = new HashMap<String, List<T>>();
			cityMap.put(key, new ArrayList<T>());
		} else {
			// A key that maps to null is handled the same as an absent key and gets an empty list.
			if (null == cityMap.get(key)) {
				cityMap.put(key, new ArrayList<T>());
			}
		}
		return cityMap.get(key);
	}

	/**
	 * Stores the given list object under the key, replacing any earlier list, so later addCity
	 * calls for that key add into this same list. A null list can be stored here; the next
	 * getCitylist or addCity for that key replaces it with an empty ArrayList.
	 */
	public void putCitylist(String key, List<T> citylist) {
		if (null == cityMap) {
			cityMap = new HashMap<String, List<T>>();
		}
		cityMap.put(key, citylist);
	}

	/**
	 * Appends one item to the key's list, creating the map and the list as needed. The item is
	 * skipped if the list already holds an equal item by equals(); for example, calling
	 * addCity("a", c) twice leaves list "a" with the single entry c.
	 */
	public void addCity(String key, T travelCity) {
		if (null == cityMap) {
			cityMap = new HashMap<String, List<T>>();
			cityMap.put(key, new ArrayList<T>());
		} else {
			if (null == cityMap.get(key)) {
				cityMap.put(key, new ArrayList<T>());
			}
		}
		// contains scans the list in order, so each add takes time proportional to the list's
		// current length.
		if (false == cityMap.get(key).contains(travelCity)) {
			cityMap.get(key).add(travelCity);
		}
	}

	public KindsLevel getKindsList() {
		return kindsLevel;
	}

	public void setKindsList(KindsLevel kindsList) {
		this.kindsLevel = kindsList;
	}

	public HashMap<String, Integer> getDrawableId() {
		return drawableId;
	}

	/**
	 * Android calls Application.onCreate before it creates any activity, so every runner below is
	 * in place before a screen can fire one of these event codes. super.onCreate runs first, so
	 * the XApplication setup is done before the IM kernel is initialised with this application
	 * object.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		final IMKernel kernel = IMKernel.getInstance();
		kernel.initial(this);

		// From here on, XScreenFactory works with GWScreen as its registered implementation.
		XScreenFactory.registerImplementation(GWScreen.class);
		// Each registerEventRunner call binds one event code to a new runner instance. Nested
		// classes such as GoodsDetailAllRunner.GoodsDetailRunner group related requests under one
		// outer class, and each nested runner still gets its own event code.
		AndroidEventManager em = AndroidEventManager.getInstance();
		em.registerEventRunner(GWEventCode.HTTP_GetToken, new GetTokenRunner());
		em.registerEventRunner(GWEventCode.HTTP_RefreshToken, new RefreshTokenRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetHome, new HomeRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetSystemTime, new SystemTimeRunner());
		em.registerEventRunner(GWEventCode.HTTP_Login, new LoginRunner());
		em.registerEventRunner(GWEventCode.HTTP_Goods, new GoodsRunner());
		em.registerEventRunner(GWEventCode.HTTP_GoodsDetail,
				new GoodsDetailAllRunner.GoodsDetailRunner());
		em.registerEventRunner(GWEventCode.HTTP_GoodsComment,
				new GoodsDetailAllRunner.GoodsCommentRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetVerfify,
				new RegisterVerfifyCodeRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetRegister, new RegisterRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetKinds, new KindsRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetRegionList,
				new GoodsDeliveryAddressRunner.RegionListRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetDeliveryAddress,
				new GoodsDeliveryAddressRunner.DeliveryAddressRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetDeliveryAddressNew,
				new GoodsDeliveryAddressRunner.DeliveryAddressNewRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetDeliveryAddressDefult,
				new GoodsDeliveryAddressRunner.DeliveryAddressDefultRunner());
		em.registerEventRunner(GWEventCode.HTTP_UpdateDeliveryAddressDefult,
				new GoodsDeliveryAddressRunner.UpdateAddressDefultRunner());
		em.registerEventRunner(GWEventCode.HTTP_DeleteAddressDefult,
				new GoodsDeliveryAddressRunner.DeleteAddressRunner());
		em.registerEventRunner(GWEventCode.HTTP_HotKey, new HotKeyRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetCollectionGoods,
				new CollectionRunner.CollectionGoodsRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetCollectionShop,
				new CollectionRunner.CollectionShopRunner());
		em.registerEventRunner(GWEventCode.HTTP_GoodsSearch, new GoodsSearchRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetCouponType,
				new CouponRunner.CouponTypeRunner());
		em.registerEventRunner(GWEventCode.HTTP_StoreSearch, new StoreSearchRunner());
		em.registerEventRunner(GWEventCode.HTTP_MyPoints, new MyPointsRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetUserInfo, new GetUserInfoRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetModifyPwd,
				new ChangePwdRunner());
		em.registerEventRunner(GWEventCode.HTTP_Store, new StoreRunner());
		em.registerEventRunner(GWEventCode.HTTP_StoreDetail,
				new StoreDetailRunner());
		em.registerEventRunner(GWEventCode.HTTP_MyNotice,
				new NoticeRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetMineNum,
				new MineNumRunner());
		em.registerEventRunner(GWEventCode.HTTP_Shopping,
				new ShoppingRunner());
		em.registerEventRunner(GWEventCode.HTTP_ShoppingNum,
				new ShoppingNumRunner());
		// The four order operations (list, detail, delete, cancel) each map to a separate nested
		// runner of OrdersRunner under a different code.
		em.registerEventRunner(GWEventCode.HTTP_Orders,
				new OrdersRunner.OrdersListRunner());
		em.registerEventRunner(GWEventCode.HTTP_OrdersDetail,
				new OrdersRunner.OrdersDetailRunner());
		em.registerEventRunner(GWEventCode.HTTP_DelOrders,
				new OrdersRunner.DelOrdersRunner());
		em.registerEventRunner(GWEventCode.HTTP_CancelOrders,
				new OrdersRunner.CancelOrdersRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetNoticeDetails,
				new NoticeDetailsRunner());
		em.registerEventRunner(GWEventCode.HTTP_CheckUpdate,
				new CheckVersionRunner());
		em.registerEventRunner(GWEventCode.HTTP_ModifyUserInfo,
				new ModifyUserInfoRunner());
		em.registerEventRunner(GWEventCode.HTTP_AddStoreCollection,
				new AddStoreCollectionRunner());
		em.registerEventRunner(GWEventCode.HTTP_AddGoodsCollection,
				new AddGoodsCollectionRunner());
		em.registerEventRunner(GWEventCode.HTTP_DelGoodsCollection,
				new DelGoodsCollectionRunner());
		em.registerEventRunner(GWEventCode.HTTP_DelStoreCollection,
				new DelStoreCollectionRunner());
		em.registerEventRunner(GWEventCode.HTTP_AddShopping, new AddShoppingRunner());
		em.registerEventRunner(GWEventCode.HTTP_DelShopping, new DelShoppingRunner());
		em.registerEventRunner(GWEventCode.HTTP_DeliveryList,
				new DeliveryListRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetFreight,
				new GetFreightRunner());
		em.registerEventRunner(GWEventCode.HTTP_OrderCompute,
				new OrderComputeRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetSeckillPromotion,
				new PromotionRunner.SeckillPromotionRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetSalePromotion,
				new PromotionRunner.SalePromotionRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetSeckillDetails,
				new PromotionRunner.SeckillPromotionDetailsRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetSaleDetails,
				new PromotionRunner.SalePromotionDetailsRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetVerifyCode,
				new GetVerifyCodeRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetUserId,
				new GetUserIdRunner());
		em.registerEventRunner(GWEventCode.HTTP_TestCode,
				new GetTestCodeRunner());
		em.registerEventRunner(GWEventCode.HTTP_UpdateForgetPwd,
				new UpdateForgetPwdRunner());
		// The refund flow covers goods and money refunds, with list, init, add, detail, reply and
		// update steps plus file upload and delete. Each step is a separate nested runner of
		// RefundRunner with its own event code.
		em.registerEventRunner(GWEventCode.HTTP_getRefundList,
				new RefundRunner.GetRefundListRunner());
		em.registerEventRunner(GWEventCode.HTTP_getRefundMoneyList,
				new RefundRunner.GetRefundMoneyListRunner());
		em.registerEventRunner(GWEventCode.HTTP_getRefundGoodsInit,
				new RefundRunner.RefundGoodsInitRunner());
		em.registerEventRunner(GWEventCode.HTTP_getRefundMoneyInit,
				new RefundRunner.RefundMoneyInitRunner());
		em.registerEventRunner(GWEventCode.HTTP_AddRefundGoods,
				new RefundRunner.RefundAddGoodsRunner());
		em.registerEventRunner(GWEventCode.HTTP_AddRefundMoney,
				new RefundRunner.RefundAddMoneyRunner());
		em.registerEventRunner(GWEventCode.HTTP_getRefundDetail,
				new RefundRunner.RefundDetailRunner());
		em.registerEventRunner(GWEventCode.HTTP_getRefundMoneyDetail,
				new RefundRunner.RefundDetailMoneyRunner());
		em.registerEventRunner(GWEventCode.HTTP_RefundGoods,
				new RefundRunner.RefundGoodsRunner());
		em.registerEventRunner(GWEventCode.HTTP_RefundGoodsSave,
				new RefundRunner.RefundGoodsSaveRunner());
		em.registerEventRunner(GWEventCode.HTTP_ReplyInit,
				new RefundRunner.ReplyInitRunner());
		em.registerEventRunner(GWEventCode.HTTP_UpdateRefund,
				new RefundRunner.UpdateRefundRunner());
		em.registerEventRunner(GWEventCode.HTTP_ReplySave,
				new RefundRunner.ReplySaveRunner());
		em.registerEventRunner(GWEventCode.HTTP_replyMoneyInit,
				new RefundRunner.ReplyMoneyInitRunner());
		em.registerEventRunner(GWEventCode.HTTP_updateMoneyRefund,
				new RefundRunner.UpdateMoneyRefundRunner());
		em.registerEventRunner(GWEventCode.HTTP_replyMoneySave,
				new RefundRunner.ReplyMoneySaveRunner());
		em.registerEventRunner(GWEventCode.HTTP_confirmRefund,
				new RefundRunner.ConfirmRefundRunner());
		em.registerEventRunner(GWEventCode.HTTP_FileUpload,
				new RefundRunner.RefundDetailFileUploadRunner());
		em.registerEventRunner(GWEventCode.HTTP_FileDel,
				new RefundRunner.RefundDetailFileDelRunner());
		// Plain, seckill and sale orders are placed through three distinct codes, each bound to
		// its own nested runner of OrderingRunner.
		em.registerEventRunner(GWEventCode.HTTP_Ordering,
				new OrderingRunner.OrderingNewRunner());
		em.registerEventRunner(GWEventCode.HTTP_OrderingSeckill,
				new OrderingRunner.OrderingSeckillRunner());
		em.registerEventRunner(GWEventCode.HTTP_OrderingSale,
				new OrderingRunner.OrderingSaleRunner());
		em.registerEventRunner(GWEventCode.HTTP_OneInvoice,
				new InvoiceRunner.AddInvoiceRunner());
		em.registerEventRunner(GWEventCode.HTTP_InvoiceList,
				new InvoiceRunner.InvoiceListRunner());
		em.registerEventRunner(GWEventCode.HTTP_DelInvoice,
				new InvoiceRunner.DelInvoiceRunner());
		em.registerEventRunner(GWEventCode.HTTP_getViewHistoryList,
				new GetViewHistoryRunner.GetViewHistoryListRunner());
		em.registerEventRunner(GWEventCode.HTTP_delViewHistoryList,
				new GetViewHistoryRunner.DelViewHistoryListRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetShopFavorite,
				new GetShopFavoriteRunner());
		// HTTP_RefreshTokenLogin is served by a second LoginRunner instance, so this code and
		// HTTP_Login are handled by the same runner class.
		em.registerEventRunner(GWEventCode.HTTP_RefreshTokenLogin, new LoginRunner());
		em.registerEventRunner(GWEventCode.HTTP_FirstUseStat, new FirstUseStatRunner());
		em.registerEventRunner(GWEventCode.HTTP_CommentInit, new CommentInitRunner());
		em.registerEventRunner(GWEventCode.HTTP_OrderConfirm, new OrderConfirmRunner());
		em.registerEventRunner(GWEventCode.HTTP_EvaluateGoods, new EvaluateGoodsRunner());
		em.registerEventRunner(GWEventCode.HTTP_EvaluateStore, new EvaluateStoreRunner());
		em.registerEventRunner(GWEventCode.HTTP_ChooseCarStore, new ChooseCarStoreRunner());
		em.registerEventRunner(GWEventCode.HTTP_SaveCarStore, new SaveCarStoreRunner());
		em.registerEventRunner(GWEventCode.HTTP_AddBrowsingRecord, new AddBrowsingRecordRunner());
		em.registerEventRunner(GWEventCode.HTTP_SendMessage, new SendMessageRunner());
		em.registerEventRunner(GWEventCode.HTTP_Count, new GetCountRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetCouponList, new GetCouponListRunner());
		em.registerEventRunner(GWEventCode.HTTP_addLogin, new AddLoginStatRecordRunner());
		em.registerEventRunner(GWEventCode.HTTP_QueryConsigneeECar, new QueryConsigneeECarRunner());
		em.registerEventRunner(GWEventCode.HTTP_GetPromotionComplexList, new GetPromotionComplexListRunner());
	}

	/*****
	 * 用户信息的全局静态处理
	 ****/
	/*****
	 * token处理
	 ****/
	public static String getToken() {
		// Returns null when "token" has never been written, and "" after clearToken, so these two
		// states give different values.
		String uToken = GWSharedPreferenceDefine.getStringValue("token", null);
		return uToken;
	}

	/**
	 * 清除token
	 */
	public static void clearToken() {
		// Writes an empty string under "token" rather than removing the key, which is why getToken
		// returns "" afterwards instead of null.
		GWSharedPreferenceDefine.setStringValue("token", "");
	}

	/**
	 * 更新token
	 */
	public static void updateToken(String token) {
		// The old token is cleared first, so a null or empty argument leaves "" stored instead of
		// keeping the previous token. For example, updateToken(null) after a login makes getToken
		// return "".
		clearToken();
		if (!TextUtils.isEmpty(token)) {
			GWSharedPreferenceDefine.setStringValue("token", token);
		}

	}

	/*****
	 ** 当前用户名处理
	 ****/
	public static String getUname() {
		// Returns the in-memory name last set by setUname. In a fresh process it is "" until
		// setUname runs, even if a token is still stored in preferences.
		return USER_NAME;
	}

	/**
	 * 设置用户的名字
	 * 
	 * @param uname 用户名
	 */
	public static void setUname(String uname) {

		// No check is made on the argument, so passing null or "" makes isLogin return false.
		USER_NAME = uname;
	}

	/**
	 * 清除用户的名字
	 */
	public static void clearUname() {
		// Resets the name to "" rather than null, which matches the starting value of the field.
		USER_NAME = "";
	}

	/**
	 * 判断用户是否登录
	 * 
	 * @return 用户名不为空时为true
	 */
	public static boolean isLogin() {
		// Login state comes only from the static user name, not from the stored token. A token can
		// therefore survive a restart while isLogin reports false until setUname is called again.
		String userName = GWApplication.getUname();
		if (TextUtils.isEmpty(userName)) {
			return false;
		}
		return true;
	}

	/**
	 * 用户注销
	 */
	public static void logout() {
		// Gets the notification service through XApplication.getApplication, so this static method
		// needs no activity or context argument. cancelAll removes every notification this app has
		// posted, and it runs before notifyUserRelease.
		NotificationManager notificationManager = (NotificationManager) XApplication
				.getApplication().getSystemService(
						android.content.Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		notifyUserRelease();
	}

}
