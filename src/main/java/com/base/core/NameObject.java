/*
 * Adds a name to an id-keyed object; equality still uses only the id, so the name plays no part in
 * it.
 */
package com.base.core;

import org.json.JSONObject;

/**
 * id和名称对
 */
public class NameObject extends IDObject {

	private static final long serialVersionUID = 1L;

	protected String mName;

	public NameObject(String id, String name) {
		super(id);
		mName = name;
	}

	public NameObject(JSONObject jo) {
		// optString gives an empty string, not null, for a missing key.
		super(jo.optString("id"));
		mName = jo.optString("name");
	}

	public String getName() {
		return mName;
	}
}
