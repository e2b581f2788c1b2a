/*
 * Groups the runners for goods returns and maintenance refunds: creating, listing, initializing,
 * updating, viewing and replying to requests, plus uploading and removing return images. Most
 * build a HashMap, either fresh from positional String event params or taken whole from param 0,
 * pass it through addCommonParams and doGet, and add either a model parsed from the response or
 * the raw JSONObject to the event. The two image runners skip addCommonParams and put the token
 * into RequestParams themselves. In every runner setSuccess(true) comes last, so an exception from
 * the request or from parsing means it is never reached.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.loopj.android.http.RequestParams;
import com.dornevan.gwsc.GWApplication;
import com.dornevan.gwsc.model.Refund;
import com.dornevan.gwsc.model.RefundApproved;
import com.dornevan.gwsc.model.RefundGoods;
import com.dornevan.gwsc.model.ReturnGoods;
import com.dornevan.gwsc.ui.mine.returnchange.RefundDetailInfo;
import com.dornevan.gwsc.ui.mine.returnchange.RefundGoodsInfo;
import com.dornevan.gwsc.ui.mine.returnchange.RefundMoneyInfo;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: 退货或退款
 */

public class RefundRunner {
    /*商品退款*/
    public static class RefundAddGoodsRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            // Param 0 must already be a complete HashMap of refund fields built by the caller;
            // nothing is added here before addCommonParams. If param 0 is some other type, the
            // cast at this assignment throws ClassCastException.
            HashMap<String, String> param = event.getParamAtIndex(0);
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/addRefund", addCommonParams(param));
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

    /*维护保养退款*/
    public static class RefundAddMoneyRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            // Same as the goods refund, with the caller's map sent to the maintenance refund
            // endpoint.
            HashMap<String, String> param = event.getParamAtIndex(0);
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/addRefundMoney", addCommonParams(param));
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

