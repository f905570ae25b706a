/*
 * Stands in for the app's own backend (Constant.BASE_URL) and its object storage, which cannot be
 * had. A small working replacement written from the app's calls (di/model/*ApiModel, the beans and
 * their callers): it keeps accounts, SMS codes, sessions, orders, points and uploaded objects in
 * memory, starting from a seed JSON file.
 *
 * Run:  java stubs/server/BackendServer.java <port> stubs/server/seed.json
 * Parameters are read from the query string and, for /v1/ calls, from an url-encoded form body
 * (the password fields come that way); `signature` is ignored. The salesman is
 * known by the `token` request header. Answers are {"code","message","data"}. Any path not under
 * /v1/ is object storage: PUT stores the body, GET returns it. There is no SMS gateway, so each code
 * is printed on stdout and kept for lastCode(phone).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final String REVIEWING = "认证审核中，没有访问权限 reviewing";
    private static final String FORBIDDEN = "未认证，没有访问权限 forbidden";
    private static final int[] SIGN_REWARD = {5, 5, 10, 5, 5, 10, 15};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final long started = now();
    private final Map<String, Object> seed;
    private final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    private final List<Map<String, Object>> customers;
    private final List<Map<String, Object>> orders;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, Map<String, Object>> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final List<String> targets = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        BackendServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println("BackendServer listening on http://127.0.0.1:" + server.port());
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with the given seed file. */
    public static BackendServer start(int port, String seedJsonPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedJsonPath)), StandardCharsets.UTF_8);
        BackendServer server = new BackendServer(asMap(new Json(text).value()), port);
        server.http.start();
        return server;
    }

    @SuppressWarnings("unchecked")
    private BackendServer(Map<String, Object> seed, int port) throws IOException {
        this.seed = seed;
        for (Object o : (List<Object>) seed.get("accounts")) {
            Map<String, Object> a = asMap(o);
            defaults(a);
            accounts.put(str(a.get("phone")), a);
        }
        customers = (List<Map<String, Object>>) (List<?>) seed.get("customers");
        orders = (List<Map<String, Object>>) (List<?>) seed.get("orders");
        List<Long> used = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            long t = started + lng(o.getOrDefault("grab_in", 0));
            while (used.contains(t)) t++;
            used.add(t);
            o.put("grab_time", t);
            o.put("deadline", started + lng(o.getOrDefault("deadline_in", 86400)));
            o.putIfAbsent("status", 1);
            o.putIfAbsent("assignee", null);
            o.putIfAbsent("channel", null);
            o.putIfAbsent("cost", 10);
            o.putIfAbsent("card_type", "");
            o.putIfAbsent("address", "");
            o.putIfAbsent("company", "");
            o.putIfAbsent("cancel_type", 0);
            o.putIfAbsent("cancel_describe", "");
            for (String f : new String[]{"car", "house", "house_fund", "insurance", "other_bank_credit", "work_card"}) {
                o.putIfAbsent(f, 0);
            }
            if (o.get("model_info") == null) o.put("model_info", map("title", "信用卡申请", "img_url", ""));
            int status = num(o.get("status"));
            if (status > 1) o.putIfAbsent("taken_at", started + lng(o.getOrDefault("taken_in", 0)));
            if (status == 3) o.putIfAbsent("finished_at", started + lng(o.getOrDefault("finished_in", 0)));
            if (status == 4) o.putIfAbsent("cancelled_at", started + lng(o.getOrDefault("cancelled_in", 0)));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    private static void defaults(Map<String, Object> a) {
        String phone = str(a.get("phone"));
        a.putIfAbsent("password", null);
        a.putIfAbsent("review", 0);
        a.putIfAbsent("name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        a.putIfAbsent("avatar", "");
        for (String f : new String[]{"score", "experience", "vip_level", "bank_id", "sign_days", "share_number"}) {
            a.putIfAbsent(f, 0);
        }
        a.putIfAbsent("level", 1);
        a.putIfAbsent("level_up_exp", 100);
        a.putIfAbsent("star_rating", 0);
        for (String f : new String[]{"bank_name", "province", "city", "district", "sign_date", "share_date"}) {
            a.putIfAbsent(f, "");
        }
        a.putIfAbsent("identity", null);
        a.putIfAbsent("last_refused", null);
        a.putIfAbsent("inviter", null);
        a.putIfAbsent("ledger", new ArrayList<Object>());
        a.putIfAbsent("feedback", new ArrayList<Object>());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code made for the phone (any codetype), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The request targets (path and query) received so far, in order. */
    public synchronized List<String> targets() {
        return new ArrayList<>(targets);
    }

    /** The live account record, or null. */
    public Map<String, Object> account(String phone) {
        return accounts.get(phone);
    }

    /** All orders, live, with status (1 open, 2 contacting, 3 completed, 4 cancelled), pool and assignee. */
    public List<Map<String, Object>> orders() {
        return orders;
    }

    /** Stored object-storage bytes for an object key such as "identity/x.jpg", or null. */
    public synchronized byte[] object(String path) {
        return objects.get("/" + path.replaceFirst("^/+", ""));
    }

    /** The admin's decision on the identity review: 1 approves, -1 refuses with the reason. */
    public synchronized void review(String phone, int review, String reason) {
        Map<String, Object> a = accounts.get(phone);
        Map<String, Object> id = asMap(a.get("identity"));
        a.put("review", review);
        if (review == 1 && id != null) {
            a.put("bank_id", id.get("bank_id"));
            a.put("bank_name", id.get("bank_name"));
        }
        if (review == -1) {
            Map<String, Object> refused = id == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<>(id);
            refused.put("reason", reason);
            a.put("last_refused", refused);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/v1/")) {
                // The OSS SDK sends "//key" for an IP endpoint, which URI reads as a host: use the raw target.
                storage(ex, "/" + ex.getRequestURI().toString().split("\\?")[0].replaceFirst("^/+", ""), body);
                return;
            }
            Map<String, Object> reply;
            int status = 200;
            try {
                Object data;
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    q.putAll(query(new String(body, StandardCharsets.UTF_8)));
                }
                synchronized (this) {
                    targets.add(ex.getRequestURI().getRawPath() + "?" + ex.getRequestURI().getRawQuery());
                    data = route(path, q, ex.getRequestHeaders().getFirst("token"));
                }
                reply = map("code", 200, "message", "success", "data", data);
            } catch (Rejected r) {
                status = r.status;
                reply = map("code", r.code, "message", r.getMessage(), "data", null);
            }
            byte[] out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] out = Json.write(map("code", 500, "message", "服务器错误 " + e, "data", null)).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private void storage(HttpExchange ex, String path, byte[] body) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("PUT")) {
            synchronized (this) {
                objects.put(path, body);
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
            ex.sendResponseHeaders(200, -1);
        } else if (method.equals("GET")) {
            byte[] data = object(path);
            if (data == null) {
                // A missing key gets a bare 404 here, while OSS answers with an XML error body
                // whose code is NoSuchKey.
                ex.sendResponseHeaders(404, -1);
                return;
            }
            // The Content-Type comes from the key's extension here. OSS instead returns the
            // Content-Type that was sent with the PUT.
            ex.getResponseHeaders().set("Content-Type", contentType(path));
            ex.sendResponseHeaders(200, data.length);
            ex.getResponseBody().write(data);
        } else {
            // HEAD, DELETE and every other method get 405 here, while OSS serves HEAD and DELETE
            // on objects.
            ex.sendResponseHeaders(405, -1);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    /** A refused request: an HTTP error status for what the app's Failer callbacks handle, else HTTP 200 with another code. */
    private static class Rejected extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        Rejected(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static Rejected httpError(int status, String message) {
        return new Rejected(status, status, message);
    }

    private static Rejected fail(int code, String message) {
        return new Rejected(200, code, message);
    }

    // ---------------------------------------------------------------- endpoints

    private Object route(String path, Map<String, String> q, String token) {
        switch (path) {
            case "/v1/captcha/send": return sendCode(q);
            case "/v1/captcha/check":
                if (findCode(q.get("phone"), q.get("code"), 0) == null) throw fail(400, "验证码错误或已过期");
                return null;
            case "/v1/b/salesman/login": return login(q);
            case "/v1/b/salesman/refreshToken": {
                String phone = refreshTokens.get(q.get("refresh_token"));
                if (phone == null) throw fail(401, "refresh_token 无效");
                return map("access_token", newToken(tokens, phone), "refresh_token", q.get("refresh_token"));
            }
            case "/v1/caccount/findPasswd": {
                Map<String, Object> a = accounts.get(q.get("phone"));
                if (a == null) throw fail(404, "该手机号未注册");
                Map<String, Object> code = findCode(q.get("phone"), q.get("captcha"), 2);
                if (code == null) throw fail(400, "验证码错误或已过期");
                setPassword(a, q.get("password"));
                code.put("used", true);
                return null;
            }
            case "/v1/oss/sts":
                return map("access_key_id", "STS." + randomHex(8), "access_key_secret", randomHex(16),
                        "security_token", randomHex(24), "uuid", UUID.randomUUID().toString());
            case "/v1/adv/appwordreplace":
                return seed.containsKey("appwordreplace") ? seed.get("appwordreplace") : map();
            default:
                break;
        }
        String phone = token == null ? null : tokens.get(token);
        if (phone == null) throw httpError(401, "登录已失效，请重新登录");
        Map<String, Object> me = accounts.get(phone);
        switch (path) {
            case "/v1/b/salesman/logout":
                tokens.remove(token);
                return null;
            case "/v1/b/salesman/setPasswd":
                setPassword(me, q.get("password"));
                return null;
            case "/v1/b/salesman/modifyPasswd":
                if (me.get("password") == null || !me.get("password").equals(q.get("oldPasswd"))) throw fail(400, "原密码错误");
                setPassword(me, q.get("newPasswd"));
                return null;
            case "/v1/b/salesman/banklist": return map("banks", seed.get("banks"));
            case "/v1/b/salesman/identityauth":
                me.put("identity", submission(q));
                me.put("review", 2);
                me.put("province", q.getOrDefault("province", ""));
                me.put("city", q.getOrDefault("city", ""));
                me.put("district", q.getOrDefault("district", ""));
                return null;
            case "/v1/b/salesman/changebank": {
                Map<String, Object> s = submission(q);
                me.put("identity", s);
                me.put("bank_id", s.get("bank_id"));
                me.put("bank_name", s.get("bank_name"));
                return null;
            }
            case "/v1/b/salesman/getlastrefuseidentity": return me.get("last_refused");
            case "/v1/b/salesman/salesmaninfo": return info(me);
            case "/v1/b/salesman/modifyname": {
                String name = q.getOrDefault("name", "").trim();
                if (name.isEmpty()) throw fail(400, "昵称不能为空");
                me.put("name", name);
                return null;
            }
            case "/v1/b/salesman/modifyAvatar":
                if (q.getOrDefault("avatar", "").isEmpty()) throw fail(400, "头像地址不能为空");
                me.put("avatar", q.get("avatar"));
                return null;
            case "/v1/b/salesman/getinvite": return map("InviteUrl", str(seed.get("invite_base")) + me.get("uid"));
            case "/v1/b/score/scoredetail": return scoreDetail(me, q);
            case "/v1/b/feedback/makefeedback": {
                String picture = q.getOrDefault("picture", "");
                List<Object> pictures = new ArrayList<>();
                for (String p : picture.split(",")) if (!p.trim().isEmpty()) pictures.add(p.trim());
                list(me.get("feedback")).add(map("opinion_type", intParam(q, "opinion_type"), "opinion", q.getOrDefault("opinion", ""),
                        "picture", picture, "pictures", pictures, "created_at", fmt(now())));
                return null;
            }
            case "/v1/b/salesman/salesmanstats": return stats(me);
            case "/v1/b/score/signinfo":
                return map("days", signDays(me), "is_signed", today().equals(me.get("sign_date")), "score", me.get("score"),
                        "share_number", shares(me), "avatar", me.get("avatar"), "experience", me.get("experience"));
            case "/v1/b/score/sign": {
                if (today().equals(me.get("sign_date"))) throw fail(400, "今日已签到");
                int days = signDays(me) + 1;
                int reward = SIGN_REWARD[days - 1];
                me.put("sign_days", days);
                me.put("sign_date", today());
                addScore(me, 1, reward, "第" + days + "天签到");
                return map("score", me.get("score"), "number", days);
            }
            case "/v1/b/score/share": {
                int n = shares(me) + 1;
                me.put("share_number", n);
                me.put("share_date", today());
                return map("number", n);
            }
            case "/v1/b/salesman/checkdoingorders":
                for (Map<String, Object> o : orders) {
                    if (phone.equals(o.get("assignee")) && num(o.get("status")) == 2) throw httpError(409, "存在未完成订单");
                }
                return null;
            case "/v1/b/sorder/graborderlist": return grabList(me, q);
            case "/v1/b/sorder/graborder": return grab(me, q);
            case "/v1/b/sorder/dispatchorderlist": {
                gate(me);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : afterCursor(open("dispatch", phone, null), intParam(q, "point"))) out.add(listItem(o, true));
                return out;
            }
            case "/v1/b/sorder/repayorderlist": {
                gate(me);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : page(open("repay", phone, null), q)) out.add(listItem(o, true));
                return out;
            }
            case "/v1/b/sorder/receiveorderlist": return receivedList(me, q);
            case "/v1/b/sorder/repayorder": return take(mine(me, q, "repay", 1), "repay");
            case "/v1/b/sorder/acceptorder": return take(mine(me, q, "dispatch", 1), "dispatch");
            case "/v1/b/sorder/giveuporder": {
                Map<String, Object> o = mine(me, q, intParam(q, "order_status") == 1 ? "repay" : "dispatch", 1);
                o.put("pool", "grab");
                o.put("assignee", null);
                return null;
            }
            case "/v1/b/sorder/finishorder": {
                Map<String, Object> o = mine(me, q, null, 2);
                o.put("status", 3);
                o.put("finished_at", now());
                return null;
            }
            case "/v1/b/sorder/ordercancel": {
                Map<String, Object> o = mine(me, q, null, 2);
                o.put("status", 4);
                o.put("cancelled_at", now());
                o.put("cancel_type", intParam(q, "cancel_type"));
                o.put("cancel_describe", q.getOrDefault("cancel_describe", ""));
                return null;
            }
            case "/v1/b/sorder/getimidbyuid": {
                int uid = intParam(q, "uid");
                Iterable<Map<String, Object>> people = intParam(q, "user_type") == 2 ? customers : accounts.values();
                for (Map<String, Object> p : people) {
                    if (num(p.get("uid")) == uid) return map("id", String.valueOf(p.get("im_id")), "name", p.get("name"));
                }
                throw fail(404, "用户不存在");
            }
            case "/v1/b/salesman/getiminfo": {
                int imId = intParam(q, "im_id");
                List<Map<String, Object>> people = new ArrayList<>(accounts.values());
                people.addAll(customers);
                for (Map<String, Object> p : people) {
                    if (num(p.get("im_id")) == imId) return map("id", imId, "name", p.get("name"), "avatar", p.get("avatar"));
                }
                throw fail(404, "用户不存在");
            }
            default:
                throw httpError(404, "接口不存在 " + path);
        }
    }

    private Object sendCode(Map<String, String> q) {
        String phone = q.getOrDefault("phone", "");
        if (!phone.matches("\\d{11}")) throw fail(400, "手机号格式错误");
        int type = q.containsKey("codetype") ? intParam(q, "codetype") : 1;
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + ":" + type, map("code", code, "type", type, "expires", now() + 600, "used", false));
        lastCodes.put(phone, code);
        System.out.println("[BackendServer] SMS code for " + phone + " (codetype " + type + "): " + code);
        return null;
    }

    /** A valid unused code of the given type (0 = any type) for the phone, or null. */
    private Map<String, Object> findCode(String phone, String code, int type) {
        for (Map.Entry<String, Map<String, Object>> e : codes.entrySet()) {
            Map<String, Object> c = e.getValue();
            if (e.getKey().equals(phone + ":" + c.get("type")) && (type == 0 || num(c.get("type")) == type)
                    && c.get("code").equals(code) && !Boolean.TRUE.equals(c.get("used")) && lng(c.get("expires")) > now()) {
                return c;
            }
        }
        return null;
    }

    private Object login(Map<String, String> q) {
        String phone = q.getOrDefault("phone", "");
        Map<String, Object> a = accounts.get(phone);
        if ("1".equals(q.get("loginType"))) {
            if (a == null || a.get("password") == null || !a.get("password").equals(q.get("password"))) {
                throw httpError(400, "手机号或密码错误");
            }
        } else {
            Map<String, Object> code = findCode(phone, q.get("captcha"), 1);
            if (code == null) throw httpError(400, "验证码错误，请重新输入");
            code.put("used", true);
            if (a == null) {
                a = map("uid", maxOf(accounts.values(), "uid", 1000) + 1, "phone", phone,
                        "im_id", Math.max(maxOf(accounts.values(), "im_id", 5000), maxOf(customers, "im_id", 5000)) + 1);
                defaults(a);
                accounts.put(phone, a);
            }
        }
        String refresh = newToken(refreshTokens, phone);
        return map("uid", String.valueOf(a.get("uid")), "is_new", a.get("password") == null, "review", a.get("review"),
                "access_token", newToken(tokens, phone), "refresh_token", refresh, "im_token", String.valueOf(a.get("im_id")),
                "jid", "salesman_" + a.get("uid"), "jtags", new ArrayList<Object>(Collections.singletonList("salesman")));
    }

    private static void setPassword(Map<String, Object> a, String password) {
        if (password == null || password.isEmpty()) throw fail(400, "密码不能为空");
        a.put("password", password);
    }

    private Map<String, Object> submission(Map<String, String> q) {
        int bankId = intParam(q, "bank_id");
        String bankName = "";
        for (Object b : list(seed.get("banks"))) {
            if (num(asMap(b).get("id")) == bankId) bankName = str(asMap(b).get("name"));
        }
        Map<String, Object> s = map("bank_id", bankId, "bank_name", bankName);
        for (String f : new String[]{"province", "city", "district", "name", "group", "leader_name", "bank_tel",
                "id_card_front", "id_card_back", "id_card_hold", "work_card"}) {
            s.put(f, q.getOrDefault(f, ""));
        }
        s.put("submitted_at", fmt(now()));
        return s;
    }

    private Map<String, Object> info(Map<String, Object> a) {
        return map("uid", String.valueOf(a.get("uid")), "phone", a.get("phone"), "name", a.get("name"), "avatar", a.get("avatar"),
                "review", a.get("review"), "score", a.get("score"), "experience", a.get("experience"), "level", a.get("level"),
                "level_up_exp", a.get("level_up_exp"), "vip_level", a.get("vip_level"), "star_rating", a.get("star_rating"),
                "bank_name", a.get("bank_name"), "password", a.get("password") != null,
                "allow_repay", open("repay", str(a.get("phone")), null).size());
    }

    private Map<String, Object> stats(Map<String, Object> me) {
        Map<String, Object> s = new LinkedHashMap<>();
        LocalDate today = LocalDate.now();
        for (String ch : new String[]{"grab", "repay", "dispatch"}) {
            int month = 0, all = 0;
            for (Map<String, Object> o : orders) {
                if (me.get("phone").equals(o.get("assignee")) && ch.equals(o.get("channel"))) {
                    all++;
                    LocalDate d = Instant.ofEpochSecond(lng(o.get("taken_at"))).atZone(ZoneId.systemDefault()).toLocalDate();
                    if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) month++;
                }
            }
            s.put("month_" + ch, month);
            s.put("all_" + ch, all);
        }
        List<Object> direct = new ArrayList<>();
        for (Map<String, Object> a : accounts.values()) if (me.get("uid").equals(a.get("inviter"))) direct.add(a.get("uid"));
        int indirect = 0;
        for (Map<String, Object> a : accounts.values()) if (a.get("inviter") != null && direct.contains(a.get("inviter"))) indirect++;
        s.put("relation_all", direct.size() + indirect);
        s.put("relation_direct", direct.size());
        s.put("relation_indirect", indirect);
        return s;
    }

    private Object scoreDetail(Map<String, Object> me, Map<String, String> q) {
        int type = intParam(q, "detail_type");
        int limit = Math.max(1, intParam(q, "limit"));
        int from = (Math.max(1, intParam(q, "page")) - 1) * limit;
        List<Object> rows = new ArrayList<>(), out = new ArrayList<>();
        for (Object e : list(me.get("ledger"))) if (num(asMap(e).get("detail_type")) == type) rows.add(e);
        Collections.reverse(rows);
        for (int i = from; i < rows.size() && i < from + limit; i++) out.add(rows.get(i));
        return map("list", out);
    }

    private void addScore(Map<String, Object> a, int type, int amount, String title) {
        a.put("score", num(a.get("score")) + (type == 1 ? amount : -amount));
        list(a.get("ledger")).add(map("detail_type", type, "score", amount, "title", title, "created_at", fmt(now())));
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    /** Days signed in the current 7-day cycle: 0 after a missed day or the day after a full cycle. */
    private static int signDays(Map<String, Object> a) {
        String last = str(a.get("sign_date"));
        int days = num(a.get("sign_days"));
        if (last.equals(today())) return days;
        if (last.equals(LocalDate.now().minusDays(1).toString()) && days < 7) return days;
        return 0;
    }

    private static int shares(Map<String, Object> a) {
        return today().equals(a.get("share_date")) ? num(a.get("share_number")) : 0;
    }

    // ---------------------------------------------------------------- orders

    private static void gate(Map<String, Object> a) {
        int review = num(a.get("review"));
        if (review == 2) throw httpError(403, REVIEWING);
        if (review != 1) throw httpError(403, FORBIDDEN);
    }

    /** Open orders (status 1) of a pool, for an assignee (null = unassigned), optionally in one city; by grab_time. */
    private List<Map<String, Object>> open(String pool, String assignee, String city) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (num(o.get("status")) == 1 && pool.equals(o.get("pool")) && (assignee == null ? o.get("assignee") == null : assignee.equals(o.get("assignee")))
                    && (city == null || city.equals(o.get("city")))) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong(o -> lng(o.get("grab_time"))));
        return out;
    }

    private static List<Map<String, Object>> afterCursor(List<Map<String, Object>> sorted, int point) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : sorted) if ((point == 0 || lng(o.get("grab_time")) > point) && out.size() < 10) out.add(o);
        return out;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> sorted, Map<String, String> q) {
        int count = intParam(q, "count") > 0 ? intParam(q, "count") : 10;
        int from = (Math.max(1, intParam(q, "page")) - 1) * count;
        return sorted.subList(Math.min(from, sorted.size()), Math.min(from + count, sorted.size()));
    }

    /** A RobOrderBean.ListBean / ReplyOrderBean; remainder counts to grab_time (grab) or to the deadline (lists). */
    private Map<String, Object> listItem(Map<String, Object> o, boolean toDeadline) {
        Map<String, Object> m = map("id", o.get("id"), "grab_time", o.get("grab_time"),
                "remainder", Math.max(0, lng(o.get(toDeadline ? "deadline" : "grab_time")) - now()));
        copy(o, m, "province", "city", "district", "model_info", "car", "house", "house_fund", "insurance",
                "other_bank_credit", "work_card", "card_type");
        return m;
    }

    private Object grabList(Map<String, Object> me, Map<String, String> q) {
        gate(me);
        List<Object> cities = new ArrayList<>(), known = new ArrayList<>();
        for (Map<String, Object> o : orders) known.add(o.get("city"));
        for (Map<String, Object> o : open("grab", null, null)) if (!cities.contains(o.get("city"))) cities.add(o.get("city"));
        String city = q.get("city");
        if (city == null || !known.contains(city)) city = str(me.get("city"));
        if (city.isEmpty() && !cities.isEmpty()) city = str(cities.get(0));
        if (!cities.contains(city)) cities.add(0, city);
        String province = str(me.get("province"));
        for (Map<String, Object> o : orders) if (city.equals(o.get("city"))) province = str(o.get("province"));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> o : afterCursor(open("grab", null, city), intParam(q, "point"))) items.add(listItem(o, false));
        return map("province", province, "city", city, "citylist", cities, "list", items);
    }

    private Object grab(Map<String, Object> me, Map<String, String> q) {
        gate(me);
        Map<String, Object> o = order(intParam(q, "order_id"));
        if (num(o.get("status")) != 1 || !"grab".equals(o.get("pool")) || o.get("assignee") != null) throw httpError(409, "订单已被抢");
        if (lng(o.get("grab_time")) > now()) throw fail(400, "未到抢单时间");
        int cost = num(o.get("cost"));
        if (num(me.get("score")) < cost) throw httpError(400, "积分不足");
        o.put("assignee", me.get("phone"));
        addScore(me, 2, cost, "抢单 " + o.getOrDefault("order_number", o.get("id")));
        return take(o, "grab");
    }

    private Object take(Map<String, Object> o, String channel) {
        o.put("status", 2);
        o.put("channel", channel);
        o.put("taken_at", now());
        return null;
    }

    private Map<String, Object> order(int id) {
        for (Map<String, Object> o : orders) if (num(o.get("id")) == id) return o;
        throw fail(404, "订单不存在");
    }

    /** My order in the given pool (null = any) with the given status, else a rejection. */
    private Map<String, Object> mine(Map<String, Object> me, Map<String, String> q, String pool, int status) {
        Map<String, Object> o = order(intParam(q, "order_id"));
        if (!me.get("phone").equals(o.get("assignee")) || (pool != null && !pool.equals(o.get("pool")))) throw fail(404, "订单不存在");
        if (num(o.get("status")) != status) throw fail(400, "订单状态不允许此操作");
        return o;
    }

    private Object receivedList(Map<String, Object> me, Map<String, String> q) {
        gate(me);
        int status = intParam(q, "status");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (me.get("phone").equals(o.get("assignee")) && num(o.get("status")) == status) mine.add(o);
        }
        mine.sort(Comparator.comparingLong(o -> -Math.max(lng(o.get("taken_at")), Math.max(lng(o.get("finished_at")), lng(o.get("cancelled_at"))))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : page(mine, q)) {
            Map<String, Object> c = map();
            for (Map<String, Object> cu : customers) if (num(cu.get("uid")) == num(o.get("cid"))) c = cu;
            Map<String, Object> m = map("id", o.get("id"), "cid", o.get("cid"), "order_number", str(o.get("order_number")),
                    "name", str(c.get("name")), "phone", str(c.get("phone")), "avatar", str(c.get("avatar")));
            copy(o, m, "address", "company", "province", "city", "district", "model_info", "car", "house", "house_fund",
                    "insurance", "other_bank_credit", "work_card", "card_type", "channel", "cancel_type", "cancel_describe");
            m.put("receive_time", fmt(lng(o.get("taken_at"))));
            m.put("finish_time", fmt(lng(o.get("finished_at"))));
            m.put("cancel_time", fmt(lng(o.get("cancelled_at"))));
            out.add(m);
        }
        return out;
    }

    // ---------------------------------------------------------------- small helpers

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String fmt(long seconds) {
        return seconds <= 0 ? "" : TIME.format(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }

    private String newToken(Map<String, String> store, String phone) {
        String t = randomHex(16);
        store.put(t, phone);
        return t;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String md5(byte[] body) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(body));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static int intParam(Map<String, String> q, String name) {
        try {
            return q.containsKey(name) ? Integer.parseInt(q.get(name).trim()) : 0;
        } catch (NumberFormatException e) {
            throw fail(400, "参数错误 " + name);
        }
    }

    private static int maxOf(Iterable<Map<String, Object>> records, String key, int floor) {
        int max = floor;
        for (Map<String, Object> r : records) max = Math.max(max, num(r.get(key)));
        return max;
    }

    private static void copy(Map<String, Object> from, Map<String, Object> to, String... keys) {
        for (String k : keys) to.put(k, from.get(k));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static int num(Object o) {
        return o == null ? 0 : ((Number) o).intValue();
    }

    private static long lng(Object o) {
        return o == null ? 0 : ((Number) o).longValue();
    }

    /** A minimal JSON reader (objects as LinkedHashMap, arrays as ArrayList, integers as Integer/Long) and writer. */
    static class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    skip();
                    String k = string();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.parseDouble(n);
            long l = Long.parseLong(n);
            return l == (int) l ? (Object) (int) l : (Object) l;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private String string() {
            StringBuilder sb = new StringBuilder();
            i++; // opening quote
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: sb.append(e);
                }
            }
        }

        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(sb, o);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object o) {
            if (o == null || o instanceof Boolean || o instanceof Number) {
                sb.append(o);
            } else if (o instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    write(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (o instanceof List) {
                sb.append('[');
                for (int k = 0; k < ((List<?>) o).size(); k++) {
                    if (k > 0) sb.append(',');
                    write(sb, ((List<?>) o).get(k));
                }
                sb.append(']');
            } else {
                sb.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
        }
    }
}
