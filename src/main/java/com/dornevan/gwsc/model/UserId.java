/*
 * Wraps one user id parsed from JSON, giving IDObject an empty id and leaving the field to
 * JsonParseUtils.parse.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserId extends IDObject {
	private static final long serialVersionUID = 1L;
	public String userid;
	public UserId(JSONObject jo) throws JSONException {
		super("");
		JsonParseUtils.parse(jo, this);
	}
}
