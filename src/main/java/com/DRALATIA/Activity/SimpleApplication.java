/*
 * No-op IYZApplication used by YZApplication when the plugin factory returns null, so every
 * lifecycle forward has a target.
 */
package com.DRALATIA.Activity;

import android.app.Application;
import android.content.res.Configuration;

public class SimpleApplication implements IYZApplication {
    @Override
    public void onProxyAttachBaseContext(Application application) {
    }

    @Override
    public void onProxyCreate(Application application) {
    }

    @Override
    public void onProxyConfigurationChanged(Application application, Configuration newConfig) {
    }

    @Override
    public void onProxyTerminate(Application application) {
    }

}
