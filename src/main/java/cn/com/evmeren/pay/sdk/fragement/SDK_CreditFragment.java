/*
 * Fragment that loads a list of banks from the server and shows them in a grid for the user to
 * pick. onCreateView builds the progress dialog. initData then sends the bank-list request with
 * values from the paras bundle, and initView installs the grid adapter that the reply fills.
 * Picking a bank writes its number and name into paras and opens the next payment screen, chosen
 * by the CHOOSE value. Results from that screen switch page through the fragment listener, pass a
 * result to the host activity, or close it.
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
import cn.com.evmeren.pay.sdk.SDK_BankCreditPayActivity;
import cn.com.evmeren.pay.sdk.SDK_CreditDebitChooseActivity;
import cn.com.evmeren.pay.sdk.SDK_DebitQuickPayActivity;
import cn.com.evmeren.pay.sdk.SDK_LoginActivity;
import cn.com.evmeren.pay.sdk.SDK_MixPayMainActivity;
import cn.com.evmeren.pay.sdk.adapter.BankLogoGridAdapter;
import cn.com.evmeren.pay.sdk.libs.AppState;
import cn.com.evmeren.pay.sdk.libs.BaseFragment;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;
import cn.com.evmeren.pay.sdk.utils.DebugUtil;
import cn.com.evmeren.pay.sdk.utils.SharePreStore;
import cn.com.evmeren.pay.sdk.zhongzhuan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDK_CreditFragment extends BaseFragment implements View.OnClickListener {
	BankLogoGridAdapter adapter;
	String mCrdypt;
	String mBankNumber;
	String mBankName;
	private String mCome2;
	private String mBusTyp;
	private String mSessionId;
	private GridView gv_bank;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		thisView = inflater.inflate(R.layout.sdk_fragment_credit, null);
		context = getActivity();
		progressDialog = alertProgressDialog2(context);

		// The request starts in initData before initView creates the adapter, so the callback's
		// addItem relies on the reply arriving after initView has run.
		initData();
		initView();
		setView();

		return thisView;
	}

	private void initData() {
		if (null != paras) {
			mBusTyp = paras.getString("BUS_TYP");
			mCome2 = paras.getString("DebitCredit");
			mCrdypt = paras.getString("CRDTYP");
			DebugUtil.i("------CRDTYP-------", mCrdypt);

			// CHOOSE must be present in paras, since toString is called on it. DIANBAO uses the
			// caller's SESSIONID; any other value sends a fixed session id.
			if ("DIANBAO".equals(paras.get("CHOOSE").toString())) {
				mSessionId = paras.getString("SESSIONID");
			} else {
				mSessionId = "123234534564";
			}
		}

		// If paras is null, the request still goes out with null BUS_TYP, SESSIONID and CRDTYP.
		progressDialog.show();
		Map<String, String> prams = new HashMap<String, String>();
		prams.put("BUS_TYP", mBusTyp);
		prams.put("SESSIONID", mSessionId);
		prams.put("CRDTYP", mCrdypt);
		InvokeHTTP.InvokeCallback callback = new InvokeHTTP.InvokeCallback() {
			private Map<String, String> bankMap;

			@Override
			public void execute(Object result) {
				// A null result is the network-failure path. The dialog is hidden when a result
				// arrives and dismissed when none does.
				if (null != result) {
					progressDialog.hide();
					Map<String, Object> maps = (Map<String, Object>) result;
					// Each REC entry becomes a map with bank set to BNKNM and number set to BNKNO,
					// the keys the item-click handler reads back.
					if (maps.get("repcd").toString().equals("MCA00000")) {
						List<Map<String, Object>> recMap = (List<Map<String, Object>>) maps.get("REC");
						int size = recMap.size();
						for (int i = 0; i < size; i++) {
							Map<String, Object> orderMap = recMap.get(i);
							String bank = orderMap.get("BNKNO").toString();
							String bankname = orderMap.get("BNKNM").toString();
							// A new map is made for each entry, so each grid item keeps its own
							// values even though the field is reused.
							bankMap = new HashMap<String, String>();
							bankMap.put("bank", bankname);
							bankMap.put("number", bank);
							adapter.addItem(bankMap);

						}
					} else {
						// On timeout the stored temp user and session ids are cleared, and login
						// is opened with SDK_CreditDebitChooseActivity.resultCode as the last
						// argument.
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
		// Cleared right after creation so the grid starts empty before the bank-list reply adds
		// items.
		adapter.clear();
		gv_bank.setAdapter(adapter);
		gv_bank.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				 Map<String, String> map = (Map<String, String>) adapter.getItem(position);
				 mBankName = map.get("bank");
				mBankNumber = map.get("number");
				// The chosen bank and card type go into the shared paras bundle, which is passed
				// on to the next screen.
				paras.putString("BNKNO",mBankNumber);
				paras.putString("BNKNM",mBankName);
				paras.putString("CRDTYP",mCrdypt);
				// DIANBAO opens SDK_DebitQuickPayActivity; any other CHOOSE value opens
				// SDK_BankCreditPayActivity with 955 as the last argument.
				if ("DIANBAO".equals(paras.get("CHOOSE").toString())) {
					invokeActivity(SDK_DebitQuickPayActivity.class, "", paras, SDK_MixPayMainActivity.dialogWidth);
				}else{
					invokeActivity(SDK_BankCreditPayActivity.class, null, paras, 955);
				}
			}
		});
	}

	private void setView() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Dispatch uses resultCode only, not requestCode. A value of 1 switches to PAGE1 through the
	 * listener, zhongzhuan.resultCode is forwarded to the host activity with its data, and 12
	 * finishes the host.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1 == resultCode) {
			onFragmentListener.onFragmentHandle(AppState.PAGE1);
		}else if(zhongzhuan.resultCode == resultCode){
			((Activity) context).setResult(zhongzhuan.resultCode, data);
		}else if(12 == resultCode){
			((Activity) context).finish();
		}
	}

}
