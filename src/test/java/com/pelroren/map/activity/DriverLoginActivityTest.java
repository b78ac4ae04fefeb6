/*
 * Signs a driver in by phone and one-time code, and registers a new driver through the personal
 * and car steps. It then checks what ends up in the server's user row and in the driver user
 * helper. The login page starts the location picker, the car model list and the photo picker for a
 * result. The static helpers build or answer each of these and feed the result back with
 * receiveResult. signIn is the first step of both tests: a stored driver goes on to the map
 * screen, a phone with no stored user to the registration steps.
 */
package com.pelroren.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.DriverEncryptUserInfoHelper;
import com.pelroren.busjie.activity.PickPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import appserver.AppServer;
import appserver.Reply;
import appserver.Store;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class DriverLoginActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        server.reset();
        // Clears the stored driver so that no one is signed in when a test starts.
        DriverEncryptUserInfoHelper.getInst().reset();
    }

    /** Step 1: asks for the code (the verify button stays off for a bad phone) and signs in with it. */
    static void signIn(DriverLoginActivity a, String phone) {
        EditText mobile = a.findViewById(R.id.edit_mobile);
        Button verify = a.findViewById(R.id.getVerify);
        mobile.setText(phone);
        assertTrue(verify.isEnabled());
        verify.performClick();
        // Waits until the server has issued a code for this phone and the verify button has turned
        // off again; the code is then read back from the server.
        Wait.until("the code", () -> AppServer.codeFor(phone) != null && !verify.isEnabled());
        ((EditText) a.findViewById(R.id.edit_auth)).setText(AppServer.codeFor(phone));
        Button commit = a.findViewById(R.id.complete);
        // The commit button is expected enabled once both a phone and a code are filled in.
        assertTrue(commit.isEnabled());
        commit.performClick();
    }

    @Test
    public void signsInByPhoneAndCode() {
        Map<String, Object> driver = server.store().insert("users", "uid", Reply.map("role", Store.DRIVER,
                "phone", "13900000002", "name", "李师傅", "img", "", "star", 5, "cid", "77", "isreg", "1",
                "state", "1", "veritystate", "1", "ranking", 3, "isnews", 0));
        DriverLoginActivity a = Robolectric.buildActivity(DriverLoginActivity.class).setup().get();

        ((EditText) a.findViewById(R.id.edit_mobile)).setText("2390000000");
        // A ten-digit number starting with 2 keeps the verify button off.
        Button verify = a.findViewById(R.id.getVerify);
        assertFalse(verify.isEnabled());
        verify.performClick();
        // Even after clicking the disabled button and settling, no code request has reached the
        // server.
        Wait.settle();
        assertTrue(server.requests("getidentifying").isEmpty());

        signIn(a, "13900000002");
        // Finishing the login page is the sign of success; the activity it started is then read
        // from its shadow.
        Wait.until("the map screen", a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewMapActivity.class.getName(), next.getComponent().getClassName());
        // uid, cid 77 and name all come from the driver row stored at the top of this test.
        assertEquals(driver.get("uid"), DriverEncryptUserInfoHelper.getInst().getUid());
        assertEquals("77", DriverEncryptUserInfoHelper.getInst().getCid());
        assertEquals("李师傅", DriverEncryptUserInfoHelper.getInst().getName());
    }

    @Test
    public void registersWithPhotosAndCarModel() throws Exception {
        DriverLoginActivity a = Robolectric.buildActivity(DriverLoginActivity.class).setup().get();
        // No user row exists for this phone, so after the code the page moves on to the
        // personal-information step.
        signIn(a, "13900000003");
        View second = a.findViewById(R.id.second_login_layout);
        Wait.until("the personal information step", () -> second.getVisibility() == View.VISIBLE);

        ((EditText) a.findViewById(R.id.login2_driver_name)).setText("王师傅");
        ((EditText) a.findViewById(R.id.login2_driver_company)).setText("北方客运");
        pickPhoto(a, R.id.login2_driver_licence, "drivercard.jpg");
        a.findViewById(R.id.second_step_login_next).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.three_login_layout).getVisibility());

        ((EditText) a.findViewById(R.id.bus_num_edittext)).setText("京A-12345");
        ((EditText) a.findViewById(R.id.bus_seatnum_edittext)).setText("45");
        // This car-mode tap is what the stored cartype of 3 is checked against below.
        a.findViewById(R.id.carmode_luxury_imageview).performClick();
        a.findViewById(R.id.bus_area_textview).performClick();
        pickArea(a);
        a.findViewById(R.id.login3_brand_textview).performClick();
        // The brand list runs as its own activity, built from the intent the tap started; clicking
        // its first row sets its result, which is fed back and shown as the brand.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        CarModeActivity modes = Robolectric.buildActivity(CarModeActivity.class, started).setup().get();
        ListView list = modes.findViewById(R.id.car_mode_listview);
        shadowOf(list).performItemClick(0);
        shadowOf(a).receiveResult(started, shadowOf(modes).getResultCode(), shadowOf(modes).getResultIntent());
        assertEquals("宇通", ((TextView) a.findViewById(R.id.login3_brand_textview)).getText().toString());
        pickPhoto(a, R.id.login3_insurance_imgview, "insurance.jpg");

        // The last step's next button sends the registration; finishing the login page again marks
        // success.
        a.findViewById(R.id.three_step_login_next).performClick();
        Wait.until("the map screen", a::isFinishing);
        assertEquals(NewMapActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> u = server.store().user(Store.DRIVER, "13900000003");
        assertEquals("王师傅", u.get("name"));
        // The car number was typed with a hyphen and is expected to be stored without it.
        assertEquals("京A12345", u.get("carnumber"));
        assertEquals("北京市", u.get("city"));
        assertEquals("宇通", u.get("brand"));
        assertEquals(3, u.get("cartype"));
        assertTrue(String.valueOf(u.get("driverphoto")).endsWith(".jpg"));
        assertEquals("3", u.get("isreg"));
        assertEquals("王师傅", DriverEncryptUserInfoHelper.getInst().getName());
    }

    /** Runs the location picker the tap started (at the Baidu stand-in's position) and hands its answer back. */
    static void pickArea(Activity a) {
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());
        // The picker is built from the very intent the tap started, so any extras the login page
        // put on it reach MapActivity.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        Button commit = map.findViewById(R.id.button_map);
        // Commit is clicked only once it is enabled; MapActivity then finishes with the result
        // passed back below.
        Wait.until("the place under the marker", commit::isEnabled);
        commit.performClick();
        assertTrue(map.isFinishing());
        shadowOf(a).receiveResult(started, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    /** Taps the photo view, answers the picker as PickPhotoActivity does and waits for the upload. */
    static void pickPhoto(Activity a, int viewId, String filename) throws Exception {
        a.findViewById(viewId).performClick();
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PickPhotoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(filename, started.getStringExtra("filename"));
        // Writes a real 200x150 JPEG at quality 80 into the cache dir, so the page gets a
        // decodable file at the path it is handed.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), filename);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Counted before the result is delivered, so the wait below needs a new upload and is not
        // met by an earlier one.
        int uploads = AppServer.get().requests("imageupfileAnd").size();
        // The answer uses the result code Activity.RESULT_FIRST_USER and passes the file as the
        // photopath extra.
        shadowOf(a).receiveResult(started, Activity.RESULT_FIRST_USER,
                new Intent().putExtra("photopath", file.getAbsolutePath()));
        View view = a.findViewById(viewId);
        // Only for the login page does it wait for a new upload and for the view's tag to read
        // success; for any other activity it returns right after the result.
        if (a instanceof DriverLoginActivity) {
            Wait.until("the upload", () -> AppServer.get().requests("imageupfileAnd").size() > uploads
                    && "success".equals(view.getTag()));
        }
    }
}
