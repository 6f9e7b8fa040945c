// Stand-in for the U8 channel SDK's com.u8.sdk.PayParams: the order the game hands to U8 pay.
package com.u8.sdk;

public class PayParams {
    private String productId;
    private String productName;
    private String productDesc;
    private int price;
    private int ratio;
    private int buyNum;
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String payNotifyUrl;
    private String vip;
    private String extension;

    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setPrice(int price) { this.price = price; }
    public void setRatio(int ratio) { this.ratio = ratio; }
    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
    public void setVip(String vip) { this.vip = vip; }
    public void setExtension(String extension) { this.extension = extension; }

    @Override
    public String toString() {
        return "PayParams{productId=" + productId + ", productName=" + productName
                + ", productDesc=" + productDesc + ", price=" + price + ", ratio=" + ratio
                + ", buyNum=" + buyNum + ", coinNum=" + coinNum + ", serverId=" + serverId
                + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", payNotifyUrl=" + payNotifyUrl + ", vip=" + vip
                + ", extension=" + extension + "}";
    }
}
