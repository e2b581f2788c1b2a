/*
 * Lets the user choose between no invoice and two invoice kinds with three buttons, swapping
 * InvoiceSet1Fragment or InvoiceSet2Fragment into invoiceset_frame for the chosen kind.
 * returnMessage records the current choice and drives both the submit branch and the result sent
 * back. On submit with an invoice kind, the active fragment's validate must return an empty string
 * before its getInvoice result is pushed as an HTTP_OneInvoice event. onEventRunEnd then returns
 * the invoiceId from the reply together with returnMessage and the invoice, and finishes. The
 * title-right button opens InvoiceListActivity, and a RESULT_OK from it is passed straight back as
 * this activity's result.
 */
package com.dornevan.gwsc.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.utils.ToastUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: InvoiceSetActivity.java
 * @Description: 发票设置
 */
public class InvoiceSetActivity extends XBaseActivity  implements View.OnClickListener  {

	@ViewInject(id = R.id.invoiceset_frame)
	public FrameLayout invoiceset_frame;
	@ViewInject(id = R.id.invoiceset_submit_btn)
	public TextView invoiceset_submit_btn;
	@ViewInject(id = R.id.invoiceset1_btn)
	public TextView invoiceset1_btn;
	@ViewInject(id = R.id.invoiceset2_btn)
	public TextView invoiceset2_btn;
	@ViewInject(id = R.id.invoiceset3_btn)
	public TextView invoiceset3_btn;
	/**
	 * Only the fragment for the current choice is used on submit; each switch between kinds
	 * creates a new one.
	 */
	private InvoiceSet1Fragment fragment1;
	private InvoiceSet2Fragment fragment2;
	/**
	 * Holds one of three fixed strings set in initView and onClick; the submit branch compares
	 * against them and onEventRunEnd returns the value, so the literals must match in every place.
	 */
	private String returnMessage;
	/**
	 * Form values captured when leaving one invoice kind for the other, so switching back can
	 * prefill the new fragment: invoice1 comes from fragment1, invoice2 from fragment2.
	 */
	private Invoice invoice1,invoice2;
	/**
	 * Invoice passed in by the caller, replaced on submit by the fragment's result, which is later
	 * returned.
	 */
	private Invoice invoice = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		addTextButtonInTitleRight(R.string.invoiceset_selection);
		initView();
	}
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		ba.mActivityLayoutId = R.layout.activity_invoiceset;
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = R.string.invoiceset_title;
	}
	@Override
	protected void onTitleRightButtonClicked(View view) {
		super.onTitleRightButtonClicked(view);
		SystemUtils.launchActivityForResult(this,InvoiceListActivity.class, 1000);
	}
	private void initView(){
		invoiceset_submit_btn.setOnClickListener(this);
		invoiceset1_btn.setOnClickListener(this);
		invoiceset2_btn.setOnClickListener(this);
		invoiceset3_btn.setOnClickListener(this);
		// A null invoice in the extras means no invoice is selected yet, which selects the first
		// button and leaves the frame empty.
		invoice =  (Invoice) getIntent().getExtras().getSerializable("invoice");
		if(invoice!=null){
			invoiceset_frame.setVisibility(View.VISIBLE);
			// Type "1" opens InvoiceSet1Fragment under invoiceset2_btn; any other type opens
			// InvoiceSet2Fragment under invoiceset3_btn.
			if(invoice.getInvoiceType().equals("1")){
				invoiceset1_btn.setSelected(false);
				invoiceset2_btn.setSelected(true);
				invoiceset3_btn.setSelected(false);
				invoiceset_frame.setVisibility(View.VISIBLE);
				fragment1 = new InvoiceSet1Fragment();
				// setInvoice runs before setFragment, so the fragment's view, built after the
				// transaction commits, can restore from it.
				if(invoice!=null)
					fragment1.setInvoice(invoice);
				setFragment(fragment1);
				returnMessage = "普通发票";
			}else{
				invoiceset1_btn.setSelected(false);
				invoiceset2_btn.setSelected(false);
				invoiceset3_btn.setSelected(true);
				invoiceset_frame.setVisibility(View.VISIBLE);
				fragment2 = new InvoiceSet2Fragment();
				if(invoice!=null)
					fragment2.setInvoice(invoice);
				setFragment(fragment2);
				returnMessage = "增值税发票";
			}
		}else{
			invoiceset1_btn.setSelected(true);
			invoiceset2_btn.setSelected(false);
			invoiceset3_btn.setSelected(false);
			returnMessage = "不开发票";
		}
	}
	@Override
	public void onClick(View v) {
		String msg;
		switch (v.getId()) {
		case R.id.invoiceset_submit_btn:
			// With no invoice chosen, the result is returned at once with an empty invoiceId, and
			// no request is sent.
			if (returnMessage.equals("不开发票")) {
				Intent intent = new Intent();
				intent.putExtra("returnMessage", returnMessage);
				intent.putExtra("invoiceId", "");
				setResult(RESULT_OK, intent);
				finish();
			} else {
				if (returnMessage.equals("普通发票")) {
					msg =  fragment1.validate();
					if(!msg.equals("")){
						ToastUtil.showToast(msg);
						return;
					}
					invoice = fragment1.getInvoice();
				} else {
					msg =  fragment2.validate();
					if(!msg.equals("")){
						ToastUtil.showToast(msg);
						return;
					}
					invoice = fragment2.getInvoice();
				}
				// Finishing is left to onEventRunEnd, which only acts on a successful reply; on
				// failure the activity stays open.
				pushEvent(GWEventCode.HTTP_OneInvoice, invoice);
			}
			break;	
		case R.id.invoiceset1_btn:
			returnMessage = "不开发票";
			invoiceset1_btn.setSelected(true);
			invoiceset2_btn.setSelected(false);
			invoiceset3_btn.setSelected(false);
			invoiceset_frame.setVisibility(View.GONE);
			break;
		case R.id.invoiceset2_btn:
			// Before fragment2 is replaced, its current form is captured into invoice2 so a later
			// switch to invoiceset3_btn can refill it.
			if(fragment2!=null)
				invoice2 = fragment2.getInvoice();
			returnMessage = "普通发票";
			invoiceset1_btn.setSelected(false);
			invoiceset2_btn.setSelected(true);
			invoiceset3_btn.setSelected(false);
			invoiceset_frame.setVisibility(View.VISIBLE);
			fragment1 = new InvoiceSet1Fragment();
			// invoice1 is passed first, and the caller's invoice, when non-null, is passed after
			// it.
			fragment1.setInvoice(invoice1);
			if(invoice!=null)
				fragment1.setInvoice(invoice);
			setFragment(fragment1);
			break;
		case R.id.invoiceset3_btn:
			if(fragment1!=null)
				invoice1 = fragment1.getInvoice();
			returnMessage = "增值税发票";
			invoiceset1_btn.setSelected(false);
			invoiceset2_btn.setSelected(false);
			invoiceset3_btn.setSelected(true);
			invoiceset_frame.setVisibility(View.VISIBLE);
			fragment2 = new InvoiceSet2Fragment();
			fragment2.setInvoice(invoice2);
			if(invoice!=null)
				fragment2.setInvoice(invoice);
			setFragment(fragment2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == GWEventCode.HTTP_OneInvoice) {
			if (event.isSuccess()) {
				// The reply is read as a JSON object; a missing invoiceId key makes getString
				// throw, in which case an empty invoiceId is sent and the invoice extra is never
				// added.
				JSONObject data = event.findReturnParam(JSONObject.class);
				Intent intent = new Intent();
				intent.putExtra("returnMessage",returnMessage);
				try {
					intent.putExtra("invoiceId", data.getString("invoiceId"));
					intent.putExtra("invoice", invoice);
				} catch (JSONException e) {
					intent.putExtra("invoiceId", "");
					e.printStackTrace();
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	private void setFragment(Fragment fragment){
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment the frame holds, so only one form is shown at a time.
        transaction.replace(R.id.invoiceset_frame,fragment);
        transaction.commit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 1000, the InvoiceListActivity launch, is forwarded:
		// its data becomes this activity's result and the activity finishes.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1000:
				setResult(RESULT_OK, data);
				finish();
				break;
			}
			break;
		}
	}
}
