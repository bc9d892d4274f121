/*
 * Stand-in for the POS server (the pos-service host of app.common.ApiUrls), which cannot be had.
 * An HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) on a free port, serving the paths of
 * app.rx.DataInitializer.PosApi and of the legacy app.pos.PosClient under /{tenant}/newretail/api/,
 * and stored files under /files/. It keeps its state from call to call, seeded from a JSON data
 * file: devices and their register info (by MAC), SNs and their state, feature vectors per SN,
 * uploaded files and database archives, the product catalogue, remote commands with their replies
 * and results, app versions. Every answer is the envelope {code, message, data}.
 * The parts that grant a licence always refuse: bind (which would hand out wmkey.wm and
 * prikey.pem) answers LICENCE_REFUSED, probation answers PROBATION_REFUSED.
 * A test points the app at it through the proxy setting (MMKV_KEY_ENABLE_PROXY, MMKV_KEY_INET_ADDRESS).
 */
package stubs.posserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.json.ResultCodes;

public class PosServer {
    public static final int SN_NOT_FOUND = 65005;
    public static final int NOT_BOUND = 65010;
    public static final int LICENCE_REFUSED = 65014;
    public static final int PROBATION_REFUSED = 65021;
    public static final int NOT_REGISTERED = 66001;
    public static final int FILE_NOT_FOUND = 68006;

    public final Gson gson = new Gson();
    public final HttpServer http;
    /** register info by MAC: code (tenant), mac, posId, snCode, posCode */
    public final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    /** SN state by SN: code, stateInfo */
    public final Map<String, JsonObject> sns = new ConcurrentHashMap<>();
    public final Map<String, List<JsonObject>> vectors = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> catalogue = new CopyOnWriteArrayList<>();
    /** id, posCode, type, parameters, status; result once saved */
    public final List<JsonObject> commands = new CopyOnWriteArrayList<>();
    /** appCode, versionCode, versionName, desciption, downloadUrl */
    public final List<JsonObject> versions = new CopyOnWriteArrayList<>();
    public final List<JsonObject> identifyRecords = new CopyOnWriteArrayList<>();

