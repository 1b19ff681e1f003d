/*
 * Bridges a polyglot context's dispatch operations across a native-image isolate boundary over
 * JNI. StartPoint is the caller-side dispatch. It casts each context to a NativeObject, enters its
 * isolate, serializes arguments with binary marshallers, calls a static native method with the
 * isolate thread id and the object handle, decodes any result, and leaves the isolate in a finally
 * block. EndPoint holds the matching C entry points, whose names follow the JNI naming scheme for
 * StartPoint's native methods; each one resolves the handle to a Context, forwards to that
 * context's native delegate dispatch, and marshals the result back. A throwable raised inside the
 * isolate travels back as a ForeignException and is rethrown as the original throwable on the
 * calling side.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.time.Duration;

import org.graalvm.jniutils.JNI.JByteArray;
import org.graalvm.jniutils.JNI.JClass;
import org.graalvm.jniutils.JNI.JNIEnv;
import org.graalvm.jniutils.JNI.JObject;
import org.graalvm.jniutils.JNI.JString;
import org.graalvm.jniutils.JNIMethodScope;
import org.graalvm.jniutils.JNIUtil;
import org.graalvm.nativebridge.BinaryInput;
import org.graalvm.nativebridge.BinaryMarshaller;
import org.graalvm.nativebridge.BinaryOutput;
import org.graalvm.nativebridge.ForeignException;
import org.graalvm.nativebridge.JNIConfig;
import org.graalvm.nativebridge.NativeIsolate;
import org.graalvm.nativebridge.NativeIsolateThread;
import org.graalvm.nativebridge.NativeObject;
import org.graalvm.nativebridge.NativeObjectHandles;
import org.graalvm.nativeimage.ImageInfo;
import org.graalvm.nativeimage.StackValue;
import org.graalvm.nativeimage.UnmanagedMemory;
import org.graalvm.nativeimage.c.function.CEntryPoint;
import org.graalvm.nativeimage.c.type.CCharPointer;
import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Value;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl.AbstractContextDispatch;
import org.graalvm.word.WordFactory;

final class NativeContextDispatchGen {
    /**
     * Both factory methods return a StartPoint bound to the given polyglot implementation; only
     * create decides which of the two is called.
     */
    static NativeContextDispatch createHSToNative(EnterprisePolyglotImpl polyglot) {
        return new StartPoint(polyglot);
    }

    static NativeContextDispatch createNativeToNative(EnterprisePolyglotImpl polyglot) {
        return new StartPoint(polyglot);
    }

    /**
     * ImageInfo.inImageCode() is true when this code runs as part of a native image and false on a
     * regular JVM, so the branch picks the factory for the side the caller runs on.
     */
    static NativeContextDispatch create(EnterprisePolyglotImpl polyglot) {
        if (ImageInfo.inImageCode()) {
            return createNativeToNative(polyglot);
        } else {
            return createHSToNative(polyglot);
        }
    }

    /**
     * Caller-side half of the bridge: each override turns a context call into a call of one of the
     * static native methods declared at the bottom of this class.
     */
    private static final class StartPoint extends NativeContextDispatch {
        /**
         * These three marshallers cover every non-primitive value that crosses the boundary:
         * Duration arguments, Value results and throwables. EndPoint looks up the same three from
         * the same config, so both sides encode them identically.
         */
        private static final BinaryMarshaller<Duration> durationMarshaller;
        private static final BinaryMarshaller<Throwable> throwableMarshaller;
        private static final BinaryMarshaller<Value> valueMarshaller;
        static {
            // The lookups run once, at class initialization, and are shared by all StartPoint
            // instances.
            JNIConfig config = PolyglotJNIConfig.getInstance();
            durationMarshaller = config.lookupMarshaller(Duration.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
            valueMarshaller = config.lookupMarshaller(Value.class);
        }

        StartPoint(EnterprisePolyglotImpl polyglot) {
            super(polyglot);
        }

        @Override
        public boolean interrupt(Object context, Duration arg0) {
            // The context must be a NativeObject; any other type fails here with a
            // ClassCastException before the isolate is entered.
            NativeObject nativeContext = (NativeObject) context;
            NativeIsolate isolate = nativeContext.getIsolate();
            // enter returns the isolate thread for the current thread. The finally block below
            // leaves it again, so the thread is released even when the native call throws.
            NativeIsolateThread isolateThread = isolate.enter();
            try {
                // The byte array is sized up front from inferSize; for example, an inferred size
                // of 12 creates a 12-byte array, which write then fills with the encoded Duration.
                BinaryOutput.ByteArrayBinaryOutput out = BinaryOutput.ByteArrayBinaryOutput.create(durationMarshaller.inferSize(arg0));
                durationMarshaller.write(out, arg0);
                // Only raw bytes, the isolate thread id and the handle cross the boundary; the
                // entry point decodes the Duration itself.
                return interrupt0(isolateThread.getIsolateThreadId(), nativeContext.getHandle(), out.getArray());
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public Value getBindings(Object context, String arg0) {
            NativeObject nativeContext = (NativeObject) context;
            NativeIsolate isolate = nativeContext.getIsolate();
            NativeIsolateThread isolateThread = isolate.enter();
            try {
                // The string goes across as a plain JNI string, while the result comes back as
                // bytes already written by EndPoint with its Value marshaller, so it is decoded
                // here with the matching one.
                byte[] res = getBindings0(isolateThread.getIsolateThreadId(), nativeContext.getHandle(), arg0);
                BinaryInput in = BinaryInput.create(res);
                Value res0 = valueMarshaller.read(in);
                return res0;
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public Value getPolyglotBindings(Object context) {
            NativeObject nativeContext = (NativeObject) context;
            NativeIsolate isolate = nativeContext.getIsolate();
            NativeIsolateThread isolateThread = isolate.enter();
            try {
                // Same decode path as getBindings, but the handle is the only argument.
                byte[] res = getPolyglotBindings0(isolateThread.getIsolateThreadId(), nativeContext.getHandle());
                BinaryInput in = BinaryInput.create(res);
                Value res0 = valueMarshaller.read(in);
                return res0;
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public void resetLimits(Object context) {
            NativeObject nativeContext = (NativeObject) context;
            NativeIsolate isolate = nativeContext.getIsolate();
            NativeIsolateThread isolateThread = isolate.enter();
            try {
                // There are no arguments or results to marshal, so only the thread id and handle
                // cross; failures still come back through the ForeignException catch.
                resetLimits0(isolateThread.getIsolateThreadId(), nativeContext.getHandle());
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public void safepoint(Object context) {
            NativeObject nativeContext = (NativeObject) context;
            NativeIsolate isolate = nativeContext.getIsolate();
            NativeIsolateThread isolateThread = isolate.enter();
            try {
                // A void call carrying only the handle; the isolate thread stays entered until the
                // native call returns and is left in finally.
                safepoint0(isolateThread.getIsolateThreadId(), nativeContext.getHandle());
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        boolean initializeLanguageImpl(Object arg0, String arg1) {
            // In the Impl methods the context arrives as arg0, but it is still cast to
            // NativeObject and only its handle is sent.
            NativeObject nativeArg0 = (NativeObject) arg0;
            NativeIsolate isolate = nativeArg0.getIsolate();
            NativeIsolateThread isolateThread = isolate.enter();
            try {
                // The language id String is passed directly rather than through a marshaller;
                // EndPoint turns it into a Java String with JNIUtil.createString.
                return initializeLanguageImpl0(isolateThread.getIsolateThreadId(), nativeArg0.getHandle(), arg1);
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        void closeImpl(Object arg0, boolean arg1) {
            NativeObject nativeArg0 = (NativeObject) arg0;
            NativeIsolate isolate = nativeArg0.getIsolate();
            NativeIsolateThread isolateThread = isolate.enter();
            try {
                // The boolean crosses as a JNI primitive, so no marshalling or buffers are needed.
                closeImpl0(isolateThread.getIsolateThreadId(), nativeArg0.getHandle(), arg1);
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        void explicitEnterImpl(Object arg0) {
            NativeObject nativeArg0 = (NativeObject) arg0;
            NativeIsolate isolate = nativeArg0.getIsolate();
            NativeIsolateThread isolateThread = isolate.enter();
            try {
                // Entry into the isolate lasts only for this one call, whatever the delegate's
                // explicitEnter does to the context.
                explicitEnterImpl0(isolateThread.getIsolateThreadId(), nativeArg0.getHandle());
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        void explicitLeaveImpl(Object arg0) {
            NativeObject nativeArg0 = (NativeObject) arg0;
            NativeIsolate isolate = nativeArg0.getIsolate();
            NativeIsolateThread isolateThread = isolate.enter();
            try {
                explicitLeaveImpl0(isolateThread.getIsolateThreadId(), nativeArg0.getHandle());
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        /**
         * These methods have no Java body; the JVM links each one to the EndPoint entry point
         * whose exported name encodes it. The first long is always the isolate thread id and the
         * second is the object handle.
         */
        private static native boolean interrupt0(long isolateThreadId, long context, byte[] arg0);

        private static native byte[] getBindings0(long isolateThreadId, long context, String arg0);

        private static native byte[] getPolyglotBindings0(long isolateThreadId, long context);

        private static native void resetLimits0(long isolateThreadId, long context);

        private static native void safepoint0(long isolateThreadId, long context);

        private static native boolean initializeLanguageImpl0(long isolateThreadId, long arg0, String arg1);

        private static native void closeImpl0(long isolateThreadId, long arg0, boolean arg1);

        private static native void explicitEnterImpl0(long isolateThreadId, long arg0);

        private static native void explicitLeaveImpl0(long isolateThreadId, long arg0);
    }

    /**
     * Isolate-side half of the bridge: its static methods are reached only through the JNI names
     * in their annotations, never called directly from Java.
     */
    private static final class EndPoint {
        private static final BinaryMarshaller<Duration> durationMarshaller;
        private static final BinaryMarshaller<Throwable> throwableMarshaller;
        private static final BinaryMarshaller<Value> valueMarshaller;
        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            durationMarshaller = config.lookupMarshaller(Duration.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
            valueMarshaller = config.lookupMarshaller(Value.class);
        }

        /**
         * The name is JNI's encoding of StartPoint.interrupt0, with _00024 standing for the '$' of
         * the nested class name. The include class decides whether the entry point is built into
         * the image. The isolateThreadId parameter carries the isolate thread context the call
         * runs in.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeContextDispatchGen_00024StartPoint_interrupt0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static boolean interrupt(JNIEnv env, JClass receiver, @CEntryPoint.IsolateThreadContext long isolateThreadId, long context, JByteArray arg0) {
            // Try-with-resources closes the scope on both the normal and the exceptional path.
            try (JNIMethodScope scope = new JNIMethodScope("NativeContextDispatchGen::interrupt", env)) {
                // The handle is turned back into the Context it refers to. The dispatch and
                // receiver are taken from that Context, so the call reaches the native delegate
                // instead of the public Context API.
                Context resolvedContext = NativeObjectHandles.resolve(context, Context.class);
                AbstractContextDispatch dispatch = NativeContextDispatch.resolveNativeDelegate(resolvedContext);
                Object receiver0 = NativeContextDispatch.resolveReceiver(resolvedContext);
                // A 256-byte stack buffer serves small inputs. A 40-byte array is copied into it
                // and nothing is freed; a 300-byte array gets malloc(300) instead, which the
                // finally block frees.
                CCharPointer inBufferIntPtr = StackValue.get(256);
                final boolean res;
                int inLengthInt = JNIUtil.GetArrayLength(env, arg0);
                CCharPointer inBufferPtr = inLengthInt <= 256 ? inBufferIntPtr : UnmanagedMemory.malloc(inLengthInt);
                try {
                    // The Java array is copied into native memory before decoding, because
                    // BinaryInput reads from the pointer rather than from the JNI array.
                    JNIUtil.GetByteArrayRegion(env, arg0, 0, inLengthInt, inBufferPtr);
                    BinaryInput in = BinaryInput.create(inBufferPtr, inLengthInt);
                    Duration arg00 = durationMarshaller.read(in);
                    res = dispatch.interrupt(receiver0, arg00);
                } finally {
                    // Comparing against the stack pointer is what tells allocated memory apart
                    // from the stack buffer; freeing the stack buffer must not happen.
                    if (inBufferPtr != inBufferIntPtr) {
                        UnmanagedMemory.free(inBufferPtr);
                    }
                }
                return res;
            } catch (Throwable t) {
                // throwUsingJNI leaves a pending exception in the JNI environment. Under JNI rules
                // the Java caller ignores the returned false and throws that exception, which
                // StartPoint receives as a ForeignException.
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return false;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeContextDispatchGen_00024StartPoint_getBindings0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JByteArray getBindings(JNIEnv env, JClass receiver, @CEntryPoint.IsolateThreadContext long isolateThreadId, long context, JString arg0) {
            // The scope is declared outside the try so that the catch block can still store a null
            // result in it; the method returns whatever result the scope holds.
            JNIMethodScope scope = new JNIMethodScope("NativeContextDispatchGen::getBindings", env);
            try (JNIMethodScope scope0 = scope) {
                Context resolvedContext = NativeObjectHandles.resolve(context, Context.class);
                AbstractContextDispatch dispatch = NativeContextDispatch.resolveNativeDelegate(resolvedContext);
                Object receiver0 = NativeContextDispatch.resolveReceiver(resolvedContext);
                // A 256-byte stack buffer backs small results. If inferSize gives 100, the Value
                // is written into the stack buffer with capacity 256; if it gives 1000, a
                // 1000-byte output is created instead. out.close() runs in finally for both kinds.
                CCharPointer outBufferIntPtr = StackValue.get(256);
                // The JNI string must be converted to a Java String before the delegate can use
                // it.
                String arg00 = JNIUtil.createString(env, arg0);
                Value res = dispatch.getBindings(receiver0, arg00);
                int outLengthInt = valueMarshaller.inferSize(res);
                BinaryOutput.CCharPointerBinaryOutput out = outLengthInt > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(outLengthInt)
                            : BinaryOutput.create(outBufferIntPtr, 256, false);
                try {
                    valueMarshaller.write(out, res);
                    // The written position, not the inferred size, sets how many bytes are copied
                    // into the new Java byte array.
                    int outWrittenInt = out.getPosition();
                    JByteArray outBufferPtr = JNIUtil.NewByteArray(env, outWrittenInt);
                    JNIUtil.SetByteArrayRegion(env, outBufferPtr, 0, outWrittenInt, out.getAddress());
                    // The array is stored in the scope rather than returned directly; the final
                    // return reads it back from the scope.
                    scope.setObjectResult(outBufferPtr);
                } finally {
                    out.close();
                }
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                // A null array is the result on failure; the pending exception set just before is
                // what the caller sees.
                scope.setObjectResult((JObject) WordFactory.nullPointer());
            }
            return (JByteArray) scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeContextDispatchGen_00024StartPoint_getPolyglotBindings0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JByteArray getPolyglotBindings(JNIEnv env, JClass receiver, @CEntryPoint.IsolateThreadContext long isolateThreadId, long context) {
            JNIMethodScope scope = new JNIMethodScope("NativeContextDispatchGen::getPolyglotBindings", env);
            try (JNIMethodScope scope0 = scope) {
                Context resolvedContext = NativeObjectHandles.resolve(context, Context.class);
                AbstractContextDispatch dispatch = NativeContextDispatch.resolveNativeDelegate(resolvedContext);
                Object receiver0 = NativeContextDispatch.resolveReceiver(resolvedContext);
                CCharPointer outBufferIntPtr = StackValue.get(256);
                // Same result path as getBindings: inferSize against 256 picks stack or allocated
                // output, and the written length decides the size of the Java byte array.
                Value res = dispatch.getPolyglotBindings(receiver0);
                int outLengthInt = valueMarshaller.inferSize(res);
                BinaryOutput.CCharPointerBinaryOutput out = outLengthInt > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(outLengthInt)
                            : BinaryOutput.create(outBufferIntPtr, 256, false);
                try {
                    valueMarshaller.write(out, res);
                    int outWrittenInt = out.getPosition();
                    JByteArray outBufferPtr = JNIUtil.NewByteArray(env, outWrittenInt);
                    JNIUtil.SetByteArrayRegion(env, outBufferPtr, 0, outWrittenInt, out.getAddress());
                    scope.setObjectResult(outBufferPtr);
                } finally {
                    out.close();
                }
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult((JObject) WordFactory.nullPointer());
            }
            return (JByteArray) scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeContextDispatchGen_00024StartPoint_resetLimits0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static void resetLimits(JNIEnv env, JClass receiver, @CEntryPoint.IsolateThreadContext long isolateThreadId, long context) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeContextDispatchGen::resetLimits", env)) {
                Context resolvedContext = NativeObjectHandles.resolve(context, Context.class);
                AbstractContextDispatch dispatch = NativeContextDispatch.resolveNativeDelegate(resolvedContext);
                Object receiver0 = NativeContextDispatch.resolveReceiver(resolvedContext);
                // Void entry points only forward the call; any throwable becomes a pending JNI
                // exception and the method returns normally.
                dispatch.resetLimits(receiver0);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeContextDispatchGen_00024StartPoint_safepoint0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static void safepoint(JNIEnv env, JClass receiver, @CEntryPoint.IsolateThreadContext long isolateThreadId, long context) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeContextDispatchGen::safepoint", env)) {
                Context resolvedContext = NativeObjectHandles.resolve(context, Context.class);
                AbstractContextDispatch dispatch = NativeContextDispatch.resolveNativeDelegate(resolvedContext);
                Object receiver0 = NativeContextDispatch.resolveReceiver(resolvedContext);
                // No data is marshalled in either direction; only the resolved receiver is passed
                // to the delegate.
                dispatch.safepoint(receiver0);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeContextDispatchGen_00024StartPoint_initializeLanguageImpl0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static boolean initializeLanguageImpl(JNIEnv env, JClass receiver, @CEntryPoint.IsolateThreadContext long isolateThreadId, long context, JString arg0) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeContextDispatchGen::initializeLanguageImpl", env)) {
                Context resolvedContext = NativeObjectHandles.resolve(context, Context.class);
                AbstractContextDispatch dispatch = NativeContextDispatch.resolveNativeDelegate(resolvedContext);
                Object receiver0 = NativeContextDispatch.resolveReceiver(resolvedContext);
                // The JNI string is converted before the call; a failure in the conversion is
                // reported the same way as a failure in the delegate.
                String arg00 = JNIUtil.createString(env, arg0);
                return dispatch.initializeLanguage(receiver0, arg00);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                // false is returned only because the signature requires a value; the pending
                // exception takes precedence on the Java side.
                return false;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeContextDispatchGen_00024StartPoint_closeImpl0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static void closeImpl(JNIEnv env, JClass receiver, @CEntryPoint.IsolateThreadContext long isolateThreadId, long context, boolean arg0) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeContextDispatchGen::closeImpl", env)) {
                Context resolvedContext = NativeObjectHandles.resolve(context, Context.class);
                AbstractContextDispatch dispatch = NativeContextDispatch.resolveNativeDelegate(resolvedContext);
                Object receiver0 = NativeContextDispatch.resolveReceiver(resolvedContext);
                // The boolean flag arrives as a JNI primitive and is passed unchanged to the
                // delegate's close.
                dispatch.close(receiver0, arg0);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeContextDispatchGen_00024StartPoint_explicitEnterImpl0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static void explicitEnterImpl(JNIEnv env, JClass receiver, @CEntryPoint.IsolateThreadContext long isolateThreadId, long context) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeContextDispatchGen::explicitEnterImpl", env)) {
                Context resolvedContext = NativeObjectHandles.resolve(context, Context.class);
                AbstractContextDispatch dispatch = NativeContextDispatch.resolveNativeDelegate(resolvedContext);
                Object receiver0 = NativeContextDispatch.resolveReceiver(resolvedContext);
                // The delegate runs with the receiver taken from the resolved Context, the same as
                // in every other entry point here.
                dispatch.explicitEnter(receiver0);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeContextDispatchGen_00024StartPoint_explicitLeaveImpl0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static void explicitLeaveImpl(JNIEnv env, JClass receiver, @CEntryPoint.IsolateThreadContext long isolateThreadId, long context) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeContextDispatchGen::explicitLeaveImpl", env)) {
                Context resolvedContext = NativeObjectHandles.resolve(context, Context.class);
                AbstractContextDispatch dispatch = NativeContextDispatch.resolveNativeDelegate(resolvedContext);
                Object receiver0 = NativeContextDispatch.resolveReceiver(resolvedContext);
                // Like the other void entry points, this only forwards the call and reports
                // failures as a pending JNI exception.
                dispatch.explicitLeave(receiver0);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
            }
        }
    }
}
