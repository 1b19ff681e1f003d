/*
 * Forwards calls on NativePolyglotIsolateServices across an isolate boundary through JNI.
 * StartPoint runs on the calling side. For each call it enters the isolate on the current thread,
 * packs the structured arguments into one byte array, calls a static native method and leaves the
 * isolate in a finally block. EndPoint holds the CEntryPoint functions, exported under the JNI
 * names of those native methods, that run inside the isolate. They resolve the object handle to a
 * PolyglotIsolateServices, decode the byte array in the order it was written, wrap incoming JNI
 * references and call the real implementation. A throwable raised inside goes back as a
 * ForeignException and is rebuilt with the same Throwable marshaller on the calling side.
 */
package com.oracle.truffle.polyglot.enterprise;

/**
 * Holds the three factory methods and the two halves of the bridge; callers get a StartPoint
 * through create, and EndPoint is reached only through its exported entry points.
 */
final class NativePolyglotIsolateServicesGen {

    /**
     * Wraps the isolate and the handle of the object inside it; the handle is passed as the second
     * argument of every native call the proxy makes.
     */
    static NativePolyglotIsolateServices createHSToNative(org.graalvm.nativebridge.NativeIsolate isolate, long handle) {
        return new NativePolyglotIsolateServicesGen.StartPoint(isolate, handle);
    }

    /**
     * Builds the same StartPoint as createHSToNative, so the choice made in create changes which
     * factory is used, not the class of the returned object.
     */
    static NativePolyglotIsolateServices createNativeToNative(org.graalvm.nativebridge.NativeIsolate isolate, long handle) {
        return new NativePolyglotIsolateServicesGen.StartPoint(isolate, handle);
    }

    /**
     * ImageInfo.inImageCode() is true when this code runs inside a native image, which selects the
     * native-to-native factory; on a regular JVM the HS-to-native factory is used instead.
     */
    static NativePolyglotIsolateServices create(org.graalvm.nativebridge.NativeIsolate isolate, long handle) {
        return ((org.graalvm.nativeimage.ImageInfo.inImageCode())
            ? NativePolyglotIsolateServicesGen.createNativeToNative(isolate, handle)
            : NativePolyglotIsolateServicesGen.createHSToNative(isolate, handle));
    }

    /**
     * Client-side proxy: every override follows the pattern enter isolate, optionally marshal,
     * call the matching static native method, translate ForeignException, leave isolate.
     */
    private static final class StartPoint extends NativePolyglotIsolateServices {

        /**
         * Marshallers shared by all StartPoint instances, set once when the class initializes;
         * they define the byte layout that EndPoint must read back with matching marshallers.
         */
        private static final org.graalvm.nativebridge.BinaryMarshaller<org.graalvm.polyglot.EnvironmentAccess> environmentAccessMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<org.graalvm.polyglot.io.IOAccess> iOAccessMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.util.Map<java.lang.String, java.lang.String[]>> mapOfStringStringArrayMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.util.Map<java.lang.String, java.lang.String>> mapOfStringStringMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<org.graalvm.polyglot.PolyglotAccess> polyglotAccessMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<org.graalvm.polyglot.SandboxPolicy> sandboxPolicyMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.lang.String> stringMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.lang.Throwable> throwableMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<org.graalvm.polyglot.Value> valueMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.time.ZoneId> zoneIdMarshaller;

        static {
            // All marshallers come from one JNIConfig instance, so both halves of the bridge
            // encode and decode with the same set of types.
            org.graalvm.nativebridge.JNIConfig config = PolyglotJNIConfig.getInstance();
            environmentAccessMarshaller = config.lookupMarshaller(org.graalvm.polyglot.EnvironmentAccess.class);
            iOAccessMarshaller = config.lookupMarshaller(org.graalvm.polyglot.io.IOAccess.class);
            // A TypeLiteral subclass is used here because a plain class literal cannot carry the
            // Map's type arguments, and the two map shapes need different marshallers.
            mapOfStringStringArrayMarshaller = config.lookupMarshaller(new org.graalvm.polyglot.TypeLiteral<java.util.Map<java.lang.String, java.lang.String[]>>() {
            });
            mapOfStringStringMarshaller = config.lookupMarshaller(new org.graalvm.polyglot.TypeLiteral<java.util.Map<java.lang.String, java.lang.String>>() {
            });
            polyglotAccessMarshaller = config.lookupMarshaller(org.graalvm.polyglot.PolyglotAccess.class);
            sandboxPolicyMarshaller = config.lookupMarshaller(org.graalvm.polyglot.SandboxPolicy.class);
            stringMarshaller = config.lookupMarshaller(java.lang.String.class);
            throwableMarshaller = config.lookupMarshaller(java.lang.Throwable.class);
            valueMarshaller = config.lookupMarshaller(org.graalvm.polyglot.Value.class);
            zoneIdMarshaller = config.lookupMarshaller(java.time.ZoneId.class);
        }

        /**
         * Caches the first non-null source cache proxy; volatile so a proxy stored by one thread
         * is visible to others without locking, and two racing threads may each fetch one, with
         * the last write kept.
         */
        private volatile IsolateSourceCache getSourceCacheCache;

        /**
         * The isolate and handle are stored by the superclass and read back through getIsolate()
         * and getHandle() in every call.
         */
        StartPoint(org.graalvm.nativebridge.NativeIsolate isolate, long handle) {
            super(isolate, handle);
        }

