/*
 * Opens MutilCarDriverListTrip for a paid two-car trip that starts in two days and refunds the
 * first car. The refund screen shows that car's 300, and a preset reason fills the text field. The
 * test waits for the reply dialog, which is an AlertDialog but not the ProgressDialog. It checks
 * the `orderrefund_carmany` reason, c1's `pushstate`, the order's `refundmoney` and unchanged
 * state, and 300.0 credited to the passenger. It then closes the screen through the dialog.
 */
package com.pelroren.busjie.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.RefundMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

import appserver.Reply;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class TripRefundTest extends TripTestBase {

    @Test
    public void refundsOneCarBeforeTheTripStarts() throws Exception {
        Map<String, Object> c1 = Reply.map("carid", "c1", "nickname", "钱师傅", "phone", "13900000001", "priceone", 300);
        Map<String, Object> c2 = Reply.map("carid", "c2", "nickname", "孙师傅", "phone", "13900000002", "priceone", 200);
        // 2 × 86400000 ms puts the start two days ahead; the cars are priced 300 and 200, which
        // sum to `onepaymoney` 500.
        Map<String, Object> o = trip("ordertype", 9, "orderstate", 3, "paytype", "1", "onepaymoney", 500,
                "startdate", System.currentTimeMillis() + 2 * 86400000L, "cars", Arrays.asList(c1, c2));

        Activity drivers = host(BackActivity.class, MutilCarDriverListTrip.class, new Intent().putExtra("orid", (String) o.get("orid")));
        Wait.until("the drivers", () -> rows(drivers) == 2);
        // Row 0 is c1, as the `carid` extra checked next confirms.
        row(drivers, 0).findViewById(R.id.drawback).performClick();
        Intent i = next(drivers);
        assertEquals(RefundMoneyActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("c1", i.getStringExtra("carid"));

        Activity refund = open(i);
        assertTrue(((TextView) refund.findViewById(R.id.tv)).getText().toString().contains("300元"));
        // The preset reason is appended to the text field followed by ";".
        refund.findViewById(R.id.tv_0_0).performClick();
        assertEquals("行程取消;", ((EditText) refund.findViewById(R.id.et)).getText().toString());
        // Runs pending main-looper work before the submit tap.
        shadowOf(Looper.getMainLooper()).idle();
        refund.findViewById(R.id.bt).performClick();
        // ProgressDialog extends AlertDialog, so the loading dialog is skipped and the test waits
        // for the answer dialog.
        Wait.until("the refund answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        assertEquals("行程取消;", server.lastParams("orderrefund_carmany").get("refundreason"));
        assertEquals(3, c1.get("pushstate"));
        // Only c1's 300 is refunded, and the order keeps state 3.
        assertEquals(300L, o.get("refundmoney"));
        assertEquals(3, o.get("orderstate"));
        // The refunded 300 is credited to the passenger's `moneysum` as a Double.
        assertEquals(300.0, server.store().user(uid).get("moneysum"));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper runs after the tap so the screen's finish() has taken effect before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refund.isFinishing());
    }
}
