package com.q1.sdk.callback;

/**
 * The account a login answered with.
 */
public class Q1UserInfo {
    private final int userId;
    private final String session;
    private final int pid;
    private final String openInfo;
    private final boolean isTry;
    private final String email;

    public Q1UserInfo(int userId, String session, int pid, String openInfo, boolean isTry, String email) {
        this.userId = userId;
        this.session = session;
        this.pid = pid;
        this.openInfo = openInfo;
        this.isTry = isTry;
        this.email = email;
    }

    public int getUserId() {
        return userId;
    }

    public String getSession() {
        return session;
    }

    public int getPid() {
        return pid;
    }

    /**
     * JSON with "usertype" (1 Facebook, 2 Google) for third-party accounts, empty for guests.
     */
    public String getOpenInfo() {
        return openInfo;
    }

    /**
     * A trial (visitor) account.
     */
    public boolean isTry() {
        return isTry;
    }

    public String getEmail() {
        return email;
    }
}
