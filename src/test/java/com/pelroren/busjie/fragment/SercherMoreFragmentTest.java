/*
 * Opens SercherPushOrderActivity directly with JSON `data` naming the store's first car, chooses a
 * multi-day trip in the days dialog, and fills day 1. Pushing then fails on day 2's missing start
 * time. After switching to day 2 with `R.id.right` and filling its times and places, the push
 * succeeds. The stored ordertype 2 order records two days, the car's driver, and the stops under
 * `codes`.
 */
package com.pelroren.busjie.fragment;

import static com.pelroren.busjie.OrderForms.click;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.pelroren.busjie.OrderForms;
import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.SercherPushOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class SercherMoreFragmentTest extends FormsTestBase {

    @Test
    public void aTwoDayTripWithTheChosenCarNeedsEachDayThenIsPushedToItsDriver() throws Exception {
        // The first car already in the store after the reset; its `carid` goes into the `data`
        // JSON below.
        Map<String, Object> car = server.store().table("cars").values().iterator().next();
        SercherPushOrderActivity a = OrderForms.open(SercherPushOrderActivity.class, Object.class, new Intent()
                .putExtra("data", "{\"carid\":\"" + car.get("carid") + "\",\"cfid\":\"f1\",\"nickname\":\"王师傅\"}"));
        // `bt_1` opens a dialog; `rb` chooses the option and `bt` confirms it, which here makes
        // the form two days long.
        click(a, R.id.bt_1);
        Dialog days = ShadowDialog.getLatestDialog();
        days.findViewById(R.id.rb).performClick();
        days.findViewById(R.id.bt).performClick();
        OrderForms.idle();
        ((EditText) a.findViewById(R.id.tv_person_number)).setText("4");
        // The date field lives inside the fragment placed in `R.id.fl`, not in the activity's own
        // layout.
        pickDate(a.getFragmentManager().findFragmentById(R.id.fl).getView().findViewById(R.id.tv));
        pickClock(a, R.id.tv_start_time, 9, 30);
        click(a, R.id.tv_start);
        OrderForms.pickPlace(a, "天安门");
        click(a, R.id.tv_end);
        OrderForms.pickPlace(a, "八达岭");
        click(a, R.id.bt_push);
        // Day 1 is complete, so the push stops at day 2's start time.
        assertEquals("请选择第2天出发时间", toast());

        click(a, R.id.right);
        pickClock(a, R.id.tv_start_time, 8, 0);
        click(a, R.id.tv_start);
        OrderForms.pickPlace(a, "八达岭");
        // Day 2 adds an end time and a return place (`tv_back`) besides its start and end.
        pickClock(a, R.id.tv_end_time, 17, 0);
        click(a, R.id.tv_back);
        OrderForms.pickPlace(a, "居庸关");
        click(a, R.id.tv_end);
        OrderForms.pickPlace(a, "天安门");
        click(a, R.id.bt_push);
        Wait.until("the order", a::isFinishing);
        Map<String, Object> order = server.store().rows("orders", "ordertype", 2).get(0);
        // The day count is stored as the string "2".
        assertEquals("2", order.get("days"));
        assertEquals(car.get("did"), order.get("did"));
        // The stops entered for both days are stored together as one list under `codes`.
        assertEquals(3, ((List<?>) order.get("codes")).size());
        OrderForms.assertListed("广告车");
    }
}
