/*
 * Holds the data that initialises the refund form, parsed from one JSON object.
 * JsonParseUtils.parse fills the top-level fields, the "list" array becomes Reason entries, and
 * the nested "data" object becomes Data. The constructor throws JSONException when "data" is
 * absent.
 */
package com.dornevan.gwsc.ui.mine.returnchange;

import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款填写页面初始化
 * @className RefundMoneyInfo
 */
public class RefundMoneyInfo{
	// 商品应付总价
	public String prodMoney;
	// 理论用户最大申请退款金额
	public String maxMoney;
	// 积分对应的现金
	public String maxIntegralMoney;
	public String bizid;
	// 订单基本信息
	public Data data;
	// 退款原因列表
	public List<Reason> reasonList;
	
	@SuppressWarnings("unchecked")
	public RefundMoneyInfo(JSONObject jo) throws JSONException {
		JsonParseUtils.parse(jo, this);
		// The cast is unchecked because parseArrays returns an untyped list built from the "list"
		// array with Reason as the element class.
		reasonList = (List<Reason>) JsonParseUtils.parseArrays(jo, "list", Reason.class);
		data = new Data(jo.getJSONObject("data"));
	}
	
	public static class Data {
		// 图片地址信息
		public String img_url;
		// 商品描述
		public String prod_full_name;
		public String prod_price;
		// 商品购买数量
		public int prod_buy_amt;
		// 消费积分
		public String consume_integral;
		// 是否能投诉
		public String whetherCanComplaint;
		// 是否能换货
		public String whetherCanRefundChange;
		// 是否能退货
		public String whetherCanRefund;
		// 是否能要求退款
		public String whetherCanRefundMoney;
		// 是否能联系客服
		public String whetherCanCustomterSerivce;
		// 收货人姓名
		public String consignee_name;
		// 收货人手机
		public String consignee_mobile;
		public Data(JSONObject jo) throws JSONException {
			JsonParseUtils.parse(jo, this);
		}
	}
	
	public static class Reason {
		public String id;
		public String reason;
		public Reason(JSONObject jo) throws JSONException {
			JsonParseUtils.parse(jo, this);
		}
	}
}
