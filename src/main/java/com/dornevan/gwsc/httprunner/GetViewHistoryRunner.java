/*
 * Holds two view-history runners: one pages through the history grouped by date, and the other
 * clears it. The list runner turns the dataList object into one HistoryList per date key, each
 * holding that day's parsed History entries. It returns the groups and then the paging result.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.model.HistoryList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 浏览记录
 */

public class GetViewHistoryRunner {

    /**
     * 浏览记录列表，按日期分组
     */
    public static class GetViewHistoryListRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<String, String>();
            addPageParam(params, event);
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getViewHistoryList",
                    addCommonParams(params));
            // dataList 以日期（yyyy-MM-dd）为 key，值为当天的浏览记录
            JSONObject dataList = jsonObject.getJSONObject("dataList");
            List<HistoryList> list = new ArrayList<HistoryList>();
            Iterator<String> keys = dataList.keys();
            // A reply with two date keys yields two HistoryList groups, in the order that keys()
            // yields them; a reply without dataList throws at getJSONObject.
            while (keys.hasNext()) {
                HistoryList historyList = new HistoryList();
                historyList.key = keys.next();
                historyList.historyList = JsonParseUtils.parseArrays(dataList, historyList.key, HistoryList.History.class);
                list.add(historyList);
            }
            event.addReturnParam(list);
            // This counts date groups, not entries: a page holding one day with five records still
            // passes true.
            event.addReturnParam(addReturnPageParam(event, list.size() != 0));
            event.setSuccess(true);
        }
    }

    /**
     * 清空浏览记录
     */
    public static class DelViewHistoryListRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<String, String>();
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/deleteViewHistory",
                    addCommonParams(params));
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

}
