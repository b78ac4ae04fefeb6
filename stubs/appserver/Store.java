// Stand-in for the app's server (none can be had here): its data, kept in memory.
package appserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

/**
 * Tables of rows (a row is a mutable map of the field names the apps read) by id, plus the SMS codes sent,
 * the orders paid and a few settings. Table "users" holds passengers and drivers by "uid" (fields: uid, role,
 * phone, ... see AccountServlets); the dispatcher holds this object's lock while a servlet runs.
 */
public final class Store {
    public static final String PASSENGER = "passenger";
    public static final String DRIVER = "driver";

    private final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final Map<String, Object> settings = new HashMap<>();
    private final Random random = new Random();
    private long ids;

    Store() {
        reset();
    }

    synchronized void reset() {
        tables.clear();
        codes.clear();
        paid.clear();
        settings.clear();
        ids = 0;
        settings.put("openad", "/image/ad/openad.png");
    }

    /** The rows of a table by id, in insertion order (created empty on first use). */
    public synchronized Map<String, Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** A new id, unique over all tables. */
    public synchronized String nextId() {
        return String.valueOf(++ids);
    }

    /** Gives the row a new id under idKey and adds it to the table. */
    public synchronized Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
        String id = nextId();
        row.put(idKey, id);
        table(table).put(id, row);
        return row;
    }

    /** Rows of the table whose field equals value (compared as text). */
    public synchronized List<Map<String, Object>> rows(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table).values()) {
            if (Objects.equals(String.valueOf(row.get(field)), String.valueOf(value))) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized Object setting(String key) {
        return settings.get(key);
    }

    public synchronized void setSetting(String key, Object value) {
        settings.put(key, value);
    }

    // ---- users

    public synchronized Map<String, Object> user(String uid) {
        return table("users").get(uid);
    }

    /** The user of that role with that phone, or null. */
    public synchronized Map<String, Object> user(String role, String phone) {
        for (Map<String, Object> u : table("users").values()) {
            if (role.equals(u.get("role")) && phone.equals(u.get("phone"))) {
                return u;
            }
        }
        return null;
    }

    /** The passenger who sent the request: by "uid", else by "yzphone"; null when unknown. */
    public synchronized Map<String, Object> passenger(Request req) {
        return caller(req, PASSENGER, "uid");
    }

    /** The driver who sent the request: by "uid" or "did", else by "yzphone"; null when unknown. */
    public synchronized Map<String, Object> driver(Request req) {
        return caller(req, DRIVER, "uid", "did");
    }

    private Map<String, Object> caller(Request req, String role, String... idKeys) {
        for (String k : idKeys) {
            Map<String, Object> u = user(req.param(k));
            if (u != null && role.equals(u.get("role"))) {
                return u;
            }
        }
        return user(role, req.param("yzphone"));
    }

    // ---- identifying codes (what the SMS would carry)

    /** Makes and keeps a new 4-digit (the driver app takes exactly four digits) code for the phone, replacing an earlier one. */
    public synchronized String newCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        return code;
    }

    /** The code last sent to the phone and not yet used, or null. */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    /** True when code is the one sent to the phone; a matching code is used up. */
    public synchronized boolean takeCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    // ---- payment: the pay servlets only read this; only a test marks a payment paid

    /** Pay types, as the pay servlets take them (paytype): an order's deposit, its balance, a shared-bus ticket. */
    public static final int DEPOSIT = 1;
    public static final int BALANCE = 2;
    public static final int TICKET = 4;

    /** Marks that payment of the order paid. */
    public synchronized void setPaid(String orid, int paytype) {
        paid.add(orid + "/" + paytype);
    }

    public synchronized boolean isPaid(String orid, int paytype) {
        return paid.contains(orid + "/" + paytype);
    }

    /** Marks an order's deposit paid (a recharge by its orderno, an offline payment: their one payment). */
    public synchronized void setPaid(String orid) {
        setPaid(orid, DEPOSIT);
    }

    /** Whether the order's first payment is marked: its deposit, or a ticket's fare. */
    public synchronized boolean isPaid(String orid) {
        return isPaid(orid, DEPOSIT) || isPaid(orid, TICKET);
    }
}
