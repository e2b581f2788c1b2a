/*
 * Indexes a category navigation tree from JSON into three levels: the top list from "dataList",
 * then two maps from a parent's navigateId to its children for the second and third tiers. Kinds
 * parses the whole tree recursively as it is built, and this constructor then walks the first two
 * tiers once.
 */
package com.dornevan.gwsc.model;

import com.base.utils.JsonParseUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class KindsLevel {

	private List<Kinds> level1;

	private HashMap<String, List<Kinds>> level2;
	private HashMap<String, List<Kinds>> level3;

	public List<Kinds> getLevel1() {
		return level1;
	}

	public HashMap<String, List<Kinds>> getLevel2() {
		return level2;
	}

	public HashMap<String, List<Kinds>> getLevel3() {
		return level3;
	}

	public KindsLevel(JSONObject object) {
		level1 = JsonParseUtils.parseArrays(object, "dataList", Kinds.class);

		level2 = new HashMap<String, List<Kinds>>();
		level3 = new HashMap<String, List<Kinds>>();
		for (Kinds kinds : level1) {
			// haschildren must be non-null and is compared case-insensitively with "true", and a
			// duplicate navigateId replaces the earlier map entry. For example, a top item "10"
			// whose child "11" also has children yields level2["10"] and level3["11"].
			if (kinds.haschildren.equalsIgnoreCase("true")) {
				List<Kinds> x = kinds.children;
				level2.put(kinds.navigateId, x);

				for (Kinds kinds2 : x) {
					if (kinds2.haschildren.equalsIgnoreCase("true")) {
						level3.put(kinds2.navigateId, kinds2.children);
					}
				}

			}
		}
	}

	public static class Kinds {
		public Kinds(JSONObject object) {
			JsonParseUtils.parse(object, this);
			children = JsonParseUtils.parseArrays(object, "children",
					Kinds.class);
		}

		public List<Kinds> children;

		public String haschildren;

		public String imgUrl;

		public String linkParam;

		public String linkType;

		public String linkUrl;

		public String modifyBy;

		public String modifyNo;

		public String navigateId;

		public String navigateIndex;

		public String navigateName;

		public String navigatePid;

		public String pageId;
	}

}
