/*
 * Runs one POST per execute call on a BackstageTask worker and sends every outcome back to the
 * main thread through handler. The worker picks the SSL or plain client by the URL's prefix and
 * treats any status but 200 as failure. A network or parse exception becomes status -1 with the
 * exception's message. Every answer goes through answer, which drops it once cancelled is set and
 * otherwise closes the shared progress dialog before the callback runs.
 */
package zty.sdk.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.HttpStatus;
import org.apache.hc.core5.http.io.entity.StringEntity;

import java.util.concurrent.Future;

import zty.sdk.utils.ArtGameHttpUtils;
import zty.sdk.utils.BackstageTask;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Util_G;

/**
 * Posts a JSON body off the main thread through ArtGameHttpUtils' clients, parses the answer with
 * the parser and gives it to the callback on the main thread. With showDialog a progress dialog is
 * shown while the request runs.
 */
public class HttpRequest<T> {
    private Context context;
    private ResponseParser<T> parser;
    private HttpCallback<T> callback;
    private boolean showDialog;
    /**
     * Written by cancelTask and read in answer's main-thread runnable; volatile, so a cancel from
     * another thread is seen there.
     */
    private volatile boolean cancelled;
    /**
     * Null until execute submits, so cancelTask before that only sets the flag.
     */
    private Future<?> task;
    private Handler handler = new Handler(Looper.getMainLooper());

    public HttpRequest(Context context, ResponseParser<T> parser, HttpCallback<T> callback, boolean showDialog) {
        this.context = context;
        this.parser = parser;
        this.callback = callback;
        this.showDialog = showDialog;
    }

    public void execute(final String url, final String body) {
        // A non-Activity context gets no dialog, though answer still calls closeProgressDialog
        // when showDialog is set.
        if (showDialog && context instanceof Activity) {
            DialogUtil.showProgressDialog((Activity) context);
        }
        Util_G.debug_i("HttpRequest", url + " <- " + body);
        if (url == null) { // no init answer to take the URL from: not reached
            answerFailure(-1, "no url");
            return;
        }
        task = BackstageTask.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                HttpPost post = new HttpPost(url);
                post.setHeader("User-Agent", "ZTYSDK");
                if (body != null) {
                    post.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
                }
                CloseableHttpClient client = url.startsWith("https") ? ArtGameHttpUtils.sslClient() : ArtGameHttpUtils.getHttpclient();
                try (CloseableHttpResponse response = client.execute(post)) {
                    int code = response.getCode();
                    String content = ArtGameHttpUtils.getContent(response);
                    Util_G.debug_i("HttpRequest", url + " -> " + code + " " + content);
                    // Any other code, even 201 or 204, is reported as failure with the reason
                    // phrase, and the parser never sees that body.
                    if (code != HttpStatus.SC_OK) {
                        answerFailure(code, response.getReasonPhrase());
                        return;
                    }
                    // Parsing runs on the worker; a parser exception falls to the catch below and
                    // answers -1.
                    final T result = parser.getResponse(content);
                    answer(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null" for the callback.
                    answerFailure(-1, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * Stops the request; its callback is then never called.
     */
    public void cancelTask() {
        // Set before cancelling, so answers already queued on the handler are dropped when they
        // run.
        cancelled = true;
        if (task != null) {
            task.cancel(true);
        }
        if (showDialog) {
            // Posted, so the dialog is touched only on the main thread, whatever thread cancels.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.closeProgressDialog();
                }
            });
        }
    }

    private void answerFailure(final int code, final String msg) {
        answer(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg);
            }
        });
    }

    private void answer(final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (showDialog) {
                    DialogUtil.closeProgressDialog();
                }
                r.run();
            }
        });
    }
}
