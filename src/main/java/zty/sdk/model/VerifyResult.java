/*
 * Target type for the verification response. orderverIfyHttpCb treats a result of "1" as success
 * and then passes versifyResult, national_amount and currency_flag to its listener.
 */
package zty.sdk.model;

public class VerifyResult {
    //验证返回
    private String result;
    /**
     * Held as a String and passed on unparsed, so any numeric conversion happens at the receiving
     * end.
     */
    private String national_amount; //国家充值金额
    private String currency_flag; //充值法币种类
    private String versifyResult; //验证结果ag_order
    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }
    public String getNational_amount() {
        return national_amount;
    }
    public void setNational_amount(String national_amount) {
        this.national_amount = national_amount;
    }
    public String getCurrency_flag() {
        return currency_flag;
    }
    public void setCurrency_flag(String currency_flag) {
        this.currency_flag = currency_flag;
    }
    public String getVersifyResult() {
        return versifyResult;
    }
    public void setVersifyResult(String versifyResult) {
        this.versifyResult = versifyResult;
    }

}
