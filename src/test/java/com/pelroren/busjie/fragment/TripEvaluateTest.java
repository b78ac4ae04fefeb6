/*
 * Opens CharteredDriverListTrip for an ended (state 4) chartered trip, taps a driver's evaluate
 * button, and checks it starts ProiseFragmentChartered. It then rates that driver 4 with a
 * comment. The test subscribes itself to the process-wide EventBus only while the evaluation
 * screen runs, and counts the "JF" events it receives. It checks the `drivervaluate` request, the
 * rating and comment written onto the car map, the order moving to state 5, one "JF" event, and 10
 * integral credited to the passenger.
 */
package com.pelroren.busjie.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.x.utils.xutils.entity.MyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.Arrays;
import java.util.Map;

import appserver.Reply;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class TripEvaluateTest extends TripTestBase {
    /**
     * Counts "JF" events received while this test is registered.
     */
    int points;

    @Subscriber(tag = "JF")
    void points(MyEvent e) {
        points++;
    }

    @Test
    public void evaluatesADriverOfAnEndedTrip() throws Exception {
        Map<String, Object> car = Reply.map("carid", "c1", "nickname", "王师傅", "carnumber", "浙A12345", "priceone", 600);
        // 86400000 ms is one day, so the trip ended yesterday; state 4 makes the evaluate button
        // visible.
        Map<String, Object> o = trip("ordertype", 10, "orderstate", 4, "startdate", System.currentTimeMillis() - 86400000L,
                "onepaymoney", 600, "cars", Arrays.asList(car));

        Activity drivers = host(BackActivity.class, CharteredDriverListTrip.class, new Intent().putExtra("orid", (String) o.get("orid")));
        Wait.until("the drivers", () -> rows(drivers) == 1);
        View evaluate = row(drivers, 0).findViewById(R.id.evaluate);
        assertEquals(View.VISIBLE, evaluate.getVisibility());
        evaluate.performClick();
        Intent i = next(drivers);
        assertEquals(ProiseFragmentChartered.class.getName(), i.getStringExtra(BaseFragment.NAME));

        // Registered just before the screen opens and unregistered after it finishes, so only
        // events from this evaluation are counted.
        EventBus.getDefault().register(this);
        Activity proise = open(i);
        ((RatingBar) proise.findViewById(R.id.rb)).setRating(4);
        ((EditText) proise.findViewById(R.id.et)).setText("准时，车很干净");
        proise.findViewById(R.id.bt).performClick();
        Wait.until("the evaluation", proise::isFinishing);
        EventBus.getDefault().unregister(this);

        assertEquals("c1", server.lastParams("drivervaluate").get("carid"));
        // The assertions read the `car` and `o` maps themselves, so they rely on the server
        // writing into these same map objects.
        assertEquals("准时，车很干净", car.get("pvaluate"));
        assertEquals(4, car.get("pstar"));
        assertEquals(5, o.get("orderstate"));
        assertEquals(1, points);
        // The user's integral is read back as a Long.
        assertEquals(10L, server.store().user(uid).get("integral"));
    }
}
