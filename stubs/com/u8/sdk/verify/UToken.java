// Stand-in for the U8 channel SDK's com.u8.sdk.verify.UToken: the login token U8's server
// verifies. isSuc tells whether that verification succeeded.
package com.u8.sdk.verify;

public class UToken {
    private final boolean suc;
    private final int userID;
    private final String sdkUserID;
    private final String username;
    private final String sdkUsername;
    private final String token;
    private final int channelID;
    private final String timestamp;

    public UToken(boolean suc, int userID, String sdkUserID, String username, String sdkUsername,
                  String token, int channelID, String timestamp) {
        this.suc = suc;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.channelID = channelID;
        this.timestamp = timestamp;
    }

    public boolean isSuc() { return suc; }
    public int getUserID() { return userID; }
    public String getSdkUserID() { return sdkUserID; }
    public String getUsername() { return username; }
    public String getSdkUsername() { return sdkUsername; }
    public String getToken() { return token; }
    public int getChannelID() { return channelID; }
    public String getTimestamp() { return timestamp; }
}
