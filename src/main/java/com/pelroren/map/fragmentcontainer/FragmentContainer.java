package com.pelroren.map.fragmentcontainer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * {@link NodeFragment}的堆栈
 *
 * Each page of this ViewPager is one {@link NodeFragment} of the stack, the bottom one (the root)
 * first; the current item is always the top. The FragmentManager adds a page's view to this
 * container and removes it again. Pages under the top are hidden, so only the top is shown; a page
 * is paused when it is covered and resumed when it is shown again, and the gated perform* methods
 * of {@link NodeFragment} keep the activity's lifecycle to the top page alone.
 * Paging by touch or keys is off: the stack only moves through the methods below.
 */
public class FragmentContainer extends ViewPager {

    /**
     * 持有{@link FragmentContainer}的Activity实现此接口
     */
    public interface FragmentContainerDelegater {
        FragmentContainer getFragmentContainer();

        void initFragmentContainer();
    }

    /**
     * Told once the pages asked for are gone from the stack.
     */
    public interface OnFragmentsRemovedListener {
        void onFragmentsRemoved();
    }

    /**
     * A page's index here is its ViewPager position. The root is at 0 and the top is last.
     */
    private final ArrayList<NodeFragment> mStack = new ArrayList<NodeFragment>();

    private FragmentActivity mActivity;

    private FragmentManager mFragmentManager;

    private PageAdapter mAdapter;

    public FragmentContainer(Context context) {
        super(context);
    }

