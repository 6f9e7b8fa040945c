/*
 * Bean with a getter and setter per field, so a JSON mapper works from these accessor names.
 * Renaming one changes the saved key, and an account saved under the old key no longer fills that
 * field.
 */
package zty.sdk.model;

/**
 * Account kept on the device after a login or register; GameSDK saves it as JSON across starts.
 */
public class NativeAccountInfor {
    /**
     * An int, so it reads as 0 when the key is missing from the saved JSON; every other field is a
     * String and stays null.
     */
    private int isauto;
    private String usn;
    private String psd;
    private String userid;
    private String bstatus;
    private String needUpgrade;
    /**
     * Stored as text, while UserInfos holds vip_level as an int, so copying between them needs a
     * conversion.
     */
    private String vip_level;
    private String pnum;
    private String update_username;
    private String thirUserName;

    public int getIsauto() {
        return isauto;
    }

    public void setIsauto(int isauto) {
        this.isauto = isauto;
    }

    public String getUsn() {
        return usn;
    }

    public void setUsn(String usn) {
        this.usn = usn;
    }

    public String getPsd() {
        return psd;
    }

    public void setPsd(String psd) {
        this.psd = psd;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBstatus() {
        return bstatus;
    }

    public void setBstatus(String bstatus) {
        this.bstatus = bstatus;
    }

    public String getNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(String needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    public String getUpdate_username() {
        return update_username;
    }

    public void setUpdate_username(String update_username) {
        this.update_username = update_username;
    }

    public String getThirUserName() {
        return thirUserName;
    }

    public void setThirUserName(String thirUserName) {
        this.thirUserName = thirUserName;
    }
}
