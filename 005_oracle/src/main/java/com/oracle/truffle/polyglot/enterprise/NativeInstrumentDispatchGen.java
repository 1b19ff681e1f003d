/*
 * Exposes instrument metadata (id, name, version, website and option descriptors) across an
 * isolate boundary. StartPoint is the caller-side dispatch. Each of its methods casts the receiver
 * to a NativeObject, enters that object's isolate, calls a static native method with the isolate
 * thread id and the object handle, and leaves the isolate in finally. EndPoint holds the matching
 * C entry points that run inside the isolate: they resolve the handle to an Instrument, split it
 * into dispatch and receiver, call the real dispatch, and return the result as a JNI string or a
 * new handle. Failures on either side travel as ForeignException, encoded with the Throwable
 * marshaller from PolyglotJNIConfig.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.graalvm.jniutils.JNI;
import org.graalvm.jniutils.JNIMethodScope;
import org.graalvm.jniutils.JNIUtil;
import org.graalvm.nativebridge.BinaryMarshaller;
import org.graalvm.nativebridge.ForeignException;
import org.graalvm.nativebridge.JNIConfig;
import org.graalvm.nativebridge.NativeIsolateThread;
import org.graalvm.nativebridge.NativeObject;
import org.graalvm.nativebridge.NativeObjectHandles;
import org.graalvm.nativeimage.ImageInfo;
import org.graalvm.nativeimage.c.function.CEntryPoint;
import org.graalvm.options.OptionDescriptors;
import org.graalvm.polyglot.Instrument;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl;
import org.graalvm.word.WordFactory;

final class NativeInstrumentDispatchGen {

    static NativeInstrumentDispatch createHSToNative(AbstractPolyglotImpl polyglot) {
        return new NativeInstrumentDispatchGen.StartPoint(polyglot);
    }

    static NativeInstrumentDispatch createNativeToNative(AbstractPolyglotImpl polyglot) {
        return new NativeInstrumentDispatchGen.StartPoint(polyglot);
    }

    /**
     * Inside a native image the native-to-native factory is chosen, otherwise the
     * HotSpot-to-native one; both build a StartPoint for the given polyglot implementation.
     */
    static NativeInstrumentDispatch create(AbstractPolyglotImpl polyglot) {
        return ImageInfo.inImageCode() ? createNativeToNative(polyglot) : createHSToNative(polyglot);
    }

    private static final class StartPoint extends NativeInstrumentDispatch {

        /**
         * Decodes a Throwable serialized by EndPoint back into an exception of its original type;
         * it is looked up once, when StartPoint is initialized.
         */
        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }

        /**
         * Caches descriptors per receiver so repeated getOptions calls skip the isolate crossing.
         * Weak keys let an entry go once the receiver is unreachable, and the synchronized wrapper
         * guards each single access; the get-then-put in getOptions is two separate calls, so two
         * threads missing at once can both fetch, and the later put wins.
         */
        private final Map<Object, OptionDescriptors> getOptionsCache = Collections.synchronizedMap(new WeakHashMap<>());

        StartPoint(AbstractPolyglotImpl polyglot) {
            super (polyglot);
        }

        @Override
        public String getId(Object receiver) {
            NativeObject nativeObject = (NativeObject) receiver;
            // Entering binds the current thread to the receiver's isolate; the leave in finally
            // pairs every enter with a leave, on the normal path and when the native call throws.
            NativeIsolateThread isolateThread = nativeObject.getIsolate().enter();
            try {
                return getId0(isolateThread.getIsolateThreadId(), nativeObject.getHandle());
            } catch (ForeignException e) {
                // The ForeignException carries an exception raised inside the isolate;
                // throwOriginalException rebuilds it with the marshaller and throws it, so callers
                // see the original exception type rather than the wrapper.
                throw e.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public String getName(Object receiver) {
            NativeObject nativeObject = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeObject.getIsolate().enter();
            try {
                return getName0(isolateThread.getIsolateThreadId(), nativeObject.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public String getVersion(Object receiver) {
            NativeObject nativeObject = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeObject.getIsolate().enter();
            try {
                return getVersion0(isolateThread.getIsolateThreadId(), nativeObject.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public String getWebsite(Object receiver) {
            NativeObject nativeObject = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeObject.getIsolate().enter();
            try {
                return getWebsite0(isolateThread.getIsolateThreadId(), nativeObject.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public OptionDescriptors getOptions(Object receiver) {
            // A cache hit returns at once without entering the isolate.
            OptionDescriptors descriptors = getOptionsCache.get(receiver);
            if (descriptors == null) {
                NativeObject nativeObject = (NativeObject) receiver;
                NativeIsolateThread isolateThread = nativeObject.getIsolate().enter();
                try {
                    long descriptorHandle = getOptions0(isolateThread.getIsolateThreadId(), nativeObject.getHandle());
                    // A zero handle becomes null; any other handle is wrapped by
                    // NativeOptionDescriptorsGen together with the same isolate that owns it.
                    descriptors = descriptorHandle != 0L ? NativeOptionDescriptorsGen.create(nativeObject.getIsolate(), descriptorHandle) : null;
                    // The result is stored under the original receiver object, even when it is
                    // null.
                    getOptionsCache.put(receiver, descriptors);
                } catch (ForeignException e) {
                    throw e.throwOriginalException(throwableMarshaller);
                } finally {
                    isolateThread.leave();
                }
            }
            return descriptors;
        }

        /**
         * JNI binds this to the EndPoint entry point whose exported name mangles this class and
         * method. The first argument selects the isolate thread and the second is the handle of
         * the Instrument on the isolate side.
         */
        private static native String getId0(long isolateId, long hsObjectHandle);

        private static native String getName0(long isolateId, long hsObjectHandle);

        private static native String getVersion0(long isolateId, long hsObjectHandle);

        private static native String getWebsite0(long isolateId, long hsObjectHandle);

        private static native long getOptions0(long isolateId, long hsObjectHandle);
    }

    private static final class EndPoint {

        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }

        /**
         * The name follows JNI mangling for StartPoint.getId0, with _00024 standing for the '$' of
         * the nested class, so the JVM links the native method straight to this function; the
         * include predicate decides whether the entry point is built into the image.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeInstrumentDispatchGen_00024StartPoint_getId0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JString getId(JNI.JNIEnv env, JNI.JClass cls, @CEntryPoint.IsolateThreadContext long isolateId, long nativeObjectHandle) {
            // The scope is declared outside the try so its stored result can still be read after
            // the try-with-resources has closed it.
            JNIMethodScope scope = new JNIMethodScope("NativeInstrumentDispatchGen::getId", env);
            try (JNIMethodScope s = scope) {
                Instrument instrument = NativeObjectHandles.resolve(nativeObjectHandle, Instrument.class);
                // The Instrument is a public wrapper; its dispatch and receiver are unpacked so
                // the call reaches the implementation registered for it.
                AbstractPolyglotImpl.AbstractInstrumentDispatch delegate = NativeInstrumentDispatch.resolveNativeDelegate(instrument);
                Object receiver = NativeInstrumentDispatch.resolveReceiver(instrument);
                String res = delegate.getId(receiver);
                // Converts the Java string into a string of the calling JVM through the JNI env
                // while the scope is still open.
                scope.setObjectResult(JNIUtil.createHSString(env, res));
            } catch (Throwable t) {
                // Serializes the throwable and sets it as a pending JNI exception in the caller;
                // the null result is then returned, and in StartPoint the pending exception
                // surfaces as the ForeignException caught there.
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeInstrumentDispatchGen_00024StartPoint_getName0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JString getName(JNI.JNIEnv env, JNI.JClass cls, @CEntryPoint.IsolateThreadContext long isolateId, long nativeObjectHandle) {
            JNIMethodScope scope = new JNIMethodScope("NativeInstrumentDispatchGen::getName", env);
            try (JNIMethodScope s = scope) {
                Instrument instrument = NativeObjectHandles.resolve(nativeObjectHandle, Instrument.class);
                AbstractPolyglotImpl.AbstractInstrumentDispatch delegate = NativeInstrumentDispatch.resolveNativeDelegate(instrument);
                Object receiver = NativeInstrumentDispatch.resolveReceiver(instrument);
                String res = delegate.getName(receiver);
                scope.setObjectResult(JNIUtil.createHSString(env, res));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeInstrumentDispatchGen_00024StartPoint_getVersion0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JString getVersion(JNI.JNIEnv env, JNI.JClass cls, @CEntryPoint.IsolateThreadContext long isolateId, long nativeObjectHandle) {
            JNIMethodScope scope = new JNIMethodScope("NativeInstrumentDispatchGen::getVersion", env);
            try (JNIMethodScope s = scope) {
                Instrument instrument = NativeObjectHandles.resolve(nativeObjectHandle, Instrument.class);
                AbstractPolyglotImpl.AbstractInstrumentDispatch delegate = NativeInstrumentDispatch.resolveNativeDelegate(instrument);
                Object receiver = NativeInstrumentDispatch.resolveReceiver(instrument);
                String res = delegate.getVersion(receiver);
                scope.setObjectResult(JNIUtil.createHSString(env, res));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeInstrumentDispatchGen_00024StartPoint_getWebsite0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JString getWebsite(JNI.JNIEnv env, JNI.JClass cls, @CEntryPoint.IsolateThreadContext long isolateId, long nativeObjectHandle) {
            JNIMethodScope scope = new JNIMethodScope("NativeInstrumentDispatchGen::getWebsite", env);
            try (JNIMethodScope s = scope) {
                Instrument instrument = NativeObjectHandles.resolve(nativeObjectHandle, Instrument.class);
                AbstractPolyglotImpl.AbstractInstrumentDispatch delegate = NativeInstrumentDispatch.resolveNativeDelegate(instrument);
                Object receiver = NativeInstrumentDispatch.resolveReceiver(instrument);
                String res = delegate.getWebsite(receiver);
                scope.setObjectResult(JNIUtil.createHSString(env, res));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeInstrumentDispatchGen_00024StartPoint_getOptions0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static long getOptions(JNI.JNIEnv env, JNI.JClass cls, @CEntryPoint.IsolateThreadContext long isolateId, long nativeObjectHandle) {
            // Unlike the string entry points, the result is a primitive, so it is returned from
            // inside the try and no scope result is stored.
            try (JNIMethodScope s = new JNIMethodScope("NativeInstrumentDispatchGen::getOptions", env)) {
                Instrument instrument = NativeObjectHandles.resolve(nativeObjectHandle, Instrument.class);
                AbstractPolyglotImpl.AbstractInstrumentDispatch delegate = NativeInstrumentDispatch.resolveNativeDelegate(instrument);
                Object receiver = NativeInstrumentDispatch.resolveReceiver(instrument);
                OptionDescriptors res = delegate.getOptions(receiver);
                // Registers the descriptors in the isolate's handle table and returns that handle,
                // which StartPoint wraps.
                return NativeObjectHandles.create(res);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                // 0L is returned only together with a pending exception, so StartPoint's catch
                // runs before its zero check is reached.
                return 0L;
            }
        }
    }
}
