// Stand-in for ByteDance's com.ss.android.common.applog.TeaConfig: the app-log settings built by
// TeaConfigBuilder and handed to TeaAgent.init.
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfig {
    public final Context context;
    public final String appName;
    public final String channel;
    public final int aid;

    TeaConfig(Context context, String appName, String channel, int aid) {
        this.context = context;
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }

    @Override
    public String toString() {
        return "TeaConfig{appName=" + appName + ", channel=" + channel + ", aid=" + aid + "}";
    }
}
