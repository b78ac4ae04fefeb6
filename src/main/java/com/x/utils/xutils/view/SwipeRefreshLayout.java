package com.x.utils.xutils.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Pull-down refresh (the support layout, with its OnRefreshListener) plus load-more: pulling the
 * list up while it is already at its end calls OnLoadListener.onLoad once and sets loading until
 * the caller ends it with setLoading(false).
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    /** The spinner the base class adds as its first child in its constructor. */
    private final View progressView;
    private final int touchSlop;
    private OnLoadListener onLoadListener;
    private boolean loading;
    private boolean loadNoFull;
    private float downY;
    private float lastY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read right after super() so index 0 is still the base class's spinner; content children
        // are added after the constructor returns. Null only if the base class added no child.
        progressView = getChildCount() > 0 ? getChildAt(0) : null;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Colours of the refresh spinner, as colour resource ids.
     */
    public void setColor(int... colorResIds) {
        setColorSchemeResources(colorResIds);
    }

    /**
     * true: load-more also fires when the content is too short to fill the layout. false (the
     * default): only a list that fills the layout and is scrolled to its end loads more.
     */
    public void setLoadNoFull(boolean loadNoFull) {
        this.loadNoFull = loadNoFull;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both start at the touch point, so a tap with no movement gives a pull of 0 and
                // never loads.
                downY = lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                lastY = ev.getRawY();
                // Checked on every MOVE and on UP. loading is set before onLoad so the later MOVEs
                // of the same gesture do not call it again. It stays true until setLoading(false).
                if (canLoad()) {
                    loading = true;
                    onLoadListener.onLoad();
                }
                break;
        }
        // Always passed on, so pull-down refresh and the list's own scrolling still see every
        // event.
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoad() {
        if (onLoadListener == null || loading || isRefreshing() || !isEnabled())
            return false;
        // Only an upward pull (finger moving up) asks for more.
        if (downY - lastY < touchSlop)
            return false;
        // Raw screen Y: down at 800 px and now at 760 px with a slop of 16 is a 40 px upward pull,
        // which passes. canScrollVertically(1) true means the end is not reached yet.
        View target = getScrollTarget();
        if (target == null || target.canScrollVertically(1))
            return false;
        // At the end, a list that fills the layout can still scroll back up.
        return loadNoFull || target.canScrollVertically(-1);
    }

    /**
     * The scrolling view the layout wraps: the first content child, or the first list or scroll
     * view inside it when the child is a plain container.
     */
    private View getScrollTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first child other than the spinner is ever examined.
            if (child != progressView) {
                View scrolling = findScrolling(child);
                // The child itself is used when nothing visible inside it is a known scrolling
                // view.
                return scrolling != null ? scrolling : child;
            }
        }
        return null;
    }

    private static View findScrolling(View v) {
        // Views that are not VISIBLE are skipped with their whole subtree, so a hidden list is
        // never the target.
        if (v.getVisibility() != VISIBLE)
            return null;
        // Depth-first, and the first match wins; a match is not searched inside.
        if (v instanceof AbsListView || v instanceof RecyclerView || v instanceof ScrollView)
            return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findScrolling(g.getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
