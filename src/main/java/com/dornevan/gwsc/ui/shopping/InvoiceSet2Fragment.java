/*
 * Holds the input form for invoice type "2": company name, address, phone, taxpayer code and bank
 * fields, plus one of four content rows, shown by which row image carries the options drawable.
 * The owner calls setInvoice before the view is built, so that onCreateView, through initView and
 * onViewRestored, can refill the form from a saved Invoice of the same type. Later the owner calls
 * validate and, if that returns an empty string, getInvoice to read the form back into a new
 * Invoice. The selected row lives in the content field, which onClick, onViewRestored and
 * getInvoice all share.
 */
package com.dornevan.gwsc.ui.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornevan.gwsc.R;
import com.dornevan.gwsc.utils.VerificationUtiles;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class InvoiceSet2Fragment extends Fragment  implements View.OnClickListener{

	@ViewInject(id = R.id.invoiceset_content1)
	public LinearLayout invoiceset_content1;
	@ViewInject(id = R.id.invoiceset_content2)
	public LinearLayout invoiceset_content2;
	@ViewInject(id = R.id.invoiceset_content3)
	public LinearLayout invoiceset_content3;
	@ViewInject(id = R.id.invoiceset_content4)
	public LinearLayout invoiceset_content4;
	@ViewInject(id = R.id.invoiceset_gone)
	public LinearLayout invoiceset_gone;
	@ViewInject(id = R.id.invoiceset_company_name)
	public EditText invoiceset_company_name;
	@ViewInject(id = R.id.invoiceset_address)
	public EditText invoiceset_address;
	@ViewInject(id = R.id.invoiceset_phone)
	public EditText invoiceset_phone;
	@ViewInject(id = R.id.invoiceset_code)
	public EditText invoiceset_code;
	@ViewInject(id = R.id.invoiceset_bankname)
	public EditText invoiceset_bankname;
	@ViewInject(id = R.id.invoiceset_bankcode)
	public EditText invoiceset_bankcode;
	@ViewInject(id = R.id.invoiceset_image1)
	public ImageView invoiceset_image1;
	@ViewInject(id = R.id.invoiceset_image2)
	public ImageView invoiceset_image2;
	@ViewInject(id = R.id.invoiceset_image3)
	public ImageView invoiceset_image3;
	@ViewInject(id = R.id.invoiceset_image4)
	public ImageView invoiceset_image4;
	
	/**
	 * Index of the selected content row, 0 to 3, matching invoiceset_content1 to
	 * invoiceset_content4; getInvoice sends it as a decimal string, so the fourth row becomes "3".
	 */
	private int content = 0;
	/**
	 * Saved invoice given by setInvoice; only onViewRestored reads it, so it must be set before
	 * onCreateView runs to have any effect.
	 */
	private Invoice invoice  = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invoiceset, null);
		// Injection runs on the inflated view so the annotated fields are filled before initView
		// uses them.
		FinalActivity.initInjectedView(this, view);
		initView();
		return view;
	}
	private void initView() {
		invoiceset_gone.setVisibility(View.VISIBLE);
		invoiceset_content1.setOnClickListener(this);
		invoiceset_content2.setOnClickListener(this);
		invoiceset_content3.setOnClickListener(this);
		invoiceset_content4.setOnClickListener(this);
		// Runs after the listeners are set, so saved values overwrite the layout defaults.
		onViewRestored();
	}


	@Override
	public void onClick(View v) {
		// Each row click sets content and gives the options drawable only to that row's image, the
		// other three getting option, so exactly one row looks selected.
		switch (v.getId()) {
		case R.id.invoiceset_content1:
			content = 0;
			invoiceset_image1.setImageResource(R.drawable.options);
			invoiceset_image2.setImageResource(R.drawable.option);
			invoiceset_image3.setImageResource(R.drawable.option);
			invoiceset_image4.setImageResource(R.drawable.option);
			break;
		case R.id.invoiceset_content2:
			content = 1;
			invoiceset_image1.setImageResource(R.drawable.option);
			invoiceset_image2.setImageResource(R.drawable.options);
			invoiceset_image3.setImageResource(R.drawable.option);
			invoiceset_image4.setImageResource(R.drawable.option);
			break;
		case R.id.invoiceset_content3:
			content = 2;
			invoiceset_image1.setImageResource(R.drawable.option);
			invoiceset_image2.setImageResource(R.drawable.option);
			invoiceset_image3.setImageResource(R.drawable.options);
			invoiceset_image4.setImageResource(R.drawable.option);
			break;
		case R.id.invoiceset_content4:
			content = 3;
			invoiceset_image1.setImageResource(R.drawable.option);
			invoiceset_image2.setImageResource(R.drawable.option);
			invoiceset_image3.setImageResource(R.drawable.option);
			invoiceset_image4.setImageResource(R.drawable.options);
			break;

		default:
			break;
		}
	}
	public Invoice getInvoice(){
		// Builds a fresh Invoice on each call from the current trimmed field text, so it reflects
		// edits made since setInvoice; the saved invoice field is not touched.
		Invoice invoice = new Invoice();
		// The type "2" marks this form, and onViewRestored only restores invoices carrying the
		// same type.
		invoice.setInvoiceType("2");
		invoice.setContent(String.valueOf(content));
		invoice.setTaxpayer(invoiceset_code.getText().toString().trim());
		invoice.setRegAddress(invoiceset_address.getText().toString().trim());
		invoice.setRegPhoneNo(invoiceset_phone.getText().toString().trim());
		invoice.setBank(invoiceset_bankname.getText().toString().trim());
		invoice.setBankAccount(invoiceset_bankcode.getText().toString().trim());
		invoice.setInvoiceTitle(invoiceset_company_name.getText().toString().trim());
		return invoice;
	}
	public void setInvoice(Invoice invoice1){
		this.invoice  =invoice1;
	}
	public void onViewRestored(){
		// Restores only when a saved invoice of type "2" exists; otherwise the form keeps its
		// layout state and content stays 0.
		if(invoice!=null&&invoice.getInvoiceType().equals("2")){
			invoiceset_company_name.setText(invoice.getInvoiceTitle());
			invoiceset_address.setText(invoice.getRegAddress());
			invoiceset_phone.setText(invoice.getRegPhoneNo());
			invoiceset_code.setText(invoice.getTaxpayer());
			invoiceset_bankname.setText(invoice.getBank());
			invoiceset_bankcode.setText(invoice.getBankAccount());
			// The stored content string is parsed back to the row index; a value outside 0 to 3
			// leaves all four images as the layout set them.
			content = Integer.parseInt(invoice.getContent());
			if(content==0){
				invoiceset_image1.setImageResource(R.drawable.options);
				invoiceset_image2.setImageResource(R.drawable.option);
				invoiceset_image3.setImageResource(R.drawable.option);
				invoiceset_image4.setImageResource(R.drawable.option);
			}else if(content==1){
				invoiceset_image1.setImageResource(R.drawable.option);
				invoiceset_image2.setImageResource(R.drawable.options);
				invoiceset_image3.setImageResource(R.drawable.option);
				invoiceset_image4.setImageResource(R.drawable.option);
			}else if(content==2){
				invoiceset_image1.setImageResource(R.drawable.option);
				invoiceset_image2.setImageResource(R.drawable.option);
				invoiceset_image3.setImageResource(R.drawable.options);
				invoiceset_image4.setImageResource(R.drawable.option);
			}else if(content==3){
				invoiceset_image1.setImageResource(R.drawable.option);
				invoiceset_image2.setImageResource(R.drawable.option);
				invoiceset_image3.setImageResource(R.drawable.option);
				invoiceset_image4.setImageResource(R.drawable.options);
			}
		}
	}
	public String validate(){
		// Collects one line per failed check rather than stopping at the first, so an empty result
		// means every check passed; for example, an empty company name plus a bad phone gives two
		// lines.
		String msg = "";
		if(TextUtils.isEmpty(invoiceset_company_name.getText().toString().trim())){
			msg += "单位名称不能为空\n";
		}
		// The phone is checked with isMobileNO and the taxpayer code with isInvoicesetCode; the
		// address and bank fields are not checked here.
		if(!VerificationUtiles.isMobileNO(invoiceset_phone.getText().toString().trim())){
			msg += "填写的手机号码不正确\n";
		}
		if(!VerificationUtiles.isInvoicesetCode(invoiceset_code.getText().toString().trim())){
			msg += "填写的纳税人识别码不正确";
		}
		return msg;
	}
}
