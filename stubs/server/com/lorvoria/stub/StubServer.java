/*
 * Stand-in for the app's backend, which can't be had here: the HTTP API behind the two Retrofit
 * interfaces (waterdispenser ApiService, 59 methods; loginlibrary ApiService, 11) under
 * ApiDefine.BaseUrl, and the device WebSocket that SocketService polls. It runs in-process on
 * 127.0.0.1 (free ports) with the JDK's HttpServer and Java-WebSocket's server, keeps real state
 * in memory seeded from stubs/server/stub-data.json, and answers in the shapes the bean classes
 * read: {"status":200,"msg":...,"data":...}; what it refuses gets status 404 (Constants.FAIL) and
 * a Chinese msg. Payment itself is not this server's: the pay_order endpoints only create the
 * payment request, which stays unpaid.
 *
 * For the start and the tests:
 *   StubServer s = StubServer.start();  fresh state, both servers listening
 *   s.baseUrl()    "http://127.0.0.1:PORT/api/"  the value for ApiDefine.BaseUrl (paths are also
 *                  accepted without "api/", so s.root() + "api/" is the same thing)
 *   s.root()       "http://127.0.0.1:PORT/"  the value for ApiDefine.IP; also serves /img/*.png
 *                  and the content pages /mobile/index/content/id/N
 *   s.socketUrl()  "ws://127.0.0.1:PORT"
 *   s.lastCode(m)  last SMS code sent to mobile m (also printed on System.out)
 *   s.table(name)  the live rows of a table (JsonArray of JsonObject): users, devices, bindings,
 *                  categories, shops, goods, coupons, capsules, addresses, orders, card_orders,
 *                  payments, repairs, feedback, articles, questions, answers, system_msgs,
 *                  trading_msgs, people, invitations, money_logs, withdrawals, banners,
 *                  announcements; s.row(table, key, value) finds one row; s.config holds the rest
 *   s.stop()
 * Seed: user 13800000000 / 123456 (manager of device WD20240001, owner of WD20240002), salesman
 * 13800000001, plain user 13800000002 (with a pending invitation), applicant 13800000003, all
 * with password 123456; WD20240003 is a free device to bind.
 */
package com.lorvoria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Answers the app's HTTP and WebSocket calls from JSON tables held in memory. start binds both
 * servers to free ports and sets root before load, because load puts root in place of every "@/"
 * in the seed text and then fills derived fields on goods, devices and orders. serve returns
 * images and content pages itself; it lowercases every other path, drops any leading api/ and
 * hands it to handle, which has one case per endpoint. Req merges query fields, the JSON in the
 * data parameter and multipart text fields into one map, and collects uploaded files. handle and
 * socketAnswer run under the server's lock, so the shared tables, codes and uploads change one
 * request at a time; a thrown No becomes a status-404 reply, and an unknown path becomes a 404
 * reply of the same shape.
 */
public class StubServer {
    static final String DATA = "stubs/server/stub-data.json";
    static final int OK = 200, FAIL = 404, PAGE = 10;

    /** Tables of the seed file (every top-level array); rows are JsonObjects, changed in place. */
    public final Map<String, JsonArray> tables = new HashMap<>();
    /** The seed's "config" object: kf_tel, monthly quota, about text, content pages. */
    public JsonObject config = new JsonObject();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random rnd = new Random();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-http");
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;
    private Ws ws;
    private String root;

    /** A refusal: becomes {"status":404,"msg":message}. */
    static class No extends RuntimeException {
        No(String m) { super(m, null, false, false); }
    }

    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.http.createContext("/", s::serve);
            s.http.setExecutor(s.pool);
            s.http.start();
            s.root = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
            s.load();
            s.ws = s.new Ws();
            s.ws.start();
            if (!s.ws.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("WebSocket not started");
            return s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String root() { return root; }
    public String baseUrl() { return root + "api/"; }
    public String socketUrl() { return "ws://127.0.0.1:" + ws.getPort(); }
    public synchronized String lastCode(String mobile) { return lastCodes.get(mobile); }
    public synchronized JsonArray table(String name) { return tables.computeIfAbsent(name, k -> new JsonArray()); }
    public synchronized JsonObject row(String table, String key, Object value) { return find(table, key, value); }

    /** Back to the seed: every test starts from the same state. */
    public synchronized void reset() {
        tables.clear(); codes.clear(); lastCodes.clear(); uploads.clear();
        try { load(); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    public void stop() {
        http.stop(0);
        try { ws.stop(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        pool.shutdownNow();
    }

    // ---- seed ----

    private void load() throws IOException {
        Path p = Path.of(DATA);
        if (!Files.exists(p)) p = Path.of(System.getProperty("user.dir"), DATA);
        String text = Files.readString(p, StandardCharsets.UTF_8).replace("@/", root);
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonArray()) tables.put(e.getKey(), e.getValue().getAsJsonArray());
            else config = e.getValue().getAsJsonObject();
        }
        for (JsonObject g : rows("goods")) {
            String img = root + "img/g" + s(g, "goods_id");
            def(g, "photo", img + ".png");
            def(g, "photos", img + ".png," + img + "b.png");
            def(g, "details_photos", img + "c.png," + img + "d.png");
            def(g, "stime", s(config, "stime"));
            def(g, "etime", s(config, "etime"));
            def(g, "details", s(g, "goods_desc"));
            def(g, "goods_type_id", i(g, "type"));
        }
        for (JsonObject d : rows("devices")) def(d, "device_no", s(d, "deviceid"));
        for (String t : List.of("orders", "card_orders"))
            for (JsonObject o : rows(t)) {
                JsonObject g = find("goods", "goods_id", i(o, "goods_id"));
                def(o, "goods_price", s(g, "price"));
                def(o, "yunfei", t.equals("orders") ? s(g, "yunfei") : "0.00");
                def(o, "d_price", "0.00");
                def(o, "order_sn", o.get("create_time").getAsString().replaceAll("\\D", "") + i(o, "order_id"));
                def(o, "need_pay", money(d(o, "goods_price") * Math.max(1, i(o, "num")) + d(o, "yunfei") - d(o, "d_price")));
            }
    }

    private static void def(JsonObject o, String k, Object v) { if (!o.has(k)) o.add(k, el(v)); }

    // ---- HTTP plumbing ----

    /** One request: the folded `data` JSON plus any plain query or multipart text fields, the files, the Token. */
    final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<byte[]>> files = new HashMap<>();
        final String token;

        Req(HttpExchange ex) throws IOException {
            token = ex.getRequestHeaders().getFirst("Token");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null)
                for (String kv : raw.split("&")) {
                    int e = kv.indexOf('=');
                    String k = dec(e < 0 ? kv : kv.substring(0, e)), v = e < 0 ? "" : dec(kv.substring(e + 1));
                    if (!k.equals("data")) p.put(k, v);
                    else for (Map.Entry<String, JsonElement> f : JsonParser.parseString(v).getAsJsonObject().entrySet())
                        p.put(f.getKey(), f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString());
                }
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
            if (ct != null && ct.startsWith("multipart/") && b.find()) multipart(body, ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1));
        }

        private void multipart(byte[] body, byte[] bd) {
            for (int at = indexOf(body, bd, 0); at >= 0; ) {
                int start = at + bd.length + 2, next = indexOf(body, bd, start);
                if (next < 0 || start > body.length) break;
                int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (head < 0 || head > next) break;
                String h = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h);
                String name = n.find() ? n.group(1) : "";
                if (h.contains("filename=")) files.computeIfAbsent(name, k -> new ArrayList<>()).add(content);
                else if (!name.isEmpty()) p.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
                at = next;
            }
        }

