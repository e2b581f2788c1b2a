/*
 * Builds a nested order-detail model from one JSON response. The top constructor unwraps
 * "dataList" and hands that same object to each part: OrderInfo reads its "orderInfo" child,
 * OrderFlows reads its "orderFlows" child, and the product and eor lists come from arrays inside
 * dataList itself. OrderInfo continues down through ShippingInfo, LastResult and Logistics. Each
 * constructor declares JSONException and passes it up, so a required child object that is missing,
 * such as "lastResult", stops the whole build. The nested types hold only public fields filled at
 * construction and share no state.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrdersDetail {
	public OrderInfo orderInfo;
	public List<OrderProduct> orderProdList;
	public OrderFlows orderFlows;
	/**
	 * No line in this file assigns this field; only the JsonParseUtils.parse call in the
	 * constructor could fill it.
	 */
	public String confirmInstallNo;
	public List<EorItem> eorList;

	/**
	 * jo must hold a "dataList" object, or getJSONObject throws JSONException.
	 * JsonParseUtils.parse runs first, so the four assignments after it replace whatever it left
	 * in orderInfo, orderProdList, orderFlows and eorList.
	 */
	public OrdersDetail(JSONObject jo) throws JSONException {
		final JSONObject newJo = jo.getJSONObject("dataList");
		JsonParseUtils.parse(newJo, this);
		orderInfo = new OrderInfo(newJo);
		orderProdList = JsonParseUtils.parseArrays(newJo, "orderProdList", OrderProduct.class);
		orderFlows = new OrderFlows(newJo);
		eorList = JsonParseUtils.parseArrays(newJo, "eorList", EorItem.class);
	}

	public static class OrderInfo extends IDObject {

		/**
		 * 序列化字段
		 */

		private static final long serialVersionUID = 1L;
		public String order_id;
		public String order_pay_price;
		public String order_time;
		public String order_status;
		public String order_type;
		public String biz_code;
		public String consignee_name;
		public String consignee_telephone;
		public String consignee_mobile;
		public String consignee_idcard;
		public String consignee_email;
		public String consignee_address_detail;
		public String delivery_status;
		public String delivery_type;
		public String distribution_name;
		public float order_price_without_freight;
		public String express_company_name;
		public String delivery_id;
		public String freight;
		public String order_price;
		public String store_name;
		public String store_id;
		public boolean is_invoice;
		public int invoice_type;
		public String invoice_content;
		public String invoice_title;
		public String address;
		public String city;
		public String phone;
		public ShippingInfo shippingInfo;
		public String area;
		public String province;
		public String contract;
		public List<ShunfengInfo> shunfengInfoList;

		/**
		 * Takes the dataList object, not the orderInfo object, and looks up "orderInfo" itself on
		 * each use.
		 */
		public OrderInfo(JSONObject jo) throws JSONException {
			super("");
			JsonParseUtils.parse(jo.getJSONObject("orderInfo"), this);
			// shippingInfo is first read as a string and compared with the text "null". Only when
			// it differs is it read again as an object, so a plain string there other than "null"
			// makes getJSONObject throw. When it matches, the field keeps whatever parse left.
			if (!jo.getJSONObject("orderInfo").getString("shippingInfo").equals("null"))
				shippingInfo = new ShippingInfo(jo.getJSONObject("orderInfo").getJSONObject("shippingInfo"));
			// The JSON key is "shunfengInfo", not the field name, and each element is built
			// through ShunfengInfo's JSONObject constructor.
			shunfengInfoList = JsonParseUtils.parseArrays(jo.getJSONObject("orderInfo"), "shunfengInfo", ShunfengInfo.class);
		}
	}

	public static class ShippingInfo extends IDObject {

		/**
		 * 序列化字段
		 */

		private static final long serialVersionUID = 1L;
		public String status;
		public String message;
		public String billstatus;
		public LastResult lastResult;

		public ShippingInfo(JSONObject jo) throws JSONException {
			super("");
			JsonParseUtils.parse(jo, this);
			// "lastResult" is required whenever shippingInfo is present; without it getJSONObject
			// throws and OrderInfo fails as well.
			lastResult = new LastResult(jo.getJSONObject("lastResult"));
		}
	}

	public static class LastResult extends IDObject {

		/**
		 * 序列化字段
		 */

		private static final long serialVersionUID = 1L;
		public String state;
		public String message;
		public String nu;
		public String ischeck;
		public String com_2;
		public String condition;
		public String status;
		public List<Logistics> logisticsList;

		public LastResult(JSONObject jo) throws JSONException {
			super("");
			JsonParseUtils.parse(jo, this);
			// The tracking entries sit under the key "data" and are not read from a key named
			// after the field.
			logisticsList = JsonParseUtils.parseArrays(jo, "data", Logistics.class);
		}
	}

	public static class Logistics extends IDObject {

		/**
		 * 序列化字段
		 */

		private static final long serialVersionUID = 1L;
		public String ftime;
		public String context;
		public String time;
		public String status;
		public String areaName;
		public String areaCode;

		public Logistics(JSONObject jo) throws JSONException {
			super("");
			JsonParseUtils.parse(jo, this);
		}

	}

	/**
	 * 顺丰物流
	 *
	 */
	public static class ShunfengInfo extends IDObject {

		/**
		 * 序列化字段
		 */
		private static final long serialVersionUID = 1L;
		public String ORDER_ID;
		public String TIME;
		public String DELIVERY_ID;
		public String DELIVERY_MERCHANT_ID;
		public String EXPRESS_SUMMARY_ID;
		public String EXPRESSINFO_PROGRESS;



		public ShunfengInfo(JSONObject jo) throws JSONException {
			super("");
			JsonParseUtils.parse(jo, this);
		}


	}

	/**
	 * Unlike the classes above, this class does not extend IDObject and has no super call, so its
	 * constructor only hands jo to JsonParseUtils.parse.
	 */
	public static class OrderProduct {
		public String prod_id;
		public String prod_name;
		public String prod_props;
		public String prod_sku_id;
		public String pay_type;
		public String prod_buy_amt;
		public String prod_price;
		public int prod_totel_amt;
		public String prod_totel_amt_act;
		public String order_pay_price;
		public String order_price;
		public String prod_full_name;
		public String img_url;
		public String order_price_without_freight;
		public String order_paygroup_id;
		public String store_name;
		public String store_id;
		public String store_evaluation;
		public boolean product_evaluation;
		public boolean refund_success;
		public String prod_img_url;
		public String refund_change_times;
		public String refund_cost_time;
		public String delivery_time;
		public String whetherCanCustomterSerivce;
		public String whetherCanComplaint;
		public String whetherCanRefund;
		public String whetherCanRefundChange;
		public String whetherCanRefundMoney;
		public String flight_ticket_nums;

		public OrderProduct(JSONObject jo) throws JSONException {
			JsonParseUtils.parse(jo, this);
		}
	}

	public static class OrderFlows {
		public String stepNo;
		public String payment;
		public String paymentTime;
		public String delivery;
		public String confirm;
		public float evaluationTime;
		public String evaluation;
		public List<Items> itemsList;

		public OrderFlows(JSONObject jo) throws JSONException {
			// Like OrderInfo, it receives dataList and needs an "orderFlows" object inside it. The
			// steps list is read from that object's "items" array.
			final JSONObject newJo = jo.getJSONObject("orderFlows");
			JsonParseUtils.parse(newJo, this);
			itemsList = JsonParseUtils.parseArrays(newJo, "items", Items.class);
		}

	}

	public static class Items {
		public String flow_type;
		public String order_id;
		public String operate_type;
		public String operate_id;
		public String operate_time;
		public String curr_status;

		public Items(JSONObject jo) throws JSONException {
			JsonParseUtils.parse(jo, this);
		}
	}

	/**
	 * Holds one type/value pair from the "eorList" array of dataList.
	 */
	public static class EorItem {
		public String orderItemType;
		public String orderItemValue;

		public EorItem(JSONObject jo) throws JSONException {
			JsonParseUtils.parse(jo, this);
		}
	}

}
