/*
 * Puts the paging base onto a ListView supplied by the subclass. onCreate configures the list,
 * adds the shared footer, wraps the endless adapter in an optional animation adapter, sets it, and
 * makes the title bar text jump to the top and refresh. When the wrapped adapter implements
 * StickyHeader, onScroll keeps a pinned header floating above the list. It finds the nearest
 * sticky-type row at or above the first visible row, binds a header view for it, and pushes that
 * header up as the next sticky row arrives. Header views are kept in a FrameLayout added below the
 * title and are reused per view type through StickyRecycle.
 */
package com.base.common;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.base.adapter.AnimatableAdapter;
import com.base.adapter.SelectableAdapter;
import com.base.adapter.StickyHeader;
import com.base.core.Event;
import com.nineoldandroids.view.ViewHelper;

import java.util.LinkedList;
import java.util.List;

public abstract class PullToRefreshListViewBaseActivity extends PullToRefreshBaseActivity {
    protected ListView mListView;

    protected boolean mUseSelectAdapter;
    protected AnimatableAdapter mAnimationAdapter;

    private boolean mIsStickyHeader;
    private View mCurrentStickyView;
    private boolean mIsSetAdapter;

    /** 粘贴头的view类型 */
    private int mCurrentStickyViewType;
    private StickyRecycle mStickyRecycle;
    private FrameLayout mStickyViewWrap;
    private StickyHeader mStickyHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mListView = onCreateListView();

        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除点击之后的默认色
        mListView.setCacheColorHint(0x00000000);// 去除缓存颜色
        mListView.setDivider(null);

        // Added before onSetAdapter sets the adapter, because older platform versions accept
        // footers only before an adapter is set.
        mListView.addFooterView(mViewFooter);

        // 使用grid模式 取消item点击事件
        if (onUseGrid() > 1) {
            mListView.setOnItemClickListener(null);
        }

        // Null when default animation is off, in which case onSetAdapter gives the list the
        // endless adapter directly.
        mAnimationAdapter = onCreateAnimationAdapter(mEndlessAdapter);

        mEndlessAdapter.setAnimatableAdapter(mAnimationAdapter);

        if (mIsHideViewFirstLoad) {
            // Rows stay hidden until the first successful refresh calls onFirstLoadSuccess.
            mEndlessAdapter.setVisible(false);
        }

        onSetAdapter();

        // 添加标题栏点击事件
        if (mIsScrollToFirstItemWhenClickTitle && mTextViewTitle != null) {
            // The cast requires the title to sit in a RelativeLayout; horizontal padding is moved
            // into the margins, for example padding 10 and margin 5 become padding 0 and margin
            // 15.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTextViewTitle.getLayoutParams();
            // 增加左右触摸距离
            lp.leftMargin = lp.leftMargin + mTextViewTitle.getPaddingLeft();
            lp.rightMargin = lp.rightMargin + mTextViewTitle.getPaddingRight();

            mTextViewTitle.setPadding(0, mTextViewTitle.getPaddingTop(), 0, mTextViewTitle.getPaddingBottom());
            mTextViewTitle.setLayoutParams(lp);

            mTextViewTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onScrollToFirstItem();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter chain from the list when the activity is destroyed.
        mListView.setAdapter(null);
    }

    /**
     * 
     * 创建ListView
     */
    protected abstract ListView onCreateListView();

    protected AnimatableAdapter onCreateAnimationAdapter(BaseAdapter wrap) {
        return mIsUseDefaultAnimation ? new XSwingBottomInAnimationAdapter(wrap) : null;
    }

    @Override
    protected void onFirstLoadSuccess() {
        super.onFirstLoadSuccess();
        mEndlessAdapter.setVisible(true);
        // Redraws rows that were bound while the adapter was invisible.
        mListView.invalidateViews();
    }

