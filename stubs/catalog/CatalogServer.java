// Stand-in for the promoted-apps catalogue server behind http://apps-catalog.example/ws/... and
// http://apps.example/ws/..., which can't be had here: a small working server on the JDK's own
// HTTP server, answering from catalog.tsv and the images beside this file. The app reaches it
// with its URLs unchanged, through the JVM's http.proxyHost and http.proxyPort; it answers by the
// path of the request URI, whatever the host. Run it alone from the project's root with
//   java stubs/catalog/CatalogServer.java 8080
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogServer {

    private static final String MAIN_LIST = "/ws/service/app_link/main_4/";
    private static final String EXIT_LIST = "/ws/service/app_link/exit_4/";
    private static final String REGISTER = "/ws/service/storeGCM/techno_apps_2019";
    private static final String IMAGES = "/ws/images/";

    private final Path folder;
    private final HttpServer server;
    private final List<Map<String, String>> registrations =
            Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /**
     * Serves the catalogue in folder on 127.0.0.1; port 0 takes a free one.
     */
    public CatalogServer(int port, Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/catalog");
        new CatalogServer(port, folder);
        System.out.println("catalogue on 127.0.0.1:" + port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The form fields of each registration received, in order.
     */
    public List<Map<String, String>> getRegistrations() {
        return registrations;
    }

    /**
     * Each request received, as its method and path, in order.
     */
    public List<String> getRequests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        try {
            if (path.startsWith(MAIN_LIST)) {
                send(exchange, 200, "application/json", appList(path.substring(MAIN_LIST.length()), true));
            } else if (path.startsWith(EXIT_LIST)) {
                send(exchange, 200, "application/json", appList(path.substring(EXIT_LIST.length()), false));
            } else if (path.equals(REGISTER) && "POST".equals(exchange.getRequestMethod())) {
                registrations.add(parseForm(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)));
                send(exchange, 200, "application/json", "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(IMAGES)) {
                Path image = folder.resolve("images").resolve(path.substring(IMAGES.length()));
                if (Files.isRegularFile(image)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The apps that catalog.tsv lists for an app; the start list also carries the two links and
     * each app's banner.
     */
    private byte[] appList(String app, boolean startList) throws IOException {
        StringBuilder data = new StringBuilder();
        String acLink = "";
        String privacyLink = "";
        for (String line : Files.readAllLines(folder.resolve("catalog.tsv"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("ac_link")) {
                acLink = f[1];
            } else if (f[0].equals("privacy_link")) {
                privacyLink = f[1];
            } else if (f[0].equals("app") && f[1].equals(app)) {
                data.append(data.length() == 0 ? "" : ",")
                        .append("{\"application_name\":").append(quote(f[2]))
                        .append(",\"application_link\":").append(quote(f[3]))
                        .append(",\"icon\":").append(quote(f[4]));
                if (startList) {
                    data.append(",\"banner\":").append(quote(f[5]));
                }
                data.append('}');
            }
        }
        String json = startList
                ? "{\"ac_link\":" + quote(acLink) + ",\"privacy_link\":" + quote(privacyLink) + ",\"data\":[" + data + "]}"
                : "{\"data\":[" + data + "]}";
        return json.getBytes(StandardCharsets.UTF_8);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
