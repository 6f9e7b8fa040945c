package com.DRALATIA.Activity;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the plugins. Their class names come from the manifest meta-data: "Application_EX" names
 * the application plugin (Constants.Application_EX, an IYZApplication) and "PLUGIN_TYPE_EX" the
 * activity plugin (Constants.PLUGIN_TYPE_EX, an IYZPlugins). initPlugin returns null for a type
 * with no class configured or one that cannot be created, and callers fall back to their simple
 * versions.
 */
public class PluginFactory {

    private static PluginFactory instance;

    private final Map<Integer, String> pluginClasses = new HashMap<>();

    public static synchronized PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Reads the plugin class names from the application's meta-data, replacing any read before.
     */
    public void loadPluginInfo(Application application) {
        pluginClasses.clear();
        putPluginClass(Constants.Application_EX, Utils.getMetaValue(application, "Application_EX", 0));
        putPluginClass(Constants.PLUGIN_TYPE_EX, Utils.getMetaValue(application, "PLUGIN_TYPE_EX", 0));
    }

    private void putPluginClass(int type, String className) {
        if (!TextUtils.isEmpty(className)) {
            pluginClasses.put(type, className);
        }
    }

    public Object initPlugin(int type) {
        String className = pluginClasses.get(type);
        if (className == null) {
            Log.d("YZTag", "PluginFactory no plugin for type " + type);
            return null;
        }
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e("YZTag", "PluginFactory initPlugin " + className + " fail: " + e);
            return null;
        }
    }
}
