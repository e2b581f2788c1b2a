/*
 * Drives a list screen through three kinds of tracked events: pull-down refresh events (several
 * may run at once), bottom load-more events that carry pagination, and pull-up load events.
 * onCreate wraps the subclass adapter (in a GridAdapterWrapper when more than one column is asked
 * for) inside an XEndlessAdapter. Subclasses start work through the pushEvent methods, and
 * onEventRunEnd routes each finished event by matching it with equals against the tracked ones. A
 * returned XHttpPagination replaces mHttpPagination and sets the adapter's has-more state.
 * Failures are turned into toasts, fail text, a fail view or a no-result view, and the abstract
 * methods leave the refresh widget itself to subclasses.
 */
package com.base.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.base.adapter.GridAdapterWrapper;
import com.base.core.Event;
import com.base.core.EventCode;
import com.base.core.StringIdException;
import com.base.core.XApplication;
import com.base.core.XBaseActivity;
import com.base.core.XEndlessAdapter;
import com.base.core.http.XHttpException;
import com.base.core.http.XHttpPagination;
import com.base.library.R;
import com.base.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 拉动和加载更多刷新Activity
 *
 */
public abstract class PullToRefreshBaseActivity extends XBaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, XEndlessAdapter.OnLoadMoreListener, GridAdapterWrapper.OnGridItemClickListener, GridAdapterWrapper.OnGridItemLongClickListener {

    /**
     * Class-wide defaults that are copied into each instance's fields when it is constructed, so
     * changing them affects only activities created afterwards.
     */
    public static long CreateRefreshDelayTime_Default = 200;
    public static boolean UseDefaultAnimation = true;
    public static boolean HideViewFirstLoad = false;

    protected XEndlessAdapter mEndlessAdapter;
    /** 绑定刷新事件code */
    protected SparseIntArray mBindRefreshEventCodes;
    protected boolean mIsCreateRefresh = true;
    /**
     * While true, the first successful refresh calls onFirstLoadSuccess and then clears this flag,
     * so that hook runs at most once per activity.
     */
    protected boolean mIsHideViewFirstLoad = HideViewFirstLoad;

    /** 是否点击标题，跳转第一项 */
    protected boolean mIsScrollToFirstItemWhenClickTitle = true;
    protected boolean mIsUseDefaultAnimation = UseDefaultAnimation;
    /**
     * Read by pushEventLoad, so it must be non-null by then; it is set only from an
     * XHttpPagination returned by a successful refresh, load or pull-up event.
     */
    protected XHttpPagination mHttpPagination;
    protected long mCreateRefreshDelayTime = CreateRefreshDelayTime_Default;

    /**
     * The in-flight events; finished events are recognised by equals against these, and clearing a
     * field makes later results of that event fall through to the other branches of onEventRunEnd.
     */
    private Event mCurrentLoadEvent;
    private Event mCurrentPullUpLoadEvent;
    private List<Event> mCurrentRefreshEvents = new ArrayList<Event>();

    /**
     * Turned on by either no-result text setter; until then onCheckNoResult is never called.
     */
    private boolean mIsShowNoResultView = false;
    private TextView mTextViewNoResult;
    private String mNoResultText;
    private View mViewNoResult;
    protected View mViewFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent; the list subclass attaches it as a footer, and onResume and
        // onEventRunEnd adjust its padding.
        mViewFooter = getLayoutInflater().inflate(R.layout.footer_pulltorefresh, null);

        // 0 or 1 means a plain list; for example 3 wraps the subclass adapter so that each row
        // holds three items and clicks are reported through the grid callbacks.
        int columnNum = onUseGrid();
        if (columnNum > 1) {
            GridAdapterWrapper adapter = new GridAdapterWrapper(onCreateAdapter(), columnNum);
            adapter.setOnGridItemClickListener(this);
            adapter.setOnGridItemLongClickListener(this);
            onConfigGridAdapterWrapper(adapter);

            mEndlessAdapter = onCreateEndlessAdapter(adapter);
        } else {
            mEndlessAdapter = onCreateEndlessAdapter(onCreateAdapter());
        }

        // Registers this activity for load-more callbacks; the callback itself is left to
        // subclasses, which typically answer with pushEventLoad.
        mEndlessAdapter.setOnLoadMoreListener(this);

