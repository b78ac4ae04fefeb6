// Stand-in for the app's server (none can be had here): the driver app's home page, its orders, quoting them, rating passengers, the update check.
package appserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static appserver.Reply.map;

/**
 * A driver's orders are the rows of table "orders" (see SearchServlets) whose "did" is the driver (the passenger
 * chose that driver's car) or that the driver quoted: a quote is a row of table "prices" by "priceid" (orid, did,
 * carid, quoted, reqcarid, ischoice; OrderServlets shows it to the passenger). The driver calls with "yzphone"
 * (and "did"/"uid").
 * <p>
 * What the driver has seen of an order is a row of table "pushes" by "pushid" (orid, did, isread, isnews 1 until the
 * driver opens the order), made when the order first reaches the driver. Expired (10), refunded (11) and cancelled
 * (12) orders are left out.
 * <p>
 * orderstate as the driver app reads it (DriverOrderListAdapter): 1 not quoted, 2 quoted, 3 paid, 4 ended, 5 the
 * driver rated the passenger (a row of table "pasrevaluations" by "vid": orid, did, uid, star, valuate), 6 paid
 * to another driver. Paid is Store.isPaid or a passenger state of 3, 4 or 5; ended is the passenger's state 4 or 5
 * (TripServlets).
 */
public final class DriverOrderServlets {
    private static final int NOT_QUOTED = 1;
    private static final int QUOTED = 2;
    private static final int PAID = 3;
    private static final int ENDED = 4;
    private static final int RATED = 5;
    private static final int TAKEN = 6;

    private DriverOrderServlets() {
    }

    public static void register(AppServer s) {
        s.register("driverhomepage", DriverOrderServlets::homePage);
        s.register("ordercontrol", DriverOrderServlets::orderControl);
        s.register("driverlistrequire", DriverOrderServlets::orderList);
        s.register("driverrequiredetail", DriverOrderServlets::orderDetail);
        s.register("orderprice", DriverOrderServlets::quote);
        s.register("pasrevaluate", DriverOrderServlets::ratePassenger);
        s.register("upgrade", DriverOrderServlets::upgrade);
    }

