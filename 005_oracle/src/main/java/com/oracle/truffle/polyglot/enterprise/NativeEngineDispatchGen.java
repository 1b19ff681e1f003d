/*
 * Carries engine dispatch calls across an isolate boundary using JNI. StartPoint is the caller
 * side: each method enters the isolate that owns the receiver's NativeObject, calls a private
 * native method with the isolate thread id and the object's handle, and decodes the reply.
 * EndPoint holds the matching C entry points: each one resolves the handle to a
 * GuestPolyglotIsolateServices.EngineHolder, takes its delegate dispatch and receiver, and calls
 * the real operation. The result goes back as a marshalled byte array, a string or a fresh object
 * handle. An exception thrown in the isolate is serialized with the throwable marshaller and
 * rethrown on the caller side, so both classes look up their marshallers from the same
 * PolyglotJNIConfig.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.graalvm.jniutils.JNI;
import org.graalvm.jniutils.JNIMethodScope;
import org.graalvm.jniutils.JNIUtil;
import org.graalvm.nativebridge.BinaryInput;
import org.graalvm.nativebridge.BinaryMarshaller;
import org.graalvm.nativebridge.BinaryOutput;
import org.graalvm.nativebridge.ForeignException;
import org.graalvm.nativebridge.JNIConfig;
import org.graalvm.nativebridge.NativeIsolateThread;
import org.graalvm.nativebridge.NativeObject;
import org.graalvm.nativebridge.NativeObjectHandles;
import org.graalvm.nativeimage.ImageInfo;
import org.graalvm.nativeimage.StackValue;
import org.graalvm.nativeimage.UnmanagedMemory;
import org.graalvm.nativeimage.c.function.CEntryPoint;
import org.graalvm.nativeimage.c.type.CCharPointer;
import org.graalvm.options.OptionDescriptors;
import org.graalvm.polyglot.Instrument;
import org.graalvm.polyglot.Language;
import org.graalvm.polyglot.SandboxPolicy;
import org.graalvm.polyglot.Source;
import org.graalvm.polyglot.TypeLiteral;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl;
import org.graalvm.polyglot.management.ExecutionEvent;
import org.graalvm.word.WordFactory;

/**
 * Holds the factories that pick a caller-side dispatch, plus the two nested halves of the bridge:
 * StartPoint on the calling side and EndPoint inside the isolate.
 */
final class NativeEngineDispatchGen {

    /**
     * Dispatch for calls coming from a JVM that is not running as a native image; it returns a
     * StartPoint bound to the given polyglot implementation.
     */
    static NativeEngineDispatch createHSToNative(EnterprisePolyglotImpl polyglotImpl) {
        return new StartPoint(polyglotImpl);
    }

    /**
     * Dispatch for calls made from inside native image code; like createHSToNative, it returns a
     * StartPoint.
     */
    static NativeEngineDispatch createNativeToNative(EnterprisePolyglotImpl polyglotImpl) {
        return new StartPoint(polyglotImpl);
    }

    /**
     * ImageInfo.inImageCode() is true when this code runs as part of a native image, which selects
     * the native-to-native factory; otherwise the host-to-native factory is used.
     */
    static NativeEngineDispatch create(EnterprisePolyglotImpl polyglotImpl) {
        if (ImageInfo.inImageCode()) {
            return createNativeToNative(polyglotImpl);
        } else {
            return createHSToNative(polyglotImpl);
        }
    }

    /**
     * Caller side: enters the isolate owning the engine and invokes the matching JNI entry point.
     */
    private static final class StartPoint extends NativeEngineDispatch {

        /**
         * Decodes the instrument map that EndPoint.getInstruments encodes; both sides must use
         * marshallers from the same configuration so the byte layout matches.
         */
        private static final BinaryMarshaller<Map<String, Instrument>> mapOfStringInstrumentMarshaller;
        private static final BinaryMarshaller<Map<String, Language>> mapOfStringLanguageMarshaller;
        /**
         * Decodes the byte array returned by getSandboxPolicy0.
         */
        private static final BinaryMarshaller<SandboxPolicy> sandboxPolicyMarshaller;
        /**
         * Turns a ForeignException raised by a native call back into the exception that was thrown
         * inside the isolate.
         */
        private static final BinaryMarshaller<Throwable> throwableMarshaller;
        /**
         * Encodes the close cause; it is looked up together with PolyglotJNIConfig.Null so that a
         * null cause can also be written and read back.
         */
        private static final BinaryMarshaller<Object> objectWithNullMarshaller;

