// Stand-in for the app's server (none can be had here): the older passenger app (com.pelroren.fragment): its orders, the drivers' quotes, choosing one and paying offline.
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static appserver.Reply.map;

/**
 * The older passenger app posts an order (orderrequire) into table "orders" by "orid" with the passenger's "uid",
 * "ordertype", "orderno", "orderstate" 1, "isdel" 0, "addtime"/"startdate"/"enddate" in ms, "days", "total",
 * "cartype", "islive", "iseat", the start and end places and the stops ("codes": waydate, address, province, city).
 * Drivers quote it as rows of table "prices" (see DriverOrderServlets); the passenger lists them (pricelist), picks
 * one (passpricechoose: ischoice 1) and pays it offline (passofflinepay), which the server confirms only for an
 * order a test marked with Store.setPaid: the order then goes to that driver ("did", orderstate 3).
 * <p>
 * orderstate as this app reads it (OrderListAdapter): 1 not quoted, 2 quoted, 3 paid, 4 ended, 5 rated; an order
 * is "isnews" while it has quotes the passenger has not looked at in its detail ("seenquotes").
 * The detail is driverrequiredetail, which the driver app reads too: a caller who is no driver gets the
 * passenger's view of one of its own orders, a driver what DriverOrderServlets answers.
 * passengerhomepage and viewpassenger/updatepassenger are AccountServlets' and MenuServlets' (the home page's
 * "isnews" is {@link #news}).
 */
public final class NodeServlets {
    private static final int NOT_QUOTED = 1;
    private static final int QUOTED = 2;
    private static final int PAID = 3;
    private static final int RATED = 5;

    private NodeServlets() {
    }

    public static void register(AppServer s) {
        s.register("orderrequire", NodeServlets::orderRequire);
        s.register("passlistrequire", NodeServlets::orderList);
        s.register("driverrequiredetail", req -> req.store().driver(req) != null
                ? DriverOrderServlets.orderDetail(req) : orderDetail(req));
        s.register("pricelist", NodeServlets::priceList);
        s.register("passpricechoose", NodeServlets::choose);
        s.register("passofflinepay", NodeServlets::offlinePay);
    }

