package com.x.utils.xutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView whose rows can be swiped sideways: a row dragged past half its width, or flung, slides
 * out and RemoveListener.removeItem is told the row's position and direction (removing the data is
 * up to the listener); a shorter drag slides the row back.
 */
public class SlideCutListView extends ListView {

    public enum RemoveDirection {
        RIGHT, LEFT
    }

    public interface RemoveListener {
        void removeItem(RemoveDirection direction, int position);
    }

    /** Pixels per second above which a release counts as a fling. */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private RemoveListener removeListener;
    private VelocityTracker velocityTracker;

    /**
     * No row is being swiped until a down event lands on one.
     */
    private int slidePosition = INVALID_POSITION;
    private View itemView;
    private int downX;
    private int downY;
    private boolean isSlide;
    private RemoveDirection removeDirection;

    public SlideCutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A row still sliding out takes no new gesture.
                if (!scroller.isFinished())
                    return false;
                // Each gesture gets a fresh tracker, so the previous gesture's speed does not
                // carry over.
                recycleVelocityTracker();
                trackVelocity(event);
                downX = (int) event.getX();
                downY = (int) event.getY();
                isSlide = false;
                // getChildAt counts visible children only. For example, first visible position 10
                // and touched position 12 give child 2.
                slidePosition = pointToPosition(downX, downY);
                // A touch below the last row hits no row, so nothing slides.
                itemView = slidePosition == INVALID_POSITION ? null
                        : getChildAt(slidePosition - getFirstVisiblePosition());
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                trackVelocity(event);
                if (itemView != null && !isSlide) {
                    int dx = (int) event.getX() - downX;
                    int dy = (int) event.getY() - downY;
                    // A slide starts only when the horizontal move passes the slop while the
                    // vertical move stays inside it. A mostly vertical move leaves the list to
                    // scroll.
                    if (Math.abs(dx) > touchSlop && Math.abs(dy) < touchSlop)
                        isSlide = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackVelocity(event);
                break;
        }
        // Every event still takes the normal route. Only the handling below changes once a slide
        // is on.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Once a sideways drag is recognised the list takes the gesture from a clickable row child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSlide || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Until a slide is recognised, the list scrolls and clicks as usual.
        if (!isSlide || itemView == null)
            return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // Keeps parents such as a scroll view from taking the gesture mid-swipe.
                requestDisallowInterceptTouchEvent(true);
                // Cancels the list's own press/click handling for this gesture.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                // scrollTo moves the content the opposite way, so a drag to the right is negative.
                itemView.scrollTo(downX - (int) ev.getX(), 0);
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // Pixels per second, positive to the right.
                int velocityX = getXVelocity();
                // A fling decides before distance does, so a short fast flick still sends the row
                // out.
                if (velocityX > SNAP_VELOCITY) {
                    scrollRight();
                } else if (velocityX < -SNAP_VELOCITY) {
                    scrollLeft();
                } else {
                    scrollByDistanceX();
                }
                recycleVelocityTracker();
                isSlide = false;
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Interrupted: put the row back.
                scroller.startScroll(itemView.getScrollX(), 0, -itemView.getScrollX(), 0,
                        Math.abs(itemView.getScrollX()));
                // A cancelled gesture never removes a row.
                removeDirection = null;
                recycleVelocityTracker();
                isSlide = false;
                postInvalidate();
                return true;
            }
        }
        // Other actions are consumed while a slide is on.
        return true;
    }

    /** Slides the row out to the right. */
    private void scrollRight() {
        removeDirection = RemoveDirection.RIGHT;
        // scrollX is negative for a row dragged right. For example, width 1000 and scrollX -300
        // give delta 700, so the row ends at -1000. The duration in ms equals the distance, here
        // 700 ms.
        int delta = getWidth() + itemView.getScrollX();
        scroller.startScroll(itemView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    /** Slides the row out to the left. */
    private void scrollLeft() {
        removeDirection = RemoveDirection.LEFT;
        // For example, width 1000 and scrollX 300 give delta 700, ending at 1000. A row dragged
        // right to -200 and then flung left travels 1200.
        int delta = getWidth() - itemView.getScrollX();
        scroller.startScroll(itemView.getScrollX(), 0, delta, 0, Math.abs(delta));
        postInvalidate();
    }

    /** Past half the width the row goes out on that side; otherwise it slides back. */
    private void scrollByDistanceX() {
        int scrollX = itemView.getScrollX();
        // With width 1000, a row dragged at least 500 px right goes out right, and one dragged at
        // least 500 px left goes out left.
        if (scrollX <= -getWidth() / 2) {
            scrollRight();
        } else if (scrollX >= getWidth() / 2) {
            scrollLeft();
        } else {
            removeDirection = null;
            // The row slides back over as many ms as pixels.
            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
            postInvalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Runs on every draw pass. postInvalidate below keeps the animation going until the
        // scroller finishes.
        if (itemView == null || !scroller.computeScrollOffset())
            return;
        itemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
        postInvalidate();
        if (scroller.isFinished()) {
            // The row view is recycled for other data, so it is put back in place before the
            // listener changes the adapter.
            itemView.scrollTo(0, 0);
            // The direction is read and cleared before the call, so a slide-back (null) reports
            // nothing.
            RemoveDirection direction = removeDirection;
            removeDirection = null;
            if (direction != null && removeListener != null)
                removeListener.removeItem(direction, slidePosition);
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
    }

    private int getXVelocity() {
        if (velocityTracker == null)
            return 0;
        // Units of 1000 give pixels per second, the same unit as SNAP_VELOCITY.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            // A recycled tracker must not be used again, so the reference is dropped.
            // trackVelocity obtains a new one when needed.
            velocityTracker = null;
        }
    }
}