    /*退货（列表）*/
    public static class GetRefundListRunner extends HttpRunner {

        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            // Only paging and common fields are sent; the list itself comes from
            // ReturnGoods.returns.
            addPageParam(param, event);
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getRefundList", addCommonParams(param));
            ReturnGoods goods = new ReturnGoods(jsonObject);
            event.addReturnParam(goods.returns);
            // The paging flag is false only when this page parsed to no returns.
            event.addReturnParam(addReturnPageParam(event, goods.returns.size() != 0));
            event.setSuccess(true);
        }
    }

    /*维护保养退款(列表)*/
    public static class GetRefundMoneyListRunner extends HttpRunner {

        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            // Same paging flow as the goods list, against the maintenance refund list.
            addPageParam(param, event);
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getRefundMoneyList", addCommonParams(param));
            // Maintenance refunds are parsed through Refund, whose list field is Refunds.
            Refund moneys = new Refund(jsonObject);
            event.addReturnParam(moneys.Refunds);
            event.addReturnParam(addReturnPageParam(event, moneys.Refunds.size() != 0));
            event.setSuccess(true);
        }
    }

    /*退款（商品）初始化*/
    public static class RefundGoodsInitRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            // Param order is orderId, productId, skuId, each a String; the goods init wraps the
            // response in RefundGoodsInfo.
            param.put("orderId", event.<String>getParamAtIndex(0));
            param.put("productId", event.<String>getParamAtIndex(1));
            param.put("skuId", event.<String>getParamAtIndex(2));
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getRefundInit", addCommonParams(param));
            event.addReturnParam(new RefundGoodsInfo(jsonObject));
            event.setSuccess(true);
        }
    }

    /*退款（维护保养）金额初始化*/
    public static class RefundMoneyInitRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            // Same three ids in the same order as the goods init, but a different endpoint and
            // RefundMoneyInfo as the model.
            param.put("orderId", event.<String>getParamAtIndex(0));
            param.put("productId", event.<String>getParamAtIndex(1));
            param.put("skuId", event.<String>getParamAtIndex(2));
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/refundInit", addCommonParams(param));
            event.addReturnParam(new RefundMoneyInfo(jsonObject));
            event.setSuccess(true);
        }
    }

    /*修改商品退款*/
    public static class UpdateRefundRunner extends HttpRunner {

        @Override
        public void onEventRun(Event event) throws Exception {
            // As with the add runners, param 0 is the caller's complete map, and the raw response
            // is returned.
            HashMap<String, String> param = event.getParamAtIndex(0);
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/updateRefund", addCommonParams(param));
            event.addReturnParam(jsonObject);

            event.setSuccess(true);
        }
    }

    /*修改维护退款*/
    public static class UpdateMoneyRefundRunner extends HttpRunner {

        @Override
        public void onEventRun(Event event) throws Exception {
            // Maintenance counterpart of UpdateRefundRunner, with the same param 0 map and raw
            // response.
            HashMap<String, String> param = event.getParamAtIndex(0);
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/updateRefundMoney", addCommonParams(param));
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

    /*商品退货详情*/
    public static class RefundGoodsRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            // Looks up return details by the refundId at param 0 and wraps the response in
            // RefundGoods.
            param.put("refundId", event.<String>getParamAtIndex(0));
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/returnGood", addCommonParams(param));
            event.addReturnParam(new RefundGoods(jsonObject));
            event.setSuccess(true);
        }
    }

    /*商品修改退货*/
    public static class RefundGoodsSaveRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            // Saves edited return details from the caller's map at param 0 and returns the raw
            // response.
            HashMap<String, String> param = event.getParamAtIndex(0);
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/saveReturnGood", addCommonParams(param));
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

    /*商品退货详情删除*/
    public static class RefundDetailFileDelRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            // Built directly as RequestParams, so only token and fileid are sent and
            // addCommonParams is not applied.
            RequestParams params = new RequestParams();
            params.put("token", GWApplication.getToken());
            // Param 0 is the id of the image to remove, as a String.
            params.put("fileid", event.<String>getParamAtIndex(0));
            JSONObject jsonObject = doGet(event, "https://mall.example/service-file/serviceFile/removeRefundImage", params);
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

    /*商品退货详情文件上传*/
    public static class RefundDetailFileUploadRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            RequestParams params = new RequestParams();
            params.put("token", GWApplication.getToken());
            // bizid comes from param 0 and the image from param 1, which must be a File.
            params.put("bizid", event.<String>getParamAtIndex(0));
            // The file goes as the imgFile part with "multipart/form-data" given as its content
            // type, and the request is sent with doPost rather than doGet.
            params.put("imgFile", event.<File>getParamAtIndex(1), "multipart/form-data");
            JSONObject jsonObject = doPost(event, "https://mall.example/service-file/serviceFile/uploadRefundImage", params);
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

    /*商品退货协议*/
    public static class ConfirmRefundRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            // Sends refundId and userName from params 0 and 1 and returns the raw response.
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("refundId", event.<String>getParamAtIndex(0));
            param.put("userName", event.<String>getParamAtIndex(1));
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/confirmRefund", addCommonParams(param));
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

    /*退货退款详情*/
    public static class RefundDetailRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("refundId", event.<String>getParamAtIndex(0));
            param.put("orderId", event.<String>getParamAtIndex(1));
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getRefundDetail", addCommonParams(param));
            // The goods detail unwraps "dataList" before building RefundDetailInfo, while the
            // money detail below passes the whole response to the same constructor; each must stay
            // matched to its endpoint's response shape.
            event.addReturnParam(new RefundDetailInfo(jsonObject.getJSONObject("dataList")));
            event.setSuccess(true);
        }
    }

    /*退款金额详情*/
    public static class RefundDetailMoneyRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("refundId", event.<String>getParamAtIndex(0));
            // Only refundId is sent here; no orderId is needed, unlike the goods detail.
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/RefundMoneyDetail", addCommonParams(param));
            event.addReturnParam(new RefundDetailInfo(jsonObject));
            event.setSuccess(true);
        }
    }


    /*申请处理信息*/
    public static class ReplyInitRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            // Loads the handling information for the refundId at param 0 into RefundApproved; the
            // maintenance variant below uses the same model.
            param.put("refundId", event.<String>getParamAtIndex(0));
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/replyInit", addCommonParams(param));
            event.addReturnParam(new RefundApproved(jsonObject));
            event.setSuccess(true);
        }
    }

    /*退货处理*/
    public static class ReplySaveRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            // Params are refundId, userName and agree in that order, all Strings; agree is sent as
            // given, and the raw response is returned.
            param.put("refundId", event.<String>getParamAtIndex(0));
            param.put("userName", event.<String>getParamAtIndex(1));
            param.put("agree", event.<String>getParamAtIndex(2));
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/replySave", addCommonParams(param));
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

    /*维护保养退款处理信息*/
    public static class ReplyMoneyInitRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            // Same as ReplyInitRunner, against the maintenance endpoint.
            param.put("refundId", event.<String>getParamAtIndex(0));
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/replyMoneyInit", addCommonParams(param));
            event.addReturnParam(new RefundApproved(jsonObject));
            event.setSuccess(true);
        }
    }

    /*维护保养退款处理*/
    public static class ReplyMoneySaveRunner extends HttpRunner {
        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> param = new HashMap<String, String>();
            // Same three params in the same order as ReplySaveRunner, sent to the maintenance
            // reply endpoint.
            param.put("refundId", event.<String>getParamAtIndex(0));
            param.put("userName", event.<String>getParamAtIndex(1));
            param.put("agree", event.<String>getParamAtIndex(2));
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/replyMoneySave", addCommonParams(param));
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }
}
