/*
 * Mutable record of one account entry, with getters and setters for ids, login name, type, several
 * status strings, pass, punm, sign, thirUserName and two int fields. Nothing is parsed or
 * validated. Status-like values such as bindstatus, is_newAccount and needUpgrade stay Strings,
 * while isAuto and viplevel are ints that default to 0.
 */
package zty.sdk.model;

/**
 * Field names mix upper case and snake case, and each getter and setter pair mirrors its field
 * name exactly, including the capitalisation.
 */
public class Row {
    private String ACCOUNT_ID;
    private String LOGIN_ACCOUNT;
    private String account_type;
    private String bindstatus;
    /**
     * An int rather than a boolean, so any value, not just 0 or 1, can be stored.
     */
    private int isAuto;
    private String is_newAccount;
    /**
     * Kept as a String here, while UserModelInfo keeps needUpgrade as a boolean, so moving the
     * value between the two needs an explicit conversion.
     */
    private String needUpgrade;
    private String pass;
    private String punm;
    private String sign;
    private int viplevel;
    /**
     * Matches the thirUserName property in UserModelInfo.
     */
    private String thirUserName;

    public String getACCOUNT_ID() {
        return ACCOUNT_ID;
    }

    public void setACCOUNT_ID(String ACCOUNT_ID) {
        this.ACCOUNT_ID = ACCOUNT_ID;
    }

    public String getLOGIN_ACCOUNT() {
        return LOGIN_ACCOUNT;
    }

    public void setLOGIN_ACCOUNT(String LOGIN_ACCOUNT) {
        this.LOGIN_ACCOUNT = LOGIN_ACCOUNT;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getBindstatus() {
        return bindstatus;
    }

    public void setBindstatus(String bindstatus) {
        this.bindstatus = bindstatus;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }

    public String getIs_newAccount() {
        return is_newAccount;
    }

    public void setIs_newAccount(String is_newAccount) {
        this.is_newAccount = is_newAccount;
    }

    public String getNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(String needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPunm() {
        return punm;
    }

    public void setPunm(String punm) {
        this.punm = punm;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public String getThirUserName() {
        return thirUserName;
    }

    public void setThirUserName(String thirUserName) {
        this.thirUserName = thirUserName;
    }
}
