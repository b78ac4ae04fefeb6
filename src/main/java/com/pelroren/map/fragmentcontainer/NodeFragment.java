/*
 * Makes a Fragment act as one page in a stack kept by a FragmentContainer, which it always reaches
 * through its hosting activity cast to FragmentContainer.FragmentContainerDelegater. Start,
 * replace and finish helpers forward to that container; the plugin-based variants first send a
 * "getPageInfo" message and push whatever class comes back under "pageClass". Results travel
 * upward when setResult calls onFragmentResult on a weakly held receiver page. Start, resume,
 * pause and stop reach the superclass only while isTopActiveFragment holds, and a pending new
 * bundle is handed to onNewNodeFragmentBundle on the next such resume. The page also owns a lazily
 * built progress dialog that onDestroy dismisses.
 */
package com.pelroren.map.fragmentcontainer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.autonavi.common.Page;
import com.autonavi.common.impl.action.ViewInjector;
import com.autonavi.plugin.MsgCallback;
import com.autonavi.plugin.PluginManager;
import com.autonavi.plugin.PluginMsg;
import com.pelroren.busjie.R;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.common.utils.CatchExceptionUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 节点Fragment
 *
 * 节点Fragment是指具有{@code startFragment}等操作，能够被压入和退出{@link FragmentContainer}管理的Fragment堆栈的Fragment
 *
 */
public abstract class NodeFragment extends Fragment implements Page{
    /**
     * Passed as the request code by startFragment and replaceFragment, so a page opened by them
     * carries -1 rather than a caller-chosen code.
     */
    public static final int INVALID_REQUEST_CODE = -1;
    /**
     * 一般为空
     */
    protected NodeFragmentBundle mResultData;

    /**
     * Page whose onFragmentResult receives this page's results; held weakly, so this page never
     * keeps it alive, and setResult skips delivery once it has been collected.
     */
    private WeakReference<NodeFragment> mFragmentResultReciver;

    /**
     * 此Fragment向上层的结果
     */
    protected ResultType mResultType = ResultType.NONE;


    /**
     * 如果存在请求的Fragment，对应的请求码
     */
    protected int mRequestCode = INVALID_REQUEST_CODE;

    /**
     * True from the end of performCreate until performDestroy finishes; read by isActive.
     */
    private boolean mIsActive;
    /**
     * Set by onPause and cleared by onResume, which only run when the gated perform methods pass
     * the top-page check.
     */
    private boolean mIsPaused;

    @Override
    public Context getContext() {
      return super.getContext();
    }