    /**
     * ordertype, total, starttime/endtime ("yyyy-MM-dd HH:mm"), start*, end*, cartype, codes (a JSON array of
     * province, city, address, time), live, eat: the order, pushed to the drivers whose car of table "cars" is in
     * the start city and seats the people (pushcount).
     */
    static Object orderRequire(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        int total = req.intParam("total", 0);
        long start = time(req.param("starttime"));
        long end = time(req.param("endtime"));
        if (total <= 0 || start == 0 || req.param("startcity").isEmpty() || req.param("endcity").isEmpty()) {
            return Reply.fail("信息未填写完全");
        }
        List<Map<String, Object>> codes = new ArrayList<>();
        List<Map<String, Object>> stops = new ArrayList<>();
        try {
            JSONArray a = new JSONArray(req.param("codes").isEmpty() ? "[]" : req.param("codes"));
            for (int i = 0; i < a.length(); i++) {
                JSONObject c = a.getJSONObject(i);
                long when = time(c.optString("time"));
                codes.add(map("waydate", when, "address", c.optString("address"), "province", c.optString("province"),
                        "city", c.optString("city")));
                stops.add(map("time", when, "address", c.optString("address"), "province", c.optString("province"),
                        "city", c.optString("city")));
                end = Math.max(end, when);
            }
        } catch (JSONException e) {
            return Reply.fail("途经点格式错误");
        }
        end = Math.max(start, end);
        long now = System.currentTimeMillis();
        Map<String, Object> o = map("uid", u.get("uid"), "ordertype", req.intParam("ordertype", 0),
                "orderno", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now) + st.nextId(),
                "orderstate", NOT_QUOTED, "isdel", 0, "addtime", now, "startdate", start, "enddate", end,
                "days", String.valueOf(days(start, end)), "total", total, "cartype", req.param("cartype"),
                "islive", req.intParam("live", 0), "iseat", req.intParam("eat", 0));
        for (String k : new String[]{"startprovince", "startcity", "startaddress", "endprovince", "endcity",
                "endaddress", "trainnumber", "flightnumber"}) {
            o.put(k, req.param(k));
        }
        o.put("codes", codes);
        st.insert("orders", "orid", o);
        Set<Object> drivers = new HashSet<>();
        for (Map<String, Object> car : st.table("cars").values()) {
            if (sameCity(car.get("city"), req.param("startcity")) && number(car.get("seat")) >= total) {
                drivers.add(car.get("did"));
            }
        }
        Map<String, Object> data = map("pushcount", drivers.size(), "id", o.get("orid"), "addtime", now,
                "ordertype", text(o.get("ordertype")), "uid", u.get("uid"), "total", total,
                "cartype", req.param("cartype"), "live", o.get("islive"), "eat", o.get("iseat"),
                "starttime", start, "endtime", end, "msg", "发布成功");
        for (String k : new String[]{"startprovince", "startcity", "startaddress", "endprovince", "endcity",
                "endaddress"}) {
            data.put(k, o.get(k));
        }
        if (!stops.isEmpty()) {
            data.put("codes", stops);
        }
        return data;
    }

    /** page (an offset: the client sends the number of orders it holds), pagesize: the passenger's orders, newest first. */
    static Object orderList(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : st.rows("orders", "uid", u.get("uid"))) {
            if (!"1".equals(text(o.get("isdel")))) {
                all.add(o);
            }
        }
        all.sort((a, b) -> Long.compare(number(b.get("addtime")), number(a.get("addtime"))));
        int from = Math.max(0, Math.min(req.intParam("page", 0), all.size()));
        int to = Math.min(all.size(), from + Math.max(0, req.intParam("pagesize", 10)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : all.subList(from, to)) {
            out.add(map("orid", o.get("orid"), "orderno", text(o.get("orderno")), "addtime", number(o.get("addtime")),
                    "days", text(o.get("days")), "isread", isNews(st, o) ? 0 : 1, "isnews", isNews(st, o) ? 1 : 0,
                    "state", 1, "orderstate", state(st, o),
                    "startcity", text(o.get("startcity")), "startprovince", text(o.get("startprovince")),
                    "startdate", number(o.get("startdate")), "endcity", text(o.get("endcity")),
                    "endprovince", text(o.get("endprovince")), "enddate", number(o.get("enddate"))));
        }
        return map("orderlist", out, "msg", "");
    }

    /** orid: one of the passenger's orders with its stops and, once paid, its driver (name, phone, quoted). */
    static Object orderDetail(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> o = own(st, u, req.param("orid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        o.put("seenquotes", prices(st, o).size());
        int state = state(st, o);
        Map<String, Object> data = map("orid", o.get("orid"), "orderno", text(o.get("orderno")),
                "addtime", number(o.get("addtime")), "ordertype", text(o.get("ordertype")), "uid", text(o.get("uid")),
                "total", number(o.get("total")), "cartype", text(o.get("cartype")),
                "islive", number(o.get("islive")), "iseat", number(o.get("iseat")), "days", text(o.get("days")),
                "state", 1, "orderstate", state,
                "startdate", number(o.get("startdate")), "startaddress", text(o.get("startaddress")),
                "startcity", text(o.get("startcity")), "startprovince", text(o.get("startprovince")),
                "enddate", number(o.get("enddate")), "endaddress", text(o.get("endaddress")),
                "endcity", text(o.get("endcity")), "endprovince", text(o.get("endprovince")), "msg", "");
        List<Map<String, Object>> codes = new ArrayList<>();
        for (Object stop : o.get("codes") instanceof List ? (List<?>) o.get("codes") : new ArrayList<>()) {
            if (stop instanceof Map) {
                Map<?, ?> s = (Map<?, ?>) stop;
                Object when = s.get("waydate") != null ? s.get("waydate") : s.get("time");
                codes.add(map("waydate", when instanceof Number ? when : time(text(when)),
                        "address", text(s.get("address")), "province", text(s.get("province")),
                        "city", text(s.get("city"))));
            }
        }
        if (!codes.isEmpty()) {
            data.put("codes", codes);
        }
        if (state > QUOTED) {
            Map<String, Object> price = chosen(st, o);
            Map<String, Object> driver = o.get("did") == null ? null : st.user(text(o.get("did")));
            data.put("quoted", price == null ? text(o.get("quoted")) : text(price.get("quoted")));
            data.put("name", driver == null ? "" : text(driver.get("name")));
            data.put("phone", driver == null ? "" : text(driver.get("phone")));
        }
        return data;
    }

    /** orid: the drivers' quotes of the passenger's order, with their cars (table "cars" by carid). */
    static Object priceList(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> o = own(st, u, req.param("orid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : prices(st, o)) {
            Map<String, Object> driver = st.user(text(p.get("did")));
            Map<String, Object> car = st.table("cars").get(text(p.get("carid")));
            list.add(map("priceid", p.get("priceid"), "did", p.get("did"), "quoted", text(p.get("quoted")),
                    "nickname", driver == null ? "" : text(driver.get("name")),
                    "company", driver == null ? "" : text(driver.get("company")),
                    "carnumber", car == null ? "" : text(car.get("carnumber")),
                    "carimg", car == null ? "" : text(car.get("carimg"))));
        }
        return map("driverlist", list, "msg", "");
    }

    /** orid, prid: the passenger picks that quote of an order not paid yet (ischoice 1, the others 0). */
    static Object choose(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> o = own(st, u, req.param("orid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        if (state(st, o) > QUOTED) {
            return Reply.fail("订单已支付");
        }
        Map<String, Object> price = quote(st, o, req.param("prid"));
        if (price == null) {
            return Reply.fail("报价不存在");
        }
        for (Map<String, Object> p : prices(st, o)) {
            p.put("ischoice", p == price ? 1 : 0);
        }
        return map("ischoice", 1, "msg", "选择成功");
    }

    /**
     * orid, prid, did (the quote's driver; the app may send none): the offline payment of that quote; unpaid until a test marked the order paid
     * (Store.setPaid), then the order is the driver's (did, quoted, orderstate 3).
     */
    static Object offlinePay(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> o = own(st, u, req.param("orid"));
        if (o == null) {
            return Reply.fail("订单不存在");
        }
        Map<String, Object> price = quote(st, o, req.param("prid"));
        if (price == null || !(req.param("did").isEmpty() || text(price.get("did")).equals(req.param("did")))) {
            return Reply.fail("报价不存在");
        }
        if (!st.isPaid(text(o.get("orid")))) {
            return Reply.fail("尚未收到付款");
        }
        for (Map<String, Object> p : prices(st, o)) {
            p.put("ischoice", p == price ? 1 : 0);
        }
        o.put("did", price.get("did"));
        o.put("quoted", price.get("quoted"));
        o.put("orderstate", PAID);
        return map("did", price.get("did"), "uid", u.get("uid"), "msg", "支付成功");
    }

    // ---- the passenger's orders

    /** 1 not quoted, 2 quoted, 3 paid, 4 ended, 5 rated (stored states above 2 are kept). */
    private static int state(Store st, Map<String, Object> o) {
        int s = (int) number(o.get("orderstate"));
        if (s >= PAID && s <= RATED) {
            return s;
        }
        if (st.isPaid(text(o.get("orid")))) {
            return PAID;
        }
        if (s == NOT_QUOTED || s == QUOTED) {
            return prices(st, o).isEmpty() ? NOT_QUOTED : QUOTED;
        }
        return s;
    }

    /** 1 while one of the passenger's orders has quotes not looked at yet (the home page's "isnews"), else 0. */
    public static int news(Store st, Map<String, Object> u) {
        for (Map<String, Object> o : st.rows("orders", "uid", u.get("uid"))) {
            if (!"1".equals(text(o.get("isdel"))) && isNews(st, o)) {
                return 1;
            }
        }
        return 0;
    }

    private static boolean isNews(Store st, Map<String, Object> o) {
        return prices(st, o).size() > number(o.get("seenquotes"));
    }

    private static Map<String, Object> own(Store st, Map<String, Object> u, String orid) {
        Map<String, Object> o = st.table("orders").get(orid);
        return o != null && text(o.get("uid")).equals(text(u.get("uid"))) ? o : null;
    }

    private static List<Map<String, Object>> prices(Store st, Map<String, Object> o) {
        return st.rows("prices", "orid", o.get("orid"));
    }

    private static Map<String, Object> quote(Store st, Map<String, Object> o, String priceid) {
        for (Map<String, Object> p : prices(st, o)) {
            if (text(p.get("priceid")).equals(priceid)) {
                return p;
            }
        }
        return null;
    }

    /** The quote of the order's driver, or the one the passenger picked. */
    private static Map<String, Object> chosen(Store st, Map<String, Object> o) {
        for (Map<String, Object> p : prices(st, o)) {
            if (text(p.get("did")).equals(text(o.get("did"))) || number(p.get("ischoice")) == 1) {
                return p;
            }
        }
        return null;
    }

    // ---- helpers

    /** Calendar days from the start to the end day, both counted. */
    private static long days(long start, long end) {
        Calendar a = day(start);
        Calendar b = day(end);
        long n = 1;
        while (a.before(b)) {
            a.add(Calendar.DAY_OF_MONTH, 1);
            n++;
        }
        return n;
    }

    private static Calendar day(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** "yyyy-MM-dd HH:mm" or ms, 0 when empty or unreadable. */
    private static long time(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        if (s.trim().matches("\\d+")) {
            return Long.parseLong(s.trim());
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(s.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "北京" and "北京市" are the same city; an unset city matches nothing. */
    private static boolean sameCity(Object a, String b) {
        String x = a == null ? "" : String.valueOf(a).replaceFirst("市$", "");
        String y = b == null ? "" : b.replaceFirst("市$", "");
        return !x.isEmpty() && x.equals(y);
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

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
