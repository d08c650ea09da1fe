// Stand-in for the shop's backend server: not part of the app. It serves the paths the app's
// ApiService calls (push registrations, item image upload) under /public/api/ and accepts the
// app's socket.io connection (Engine.IO v4 over HTTP long-polling), printing what it receives.
// Run: java stubs/server/ShopServer.java PORT   (JDK only, no dependencies)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    static final String API = "/public/api/";
    static final long PING_INTERVAL = 25000;
    static final long PING_TIMEOUT = 20000;
    static final String SEP = "\u001e";

    /** Push registrations of signed-in users, keyed by their bearer token; a repeat is kept once. */
    static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** Push registrations of guests, keyed by their FCM token; a repeat is kept once. */
    static final Map<String, Map<String, String>> guests = new ConcurrentHashMap<>();
    /** Uploaded item images, keyed by item id. */
    static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** Engine.IO sessions, keyed by sid. */
    static final Map<String, Session> sessions = new ConcurrentHashMap<>();

    static class Session {
        final String sid = newId();
        final String userId;
        final LinkedBlockingQueue<String> outbox = new LinkedBlockingQueue<>();
        long nextPing = System.currentTimeMillis() + PING_INTERVAL;
        boolean disconnected;

        Session(String userId) {
            this.userId = userId;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ShopServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        log("listening on http://127.0.0.1:" + port + API);
    }

    static void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            log(ex.getRequestMethod() + " " + ex.getRequestURI());
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/socket.io/")) {
                socketIo(ex);
            } else if (path.startsWith(API)) {
                api(ex, path.substring(API.length()));
            } else {
                json(ex, 404, "{\"success\":false,\"error\":\"not found\"}");
            }
        } catch (Exception e) {
            log("error: " + e);
            if (ex.getResponseCode() == -1) {
                json(ex, 500, "{\"success\":false,\"error\":\"server error\"}");
            }
        } finally {
            ex.close();
        }
    }

    // ---- REST API ----

    static void api(HttpExchange ex, String route) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) {
            json(ex, 405, "{\"success\":false,\"error\":\"method not allowed\"}");
            return;
        }
        switch (route) {
            case "push/register" -> {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
                    json(ex, 401, "{\"success\":false,\"error\":\"unauthorized\"}");
                    return;
                }
                String token = auth.substring(7);
                Map<String, String> fields = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (!fields.equals(users.put(token, fields))) log("user registration: auth=" + token + " fcm_token=" + fields.get("fcm_token")
                        + " platform=" + fields.get("platform"));
                json(ex, 200, "{\"success\":true}");
            }
            case "push/register-guest" -> {
                Map<String, String> fields = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (!fields.equals(guests.put(String.valueOf(fields.get("fcm_token")), fields))) log("guest registration: fcm_token=" + fields.get("fcm_token"));
                json(ex, 200, "{\"success\":true}");
            }
            case "item/image" -> uploadImage(ex);
            default -> json(ex, 404, "{\"success\":false,\"error\":\"not found\"}");
        }
    }

    static void uploadImage(HttpExchange ex) throws IOException {
        String itemId = parseForm(ex.getRequestURI().getRawQuery()).get("item_id");
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        byte[] image = m.find() ? multipartPart(ex.getRequestBody().readAllBytes(), m.group(1), "image") : null;
        if (itemId == null || image == null) {
            json(ex, 400, "{\"success\":false,\"error\":\"item_id and an image part are required\"}");
            return;
        }
        images.put(itemId, image);
        log("image upload: item_id=" + itemId + " bytes=" + image.length
                + " auth_token=" + ex.getRequestHeaders().getFirst("auth_token"));
        json(ex, 200, "{\"success\":true,\"item_id\":\"" + itemId.replace("\"", "\\\"") + "\",\"size\":" + image.length + "}");
    }

    /** Returns the bytes of the multipart part with the given form field name, or null. */
    static byte[] multipartPart(byte[] body, String boundary, String name) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile("(?i)(?:^|;)\\s*name=\"?([^\";]*)\"?");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return null; // closing delimiter
            }
            int end = indexOf(body, nextDelimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (end < 0 || headersEnd < 0 || headersEnd > end) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            for (String header : headers.split("\r\n")) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                    Matcher m = namePattern.matcher(header.substring(colon + 1));
                    if (m.find() && m.group(1).equals(name)) {
                        return Arrays.copyOfRange(body, headersEnd + headerEnd.length, end);
                    }
                }
            }
            pos = end + 2; // the delimiter itself, after its leading CRLF
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    // ---- socket.io (Engine.IO v4 / Socket.IO v5, polling transport only) ----

    static void socketIo(HttpExchange ex) throws Exception {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        if (!"4".equals(query.get("EIO")) || !"polling".equals(query.get("transport"))) {
            text(ex, 400, "{\"code\":0,\"message\":\"Transport unknown\"}");
            return;
        }
        String sid = query.get("sid");
        boolean get = ex.getRequestMethod().equals("GET");
        if (sid == null) {
            if (!get) {
                text(ex, 400, "{\"code\":3,\"message\":\"Bad request\"}");
                return;
            }
            Session s = new Session(query.get("user_id"));
            sessions.put(s.sid, s);
            // The handshake lists no upgrades, so clients stay on long-polling; a default
            // Socket.IO server offers a websocket upgrade here.
            text(ex, 200, "0{\"sid\":\"" + s.sid + "\",\"upgrades\":[],\"pingInterval\":" + PING_INTERVAL
                    + ",\"pingTimeout\":" + PING_TIMEOUT + ",\"maxPayload\":1000000}");
            return;
        }
        Session s = sessions.get(sid);
        if (s == null) {
            text(ex, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
            return;
        }
        if (get) {
            // nextPing only paces the pings sent on an idle poll, and the advertised pingTimeout
            // is never enforced. A Socket.IO server closes a client that misses a pong; here a
            // session ends only when the client sends an Engine.IO close packet.
            String first = s.outbox.poll(Math.max(0, s.nextPing - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            if (first == null) {
                s.nextPing = System.currentTimeMillis() + PING_INTERVAL;
                first = "2"; // ping
            }
            List<String> packets = new ArrayList<>(List.of(first));
            s.outbox.drainTo(packets);
            text(ex, 200, String.join(SEP, packets));
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String packet : body.split(SEP)) {
            receive(s, packet);
        }
        text(ex, 200, "ok");
    }

    static void receive(Session s, String packet) {
        if (packet.isEmpty()) {
            return;
        }
        switch (packet.charAt(0)) {
            case '1' -> { // Engine.IO close
                disconnected(s);
                sessions.remove(s.sid);
                s.outbox.add("6"); // noop, releases a pending long-poll
            }
            case '2' -> s.outbox.add("3" + packet.substring(1));
            case '4' -> message(s, packet.substring(1));
            default -> { } // 3 = pong, 6 = noop
        }
    }

    static void message(Session s, String packet) {
        char type = packet.isEmpty() ? ' ' : packet.charAt(0);
        String rest = packet.substring(Math.min(1, packet.length()));
        String nsp = "/";
        if (rest.startsWith("/")) {
            int comma = rest.indexOf(',');
            nsp = comma < 0 ? rest : rest.substring(0, comma);
        }
        String prefix = nsp.equals("/") ? "" : nsp + ",";
        if (type == '0') { // CONNECT
            log("socket connected: user_id=" + s.userId);
            s.outbox.add("40" + prefix + "{\"sid\":\"" + newId() + "\"}");
        } else if (type == '1') { // DISCONNECT
            disconnected(s);
        } else {
            log("socket message: user_id=" + s.userId + " packet=" + packet);
        }
    }

    static synchronized void disconnected(Session s) {
        if (!s.disconnected) {
            s.disconnected = true;
            log("socket disconnected: user_id=" + s.userId);
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 20);
    }

    // ---- responses ----

    static void json(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", body);
    }

    static void text(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/plain; charset=UTF-8", body);
    }

    static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
