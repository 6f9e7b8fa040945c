/*
 * Serializable holder for the initialization response. It carries a device id, a set of endpoint
 * URL strings (server, login, register, password change, pay, exit, report and others), a currency
 * unit, and four int switches: reportLog, outPutLog, configValid and loginCache. Every field is
 * set and read through plain accessors with no checks or defaults beyond Java's null and 0.
 * toString prints every field for logging.
 */
package zty.sdk.model;

import java.io.Serializable;

/**
 * 初始化返回结果
 *
 */
public class InitializeResult implements SDKObject,Serializable {

    /**
     * deviceId can be set here or through the one-argument constructor; the no-argument
     * constructor leaves it null.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private String deviceId;
    //请求串
    private String serverUrl;
    public String getServerUrl() {
        return serverUrl;
    }
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
    //修改密码终地址
    private String changePasswordUrl;
    public String getChangePasswordUrl() {
        return changePasswordUrl;
    }
    public void setChangePasswordUrl(String changePasswordUrl) {
        this.changePasswordUrl = changePasswordUrl;
    }
    //注册终地址
    private String registerUrl;
    public String getRegisterUrl() {
        return registerUrl;
    }
    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }
    //登陆终地址
    private String loginUrl;
    public String getLoginUrl() {
        return loginUrl;
    }
    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    private String afdf;
    public String getAfdf() {
        return afdf;
    }
    public void setAfdf(String afdf) {
        this.afdf = afdf;
    }
    //支付请求串
    private String payServerUrl;
    public String getPayServerUrl() {
        return payServerUrl;
    }
    public void setPayServerUrl(String payServerUrl) {
        this.payServerUrl = payServerUrl;
    }
    //币种单位
    private String currencyUnit;
    public String getCurrencyUnit() {
        return currencyUnit;
    }
    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    private String notUrl;
    public String getNotUrl() {
        return notUrl;
    }
    public void setNotUrl(String notUrl) {
        this.notUrl = notUrl;
    }
    //退出地址
    private String exitUrl;
    public String getExitUrl() {
        return exitUrl;
    }
    public void setExitUrl(String exitUrl) {
        this.exitUrl = exitUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    /**
     * Declared after its accessors; Java field order has no effect on behaviour here.
     */
    private String reportUrl;

    /**
     * An int switch that defaults to 0 when never set; the value is stored exactly as given.
     */
    private int reportLog;

    public int getReportLog() {
        return reportLog;
    }

    public void setReportLog(int reportLog) {
        this.reportLog = reportLog;
    }

    public int getOutPutLog() {
        return outPutLog;
    }

    public void setOutPutLog(int outPutLog) {
        this.outPutLog = outPutLog;
    }

    /**
     * Same pattern as reportLog: an int that is 0 unless a setter assigns another value.
     */
    private int outPutLog;

    //是否拉取游戏配置信息
    private int configValid;

    public int getConfigValid() {
        return configValid;
    }

    public void setConfigValid(int configValid) {
        this.configValid = configValid;
    }

    //1:显示上一次登陆的账号登陆界面和账号登陆界面，0：显示账号登陆界面
    private int loginCache;

    public int getLoginCache() {
        return loginCache;
    }

    /**
     * Values other than the documented 1 and 0 are stored unchanged; nothing here checks the
     * range.
     */
    public void setLoginCache(int loginCache) {
        this.loginCache = loginCache;
    }




    /**
     * Leaves every String null and every int 0; the fields are then filled through the setters.
     */
    public InitializeResult(){}

    /**
     * Sets only deviceId; all the URLs and switches still need their setters.
     */
    public InitializeResult(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }


    /**
     * Lists all fields in declaration-independent order, so a newly added field must also be added
     * here to show up in logs.
     */
    @Override
    public String toString() {
        return "InitializeResult{" +
                "deviceId='" + deviceId + '\'' +
                ", serverUrl='" + serverUrl + '\'' +
                ", changePasswordUrl='" + changePasswordUrl + '\'' +
                ", registerUrl='" + registerUrl + '\'' +
                ", loginUrl='" + loginUrl + '\'' +
                ", afdf='" + afdf + '\'' +
                ", payServerUrl='" + payServerUrl + '\'' +
                ", currencyUnit='" + currencyUnit + '\'' +
                ", notUrl='" + notUrl + '\'' +
                ", exitUrl='" + exitUrl + '\'' +
                ", reportUrl='" + reportUrl + '\'' +
                ", reportLog=" + reportLog +
                ", outPutLog=" + outPutLog +
                ", configValid=" + configValid +
                ", loginCache=" + loginCache +
                '}';
    }
}
