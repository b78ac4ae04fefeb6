/*
 * Shared fixture for the driver-shell tests. Before each test it restarts and empties the test
 * server, clears the shell's static push fields, stores a driver and a passenger, and signs the
 * driver into the driver user helper. Orders made here already carry the driver's id in did, so
 * they belong to this driver from the start. Views are read from the fragment on top of the
 * container, so callers wait for each navigation to finish before looking up ids.
 */
package com.pelroren.map;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.DriverEncryptUserInfoHelper;
import com.pelroren.map.activity.NewMapActivity;
import com.pelroren.map.fragmentcontainer.NodeFragment;
import com.pelroren.order.fragment.DriverOrderDetailFragment;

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

/** A signed-in driver (stored as DriverLoginActivity stores it), a passenger, and the driver shell NewMapActivity. */
public abstract class DriverAppTestBase {
    /**
     * One day in milliseconds, used to place the order dates relative to now.
     */
    protected static final long DAY = 86400000L;
    protected AppServer server;
    protected Map<String, Object> driver;
    protected Map<String, Object> passenger;
    /**
     * Kept so a test can drive the activity's lifecycle or hand it later intents.
     */
    protected ActivityController<NewMapActivity> controller;

    @Before
    public void setUpDriver() {
        server = AppServer.start();
        server.reset();
        // These fields are static, so they are cleared by hand before each test instead of
        // starting fresh with the activity.
        NewMapActivity.isbaiduPush = false;
        NewMapActivity.mPushContent = null;
        NewMapActivity.mOrderInfo = null;
        driver = server.store().insert("users", "uid", Reply.map("role", Store.DRIVER, "phone", "13900000011",
                "name", "李师傅", "img", "", "star", 4, "cid", "7", "isreg", "1", "state", "1", "veritystate", "1",
                "ranking", 3, "isnews", 0));
        passenger = server.store().insert("users", "uid", Reply.map("role", Store.PASSENGER,
                "phone", "13800000012", "username", "张先生", "img", "", "star", 5, "entname", "东方旅行社"));
        DriverEncryptUserInfoHelper helper = DriverEncryptUserInfoHelper.getInst();
        helper.reset();
        // The instance is fetched again after reset, so the setters act on the one getInst returns
        // from then on.
        helper = DriverEncryptUserInfoHelper.getInst();
        helper.setMobile("13900000011");
        helper.setUid((String) driver.get("uid"));
        helper.setName("李师傅");
        // Saves the mobile, uid and name; the home page request is checked to carry this phone as
        // yzphone.
        helper.updateUserInfo();
    }

    /** An order of the passenger sent to this driver, in the given state, starting tomorrow with one stop. */
    protected Map<String, Object> order(int orderstate, long addtime) {
        // The start is tomorrow, the end one DAY later, and the single stop DAY/2 after the start.
        // The order number is "NO" plus addtime, so order(2, 2000) gives NO2000.
        long start = System.currentTimeMillis() + DAY;
        return server.store().insert("orders", "orid", Reply.map("uid", passenger.get("uid"),
                "did", driver.get("uid"), "ordertype", 5, "orderno", "NO" + addtime, "orderstate", orderstate,
                "isdel", 0, "addtime", addtime, "startdate", start, "enddate", start + DAY, "days", "2", "total", 30,
                "cartype", "45座大巴", "islive", 1, "iseat", 0, "startprovince", "浙江省", "startcity", "杭州市",
                "startaddress", "西湖区文三路1号", "endprovince", "浙江省", "endcity", "宁波市", "endaddress", "鄞州区天童路2号",
                "codes", Collections.singletonList(Reply.map("waydate", start + DAY / 2, "address", "绍兴东站",
                        "province", "浙江省", "city", "绍兴市"))));
    }

    /** The shell as DriverLoginActivity starts it after sign-in (or with the given intent). */
    protected NewMapActivity start(Intent intent) {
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

    /** From the home page: the order list, then the order in the given list row (0 = newest), once loaded. */
    protected DriverOrderDetailFragment openOrder(NewMapActivity a, int row) {
        // Opens the order list from the home page's order layout.
        view(a, R.id.driver_main_order_layout).performClick();
        ListView list = view(a, android.R.id.list);
        // Order row r sits at list position r+1, and the wait asks for more than r+2 entries, so
        // for row 0 it waits for at least three before clicking position 1.
        Wait.until("the orders", () -> list.getAdapter().getCount() > row + 2);
        list.performItemClick(null, row + 1, row + 1);
        Wait.until("the order", () -> top(a) instanceof DriverOrderDetailFragment);
        return (DriverOrderDetailFragment) top(a);
    }
}
