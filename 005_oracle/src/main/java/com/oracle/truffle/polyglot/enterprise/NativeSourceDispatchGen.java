/*
 * Lets Source queries made outside a native isolate be answered by a Source object that lives
 * inside it, with the two halves of each call in one place. StartPoint is the calling half. It
 * takes a NativeObject receiver, enters that object's isolate and calls a native method with the
 * isolate thread id and the object handle, then leaves the isolate again. EndPoint is the isolate
 * half: its CEntryPoint methods are bound to those native methods by JNI name. Each one resolves
 * the handle to a Source, asks the Source's dispatch for the answer and hands it back as a
 * primitive, a JNI string, a byte array of marshalled data or a new handle. Both halves look up
 * the same five marshallers, so bytes written in the isolate decode on the calling side, and
 * failures cross as ForeignException and are rethrown as the original throwable.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.io.InputStream;
import java.io.Reader;
import java.net.URI;
import java.net.URL;

import org.graalvm.nativebridge.BinaryInput;
import org.graalvm.nativebridge.BinaryOutput;
import org.graalvm.nativebridge.ForeignException;
import org.graalvm.nativebridge.NativeIsolateThread;
import org.graalvm.nativebridge.NativeObject;
import org.graalvm.nativebridge.NativeObjectHandles;
import org.graalvm.nativeimage.c.function.CEntryPoint;
import org.graalvm.polyglot.Source;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl;
import org.graalvm.polyglot.io.ByteSequence;

/**
 * Holds only static factories and the two nested halves; nothing here is instantiated directly,
 * and all shared state is the static marshaller fields of each nested class.
 */
final class NativeSourceDispatchGen {

    /**
     * Builds the calling-side dispatch for a caller running outside a native image; the object
     * returned is a StartPoint bound to the given polyglot implementation.
     */
    static NativeSourceDispatch createHSToNative(AbstractPolyglotImpl polyglotSPI) {
        return new NativeSourceDispatchGen.StartPoint(polyglotSPI);
    }

    /**
     * Builds the dispatch for a caller that is itself inside a native image. It currently returns
     * the same StartPoint type as createHSToNative, so both paths reach the isolate through the
     * same native methods.
     */
    static NativeSourceDispatch createNativeToNative(AbstractPolyglotImpl polyglotSPI) {
        return new NativeSourceDispatchGen.StartPoint(polyglotSPI);
    }

    /**
     * Picks the factory by where the code runs. ImageInfo.inImageCode() is true when executing
     * inside a native image, which selects createNativeToNative; on a regular JVM it selects
     * createHSToNative. Since both return a StartPoint today, the branch only matters if the two
     * factories diverge.
     */
    static NativeSourceDispatch create(AbstractPolyglotImpl polyglotSPI) {
        // This test is made on each call to create, not cached, so the same class gives the right
        // factory in both runtimes.
        if (org.graalvm.nativeimage.ImageInfo.inImageCode()) {
            return createNativeToNative(polyglotSPI);
        } else {
            return createHSToNative(polyglotSPI);
        }
    }

    /**
     * Every override follows one shape: cast the receiver to NativeObject, enter its isolate, call
     * the matching native method, decode the result if needed, turn a ForeignException back into
     * the isolate's original throwable, and leave the isolate in finally. A receiver that is not a
     * NativeObject fails with ClassCastException before any isolate is entered, so no leave is
     * owed in that case.
     */
    private static final class StartPoint extends NativeSourceDispatch {

        /**
         * Marshallers are fetched once when StartPoint is initialised and shared by all calls.
         * They must be the same lookups EndPoint makes, because EndPoint writes each byte array
         * with its marshaller and the matching method here reads it back with this one.
         */
        private static final org.graalvm.nativebridge.BinaryMarshaller<org.graalvm.polyglot.io.ByteSequence> BINARY_MARSHALLER_ByteSequence = PolyglotJNIConfig.getInstance().lookupMarshaller(org.graalvm.polyglot.io.ByteSequence.class);
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.lang.CharSequence> BINARY_MARSHALLER_CharSequence = PolyglotJNIConfig.getInstance().lookupMarshaller(java.lang.CharSequence.class);
        /**
         * Used by every catch block in StartPoint to rebuild the exception thrown inside the
         * isolate, so callers never see ForeignException itself from these methods.
         */
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.lang.Throwable> BINARY_MARSHALLER_Throwable = PolyglotJNIConfig.getInstance().lookupMarshaller(java.lang.Throwable.class);
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.net.URI> BINARY_MARSHALLER_URI = PolyglotJNIConfig.getInstance().lookupMarshaller(java.net.URI.class);
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.net.URL> BINARY_MARSHALLER_URL = PolyglotJNIConfig.getInstance().lookupMarshaller(java.net.URL.class);

