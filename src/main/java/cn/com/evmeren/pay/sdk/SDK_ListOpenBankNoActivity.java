/*
 * Shows a bank picker grid. onCreate reads the session, business type, bank type and debit/credit
 * flag from paras. initViews then posts SESSIONID and BUS_TYP to the bank-list endpoint, with
 * BankListCallback handling the reply, and binds an emptied BankLogoGridAdapter to the grid. Taps
 * go to ListOpenBankNoItemClickListener. Result code 12 or resultCodeBalance coming back from a
 * child is passed to the caller, and this screen closes.
 */
package cn.com.evmeren.pay.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.evmeren.pay.sdk.adapter.BankLogoGridAdapter;
import cn.com.evmeren.pay.sdk.activities.ActivityStack;
import cn.com.evmeren.pay.sdk.libs.BaseActivity;
import cn.com.evmeren.pay.sdk.libs.InvokeHTTP;

import java.util.HashMap;
import java.util.Map;

public class SDK_ListOpenBankNoActivity extends BaseActivity {

	/** 返回 **/
	private ImageView backButton;
	private GridView bankGrid;

	String bankNameCache;
	String bankCodeCache;

	BankLogoGridAdapter bankAdapter;

	/** 会话ID */
	private String sessionId;
	private String busType;

	String bankType;

	String debitCredit;

	private void bindListeners() {
		backButton.setOnClickListener(new ListOpenBankNoCloseClickListener(this));
	}

	private void loadBankList() {
		progressDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("SESSIONID", sessionId);
		params.put("BUS_TYP", busType);
		InvokeHTTP.getInstance().invoke("rest/cardlistmob/querybanklist",
				params, new BankListCallback(this));
	}

	private void readIntentParams() {
		if (paras != null) {
			sessionId = paras.getString("SESSIONID");
			busType = paras.getString("BUS_TYP");
			bankType = paras.getString("BNKTYP");
			debitCredit = paras.getString("DebitCredit");
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		bankGrid = (GridView) findViewById(R.id.gv_bank_name);
		// readIntentParams must run before this, because the request sends sessionId and busType.
		loadBankList();
		bankAdapter = new BankLogoGridAdapter(this);
		// The adapter is cleared before it is attached, so the grid starts empty.
		bankAdapter.clear();
		bankGrid.setAdapter(bankAdapter);
		bankGrid.setOnItemClickListener(new ListOpenBankNoItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_list_grid_bank_name);
		ActivityStack.activities.add(this);
		readIntentParams();
		initViews();
		bindListeners();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 12 is forwarded with its data when there is any and without data otherwise; in both
		// cases the screen closes.
		if (resultCode == 12) {
			if (data != null) {
				setResult(12, data);
			} else {
				setResult(12);
			}
			finish();
		} else if (SDK_MixPayMainActivity.resultCodeBalance == resultCode) {
			setResult(SDK_MixPayMainActivity.resultCodeBalance, data);
			finish();
		}
		// super runs last in every branch, including for result codes neither check matches.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
