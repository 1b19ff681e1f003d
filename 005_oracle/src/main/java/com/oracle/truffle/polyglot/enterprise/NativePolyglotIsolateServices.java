/*
 * Forms the base for polyglot isolate services whose object lives in another isolate. It extends
 * NativeObject, so each instance carries that isolate and a native pointer, and it leaves every
 * PolyglotIsolateServices operation abstract for a concrete subclass to implement.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.ZoneId;
import java.util.Map;

import org.graalvm.nativebridge.NativeIsolate;
import org.graalvm.nativebridge.NativeObject;
import org.graalvm.polyglot.EnvironmentAccess;
import org.graalvm.polyglot.PolyglotAccess;
import org.graalvm.polyglot.SandboxPolicy;
import org.graalvm.polyglot.Value;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl;
import org.graalvm.polyglot.io.FileSystem;
import org.graalvm.polyglot.io.IOAccess;
import org.graalvm.polyglot.io.MessageTransport;
import org.graalvm.polyglot.io.ProcessHandler;

abstract class NativePolyglotIsolateServices extends NativeObject implements PolyglotIsolateServices {

    /**
     * The isolate and native pointer are handed unchanged to NativeObject, which keeps them for
     * every later call.
     */
    NativePolyglotIsolateServices(NativeIsolate isolate, long nativePointer) {
        super(isolate, nativePointer);
    }

    /**
     * Redeclared abstract so that each concrete subclass must implement it.
     */
    @Override
    public abstract void initialize(PolyglotHostServices polyglotHostServices);

    @Override
    public abstract long buildEngine(
                    String[] permittedLanguages,
                    SandboxPolicy sandboxPolicy,
                    OutputStream out,
                    OutputStream err,
                    InputStream in,
                    Map<String, String> options,
                    boolean useSystemProperties,
                    boolean allowExperimentalOptions,
                    MessageTransport messageInterceptor,
                    AbstractPolyglotImpl.LogHandler logHandler,
                    Object hostObject);

    @Override
    public abstract long createContext(
                    Object hsId,
                    SandboxPolicy sandboxPolicy,
                    OutputStream out,
                    OutputStream err,
                    InputStream in,
                    boolean allowHostAccess,
                    PolyglotAccess publicAccess,
                    IOAccess ioAccess,
                    FileSystem fileSystem,
                    boolean allowCreateThread,
                    boolean allowNativeAccess,
                    boolean allowCreateProcess,
                    boolean allowHostClassLoading,
                    boolean allowInnerContexts,
                    boolean allowValueSharing,
                    Map<String, String> options,
                    Map<String, String[]> arguments,
                    String[] permittedProcesses,
                    String currentWorkingDirectory,
                    ProcessHandler processHandler,
                    EnvironmentAccess environmentAccess,
                    Map<String, String> environment,
                    ZoneId zone,
                    long limits,
                    Object polyglotContext,
                    boolean useCompilationCache,
                    boolean logLanguageContextCreation,
                    AbstractPolyglotImpl.LogHandler logHandler,
                    Object polyglotLanguageContext);

    @Override
    public abstract Value parseEval(Object contextId, String languageId, long nativeSource, boolean parseOnly);

    @Override
    public abstract IsolateSourceCache getSourceCache();

    @Override
    public abstract void ensureInstrumentCreated(Object polyglotContextImpl, String id);
}
