/*
 * Holds per-context JNI state for calls from the guest back into a host receiver object. This
 * state is a weak global reference to the receiver, the two method IDs looked up on its class, and
 * a weak reference to a polyglot context object. The constructor registers the instance as a
 * teardown hook, so the JNI reference is deleted by an explicit dispose or at isolate teardown,
 * whichever comes first. After that, any reference releases are skipped.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.lang.ref.WeakReference;

import org.graalvm.jniutils.JNI;
import org.graalvm.jniutils.JNICalls;
import org.graalvm.jniutils.JNIMethodScope;
import org.graalvm.jniutils.JNIUtil;
import org.graalvm.nativebridge.ForeignException;
import org.graalvm.nativeimage.StackValue;

final class HSContext implements PolyglotIsolate.TearDownHook {

    final long contextId;
    final JNI.JWeak guestToHostReceiver;
    final long hostStackSpaceHeadroom;
    final HSObjectReferences hostToGuestReceiver;
    final JNICalls.JNIMethod guestToHostMessageDispatch;
    private final JNICalls.JNIMethod guestToHostReleaseReference;
    private final WeakReference<Object> polyglotContextReceiverReference;
    private boolean disposed;

    HSContext(JNI.JNIEnv env, long contextId, Object polyglotContextReceiver, JNI.JObject receiver, long hostStackSpaceHeadroom, HSObjectReferences hostToGuestReceiver) {
        this.contextId = contextId;
        this.polyglotContextReceiverReference = new WeakReference<>(polyglotContextReceiver);
        this.hostStackSpaceHeadroom = hostStackSpaceHeadroom;
        this.hostToGuestReceiver = hostToGuestReceiver;
        // The reference must exist before the next line, which reads the receiver's class through
        // it; being weak, it does not keep the host receiver alive.
        this.guestToHostReceiver = JNIUtil.NewWeakGlobalRef(env, receiver, NativeObjectReferences.class.getSimpleName());
        JNI.JClass receiverClass = env.getFunctions().getGetObjectClass().call(env, guestToHostReceiver);
        this.guestToHostMessageDispatch = JNICalls.JNIMethod.findMethod(env, receiverClass, false, "messageDispatch", "(JI[B)[B");
        this.guestToHostReleaseReference = JNICalls.JNIMethod.findMethod(env, receiverClass, false, "releaseReference", "(J)V");
        PolyglotIsolate.registerTearDownHook(20, this);
    }

    synchronized void dispose(JNI.JNIEnv env) {
        if (!this.disposed) {
            this.disposed = true;
            JNIUtil.DeleteWeakGlobalRef(env, this.guestToHostReceiver);
        }
    }

    synchronized void releaseGuestToHostReference(long reference) {
        // Synchronization with dispose keeps the weak reference from being deleted while this call
        // is still using it.
        if (!disposed) {
            JNI.JNIEnv env = JNIMethodScope.env();
            // The single long argument is passed as a stack-allocated JNI value.
            JNI.JValue value = StackValue.get(JNI.JValue.class);
            value.setLong(reference);
            ForeignException.getJNICalls().callVoid(env, guestToHostReceiver, guestToHostReleaseReference, value);
        }
    }

    Object getPolyglotContextReceiverReference() {
        return polyglotContextReceiverReference.get();
    }

    @Override
    public void tearDown(JNI.JNIEnv env) {
        dispose(env);
    }
}
