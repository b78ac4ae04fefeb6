/*
 * Walks the driver's order screens in NewMapActivity against the local AppServer. The tests cover
 * the order list and detail, submitting a quote, the pickup details of a paid order, and rating
 * the passenger after a trip. Each test inserts orders through the base class's order helper and
 * opens them through the UI. It then checks both the text shown and the rows the server stored.
 */
package com.pelroren.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.map.DriverAppTestBase;
import com.pelroren.map.activity.NewMapActivity;
import com.pelroren.order.fragment.DriverOrderSucessInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class DriverOrderFragmentsTest extends DriverAppTestBase {

    /**
     * Reads the current text of a TextView found through the base class's view helper.
     */
    private static String text(NewMapActivity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    @Test
    public void listsOrdersAndOpensOne() {
        order(2, 1000);
        order(1, 2000).put("did", "another driver");
        Map<String, Object> newest = order(1, 3000);
        NewMapActivity a = start(null);
        view(a, R.id.driver_main_order_layout).performClick();
        ListView list = view(a, android.R.id.list);
        // The list fills only after the server answers, so the test waits for more than two rows
        // before it counts them.
        Wait.until("the orders", () -> list.getAdapter().getCount() > 2);
        assertEquals(2 + 2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("订单号：NO3000", ((TextView) row.findViewById(R.id.order_id_textview)).getText().toString());
        assertEquals("未报价", ((TextView) row.findViewById(R.id.txtPayState)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.driver_order_list_item_posint_imageview).getVisibility());

        // The click passes no view, only position and id 1. That is the row checked above as
        // NO3000.
        list.performItemClick(null, 1, 1);
        Wait.until("the order", () -> view(a, R.id.order_detail_orderid_textview) != null
                && "订单号：NO3000".equals(text(a, R.id.order_detail_orderid_textview)));
        assertEquals("总人数 ：30人（含儿童）", text(a, R.id.order_detail_ordertotal_textview));
        assertEquals("司机福利：包住，不包吃", text(a, R.id.order_detail_driverlike_textview));
        assertEquals("绍兴东站", text(a, R.id.order_detail_passingaddress_textview));
        // The detail request must carry the newest order's orid, which ties the detail shown to
        // the row that was clicked.
        assertEquals(newest.get("orid"), server.lastParams("driverrequiredetail").get("orid"));
    }

    @Test
    public void quotesAPrice() {
        Map<String, Object> o = order(1, 1000);
        NewMapActivity a = start(null);
        openOrder(a, 0);
        ((EditText) view(a, R.id.edit_price)).setText("3200");
        view(a, R.id.driver_detail_submit_btn).performClick();
        // The home page returns only once the server has answered the quote, so the store is
        // checked after DriverMainFragment is on top again.
        Wait.until("the home page again", () -> top(a) instanceof DriverMainFragment);
        List<Map<String, Object>> prices = server.store().rows("prices", "orid", o.get("orid"));
        assertEquals(1, prices.size());
        // The stored price is compared as the Integer 3200. The quote must also carry the
        // signed-in driver's uid.
        assertEquals(3200, prices.get(0).get("quoted"));
        assertEquals(driver.get("uid"), prices.get(0).get("did"));

        // Reopening the same order should show the quote just made, with the submit button hidden.
        openOrder(a, 0);
        assertEquals("我报价：3200元", text(a, R.id.order_detail_myoffer_textview));
        assertEquals(View.GONE, view(a, R.id.driver_detail_submit_btn).getVisibility());
    }

    @Test
    public void showsWhereToMeetOncePaid() {
        Map<String, Object> o = order(2, 1000);
        // Marking the order paid in the store changes the detail's submit button into the trip
        // view.
        server.store().setPaid((String) o.get("orid"));
        NewMapActivity a = start(null);
        openOrder(a, 0);
        assertEquals("查看行程", text(a, R.id.driver_detail_submit_btn));
        view(a, R.id.driver_detail_submit_btn).performClick();
        // This check follows the click without any wait, so the success fragment must open at
        // once.
        assertTrue(top(a) instanceof DriverOrderSucessInfoFragment);
        assertTrue(text(a, R.id.order_sucess_driver_des_textview).endsWith("去西湖区文三路1号接团"));
        assertEquals("乘客：张先生", text(a, R.id.order_sucess_driver_name_textview));
        assertEquals("电话：13800000012", text(a, R.id.order_sucess_driver_mobile_textview));
        assertEquals("单位：东方旅行社", text(a, R.id.order_sucess_driver_company_textview));
    }

    @Test
    public void ratesThePassengerAfterTheTrip() {
        Map<String, Object> o = order(4, 1000);
        NewMapActivity a = start(null);
        openOrder(a, 0);
        // The same button view is checked again after rating, when it must be hidden.
        View appraise = view(a, R.id.driver_appraise_passenger_btn);
        assertEquals(View.VISIBLE, appraise.getVisibility());
        appraise.performClick();
        assertTrue(top(a) instanceof AppraisePassengerFragment);
        assertEquals("张先生", text(a, R.id.appraise_passenger_name_textview));
        ((RatingBar) view(a, R.id.appraise_passenger_star)).setRating(3);
        ((EditText) view(a, R.id.description)).setText("准时，守规矩");
        view(a, R.id.appraise_send_btn).performClick();
        // The rating fragment closes only after the server answers, so the test waits for another
        // fragment to be on top.
        Wait.until("the order again", () -> !(top(a) instanceof AppraisePassengerFragment));
        assertEquals(View.GONE, appraise.getVisibility());
        List<Map<String, Object>> rated = server.store().rows("pasrevaluations", "orid", o.get("orid"));
        assertEquals(1, rated.size());
        assertEquals("准时，守规矩", rated.get(0).get("valuate"));
        // The passenger's star reads back as the Long 3, so the rating replaced the stored value.
        assertEquals(3L, passenger.get("star"));
    }
}
