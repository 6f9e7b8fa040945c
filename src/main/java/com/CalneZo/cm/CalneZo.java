/*
 * A bound Android service that relaunches the app's own launch activity when a bound client
 * activity asks for it. The client binds, gets the single MyBinder from onBind, and calls
 * startRestart, which passes its arguments to ChangeActivity. ChangeActivity looks up the
 * package's launch intent, starts it, and then unbinds the caller's connection. The other
 * lifecycle callbacks only log.
 */
package com.CalneZo.cm;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class CalneZo  extends Service {
    public static final String TAG = "CalneZo";
    private MyBinder mBinder = new MyBinder();
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("YZTag", "onCreate");
    }
    /** 提供一些外部服务给Activity进行调用：比如自己新建的一个MyBinder类等等 */
    public IBinder onBind(Intent intent) {
        Log.d("YZTag", "onBind");
        return mBinder;
    }
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("YZTag", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    //新建一个类继承自Binder，并实现服务需要提供给Activity的方法
    //它的实例由CalneZo这个类的onBind方法返回
    public class MyBinder extends Binder {
        /** 开始重启客户端Activity */
        public void startRestart(Activity app, ServiceConnection conn) {
            Log.d("YZTag", "startRestart() executed");
            ChangeActivity(app, conn);
        }

    }

    //方法，重启Activity
    public void ChangeActivity(Activity app, ServiceConnection conn) {
        String packageName = this.getBaseContext().getPackageName();

        Context context = this.getBaseContext();
        PackageManager pm = context.getPackageManager();

        Intent mainIntent = pm.getLaunchIntentForPackage(packageName);
        // CLEAR_TOP makes an existing instance of the launch activity come forward and closes the
        // activities above it, instead of adding a new copy on top.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Log.d("YZTag", "Server  startActivity " + mainIntent);

        this.startActivity(mainIntent);

        // The client is unbound only after the restart has been started; a null app is absorbed by
        // the catch.
        try {
            app.unbindService(conn);
        } catch (NullPointerException e) {}
    }
    public void onDestroy() {
        super.onDestroy();
        Log.d("YZTag", "onDestroy() executed");
    }
}
