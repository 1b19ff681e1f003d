// Stand-in for the language framework's ThreadsActivationListener: called on a guest thread as it
// enters and leaves its context.
package com.oracle.truffle.api.instrumentation;

import com.oracle.truffle.api.TruffleContext;

public interface ThreadsActivationListener {

    void onEnterThread(TruffleContext context);

    void onLeaveThread(TruffleContext context);
}
