/*
 * Starts the driver shell with the base-class fixture and checks the home page's figures and the
 * update offer. The order count, name and ranking come from the stored orders and driver row. The
 * update test sets server settings before the shell starts, so the shell's first requests already
 * see them.
 */
package com.pelroren.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.map.DriverAppTestBase;
import com.pelroren.map.fragment.DriverMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class NewMapActivityTest extends DriverAppTestBase {

    @Test
    public void showsTheDriversHomePage() {
        // Two orders of this driver, in states 1 and 2, so the order count is expected to read 2.
        order(1, 1000);
        order(2, 2000);
        NewMapActivity a = start(null);
        assertTrue(top(a) instanceof DriverMainFragment);
        TextView orders = view(a, R.id.main_driver_ordernum_textview);
        Wait.until("the home page", () -> "2".equals(orders.getText().toString()));
        assertEquals("李师傅", ((TextView) view(a, R.id.main_driver_name_textview)).getText().toString());
        // The ranking of 3 comes from the driver row in the base fixture.
        assertEquals("3", ((TextView) view(a, R.id.main_driver_ranking_textview)).getText().toString());
        assertEquals(View.VISIBLE, view(a, R.id.driver_main_order_point_imageview).getVisibility());
        assertEquals("13900000011", server.lastParams("driverhomepage").get("yzphone"));
    }

    @Test
    public void offersAnUpdate() {
        // The version setting of 99 is stored before start, so the shell's check finds it and
        // shows the upgrade dialog.
        server.store().setSetting("version", 99);
        server.store().setSetting("apkurl", "https://app.coach-service.example/apk/driver.apk");
        NewMapActivity a = start(null);
        Wait.until("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本，是否升级？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted, so the view intent for the download has been started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app.coach-service.example/apk/driver.apk", view.getDataString());
    }
}