    /**
     * Fallback returned by getActivity once super.getActivity() is null; nothing in this class
     * assigns it, so until a subclass does, a detached page reports no activity.
     */
    protected FragmentActivity  mBaseActivity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection runs after the superclass hook with the created view, so subclass overrides
        // that call super first can use the bound fields afterwards.
        ViewInjector.inject(this, view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The listener hears about every hide, but performPause and performResume still pass
        // through the top-page check, so a page that is not on top gets no pause or resume here.
        if (hidden) {
            if (pageStateListener != null) {
                pageStateListener.onPageHidden();
            }
            performPause();
        } else {
            performResume();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        //DO NOTHING
    }

    private PageStateListener pageStateListener;

    @Override
    public void setPageStateListener(PageStateListener listener) {
        this.pageStateListener = listener;
    }

    // Utils

    @Override
    public final FragmentActivity getActivity() {
        // Final so subclasses cannot bypass the fallback: the attached activity wins, and
        // mBaseActivity is used only when the fragment has none.
        if (super.getActivity() != null) {
            return super.getActivity();
        } else {
            return this.mBaseActivity;
        }
    }

    /**
     * Every navigation helper and the lifecycle gate route through this method, so all of them
     * throw RuntimeException when the page has no activity or the activity does not implement the
     * delegater interface.
     */
    final FragmentContainer.FragmentContainerDelegater getFragmentContainerDelegater() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // you can't do this before or after when fragment attached to activity
            throw new RuntimeException("Fragment没有attach到Activity中或者已经detach！");
        }
        if (!(activity instanceof FragmentContainer.FragmentContainerDelegater)) {
            // you can't do this before activity implement FragmentContainerDelegater
            throw new RuntimeException("Fragment附属的Activity没有实现FragmentContainerDelegater接口！");
        }
        return (FragmentContainer.FragmentContainerDelegater) activity;
    }

    /**
     * 压入一个新的{@link NodeFragment}，此{@link NodeFragment}的extra值会传递过去<br>
     * 如果此{@link NodeFragment}设置了结果，会传递到上层的{@link NodeFragment#onFragmentResult}中
     *
     * @param clazz
     * @return
     */
    public final NodeFragment startFragment(Class<? extends NodeFragment> clazz) {
        return startFragment(clazz, null);
    }

    /**
     * 压入一个新的{@link NodeFragment}，会传递一个{@link NodeFragmentBundle}
     * @param clazz
     * @param extra
     * @return
     */
    public final NodeFragment startFragment(Class<? extends NodeFragment> clazz, NodeFragmentBundle extra) {
        // Same container call as startFragmentForResult except that the request code is
        // INVALID_REQUEST_CODE.
        NodeFragment nodeFragment = getFragmentContainerDelegater().getFragmentContainer().addFragment(clazz, extra, INVALID_REQUEST_CODE, true, false);
        return nodeFragment;
    }

    /**
     * 压入一个新的{@link NodeFragment}，此{@link NodeFragment}的extra值会传递过去<br>
     * 如果此{@link NodeFragment}设置了结果，会传递到上层的{@link NodeFragment#onFragmentResult}中
     * requestCode方便外面判断是那个页面的跳转
     *
     * @param clazz
     * @param requestCode
     * @return
     */
    public final NodeFragment startFragmentForResult(Class<? extends NodeFragment> clazz, int requestCode) {
        return startFragmentForResult(clazz, null, requestCode);
    }

    /**
     * 压入一个新的{@link NodeFragment}，会传递一个{@link NodeFragmentBundle}
     *
     * @param clazz
     * @param extra
     * @param requestCode
     * @return
     */
    public final NodeFragment startFragmentForResult(Class<? extends NodeFragment> clazz, NodeFragmentBundle extra, int requestCode) {
        return getFragmentContainerDelegater().getFragmentContainer().addFragment(clazz, extra, requestCode, true, false);
    }

    public final void startFragmentForResult(final NodeFragmentBundle bundle, final int requestCode) {
        // Resolves the page class through the plugin named by the bundle's package: the action
        // goes out in "getPageInfo", and only the callback pushes the page, reusing the same
        // bundle and request code. On error the stack trace is printed and nothing is pushed.
        PluginMsg msg = new PluginMsg(bundle.getPackageName(), "getPageInfo");
        msg.put("action", bundle.getAction()); // 传递PageInfo的Action给信息维护类
        PluginManager.sendMsg(msg, new MsgCallback() {

            @Override
            public void error(Throwable ex, boolean isCallbackError) {
                CatchExceptionUtil.normalPrintStackTrace(ex);
            }

            @Override
            public void callback(Map<String, Object> result) {
                Class<? extends NodeFragment> fragmentClz = (Class<? extends NodeFragment>) result.get("pageClass");
                startFragmentForResult(fragmentClz, bundle, requestCode);
            }
        });
    }

    /**
     * 开启AlertDialogFragment
     * @param builder 弹出框的builder
     * @return
     */
    public final NodeFragment startAlertDialogFragment(NodeAlertDialogFragment.Builder builder) {
        NodeFragmentBundle extra = new NodeFragmentBundle();
        // The builder travels to the new dialog page under the "builder" key of its bundle; the
        // progress variant below uses the same key.
        extra.putObject("builder", builder);
        return startFragment(NodeAlertDialogFragment.class, extra);
    }

    /**
     * 开启progressDialogFragment
     * @param builder 弹出框的builder
     * @return
     */
    public final NodeFragment startProgressDialogFragment(NodeProgressDialogFragment.Builder builder) {
        NodeFragmentBundle extra = new NodeFragmentBundle();
        extra.putObject("builder", builder);
        return startFragment(NodeProgressDialogFragment.class, extra);
    }

    /**
     * 替换一个新的{@link NodeFragment}，会传递一个{@link NodeFragmentBundle}
     *
     * @param clazz
     */
    public final NodeFragment replaceFragment(Class<? extends NodeFragment> clazz) {
        return replaceFragment(clazz, null);
    }

    /**
     * 替换一个新的{@link NodeFragment}，会传递一个{@link NodeFragmentBundle}
     *
     * @param clazz
     * @param extra
     */
    public final NodeFragment replaceFragment(Class<? extends NodeFragment> clazz, NodeFragmentBundle extra) {
        // Replacement also uses INVALID_REQUEST_CODE, so no request code is attached to the
        // replacing page.
        return getFragmentContainerDelegater().getFragmentContainer().replaceFragment(clazz, extra, INVALID_REQUEST_CODE);
    }

    /**
     * 建议使用{@link NodeFragment#startFragment(Class)}等方法
     * @see NodeFragment#startFragment(Class)
     * @param intent
     */
    @Deprecated
    public final void startFragment(final Intent intent) {
        // Same lookup as the bundle variant but keyed by the Intent's package and action; the
        // Intent is wrapped in a new NodeFragmentBundle for the pushed page, with no request code.
        PluginMsg msg = new PluginMsg(intent.getPackage(), "getPageInfo");
        msg.put("action", intent.getAction()); // 传递PageInfo的Action给信息维护类
        PluginManager.sendMsg(msg, new MsgCallback() {

            @Override
            public void error(Throwable ex, boolean isCallbackError) {
                CatchExceptionUtil.normalPrintStackTrace(ex);
            }

            @Override
            public void callback(Map<String, Object> result) {
                Class<? extends NodeFragment> fragmentClz = (Class<? extends NodeFragment>) result.get("pageClass");
                startFragment(fragmentClz, new NodeFragmentBundle(intent));
            }
        });

    }

    public final void startFragment(final NodeFragmentBundle bundle) {
        // Bundle-only variant of the plugin lookup; the resolved class is pushed through
        // startFragment(Class, NodeFragmentBundle) with the same bundle.
        PluginMsg msg = new PluginMsg(bundle.getPackageName(), "getPageInfo");
        msg.put("action", bundle.getAction()); // 传递PageInfo的Action给信息维护类
        PluginManager.sendMsg(msg, new MsgCallback() {

            @Override
            public void error(Throwable ex, boolean isCallbackError) {
                CatchExceptionUtil.normalPrintStackTrace(ex);
            }

            @Override
            public void callback(Map<String, Object> result) {
                Class<? extends NodeFragment> fragmentClz = (Class<? extends NodeFragment>) result.get("pageClass");
                startFragment(fragmentClz, bundle);
            }
        });
    }

    /**
     * scheme调用时，会在此回调函数收到intent
     * intent.data存着scheme后面的参数
     */
    public void startScheme(Intent intent) {
    }

    /**
     * 结束本{@link NodeFragment}<br>
     * 同时会隐藏输入法
     */
    public void finishFragment() {
        finishFragment(true);
    }

    /**
     * 结束本{@link NodeFragment}<br>
     *
     * @param isHiddenSoftkeyboard 结束的同时是否自己的隐藏输入法
     */
    public void finishFragment(boolean isHiddenSoftkeyboard) {
        // The keyboard is hidden only when the activity, the input method service and a focused
        // view all exist; in any other case the pop below still happens.
        if (isHiddenSoftkeyboard) {
            Activity activity = getActivity();
            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    View view = activity.getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
                    }
                }
            }
        }
        // No reference to this page is passed, so which entry is removed is decided by the
        // container, not by the instance this was called on.
        getFragmentContainerDelegater().getFragmentContainer().removeLastFragment(null, false);
    }

    /**
     * onResume时，如果{@link FragmentContainer}得到了新的Bundle，回调这个函数
     *
     * ex.通过{@link LaunchMode.launchModeSingleTop}的Add或者Replace方法Add,Replace了一个Class相同的或当前Fragment
     *
     *
     * @param newExtraData
     */
    protected void onNewNodeFragmentBundle(NodeFragmentBundle newExtraData) {

    }

    /**
     * Raised through setHasNewBundle and consumed in performResume, where it is cleared right
     * after onNewNodeFragmentBundle runs, so one flag yields one delivery; while the page is not
     * on top it stays pending.
     */
    private boolean mHasNewBundle;

    protected final void setHasNewBundle() {
        this.mHasNewBundle = true;
    }

    /**
     * 结束指定步数的{@link NodeFragment}<br>
     * 返回上层之前，如果有设置{@link #setResult}，将调用{@link #onFragmentResult(Class, int, ResultType, NodeFragmentBundle)}<br>
     * 未设置的结果将传递当前的结果
     *
     * @param number 几步
     */
    public final void finishFragmentByStep(int number) {
        // The step count is forwarded unchecked, so zero, negative or oversized values are handled
        // only by removeFragments.
        getFragmentContainerDelegater().getFragmentContainer().removeFragments(number, null, false);
    }

    /**
     * 从栈顶到栈底结束除了PageRoot之外的所有{@link NodeFragment}<br>
     * 栈底PageRoot会显示出来
     */
    public final void finishAllFragmentsWithoutRoot() {
        getFragmentContainerDelegater().getFragmentContainer().removeAllFragmentsWithoutRoot();
    }

    /**
     * 判断此{@link NodeFragment}是否为栈顶有效的Fragment<br>
     * 调用的时机：performResume、performPause、performStart、performStop
     * <p/>
     * 判断方法如下（一般不用调用）：<br>
     * 1. 本{@link NodeFragment}是{@link FragmentContainer}栈顶有效的Fragment<br>
     * 2. 或者其父{@link NodeFragment}是{@link FragmentContainer}栈顶有效的Fragment
     *
     * @return
     */
    protected final boolean isTopActiveFragment() {
        boolean isTop = false;
        // Example: the top page answers true directly; a fragment embedded inside that top
        // NodeFragment answers true through its parent; a fragment nested two levels down only
        // checks its direct parent.
        if (getFragmentContainerDelegater().getFragmentContainer().isTopActiveFragment(this)) {
            isTop = true;
        } else {
            Fragment parent = getParentFragment();
            boolean isEmbedFragment = parent != null && parent instanceof NodeFragment;
            if (isEmbedFragment) {
                // 通过父容器判断
                isTop = getFragmentContainerDelegater().getFragmentContainer().isTopActiveFragment((NodeFragment) getParentFragment());
            }
        }
        return isTop;
    }

    /**
     * 统一的手机back按钮的处理
     *
     * @return
     */
    public ON_BACK_TYPE onBackPressed() {
        // Default lets the host apply its usual back handling; subclasses return TYPE_FINISH or
        // TYPE_IGNORE to change it.
        return ON_BACK_TYPE.TYPE_NORMAL;
    }

    /**
     * 用于返回值
     */
    public enum ON_BACK_TYPE {
        // 系统默认
        TYPE_NORMAL,
        // 直接退出
        TYPE_FINISH,
        // 误操作，忽略
        TYPE_IGNORE
    }

    /**
     * 这个方法只针对非back按钮的
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Default leaves every non-back key unhandled.
        return false;
    }

    /**
     * 通知父{@link FragmentContainer}，{@link NodeFragment}已经处理掉了这个事件，不想让在传递了
     *
     * @param ev
     */
    protected void onRequestDisallowTouchEvent(MotionEvent ev) {
        // Passes the event to the container's interceptor first, then sends
        // requestDisallowInterceptTouchEvent(true).
        getFragmentContainerDelegater().getFragmentContainer().onInterceptTouchEvent(ev);
        getFragmentContainerDelegater().getFragmentContainer().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * 从前面传递进来
     *
     * @param nodeFragment
     */
    protected void setResultReceiver(NodeFragment nodeFragment) {
        // Passing null still creates a reference, whose get() returns null, so setResult then
        // notifies nobody.
        mFragmentResultReciver = new WeakReference<NodeFragment>(nodeFragment);
    }

    /**
     * 允许下层{@link NodeFragment}使用{@link #setResult(ResultType)}设置结果之前<br>
     * 此{@link NodeFragment}可以通过此函数获取
     *
     * @return
     */
    public ResultType getResultType() {
        return mResultType;
    }

    /**
     * 允许下层{@link NodeFragment}使用{@link #setResult(ResultType, NodeFragmentBundle)}设置结果之前<br>
     * 此{@link NodeFragment}可以通过此函数获取
     *
     * @return
     */
    public NodeFragmentBundle getResult() {
        return mResultData;
    }

    /**
     * 得到此{@link NodeFragment}的请求码<br>
     * 如果此{@link NodeFragment}的请求码是{@link #INVALID_REQUEST_CODE}，不支持{@link #setResult}以及{@link #onFragmentResult}的返回<br>
     *
     * @return
     */
    public int getRequestCode() {
        return mRequestCode;
    }

    /**
     * 向上层回复结果，等同于{@link #setResult(ResultType, NodeFragmentBundle)}
     *
     * @param resultType
     */
    public final void setResult(ResultType resultType) {
        setResult(resultType, null);
    }

    /**
     * 向上层回复结果<br>
     * 此函数中会回调{@link #onFragmentResult}
     *
     * @param resultType
     * @param resultData
     */
    public final void setResult(ResultType resultType, NodeFragmentBundle resultData) {
        // Fields are stored before notifying, so the receiver can also read them. Example: a page
        // opened with request code 5 calling setResult(OK, data) leads to
        // receiver.onFragmentResult(ThatPageClass, 5, OK, data), and a second call notifies again.
        this.mResultType = resultType;
        this.mResultData = resultData;
        if (this.mFragmentResultReciver != null && this.mFragmentResultReciver.get() != null) { // 从前面传递进来的ReturnType
            this.mFragmentResultReciver.get().onFragmentResult(this.getClass(), getRequestCode(), this.mResultType, this.mResultData);
        }
    }

    // 清理结果
    protected final void cleanResult() {
        // Restores the state in which hasResult returns false.
        mResultType = ResultType.NONE;
        mResultData = null;
    }

    public boolean hasResult() {
        // Either part counts: setResult(NONE, bundle) still reports true, while setResult(NONE)
        // reports false.
        return mResultType != ResultType.NONE || mResultData != null;
    }

    /**
     * 下层的{@link NodeFragment}返回结果后，会执行此方法<br>
     * 每次调用setResult都会执行该方法
     * 通过下层{@link NodeFragment}的{@link NodeFragment#getRequestCode()}来区分
     *
     * @param destFragmentClz 下层{@link NodeFragment}的Class
     * @param requestCode 下层{@link NodeFragment}的请求码
     * @param resultType  下层{@link NodeFragment}的返回值
     * @param resultData  下层{@link NodeFragment}的返回值
     */
    public void onFragmentResult(Class<? extends NodeFragment> destFragmentClz, int requestCode, ResultType resultType, NodeFragmentBundle resultData) {

    }

    /**
     * 注册广播接收器，此广播接收器只能在生命周期内进行管理
     *
     * @param receiver broadReceiver
     * @param filter   broadReceiver infilter
     */
    protected void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registration is skipped, with nothing returned to say so, when the fragment is not
        // added.
        if (isAdded()) {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * 结合{@link #registerReceiver}用来注销接收器
     *
     * @param receiver broadReceiver
     */
    protected void unregisterReceiver(BroadcastReceiver receiver) {
        // Does nothing when either the activity or the receiver is null.
        if (getActivity() != null && receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared after the superclass resume, so isPaused turns false once onResume has run.
        mIsPaused = false;
    }

    /**
     * 由子类实现，当翻页时回调
     */
    public void onTurnPage() {
        // DO NOTHING
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    /**
     * 返回Page是否处于onPause状态
     *
     * @return true表示处于onPause状态，否则表示onResume
     */
    public boolean isPaused() {
        return mIsPaused;
    }

    public boolean isActive() {
        return mIsActive;
    }

    @Override
    protected final void performPause() {
        // Covered pages skip the superclass pause; start, resume and stop use the same gate. The
        // check throws when the host activity lacks the delegater interface, so these lifecycle
        // steps depend on it too.
        if (isTopActiveFragment()) {
            super.performPause();
        }
    }

    @Override
    protected final void performResume() {
        if (isTopActiveFragment()) {
            super.performResume();
            // The new bundle is handed over only after the superclass resume, so subclasses see it
            // with onResume already done.
            if (mHasNewBundle) {
                onNewNodeFragmentBundle(getNodeFragmentArguments());
                mHasNewBundle = false;
            }
        }
    }

    @Override
    protected final void performStart() {
        if (isTopActiveFragment()) {
            super.performStart();
        }
    }

    @Override
    protected final void performStop() {
        if (isTopActiveFragment()) {
            super.performStop();
        }
    }

    @Override
    protected final void performCreate(Bundle savedInstanceState) {
        super.performCreate(savedInstanceState);
        // Set only after super.performCreate, so isActive is still false inside onCreate.
        mIsActive = true;
    }

    @Override
    protected View performCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes the superclass view through; DialogFragment wraps this result in its dimmed
        // shell.
        View v = super.performCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    protected void performDestroyView() {
        super.performDestroyView();
    }

    @Override
    protected void performDestroy() {
        super.performDestroy();
        // Cleared after onDestroy has run, so isActive stays true during it.
        mIsActive = false;
    }

    /**
     * 一个{@link NodeFragment}实例对应一个{@link NodeFragmentBundle}
     */
    private NodeFragmentBundle mNodeFragmentBundle;

    public void setNodeFragmentBundleArguments(NodeFragmentBundle args) {
        // Separate from Fragment arguments; this is the bundle handed to onNewNodeFragmentBundle
        // on a pending resume.
        mNodeFragmentBundle = args;
    }

    public NodeFragmentBundle getNodeFragmentArguments() {
        return mNodeFragmentBundle;
    }

    public void hideInputMethod(View v) {
        //隐藏输入法
        InputMethodManager mImm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Requires a non-null activity and view, since neither is checked before use.
        mImm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    private ProgressDlg mProgressDialog;

    public ProgressDlg createProgressDialog() {
        // Lazily built and reused: a second call returns the same dialog and only shows it again
        // if it is hidden. User cancel runs destroyProgressDialog, so the next call builds a fresh
        // one.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDlg(getActivity(), getString(R.string.sns_progressing));
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    destroyProgressDialog();
                }
            });
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        return mProgressDialog;
    }

    public void destroyProgressDialog() {
        if (mProgressDialog != null) {
            // Dismissed and dropped together, so createProgressDialog never reuses a dismissed
            // instance.
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed after the superclass teardown so it does not outlive the page.
        destroyProgressDialog();
    }

    public void runOnUiThread(Runnable r) {
        Activity activity = getActivity();
        // The runnable is dropped when there is no activity, including after detach with no
        // fallback, or when it is null.
        if (activity != null && r != null) {
            activity.runOnUiThread(r);
        }
    }

    /**
     * Result codes stored by setResult; NONE is the only value hasResult treats as absent.
     */
    public enum ResultType {
        // 没有返回结果
        NONE,
        // 执行操作并取得了预期的结果
        OK,
        // 操作取消或出现错误
        ResultType,
        // 操作被用户主动取消
        CANCEL,


    }
}
