/*
 * Drives the chartered-car search: two cities are picked in the CitySelectDialog and a date range
 * is set, then a seat count is required before the search opens a list of cars. A seeded car sits
 * in a second city and carries a second `cfid`. The list is expected to show one car, whose detail
 * shows plate 京A20. That detail leads to SercherPushOrderActivity, where the order form asks for a
 * head count, then date, time and places. Pushing finishes the screen, toasts that one driver was
 * pushed, and stores an ordertype 2 order for the chosen car's driver.
 */
package com.pelroren.busjie.fragment;

import static com.pelroren.busjie.OrderForms.click;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroren.busjie.OrderForms;
import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.SercherPushOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

import appserver.Reply;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest extends FormsTestBase {

    /** Taps the city field and, in the CitySelectDialog, the province row and its first city. */
    private static void pickCity(Activity a, int field, int province) {
        click(a, field);
        // The dialog the field tap just opened; the left list holds provinces and `lv_1` the
        // cities of the selected one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.lv)).performItemClick(null, province, province);
        ((ListView) d.findViewById(R.id.lv_1)).performItemClick(null, 0, 0);
        OrderForms.idle();
    }

    @Test
    public void findsTheCarsOfTheCityAndOrdersADayTripWithOne() throws Exception {
        // Takes the first car already in the store after the reset (`next()` throws
        // NoSuchElementException if there is none) and rewrites its fields in place.
        Map<String, Object> near = server.store().table("cars").values().iterator().next();
        near.putAll(Reply.map("cfid", "f1", "carnumber", "京A20", "nickname", "王师傅", "driving", 8, "score", 5));
        // A second car with another driver, `cfid` and city, next to the first.
        server.store().insert("cars", "carid", Reply.map("did", "d2", "cfid", "f2", "city", "上海市", "seat", 45));
        BackActivity form = OrderForms.open(BackActivity.class, SearchFragment.class, new Intent());
        // Province row 0 is used for the start city and row 2 for the end city, which the next
        // assertion shows to be 上海市.
        pickCity(form, R.id.atv, 0);
        pickCity(form, R.id.atv_1, 2);
        assertEquals("上海市", ((TextView) form.findViewById(R.id.atv_1)).getText().toString());
        // The return date is one day after the start, so the range spans two calendar days.
        Calendar back = tomorrow();
        back.add(Calendar.DAY_OF_MONTH, 1);
        OrderForms.pickTime(form.findViewById(R.id.atv_2), tomorrow());
        OrderForms.pickTime(form.findViewById(R.id.atv_3), back);
        click(form, R.id.bt);
        // The form still lacks only the seat count, so this toast is the seat check.
        assertEquals("请输入座位数", toast());

        ((EditText) form.findViewById(R.id.aet)).setText("4");
        click(form, R.id.bt);
        Activity list = open(started(form, BackActivity.class));
        Wait.until("the car", () -> rows(list) == 1);
        row(list, 0).performClick();
        Activity detail = open(next(list));
        Wait.until("the car's detail", () -> "车牌：京A20".equals(((TextView) detail.findViewById(R.id.tv)).getText().toString()));
        click(detail, R.id.bt);
        Intent push = next(detail);
        assertEquals(SercherPushOrderActivity.class.getName(), push.getComponent().getClassName());

        Activity a = open(push);
        assertEquals("司机：王师傅", ((TextView) a.findViewById(R.id.tv)).getText().toString());
        click(a, R.id.bt_push);
        // The push form checks the head count first.
        assertEquals("输入总人数", toast());
        ((EditText) a.findViewById(R.id.tv_person_number)).setText("4");
        pickDate(a, R.id.tv_date);
        pickClock(a, R.id.tv_start_time, 9, 30);
        click(a, R.id.tv_start);
        OrderForms.pickPlace(a, "天安门");
        click(a, R.id.tv_end);
        OrderForms.pickPlace(a, "八达岭");
        click(a, R.id.bt_push);
        // The screen finishes once the order has been pushed, so the test polls `isFinishing`
        // instead of the store.
        Wait.until("the order", a::isFinishing);
        assertEquals("推送给1个司机，请等待司机报价", toast());
        // The order is addressed to the driver of the car picked from the list.
        assertEquals(near.get("did"), server.store().rows("orders", "ordertype", 2).get(0).get("did"));
        OrderForms.assertListed("广告车");
    }
}
