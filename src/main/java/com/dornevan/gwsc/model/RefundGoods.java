/*
 * Holds the details for sending refunded goods, parsed from a JSON object. After the generic
 * parse, the expressComps array becomes ExpressComps entries and consignee_name is read from the
 * nested prod object. getJSONObject throws JSONException if prod is missing.
 */
package com.dornevan.gwsc.model;

import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundGoods {
	public String refundId = "";
	public String BizId = "";
	public String consignee_name;
	public List<ExpressComps> expressCompsList;

	public RefundGoods(JSONObject jo) throws JSONException {
		JsonParseUtils.parse(jo, this);
		expressCompsList = JsonParseUtils.parseArrays(jo, "expressComps", ExpressComps.class);
		consignee_name = jo.getJSONObject("prod").getString("consignee_name");
	}

	public static class ExpressComps {
		public String expressCompanyName = "";
		public String expressCompanyId = "";
		public String expressCompanyUrl = "";

		public ExpressComps(JSONObject jo) throws JSONException {
			JsonParseUtils.parse(jo, this);
		}
	}
}
