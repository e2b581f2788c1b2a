/*
 * Holds one announcement's full detail, every field a string filled from JSON by
 * JsonParseUtils.parse. Unlike NoticeList, it keeps the create and publish times as plain strings
 * rather than as nested objects.
 */
package com.dornevan.gwsc.model;

import com.base.utils.JsonParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetails {

	public NoticeDetails(JSONObject object) throws JSONException {
		JsonParseUtils.parse(object, this);
	}

	public String annouApproveStatus;

	public String annouContent;

	public String annouCreateTime;

	public String annouEndTime;

	public String annouId;

	public String annouLastModifyTime;

	public String annouPublishTime;

	public String annouPublisher;

	public String annouStatus;

	public String annouTitle;

	public String annouType;

	public String annouTyper;

	public String channelType;

	public String columnId;

	public String pageId;

	public String seqId;
}
