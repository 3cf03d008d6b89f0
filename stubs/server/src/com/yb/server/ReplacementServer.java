// Replacement backend for the app's gateway calls (com.yb.oneapi), written for local runs and tests:
// a plain JDK HTTP server (com.sun.net.httpserver), state kept in memory.
//
//  POST /mgw.htm               gateway RPC: header Operation-Type, body = JSON array of the arguments,
//                              reply = the result JSON (see rpc(); an op is matched on the part of
//                              the operation type after "youngboardserver.")
//  POST /upload?biz=&ext=      file upload (bytes; header Authorization: the uploader's sign-in token, if any)
//                              -> {"fileId", "traceId"}
//  GET  /<biz>/afts/file/<id>/original   the uploaded file
//  POST /api/open/v1/formInstance/submit  form submit -> {"success": true, "resultCode": "10000", ...}
//  GET  /<route>.html         the web container's pages: a plain stand-in page per route (see page())
//  POST /admin/<kind>          content that the app only reads (kinds: switches, templates, square,
//                              banners, scenicSpots, appUpdate), a JSON body; GET /admin/sms?mobile=
//                              shows the last code sent to a phone (there is no SMS carrier here).
//
// Sign-in: SMS codes are checked against the ones issued (6 digits, 5 minutes, one use); tokens
// are random; a call whose Authorization header holds an unknown token is refused (bindMobile and
// bindThirdLogin need a valid one). Third-party sign-in codes cannot be checked with the real
// providers, so only codes minted by POST /oauth/<platform> (a stand-in provider, body = the
// user's open id, reply {"code"}) are accepted; any other code is refused.
//
// STAND-INS: no language model and no speech recognizer is available here. ainput.* answers are
// built from the request text (`input`, else params.input or params.ime_reply_question as the
// panels send it; echo/translation tag, per session turn count, the persona panels' persona and
// reply/polish mode, "[图片]" per uploaded image) and media.voice2text
// describes the audio it received (size and duration); they are placeholders, not real AI.
//
// Start: java stubs/server/src/com/yb/server/ReplacementServer.java [port]   (default 8080)
package com.yb.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * handle() routes each exchange on one loopback JDK server by method and path: uploads, file
 * downloads, form submits, oauth codes, pages, admin seeding, or else the Operation-Type switch in
 * rpc(). State lives in the instance's maps and lists; handlers touching it hold the instance
 * lock, as a cached thread pool serves exchanges concurrently. sendSmsCode returns an authCode
 * that newLogin or bindMobile spends once within five minutes; bindMobile on a taken number
 * returns a one-time token that newLogin consumes; each login mints the token that later calls
 * send as Authorization.
 */
