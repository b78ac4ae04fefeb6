/*
 * Robolectric tests of the charter order form, run against the test AppServer. Each test signs a
 * passenger in, stores charter prices for 北京 and 上海 (none for 天津) and opens CharteredActivity
 * through OrderForms, then switches cities and checks the price it shows. The two charter tests
 * also fill the form one field at a time, checking each validation toast, then read the order row
 * the form wrote to the store and its entry in the orders list.
 */
package com.pelroren.busjie.activity;

import static org.junit.Assert.assertEquals;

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

import java.util.Map;

import appserver.AppServer;
import appserver.Reply;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class CharteredActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        // Reset runs before every test, so the row counts the tests wait for (three types for 北京,
        // one for 上海) come from this test's inserts.
        server.reset();
    }

    @Test
    public void aHalfDayCharterIsPlacedAndListed() {
        // Half day is 350 for 北京's first car type, cdaytype "1", and 700 is two cars at 350.
        charter(false, "350", "1", "700");
    }

    @Test
    public void aWholeDayCharterIsPlacedAndListed() {
        // bt_1 switches to whole day: 600 for the first type, cdaytype "2", and 1200 is two cars
        // at 600.
        charter(true, "600", "2", "1200");
    }

    @Test
    public void aCityWithFewerCarTypesShowsItsOwnPrice() {
        CharteredActivity a = openWithPrices();
        RecyclerView types = (RecyclerView) a.findViewById(R.id.rv);
        Wait.until("the prices", () -> types.getAdapter() != null && types.getAdapter().getItemCount() == 3);
        OrderForms.idle();
        // Row 2 is car type 3, whose half-day price is 600.
        types.getChildAt(2).performClick();
        OrderForms.idle();
        assertEquals("600元", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
        // 上海 has only type 5, so the price becomes its half-day 900 and the third-row choice is
        // not kept.
        city(a, R.id.rb_shanghai);
        Wait.until("上海's prices", () -> types.getAdapter().getItemCount() == 1);
        OrderForms.idle();
        assertEquals("900元", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
    }

    /** Picks the city in the form's city dialog. */
    private static void city(CharteredActivity a, int id) {
        OrderForms.click(a, R.id.chart_city_btn);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Signs in, sets three car types for 北京 and one for 上海, and opens the form in 北京. */
    private CharteredActivity openWithPrices() {
        OrderForms.signInWithACarNearby(server);
        // Each entry is {cartype, halfday, wholeday} for citycode 110000.
        int[][] beijing = {{1, 350, 600}, {2, 450, 800}, {3, 600, 1000}};
        for (int[] p : beijing) {
            server.store().insert("charterprices", "cpid",
                    Reply.map("citycode", "110000", "cartype", p[0], "halfday", p[1], "wholeday", p[2]));
        }
        server.store().insert("charterprices", "cpid",
                Reply.map("citycode", "310000", "cartype", 5, "halfday", 900, "wholeday", 1500));
        return OrderForms.open(CharteredActivity.class, Object.class,
                new Intent().putExtra("cityName", "北京市").putExtra("title", "包车"));
    }

    private void charter(boolean wholeDay, String price, String cdaytype, String pricesum) {
        CharteredActivity a = openWithPrices();
        if (wholeDay) {
            OrderForms.click(a, R.id.bt_1);
        }
        RecyclerView types = (RecyclerView) a.findViewById(R.id.rv);
        Wait.until("the prices", () -> types.getAdapter() != null && types.getAdapter().getItemCount() == 3);
        city(a, R.id.rb_shanghai);
        Wait.until("上海's prices", () -> types.getAdapter().getItemCount() == 1);
        // 天津 has no rows, so the list empties; returning to 北京 checks that prices load again and
        // the price goes back to the first type's.
        city(a, R.id.rb_tianjin);
        Wait.until("天津's none", () -> types.getAdapter().getItemCount() == 0);
        city(a, R.id.rb_beijing);
        Wait.until("北京's prices", () -> types.getAdapter().getItemCount() == 3);
        OrderForms.idle();
        assertEquals(price + "元", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
        // The send button is tried before each field is filled, so the toasts come in the form's
        // order: time, start, then destination.
        OrderForms.click(a, R.id.bt_send);
        assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());

        OrderForms.pickTime(a.findViewById(R.id.tv_2), OrderForms.tomorrow());
        OrderForms.click(a, R.id.bt_send);
        assertEquals("请选择出发地点", ShadowToast.getTextOfLatestToast());
        OrderForms.click(a, R.id.tv_3);
        OrderForms.pickPlace(a, "首都机场");
        assertEquals("(北京市)首都机场", ((TextView) a.findViewById(R.id.tv_3)).getText().toString());
        OrderForms.click(a, R.id.bt_send);
        assertEquals("请选择目的地点", ShadowToast.getTextOfLatestToast());
        OrderForms.click(a, R.id.tv_4);
        OrderForms.pickPlace(a, "八达岭");

        // bt_add makes the car count 2, which the carsum and pricesum checks expect.
        OrderForms.click(a, R.id.bt_add);
        OrderForms.click(a, R.id.bt_send);
        // The charter order is the row with ordertype 10.
        Wait.until("the order", () -> !server.store().rows("orders", "ordertype", 10).isEmpty());
        Map<String, Object> order = server.store().rows("orders", "ordertype", 10).get(0);
        assertEquals(cdaytype, order.get("cdaytype"));
        assertEquals("2", order.get("carsum"));
        assertEquals(pricesum, order.get("pricesum"));
        OrderForms.assertListed("包车");
    }
}
