/*
 * Robolectric tests that start the passenger app from its launcher against a test AppServer, which
 * is started and reset before each test. signIn adds a passenger to the server store and writes
 * the uid, phone and auto flag into user info. The launcher reads these to choose between the
 * sign-in screen and MainActivity. Checks that depend on network replies poll with Wait.until
 * instead of asserting once, and idle runs queued main-looper work after clicks.
 */
package com.pelroren.busjie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroren.busjie.MyApplication;
import com.pelroren.busjie.R;
import com.pelroren.busjie.fragment.BaseFragment;
import com.pelroren.busjie.fragment.LoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import appserver.AppServer;
import appserver.Reply;
import appserver.Store;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppServer server;
    private MyApplication app;

    @Before
    public void setUp() {
        server = AppServer.start();
        server.reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** A passenger the server knows, signed in on this device as LoginFragment leaves it. */
    private Map<String, Object> signIn() {
        // The store assigns the uid. It is copied into user info so the app and the server refer
        // to the same passenger.
        Map<String, Object> u = server.store().insert("users", "uid", Reply.map("role", Store.PASSENGER,
                "phone", "13800000001", "username", "张三", "img", "", "star", 4, "online", true));
        // commit finishes the write before returning, so the next launch reads the signed-in
        // values.
        app.getUserInfo().edit().putString("uid", (String) u.get("uid")).putString("phone", "13800000001")
                .putBoolean("auto", true).commit();
        return u;
    }

    /** Starts the passenger app from its launcher; the screen it opens, as the intent it started. */
    private Intent launch() {
        // setup takes the launcher through its whole lifecycle to visible; by then it must have
        // started the next screen and finished itself.
        StartActivity s = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(s.isFinishing());
        return shadowOf(s).getNextStartedActivity();
    }

    private MainActivity start() {
        // The launcher must choose MainActivity, which is then built from that exact intent,
        // extras included.
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The shown dialog that holds a view of that id (and, unless text is null, with that text). */
    private static Dialog dialogWith(int id, String text) {
        // Checks the shown dialogs in the order ShadowDialog reports them and returns the first
        // match, or null when there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.findViewById(id);
            // The view is cast to TextView only when text is given, so with a null text a view of
            // any type matches.
            if (v != null && (text == null || text.equals(((TextView) v).getText().toString()))) {
                return d;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFreshInstallSignsInFirst() {
        // With no uid stored, the launcher names LoginFragment in its extras; after signIn the
        // same launcher picks MainActivity.
        Intent next = launch();
        assertEquals(NoBackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginFragment.class.getName(), next.getStringExtra(BaseFragment.NAME));

        signIn();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void startShowsHomeTheAdAndTheBadges() {
        Map<String, Object> u = signIn();
        // Two undeleted orders of type 1 for this user, one of them marked paid; each badge must
        // then show 1.
        server.store().insert("orders", "orid", Reply.map("uid", u.get("uid"), "isdel", "0", "ordertype", "1"));
        Map<String, Object> paid = server.store().insert("orders", "orid",
                Reply.map("uid", u.get("uid"), "isdel", "0", "ordertype", "1"));
        server.store().setPaid((String) paid.get("orid"));
        MainActivity a = start();
        Dialog ad = dialogWith(R.id.v_start, null);
        ImageView image = (ImageView) ad.findViewById(R.id.iv);

        assertEquals(0, MainActivity.vp.getCurrentItem());
        assertEquals(View.GONE, a.toolbar.getVisibility());
        Wait.until("the ad image", () -> image.getDrawable() instanceof BitmapDrawable);
        Wait.until("the badges", () -> a.red.getVisibility() == View.VISIBLE && a.red1.getVisibility() == View.VISIBLE);
        assertEquals("1", a.red.getText().toString());
        assertEquals("1", a.red1.getText().toString());
        assertTrue(server.requests("loninstatehandle").get(0).secure); // the session goes over TLS
        // The pager's fragment tag is 'android:switcher:' plus the pager id, a colon and the
        // position, so position 0 is the home page.
        View home = a.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0").getView();
        assertEquals("张三", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());

        // After tapping the ad's close view, idling for a second lets delayed dismissal run before
        // the check.
        ad.findViewById(R.id.tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ad.isShowing());
    }

    @Test
    public void theTabButtonsSwitchPages() {
        signIn();
        MainActivity a = start();
        // Parallel arrays: button i must show page pages[i] with title titles[i], and page 2 has
        // an empty title. The toolbar is hidden only on page 0, and llOrder is visible only on
        // page 2.
        int[] buttons = {R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt};
        int[] pages = {1, 2, 3, 0};
        String[] titles = {"行程列表", "", "我的", "出行助手"};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            idle();
            assertEquals(pages[i], MainActivity.vp.getCurrentItem());
            assertEquals(titles[i], a.tvTitle.getText().toString());
            assertEquals(pages[i] == 0 ? View.GONE : View.VISIBLE, a.toolbar.getVisibility());
            assertEquals(pages[i] == 2 ? View.VISIBLE : View.GONE, a.llOrder.getVisibility());
        }
    }

    @Test
    public void eachOrderFormOpensFromTheHomePage() {
        signIn();
        MainActivity a = start();
        View home = a.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0").getView();
        android.view.ViewGroup forms = (android.view.ViewGroup) home.findViewById(R.id.ll_forms);
        // Each row holds the entry text, the class-name suffix of the activity it must start and,
        // when not null, the fragment suffix in its NAME extra.
        String[][] expected = {
                {"接/送飞机", "OrderTrainActivity", "OtherTravelOrderFragment"},
                {"接/送火车", "OrderTrainActivity", "OtherTravelOrderFragment"},
                {"旅游包车", "PushTravelOrderActivity", null},
                {"包车", "CharteredActivity", null},
                {"即时用车", "BackActivity", "ImmediatelyBusFragment"},
                {"顺风车", "BackActivity", "FreeBusFragment"},
                {"预约巴士", "BackActivity", "BookingOneFragment"},
                {"拼巴士", "BackActivity", "SearchFragment2"},
                {"广告车", "BackActivity", "SearchFragment"}};
        assertEquals(expected.length, forms.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            TextView entry = (TextView) forms.getChildAt(i);
            assertEquals(expected[i][0], entry.getText().toString());
            entry.performClick();
            Intent started = shadowOf(a).getNextStartedActivity();
            // Matching by the suffix after a dot leaves the package unchecked.
            assertTrue(started.getComponent().getClassName().endsWith("." + expected[i][1]));
            if (expected[i][2] != null) {
                assertTrue(started.getStringExtra(BaseFragment.NAME).endsWith("." + expected[i][2]));
            }
        }
    }

    @Test
    public void backTwiceExits() {
        signIn();
        MainActivity a = start();
        a.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void signedInElsewhereLeadsToSignIn() {
        // The device id is set to a known value, and the user map returned by insert gets a
        // different mid, so start must show the signed-in-elsewhere notice.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "this-device");
        Map<String, Object> u = signIn();
        u.put("mid", "another-device");
        MainActivity a = start();
        String message = "您的账号已在其他设备上登录，请重新登录！";
        Wait.until("the notice", () -> dialogWith(android.R.id.message, message) != null);
        AlertDialog notice = (AlertDialog) dialogWith(android.R.id.message, message);

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoBackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginFragment.class.getName(), next.getStringExtra(BaseFragment.NAME));
    }

    @Test
    public void signOutFromTheMenu() {
        signIn();
        MainActivity a = start();
        a.findViewById(R.id.bt_3).performClick();
        idle();
        RecyclerView rv = (RecyclerView) a.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":3").getView().findViewById(R.id.rv);
        // Scrolling first gives row 6 a view, because findViewHolderForAdapterPosition returns
        // null for rows that have none.
        rv.scrollToPosition(6);
        idle();
        rv.findViewHolderForAdapterPosition(6).itemView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The loninstatehandle request with operationtype 2 is the sign-out; waiting for it lets
        // the client finish before local state is checked.
        Wait.until("the sign-out", () -> server.requests("loninstatehandle").stream()
                .anyMatch(r -> "2".equals(r.param("operationtype"))));

        assertEquals("", app.getUid());
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoBackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginFragment.class.getName(), next.getStringExtra(BaseFragment.NAME));
    }
}
