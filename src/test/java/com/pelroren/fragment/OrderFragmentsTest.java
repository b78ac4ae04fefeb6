/*
 * Exercises the passenger's order list, order detail, quote list and offline payment pages against
 * orders and quotes stored on the test server. Each order is made with an addtime that both names
 * it ("NO" plus the addtime) and orders the list, with the newest first from list position 1.
 * chooseDriver walks from the home page to the pay page and is shared by the payment and rating
 * tests. Those tests then change the stored order row directly to move it to later states.
 */
package com.pelroren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroren.activity.NewMapActivity;
import com.pelroren.busjie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentsTest extends PassengerAppTestBase {

    @Test
    public void listsOrdersAndOpensOne() {
        // Two orders: addtime 1000 stays unquoted and 2000 gets a quote of 3200, so the newer row
        // is the one expected to show the quoted state and the order point.
        order(1, 1000);
        Map<String, Object> quoted = order(1, 2000);
        quote(quoted, 3200);
        NewMapActivity a = start(null);
        view(a, R.id.main_btn_order).performClick();
        ListView list = view(a, android.R.id.list);
        Wait.until("the orders", () -> list.getAdapter().getCount() > 2);
        // Position 1 holds the newest order (NO2000) and position 2 the older one, so position 0
        // is not an order row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("订单号：NO2000", ((TextView) row.findViewById(R.id.order_id_textview)).getText().toString());
        assertEquals("已报价", ((TextView) row.findViewById(R.id.txtPayState)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_list_item_point_imageview).getVisibility());
        View older = list.getAdapter().getView(2, null, list);
        assertEquals("未报价", ((TextView) older.findViewById(R.id.txtPayState)).getText().toString());

        list.performItemClick(null, 1, 1);
        Wait.until("the order", () -> top(a) instanceof OrderDetailFragment);
        assertEquals("订单号：NO2000", text(a, R.id.order_detail_orderid_textview));
        // The total of 30 and the single stop both come from the order fixture in the base class.
        assertEquals("总人数 ：30人（含儿童）", text(a, R.id.order_detail_ordertotal_textview));
        assertEquals("司机福利：包住，不包吃", text(a, R.id.order_detail_driverlike_textview));
        assertEquals("绍兴市绍兴东站", text(a, R.id.order_detail_passingaddress_textview));
        assertEquals(View.VISIBLE, view(a, R.id.choose_driver_price_btn).getVisibility());
    }

    @Test
    public void choosesADriverAndPaysOffline() {
        Map<String, Object> o = order(1, 1000);
        quote(o, 3200);
        NewMapActivity a = start(null);
        chooseDriver(a);
        assertEquals("订单号：NO1000", text(a, R.id.pay_list_orderno_textview));
        assertEquals("支付价格：3200元", text(a, R.id.pay_list_price_textview));

        // This first click comes before the order is marked paid, so the expected answer is the
        // not-received toast, with the pay page still on top.
        view(a, R.id.pay_list_offline_btn).performClick();
        Wait.until("the pay request", () -> server.requests("passofflinepay").size() > 0);
        // Seeing the request arrive does not mean its reply has been handled, so the looper is
        // settled before the toast is read.
        Wait.settle();
        assertEquals("尚未收到付款", ShadowToast.getTextOfLatestToast());
        assertTrue(top(a) instanceof PayListFragment);
        server.store().setPaid((String) o.get("orid"));
        view(a, R.id.pay_list_offline_btn).performClick();
        Wait.until("the payment", () -> top(a) instanceof PassengerMainFragment);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // o is the stored row itself, so the state and driver id that the server set on payment
        // can be read through it.
        assertEquals(3, o.get("orderstate"));
        assertEquals(driver.get("uid"), o.get("did"));
    }

    @Test
    public void ratesTheDriverOfTheTrip() {
        Map<String, Object> o = order(1, 1000);
        quote(o, 3200);
        NewMapActivity a = start(null);
        chooseDriver(a);
        server.store().setPaid((String) o.get("orid"));
        view(a, R.id.pay_list_offline_btn).performClick();
        Wait.until("the payment", () -> top(a) instanceof PassengerMainFragment);
        // Moves the stored order on to state 5 directly; the detail page opened next is built from
        // that state and shows the payment, driver and rating button.
        o.put("orderstate", 5);

        openOrder(a, 0);
        assertEquals("支付价格：3200元", text(a, R.id.order_detail_payprice_textview));
        assertEquals("接单司机：赵师傅", text(a, R.id.order_detail_acceptdriver_textview));
        assertEquals("司机电话：13900000022", text(a, R.id.order_detail_acceptdriverphone_textview));
        view(a, R.id.proise_driver_btn).performClick();
        assertTrue(top(a) instanceof AppraiseDriverFragment);
        assertEquals("赵师傅", text(a, R.id.main_driver_name_textview));
        view(a, R.id.appraise_driver_back_btn).performClick();
        assertTrue(top(a) instanceof OrderDetailFragment);
    }

    /** From the home page: the order, its quotes, and the first quote chosen, up to the pay page. */
    private void chooseDriver(NewMapActivity a) {
        openOrder(a, 0);
        view(a, R.id.choose_driver_price_btn).performClick();
        Wait.until("the quotes", () -> top(a) instanceof QuotedDriverListFragment);
        ListView list = view(a, R.id.quoted_driver_listview);
        // Exactly one quote was stored for this order, so the quote list has one row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("司机：赵师傅", ((TextView) row.findViewById(R.id.driver_name)).getText().toString());
        assertEquals("车牌：京A12345", ((TextView) row.findViewById(R.id.driver_car_number)).getText().toString());
        assertEquals("3200元", ((TextView) row.findViewById(R.id.quoted_price_texiview)).getText().toString());
        // Drains pending main-looper tasks before the row's choose button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        row.findViewById(R.id.choose_driver_car_btn).performClick();
        Wait.until("the pay page", () -> top(a) instanceof PayListFragment);
        assertEquals("司机：赵师傅", text(a, R.id.pay_list_driver_textview));
    }
}