    protected void onScrollToFirstItem() {
        // Jumps to the top at once, then starts a refresh after 200ms.
        mListView.setSelection(0);

        mListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                startRefresh();
            }
        }, 200);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, Object item) {
        super.onItemClick(parent, item);

        // Selection is recorded only when the adapter inside the endless adapter implements
        // SelectableAdapter.
        if (mUseSelectAdapter) {
            ListAdapter endlessAdaper = mEndlessAdapter.getWrappedAdapter();
            if (endlessAdaper instanceof SelectableAdapter) {
                SelectableAdapter adapter = (SelectableAdapter) endlessAdaper;
                adapter.addSelectItem(item);
            }
        }
    }

    @Override
    protected void onRefreshFail(Event e) {
        super.onRefreshFail(e);

        // Once an adapter is set, the fail view appears only if the list holds no data, so
        // existing rows stay visible after a failed refresh.
        if (mIsSetAdapter) {
            if (checkAdapterIsEmpty()) {
                showFailView();
            }
        } else {
            showFailView();
        }
    }

    protected boolean checkAdapterIsEmpty() {
        // 可能包含footer或者header
        return mEndlessAdapter.getCount() <= 1;
    }

    @Override
    protected int getFailViewTopMargin() {
        // Offset of the list's top from the content root, minus any gap below the list; for
        // example content 100..1900 and list 250..1800 gives 250 - 100 - 100 = 50.
        Rect r = new Rect();
        mListView.getGlobalVisibleRect(r);

        Rect rDector = new Rect();

        // 以内容根视图为基准
        Window window = getWindow();
        View view = window.getDecorView().findViewById(android.R.id.content);
        view.getGlobalVisibleRect(rDector);
        return r.top - rDector.top - (rDector.bottom - r.bottom);
    }

    protected void onSetAdapter() {
        mIsSetAdapter = true;

        if (mAnimationAdapter == null) {
            mListView.setAdapter(mEndlessAdapter);
        } else {
            mAnimationAdapter.setAbsListView(mListView);
            mListView.setAdapter(mAnimationAdapter);
        }

        // Sticky mode is detected once, the first time an adapter is set whose wrapped adapter
        // implements StickyHeader.
        if (!mIsStickyHeader) {
            ListAdapter adapter = mEndlessAdapter.getWrappedAdapter();
            if (adapter instanceof StickyHeader) {
                mIsStickyHeader = true;
                mStickyRecycle = new StickyRecycle();
                mStickyHeader = (StickyHeader) adapter;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        if (mIsStickyHeader) {
            // Positions are list positions that include header views; they are converted by
            // subtracting getHeaderViewsCount before reaching the StickyHeader.
            int viewType = mListView.getAdapter().getItemViewType(firstVisibleItem);
            if (!mStickyHeader.isItemViewTypeSticky(viewType)) {
                boolean bFind = false;
                // Walks back from the first visible row to the nearest sticky-type row, whose
                // header becomes the pinned view.
                for (int index = firstVisibleItem; index >= 0; index--) {
                    viewType = mListView.getAdapter().getItemViewType(index);
                    if (mStickyHeader.isItemViewTypeSticky(viewType)) {

                        // 回收当前stickyView
                        if (mCurrentStickyView != null) {
                            // The old header goes back to the pool first, so obtainView can hand
                            // it out again for the same type.
                            mStickyRecycle.recycleView(mCurrentStickyViewType, mCurrentStickyView);
                        }

                        View v = mStickyHeader.getStickyHeaderView(mStickyRecycle.obtainView(viewType), viewType, index - mListView.getHeaderViewsCount());
                        setCurrentStickyView(v, viewType);
                        bFind = true;
                        break;
                    }
                }

                if (bFind) {
                    if (mCurrentStickyView != null) {
                        // Second scan over the visible rows for the next sticky row, which decides
                        // how far the pinned header is pushed up.
                        int end = firstVisibleItem + visibleItemCount;
                        for (int index = firstVisibleItem; index < end; index++) {
                            viewType = mListView.getAdapter().getItemViewType(index);
                            if (mStickyHeader.isItemViewTypeSticky(viewType)) {
                                View nextView = mListView.getChildAt(index - firstVisibleItem);
                                if (nextView != null) {
                                    View nextHeader = mStickyHeader.getStickyHeaderView(mStickyRecycle.obtainView(viewType), viewType, index
                                            - mListView.getHeaderViewsCount());
                                    goneStickView(nextHeader);

                                    // Shift is the next sticky row's top minus the header height,
                                    // clamped at 0; for example height 60 and top 40 gives -20,
                                    // and top 80 gives 0.
                                    int height = mCurrentStickyView.getHeight();
                                    int disY = nextView.getTop() - height;
                                    if (disY < 0) {
                                        ViewHelper.setTranslationY(mCurrentStickyView, disY);
                                    } else {
                                        ViewHelper.setTranslationY(mCurrentStickyView, 0);
                                    }

                                }
                                // Only the first sticky row among the visible ones matters, so the
                                // method returns here.
                                return;
                            }
                        }
                    }
                } else {
                    // 隐藏StickyView
                    if (mCurrentStickyView != null) {
                        // No sticky row at or above the top, so the pinned header is hidden and
                        // cleared.
                        goneStickView(mCurrentStickyView);
                        mCurrentStickyView = null;
                    }
                }
            } else {
                if (mCurrentStickyView != null) {
                    goneStickView(mCurrentStickyView);
                }

                int headerCount = mListView.getHeaderViewsCount();
                // The top row is itself sticky; it is pinned only once it has scrolled past the
                // list headers or is partly off screen.
                if (firstVisibleItem > headerCount || mListView.getChildAt(0).getTop() < 0) {
                    View v = mStickyHeader.getStickyHeaderView(mStickyRecycle.obtainView(viewType), viewType, firstVisibleItem - headerCount);
                    setCurrentStickyView(v, viewType);
                }
            }
        }
    }

    /**
     * Hides a different previous header, attaches a new view to the wrapper on first use, and only
     * re-shows a view that is already attached.
     */
    protected void setCurrentStickyView(View v, int viewType) {

        if (mCurrentStickyView != null && mCurrentStickyView != v) {
            goneStickView(mCurrentStickyView);
        }

        if (v.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP;

            if (mStickyViewWrap == null) {
                mStickyViewWrap = new FrameLayout(this);
                FrameLayout.LayoutParams lpWrap = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The top margin is computed once, when the wrapper is created, from the title
                // height at that moment.
                lpWrap.topMargin = getStickyViewTopMargin();
                lpWrap.gravity = Gravity.TOP;
                addContentView(mStickyViewWrap, lpWrap);
            }
            mStickyViewWrap.addView(v, lp);
        } else {
            v.setVisibility(View.VISIBLE);
        }

        mCurrentStickyView = v;
        mCurrentStickyViewType = viewType;
    }

    /**
     * Only the current pinned view is returned to the pool; other views are just hidden.
     */
    private void goneStickView(View v) {
        v.setVisibility(View.GONE);

        // 放入缓存
        if (v == mCurrentStickyView) {
            mStickyRecycle.recycleView(mCurrentStickyViewType, v);
        }
    }

    protected int getStickyViewTopMargin() {
        // Title bar height when the screen has a title, otherwise 0.
        return mBaseAttribute.mHasTitle ? mRelativeLayoutTitle.getHeight() : 0;
    }

    /**
     * Pool of header views per view type; obtainView returns null when the pool is empty, and that
     * null is passed to getStickyHeaderView as the view to reuse.
     */
    private static class StickyRecycle {

        SparseArray<List<View>> mMapViewTypeToConvertViews = new SparseArray<List<View>>();

        public View obtainView(int viewType) {
            View v = null;
            List<View> views = mMapViewTypeToConvertViews.get(viewType);
            if (views != null && views.size() > 0) {
                v = views.remove(0);
                // Clears any push-up shift applied by onScroll before the view is reused.
                ViewHelper.setTranslationY(v, 0);
            }
            return v;
        }

        public void recycleView(int viewType, View v) {
            List<View> views = mMapViewTypeToConvertViews.get(viewType);
            if (views == null) {
                views = new LinkedList<View>();

                mMapViewTypeToConvertViews.put(viewType, views);
            }

            views.add(v);
        }

    }

    /**
     * Same empty test as onRefreshFail, for subclasses that fill the adapter without a refresh
     * event.
     */
    protected void checkNoResult() {
        if (checkAdapterIsEmpty()) {
            showNoResultView();
        } else {
            hideNoResultView();
        }
    }
}
