// Stand-in for the app's server (none can be had here): the passenger's orders not yet paid, shared-bus tickets, quoting drivers, choosing and paying them.
package appserver;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static appserver.Reply.map;

/**
 * Orders are rows of table "orders" by "orid" (see SearchServlets for how they are made). The orders tab lists
 * the calling passenger's orders that are not paid (Store.isPaid: paid ones are trips, TripServlets); a
 * shared-bus ticket (a row with "pid", "oid" = orid) is listed apart.
 * <p>
 * A driver's quote is a row of table "prices" by "priceid": orid, did, carid, quoted (the price of that car),
 * reqcarid (the "fk_crid" of the order's car type it answers) and ischoice 1 once the passenger picked it. For a
 * charter (ordertype 10) a row is a driver who took the order, at the order's "priceone". The car shown is the
 * row of table "cars" by carid (nickname, carnumber, carimg, seat, carage, driving, score, ...), else the driver's
 * row of "users".
 * <p>
 * orderstate (AppUtils.getOrderState) as answered: 1 not quoted / 2 quoted (a charter: 13 no driver yet / 14 not
 * paid), 10 expired (start passed before paying), 12 cancelled; isdel "1" = the passenger may delete it. A ticket
 * has the pool states (AppUtils.getOrderPoolState): 0 unpaid, 1 paid, 3 refunded, 4 expired.
 * <p>
 * Paying: zftest / zftest_carmany work out the deposit (onepaymoney, a tenth of DEPOSIT_TENTHS) and the balance
 * (twopaymoney) of the chosen cars and keep them on the order; the pay servlets answer paid only for a payment
 * (deposit, balance, ticket) a test marked with Store.setPaid; a paid deposit makes the order a trip: orderstate 3,
 * paytype 2 (deposit and balance), "cars" = the chosen cars. Setting "subsidy" (a ratio, default none) lowers what
 * is paid.
 */
public final class OrderServlets {
    /** The deposit is three tenths of the price. */
    private static final int DEPOSIT_TENTHS = 3;
    private static final int MAX_CANCELS_A_DAY = 3;
    private static final String REFUND_EXPLAIN = "发车前可以退票，票款将退回您的钱包";

    private OrderServlets() {
    }

    public static void register(AppServer s) {
        s.register("pmyorderlst", OrderServlets::orderList);
        s.register("pdelorder", OrderServlets::deleteOrder);
        s.register("cancelorder", OrderServlets::cancelOrder);
        for (String name : new String[]{"pmyorderdetail_1_3", "pmyorderdetail_9", "pmyorderdetail_12",
                "pmyorderdetail_13", "pmyorderdetail_88", "charteredbus_pmyorderdetail"}) {
            s.register(name, OrderServlets::orderDetail);
        }
        s.register("pricelist_carmany", OrderServlets::priceList);
        s.register("cardetail_carmany", OrderServlets::carDetail);
        s.register("passpricechoose_carmany", OrderServlets::choose);
        s.register("cleanPasspricechoose_carmany", OrderServlets::unchoose);
        s.register("couponsTest", OrderServlets::coupon);
        s.register("charteredbus_ordersdriverlst", OrderServlets::charterDrivers);
        s.register("zftest_carmany", OrderServlets::fee);
        s.register("zftest", OrderServlets::fee);
        for (String name : new String[]{"smallchangepay", "alipay", "wechatalipay", "unionpayAlipay"}) {
            s.register(name, OrderServlets::pay);
        }
        s.register("carpooling_orderlst", OrderServlets::ticketList);
        s.register("carpooling_orderdetail", OrderServlets::ticketDetail);
        s.register("carpooling_orderdel", OrderServlets::deleteTicket);
        s.register("carpooling_orderrefund", OrderServlets::refundTicket);
    }

    // ---- orders

