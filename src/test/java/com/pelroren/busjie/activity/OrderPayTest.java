package com.pelroren.busjie.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.fragment.OrderListDetailFragmentMutilCar;
import com.pelroren.busjie.fragment.OrderListFragment;
import com.pelroren.busjie.fragment.OrderTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest extends OrderTestBase {

    @Test
    public void payTheDepositOfThePickedDriver() throws Exception {
        Map<String, Object> o = order("ordertype", 9, "orderno", "P1");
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
        assertEquals(1, i.getIntExtra("paytype", 0));

        Activity pay = open(i);
        TextView money = (TextView) pay.findViewById(R.id.tv_money);
        Wait.until("the deposit", () -> money.getText().toString().equals("300.00元"));
        assertEquals("订单号：P1", ((TextView) pay.findViewById(R.id.tv_orderno)).getText().toString());
        Button bt = (Button) pay.findViewById(R.id.bt);
        bt.performClick();
        Wait.until("the unpaid answer", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals("300.00", server.lastParams("smallchangepay").get("money"));
        assertEquals(1, rows(list));

        server.store().setPaid(orid);
        pay.findViewById(R.id.rb_1).performClick();
        bt.performClick();
        Wait.until("the payment", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());
        assertEquals(orid, server.lastParams("alipay").get("orid"));
        assertEquals(3, o.get("orderstate"));
        assertEquals(1, ((List<?>) o.get("cars")).size());
        Wait.until("the order list refreshed", () -> rows(list) == 0);
    }
}
