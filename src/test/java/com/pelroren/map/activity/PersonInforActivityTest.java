/*
 * Drives the driver profile screen end to end against the local AppServer. A driver row is
 * inserted and the login helper is filled in as after sign-in. The activity then loads the
 * profile, and the test edits the name, sex, city and head photo and submits. Afterwards it checks
 * both the server's user row and the helper. The row map that insert returns is read again after
 * saving, so the test relies on the server updating that same map in place.
 */
package com.pelroren.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.DriverEncryptUserInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import appserver.AppServer;
import appserver.Reply;
import appserver.Store;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class PersonInforActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        // start() creates the server only once and otherwise returns the running one. reset() then
        // clears the store and the request log, so rows from an earlier test do not leak in.
        server = AppServer.start();
        server.reset();
        // The helper is a singleton, so resetting it drops any signed-in state an earlier test
        // left.
        DriverEncryptUserInfoHelper.getInst().reset();
    }

    @Test
    public void editsTheProfileWithTheLocationPicker() throws Exception {
        Map<String, Object> u = server.store().insert("users", "uid", Reply.map("role", Store.DRIVER,
                "phone", "13900000004", "name", "赵师傅", "img", "", "star", 5, "cid", "", "isreg", "3",
                "state", "1", "veritystate", "0", "ranking", 0, "isnews", 0, "company", "南方客运", "gender", 1,
                "carnumber", "粤B12345", "city", "深圳市", "brand", "金龙", "seat", "33", "cartype", 2));
        // signed in on this device, as DriverLoginActivity leaves it
        DriverEncryptUserInfoHelper helper = DriverEncryptUserInfoHelper.getInst();
        helper.setMobile("13900000004");
        helper.setUid((String) u.get("uid"));
        helper.setName("赵师傅");
        helper.updateUserInfo();

        PersonInforActivity a = Robolectric.buildActivity(PersonInforActivity.class).setup().get();
        TextView city = a.findViewById(R.id.driver_car_city_textview);
        // The profile comes from the server on another thread. Wait.until idles the main looper
        // every 20 ms, for up to ten seconds, until the city field shows the stored value.
        Wait.until("the profile", () -> "深圳市".equals(city.getText().toString()));
        assertEquals("南方客运", ((EditText) a.findViewById(R.id.driver_detail_company_textview)).getHint().toString());

        ((EditText) a.findViewById(R.id.driver_detail_name_textview)).setText("赵大勇");
        // The stored gender is 1. Choosing the female entry in the dialog should show 女 and later
        // save gender 2.
        a.findViewById(R.id.driver_detail_sex_textview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_femen_textview).performClick();
        assertEquals("女", ((TextView) a.findViewById(R.id.driver_detail_sex_textview)).getText().toString());
        city.performClick();
        DriverLoginActivityTest.pickArea(a);
        assertEquals("北京市", city.getText().toString());
        DriverLoginActivityTest.pickPhoto(a, R.id.driver_head_imageview, "head.jpg");
        a.findViewById(R.id.update_driver_info).performClick();

        // The activity finishes once the save succeeds. Waiting on isFinishing keeps the checks
        // below from running before the server has written the row.
        Wait.until("the saved profile", a::isFinishing);
        assertEquals("赵大勇", u.get("name"));
        assertEquals("北京市", u.get("city"));
        // The brand was never edited, so it must come through the save unchanged.
        assertEquals("金龙", u.get("brand"));
        assertEquals(2, u.get("gender"));
        assertEquals(2, DriverEncryptUserInfoHelper.getInst().getSex());
        assertTrue(String.valueOf(u.get("img")).endsWith(".jpg"));
        assertEquals("北京市", DriverEncryptUserInfoHelper.getInst().getBusCity());
    }
}
