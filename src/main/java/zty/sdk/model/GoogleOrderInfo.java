package zty.sdk.model;

/**
 * Raw answer of the server's create-order request, as GoogleOrderInfoParser received it.
 */
public class GoogleOrderInfo {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public String toString() {
        return "GoogleOrderInfo{" +
                "orderInfo='" + orderInfo + '\'' +
                '}';
    }
}
