/*
 * Stand-in for the app's backend server (it can't be had): a small HTTP server on this machine's
 * loopback, in memory, seeded from data/seed.json. Each endpoint reads the request's form
 * parameters, reads or changes the state and answers {"returnCode", "returnMsg", "data"}; an
 * unknown id gets an error result. The endpoints of each area register themselves in start().
 * A file posted as multipart/form-data is kept, and its parameter holds the file's URL: GET
 * /files/<name> serves kept files and the seed's files (data/files).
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
    private final Map<String, byte[]> files = new HashMap<>();

    private AppServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
        state = new JSONObject(read(AppServer.class.getResourceAsStream("/seed.json")).replace("${server}", url));
    }

    /** Starts a server with fresh seed data on a free loopback port (0) or the port given. */
    public static AppServer start(int port) throws Exception {
        final AppServer server = new AppServer(port);
        UserEndpoints.register(server);
        LoginEndpoints.register(server);
        RoleEndpoints.register(server);
        HomepageEndpoints.register(server);
        ContactEndpoints.register(server);
        MomentEndpoints.register(server);
        MomentFeedEndpoints.register(server);
        MomentMessageEndpoints.register(server);
        CircleEndpoints.register(server);
        PlaceEndpoints.register(server);
        HomePageV2Endpoints.register(server);
        RegionEndpoints.register(server);
        server.http.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.serveFile(exchange);
            }
        });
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

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] body;
        synchronized (files) {
            body = files.get(name);
        }
        InputStream seed = body == null ? AppServer.class.getResourceAsStream("/files/" + name) : null;
        if (seed != null) {
            body = readBytes(seed);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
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
        return find(state.optJSONArray(list), key, value);
    }

    /** The item of the array whose key field equals value, or null. */
    static JSONObject find(JSONArray items, String key, String value) {
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && value != null && value.equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    /** The item's array of the name, put in empty when it has none. */
    static JSONArray list(JSONObject item, String name) throws JSONException {
        if (!item.has(name)) {
            item.put(name, new JSONArray());
        }
        return item.getJSONArray(name);
    }

    /** Like find, but an unknown id is an error result. */
    public JSONObject require(String list, String key, String value, String msg) throws ServerError {
        JSONObject item = find(list, key, value);
        if (item == null) {
            throw new ServerError(-1, msg);
        }
        return item;
    }

    private Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readBytes(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String form = new String(body, "UTF-8");
        if (type != null && type.startsWith("multipart/form-data")) {
            parts(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), params);
            form = "";
        }
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** The parts of a multipart body: a file part is kept under a new name and its parameter is the file's URL. */
    private void parts(byte[] body, String boundary, Map<String, String> params) throws IOException {
        String text = new String(body, "ISO-8859-1");
        String delimiter = "--" + boundary;
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf(delimiter, start + delimiter.length());
            if (next < 0) {
                break;
            }
            String part = text.substring(start + delimiter.length() + 2, next - 2);
            int head = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, head);
            String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            byte[] content = part.substring(head + 4).getBytes("ISO-8859-1");
            if (headers.contains("filename=\"")) {
                String file = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                synchronized (files) {
                    String stored = "u" + (files.size() + 1) + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : "");
                    files.put(stored, content);
                    params.put(name, url + "/files/" + stored);
                }
            } else {
                params.put(name, new String(content, "UTF-8"));
            }
            start = next;
        }
    }

    /** The bytes of a file kept from an upload (by its URL), or null. */
    public byte[] getFile(String fileUrl) {
        synchronized (files) {
            return files.get(fileUrl.substring(fileUrl.lastIndexOf('/') + 1));
        }
    }

    static String read(InputStream in) throws IOException {
        return new String(readBytes(in), "UTF-8");
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
