/*
 * A multi-car order of type 13 has one car type and two driver quotes. The test follows it from
 * the detail screen to the driver picker, MyMultiCarExpandableListView. It checks how the group
 * and child views are drawn, and that ticking the second quote marks it chosen in the store and
 * totals 800. A coupon is then applied before the deposit, and the pay screen it starts must carry
 * the coupon's id and show the reduced amount. Finally, clicking the same child opens that
 * driver's detail screen through its priceid.
 */
package com.pelroren.busjie.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.DetialActivity;
import com.x.utils.xutils.other.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import appserver.Reply;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class OrderDriversTest extends OrderTestBase {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void quotingDriversAndTheDetailOfOne() throws Exception {
        // One cartypes entry with carnum 1 gives one group, labelled with the car name followed by
        // "x1".
        Map<String, Object> o = order("ordertype", 13, "orderno", "M300",
                "cartypes", Arrays.asList(Reply.map("fk_crid", "7", "carseat_carname", "39座大巴", "carnum", 1)));
        quote(o, "张师傅", "浙A2", 900);
        // The second quote is kept for the later checks on ischoice and priceid.
        Map<String, Object> second = quote(o, "钱师傅", "浙A3", 800);

        Activity detail = host(DetialActivity.class, OrderListDetailFragmentMutilCar.class,
                new Intent().putExtra("orid", (String) o.get("orid")).putExtra("ordertype", 13));
        Button bt = (Button) detail.findViewById(R.id.bt);
        Wait.until("the detail", () -> bt.getText().toString().equals("选择报价司机"));
        bt.performClick();
        Intent i = next(detail);
        assertEquals(MyMultiCarExpandableListView.class.getName(), i.getStringExtra(BaseFragment.NAME));

        Activity drivers = open(i);
        ExpandableListView list = (ExpandableListView) drivers.findViewById(R.id.expandlist);
        Wait.until("the quotes", () -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        assertEquals(1, ad.getGroupCount());
        // There is one child per quote, in insertion order, so child 1 is 钱师傅's 800 quote.
        assertEquals(2, ad.getChildrenCount(0));
        View group = ad.getGroupView(0, false, null, list);
        assertEquals("39座大巴x1", text(group, R.id.tv_car_type));
        assertEquals("2个司机", text(group, R.id.tv_driver_quote_number));
        View child = ad.getChildView(0, 1, false, null, list);
        assertEquals("浙A3", text(child, R.id.tv));
        assertEquals("钱师傅", text(child, R.id.tv_1));
        assertEquals("800元", text(child, R.id.tv_3));

        ((CheckBox) child.findViewById(R.id.cb_multi_car)).performClick();
        // Ticking the box sends the choice in the background. String.valueOf lets ischoice match
        // whether the store holds it as a number or as text.
        Wait.until("the driver picked", () -> "1".equals(String.valueOf(second.get("ischoice"))));
        assertEquals("总计：800.0元", ((TextView) drivers.findViewById(R.id.tv_multicar_money)).getText().toString());

        // a coupon, then the deposit without a subsidy: the pay screen asks for it with the coupon
        Map<String, Object> coupon = server.store().insert("coupons", "couponsid",
                Reply.map("couponsnum", MD5.getMessageDigest("YH100".getBytes()), "money", 100, "used", 0));
        MyMultiCarExpandableListView f = (MyMultiCarExpandableListView) drivers.getFragmentManager()
                .findFragmentById(R.id.fl);
        f.et.setText("YH100");
        // An ENTER key event on the fragment's et field submits the coupon.
        f.et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Skips the ProgressDialog shown while the request runs, so the wait catches only the
        // answer dialog.
        Wait.until("the coupon", () -> dialog() != null && !(dialog() instanceof ProgressDialog)
                && dialog().isShowing());
        AlertDialog couponDialog = dialog();
        couponDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.settle();
        drivers.findViewById(R.id.bt_ensure_multi_car_select_bus).performClick();
        // The deposit dialog is told apart from the coupon dialog by identity, because both are
        // AlertDialogs.
        Wait.until("the deposit", () -> dialog() != couponDialog && !(dialog() instanceof ProgressDialog)
                && dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.settle();
        Intent pay = next(drivers);
        assertEquals(coupon.get("couponsid"), pay.getStringExtra("couponsid"));
        TextView money = (TextView) open(pay).findViewById(R.id.tv_money);
        // With the 100 coupon taken off, 210.00 means the deposit before the coupon is 310.00.
        Wait.until("the deposit less the coupon", () -> money.getText().toString().equals("210.00元"));

        // Expanding group 0 first gives child (0, 1) a place in the flat list, so that
        // getFlatListPosition can find it.
        list.expandGroup(0);
        list.performItemClick(child, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 1);
        i = next(drivers);
        assertEquals(BackActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(MultiCarDriverDetailFragment.class.getName(), i.getStringExtra(BaseFragment.NAME));
        // The prid extra carries the second quote's priceid.
        assertEquals(second.get("priceid"), i.getStringExtra("prid"));
        Activity car = open(i);
        Wait.until("the car", () -> text(car.getWindow().getDecorView(), R.id.tv).equals("车牌：浙A3"));
        assertEquals("报价：800.00元", text(car.getWindow().getDecorView(), R.id.tv_3));
        assertEquals("司机：钱师傅", text(car.getWindow().getDecorView(), R.id.tv_4));
    }
}
