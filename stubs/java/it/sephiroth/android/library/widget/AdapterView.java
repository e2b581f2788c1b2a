/*
 * Stand-in for the sephiroth HListView library's it.sephiroth.android.library.widget.AdapterView
 * (the library is not served by any registry): the base of HListView, with its item-click
 * listener and item lookup.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public abstract class AdapterView<T extends Adapter> extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener mOnItemClickListener;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The adapter's item at this position.
     */
    public Object getItemAtPosition(int position) {
        // No check for a null adapter or a negative position, unlike the library, which gives null
        // there.
        return getAdapter().getItem(position);
    }

    /**
     * Tells the item-click listener, if any, that this item view was clicked.
     */
    protected boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener == null) {
            return false;
        }
        mOnItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
