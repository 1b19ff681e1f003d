/*
 * Bridges source-section queries across an isolate boundary through JNI. StartPoint, the caller
 * side, implements NativeSourceSectionDispatch: it casts each receiver to a NativeObject, enters
 * that object's isolate, and calls a native method with the isolate thread id and the object's
 * handle. EndPoint holds the matching C entry points, which resolve the handle back to a
 * SourceSection, forward the call to that section's own dispatch and receiver, and return the
 * result. Exceptions travel back the other way: EndPoint wraps any Throwable with
 * throwableMarshaller and raises it through JNI, and StartPoint turns the resulting
 * ForeignException back into the original exception. Code text is the only result passed as
 * marshalled bytes; every other result is a primitive or a JNI string.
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
import org.graalvm.nativebridge.NativeIsolateThread;
import org.graalvm.nativebridge.NativeObject;
import org.graalvm.nativebridge.NativeObjectHandles;
import org.graalvm.nativeimage.ImageInfo;
import org.graalvm.nativeimage.StackValue;
import org.graalvm.nativeimage.c.function.CEntryPoint;
import org.graalvm.nativeimage.c.type.CCharPointer;
import org.graalvm.polyglot.SourceSection;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl;
import org.graalvm.word.WordFactory;

/**
 * Holds both sides of the bridge plus the factories that choose which dispatch to hand out; its
 * only state is the static marshallers inside the nested classes.
 */
final class NativeSourceSectionDispatchGen {

    /**
     * Caller-side dispatch. Every public method follows the same sequence of enter, call,
     * translate exception and leave, so a change to that sequence has to be made in each method
     * alike. Its native methods are bound by name to the entry points in EndPoint.
     */
    private static final class StartPoint extends NativeSourceSectionDispatch {

        /**
         * Decodes the byte array returned by getCode0. It has to match the marshaller EndPoint
         * writes with; both are looked up from PolyglotJNIConfig for CharSequence.
         */
        private static final BinaryMarshaller<CharSequence> charSequenceMarshaller;
        /**
         * Used to rebuild exceptions that were thrown on the other side of the boundary.
         */
        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            // Looked up once when the class initialises, so every call shares the same marshaller
            // instances; if a lookup throws, the first use of the class fails with an
            // initialisation error.
            JNIConfig nativeConfig = PolyglotJNIConfig.getInstance();
            charSequenceMarshaller = nativeConfig.lookupMarshaller(CharSequence.class);
            throwableMarshaller = nativeConfig.lookupMarshaller(Throwable.class);
        }

        /**
         * The polyglot implementation is handed to the superclass; StartPoint keeps no
         * per-instance state of its own.
         */
        StartPoint(AbstractPolyglotImpl polyglot) {
            super(polyglot);
        }

