/*
 * Sets up a signed-in passenger in a freshly reset AppServer, then lets tests seed that
 * passenger's orders and the driver quotes on them straight into the server's store. It opens
 * screens through Robolectric the way startFragment would, with the host activity named on the
 * intent and the fragment's class name in an extra. Every controller it builds is kept in `opened`
 * and destroyed after the test, newest first. Static helpers read a screen's RecyclerView rows,
 * its next started intent and the latest AlertDialog.
 */
package com.pelroren.busjie.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelroren.busjie.MyApplication;
import com.pelroren.busjie.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import appserver.AppServer;
import appserver.Reply;
import appserver.Store;

/** A signed-in passenger with orders and quotes in the server stand-in, and screens opened as startFragment opens them. */
public abstract class OrderTestBase {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), used to date seeded orders tomorrow.
     */
    protected static final long DAY = 86400000L;
    protected AppServer server;
    protected MyApplication app;
    protected String uid;
    /**
     * Controllers in the order open() built them. closeScreens walks this list from the end.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUpPassenger() {
        server = AppServer.start();
        // The server is reset before any user is inserted, so the passenger row is added after the
        // reset.
        server.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        Map<String, Object> u = server.store().insert("users", "uid", Reply.map("role", Store.PASSENGER,
                "phone", "13800000003", "username", "王五", "star", 5, "online", true));
        uid = (String) u.get("uid");
        // commit() writes synchronously, so screens opened later in the test already read this uid
        // and phone.
        app.getUserInfo().edit().putString("uid", uid).putString("phone", "13800000003").commit();
    }

    /** An order of this passenger, not paid, starting tomorrow, with the given fields. */
    protected Map<String, Object> order(Object... kv) {
        long now = System.currentTimeMillis();
        // Defaults: not paid (`orderstate` 1), not deleted, starting and ending one DAY from now,
        // Hangzhou to Ningbo.
        Map<String, Object> o = Reply.map("uid", uid, "orderstate", 1, "isdel", 0, "isorder", 1, "addtime", now,
                "startdate", now + DAY, "enddate", now + DAY, "startcity", "杭州市", "endcity", "宁波市");
        // The caller's pairs are applied after the defaults and override them; for example,
        // `order("orderstate", 3)` stores 3 instead of 1.
        o.putAll(Reply.map(kv));
        return server.store().insert("orders", "orid", o);
    }

    /** A driver, his car, and his quote for the order. */
    protected Map<String, Object> quote(Map<String, Object> order, String name, String carnumber, int quoted) {
        Store st = server.store();
        // Each driver's phone ends in a fresh `nextId`, so two quotes on one order get different
        // drivers and phones.
        String did = (String) st.insert("users", "uid", Reply.map("role", Store.DRIVER, "name", name,
                "phone", "1390000" + st.nextId(), "star", 4, "company", "顺达客运")).get("uid");
        // The car's id comes from `nextId` and is put into the cars table under that key by hand,
        // rather than through `insert`.
        String carid = st.nextId();
        st.table("cars").put(carid, Reply.map("carid", carid, "did", did, "nickname", name, "carnumber", carnumber,
                "seat", 39, "carage", 3, "driving", 8, "score", 4, "isjobcard", 1, "isdrivinglicense", 1));
        // The price row ties the order, the driver and the car together through `orid`, `did` and
        // `carid`.
        return st.insert("prices", "priceid", Reply.map("orid", order.get("orid"), "did", did, "carid", carid,
                "quoted", quoted, "reqcarid", "7"));
    }

    /** Destroys the screens opened, newest first: their fragments leave the (JVM-wide) event bus. */
    @After
    public void closeScreens() {
        // Reverse order destroys the newest screen first.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).destroy();
        }
    }

    protected Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before the test touches it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    protected Activity host(Class<? extends Activity> host, Class<?> fragment, Intent extras) throws Exception {
        return open(extras.putExtra(BaseFragment.NAME, fragment.getName()).setClass(app, host));
    }

    protected static Intent next(Activity a) {
        // Returns the next intent the activity started and removes it from the queue, so a second
        // call moves on to the following intent; returns null when there is none.
        return shadowOf(a).getNextStartedActivity();
    }

    protected static int rows(Activity a) {
        // Counts the adapter's items, not the child views laid out on screen.
        return ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    /** Row i as the list's own adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    protected static View row(Activity a, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        // View type 0 is used for every row, so the adapter's default row layout is bound whatever
        // the item is.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
        ad.bindViewHolder(h, i);
        return h.itemView;
    }

    protected static AlertDialog dialog() {
        // The most recent AlertDialog shown by any screen, or null if none has been shown.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }
}
