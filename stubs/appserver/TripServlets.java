// Stand-in for the app's server (none can be had here): the passenger's trips (paid orders), their drivers, ending, refunding and evaluating them.
package appserver;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static appserver.Reply.map;

/**
 * A trip is a row of table "orders" (by "orid", fields named as the client reads them: uid, ordertype, orderno,
 * addtime, startdate, enddate, start and end province/city/address, codes, orderstate, isdel, paytype, paystate,
 * onepaymoney(_subsidy), twopaymoney(_subsidy), subsidy, priceid, i_money, isopeninvoice, ...) that is paid
 * (Store.isPaid) and not deleted, the same rule as the home page's "istrip" count. The drivers of a trip are the
 * maps in the row's "cars" (carid, did, nickname, carimg, carnumber, carseat or seat, carage, priceone or quoted,
 * phone, score, pushstate), which refunds and evaluations update.
 * <p>
 * orderstate (AppUtils.getOrderState): 3 paid, 4 ended, 5 evaluated, 11 refunded, 12 cancelled; a paid order still
 * carrying a state from before payment counts as 3. pushstate of a car (AppUtils.getPushState): 1 deposit paid,
 * 3 refunded, 5 paid in full.
 * <p>
 * A refund goes to the passenger's small change ("moneysum" on the user, a "pocketmoney" line of resourcetype 6 退款,
 * see WalletServlets); evaluating drivers earns points ("integral" on the user, an "integraldetails" line, see
 * MenuServlets): setting "evaluatepoints", else EVALUATE_POINTS.
 */
public final class TripServlets {
    private static final String RULES = "<p>行程开始前可以退单，已支付的费用按车辆退回到您的钱包。</p>"
            + "<p>行程开始后不能退单；行程结束后可以评价司机，评价可获得积分。</p>";

    private static final long EVALUATE_POINTS = 10;

    private TripServlets() {
    }

    public static void register(AppServer s) {
        s.register("pmytriplst", TripServlets::tripList);
        s.register("charteredbus_pmytripdetail", TripServlets::tripDetail);
        s.register("pmytripdetail_1_3", TripServlets::tripDetail);
        s.register("pmytripdetail_9", TripServlets::tripDetail);
        s.register("pmytripdetail_12", TripServlets::tripDetail);
        s.register("pmytripdetail_13", TripServlets::tripDetail);
        s.register("charteredbus_tripdriverlst", TripServlets::driverList);
        s.register("confirmendofstroke", TripServlets::endTrip);
        s.register("orderrefund_carmany", TripServlets::refund);
        s.register("orderrefundconent", req -> map("content",
                req.store().setting("orderrefundconent") == null ? RULES : req.store().setting("orderrefundconent"),
                "msg", ""));
        s.register("drivervaluate", TripServlets::evaluate);
    }

