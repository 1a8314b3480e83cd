// Stand-in for the app's HTTP server (<base>/webservice/<name>.do): a small in-memory server that
// decrypts the AES "p" parameter, runs the endpoint of one job area and answers in the JSON shapes
// the app reads. Also serves uploaded pictures, the APK download and softwaredesc.html.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {
    /** One endpoint: returns a JSONObject (sent as JSON) or a Raw body. */
    interface Endpoint { Object handle(Req r) throws Exception; }

    /** Thrown by endpoints: answered as {"status":"1","errMsg":message}. */
    static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    static final class Raw {
        final String type; final byte[] body;
        Raw(String type, byte[] body) { this.type = type; this.body = body; }
    }

    /** A request: plain fields and query parameters plus the decrypted "p" entity, and uploads. */
    static final class Req {
        final JSONObject in = new JSONObject();
        final List<Map.Entry<String, byte[]>> files = new ArrayList<>();

        String s(String key) {
            String v = in.getString(key);
            return v == null ? "" : v.trim();
        }
    }

    private final HttpServer http;
    private final String key;
    private final Store st;
    private final Map<String, Endpoint> api = new HashMap<>();

    private StubServer(int port, String cryptKey) throws IOException {
        key = cryptKey;
        st = new Store();
        new UserApi(st, api);
        new VisitApi(st, api);
        new GoodsApi(st, api);
        new OfficialApi(st, api);
        new BlackListApi(st, api);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static StubServer start(int port, String cryptKey) throws IOException {
        if (cryptKey == null || cryptKey.length() != 16) throw new IllegalArgumentException("16-character key needed");
        return new StubServer(port, cryptKey);
    }

    public void stop() { http.stop(0); }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/portal/"; }

    public static void main(String[] args) throws Exception {
        StubServer s = start(Integer.getInteger("wangan.server.port", 18765), System.getProperty("wangan.crypt.key"));
        System.out.println("stub server at " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Object out;
        int code = 200;
        synchronized (st) {
            int w = path.indexOf("/webservice/");
            Endpoint ep = w >= 0 && path.endsWith(".do") ? api.get(path.substring(w + 12, path.length() - 3)) : null;
            if (ep != null) {
                try {
                    out = ep.handle(parse(ex));
                } catch (Fail f) {
                    out = fail(f.getMessage());
                } catch (Exception e) {
                    out = fail("服务器错误：" + e);
                }
            } else if (path.endsWith("softwaredesc.html")) {
                out = new Raw("text/html;charset=UTF-8", Store.resource("softwaredesc.html"));
            } else {
                out = st.file(path);
                if (out == null) { code = 404; out = fail("找不到 " + path); }
            }
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw("application/json;charset=UTF-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(code, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(raw.body); }
    }

    static JSONObject fail(String msg) {
        JSONObject o = new JSONObject();
        o.put("status", "1");
        o.put("errMsg", msg);
        return o;
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.in);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
        else form(new String(body, StandardCharsets.UTF_8), r.in);
        String p = r.in.getString("p");
        if (p != null) {
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                r.in.putAll(JSON.parseObject(new String(c.doFinal(Base64.getMimeDecoder().decode(p)), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new Fail("参数解密失败");
            }
        }
        return r;
    }

    private static void form(String s, JSONObject into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(b, delim, start);
            int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, head + 4, next - 2);
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (file == null) r.in.put(name, new String(data, StandardCharsets.UTF_8));
            else r.files.add(new AbstractMap.SimpleEntry<>(file, data));
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }
}
