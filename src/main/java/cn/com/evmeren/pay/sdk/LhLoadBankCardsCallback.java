/*
 * Turns the bound card query reply into rows of swipeAdapter. On MCA00000 it returns early when
 * there are no cards. Otherwise it converts each REC entry into a map of bank number, last digits,
 * bank name, bind id and withdraw flag, adds only quick-pay cards, then posts message 0 to
 * mainHandler to rebind the list. MCA00002 clears the login flag and cached balance and reopens
 * login; other codes show repmsg.
 */
package cn.com.evmeren.pay.sdk;

import android.view.View;

import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LhLoadBankCardsCallback implements InvokeHTTP.InvokeCallback {
    final SDK_LhMixPayMianActivity activity;

    LhLoadBankCardsCallback(SDK_LhMixPayMianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Object result) {
        if (null != result) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.hide();
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> resultMap = (Map<String, Object>) result;

            if (resultMap.get("repcd").toString().equals("MCA00000")) {
                String CRD_NUM = (String) resultMap.get("CRD_NUM");
                // 如果没有绑卡纪录，直接返回
                if ("0".equals(CRD_NUM) || null == CRD_NUM || "".equals(CRD_NUM)) {
                    if (activity.flowType == 1) {
                        activity.bankCardLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                List<Map<String, Object>> RECS = (List<Map<String, Object>>) resultMap
                    .get("REC");
                // CRD_NUM serves only as the zero check; the loop count comes from the size of the
                // REC list.
                int len = RECS.size();
                for (int i = 0; i < len; i++) {
                    Map<String, Object> REC = RECS.get(i);
                    String BNKNM = (String) REC.get("BNKNM");
                    String ISQUICK = (String) REC.get("ISQUICK");
                    String ISWITHDRAWDEPOSIT = (String) REC.get("ISWITHDRAWDEPOSIT");
                    String ISCASH = (String) REC.get("ISCASH");
                    String BIND_CRD_ID = (String) REC.get("BIND_CRD_ID");
                    // bankCardInfo is overwritten on each pass, so after the loop it holds the
                    // CRDTYP of the last record, quick-pay or not.
                    activity.bankCardInfo = (String) REC.get("CRDTYP");
                    String CRDNOLAST = (String) REC.get("CRDNOLAST");
                    String BNKNO = (String) REC.get("BNKNO");
                    // 将单个绑卡纪录放入集合
                    Map<String, String> item = new HashMap<String, String>();
                    item.put("BNKNO", BNKNO);
                    item.put("CRDNOLAST", CRDNOLAST);
                    item.put("BNKNM", BNKNM);
                    item.put("BIND_CRD_ID", BIND_CRD_ID);
                    item.put("ISWITHDRAWDEPOSIT", ISWITHDRAWDEPOSIT);
                    // ⚠仅允许添加快捷卡
                    if ("1".equals(ISQUICK)) {
                        activity.swipeAdapter.addItem(item);
                    }
                    // 显示绑卡纪录
                    activity.bankCardListView.setVisibility(View.VISIBLE);
                    // The list and card section become visible once any record exists, even if
                    // none has ISQUICK 1 and the list stays empty.
                    activity.bankCardLayout.setVisibility(View.VISIBLE);
                }
                activity.mainHandler.sendEmptyMessage(0);
            } else if ("MCA00002"
                .equals(resultMap.get("repcd"))) {
                activity.alertToast("操作超时，请重新登录");
                SharePreStore.save(activity.context, "isLogin", "");// 清空登录标志
                SharePreStore.save(activity.context, "tempBalance", "");// 清空存储的余额信息
                activity.invokeActivity(SDK_LoginActivity.class, null, activity.paras,
                    SDK_MixPayMainActivity.requestBindCard);
            } else {
                activity.alertToast(resultMap.get("repmsg").toString());
            }
        } else {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.hide();
            }
            activity.alertToast(R.string.network_not_work2);
        }

    }
}
