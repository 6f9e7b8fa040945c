package com.DRALATIA.Activity;

import android.app.Application;
import android.content.res.Configuration;

public interface IYZApplication {
    /**
     * Same value as Constants.Application_EX, the code YZApplication uses to request this kind of
     * plugin.
     */
    int PLUGIN_TYPE=0;

    //---- 对应 Application 生命周期 ----//
    void onProxyAttachBaseContext(Application application);
    void onProxyCreate(Application application);
    void onProxyConfigurationChanged(Application application, Configuration newConfig);
    void onProxyTerminate(Application application);

    //---- 对应 Application 生命周期 ----//
}
