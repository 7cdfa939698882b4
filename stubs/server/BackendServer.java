// Stand-in for the app's backend (NetworkConst.MAIN, the "Home/..." endpoints): a loopback HTTP server on the JDK's
// com.sun.net.httpserver answering the JSON beans the app parses, state in memory, seeded from backend-data.json.
// getYzm prints the code as the SMS gateway would send it; smsInbox(phone) reads it back. H5 pages are not served.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    /** error codes, answered with message 0 */
    static final int MISSING = 101, BAD_CODE = 102, NO_MEMBER = 103, NOT_FOUND = 104, EMPTY = 105, BAD_TYPE = 106,
            NO_ENDPOINT = 404;
    private static final String[] PROFILE = {"mem_role", "mem_sex", "mem_company", "mem_email", "mem_qq"};
    private static final String[] PUSH = {"pre_push_name", "pre_push_industry", "pre_push_cycle", "pre_push_budget",
            "pre_push_person", "pre_push_tel", "pre_push_beizhu", "mem_tel"}; // the last two may be empty
    private static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final String base;
    private final JsonObject seed;
    private final Map<String, JsonObject> members = new HashMap<>(), staff = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), inbox = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>(), files = new HashMap<>();
    private final JsonArray pushes = new JsonArray();
    private final Random random = new Random();
    private int nextId = 1000;

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try (Reader r = new InputStreamReader(BackendServer.class.getResourceAsStream("backend-data.json"), UTF_8)) {
            seed = localize(JsonParser.parseReader(r)).getAsJsonObject();
        }
        for (JsonElement d : seed.getAsJsonArray("departments")) {
            JsonArray people = d.getAsJsonObject().getAsJsonArray("detail");
            d.getAsJsonObject().addProperty("kefu_dep_count", String.valueOf(people.size()));
            for (JsonElement p : people) staff.put(p.getAsJsonObject().get("id").getAsString(), p.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject m = register(e.getAsJsonObject().get("mem_tel").getAsString());
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) m.add(f.getKey(), f.getValue());
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return base;
    }

    public String h5Url() {
        return base + "app/#/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code sent to that phone (the SMS gateway's side), null if none. */
    public synchronized String smsInbox(String phone) {
        return inbox.get(phone);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Backend stand-in at " + s.baseUrl() + "  (app: -Dnews.main=" + s.baseUrl()
                + " -Dnews.main.h5=" + s.h5Url() + ")");
    }

    /** Seed addresses "uploads/..." and "app/#/..." become addresses of this server; seed photos are served. */
    private JsonElement localize(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) f.setValue(localize(f.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, localize(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("uploads/")) uploads.put(s.substring(8), PLACEHOLDER);
            if (s.startsWith("uploads/") || s.startsWith("app/#/")) return new JsonPrimitive(base + s);
        }
        return e;
    }

    /** A new member: unset profile fields "-", a default photo, an IM token, and a copy of the seed's notices, orders and staff. */
    private JsonObject register(String tel) {
        JsonObject t = seed.getAsJsonObject("template"), m = new JsonObject();
        m.addProperty("mem_id", String.valueOf(++nextId));
        m.addProperty("mem_tel", tel);
        for (String f : PROFILE) m.addProperty(f, "-");
        m.add("mem_photo", t.get("mem_photo"));
        m.addProperty("mem_token", UUID.randomUUID().toString().replace("-", ""));
        for (String f : new String[]{"kefu", "notices", "orders"}) m.add(f, t.get(f).deepCopy());
        m.add("files", new JsonArray());
        members.put(tel, m);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1), type = "application/json; charset=utf-8";
        Req q = new Req(ex);
        byte[] body;
        int status = 200;
        synchronized (this) {
            byte[] file = path.startsWith("uploads/") ? uploads.get(path.substring(8)) : null;
            if (file != null) {
                body = file;
                type = URLConnection.guessContentTypeFromName(path);
                if (type == null) type = "application/octet-stream";
            } else {
                JsonObject r = answer(path, q);
                if (r == null) {
                    status = 404;
                    r = fail(NO_ENDPOINT);
                }
                body = GSON.toJson(r).getBytes(UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonObject answer(String path, Req q) {
        String tel = q.get("mem_tel");
        JsonObject m = members.get(tel);
        int noMember = tel.isEmpty() ? MISSING : NO_MEMBER;
        switch (path) {
            case "Home/LoginReg/getYzm": {
                if (tel.isEmpty()) return fail(MISSING);
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(tel, code);
                inbox.put(tel, code);
                System.out.println("code for " + tel + ": " + code);
                return ok(null); // no data: LoginActivity parses this answer as its LoginBean
            }
            case "Home/LoginReg/logReg": {
                if (tel.isEmpty()) return fail(MISSING);
                if (q.get("yzm").isEmpty() || !q.get("yzm").equals(codes.get(tel))) return fail(BAD_CODE);
                codes.remove(tel);
                if (m == null) m = register(tel);
                JsonObject d = new JsonObject();
                for (String f : new String[]{"mem_id", "mem_tel", "mem_photo", "mem_token"}) d.add(f, m.get(f));
                String role = m.get("mem_role").getAsString();
                d.addProperty("mem_name", role.equals("-") ? tel : role);
                return ok(d);
            }
            case "Home/LoginReg/showUserInfo":
                return m == null ? fail(noMember) : ok(userInfo(m));
            case "Home/LoginReg/addUserInfo": {
                if (m == null) return fail(noMember);
                for (String f : PROFILE) if (!q.get(f).isEmpty()) m.addProperty(f, q.get(f));
                Upload photo = q.files.get("mem_photo");
                if (photo != null) {
                    int dot = photo.name.lastIndexOf('.');
                    String name = "m" + m.get("mem_id").getAsString() + "_" + (++nextId) + (dot < 0 ? ".jpg" : photo.name.substring(dot));
                    uploads.put(name, photo.data);
                    m.addProperty("mem_photo", base + "uploads/" + name);
                }
                return ok(userInfo(m));
            }
            case "Home/HomeInfo/homepicture": {
                JsonElement ads = seed.getAsJsonObject("ads").get(q.get("type"));
                return q.get("type").isEmpty() ? fail(MISSING) : ads == null ? fail(BAD_TYPE) : ok(ads);
            }
            case "Home/HomeInfo/showMessage":
                return m == null ? fail(noMember) : ok(m.get("notices"));
            case "Home/HomeInfo/delMessage":
                return m == null ? fail(noMember) : remove(m.getAsJsonArray("notices"), "my_con_id", q.get("my_con_id"));
            case "Home/MtmcList/showFriMtmc":
                return ok(seed.get("media"));
            case "Home/JcalList/showFriJcal":
                return ok(seed.get("cases"));
            case "Home/JpdtList/showFriJpdtAndroid":
                return ok(seed.get("dynamics"));
            case "Home/KefuInfo/myKefuAndroid":
                return ok(seed.get("departments"));
            case "Home/KefuInfo/myKefuPerson": {
                if (m == null) return fail(noMember);
                JsonArray mine = new JsonArray();
                for (JsonElement id : m.getAsJsonArray("kefu")) {
                    JsonObject s = staff.get(id.getAsString()).deepCopy();
                    s.addProperty("my_kefu_id", m.get("mem_id").getAsString() + "_" + s.get("kefu_per_id").getAsString());
                    s.add("mem_id", m.get("mem_id"));
                    mine.add(s);
                }
                return ok(mine);
            }
            case "Home/PrecisePush/addPrecisePush": {
                JsonObject p = new JsonObject();
                for (int i = 0; i < PUSH.length; i++) {
                    if (i < 6 && q.get(PUSH[i]).isEmpty()) return fail(MISSING);
                    p.addProperty(PUSH[i], q.get(PUSH[i]));
                }
                p.addProperty("addtime", now());
                pushes.add(p);
                return ok(new JsonArray());
            }
            case "Home/MyFile/showMyFile":
                return m == null ? fail(noMember) : ok(m.get("files"));
            case "Home/MyFile/addMyFile": {
                Upload f = q.files.get("file");
                if (m == null || f == null) return fail(m == null ? noMember : MISSING);
                String id = String.valueOf(++nextId);
                JsonObject e = new JsonObject();
                e.addProperty("my_file_id", id);
                e.addProperty("my_file_name", q.get("my_file_name").isEmpty() ? f.name : q.get("my_file_name"));
                e.addProperty("my_file_addtime", now());
                m.getAsJsonArray("files").add(e);
                files.put(id, f.data);
                JsonObject r = ok(new JsonArray());
                r.addProperty("id", id);
                return r;
            }
            case "Home/MyFile/delMyFile": {
                if (m == null) return fail(noMember);
                JsonObject r = remove(m.getAsJsonArray("files"), "my_file_id", q.get("my_file_id"));
                if (r.get("message").getAsInt() == 1) files.remove(q.get("my_file_id"));
                return r;
            }
            case "Home/MyOrder/showMyOrder": {
                String type = q.get("type");
                JsonArray list = m == null ? null : m.getAsJsonObject("orders").getAsJsonArray(type);
                JsonObject r = m == null ? fail(noMember) : list == null ? fail(type.isEmpty() ? MISSING : BAD_TYPE)
                        : list.size() == 0 ? fail(EMPTY) : ok(list);
                r.addProperty("type", type);
                return r;
            }
            case "Home/MyOrder/cancelMyOrder": // only unpaid orders ("0") can be cancelled
                return m == null ? fail(noMember)
                        : remove(m.getAsJsonObject("orders").getAsJsonArray("0"), "my_order_orderid", q.get("my_order_orderid"));
            default:
                return null;
        }
    }

    private static JsonObject userInfo(JsonObject m) {
        JsonObject d = new JsonObject();
        for (String f : PROFILE) d.add(f, m.get(f));
        d.add("mem_photo", m.get("mem_photo"));
        d.add("mem_tel", m.get("mem_tel"));
        return d;
    }

    private static JsonObject remove(JsonArray list, String key, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get(key).getAsString().equals(id)) {
                list.remove(i);
                return ok(new JsonArray());
            }
        }
        return fail(id.isEmpty() ? MISSING : NOT_FOUND);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("message", 1);
        r.addProperty("error", 0);
        if (data != null) r.add("data", data);
        return r;
    }

    private static JsonObject fail(int error) {
        JsonObject r = new JsonObject();
        r.addProperty("message", 0);
        r.addProperty("error", error);
        return r;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static final class Upload {
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** The request's fields from the query string and a url-encoded or multipart/form-data body (UTF-8). */
    static final class Req {
        private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
        private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            form(ex.getRequestURI().getRawQuery());
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
            if (ct != null && ct.startsWith("multipart/form-data") && b.find()) multipart(new String(buf.toByteArray(), ISO_8859_1), "--" + b.group(1));
            else if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) form(new String(buf.toByteArray(), UTF_8));
        }

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        private void form(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }

        /** body is held as ISO-8859-1 so that every char is one byte of the original */
        private void multipart(String body, String delim) {
            int pos = body.indexOf(delim);
            while (pos >= 0 && !body.startsWith("--", pos + delim.length())) {
                int head = pos + delim.length(), end = body.indexOf("\r\n\r\n", head);
                int next = end < 0 ? -1 : body.indexOf("\r\n" + delim, end);
                if (next < 0) return;
                String headers = utf8(body.substring(head, end)), content = body.substring(end + 4, next);
                Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
                if (n.find()) {
                    if (f.find()) files.put(n.group(1), new Upload(f.group(1), content.getBytes(ISO_8859_1)));
                    else params.put(n.group(1), utf8(content));
                }
                pos = next + 2;
            }
        }

        private static String utf8(String latin1) {
            return new String(latin1.getBytes(ISO_8859_1), UTF_8);
        }
    }
}
