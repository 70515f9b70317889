// Stand-in for the promoted-apps catalogue server behind https://apps-catalog.example/ws/... and
// https://apps.example/ws/... (its images under http://apps-catalog.example/ws/images/), which
// can't be had here: a small working server on the JDK's own HTTP and HTTPS servers, answering
// from catalog.tsv and the images beside this file. The app reaches it with its URLs unchanged,
// through the JVM's http.proxyHost/http.proxyPort and https.proxyHost/https.proxyPort, both set to
// its one port: a CONNECT is tunnelled to its TLS side, whose key pair the JDK's keytool makes at
// the first start for the two host names (getSslContext() trusts it). It answers by the path of
// the request URI, whatever the host. Run it alone from the project's root with
//   java stubs/catalog/CatalogServer.java 8080
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class CatalogServer {

    private static final String MAIN_LIST = "/ws/service/app_link/main_4/";
    private static final String EXIT_LIST = "/ws/service/app_link/exit_4/";
    private static final String REGISTER = "/ws/service/storeGCM/techno_apps_2019";
    private static final String IMAGES = "/ws/images/";

    private static final char[] STORE_PASSWORD = "catalog".toCharArray();
    private static SSLContext tls;
    private static Path keyStore;

    private final Path folder;
    private final HttpServer server;
    private final HttpsServer secureServer;
    private final ServerSocket front;
    private final List<Map<String, String>> registrations =
            Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /**
     * Serves the catalogue in folder on 127.0.0.1; port 0 takes a free one.
     */
    public CatalogServer(int port, Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(getSslContext()));
        secureServer.createContext("/", this::handle);
        secureServer.start();
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(this::accept);
    }

    /**
     * The TLS of both ends: the key pair that keytool makes at the first call, for
     * apps-catalog.example and apps.example, and trust in its certificate alone.
     */
    public static synchronized SSLContext getSslContext() throws IOException {
        if (tls == null) {
            try {
                Path store = Files.createTempDirectory("catalog").resolve("catalog.p12");
                keyStore = store;
                Process keytool = new ProcessBuilder(
                        Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", store.toString(), "-storepass", new String(STORE_PASSWORD),
                        "-alias", "catalog", "-keyalg", "EC", "-dname", "CN=apps-catalog.example",
                        "-ext", "SAN=dns:apps-catalog.example,dns:apps.example")
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool could not make the catalogue's key pair");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(store)) {
                    keys.load(in, STORE_PASSWORD);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, STORE_PASSWORD);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keys);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
                tls = context;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/catalog");
        new CatalogServer(port, folder);
        System.out.println("catalogue on 127.0.0.1:" + port + "; its certificate is in " + keyStore
                + " (PKCS12, password " + new String(STORE_PASSWORD) + ")");
    }

    public int getPort() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException e) {
            // Closed already.
        }
        server.stop(0);
        secureServer.stop(0);
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                daemon(() -> relay(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /**
     * One connection of the app's: a CONNECT is answered and tunnelled to the TLS side; any other
     * request goes to the plain side as it came.
     */
    private void relay(Socket client) {
        try (Socket app = client) {
            InputStream in = app.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            boolean connect = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            HttpServer side = connect ? secureServer : server;
            try (Socket to = new Socket(InetAddress.getLoopbackAddress(), side.getAddress().getPort())) {
                if (connect) {
                    app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                            .getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    to.getOutputStream().write(head.toByteArray());
                }
                daemon(() -> {
                    try {
                        in.transferTo(to.getOutputStream());
                        to.shutdownOutput();
                    } catch (IOException closed) {
                        // The other way ends the relay.
                    }
                });
                to.getInputStream().transferTo(app.getOutputStream());
            }
        } catch (IOException closed) {
            // The app or the server closed the connection.
        }
    }

    /**
     * The form fields of each registration received, in order.
     */
    public List<Map<String, String>> getRegistrations() {
        return registrations;
    }

    /**
     * Each request received, as its method and URL, in order.
     */
    public List<String> getRequests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + (exchange instanceof HttpsExchange ? "https" : "http")
                + "://" + exchange.getRequestHeaders().getFirst("Host") + path);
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
