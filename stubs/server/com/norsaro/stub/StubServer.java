/*
 * Stand-in for the app's REST backend (not the real service).
 *
 * It answers the endpoints the app calls (the Retrofit services in data/net/apiservice, the @Url
 * live calls and PersonalPresenter's raw STS-token URL) in the JSON shapes its beans read, inside
 * the envelope {code, msg, data}: code 0 ok, -1 not logged in, any other code an error whose msg
 * the app shows. Every answer is computed from the request and the in-memory Store seeded from
 * seed.json. Payments are never reported paid; one-click login and unknown third-party ids are
 * refused. The login token is read from the "token" header (what the app's OkHttp client sends)
 * or from a "token" query, form or JSON parameter. JDK com.sun.net.httpserver plus Gson.
 *
 * In-process: StubServer.start() binds 127.0.0.1 on a free port; url() ends in "/".
 * Alone: java -cp gson.jar:classes com.norsaro.stub.StubServer [port] (8080 by default).
 * The seed file is the system property stub.seed, by default stubs/server/seed.json.
 */
package com.norsaro.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import static com.norsaro.stub.Store.*;

/**
 * serve turns each request into a Req: query pairs first, then the body's form pairs or top-level
 * JSON fields, with later keys overwriting earlier ones. It finds the caller's account from the
 * token, picks a handler by exact path and then by the first registered prefix, and runs it while
 * holding the Store's monitor, so handlers never run concurrently on the shared JSON tree. The
 * handler's return type decides the reply: Html, byte[], Raw, a Res with its own code, or any
 * other value wrapped as code 0 data. The constructor registers every route once, and the bucket
 * context bypasses serve but takes the same lock.
 */
public class StubServer {
    /**
     * Prefix shared by the live-room paths registered in liveRoutes; the whiteboard-key route
     * there spells the same prefix out literally.
     */
    private static final String LIVE = "globalte/mall/agora/live/";
    /** The stand-in's Braintree client API (the merchant id is its third segment). */
    private static final String BRAINTREE = "braintree/merchants/standin/client_api/";
    /** Third-party platforms as getThirdPartyStates names them, with the app's source codes. */
    private static final String[][] PLATFORMS = {{"wechat", "3"}, {"facebook", "4"}, {"line", "6"}, {"google", "7"}, {"twitter", "0"}};
    /** The course lists show a product's classType as its tag: 0 offline, 1 live, 2 recorded. */
    private static final String[] CLASS_TYPES = {"线下", "直播", "录播"};
    /**
     * Res has only final fields, so this one instance serves as the code -1 answer of every user()
     * route and of bindThirdParty without an account.
     */
    private static final Res LOGIN = new Res(-1, "Please log in first", null);
    /**
     * Code 1 through err(); returned by each route whose useCode check fails.
     */
    private static final Res WRONG_CODE = err("Wrong verification code");

    /**
     * Gson escapes characters such as <, >, & and = as unicode escapes by default; turning that
     * off keeps URLs and messages readable in the JSON.
     */
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Exact paths without leading or trailing slashes, the form serve normalizes request paths to.
     */
    private final Map<String, Route> routes = new HashMap<>();
    /**
     * Insertion order matters: serve tries these in registration order and takes the first prefix
     * the path starts with.
     */
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final Store store;
    private final HttpServer http;
    /**
     * Daemon threads run the exchanges, but the Store's monitor taken in serve still lets only one
     * handler work at a time.
     */
    private final ExecutorService pool;
    /** The objects put to the OSS bucket, by key. */
    private final Map<String, byte[]> objects = new HashMap<>();

    /**
     * A handler returns Html, byte[], Raw, Res or any value Gson can serialize as data; anything
     * it throws becomes a 500 answer in serve.
     */
    interface Route { Object handle(Req r) throws Exception; }

    /** One request: its parameters (query, form and top-level JSON fields merged) and caller. */
    static final class Req {
        /**
         * Filled by serve: query pairs first, then the body's form pairs or top-level JSON
         * primitives, so a body value replaces a query value of the same key.
         */
        final Map<String, String> p = new HashMap<>();
        /**
         * Stays an empty object unless the body starts with "{", so handlers may iterate it
         * without a null check.
         */
        JsonObject json = new JsonObject();
        /**
         * From the token header, else the token parameter; may be null.
         */
        String token;
        /**
         * The account the token belongs to, looked up by serve under the store lock, or null.
         */
        JsonObject user;

        /** The first non-empty parameter of the keys, or "". */
        String s(String... keys) {
            for (String k : keys) { String v = p.get(k); if (v != null && !v.trim().isEmpty()) return v.trim(); }
            return "";
        }

        int i(int def, String... keys) {
            // Parsed as a double and truncated, so "2.9" gives 2. An empty or non-numeric value
            // gives def, and values beyond the int range saturate at its bounds through the cast.
            try { return (int) Double.parseDouble(s(keys)); } catch (NumberFormatException e) { return def; }
        }
    }

    /** An answer other than plain success. */
    static final class Res {
        /**
         * A null data leaves the data key out of the envelope serve writes.
         */
        final int code; final String msg; final Object data;
        Res(int code, String msg, Object data) { this.code = code; this.msg = msg; this.data = data; }
    }

    /** A web page of the web host (Common.getWebHost()), served as text/html with its HTTP status. */
    static final class Html {
        final int status; final String title;
        Html(int status, String title) { this.status = status; this.title = title; }
        /**
         * The title goes into both the title element and the h1, encoded as UTF-8.
         */
        byte[] bytes() {
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        }
    }

    /** A body that is a bare JSON string, not an envelope (the white-board room tokens). */
    static final class Raw {
        /**
         * serve writes this through Gson, so the reply is a quoted JSON string, e.g. "WHITE-1a2b"
         * with its quotes.
         */
        final String text;
        Raw(String text) { this.text = text; }
    }

    /**
     * Route registration order fixes the order of the prefixes map. HttpServer matches contexts by
     * the longest path prefix, so the bucket context wins over "/" for its paths.
     */
    private StubServer(Store store, int port) throws IOException {
        this.store = store;
        // Loopback only; backlog 0 lets the system choose its default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Daemon threads do not keep the JVM running on their own.
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        // Every path not claimed by a more specific context lands in serve.
        http.createContext("/", this::serve);
        accountRoutes();
        homeRoutes();
        searchRoutes();
        mineRoutes();
        orderRoutes();
        liveRoutes();
        // Path-style OSS requests for the seeded bucket go to bucket() instead of serve.
        http.createContext("/" + s(obj(store.db, "oss"), "bucketName") + "/", this::bucket);
        pageRoutes();
    }

    // ---- public API ----

    /** Starts in-process on a free 127.0.0.1 port with the default seed file. */
    public static StubServer start() { return start(0, System.getProperty("stub.seed", "stubs/server/seed.json")); }

    /**
     * Public starts always use a daemon dispatcher; only main asks for a non-daemon one.
     */
    public static StubServer start(int port, String seedPath) { return start(port, seedPath, true); }

    private static StubServer start(int port, String seedPath, boolean daemon) {
        try {
            StubServer server = new StubServer(Store.load(seedPath), port);
            // The dispatcher thread takes the daemon flag of the thread that starts it, so an
            // in-process server never keeps the JVM alive.
            Thread t = new Thread(server.http::start);
            t.setDaemon(daemon);
            t.start();
            // join waits until http.start() has returned, so the server takes requests once this
            // method returns; the helper thread then ends while the dispatcher keeps running.
            t.join();
            return server;
        } catch (IOException | InterruptedException e) {
            // Seed read errors and bind failures surface as an unchecked exception.
            throw new IllegalStateException("stand-in backend did not start: " + e, e);
        }
    }

    /**
     * Reads the bound port, so with port 0 this reports the one the system chose.
     */
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /**
     * stop(0) closes at once without waiting for exchanges; shutdownNow then interrupts the pool
     * threads.
     */
    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The last SMS or e-mail code issued for a phone number or address, or null. */
    public String lastCode(String phoneOrEmail) { return store.lastCodes.get(norm(phoneOrEmail)); }

    /** The live data tree, for tests that check what was stored. */
    public JsonObject data() { return store.db; }

