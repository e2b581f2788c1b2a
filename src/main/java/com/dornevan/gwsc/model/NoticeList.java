/*
 * Reads one announcement list entry from JSON: flat string fields through JsonParseUtils.parse,
 * and the create and publish times as nested date objects. Those two are inner, non-static
 * classes, so they can only be built with a NoticeList instance, as this constructor does.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeList extends IDObject {

	private static final long serialVersionUID = 1L;

	public NoticeList(JSONObject object) throws JSONException {
		super("");
		JsonParseUtils.parse(object, this);

		// These fields are assigned after parse, so they end up holding the nested objects.
		// getJSONObject throws JSONException if either key is missing.
		annouCreateTime = new AnnouCreateTime(
				object.getJSONObject("annouCreateTime"));
		annouPublishTime = new AnnouPublishTime(
				object.getJSONObject("annouPublishTime"));
	}

	public NoticeList(String id) {
		super(id);
	}

	public class AnnouCreateTime extends IDObject {
		private static final long serialVersionUID = 1L;

		public AnnouCreateTime(JSONObject object) throws JSONException {
			super("");
			JsonParseUtils.parse(object, this);
		}

		public String date;
		public String day;
		public String hours;
		public String minutes;
		public String month;
		/**
		 * seconds is an Integer and time a long, unlike the string parts, and seconds stays null
		 * if nothing sets it.
		 */
		public Integer seconds;
		public long time;
		public String timezoneOffset;
		public String year;
	}

	public class AnnouPublishTime extends IDObject {

		private static final long serialVersionUID = 1L;

		public AnnouPublishTime(JSONObject object) throws JSONException {
			super("");
			JsonParseUtils.parse(object, this);
		}

		public String date;
		public String day;
		public String hours;
		public String minutes;
		public String month;
		public Integer seconds;
		public long time;
		public String timezoneOffset;
		public String year;
	}

	public String annouApproveStatus;

	public String annouContent;

	public String annouEndTime;

	public String annouId;

	public String annouLastModifyTime;

	public String annouPublisher;

	public String annouStatus;

	public String annouTitle;

	public String annouType;

	public String annouTyper;

	public String channelType;

	public String columnId;

	public String pageId;

	public String seqId;

	public AnnouCreateTime annouCreateTime;

	public AnnouPublishTime annouPublishTime;

}
