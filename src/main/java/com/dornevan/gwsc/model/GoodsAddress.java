/*
 * Models a delivery address that can be parsed from JSON and also passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same
 * fourteen strings in the same order, because a Parcel is read back by position. The selection
 * flag is local state and does not go into the Parcel.
 */
package com.dornevan.gwsc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.core.IDObject;
import com.base.utils.JsonParseUtils;

import org.json.JSONObject;

/**
 * 收货地址模型
 */
public class GoodsAddress extends IDObject implements Parcelable 
{
	
	public String consigneeId;

	public String consigneeName;

	public String consigneeProvince;

	public String consigneeCity;

	public String consigneeCounty;

	public String consigneeAddress;

	public String consigneeDetailAddress;

	public String consigneeEmail;

	public String consigneeMobile;

	public String consigneeTelephone;

	public String consigneeZip;

	public String memlberId;

	public String createTime;

	public String isDefault;
	
	/**
	 * Not written to the Parcel, so a copy rebuilt through CREATOR always starts unselected.
	 */
	private boolean isSelected;
	
	public boolean isSelected()
	{
		return isSelected;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}
	
	public GoodsAddress(String id)
	{
		super(id);
	}
	
	public GoodsAddress(Parcel mParcel)
	{
		// The IDObject base gets an empty id here; consigneeId is restored only as a field.
		super("");
		// Each read must mirror the write at the same position in writeToParcel; a mismatch would
		// shift every later field.
		consigneeId = mParcel.readString();
		consigneeName = mParcel.readString();
		consigneeProvince = mParcel.readString();
		consigneeCity = mParcel.readString();
		consigneeCounty = mParcel.readString();
		consigneeAddress = mParcel.readString();
		consigneeDetailAddress = mParcel.readString();
		consigneeEmail = mParcel.readString();
		consigneeMobile = mParcel.readString();
		consigneeTelephone = mParcel.readString();
		consigneeZip = mParcel.readString();
		memlberId = mParcel.readString();
		createTime = mParcel.readString();
		isDefault = mParcel.readString();
	}
	
	/**
	 * Declares Exception rather than JSONException; fails if "consigneeId" is absent.
	 */
	public GoodsAddress(JSONObject obj) throws Exception
	{
		super(obj.getString("consigneeId"));
		JsonParseUtils.parse(obj, this);
	}

	@Override
	public int describeContents()
	{
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag)
	{
		// Adding a field means writing it here and reading it at the same position in the Parcel
		// constructor.
		dest.writeString(consigneeId);
		dest.writeString(consigneeName);
		dest.writeString(consigneeProvince);
		dest.writeString(consigneeCity);
		dest.writeString(consigneeCounty);
		dest.writeString(consigneeAddress);
		dest.writeString(consigneeDetailAddress);
		dest.writeString(consigneeEmail);
		dest.writeString(consigneeMobile);
		dest.writeString(consigneeTelephone);
		dest.writeString(consigneeZip);
		dest.writeString(memlberId);
		dest.writeString(createTime);
		dest.writeString(isDefault);
	}
	
	/**
	 * Required by Parcelable: the framework uses it to rebuild instances through the Parcel
	 * constructor and to allocate typed arrays.
	 */
	public static final Creator<GoodsAddress> CREATOR = new Creator<GoodsAddress>()
	{

		@Override
		public GoodsAddress[] newArray(int size)
		{
			return new GoodsAddress[size];
		}

		@Override
		public GoodsAddress createFromParcel(Parcel source)
		{
			return new GoodsAddress(source);
		}
	};

}
