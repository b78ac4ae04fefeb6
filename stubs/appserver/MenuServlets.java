// Stand-in for the app's server (none can be had here): the "我的" tab: wallet, pay password, points mall, addresses, profile, feedback, notices, upgrade.
package appserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static appserver.Reply.map;

/**
 * Tables: "commodities" (cid, name, integral, url, introduction), "addresses" (eid, uid, name, phone, address,
 * zipcode, province, city, isremits = 1 for the passenger's default), "exchanges" (exid, uid, cid, eid, name, url,
 * integral, isweekday, addtime), "integraldetails" (idid, uid, remarks, addtime, paytype 1 in / 2 out, orderno,
 * integral), "notifications" (fk_sid, title, edittime, content, imgone, imgtwo), "feedbacks" (fid, uid, content,
 * addtime). On the passenger row of "users": moneysum (the small change), iscash (0: frozen), integral (points),
 * paypwd (MD5 hex), username, gender, entname, province, city, img. Settings: "version" and "apkurl" (the newest
 * app), "signupredpacket" (the red packet for filling in the profile the first time).
 */
public final class MenuServlets {
    private MenuServlets() {
    }

    public static void register(AppServer s) {
        s.register("mywallet", MenuServlets::wallet);
        s.register("setuppwd", MenuServlets::setUpPassword);
        s.register("commoditylst", MenuServlets::commodities);
        s.register("commoditydetail", MenuServlets::commodity);
        s.register("expressinformationlst", MenuServlets::addresses);
        s.register("addexpressinformation", MenuServlets::saveAddress);
        s.register("defaultexpressinformation", MenuServlets::defaultAddress);
        s.register("delexpressinformation", MenuServlets::deleteAddress);
        s.register("integralexchange", MenuServlets::exchange);
        s.register("integralexchangelst", MenuServlets::exchanges);
        s.register("myintegral", MenuServlets::points);
        s.register("myintegraldetaillst", MenuServlets::pointDetails);
        s.register("viewpassenger", MenuServlets::viewPassenger);
        s.register("updatepassenger", MenuServlets::updatePassenger);
        s.register("submitfeedback", MenuServlets::feedback);
        s.register("systemNotificationlst", MenuServlets::notifications);
        s.register("systemNotificationConentdetail", MenuServlets::notification);
        s.register("upgradenew", MenuServlets::upgrade);
    }

    /**
     * issetuppwd is 0 once the pay password is set (MenuFragment then opens the wallet) and 1 before (it opens
     * PassInputFragment to set one); iscash, from the passenger's row (default 1): 1 the change may be drawn, 0 the
     * account is frozen.
     */
    static Object wallet(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> data = map("pid", u.get("uid"), "moneysum", number(u.get("moneysum")),
                "iscash", u.getOrDefault("iscash", 1),
                "issetuppwd", u.get("paypwd") == null ? 1 : 0, "msg", "");
        WalletServlets.putDefaultCard(req.store(), u, data);
        return data;
    }

    /** pwd: the MD5 hex of the new pay password; only a passenger without one may set it here. */
    static Object setUpPassword(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        String pwd = req.param("pwd").toLowerCase();
        if (!pwd.matches("[0-9a-f]{32}")) {
            return Reply.fail("请输入支付密码");
        }
        if (u.get("paypwd") != null) {
            return Reply.fail("支付密码已设置");
        }
        u.put("paypwd", pwd);
        return map("msg", "设置成功");
    }

    static Object commodities(Request req) {
        return page(req, new ArrayList<>(req.store().table("commodities").values()));
    }

    /** id: the commodity's cid. */
    static Object commodity(Request req) {
        Map<String, Object> c = req.store().table("commodities").get(req.param("id"));
        if (c == null) {
            return Reply.fail("商品不存在");
        }
        Map<String, Object> data = map();
        data.putAll(c);
        data.put("msg", "");
        return data;
    }

