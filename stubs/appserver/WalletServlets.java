// Stand-in for the app's server (none can be had here): the passenger's wallet: small change, bank cards, withdrawals, recharges, red packets.
package appserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static appserver.Reply.map;

/**
 * Tables: "bankcards" (bid, uid, name, bank, account), "pocketmoney" (pmid, uid, resourcetype, paytype, state, money,
 * orderno, remarks_look, addtime: one line of 零钱明细), "recharges" (orderno, uid, money, state 0 unpaid / 1 paid),
 * "redpackets" (rpid, uid, money, remark, isopen, addtime). The small change is "moneysum" on the passenger's row of
 * "users" and the wallet id (pid) is the passenger's uid, as mywallet (MenuServlets) answers them. Setting
 * "signupredpacket": the red packet for filling in the profile the first time; "redpacketrule": the rules page (HTML).
 * <p>
 * Line kinds (AppUtils.getResourceTypeIocn): resourcetype 1 红包, 2 提现, 3 充值; paytype 1 in, 2 out;
 * state 0 处理中, 1 交易成功, 2 交易失败.
 */
public final class WalletServlets {
    private WalletServlets() {
    }

    public static void register(AppServer s) {
        s.register("pocketmoneylst", WalletServlets::pocketMoney);
        s.register("bankcardlst", WalletServlets::bankCards);
        s.register("addbankcard", WalletServlets::addBankCard);
        s.register("editbankcard", WalletServlets::removeBankCard);
        s.register("applyfor", WalletServlets::withdraw);
        s.register("recharge", WalletServlets::recharge);
        s.register("alipayrecharge", WalletServlets::payRecharge);
        s.register("wechatrecharge", WalletServlets::payRecharge);
        s.register("T_ORDER_redpacketRulelist", WalletServlets::redPackets);
        s.register("redpacketRule_passenger", WalletServlets::redPacketRule);
    }

    /** Adds a red packet to the passenger's wallet: a "redpackets" row, the money in moneysum, a line of 零钱明细. */
    public static void grantRedPacket(Store st, Map<String, Object> u, double money, String remark) {
        long now = System.currentTimeMillis();
        st.insert("redpackets", "rpid", map("uid", u.get("uid"), "money", money(money), "remark", remark,
                "isopen", 1, "addtime", now));
        u.put("moneysum", cents(number(u.get("moneysum")) + money));
        line(st, u, 1, 1, 1, money, "", remark);
    }

    /** The passenger's first bank card as mywallet shows it (bank, account, bid; "" when there is none). */
    public static void putDefaultCard(Store st, Map<String, Object> u, Map<String, Object> data) {
        List<Map<String, Object>> cards = st.rows("bankcards", "uid", u.get("uid"));
        Map<String, Object> card = cards.isEmpty() ? null : shown(cards.get(0));
        for (String k : new String[]{"bank", "account", "bid"}) {
            data.put(k, card == null ? "" : card.get(k));
        }
    }

    /** 零钱明细, newest first: walletlst from page (an offset), pagesize lines (0: all the rest). */
    static Object pocketMoney(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        List<Map<String, Object>> all = req.store().rows("pocketmoney", "uid", u.get("uid"));
        Collections.reverse(all);
        return page(req, all, "walletlst");
    }

