/*
 * Forwards Predicate<Source> tests from native code to a predicate held in a Java VM reached
 * through JNI. StartPoint marshals the Source into a byte array and passes it, together with the
 * predicate handle, to EndPoint.test, then returns the boolean result. EndPoint unmarshals the
 * Source and runs the real predicate. Exceptions from the real predicate come back as
 * ForeignException and are rethrown as the original throwable, and the JNI method ID is looked up
 * once and cached in JNIData.cache_.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.util.function.Predicate;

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
import org.graalvm.polyglot.Source;

final class HSSourcePredicateGen {

    /**
     * Builds a new proxy around the given handle on every call.
     */
    static HSSourcePredicate createNativeToHS(JNI.JNIEnv env, JNI.JObject handle) {
        return new StartPoint(env, handle);
    }

    private static final class StartPoint extends HSSourcePredicate {

        /**
         * EndPoint performs the same lookup, so the Source encoding matches on both sides.
         */
        private static final BinaryMarshaller<Source> sourceMarshaller;

        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        final StartPoint.JNIData jniMethods_;

        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            sourceMarshaller = config.lookupMarshaller(Source.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }

        StartPoint(JNI.JNIEnv env, JNI.JObject handle) {
            super(env, handle);
            // The first proxy looks up the EndPoint class and test method with its own env; later
            // proxies reuse that table.
            JNIData cache_ = JNIData.cache_;
            if (cache_ == null) {
                cache_ = JNIData.cache_ = new JNIData(env);
            }
            this.jniMethods_ = cache_;
        }

        @Override
        public boolean test(Source source) {
            try {
                final JNI.JNIEnv env = JNIMethodScope.env();
                // A 256-byte stack buffer; Source payloads that fit need no unmanaged allocation.
                CCharPointer b_ = StackValue.get(256);
                CCharPointer buffer;
                int bufferLen;
                int requestLen;
                // No extra bytes are reserved because the reply is a plain boolean, not a byte
                // array. For example, a Source whose inferSize is 1000 exceeds 256 and gets a
                // 1000-byte malloc.
                requestLen = sourceMarshaller.inferSize(source);
                bufferLen = 256;
                // Requests larger than the stack buffer go to unmanaged memory.
                if (requestLen > bufferLen) {
                    buffer = UnmanagedMemory.malloc(requestLen);
                    bufferLen = requestLen;
                } else {
                    buffer = b_;
                    bufferLen = 256;
                }
                try {
                    JNI.JByteArray requestArray;
                    try ( BinaryOutput.CCharPointerBinaryOutput out = BinaryOutput.create((CCharPointer) buffer, bufferLen, false)) {
                        sourceMarshaller.write(out, source);
                        int written = out.getPosition();
                        // The array is exactly the written length because EndPoint never writes a
                        // reply into it.
                        requestArray = JNIUtil.NewByteArray(env, written);
                        JNIUtil.SetByteArrayRegion(env, requestArray, 0, written, out.getAddress());
                    }
                    final JNI.JValue args = StackValue.get(2, JNI.JValue.class);
                    JNI.JValue handleArg = args.addressOf(0);
                    handleArg.setJObject(this.getHandle());
                    JNI.JValue arg1 = args.addressOf(1);
                    arg1.setJObject(requestArray);
                    return ForeignException.getJNICalls().callStaticBoolean(env, this.jniMethods_.endPointClass, this.jniMethods_.testMethod, args);
                } finally {
                    // Frees a malloc'd buffer even when the JNI call throws; the stack buffer
                    // needs no release.
                    if (buffer != b_) {
                        UnmanagedMemory.free(buffer);
                    }
                }
            } catch (ForeignException e) {
                // Rethrows the throwable raised by the real predicate, unmarshalled from the
                // ForeignException.
                throw e.throwOriginalException(throwableMarshaller);
            }
        }

        static final class JNIData {

            static StartPoint.JNIData cache_;

            final JNI.JClass endPointClass;
            final JNICalls.JNIMethod testMethod;

            JNIData(JNI.JNIEnv env) {
                this.endPointClass = JNIClassCache.lookupClass(env, EndPoint.class);
                // The descriptor takes a Predicate and a byte array and returns a boolean,
                // matching EndPoint.test.
                this.testMethod = JNICalls.JNIMethod.findMethod(env, this.endPointClass, true, "test", "(Ljava/util/function/Predicate;[B)Z");
            }
        }
    }

    private static class EndPoint {

        private static final BinaryMarshaller<Source> sourceMarshaller;

        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            sourceMarshaller = config.lookupMarshaller(Source.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }

        /**
         * Rebuilds the Source from the bytes and tests it with the real predicate. Any Throwable
         * is wrapped so it can cross back through JNI.
         */
        @JNIEntryPoint
        static boolean test(Predicate<Source> receiver_, byte[] sourceBytes) {
            try {
                BinaryInput i = BinaryInput.create(sourceBytes);
                Source source = sourceMarshaller.read(i);
                return receiver_.test(source);
            } catch (Throwable e) {
                throw ForeignException.forThrowable(e, throwableMarshaller);
            }
        }
    }
}
