/*
 * Host language service for a spawned isolate in which host values are wrappers. The isHost*
 * checks accept only HSTruffleObject or HSTruffleException and delegate to abstract *Impl methods
 * for the real answer. Operations this isolate does not serve throw UnsupportedOperationException
 * or shouldNotReachHere. hostServiceEndpoint is set by the constructor or lazily by bindToContext,
 * and cleared by release. A stack-trace helper finds guest-to-host interop frames, skipping
 * reflection frames on the way.
 */
package com.oracle.truffle.polyglot.enterprise;

import static com.oracle.truffle.api.CompilerDirectives.shouldNotReachHere;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.TruffleObject;

import java.lang.reflect.Type;
import java.util.function.Predicate;

import org.graalvm.jniutils.JNI;
import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl;

abstract class HSHostLanguageService extends AbstractPolyglotImpl.AbstractHostLanguageService {

    /**
     * The field is volatile so that bindToContext's double-checked locking and release's null
     * store are seen by other threads.
     */
    volatile HSPolyglotObject hostServiceEndpoint;

    HSHostLanguageService(HSPolyglotObject hostServiceEndpoint, AbstractPolyglotImpl engineImpl) {
        super(engineImpl);
        this.hostServiceEndpoint = hostServiceEndpoint;
    }

    @Override
    public final boolean isHostValue(Object value) {
        // The checks short-circuit, so a value already found to be a host object skips the
        // function and exception queries.
        return isHostObject(value) || isHostFunction(value) || isHostException(value);
    }

    @Override
    public final boolean isHostException(final Object value) {
        // Values of any other type get false locally; only wrapper objects reach the *Impl call.
        if (!(value instanceof HSTruffleObject) && !(value instanceof HSTruffleException)) {
            return false;
        }
        return isHostExceptionImpl(value);
    }

    /**
     * TruffleBoundary keeps the *Impl call out of partially evaluated code.
     */
    @TruffleBoundary
    abstract boolean isHostExceptionImpl(Object value);

    @Override
    public final boolean isHostFunction(final Object value) {
        if (!(value instanceof HSTruffleObject) && !(value instanceof HSTruffleException)) {
            return false;
        }
        return isHostFunctionImpl(value);
    }

    @TruffleBoundary
    abstract boolean isHostFunctionImpl(Object value);

    @Override
    public final boolean isHostObject(final Object value) {
        if (!(value instanceof HSTruffleObject) && !(value instanceof HSTruffleException)) {
            return false;
        }
        return isHostObjectImpl(value);
    }

    @TruffleBoundary
    abstract boolean isHostObjectImpl(Object value);

    @Override
    public final boolean isHostSymbol(final Object value) {
        if (!(value instanceof HSTruffleObject) && !(value instanceof HSTruffleException)) {
            return false;
        }
        return isHostSymbolImpl(value);
    }

    @TruffleBoundary
    abstract boolean isHostSymbolImpl(Object value);

    @Override
    public final boolean isHostProxy(Object receiver) {
        if (!(receiver instanceof HSTruffleObject) && !(receiver instanceof HSTruffleException)) {
            return false;
        }
        return isHostProxyImpl(receiver);
    }

    @TruffleBoundary
    abstract boolean isHostProxyImpl(Object receiver);

    @Override
    @TruffleBoundary
    public abstract Object findStaticClass(Object polyglotLanguageContext, String className);

    @Override
    @TruffleBoundary
    public abstract Object createHostAdapter(Object polyglotLanguageContext, Object[] types, Object classOverrides);

    @Override
    @TruffleBoundary
    public abstract void addToHostClassPath(Object polyglotLanguageContext, Object rawTruffleFile);

    @Override
    @TruffleBoundary
    public abstract RuntimeException toHostException(Object polyglotLanguageContext, Throwable t);

    @Override
    @TruffleBoundary
    public abstract Error toHostResourceError(Throwable t);

    @Override
    @TruffleBoundary
    public abstract Throwable unboxHostException(Throwable value);

    /**
     * Starting at root, reflection frames are skipped by reading stackTrace from index i. The
     * method returns how many entries were consumed if it lands on a host interop frame, and -1
     * otherwise. Example: root is Method.invoke, stackTrace[i] is
     * DelegatingMethodAccessorImpl.invoke, and stackTrace[i+1] is a HostObject$GuestToHostCalls
     * frame. The offset becomes 1 and then 2, and the method returns 2. If root itself is an
     * interop frame, it returns 0.
     */
    @Override
    public final int findNextGuestToHostStackTraceElement(StackTraceElement root, StackTraceElement[] stackTrace, int i) {
        int offset = 0;
        StackTraceElement element = root;

        // skip reflection calls
        while (isGuestToHostReflectiveCall(element) && i + offset < stackTrace.length) {
            element = stackTrace[i + offset++];
        }

        if (isGuestToHostCallFromHostInterop(element)) {
            return offset;
        }
        return -1;
    }

