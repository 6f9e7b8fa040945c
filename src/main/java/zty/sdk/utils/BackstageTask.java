/*
 * Hands out one lazily created cached thread pool that all background tasks share. The pool
 * creates threads as tasks need them and reuses idle ones.
 */
package zty.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务共用的线程池（懒加载单例）
 **/
public class BackstageTask {
    static ExecutorService threadPool = null;
    public static ExecutorService getInstance(){
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating a pool.
        if (threadPool == null){
            synchronized (BackstageTask.class){
                if (threadPool == null){
                    threadPool = Executors.newCachedThreadPool();
                }
            }
        }
        return threadPool;
    }
}
