/*
 * Form for an ordinary invoice: four tappable rows choose the content code 0 to 3 and a text field
 * takes the company title. The selected row's image shows the options drawable and the other three
 * show option, while content holds the code. The host may hand in an earlier Invoice with
 * setInvoice, and onViewRestored copies its title and code into the form when its type is "1".
 * getInvoice and validate read the form back out.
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

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class InvoiceSet1Fragment extends Fragment implements View.OnClickListener {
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
	@ViewInject(id = R.id.invoiceset_image1)
	public ImageView invoiceset_image1;
	@ViewInject(id = R.id.invoiceset_image2)
	public ImageView invoiceset_image2;
	@ViewInject(id = R.id.invoiceset_image3)
	public ImageView invoiceset_image3;
	@ViewInject(id = R.id.invoiceset_image4)
	public ImageView invoiceset_image4;

	@ViewInject(id = R.id.invoiceset_company_name)
	public EditText invoiceset_company_name;

	/**
	 * Only read by onViewRestored; set it before onCreateView, or call onViewRestored afterwards,
	 * for the form to show it.
	 */
	private Invoice invoice = null;
	/**
	 * Content code 0 to 3, one per row from invoiceset_content1 to invoiceset_content4; defaults
	 * to 0.
	 */
	private int content = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invoiceset, null);
		FinalActivity.initInjectedView(this, view);
		initView();
		return view;
	}

	private void initView() {
		invoiceset_gone.setVisibility(View.GONE);

		invoiceset_content1.setOnClickListener(this);
		invoiceset_content2.setOnClickListener(this);
		invoiceset_content3.setOnClickListener(this);
		invoiceset_content4.setOnClickListener(this);

		// Restores last, after the listeners are attached, so a saved invoice replaces the default
		// code 0.
		onViewRestored();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invoiceset_content1:
			// Each case records its code and marks just its own image, so exactly one row looks
			// selected after any tap.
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
		}
	}

	/**
	 * 获取Invoice对象
	 */
	public Invoice getInvoice() {
		// Builds a new Invoice from the current form on every call, not the one passed to
		// setInvoice. The type is always "1", the code becomes text (2 becomes "2"), and the title
		// is trimmed.
		Invoice invoice = new Invoice();
		invoice.setInvoiceType("1");
		invoice.setContent(String.valueOf(content));
		invoice.setInvoiceTitle(invoiceset_company_name.getText().toString().trim());
		return invoice;
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}

	public void onViewRestored() {
		if (invoice != null) {
			// Only type "1" invoices are restored; any other type leaves the form at its defaults.
			if (invoice.getInvoiceType().equals("1")) {
				invoiceset_company_name.setText(invoice.getInvoiceTitle());
				// Integer.parseInt throws NumberFormatException on non-numeric content; a number
				// outside 0 to 3 is kept in content but marks no image.
				content = Integer.parseInt(invoice.getContent());
				if (content == 0) {
					invoiceset_image1.setImageResource(R.drawable.options);
					invoiceset_image2.setImageResource(R.drawable.option);
					invoiceset_image3.setImageResource(R.drawable.option);
					invoiceset_image4.setImageResource(R.drawable.option);
				} else if (content == 1) {
					invoiceset_image1.setImageResource(R.drawable.option);
					invoiceset_image2.setImageResource(R.drawable.options);
					invoiceset_image3.setImageResource(R.drawable.option);
					invoiceset_image4.setImageResource(R.drawable.option);
				} else if (content == 2) {
					invoiceset_image1.setImageResource(R.drawable.option);
					invoiceset_image2.setImageResource(R.drawable.option);
					invoiceset_image3.setImageResource(R.drawable.options);
					invoiceset_image4.setImageResource(R.drawable.option);
				} else if (content == 3) {
					invoiceset_image1.setImageResource(R.drawable.option);
					invoiceset_image2.setImageResource(R.drawable.option);
					invoiceset_image3.setImageResource(R.drawable.option);
					invoiceset_image4.setImageResource(R.drawable.options);
				}
			}
		}
	}

	/**
	 * Returns an empty string when the trimmed title is filled, otherwise the
	 * company-name-required message, so an empty result means the form passed.
	 */
	public String validate() {
		String msg = "";
		if (TextUtils.isEmpty(invoiceset_company_name.getText().toString().trim())) {
			msg += "单位名称不能为空";
		}
		return msg;
	}
}
