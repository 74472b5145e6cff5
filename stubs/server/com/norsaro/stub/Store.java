/*
 * Stand-in for the app's REST backend (not the real service): the in-memory store.
 *
 * Everything lives in one Gson tree read from seed.json; requests read and change it. Accounts
 * carry passwords, third-party bindings, favourites and follows; tokens and verification codes are
 * kept beside it. No SMS or e-mail gateway exists, so every code issued is printed to stdout.
 */
package com.norsaro.stub;

import com.google.gson.*;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class Store {
    /** Request keys that never filter a list: paging, sorting, position and bookkeeping. */
    private static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList("page", "limit", "pageNum", "pageSize",
            "currentPage", "globalteSort", "globalteSortSpace", "latitude", "longitude", "lat", "lng", "lat1", "lng1",
            "country", "countryName", "token", "ip", "source", "type", "searchType", "timeType", "startTime", "endTime",
            "dateStr", "dates", "memberId", "lang", "appRegion", "terminal"));
    /** Request keys that hold a search word. */
    private static final Set<String> WORDS = new HashSet<>(Arrays.asList("name", "kewWord", "keyWord", "keyword"));
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JsonObject db;
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    Store(JsonObject seed) {
        db = seed;
        JsonObject defaults = obj(db, "productDefaults");
        for (JsonObject p : all("products")) {
            for (Map.Entry<String, JsonElement> e : defaults.entrySet()) if (!p.has(e.getKey())) p.add(e.getKey(), e.getValue().deepCopy());
            if (!p.has("mallPcPriceConvert")) p.addProperty("mallPcPriceConvert", s(p, "mallPcPrice"));
        }
    }

    static Store load(String path) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new Store(new Gson().fromJson(in, JsonObject.class));
        }
    }

    // ---- plain access to the tree ----

    JsonArray arr(String name) {
        JsonElement e = db.get(name);
        if (e == null || !e.isJsonArray()) db.add(name, e = new JsonArray());
        return e.getAsJsonArray();
    }

    List<JsonObject> all(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(name)) list.add(e.getAsJsonObject());
        return list;
    }

    /** The records of a collection that belong to one account. */
    List<JsonObject> mine(String name, JsonObject user) { return where(all(name), o -> s(o, "userId").equals(s(user, "id"))); }

    static List<JsonObject> where(List<JsonObject> list, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (test.test(o)) out.add(o);
        return out;
    }

    JsonObject find(String name, String key, String value) {
        for (JsonObject o : all(name)) if (!value.isEmpty() && value.equals(s(o, key))) return o;
        return null;
    }

    /** The object under the key, or a detached empty one (nothing is added to o). */
    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A JSON object from key, value pairs; values are JSON, numbers, booleans or text. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        try { return Integer.parseInt(s(o, key)); } catch (NumberFormatException e) { return 0; }
    }

    static boolean has(JsonArray a, String value) {
        for (JsonElement e : a) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static void remove(JsonArray a, String value) {
        for (int k = a.size() - 1; k >= 0; k--) if (a.get(k).getAsString().equals(value)) a.remove(k);
    }

    String nextId(String prefix) { return prefix + (++seq); }

    static String now() { return LocalDateTime.now().format(TIME); }

    /** A date written in the seed as days from today. */
    static LocalDate day(JsonObject o) { return LocalDate.now().plusDays(i(o, "dayOffset")); }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- accounts, tokens and codes ----

    /** Phones compare by their digits, e-mail addresses without case. */
    static String norm(String account) {
        account = account == null ? "" : account.trim();
        return account.contains("@") ? account.toLowerCase(Locale.ROOT) : account.replaceAll("[^0-9]", "");
    }

    JsonObject account(String account) {
        String n = norm(account);
        if (n.isEmpty()) return null;
        for (JsonObject a : all("accounts"))
            if (n.equals(norm(s(a, "phone"))) || n.equals(s(a, "email").toLowerCase(Locale.ROOT))) return a;
        return null;
    }

    JsonObject newAccount(String reg, String account) {
        String n = norm(account);
        JsonObject a = o("id", nextId("u"), n.contains("@") ? "email" : "phone", n, "reg", n.contains("@") ? "" : reg,
                "nickName", "user" + n.substring(Math.max(0, n.length() - 4)), "userType", "1",
                "favourites", new JsonArray(), "follows", new JsonArray(), "third", new JsonObject());
        arr("accounts").add(a);
        return a;
    }

    /** The account a third-party id of one platform (source) is bound to. */
    JsonObject byThird(String source, String thirdId) {
        for (JsonObject a : all("accounts"))
            if (!thirdId.isEmpty() && thirdId.equals(s(obj(obj(a, "third"), source), "thirdId"))) return a;
        return null;
    }

    String login(JsonObject account) {
        String token = hex(16);
        tokens.put(token, s(account, "id"));
        return token;
    }

    JsonObject user(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("accounts", "id", id);
    }

    String issueCode(String account) {
        String key = norm(account), code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(key, code);
        lastCodes.put(key, code);
        System.out.println("[stub-server] code for " + key + ": " + code);
        return code;
    }

    /** True when the code is the last one issued for the account; a used code is gone. */
    boolean useCode(String account, String code) {
        String key = norm(account);
        if (code == null || code.isEmpty() || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    /** The user as the app's UserBean reads it. */
    JsonObject userBean(JsonObject a, String token) {
        JsonObject u = o("id", s(a, "id"), "token", token);
        for (String k : new String[]{"phone", "email", "nickName", "headerImageUrl", "birthday", "userType"}) u.addProperty(k, s(a, k));
        for (String k : new String[]{"gender", "grade", "isToFeedBack"}) u.addProperty(k, i(a, k));
        u.addProperty("qualifications", String.valueOf(i(a, "qualifications")));
        u.addProperty("whetherSetPassword", s(a, "password").isEmpty() ? 2 : 1); // 2: the app asks to set one
        u.addProperty("nationality", s(a, "reg").replace("+", ""));
        u.addProperty("openId", s(obj(obj(a, "third"), "3"), "thirdId"));
        return u;
    }

    // ---- filtering ----

    /**
     * Keeps the items that match every non-empty request condition: search words against the
     * names, cateId against the category and its ancestors, city against items that have a city
     * (online courses have none), and any other key (screen conditions and the like) against the
     * item's field of that name, where comma lists match when they share a value.
     */
    List<JsonObject> filter(List<JsonObject> items, Map<String, String> conditions) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonObject o : items) {
            for (Map.Entry<String, String> c : conditions.entrySet()) {
                String k = c.getKey(), v = c.getValue() == null ? "" : c.getValue().trim();
                if (v.isEmpty() || NOT_FILTERS.contains(k)) continue;
                boolean ok;
                if (WORDS.contains(k)) ok = words(o).contains(v.toLowerCase(Locale.ROOT));
                else if (k.equals("cateId")) ok = cate(o, v);
                else if (k.equals("city") || k.equals("cityName")) ok = !o.has("cityName") || v.equals(s(o, "cityName"));
                else if (k.equals("cityCode")) ok = !o.has("cityCode") || v.equals(s(o, "cityCode"));
                else ok = shared(s(o, k), v);
                if (!ok) continue next;
            }
            out.add(o);
        }
        return out;
    }

    private static String words(JsonObject o) {
        return (s(o, "name1") + " " + s(o, "name") + " " + s(o, "sellerName") + " " + s(obj(o, "personInfo"), "name") + " "
                + s(obj(o, "personInfo"), "majorField")).toLowerCase(Locale.ROOT);
    }

    static boolean shared(String have, String want) {
        if (have.isEmpty()) return false;
        Set<String> a = new HashSet<>(Arrays.asList(have.split(",")));
        for (String w : want.split(",")) if (a.contains(w.trim())) return true;
        return false;
    }

    /** A cateId may be a comma list and each part a path such as "10/11/12"; the last id counts. */
    private boolean cate(JsonObject o, String want) {
        Set<String> chain = new HashSet<>();
        for (String id = s(o, "cateId"); !id.isEmpty() && !id.equals("0") && chain.add(id); ) id = s(find("cates", "id", id), "pid");
        for (String w : want.split(",")) {
            String[] path = w.trim().split("/");
            if (path.length > 0 && chain.contains(path[path.length - 1])) return true;
        }
        return false;
    }

    /** "/" for a top-level category, else "/" and its ancestors' ids, top first. */
    String catePath(JsonObject cate) {
        StringBuilder path = new StringBuilder();
        Set<String> seen = new HashSet<>();
        for (String id = s(cate, "pid"); !id.isEmpty() && !id.equals("0") && seen.add(id); id = s(find("cates", "id", id), "pid"))
            path.insert(0, "/" + id);
        return path.length() == 0 ? "/" : path.toString();
    }
}
