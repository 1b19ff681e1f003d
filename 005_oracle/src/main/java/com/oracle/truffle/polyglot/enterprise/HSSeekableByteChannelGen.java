/*
 * Forwards SeekableByteChannel calls from native code to a channel object held in a Java VM
 * reached through JNI. StartPoint is the caller-side proxy: each method takes the current JNIEnv
 * from JNIMethodScope, puts the channel handle and any arguments into a JValue array on the stack,
 * and calls a static method of EndPoint. EndPoint runs the real channel method on that receiver.
 * ByteBuffer arguments travel as marshalled byte arrays and come back as an int result followed by
 * a buffer update. Exceptions cross the boundary as ForeignException and are rethrown as the
 * original throwable, and the JNI class and method IDs are looked up once and shared through
 * JNIData.cache_.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;

import org.graalvm.jniutils.JNI;
import org.graalvm.jniutils.JNICalls;
import org.graalvm.jniutils.JNIEntryPoint;
import org.graalvm.jniutils.JNIMethodScope;
import org.graalvm.jniutils.JNIUtil;
import org.graalvm.nativebridge.BinaryInput;
import org.graalvm.nativebridge.BinaryMarshaller;
import org.graalvm.nativebridge.BinaryOutput;
import org.graalvm.nativebridge.ForeignException;
import org.graalvm.nativebridge.JNIClassCache;
import org.graalvm.nativebridge.JNIConfig;
import org.graalvm.nativeimage.StackValue;
import org.graalvm.nativeimage.UnmanagedMemory;
import org.graalvm.nativeimage.c.type.CCharPointer;

/**
 * Only createNativeToHS is visible to the package; StartPoint and EndPoint are private to this
 * class, so all proxies are built through that factory.
 */
final class HSSeekableByteChannelGen {

    /**
     * Wraps the given JNI reference in a new StartPoint on every call, so two calls with the same
     * handle yield two distinct proxy objects.
     */
    static HSSeekableByteChannel createNativeToHS(JNI.JNIEnv env, JNI.JObject handle) {
        return new StartPoint(env, handle);
    }

    /**
     * Native-side proxy. Each method makes one JNI call into EndPoint and returns what the
     * matching EndPoint method returned, decoded where needed.
     */
    private static final class StartPoint extends HSSeekableByteChannel {

        /**
         * The marshallers are chosen by the ReadOnly and WriteOnly annotation classes. read uses
         * the first and write the second, and EndPoint looks up the same pair so both sides agree
         * on the byte layout.
         */
        private static final BinaryMarshaller<ByteBuffer> byteBufferWithReadOnlyMarshaller;
        private static final BinaryMarshaller<ByteBuffer> byteBufferWithWriteOnlyMarshaller;

        /**
         * Used only to turn a ForeignException back into the throwable raised on the other side.
         */
        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        /**
         * Method table taken from JNIData.cache_; once the cache exists, every StartPoint instance
         * points at the same object.
         */
        final StartPoint.JNIData jniMethods_;

