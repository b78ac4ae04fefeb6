// Stand-in for AndroidSwipeLayout (com.daimajia.swipe), not served by the registries here: drag-left row revealing its bottom view.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The last child is the surface, shown on top; the other children form the bottom view. Dragging the surface to the
 * left pulls the bottom view in from the right edge; on release the row settles open or closed.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Only PullOut exists here; the library's ShowMode also has LayDown, which leaves the bottom
     * view lying under the surface while it slides away.
     */
    public enum ShowMode {
        PullOut
    }

    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float downOffset;
    private float offset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The mode is stored but never read, so onLayout always places the bottom views the PullOut
     * way whatever mode is set.
     */
    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            setOffset(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // PullOut: the bottom views wait just past the right edge and move in with the surface.
        int edge = getWidth() - getPaddingRight();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            child.layout(edge, child.getTop(), edge + child.getMeasuredWidth(), child.getBottom());
        }
        setOffset(Math.max(offset, -dragRange()));
    }

    private int dragRange() {
        int range = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            range = Math.max(range, getChildAt(i).getMeasuredWidth());
        }
        return range;
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(value);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || dragRange() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || dragRange() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfHorizontal(ev);
                }
                if (dragging) {
                    float range = dragRange();
                    setOffset(Math.max(-range, Math.min(0, downOffset + ev.getX() - downX)));
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // On release the row jumps straight to open or closed here, whereas the
                    // library slides it there with an animation.
                    setOffset(offset < -dragRange() / 2f ? -dragRange() : 0);
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            setPressed(false);
            cancelLongPress();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
