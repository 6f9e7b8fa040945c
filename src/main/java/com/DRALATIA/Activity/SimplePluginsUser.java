/*
 * Default IYZPlugins that performs nothing. Every boolean method returns false. Only
 * Init(Activity) and AppendEvent log a line; all other methods are empty.
 */
package com.DRALATIA.Activity;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class SimplePluginsUser implements IYZPlugins{
    @Override
    public void Init(Activity activity)
    {
        Log.d("YZTag","default Plgins Init");
    }

    /**
     * 转换成了流量 开关发生改变
     * 必须的
     */
    @Override
    public void Init(boolean use2G3G)
    {
    }

    /**
     * Login
     * 必须的
     */
    @Override
    public boolean Login()
    {
        return false;
    }

    /**
     * Logout
     * 必须的
     */
    @Override
    public boolean Logout()
    {
        return false;
    }

    /**
     * Pay 支付 传入签名MD5 订单号 附加信息
     * 必须的
     */
    @Override
    public boolean Pay(Map<String,Object> map)
    {
        return false;
    }

    /**
     * 事件上报
     */
    @Override
    public void AppendEvent(byte action, String sType, String[] params, String sMsg)
    {
        Log.d("YZTag","default Plgins AppendEvent");

    }

    /**
     * 事件上报
     */
    @Override
    public void EventReport(int action,Map<String,Object> map)
    {
    }

    /**
     *  开发者资质申请
     */
    @Override
    public boolean CheckPermission(MainActivity.PermissionCallback callback)
    {
        // The callback is never invoked, so a caller waiting on it gets no answer.
        return false;
    }

    @Override
    public boolean isCheckPermission(String permission)
    {
        return false;
    }

    /**
     * 生命周期回调
     */
    @Override
    public void LifeCycle(LifeCycleAction action, Map<String,Object> map)
    {
    }
}
