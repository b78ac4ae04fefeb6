/*
 * Opens MutilCarDriverListTrip for a paid trip that started an hour ago, with one car, and checks
 * the flow that ends it. At first the end button shows and the driver row has no evaluate button.
 * Confirming the end dialog hides the end button, moves the order from state 3 to 4, and makes
 * evaluate visible on the row.
 */
package com.pelroren.busjie.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

import appserver.Reply;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class TripEndTest extends TripTestBase {

    @Test
    public void endsAStartedTripThenItsDriversCanBeEvaluated() throws Exception {
        // 3600000 ms is one hour, so the trip started an hour ago while still in state 3.
        Map<String, Object> o = trip("ordertype", 13, "orderstate", 3, "paytype", "1", "onepaymoney", 800,
                "startdate", System.currentTimeMillis() - 3600000L,
                "cars", Arrays.asList(Reply.map("carid", "c1", "nickname", "赵师傅", "phone", "13900000003", "carseat", 33, "priceone", 800)));

        Activity drivers = host(BackActivity.class, MutilCarDriverListTrip.class, new Intent().putExtra("orid", (String) o.get("orid")));
        View end = drivers.findViewById(R.id.bt_trip_end);
        // The button and the row arrive after the list loads, so all three conditions are polled
        // together.
        Wait.until("the end button", () -> rows(drivers) == 1 && end.isEnabled() && end.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(drivers, 0).findViewById(R.id.evaluate).getVisibility());

        end.performClick();
        // The positive button of the confirmation dialog that the end tap opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until("the trip to end", () -> end.getVisibility() == View.GONE);
        // `o` is the store's own order row, so the server's update from 3 to 4 is read here
        // directly.
        assertEquals(4, o.get("orderstate"));
        assertEquals(View.VISIBLE, row(drivers, 0).findViewById(R.id.evaluate).getVisibility());
    }
}
