package com.pelroren.busjie.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import appserver.AppServer;
import appserver.Reply;
import appserver.Store;

/** A signed-in passenger, the server stand-in, and screens opened the way BaseActivity.startFragment opens them. */
public abstract class TripTestBase {
    protected AppServer server;
    protected MyApplication app;
    protected String uid;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Each test gets an empty store and a new signed-in passenger. commit() writes the uid and
     * phone synchronously, so screens opened next read them.
     */
    @Before
    public void setUpPassenger() {
        server = AppServer.start();
        server.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        Map<String, Object> u = server.store().insert("users", "uid", Reply.map("role", Store.PASSENGER,
                "phone", "13800000002", "username", "李四", "star", 5, "online", true));
        uid = (String) u.get("uid");
        app.getUserInfo().edit().putString("uid", uid).putString("phone", "13800000002").commit();
    }

    /** A paid order of this passenger (a trip), with the given fields. */
    protected Map<String, Object> trip(Object... kv) {
        Map<String, Object> o = server.store().insert("orders", "orid", Reply.map(kv));
        o.put("uid", uid);
        server.store().setPaid((String) o.get("orid"));
        return o;
    }

    /** Starts the activity an intent names (host + "fragment_name", as startFragment sends it). */
    protected Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> a = Robolectric.buildActivity(c, intent).setup();
        // Newest first, so closeScreens ends the screens in the reverse of the order they were
        // opened.
        opened.add(0, a);
        return a.get();
    }

    /** Screens end as on leaving them, so their fragments leave the (process-wide) event bus. */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> a : opened) {
            // pause, stop, destroy is the order Android ends a screen in.
            a.pause().stop().destroy();
        }
    }

    /**
     * Opens host with the fragment's class name under BaseFragment.NAME, as startFragment would.
     */
    protected Activity host(Class<? extends Activity> host, Class<?> fragment, Intent extras) throws Exception {
        return open(extras.putExtra(BaseFragment.NAME, fragment.getName()).setClass(app, host));
    }

    protected static Intent next(Activity a) {
        // Each call takes the next started intent off the queue, so a second call gives the
        // following one or null.
        return shadowOf(a).getNextStartedActivity();
    }

    protected static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount();
    }

    /** Row i as the list's own adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    protected static View row(Activity a, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        // View type 0 is used for every row. Each call makes a new holder outside the
        // RecyclerView, yet the click listeners set while binding still fire.
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
        ad.bindViewHolder(h, i);
        return h.itemView;
    }
}
