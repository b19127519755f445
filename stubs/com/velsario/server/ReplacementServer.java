package com.velsario.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement for the app maker's server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers every call the app makes, in the formats the app's code and entities
 * define, working from what each request carries and from the data files beside it
 * (stubs/com/velsario/server/data, read from the project folder). Start it with start(port) (0 picks
 * a free port) and point the app's host setting (MMKV AppConfig.Cache.KEY_HOST) at getAddress().
 * It answers whatever name the request was sent to, so "img.<host>" reaches it too.
 *
 * The app's own server calls carry one form field "data": their JSON, AES/ECB encrypted with the
 * app's HTTP key, Base64 and URL-encoded; the statistics calls (api/app/event, api/user/info) get
 * their answers back in that form. Everything it is sent is kept in memory while it runs.
 */
public class ReplacementServer {

    /** AppConfig.Http.HTTP_KEY: the key of the "data" field and of the statistics answers. */
    static final String HTTP_KEY = "cc0123456789abcd";
    static final String TS_ZIP_PATH = "/cdday/iscc/jrjqds/image/ts.zip";

    private static final Gson GSON = new Gson();
    /** The app's plain pages by path, and the data file each is. */
    private static final Map<String, String> HELP_PAGES = Map.of("/help/widget.html", "widget_help.html",
            "/help/agreement.html", "user_agreement.html", "/help/privacy.html", "privacy_policy.html");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String address;
    private final File dataDir;
    private final FortuneBook fortunes;
    private final FoodBook foods;
    private final byte[] tsZip;
    private final File uploads;

    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** path -> each call: its request (decrypted data, or its parameters) and the answer. */
    private final Map<String, List<JsonObject>> calls = new HashMap<>();
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> pushIds = Collections.synchronizedMap(new HashMap<>());
    /** uid -> schId -> the schedule as backed up. */
    private final Map<String, Map<String, JsonObject>> schedules = new HashMap<>();
    /** date -> the uids that drew the daily lot that day. */
    private final Map<String, Set<String>> lotDrawers = new HashMap<>();
    /** device key -> the first channel it was installed from. */
    private final Map<String, String> installChannels = new HashMap<>();
    private final Map<String, File> feedbackImages = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<>());

    private ReplacementServer(int port) throws IOException {
        dataDir = new File(System.getProperty("user.dir"), "stubs/com/velsario/server/data");
        fortunes = new FortuneBook(read("fortune.txt"));
        foods = new FoodBook(read("foods.txt"));
        tsZip = Placeholders.taiSuiZip();
        uploads = Files.createTempDirectory("feedback-images").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        address = "localhost:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /**
     * Starts a server on 127.0.0.1 at port (0: a free one).
     */
    public static ReplacementServer start(int port) {
        try {
            ReplacementServer replacement = new ReplacementServer(port);
            replacement.server.start();
            return replacement;
        } catch (IOException e) {
            throw new IllegalStateException("the replacement server can't start", e);
        }
    }

    /**
     * The value for the app's host setting: "localhost:port".
     */
    public String getAddress() {
        return address;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** "METHOD path" of each request, in the order they came. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * The calls to path so far, each {"request": ..., "answer": ...}: the request is the decrypted
     * "data" field (a statistics event with its uid, umid and PROJECTID headers added), or else the
     * query and form parameters; the answer is the JSON sent back (before its encryption).
     */
    public List<JsonObject> calls(String path) {
        synchronized (calls) {
            return new ArrayList<>(calls.getOrDefault(path, Collections.emptyList()));
        }
    }

    /** The file an uploaded feedback image was kept in, or null. */
    public File feedbackImage(String imageId) {
        return feedbackImages.get(imageId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        Call call = new Call(exchange);
        try {
            Map<String, String> params = params(call);
            call.request = GSON.toJsonTree(params);
            switch (path) {
                case "/dc_app_config.js":
                    json(call, 200, ok(object("domain", address)));
                    break;
                case "/config":
                    json(call, 200, remoteConfig(params.get("keys")));
                    break;
                case TS_ZIP_PATH:
                    send(exchange, 200, "application/zip", tsZip);
                    break;
                case "/api/horoscope/index":
                    json(call, 200, fortunes.horoscope(data(call, params)));
                    break;
                case "/api/divination/lottery":
                    json(call, 200, lottery(data(call, params)));
                    break;
                case "/api/horoscope/fate":
                    json(call, 200, fortunes.fate(data(call, params)));
                    break;
                case "/Api/Schedule/ScheduleOpreate":
                    json(call, 200, saveSchedule(data(call, params)));
                    break;
                case "/Api/Schedule/ScheduleDel":
                    json(call, 200, deleteSchedule(data(call, params)));
                    break;
                case "/Api/Schedule/ScheduleList":
                    json(call, 200, scheduleList(data(call, params)));
                    break;
                case "/api/app/event":
                case "/api/user/info":
                    statistics(call, path, data(call, params));
                    break;
                case "/api/channel/install":
                    json(call, 200, installChannel(params));
                    break;
                case "/api/calorie/home":
                    json(call, 200, foods.home("http://" + address));
                    break;
                case "/api/calorie/list":
                    json(call, 200, foods.list(params.get("keyword"), params.get("sortId"), params.get("page"), "http://" + address));
                    break;
                case "/api/calorie/detail":
                    json(call, 200, foods.detail(params.get("id"), "http://" + address));
                    break;
                case "/api/feedback/upload":
                    json(call, 200, uploadImage(call));
                    break;
                case "/api/feedback/submit":
                    json(call, 200, submitFeedback(params));
                    break;
                case "/api/ad/config":
                    json(call, 200, adConfig(params.get("positions")));
                    break;
                default:
                    if (HELP_PAGES.containsKey(path)) {
                        send(exchange, 200, "text/html; charset=utf-8", read(HELP_PAGES.get(path)).getBytes(StandardCharsets.UTF_8));
                    } else if (path.startsWith("/calorie/img/")) {
                        send(exchange, 200, "image/png", Placeholders.png(path.hashCode()));
                    } else {
                        json(call, 404, fail("no such call: " + path));
                    }
            }
        } catch (BadRequest e) {
            json(call, 400, fail(e.getMessage()));
        } catch (RuntimeException e) {
            json(call, 500, fail(String.valueOf(e)));
        }
    }

    // ---- remote config, host config

    /**
     * The values of the keys asked, by key: the holiday version is the digest of the work and rest
     * days file, so it changes with that file; WorkAndRestDays is built from it; the others come
     * from remote_config.json. Keys it doesn't hold are left out.
     */
    private JsonObject remoteConfig(String keys) {
        JsonObject file = GSON.fromJson(read("remote_config.json"), JsonObject.class);
        String days = read("work_rest_days.txt");
        JsonObject answer = new JsonObject();
        for (String key : (keys == null ? "" : keys).split(",")) {
            if (key.equals("functionVersion")) {
                answer.addProperty(key, object("holiday", digest(days)).toString());
            } else if (key.equals("WorkAndRestDays")) {
                answer.addProperty(key, ok(object("workAndRestDays", workAndRestDays(days))).toString());
            } else if (file.has(key)) {
                JsonElement value = file.get(key);
                answer.addProperty(key, value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return answer;
    }

    /** Lines "yyyy-MM-dd type festival": type 1 a work day, 2 a rest day; at 00:00 local time. */
    private static JsonArray workAndRestDays(String file) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        JsonArray days = new JsonArray();
        for (String line : lines(file)) {
            String[] parts = line.split("\\s+");
            try {
                JsonObject day = new JsonObject();
                day.addProperty("type", Integer.parseInt(parts[1]));
                day.addProperty("f", parts.length > 2 ? parts[2] : "");
                day.addProperty("targetDate", format.parse(parts[0]).getTime());
                days.add(day);
            } catch (Exception e) {
                throw new IllegalStateException("work_rest_days.txt: " + line, e);
            }
        }
        return days;
    }

    // ---- fortune calls that keep state

    /** The lot of the day for the user, and how many users drew one today. */
    private JsonObject lottery(JsonObject request) {
        String uid = text(request, "uid");
        String today = today();
        int count;
        synchronized (lotDrawers) {
            Set<String> drawers = lotDrawers.computeIfAbsent(today, d -> new HashSet<>());
            drawers.add(uid);
            count = drawers.size();
        }
        return fortunes.lottery(uid, today, count);
    }

    // ---- schedules

    private JsonObject saveSchedule(JsonObject schedule) {
        String uid = text(schedule, "uid");
        String schId = text(schedule, "schId");
        synchronized (schedules) {
            schedules.computeIfAbsent(uid, u -> new LinkedHashMap<>()).put(schId, schedule);
        }
        return ok(null);
    }

    private JsonObject deleteSchedule(JsonObject request) {
        String uid = text(request, "uid");
        String schId = text(request, "schId");
        synchronized (schedules) {
            Map<String, JsonObject> own = schedules.get(uid);
            if (own == null || own.remove(schId) == null) {
                return fail("no schedule " + schId);
            }
        }
        return ok(null);
    }

    /** The user's schedules in the names of BatchPullResponse.BatchPullData. */
    private JsonObject scheduleList(JsonObject request) {
        String uid = text(request, "uid");
        JsonArray list = new JsonArray();
        synchronized (schedules) {
            for (JsonObject schedule : schedules.getOrDefault(uid, Collections.emptyMap()).values()) {
                JsonObject item = schedule.deepCopy();
                item.remove("uid");
                list.add(item);
            }
        }
        return ok(object("dataScheduleSid", list));
    }

    // ---- statistics

    /**
     * Records the decrypted event with its headers and answers, encrypted, with its number; an
     * event without event_name, or user info without push_id, is answered code 0.
     */
    private void statistics(Call call, String path, JsonObject event) throws IOException {
        HttpExchange exchange = call.exchange;
        event.addProperty("header_uid", exchange.getRequestHeaders().getFirst("uid"));
        event.addProperty("header_umid", exchange.getRequestHeaders().getFirst("umid"));
        event.addProperty("header_project", exchange.getRequestHeaders().getFirst("PROJECTID"));
        JsonObject answer;
        if (path.equals("/api/user/info")) {
            answer = event.has("push_id") ? ok(null) : fail("no push_id");
            if (event.has("push_id")) {
                pushIds.put(event.get("header_uid").getAsString(), event.get("push_id").getAsString());
            }
        } else if (event.has("event_name")) {
            events.add(event);
            answer = ok(object("id", events.size()));
        } else {
            answer = fail("an event needs event_name");
        }
        record(call, answer);
        send(exchange, 200, "text/plain; charset=utf-8", encrypt(answer.toString()).getBytes(StandardCharsets.UTF_8));
    }

    // ---- channel exchange

    /**
     * The install channel of a device key is the channel it was first seen with ("new" on that
     * first request, "hit" after); a debug request records nothing.
     */
    private JsonObject installChannel(Map<String, String> params) {
        String key = params.getOrDefault("key", "");
        if (key.isEmpty()) {
            key = params.getOrDefault("clientId", "");
        }
        String source = params.getOrDefault("source", "");
        if (key.isEmpty()) {
            throw new BadRequest("no device key");
        }
        String channel;
        String type;
        synchronized (installChannels) {
            channel = installChannels.get(key);
            type = channel != null ? "hit" : "new";
            if (channel == null) {
                channel = source;
                if (!"1".equals(params.get("debug"))) {
                    installChannels.put(key, source);
                }
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("type", type);
        bean.addProperty("installChannel", channel);
        return ok(bean);
    }

    // ---- feedback

    /** Keeps an uploaded image (multipart: its first part; else the body) under a new id. */
    private JsonObject uploadImage(Call call) throws IOException {
        byte[] body = call.body;
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] image = type != null && type.startsWith("multipart/") ? firstPart(body, type) : body;
        if (image == null || image.length == 0) {
            throw new BadRequest("no image");
        }
        String id;
        synchronized (feedbackImages) {
            id = "img" + (feedbackImages.size() + 1) + "_" + digest(new String(image, StandardCharsets.ISO_8859_1)).substring(0, 8);
            File file = new File(uploads, id);
            Files.write(file.toPath(), image);
            feedbackImages.put(id, file);
        }
        return ok(object("imageId", id));
    }

    /**
     * A feedback needs its text or an image, and every image id it names must have been
     * uploaded; it is kept with every field it was sent.
     */
    private JsonObject submitFeedback(Map<String, String> params) {
        String content = params.getOrDefault("content", "").trim();
        String images = params.getOrDefault("images", "").trim();
        if (content.isEmpty() && images.isEmpty()) {
            return fail("empty feedback");
        }
        JsonObject item = GSON.toJsonTree(params).getAsJsonObject();
        JsonArray files = new JsonArray();
        for (String id : images.isEmpty() ? new String[0] : images.split(",")) {
            File file = feedbackImages.get(id.trim());
            if (file == null) {
                return fail("no image " + id);
            }
            files.add(file.getAbsolutePath());
        }
        item.add("imageFiles", files);
        feedback.add(item);
        return ok(object("feedbackId", feedback.size()));
    }

    // ---- ad config

    /**
     * The ad config of each position asked (a position ad_config.json doesn't hold shows no ad),
     * with the ad filter, the remote switches and parameters, and the SF auction configs (an "sf"
     * item's ad_id names one by its unionId).
     */
    private JsonObject adConfig(String positions) {
        JsonObject file = GSON.fromJson(read("ad_config.json"), JsonObject.class);
        JsonObject known = file.getAsJsonObject("positions");
        JsonArray configs = new JsonArray();
        for (String position : (positions == null ? "" : positions).split(",")) {
            if (position.trim().isEmpty()) {
                continue;
            }
            JsonObject config = known.has(position) ? known.getAsJsonObject(position).deepCopy() : new JsonObject();
            config.addProperty("ad_name", position);
            if (!known.has(position)) {
                config.addProperty("is_show", false);
                config.add("content", new JsonArray());
            }
            configs.add(config);
        }
        JsonObject data = new JsonObject();
        data.add("adConfig", configs);
        data.add("filterConfig", file.get("filterConfig"));
        data.add("remoteConfig", file.get("remoteConfig"));
        data.add("sf", file.get("sf"));
        return ok(data);
    }

    // ---- the wire

    /** Query parameters and url-encoded form fields. */
    private static Map<String, String> params(Call call) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(call.exchange.getRequestURI().getRawQuery(), params);
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(call.body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The content of the first part of a multipart body. */
    private static byte[] firstPart(byte[] body, String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        int content = start < 0 ? -1 : text.indexOf("\r\n\r\n", start);
        int end = content < 0 ? -1 : text.indexOf("\r\n" + boundary, content);
        return end < 0 ? null : text.substring(content + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The JSON object of the encrypted "data" field. */
    private static JsonObject data(Call call, Map<String, String> params) {
        String data = params.get("data");
        if (data == null || data.isEmpty()) {
            throw new BadRequest("no data");
        }
        JsonObject request;
        try {
            request = GSON.fromJson(decrypt(data), JsonObject.class);
        } catch (Exception e) {
            throw new BadRequest("data can't be read");
        }
        call.request = request;
        return request;
    }

    static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HTTP_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String base64 = Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            return URLEncoder.encode(base64, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HTTP_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] bytes = Base64.getDecoder().decode(URLDecoder.decode(data, "UTF-8"));
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }

    private void json(Call call, int status, JsonObject answer) throws IOException {
        record(call, answer);
        send(call.exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void record(Call call, JsonObject answer) {
        JsonObject record = new JsonObject();
        record.add("request", call.request);
        record.add("answer", answer);
        synchronized (calls) {
            calls.computeIfAbsent(call.exchange.getRequestURI().getPath(), path -> new ArrayList<>()).add(record);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", "ok");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", msg);
        return answer;
    }

    static JsonObject object(String name, Object value) {
        JsonObject object = new JsonObject();
        object.add(name, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return object;
    }

    /** A member as text; a request without it is refused. */
    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
            throw new BadRequest("no " + name);
        }
        return value.getAsString();
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The non-empty lines of a data file that aren't comments (#). */
    static List<String> lines(String file) {
        List<String> lines = new ArrayList<>();
        for (String line : file.split("\n")) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    private String read(String name) {
        try {
            return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("data file " + name + " not found in " + dataDir, e);
        }
    }

    /** One request: its exchange, its body (read at once) and what it asked, for the record. */
    private static class Call {
        final HttpExchange exchange;
        final byte[] body;
        JsonElement request;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
        }
    }

    /** A request the server refuses (HTTP 400). */
    static class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }
}