        /**
         * Passes the polyglot implementation to NativeSourceDispatch; StartPoint keeps no state of
         * its own beyond the static marshallers.
         */
        StartPoint(AbstractPolyglotImpl polyglotSPI) {
            super(polyglotSPI);
        }

        @Override
        public String getName(Object receiver) {
            // The receiver is expected to be a NativeObject that pairs an isolate with a handle
            // created on the isolate side, for example by EndPoint.getInputStream or by other code
            // that registers Source objects with NativeObjectHandles.
            NativeObject nativeReceiver = (NativeObject) receiver;
            // Entering happens outside the try so that a failed enter does not run leave in
            // finally; once enter returns, the finally block guarantees exactly one leave for it.
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // The isolate thread id tells the entry point which isolate thread to run on, and
                // the handle names the Source there. The String comes back ready to use because
                // EndPoint builds it with createHSString.
                return getName0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
            } catch (ForeignException e) {
                // throwOriginalException decodes the marshalled throwable carried by the
                // ForeignException and throws it; the throw in front of the call lets this path
                // end without a return value.
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                // Leaving in finally detaches from the isolate on both the normal path and the
                // exception path, including when the rebuilt exception is thrown from the catch
                // block.
                isolateThread.leave();
            }
        }

        @Override
        public String getPath(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // Same round trip as getName, bound by JNI name to EndPoint.getPath; the returned
                // String may be null if the isolate side returned null.
                return getPath0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public boolean isCached(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // Booleans and ints cross JNI as plain values, so no marshaller is needed on the
                // success path.
                return isCached0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public boolean isInteractive(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // Forwards to EndPoint.isInteractive; a false result here is only meaningful when
                // no exception was raised, since EndPoint also returns false after posting an
                // exception.
                return isInteractive0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public URL getURL(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // getURL0 returns the bytes EndPoint wrote with its URL marshaller; wrapping them
                // in a BinaryInput lets the local URL marshaller read them back in the same field
                // order.
                BinaryInput binaryInput = BinaryInput.create(getURL0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle()));
                // Reading happens before leave in finally, but only the byte array is touched
                // here, so the decoding itself does not depend on the isolate.
                return BINARY_MARSHALLER_URL.read(binaryInput);
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public URI getURI(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // Same decode path as getURL, with the URI marshaller on both sides; swapping
                // either side's marshaller type would make the bytes unreadable.
                BinaryInput binaryInput = BinaryInput.create(getURI0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle()));
                return BINARY_MARSHALLER_URI.read(binaryInput);
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public int getLength(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // The length is computed in the isolate by the Source's own dispatch and returned
                // unchanged.
                return getLength0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public CharSequence getCharacters(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // Characters always travel as marshalled bytes rather than a JNI string, since the
                // value is a CharSequence and is decoded with the CharSequence marshaller.
                BinaryInput binaryInput = BinaryInput.create(getCharacters0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle()));
                return BINARY_MARSHALLER_CharSequence.read(binaryInput);
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public CharSequence getCharacters(Object receiver, int startIndex) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // Java picks the three-argument getCharacters0 overload here, which JNI binds to
                // the entry point whose name ends in __JJI; startIndex is passed through untouched
                // and checked only on the isolate side.
                BinaryInput binaryInput = BinaryInput.create(getCharacters0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle(), startIndex));
                return BINARY_MARSHALLER_CharSequence.read(binaryInput);
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public int getLineCount(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // The count is computed entirely in the isolate; nothing is cached on this side,
                // so each call makes a fresh round trip.
                return getLineCount0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public int getLineNumber(Object receiver, int offset) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // The offset is forwarded as is; range checks, if any, happen in the isolate-side
                // dispatch and come back as the rebuilt exception.
                return getLineNumber0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle(), offset);
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public int getColumnNumber(Object receiver, int offset) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // Same pattern as getLineNumber with the same offset argument, bound to
                // EndPoint.getColumnNumber.
                return getColumnNumber0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle(), offset);
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public int getLineStartOffset(Object receiver, int lineNumber) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // lineNumber is forwarded unchanged; how it is numbered is decided by the
                // isolate-side dispatch.
                return getLineStartOffset0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle(), lineNumber);
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public int getLineLength(Object receiver, int lineNumber) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // Returns the length of the given line as computed in the isolate, with the same
                // exception mapping as the other int queries.
                return getLineLength0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle(), lineNumber);
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public String toString(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // The string form is built in the isolate, so it describes the isolate's Source
                // rather than the NativeObject wrapper.
                return toString0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public int hashCode(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // The hash code comes from the isolate's Source, so two wrappers around equal
                // sources there report the same value here.
                return hashCode0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public boolean isInternal(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // Boolean round trip bound to EndPoint.isInternal by its JNI name.
                return isInternal0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public org.graalvm.polyglot.io.ByteSequence getBytes(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // Content bytes come back in the ByteSequence marshaller's format and are rebuilt
                // locally, so the result does not refer back to isolate memory.
                BinaryInput binaryInput = BinaryInput.create(getBytes0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle()));
                return BINARY_MARSHALLER_ByteSequence.read(binaryInput);
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public boolean hasCharacters(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // Asks the isolate whether the Source carries characters; pairs with hasBytes
                // below, and each is a separate round trip.
                return hasCharacters0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public boolean hasBytes(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // Boolean round trip bound to EndPoint.hasBytes; the answer is not cached between
                // calls.
                return hasBytes0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public String getMimeType(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // Returned directly as a String built by createHSString in the isolate; null
                // passes through if the isolate returned null.
                return getMimeType0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public String getLanguage(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // Same string round trip as getMimeType, bound to EndPoint.getLanguage.
                return getLanguage0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public InputStream getInputStream(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // The native call returns a handle to the InputStream object that stays inside the
                // isolate, not the stream's data.
                long result = getInputStream0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
                // A handle of 0 is mapped to null; any other handle is wrapped in a new
                // NativeObject bound to the receiver's isolate, so later reads through
                // NativeInputStreamGen go back to that same isolate.
                return result != 0 ? NativeInputStreamGen.create(new NativeObject(nativeReceiver.getIsolate(), result)) : null;
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public Reader getReader(Object receiver) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // As with getInputStream, only a handle crosses the boundary; the Reader itself
                // remains in the isolate.
                long result = getReader0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle());
                // Zero becomes null; otherwise NativeReaderGen wraps a NativeObject on the
                // receiver's isolate, so the reader must be used while that isolate is still
                // alive.
                return result != 0 ? NativeReaderGen.create(new NativeObject(nativeReceiver.getIsolate(), result)) : null;
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        @Override
        public boolean equals(Object receiver, Object other) {
            NativeObject nativeReceiver = (NativeObject) receiver;
            NativeIsolateThread isolateThread = nativeReceiver.getIsolate().enter();
            try {
                // A null other is sent as handle 0. A non-null other must also be a NativeObject,
                // or a ClassCastException is raised inside the try; it is not a ForeignException,
                // so it is not rebuilt, but leave still runs. Only the other's handle is sent, so
                // it is resolved in the receiver's isolate.
                return equals0(isolateThread.getIsolateThreadId(), nativeReceiver.getHandle(), other != null ? ((NativeObject) other).getHandle() : 0);
            } catch (ForeignException e) {
                throw e.throwOriginalException(BINARY_MARSHALLER_Throwable);
            } finally {
                isolateThread.leave();
            }
        }

        /**
         * Each native method here is implemented by the EndPoint entry point whose CEntryPoint
         * name is Java_ plus this class's binary name with $ written as _00024, then an underscore
         * and the method name. Renaming either side breaks the JNI link at the first call.
         */
        private static native String getName0(long isolateThreadId, long objectHandle);
        private static native String getPath0(long isolateThreadId, long objectHandle);
        private static native boolean isCached0(long isolateThreadId, long objectHandle);
        private static native boolean isInteractive0(long isolateThreadId, long objectHandle);
        /**
         * byte[] results carry marshalled values written by EndPoint and are decoded by the
         * marshaller of the same type in the matching StartPoint method.
         */
        private static native byte[] getURL0(long isolateThreadId, long objectHandle);
        private static native byte[] getURI0(long isolateThreadId, long objectHandle);
        private static native int getLength0(long isolateThreadId, long objectHandle);
        /**
         * getCharacters0 is overloaded, so JNI needs the long names with argument signatures: __JJ
         * for (long, long) and __JJI for (long, long, int), which is what the two EndPoint
         * getCharacters entry points declare.
         */
        private static native byte[] getCharacters0(long isolateThreadId, long objectHandle);
        private static native byte[] getCharacters0(long isolateThreadId, long objectHandle, int startIndex);
        private static native int getLineCount0(long isolateThreadId, long objectHandle);
        private static native int getLineNumber0(long isolateThreadId, long objectHandle, int offset);
        private static native int getColumnNumber0(long isolateThreadId, long objectHandle, int offset);
        private static native int getLineStartOffset0(long isolateThreadId, long objectHandle, int lineNumber);
        private static native int getLineLength0(long isolateThreadId, long objectHandle, int lineNumber);
        private static native String toString0(long isolateThreadId, long objectHandle);
        private static native int hashCode0(long isolateThreadId, long objectHandle);
        private static native boolean isInternal0(long isolateThreadId, long objectHandle);
        private static native byte[] getBytes0(long isolateThreadId, long objectHandle);
        private static native boolean hasCharacters0(long isolateThreadId, long objectHandle);
        private static native boolean hasBytes0(long isolateThreadId, long objectHandle);
        private static native String getMimeType0(long isolateThreadId, long objectHandle);
        private static native String getLanguage0(long isolateThreadId, long objectHandle);
        /**
         * long results from these two are handles to objects kept in the isolate, with 0 treated
         * as no object by the callers above.
         */
        private static native long getInputStream0(long isolateThreadId, long objectHandle);
        private static native long getReader0(long isolateThreadId, long objectHandle);
        /**
         * other0 is the handle of the second source, or 0 when StartPoint.equals was given null.
         */
        private static native boolean equals0(long isolateThreadId, long objectHandle, long other0);
    }

    /**
     * Runs inside the isolate and answers the native calls made by StartPoint. Each entry point
     * resolves the object handle to a Source, gets that Source's dispatch and receiver through
     * NativeSourceDispatch, calls the real method and converts the result for JNI. Any throwable
     * is marshalled, posted as a pending JNI exception, and paired with a placeholder result. Each
     * entry point is included in the image only when PolyglotIsolateGuestFeatureEnabled allows it.
     */
    private static final class EndPoint {

        /**
         * Same five lookups as in StartPoint, fetched once when EndPoint is initialised; the byte
         * layouts written here must match what StartPoint reads.
         */
        private static final org.graalvm.nativebridge.BinaryMarshaller<org.graalvm.polyglot.io.ByteSequence> BINARY_MARSHALLER_ByteSequence = PolyglotJNIConfig.getInstance().lookupMarshaller(org.graalvm.polyglot.io.ByteSequence.class);
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.lang.CharSequence> BINARY_MARSHALLER_CharSequence = PolyglotJNIConfig.getInstance().lookupMarshaller(java.lang.CharSequence.class);
        /**
         * Marshals every throwable caught in an entry point so StartPoint can rebuild it with its
         * own Throwable marshaller.
         */
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.lang.Throwable> BINARY_MARSHALLER_Throwable = PolyglotJNIConfig.getInstance().lookupMarshaller(java.lang.Throwable.class);
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.net.URI> BINARY_MARSHALLER_URI = PolyglotJNIConfig.getInstance().lookupMarshaller(java.net.URI.class);
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.net.URL> BINARY_MARSHALLER_URL = PolyglotJNIConfig.getInstance().lookupMarshaller(java.net.URL.class);

        /**
         * The name string must equal the JNI name of StartPoint.getName0 exactly; the env and
         * class parameters are the standard JNI prefix, and isolateThreadContext selects the
         * isolate thread to run on.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getName0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static org.graalvm.jniutils.JNI.JString getName(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            // The scope is created before the try and kept in its own variable because the result
            // is stored on it and read after the try-with-resources has closed it; the catch block
            // also needs it to store the placeholder.
            org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getName", env);
            try (org.graalvm.jniutils.JNIMethodScope scope = __scope) {
                // Turns the handle back into the Source registered under it; the cast assumes that
                // every handle sent to these entry points names a Source.
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                // The dispatch and the receiver object are both taken from the Source, so the call
                // below runs against that Source's own implementation and not against this class.
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                String result = dispatch.getName(delegate);
                // createHSString builds a JNI string through env for the calling JVM; a local
                // String could not be returned across JNI directly.
                __scope.setObjectResult(org.graalvm.jniutils.JNIUtil.createHSString(env, result));
            } catch (Throwable t) {
                // forThrowable marshals the throwable into a ForeignException, and throwUsingJNI
                // posts it as a pending JNI exception. When control returns, the StartPoint side
                // sees it as the ForeignException that its catch blocks handle.
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                // A null pointer stands in as the return value; the caller does not use it because
                // the pending exception is raised first.
                __scope.setObjectResult(org.graalvm.word.WordFactory.nullPointer());
            }
            // Reads back whichever result was stored: the created string on success or the null
            // pointer after a failure.
            return (org.graalvm.jniutils.JNI.JString) __scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getPath0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static org.graalvm.jniutils.JNI.JString getPath(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getPath", env);
            try (org.graalvm.jniutils.JNIMethodScope scope = __scope) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                String result = dispatch.getPath(delegate);
                __scope.setObjectResult(org.graalvm.jniutils.JNIUtil.createHSString(env, result));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                __scope.setObjectResult(org.graalvm.word.WordFactory.nullPointer());
            }
            return (org.graalvm.jniutils.JNI.JString) __scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_isCached0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static boolean isCached(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            // Methods returning primitives can return straight from the try, so the scope is
            // declared in the try-with-resources header itself.
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::isCached", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                return dispatch.isCached(delegate);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                // false is only a placeholder; with a JNI exception pending, the caller throws
                // instead of using it.
                return false;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_isInteractive0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static boolean isInteractive(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::isInteractive", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                return dispatch.isInteractive(delegate);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                return false;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getURL0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static org.graalvm.jniutils.JNI.JByteArray getURL(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getURL", env);
            try (org.graalvm.jniutils.JNIMethodScope scope = __scope) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // Reserves 256 bytes in this entry point's stack frame. The memory is valid only
                // until this method returns, so all use of it stays inside this call, including
                // the copy into the Java array.
                org.graalvm.nativeimage.c.type.CCharPointer buffer = org.graalvm.nativeimage.StackValue.get(256);
                URL result = dispatch.getURL(delegate);
                // inferSize estimates the encoded length before writing. For example, an estimate
                // of 300 exceeds 256 and gets a dedicated 300-byte output, while an estimate of
                // 100 reuses the 256-byte stack buffer.
                int size = BINARY_MARSHALLER_URL.inferSize(result);
                // Small results are serialized into the stack buffer, larger ones into a heap-allocated buffer.
                try (BinaryOutput.CCharPointerBinaryOutput binaryOutput = size > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(size) : BinaryOutput.create(buffer, 256, false)) {
                    BINARY_MARSHALLER_URL.write(binaryOutput, result);
                    // The actual length is taken from the write position rather than the estimate,
                    // so the Java array is sized to exactly the bytes written.
                    size = binaryOutput.getPosition();
                    // NewByteArray allocates the array in the calling JVM, and SetByteArrayRegion
                    // copies the written bytes into it from the output's address. The copy must
                    // happen inside this block because the output is closed at its end.
                    org.graalvm.jniutils.JNI.JByteArray jResult = org.graalvm.jniutils.JNIUtil.NewByteArray(env, size);
                    org.graalvm.jniutils.JNIUtil.SetByteArrayRegion(env, jResult, 0, size, binaryOutput.getAddress());
                    __scope.setObjectResult(jResult);
                }
            } catch (Throwable t) {
                // The same failure path as getName: the throwable is posted through JNI and a null
                // array is stored as a placeholder.
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                __scope.setObjectResult(org.graalvm.word.WordFactory.nullPointer());
            }
            // Returns the filled byte array, or the null placeholder after a failure;
            // StartPoint.getURL wraps whatever array it receives in a BinaryInput.
            return (org.graalvm.jniutils.JNI.JByteArray) __scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getURI0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static org.graalvm.jniutils.JNI.JByteArray getURI(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            // Identical in shape to getURL, with the URI marshaller used for both the size
            // estimate and the write.
            org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getURI", env);
            try (org.graalvm.jniutils.JNIMethodScope scope = __scope) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                org.graalvm.nativeimage.c.type.CCharPointer buffer = org.graalvm.nativeimage.StackValue.get(256);
                URI result = dispatch.getURI(delegate);
                // The estimate picks the buffer as in getURL: above 256 gets its own output,
                // otherwise the stack buffer is used.
                int size = BINARY_MARSHALLER_URI.inferSize(result);
                try (BinaryOutput.CCharPointerBinaryOutput binaryOutput = size > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(size) : BinaryOutput.create(buffer, 256, false)) {
                    BINARY_MARSHALLER_URI.write(binaryOutput, result);
                    // As in getURL, only the bytes actually written are copied, whatever the
                    // estimate was.
                    size = binaryOutput.getPosition();
                    org.graalvm.jniutils.JNI.JByteArray jResult = org.graalvm.jniutils.JNIUtil.NewByteArray(env, size);
                    org.graalvm.jniutils.JNIUtil.SetByteArrayRegion(env, jResult, 0, size, binaryOutput.getAddress());
                    __scope.setObjectResult(jResult);
                }
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                __scope.setObjectResult(org.graalvm.word.WordFactory.nullPointer());
            }
            return (org.graalvm.jniutils.JNI.JByteArray) __scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getLength0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static int getLength(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getLength", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // The int is returned directly; on failure 0 is returned below alongside the
                // pending exception, so 0 alone never signals an error.
                return dispatch.getLength(delegate);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                return 0;
            }
        }

        /**
         * The __JJ suffix marks this as the (long, long) overload of getCharacters0; without it,
         * JNI could not tell the two getCharacters0 entry points apart.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getCharacters0__JJ", include = PolyglotIsolateGuestFeatureEnabled.class)
        static org.graalvm.jniutils.JNI.JByteArray getCharacters(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getCharacters", env);
            try (org.graalvm.jniutils.JNIMethodScope scope = __scope) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                org.graalvm.nativeimage.c.type.CCharPointer buffer = org.graalvm.nativeimage.StackValue.get(256);
                CharSequence result = dispatch.getCharacters(delegate);
                // Character data may be large, so this entry point often takes the size branch
                // that allocates a dedicated output instead of the 256-byte stack buffer.
                int size = BINARY_MARSHALLER_CharSequence.inferSize(result);
                try (BinaryOutput.CCharPointerBinaryOutput binaryOutput = size > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(size) : BinaryOutput.create(buffer, 256, false)) {
                    BINARY_MARSHALLER_CharSequence.write(binaryOutput, result);
                    size = binaryOutput.getPosition();
                    org.graalvm.jniutils.JNI.JByteArray jResult = org.graalvm.jniutils.JNIUtil.NewByteArray(env, size);
                    org.graalvm.jniutils.JNIUtil.SetByteArrayRegion(env, jResult, 0, size, binaryOutput.getAddress());
                    __scope.setObjectResult(jResult);
                }
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                __scope.setObjectResult(org.graalvm.word.WordFactory.nullPointer());
            }
            return (org.graalvm.jniutils.JNI.JByteArray) __scope.getObjectResult();
        }

        /**
         * The __JJI suffix binds this entry point to the getCharacters0 overload that takes the
         * extra int startIndex.
         */
        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getCharacters0__JJI", include = PolyglotIsolateGuestFeatureEnabled.class)
        static org.graalvm.jniutils.JNI.JByteArray getCharacters(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext,
                        long objectHandle, int startIndex) {
            org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getCharacters", env);
            try (org.graalvm.jniutils.JNIMethodScope scope = __scope) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                org.graalvm.nativeimage.c.type.CCharPointer buffer = org.graalvm.nativeimage.StackValue.get(256);
                // startIndex arrives exactly as the caller passed it; any rejection of a bad index
                // comes from the Source's dispatch and travels back as a marshalled throwable.
                CharSequence result = dispatch.getCharacters(delegate, startIndex);
                int size = BINARY_MARSHALLER_CharSequence.inferSize(result);
                try (BinaryOutput.CCharPointerBinaryOutput binaryOutput = size > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(size) : BinaryOutput.create(buffer, 256, false)) {
                    BINARY_MARSHALLER_CharSequence.write(binaryOutput, result);
                    size = binaryOutput.getPosition();
                    org.graalvm.jniutils.JNI.JByteArray jResult = org.graalvm.jniutils.JNIUtil.NewByteArray(env, size);
                    org.graalvm.jniutils.JNIUtil.SetByteArrayRegion(env, jResult, 0, size, binaryOutput.getAddress());
                    __scope.setObjectResult(jResult);
                }
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                __scope.setObjectResult(org.graalvm.word.WordFactory.nullPointer());
            }
            return (org.graalvm.jniutils.JNI.JByteArray) __scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getLineCount0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static int getLineCount(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getLineCount", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // The count comes from the Source's dispatch; on failure the 0 below is only a
                // placeholder next to the pending exception.
                return dispatch.getLineCount(delegate);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                return 0;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getLineNumber0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static int getLineNumber(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle, int offset) {
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getLineNumber", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // offset is forwarded unchanged to the Source's dispatch, which decides both the
                // numbering and what counts as out of range.
                return dispatch.getLineNumber(delegate, offset);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                return 0;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getColumnNumber0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static int getColumnNumber(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle, int offset) {
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getColumnNumber", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // Same as getLineNumber, with the column answer computed by the Source's dispatch
                // from the same offset.
                return dispatch.getColumnNumber(delegate, offset);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                return 0;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getLineStartOffset0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static int getLineStartOffset(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle, int lineNumber) {
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getLineStartOffset", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // lineNumber is passed through; the returned offset is whatever the Source's
                // dispatch computes for that line.
                return dispatch.getLineStartOffset(delegate, lineNumber);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                return 0;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getLineLength0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static int getLineLength(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle, int lineNumber) {
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getLineLength", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // Mirrors getLineStartOffset, returning the line's length from the Source's
                // dispatch instead of its start.
                return dispatch.getLineLength(delegate, lineNumber);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                return 0;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_toString0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static org.graalvm.jniutils.JNI.JString toString(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::toString", env);
            try (org.graalvm.jniutils.JNIMethodScope scope = __scope) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // The text comes from the Source's dispatch and is turned into a JNI string
                // through the same createHSString step as getName.
                String result = dispatch.toString(delegate);
                __scope.setObjectResult(org.graalvm.jniutils.JNIUtil.createHSString(env, result));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                __scope.setObjectResult(org.graalvm.word.WordFactory.nullPointer());
            }
            return (org.graalvm.jniutils.JNI.JString) __scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_hashCode0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static int hashCode(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::hashCode", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // On failure 0 is returned, which is also a valid hash code; only the pending
                // exception tells the two cases apart.
                return dispatch.hashCode(delegate);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                return 0;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_isInternal0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static boolean isInternal(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::isInternal", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // Boolean answer from the Source's dispatch, with false as the placeholder on the
                // failure path below.
                return dispatch.isInternal(delegate);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                return false;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getBytes0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static org.graalvm.jniutils.JNI.JByteArray getBytes(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getBytes", env);
            try (org.graalvm.jniutils.JNIMethodScope scope = __scope) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                org.graalvm.nativeimage.c.type.CCharPointer buffer = org.graalvm.nativeimage.StackValue.get(256);
                // The bytes are written with the ByteSequence marshaller, so their encoded size,
                // and with it the buffer choice below, depends on the content length.
                ByteSequence result = dispatch.getBytes(delegate);
                // The same 256-byte threshold as getURL applies: larger encodings get a dedicated
                // output, smaller ones use the stack buffer.
                int size = BINARY_MARSHALLER_ByteSequence.inferSize(result);
                try (BinaryOutput.CCharPointerBinaryOutput binaryOutput = size > 256 ? BinaryOutput.CCharPointerBinaryOutput.create(size) : BinaryOutput.create(buffer, 256, false)) {
                    BINARY_MARSHALLER_ByteSequence.write(binaryOutput, result);
                    size = binaryOutput.getPosition();
                    org.graalvm.jniutils.JNI.JByteArray jResult = org.graalvm.jniutils.JNIUtil.NewByteArray(env, size);
                    org.graalvm.jniutils.JNIUtil.SetByteArrayRegion(env, jResult, 0, size, binaryOutput.getAddress());
                    __scope.setObjectResult(jResult);
                }
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                __scope.setObjectResult(org.graalvm.word.WordFactory.nullPointer());
            }
            return (org.graalvm.jniutils.JNI.JByteArray) __scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_hasCharacters0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static boolean hasCharacters(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::hasCharacters", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // Separate from getBytes and hasBytes; each query is answered afresh by the
                // Source's dispatch.
                return dispatch.hasCharacters(delegate);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                return false;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_hasBytes0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static boolean hasBytes(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::hasBytes", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // Boolean answer from the Source's dispatch; as elsewhere, false after an
                // exception is only a placeholder.
                return dispatch.hasBytes(delegate);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                return false;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getMimeType0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static org.graalvm.jniutils.JNI.JString getMimeType(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getMimeType", env);
            try (org.graalvm.jniutils.JNIMethodScope scope = __scope) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // Converted through createHSString like the other String results, so the calling
                // side receives a ready Java string.
                String result = dispatch.getMimeType(delegate);
                __scope.setObjectResult(org.graalvm.jniutils.JNIUtil.createHSString(env, result));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                __scope.setObjectResult(org.graalvm.word.WordFactory.nullPointer());
            }
            return (org.graalvm.jniutils.JNI.JString) __scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getLanguage0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static org.graalvm.jniutils.JNI.JString getLanguage(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getLanguage", env);
            try (org.graalvm.jniutils.JNIMethodScope scope = __scope) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // Same string path as getMimeType, with the value taken from the Source's
                // dispatch.
                String result = dispatch.getLanguage(delegate);
                __scope.setObjectResult(org.graalvm.jniutils.JNIUtil.createHSString(env, result));
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                __scope.setObjectResult(org.graalvm.word.WordFactory.nullPointer());
            }
            return (org.graalvm.jniutils.JNI.JString) __scope.getObjectResult();
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getInputStream0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static long getInputStream(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getInputStream", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // The stream is not read here; it is kept in the isolate and only a reference to
                // it is handed out.
                InputStream result = dispatch.getInputStream(delegate);
                // Registers the stream with NativeObjectHandles and returns its handle. StartPoint
                // wraps that handle in a NativeObject so later reads come back into this isolate
                // under the same handle.
                return NativeObjectHandles.create(result);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                // 0 is the failure placeholder, and StartPoint would turn it into null, but the
                // pending exception is raised before that check is reached.
                return 0;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_getReader0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static long getReader(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle) {
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::getReader", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                Reader result = dispatch.getReader(delegate);
                // Same handle scheme as getInputStream; the Reader stays in the isolate and is
                // reached through the handle that StartPoint wraps with NativeReaderGen.
                return NativeObjectHandles.create(result);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                return 0;
            }
        }

        @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativeSourceDispatchGen_00024StartPoint_equals0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static boolean equals(org.graalvm.jniutils.JNI.JNIEnv env, org.graalvm.jniutils.JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateThreadContext, long objectHandle, long other0) {
            try (org.graalvm.jniutils.JNIMethodScope __scope = new org.graalvm.jniutils.JNIMethodScope("NativeSourceDispatchGen::equals", env)) {
                Source receiver = (Source) NativeObjectHandles.resolve(objectHandle, Source.class);
                AbstractPolyglotImpl.AbstractSourceDispatch dispatch = NativeSourceDispatch.resolveNativeDelegate(receiver);
                Object delegate = NativeSourceDispatch.resolveReceiver(receiver);
                // The second source is resolved from its handle in this same isolate. This is why
                // StartPoint sends only the other's handle and uses the receiver's isolate for the
                // call.
                Source other1 = (Source) NativeObjectHandles.resolve(other0, Source.class);
                // Only the other source's receiver is needed, because the comparison runs through
                // the first source's dispatch.
                Object other2 = NativeSourceDispatch.resolveReceiver(other1);
                // Equality is decided by the first source's dispatch comparing the two
                // isolate-side receivers; any throwable, including one from resolving other0,
                // takes the catch path and returns false with an exception pending.
                return dispatch.equals(delegate, other2);
            } catch (Throwable t) {
                ForeignException.forThrowable(t, BINARY_MARSHALLER_Throwable).throwUsingJNI(env);
                return false;
            }
        }
    }
}
