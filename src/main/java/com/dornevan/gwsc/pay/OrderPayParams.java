/*
 * Carries the fields of a payment order as public strings in a Serializable object. getPayTxnNo
 * builds a transaction number from the current time plus random digits. toString prints each field
 * by name for logging or inspection.
 */
package com.dornevan.gwsc.pay;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class OrderPayParams implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String mAsynUrl;
	public String mOrderAmount;
	public String mOrderNo;
	public String mOrderTime;
	public String mVersion;
	public String mSignData;
	public String mOrderNote;
	public String mCurrenCY;
	public String mExtendParam;
	public String mMerchantNo;
	public String mMobile;
	public String mPayTxnNo;
	public String shopTxnId;
	public String mAccMercNo;
	public String mSubOrderAmount;
	public String SCORSL;
	
	@SuppressLint("SimpleDateFormat")
	public static String getPayTxnNo()
	{
		long  timestemp=System.currentTimeMillis(); 
		// hh gives the hour on a 12-hour clock (01-12), so this prefix is always 14 digits long.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
		String ret=sdf.format(timestemp);
		int i = 0;
		while(i < 4)
		{
			i++;
			// Math.random()*9 is below 9, so the cast yields a digit from 0 to 8; four such digits
			// are appended, giving an 18-character result (14 + 4).
			double re2=Math.random()*9;
			int r2=(int)re2;
			ret += r2;
		}
		return ret;
	}

	@Override
	public String toString() {
		return "OrderPayParams [mAsynUrl=" + mAsynUrl + ", mVersion="
				+ mVersion + ", mOrderTime=" + mOrderTime +  ", mOrderNote="
				+ mOrderNote + ", mOrderNo=" + mOrderNo
				+ ", mOrderAmount=" + mOrderAmount  + ", mMerchantNo="
				+ mMerchantNo + ", mCurrenCY=" + mCurrenCY + ", mExtendParam=" +
				mExtendParam + ", mAccMercNo=" + mAccMercNo + ", mPayTxnNo=" +
				mPayTxnNo + ", shopTxnId="+shopTxnId+", mSignData="+mSignData+
				", mMobile="+mMobile+", mSubOrderAmount="+mSubOrderAmount+
				", SCORSL="+SCORSL+"]";
	}
	
}
