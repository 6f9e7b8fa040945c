package com.q1.sdk.internal.task;

import java.util.concurrent.Executor;

/**
 * Work that UiHelper.process runs on the callback's own executor. TaskFactory also hands the
 * answers parsed for a callback to that executor.
 */
public interface TaskCallback {
    /**
     * Null leaves the work on the executor it was submitted to.
     */
    Executor getExecutor();

    void onProcess();
}
