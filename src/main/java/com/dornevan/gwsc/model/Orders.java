/*
 * Reads a paged order list: totalSize and dataList, where each entry holds one arbitrary key that
 * maps to an array of sub-orders. OrderList cuts that key out of each entry's text and parses the
 * array under it as SubOrder objects. orders keeps one such list per entry.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Orders {

	public Orders(JSONObject arrayObject) throws JSONException {
		totalSize = arrayObject.getInt("totalSize");
		JSONArray jsonArray = arrayObject.getJSONArray("dataList");
		List<String> ss = JsonParseUtils.parseStringArray(jsonArray);
		orders = new ArrayList<List<SubOrder>>();

		for (String x : ss) {
			OrderList o = new OrderList(x);
			orders.add(o.subOrderList);
		}
	}

	public class OrderList {
		public OrderList(String json) throws JSONException {
			// the key precedes the first ":[{" and follows the leading {"
			orderkey = json.split("\":\\[\\{")[0];
			// For the text {"A1":[{"x":1}]}, the first split part is {"A1, and dropping its first
			// two characters leaves A1. This only works if the text starts exactly with {" and the
			// key is followed directly by ":[{ with no spaces.
			orderkey = orderkey.substring(2);
			subOrderList = JsonParseUtils.parseArrays(new JSONObject(json),
					orderkey, SubOrder.class);
		}

		public String orderkey;

		public List<SubOrder> subOrderList;

	}

	public static class SubOrder extends IDObject {
		public SubOrder(JSONObject object) throws JSONException {
			// The id is otherData.order_id, and SubOrder is not passed to parse, so only
			// productsList, otherData and ccOrderItem are filled. A missing "otherData" or
			// "ccOrderItem" makes this throw JSONException.
			super(object.getJSONObject("otherData").getString("order_id"));

			productsList = JsonParseUtils.parseArrays(object, "products",
					Products.class);

			otherData = new OtherData(object.getJSONObject("otherData"));
			ccOrderItem = object.getString("ccOrderItem");
		}

		private static final long serialVersionUID = 1L;


		public List<Products> productsList;
		public OtherData otherData;

		public String ccOrderItem;

	}

	public static class OtherData {
		public OtherData(JSONObject object) throws JSONException {
			JsonParseUtils.parse(object, this);
		}

		public String biz_code;
		public String consignee_mobile;
		public String delivery_status;
		public String freight;

		public String order_id;
		public String order_pay_price;
		public String order_status;
		public boolean product_evaluation;

		public String store_id;
		public String store_name;
	}

	public static class Products {
		public Products(JSONObject object) throws JSONException {
			JsonParseUtils.parse(object, this);
		}

		public String freight;
		public String img_url;
		public String order_pay_price;
		public String order_price;
		public String order_time;
		public String prod_buy_amt;
		public String prod_id;
		public String prod_img_url;
		public String prod_name;
		public String prod_price;
		public String prod_sku_id;

		public String whetherCanCustomerSerivce;

	}

	public int totalSize;

	public List<List<SubOrder>> orders;
}
