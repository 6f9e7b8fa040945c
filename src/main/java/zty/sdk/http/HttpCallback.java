package zty.sdk.http;

/**
 * Answer of an HttpRequest, given on the main thread.
 */
public interface HttpCallback<T> {
    void onSuccess(T t);

    void onFailure(int status, String msg);
}
