/*
 * Robolectric tests that drive the travel-charter order form against an in-process AppServer that
 * is started and reset before each test. Each test fills the form one field at a time and taps the
 * push button between steps, so every step checks the toast for the next missing field. It then
 * chooses a car, polls the server store until an ordertype 9 order row appears, and checks what
 * was saved. pickDate and pickStartTime fill the platform date and time picker dialogs that the
 * form's fields open.
 */
package com.pelroren.busjie.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelroren.busjie.OrderForms;
import com.pelroren.busjie.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import appserver.AppServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class PushTravelOrderActivityTest {
    /**
     * Shared by all tests; they read both its stored rows and the requests it recorded.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        server.reset();
    }

    @Test
    public void aOneDayTourWithAPhotoIsPlacedAndListed() {
        // Sign-in is done inside each test rather than in setUp; openATwoDayTour does its own.
        OrderForms.signInWithACarNearby(server);
        PushTravelOrderActivity a = OrderForms.open(PushTravelOrderActivity.class, Object.class, new Intent());
        // The saved order is expected below to carry typeofcar "1" after this option is chosen.
        OrderForms.click(a, R.id.rb_1);
        // A push with nothing filled stops at the date; the later pushes stop in turn at start
        // time, boarding place and destination, each with its own toast.
        OrderForms.click(a, R.id.bt_push);
        assertEquals("选择行程日期", ShadowToast.getTextOfLatestToast());

        pickDate(a, R.id.tv_date);
        OrderForms.click(a, R.id.bt_push);
        assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());

        pickStartTime(a);
        OrderForms.click(a, R.id.bt_push);
        assertEquals("请选择上车地点", ShadowToast.getTextOfLatestToast());

        OrderForms.click(a, R.id.tv_start);
        OrderForms.pickPlace(a, "天安门");
        OrderForms.click(a, R.id.bt_push);
        assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());
        OrderForms.click(a, R.id.tv_end);
        OrderForms.pickPlace(a, "颐和园");
        // A picked place is shown as the city followed by the place in brackets.
        assertEquals("北京市(颐和园)", ((TextView) a.findViewById(R.id.tv_end)).getText().toString());

        RecyclerView photos = (RecyclerView) a.findViewById(R.id.rv);
        // Tapping the first photo slot starts the photo flow. The upload is answered in the
        // background, so the wait polls until the success toast appears.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderForms.takePhoto(a);
        Wait.until("the photo uploaded", () -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));

        OrderForms.click(a, R.id.bt_push);
        OrderForms.chooseACarAndPlace(a);
        // The order is saved in the background after the car is chosen, so the wait polls the
        // orders table until a type 9 row exists.
        Wait.until("the order", () -> !server.store().rows("orders", "ordertype", 9).isEmpty());
        Map<String, Object> order = server.store().rows("orders", "ordertype", 9).get(0);
        assertEquals("北京市(天安门)", order.get("startaddress"));
        assertEquals("1", order.get("typeofcar"));
        // Ties the photo to the order: the orderno stored with the uploaded trip image must equal
        // the orderno sent in the place-order request.
        assertEquals(server.store().table("tripimages").values().iterator().next().get("orderno"),
                server.requests("travel_placeanorder").get(0).param("orderno"));
        OrderForms.assertListed("旅游包车");
    }

    @Test
    public void aTwoDayTourIsPlacedAndListed() {
        PushTravelOrderActivity a = openATwoDayTour();
        // With two days chosen, the push button reads "下一天" (next day), and the date field is tv
        // rather than tv_date.
        assertEquals("下一天", ((TextView) a.findViewById(R.id.bt_push)).getText().toString());
        pickDate(a, R.id.tv);
        pickStartTime(a);
        OrderForms.click(a, R.id.tv_start);
        OrderForms.pickPlace(a, "天安门");
        OrderForms.click(a, R.id.tv_end);
        OrderForms.pickPlace(a, "八达岭");
        OrderForms.click(a, R.id.bt_push);
        // Pushing a complete day 1 moves the form to day 2. Day 2's start is prefilled with day
        // 1's end, shown this time as the bracketed city followed by the place.
        assertEquals("选择车型", ((TextView) a.findViewById(R.id.bt_push)).getText().toString());
        assertEquals("(北京市)八达岭", ((TextView) a.findViewById(R.id.tv_start)).getText().toString());
        OrderForms.click(a, R.id.bt_push);
        // Day 2 is validated like day 1, but the toast names the day: the start time first, then
        // the destination.
        assertEquals("请选择第2天出发时间", ShadowToast.getTextOfLatestToast());

        pickStartTime(a);
        OrderForms.click(a, R.id.bt_push);
        assertEquals("请选择第2天终点", ShadowToast.getTextOfLatestToast());
        OrderForms.click(a, R.id.tv_end);
        OrderForms.pickPlace(a, "天安门");
        OrderForms.click(a, R.id.bt_push);
        OrderForms.chooseACarAndPlace(a);
        Wait.until("the order", () -> !server.store().rows("orders", "ordertype", 9).isEmpty());
        Map<String, Object> order = server.store().rows("orders", "ordertype", 9).get(0);
        assertEquals("2", order.get("days"));
        // The order stores days as the string "2", and its codes list has two entries, one for
        // each of the two days.
        assertEquals(2, ((List<?>) order.get("codes")).size());
        OrderForms.assertListed("旅游包车");
    }

    @Test
    public void aWaypointLeftWithoutAPlaceIsAskedFor() {
        PushTravelOrderActivity a = openATwoDayTour();
        pickDate(a, R.id.tv);
        pickStartTime(a);
        OrderForms.click(a, R.id.tv_start);
        OrderForms.pickPlace(a, "天安门");
        OrderForms.click(a, R.id.ll_add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OrderForms.idle();
        // the map opened for the waypoint is left without a place
        shadowOf(a).getNextStartedActivityForResult();
        OrderForms.click(a, R.id.tv_end);
        OrderForms.pickPlace(a, "八达岭");
        // Pushes day 1. The next lines set day 2's time and end before the final push.
        OrderForms.click(a, R.id.bt_push);
        pickStartTime(a);
        OrderForms.click(a, R.id.tv_end);
        OrderForms.pickPlace(a, "天安门");
        OrderForms.click(a, R.id.bt_push);
        assertEquals("请选择第1天第1个途经点", ShadowToast.getTextOfLatestToast());
        assertEquals("下一天", ((TextView) a.findViewById(R.id.bt_push)).getText().toString());
    }

    /** Signs in, opens the form and picks two days in its day dialog. */
    private PushTravelOrderActivity openATwoDayTour() {
        OrderForms.signInWithACarNearby(server);
        PushTravelOrderActivity a = OrderForms.open(PushTravelOrderActivity.class, Object.class, new Intent());
        OrderForms.click(a, R.id.bt_1);
        Dialog days = ShadowDialog.getLatestDialog();
        days.findViewById(R.id.rb).performClick();
        days.findViewById(R.id.bt).performClick();
        OrderForms.idle();
        return a;
    }

    /**
     * The field id is passed in because the one-day form uses tv_date and the two-day form uses
     * tv. The date always comes from OrderForms.tomorrow().
     */
    private static void pickDate(PushTravelOrderActivity a, int field) {
        Calendar c = OrderForms.tomorrow();
        OrderForms.click(a, field);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OrderForms.idle();
    }

    private static void pickStartTime(PushTravelOrderActivity a) {
        OrderForms.click(a, R.id.tv_start_time);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Every day gets 09:30. The same tv_start_time field is tapped for each day, and the form
        // applies the time to the day currently shown.
        d.updateTime(9, 30);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OrderForms.idle();
    }
}