public class ReplacementServer {
    private static final Set<String> SIGN_IN_OPS = Set.of("sendSmsCode", "newLogin", "login", "token.refresh");
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);

    // state
    private final Map<String, Map<String, Object>> smsByAuthCode = new HashMap<>();
    private final Map<String, String> lastSmsCode = new HashMap<>();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();   // id -> LoginUser
    private final Map<String, String> tokens = new HashMap<>();                     // token -> user id
    private final Map<String, String[]> linkTokens = new HashMap<>();               // one-time: {mobile user, third user}
    private final Map<String, String[]> deviceNames = new HashMap<>();               // device-local account -> {device, name}
    private final Map<String, String> oauthCodes = new HashMap<>();                 // platform:code -> open id
    private final Map<String, byte[]> files = new HashMap<>();                      // biz/id -> bytes
    private final Map<String, String> fileExt = new HashMap<>();
    private final Map<String, String> fileOwner = new HashMap<>();                  // biz/id -> uploader's user key
    private final Set<String> deletedFiles = new HashSet<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Object> clientReports = new ArrayList<>();
    private final List<Object> userLogs = new ArrayList<>();
    private final List<Object> forms = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> collections = new HashMap<>(); // user key -> EmojiDetail list
    private final List<Map<String, Object>> square = new ArrayList<>();
    private final Map<Long, Set<String>> likes = new HashMap<>();
    private final List<Map<String, Object>> templates = new ArrayList<>();
    private final List<Object> banners = new ArrayList<>();
    private final List<Map<String, Object>> scenicSpots = new ArrayList<>();
    private final Map<String, Object> appUpdate = new LinkedHashMap<>();
    private final Map<String, String[]> switches = new LinkedHashMap<>();          // key -> {value, time}
    private final Map<String, Long> deletedSwitches = new HashMap<>();
    private final Map<String, Map<String, Object>> jobs = new HashMap<>();         // ainput requestId -> job
    private final Map<String, Integer> sessions = new HashMap<>();

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:[port] (0 = a free port). */
    public static ReplacementServer start(int port) throws IOException {
        return new ReplacementServer(port);
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    /** The last SMS code issued to [mobile] (what the phone would receive), or null. */
    public synchronized String lastSmsCode(String mobile) { return lastSmsCode.get(mobile); }

    public static void main(String[] args) throws IOException {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("replacement server on " + s.url() + "  (gateway " + s.url() + "/mgw.htm)");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String[] seg = path.split("/");
            if (method.equals("POST") && path.equals("/upload")) {
                send(ex, 200, "application/json", Json.write(upload(body, query, ex.getRequestHeaders().getFirst("Authorization"))));
            } else if (method.equals("GET") && seg.length == 6 && seg[2].equals("afts") && seg[3].equals("file")) {
                byte[] data;
                String ext;
                synchronized (this) { data = files.get(seg[1] + "/" + seg[4]); ext = fileExt.get(seg[1] + "/" + seg[4]); }
                if (data == null) send(ex, 404, "text/plain", "no such file");
                else sendBytes(ex, 200, mime(ext), data);
            } else if (method.equals("POST") && path.equals("/api/open/v1/formInstance/submit")) {
                send(ex, 200, "application/json", Json.write(submitForm(Json.parse(utf8(body)))));
            } else if (method.equals("POST") && seg.length == 3 && seg[1].equals("oauth")) {
                String code = "code-" + UUID.randomUUID();
                synchronized (this) { oauthCodes.put(seg[2] + ":" + code, utf8(body).trim()); }
                send(ex, 200, "application/json", Json.write(Map.of("code", code)));
            } else if (method.equals("GET") && path.endsWith(".html")) {
                send(ex, 200, "text/html", page(path.substring(1, path.length() - 5)));
            } else if (method.equals("GET") && path.equals("/cordova.js") && java.nio.file.Files.exists(CORDOVA_JS)) {
                sendBytes(ex, 200, "application/javascript", java.nio.file.Files.readAllBytes(CORDOVA_JS));
            } else if (seg.length == 3 && seg[1].equals("admin")) {
                send(ex, 200, "application/json", Json.write(admin(seg[2], method, body, query)));
            } else if (method.equals("POST")) {
                String op = ex.getRequestHeaders().getFirst("Operation-Type");
                if (op == null) { send(ex, 400, "text/plain", "missing Operation-Type"); return; }
                Object args = Json.parse(body.length == 0 ? "[]" : utf8(body));
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                Object result = rpc(op.substring(op.indexOf("youngboardserver.") < 0 ? 0 : op.indexOf("youngboardserver.") + 17),
                        (List<Object>) args, auth);
                if (result == null) send(ex, 404, "text/plain", "unknown operation " + op);
                else send(ex, 200, "application/json", Json.write(result));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        sendBytes(ex, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    private static String utf8(byte[] b) { return new String(b, StandardCharsets.UTF_8); }

    // STAND-IN: the pages that the app's web container opens (my-character, all-emojis, the template and
    // emoji pages) are the backend's web app, which is not here. Each route gets this plain page: a button
    // per plugin action, calling it through Cordova's bridge (cordova.js of the npm package cordova-android,
    // which the build unpacks under target/) as those pages do, and a log of the answers.
    private static final java.nio.file.Path CORDOVA_JS =
            java.nio.file.Path.of("target/cordova-android-13.0.0/package/templates/project/assets/www/cordova.js");

    private static String page(String route) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + route + "</title>"
                + "<script src=\"/cordova.js\"></script></head><body><h1>" + route + "</h1>"
                + "<input id=\"uri\" placeholder=\"content:// uri\" size=\"40\"><div id=\"actions\"></div><pre id=\"log\"></pre><script>\n"
                + "function log(t) { document.getElementById('log').textContent += t + '\\n'; }\n"
                + "function uri() { return document.getElementById('uri').value; }\n"
                + "var actions = [\n"
                + " ['AppData', 'getAppStatus', function () { return ['imeStatus']; }],\n"
                + " ['AppData', 'updateAppData', function () { return ['characterInfo', {mbti: 'INTJ'}]; }],\n"
                + " ['Rpc', 'sendRpc', function () { return ['com.alipay.youngboardserver.emoji.square.queryEmoji', '[{}]', {}]; }],\n"
                + " ['Afts', 'upload', function () { return [uri()]; }],\n"
                + " ['Afts', 'uploadBase64', function () { return [btoa('" + route + "'), 'text/plain']; }],\n"
                + " ['Gallery', 'saveToGallery', function () { return [uri()]; }],\n"
                + " ['Login', 'bindThirdParty', function () { return ['wechat']; }],\n"
                + " ['Share', 'shareText', function () { return ['" + route + "', 'wechat', '']; }],\n"
                + " ['Share', 'shareWebPage', function () { return [{url: location.href, title: '" + route + "'}, 'dingtalk', '']; }],\n"
                + " ['Share', 'shareFile', function () { return [{uri: uri(), type: 'image'}, 'wechat', '']; }],\n"
                + " ['Share', 'shareBase64', function () { return [{base64: btoa('" + route + "'), type: 'image'}, 'wechat', '']; }],\n"
                + " ['Navigation', 'push', function () { return [location.href]; }],\n"
                + " ['Navigation', 'pushNativePage', function () { return ['APP_SETTINGS']; }],\n"
                + " ['Navigation', 'back', function () { return []; }],\n"
                + " ['Navigation', 'close', function () { return []; }]];\n"
                + "actions.forEach(function (a) {\n"
                + "  var b = document.createElement('button'); b.textContent = a[0] + '.' + a[1];\n"
                + "  b.onclick = function () { cordova.exec(function (r) { log(b.textContent + ' ok ' + JSON.stringify(r)); },\n"
                + "    function (e) { log(b.textContent + ' error ' + e); }, a[0], a[1], a[2]()); };\n"
                + "  document.getElementById('actions').appendChild(b);\n"
                + "});\n"
                + "document.addEventListener('appDataUpdate', function (e) { log('appDataUpdate ' + JSON.stringify(e.detail)); });\n"
                + "document.addEventListener('deviceready', function () { log('appData ' + JSON.stringify(window.appData)); });\n"
                + "</script></body></html>";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String mime(String ext) {
        if (ext == null) return "application/octet-stream";
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "txt": case "plain": return "text/plain";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- files, forms, admin

    private synchronized Map<String, Object> upload(byte[] data, Map<String, String> q, String auth) {
        String biz = q.getOrDefault("biz", "");
        if (!biz.matches("[A-Za-z0-9_]+") || data.length == 0) return Map.of("success", false, "errorMsg", "bad upload");
        String id = "A" + UUID.randomUUID().toString().replace("-", "");
        files.put(biz + "/" + id, data);
        fileExt.put(biz + "/" + id, q.get("ext"));
        fileOwner.put(biz + "/" + id, userKey(tokens.get(auth)));
        return Map.of("fileId", id, "traceId", UUID.randomUUID().toString());
    }

    private synchronized Map<String, Object> submitForm(Object body) {
        Map<String, Object> res = new LinkedHashMap<>();
        Map<String, Object> p = body instanceof Map ? (Map<String, Object>) body : Map.of();
        boolean ok = p.get("formCode") instanceof String && p.get("formDetail") instanceof Map;
        if (ok) forms.add(p);
        res.put("success", ok);
        res.put("errorContext", null);
        res.put("resultObj", ok ? "FORM" + ids.incrementAndGet() : null);
        res.put("resultCode", ok ? "10000" : "40000");
        res.put("resultMessage", ok ? null : "formCode and formDetail are required");
        return res;
    }

    private synchronized Object admin(String kind, String method, byte[] body, Map<String, String> q) {
        if (kind.equals("sms")) return Map.of("code", String.valueOf(lastSmsCode.get(q.get("mobile"))));
        Object v = Json.parse(utf8(body));
        switch (kind) {
            case "switches":
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    String now = String.valueOf(System.currentTimeMillis());
                    if (e.getValue() == null) { switches.remove(e.getKey()); deletedSwitches.put(e.getKey(), Long.parseLong(now)); }
                    else switches.put(e.getKey(), new String[]{e.getValue() instanceof String ? (String) e.getValue() : Json.write(e.getValue()), now});
                }
                return Map.of("success", true);
            case "templates": templates.addAll((List<Map<String, Object>>) v); return Map.of("success", true);
            case "banners": banners.addAll((List<Object>) v); return Map.of("success", true);
            case "scenicSpots": scenicSpots.addAll((List<Map<String, Object>>) v); return Map.of("success", true);
            case "appUpdate": appUpdate.clear(); appUpdate.putAll((Map<String, Object>) v); return Map.of("success", true);
            case "square":
                for (Map<String, Object> item : (List<Map<String, Object>>) v) {
                    item.put("id", ids.incrementAndGet());
                    item.putIfAbsent("publishTime", System.currentTimeMillis());
                    square.add(item);
                }
                return Map.of("success", true);
            default: return Map.of("success", false, "errorMsg", "unknown kind " + kind);
        }
    }

    // ---------------------------------------------------------------- RPC

    private synchronized Object rpc(String op, List<Object> a, String auth) {
        String user = auth == null ? null : tokens.get(auth);
        // The client sends its sign-in token (or "" when signed out); an unknown one is refused,
        // except by the ops that sign in again.
        if (auth != null && !auth.isEmpty() && user == null && !SIGN_IN_OPS.contains(op)) return fail("登录已失效，请重新登录");
        Map<String, Object> arg = a.isEmpty() || !(a.get(0) instanceof Map) ? Map.of() : (Map<String, Object>) a.get(0);
        switch (op) {
            case "sendSmsCode": return sendSmsCode(str(arg.get("mobile")));
            case "newLogin": return newLogin(arg);
            case "login": return thirdPartyLogin(at(a, 1), at(a, 0), at(a, 2));
            case "bindMobile": return bindMobile(arg, user);
            case "bindThirdLogin": return bindThirdLogin(arg, user);
            case "token.refresh": return refresh(at(a, 0), at(a, 1));
            case "user.updateName": return updateName(at(a, 0), at(a, 1), at(a, 2), at(a, 3));
            case "user.log": userLogs.add(arg); return ok();
            case "client.report":
                if (!(arg.get("clientInfoList") instanceof List)) return fail("clientInfoList is required");
                clientReports.addAll((List<Object>) arg.get("clientInfoList"));
                return ok();
            case "app.update.android": return result(appUpdate.isEmpty() ? Map.of() : Map.of("all", appUpdate));
            case "feedback": return feedback(arg, user);
            case "media.voice2text": return voiceToText(at(a, 0));
            case "ainput.generate": return generate(arg);
            case "ainput.asyncGenerate": return asyncGenerate(arg);
            case "ainput.asyncResultQuery": return asyncResult(str(arg.get("requestId")));
            case "emoji.match": return matchEmoji(at(a, 0), userKey(user));
            case "emoji.query": return queryCollections(userKey(user));
            case "emoji.deleteEmoji": return deleteEmoji((List<Object>) arg.get("idList"), userKey(user));
            case "emoji.memeguns.templateList.query": return templateGroups();
            case "emoji.square.queryEmoji": return querySquare(arg, userKey(user));
            case "emoji.square.like": return like(arg, userKey(user));
            case "emoji.square.queryBanner": return result(banners);
            case "scenicSpot.query": return scenicSpot(str(arg.get("name")));
            case "clientSwitch.getSwitchesPbAfterLogin": return switchesFor(arg);
            default: return null;
        }
    }

    private static String str(Object o) { return o == null ? null : String.valueOf(o); }

    private static String at(List<Object> a, int i) { return i < a.size() ? str(a.get(i)) : null; }

    private static String userKey(String userId) { return userId == null ? "anonymous" : userId; }

    private static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("errorMsg", "[youngboard]" + msg);
        return m;
    }

    private static Map<String, Object> result(Object r) {
        Map<String, Object> m = ok();
        m.put("result", r);
        return m;
    }

    private String newToken(String userId) {
        String t = "T" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    // sign-in ------------------------------------------------------------

    private Object sendSmsCode(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        String authCode = UUID.randomUUID().toString();
        Map<String, Object> sms = new HashMap<>();
        sms.put("mobile", mobile);
        sms.put("code", code);
        sms.put("time", System.currentTimeMillis());
        smsByAuthCode.put(authCode, sms);
        lastSmsCode.put(mobile, code);
        System.out.println("[sms] " + mobile + " <- " + code);
        Map<String, Object> m = ok();
        m.put("authCode", authCode);
        return m;
    }

    /** Null when the code is right (and uses it up), else the error text. */
    private String checkSms(String mobile, String code, String authCode) {
        Map<String, Object> sms = authCode == null ? null : smsByAuthCode.get(authCode);
        if (sms == null || !sms.get("mobile").equals(mobile)) return "请先获取验证码";
        if (System.currentTimeMillis() - (Long) sms.get("time") > 5 * 60_000L) { smsByAuthCode.remove(authCode); return "验证码已过期"; }
        if (!sms.get("code").equals(code)) return "验证码错误";
        smsByAuthCode.remove(authCode);
        return null;
    }

    private Map<String, Object> findUser(String accountType, String accountName) {
        for (Map<String, Object> u : users.values())
            if (u.get("accountType").equals(accountType) && u.get("accountName").equals(accountName)) return u;
        return null;
    }

    private Map<String, Object> newUser(String accountType, String accountName, String deviceId, String extInfo) {
        Map<String, Object> u = new LinkedHashMap<>();
        String id = String.valueOf(ids.incrementAndGet());
        u.put("id", id);
        u.put("accountId", accountType + "_" + id);
        u.put("accountType", accountType);
        u.put("accountName", accountName);
        u.put("deviceId", deviceId);
        u.put("userName", accountType.equals("mobile") ? "用户" + accountName.substring(accountName.length() - 4) : accountType + "用户" + id);
        u.put("extInfo", extInfo);
        u.put("mobile", accountType.equals("mobile") ? accountName : null);
        u.put("isBindTbox", false);
        u.put("hasBindMobile", accountType.equals("mobile"));
        users.put(id, u);
        return u;
    }

    private Map<String, Object> loggedIn(Map<String, Object> u, String deviceId) {
        if (deviceId != null) u.put("deviceId", deviceId);
        u.put("lastLoginTime", System.currentTimeMillis());
        Map<String, Object> copy = new LinkedHashMap<>(u);
        copy.put("token", newToken((String) u.get("id")));
        return result(copy);
    }

    private Object newLogin(Map<String, Object> r) {
        String deviceId = str(r.get("deviceId"));
        String linkToken = str(r.get("loginOldMobileAccountToken"));
        if (linkToken != null) {
            String[] link = linkTokens.remove(linkToken);
            if (link == null) return fail("登录凭证无效");
            Map<String, Object> mobileUser = users.get(link[0]);
            Map<String, Object> third = users.remove(link[1]);
            if (third != null) mobileUser.put("extInfo", "linked:" + third.get("accountType") + ":" + third.get("accountName"));
            return loggedIn(mobileUser, deviceId);
        }
        String mobile = str(r.get("mobile"));
        if (mobile != null) {
            String err = checkSms(mobile, str(r.get("smsCode")), str(r.get("smsCodeToken")));
            if (err != null) return fail(err);
            Map<String, Object> u = findUser("mobile", mobile);
            if (u == null) u = newUser("mobile", mobile, deviceId, str(r.get("extInfo")));
            return loggedIn(u, deviceId);
        }
        return thirdPartyLogin(str(r.get("accountType")), str(r.get("code")), deviceId);
    }

    private Object thirdPartyLogin(String platform, String code, String deviceId) {
        if (platform == null || code == null || code.isEmpty()) return fail("缺少授权码");
        String openId = oauthCodes.remove(platform + ":" + code);
        if (openId == null) return fail("授权码无效");
        Map<String, Object> u = findUser(platform, openId);
        if (u == null) u = newUser(platform, openId, deviceId, null);
        return loggedIn(u, deviceId);
    }

    private Object bindMobile(Map<String, Object> r, String userId) {
        Map<String, Object> third = userId == null ? null : users.get(userId);
        if (third == null) return fail("登录已失效");
        if (Boolean.TRUE.equals(third.get("hasBindMobile"))) return fail("已绑定手机号");
        String mobile = str(r.get("mobile"));
        String err = checkSms(mobile, str(r.get("smsCode")), str(r.get("smsCodeToken")));
        if (err != null) return fail(err);
        Map<String, Object> old = findUser("mobile", mobile);
        if (old != null) {
            String link = "L" + UUID.randomUUID().toString().replace("-", "");
            linkTokens.put(link, new String[]{(String) old.get("id"), userId});
            Map<String, Object> m = ok();
            m.put("oldAccountName", old.get("userName"));
            m.put("loginOldMobileAccountToken", link);
            return m;
        }
        third.put("mobile", mobile);
        third.put("hasBindMobile", true);
        return loggedIn(third, null);
    }

    private Object bindThirdLogin(Map<String, Object> r, String userId) {
        Map<String, Object> u = userId == null ? null : users.get(userId);
        if (u == null) return fail("登录已失效");
        String openId = oauthCodes.remove(r.get("accountType") + ":" + r.get("code"));
        if (openId == null) return fail("授权码无效");
        if (findUser(str(r.get("accountType")), openId) != null) return fail("该账号已绑定其他用户");
        u.put("extInfo", "bound:" + r.get("accountType") + ":" + openId);
        return loggedIn(u, str(r.get("deviceId")));
    }

    private Object refresh(String id, String accountType) {
        Map<String, Object> u = id == null ? null : users.get(id);
        if (u == null || !u.get("accountType").equals(accountType)) return fail("用户不存在");
        return loggedIn(u, null);
    }

    /** A "device_local" account is a device's own name record (no sign-in); others are users. */
    private Object updateName(String accountId, String accountType, String deviceName, String userName) {
        if (userName == null || userName.isBlank()) return fail("昵称不能为空");
        if ("device_local".equals(accountType) && accountId != null) {
            deviceNames.put(accountId, new String[]{deviceName, userName});
            return ok();
        }
        for (Map<String, Object> u : users.values()) {
            if (u.get("accountId").equals(accountId)) {
                if (userName == null || userName.isBlank()) return fail("昵称不能为空");
                u.put("userName", userName);
                return ok();
            }
        }
        return fail("用户不存在");
    }

    // feedback, media ------------------------------------------------------

    private Object feedback(Map<String, Object> r, String userId) {
        String desc = str(r.get("issueDesc"));
        if (desc == null || desc.isBlank()) return fail("请填写问题描述");
        Map<String, Object> f = new LinkedHashMap<>(r);
        f.put("userId", userId);
        f.put("time", System.currentTimeMillis());
        feedback.add(f);
        System.out.println("[feedback] " + r.get("issueType") + ": " + desc);
        return ok();
    }

    /** Stand-in: no speech recognizer; describes the audio received. */
    private Object voiceToText(String audio) {
        if (audio == null || audio.isEmpty()) return fail("没有音频");
        int bytes;
        try { bytes = Base64.getDecoder().decode(audio).length; } catch (IllegalArgumentException e) { return fail("音频不是 base64"); }
        Map<String, Object> m = ok();
        m.put("result", String.format("[语音 %.1f 秒]", bytes / 32000.0));  // 16 kHz 16-bit mono PCM
        return m;
    }

    // ainput (stand-in language model) --------------------------------------

    /** Stand-in answer built from the request (no language model here). */
    private String answer(Map<String, Object> r, int turn) {
        String input = input(r);
        if (input == null) input = "";
        input += images(r);
        Object target = r.get("translateTargetLanguage");
        if (target != null) return "[" + target + "] " + input;
        // the character panels' persona and mode (params.ime_reply_set_role, ime_reply_type)
        String role = str(params(r).get("ime_reply_set_role"));
        return (turn > 1 ? "（第" + turn + "轮）" : "") + (role == null || role.isEmpty() ? "" : "【" + role + "·" + params(r).get("ime_reply_type") + "】") + "收到：" + input;
    }

    /** "[图片]" for each image of the request that was uploaded here (the reply assistant's screenshot or album image). */
    private synchronized String images(Map<String, Object> r) {
        StringBuilder s = new StringBuilder();
        if (r.get("imageIdList") instanceof List<?> ids)
            for (Object id : ids) if (files.keySet().stream().anyMatch(k -> k.endsWith("/" + id))) s.append("[图片]");
        return s.toString();
    }

    /** The request text: `input`, else what the panels put in params (completion agents: params.input;
     *  reply assistant and characters: params.ime_reply_question). */
    private static String input(Map<String, Object> r) {
        if (r.get("input") != null) return str(r.get("input"));
        Map<String, Object> p = params(r);
        return p.get("input") != null ? str(p.get("input")) : str(p.get("ime_reply_question"));
    }

    private static Map<String, Object> params(Map<String, Object> r) {
        return r.get("params") instanceof Map ? (Map<String, Object>) r.get("params") : Map.of();
    }

    private Object generate(Map<String, Object> r) {
        if (input(r) == null) return fail("input is required");
        Map<String, Object> m = ok();
        m.put("result", answer(r, 1));
        return m;
    }

    private Object asyncGenerate(Map<String, Object> r) {
        if (input(r) == null && r.get("imageIdList") == null) return fail("input is required");
        String session = r.get("sessionId") != null ? str(r.get("sessionId")) : "S" + UUID.randomUUID();
        int turn = sessions.merge(session, 1, Integer::sum);
        String requestId = "R" + UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> job = new HashMap<>();
        job.put("text", answer(r, turn));
        job.put("shown", 0);
        job.put("session", session);
        jobs.put(requestId, job);
        Map<String, Object> m = ok();
        m.put("requestId", requestId);
        m.put("sessionId", session);
        return m;
    }

    /** Each query shows about half of what is left, so the client sees the answer grow, then finished. */
    private Object asyncResult(String requestId) {
        Map<String, Object> job = requestId == null ? null : jobs.get(requestId);
        if (job == null) return fail("请求不存在");
        String text = (String) job.get("text");
        int shown = (Integer) job.get("shown");
        shown = Math.min(text.length(), shown + Math.max(1, (text.length() - shown + 1) / 2));
        job.put("shown", shown);
        Map<String, Object> m = ok();
        m.put("outputResult", text.substring(0, shown));
        m.put("outputResultList", List.of(text.substring(0, shown)));
        m.put("finished", shown == text.length());
        m.put("sessionId", job.get("session"));
        return m;
    }

    // emoji -------------------------------------------------------------

    /** Emoticons that the user uploaded under yboard_emoticon are the user's collection. */
    private List<Map<String, Object>> collection(String user) {
        List<Map<String, Object>> list = collections.computeIfAbsent(user, k -> new ArrayList<>());
        for (String key : files.keySet()) {
            if (!key.startsWith("yboard_emoticon/") || !user.equals(fileOwner.get(key))) continue;
            String fileId = key.substring(key.indexOf('/') + 1);
            if (list.stream().anyMatch(d -> fileId.equals(d.get("fileId"))) || deletedFiles.contains(key)) continue;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", ids.incrementAndGet());
            d.put("createTime", System.currentTimeMillis());
            d.put("fileId", fileId);
            d.put("url", url() + "/yboard_emoticon/afts/file/" + fileId + "/original");
            d.put("imageType", fileExt.get(key));
            d.put("generateStatus", "SUCCESS");
            list.add(d);
        }
        return list;
    }

    private Object queryCollections(String user) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", user);
        c.put("type", "COLLECTION");
        c.put("name", "我的表情");
        c.put("status", "SUCCESS");
        c.put("detailList", collection(user));
        return result(Map.of("emojiCollectionList", List.of(c)));
    }

    private Object matchEmoji(String input, String user) {
        List<Object> found = new ArrayList<>();
        if (input != null && !input.isEmpty()) {
            for (Map<String, Object> d : collection(user))
                if (matches(input, d, "style", "template", "subCollectionName", "scene")) found.add(d);
            for (Map<String, Object> s : square) {
                if (!matches(input, s, "contentName", "squareName")) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", s.get("emojiId") != null ? s.get("emojiId") : s.get("id"));
                d.put("url", s.get("emojiUrl"));
                d.put("generateStatus", "SUCCESS");
                found.add(d);
            }
        }
        return result(Map.of("emojiDetailList", found));
    }

    private static boolean matches(String input, Map<String, Object> m, String... keys) {
        for (String k : keys) {
            Object v = m.get(k);
            if (v != null && (v.toString().contains(input) || input.contains(v.toString()))) return true;
        }
        return false;
    }

    private Object deleteEmoji(List<Object> idList, String user) {
        if (idList == null || idList.isEmpty()) return fail("idList is required");
        int removed = 0;
        for (Iterator<Map<String, Object>> it = collection(user).iterator(); it.hasNext(); ) {
            Map<String, Object> d = it.next();
            if (idList.contains(d.get("id"))) {
                deletedFiles.add("yboard_emoticon/" + d.get("fileId"));
                it.remove();
                removed++;
            }
        }
        return removed == 0 ? fail("表情不存在") : ok();
    }

    private Object templateGroups() {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> t : templates) groups.computeIfAbsent(String.valueOf(t.get("groupName")), k -> new ArrayList<>()).add(t);
        List<Object> res = new ArrayList<>();
        groups.forEach((name, list) -> res.add(Map.of("groupName", name, "templateList", list)));
        return result(res);
    }

    private Object querySquare(Map<String, Object> r, String user) {
        List<Object> names = (List<Object>) r.get("squareNameList");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : square) {
            if (names != null && !names.isEmpty() && !names.contains(s.getOrDefault("squareName", "default"))) continue;
            if (r.get("contentType") != null && !r.get("contentType").equals(s.get("contentType"))) continue;
            Map<String, Object> item = new LinkedHashMap<>(s);
            Set<String> who = likes.getOrDefault((Long) s.get("id"), Set.of());
            item.put("emojiLikeCount", (long) who.size());
            item.put("likedByMyself", who.contains(user));
            list.add(item);
        }
        boolean hot = "HOT".equals(r.get("orderCondition"));
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> -((Number) m.get(hot ? "emojiLikeCount" : "publishTime")).longValue()));
        long pageNo = r.get("pageNo") == null ? 1 : ((Number) r.get("pageNo")).longValue();
        long size = r.get("pageSize") == null ? 20 : ((Number) r.get("pageSize")).longValue();
        int from = (int) Math.min(list.size(), Math.max(0, (pageNo - 1) * size));
        return result(list.subList(from, (int) Math.min(list.size(), from + size)));
    }

    private Object like(Map<String, Object> r, String user) {
        Object id = r.get("id");
        if (!(id instanceof Long) || square.stream().noneMatch(s -> s.get("id").equals(id))) return fail("表情不存在");
        Set<String> who = likes.computeIfAbsent((Long) id, k -> new HashSet<>());
        if (Boolean.FALSE.equals(r.get("like"))) who.remove(user); else who.add(user);
        return ok();
    }

    private Object scenicSpot(String name) {
        List<Object> found = new ArrayList<>();
        if (name != null && !name.isBlank())
            for (Map<String, Object> s : scenicSpots) if (matches(name, s, "name")) found.add(s);
        Map<String, Object> m = ok();
        m.put("scenicSpotList", found);
        return m;
    }

    // client switches ------------------------------------------------------

    private Object switchesFor(Map<String, Object> req) {
        if (req.get("productId") == null) return Map.of("success", false);
        long parsed = 0;
        try { parsed = Long.parseLong(String.valueOf(req.get("lastResponseTime"))); } catch (NumberFormatException ignored) { }
        long since = parsed;
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String[]> e : switches.entrySet())
            if (Long.parseLong(e.getValue()[1]) > since) list.add(Map.of("key", e.getKey(), "value", e.getValue()[0]));
        List<Object> deleted = new ArrayList<>();
        if (since > 0) deletedSwitches.forEach((k, t) -> { if (t > since) deleted.add(k); });
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("increment", since > 0);
        m.put("switches", list);
        m.put("deleteKeys", deleted);
        m.put("responseTime", String.valueOf(System.currentTimeMillis()));
        return m;
    }

    // ---------------------------------------------------------------- JSON (parse/write)

    static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != text.length()) throw new IllegalArgumentException("trailing JSON at " + p.i);
            return v;
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = (String) value();
                    ws(); expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                i++;
                while (s.charAt(i) != '"') {
                    char ch = s.charAt(i++);
                    if (ch != '\\') { b.append(ch); continue; }
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                }
                i++;
                return b.toString();
            }
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + start);
            return n.contains(".") || n.contains("e") || n.contains("E") ? (Object) Double.parseDouble(n) : (Object) Long.parseLong(n);
        }

        private void expect(char c) {
            if (s.charAt(i) != c) throw new IllegalArgumentException("expected " + c + " at " + i);
            i++;
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null) b.append("null");
            else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(o, b);
                }
                b.append(']');
            } else b.append(v);
        }
    }
}