    static Object addresses(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        List<Map<String, Object>> list = req.store().rows("addresses", "uid", u.get("uid"));
        return map("integrallist", list, "total", list.size(), "msg", "");
    }

    /** Adds an address, or with eid changes that one; the passenger's first address is the default. */
    static Object saveAddress(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        for (String k : new String[]{"name", "phone", "address", "province", "city"}) {
            if (req.param(k).isEmpty()) {
                return Reply.fail("请填写完整的收货地址");
            }
        }
        Map<String, Object> a;
        if (req.param("eid").isEmpty()) {
            a = st.insert("addresses", "eid", map("uid", u.get("uid"),
                    "isremits", st.rows("addresses", "uid", u.get("uid")).isEmpty() ? 1 : 0));
        } else {
            a = ownAddress(req, u);
            if (a == null) {
                return Reply.fail("地址不存在");
            }
        }
        for (String k : new String[]{"name", "phone", "address", "zipcode", "province", "city"}) {
            a.put(k, req.param(k));
        }
        return map("eid", a.get("eid"), "msg", "保存成功");
    }

    static Object defaultAddress(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        Map<String, Object> a = ownAddress(req, u);
        if (a == null) {
            return Reply.fail("地址不存在");
        }
        for (Map<String, Object> other : req.store().rows("addresses", "uid", u.get("uid"))) {
            other.put("isremits", other == a ? 1 : 0);
        }
        return map("msg", "设置成功");
    }

    /** Removing the default address makes the oldest remaining one the default. */
    static Object deleteAddress(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        Map<String, Object> a = ownAddress(req, u);
        if (a == null) {
            return Reply.fail("地址不存在");
        }
        st.table("addresses").remove(String.valueOf(a.get("eid")));
        List<Map<String, Object>> rest = st.rows("addresses", "uid", u.get("uid"));
        if ("1".equals(String.valueOf(a.get("isremits"))) && !rest.isEmpty()) {
            rest.get(0).put("isremits", 1);
        }
        return map("msg", "删除成功");
    }

    private static Map<String, Object> ownAddress(Request req, Map<String, Object> u) {
        Map<String, Object> a = req.store().table("addresses").get(req.param("eid"));
        return u == null || a == null || !String.valueOf(u.get("uid")).equals(String.valueOf(a.get("uid"))) ? null : a;
    }

    /** cid, eid (the passenger's address), isweekday (1: deliver on working days only, 2: any day): pays points. */
    static Object exchange(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> c = st.table("commodities").get(req.param("cid"));
        if (c == null) {
            return Reply.fail("商品不存在");
        }
        if (ownAddress(req, u) == null) {
            return Reply.fail("请选择收货地址");
        }
        long price = (long) number(c.get("integral"));
        long have = (long) number(u.get("integral"));
        if (have < price) {
            return Reply.fail("积分不足");
        }
        u.put("integral", have - price);
        long now = System.currentTimeMillis();
        Map<String, Object> ex = st.insert("exchanges", "exid", map("uid", u.get("uid"), "cid", c.get("cid"),
                "eid", req.param("eid"), "name", c.get("name"), "url", c.get("url"), "integral", price,
                "isweekday", req.param("isweekday"), "addtime", now));
        st.insert("integraldetails", "idid", map("uid", u.get("uid"), "remarks", "兑换" + c.get("name"),
                "addtime", now, "paytype", 2, "orderno", "EX" + ex.get("exid"), "integral", price));
        return map("msg", "兑换成功");
    }

    static Object exchanges(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        List<Map<String, Object>> list = req.store().rows("exchanges", "uid", u.get("uid"));
        Collections.reverse(list);
        return page(req, list);
    }

    /** integralsum: the points; iid: whose points (the passenger). */
    static Object points(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        return map("integralsum", (long) number(u.get("integral")), "iid", u.get("uid"), "msg", "");
    }

    static Object pointDetails(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        List<Map<String, Object>> list = req.store().rows("integraldetails", "uid", u.get("uid"));
        Collections.reverse(list);
        return page(req, list);
    }

