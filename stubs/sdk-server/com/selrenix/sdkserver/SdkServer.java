package com.selrenix.sdkserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the game SDK server (the real server is not available): a local HTTP server on
 * 127.0.0.1 that answers sdk/init, user/login, user/uprole and order/create the way the client in
 * com.selrenix.zssuper.protocol calls them, checking the sign with its own copy of the keys, and
 * serves the game page at h5Url. Requests are handled one at a time on the server's thread.
 */
public class SdkServer {
    public static final String APP_ID = "1001";
    public static final String CLIENT_ID = "2001";
    public static final String CHANNEL_ID = "3001";

    private static final String PAGE_PATH = "/game/index.html";
    private static final String PAGE = "<!DOCTYPE html>\n"
            + "<html>\n"
            + "<head><meta charset=\"utf-8\"><title>game</title></head>\n"
            + "<body>\n"
            + "<script>\n"
            + "function send(name, data) {\n"
            + "    window.sayouxi_h5.sendH5Data(name, encodeURIComponent(JSON.stringify(data)));\n"
            + "}\n"
            + "</script>\n"
            + "</body>\n"
            + "</html>\n";

    public volatile String clientKey = "zs_client_key_2001";
    public volatile String channelKey = "zs_channel_key_3001";
    public volatile String h5Url;
    public volatile int gameStatus = 0;
    public volatile int switchStatus = 0;

    /**
     * API paths in the order they were called, e.g. "sdk/init", including refused requests.
     */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Every accepted role report, in order.
     */
    public final List<Role> roles = new CopyOnWriteArrayList<>();
    /**
     * Every created order, in order.
     */
    public final List<Order> orders = new CopyOnWriteArrayList<>();

    private final Map<String, Role> lastRoles = new ConcurrentHashMap<>();
    private final AtomicLong orderSeq = new AtomicLong();
    private HttpServer server;

    public static class Role {
        public String roleId;
        public String roleName;
        public String roleLevel;
        public String zoneId;
        public String zoneName;
        public String vip;
    }

    public static class Order {
        public String orderSn;
        public String cpOrderSn;
        public String productId;
        public String productName;
        public float amount;
        public String token;
        /**
         * The role the order was answered with.
         */
        public Role role;
    }

