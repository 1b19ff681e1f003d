/*
 * Forwards Predicate<String> tests from native code to a predicate held in a Java VM reached
 * through JNI. StartPoint converts the string with JNIUtil.createHSString and passes it with the
 * predicate handle to EndPoint.test. EndPoint calls the real predicate and returns its boolean.
 * Only the throwable marshaller is needed, to carry exceptions back, and the method ID is cached
 * in JNIData.cache_ on first use.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.util.function.Predicate;

import org.graalvm.jniutils.JNI;
import org.graalvm.jniutils.JNICalls;
import org.graalvm.jniutils.JNIEntryPoint;
import org.graalvm.jniutils.JNIMethodScope;
import org.graalvm.jniutils.JNIUtil;
import org.graalvm.nativebridge.BinaryMarshaller;
import org.graalvm.nativebridge.ForeignException;
import org.graalvm.nativebridge.JNIClassCache;
import org.graalvm.nativebridge.JNIConfig;
import org.graalvm.nativeimage.StackValue;

final class HSStringPredicateGen {

    /**
     * Builds a new proxy around the given handle on every call.
     */
    static HSStringPredicate createNativeToHS(JNI.JNIEnv env, JNI.JObject handle) {
        return new StartPoint(env, handle);
    }

    private static final class StartPoint extends HSStringPredicate {

        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        final StartPoint.JNIData jniMethods_;

        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }

        StartPoint(JNI.JNIEnv env, JNI.JObject handle) {
            super(env, handle);
            // The first construction fills the shared method table; later proxies reuse it.
            JNIData cache_ = JNIData.cache_;
            if (cache_ == null) {
                cache_ = JNIData.cache_ = new JNIData(env);
            }
            this.jniMethods_ = cache_;
        }

        @Override
        public boolean test(String s) {
            try {
                final JNI.JNIEnv env = JNIMethodScope.env();
                final JNI.JValue args = StackValue.get(2, JNI.JValue.class);
                JNI.JValue handleArg = args.addressOf(0);
                handleArg.setJObject(this.getHandle());
                JNI.JValue arg1 = args.addressOf(1);
                // The string is passed as a JNI string reference rather than being marshalled into
                // bytes.
                arg1.setJObject(JNIUtil.createHSString(env, s));
                return ForeignException.getJNICalls().callStaticBoolean(env, this.jniMethods_.endPointClass, this.jniMethods_.testMethod, args);
            } catch (ForeignException e) {
                // Rethrows the throwable raised by the real predicate.
                throw e.throwOriginalException(throwableMarshaller);
            }
        }

        static final class JNIData {

            static StartPoint.JNIData cache_;

            final JNI.JClass endPointClass;
            final JNICalls.JNIMethod testMethod;

            JNIData(JNI.JNIEnv env) {
                this.endPointClass = JNIClassCache.lookupClass(env, EndPoint.class);
                // The descriptor takes a Predicate and a String and returns a boolean, matching
                // EndPoint.test.
                this.testMethod = JNICalls.JNIMethod.findMethod(env, this.endPointClass, true, "test", "(Ljava/util/function/Predicate;Ljava/lang/String;)Z");
            }
        }
    }

    private static class EndPoint {

        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            JNIConfig config = PolyglotJNIConfig.getInstance();
            throwableMarshaller = config.lookupMarshaller(Throwable.class);
        }

        /**
         * Calls the real predicate. Any Throwable is wrapped in a ForeignException, which
         * StartPoint.test turns back into the original.
         */
        @JNIEntryPoint
        static boolean test(Predicate<String> receiver_, String s) {
            try {
                return receiver_.test(s);
            } catch (Throwable e) {
                throw ForeignException.forThrowable(e, throwableMarshaller);
            }
        }
    }
}