        static {
            // The marshallers are resolved once, when the class is initialized, and then shared by
            // every call on every StartPoint instance.
            JNIConfig config = PolyglotJNIConfig.getInstance();
            // The empty anonymous TypeLiteral subclass keeps the full generic type, inferred from
            // the field it is assigned to, so the configuration can return a marshaller for the
            // parameterized map rather than the raw Map.
            mapOfStringInstrumentMarshaller = config.lookupMarshaller(new TypeLiteral<>() {
            });
            mapOfStringLanguageMarshaller = config.lookupMarshaller(new TypeLiteral<>() {
            });
            objectWithNullMarshaller = config.lookupMarshaller(Object.class, PolyglotJNIConfig.Null.class);
            sandboxPolicyMarshaller = config.lookupMarshaller(SandboxPolicy.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }

        StartPoint(EnterprisePolyglotImpl polyglotImpl) {
            super(polyglotImpl);
        }

        @Override
        public Map<String, Instrument> getInstruments(Object receiver) {
            // The receiver must be a NativeObject, which carries both the isolate and the handle
            // of the engine holder inside it; any other type fails here with a ClassCastException
            // before the isolate is entered.
            NativeObject obj = (NativeObject) receiver;
            // Entering gives the isolate thread whose id the native call needs; the matching leave
            // is in the finally block, so the thread leaves the isolate whether the call returns
            // or throws.
            NativeIsolateThread currentThread = obj.getIsolate().enter();
            try {
                // The isolate returns the map as a plain byte array, which is wrapped in a
                // BinaryInput and rebuilt here with the same marshaller that EndPoint used to
                // write it.
                return mapOfStringInstrumentMarshaller.read(BinaryInput.create(getInstruments0(currentThread.getIsolateThreadId(), obj.getHandle())));
            } catch (ForeignException fe) {
                // A failure inside the isolate arrives as a ForeignException;
                // throwOriginalException unmarshals the original throwable and throws it, and the
                // throw statement only keeps the compiler satisfied.
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                currentThread.leave();
            }
        }

        @Override
        public Map<String, Language> getLanguages(Object receiver) {
            NativeObject obj = (NativeObject) receiver;
            NativeIsolateThread currentThread = obj.getIsolate().enter();
            try {
                // Same path as getInstruments, but the bytes decode to a map of languages.
                return mapOfStringLanguageMarshaller.read(BinaryInput.create(getLanguages0(currentThread.getIsolateThreadId(), obj.getHandle())));
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                currentThread.leave();
            }
        }

        @Override
        public String getVersion(Object receiver) {
            NativeObject obj = (NativeObject) receiver;
            NativeIsolateThread currentThread = obj.getIsolate().enter();
            try {
                // Strings need no marshaller: the entry point builds a Java string directly in the
                // calling JNI environment.
                return getVersion0(currentThread.getIsolateThreadId(), obj.getHandle());
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                currentThread.leave();
            }
        }

        @Override
        public SandboxPolicy getSandboxPolicy(Object receiver) {
            NativeObject obj = (NativeObject) receiver;
            NativeIsolateThread currentThread = obj.getIsolate().enter();
            try {
                // The policy comes back as marshalled bytes rather than as a handle, so the caller
                // gets a value decoded on its own side.
                return sandboxPolicyMarshaller.read(BinaryInput.create(getSandboxPolicy0(currentThread.getIsolateThreadId(), obj.getHandle())));
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                currentThread.leave();
            }
        }

        @Override
        public OptionDescriptors getOptions(Object receiver) {
            NativeObject obj = (NativeObject) receiver;
            NativeIsolateThread currentThread = obj.getIsolate().enter();
            try {
                // The descriptors stay inside the isolate; only a handle to them crosses the
                // boundary.
                long optHandle = getOptions0(currentThread.getIsolateThreadId(), obj.getHandle());
                // A zero handle is returned as null; any other handle is wrapped by
                // NativeOptionDescriptorsGen together with the same isolate, so later calls on the
                // descriptors go back to that isolate.
                return optHandle != 0 ? NativeOptionDescriptorsGen.create(obj.getIsolate(), optHandle) : null;
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                currentThread.leave();
            }
        }

        @Override
        void closeImpl(Object receiver, Object cause, boolean force) {
            NativeObject obj = (NativeObject) receiver;
            NativeIsolateThread currentThread = obj.getIsolate().enter();
            try {
                // The output array is pre-sized with the marshaller's size estimate for the cause,
                // and the same marshaller then writes the cause into it, including a null cause.
                BinaryOutput.ByteArrayBinaryOutput out = BinaryOutput.ByteArrayBinaryOutput.create(objectWithNullMarshaller.inferSize(cause));
                objectWithNullMarshaller.write(out, cause);
                // getArray() hands the encoded cause to the entry point, which decodes it with the
                // same marshaller before closing the engine.
                closeImpl0(currentThread.getIsolateThreadId(), obj.getHandle(), force, out.getArray());
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                currentThread.leave();
            }
        }

        @Override
        String getImplementationNameImpl(Object receiver) {
            NativeObject obj = (NativeObject) receiver;
            NativeIsolateThread currentThread = obj.getIsolate().enter();
            try {
                return getImplementationNameImpl0(currentThread.getIsolateThreadId(), obj.getHandle());
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                currentThread.leave();
            }
        }

        @Override
        Object attachExecutionListenerImpl(Object receiver, Consumer<ExecutionEvent> onEnter,
                        Consumer<ExecutionEvent> onReturn,
                        boolean expressions,
                        boolean statements,
                        boolean roots,
                        Predicate<Source> sourceFilter,
                        Predicate<String> rootNameFilter,
                        boolean includeExpressionTags,
                        boolean includeStatementTags,
                        boolean includeRootTags) {
            NativeObject obj = (NativeObject) receiver;
            NativeIsolateThread currentThread = obj.getIsolate().enter();
            try {
                // The two consumers and two predicates are passed as Java objects; the entry point
                // wraps each non-null one so the isolate can call back into it.
                long executionListenerHandle = attachExecutionListenerImpl0(currentThread.getIsolateThreadId(), obj.getHandle(), onEnter, onReturn, expressions, statements, roots, sourceFilter,
                                rootNameFilter, includeExpressionTags, includeStatementTags, includeRootTags);
                // A zero handle is returned as null; otherwise the listener stays inside the
                // isolate and is represented here by a NativeObject for the same isolate.
                return executionListenerHandle != 0 ? new NativeObject(obj.getIsolate(), executionListenerHandle) : null;
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                currentThread.leave();
            }
        }

        @Override
        public Language requirePublicLanguage(Object receiver, String id) {
            NativeObject obj = (NativeObject) receiver;
            NativeIsolateThread currentThread = obj.getIsolate().enter();
            try {
                long languageHandle = requirePublicLanguage0(currentThread.getIsolateThreadId(), obj.getHandle(), id);
                // The language itself lives in the isolate; a non-zero handle is wrapped in a
                // NativeObject and then in a NativeLanguageDispatch, and zero gives null.
                return languageHandle != 0 ? NativeLanguageDispatch.create(new NativeObject(obj.getIsolate(), languageHandle)) : null;
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                currentThread.leave();
            }
        }

        @Override
        public Instrument requirePublicInstrument(Object receiver, String id) {
            NativeObject obj = (NativeObject) receiver;
            NativeIsolateThread currentThread = obj.getIsolate().enter();
            try {
                long instrumentHandle = requirePublicInstrument0(currentThread.getIsolateThreadId(), obj.getHandle(), id);
                // Mirrors requirePublicLanguage: a non-zero handle becomes a
                // NativeInstrumentDispatch over a NativeObject in the same isolate, and zero gives
                // null.
                return instrumentHandle != 0 ? NativeInstrumentDispatch.create(new NativeObject(obj.getIsolate(), instrumentHandle)) : null;
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                currentThread.leave();
            }
        }

        @Override
        void shutdownImpl(Object receiver) {
            NativeObject obj = (NativeObject) receiver;
            NativeIsolateThread currentThread = obj.getIsolate().enter();
            try {
                // No value comes back; only exceptions from the isolate are rethrown.
                shutdownImpl0(currentThread.getIsolateThreadId(), obj.getHandle());
            } catch (ForeignException fe) {
                throw fe.throwOriginalException(throwableMarshaller);
            } finally {
                currentThread.leave();
            }
        }

        /**
         * Each native method is bound to the EndPoint entry point whose exported name is the JNI
         * name of this method, and every one takes the isolate thread id first and the engine
         * holder handle second.
         */
        private static native byte[] getInstruments0(long isolateThreadId, long nativeEngineDispatchHandle);

        private static native byte[] getLanguages0(long isolateThreadId, long nativeEngineDispatchHandle);

        private static native String getVersion0(long isolateThreadId, long nativeEngineDispatchHandle);

        private static native byte[] getSandboxPolicy0(long isolateThreadId, long nativeEngineDispatchHandle);

        private static native long getOptions0(long isolateThreadId, long nativeEngineDispatchHandle);

        /**
         * The cause travels as bytes produced by objectWithNullMarshaller, not as an object
         * reference.
         */
        private static native void closeImpl0(long isolateThreadId, long nativeEngineDispatchHandle, boolean force, byte[] cause);

        private static native String getImplementationNameImpl0(long isolateThreadId, long nativeEngineDispatchHandle);

        /**
         * Returns the handle of the listener created inside the isolate, or zero.
         */
        private static native long attachExecutionListenerImpl0(long isolateThreadId,
                        long nativeEngineDispatchHandle,
                        Consumer<ExecutionEvent> onEnter,
                        Consumer<ExecutionEvent> onReturn,
                        boolean expressions,
                        boolean statements,
                        boolean roots,
                        Predicate<Source> sourceFilter,
                        Predicate<String> rootNameFilter,
                        boolean includeExpressionTags,
                        boolean includeStatementTags,
                        boolean includeRootTags);

        private static native long requirePublicLanguage0(long isolateThreadId, long nativeEngineDispatchHandle, String id);

        private static native long requirePublicInstrument0(long isolateThreadId, long nativeEngineDispatchHandle, String id);

        private static native void shutdownImpl0(long isolateThreadId, long nativeEngineDispatchHandle);

    }

