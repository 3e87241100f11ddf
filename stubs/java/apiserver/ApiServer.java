// Stand-in for the app's remote API: a small HTTP server on port 80 of 127.0.0.1 and of every
// server id's loopback address from /servers.json. It serves device registration, push-token
// registration, the server list, the IP check, the update notice, error reports and WireGuard
// profiles, each computed from the request. Route names match /g0_2.properties.
package apiserver;

import app.config.AppConstants;
import com.wireguard.crypto.KeyPair;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ApiServer {

    public static final int PORT = 80;
    private static final String BASE = "/api/v1/";
    private static final String WG_PROFILE = "/wg/profile";
    private static final List<String> GET_ROUTES = List.of("servers", "ip");
    private static final List<String> POST_ROUTES = List.of("register", "token", "update", "errors", WG_PROFILE);

    private final JSONArray servers;
    private final List<HttpServer> listeners = new ArrayList<>();
    // device id -> account (name, secret, config)
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    // client public key -> last byte of its tunnel address
    private final Map<String, Integer> clientHosts = new ConcurrentHashMap<>();
    private final AtomicInteger nextHost = new AtomicInteger(2);
    // server id -> that server's own X25519 key pair
    private final Map<String, KeyPair> serverKeys = new LinkedHashMap<>();
    private final List<JSONObject> errorReports = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean restrictedAllowed;
    private volatile JSONObject update;

    public ApiServer() throws IOException, JSONException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/servers.json")) {
            servers = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (int i = 0; i < servers.length(); i++) {
            serverKeys.put(servers.getJSONObject(i).getString(AppConstants.JSON_ID), new KeyPair());
        }
    }

    public synchronized void start() throws IOException {
        List<String> addresses = new ArrayList<>(serverKeys.keySet());
        addresses.add(0, "127.0.0.1");
        for (String address : addresses) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), PORT), 0);
            server.createContext("/", this::handle);
            server.start();
            listeners.add(server);
        }
    }

    public synchronized void stop() {
        for (HttpServer server : listeners) {
            server.stop(0);
        }
        listeners.clear();
    }

    /** Restricted (paid) servers are listed as not allowed unless a test allows them. */
    public void allowRestricted(boolean allowed) {
        restrictedAllowed = allowed;
    }

    /** Announces an update in the update notice; a null title announces none. */
    public void setUpdate(String title, String message, boolean showButton) throws JSONException {
        update = title == null ? null : new JSONObject().put(AppConstants.KEY_UPDATE_TITLE, title)
                .put(AppConstants.KEY_UPDATE_MESSAGE, message).put(AppConstants.KEY_SHOW_UPDATE_BUTTON, showButton);
    }

    /** Error reports received so far, oldest first. */
    public List<JSONObject> errorReports() {
        return new ArrayList<>(errorReports);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String route = path.equals("/ip") ? "ip" : path.startsWith(BASE) ? path.substring(BASE.length()) : path;
        String local = ex.getLocalAddress().getAddress().getHostAddress();
        boolean get = GET_ROUTES.contains(route);
        if ((!get && !POST_ROUTES.contains(route)) || (route.equals(WG_PROFILE) && !serverKeys.containsKey(local))) {
            reply(ex, 404, new JSONObject());
            return;
        }
        if (!ex.getRequestMethod().equals(get ? "GET" : "POST")) {
            reply(ex, 405, new JSONObject());
            return;
        }
        try {
            JSONObject body = get ? null : new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            switch (route) {
                case "register":
                    JSONObject account = accounts.computeIfAbsent(body.getString(AppConstants.KEY_DEVICE_ID), id -> newAccount());
                    reply(ex, 200, new JSONObject().put(AppConstants.KEY_RESULT, new JSONObject().put(AppConstants.KEY_ACCOUNT, account)));
                    break;
                case "token":
                    JSONObject known = accounts.get(body.optString(AppConstants.KEY_DEVICE_ID));
                    JSONObject tokenReply = new JSONObject().put(AppConstants.KEY_REREGISTER, known == null);
                    if (known != null) {
                        tokenReply.put(AppConstants.KEY_SERVER_CONFIG, known.getString(AppConstants.KEY_SERVER_CONFIG))
                                .put(AppConstants.KEY_OPTION_FLAG, false);
                    }
                    reply(ex, 200, tokenReply);
                    break;
                case "servers":
                    if (!accounts.containsKey(queryParameter(ex, "device"))) {
                        reply(ex, 403, new JSONObject());
                        break;
                    }
                    JSONArray list = new JSONArray();
                    for (int i = 0; i < servers.length(); i++) {
                        JSONObject entry = new JSONObject(servers.getJSONObject(i).toString());
                        list.put(entry.put(AppConstants.JSON_ALLOWED, !entry.optBoolean(AppConstants.JSON_RESTRICTED) || restrictedAllowed));
                    }
                    reply(ex, 200, new JSONObject().put(AppConstants.JSON_DATA, new JSONObject().put(AppConstants.JSON_SERVERS, list)));
                    break;
                case "ip":
                    reply(ex, 200, new JSONObject().put(AppConstants.KEY_ADDRESS, ex.getRemoteAddress().getAddress().getHostAddress())
                            .put(AppConstants.KEY_PROTOCOL, "http"));
                    break;
                case "update":
                    JSONObject notice = update;
                    reply(ex, 200, notice == null ? new JSONObject().put(AppConstants.KEY_UPDATE_AVAILABLE, false)
                            : new JSONObject(notice.toString()).put(AppConstants.KEY_UPDATE_AVAILABLE, true));
                    break;
                case "errors":
                    errorReports.add(body);
                    reply(ex, 200, new JSONObject());
                    break;
                default:
                    byte[] clientKey = Base64.getDecoder().decode(body.getString("public_key"));
                    if (clientKey.length != 32) {
                        throw new IllegalArgumentException("key length " + clientKey.length);
                    }
                    int host = clientHosts.computeIfAbsent(Base64.getEncoder().encodeToString(clientKey), k -> nextHost.getAndIncrement());
                    reply(ex, 200, new JSONObject().put(AppConstants.KEY_ADDRESS, "10.8.0." + host + "/32")
                            .put(AppConstants.KEY_ENDPOINT, local + ":51820")
                            .put(AppConstants.KEY_SERVER_KEY, serverKeys.get(local).publicKey.toBase64()));
            }
        } catch (JSONException | IllegalArgumentException e) {
            reply(ex, 400, new JSONObject());
        }
    }

    private JSONObject newAccount() {
        try {
            return new JSONObject().put(AppConstants.KEY_ACCOUNT_NAME, "user-" + token(4))
                    .put(AppConstants.KEY_ACCOUNT_SECRET, token(16))
                    .put(AppConstants.KEY_SERVER_CONFIG, token(24));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String token(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String queryParameter(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        for (String part : query == null ? new String[0] : query.split("&")) {
            if (part.startsWith(name + "=")) {
                return URLDecoder.decode(part.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void reply(HttpExchange ex, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer();
        if (args.length == 3) {
            server.setUpdate(args[0], args[1], Boolean.parseBoolean(args[2]));
        }
        server.start();
        System.out.println("API stand-in server on port " + PORT + " of 127.0.0.1 and each server id's address");
    }
}