    /** Publishes a version; an app whose version code is below it is offered the update. */
    public void setVersion(int versionNum, String versionName, boolean forced) {
        // Same monitor serve holds while a handler runs, so no handler sees a half-written
        // version.
        synchronized (store) {
            JsonObject v = obj(store.db, "version");
            v.addProperty("versionNum", versionNum);
            v.addProperty("versionName", versionName);
            v.addProperty("forced", forced);
            // obj() hands back a detached object when the seed has no version, and adding it makes
            // it part of the tree; re-adding an existing one just replaces it with itself.
            store.db.add("version", v);
        }
    }

    /** The secret of a new pending PC login, as the web login's QR code would carry it. */
    public String newQrSecret() {
        synchronized (store) {
            // 12 random bytes give 24 hex characters; state 1 is the pending state that codeScaned
            // moves on to 2, 3 or 4.
            String secret = store.hex(12);
            store.arr("qrLogins").add(o("secret", secret, "state", 1));
            return secret;
        }
    }

    public static void main(String[] args) {
        // A non-daemon dispatcher keeps the JVM alive after main returns; a non-numeric port
        // argument throws NumberFormatException.
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                System.getProperty("stub.seed", "stubs/server/seed.json"), false);
        System.out.println("[stub-server] listening on " + server.url());
    }

    // ---- HTTP plumbing ----

    private void on(String path, Route r) { routes.put(path, r); }

    /** A route for logged-in users only: without a known token the answer is code -1. */
    private void user(String path, Route r) { routes.put(path, q -> q.user == null ? LOGIN : r.handle(q)); }

    /**
     * Every refusal built here has code 1; the other codes (-1, 3001, 404, 500) are built
     * directly.
     */
    private static Res err(String msg) { return new Res(1, msg, null); }

    private void serve(HttpExchange ex) throws IOException {
        // Stays 200 for every envelope answer, errors included; only an unknown path, an exception
        // or an Html page changes it.
        int status = 200;
        Object out;
        // The raw target keeps a leading "//", which java.net.URI would read as an authority.
        URI uri = ex.getRequestURI();
        // An absolute-form target (one with a scheme) is rebuilt from its raw path and query;
        // otherwise the raw string is kept as it is.
        String target = uri.getScheme() != null ? uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) : uri.toString();
        int q = target.indexOf('?');
        // Decodes the path, collapses runs of slashes and strips both ends:
        // "/globalte//login/app/v1/logout/" becomes "globalte/login/app/v1/logout". Decoding first
        // means an encoded %2F also counts as a slash.
        String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8).replaceAll("/+", "/").replaceAll("^/|/$", "");
        try {
            Req r = new Req();
            // Query first, body after, so the body wins on repeated keys; malformed percent
            // escapes throw and end as a 500 answer.
            form(q < 0 ? null : target.substring(q + 1), r.p);
            // Read for every method; a GET normally gives an empty string and adds nothing.
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            // Only primitive top-level fields become parameters, while nested objects, arrays and
            // JSON null stay only in r.json. A body that starts with "{" but is not valid JSON
            // throws and gives a 500 answer.
            if (body.startsWith("{")) {
                r.json = gson.fromJson(body, JsonObject.class);
                for (Map.Entry<String, JsonElement> e : r.json.entrySet())
                    if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
            } else form(body, r.p);
            // The header wins over a parameter; an empty header counts as absent.
            String token = ex.getRequestHeaders().getFirst("token");
            r.token = token == null || token.isEmpty() ? r.p.get("token") : token;
            Route route = routes.get(path);
            // Exact match first; the null check keeps the first matching prefix once one is found.
            for (Map.Entry<String, Route> e : prefixes.entrySet()) if (route == null && path.startsWith(e.getKey())) route = e.getValue();
            // An unknown path gets HTTP 404 and an envelope with code 404. A found route runs
            // under the store's monitor after the caller is looked up, so requests on the four
            // pool threads are handled one at a time.
            if (route == null) { status = 404; out = new Res(404, "No such endpoint in the stand-in backend: " + path, null); }
            else synchronized (store) { r.user = store.user(r.token); out = route.handle(r); }
        } catch (Exception e) {
            // Any exception, whether from parsing or from the handler, becomes HTTP 500 with its
            // text in msg.
            e.printStackTrace();
            status = 500;
            out = new Res(500, "Stand-in backend failure: " + e, null);
        }
        byte[] body;
        // An Html page sets its own HTTP status and goes out without an envelope.
        if (out instanceof Html) { status = ((Html) out).status; body = ((Html) out).bytes(); }
        else if (out instanceof byte[]) body = (byte[]) out;
        else if (out instanceof Raw) body = gson.toJson(((Raw) out).text).getBytes(StandardCharsets.UTF_8);
        else {
            // Anything that is not a Res is plain success. A handler returning "" gives data "",
            // and one returning null gives code 0 and msg success with no data key.
            Res res = out instanceof Res ? (Res) out : new Res(0, "success", out);
            JsonObject env = o("code", res.code, "msg", res.msg);
            if (res.data != null) env.add("data", gson.toJsonTree(res.data));
            body = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
        }
        // Boolean.getBoolean is true only when the system property stub.verbose is "true".
        if (Boolean.getBoolean("stub.verbose")) System.out.println("[stub-server] " + ex.getRequestMethod() + " /" + path + " -> " + status);
        // Raw bodies are JSON too and take the JSON content type.
        ex.getResponseHeaders().set("Content-Type", out instanceof Html ? "text/html;charset=UTF-8"
                : out instanceof byte[] ? "application/octet-stream" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /**
     * Splits on & and at the first =. A pair with no = maps to "", a "+" decodes to a space, and a
     * repeated key keeps its last value.
     */
    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * Page size is at least 1 (20 by default) and page numbers below 1 read as 1. With 45 items
     * and pageSize 20, pages 1 to 3 hold 20, 20 and 5 items, and page 4 is empty (from 60 ≥ 45).
     * The copy detaches the page from the source list.
     */
    private static <T> List<T> page(List<T> list, Req r) {
        int size = Math.max(1, r.i(20, "limit", "pageSize")), from = (Math.max(1, r.i(1, "page", "currentPage", "pageNum")) - 1) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // ---- accounts: codes, logins, registration, passwords, bindings, settings ----

    private void accountRoutes() {
        on("globalte/login/app/v1/sendVerifySMS", r -> {
            // norm() keeps only the digits of a phone but keeps an address whole, so anything with
            // @ is refused. Types other than reg and forget send the code with no registration
            // check.
            String phone = norm(r.s("mob", "phone")), type = r.s("type");
            if (phone.isEmpty() || phone.contains("@")) return err("Please enter a valid phone number");
            if (type.equals("reg") && store.account(phone) != null) return err("This phone number is already registered");
            if (type.equals("forget") && store.account(phone) == null) return err("This phone number is not registered");
            store.issueCode(phone);
            return "";
        });
        on("globalte/login/app/v2/sendEmailCode", r -> {
            // issueCode normalizes the address to lower case, so lastCode and useCode match it in
            // any case.
            if (!r.s("account").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err("Please enter a valid e-mail address");
            store.issueCode(r.s("account"));
            return "";
        });
        on("globalte/login/app/v2/register", r -> {
            // useCode is the last check and removes a code only when it matches, so a refusal for
            // an existing account or a bad password leaves the code usable.
            String account = r.s("phone", "account", "email");
            if (account.isEmpty()) return err("Please enter a phone number or e-mail address");
            if (store.account(account) != null) return err("This account is already registered, please log in");
            if (bad(r.s("password"))) return err("Please enter a password of 6-20 characters");
            if (!store.useCode(account, r.s("smsCode", "code"))) return WRONG_CODE;
            // newAccount ignores reg for an e-mail account; the new account is logged in at once.
            JsonObject a = store.newAccount(r.s("reg"), account);
            a.addProperty("password", r.s("password"));
            return store.userBean(a, store.login(a));
        });
        on("globalte/login/app/v2/codeLogin", r -> {
            // A matching code logs in an existing phone or registers a new account without a
            // password, which userBean reports as whetherSetPassword 2.
            if (!store.useCode(r.s("phone"), r.s("smsCode"))) return WRONG_CODE;
            JsonObject a = store.account(r.s("phone"));
            if (a == null) a = store.newAccount(r.s("reg"), r.s("phone"));
            return store.userBean(a, store.login(a));
        });
        on("globalte/login/app/v2/pwdLogin", r -> {
            JsonObject a = store.account(r.s("phone", "account", "email"));
            // An account without a password gets its own message; an unknown account and a wrong
            // password share one.
            if (a != null && s(a, "password").isEmpty()) return err("No password is set for this account, log in with a verification code");
            if (a == null || !s(a, "password").equals(r.s("password"))) return err("Wrong account or password");
            return store.userBean(a, store.login(a));
        });
        on("globalte/login/app/v2/forgetPwd", r -> {
            // The account must exist before the code is spent; a reset also logs the user in with
            // a new token.
            JsonObject a = store.account(r.s("phone"));
            if (a == null) return err("This account is not registered");
            if (bad(r.s("password"))) return err("Please enter a password of 6-20 characters");
            if (!store.useCode(r.s("phone"), r.s("smsCode"))) return WRONG_CODE;
            a.addProperty("password", r.s("password"));
            return store.userBean(a, store.login(a));
        });
        user("globalte/login/app/v1/setPassword", r -> {
            // No old password is asked for, whether or not one is already set.
            if (bad(r.s("newPwd"))) return err("Please enter a password of 6-20 characters");
            r.user.addProperty("password", r.s("newPwd"));
            return "";
        });
        user("globalte/login/app/v1/updatePwd", r -> {
            // An account without a password passes with an empty or missing oldPwd, since both
            // read as "".
            if (!s(r.user, "password").equals(r.s("oldPwd"))) return err("The old password is wrong");
            if (bad(r.s("newPwd"))) return err("Please enter a password of 6-20 characters");
            r.user.addProperty("password", r.s("newPwd"));
            return "";
        });
        // Works without a known user; the null guard is needed because ConcurrentHashMap rejects a
        // null key.
        on("globalte/login/app/v1/logout", r -> { if (r.token != null) store.tokens.remove(r.token); return ""; });
        // A missing or unknown token answers code -1 with data false.
        on("globalte/login/app/v1/checkUserLogin", r -> r.user != null ? Boolean.TRUE : new Res(-1, "Not logged in", false));
        on("globalte/login/app/v1/oneClickLogin", r -> err("One-click login is not available: no carrier number service is connected"));
        on("globalte/login/app/v3/thirdLogin", r -> {
            // An unbound id gets code 3001 rather than -1.
            JsonObject a = store.byThird(r.s("source"), r.s("thirdId"));
            return a == null ? new Res(3001, "This account is not bound yet", null) : store.userBean(a, store.login(a));
        });
        // A third party signed in but not bound yet: bind it to the account of a verified phone.
        on("globalte/login/app/v1/bindPhone", this::bindWithPhone);
        // There are three paths. A non-e-mail source with a phone binds through bindWithPhone
        // without a login. Source 2 binds an e-mail address to the logged-in user. Any other
        // source binds the third id to the logged-in user.
        on("globalte/login/app/v2/bindThirdParty", r -> {
            String source = r.s("source"), thirdId = r.s("thirdId");
            if (!source.equals("2") && !r.s("phone").isEmpty()) return bindWithPhone(r);
            if (r.user == null) return LOGIN;
            // For source 2 the owner is whoever already has that address. owner and r.user are
            // compared by identity, which works because both come from the same tree.
            JsonObject owner = source.equals("2") ? store.account(thirdId) : store.byThird(source, thirdId);
            if (owner != null && owner != r.user) return err("This account is already bound to another user");
            if (source.equals("2")) {
                // Account security binds an e-mail address this way: thirdId carries the address.
                if (!thirdId.contains("@")) return err("Please enter a valid e-mail address");
                if (!store.useCode(thirdId, r.s("smsCode"))) return WRONG_CODE;
                // Stored normalized to lower case, the form account() compares against.
                r.user.addProperty("email", norm(thirdId));
            } else if (thirdId.isEmpty()) return err("Third-party sign-in failed");
            else bind(r.user, r);
            // Answers with the caller's current token; no new login is made.
            return store.userBean(r.user, r.token);
        });
        user("globalte/login/app/v2/unbindThirdParty", r -> {
            // Removes only the binding of that source; the others stay.
            if (!obj(r.user, "third").has(r.s("source"))) return err("This third-party account is not bound");
            obj(r.user, "third").remove(r.s("source"));
            return Boolean.TRUE;
        });
        user("globalte/login/app/v2/getThirdPartyStates", r -> {
            // The password entry shows as bound when any password is set, always with an empty
            // nick name and head.
            JsonObject u = r.user, states = o("phone", bindState(s(u, "phone"), s(u, "phone"), ""),
                    "email", bindState(s(u, "email"), s(u, "email"), ""), "password", bindState(s(u, "password"), "", ""));
            // PLATFORMS order fixes the keys; source "0" fills the twitter entry.
            for (String[] p : PLATFORMS) {
                JsonObject t = obj(obj(u, "third"), p[1]);
                states.add(p[0], bindState(s(t, "thirdId"), s(t, "nickName"), s(t, "headImageUrl")));
            }
            return states;
        });
        user("globalte/login/app/v2/changePhoneOrEmail", r -> {
            // account("") gives null, so an empty account reaches the check below and is refused
            // there.
            String account = r.s("account");
            JsonObject owner = store.account(account);
            if (account.isEmpty()) return err("Please enter a phone number or e-mail address");
            if (owner != null && owner != r.user) return err("This account is already used by another user");
            // The code must have been sent to the new phone or address.
            if (!store.useCode(account, r.s("smsCode"))) return WRONG_CODE;
            // The new value replaces the old one, so the old phone or address no longer finds this
            // account; a phone is kept as digits only.
            r.user.addProperty(account.contains("@") ? "email" : "phone", norm(account));
            if (!account.contains("@") && !r.s("reg").isEmpty()) r.user.addProperty("reg", r.s("reg"));
            return "";
        });
        user("globalte/login/app/v1/updateUserInfo", r -> {
            boolean changed = false;
            // Any key that is present counts, even with an empty value, so nickName= clears the
            // nick name. name is stored as nickName, and when both come, nickName (later in the
            // array) wins. Values are stored as text, and userBean parses gender and
            // qualifications back to numbers.
            for (String f : new String[]{"name", "nickName", "gender", "qualifications", "headerImageUrl", "birthday"})
                if (r.p.containsKey(f)) { r.user.addProperty(f.equals("name") ? "nickName" : f, r.p.get(f)); changed = true; }
            return changed ? "" : err("Nothing to update");
        });
        // Scan to authorize a PC login: 2 scanned, 3 confirmed, 4 cancelled. Errors travel in data.
        on("globalte/login/app/v2/codeScaned", r -> {
            // Errors of this route carry a code string in data, as with 200010 here.
            if (r.user == null) return new Res(-1, "Please log in first", "200010");
            JsonObject q = store.find("qrLogins", "secret", r.s("secret"));
            // now is 0 for an unknown secret because i() treats a null object as empty; q itself
            // is checked next.
            int state = r.i(0, "state"), now = i(q, "state");
            if (q == null) return new Res(1, "This QR code is invalid or has expired", "20001");
            // States 3 and 4 are final: a confirmed or cancelled code answers 20002 from then on.
            if (now >= 3) return new Res(1, "This QR code has already been used", "20002");
            // Scanning records the scanner, and a second scan while still at 2 records the newer
            // one. Confirming (3) logs that account in and keeps the new token on the record;
            // cancelling (4) only changes the state.
            if (state == 2) q.addProperty("userId", s(r.user, "id"));
            else if (state != 3 && state != 4) return err("Unknown state");
            else if (now != 2) return new Res(1, "Scan the QR code first", "20003");
            else if (!s(q, "userId").equals(s(r.user, "id"))) return new Res(1, "Another account scanned this QR code", "20004");
            else if (state == 3) q.addProperty("token", store.login(r.user));
            // Reached only when no error was returned above.
            q.addProperty("state", state);
            return "";
        });
        // An account with no userType reads as 1.
        user("saas-client/seller/master/app/v1/checkSettle4App", r -> s(r.user, "userType").isEmpty() ? "1" : s(r.user, "userType"));
        user("globalte/login/app/v1/userIsToFeedback", r -> i(r.user, "isToFeedBack"));
        user("globalte/contentGroup/messageNum", r -> i(r.user, "messageNum"));
        // Only userType 3 accounts get the work message count; the rest get 0.
        user("globalte/contentGroup/messageNum/B", r -> "3".equals(s(r.user, "userType")) ? i(r.user, "workMessageNum") : 0);
        on("saas-client/version/v2/getVersionInfo", r -> {
            JsonObject v = obj(store.db, "version"), bean = v.deepCopy();
            bean.remove("forced");
            // The state is 0 when the app's versionNum is at least the published one, else 2 if
            // forced, else 1. For example, published 12, app 11 and forced true give 2. setVersion
            // stores forced as a boolean, which s() reads as "true".
            bean.addProperty("state", i(v, "versionNum") <= r.i(0, "versionNum") ? 0 : "true".equals(s(v, "forced")) ? 2 : 1);
            bean.addProperty("terminal", r.i(0, "terminal"));
            // Without a seeded download URL, the app is pointed at this server's download/ prefix.
            if (!bean.has("downloadUrl")) bean.addProperty("downloadUrl", url() + "download/app-" + s(v, "versionName") + ".apk");
            return bean;
        });
        // Any path under download/ answers these bytes as application/octet-stream.
        prefixes.put("download/", r -> "Not a real APK: the stand-in backend has no app builds.\n".getBytes(StandardCharsets.UTF_8));
        on("statistics/applyDataStatistics/v1/saveApplyDataStatistics", r -> {
            // The whole JSON body is kept; a form-only body stores just the createTime.
            JsonObject o = r.json.deepCopy();
            o.addProperty("createTime", now());
            store.arr("statistics").add(o);
            return "";
        });
    }

    /**
     * Length in chars; 6 to 20 inclusive is accepted.
     */
    private static boolean bad(String password) { return password.length() < 6 || password.length() > 20; }

    private Object bindWithPhone(Req r) {
        // Both lookups run before the checks; an empty thirdId matches no account.
        String phone = r.s("phone"), thirdId = r.s("thirdId");
        JsonObject owner = store.byThird(r.s("source"), thirdId), a = store.account(phone);
        if (thirdId.isEmpty()) return err("Third-party sign-in failed");
        // A third id already bound to the phone's own account may be bound again. Bound elsewhere,
        // including when the phone has no account yet, it is refused.
        if (owner != null && owner != a) return err("This third-party account is bound to another user");
        if (!store.useCode(phone, r.s("smsCode"))) return WRONG_CODE;
        // A phone without an account gets a new one, named from the request's name when given and
        // pictured from headerUrl.
        if (a == null) {
            a = store.newAccount(r.s("reg"), phone);
            if (!r.s("name").isEmpty()) a.addProperty("nickName", r.s("name"));
            a.addProperty("headerImageUrl", r.s("headerUrl"));
        }
        // Replaces any earlier binding of this source, then logs the account in.
        bind(a, r);
        return store.userBean(a, store.login(a));
    }

    private static void bind(JsonObject account, Req r) {
        // Adds the third object when an account lacks it, so the binding lands in the tree; obj()
        // would return a detached object instead.
        if (!account.has("third")) account.add("third", new JsonObject());
        account.getAsJsonObject("third").add(r.s("source"), o("thirdId", r.s("thirdId"), "nickName", r.s("name"), "headImageUrl", r.s("headerUrl")));
    }

    /**
     * Any non-empty first value counts as bound (bindStatus 1).
     */
    private static JsonObject bindState(String bound, String nickName, String head) {
        return bound.isEmpty() ? o("bindStatus", 0, "nickName", "", "headImageUrl", "") : o("bindStatus", 1, "nickName", nickName, "headImageUrl", head);
    }

    // ---- home, places, categories, counsel types ----

    private void homeRoutes() {
        // Returns the tree's own array, which serve only serializes.
        on("mall-client/mall/location/v1/queryCityList", r -> store.arr("countries"));
        on("mall-client/mall/location/v1/getAreaListByCityCode", r -> {
            // Matches the Chinese name exactly or the English name in any case. No match yields
            // null, whose cityCitycode reads as "".
            JsonObject city = city(c -> s(c, "cityName").equals(r.s("city")) || s(c, "cityEnName").equalsIgnoreCase(r.s("city")));
            // An explicit cityCode wins; with neither, the code is empty and the list is empty.
            String code = r.s("cityCode").isEmpty() ? s(city, "cityCitycode") : r.s("cityCode");
            return where(store.all("areas"), a -> !code.isEmpty() && code.equals(s(a, "cityCode")));
        });
        on("globalte/app/addressjvhe/v1/queryAddress", r -> {
            double lat, lng, bestD = Double.MAX_VALUE;
            // Missing or non-numeric lat and lng refuse the request.
            try { lat = Double.parseDouble(r.s("lat")); lng = Double.parseDouble(r.s("lng")); }
            catch (NumberFormatException e) { return err("Cannot resolve this position"); }
            JsonObject best = null, bestCountry = null;
            for (JsonObject country : store.all("countries"))
                for (JsonElement e : country.getAsJsonArray("cityVoList")) {
                    JsonObject c = e.getAsJsonObject();
                    // Cities without coordinates are skipped.
                    if (!c.has("lat") || !c.has("lng")) continue;
                    // Squared difference in degrees on a flat plane; only the ranking matters, so
                    // the square root is left out.
                    double d = Math.pow(lat - c.get("lat").getAsDouble(), 2) + Math.pow(lng - c.get("lng").getAsDouble(), 2);
                    if (d < bestD) { bestD = d; best = c; bestCountry = country; }
                }
            if (best == null) return err("Cannot resolve this position");
            // citycode keeps only the digits, behind a leading "0", so an empty code gives 0; the
            // address joins country and city names with no separator.
            return o("address", s(bestCountry, "countryName") + s(best, "cityName"), "business", "", "type", "city",
                    "citycode", Integer.parseInt("0" + s(best, "cityCitycode").replaceAll("\\D", "")), "lat", r.s("lat"), "lng", r.s("lng"),
                    "ext", o("country", s(bestCountry, "countryName"), "province", s(best, "provinceName"), "city", s(best, "cityName"), "district", ""));
        });
        on("mall-client/mall/locationDictionary/v1/getLocationDictionaryTaiWanList", r -> obj(store.db, "taiwan"));
        on("globalte/app/index/v1/index", r -> o("banner", o("indexBanners", banners("index", r)), "floor", floors(r)));
        on("globalte/app/banner/v1/index-banner", r -> o("indexBanners", banners("index", r)));
        on("globalte/app/floor/v2/index-floor", this::floors);
        on("globalte/app/banner/v1/online-course-banner", r -> banners("online", r));
        on("globalte/app/notice/v1/index-userNotice", r -> {
            // Times compare as text, since yyyy-MM-dd HH:mm:ss sorts like time. A notice with no
            // endTime never shows because "" sorts below any now, while a missing startTime
            // passes.
            String now = now();
            return where(store.all("notices"), n -> i(n, "state") == 1 && inCity(n, r) && s(n, "startTime").compareTo(now) <= 0
                    && s(n, "endTime").compareTo(now) >= 0);
        });
        on("mall-client/mall/productFront/api/v2/getKeyWord", r -> {
            List<JsonObject> words = store.all("keywords");
            // Takes the first record of the requested classType, else the first of all; with none,
            // null leaves data out.
            for (JsonObject k : words) if (s(k, "classType").equals(r.s("classType"))) return k;
            return words.isEmpty() ? null : words.get(0);
        });
        on("globalte/app/popular/v1/getPopularKeyWordAppList", r -> {
            List<JsonObject> out = where(store.all("popular"), k -> inCity(k, r));
            // A missing sortNumber reads as 0; List.sort is stable, so ties keep seed order.
            out.sort(Comparator.comparingInt(k -> i(k, "sortNumber")));
            return out;
        });
        // pid "0" marks a top-level category; here only type 2, while cateView calls type 1 a
        // space.
        on("mall-client/mall/cateFront/api/v1/getFirstLevelCateList", r -> cates(c -> s(c, "pid").equals("0") && i(c, "type") == 2));
        // Without type, every top-level category; with one, every category of that recommend type
        // at any level.
        on("globalte/app/cateRecommend/v1/index-app-cate", r -> cates(c -> r.s("type").isEmpty()
                ? s(c, "pid").equals("0") : s(c, "productCateRecommendType").equals(r.s("type"))));
        // Built from the root down; type defaults to 2.
        on("mall-client/mall/cateFront/api/v1/getCateTree", r -> children("0", null, r.i(2, "type")));
        on("mall-client/mall/cateFront/api/v1/getCourseAndSpaceScreen", r -> listIn("screens", r.s("type")));
        on("globalte/app/consultation/v1/getCounsel", r -> listIn("counsel", r.s("type")));
        on("globalte/app/consultation/v2/getCounsel", r -> obj(store.db, "counselV2"));
        on("mall-client/mall/polyv/live/api/v1/queryConfigData", r -> obj(store.db, "polyvConfig"));
    }

    private JsonElement listIn(String group, String key) {
        // A missing key gives a new empty array; a found value is the tree's own element.
        JsonElement e = obj(store.db, group).get(key);
        return e == null ? new JsonArray() : e;
    }

    /**
     * The first matching city in seed order across all countries.
     */
    private JsonObject city(Predicate<JsonObject> test) {
        for (JsonObject country : store.all("countries"))
            for (JsonElement e : country.getAsJsonArray("cityVoList")) if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    /** Records without a city are for everyone; the others only for the city asked. */
    private static boolean inCity(JsonObject o, Req r) {
        String city = r.s("city", "cityName");
        // For example, a banner for one city shows when the request names that city or none, and
        // is hidden when it names another.
        return s(o, "city").isEmpty() || city.isEmpty() || s(o, "city").equals(city);
    }

    private JsonArray banners(String place, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject b : store.all("banners")) if (s(b, "place").equals(place) && inCity(b, r)) out.add(b);
        return out;
    }

    /** The home floors, each filled with the products its filter finds in the city asked. */
    private JsonArray floors(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject f : store.all("floors")) {
            Map<String, String> c = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : obj(f, "filter").entrySet()) c.put(e.getKey(), e.getValue().getAsString());
            c.put("city", r.s("city", "cityName"));
            List<JsonObject> products = store.filter(store.all("products"), c);
            // Floors whose filter finds nothing are left out.
            if (products.isEmpty()) continue;
            JsonObject floor = f.deepCopy();
            JsonArray datas = new JsonArray();
            // Removed from the copy only; the seed floor keeps its filter for the next request.
            floor.remove("filter");
            // At most six items per floor, in the products' seed order.
            for (JsonObject p : products.subList(0, Math.min(6, products.size()))) datas.add(floorItem(p, i(f, "cssType")));
            floor.add("datas", datas);
            out.add(floor);
        }
        return out;
    }

    private JsonObject floorItem(JsonObject p, int cssType) {
        String id = s(p, "id");
        JsonArray catalogs = new JsonArray();
        // A lesson is state 2 once its day is before today, else 1. catalog() has already written
        // courseDay as an ISO date, which LocalDate.parse needs.
        for (JsonObject c : catalog(id))
            catalogs.add(o("productId", id, "classType", i(p, "classType"), "name", s(c, "courseUnit"), "day", s(c, "courseDay"),
                    "startTime", s(c, "courseStartTime"), "endTime", s(c, "courseEndTime"),
                    "state", LocalDate.parse(s(c, "courseDay")).isBefore(LocalDate.now()) ? 2 : 1));
        // dataType is the floor's cssType; the link is built on the seeded webHost.
        JsonObject d = o("id", id, "refId", id, "dataType", cssType, "title", s(p, "name1"), "image", s(p, "masterImg"),
                "linkUrl", s(store.db, "webHost") + "product?id=" + id, "productCatalogs", catalogs,
                "product", o("id", id, "name1", s(p, "name1"), "actualSales", s(p, "orderCountOver"), "masterImg", s(p, "masterImg")));
        if (p.has("personInfo")) d.add("personInfo", p.get("personInfo"));
        return d;
    }

    /** A product's lessons, their days computed from today. */
    private List<JsonObject> catalog(String productId) {
        // Works on deep copies, so the seed keeps dayOffset and each call dates lessons against
        // the current day: a dayOffset of -2 means two days ago.
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : listIn("catalogs", productId).getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("courseDay", day(c).toString());
            // Lessons without sub-subjects get an empty array rather than no key.
            if (!c.has("childCourseSubjects")) c.add("childCourseSubjects", new JsonArray());
            out.add(c);
        }
        return out;
    }

    private JsonObject cateView(JsonObject c) {
        JsonObject v = c.deepCopy();
        // Parent ids only, top first: "/10/11" for a category whose parent is 11 and whose
        // grandparent is the top-level 10, and "/" for a top-level one.
        v.addProperty("path", store.catePath(c));
        v.addProperty("productTypeId", s(c, "type"));
        // type 1 reads as space, any other as course.
        v.addProperty("typeName", i(c, "type") == 1 ? "space" : "course");
        if (!v.has("image")) v.addProperty("image", "");
        return v;
    }

    private List<JsonObject> cates(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where(store.all("cates"), test)) out.add(cateView(c));
        return out;
    }

    private JsonArray children(String pid, JsonObject parent, int type) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.all("cates")) {
            if (!s(c, "pid").equals(pid) || i(c, "type") != type) continue;
            JsonObject node = cateView(c);
            // At the root, parent is null and the parent names read as "".
            node.addProperty("parentName", s(parent, "name"));
            node.addProperty("parentTwName", s(parent, "taiwanName"));
            node.addProperty("parentEnName", s(parent, "englishName"));
            // The recursion follows pid links downward and keeps only children of the same type.
            node.add("children", children(s(c, "id"), c, type));
            out.add(node);
        }
        return out;
    }

    // ---- searches and search history ----

    private void searchRoutes() {
        // null keeps the request's own productCateType. "4" and "2" are defaults that a value in
        // the request overrides, since products() uses putIfAbsent.
        on("mall-client/mall/productSearch/api/v1/search", r -> products(r, null));
        on("globalte/app/product/v1/searchConsultByMallSearch", r -> products(r, "4"));
        on("globalte/app/product/v1/searchCourse", r -> products(r, "2"));
        on("globalte/app/homeSearch/v1/searchAllByKeyWord", r -> {
            // The word is logged under type home, and every list is paged with the same page
            // parameters.
            String word = r.s("kewWord", "keyWord", "name");
            log(r, "home", word);
            return o("spaceProductList", gson.toJsonTree(page(kind("1", word), r)), "courseProductList", gson.toJsonTree(page(kind("2", word), r)),
                    "personInfoList", gson.toJsonTree(page(kind("4", word), r)), "agencyList", gson.toJsonTree(page(agencies(word), r)));
        });
        on("globalte/app/homeSearch/v1/searchByKeyWordAndSearchType", r -> {
            String word = r.s("kewWord", "keyWord", "name");
            log(r, "home", word);
            // searchType 99 lists organizations; any other value is taken as a productCateType.
            return page(r.s("searchType").equals("99") ? agencies(word) : kind(r.s("searchType"), word), r);
        });
        on("mall-client/mall/courseCatalogFront/api/v1/getProductCourseRecordListByProductId", r ->
                store.find("products", "id", r.s("productId")) == null ? err("No such product") : catalog(r.s("productId")));
        user("mall-client/mall/searchLogs/api/v1/getSearchLogsByUserForApp", r -> {
            Set<String> words = new LinkedHashSet<>();
            List<JsonObject> logs = store.mine("searchLogs", r.user);
            // log() moves a repeated search to the end, so after reversing, the LinkedHashSet
            // keeps each word at its newest position: searches a, b, a give a then b.
            Collections.reverse(logs);
            for (JsonObject l : logs) if (r.s("type").isEmpty() || s(l, "type").equals(r.s("type"))) words.add(s(l, "keyword"));
            return page(new ArrayList<>(words), r);
        });
        user("mall-client/mall/searchLogs/api/v1/deleteSearchLogsForApp", r -> {
            for (JsonObject l : store.mine("searchLogs", r.user))
                if (r.s("type").isEmpty() || s(l, "type").equals(r.s("type"))) store.arr("searchLogs").remove(l);
            return "";
        });
    }

    /**
     * A product search. A logged-in user's search word goes to their history under the type the
     * search screens read it back with: 5 spaces, 1 online courses, 0 courses, 4 consultants.
     */
    private List<JsonObject> products(Req r, String cateType) {
        // All request parameters go to filter(), which ignores paging, position and bookkeeping
        // keys itself.
        Map<String, String> c = new HashMap<>(r.p);
        if (cateType != null) c.putIfAbsent("productCateType", cateType);
        String t = c.getOrDefault("productCateType", "");
        // The history type is 5 for productCateType 1 and 4 for productCateType 4. Otherwise
        // classType 1 gives 1 and everything else 0. log() skips guests and empty words.
        log(r, t.equals("1") ? "5" : t.equals("4") ? "4" : "1".equals(c.get("classType")) ? "1" : "0", r.s("name", "keyWord", "kewWord", "keyword"));
        // Filters, then pages, then relabels only the page.
        return shown(page(store.filter(store.all("products"), c), r));
    }

    /** Copies of the products with classType as the label the lists show; the store keeps the number. */
    private static List<JsonObject> shown(List<JsonObject> products) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products) {
            JsonObject v = p.deepCopy();
            // classType must be 0, 1 or 2 (a missing one reads as 0); any other value throws and
            // serve answers 500.
            v.addProperty("classType", CLASS_TYPES[i(p, "classType")]);
            out.add(v);
        }
        return out;
    }

    private List<JsonObject> kind(String productCateType, String word) {
        Map<String, String> c = new HashMap<>();
        c.put("productCateType", productCateType);
        // An empty word adds no condition, so every product of the kind comes back.
        c.put("name", word);
        return shown(store.filter(store.all("products"), c));
    }

    private List<JsonObject> agencies(String word) {
        // Filters by name words only; agencies are not relabelled.
        return store.filter(store.all("agencies"), Collections.singletonMap("name", word));
    }

    private void log(Req r, String type, String word) {
        // Only logged-in users with a non-empty word get history.
        if (r.user == null || word.isEmpty()) return;
        JsonObject l = o("userId", s(r.user, "id"), "type", type, "keyword", word);
        // JsonObject equality compares members, so an identical earlier log is removed and the
        // word moves to the end instead of repeating.
        store.arr("searchLogs").remove(l);
        store.arr("searchLogs").add(l);
    }

    // ---- the user's own things: favourites, follows, coupons, history, invoices, feedback ----

    private void mineRoutes() {
        // Favourites whose productCateType is 1; the next route lists those of type 2.
        user("mall-client/mall/productFront/api/v1/getMyProductCollectionList", r -> page(favourites(r.user, "1"), r));
        user("globalte/app/collection/api/v1/getMyProductCollectionList", r -> page(favourites(r.user, "2"), r));
        user("mall-client/mall/productFront/api/v1/getConsultationCollectionList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : favourites(r.user, "4")) {
                JsonObject person = obj(p, "personInfo");
                // Flattens the consultant's personInfo; the collection record id is derived from
                // the product id, not stored.
                out.add(o("id", s(person, "id"), "productId", s(p, "id"), "collectionRecordId", "fav-" + s(p, "id"),
                        "orderCountOver", i(person, "orderCountOver"), "name", s(person, "name"), "imageCommodity", s(person, "imageCommodity"),
                        "imagePerson", s(person, "imagePerson"), "majorField", s(person, "majorField"), "sellerId", s(person, "sellerId"),
                        "code", s(p, "code"), "currency", s(p, "currency"), "mallPcPrice", s(p, "mallPcPrice"), "mallPcPriceConvert", s(p, "mallPcPriceConvert")));
            }
            return page(out, r);
        });
        user("globalte/app/member/v1/listAgencyByUserId", r -> {
            // Organizations whose id is in the user's follows, in seed order.
            return page(where(store.all("agencies"), a -> has(follows(r.user), s(a, "id"))), r);
        });
        user("globalte/app/member/v1/saveOrUpdateCollerRecord4Seller", r -> {
            String id = r.s("sellerId");
            if (store.find("agencies", "id", id) == null) return err("No such organization");
            // Status 1 follows without duplicating and status 2 removes every copy; the
            // organization must exist either way.
            if (r.s("status").equals("1")) { if (!has(follows(r.user), id)) follows(r.user).add(id); }
            else if (r.s("status").equals("2")) remove(follows(r.user), id);
            else return err("Unknown status");
            return "";
        });
        user("globalte/app/coupon/queryCoupons", r -> {
            // An empty couponStatus lists all of the user's coupons.
            return where(store.mine("coupons", r.user), c -> r.s("couponStatus").isEmpty() || s(c, "useStatus").equals(r.s("couponStatus")));
        });
        user("mall-client/mall/browseFront/api/v1/createOrUpdateBrowse", r -> {
            JsonObject p = store.find("products", "id", r.s("productId")), b = null;
            if (p == null) return err("No such product");
            // At most one browse record per user and product: a revisit keeps its id and
            // createTime, gets a new updateTime and moves to the end.
            for (JsonObject o : store.mine("browse", r.user)) if (s(o, "productId").equals(s(p, "id"))) b = o;
            if (b == null) b = o("browseRecordId", store.nextId("br"), "userId", s(r.user, "id"), "productId", s(p, "id"), "createTime", now());
            else store.arr("browse").remove(b);
            b.addProperty("updateTime", now());
            store.arr("browse").add(b);
            return "";
        });
        user("mall-client/mall/browseFront/api/v1/myBrowseList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : store.mine("browse", r.user)) {
                JsonObject p = store.find("products", "id", s(b, "productId")), v = b.deepCopy();
                v.remove("userId");
                v.addProperty("name", s(p, "name1"));
                v.addProperty("image", s(p, "masterImg"));
                v.addProperty("mallPcPrice", s(p, "mallPcPrice"));
                // Inserting at the front lists the newest browse first; a deleted product leaves
                // its name, image and price empty.
                out.add(0, v);
            }
            return out;
        });
        user("globalte/app/settlementUserInvoiceTitle/v1/settlementUserInvoiceTitleList", r -> {
            List<JsonObject> out = store.mine("invoices", r.user);
            // Sorted by isDefault descending; List.sort is stable, so the rest keep their stored
            // order.
            out.sort(Comparator.comparingInt(o -> -i(o, "isDefault")));
            return page(out, r);
        });
        user("globalte/app/settlementUserInvoiceTitle/v1/deleteSettlementUserInvoiceTitle", r -> {
            // Looks only among the caller's own titles.
            JsonObject o = invoice(r.user, r.s("userInvoiceTitleId", "id"));
            if (o == null) return err("No such invoice title");
            store.arr("invoices").remove(o);
            return "";
        });
        user("globalte/app/settlementUserInvoiceTitle/v1/saveOrUpdateSettlementUserInvoiceTitle", r -> {
            if (r.s("title").isEmpty()) return err("Please enter the invoice title");
            // An unknown or empty id creates a new title with a fresh id.
            JsonObject o = invoice(r.user, r.s("id"));
            if (o == null) store.arr("invoices").add(o = o("id", store.nextId("inv")));
            // Only JSON body fields are copied, apart from id. userId is set afterwards, so a body
            // cannot assign the title to another account.
            for (Map.Entry<String, JsonElement> e : r.json.entrySet()) if (!e.getKey().equals("id")) o.add(e.getKey(), e.getValue());
            o.addProperty("userId", s(r.user, "id"));
            // Making one title the default clears the flag on the caller's other titles.
            if (i(o, "isDefault") == 1) for (JsonObject other : store.mine("invoices", r.user)) if (other != o) other.addProperty("isDefault", 0);
            return "";
        });
        user("globalte/operation/api/v1/saveUserFeedback", r -> {
            // Without this, a request carrying only its token would count as feedback.
            r.p.remove("token");
            if (r.p.isEmpty() && r.json.size() == 0) return err("Please enter your feedback");
            JsonObject f = r.json.deepCopy();
            // JSON fields win over same-named parameters; id, userId and createTime below
            // overwrite anything sent.
            r.p.forEach((k, v) -> { if (!f.has(k)) f.addProperty(k, v); });
            f.addProperty("id", store.nextId("fb"));
            f.addProperty("userId", s(r.user, "id"));
            f.addProperty("createTime", now());
            store.arr("feedback").add(f);
            return "";
        });
        // Temporary upload credentials for the avatar, read over raw HTTP by PersonalPresenter.
        prefixes.put("storage/api/v1/auth/ALIYUN/", r -> {
            // A copy of the seeded OSS settings plus fresh random credentials. Only securityToken
            // is recorded, and bucket() checks only that it was issued, not the expiration.
            JsonObject v = obj(store.db, "oss").deepCopy();
            String token = store.hex(32);
            store.arr("ossTokens").add(token);
            v.addProperty("accessKeyId", "STS." + store.hex(8));
            v.addProperty("accessKeySecret", store.hex(16));
            v.addProperty("securityToken", token);
            // Objects are put to and read from this backend's bucket (see bucket()).
            v.addProperty("urlPrefix", url() + s(v, "bucketName") + "/");
            v.addProperty("expiration", Instant.now().plusSeconds(3600).toString());
            return v;
        });
    }

    /**
     * The OSS bucket, path-style (/bucket/key), as the OSS SDK addresses an endpoint given by IP:
     * PUT stores an object when it carries a security token issued above, GET reads it back.
     */
    private void bucket(HttpExchange ex) throws IOException {
        // Drops the first path segment, the bucket name: "/bucket/avatar/1.png" gives the key
        // "avatar/1.png".
        String key = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).replaceFirst("^/[^/]+/", "");
        byte[] body = new byte[0];
        int status = 200;
        // The store's monitor also guards objects, a plain HashMap used only here.
        synchronized (store) {
            if ("PUT".equals(ex.getRequestMethod())) {
                String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
                // A PUT needs a token listed in ossTokens; otherwise it gets 403 with an OSS-style
                // error body.
                if (token == null || !has(store.arr("ossTokens"), token)) {
                    status = 403;
                    body = "<Error><Code>InvalidAccessKeyId</Code><Message>Unknown security token</Message></Error>".getBytes(StandardCharsets.UTF_8);
                } else {
                    byte[] data = ex.getRequestBody().readAllBytes();
                    // A second PUT to the same key replaces the bytes, and ossObjects gets one
                    // more record each time.
                    objects.put(key, data);
                    store.arr("ossObjects").add(o("key", key, "size", data.length, "contentType", ex.getRequestHeaders().getFirst("Content-Type"), "createTime", now()));
                    // The ETag is random, not derived from the content.
                    ex.getResponseHeaders().set("ETag", "\"" + store.hex(16) + "\"");
                }
            } else if (objects.containsKey(key)) body = objects.get(key);
            else status = 404;
        }
        if (Boolean.getBoolean("stub.verbose")) System.out.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " -> " + status);
        // A fresh request id on every reply.
        ex.getResponseHeaders().set("x-oss-request-id", store.hex(12));
        // HttpServer reads length 0 as a chunked body of any size and -1 as no body, hence -1 for
        // an empty reply such as a 404 or a successful PUT.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static JsonArray follows(JsonObject user) {
        // Created on demand and returned live, so adds and removes change the account itself.
        if (!user.has("follows")) user.add("follows", new JsonArray());
        return user.getAsJsonArray("follows");
    }

    private List<JsonObject> favourites(JsonObject user, String productCateType) {
        List<JsonObject> out = new ArrayList<>();
        // Ids that no longer name a product, or that name one of another type, are skipped; the
        // order follows the favourites array.
        if (user.has("favourites")) for (JsonElement id : user.getAsJsonArray("favourites")) {
            JsonObject p = store.find("products", "id", id.getAsString());
            if (p != null && s(p, "productCateType").equals(productCateType)) out.add(p);
        }
        return shown(out);
    }

    private JsonObject invoice(JsonObject user, String id) {
        // Only the caller's titles are searched, so another user's id gives null.
        List<JsonObject> found = where(store.mine("invoices", user), o -> s(o, "id").equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    // ---- orders, evaluations, payment results, calendar ----

    private void orderRoutes() {
        user("globalte/app/order/list", r -> {
            // productType 0 (or absent) lists every type; orderState is compared with the stored
            // orderStatus as text.
            int type = r.i(0, "productType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : store.mine("orders", r.user))
                if ((type == 0 || i(o, "productType") == type) && (r.s("orderState").isEmpty() || s(o, "orderStatus").equals(r.s("orderState")))) {
                    // An order whose product is gone gets an empty name, image and address.
                    JsonObject p = store.find("products", "id", s(o, "productId")), v = o.deepCopy();
                    v.addProperty("productName", s(p, "name1"));
                    v.addProperty("productMasterImage", s(p, "masterImg"));
                    v.addProperty("productAddress", s(p, "address"));
                    // The app shows "code" before the amount as its currency sign: the product's.
                    v.addProperty("code", s(p, "code"));
                    out.add(v);
                }
            return page(out, r);
        });
        user("mall-client/mall/orderFront/api/v1/getUserOrdersCount", r -> {
            int unpaid = 0, waiting = 0;
            for (JsonObject o : store.mine("orders", r.user)) {
                // Status 1 counts as unpaid and 20 as waiting to be used.
                if (i(o, "orderStatus") == 1) unpaid++;
                if (i(o, "orderStatus") == 20) waiting++;
            }
            return o("unpaidCount", unpaid, "waitingUsedCount", waiting);
        });
        user("mall-client/mall/comments/v1/saveCommentsForFront", r -> {
            // The order may be named by id, orderSn, orderPsn or parentOrderId; the comment is
            // filed under its orderPsn.
            JsonObject o = order(r.user, r.s("orderSn"));
            // The score is truncated, so 4.7 gives 4 stars.
            int score = r.i(0, "score");
            if (o == null) return err("No such order");
            // Only orders in status 6 may be evaluated.
            if (i(o, "orderStatus") != 6) return err("Only finished orders can be evaluated");
            if (score < 1 || score > 5) return err("Please give 1 to 5 stars");
            if (r.s("content").isEmpty()) return err("Please write your evaluation");
            store.arr("comments").add(o("id", store.nextId("cm"), "userId", s(r.user, "id"), "orderSn", s(o, "orderPsn"),
                    "content", r.s("content"), "score", score));
            o.addProperty("discussStatus", 1);
            return "";
        });
        user("mall-client/mall/comments/v1/getCommentsForFront", r -> {
            JsonObject o = order(r.user, r.s("orderSn")), found = null;
            // If an order has several comments, the last matching one wins.
            for (JsonObject c : store.mine("comments", r.user)) if (o != null && s(c, "orderSn").equals(s(o, "orderPsn"))) found = c;
            return found == null ? err("This order has no evaluation yet") : found;
        });
        // orderId may be any of the order's four keys.
        user("globalte/app/order/infoForApp", r -> {
            JsonObject o = order(r.user, r.s("orderId"));
            // paid is true for any status other than 1, the unpaid state.
            return o == null ? err("No such order") : o("orderId", s(o, "id"), "price", s(o, "moneyOrder"), "currency", s(o, "currency"),
                    "productId", s(o, "productId"), "productType", i(o, "productType"), "classType", i(o, "classType"),
                    "orderStatus", i(o, "orderStatus"), "paid", i(o, "orderStatus") != 1);
        });
        user("globalte-client/order/orderquery", r -> {
            JsonObject o = order(r.user, r.s("orderId"));
            // Same lookup as the route above, reduced to status and paid.
            return o == null ? err("No such order") : o("orderId", s(o, "id"), "orderStatus", i(o, "orderStatus"), "paid", i(o, "orderStatus") != 1);
        });
        // A Braintree client token (base64 JSON) whose configuration is fetched from here, not from Braintree.
        user("globalte/app/brainTree/v1.0/getBrainTreeToken", r -> {
            // The fingerprint is kept with the user, so the configuration route can recognize it
            // later.
            String fingerprint = store.hex(16);
            store.arr("brainTreeTokens").add(o("userId", s(r.user, "id"), "fingerprint", fingerprint));
            // A version 2 client token whose configUrl points back at this server; the whole JSON
            // is base64-encoded.
            String token = gson.toJson(o("version", 2, "authorizationFingerprint", fingerprint, "configUrl", url() + BRAINTREE + "v1/configuration"));
            return Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8));
        });
        // The merchant configuration Braintree's SDK reads, for a fingerprint issued above: PayPal is not enabled here.
        on(BRAINTREE + "v1/configuration", r -> store.find("brainTreeTokens", "fingerprint", r.s("authorizationFingerprint")) == null
                ? new Html(401, "Unknown authorization fingerprint")
                : gson.toJson(o("clientApiUrl", url() + BRAINTREE, "environment", "sandbox", "merchantId", BRAINTREE.split("/")[2],
                        "paypalEnabled", false)).getBytes(StandardCharsets.UTF_8));
        // Always refused, with a different message for an order the caller does not have.
        user("globalte/app/brainTree/v1.0/excuteBrainTreePay", r -> order(r.user, r.s("orderId")) == null ? err("No such order")
                : err("The payment was not completed: no payment service is connected"));
        user("globalte/app/api/v1/calendarEvent/eventTime", r -> {
            // An unparseable bound reads as null and leaves that side open.
            LocalDate from = date(r.s("startTime")), to = date(r.s("endTime"));
            // TreeSet sorts the days and keeps each one once, however many events fall on it.
            Set<LocalDate> days = new TreeSet<>();
            for (JsonObject e : store.mine("events", r.user)) {
                LocalDate d = day(e);
                if ((from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) days.add(d);
            }
            List<String> out = new ArrayList<>();
            // Each day is written in the form of the request's startTime.
            for (LocalDate d : days) out.add(like(r.s("startTime"), d));
            return out;
        });
        user("globalte/app/api/v1/calendarEvent/schedule", r -> {
            // The first non-empty of these keys, if it parses; otherwise today.
            LocalDate day = date(r.s("date", "day", "time", "dateStr", "scheduleDate", "startTime"));
            if (day == null) day = LocalDate.now();
            JsonObject out = o("course", new JsonArray(), "consult", new JsonArray(), "space", new JsonArray());
            for (JsonObject e : store.mine("events", r.user)) {
                if (!day(e).equals(day)) continue;
                // Event copies get the product's name and image; a missing product leaves them
                // empty.
                JsonObject p = store.find("products", "id", s(e, "productId")), v = e.deepCopy();
                String time = s(e, "startTime") + "-" + s(e, "endTime");
                for (Map.Entry<String, JsonElement> f : o("day", day.toString(), "title", s(p, "name1"), "productName", s(p, "name1"),
                        "headImageUrl", s(p, "masterImg"), "time", time, "chineseTime", time).entrySet()) v.add(f.getKey(), f.getValue());
                // kind must be course, consult or space; any other value finds no array, throws,
                // and serve answers 500.
                out.getAsJsonArray(s(e, "kind")).add(v);
            }
            return out;
        });
    }

    private JsonObject order(JsonObject user, String key) {
        for (JsonObject o : store.mine("orders", user))
            for (String k : new String[]{"id", "orderSn", "orderPsn", "parentOrderId"}) if (!key.isEmpty() && key.equals(s(o, k))) return o;
        return null;
    }

    /** A date sent as epoch seconds or milliseconds, or as text starting year, month, day. */
    static LocalDate date(String v) {
        try {
            // Ten or more digits are epoch time: fewer than 13 digits are seconds and are
            // multiplied by 1000, otherwise milliseconds. The day is taken in the system zone.
            if (v.matches("\\d{10,}"))
                return Instant.ofEpochMilli(Long.parseLong(v) * (v.length() < 13 ? 1000 : 1)).atZone(ZoneId.systemDefault()).toLocalDate();
            // Otherwise the first three digit runs are year, month and day, with any separators.
            // Too few runs, a leading non-digit or an impossible date throws and gives null.
            String[] f = v.split("[^0-9]+");
            return LocalDate.of(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A day written the way the app wrote its sample date, so the calendar can compare them. */
    static String like(String sample, LocalDate d) {
        long ms = d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // A numeric sample gives the epoch seconds or milliseconds of local midnight, chosen by
        // the sample's length. A sample with ":" gets " 00:00:00" appended; any other, empty
        // included, gets the plain ISO date.
        if (sample.matches("\\d{10,}")) return String.valueOf(sample.length() < 13 ? ms / 1000 : ms);
        return sample.contains(":") ? d + " 00:00:00" : d.toString();
    }

    // ---- live rooms: the URLs the live screens pass to @Url ----

    private void liveRoutes() {
        on("globalte/mall/agora/live/queryWhiteboardKey", r -> obj(store.db, "whiteboard"));
        // Each live route names the request keys that may identify the room, tried in that order.
        on(LIVE + "liveInfo", r -> room(r, "cname", "channel"));
        // userToken looks the room up by its password first.
        on(LIVE + "userToken", r -> room(r, "pwd", "cname"));
        on(LIVE + "rtcToken", r -> rtc(r, room(r, "pwd", "cname", "channel")));
        // A random token, answered as a bare JSON string.
        on(LIVE + "whiteboardRoomToken", r -> new Raw("WHITE-" + store.hex(16)));
        on(LIVE + "guest/login", r -> {
            // A failed lookup is an error Res and is passed on unchanged.
            Object room = room(r, "channel", "cname");
            if (!(room instanceof JsonObject)) return room;
            JsonObject v = ((JsonObject) room).deepCopy();
            // The copy drops the room password and carries the guest's uid and, as channel, the
            // channel number.
            v.remove("channelPwd");
            v.addProperty("uid", r.s("uId", "uid"));
            v.addProperty("channel", s(v, "channelNo"));
            return v;
        });
        on(LIVE + "guest/rtcToken", r -> rtc(r, room(r, "channel", "cname")));
        on(LIVE + "guest/whiteboardToken", r -> new Raw("WHITE-" + store.hex(16)));
    }

    /** The room named by its channel number, id or password in the first of the keys given. */
    private Object room(Req r, String... keys) {
        // Returns the tree's record or an error Res; callers check which with instanceof.
        String key = r.s(keys);
        for (JsonObject l : store.all("live"))
            if (!key.isEmpty() && (key.equals(s(l, "channelNo")) || key.equals(s(l, "id")) || key.equals(s(l, "channelPwd")))) return l;
        return err("No such live room");
    }

    private Object rtc(Req r, Object room) {
        // Passes an error from room() through unchanged.
        if (!(room instanceof JsonObject)) return room;
        // A logged-in user's uid comes from the account id's hash: its remainder mod 100000 with
        // the sign dropped, plus 1, giving 1 to 100000 and the same value on every call.
        int uid = r.user != null ? Math.abs(s(r.user, "id").hashCode() % 100000) + 1 : r.i(0, "uId", "uid");
        // A guest with no uid gets 100000 plus a random 0 to 65535 from two random bytes, so
        // 100000 to 165535; liveState copies the room's liveStatus.
        return o("uid", uid != 0 ? uid : 100000 + Integer.parseInt(store.hex(2), 16), "rtcToken", "rtc-" + s((JsonObject) room, "channelNo") + "-" + store.hex(12),
                "rtmToken", "rtm-" + store.hex(12), "liveState", i((JsonObject) room, "liveStatus"), "room", new JsonArray());
    }

    // ---- web pages: the URLs of Common.getWebHost() that the web container opens ----

    private void pageRoutes() {
        String[][] plain = {{"agreement/user", "User agreement"}, {"agreement/register", "Registration agreement"},
                {"cooperation/index", "Cooperation"}, {"message/index", "Workbench messages"}, {"merchant/workbench", "Merchant workbench"},
                {"report/index", "Reports"}, {"mechanism/index", "Organizations"}, {"space/rental", "Space rental"},
                {"programme/make", "Make a programme"}, {"evaluation/home", "Evaluation"}, {"evaluation/index", "Evaluation"}};
        // Each lambda captures its own p, so every page keeps its own title.
        for (String[] p : plain) on(p[0], r -> new Html(200, p[1]));
        on("product/detail", r -> record("products", "id", r.s("id"), "name1"));
        on("space/detail", r -> record("products", "id", r.s("id"), "name1"));
        on("planner/detail", r -> record("agencies", "personInfoId", r.s("id"), "name"));
        on("agency/home", r -> record("agencies", "id", r.s("id"), "name"));
        on("business/home", r -> record("agencies", "id", r.s("sellerId"), "name"));
        // Order pages look up by parentOrderId or orderSn, and record() falls back to the order's
        // id.
        on("order/detail", r -> record("orders", "parentOrderId", r.s("orderId"), "orderSn"));
        on("order/cashier", r -> record("orders", "orderSn", r.s("orderSn"), "orderSn"));
    }

    /** The page of one stored record, titled by its field; 404 when there is no such record. */
    private Html record(String name, String key, String value, String field) {
        JsonObject o = store.find(name, key, value);
        // Only orders fall back to their id.
        if (o == null && name.equals("orders")) o = store.find(name, "id", value);
        // find() never matches an empty value, so a page opened without its id parameter answers
        // 404.
        return o == null ? new Html(404, "Not found") : new Html(200, s(o, field));
    }
}
