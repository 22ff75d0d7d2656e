// Stand-in for the Helpshift SDK internals: its task dispatcher.
package com.helpshift.common.domain;

import com.helpshift.common.exception.RootAPIException;
import com.helpshift.util.LogUtil;

/**
 * Runs every task synchronously on the calling thread (no worker pool, no UI handler), so a caller's
 * steps happen in the order of its code. runSerial holds one lock, so serial tasks from several
 * threads never overlap. A RootAPIException that ends a background task (runAsync, runSerial) is
 * logged and goes no further, as a worker thread would end with it; runOnUi lets everything through.
 */
public class TaskDispatcher {
    private final Object serialLock = new Object();

    public void runOnUi(DispatchedTask task) {
        task.run();
    }

    public void runAsync(DispatchedTask task) {
        runInBackground(task);
    }

    public void runSerial(DispatchedTask task) {
        synchronized (serialLock) {
            runInBackground(task);
        }
    }

    private void runInBackground(DispatchedTask task) {
        try {
            task.run();
        } catch (RootAPIException e) {
            LogUtil.debug("Helpshift_Dispatcher", "Background task failed", e);
        }
    }
}