    /** page is a row offset (the client sends the number of rows it holds), pagesize the rows wanted; newest first. */
    static Object tripList(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        List<Map<String, Object>> trips = new ArrayList<>();
        for (Map<String, Object> o : st.rows("orders", "uid", u.get("uid"))) {
            if (isTrip(st, o)) {
                trips.add(o);
            }
        }
        trips.sort((a, b) -> Long.compare(num(b.get("addtime")).longValue(), num(a.get("addtime")).longValue()));
        int from = Math.max(0, req.intParam("page", 0));
        int to = Math.min(trips.size(), from + Math.max(0, req.intParam("pagesize", 10)));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = from; i < to; i++) {
            page.add(tripRow(trips.get(i)));
        }
        return map("orderlist", page, "total", trips.size(), "msg", "");
    }

    /** orid: the trip with its stops, car types and photos as arrays; opening it clears its "new" mark (istrip). */
    static Object tripDetail(Request req) {
        Map<String, Object> o = ownTrip(req);
        if (o == null) {
            return Reply.fail("行程不存在");
        }
        o.put("istrip", 0);
        Map<String, Object> data = tripRow(o);
        data.put("imglst", Reply.list(o.get("imglst")));
        data.put("cartypes", o.get("cartypes") != null ? Reply.list(o.get("cartypes")) : carTypes(Reply.list(o.get("cars"))));
        data.put("msg", "");
        return data;
    }

    /**
     * orid: the trip's drivers as a bare array (the whole list: the client replaces its list with each answer),
     * with root isshowendofstroke 1 = the passenger may end the trip now, 0 = not yet, 2 = over.
     */
    static Object driverList(Request req) {
        Map<String, Object> o = ownTrip(req);
        if (o == null) {
            return Reply.fail("行程不存在");
        }
        Store st = req.store();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> car : Reply.list(o.get("cars"))) {
            Map<String, Object> d = new LinkedHashMap<>(car);
            Map<String, Object> driver = car.get("did") == null ? null : st.user(String.valueOf(car.get("did")));
            d.put("orid", o.get("orid"));
            d.put("carseat", car.get("carseat") != null ? car.get("carseat") : car.get("seat"));
            d.put("priceone", car.get("priceone") != null ? car.get("priceone") : car.get("quoted"));
            if (d.get("nickname") == null && driver != null) {
                d.put("nickname", driver.get("name"));
            }
            if (d.get("phone") == null && driver != null) {
                d.put("phone", driver.get("phone"));
            }
            if (d.get("score") == null && driver != null) {
                d.put("score", driver.get("star"));
            }
            int push = pushState(o, car);
            d.put("pushstate", push);
            d.put("pvaluate", str(car.get("pvaluate")));
            d.put("pvaluatetime", str(car.get("pvaluatetime")));
            d.put("pstar", car.get("pstar") == null ? 0 : car.get("pstar"));
            int state = state(o);
            d.put("isevaluate", (state == 4 || state == 5) && push != 3 && str(car.get("pvaluate")).isEmpty() ? 1 : 0);
            d.put("isrefund", refundable(o) && (push == 1 || push == 5) ? 1 : 0);
            d.put("refundexplain", String.format("行程开始前可以退单，退单后已支付的%s元将退回您的钱包", money(share(o, car))));
            d.put("ischoice", 0);
            out.add(d);
        }
        int state = state(o);
        int show = state != 3 ? 2 : started(o) && balancePaid(o) ? 1 : 0;
        return Reply.ok(out).with("isshowendofstroke", show);
    }

    /** orid: ends a trip that has started and whose balance is paid. */
    static Object endTrip(Request req) {
        Map<String, Object> o = ownTrip(req);
        if (o == null) {
            return Reply.fail("行程不存在");
        }
        if (state(o) != 3) {
            return Reply.fail("行程已结束");
        }
        if (!started(o)) {
            return Reply.fail("行程尚未开始");
        }
        if (!balancePaid(o)) {
            return Reply.fail("请先支付尾款");
        }
        o.put("orderstate", 4);
        o.put("endofstroketime", System.currentTimeMillis());
        return map("msg", "行程已结束");
    }

    /**
     * orid, refundreason, and carid for one car (else every paid car): before the trip starts, the share paid for
     * each car goes back; with no paid car left the order becomes 11, and an invoice's fee goes back with it.
     */
    static Object refund(Request req) {
        Map<String, Object> o = ownTrip(req);
        if (o == null) {
            return Reply.fail("行程不存在");
        }
        String reason = req.param("refundreason").trim();
        if (reason.isEmpty()) {
            return Reply.fail("请填写退单原因");
        }
        if (!refundable(o)) {
            return Reply.fail(state(o) == 3 ? "行程已开始，不能退单" : "该行程不能退单");
        }
        String carid = req.param("carid");
        List<Map<String, Object>> cars = Reply.list(o.get("cars"));
        double back = 0;
        int left = 0;
        boolean found = false;
        for (Map<String, Object> car : cars) {
            int push = pushState(o, car);
            boolean paid = push == 1 || push == 5;
            if (paid && (carid.isEmpty() || carid.equals(str(car.get("carid"))))) {
                double m = share(o, car);
                car.put("pushstate", 3);
                car.put("refundreason", reason);
                car.put("refundmoney", money(m));
                back += m;
                found = true;
            } else if (paid) {
                left++;
            }
        }
        if (!cars.isEmpty() && !found) {
            return Reply.fail("该车辆不能退单");
        }
        if (cars.isEmpty()) {
            back = paidTotal(o);
        }
        o.put("cars", cars);
        o.put("refundreason", reason);
        o.put("refundmoney", money(num(o.get("refundmoney")).doubleValue() + back));
        String invoice = "";
        if (left == 0) {
            o.put("orderstate", 11);
            if (num(o.get("isopeninvoice")).intValue() == 1 && num(o.get("i_money")).doubleValue() > 0) {
                o.put("i_refundmoney", o.get("i_money"));
                back += num(o.get("i_money")).doubleValue();
                invoice = String.format("发票费用%s元一并退回", str(o.get("i_money")));
            }
        }
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        u.put("moneysum", Math.round((num(u.get("moneysum")).doubleValue() + back) * 100) / 100.0);
        st.insert("pocketmoney", "pmid", map("uid", u.get("uid"), "resourcetype", 6, "paytype", 1, "state", 1,
                "money", money(back), "orderno", str(o.get("orderno")), "remarks_look", "退单退款",
                "addtime", System.currentTimeMillis()));
        return map("refundmoney", money(back), "refundinvoicemoneymsg", invoice, "msg", "退单成功");
    }

    /**
     * orid, star (1-5), valuate, and carid for one driver (else every driver not yet evaluated): only after the trip
     * ended; once no driver is left to evaluate the order becomes 5.
     */
    static Object evaluate(Request req) {
        Map<String, Object> o = ownTrip(req);
        if (o == null) {
            return Reply.fail("行程不存在");
        }
        int star = req.intParam("star", 0);
        String valuate = req.param("valuate").trim();
        if (star < 1 || star > 5) {
            return Reply.fail("请给司机打分");
        }
        if (valuate.isEmpty()) {
            return Reply.fail("请输入评价内容");
        }
        if (state(o) != 4) {
            return Reply.fail(state(o) == 5 ? "已评价过了" : "行程结束后才能评价");
        }
        String carid = req.param("carid");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        List<Map<String, Object>> cars = Reply.list(o.get("cars"));
        boolean done = false;
        int left = 0;
        for (Map<String, Object> car : cars) {
            if (pushState(o, car) == 3 || !str(car.get("pvaluate")).isEmpty()) {
                continue;
            }
            if (carid.isEmpty() || carid.equals(str(car.get("carid")))) {
                car.put("pvaluate", valuate);
                car.put("pstar", star);
                car.put("pvaluatetime", time);
                done = true;
            } else {
                left++;
            }
        }
        if (!cars.isEmpty() && !done) {
            return Reply.fail("该司机已评价过了");
        }
        o.put("cars", cars);
        if (cars.isEmpty()) {
            o.put("pvaluate", valuate);
            o.put("pstar", star);
            o.put("pvaluatetime", time);
        }
        if (left == 0) {
            o.put("orderstate", 5);
        }
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        Object setting = st.setting("evaluatepoints");
        long points = setting == null ? EVALUATE_POINTS : num(setting).longValue();
        u.put("integral", num(u.get("integral")).longValue() + points);
        st.insert("integraldetails", "idid", map("uid", u.get("uid"), "remarks", "评价司机奖励积分",
                "addtime", System.currentTimeMillis(), "paytype", 1, "orderno", str(o.get("orderno")),
                "integral", points));
        return map("msg", String.format("评价成功，获得%d积分", points));
    }

    // ---- helpers

    static boolean isTrip(Store st, Map<String, Object> o) {
        return !"1".equals(str(o.get("isdel"))) && st.isPaid(str(o.get("orid")));
    }

    /** The trip named by "orid" if it is the calling passenger's, else null. */
    private static Map<String, Object> ownTrip(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        Map<String, Object> o = st.table("orders").get(req.param("orid"));
        if (u == null || o == null || !str(u.get("uid")).equals(str(o.get("uid"))) || !isTrip(st, o)) {
            return null;
        }
        return o;
    }

    /** A copy of the row as the lists read it: state, the "new" mark, stops as an array and the first two stop cities. */
    private static Map<String, Object> tripRow(Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>(o);
        m.remove("cars");
        m.put("orderstate", state(o));
        m.put("istrip", o.get("istrip") == null ? 1 : o.get("istrip"));
        List<Map<String, Object>> codes = Reply.list(o.get("codes"));
        m.put("codes", codes);
        if (o.get("city") == null) {
            m.put("city", codes.isEmpty() ? "" : str(codes.get(0).get("city")));
            m.put("citytwo", codes.size() < 2 ? "" : str(codes.get(1).get("city")));
        }
        return m;
    }

    private static int state(Map<String, Object> o) {
        int s = num(o.get("orderstate")).intValue();
        return s == 0 || s == 1 || s == 2 || s == 13 || s == 14 ? 3 : s;
    }

    private static boolean started(Map<String, Object> o) {
        return num(o.get("startdate")).longValue() <= System.currentTimeMillis();
    }

    /** Paid in one go, or the balance of a split payment (paytype 2) paid (paystate 1). */
    private static boolean balancePaid(Map<String, Object> o) {
        return !"2".equals(str(o.get("paytype"))) || num(o.get("paystate")).intValue() == 1;
    }

    private static boolean refundable(Map<String, Object> o) {
        return state(o) == 3 && !started(o);
    }

    private static int pushState(Map<String, Object> o, Map<String, Object> car) {
        if (car.get("pushstate") != null) {
            return num(car.get("pushstate")).intValue();
        }
        return balancePaid(o) ? 5 : 1;
    }

    /** What the passenger paid: the deposit (the subsidised one when there is one) and, once paid, the balance. */
    private static double paidTotal(Map<String, Object> o) {
        double paid = pay(o, "onepaymoney");
        if ("2".equals(str(o.get("paytype"))) && num(o.get("paystate")).intValue() == 1) {
            paid += pay(o, "twopaymoney");
        }
        return paid;
    }

    private static double pay(Map<String, Object> o, String key) {
        double subsidised = num(o.get(key + "_subsidy")).doubleValue();
        return subsidised > 0 ? subsidised : num(o.get(key)).doubleValue();
    }

    /** The part of what was paid that falls to this car, by its price among the trip's cars. */
    private static double share(Map<String, Object> o, Map<String, Object> car) {
        List<Map<String, Object>> cars = Reply.list(o.get("cars"));
        double sum = 0;
        for (Map<String, Object> c : cars) {
            sum += price(c);
        }
        double paid = paidTotal(o);
        if (cars.isEmpty()) {
            return paid;
        }
        return sum > 0 ? paid * price(car) / sum : paid / cars.size();
    }

    private static double price(Map<String, Object> car) {
        return num(car.get("priceone") != null ? car.get("priceone") : car.get("quoted")).doubleValue();
    }

    /** Car types of the trip's cars: [{carseat_carname, carnum}] by seats and name. */
    private static List<Map<String, Object>> carTypes(List<Map<String, Object>> cars) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (Map<String, Object> car : cars) {
            Object seat = car.get("carseat") != null ? car.get("carseat") : car.get("seat");
            String name = seat == null ? str(car.get("carname")) : seat + "座" + str(car.get("carname"));
            count.merge(name, 1, Integer::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : count.entrySet()) {
            out.add(map("carseat_carname", e.getKey(), "carnum", e.getValue()));
        }
        return out;
    }

    /** Whole amounts as integers (the client also reads them with getInt), others to the cent. */
    private static Object money(double m) {
        double cents = Math.round(m * 100) / 100.0;
        return cents == Math.rint(cents) ? (Object) (long) cents : (Object) cents;
    }

    private static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private static Number num(Object v) {
        if (v instanceof Number) {
            return (Number) v;
        }
        try {
            return Double.valueOf(str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
