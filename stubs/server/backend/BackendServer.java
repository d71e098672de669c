// Stand-in for the app's own backend server (https://203.0.113.x/Customer/...), which can't be had.
// It implements the endpoints that the app's requests call, with real state in memory: a restart starts from the seed
// (seed.json beside this class, read from the class path). Bound to loopback only. JDK HTTP server,
// no dependency, so it runs inside the test JVM (port 0) and standalone:
//   java -cp stubs/server stubs/server/backend/BackendServer.java 127.0.0.1:8080
// Billing stays in force: SubmitOrder answers an unpaid order (State 100) that needs WeChat pay
// (WxBody.CallPay 1 with the prepay fields); nothing over HTTP marks an order paid. Only test code
// may, through markPaid(String).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * The backend stand-in. HTTP: {@code GET /Customer/<Op>?...} (see the contract), {@code POST
 * /Upload?Key=&Token=}, {@code GET /<Key>} (stored uploads), test hooks {@code GET /Test/LastCode?Phone=},
 * {@code /Test/OneKeyToken?Phone=}, {@code /Test/SetOrderState?OrderID=&State=} (300, 301,
 * 400, -200; refused for an unpaid order), {@code /Test/ReplySuggest?SuggestID=&Item=},
 * {@code /Test/ReplyFeedback?CustomerID=&Item=}.
 *
 * <p>In-process test API (tests only): {@link #reset()}, {@link #markPaid(String)},
 * {@link #lastCode(String)}, {@link #session(String)}, {@link #customerJson(String)},
 * {@link #orderJson(String)}, {@link #setLatestVersion(String)}.
 */
public class BackendServer {
    private static final String SESSION_ERROR = "登录已失效";
    private static final Set<String> NO_SESSION =
            new HashSet<>(Arrays.asList("SendCode", "SmsLogin", "Login", "OneKeyLogin", "CheckUpdate"));

    private final HttpServer http;
    private final Map<String, Function<Req, Map<String, Object>>> customerOps = new HashMap<>();
    private final Map<String, Function<Req, Map<String, Object>>> testOps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private boolean verbose;

    // ---- state (reset() brings it back to the seed)
    private long lastSecond;
    private long counter;
    private final Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
    private final List<Map<String, Object>> questionnaires = new ArrayList<>();
    private String latestVersion;
    private String updateUrl;
    private long platformFee;
    private final Map<String, Cust> byPhone = new HashMap<>();
    private final Map<String, Cust> byId = new HashMap<>();
    private final Map<String, Cust> sessions = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();       // phone -> {code, expiry millis}
    private final Map<String, String> lastCodes = new HashMap<>();     // phone -> last code sent
    private final Map<String, String> oneKeyTokens = new HashMap<>();  // token -> phone
    private final Map<String, String> uploadTokens = new HashMap<>();  // token -> key
    private final Map<String, byte[]> files = new HashMap<>();         // key -> bytes
    private final Map<String, Integer> dailyNumbers = new HashMap<>(); // shopId + day -> last number
    private final Map<String, Cust> orderOwners = new HashMap<>();     // order id -> customer

    /** One customer's server-side state. */
    static final class Cust {
        String id, phone, password, name = "", signature = "", iconStamp = "", version, jpush = "";
        String browsedOpHead, suggestOpHead;
        final Map<String, Map<String, Object>> addresses = new LinkedHashMap<>();
        final List<Map<String, Object>> places = new ArrayList<>();
        final List<Map<String, Object>> groups = new ArrayList<>();
        final List<String> favourites = new ArrayList<>();
        final List<String> browsed = new ArrayList<>();                 // newest first
        final List<Map<String, Object>> orders = new ArrayList<>();     // oldest first
        final List<String[]> orderOps = new ArrayList<>();              // {opId, orderId, "new"|"changed"|"reset"}
        final List<Map<String, Object>> suggests = new ArrayList<>();   // newest first, as the app links them
        final List<Map<String, Object>> feedback = new ArrayList<>();   // oldest first
        final List<Map<String, Object>> answers = new ArrayList<>();

        String orderOpHead() { return orderOps.get(orderOps.size() - 1)[0]; }
    }

    /** A failed request: Result (Error or SessionError) with BreakPoint. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String result;

        Fail(String result, String breakPoint) {
            super(breakPoint);
            this.result = result;
        }
    }

    /** One request: decoded query and the customer of its session (if any). */
    static final class Req {
        final Map<String, String> q;
        Cust c;

        Req(Map<String, String> q) { this.q = q; }

        String opt(String name) { return q.get(name); }

        String need(String name) {
            String v = q.get(name);
            if (v == null) throw error("缺少参数 " + name);
            return v;
        }
    }

    private static Fail error(String breakPoint) { return new Fail("Error", breakPoint); }

    private BackendServer(HttpServer http) {
        this.http = http;
        register();
        reset();
    }

    /** Starts a server on host:port (port 0 = ephemeral); host must be a loopback address. */
    public static BackendServer start(String host, int port) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        if (!address.isLoopbackAddress()) throw new IllegalArgumentException("loopback only: " + host);
        HttpServer h = HttpServer.create(new InetSocketAddress(address, port), 0);
        BackendServer s = new BackendServer(h);
        h.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        h.createContext("/", s::handle);
        h.start();
        return s;
    }

    /** "http://127.0.0.1:port" (the bound address). */
    public String url() {
        InetSocketAddress a = http.getAddress();
        String host = a.getAddress().getHostAddress();
        if (host.contains(":")) host = "[" + host + "]";
        return "http://" + host + ":" + a.getPort();
    }

    public void stop() { http.stop(0); }

    /** State back to the seed: no customers, sessions, codes, tokens, uploaded files or orders. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        Map<String, Object> seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("backend/seed.json not on the class path");
            seed = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shops.clear();
        for (Object o : (List<Object>) seed.get("Shops")) {
            Map<String, Object> shop = (Map<String, Object>) o;
            shops.put((String) shop.get("ShopID"), shop);
        }
        questionnaires.clear();
        for (Object o : (List<Object>) seed.get("Questionnaires")) questionnaires.add((Map<String, Object>) o);
        latestVersion = (String) seed.get("LatestVersion");
        updateUrl = (String) seed.get("UpdateUrl");
        platformFee = num(seed.get("PlatformFee"));
        byPhone.clear();
        byId.clear();
        sessions.clear();
        codes.clear();
        lastCodes.clear();
        oneKeyTokens.clear();
        uploadTokens.clear();
        files.clear();
        if (updateUrl.startsWith("/")) { // the update Url serves the placeholder package beside seed.json
            try (InputStream in = BackendServer.class.getResourceAsStream("update.apk")) {
                if (in == null) throw new IllegalStateException("backend/update.apk not on the class path");
                files.put(updateUrl.substring(1), in.readAllBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        dailyNumbers.clear();
        orderOwners.clear();
    }

    // ------------------------------------------------------------------ in-process test API

    /**
     * Tests only: marks an unpaid order (State 100) paid (State 200), as WeChat's pay notice would,
     * and logs a "changed" op. Returns false for an unknown or already paid order.
     */
    public synchronized boolean markPaid(String orderId) {
        Cust c = orderOwners.get(orderId);
        Map<String, Object> o = c == null ? null : findOrder(c, orderId);
        if (o == null || num(o.get("State")) != 100) return false;
        o.put("State", 200L);
        c.orderOps.add(new String[] {newId(), orderId, "changed"});
        return true;
    }

    /** The last SMS code sent to phone, or null. */
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }

    /** Logs phone in (creating the customer on first use) and returns a new SessionID. */
    public synchronized String session(String phone) { return (String) login(phone, "").get("SessionID"); }

    /** The whole server-side state of the customer with that phone as JSON text, or null. */
    public synchronized String customerJson(String phone) {
        Cust c = byPhone.get(phone);
        if (c == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CustomerID", c.id);
        m.put("CustomerPhone", c.phone);
        m.put("Password", c.password);
        m.put("Name", c.name);
        m.put("Signature", c.signature);
        m.put("IconStamp", c.iconStamp);
        m.put("CustomerVersion", c.version);
        m.put("JPushDeviceID", c.jpush);
        m.put("BrowsedOpHead", c.browsedOpHead);
        m.put("OrderOpHead", c.orderOpHead());
        m.put("SuggestOpHead", c.suggestOpHead);
        m.put("Addresses", new ArrayList<>(c.addresses.values()));
        m.put("CommonPlaces", c.places);
        m.put("ShopGroups", c.groups);
        m.put("ShopLink", c.favourites);
        m.put("BrowsedShopLink", c.browsed);
        m.put("Orders", c.orders);
        m.put("Suggests", c.suggests);
        m.put("Feedback", c.feedback);
        m.put("Answers", c.answers);
        return Json.write(m);
    }

    /** One order as JSON text (the form SyncOrder sends), or null. */
    public synchronized String orderJson(String orderId) {
        Cust c = orderOwners.get(orderId);
        return c == null ? null : Json.write(findOrder(c, orderId));
    }

    /** Sets the version CheckUpdate reports as the latest (reset() restores the seed's). */
    public synchronized void setLatestVersion(String version) { latestVersion = version; }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            Object reply;
            synchronized (this) {
                reply = dispatch(ex.getRequestMethod(), path, q, body);
                if (reply instanceof Map) reply = Json.write(reply).getBytes(StandardCharsets.UTF_8);
            }
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8",
                        "{\"Result\":\"Error\",\"BreakPoint\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                boolean file = !path.startsWith("/Customer/") && !path.startsWith("/Test/") && !path.equals("/Upload");
                send(ex, 200, file ? contentType(path) : "application/json; charset=utf-8", (byte[]) reply);
            }
        } catch (RuntimeException e) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Result", "Error");
            m.put("BreakPoint", String.valueOf(e));
            send(ex, 200, "application/json; charset=utf-8", Json.write(m).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The reply: a JSON map, file bytes, or null for 404. */
    private Object dispatch(String method, String path, Map<String, String> q, byte[] body) {
        Req r = new Req(q);
        if (path.equals("/Upload") && method.equals("POST")) return run(() -> upload(r, body));
        if (path.startsWith("/Customer/")) {
            String op = path.substring("/Customer/".length());
            Function<Req, Map<String, Object>> f = customerOps.get(op);
            if (f == null) return null;
            return run(() -> {
                if (!NO_SESSION.contains(op)) {
                    r.c = sessions.get(r.opt("SessionID"));
                    if (r.c == null) throw new Fail("SessionError", SESSION_ERROR);
                }
                return f.apply(r);
            });
        }
        if (path.startsWith("/Test/")) {
            Function<Req, Map<String, Object>> f = testOps.get(path.substring("/Test/".length()));
            return f == null ? null : run(() -> f.apply(r));
        }
        return path.length() > 1 ? files.get(decode(path.substring(1))) : null;
    }

    private static Map<String, Object> run(java.util.function.Supplier<Map<String, Object>> s) {
        try {
            return s.get();
        } catch (Fail f) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Result", f.result);
            m.put("BreakPoint", f.getMessage());
            return m;
        }
    }

    private void register() {
        Map<String, Function<Req, Map<String, Object>>> c = customerOps;
        // login and profile
        c.put("SendCode", this::sendCode);
        c.put("SmsLogin", this::smsLogin);
        c.put("Login", this::passwordLogin);
        c.put("OneKeyLogin", this::oneKeyLogin);
        c.put("CheckUpdate", this::checkUpdate);
        c.put("UpdateName", r -> { r.c.name = r.need("Name"); return customerVersion(r.c); });
        c.put("UpdateSignature", r -> { r.c.signature = r.need("Signature"); return customerVersion(r.c); });
        c.put("GetUploadToken", this::getUploadToken);
        // customer data sync
        c.put("GetCustomer", this::getCustomer);
        c.put("SyncBrowsedShop", this::syncBrowsedShop);
        c.put("SyncSuggest", this::syncSuggest);
        // addresses and common places
        c.put("GetAddresses", r -> ok("Addresses", new ArrayList<>(r.c.addresses.values())));
        c.put("AddAddress", this::addAddress);
        c.put("DeleteAddress", this::deleteAddress);
        c.put("AddCommonPlace", this::addCommonPlace);
        c.put("RenameCommonPlace", this::renameCommonPlace);
        c.put("DeleteCommonPlace", this::deleteCommonPlace);
        c.put("MoveCommonPlace", this::moveCommonPlace);
        // shops, favourites, groups
        c.put("BrowseShop", this::browseShop);
        c.put("RegetBrowsedShop", this::browseShop);
        c.put("RegetCollectedShop", this::regetCollectedShop);
        c.put("RegetShopInfo", this::regetShopInfo);
        c.put("LoadShopQuestionnaire", r -> {
            String id = r.need("ShopID");
            shop(id);
            return ok("Questionnaire", questionnairesOf(id));
        });
        c.put("CollectShop", this::collectShop);
        c.put("DeleteShop", this::deleteShop);
        c.put("JoinShopGroup", this::joinShopGroup);
        c.put("MoveShopToGroup", this::moveShopToGroup);
        c.put("MoveShop", this::moveShop);
        c.put("AddShopGroup", this::addShopGroup);
        c.put("UpdateShopGroup", this::updateShopGroup);
        c.put("DeleteShopGroup", this::deleteShopGroup);
        // orders
        c.put("SubmitOrder", this::submitOrder);
        c.put("SyncOrder", this::syncOrder);
        c.put("ConfirmOrder", this::confirmOrder);
        // suggestions, feedback, questionnaires
        c.put("SubmitSuggest", this::submitSuggest);
        c.put("AddSuggestItem", r -> addSuggestItem(suggest(r.c, r.need("SuggestID")), r.c, "C: " + r.need("Item")));
        c.put("LoadFeedback", r -> ok("Feedback", r.c.feedback));
        c.put("SendFeedback", this::sendFeedback);
        c.put("DeleteFeedback", this::deleteFeedback);
        c.put("LoadQuestionnaires", this::loadQuestionnaires);
        c.put("SubmitQuestionnaire", this::submitQuestionnaire);

        testOps.put("LastCode", r -> {
            String code = lastCodes.get(r.need("Phone"));
            if (code == null) throw error("没有验证码");
            return ok("Code", code);
        });
        testOps.put("OneKeyToken", r -> {
            String token = hex(16);
            oneKeyTokens.put(token, phone(r.need("Phone")));
            return ok("Token", token);
        });
        testOps.put("SetOrderState", this::setOrderState);
        testOps.put("ReplySuggest", r -> {
            String id = r.need("SuggestID");
            for (Cust c2 : byId.values()) {
                for (Map<String, Object> s : c2.suggests) {
                    if (id.equals(s.get("_id"))) return addSuggestItem(s, c2, "O: " + r.need("Item")); // the owner's reply
                }
            }
            throw error("建议不存在");
        });
        testOps.put("ReplyFeedback", r -> {
            Cust c2 = byId.get(r.need("CustomerID"));
            if (c2 == null) throw error("用户不存在");
            Map<String, Object> f = map("_id", newId(), "Item", "S: " + r.need("Item"));
            c2.feedback.add(f);
            return ok("FeedbackID", f.get("_id"));
        });
    }

    // ------------------------------------------------------------------ login, profile, upload

    private Map<String, Object> sendCode(Req r) {
        String phone = phone(r.need("Phone"));
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000)});
        lastCodes.put(phone, code);
        return ok();
    }

    private Map<String, Object> smsLogin(Req r) {
        String phone = phone(r.need("Phone"));
        String[] code = codes.get(phone);
        if (code == null || !code[0].equals(r.need("Code")) || System.currentTimeMillis() > Long.parseLong(code[1])) {
            throw error("验证码错误或已过期");
        }
        codes.remove(phone);
        return login(phone, r.opt("JPushDeviceID"));
    }

    private Map<String, Object> passwordLogin(Req r) {
        Cust c = byPhone.get(r.need("Phone"));
        if (c == null || !c.password.equals(r.need("Password"))) throw error("账号或密码错误");
        return login(c.phone, r.opt("JPushDeviceID"));
    }

    private Map<String, Object> oneKeyLogin(Req r) {
        String phone = oneKeyTokens.remove(r.need("Token"));
        if (phone == null) throw error("一键登录失败");
        return login(phone, r.opt("JPushDeviceID"));
    }

    /** The login reply L; creates the customer on first login; every login issues a new session. */
    private Map<String, Object> login(String phone, String jpush) {
        Cust c = byPhone.get(phone);
        if (c == null) {
            c = new Cust();
            c.id = newId();
            c.phone = phone;
            c.password = hex(8);
            c.version = newId();
            c.browsedOpHead = newId();
            c.suggestOpHead = newId();
            c.orderOps.add(new String[] {newId(), null, "reset"});
            byPhone.put(phone, c);
            byId.put(c.id, c);
        }
        if (jpush != null) c.jpush = jpush;
        String session = hex(16);
        sessions.put(session, c);
        return ok("SessionID", session, "CustomerID", c.id, "CustomerPhone", c.phone, "Password", c.password,
                "Version", map("CustomerVersion", c.version, "BrowsedOpHead", c.browsedOpHead,
                        "OrderOpHead", c.orderOpHead(), "SuggestOpHead", c.suggestOpHead, "IconStamp", c.iconStamp));
    }

    private Map<String, Object> checkUpdate(Req r) {
        return ok("LatestVersion", latestVersion, "Url", updateUrl.startsWith("/") ? url() + updateUrl : updateUrl);
    }

    private Map<String, Object> getUploadToken(Req r) {
        String key = r.need("Key");
        if (!key.equals("customer/" + r.c.id + ".png")) throw error("无效的上传路径");
        String token = hex(16);
        uploadTokens.put(token, key);
        r.c.iconStamp = newId();
        r.c.version = newId();
        return ok("Token", token, "IconStamp", r.c.iconStamp);
    }

    private Map<String, Object> upload(Req r, byte[] body) {
        String key = r.need("Key");
        String token = r.need("Token");
        if (!key.equals(uploadTokens.get(token))) throw error("上传凭证无效");
        uploadTokens.remove(token);
        files.put(key, body);
        return ok();
    }

    // ------------------------------------------------------------------ customer data sync

    private Map<String, Object> getCustomer(Req r) {
        Cust c = r.c;
        List<Object> placeLink = new ArrayList<>();
        for (Map<String, Object> p : c.places) placeLink.add(p.get("CommonPlaceID"));
        List<Object> groupLink = new ArrayList<>();
        for (Map<String, Object> g : c.groups) groupLink.add(g.get("ShopGroupID"));
        return ok("CustomerID", c.id, "Name", c.name, "Signature", c.signature, "IconStamp", c.iconStamp,
                "CustomerVersion", c.version, "CommonPlaceLink", placeLink, "CommonPlaces", c.places,
                "ShopGroupLink", groupLink, "ShopGroups", c.groups, "ShopLink", c.favourites,
                "Shops", details(c.favourites), "Addresses", new ArrayList<>(c.addresses.values()));
    }

    private Map<String, Object> syncBrowsedShop(Req r) {
        return ok("BrowsedOpHead", r.c.browsedOpHead, "BrowsedShopLink", r.c.browsed, "BrowsedShops", details(r.c.browsed));
    }

    private Map<String, Object> syncSuggest(Req r) {
        List<Object> link = new ArrayList<>();
        for (Map<String, Object> s : r.c.suggests) link.add(s.get("_id"));
        return ok("SuggestOpHead", r.c.suggestOpHead, "SuggestLink", link, "Suggests", r.c.suggests);
    }

    // ------------------------------------------------------------------ addresses, common places

    private Map<String, Object> addAddress(Req r) {
        Map<String, Object> sent = Json.object(r.need("Address"));
        if (sent == null) throw error("地址格式错误");
        String id = newId();
        Map<String, Object> a = map("_id", id);
        for (String k : new String[] {"ReceiverName", "ReceiverPhone", "Region", "Detail", "Latitude", "Longitude"}) {
            a.put(k, sent.containsKey(k) ? sent.get(k) : "");
        }
        r.c.addresses.put(id, a);
        r.c.version = newId();
        return ok("AddressID", id);
    }

    private Map<String, Object> deleteAddress(Req r) {
        if (r.c.addresses.remove(r.need("AddressID")) == null) throw error("地址不存在");
        r.c.version = newId();
        return ok();
    }

    private Map<String, Object> addCommonPlace(Req r) {
        String id = newId();
        Map<String, Object> p = map("CommonPlaceID", id, "CommonPlaceName", r.need("Name"),
                "Version", newId(), "IconPlace", "", "Latitude", r.need("Latitude"), "Longitude", r.need("Longitude"));
        r.c.places.add(p);
        r.c.version = newId();
        return ok("CommonPlaceID", id, "CommonPlaceVersion", p.get("Version"), "CustomerVersion", r.c.version);
    }

    private Map<String, Object> renameCommonPlace(Req r) {
        Map<String, Object> p = find(r.c.places, "CommonPlaceID", r.need("CommonPlaceID"), "常用地点不存在");
        p.put("CommonPlaceName", r.need("NewName"));
        p.put("Version", newId());
        r.c.version = newId();
        return ok("CommonPlaceVersion", p.get("Version"));
    }

    private Map<String, Object> deleteCommonPlace(Req r) {
        r.c.places.remove(find(r.c.places, "CommonPlaceID", r.need("CommonPlaceID"), "常用地点不存在"));
        r.c.version = newId();
        return ok("CustomerVersion", r.c.version);
    }

    private Map<String, Object> moveCommonPlace(Req r) {
        Map<String, Object> p = find(r.c.places, "CommonPlaceID", r.need("CommonPlaceID"), "常用地点不存在");
        String to = r.opt("ToDownID");
        Map<String, Object> target = none(to) ? null : find(r.c.places, "CommonPlaceID", to, "目标位置不存在");
        if (target == p) throw error("目标位置不存在");
        moveBefore(r.c.places, p, target);
        r.c.version = newId();
        return ok("CustomerVersion", r.c.version);
    }

    /** An id parameter that names nothing: absent, empty or "null" (the app's text of a null id). */
    private static boolean none(String id) { return id == null || id.isEmpty() || id.equals("null"); }

    /** Moves item to just before target, or last when target is null. */
    private static <T> void moveBefore(List<T> list, T item, T target) {
        list.remove(item);
        list.add(target == null ? list.size() : list.indexOf(target), item);
    }

    // ------------------------------------------------------------------ shops, favourites, groups

    private Map<String, Object> browseShop(Req r) {
        String id = r.need("ShopID");
        Map<String, Object> shop = shop(id);
        if (!r.c.favourites.contains(id)) {
            r.c.browsed.remove(id);
            r.c.browsed.add(0, id);
            r.c.browsedOpHead = newId();
        }
        return ok("Shop", Json.copy(shop), "BrowsedOpHead", r.c.browsedOpHead);
    }

    private Map<String, Object> regetCollectedShop(Req r) {
        String id = r.need("ShopID");
        Map<String, Object> shop = shop(id);
        if (!r.c.favourites.contains(id)) throw error("未收藏该店铺");
        return ok("Shop", Json.copy(shop));
    }

    private Map<String, Object> regetShopInfo(Req r) {
        Map<String, Object> shop = shop(r.need("ShopID"));
        Map<String, Object> info = summary(shop);
        for (String k : new String[] {"ExAddressEnable", "Deliverable", "BasePrice", "DeliveryFee", "PriceStyle",
                "ExAddressOpHead", "ExAddress"}) {
            info.put(k, Json.copy(shop.get(k)));
        }
        return ok("ShopInfo", info);
    }

    private Map<String, Object> collectShop(Req r) {
        String id = r.need("ShopID");
        Map<String, Object> shop = shop(id);
        if (r.c.favourites.contains(id)) throw error("已收藏该店铺");
        String groupId = r.opt("ShopGroupID");
        Map<String, Object> group;
        if (groupId == null || groupId.isEmpty()) {
            group = newGroup((String) shop.get("ShopName"), r.opt("Color"), r.opt("Points"));
            r.c.groups.add(group);
        } else {
            group = group(r.c, groupId);
        }
        r.c.favourites.add(id);
        links(group).add(id);
        group.put("Version", newId());
        r.c.browsed.remove(id);
        r.c.browsedOpHead = newId();
        r.c.version = newId();
        return ok("ShopGroupID", group.get("ShopGroupID"), "ShopGroupName", group.get("ShopGroupName"),
                "CustomerVersion", r.c.version, "BrowsedOpHead", r.c.browsedOpHead, "ShopGroupVersion", group.get("Version"));
    }

    private Map<String, Object> deleteShop(Req r) {
        String id = r.need("ShopID");
        shop(id);
        if (!r.c.favourites.remove(id)) throw error("未收藏该店铺");
        for (Map<String, Object> g : r.c.groups) {
            if (links(g).remove(id)) g.put("Version", newId());
        }
        r.c.browsed.remove(id);
        r.c.browsed.add(0, id);
        r.c.browsedOpHead = newId();
        r.c.version = newId();
        return ok("CustomerVersion", r.c.version, "BrowsedOpHead", r.c.browsedOpHead);
    }

    private Map<String, Object> joinShopGroup(Req r) {
        Map<String, Object> group = group(r.c, r.need("ShopGroupID"));
        String id = r.need("ShopID");
        if (!r.c.favourites.contains(id)) throw error("未收藏该店铺");
        if (links(group).contains(id)) throw error("已包含在此区域");
        links(group).add(id);
        group.put("Version", newId());
        return ok("ShopGroupVersion", group.get("Version"));
    }

    private Map<String, Object> moveShopToGroup(Req r) {
        Map<String, Object> from = group(r.c, r.need("ShopGroupID"));
        String id = r.need("ShopID");
        String toId = r.opt("ToShopGroupID");
        Map<String, Object> to = none(toId) ? null : group(r.c, toId);
        if (!links(from).remove(id)) throw error("店铺不在此区域");
        from.put("Version", newId());
        Map<String, Object> reply = ok("ShopGroupVersion", from.get("Version"));
        if (to != null) {
            if (!links(to).contains(id)) links(to).add(id);
            to.put("Version", newId());
            reply.put("ToShopGroupVersion", to.get("Version"));
        }
        return reply;
    }

    private Map<String, Object> moveShop(Req r) {
        Map<String, Object> group = group(r.c, r.need("ShopGroupID"));
        List<Object> link = links(group);
        String id = r.need("ShopID");
        String to = none(r.opt("ToDownID")) ? null : r.opt("ToDownID");
        if (!link.contains(id) || (to != null && (to.equals(id) || !link.contains(to)))) throw error("店铺不在此区域");
        moveBefore(link, id, to);
        group.put("Version", newId());
        return ok("ShopGroupVersion", group.get("Version"));
    }

    private Map<String, Object> addShopGroup(Req r) {
        Map<String, Object> g = newGroup(r.need("Name"), r.opt("Color"), r.opt("Points"));
        r.c.groups.add(g);
        r.c.version = newId();
        return ok("ShopGroupID", g.get("ShopGroupID"), "ShopGroupVersion", g.get("Version"), "CustomerVersion", r.c.version);
    }

    private Map<String, Object> updateShopGroup(Req r) {
        Map<String, Object> g = group(r.c, r.need("ShopGroupID"));
        String name = r.opt("Name");
        if (name != null) g.put("ShopGroupName", name);
        if (r.opt("Color") != null) g.put("Color", r.opt("Color"));
        if (r.opt("Points") != null) g.put("Points", r.opt("Points"));
        g.put("Version", newId());
        r.c.version = newId();
        return ok("ShopGroupVersion", g.get("Version"));
    }

    private Map<String, Object> deleteShopGroup(Req r) {
        r.c.groups.remove(group(r.c, r.need("ShopGroupID")));
        r.c.version = newId();
        return ok("CustomerVersion", r.c.version);
    }

    private Map<String, Object> newGroup(String name, String color, String points) {
        return map("ShopGroupID", newId(), "ShopGroupName", name, "Version", newId(),
                "Color", color == null ? "" : color, "Points", points == null ? "" : points, "ShopLink", new ArrayList<>());
    }

    // ------------------------------------------------------------------ orders

    @SuppressWarnings("unchecked")
    private Map<String, Object> submitOrder(Req r) {
        Map<String, Object> car = Json.object(r.need("OrderCar"));
        if (car == null) throw error("订单格式错误");
        String shopId = str(car.get("ShopID"));
        Map<String, Object> shop = shop(shopId);
        if (num(shop.get("State")) != 200) throw error("商户未营业");
        if (!(car.get("Goods") instanceof List) || ((List<Object>) car.get("Goods")).isEmpty()) throw error("请先选择要购买的商品");
        Map<String, Object> catalog = (Map<String, Object>) shop.get("Goods");
        for (Object o : (List<Object>) car.get("Goods")) {
            Map<String, Object> g = o instanceof Map ? (Map<String, Object>) o : null;
            if (g == null || !catalog.containsKey(str(g.get("GoodsID"))) || num(g.get("Count")) <= 0) throw error("商品不存在");
        }
        long model = num(car.get("CatchModel"));
        if (model < 1 || model > 4) throw error("取餐方式错误");
        String receive = car.get("ReceiveAddressID") == null ? "" : str(car.get("ReceiveAddressID"));
        long fee = num(car.get("PeiSongFee"));
        if (model == 2) {
            Map<String, Object> point = receive.length() < 24 ? null
                    : find((List<Map<String, Object>>) (List<?>) shop.get("ExAddress"), "_id", receive.substring(0, 24));
            if (point == null) throw error("外送地址不存在");
            if (num(point.get("Type")) == 0 && (!receive.startsWith("-", 24) || !r.c.addresses.containsKey(receive.substring(25)))) {
                throw error("请选择收货地址");
            }
        } else if (model == 4) {
            if (num(shop.get("Deliverable")) == 0) throw error("该店铺不支持平台配送");
            if (!r.c.addresses.containsKey(receive)) throw error("请选择收货地址");
            fee = platformFee;
        }
        String now = now();
        String day = shopId + now.substring(0, 10);
        int number = dailyNumbers.merge(day, 1, Integer::sum);
        String id = newId();
        Map<String, Object> order = map("_id", id, "ShopID", shopId, "ShopName", shop.get("ShopName"),
                "OutNumber", String.format("%03d", number), "OrderTime", now, "State", 100L, "CatchModel", model,
                "Goods", car.get("Goods"), "GoodsPrice", num(car.get("GoodsPrice")), "BagPrice", num(car.get("BagPrice")),
                "PeiSongFee", fee, "ReceiveAddressID", receive, "Tips", car.get("Tips") == null ? "" : str(car.get("Tips")));
        r.c.orders.add(order);
        orderOwners.put(id, r.c);
        r.c.orderOps.add(new String[] {newId(), id, "new"});
        Map<String, Object> reply = ok("OrderID", id, "OrderOpHead", r.c.orderOpHead(), "OrderTime", now,
                "OutNumber", order.get("OutNumber"),
                "WxBody", map("CallPay", 1L, "wx_shop_id", "1900000000", "time_stamp",
                        String.valueOf(System.currentTimeMillis() / 1000), "nonce_str", hex(16),
                        "prepay_id", "wx" + hex(14), "client_sign", hex(16)));
        if (model == 4) {
            reply.put("ShanSongOrderNo", "SS" + id.substring(8));
            reply.put("ShanSongFee", fee);
        }
        return reply;
    }

    private Map<String, Object> syncOrder(Req r) {
        Cust c = r.c;
        String head = r.opt("OrderOpHead");
        int at = -1;
        for (int k = 0; head != null && k < c.orderOps.size(); k++) {
            if (c.orderOps.get(k)[0].equals(head)) at = k;
        }
        Map<String, Object> reply = map("Result", "", "OrderOpHead", c.orderOpHead());
        if (at < 0) {
            List<Object> all = new ArrayList<>();
            for (int k = c.orders.size() - 1; k >= 0; k--) all.add(c.orders.get(k));
            reply.put("ResetObject", all);
            return reply;
        }
        Set<String> created = new HashSet<>();
        Set<String> changed = new HashSet<>();
        for (String[] op : c.orderOps.subList(at + 1, c.orderOps.size())) (op[2].equals("new") ? created : changed).add(op[1]);
        List<Object> newObjects = new ArrayList<>();
        List<Object> changedObjects = new ArrayList<>();
        for (int k = c.orders.size() - 1; k >= 0; k--) {
            Map<String, Object> o = c.orders.get(k);
            if (created.contains(o.get("_id"))) newObjects.add(o);
            else if (changed.contains(o.get("_id"))) changedObjects.add(o);
        }
        reply.put("NewObject", newObjects);
        reply.put("ChangedObject", changedObjects);
        return reply;
    }

    private Map<String, Object> confirmOrder(Req r) {
        Map<String, Object> o = findOrder(r.c, r.need("OrderID"));
        if (o == null) throw error("订单不存在");
        long state = num(o.get("State"));
        if (state != 300 && state != 301) throw error("订单状态不允许确认收货");
        o.put("State", 500L);
        r.c.orderOps.add(new String[] {newId(), (String) o.get("_id"), "changed"});
        return ok("OrderOpHead", r.c.orderOpHead());
    }

    private Map<String, Object> setOrderState(Req r) {
        String id = r.need("OrderID");
        Cust c = orderOwners.get(id);
        if (c == null) throw error("订单不存在");
        long state;
        try {
            state = Long.parseLong(r.need("State"));
        } catch (NumberFormatException e) {
            throw error("状态错误");
        }
        if (state != 300 && state != 301 && state != 400 && state != -200) throw error("状态错误");
        Map<String, Object> o = findOrder(c, id);
        if (Math.abs(num(o.get("State"))) <= 100) throw error("订单未支付");
        o.put("State", state);
        c.orderOps.add(new String[] {newId(), id, "changed"});
        return ok("OrderOpHead", c.orderOpHead());
    }

    private static Map<String, Object> findOrder(Cust c, String id) { return find(c.orders, "_id", id); }

    // ------------------------------------------------------------------ suggestions, feedback, questionnaires

    private Map<String, Object> submitSuggest(Req r) {
        String shopId = r.need("ShopID");
        shop(shopId);
        String text = r.need("Content");
        Object parsed;
        try {
            parsed = Json.parse(text);
        } catch (IllegalArgumentException e) {
            parsed = null;
        }
        List<Object> items = new ArrayList<>();
        if (parsed instanceof List) items.addAll((List<?>) parsed);
        else items.add("C: " + text);
        String id = newId();
        Map<String, Object> s = map("_id", id, "SuggestID", id, "ShopID", shopId, "Date", now(), "Content", Json.write(items));
        r.c.suggests.add(0, s);
        r.c.suggestOpHead = newId();
        return ok("SuggestID", id, "Date", s.get("Date"), "Content", s.get("Content"), "SuggestOpHead", r.c.suggestOpHead);
    }

    private static Map<String, Object> suggest(Cust c, String id) { return find(c.suggests, "_id", id, "建议不存在"); }

    private Map<String, Object> addSuggestItem(Map<String, Object> s, Cust c, String item) {
        Object parsed = Json.parse((String) s.get("Content"));
        @SuppressWarnings("unchecked")
        List<Object> items = (List<Object>) parsed;
        items.add(item);
        s.put("Content", Json.write(items));
        c.suggestOpHead = newId();
        return ok("SuggestOpHead", c.suggestOpHead);
    }

    private Map<String, Object> sendFeedback(Req r) {
        String id = newId();
        r.c.feedback.add(map("_id", id, "Item", "C: " + r.need("Item")));
        String token = hex(16);
        uploadTokens.put(token, "feedback/" + id + ".png");
        return ok("FeedbackID", id, "Token", token);
    }

    private Map<String, Object> deleteFeedback(Req r) {
        String id = r.need("FeedbackID");
        r.c.feedback.remove(find(r.c.feedback, "_id", id, "反馈不存在"));
        files.remove("feedback/" + id + ".png");
        return ok();
    }

    private Map<String, Object> loadQuestionnaires(Req r) {
        Map<String, Object> byShop = new LinkedHashMap<>();
        for (String id : r.c.favourites) byShop.put(id, questionnairesOf(id));
        return ok("Questionnaires", byShop);
    }

    private List<Object> questionnairesOf(String shopId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> q : questionnaires) if (shopId.equals(q.get("ShopID"))) list.add(Json.copy(q));
        return list;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> submitQuestionnaire(Req r) {
        String shopId = r.need("ShopID");
        Map<String, Object> answer = Json.object(r.need("Answer"));
        if (answer == null || !(answer.get("Answer") instanceof List)) throw error("答卷格式错误");
        Map<String, Object> q = find(questionnaires, "_id", str(answer.get("QuestionnaireID")));
        if (q == null || !shopId.equals(q.get("ShopID"))) throw error("问卷不存在");
        if (((List<Object>) answer.get("Answer")).size() != ((List<Object>) q.get("Questions")).size()) {
            throw error("答案数量与问题不符");
        }
        r.c.answers.add(map("QuestionnaireID", q.get("_id"), "ShopID", shopId, "Date", now(), "Answer", answer.get("Answer")));
        return ok();
    }

    // ------------------------------------------------------------------ helpers

    private Map<String, Object> shop(String id) {
        Map<String, Object> s = shops.get(id);
        if (s == null) throw error("店铺不存在");
        return s;
    }

    private Map<String, Object> summary(Map<String, Object> shop) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[] {"ShopID", "ShopName", "Version", "State", "IconStamp", "Position", "OpenTime",
                "Announcement", "Telephone", "Latitude", "Longitude"}) {
            m.put(k, shop.get(k));
        }
        return m;
    }

    /** The shops' full detail, with their goods groups and goods, as BrowseShop sends one. */
    private List<Object> details(List<String> ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) list.add(Json.copy(shops.get(id)));
        return list;
    }

    private static Map<String, Object> group(Cust c, String id) { return find(c.groups, "ShopGroupID", id, "区域不存在"); }

    @SuppressWarnings("unchecked")
    private static List<Object> links(Map<String, Object> group) { return (List<Object>) group.get("ShopLink"); }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String id) {
        if (list != null) for (Map<String, Object> m : list) if (m.get(key) != null && m.get(key).equals(id)) return m;
        return null;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String id, String missing) {
        Map<String, Object> m = find(list, key, id);
        if (m == null) throw error(missing);
        return m;
    }

    private Map<String, Object> customerVersion(Cust c) {
        c.version = newId();
        return ok("CustomerVersion", c.version);
    }

    private static String phone(String phone) {
        if (!phone.matches("\\d{11}")) throw error("手机号码格式错误");
        return phone;
    }

    /** 24 lowercase hex chars, strictly increasing: 8-hex seconds + 16-hex counter. */
    private synchronized String newId() {
        lastSecond = Math.max(lastSecond, System.currentTimeMillis() / 1000);
        return String.format("%08x%016x", lastSecond, ++counter);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static String str(Object o) { return o == null ? "" : String.valueOf(o); }

    private static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? 0 : (long) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            throw error("数值错误: " + o);
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("Result", "OK");
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = decode(eq < 0 ? part : part.substring(0, eq));
            if (!q.containsKey(k)) q.put(k, eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        in.close();
        return out.toByteArray();
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** Standalone: {@code java -cp stubs/server stubs/server/backend/BackendServer.java [host:port]} (or
     * {@code java -cp <test-classes> backend.BackendServer [host:port]}), default 127.0.0.1:8080. */
    public static void main(String[] args) throws IOException {
        String hp = args.length > 0 ? args[0] : "127.0.0.1:8080";
        int i = hp.lastIndexOf(':');
        BackendServer s = start(hp.substring(0, i), Integer.parseInt(hp.substring(i + 1)));
        s.verbose = true;
        System.out.println("backend stand-in listening on " + s.url());
    }

    /** A minimal JSON reader and writer (no org.json needed standalone). Objects are LinkedHashMap,
     * arrays ArrayList, numbers Long or Double, plus String, Boolean and null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        /** Parses one JSON value; IllegalArgumentException on malformed text. */
        static Object parse(String text) {
            if (text == null) throw new IllegalArgumentException("null text");
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) throw p.err("trailing text");
            return v;
        }

        /** Parses a JSON object, or returns null when text is absent or not an object. */
        @SuppressWarnings("unchecked")
        static Map<String, Object> object(String text) {
            try {
                Object v = parse(text);
                return v instanceof Map ? (Map<String, Object>) v : null;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        private IllegalArgumentException err(String m) { return new IllegalArgumentException(m + " at " + i); }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private Object value() {
            ws();
            if (i >= s.length()) throw err("end of text");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                if (peek('}')) return m;
                do {
                    ws();
                    if (!peek('"')) throw err("key expected");
                    String k = string();
                    ws();
                    if (!peek(':')) throw err("':' expected");
                    m.put(k, value());
                    ws();
                } while (peek(','));
                if (!peek('}')) throw err("'}' expected");
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (peek(']')) return l;
                do { l.add(value()); ws(); } while (peek(','));
                if (!peek(']')) throw err("']' expected");
                return l;
            }
            if (c == '"') { i++; return string(); }
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw err("value expected");
            try {
                if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.parseDouble(n);
                return Long.parseLong(n);
            } catch (NumberFormatException e) {
                throw err("bad number");
            }
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        /** Reads a string body; the opening quote is already consumed. */
        private String string() {
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw err("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                if (i >= s.length()) throw err("bad escape");
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u':
                        if (i + 4 > s.length()) throw err("bad escape");
                        b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: b.append(e);
                }
            }
        }

        /** Writes v as JSON text. */
        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    quote(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                quote(b, v.toString());
            }
        }

        private static void quote(StringBuilder b, String s) {
            b.append('"');
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                        else b.append(c);
                }
            }
            b.append('"');
        }

        /** Deep copy of a parsed value. */
        @SuppressWarnings("unchecked")
        static Object copy(Object v) {
            if (v instanceof Map) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) m.put(e.getKey(), copy(e.getValue()));
                return m;
            }
            if (v instanceof List) {
                List<Object> l = new ArrayList<>();
                for (Object o : (List<Object>) v) l.add(copy(o));
                return l;
            }
            return v;
        }
    }
}
