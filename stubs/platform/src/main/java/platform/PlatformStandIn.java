/*
 * Serves one loopback HTTP route: main reads the port, folder and keys and calls start, which
 * sends every path to handle. handle checks the method and path, then the bearer key (the inactive
 * key first), and gathers the assignment_uuids values in request order. For each one it reads that
 * YAML file, appending its rules list and keeping the first version found, or 2.0 if none has one.
 * The merged map goes out as block-style YAML through send, which sets the length from the UTF-8
 * bytes.
 */
package platform;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the remote settings platform that the checks extension's governance client calls:
 * a loopback HTTP server answering GET /governance/checks-settings-file?assignment_uuids=a,b with
 * the checks settings files &lt;folder&gt;/&lt;uuid&gt;.yaml, the rules of several assignments merged
 * into one file. It honours "Authorization: Bearer &lt;key&gt;": an unknown key gets 401, a key
 * listed as inactive gets 401 saying so.
 *
 * Usage: PlatformStandIn &lt;port&gt; &lt;folder&gt; &lt;api key&gt; [inactive api key]
 */
public final class PlatformStandIn {

    private static final String ROUTE = "/governance/checks-settings-file";

    private final Path folder;
    private final String apiKey;
    private final String inactiveKey;

    PlatformStandIn(Path folder, String apiKey, String inactiveKey) {
        this.folder = folder;
        this.apiKey = apiKey;
        this.inactiveKey = inactiveKey;
    }

    public static HttpServer start(int port, Path folder, String apiKey, String inactiveKey) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PlatformStandIn platform = new PlatformStandIn(folder, apiKey, inactiveKey);
        server.createContext("/", platform::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("Usage: PlatformStandIn <port> <folder> <api key> [inactive api key]");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]), args[2], args.length > 3 ? args[3] : null);
        System.out.println("Platform stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod()) || !ROUTE.equals(path)) {
            send(exchange, 404, "text/plain", "Cannot " + exchange.getRequestMethod() + " " + path);
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String key = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : null;
        if (key != null && key.equals(inactiveKey)) {
            send(exchange, 401, "application/json", "{\"message\":\"The API token is inactive\"}");
            return;
        }
        if (key == null || !key.equals(apiKey)) {
            send(exchange, 401, "application/json", "{\"message\":\"Invalid API token\"}");
            return;
        }
        List<String> uuids = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("assignment_uuids=")) {
                for (String uuid : URLDecoder.decode(pair.substring(17), StandardCharsets.UTF_8).split(",")) {
                    if (!uuid.isBlank()) {
                        uuids.add(uuid.trim());
                    }
                }
            }
        }
        if (uuids.isEmpty()) {
            send(exchange, 400, "application/json", "{\"message\":\"assignment_uuids is required\"}");
            return;
        }
        List<Object> rules = new ArrayList<>();
        Object version = null;
        for (String uuid : uuids) {
            Path file = folder.resolve(uuid + ".yaml");
            if (!uuid.matches("[0-9a-fA-F-]+") || !Files.isRegularFile(file)) {
                send(exchange, 404, "application/json", "{\"message\":\"Assignment " + uuid.replace("\"", "") + " not found\"}");
                return;
            }
            Map<?, ?> settings = new Yaml().load(Files.readString(file));
            Object fileRules = settings == null ? null : settings.get("rules");
            if (fileRules instanceof List<?> list) {
                rules.addAll(list);
            }
            if (version == null && settings != null) {
                version = settings.get("version");
            }
        }
        Map<String, Object> merged = new LinkedHashMap<>();
        merged.put("version", version == null ? "2.0" : version);
        merged.put("rules", rules);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        send(exchange, 200, "application/yaml", new Yaml(options).dump(merged));
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
