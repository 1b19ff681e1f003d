/*
 * Stands for a host object inside the isolated guest as a host reference id, and forwards every
 * reflective message to the host over JNI. send serializes the arguments, calls the host dispatch
 * method with the id, the message id and the argument bytes, then decodes a flag and a value from
 * the returned bytes. It either returns the value or rethrows it as an exception. A
 * CleanupReference made at creation holds the same context and id, and its run method releases the
 * host reference.
 */
package com.oracle.truffle.polyglot.enterprise;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.interop.TruffleObject;
import com.oracle.truffle.api.library.ExportLibrary;
import com.oracle.truffle.api.library.ExportMessage;
import com.oracle.truffle.api.library.Message;
import com.oracle.truffle.api.library.ReflectionLibrary;

import org.graalvm.jniutils.JNI;
import org.graalvm.jniutils.JNIMethodScope;
import org.graalvm.jniutils.JNIUtil;
import org.graalvm.nativebridge.BinaryInput;
import org.graalvm.nativebridge.BinaryMarshaller;
import org.graalvm.nativebridge.BinaryOutput;
import org.graalvm.nativebridge.ForeignException;
import org.graalvm.nativeimage.ImageSingletons;
import org.graalvm.nativeimage.StackValue;
import org.graalvm.nativeimage.UnmanagedMemory;
import org.graalvm.nativeimage.c.type.CCharPointer;
import org.graalvm.word.WordFactory;

/**
 * {@link TruffleObject} representing a host language object inside an isolated guest language
 * context.
 */
@ExportLibrary(ReflectionLibrary.class)
final class HSTruffleObject implements TruffleObject {

    /**
     * Turns exceptions raised on the host side back into their own Throwable, both in send and
     * when a reference is released.
     */
    private static final BinaryMarshaller<Throwable> THROWABLE_MARSHALLER = PolyglotJNIConfig.getInstance().lookupMarshaller(Throwable.class);

    /* Size of the stack buffer; larger results go to unmanaged memory. */
    private static final int MAX_STATIC_BUFFER_SIZE = 4096;

    /**
     * Supplies the stack headroom, the host receiver and dispatch method, and the marshalling
     * state that send uses.
     */
    private final HSContext context;
    private final long hostReferenceId;

    private HSTruffleObject(HSContext context, long hostReferenceId) {
        this.context = context;
        this.hostReferenceId = hostReferenceId;
    }

    long getHostReferenceId() {
        return hostReferenceId;
    }

    public static HSTruffleObject createHostObjectReference(long hostReferenceId, HSContext context) {
        // Objects can only be made when the isolate guest feature singleton is present; in any
        // other image this throws.
        if (ImageSingletons.contains(PolyglotIsolateGuestFeatureEnabled.class)) {
            HSTruffleObject obj = new HSTruffleObject(context, hostReferenceId);
            // The reference is not stored; it holds only the context and id, not a strong link to
            // the object.
            new CleanupReference(obj, context, hostReferenceId);
            return obj;
        } else {
            throw new UnsupportedOperationException("Should not reach here.");
        }
    }

