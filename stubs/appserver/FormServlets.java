// Stand-in for the app's server (none can be had here): the order forms' car types, charter prices, trip photos and the orders placed from the car-type screen and the charter form.
package appserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static appserver.Reply.map;

/**
 * Car types (t_ORDER_cartypeLst) are ids 1..9 as AppUtils.getCarSelecticon draws them; charter prices
 * (charteredbus_pricecontrolLst) are kept per city in table "charterprices" (cpid, citycode, cartype, halfday,
 * wholeday) and answered for half a day (cdaytype 1) and a whole day (cdaytype 2). An order
 * reaches the drivers that have a car (table "cars": did, city, seat, see SearchServlets) in its start city big enough
 * for one of the car types asked; pushcount is their number, and no order is kept when it reaches none (the form lets
 * the passenger send it again).
 * <p>
 * Orders go in "orders" by "orid" with the passenger's "uid", "ordertype", "orderno", "orderstate" (1 not quoted, a
 * charter 13 no driver yet), "isdel" 0, "isorder" 1, "addtime"/"startdate"/"enddate" in ms, every field the form sent,
 * the stops ("codes") and car types ("cartypes": carseat, carnum, cartype, carname, fk_crid = the car type id,
 * carseat_carname, caritypeimg) as lists, and "imglst" (path) = the trip photos uploaded under its orderno. Photos are
 * rows of table "tripimages" by "imgid" (orderno, uid, path); the first upload of a form gets a new orderno, which the
 * form then sends with the order.
 */
public final class FormServlets {
    private static final String[] BASE = {"uid", "yzphone", "mid", "mtype", "version", "page", "pagesize"};
    /** id, seats, kind of car. */
    private static final Object[][] CAR_TYPES = {
            {1, 7, "商务车"}, {2, 15, "中巴"}, {3, 20, "中巴"}, {5, 39, "大巴"}, {6, 47, "大巴"}, {7, 51, "大巴"},
            {8, 55, "大巴"}, {9, 57, "大巴"}};

    private FormServlets() {
    }

    public static void register(AppServer s) {
        s.register("t_ORDER_cartypeLst", req -> map("cartypes", carTypes(), "msg", ""));
        s.register("plane_placeanorder", FormServlets::carTypeOrder);
        s.register("trian_placeanorder", FormServlets::carTypeOrder);
        s.register("reserve_manycar_placeanorder", FormServlets::carTypeOrder);
        s.register("charteredbus_pricecontrolLst", FormServlets::charterPrices);
        s.register("day_placeanorder", FormServlets::charterOrder);
        s.register("triporderimage", FormServlets::tripImage);
    }

