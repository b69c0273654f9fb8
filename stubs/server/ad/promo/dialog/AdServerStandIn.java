// Stand-in for the promo dialog's ad server: a plain HTTP server on 127.0.0.1 for the paths ad.promo.dialog asks for.
package ad.promo.dialog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens on 127.0.0.1:18080, the BASE_URL of the test Config.properties. It knows two media
 * codes: "promo_gif" (an animated GIF) and "promo_still" (a still PNG); the content list of any
 * other code is not found. Every request path is kept in {@link #requests}.
 */
public final class AdServerStandIn {
    public static final int PORT = 18080;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";
    public static final String SESSION_KEY = "standin-session";
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    // Media code -> { content title, image file }
    private static final Map<String, String[]> MEDIA = new HashMap<String, String[]>();
    private static HttpServer server;

    static {
        MEDIA.put("promo_gif", new String[] { "Play the Animated Promo", "anim.gif" });
        MEDIA.put("promo_still", new String[] { "Play the Still Promo", "still.png" });
    }

    private AdServerStandIn() {
    }

    /** Starts the server unless it is running already. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", AdServerStandIn::handle);
        server.start();
    }

    /** Stops the server, so the port refuses connections. */
    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        requests.add(path);
        String[] parts = path.substring(1).split("/", 2);
        String page = parts.length > 1 ? parts[1] : "";
        String[] media = MEDIA.get(parts[0]);
        if (path.equals("/getsess/g")) {
            send(exchange, 200, "text/plain", SESSION_KEY.getBytes(StandardCharsets.UTF_8));
        } else if (parts[0].equals("img") && MEDIA.values().stream().anyMatch(m -> m[1].equals(page))) {
            send(exchange, 200, page.endsWith(".gif") ? "image/gif" : "image/png", readResource("server/" + page));
        } else if (page.equals("mbget.cgi") && media != null) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><contents>"
                    + "<imgbase href=\"" + BASE_URL + "img/\"/>"
                    + "<content idx=\"" + query.get("idx") + "\" key=\"" + parts[0] + "\">"
                    + "<path>" + media[1] + "</path><text>" + media[0] + "</text></content></contents>";
            send(exchange, 200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
        } else if (page.equals("mbshown.cgi")) {
            send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
        } else if (page.equals("click.cgi") && media != null) {
            redirect(exchange, BASE_URL + "lp/" + parts[0] + "?idx=" + query.get("idx"));
        } else if (page.equals("jump.cgi") && query.get("url") != null) {
            redirect(exchange, query.get("url"));
        } else if (parts[0].equals("lp") || parts[0].equals("featured")) {
            String html = "<html><body>" + parts[0] + " page for " + page + "</body></html>";
            send(exchange, 200, "text/html", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static byte[] readResource(String name) throws IOException {
        try (InputStream in = AdServerStandIn.class.getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
