/*
 * Holds a hotel brand read from JSON or created from an id alone; the JSON form takes its id from
 * "brandId".
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelBrand extends IDObject {

	private static final long serialVersionUID = 1L;

	public HotelBrand(String id) {
		super(id);
	}

	public HotelBrand(JSONObject object) throws JSONException {
		// A missing "brandId" makes getString throw JSONException before any field is parsed.
		super(object.getString("brandId"));
		JsonParseUtils.parse(object, this);
	}

	public String brandId;

	public String logo;

	public String remark;

	public String shortName;

}
