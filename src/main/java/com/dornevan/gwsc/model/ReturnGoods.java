/*
 * Parses a list of returns: the generic parse runs over the top-level object and each dataList
 * entry becomes a SubReturn. Each SubReturn replaces refund_time with a formatted date built from
 * the time field of its refund_time sub-object.
 */
package com.dornevan.gwsc.model;

import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.utils.DateFormatUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnGoods {
	public List<SubReturn> returns;
	public int totalSize;
	public ReturnGoods(JSONObject jo) {
		JsonParseUtils.parse(jo, this);
		returns = JsonParseUtils.parseArrays(jo, "dataList", SubReturn.class);
	}

	public static class SubReturn {
		public String order_refund_id;
		public String prod_name;
		public String refund_time;
		public String refund_status;
		public String refund_num;
		public String orig_order_id;
		public String refundResultString;
		public String refundTypeName;
		public String productImage;
		public SubReturn(JSONObject jo) throws JSONException {
			JsonParseUtils.parse(jo, this);
			// refund_time is overwritten here with the time field of the refund_time sub-object,
			// and the next line overwrites it again with the formatted text.
			refund_time = new RefundTime(jo.getJSONObject("refund_time")).time;
			// The value is divided by 1000 before formatting, so 1500000000123 becomes 1500000000
			// because integer division drops the remainder; a non-numeric time makes
			// Long.parseLong throw NumberFormatException.
			refund_time = DateFormatUtils.format(Long.parseLong(refund_time) / 1000, DateFormatUtils.dfBarsYMdHm);
		}
		public static class RefundTime{
			public String time;
			public RefundTime(JSONObject jo) throws JSONException {
				JsonParseUtils.parse(jo, this);
			}
		}
	}
}
