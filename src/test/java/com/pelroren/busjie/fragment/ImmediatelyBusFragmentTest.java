/*
 * An immediate-use bus order, ordertype "11", is checked for a missing start time, with no request
 * sent in that case. Once a time is set, the push sends the order to the nearby drivers. The
 * hosting screen then finishes and a toast reports how many drivers were reached.
 */
package com.pelroren.busjie.fragment;

import static com.pelroren.busjie.OrderForms.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelroren.busjie.OrderForms;
import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class ImmediatelyBusFragmentTest extends FormsTestBase {

    @Test
    public void needsATimeThenPushesTheBusToTheDriversNearby() throws Exception {
        BackActivity a = OrderForms.open(BackActivity.class, ImmediatelyBusFragment.class,
                new Intent().putExtra("title", "即时用车").putExtra("ordertype", "11"));
        click(a, R.id.tv_start);
        OrderForms.pickPlace(a, "天安门");
        click(a, R.id.tv_end);
        OrderForms.pickPlace(a, "北京西站");
        click(a, R.id.bt_push);
        assertEquals("请选择出发时间", toast());
        // The time check happens on the device; the realtime order request is never sent while the
        // time is missing.
        assertTrue(server.requests("realtime_placeanorder").isEmpty());

        OrderForms.pickTime(a.findViewById(R.id.tv_start_time), tomorrow());
        click(a, R.id.bt_push);
        // Finishing the host activity is the sign that the order went through. The toast then
        // counts the one car set up nearby at sign-in.
        Wait.until("the order", a::isFinishing);
        assertEquals("推送给1个司机，请等待司机报价", toast());
        OrderForms.assertListed("即时用车");
    }
}
