/* Stand-in for the game center and the channel's check-token server (outside servers, not here):
 * a small HTTP server on this machine that answers as they do and keeps what it received. */
package gamecenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lua.YileUtil;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameCenterServer {
    public static final String CHECK_TOKEN_PATH = "/juhe/juhe_quicksdk_checktoken";
    /** The order fields that the ticket signs, in sorted order. */
    private static final String[] SIGNED = {"deviceid", "distributorid", "doit", "goodname", "money", "roleName",
            "seedname", "serverid", "sku", "time", "uniqueKey"};
    /** Each request as "path body", in the order received. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> players = new HashMap<>();
    private final HttpServer http;
    private final String orderSecret;
    private int orders;

    public GameCenterServer(int port, String orderSecret) throws IOException {
        this.orderSecret = orderSecret;
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(path + " " + body);
        String answer;
        try {
            answer = answer(path, body).toString();
        } catch (JSONException e) {
            answer = "{\"code\":400,\"message\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private synchronized JSONObject answer(String path, String body) throws JSONException {
        JSONObject answer = new JSONObject();
        if (CHECK_TOKEN_PATH.equals(path)) {
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            boolean valid = !form.getOrDefault("uid", "").isEmpty() && !form.getOrDefault("token", "").isEmpty();
            return answer.put("code", valid ? "1" : "0").put("msg", valid ? "ok" : "uid and token are required");
        }
        JSONObject request = new JSONObject(body);
        switch (path) {
            case "/login":
                String username = request.optString("username");
                if (username.isEmpty()) {
                    return answer.put("code", 401).put("message", "username is required");
                }
                if (!players.containsKey(username)) {
                    players.put(username, String.valueOf(10001 + players.size()));
                }
                return answer.put("code", 200).put("distPlayerId", players.get(username))
                        .put("uniqueKey", UUID.randomUUID().toString()).put("token", UUID.randomUUID().toString());
            case "/order/createOrder":
                StringBuilder signed = new StringBuilder(orderSecret);
                for (String key : SIGNED) {
                    signed.append(key).append('=').append(request.getString(key)).append(key.equals("uniqueKey") ? "" : "&");
                }
                if (!YileUtil.MD5(signed.toString()).equals(request.optString("ticket"))) {
                    return answer.put("code", 403).put("message", "ticket error");
                }
                String orderId = "CQ" + request.getString("time") + (++orders);
                return answer.put("code", 200).put("message", orderId).put("sign", YileUtil.MD5(orderSecret + orderId));
            case "/notifyRolelog":
                return answer.put("code", 200).put("message", "ok");
            default:
                return answer.put("code", 404).put("message", "no such path");
        }
    }
}
