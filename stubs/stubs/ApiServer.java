// Stand-in for the comment server at api_host: it keeps what it is sent and answers from it.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
    public List<byte[]> images = new CopyOnWriteArrayList<>();
    public List<String> comments = new CopyOnWriteArrayList<>();

    public ApiServer(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/image", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (body.length == 0) {
                answer(exchange, 1, "图片为空");
            } else {
                images.add(body);
                answer(exchange, 0, "img" + images.size());
            }
        });
        server.createContext("/comment", exchange -> {
            comments.add(exchange.getRequestURI().getQuery());
            answer(exchange, 0, "评论成功");
        });
        server.start();
    }

    static void answer(HttpExchange exchange, int result, String message) throws IOException {
        byte[] body = ("{\"result\":" + result + ",\"message\":\"" + message + "\"}")
                .getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