    @CompilerDirectives.TruffleBoundary
    @ExportMessage
    Object send(Message message, Object[] args) {
        JNI.JNIEnv jniEnv = JNIMethodScope.env();
        // Checked before any buffer is taken from the stack, so a host call that lacks room fails
        // here as a StackOverflowError.
        if (!StackPointerRetriever.fitsOnStack(this.context.hostStackSpaceHeadroom, PolyglotIsolate.getHostStackOverflowLimit())) {
            throw new StackOverflowError("Not enough stack space to perform a host call from isolated guest language.");
        }
        // One stack buffer serves twice: first for the encoded arguments, then for the result when
        // that result is small enough.
        CCharPointer buffer = StackValue.get(MAX_STATIC_BUFFER_SIZE);
        JNI.JByteArray arguments;
        boolean hasArgs = args.length > 0;
        if (hasArgs) {
            try (BinaryOutput.CCharPointerBinaryOutput out = BinaryOutput.create(buffer, MAX_STATIC_BUFFER_SIZE, false)) {
                BinaryProtocol.writeGuestTypedValue(out, args, this.context.hostToGuestReceiver);
                int writePosition = out.getPosition();
                // The Java array gets the exact written length, so the host sees only the encoded
                // bytes, not the whole buffer.
                arguments = JNIUtil.NewByteArray(jniEnv, writePosition);
                JNIUtil.SetByteArrayRegion(jniEnv, arguments, 0, writePosition, out.getAddress());
            }
        } else {
            // With no arguments a null array is passed and no encoding is done.
            arguments = WordFactory.nullPointer();
        }
        JNI.JValue parameters = StackValue.get(3, JNI.JValue.class);
        // Argument order must match the host dispatch method: reference id, message id, then
        // argument bytes.
        parameters.addressOf(0).setLong(this.hostReferenceId);
        parameters.addressOf(1).setInt(message.getId());
        parameters.addressOf(2).setJObject(arguments);
        JNI.JByteArray result;
        try {
            result = (JNI.JByteArray) ForeignException.getJNICalls().callJObject(jniEnv, this.context.guestToHostReceiver, this.context.guestToHostMessageDispatch, parameters);
        } catch (ForeignException foreignException) {
            // A host exception comes back as a ForeignException and is rethrown here as the
            // original exception.
            throw foreignException.throwOriginalException(THROWABLE_MARSHALLER);
        }
        // A null array from the host means the host null value.
        if (result.isNull()) {
            return EnterpriseEngineAccessor.ENGINE.getHostNull();
        }
        int messageLen = JNIUtil.GetArrayLength(jniEnv, result);
        CCharPointer resultBuffer;
        // Results of 4096 bytes or more go to malloc'd memory, e.g. 5000 bytes are malloc'd while
        // 4000 bytes reuse the stack buffer; the finally block frees only the malloc'd case.
        boolean dynamicBuffer = messageLen >= MAX_STATIC_BUFFER_SIZE;
        if (dynamicBuffer) {
            resultBuffer = UnmanagedMemory.malloc(messageLen);
        } else {
            resultBuffer = buffer;
        }
        try {
            JNIUtil.GetByteArrayRegion(jniEnv, result, 0, messageLen, resultBuffer);
            BinaryInput in = BinaryInput.create(resultBuffer, messageLen);
            // The leading boolean tells whether the value is a normal result or a Throwable to
            // rethrow.
            boolean normal = in.readBoolean();
            Object value = BinaryProtocol.readGuestTypedValue(in, context);
            if (normal) {
                return value;
            } else {
                throw throwUnchecked(RuntimeException.class, (Throwable) value);
            }
        } finally {
            if (dynamicBuffer) {
                UnmanagedMemory.free(resultBuffer);
            }
        }
    }

    /**
     * The unchecked cast is erased, so any Throwable is thrown without being wrapped or declared;
     * the return type lets callers write throw so the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E throwUnchecked(@SuppressWarnings("unused") Class<E> type, Throwable ex) throws E {
        throw (E) ex;
    }

    /**
     * Holds its own copies of the context and id, so releasing the host reference does not need
     * the object it tracks.
     */
    private static class CleanupReference extends CleanableWeakReference<HSTruffleObject> {

        private final HSContext context;
        private final long hostObjectId;

        CleanupReference(HSTruffleObject owner, HSContext context, long hostObjectId) {
            super(owner);
            this.context = context;
            this.hostObjectId = hostObjectId;
        }

        @Override
        public void run() {
            try {
                this.context.releaseGuestToHostReference(this.hostObjectId);
            } catch (ForeignException foreignException) {
                throw foreignException.throwOriginalException(THROWABLE_MARSHALLER);
            }
        }
    }
}
