// Stand-in for the game's global scorecard server, which is not rebuilt here: a plain
// HTTP server on 127.0.0.1 that keeps the scores sent to it in memory.
//   GET <path>?name=N&score=S  adds one;  every GET answers the list, highest first,
//   one "name score" a line.
// Run: java -cp target/classes ScoreServer [port]   (the port of the JAD's Score-Server-URL)
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

final class ScoreServer {
    final List<String[]> scores = new ArrayList<>();
    final HttpServer server;

    ScoreServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            StringBuilder answer = new StringBuilder();
            synchronized (scores) {
                if (query != null) {
                    String name = null;
                    int score = 0;
                    for (String pair : query.split("&")) {
                        String[] kv = pair.split("=", 2);
                        if (kv[0].equals("name")) {
                            name = URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8");
                        } else if (kv[0].equals("score")) {
                            score = Integer.parseInt(kv[1]);
                        }
                    }
                    int at = 0;
                    while (at < scores.size() && Integer.parseInt(scores.get(at)[1]) >= score) {
                        at++;
                    }
                    scores.add(at, new String[]{name, String.valueOf(score)});
                }
                for (String[] entry : scores) {
                    answer.append(entry[0]).append(' ').append(entry[1]).append('\n');
                }
            }
            byte[] body = answer.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new ScoreServer(port);
        System.out.println("score server on 127.0.0.1:" + port);
    }
}
