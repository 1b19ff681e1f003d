/*
 * Carries execution-event queries across an isolate boundary over JNI. A caller holding a
 * NativeObject handle goes through StartPoint, which enters the handle's isolate and calls a
 * static native method with the isolate thread id and the handle number. The matching EndPoint C
 * entry point runs inside that isolate, resolves the handle back to an ExecutionEvent and asks the
 * isolate's own dispatch for the answer. It returns a primitive, a JVM string, or a byte array
 * written by a BinaryMarshaller, which StartPoint decodes with a marshaller of the same type. A
 * failure inside the isolate comes back as a ForeignException and is rethrown on the caller side
 * as the original exception.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.util.List;

import org.graalvm.jniutils.JNI.JByteArray;
import org.graalvm.jniutils.JNI.JClass;
import org.graalvm.jniutils.JNI.JNIEnv;
import org.graalvm.jniutils.JNI.JString;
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
import org.graalvm.polyglot.PolyglotException;
import org.graalvm.polyglot.SourceSection;
import org.graalvm.polyglot.TypeLiteral;
import org.graalvm.polyglot.Value;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl.AbstractExecutionEventDispatch;
import org.graalvm.polyglot.management.ExecutionEvent;
import org.graalvm.word.WordFactory;

/**
 * Groups both sides of the bridge. Callers reach it through the static factories, while EndPoint's
 * methods are reached from native code by their exported symbol names.
 */
final class NativeExecutionEventDispatchGen {

    /**
     * Returns a StartPoint bound to polyglotImpl. The native-to-native factory below builds the
     * same type, so the two differ only in which branch of create selects them.
     */
    static NativeExecutionEventDispatch createHSToNative(AbstractPolyglotImpl polyglotImpl) {
        return new StartPoint(polyglotImpl);
    }

    static NativeExecutionEventDispatch createNativeToNative(AbstractPolyglotImpl polyglotImpl) {
        return new StartPoint(polyglotImpl);
    }

    /**
     * Picks a factory by ImageInfo.inImageCode(), which is true when running as native-image code
     * and false on a regular JVM. Both branches yield a StartPoint, so every caller gets the side
     * that issues the JNI calls.
     */
    static NativeExecutionEventDispatch create(AbstractPolyglotImpl polyglotImpl) {
        return ImageInfo.inImageCode() ? createNativeToNative(polyglotImpl) : createHSToNative(polyglotImpl);
    }

    /**
     * Isolate-side receiver of StartPoint's calls. Each method is exported under the JNI symbol
     * name of the matching static native method of StartPoint, where _00024 is JNI's escape for
     * the $ in the nested class name, so the JVM binds those natives to these methods. Each method
     * resolves the handle, finds the delegate and receiver, calls the delegate, and converts the
     * result to a JNI value.
     */
    private static final class EndPoint {

