/*
 * Fragment that requests the bank list from the server and shows it in a grid. It follows
 * SDK_CreditFragment except in the screens it opens and the page it switches to. initData reads
 * paras and starts the request, initView creates the adapter the reply fills, and a tap stores the
 * chosen bank in paras and opens the next payment screen. Results from that screen are routed by
 * result code to the fragment listener or the host activity.
 */
package cn.com.evmeren.pay.sdk.fragement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.evmeren.pay.sdk.R;
import cn.com.evmeren.pay.sdk.SDK_BankDebitPayActivity;
import cn.com.evmeren.pay.sdk.SDK_CreditDebitChooseActivity;
import cn.com.evmeren.pay.sdk.SDK_CreditQuickPayActivity;
import cn.com.evmeren.pay.sdk.SDK_LoginActivity;
import cn.com.evmeren.pay.sdk.SDK_MixPayMainActivity;
import cn.com.evmeren.pay.sdk.adapter.BankLogoGridAdapter;
import cn.com.evmeren.pay.sdk.libs.AppState;
import cn.com.evmeren.pay.sdk.libs.BaseFragment;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;
import cn.com.evmeren.pay.sdk.zhongzhuan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDK_DebitFragment extends BaseFragment implements View.OnClickListener {
	BankLogoGridAdapter adapter;
	String mCrdypt;
	String mBankNumber;
	String mBankName;
	private String mCome2;
	private String mBusTyp;
	private String mSessionId;
	private GridView gv_bank;
	private String mBnkTyp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		thisView = inflater.inflate(R.layout.sdk_fragment_debit, null);
		context = getActivity();
		progressDialog = alertProgressDialog2(context);

		// The request is sent before initView creates the adapter, so filling the grid relies on
		// the reply arriving after initView has run.
		initData();
		initView();

		return thisView;
	}

	private void initData() {
		if (null != paras) {
			mBnkTyp = paras.getString("BNKTYP");
			mBusTyp = paras.getString("BUS_TYP");
			mCome2 = paras.getString("DebitCredit");
			mCrdypt = paras.getString("CRDTYP");

			// CHOOSE must be in paras, since toString is called on it. Only DIANBAO sends the
			// caller's SESSIONID; otherwise a fixed id is sent.
			if ("DIANBAO".equals(paras.get("CHOOSE").toString())) {
				mSessionId = paras.getString("SESSIONID");
			} else {
				mSessionId = "123234534564";
			}
		}

		// With a null paras, the request still goes out with null values.
		progressDialog.show();
		Map<String, String> prams = new HashMap<String, String>();
		prams.put("BUS_TYP", mBusTyp);
		prams.put("SESSIONID", mSessionId);
		prams.put("CRDTYP", mCrdypt);
		InvokeHTTP.InvokeCallback callback = new InvokeHTTP.InvokeCallback() {
			private Map<String, String> bankMap;

			@Override
			public void execute(Object result) {
				// A null result means network failure. That path dismisses the dialog, while a
				// received result only hides it.
				if (null != result) {
					progressDialog.hide();
					Map<String, Object> maps = (Map<String, Object>) result;
					// On success each REC entry is added to the grid as a map of bank (BNKNM) and
					// number (BNKNO).
					if (maps.get("repcd").toString().equals("MCA00000")) {
						List<Map<String, Object>> recMap = (List<Map<String, Object>>) maps.get("REC");
						int size = recMap.size();
						for (int i = 0; i < size; i++) {
							Map<String, Object> orderMap = recMap.get(i);
							String bank = orderMap.get("BNKNO").toString();
							String bankname = orderMap.get("BNKNM").toString();
							// A fresh map is made per entry so items do not share one instance.
							bankMap = new HashMap<String, String>();
							bankMap.put("bank", bankname);
							bankMap.put("number", bank);
							adapter.addItem(bankMap);

						}
					} else {
						// On timeout the stored temp user and session ids are cleared before login
						// is opened; other failures show repmsg.
						if ("MCA00002".equals(maps.get("repcd"))) {
							alertToast("操作超时，请重新登录");
							SharePreStore.save(context, "tempUserId", "");
							SharePreStore.save(context, "tempSessionId", "");
							invokeActivity(SDK_LoginActivity.class, null, paras, SDK_CreditDebitChooseActivity.resultCode);
						} else
							alertToast(maps.get("repmsg").toString());
					}
				} else {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					alertToast(R.string.network_not_work);
				}
			}
		};

		InvokeHTTP.getInstance().invoke("rest/cardlistmob/querybanklist", prams, callback);

	}

	private void initView() {
		gv_bank = (GridView) thisView.findViewById(R.id.gv_bank_name);
		adapter = new BankLogoGridAdapter(context);
		// Emptied at creation so only items from the reply appear.
		adapter.clear();
		gv_bank.setAdapter(adapter);
		gv_bank.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Map<String, String> map = (Map<String, String>) adapter.getItem(position);
				mBankName = map.get("bank");
				mBankNumber = map.get("number");
				// The selection is written into paras, which travels to the next screen.
				paras.putString("BNKNO", mBankNumber);
				paras.putString("BNKNM", mBankName);
				paras.putString("CRDTYP", mCrdypt);
				// DIANBAO opens SDK_CreditQuickPayActivity; any other value opens
				// SDK_BankDebitPayActivity with 955 as the last argument.
				if ("DIANBAO".equals(paras.get("CHOOSE").toString())) {
					invokeActivity(SDK_CreditQuickPayActivity.class, "", paras, SDK_MixPayMainActivity.dialogWidth);

				} else {
					invokeActivity(SDK_BankDebitPayActivity.class, null, paras, 955);

				}

			}
		});

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Dispatch uses resultCode alone. A value of 1 switches to PAGE2, zhongzhuan.resultCode
	 * forwards the data to the host activity, and 12 finishes the host.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1 == resultCode) {
			onFragmentListener.onFragmentHandle(AppState.PAGE2);
		}else if(zhongzhuan.resultCode == resultCode){
			((Activity) context).setResult(zhongzhuan.resultCode, data);
		}else if(12 == resultCode){
			((Activity) context).finish();
		}
	}
}
