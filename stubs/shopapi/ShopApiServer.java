/*
 * Stand-in for the shop's API server (the backend at Constants.BASE_URL), run on this machine by the
 * start and the tests. It answers each API path from a JSON file in its folder's data/ (the update
 * per OSTYPE), and serves the images, APK and pages those answers point to from www/. "{host}" in a
 * file becomes this server's own address. Files are read at every request.
 */
package shopapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ShopApiServer implements HttpHandler {

    private static final Map<String, String> API_METHODS = new HashMap<>();

    static {
        API_METHODS.put("GetWelcomAdImage", "GET");
        API_METHODS.put("GetMenu", "GET");
        API_METHODS.put("GetIndexData", "POST");
        API_METHODS.put("GetUrlList", "GET");
        API_METHODS.put("GetAppUpdate", "GET");
    }

    private final File root;
    private final HttpServer server;

    /** Starts on a free localhost port, serving from root (holding data/ and www/). */
    public ShopApiServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The address the app's Constants.BASE_URL takes, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        File file;
        String type;
        if (path.startsWith("/api/CommApi/")) {
            String name = path.substring("/api/CommApi/".length());
            String method = API_METHODS.get(name);
            if (method == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!method.equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (name.equals("GetAppUpdate")) {
                String osType = query != null && query.startsWith("OSTYPE=") ? query.substring(7) : "";
                name = name + "-" + osType;
            }
            file = new File(root, "data/" + name + ".json");
            type = "application/json; charset=utf-8";
        } else {
            file = new File(root, "www" + path);
            type = contentType(path);
        }
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (type.contains("charset")) {
            String text = new String(body, StandardCharsets.UTF_8).replace("{host}", baseUrl().replaceAll("/$", ""));
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, type, body);
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "text/html; charset=utf-8";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
