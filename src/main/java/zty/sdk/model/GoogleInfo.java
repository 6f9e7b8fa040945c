package zty.sdk.model;

/**
 * Order created by the server for a Google Play payment. fastjson fills it by key, so the
 * property names keep the server's spelling. A result of "1" means the order was created.
 */
public class GoogleInfo {

    private String result;
    private String pay_no;
    private String product_id;
    private String sign;
    private String publicKey;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPay_no() {
        return pay_no;
    }

    public void setPay_no(String pay_no) {
        this.pay_no = pay_no;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
