/*
 * Lets a caller query a language's name, version, MIME types and options when the language object
 * lives in another isolate, by crossing the isolate boundary over JNI. StartPoint is the calling
 * side: each method casts the receiver to NativeObject, enters its isolate, passes the isolate
 * thread id and the object's handle to a native method, and leaves the isolate in a finally block.
 * EndPoint holds the C entry points whose exported names follow JNI naming for those native
 * methods. Each entry point resolves the handle to a Language, asks the dispatch resolved for it,
 * and converts the result into a JNI string, a byte array, a boolean or a new handle. A throwable
 * on the far side is marshalled and raised over JNI, and StartPoint rethrows it as the original
 * exception; MIME types and options are also cached per receiver.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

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
import org.graalvm.nativeimage.c.function.CEntryPoint;
import org.graalvm.nativeimage.c.type.CCharPointer;
import org.graalvm.options.OptionDescriptors;
import org.graalvm.polyglot.Language;
import org.graalvm.polyglot.TypeLiteral;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl;
import org.graalvm.word.WordFactory;

final class NativeLanguageDispatchGen {

    static NativeLanguageDispatch createHSToNative(AbstractPolyglotImpl polyglotImpl) {
        return new StartPoint(polyglotImpl);
    }

    static NativeLanguageDispatch createNativeToNative(AbstractPolyglotImpl polyglotImpl) {
        return new StartPoint(polyglotImpl);
    }

    /**
     * ImageInfo.inImageCode() is true when running inside a native image, which picks the
     * native-to-native factory; on a regular JVM the HotSpot-to-native one is used. Both factories
     * build the same StartPoint here, so the choice only matters if they diverge.
     */
    static NativeLanguageDispatch create(AbstractPolyglotImpl polyglotImpl) {
        return ImageInfo.inImageCode() ? createNativeToNative(polyglotImpl) : createHSToNative(polyglotImpl);
    }

    /**
     * Calling side: each override wraps one native call in an enter/leave pair on the receiver's
     * isolate and turns a ForeignException back into the exception thrown on the far side.
     */
    private static final class StartPoint extends NativeLanguageDispatch {

        /**
         * Looked up once per class from the shared JNI config; the set marshaller decodes the byte
         * array returned by getMimeTypes0, and the throwable marshaller rebuilds remote
         * exceptions.
         */
        private static final BinaryMarshaller<Set<String>> setOfStringMarshaller;
        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            final JNIConfig config = PolyglotJNIConfig.getInstance();
            // The anonymous TypeLiteral subclass keeps the generic type Set<String>, which a plain
            // Class literal cannot express, so the config can find the matching marshaller.
            setOfStringMarshaller = config.lookupMarshaller(new TypeLiteral<Set<String>>() {
            });
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }

        /**
         * Keyed by the receiver object. Weak keys let an entry vanish once the receiver is
         * unreachable, and the synchronized wrapper lets several threads read and fill the cache
         * together.
         */
        private final Map<Object, Set<String>> getMimeTypesCache;
        private final Map<Object, OptionDescriptors> getOptionsCache;

        StartPoint(AbstractPolyglotImpl polyglotImpl) {
            super(polyglotImpl);
            // Each StartPoint has its own caches, so two dispatch instances may each fetch the
            // same receiver's data once.
            getMimeTypesCache = Collections.synchronizedMap(new WeakHashMap<>());
            getOptionsCache = Collections.synchronizedMap(new WeakHashMap<>());
        }

        @Override
        public String getName(Object languageReceiver) {
            // Precondition: every receiver passed to this class must be a NativeObject, otherwise
            // the cast throws ClassCastException before any isolate is entered.
            final NativeObject nativeObject = (NativeObject) languageReceiver;
            // enter() attaches the current thread to the receiver's isolate; the returned thread
            // id tells the native side which isolate thread to run on, and leave() in finally must
            // pair with it even when the call throws.
            final NativeIsolateThread isolateThread = nativeObject.getIsolate().enter();
            try {
                return getName0(isolateThread.getIsolateThreadId(), nativeObject.getHandle());
            } catch (ForeignException foreignException) {
                // throwOriginalException decodes the remote throwable and throws it itself; the
                // surrounding throw only satisfies the compiler, which otherwise sees a missing
                // return.
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        /**
         * Bound through JNI to the EndPoint entry point exported under this class's encoded name,
         * where 00024 stands for the '$' of the nested class.
         */
        private static native String getName0(long isolateThreadId, long handle);

        @Override
        public String getImplementationName(Object languageReceiver) {
            final NativeObject nativeObject = (NativeObject) languageReceiver;
            final NativeIsolateThread isolateThread = nativeObject.getIsolate().enter();
            try {
                return getImplementationName0(isolateThread.getIsolateThreadId(), nativeObject.getHandle());
            } catch (ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        private static native String getImplementationName0(long isolateThreadId, long handle);

        @Override
        public boolean isInteractive(Object languageReceiver) {
            final NativeObject nativeObject = (NativeObject) languageReceiver;
            final NativeIsolateThread isolateThread = nativeObject.getIsolate().enter();
            try {
                // A primitive result needs no marshalling, so the boolean comes back directly from
                // the native call.
                return isInteractive0(isolateThread.getIsolateThreadId(), nativeObject.getHandle());
            } catch (ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        private static native boolean isInteractive0(long isolateThreadId, long handle);

        @Override
        public String getVersion(Object languageReceiver) {
            final NativeObject nativeObject = (NativeObject) languageReceiver;
            final NativeIsolateThread isolateThread = nativeObject.getIsolate().enter();
            try {
                return getVersion0(isolateThread.getIsolateThreadId(), nativeObject.getHandle());
            } catch (ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        private static native String getVersion0(long isolateThreadId, long handle);

        @Override
        public String getId(Object languageReceiver) {
            final NativeObject nativeObject = (NativeObject) languageReceiver;
            final NativeIsolateThread isolateThread = nativeObject.getIsolate().enter();
            try {
                return getId0(isolateThread.getIsolateThreadId(), nativeObject.getHandle());
            } catch (ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        private static native String getId0(long isolateThreadId, long handle);

        @Override
        public String getDefaultMimeType(Object languageReceiver) {
            final NativeObject nativeObject = (NativeObject) languageReceiver;
            final NativeIsolateThread isolateThread = nativeObject.getIsolate().enter();
            try {
                return getDefaultMimeType0(isolateThread.getIsolateThreadId(), nativeObject.getHandle());
            } catch (ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        private static native String getDefaultMimeType0(long isolateThreadId, long handle);

        @Override
        public String getWebsite(Object languageReceiver) {
            final NativeObject nativeObject = (NativeObject) languageReceiver;
            final NativeIsolateThread isolateThread = nativeObject.getIsolate().enter();
            try {
                return getWebsite0(isolateThread.getIsolateThreadId(), nativeObject.getHandle());
            } catch (ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        private static native String getWebsite0(long isolateThreadId, long handle);

        @Override
        public Set<String> getMimeTypes(Object languageReceiver) {
            // A cache hit skips the isolate transition entirely. Two threads that miss at the same
            // time may both cross the boundary; the later put replaces the earlier equal-content
            // set.
            Set<String> result = getMimeTypesCache.get(languageReceiver);
            if (result == null) {
                final NativeObject nativeObject = (NativeObject) languageReceiver;
                final NativeIsolateThread isolateThread = nativeObject.getIsolate().enter();
                try {
                    // The far side returns the set already serialised as bytes; BinaryInput wraps
                    // that array so the marshaller can read it back into a Set.
                    final BinaryInput input = BinaryInput.create(getMimeTypes0(isolateThread.getIsolateThreadId(), nativeObject.getHandle()));
                    result = setOfStringMarshaller.read(input);
                    // Stored only after a successful decode, so a failing call leaves no entry and
                    // the next call retries.
                    getMimeTypesCache.put(languageReceiver, result);
                } catch (ForeignException foreignException) {
                    throw foreignException.throwOriginalException(throwableMarshaller);
                } finally {
                    isolateThread.leave();
                }
            }
            return result;
        }

        private static native byte[] getMimeTypes0(long isolateThreadId, long handle);

        @Override
        public OptionDescriptors getOptions(Object languageReceiver) {
            OptionDescriptors result = getOptionsCache.get(languageReceiver);
            if (result == null) {
                final NativeObject nativeObject = (NativeObject) languageReceiver;
                final NativeIsolateThread isolateThread = nativeObject.getIsolate().enter();
                try {
                    // The far side returns a handle to its OptionDescriptors object rather than
                    // the object itself.
                    final long optionHandle = getOptions0(isolateThread.getIsolateThreadId(), nativeObject.getHandle());
                    // A zero handle is taken to mean no descriptors and yields null; any other
                    // handle is wrapped in a proxy bound to the same isolate as the language.
                    result = optionHandle != 0 ? NativeOptionDescriptorsGen.create(nativeObject.getIsolate(), optionHandle) : null;
                    getOptionsCache.put(languageReceiver, result);
                } catch (ForeignException foreignException) {
                    throw foreignException.throwOriginalException(throwableMarshaller);
                } finally {
                    isolateThread.leave();
                }
            }
            return result;
        }

        private static native long getOptions0(long isolateThreadId, long handle);
    }

    /**
     * Far side: each method is a native-image C entry point that JNI links to the matching
     * StartPoint native method, so its name and parameter list must stay in step with that
     * declaration.
     */
    private static final class EndPoint {

        /**
         * The isolate initialises its own copy of the marshallers, from the same config, to encode
         * results and throwables in the format StartPoint decodes.
         */
        private static final BinaryMarshaller<Set<String>> setOfStringMarshaller;
        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            final JNIConfig config = PolyglotJNIConfig.getInstance();
            setOfStringMarshaller = config.lookupMarshaller(new TypeLiteral<Set<String>>() {
            });
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeLanguageDispatchGen_00024StartPoint_getName0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JString getName(JNI.JNIEnv env, JNI.JClass clazz, @CEntryPoint.IsolateThreadContext long isolateId, long languageHandle) {
            // The scope is declared outside the try so that the catch block and the final return
            // can still reach its object result.
            JNIMethodScope scope = new JNIMethodScope("NativeLanguageDispatchGen::getName", env);
            try (JNIMethodScope sc = scope) {
                // Turns the handle back into the Language object it was registered for, checked
                // against the Language type.
                final Language languageReceiver = NativeObjectHandles.resolve(languageHandle, Language.class);
                // The real work is done by the dispatch resolved for that language, applied to its
                // resolved receiver, not by this class.
                final String result = NativeLanguageDispatch.resolveNativeDelegate(languageReceiver).getName(NativeLanguageDispatch.resolveReceiver(languageReceiver));
                // The string must be rebuilt as a Java string in the calling VM through env before
                // it can be returned across JNI.
                scope.setObjectResult(JNIUtil.createHSString(env, result));
            } catch (Throwable t) {
                // The throwable is serialised and set as a pending JNI exception; StartPoint then
                // sees it as a ForeignException when the native method returns.
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                // A null result accompanies the pending exception; the caller never reads it
                // because the exception is raised first.
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return (JNI.JString) scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeLanguageDispatchGen_00024StartPoint_getImplementationName0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JString getImplementationName(JNI.JNIEnv env, JNI.JClass clazz, @CEntryPoint.IsolateThreadContext long isolateId, long languageHandle) {
            JNIMethodScope scope = new JNIMethodScope("NativeLanguageDispatchGen::getImplementationName", env);
            try (JNIMethodScope sc = scope) {
                final Language languageReceiver = NativeObjectHandles.resolve(languageHandle, Language.class);
                final String result = NativeLanguageDispatch.resolveNativeDelegate(languageReceiver).getImplementationName(NativeLanguageDispatch.resolveReceiver(languageReceiver));
                scope.setObjectResult(JNIUtil.createHSString(env, result));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return (JNI.JString) scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeLanguageDispatchGen_00024StartPoint_isInteractive0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static boolean isInteractive(JNI.JNIEnv env, JNI.JClass clazz, @CEntryPoint.IsolateThreadContext long isolateId, long languageHandle) {
            // With a primitive result there is no object to carry, so the scope can be opened
            // directly in the try-with-resources.
            try (JNIMethodScope scope = new JNIMethodScope("NativeLanguageDispatchGen::isInteractive", env)) {
                final Language languageReceiver = NativeObjectHandles.resolve(languageHandle, Language.class);
                final boolean result = NativeLanguageDispatch.resolveNativeDelegate(languageReceiver).isInteractive(NativeLanguageDispatch.resolveReceiver(languageReceiver));
                return result;
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                // Placeholder return required by the signature; it is ignored because the pending
                // exception is thrown on the calling side.
                return false;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeLanguageDispatchGen_00024StartPoint_getVersion0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JString getVersion(JNI.JNIEnv env, JNI.JClass clazz, @CEntryPoint.IsolateThreadContext long isolateId, long languageHandle) {
            JNIMethodScope scope = new JNIMethodScope("NativeLanguageDispatchGen::getVersion", env);
            try (JNIMethodScope sc = scope) {
                final Language languageReceiver = NativeObjectHandles.resolve(languageHandle, Language.class);
                final String result = NativeLanguageDispatch.resolveNativeDelegate(languageReceiver).getVersion(NativeLanguageDispatch.resolveReceiver(languageReceiver));
                scope.setObjectResult(JNIUtil.createHSString(env, result));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return (JNI.JString) scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeLanguageDispatchGen_00024StartPoint_getId0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JString getId(JNI.JNIEnv env, JNI.JClass clazz, @CEntryPoint.IsolateThreadContext long isolateId, long languageHandle) {
            JNIMethodScope scope = new JNIMethodScope("NativeLanguageDispatchGen::getId", env);
            try (JNIMethodScope sc = scope) {
                final Language languageReceiver = NativeObjectHandles.resolve(languageHandle, Language.class);
                final String result = NativeLanguageDispatch.resolveNativeDelegate(languageReceiver).getId(NativeLanguageDispatch.resolveReceiver(languageReceiver));
                scope.setObjectResult(JNIUtil.createHSString(env, result));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return (JNI.JString) scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeLanguageDispatchGen_00024StartPoint_getDefaultMimeType0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JString getDefaultMimeType(JNI.JNIEnv env, JNI.JClass clazz, @CEntryPoint.IsolateThreadContext long isolateId, long languageHandle) {
            JNIMethodScope scope = new JNIMethodScope("NativeLanguageDispatchGen::getDefaultMimeType", env);
            try (JNIMethodScope sc = scope) {
                final Language languageReceiver = NativeObjectHandles.resolve(languageHandle, Language.class);
                final String result = NativeLanguageDispatch.resolveNativeDelegate(languageReceiver).getDefaultMimeType(NativeLanguageDispatch.resolveReceiver(languageReceiver));
                scope.setObjectResult(JNIUtil.createHSString(env, result));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return (JNI.JString) scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeLanguageDispatchGen_00024StartPoint_getWebsite0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JString getWebsite(JNI.JNIEnv env, JNI.JClass clazz, @CEntryPoint.IsolateThreadContext long isolateId, long languageHandle) {
            JNIMethodScope scope = new JNIMethodScope("NativeLanguageDispatchGen::getWebsite", env);
            try (JNIMethodScope sc = scope) {
                final Language languageReceiver = NativeObjectHandles.resolve(languageHandle, Language.class);
                final String result = NativeLanguageDispatch.resolveNativeDelegate(languageReceiver).getWebsite(NativeLanguageDispatch.resolveReceiver(languageReceiver));
                scope.setObjectResult(JNIUtil.createHSString(env, result));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return (JNI.JString) scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeLanguageDispatchGen_00024StartPoint_getMimeTypes0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JNI.JByteArray getMimeTypes(JNI.JNIEnv env, JNI.JClass clazz, @CEntryPoint.IsolateThreadContext long isolateId, long languageHandle) {
            JNIMethodScope scope = new JNIMethodScope("NativeLanguageDispatchGen::getMimeTypes", env);
            try (JNIMethodScope sc = scope) {
                final Language languageReceiver = NativeObjectHandles.resolve(languageHandle, Language.class);
                final AbstractPolyglotImpl.AbstractLanguageDispatch delegate = NativeLanguageDispatch.resolveNativeDelegate(languageReceiver);
                final Object receiver = NativeLanguageDispatch.resolveReceiver(languageReceiver);
                // A 256-byte buffer on the native stack avoids an allocation for the common small
                // sets.
                final CCharPointer buffer = StackValue.get(256);
                final Set<String> result = delegate.getMimeTypes(receiver);
                // The marshaller estimates the encoded size before writing, and that estimate
                // chooses the buffer.
                final int result_size = setOfStringMarshaller.inferSize(result);
                // An estimate above 256 bytes gets a dedicated output of exactly that size, for
                // example 300 bytes for a 300-byte estimate; 256 or less writes into the stack
                // buffer. The try-with-resources releases whichever output was used.
                try (BinaryOutput.CCharPointerBinaryOutput output = result_size > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(result_size) : BinaryOutput.create(buffer, 256, false)) {
                    setOfStringMarshaller.write(output, result);
                    // The position after writing is the number of bytes actually produced, and
                    // only that many are copied into the Java array.
                    final int bufferPosition = output.getPosition();
                    final JNI.JByteArray bufferArray = JNIUtil.NewByteArray(env, bufferPosition);
                    // Copies the encoded bytes from native memory into a new Java byte array,
                    // which StartPoint wraps as a BinaryInput.
                    JNIUtil.SetByteArrayRegion(env, bufferArray, 0, bufferPosition, output.getAddress());
                    scope.setObjectResult(bufferArray);
                }
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult(WordFactory.nullPointer());
            }
            return (JNI.JByteArray) scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeLanguageDispatchGen_00024StartPoint_getOptions0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static long getOptions(JNI.JNIEnv env, JNI.JClass clazz, @CEntryPoint.IsolateThreadContext long isolateId, long languageHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeLanguageDispatchGen::getOptions", env)) {
                final Language languageReceiver = NativeObjectHandles.resolve(languageHandle, Language.class);
                final OptionDescriptors result = NativeLanguageDispatch.resolveNativeDelegate(languageReceiver).getOptions(NativeLanguageDispatch.resolveReceiver(languageReceiver));
                // Registers the descriptors in the handle table and returns the handle, which
                // StartPoint wraps in a NativeOptionDescriptorsGen proxy.
                return NativeObjectHandles.create(result);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                // Placeholder alongside the pending exception; StartPoint rethrows before it would
                // treat zero as no descriptors.
                return 0L;
            }
        }
    }
}
