/*
 * Keeps one process-wide Apache HttpClient 5 client, built once in the static initializer. It has
 * a pooled connection manager, a shared cookie store and credentials provider, fixed timeouts, a
 * fixed keep-alive time and a narrow retry policy. sendEvent posts JSON event reports through this
 * client and logs the parsed reply. sslClient instead builds a separate, differently tuned client
 * on every call. getJson and getContent read a response body as fastjson JSON or as text. A
 * registered shutdown hook closes the shared client if the runtime runs its hooks.
 */
package zty.sdk.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.apache.hc.client5.http.ConnectionKeepAliveStrategy;
import org.apache.hc.client5.http.HttpRequestRetryStrategy;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.cookie.BasicCookieStore;
import org.apache.hc.client5.http.cookie.CookieStore;
import org.apache.hc.client5.http.impl.auth.BasicCredentialsProvider;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.apache.hc.client5.http.socket.ConnectionSocketFactory;
import org.apache.hc.client5.http.socket.PlainConnectionSocketFactory;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.HttpRequest;
import org.apache.hc.core5.http.HttpResponse;
import org.apache.hc.core5.http.NoHttpResponseException;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.config.Registry;
import org.apache.hc.core5.http.config.RegistryBuilder;
import org.apache.hc.core5.http.io.SocketConfig;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.http.protocol.HttpContext;
import org.apache.hc.core5.util.TextUtils;
import org.apache.hc.core5.util.TimeValue;
import org.apache.hc.core5.util.Timeout;
import org.apache.http.conn.ConnectTimeoutException;

public class ArtGameHttpUtils {

