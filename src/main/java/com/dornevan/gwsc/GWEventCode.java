/*
 * Defines the numeric event codes for the gwsc package, each drawn from the counter CODE_INC
 * inherited from EventCode. Every field initializer reads the counter and then increments it. Java
 * runs these static initializers in textual order, once, when the class is first initialized, and
 * only after its superclass EventCode has been initialized. The codes therefore form a run of
 * consecutive integers starting at whatever CODE_INC held at that moment. The counter is left one
 * past the last code, so anything that later draws from it gets a fresh number.
 */
package com.dornevan.gwsc;

import com.base.core.EventCode;

/**
 * 事件码，按声明顺序由 CODE_INC 依次分配，顺序不可随意调整
 */
public class GWEventCode extends EventCode {

	/**
	 * Post-increment gives HTTP_Login the counter's current value, not the incremented one: if
	 * CODE_INC is 100 here, HTTP_Login is 100, Logout 101 and HTTP_Register 102, and the counter
	 * holds 101 after this line.
	 */
	public static final int HTTP_Login = CODE_INC++;
	/**
	 * Not every code carries the HTTP_ prefix; Logout draws from the same sequence and sits
	 * between HTTP codes with no gap.
	 */
	public static final int Logout = CODE_INC++;
	public static final int HTTP_Register = CODE_INC++;
	public static final int HTTP_GetToken = CODE_INC++;
	public static final int HTTP_RefreshToken = CODE_INC++;
	public static final int HTTP_GetHome = CODE_INC++;
	/**
	 * These initializers are runtime expressions rather than compile-time constants, so none of
	 * these fields can serve as a case label in a switch statement; they must be compared with ==
	 * or used as map keys instead.
	 */
	public static final int HTTP_GetSystemTime = CODE_INC++;;
	public static final int HTTP_Goods = CODE_INC++;
	public static final int HTTP_GoodsDetail = CODE_INC++;
	public static final int HTTP_GetVerfify = CODE_INC++;
	public static final int HTTP_GetRegister = CODE_INC++;
	public static final int HTTP_GetKinds = CODE_INC++;
	public static final int HTTP_GetRegionList = CODE_INC++;
	public static final int HTTP_GetDeliveryAddress = CODE_INC++;
	public static final int HTTP_GetDeliveryAddressNew = CODE_INC++;
	public static final int HTTP_GetDeliveryAddressDefult = CODE_INC++;
	public static final int HTTP_UpdateDeliveryAddressDefult = CODE_INC++;
	public static final int HTTP_DeleteAddressDefult = CODE_INC++;
	public static final int HTTP_GetUserInfo = CODE_INC++;
	public static final int HTTP_GetModifyPwd = CODE_INC++;
	public static final int HTTP_HotKey = CODE_INC++;
	public static final int HTTP_GetCollectionGoods = CODE_INC++;
	public static final int HTTP_GetCollectionShop = CODE_INC++;
	public static final int HTTP_GoodsSearch = CODE_INC++;
	public static final int HTTP_GetCouponType = CODE_INC++;
	public static final int HTTP_StoreSearch = CODE_INC++;
	public static final int HTTP_MyPoints = CODE_INC++;
	public static final int HTTP_MyNotice = CODE_INC++;
	public static final int HTTP_GetMineNum = CODE_INC++;
	public static final int HTTP_Store = CODE_INC++;
	public static final int HTTP_GetNoticeDetails = CODE_INC++;
	public static final int HTTP_StoreDetail = CODE_INC++;
	public static final int HTTP_Orders = CODE_INC++;
	public static final int HTTP_OrdersDetail = CODE_INC++;
	public static final int HTTP_DelOrders = CODE_INC++;
	public static final int HTTP_CancelOrders = CODE_INC++;
	public static final int HTTP_AllOrders = CODE_INC++;
	public static final int HTTP_Shopping = CODE_INC++;
	public static final int HTTP_ShoppingNum = CODE_INC++;
	public static final int HTTP_HotelList = CODE_INC++;
	public static final int HTTP_TravelCityList = CODE_INC++;
	public static final int HTTP_TravelHotCityList = CODE_INC++;
	public static final int HTTP_TravelGeoCityList = CODE_INC++;
	public static final int HTTP_TravelGeoHotCityList = CODE_INC++;
	public static final int HTTP_HotelOrderInfo = CODE_INC++;
	public static final int HTTP_SearchAir = CODE_INC++;
	public static final int HTTP_SearchAirMinPrice = CODE_INC++;

	/**
	 * Blank lines between groups are layout only: HTTP_HotCity is exactly one more than
	 * HTTP_SearchAirMinPrice, and no codes are reserved in between.
	 */
	public static final int HTTP_HotCity = CODE_INC++;
	public static final int HTTP_HotelBrand = CODE_INC++;
	public static final int HTTP_HotelAreaAdmin = CODE_INC++;
	public static final int HTTP_HotelAreaBusiness = CODE_INC++;
	public static final int HTTP_HotelGuarantee = CODE_INC++;
	public static final int HTTP_HotelOrder = CODE_INC++;
	public static final int HTTP_AirCommit = CODE_INC++;
	public static final int HTTP_AirOrderDetail = CODE_INC++;
	public static final int HTTP_CheckUpdate = CODE_INC++;
	public static final int HTTP_ModifyUserInfo = CODE_INC++;
	public static final int HTTP_AddStoreCollection = CODE_INC++;
	public static final int HTTP_AddGoodsCollection = CODE_INC++;
	public static final int HTTP_DelGoodsCollection = CODE_INC++;
	public static final int HTTP_DelStoreCollection = CODE_INC++;
	public static final int HTTP_AddShopping = CODE_INC++;
	public static final int HTTP_DelShopping = CODE_INC++;

