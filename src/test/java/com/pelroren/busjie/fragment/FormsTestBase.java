package com.pelroren.busjie.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelroren.busjie.OrderForms;
import com.pelroren.busjie.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import appserver.AppServer;
import testsupport.Wait;

/** The search forms: a signed-in passenger and a car nearby (OrderForms), and the screens the forms start. */
public abstract class FormsTestBase {
    protected AppServer server;

    @Before
    public void signIn() {
        server = AppServer.start();
        server.reset();
        // Every test in a subclass starts against a reset server, signed in, with a car nearby.
        OrderForms.signInWithACarNearby(server);
    }

    @After
    public void idle() {
        OrderForms.idle();
    }

    /** Starts the activity the intent names (as startActivity / startFragment send it). */
    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent names its class only as a string, so the class is loaded by name. An unknown
        // name throws ClassNotFoundException.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        OrderForms.idle();
        return a;
    }

    protected static Intent next(Activity a) {
        // Pops the intent: a second call returns the next one, or null if none was started.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits until the screen has started an activity of that class (after a server reply) and returns its intent. */
    protected static Intent started(Activity a, Class<? extends Activity> c) {
        Wait.until(c.getSimpleName() + " started", () -> {
            // Peeks rather than pops, so an early or different intent stays queued. The pop
            // happens only after a match.
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && c.getName().equals(i.getComponent().getClassName());
        });
        return next(a);
    }

    protected static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    /** Row i as the list's own adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    protected static View row(Activity a, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        // Every row is built with view type 0 and bound outside the RecyclerView's layout, so no
        // measuring is needed.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
        ad.bindViewHolder(h, i);
        return h.itemView;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The form's time text ("yyyy-MM-dd HH:mm") plus some minutes, in ms: when a published trip leaves. */
    protected static long after(CharSequence time, int minutes) throws Exception {
        // The L keeps the product a long: 30 minutes adds 1,800,000 ms. The text is parsed in the
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time.toString()).getTime() + minutes * 60000L;
    }

    protected static Calendar tomorrow() {
        return OrderForms.tomorrow();
    }

    /** Taps the field and sets the DatePickerDialog it opens to tomorrow. */
    protected static void pickDate(Activity a, int field) {
        pickDate(a.findViewById(field));
    }

    /**
     * Tomorrow is read before the click, so the dialog and the check see the same day.
     */
    protected static void pickDate(View field) {
        Calendar c = tomorrow();
        field.performClick();
        // Idles before reading the latest dialog so that the dialog this click opens is the one
        // shown.
        OrderForms.idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OrderForms.idle();
    }

    /** Taps the field and sets the TimePickerDialog it opens. */
    protected static void pickClock(Activity a, int field, int hour, int minute) {
        OrderForms.click(a, field);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OrderForms.idle();
    }
}
