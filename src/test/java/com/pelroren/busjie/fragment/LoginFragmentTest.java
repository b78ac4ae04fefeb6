/*
 * Sign-in by a code sent to the phone, through LoginFragment hosted in NoBackActivity, checked
 * against the AppServer. signIn types the phone, asks for a code, waits for the server to issue
 * it, types it and logs in. It then waits until the app holds a uid. A known phone then goes to
 * MainActivity and the login screen finishes, while an unknown phone goes on to a registration
 * fragment. An empty phone is refused on the device before any request is sent.
 */
package com.pelroren.busjie.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pelroren.busjie.MyApplication;
import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.MainActivity;
import com.pelroren.busjie.activity.NoBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import appserver.AppServer;
import appserver.Reply;
import appserver.Store;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    /**
     * Fixed so that AppServer.codeFor can find the code issued for this number.
     */
    private static final String PHONE = "13800000002";
    private AppServer server;
    private MyApplication app;

    @Before
    public void setUp() {
        server = AppServer.start();
        server.reset();
        // Gives the tests access to the uid and user info that sign-in stores.
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    private NoBackActivity start() {
        // The NAME extra tells the host activity which fragment to show.
        Intent i = new Intent(app, NoBackActivity.class).putExtra(BaseFragment.NAME, LoginFragment.class.getName());
        return Robolectric.buildActivity(NoBackActivity.class, i).setup().get();
    }

    /** Asks for a code, types the one the server sent and signs in. */
    private NoBackActivity signIn() {
        NoBackActivity a = start();
        ((EditText) a.findViewById(R.id.et_phone)).setText(PHONE);
        a.findViewById(R.id.bt_code).performClick();
        // The code is issued in the background, so the wait polls until codeFor returns it before
        // it is typed in.
        Wait.until("the code", () -> AppServer.codeFor(PHONE) != null);
        ((EditText) a.findViewById(R.id.et_code)).setText(AppServer.codeFor(PHONE));
        a.findViewById(R.id.bt_login).performClick();
        // Sign-in counts as done once getUid is no longer empty; before sign-in it is "", as
        // anEmptyPhoneIsRefused checks.
        Wait.until("signed in", () -> !app.getUid().isEmpty());
        return a;
    }

    @Test
    public void signInWithTheCodeSentToThePhone() {
        // Inserting the user first makes the phone known. The returned map holds the uid the store
        // gave it.
        Map<String, Object> user = server.store().insert("users", "uid",
                Reply.map("role", Store.PASSENGER, "phone", PHONE, "username", "张三", "img", "", "star", 5));
        NoBackActivity a = signIn();

        assertEquals(user.get("uid"), app.getUid());
        assertEquals(PHONE, app.getUserInfo().getString("phone", ""));
        assertTrue(app.getUserInfo().getBoolean("auto", false));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNewUserGoesOnToTheRegistration() {
        // No user row is inserted here, yet signIn still waits for a non-empty uid.
        NoBackActivity a = signIn();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoBackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginMainFragment.class.getName(), next.getStringExtra(BaseFragment.NAME));
    }

    @Test
    public void anEmptyPhoneIsRefused() {
        NoBackActivity a = start();
        a.findViewById(R.id.bt_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_code)).setText("123456");
        a.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Settles any background work before checking that neither request was recorded.
        Wait.settle();

        assertTrue(server.requests("getidentifying").isEmpty());
        assertTrue(server.requests("passmanuallogin2").isEmpty());
        assertEquals("", app.getUid());
    }
}
