/*
 * Fills the OtherTravelOrderFragment form hosted in OrderTrainActivity: once with ordertype "3"
 * (title 接送火车) and once with ordertype "1" (title 接送飞机). Before each missing field is filled, push
 * is tapped, and the toast for that field is checked. This pins down the order of checks: start
 * time, then start place, then end place, with an end time also required in the airport drop-off
 * case. Once the form is complete, a car is chosen and the test polls the server's store until an
 * order of that type appears. It then checks the stored addresses and that the order shows in the
 * order list.
 */
package com.pelroren.busjie.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelroren.busjie.OrderForms;
import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.OrderTrainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import appserver.AppServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class OtherTravelOrderFragmentTest {
    /**
     * Started and reset before each test; this class does not extend a base, so it owns the server
     * itself.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        server.reset();
    }

    @Test
    public void aStationPickUpIsPlacedAndListed() {
        OrderForms.signInWithACarNearby(server);
        OrderTrainActivity a = OrderForms.open(OrderTrainActivity.class, OtherTravelOrderFragment.class,
                new Intent().putExtra("title", "接送火车").putExtra("ordertype", "3"));
        // The push is tapped on an empty form, so the first check, the start time, is the one that
        // fails.
        OrderForms.click(a, R.id.button_push);
        assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());

        OrderForms.pickTime(a.findViewById(R.id.trevel_bus_order_time_start), OrderForms.tomorrow());
        OrderForms.click(a, R.id.button_push);
        assertEquals("请选择出发地点", ShadowToast.getTextOfLatestToast());

        OrderForms.click(a, R.id.tv_start);
        OrderForms.pickStation(a, "北京市", "北京南");
        // A picked station is shown as city(station).
        assertEquals("北京市(北京南)", ((TextView) a.findViewById(R.id.tv_start)).getText().toString());
        OrderForms.click(a, R.id.button_push);
        assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());

        OrderForms.click(a, R.id.tv_end);
        OrderForms.pickPlace(a, "国贸");
        ((EditText) a.findViewById(R.id.tv_person_number)).setText("3");
        OrderForms.click(a, R.id.button_push);
        OrderForms.chooseACarAndPlace(a);
        // The order reaches the store only after the request completes, so the test polls instead
        // of reading at once.
        Wait.until("the order", () -> !server.store().rows("orders", "ordertype", 3).isEmpty());

        Map<String, Object> order = server.store().rows("orders", "ordertype", 3).get(0);
        // The start is stored as the station name plus 火车站, not as the city(station) text the
        // field showed, while the end keeps the city(place) form.
        assertEquals("北京南火车站", order.get("startaddress"));
        assertEquals("北京市(国贸)", order.get("endaddress"));
        assertEquals("3", order.get("total"));
        OrderForms.assertListed("接/送火车");
    }

    @Test
    public void anAirportDropOffIsPlacedAndListed() {
        OrderForms.signInWithACarNearby(server);
        OrderTrainActivity a = OrderForms.open(OrderTrainActivity.class, OtherTravelOrderFragment.class,
                new Intent().putExtra("title", "接送飞机").putExtra("ordertype", "1"));
        // For ordertype "1" the toggle reads 送飞机; tapping it selects the drop-off case, and that
        // case makes an end time required (see the toast below).
        assertEquals("送飞机", ((TextView) a.findViewById(R.id.bt_songhuoche)).getText().toString());
        OrderForms.click(a, R.id.bt_songhuoche);
        Calendar c = OrderForms.tomorrow();
        OrderForms.pickTime(a.findViewById(R.id.trevel_bus_order_time_start), c);
        OrderForms.click(a, R.id.tv_start);
        OrderForms.pickPlace(a, "望京");
        OrderForms.click(a, R.id.button_push);
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());

        // The end time is set two hours after the start on the same Calendar.
        c.add(Calendar.HOUR_OF_DAY, 2);
        OrderForms.pickTime(a.findViewById(R.id.trevel_bus_order_time_end), c);
        OrderForms.click(a, R.id.button_push);
        assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());
        OrderForms.click(a, R.id.tv_end);
        OrderForms.pickStation(a, "北京市", "北京首都国际机场");
        OrderForms.click(a, R.id.button_push);
        OrderForms.chooseACarAndPlace(a);
        Wait.until("the order", () -> !server.store().rows("orders", "ordertype", 1).isEmpty());

        Map<String, Object> order = server.store().rows("orders", "ordertype", 1).get(0);
        assertEquals("北京市(望京)", order.get("startaddress"));
        // The airport picked as a station is stored under its own name, with no suffix added.
        assertEquals("北京首都国际机场", order.get("endaddress"));
        OrderForms.assertListed("接/送飞机");
    }
}
