/*
 * A round-trip bus booking, shown inside BackActivity with ordertype "13", is validated and placed
 * by a passenger who is already signed in. The form first asks for a date. Once the outbound leg
 * is filled it asks for a return time. It then saves an order of type 13 with the cars chosen.
 */
package com.pelroren.busjie.fragment;

import static com.pelroren.busjie.OrderForms.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pelroren.busjie.OrderForms;
import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class BookingOneFragmentTest extends FormsTestBase {

    @Test
    public void aRoundTripNeedsItsReturnThenIsPlacedWithTheCarsChosen() throws Exception {
        // The ordertype extra here matches the type 13 used below to find the saved order.
        BackActivity a = OrderForms.open(BackActivity.class, BookingOneFragment.class,
                new Intent().putExtra("title", "预约巴士").putExtra("ordertype", "13"));
        click(a, R.id.bt_push);
        assertEquals("选择旅程日期", toast());
        pickDate(a, R.id.tv_date);
        pickClock(a, R.id.tv_start_time, 9, 30);
        click(a, R.id.tv_start);
        OrderForms.pickPlace(a, "天安门");
        click(a, R.id.bt_push);
        assertEquals("请选择返程时间", toast());

        pickClock(a, R.id.tv_end_time, 18, 0);
        click(a, R.id.tv_back);
        OrderForms.pickPlace(a, "颐和园");
        click(a, R.id.bt_push);
        OrderForms.chooseACarAndPlace(a);
        Wait.until("the order", () -> !server.store().rows("orders", "ordertype", 13).isEmpty());
        Map<String, Object> order = server.store().rows("orders", "ordertype", 13).get(0);
        assertEquals("2", order.get("typeofcar"));
        // The return leg's endaddress is the outbound start, 天安门, not the 颐和园 picked for tv_back.
        assertEquals("北京市(天安门)", order.get("endaddress"));
        OrderForms.assertListed("预约巴士");
    }
}
