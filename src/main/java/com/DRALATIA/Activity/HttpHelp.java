/*
 * Issues HTTP GET requests and turns the response body into a JSONObject. doGet first adds the SDK
 * version to the caller's parameter map, then builds the query URL, opens a connection and reads
 * the body. If the server sent gzip it is unzipped. Any failure, non-2xx status or unparsable body
 * gives an empty JSONObject instead of an exception. Connections are wrapped by Firebase
 * Performance instrumentation so request timing is recorded. connect also has a POST setup with
 * JSON headers, but doGet only asks for GET.
 */
package com.DRALATIA.Activity;

import android.net.Uri;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelp {
    private static final String KEY_SDK_VERSION = "sdk_version";
    public static final String VERSION = "1.1.5";

    /**
     * Adds the version only when the key is absent, so a caller-supplied sdk_version is kept. This
     * writes into the caller's map, so the map holds the key after doGet returns.
     */
    private static void fill(HashMap<String, Object> params) {
        if (!params.containsKey(KEY_SDK_VERSION)) {
            params.put(KEY_SDK_VERSION, VERSION);
        }
    }

    private static String realGetUrl(String url, HashMap<String, Object> params) {   //拼接URL
        // A '?' is appended only if the URL does not already end with one.
        StringBuilder sb = new StringBuilder(!url.endsWith("?") ? url + "?" : url);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object val = entry.getValue();
                if (val != null) {
                    // Values are percent-encoded with Uri.encode; keys are appended as given.
                    sb.append(key).append("=").append(Uri.encode(String.valueOf(val))).append("&");
                } else {
                    sb.append(key).append("=").append("").append("&");
                }
            }
        }
        Log.i("tag", "HttpExecutor GET # " + sb.toString());
        return sb.toString();
    }

    public static JSONObject doGet(String url, HashMap<String, Object> params) {//发送请求

        Log.e("tag", "doget");

        fill(params);

        HttpURLConnection connection = null;

        StringBuilder response = new StringBuilder();
        BufferedReader reader = null;
        try {
            connection = connect(realGetUrl(url, params), true);
            Log.i("tag", "HttpExecutor HttpURLConnection getResponseCode: " + connection.getResponseCode());
            // Integer division accepts the whole 2xx range, e.g. 204/100 == 2; any other status
            // skips reading and falls through to the empty result.
            if (connection.getResponseCode() / 100 == 2) {

                reader = gzip(connection) ? new BufferedReader(new InputStreamReader(new GZIPInputStream(connection.getInputStream()))) : new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                Log.i("Tag", "HttpExecutor doPost # url: " + url + ", params: " + params + ", RESP: " + response);
                // The body must be a JSON object; an array or plain text raises JSONException and
                // ends in the empty JSONObject below.
                return new JSONObject(response.toString());
            }
        } catch (MalformedURLException e) {
            Log.i("Tag", "1");
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("Tag", "2");
            e.printStackTrace();
        } catch (JSONException e) {
            Log.i("Tag", "3");
            e.printStackTrace();
        } finally {
            // Closing the reader here covers the return inside the try as well as every exception
            // path.
            if (reader != null) try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d("Tobin", "doGet # url: " + url + ", params: " + params + ", RESP: " + (response == null ? "" : response));
        return new JSONObject();
    }


    /**
     * get=true sets only GET with 10 s connect and read timeouts; get=false also sets POST, output
     * enabled, no caching, gzip acceptance and a JSON content type.
     */
    private static HttpURLConnection connect(String url, boolean get) throws MalformedURLException, IOException {
        HttpURLConnection conn = null;
        boolean debug = debug(url);
        // A URL not starting with "https" is cast to HttpURLConnection; an https URL is cast to
        // HttpsURLConnection.
        if (debug) {
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument((new URL(url)).openConnection());
        } else {
            conn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument((new URL(url)).openConnection());
        }
        if (get) {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            return conn;
        } else {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json");
            return conn;
        }
    }


    /**
     * Case-insensitive, so "GZIP" also counts; a missing Content-Encoding header gives null and
     * thus false.
     */
    private static boolean gzip(HttpURLConnection connection) {
        String encoding = connection.getContentEncoding();
        return "gzip".equalsIgnoreCase(encoding);
    }

    private static boolean debug(String url) {
        return !url.startsWith("https");
    }


}
