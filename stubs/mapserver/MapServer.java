/*
 * Small replacement for the map server (the real one can't be had): an HTTP server on loopback that
 * serves a folder. GET <folder>/?list gives the JSON listing that models/ServerFile reads; a folder
 * that holds a .kmz, .kml or .xml file is an event. GET <file> gives the file. POST
 * /aouploads/<script>.php?name=<name> stores the body as uploads/<script>/<name>.
 * Start: java -cp target/classes mapserver.MapServer <folder> [port]
 */
package mapserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MapServer {

    /** The address under which the app names the map server; links in listings use it. */
    public static final String PUBLIC_ADDRESS = "http://ao.mapserver.example/";

    private final HttpServer server;
    private final File root;

    public MapServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to connect to, such as http://127.0.0.1:8080/. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            String query = exchange.getRequestURI().getRawQuery();
            if ("POST".equals(exchange.getRequestMethod()) && path.startsWith("/aouploads/") && query != null
                    && query.startsWith("name=")) {
                String script = path.substring("/aouploads/".length()).replace(".php", "");
                File target = resolve("uploads/" + script + "/" + new File(URLDecoder.decode(query.substring(5), "UTF-8")).getName());
                target.getParentFile().mkdirs();
                try (InputStream in = exchange.getRequestBody()) {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                send(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = resolve(path);
            if (file == null || !file.exists()) {
                send(exchange, 404, new byte[0]);
            } else if (file.isDirectory()) {
                send(exchange, 200, new Gson().toJson(list(file)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, new byte[0]);
        }
    }

    private File resolve(String path) throws IOException {
        File file = new File(root, path).getCanonicalFile();
        return file.getPath().startsWith(root.getPath()) ? file : null;
    }

    private List<Map<String, Object>> list(File folder) {
        List<Map<String, Object>> entries = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children == null) {
            return entries;
        }
        for (File child : children) {
            String relative = root.toURI().relativize(child.toURI()).getPath().replaceAll("/$", "");
            String link = PUBLIC_ADDRESS + relative.replace(" ", "%20");
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("name", child.getName());
            entry.put("relative_url", "/ao/" + relative);
            entry.put("displayed_name", child.getName());
            entry.put("real_url", link);
            entry.put("is_directory", child.isDirectory());
            if (child.isDirectory()) {
                boolean hasFolders = false;
                for (File inner : child.listFiles()) {
                    String name = inner.getName();
                    String innerLink = link + "/" + name.replace(" ", "%20");
                    hasFolders |= inner.isDirectory();
                    if (name.endsWith(".kmz")) {
                        entry.put("kmz_url", innerLink);
                    } else if (name.endsWith(".kml")) {
                        entry.put("kml_url", innerLink);
                    } else if (name.endsWith(".xml")) {
                        entry.put("xml_url", innerLink);
                    }
                }
                entry.put("type", entry.containsKey("kmz_url") || entry.containsKey("kml_url") || entry.containsKey("xml_url")
                        ? "event" : hasFolders ? "has_folders" : "folder");
            }
            entries.add(entry);
        }
        return entries;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        MapServer server = new MapServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Map server for " + args[0] + " at " + server.address());
    }
}
