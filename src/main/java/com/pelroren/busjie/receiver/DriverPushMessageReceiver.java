package com.pelroren.busjie.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.map.activity.NewMapActivity;
import com.pelroren.map.intent.DriverIntentController;
import com.pelroren.map.intent.PushMessageUpdateInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机端推送消息接收：推送服务把消息（JSON，ptype为消息类型）以广播交给本应用，
 * 新订单时首页订单入口显示红点，并把消息交给NewMapActivity打开对应页面。
 * Declared in the manifest, so the system makes a new instance for each broadcast; the page to
 * update is kept on the shared instance of getInst().
 */
public class DriverPushMessageReceiver extends BroadcastReceiver {
    /**
     * The broadcast in which the push service hands a message on, and its extra with the content.
     */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String EXTRA_MESSAGE = "message_string";

    /**
     * 新订单消息
     */
    private static final int PTYPE_NEW_ORDER = 1;

    /**
     * Only this instance holds the page listener. Instances the system makes for each broadcast
     * keep theirs null.
     */
    private static DriverPushMessageReceiver inst;

    private PushMessageUpdateInterface mViewUpdateListener;

    /**
     * Created on first use; synchronized so that all threads get the same instance.
     */
    public static synchronized DriverPushMessageReceiver getInst() {
        if (inst == null) {
            inst = new DriverPushMessageReceiver();
        }
        return inst;
    }

    /**
     * 注册需要随消息更新的页面（司机首页）
     */
    public void registerViewUpdateListener(PushMessageUpdateInterface listener) {
        // One page at a time: a later call replaces the earlier listener.
        mViewUpdateListener = listener;
    }

    public void unRegisterViewUpdateListener() {
        mViewUpdateListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra(EXTRA_MESSAGE);
        // A broadcast with no or empty content changes nothing and opens no page.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int ptype;
        try {
            // Content that is not a JSON object is logged and dropped, and no page opens.
            ptype = JsonHelper.getJsonInt(new JSONObject(content), "ptype");
        } catch (JSONException e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
            return;
        }
        // Only the order type updates the red dot, but every parsed message opens the page.
        if (ptype == orderType()) {
            // This instance is the one the system made; the listener lives on the shared one.
            PushMessageUpdateInterface listener = shared().mViewUpdateListener;
            if (listener != null) {
                listener.updateMainPageOrderView(true);
            }
        }
        // 打开App跳转到消息对应的页面
        Intent open = pageIntent(context, content);
        // NEW_TASK is required to start an activity from a receiver's non-activity context.
        // SINGLE_TOP hands the intent to onNewIntent when the activity is already on top.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(open);
    }

    /**
     * 首页订单入口显示红点的消息类型
     */
    protected int orderType() {
        return PTYPE_NEW_ORDER;
    }

    /**
     * The shared instance that keeps the page to update.
     */
    protected DriverPushMessageReceiver shared() {
        return getInst();
    }

    /**
     * 消息对应页面的Intent
     */
    protected Intent pageIntent(Context context, String content) {
        Intent open = new Intent(context, NewMapActivity.class);
        open.setAction(DriverIntentController.INTENT_CALL_OWNER_BAIDU_PUSH);
        open.putExtra(DriverIntentController.INTENT_CALL_BAIDU_PUSH_DATA, content);
        return open;
    }
}