    /** page: the offset (the clients send the count they hold), pagesize: how many (0: all the rest). */
    private static Object page(Request req, List<Map<String, Object>> all) {
        int from = Math.max(0, Math.min(req.intParam("page", 0), all.size()));
        int size = req.intParam("pagesize", 0);
        int to = size > 0 ? Math.min(all.size(), from + size) : all.size();
        return map("integrallist", new ArrayList<>(all.subList(from, to)), "total", all.size(), "msg", "");
    }

    static Object viewPassenger(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        return map("username", text(u.get("username")), "gender", u.get("gender") == null ? 0 : u.get("gender"),
                "entname", text(u.get("entname")), "province", text(u.get("province")), "city", text(u.get("city")),
                "phone", u.get("phone"), "img", text(u.get("img")), "path", text(u.get("img")),
                "star", u.get("star"), "msg", "");
    }

    /**
     * username, gender, entname, province, city (each kept when sent), headdata (Base64 of the head image: it gets
     * a new path under /image/head/). redpacketmoney: setting "signupredpacket" the first time a name is given.
     */
    static Object updatePassenger(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        boolean first = text(u.get("username")).isEmpty();
        for (String k : new String[]{"username", "entname", "province", "city"}) {
            if (req.params.containsKey(k)) {
                u.put(k, req.param(k));
            }
        }
        if (req.params.containsKey("gender")) {
            u.put("gender", req.intParam("gender", 0));
        }
        if (!req.param("headdata").isEmpty()) {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(req.param("headdata"));
            } catch (IllegalArgumentException e) {
                return Reply.fail("头像格式错误");
            }
            if (image.length == 0) {
                return Reply.fail("头像格式错误");
            }
            u.put("img", "/image/head/" + u.get("uid") + "_" + st.nextId() + ".jpg");
        }
        double red = first && !text(u.get("username")).isEmpty() ? number(st.setting("signupredpacket")) : 0;
        if (red > 0) {
            WalletServlets.grantRedPacket(st, u, red, "注册红包");
        }
        return map("redpacketmoney", red, "msg", "保存成功");
    }

    static Object feedback(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        if (req.param("content").trim().isEmpty()) {
            return Reply.fail("请输入内容");
        }
        req.store().insert("feedbacks", "fid", map("uid", u.get("uid"), "content", req.param("content"),
                "addtime", System.currentTimeMillis()));
        return map("msg", "提交成功");
    }

    /** data: a bare array of the notices, newest first, from page (an offset) on. */
    static Object notifications(Request req) {
        List<Map<String, Object>> all = new ArrayList<>(req.store().table("notifications").values());
        all.sort((a, b) -> Double.compare(number(b.get("edittime")), number(a.get("edittime"))));
        int from = Math.max(0, Math.min(req.intParam("page", 0), all.size()));
        int size = req.intParam("pagesize", 0);
        int to = size > 0 ? Math.min(all.size(), from + size) : all.size();
        return Reply.ok(new ArrayList<>(all.subList(from, to))).with("msg", "");
    }

    /** fk_sid: data is the notice's content as an array of one (content, imgone, imgtwo). */
    static Object notification(Request req) {
        Map<String, Object> n = req.store().table("notifications").get(req.param("fk_sid"));
        if (n == null) {
            return Reply.fail("通知不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map("content", n.get("content"), "imgone", text(n.get("imgone")), "imgtwo", text(n.get("imgtwo"))));
        return Reply.ok(list).with("msg", "");
    }

    /** isupgrade 1 with url when setting "version" is above the version (code) the client sent. */
    static Object upgrade(Request req) {
        Object latest = req.store().setting("version");
        if (latest != null && number(latest) > req.intParam("version", 0)) {
            return map("isupgrade", 1, "url", text(req.store().setting("apkurl")), "msg", "发现新版本");
        }
        return map("isupgrade", 0, "url", "", "msg", "当前已是最新版本");
    }

    private static double number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
