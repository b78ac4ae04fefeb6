// Stand-in for the app's server (none can be had here): car searches (charter, shared bus, ride share) and the orders placed from them and from the immediate-car form.
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static appserver.Reply.map;

/**
 * What drivers publish lives in three tables, rows named as the client reads them (the driver screens here
 * publish none, so tests insert them):
 * <ul>
 * <li>"cars" by "carid": a fleet car to charter (did, cfid, city, seat, carnumber, carage, nickname, driving,
 * score, isjobcard, isdrivinglicense, carimg, driverimg, carhead, carimgtwo/three/four, total);</li>
 * <li>"carpooling" by "pid": a shared-bus trip selling seats (did, startdate, startcity, endcity, startaddress,
 * endaddress, seattotal = seats left, price per seat, issubsidy, orderrequirestate 0 on sale, carnumber,
 * carimg, seat, duration, drivingrange, addtime);</li>
 * <li>"T_CAR_emptycarpublish" by "pk_id": an empty car going one way (ride share: did, startdate, startcity,
 * endcity, startaddress, endaddress, seat, quoted = price of the car, price, effective 1 = valid,
 * orderrequirestate 0, pushnumber, carnumber, carimg, issubsidy, duration, drivingrange, addtime).</li>
 * </ul>
 * A trip without a chosen car (travel_placeanorder from the car-type screen) is FormServlets' car-type order.
 * <p>
 * Orders go in "orders" by "orid" with the passenger's "uid", "ordertype", "orderno", "orderstate" (1 not quoted,
 * 2 quoted; shared-bus tickets use the pool states, 0 unpaid), "isdel" 0, "isorder" 1 (not seen yet),
 * "addtime"/"startdate"/"enddate" in ms and every field the form sent. A shared-bus ticket also carries "oid"
 * (= orid) and "pid". Times come as "yyyy-MM-dd HH:mm".
 */
public final class SearchServlets {
    private static final String[] BASE = {"uid", "yzphone", "mid", "mtype", "version", "page", "pagesize"};
    /** Seats of the three car sizes of the immediate-car form (ccartype 1..3: 7, 15, 20 seats). */
    private static final int[] SIZE_SEATS = {7, 15, 20};
    private static final Random RANDOM = new Random();

    private SearchServlets() {
    }

    public static void register(AppServer s) {
        s.register("searchcar", SearchServlets::searchCar);
        s.register("searchcardetail", req -> detail(req, "cars", "did", "cfid"));
        s.register("travel_placeanorder", SearchServlets::travelOrder);
        s.register("realtime_placeanorder", SearchServlets::realtimeOrder);
        s.register("carpooling_seachcarlist", req -> map("carpoolinglst", search(req, "carpooling", "seattotal"),
                "msg", ""));
        s.register("carpooling_seachcardetail", req -> detail(req, "carpooling", "pid"));
        s.register("carpooling_confirmcar", SearchServlets::confirmCarpooling);
        s.register("ride_searchT_CAR_emptycarpublishLst", req -> search(req, "T_CAR_emptycarpublish", "seat"));
        s.register("ride_searchT_CAR_emptycarpublishDeail", SearchServlets::rideDetail);
        s.register("ride_placeanorder", SearchServlets::rideOrder);
    }

    // ---- charter: cars of a city with enough seats, then an order pushed to the chosen one

