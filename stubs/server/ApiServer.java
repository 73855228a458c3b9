// Stand-in for the app's API server: the music API with its images, and the video API, over HTTP
// on 127.0.0.1. It answers from data.tsv and images/ beside this file, filtering by each query.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.StringJoiner;

import org.json.JSONObject;

public class ApiServer {
    private static final Path DIR = Paths.get("stubs/server");
    private static HttpServer server;

    public static void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery(); // percent-decoded
        String text = query == null ? "" : query.substring(query.indexOf('=') + 1);
        boolean music = path.equals("/api/music/artistes");
        byte[] reply = null;
        if (path.startsWith("/storage/images/")) {
            Path image = DIR.resolve("images").resolve(Paths.get(path).getFileName());
            if (Files.exists(image)) {
                reply = Files.readAllBytes(image);
            }
        } else if (music || path.equals("/api/videos/coupedecale/search")) {
            StringJoiner data = new StringJoiner(",", "{\"data\":[", "]}");
            Set<String> artists = new HashSet<>();
            // Each line is a clip: genre, artist name, artwork, video key, body.
            for (String line : Files.readAllLines(DIR.resolve("data.tsv"))) {
                String[] f = line.split("\t");
                if (music && f[0].equals(text) && artists.add(f[1])) {
                    data.add("{\"artiste_name\":" + JSONObject.quote(f[1])
                            + ",\"artiste_artwork\":" + JSONObject.quote(f[2]) + "}");
                } else if (!music && (contains(f[1], text) || contains(f[4], text))) {
                    data.add("{\"videokey\":" + JSONObject.quote(f[3])
                            + ",\"body\":" + JSONObject.quote(f[4]) + "}");
                }
            }
            reply = data.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
        if (reply != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        }
        exchange.close();
    }

    private static boolean contains(String field, String text) {
        return field.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }
}