    /** The driver's profile as at login (AccountServlets.driverInfo); isnews 1 while an order is not opened yet. */
    static Object homePage(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.driver(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        int news = 0;
        for (Map<String, Object> o : orders(st, u)) {
            if (number(push(st, o, u).get("isnews")) == 1) {
                news = 1;
            }
        }
        Map<String, Object> data = AccountServlets.driverInfo(st, u);
        data.put("isnews", news);
        data.put("msg", "");
        return data;
    }

    /** Whether the driver may take orders: iscontrol "Y" once verified (veritystate "1"), else "N". */
    static Object orderControl(Request req) {
        Map<String, Object> u = req.store().driver(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        boolean verified = "1".equals(String.valueOf(u.get("veritystate")));
        return map("state", u.get("state"), "iscontrol", verified ? "Y" : "N", "msg", "");
    }

    /** page (a row offset: the client sends the number of orders it holds), pagesize: newest first. */
    static Object orderList(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.driver(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        List<Map<String, Object>> all = orders(st, u);
        all.sort((a, b) -> Long.compare(number(b.get("addtime")), number(a.get("addtime"))));
        int from = Math.max(0, req.intParam("page", 0));
        int to = Math.min(all.size(), from + Math.max(0, req.intParam("pagesize", 10)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : all.subList(Math.min(from, to), to)) {
            Map<String, Object> push = push(st, o, u);
            out.add(map("orid", o.get("orid"), "orderno", text(o.get("orderno")), "addtime", number(o.get("addtime")),
                    "days", text(o.get("days")), "isread", number(push.get("isread")),
                    "isnews", number(push.get("isnews")), "pushid", push.get("pushid"),
                    "orderstate", state(st, o, u), "carid", carid(st, o, u),
                    "startcity", text(o.get("startcity")), "startprovince", text(o.get("startprovince")),
                    "startdate", number(o.get("startdate")), "endcity", text(o.get("endcity")),
                    "endprovince", text(o.get("endprovince")), "enddate", number(o.get("enddate"))));
        }
        return map("orderlist", out, "msg", "");
    }

    /** orid (pushid as listed): the order, its stops ("codes"), the passenger; the driver has now read it. */
    static Object orderDetail(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.driver(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> o = order(st, u, req.param("orid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        Map<String, Object> push = push(st, o, u);
        push.put("isread", 1);
        push.put("isnews", 0);
        Map<String, Object> price = price(st, o, u);
        Map<String, Object> data = map("orid", o.get("orid"), "orderno", text(o.get("orderno")),
                "addtime", number(o.get("addtime")), "ordertype", text(o.get("ordertype")), "did", u.get("uid"),
                "total", number(o.get("total")), "cartype", text(o.get("cartype")),
                "islive", number(o.get("islive")), "iseat", number(o.get("iseat")), "days", text(o.get("days")),
                "carid", carid(st, o, u), "reqcarid", price != null ? text(price.get("reqcarid")) : text(o.get("reqcarid")),
                "orderstate", state(st, o, u), "quoted", price == null ? 0 : number(price.get("quoted")),
                "startdate", number(o.get("startdate")), "startaddress", text(o.get("startaddress")),
                "startcity", text(o.get("startcity")), "startprovince", text(o.get("startprovince")),
                "enddate", number(o.get("enddate")), "endaddress", text(o.get("endaddress")),
                "endcity", text(o.get("endcity")), "endprovince", text(o.get("endprovince")));
        List<Map<String, Object>> codes = new ArrayList<>();
        for (Object stop : list(o.get("codes"))) {
            if (!(stop instanceof Map)) {
                continue;
            }
            Map<?, ?> s = (Map<?, ?>) stop;
            Object when = s.get("waydate") != null ? s.get("waydate") : s.get("time");
            codes.add(map("waydate", time(when), "address", text(s.get("address")),
                    "province", text(s.get("province")), "city", text(s.get("city"))));
        }
        if (!codes.isEmpty()) {
            data.put("codes", codes);
        }
        Map<String, Object> passenger = o.get("uid") == null ? null : st.user(String.valueOf(o.get("uid")));
        data.put("uid", text(o.get("uid")));
        data.put("name", passenger == null ? "" : text(passenger.get("username")));
        data.put("img", passenger == null ? "" : text(passenger.get("img")));
        data.put("phone", passenger == null ? "" : text(passenger.get("phone")));
        data.put("entname", passenger == null ? "" : text(passenger.get("entname")));
        data.put("msg", "");
        return data;
    }

    /** orid, quoted (whole yuan), carid, reqcarid: the driver's one quote of an order not yet paid. */
    static Object quote(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.driver(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> o = order(st, u, req.param("orid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (state(st, o, u) != NOT_QUOTED) {
            return Reply.fail("该订单不能报价");
        }
        int quoted = req.intParam("quoted", 0);
        if (quoted <= 0) {
            return Reply.fail("请输入正确的报价");
        }
        String carid = req.param("carid").isEmpty() ? carid(st, o, u) : req.param("carid");
        st.insert("prices", "priceid", map("orid", o.get("orid"), "did", u.get("uid"), "carid", carid,
                "quoted", quoted, "reqcarid", req.param("reqcarid"), "ischoice", 0, "addtime",
                System.currentTimeMillis()));
        if (number(o.get("orderstate")) == NOT_QUOTED) {
            o.put("orderstate", QUOTED);
        }
        return map("quoted", quoted, "msg", "报价成功");
    }

    /** did, orid, star (1..5), valuate: once per order, after the trip ended; the passenger's star is the mean. */
    static Object ratePassenger(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.driver(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> o = order(st, u, req.param("orid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (state(st, o, u) != ENDED) {
            return Reply.fail(state(st, o, u) == RATED ? "您已评价过该乘客" : "行程结束后才能评价");
        }
        int star = req.intParam("star", 0);
        if (star < 1 || star > 5) {
            return Reply.fail("请为乘客评星级");
        }
        Map<String, Object> v = st.insert("pasrevaluations", "vid", map("orid", o.get("orid"), "did", u.get("uid"),
                "uid", o.get("uid"), "star", star, "valuate", req.param("valuate"),
                "addtime", System.currentTimeMillis()));
        Map<String, Object> passenger = o.get("uid") == null ? null : st.user(String.valueOf(o.get("uid")));
        if (passenger != null) {
            List<Map<String, Object>> all = st.rows("pasrevaluations", "uid", o.get("uid"));
            long sum = 0;
            for (Map<String, Object> e : all) {
                sum += number(e.get("star"));
            }
            passenger.put("star", Math.round((double) sum / all.size()));
        }
        return map("vid", v.get("vid"), "msg", "评价成功");
    }

    /** type, version: isupgrade 1 with url when setting "version" (the newest app, see MenuServlets) is above it, else 2. */
    static Object upgrade(Request req) {
        Object latest = req.store().setting("version");
        if (latest != null && number(latest) > req.intParam("version", 0)) {
            return map("isupgrade", 1, "url", text(req.store().setting("apkurl")), "msg", "发现新版本");
        }
        return map("isupgrade", 2, "url", "", "msg", "当前已是最新版本");
    }

    // ---- the driver's orders

    private static List<Map<String, Object>> orders(Store st, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : st.table("orders").values()) {
            long s = number(o.get("orderstate"));
            if (s != 10 && s != 11 && s != 12 && (same(o.get("did"), u.get("uid")) || price(st, o, u) != null)) {
                out.add(o);
            }
        }
        return out;
    }

    /** One of the driver's orders by orid, or null. */
    private static Map<String, Object> order(Store st, Map<String, Object> u, String orid) {
        Map<String, Object> o = st.table("orders").get(orid);
        return o != null && orders(st, u).contains(o) ? o : null;
    }

    private static int state(Store st, Map<String, Object> o, Map<String, Object> u) {
        long s = number(o.get("orderstate"));
        boolean paid = st.isPaid(String.valueOf(o.get("orid"))) || s == PAID || s == ENDED || s == RATED;
        Map<String, Object> price = price(st, o, u);
        if (!paid) {
            return price == null ? NOT_QUOTED : QUOTED;
        }
        if (!isChosen(o, u, price)) {
            return TAKEN;
        }
        if (s == ENDED || s == RATED) {
            return rated(st, o, u) ? RATED : ENDED;
        }
        return PAID;
    }

    /** The order went to this driver: its did, one of its paid cars, or the quote the passenger chose. */
    private static boolean isChosen(Map<String, Object> o, Map<String, Object> u, Map<String, Object> price) {
        if (same(o.get("did"), u.get("uid")) || (price != null && number(price.get("ischoice")) == 1)) {
            return true;
        }
        for (Object car : list(o.get("cars"))) {
            if (car instanceof Map && same(((Map<?, ?>) car).get("did"), u.get("uid"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean rated(Store st, Map<String, Object> o, Map<String, Object> u) {
        for (Map<String, Object> v : st.rows("pasrevaluations", "orid", o.get("orid"))) {
            if (same(v.get("did"), u.get("uid"))) {
                return true;
            }
        }
        return false;
    }

    /** The driver's quote of the order, or null. */
    private static Map<String, Object> price(Store st, Map<String, Object> o, Map<String, Object> u) {
        for (Map<String, Object> p : st.rows("prices", "orid", o.get("orid"))) {
            if (same(p.get("did"), u.get("uid"))) {
                return p;
            }
        }
        return null;
    }

    /** The car the driver answers with: the quoted one, else the driver's first car of table "cars", else "". */
    private static String carid(Store st, Map<String, Object> o, Map<String, Object> u) {
        Map<String, Object> price = price(st, o, u);
        if (price != null) {
            return text(price.get("carid"));
        }
        List<Map<String, Object>> cars = st.rows("cars", "did", u.get("uid"));
        return cars.isEmpty() ? "" : text(cars.get(0).get("carid"));
    }

    /** The driver's "pushes" row of the order, made (not read yet, new) when missing. */
    private static Map<String, Object> push(Store st, Map<String, Object> o, Map<String, Object> u) {
        for (Map<String, Object> p : st.rows("pushes", "orid", o.get("orid"))) {
            if (same(p.get("did"), u.get("uid"))) {
                return p;
            }
        }
        return st.insert("pushes", "pushid", map("orid", o.get("orid"), "did", u.get("uid"), "isread", 0,
                "isnews", 1));
    }

    // ---- helpers

    private static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static long number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return Math.round(Double.parseDouble(String.valueOf(o).trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A time in ms: a number, or text "yyyy-MM-dd HH:mm" (as the forms send it); 0 when neither. */
    private static long time(Object o) {
        if (o instanceof Number || String.valueOf(o).trim().matches("\\d+")) {
            return number(o);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(String.valueOf(o).trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The stops of an order as stored: a List of maps (JSON text of a form is read by the servlets that store it). */
    private static List<?> list(Object o) {
        return o instanceof List ? (List<?>) o : new ArrayList<>();
    }
}