    /** startcity, total (seats): the cars of the start city with at least that many seats (a charter goes anywhere). */
    static Object searchCar(Request req) {
        if (req.store().passenger(req) == null) {
            return Reply.fail("请先登录");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        int seats = req.intParam("total", 0);
        for (Map<String, Object> car : req.store().table("cars").values()) {
            if (sameCity(car.get("city"), req.param("startcity")) && number(car.get("seat")) >= seats) {
                found.add(car);
            }
        }
        return map("adlist", found, "total", found.size(), "msg", "");
    }

    /** The row of table whose key fields equal the parameters of the same names. */
    static Object detail(Request req, String table, String... keys) {
        for (Map<String, Object> row : req.store().table(table).values()) {
            boolean all = true;
            for (String k : keys) {
                all &= req.param(k).equals(String.valueOf(row.get(k)));
            }
            if (all) {
                Map<String, Object> data = map();
                data.putAll(row);
                data.put("msg", "");
                return data;
            }
        }
        return Reply.fail("该车辆信息不存在");
    }

    /**
     * A trip for the car the passenger chose from a search (carid, cfid; SercherOne/MoreFragment), pushed to its
     * driver. Without a car it is the car-type screen's order (SelectCarTypeFragment, tourist charter):
     * FormServlets.carTypeOrder.
     */
    static Object travelOrder(Request req) {
        if (req.param("carid").isEmpty()) {
            return FormServlets.carTypeOrder(req);
        }
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> car = req.store().table("cars").get(req.param("carid"));
        if (car == null) {
            return Reply.fail("该车辆信息不存在");
        }
        if (req.intParam("ordertype", 0) <= 0) {
            return Reply.fail("订单类型错误");
        }
        Map<String, Object> order = newOrder(req, u, req.intParam("ordertype", 0));
        order.put("did", car.get("did"));
        return map("pushcount", 1, "orid", order.get("orid"), "orderno", order.get("orderno"), "msg", "下单成功");
    }

    /** A bus for now (ccartype 1..3), pushed to the drivers of the start city whose car is that big. */
    static Object realtimeOrder(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        int size = req.intParam("ccartype", 1);
        if (size < 1 || size > SIZE_SEATS.length) {
            return Reply.fail("请选择车型");
        }
        if (req.intParam("ordertype", 0) <= 0) {
            return Reply.fail("订单类型错误");
        }
        Set<Object> drivers = driversNear(req.store(), req.param("startcity"), SIZE_SEATS[size - 1]);
        if (drivers.isEmpty()) {
            return map("pushcount", 0, "msg", "没有合适的司机");
        }
        Map<String, Object> order = newOrder(req, u, req.intParam("ordertype", 0));
        return map("pushcount", drivers.size(), "orid", order.get("orid"), "orderno", order.get("orderno"),
                "msg", "下单成功");
    }

    private static Set<Object> driversNear(Store st, String city, int seats) {
        Set<Object> drivers = new HashSet<>();
        for (Map<String, Object> car : st.table("cars").values()) {
            if (sameCity(car.get("city"), city) && number(car.get("seat")) >= seats) {
                drivers.add(car.get("did"));
            }
        }
        return drivers;
    }

    // ---- shared bus and ride share searches

    /**
     * Published rows still to come, matching the start/end city and the day of startdate when sent, with at
     * least "seattotal" in the seats field; "page" rows skipped, "pagesize" at most.
     */
    static List<Map<String, Object>> search(Request req, String table, String seatField) {
        List<Map<String, Object>> found = new ArrayList<>();
        String day = req.param("startdate").length() >= 10 ? req.param("startdate").substring(0, 10) : "";
        int seats = req.intParam("seattotal", 0);
        long now = System.currentTimeMillis();
        for (Map<String, Object> row : req.store().table(table).values()) {
            long start = (long) number(row.get("startdate"));
            if (start > now
                    && (req.param("startcity").isEmpty() || sameCity(row.get("startcity"), req.param("startcity")))
                    && (req.param("endcity").isEmpty() || sameCity(row.get("endcity"), req.param("endcity")))
                    && (day.isEmpty() || day.equals(format("yyyy-MM-dd", start)))
                    && number(row.get(seatField)) >= seats) {
                found.add(row);
            }
        }
        int from = Math.min(Math.max(req.intParam("page", 0), 0), found.size());
        int to = Math.min(from + req.intParam("pagesize", 10), found.size());
        return new ArrayList<>(found.subList(from, to));
    }

    /**
     * pid, seattotal: books that many seats of the trip and answers the ticket to pay; a passenger who already holds
     * an unpaid ticket on the trip is answered that ticket, and no seats are taken again.
     */
    static Object confirmCarpooling(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> trip = st.table("carpooling").get(req.param("pid"));
        if (trip == null) {
            return Reply.fail("该车次不存在");
        }
        for (Map<String, Object> held : st.rows("orders", "pid", trip.get("pid"))) {
            if (u.get("uid").equals(held.get("uid")) && OrderServlets.ticketState(st, held) == 0) {
                return ticket(held);
            }
        }
        int want = req.intParam("seattotal", 0);
        int left = (int) number(trip.get("seattotal"));
        if (want <= 0) {
            return Reply.fail("请输入正确座位数");
        }
        if ((int) number(trip.get("orderrequirestate")) != 0 || (long) number(trip.get("startdate"))
                <= System.currentTimeMillis()) {
            return Reply.fail("该车次已停止售票");
        }
        if (want > left) {
            return Reply.fail("余票不足，仅剩" + left + "张");
        }
        trip.put("seattotal", left - want);
        if (left - want == 0) {
            trip.put("orderrequirestate", 1);
        }
        double quoted = number(trip.get("price")) * want;
        double subsidy = (int) number(trip.get("issubsidy")) == 1 ? (10 + RANDOM.nextInt(11)) / 100.0 : 0;
        Map<String, Object> order = map("uid", u.get("uid"), "pid", trip.get("pid"), "did", trip.get("did"),
                "orderno", orderNo(st), "orderstate", 0, "isdel", 0, "isorder", 1,
                "addtime", System.currentTimeMillis(), "seattotal", want, "price", trip.get("price"),
                "quoted", money(quoted), "subsidy", subsidy, "quoted_subsidy", money(quoted * (1 - subsidy)));
        for (String k : new String[]{"startdate", "startcity", "startprovince", "startaddress", "slon", "slat",
                "endcity", "endprovince", "endaddress", "elon", "elat", "carnumber", "carimg", "duration",
                "drivingrange"}) {
            if (trip.containsKey(k)) {
                order.put(k, trip.get(k));
            }
        }
        st.insert("orders", "orid", order);
        order.put("oid", order.get("orid"));
        return ticket(order);
    }

    /** A ticket to pay: its numbers and amount. */
    private static Map<String, Object> ticket(Map<String, Object> order) {
        return map("orid", order.get("orid"), "oid", order.get("orid"), "orderno", order.get("orderno"),
                "quoted", order.get("quoted"), "subsidy", order.get("subsidy"),
                "quoted_subsidy", order.get("quoted_subsidy"), "msg", "订车成功");
    }

    /** pk_id: the ride with "effective" 2 once it has left. */
    static Object rideDetail(Request req) {
        Map<String, Object> ride = req.store().table("T_CAR_emptycarpublish").get(req.param("pk_id"));
        if (ride == null) {
            return Reply.fail("该车辆信息不存在");
        }
        Map<String, Object> data = map();
        data.putAll(ride);
        data.put("effective", effective(ride));
        data.put("msg", "");
        return data;
    }

    private static int effective(Map<String, Object> ride) {
        int e = (int) number(ride.get("effective"));
        return e == 1 && (long) number(ride.get("startdate")) <= System.currentTimeMillis() ? 2 : e;
    }

    /** pk_id, total (persons): the whole car at its price, an order quoted by the driver who published it. */
    static Object rideOrder(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> ride = st.table("T_CAR_emptycarpublish").get(req.param("pk_id"));
        if (ride == null) {
            return Reply.fail("该车辆信息不存在");
        }
        switch (effective(ride)) {
            case 1:
                break;
            case 2:
                return Reply.fail("订单已过期");
            case 3:
                return Reply.fail("司机已接单");
            default:
                return Reply.fail("无效的订单");
        }
        int total = req.intParam("total", 0);
        if (total <= 0) {
            return Reply.fail("请输入人数！");
        }
        if (total > number(ride.get("seat"))) {
            return Reply.fail("人数超过座位数");
        }
        Map<String, Object> order = map("uid", u.get("uid"), "did", ride.get("did"), "pk_id", ride.get("pk_id"),
                "ordertype", 12, "orderno", orderNo(st), "orderstate", 2, "isdel", 0, "isorder", 1,
                "addtime", System.currentTimeMillis(), "total", total, "quoted", ride.get("quoted"));
        for (String k : new String[]{"startdate", "startcity", "startprovince", "startaddress", "slon", "slat",
                "endcity", "endprovince", "endaddress", "elon", "elat", "carnumber", "carimg"}) {
            if (ride.containsKey(k)) {
                order.put(k, ride.get(k));
            }
        }
        st.insert("orders", "orid", order);
        ride.put("effective", 3);
        ride.put("orderrequirestate", 1);
        return map("pushcount", 1, "orid", order.get("orid"), "orderno", order.get("orderno"), "msg", "下单成功");
    }

    // ---- orders

    /** An order from the form's fields: the trip's times in ms, the stops ("codes") as a list. */
    private static Map<String, Object> newOrder(Request req, Map<String, Object> u, int ordertype) {
        Store st = req.store();
        Map<String, Object> order = map();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            order.put(e.getKey(), e.getValue());
        }
        for (String k : BASE) {
            order.remove(k);
        }
        List<Object> codes = list(req.param("codes"));
        long start = time(req.param("starttime"));
        long end = time(req.param("endtime"));
        for (Object stop : codes) {
            if (stop instanceof Map && ((Map<?, ?>) stop).containsKey("time")) {
                end = Math.max(end, time(String.valueOf(((Map<?, ?>) stop).get("time"))));
            }
        }
        order.put("uid", u.get("uid"));
        order.put("ordertype", ordertype);
        order.put("orderno", orderNo(st));
        order.put("orderstate", 1);
        order.put("isdel", 0);
        order.put("isorder", 1);
        order.put("addtime", System.currentTimeMillis());
        order.put("startdate", start);
        order.put("enddate", Math.max(start, end));
        order.put("codes", codes);
        return st.insert("orders", "orid", order);
    }

