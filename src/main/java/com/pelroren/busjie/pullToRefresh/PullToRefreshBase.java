/*
 * Watches each gesture in onInterceptTouchEvent. Once the wrapped view is at the matching edge and
 * the finger has moved past the touch slop in an allowed direction, it claims the rest of the
 * gesture so onTouchEvent can measure the release. A long enough release shows the subclass's
 * indicator through onRefreshing and calls the listener. No new pull can start until the caller
 * calls onRefreshComplete. Subclasses supply the view and the two edge tests.
 */
package com.pelroren.busjie.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可下拉/上拉刷新的容器：包住一个可滚动的View（getRefreshableView），当它滚到开头再往下拉，
 * 或滚到末尾再往上拉，松手时通知OnRefreshListener（拉动的方向由Mode决定）；调用方取完数据后
 * 调onRefreshComplete结束刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 允许拉动刷新的方向
     */
    public enum Mode {
        /** 从开头往下拉 */
        PULL_FROM_START,
        /** 从末尾往上拉 */
        PULL_FROM_END,
        /** 两个方向都可以 */
        BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * 刷新（任一方向）
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 分别通知下拉和上拉
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * How far, as a multiple of the touch slop, a pull must go before release refreshes.
     */
    private static final int PULL_DISTANCE_SLOPS = 4;

    private final T mRefreshableView;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    /**
     * Y at ACTION_DOWN. Both the start test and the release distance are measured from it, not
     * from where the pull was recognised.
     */
    private float mDownY;
    /** The direction of the pull under way: 1 from the start, -1 from the end, 0 none. */
    private int mPulling;
    /**
     * Set by startRefresh and cleared only by onRefreshComplete; while it is set, no new pull
     * begins.
     */
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called from this constructor, before any subclass field initializers run; mTouchSlop is
        // already set at this point.
        mRefreshableView = createRefreshableView(context, attrs);
        // Zero height with weight 1 makes the wrapped view fill the container's remaining height.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * 创建被包住的可滚动View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * @return true when the view shows its first item from the top, so a pull down can start
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * @return true when the view shows its last item to the bottom, so a pull up can start
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Shows or hides what tells the user that a refresh from the start (true) or end is under way.
     */
    protected abstract void onRefreshing(boolean fromStart, boolean refreshing);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Each setter clears the other, so at most one listener is active at a time.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * 刷新结束
     */
    public void onRefreshComplete() {
        // Both indicators are hidden because the direction of the refresh is not kept; a second
        // call does nothing.
        if (mRefreshing) {
            mRefreshing = false;
            onRefreshing(true, false);
            onRefreshing(false, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The direction is chosen at most once per gesture. A move that fails both tests
                // leaves 0, and a later move may still match.
                if (!mRefreshing && mPulling == 0) {
                    float dy = ev.getY() - mDownY;
                    // For example, with a slop of 8 px, moving 10 px down while the list is at its
                    // top in PULL_FROM_START sets 1.
                    if (dy > mTouchSlop && mMode.allowsStart() && isReadyForPullStart()) {
                        mPulling = 1;
                    } else if (-dy > mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd()) {
                        mPulling = -1;
                    }
                }
                break;
            default:
                break;
        }
        // Returning true makes this view take over: the wrapped view gets ACTION_CANCEL, and the
        // rest of the gesture comes to onTouchEvent.
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPulling == 0) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            // Multiplying by the direction makes a pull in its own direction positive. Dragging
            // back past the down point gives a negative distance and no refresh.
            float distance = (ev.getY() - mDownY) * mPulling;
            boolean fromStart = mPulling > 0;
            mPulling = 0;
            // With a slop of 8 px, the release must be at least 32 px from the down point.
            if (distance >= mTouchSlop * PULL_DISTANCE_SLOPS) {
                startRefresh(fromStart);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mPulling = 0;
        }
        // Every event of a claimed gesture is consumed, so the wrapped view does not scroll during
        // a pull.
        return true;
    }

    private void startRefresh(boolean fromStart) {
        // Set before the listener runs, so a listener that calls onRefreshComplete at once still
        // clears it.
        mRefreshing = true;
        onRefreshing(fromStart, true);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
