/*
 * Serves registered DSL responses on the JDK's built-in HTTP server through one shared instance.
 * invokeWithHttps starts a server the first time a port is seen and records the DSL under its
 * method, port and path. respond runs on the server's threads and looks each request up under the
 * same key.
 */
package com.ca.codesv.protocols.transaction.invoker;

import com.ca.codesv.protocols.http.HttpConnection;
import com.ca.codesv.protocols.http.dsl.CodeSvDsl;
import com.ca.codesv.protocols.transaction.TransactionException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Serves virtualized transactions on the JDK's HTTP server, one server a port. */
public class InvokerFactory {
    private static final InvokerFactory instance = new InvokerFactory();

    /**
     * Only touched inside the synchronized method, so a plain set is enough.
     */
    private final Set<Integer> ports = new HashSet<>();
    /**
     * Concurrent because respond reads it from server threads without the lock.
     */
    private final Map<String, CodeSvDsl> transactions = new ConcurrentHashMap<>();

    public static InvokerFactory getInstance() {
        return instance;
    }

    public synchronized void invokeWithHttps(CodeSvDsl dsl, HttpConnection.HttpsConfigurationBuilder httpsConfig) {
        URI uri = URI.create(dsl.getUrl());
        // getPort is -1 when the URL names no port, which the socket address rejects, so URLs need
        // an explicit port.
        int port = uri.getPort();
        try {
            // The first DSL on a port decides whether that port is served over HTTPS; later ones
            // reuse its server.
            if (!ports.contains(port)) {
                InetSocketAddress address = new InetSocketAddress(uri.getHost(), port);
                HttpServer server;
                if (httpsConfig != null) {
                    HttpsServer httpsServer = HttpsServer.create(address, 0);
                    httpsServer.setHttpsConfigurator(httpsConfig.build());
                    server = httpsServer;
                } else {
                    server = HttpServer.create(address, 0);
                }
                server.createContext("/", exchange -> respond(exchange, port));
                server.start();
                ports.add(port);
            }
        } catch (IOException ex) {
            throw new TransactionException("Failed to virtualize transaction: " + ex.getMessage());
        }
        // For method GET, port 8090 and path /users/1 the key is GET 8090/users/1; a second DSL
        // with the same key replaces the first.
        transactions.put(dsl.getMethod() + " " + port + uri.getPath(), dsl);
    }

    private void respond(HttpExchange exchange, int port) throws IOException {
        CodeSvDsl dsl = transactions.get(exchange.getRequestMethod() + " " + port + exchange.getRequestURI().getPath());
        if (dsl == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = dsl.getResponse().getBody();
            exchange.sendResponseHeaders(dsl.getResponse().getStatus(), body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
        }
        exchange.close();
    }
}
