/*
 * Drives the passenger shell through the profile page and its edit page, reading each view from
 * whichever fragment is on top of the container. Both tests start from the user stored by the base
 * class. They wait for the company name to appear as the sign that the profile reply was applied.
 * They then check the fields against that fixture, or against the edited values written back to
 * the server's user row and to the user helper.
 */
package com.pelroren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.pelroren.activity.NewMapActivity;
import com.pelroren.busjie.R;
import com.pelroren.busjie.account.util.EncryptUserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends PassengerAppTestBase {

    @Test
    public void showsTheProfile() {
        NewMapActivity a = start(null);
        view(a, R.id.main_btn_mine).performClick();
        assertTrue(top(a) instanceof MineFragment);
        // Only the company text is waited on; the other fields are then asserted at once, on the
        // expectation that they are filled by the same reply.
        Wait.until("the profile", () -> "青山公司".equals(text(a, R.id.passenger_company_text)));
        assertEquals("王女士", text(a, R.id.passenger_name_text));
        assertEquals("女", text(a, R.id.passenger_sex_text));
        assertEquals("杭州市", text(a, R.id.passenger_address_text));
        assertEquals("13800000021", text(a, R.id.passenger_phone_textview));
    }

    @Test
    public void editsTheProfile() {
        NewMapActivity a = start(null);
        view(a, R.id.main_btn_mine).performClick();
        Wait.until("the profile", () -> "青山公司".equals(text(a, R.id.passenger_company_text)));
        view(a, R.id.passeger_mine_edit_btn).performClick();
        assertTrue(top(a) instanceof EditMineInfoFragment);
        ((EditText) view(a, R.id.passenger_name_edit)).setText("王丽");
        ((EditText) view(a, R.id.passenger_company_edit)).setText("白云公司");
        ((RadioButton) view(a, R.id.radioGroup_person_female_radionbutton)).setChecked(true);

        // The address is not typed but picked on the map page, which returns to the edit page with
        // the city under its marker, expected here to differ from the stored city.
        view(a, R.id.passenger_address_textview).performClick();
        assertTrue(top(a) instanceof MapFragment);
        Button commit = view(a, R.id.button_map);
        Wait.until("the place under the marker", commit::isEnabled);
        commit.performClick();
        assertTrue(top(a) instanceof EditMineInfoFragment);
        assertEquals("北京市", text(a, R.id.passenger_address_textview));

        // Runs pending main-looper tasks so the edit page has settled before the update is sent.
        shadowOf(Looper.getMainLooper()).idle();
        view(a, R.id.mine_update_btn).performClick();
        // Waits for both the return to the profile page and the new company name, so the server
        // row and the helper are read only after the save has been shown.
        Wait.until("the profile again", () -> top(a) instanceof MineFragment
                && "白云公司".equals(text(a, R.id.passenger_company_text)));
        assertEquals("王丽", passenger.get("username"));
        assertEquals(2, passenger.get("gender"));
        assertEquals("北京市", passenger.get("city"));
        assertEquals("王丽", text(a, R.id.passenger_name_text));
        assertEquals("白云公司", EncryptUserInfoHelper.getInst().getUserInfo().getCompany());
    }
}
