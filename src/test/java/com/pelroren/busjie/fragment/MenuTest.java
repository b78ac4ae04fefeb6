/*
 * Drives the passenger's 我的 tab and every screen its rows open, using Robolectric against an
 * in-process app server. Each test seeds rows in the server's store and starts a host activity
 * whose intent names a fragment in BaseFragment.NAME. It then follows started intents one screen
 * at a time through opens, which checks the host and fragment before building the next activity.
 * Rows are clicked by adapter position, so the tests depend on the menu order: wallet 0, mall 1,
 * share 2, profile 3, bus info 4, settings 5, logout 6. Server-side effects are checked by reading
 * the user map that the store returned at insert.
 */
package com.pelroren.busjie.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroren.busjie.MyApplication;
import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.AddActivity;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.EditActivity;
import com.pelroren.busjie.activity.NoBackActivity;
import com.pelroren.busjie.activity.PickPhotoActivity;
import com.x.utils.xutils.string.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import appserver.AppServer;
import appserver.Reply;
import appserver.Store;
import testsupport.Wait;

/** The 我的 tab (MenuFragment) and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Phone of the seeded passenger; it is also put in the app's user info so the app treats this
     * account as signed in.
     */
    private static final String PHONE = "13800000003";
    /**
     * The value the server is expected to hold in paypwd after "123456" is typed on the
     * set-password screen; the mall test seeds it directly so the password check there passes.
     */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
    private AppServer server;
    private Store store;
    private MyApplication app;
    /**
     * The passenger row returned by store.insert. Tests set fields on it before opening a screen,
     * such as moneysum or integral, and read fields from it after the app's requests, such as
     * paypwd, city or online.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() {
        server = AppServer.start();
        // Reset runs before any seeding, so counts the tests rely on hold: one commodity, one
        // exchange, one address for this uid.
        server.reset();
        store = server.store();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // insert fills the uid column, which is read back below for the preferences and later for
        // queries by uid. 张三 is the name menuRow waits for, and the company and city fields are
        // what the profile screen shows.
        user = store.insert("users", "uid", Reply.map("role", Store.PASSENGER, "phone", PHONE, "username", "张三",
                "gender", 1, "entname", "行程通", "province", "广东省", "city", "深圳市", "img", "", "star", 4,
                "online", true));
        // commit writes synchronously, so the first activity built in a test already sees this uid
        // and phone.
        app.getUserInfo().edit().putString("uid", (String) user.get("uid")).putString("phone", PHONE).commit();
    }

    /**
     * Builds host with an intent naming fragment, and runs setup so the activity is created,
     * started and resumed before the test touches its views.
     */
    private static <T extends Activity> T host(Class<T> host, Class<?> fragment) {
        return Robolectric.buildActivity(host, new Intent().putExtra(BaseFragment.NAME, fragment.getName())).setup().get();
    }

    /** Waits for a's next started screen, checks its host and fragment, and starts it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T opens(Activity a, Class<T> host, Class<?> fragment) {
        // peek does not consume the intent, so the wait can retry; getNextStartedActivity then
        // removes it, so the next call to opens sees the following screen.
        Wait.until("a screen to open", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(host.getName(), i.getComponent().getClassName());
        assertEquals(fragment.getName(), i.getStringExtra(BaseFragment.NAME));
        // The captured intent itself starts the new screen, so extras the app put on it, such as
        // url or msg, reach the fragment unchanged.
        return Robolectric.buildActivity(host, i).setup().get();
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv);
    }

    /**
     * A RecyclerView has no view holders until it is measured and laid out. In this 480x2400 box,
     * a position that is not laid out would give a null holder and fail on itemView.
     */
    private static void click(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2400);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void waitText(Activity a, int id, String text) {
        // The whole text must match, so formatting such as "¥ 12.50" has to be exact.
        Wait.until(text, () -> text.equals(((TextView) a.findViewById(id)).getText().toString()));
    }

    /**
     * Works on the latest dialog, which the caller has just opened. The province list R.id.lv is
     * searched and clicked before the city list R.id.lv_1 is searched. If a name is absent nothing
     * is clicked here, and the caller's text assertion is what fails.
     */
    private static void pickCity(String province, String city) {
        Dialog d = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.lv, R.id.lv_1}) {
            ListView lv = (ListView) d.findViewById(id);
            Adapter ad = lv.getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                if (ad.getItem(i).equals(id == R.id.lv ? province : city)) {
                    // No row view is passed; position and id are both i.
                    lv.performItemClick(null, i, i);
                    break;
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again from the next frame
    }

    /** The 我的 tab with the passenger's name; clicks a row. */
    private BackActivity menuRow(int row) {
        // Waiting for the name means the passenger's data has loaded before the row is clicked.
        BackActivity menu = host(BackActivity.class, MenuFragment.class);
        waitText(menu, R.id.atv, "张三");
        click(list(menu), row);
        return menu;
    }

    @Test
    public void walletSetsThePayPasswordFirst() {
        // 12.5 is expected to show on the purse as "¥ 12.50".
        user.put("moneysum", 12.5);
        // With no paypwd on the row, the wallet row opens PassInputFragment rather than the purse.
        // The last line of this test shows that once paypwd is set, the same row goes straight to
        // PurseFragment.
        BackActivity set = opens(menuRow(0), BackActivity.class, PassInputFragment.class);
        ((EditText) set.findViewById(R.id.et)).setText("123456");
        ((EditText) set.findViewById(R.id.et_1)).setText("123457");
        // The two fields differ here, so the error lands on the second field and no purse opens
        // yet.
        set.findViewById(R.id.bt).performClick();
        assertEquals("两次输入的密码不一致", ((EditText) set.findViewById(R.id.et_1)).getError().toString());
        ((EditText) set.findViewById(R.id.et_1)).setText("123456");
        set.findViewById(R.id.bt).performClick();

        BackActivity purse = opens(set, BackActivity.class, PurseFragment.class);
        // Entering 123456 twice stores MD5_123456 as paypwd on the server row.
        assertEquals(MD5_123456, user.get("paypwd"));
        assertTrue(set.isFinishing());
        waitText(purse, R.id.tv, "¥ 12.50");
        opens(menuRow(0), BackActivity.class, PurseFragment.class);
    }

    @Test
    public void mallExchangesPointsForAGoodToANewAddress() {
        // The user has 500 points and the good costs 300, so 200L is expected after the exchange.
        user.put("integral", 500);
        user.put("paypwd", MD5_123456);
        Map<String, Object> cup = store.insert("commodities", "cid", Reply.map("name", "保温杯", "integral", 300,
                "url", "/image/mall/cup.png", "introduction", "<p>不锈钢</p>"));
        BackActivity mall = opens(menuRow(1), BackActivity.class, MallListFragment.class);
        // The list holds only the single commodity inserted above.
        Wait.until("the goods", () -> list(mall).getAdapter().getItemCount() == 1);
        click(list(mall), 0);
        BackActivity detail = opens(mall, BackActivity.class, MallDetailFragment.class);
        waitText(detail, R.id.tv, "300");

        detail.findViewById(R.id.bt).performClick();
        AddActivity addresses = opens(detail, AddActivity.class, AddressListFragment.class);
        // Waiting for the first list request means the later count of one is the address added
        // below, not a stale load.
        Wait.until("the address list", () -> !server.requests("expressinformationlst").isEmpty());
        addresses.findViewById(R.id.right).performClick();
        BackActivity add = opens(addresses, BackActivity.class, AddAddressFragment.class);
        ((EditText) add.findViewById(R.id.et)).setText("李四");
        ((EditText) add.findViewById(R.id.et_1)).setText("13900000000");
        // Clicking the region field opens the city dialog; after the pick the field shows province
        // and city joined, "广东省深圳市".
        add.findViewById(R.id.et_2).performClick();
        pickCity("广东省", "深圳市");
        assertEquals("广东省深圳市", ((TextView) add.findViewById(R.id.et_2)).getText().toString());
        ((EditText) add.findViewById(R.id.et_3)).setText("科技园1号");
        ((EditText) add.findViewById(R.id.et_4)).setText("518000");
        add.findViewById(R.id.bt).performClick();
        // Saving finishes the add screen, and the address list then reloads with the new row.
        Wait.until("the address saved", () -> add.isFinishing());
        Wait.until("the new address listed", () -> list(addresses).getAdapter().getItemCount() == 1);
        // rows filters the addresses table by uid; the single row's eid is later expected on the
        // exchange.
        Map<String, Object> address = store.rows("addresses", "uid", user.get("uid")).get(0);
        assertEquals("深圳市", address.get("city"));

        // The button on the address list leads to the pay-password check, and the exchange runs
        // once that passes.
        addresses.findViewById(R.id.bt).performClick();
        BackActivity pass = opens(addresses, BackActivity.class, CheckPassFragment.class);
        ((EditText) pass.findViewById(R.id.et)).setText("123456");
        pass.findViewById(R.id.bt).performClick();
        // The password screen closes itself as soon as the button is clicked, before the exchange
        // answer arrives.
        assertTrue(pass.isFinishing());
        Wait.until("the exchange", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests("verificationpwd").get(0).secure); // the password goes over TLS
        // 500 - 300 = 200, stored as a long, so a Long is compared.
        assertEquals(200L, user.get("integral"));
        // The one exchange row ties the commodity cid to the address eid chosen above.
        Map<String, Object> ex = store.table("exchanges").values().iterator().next();
        assertEquals(cup.get("cid"), ex.get("cid"));
        assertEquals(address.get("eid"), ex.get("eid"));
    }

    @Test
    public void myPointsListThePointsAndTheExchanges() {
        user.put("integral", 200);
        // The first points line; its remark is later expected to sit below the newer 签到 line.
        store.insert("integraldetails", "idid", Reply.map("uid", user.get("uid"), "remarks", "兑换保温杯",
                "addtime", 0L, "paytype", 2, "orderno", "EX1", "integral", 300));
        // A fixed time, so the expected date text can be made with the same DataUtils formatter
        // the row is checked against.
        long addtime = 1700000000000L;
        store.insert("exchanges", "exid", Reply.map("uid", user.get("uid"), "cid", "9", "name", "保温杯",
                "url", "", "integral", 300, "addtime", addtime));
        // With jumpJ set to 6, MenuFragment itself opens MyPointsFragment without any row click.
        app.getSharedPreferences("jumpJ", Context.MODE_PRIVATE).edit().putInt("jumpJ", 6).commit();
        BackActivity points = opens(host(BackActivity.class, MenuFragment.class), BackActivity.class,
                MyPointsFragment.class);
        waitText(points, R.id.tv, "200");
        Wait.until("the points list", () -> list(points).getAdapter().getItemCount() == 1);
        // The points request is expected to be a secure request.
        assertTrue(server.requests("myintegral").get(0).secure);
        store.insert("integraldetails", "idid", Reply.map("uid", user.get("uid"), "remarks", "签到",
                "addtime", 0L, "paytype", 2, "orderno", "EX2", "integral", 10));
        ((MyPointsFragment) points.getFragmentManager().getFragments().get(0)).onResume(); // back on the screen
        Wait.until("the points list again", () -> list(points).getAdapter().getItemCount() == 2);
        RecyclerView pl = list(points);
        // Creating and binding a fresh holder reads a row's text without laying the list out.
        RecyclerView.ViewHolder first = pl.getAdapter().createViewHolder(pl, 0);
        pl.getAdapter().bindViewHolder(first, 0);
        // Position 0 is expected to show the line inserted second, 签到.
        assertEquals("签到", ((TextView) first.itemView.findViewById(R.id.tv)).getText().toString());

        points.findViewById(R.id.bt_2).performClick();
        BackActivity exchanges = opens(points, BackActivity.class, ExchangeListFragment.class);
        Wait.until("the exchanges", () -> list(exchanges).getAdapter().getItemCount() == 1);
        RecyclerView rv = list(exchanges);
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 0);
        assertEquals(DataUtils.getSimpleFormatTime(addtime),
                ((TextView) row.itemView.findViewById(R.id.tv_1)).getText().toString());
        points.findViewById(R.id.bt).performClick();
        BackActivity web = opens(points, BackActivity.class, WebFragment.class);
        // The rules button opens a WebFragment whose url extra names the passenger points rule
        // page.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("passengerintegralrule.htm"));
    }

    @Test
    public void shareHandsTheTextToTheSystem() {
        BackActivity share = opens(menuRow(2), BackActivity.class, ShareFragment.class);
        share.findViewById(R.id.bt).performClick();
        // The share button starts a chooser rather than a target app; the real ACTION_SEND intent
        // rides inside EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void profileIsShownAndEditedWithAPhoto() throws Exception {
        // The profile row opens EditActivity. It is built by hand here because the test keeps its
        // controller for the pause and resume at the end.
        BackActivity menu = menuRow(3);
        Wait.until("a screen to open", () -> shadowOf(menu).peekNextStartedActivity() != null);
        ActivityController<EditActivity> mine = Robolectric.buildActivity(EditActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        assertEquals(MineFragment.class.getName(), mine.get().getIntent().getStringExtra(BaseFragment.NAME));
        // The company name shows once the profile has loaded.
        waitText(mine.get(), R.id.tv_2, "行程通");

        // Clicking the a_edit menu item opens the edit screen, which shows the current name.
        shadowOf(mine.get()).clickMenuItem(R.id.a_edit);
        BackActivity edit = opens(mine.get(), BackActivity.class, EditInfoFragment.class);
        waitText(edit, R.id.et, "张三");
        // Tapping the photo starts PickPhotoActivity for a result; the request is kept so the
        // answer can be sent back on it.
        edit.findViewById(R.id.iv).performClick();
        ShadowActivity.IntentForResult pickRequest = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(PickPhotoActivity.class.getName(), pickRequest.intent.getComponent().getClassName());
        PickPhotoActivity pick = Robolectric.buildActivity(PickPhotoActivity.class, pickRequest.intent).setup().get();
        // Item 1 of the picker's dialog is the gallery choice, confirmed by the ACTION_GET_CONTENT
        // that follows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File photo = new File(app.getCacheDir(), "gallery.png");
        // A real 600x400 PNG in the cache dir gives the picker a file to read for the gallery
        // result.
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(pick).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker answers with result code 1, not RESULT_OK, and its photopath must name a
        // non-empty file.
        assertEquals(1, shadowOf(pick).getResultCode());
        String path = shadowOf(pick).getResultIntent().getStringExtra("photopath");
        assertTrue(new File(path).length() > 0);
        // The picker's answer is delivered to the edit screen under the original request.
        shadowOf(edit).receiveResult(pickRequest.intent, 1, shadowOf(pick).getResultIntent());

        ((EditText) edit.findViewById(R.id.et)).setText("李四");
        edit.findViewById(R.id.et_3).performClick();
        pickCity("北京市", "北京市");
        edit.findViewById(R.id.bt).performClick();
        Wait.until("the profile saved", edit::isFinishing);
        // The saved profile's updatepassenger request carries the photo in headdata.
        assertFalse(server.lastParams("updatepassenger").get("headdata").isEmpty());
        assertEquals("北京市", user.get("city"));
        // The server stores the uploaded head image under /image/head/.
        assertTrue(String.valueOf(user.get("img")).startsWith("/image/head/"));
        // Pausing and resuming the profile screen makes it show the saved name and city.
        mine.pause().resume();
        waitText(mine.get(), R.id.tv, "李四");
        assertEquals("北京市", ((TextView) mine.get().findViewById(R.id.tv_3)).getText().toString());
    }

    private static void clickBusRow(BackActivity bus, int row) {
        ListView lv = (ListView) bus.findViewById(R.id.lv);
        // getView builds the row from the adapter and clicks it directly, so the ListView needs no
        // layout.
        lv.getAdapter().getView(row, null, lv).performClick();
    }

    @Test
    public void busInfoTakesFeedbackAndChecksTheVersion() {
        // Bus rows by position: 0 features, 1 feedback, 2 version check, 3 about, 4 notifications.
        BackActivity bus = opens(menuRow(4), BackActivity.class, BusFragment.class);
        clickBusRow(bus, 0);
        opens(bus, BackActivity.class, FunctionFragment.class);
        clickBusRow(bus, 3);
        opens(bus, BackActivity.class, AboutFragment.class);
        clickBusRow(bus, 2);
        // The version check answers only with a toast and opens no screen.
        Wait.until("the version answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        clickBusRow(bus, 1);
        BackActivity feedback = opens(bus, BackActivity.class, FeedBackFragment.class);
        ((EditText) feedback.findViewById(R.id.et)).setText("司机很准时");
        feedback.findViewById(R.id.bt).performClick();
        Wait.until("the feedback sent", feedback::isFinishing);
        // The feedback is stored under this passenger's uid.
        assertEquals("司机很准时", store.rows("feedbacks", "uid", user.get("uid")).get(0).get("content"));
    }

    @Test
    public void notificationsOpenTheirDetail() {
        // Two notices with edittime 2000 and 1000; position 0 is expected to be the 2000 notice,
        // 春节安排.
        store.insert("notifications", "fk_sid", Reply.map("title", "春节安排", "edittime", 2000L,
                "content", "春节期间正常接单", "imgone", "", "imgtwo", ""));
        store.insert("notifications", "fk_sid", Reply.map("title", "新版上线", "edittime", 1000L,
                "content", "新版本已上线", "imgone", "", "imgtwo", ""));
        BackActivity bus = host(BackActivity.class, BusFragment.class);
        clickBusRow(bus, 4);
        BackActivity notices = opens(bus, BackActivity.class, SystemNotictionFragment.class);
        Wait.until("the notices", () -> list(notices).getAdapter().getItemCount() == 2);
        click(list(notices), 0);
        BackActivity detail = opens(notices, BackActivity.class, SystemDetailFragment.class);
        Wait.until("the notice", () -> list(detail).getAdapter().getItemCount() == 1);
        click(list(detail), 0);
        // Clicking the detail row shows the notice's content text in tv_title.
        waitText(detail, R.id.tv_title, "春节期间正常接单");
    }

    @Test
    public void settingsTurnTheSoundOff() {
        BackActivity set = opens(menuRow(5), BackActivity.class, SetFragment.class);
        // Row 0 of the settings list shows the sound switch, which starts on.
        click(list(set), 0);
        SwitchCompat sw = (SwitchCompat) set.findViewById(R.id.sw);
        assertTrue(sw.isChecked());
        sw.performClick();
        // The sound flag lives in a preferences file named by the uid, under key voice, and is
        // false after the switch is turned off.
        assertFalse(app.getSharedPreferences((String) user.get("uid"), Context.MODE_PRIVATE).getBoolean("voice", true));
    }

    @Test
    public void logoutSignsOutAndOpensTheLogin() {
        BackActivity menu = menuRow(6);
        // The main looper is idled so the confirm dialog is showing before its positive button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        opens(menu, NoBackActivity.class, LoginFragment.class);
        Wait.until("the logout request", () -> !server.requests("loninstatehandle").isEmpty());
        // Logout sends loninstatehandle with operationtype 2. Afterwards the app's uid is empty,
        // the server marks the user offline, and the version entry stays in user info.
        assertEquals("2", server.lastParams("loninstatehandle").get("operationtype"));
        assertEquals("", app.getUid());
        assertEquals(false, user.get("online"));
        assertNotNull(app.getUserInfo().getAll().get("version"));
    }
}