    /**
     * Isolate side: JNI entry points that resolve the engine handle and forward to its delegate
     * dispatch.
     */
    private static final class EndPoint {

        /**
         * Mirrors StartPoint's marshallers; writes here must match the reads there, and this
         * throwable marshaller encodes the exceptions that StartPoint decodes.
         */
        private static final BinaryMarshaller<Map<String, Instrument>> mapOfStringInstrumentMarshaller;
        private static final BinaryMarshaller<Map<String, Language>> mapOfStringLanguageMarshaller;
        private static final BinaryMarshaller<SandboxPolicy> sandboxPolicyMarshaller;
        private static final BinaryMarshaller<Throwable> throwableMarshaller;
        private static final BinaryMarshaller<Object> objectWithNullMarshaller;

        static {
            // Uses the same PolyglotJNIConfig singleton as StartPoint so that both sides agree on
            // every encoding.
            JNIConfig config = PolyglotJNIConfig.getInstance();
            mapOfStringInstrumentMarshaller = config.lookupMarshaller(new TypeLiteral<>() {
            });
            mapOfStringLanguageMarshaller = config.lookupMarshaller(new TypeLiteral<>() {
            });
            objectWithNullMarshaller = config.lookupMarshaller(Object.class, PolyglotJNIConfig.Null.class);
            sandboxPolicyMarshaller = config.lookupMarshaller(SandboxPolicy.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }

        /**
         * The exported name follows JNI native method naming for StartPoint.getInstruments0, with
         * _00024 standing for the $ of the nested class, so renaming either side breaks the
         * binding; the entry point is only included when PolyglotIsolateGuestFeatureEnabled allows
         * it, and the isolateThread parameter is used by the entry-point mechanism to run this
         * code on that isolate thread.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeEngineDispatchGen_00024StartPoint_getInstruments0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JByteArray getInstruments(JNI.JNIEnv env, JNI.JClass jClass,
                        @CEntryPoint.IsolateThreadContext long isolateThread,
                        long nativeEngineDispatchHandle) {
            // The scope is declared before the try so that the catch block and the final return
            // can still use it after the try-with-resources has closed it.
            JNIMethodScope scope = new JNIMethodScope("NativeEngineDispatchGen::getInstruments", env);
            try (JNIMethodScope s = scope) {
                // Turns the handle passed by StartPoint back into the engine holder object that it
                // stands for in this isolate.
                GuestPolyglotIsolateServices.EngineHolder obj = NativeObjectHandles.resolve(nativeEngineDispatchHandle, GuestPolyglotIsolateServices.EngineHolder.class);
                // The holder yields both the delegate dispatch and the receiver, and the real
                // operation runs on the delegate.
                AbstractPolyglotImpl.AbstractEngineDispatch dispatch = NativeEngineDispatch.resolveDelegate(obj);
                Object receiver = NativeEngineDispatch.resolveReceiver(obj);
                // A 256-byte stack buffer serves small results without any memory allocation.
                CCharPointer buffer = StackValue.get(256);
                Map<String, Instrument> res = dispatch.getInstruments(receiver);
                // The size estimate picks the output: an estimate of 300 gets its own 300-byte
                // output, while an estimate of 100 writes into the 256-byte stack buffer;
                // try-with-resources closes whichever was chosen.
                int bufferSize = mapOfStringInstrumentMarshaller.inferSize(res);
                try (BinaryOutput.CCharPointerBinaryOutput out = bufferSize > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(bufferSize)
                                : BinaryOutput.create(buffer, 256, false)) {
                    mapOfStringInstrumentMarshaller.write(out, res);
                    // The position after writing, not the estimate, sets the length of the Java
                    // byte array, so only bytes actually written are copied.
                    int len = out.getPosition();
                    // A new Java byte array is created in the caller's JNI environment, and the
                    // encoded bytes are copied into it from the native output address.
                    JNI.JByteArray jniRes = JNIUtil.NewByteArray(env, len);
                    JNIUtil.SetByteArrayRegion(env, jniRes, 0, len, out.getAddress());
                    scope.setObjectResult(jniRes);
                }
            } catch (Throwable e) {
                // The throwable is serialized with throwableMarshaller and raised as a pending JNI
                // exception in the caller's environment, where StartPoint catches it as a
                // ForeignException.
                ForeignException.forThrowable(e, throwableMarshaller).throwUsingJNI(env);
                // After a failure the result is set to a null pointer, so the value returned
                // through JNI is null while the exception is pending.
                scope.setObjectResult(WordFactory.nullPointer());
            }
            // Returns either the byte array or the null pointer stored in the scope.
            return scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeEngineDispatchGen_00024StartPoint_getLanguages0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JByteArray getLanguages(JNI.JNIEnv env, JNI.JClass jClass,
                        @CEntryPoint.IsolateThreadContext long isolateThread,
                        long nativeEngineDispatchHandle) {
            JNIMethodScope scope = new JNIMethodScope("NativeEngineDispatchGen::getLanguages", env);
            try (JNIMethodScope s = scope) {
                GuestPolyglotIsolateServices.EngineHolder obj = NativeObjectHandles.resolve(nativeEngineDispatchHandle, GuestPolyglotIsolateServices.EngineHolder.class);
                AbstractPolyglotImpl.AbstractEngineDispatch dispatch = NativeEngineDispatch.resolveDelegate(obj);
                Object receiver = NativeEngineDispatch.resolveReceiver(obj);
                CCharPointer buffer = StackValue.get(256);
                Map<String, Language> res = dispatch.getLanguages(receiver);
                int bufferSize = mapOfStringLanguageMarshaller.inferSize(res);
                try (BinaryOutput.CCharPointerBinaryOutput out = bufferSize > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(bufferSize)
                                : BinaryOutput.create(buffer, 256, false)) {
                    mapOfStringLanguageMarshaller.write(out, res);
                    int len = out.getPosition();
                    JNI.JByteArray jniRes = JNIUtil.NewByteArray(env, len);
                    JNIUtil.SetByteArrayRegion(env, jniRes, 0, len, out.getAddress());
                    scope.setObjectResult(jniRes);
                }
            } catch (Throwable e) {
                ForeignException.forThrowable(e, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return scope.getObjectResult();
        }

        /**
         * Exported as StartPoint.getVersion0; it uses the same scope and exception handling as the
         * byte-array entry points.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeEngineDispatchGen_00024StartPoint_getVersion0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JString getVersion(JNI.JNIEnv env, JNI.JClass jClass,
                        @CEntryPoint.IsolateThreadContext long isolateThread,
                        long nativeEngineDispatchHandle) {
            JNIMethodScope scope = new JNIMethodScope("NativeEngineDispatchGen::getVersion", env);
            try (JNIMethodScope s = scope) {
                GuestPolyglotIsolateServices.EngineHolder obj = NativeObjectHandles.resolve(nativeEngineDispatchHandle, GuestPolyglotIsolateServices.EngineHolder.class);
                // The version string is created directly as a Java string in the caller's
                // environment and stored as the scope's object result.
                scope.setObjectResult(JNIUtil.createHSString(env, NativeEngineDispatch.resolveDelegate(obj).getVersion(NativeEngineDispatch.resolveReceiver(obj))));
            } catch (Throwable e) {
                ForeignException.forThrowable(e, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeEngineDispatchGen_00024StartPoint_getSandboxPolicy0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JByteArray getSandboxPolicy(JNI.JNIEnv env, JNI.JClass jClass,
                        @CEntryPoint.IsolateThreadContext long isolateThread,
                        long nativeEngineDispatchHandle) {
            JNIMethodScope scope = new JNIMethodScope("NativeEngineDispatchGen::getSandboxPolicy", env);
            try (JNIMethodScope s = scope) {
                GuestPolyglotIsolateServices.EngineHolder obj = NativeObjectHandles.resolve(nativeEngineDispatchHandle, GuestPolyglotIsolateServices.EngineHolder.class);
                AbstractPolyglotImpl.AbstractEngineDispatch dispatch = NativeEngineDispatch.resolveDelegate(obj);
                Object receiver = NativeEngineDispatch.resolveReceiver(obj);
                CCharPointer buffer = StackValue.get(256);
                // The policy is encoded with the same stack-or-allocated buffer choice as
                // getInstruments, and written with the marshaller StartPoint reads it with.
                SandboxPolicy res = dispatch.getSandboxPolicy(receiver);
                int bufferSize = sandboxPolicyMarshaller.inferSize(res);
                try (BinaryOutput.CCharPointerBinaryOutput out = bufferSize > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(bufferSize)
                                : BinaryOutput.create(buffer, 256, false)) {
                    sandboxPolicyMarshaller.write(out, res);
                    int len = out.getPosition();
                    JNI.JByteArray jniRes = JNIUtil.NewByteArray(env, len);
                    JNIUtil.SetByteArrayRegion(env, jniRes, 0, len, out.getAddress());
                    scope.setObjectResult(jniRes);
                }
            } catch (Throwable e) {
                ForeignException.forThrowable(e, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeEngineDispatchGen_00024StartPoint_getOptions0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static long getOptions(JNI.JNIEnv env, JNI.JClass jClass,
                        @CEntryPoint.IsolateThreadContext long isolateThread,
                        long nativeEngineDispatchHandle) {
            // The scope can live inside the try here, because a long result is returned directly
            // and never stored in the scope.
            try (JNIMethodScope s = new JNIMethodScope("NativeEngineDispatchGen::getOptions", env)) {
                GuestPolyglotIsolateServices.EngineHolder obj = NativeObjectHandles.resolve(nativeEngineDispatchHandle, GuestPolyglotIsolateServices.EngineHolder.class);
                // The descriptors are not marshalled; a new handle for them is returned, and
                // StartPoint wraps it in NativeOptionDescriptorsGen.
                return NativeObjectHandles.create(NativeEngineDispatch.resolveDelegate(obj).getOptions(NativeEngineDispatch.resolveReceiver(obj)));
            } catch (Throwable e) {
                ForeignException.forThrowable(e, throwableMarshaller).throwUsingJNI(env);
            }
            // Reached only after an exception has been raised through JNI; zero matches the value
            // StartPoint maps to null.
            return 0;
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeEngineDispatchGen_00024StartPoint_closeImpl0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static void closeImpl(JNI.JNIEnv env, JNI.JClass jClass,
                        @CEntryPoint.IsolateThreadContext long isolateThread,
                        long nativeEngineDispatchHandle,
                        boolean force,
                        JNI.JByteArray cause) {
            try (JNIMethodScope s = new JNIMethodScope("NativeEngineDispatchGen::closeImpl", env)) {
                GuestPolyglotIsolateServices.EngineHolder obj = NativeObjectHandles.resolve(nativeEngineDispatchHandle, GuestPolyglotIsolateServices.EngineHolder.class);
                AbstractPolyglotImpl.AbstractEngineDispatch dispatch = NativeEngineDispatch.resolveDelegate(obj);
                Object receiver = NativeEngineDispatch.resolveReceiver(obj);
                CCharPointer buffer = StackValue.get(256);
                // The encoded cause is copied out of the Java array into native memory before it
                // can be decoded.
                int inLen = JNIUtil.GetArrayLength(env, cause);
                // Arrays of up to 256 bytes reuse the stack buffer; a 1000-byte cause instead gets
                // 1000 bytes of unmanaged memory.
                CCharPointer transfer = inLen <= 256 ? buffer : UnmanagedMemory.malloc(inLen);
                try {
                    JNIUtil.GetByteArrayRegion(env, cause, 0, inLen, transfer);
                    // Decodes the cause with the same null-aware marshaller that StartPoint wrote
                    // it with, so a null cause comes back as null.
                    Object actualClause = objectWithNullMarshaller.read(BinaryInput.create(transfer, inLen));
                    // The force flag is passed through unchanged to the delegate's close.
                    dispatch.close(receiver, actualClause, force);
                } finally {
                    // Only memory taken from malloc is released; the stack buffer must not be
                    // passed to free.
                    if (transfer != buffer) {
                        UnmanagedMemory.free(transfer);
                    }
                }
            } catch (Throwable e) {
                ForeignException.forThrowable(e, throwableMarshaller).throwUsingJNI(env);
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeEngineDispatchGen_00024StartPoint_getImplementationNameImpl0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JString getImplementationNameImpl(JNI.JNIEnv env, JNI.JClass jClass,
                        @CEntryPoint.IsolateThreadContext long isolateThread,
                        long nativeEngineDispatchHandle) {
            JNIMethodScope scope = new JNIMethodScope("NativeEngineDispatchGen::getImplementationNameImpl", env);
            try (JNIMethodScope s = scope) {
                GuestPolyglotIsolateServices.EngineHolder obj = NativeObjectHandles.resolve(nativeEngineDispatchHandle, GuestPolyglotIsolateServices.EngineHolder.class);
                scope.setObjectResult(JNIUtil.createHSString(env, NativeEngineDispatch.resolveDelegate(obj).getImplementationName(NativeEngineDispatch.resolveReceiver(obj))));
            } catch (Throwable e) {
                ForeignException.forThrowable(e, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return scope.getObjectResult();
        }

        /**
         * Exported as StartPoint.attachExecutionListenerImpl0; the boolean flags pass through
         * unchanged, while each JNI object reference needs wrapping.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeEngineDispatchGen_00024StartPoint_attachExecutionListenerImpl0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static long attachExecutionListenerImpl(JNI.JNIEnv env, JNI.JClass jClass,
                        @CEntryPoint.IsolateThreadContext long isolateThread,
                        long nativeEngineDispatchHandle,
                        JNI.JObject onEnterObject,
                        JNI.JObject onReturnObject,
                        boolean expressions,
                        boolean statements,
                        boolean roots,
                        JNI.JObject sourceFilterObject,
                        JNI.JObject rootNameFilterObject,
                        boolean includeExpressionTags,
                        boolean includeStatementTags,
                        boolean includeRootTags) {
            try (JNIMethodScope s = new JNIMethodScope("NativeEngineDispatchGen::attachExecutionListenerImpl", env)) {
                GuestPolyglotIsolateServices.EngineHolder obj = NativeObjectHandles.resolve(nativeEngineDispatchHandle, GuestPolyglotIsolateServices.EngineHolder.class);
                AbstractPolyglotImpl.AbstractEngineDispatch dispatch = NativeEngineDispatch.resolveDelegate(obj);
                Object receiver = NativeEngineDispatch.resolveReceiver(obj);
                // A null reference becomes a null consumer; a non-null one is wrapped by
                // HSExecutionEventConsumerGen.createNativeToHS, so events raised in the isolate
                // call back into the caller's consumer.
                Consumer<ExecutionEvent> onEnter = onEnterObject.isNonNull() ? HSExecutionEventConsumerGen.createNativeToHS(env, onEnterObject) : null;
                Consumer<ExecutionEvent> onReturn = onReturnObject.isNonNull() ? HSExecutionEventConsumerGen.createNativeToHS(env, onReturnObject) : null;
                // The source and root-name filters follow the same rule: null stays null, and any
                // other value is wrapped so the predicate runs on the caller's side.
                Predicate<Source> sourceFilter = sourceFilterObject.isNonNull() ? HSSourcePredicateGen.createNativeToHS(env, sourceFilterObject) : null;
                Predicate<String> rootNameFilter = rootNameFilterObject.isNonNull() ? HSStringPredicateGen.createNativeToHS(env, rootNameFilterObject) : null;
                // The listener returned by the delegate is kept in this isolate, and only a new
                // handle to it goes back to the caller.
                return NativeObjectHandles.create(dispatch.attachExecutionListener(receiver, onEnter, onReturn, expressions, statements, roots,
                                sourceFilter, rootNameFilter, includeExpressionTags, includeStatementTags, includeRootTags));
            } catch (Throwable e) {
                ForeignException.forThrowable(e, throwableMarshaller).throwUsingJNI(env);
            }
            return 0;
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeEngineDispatchGen_00024StartPoint_requirePublicLanguage0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static long requirePublicLanguage(JNI.JNIEnv env, JNI.JClass jClass,
                        @CEntryPoint.IsolateThreadContext long isolateThread,
                        long nativeEngineDispatchHandle,
                        JNI.JString languageId) {
            try (JNIMethodScope s = new JNIMethodScope("NativeEngineDispatchGen::requirePublicLanguage", env)) {
                GuestPolyglotIsolateServices.EngineHolder obj = NativeObjectHandles.resolve(nativeEngineDispatchHandle, GuestPolyglotIsolateServices.EngineHolder.class);
                AbstractPolyglotImpl.AbstractEngineDispatch dispatch = NativeEngineDispatch.resolveDelegate(obj);
                Object receiver = NativeEngineDispatch.resolveReceiver(obj);
                // The JNI string id is converted into a string in this isolate before the lookup,
                // and the resulting language is returned as a new handle.
                return NativeObjectHandles.create(dispatch.requirePublicLanguage(receiver, JNIUtil.createString(env, languageId)));
            } catch (Throwable e) {
                ForeignException.forThrowable(e, throwableMarshaller).throwUsingJNI(env);
            }
            return 0;
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeEngineDispatchGen_00024StartPoint_requirePublicInstrument0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static long requirePublicInstrument(JNI.JNIEnv env, JNI.JClass jClass,
                        @CEntryPoint.IsolateThreadContext long isolateThread,
                        long nativeEngineDispatchHandle,
                        JNI.JString instrumentId) {
            try (JNIMethodScope s = new JNIMethodScope("NativeEngineDispatchGen::requirePublicInstrument", env)) {
                GuestPolyglotIsolateServices.EngineHolder obj = NativeObjectHandles.resolve(nativeEngineDispatchHandle, GuestPolyglotIsolateServices.EngineHolder.class);
                AbstractPolyglotImpl.AbstractEngineDispatch dispatch = NativeEngineDispatch.resolveDelegate(obj);
                Object receiver = NativeEngineDispatch.resolveReceiver(obj);
                // Same as requirePublicLanguage, but for instruments; the handle comes back to
                // StartPoint, which wraps it in NativeInstrumentDispatch.
                return NativeObjectHandles.create(dispatch.requirePublicInstrument(receiver, JNIUtil.createString(env, instrumentId)));
            } catch (Throwable e) {
                ForeignException.forThrowable(e, throwableMarshaller).throwUsingJNI(env);
            }
            return 0;
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeEngineDispatchGen_00024StartPoint_shutdownImpl0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static void shutdownImpl(JNI.JNIEnv env, JNI.JClass jClass,
                        @CEntryPoint.IsolateThreadContext long isolateThread,
                        long nativeEngineDispatchHandle) {
            try (JNIMethodScope s = new JNIMethodScope("NativeEngineDispatchGen::shutdownImpl", env)) {
                GuestPolyglotIsolateServices.EngineHolder obj = NativeObjectHandles.resolve(nativeEngineDispatchHandle, GuestPolyglotIsolateServices.EngineHolder.class);
                AbstractPolyglotImpl.AbstractEngineDispatch dispatch = NativeEngineDispatch.resolveDelegate(obj);
                Object receiver = NativeEngineDispatch.resolveReceiver(obj);
                // Shutdown returns nothing; a failure is reported only through the JNI exception
                // raised in the catch block.
                dispatch.shutdown(receiver);
            } catch (Throwable e) {
                // No return value is needed on failure, because the pending JNI exception is what
                // StartPoint observes.
                ForeignException.forThrowable(e, throwableMarshaller).throwUsingJNI(env);
            }
        }
    }
}
