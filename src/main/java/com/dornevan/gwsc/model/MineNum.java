/*
 * Holds the user's account counters as parsed from JSON: order states, cart, favourites and
 * viewing history. Some counts are int and others String, so callers must handle both types.
 */
package com.dornevan.gwsc.model;

import com.base.utils.JsonParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MineNum {
	public MineNum(JSONObject object) throws JSONException {
		JsonParseUtils.parse(object, this);
	}

	public String ToBeEvaluated_Num;
	public String ToBePaid_Num;
	public int ToBeReceived_Num;
	public int ToBeShipped_Num;
	public String ToReturn_Num;
	public String allOrderNum;

	public String cartNum;

	public int favoriteProdNum;

	public int favoriteStoreNum;

	public String orderNum;

	public String viewHistoryNum;
}
