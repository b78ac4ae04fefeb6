/*
 * Shared fixture for the passenger-shell tests. Before each test it restarts and empties the test
 * server, clears the shell's static push state, stores a passenger, a driver and that driver's one
 * car, and signs the passenger into the user helper. Helpers add orders and quotes to the server
 * store, start the shell with a kept controller, and read views from the fragment on top of the
 * container. view and text look only in the top fragment, so callers wait for a navigation to
 * finish before looking up its ids.
 */
package com.pelroren.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroren.activity.NewMapActivity;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.EncryptUserInfoHelper;
import com.pelroren.map.fragmentcontainer.NodeFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Map;

import appserver.AppServer;
import appserver.Reply;
import appserver.Store;
import testsupport.Wait;

/** A signed-in passenger of the older passenger app (stored as its user helper stores it), a driver with a car, and the shell. */
public abstract class PassengerAppTestBase {
    /**
     * One day in milliseconds, used to place the order dates relative to now.
     */
    protected static final long DAY = 86400000L;
    protected AppServer server;
    protected Map<String, Object> passenger;
    protected Map<String, Object> driver;
    /**
     * Kept so a test can deliver a later intent to the running shell with newIntent.
     */
    protected ActivityController<NewMapActivity> controller;

    @Before
    public void setUpPassenger() {
        server = AppServer.start();
        server.reset();
        // These fields are static, so they are cleared by hand before each test instead of
        // starting fresh with the activity.
        NewMapActivity.isPush = false;
        NewMapActivity.mPushContent = null;
        NewMapActivity.mOderInfo = null;
        NewMapActivity.mDriverInfo = null;
        passenger = server.store().insert("users", "uid", Reply.map("role", Store.PASSENGER, "phone", "13800000021",
                "username", "王女士", "gender", 2, "entname", "青山公司", "province", "浙江省", "city", "杭州市",
                "img", "", "star", 5));
        driver = server.store().insert("users", "uid", Reply.map("role", Store.DRIVER, "phone", "13900000022",
                "name", "赵师傅", "company", "顺风客运", "img", "", "star", 5, "veritystate", "1"));
        server.store().insert("cars", "carid", Reply.map("did", driver.get("uid"), "city", "北京市", "seat", 45,
                "carnumber", "京A12345", "carimg", ""));
        EncryptUserInfoHelper helper = EncryptUserInfoHelper.getInst();
        // The instance is fetched again after reset, so the setters act on the one getInst returns
        // from then on.
        helper.reset();
        helper = EncryptUserInfoHelper.getInst();
        helper.setMobile("13800000021");
        helper.setUid((String) passenger.get("uid"));
        helper.setUserName("王女士");
        // Saves the mobile, uid and name; the home page request is later checked to carry this
        // phone.
        helper.updateUserInfo();
    }

    /** An order of the passenger in the given state, starting tomorrow with one stop. */
    protected Map<String, Object> order(int orderstate, long addtime) {
        // Dates follow now: the start is tomorrow, the end one DAY later, and the single stop
        // DAY/2 after the start. The order number is "NO" plus addtime, so order(1, 1000) gives
        // NO1000.
        long start = System.currentTimeMillis() + DAY;
        return server.store().insert("orders", "orid", Reply.map("uid", passenger.get("uid"), "ordertype", 5,
                "orderno", "NO" + addtime, "orderstate", orderstate, "isdel", 0, "addtime", addtime,
                "startdate", start, "enddate", start + DAY, "days", "2", "total", 30, "cartype", "1", "islive", 1,
                "iseat", 0, "startprovince", "浙江省", "startcity", "杭州市", "startaddress", "西湖区文三路1号",
                "endprovince", "浙江省", "endcity", "宁波市", "endaddress", "鄞州区天童路2号",
                "codes", Collections.singletonList(Reply.map("waydate", start + DAY / 2, "address", "绍兴东站",
                        "province", "浙江省", "city", "绍兴市"))));
    }

    /** The driver's quote of the order, with the driver's car. */
    protected Map<String, Object> quote(Map<String, Object> order, int quoted) {
        // Takes the driver's first car row; setUp stores exactly one car, so get(0) is that car.
        return server.store().insert("prices", "priceid", Reply.map("orid", order.get("orid"), "did", driver.get("uid"),
                "carid", server.store().rows("cars", "did", driver.get("uid")).get(0).get("carid"), "quoted", quoted,
                "ischoice", 0));
    }

    protected NewMapActivity start(Intent intent) {
        // A null intent becomes a plain explicit intent for the shell; setup() then runs the
        // activity through to resumed and visible.
        controller = Robolectric.buildActivity(NewMapActivity.class,
                intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), NewMapActivity.class));
        return controller.setup().get();
    }

    protected static NodeFragment top(NewMapActivity a) {
        return a.getFragmentContainer().getLastFragment();
    }

    protected static <T extends View> T view(NewMapActivity a, int id) {
        return top(a).getView().findViewById(id);
    }

    protected static String text(NewMapActivity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** From the home page: the order list, then the order in the given list row (0 = newest), once loaded. */
    protected OrderDetailFragment openOrder(NewMapActivity a, int row) {
        view(a, R.id.main_btn_order).performClick();
        ListView list = view(a, android.R.id.list);
        // Order row r sits at list position r+1, and the wait asks for more than r+2 entries, so
        // for row 0 it waits for at least three before clicking position 1.
        Wait.until("the orders", () -> list.getAdapter().getCount() > row + 2);
        list.performItemClick(null, row + 1, row + 1);
        Wait.until("the order", () -> top(a) instanceof OrderDetailFragment);
        return (OrderDetailFragment) top(a);
    }
}
