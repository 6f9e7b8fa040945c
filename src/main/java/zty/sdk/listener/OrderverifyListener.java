package zty.sdk.listener;

/**
 * Answer of the server's verification of a Google Play purchase (GameSDK.verifyOrder).
 */
public interface OrderverifyListener {

    /**
     * The server verified the order: success is its verify text, revenue and currency what was
     * paid in the player's money.
     */
    void onOrderverifySuccess(String success, String revenue, String currency);

    void onFailure(int errcode, String event);
}
