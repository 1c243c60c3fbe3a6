/*
 * Exercises a cloud transaction loaded from the bundled users example: its text description, the
 * rejection of a DSL that is a JSON array, and virtualizing it on a real port and then calling it
 * over HTTP.
 */
package com.ca.codesv.protocols.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

public class CloudRepoTransactionTest {
    private static CloudRepoTransaction load(String json) {
        return new CloudRepoTransaction(new Gson().fromJson(json, CloudTransaction.class), null);
    }

    private static String users() throws Exception {
        return Files.readString(Path.of("examples/users.json"));
    }

    private static HttpURLConnection get(String url) throws Exception {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    @Test
    public void describesTransaction() throws Exception {
        String text = load(users()).toString();
        assertTrue(text.contains("Created: 2023-11-14T22:13:20Z UTC"));
        assertTrue(text.contains("Response: 200 {\"id\": 1, \"name\": \"A..."));
    }

    @Test(expected = TransactionException.class)
    public void refusesMalformedDsl() {
        load("{\"dsl\": []}");
    }

    @Test
    public void virtualizesTransaction() throws Exception {
        int port;
        // Binding port 0 borrows a free port from the system, which is closed again before the
        // virtual server takes it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The example's port 8090 is swapped for the free one in its JSON before loading.
        load(users().replace("8090", String.valueOf(port))).virtualize();
        HttpURLConnection found = get("http://localhost:" + port + "/users/1");
        assertEquals(200, found.getResponseCode());
        assertEquals("{\"id\": 1, \"name\": \"Alice\"}", new String(found.getInputStream().readAllBytes(), "UTF-8"));
        // A path with no registered DSL still reaches the server's root context and gets 404.
        assertEquals(404, get("http://localhost:" + port + "/users/2").getResponseCode());
    }
}
