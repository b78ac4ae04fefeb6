package com.pelroren.busjie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.fragment.BaseFragment;
import com.pelroren.busjie.fragment.OrderListFragment;
import com.pelroren.busjie.view.TimeSelectDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import appserver.AppServer;
import appserver.Reply;
import appserver.Store;
import testsupport.Wait;

/** Steps the order form tests share: a signed-in passenger, a driver's car, the pickers and the orders list. */
public final class OrderForms {
    private OrderForms() {
    }

    /** A passenger the server knows, signed in as LoginFragment leaves it, and a driver with a car in 北京. */
    public static Map<String, Object> signInWithACarNearby(AppServer server) {
        Store st = server.store();
        Map<String, Object> u = st.insert("users", "uid", Reply.map("role", Store.PASSENGER, "phone", "13800000003",
                "username", "张三", "img", "", "star", 5, "online", true));
        Map<String, Object> d = st.insert("users", "uid", Reply.map("role", Store.DRIVER, "phone", "13900000003"));
        st.insert("cars", "carid", Reply.map("did", d.get("uid"), "city", "北京市", "seat", 20));
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the screen opened next already reads this uid.
        app.getUserInfo().edit().putString("uid", (String) u.get("uid")).putString("phone", "13800000003").commit();
        return u;
    }

    /** Opens the host with the fragment, as the home page does. */
    public static <T extends Activity> T open(Class<T> host, Class<?> fragment, Intent extras) {
        // The host learns which fragment to show from its class name under BaseFragment.NAME.
        extras.setClass(RuntimeEnvironment.getApplication(), host).putExtra(BaseFragment.NAME, fragment.getName());
        T a = Robolectric.buildActivity(host, extras).setup().get();
        idle();
        return a;
    }

    /** Taps the view (ButterKnife's listeners take one tap until the looper has run). */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        // Advances the clock by 100 ms, so work posted with a short delay also runs, and not only
        // work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Tomorrow at 09:30. */
    public static Calendar tomorrow() {
        Calendar c = Calendar.getInstance();
        // add() rolls over month and year, so 31 Dec gives 1 Jan. Seconds and milliseconds keep
        // the current time's values.
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 30);
        return c;
    }

    /** Taps the field and picks the time in the TimeSelectDialog it opens. */
    @SuppressWarnings("deprecation")
    public static void pickTime(View field, Calendar when) {
        field.performClick();
        idle();
        // The field's click must open a TimeSelectDialog as the newest dialog, or this cast fails.
        TimeSelectDialog d = (TimeSelectDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.dp)).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH),
                when.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) d.findViewById(R.id.tp)).setCurrentHour(when.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) d.findViewById(R.id.tp)).setCurrentMinute(when.get(Calendar.MINUTE));
        d.findViewById(R.id.bt).performClick();
        idle();
    }

    /** In the address picker the host started: searches the keyword, taps the first place and hands it back. */
    public static Activity pickPlace(Activity host, String keyword) {
        // Each call takes the next queued start, so picker calls must follow the taps that started
        // them, in the same order.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The picker class comes from the started intent, so the pickers are not named here.
        Activity picker = Robolectric.buildActivity(pickerClass(started.intent), started.intent).setup().get();
        ((EditText) picker.findViewById(R.id.et_search)).setText(keyword);
        tap(picker, R.id.lv, null);
        return handBack(host, started, picker);
    }

    /** In the station or airport list the host started: taps the city, then the station, and hands it back. */
    public static Activity pickStation(Activity host, String city, String station) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(pickerClass(started.intent), started.intent).setup().get();
        tap(picker, R.id.lv, city);
        tap(picker, R.id.lv_1, station);
        return handBack(host, started, picker);
    }

    /** In the PickPhotoActivity the host started: takes a photo with the camera and hands its file back. */
    public static Activity takePhoto(Activity host) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(pickerClass(started.intent), started.intent).setup().get();
        // Item 0 of the photo source dialog opens the camera. The camera's reply is a 60x40 bitmap
        // under "data".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)));
        return handBack(host, started, picker);
    }

    /** Taps the row showing that text (the first row when null) once the list has it. */
    private static void tap(Activity a, int listId, String text) {
        ListView lv = (ListView) a.findViewById(listId);
        // An array, so the lambda can hand back the index it found.
        int[] row = {-1};
        Wait.until("the row " + text, () -> {
            // The adapter can be null until the list loads; it is checked again on every poll.
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                if (text == null || text.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The row index is passed as both position and id.
        lv.performItemClick(null, row[0], row[0]);
        idle();
    }

    private static Activity handBack(Activity host, ShadowActivity.IntentForResult started, Activity picker) {
        // The result code and intent are read only once the picker is finishing, when they are
        // final.
        Wait.until("the picked place", picker::isFinishing);
        // Delivers the picker's result to the host with the intent that started it.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        return picker;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> pickerClass(Intent i) {
        try {
            // Needs an explicit intent, since getComponent() is null for an implicit one.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An AssertionError, so a missing class fails the test instead of forcing a checked
            // exception on every caller.
            throw new AssertionError(e);
        }
    }

    /** Opens the car-type screen the form started, asks for one car of the first type and places the order. */
    public static BackActivity chooseACarAndPlace(Activity form) {
        Intent next = shadowOf(form).getNextStartedActivity();
        BackActivity a = Robolectric.buildActivity(BackActivity.class, next).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        Wait.until("the car types", () -> rv.getAdapter().getItemCount() > 0);
        click(a, R.id.bt_push);
        // The first push is made with no car chosen, and it must be refused with this toast.
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        // Adds one car of the first type before pushing again.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_add).performClick();
        click(a, R.id.bt_push);
        return a;
    }

    /** The orders tab's list shows the passenger's newest order under that type name. */
    public static void assertListed(String typeName) {
        BackActivity list = open(BackActivity.class, OrderListFragment.class, new Intent());
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        Wait.until("the orders list", () -> rv.getAdapter().getItemCount() > 0);
        // Lets the rows bind after the count turns positive, before the first holder is read.
        idle();
        // Exactly one row is expected, so the store must hold only this test's order.
        assertEquals(1, rv.getAdapter().getItemCount());
        TextView type = (TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_state);
        assertEquals(typeName, type.getText().toString());
    }
}
