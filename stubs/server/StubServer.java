// Stands in for the app's backend servers (content/CMS, collections and history, CDN play urls, app config,
// integral account, SMS-code login with its push message, Alipay order, live list), which can't be had here.
// It answers the app's unchanged URLs (host names mapped to 127.0.0.1 by src/test/hosts) on
// 127.0.0.1:80 and :8003 (http) and :443 (https), computing each reply from the request, the shipped data
// file and what earlier requests changed (kept in memory).
//
// Run (source-file mode): java -cp <gson jar> stubs/server/StubServer.java <data file> <keystore.p12> [<log file>]
// The keystore (password "changeit") is made by keytool at build time (see pom.xml), which also starts this server
// with the log file target/stub-server.log.
// Test helpers: a requested SMS code is printed on the console as one line "checkcode <phone> <code>" and appended
// to the log file, like the "stub server ready ..." / "stub server FAILED ..." lines (each request is logged there
// too); GET /push/messages?account=<guid> hands out and removes the push messages queued for a device (what the
// push service would deliver).

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();
    static final String TEXT = "text/plain; charset=utf-8";
    static final String JSON = "application/json; charset=utf-8";

    // data
    static String spId, secret, imgUrl, mediaUrl, apkUrl, orderUrl;
    static JsonObject data;
    static final Map<String, JsonObject> contents = new LinkedHashMap<>();
    static final Map<String, JsonObject> products = new LinkedHashMap<>();
    static final Set<String> images = new HashSet<>();

    // state (guarded by STATE)
    static final Object STATE = new Object();
    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, String[]> codes = new HashMap<>();          // phone -> {code, expiry millis}
    static final Map<String, String[]> sessions = new HashMap<>();       // ticket -> {userId, guid}
    static final Map<String, List<JsonObject>> pushes = new HashMap<>(); // guid -> queued messages
    static final Map<String, LinkedHashMap<String, String>> collections = new HashMap<>(); // userId -> contentId -> time
    static final Map<String, LinkedHashMap<String, Watch>> histories = new HashMap<>();    // userId -> contentId -> watch
    static int nextUserId = 10001;
    static int orderSeq = 0;

    static final Map<String, Function<Map<String, String>, Object>> posts = new LinkedHashMap<>();
    static PrintStream logFile;

    static class User {
        String userId, phone, account;
        JsonArray members = new JsonArray();
    }

    static class Watch {
        String programCode, percent, time;
        long duration;
        Map<String, String> percents = new HashMap<>();
    }

    /** A reply that is not the usual JSON object. */
    record Raw(int status, String type, byte[] body) {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java -cp <gson jar> StubServer.java <data file> <keystore.p12> [<log file>]");
            System.exit(2);
        }
        if (args.length > 2) {
            logFile = new PrintStream(new FileOutputStream(args[2], true), true, StandardCharsets.UTF_8);
        }
        System.setProperty("java.awt.headless", "true");
        load(Path.of(args[0]));
        routes();

        SSLContext ssl = SSLContext.getInstance("TLS");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[1]))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        ssl.init(kmf.getKeyManagers(), null, null);

        List<HttpServer> servers = new ArrayList<>();
        for (int port : new int[]{80, 8003, 443}) {
            InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
            try {
                HttpServer server;
                if (port == 443) {
                    HttpsServer https = HttpsServer.create(address, 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    server = https;
                } else {
                    server = HttpServer.create(address, 0);
                }
                server.createContext("/", StubServer::handle);
                server.setExecutor(Executors.newCachedThreadPool());
                servers.add(server);
            } catch (IOException e) {
                say("stub server FAILED: cannot listen on 127.0.0.1:" + port + ": " + e);
                System.exit(1);
            }
        }
        for (HttpServer server : servers) {
            server.start();
        }
        say("stub server ready on 127.0.0.1 ports 80, 8003 (http) and 443 (https)");
    }

    /** A line for the console and the log file. */
    static synchronized void say(String line) {
        System.out.println(line);
        if (logFile != null) {
            logFile.println(line);
        }
    }

    /** A line for the log file (the console when there is none). */
    static synchronized void note(String line) {
        (logFile != null ? logFile : System.out).println(line);
    }

    // ---------------------------------------------------------------- data

    static void load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonObject credentials = data.getAsJsonObject("credentials");
        spId = credentials.get("spId").getAsString();
        secret = credentials.get("secret").getAsString();
        JsonObject urls = data.getAsJsonObject("urls");
        imgUrl = urls.get("img").getAsString();
        mediaUrl = urls.get("media").getAsString();
        apkUrl = urls.get("apk").getAsString();
        orderUrl = urls.get("order").getAsString();
        for (JsonElement e : data.getAsJsonArray("contents")) {
            contents.put(str(e.getAsJsonObject(), "contentId"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("products")) {
            products.put(str(e.getAsJsonObject(), "productId"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User user = new User();
            user.userId = str(o, "userId");
            user.phone = str(o, "phone");
            user.account = str(o, "account");
            user.members = o.getAsJsonArray("members").deepCopy();
            users.put(user.userId, user);
            nextUserId = Math.max(nextUserId, Integer.parseInt(user.userId) + 1);
        }
        collectImages(data);
    }

    static void collectImages(JsonElement e) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(StubServer::collectImages);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                String key = entry.getKey();
                if (entry.getValue().isJsonPrimitive()
                        && (key.equals("poster") || key.equals("posterWide") || key.equals("icon") || key.equals("vipBanner"))) {
                    images.add(entry.getValue().getAsString());
                } else {
                    collectImages(entry.getValue());
                }
            }
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String img(String name) {
        return name == null || name.isEmpty() ? "" : imgUrl + name + ".png";
    }

    static boolean isMovie(JsonObject content) {
        return "电影".equals(str(content, "programType"));
    }

    static boolean offline(JsonObject content) {
        return LocalDateTime.parse(str(content, "offlineTime"), TIME).isBefore(LocalDateTime.now());
    }

    static JsonArray programs(JsonObject content) {
        return content.getAsJsonArray("programs");
    }

    static JsonObject program(JsonObject content, String programCode) {
        for (JsonElement e : programs(content)) {
            if (str(e.getAsJsonObject(), "programCode").equals(programCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject programByCode(String programCode) {
        for (JsonObject content : contents.values()) {
            JsonObject program = program(content, programCode);
            if (program != null) {
                return program;
            }
        }
        return null;
    }

    static boolean activeMember(JsonObject member) {
        return !LocalDate.parse(str(member, "endTimes")).isBefore(LocalDate.now());
    }

    static boolean isMember(String userId) {
        User user = users.get(userId);
        if (user == null) {
            return false;
        }
        for (JsonElement e : user.members) {
            if (activeMember(e.getAsJsonObject())) {
                return true;
            }
        }
        return false;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---------------------------------------------------------------- http plumbing

    static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Object reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (STATE) {
                reply = dispatch(ex, method, path, new String(body, StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            note(trace.toString());
            reply = fail(500, "服务器内部错误: " + e);
        }
        Raw raw = reply instanceof Raw r ? r
                : new Raw(200, JSON, GSON.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8));
        String code = reply instanceof JsonObject o && o.has("code") ? " code " + o.get("code") : "";
        note("request " + method + " " + ex.getRequestHeaders().getFirst("Host") + path
                + " -> " + raw.status() + code);
        ex.getResponseHeaders().set("Content-Type", raw.type());
        ex.sendResponseHeaders(raw.status(), raw.body().length == 0 ? -1 : raw.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body());
        }
    }

    static Object dispatch(HttpExchange ex, String method, String path, String body) {
        Function<Map<String, String>, Object> endpoint = posts.get(path);
        if (endpoint != null) {
            if (!"POST".equals(method)) {
                return new Raw(405, TEXT, "method not allowed\n".getBytes(StandardCharsets.UTF_8));
            }
            Map<String, String> params = parseForm(body);
            if (!spId.equals(ex.getRequestHeaders().getFirst("spId"))) {
                return fail(4001, "spId 无效");
            }
            if (!sign(params).equals(params.get("signature"))) {
                return fail(4002, "签名错误");
            }
            return endpoint.apply(params);
        }
        if ("GET".equals(method)) {
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if (path.equals("/test/appdemo/multiangle.json")) {
                return liveList();
            }
            if (path.equals("/push/messages")) {
                return pushMessages(query.getOrDefault("account", ""));
            }
            if (path.startsWith("/media/")) {
                return media(path.substring("/media/".length()));
            }
            if (path.startsWith("/img/")) {
                return image(path.substring("/img/".length()));
            }
            if (path.startsWith("/apk/")) {
                return apk(path.substring("/apk/".length()));
            }
        }
        return notFound();
    }

    static Raw notFound() {
        return new Raw(404, TEXT, "not found\n".getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> params = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The app's SignUtils rule: params but "signature" sorted by key, "k=v" joined by "&", secret appended, MD5. */
    static String sign(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.remove("signature");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(secret);
        return md5(text.toString());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    static JsonObject ok(JsonElement data) {
        return ok("success", data);
    }

    static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    static int intParam(Map<String, String> params, String key, int def) {
        try {
            return Integer.parseInt(params.getOrDefault(key, ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- endpoints

    static void routes() {
        String cms = "/cms/v35/";
        posts.put(cms + "content/tabList", StubServer::tabList);
        posts.put(cms + "content/getMainMenu", StubServer::mainMenu);
        posts.put(cms + "content/detailbase", StubServer::detailBase);
        posts.put(cms + "content/detailProgram", StubServer::detailProgram);
        posts.put(cms + "content/detailState", StubServer::detailState);
        posts.put(cms + "product/list", StubServer::productList);
        posts.put(cms + "user/collect/collectionList", StubServer::collectionList);
        posts.put(cms + "user/collect/historyList", StubServer::historyList);
        posts.put(cms + "user/collect/addCollection", StubServer::addCollection);
        posts.put(cms + "user/collect/cancelCollection", StubServer::cancelCollection);
        posts.put(cms + "user/collect/addHistory", StubServer::addHistory);
        posts.put(cms + "user/collect/cancelHistory", StubServer::cancelHistory);
        posts.put(cms + "app/cdn/cdnmulturl", StubServer::cdnUrls);
        posts.put("/appconfig-server/app/config", StubServer::appConfig);
        posts.put("/integral-system/user/myAccount", StubServer::myAccount);
        posts.put("/uap/user/checkcode", StubServer::checkCode);
        posts.put("/uap/verCodeSuper/login", StubServer::login);
        posts.put("/uap/user/logout", StubServer::logout);
        posts.put("/cms/pay/aliAppOrder", StubServer::aliAppOrder);
    }

    static Object tabList(Map<String, String> p) {
        JsonArray tabs = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tabs")) {
            JsonObject tab = new JsonObject();
            tab.addProperty("tabId", str(e.getAsJsonObject(), "tabId"));
            tab.addProperty("tabName", str(e.getAsJsonObject(), "tabName"));
            tabs.add(tab);
        }
        return ok(tabs);
    }

    static Object mainMenu(Map<String, String> p) {
        for (JsonElement e : data.getAsJsonArray("tabs")) {
            if (!str(e.getAsJsonObject(), "tabId").equals(p.get("tabId"))) {
                continue;
            }
            JsonArray sections = new JsonArray();
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sections")) {
                JsonObject section = new JsonObject();
                section.addProperty("templateId", str(s.getAsJsonObject(), "templateId"));
                section.addProperty("icon", img(str(s.getAsJsonObject(), "icon")));
                JsonArray cells = new JsonArray();
                for (JsonElement id : s.getAsJsonObject().getAsJsonArray("cells")) {
                    JsonObject content = contents.get(id.getAsString());
                    if (content == null) {
                        continue;
                    }
                    JsonObject cell = new JsonObject();
                    cell.addProperty("contentId", str(content, "contentId"));
                    cell.addProperty("name", str(content, "seriesTitle"));
                    cell.addProperty("desc", str(content, "brief"));
                    cell.addProperty("poster", img(str(content, "poster")));
                    cell.addProperty("score", str(content, "score"));
                    cell.addProperty("type", isMovie(content) ? 0 : 1);
                    cell.addProperty("updateNum", programs(content).size());
                    cells.add(cell);
                }
                section.add("cellData", cells);
                sections.add(section);
            }
            return ok(sections);
        }
        return fail(4004, "栏目不存在");
    }

    static int volumnCount(JsonObject content) {
        return content.has("volumnCount") ? content.get("volumnCount").getAsInt() : programs(content).size();
    }

    static Object detailBase(Map<String, String> p) {
        JsonObject content = contents.get(p.getOrDefault("contentId", ""));
        if (content == null) {
            return fail(4004, "节目不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("seriesCode", str(content, "seriesCode"));
        d.addProperty("seriesTitle", str(content, "seriesTitle"));
        d.addProperty("programType", str(content, "programType"));
        d.addProperty("description", str(content, "brief"));
        d.addProperty("seriesDesc", str(content, "description"));
        d.addProperty("mainPoster", img(str(content, "poster")));
        d.addProperty("posterUrl2", img(str(content, "posterWide")));
        d.addProperty("releaseYear", str(content, "releaseYear"));
        d.addProperty("score", str(content, "score"));
        d.addProperty("actorDisplay", str(content, "actorDisplay"));
        d.addProperty("originalCountry", str(content, "originalCountry"));
        d.addProperty("language", str(content, "language"));
        d.addProperty("onlineTime", str(content, "onlineTime"));
        d.addProperty("duration", programs(content).size() == 0 ? "0"
                : str(programs(content).get(0).getAsJsonObject(), "duration"));
        d.addProperty("volumnCount", volumnCount(content));
        d.addProperty("volumnCountUpdate", programs(content).size());
        d.addProperty("volumnCurrent", programs(content).size());
        d.addProperty("offlineStatus", offline(content) ? 1 : 0);
        return ok(d);
    }

    static Watch watch(String userId, String contentId) {
        LinkedHashMap<String, Watch> rows = histories.get(userId);
        return rows == null ? null : rows.get(contentId);
    }

    static Object detailProgram(Map<String, String> p) {
        JsonObject content = contents.get(p.getOrDefault("contentId", ""));
        if (content == null) {
            return fail(4004, "节目不存在");
        }
        String userId = p.getOrDefault("userId", "");
        Watch watch = watch(userId, str(content, "contentId"));
        boolean allFree = true;
        JsonArray list = new JsonArray();
        for (JsonElement e : programs(content)) {
            JsonObject program = e.getAsJsonObject();
            String code = str(program, "programCode");
            allFree &= program.get("free").getAsBoolean();
            JsonObject item = new JsonObject();
            item.addProperty("programCode", code);
            item.addProperty("programId", program.get("programId").getAsInt());
            item.addProperty("vName", str(program, "vName"));
            item.addProperty("exhibition", str(program, "exhibition"));
            item.addProperty("isFree", program.get("free").getAsBoolean());
            item.addProperty("duration", str(program, "duration"));
            item.addProperty("posterUrl", img(str(content, "posterWide")));
            item.addProperty("percent", watch == null ? "0" : watch.percents.getOrDefault(code, "0"));
            item.addProperty("isCurrent", watch != null && code.equals(watch.programCode));
            list.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("isFreeAuth", allFree || isMember(userId));
        d.addProperty("mainPoster", img(str(content, "poster")));
        d.addProperty("programType", str(content, "programType"));
        d.addProperty("seriesCode", str(content, "seriesCode"));
        d.addProperty("seriesTitle", str(content, "seriesTitle"));
        d.add("programs", list);
        return ok(d);
    }

    static Object detailState(Map<String, String> p) {
        JsonObject content = contents.get(p.getOrDefault("contentId", ""));
        if (content == null) {
            return fail(4004, "节目不存在");
        }
        String userId = p.getOrDefault("userId", "");
        String contentId = str(content, "contentId");
        Watch watch = watch(userId, contentId);
        LinkedHashMap<String, String> collected = collections.get(userId);
        JsonObject d = new JsonObject();
        d.addProperty("isFavorite", collected != null && collected.containsKey(contentId));
        d.addProperty("currentNum", watch == null ? 0
                : Integer.parseInt(str(program(content, watch.programCode), "exhibition")));
        d.addProperty("currentPercent", watch == null ? "0" : watch.percent);
        d.addProperty("isMember", isMember(userId));
        d.addProperty("isAuth", isMember(userId));
        d.addProperty("offlineStatus", offline(content) ? 1 : 0);
        d.addProperty("ifmovie", isMovie(content));
        return ok(d);
    }

    static Object productList(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject product : products.values()) {
            list.add(product.deepCopy());
        }
        JsonObject d = new JsonObject();
        d.addProperty("imgUrl", img(str(data, "vipBanner")));
        d.addProperty("orderUrl", orderUrl);
        d.add("list", list);
        return ok(d);
    }

    /** Fields a collection or history row shares, from the content. */
    static void describe(JsonObject row, JsonObject content) {
        row.addProperty("contentId", str(content, "contentId"));
        row.addProperty("code", str(content, "seriesCode"));
        row.addProperty("topTitle", str(content, "programType"));
        row.addProperty("bottomTitle", str(content, "seriesTitle"));
        row.addProperty("description", str(content, "brief"));
        row.addProperty("imgUrl", img(str(content, "poster")));
        row.addProperty("imgUrl2", img(str(content, "posterWide")));
        row.addProperty("programType", str(content, "programType"));
        row.addProperty("volumnCount", volumnCount(content));
        row.addProperty("onlineTime", str(content, "onlineTime"));
        row.addProperty("offlineTime", str(content, "offlineTime"));
    }

    /** The rows of one page, newest first. */
    static <T> List<Map.Entry<String, T>> page(LinkedHashMap<String, T> rows, Map<String, String> p) {
        List<Map.Entry<String, T>> all = new ArrayList<>(rows.entrySet());
        Collections.reverse(all);
        int pageNumber = Math.max(1, intParam(p, "pageNumber", 1));
        int pageSize = Math.max(1, intParam(p, "pageSize", 20));
        int from = Math.min(all.size(), (pageNumber - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    static JsonObject noUser(Map<String, String> p) {
        return users.containsKey(p.getOrDefault("userId", "")) ? null : fail(4010, "用户不存在，请先登录");
    }

    static Object collectionList(Map<String, String> p) {
        JsonObject error = noUser(p);
        if (error != null) {
            return error;
        }
        LinkedHashMap<String, String> rows = collections.getOrDefault(p.get("userId"), new LinkedHashMap<>());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> row : page(rows, p)) {
            JsonObject item = new JsonObject();
            describe(item, contents.get(row.getKey()));
            item.addProperty("time", row.getValue());
            list.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("pageNumber", Math.max(1, intParam(p, "pageNumber", 1)));
        d.addProperty("totalNum", rows.size());
        d.add("contentList", list);
        return ok(d);
    }

    static Object historyList(Map<String, String> p) {
        JsonObject error = noUser(p);
        if (error != null) {
            return error;
        }
        LinkedHashMap<String, Watch> rows = histories.getOrDefault(p.get("userId"), new LinkedHashMap<>());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Watch> row : page(rows, p)) {
            JsonObject content = contents.get(row.getKey());
            Watch watch = row.getValue();
            JsonObject item = new JsonObject();
            describe(item, content);
            item.addProperty("name", str(content, "seriesTitle"));
            item.addProperty("current", Integer.parseInt(str(program(content, watch.programCode), "exhibition")));
            item.addProperty("percent", watch.percent);
            item.addProperty("duration", String.valueOf(watch.duration));
            item.addProperty("time", watch.time);
            item.addProperty("createTime", watch.time);
            JsonArray watched = new JsonArray();
            for (JsonElement e : programs(content)) {
                if (watch.percents.containsKey(str(e.getAsJsonObject(), "programCode"))) {
                    JsonObject program = new JsonObject();
                    program.addProperty("programCode", str(e.getAsJsonObject(), "programCode"));
                    program.addProperty("programId", e.getAsJsonObject().get("programId").getAsInt());
                    watched.add(program);
                }
            }
            item.add("program", watched);
            list.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("pageNumber", Math.max(1, intParam(p, "pageNumber", 1)));
        d.addProperty("totalNum", rows.size());
        d.add("rows", list);
        return ok(d);
    }

    static Object addCollection(Map<String, String> p) {
        JsonObject error = noUser(p);
        if (error != null) {
            return error;
        }
        String contentId = p.getOrDefault("contentId", "");
        if (!contents.containsKey(contentId)) {
            return fail(4004, "节目不存在");
        }
        LinkedHashMap<String, String> rows = collections.computeIfAbsent(p.get("userId"), k -> new LinkedHashMap<>());
        rows.remove(contentId);
        rows.put(contentId, now());
        return ok("收藏成功", new JsonPrimitive(contentId));
    }

    static Object cancelCollection(Map<String, String> p) {
        return cancel(p, collections, "未收藏该节目", "已取消收藏");
    }

    /** Removes the contentId row from this user's list (collections or history). */
    static Object cancel(Map<String, String> p, Map<String, ? extends Map<String, ?>> lists, String missing, String done) {
        JsonObject error = noUser(p);
        if (error != null) {
            return error;
        }
        String contentId = p.getOrDefault("contentId", "");
        Map<String, ?> rows = lists.get(p.get("userId"));
        if (rows == null || rows.remove(contentId) == null) {
            return fail(4005, missing);
        }
        return ok(done, new JsonPrimitive(contentId));
    }

    static Object addHistory(Map<String, String> p) {
        JsonObject error = noUser(p);
        if (error != null) {
            return error;
        }
        String contentId = p.getOrDefault("contentId", "");
        JsonObject content = contents.get(contentId);
        String programCode = p.getOrDefault("programCode", "");
        if (content == null || program(content, programCode) == null) {
            return fail(4004, "节目不存在");
        }
        float percent;
        try {
            percent = Float.parseFloat(p.getOrDefault("percent", "0"));
        } catch (NumberFormatException e) {
            percent = 0;
        }
        if (Float.isNaN(percent) || Float.isInfinite(percent)) {
            percent = 0;
        }
        percent = Math.max(0, Math.min(100, percent));
        long seconds;
        try {
            seconds = Math.max(0, Long.parseLong(p.getOrDefault("duration", "0")));
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        LinkedHashMap<String, Watch> rows = histories.computeIfAbsent(p.get("userId"), k -> new LinkedHashMap<>());
        Watch watch = rows.remove(contentId);
        if (watch == null) {
            watch = new Watch();
        }
        watch.programCode = programCode;
        watch.percent = String.format(Locale.ROOT, "%.1f", percent);
        watch.percents.put(programCode, watch.percent);
        watch.duration += seconds;
        watch.time = now();
        rows.put(contentId, watch);
        return ok("已记录", new JsonPrimitive(contentId));
    }

    static Object cancelHistory(Map<String, String> p) {
        return cancel(p, histories, "没有该节目的观看记录", "已删除");
    }

    static Object cdnUrls(Map<String, String> p) {
        JsonObject content = contents.get(p.getOrDefault("contentId", ""));
        String programCode = p.getOrDefault("programCode", "");
        JsonObject program = content == null ? null : program(content, programCode);
        if (program == null) {
            return fail(4004, "节目不存在");
        }
        if (offline(content)) {
            return fail(2, "该节目已下线");
        }
        if (program.get("free").getAsBoolean() || isMember(p.getOrDefault("userId", ""))) {
            JsonArray urls = new JsonArray();
            for (String rate : new String[]{"264", "1080"}) {
                JsonObject url = new JsonObject();
                url.addProperty("code", rate);
                url.addProperty("playUrl", mediaUrl + programCode + "_" + rate + ".mp4");
                urls.add(url);
            }
            JsonObject d = new JsonObject();
            d.add("signUrl", urls);
            return ok(d);
        }
        if (program.get("trial").getAsBoolean()) {
            return fail(3, mediaUrl + programCode + "_trial.mp4");
        }
        return fail(1, "开通会员即可观看");
    }

    /** Dotted versions compared part by part as numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int n = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (m != n) {
                return Integer.compare(m, n);
            }
        }
        return 0;
    }

    static Object appConfig(Map<String, String> p) {
        if (!"android".equals(p.get("platform"))) {
            return fail(4004, "不支持的平台");
        }
        String current = p.getOrDefault("version", "");
        if (!current.matches("\\d+(\\.\\d+)*")) {
            current = "0";
        }
        JsonObject newest = null;
        boolean force = false;
        for (JsonElement e : data.getAsJsonArray("versions")) {
            JsonObject version = e.getAsJsonObject();
            if (newest == null || compareVersions(str(version, "version"), str(newest, "version")) > 0) {
                newest = version;
            }
            force |= compareVersions(str(version, "version"), current) > 0 && version.get("force").getAsBoolean();
        }
        JsonObject d = new JsonObject();
        d.addProperty("version", str(newest, "version"));
        d.addProperty("description", str(newest, "description"));
        d.addProperty("updateType", force ? 2 : 1);
        d.addProperty("url", apkUrl + "garden-" + str(newest, "version") + ".apk");
        return ok(d);
    }

    static Object myAccount(Map<String, String> p) {
        String[] session = sessions.get(p.getOrDefault("ticket", ""));
        User user = users.get(p.getOrDefault("userId", ""));
        if (session == null || user == null || !session[0].equals(user.userId)) {
            return fail(4011, "登录已失效，请重新登录");
        }
        JsonArray members = new JsonArray();
        for (JsonElement e : user.members) {
            JsonObject member = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("levelname", str(member, "levelname"));
            item.addProperty("state", activeMember(member) ? 1 : 2);
            item.addProperty("endTimes", str(member, "endTimes"));
            item.addProperty("priceType", str(member, "priceType"));
            members.add(item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("account", user.account);
        d.addProperty("phone", user.phone.substring(0, 3) + "****" + user.phone.substring(7));
        d.addProperty("isbind", true);
        d.addProperty("vip", isMember(user.userId));
        d.add("member", members);
        return ok(d);
    }

    static Object checkCode(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return fail(4020, "手机号格式错误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000)});
        say("checkcode " + phone + " " + code);
        return ok("验证码已发送", null);
    }

    static Object login(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        String guid = p.getOrDefault("guid", "");
        String[] code = codes.get(phone);
        if (code == null || Long.parseLong(code[1]) < System.currentTimeMillis()
                || !code[0].equals(p.getOrDefault("checkcode", ""))) {
            return fail(4021, "验证码错误");
        }
        if (guid.isEmpty()) {
            return fail(4022, "缺少设备标识");
        }
        codes.remove(phone);
        User user = null;
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                user = u;
            }
        }
        if (user == null) {
            user = new User();
            user.userId = String.valueOf(nextUserId++);
            user.phone = phone;
            user.account = phone.substring(0, 3) + "****" + phone.substring(7);
            users.put(user.userId, user);
        }
        String userId = user.userId;
        sessions.values().removeIf(s -> s[0].equals(userId) && s[1].equals(guid));
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder ticket = new StringBuilder();
        for (byte b : bytes) {
            ticket.append(String.format("%02x", b));
        }
        sessions.put(ticket.toString(), new String[]{userId, guid});

        JsonObject inner = new JsonObject();
        inner.addProperty("userId", userId);
        inner.addProperty("ticket", ticket.toString());
        JsonObject content = new JsonObject();
        content.addProperty("data", GSON.toJson(inner));
        JsonObject message = new JsonObject();
        message.addProperty("title", "login");
        message.addProperty("content", GSON.toJson(content));
        pushes.computeIfAbsent(guid, k -> new ArrayList<>()).add(message);
        return ok("登录成功", null);
    }

    static Object logout(Map<String, String> p) {
        String userId = p.getOrDefault("userId", "");
        String guid = p.getOrDefault("guid", "");
        boolean ended = sessions.values().removeIf(s -> s[0].equals(userId) && s[1].equals(guid));
        return ended ? ok("已退出登录", null) : fail(4011, "未登录");
    }

    static Object aliAppOrder(Map<String, String> p) {
        User user = users.get(p.getOrDefault("userId", ""));
        JsonObject product = products.get(p.getOrDefault("productId", ""));
        if (user == null) {
            return fail(4010, "用户不存在，请先登录");
        }
        if (product == null) {
            return fail(4004, "商品不存在");
        }
        String tradeNo = "GD" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", ++orderSeq);
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", tradeNo);
        biz.addProperty("total_amount", str(product, "price"));
        biz.addProperty("subject", str(product, "productName"));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        biz.addProperty("passback_params", "userId=" + user.userId + "&productId=" + str(product, "productId")
                + "&contentId=" + p.getOrDefault("contentId", ""));
        TreeMap<String, String> order = new TreeMap<>();
        order.put("app_id", spId);
        order.put("biz_content", GSON.toJson(biz));
        order.put("charset", "utf-8");
        order.put("method", "alipay.trade.app.pay");
        // The order is signed with the app's MD5 rule and secret (sign below), whereas Alipay
        // checks alipay.trade.app.pay orders against an RSA signature (sign_type RSA2 or RSA), so
        // Alipay itself would refuse this string.
        order.put("sign_type", "MD5");
        order.put("timestamp", now());
        order.put("version", "1.0");
        order.put("sign", sign(order));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : order.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return new Raw(200, TEXT, text.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Object liveList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("live")) {
            JsonObject live = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("contentId", str(live, "contentId"));
            item.addProperty("name", str(live, "name"));
            item.addProperty("desc", str(live, "desc"));
            item.addProperty("playMode", live.get("playMode").getAsInt());
            item.addProperty("isLive", live.get("isLive").getAsBoolean());
            item.addProperty("poster", img(str(live, "poster")));
            item.addProperty("videoType", live.get("videoType").getAsInt());
            item.addProperty("playerType", live.get("playerType").getAsInt());
            item.addProperty("videoUrl", mediaUrl + str(live, "contentId") + "_live.mp4");
            list.add(item);
        }
        return ok(list);
    }

    static Object pushMessages(String account) {
        if (account.isEmpty()) {
            return fail(4000, "缺少 account");
        }
        List<JsonObject> queued = pushes.remove(account);
        JsonArray list = new JsonArray();
        if (queued != null) {
            queued.forEach(list::add);
        }
        return ok(list);
    }

    /** Small stand-in bytes (an MP4 "ftyp" box) for a play url this server handed out. */
    static Object media(String name) {
        boolean known = false;
        int cut = name.lastIndexOf('_');
        if (cut > 0 && name.endsWith(".mp4")) {
            String id = name.substring(0, cut);
            String variant = name.substring(cut + 1, name.length() - 4);
            JsonObject program = programByCode(id);
            if (program != null) {
                known = variant.equals("264") || variant.equals("1080")
                        || (variant.equals("trial") && program.get("trial").getAsBoolean());
            } else if (variant.equals("live")) {
                for (JsonElement e : data.getAsJsonArray("live")) {
                    known |= str(e.getAsJsonObject(), "contentId").equals(id);
                }
            }
        }
        if (!known) {
            return notFound();
        }
        byte[] box = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        return new Raw(200, "video/mp4", box);
    }

    /** A small PNG in a colour taken from the image name. */
    static Object image(String file) {
        if (!file.endsWith(".png") || !images.contains(file.substring(0, file.length() - 4))) {
            return notFound();
        }
        BufferedImage picture = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(0x404040 | (file.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw(200, "image/png", out.toByteArray());
    }

    /** A small zip standing in for the apk of a listed version. */
    static Object apk(String file) {
        for (JsonElement e : data.getAsJsonArray("versions")) {
            String version = str(e.getAsJsonObject(), "version");
            if (file.equals("garden-" + version + ".apk")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    zip.putNextEntry(new ZipEntry("version.txt"));
                    zip.write(version.getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                } catch (IOException ex) {
                    throw new IllegalStateException(ex);
                }
                return new Raw(200, "application/vnd.android.package-archive", out.toByteArray());
            }
        }
        return notFound();
    }
}
