/*
 * Models the promotions attached to one product and SKU, as built from JSON. The outer constructor
 * passes the object to JsonParseUtils.parse and then rebuilds promotionList from the
 * "promotionList" array as PromotionList elements. PromotionList and the four date-part classes
 * only hand their JSON to parse in their constructors. No other list is built explicitly here. The
 * four date-part classes declare the same nine fields, with time as the only long, so they are
 * interchangeable in shape but kept as separate types.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionComplexList extends IDObject {

	/**
	 * 序列化字段
	 */

	private static final long serialVersionUID = 1L;
	public List<PromotionList> promotionList;
	public String prodId;
	public String skuId;

	/**
	 * The explicit parseArrays assignment comes after parse, so promotionList always ends up as
	 * whatever parseArrays returns for the "promotionList" key.
	 */
	public PromotionComplexList(JSONObject jo) throws JSONException {
		super("");
		JsonParseUtils.parse(jo, this);
		promotionList = JsonParseUtils.parseArrays(jo, "promotionList", PromotionList.class);
	}
	
	/**
	 * Describes one promotion in the outer list. prodId and skuId repeat the names of the outer
	 * fields but are set separately, from this element's own JSON.
	 */
	public static class PromotionList extends IDObject {

		/**
		 * 序列化字段
		 */

		private static final long serialVersionUID = 1L;
		public String promotionId;
		public String channelType;
		public String promotionName;
		public String promotionLauncher;
		public String promotionAdword;
		public String promotionStoreId;
		public String discountMoney;
		public String promotionStatus;
		public String promotionDefineId;
		public String promotionDefineName;
		public String promotionDefineType;
		public String promotionRule;
		public String promotionbType;
		public String prodId;
		public String skuId;
		public String prodPrice;
		public String modifyTime;
		public String modifyId;
		public String maxbuyquantity;
		public String isallcategory;
		public String error;
		public String enwhitelist;
		public String promotionProdId;
		public String reservestock;
		public String ensalequantity;
		public String joinType;
		public String status;
		public String sponsor;
		public String minbuyquantity;
		/**
		 * This list and approvalDate, promotionStartTime and promotionEndTime are not assigned by
		 * any explicit parseArrays call. The constructor leaves them to JsonParseUtils.parse
		 * alone.
		 */
		public List<CreateTime> createTime;
		public String createId;
		public String promotionRuledesc;
		public String promoitonSelectedName;
		public String seqId;

		public String limit;
		public String promotionCreateTime;
		public List<ApprovalDate> approvalDate;
		public List<PromotionStartTime> promotionStartTime;
		public List<PromotionEndTime> promotionEndTime;

		public PromotionList(JSONObject jo) throws JSONException {
			super("");
			JsonParseUtils.parse(jo, this);
		}
	}

	/**
	 * The only numeric field is time, a long. The other date parts are kept as strings.
	 */
	public static class CreateTime extends IDObject {

		/**
		 * 序列化字段
		 */

		private static final long serialVersionUID = 1L;
		public String hours;
		public String seconds;
		public String month;
		public long time;
		public String minutes;
		public String date;
		public String year;
		public String day;
		public String timezoneOffset;

		public CreateTime(JSONObject jo) throws JSONException {
			super("");
			JsonParseUtils.parse(jo, this);
		}
	}

	/**
	 * Same field layout as CreateTime. It is a separate type only so the approvalDate list has its
	 * own element class.
	 */
	public static class ApprovalDate extends IDObject {

		/**
		 * 序列化字段
		 */

		private static final long serialVersionUID = 1L;
		public String hours;
		public String seconds;
		public String month;
		public long time;
		public String minutes;
		public String date;
		public String year;
		public String day;
		public String timezoneOffset;

		public ApprovalDate(JSONObject jo) throws JSONException {
			super("");
			JsonParseUtils.parse(jo, this);
		}

	}

	/**
	 * Same nine fields as CreateTime, used as the element class of promotionStartTime.
	 */
	public static class PromotionStartTime extends IDObject {

		/**
		 * 序列化字段
		 */

		private static final long serialVersionUID = 1L;
		public String hours;
		public String seconds;
		public String month;
		public long time;
		public String minutes;
		public String date;
		public String year;
		public String day;
		public String timezoneOffset;

		public PromotionStartTime(JSONObject jo) throws JSONException {
			super("");
			JsonParseUtils.parse(jo, this);
		}

	}

	/**
	 * Same nine fields again, used as the element class of promotionEndTime.
	 */
	public static class PromotionEndTime extends IDObject {

		/**
		 * 序列化字段
		 */

		private static final long serialVersionUID = 1L;
		public String hours;
		public String seconds;
		public String month;
		public long time;
		public String minutes;
		public String date;
		public String year;
		public String day;
		public String timezoneOffset;

		public PromotionEndTime(JSONObject jo) throws JSONException {
			super("");
			JsonParseUtils.parse(jo, this);
		}

	}

}
