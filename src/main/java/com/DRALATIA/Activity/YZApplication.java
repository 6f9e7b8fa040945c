/*
 * Application subclass that forwards each lifecycle callback first to the U8SDK singleton and then
 * to an IYZApplication plugin. The plugin is created lazily by InitSimpleApplication on the first
 * callback that needs it, normally attachBaseContext. PluginFactory is asked for the
 * Application_EX kind. When the factory gives null, SimpleApplication is used instead. The plugin
 * receives U8SDK's application object, not this instance.
 */
package com.DRALATIA.Activity;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.u8.sdk.U8SDK;

public class YZApplication extends Application {
    private IYZApplication m_yzApplication=null;
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // U8SDK is attached before the plugin is created, because plugin loading takes U8SDK's
        // application.
        U8SDK.getInstance().onAppAttachBaseContext(this,base);
        InitSimpleApplication();
        m_yzApplication.onProxyAttachBaseContext(U8SDK.getInstance().getApplication());
     }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        U8SDK.getInstance().onAppConfigurationChanged(this,newConfig);

        InitSimpleApplication();
        m_yzApplication.onProxyConfigurationChanged(U8SDK.getInstance().getApplication(),newConfig);
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.d("YZTag","YZApplication onProxyCreate 1");
        U8SDK.getInstance().onAppCreate(this);

        InitSimpleApplication();

        Log.d("YZTag","YZApplication onProxyCreate :"+m_yzApplication);
        m_yzApplication.onProxyCreate(U8SDK.getInstance().getApplication());
        Log.d("YZTag","YZApplication onProxyCreate");
    }

    public void onTerminate()
    {
        super.onTerminate();
        U8SDK.getInstance().onTerminate();

        InitSimpleApplication();
        m_yzApplication.onProxyTerminate(U8SDK.getInstance().getApplication());
    }

    private void InitSimpleApplication()
    {
        // Runs only once; later calls reuse the stored plugin, so each forward can dereference
        // m_yzApplication without a null check.
        if (m_yzApplication == null) {
            PluginFactory.getInstance().loadPluginInfo(U8SDK.getInstance().getApplication());
            m_yzApplication= (IYZApplication) PluginFactory.getInstance().initPlugin(Constants.Application_EX);
            if (m_yzApplication == null) {
                // Fallback so the forwards always have a target even when no plugin is configured.
                m_yzApplication = new SimpleApplication();
            }
        }
    }
}
