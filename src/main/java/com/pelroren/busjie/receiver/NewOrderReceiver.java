package com.pelroren.busjie.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.activity.NewMapActivity;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.intent.IntentController;
import com.pelroren.map.intent.PushMessageUpdateInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乘客端推送消息接收：推送服务把消息（JSON，ptype为消息类型）以广播交给本应用，
 * 订单有新报价时首页订单入口显示红点，并把消息交给NewMapActivity打开对应页面。
 * The page to update is kept on the shared instance of getInstance().
 */
public class NewOrderReceiver extends BroadcastReceiver {
    /**
     * The extra of the push service's broadcast with the message content.
     */
    public static final String EXTRA_MESSAGE = "message_string";

    /**
     * 订单消息（打开订单详情）
     */
    private static final int PTYPE_ORDER = 4;

    private static NewOrderReceiver instance;

    private PushMessageUpdateInterface mViewUpdateListener;

    public static synchronized NewOrderReceiver getInstance() {
        if (instance == null) {
            instance = new NewOrderReceiver();
        }
        return instance;
    }

    /**
     * 注册需要随消息更新的页面（乘客首页）
     */
    public void registerViewUpdateListener(PushMessageUpdateInterface listener) {
        mViewUpdateListener = listener;
    }

    public void unRegisterViewUpdateListener() {
        mViewUpdateListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra(EXTRA_MESSAGE);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int ptype;
        try {
            ptype = JsonHelper.getJsonInt(new JSONObject(content), "ptype");
        } catch (JSONException e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
            return;
        }
        if (ptype == PTYPE_ORDER) {
            PushMessageUpdateInterface listener = getInstance().mViewUpdateListener;
            if (listener != null) {
                listener.updateMainPageOrderView(true);
            }
        }
        // 打开App跳转到消息对应的页面
        Intent open = new Intent(context, NewMapActivity.class);
        open.setAction(IntentController.INTENT_CALL_OWNER_BAIDU_PUSH);
        open.putExtra(IntentController.INTENT_CALL_BAIDU_PUSH_DATA, content);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(open);
    }
}
