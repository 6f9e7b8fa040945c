/*
 * Sends SDK requests over HttpURLConnection, wrapped with Firebase Performance instrumentation.
 * POST sends the params as a JSON body and yields only a success flag; GET sends them as a query
 * string and yields the parsed JSON body. Both first add a default sdk_version to the caller's
 * map, resolve the URL through Endpoints, open a connection with openConnection and decode gzip
 * replies. On failure, post returns false and get returns an empty JSONObject.
 */
package com.q1.sdk.internal.network;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.q1.sdk.internal.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpExecutor {
    /**
     * Makes up to three attempts. Tracing a server that always fails: with attemptsLeft 3, the
     * first doPost fails and 3 > 1, so it drops to 2; the second fails and drops to 1; the third
     * fails and 1 > 1 is false, so the loop stops. The result is never returned, so callers cannot
     * tell success from failure.
     */
    public static void post(int requestType, HashMap<String, Object> params) {
        addSdkVersion(params);
        Logger.debug("HttpExecutor------->doPost url:" + buildUrl(requestType));
        // Retry until the server reports success, at most three attempts.
        for (int attemptsLeft = 3; !doPost(buildUrl(requestType), params) && attemptsLeft > 1; attemptsLeft--) {
        }
    }

    /**
     * Makes a single attempt. The result is the parsed body, or an empty JSONObject on any
     * failure, so callers should read fields with defaults.
     */
    public static JSONObject get(int requestType, HashMap<String, Object> params) {
        addSdkVersion(params);
        Logger.debug("get------->cmd:" + requestType);
        return doGet(buildUrl(requestType), params);
    }

    /**
     * Writes into the caller's map, so the added sdk_version stays in that map after the call. An
     * existing value is kept.
     */
    private static void addSdkVersion(HashMap<String, Object> params) {
        if (!params.containsKey("sdk_version")) {
            params.put("sdk_version", "1.0.0");
        }
    }

    private static String buildUrl(int requestType) {
        return Endpoints.buildRequestUrl(requestType);
    }

    /**
     * Returns true only when the status is 2xx, the body parses as JSON and its "code" field
     * counts as success for ResultCodes. A non-2xx status, an I/O or parse error, or a failing
     * code all give false, which lets post retry.
     */
    private static boolean doPost(String url, HashMap<String, Object> params) {
        ensureSdkVersion(params);
        StringBuilder builder = new StringBuilder();
        OutputStreamWriter writer = null;
        BufferedReader reader = null;
        int code = -1;
        try {
            HttpURLConnection conn = openConnection(url, false);
            writer = new OutputStreamWriter(conn.getOutputStream());
            // The body is the whole params map as one JSON object, including sdk_version.
            writer.write(new JSONObject(params).toString());
            writer.flush();
            code = conn.getResponseCode();
            // Integer division accepts the whole 2xx range: 204 / 100 is 2, while 304 / 100 is 3.
            if (code / 100 == 2) {
                // A gzip body must be unzipped before reading, since openConnection asks for gzip
                // on POST. Lines are joined without separators, which is fine for JSON.
                reader = isGzip(conn) ? new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream()))) : new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
                Logger.debug("HttpExecutor doPost # url: " + url + ", params: " + params + ", RESP: " + builder);
                JSONObject jsonResp = new JSONObject(builder.toString());
                // optInt gives 0 when "code" is absent, so a body with no code succeeds only if
                // ResultCodes treats 0 as success.
                return ResultCodes.getInstance().isSuccess(jsonResp.optInt("code"));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after a non-2xx status or a caught exception; the status stays -1 if the
        // connection failed before a response.
        Logger.debug("HttpExecutor doPost # url: " + url + ", params: " + params + ", RESP: " + builder);
        Logger.debug("HttpExecutor doPost # url: " + url + ", response Code: " + code);
        return false;
    }

    /**
     * Returns the parsed JSON of a 2xx reply. Anything else is logged and gives an empty object;
     * the reader is closed on every path.
     */
    private static JSONObject doGet(String url, HashMap<String, Object> params) {
        ensureSdkVersion(params);
        HttpURLConnection conn = null;
        StringBuilder responseBuilder = new StringBuilder();
        Logger.debug("HttpExecutor doGet000 # url: " + url + ", params: " + params + ", RESP: " + responseBuilder);
        BufferedReader reader = null;
        try {
            // The params become the query string, and the connection uses the GET settings of
            // openConnection.
            conn = openConnection(buildGetUrl(url, params), true);
            Logger.debug("HttpExecutor HttpURLConnection getResponseCode: " + conn.getResponseCode());
            // Same 2xx rule as doPost. A non-JSON body throws JSONException and falls through to
            // the empty result.
            if (conn.getResponseCode() / 100 == 2) {
                reader = isGzip(conn) ? new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream()))) : new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    responseBuilder.append(line);
                }
                Logger.debug("HttpExecutor doGet 1 # url: " + url + ", params: " + params + ", RESP: " + responseBuilder);
                JSONObject json = new JSONObject(responseBuilder.toString());
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return json;
            }
            Logger.error("getResponseCode: " + conn.getResponseCode());
            Logger.error("getResponseMessage: " + conn.getResponseMessage());
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Other errors are rethrown after the reader is closed, so they reach the caller
            // instead of becoming an empty result.
            throw th;
        }
        Logger.debug("HttpExecutor doGet 2 # url: " + url + ", params: " + params + ", RESP: " + responseBuilder);
        // Empty object rather than null, so callers can use opt methods without a null check.
        return new JSONObject();
    }

    /**
     * Compares the Content-Encoding header to "gzip", ignoring case; a missing header gives false.
     */
    private static boolean isGzip(HttpURLConnection conn) {
        return "gzip".equalsIgnoreCase(conn.getContentEncoding());
    }

    /**
     * Adds "?" if it is missing, then "key=value&" for each non-null value. For example, base
     * ".../MGetConfigData" with {sdk_version=1.0.0} becomes
     * ".../MGetConfigData?sdk_version=1.0.0&". The order follows HashMap iteration, and null
     * values are skipped.
     */
    private static String buildGetUrl(String url, HashMap<String, Object> params) {
        if (!url.endsWith("?")) {
            url = url + "?";
        }
        StringBuilder builder = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    builder.append(key).append("=").append(value).append("&");
                }
            }
        }
        Logger.debug("HttpExecutor GET # " + builder.toString());
        return builder.toString();
    }

    /**
     * Same rule as addSdkVersion. Through post and get the key is already present, so here it has
     * no effect.
     */
    private static void ensureSdkVersion(HashMap<String, Object> params) {
        if (!params.containsKey("sdk_version")) {
            params.put("sdk_version", "1.0.0");
        }
    }

    /**
     * Picks the connection type from the URL scheme and applies the GET or POST settings. The
     * connection is only configured here; it opens when the caller first reads or writes.
     */
    private static HttpURLConnection openConnection(String urlPath, boolean isGet) throws MalformedURLException, IOException {
        HttpURLConnection connection;
        long start = System.currentTimeMillis();
        if (isPlainHttp(urlPath)) {
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(urlPath).openConnection());
        } else {
            connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(new URL(urlPath).openConnection());
        }
        // GET sets only the method and 20-second connect and read timeouts.
        if (isGet) {
            Logger.debug("HttpExecutor make Get Connection # " + (System.currentTimeMillis() - start));
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            return connection;
        }
        // POST needs setDoOutput(true) before doPost can call getOutputStream, and the JSON
        // content type matches the body doPost writes.
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        // Asks the server for gzip, which isGzip and the readers in doPost handle.
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        connection.setRequestProperty("Charsert", "UTF-8");
        connection.setRequestProperty("Content-Type", "application/json");
        Logger.debug("HttpExecutormake Post Connection # " + (System.currentTimeMillis() - start));
        return connection;
    }

    /**
     * Any URL not starting with "https" is treated as plain HTTP, as the debug hosts in Endpoints
     * are.
     */
    private static boolean isPlainHttp(String url) {
        return !url.startsWith("https");
    }
}