    public static SdkServer start() throws IOException {
        SdkServer sdkServer = new SdkServer();
        sdkServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sdkServer.server.createContext("/", sdkServer::handle);
        sdkServer.server.start();
        sdkServer.h5Url = sdkServer.baseUrl() + "game/index.html";
        return sdkServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (PAGE_PATH.equals(path)) {
                if (!"GET".equals(method)) {
                    send(exchange, 405, "text/plain", "method not allowed");
                    return;
                }
                send(exchange, 200, "text/html; charset=utf-8", PAGE);
                return;
            }
            String api = path.startsWith("/") ? path.substring(1) : path;
            if (!api.equals("sdk/init") && !api.equals("user/login")
                    && !api.equals("user/uprole") && !api.equals("order/create")) {
                send(exchange, 404, "text/plain", "not found");
                return;
            }
            if (!"POST".equals(method)) {
                send(exchange, 405, "text/plain", "method not allowed");
                return;
            }
            calls.add(api);
            Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
            JsonObject answer = answer(api, form);
            send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(String api, Map<String, String> form) {
        String missing = firstMissing(form, "app_id", "channel_id", "client_id", "ts", "sign");
        if (missing != null) {
            return error(400, "缺少参数 " + missing);
        }
        if (!APP_ID.equals(form.get("app_id"))) {
            return error(400, "app_id 错误");
        }
        if (!sign(api, form).equals(form.get("sign"))) {
            return error(401, "签名错误");
        }
        switch (api) {
            case "sdk/init":
                return init();
            case "user/login":
                return login(form);
            case "user/uprole":
                return uprole(form);
            default:
                return createOrder(form);
        }
    }

    private JsonObject init() {
        JsonObject data = new JsonObject();
        data.addProperty("h5_url", h5Url);
        data.addProperty("game_status", gameStatus);
        data.addProperty("switch_status", switchStatus);
        return success("初始化成功", data);
    }

    private JsonObject login(Map<String, String> form) {
        String missing = firstMissing(form, "access_token", "channel_user_id");
        if (missing != null) {
            return error(400, "缺少参数 " + missing);
        }
        String userId = form.get("channel_user_id");
        String userName = userId;
        String attach = form.get("attach");
        if (attach != null) {
            try {
                JsonElement parsed = JsonParser.parseString(attach);
                if (parsed.isJsonObject() && parsed.getAsJsonObject().has("uname")) {
                    String uname = parsed.getAsJsonObject().get("uname").getAsString();
                    if (!uname.isEmpty()) {
                        userName = uname;
                    }
                }
            } catch (RuntimeException e) {
                // Not JSON: the user keeps the channel user id as name.
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject data = new JsonObject();
        data.addProperty("publish_user_id", userId);
        data.addProperty("publish_username", userName);
        data.addProperty("cp_user_token", token);
        data.addProperty("publish_token", token);
        return success("登录成功", data);
    }

    private JsonObject uprole(Map<String, String> form) {
        String missing = firstMissing(form, "role_id", "role_name", "zone_id");
        if (missing != null) {
            return error(400, "缺少参数 " + missing);
        }
        Role role = new Role();
        role.roleId = form.get("role_id");
        role.roleName = form.get("role_name");
        role.roleLevel = form.getOrDefault("role_level", "");
        role.zoneId = form.get("zone_id");
        role.zoneName = form.getOrDefault("zone_name", "");
        role.vip = form.getOrDefault("vip", "");
        lastRoles.put(roleKey(role.zoneId, role.roleId), role);
        roles.add(role);
        return success("上报成功", new JsonObject());
    }

    private JsonObject createOrder(Map<String, String> form) {
        String missing = firstMissing(form, "product_id", "product_name", "amount", "cp_order_sn",
                "role_id", "zone_id");
        if (missing != null) {
            return error(400, "缺少参数 " + missing);
        }
        float amount;
        try {
            amount = Float.parseFloat(form.get("amount"));
        } catch (NumberFormatException e) {
            return error(400, "amount 错误");
        }
        if (!(amount > 0)) {
            return error(400, "amount 错误");
        }
        Role role = lastRoles.get(roleKey(form.get("zone_id"), form.get("role_id")));
        if (role == null) {
            role = new Role();
            role.roleId = form.get("role_id");
            role.roleName = form.getOrDefault("role_name", "");
            role.roleLevel = form.getOrDefault("role_level", "");
            role.zoneId = form.get("zone_id");
            role.zoneName = form.getOrDefault("zone_name", "");
            role.vip = "0";
        }
        Order order = new Order();
        order.orderSn = System.currentTimeMillis() + String.format("%06d", orderSeq.incrementAndGet());
        order.cpOrderSn = form.get("cp_order_sn");
        order.productId = form.get("product_id");
        order.productName = form.get("product_name");
        order.amount = amount;
        order.token = form.getOrDefault("token", "");
        order.role = role;
        orders.add(order);

        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("order_sn", order.orderSn);
        orderInfo.addProperty("cp_order_sn", order.cpOrderSn);
        orderInfo.addProperty("product_id", order.productId);
        orderInfo.addProperty("amount", amount);
        JsonObject roleInfo = new JsonObject();
        roleInfo.addProperty("role_id", role.roleId);
        roleInfo.addProperty("role_name", role.roleName);
        roleInfo.addProperty("role_level", role.roleLevel);
        roleInfo.addProperty("zone_id", role.zoneId);
        roleInfo.addProperty("zone_name", role.zoneName);
        roleInfo.addProperty("vip", role.vip);
        JsonObject data = new JsonObject();
        data.addProperty("order_sn", order.orderSn);
        data.addProperty("amount", amount);
        data.addProperty("product_id", order.productId);
        data.addProperty("product_name", order.productName);
        data.addProperty("order_info", orderInfo.toString());
        data.addProperty("user_token", order.token);
        data.add("role_info", roleInfo);
        return success("下单成功", data);
    }

    private static String roleKey(String zoneId, String roleId) {
        return zoneId + "\n" + roleId;
    }

    /**
     * The client's sign: md5 of "POST&" + enc(api) + "&" + enc(params) + "&" + clientKey + "&" +
     * channelKey, params being the non-empty fields but sign, sorted by key, as raw trimmed k=v
     * joined by '&'.
     */
    private String sign(String api, Map<String, String> form) {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            String value = field.getValue().trim();
            if (field.getKey().equals("sign") || value.isEmpty()) {
                continue;
            }
            if (params.length() > 0) {
                params.append('&');
            }
            params.append(field.getKey()).append('=').append(value);
        }
        return md5("POST&" + enc(api) + "&" + enc(params.toString()) + "&" + clientKey + "&"
                + channelKey);
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "utf-8").replace("+", "%20").replace("*", "%2A");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String firstMissing(Map<String, String> form, String... keys) {
        for (String key : keys) {
            String value = form.get(key);
            if (value == null || value.trim().isEmpty()) {
                return key;
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new TreeMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static JsonObject success(String msg, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, String type, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
