package zty.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务共用的线程池（懒加载单例）
 **/
public class BackstageTask {
    static ExecutorService fixedThreadPool = null;
    public static ExecutorService getInstance(){
        if (fixedThreadPool == null){
            synchronized (BackstageTask.class){
                if (fixedThreadPool == null){
                    fixedThreadPool = Executors.newCachedThreadPool();
                }
            }
        }
        return fixedThreadPool;
    }
}