	/**
	 * Inserting a new constant anywhere above this point shifts every later code up by one, so any
	 * code value kept elsewhere as a raw integer would then name a different event; appending at
	 * the end leaves existing values unchanged.
	 */
	public static final int HTTP_DeliveryList = CODE_INC++;
	public static final int HTTP_GetFreight = CODE_INC++;

	public static final int HTTP_OrderCompute = CODE_INC++;
	public static final int HTTP_GetSeckillPromotion = CODE_INC++;
	public static final int HTTP_GetSalePromotion = CODE_INC++;
	public static final int HTTP_GetSeckillDetails = CODE_INC++;
	public static final int HTTP_GetSaleDetails = CODE_INC++;
	
	public static final int HTTP_GetVerifyCode = CODE_INC++;
	public static final int HTTP_GetUserId = CODE_INC++;
	public static final int HTTP_TestCode = CODE_INC++;
	public static final int HTTP_UpdateForgetPwd = CODE_INC++;
	
	public static final int HTTP_Ordering = CODE_INC++;
	public static final int HTTP_OrderingSeckill = CODE_INC++;
	public static final int HTTP_OrderingSale= CODE_INC++;

	public static final int HTTP_GoodsComment = CODE_INC++;
	
	/**
	 * The refund-related codes are consecutive as well, and their order here decides their numeric
	 * relation: HTTP_getRefundList is always exactly seven less than HTTP_getRefundMoneyDetail.
	 */
	public static final int HTTP_getRefundList = CODE_INC++;
	public static final int HTTP_getRefundMoneyList = CODE_INC++;
	public static final int HTTP_getRefundGoodsInit = CODE_INC++;
	public static final int HTTP_getRefundMoneyInit = CODE_INC++;
	public static final int HTTP_AddRefundGoods = CODE_INC++;
	public static final int HTTP_AddRefundMoney = CODE_INC++;
	public static final int HTTP_getRefundDetail = CODE_INC++;
	public static final int HTTP_getRefundMoneyDetail = CODE_INC++;




	/**
	 * The four empty lines above reserve nothing, so HTTP_OneInvoice is simply the next integer
	 * after HTTP_getRefundMoneyDetail.
	 */
	public static final int HTTP_OneInvoice = CODE_INC++;
	public static final int HTTP_InvoiceList = CODE_INC++;
	public static final int HTTP_DelInvoice = CODE_INC++;
	public static final int HTTP_getViewHistoryList = CODE_INC++;
	public static final int HTTP_delViewHistoryList = CODE_INC++;
	/**
	 * MainActivityLaunched, like Logout, is a non-HTTP code mixed into the same numbering, so
	 * moving it would renumber every code after it.
	 */
	public static final int MainActivityLaunched = CODE_INC++;
	public static final int HTTP_GetShopFavorite = CODE_INC++;
	public static final int HTTP_RefreshTokenLogin = CODE_INC++;

	public static final int HTTP_FirstUseStat = CODE_INC++;
	public static final int HTTP_CommentInit = CODE_INC++;

	public static final int HTTP_OrderConfirm = CODE_INC++;

	public static final int HTTP_EvaluateGoods = CODE_INC++;
	public static final int HTTP_EvaluateStore = CODE_INC++;
	public static final int HTTP_ChooseCarStore = CODE_INC++;
	public static final int HTTP_SaveCarStore = CODE_INC++;

	public static final int HTTP_AddBrowsingRecord = CODE_INC++;
	public static final int HTTP_SendMessage = CODE_INC++;
	public static final int HTTP_Count = CODE_INC++;
	public static final int HTTP_GetCouponList = CODE_INC++;
	public static final int HTTP_FileUpload = CODE_INC++;
	public static final int HTTP_FileDel = CODE_INC++;
	public static final int HTTP_RefundGoods = CODE_INC++;
	public static final int HTTP_RefundGoodsSave = CODE_INC++;

	public static final int HTTP_ReplyInit = CODE_INC++;
	public static final int HTTP_UpdateRefund = CODE_INC++;
	public static final int HTTP_ReplySave = CODE_INC++;
	public static final int HTTP_replyMoneyInit = CODE_INC++;
	public static final int HTTP_updateMoneyRefund = CODE_INC++;
	public static final int HTTP_replyMoneySave = CODE_INC++;
	public static final int HTTP_confirmRefund = CODE_INC++;
	public static final int HTTP_addLogin = CODE_INC++;
	public static final int HTTP_QueryConsigneeECar = CODE_INC++;
	/**
	 * As the last initializer, this takes the final code value and leaves CODE_INC one higher,
	 * which is the first number any code initialized afterwards from the same counter would
	 * receive.
	 */
	public static final int HTTP_GetPromotionComplexList = CODE_INC++;

	 
}
