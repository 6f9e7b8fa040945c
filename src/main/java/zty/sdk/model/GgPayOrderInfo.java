/*
 * Holder of one purchase, filled through setters; orderId, dataSignature and purchaseData are the
 * fields with getters. Every field, time and state included, is a String holding the text as read,
 * and stays null until set.
 */
package zty.sdk.model;

/**
 * A Google Play purchase as GoogleOrderInfoHttpCb reads it from Play's purchase JSON, with the
 * purchase's signature and the JSON itself, which are sent on for verification.
 */
public class GgPayOrderInfo {

    private String packageName;
    private String productId;
    private String purchaseTime;
    private String purchaseState;
    private String purchaseToken;
    private String orderId;
    private String developerPayload;
    /**
     * Must stay exactly as received, together with purchaseData, because a signature only checks
     * against the exact text it was made over.
     */
    private String dataSignature;
    /**
     * The purchase JSON itself, kept whole rather than rebuilt from the fields above.
     */
    private String purchaseData;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseState(String purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getDataSignature() {
        return dataSignature;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }
}
