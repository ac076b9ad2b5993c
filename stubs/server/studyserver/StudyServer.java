/*
 * Stand-in for the study course server the app talks to (the paths of RetrofitService and
 * StudyRetrofitService). Not the real server: a small HTTP server on loopback that answers from
 * study-data.json and from in-memory state (tokens, accounts, favourites, history, uploads), which
 * starts fresh on every start(). Answers are {code, msg, data}: code 0 on success.
 */
package studyserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StudyServer {
    // 业务失败的通用码；其余码见 ResponseExceptionEnum 与 ActivityVideoDetailModel
    static final int FAIL = 1, SIGN_ERROR = 1001, VERSION_TOO_LOW = 113, TOKEN_NULL = 1003, TOKEN_UNKNOWN = 1004,
            TOKEN_NO_USER = 1005, BLACKLIST = 1023, NEED_LOGIN = 1012, VIP_NOT_ACTIVE = 1055, OTHER_DEVICE = 1056;
    static final int FORBIDDEN = 2, ACTIVED = 100;
    // SignMD5Utils 的密钥
    static final String SECRET_KEY = "YOUR_SECRET_KEY";
    static final int[] COVER_COLORS = {0x3A7BD5, 0xE8804A, 0x4CAF78, 0x9C6ADE, 0xD9534F, 0x2BB3B1, 0xC9A227, 0x5C6BC0};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<Long, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Long, JsonObject> episodes = new LinkedHashMap<>();
    private final List<JsonObject> richTexts = new ArrayList<>();
    private final JsonObject newest;
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> playTickets = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private long nextId = 1;
    private int minVersionCode, failStatus;

    static class Token {
        long userId;
        String deviceId;
    }

    // 序列化后即 UserInfo；transient 字段不下发
    static class User {
        Long id;
        String account;
        transient String password;
        String deviceInfo;
        String expiredTime;
        int status = ACTIVED;
        transient String autoDeviceId, loginDevice;
        transient List<Entry> collects = new ArrayList<>(), history = new ArrayList<>();
        transient Set<Integer> signedAgrees = new HashSet<>();
    }

    // 序列化后即 CollectCategoryInfo
    static class Entry {
        Long id, userId;
        Integer type;
        Long categoryId, courseId;
        String extraInfo, createTime, updateTime;
    }

    static class Part {
        String name, filename;
        byte[] bytes;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Req {
        String path, base;
        Map<String, String> headers = new HashMap<>(), form = new HashMap<>();
        List<Part> parts = new ArrayList<>();
        Token token;
    }

    private StudyServer(int port) throws IOException {
        JsonObject data;
        try (InputStream in = StudyServer.class.getResourceAsStream("/study-data.json") != null
                ? StudyServer.class.getResourceAsStream("/study-data.json")
                : Files.newInputStream(Paths.get("stubs/server/study-data.json"))) {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        // Keys are read by name, so "about", which only says what the file is, is ignored.
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            categories.put(c.get("id").getAsLong(), c);
            if (!c.has("episodes")) continue;
            int sort = 0;
            for (JsonElement ep : c.getAsJsonArray("episodes")) {
                JsonObject o = ep.getAsJsonObject();
                o.addProperty("categoryId", c.get("id").getAsLong());
                o.addProperty("sort", ++sort);
                episodes.put(o.get("id").getAsLong(), o);
            }
        }
        data.getAsJsonArray("richTexts").forEach(e -> richTexts.add(e.getAsJsonObject()));
        newest = data.getAsJsonObject("appVersion");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "study-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** 在 127.0.0.1:port 上启动（状态全新） */
    public static StudyServer start(int port) {
        try {
            StudyServer server = new StudyServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("study server stand-in can't start on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("study server stand-in on http://127.0.0.1:" + port + "/");
    }

    // ---- 仅供测试调用 ----

    /** 开通（有效期一年）或取消账号的 VIP；这是唯一能让账号成为 VIP 的途径 */
    public synchronized void setVip(String account, boolean vip) {
        userByAccount(account).expiredTime = vip ? LocalDate.now().plusYears(1).toString() : null;
    }

    /** 账号状态，如 2 封禁、100 正常 */
    public synchronized void setStatus(String account, int status) {
        userByAccount(account).status = status;
    }

    /** 最新版本（检查更新的答案） */
    public synchronized void setNewestVersion(int versionCode, String versionName, boolean forceUpdate) {
        newest.addProperty("appVersionCode", versionCode);
        newest.addProperty("appVersionName", versionName);
        newest.addProperty("isForceUpdate", forceUpdate ? 1 : 0);
    }

    /** 低于此版本号（请求头 appVersionCode）的请求答 113；0 不限制 */
    public synchronized void setMinVersionCode(int versionCode) {
        minVersionCode = versionCode;
    }

    /** 非 0 时所有接口都以这个 HTTP 状态码作答（文件除外）；0 恢复 */
    public synchronized void setFailStatus(int httpStatus) {
        failStatus = httpStatus;
    }

    private User userByAccount(String account) {
        return users.values().stream().filter(u -> u.account.equals(account)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no account " + account));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath().substring(1);
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
            String host = r.headers.get("host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort()) + "/";
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                if ("GET".equals(ex.getRequestMethod())) {
                    byte[] file = file(r.path);
                    if (file == null) send(ex, 404, "text/plain", new byte[0]);
                    else send(ex, 200, r.path.endsWith(".png") ? "image/png"
                            : r.path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/octet-stream", file);
                    return;
                }
                if (failStatus != 0) {
                    send(ex, failStatus, "text/plain", new byte[0]);
                    return;
                }
                Object answer;
                try {
                    answer = api(r, body);
                } catch (Fail f) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("code", f.code);
                    m.put("msg", f.getMessage());
                    answer = m;
                }
                if (answer == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** 本服务给出的文件：封面、更新包、上传的文件、播放地址 */
    private byte[] file(String path) {
        String[] p = path.split("/");
        if (p.length == 2 && p[0].equals("cover") && p[1].matches("\\d+\\.png")) {
            JsonObject c = categories.get(Long.parseLong(p[1].substring(0, p[1].length() - 4)));
            return c == null || type(c) != 2 ? null : png(160, 90, COVER_COLORS[(int) (id(c) % COVER_COLORS.length)]);
        }
        if (p.length == 2 && p[0].equals("download") && p[1].equals(updateFileName()))
            return ("study-tv update " + newest.get("appVersionName").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
        if (p[0].equals("upload")) return uploads.get(path);
        if (p.length == 3 && p[0].equals("media") && p[2].matches("\\d+(-original)?\\.m3u8")
                && Long.valueOf(p[2].replaceAll("\\D.*", "")).equals(playTickets.get(p[1])))
            return "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8);
        return null;
    }

    private String updateFileName() {
        return "study-tv-" + newest.get("appVersionName").getAsString() + ".apk";
    }

    // ---- 接口 ----

    private Object api(Req r, byte[] body) {
        String contentType = r.headers.getOrDefault("content-type", "");
        if (contentType.startsWith("multipart/form-data")) {
            r.parts = multipart(body, contentType);
        } else {
            // ParamsInterceptor：非分块请求都带 timestamp 和 sign（按编码后的值验签）
            Map<String, String> raw = new HashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                raw.put(k, v);
                r.form.put(decode(k), decode(v));
            }
            String sign = raw.get("sign");
            if (sign == null || !sign.equals(sign(raw))) throw new Fail(SIGN_ERROR, "验签失败，非法请求!");
        }
        if (minVersionCode > 0 && !r.path.equals("checkUpdateOnlineStudy") && callerVersion(r) < minVersionCode)
            throw new Fail(VERSION_TOO_LOW, "您的APP版本过低，请进行升级！");
        if (r.path.equals("getTokenOnlineStudy")) return getToken(r);
        String tokenText = r.headers.get("token");
        if (tokenText == null || tokenText.isEmpty()) throw new Fail(TOKEN_NULL, "token必传，非法请求!");
        r.token = tokens.get(tokenText);
        if (r.token == null) throw new Fail(TOKEN_UNKNOWN, "token过期，请刷新token!");
        switch (r.path) {
            case "checkUpdateOnlineStudy": return checkUpdate(r);
            case "getRichContentByType": return ok("contentList", richTexts(num(r, "type", 0)));
            case "batchImageConvertUrl": return upload(r);
            case "user/batchUploadAesFile": user(r, false); return upload(r);
            case "user/editUserInfo": return editUserInfo(r, user(r, false));
            case "user/isNeedSignAgree":
                return ok("isNeedSign", user(r, false).signedAgrees.contains(num(r, "agreeType", 0)) ? 0 : 1);
            case "user/signUserAgree":
                user(r, false).signedAgrees.add(num(r, "agreeType", 0));
                return okMsg("签署成功");
            case "user/study/autoRegist": return autoRegist(r);
            case "user/study/onlineStudyUserInfo": return ok("onlineStudyUser", user(r, true));
            case "user/study/login": return login(r);
            case "user/study/regist": return register(r);
            case "user/study/logout":
                user(r, true);
                tokens.remove(tokenText);
                return okMsg("已退出登录");
            case "user/study/activeVip":
                user(r, false);
                throw new Fail(FAIL, text(r, "activeCode").isEmpty() ? "请输入激活码" : "激活码无效");
            case "user/study/getParentCategory": return ok("categoryList", children(0));
            case "user/study/getChildCategory": return ok("childCategoryList", childCategories(r));
            case "user/study/getChildCategoryByName": return ok("filterList", filter(r));
            case "user/study/getCategoryDetail": return ok("categoryDetail", view(category(num(r, "categoryId", 0)), r));
            case "user/study/getCourseList": return ok("courseList", courseList(r));
            case "user/study/getCoursePlayUrl": return ok("playUrl", playUrl(r));
            case "user/study/collectCategory": return collect(r, user(r, false));
            case "user/study/cancelCollectCategory": return cancelCollect(r, user(r, false));
            case "user/study/checkCollectStatus":
                return ok("isCollect", find(user(r, false).collects, num(r, "categoryId", 0)) != null);
            case "user/study/getCollectCategory": return ok("collectList", page(user(r, false).collects, r));
            case "user/study/clearCollect":
                user(r, false).collects.clear();
                return okMsg("已清空收藏");
            case "user/study/addPlayHistory": return addHistory(r, user(r, false));
            case "user/study/getPlayHistory": return ok("playHistoryList", page(user(r, false).history, r));
            case "user/study/clearPlayHistory":
                user(r, false).history.clear();
                return okMsg("已清空播放记录");
            default: return null;
        }
    }

    /** token 绑定 userId（0 或缺省为游客）；账号的登录设备随之改为本设备 */
    private Object getToken(Req r) {
        Token t = new Token();
        t.userId = num(r, "userId", 0);
        t.deviceId = r.headers.getOrDefault("deviceid", "");
        String text = UUID.randomUUID().toString().replace("-", "");
        tokens.put(text, t);
        User u = users.get(t.userId);
        if (u != null) u.loginDevice = t.deviceId;
        return ok("token", text);
    }

    /** token 对应的账号：游客 1012，账号不存在 1005，已在别的设备登录 1056，封禁 1023（allowForbidden 除外） */
    private User user(Req r, boolean allowForbidden) {
        if (r.token.userId == 0) throw new Fail(NEED_LOGIN, "请先完成登陆后继续操作！");
        User u = users.get(r.token.userId);
        if (u == null) throw new Fail(TOKEN_NO_USER, "token未匹配到有效用户!");
        if (!Objects.equals(u.loginDevice, r.token.deviceId))
            throw new Fail(OTHER_DEVICE, "账号仅允许同时登录一台设备，请现在其他设备退出后重新登陆！");
        if (!allowForbidden && u.status == FORBIDDEN) throw new Fail(BLACKLIST, "用户已被系统拉黑或删除！");
        return u;
    }

    /** 登录、注册、设备注册后，本次请求的 token 归这个账号 */
    private Object loggedIn(Req r, User u) {
        r.token.userId = u.id;
        u.loginDevice = r.token.deviceId;
        return ok("onlineStudyUser", u);
    }

    private User newUser(String account, String password, String device) {
        User u = new User();
        u.id = nextId++;
        u.account = account != null ? account : "TV" + (100000 + u.id);
        u.password = password;
        u.deviceInfo = device;
        users.put(u.id, u);
        return u;
    }

    private Object autoRegist(Req r) {
        String device = r.headers.getOrDefault("deviceid", "");
        if (device.isEmpty()) throw new Fail(FAIL, "缺少设备号");
        User u = users.values().stream().filter(x -> device.equals(x.autoDeviceId)).findFirst().orElse(null);
        if (u == null) {
            u = newUser(null, null, device);
            u.autoDeviceId = device;
        }
        return loggedIn(r, u);
    }

    private Object login(Req r) {
        String account = text(r, "account"), password = text(r, "password");
        User u = users.values().stream().filter(x -> x.account.equals(account)).findFirst().orElse(null);
        if (u == null || u.password == null || !u.password.equals(password)) throw new Fail(FAIL, "账号或密码错误");
        return loggedIn(r, u);
    }

    private Object register(Req r) {
        String account = text(r, "account"), password = text(r, "password");
        if (account.isEmpty() || password.isEmpty()) throw new Fail(FAIL, "账号和密码不能为空");
        if (users.values().stream().anyMatch(x -> x.account.equals(account))) throw new Fail(FAIL, "该账号已被注册");
        return loggedIn(r, newUser(account, password, r.headers.getOrDefault("deviceid", "")));
    }

    private Object editUserInfo(Req r, User u) {
        String value = text(r, "filedValue");
        switch (text(r, "fieldName")) {
            case "account":
                if (value.isEmpty() || users.values().stream().anyMatch(x -> x != u && x.account.equals(value)))
                    throw new Fail(FAIL, "该账号不可用");
                u.account = value;
                break;
            case "password":
                if (value.isEmpty()) throw new Fail(FAIL, "密码不能为空");
                u.password = value;
                break;
            case "deviceInfo":
                u.deviceInfo = value;
                break;
            default:
                throw new Fail(FAIL, "该信息不可修改");
        }
        return ok("onlineStudyUser", u);
    }

    private Object checkUpdate(Req r) {
        if (newest.get("appVersionCode").getAsLong() <= callerVersion(r)) throw new Fail(FAIL, "当前已是最新版本");
        JsonObject v = newest.deepCopy();
        v.addProperty("fileUrl", r.base + "download/" + updateFileName());
        return ok("appVersionInfo", v);
    }

    private Object upload(Req r) {
        List<String> urls = new ArrayList<>();
        for (Part p : r.parts) {
            if (!p.name.equals("uploadFiles") || p.filename == null) continue;
            String name = p.filename.replaceAll("[/\\\\]", "_");
            uploads.put("upload/" + nextId + "/" + name, p.bytes);
            urls.add(r.base + "upload/" + nextId++ + "/" + encode(name).replace("+", "%20"));
        }
        if (urls.isEmpty()) throw new Fail(FAIL, "请选择要上传的文件");
        Map<String, Object> m = ok("fileUrls", urls);
        m.put("msg", String.join(",", urls));
        return m;
    }

    private List<JsonObject> richTexts(int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : richTexts) if (t.get("type").getAsInt() == type) list.add(t);
        return list;
    }

    // ---- 分类与课程 ----

    private JsonObject category(long id) {
        JsonObject c = categories.get(id);
        if (c == null) throw new Fail(FAIL, "分类不存在");
        return c;
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private static int type(JsonObject c) {
        return c.get("type").getAsInt();
    }

    /** 下发的 ChildCategory：课程带封面地址，不带学科、版本和剧集 */
    private JsonObject view(JsonObject c, Req r) {
        JsonObject v = c.deepCopy();
        v.remove("subject");
        v.remove("version");
        v.remove("episodes");
        if (type(c) == 2) v.addProperty("cover", r.base + "cover/" + id(c) + ".png");
        return v;
    }

    private List<JsonObject> children(long parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : categories.values()) if (c.get("parentId").getAsLong() == parentId) list.add(c);
        return list;
    }

    private List<JsonObject> childCategories(Req r) {
        long[] parentIds = GSON.fromJson(text(r, "parentIds"), long[].class);
        List<JsonObject> list = new ArrayList<>();
        for (long parentId : parentIds == null ? new long[0] : parentIds)
            for (JsonObject c : children(parentId)) list.add(view(c, r));
        return list;
    }

    /** 课程是否在 parentId 之下（任意层；0 为全部） */
    private boolean under(JsonObject c, long parentId) {
        for (JsonObject p = categories.get(c.get("parentId").getAsLong()); p != null; p = categories.get(p.get("parentId").getAsLong()))
            if (id(p) == parentId) return true;
        return parentId == 0;
    }

    private static boolean matches(String filter, JsonObject c, String field) {
        return filter.isEmpty() || filter.equals("全部") || filter.equals(c.get(field).getAsString());
    }

    /** parentId 下的学科、所选学科下的版本，以及符合学科和版本的一页课程 */
    private Map<String, Object> filter(Req r) {
        long parentId = num(r, "parentId", 0);
        String subject = text(r, "subject"), version = text(r, "version");
        Set<String> subjects = new LinkedHashSet<>(), versions = new LinkedHashSet<>();
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject c : categories.values()) {
            if (type(c) != 2 || !under(c, parentId)) continue;
            subjects.add(c.get("subject").getAsString());
            if (!matches(subject, c, "subject")) continue;
            versions.add(c.get("version").getAsString());
            if (matches(version, c, "version")) courses.add(view(c, r));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("subjectName", subjects);
        m.put("versionName", versions);
        m.put("categoryList", page(courses, r));
        return m;
    }

    /** 课程的剧集（CourseInfo），不带播放地址 */
    private List<JsonObject> courseList(Req r) {
        long courseId = category(num(r, "categoryId", 0)).get("id").getAsLong();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : episodes.values())
            if (e.get("categoryId").getAsLong() == courseId) list.add(e);
        return page(list, r);
    }

    /** 剧集的播放地址：收费剧集要登录（1012）且 VIP 有效（1055）；isOriginalUrl 大于 1 时给原地址 */
    private String playUrl(Req r) {
        long episodeId = num(r, "courseId", 0);
        JsonObject e = episodes.get(episodeId);
        if (e == null) throw new Fail(FAIL, "课程不存在");
        if (e.get("isFree").getAsInt() == 0) {
            User u = user(r, false);
            if (u.expiredTime == null || LocalDate.parse(u.expiredTime).isBefore(LocalDate.now()))
                throw new Fail(VIP_NOT_ACTIVE, "会员尚未激活，无法观看会员内容！");
        }
        JsonObject course = categories.get(e.get("categoryId").getAsLong());
        course.addProperty("playCount", course.get("playCount").getAsLong() + 1);
        String ticket = UUID.randomUUID().toString().replace("-", "");
        playTickets.put(ticket, episodeId);
        return r.base + "media/" + ticket + "/" + episodeId + (num(r, "isOriginalUrl", 0) > 1 ? "-original" : "") + ".m3u8";
    }

    // ---- 收藏与播放记录 ----

    private Entry find(List<Entry> list, long categoryId) {
        for (Entry e : list) if (e.categoryId == categoryId) return e;
        return null;
    }

    private Entry entry(User u, JsonObject course, Long episodeId, Req r) {
        Entry e = new Entry();
        e.id = nextId++;
        e.userId = u.id;
        e.type = type(course);
        e.categoryId = id(course);
        e.courseId = episodeId;
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("coverUrl", r.base + "cover/" + id(course) + ".png");
        extra.put("name", course.get("name").getAsString());
        e.extraInfo = GSON.toJson(extra);
        e.createTime = e.updateTime = LocalDateTime.now().format(TIME);
        return e;
    }

    private Object collect(Req r, User u) {
        JsonObject c = category(num(r, "categoryId", 0));
        if (type(c) != 2) throw new Fail(FAIL, "只能收藏课程");
        if (find(u.collects, id(c)) == null) u.collects.add(0, entry(u, c, null, r));
        return okMsg("收藏成功");
    }

    private Object cancelCollect(Req r, User u) {
        if (!u.collects.remove(find(u.collects, num(r, "categoryId", 0)))) throw new Fail(FAIL, "该课程未收藏");
        return okMsg("已取消收藏");
    }

    /** courseId 是剧集 id；每门课程只留最新一条，最新的在前 */
    private Object addHistory(Req r, User u) {
        long episodeId = num(r, "courseId", 0);
        JsonObject e = episodes.get(episodeId);
        if (e == null) throw new Fail(FAIL, "课程不存在");
        JsonObject course = categories.get(e.get("categoryId").getAsLong());
        u.history.remove(find(u.history, id(course)));
        u.history.add(0, entry(u, course, episodeId, r));
        return okMsg("已记录");
    }

    // ---- 工具 ----

    private static <T> List<T> page(List<T> list, Req r) {
        int size = Math.max(1, num(r, "pageSize", 20)), index = Math.max(1, num(r, "pageIndex", 1));
        int from = (int) Math.min(list.size(), (long) (index - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static Map<String, Object> okMsg(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", msg);
        m.put("data", new LinkedHashMap<>());
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = okMsg("success");
        ((Map<String, Object>) m.get("data")).put(key, value);
        return m;
    }

    private static String text(Req r, String name) {
        return r.form.getOrDefault(name, "");
    }

    private static int num(Req r, String name, int def) {
        try {
            return Integer.parseInt(text(r, name).trim());
        } catch (NumberFormatException e) {
            if (text(r, name).isEmpty()) return def;
            throw new Fail(FAIL, "参数错误：" + name);
        }
    }

    private static long callerVersion(Req r) {
        try {
            return Long.parseLong(r.headers.getOrDefault("appversioncode", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            throw new Fail(SIGN_ERROR, "验签失败，非法请求!");
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** SignMD5Utils 的算法：按参数名排序（去掉 sign），值解码再编码，拼上密钥，取 md5 */
    static String sign(Map<String, String> encodedParams) {
        TreeMap<String, String> sorted = new TreeMap<>(encodedParams);
        sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet())
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(encode(decode(e.getValue())));
        sb.append("&secretKey=").append(SECRET_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("md5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Part> multipart(byte[] body, String contentType) {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2, next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                Part p = new Part();
                p.name = head.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
                p.filename = head.contains("filename=\"") ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
                p.bytes = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                parts.add(p);
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** 单色 PNG 封面 */
    static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
