/*
 * Stand-in for the GO platform server, which can't be had here: a small HTTP server on a free
 * loopback port. The app reaches it through the JVM's proxy setting (http.proxyHost,
 * http.proxyPort). Each request is a JSON POST with appid, channelid, usesdk, action and
 * sign = MD5(action + the GO app key); a bad sign is refused. Login keeps one GO user per (GO app
 * id, channel, channel user), the channel user being the extra when given, else the token; GetOrder
 * gives a unique order number to a known GO user; SubmitData keeps the user's role data.
 * Answers are {"code":0,"msg":"ok","data":{...}}, or a non-zero code and a message.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class GoServer {

    private final HttpServer server;
    private final Map<String, String> appKeys;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> roles = new HashMap<>();
    private int userCount = 0;
    private long orderCount = 0;

    /** appKeys: GO app id to GO app key. */
    public GoServer(Map<String, String> appKeys) throws IOException {
        this.appKeys = appKeys;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The role data last submitted for a GO user, as JSON, or null. */
    public synchronized String getRole(String goUserId) {
        return roles.get(goUserId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8))).toString();
        } catch (Exception e) {
            answer = "{\"code\":1000,\"msg\":\"bad request\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(JSONObject request) throws Exception {
        String appid = request.optString("appid");
        String action = request.optString("action");
        String key = appKeys.get(appid);
        if (key == null || !md5(action + key).equals(request.optString("sign"))) {
            return error(1001, "bad sign");
        }
        String userid = request.optString("userid");
        switch (action) {
            case "Login":
                String channelUser = request.optString("extra").isEmpty() ? request.optString("token")
                        : request.optString("extra");
                if (channelUser.isEmpty()) {
                    return error(1003, "no token");
                }
                String id = appid + "|" + request.optString("channelid") + "|" + channelUser;
                JSONObject user = users.get(id);
                if (user == null) {
                    user = new JSONObject().put("userId", channelUser).put("goUserId", String.valueOf(100000 + ++userCount))
                            .put("goUserAccount", "go_" + channelUser);
                    users.put(id, user);
                }
                user.put("token", UUID.randomUUID().toString()).put("loginTime", System.currentTimeMillis() / 1000);
                return ok(user);
            case "GetOrder":
                if (!isKnown(userid)) {
                    return error(1004, "unknown user");
                }
                return ok(new JSONObject().put("order_number", appid + String.format("%010d", ++orderCount)));
            case "SubmitData":
                if (!isKnown(userid)) {
                    return error(1004, "unknown user");
                }
                roles.put(userid, request.optJSONObject("role") == null ? "{}" : request.optJSONObject("role").toString());
                return ok(new JSONObject());
            default:
                return error(1002, "unknown action");
        }
    }

    private boolean isKnown(String goUserId) {
        for (JSONObject user : users.values()) {
            if (user.optString("goUserId").equals(goUserId)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject error(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
