/*
 * Holds a user profile taken from the data member of a response. The constructor unwraps data,
 * runs the generic parse over it and builds the hobbies list from its hobbies array as Hobby
 * entries. Both UserInfo and Hobby pass an empty string to IDObject, so the base-class id is never
 * taken from the JSON in these constructors.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends IDObject {
	private static final long serialVersionUID = 1L;
	public String loginAccount;
	public String password;
	public String userType;
	public String partnerId;
	public String email;
	public String emailActivationSign;
	public String organizationCode;
	public String payplatformLoginpw;
	public String payplatformPaypw;
	public String paymentLoginAccount;
	public String paymentStatus;
	public String taxregisterLicense;
	public String businessField;
	public String regCapital;
	public String accno;
	public String companyAddress;
	public String companyNumofpeople;
	public String companyName;
	public String companyTelephone;
	public String contactPerson;
	public String contactMobile;
	public String businessLicense;
	public String businessLicenseUrl;
	public String organizationCodeUrl;
	public String taxregisterLicenseUrl;
	public String companyVerifyState;
	public String addressDetail;
	public String addressProvince;
	public String addressRegion;
	public String addressProvinceName;
	public String addressRegionName;
	public String addressCity;
	public String addressCityName;
	public String addressCountry;
	public String addressCountryName;
	public String mobile;
	public String mobileActivationSign;
	public String customerServiceTel;
	public String isBalanceAccount;
	public String isFacilitator;
	public String photo;
	public String head;
	public String handlerOffice;
	public String income;
	public String marketType;
	public String companyUrl;
	public String industry;
	public String nowIntegral;
	public String idcard;
	public String idcartType;
	public String lastyearIntegral;
	public String workBegintime;
	public String fromIpAddress;
	public String passwordUpdateTime;
	public String sex;
	public String isVisitedMember;
	/**
	 * Set by the parseArrays call in the constructor, which runs after the generic parse.
	 */
	public List<Hobby> hobbies;
	/**
	 * One hobby entry with its own id, name and isSelected flag, all kept as strings like the
	 * profile fields.
	 */
	public static class Hobby extends IDObject{
		private static final long serialVersionUID = 1L;
		public String id;
		public String name;
		public String isSelected;
		public Hobby(JSONObject jo) throws JSONException {
			super("");
			JsonParseUtils.parse(jo, this);
		}
	}
	
	public String birthday;
	public String birthdayStr;
	/**
	 * This single string is separate from the hobbies list; both are read from the same data
	 * object.
	 */
	public String hobby;
	public String nickname;
	public String priceBalance;
	public String schoolName;
	public String schoolScience;
	public String schoolType;
	public String integralCleartime;
	public String post;
	public String rankNumber;
	public String rankChangeDate;
	public String education;
	public String legalRepLocate;
	public String regions;
	public String isExpresscompany;
	public String marriage;
	public String isGoodservicer;
	public String experience;
	public String isLogisticservicer;
	public String workInstitution;
	public String applyWay;

	//银行信息
	public String bank;
	public String bankAddress;
	public String bankAccount;
	public String bankBranchName;
	public String bankAccountType;
	public String businessLocation;
	public String accountLicenseUrl;
	public String itins;
	public String itinsUrl;
	public String lockType;
	public String memberStatus;
	public String verifyIdea;
	//证件
	public String businessLimitDate;
	public String idcartFrontUrl;
	public String idcartReverseUrl;
	public String name;

	public String unlockDate;
	public String loginFailTimes;
	public String fromSgProvice;
	public UserInfo(JSONObject jo) throws JSONException {
		super("");
		// The profile fields sit under data rather than at the top level, and getJSONObject throws
		// JSONException if data is missing, so a response without it cannot build a UserInfo.
		JSONObject json = jo.getJSONObject("data");
		JsonParseUtils.parse(json, this);
		// hobbies is assigned last, so the field ends up holding the list built from the hobbies
		// array.
		hobbies = JsonParseUtils.parseArrays(json, "hobbies", Hobby.class);
	}
}