        static {
            // Resolved once, when StartPoint is first initialised, from the shared
            // PolyglotJNIConfig instance.
            JNIConfig config = PolyglotJNIConfig.getInstance();
            byteBufferWithReadOnlyMarshaller = config.lookupMarshaller(ByteBuffer.class, PolyglotJNIConfig.ReadOnly.class);
            byteBufferWithWriteOnlyMarshaller = config.lookupMarshaller(ByteBuffer.class, PolyglotJNIConfig.WriteOnly.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }

        StartPoint(JNI.JNIEnv env, JNI.JObject handle) {
            super(env, handle);
            // The first proxy fills the cache using the env it was given, and later proxies skip
            // the class and method lookups.
            JNIData cache_ = JNIData.cache_;
            if (cache_ == null) {
                cache_ = JNIData.cache_ = new JNIData(env);
            }
            this.jniMethods_ = cache_;
        }

        /**
         * Passes only the handle, in slot 0, and returns the boolean from EndPoint.isOpen.
         */
        @Override
        public boolean isOpen() {
            try {
                final JNI.JNIEnv env = JNIMethodScope.env();
                final JNI.JValue args = StackValue.get(1, JNI.JValue.class);
                JNI.JValue handleArg = args.addressOf(0);
                handleArg.setJObject(this.getHandle());
                return ForeignException.getJNICalls().callStaticBoolean(env, this.jniMethods_.endPointClass, this.jniMethods_.isOpenMethod, args);
            } catch (ForeignException e) {
                // An exception thrown by the real channel arrives as a ForeignException.
                // throwOriginalException unmarshals it and throws the original, so callers see,
                // for example, an IOException rather than the bridge exception.
                throw e.throwOriginalException(throwableMarshaller);
            }
        }

        /**
         * Closes the channel on the other side by calling EndPoint.close with the handle.
         */
        @Override
        public void close() throws IOException {
            try {
                final JNI.JNIEnv env = JNIMethodScope.env();
                final JNI.JValue args = StackValue.get(1, JNI.JValue.class);
                JNI.JValue handleArg = args.addressOf(0);
                handleArg.setJObject(this.getHandle());
                ForeignException.getJNICalls().callStaticVoid(env, this.jniMethods_.endPointClass, this.jniMethods_.closeMethod, args);
                return;
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            }
        }

        /**
         * Calls the one-argument EndPoint.position, looked up as position1Method, and returns the
         * current position.
         */
        @Override
        public long position() throws IOException {
            try {
                final JNI.JNIEnv env = JNIMethodScope.env();
                final JNI.JValue args = StackValue.get(1, JNI.JValue.class);
                JNI.JValue handleArg = args.addressOf(0);
                handleArg.setJObject(this.getHandle());
                return ForeignException.getJNICalls().callStaticLong(env, this.jniMethods_.endPointClass, this.jniMethods_.position1Method, args);
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            }
        }

        /**
         * Uses position2Method, whose descriptor takes the handle plus a long in slot 1 and
         * returns a channel reference.
         */
        @Override
        public SeekableByteChannel position(long newPosition) throws IOException {
            try {
                final JNI.JNIEnv env = JNIMethodScope.env();
                final JNI.JValue args = StackValue.get(2, JNI.JValue.class);
                JNI.JValue handleArg = args.addressOf(0);
                handleArg.setJObject(this.getHandle());
                JNI.JValue arg1 = args.addressOf(1);
                arg1.setLong(newPosition);
                JNI.JObject result = ForeignException.getJNICalls().callStaticJObject(env, this.jniMethods_.endPointClass, this.jniMethods_.position2Method, args);
                // The returned reference is wrapped in a new proxy rather than returning this. A
                // null JNI reference becomes a Java null.
                return result.isNonNull() ? HSSeekableByteChannelGen.createNativeToHS(env, result) : null;
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            }
        }

        @Override
        public long size() throws IOException {
            try {
                final JNI.JNIEnv env = JNIMethodScope.env();
                final JNI.JValue args = StackValue.get(1, JNI.JValue.class);
                JNI.JValue handleArg = args.addressOf(0);
                handleArg.setJObject(this.getHandle());
                return ForeignException.getJNICalls().callStaticLong(env, this.jniMethods_.endPointClass, this.jniMethods_.sizeMethod, args);
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            }
        }

        /**
         * Same shape as position(long): the handle and a long go out, and a channel reference
         * comes back.
         */
        @Override
        public SeekableByteChannel truncate(long size) throws IOException {
            try {
                final JNI.JNIEnv env = JNIMethodScope.env();
                final JNI.JValue args = StackValue.get(2, JNI.JValue.class);
                JNI.JValue handleArg = args.addressOf(0);
                handleArg.setJObject(this.getHandle());
                JNI.JValue arg1 = args.addressOf(1);
                arg1.setLong(size);
                JNI.JObject result = ForeignException.getJNICalls().callStaticJObject(env, this.jniMethods_.endPointClass, this.jniMethods_.truncateMethod, args);
                // As in position(long), a non-null result becomes a new StartPoint.
                return result.isNonNull() ? HSSeekableByteChannelGen.createNativeToHS(env, result) : null;
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            }
        }

        /**
         * Sends dstPtr as a marshalled byte array and receives a byte array holding the read
         * result followed by an update for dstPtr. It then applies that update to the caller's
         * buffer.
         */
        @Override
        public int read(ByteBuffer dstPtr) throws IOException {
            try {
                final JNI.JNIEnv env = JNIMethodScope.env();
                // A 512-byte stack buffer serves small requests without any unmanaged allocation.
                CCharPointer b_ = StackValue.get(512);
                CCharPointer buffer;
                int bufferLen;
                int requestLen;
                // The buffer is sized for the int that heads the response plus the marshalled
                // ByteBuffer. For example, an inferSize of 600 gives requestLen 604, which exceeds
                // 512 and triggers a 604-byte malloc.
                requestLen = 4;
                requestLen += byteBufferWithReadOnlyMarshaller.inferSize(dstPtr);
                bufferLen = 512;
                // Requests larger than the stack buffer go to unmanaged memory.
                if (requestLen > bufferLen) {
                    buffer = UnmanagedMemory.malloc(requestLen);
                    bufferLen = requestLen;
                } else {
                    buffer = b_;
                    bufferLen = 512;
                }
                try {
                    JNI.JByteArray requestArray;
                    // Marshals dstPtr into native memory first; the written bytes are then copied
                    // into a new Java byte array for the call.
                    try ( BinaryOutput.CCharPointerBinaryOutput out = BinaryOutput.create((CCharPointer) buffer, bufferLen, false)) {
                        byteBufferWithReadOnlyMarshaller.write(out, dstPtr);
                        int written = out.getPosition();
                        // The array is at least bufferLen long, not just the written length, so
                        // EndPoint.read can write its reply into this same array when the reply
                        // fits. Only the first written bytes are filled here.
                        requestArray = JNIUtil.NewByteArray(env, Math.max(written, bufferLen));
                        JNIUtil.SetByteArrayRegion(env, requestArray, 0, written, out.getAddress());
                    }
                    final JNI.JValue args = StackValue.get(2, JNI.JValue.class);
                    JNI.JValue handleArg = args.addressOf(0);
                    handleArg.setJObject(this.getHandle());
                    JNI.JValue arg1 = args.addressOf(1);
                    arg1.setJObject(requestArray);
                    // The result is either a new array or the request array itself, depending on
                    // whether EndPoint's reply fitted into the request.
                    JNI.JByteArray resultArray = (JNI.JByteArray) ForeignException.getJNICalls().callStaticJObject(env, this.jniMethods_.endPointClass, this.jniMethods_.readMethod, args);
                    int resultLength = JNIUtil.GetArrayLength(env, resultArray);
                    // A reply longer than the current buffer needs a fresh unmanaged block, and an
                    // earlier malloc'd block is freed first. Example: a reused 512-byte request
                    // array gives resultLength 512, which fits the 512-byte stack buffer, so
                    // nothing is allocated.
                    if (bufferLen < resultLength) {
                        if (buffer != b_) {
                            UnmanagedMemory.free(buffer);
                        }
                        buffer = UnmanagedMemory.malloc(resultLength);
                    }
                    // Copies the whole result array, including any unused tail of a reused request
                    // array; only the prefix is parsed below.
                    JNIUtil.GetByteArrayRegion(env, resultArray, 0, resultLength, (CCharPointer) buffer);
                    BinaryInput responseInput = BinaryInput.create((CCharPointer) buffer, resultLength);
                    // The first four bytes are the int returned by the real read, such as the byte
                    // count or -1 at end of stream. It is read first because EndPoint writes it
                    // first.
                    int ret = responseInput.readInt();
                    // Applies EndPoint's buffer update to dstPtr so the caller's buffer reflects
                    // the read done on the other side.
                    byteBufferWithReadOnlyMarshaller.readUpdate(responseInput, dstPtr);
                    return ret;
                } finally {
                    // Frees whichever unmanaged block is current, whether it came from the request
                    // allocation or the reallocation for the reply. This also runs when the call
                    // throws.
                    if (buffer != b_) {
                        UnmanagedMemory.free(buffer);
                    }
                }
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            }
        }

        /**
         * Mirrors read with the WriteOnly marshaller. srcPtr is sent, and the reply carries the
         * channel's written count plus an update that is applied back to srcPtr.
         */
        @Override
        public int write(ByteBuffer srcPtr) throws IOException {
            try {
                final JNI.JNIEnv env = JNIMethodScope.env();
                CCharPointer b_ = StackValue.get(512);
                CCharPointer buffer;
                int bufferLen;
                int requestLen;
                requestLen = 4;
                requestLen += byteBufferWithWriteOnlyMarshaller.inferSize(srcPtr);
                bufferLen = 512;
                // Requests larger than the stack buffer go to unmanaged memory.
                if (requestLen > bufferLen) {
                    buffer = UnmanagedMemory.malloc(requestLen);
                    bufferLen = requestLen;
                } else {
                    buffer = b_;
                    bufferLen = 512;
                }
                try {
                    JNI.JByteArray requestArray;
                    try ( BinaryOutput.CCharPointerBinaryOutput out = BinaryOutput.create((CCharPointer) buffer, bufferLen, false)) {
                        byteBufferWithWriteOnlyMarshaller.write(out, srcPtr);
                        int written = out.getPosition();
                        // As in read, the array is padded to bufferLen so EndPoint.write can reuse
                        // it for its reply.
                        requestArray = JNIUtil.NewByteArray(env, Math.max(written, bufferLen));
                        JNIUtil.SetByteArrayRegion(env, requestArray, 0, written, out.getAddress());
                    }
                    final JNI.JValue args = StackValue.get(2, JNI.JValue.class);
                    JNI.JValue handleArg = args.addressOf(0);
                    handleArg.setJObject(this.getHandle());
                    JNI.JValue arg1 = args.addressOf(1);
                    arg1.setJObject(requestArray);
                    JNI.JByteArray resultArray = (JNI.JByteArray) ForeignException.getJNICalls().callStaticJObject(env, this.jniMethods_.endPointClass, this.jniMethods_.writeMethod, args);
                    int resultLength = JNIUtil.GetArrayLength(env, resultArray);
                    if (bufferLen < resultLength) {
                        if (buffer != b_) {
                            UnmanagedMemory.free(buffer);
                        }
                        buffer = UnmanagedMemory.malloc(resultLength);
                    }
                    JNIUtil.GetByteArrayRegion(env, resultArray, 0, resultLength, (CCharPointer) buffer);
                    BinaryInput responseInput = BinaryInput.create((CCharPointer) buffer, resultLength);
                    // Count first, then the srcPtr update, matching the order in which
                    // EndPoint.write produces them.
                    int ret = responseInput.readInt();
                    byteBufferWithWriteOnlyMarshaller.readUpdate(responseInput, srcPtr);
                    return ret;
                } finally {
                    if (buffer != b_) {
                        UnmanagedMemory.free(buffer);
                    }
                }
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            }
        }

        /**
         * Holds the EndPoint class reference and one method ID per bridged operation. Every
         * descriptor names a SeekableByteChannel receiver first, matching EndPoint's static
         * methods.
         */
        static final class JNIData {

            /**
             * Set by the first StartPoint constructor and reused by all later ones.
             */
            static StartPoint.JNIData cache_;

            final JNI.JClass endPointClass;
            final JNICalls.JNIMethod isOpenMethod;
            final JNICalls.JNIMethod closeMethod;
            final JNICalls.JNIMethod position1Method;
            final JNICalls.JNIMethod position2Method;
            final JNICalls.JNIMethod sizeMethod;
            final JNICalls.JNIMethod truncateMethod;
            final JNICalls.JNIMethod readMethod;
            final JNICalls.JNIMethod writeMethod;

            JNIData(JNI.JNIEnv env) {
                this.endPointClass = JNIClassCache.lookupClass(env, EndPoint.class);
                // Each descriptor must match the parameter and return types of the EndPoint method
                // of the same name for the lookup to find it. The two position overloads are told
                // apart only by their descriptors.
                this.isOpenMethod = JNICalls.JNIMethod.findMethod(env, this.endPointClass, true, "isOpen", "(Ljava/nio/channels/SeekableByteChannel;)Z");
                this.closeMethod = JNICalls.JNIMethod.findMethod(env, this.endPointClass, true, "close", "(Ljava/nio/channels/SeekableByteChannel;)V");
                this.position1Method = JNICalls.JNIMethod.findMethod(env, this.endPointClass, true, "position", "(Ljava/nio/channels/SeekableByteChannel;)J");
                this.position2Method = JNICalls.JNIMethod.findMethod(env, this.endPointClass, true, "position", "(Ljava/nio/channels/SeekableByteChannel;J)Ljava/nio/channels/SeekableByteChannel;");
                this.sizeMethod = JNICalls.JNIMethod.findMethod(env, this.endPointClass, true, "size", "(Ljava/nio/channels/SeekableByteChannel;)J");
                this.truncateMethod = JNICalls.JNIMethod.findMethod(env, this.endPointClass, true, "truncate", "(Ljava/nio/channels/SeekableByteChannel;J)Ljava/nio/channels/SeekableByteChannel;");
                // read and write exchange byte arrays in both directions, which is why their
                // descriptors return [B instead of an int.
                this.readMethod = JNICalls.JNIMethod.findMethod(env, this.endPointClass, true, "read", "(Ljava/nio/channels/SeekableByteChannel;[B)[B");
                this.writeMethod = JNICalls.JNIMethod.findMethod(env, this.endPointClass, true, "write", "(Ljava/nio/channels/SeekableByteChannel;[B)[B");
            }
        }
    }