        String p(String k) { String v = p.get(k); return v == null || v.equals("null") ? "" : v.trim(); }
        int i(String k) { try { return (int) Double.parseDouble(p(k)); } catch (NumberFormatException e) { return 0; } }
        boolean has(String k) { return !p(k).isEmpty(); }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/img/")) {
                String n = path.substring(5).replace(".png", "");
                synchronized (this) { out = uploads.containsKey(n) ? uploads.get(n) : png(n); }
                type = "image/png";
            } else if (path.startsWith("/mobile/index/content")) {
                String id = path.replaceAll(".*/", "");
                String q = ex.getRequestURI().getQuery();
                if (q != null && q.startsWith("id=")) id = q.substring(3);
                JsonObject pages = config.getAsJsonObject("contents");
                out = ("<html><head><meta charset=\"utf-8\"></head><body>" + (pages.has(id) ? s(pages, id) : "暂无内容") + "</body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                Req q = new Req(ex);
                String name = path.replaceFirst("^/(api/)?", "").toLowerCase(Locale.ROOT);
                JsonObject r;
                synchronized (this) {
                    try { r = handle(name, q); } catch (No no) { r = fail(no.getMessage()); }
                }
                if (r == null) { code = 404; r = fail("接口不存在"); }
                out = r.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = o("status", 500, "msg", "服务器错误").toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** The device socket: each query {"deviceid":..,"query":"1"} gets that device's current state. */
    final class Ws extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Ws() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
            setDaemon(true);
        }

        @Override public void onOpen(WebSocket c, ClientHandshake h) { }
        @Override public void onClose(WebSocket c, int code, String reason, boolean remote) { }
        @Override public void onMessage(WebSocket c, String m) { c.send(socketAnswer(m)); }
        @Override public void onError(WebSocket c, Exception e) { if (c == null) e.printStackTrace(); }
        @Override public void onStart() { started.countDown(); }
    }

    synchronized String socketAnswer(String msg) {
        JsonObject m;
        try { m = JsonParser.parseString(msg).getAsJsonObject(); } catch (RuntimeException e) { return o("status", FAIL, "msg", "消息格式错误").toString(); }
        JsonObject d = find("devices", "deviceid", s(m, "deviceid"));
        if (d == null) return o("deviceid", s(m, "deviceid"), "online", 0, "msg", "设备不存在").toString();
        if (i(d, "online") == 1) { // the device keeps purifying between queries
            d.addProperty("net_water", money(d(d, "net_water") + 0.05));
            d.addProperty("puritytds", Math.max(1, i(d, "puritytds") + rnd.nextInt(3) - 1));
            d.addProperty("tds", s(d, "puritytds"));
        }
        return o("deviceid", s(d, "deviceid"), "query", s(m, "query"), "state", pick(d, WATER)).toString();
    }

    // ---- dispatcher: one case per endpoint (paths compared in lower case) ----

    static final String WATER = "deviceid nick_name device_no user_industry user_type city county province data_type# is_activate rawtds# puritytds# fault_state# filter_state# flush_state# make_state# src_state# hot_tmp signals# online# rest_time# model_name";
    static final String ADDR = "addr_id# prov city area name mobile addr is_default#";
    static final Set<Integer> DELETABLE = Set.of(3, 4, 6, 7), REFUNDABLE = Set.of(1, 2, 3, 7);

    JsonObject handle(String n, Req q) {
        switch (n) {
            // -- login library --
            case "login/yzm": {
                String m = need(q, "mobile", "请输入手机号");
                JsonObject u = find("users", "mobile", m);
                if (q.i("types") == 1 && u == null) throw no("该手机号未注册");
                if (q.i("types") == 2 && u != null) throw no("该手机号已被注册");
                String c = String.format("%06d", rnd.nextInt(1000000));
                codes.put(m, c);
                lastCodes.put(m, c);
                System.out.println("[StubServer] 短信验证码 " + m + ": " + c);
                return ok("验证码已发送", null);
            }
            case "login/yzmlogin": {
                String m = need(q, "mobile", "请输入手机号");
                checkCode(m, q.p("yzm"));
                JsonObject u = find("users", "mobile", m);
                return login(u != null ? u : newUser(m, q.p("areacode"), "", ""), "登录成功");
            }
            case "login/login": {
                JsonObject u = get("users", "mobile", need(q, "mobile", "请输入手机号"), "该手机号未注册");
                if (!s(u, "password").equals(q.p("password"))) throw no("密码错误");
                return login(u, "登录成功");
            }
            case "login/editpassword": {
                String m = need(q, "mobile", "请输入手机号");
                JsonObject u = get("users", "mobile", m, "该手机号未注册");
                if (q.p("password").length() < 6) throw no("密码不能少于6位");
                checkCode(m, q.p("yzm"));
                u.addProperty("password", q.p("password"));
                return ok("密码修改成功", null);
            }
            case "login/qtlogin": {
                String id = need(q, "openid", "授权信息缺失");
                JsonObject u = find("users", "openid" + q.p("type"), id);
                return u != null ? login(u, "登录成功") : ok("请绑定手机号", o("is_login", "0"));
            }
            case "login/bdaccount": {
                String m = need(q, "mobile", "请输入手机号"), id = need(q, "openid", "授权信息缺失");
                checkCode(m, q.p("yzm"));
                JsonObject u = find("users", "mobile", m);
                if (u == null) u = newUser(m, "86", q.p("nickname"), q.p("face"));
                u.addProperty("openid" + q.p("type"), id);
                return login(u, "绑定成功");
            }
            case "login/bdshow": {
                JsonObject u = me(q);
                return ok("获取成功", o("weixin", u.has("openid1") ? 1 : 0, "qq", u.has("openid2") ? 1 : 0, "weibo", u.has("openid3") ? 1 : 0));
            }
            case "login/unbind":
                if (me(q).remove("openid" + q.p("type")) == null) throw no("未绑定该账号");
                return ok("解绑成功", null);
            case "login/bind": {
                JsonObject u = me(q), other = find("users", "openid" + q.p("type"), need(q, "openid", "授权信息缺失"));
                if (other != null && other != u) throw no("该账号已绑定其他用户");
                u.addProperty("openid" + q.p("type"), q.p("openid"));
                return ok("绑定成功", null);
            }
            case "login/editmobile1": {
                JsonObject u = me(q);
                if (!s(u, "mobile").equals(q.p("mobile"))) throw no("手机号与当前账号不一致");
                checkCode(q.p("mobile"), q.p("yzm"));
                return ok("验证成功", null);
            }
            case "login/editmobile2": {
                JsonObject u = me(q);
                String m = need(q, "mobile", "请输入手机号");
                if (find("users", "mobile", m) != null) throw no("该手机号已被注册");
                checkCode(m, q.p("yzm"));
                u.addProperty("mobile", m);
                u.addProperty("areacode", q.has("areacode") ? q.p("areacode") : "86");
                return ok("手机号修改成功", null);
            }
            case "login/logout": {
                JsonObject u = me(q);
                table("users").remove(u);
                where("bindings", b -> same(b, u)).forEach(b -> table("bindings").remove(b));
                return ok("注销成功", null);
            }
            // -- home, goods, shops --
            case "index/home": return home(q);
            case "goods/get_cate":
                return ok("获取成功", o("cate_list", list(rows("categories"), c -> pick(c, "cate_id# cate_name"))));
            case "goods/goods_details":
            case "goods/package_details": return goodsDetail(q);
            case "goods/shop_details": {
                JsonObject u = user(q), sh = get("shops", "shop_id", q.p("shop_id"), "店铺不存在");
                List<JsonObject> gs = where("goods", g -> i(g, "shop_id") == i(sh, "shop_id") && cityOk(g, q.p("city")));
                JsonObject info = pick(sh, "shop_id# shop_name shop_logo");
                info.addProperty("goods_count", gs.size());
                info.addProperty("goods_count2", gs.stream().filter(g -> !coupons(g).isEmpty()).count());
                return ok("获取成功", o("shop_info", info, "goods_list", list(page(gs, q), g -> {
                    JsonObject r = pick(g, "goods_id# goods_name photo price d_price type# stime etime");
                    r.addProperty("coupon_status2", coupons(g).isEmpty() ? 0 : 1);
                    r.addProperty("is_get", claimed(u, g) ? 1 : 0);
                    return r;
                })));
            }
            case "goods/get_the_capsule": return q.has("goods_id") ? claim(q) : couponDetail(q);
            // -- devices and water --
            case "index/waterpurificationdata": {
                JsonObject u = user(q), d = device(q.has("sid") ? q.i("sid") : u == null ? 0 : i(u, "sid"));
                if (d == null && q.has("sid")) throw no("暂无设备数据");
                // no device bound: an offline reading, which WaterDataInfo shows as "-"
                if (d == null) return ok("获取成功", o("device_data", o("online", 0)));
                JsonObject r = pick(d, WATER);
                r.addProperty("user_type", u == null ? "" : identity(binding(u, i(d, "sid"))));
                return ok("获取成功", o("device_data", r));
            }
            case "equipment/binding_device": {
                me(q);
                JsonObject d = get("devices", "deviceid", need(q, "number", "请输入设备号"), "设备不存在，请核对设备号");
                return ok("查询成功", o("equipment_info", o("type", i(d, "type"), "photo", s(d, "photo"), "number", s(d, "deviceid"),
                        "type_name", s(d, "type_name"), "cate_name", s(d, "cate_name"), "city", s(d, "city"))));
            }
            case "equipment/submit_device": return submitDevice(q);
            case "equipment/equipment_list":
            case "user/identity_home_page": return deviceList(me(q));
            case "equipment/del_equipment": {
                JsonObject u = me(q), b = binding(u, q.has("sid") ? q.i("sid") : i(u, "sid"));
                if (b == null) throw no("未绑定该设备");
                table("bindings").remove(b);
                if (i(u, "sid") == i(b, "sid")) u.addProperty("sid", bindings(u).stream().mapToInt(x -> i(x, "sid")).findFirst().orElse(0));
                return ok("解绑成功", null);
            }
            case "user/changingequipment": {
                JsonObject u = me(q);
                if (binding(u, q.i("sid")) == null) throw no("未绑定该设备");
                u.addProperty("sid", q.i("sid"));
                return ok("切换成功", null);
            }
            case "user/oneclickrepair": {
                JsonObject u = me(q);
                String c = need(q, "content", "请填写报修原因");
                int sid = q.has("sid") ? q.i("sid") : i(u, "sid");
                if (binding(u, sid) == null) throw no("请先绑定设备");
                add("repairs", "repair_id", o("user_id", i(u, "user_id"), "sid", sid, "content", c, "create_time", now()));
                return ok("报修成功，请等待客服联系", null);
            }
            // -- user --
            case "user/my": return userInfo(me(q));
            case "user/update_user": {
                JsonObject u = me(q);
                u.addProperty("nickname", need(q, "nickname", "请输入昵称"));
                for (String k : List.of("sex", "bir")) if (q.has(k)) u.addProperty(k, q.p(k));
                if (q.files.containsKey("face")) u.addProperty("face", upload(q.files.get("face").get(0)));
                return ok("保存成功", null);
            }
            case "user/about_us": return ok("获取成功", o("info", config.get("about")));
            case "user/capsule_list": {
                JsonObject u = me(q);
                int t1 = q.i("type1"), t2 = q.i("type2");
                String month = q.p("month");
                return ok("获取成功", o("list", list(page(desc(where("capsules", k -> same(k, u) && i(k, "source") == t1
                        && i(k, "state") == t2 && s(k, "create_time").startsWith(month)), "capsule_id"), q), this::capsule)));
            }
            // -- addresses --
            case "addr/my_address": return ok("获取成功", o("list", list(addresses(me(q)), a -> pick(a, ADDR))));
            case "addr/add_addr": {
                JsonObject u = me(q);
                String name = need(q, "name", "请输入收货人姓名"), mobile = need(q, "mobile", "请输入收货人手机号");
                need(q, "prov", "请选择收货地址");
                String addr = need(q, "addr", "请输入详细地址");
                boolean edit = q.i("addr_id") != 0;
                JsonObject a = edit ? address(u, q.i("addr_id"), "地址不存在") : add("addresses", "addr_id", o("user_id", i(u, "user_id"), "is_default", 0, "is_del", 0));
                for (String k : List.of("prov", "city", "area")) a.addProperty(k, q.p(k));
                a.addProperty("name", name);
                a.addProperty("mobile", mobile);
                a.addProperty("addr", addr);
                if (q.i("is_default") == 1 || addresses(u).size() == 1) setDefault(u, a);
                return ok(edit ? "修改成功" : "添加成功", null);
            }
            case "addr/set_default_addr":
                setDefault(me(q), address(me(q), q.i("addr_id"), "地址不存在"));
                return ok("设置成功", null);
            case "addr/del_addr": {
                JsonObject u = me(q), a = address(u, q.i("addr_id"), "地址不存在");
                a.addProperty("is_del", 1);
                if (i(a, "is_default") == 1 && !addresses(u).isEmpty()) setDefault(u, addresses(u).get(0));
                a.addProperty("is_default", 0);
                return ok("删除成功", null);
            }
            // -- goods orders --
            case "order/order_list": {
                JsonObject u = me(q);
                int st = q.has("order_status") ? q.i("order_status") : -1;
                return ok("获取成功", o("order_list", list(page(desc(where("orders", x -> same(x, u) && (st == -1 || (st == 4 ? i(x, "order_status") >= 5
                        : i(x, "order_status") == st))), "order_id"), q), this::orderItem)));
            }
            case "order/order_details": {
                JsonObject x = order("orders", me(q), q), g = goods(x), sh = shop(g);
                JsonObject d = pick(x, "content yunfei key_name refund_content goods_price d_price order_sn create_time goods_id# order_id# pay_type# need_pay order_status# refund_time status# refuse_content");
                for (String k : List.of("shop_id", "shop_logo", "shop_tel", "shop_name")) d.add(k, sh.get(k));
                d.addProperty("photo", s(g, "photo"));
                d.addProperty("goods_name", s(g, "goods_name"));
                JsonObject a = find("addresses", "addr_id", i(x, "addr_id"));
                d.add("addr_data", a == null ? JsonNull.INSTANCE : pick(a, "user_id# is_del# " + ADDR));
                return ok("获取成功", o("order_details", d));
            }
            case "order/pay_order": return payOrder(q, "orders");
            case "order/cancel_order": {
                JsonObject u = me(q), x = order("orders", u, q);
                if (i(x, "order_status") != 0) throw no("该订单不能取消");
                x.addProperty("order_status", 4);
                x.addProperty("cance_content", q.p("cance_content"));
                where("capsules", k -> same(k, u) && i(k, "coupon_id") == i(x, "coupon_id") && i(k, "state") == 1).stream().findFirst().ifPresent(k -> k.addProperty("state", 2));
                return ok("订单已取消", null);
            }
            case "order/confirm_receipt": {
                JsonObject x = order("orders", me(q), q);
                if (i(x, "order_status") != 2) throw no("该订单不能确认收货");
                x.addProperty("order_status", 3);
                return ok("确认收货成功", null);
            }
            case "order/del_order": {
                JsonObject x = order("orders", me(q), q);
                if (!DELETABLE.contains(i(x, "order_status"))) throw no("该订单不能删除");
                table("orders").remove(x);
                return ok("删除成功", null);
            }
            case "order/refund": {
                JsonObject u = me(q), x = order("orders", u, q);
                if (!REFUNDABLE.contains(i(x, "order_status"))) throw no("该订单不能申请退款");
                int t = q.i("refund_type");
                x.addProperty("refund_type", t);
                if (t == 2) x.addProperty("refund_number", need(q, "refund_number", "请填写退款单号"));
                else x.addProperty("refund_contents", need(q, "refund_contents", "请选择退款原因"));
                x.addProperty("refund_content", q.has("refund_content") ? q.p("refund_content") : q.p("refund_contents"));
                List<String> urls = new ArrayList<>();
                q.files.getOrDefault("refund_photos[]", List.of()).forEach(b -> urls.add(upload(b)));
                x.addProperty("refund_photos", String.join(",", urls));
                x.addProperty("refund_time", now().substring(0, 10));
                x.addProperty("order_status", 5);
                message(u, 2, i(x, "order_id"), "交易助手", "您的订单" + s(x, "order_sn") + "已申请退款，商家处理中");
                return ok("退款申请已提交", null);
            }
            case "kuaidi/look_wuliu": {
                JsonObject x = order("orders", me(q), q);
                if (!x.has("wuliu")) throw no("暂无物流信息");
                return ok("获取成功", x.get("wuliu"));
            }
            // -- card (combo) orders --
            case "cardorder/pay_order": return payOrder(q, "card_orders");
            case "cardorder/card_order_list": {
                JsonObject u = me(q);
                int st = q.has("order_status") ? q.i("order_status") : -1;
                return ok("获取成功", o("order_list", list(page(desc(where("card_orders", x -> same(x, u) && (st == -1 || (st == 3 ? i(x, "order_status") >= 4
                        : i(x, "order_status") == st))), "order_id"), q), x -> {
                    JsonObject r = pick(x, "order_id# goods_id# create_time pay_type# order_status# need_pay num# code refund_time time_stamp#");
                    // a pending refund counts down the 24 hours the shop has to answer, in seconds
                    if (i(x, "order_status") == 4) r.addProperty("time_stamp", Math.max(0, i(x, "time_stamp") + 86400 - (int) (System.currentTimeMillis() / 1000)));
                    shopGoods(r, goods(x));
                    return r;
                })));
            }
            case "cardorder/card_order_details": {
                JsonObject x = order("card_orders", me(q), q), g = goods(x);
                JsonObject r = pick(x, "order_id# goods_id# order_sn goods_price num# order_status# create_time pay_type# need_pay code mobile");
                shopGoods(r, g);
                for (String k : List.of("stime", "etime", "d_price", "buy_desc")) r.addProperty(k, s(g, k));
                r.addProperty("shop_tel", s(shop(g), "shop_tel"));
                return ok("获取成功", o("order_details", r));
            }
            case "cardorder/del_order": {
                JsonObject x = order("card_orders", me(q), q);
                if (i(x, "order_status") == 1 || i(x, "order_status") == 4) throw no("该订单不能删除");
                table("card_orders").remove(x);
                return ok("删除成功", null);
            }
            case "cardorder/refund": {
                JsonObject x = order("card_orders", me(q), q);
                if (i(x, "order_status") != 1) throw no("该订单不能申请退款");
                x.addProperty("order_status", 4);
                x.addProperty("refund_content", q.p("refund_content"));
                x.addProperty("refund_time", now().substring(0, 10));
                x.addProperty("time_stamp", (int) (System.currentTimeMillis() / 1000));
                return ok("退款申请已提交", null);
            }
            // -- feedback and questionnaire --
            case "feedback/question_feedback": {
                JsonObject u = me(q);
                String c = need(q, "content", "请输入留言"), m = need(q, "mobile", "请输入联系电话");
                List<String> urls = new ArrayList<>();
                q.files.getOrDefault("photos[]", List.of()).forEach(b -> urls.add(upload(b)));
                add("feedback", "id", o("user_id", i(u, "user_id"), "content", c, "mobile", m, "photos", String.join(",", urls), "status", 1, "create_time", now()));
                return ok("提交成功", null);
            }
            case "feedback/feedback_lists": { // status 1 in review, 2 adopted, 0 not adopted: the tabs after "all" send type 0, 1, 2 for them
                JsonObject u = me(q);
                return ok("获取成功", o("list", list(page(desc(where("feedback", f -> same(f, u) && (!q.has("type") || i(f, "status") == (q.i("type") + 1) % 3)), "id"), q),
                        f -> pick(f, "id# create_time content photos status#"))));
            }
            case "feedback/feedback_index": {
                JsonObject u = me(q);
                List<JsonObject> fs = where("feedback", f -> same(f, u));
                Map<Integer, Long> by = new HashMap<>();
                fs.forEach(f -> by.merge(i(f, "status"), 1L, Long::sum));
                return ok("获取成功", o("list", list(page(rows("articles"), q), a -> pick(a, "id# title details create_time")), "month", now().substring(0, 7),
                        "count1", fs.size(), "count2", by.getOrDefault(2, 0L), "count3", by.getOrDefault(1, 0L), "count4", by.getOrDefault(0, 0L),
                        "count5", where("capsules", k -> same(k, u) && i(k, "source") == 3).size()));
            }
            case "feedback/subject_list": return ok("获取成功", o("list", rows("questions")));
            case "feedback/add_subject": {
                JsonObject u = me(q);
                JsonElement a;
                try { a = JsonParser.parseString(q.p("test_data")); } catch (RuntimeException e) { a = null; }
                if (a == null || !a.isJsonArray() || a.getAsJsonArray().isEmpty()) throw no("请完成问卷");
                add("answers", "answer_id", o("user_id", i(u, "user_id"), "test_data", a, "create_time", now()));
                StringBuilder c = new StringBuilder(); // the answered questionnaire is the user's feedback, listed for review
                for (JsonElement e : a.getAsJsonArray()) {
                    JsonObject x = e.getAsJsonObject();
                    List<String> opts = Arrays.asList(s(x, "test_data").split(", ")), said = new ArrayList<>();
                    for (String k : s(x, "select").split(",")) if (k.matches("[1-9]\\d*") && Integer.parseInt(k) <= opts.size()) said.add(opts.get(Integer.parseInt(k) - 1));
                    if (!s(x, "content").isEmpty()) said.add(s(x, "content"));
                    c.append(s(x, "title")).append(String.join("、", said)).append('\n');
                }
                add("feedback", "id", o("user_id", i(u, "user_id"), "content", c.toString().trim(), "mobile", s(u, "mobile"), "photos", "", "status", 1, "create_time", now()));
                return ok("提交成功，感谢您的参与", null);
            }
            // -- messages --
            case "user/systemmessage": {
                JsonObject u = me(q);
                return ok("获取成功", o("list", list(page(desc(where("system_msgs", m -> i(m, "user_id") == 0 || same(m, u)), "message_id"), q),
                        m -> pick(m, "message_id# photo title desc create_time url"))));
            }
            case "user/notificationmessage": {
                JsonObject u = me(q);
                return ok("获取成功", o("list", list(page(desc(where("trading_msgs", m -> same(m, u)), "message_id"), q),
                        m -> pick(m, "message_id# details title type# cid# create_time"))));
            }
            // -- salesmen, invitations, rebates, withdrawals --
            case "manager/search_salesman": {
                JsonObject u = me(q);
                String m = q.p("mobile");
                return ok("获取成功", o("list", list(page(m.isEmpty() ? List.of() : where("users", x -> x != u && s(x, "mobile").contains(m)), q),
                        x -> pick(x, "face nickname mobile"))));
            }
            case "manager/add_salesman": {
                JsonObject b = manager(q), u = me(q), t = get("users", "mobile", need(q, "mobile", "请输入手机号"), "该用户不存在");
                if (t == u) throw no("不能添加自己");
                if (!where("people", x -> i(x, "uid") == i(t, "user_id") && i(x, "sid") == i(b, "sid") && i(x, "status") == 1).isEmpty()) throw no("该用户已是业务员");
                if (!where("invitations", x -> i(x, "uid") == i(t, "user_id") && i(x, "sid") == i(b, "sid") && i(x, "status") == 0).isEmpty()) throw no("已发送邀请，请等待对方确认");
                JsonObject inv = add("invitations", "yid", o("from_uid", i(u, "user_id"), "uid", i(t, "user_id"), "sid", i(b, "sid"), "status", 0, "create_time", now()));
                message(t, 3, i(inv, "yid"), "经理邀请", s(u, "nickname") + "邀请您成为业务员");
                return ok("邀请已发送", null);
            }
            case "user/managerinvitation": {
                JsonObject u = me(q), inv = invitation(u, q.i("cid")), f = find("users", "user_id", i(inv, "from_uid"));
                return ok("获取成功", o("info", o("face", s(f, "face"), "nickname", s(f, "nickname"), "mobile", s(f, "mobile"), "status", i(inv, "status"), "yid", i(inv, "yid"))));
            }
            case "user/submit": {
                JsonObject u = me(q), inv = invitation(u, q.i("yid"));
                if (i(inv, "status") != 0) throw no("该邀请已处理");
                int st = q.i("status");
                if (st != 1 && st != 2) throw no("参数错误");
                inv.addProperty("status", st);
                if (st == 2) return ok("已拒绝邀请", null);
                join(add("people", "pid", o("manager_id", i(inv, "from_uid"), "sid", i(inv, "sid"), "uid", i(u, "user_id"), "status", 0, "money", "0.00", "jl_money", "0.00", "create_time", now())));
                return ok("已接受邀请", null);
            }
            case "manager/salesman_verification": {
                JsonObject b = manager(q);
                return ok("获取成功", o("list", list(page(people(b, 0), q), x -> {
                    JsonObject su = find("users", "user_id", i(x, "uid"));
                    return o("face", s(su, "face"), "nickname", s(su, "nickname"), "pid", i(x, "pid"), "mobile", s(su, "mobile"));
                })));
            }
            case "manager/salesman_audit": {
                JsonObject b = manager(q), x = people(b, 0).stream().filter(p -> i(p, "pid") == q.i("pid")).findFirst().orElseThrow(() -> no("该申请已处理"));
                if (q.i("status") == 1) join(x);
                else x.addProperty("status", 2);
                return ok(q.i("status") == 1 ? "审核通过" : "已拒绝", null);
            }
            case "manager/people_list": {
                JsonObject b = manager(q);
                List<JsonObject> ps = people(b, 1);
                return ok("获取成功", o("people_num", ps.size(), "list", list(page(ps, q), x -> {
                    JsonObject su = find("users", "user_id", i(x, "uid"));
                    return o("uid", i(x, "uid"), "pid", i(x, "pid"), "cid", i(x, "sid"), "nickname", s(su, "nickname"), "face", s(su, "face"), "money", s(x, "money"), "jl_money", s(x, "jl_money"));
                })));
            }
            case "manager/del_people": {
                JsonObject b = manager(q);
                List<String> ids = Arrays.asList(q.p("pid").split(","));
                List<JsonObject> ps = people(b, 1).stream().filter(x -> ids.contains(s(x, "pid"))).toList();
                if (ps.isEmpty()) throw no("业务员不存在");
                for (JsonObject x : ps) {
                    table("people").remove(x);
                    JsonObject su = find("users", "user_id", i(x, "uid")), sb = binding(su, i(x, "sid"));
                    if (sb != null) table("bindings").remove(sb);
                    if (su != null && i(su, "sid") == i(x, "sid")) su.addProperty("sid", bindings(su).stream().mapToInt(y -> i(y, "sid")).findFirst().orElse(0));
                }
                return ok("删除成功", null);
            }
            case "manager/people_details": {
                JsonObject b = manager(q);
                JsonObject x = people(b, 1).stream().filter(p -> i(p, "uid") == q.i("uid")).findFirst().orElseThrow(() -> no("该业务员不存在"));
                return rebates(find("users", "user_id", i(x, "uid")), q);
            }
            case "manager/my_rebate": return rebates(me(q), q);
            case "user/rebate_details": {
                JsonObject u = me(q), m = where("money_logs", x -> same(x, u) && i(x, "money_id") == q.i("money_id")).stream().findFirst().orElseThrow(() -> no("记录不存在"));
                JsonObject f = find("users", "user_id", i(m, "from_uid"));
                JsonObject r = pick(m, "frozen_status# money create_time order_sn goods_name");
                r.addProperty("face", s(f == null ? u : f, "face"));
                return ok("获取成功", o("info", r));
            }
            case "user/withdrawal": return withdrawal(q);
            case "user/withdrawal_details": {
                JsonObject u = me(q), w = where("withdrawals", x -> same(x, u) && i(x, "tid") == q.i("tid")).stream().findFirst().orElseThrow(() -> no("记录不存在"));
                return ok("获取成功", o("info", pick(w, "order_sn money alipay_account create_time pay_time")));
            }
            default: return null;
        }
    }

    // ---- endpoint bodies too long for the switch ----

    JsonObject home(Req q) {
        JsonObject u = user(q), dev = u == null ? null : device(i(u, "sid")), b = u == null ? null : binding(u, i(u, "sid"));
        int cate = q.i("cate_id");
        JsonArray shops = new JsonArray();
        for (JsonObject sh : rows("shops")) {
            JsonArray gl = list(where("goods", g -> i(g, "shop_id") == i(sh, "shop_id") && (cate == 0 || i(g, "cate_id") == cate) && cityOk(g, q.p("city"))), g -> {
                JsonObject r = pick(g, "goods_id# goods_name d_price goods_desc stime etime coupon_status# b_money1 b_money2 type# maidian city model b_type# photo");
                r.addProperty("cpuponsPrice", s(g, "d_price"));
                r.addProperty("is_get", claimed(u, g) ? 1 : 0);
                return r;
            });
            if (!gl.isEmpty()) shops.add(o("shop_id", i(sh, "shop_id"), "shop_name", s(sh, "shop_name"), "shop_logo", s(sh, "shop_logo"), "goods_list", gl));
        }
        JsonObject water = dev == null ? o("net_water", "-", "water_temperature", "-", "water_status", "-", "tds", "-") : pick(dev, "net_water water_temperature water_status tds");
        JsonObject health = u != null && u.has("health") ? u.getAsJsonObject("health") : o("body_age", "-", "BMI", "-", "basal_metabolism", "-", "body_score", "-");
        return ok("获取成功", o("number", dev == null ? "" : s(dev, "deviceid"), "device_city", dev == null ? "" : s(dev, "city"),
                "banner_list", list(rows("banners"), x -> pick(x, "banner_img")), "num1", monthClaims(u), "num2", i(config, "quota"),
                "shop_list", shops, "announcement_list", list(rows("announcements"), x -> pick(x, "id# photo title url details")),
                "water_data", water, "cate_id", dev == null ? 0 : i(dev, "cate_id"), "health_data", health,
                "user_type", b == null ? 0 : i(b, "type"), "feedback_num", u == null ? 0 : i(u, "fk_num")));
    }

    JsonObject goodsDetail(Req q) {
        JsonObject u = user(q), g = get("goods", "goods_id", q.p("goods_id"), "商品不存在"), sh = shop(g);
        JsonObject d = pick(g, "goods_id# shop_id# city model photo maidian details_photos cate_id d_price yunfei etime coupon_status# photos stime price b_money1 y_price b_money2 shouhou_title shouhou b_type# buy_desc goods_desc details goods_type_id# goods_name yunfei_details goods_count#");
        for (String k : List.of("shop_logo", "shop_name", "shop_tel")) d.addProperty(k, s(sh, k));
        d.addProperty("kf_tel", s(config, "kf_tel"));
        d.addProperty("cate_name", s(find("categories", "cate_id", i(g, "cate_id")), "cate_name"));
        List<JsonObject> cs = coupons(g).stream().filter(c -> !where("capsules", k -> same(k, u) && i(k, "coupon_id") == i(c, "coupon_id") && i(k, "state") == 2).isEmpty()).toList();
        d.addProperty("coupon_count", cs.size());
        d.addProperty("num1", monthClaims(u));
        d.addProperty("num2", i(config, "quota"));
        d.add("pt_data", g.has("pt_data") ? g.get("pt_data") : new JsonArray());
        JsonArray cl = list(cs, c -> {
            JsonObject r = pick(c, "coupon_id# stime etime user_id# is_fk# b_money1 b_type# b_money2"), k = capsuleOf(u, c);
            JsonObject from = find("users", "user_id", i(c, "user_id"));
            r.addProperty("face", from == null ? s(sh, "shop_logo") : s(from, "face"));
            r.addProperty("nickname", from == null ? s(sh, "shop_name") : s(from, "nickname"));
            r.addProperty("fid", k == null ? "" : s(k, "capsule_id"));
            return r;
        });
        List<JsonObject> as = u == null ? List.of() : addresses(u);
        return ok("获取成功", o("goods_details", d, "coupon_list", cl, "spec_list", g.has("spec_list") ? g.get("spec_list") : new JsonArray(),
                "spec_goods_price", g.has("spec_goods_price") ? g.get("spec_goods_price") // goods without specs: one price under the empty key
                        : list(List.of(o("key", "", "price", s(g, "price"), "spec_img", s(g, "photo"), "item_id", 0)), x -> x),
                "addr", as.isEmpty() ? null : pick(as.get(0), "is_del# " + ADDR)));
    }

    JsonObject claim(Req q) {
        JsonObject u = me(q), g = get("goods", "goods_id", q.p("goods_id"), "商品不存在");
        List<JsonObject> cs = coupons(g);
        if (cs.isEmpty()) throw no("该商品暂无可领取的胶囊");
        JsonObject c = cs.stream().filter(x -> capsuleOf(u, x) == null).findFirst().orElseThrow(() -> no("您已领取过该胶囊"));
        if (monthClaims(u) >= i(config, "quota")) throw no("本月可领取次数已用完");
        if (q.i("is_home") == 1) {
            if (i(u, "fk_num") <= 0) throw no("所绑定设备与当前城市或类型不一致");
            u.addProperty("fk_num", i(u, "fk_num") - 1);
        }
        add("capsules", "capsule_id", o("user_id", i(u, "user_id"), "coupon_id", i(c, "coupon_id"), "source", 1, "state", 2, "other_uid", 0, "create_time", now()));
        return ok("领取成功", null);
    }

    JsonObject couponDetail(Req q) {
        JsonObject u = user(q), c = get("coupons", "coupon_id", need(q, "coupon_id", "缺少胶囊信息"), "胶囊不存在"), g = goods(c), sh = shop(g);
        JsonObject from = find("users", "user_id", i(c, "user_id"));
        return ok("获取成功", o("details", o("coupon_id", i(c, "coupon_id"), "face", from == null ? s(sh, "shop_logo") : s(from, "face"),
                "nickname", from == null ? s(sh, "shop_name") : s(from, "nickname"), "shop_id", i(sh, "shop_id"), "shop_name", s(sh, "shop_name"),
                "shop_logo", s(sh, "shop_logo"), "b_money1", s(c, "b_money1"), "is_bili", i(c, "b_type") == 1 ? 1 : 0, "status", capsuleOf(u, c) == null ? 2 : 1,
                "goods_name", s(g, "goods_name"), "photo", s(g, "photo"), "d_price", s(g, "d_price"), "stime", s(c, "stime"), "etime", s(c, "etime"), "b_type", i(c, "b_type"))));
    }

    JsonObject submitDevice(Req q) {
        JsonObject u = me(q), d = get("devices", "deviceid", need(q, "number", "请输入设备号"), "设备不存在，请核对设备号");
        String name = need(q, "user_name", "请输入姓名"), mobile = need(q, "mobile", "请输入手机号");
        int sid = i(d, "sid"), type = q.i("type");
        if (type != 1 && type != 2) throw no("请选择身份");
        if (binding(u, sid) != null) throw no("您已绑定该设备");
        if (type == 1 && !where("bindings", b -> i(b, "sid") == sid && i(b, "type") == 1 && i(b, "status") != 2 && !same(b, u)).isEmpty()) throw no("该设备已有经理");
        int old = q.has("status_sid") ? q.i("status_sid") : sid;
        JsonObject b = where("bindings", x -> same(x, u) && i(x, "sid") == old && i(x, "status") != 1).stream().findFirst()
                .orElseGet(() -> add("bindings", "bind_id", o("user_id", i(u, "user_id"))));
        for (Object[] kv : new Object[][] {{"sid", sid}, {"type", type}, {"status", 3}, {"user_name", name}, {"mobile", mobile}, {"create_time", now()}})
            b.add((String) kv[0], el(kv[1]));
        return ok("提交成功，请等待审核", null);
    }

    JsonObject deviceList(JsonObject u) {
        List<JsonObject> bs = bindings(u);
        JsonObject cur = device(i(u, "sid"));
        String month = now().substring(0, 7);
        double monthMoney = where("money_logs", m -> same(m, u) && i(m, "type") == 1 && s(m, "create_time").startsWith(month)).stream().mapToDouble(m -> d(m, "money")).sum();
        JsonObject info = o("nickname", s(u, "nickname"), "sum_money", s(u, "sum_money"), "count_use", where("capsules", k -> same(k, u) && i(k, "state") == 1).size(),
                "name", identity(binding(u, i(u, "sid"))), "month_money", money(monthMoney), "number", s(cur, "deviceid"), "deviceid", s(cur, "deviceid"),
                "model_name", s(cur, "model_name"), "face", s(u, "face"), "count_equipment", bs.size());
        return ok("获取成功", o("info", info, "list", list(bs, b -> {
            JsonObject dv = device(i(b, "sid")), r = pick(dv, "sid# type_name number photo cate_id# cate_name city deviceid model_name");
            int members = where("people", p -> i(p, "sid") == i(b, "sid") && i(p, "status") == 1).size();
            r.addProperty("number", s(dv, "deviceid"));
            r.addProperty("name1", "经理");
            r.addProperty("name2", i(b, "type") == 2 ? "业务员" : "户主");
            r.addProperty("user_type", i(b, "type"));
            r.addProperty("type", i(b, "type"));
            r.addProperty("num1", members);
            r.addProperty("num2", monthClaims(u));
            r.addProperty("people_num", members);
            r.addProperty("create_time", s(b, "create_time"));
            return r;
        })));
    }

    JsonObject userInfo(JsonObject u) {
        int sid = i(u, "sid");
        JsonObject b = binding(u, sid), dev = device(sid);
        JsonObject last = desc(where("bindings", x -> same(x, u)), "bind_id").stream().findFirst().orElse(null);
        int type = b == null ? 0 : i(b, "type");
        List<JsonObject> orders = where("orders", x -> same(x, u));
        JsonObject r = pick(u, "nickname mobile city bir face sex money y_money sum_money");
        Object[] kv = {"user_type", type == 0 ? 1 : type == 2 ? 2 : 3, "identity_type", type == 1 ? 1 : type == 3 ? 2 : 0,
            "deviceid", s(dev, "deviceid"), "model_name", s(dev, "model_name"), "number", s(dev, "deviceid"),
            "get_num", where("capsules", k -> same(k, u) && i(k, "source") == 2).size(), "status_sid", last == null ? "" : s(last, "sid"),
            "num1", monthClaims(u), "num2", i(config, "quota"),
            "fk_num1", where("capsules", k -> same(k, u) && i(k, "source") == 3 && i(k, "state") == 1).size(),
            "fk_num2", where("capsules", k -> same(k, u) && i(k, "source") == 3).size(),
            "stime", s(b, "create_time"), "etime", s(config, "etime"), "sid", sid, "device_status", last == null ? 0 : i(last, "status"),
            "people_num1", b == null || type != 1 ? 0 : people(b, 1).size(), "people_num2", b == null || type != 1 ? 0 : people(b, 0).size(),
            "cumulative_delivery", (int) d(dev, "net_water"), "cumulative_quantity", orders.size(), "kf_tel", s(config, "kf_tel")};
        for (int k = 0; k < kv.length; k += 2) r.add((String) kv[k], el(kv[k + 1]));
        for (int st = 0; st < 4; st++) {
            int f = st;
            r.addProperty("order_count" + (st + 1), orders.stream().filter(x -> i(x, "order_status") == f).count());
        }
        return ok("获取成功", o("user_info", r));
    }

    /** Order/pay_order and Cardorder/pay_order: create (or reuse an unpaid) order and the payment request; nothing gets paid here. */
    JsonObject payOrder(Req q, String t) {
        JsonObject u = me(q), x;
        boolean card = t.equals("card_orders");
        if (q.i("order_id") != 0) {
            x = order(t, u, q);
            if (i(x, "order_status") != 0) throw no("该订单无需支付");
        } else {
            JsonObject g = get("goods", "goods_id", need(q, "goods_id", "缺少商品信息"), "商品不存在");
            int num = Math.max(1, q.i("num"));
            double price = d(g, "price"), off = 0;
            x = o("user_id", i(u, "user_id"), "goods_id", i(g, "goods_id"), "num", num, "order_status", 0, "create_time", now(), "coupon_id", q.i("coupon_id"));
            if (card) {
                x.addProperty("mobile", need(q, "mobile", "请填写联系人手机号"));
                x.addProperty("code", "");
                x.addProperty("time_stamp", 1);
            } else {
                JsonObject a = address(u, q.i("addr_id"), "请选择收货地址");
                for (JsonElement sp : g.has("spec_goods_price") ? g.getAsJsonArray("spec_goods_price") : new JsonArray())
                    if (q.has("item_id") && (s(sp.getAsJsonObject(), "item_id").equals(q.p("item_id")) || s(sp.getAsJsonObject(), "key").equals(q.p("item_id"))))
                        price = d(sp.getAsJsonObject(), "price");
                for (String k : List.of("item_id", "key_name", "content")) x.addProperty(k, q.p(k));
                x.addProperty("addr_id", i(a, "addr_id"));
                x.addProperty("yunfei", s(g, "yunfei").isEmpty() ? "0.00" : s(g, "yunfei"));
                x.addProperty("status", 1);
            }
            if (q.i("coupon_id") != 0) {
                JsonObject k = where("capsules", c -> same(c, u) && i(c, "coupon_id") == q.i("coupon_id") && i(c, "state") == 2).stream().findFirst().orElseThrow(() -> no("该胶囊不可用"));
                k.addProperty("state", 1);
                off = d(g, "d_price");
            }
            x.addProperty("goods_price", money(price));
            x.addProperty("d_price", money(off));
            x.addProperty("need_pay", money(Math.max(0.01, price * num + d(x, "yunfei") - off)));
            add(t, "order_id", x);
            x.addProperty("order_sn", now().replaceAll("\\D", "") + i(x, "order_id"));
        }
        int pt = q.i("pay_type");
        x.addProperty("pay_type", pt);
        JsonObject pay = add("payments", "pay_id", o("kind", t, "order_id", i(x, "order_id"), "pay_type", pt, "amount", s(x, "need_pay"), "paid", false, "create_time", now()));
        String id = s(x, "order_id"), subject = s(goods(x), "goods_name");
        // Apart from prepayid, noncestr and timestamp, every field here is a fixed value, and sign
        // is the Java hash of the order id plus the goods name, so it is not a WeChat Pay
        // signature.
        if (pt == 1) { // the fields a WeChat PayReq takes
            JsonObject r = ok("下单成功", o("appid", "wx_stub_app", "partnerid", "1900000109", "prepayid", "wx" + s(x, "order_sn") + i(pay, "pay_id"), "package", "Sign=WXPay",
                    "noncestr", Long.toHexString(rnd.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Integer.toHexString((id + subject).hashCode()).toUpperCase(Locale.ROOT)));
            r.addProperty("order_id", id);
            return r;
        }
        // The order string has a fixed app_id and no sign field, unlike the signed order string
        // that Alipay's app payment expects.
        return ok("下单成功", o("pay_data", "app_id=stub&out_trade_no=" + s(x, "order_sn") + "&total_amount=" + s(x, "need_pay") + "&subject=" + subject, "order_id", id));
    }

    JsonObject withdrawal(Req q) {
        JsonObject u = me(q);
        String acc = need(q, "alipay_account", "请填写支付宝账号"), key = q.i("money_type") == 1 ? "y_money" : "money";
        double m;
        try { m = Double.parseDouble(need(q, "money", "请输入提现金额")); } catch (NumberFormatException e) { throw no("提现金额不正确"); }
        if (m <= 0) throw no("提现金额不正确");
        if (m > d(u, key)) throw no("可提现余额不足");
        checkCode(q.has("mobile") ? q.p("mobile") : s(u, "mobile"), q.p("yzm"));
        u.addProperty(key, money(d(u, key) - m));
        JsonObject w = add("withdrawals", "tid", o("user_id", i(u, "user_id"), "money", money(m), "alipay_account", acc, "create_time", now(), "pay_time", "处理中", "money_type", q.i("money_type")));
        w.addProperty("order_sn", "TX" + now().replaceAll("\\D", "") + i(w, "tid"));
        JsonObject log = add("money_logs", "money_id", o("user_id", i(u, "user_id"), "type", 3, "status", 1, "money", money(m), "frozen_status", 3, "tid", i(w, "tid"),
                "content", "提现到支付宝", "order_sn", s(w, "order_sn"), "goods_name", "余额提现", "from_uid", 0, "create_time", now()));
        message(u, 1, i(log, "money_id"), "提现通知", "您申请的" + money(m) + "元提现正在处理中");
        return ok("提现申请已提交", o("info", pick(w, "order_sn money alipay_account create_time pay_time")));
    }

    JsonObject rebates(JsonObject u, Req q) {
        String month = q.p("month");
        JsonObject info = pick(u, "face nickname sum_money f_money y_money money sum_y_money");
        JsonObject b = binding(u, i(u, "sid"));
        info.addProperty("num1", b != null && i(b, "type") == 1 ? people(b, 1).size() : 0);
        info.addProperty("num2", b != null && i(b, "type") == 1 ? people(b, 0).size() : 0);
        info.addProperty("count_use", where("capsules", k -> same(k, u) && i(k, "state") == 1).size());
        info.addProperty("count_receive", where("capsules", k -> same(k, u) && i(k, "source") == 2).size());
        return ok("获取成功", o("info", info, "list", list(page(desc(where("money_logs", m -> same(m, u) && s(m, "create_time").startsWith(month)), "money_id"), q),
                m -> pick(m, "money_id# status# money create_time content tid# type# frozen_status#"))));
    }

    // ---- domain helpers ----

    JsonObject login(JsonObject u, String msg) {
        u.addProperty("token", Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong()));
        return ok(msg, o("user_id", s(u, "user_id"), "nickname", s(u, "nickname"), "head_pic", s(u, "face"), "mobile", s(u, "mobile"), "token", s(u, "token"),
                "areacode", s(u, "areacode"), "sid", i(u, "sid") == 0 ? "" : s(u, "sid"), "city", s(u, "city"), "is_login", "1"));
    }

    JsonObject newUser(String mobile, String area, String nick, String face) {
        return add("users", "user_id", o("mobile", mobile, "areacode", area.isEmpty() ? "86" : area, "password", "", "nickname", nick.isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : nick,
                "face", face.isEmpty() ? root + "img/face.png" : face, "sex", "", "bir", "", "city", "", "sid", 0, "money", "0.00", "y_money", "0.00",
                "sum_money", "0.00", "sum_y_money", "0.00", "f_money", "0.00", "fk_num", 0, "token", ""));
    }

    void checkCode(String mobile, String code) {
        String c = codes.get(mobile);
        if (c == null) throw no("请先获取验证码");
        if (!c.equals(code)) throw no("验证码错误");
        codes.remove(mobile);
    }

    JsonObject user(Req q) {
        String id = q.p("user_id");
        if (!id.isEmpty() && !id.equals("0")) return find("users", "user_id", id);
        return q.token == null ? null : find("users", "token", q.token);
    }

    JsonObject me(Req q) {
        JsonObject u = user(q);
        if (u == null) throw no("请先登录");
        return u;
    }

    static boolean same(JsonObject row, JsonObject u) { return u != null && i(row, "user_id") == i(u, "user_id"); }
    JsonObject device(int sid) { return find("devices", "sid", sid); }
    JsonObject goods(JsonObject x) { return find("goods", "goods_id", i(x, "goods_id")); }
    JsonObject shop(JsonObject g) { return find("shops", "shop_id", i(g, "shop_id")); }
    List<JsonObject> bindings(JsonObject u) { return where("bindings", b -> same(b, u) && i(b, "status") == 1); }
    JsonObject binding(JsonObject u, int sid) { return bindings(u).stream().filter(b -> i(b, "sid") == sid).findFirst().orElse(null); }
    static String identity(JsonObject b) { return b == null ? "普通用户" : switch (i(b, "type")) { case 1 -> "经理"; case 2 -> "业务员"; default -> "户主"; }; }
    List<JsonObject> coupons(JsonObject g) { return where("coupons", c -> i(c, "goods_id") == i(g, "goods_id")); }
    JsonObject capsuleOf(JsonObject u, JsonObject c) { return where("capsules", k -> same(k, u) && i(k, "source") == 1 && i(k, "coupon_id") == i(c, "coupon_id")).stream().findFirst().orElse(null); }
    boolean claimed(JsonObject u, JsonObject g) { return coupons(g).stream().anyMatch(c -> capsuleOf(u, c) != null); }
    int monthClaims(JsonObject u) { String m = now().substring(0, 7); return where("capsules", k -> same(k, u) && i(k, "source") == 1 && s(k, "create_time").startsWith(m)).size(); }
    static boolean cityOk(JsonObject g, String city) { String c = s(g, "city"); return city.isEmpty() || c.isEmpty() || c.equals("全国") || c.contains(city) || city.contains(c); }

    JsonObject capsule(JsonObject k) {
        JsonObject c = find("coupons", "coupon_id", i(k, "coupon_id")), g = goods(c), sh = shop(g), who = find("users", "user_id", i(k, "other_uid"));
        JsonObject r = o("capsule_id", i(k, "capsule_id"), "user_type", who == null ? 2 : 1, "nickname", who == null ? s(sh, "shop_name") : s(who, "nickname"),
                "face", who == null ? s(sh, "shop_logo") : s(who, "face"), "type", i(c, "b_type"), "coupon_id", i(c, "coupon_id"), "d_price", s(g, "d_price"),
                "stime", s(c, "stime"), "etime", s(c, "etime"), "status", 1);
        shopGoods(r, g);
        return r;
    }

    void shopGoods(JsonObject r, JsonObject g) {
        JsonObject sh = shop(g);
        for (String k : List.of("shop_id", "shop_name", "shop_logo", "shop_addr")) if (sh.has(k)) r.add(k, sh.get(k));
        r.addProperty("goods_id", i(g, "goods_id"));
        r.addProperty("goods_name", s(g, "goods_name"));
        r.addProperty("photo", s(g, "photo"));
    }

    JsonObject orderItem(JsonObject x) {
        JsonObject r = pick(x, "key_name need_pay order_id# order_status#");
        shopGoods(r, goods(x));
        r.remove("shop_addr");
        return r;
    }

    JsonObject order(String t, JsonObject u, Req q) {
        JsonObject x = find(t, "order_id", q.i("order_id"));
        if (x == null || !same(x, u)) throw no("订单不存在");
        return x;
    }

    List<JsonObject> addresses(JsonObject u) {
        List<JsonObject> l = new ArrayList<>(where("addresses", a -> same(a, u) && i(a, "is_del") == 0));
        l.sort(Comparator.comparingInt(a -> -i(a, "is_default")));
        return l;
    }

    JsonObject address(JsonObject u, int id, String msg) { return addresses(u).stream().filter(a -> i(a, "addr_id") == id).findFirst().orElseThrow(() -> no(msg)); }
    void setDefault(JsonObject u, JsonObject a) { addresses(u).forEach(x -> x.addProperty("is_default", x == a ? 1 : 0)); }

    JsonObject manager(Req q) {
        JsonObject u = me(q), b = binding(u, q.has("sid") ? q.i("sid") : i(u, "sid"));
        if (b == null || i(b, "type") != 1) throw no("您不是该设备的经理");
        return b;
    }

    List<JsonObject> people(JsonObject b, int status) { return where("people", x -> i(x, "manager_id") == i(b, "user_id") && i(x, "sid") == i(b, "sid") && i(x, "status") == status); }

    /** A salesman joins a device: the people row turns active and the user gets a salesman binding. */
    void join(JsonObject p) {
        p.addProperty("status", 1);
        JsonObject su = find("users", "user_id", i(p, "uid"));
        add("bindings", "bind_id", o("user_id", i(p, "uid"), "sid", i(p, "sid"), "type", 2, "status", 1, "user_name", s(su, "nickname"), "mobile", s(su, "mobile"), "create_time", now()));
        if (su != null && i(su, "sid") == 0) su.addProperty("sid", i(p, "sid"));
    }

    JsonObject invitation(JsonObject u, int yid) {
        JsonObject inv = find("invitations", "yid", yid);
        if (inv == null || i(inv, "uid") != i(u, "user_id")) throw no("邀请不存在");
        return inv;
    }

    void message(JsonObject u, int type, int cid, String title, String details) {
        add("trading_msgs", "message_id", o("user_id", i(u, "user_id"), "type", type, "cid", cid, "title", title, "details", details, "create_time", now().substring(0, 10)));
    }

    String upload(byte[] b) {
        String n = "up" + (uploads.size() + 1);
        uploads.put(n, b);
        return root + "img/" + n + ".png";
    }

    // ---- generic helpers: tables, json, paging ----

    List<JsonObject> rows(String t) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table(t)) l.add(e.getAsJsonObject());
        return l;
    }

    List<JsonObject> where(String t, Predicate<JsonObject> f) { return rows(t).stream().filter(f).toList(); }

    JsonObject find(String t, String k, Object v) {
        String want = String.valueOf(v);
        for (JsonObject r : rows(t)) if (r.has(k) && s(r, k).equals(want)) return r;
        return null;
    }

    JsonObject get(String t, String k, Object v, String msg) {
        JsonObject r = find(t, k, v);
        if (r == null) throw no(msg);
        return r;
    }

    JsonObject add(String t, String idKey, JsonObject r) {
        r.addProperty(idKey, rows(t).stream().mapToInt(x -> i(x, idKey)).max().orElse(0) + 1);
        table(t).add(r);
        return r;
    }

    static List<JsonObject> desc(List<JsonObject> l, String k) {
        List<JsonObject> c = new ArrayList<>(l);
        c.sort(Comparator.comparingInt(x -> -i(x, k)));
        return c;
    }

    /** Paging by p (or page) from 1 and limit (default 10), as the list screens send it. */
    static <T> List<T> page(List<T> l, Req q) {
        int p = Math.max(1, q.has("p") ? q.i("p") : q.has("page") ? q.i("page") : 1), n = q.i("limit") > 0 ? q.i("limit") : PAGE, from = (p - 1) * n;
        return from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + n));
    }

    static JsonArray list(List<JsonObject> l, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        l.forEach(x -> a.add(f.apply(x)));
        return a;
    }

    static String need(Req q, String k, String msg) {
        if (!q.has(k)) throw no(msg);
        return q.p(k);
    }

    static No no(String m) { return new No(m); }
    static JsonObject ok(String msg, Object data) { JsonObject r = o("status", OK, "msg", msg); if (data != null) r.add("data", el(data)); return r; }
    static JsonObject fail(String msg) { return o("status", FAIL, "msg", msg); }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], el(kv[k + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Collection<?> c) { JsonArray a = new JsonArray(); c.forEach(x -> a.add(el(x))); return a; }
        return new JsonPrimitive(v.toString());
    }

    /** Copies the named fields; a missing one becomes "" or, with a trailing #, 0, so no bean field reads null. */
    static JsonObject pick(JsonObject src, String keys) {
        JsonObject r = new JsonObject();
        for (String k : keys.split(" ")) {
            boolean num = k.endsWith("#");
            String key = num ? k.substring(0, k.length() - 1) : k;
            JsonElement e = src == null ? null : src.get(key);
            r.add(key, e != null && !e.isJsonNull() ? e : num ? new JsonPrimitive(0) : new JsonPrimitive(""));
        }
        return r;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) { return (int) d(o, k); }
    static double d(JsonObject o, String k) { try { return Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; } }
    static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }
    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int k = Math.max(0, from); k <= a.length - p.length; k++) {
            for (int j = 0; j < p.length; j++) if (a[k + j] != p[j]) continue outer;
            return k;
        }
        return -1;
    }

    /** A small solid PNG whose colour follows the name, so different pictures look different. */
    static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int c = 0x406080 | (name.hashCode() & 0x3F3F3F);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) im.setRGB(x, y, c);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        return b.toByteArray();
    }
}
