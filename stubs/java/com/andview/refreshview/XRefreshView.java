/*
 * Stand-in for the XRefreshView library's com.andview.refreshview.XRefreshView (the library is
 * not served by any registry): a vertical container around its content that turns a downward pull
 * on the content, made while the content is scrolled to its top, into a refresh.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        /** A pull went past the refresh distance and was let go; ends with stopRefresh(). */
        void onRefresh();

        /** Loading more at the bottom; this container never pulls from the bottom. */
        void onLoadMore(boolean isSilence);

        /** The pull was let go; direction is the last movement along y (positive is down). */
        void onRelease(float direction);

        /** The pull moved: its share of the refresh distance and its offset in pixels. */
        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private final int mTouchSlop;
    /** How far the content must be pulled down to refresh: 60 dp. */
    private final int mRefreshDistance;

    private XRefreshViewListener mListener;
    private boolean mPinnedContent;
    private boolean mMoveForHorizontal;
    private boolean mRefreshing;

    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mPulling;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    /**
     * Pinned content stays in place while it is pulled; otherwise it follows the pull.
     */
    public void setPinnedContent(boolean pinned) {
        mPinnedContent = pinned;
    }

    /**
     * When set, a drag that is more sideways than vertical is left to the content (pagers and
     * horizontal lists inside it).
     */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        mMoveForHorizontal = moveForHorizontal;
    }

    /**
     * Ends the refresh that onRefresh started and puts the content back.
     */
    public void stopRefresh() {
        mRefreshing = false;
        moveContent(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events reach here when the content did not take them, or once a pull was intercepted.
        if (!trackPull(ev)) {
            return true;
        }
        int offset = (int) Math.max(0, ev.getY() - mDownY);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            moveContent(offset);
            if (mListener != null) {
                mListener.onHeaderMove((double) offset / mRefreshDistance, offset);
            }
            mLastY = ev.getY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mPulling = false;
            if (mListener != null) {
                mListener.onRelease(ev.getY() - mLastY);
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= mRefreshDistance) {
                mRefreshing = true;
                if (mListener != null) {
                    mListener.onRefresh();
                }
            } else {
                moveContent(0);
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Follows a gesture until it becomes a pull: a downward drag past the touch slop while no
     * refresh runs and the content is at its top. Returns whether the gesture is a pull.
     */
    private boolean trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mLastY = mDownY;
            mPulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            if (!mPulling && !(mMoveForHorizontal && Math.abs(dx) > Math.abs(dy))
                    && !mRefreshing && dy > mTouchSlop && !contentCanScrollUp()) {
                mPulling = true;
            }
            break;
        default:
            break;
        }
        return mPulling;
    }

    private boolean contentCanScrollUp() {
        View content = getChildAt(0);
        return content != null && content.canScrollVertically(-1);
    }

    /**
     * Only the content moves; no header is shown, unlike XRefreshView, which pulls its own header
     * into view.
     */
    private void moveContent(int offset) {
        if (!mPinnedContent) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setTranslationY(offset / 2);
            }
        }
    }
}
