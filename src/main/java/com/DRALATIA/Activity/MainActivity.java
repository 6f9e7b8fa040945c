/*
 * Hosts the Unity player and connects it to two account and payment SDKs (Q1PlatformSDK and U8),
 * an optional analytics agent (TeaAgent) and a plugin object held in m_yzPlugins. onCreate sets
 * things up in a fixed order: Q1 init and listeners, the analytics agent, the plugin, a storage
 * permission check, the U8 SDK, the splash overlay and the battery receiver. Login, logout and the
 * first two pay methods ask the plugin first and fall back to Q1PlatformSDK only when the plugin
 * returns false. Results go back to Unity through UnitySendMessage, either to the PluginPlatform
 * object or to CALLBACK_GAMEOBJECT_NAME. Lifecycle callbacks go to the U8 SDK and to the plugin
 * through the shared lifeCycle map, and eventMap is one shared map that is cleared and refilled
 * before each plugin report.
 */
package com.DRALATIA.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.CalneZo.cm.CalneZo;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.IQ1PermissionCallback;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.Q1UserInfo;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.u8.sdk.PayParams;
import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Set to this activity in onCreate. Toasts, the exit dialog, the analytics setup and the
     * resource lookups all use it, so it must be assigned before any of them runs.
     */
    private Context myContext = null;						//初始化参数

    /**
     * Created in onCreate before the first registBatter call. getBatteryLevel dereferences it
     * without a null check.
     */
    private BatteryChangedReceiver m_rcvr = null;						// Receiver监听事件
    /**
     * True only between registerReceiver and unregisterReceiver. unRegistBatter checks it because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean batterIsReg = false;									// 是否注册了Battery变化
    private ImageView bgView = null;										//引擎拉起前的界面对象
    private ImageView logoView = null;										//引擎拉起前的界面对象
    /**
     * Static so that the static connection object and the UI-thread helpers can reach the
     * activity. onCreate assigns it, and Restart reassigns it to whatever activity is passed in.
     */
    public static Activity maininst;										// MainActivity对象
    /**
     * Set by Restart and read by onStop. onStop resets it after handing the restart to the bound
     * service, so one Restart call triggers one startRestart.
     */
    private boolean m_isRestart = false;								// 是否重启
    /**
     * Static. It is filled in by onServiceConnected and stays set after the activity finishes, so
     * a later onStop can still call startRestart on it.
     */
    private static CalneZo.MyBinder myBinder;
    private ClipboardTools m_clipboardTools = null;

    /**
     * Non-null only while a memory check is scheduled. StartMemoryTimer creates it in onResume and
     * StopMemoryTimer cancels and clears it in onPause.
     */
    private Timer m_MemoryTimer = null;
    /**
     * Set by InitToutiao whenever the radid starts with "tt_". Only when it is true are
     * TeaAgent.onResume and TeaAgent.onPause forwarded.
     */
    private boolean isTodayTopline = false;
    private boolean pluginInit = false;

    private IQ1SdkLoginCallback loginlistener;
    /**
     * Starts as "Guest" and is overwritten by the Q1 login listener from the usertype in the open
     * info. AppendEvent passes the current value to the plugin with every event.
     */
    private String m_loginType = "Guest";
 
    private IQ1SdkPayCallback payListener;

    /**
     * One map reused by every plugin report and pay call. Each user clears it before filling it,
     * so keys from an earlier call never carry over into the next one.
     */
    private Map<String, Object> eventMap = new HashMap<>();

    public ProgressBar process;
    Thread proessThread;
    long starttime;
    
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Firebase
        AppStartTrace.setLauncherActivityOnCreateTime("com.DRALATIA.Activity.MainActivity");
        // The launcher onCreate time is recorded before super.onCreate, so the trace includes the
        // Unity player's own start-up work.
        super.onCreate(savedInstanceState);
        Log.d("YZTag", "MainActivity onCreate");

        // Both references are set first because the helpers called below (InitToutiao,
        // onShowSplash and the U8 init) read myContext or maininst.
        myContext = this;
        maininst = this;

        // Q1PlatformSDK.init runs inside initQ1Listener, so it happens before InitToutiao queries
        // Q1PlatformSDK.radid on the next line.
        initQ1Listener();

        InitToutiao();

        // The plugin has to exist before CheckPermission and the lifecycle forward at the end,
        // because both dereference m_yzPlugins directly.
        PluginInit();

        // If the plugin takes over permission handling, hasPermission stays false until its
        // callback fires. Until then, onHideSplash only records the request in canHide.
        CheckPermission("android.permission.READ_EXTERNAL_STORAGE");

        initU8SDK();

        // 初始化电量监听
        m_rcvr = new BatteryChangedReceiver();

        // 显示闪屏图
        onShowSplash();
     
        // 注册电量监听
        registBatter();

        // lifeCycle is shared by every forwarder. It is cleared first so that keys from another
        // callback, such as hasFocus, never reach the onCreate handler.
        lifeCycle.clear();
        lifeCycle.put("Intent",getIntent());
        m_yzPlugins.LifeCycle(IYZPlugins.LifeCycleAction.onCreate,lifeCycle);
        // Region 2 is applied as the start-up default. A later setRegion call replaces it and also
        // reports the new value to the plugin.
        Q1PlatformSDK.setRegion(2);

    }

    /**
     * PluginFactory may return null. In that case SimplePluginsUser is used instead, so
     * m_yzPlugins is non-null once this method returns. Init(this) is called on whichever object
     * was chosen, and then pluginInit is set.
     */
    public  void PluginInit(){
        m_yzPlugins = (IYZPlugins) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_EX);
        if(m_yzPlugins==null){
            m_yzPlugins = new SimplePluginsUser();
        }
        m_yzPlugins.Init(this);
        pluginInit = true;
    }
   
    /**
     * Initialises the Q1 SDK and builds the two listeners. They are only used later, when Q1Login
     * and the first two Q1Pay overloads fall back to Q1PlatformSDK.
     */
    private void initQ1Listener() {

        Q1PlatformSDK.init(this);
        
        // 登陆监听
        loginlistener = new IQ1SdkLoginCallback() {
            @Override
            public void onLogin(Q1UserInfo info) {
                final String session = info.getSession();
                // Appending "" turns whatever type getUserId returns into the string that is sent
                // to Unity.
                final String userId= info.getUserId()+"";
                try {
                    JSONObject openInfo = null;
                    // With no open info the login counts as "Guest". Otherwise usertype 1 and 2
                    // map to the two named login types, and any other number maps to Guest.
                    if(TextUtils.isEmpty(info.getOpenInfo())){
                        m_loginType = "Guest";
                    }else{
                        openInfo = new JSONObject(info.getOpenInfo());
                        // getInt throws JSONException when usertype is missing or not numeric. The
                        // empty catch then leaves m_loginType at its previous value instead of
                        // resetting it.
                        int userType= openInfo.getInt("usertype");
                        switch (userType){
                            case 1:
                                m_loginType = "Facebook";
                                break;
                            case 2:
                                m_loginType = "Google";
                                break;
                            default:
                                m_loginType = "Guest";
                                break;
                        }
                    }
                } catch (JSONException e) {
                }

                // The action "SDKLogin" matches neither "login" nor "create" in
                // Q1UserEventReported, so only Q1PlatformSDK.userEvent receives this report and
                // the plugin does not.
                Q1UserEventReported( 0, 0, "", 0, userId , "SDKLogin", "");
                // The payload is the session and user id joined by '|', for example "abc123|1001".
                // A failed login sends "cancel|0" in the same shape.
                UnityPlayer.UnitySendMessage("PluginPlatform", "SDKLoginCallback", session+"|"+userId);
            }

            @Override
            public void onError(int code, String msg) {
                UnityPlayer.UnitySendMessage("PluginPlatform", "SDKLoginCallback", "cancel|0");
            }
        };

        // 支付监听
        payListener = new IQ1SdkPayCallback() {
            @Override
            public void onResponse(int code,String msg) {
                Log.e("Tobin", "GooglePay Failure. msg: "+msg);
                // Both pay callbacks message the same Unity method. The prefix tells them apart:
                // onResponse sends "-1_" plus the message and onErrorResponse sends "0_" plus the
                // message.
                UnityPlayer.UnitySendMessage("PluginPlatform", "Q1ZFCallback", "-1_"+msg);
            }
            @Override
            public void onErrorResponse(int code, String msg) {
                // 支付失败
                UnityPlayer.UnitySendMessage("PluginPlatform", "Q1ZFCallback", "0_"+msg);
            }
        };
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Cleared and refilled so the plugin sees only the hasFocus key for this callback.
        lifeCycle.clear();
        lifeCycle.put("hasFocus",hasFocus);
        m_yzPlugins.LifeCycle(IYZPlugins.LifeCycleAction.onWindowFocusChanged,lifeCycle);

    }
    @Override
    protected void onStart() {
        // The start time is recorded before super.onStart, in the same way onCreate and onResume
        // record theirs before calling super.
        AppStartTrace.setLauncherActivityOnStartTime("com.DRALATIA.Activity.MainActivity");
        U8SDK.getInstance().onStart();
        super.onStart();
    }
    @Override
    protected void onRestart() {
        U8SDK.getInstance().onRestart();

        super.onRestart();
    }


    @Override
    protected void onResume() {
    	// Firebase
        AppStartTrace.setLauncherActivityOnResumeTime("com.DRALATIA.Activity.MainActivity");
        // 注册广播等于APP重启后，也要注册上。如果这里没注册上，后续监听电量会失败。
        registBatter();

        U8SDK.getInstance().onResume();

        // The memory check runs only while the activity is resumed. StartMemoryTimer does nothing
        // if a timer already exists, so repeated resumes never stack timers.
        StartMemoryTimer();
        if(isTodayTopline) {
            TeaAgent.onResume(myContext);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
    
        U8SDK.getInstance().onPause();
        // 暂停的时候需要注销，重新注册
        unRegistBatter();
        
        Log.d("YZTag", "MainActivity onPause");
        
        // Cancelling here stops the warnings while the game is in the background. The next
        // onResume builds a fresh Timer, because a cancelled java.util.Timer cannot schedule new
        // tasks.
        StopMemoryTimer();
        if(isTodayTopline) {
            TeaAgent.onPause(myContext);
        }
        
        super.onPause();

        
    }
    @Override
    public void onNewIntent(Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);

        lifeCycle.clear();
        lifeCycle.put("Intent",intent);
        // The new intent is forwarded to the U8 SDK and to the plugin before super.onNewIntent
        // runs.
        m_yzPlugins.LifeCycle(IYZPlugins.LifeCycleAction.onNewIntent,lifeCycle);

        super.onNewIntent(intent);
    }
    @Override
    protected void onStop() {
        
        // The try block ensures super.onStop is still reached if the SDK or the restart hand-off
        // throws. Android throws SuperNotCalledException when an activity skips it.
        try {
            U8SDK.getInstance().onStop();

            // Both conditions are needed. Restart sets m_isRestart and binds the service, and
            // onServiceConnected fills myBinder and finishes the activity, which leads here. The
            // flag is then cleared so later stops do nothing.
            if (myBinder != null && m_isRestart) {
                myBinder.startRestart(maininst, connection);
                m_isRestart = false;
            }
            Log.d("YZTag", "MainActivity onStop");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        
        // The same try-then-super pattern as onStop keeps super.onDestroy from being skipped.
        try {
            U8SDK.getInstance().onDestroy();
            unRegistBatter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();


        // The plugin hears about onDestroy last, after the SDK and super.onDestroy, and it gets an
        // empty map.
        lifeCycle.clear();
        m_yzPlugins.LifeCycle(IYZPlugins.LifeCycleAction.onDestroy,lifeCycle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The raw permission results are passed to U8 and then to the plugin under the keys
        // requestCode, permissions and grantResults.
        U8SDK.getInstance().onRequestPermissionResult(requestCode,permissions,grantResults);

        lifeCycle.clear();
        lifeCycle.put("requestCode",requestCode);
        lifeCycle.put("permissions",permissions);
        lifeCycle.put("grantResults",grantResults);
        m_yzPlugins.LifeCycle(IYZPlugins.LifeCycleAction.onRequestPermissionsResult,lifeCycle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to both SDKs and then to the plugin, so any of them can pick up
        // results for requests it started.
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
        U8SDK.getInstance().onActivityResult(requestCode,resultCode,data);

        lifeCycle.clear();
        lifeCycle.put("requestCode",requestCode);
        lifeCycle.put("resultCode",resultCode);
        lifeCycle.put("data",data);
        m_yzPlugins.LifeCycle(IYZPlugins.LifeCycleAction.onActivityResult,lifeCycle);
    }

    // 重启APP
    public void Restart(Activity maininst){

        // Overwrites the static activity reference. onServiceConnected finishes whichever activity
        // is passed in here, and onStop hands that same reference to startRestart.
        MainActivity.maininst = maininst;
        try {

            // The flag has to be set before binding. The binding leads to finish() and then
            // onStop, which checks the flag to decide whether to call startRestart.
            m_isRestart = true;
            Log.d("YZTag", "MainActivity Restart:" + m_isRestart);
            Intent intent = new Intent(maininst, CalneZo.class);
            // BIND_AUTO_CREATE starts the service if it is not already running. The empty catch
            // hides any failure, and in that case the activity just keeps running.
            maininst.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        } catch (Exception e) {
        }

    }

    // 服务连接
    private static ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            //连接的服务势外异常，被杀。
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("YZTag", "MainActivity onServiceConnected");
            // The binder is cast to CalneZo.MyBinder and kept in the static field. onStop then
            // uses it to call startRestart.
            myBinder = (CalneZo.MyBinder) service;

            // Finishing the activity is what triggers onStop, which performs the restart hand-off
            // using the binder stored above.
            maininst.finish();
        }
    };

    /**
     * Name of the Unity object that receives sendCallback messages and the memory warning. The
     * CALLBACK_ names below are the method names called on it.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "_GameManager(Clone)";
    public static final String CALLBACK_INIT = "OnInitSuc";
    public static final String CALLBACK_LOGIN = "OnLoginSuc";
    public static final String CALLBACK_LOGOUT = "OnLogout";
    public static final String CALLBACK_SWITCH_LOGIN = "OnSwitchLogin";
    public static final String CALLBACK_PAY = "OnPaySuc";
    /**
     * Non-null only while the splash view is attached. onShowSplash uses it to avoid adding the
     * view twice, and the posted runnable in onHideSplash clears it.
     */
    public View myView = null;
    /**
     * Becomes true either directly in CheckPermission or later in the plugin's permission
     * callback. Until then onHideSplash is deferred.
     */
    public boolean hasPermission = false;
    /**
     * Records that onHideSplash was requested while permission was still pending. The plugin's
     * permission callback reads it and then performs the hide.
     */
    public boolean canHide = false;
    // 显示闪屏
    @SuppressLint("NewApi")
    public void onShowSplash() {

        if ( myView != null) {
            return;
        }
        Log.d("TZTag", "onShowSplash");
        try {

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            LayoutInflater inflater = LayoutInflater.from(myContext);
            // The layout is looked up by the name "splash" at run time. If it is missing, the id
            // is 0, inflate throws, and the catch below only logs the error, so no splash appears.
            int id = myContext.getResources().getIdentifier("splash", "layout", myContext.getPackageName());
            myView = inflater.inflate(id, null);

            // addContentView places the splash on top of the Unity content at full size. It stays
            // there until onHideSplash removes it from its parent.
            addContentView(myView, layoutParams);

        } catch (Exception e) {
            Log.d("YZTag", "onShowSplash Error " + e);
        }

    }

    // 隐藏闪屏界面
    public void onHideSplash() {



        // While no permission result exists, the hide is only recorded. For example, a hide call
        // before the plugin callback sets canHide, and the callback later calls this method again
        // with hasPermission true.
        if(!hasPermission){
            canHide = true;
            return;
        }

        try {

            if(myView == null) {
                return;
            }
            // Views can only be detached on the UI thread, so the removal is posted there. myView
            // is cleared inside the runnable; a second call posted before it ran finds null there.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (myView == null) {
                        return;
                    }
                    ViewGroup parent = (ViewGroup) myView.getParent();
                    parent.removeView(myView);
                    myView = null;

                    return;
                }
            });

        } catch (Exception e) {

        }
    }

    // 获取设备序列号
    public String GetSerial(){

        try {
            // Build.SERIAL is read directly. Any exception while reading it turns into an empty
            // string.
            return Build.SERIAL;
        } catch (Exception e) {
            return "";
        }

    }
    
    // 注册电量变化
    public void registBatter() {

        batterIsReg = true;
        // Registration always runs and sets the flag, even if the receiver is already registered.
        // onCreate and onResume both call this method.
        IntentFilter filter = Utils.getFilter();
        registerReceiver(m_rcvr, filter);

    }

    // 注销电量变化
    public void unRegistBatter() {
        // The check on the flag lets onPause and onDestroy both call this method without
        // unregistering twice.
        if (batterIsReg) {
            unregisterReceiver(m_rcvr);
            batterIsReg = false;
        }
    }

    // 获取当前电量
    public float getBatteryLevel() {

        // Returns -2.0 until the first battery broadcast arrives. After that it returns a fraction
        // of the scale, for example 0.45.
        return m_rcvr.getBatterylevel();
    }

    // 获取磁盘可用空间（单位字节）
    public long GetDiskByte() {
        File sdCardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdCardDir.getPath());
        // The block size and the count are held in long variables, so the product is done in long
        // arithmetic even on the older int-returning path. For example, 4096 times 1,000,000 gives
        // 4,096,000,000 bytes.
        long blockSize = 0;
        long availableBlocks = 0;
        // The long getters exist from API 18. Older releases use the deprecated int getters
        // instead.
        if  (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSizeLong();
            availableBlocks = sf.getAvailableBlocksLong();
        } else {
            blockSize = sf.getBlockSize();
            availableBlocks = sf.getAvailableBlocks();
        }

        //获取SDCard上所有空闲空间
        return availableBlocks * blockSize;
    }

    // 获取可用内存大小
    private long getAvailMemory() {// 获取android当前可用内存大小  

        // Returns availMem from ActivityManager.MemoryInfo in bytes. The memory timer divides it
        // by getTotalMemory.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // mi.availMem; 当前系统的可用内存  

        return mi.availMem;
    }  
    
    public long getTotalMemory() {  
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件  
        String firstLine;  
        long totalMemory = 0;  
  
        try {  
            FileInputStream localStream = new FileInputStream(new File(memInfoPath));
            BufferedReader reader = new BufferedReader(  
                    new InputStreamReader(localStream));  
            // Only the first line of /proc/meminfo is read. This method treats it as the total,
            // given in kB.
            firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小  
  
            // 只保留其中的数字
            StringBuffer digits = new StringBuffer();
            // Every non-digit character is dropped, so a line like "MemTotal:  3882640 kB" leaves
            // "3882640". Any other digits on the line would also be joined into the number.
            for (char m : firstLine.toCharArray()){
                if ((m>='0') && (m<='9') )
                {
                    digits.append(m);
                }
            }

            // Multiplying by 1024 converts kB to bytes, for example 3882640 becomes 3,975,823,360.
            // If there are no digits, parseLong("") throws and the method returns 0.
            totalMemory = Long.parseLong(digits.toString())*1024;// 获得系统总内存，单位是字节  
            reader.close();  
        } catch (Exception e) {  
            e.printStackTrace();  
            return 0;
        }  

        return totalMemory;
    } 
    
    private void StartMemoryTimer()
    {
    	if (m_MemoryTimer == null)
    	{
    		try
    		{
    			m_MemoryTimer = new Timer();
        	    // The task runs on the Timer's own thread, 10 seconds after scheduling and then
        	    // every 60 seconds, until StopMemoryTimer cancels it.
        	    m_MemoryTimer.schedule(new TimerTask() {
        	        @Override
        	        public void run() {
                		long totalMemory = getTotalMemory(); 
                		long availMemory = getAvailMemory();
                		// Float division, for example 700 MB free out of 4000 MB gives 0.175. If
                		// getTotalMemory returned 0, the ratio is Infinity or NaN and fails the
                		// check below.
                		float freeRatio = (float) availMemory / totalMemory;
                
	                    // Below 20% free memory, the ratio is sent as text, for example "0.175",
	                    // to ReceivedMemoryWarning on the game manager object.
	                    if (freeRatio < 0.2f){
	                    	UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, "ReceivedMemoryWarning", freeRatio + "");
	                	}
        	        }
        	    }, 10*1000, 60*1000); 
    		}catch(Exception e) {
                e.printStackTrace();
            }
    		
    	}
    }

    private void StopMemoryTimer()
    {
    	if (m_MemoryTimer != null)
    	{
    		// cancel() stops future runs, and nulling the field lets the next StartMemoryTimer
    		// call create a new timer.
    		m_MemoryTimer.cancel(); 
    		m_MemoryTimer = null;
    	}
    }

    // 初始化Q1渠道
    public void Q1Init(boolean isIntranet){

        try{
            // The flag goes to both the plugin's Init overload and Q1's logcat switch. A failure
            // is only logged.
            m_yzPlugins.Init(isIntranet);
            Q1PlatformSDK.setLogcat(isIntranet);
            Log.d("YZTag", "Q1Init isIntranet:" + isIntranet);
        }
        catch(Exception e){
            Log.d("YZTag", "Q1Init Fail" );
        }
    }

    // Login
    public void Q1Login(boolean isIntranet) {

        Log.d("YZTag", "Q1Login" );

        // The plugin is tried first. Only when Login returns false does Q1PlatformSDK.login run,
        // with the listener built in initQ1Listener.
        try{
            // 失败则启用Q1
            if(!m_yzPlugins.Login()) {
                Log.d("YZTag", "YunNanLogin");
                Q1PlatformSDK.login(loginlistener);
            }

        }
        catch(Exception e){
            Log.d("YZTag", "Q1Login Fail" );
        }
    }

    // LogOut
    public void Q1LogOut(){
        // Same fallback as Q1Login: Q1PlatformSDK.logout runs only when the plugin's Logout
        // returns false.
        try{
            // 失败则启用Q1
            if(!m_yzPlugins.Logout()) {
                Log.d("YZTag", "YunNanLogout");
                Q1PlatformSDK.logout();
            }
        }
        catch(Exception e){
            Log.d("YZTag", "LogOut Fail" );
        }
    }

    // 支付
    public void Q1Pay( int ActorId, int serverID, String ActorName, int PayNum,
                       String OrderItem, String OrderNo, String OrderSign){

        try{
            Log.i("Tag", "m_yzPlugins.Pay() = ");
            // The plugin gets serverID and PayNum as integers plus the three order strings.
            // ActorName goes only to the Q1 fallback.
            eventMap.clear();
            eventMap.put("serverID", serverID);
            eventMap.put("PayNum", PayNum);
            eventMap.put("OrderItem", OrderItem);
            eventMap.put("OrderNo", OrderNo);
            eventMap.put("OrderSign", OrderSign);

            // A false return from the plugin sends the payment through Q1PlatformSDK.pay with an
            // empty extend string and payListener. The result then reaches Unity through the
            // Q1ZFCallback messages.
            if(!m_yzPlugins.Pay(eventMap)) {
                Q1PlatformSDK.pay(serverID, ActorName, PayNum, OrderItem, OrderNo, OrderSign, "",payListener);
            }

        }
        catch(Exception e){
            Log.d("YZTag", "Q1Login Q1Pay fail :" + e.getMessage());
        }
    }
  
    
  
    
    // 支付
    public void Q1Pay( int ActorId, int serverID, String ActorName, int PayNum,
                       String OrderItem, String OrderNo, String OrderSign, String extend){

        try{
           
            eventMap.clear();
            eventMap.put("serverID", serverID);
            eventMap.put("PayNum", PayNum);
            eventMap.put("OrderItem", OrderItem);
            eventMap.put("OrderNo", OrderNo);
            eventMap.put("OrderSign", OrderSign);

            if(!m_yzPlugins.Pay(eventMap)) {
                // This overload matches the previous one except that the caller's extend string is
                // passed to Q1PlatformSDK.pay.
                Q1PlatformSDK.pay(serverID, ActorName, PayNum, OrderItem, OrderNo, OrderSign, extend , payListener);
            }

        }
        catch(Exception e){
            Log.d("YZTag", "Q1Login Q1Pay fail :" + e.getMessage());
        }
    }

    /**
     * This overload takes PayNum as a string and only goes through the plugin, with no Q1
     * fallback. Its return value is ignored.
     */
    public void Q1Pay(int type, int serverID, String ActorName, String PayNum, String OrderItem, String OrderNo, String OrderSign, String actorLevel, int ActorId) {
        try {
            Log.d("YZTag", "Q1Login Q1Pay: ServerID= _"+OrderItem+"_"+OrderNo+"_"+OrderSign+"_"+actorLevel+"_"+PayNum);
            eventMap.clear();
            // serverID is stored as a string here, while the other overloads store it as an
            // Integer. ActorId is added as an extra key.
            eventMap.put("serverID", serverID + "");
            eventMap.put("PayNum", PayNum);
            eventMap.put("OrderItem", OrderItem);
            eventMap.put("OrderNo", OrderNo);
            eventMap.put("OrderSign", OrderSign);
            eventMap.put("ActorId",ActorId);
            m_yzPlugins.Pay(eventMap);
        }
        catch(Exception e){
            Log.d("YZTag", "Q1Login Q1Pay fail :" + e.getMessage());
        }
    }


    public void Q1StartEventReported(String action, String percentage){

        try{
            // Every action goes to Q1PlatformSDK.startEvent. Only the names listed below are also
            // reported to the plugin, and any other action stops after this call.
            Q1PlatformSDK.startEvent(action, percentage);

            IYZPlugins.EventAction eventAction;
            Log.i("Tag","action = " + action);
            // The plugin receives the ordinal of the EventAction constant, so reordering that enum
            // changes the numbers the plugin sees.
            if("updateBegin".equals(action))
            {
                eventMap.clear();
                eventAction =  IYZPlugins.EventAction.UpdateBegin;
                m_yzPlugins.EventReport(eventAction.ordinal(),eventMap);
            }
            else if("updateEnd".equals(action))
            {
                eventMap.clear();
                eventAction =  IYZPlugins.EventAction.UpdateEnd;
                m_yzPlugins.EventReport(eventAction.ordinal(),eventMap);
            }
            else if("extractStart".equals(action))
            {
                eventMap.clear();
                eventAction =  IYZPlugins.EventAction.trackExtractStarted;
                m_yzPlugins.EventReport(eventAction.ordinal(),eventMap);
            }
            else if("extractEnd".equals(action))
            {
                eventMap.clear();
                eventAction =  IYZPlugins.EventAction.trackExtractFinished;
                m_yzPlugins.EventReport(eventAction.ordinal(),eventMap);
            }
            else if("ShowStartgame".equals(action))
            {
                eventMap.clear();
                eventAction =  IYZPlugins.EventAction.trackStateScreen;
                m_yzPlugins.EventReport(eventAction.ordinal(),eventMap);
            }
            else if("downloadPercent".equals(action))
            {
                eventMap.clear();
                eventAction =  IYZPlugins.EventAction.trackDownloadPercent;
                // Only downloadPercent passes the percentage string on to the plugin, under the
                // key "percent". All other mapped actions send an empty map.
                eventMap.put("percent",percentage);
                m_yzPlugins.EventReport(eventAction.ordinal(),eventMap);
            }
            else if("AutoPlayCG".equals(action))
            {
                eventMap.clear();
                eventAction =  IYZPlugins.EventAction.AutoPlayCG;
                m_yzPlugins.EventReport(eventAction.ordinal(),eventMap);
            }
            else if("ShowLogin".equals(action))
            {
                eventMap.clear();
                eventAction =  IYZPlugins.EventAction.ShowLogin;
                m_yzPlugins.EventReport(eventAction.ordinal(),eventMap);
            }
            else if("ShowDownloadWin".equals(action))
            {
                eventMap.clear();
                eventAction =  IYZPlugins.EventAction.ShowDownloadWin;
                m_yzPlugins.EventReport(eventAction.ordinal(),eventMap);
            }

        }
        catch (Exception e){
            Log.d("YZTag", "Q1Login Q1UserEventReported" );
        }
    }
    // 角色信息上报
    public void Q1UserEventReported(int ServerID, int ActorID, String ActorName, int ActorLevel,
                                    String UserID, String Action, String ExtData){

        try{
            // Every call reaches Q1PlatformSDK.userEvent. Only the actions "login" and "create"
            // are also reported to the plugin, as RoleLogin and RoleCreate.
            Q1PlatformSDK.userEvent(ServerID, ActorID, ActorName, ActorLevel, UserID, Action , ExtData);

            IYZPlugins.EventAction eventAction;
            Log.i("Tag","action = " + Action);
            // Both branches fill the same four keys. ExtData and UserID go only to Q1.
            if("login".equals(Action)){
                eventMap.clear();
                eventMap.put("serverID", ServerID);
                eventMap.put("actorID", ActorID);
                eventMap.put("actorName", ActorName);
                eventMap.put("actorLevel", ActorLevel);

                eventAction = IYZPlugins.EventAction.RoleLogin;
                m_yzPlugins.EventReport(eventAction.ordinal(),eventMap);
            }
            else if("create".equals(Action)){
                eventMap.clear();
                eventMap.put("actorID", ActorID);
                eventMap.put("serverID", ServerID);
                eventMap.put("actorName", ActorName);
                eventMap.put("actorLevel", ActorLevel);

                eventAction = IYZPlugins.EventAction.RoleCreate;
                m_yzPlugins.EventReport(eventAction.ordinal(),eventMap);
            }

        }
        catch (Exception e){
            Log.d("YZTag", "Q1Login Q1UserEventReported" );
        }
    }

    // 发送角色信息
    public void Q1SDKUpLevelInfo( int ServerID, int ActorID, String ActorName, int ActorLevel, String Action ){

        try{
            // The level-up goes to Q1 with its action string and is always reported to the plugin
            // as UpLevel, whatever the action is.
            Q1PlatformSDK.levelUp(ServerID, ActorID, ActorName, ActorLevel, Action);
            eventMap.clear();
            eventMap.put("actorID", ActorID);
            eventMap.put("serverID", ServerID);
            eventMap.put("actorLevel", ActorLevel);
            eventMap.put("actorName", ActorName);
            m_yzPlugins.EventReport(IYZPlugins.EventAction.UpLevel.ordinal(),eventMap);
        }
        catch(Exception e){
            Log.d("YZTag", "Q1Login Q1PostLoginInfo" );
        }
    }

    // 登录成功调用，获得CP应用的pid
    public String Q1PID(){

        try{
            // Appending "" turns whatever type pid returns into a string. An empty string means
            // the call threw.
            return Q1PlatformSDK.pid() + "";
        }
        catch(Exception e){
            Log.d("YZTag", "Q1PID not" );
            return "";
        }
    }

    // 获取 CP 应用的 Radid
    public String Q1Radid(){
        try{

            // Returns Q1's radid, or an empty string if the call throws. InitToutiao and the U8
            // onResult handler also read or set this value.
            return Q1PlatformSDK.radid();
        }
        catch(Exception e){
            Log.d("YZTag", "Q1Radid not" );
            return "";
        }
    }

    // 获取 CP 应用的 Rsid
    public String Q1Rsid(){
        try{
            return Q1PlatformSDK.rsid();
        }
        catch(Exception e){
            Log.d("YZTag", "Q1Rsid not" );
            return "";
        }
    }

    // 上报支付信息
    public void Q1ReportPayment(int cpId,String tranNo,int payAmount,String cpExtData,String payType,String productId){

        try{
            // The payment details are passed to Q1 unchanged. A thrown exception is only logged.
            Q1PlatformSDK.reportPayment(cpId, tranNo, payAmount, cpExtData, payType, productId);
        }
        catch(Exception e){
            Log.d("YZTag", "Q1Login Q1ReportPayment" );
        }

    }
    
    // 代码打开网址
    public void ShowWebByURL(final String url){

         try{
             // Q1PlatformSDK.openUrl is posted to the UI thread of the stored activity, so it is
             // safe to call from any thread.
             maininst.runOnUiThread(new Runnable() {
                 public void run() {
                     Q1PlatformSDK.openUrl(url);
                 }
             });
         }
         catch(Exception e){
             e.printStackTrace();
         }

    }
    
    // 错误信息输出到日志
    public void SendExcptionToBugly(String error) {

        try {
            // The error text is only written to the log under YZTag.
            Log.d("YZTag", "SendExcptionToBugly Error:"+error);
        } catch (Exception e) {
            Log.d("YZTag", "SendExcptionToBugly Error " + e);
        }
    }


    private void initU8SDK() {

        // The listener passed here receives every U8 result. Most of them are turned into
        // sendCallback messages to the Unity game manager or into short toasts.
        U8Platform.getInstance().init(this, new U8InitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                Log.d("U8SDK", "init result."
                        + "code:" + code + ";"
                        + "msg:" + msg);

                // Code 1 sends OnInitSuc and code 2 shows a toast. Any other code is only logged.
                switch (code){
                    case 1:
                        sendCallback(CALLBACK_INIT, null);
                        break;
                    case 2:
                        tip("初始化失败");
                        break;
                }
            }

            @Override
            public void onLoginResult(int code, final UToken token) {

                // Code 4 sends the login result. Code 5 shows a toast and also sends the result.
                // Other codes are ignored.
                switch (code) {
                    case 4:
                        Log.d("U8_LOG_UNITY", "CODE_LOGIN_SUCCESS");
                        sendLoginResult(token, false);

                        break;

                    case 5:
                        tip("登录失败");
                        sendLoginResult(token, false);
                        break;

                }
            }

            @Override
            public void onSwitchAccount(final UToken token) {
                // A null token on switch only shows a toast. Otherwise the result is sent with
                // isSwitchAccount set to true.
                if (token == null) {
                    tip("切换帐号失败，请重试");

                    return;
                }

                sendLoginResult(token, true);

            }

            @Override
            public void onPayResult(int code, String msg) {
                Log.d("U8SDK", "pay result."
                        + "code:" + code + ";"
                        + "msg:" + msg);
            }

            @Override
            public void onLogout() {

                sendCallback(CALLBACK_LOGOUT, null);

            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> listResult) {

            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void onResult(int code, String msg) {
                // Code 1000 carries a JSON message with radid and rsid, which are passed on to Q1.
                // Parse errors are caught and printed.
                if (code == 1000){
                    try {
                        JSONObject obj = new JSONObject(msg);
                        String radid = obj.optString("radid","");
                        String rsid = obj.optString("rsid","");
                        Log.d("YZTag",radid+":oppo:"+rsid);
                        // A radid that is empty or exactly "1" is skipped. For example,
                        // {"radid":"ab","rsid":"7"} sets both values, and {"radid":"1"} sets
                        // nothing.
                        if(!radid.equals("") && !radid.equals("1")){
                            Log.d("YZTag",radid+":开始设置oppo:"+rsid);
                            Q1PlatformSDK.setRadidAndRsid(radid, rsid);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(code == 55){
                    // The raw message text is forwarded to Unity's StartPlatformCapturer. Any
                    // other result code is ignored.
                    UnityPlayer.UnitySendMessage("PluginPlatform", "StartPlatformCapturer", msg);
                    Log.d("YZTag", "开始截屏");
                }
            }
        });


    }
    /**
     * Builds the JSON sent to OnLoginSuc. A failed token gives only isSuc and isSwitchAccount. A
     * null token throws at isSuc, the exception is caught, and Unity receives "{}".
     */
    public void sendLoginResult(UToken token, boolean switchAccount) {
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("isSuc", token.isSuc());
            paramsObject.put("isSwitchAccount", switchAccount);
            // The account fields are added only on success. The same branch reports an "SDKLogin"
            // event to Q1 under the token's username.
            if (token.isSuc()) {
                paramsObject.put("userID", token.getUserID());
                paramsObject.put("sdkUserID", token.getSdkUserID());
                paramsObject.put("username", token.getUsername());
                paramsObject.put("sdkUsername", token.getSdkUsername());
                paramsObject.put("token", token.getToken());
                paramsObject.put("channelID", token.getChannelID());
                paramsObject.put("timestamp", token.getTimestamp());

                Q1UserEventReported( 0, 0, "", 0, token.getUsername() , "SDKLogin", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback is sent even when building the JSON failed part-way, so Unity always gets
        // an answer for each login result.
        sendCallback(CALLBACK_LOGIN, paramsObject.toString());
    }

    public void nativeLog(String msg) {

        Log.d("U8_LOG_UNITY", msg);
    }

    public void login() {
        Log.d("YZTag", "login U8" );
        // Starts the U8 login. The outcome arrives later in onLoginResult of the listener set up
        // in initU8SDK.
        U8Platform.getInstance().login(this);
    }

    public void showAccountCenter() {

        U8Platform.getInstance().showAccountCenter();

    }

    public void logout() {
        U8Platform.getInstance().logout();
    }

    public void submitExtraData(String dataJson) {

        UserExtraData userExtraData = parseGameData(dataJson);
        U8Platform.getInstance().submitExtraData(userExtraData);
    }

    public void exit() {
        // U8 decides whether it shows its own exit flow. onGameExit runs when the game has to ask
        // the player itself.
        U8Platform.getInstance().exitSDK(new U8ExitListener() {

            @Override
            public void onGameExit() {

                // The dialog is cancelable. The positive button only closes it, so the game keeps
                // running.
                AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                builder.setTitle("退出确认");
                builder.setMessage("现在还早，要不要再玩一会？");
                builder.setCancelable(true);

                builder.setPositiveButton("好吧",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

                builder.setNeutralButton("一会再玩",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // finish() is followed by System.exit(0), which ends the process
                                // instead of waiting for the normal teardown.
                                finish();
                                System.exit(0);
                            }
                        });

                builder.show();
            }

        });
    }


    public void pay(String dataJson) {
        // The JSON is turned into PayParams first. If a key is missing, U8 receives a partly
        // filled object.
        PayParams payParams = parsePayParams(dataJson);
        U8Platform.getInstance().pay(this, payParams);
    }

    public boolean isSupportAccountCenter() {

        // Each of these checks asks the U8 user plugin whether it supports the named method.
        return U8User.getInstance().isSupport("showAccountCenter");
    }

    public boolean isSupportExit() {
        return U8User.getInstance().isSupport("exit");
    }

    public boolean isSupportLogout() {
        return U8User.getInstance().isSupport("logout");
    }

    public boolean isSDKShowSplash() {
        return U8SDK.getInstance().isSDKShowSplash();
    }

    // 切换账号
    public void switchLogin() {
        U8User.getInstance().logout(); //切换账号请务必调用logout接口，登出后请完全重新登录
    }

    public void sendCallback(String callback, String msg) {

        // A null message is sent as an empty string, so the Unity method always receives a string
        // argument.
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, callback, msg == null ? "" : msg);
    }

    private UserExtraData parseGameData(String dataJson) {
        //        {
//                "dataType": "",
//                "roleID": "",
//                "roleName": "",
//                "roleLevel": "",
//                "serverID": "",
//                "serverName": "",
//                "moneyNum": "",
//                "roleCreateTime": "",
//                "roleLevelUpTime": "",
//        }
        UserExtraData ued = new UserExtraData();

        // getInt and getString throw on a missing key. The catch then stops filling, and the
        // object is returned with only the fields set so far.
        try {
            JSONObject jsonObject = new JSONObject(dataJson);

            ued.setDataType(jsonObject.getInt("dataType"));

            ued.setRoleID(jsonObject.getString("roleID"));
            ued.setRoleName(jsonObject.getString("roleName"));
            ued.setRoleLevel(jsonObject.getString("roleLevel"));
            ued.setServerID(jsonObject.getInt("serverID"));
            ued.setServerName(jsonObject.getString("serverName"));
            ued.setMoneyNum(jsonObject.getInt("moneyNum"));

            String createtime = jsonObject.getString("roleCreateTime");
            String lvUpTime = jsonObject.getString("roleLevelUpTime");

            // The times are set only when non-blank after trimming. A non-numeric value makes
            // Long.valueOf throw NumberFormatException, which this catch does not handle.
            if(!TextUtils.isEmpty(createtime.trim())) {
                ued.setRoleCreateTime(Long.valueOf(createtime.trim()));
            }
            if(!TextUtils.isEmpty(lvUpTime.trim())) {
                ued.setRoleLevelUpTime(Long.valueOf(lvUpTime.trim()));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ued;
    }

    private PayParams parsePayParams(String dataJson) {
        PayParams pp = new PayParams();
        //        {
//                        "productId":"",
//                        "productName": "",
//                        "productDesc": "",
//                        "price": 0,
//                        "buyNum": "",
//                        "coinNum": "",
//                        "serverId": "",
//                        "serverName": "",
//                        "roleId": "",
//                        "roleName": "",
//                        "roleLevel": "",
//                        "payNotifyUrl": "",
//                        "vip": "",
//                        "extension": ""
//        }
        try {
            // Any exception stops the filling part-way and is printed, and the partly filled
            // PayParams is still returned.
            JSONObject jsonObject = new JSONObject(dataJson);
            pp.setProductId(jsonObject.getString("productId"));
            pp.setProductName(jsonObject.getString("productName"));
            pp.setProductDesc(jsonObject.getString("productDesc"));
            pp.setPrice(jsonObject.getInt("price"));
            // The ratio is always 0 and is never read from the JSON.
            pp.setRatio(0);
            pp.setBuyNum(jsonObject.getInt("buyNum"));
            pp.setCoinNum(jsonObject.getInt("coinNum"));
            pp.setServerId(jsonObject.getString("serverId"));
            pp.setServerName(jsonObject.getString("serverName"));
            pp.setRoleId(jsonObject.getString("roleId"));
            pp.setRoleName(jsonObject.getString("roleName"));
            pp.setRoleLevel(jsonObject.getInt("roleLevel"));
            pp.setPayNotifyUrl(jsonObject.getString("payNotifyUrl"));
            pp.setVip(jsonObject.getString("vip"));
            pp.setExtension(jsonObject.getString("extension"));
            // The price is read from the JSON a second time just for this log line.
            Log.d("YZTag","u8sdkPay  Price:"+ jsonObject.getInt("price"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pp;
    }



    private void tip(final String tip) {


        // The toast is posted through U8's main-thread runner, so tip can be called from SDK
        // callback threads.
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(myContext, tip, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public int getScreenBrightness(){
        int value = 0;
        // The raw system setting is returned, normally 0 to 255. If it is missing or cannot be
        // read, 255 is returned.
        try {
            //获取亮度的数据
             value = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            value = 255;
            e.printStackTrace();
        }
        return value;
    }

    public  void setScreenBrightness(int value){
        try {
            // Writing system settings needs the WRITE_SETTINGS grant. Without it the call throws,
            // and the catch only prints the stack trace.
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int addImageToGallery(String filePath) {

        // The write permission request is started but not waited for. The scan below runs straight
        // away.
        CheckPermission("android.permission.WRITE_EXTERNAL_STORAGE");

        File file = new File(filePath);
        // Returns 1 after broadcasting a media scan request for an existing file, and 0 if the
        // path does not exist.
        if (file.exists()) {
            Intent media = new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri contentUri = Uri.fromFile(file);
            media.setData(contentUri);
            UnityPlayer.currentActivity.sendBroadcast(media);
            Log.d("YZTag", "Add Image:"+filePath+"To Gallery Success! ");
            return 1;
        }

        return 0;
    }

    public String WXSharedKey()
    {
        if(myContext.getPackageName().equals("com.q1.YZSY")) {
            return "YOUR_WX_APP_ID";
        }
        else
        {
            return "";
        }
    }

    public String WXSharedSecret()
    {
        if(myContext.getPackageName().equals("com.q1.YZSY")) {
            return "YOUR_WX_APP_SECRET";
        }
        else
        {
            return "";
        }
    }

    public int GetIdAuth()
    {
        // Always returns 1, whatever the Q1 state is. isIdAuth asks the SDK instead.
        return 1;
    }

    public boolean isIdAuth()
    {
        return Q1PlatformSDK.isIdAuth();
    }

    public void OpenIdAuth(boolean isAuth)
    {
        Q1PlatformSDK.idAuth(isAuth);
    }

    public boolean YSDKUpdate()
    {
        return U8Platform.getInstance().updatePackage();
    }

    public void SetCrashAppVersion(String appversion)
    {
    }

    public String getMac() {

        String macSerial = "";
        try {
            // Any failure, such as a missing service or a thrown exception, leaves the result as
            // an empty string.
            WifiManager wifi = (WifiManager) myContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macSerial = info.getMacAddress();

        }
        catch (Exception ex)
        {
        }
        return macSerial;
    }
    public void copyTextToClipboard(final String text) throws Exception {
        // The clipboard helper is created on first use and reused afterwards. Exceptions from the
        // copy reach the caller.
        if ( m_clipboardTools == null ) {
            m_clipboardTools = new ClipboardTools();
        }

        m_clipboardTools.copyTextToClipboard(maininst, text);
    }

    @SuppressLint("DefaultLocale")
    public String GetIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Interfaces and addresses are scanned in enumeration order, and the first
                    // non-loopback address found is returned.
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipaddress = inetAddress.getHostAddress();
                        // IPv6 text forms contain ':', so an address without one is taken as IPv4.
                        // An empty string means none was found.
                        boolean isIPV4 = ipaddress.indexOf(':') < 0;
                        if( isIPV4) {
                            return ipaddress;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    public  boolean hasNotchInScreen(int manufacturer){
        boolean hasNotchInScreen = false;
        // Only the values 114 and 95 are checked. Any other value returns false.
        switch (manufacturer){
            case 114://huawei
                try {
                    Class<?> huaweiUtils = getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    Method hasNotchMethod = huaweiUtils.getMethod("hasNotchInScreen");
                    // The static method is called by reflection. Every failure, down to any
                    // Throwable, is caught and leaves the result false.
                    hasNotchInScreen = (boolean) hasNotchMethod.invoke(huaweiUtils);

                    Log.d("YZTag", "hasNotchInScreen huawei:"+ hasNotchInScreen + "  "+ hasNotchMethod+"  "+hasNotchMethod.invoke(huaweiUtils));

                } catch (ClassNotFoundException e) {
                    Log.e("YZTag", "hasNotchInScreen ClassNotFoundException");

                } catch (NoSuchMethodException e) {
                    Log.e("YZTag", "hasNotchInScreen NoSuchMethodException");
                } catch (Exception e) {
                    Log.e("test", "hasNotchInScreen Exception");

                } catch (Throwable e) {
                }
                break;
            case 95://oppo
                    // For value 95 the answer comes from whether the package manager reports the
                    // named system feature.
                    hasNotchInScreen = getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                break;
            default:
                break;
        }

        return hasNotchInScreen;
    }

    private void InitToutiao() {
        // Runs only when the Q1 radid starts with "tt_". Three known package names get fixed
        // configurations, and any other package reads its configuration at run time.
        if (Q1PlatformSDK.radid().startsWith("tt_")) {

            if(getPackageName().equals("com.q1.YZSY")){
                TeaAgent.init(TeaConfigBuilder.create(myContext).setAppName("yuanzhengshouyou").setChannel("toutiao").setAid(152027).createTeaConfig());

            }
            else if(getPackageName().equals("com.tulong.JLXL"))
            {
                TeaAgent.init(TeaConfigBuilder.create(myContext).setAppName("jianlaixilin").setChannel("toutiao").setAid(152111).createTeaConfig());
            }
            else if(getPackageName().equals("com.tulong.DP"))
            {
                TeaAgent.init(TeaConfigBuilder.create(myContext).setAppName("doupo").setChannel("toutiao").setAid(152309).createTeaConfig());
            }
            else
            {
                // Metadata in the form "name;aid" is split on ';', so "mygame;1234" gives the app
                // name "mygame" and aid 1234.
                String toutiaoinfo = Utils.getMetaValue(myContext,"toutiaoinfo",0);
                if (toutiaoinfo != null && toutiaoinfo != "") {
                    String[] infos  = toutiaoinfo.split(";");
                    TeaAgent.init(TeaConfigBuilder.create(myContext).setAppName(infos[0]).setChannel("toutiao").setAid(Integer.parseInt(infos[1])).createTeaConfig());
                } else {
                    Log.e("test", "读取配置");
                    try {
                        // Without metadata, a string resource named "q1_tt_" plus the package name
                        // is looked up. If it is missing, the id is 0 and getString throws into
                        // the catch.
                        String key = "q1_tt_" + myContext.getPackageName();
                        String value = getString(getId(this, key));

                        Log.e("test", "读取配置得到 = " + value);

                        // The resource value is split on '*', so "mygame*1234" gives name "mygame"
                        // and aid 1234. Both parts must be non-empty.
                        String[] infos = value.split("\\*");


                        if (!infos[0].isEmpty() && !infos[1].isEmpty()) {

                            try {

                                // Before calling init, this checks that the TeaAgent class can be
                                // loaded. If not, the method returns before anything is
                                // initialised.
                                Class.forName("com.ss.android.common.applog.TeaAgent");
                            } catch (ClassNotFoundException e) {
                                Log.e("YZTag","com.ss.android.common.applog.TeaAgent is null");
                                return;
                            }

                            TeaAgent.init(TeaConfigBuilder.create(myContext).setAppName(infos[0]).setChannel("toutiao").setAid(Integer.parseInt(infos[1])).createTeaConfig());
                            isTodayTopline = true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // Reached from every branch that does not return early, so the lifecycle forwarding is
            // turned on even when no configuration was found.
            isTodayTopline = true;
        }
    }

    public void setPurchase(int amount){
        // Reports the amount through EventUtils. All the other arguments are fixed values.
        EventUtils.setPurchase(null, null, null, 1, null, null, true, amount);
    }

    public void setRegister(boolean isSuccess){
        EventUtils.setRegister("createrole", isSuccess);
    }

    private int getId(Activity activity, String key) {
        // Looks up a string resource id by name in this package. It returns 0 when no such
        // resource exists.
        return activity.getResources().getIdentifier(key, "string", activity.getPackageName());
    }

    public void AppendEvent(byte eventType,String msg ,String[] sendValue){

        // The current login type is added, so each plugin event carries how the player last logged
        // in through Q1.
        m_yzPlugins.AppendEvent(eventType,msg,sendValue,m_loginType);
    }

    /**
     * The callback passed to the plugin's CheckPermission. CheckPermission's implementation sets
     * hasPermission and releases a deferred splash hide.
     */
    public static interface  PermissionCallback{
        public void callBack();
    }

    /**
     * The plugin is asked first. If it reports that it handles permissions, the Q1 path is
     * skipped, and its callback is the only thing that sets hasPermission and releases a deferred
     * splash hide. Otherwise hasPermission is set before the Q1 path.
     */
    public void CheckPermission(String key){
        if(m_yzPlugins.CheckPermission(new PermissionCallback() {
            @Override
            public void callBack() {
                hasPermission = true;
                if(canHide){
                    onHideSplash();
                }
            }
        }))
        {
            return;
        }
        // The Q1 path below does not hold the splash back.
        hasPermission = true;

        // The Q1 request runs only when the permission is missing. The reading-storage permission
        // uses the forced request with no callback.
        if (!Q1PlatformSDK.hasPermission(key)) {

            if(key.equals("android.permission.READ_EXTERNAL_STORAGE")) {
                Q1PlatformSDK.requestPermissionForce(key);
                return;
            }
            // Other permissions use a request with callbacks. Granted and always-denied results
            // are only logged.
            Q1PlatformSDK.requestPermission(key, new IQ1PermissionCallback() {

                @Override
                public void onGranted() {

                    Log.e("Tobin","Permission onGranted");
                }

                @Override
                public void onDenied() {
                    // A denial calls CheckPermission again with the same key. That re-runs the
                    // plugin check and, if the Q1 path is still taken and the permission is still
                    // missing, asks again.
                    CheckPermission(key);
                    Log.e("Tobin","Permission onDenied");
                }

                @Override
                public void onAlwaysDenied() {
                    Log.e("Tobin","Permission onAlwaysDenied");
                }
            });
        }
    }

    public void setRegion(int region) {
        // Values above 4 turn on Q1 logging and are reduced with %4. For example, 6 becomes 2 and
        // 8 becomes 0, while 4 itself is kept.
        if(region > 4)
        {
            Q1PlatformSDK.setLogcat(true);
            region = region%4;
        }


        eventMap.clear();
        // The plugin is told the reduced region before Q1 switches to it.
        eventMap.put("region", region);

        m_yzPlugins.EventReport(IYZPlugins.EventAction.SetRegion.ordinal(),eventMap);

        Q1PlatformSDK.setRegion(region);

        Log.i("YZTag","切地址region = " + region);
    }

    public void ClickBtn_FB() {

        eventMap.clear();
        // Both button reports send an empty map with their own EventAction ordinal.
        m_yzPlugins.EventReport(IYZPlugins.EventAction.ClickBtn_FB.ordinal(),eventMap);

    }

    public void ClickBtn_Dashboard() {


        eventMap.clear();
        m_yzPlugins.EventReport(IYZPlugins.EventAction.ClickBtn_Dashboard.ordinal(),eventMap);
    }


    // 广播接收
    private class BatteryChangedReceiver extends BroadcastReceiver {
        /**
         * -2.0 marks that no broadcast has arrived yet. After a broadcast, this holds the level
         * divided by the scale.
         */
        private float m_fBatteryLevel = -2.0f;// 电池容量

        // /<summary>
        // /获取当前电池容量。
        // /</summary>
        // /<returns>当前电池容量，0-1之间的float值</returns>
        public float getBatterylevel() {
            return m_fBatteryLevel;
        }

        // 收到电量变化广播时，保存当前电量
        @Override
        public void onReceive(Context context, Intent intent) {
            int extraValue = 0;

            // Only the battery-changed action is handled, and the match ignores case. Any other
            // action leaves the stored level unchanged.
            if (intent.getAction().equalsIgnoreCase("android.intent.action.BATTERY_CHANGED")) {
                // The health value picks a starting state. Dead and cold keep StateHealthGood, and
                // overheat and over-voltage replace it.
                extraValue = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
                int state = BatteryState.StateHealthGood;
                switch (extraValue) {
                case BatteryManager.BATTERY_HEALTH_DEAD: // 花掉了
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT: // 过热
                    state = BatteryState.StateHealthOverHeat;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:// 过压
                    state = BatteryState.StateOverVoltage;
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD: // 冷
                    break;
                default:
                    state = BatteryState.StateHealthGood;
                    break;
                }

                // The charging status is OR-ed into the health bits. For example, overheat while
                // charging gives 32 | 1 = 33.
                extraValue = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // *充电状态
                switch (extraValue) {
                case BatteryManager.BATTERY_STATUS_CHARGING: // 充电中
                    state |= BatteryState.StateCharging;
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:// 放电中
                    state |= BatteryState.StateDischarging;
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:// 充满
                    state |= BatteryState.StateChargingFull;
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING: // 未在充电
                    state |= BatteryState.StateNotCharging;
                    break;
                }

                // 充电量 给本地类保存
                extraValue = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                // The scale defaults to 1. A broadcast with no level extra therefore stores -1
                // divided by 1, which is -1.0.
                int iScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
                // Float division turns the level into a fraction, for example 45 out of 100 gives
                // 0.45.
                m_fBatteryLevel = ((float) extraValue) / iScale;

            }
        }
    }

    // 电量状态标示  输出
    private class BatteryState {
        /**
         * Bit flags: the charging states use 1 to 8 and the health states use 16 to 64, so one
         * health value and one charging value can be combined in a single int.
         */
        public static final int StateUnknown = 0; // 未知
        public static final int StateCharging = 1;// 正在充电
        public static final int StateNotCharging = 2; // 未在充电
        public static final int StateChargingFull = 4;// 充电已满
        public static final int StateDischarging = 8;// 放电中
        public static final int StateHealthGood = 16;// 状况良好
        public static final int StateHealthOverHeat = 32;// 电池过热
        public static final int StateOverVoltage = 64;// 电压过高
    }


    /**
     * Shared scratch map for the lifecycle forwards. Each forwarder clears it before adding its
     * own keys.
     */
    private Map<String,Object> lifeCycle = new HashMap<>();

    /**
     * Static, so it is shared by every instance of this activity. PluginInit replaces it each time
     * onCreate runs.
     */
    private static IYZPlugins m_yzPlugins;

    public int startProgress = 0;
    public int endProgress = 90;
    public int time = 10;
    public int currentProgress = 0;

}
