/*
 * Lets the user send a returned item back. onCreate requests the return's data for the refund id
 * in the "id" extra, onEventRunEnd stores it, shows the consignee and fills the company picker,
 * onValueChange records the picked company, and the submit click checks both inputs and posts the
 * shipment. Picker positions index expressCompsList directly, so the name list must be built in
 * that list's order. A successful save opens the success screen and closes this one.
 */
package com.dornevan.gwsc.ui.mine.returnchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.RefundGoods;
import com.dornevan.gwsc.view.SpinnerPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 退货寄回：选择快递公司、填写运单号后提交，"id"为退货单号
 */
public class ReturnGoodsActivity extends XBaseActivity implements View.OnClickListener,
		SpinnerPopWindow.OnSpinnerItemClickListener {

	@ViewInject(id = R.id.returngoods_consignee)
	public TextView mTextViewConsignee;

	@ViewInject(id = R.id.returngoods_company)
	public TextView mTextViewCompany;

	@ViewInject(id = R.id.returngoods_waybill)
	public EditText mEditTextWaybill;

	/**
	 * Created before the data request, so the picker and its listener exist when the response
	 * fills it.
	 */
	private SpinnerPopWindow mCompanySpinner;

	/**
	 * Null until the HTTP_RefundGoods response succeeds; a failed response leaves it null, so
	 * submit does nothing.
	 */
	private RefundGoods mRefundGoods;

	/** 选中的快递公司，未选时为null */
	private RefundGoods.ExpressComps mExpressComps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields; it must run before the picker is built on
		// mTextViewCompany, which would otherwise still be null.
		FinalActivity.initInjectedView(this);
		mCompanySpinner = new SpinnerPopWindow(this, mTextViewCompany, getString(R.string.returngoods_company_hint));
		mCompanySpinner.setOnSpinnerItemClickListener(this);
		findViewById(R.id.returngoods_submit).setOnClickListener(this);
		// Here "id" is the refund id; the success screen reads the same key as message text.
		pushEvent(GWEventCode.HTTP_RefundGoods, getIntent().getStringExtra("id"));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.returngoods_title;
		ba.mAddBackButton = true;
	}

	@Override
	public void onValueChange(SpinnerPopWindow popWindow, int position, String value) {
		// Position 2 picks the third entry of expressCompsList, the same order in which the names
		// were added to the picker.
		mExpressComps = mRefundGoods.expressCompsList.get(position);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.returngoods_submit) {
			// Nothing can be sent before the return's data has arrived.
			if (mRefundGoods == null) {
				return;
			}
			String waybill = mEditTextWaybill.getText().toString().trim();
			// The company is checked before the waybill, so with both missing only the company
			// hint is shown.
			if (mExpressComps == null) {
				mToastManager.show(R.string.returngoods_company_hint);
			} else if (TextUtils.isEmpty(waybill)) {
				mToastManager.show(R.string.returngoods_waybill_hint);
			} else {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("refundId", mRefundGoods.refundId);
				params.put("BizId", mRefundGoods.BizId);
				params.put("expressCompanyId", mExpressComps.expressCompanyId);
				params.put("expressCompanyName", mExpressComps.expressCompanyName);
				// The waybill is sent trimmed; a text of only spaces already counts as empty
				// above.
				params.put("expressNo", waybill);
				pushEvent(GWEventCode.HTTP_RefundGoodsSave, params);
			}
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_RefundGoods) {
			if (event.isSuccess()) {
				mRefundGoods = event.findReturnParam(RefundGoods.class);
				mTextViewConsignee.setText(mRefundGoods.consignee_name);
				List<String> names = new ArrayList<String>();
				for (RefundGoods.ExpressComps comps : mRefundGoods.expressCompsList) {
					names.add(comps.expressCompanyName);
				}
				// Only fills the choices; the anchor keeps the hint until one is picked.
				mCompanySpinner.refreshData(names);
			}
		} else if (event.getEventCode() == GWEventCode.HTTP_RefundGoodsSave) {
			if (event.isSuccess()) {
				// The success message travels in the "id" extra, which ReturnSuccessActivity shows
				// as its text; finish keeps back navigation from returning to this form.
				SystemUtils.launchIDActivity(this, ReturnSuccessActivity.class, getString(R.string.returngoods_success));
				finish();
			}
		}
	}
}
