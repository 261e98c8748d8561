// Stand-in for Discord's webhook endpoint: an HTTP receiver on 127.0.0.1 that prints each request and answers 204.
package stubhost;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Host-facing: start it, point webhooks.json at {@link #url}, read what arrives with {@link #poll}. */
public final class DiscordReceiver implements AutoCloseable {
    /** One request: its path and body. */
    public record Request(String path, String body) {
        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private final HttpServer server;
    private final BlockingQueue<Request> received = new LinkedBlockingQueue<>();

    private DiscordReceiver(HttpServer server) {
        this.server = server;
    }

    /** Listens on 127.0.0.1:port; port 0 takes a free one. */
    public static DiscordReceiver start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        DiscordReceiver receiver = new DiscordReceiver(server);
        server.createContext("/", receiver::handle);
        server.start();
        System.out.println("[discord] listening on " + receiver.url(""));
        return receiver;
    }

    /** The address of path (e.g. "/webhooks/spawn") on this receiver. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Request request = new Request(exchange.getRequestURI().getPath(), body);
        System.out.println("[discord] " + exchange.getRequestMethod() + " " + request.path() + " " + body);
        exchange.sendResponseHeaders(204, -1);
        exchange.close();
        received.add(request);
    }

    /** The next request received, waiting up to millis; null when none came. */
    public Request poll(long millis) throws InterruptedException {
        return received.poll(millis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
