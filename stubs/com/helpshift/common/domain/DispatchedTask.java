// Stand-in for the Helpshift SDK internals: a unit of work handed to the TaskDispatcher.
package com.helpshift.common.domain;

public interface DispatchedTask {
    void run();
}
