/*
 * fastjson reads the row into this bean. Each @JSONField names the server key for a field whose
 * Java name differs from it. sign, UPDATE_LOGIN_ACCOUNT and thirUserName have no annotation and go
 * by fastjson's default naming. Changing an annotation's name, or an unannotated field's name,
 * changes which key is read.
 */
package zty.sdk.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Logged-in user, read from the server's account row (its keys are those of Row).
 */
public class UserInfos implements SDKObject {
    /**
     * Numeric id; a row without the key leaves 0.
     */
    @JSONField(name = "ACCOUNT_ID")
    private int userId;
    @JSONField(name = "LOGIN_ACCOUNT")
    private String loginAccount;
    private String sign;
    @JSONField(name = "bindstatus")
    private String b_status;
    /**
     * The key read is "punm", not "pnum".
     */
    @JSONField(name = "punm")
    private String pnum;
    /**
     * Key "needUpgrade" fills the field spelled needUpgrad, which is reached through
     * getNeedUpgrad.
     */
    @JSONField(name = "needUpgrade")
    private String needUpgrad;
    /**
     * Held as an int, unlike the String vip_level of NativeAccountInfor.
     */
    @JSONField(name = "viplevel")
    private int vip_level;
    private String UPDATE_LOGIN_ACCOUNT;
    private String thirUserName;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getB_status() {
        return b_status;
    }

    public void setB_status(String b_status) {
        this.b_status = b_status;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public String getNeedUpgrad() {
        return needUpgrad;
    }

    public void setNeedUpgrad(String needUpgrad) {
        this.needUpgrad = needUpgrad;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public String getUPDATE_LOGIN_ACCOUNT() {
        return UPDATE_LOGIN_ACCOUNT;
    }

    public void setUPDATE_LOGIN_ACCOUNT(String UPDATE_LOGIN_ACCOUNT) {
        this.UPDATE_LOGIN_ACCOUNT = UPDATE_LOGIN_ACCOUNT;
    }

    public String getThirUserName() {
        return thirUserName;
    }

    public void setThirUserName(String thirUserName) {
        this.thirUserName = thirUserName;
    }
}
