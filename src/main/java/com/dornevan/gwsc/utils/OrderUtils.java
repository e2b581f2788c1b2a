package com.dornevan.gwsc.utils;

import android.text.TextUtils;

/**
 * 
 * @ClassName: OrderUtils
 * @Description: 订单统一工具类
 * 
 */
public class OrderUtils {

    /**
     * 
     * @Title: getOrderStatus
     * @Description: 获取订单状态
     * 
     * @param statu
     *            订单状态
     * 
     * @return 01 待付款 02 已取消 03已付款 04已完成 05已关闭 06已删除 07部分付款 08部分退款 09
     *         部分确认付款
     */
    public static String getOrderStatus(String statu) {
	// Empty or null input yields null, while any unlisted non-empty code falls through to "禁止付款",
	// not to an empty string.
	return TextUtils.isEmpty(statu) ? null : statu.equals("01") ? "待付款"
		: statu.equals("02") ? "已取消" : statu.equals("03") ? "已付款"
			: statu.equals("04") ? "已完成" : statu.equals("05") ? "已关闭"
				: statu.equals("06") ? "已删除"
					: statu.equals("07") ? "部分付款"
						: statu.equals("08") ? "部分退款"
							: statu.equals("09") ? "部分确认付款"
								: "禁止付款";
    }

    /**
     * @Title: getDeliveryStatus
     * @Description: 获取商品状态
     * 
     * @param statu
     *            商品状态
     * 
     * @return 01 未发货 02 配货中 03 已发货 04 确认收货 05 退货中 06已退货
     */
    public static String getDeliveryStatus(String statu) {
	// Empty or null input yields null, but an unlisted non-empty code yields an empty string
	// rather than null.
	return TextUtils.isEmpty(statu) ? null : statu.equals("01") ? "未发货"
		: statu.equals("02") ? "配货中" : statu.equals("03") ? "已发货"
			: statu.equals("04") ? "确认收货" : statu.equals("05") ? "退货中"
				: statu.equals("06") ? "已退货" : "";

    }

    /**
     * 
     * @Title: getDelivery
     * @Description: 获取物流方式
     * 
     * @param type
     *            物流方式
     */
    public static String getDelivery(String type) {
	// Any value other than "1", "2" or "3", including null, is shown as "包邮".
	return "1".equals(type) ? "快递" : "2".equals(type) ? "EMS" : "3".equals(type) ? "平邮" : "包邮";
    }

    /**
     * 
     * @Title: getStoreType
     * @Description: 获取门店类型
     * 
     * @param type
     *            门店类型
     */
    public static String getStoreType(String type) {
	// Null or any unlisted type is shown as "普通店铺".
	return "1".equals(type) ? "专卖店" : "2".equals(type) ? "专营店" : "3".equals(type) ? "旗舰店"
		: "普通店铺";
    }

    /**
     * 
     * @Title: getOrderInvoice
     * @Description: 获取发票类型
     * 
     * @param type
     *            类型 1.办公用品 2.电脑配件 3.耗材 0.明细
     */
    public static String getOrderInvoice(String type) {
	// Anything other than "1", "2" or "3" maps to "明细", so the documented code 0 needs no branch
	// of its own.
	return "1".equals(type) ? "办公用品" : "2".equals(type) ? "电脑配件" : "3".equals(type) ? "耗材"
		: "明细";
    }

    /**
     * 
     * @Title: getOrderStatusNew
     * @Description: 获取订单状态
     * 
     * @param order_status
     *            订单状态
     * @param delivery_status
     *            商品状态
     */
    public static String getOrderStatusNew(String order_status, String delivery_status) {

	// Unlike getOrderStatus, null or an empty order_status is not special-cased and ends in
	// "禁止付款".
	if ("01".equals(order_status)) {// 未付款
	    return "待付款";
	} else if ("02".equals(order_status)) {// 取消订单
	    return "已取消";
	} else if ("03".equals(order_status)) {// 已付款
	    // For paid orders only delivery "01" and "02" count as not yet shipped; any other delivery
	    // status, including null, reads as "已发货".
	    if ("01".equals(delivery_status)) {// 未发货
		return "已付款，待商品出库";
	    } else if ("02".equals(delivery_status)) {// 配货中
		return "已付款，待商品出库";
	    } else {
		return "已发货";
	    }
	} else if ("04".equals(order_status)) {
	    return "交易成功";
	} else if ("05".equals(order_status)) {
	    return "交易关闭";
	} else if ("06".equals(order_status)) {
	    return "已删除";
	} else if ("07".equals(order_status)) {
	    return "部分付款";
	} else if ("08".equals(order_status)) {
	    return "部分退款";
	} else {
	    return "禁止付款";
	}
    }

    /**
     * True only for the four exact codes B011 to B014; null gives false.
     */
    public static boolean isCarOrder(String biz_code) {
	return "B011".equals(biz_code) || "B012".equals(biz_code) || "B013".equals(biz_code)
		|| "B014".equals(biz_code);
    }

    public static boolean isRedEnvelope(String biz_code) {
	return "B501".equals(biz_code) || "B502".equals(biz_code);
    }

}
