/*
 * Serializable pair of a display label and a star value, both strings, built empty or from both
 * values; toString lists both fields.
 */
package com.dornevan.gwsc.model;

import java.io.Serializable;

public class HotelSearchStar implements Serializable {

	private static final long serialVersionUID = 1L;
	public String showStr;
	public String star;
	
	public HotelSearchStar(){}
	
	public HotelSearchStar(String showStr,String star){
		this.showStr = showStr;
		this.star = star;
	}

	@Override
	public String toString() {
		return "HotelSearchStar [showStr=" + showStr + ", star=" + star + "]";
	}
	
}
