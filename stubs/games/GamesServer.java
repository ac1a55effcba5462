// Stand-in for the maker's games server (games.example), which can't be had here. It answers
// /games/gameNameNew.asp?appName=PACKAGE with the newest game in games.txt beside it (name|picture
// URL|package a line, newest last) whose package is not PACKAGE: its picture, name and package as
// three JavaScript string literals joined by _split_, as MyWebRequest reads them. The app's URL
// stays as it is: the JVM's http.proxyHost and http.proxyPort point it at this server.
package games;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GamesServer {
    /** Starts the server on 127.0.0.1 (port 0 takes a free one) and makes it this JVM's HTTP proxy. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/games/gameNameNew.asp", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String appName = query == null ? "" : query.replaceFirst("^appName=", "");
            String answer = "";
            for (String line : Files.readAllLines(Paths.get("stubs/games/games.txt"))) {
                String[] game = line.split("\\|");
                if (game.length == 3 && !game[2].equals(appName))
                    answer = quote(game[1]) + "_split_" + quote(game[0]) + "_split_" + quote(game[2]);
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    static String quote(String text) {
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
}
