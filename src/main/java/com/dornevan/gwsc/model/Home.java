/*
 * Turns a home-page JSON response into four lists of nested models: adverts with their ad entries,
 * seckill and sale days split into time slots that hold products, and notices. Each model's
 * JSONObject constructor passes the object to JsonParseUtils.parse, then builds its own nested
 * list with JsonParseUtils.parseArrays, naming the key and the element class. The tree is
 * therefore built top-down from Home. Each nested model also has a String-id constructor that
 * reads no JSON.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Home extends IDObject {

	private static final long serialVersionUID = 1L;

	public List<Advert> adverts;
	public List<Seckill> seckills;
	public List<Sale> sales;
	public List<Notice> notices;

	/**
	 * Home's id is passed empty, and the only state this constructor fills is its four lists.
	 */
	public Home(JSONObject object) throws JSONException {
		super("");
		adverts = JsonParseUtils.parseArrays(object, "adverts", Advert.class);
		// The JSON keys differ from the field names here: seckills come from "seckilllist" and
		// sales come from "salelist".
		seckills = JsonParseUtils.parseArrays(object, "seckilllist",
				Seckill.class);
		sales = JsonParseUtils.parseArrays(object, "salelist", Sale.class);
		notices = JsonParseUtils.parseArrays(object, "notices", Notice.class);
	}

	public static class Advert extends IDObject {

		private static final long serialVersionUID = 1L;

		public Advert(String id) {
			super(id);
		}

		public Advert(JSONObject object) throws JSONException {
			super("");
			JsonParseUtils.parse(object, this);

			// The nested list is assigned after parse, so this field ends up holding the AdInfo
			// elements built by parseArrays.
			adInfos = JsonParseUtils
					.parseArrays(object, "adInfos", AdInfo.class);
		}

		public List<AdInfo> adInfos;

		public String columnDesc;

		public String columnId;

		public String columnMore;

		public String columnName;

		public String columnStatus;

		public String columnType;

		public String createId;

		public String modifyId;

		public String pageId;

		public String recommProdHolderList;

		public String seqNum;
	}

	public static class AdInfo extends IDObject {

		private static final long serialVersionUID = 1L;

		public AdInfo(String id) {
			super(id);
		}

		public AdInfo(JSONObject object) throws JSONException {
			super("");
			JsonParseUtils.parse(object, this);
		}

		public String adBackground;

		public int adClass;

		public String adDesc;

		public String adHrefUrl;

		public String adId;

		public String adName;

		public String adObject;

		public String adPublisherId;

		public String adStatus;

		public String adType;

		public String channelType;

		public String columnId;

		public String flashHrefUrl;

		public String flashUrl;

		public String imgUrl;

		public String pageId;

		public String positionNum;

		public String terminalType;
	}

	public static class Notice extends IDObject {

		private static final long serialVersionUID = 1L;

		public Notice(String id) {
			super(id);
		}

		public Notice(JSONObject object) throws JSONException {
			super("");
			JsonParseUtils.parse(object, this);
		}

		public String annouApproveStatus;

		public String annouContent;

		public String annouEndTime;

		public String annouId;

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

	/**
	 * Seckill and Sale have the same shape: a date label, a today flag, and the day's time slots
	 * read from "timeBOs".
	 */
	public static class Seckill extends IDObject {

		private static final long serialVersionUID = 1L;

		public Seckill(String id) {
			super(id);
		}

		public Seckill(JSONObject object) throws JSONException {
			super("");
			JsonParseUtils.parse(object, this);
			timeBOs = JsonParseUtils.parseArrays(object, "timeBOs",
					TimeBO.class);
		}

		public String dateStr;
		public boolean today;
		public List<TimeBO> timeBOs;
	}

	public static class Sale extends IDObject {

		private static final long serialVersionUID = 1L;

		public Sale(String id) {
			super(id);
		}

		public Sale(JSONObject object) throws JSONException {
			super("");

			JsonParseUtils.parse(object, this);

			timeBOs = JsonParseUtils.parseArrays(object, "timeBOs",
					TimeBO.class);
		}

		public String dateStr;

		public boolean today;

		public List<TimeBO> timeBOs;
	}

	public static class TimeBO extends IDObject {
		public TimeBO(String id) {
			super(id);
		}

		public TimeBO(JSONObject object) throws JSONException {
			super("");
			JsonParseUtils.parse(object, this);

			prods = JsonParseUtils.parseArrays(object, "prods", Prod.class);

			// The hour is derived after parse, so it uses the startTime read from JSON, taken as
			// epoch milliseconds in the default time zone. If startTime stays 0, the result is the
			// epoch's hour in that zone.
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(startTime));
			// HOUR_OF_DAY runs from 0 to 23 and is turned into text without padding: a startTime
			// of 32400000 in a UTC zone gives "9", not "09".
			hour = cal.get(Calendar.HOUR_OF_DAY) + "";
		}

		private static final long serialVersionUID = 1L;

		public boolean checked;
		public long endTime;
		public String endTimeStr;

		public long startTime;
		public String startTimeStr;
		public String hour;
		public String status;
		public List<Prod> prods;
	}

	/**
	 * Prod keeps its time bounds both as long startTime and endTime and as string promStartTime
	 * and promEndTime, and nothing here converts between them.
	 */
	public static class Prod extends IDObject {
		public Prod(String id) {
			super(id);
		}

		public Prod(JSONObject object) throws JSONException {
			super("");
			JsonParseUtils.parse(object, this);
		}

		private static final long serialVersionUID = 1L;

		public long endTime;

		public String skuId;

		public String lowestPrice;

		public String originalPrice;

		public String prodAword;

		public String prodId;

		public String prodName;

		public String prodUnit;

		public String prodUrl;

		public String promEndTime;

		public String promId;
		public String promStartTime;

		public String seckillPrice;

		public String startPrice;

		public long startTime;

		public String stock;
	}

}
