// Stand-in for the app's server (none can be had here): identifying code, login, login state, home page, ads, pay password,
// position report.
package appserver;

import java.util.Map;

import static appserver.Reply.map;

/**
 * Passengers and drivers are rows of table "users" (Store.PASSENGER / Store.DRIVER in "role"), made at their
 * first login with a code from getidentifying. Login keeps the device ("mid", "tid") it came from; a later
 * login from another device makes the older one read pagestate 3.
 */
public final class AccountServlets {
    private AccountServlets() {
    }

    public static void register(AppServer s) {
        s.register("getidentifying", AccountServlets::identifyingCode);
        s.register("passmanuallogin2", req -> login(req, Store.PASSENGER));
        s.register("passmanuallogin", req -> login(req, Store.PASSENGER));
        s.register("drivermanuallogin", req -> login(req, Store.DRIVER));
        s.register("loninstatehandle", AccountServlets::loginState);
        s.register("passengerhomepage2", AccountServlets::homePage);
        s.register("passengerhomepage", AccountServlets::homePage);
        s.register("adimageslst", req -> map("openad", req.store().setting("openad"), "msg", ""));
        s.register("verificationpwd", AccountServlets::payPassword);
        s.register("positionreporting2", AccountServlets::position);
    }

    /** phone (11 digits, starting with 1), type, mid: keeps a new code for the phone (the SMS). */
    static Object identifyingCode(Request req) {
        String phone = req.param("phone");
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail("请输入正确的手机号码");
        }
        req.store().newCode(phone);
        return map("msgstate", 1, "msg", "验证码已发送");
    }

    /** phone, code (+ mid/tid of the device): the user of that phone, made on first login. */
    static Object login(Request req, String role) {
        Store st = req.store();
        String phone = req.param("phone");
        if (!st.takeCode(phone, req.param("code"))) {
            return Reply.fail("验证码错误");
        }
        Map<String, Object> u = st.user(role, phone);
        if (u == null) {
            u = st.insert("users", "uid", Store.PASSENGER.equals(role)
                    ? map("role", role, "phone", phone, "username", "", "img", "", "star", 5,
                    "addtime", System.currentTimeMillis())
                    : map("role", role, "phone", phone, "name", "", "img", "", "star", 5, "cid", "",
                    "isreg", "2", "state", "2", "veritystate", "0", "ranking", 0, "isnews", 0,
                    "addtime", System.currentTimeMillis()));
        }
        u.put("online", true);
        u.put("mid", req.param("mid"));
        u.put("tid", req.param("tid"));
        Map<String, Object> data = Store.PASSENGER.equals(role) ? passengerInfo(u) : driverInfo(st, u);
        data.put("msg", "登录成功");
        return data;
    }

    /** isreg: 1 once the passenger has a user name (LoginMainFragment fills it in), else 2. */
    static Map<String, Object> passengerInfo(Map<String, Object> u) {
        return map("uid", u.get("uid"), "phone", u.get("phone"), "username", u.get("username"),
                "img", u.get("img"), "star", u.get("star"),
                "isreg", String.valueOf(u.get("username")).isEmpty() ? "2" : "1");
    }

    /**
     * The fields DriverLoginResponser reads (driverhomepage reads the same): a new driver has isreg "2" and
     * state "2" (DriverLoginActivity then shows the sign-up steps); ordersum counts the "orders" rows whose
     * "did" is the driver.
     */
    public static Map<String, Object> driverInfo(Store st, Map<String, Object> u) {
        Map<String, Object> m = map();
        for (String k : new String[]{"uid", "cid", "state", "isreg", "name", "img", "star", "ranking", "isnews",
                "veritystate"}) {
            m.put(k, u.get(k));
        }
        m.put("sum", Integer.parseInt(String.valueOf(u.get("veritystate"))));
        m.put("ordersum", st.rows("orders", "did", u.get("uid")).size());
        return m;
    }

    /** operationtype 1: pagestate 1 signed in here, 2 signed out, 3 signed in on another device since; 2: log out. */
    static Object loginState(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        switch (req.param("operationtype")) {
            case "1":
                int state = u == null || !Boolean.TRUE.equals(u.get("online")) ? 2 : sameDevice(u, req) ? 1 : 3;
                return map("pagestate", state, "msg", "");
            case "2":
                if (u != null && sameDevice(u, req)) {
                    u.put("online", false);
                }
                return map("msg", "已退出登录");
            default:
                return Reply.fail("operationtype");
        }
    }

    /** Only a device key that both the login and this request sent can differ. */
    private static boolean sameDevice(Map<String, Object> u, Request req) {
        for (String k : new String[]{"mid", "tid"}) {
            String was = String.valueOf(u.get(k));
            String now = req.param(k);
            if (!was.isEmpty() && !now.isEmpty() && !was.equals(now)) {
                return false;
            }
        }
        return true;
    }

    /** Head image, name, stars, and the red counts: isorder = unpaid orders, istrip = paid orders (not deleted). */
    static Object homePage(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        int orders = 0;
        int trips = 0;
        for (Map<String, Object> o : st.rows("orders", "uid", u.get("uid"))) {
            if (!"1".equals(String.valueOf(o.get("isdel")))) {
                if (st.isPaid(String.valueOf(o.get("orid")))) {
                    trips++;
                } else {
                    orders++;
                }
            }
        }
        return map("img", u.get("img"), "username", u.get("username"), "star", u.get("star"),
                "isorder", orders, "istrip", trips, "isnews", NodeServlets.news(st, u), "msg", "");
    }

    /** pwd (MD5 hex, as the client sends it) against the passenger's "paypwd". */
    static Object payPassword(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Object pwd = u.get("paypwd");
        if (pwd == null) {
            return Reply.fail("请先设置支付密码");
        }
        if (!pwd.equals(req.param("pwd"))) {
            return Reply.fail("支付密码错误");
        }
        return map("msg", "验证成功");
    }

    /** lat, lon: the passenger's last reported position (fields "lat"/"lon" of the user). */
    static Object position(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        u.put("lat", req.param("lat"));
        u.put("lon", req.param("lon"));
        return map("msg", "");
    }
}