    /** The passenger's cards in the order bound, the account shown by its last four digits. */
    static Object bankCards(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> c : req.store().rows("bankcards", "uid", u.get("uid"))) {
            cards.add(shown(c));
        }
        return page(req, cards, "walletlst");
    }

    /** name (the holder), bank, account (16 to 19 digits, not yet bound by this passenger). */
    static Object addBankCard(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        String name = req.param("name").trim();
        String bank = req.param("bank").trim();
        String account = req.param("account").replace(" ", "");
        if (name.isEmpty()) {
            return Reply.fail("请输入持卡人姓名");
        }
        if (bank.isEmpty()) {
            return Reply.fail("请选择银行");
        }
        if (!account.matches("\\d{16,19}")) {
            return Reply.fail("银行卡号错误");
        }
        if (st.rows("bankcards", "uid", u.get("uid")).stream().anyMatch(c -> account.equals(c.get("account")))) {
            return Reply.fail("该银行卡已绑定");
        }
        Map<String, Object> card = st.insert("bankcards", "bid", map("uid", u.get("uid"), "name", name,
                "bank", bank, "account", account, "addtime", System.currentTimeMillis()));
        return map("bid", card.get("bid"), "msg", "绑定成功");
    }

    /** bid: unbinds that card of the passenger. */
    static Object removeBankCard(Request req) {
        Store st = req.store();
        Map<String, Object> card = ownCard(req);
        if (card == null) {
            return Reply.fail("银行卡不存在");
        }
        st.table("bankcards").remove(String.valueOf(card.get("bid")));
        return map("msg", "解绑成功");
    }

    /**
     * pid (the wallet), bid (a card of the passenger), money: takes the money from the small change at once; the
     * transfer to the card is a line of 零钱明细 in state 0 (处理中).
     */
    static Object withdraw(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        if (!req.param("pid").equals(String.valueOf(u.get("uid")))) {
            return Reply.fail("钱包不存在");
        }
        Map<String, Object> card = ownCard(req);
        if (card == null) {
            return Reply.fail("请选择银行卡");
        }
        double money = amount(req.param("money"));
        double have = number(u.get("moneysum"));
        if (money <= 0) {
            return Reply.fail("请输入正确的金额");
        }
        if (money > 200000) {
            return Reply.fail("单笔不能超过200000元");
        }
        if (money > have) {
            return Reply.fail("零钱不够");
        }
        u.put("moneysum", cents(have - money));
        String account = String.valueOf(card.get("account"));
        line(st, u, 2, 2, 0, money, "TX" + st.nextId(),
                "提现到" + card.get("bank") + "（尾号" + account.substring(account.length() - 4) + "）");
        return map("msg", "提现申请已提交");
    }

    /** pid, money (more than 0, at most two decimals): a new unpaid recharge; data.orderno. */
    static Object recharge(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        if (!req.param("pid").equals(String.valueOf(u.get("uid")))) {
            return Reply.fail("钱包不存在");
        }
        double money = amount(req.param("money"));
        if (money <= 0) {
            return Reply.fail("请输入正确的金额");
        }
        Map<String, Object> r = st.insert("recharges", "orderno", map("uid", u.get("uid"), "money", money(money),
                "state", 0, "addtime", System.currentTimeMillis()));
        return map("orderno", r.get("orderno"), "money", r.get("money"), "msg", "");
    }

    /**
     * orderno (a recharge of the passenger): the payment service's answer. Unpaid unless a test called
     * store().setPaid(orderno); once paid the money goes into the small change, once.
     */
    static Object payRecharge(Request req) {
        Store st = req.store();
        Map<String, Object> u = st.passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> r = st.table("recharges").get(req.param("orderno"));
        if (r == null || !String.valueOf(u.get("uid")).equals(String.valueOf(r.get("uid")))) {
            return Reply.fail("充值单不存在");
        }
        if ("1".equals(String.valueOf(r.get("state")))) {
            return Reply.fail("该充值单已完成");
        }
        if (!st.isPaid(String.valueOf(r.get("orderno")))) {
            return Reply.fail("支付未完成");
        }
        double money = number(r.get("money"));
        r.put("state", 1);
        u.put("moneysum", cents(number(u.get("moneysum")) + money));
        line(st, u, 3, 1, 1, money, String.valueOf(r.get("orderno")),
                "alipayrecharge".equals(req.servlet) ? "支付宝充值" : "微信充值");
        return map("moneysum", u.get("moneysum"), "msg", "充值成功");
    }

    /**
     * 我的红包, newest first: redpacketRulelist (addtime, money, remark) from page on; total, totalmoney (all of the
     * passenger's packets) and notopentotalmoney (those not yet opened).
     */
    static Object redPackets(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        if (u == null) {
            return Reply.fail("请先登录");
        }
        List<Map<String, Object>> all = req.store().rows("redpackets", "uid", u.get("uid"));
        Collections.reverse(all);
        double total = 0;
        double closed = 0;
        for (Map<String, Object> p : all) {
            total += number(p.get("money"));
            if ("0".equals(String.valueOf(p.get("isopen")))) {
                closed += number(p.get("money"));
            }
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) page(req, all, "redpacketRulelist");
        data.put("totalmoney", money(total));
        data.put("notopentotalmoney", money(closed));
        return data;
    }

    /** content: setting "redpacketrule", else the rule the sign-up packet (setting "signupredpacket") makes. */
    static Object redPacketRule(Request req) {
        Object rule = req.store().setting("redpacketrule");
        if (rule == null) {
            double signUp = number(req.store().setting("signupredpacket"));
            rule = "<p>红包存入您的钱包零钱，可用于支付车费，也可提现到银行卡。</p>"
                    + (signUp > 0 ? "<p>新用户第一次完善注册信息可获得" + money(signUp) + "元注册红包。</p>" : "");
        }
        return map("content", rule, "msg", "");
    }

    // ---- helpers

    private static Map<String, Object> ownCard(Request req) {
        Map<String, Object> u = req.store().passenger(req);
        Map<String, Object> c = req.store().table("bankcards").get(req.param("bid"));
        return u == null || c == null || !String.valueOf(u.get("uid")).equals(String.valueOf(c.get("uid"))) ? null : c;
    }

    /** A card as the lists show it: the account by its last four digits. */
    private static Map<String, Object> shown(Map<String, Object> card) {
        String account = String.valueOf(card.get("account"));
        return map("bid", card.get("bid"), "bank", card.get("bank"), "name", card.get("name"),
                "account", "**** **** **** " + account.substring(account.length() - 4));
    }

    private static void line(Store st, Map<String, Object> u, int resourcetype, int paytype, int state, double money,
                             String orderno, String remark) {
        st.insert("pocketmoney", "pmid", map("uid", u.get("uid"), "resourcetype", resourcetype, "paytype", paytype,
                "state", state, "money", money(money), "orderno", orderno, "remarks_look", remark,
                "addtime", System.currentTimeMillis()));
    }

    /** page: the offset (the clients send the count they hold), pagesize: how many (0 or absent: all the rest). */
    private static Object page(Request req, List<Map<String, Object>> all, String key) {
        int from = Math.max(0, Math.min(req.intParam("page", 0), all.size()));
        int size = req.intParam("pagesize", 0);
        int to = size > 0 ? Math.min(all.size(), from + size) : all.size();
        return map(key, new ArrayList<>(all.subList(from, to)), "total", all.size(), "msg", "");
    }

    /** A sum of money as typed: digits with at most two decimals, else 0. */
    private static double amount(String s) {
        return s.trim().matches("\\d+(\\.\\d{1,2})?") ? Double.parseDouble(s.trim()) : 0;
    }

    private static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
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
}
