/*
 * Seeds four orders and checks that the trip list shows only the two paid, undeleted ones,
 * requested with page size "6". The newer multi-car trip (ordertype 9) comes first, showing its
 * first stop and opening TripDetailFragmentMultiCar with one row per day and a single detail
 * request. The older chartered trip (ordertype 10) opens TripDetailFragmentCharacter, showing 半日租.
 * A second test checks that stops without a "day" field still give one day row.
 */
package com.pelroren.busjie.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.DetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import appserver.Reply;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class TripListTest extends TripTestBase {

    @Test
    public void listsPaidTripsAndOpensTheDetailOfEachType() throws Exception {
        long now = System.currentTimeMillis();
        // Added a minute before the multi-car trip, so it sorts after it in the list.
        trip("ordertype", 10, "orderno", "C100", "addtime", now - 60000, "startdate", now + 86400000L,
                "startcity", "杭州市", "endcity", "宁波市", "cdaytype", 1, "carname", "7座商务车", "distance", 50);
        // 90000000 ms is 25 hours and 170000000 ms is about 47 hours, putting the two stops on
        // successive days after now.
        trip("ordertype", 9, "orderno", "M200", "addtime", now, "startdate", now + 86400000L, "days", 2,
                "startcity", "杭州市", "endcity", "黄山市", "codes", Arrays.asList(
                        Reply.map("day", 1, "waydate", now + 90000000L, "city", "千岛湖", "province", "浙江省", "address", "码头"),
                        Reply.map("day", 2, "waydate", now + 170000000L, "city", "歙县", "province", "安徽省", "address", "古城")));
        // Inserted without `trip()`, so `setPaid` is never called and the order must stay out of
        // the list.
        server.store().insert("orders", "orid", Reply.map("uid", uid, "ordertype", 9, "orderno", "UNPAID"));
        // Paid but marked deleted with `isdel` "1", so it must also stay out.
        trip("ordertype", 9, "orderno", "GONE", "isdel", "1");

        Activity list = host(BackActivity.class, TripListFragment.class, new Intent());
        // Exactly two rows: the unpaid and the deleted orders are left out.
        Wait.until("the trips", () -> rows(list) == 2);
        assertEquals("6", server.lastParams("pmytriplst").get("pagesize"));

        View multi = row(list, 0);
        assertEquals("订单号：M200", ((TextView) multi.findViewById(R.id.tv_1_0)).getText().toString());
        // The summary shows the first stop's city followed by ···.
        assertEquals("千岛湖···", ((TextView) multi.findViewById(R.id.tv_2)).getText().toString());
        multi.performClick();
        Intent i = next(list);
        assertEquals(DetialActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(TripDetailFragmentMultiCar.class.getName(), i.getStringExtra(BaseFragment.NAME));
        Activity detail = open(i);
        Wait.until("the multi-car detail", () -> ((TextView) detail.findViewById(R.id.tv_order_nb)).getText().toString().equals("订单号：M200"));
        // One child in `days` for each of the two stops in `codes`.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.days)).getChildCount());
        // Opening the detail sends exactly one `pmytripdetail_9` request.
        assertEquals(1, server.requests("pmytripdetail_9").size());

        row(list, 1).performClick();
        i = next(list);
        assertEquals(TripDetailFragmentCharacter.class.getName(), i.getStringExtra(BaseFragment.NAME));
        Activity chartered = open(i);
        Wait.until("the chartered detail", () -> ((TextView) chartered.findViewById(R.id.tv_order_nb)).getText().toString().equals("订单号：C100"));
        // This row was seeded with `cdaytype` 1, and the detail shows it as 半日租.
        assertEquals("半日租", ((TextView) chartered.findViewById(R.id.tv_chartered_type)).getText().toString());
        assertTrue(server.lastParams("charteredbus_pmytripdetail").get("orid").length() > 0);
    }

    @Test
    public void aTripWhoseStopsCarryNoDayOpensItsDetail() throws Exception {
        long now = System.currentTimeMillis();
        // TravelOneFragment sends its stops without a "day".
        trip("ordertype", 9, "orderno", "R300", "addtime", now, "startdate", now + 86400000L, "days", 1,
                "startcity", "杭州市", "endcity", "杭州市", "codes", Arrays.asList(
                        Reply.map("waydate", now + 90000000L, "city", "千岛湖", "province", "浙江省", "address", "码头")));

        Activity list = host(BackActivity.class, TripListFragment.class, new Intent());
        Wait.until("the trip", () -> rows(list) == 1);
        row(list, 0).performClick();
        Activity detail = open(next(list));
        Wait.until("the detail", () -> ((TextView) detail.findViewById(R.id.tv_order_nb)).getText().toString().equals("订单号：R300"));
        // The single stop without a `day` still yields one day row.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.days)).getChildCount());
    }
}
