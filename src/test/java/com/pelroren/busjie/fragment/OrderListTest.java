/*
 * Four orders are seeded: an older open type 9 order, a newer quoted type 13 order, a paid type 9
 * order and a carpool ticket with a pid. The left list, OrderListFragment, shows only the two open
 * orders, newest first, with the quoted one marked. The right list, SearchListHistoryFragment,
 * shows only the ticket. Opening the ticket shows it as unpaid with a pay button.
 */
package com.pelroren.busjie.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrderTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void leftListsOpenOrdersAndRightListsTickets() throws Exception {
        long now = System.currentTimeMillis();
        // This addtime is a minute older than NEW's, so NEW is listed first.
        order("ordertype", 9, "orderno", "OLD", "addtime", now - 60000);
        quote(order("ordertype", 13, "orderno", "NEW", "addtime", now), "张师傅", "浙A12345", 900);
        // Once setPaid marks it paid, this order is not among the two rows on the left.
        server.store().setPaid((String) order("ordertype", 9, "orderno", "PAIDTRIP").get("orid"));
        // The order with a pid appears only on the right, as a ticket.
        order("pid", "8", "orderno", "T1", "orderstate", 0, "seattotal", 2, "quoted", 60, "subsidy", 0,
                "startaddress", "杭州东站", "endaddress", "宁波站", "carnumber", "浙B00001");

        Activity left = host(BackActivity.class, OrderListFragment.class, new Intent());
        Wait.until("the orders", () -> rows(left) == 2);
        View first = row(left, 0);
        assertEquals("订单号：NEW", text(first, R.id.tv_2));
        assertEquals("已报价", text(first, R.id.tv));
        assertEquals("预约巴士", text(first, R.id.tv_order_state));
        // Only the quoted row is checked for the order_red marker.
        assertEquals(View.VISIBLE, first.findViewById(R.id.order_red).getVisibility());
        assertEquals("未报价", text(row(left, 1), R.id.tv));

        Activity right = host(BackActivity.class, SearchListHistoryFragment.class, new Intent());
        Wait.until("the tickets", () -> rows(right) == 1);
        View ticket = row(right, 0);
        assertEquals("订单号：T1", text(ticket, R.id.tv_order_no));
        assertEquals("未支付", text(ticket, R.id.tv_state));
        assertEquals("杭州东站", text(ticket, R.id.tv_start));
        // The ticket list asks for pages of 10.
        assertEquals("10", server.lastParams("carpooling_orderlst").get("pagesize"));

        ticket.performClick();
        Intent i = next(right);
        assertEquals(SearchHistoryDetailFragment.class.getName(), i.getStringExtra(BaseFragment.NAME));
        View detail = open(i).getWindow().getDecorView();
        Wait.until("the ticket", () -> text(detail, R.id.tv_order_no).equals("订单号：T1"));
        assertEquals("去支付", text(detail, R.id.bt_buy));
        // orderstate 0 is shown as unpaid with a 去支付 (pay) button, and seattotal 2 as "2座".
        assertEquals("2座", text(detail, R.id.tv_seat));
    }
}
