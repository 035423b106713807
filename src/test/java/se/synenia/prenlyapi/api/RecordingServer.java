/*
 * Wraps the JDK HttpServer on a loopback port with one handler for every path. The handler records
 * each exchange in requests and then takes the next queued response. Because respond appends to
 * that queue, responses must be queued before the requests that use them. Once the queue is empty,
 * every request gets 204 with no body, and close stops the server without delay.
 */
package se.synenia.prenlyapi.api;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/** A local HTTP server that records each request and answers with the queued responses, in order. */
class RecordingServer implements AutoCloseable {

    static class Recorded {
        final String method;
        final String path;
        final String query;
        final Headers headers;
        final String body;

        Recorded(String method, String path, String query, Headers headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    /**
     * Synchronized because the handler adds from the server's thread while the test thread reads.
     */
    final List<Recorded> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each entry is a pair of status code and body text, guarded by its own monitor because
     * respond and the handler run on different threads.
     */
    private final Deque<Object[]> responses = new ArrayDeque<>();
    private final HttpServer server;

    RecordingServer() throws IOException {
        // Port 0 lets the system pick a free port, and url reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The raw path and query keep percent escapes such as %2C, so tests compare the
            // encoded form.
            requests.add(new Recorded(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body));
            Object[] response;
            synchronized (responses) {
                response = responses.isEmpty() ? new Object[] {204, ""} : responses.poll();
            }
            byte[] bytes = ((String) response[1]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // A length of -1 tells HttpServer that no body follows, as a 204 needs.
            exchange.sendResponseHeaders((Integer) response[0], bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    RecordingServer respond(int code, String json) {
        synchronized (responses) {
            // Single quotes become double quotes, so tests can write JSON inside Java strings
            // without escapes.
            responses.add(new Object[] {code, json.replace('\'', '"')});
        }
        return this;
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