    /**
     * Runs in the Java VM that owns the real channel. StartPoint calls each entry point through
     * JNI, passing the channel as receiver_.
     */
    private static class EndPoint {

        /**
         * Must resolve to the same marshallers StartPoint uses, so that bytes written on one side
         * read back correctly on the other.
         */
        private static final BinaryMarshaller<ByteBuffer> byteBufferWithReadOnlyMarshaller;
        private static final BinaryMarshaller<ByteBuffer> byteBufferWithWriteOnlyMarshaller;

        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            byteBufferWithReadOnlyMarshaller = config.lookupMarshaller(ByteBuffer.class, PolyglotJNIConfig.ReadOnly.class);
            byteBufferWithWriteOnlyMarshaller = config.lookupMarshaller(ByteBuffer.class, PolyglotJNIConfig.WriteOnly.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }

        /**
         * Any Throwable from the real channel is wrapped by ForeignException.forThrowable using
         * the throwable marshaller; StartPoint later unwraps it.
         */
        @JNIEntryPoint
        static boolean isOpen(SeekableByteChannel receiver_) {
            try {
                return receiver_.isOpen();
            } catch (Throwable e) {
                throw ForeignException.forThrowable(e, throwableMarshaller);
            }
        }

        @JNIEntryPoint
        static void close(SeekableByteChannel receiver_) {
            try {
                receiver_.close();
            } catch (Throwable e) {
                throw ForeignException.forThrowable(e, throwableMarshaller);
            }
        }

