package zty.sdk.http;

/**
 * Turns a response body into the object an HttpCallback receives.
 */
public interface ResponseParser<T> {
    T getResponse(String data);
}
