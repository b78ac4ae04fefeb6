/*
 * Exercises 我的钱包 and the screens it opens against an in-process server, checking each server-side
 * effect. The seeded passenger starts with 100.0 in moneysum and a pay password, so amounts can be
 * traced: a recharge of 50 gives 150, and a withdrawal of 30 gives 70. host and opens return
 * ActivityController rather than the activity, so a test can pause and resume a screen to make it
 * reload. Pay-password checks go through payPassword, which also asserts the msg extra that tells
 * CheckPassFragment which screen asked. The last test signs up a new phone and follows it to the
 * sign-up red packet.
 */
package com.pelroren.busjie.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelroren.busjie.MyApplication;
import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.DetialActivity;
import com.pelroren.busjie.activity.DetialRedBagActivity;
import com.pelroren.busjie.activity.MainActivity;
import com.pelroren.busjie.activity.NoBackActivity;
import com.pelroren.busjie.activity.RedBagActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import appserver.AppServer;
import appserver.Reply;
import appserver.Store;
import testsupport.Wait;

/** 我的钱包 (PurseFragment) and what it opens: small change, recharge, withdrawal, bank cards, red packets; the sign-up profile. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Phone of the seeded passenger, written to user info so the app acts as this account.
     */
    private static final String PHONE = "13800000005";
    private AppServer server;
    private Store store;
    private MyApplication app;
    /**
     * The seeded row; moneysum is read back after recharges and withdrawals to check the new
     * balance.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() {
        server = AppServer.start();
        server.reset();
        store = server.store();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // 100.0 is the balance every money assertion starts from.
        user = store.insert("users", "uid", Reply.map("role", Store.PASSENGER, "phone", PHONE, "username", "张三",
                "img", "", "star", 5, "online", true, "moneysum", 100.0,
                "paypwd", "e10adc3949ba59abbe56e057f20f883e")); // MD5 of 123456
        app.getUserInfo().edit().putString("uid", (String) user.get("uid")).putString("phone", PHONE).commit();
    }

    /**
     * Returns the controller so a test can later drive pause and resume on the same screen.
     */
    private static <T extends Activity> ActivityController<T> host(Class<T> host, Class<?> fragment) {
        return Robolectric.buildActivity(host, new Intent().putExtra(BaseFragment.NAME, fragment.getName())).setup();
    }

    /** Waits for a's next started screen, checks its host and fragment, and starts it. */
    private static <T extends Activity> ActivityController<T> opens(Activity a, Class<T> host, Class<?> fragment) {
        // Peeks first so the wait leaves the intent in place; getNextStartedActivity then removes
        // it.
        Wait.until("a screen to open", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(host.getName(), i.getComponent().getClassName());
        assertEquals(fragment.getName(), i.getStringExtra(BaseFragment.NAME));
        return Robolectric.buildActivity(host, i).setup();
    }

    private static void waitText(Activity a, int id, String text) {
        Wait.until(text, () -> text.equals(((TextView) a.findViewById(id)).getText().toString()));
    }

    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again from the next frame
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String error(Activity a, int id) {
        // String.valueOf turns a missing error into the text "null" instead of failing on
        // toString.
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    private double moneysum() {
        // Read as Number, so the check works whether the server stored an integer or a double.
        return ((Number) user.get("moneysum")).doubleValue();
    }

    /** 我的钱包 → 我的零钱. */
    private ActivityController<DetialActivity> chang() {
        BackActivity purse = host(BackActivity.class, PurseFragment.class).get();
        waitText(purse, R.id.tv, "¥ 100.00");
        click(purse, R.id.tv_1);
        ActivityController<DetialActivity> chang = opens(purse, DetialActivity.class, ChangFragment.class);
        waitText(chang.get(), R.id.tv_1, "¥ 100.00");
        return chang;
    }

    /** Enters the pay password on CheckPassFragment opened by a for msg. */
    private static void payPassword(Activity a, String msg, String password) {
        // msg names the calling screen: "changFragMent" for withdrawal, "bankList" for adding a
        // card.
        BackActivity pass = opens(a, BackActivity.class, CheckPassFragment.class).get();
        assertEquals(msg, pass.getIntent().getStringExtra("msg"));
        type(pass, R.id.et, password);
        click(pass, R.id.bt);
    }

    @Test
    public void smallChangeListsItsLines() {
        // A resourcetype 3 line, the same type the recharge test later looks up for its 支付宝充值
        // remark.
        store.insert("pocketmoney", "pmid", Reply.map("uid", user.get("uid"), "resourcetype", 3, "paytype", 1,
                "state", 1, "money", "20.00", "orderno", "9", "remarks_look", "支付宝充值", "addtime", 0L));
        DetialActivity chang = chang().get();
        click(chang, R.id.right);
        BackActivity lines = opens(chang, BackActivity.class, ChangListFragment.class).get();
        RecyclerView rv = (RecyclerView) lines.findViewById(R.id.rv);
        Wait.until("the lines", () -> rv.getAdapter().getItemCount() == 1);
    }

    @Test
    public void rechargeCountsOnceThePaymentIsDone() {
        // With iscash 0 the withdraw button only shows 账户被冻结, while recharge still works.
        user.put("iscash", 0);
        DetialActivity chang = chang().get();
        click(chang, R.id.bt_1);
        assertEquals("账户被冻结", ShadowToast.getTextOfLatestToast());
        click(chang, R.id.bt);
        BackActivity re = opens(chang, BackActivity.class, RechangFragment.class).get();
        // An amount of 0 is rejected on the field and sends nothing.
        type(re, R.id.et, "0");
        click(re, R.id.bt);
        assertEquals("请输入正确的金额", error(re, R.id.et));
        type(re, R.id.et, "50");
        ((RadioButton) re.findViewById(R.id.rb)).setChecked(true);
        click(re, R.id.bt);
        // The first submit finds the payment unpaid; setPaid then marks the only recharge row as
        // paid.
        Wait.until("the unpaid answer", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        store.setPaid(store.table("recharges").keySet().iterator().next());
        click(re, R.id.bt);
        Wait.until("the recharge", re::isFinishing);
        // After the second submit there is still one recharge row, and 100 + 50 gives 150.
        assertEquals(1, store.table("recharges").size());
        assertEquals(150.0, moneysum(), 0.001);
        assertEquals("支付宝充值", store.rows("pocketmoney", "resourcetype", 3).get(0).get("remarks_look"));
    }

    @Test
    public void withdrawalGoesToTheChosenCard() {
        Map<String, Object> card = store.insert("bankcards", "bid", Reply.map("uid", user.get("uid"), "name", "张三",
                "bank", "招商银行", "account", "6225880100001234"));
        ActivityController<DetialActivity> changScreen = chang();
        DetialActivity chang = changScreen.get();
        click(chang, R.id.bt_1);
        // Withdrawal asks for the pay password first; after it passes, the withdrawal screen opens
        // from the change screen.
        payPassword(chang, "changFragMent", "123456");
        BackActivity w = opens(chang, BackActivity.class, WithdrawalsFragment.class).get();
        assertTrue(server.requests("verificationpwd").get(0).secure); // the password goes over TLS
        // This screen formats the balance as a plain double, 100.0, unlike the ¥ 100.00 on the
        // change screen.
        waitText(w, R.id.tv_2, "可提现金额100.0元");
        click(w, R.id.ll);
        BackActivity banks = opens(w, BackActivity.class, BankListSelectFragment.class).get();
        ListView lv = (ListView) banks.findViewById(R.id.lv);
        Wait.until("the cards", () -> lv.getAdapter().getCount() == 2); // the card and the footer
        lv.getAdapter().getView(0, null, lv).performClick();
        // Picking a card closes the selector at once, and the withdrawal screen then shows the
        // bank.
        assertTrue(banks.isFinishing());
        waitText(w, R.id.tv, "招商银行");

        // 500 is more than the 100 balance, so the field error 零钱不够 is shown.
        type(w, R.id.et, "500");
        click(w, R.id.bt);
        assertEquals("零钱不够", error(w, R.id.et));
        type(w, R.id.et, "30");
        click(w, R.id.bt);
        Wait.until("the withdrawal", w::isFinishing);
        assertEquals(card.get("bid"), server.lastParams("applyfor").get("bid"));
        // 100 - 30 = 70, and the applyfor request carries the chosen card's bid.
        assertEquals(70.0, moneysum(), 0.001);
        // The change line names the bank and the last four digits of the account, 1234.
        assertEquals("提现到招商银行（尾号1234）", store.rows("pocketmoney", "resourcetype", 2).get(0).get("remarks_look"));
        // Pausing and resuming the change screen reloads the balance to ¥ 70.00.
        changScreen.pause().resume();
        waitText(chang, R.id.tv_1, "¥ 70.00");
    }

    @Test
    public void bankCardIsBoundAfterThePayPasswordAndUnbound() {
        BackActivity purse = host(BackActivity.class, PurseFragment.class).get();
        click(purse, R.id.tv_2);
        ActivityController<BackActivity> list = opens(purse, BackActivity.class, BankListFragment.class);
        BackActivity banks = list.get();
        ListView lv = (ListView) banks.findViewById(R.id.lv);
        Wait.until("the list", () -> !server.requests("bankcardlst").isEmpty());
        lv.getAdapter().getView(0, null, lv).performClick(); // the footer: 添加银行卡
        // A wrong password gives a toast and leaves the list open, so the footer is tapped again
        // with the right one.
        payPassword(banks, "bankList", "111111");
        Wait.until("the wrong password", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests("verificationpwd").get(0).secure);
        lv.getAdapter().getView(0, null, lv).performClick();
        payPassword(banks, "bankList", "123456");

        BackActivity add = opens(banks, BackActivity.class, AddBankFrament.class).get();
        type(add, R.id.et, "张三");
        ((Spinner) add.findViewById(R.id.sp)).setSelection(2);
        // A four-digit card number is rejected with a field error.
        type(add, R.id.et_1, "6227");
        click(add, R.id.bt);
        assertEquals("请输入正确的银行卡号", error(add, R.id.et_1));
        type(add, R.id.et_1, "6227000012345678");
        click(add, R.id.bt);
        Wait.until("the card bound", add::isFinishing);
        assertEquals("建设银行", store.table("bankcards").values().iterator().next().get("bank"));

        // Pausing and resuming the list reloads it: the new card plus the footer makes two.
        list.pause().resume();
        Wait.until("the card listed", () -> lv.getAdapter().getCount() == 2);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.trash).performClick();
        // Idling shows the confirm dialog opened by the trash icon before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After unbinding only the footer is left and the bankcards table is empty.
        Wait.until("the card unbound", () -> lv.getAdapter().getCount() == 1);
        assertTrue(store.table("bankcards").isEmpty());
    }

    @Test
    public void redPacketsAndTheirRules() {
        // The sign-up packet amount is 8; the rules page is expected to mention "8.00元注册红包".
        store.setSetting("signupredpacket", 8);
        store.insert("redpackets", "rpid", Reply.map("uid", user.get("uid"), "money", "8.00", "remark", "注册红包",
                "isopen", 1, "addtime", 0L));
        // A packet for another uid, which must not appear: the list count is 1.
        store.insert("redpackets", "rpid", Reply.map("uid", "other", "money", "5.00", "remark", "注册红包",
                "isopen", 1, "addtime", 0L));
        BackActivity purse = host(BackActivity.class, PurseFragment.class).get();
        click(purse, R.id.tv_3);
        DetialRedBagActivity red = opens(purse, DetialRedBagActivity.class, MyRedBagFragment.class).get();
        waitText(red, R.id.tv_my_redbag_money, "8.00");
        RecyclerView rc = (RecyclerView) red.findViewById(R.id.tv_redbag_rc);
        // The adapter may still be null when the screen opens, so the wait checks for that first.
        Wait.until("the packets", () -> rc.getAdapter() != null && rc.getAdapter().getItemCount() == 1);

        click(red, R.id.right);
        BackActivity rule = opens(red, BackActivity.class, RedRuleFragment.class).get();
        WebView wv = (WebView) rule.findViewById(R.id.wv);
        Wait.until("the rules", () -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("8.00元注册红包"));
    }

    @Test
    public void firstSignInFillsTheProfileAndShowsTheSignUpRedPacket() {
        // A phone with no seeded row, so signing in creates a new passenger.
        String phone = "13800000006";
        store.setSetting("signupredpacket", 8);
        NoBackActivity login = host(NoBackActivity.class, LoginFragment.class).get();
        type(login, R.id.et_phone, phone);
        click(login, R.id.bt_code);
        // codeFor returns the verification code the server issued for the phone, once the code
        // request has been sent.
        Wait.until("the code", () -> AppServer.codeFor(phone) != null);
        type(login, R.id.et_code, AppServer.codeFor(phone));
        click(login, R.id.bt_login);
        NoBackActivity a = opens(login, NoBackActivity.class, LoginMainFragment.class).get();
        // This local user is the passenger created by the sign-in, not the seeded one.
        Map<String, Object> user = store.user(Store.PASSENGER, phone);
        Wait.until("the profile", () -> !server.requests("viewpassenger").isEmpty());
        // A name of only spaces is refused with a toast.
        type(a, R.id.et, "   ");
        click(a, R.id.bt);
        assertEquals("名字不能全为空格", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et, "王五");
        type(a, R.id.et_2, "行程通");
        click(a, R.id.et_3);
        Dialog d = ShadowDialog.getLatestDialog();
        // Same province-then-city pick as the other dialogs: 广东省 first, then 深圳市.
        for (int id : new int[]{R.id.lv, R.id.lv_1}) {
            ListView lv = (ListView) d.findViewById(id);
            Adapter ad = lv.getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                if (ad.getItem(i).equals(id == R.id.lv ? "广东省" : "深圳市")) {
                    lv.performItemClick(null, i, i);
                    break;
                }
            }
        }
        click(a, R.id.bt);

        Wait.until("the red packet screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(RedBagActivity.class.getName(), i.getComponent().getClassName());
        // The red packet screen gets the sign-up amount, 8, and the profile screen finishes.
        assertEquals(8.0, i.getDoubleExtra("redpacketmoney", 0), 0.001);
        assertTrue(a.isFinishing());
        assertEquals("王五", user.get("username"));
        assertEquals("深圳市", user.get("city"));
        RedBagActivity red = Robolectric.buildActivity(RedBagActivity.class, i).setup().get();
        assertEquals("8.00元", ((TextView) red.findViewById(R.id.tv)).getText().toString());
        // The button on the red packet screen opens MainActivity and closes itself.
        red.findViewById(R.id.bt).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(red).getNextStartedActivity().getComponent().getClassName());
        assertTrue(red.isFinishing());
    }
}