    /** page is a row offset (the client sends the number of rows it holds), pagesize the rows wanted; newest first. */
    static Object orderList(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : st.rows("orders", "uid", u.get("uid"))) {
            if (o.get("pid") == null && !st.isPaid(str(o.get("orid")))) {
                all.add(o);
            }
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> o : page(req, newestFirst(all))) {
            page.add(orderRow(st, o));
        }
        return map("orderlist", page, "total", all.size(), "msg", "");
    }

    /** orid: the order with its stops, car types and photos as arrays, and "cars" = the one car picked, if so. */
    static Object orderDetail(Request req) {
        Store st = req.store();
        Map<String, Object> o = ownOrder(req, req.param("orid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        o.put("isorder", 0);
        Map<String, Object> data = orderRow(st, o);
        data.put("cartypes", Reply.list(o.get("cartypes")));
        data.put("imglst", Reply.list(o.get("imglst")));
        List<Map<String, Object>> chosen = chosen(st, o, null);
        Map<String, Object> cars = map();
        if (chosen.size() == 1 && !st.isPaid(str(o.get("orid")))) {
            Map<String, Object> p = chosen.get(0);
            Map<String, Object> fee = fee(st, o, chosen, null);
            cars = map("orid", o.get("orid"), "prid", p.get("priceid"), "carid", p.get("carid"),
                    "nickname", car(st, p).get("nickname"), "quoted", price(o, p));
            cars.putAll(fee);
            data.put("prid", p.get("priceid"));
        }
        data.put("cars", cars);
        data.put("msg", "");
        return data;
    }

    /** orid: an order that may be deleted (isdel "1") goes away. */
    static Object deleteOrder(Request req) {
        Store st = req.store();
        Map<String, Object> o = ownOrder(req, req.param("orid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (!deletable(state(st, o))) {
            return Reply.fail("该订单不能删除");
        }
        st.table("orders").remove(str(o.get("orid")));
        return map("msg", "删除成功");
    }

    /** orid, cid (the reason, 0-5): an order not yet paid is cancelled, at most MAX_CANCELS_A_DAY a day. */
    static Object cancelOrder(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        Map<String, Object> o = ownOrder(req, req.param("orid"));
        if (u == null || o == null) {
            return Reply.fail("订单不存在");
        }
        int state = state(st, o);
        if (st.isPaid(str(o.get("orid"))) || !(state == 1 || state == 2 || state == 13 || state == 14)) {
            return Reply.fail("该订单不能取消");
        }
        if (req.intParam("cid", -1) < 0) {
            return Reply.fail("请选择订单取消理由");
        }
        String today = format("yyyyMMdd", System.currentTimeMillis());
        int count = today.equals(u.get("canceldate")) ? num(u.get("cancelcount")).intValue() : 0;
        if (count >= MAX_CANCELS_A_DAY) {
            return Reply.fail("每天取消订单次数不能超过" + MAX_CANCELS_A_DAY + "次");
        }
        u.put("canceldate", today);
        u.put("cancelcount", count + 1);
        o.put("orderstate", 12);
        o.put("cid", req.intParam("cid", 0));
        o.put("canceltime", System.currentTimeMillis());
        for (Map<String, Object> p : prices(st, o)) {
            p.put("ischoice", 0);
        }
        return map("msg", "取消成功");
    }

    // ---- quoting drivers

    /**
     * orid: the order's car types, each with the drivers who quoted for it (driverlist) and their count, plus the
     * passenger's last invoice head and the subsidy text (empty without a subsidy).
     */
    static Object priceList(Request req) {
        Store st = req.store();
        Map<String, Object> o = ownOrder(req, req.param("orid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        double subsidy = subsidy(st);
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> t : Reply.list(o.get("cartypes"))) {
            Map<String, Object> g = new LinkedHashMap<>(t);
            g.put("fk_crid", str(t.get("fk_crid")));
            g.put("driverlist", new ArrayList<Map<String, Object>>());
            groups.add(g);
        }
        for (Map<String, Object> p : prices(st, o)) {
            Map<String, Object> c = car(st, p);
            Map<String, Object> g = null;
            for (Map<String, Object> x : groups) {
                if (!str(x.get("fk_crid")).isEmpty() && str(x.get("fk_crid")).equals(str(p.get("reqcarid")))) {
                    g = x;
                }
            }
            if (g == null) {
                String name = str(c.get("seat")) + "座";
                for (Map<String, Object> x : groups) {
                    if (name.equals(x.get("carseat_carname")) && str(x.get("fk_crid")).isEmpty()) {
                        g = x;
                    }
                }
                if (g == null) {
                    g = map("carseat_carname", name, "carnum", 1, "fk_crid", "", "caritypeimg", "",
                            "driverlist", new ArrayList<Map<String, Object>>());
                    groups.add(g);
                }
            }
            double quoted = price(o, p);
            driverList(g).add(map("priceid", p.get("priceid"), "orid", o.get("orid"), "did", p.get("did"),
                    "carid", p.get("carid"), "carimg", str(c.get("carimg")), "carnumber", str(c.get("carnumber")),
                    "nickname", str(c.get("nickname")), "company", str(c.get("company")), "seat", str(c.get("seat")),
                    "isquote", 1, "quoted", money(quoted), "quoted_subsidy", money(quoted * (1 - subsidy))));
        }
        for (Map<String, Object> g : groups) {
            g.put("pricedriversum", driverList(g).size());
        }
        Object head = req.store().passenger(req).get("invoicehead");
        return map("head", head == null ? "" : head, "subsidy_content",
                subsidy > 0 ? String.format("支付定金与尾款时可获得%s车费补贴", percent(subsidy)) : "",
                "coupons_content", "", "cartypes", groups, "msg", "");
    }

    /** orid, prid: the car and driver of that quote. */
    static Object carDetail(Request req) {
        Store st = req.store();
        Map<String, Object> o = ownOrder(req, req.param("orid"));
        Map<String, Object> p = st.table("prices").get(req.param("prid"));
        if (o == null || p == null || !str(p.get("orid")).equals(str(o.get("orid")))) {
            return Reply.fail("该报价不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>(car(st, p));
        data.put("quoted", money(price(o, p)));
        data.put("subsidy", subsidy(st));
        int photos = 0;
        for (String k : new String[]{"carimg", "carimgtwo", "carimgthree", "carimgfour"}) {
            if (!str(data.get(k)).isEmpty()) {
                photos++;
            }
        }
        data.put("total", photos);
        data.put("msg", "");
        return data;
    }

    /** orid, prid: the passenger picks that driver. */
    static Object choose(Request req) {
        Store st = req.store();
        Map<String, Object> o = ownOrder(req, req.param("orid"));
        Map<String, Object> p = st.table("prices").get(req.param("prid"));
        if (o == null || p == null || !str(p.get("orid")).equals(str(o.get("orid")))) {
            return Reply.fail("该报价不存在");
        }
        int state = state(st, o);
        if (st.isPaid(str(o.get("orid"))) || !(state == 2 || state == 14)) {
            return Reply.fail("该订单不能选择司机");
        }
        p.put("ischoice", 1);
        return map("msg", "选择成功");
    }

    /** orid, carids: a JSON array of cars no longer picked; empty: none of the order's cars stays picked. */
    static Object unchoose(Request req) {
        Store st = req.store();
        Map<String, Object> o = ownOrder(req, req.param("orid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (st.isPaid(str(o.get("orid")))) {
            return Reply.fail("订单已支付");
        }
        Set<String> carids = strings(req.param("carids"));
        for (Map<String, Object> p : prices(st, o)) {
            if (carids.isEmpty() || carids.contains(str(p.get("carid")))) {
                p.put("ischoice", 0);
            }
        }
        return map("msg", "");
    }

    /**
     * couponsnum (the MD5 hex of the code), orid, carids: an unused coupon of table "coupons" (couponsid,
     * couponsnum, money, used) with its value.
     */
    static Object coupon(Request req) {
        Store st = req.store();
        if (ownOrder(req, req.param("orid")) == null) {
            return Reply.fail("订单不存在");
        }
        for (Map<String, Object> c : st.table("coupons").values()) {
            if (req.param("couponsnum").equalsIgnoreCase(str(c.get("couponsnum")))) {
                if (num(c.get("used")).intValue() == 1) {
                    return Reply.fail("该优惠券已使用");
                }
                return map("couponsid", c.get("couponsid"), "money", c.get("money"), "msg", "");
            }
        }
        return Reply.fail("优惠券无效");
    }

    /**
     * orid, page (a row offset), pagesize: the drivers who took a charter, as a bare array; ischoice 1 while the
     * passenger may still pick and pay them, pushstate 0 unpaid / 1 deposit paid / 2 cancelled.
     */
    static Object charterDrivers(Request req) {
        Store st = req.store();
        Map<String, Object> o = ownOrder(req, req.param("orid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        boolean paid = st.isPaid(str(o.get("orid")));
        int state = state(st, o);
        Set<String> paidCars = new HashSet<>();
        for (Map<String, Object> c : Reply.list(o.get("cars"))) {
            paidCars.add(str(c.get("carid")));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : page(req, prices(st, o))) {
            Map<String, Object> c = car(st, p);
            int push = paid ? (paidCars.contains(str(p.get("carid"))) ? 1 : 2) : state == 14 ? 0 : 2;
            out.add(map("priceid", p.get("priceid"), "carid", p.get("carid"), "did", p.get("did"),
                    "carimg", str(c.get("carimg")), "nickname", str(c.get("nickname")), "carage", str(c.get("carage")),
                    "carnumber", str(c.get("carnumber")), "score", num(c.get("score")).intValue(),
                    "phone", paid ? str(c.get("phone")) : "", "priceone", money(price(o, p)), "pushstate", push,
                    "ischoice", !paid && state == 14 ? 1 : 0));
        }
        return Reply.ok(out);
    }

    // ---- paying

    /**
     * orid with carids (a JSON array, else the cars picked with passpricechoose) or prid, couponsid, isopeninvoice,
     * head, eid: the deposit and balance to pay, kept on the order; for a paid order what it was charged.
     */
    static Object fee(Request req) {
        Store st = req.store();
        Map<String, Object> o = ownOrder(req, req.param("orid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        Map<String, Object> data = map();
        if (st.isPaid(str(o.get("orid")))) {
            for (String k : new String[]{"onepaymoney", "onepaymoney_subsidy", "subsidy", "twopaymoney",
                    "twopaymoney_subsidy"}) {
                data.put(k, o.get(k) == null ? 0 : o.get(k));
            }
        } else {
            int state = state(st, o);
            if (!(state == 2 || state == 14)) {
                return Reply.fail("该订单不能支付");
            }
            List<Map<String, Object>> chosen = chosen(st, o, req);
            if (chosen.isEmpty()) {
                return Reply.fail("请选择司机");
            }
            Map<String, Object> c = null;
            if (!req.param("couponsid").isEmpty()) {
                c = st.table("coupons").get(req.param("couponsid"));
                if (c == null || num(c.get("used")).intValue() == 1) {
                    return Reply.fail("优惠券无效");
                }
            }
            data.putAll(fee(st, o, chosen, c));
            List<String> carids = new ArrayList<>();
            for (Map<String, Object> p : chosen) {
                carids.add(str(p.get("carid")));
            }
            o.putAll(data);
            o.put("carids", carids);
            o.put("couponsid", c == null ? "" : c.get("couponsid"));
            boolean invoice = req.intParam("isopeninvoice", 0) == 1;
            o.put("isopeninvoice", invoice ? 1 : 0);
            if (invoice) {
                o.put("i_head", req.param("head"));
                o.put("eid", req.param("eid"));
                o.put("isweekday", req.param("isweekday"));
                st.passenger(req).put("invoicehead", req.param("head"));
            }
        }
        data.put("orderno", o.get("orderno"));
        data.put("invoicemoneymsg", num(o.get("isopeninvoice")).intValue() == 1
                ? String.format("发票金额%s元", str(o.get("quotedsum"))) : "");
        data.put("msg", "");
        return data;
    }

    /**
     * orid (or orderno for a ticket), paytype 1 deposit / 2 balance / 4 ticket: paid only when a test marked that
     * payment of the order paid (Store.setPaid); then the order becomes a trip, its balance is paid, or the ticket
     * state 1.
     */
    static Object pay(Request req) {
        Store st = req.store();
        Map<String, Object> o = req.param("orid").isEmpty() ? byOrderNo(req) : ownOrder(req, req.param("orid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (!st.isPaid(str(o.get("orid")), req.intParam("paytype", Store.DEPOSIT))) {
            return Reply.fail("支付未完成");
        }
        long now = System.currentTimeMillis();
        if (o.get("pid") != null) {
            o.put("orderstate", 1);
            o.put("paytime", now);
        } else if (req.intParam("paytype", 1) == 2) {
            o.put("paystate", 1);
            o.put("twopaytime", now);
        } else if (o.get("paytime") == null) {
            List<Map<String, Object>> chosen = chosen(st, o, null);
            List<Map<String, Object>> cars = new ArrayList<>();
            for (Map<String, Object> p : chosen) {
                Map<String, Object> c = car(st, p);
                cars.add(map("carid", p.get("carid"), "did", p.get("did"), "priceid", p.get("priceid"),
                        "nickname", c.get("nickname"), "carimg", c.get("carimg"), "carnumber", c.get("carnumber"),
                        "seat", c.get("seat"), "carage", c.get("carage"), "phone", c.get("phone"),
                        "score", c.get("score"), "quoted", money(price(o, p))));
            }
            if (!chosen.isEmpty()) {
                o.put("did", chosen.get(0).get("did"));
                o.put("priceid", chosen.get(0).get("priceid"));
            }
            o.put("cars", cars);
            o.put("orderstate", 3);
            o.put("paytype", 2);
            o.put("paystate", 0);
            o.put("paytime", now);
            Map<String, Object> c = st.table("coupons").get(str(o.get("couponsid")));
            if (c != null) {
                c.put("used", 1);
            }
        }
        return map("orid", o.get("orid"), "orderno", o.get("orderno"), "msg", "支付成功");
    }

    // ---- shared-bus tickets

    /** page is a row offset, pagesize the rows wanted; newest first. */
    static Object ticketList(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : st.rows("orders", "uid", u.get("uid"))) {
            if (o.get("pid") != null) {
                all.add(o);
            }
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> o : page(req, newestFirst(all))) {
            page.add(ticketRow(st, o));
        }
        return map("carpoolinglst", page, "total", all.size(), "msg", "");
    }

    /** oid: the ticket with its car and driver; isrefund 1 while it may be given back. */
    static Object ticketDetail(Request req) {
        Store st = req.store();
        Map<String, Object> o = ownTicket(req);
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        Map<String, Object> data = ticketRow(st, o);
        Map<String, Object> trip = st.table("carpooling").get(str(o.get("pid")));
        if (trip != null) {
            data.put("seat", trip.get("seat"));
        }
        Map<String, Object> driver = o.get("did") == null ? null : st.user(str(o.get("did")));
        if (driver != null) {
            data.put("nickname", str(driver.get("name")));
            data.put("driimg", str(driver.get("img")));
            data.put("phone", str(driver.get("phone")));
            data.put("company", str(driver.get("company")));
        }
        data.put("isrefund", refundable(st, o) ? 1 : 0);
        data.put("refundexplain", REFUND_EXPLAIN);
        data.put("msg", "");
        return data;
    }

    /** oid: a ticket that may be deleted goes away. */
    static Object deleteTicket(Request req) {
        Store st = req.store();
        Map<String, Object> o = ownTicket(req);
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (ticketDeletable(ticketState(st, o)) != 1) {
            return Reply.fail("该订单不能删除");
        }
        st.table("orders").remove(str(o.get("orid")));
        return map("msg", "删除成功");
    }

    /** oid: a paid ticket for a trip not yet started is given back; its seats are on sale again. */
    static Object refundTicket(Request req) {
        Store st = req.store();
        Map<String, Object> o = ownTicket(req);
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (!refundable(st, o)) {
            return Reply.fail("不可退单");
        }
        o.put("orderstate", 3);
        o.put("refundtime", System.currentTimeMillis());
        o.put("refundmoney", num(o.get("subsidy")).doubleValue() != 0 ? o.get("quoted_subsidy") : o.get("quoted"));
        Map<String, Object> trip = st.table("carpooling").get(str(o.get("pid")));
        if (trip != null) {
            trip.put("seattotal", num(trip.get("seattotal")).intValue() + num(o.get("seattotal")).intValue());
            trip.put("orderrequirestate", 0);
        }
        return map("msg", "退单成功");
    }

    // ---- helpers

    private static Map<String, Object> ownOrder(Request req, String orid) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        Map<String, Object> o = st.table("orders").get(orid);
        if (u == null || o == null || !str(u.get("uid")).equals(str(o.get("uid")))) {
            return null;
        }
        return o;
    }

    private static Map<String, Object> ownTicket(Request req) {
        Map<String, Object> o = ownOrder(req, req.param("oid"));
        return o == null || o.get("pid") == null ? null : o;
    }

    private static Map<String, Object> byOrderNo(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null || req.param("orderno").isEmpty()) {
            return null;
        }
        for (Map<String, Object> o : req.store().rows("orders", "uid", u.get("uid"))) {
            if (req.param("orderno").equals(str(o.get("orderno")))) {
                return o;
            }
        }
        return null;
    }

    /** The state the passenger sees (see the class comment). */
    static int state(Store st, Map<String, Object> o) {
        int s = num(o.get("orderstate")).intValue();
        if (st.isPaid(str(o.get("orid"))) || !(s == 0 || s == 1 || s == 2 || s == 13 || s == 14)) {
            return s;
        }
        long start = num(o.get("startdate")).longValue();
        if (start > 0 && start < System.currentTimeMillis()) {
            return 10;
        }
        boolean quoted = !prices(st, o).isEmpty();
        if (num(o.get("ordertype")).intValue() == 10) {
            return quoted ? 14 : 13;
        }
        return quoted ? 2 : 1;
    }

    private static boolean deletable(int state) {
        return state == 4 || state == 5 || state == 6 || state == 7 || state == 10 || state == 11 || state == 12;
    }

    private static Map<String, Object> orderRow(Store st, Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>(o);
        int state = state(st, o);
        m.put("orderstate", state);
        m.put("isdel", deletable(state) ? "1" : "0");
        m.put("isorder", o.get("isorder") == null ? 1 : o.get("isorder"));
        m.put("codes", Reply.list(o.get("codes")));
        m.remove("cars");
        m.remove("carids");
        return m;
    }

    static int ticketState(Store st, Map<String, Object> o) {
        int s = num(o.get("orderstate")).intValue();
        if (s == 0 && st.isPaid(str(o.get("orid")))) {
            return 1;
        }
        if (s == 0 && num(o.get("startdate")).longValue() < System.currentTimeMillis()) {
            return 4;
        }
        return s;
    }

    private static int ticketDeletable(int state) {
        return state >= 2 ? 1 : 0;
    }

    private static boolean refundable(Store st, Map<String, Object> o) {
        return ticketState(st, o) == 1 && num(o.get("startdate")).longValue() > System.currentTimeMillis();
    }

    private static Map<String, Object> ticketRow(Store st, Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>(o);
        int state = ticketState(st, o);
        m.put("oid", o.get("orid"));
        m.put("orderstate", state);
        m.put("isdel", ticketDeletable(state));
        return m;
    }

    /** The order's quotes, oldest first. */
    private static List<Map<String, Object>> prices(Store st, Map<String, Object> o) {
        return st.rows("prices", "orid", o.get("orid"));
    }

    /** The quotes named by the request's carids or prid, else those the passenger picked. */
    private static List<Map<String, Object>> chosen(Store st, Map<String, Object> o, Request req) {
        Set<String> carids = req == null ? new HashSet<>() : strings(req.param("carids"));
        String prid = req == null ? "" : req.param("prid");
        if (carids.isEmpty() && prid.isEmpty() && o.get("carids") instanceof List) {
            for (Object c : (List<?>) o.get("carids")) {
                carids.add(str(c));
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : prices(st, o)) {
            if (!carids.isEmpty() ? carids.contains(str(p.get("carid")))
                    : !prid.isEmpty() ? prid.equals(str(p.get("priceid"))) : num(p.get("ischoice")).intValue() == 1) {
                out.add(p);
            }
        }
        return out;
    }

    /** Deposit and balance of these cars, less the coupon, and what they come to after the subsidy. */
    private static Map<String, Object> fee(Store st, Map<String, Object> o, List<Map<String, Object>> chosen,
                                           Map<String, Object> coupon) {
        double sum = 0;
        for (Map<String, Object> p : chosen) {
            sum += price(o, p);
        }
        double total = Math.max(0, sum - (coupon == null ? 0 : num(coupon.get("money")).doubleValue()));
        double one = Math.round(total * DEPOSIT_TENTHS * 10) / 100.0;
        double two = total - one;
        double subsidy = subsidy(st);
        return map("quotedsum", money(total), "onepaymoney", money(one), "twopaymoney", money(two),
                "subsidy", subsidy, "onepaymoney_subsidy", money(one * (1 - subsidy)),
                "twopaymoney_subsidy", money(two * (1 - subsidy)));
    }

    /** A car's price: its quote, or for a charter the order's price of one car. */
    private static double price(Map<String, Object> o, Map<String, Object> p) {
        if (num(o.get("ordertype")).intValue() == 10 && o.get("priceone") != null) {
            return num(o.get("priceone")).doubleValue();
        }
        return num(p.get("quoted")).doubleValue();
    }

    /** The car of a quote as shown: the "cars" row, filled in from the driver's row. */
    private static Map<String, Object> car(Store st, Map<String, Object> p) {
        Map<String, Object> c = new LinkedHashMap<>();
        Map<String, Object> row = st.table("cars").get(str(p.get("carid")));
        if (row != null) {
            c.putAll(row);
        }
        Map<String, Object> driver = p.get("did") == null ? null : st.user(str(p.get("did")));
        if (driver != null) {
            c.putIfAbsent("nickname", driver.get("name"));
            c.putIfAbsent("phone", driver.get("phone"));
            c.putIfAbsent("driverimg", driver.get("img"));
            c.putIfAbsent("score", driver.get("star"));
            c.putIfAbsent("company", driver.get("company"));
        }
        c.put("carid", p.get("carid"));
        c.put("did", p.get("did"));
        return c;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> driverList(Map<String, Object> group) {
        return (List<Map<String, Object>>) group.get("driverlist");
    }

    private static double subsidy(Store st) {
        return num(st.setting("subsidy")).doubleValue();
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort((a, b) -> Long.compare(num(b.get("addtime")).longValue(), num(a.get("addtime")).longValue()));
        return rows;
    }

    private static <T> List<T> page(Request req, List<T> rows) {
        int from = Math.min(Math.max(0, req.intParam("page", 0)), rows.size());
        int to = Math.min(rows.size(), from + Math.max(0, req.intParam("pagesize", 10)));
        return new ArrayList<>(rows.subList(from, to));
    }

    /** The texts of a JSON array ("[\"3\",\"5\"]"); empty for anything else. */
    private static Set<String> strings(String json) {
        Set<String> out = new HashSet<>();
        try {
            JSONArray a = new JSONArray(json);
            for (int i = 0; i < a.length(); i++) {
                out.add(String.valueOf(a.get(i)));
            }
        } catch (JSONException e) {
            return out;
        }
        return out;
    }


    /** Whole amounts as integers (the client also reads them with getInt), others to the cent. */
    private static Object money(double m) {
        double cents = Math.round(m * 100) / 100.0;
        return cents == Math.rint(cents) ? (Object) (long) cents : (Object) cents;
    }

    private static String percent(double ratio) {
        return Math.round(ratio * 100) + "%";
    }

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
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
