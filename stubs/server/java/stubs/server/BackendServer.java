/*
 * Backend stand-in: plays the app's server (every endpoint of inter/AdminInterface and
 * inter/LoanInterface) on one port with the JDK HttpServer and Gson. State is in memory, sample
 * data comes from stubs/server/data.json, static files (icons, pages, uploaded avatars) are served
 * under /static/. The user is known by the SESSION cookie; no/unknown session answers code 10005.
 * SMS check codes are printed to System.out and kept for tests (lastSmsCode).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    static final int NO_SESSION = 10005;
    private static final long CODE_LIFE_MS = 5 * 60 * 1000;
    /** Profile fields, each with its set* endpoint; address is kept on User, the rest in User.userInfo. */
    private static final List<String> FIELDS = Arrays.asList("address", "maritalStatus", "culturalLevel", "ocp",
            "monthlyIncome", "incomeForm", "localSocSec", "localProvidentFund", "creditCardLimit", "property",
            "car", "loanSuccess", "psnlIns", "creditRecord");

    private static volatile BackendServer current;

    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();   // by phone
    private final Map<String, Account> sessions = new HashMap<>();   // by SESSION cookie
    private final Map<String, long[]> codes = new HashMap<>();       // phone -> {code, sent at}
    private final Map<String, byte[]> uploads = new HashMap<>();     // file name -> bytes
    private final Map<Integer, Integer> hits = new HashMap<>();      // appletId -> clicks
    private int nextUserId = 1, nextUpload = 1;

    interface Handler {
        Object handle(Req r) throws IOException;
    }

    static class Req {
        HttpExchange ex;
        Map<String, String> p = new HashMap<>();
        byte[] body;
        Account user;

        String s(String key) {
            String v = p.get(key);
            return v == null || v.trim().isEmpty() ? null : v;
        }
    }

    static class Account {
        JsonObject user = new JsonObject();
        String password, deviceType, deviceToken;
        JsonObject answer;
        List<JsonArray> applied = new ArrayList<>(), visited = new ArrayList<>();
    }

    /** A reply that is written as it is (no envelope) with the given HTTP status. */
    static class Bare {
        final int status;
        final Object body;

        Bare(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("port", 8081);
        start(port);
        Thread.currentThread().join();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) and returns it; it becomes current. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        current = s;
        System.out.println("BackendServer listening on " + s.base);
        return s;
    }

    /** The last SMS code sent to phone by the current server, or null. */
    public static String lastSmsCode(String phone) {
        BackendServer s = current;
        if (s == null) return null;
        synchronized (s) {
            long[] c = s.codes.get(phone);
            return c == null ? null : String.format("%06d", c[0]);
        }
    }

    /** The live sample data; tests may change it (e.g. empty "products", set "homeTemplateId"). */
    public JsonObject data() {
        return data;
    }

    /** A copy of the user with this phone as the login reply gives it, or null. */
    public synchronized JsonObject user(String phone) {
        Account a = accounts.get(phone);
        return a == null ? null : a.user.deepCopy();
    }

    public synchronized int appletHits(int appletId) {
        return hits.getOrDefault(appletId, 0);
    }

    private BackendServer(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try (InputStream in = BackendServer.class.getResourceAsStream("/stubs/server/data.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            data = JsonParser.parseString(text).getAsJsonObject();
        }
        routes();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // accounts
        route("sendCheckCode", false, r -> {
            String phone = r.s("phone");
            if (!phoneOk(phone)) return err(10006, "请填写正确的11位手机号码");
            long code = random.nextInt(1000000);
            codes.put(phone, new long[]{code, System.currentTimeMillis()});
            System.out.println("[sms] " + phone + " 验证码 " + String.format("%06d", code));
            return ok("验证码已发送");
        });
        route("signUpByPassword", false, r -> {
            String phone = r.s("phoneNum"), password = r.s("password");
            if (!phoneOk(phone)) return err(10006, "请填写正确的11位手机号码");
            if (accounts.containsKey(phone)) return err(10003, "该手机号已注册");
            if (password == null || password.length() < 8) return err(10006, "密码不能少于8位");
            String bad = useCode(phone, r.s("checkCode"));
            if (bad != null) return err(10001, bad);
            Account a = new Account();
            a.password = hash(password);
            a.user.addProperty("userId", nextUserId++);
            a.user.addProperty("phoneNum", phone);
            a.user.addProperty("userName", "用户" + phone.substring(7));
            a.user.addProperty("avatar", base + "static/img/avatar.png");
            a.user.addProperty("zhimaCredit", false);
            a.user.add("userInfo", new JsonObject());
            a.answer = answer(data.get("welcomeAnswer").getAsString());
            accounts.put(phone, a);
            newSession(r, a);
            return ok("注册成功");
        });
        route("userLogin", false, r -> {
            String phone = r.s("phoneNum");
            if (!phoneOk(phone)) return err(10006, "请填写正确的11位手机号码");
            Account a = accounts.get(phone);
            if (a == null) return err(10002, "该手机号尚未注册");
            String bad = useCode(phone, r.s("checkCode"));
            if (bad != null) return err(10001, bad);
            newSession(r, a);
            return ok(a.user);
        });
        route("loginByPassword", false, r -> {
            Account a = accounts.get(r.s("phoneNum"));
            if (a == null) return err(10002, "该手机号尚未注册");
            String password = r.s("password");
            if (password == null || !a.password.equals(hash(password))) return err(10004, "密码错误");
            newSession(r, a);
            return ok(a.user);
        });
        route("logout", false, r -> {
            String id = sessionId(r.ex);
            if (id != null) sessions.remove(id);
            r.ex.getResponseHeaders().add("Set-Cookie", "SESSION=; Path=/; Max-Age=0");
            return env(0, "退出成功", null);
        });
        route("getUserInfo", true, r -> ok(r.user.user));
        route("setDeviceToken", true, r -> {
            if (r.s("deviceToken") == null) return err(10006, "缺少参数deviceToken");
            r.user.deviceToken = r.s("deviceToken");
            r.user.deviceType = r.s("deviceType");
            return ok("设置成功");
        });

        // profile: setX stores field x (also sent as isX, as the app sends isLoanSuccess);
        // setUserInfo stores any of them
        for (String f : FIELDS) {
            String cap = Character.toUpperCase(f.charAt(0)) + f.substring(1);
            route("set" + cap, true, r -> {
                String v = r.s(f) != null ? r.s(f) : r.s("is" + cap);
                if (v == null) return err(10006, "缺少参数" + f);
                String bad = setField(r.user, f, v);
                return bad != null ? err(10006, bad) : ok("设置成功");
            });
        }
        route("setUserInfo", true, r -> {
            int set = 0;
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                String field = e.getKey().equals("isLoanSuccess") ? "loanSuccess" : e.getKey();
                if (!FIELDS.contains(field)) continue;
                String bad = setField(r.user, field, e.getValue());
                if (bad != null) return err(10006, bad);
                set++;
            }
            return set == 0 ? err(10006, "没有可保存的资料") : ok("设置成功");
        });
        route("setUserName", true, r -> {
            if (r.s("userName") == null) return err(10006, "昵称不能为空");
            r.user.user.addProperty("userName", r.s("userName"));
            return ok("设置成功");
        });
        route("uploadPic", false, r -> {
            byte[][] file = filePart(r);
            if (file == null) return new Bare(400, env(10006, "没有收到图片", null));
            String ext = new String(file[0], StandardCharsets.UTF_8).toLowerCase().endsWith(".png") ? ".png" : ".jpg";
            String name = nextUpload++ + ext;
            uploads.put(name, file[1]);
            return new Bare(200, Collections.singletonMap("url", base + "static/uploads/" + name));
        });
        route("setAvatar", true, r -> {
            String url = r.s("url");
            if (url == null) return err(10006, "缺少头像地址");
            r.user.user.addProperty("avatar", url);
            return ok("设置成功");
        });
        route("verfRealName", true, r -> {
            String name = r.s("realName"), idNum = r.s("idNum");
            if (name == null || idNum == null) return err(10006, "请填写姓名和身份证号码");
            if (!idOk(idNum)) return err(10006, "身份证号码格式不正确");
            if (r.user.user.has("realName")) return err(10006, "已完成实名认证");
            r.user.user.addProperty("realName", name);
            r.user.user.addProperty("idNum", idNum);
            return ok("认证成功");
        });
        route("ZhimaCredit", true, r -> {
            if (r.s("name") == null || r.s("idNum") == null) return err(10006, "请填写姓名和身份证号码");
            if (!idOk(r.s("idNum"))) return err(10006, "身份证号码格式不正确");
            r.user.user.addProperty("zhimaCredit", true);
            return ok("认证成功");
        });

        // content
        route("getCarouselPics", false, r -> ok(data.get("carousels")));
        route("getApplets", false, r -> {
            String template = r.s("templateId");
            if (template != null) {
                List<Object[]> rows = new ArrayList<>();
                for (JsonElement e : applets(template)) {
                    JsonObject a = e.getAsJsonObject();
                    rows.add(new Object[]{a.get("appletId"), a.get("appletName"), a.get("intro"), a.get("iconUrl"),
                            a.get("jumpTo"), a.get("redirectUrl")});
                }
                return ok(rows);
            }
            return ok(Collections.singletonMap("data", applets(data.get("homeTemplateId").getAsString())));
        });
        route("hitApplet", false, r -> {
            String id = r.s("appletId");
            for (JsonElement e : data.getAsJsonArray("applets")) {
                int appletId = e.getAsJsonObject().get("appletId").getAsInt();
                if (String.valueOf(appletId).equals(id)) {
                    hits.merge(appletId, 1, Integer::sum);
                    return ok("ok");
                }
            }
            return err(10006, "没有这个小程序");
        });
        route("getOpenScreenAd", false, r -> ok(data.get("openScreenAds")));
        route("getAllNotice", false, r -> ok(data.get("notices")));
        route("getSystemInfoByKey", false, r -> {
            JsonElement text = r.s("key") == null ? null : data.getAsJsonObject("systemInfo").get(r.s("key"));
            return text == null ? err(10006, "没有这项设置") : ok(text);
        });
        route("userFeedback", true, r -> {
            String content = r.s("content");
            if (content == null) return err(10006, "反馈内容不能为空");
            r.user.answer = answer(String.format(data.get("feedbackReply").getAsString(), content));
            return ok("提交成功");
        });
        route("getAnswerByUserId", true, r -> {
            String id = r.s("userId");
            if (id != null && !id.equals(r.user.user.get("userId").getAsString())) return err(10006, "用户不匹配");
            return ok(r.user.answer);
        });

        // loans
        route("getOnlineLoanProduct", false, r -> ok(data.get("products")));
        route("getTagsByType", false, r -> {
            JsonElement rows = r.s("tagType") == null ? null : data.getAsJsonObject("tags").get(r.s("tagType"));
            return rows == null ? err(10006, "没有这类标签") : ok(rows);
        });
        route("selectLoanProductByTag", false, r -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("products")) {
                JsonArray tags = e.getAsJsonObject().getAsJsonArray("tags");
                boolean match = true;
                for (int i = 1; i <= 4; i++) {
                    String tag = r.s("tag" + i);
                    if (tag != null && !tags.contains(new JsonPrimitive(tag))) match = false;
                }
                if (match) found.add(e);
            }
            return ok(found);
        });
        route("applyLoan", true, r -> record(r, r.user.applied));
        route("visitLoan", true, r -> record(r, r.user.visited));
        route("getApplyLoan", false, r -> records(r, true));
        route("getVisitedLoan", false, r -> records(r, false));
        route("getLoanList", false, r -> new Bare(200, data.get("loans")));
    }

    /** Keeps [time, {productId, productName, iconUrl}] for the product named productName, newest first. */
    private Object record(Req r, List<JsonArray> list) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("productName").getAsString().equals(r.s("productName"))) {
                JsonObject item = new JsonObject();
                for (String k : new String[]{"productId", "productName", "iconUrl"}) item.add(k, p.get(k));
                JsonArray row = new JsonArray();
                row.add(System.currentTimeMillis());
                row.add(item);
                list.add(0, row);
                return ok("记录成功");
            }
        }
        return err(10006, "没有这个产品");
    }

    /** getApplyLoan / getVisitedLoan: data is [[time millis, {...}], ...]; empty without a session. */
    private Object records(Req r, boolean applied) {
        return r.user == null ? env(NO_SESSION, "登录已失效，请重新登录", new JsonArray())
                : ok(applied ? r.user.applied : r.user.visited);
    }

    private JsonArray applets(String templateId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("applets")) {
            if (e.getAsJsonObject().get("templateId").getAsString().equals(templateId)) list.add(e);
        }
        return list;
    }

    private String setField(Account a, String field, String value) {
        if (field.equals("address")) {
            a.user.addProperty("address", value);
        } else if (field.equals("loanSuccess")) {
            if (!value.equals("true") && !value.equals("false")) return "loanSuccess只能是true或false";
            a.user.getAsJsonObject("userInfo").addProperty(field, Boolean.parseBoolean(value));
        } else {
            a.user.getAsJsonObject("userInfo").addProperty(field, value);
        }
        return null;
    }

    private JsonObject answer(String content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("content", content);
        answer.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return answer;
    }

    /** null when the code is right (it is then used up), else the reason. */
    private String useCode(String phone, String code) {
        long[] c = codes.get(phone);
        if (c == null || System.currentTimeMillis() - c[1] > CODE_LIFE_MS) return "验证码已过期，请重新获取";
        if (code == null || !code.equals(String.format("%06d", c[0]))) return "验证码错误";
        codes.remove(phone);
        return null;
    }

    private void newSession(Req r, Account a) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder id = new StringBuilder();
        for (byte x : b) id.append(String.format("%02x", x));
        sessions.put(id.toString(), a);
        r.ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + id + "; Path=/; HttpOnly");
    }

    private static boolean phoneOk(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static boolean idOk(String idNum) {
        return idNum.matches("\\d{17}[\\dXx]|\\d{15}");
    }

    private static String hash(String s) {
        try {
            StringBuilder h = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                h.append(String.format("%02x", x));
            }
            return h.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- plumbing

    private void route(String path, boolean needsUser, Handler h) {
        routes.put(path, needsUser ? r -> r.user == null ? err(NO_SESSION, "登录已失效，请重新登录") : h.handle(r) : h);
    }

    private static Map<String, Object> env(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return env(0, "成功", data);
    }

    private static Map<String, Object> err(int code, String msg) {
        return env(code, msg, null);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("static/")) {
                serveStatic(ex, path.substring(7));
                return;
            }
            Req r = new Req();
            r.ex = ex;
            r.body = ex.getRequestBody().readAllBytes();
            parse(ex.getRequestURI().getRawQuery(), r.p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(r.body, StandardCharsets.UTF_8), r.p);
            }
            Object reply;
            String json; // written under the lock: replies may hold the live state
            synchronized (this) {
                String id = sessionId(ex);
                r.user = id == null ? null : sessions.get(id);
                Handler h = routes.get(path);
                reply = h == null ? new Bare(404, env(404, "接口不存在", null)) : h.handle(r);
                json = gson.toJson(reply instanceof Bare ? ((Bare) reply).body : reply);
            }
            int status = reply instanceof Bare ? ((Bare) reply).status : 200;
            System.out.println("[api] " + path + " " + r.p.keySet() + " -> " + (json.length() > 160 ? json.substring(0, 160) + "..." : json));
            send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(env(500, "服务器错误", null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveStatic(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = name.startsWith("uploads/") ? uploads.get(name.substring(8)) : null;
        }
        if (bytes == null && !name.contains("..")) {
            try (InputStream in = BackendServer.class.getResourceAsStream("/stubs/server/static/" + name)) {
                if (in != null) bytes = in.readAllBytes();
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String sessionId(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : header.split(";")) {
                c = c.trim();
                if (c.startsWith("SESSION=") && c.length() > 8) return c.substring(8);
            }
        }
        return null;
    }

    /** The first multipart part with a file name: {file name, bytes}, or null. */
    private static byte[][] filePart(Req r) {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return null;
        byte[] delim = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0]).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(r.body, delim, 0);
        while (start >= 0) {
            int headEnd = indexOf(r.body, crlf2, start);
            int next = indexOf(r.body, delim, start + delim.length);
            if (headEnd < 0 || next < 0) return null;
            String head = new String(r.body, start, headEnd - start, StandardCharsets.UTF_8);
            int fn = head.indexOf("filename=\"");
            if (fn >= 0) {
                String name = head.substring(fn + 10, head.indexOf('"', fn + 10));
                return new byte[][]{name.getBytes(StandardCharsets.UTF_8),
                        Arrays.copyOfRange(r.body, headEnd + 4, next - 2)};
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
