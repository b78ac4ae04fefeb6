/*
 * Checks that the order list sends each order type to its own detail screen and that each screen
 * shows the order's figures. Seeding and screen helpers come from OrderTestBase: order, quote,
 * host, rows, row, next, open, server and DAY. Two quoted orders are inserted. The list is then
 * opened, each row's intent is checked and opened, and the chartered order's driver list is
 * followed one step further.
 */
package com.pelroren.busjie.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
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
public class OrderDetailTest extends OrderTestBase {

    /**
     * Returns the text of TextView id in a as a String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTypeOpensItsDetail() throws Exception {
        // The chartered order is a minute older than the multi-car one, and the list is expected
        // to show the multi-car order at row 0.
        long now = System.currentTimeMillis();
        // Chartered order: priceone 350 and carsum 2 give pricesum 700, shown as "700元/2辆", and
        // cdaytype 1 shows as 半日租.
        quote(order("ordertype", 10, "orderno", "C100", "addtime", now - 60000, "cdaytype", 1,
                "carname", "7座商务车", "priceone", 350, "distance", 50, "pricesum", 700, "carsum", 2), "赵师傅", "浙A1", 350);
        // Multi-car order with days 2, expected as two children of R.id.days, and one car type
        // with carnum 1, shown as "39座大巴x1".
        quote(order("ordertype", 9, "orderno", "M200", "addtime", now, "days", 2, "typeofcar", 1,
                "cartypes", Arrays.asList(Reply.map("fk_crid", "7", "carseat_carname", "39座大巴", "carnum", 1)),
                "codes", Arrays.asList(Reply.map("day", 2, "waydate", now + 2 * DAY, "city", "黄山市",
                        "province", "安徽省", "address", "屯溪"))), "张师傅", "浙A2", 900);

        Activity list = host(BackActivity.class, OrderListFragment.class, new Intent());
        Wait.until("the orders", () -> rows(list) == 2);

        row(list, 0).performClick();
        Intent i = next(list);
        assertEquals(DetialActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(OrderListDetailFragmentMutilCar.class.getName(), i.getStringExtra(BaseFragment.NAME));
        Activity multi = open(i);
        Wait.until("the multi-car detail", () -> text(multi, R.id.tv_1_0).equals("订单号：M200"));
        // Opening the multi-car detail makes exactly one pmyorderdetail_9 request.
        assertEquals(1, server.requests("pmyorderdetail_9").size());
        assertTrue(server.requests("pmyorderdetail_9").get(0).secure); // the order goes over TLS
        assertEquals(2, ((LinearLayout) multi.findViewById(R.id.days)).getChildCount());
        assertEquals("39座大巴x1", ((TextView) ((LinearLayout) multi.findViewById(R.id.ll_type_mutil_car))
                .getChildAt(0)).getText().toString());
        assertEquals("选择报价司机", ((Button) multi.findViewById(R.id.bt)).getText().toString());
        assertEquals("取消订单", ((DetialActivity) multi).getRight().getText().toString());

        row(list, 1).performClick();
        i = next(list);
        assertEquals(OrderListDetailFragmentChartered.class.getName(), i.getStringExtra(BaseFragment.NAME));
        Activity chartered = open(i);
        Wait.until("the chartered detail", () -> text(chartered, R.id.tv_1_0).equals("订单号：C100"));
        assertEquals("半日租", text(chartered, R.id.tv_chartered_type));
        assertEquals("700元/2辆", text(chartered, R.id.tv_total));
        assertEquals("查看接单司机", ((Button) chartered.findViewById(R.id.bt)).getText().toString());
        chartered.findViewById(R.id.bt).performClick();
        i = next(chartered);
        assertEquals(CharteredDriverList.class.getName(), i.getStringExtra(BaseFragment.NAME));
        Activity drivers = open(i);
        Wait.until("the drivers", () -> rows(drivers) == 1);
        assertEquals("昵称：赵师傅", ((TextView) row(drivers, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("未支付", ((TextView) row(drivers, 0).findViewById(R.id.tv_state)).getText().toString());
        // Looking at the driver list does not book the order: isorder is still 0. toString is used
        // because the stored type is not fixed.
        assertEquals("0", server.store().table("orders").values().iterator().next().get("isorder").toString());
    }
}
