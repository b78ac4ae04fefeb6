/*
 * Robolectric tests that drive the passenger app's travel-order screen through its views: it is
 * opened from the main layout, times are filled in through the date picker dialog, places through
 * the map fragment, and then the order is submitted. After each click, top(a) is checked to find
 * which fragment is showing. The first test then reads what the server recorded: the stored order
 * rows for the test passenger and the parameters of the last "orderrequire" request. Both helpers
 * expect the travel order fragment to be on top, and pickPlace returns to it.
 */
package com.pelroren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.pelroren.activity.NewMapActivity;
import com.pelroren.busjie.R;
import com.pelroren.map.widget.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class TravelOrderFragmentTest extends PassengerAppTestBase {

    @Test
    public void postsATravelOrder() {
        NewMapActivity a = start(null);
        view(a, R.id.main_travel_layout).performClick();
        assertTrue(top(a) instanceof TravelOrderFragment);

        // The start field's text is kept so it can later be compared with the starttime the server
        // received; the end time is picked but never checked.
        String start = pickTime(a, R.id.trevel_bus_order_time_start);
        pickPlace(a, R.id.trevel_bus_order_time_start_location);
        pickTime(a, R.id.trevel_bus_order_time_end);
        pickPlace(a, R.id.trevel_bus_order_time_end_location);
        ((EditText) view(a, R.id.travel_bus_order_person_number)).setText("12");
        ((CheckBox) view(a, R.id.trevel_bus_order_checkbox_eat)).setChecked(true);
        view(a, R.id.trevel_bus_order_button_push).performClick();

        assertTrue(top(a) instanceof OrderPushFragment);
        // Posting completes asynchronously, so poll until the push screen shows order number 1
        // before querying the store.
        Wait.until("the order", () -> "1".equals(text(a, R.id.order_push_number)));
        List<Map<String, Object>> orders = server.store().rows("orders", "uid", passenger.get("uid"));
        assertEquals(1, orders.size());
        assertEquals("北京市", orders.get(0).get("startcity"));
        // The total of 12 comes from the person-number field set above, and iseat is 1 because the
        // eat box was checked.
        assertEquals(12, orders.get(0).get("total"));
        assertEquals(1, orders.get(0).get("iseat"));
        assertEquals(0, orders.get(0).get("islive"));
        assertEquals(start, server.lastParams("orderrequire").get("starttime"));

        view(a, R.id.order_push_to_main).performClick();
        assertTrue(top(a) instanceof PassengerMainFragment);
    }

    @Test
    public void aTimeDaysAheadCanBeChosen() {
        NewMapActivity a = start(null);
        view(a, R.id.main_travel_layout).performClick();
        // Idling the main looper lets pending work from opening the fragment run before the field
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        view(a, R.id.trevel_bus_order_time_start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.date_picker_day)).setValue(3);
        ((Button) dialog.findViewById(R.id.date_picker_pos_btn)).performClick();
        Calendar day = Calendar.getInstance();
        // Worked example: the base is now minus 1,000,000 ms (about 16.7 minutes), so shortly
        // after midnight it falls on the previous day.
        day.add(Calendar.MILLISECOND, -1000000); // the picker's first day
        day.add(Calendar.DAY_OF_MONTH, 3);
        // Only the date prefix is compared, because the time part depends on the clock.
        assertTrue(text(a, R.id.trevel_bus_order_time_start).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
    }

    /** Opens the time dialog of the field and confirms the time it offers; returns the text the field shows. */
    private static String pickTime(NewMapActivity a, int field) {
        shadowOf(Looper.getMainLooper()).idle();
        view(a, field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DatePickerDialog);
        ((Button) dialog.findViewById(R.id.date_picker_pos_btn)).performClick();
        // The dialog must be closed by the confirm click before the field's text is read back.
        assertTrue(!dialog.isShowing());
        return text(a, field);
    }

    /** Opens the map picker of the field and takes the place under the marker (the Baidu stand-in's position). */
    private static void pickPlace(NewMapActivity a, int field) {
        view(a, field).performClick();
        assertTrue(top(a) instanceof MapFragment);
        Button commit = view(a, R.id.button_map);
        // The wait for the commit button to become enabled is how the test knows the place under
        // the marker has been found.
        Wait.until("the place under the marker", commit::isEnabled);
        commit.performClick();
        assertTrue(top(a) instanceof TravelOrderFragment);
    }
}
