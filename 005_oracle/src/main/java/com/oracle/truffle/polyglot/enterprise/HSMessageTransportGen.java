/*
 * Bridges MessageTransport.open from the native image to a transport object in the JVM through
 * JNI, and wraps the endpoint that comes back. StartPoint.open marshals the URI to bytes, adds the
 * current isolate and a native handle for the peer endpoint, and calls EndPoint.open in the JVM.
 * EndPoint rebuilds the URI, wraps the peer handle in a NativeMessageEndpointGen proxy and calls
 * the real transport. The endpoint that transport returns comes back as a JNI reference and is
 * wrapped by HSMessageEndpointGen, so both directions of the connection cross the boundary through
 * proxies. Exceptions travel as ForeignException and are restored with the Throwable marshaller.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.io.IOException;
import java.net.URI;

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
import org.graalvm.nativebridge.NativeIsolate;
import org.graalvm.nativebridge.NativeObjectHandles;
import org.graalvm.nativeimage.CurrentIsolate;
import org.graalvm.nativeimage.StackValue;
import org.graalvm.nativeimage.UnmanagedMemory;
import org.graalvm.nativeimage.c.type.CCharPointer;
import org.graalvm.polyglot.io.MessageEndpoint;
import org.graalvm.polyglot.io.MessageTransport;

final class HSMessageTransportGen {

    static HSMessageTransport createNativeToHS(JNIEnv env, JObject handle) {
        return new StartPoint(env, handle);
    }

    private static final class StartPoint extends HSMessageTransport {

        final JNIData jniMethods_;

        /**
         * The method ID lookup happens once, in the first constructor call, and is then shared
         * through JNIData.cache_.
         */
        StartPoint(JNIEnv env, JObject handle) {
            super(env, handle);
            JNIData jniData = JNIData.cache_;
            if (jniData == null) {
                jniData = JNIData.cache_ = new JNIData(env);
            }
            this.jniMethods_ = jniData;
        }

        @Override
        public MessageEndpoint open(URI uri, MessageEndpoint peerEndpoint) throws IOException, MessageTransport.VetoException {
            try {
                JNIEnv env = JNIMethodScope.env();
                // Marshal into a stack buffer, falling back to native memory for larger data.
                CCharPointer buffer = (CCharPointer) StackValue.get(256);
                // Same buffer choice as the endpoint proxy: a URI whose marshalled form fits in
                // 256 bytes stays on the stack, while a longer one gets a native block of its
                // inferred size, freed in the finally.
                int size = uRIMarshaller.inferSize(uri);
                int bufferSize = 256;
                CCharPointer outBuffer = buffer;
                if (size > bufferSize) {
                    bufferSize = size;
                    outBuffer = (CCharPointer) UnmanagedMemory.malloc(bufferSize);
                }
                try {
                    JByteArray uri_ = null;
                    try (BinaryOutput.CCharPointerBinaryOutput output = BinaryOutput.create(outBuffer, bufferSize, false)) {
                        uRIMarshaller.write(output, uri);
                        size = output.getPosition();
                        uri_ = JNIUtil.NewByteArray(env, size);
                        JNIUtil.SetByteArrayRegion(env, uri_, 0, size, output.getAddress());
                    }
                    // Four slots match the descriptor (MessageTransport, long, long, byte[]): the
                    // transport handle, this isolate's raw value so the JVM side can find the
                    // isolate again, a native handle registering peerEndpoint, and the URI bytes.
                    JValue args = StackValue.get(4, JValue.class);
                    args.addressOf(0).setJObject(getHandle());
                    args.addressOf(1).setLong(CurrentIsolate.getIsolate().rawValue());
                    args.addressOf(2).setLong(NativeObjectHandles.create(peerEndpoint));
                    args.addressOf(3).setJObject(uri_);
                    JObject result = ForeignException.getJNICalls().callStaticJObject(env, jniMethods_.endPointClass, jniMethods_.openMethod, args);
                    // A null JNI result means the transport returned no endpoint and becomes null
                    // here; otherwise the JVM endpoint is wrapped for use on the native side.
                    return result.isNonNull() ? HSMessageEndpointGen.createNativeToHS(env, result) : null;
                } finally {
                    if (outBuffer != buffer) {
                        UnmanagedMemory.free(outBuffer);
                    }
                }
            } catch (ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            }
        }

        static final class JNIData {

            static JNIData cache_ = null;

            final JClass endPointClass;
            final JNIMethod openMethod;

            JNIData(JNIEnv env) {
                this.endPointClass = JNIClassCache.lookupClass(env, EndPoint.class);
                // The two J parameters carry the isolate and the peer handle before the URI bytes;
                // this string must stay in step with EndPoint.open's parameter list.
                this.openMethod = JNIMethod.findMethod(env, this.endPointClass, true, "open", "(Lorg/graalvm/polyglot/io/MessageTransport;JJ[B)Lorg/graalvm/polyglot/io/MessageEndpoint;");
            }
        }

        private static final BinaryMarshaller<URI> uRIMarshaller;
        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            uRIMarshaller = config.lookupMarshaller(URI.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }
    }

    private static class EndPoint {

        @JNIEntryPoint
        static MessageEndpoint open(MessageTransport receiver, long peerEndpointIsolate, long peerEndpointHandle, byte[] uri) {
            try {
                final BinaryInput uri_input = BinaryInput.create(uri);
                URI uri_1 = uRIMarshaller.read(uri_input);
                MessageEndpoint peerEndpoint;
                // Handle 0 is treated as no peer and passed on as null; any other value is wrapped
                // in a proxy that calls back into the given isolate.
                if (peerEndpointHandle != 0) {
                    peerEndpoint = NativeMessageEndpointGen.create(NativeIsolate.get(peerEndpointIsolate), peerEndpointHandle);
                } else {
                    peerEndpoint = null;
                }
                return receiver.open(uri_1, peerEndpoint);
            } catch (Throwable throwable) {
                throw ForeignException.forThrowable(throwable, throwableMarshaller);
            }
        }

        private static final BinaryMarshaller<URI> uRIMarshaller;
        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            uRIMarshaller = config.lookupMarshaller(URI.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }
    }
}
