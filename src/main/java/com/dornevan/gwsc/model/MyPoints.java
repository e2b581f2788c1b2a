/*
 * Holds one string, current, which is filled from JSON by JsonParseUtils.parse or left null when
 * the object is built from an id.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPoints extends IDObject {

	public MyPoints(String id) {
		super(id);
	}

	public MyPoints(JSONObject object) throws JSONException {
		super("");
		JsonParseUtils.parse(object, this);
	}

	public String current;
}
