// In-memory data of the stand-in server, seeded from the class-path resource stubserver/seed.json,
// plus the helpers the job areas share (users, paging, times, per-user marks).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Store {
    /** A job area's list of items the viewer has to act on (ReViewReservation shape). */
    interface Todo { void todo(JSONObject viewer, List<JSONObject> out); }

    final JSONObject seed;
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, JSONObject> ordinary = new LinkedHashMap<>(), vip = new LinkedHashMap<>(),
            elevator = new LinkedHashMap<>(), goods = new LinkedHashMap<>(), official = new LinkedHashMap<>();
    final List<JSONObject> blacklist = new ArrayList<>(), feedback = new ArrayList<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final List<Todo> todos = new ArrayList<>();

    Store() throws IOException {
        seed = JSON.parseObject(new String(resource("seed.json"), StandardCharsets.UTF_8), Feature.OrderedField, Feature.AllowComment);
        for (Object o : seed.getJSONArray("users")) users.put(((JSONObject) o).getString("name"), (JSONObject) o);
        load("ordinary", "appointmentId", ordinary);
        load("vip", "vipInvitationId", vip);
        load("elevator", "elevatorId", elevator);
        load("goods", "goodsId", goods);
        load("official", "vehicleId", official);
        for (Object o : seed.getJSONArray("blacklist")) blacklist.add((JSONObject) o);
        files.put(seed.getJSONObject("version").getString("downloadURL"), apk());
    }

    private void load(String key, String id, Map<String, JSONObject> into) {
        for (Object o : seed.getJSONArray(key)) into.put(((JSONObject) o).getString(id), (JSONObject) o);
    }

    /** A small zip (an APK is a zip) naming the offered version, served as the download. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("assets/version.txt"));
            z.write(seed.getJSONObject("version").getString("version").getBytes(StandardCharsets.UTF_8));
        }
        return b.toByteArray();
    }

    static byte[] resource(String name) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("missing resource stubserver/" + name);
            return StubServer.readAll(in);
        }
    }

    /** An uploaded picture or the APK, looked up by the end of the path. */
    StubServer.Raw file(String path) {
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            if (path.endsWith("/" + e.getKey())) {
                String type = e.getKey().endsWith(".apk") ? "application/vnd.android.package-archive" : "image/" + (e.getKey().endsWith(".png") ? "png" : "jpeg");
                return new StubServer.Raw(type, e.getValue());
            }
        }
        return null;
    }

    /** A user by login name or real name. */
    JSONObject user(String name) {
        if (name == null) return null;
        name = name.trim();
        for (JSONObject u : users.values()) if (name.equals(u.getString("name")) || name.equals(u.getString("realName"))) return u;
        return null;
    }

    JSONObject needUser(String name) {
        JSONObject u = user(name);
        if (u == null) throw new StubServer.Fail("用户不存在");
        return u;
    }

    /** The login name of a leader (userType 2) named by login name, real name or id, or null. */
    String leader(String name) {
        for (JSONObject u : users.values()) {
            if ("2".equals(u.getString("userType")) && name != null && !name.trim().isEmpty()
                    && (name.trim().equals(u.getString("name")) || name.trim().equals(u.getString("realName")) || name.trim().equals(u.getString("id")))) return u.getString("name");
        }
        return null;
    }

    static boolean is(JSONObject u, String key, String value) { return u != null && value.equals(u.getString(key)); }

    static boolean officer(JSONObject u) {
        if (u == null || u.getString("userRole") == null) return false;
        for (String s : u.getString("userRole").split(",")) if ("1".equals(s.trim())) return true;
        return false;
    }

    /** Marks r for a user under key (handlers, deletedBy). */
    static void mark(JSONObject r, String key, String name) {
        JSONArray a = r.getJSONArray(key);
        if (a == null) r.put(key, a = new JSONArray());
        if (!a.contains(name)) a.add(name);
    }

    static boolean marked(JSONObject r, String key, String name) {
        JSONArray a = r.getJSONArray(key);
        return a != null && a.contains(name);
    }

    /** A reply copy of a stored item, without the server's own marks. */
    static JSONObject copy(JSONObject r) {
        JSONObject o = new JSONObject(new LinkedHashMap<>(r));
        o.remove("handlers");
        o.remove("deletedBy");
        return o;
    }

    /** Newest first. */
    static List<JSONObject> newest(Map<String, JSONObject> m) {
        List<JSONObject> l = new ArrayList<>(m.values());
        Collections.reverse(l);
        return l;
    }

    static JSONObject ok() {
        JSONObject o = new JSONObject();
        o.put("status", "0");
        return o;
    }

    static JSONObject data(Object data) {
        JSONObject o = ok();
        o.put("data", data);
        return o;
    }

    /** A page of 10: {status, page, pageCount, data}. */
    static JSONObject page(List<JSONObject> all, String page) {
        int p = 1;
        try { p = Math.max(1, Integer.parseInt(page.trim())); } catch (Exception ignored) { }
        int from = Math.min(all.size(), (p - 1) * 10), to = Math.min(all.size(), from + 10);
        JSONObject o = data(new ArrayList<>(all.subList(from, to)));
        o.put("page", p);
        o.put("pageCount", Math.max(1, (all.size() + 9) / 10));
        return o;
    }

    /** A to-do entry (ReViewReservation): type "1".."5", the item as msg. */
    static JSONObject todo(String type, JSONObject msg, String applicant, String start, String end) {
        JSONObject o = new JSONObject(true);
        o.put("type", type);
        o.put("state", "未审核");
        o.put("color", "#e72600");
        o.put("msg", msg);
        o.put("applicant", applicant);
        o.put("startTime", start);
        o.put("endTime", end);
        return o;
    }

    static String uuid() { return UUID.randomUUID().toString().replace("-", ""); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()); }

    /** Millis of "yyyy-MM-dd[ HH:mm[:ss]]", or -1. */
    static long time(String s) {
        if (s == null) return -1;
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try { return new SimpleDateFormat(f).parse(s.trim()).getTime(); } catch (Exception ignored) { }
        }
        return -1;
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
        return b.toString();
    }

    static String first(JSONObject in, String... keys) {
        for (String k : keys) {
            String v = in.getString(k);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        return "";
    }
}