    private static boolean isGuestToHostReflectiveCall(StackTraceElement element) {
        // Both the sun.reflect and the jdk.internal.reflect accessor names are listed, and only
        // methods whose names start with "invoke" count.
        switch (element.getClassName()) {
            case "sun.reflect.NativeMethodAccessorImpl":
            case "sun.reflect.DelegatingMethodAccessorImpl":
            case "jdk.internal.reflect.NativeMethodAccessorImpl":
            case "jdk.internal.reflect.DelegatingMethodAccessorImpl":
            case "java.lang.reflect.Method":
                return element.getMethodName().startsWith("invoke");
            default:
                return false;
        }
    }

    private static boolean isGuestToHostCallFromHostInterop(StackTraceElement element) {
        switch (element.getClassName()) {
            case "com.oracle.truffle.host.HostObject$GuestToHostCalls":
                return true;
            case "com.oracle.truffle.host.HostMethodDesc$SingleMethod$MHBase":
                return element.getMethodName().equals("invokeHandle");
            case "com.oracle.truffle.host.HostMethodDesc$SingleMethod$MethodReflectImpl":
                return element.getMethodName().equals("reflectInvoke");
        }
        // Nested classes of GuestToHostCodeCache are matched by name prefix, and only their
        // executeImpl frames count.
        return element.getClassName().startsWith("com.oracle.truffle.host.GuestToHostCodeCache$") && element.getMethodName().equals("executeImpl");
    }

    // Methods that are not supported in a spawned isolate.
    @Override
    public final Object asHostStaticClass(Object receiver, Class<?> type) {
        /* unexpected call. */
        throw unsupported();
    }

    @Override
    public final Object unboxHostObject(Object receiver) {
        /* unexpected call. */
        throw unsupported();
    }

    @Override
    public final Object toHostObject(Object polyglotLanguageContext, Object guestObject) {
        /* unexpected call. */
        throw unsupported();
    }

    @Override
    public final Object toGuestValue(Object polyglotLanguageContext, Object hostValue, boolean cache) {
        // Only guest primitives and TruffleObjects are passed through unchanged.
        if (!isGuestPrimitive(hostValue) && !(hostValue instanceof TruffleObject)) {
            throw unsupported();
        }
        return hostValue;
    }

    @Override
    public final Object migrateValue(Object polyglotLanguageContext, Object value, Object migratedContext) {
        // Host objects and symbols must never be migrated.
        if (isHostObject(value) || isHostSymbol(value)) {
            throw shouldNotReachHere();
        }
        // Other TruffleObjects give null when a target context is given and fail when it is null;
        // primitives are returned after the validity assert.
        if (value instanceof TruffleObject) {
            if (migratedContext == null) {
                // Forbid migration.
                throw shouldNotReachHere();
            } else {
                return null;
            }
        }
        assert InteropLibrary.isValidValue(value);
        return value;
    }

    @Override
    @TruffleBoundary
    public abstract boolean allowsPublicAccess();

    @Override
    public final void initializeHostContext(Object impl, Object polyglotContext, HostAccess access, ClassLoader cl,
                    Predicate<String> hostClassFilter, boolean hostClassLoadingAllowed, boolean hostLookupAllowed) {
        ((GuestHostLanguage.GuestHostLanguageContext) polyglotContext).internalOuterContext = EnterpriseEngineAccessor.ENGINE.getOuterContext(impl);
    }

    // Methods that should be never called in the isolated host.
    @Override
    public final Object asHostDynamicClass(Object polyglotLanguageContext, Class<?> type) {
        throw shouldNotReachHere();
    }

    @Override
    public final Object findDynamicClass(Object polyglotLanguageContext, final String className) {
        throw shouldNotReachHere();
    }

    @Override
    public final <T> T toHostType(final Object polyglotLanguageContext, final Object guestObject, final Object hostLanguageObject, final Object valueMetaObject, final Class<T> type, final Type genericType) {
        throw shouldNotReachHere();
    }

    @Override
    public final Object unboxProxyObject(Object receiver) {
        throw shouldNotReachHere();
    }

    @Override
    public final void pin(Object value) {
        throw shouldNotReachHere();
    }

    @Override
    public final void release() {
        // This drops the endpoint reference; a later bindToContext creates a new one.
        hostServiceEndpoint = null;
    }

    final void bindToContext(JNI.JNIEnv env, JNI.JObject endPoint) {
        // The unlocked read avoids locking once the field is bound. The second read under the lock
        // stops two threads from each creating an HSPolyglotObject.
        if (hostServiceEndpoint == null) {
            synchronized (this) {
                if (hostServiceEndpoint == null) {
                    hostServiceEndpoint = new HSPolyglotObject(env, endPoint);
                }
            }
        }
    }

    private static boolean isGuestPrimitive(Object value) {
        // These boxed types and String are the values toGuestValue lets through besides
        // TruffleObject.
        return value instanceof Integer || value instanceof Double || value instanceof Long ||
                        value instanceof Float || value instanceof Boolean || value instanceof Character ||
                        value instanceof Byte || value instanceof Short || value instanceof String;
    }

    private static RuntimeException unsupported() {
        // Compiled callers fall back to the interpreter with their code invalidated before the
        // exception is built. The method throws itself, and its return type lets callers write
        // throw unsupported().
        CompilerDirectives.transferToInterpreterAndInvalidate();
        throw new UnsupportedOperationException("Not supported in a spawned isolate.");
    }
}
