package com.q1.sdk.internal.network;

import com.q1.sdk.internal.task.AsyncTask;
import com.q1.sdk.internal.task.TaskCallback;
import com.q1.sdk.ui.UiHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * Submits the SDK's requests to the backend. request: loading shown, HttpExecutor.get on
 * AsyncTask.EXECUTOR, answer sorted by TaskFactory to the listener on the main thread. report:
 * HttpExecutor.post on AsyncTask.EXECUTOR, nothing answered.
 */
public final class RequestManager {
    private RequestManager() {
    }

    /**
     * A null listener gets SimpleResponseHandler, which hides the loading and shows any error.
     * String values are URL-encoded here, as HttpExecutor.get sends them as they are.
     */
    public static AsyncTask<Void> request(int requestType, HashMap<String, Object> params, ResponseListener listener) {
        return TaskFactory.runCallback(new Call(requestType, encode(params), listener != null ? listener : new SimpleResponseHandler()));
    }

    public static AsyncTask<Void> report(final int requestType, final HashMap<String, Object> params) {
        return AsyncTask.submit(new Callable<Void>() {
            @Override
            public Void call() {
                HttpExecutor.post(requestType, params);
                return null;
            }
        }, AsyncTask.EXECUTOR);
    }

    private static HashMap<String, Object> encode(HashMap<String, Object> params) {
        HashMap<String, Object> encoded = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                try {
                    value = URLEncoder.encode((String) value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            encoded.put(entry.getKey(), value);
        }
        return encoded;
    }

    /**
     * Starts on the main thread (shows the loading), sends from EXECUTOR, and has the answer
     * handed back to the main thread.
     */
    private static final class Call implements TaskCallback {
        private final int requestType;
        private final HashMap<String, Object> params;
        private final ResponseListener listener;

        Call(int requestType, HashMap<String, Object> params, ResponseListener listener) {
            this.requestType = requestType;
            this.params = params;
            this.listener = listener;
        }

        @Override
        public Executor getExecutor() {
            return UiHelper.MAIN;
        }

        @Override
        public void onProcess() {
            UiHelper.showLoading();
            AsyncTask.submit(new Callable<Void>() {
                @Override
                public Void call() {
                    JSONObject resp = HttpExecutor.get(requestType, params);
                    TaskFactory.parseCallback(resp, requestType, listener, Call.this);
                    return null;
                }
            }, AsyncTask.EXECUTOR);
        }
    }
}
