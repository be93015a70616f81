// Stand-in for the app's API server, which can't be had here. It speaks the app's protocol on
// 127.0.0.1: a form with "app" and "data", where data and the answer are AES-encrypted with
// Config.key and base64. Its users and restaurants come from stubs/api-data.json.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import sollador.drawline.api.Config;

public class ApiServerStub {
    public final JSONObject data;
    /** Live sessions: token to username. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The last status_work reported for each restaurant id. */
    public final Map<String, String> workStatus = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ApiServerStub(String dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String encrypted = null;
            for (String pair : body.split("&")) {
                if (pair.startsWith("data=")) {
                    encrypted = URLDecoder.decode(pair.substring(5), "UTF-8");
                }
            }
            JSONObject request = new JSONObject(crypt(Cipher.DECRYPT_MODE, encrypted));
            JSONObject result = route(exchange.getRequestURI().getPath().substring(1), request);
            if (result == null) {
                status = 404;
                answer = "no such route";
            } else {
                answer = crypt(Cipher.ENCRYPT_MODE, result.toString());
            }
        } catch (Exception ex) {
            status = 400;
            answer = "bad request: " + ex;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(String path, JSONObject request) throws Exception {
        JSONObject answer = new JSONObject();
        JSONObject restaurants = data.getJSONObject("restaurants");
        switch (path) {
            case "api/version":
                return answer.put("data", new JSONObject().put("version", data.getInt("version")));
            case "v1/user/login": {
                String username = request.getString("username");
                JSONObject user = data.getJSONObject("users").optJSONObject(username);
                if (user == null || !user.getString("password").equals(request.getString("password"))) {
                    return answer.put("code", 0).put("message", "Wrong username or password");
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, username);
                return answer.put("code", 1).put("token", token).put("version", data.getInt("version"));
            }
            case "v1/restaurant/list": {
                JSONObject user = sessionUser(request);
                if (user == null) {
                    return answer.put("code", 0).put("message", "Session expired");
                }
                JSONArray ids = user.getJSONArray("restaurants");
                JSONArray list = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject restaurant = restaurants.getJSONObject(ids.getString(i));
                    list.put(new JSONObject().put("id", ids.getString(i))
                            .put("restaurantName", restaurant.getString("restaurantName"))
                            .put("ipdesc", restaurant.getString("ipdesc")));
                }
                return answer.put("code", 1).put("restaurants", list);
            }
            case "v1/restaurant/get":
            case "v1/restaurant/finish_working": {
                String restaurantId = request.getString("idRes");
                JSONObject user = sessionUser(request);
                if (user == null || !owns(user, restaurantId)) {
                    return answer.put("code", 0).put("message", "No such restaurant for this session");
                }
                if (path.endsWith("get")) {
                    return answer.put("code", 1).put("restaurant", restaurants.getJSONObject(restaurantId).getJSONObject("info"));
                }
                workStatus.put(restaurantId, request.getString("status_work"));
                return answer.put("code", 1);
            }
            default:
                return null;
        }
    }

    private JSONObject sessionUser(JSONObject request) throws Exception {
        String username = sessions.get(request.optString("session"));
        return username == null ? null : data.getJSONObject("users").getJSONObject(username);
    }

    private static boolean owns(JSONObject user, String restaurantId) throws Exception {
        JSONArray ids = user.getJSONArray("restaurants");
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getString(i).equals(restaurantId)) {
                return true;
            }
        }
        return false;
    }

    private static String crypt(int mode, String in) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, new SecretKeySpec(Config.key.getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(in.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(in)), StandardCharsets.UTF_8);
    }
}
