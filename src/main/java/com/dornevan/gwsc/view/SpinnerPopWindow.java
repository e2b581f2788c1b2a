/*
 * Drop-down list that opens below an attached view and writes the picked string into it. Touching
 * the attached view opens the list at that view's width once the adapter has items; choosing an
 * item closes it, sets the text and notifies an optional listener. refreshData supplies the
 * strings and can set the shown text from a clamped index and a height limit from setMaxHeight.
 */
package com.dornevan.gwsc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.utils.SystemUtils;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.adapter.common.CommonAdapter;
import com.dornevan.gwsc.adapter.common.ViewHolder;

import java.util.List;

@SuppressLint("ViewConstructor")
public class SpinnerPopWindow extends PopupWindow implements
		AdapterView.OnItemClickListener, View.OnTouchListener {

	private Context mContext;

	private ListView mListView;

	private MyAdatpter mAdapter;

	private View viewAttachment;

	/**
	 * Text shown in the attached view while no item is chosen or the data is empty; null when the
	 * two-argument constructor is used.
	 */
	private String mDefaultValue;

	/**
	 * Height limit in dip; 0 means no limit.
	 */
	private int mMaxHeight = 0;

	public SpinnerPopWindow(Context context, View viewAttachment) {
	    super(context);
	    this.mContext = context;
	    this.viewAttachment = viewAttachment;
		init();
	}

	public SpinnerPopWindow(Context context, View viewAttachment, String defaultValue) {
	    super(context);
	    this.mContext = context;
			this.viewAttachment = viewAttachment;
	    // Only this constructor marks the attached view selected.
	    viewAttachment.setSelected(true);
		mDefaultValue = defaultValue;
		init();
	}

    @SuppressWarnings("deprecation")
	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.common_spiner_pop, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.spinner_bg));
		setFocusable(true);

		mListView = (ListView) view.findViewById(R.id.list_spiner_pop);
		mListView.setOnItemClickListener(this);

		// The window hooks the attached view's touches itself, so callers don't open it.
		viewAttachment.setOnTouchListener(this);

		// Starts with no data, so nothing opens on touch until refreshData gives items.
		mAdapter = new MyAdatpter(mContext, null, R.layout.common_spiner_pop_item);
		mListView.setAdapter(mAdapter);

	if (viewAttachment instanceof EditText) {
            ((EditText) viewAttachment).setText(mDefaultValue);
	} else if (viewAttachment instanceof TextView) {
            ((TextView) viewAttachment).setText(mDefaultValue);
		}
	}

    public void refreshData(List<String> dataSet, int selIndex) {
		mAdapter.resetData(dataSet);

	if (dataSet != null && dataSet.size() > 0) {
	    // The index is clamped into the list: with 3 items, -1 becomes 0 and 5 becomes 2.
	    if (selIndex < 0) {
		selIndex = 0;
	    }
	    if (selIndex >= dataSet.size()) {
		selIndex = dataSet.size() - 1;
	    }
	    if (viewAttachment instanceof EditText) {
			((EditText) viewAttachment).setText(mAdapter.getItem(selIndex).toString());
	    } else if (viewAttachment instanceof TextView) {
			((TextView) viewAttachment).setText(mAdapter.getItem(selIndex).toString());
	    }

	    // The limit applies only above 10 items, e.g. a limit of 200 with 12 items fixes the
	    // height at 200 dip, while 8 items wrap their content.
	    if (mMaxHeight != 0 && dataSet.size() > 10) {
		setHeight(SystemUtils.dipToPixel(mContext, mMaxHeight));
	    } else {
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	    }
	} else {
	    // An empty or null list shows the default text again.
	    if (viewAttachment instanceof EditText) {
			((EditText) viewAttachment).setText(mDefaultValue);
	    } else if (viewAttachment instanceof TextView) {
			((TextView) viewAttachment).setText(mDefaultValue);
		}
		}
	}

    /**
     * Replaces the items only; the shown text and height limit stay as they were.
     */
    public void refreshData(List<String> dataSet) {
	mAdapter.resetData(dataSet);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Closes before updating the view, then sends the position and string to the listener.
		dismiss();
		String value = mAdapter.getItem(pos).toString();
	if (viewAttachment instanceof EditText) {
		((EditText) viewAttachment).setText(value);
	} else if (viewAttachment instanceof TextView) {
		((TextView) viewAttachment).setText(value);
	}

	if (mSpinnerItemClickListener != null) {
	    mSpinnerItemClickListener.onValueChange(this, pos, value);
	    }
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Runs for each touch event the attached view receives and returns false, so that view
		// still handles the touch itself.
		if (mAdapter.getCount() > 0) {
		setWidth(viewAttachment.getWidth());
		showAsDropDown(viewAttachment);
		}
		return false;
	}

    public void setMaxHeight(int height) {
	mMaxHeight = height;
	}

	class MyAdatpter extends CommonAdapter<String> {

		public MyAdatpter(Context context, List<String> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder viewHolder, String info) {
			viewHolder.setText(R.id.spiner_pop_item, info);
		}
	}
    
    /** listener **/
    private OnSpinnerItemClickListener mSpinnerItemClickListener;

    public void setOnSpinnerItemClickListener(OnSpinnerItemClickListener itemClickListener) {
	mSpinnerItemClickListener = itemClickListener;
    }

    public interface OnSpinnerItemClickListener {
	public void onValueChange(SpinnerPopWindow popWindow, int position, String value);
 }
}
