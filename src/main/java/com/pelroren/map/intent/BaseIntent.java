/*
 * Base class for handlers that act on one incoming Intent. The constructor stores the activity and
 * intent, then init caches the intent's action and data string. Subclasses implement processIntent
 * and ShortLongUrlTaskFinish. A suspended-work flag and optional task objects let startSusPendTask
 * replay deferred work later; the tasks post their work 100 ms later through a Handler. Network
 * outcomes go to an optional map callback as status 0 on error or 1 on success. One progress
 * dialog is kept at a time, and cancelling it sets mCancleTask and forwards the cancel to the
 * supplied cancelable.
 */
package com.pelroren.map.intent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.autonavi.common.Callback;
import com.pelroren.busjie.widget.ProgressDlg;
import com.pelroren.map.fragmentcontainer.FragmentContainer;
import com.pelroren.map.fragmentcontainer.NodeFragment;

import java.util.List;

/**
 * 意图处理基类。
 */
public abstract class BaseIntent {

    private ProgressDlg mProgressDialog;

    String action = null;

    Activity context_;
    Intent intent_;
    String action_;
    String data_str_;
    Intent mIntentVoice = null;


    protected boolean has_suspend_task = false;//被挂起的任务
    protected boolean mCancleTask = false;

    List<String> short_url_param = null;


    /**
     * init runs from the constructor, so the cached action and data string describe only this
     * intent; a null activity or intent leaves them null.
     */
    public BaseIntent(Activity context, Intent intent) {
        this.context_ = context;
        this.intent_ = intent;
        this.init();
    }

    /**
     * Yields the container's last fragment only when the activity delegates a FragmentContainer
     * and that fragment is a NodeFragment; otherwise null, so callers must check.
     */
    protected NodeFragment getTopFragment() {
        NodeFragment nodeFragment = null;
        if (context_ instanceof FragmentContainer.FragmentContainerDelegater) {
            FragmentContainer fc = ((FragmentContainer.FragmentContainerDelegater) context_).getFragmentContainer();

            Fragment f = fc.getLastFragment();
            if (f instanceof NodeFragment) {
                nodeFragment = (NodeFragment) f;
            }
        }

        return nodeFragment;
    }

    /**
     * 展示加载对话框
     *
     * @param msg 信息
     */
    protected void showProgressDialog(String msg, Callback.Cancelable cancelable) {
        // Any earlier dialog is dismissed first, so only one stays visible before the field is
        // replaced.
        dismissProgressDialog();

        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        // Reset for each new dialog, so a cancel from an earlier dialog does not mark the new task
        // as cancelled.
        mCancleTask = false;
        mProgressDialog = new ProgressDlg(context_, msg, "");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // The flag is set even when cancelable is null, so later work can still see that
                // the user backed out.
                mCancleTask = true;
                if (cancelable != null) {
                    cancelable.cancel();
                }
            }
        });

        mProgressDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    protected void dismissProgressDialog() {

        // The reference stays set after dismissal; the next showProgressDialog overwrites it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 处理意图。
     *
     * @return 如果意图成功处理则返回true
     */
    public abstract boolean processIntent();

    void init() {
        if (null == this.context_ || null == this.intent_) {
            return;
        }

        if (null == this.intent_) {
            return;
        }
        this.action_ = this.intent_.getAction();
        this.data_str_ = this.intent_.getDataString();

        this.has_suspend_task = false;
    }

    /**
     * 重置为初始状态
     */
    void reset() {
        // Clears the suspended flag and any pending short-URL parameters; search_poi_task and
        // add_pois_task are left as they are.
        this.has_suspend_task = false;
        this.short_url_param = null;
    }

    protected IntentCallMapInterface map_callback_ = null;

    public void setMapCallBack(IntentCallMapInterface cb) {
        this.map_callback_ = cb;
    }

    public boolean haveWorkTask() {
        return this.has_suspend_task;
    }

    /**
     * 取消所有任务
     */
    public void cancelNetWork() {
        this.has_suspend_task = false;
        this.reset();
    }

    /**
     * 传入意图数据
     *
     * @param intent 意图
     */
    public void setToIntentData(Intent intent) {
        mIntentVoice = intent;
    }

    /**
     * When work is suspended, this clears the flag first and runs at most one pending item: the
     * POI search, else the add-POIs task, else it checks for short-URL parameters. It returns
     * false only when the flag was set but none of the three is present, and true when nothing was
     * suspended.
     */
    public boolean startSusPendTask() {
        if (has_suspend_task == true) {
            has_suspend_task = false;
            if (search_poi_task != null) {
                search_poi_task.exec();
            } else if (add_pois_task != null) {
                add_pois_task.exec();
            } else if (short_url_param != null) {
            } else {
                return false;
            }

            return true;
        }

        return true;
    }

    protected abstract void ShortLongUrlTaskFinish(String response, boolean empty);

    public class AddPoisTask {
        public void exec() {
            if (map_callback_ != null) {
                // Success is reported 100 ms later, and only when a map callback is set; without
                // one nothing is queued.
                task_handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        onNetWorkSucess();
                    }
                }, 100);
            }
        }
    }


    /**
     * Created along with the object, so it posts to the looper of the thread that built this
     * handler.
     */
    Handler task_handler = new Handler();

    AddPoisTask add_pois_task = null;

    public class searchPoiTask {

        String key_string = null;

        public void exec() {
            task_handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    getTopFragment();

                }
            }, 100);
        }
    }

    protected searchPoiTask search_poi_task = null;

    boolean return_value = false;


    /**
     * Suspended work is cleared through cancelNetWork before status 0 is reported.
     */
    public void onNetWorkError() {

        this.cancelNetWork();

        if (map_callback_ != null) {
            map_callback_.onNetStatInfo(0);
        }

    }


    public void onNetWorkSucess() {

        // Reports status 1 only; no task state is reset here.
        if (null != map_callback_) {
            map_callback_.onNetStatInfo(1);
        }
    }
}
