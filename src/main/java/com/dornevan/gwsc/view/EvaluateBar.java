/*
 * A row of tappable star images that records a rating as the number of filled stars and reports
 * each tap to an optional listener. The stars are built once at construction, and taps and
 * setValue both repaint them from the current value.
 */
package com.dornevan.gwsc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.utils.SystemUtils;
import com.dornevan.gwsc.R;

import java.util.ArrayList;
import java.util.List;

public class EvaluateBar extends LinearLayout implements View.OnClickListener {

    /**
     * Read only by init, so changing it later doesn't add or remove stars.
     */
    private int barNum = 5;

    private List<ImageView> mImageViews = new ArrayList<ImageView>();

    /**
     * Count of filled stars, from 0 up to the number of stars when set by taps.
     */
    private int value = 0;

    public EvaluateBar(Context context) {
	super(context);
	setOrientation(LinearLayout.HORIZONTAL);
	setGravity(Gravity.CENTER_VERTICAL);
	init();
    }

    public EvaluateBar(Context context, AttributeSet attrs) {
	super(context, attrs);
	setOrientation(LinearLayout.HORIZONTAL);
	setGravity(Gravity.CENTER_VERTICAL);
	init();
    }

    /**
     * Each star is 20 dip square with a 5 dip gap to its right, starts hollow and uses this view
     * as its click handler.
     */
    private void init() {
	for (int i = 0; i < barNum; i++) {
	    ImageView iv = new ImageView(getContext());
	    LinearLayout.LayoutParams lpWrap = new LinearLayout.LayoutParams(
		    SystemUtils.dipToPixel(getContext(), 20), SystemUtils.dipToPixel(getContext(), 20));
	    lpWrap.rightMargin = SystemUtils.dipToPixel(getContext(), 5);
	    iv.setImageResource(R.drawable.collection_star_r);
	    iv.setOnClickListener(this);
	    addView(iv, lpWrap);
	    mImageViews.add(iv);
	}
    }

    @Override
    public void onClick(View v) {
	// Tapping a star above the current value fills every star up to it; tapping at or below it
	// sets value to that star's index and clears it and every star after it. E.g. value 2, tap
	// index 2 gives 3; value 3, tap index 2 gives 2; value 3, tap index 0 gives 0.
	int index = mImageViews.indexOf(v);
	if (index + 1 > value) {
	    value = index + 1;
	    for (int i = 0; i < value; i++) {
		mImageViews.get(i).setImageResource(R.drawable.collection_star);
	    }
	} else {
	    value = index;
	    for (int i = index; i < mImageViews.size(); i++) {
		mImageViews.get(i).setImageResource(R.drawable.collection_star_r);
	    }
	}
	if (mOnEvaluateBarValueChangeListener != null) {
	    mOnEvaluateBarValueChangeListener.onValueChange(this, value);
	}
    }

    /** listener **/
    private OnEvaluateBarValueChangeListener mOnEvaluateBarValueChangeListener;

    public void setOnEvaluateBarValueChangeListener(OnEvaluateBarValueChangeListener listener) {
	mOnEvaluateBarValueChangeListener = listener;
    }

    public interface OnEvaluateBarValueChangeListener {
	public void onValueChange(EvaluateBar evaluateBar, int value);
    }

    public int getValue() {
	return value;
    }

    /**
     * Repaints every star from the new value but doesn't call the listener; a value above the star
     * count fills them all.
     */
    public void setValue(int value) {
	this.value = value;
	for (int i = 0; i < mImageViews.size(); i++) {
	    mImageViews.get(i).setImageResource(i < value ? R.drawable.collection_star : R.drawable.collection_star_r);
	}
    }

}
