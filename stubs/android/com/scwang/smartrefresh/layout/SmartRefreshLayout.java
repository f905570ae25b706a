// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which cannot be had here.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds one content view (e.g. a RecyclerView) with a header above it and a footer below it.
 * Pulling down (half the finger's travel) past the header's height while the content is at its top
 * refreshes; pulling up past the footer's height while it is at its end loads more, as does
 * scrolling to the end with auto load-more on. The finish calls close the state.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final RefreshHeader header;
    private final RefreshFooter footer;
    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;
    private View content;
    private int[] primaryColors;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private float downY;
    private boolean dragging;
    private boolean pullingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub reads none of the srl XML attributes in attrs, so the heights and enable flags
        // keep the defaults set here. The library reads its srlEnableRefresh, srlHeaderHeight and
        // similar attributes from the layout XML.
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        footerHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = headerCreator != null ? headerCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        footer = footerCreator != null ? footerCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
            footer.setPrimaryColors(primaryColors);
        }
        addView(header.getView());
        addView(footer.getView());
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            primaryColors[i] = getResources().getColor(colorIds[i]);
        }
        if (header != null) {
            header.setPrimaryColors(primaryColors);
            footer.setPrimaryColors(primaryColors);
        }
    }

    public ViewGroup getLayout() {
        return this;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void setEnableAutoLoadMore(boolean enable) {
        enableAutoLoadMore = enable;
    }

    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        footer.setNoMoreData(noMore);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    /** Refreshes as if pulled: shows the header and calls onRefresh. */
    public void autoRefresh() {
        // This stub calls onRefresh at once, in the same call. The library first animates the
        // header open, so its listener is called later.
        if (enableRefresh && state == RefreshState.None) {
            startRefresh();
        }
    }

    public void finishRefresh() {
        finish(true, 0, null);
    }

    /**
     * In this stub the success flag is ignored and the header goes straight back to its pull text.
     * The library hands the flag to the header, which shows a finished or failed state before
     * closing.
     */
    public void finishRefresh(int delayed, boolean success, boolean noMore) {
        finish(true, delayed, noMore);
    }

    public void finishLoadMore() {
        finish(false, 0, null);
    }

    /**
     * The success flag is ignored here as well, so the footer shows no failed state, unlike the
     * library.
     */
    public void finishLoadMore(int delayed, boolean success, boolean noMore) {
        finish(false, delayed, noMore);
    }

    public void finishLoadMoreWithNoMoreData() {
        finish(false, 0, true);
    }

    private void finish(final boolean refresh, int delayed, final Boolean noMore) {
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (state == (refresh ? RefreshState.Refreshing : RefreshState.Loading)) {
                    // In this stub the header, footer and content jump shut at once. The library
                    // animates the spinner back to zero.
                    moveSpinner(0);
                    setState(RefreshState.None);
                }
                if (noMore != null) {
                    setNoMoreData(noMore);
                }
            }
        };
        if (delayed > 0) {
            postDelayed(end, delayed);
        } else {
            end.run();
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        moveSpinner(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        moveSpinner(-footerHeight);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && state == RefreshState.None;
    }

    private void setState(RefreshState newState) {
        if (state != newState) {
            state = newState;
            header.onStateChanged(this, newState);
            footer.onStateChanged(this, newState);
        }
    }

    private void moveSpinner(float offset) {
        // In this stub every child, the content included, moves by the same offset in one step
        // with no animation. The library animates these moves over time.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    /** The first child that is neither header nor footer; scrolling it down to its end auto-loads more. */
    private View content() {
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount() && content == null; i++) {
                View child = getChildAt(i);
                if (child != header.getView() && child != footer.getView()) {
                    content = child;
                }
            }
            if (content != null) {
                content.setOnScrollChangeListener(new OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                        if (y > oldY && enableAutoLoadMore && !dragging && canLoadMore() && !v.canScrollVertically(1)) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
        return content;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View view = content();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dragging = false;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                if (!dragging && view != null && state == RefreshState.None) {
                    if (dy > touchSlop && enableRefresh && !view.canScrollVertically(-1)) {
                        dragging = pullingDown = true;
                    } else if (dy < -touchSlop && canLoadMore() && !view.canScrollVertically(1)) {
                        dragging = true;
                        pullingDown = false;
                    }
                    if (dragging) {
                        downY += pullingDown ? touchSlop : -touchSlop;
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    drag((e.getY() - downY) / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void drag(float offset) {
        if (pullingDown) {
            offset = Math.max(0, offset);
            setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            offset = Math.min(0, offset);
            setState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        moveSpinner(offset);
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            moveSpinner(0);
            setState(RefreshState.None);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        header.getView().measure(exactWidth, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        footer.getView().measure(exactWidth, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
        View view = content();
        if (view != null) {
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        header.getView().layout(0, -headerHeight, width, 0);
        footer.getView().layout(0, height, width, height + footerHeight);
        View view = content();
        if (view != null) {
            view.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        }
    }
}