    /**
     * Starts on a free port, seeded from a JSON resource of the test class path.
     */
    public PosServer(String seedResource) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        try (InputStream in = PosServer.class.getResourceAsStream(seedResource)) {
            seed(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** "host:port", the value of the proxy setting MMKV_KEY_INET_ADDRESS */
    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void seed(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("devices")) {
            devices.put(e.getAsJsonObject().get("mac").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("sns")) {
            sns.put(e.getAsJsonObject().get("sn").getAsString(), e.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("vectors").entrySet()) {
            for (JsonElement v : e.getValue().getAsJsonArray()) {
                addVector(e.getKey(), v.getAsJsonObject());
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        seed.getAsJsonArray("catalogue").forEach(e -> catalogue.add(e.getAsString()));
        seed.getAsJsonArray("commands").forEach(e -> commands.add(e.getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            v.addProperty("downloadUrl", url(v.remove("file").getAsString()));
            versions.add(v);
        }
    }

    public String url(String file) {
        return "http://" + address() + "/files/" + file;
    }

    public void addVector(String sn, JsonObject vector) {
        List<JsonObject> list = vectors.computeIfAbsent(sn, k -> new CopyOnWriteArrayList<>());
        vector.addProperty("id", String.valueOf(list.size() + 1));
        list.add(vector);
    }

    JsonObject deviceBySn(String sn) {
        return devices.values().stream().filter(d -> d.get("snCode").getAsString().equals(sn)).findFirst().orElse(null);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String[] path = ex.getRequestURI().getPath().split("/");
            if (path.length > 2 && path[1].equals("files")) {
                byte[] data = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
                return;
            }
            // /{tenant}/newretail/api/<route>
            String route = String.join("/", Arrays.copyOfRange(path, 4, path.length));
            send(ex, 200, gson.toJson(answer(route, ex)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject answer(String route, HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        switch (route) {
            case "pos/machine/bind":
                return fail(LICENCE_REFUSED, "licence service refuses to issue key files");
            case "pos/machine/probation":
                return fail(PROBATION_REFUSED, "no trial granted");
            case "pos/machine/registerInfo": {
                JsonObject d = devices.get(String.valueOf(ex.getRequestHeaders().getFirst("mac")));
                return d == null ? fail(NOT_REGISTERED, "device not registered") : ok(d);
            }
            case "pos/machine/unbind":
            case "pos/machine/unbindSn": {
                JsonObject d = deviceBySn(q.get("snNo"));
                if (d == null) return fail(NOT_BOUND, "device not bound");
                devices.remove(d.get("mac").getAsString());
                return ok(null);
            }
            case "pos/sn/state": {
                JsonObject s = sns.get(q.get("snNo"));
                if (s == null) {
                    s = new JsonObject();
                    s.addProperty("code", SN_NOT_FOUND);
                    s.addProperty("stateInfo", "unknown SN");
                }
                return ok(s);
            }
            case "pos/vector/page": {
                List<JsonObject> list = vectors.getOrDefault(q.get("snNo"), new ArrayList<>());
                int size = Integer.parseInt(q.get("size"));
                int from = Math.min(list.size(), (Integer.parseInt(q.get("page")) - 1) * size);
                JsonObject page = new JsonObject();
                page.add("records", gson.toJsonTree(list.subList(from, Math.min(list.size(), from + size))));
                page.addProperty("total", list.size());
                return ok(page);
            }
            case "pos/vector/insert": {
                JsonObject v = body(ex).getAsJsonObject();
                String posId = v.get("posId").getAsString();
                JsonObject d = devices.values().stream().filter(x -> x.get("posId").getAsString().equals(posId)).findFirst().orElse(null);
                if (d == null) return fail(NOT_BOUND, "device not bound");
                v.remove("storeId");
                addVector(d.get("snCode").getAsString(), v);
                return ok(gson.toJsonTree(v.get("id").getAsString()));
            }
            case "mall/productMatch/match": {
                JsonArray matched = new JsonArray();
                for (JsonElement e : body(ex).getAsJsonObject().getAsJsonArray("productList")) {
                    JsonObject p = e.getAsJsonObject();
                    String name = p.get("productName").getAsString();
                    catalogue.stream().filter(c -> c.contains(name) || name.contains(c)).findFirst().ifPresent(c -> {
                        p.addProperty("matchProductName", c);
                        matched.add(p);
                    });
                }
                JsonObject data = new JsonObject();
                data.add("productList", matched);
                return ok(data);
            }
            case "dfs/upload": {
                Map<String, Part> parts = multipart(ex);
                String key = "dfs/" + files.size() + "/" + parts.get("file").filename;
                files.put(key, parts.get("file").data);
                JsonObject oss = new JsonObject();
                oss.addProperty("url", url(key));
                return ok(oss);
            }
            case "search/product/saveImageIdentify":
                identifyRecords.add(body(ex).getAsJsonObject());
                return ok(null);
            case "pos/database/upload": {
                Map<String, Part> parts = multipart(ex);
                byte[] data = parts.get("file").data;
                files.put("db/" + new String(parts.get("path").data, StandardCharsets.UTF_8) + ".zip", data);
                return ok(gson.toJsonTree((long) data.length));
            }
            case "pos/database/url": {
                String key = "db/" + q.get("path") + ".zip";
                return files.containsKey(key) ? ok(gson.toJsonTree(url(key))) : fail(FILE_NOT_FOUND, "no archive");
            }
            case "sys/app/version/getLastest": {
                JsonObject latest = null;
                for (JsonObject v : versions) {
                    if (v.get("appCode").getAsString().equals(q.get("type"))
                            && (latest == null || v.get("versionCode").getAsLong() > latest.get("versionCode").getAsLong())) {
                        latest = v;
                    }
                }
                boolean newer = latest != null && (q.get("version") == null || latest.get("versionCode").getAsLong() > Long.parseLong(q.get("version")));
                return ok(newer ? latest : null);
            }
            case "pos/command/list": {
                JsonArray list = new JsonArray();
                for (JsonObject c : commands) {
                    if (c.get("posCode").getAsString().equals(q.get("posCode")) && c.get("status").getAsString().equals("CREATE")) {
                        list.add(c);
                    }
                }
                return ok(list);
            }
            case "pos/command/reply":
                for (JsonElement id : body(ex).getAsJsonObject().getAsJsonArray("commandIds")) {
                    command(id.getAsLong()).addProperty("status", "PROCESSING");
                }
                return ok(null);
            case "pos/command/result": {
                JsonObject r = body(ex).getAsJsonObject();
                JsonObject c = command(r.get("commandId").getAsLong());
                c.addProperty("status", r.get("success").getAsBoolean() ? "SUCCESS" : "FAILED");
                c.add("result", r);
                return ok(null);
            }
            default:
                return fail(404, "no such path: " + route);
        }
    }

    public JsonObject command(long id) {
        return commands.stream().filter(c -> c.get("id").getAsLong() == id).findFirst().orElse(null);
    }

    JsonObject ok(JsonElement data) {
        JsonObject o = fail(ResultCodes.SUCCESS, "success");
        o.add("data", data);
        return o;
    }

    JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                q.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }
        return q;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    JsonElement body(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
    }

    static class Part {
        String filename;
        byte[] data;
    }

    /** multipart/form-data parts by name */
    static Map<String, Part> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = read(ex.getRequestBody());
        Map<String, Part> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0) + delimiter.length + 2;
        int end;
        while ((end = indexOf(body, delimiter, start)) > 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.data = Arrays.copyOfRange(body, headersEnd + 4, end - 2);
            int f = headers.indexOf("filename=\"");
            part.filename = f < 0 ? null : headers.substring(f + 10, headers.indexOf('"', f + 10));
            int n = headers.indexOf("name=\"");
            parts.put(headers.substring(n + 6, headers.indexOf('"', n + 6)), part);
            start = end + delimiter.length + 2;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
