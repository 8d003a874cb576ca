/*
 * Stand-in for the servers the SDK calls, which can't be had here: the ad server (POST /adx/sdk),
 * the settings server (GET /app/config) and the impression track URLs (/track). It is not the
 * real service: every answer is computed from the request, settings come from stubs/settings.json.
 * The SDK's URLs stay as written; point a JVM at this server as its HTTP proxy:
 *   java stubs/AdServer.java 8089      (from the project root)
 *   java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089 ...
 * Plain JDK (com.sun.net.httpserver), so it also runs as a single source file.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdServer {

    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Starts on the given port; 0 takes a free one. */
    public AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "METHOD path?query" of every request so far, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        String line = ex.getRequestMethod() + " " + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        requests.add(line);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        int status = 200;
        String type = "application/json";
        String body;
        try {
            if (path.equals("/adx/sdk")) {
                body = bid(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), base);
            } else if (path.equals("/app/config")) {
                body = config(query(uri.getRawQuery()).get("keys"));
            } else if (path.equals("/track")) {
                type = "text/plain";
                body = "recorded " + uri.getRawQuery();
            } else {
                type = "text/plain";
                body = "body of " + path;
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            type = "text/plain";
            body = e.getMessage();
        }
        System.out.println(line + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An ad for imp[0]: an HTML page for a banner, `count` items for a native request. */
    private static String bid(String requestBody, String base) {
        Map<?, ?> request = asMap(new Json(requestBody).value());
        List<?> imps = (List<?>) request.get("imp");
        Map<?, ?> imp = imps == null || imps.isEmpty() ? Map.of() : asMap(imps.get(0));
        Object tagid = imp.get("tagid");
        if (tagid == null || tagid.toString().isEmpty()) {
            throw new IllegalArgumentException("imp[0].tagid is missing");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (imp.get("native") != null) {
            Map<?, ?> n = asMap(imp.get("native"));
            int count = Integer.parseInt(String.valueOf(n.get("count")));
            List<Object> items = new ArrayList<>();
            for (int id = 1; id <= count; id++) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", id);
                item.put("title", "Ad " + id + " of " + tagid);
                item.put("img", base + "/img/" + n.get("w") + "/" + id + ".png");
                item.put("url", base + "/landing/" + tagid + "/" + id);
                item.put("desc", "Native ad " + id + " of " + count + " for position " + tagid);
                item.put("track_urls", List.of(base + "/track?pos=" + tagid + "&id=" + id));
                items.add(item);
            }
            answer.put("items", items);
        } else {
            Map<?, ?> b = asMap(imp.get("banner"));
            String adm = "<html><body style=\"margin:0\"><div style=\"width:" + b.get("w") + "px;height:"
                    + b.get("h") + "px;background:#1565c0;color:#fff\">Ad " + b.get("w") + "x" + b.get("h")
                    + " for position " + tagid + " <a href=\"" + base + "/landing/" + tagid
                    + "\">open</a></div></body></html>";
            Map<String, Object> bid = new LinkedHashMap<>();
            bid.put("impid", imp.get("id"));
            bid.put("adm", adm);
            answer.put("id", request.get("id"));
            answer.put("seatbid", Map.of("bid", List.of(bid)));
        }
        return Json.write(answer);
    }

    /** The settings of each position asked for; one without an entry gets the "default" one. */
    private static String config(String keys) throws IOException {
        if (keys == null || keys.isEmpty()) {
            throw new IllegalArgumentException("keys is missing");
        }
        Map<?, ?> settings = asMap(new Json(Files.readString(Paths.get("stubs", "settings.json"))).value());
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String key : keys.split(",")) {
            String name = settings.containsKey(key) ? key : "default";
            answer.put(name, settings.get(name));
        }
        return Json.write(answer);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    private static Map<?, ?> asMap(Object o) {
        if (!(o instanceof Map)) {
            throw new IllegalArgumentException("a JSON object was expected");
        }
        return (Map<?, ?>) o;
    }

    /** Just enough JSON: objects, arrays, strings, numbers, true, false, null. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            if (i >= s.length()) {
                throw new IllegalArgumentException("JSON ends early");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                if (close('{', '}')) {
                    return m;
                }
                do {
                    skip();
                    String key = string();
                    skip();
                    expect(':');
                    m.put(key, value());
                } while (next(',', '}'));
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                if (close('[', ']')) {
                    return l;
                }
                do {
                    l.add(value());
                } while (next(',', ']'));
                return l;
            }
            if (c == '"') {
                return string();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            switch (word) {
                case "true": return Boolean.TRUE;
                case "false": return Boolean.FALSE;
                case "null": return null;
                default:
                    try {
                        return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException("bad JSON value " + word);
                    }
            }
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c = at(i++); c != '"'; c = at(i++)) {
                if (c == '\\') {
                    char e = at(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 'r': b.append('\r'); break;
                        case 't': b.append('\t'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i += 4), 16)); break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
            return b.toString();
        }

        /** After '{' or '[': true when the container is empty. */
        private boolean close(char open, char end) {
            expect(open);
            skip();
            if (at(i) == end) {
                i++;
                return true;
            }
            return false;
        }

        /** After an element: true for another one, false at the container's end. */
        private boolean next(char separator, char end) {
            skip();
            char c = at(i++);
            if (c != separator && c != end) {
                throw new IllegalArgumentException("expected '" + separator + "' or '" + end + "' at " + (i - 1));
            }
            return c == separator;
        }

        private void expect(char c) {
            if (at(i) != c) {
                throw new IllegalArgumentException("expected '" + c + "' at " + i);
            }
            i++;
        }

        private char at(int k) {
            if (k >= s.length()) {
                throw new IllegalArgumentException("JSON ends early");
            }
            return s.charAt(k);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        static String write(Object o) {
            if (o instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    b.append(b.length() > 1 ? "," : "").append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (o instanceof List) {
                StringBuilder b = new StringBuilder("[");
                for (Object e : (List<?>) o) {
                    b.append(b.length() > 1 ? "," : "").append(write(e));
                }
                return b.append(']').toString();
            }
            if (o instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : ((String) o).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                return b.append('"').toString();
            }
            return String.valueOf(o);
        }
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in ad, settings and track server on 127.0.0.1:" + server.port());
    }
}