    public FragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the container to the activity whose FragmentManager holds the pages; the stack starts
     * empty.
     */
    public void init(FragmentActivity activity) {
        mActivity = activity;
        mFragmentManager = activity.getSupportFragmentManager();
        mStack.clear();
        mAdapter = new PageAdapter();
        setAdapter(mAdapter);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A selection can arrive for a position the stack no longer holds, so it is
                // checked first.
                if (position < mStack.size()) {
                    mStack.get(position).onTurnPage();
                }
            }
        });
    }

    /**
     * 压入一个{@link NodeFragment}
     *
     * A {@link LaunchMode.launchModeSingleTask} page already in the stack is brought to the top
     * instead: the pages above it are removed and it gets the new extra through
     * {@link NodeFragment#onNewNodeFragmentBundle} when it resumes; the WithoutReuse variant
     * removes the old instance as well and pushes a new one.
     *
     * @param clazz       the page
     * @param extra       its {@link NodeFragment#getNodeFragmentArguments()}, may be null
     * @param requestCode other than {@link NodeFragment#INVALID_REQUEST_CODE}, the page below gets
     *                    this page's results in {@link NodeFragment#onFragmentResult}
     * @param animated    scroll to the new page smoothly
     * @param replace     the new page takes the place of the current top
     * @return the page now on top
     */
    public NodeFragment addFragment(Class<? extends NodeFragment> clazz, NodeFragmentBundle extra, int requestCode,
                                    boolean animated, boolean replace) {
        if (LaunchMode.launchModeSingleTask.class.isAssignableFrom(clazz)) {
            // The match is on the exact class, so a subclass of clazz in the stack is not reused.
            int index = indexOfClass(clazz);
            if (index >= 0) {
                // Take a stack A,B,C,D with C single-task. Reuse keeps A,B,C and hands C the
                // extra. Without reuse, A,B are kept and a new C is pushed.
                if (!LaunchMode.launchModeSingleTaskWithoutReuse.class.isAssignableFrom(clazz)) {
                    NodeFragment existing = mStack.get(index);
                    existing.setNodeFragmentBundleArguments(extra);
                    existing.setHasNewBundle();
                    popTo(index + 1, animated);
                    return existing;
                }
                removeAbove(index);
            }
        }
        // On an empty stack, replace has nothing to remove, and the new page becomes the root.
        if (replace && !mStack.isEmpty()) {
            removeAbove(mStack.size() - 1);
        }

        NodeFragment fragment = (NodeFragment) Fragment.instantiate(mActivity, clazz.getName());
        fragment.mBaseActivity = mActivity;
        fragment.mRequestCode = requestCode;
        fragment.setNodeFragmentBundleArguments(extra);
        // This is read after the removals, so a replacing page reports to the page under the one
        // it replaced.
        NodeFragment below = getLastFragment();
        if (below != null && requestCode != NodeFragment.INVALID_REQUEST_CODE) {
            fragment.setResultReceiver(below);
        }

        if (below != null && below.isResumed() && !below.isHidden()) {
            // paused while still on top; once covered, the gated perform* methods leave it paused
            // (the hiding, which this support library follows with a resume, included)
            below.performPause();
        }
        // The page goes on the stack before its add transaction, so its lifecycle runs while it is
        // already the top.
        mStack.add(fragment);
        mAdapter.notifyDataSetChanged();
        if (below != null) {
            // The page below is hidden only once it is no longer the top of the stack.
            hide(below);
        }
        commitNow(mFragmentManager.beginTransaction().add(getId(), fragment));
        // This runs after the add is committed, so the new page's view is already in the
        // container.
        setCurrentItem(mStack.size() - 1, animated);
        return fragment;
    }

    /**
     * 替换栈顶的{@link NodeFragment}
     */
    public NodeFragment replaceFragment(Class<? extends NodeFragment> clazz, NodeFragmentBundle extra, int requestCode) {
        return addFragment(clazz, extra, requestCode, true, true);
    }

    /**
     * 移除栈顶的{@link NodeFragment}，根不会被移除
     *
     * @return false when only the root is left
     */
    public boolean removeLastFragment(OnFragmentsRemovedListener listener, boolean animated) {
        return removeFragments(1, listener, animated);
    }

    /**
     * 从栈顶移除number个{@link NodeFragment}，根不会被移除
     *
     * @return false when nothing was removed
     */
    public boolean removeFragments(int number, OnFragmentsRemovedListener listener, boolean animated) {
        // For example, with 4 pages, number 2 keeps 2 and number 10 keeps 1, since the root always
        // stays. With only the root, or an empty stack, nothing is removed.
        int size = Math.max(1, mStack.size() - number);
        if (number <= 0 || mStack.size() <= size) {
            return false;
        }
        popTo(size, animated);
        if (listener != null) {
            listener.onFragmentsRemoved();
        }
        return true;
    }

    /**
     * 移除除了根以外所有的{@link NodeFragment}
     */
    public void removeAllFragmentsWithoutRoot() {
        // On an empty stack, number is -1, so nothing happens.
        removeFragments(mStack.size() - 1, null, false);
    }

    /**
     * @return 栈顶的{@link NodeFragment}, null when the stack is empty
     */
    public NodeFragment getLastFragment() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    public boolean isTopActiveFragment(NodeFragment fragment) {
        return fragment != null && fragment == getLastFragment();
    }

    /**
     * Removes pages from the top until size are left and shows the new top. The new top is shown
     * once on top, which resumes it, unless the activity is not resumed: then it is shown while
     * still covered and resumes with the activity.
     */
    private void popTo(int size, boolean animated) {
        if (mStack.size() <= size) {
            return;
        }
        NodeFragment newTop = mStack.get(size - 1);
        if (!getLastFragment().isResumed()) {
            // One page is left above newTop, so newTop is shown while still covered and is not
            // resumed before the activity.
            removeAbove(size + 1);
            show(newTop);
            removeAbove(size);
        } else {
            removeAbove(size);
            show(newTop);
        }
        setCurrentItem(size - 1, animated);
    }

    /**
     * Removes pages from the top until size are left. The shown top is removed while still on top,
     * so it gets its onPause and onStop; a hidden page, paused when it was covered, is taken off
     * the stack first, so it is not paused again. The new top stays hidden.
     */
    private void removeAbove(int size) {
        while (mStack.size() > size) {
            NodeFragment top = mStack.get(mStack.size() - 1);
            if (top.isHidden()) {
                mStack.remove(mStack.size() - 1);
                mAdapter.notifyDataSetChanged();
                commitNow(mFragmentManager.beginTransaction().remove(top));
            } else {
                commitNow(mFragmentManager.beginTransaction().remove(top));
                mStack.remove(mStack.size() - 1);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void hide(NodeFragment fragment) {
        if (!fragment.isHidden()) {
            commitNow(mFragmentManager.beginTransaction().hide(fragment));
        }
    }

    private void show(NodeFragment fragment) {
        if (fragment.isHidden()) {
            commitNow(mFragmentManager.beginTransaction().show(fragment));
        }
    }

    /**
     * Runs the transaction now, so each page changes state while the stack says whether it is on
     * top. The pages are not restored after a state save (the activity clears them), hence the
     * state loss is allowed.
     */
    private void commitNow(FragmentTransaction transaction) {
        transaction.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
    }

    private int indexOfClass(Class<? extends NodeFragment> clazz) {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            // The search runs from the top, so the topmost instance of the class is found.
            if (mStack.get(i).getClass() == clazz) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * The pages are the stack; the FragmentManager, not the adapter, adds and removes their views.
     */
    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mStack.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is already added by the FragmentManager, and the adapter only hands it
            // over.
            return mStack.get(position);
        }

        /**
         * Removal is left to removeAbove's transaction, and the ViewPager must not detach the view
         * itself.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE drops removed pages. The index moves the rest after
            // notifyDataSetChanged.
            int index = mStack.indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }
    }
}
