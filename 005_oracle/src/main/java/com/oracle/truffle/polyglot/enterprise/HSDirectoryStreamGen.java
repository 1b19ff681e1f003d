/*
 * Forwards a DirectoryStream<Path> that lives on the far side of a JNI boundary. StartPoint
 * extends HSDirectoryStream, holds a JNI handle to the peer stream, and turns close and iterator
 * into static JNI calls on EndPoint. EndPoint then invokes the real stream. The EndPoint class and
 * method IDs are looked up once and shared by all StartPoint instances through JNIData.cache_. A
 * failure on the far side is wrapped by EndPoint into a ForeignException and rethrown by
 * StartPoint as the original exception, with both sides using the Throwable marshaller from
 * PolyglotJNIConfig.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Path;
import java.util.Iterator;

import org.graalvm.jniutils.JNI;
import org.graalvm.jniutils.JNICalls;
import org.graalvm.jniutils.JNIEntryPoint;
import org.graalvm.jniutils.JNIMethodScope;
import org.graalvm.nativebridge.BinaryMarshaller;
import org.graalvm.nativebridge.ForeignException;
import org.graalvm.nativebridge.JNIClassCache;
import org.graalvm.nativeimage.StackValue;

final class HSDirectoryStreamGen {

    static HSDirectoryStream createNativeToHS(JNI.JNIEnv env, JNI.JObject peerInstance) {
        return new HSDirectoryStreamGen.StartPoint(env, peerInstance);
    }

    private static final class StartPoint extends HSDirectoryStream {

        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        final JNIData jniMethods_;

        StartPoint(JNI.JNIEnv env, JNI.JObject peerInstance) {
            super(env, peerInstance);
            // The static cache is read once into a local, so the null check and the stored value
            // are the same reference. When it is empty, the lookups run here and the result is
            // stored for later instances.
            HSDirectoryStreamGen.StartPoint.JNIData localData = HSDirectoryStreamGen.StartPoint.JNIData.cache_;
            if (localData == null) {
                localData = HSDirectoryStreamGen.StartPoint.JNIData.cache_ = new HSDirectoryStreamGen.StartPoint.JNIData(env);
            }
            this.jniMethods_ = localData;
        }

        @Override
        public void close() throws IOException {
            try {
                JNI.JNIEnv jniEnv = JNIMethodScope.env();
                // There is one argument slot because EndPoint.close takes only the receiver
                // stream; the slot carries this object's peer handle.
                JNI.JValue args = StackValue.get(1, JNI.JValue.class);
                args.addressOf(0).setJObject(getHandle());
                ForeignException.getJNICalls().callStaticVoid(jniEnv, this.jniMethods_.endPointClass, this.jniMethods_.closeMethod, args);
            } catch (ForeignException foreignError1) {
                // The ForeignException is decoded with the marshaller and the original exception
                // is thrown; the surrounding throw only satisfies the compiler.
                throw foreignError1.throwOriginalException(HSDirectoryStreamGen.StartPoint.throwableMarshaller);
            }
        }

        @Override
        public Iterator<Path> iterator() {
            try {
                JNI.JNIEnv jniEnv = JNIMethodScope.env();
                JNI.JValue args = StackValue.get(1, JNI.JValue.class);
                args.addressOf(0).setJObject(getHandle());
                JNI.JObject peerInstance1 = ForeignException.getJNICalls().callStaticJObject(jniEnv, this.jniMethods_.endPointClass, this.jniMethods_.iteratorMethod, args);
                // A null JNI reference becomes a Java null instead of a wrapper; a non-null one is
                // wrapped as a path iterator bridged the same way.
                return peerInstance1.isNonNull() ? HSPathIteratorGen.createNativeToHS(jniEnv, peerInstance1) : null;
            } catch (ForeignException foreignError1) {
                throw foreignError1.throwOriginalException(HSDirectoryStreamGen.StartPoint.throwableMarshaller);
            }
        }

        static {
            throwableMarshaller = PolyglotJNIConfig.getInstance().lookupMarshaller(Throwable.class);
        }

        static final class JNIData {
            final JNICalls.JNIMethod closeMethod;
            final JNICalls.JNIMethod iteratorMethod;
            final JNI.JClass endPointClass;
            static HSDirectoryStreamGen.StartPoint.JNIData cache_;

            JNIData(JNI.JNIEnv env) {
                this.endPointClass = JNIClassCache.lookupClass(env, HSDirectoryStreamGen.EndPoint.class);
                // Each descriptor must match the parameter and return types of the EndPoint method
                // of the same name.
                this.closeMethod = JNICalls.JNIMethod.findMethod(env, this.endPointClass, true, "close", "(Ljava/nio/file/DirectoryStream;)V");
                this.iteratorMethod = JNICalls.JNIMethod.findMethod(env, this.endPointClass, true, "iterator", "(Ljava/nio/file/DirectoryStream;)Ljava/util/Iterator;");
            }
        }

    }

    private static class EndPoint {

        private static final BinaryMarshaller<Throwable> throwableMarshaller;

        @JNIEntryPoint
        static void close(DirectoryStream<Path> receiver) {
            try {
                receiver.close();
            } catch (Throwable t) {
                // Catching Throwable means any failure of the real stream crosses back as a
                // ForeignException encoded with this side's marshaller.
                throw ForeignException.forThrowable(t, HSDirectoryStreamGen.EndPoint.throwableMarshaller);
            }
        }

        @JNIEntryPoint
        static Iterator<Path> iterator(DirectoryStream<Path> receiver) {
            try {
                // The iterator object itself is returned, and StartPoint wraps its JNI reference.
                return receiver.iterator();
            } catch (Throwable t) {
                throw ForeignException.forThrowable(t, HSDirectoryStreamGen.EndPoint.throwableMarshaller);
            }
        }

        static {
            throwableMarshaller = PolyglotJNIConfig.getInstance().lookupMarshaller(Throwable.class);
        }
    }
}
