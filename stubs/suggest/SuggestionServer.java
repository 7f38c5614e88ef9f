/*
 * Stand-in for the suggestion server at http://suggestion.baidu.com/su?wd=TEXT, which can't be
 * reached here. It answers in the shape the app parses,
 *   window.baidu.sug({q:"TEXT",p:false,s:["...","..."]});
 * with the words of a word list that start with TEXT. The build's hosts file (stubs/hosts) points
 * the hostname at this machine.
 * Start: java stubs/suggest/SuggestionServer.java [port, default 80] [word list]
 */
package suggest;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

public class SuggestionServer {

    public static HttpServer start(int port, Path wordList) throws IOException {
        List<String> words = Files.readAllLines(wordList, StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/su", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String text = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("wd=")) {
                    text = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
                }
            }
            String prefix = text;
            String list = words.stream()
                    .filter(w -> !w.isEmpty() && !prefix.isEmpty() && w.startsWith(prefix))
                    .map(w -> "\"" + w + "\"")
                    .collect(Collectors.joining(","));
            byte[] body = ("window.baidu.sug({q:\"" + text + "\",p:false,s:[" + list + "]});")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/javascript; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path wordList = Paths.get(args.length > 1 ? args[1] : "stubs/suggest/words.txt");
        start(port, wordList);
        System.out.println("suggestion server on port " + port);
    }
}
