/*
 * Fetches one page of announcements and hands back the parsed NoticeList items followed by a
 * paging result.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.model.NoticeList;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 公告
 */

public class NoticeRunner extends HttpRunner {
    @Override
    public void onEventRun(Event event) throws Exception {
        HashMap<String, String> param = new HashMap<String, String>();
        // pageId is always sent empty; the paging fields come from addPageParam on the next line,
        // which reads them from the event.
        param.put("pageId", "");
        addPageParam(param, event);
        JSONObject jsonObject = doGet(event, "https://mall.example/mainapi/main/service/getAnnouncementInfoList", addCommonParams(param));
        List<NoticeList> list = JsonParseUtils.parseArrays(jsonObject, "dataList", NoticeList.class);
        event.addReturnParam(list);
        // The flag is false only when "dataList" parsed to zero notices, so the paging result
        // reflects whether this page had any items.
        event.addReturnParam(addReturnPageParam(event, list.size() != 0));
        event.setSuccess(true);
    }
}
