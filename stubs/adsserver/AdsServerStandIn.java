/*
 * Stand-in for the maker's ads server, which can't be had: serves the plain documents of
 * stubs/ads-server/ over HTTP on this machine, at the address of the string ads_server_url.
 */
package adsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdsServerStandIn {
    public static final int PORT = 18089;
    private static final File DOCUMENTS = new File("stubs/ads-server");
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", exchange -> {
            File document = new File(DOCUMENTS, exchange.getRequestURI().getPath());
            if (document.isFile()) {
                byte[] body = Files.readAllBytes(document.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
