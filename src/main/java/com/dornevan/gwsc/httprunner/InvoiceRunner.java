/*
 * Holds three invoice requests as nested runners that share the HttpRunner request flow. One lists
 * the user's invoices with type "0" entries removed, one adds an invoice built from an Invoice
 * object, and one deletes an invoice by id. The add and delete runners return the raw reply JSON.
 */
package com.dornevan.gwsc.httprunner;

import com.base.core.Event;
import com.base.utils.JsonParseUtils;
import com.dornevan.gwsc.ui.shopping.Invoice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class InvoiceRunner {

    /*发票列表*/
    public static class InvoiceListRunner extends HttpRunner {

        @Override
        public void onEventRun(Event event) throws Exception {
            // There are no business parameters, so jsonStr is sent as "{}".
            HashMap<String, String> params = new HashMap<>();
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/getInvoiceList",
                    addCommonParams(params));
            List<Invoice> invoiceList = JsonParseUtils.parseArrays(jsonObject, "dataList", Invoice.class);
            // Matches are collected first and removed afterwards, because removing from
            // invoiceList inside the for-each loop would throw ConcurrentModificationException.
            List<Invoice> tempList = new ArrayList<>();
            for (Invoice invoice:invoiceList){
                if (invoice.getInvoiceType().equals("0")){
                    tempList.add(invoice);
                }
            }
            invoiceList.removeAll(tempList);
            event.addReturnParam(invoiceList);
            event.setSuccess(true);
        }
    }

    /*添加发票*/
    public static class AddInvoiceRunner extends HttpRunner {

        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<>();
            // Parameter 0 must be an Invoice; its nine fields become keys inside jsonStr.
            Invoice invoice = (Invoice) event.getParamAtIndex(0);
                params.put("type", invoice.getInvoiceType());
                params.put("title", invoice.getInvoiceTitle());
                params.put("content", invoice.getContent());
                params.put("category", invoice.getInvoiceCategory());
                params.put("taxpayer", invoice.getTaxpayer());
                params.put("regAddress", invoice.getRegAddress());
                params.put("bank", invoice.getBank());
                params.put("regPhoneNo", invoice.getRegPhoneNo());
                params.put("bankAccount", invoice.getBankAccount());

            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/addOneInvoice",
                    addCommonParams(params));
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

    /*删除发票*/
    public static class DelInvoiceRunner extends HttpRunner {

        @Override
        public void onEventRun(Event event) throws Exception {
            HashMap<String, String> params = new HashMap<>();
            // Parameter 0 is the invoice id as a String.
            String invoiceId = (String) event.getParamAtIndex(0);
            params.put("invoiceId", invoiceId);
            JSONObject jsonObject = doGet(event, "https://mall.example/ucapi/uc/service/deleteOneInvoice",
                    addCommonParams(params));
            event.addReturnParam(jsonObject);
            event.setSuccess(true);
        }
    }

}
