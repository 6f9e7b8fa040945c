package com.DRALATIA.Activity;

import android.app.Activity;

import java.util.Map;

/**
 * 插件接口 必须继承的接口
 * */
public interface IYZPlugins {

    /**
     * Same value as Constants.PLUGIN_TYPE_EX.
     */
    int PLUGIN_TYPE=1;
    /**
     * Declaration order fixes each ordinal(), with None at 0. Inserting or moving a constant
     * changes the ordinal of every later one.
     */
    public enum  EventAction
    {
        None,
        UpdateBegin,
        //启动更新，   数据：无
        UpdateEnd,

        UpLevel,
        //升级 up角色等级
        RoleLogin,
        //角色登陆 数据 角色信息(name, id, level等)
        TutorialBegin,
        //新手数据开始     数据 int 步骤编号    等级
        TutorialEnd,
        // 新手数据结束     数据 null  //int错误码      等级
        RoleCreate,
        //创建角色     数据  角色信息(name, id,等)//int错误码   等级
        SetRegion,
        ClickBtn_FB,
        trackExtractStarted,
        //开始抽卡  trackExtractStarted
        trackExtractFinished,
        // 抽卡完成 trackExtractFinished
        trackStateScreen,
        //唤醒屏幕 按钮点击   trackStateScreen
        trackDownloadPercent,
        //下载百分判   trackDownloadPercent
        ClickBtn_Dashboard,
        //用户跳转 切换账号
        AutoPlayCG, //动画播放  环境更新
        ShowLogin,  //显示登录
        ShowDownloadWin//显示下载窗口
    }

    /**
     * None takes ordinal 0. The other names mirror Activity callbacks and are told apart only by
     * this enum.
     */
    public enum LifeCycleAction
    {
        None,
        onActivityResult,
        onWindowFocusChanged,
        onDestroy,
        onRequestPermissionsResult,
        onCreate,
        onNewIntent,
    }

    //---- 对应 LifeCycle 生命周期 ----//

    /**
     * Plugins初始化
     * 必须的
     */
    void Init(Activity activity);


    /**
     * 转换成了流量 开关发生改变
     * 必须的
     */
    void Init(boolean use2G3G);

    /**
     * Login
     * 必须的
     */
    boolean Login();

    /**
     * Logout
     * 必须的
     */
    boolean Logout();

    /**
     * Pay 支付 传入签名MD5 订单号 支付不需要msg
     * 必须的
     */
    boolean Pay(Map<String,Object> map);

    /**
     * 自定义事件上报
     */
    void AppendEvent(byte action, String sType, String[] params, String sMsg);

    /**
     * 事件上报
     *
     */
    void EventReport(int action,Map<String,Object> map);

    /**
     *  开发者资质申请
     */
    boolean CheckPermission(MainActivity.PermissionCallback callback);
    /**
     * Asks about a single named permission. CheckPermission reports through a callback instead.
     */
    boolean isCheckPermission(String permission);

    /**
     * 生命周期回调
     */
    void LifeCycle(LifeCycleAction action, Map<String,Object> map);

}
