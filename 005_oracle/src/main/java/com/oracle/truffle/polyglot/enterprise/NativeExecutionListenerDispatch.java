/*
 * Base dispatch for execution listeners that live partly in an isolate. Closing goes through a
 * subclass hook for the isolated half and then closes the host listener. The static helpers look
 * up the dispatch and receiver of a local ExecutionListener through EnterprisePolyglotImpl's
 * management API.
 */
package com.oracle.truffle.polyglot.enterprise;

import org.graalvm.polyglot.impl.AbstractPolyglotImpl;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl.AbstractExecutionListenerDispatch;
import org.graalvm.polyglot.management.ExecutionListener;

abstract class NativeExecutionListenerDispatch extends AbstractExecutionListenerDispatch {

    NativeExecutionListenerDispatch(AbstractPolyglotImpl polyglotImpl) {
        super(polyglotImpl);
    }

    @Override
    public final void closeExecutionListener(Object listener) {
        NativeExecutionListener nativeExecutionListener = (NativeExecutionListener) listener;
        closeExecutionListenerImpl(nativeExecutionListener.isolatedListener);
        nativeExecutionListener.hostListener.close();
    }

    abstract void closeExecutionListenerImpl(Object isolatedListener);

    static AbstractExecutionListenerDispatch resolveNativeDelegate(ExecutionListener listener) {
        return EnterprisePolyglotImpl.instance.getManagement().getDispatch(listener);
    }

    static Object resolveReceiver(ExecutionListener listener) {
        return EnterprisePolyglotImpl.instance.getManagement().getReceiver(listener);
    }
}
