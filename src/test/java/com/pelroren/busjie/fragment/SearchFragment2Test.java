/*
 * Drives the shared-bus ticket search: the form in SearchFragment2 rejects zero passengers, then
 * with two passengers it starts SearchListFragment2. Trips are seeded only after the search intent
 * is captured, so the list loads them when it opens. Only one seeded trip matches. Opening it
 * shows the price for two seats, buying goes to PayListActivity, and the bought trip's seats drop
 * by two. The ticket history screen then lists one ticket.
 */
package com.pelroren.busjie.fragment;

import static com.pelroren.busjie.OrderForms.click;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelroren.busjie.OrderForms;
import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.PayListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import appserver.Reply;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class SearchFragment2Test extends FormsTestBase {

    /** A driver's shared-bus trip selling seats. */
    private Map<String, Object> trip(String endcity, long start, int seatsLeft) {
        return server.store().insert("carpooling", "pid", Reply.map("did", "d1", "startcity", "北京市",
                "endcity", endcity, "startdate", start, "startaddress", "北京站", "endaddress", endcity + "机场",
                "seattotal", seatsLeft, "seat", 45, "price", 60, "issubsidy", 0, "orderrequirestate", 0,
                "carnumber", "京B2"));
    }

    @Test
    public void findsTheTripsWithSeatsLeftAndBuysTickets() throws Exception {
        BackActivity form = OrderForms.open(BackActivity.class, SearchFragment2.class, new Intent());
        click(form, R.id.tv_detail_address);
        OrderForms.pickPlace(form, "北京站");
        click(form, R.id.tv_end);
        OrderForms.pickPlace(form, "首都机场");
        OrderForms.pickTime(form.findViewById(R.id.tv_date), tomorrow());
        ((EditText) form.findViewById(R.id.et_seat)).setText("0");
        click(form, R.id.bt);
        assertEquals("请输入正确的人数", toast());

        ((EditText) form.findViewById(R.id.et_seat)).setText("2");
        click(form, R.id.bt);
        Intent search = next(form);
        assertEquals(SearchListFragment2.class.getName(), search.getStringExtra(BaseFragment.NAME));
        // The start time is taken from the date text the form shows, so the seeded trips fall on
        // the day being searched.
        long start = after(((TextView) form.findViewById(R.id.tv_date)).getText(), 30);
        // Of the three trips, only this one matches: the second has 1 seat left, fewer than the 2
        // asked for, and the third ends in 天津市.
        Map<String, Object> bought = trip("北京市", start, 10);
        trip("北京市", start, 1);
        trip("天津市", start, 10);
        Activity list = open(search);
        Wait.until("the trip", () -> rows(list) == 1);
        View r = row(list, 0);
        assertEquals("余票：10张", ((TextView) r.findViewById(R.id.tv_empty_seat)).getText().toString());

        r.performClick();
        Activity detail = open(next(list));
        Wait.until("the detail", () -> detail.findViewById(R.id.bt_buy).isEnabled());
        // 60 per seat × 2 seats = 120.
        assertEquals("120元/2座", ((TextView) detail.findViewById(R.id.tv_seat)).getText().toString());
        click(detail, R.id.bt_buy);
        Intent ticket = started(detail, PayListActivity.class);
        assertEquals(4, ticket.getIntExtra("paytype", 0));
        Activity pay = open(ticket);
        assertEquals("订单号：" + ticket.getStringExtra("orderno"),
                ((TextView) pay.findViewById(R.id.tv_orderno)).getText().toString());
        // `bought` is the store's own row, so buying 2 seats shows here as 10 − 2 = 8.
        assertEquals(8, ((Number) bought.get("seattotal")).intValue());

        BackActivity tickets = OrderForms.open(BackActivity.class, SearchListHistoryFragment.class, new Intent());
        Wait.until("the ticket listed", () -> rows(tickets) == 1);
    }
}
