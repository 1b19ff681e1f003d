/*
 * Lets code outside an isolate release entries and translate polyglot Source objects through a
 * source cache that lives inside the isolate. StartPoint wraps the cache's handle: release passes
 * a key across unchanged, while translateImpl first serializes the Source by value into a byte
 * array. EndPoint resolves the handle to an IsolateSourceCache, copies the bytes into native
 * memory, decodes them back into a Source, and returns the cache's long result. Exceptions return
 * to the caller as ForeignException and are rethrown as the original type.
 */
package com.oracle.truffle.polyglot.enterprise;

import org.graalvm.jniutils.JNI;
import org.graalvm.jniutils.JNIMethodScope;
import org.graalvm.jniutils.JNIUtil;
import org.graalvm.nativebridge.BinaryInput;
import org.graalvm.nativebridge.BinaryMarshaller;
import org.graalvm.nativebridge.BinaryOutput;
import org.graalvm.nativebridge.ForeignException;
import org.graalvm.nativebridge.JNIConfig;
import org.graalvm.nativebridge.NativeIsolate;
import org.graalvm.nativebridge.NativeIsolateThread;
import org.graalvm.nativebridge.NativeObjectHandles;
import org.graalvm.nativeimage.ImageInfo;
import org.graalvm.nativeimage.StackValue;
import org.graalvm.nativeimage.UnmanagedMemory;
import org.graalvm.nativeimage.c.function.CEntryPoint;
import org.graalvm.nativeimage.c.type.CCharPointer;
import org.graalvm.polyglot.Source;

final class NativeIsolateSourceCacheGen {

    static NativeIsolateSourceCache createHSToNative(NativeIsolate isolate, long isolateData) {
        return new StartPoint(isolate, isolateData);
    }

    static NativeIsolateSourceCache createNativeToNative(NativeIsolate isolate, long isolateData) {
        return new StartPoint(isolate, isolateData);
    }

    /**
     * Chooses the factory by whether the code runs in a native image; both build a StartPoint over
     * the same isolate and data handle.
     */
    static NativeIsolateSourceCache create(NativeIsolate isolate, long isolateData) {
        if (ImageInfo.inImageCode()) {
            return createNativeToNative(isolate, isolateData);
        } else {
            return createHSToNative(isolate, isolateData);
        }
    }

    private static final class StartPoint extends NativeIsolateSourceCache {

        /**
         * The Source is serialized into the byte stream by value; EndPoint looks up its marshaller
         * with the same ByValue key so both sides agree on the format.
         */
        private static final BinaryMarshaller<Source> sourceWithByValueMarshaller;
        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            sourceWithByValueMarshaller = config.lookupMarshaller(Source.class, PolyglotJNIConfig.ByValue.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }

        StartPoint(NativeIsolate isolate, long isolateData) {
            super(isolate, isolateData);
        }

        @Override
        public void release(long key) {
            // The leave in finally pairs every enter with a leave, also when release0 throws.
            NativeIsolateThread isolateThread = getIsolate().enter();
            try {
                release0(isolateThread.getIsolateThreadId(), getHandle(), key);
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        long translateImpl(Source source) {
            NativeIsolateThread isolateThread = getIsolate().enter();
            try {
                // inferSize presizes the output buffer from the marshaller's estimate; the written
                // bytes are then passed across as a Java byte array.
                BinaryOutput.ByteArrayBinaryOutput sourceOutput = BinaryOutput.ByteArrayBinaryOutput.create(sourceWithByValueMarshaller.inferSize(source));
                sourceWithByValueMarshaller.write(sourceOutput, source);
                return translateImpl0(isolateThread.getIsolateThreadId(), getHandle(), sourceOutput.getArray());
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        /**
         * isolateDataHandle names the IsolateSourceCache inside the isolate and comes from
         * getHandle.
         */
        private static native void release0(long isolateId, long isolateDataHandle, long key);

        private static native long translateImpl0(long isolateId, long isolateDataHandle, byte[] sourceData);
    }

    private static final class EndPoint {

        private static final BinaryMarshaller<Source> sourceWithByValueMarshaller;
        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            sourceWithByValueMarshaller = config.lookupMarshaller(Source.class, PolyglotJNIConfig.ByValue.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeIsolateSourceCacheGen_00024StartPoint_release0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static void release(JNI.JNIEnv env, JNI.JClass cls, @CEntryPoint.IsolateThreadContext long isolateId, long isolateDataHandle, long key) {
            try (JNIMethodScope s = new JNIMethodScope("NativeIsolateSourceCacheGen::release", env)) {
                IsolateSourceCache cache = NativeObjectHandles.resolve(isolateDataHandle, IsolateSourceCache.class);
                cache.release(key);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeIsolateSourceCacheGen_00024StartPoint_translateImpl0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static long translateImpl(JNI.JNIEnv env, JNI.JClass cls, @CEntryPoint.IsolateThreadContext long isolateId, long isolateDataHandle, JNI.JByteArray sourceData) {
            try (JNIMethodScope s = new JNIMethodScope("NativeIsolateSourceCacheGen::translateImpl", env)) {
                IsolateSourceCache cache = NativeObjectHandles.resolve(isolateDataHandle, IsolateSourceCache.class);
                // Small payloads are copied into a stack buffer, larger ones into unmanaged memory.
                final int bufferLength = 256;
                // StackValue memory lives only for this call frame, which is enough because the
                // bytes are decoded into a Source before the method returns.
                CCharPointer buffer = StackValue.get(bufferLength);
                int len = JNIUtil.GetArrayLength(env, sourceData);
                // Example: a 200-byte array uses the 256-byte stack buffer, a length of exactly
                // 256 still fits it, and a 1000-byte array gets 1000 bytes from malloc.
                CCharPointer p = len <= bufferLength ? buffer : UnmanagedMemory.malloc(len);
                try {
                    JNIUtil.GetByteArrayRegion(env, sourceData, 0, len, p);
                    BinaryInput sourceInput = BinaryInput.create(p, len);
                    final Source source = sourceWithByValueMarshaller.read(sourceInput);
                    return cache.translate(source);
                } finally {
                    // Only malloc'd memory is freed here, because the stack buffer is released
                    // with the frame. This finally runs before the outer catch, so the memory is
                    // also freed when reading or translating throws.
                    if (p != buffer) {
                        UnmanagedMemory.free(p);
                    }
                }
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                // This 0L goes back together with a pending JNI exception, so StartPoint throws
                // instead of using the value.
                return 0L;
            }
        }
    }
}
