/*
 * Reuses the driver receiver's onReceive and changes only its three hooks: the message type that
 * marks the order entry, the instance whose listener is updated, and the activity intent that is
 * started.
 */
package com.pelroren.busjie.receiver;

import android.content.Context;
import android.content.Intent;

import com.pelroren.activity.NewMapActivity;
import com.pelroren.intent.IntentController;

/**
 * 乘客端推送消息接收：推送服务把消息（JSON，ptype为消息类型）以广播交给本应用，
 * 订单有新报价时首页订单入口显示红点，并把消息交给NewMapActivity打开对应页面。
 * Handles a message as the driver's receiver does; the page to update is kept on the shared instance of getInstance().
 */
public class NewOrderReceiver extends DriverPushMessageReceiver {
    /**
     * 订单消息（打开订单详情）
     */
    private static final int PTYPE_ORDER = 4;

    private static NewOrderReceiver instance;

    /**
     * Kept apart from getInst(), so the page must register through getInstance() to be updated by
     * this receiver.
     */
    public static synchronized NewOrderReceiver getInstance() {
        if (instance == null) {
            instance = new NewOrderReceiver();
        }
        return instance;
    }

    @Override
    protected int orderType() {
        // Type 4 marks the order entry, instead of 1.
        return PTYPE_ORDER;
    }

    @Override
    protected DriverPushMessageReceiver shared() {
        return getInstance();
    }

    @Override
    protected Intent pageIntent(Context context, String content) {
        Intent open = new Intent(context, NewMapActivity.class);
        open.setAction(IntentController.INTENT_CALL_OWNER_BAIDU_PUSH);
        open.putExtra(IntentController.INTENT_CALL_BAIDU_PUSH_DATA, content);
        return open;
    }
}
