// Stand-in for the app's server (none can be had here): driver registration and profile, driver image uploads.
package appserver;

import java.util.Base64;
import java.util.Map;

import static appserver.Reply.map;

/**
 * The driver app's sign-up (DriverLoginActivity steps 2 and 3) and profile (PersonInforActivity) on the driver's
 * row of table "users" (see AccountServlets: made at the first drivermanuallogin). Images come as Base64 text; the
 * row keeps for each one a path under the image host (served by AppServer as a PNG), in the field that
 * driverregistermsg answers: img (head), cardimg, workphoto, driverphoto, carimg, tradingcardimg, insuranceimg,
 * roadphoto.
 */
public final class DriverServlets {
    /** imageupfileAnd's imgtype (as DriverLoginActivity sends it) to the field of the image. */
    private static final Map<String, Object> IMAGE_TYPES = map("1", "cardimg", "2", "img", "3", "carimg",
            "7", "insuranceimg", "8", "roadphoto", "9", "workphoto", "10", "driverphoto");
    /** driverregisterdriver's image parameters to the field of the image. */
    private static final Map<String, Object> REGISTER_IMAGES = map("headdata", "img", "cardimg", "cardimg",
            "jobcarddata", "workphoto", "drivercarddata", "driverphoto", "busicondata", "carimg",
            "businesslicensedata", "tradingcardimg", "insurancedata", "insuranceimg",
            "roadtransportdata", "roadphoto");

    private DriverServlets() {
    }

    public static void register(AppServer s) {
        s.register("driverregisterdriver", DriverServlets::registerDriver);
        s.register("driverregistermsg", DriverServlets::driverMessage);
        s.register("imageupfileAnd", DriverServlets::uploadImage);
    }

    /**
     * did (or phone) of a signed-in driver, nickname, sex, company, phonebak, the car (busnumber, buscity,
     * busbrand, busseats, busmodel), the push ids (bdappid, bduserid, bdchannelid) and any of the images: fills
     * in the sent fields. The first registration (the driver's state "2") makes the driver registered and not yet
     * checked (isreg "3") and able to take orders (state "1").
     */
    static Object registerDriver(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.driver(req);
        if (u == null && !req.param("phone").isEmpty()) {
            u = st.user(Store.DRIVER, req.param("phone"));
        }
        if (u == null) {
            return Reply.fail("请先登录");
        }
        for (String param : REGISTER_IMAGES.keySet()) {
            if (req.params.containsKey(param) && !decodes(req.param(param))) {
                return Reply.fail("图片数据错误");
            }
        }
        copy(req, u, "nickname", "name");
        copy(req, u, "company", "company");
        copy(req, u, "phonebak", "reservephone");
        copy(req, u, "busnumber", "carnumber");
        copy(req, u, "buscity", "city");
        copy(req, u, "busbrand", "brand");
        copy(req, u, "busseats", "seat");
        copy(req, u, "bdappid", "bdappid");
        copy(req, u, "bduserid", "bduserid");
        copy(req, u, "bdchannelid", "bdchannelid");
        if (req.params.containsKey("sex")) {
            u.put("gender", req.intParam("sex", 1));
        }
        if (req.params.containsKey("busmodel")) {
            u.put("cartype", req.intParam("busmodel", 1));
        }
        for (Map.Entry<String, Object> e : REGISTER_IMAGES.entrySet()) {
            if (req.params.containsKey(e.getKey())) {
                String field = (String) e.getValue();
                u.put(field, imagePath(st, u, field));
            }
        }
        if ("2".equals(String.valueOf(u.get("state")))) {
            u.put("state", "1");
            u.put("isreg", "3");
        }
        return map("uid", u.get("uid"), "msg", "提交成功");
    }

    /** yzphone, did: the driver's profile and car as DriverVerityInfoResponser reads them (images as paths). */
    static Object driverMessage(Request req) {
        Map<String, Object> u = req.store().driver(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        return map("did", u.get("uid"), "cid", text(u, "cid"), "phone", u.get("phone"),
                "nickname", text(u, "name"), "gender", number(u, "gender", 1), "company", text(u, "company"),
                "reservephone", text(u, "reservephone"), "star", number(u, "star", 5),
                "dimg", text(u, "img"), "cardimg", text(u, "cardimg"), "workphoto", text(u, "workphoto"),
                "driverphoto", text(u, "driverphoto"), "ccause", text(u, "ccause"),
                "carimg", text(u, "carimg"), "carnumber", text(u, "carnumber"), "city", text(u, "city"),
                "brand", text(u, "brand"), "seat", text(u, "seat"), "cartype", number(u, "cartype", 1),
                "tradingcardimg", text(u, "tradingcardimg"), "insuranceimg", text(u, "insuranceimg"),
                "roadphoto", text(u, "roadphoto"), "cveritystate", number(u, "cveritystate", 0), "msg", "");
    }

    /**
     * key (the driver's uid, or for the car's images its cid), imgtype, avatar (Base64): keeps the image for the
     * driver whose uid or cid is the key.
     */
    static Object uploadImage(Request req) {
        String field = (String) IMAGE_TYPES.get(req.param("imgtype"));
        if (field == null) {
            return Reply.fail("图片类型错误");
        }
        Store st = req.store();
        String key = req.param("key");
        Map<String, Object> u = null;
        if (!key.isEmpty()) {
            for (Map<String, Object> d : st.table("users").values()) {
                if (Store.DRIVER.equals(d.get("role")) && (key.equals(d.get("uid")) || key.equals(d.get("cid")))) {
                    u = d;
                }
            }
        }
        if (u == null) {
            return Reply.fail("请先登录");
        }
        if (req.param("avatar").isEmpty() || !decodes(req.param("avatar"))) {
            return Reply.fail("图片数据错误");
        }
        String path = imagePath(st, u, field);
        u.put(field, path);
        return map("img", path, "msg", "上传成功");
    }

    private static void copy(Request req, Map<String, Object> u, String param, String field) {
        if (req.params.containsKey(param)) {
            u.put(field, req.param(param));
        }
    }

    private static boolean decodes(String base64) {
        try {
            return Base64.getDecoder().decode(base64.trim()).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** A new path each time, so a changed image gets a new address: /image/driver/<uid>/<field>_<n>.jpg. */
    private static String imagePath(Store st, Map<String, Object> u, String field) {
        return "/image/driver/" + u.get("uid") + "/" + field + "_" + st.nextId() + ".jpg";
    }

    private static Object text(Map<String, Object> u, String field) {
        Object v = u.get(field);
        return v == null ? "" : v;
    }

    private static Object number(Map<String, Object> u, String field, int def) {
        Object v = u.get(field);
        if (v instanceof Number) {
            return v;
        }
        try {
            return Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
