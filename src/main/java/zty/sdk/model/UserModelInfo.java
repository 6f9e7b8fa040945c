/*
 * Mutable state shared between login and password screens. It holds boolean switches (needUpgrade,
 * checkBind, showQueck), int selectors for which screen or tab to show (showShow, showNum,
 * comeFrom, type), an error counter, and remembered account, password, email and thirUserName
 * strings. It has no logic, so callers decide every transition by reading and writing these
 * fields.
 */
package zty.sdk.model;

public class UserModelInfo {

    /**
     * Defaults to false, like checkBind and showQueck, until a setter changes it.
     */
    private boolean needUpgrade;

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    private boolean checkBind;//是否需要验证绑定

    public boolean isCheckBind() {
        return checkBind;
    }

    public void setCheckBind(boolean checkBind) {
        this.checkBind = checkBind;
    }

    private boolean showQueck;

    public boolean isShowQueck() {
        return showQueck;
    }

    public void setShowQueck(boolean showQueck) {
        this.showQueck = showQueck;
    }

    /**
     * No range check here, so a value outside 0 to 2 is stored as given and handled only by
     * whoever reads it.
     */
    private int showShow;//显示fragemt界面角标 0：account 1:phone 2:mail

    public int getShowShow() {
        return showShow;
    }

    public void setShowShow(int showShow) {
        this.showShow = showShow;
    }

    private int showNum;//显示密码的fragment界面

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    private int comeFrom;

    public int getComeFrom() {
        return comeFrom;
    }

    /**
     * 记录从哪个界面来的
     */
    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    /**
     * Never incremented here; callers must use setError(getError() + 1) to count, and setError(0)
     * to reset.
     */
    private int error;//错误次数

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    /**
     * Both remembered strings start null, so readers must allow for null before the first save.
     */
    private String usnStr;//记住账号内容
    private String psdStr;//记住密码

    private String thirUserName;

    public String getUsnStr() {
        return usnStr;
    }

    public void setUsnStr(String usnStr) {
        this.usnStr = usnStr;
    }

    public String getPsdStr() {
        return psdStr;
    }

    public void setPsdStr(String psdStr) {
        this.psdStr = psdStr;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String emailStr;

    public String getEmailStr() {
        return emailStr;
    }

    public void setEmailStr(String emailStr) {
        this.emailStr = emailStr;
    }

    public String getThirUserName() {
        return thirUserName;
    }

    public void setThirUserName(String thirUserName) {
        this.thirUserName = thirUserName;
    }
}
