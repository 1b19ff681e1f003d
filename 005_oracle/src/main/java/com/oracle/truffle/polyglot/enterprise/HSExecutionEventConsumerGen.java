/*
 * Forwards ExecutionEvent delivery across JNI. StartPoint.accept passes three values to
 * EndPoint.accept: the peer consumer's handle, the raw address of the current isolate, and a new
 * native handle for the event. EndPoint rebuilds the event as a NativeExecutionEventDispatch bound
 * to that isolate and hands it to the real consumer. Class and method lookups are cached once in
 * JNIData.cache_. Exceptions travel as ForeignException and are rethrown in their original form
 * through the Throwable marshaller.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.util.function.Consumer;

import org.graalvm.jniutils.JNI;
import org.graalvm.jniutils.JNICalls;
import org.graalvm.jniutils.JNIEntryPoint;
import org.graalvm.jniutils.JNIMethodScope;
import org.graalvm.nativebridge.BinaryMarshaller;
import org.graalvm.nativebridge.ForeignException;
import org.graalvm.nativebridge.JNIClassCache;
import org.graalvm.nativebridge.NativeIsolate;
import org.graalvm.nativebridge.NativeObject;
import org.graalvm.nativebridge.NativeObjectHandles;
import org.graalvm.nativeimage.CurrentIsolate;
import org.graalvm.nativeimage.StackValue;
import org.graalvm.polyglot.management.ExecutionEvent;

final class HSExecutionEventConsumerGen {

    static HSExecutionEventConsumer createNativeToHS(JNI.JNIEnv env, JNI.JObject peerInstance) {
        return new HSExecutionEventConsumerGen.StartPoint(env, peerInstance);
    }

    private static final class StartPoint extends HSExecutionEventConsumer {

        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        final JNIData jniMethods_;

        StartPoint(JNI.JNIEnv env, JNI.JObject peerInstance) {
            super(env, peerInstance);
            HSExecutionEventConsumerGen.StartPoint.JNIData localData = HSExecutionEventConsumerGen.StartPoint.JNIData.cache_;
            if (localData == null) {
                localData = HSExecutionEventConsumerGen.StartPoint.JNIData.cache_ = new HSExecutionEventConsumerGen.StartPoint.JNIData(env);
            }
            this.jniMethods_ = localData;
        }

        @Override
        public void accept(ExecutionEvent event) {
            try {
                JNI.JNIEnv jniEnv = JNIMethodScope.env();
                // The slot order, receiver then isolate then event, matches the descriptor
                // (Ljava/util/function/Consumer;JJ)V and EndPoint.accept's parameter order.
                JNI.JValue args = StackValue.get(3, JNI.JValue.class);
                args.addressOf(0).setJObject(getHandle());
                args.addressOf(1).setLong(CurrentIsolate.getIsolate().rawValue());
                // The event does not cross as an object; it is registered in NativeObjectHandles
                // and only its long handle is sent.
                args.addressOf(2).setLong(NativeObjectHandles.create(event));
                ForeignException.getJNICalls().callStaticVoid(jniEnv, this.jniMethods_.endPointClass, this.jniMethods_.acceptMethod, args);
            } catch (ForeignException foreignError1) {
                // The far side's exception is decoded and rethrown as the original Throwable.
                throw foreignError1.throwOriginalException(HSExecutionEventConsumerGen.StartPoint.throwableMarshaller);
            }
        }

        static {
            throwableMarshaller = PolyglotJNIConfig.getInstance().lookupMarshaller(Throwable.class);
        }

        static final class JNIData {
            final JNICalls.JNIMethod acceptMethod;
            final JNI.JClass endPointClass;
            static HSExecutionEventConsumerGen.StartPoint.JNIData cache_;

            JNIData(JNI.JNIEnv env) {
                this.endPointClass = JNIClassCache.lookupClass(env, HSExecutionEventConsumerGen.EndPoint.class);
                this.acceptMethod = JNICalls.JNIMethod.findMethod(env, this.endPointClass, true, "accept", "(Ljava/util/function/Consumer;JJ)V");
            }
        }

    }

    private static class EndPoint {

        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        @JNIEntryPoint
        static void accept(Consumer<ExecutionEvent> receiver, long arg1Handle, long arg2Handle) {
            try {
                Consumer<ExecutionEvent> consumer;
                ExecutionEvent event;
                consumer = receiver;
                // A handle of 0 stands for a null event. Otherwise the isolate is resolved from
                // the raw address in arg1Handle, and the handle is wrapped as a NativeObject
                // inside it.
                event = arg2Handle != 0 ? NativeExecutionEventDispatch.create(new NativeObject(NativeIsolate.get(arg1Handle), arg2Handle)) : null;
                consumer.accept(event);
            } catch (Throwable t) {
                // Anything the consumer throws goes back encoded through the marshaller.
                throw ForeignException.forThrowable(t, HSExecutionEventConsumerGen.EndPoint.throwableMarshaller);
            }
        }

        static {
            throwableMarshaller = PolyglotJNIConfig.getInstance().lookupMarshaller(Throwable.class);
        }
    }
}