        /**
         * Asks the other isolate whether the section is available. In this and every method below
         * the argument must be a NativeObject, or the cast throws ClassCastException before any
         * isolate is entered.
         */
        @SuppressWarnings({"unused", "try", "hiding"})
        public boolean isAvailable(Object sourceSect) {
            NativeObject nObject = (NativeObject) sourceSect;
            // Entering happens before the try block, so the leave in finally runs only after a
            // successful enter and never for a thread that did not attach.
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                // The isolate thread id selects the thread the entry point runs on, and the handle
                // names the section object inside that isolate.
                return isAvailable0(thread.getIsolateThreadId(), nObject.getHandle());
            } catch (ForeignException fex) {
                // ForeignException carries an exception raised inside the other isolate;
                // throwOriginalException rebuilds it with throwableMarshaller, so callers see the
                // original exception type instead of the wrapper.
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                // Leaving in finally detaches the thread from the isolate whether the native call
                // returns or throws.
                thread.leave();
            }
        }

        /**
         * Bound to EndPoint.isAvailable through the JNI symbol given in that entry point's
         * CEntryPoint annotation.
         */
        private static native boolean isAvailable0(long threadContext, long sourceSectHandle);

        @SuppressWarnings({"unused", "try", "hiding"})
        public boolean hasLines(Object sourceSect) {
            NativeObject nObject = (NativeObject) sourceSect;
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                return hasLines0(thread.getIsolateThreadId(), nObject.getHandle());
            } catch (ForeignException fex) {
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        private static native boolean hasLines0(long threadContext, long sourceSectHandle);

        @SuppressWarnings({"unused", "try", "hiding"})
        public boolean hasColumns(Object sourceSect) {
            NativeObject nObject = (NativeObject) sourceSect;
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                return hasColumns0(thread.getIsolateThreadId(), nObject.getHandle());
            } catch (ForeignException fex) {
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        private static native boolean hasColumns0(long threadContext, long sourceSectHandle);

        /**
         * Each flag query is its own round trip into the isolate, so checking hasLines, hasColumns
         * and hasCharIndex before reading values costs one enter and leave per check.
         */
        @SuppressWarnings({"unused", "try", "hiding"})
        public boolean hasCharIndex(Object sourceSect) {
            NativeObject nObject = (NativeObject) sourceSect;
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                return hasCharIndex0(thread.getIsolateThreadId(), nObject.getHandle());
            } catch (ForeignException fex) {
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        private static native boolean hasCharIndex0(long threadContext, long sourceSectHandle);

        /**
         * Line and column getters return the int produced on the other side unchanged; no range
         * check or translation happens here.
         */
        @SuppressWarnings({"unused", "try", "hiding"})
        public int getStartLine(Object sourceSect) {
            NativeObject nObject = (NativeObject) sourceSect;
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                return getStartLine0(thread.getIsolateThreadId(), nObject.getHandle());
            } catch (ForeignException fex) {
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        private static native int getStartLine0(long threadContext, long sourceSectHandle);

        @SuppressWarnings({"unused", "try", "hiding"})
        public int getStartColumn(Object sourceSect) {
            NativeObject nObject = (NativeObject) sourceSect;
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                return getStartColumn0(thread.getIsolateThreadId(), nObject.getHandle());
            } catch (ForeignException fex) {
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        private static native int getStartColumn0(long threadContext, long sourceSectHandle);

        @SuppressWarnings({"unused", "try", "hiding"})
        public int getEndLine(Object sourceSect) {
            NativeObject nObject = (NativeObject) sourceSect;
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                return getEndLine0(thread.getIsolateThreadId(), nObject.getHandle());
            } catch (ForeignException fex) {
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        private static native int getEndLine0(long threadContext, long sourceSectHandle);

        @SuppressWarnings({"unused", "try", "hiding"})
        public int getEndColumn(Object sourceSect) {
            NativeObject nObject = (NativeObject) sourceSect;
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                return getEndColumn0(thread.getIsolateThreadId(), nObject.getHandle());
            } catch (ForeignException fex) {
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        private static native int getEndColumn0(long threadContext, long sourceSectHandle);

        /**
         * Character offsets pass through unchanged as ints, like the line and column values above.
         */
        @SuppressWarnings({"unused", "try", "hiding"})
        public int getCharIndex(Object sourceSect) {
            NativeObject nObject = (NativeObject) sourceSect;
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                return getCharIndex0(thread.getIsolateThreadId(), nObject.getHandle());
            } catch (ForeignException fex) {
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        private static native int getCharIndex0(long threadContext, long sourceSectHandle);

        @SuppressWarnings({"unused", "try", "hiding"})
        public int getCharLength(Object sourceSect) {
            NativeObject nObject = (NativeObject) sourceSect;
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                return getCharLength0(thread.getIsolateThreadId(), nObject.getHandle());
            } catch (ForeignException fex) {
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        private static native int getCharLength0(long threadContext, long sourceSectHandle);

        /**
         * The end index is fetched from the other isolate as a separate call instead of being
         * derived here from getCharIndex and getCharLength, so it costs its own isolate entry.
         */
        @SuppressWarnings({"unused", "try", "hiding"})
        public int getCharEndIndex(Object sourceSect) {
            NativeObject nObject = (NativeObject) sourceSect;
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                return getCharEndIndex0(thread.getIsolateThreadId(), nObject.getHandle());
            } catch (ForeignException fex) {
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        private static native int getCharEndIndex0(long threadContext, long sourceSectHandle);

        /**
         * Fetches the section's code text. This is the one result that crosses the boundary as
         * serialised bytes, because it is a CharSequence and not a primitive or a String.
         */
        @SuppressWarnings({"unused", "try", "hiding"})
        public CharSequence getCode(Object sourceSect) {
            NativeObject nObject = (NativeObject) sourceSect;
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                // The array holds exactly the bytes EndPoint.getCode wrote with
                // charSequenceMarshaller, because the entry point sizes the Java array to the
                // output position.
                byte[] binaryOutput = getCode0(thread.getIsolateThreadId(), nObject.getHandle());
                // Wraps the array so the marshaller can read it sequentially from the start.
                BinaryInput binaryInput = BinaryInput.create(binaryOutput);
                // Reading with the matching CharSequence marshaller reverses the write; the
                // decoded value is returned as is.
                CharSequence res = charSequenceMarshaller.read(binaryInput);
                return res;
            } catch (ForeignException fex) {
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        private static native byte[] getCode0(long threadContext, long sourceSectHandle);

        /**
         * Unlike getCode, the String comes back as a JNI string built by the entry point, so no
         * marshaller is involved.
         */
        @SuppressWarnings({"unused", "try", "hiding"})
        public String toString(Object sourceSect) {
            NativeObject nObject = (NativeObject) sourceSect;
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                return toString0(thread.getIsolateThreadId(), nObject.getHandle());
            } catch (ForeignException fex) {
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        private static native String toString0(long threadContext, long sourceSectHandle);

        /**
         * The hash code is computed by the section's dispatch inside the other isolate and
         * returned unchanged.
         */
        @SuppressWarnings({"unused", "try", "hiding"})
        public int hashCode(Object sourceSect) {
            NativeObject nObject = (NativeObject) sourceSect;
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                return hashCode0(thread.getIsolateThreadId(), nObject.getHandle());
            } catch (ForeignException fex) {
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        private static native int hashCode0(long threadContext, long sourceSectHandle);

        /**
         * Compares two sections inside the isolate of the first argument. Only that isolate is
         * entered, so the second handle is resolved in that same isolate.
         */
        @SuppressWarnings({"unused", "try", "hiding"})
        public boolean equals(Object sourceSect1, Object sourceSect2) {
            NativeObject nObject = (NativeObject) sourceSect1;
            NativeIsolateThread thread = nObject.getIsolate().enter();
            try {
                // A null second argument is sent as handle 0L, since a long cannot carry null; a
                // non-null second argument must also be a NativeObject, or the cast throws inside
                // the try.
                return equals0(thread.getIsolateThreadId(), nObject.getHandle(), sourceSect2 != null ? ((NativeObject) sourceSect2).getHandle() : 0L);
            } catch (ForeignException fex) {
                throw fex.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        /**
         * Receives the first handle and the possibly zero second handle; EndPoint.equals resolves
         * both.
         */
        private static native boolean equals0(long threadContext, long sourceSectHandle, long sourceSect2Handle);

    }

    /**
     * Receiving side. Each static method is a C entry point exported under the JNI symbol of one
     * StartPoint native method, where _00024 is JNI's encoding of the dollar sign in the nested
     * class name. Each resolves the handle to a SourceSection, forwards to that section's dispatch
     * with its receiver, and reports any Throwable back through JNI.
     */
    private static final class EndPoint {

        /**
         * Writes getCode results in the encoding StartPoint reads them with.
         */
        private static final BinaryMarshaller<CharSequence> charSequenceMarshaller;
        /**
         * Marshals any Throwable caught in an entry point so the caller side can rebuild it.
         */
        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        static {
            // Same lookup as in StartPoint; this class initialises separately and does its own
            // lookup.
            JNIConfig nativeConfig = PolyglotJNIConfig.getInstance();
            charSequenceMarshaller = nativeConfig.lookupMarshaller(CharSequence.class);
            throwableMarshaller = nativeConfig.lookupMarshaller(Throwable.class);
        }

        /**
         * Entry point for StartPoint.isAvailable0. The include condition decides whether this
         * entry point is built into the image at all. The threadContext parameter is consumed by
         * the annotation to attach to the isolate thread and is otherwise unused.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_isAvailable0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static boolean isAvailable(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle) {
            // Try-with-resources closes the scope whether the forwarded call returns or throws;
            // the string passed in names the operation.
            try (JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::isAvailable", env)) {
                    // The handle is resolved back to a SourceSection; any failure there, including
                    // the cast, is caught below like any other Throwable.
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    // The work is done by the section's own dispatch object and receiver, so this
                    // entry point adds nothing beyond crossing the boundary.
                    return NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec).isAvailable(NativeSourceSectionDispatch.resolveReceiver(sourceSec));
            } catch (Throwable t) {
                // Wraps the Throwable with throwableMarshaller and raises it as a pending JNI
                // exception for the caller, where StartPoint rebuilds it.
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                // The value is never used: with a JNI exception pending, the Java caller throws
                // instead of reading the return value. The same holds for the 0 and false defaults
                // in the other entry points.
                return false;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_hasLines0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static boolean hasLines(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::hasLines", env)) {
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    return NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec).hasLines(NativeSourceSectionDispatch.resolveReceiver(sourceSec));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return false;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_hasColumns0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static boolean hasColumns(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::hasColumns", env)) {
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    return NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec).hasColumns(NativeSourceSectionDispatch.resolveReceiver(sourceSec));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return false;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_hasCharIndex0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static boolean hasCharIndex(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::hasCharIndex", env)) {
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    return NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec).hasCharIndex(NativeSourceSectionDispatch.resolveReceiver(sourceSec));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return false;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_getStartLine0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static int getStartLine(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::getStartLine", env)) {
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    return NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec).getStartLine(NativeSourceSectionDispatch.resolveReceiver(sourceSec));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return 0;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_getStartColumn0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static int getStartColumn(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::getStartColumn", env)) {
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    return NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec).getStartColumn(NativeSourceSectionDispatch.resolveReceiver(sourceSec));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return 0;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_getEndLine0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static int getEndLine(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::getEndLine", env)) {
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    return NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec).getEndLine(NativeSourceSectionDispatch.resolveReceiver(sourceSec));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return 0;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_getEndColumn0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static int getEndColumn(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::getEndColumn", env)) {
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    return NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec).getEndColumn(NativeSourceSectionDispatch.resolveReceiver(sourceSec));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return 0;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_getCharIndex0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static int getCharIndex(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::getCharIndex", env)) {
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    return NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec).getCharIndex(NativeSourceSectionDispatch.resolveReceiver(sourceSec));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return 0;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_getCharLength0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static int getCharLength(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::getCharLength", env)) {
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    return NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec).getCharLength(NativeSourceSectionDispatch.resolveReceiver(sourceSec));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return 0;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_getCharEndIndex0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static int getCharEndIndex(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::getCharEndIndex", env)) {
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    return NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec).getCharEndIndex(NativeSourceSectionDispatch.resolveReceiver(sourceSec));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return 0;
            }
        }

        /**
         * Entry point for StartPoint.getCode0. It serialises the code text with
         * charSequenceMarshaller into a native buffer and copies that into a new Java byte array.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_getCode0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static JNI.JByteArray getCode(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle) {
            // The scope is declared outside try-with-resources so that both the catch block and
            // the final return can still reach it; the result is stored in it instead of being
            // returned from inside the try.
            JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::getCode", env);
            try (JNIMethodScope s = scope) {
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    AbstractPolyglotImpl.AbstractSourceSectionDispatch dispatch = NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec);
                    Object receiver = NativeSourceSectionDispatch.resolveReceiver(sourceSec);
                    // A 256-byte buffer on the native stack, valid only until this entry point
                    // returns, which is why its contents are copied into a Java array before
                    // returning.
                    CCharPointer stackValue = StackValue.get(256);
                    CharSequence charSequence = dispatch.getCode(receiver);
                    // inferSize gives the number of bytes the write will need. For example, a
                    // result sized 300 gets a freshly allocated 300-byte buffer, while one sized
                    // 200 is written into the stack buffer.
                    int bytesNeeded = charSequenceMarshaller.inferSize(charSequence);
                    // Results up to 256 bytes are serialized into the stack buffer, larger ones into an allocated buffer.
                    @SuppressWarnings({"resource", "try"})
                    BinaryOutput.CCharPointerBinaryOutput binaryOutput = (bytesNeeded > 256)
                                    ? BinaryOutput.CCharPointerBinaryOutput.create(bytesNeeded)
                                    : BinaryOutput.create(stackValue, 256, false);
                    // The output is closed when this block ends, so the copy into the Java array
                    // has to happen inside it.
                    try (BinaryOutput.CCharPointerBinaryOutput ccbo = binaryOutput) {
                        charSequenceMarshaller.write(ccbo, charSequence);
                        // The position after writing is the actual byte count, which can be less
                        // than the buffer's capacity; for the stack buffer it is at most 256.
                        int size = ccbo.getPosition();
                        // A fresh Java array of exactly size bytes, so StartPoint reads no
                        // trailing unused space.
                        JNI.JByteArray byteArrayResult = JNIUtil.NewByteArray(env, size);
                        // Copies size bytes from the native buffer's address into the Java array,
                        // starting at index 0.
                        JNIUtil.SetByteArrayRegion(env, byteArrayResult, 0, size, ccbo.getAddress());
                        // Stored in the scope and read back after the scope has been closed,
                        // below.
                        scope.setObjectResult(byteArrayResult);
                    }
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                // A null array goes with the pending exception; the caller throws instead of
                // reading it.
                scope.setObjectResult((JNI.JObject) WordFactory.nullPointer());
            }
            // Returns either the byte array or the null set on failure.
            return (JNI.JByteArray) scope.getObjectResult();
        }

        /**
         * Entry point for StartPoint.toString0. The String is converted with
         * JNIUtil.createHSString into a JNI string and kept in the scope, following the same
         * scope-held result pattern as getCode.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_toString0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static JNI.JString toString(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle) {
            JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::toString", env);
            try (JNIMethodScope s = scope) {
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    scope.setObjectResult(JNIUtil.createHSString(env, NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec).toString(NativeSourceSectionDispatch.resolveReceiver(sourceSec))));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                scope.setObjectResult((JNI.JObject) WordFactory.nullPointer());
            }
            return (JNI.JString) scope.getObjectResult();
        }

        /**
         * Entry point for StartPoint.hashCode0; the value comes straight from the section's
         * dispatch.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_hashCode0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static int hashCode(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::hashCode", env)) {
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    return NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec).hashCode(NativeSourceSectionDispatch.resolveReceiver(sourceSec));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return 0;
            }
        }

        /**
         * Entry point for StartPoint.equals0. The first section's dispatch compares its receiver
         * with the receiver of the second section.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceSectionDispatchGen_00024StartPoint_equals0", include = PolyglotIsolateGuestFeatureEnabled.class)
        @SuppressWarnings({"unused", "try"})
        static boolean equals(JNI.JNIEnv env, JNI.JClass receiverClass, @CEntryPoint.IsolateThreadContext long threadContext, long sourceSectHandle, long sourceSect2Handle) {
            try (JNIMethodScope scope = new JNIMethodScope("NativeSourceSectionDispatchGen::equals", env)) {
                    SourceSection sourceSec = (SourceSection) NativeObjectHandles.resolve(sourceSectHandle, SourceSection.class);
                    // The second handle may be 0L when the caller's argument was null. It goes
                    // through the same resolve and resolveReceiver calls as the first, and any
                    // Throwable they raise is reported through the catch below.
                    return NativeSourceSectionDispatch.resolveNativeDelegate(sourceSec).equals(NativeSourceSectionDispatch.resolveReceiver(sourceSec), NativeSourceSectionDispatch.resolveReceiver((SourceSection) NativeObjectHandles.resolve(sourceSect2Handle, SourceSection.class)));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, throwableMarshaller).throwUsingJNI(env);
                return false;
            }
        }
    }

    /**
     * Chosen by create when not running as image code.
     */
    static NativeSourceSectionDispatch createHSToNative(AbstractPolyglotImpl polyglot) {
        return new StartPoint(polyglot);
    }

    /**
     * Chosen by create inside image code. It builds the same StartPoint as createHSToNative, so
     * both paths share one implementation.
     */
    static NativeSourceSectionDispatch createNativeToNative(AbstractPolyglotImpl polyglot) {
        return new StartPoint(polyglot);
    }

    /**
     * Picks a factory from ImageInfo.inImageCode(), which is true when running inside a native
     * image. Because both factories return a StartPoint, the result behaves the same either way.
     */
    static NativeSourceSectionDispatch create(AbstractPolyglotImpl polyglot) {
        return ImageInfo.inImageCode() ? createNativeToNative(polyglot) : createHSToNative(polyglot);
    }
}
