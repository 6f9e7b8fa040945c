/*
 * Builds tasks on AsyncTask.EXECUTOR that deliver results to callers: one hands a callback to
 * UiHelper.process, the other sorts a server reply into a ResponseListener's success or error
 * method.
 */
package com.q1.sdk.internal.network;

import com.q1.sdk.internal.Logger;
import com.q1.sdk.internal.task.AsyncTask;
import com.q1.sdk.internal.task.TaskCallback;
import com.q1.sdk.ui.UiHelper;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class TaskFactory {
    /**
     * Shared ResultCodes instance that decides success and maps failure codes to message ids.
     */
    private static ResultCodes resultCodes = ResultCodes.getInstance();

    static AsyncTask<Void> runCallback(final TaskCallback callback) {
        return AsyncTask.submit(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                UiHelper.process(callback);
                return null;
            }
        }, AsyncTask.EXECUTOR);
    }

    /**
     * A reply with no "code" reads as -9 and succeeds only if ResultCodes counts -9 as success. On
     * failure, the request type and code together select the message id. callback must be
     * non-null, since its executor is read when the task is submitted.
     */
    static AsyncTask<Void> parseCallback(final JSONObject jsonResp, final int requestType, final ResponseListener responseListener, final TaskCallback callback) {
        return AsyncTask.submit(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                int code = ResponseParser.getCode(jsonResp);
                Logger.debug("InnerCallbackParser code:" + code);
                // A null listener skips delivery, but the task still runs and returns null.
                if (responseListener != null) {
                    if (TaskFactory.resultCodes.isSuccess(code)) {
                        responseListener.onSuccess(jsonResp);
                    } else {
                        int msg = TaskFactory.resultCodes.getMessage(requestType, code);
                        responseListener.onError(code, msg);
                    }
                }
                return null;
            }
        }, AsyncTask.EXECUTOR, callback.getExecutor());
    }
}
