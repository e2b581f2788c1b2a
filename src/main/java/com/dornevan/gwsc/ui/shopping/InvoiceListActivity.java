/*
 * Lists the user's saved invoices and lets them pick or delete one. The list is fetched with
 * HTTP_InvoiceList in onCreate and bound to a new adapter when that event succeeds. Picking a row
 * returns it to the caller through setResult(RESULT_OK) and finishes. Deleting posts
 * HTTP_DelInvoice and, on success, removes the matching entry from the same list the adapter
 * shows; delInvoiceId carries the id from the click to that success handler.
 */
package com.dornevan.gwsc.ui.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.base.core.BaseActivity;
import com.base.core.Event;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;

import java.util.List;

public class InvoiceListActivity extends XBaseActivity {
	private ListView invoicelist;
	private List<Invoice> invoiceList;
	private InvoiceListAdapter invoiceListAdapter;
	private String returnMessage = "";
	/**
	 * Set by the delete click before the request goes out, and read back when HTTP_DelInvoice
	 * succeeds to find the row to remove.
	 */
	private String delInvoiceId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		invoicelist = (ListView) findViewById(R.id.invoicelist_listview);
		pushEvent(GWEventCode.HTTP_InvoiceList);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		ba.mActivityLayoutId = R.layout.activity_invoicelist;
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = R.string.invoicelist_title;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// 查询发票列表
		if (event.getEventCode() == GWEventCode.HTTP_InvoiceList && event.isSuccess()) {
			invoiceList = event.findReturnParam(List.class);
			invoiceListAdapter = new InvoiceListAdapter(this, invoiceList, R.layout.adapter_invoicelist_item);
			invoicelist.setAdapter(invoiceListAdapter);
		}

		// 删除发票
		if (event.getEventCode() == GWEventCode.HTTP_DelInvoice && event.isSuccess()) {
			for (Invoice invoice : invoiceList) {
				if (invoice.getInvoiceId().equals(delInvoiceId)) {
					// Breaking right after removing from the list the adapter holds ends the
					// for-each before it steps past the removal; notifyDataSetChanged then
					// redraws.
					invoiceList.remove(invoice);
					break;
				}
			}
			invoiceListAdapter.notifyDataSetChanged();
		}
	}

	public class InvoiceListAdapter extends CommonAdapter<Invoice> {
		public InvoiceListAdapter(Context context, List<Invoice> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder viewHolder, final Invoice invoice) {
			viewHolder.setText(R.id.invoicelist_item1, "类型：" + getInvoiceType(invoice.getInvoiceType()));
			viewHolder.setText(R.id.invoicelist_item2, "内容：" + getInvoiceContent(invoice.getContent()));
			viewHolder.setText(R.id.invoicelist_item3, "抬头：" + invoice.getInvoiceTitle());
			viewHolder.getView(R.id.invoicelist_item).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("returnMessage", getInvoiceType(invoice.getInvoiceType()));
					bundle.putString("invoiceId", invoice.getInvoiceId());
					// The caller gets the type label, the id and the whole Invoice object as
					// extras.
					bundle.putSerializable("invoice", invoice);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					InvoiceListActivity.this.finish();
				}
			});
			viewHolder.getView(R.id.invoicelist_del).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delInvoiceId = invoice.getInvoiceId();
					pushEvent(GWEventCode.HTTP_DelInvoice, delInvoiceId);
				}
			});
		}

	}

	/**
	 * Maps the type code to a label: "0" is no invoice, "1" ordinary, any other value the VAT
	 * label. It also stores the label in returnMessage.
	 */
	private String getInvoiceType(String type) {
		if (type.equals("0")) {
			returnMessage = "不开发票";
		} else if (type.equals("1")) {
			returnMessage = "普通发票";
		} else {
			returnMessage = "增值税发票";
		}
		return returnMessage;
	}

	/**
	 * Codes "0" to "2" have their own labels, and any other value falls to the consumables label,
	 * which covers code 3 as set by InvoiceSet1Fragment.
	 */
	private String getInvoiceContent(String content) {
		String result;
		if (content.equals("0")) {
			result = "明细";
		} else if (content.equals("1")) {
			result = "办公用品";
		} else if (content.equals("2")) {
			result = "电脑配材";
		} else {
			result = "耗材";
		}
		return result;
	}
}