    /**
     * Assigned once in the static block and handed out by getHttpclient. Closing it, whether
     * through the hook or a caller, stops sendEvent and every other user of the shared client.
     */
    private static CloseableHttpClient httpClient = null;
    private static CloseableHttpClient closeableHttpClient = null;
    /**
     * This is the client's default cookie store, so cookies from any response through httpClient
     * are kept here and sent on later requests. getCookieStore exposes this same instance.
     */
    private static CookieStore cookieStore;
    /**
     * This is the client's default credentials provider, so credentials a caller adds through
     * getBasicCredentialsProvider apply to later requests on the shared client.
     */
    private static BasicCredentialsProvider basicCredentialsProvider;
    static {

/*----------------------------创建HttpClient连接池------------------------------------------*/
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", SSLConnectionSocketFactory.getSocketFactory())
                .build();
        // 连接池
        PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(registry);
        // Every pooled connection gets a 30-second socket read timeout and has Nagle's algorithm
        // turned off, so small request bodies go out without delay.
        connectionManager.setDefaultSocketConfig(SocketConfig.custom().setSoTimeout(30, TimeUnit.SECONDS).setTcpNoDelay(true).build());
        // 连接池最大连接数
        connectionManager.setMaxTotal(50);
        // 每个路由的最大连接数
        connectionManager.setDefaultMaxPerRoute(15);
        // 如果连接五分钟内不活动，则再次使用前进行验证
        connectionManager.setValidateAfterInactivity(TimeValue.ofMinutes(5));

        // Connect and response timeouts are 30000 ms. The one-hour connection-request timeout
        // bounds how long a caller waits for a pooled connection. For example, a 16th concurrent
        // request to one host waits while all 15 per-route connections are busy.
        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(30000, TimeUnit.MILLISECONDS)
                .setResponseTimeout(30000, TimeUnit.MILLISECONDS)
                .setConnectionRequestTimeout(Timeout.ofHours(1))
                .build();

        cookieStore = new BasicCookieStore();
        basicCredentialsProvider = new BasicCredentialsProvider();

        // The hook only reads httpClient when it runs, and by then the static block has assigned
        // it, even though the hook is registered first.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Util_G.debug_e("GameSDK","执行关闭 HttpClient");
                    httpClient.close();
                    Util_G.debug_e("GameSDK","已经关闭 HttpClient");
                } catch (IOException e) {
                    Util_G.debug_e("GameSDK",e.getMessage());
                }
            }
        }));

        // Keep-alive is fixed at 30000 seconds whatever the server sends. Idle connections are
        // evicted after three minutes, so eviction closes an unused connection long before
        // keep-alive would.
        httpClient = HttpClients.custom()
                .setDefaultCookieStore(cookieStore)
                .setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
                    @Override
                    public TimeValue getKeepAliveDuration(HttpResponse response, HttpContext context) {
                        // 固定的长连接保持时间
                        return TimeValue.ofSeconds(30000);
                    }
                })
                .setDefaultCredentialsProvider(basicCredentialsProvider)
                .setDefaultRequestConfig(requestConfig)
                .setConnectionManager(connectionManager)
                .evictExpiredConnections()// 可选的, 清水池中的所有过期连接
                .evictIdleConnections(TimeValue.ofMinutes(3))// 可选的, 清水池中的空闲时间超过3分钟的连接
                .setRetryStrategy(new HttpRequestRetryStrategy() {
                    @Override
                    public boolean retryRequest(HttpRequest request, IOException exception, int execCount, HttpContext context) {
                        // execCount counts attempts including the first. With "> 2" a request runs
                        // at most three times, the first attempt plus two retries, and only when
                        // the failure is NoHttpResponseException.
                        if (execCount > 2) {
                            //如果超过最大重试次数,那么就不要继续了
                            return false;
                        }
                        if (exception instanceof NoHttpResponseException) {
                            //如果服务器丢掉了连接,那么就重试
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean retryRequest(HttpResponse response, int execCount, HttpContext context) {
                        // No response is retried, whatever its status code.
                        return false;
                    }

                    @Override
                    public TimeValue getRetryInterval(HttpResponse response, int execCount, HttpContext context) {
                        return null;
                    }
                })
                .build();
    }
    /**
     * Runs synchronously on the caller's thread and blocks until a response arrives, a timeout
     * fires or the retries are used up.
     */
    public static void sendEvent(String url,String body){
        Log.d("GameSDK","上报事件参数：body-----------"+body);
        HttpPost request = new HttpPost(url);
        request.setHeader("Accept", "*/*");
        request.setHeader("Accept-Charset", "UTF-8,*;q=0.5");
        request.setHeader("Accept-Encoding", "gzip,deflate");
        request.setHeader("Accept-Language", "zh-CN");

        request.setHeader("User-Agent", "ZTYSDK");
        // A null or blank body sends a POST with no entity at all. Otherwise the body is sent with
        // the application/json content type.
        if(!TextUtils.isBlank(body))
            request.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
        // Try-with-resources closes the response, which frees its pooled connection. IOExceptions,
        // including timeouts and spent retries, are only printed, so the caller never learns the
        // send failed. A reply that fastjson cannot parse throws an unchecked exception that is
        // not caught here.
        try (CloseableHttpResponse response = httpClient.execute(request)) {
            Log.d("GameSDK","上报事件结果：ret-----------"+getJson(response));
        }catch (IOException e ){
            e.printStackTrace();
        }
    }
    /**
     * Each call builds a new client with its own connection pool, unrelated to the shared
     * httpClient. The caller owns the returned client and is responsible for closing it.
     */
    public static CloseableHttpClient sslClient(){
        SSLContext ctx = null;
        try {
            // Passing null managers and a null random source to init uses the platform's default
            // key managers, trust store and randomness. If any step throws, the exception is only
            // printed and ctx may still be null when the factory is built.
            ctx = SSLContext.getInstance("TLS");
                // the platform's trusted certificates
                ctx.init(null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SSLConnectionSocketFactory ssf = new SSLConnectionSocketFactory(ctx);

        // Max total and max per route are both 50, so a single host can occupy the whole pool.
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.INSTANCE)
                .register("https", ssf)
                .build();
        // 连接池
        PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(registry);
        // 连接池最大连接数
        connectionManager.setMaxTotal(50);
        // 每个路由的最大连接数
        connectionManager.setDefaultMaxPerRoute(50);

        // Timeout.ofSeconds(3000) is 50 minutes, for both waiting on a pooled connection and
        // connecting. No response timeout is set on this config.
        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectionRequestTimeout(Timeout.ofSeconds(3000))
                // 连接上服务器(握手成功)的时间，超出抛出connect timeout
                .setConnectTimeout(Timeout.ofSeconds(3000))
                .build();
        return HttpClients.custom()
                .setDefaultRequestConfig(requestConfig)
                .setConnectionManager(connectionManager)
                // 保持长连接配置
                .setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
                    @Override
                    public TimeValue getKeepAliveDuration(HttpResponse response, HttpContext context) {
                        // Connections are kept alive for a fixed 60000 seconds whatever the server
                        // sends, and no idle eviction is configured for this client.
                        return TimeValue.ofSeconds(60000);
                    }
                })
                .setRetryStrategy(new HttpRequestRetryStrategy() {
                    @Override
                    public boolean retryRequest(HttpRequest request, IOException exception, int execCount, HttpContext context) {
                        // With "> 3" a request runs at most four times: attempts 1 to 3 may retry
                        // and attempt 4 stops. The instanceof checks below decide which exceptions
                        // qualify for a retry.
                        if (execCount > 3) {
                            //如果超过最大重试次数,那么就不要继续了
                            return false;
                        }
                        if (exception instanceof NoHttpResponseException) {
                            //如果服务器丢掉了连接,那么就重试
                            return true;
                        }
                        if (exception instanceof ConnectTimeoutException) {
                            //连接超时,需要重试
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean retryRequest(HttpResponse response, int execCount, HttpContext context) {
                        return false;
                    }

                    @Override
                    public TimeValue getRetryInterval(HttpResponse response, int execCount, HttpContext context) {
                        return null;
                    }
                })
                .build();
    }

    /**
     * The whole entity is buffered in memory. "UTF-8" applies only when the response declares no
     * charset. If ParseException occurs, strResult stays null and that null goes to
     * JSON.parseObject.
     */
    public static JSONObject getJson(CloseableHttpResponse response) throws IOException {
        HttpEntity httpEntity = null;
        String strResult = null;
        httpEntity = response.getEntity();
        try {
            strResult = EntityUtils.toString(httpEntity, "UTF-8");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Consuming the entity after reading it releases its content stream, even when toString
        // failed. That lets the pooled connection be reused.
        EntityUtils.consume(httpEntity);
        return JSON.parseObject(strResult);
    }
    /**
     * Same read-and-release steps as getJson, but it returns the raw text instead of JSON. The
     * result is null when a ParseException was caught.
     */
    public static String getContent(CloseableHttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        String strResult = null;
        try {
             strResult = EntityUtils.toString(entity, "UTF-8");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        EntityUtils.consume(entity);
        return strResult;
    }

    /**
     * The private constructor leaves the class usable only through its static members.
     */
    private ArtGameHttpUtils() {

    }

    /**
     * Returns the shared client itself, so closing it here also shuts it down for sendEvent and
     * every other caller.
     */
    public static CloseableHttpClient getHttpclient() {
        return httpClient;
    }

    public static CookieStore getCookieStore() {
        return cookieStore;
    }

    public static BasicCredentialsProvider getBasicCredentialsProvider() {
        return basicCredentialsProvider;
    }

}
