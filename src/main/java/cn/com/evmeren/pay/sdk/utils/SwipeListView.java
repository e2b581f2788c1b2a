/*
 * Lets a list row be dragged left to show a delete area of width rightViewWidth on its right, with
 * at most one row left open at a time. On ACTION_DOWN, onInterceptTouchEvent records the start
 * point and the touched row, and closes any other open row. A clearly horizontal move then starts
 * a swipe and takes over the gesture. From there onTouchEvent scrolls the row's content with the
 * finger. On release it either snaps the row fully open or closes it. openedItem is the one piece
 * of state that lasts between gestures.
 */
package cn.com.evmeren.pay.sdk.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import cn.com.evmeren.pay.sdk.R;

/**
 * 可左滑删除的列表：允许删除时，向左滑动一行露出其右侧宽 right_width 的删除区，松手时露出过半则停在露出状态，
 * 否则收回；同一时间只有一行露出删除区。行布局须为横向排列的左侧内容（与列表同宽）和右侧删除区。
 */
public class SwipeListView extends ListView {

    /**
     * Width of the delete area in pixels, from the right_width attribute. Without it the default
     * is 80dp, so 160px at density 2. Swipe offsets are clamped to 0..rightViewWidth.
     */
    private final int rightViewWidth;
    /**
     * Minimum horizontal travel, in pixels, before a move counts as a swipe and not as a tap or
     * scroll.
     */
    private final int touchSlop;
    private boolean deleteAble = false;

    private float downX;
    private float downY;
    /** 按下时所在的行 */
    private View touchedItem;
    /** 当前露出删除区的行 */
    private View openedItem;
    /**
     * True from the moment a gesture is judged horizontal until it ends. While it is set, moves
     * scroll the row and are not passed to ListView.
     */
    private boolean swiping = false;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
        rightViewWidth = (int) a.getDimension(R.styleable.swipelistviewstyle_right_width,
                80 * context.getResources().getDisplayMetrics().density);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    public void setDeleteAble(boolean deleteAble) {
        this.deleteAble = deleteAble;
    }

    /**
     * 收回该行的删除区，删除这一行前调用
     */
    public void deleteItem(View view) {
        if (view != null) {
            hideRight(view);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (deleteAble) {
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // Null when the press lands between rows or below the last one; the onTouchEvent
                // branch is then skipped for the whole gesture.
                touchedItem = itemAt(downX, downY);
                // Touching a different row closes the open one. Touching the open row itself
                // leaves it open, so it can be dragged closed from its current offset.
                if (openedItem != null && openedItem != touchedItem) {
                    hideRight(openedItem);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true steals the rest of the gesture from the row's children, so later
                // events arrive in onTouchEvent.
                if (touchedItem != null && isHorizontalMove(ev)) {
                    startSwipe();
                    return true;
                }
                break;
            default:
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (deleteAble && touchedItem != null) {
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A move can reach here without passing through the intercept path, for example
                // when no child took the press, so the swipe may also start here.
                if (!swiping && isHorizontalMove(ev)) {
                    startSwipe();
                }
                if (swiping) {
                    // The offset is measured from where the row started. With width 160 and an
                    // open row, dragging 50px to the right gives 160 - 50 = 110. The clamp keeps
                    // it between 0 and 160.
                    int start = touchedItem == openedItem ? rightViewWidth : 0;
                    int x = start + (int) (downX - ev.getX());
                    touchedItem.scrollTo(Math.max(0, Math.min(rightViewWidth, x)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // More than half revealed stays open. With width 160, an offset of 81 snaps to
                    // 160 and 80 snaps back to 0.
                    if (touchedItem.getScrollX() > rightViewWidth / 2) {
                        touchedItem.scrollTo(rightViewWidth, 0);
                        openedItem = touchedItem;
                    } else {
                        hideRight(touchedItem);
                    }
                    // 结束列表自身对这次触摸的处理（按下状态、长按），不当作点击
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void startSwipe() {
        swiping = true;
        if (getParent() != null) {
            // Keeps an enclosing scrolling parent from taking over the gesture once it is a
            // horizontal swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private boolean isHorizontalMove(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Travel must pass the touch slop and be more horizontal than vertical. Otherwise the
        // gesture stays a normal list scroll or click.
        return dx > touchSlop && dx > dy;
    }

    private View itemAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position, and child views are indexed from the first
        // visible one. So position 12 with first visible 10 is child 2.
        return getChildAt(position - getFirstVisiblePosition());
    }

    private void hideRight(View view) {
        view.scrollTo(0, 0);
        // openedItem is cleared only when it is the row being closed, so closing some other row
        // keeps the record of the open one.
        if (openedItem == view) {
            openedItem = null;
        }
    }
}
