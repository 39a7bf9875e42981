/*
 * Stand-in for the app's backend server (it can't be had): a small HTTP server on this machine's
 * loopback, in memory, seeded from data/seed.json. Each endpoint reads the request's form
 * parameters, reads or changes the state and answers {"returnCode", "returnMsg", "data"}; an
 * unknown id gets an error result. The endpoints of each area register themselves in start().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AppServer {
    /** One endpoint: answers the parameters of a request with data, or throws ServerError. */
    public interface Endpoint {
        Object handle(Map<String, String> params) throws Exception;
    }

    /** An error result for the client: returnCode and returnMsg. */
    public static class ServerError extends Exception {
        final int code;

        public ServerError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final JSONObject state;
    private final String url;

    private AppServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
        state = new JSONObject(read(AppServer.class.getResourceAsStream("/seed.json")).replace("${server}", url));
    }

    /** Starts a server with fresh seed data on a free loopback port (0) or the port given. */
    public static AppServer start(int port) throws Exception {
        AppServer server = new AppServer(port);
        UserEndpoints.register(server);
        LoginEndpoints.register(server);
        RoleEndpoints.register(server);
        server.http.start();
        return server;
    }

    public String getUrl() {
        return url;
    }

    /** The whole in-memory state: what the seed data held and what requests changed. */
    public JSONObject getState() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    public void register(String path, final Endpoint endpoint) {
        http.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(endpoint, exchange).toString().getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    private JSONObject answer(Endpoint endpoint, HttpExchange exchange) {
        try {
            try {
                Object data;
                synchronized (state) {
                    data = endpoint.handle(params(exchange));
                }
                return new JSONObject().put("returnCode", 0).put("returnMsg", "").put("data", data == null ? new JSONObject() : data);
            } catch (ServerError e) {
                return new JSONObject().put("returnCode", e.code).put("returnMsg", e.getMessage());
            } catch (Exception e) {
                return new JSONObject().put("returnCode", -1).put("returnMsg", String.valueOf(e));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The item of the named list in the state whose key field equals value, or null. */
    public JSONObject find(String list, String key, String value) {
        JSONArray items = state.optJSONArray(list);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && value != null && value.equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    /** Like find, but an unknown id is an error result. */
    public JSONObject require(String list, String key, String value, String msg) throws ServerError {
        JSONObject item = find(list, key, value);
        if (item == null) {
            throw new ServerError(-1, msg);
        }
        return item;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
