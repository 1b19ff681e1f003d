/*
 * Wraps the numeric id of an object that lives in a native isolate and answers ReflectionLibrary
 * messages by sending them across to that isolate. send answers hasLanguage, isScope and
 * getLanguage locally; for other messages it enters the isolate thread, serializes the arguments
 * with BinaryProtocol, calls the native guestObjectDispatch, and decodes a success flag followed
 * by either a value or a throwable. createReference pairs each wrapper with a CleanupReference, so
 * once the wrapper is unreachable the native cleaner releases the id on the guest side.
 */
package com.oracle.truffle.polyglot.enterprise;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.TruffleObject;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.ExportLibrary;
import com.oracle.truffle.api.library.ExportMessage;
import com.oracle.truffle.api.library.Message;
import com.oracle.truffle.api.library.ReflectionLibrary;

import org.graalvm.nativebridge.BinaryInput;
import org.graalvm.nativebridge.BinaryMarshaller;
import org.graalvm.nativebridge.BinaryOutput;
import org.graalvm.nativebridge.ForeignException;
import org.graalvm.nativebridge.NativeIsolate;
import org.graalvm.nativebridge.NativeIsolateThread;
import org.graalvm.nativebridge.NativeObjectCleaner;

/**
 * Represents a reference to a guest object. Only this object makes it possible to use this guest
 * object from the host via libraries.
 */
@ExportLibrary(ReflectionLibrary.class)
final class NativeTruffleObject implements TruffleObject {

    /**
     * Resolved once so that send can compare incoming messages by identity with ==.
     */
    private static final Message HAS_LANGUAGE = Message.resolve(InteropLibrary.class, "hasLanguage");
    private static final Message GET_LANGUAGE = Message.resolve(InteropLibrary.class, "getLanguage");
    private static final Message IS_SCOPE = Message.resolve(InteropLibrary.class, "isScope");
    /**
     * Rebuilds exceptions raised across the native boundary into host throwables, both in send and
     * in cleanup.
     */
    private static final BinaryMarshaller<Throwable> THROWABLE_MARSHALLER = PolyglotJNIConfig.getInstance().lookupMarshaller(Throwable.class);

    /**
     * Identifies the object in the guest isolate; sent with every dispatch and released by
     * CleanupReference.
     */
    private final long guestReferenceId;
    private final NativeContext context;

    private NativeTruffleObject(long guestReferenceId, NativeContext context) {
        this.guestReferenceId = guestReferenceId;
        this.context = context;
    }

    long getGuestReferenceId() {
        return guestReferenceId;
    }

    /**
     * The private constructor registers no cleanup; this factory is what ties release of the guest
     * id to the wrapper becoming unreachable.
     */
    static NativeTruffleObject createReference(long guestReferenceId, NativeContext context) {
        NativeTruffleObject owner = new NativeTruffleObject(guestReferenceId, context);
        // The cleaner holds the owner and the isolate; register makes it active for this id.
        new CleanupReference(owner, context.getIsolate(), guestReferenceId).register();
        return owner;
    }

    // ReflectionLibrary
    @ExportMessage
    @CompilerDirectives.TruffleBoundary
    Object send(Message message, Object[] args) throws UnsupportedMessageException {
        // Answered without entering the isolate: the object reports no language and is not a
        // scope.
        if (HAS_LANGUAGE == message || IS_SCOPE == message) {
            return Boolean.FALSE;
        }
        if (GET_LANGUAGE == message) {
            throw UnsupportedMessageException.create();
        }
        // enter attaches the current thread to the isolate; the finally block ensures leave runs
        // on every path, including thrown exceptions.
        NativeIsolateThread currentThread = context.getIsolate().enter();
        try {
            try {
                BinaryOutput.ByteArrayBinaryOutput output;
                byte[] serializedMessageArgs;
                int serializedMessageArgsOffset;
                int serializedMessageArgsLength;
                // With no arguments no buffer is built; the native side receives a null array with
                // offset 0 and length 0.
                if (!(args.length > 0)) {
                    serializedMessageArgs = null;
                    serializedMessageArgsOffset = 0;
                    serializedMessageArgsLength = 0;
                } else {
                    output = BinaryOutput.create();
                    BinaryProtocol.writeHostTypedValue(output, args, context.getGuestToHostReceiver());
                    serializedMessageArgs = output.getArray();
                    serializedMessageArgsOffset = 0;
                    // The length is the write position, not the array length, because the output
                    // array can be larger than the bytes written.
                    serializedMessageArgsLength = output.getPosition();
                }
                byte[] serializedResult = guestObjectDispatch(currentThread.getIsolateThreadId(), context.getHandle(), guestReferenceId, message.getId(), serializedMessageArgs,
                                serializedMessageArgsOffset, serializedMessageArgsLength);
                // A null from the native call is returned to the caller as null without decoding.
                if (serializedResult == null) {
                    return null;
                }
                BinaryInput input = BinaryInput.create(serializedResult);
                // The leading boolean selects the meaning of the value that follows: true means a
                // result, false means a Throwable to rethrow.
                boolean success = input.readBoolean();
                Object result = BinaryProtocol.readHostTypedValue(input, context);
                if (!success) {
                    // throwUnchecked rethrows the throwable as it is, even if checked; the
                    // surrounding throw only satisfies the compiler, as the method never returns.
                    throw throwUnchecked(RuntimeException.class, (Throwable) result);
                }
                return result;
            } catch (ForeignException e) {
                // Converts the ForeignException from the native crossing back into the exception
                // originally thrown on the other side.
                throw e.throwOriginalException(THROWABLE_MARSHALLER);
            }
        } finally {
            currentThread.leave();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T throwUnchecked(@SuppressWarnings("unused") Class<T> type, Throwable t) throws T {
        // The cast is erased at runtime, so any Throwable propagates without being wrapped.
        throw (T) t;
    }

    /**
     * Native call that receives the isolate thread, context handle, guest id, message id and a
     * slice of the argument buffer, and returns the serialized reply.
     */
    private native byte[] guestObjectDispatch(long isolateThreadId, long contextHandle, long guestReferenceId, int message, byte[] serializedMessageArgs, int serializedMessageArgsOffset,
                    int serializedMessageArgsLength);

    private static final class CleanupReference extends NativeObjectCleaner<Object> {

        private final long guestObjectId;

        CleanupReference(Object owner, NativeIsolate nativeIsolate, long handle) {
            super(owner, nativeIsolate);
            this.guestObjectId = handle;
        }

        @Override
        protected void cleanUp(long isolateThreadId) {
            try {
                cleanGuestObjectReference(isolateThreadId, guestObjectId);
            } catch (ForeignException e) {
                throw e.throwOriginalException(THROWABLE_MARSHALLER);
            }
        }

        @Override
        public String toString() {
            // Shows the guest id in hexadecimal, e.g. id 255 gives "NativeTruffleObject 0xff".
            return "NativeTruffleObject 0x" + Long.toHexString(guestObjectId);
        }

        private native void cleanGuestObjectReference(long isolateThreadId, long handle);
    }
}
