/*
 * A ride-share search form checks that a person count is given, then starts a search list as a
 * separate screen. The test seeds two empty-car trips that differ only in the city they go to. It
 * opens the list, checks that only the matching trip is shown, and buys it through its detail
 * screen. The seat count typed on the form is what the order sends.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.Reply;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class FreeBusFragmentTest extends FormsTestBase {

    /** A driver's empty car going one way (ride share). */
    private void ride(String endcity, long start, String number) {
        // Inserted into T_CAR_emptycarpublish keyed by pk_id. Only endcity, start and pushnumber
        // vary between calls. addtime is one day (86400000 ms) before the start.
        server.store().insert("T_CAR_emptycarpublish", "pk_id", Reply.map("did", "d1", "startcity", "北京市",
                "endcity", endcity, "startdate", start, "startaddress", "北京站", "endaddress", endcity + "机场",
                "seat", 7, "quoted", 300, "price", 50, "effective", 1, "orderrequirestate", 0,
                "pushnumber", number, "carnumber", "京A1", "addtime", start - 86400000L));
    }

    @Test
    public void needsPersonsThenFindsTheRideAndOrdersIt() throws Exception {
        BackActivity form = OrderForms.open(BackActivity.class, FreeBusFragment.class, new Intent());
        click(form, R.id.tv_detail_address);
        OrderForms.pickPlace(form, "北京站");
        click(form, R.id.tv_end);
        OrderForms.pickPlace(form, "首都机场");
        OrderForms.pickTime(form.findViewById(R.id.tv_date), tomorrow());
        click(form, R.id.bt);
        assertEquals("请输入人数", toast());

        ((EditText) form.findViewById(R.id.et_seat)).setText("3");
        // Once et_seat holds "3" the search goes ahead, and the same "3" is later sent as the
        // order's total.
        click(form, R.id.bt);
        // The form does not show results itself. It starts a host screen whose NAME extra names
        // the list fragment.
        Intent search = next(form);
        assertEquals(FreeBusSearchListFragment.class.getName(), search.getStringExtra(BaseFragment.NAME));
        // The start is the form's time plus 30 minutes. For example, a form time of 09:00 gives a
        // trip leaving at 09:30.
        long start = after(((TextView) form.findViewById(R.id.tv_date)).getText(), 30);
        // The trips are seeded after the search intent is captured but before the list opens, so
        // the list's request can find them.
        ride("北京市", start, "P001");
        ride("天津市", start, "P002");
        Activity list = open(search);
        // Only the trip whose endcity is 北京市 is listed, so there is one row, and it is P001.
        Wait.until("the ride", () -> rows(list) == 1);
        View r = row(list, 0);
        assertEquals("订单号：P001", ((TextView) r.findViewById(R.id.tv_order_no)).getText().toString());

        r.performClick();
        Activity detail = open(next(list));
        // bt_buy is enabled only once the detail has loaded, so the click waits for it.
        Wait.until("the detail", () -> detail.findViewById(R.id.bt_buy).isEnabled());
        click(detail, R.id.bt_buy);
        Wait.until("the order", () -> "下单成功，请去订单完成支付！".equals(toast()));
        assertEquals("3", server.lastParams("ride_placeanorder").get("total"));
        OrderForms.assertListed("顺风车");
    }
}
