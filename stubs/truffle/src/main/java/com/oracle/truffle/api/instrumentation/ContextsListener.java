// Stand-in for the language framework's ContextsListener: told when a context is made and when
// it has closed.
package com.oracle.truffle.api.instrumentation;

import com.oracle.truffle.api.TruffleContext;

/**
 * Only two callbacks, unlike the framework's listener, which also has per-language context events.
 */
public interface ContextsListener {

    void onContextCreated(TruffleContext context);

    void onContextClosed(TruffleContext context);
}