    private static String orderNo(Store st) {
        return format("yyyyMMddHHmmss", System.currentTimeMillis()) + st.nextId();
    }

    // ---- helpers

    /** "北京" and "北京市" are the same city; an unset city matches nothing. */
    private static boolean sameCity(Object a, String b) {
        String x = a == null ? "" : String.valueOf(a).replaceFirst("市$", "");
        String y = b == null ? "" : b.replaceFirst("市$", "");
        return !x.isEmpty() && x.equals(y);
    }

    private static double number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd HH:mm" (or a date alone) in ms, 0 when empty or unreadable. */
    private static long time(String s) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(s.trim()).getTime();
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return 0;
    }

    /** Yuan to the fen, without ".0" when whole. */
    private static Number money(double yuan) {
        double v = Math.round(yuan * 100) / 100.0;
        return v == Math.rint(v) ? (Number) (long) v : (Number) v;
    }

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
    }

    /** A JSON array text as a list of maps and values; empty when not an array. */
    private static List<Object> list(String json) {
        try {
            return (List<Object>) plain(new JSONArray(json));
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    private static Object plain(Object o) throws JSONException {
        if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                out.add(plain(a.get(i)));
            }
            return out;
        }
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            Map<String, Object> out = map();
            for (Iterator<String> it = j.keys(); it.hasNext(); ) {
                String k = it.next();
                out.put(k, plain(j.get(k)));
            }
            return out;
        }
        return o == JSONObject.NULL ? null : o;
    }
}
