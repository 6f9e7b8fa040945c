/*
 * Tests HttpHelp.doGet against a local com.sun.net.httpserver server that starts before each test
 * on an OS-chosen port and stops after it. The handler echoes the raw query string inside a JSON
 * object, so the test can check exactly what doGet encoded and sent. Path /fail answers 500, /bad
 * answers a body that is not JSON, and /gzip compresses the body and sets a Content-Encoding
 * header.
 */
package com.DRALATIA.Activity;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpHelpTest {
    private HttpServer server;
    /**
     * The http root of the running server, built from the port the OS assigned.
     */
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 asks the OS for any free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            // The query is embedded still percent-encoded; a request with no query echoes the text
            // null.
            byte[] body = ("{\"query\":\"" + query + "\"}").getBytes(StandardCharsets.UTF_8);
            int status = path.equals("/fail") ? 500 : 200;
            if (path.equals("/bad")) body = "not json".getBytes(StandardCharsets.UTF_8);
            if (path.equals("/gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                // Closing the GZIP stream in try-with-resources writes the trailer before the
                // bytes are taken.
                try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) { gz.write(body); }
                body = zipped.toByteArray();
                ex.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            // The length is taken after the gzip step may have replaced body, so it matches the
            // bytes actually written.
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    // sdk_version is added, the JSON body parsed; gzip decoded; any failure is an empty object.
    @Test
    public void doGet() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", 5);
        JSONObject ok = HttpHelp.doGet(base + "/json", params);
        // HashMap order is not fixed, so the pattern accepts the two pairs in either order.
        // Prefixing & to the echoed query, for example id=5&sdk_version=1.1.5&, gives &id=5, then
        // &sdk_version=1.1.5, then the trailing & the pattern requires.
        assertTrue(("&" + ok.getString("query")).matches("(&id=5|&sdk_version=1\\.1\\.5){2}&"));
        params.put("sdk_version", "9");
        // A caller's sdk_version of 9 replaces the default value. A URL that already ends in ?
        // still yields the same pairs, and the gzip body is decoded before it is parsed.
        assertTrue(("&" + HttpHelp.doGet(base + "/gzip?", params).getString("query")).matches("(&id=5|&sdk_version=9){2}&"));
        HashMap<String, Object> text = new HashMap<>();
        // Space, &, =, # and a non-ASCII letter must all be percent-encoded so the value stays one
        // parameter; decoding the text between name= and the next & gives it back unchanged.
        text.put("name", "a b&c=d#é");
        String raw = HttpHelp.doGet(base + "/json", text).getString("query");
        assertTrue(raw, raw.contains("name=") && URLDecoder.decode(raw.split("name=")[1].split("&")[0], "UTF-8").equals("a b&c=d#é"));
        // A 500 status, an unparsable body and a refused connection on port 1 each come back as an
        // empty JSONObject rather than an exception.
        assertEquals(0, HttpHelp.doGet(base + "/fail", new HashMap<>()).length());
        assertEquals(0, HttpHelp.doGet(base + "/bad", new HashMap<>()).length());
        assertEquals(0, HttpHelp.doGet("http://127.0.0.1:1/none", new HashMap<>()).length());
    }
}
