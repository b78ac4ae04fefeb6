/*
 * Checks what a new-order push does when it is delivered as a broadcast to
 * DriverPushMessageReceiver. It must mark the home page's order dot and start NewMapActivity with
 * an intent. When that intent is passed to the running activity, it opens that order's detail.
 */
package com.pelroren.map.intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.receiver.DriverPushMessageReceiver;
import com.pelroren.map.DriverAppTestBase;
import com.pelroren.map.activity.NewMapActivity;
import com.pelroren.order.fragment.DriverOrderDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class DriverIntentControllerTest extends DriverAppTestBase {

    /** A new-order push marks the home page and, handed to the shell, opens the order it names. */
    @Test
    public void pushOpensTheOrderItNames() {
        NewMapActivity a = start(null);
        // The home page request is recorded once the activity has asked the server. Settling for
        // half a second then lets that load, and whatever it posts, finish before the new order is
        // inserted.
        Wait.until("the home page", () -> server.lastParams("driverhomepage") != null);
        Wait.settle();
        Map<String, Object> o = order(1, 3000);
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app. The extra is the push JSON, with ptype 1
        // and the new order's orid.
        app.sendBroadcast(new Intent(DriverPushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(DriverPushMessageReceiver.EXTRA_MESSAGE,
                        "{\"ptype\":1,\"orid\":\"" + o.get("orid") + "\",\"pushid\":\"\"}"));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // dot is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(a, R.id.driver_main_order_point_imageview).getVisibility());

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NewMapActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records the started intent, so the test hands it to the running
        // activity through the controller.
        controller.newIntent(open);
        Wait.until("the order", () -> top(a) instanceof DriverOrderDetailFragment
                && ("订单号：NO3000").equals(((TextView) view(a, R.id.order_detail_orderid_textview)).getText().toString()));
        assertEquals("西湖区文三路1号", ((TextView) view(a, R.id.order_detail_startaddress_textview)).getText().toString());
        assertEquals(View.VISIBLE, view(a, R.id.driver_quoted_lyaout).getVisibility());
    }
}
