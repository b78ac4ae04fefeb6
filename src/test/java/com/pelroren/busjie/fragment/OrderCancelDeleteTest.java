/*
 * One order of type 9 is seeded, then cancelled and deleted through the order list and its detail
 * screen. Cancelling picks a reason in a dialog and confirms the prompt. The test then checks the
 * order state and the reason id sent, and waits for the list row to show the order as cancelled. A
 * long press deletes the order, and the emptied list shows its ll view.
 */
package com.pelroren.busjie.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.DetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class OrderCancelDeleteTest extends OrderTestBase {

    @Test
    public void cancelThenDeleteAnOrder() throws Exception {
        Map<String, Object> o = order("ordertype", 9, "orderno", "X1");
        Activity list = host(BackActivity.class, OrderListFragment.class, new Intent());
        Wait.until("the order", () -> rows(list) == 1);

        row(list, 0).performClick();
        DetialActivity detail = (DetialActivity) open(next(list));
        TextView right = detail.getRight();
        Wait.until("the detail", () -> right.getText().toString().equals("取消订单"));
        right.performClick();
        // Picking rb_2 as the reason is what makes the cancel request send cid "2".
        dialog().findViewById(R.id.rb_2).performClick();
        dialog().findViewById(R.id.bt).performClick();
        assertEquals("确认取消该订单？温馨提示：每天取消订单次数不能超过3次",
                org.robolectric.Shadows.shadowOf(dialog()).getMessage().toString());
        // The confirm action of this prompt sits on the negative button, and the same holds for
        // the delete prompt below.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until("the cancel", () -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, o.get("orderstate"));
        assertEquals("2", server.lastParams("cancelorder").get("cid"));

        // The list reloads in the background, so row 0 is rebound and polled until its state reads
        // 已取消 (cancelled).
        Wait.until("the list reloaded", () -> ((TextView) row(list, 0).findViewById(R.id.tv)).getText().toString()
                .equals("已取消"));
        row(list, 0).performLongClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until("the delete", () -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().table("orders").isEmpty());
        Wait.until("the empty list", () -> rows(list) == 0);
        // With no rows left, the ll view is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll).getVisibility());
    }
}
