/*
 * Carries hotel guarantee data in public fields, maps and a contact list. It has no JSON
 * constructor, so callers fill every field after building it from an id.
 */
package com.dornevan.gwsc.model;

import com.base.core.IDObject;

import java.util.List;
import java.util.Map;

public class HotelGuarantee extends IDObject {

	public HotelGuarantee(String id) {
		super(id);
	}

	private static final long serialVersionUID = 1L;

	public Map<String, Object> hotelMap;

	public String cardId;// 卡id

	public String guarantee;

	public Map<String, Object> paramMap;

	public String arrivalLateTime;

	public String bankId;

	public int mResId;

	// 联系人设置
	public List<Map<String, Object>> hotelContacterList;

}