    static List<Map<String, Object>> carTypes() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] t : CAR_TYPES) {
            out.add(map("id", t[0], "seat", t[1], "cartype", t[2], "carname", t[1] + "座" + t[2],
                    "caritypeimg", "/image/cartypeimg/" + t[1] + "_2.png"));
        }
        return out;
    }

    private static Object[] carType(int id) {
        for (Object[] t : CAR_TYPES) {
            if ((int) t[0] == id) {
                return t;
            }
        }
        return null;
    }

    /** The prices kept for the citycode sent, half days first; a bare array, empty for a city without prices. */
    static List<Map<String, Object>> charterPrices(Request req) {
        List<Map<String, Object>> prices = req.store().rows("charterprices", "citycode", req.param("citycode"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int day = 1; day <= 2; day++) {
            for (Map<String, Object> p : prices) {
                int id = (int) number(p.get("cartype"));
                Object[] t = carType(id);
                out.add(map("cdaytype", day, "distance", day == 1 ? 50 : 100, "time", day == 1 ? 4 : 8,
                        "price", p.get(day == 1 ? "halfday" : "wholeday"), "cartype", id, "carname", t[1] + "座" + t[2],
                        "caritypeimg", "/image/cartypeimg/" + t[1] + "_2.png", "overtime", "超时" + id * 30 + "元/小时",
                        "supermileage", "超里程" + (id + 2) + "元/公里"));
            }
        }
        return out;
    }

    /**
     * An airport or station transfer (ordertype 1/3) or a booked bus (13) with the car types chosen ("cartypes", the
     * client's CarSelect.tocararray() objects).
     */
    static Object carTypeOrder(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        List<Map<String, Object>> types = new ArrayList<>();
        int seats = Integer.MAX_VALUE;
        for (Object o : list(req.param("cartypes"))) {
            if (!(o instanceof Map)) {
                continue;
            }
            Map<String, Object> t = map();
            t.putAll((Map<String, Object>) o);
            int seat = (int) number(t.get("carseat"));
            int num = (int) number(t.get("carnum"));
            if (seat <= 0 || num <= 0) {
                continue;
            }
            Object[] known = carType((int) number(t.get("cartype")));
            t.put("fk_crid", String.valueOf(t.get("cartype")));
            t.put("carseat_carname", seat + "座" + (t.get("carname") == null ? "" : t.get("carname")));
            t.put("caritypeimg", known == null ? "" : "/image/cartypeimg/" + known[1] + "_2.png");
            types.add(t);
            seats = Math.min(seats, seat);
        }
        if (types.isEmpty()) {
            return Reply.fail("请选择车型");
        }
        if (req.param("starttime").isEmpty() || req.param("startcity").isEmpty()) {
            return Reply.fail("请填写出发时间和地点");
        }
        Set<Object> drivers = driversNear(req.store(), req.param("startcity"), seats);
        if (drivers.isEmpty()) {
            return map("pushcount", 0, "msg", "没有合适的司机");
        }
        Map<String, Object> order = newOrder(req, u, 1);
        order.put("cartypes", types);
        return map("pushcount", drivers.size(), "orid", order.get("orid"), "orderno", order.get("orderno"),
                "msg", "下单成功");
    }

    /** A charter by half (cdaytype 1) or whole day (2): carsum cars of car type ccartype at priceone each. */
    static Object charterOrder(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Object[] type = carType(req.intParam("ccartype", 0));
        if (type == null) {
            return Reply.fail("请选择车型");
        }
        if (req.intParam("carsum", 0) < 1) {
            return Reply.fail("请选择车辆数");
        }
        if (req.param("starttime").isEmpty() || req.param("startcity").isEmpty()) {
            return Reply.fail("请填写出发时间和地点");
        }
        Set<Object> drivers = driversNear(req.store(), req.param("startcity"), (int) type[1]);
        if (drivers.isEmpty()) {
            return map("pushcount", 0, "msg", "没有合适的司机");
        }
        Map<String, Object> order = newOrder(req, u, 13);
        order.put("carname", type[1] + "座" + type[2]);
        order.put("cartypes", new ArrayList<>(Collections.singletonList(map("carseat", type[1], "carnum", req.intParam("carsum", 1),
                "cartype", type[0], "carname", type[2], "fk_crid", String.valueOf(type[0]),
                "carseat_carname", type[1] + "座" + type[2], "caritypeimg", "/image/cartypeimg/" + type[1] + "_2.png"))));
        return map("pushcount", drivers.size(), "orid", order.get("orid"), "orderno", order.get("orderno"),
                "msg", "下单成功");
    }

    /**
     * imgid (a photo to replace, else empty), orderno (empty for the form's first photo), file "triporder": keeps the
     * photo and answers its imgid and the orderno it belongs to.
     */
    static Object tripImage(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        byte[] file = req.files.get("triporder");
        if (file == null || file.length == 0) {
            return Reply.fail("请选择图片");
        }
        String orderno = req.param("orderno").isEmpty() ? orderNo(st) : req.param("orderno");
        Map<String, Object> img = st.table("tripimages").get(req.param("imgid"));
        if (img == null || !String.valueOf(u.get("uid")).equals(String.valueOf(img.get("uid")))) {
            img = st.insert("tripimages", "imgid", map("uid", u.get("uid")));
        }
        img.put("orderno", orderno);
        img.put("path", "/image/triporder/" + img.get("imgid") + "_" + st.nextId() + ".jpg");
        img.put("size", file.length);
        return map("imgid", img.get("imgid"), "orderno", orderno, "msg", "上传成功");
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

    /** An order from the form's fields, under the orderno its photos were sent with, if any. */
    private static Map<String, Object> newOrder(Request req, Map<String, Object> u, int orderstate) {
        Store st = req.store();
        Map<String, Object> order = map();
        order.putAll(req.params);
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
        String orderno = req.param("orderno").isEmpty() ? orderNo(st) : req.param("orderno");
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (Map<String, Object> img : st.rows("tripimages", "orderno", orderno)) {
            imgs.add(map("imgid", img.get("imgid"), "path", img.get("path")));
        }
        order.put("uid", u.get("uid"));
        order.put("ordertype", (int) number(req.param("ordertype")));
        order.put("orderno", orderno);
        order.put("orderstate", orderstate);
        order.put("isdel", 0);
        order.put("isorder", 1);
        order.put("addtime", System.currentTimeMillis());
        order.put("startdate", start);
        order.put("enddate", Math.max(start, end));
        order.put("codes", codes);
        order.put("imglst", imgs);
        order.put("iseat", req.param("eat"));
        order.put("islive", req.param("live"));
        return st.insert("orders", "orid", order);
    }

    private static String orderNo(Store st) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + st.nextId();
    }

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

    /** "yyyy-MM-dd HH:mm" in ms, 0 when empty or unreadable. */
    private static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(s.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A JSON array text as a list of maps and values; empty when not an array. */
    private static List<Object> list(String json) {
        List<Object> out = new ArrayList<>();
        try {
            JSONArray a = new JSONArray(json);
            for (int i = 0; i < a.length(); i++) {
                Object v = a.get(i);
                if (v instanceof JSONObject) {
                    JSONObject j = (JSONObject) v;
                    Map<String, Object> m = map();
                    for (Iterator<String> it = j.keys(); it.hasNext(); ) {
                        String k = it.next();
                        m.put(k, j.isNull(k) ? null : j.get(k));
                    }
                    out.add(m);
                } else {
                    out.add(v);
                }
            }
        } catch (JSONException e) {
            return new ArrayList<>();
        }
        return out;
    }
}
