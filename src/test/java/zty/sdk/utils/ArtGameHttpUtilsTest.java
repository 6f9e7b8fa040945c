/*
 * Exercises ArtGameHttpUtils against a local JDK HttpServer whose one handler echoes each request
 * back as JSON and queues it in seen, so a test can inspect what the client actually sent. The
 * plain HTTP test checks sendEvent's path, User-Agent, JSON content type and body. It also checks
 * that a second report reuses the connection, that getHttpclient returns one shared client, and
 * that getJson and getContent read the echoed answer. The HTTPS test serves a freshly generated
 * self-signed certificate and expects both clients to fail the handshake before any request
 * reaches the handler.
 */
package zty.sdk.utils;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

@RunWith(RobolectricTestRunner.class)
public class ArtGameHttpUtilsTest {
    /**
     * Filled on the server's thread and read with poll timeouts, which is why it is a blocking
     * queue.
     */
    private final BlockingQueue<JSONObject> seen = new LinkedBlockingQueue<>();
    private HttpServer server;

    /** Answers each request with what it got: path, user agent, content type and body. */
    private String start(HttpServer s, String scheme) {
        // Kept in the field so stop() can shut it down after each test.
        server = s;
        server.createContext("/", (HttpExchange ex) -> {
            JSONObject got = new JSONObject();
            got.put("path", ex.getRequestURI().getPath());
            got.put("ua", ex.getRequestHeaders().getFirst("User-Agent"));
            got.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
            got.put("body", new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The client's source port shows whether two requests shared one connection.
            got.put("port", ex.getRemoteAddress().getPort());
            seen.add(got);
            byte[] out = got.toJSONString().getBytes(StandardCharsets.UTF_8);
            // The length is sent up front from the encoded bytes, so the client knows where the
            // body ends.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The server was bound to port 0, which lets the system pick a free port; the actual port
        // is read back after start.
        return scheme + "://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static HttpPost post(String url, String body) {
        HttpPost p = new HttpPost(url);
        p.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
        return p;
    }

    @Test
    public void sendEventPostsJsonAndPooledClientReadsJsonOrContent() throws Exception {
        String base = start(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), "http");
        ArtGameHttpUtils.sendEvent(base + "/event", "{\"event_id\":7}");
        JSONObject got = seen.poll(5, TimeUnit.SECONDS);
        assertEquals("/event", got.getString("path"));
        assertEquals("ZTYSDK", got.getString("ua"));
        assertTrue(got.getString("type").startsWith("application/json"));
        assertEquals("{\"event_id\":7}", got.getString("body"));
        // the pooled client sends the next report on the same connection
        ArtGameHttpUtils.sendEvent(base + "/event", "{}");
        // Equal source ports mean the second POST went over the connection the first one kept
        // alive.
        assertEquals(got.getIntValue("port"), seen.poll(5, TimeUnit.SECONDS).getIntValue("port"));

        assertSame(ArtGameHttpUtils.getHttpclient(), ArtGameHttpUtils.getHttpclient());
        JSONObject json = ArtGameHttpUtils.getJson(ArtGameHttpUtils.getHttpclient().execute(post(base + "/a", "{\"x\":1}")));
        assertEquals("{\"x\":1}", json.getString("body"));
        // getContent returns the raw echo text, which is parsed here to check the path.
        String content = ArtGameHttpUtils.getContent(ArtGameHttpUtils.getHttpclient().execute(post(base + "/b", "y")));
        assertEquals("/b", JSONObject.parseObject(content).getString("path"));
    }

    @Test
    public void clientsRefuseAnUntrustedCertificate() throws Exception {
        // a self-signed certificate for another host name
        File ks = File.createTempFile("zty", ".p12");
        // keytool rejects an existing empty keystore file, so only the temp file's name is kept.
        ks.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=other.host", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", "secret123", "-keypass", "secret123").inheritIO().start();
        // Exit code 0 means the key pair and certificate were written.
        assertEquals(0, p.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "secret123".toCharArray());
        }
        ks.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret123".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        // Only key managers are set because the server presents the certificate; each client
        // decides whether to trust it.
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        String base = start(https, "https");

        try {
            ArtGameHttpUtils.sslClient().execute(post(base + "/s", "{}"));
            fail("the https client checks certificates");
        } catch (SSLException expected) {
        }
        try {
            ArtGameHttpUtils.getHttpclient().execute(post(base + "/s", "{}"));
            fail("the pooled client checks certificates");
        } catch (SSLException expected) {
        }
        // The handshake fails before any HTTP exchange, so the handler never queued a request.
        assertNull(seen.poll());
    }
}
