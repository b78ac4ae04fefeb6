/*
 * Robolectric tests of paying for orders, using OrderTestBase's store helpers and screen openers.
 * Each test seeds an order, reaches the pay screen from a detail or list screen, and checks the
 * amount and the paytype extra it is started with. It then pays once while the store still shows
 * the order unpaid (toast 支付未完成, screen stays open). After the store is marked paid, it pays again
 * (支付成功, screen finishes) and waits for the screen it came from to refresh.
 */
package com.pelroren.busjie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.fragment.OrderListDetailFragmentMutilCar;
import com.pelroren.busjie.fragment.OrderListFragment;
import com.pelroren.busjie.fragment.OrderTestBase;
import com.pelroren.busjie.fragment.SearchListHistoryFragment;
import com.pelroren.busjie.fragment.TripListFragment;
import com.pelroren.busjie.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import appserver.Reply;
import appserver.Store;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest extends OrderTestBase {

    /** The passenger app from its start, signed in on this device: MainActivity on its home page. */
    private MainActivity startApp() throws Exception {
        // With auto set in the user info, the activity StartActivity starts next is taken as
        // MainActivity; the tests need it running because they read the static MainActivity.vp.
        app.getUserInfo().edit().putBoolean("auto", true).commit();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Intent main = next(start.get());
        start.destroy();
        return (MainActivity) open(main);
    }

    /** Pays on the pay screen: unpaid until the test marks the payment, then 支付成功. */
    private void payOnceMarked(Activity pay, Runnable mark) {
        // The same button is pressed twice; the first press must fail because mark has not yet
        // run, so the order is unpaid.
        Button bt = (Button) pay.findViewById(R.id.bt);
        bt.performClick();
        Wait.until("the unpaid answer", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        mark.run();
        bt.performClick();
        Wait.until("the payment", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payTheDepositOfThePickedDriver() throws Exception {
        Map<String, Object> o = order("ordertype", 9, "orderno", "P1");
        // Type 9 order with one quote of 1000 that is marked chosen (ischoice 1); for this quote
        // the deposit shown is 300.00.
        quote(o, "张师傅", "浙A2", 1000).put("ischoice", 1);
        String orid = (String) o.get("orid");
        Activity list = host(BackActivity.class, OrderListFragment.class, new Intent());
        Wait.until("the order", () -> rows(list) == 1);

        Activity detail = host(DetialActivity.class, OrderListDetailFragmentMutilCar.class,
                new Intent().putExtra("orid", orid).putExtra("ordertype", 9));
        Button toPay = (Button) detail.findViewById(R.id.bt);
        Wait.until("the detail", () -> toPay.getText().toString().equals("前去支付"));
        toPay.performClick();
        Intent i = next(detail);
        assertEquals(PayListActivity.class.getName(), i.getComponent().getClassName());
        // Paytype 1 is the deposit; the balance test expects 2.
        assertEquals(1, i.getIntExtra("paytype", 0));

        Activity pay = open(i);
        TextView money = (TextView) pay.findViewById(R.id.tv_money);
        Wait.until("the deposit", () -> money.getText().toString().equals("300.00元"));
        assertEquals("订单号：P1", ((TextView) pay.findViewById(R.id.tv_orderno)).getText().toString());
        Button bt = (Button) pay.findViewById(R.id.bt);
        bt.performClick();
        Wait.until("the unpaid answer", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // The first attempt goes through smallchangepay with the deposit amount, and the list
        // still shows the order.
        assertEquals("300.00", server.lastParams("smallchangepay").get("money"));
        assertEquals(1, rows(list));

        server.store().setPaid(orid);
        // Choosing rb_1 sends the second attempt through alipay, which the orid check below
        // confirms.
        pay.findViewById(R.id.rb_1).performClick();
        bt.performClick();
        Wait.until("the payment", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());
        assertEquals(orid, server.lastParams("alipay").get("orid"));
        // Once the order is paid it moves to orderstate 3 and keeps the one chosen car, so it
        // leaves the order list.
        assertEquals(3, o.get("orderstate"));
        assertEquals(1, ((List<?>) o.get("cars")).size());
        Wait.until("the order list refreshed", () -> rows(list) == 0);
    }

    @Test
    public void payTheBalanceOfATripAfterItsDeposit() throws Exception {
        startApp();
        // Charter order (type 10) in state 3: the 1200 deposit is paid, paystate 0 means the 2800
        // balance is still due, and there is no subsidy.
        Map<String, Object> o = order("ordertype", 10, "orderno", "C1", "orderstate", 3, "paytype", 2, "paystate", 0,
                "onepaymoney", 1200, "twopaymoney", 2800, "twopaymoney_subsidy", 2800, "subsidy", 0);
        String orid = (String) o.get("orid");
        // setPaid without a kind marks the deposit; the balance is marked later with
        // Store.BALANCE.
        server.store().setPaid(orid);
        Activity trips = host(BackActivity.class, TripListFragment.class, new Intent());
        Wait.until("the trip", () -> rows(trips) == 1);
        TextView balance = (TextView) row(trips, 0).findViewById(R.id.tv_final_payment);
        assertEquals("去支付尾款2800元", balance.getText().toString());
        balance.performClick();
        Intent i = next(trips);
        assertEquals(2, i.getIntExtra("paytype", 0));

        Activity pay = open(i);
        Wait.until("the balance", () -> ((TextView) pay.findViewById(R.id.tv_money)).getText().toString()
                .equals("2800.00元"));
        payOnceMarked(pay, () -> server.store().setPaid(orid, Store.BALANCE));
        assertEquals(1, o.get("paystate"));
        // Once the balance is paid, paystate becomes 1 and the trip row hides its pay area.
        Wait.until("the trip list refreshed", () -> row(trips, 0).findViewById(R.id.ll_pay).getVisibility() == View.GONE);
        assertEquals(1, MainActivity.vp.getCurrentItem());
    }

    @Test
    public void toPayAnUnpaidTicketPaysThatTicket() throws Exception {
        startApp();
        // A trip with 12 seats at 38 each; the ticket below books 3 of them unpaid, so quoted is 3
        // × 38 = 114.
        Map<String, Object> trip = server.store().insert("carpooling", "pid", Reply.map("did", "d1",
                "startcity", "北京市", "endcity", "天津市", "startdate", System.currentTimeMillis() + DAY,
                "seattotal", 12, "seat", 45, "price", 38, "issubsidy", 0, "orderrequirestate", 0));
        Map<String, Object> ticket = order("pid", trip.get("pid"), "orderno", "T1", "orderstate", 0, "seattotal", 3,
                "price", 38, "quoted", 114, "subsidy", 0);
        Activity tickets = host(BackActivity.class, SearchListHistoryFragment.class, new Intent());
        Wait.until("the ticket", () -> rows(tickets) == 1);
        row(tickets, 0).performClick();
        Activity detail = open(next(tickets));
        Button buy = (Button) detail.findViewById(R.id.bt_buy);
        Wait.until("the detail", () -> buy.getText().toString().equals("去支付"));
        buy.performClick();
        Wait.until("the pay screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent i = next(detail);
        assertEquals("T1", i.getStringExtra("orderno"));
        // The seat total and the single order for the trip show that 去支付 pays the existing ticket
        // instead of booking it again.
        assertEquals(12, ((Number) trip.get("seattotal")).intValue());
        assertEquals(1, server.store().rows("orders", "pid", trip.get("pid")).size());

        Activity pay = open(i);
        assertEquals("114.00元", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        payOnceMarked(pay, () -> server.store().setPaid((String) ticket.get("orid"), Store.TICKET));
        assertEquals(1, ticket.get("orderstate"));
        // The row's state text must become the label for orderstate 1, which setPaid with
        // Store.TICKET produced.
        Wait.until("the tickets refreshed", () -> ((TextView) row(tickets, 0).findViewById(R.id.tv_state)).getText()
                .toString().equals(AppUtils.getOrderPoolState(1)));
        assertEquals(1, MainActivity.vp.getCurrentItem());
    }
}