        @Override
        public void triggerGC() {
            // enter() attaches the current thread to the isolate and returns its thread id for the
            // native call; the leave() in finally runs even when the call throws, so the thread is
            // not left attached.
            org.graalvm.nativebridge.NativeIsolateThread thread = this.getIsolate().enter();
            try {
                NativePolyglotIsolateServicesGen.StartPoint.triggerGC0(thread.getIsolateThreadId(), this.getHandle());
            } catch (org.graalvm.nativebridge.ForeignException foreignException) {
                // The throwable raised inside the isolate arrives wrapped in ForeignException and
                // is rebuilt here with throwableMarshaller, so callers see that throwable rather
                // than the bridge exception.
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        @Override
        public java.lang.String heapDump(java.lang.String arg1) throws java.io.IOException {
            // The path string crosses as a plain JNI string with no marshalling, and the returned
            // string comes back the same way; the native method also declares IOException.
            org.graalvm.nativebridge.NativeIsolateThread thread = this.getIsolate().enter();
            try {
                return NativePolyglotIsolateServicesGen.StartPoint.heapDump0(thread.getIsolateThreadId(), this.getHandle(), arg1);
            } catch (org.graalvm.nativebridge.ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        @Override
        public void onIsolateTearDown() {
            // No arguments besides the thread id and handle; any failure inside the isolate
            // surfaces through the same ForeignException translation.
            org.graalvm.nativebridge.NativeIsolateThread thread = this.getIsolate().enter();
            try {
                NativePolyglotIsolateServicesGen.StartPoint.onIsolateTearDown0(thread.getIsolateThreadId(), this.getHandle());
            } catch (org.graalvm.nativebridge.ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        @Override
        public boolean isMemoryProtected() {
            // The boolean result is returned directly from the native call with no decoding.
            org.graalvm.nativebridge.NativeIsolateThread thread = this.getIsolate().enter();
            try {
                return NativePolyglotIsolateServicesGen.StartPoint.isMemoryProtected0(thread.getIsolateThreadId(), this.getHandle());
            } catch (org.graalvm.nativebridge.ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        @Override
        public void initialize(PolyglotHostServices arg1) {
            // The host services object crosses as a raw JNI object reference; EndPoint wraps a
            // non-null one in a proxy and passes null through as null.
            org.graalvm.nativebridge.NativeIsolateThread thread = this.getIsolate().enter();
            try {
                NativePolyglotIsolateServicesGen.StartPoint.initialize0(thread.getIsolateThreadId(), this.getHandle(), arg1);
            } catch (org.graalvm.nativebridge.ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        @Override
        public long buildEngine(java.lang.String[] arg1,
                                org.graalvm.polyglot.SandboxPolicy arg2,
                                java.io.OutputStream arg3,
                                java.io.OutputStream arg4,
                                java.io.InputStream arg5,
                                java.util.Map<java.lang.String, java.lang.String> arg6,
                                boolean arg7,
                                boolean arg8,
                                org.graalvm.polyglot.io.MessageTransport arg9,
                                org.graalvm.polyglot.impl.AbstractPolyglotImpl.LogHandler arg10,
                                java.lang.Object arg11) {
            // Only the string array, the sandbox policy and the string map are packed into bytes;
            // the streams, booleans, message transport, log handler and last object cross as
            // separate native arguments.
            org.graalvm.nativebridge.NativeIsolateThread thread = this.getIsolate().enter();
            try {
                // Presized as 4 bytes for the array length, plus the array length times the first
                // element's inferred size, plus the policy and map sizes; for example 3 strings
                // whose first infers 10 bytes give 4 + 30 plus the rest.
                org.graalvm.nativebridge.BinaryOutput.ByteArrayBinaryOutput output = org.graalvm.nativebridge.BinaryOutput.ByteArrayBinaryOutput.create(
                    4 + (arg1 != null && arg1.length > 0 ? arg1.length * stringMarshaller.inferSize(arg1[0]) : 0) + sandboxPolicyMarshaller.inferSize(arg2) + mapOfStringStringMarshaller.inferSize(arg6));
                // A null array is written as length -1 and an empty array as length 0 with no
                // elements, so EndPoint can rebuild null and empty as distinct values.
                if (arg1 != null) {
                    output.writeInt(arg1.length);
                    for (java.lang.String _e : arg1) {
                        stringMarshaller.write(output, _e);
                    }
                } else {
                    output.writeInt(-1);
                }
                // Write order is array, then policy, then map; EndPoint.buildEngine reads in this
                // exact order, so reordering either side corrupts the decoded values.
                sandboxPolicyMarshaller.write(output, arg2);
                mapOfStringStringMarshaller.write(output, arg6);
                // The packed arguments travel as the final byte[] parameter of buildEngine0.
                return NativePolyglotIsolateServicesGen.StartPoint.buildEngine0(thread.getIsolateThreadId(), this.getHandle(), arg3, arg4, arg5, arg7, arg8, arg9, arg10, arg11,
                                output.getArray());
            } catch (org.graalvm.nativebridge.ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        @Override
        public long createContext(java.lang.Object arg1,
                                  org.graalvm.polyglot.SandboxPolicy arg2,
                                  java.io.OutputStream arg3,
                                  java.io.OutputStream arg4,
                                  java.io.InputStream arg5,
                                  boolean arg6,
                                  org.graalvm.polyglot.PolyglotAccess arg7,
                                  org.graalvm.polyglot.io.IOAccess arg8,
                                  org.graalvm.polyglot.io.FileSystem arg9,
                                  boolean arg10,
                                  boolean arg11,
                                  boolean arg12,
                                  boolean arg13,
                                  boolean arg14,
                                  boolean arg15,
                                  java.util.Map<java.lang.String, java.lang.String> arg16,
                                  java.util.Map<java.lang.String, java.lang.String[]> arg17,
                                  java.lang.String[] arg18,
                                  java.lang.String arg19,
                                  org.graalvm.polyglot.io.ProcessHandler arg20,
                                  org.graalvm.polyglot.EnvironmentAccess arg21,
                                  java.util.Map<java.lang.String, java.lang.String> arg22,
                                  java.time.ZoneId arg23,
                                  long arg24,
                                  java.lang.Object arg25,
                                  boolean arg26,
                                  boolean arg27,
                                  org.graalvm.polyglot.impl.AbstractPolyglotImpl.LogHandler arg28,
                                  java.lang.Object arg29) {
            // Nine arguments are packed into bytes: the policy, polyglot access, IO access, the
            // first string map, the map of string arrays, the string array, environment access,
            // the second string map and the zone; all others cross as native arguments.
            org.graalvm.nativebridge.NativeIsolateThread thread = this.getIsolate().enter();
            try {
                // The capacity is the sum of each marshaller's inferred size, with the string
                // array sized as 4 bytes for its length plus the count times the first element's
                // size, as in buildEngine.
                org.graalvm.nativebridge.BinaryOutput.ByteArrayBinaryOutput output = org.graalvm.nativebridge.BinaryOutput.ByteArrayBinaryOutput.create(
                    sandboxPolicyMarshaller.inferSize(arg2) + polyglotAccessMarshaller.inferSize(arg7) + iOAccessMarshaller.inferSize(arg8) + mapOfStringStringMarshaller.inferSize(arg16) +
                                    mapOfStringStringArrayMarshaller.inferSize(arg17) + 4 + (arg18 != null && arg18.length > 0 ? arg18.length * stringMarshaller.inferSize(arg18[0]) : 0) +
                                    environmentAccessMarshaller.inferSize(arg21) + mapOfStringStringMarshaller.inferSize(arg22) + zoneIdMarshaller.inferSize(arg23));
                // This sequence must match the read sequence in EndPoint.createContext one for
                // one; the two Map<String,String> arguments share a marshaller and are told apart
                // only by position.
                sandboxPolicyMarshaller.write(output, arg2);
                polyglotAccessMarshaller.write(output, arg7);
                iOAccessMarshaller.write(output, arg8);
                mapOfStringStringMarshaller.write(output, arg16);
                mapOfStringStringArrayMarshaller.write(output, arg17);
                // Length -1 marks a null array and length 0 an empty one, as in buildEngine.
                if (arg18 != null) {
                    output.writeInt(arg18.length);
                    for (java.lang.String _e : arg18) {
                        stringMarshaller.write(output, _e);
                    }
                } else {
                    output.writeInt(-1);
                }
                environmentAccessMarshaller.write(output, arg21);
                mapOfStringStringMarshaller.write(output, arg22);
                zoneIdMarshaller.write(output, arg23);
                // The first argument crosses as its handle: a non-null value must be a
                // NativeObject or the cast throws ClassCastException, and null is sent as 0L.
                return NativePolyglotIsolateServicesGen.StartPoint.createContext0(thread.getIsolateThreadId(), this.getHandle(), arg1 != null ? ((org.graalvm.nativebridge.NativeObject) arg1).getHandle() : 0L,
                                arg3, arg4, arg5, arg6, arg9, arg10, arg11, arg12, arg13, arg14, arg15, arg19, arg20, arg24, arg25, arg26, arg27, arg28, arg29, output.getArray());
            } catch (org.graalvm.nativebridge.ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        @Override
        public org.graalvm.polyglot.Value parseEval(java.lang.Object arg1,
                                                    java.lang.String arg2,
                                                    long arg3,
                                                    boolean arg4) {
            // The Value result comes back as a byte array that valueMarshaller decodes; the first
            // argument is sent as its NativeObject handle, or 0L when null.
            org.graalvm.nativebridge.NativeIsolateThread thread = this.getIsolate().enter();
            try {
                org.graalvm.nativebridge.BinaryInput input = org.graalvm.nativebridge.BinaryInput.create(NativePolyglotIsolateServicesGen.StartPoint.parseEval0(thread.getIsolateThreadId(),
                                this.getHandle(), arg1 != null ? ((org.graalvm.nativebridge.NativeObject) arg1).getHandle() : 0L, arg2, arg3, arg4));
                // valueMarshaller reads from the start of the returned bytes, which
                // EndPoint.parseEval filled with exactly one written Value.
                return (org.graalvm.polyglot.Value) valueMarshaller.read(input);
            } catch (org.graalvm.nativebridge.ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        @Override
        public IsolateSourceCache getSourceCache() {
            // Reads the volatile field once into a local so the check and the return see the same
            // value.
            IsolateSourceCache res = getSourceCacheCache;
            if (res == null) {
                org.graalvm.nativebridge.NativeIsolateThread thread = this.getIsolate().enter();
                try {
                    long sourceCacheHandle = NativePolyglotIsolateServicesGen.StartPoint.getSourceCache0(thread.getIsolateThreadId(), this.getHandle());
                    // A 0 handle yields null, and since null is also what the field holds before
                    // the first fetch, every later call crosses into the isolate again until a
                    // non-zero handle arrives; a non-zero handle is wrapped in a proxy bound to
                    // the same isolate.
                    res = (sourceCacheHandle != 0L ? NativeIsolateSourceCacheGen.create(this.getIsolate(), sourceCacheHandle) : null);
                    getSourceCacheCache = res;
                } catch (org.graalvm.nativebridge.ForeignException foreignException) {
                    throw foreignException.throwOriginalException(throwableMarshaller);
                } finally {
                    thread.leave();
                }
            }
            return res;
        }

        @Override
        public void ensureInstrumentCreated(java.lang.Object arg1,
                                            java.lang.String arg2) {
            // The first argument crosses as its NativeObject handle (0L for null) and the name as
            // a plain JNI string.
            org.graalvm.nativebridge.NativeIsolateThread thread = this.getIsolate().enter();
            try {
                NativePolyglotIsolateServicesGen.StartPoint.ensureInstrumentCreated0(thread.getIsolateThreadId(), this.getHandle(), arg1 != null ? ((org.graalvm.nativebridge.NativeObject) arg1).getHandle() : 0L, arg2);
            } catch (org.graalvm.nativebridge.ForeignException foreignException) {
                throw foreignException.throwOriginalException(throwableMarshaller);
            } finally {
                thread.leave();
            }
        }

        /**
         * Each native method below binds by JNI symbol name to the EndPoint function whose
         * CEntryPoint name is Java_ plus the mangled class and method name, with the nested class
         * separator $ written as _00024; renaming a method or class breaks that binding.
         */
        private static native void triggerGC0(long isolateThread, long handle);

        private static native java.lang.String heapDump0(long isolateThread, long handle, java.lang.String arg5) throws java.io.IOException;

        private static native void onIsolateTearDown0(long isolateThread, long handle);

        private static native boolean isMemoryProtected0(long isolateThread, long handle);

        private static native void initialize0(long isolateThread, long handle, PolyglotHostServices arg5);

        /**
         * The final byte[] holds the string array, sandbox policy and string map packed by
         * buildEngine.
         */
        private static native long buildEngine0(long isolateThread, long handle, java.io.OutputStream arg5, java.io.OutputStream arg6, java.io.InputStream arg7, boolean arg8, boolean arg9,
                                                org.graalvm.polyglot.io.MessageTransport arg10, org.graalvm.polyglot.impl.AbstractPolyglotImpl.LogHandler arg11, java.lang.Object arg12, byte[] arg13);

        /**
         * arg5 is the handle of the first createContext argument, and the final byte[] holds the
         * nine packed arguments.
         */
        private static native long createContext0(long isolateThread, long handle, long arg5, java.io.OutputStream arg6, java.io.OutputStream arg7, java.io.InputStream arg8, boolean arg9,
                                                  org.graalvm.polyglot.io.FileSystem arg10, boolean arg11, boolean arg12, boolean arg13, boolean arg14, boolean arg15, boolean arg16,
                                                  java.lang.String arg17, org.graalvm.polyglot.io.ProcessHandler arg18, long arg19, java.lang.Object arg20, boolean arg21,
                                                  boolean arg22, org.graalvm.polyglot.impl.AbstractPolyglotImpl.LogHandler arg23, java.lang.Object arg24, byte[] arg25);

        /**
         * Returns the marshalled Value bytes rather than an object, so the result can cross the
         * boundary.
         */
        private static native byte[] parseEval0(long isolateThread, long handle, long arg5, java.lang.String arg6, long arg7, boolean arg8);

        /**
         * Returns a handle to the source cache inside the isolate, which getSourceCache treats as
         * absent when it is 0.
         */
        private static native long getSourceCache0(long isolateThread, long handle);

        private static native void ensureInstrumentCreated0(long isolateThread, long handle, long arg5, java.lang.String arg6);

    }

    /**
     * Runs inside the isolate; each function is the JNI implementation of one StartPoint native
     * method and delegates to the PolyglotIsolateServices found by its handle.
     */
    private static final class EndPoint {

        /**
         * Same marshaller set as StartPoint, looked up from the same config, so bytes written on
         * one side decode on the other.
         */
        private static final org.graalvm.nativebridge.BinaryMarshaller<org.graalvm.polyglot.EnvironmentAccess> environmentAccessMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<org.graalvm.polyglot.io.IOAccess> iOAccessMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.util.Map<java.lang.String, java.lang.String[]>> mapOfStringStringArrayMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.util.Map<java.lang.String, java.lang.String>> mapOfStringStringMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<org.graalvm.polyglot.PolyglotAccess> polyglotAccessMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<org.graalvm.polyglot.SandboxPolicy> sandboxPolicyMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.lang.String> stringMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.lang.Throwable> throwableMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<org.graalvm.polyglot.Value> valueMarshaller;
        private static final org.graalvm.nativebridge.BinaryMarshaller<java.time.ZoneId> zoneIdMarshaller;

        static {
            // Initialized once when the class loads inside the isolate, independently of
            // StartPoint's copies.
            org.graalvm.nativebridge.JNIConfig config = PolyglotJNIConfig.getInstance();
            environmentAccessMarshaller = config.lookupMarshaller(org.graalvm.polyglot.EnvironmentAccess.class);
            iOAccessMarshaller = config.lookupMarshaller(org.graalvm.polyglot.io.IOAccess.class);
            mapOfStringStringArrayMarshaller = config.lookupMarshaller(new org.graalvm.polyglot.TypeLiteral<java.util.Map<java.lang.String, java.lang.String[]>>() {
            });
            mapOfStringStringMarshaller = config.lookupMarshaller(new org.graalvm.polyglot.TypeLiteral<java.util.Map<java.lang.String, java.lang.String>>() {
            });
            polyglotAccessMarshaller = config.lookupMarshaller(org.graalvm.polyglot.PolyglotAccess.class);
            sandboxPolicyMarshaller = config.lookupMarshaller(org.graalvm.polyglot.SandboxPolicy.class);
            stringMarshaller = config.lookupMarshaller(java.lang.String.class);
            throwableMarshaller = config.lookupMarshaller(java.lang.Throwable.class);
            valueMarshaller = config.lookupMarshaller(org.graalvm.polyglot.Value.class);
            zoneIdMarshaller = config.lookupMarshaller(java.time.ZoneId.class);
        }

        /**
         * The IsolateThreadContext parameter makes the entry run on the isolate thread identified
         * by the id StartPoint passed; the JNIMethodScope ties the JNI environment to the call for
         * its duration.
         */
        @org.graalvm.nativeimage.c.function.CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativePolyglotIsolateServicesGen_00024StartPoint_triggerGC0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static void triggerGC(org.graalvm.jniutils.JNI.JNIEnv jniEnv, org.graalvm.jniutils.JNI.JClass jClass, @org.graalvm.nativeimage.c.function.CEntryPoint.IsolateThreadContext long isolateId, long objectHandle) {
            try (org.graalvm.jniutils.JNIMethodScope __jniScope = new org.graalvm.jniutils.JNIMethodScope("NativePolyglotIsolateServicesGen::triggerGC", jniEnv)) {
                // Resolves the long handle back to the object registered for it and calls the
                // implementation directly.
                org.graalvm.nativebridge.NativeObjectHandles.<PolyglotIsolateServices> resolve(objectHandle, PolyglotIsolateServices.class).triggerGC();
            } catch (java.lang.Throwable throwable) {
                // The throwable is packed with throwableMarshaller and raised through JNI, which
                // StartPoint catches as ForeignException; no exception escapes this entry point
                // into native code.
                org.graalvm.nativebridge.ForeignException.forThrowable(throwable, throwableMarshaller).throwUsingJNI(jniEnv);
            }
        }

        @org.graalvm.nativeimage.c.function.CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativePolyglotIsolateServicesGen_00024StartPoint_heapDump0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static org.graalvm.jniutils.JNI.JString heapDump(org.graalvm.jniutils.JNI.JNIEnv jniEnv, org.graalvm.jniutils.JNI.JClass jClass, @org.graalvm.nativeimage.c.function.CEntryPoint.IsolateThreadContext long isolateId, long objectHandle,
                        org.graalvm.jniutils.JNI.JString arg6) {
            // The scope is created outside the try so the catch block can still set a null result
            // on it before the scope closes.
            org.graalvm.jniutils.JNIMethodScope __jniScope = new org.graalvm.jniutils.JNIMethodScope("NativePolyglotIsolateServicesGen::heapDump", jniEnv);
            try (org.graalvm.jniutils.JNIMethodScope __ = __jniScope) {
                // The incoming JNI string is turned into a Java string for the call, and the
                // returned string is converted into a caller-side string stored as the scope's
                // result.
                __jniScope.setObjectResult(org.graalvm.jniutils.JNIUtil.createHSString(jniEnv,
                                org.graalvm.nativebridge.NativeObjectHandles.<PolyglotIsolateServices> resolve(objectHandle, PolyglotIsolateServices.class).heapDump(org.graalvm.jniutils.JNIUtil.createString(jniEnv, arg6))));
            } catch (java.lang.Throwable throwable) {
                org.graalvm.nativebridge.ForeignException.forThrowable(throwable, throwableMarshaller).throwUsingJNI(jniEnv);
                // After raising the exception through JNI a null result is set, so the function
                // still returns a defined value that the caller ignores.
                __jniScope.setObjectResult(org.graalvm.word.WordFactory.<org.graalvm.jniutils.JNI.JString> nullPointer());
            }
            // The result is read back from the scope after it closes, covering both the success
            // and the failure path.
            return (org.graalvm.jniutils.JNI.JString) __jniScope.getObjectResult();
        }

        @org.graalvm.nativeimage.c.function.CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativePolyglotIsolateServicesGen_00024StartPoint_onIsolateTearDown0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static void onIsolateTearDown(org.graalvm.jniutils.JNI.JNIEnv jniEnv, org.graalvm.jniutils.JNI.JClass jClass, @org.graalvm.nativeimage.c.function.CEntryPoint.IsolateThreadContext long isolateId, long objectHandle) {
            try (org.graalvm.jniutils.JNIMethodScope __jniScope = new org.graalvm.jniutils.JNIMethodScope("NativePolyglotIsolateServicesGen::onIsolateTearDown", jniEnv)) {
                // Resolves the handle and forwards the teardown call; exceptions take the same JNI
                // route as the other entries.
                org.graalvm.nativebridge.NativeObjectHandles.<PolyglotIsolateServices> resolve(objectHandle, PolyglotIsolateServices.class).onIsolateTearDown();
            } catch (java.lang.Throwable throwable) {
                org.graalvm.nativebridge.ForeignException.forThrowable(throwable, throwableMarshaller).throwUsingJNI(jniEnv);
            }
        }

        @org.graalvm.nativeimage.c.function.CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativePolyglotIsolateServicesGen_00024StartPoint_isMemoryProtected0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static boolean isMemoryProtected(org.graalvm.jniutils.JNI.JNIEnv jniEnv, org.graalvm.jniutils.JNI.JClass jClass, @org.graalvm.nativeimage.c.function.CEntryPoint.IsolateThreadContext long isolateId, long objectHandle) {
            try (org.graalvm.jniutils.JNIMethodScope __jniScope = new org.graalvm.jniutils.JNIMethodScope("NativePolyglotIsolateServicesGen::isMemoryProtected", jniEnv)) {
                // Returns the implementation's answer directly as the JNI boolean.
                return org.graalvm.nativebridge.NativeObjectHandles.<PolyglotIsolateServices> resolve(objectHandle, PolyglotIsolateServices.class).isMemoryProtected();
            } catch (java.lang.Throwable throwable) {
                org.graalvm.nativebridge.ForeignException.forThrowable(throwable, throwableMarshaller).throwUsingJNI(jniEnv);
                // Placeholder return after raising the exception; the caller sees the exception
                // instead of this false.
                return false;
            }
        }

        @org.graalvm.nativeimage.c.function.CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativePolyglotIsolateServicesGen_00024StartPoint_initialize0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static void initialize(org.graalvm.jniutils.JNI.JNIEnv jniEnv, org.graalvm.jniutils.JNI.JClass jClass, @org.graalvm.nativeimage.c.function.CEntryPoint.IsolateThreadContext long isolateId, long objectHandle,
                        org.graalvm.jniutils.JNI.JObject arg6) {
            try (org.graalvm.jniutils.JNIMethodScope __jniScope = new org.graalvm.jniutils.JNIMethodScope("NativePolyglotIsolateServicesGen::initialize", jniEnv)) {
                // A non-null host services reference is wrapped in a proxy that calls back across
                // JNI; a null reference becomes a null argument.
                org.graalvm.nativebridge.NativeObjectHandles.<PolyglotIsolateServices> resolve(objectHandle, PolyglotIsolateServices.class).initialize(
                                arg6.isNonNull() ? HSPolyglotHostServicesGen.createNativeToHS(jniEnv, arg6) : null);
            } catch (java.lang.Throwable throwable) {
                org.graalvm.nativebridge.ForeignException.forThrowable(throwable, throwableMarshaller).throwUsingJNI(jniEnv);
            }
        }

        @org.graalvm.nativeimage.c.function.CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativePolyglotIsolateServicesGen_00024StartPoint_buildEngine0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static long buildEngine(org.graalvm.jniutils.JNI.JNIEnv jniEnv, org.graalvm.jniutils.JNI.JClass jClass, @org.graalvm.nativeimage.c.function.CEntryPoint.IsolateThreadContext long isolateId, long objectHandle,
                        org.graalvm.jniutils.JNI.JObject arg6, org.graalvm.jniutils.JNI.JObject arg7, org.graalvm.jniutils.JNI.JObject arg8, boolean arg9, boolean arg10, org.graalvm.jniutils.JNI.JObject arg11,
                        org.graalvm.jniutils.JNI.JObject arg12, org.graalvm.jniutils.JNI.JObject arg13, org.graalvm.jniutils.JNI.JByteArray arg14) {
            try (org.graalvm.jniutils.JNIMethodScope __jniScope = new org.graalvm.jniutils.JNIMethodScope("NativePolyglotIsolateServicesGen::buildEngine", jniEnv)) {
                // Resolved before the byte buffer is allocated, so a bad handle fails before any
                // memory is reserved.
                final PolyglotIsolateServices __impl = org.graalvm.nativebridge.NativeObjectHandles.<PolyglotIsolateServices> resolve(objectHandle, PolyglotIsolateServices.class);
                // Byte arrays up to 768 bytes are copied into this stack buffer and larger ones
                // into malloc'd memory; for example a 500-byte array uses the stack, while a
                // 1000-byte array mallocs 1000 bytes.
                final org.graalvm.nativeimage.c.type.CCharPointer __stackData = org.graalvm.nativeimage.StackValue.get(768);
                final int __dataLen = org.graalvm.jniutils.JNIUtil.GetArrayLength(jniEnv, arg14);
                final org.graalvm.nativeimage.c.type.CCharPointer __data = __dataLen <= 768 ? __stackData : org.graalvm.nativeimage.UnmanagedMemory.malloc(__dataLen);
                try {
                    // Copies the whole Java byte array into native memory so BinaryInput can read
                    // it without holding the array.
                    org.graalvm.jniutils.JNIUtil.GetByteArrayRegion(jniEnv, arg14, 0, __dataLen, __data);
                    final org.graalvm.nativebridge.BinaryInput __input = org.graalvm.nativebridge.BinaryInput.create(__data, __dataLen);
                    final java.lang.String[] __p1;
                    // Length -1 rebuilds a null array; any other length allocates that many slots
                    // and reads one string per slot.
                    final int __p1Len = __input.readInt();
                    if (__p1Len != -1) {
                        __p1 = new java.lang.String[__p1Len];
                        for (int __pidx = 0; __pidx < __p1Len; __pidx++) {
                            java.lang.String __item = stringMarshaller.read(__input);
                            __p1[__pidx] = __item;
                        }
                    } else {
                        __p1 = null;
                    }
                    // Reads the policy and then the map, the order in which StartPoint.buildEngine
                    // wrote them after the array.
                    final org.graalvm.polyglot.SandboxPolicy __p2 = sandboxPolicyMarshaller.read(__input);
                    final java.util.Map<java.lang.String, java.lang.String> __p3 = mapOfStringStringMarshaller.read(__input);
                    // Each non-null stream or log handler reference is wrapped in a proxy over an
                    // HSPolyglotObject holding the JNI reference, and the transport in its own
                    // proxy; null references become null. The last argument passes the reference's
                    // raw word value, boxed as the Object parameter.
                    final long result = __impl.buildEngine(
                                    __p1,
                                    __p2,
                                    arg6.isNonNull() ? HSOutputStreamGen.createNativeToHS(new HSPolyglotObject(jniEnv, arg6), jniEnv) : null,
                                    arg7.isNonNull() ? HSOutputStreamGen.createNativeToHS(new HSPolyglotObject(jniEnv, arg7), jniEnv) : null,
                                    arg8.isNonNull() ? HSInputStreamGen.createNativeToHS(new HSPolyglotObject(jniEnv, arg8), jniEnv) : null,
                                    __p3,
                                    arg9,
                                    arg10,
                                    arg11.isNonNull() ? HSMessageTransportGen.createNativeToHS(jniEnv, arg11) : null,
                                    arg12.isNonNull() ? HSLogHandlerGen.createNativeToHS(new HSPolyglotObject(jniEnv, arg12), jniEnv) : null,
                                    arg13.rawValue());
                    return result;
                } finally {
                    // Only buffers from malloc are freed; the stack buffer is released when the
                    // function returns, and freeing it would be invalid.
                    if (__data != __stackData) {
                        org.graalvm.nativeimage.UnmanagedMemory.free(__data);
                    }
                }
            } catch (java.lang.Throwable throwable) {
                org.graalvm.nativebridge.ForeignException.forThrowable(throwable, throwableMarshaller).throwUsingJNI(jniEnv);
                // Placeholder result after the exception has been raised through JNI; StartPoint
                // throws instead of using it.
                return 0;
            }
        }

        @org.graalvm.nativeimage.c.function.CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativePolyglotIsolateServicesGen_00024StartPoint_createContext0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static long createContext(org.graalvm.jniutils.JNI.JNIEnv jniEnv, org.graalvm.jniutils.JNI.JClass jClass, @org.graalvm.nativeimage.c.function.CEntryPoint.IsolateThreadContext long isolateId, long objectHandle,
                        long arg6, org.graalvm.jniutils.JNI.JObject arg7, org.graalvm.jniutils.JNI.JObject arg8, org.graalvm.jniutils.JNI.JObject arg9, boolean arg10, org.graalvm.jniutils.JNI.JObject arg11,
                        boolean arg12, boolean arg13, boolean arg14, boolean arg15, boolean arg16, boolean arg17, org.graalvm.jniutils.JNI.JString arg18, org.graalvm.jniutils.JNI.JObject arg19, long arg20,
                        org.graalvm.jniutils.JNI.JObject arg21, boolean arg22, boolean arg23, org.graalvm.jniutils.JNI.JObject arg24, org.graalvm.jniutils.JNI.JObject arg25, org.graalvm.jniutils.JNI.JByteArray arg26) {
            try (org.graalvm.jniutils.JNIMethodScope __jniScope = new org.graalvm.jniutils.JNIMethodScope("NativePolyglotIsolateServicesGen::createContext", jniEnv)) {
                // The object handle is resolved first; arg6 is a second handle, resolved below as
                // a plain Object.
                final PolyglotIsolateServices __impl = org.graalvm.nativebridge.NativeObjectHandles.<PolyglotIsolateServices> resolve(objectHandle, PolyglotIsolateServices.class);
                // Same stack-or-heap choice as buildEngine with a 2304-byte stack buffer: a
                // 2000-byte array is copied to the stack, a 3000-byte array to malloc'd memory.
                final org.graalvm.nativeimage.c.type.CCharPointer __stackData = org.graalvm.nativeimage.StackValue.get(2304);
                final int __dataLen = org.graalvm.jniutils.JNIUtil.GetArrayLength(jniEnv, arg26);
                final org.graalvm.nativeimage.c.type.CCharPointer __data = __dataLen <= 2304 ? __stackData : org.graalvm.nativeimage.UnmanagedMemory.malloc(__dataLen);
                try {
                    org.graalvm.jniutils.JNIUtil.GetByteArrayRegion(jniEnv, arg26, 0, __dataLen, __data);
                    final org.graalvm.nativebridge.BinaryInput __input = org.graalvm.nativebridge.BinaryInput.create(__data, __dataLen);
                    // These reads mirror the write order in StartPoint.createContext: policy,
                    // polyglot access, IO access, string map, map of string arrays, string array,
                    // environment access, second string map, zone.
                    final org.graalvm.polyglot.SandboxPolicy __p3 = sandboxPolicyMarshaller.read(__input);
                    final org.graalvm.polyglot.PolyglotAccess __p4 = polyglotAccessMarshaller.read(__input);
                    final org.graalvm.polyglot.io.IOAccess __p5 = iOAccessMarshaller.read(__input);
                    final java.util.Map<java.lang.String, java.lang.String> __p6 = mapOfStringStringMarshaller.read(__input);
                    final java.util.Map<java.lang.String, java.lang.String[]> __p7 = mapOfStringStringArrayMarshaller.read(__input);
                    final java.lang.String[] __p8;
                    // -1 restores a null array and any other count reads that many strings, as in
                    // buildEngine.
                    final int __p8Len = __input.readInt();
                    if (__p8Len != -1) {
                        __p8 = new java.lang.String[__p8Len];
                        for (int __pidx = 0; __pidx < __p8Len; __pidx++) {
                            java.lang.String __item = stringMarshaller.read(__input);
                            __p8[__pidx] = __item;
                        }
                    } else {
                        __p8 = null;
                    }
                    final org.graalvm.polyglot.EnvironmentAccess __p9 = environmentAccessMarshaller.read(__input);
                    final java.util.Map<java.lang.String, java.lang.String> __p10 = mapOfStringStringMarshaller.read(__input);
                    final java.time.ZoneId __p11 = zoneIdMarshaller.read(__input);
                    // Argument positions are restored from two sources: packed values come from
                    // the byte input and the rest from the native parameters, so the call
                    // interleaves them back into the original signature order.
                    final long result = __impl.createContext(
                                    org.graalvm.nativebridge.NativeObjectHandles.resolve(arg6, java.lang.Object.class),
                                    __p3,
                                    arg7.isNonNull() ? HSOutputStreamGen.createNativeToHS(new HSPolyglotObject(jniEnv, arg7), jniEnv) : null,
                                    arg8.isNonNull() ? HSOutputStreamGen.createNativeToHS(new HSPolyglotObject(jniEnv, arg8), jniEnv) : null,
                                    arg9.isNonNull() ? HSInputStreamGen.createNativeToHS(new HSPolyglotObject(jniEnv, arg9), jniEnv) : null,
                                    arg10,
                                    __p4,
                                    __p5,
                                    arg11.isNonNull() ? HSFileSystemGen.createNativeToHS(jniEnv, arg11) : null,
                                    arg12,
                                    arg13,
                                    arg14,
                                    arg15,
                                    arg16,
                                    arg17,
                                    __p6,
                                    __p7,
                                    __p8,
                                    org.graalvm.jniutils.JNIUtil.createString(jniEnv, arg18),
                                    arg19.isNonNull() ? HSProcessHandlerGen.createNativeToHS(jniEnv, arg19) : null,
                                    __p9,
                                    __p10,
                                    __p11,
                                    arg20,
                                    arg21.rawValue(),
                                    arg22,
                                    arg23,
                                    arg24.isNonNull() ? HSLogHandlerGen.createNativeToHS(new HSPolyglotObject(jniEnv, arg24), jniEnv) : null,
                                    arg25.rawValue());
                    return result;
                } finally {
                    if (__data != __stackData) {
                        org.graalvm.nativeimage.UnmanagedMemory.free(__data);
                    }
                }
            } catch (java.lang.Throwable throwable) {
                org.graalvm.nativebridge.ForeignException.forThrowable(throwable, throwableMarshaller).throwUsingJNI(jniEnv);
                // Placeholder result after the exception has been raised through JNI.
                return 0;
            }
        }

        @org.graalvm.nativeimage.c.function.CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativePolyglotIsolateServicesGen_00024StartPoint_parseEval0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static org.graalvm.jniutils.JNI.JByteArray parseEval(org.graalvm.jniutils.JNI.JNIEnv jniEnv, org.graalvm.jniutils.JNI.JClass jClass, @org.graalvm.nativeimage.c.function.CEntryPoint.IsolateThreadContext long isolateId, long objectHandle,
                        long arg6, org.graalvm.jniutils.JNI.JString arg7, long arg8, boolean arg9) {
            // Declared outside the try so the catch block can set the null result that is returned
            // after a failure.
            org.graalvm.jniutils.JNIMethodScope __jniScope = new org.graalvm.jniutils.JNIMethodScope("NativePolyglotIsolateServicesGen::parseEval", jniEnv);
            try (org.graalvm.jniutils.JNIMethodScope __ = __jniScope) {
                final PolyglotIsolateServices __impl = org.graalvm.nativebridge.NativeObjectHandles.<PolyglotIsolateServices> resolve(objectHandle, PolyglotIsolateServices.class);
                // Stack buffer for the encoded result, used unless the inferred size exceeds 256
                // bytes, in which case a native buffer of that size is created instead.
                final org.graalvm.nativeimage.c.type.CCharPointer __stackData = org.graalvm.nativeimage.StackValue.get(256);
                // The first argument's handle is resolved to its object, and the JNI string
                // converted, before the call into the implementation.
                final org.graalvm.polyglot.Value __res = __impl.parseEval(
                                org.graalvm.nativebridge.NativeObjectHandles.resolve(arg6, java.lang.Object.class),
                                org.graalvm.jniutils.JNIUtil.createString(jniEnv, arg7),
                                arg8,
                                arg9);
                // The inferred size only chooses the buffer; the byte count actually copied out is
                // the output position after writing.
                final int __dataLen = valueMarshaller.inferSize(__res);
                // Try-with-resources closes the output once the bytes are copied; the stack-backed
                // output is created with false as its last argument.
                try (org.graalvm.nativebridge.BinaryOutput.CCharPointerBinaryOutput __output = __dataLen > 256 ? org.graalvm.nativebridge.BinaryOutput.CCharPointerBinaryOutput.create(__dataLen)
                                : org.graalvm.nativebridge.BinaryOutput.create(__stackData, 256, false)) {
                    valueMarshaller.write(__output, __res);
                    // The position after the write is the exact encoded length, so the Java array
                    // matches the bytes written; for example a Value encoded into 40 bytes gives a
                    // 40-byte array even though the buffer holds 256.
                    int __resLen = __output.getPosition();
                    org.graalvm.jniutils.JNI.JByteArray jDataArray = org.graalvm.jniutils.JNIUtil.NewByteArray(jniEnv, __resLen);
                    // Copies the encoded bytes from native memory into the new Java array, which
                    // becomes the JNI result that StartPoint.parseEval decodes.
                    org.graalvm.jniutils.JNIUtil.SetByteArrayRegion(jniEnv, jDataArray, 0, __resLen, __output.getAddress());
                    __jniScope.setObjectResult(jDataArray);
                }
            } catch (java.lang.Throwable throwable) {
                org.graalvm.nativebridge.ForeignException.forThrowable(throwable, throwableMarshaller).throwUsingJNI(jniEnv);
                // A null array result after the exception is raised; the caller throws rather than
                // decoding it.
                __jniScope.setObjectResult(org.graalvm.word.WordFactory.<org.graalvm.jniutils.JNI.JByteArray> nullPointer());
            }
            return (org.graalvm.jniutils.JNI.JByteArray) __jniScope.getObjectResult();
        }

        @org.graalvm.nativeimage.c.function.CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativePolyglotIsolateServicesGen_00024StartPoint_getSourceCache0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static long getSourceCache(org.graalvm.jniutils.JNI.JNIEnv jniEnv, org.graalvm.jniutils.JNI.JClass jClass, @org.graalvm.nativeimage.c.function.CEntryPoint.IsolateThreadContext long isolateId, long objectHandle) {
            try (org.graalvm.jniutils.JNIMethodScope __jniScope = new org.graalvm.jniutils.JNIMethodScope("NativePolyglotIsolateServicesGen::getSourceCache", jniEnv)) {
                // Registers the returned source cache in the handle table and returns the new
                // handle, which StartPoint wraps in a proxy unless it is 0.
                return org.graalvm.nativebridge.NativeObjectHandles.create(org.graalvm.nativebridge.NativeObjectHandles.<PolyglotIsolateServices> resolve(objectHandle, PolyglotIsolateServices.class).getSourceCache());
            } catch (java.lang.Throwable throwable) {
                org.graalvm.nativebridge.ForeignException.forThrowable(throwable, throwableMarshaller).throwUsingJNI(jniEnv);
                // A 0 result after an exception; on the calling side the raised exception takes
                // precedence over this value.
                return 0;
            }
        }

        @org.graalvm.nativeimage.c.function.CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_NativePolyglotIsolateServicesGen_00024StartPoint_ensureInstrumentCreated0", include = PolyglotIsolateGuestFeatureEnabled.class)
        static void ensureInstrumentCreated(org.graalvm.jniutils.JNI.JNIEnv jniEnv, org.graalvm.jniutils.JNI.JClass jClass, @org.graalvm.nativeimage.c.function.CEntryPoint.IsolateThreadContext long isolateId, long objectHandle,
                        long arg6, org.graalvm.jniutils.JNI.JString arg7) {
            try (org.graalvm.jniutils.JNIMethodScope __jniScope = new org.graalvm.jniutils.JNIMethodScope("NativePolyglotIsolateServicesGen::ensureInstrumentCreated", jniEnv)) {
                // Resolves both handles, the service object and the first argument, and converts
                // the JNI string before forwarding; exceptions take the same JNI route as the
                // other entries.
                org.graalvm.nativebridge.NativeObjectHandles.<PolyglotIsolateServices> resolve(objectHandle, PolyglotIsolateServices.class).ensureInstrumentCreated(
                                org.graalvm.nativebridge.NativeObjectHandles.resolve(arg6, java.lang.Object.class),
                                org.graalvm.jniutils.JNIUtil.createString(jniEnv, arg7));
            } catch (java.lang.Throwable throwable) {
                org.graalvm.nativebridge.ForeignException.forThrowable(throwable, throwableMarshaller).throwUsingJNI(jniEnv);
            }
        }

    }

}
