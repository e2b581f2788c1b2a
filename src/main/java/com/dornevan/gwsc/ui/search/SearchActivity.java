/*
 * Search entry screen: the user types or taps a keyword, chooses between goods and store search,
 * and is sent to GoodsSearchActivity or StoreSearchActivity. Hot keywords are requested once in
 * onCreate and shown in a horizontal list when the HTTP_HotKey event ends successfully. Past
 * keywords are stored as Record rows in XDB and reloaded into a vertical list on every onResume.
 * Typing, tapping a hot keyword and tapping a record all follow the same path: save the keyword as
 * a Record, then read the kind label to choose the target screen.
 */
package com.dornevan.gwsc.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.adapter.SetBaseAdapter;
import com.base.core.Event;
import com.base.core.IDObject;
import com.base.core.XBaseActivity;
import com.base.im.db.XDB;
import com.base.utils.SystemUtils;
import com.dornevan.gwsc.GWEventCode;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.HotKey;
import com.dornevan.gwsc.view.ListViewEx;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

@SuppressWarnings({ "rawtypes", "unused" })
public class SearchActivity extends XBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemClickListener {
	@ViewInject(id = R.id.hlv)
	public HListView mHListView;
	@ViewInject(id = R.id.lv)
	public ListViewEx mListViewEx;
	@ViewInject(id = R.id.etSearch)
	public EditText mEditTextSearch;
	@ViewInject(id = R.id.tvKinds)
	public TextView mTextViewKinds;
	@ViewInject(id = R.id.viewChoose)
	public View mViewChoose;

	private HotKeyAdapter mHotKeyAdapter;
	private RecordAdapter mRecordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields, and must run before the adapters and listeners below touch
		// them.
		FinalActivity.initInjectedView(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);
		findViewById(R.id.tvKinds).setOnClickListener(this);
		findViewById(R.id.btnClear).setOnClickListener(this);
		findViewById(R.id.tvGoods).setOnClickListener(this);
		findViewById(R.id.tvShop).setOnClickListener(this);

		mHotKeyAdapter = new HotKeyAdapter();
		mHListView.setAdapter(mHotKeyAdapter);
		mRecordAdapter = new RecordAdapter();
		mListViewEx.setAdapter(mRecordAdapter);

		mHListView.setOnItemClickListener(this);
		mListViewEx.setOnItemClickListener(this);

		// The kind picker starts hidden; tvKinds toggles it, and picking goods or store hides it
		// again.
		mViewChoose.setVisibility(View.GONE);
		pushEvent(GWEventCode.HTTP_HotKey);
	};

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads history on each resume so keywords saved just before launching a result screen
		// show up on return; the list is shown in the reverse of the order readAll returns.
		List<Record> records=XDB.getInstance().readAll(Record.class,false);
		Collections.reverse(records);
		mRecordAdapter.replaceAll(records);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == GWEventCode.HTTP_HotKey && event.isSuccess()) {
			List<HotKey> hotKeys = event.findReturnParam(List.class);
			mHotKeyAdapter.replaceAll(hotKeys);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:// 返回
			onBackPressed();
			break;
		case R.id.btnSearch:// 搜索
			String name = mEditTextSearch.getText().toString().trim();
			// Blank or whitespace-only input does nothing: no record is saved and no screen opens.
			if (!TextUtils.isEmpty(name)) {
				// The keyword is also the Record's id, so searching the same text again passes
				// updateOrInsert a record with the same id rather than a fresh one.
				Record record=new Record(name);
				XDB.getInstance().updateOrInsert(record, false);
				// The kind is read from the label text: it must equal the goods string to search
				// goods, and any other text, including the store string, opens store search with
				// the keyword.
				if (mTextViewKinds.getText().equals(getString(R.string.goods))) {
					GoodsSearchActivity.launch(this, name, "","");
				} else {
					SystemUtils.launchIDActivity(this, StoreSearchActivity.class, name);
				}
			}
			break;
		case R.id.tvKinds:// 切换类型
			if (mViewChoose.getVisibility() == View.VISIBLE) {
				mViewChoose.setVisibility(View.GONE);
			} else {
				mViewChoose.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.btnClear:// 清空记录
			// Clears the on-screen list and the stored rows together so the next onResume does not
			// bring them back.
			mRecordAdapter.clear();
			XDB.getInstance().deleteAll(Record.class,false);
			break;

		case R.id.tvGoods:// 选择商品
			mTextViewKinds.setText(R.string.goods);
			mViewChoose.setVisibility(View.GONE);
			break;

		case R.id.tvShop:// 选择商家
			mTextViewKinds.setText(R.string.store);
			mViewChoose.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 热词
		Object object = parent.getItemAtPosition(position);
		if (object != null && object instanceof HotKey) {
			HotKey hotKey = (HotKey) object;
			mEditTextSearch.setText(hotKey.hotKey);
			Record record=new Record(hotKey.hotKey);
			XDB.getInstance().updateOrInsert(record, false);
			if (mTextViewKinds.getText().equals(getString(R.string.goods))) {
				GoodsSearchActivity.launch(this, hotKey.hotKey, "","");
			} else {
				SystemUtils.launchIDActivity(this, StoreSearchActivity.class, hotKey.hotKey);
			}
		}
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
		Object object = parent.getItemAtPosition(position);
		if (object != null && object instanceof Record) {
			Record record = (Record) object;
			mEditTextSearch.setText(record.name);
			// The tapped Record is written back through updateOrInsert with its existing id.
			XDB.getInstance().updateOrInsert(record, false);
			if (mTextViewKinds.getText().equals(getString(R.string.goods))) {
				GoodsSearchActivity.launch(this, record.name, "","");
			} else {
				SystemUtils.launchIDActivity(this, StoreSearchActivity.class, record.name);
			}
		}
	}

	/**
	 * 热词列表适配器
	 */
	protected static class HotKeyAdapter extends SetBaseAdapter<HotKey> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_hotkey_item);
			}
			HotKey hotKey = (HotKey) getItem(position);
			TextView tv = (TextView) convertView;
			tv.setText(hotKey.hotKey);
			return convertView;
		}
	}

	protected static class RecordAdapter extends SetBaseAdapter<Record> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_record_item);
			}
			Record item = (Record) getItem(position);
			TextView tv = (TextView) convertView.findViewById(R.id.tvName);
			tv.setText(item.name);
			return convertView;
		}
	}
	// One search-history entry persisted in XDB; its id and name both hold the keyword.
	public static class Record extends IDObject {
		private static final long serialVersionUID = 1L;
		
		public String name;
		
		public Record(String key){
			super(key);
			this.name=key;
		}
		
	}

}