        // 隐藏底部view
        mEndlessAdapter.hideBottomView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Image loading is paused application-wide during scrolling, so it is resumed here in case
        // the activity closes mid-scroll.
        XApplication.resumeImageLoader();
    }

    /**
     * Hook for a custom endless adapter; called exactly once, from onCreate, with either the grid
     * wrapper or the raw adapter.
     */
    protected XEndlessAdapter onCreateEndlessAdapter(ListAdapter wrapped) {
        return new XEndlessAdapter(this, wrapped);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives the footer 45dp of top padding while the chat room bar is shown and none
        // otherwise; the IM_LeaveChatRoom branch of onEventRunEnd also resets it to 0.
        if (mIsShowChatRoomBar) {
            if (isChatRoomBarVisible()) {
                mViewFooter.setPadding(0, SystemUtils.dipToPixel(this, 45), 0, 0);
            } else {
                mViewFooter.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * 设置是否使用GridAdapterWrapper,默认返回0 不使用，返回列数为使用
     */
    protected int onUseGrid() {
        return 0;
    }

    /**
     * Called after the grid listeners are set and before the wrapper is handed to
     * onCreateEndlessAdapter.
     */
    protected void onConfigGridAdapterWrapper(GridAdapterWrapper adapter) {

    }

    /**
     * 
     * 开始下拉刷新 ，如果当前正在刷新则重新刷新
     * 
     */
    public void startRefreshCancelPre() {
        // cancelRefresh only stops tracking the old refresh events; the new start is posted to the
        // main thread handler so it runs in a later message, after completeRefresh has finished.
        if (isRefreshing()) {
            cancelRefresh();
        }
        XApplication.getApplication().getMainThreadHandler().post(new Runnable() {
            
            @Override
            public void run() {
                startRefresh();
            }
        });
    }
    
    /**
     * 
     * 子类可以重写此方法，定义哪些不能下拉刷新
     * 
     */
    public void startRefresh() {
        // Any pending load-more is cancelled after the refresh starts, so its result no longer
        // matches isLoadEvent and cannot change the pagination.
        if (!isRefreshDisabled()) {
            onStartRefreshImpl();
            cancelLoadMore();
        }
    }

    /**
     * 
     * 取消下拉刷新
     * 
     */
    protected void cancelRefresh() {
        // The running events are not stopped; their ends are simply no longer treated as refresh
        // ends.
        mCurrentRefreshEvents.clear();

        completeRefresh();
    }

    /**
     * 
     * 取消加载更多
     * 
     */
    protected void cancelLoadMore() {
        // Guarded so endLoad is called only when a load is actually tracked.
        if (mCurrentLoadEvent != null) {
            mCurrentLoadEvent = null;
            mEndlessAdapter.endLoad();
        }
    }

    protected void pushEventRefresh(int eventCode, Object... params) {
        mCurrentRefreshEvents.add(pushEventNoProgress(eventCode, params));
    }

    /**
     * The page index and the pagination object are appended as the last two params; for example
     * (userId) becomes (userId, pageIndex, mHttpPagination), and a null array yields just those
     * two.
     */
    protected void pushEventLoad(int eventCode, Object... params) {
        if (params != null) {
            int length = params.length + 2;
            Object[] newParams = new Object[length];
            for (int index = 0; index < length - 2; index++) {
                newParams[index] = params[index];
            }
            newParams[length - 2] = mHttpPagination.getPageIndex();
            newParams[length - 1] = mHttpPagination;

            mCurrentLoadEvent = pushEventNoProgress(eventCode, newParams);
        } else {
            mCurrentLoadEvent = pushEventNoProgress(eventCode, mHttpPagination.getPageIndex(), mHttpPagination);
        }
    }

    protected void pushEventPullUpLoad(int eventCode, Object... params) {
        mCurrentPullUpLoadEvent = pushEventNoProgress(eventCode, params);
    }

    /**
     * 
     * 绑定刷新事件code。比如emotion更新触发刷新
     * 
     */
    protected void bindRefreshEventCode(int code) {
        // Key and value are both the code, so a lookup returns the code itself, or the default -1
        // when it is not bound.
        if (mBindRefreshEventCodes == null) {
            mBindRefreshEventCodes = new SparseIntArray();
        }

        mBindRefreshEventCodes.put(code, code);

        // 添加自动管理
        addAndManageEventListener(code);
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);

        // 这里注意要判断不能直接return,可能其他的event，子类需要处理
        if (mCurrentRefreshEvents.remove(event)) {
            // 刷新事件
            onOneRefreshEventEnd(event);

            // With two refresh events pushed, the first to end only gets onOneRefreshEventEnd; the
            // second also triggers onRefreshEventEnd.
            if (isAllRefreshEventsFinished()) {
                onRefreshEventEnd(event);
            }
        } else if (isLoadEvent(event)) {
            onBottomLoadEventEnd(event);
        } else if (isPullUpLoadEvent(event)) {
            onPullUpLoadEventEnd(event);
        } else if (event.getEventCode() == EventCode.IM_LeaveChatRoom) {
            mViewFooter.setPadding(0, 0, 0, 0);
        } else {
            // 添加支持 onRefreshEventEnd 触发刷新， bindRefreshEventCode
            if (event.isSuccess() && mBindRefreshEventCodes != null) {
                // -1 marks an unbound code, so a code of -1 itself can never trigger a refresh;
                // only successful bound events are considered.
                int triggerCode = mBindRefreshEventCodes.get(event.getEventCode(), -1);
                if (triggerCode != -1) {
                    onTriggerBindRefreshEventCode(event, triggerCode);
                }
            }
        }
    }

    /**
     * Default reaction is a full refresh; triggerEventCode always equals the event's own code,
     * because the map stores code to code.
     */
    protected void onTriggerBindRefreshEventCode(Event event, int triggerEventCode) {
        startRefresh();
    }

    protected boolean isAllRefreshEventsFinished() {
        return mCurrentRefreshEvents.size() == 0;
    }

    @Override
    protected void onHandleDisconnectStringId(Event event) {

        // Disconnect errors are dropped while the activity is not resumed.
        if (!isResume()) {
            return;
        }

        // For any tracked event the fail text is cleared, then either a toast (network up) or the
        // network tip (network down) is shown; untracked events go to the base handler.
        if (mCurrentRefreshEvents.contains(event) || isLoadEvent(event) || isPullUpLoadEvent(event)) {
            setFailText(null);

            if (SystemUtils.isNetworkAvailable(this)) {
                mToastManager.show(R.string.toast_pull_to_refresh_fail);
            } else {
                getBaseScreen().showNetworkErrorTip();
            }
        } else {
            super.onHandleDisconnectStringId(event);
        }
    }

    @Override
    protected void onHandleOtherStringId(Event event, StringIdException exception) {
        // Only refresh events get fail text here; load-more and pull-up string errors use the base
        // handling.
        if (mCurrentRefreshEvents.contains(event)) {
            setFailText(getString(exception.getStringId()));
            mToastManager.show(exception.getStringId());
        } else {
            super.onHandleOtherStringId(event, exception);
        }
    }

    @Override
    protected void onHandleXHttpException(Event event, XHttpException exception) {
        if (mCurrentRefreshEvents.contains(event)) {
            String fail = exception.getMessage();
            // An empty message shows nothing and is not passed to the base handler either.
            if (!TextUtils.isEmpty(fail)) {
                mToastManager.show(fail);
                setFailText(fail);
            }
        } else {
            super.onHandleXHttpException(event, exception);
        }
    }

    protected boolean isLoadEvent(Event event) {
        return mCurrentLoadEvent != null && event.equals(mCurrentLoadEvent);
    }

    protected boolean isPullUpLoadEvent(Event event) {
        return mCurrentPullUpLoadEvent != null && event.equals(mCurrentPullUpLoadEvent);
    }

    protected void onOneRefreshEventEnd(Event event) {
        if (event.isSuccess()) {
            setFailText(null);
            if (mIsHideViewFirstLoad) {
                onFirstLoadSuccess();
                mIsHideViewFirstLoad = false;
            }
            hideFailView();
            // A returned pagination decides whether load-more remains available; without one the
            // bottom view is hidden, which ends paging.
            XHttpPagination p = event.findReturnParam(XHttpPagination.class);
            if (p != null) {
                mHttpPagination = p;
                mEndlessAdapter.setHasMore(p.hasMore());
            } else {
                mEndlessAdapter.hideBottomView();
            }

            if (mIsShowNoResultView) {
                onCheckNoResult(event);
            }
        } else {
            // Failed refresh events go only to this hook; the fail text was already set by the
            // error handlers above.
            onRefreshFail(event);
        }
    }

    protected void onFirstLoadSuccess() {

    }

    protected void onRefreshEventEnd(Event event) {
        // Default behaviour is to stop the refresh widget once every tracked refresh event has
        // ended.
        completeRefresh();
    }

    protected void onBottomLoadEventEnd(Event event) {
        // The footer's loading state is ended and tracking cleared before the result is checked,
        // so both success and failure leave no load pending.
        mEndlessAdapter.endLoad();
        mCurrentLoadEvent = null;

        if (event.isSuccess()) {
            XHttpPagination p = event.findReturnParam(XHttpPagination.class);
            if (p != null) {
                mHttpPagination = p;
                mEndlessAdapter.setHasMore(p.hasMore());
            } else {
                mEndlessAdapter.hideBottomView();
            }
        } else {
            mEndlessAdapter.setLoadFail();
        }
    }

    protected void onPullUpLoadEventEnd(Event event) {
        // Unlike the bottom load, this does not call endLoad, because pull-up loads are not
        // tracked by the endless adapter's loading state.
        mCurrentPullUpLoadEvent = null;
        if (event.isSuccess()) {
            XHttpPagination p = event.findReturnParam(XHttpPagination.class);
            if (p != null) {
                mHttpPagination = p;
                mEndlessAdapter.setHasMore(p.hasMore());
            } else {
                mEndlessAdapter.hideBottomView();
            }
        } else {
            mEndlessAdapter.setLoadFail();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A null item, for example from the footer view added without data, produces no callback.
        Object item = parent.getItemAtPosition(position);
        if (item != null) {
            onItemClick(parent, item);
        }
    }

    /**
     * Override point that receives the adapter item instead of a position.
     */
    public void onItemClick(AdapterView<?> parent, Object item) {

    }

    @Override
    public void onGridItemClicked(View v, int position) {

    }

    @Override
    public boolean onGridItemLongClicked(View v, int position) {
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading is paused while the list is being touched or flung and resumed when it
        // settles.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            XApplication.pauseImageLoader();
        } else {
            XApplication.resumeImageLoader();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Refresh-widget contract for subclasses: start, complete, disable and query its state.
     */
    protected abstract void onStartRefreshImpl();

    protected abstract void completeRefresh();

    protected abstract void disableRefresh();

    protected abstract boolean isRefreshDisabled();

    protected abstract boolean isRefreshing();

    /**
     * Called once in onCreate; the result is always wrapped, never set on a view directly.
     */
    protected abstract ListAdapter onCreateAdapter();

    protected void onRefreshFail(Event e) {

    }

    protected void showFailView() {
        // The fail view and the no-result view are kept exclusive: showing either one hides the
        // other.
        hideNoResultView();

        // The top margin is applied only before the fail view exists, so getFailViewTopMargin is
        // evaluated once.
        if (getBaseScreen().getFailView() == null) {
            getBaseScreen().setFailViewTopMargin(getFailViewTopMargin());
        }
        getBaseScreen().showFailView();
    }

    protected void setFailText(String text) {
        getBaseScreen().setFailText(text);
    }

    protected int getFailViewTopMargin() {
        // Default offset of 50dp, converted to pixels for this screen's density.
        return SystemUtils.dipToPixel(this, 50);
    }

    protected void hideFailView() {
        getBaseScreen().hideFailView();
    }

    /**
     * The text is applied at once if the view exists; otherwise showNoResultView applies it when
     * it inflates the view.
     */
    protected void setNoResultTextId(int textId) {
        mNoResultText = getString(textId);
        mIsShowNoResultView = true;

        if (mTextViewNoResult != null) {
            mTextViewNoResult.setText(mNoResultText);
        }
    }

    protected void setNoResultText(String text) {
        mNoResultText = text;
        mIsShowNoResultView = true;

        if (mTextViewNoResult != null) {
            mTextViewNoResult.setText(mNoResultText);
        }
    }

    /**
     * Acts only when a List is among the returned params; an empty list shows the view and a
     * non-empty one hides it.
     */
    protected void onCheckNoResult(Event e) {
        if (e.isSuccess()) {
            List<?> items = e.findReturnParam(List.class);
            if (items != null) {
                if (items.size() == 0) {
                    showNoResultView();
                } else {
                    hideNoResultView();
                }
            }
        }
    }

    protected void showNoResultView() {
        hideFailView();

        if (mViewNoResult == null) {
            // Inflated on the first show and added over the content with the same top margin as
            // the fail view; later shows only toggle visibility.
            mViewNoResult = LayoutInflater.from(this).inflate(R.layout.view_no_search_result, null);
            mTextViewNoResult = (TextView) mViewNoResult.findViewById(R.id.tv);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.BOTTOM;
            lp.topMargin = getFailViewTopMargin();

            mTextViewNoResult.setText(mNoResultText);

            addContentView(mViewNoResult, lp);
        } else {
            mViewNoResult.setVisibility(View.VISIBLE);
        }

        // The load-more footer is hidden while there are no results.
        mEndlessAdapter.hideBottomView();

    }

    protected void hideNoResultView() {
        if (mViewNoResult != null) {
            mViewNoResult.setVisibility(View.GONE);
        }
    }

    protected boolean isNoResultViewVisible() {
        return mViewNoResult != null && mViewNoResult.getVisibility() == View.VISIBLE;
    }

}
