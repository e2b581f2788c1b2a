/*
 * Serializable holder for a display label and two price strings, lowPrice and highString, set
 * through the three-argument constructor or directly; toString prints all three.
 */
package com.dornevan.gwsc.model;

import java.io.Serializable;

public class HotelSearchPrice implements Serializable {

	public HotelSearchPrice(){}

	public HotelSearchPrice(String showStr,String lowPrice,String highString){
		this.showStr = showStr;
		this.lowPrice = lowPrice;
		this.highString = highString;
	}
	
	private static final long serialVersionUID = 1L;
	public String showStr;
	public String lowPrice;
	public String highString;
	@Override
	public String toString() {
		return "HotelSearchPrice [showStr=" + showStr + ", lowPrice="
				+ lowPrice + ", highString=" + highString + "]";
	}
}
