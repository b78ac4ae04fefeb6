/*
 * Checks the passenger home page and the two ways a push reaches the shell. In the first, the
 * receiver marks the order point and starts the shell again. In the second, a launch intent
 * carries the push data. The intent the receiver started is handed with controller.newIntent to
 * the activity already running, so the same activity instance is asserted on before and after it.
 */
package com.pelroren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.pelroren.activity.NewMapActivity;
import com.pelroren.busjie.R;
import com.pelroren.busjie.receiver.NewOrderReceiver;
import com.pelroren.intent.IntentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class PassengerMainFragmentTest extends PassengerAppTestBase {

    @Test
    public void opensTheQuotedOrderOfAPush() {
        Map<String, Object> o = order(1, 1000);
        NewMapActivity a = start(null);
        assertTrue(top(a) instanceof PassengerMainFragment);
        // The home request's parameters show it was sent with the signed-in phone as yzphone.
        Wait.until("the home page", () -> server.lastParams("passengerhomepage") != null);
        assertEquals("13800000021", server.lastParams("passengerhomepage").get("yzphone"));
        // Lets the home reply be applied before the order point is read; with no quote stored yet,
        // the point is expected hidden.
        Wait.settle();
        assertEquals(View.GONE, view(a, R.id.passenger_main_order_point_imageview).getVisibility());
        // The quote is stored before the push, so the detail page opened from it finds a quoted
        // order and shows the choose-driver button.
        quote(o, 3200);

        Application app = RuntimeEnvironment.getApplication();
        // The receiver is called directly with the push JSON naming this order's orid.
        new NewOrderReceiver().onReceive(app, new Intent().putExtra(NewOrderReceiver.EXTRA_MESSAGE,
                "{\"ptype\":4,\"orid\":\"" + o.get("orid") + "\"}"));
        assertEquals(View.VISIBLE, view(a, R.id.passenger_main_order_point_imageview).getVisibility());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NewMapActivity.class.getName(), open.getComponent().getClassName());
        controller.newIntent(open);
        assertTrue(top(a) instanceof OrderDetailFragment);
        Wait.until("the order", () -> "订单号：NO1000".equals(text(a, R.id.order_detail_orderid_textview)));
        assertEquals(View.VISIBLE, view(a, R.id.choose_driver_price_btn).getVisibility());
        assertEquals(o.get("orid"), server.lastParams("driverrequiredetail").get("orid"));
    }

    @Test
    public void showsTheTripOfAPush() {
        // The push data rides in the launch intent itself, so the shell opens on the trip page,
        // filled from the description, driver name, phone and company in the JSON.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NewMapActivity.class)
                .setAction(IntentController.INTENT_CALL_OWNER_BAIDU_PUSH)
                .putExtra(IntentController.INTENT_CALL_BAIDU_PUSH_DATA, "{\"ptype\":5,\"des\":\"请您于明天8时在西湖区文三路1号上车\","
                        + "\"name\":\"赵师傅\",\"phone\":\"13900000022\",\"entname\":\"顺风客运\"}");
        NewMapActivity a = start(push);
        assertTrue(top(a) instanceof PassengerOrderSucessInfoFragment);
        assertEquals("请您于明天8时在西湖区文三路1号上车", text(a, R.id.order_sucess_driver_des_textview));
        assertEquals("司机：赵师傅", text(a, R.id.order_sucess_driver_name_textview));
        assertEquals("电话：13900000022", text(a, R.id.order_sucess_driver_mobile_textview));
        assertEquals("单位：顺风客运", text(a, R.id.order_sucess_driver_company_textview));
        view(a, R.id.driver_order_sucess_btn).performClick();
        assertTrue(top(a) instanceof PassengerMainFragment);
    }
}
