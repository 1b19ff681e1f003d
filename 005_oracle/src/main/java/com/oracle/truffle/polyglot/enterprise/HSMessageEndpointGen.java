/*
 * Bridges MessageEndpoint calls from the native image to an endpoint object living in the JVM,
 * through JNI. createNativeToHS wraps a JNI handle in StartPoint. Each of its send methods
 * marshals its arguments and calls the matching static method on EndPoint. EndPoint runs in the
 * JVM, unmarshals the bytes and forwards the call to the real MessageEndpoint. A failure there is
 * wrapped into a ForeignException with the Throwable marshaller and rethrown on the native side by
 * throwOriginalException. Both classes look up their ByteBuffer and Throwable marshallers from
 * PolyglotJNIConfig, so the byte layout one writes is the layout the other reads.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.graalvm.jniutils.JNI.JByteArray;
import org.graalvm.jniutils.JNI.JClass;
import org.graalvm.jniutils.JNI.JNIEnv;
import org.graalvm.jniutils.JNI.JObject;
import org.graalvm.jniutils.JNI.JValue;
import org.graalvm.jniutils.JNICalls.JNIMethod;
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
import org.graalvm.polyglot.io.MessageEndpoint;

final class HSMessageEndpointGen {

    /**
     * Wraps a JNI reference to a JVM-side MessageEndpoint; the returned proxy passes that handle
     * as the first argument of every upcall it makes.
     */
    static HSMessageEndpoint createNativeToHS(JNIEnv env, JObject handle) {
        return new StartPoint(env, handle);
    }

    /**
     * Native-side proxy: each overridden method makes exactly one static JNI call into EndPoint,
     * with getHandle() in argument slot 0.
     */
    private static final class StartPoint extends HSMessageEndpoint {

        final JNIData jniMethods_;

        StartPoint(JNIEnv env, JObject handle) {
            super(env, handle);
            // The class and method IDs are resolved by the first instance built and stored in
            // JNIData.cache_; later instances reuse that table instead of repeating the lookups.
            JNIData jniData = JNIData.cache_;
            if (jniData == null) {
                jniData = JNIData.cache_ = new JNIData(env);
            }
            this.jniMethods_ = jniData;
        }

        @Override
        public void sendText(String text) throws IOException {
            try {
                JNIEnv env = JNIMethodScope.env();
                // Two argument slots match the descriptor (MessageEndpoint, String): the endpoint
                // handle, then a JVM String created from text.
                JValue args = StackValue.get(2, JValue.class);
                args.addressOf(0).setJObject(getHandle());
                args.addressOf(1).setJObject(JNIUtil.createHSString(env, text));
                ForeignException.getJNICalls().callStaticVoid(env, jniMethods_.endPointClass, jniMethods_.sendTextMethod, args);
            } catch (ForeignException foreignException) {
                // A Throwable raised on the JVM side arrives as ForeignException and is rebuilt
                // with the Throwable marshaller, so the caller sees the exception the real
                // endpoint threw rather than the bridge wrapper.
                throw foreignException.throwOriginalException(throwableMarshaller);
            }
        }

        @Override
        public void sendBinary(ByteBuffer data) throws IOException {
            try {
                JNIEnv env = JNIMethodScope.env();
                // Marshal into a stack buffer, falling back to native memory for larger data.
                CCharPointer buffer = (CCharPointer) StackValue.get(256);
                // The inferred size picks the buffer: for 100 bytes the 256-byte stack buffer is
                // used, while for 1000 bytes a 1000-byte native block is allocated and freed in
                // the finally below.
                int size = byteBufferMarshaller.inferSize(data);
                int bufferSize = 256;
                CCharPointer outBuffer = buffer;
                if (size > bufferSize) {
                    bufferSize = size;
                    outBuffer = (CCharPointer) UnmanagedMemory.malloc(bufferSize);
                }
                try {
                    JByteArray data_ = null;
                    try (BinaryOutput.CCharPointerBinaryOutput output = BinaryOutput.create(outBuffer, bufferSize, false)) {
                        byteBufferMarshaller.write(output, data);
                        // The position after writing, not the inferred size, sets how many bytes
                        // go into the new JVM byte[], and that array is all EndPoint.sendBinary
                        // reads back.
                        size = output.getPosition();
                        data_ = JNIUtil.NewByteArray(env, size);
                        // Copies from output.getAddress() rather than outBuffer, so the bytes are
                        // taken from wherever the output holds them.
                        JNIUtil.SetByteArrayRegion(env, data_, 0, size, output.getAddress());
                    }
                    JValue args = StackValue.get(2, JValue.class);
                    args.addressOf(0).setJObject(getHandle());
                    args.addressOf(1).setJObject(data_);
                    ForeignException.getJNICalls().callStaticVoid(env, jniMethods_.endPointClass, jniMethods_.sendBinaryMethod, args);
                } finally {
                    // Only a malloc'd block is freed, since the stack buffer disappears with the
                    // frame; this also runs when marshalling or the upcall throws.
                    if (outBuffer != buffer) {
                        UnmanagedMemory.free(outBuffer);
                    }
                }
            } catch (ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            }
        }

        /**
         * Same marshalling path as sendBinary; only the JNI target differs, so the bytes reach
         * EndPoint.sendPing.
         */
        @Override
        public void sendPing(ByteBuffer data) throws IOException {
            try {
                JNIEnv env = JNIMethodScope.env();
                // Marshal into a stack buffer, falling back to native memory for larger data.
                CCharPointer buffer = (CCharPointer) StackValue.get(256);
                int size = byteBufferMarshaller.inferSize(data);
                int bufferSize = 256;
                CCharPointer outBuffer = buffer;
                if (size > bufferSize) {
                    bufferSize = size;
                    outBuffer = (CCharPointer) UnmanagedMemory.malloc(bufferSize);
                }
                try {
                    JByteArray data_ = null;
                    try (BinaryOutput.CCharPointerBinaryOutput output = BinaryOutput.create(outBuffer, bufferSize, false)) {
                        byteBufferMarshaller.write(output, data);
                        size = output.getPosition();
                        data_ = JNIUtil.NewByteArray(env, size);
                        JNIUtil.SetByteArrayRegion(env, data_, 0, size, output.getAddress());
                    }
                    JValue args = StackValue.get(2, JValue.class);
                    args.addressOf(0).setJObject(getHandle());
                    args.addressOf(1).setJObject(data_);
                    ForeignException.getJNICalls().callStaticVoid(env, jniMethods_.endPointClass, jniMethods_.sendPingMethod, args);
                } finally {
                    if (outBuffer != buffer) {
                        UnmanagedMemory.free(outBuffer);
                    }
                }
            } catch (ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            }
        }

        /**
         * Same marshalling path as sendBinary, with EndPoint.sendPong as the target.
         */
        @Override
        public void sendPong(ByteBuffer data) throws IOException {
            try {
                JNIEnv env = JNIMethodScope.env();
                // Marshal into a stack buffer, falling back to native memory for larger data.
                CCharPointer buffer = (CCharPointer) StackValue.get(256);
                int size = byteBufferMarshaller.inferSize(data);
                int bufferSize = 256;
                CCharPointer outBuffer = buffer;
                if (size > bufferSize) {
                    bufferSize = size;
                    outBuffer = (CCharPointer) UnmanagedMemory.malloc(bufferSize);
                }
                try {
                    JByteArray data_ = null;
                    try (BinaryOutput.CCharPointerBinaryOutput output = BinaryOutput.create(outBuffer, bufferSize, false)) {
                        byteBufferMarshaller.write(output, data);
                        size = output.getPosition();
                        data_ = JNIUtil.NewByteArray(env, size);
                        JNIUtil.SetByteArrayRegion(env, data_, 0, size, output.getAddress());
                    }
                    JValue args = StackValue.get(2, JValue.class);
                    args.addressOf(0).setJObject(getHandle());
                    args.addressOf(1).setJObject(data_);
                    ForeignException.getJNICalls().callStaticVoid(env, jniMethods_.endPointClass, jniMethods_.sendPongMethod, args);
                } finally {
                    if (outBuffer != buffer) {
                        UnmanagedMemory.free(outBuffer);
                    }
                }
            } catch (ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            }
        }

        @Override
        public void sendClose() throws IOException {
            try {
                JNIEnv env = JNIMethodScope.env();
                // A single slot, because the JVM-side sendClose takes only the receiver endpoint.
                JValue args = StackValue.get(1, JValue.class);
                args.addressOf(0).setJObject(getHandle());
                ForeignException.getJNICalls().callStaticVoid(env, jniMethods_.endPointClass, jniMethods_.sendCloseMethod, args);
            } catch (ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            }
        }

        /**
         * Holds EndPoint's JClass and the static method IDs for its five entry points. The lookup
         * is by name and descriptor, so each descriptor string must match EndPoint's parameter
         * list exactly.
         */
        static final class JNIData {

            /**
             * Filled by the first StartPoint constructor and never reset by this code.
             */
            static JNIData cache_ = null;

            final JClass endPointClass;
            final JNIMethod sendTextMethod;
            final JNIMethod sendBinaryMethod;
            final JNIMethod sendPingMethod;
            final JNIMethod sendPongMethod;
            final JNIMethod sendCloseMethod;

            JNIData(JNIEnv env) {
                this.endPointClass = JNIClassCache.lookupClass(env, EndPoint.class);
                this.sendTextMethod = JNIMethod.findMethod(env, this.endPointClass, true, "sendText", "(Lorg/graalvm/polyglot/io/MessageEndpoint;Ljava/lang/String;)V");
                this.sendBinaryMethod = JNIMethod.findMethod(env, this.endPointClass, true, "sendBinary", "(Lorg/graalvm/polyglot/io/MessageEndpoint;[B)V");
                this.sendPingMethod = JNIMethod.findMethod(env, this.endPointClass, true, "sendPing", "(Lorg/graalvm/polyglot/io/MessageEndpoint;[B)V");
                this.sendPongMethod = JNIMethod.findMethod(env, this.endPointClass, true, "sendPong", "(Lorg/graalvm/polyglot/io/MessageEndpoint;[B)V");
                this.sendCloseMethod = JNIMethod.findMethod(env, this.endPointClass, true, "sendClose", "(Lorg/graalvm/polyglot/io/MessageEndpoint;)V");
            }
        }

        /**
         * Set once in the static initializer from the same config and types EndPoint uses, so the
         * bytes written here are the bytes read there.
         */
        private static final BinaryMarshaller<ByteBuffer> byteBufferMarshaller;
        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            byteBufferMarshaller = config.lookupMarshaller(ByteBuffer.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }
    }

    /**
     * JVM-side targets of the JNI upcalls. Each method receives the endpoint object the handle
     * referred to, restores the arguments and forwards them to the real MessageEndpoint.
     */
    private static class EndPoint {

        @JNIEntryPoint
        static void sendText(MessageEndpoint receiver, String text) {
            try {
                receiver.sendText(text);
            } catch (Throwable throwable) {
                // Any Throwable, errors included, is wrapped with the Throwable marshaller so that
                // it can cross back to the native caller, where throwOriginalException rebuilds
                // it.
                throw ForeignException.forThrowable(throwable, throwableMarshaller);
            }
        }

        @JNIEntryPoint
        static void sendBinary(MessageEndpoint receiver, byte[] data) {
            try {
                // Reads back exactly the bytes StartPoint copied into the array and rebuilds a
                // ByteBuffer for the real endpoint.
                final BinaryInput input = BinaryInput.create(data);
                receiver.sendBinary(byteBufferMarshaller.read(input));
            } catch (Throwable throwable) {
                throw ForeignException.forThrowable(throwable, throwableMarshaller);
            }
        }

        @JNIEntryPoint
        static void sendPing(MessageEndpoint receiver, byte[] data) {
            try {
                final BinaryInput input = BinaryInput.create(data);
                receiver.sendPing(byteBufferMarshaller.read(input));
            } catch (Throwable throwable) {
                throw ForeignException.forThrowable(throwable, throwableMarshaller);
            }
        }

        @JNIEntryPoint
        static void sendPong(MessageEndpoint receiver, byte[] data) {
            try {
                final BinaryInput input = BinaryInput.create(data);
                receiver.sendPong(byteBufferMarshaller.read(input));
            } catch (Throwable throwable) {
                throw ForeignException.forThrowable(throwable, throwableMarshaller);
            }
        }

        @JNIEntryPoint
        static void sendClose(MessageEndpoint receiver) {
            try {
                receiver.sendClose();
            } catch (Throwable throwable) {
                throw ForeignException.forThrowable(throwable, throwableMarshaller);
            }
        }

        /**
         * Resolved separately from StartPoint's copies, but from the same PolyglotJNIConfig
         * instance and for the same types.
         */
        private static final BinaryMarshaller<ByteBuffer> byteBufferMarshaller;
        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            byteBufferMarshaller = config.lookupMarshaller(ByteBuffer.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }
    }
}
