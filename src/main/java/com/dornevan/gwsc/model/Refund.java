/*
 * Models a refund list response: parse handles the top-level object, then parseArrays turns the
 * dataList array into the Refunds list typed as SubRefund, each holding order, product, result, id
 * and time strings.
 */
package com.dornevan.gwsc.model;

import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Refund {
	public int totalSize;
	public List<SubRefund> Refunds;

	public Refund(JSONObject obj) {
		JsonParseUtils.parse(obj, this);
		Refunds = JsonParseUtils.parseArrays(obj, "dataList", SubRefund.class);
	}

	public static class SubRefund {
		public String orig_order_id;
		public String prod_name;
		public String refundResultString;
		public String refund_id;
		public String refund_time;

		public SubRefund(JSONObject obj) throws JSONException {
			JsonParseUtils.parse(obj, this);
		}
	}
}
