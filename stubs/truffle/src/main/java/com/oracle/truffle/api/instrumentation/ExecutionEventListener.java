// Stand-in for the language framework's ExecutionEventListener: guest threads call it at each
// step they run (see TruffleContext.step).
package com.oracle.truffle.api.instrumentation;

import com.oracle.truffle.api.frame.VirtualFrame;

public interface ExecutionEventListener {

    void onEnter(EventContext context, VirtualFrame frame);

    void onReturnValue(EventContext context, VirtualFrame frame, Object result);

    /**
     * Never called by this stub's TruffleContext, since step reports only entries and normal
     * returns.
     */
    void onReturnExceptional(EventContext context, VirtualFrame frame, Throwable exception);
}
