/*
 * Models an approved refund parsed from one JSON object. The constructor first runs
 * JsonParseUtils.parse over the whole object. It then reads the imgIdUrlList array, the nested
 * refund, operator and prodImg sub-objects, and the purchase amount from the nested prod object.
 * Each nested class receives its own sub-object and runs the same generic parse on it.
 */
package com.dornevan.gwsc.model;

import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundApproved {
	public List<String> imgList;
	public Refund refund;
	public Operator operator;
	public ProdImg prodImg;
	public String prod_buy_amt;
	public String BizId;
	public String maxIntegralMoney;
	public String maxMoney;
	public String prodActMoney;
	public String prodMoney;

	public RefundApproved(JSONObject jo) throws JSONException {
		JsonParseUtils.parse(jo, this);
		imgList = JsonParseUtils.parseArrays(jo, "imgIdUrlList", String.class);
		// getJSONObject throws JSONException when refund, operator, prodImg or prod is absent or
		// not an object, so all four must be present for construction to succeed.
		refund = new Refund(jo.getJSONObject("refund"));
		operator = new Operator(jo.getJSONObject("operator"));
		prodImg = new ProdImg(jo.getJSONObject("prodImg"));
		// prod_buy_amt is read from the prod sub-object rather than from the top level.
		prod_buy_amt = jo.getJSONObject("prod").getString("prod_buy_amt");
	}

	public static class Refund {
		public String refund_reason;
		public String refund_amt;
		public String prod_name;
		public String refund_freight;
		public String refund_description;
		public String refundTypeName;
		//退货说明
		public String refund_desc;
		//退货品类
		public String refund_catg;
		//退货数量
		public String refund_num;
		

		public Refund(JSONObject jo) throws JSONException {
			JsonParseUtils.parse(jo, this);
		}
	}

	public static class Operator {
		public String ORDER_REFUND_DESC;
		public String ORDER_REFUND_TIME;

		public Operator(JSONObject jo) throws JSONException {
			JsonParseUtils.parse(jo, this);
		}
	}
	public static class ProdImg {
		public String prodImg;
		public String skuImg;

		public ProdImg(JSONObject jo) throws JSONException {
			JsonParseUtils.parse(jo, this);
		}
	}
}
