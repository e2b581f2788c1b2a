/*
 * Reads one search hot key from JSON, using "hotKeyId" as the IDObject id before passing the
 * object to JsonParseUtils.parse.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HotKey extends IDObject {
	private static final long serialVersionUID = 1L;

	public HotKey(JSONObject object) throws JSONException {
		// getString throws JSONException when "hotKeyId" is absent, so such entries fail to build.
		super(object.getString("hotKeyId"));
		JsonParseUtils.parse(object, this);
	}

	public String channelType;

	public String hotKey;

	public String hotkeySeq;

	public String isDefault;

	public String keyUrl;

	public String prodCatId;

	public String skuid;

	public String hotKeyPrio;
}