        /**
         * Each marshaller encodes one result type. throwableMarshaller is used here only to encode
         * failures in the catch blocks.
         */
        private static final BinaryMarshaller<List<Value>> listOfValueMarshaller;
        private static final BinaryMarshaller<PolyglotException> polyglotExceptionMarshaller;
        private static final BinaryMarshaller<SourceSection> sourceSectionMarshaller;
        private static final BinaryMarshaller<Throwable> throwableMarshaller;
        private static final BinaryMarshaller<Value> valueMarshaller;
        static {
            // Runs once, when the class is initialized. It takes the marshallers from the shared
            // PolyglotJNIConfig, so the bytes written here match what StartPoint's marshallers
            // from the same config read back.
            JNIConfig config = PolyglotJNIConfig.getInstance();
            listOfValueMarshaller = config.lookupMarshaller(new TypeLiteral<List<Value>>() {
            });
            polyglotExceptionMarshaller = config.lookupMarshaller(PolyglotException.class);
            sourceSectionMarshaller = config.lookupMarshaller(SourceSection.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
            valueMarshaller = config.lookupMarshaller(Value.class);
        }

        /**
         * Returns the event's input values as a serialized byte array. The include attribute keeps
         * this entry point out of the image unless PolyglotIsolateGuestFeatureEnabled allows it.
         * The isolate argument, marked IsolateThreadContext, is the isolate thread StartPoint
         * entered, and evenHandle is the handle number it passed.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeExecutionEventDispatchGen_00024StartPoint_getExecutionEventInputValues0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JByteArray getExecutionEventInputValues(JNIEnv env, JClass receiverClass,
                        @CEntryPoint.IsolateThreadContext long isolate,
                        long evenHandle) {
            // Declared outside the try-with-resources so that the catch block and the final return
            // can still reach the same scope and its result after the resource has been closed.
            JNIMethodScope __scope = new JNIMethodScope("NativeExecutionEventDispatchGen::getExecutionEventInputValues", env);
            try (JNIMethodScope scope = __scope) {
                // Turns the handle number back into the ExecutionEvent it stands for inside this
                // isolate. The delegate and receiver are then taken from that event, so the
                // isolate's own dispatch does the actual work.
                ExecutionEvent exectionEvent = NativeObjectHandles.resolve(evenHandle, ExecutionEvent.class);
                AbstractExecutionEventDispatch delegate = NativeExecutionEventDispatch.resolveNativeDelegate(exectionEvent);
                Object receiver = NativeExecutionEventDispatch.resolveReceiver(exectionEvent);
                // A 256-byte stack buffer, used when the serialized result fits, so small payloads
                // need no separately allocated output buffer.
                CCharPointer buf = StackValue.get(256);
                List<Value> list2 = delegate.getExecutionEventInputValues(receiver);
                // The inferred size is only used to choose the buffer below; the real length is
                // read from the output after writing.
                int inferedRequired = listOfValueMarshaller.inferSize(list2);
                // Chooses the buffer by estimated size. An inferred 300 bytes exceeds 256 and gets
                // its own 300-byte output, while an inferred 40 writes into the stack buffer. The
                // output is closed when this block ends, after its bytes have been copied out.
                try (BinaryOutput.CCharPointerBinaryOutput out = inferedRequired > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(inferedRequired) : BinaryOutput.create(buf, 256, false)) {
                    listOfValueMarshaller.write(out, list2);
                    // The write position is the actual payload length. With 40 bytes written, a
                    // 40-element Java byte array is created and filled from the buffer's address.
                    int serializedLength0 = out.getPosition();
                    JByteArray serializedValue0 = JNIUtil.NewByteArray(env, serializedLength0);
                    JNIUtil.SetByteArrayRegion(env, serializedValue0, 0, serializedLength0, out.getAddress());
                    // Stored in the scope and handed back to the JVM caller by getObjectResult at
                    // the end of the method.
                    scope.setObjectResult(serializedValue0);
                }
            } catch (Throwable t) {
                // Any Throwable, including one raised while marshalling, is encoded with
                // throwableMarshaller and raised as a pending JNI exception. The StartPoint
                // methods catch ForeignException and turn it back into the original exception.
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                // A null array is returned alongside the pending exception.
                __scope.setObjectResult(WordFactory.nullPointer());
            }
            return __scope.getObjectResult();
        }

        /**
         * Same flow as getExecutionEventInputValues, serializing the SourceSection that the
         * delegate reports for the event.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeExecutionEventDispatchGen_00024StartPoint_getExecutionEventLocation0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JByteArray getExecutionEventLocation(JNIEnv env, JClass receiverClass,
                        @CEntryPoint.IsolateThreadContext long isolate,
                        long evenHandle) {
            JNIMethodScope __scope = new JNIMethodScope("NativeExecutionEventDispatchGen::getExecutionEventLocation", env);
            try (JNIMethodScope scope = __scope) {
                ExecutionEvent exectionEvent = NativeObjectHandles.resolve(evenHandle, ExecutionEvent.class);
                AbstractExecutionEventDispatch delegate = NativeExecutionEventDispatch.resolveNativeDelegate(exectionEvent);
                Object receiver = NativeExecutionEventDispatch.resolveReceiver(exectionEvent);
                CCharPointer buf = StackValue.get(256);
                SourceSection sourceSection = delegate.getExecutionEventLocation(receiver);
                int inferedRequired = sourceSectionMarshaller.inferSize(sourceSection);
                try (BinaryOutput.CCharPointerBinaryOutput out = inferedRequired > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(inferedRequired) : BinaryOutput.create(buf, 256, false)) {
                    sourceSectionMarshaller.write(out, sourceSection);
                    int serializedLength0 = out.getPosition();
                    JByteArray serializedValue0 = JNIUtil.NewByteArray(env, serializedLength0);
                    JNIUtil.SetByteArrayRegion(env, serializedValue0, 0, serializedLength0, out.getAddress());
                    scope.setObjectResult(serializedValue0);
                }
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                __scope.setObjectResult(WordFactory.nullPointer());
            }
            return __scope.getObjectResult();
        }

        /**
         * Returns the root name as a JVM string built by JNIUtil.createHSString, so this entry
         * point needs no byte buffer or marshaller.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeExecutionEventDispatchGen_00024StartPoint_getExecutionEventRootName0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JString getExecutionEventRootName(JNIEnv env, JClass receiverClass,
                        @CEntryPoint.IsolateThreadContext long isolate,
                        long evenHandle) {
            JNIMethodScope __scope = new JNIMethodScope("NativeExecutionEventDispatchGen::getExecutionEventRootName", env);
            try (JNIMethodScope scope = __scope) {
                ExecutionEvent exectionEvent = NativeObjectHandles.resolve(evenHandle, ExecutionEvent.class);
                AbstractExecutionEventDispatch delegate = NativeExecutionEventDispatch.resolveNativeDelegate(exectionEvent);
                Object receiver = NativeExecutionEventDispatch.resolveReceiver(exectionEvent);
                String string = delegate.getExecutionEventRootName(receiver);
                scope.setObjectResult(JNIUtil.createHSString(env, string));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                __scope.setObjectResult(WordFactory.nullPointer());
            }
            return __scope.getObjectResult();
        }

        /**
         * Serializes the event's return Value with valueMarshaller, using the same choice between
         * the 256-byte stack buffer and a separate buffer as the other byte-array entry points.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeExecutionEventDispatchGen_00024StartPoint_getExecutionEventReturnValue0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JByteArray getExecutionEventReturnValue(JNIEnv env, JClass receiverClass,
                        @CEntryPoint.IsolateThreadContext long isolate,
                        long evenHandle) {
            JNIMethodScope __scope = new JNIMethodScope("NativeExecutionEventDispatchGen::getExecutionEventReturnValue", env);
            try (JNIMethodScope scope = __scope) {
                ExecutionEvent exectionEvent = NativeObjectHandles.resolve(evenHandle, ExecutionEvent.class);
                AbstractExecutionEventDispatch delegate = NativeExecutionEventDispatch.resolveNativeDelegate(exectionEvent);
                Object receiver = NativeExecutionEventDispatch.resolveReceiver(exectionEvent);
                CCharPointer buf = StackValue.get(256);
                Value value = delegate.getExecutionEventReturnValue(receiver);
                int inferedRequired = valueMarshaller.inferSize(value);
                try (BinaryOutput.CCharPointerBinaryOutput out = inferedRequired > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(inferedRequired) : BinaryOutput.create(buf, 256, false)) {
                    valueMarshaller.write(out, value);
                    int serializedLength0 = out.getPosition();
                    JByteArray serializedValue0 = JNIUtil.NewByteArray(env, serializedLength0);
                    JNIUtil.SetByteArrayRegion(env, serializedValue0, 0, serializedLength0, out.getAddress());
                    scope.setObjectResult(serializedValue0);
                }
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                __scope.setObjectResult(WordFactory.nullPointer());
            }
            return __scope.getObjectResult();
        }

        /**
         * A boolean result needs no marshalling and no stored object result. The scope is
         * therefore a plain try-with-resources resource, and the value is returned directly from
         * inside the block.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeExecutionEventDispatchGen_00024StartPoint_isExecutionEventExpression0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static boolean isExecutionEventExpression(JNIEnv env, JClass receiverClass,
                        @CEntryPoint.IsolateThreadContext long isolate,
                        long evenHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeExecutionEventDispatchGen::isExecutionEventExpression", env)) {
                ExecutionEvent exectionEvent = NativeObjectHandles.resolve(evenHandle, ExecutionEvent.class);
                AbstractExecutionEventDispatch delegate = NativeExecutionEventDispatch.resolveNativeDelegate(exectionEvent);
                Object receiver = NativeExecutionEventDispatch.resolveReceiver(exectionEvent);
                return delegate.isExecutionEventExpression(receiver);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                // false is only the value returned with the pending JNI exception; the caller sees
                // the exception rather than this result.
                return false;
            }
        }

        /**
         * Same pattern as isExecutionEventExpression, for the statement flag of the event.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeExecutionEventDispatchGen_00024StartPoint_isExecutionEventStatement0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static boolean isExecutionEventStatement(JNIEnv env, JClass receiverClass,
                        @CEntryPoint.IsolateThreadContext long isolate,
                        long evenHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeExecutionEventDispatchGen::isExecutionEventStatement", env)) {
                ExecutionEvent exectionEvent = NativeObjectHandles.resolve(evenHandle, ExecutionEvent.class);
                AbstractExecutionEventDispatch delegate = NativeExecutionEventDispatch.resolveNativeDelegate(exectionEvent);
                Object receiver = NativeExecutionEventDispatch.resolveReceiver(exectionEvent);
                return delegate.isExecutionEventStatement(receiver);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return false;
            }
        }

        /**
         * Same pattern as isExecutionEventExpression, for the root flag of the event.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeExecutionEventDispatchGen_00024StartPoint_isExecutionEventRoot0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static boolean isExecutionEventRoot(JNIEnv env, JClass receiverClass,
                        @CEntryPoint.IsolateThreadContext long isolate,
                        long evenHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeExecutionEventDispatchGen::isExecutionEventRoot", env)) {
                ExecutionEvent exectionEvent = NativeObjectHandles.resolve(evenHandle, ExecutionEvent.class);
                AbstractExecutionEventDispatch delegate = NativeExecutionEventDispatch.resolveNativeDelegate(exectionEvent);
                Object receiver = NativeExecutionEventDispatch.resolveReceiver(exectionEvent);
                return delegate.isExecutionEventRoot(receiver);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return false;
            }
        }

        /**
         * Serializes the PolyglotException the delegate reports for the event with
         * polyglotExceptionMarshaller. A failure while doing so is reported through
         * throwableMarshaller, like any other failure.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeExecutionEventDispatchGen_00024StartPoint_getExecutionEventException0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static JByteArray getExecutionEventException(JNIEnv env, JClass receiverClass,
                        @CEntryPoint.IsolateThreadContext long isolate,
                        long evenHandle) {
            JNIMethodScope __scope = new JNIMethodScope("NativeExecutionEventDispatchGen::getExecutionEventException", env);
            try (JNIMethodScope scope = __scope) {
                ExecutionEvent exectionEvent = NativeObjectHandles.resolve(evenHandle, ExecutionEvent.class);
                AbstractExecutionEventDispatch delegate = NativeExecutionEventDispatch.resolveNativeDelegate(exectionEvent);
                Object receiver = NativeExecutionEventDispatch.resolveReceiver(exectionEvent);
                CCharPointer buf = StackValue.get(256);
                PolyglotException polyglotException = delegate.getExecutionEventException(receiver);
                int inferedRequired = polyglotExceptionMarshaller.inferSize(polyglotException);
                try (BinaryOutput.CCharPointerBinaryOutput out = inferedRequired > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(inferedRequired) : BinaryOutput.create(buf, 256, false)) {
                    polyglotExceptionMarshaller.write(out, polyglotException);
                    int serializedLength0 = out.getPosition();
                    JByteArray serializedValue0 = JNIUtil.NewByteArray(env, serializedLength0);
                    JNIUtil.SetByteArrayRegion(env, serializedValue0, 0, serializedLength0, out.getAddress());
                    scope.setObjectResult(serializedValue0);
                }
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                __scope.setObjectResult(WordFactory.nullPointer());
            }
            return __scope.getObjectResult();
        }

    }

    /**
     * Caller-side dispatch. Each override casts the receiver object to NativeObject, enters its
     * isolate, invokes the matching native method and decodes the reply. A receiver of any other
     * type fails with ClassCastException before any isolate is entered.
     */
    private static final class StartPoint extends NativeExecutionEventDispatch {

        /**
         * The same five marshallers as EndPoint, looked up from the same config, so each read here
         * mirrors a write there.
         */
        private static final BinaryMarshaller<List<Value>> listOfValueMarshaller;
        private static final BinaryMarshaller<PolyglotException> polyglotExceptionMarshaller;
        private static final BinaryMarshaller<SourceSection> sourceSectionMarshaller;
        private static final BinaryMarshaller<Throwable> throwableMarshaller;
        private static final BinaryMarshaller<Value> valueMarshaller;
        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            listOfValueMarshaller = config.lookupMarshaller(new TypeLiteral<List<Value>>() {
            });
            polyglotExceptionMarshaller = config.lookupMarshaller(PolyglotException.class);
            sourceSectionMarshaller = config.lookupMarshaller(SourceSection.class);
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
            valueMarshaller = config.lookupMarshaller(Value.class);
        }

        /**
         * Passes polyglotImpl to NativeExecutionEventDispatch; StartPoint keeps no per-instance
         * state of its own.
         */
        StartPoint(AbstractPolyglotImpl polyglotImpl) {
            super(polyglotImpl);
        }

        @Override
        public List<Value> getExecutionEventInputValues(Object exectionEvent) {
            // The receiver must be a NativeObject. Its isolate and its handle number together
            // identify the event on the other side.
            NativeObject receiverHandle = (NativeObject) exectionEvent;
            // Entering the handle's isolate yields the thread whose id the native call needs as
            // its IsolateThreadContext. It must be left in finally, so that a failed call still
            // releases it.
            NativeIsolateThread isolateThread = receiverHandle.getIsolate().enter();
            try {
                // The native call returns the bytes that EndPoint wrote, and BinaryInput wraps
                // them for the list marshaller.
                BinaryInput in = BinaryInput.create(getExecutionEventInputValues0(isolateThread.getIsolateThreadId(), receiverHandle.getHandle()));
                return listOfValueMarshaller.read(in);
            } catch (ForeignException e) {
                // Turns the ForeignException raised by EndPoint back into the exception originally
                // thrown inside the isolate, decoded with throwableMarshaller.
                throw e.throwOriginalException(throwableMarshaller);
            } finally {
                // Leaving in finally keeps enter and leave paired on every path, including the
                // ForeignException path.
                isolateThread.leave();
            }
        }

        @Override
        public SourceSection getExecutionEventLocation(Object exectionEvent) {
            NativeObject receiverHandle = (NativeObject) exectionEvent;
            NativeIsolateThread isolateThread = receiverHandle.getIsolate().enter();
            try {
                BinaryInput in = BinaryInput.create(getExecutionEventLocation0(isolateThread.getIsolateThreadId(), receiverHandle.getHandle()));
                return sourceSectionMarshaller.read(in);
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public String getExecutionEventRootName(Object exectionEvent) {
            NativeObject receiverHandle = (NativeObject) exectionEvent;
            NativeIsolateThread isolateThread = receiverHandle.getIsolate().enter();
            try {
                // The root name comes back as a JVM String directly, because EndPoint creates it
                // with createHSString.
                return getExecutionEventRootName0(isolateThread.getIsolateThreadId(), receiverHandle.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public Value getExecutionEventReturnValue(Object exectionEvent) {
            NativeObject receiverHandle = (NativeObject) exectionEvent;
            NativeIsolateThread isolateThread = receiverHandle.getIsolate().enter();
            try {
                BinaryInput in = BinaryInput.create(getExecutionEventReturnValue0(isolateThread.getIsolateThreadId(), receiverHandle.getHandle()));
                return valueMarshaller.read(in);
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public boolean isExecutionEventExpression(Object exectionEvent) {
            NativeObject receiverHandle = (NativeObject) exectionEvent;
            NativeIsolateThread isolateThread = receiverHandle.getIsolate().enter();
            try {
                // The boolean from the native call is returned unchanged; only a failure needs
                // translating.
                return isExecutionEventExpression0(isolateThread.getIsolateThreadId(), receiverHandle.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public boolean isExecutionEventStatement(Object exectionEvent) {
            NativeObject receiverHandle = (NativeObject) exectionEvent;
            NativeIsolateThread isolateThread = receiverHandle.getIsolate().enter();
            try {
                return isExecutionEventStatement0(isolateThread.getIsolateThreadId(), receiverHandle.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public boolean isExecutionEventRoot(Object exectionEvent) {
            NativeObject receiverHandle = (NativeObject) exectionEvent;
            NativeIsolateThread isolateThread = receiverHandle.getIsolate().enter();
            try {
                return isExecutionEventRoot0(isolateThread.getIsolateThreadId(), receiverHandle.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public PolyglotException getExecutionEventException(Object exectionEvent) {
            NativeObject receiverHandle = (NativeObject) exectionEvent;
            NativeIsolateThread isolateThread = receiverHandle.getIsolate().enter();
            try {
                BinaryInput in = BinaryInput.create(getExecutionEventException0(isolateThread.getIsolateThreadId(), receiverHandle.getHandle()));
                return polyglotExceptionMarshaller.read(in);
            } catch (ForeignException e) {
                throw e.throwOriginalException(throwableMarshaller);
            } finally {
                isolateThread.leave();
            }
        }

        /**
         * Bound by JNI to the EndPoint entry point with the matching exported name. The first
         * argument becomes that entry point's isolate-thread context, and the second is the handle
         * resolved there.
         */
        private static native byte[] getExecutionEventInputValues0(long isolateThread, long exectionEvent);

        private static native byte[] getExecutionEventLocation0(long isolateThread, long exectionEvent);

        /**
         * Returns a String instead of bytes, because EndPoint builds a JVM string for this call.
         */
        private static native String getExecutionEventRootName0(long isolateThread, long exectionEvent);

        private static native byte[] getExecutionEventReturnValue0(long isolateThread, long exectionEvent);

        /**
         * Each boolean native returns the delegate's answer as it comes from the isolate.
         */
        private static native boolean isExecutionEventExpression0(long isolateThread, long exectionEvent);

        private static native boolean isExecutionEventStatement0(long isolateThread, long exectionEvent);

        private static native boolean isExecutionEventRoot0(long isolateThread, long exectionEvent);

        /**
         * Its bytes hold a PolyglotException encoded by EndPoint's polyglotExceptionMarshaller, or
         * the result is null if a JNI exception was raised.
         */
        private static native byte[] getExecutionEventException0(long isolateThread, long exectionEvent);

    }
}