        @JNIEntryPoint
        static long position(SeekableByteChannel receiver_) {
            try {
                return receiver_.position();
            } catch (Throwable e) {
                throw ForeignException.forThrowable(e, throwableMarshaller);
            }
        }

        /**
         * Returns the receiver's own result, which StartPoint wraps in a new proxy.
         */
        @JNIEntryPoint
        static SeekableByteChannel position(SeekableByteChannel receiver_, long newPosition) {
            try {
                return receiver_.position(newPosition);
            } catch (Throwable e) {
                throw ForeignException.forThrowable(e, throwableMarshaller);
            }
        }

        @JNIEntryPoint
        static long size(SeekableByteChannel receiver_) {
            try {
                return receiver_.size();
            } catch (Throwable e) {
                throw ForeignException.forThrowable(e, throwableMarshaller);
            }
        }

        @JNIEntryPoint
        static SeekableByteChannel truncate(SeekableByteChannel receiver_, long size) {
            try {
                return receiver_.truncate(size);
            } catch (Throwable e) {
                throw ForeignException.forThrowable(e, throwableMarshaller);
            }
        }

        /**
         * Unmarshals the request into a ByteBuffer and performs the real read into it. It then
         * sends back the int result followed by the buffer update.
         */
        @JNIEntryPoint
        static byte[] read(SeekableByteChannel receiver_, byte[] dstPtr) {
            try {
                BinaryInput i = BinaryInput.create(dstPtr);
                ByteBuffer bBuffer = byteBufferWithReadOnlyMarshaller.read(i);
                int ret = receiver_.read(bBuffer);
                int responseLen;
                // The reply needs four bytes for the int plus the update. For example, a 300-byte
                // update gives 304, which fits a 512-byte request array, so that array is reused.
                responseLen = 4;
                responseLen += byteBufferWithReadOnlyMarshaller.inferUpdateSize(bBuffer);
                // Reuse the request array for the response when it is large enough.
                BinaryOutput.ByteArrayBinaryOutput o = responseLen > dstPtr.length ? BinaryOutput.ByteArrayBinaryOutput.create(responseLen) : BinaryOutput.create(dstPtr);
                o.writeInt(ret);
                byteBufferWithReadOnlyMarshaller.writeUpdate(o, bBuffer);
                // When the request array is reused, the returned array may be longer than what was
                // written; StartPoint parses only the int and the update from its start.
                return o.getArray();
            } catch (Throwable e) {
                throw ForeignException.forThrowable(e, throwableMarshaller);
            }
        }

        /**
         * Same flow as read, with the WriteOnly marshaller and the channel's write count as the
         * int.
         */
        @JNIEntryPoint
        static byte[] write(SeekableByteChannel receiver_, byte[] srcPtr) {
            try {
                BinaryInput i = BinaryInput.create(srcPtr);
                ByteBuffer bBuffer = byteBufferWithWriteOnlyMarshaller.read(i);
                int ret = receiver_.write(bBuffer);
                int responseLen;
                responseLen = 4;
                responseLen += byteBufferWithWriteOnlyMarshaller.inferUpdateSize(bBuffer);
                // Reuse the request array for the response when it is large enough.
                BinaryOutput.ByteArrayBinaryOutput o = responseLen > srcPtr.length ? BinaryOutput.ByteArrayBinaryOutput.create(responseLen) : BinaryOutput.create(srcPtr);
                o.writeInt(ret);
                byteBufferWithWriteOnlyMarshaller.writeUpdate(o, bBuffer);
                return o.getArray();
            } catch (Throwable e) {
                throw ForeignException.forThrowable(e, throwableMarshaller);
            }
        }
    }
}
