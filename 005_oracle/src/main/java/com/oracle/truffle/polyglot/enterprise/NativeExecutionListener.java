/*
 * Pairs a host-side ExecutionListener with the NativeObject handle of its counterpart in the
 * isolate, so that NativeExecutionListenerDispatch can close both together.
 */
package com.oracle.truffle.polyglot.enterprise;

import org.graalvm.nativebridge.NativeObject;
import org.graalvm.polyglot.management.ExecutionListener;

final class NativeExecutionListener {

    final ExecutionListener hostListener;
    final NativeObject isolatedListener;

    NativeExecutionListener(ExecutionListener hostListener, NativeObject isolatedListener) {
        this.hostListener = hostListener;
        this.isolatedListener = isolatedListener;
    }
}
