package bookhost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the host of the book files and thumbnails that the database's links point at: a
 * small HTTP file server on this machine's loopback address serving the files under stubs/host.
 * The system property bookhost.port gives its port (8089 by default, the port the links in
 * stubs/data/database.json name).
 */
public class BookHost {

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        int port = Integer.parseInt(System.getProperty("bookhost.port", "8089"));
        File root = new File("stubs/host");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
            exchange.sendResponseHeaders(found ? 200 : 404, found ? file.length() : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) {
                    Files.copy(file.toPath(), body);
                }
            }
        });
        server.start();
    }
}
