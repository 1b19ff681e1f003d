/*
 * Decides for each requested engine whether it runs in this process or inside a separate native
 * isolate loaded from a shared library, and builds the isolated kind. buildEngine validates the
 * options against the sandbox policy and resolves an isolate library path. With no path it hands
 * the request to the next implementation. With a path it builds a local host engine, creates and
 * initializes a native isolate, builds a peer engine inside it and wires the two together. One
 * Lazy per process, created once under a lock and bound to one library path, holds the host-side
 * dispatch objects and weakly held registries of engines and contexts keyed by (isolate id,
 * handle). The lookup methods use PolyglotIsolate.lazy when it is set and this class's own lazy
 * otherwise; cleanup references shut down isolates or drop registry entries once their engine or
 * context is collected.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.graalvm.collections.Pair;
import org.graalvm.compiler.truffle.runtime.GraalTruffleRuntime;
import org.graalvm.home.HomeFinder;
import org.graalvm.jniutils.JNI;
import org.graalvm.jniutils.JNIMethodScope;
import org.graalvm.jniutils.JNIUtil;
import org.graalvm.nativebridge.NativeIsolate;
import org.graalvm.nativebridge.NativeIsolateThread;
import org.graalvm.nativebridge.NativeObjectCleaner;
import org.graalvm.nativeimage.CurrentIsolate;
import org.graalvm.nativeimage.ImageInfo;
import org.graalvm.nativeimage.ImageSingletons;
import org.graalvm.nativeimage.ProcessProperties;
import org.graalvm.options.OptionDescriptors;
import org.graalvm.options.OptionKey;
import org.graalvm.options.OptionValues;
import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Engine;
import org.graalvm.polyglot.SandboxPolicy;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl;
import org.graalvm.polyglot.io.FileSystem;
import org.graalvm.polyglot.io.MessageTransport;
import org.graalvm.polyglot.io.ProcessHandler;
import org.graalvm.word.WordFactory;

import com.oracle.truffle.polyglot.enterprise.EnterpriseEngineOptions.UntrustedCodeMitigationPolicy;

/**
 * Requests that need no isolate are passed unchanged to getNext(), so this implementation only
 * adds the isolated path on top of the chained one.
 */
public final class EnterprisePolyglotImpl extends AbstractPolyglotImpl {

    /**
     * Shared zero-length array. It is used as the permitted-language list of the local host engine
     * and as the spawn set when untrusted-code mitigation forces an isolate.
     */
    static final String[] EMPTY_LANGUAGES = new String[0];

    /**
     * These options only mean something with an isolated heap. validateOptions rejects a request
     * that sets any of them while engine.SpawnIsolate resolves to null. When several are set, the
     * error names the first one in this order.
     */
    private static final String[] ISOLATE_SPECIFIC_OPTIONS = {
            "engine.HostCallStackHeadRoom",
            "engine.IsolateMemoryProtection",
            "engine.UntrustedCodeMitigation",
            "engine.MaxIsolateMemory",
    };

    /**
     * Set by every constructor call and read by the static helpers (tearDownIsolate,
     * triggerIsolateGC, dumpIsolateHeap, getIsolate), which therefore need an instance to have
     * been constructed first.
     */
    static EnterprisePolyglotImpl instance;

    /**
     * Null until the first isolated engine is spawned. It is volatile so the double-checked
     * initialization in ensureIsolateLibraryInitialized publishes a fully built Lazy. The dispatch
     * getters and registry methods dereference it without a check, so they are only valid after
     * that point.
     */
    private volatile Lazy lazy;

    @SuppressWarnings("this-escape")
    public EnterprisePolyglotImpl() {
        storeInstance(this);
    }

    private static void storeInstance(EnterprisePolyglotImpl polyglotImpl) {
        EnterprisePolyglotImpl.instance = polyglotImpl;
    }

    @Override
    protected OptionDescriptors createEngineOptionDescriptors() {
        // Supplies the descriptors for this implementation's engine options, which are also merged
        // into the filter used by localOptions.
        return new EnterpriseEngineOptionsOptionDescriptors();
    }

    @Override
    public Engine buildEngine(String[] permittedLanguages, SandboxPolicy sandboxPolicy, OutputStream out, OutputStream err, InputStream in, Map<String, String> originalOptions,
                    boolean allowExperimentalOptions, boolean boundEngine,
                    MessageTransport messageInterceptor, LogHandler logHandler, Object polyglotHostService,
                    boolean hasPolyglotBindingsAccess, boolean enableValueSharing,
                    AbstractPolyglotHostService next) {
        // Inside a native image, the isolate path is taken only when the host feature singleton is
        // registered and PolyglotIsolate.lazy is still null. Every other image case is delegated
        // at once with the caller's options untouched.
        if (ImageInfo.inImageCode() && !(ImageSingletons.contains(PolyglotIsolateHostFeatureEnabled.class) && PolyglotIsolate.lazy == null)) {
            return getNext().buildEngine(permittedLanguages, sandboxPolicy, out, err, in, originalOptions, allowExperimentalOptions, boundEngine, messageInterceptor, logHandler,
                            polyglotHostService,
                            hasPolyglotBindingsAccess, enableValueSharing, next);
        }
        // Validation may add defaults such as engine.SpawnIsolate=true or
        // engine.UntrustedCodeMitigation=software, so every later step reads validatedOptions and
        // not originalOptions.
        Map<String, String> validatedOptions = validateOptions(sandboxPolicy, originalOptions);

        // A null path means no isolate was requested, which selects the delegating branch at the
        // end.
        Path newPath = resolveNativeIsolatePath(permittedLanguages, validatedOptions);
        if (newPath != null) {
            // Tells ensureIsolateLibraryInitialized whether System.load is still needed. It is
            // cleared only when the library already linked into the image process is the same
            // file.
            boolean loadLibrary = true;
            // In the image runtime the isolate library may already be loaded into the process
            if (ImageInfo.inImageRuntimeCode() && PolyglotIsolate.INIT_LITERAL != null) {
                // An isolate library has been already loaded
                Path existingPath = Paths.get(ProcessProperties.getObjectFile(PolyglotIsolate.INIT_LITERAL));
                // equals is checked first so identical paths avoid a filesystem call; isSameFile
                // then catches different spellings of one file, such as a symlink. Any other file
                // is rejected because only one isolate library can be in the process.
                try {
                    if (existingPath.equals(newPath) || Files.isSameFile(existingPath, newPath)) {
                        // No need to load a library again
                        loadLibrary = false;
                    } else {
                        throw new IllegalArgumentException(String.format("Loading additional isolate library is not supported in the native mode.%n" +
                                        "Requested isolate library %s.%n" +
                                        "Already loaded isolate library %s.%n",
                                        newPath,
                                        existingPath));
                    }
                } catch (IOException ioe) {
                    // isSameFile throws IOException when a path cannot be accessed; this surfaces
                    // as an IllegalArgumentException about the library path.
                    throw new IllegalArgumentException("Cannot resolve isolate library path.", ioe);
                }
            }

            // Unlike the delegating calls, this path does not pass hasPolyglotBindingsAccess or
            // next; the isolated engine gets its own local engine built inside
            // spawnIsolatedEngine.
            return spawnIsolatedEngine(permittedLanguages, sandboxPolicy, out, err, in, validatedOptions, allowExperimentalOptions, boundEngine, messageInterceptor, logHandler,
                            polyglotHostService,
                            newPath, loadLibrary, enableValueSharing);
        } else {
            return getNext().buildEngine(permittedLanguages, sandboxPolicy, out, err, in, originalOptions, allowExperimentalOptions, boundEngine, messageInterceptor, logHandler,
                            polyglotHostService,
                            hasPolyglotBindingsAccess, enableValueSharing, next);
        }
    }

    /**
     * For TRUSTED the caller's map itself is returned, with no copy and no defaults added. Every
     * stricter policy works on a copy so that added defaults never change the caller's map. The
     * cross-option checks at the end run for every policy.
     */
    private static Map<String, String> validateOptions(SandboxPolicy sandboxPolicy, Map<String, String> originalOptions) {
        Map<String, String> validatedOptions;
        if (sandboxPolicy == SandboxPolicy.TRUSTED) {
            validatedOptions = originalOptions;
        } else {
            validatedOptions = new HashMap<>(originalOptions);
            // UNTRUSTED is stricter than ISOLATED, so untrusted sandboxes pass through these
            // isolated-heap checks as well as the ones further down.
            if (sandboxPolicy.isStricterOrEqual(SandboxPolicy.ISOLATED)) {
                // MaxIsolateMemory option must be set
                long isolateMemorySize = parseOption(EnterpriseEngineOptions.MaxIsolateMemory, "engine.MaxIsolateMemory", originalOptions);
                // A parsed value of -1 counts as not set. Because parseOption falls back to the
                // descriptor default, a missing key and a key that parses to -1 are treated the
                // same.
                if (isolateMemorySize == -1) {
                    throw throwSandboxException(sandboxPolicy,
                                    "The engine.MaxIsolateMemory option is not set, but must be set to maximum polyglot isolate heap size.",
                                    "set Builder.option(\"engine.MaxIsolateMemory\", \"<maximum isolate heap size>\")");
                }

                long headRoom = parseOption(EnterpriseEngineOptions.HostCallStackHeadRoom, "engine.HostCallStackHeadRoom", originalOptions);
                // The floor is 128 * 1024 = 131072 bytes. For example, a head room that parses to
                // 65536 fails here, and the message reports "65536B".
                if (headRoom < 128 * 1024) {
                    throw throwSandboxException(sandboxPolicy,
                                    String.format("The engine.HostCallStackHeadRoom option is set to %dB, but must be set to at least 128KB.", headRoom),
                                    String.format("use the default value by removing Builder.option(\"engine.HostCallStackHeadRoom\", \"%dB\") or increase its value", headRoom));
                }

                var spawnIsolates = parseOption(EnterpriseEngineOptions.SpawnIsolate, "engine.SpawnIsolate", originalOptions);
                // A null SpawnIsolate value means false. An explicit value that parses to null is
                // an error; an absent key is filled in with "true", so isolated policies always
                // end up spawning an isolate.
                if (spawnIsolates == null) {
                    if (hasBeenSet("engine.SpawnIsolate", originalOptions)) {
                        throw throwSandboxException(sandboxPolicy, "The engine.SpawnIsolate option is set to false, but must be set to true or to the set of " +
                                        "languages that should be initialized.",
                                        "use the engine's permitted languages by removing Builder.option(\"engine.SpawnIsolate\", \"false\") or " +
                                                        "set it to the set of languages that should be initialized");
                    } else {
                        validatedOptions.put("engine.SpawnIsolate", "true");
                    }
                }
            }
            // Mitigation NONE is refused for untrusted code when the caller set it explicitly.
            // When the key is absent, software mitigation is inserted as the default.
            if (sandboxPolicy.isStricterOrEqual(SandboxPolicy.UNTRUSTED)) {
                var untrustedMitigationPolicy = (UntrustedCodeMitigationPolicy) parseOption(EnterpriseEngineOptions.UntrustedCodeMitigation,
                                "engine.UntrustedCodeMitigation", originalOptions);
                if (untrustedMitigationPolicy == UntrustedCodeMitigationPolicy.NONE) {
                    if (hasBeenSet("engine.UntrustedCodeMitigation", originalOptions)) {
                        throw throwSandboxException(sandboxPolicy,
                                        "The engine.UntrustedCodeMitigation option is set to none, but must be set to hardware or software.",
                                        "use the default value (software) by removing Builder.option(\"engine.UntrustedCodeMitigation\", \"none\") or " +
                                                        "set it to hardware or software");
                    } else {
                        validatedOptions.put("engine.UntrustedCodeMitigation", "software");
                    }
                }
            }
        }
        // This check runs for every policy, including TRUSTED. For example, a TRUSTED builder that
        // sets only engine.MaxIsolateMemory, with SpawnIsolate resolving to null, fails here and
        // the message names engine.MaxIsolateMemory.
        var spawnIsolates = parseOption(EnterpriseEngineOptions.SpawnIsolate, "engine.SpawnIsolate", validatedOptions);
        if (spawnIsolates == null) {
            String setIsolateOption = null;
            for (int i = 0; i < ISOLATE_SPECIFIC_OPTIONS.length; i++) {
                if (hasBeenSet(ISOLATE_SPECIFIC_OPTIONS[i], validatedOptions)) {
                    setIsolateOption = ISOLATE_SPECIFIC_OPTIONS[i];
                    break;
                }
            }

            if (setIsolateOption != null) {
                throw new IllegalArgumentException(String.format("The isolated heap is not enabled, but isolate specific option %s is set. In order to resolve this enable heap isolation by " +
                                "setting Builder.sandbox(SandboxPolicy.ISOLATED) or by setting the Builder.option(\"engine.SpawnIsolate\", \"true\") or " +
                                "remove the isolate specific option.",
                                setIsolateOption));
            }
        }
        // Hardware mitigation conflicts only with memory protection that was explicitly turned
        // off. When engine.IsolateMemoryProtection is absent, the check passes whatever its
        // default parses to.
        UntrustedCodeMitigationPolicy untrustedCodeMitigationPolicy = parseOption(EnterpriseEngineOptions.UntrustedCodeMitigation, "engine.UntrustedCodeMitigation",
                        validatedOptions);
        if (untrustedCodeMitigationPolicy == UntrustedCodeMitigationPolicy.HARDWARE) {
            boolean hasMemoryProtectionBeenSet = hasBeenSet("engine.IsolateMemoryProtection", validatedOptions);
            boolean isMemoryProtectionEnabled = parseOption(EnterpriseEngineOptions.IsolateMemoryProtection, "engine.IsolateMemoryProtection", validatedOptions);
            if (hasMemoryProtectionBeenSet && !isMemoryProtectionEnabled) {
                throw new IllegalArgumentException("The engine.UntrustedCodeMitigation is set to hardware, but the " +
                                "engine.IsolateMemoryProtection is set to false. " +
                                "In order to resolve this remove Builder.option(\"engine.UntrustedCodeMitigation\", \"hardware\") to use the software untrusted code mitigation " +
                                "or remove Builder.option(\"engine.IsolateMemoryProtection\", \"false\") to use the hardware untrusted code mitigation");
            }
        }
        return validatedOptions;
    }

    /**
     * Tests whether the key is present, whatever its value parses to. This lets validation tell an
     * explicit value apart from a descriptor default that happens to be equal.
     */
    private static boolean hasBeenSet(String key, Map<String, String> originalOptions) {
        return originalOptions.get(key) != null;
    }

    /**
     * Absent keys yield the option's default. Present ones go through the option type's converter,
     * so a malformed value fails with whatever exception that converter raises.
     */
    private static <T> T parseOption(OptionKey<T> optionKey, String optionName, Map<String, String> originalOptions) {
        String stringValue = originalOptions.get(optionName);
        if (stringValue != null) {
            return optionKey.getType().convert(stringValue);
        } else {
            return optionKey.getDefaultValue();
        }
    }

    /**
     * Never returns normally; it always throws. The exception return type lets callers write
     * "throw throwSandboxException(...)", which makes the end of control flow visible to the
     * compiler. For ISOLATED and stricter policies it adds a hint that SpawnIsolate still works
     * under a weaker policy.
     */
    private static IllegalArgumentException throwSandboxException(SandboxPolicy sandboxPolicy, String msg, String useDifferenOptionOrFix) {
        Objects.requireNonNull(sandboxPolicy);
        Objects.requireNonNull(msg);
        Objects.requireNonNull(useDifferenOptionOrFix);
        String isolatedOptionInfo = "";
        if (sandboxPolicy.isStricterOrEqual(SandboxPolicy.ISOLATED)) {
            isolatedOptionInfo = " If you switch to a less strict sandbox policy you can still spawn an isolate with an isolated heap using Builder.option(\"engine.SpawnIsolate" +
                            "\",\"true\").";
        }
        throw new IllegalArgumentException(String.format("The validation for the given sandbox policy %s failed. %s In order to resolve this %s or " +
                        "switch to a less strict sandbox policy using Builder.sandbox(SandboxPolicy).%s",
                        sandboxPolicy, msg, useDifferenOptionOrFix, isolatedOptionInfo));
    }

    /**
     * Returns null only when SpawnIsolate resolves to null and mitigation is NONE. In every other
     * case a library is resolved. For example, SpawnIsolate null with software mitigation becomes
     * an empty spawn set, so the library is chosen from the permitted languages alone.
     */
    private static Path resolveNativeIsolatePath(String[] permittedLanguages, Map<String, String> validatedOptions) {
        var spawnLanguages = parseOption(EnterpriseEngineOptions.SpawnIsolate, "engine.SpawnIsolate", validatedOptions);
        if (spawnLanguages == null &&
                        parseOption(EnterpriseEngineOptions.UntrustedCodeMitigation, "engine.UntrustedCodeMitigation", validatedOptions) != UntrustedCodeMitigationPolicy.NONE) {
            // spawnLanguages == null means false and untrustedCodeMitigationPolicy != NONE means
            // true, then spawn an isolated engine with an empty set of languages
            spawnLanguages = EMPTY_LANGUAGES;
        }
        if (spawnLanguages != null) {
            // Spawn an isolated engine.
            // Resolve a library that should be loaded to run an isolated engine.
            return resolveLibraryPath(parseOption(EnterpriseEngineOptions.IsolateLibrary, "engine.IsolateLibrary", validatedOptions), permittedLanguages,
                            spawnLanguages);
        }
        return null;
    }

    /**
     * Steps in order: initialize the library, build a local engine, read its memory-protection
     * flag, create and enter the isolate, initialize it, build the peer engine inside it, wrap it
     * in a NativeEngine and an API Engine, point the local engine at that API Engine and register
     * it. The isolate thread is always left, and the isolate is shut down when any step throws
     * before success is set.
     */
    private Engine spawnIsolatedEngine(String[] permittedLanguages, SandboxPolicy sandboxPolicy, OutputStream out, OutputStream err, InputStream in, Map<String, String> originalOptions,
                    boolean allowExperimentalOptions, boolean boundEngine, MessageTransport messageInterceptor, LogHandler logHandler, Object polyglotHostService, Path newLibraryPath, boolean loadNative,
                    boolean enableValueSharing) {
        Lazy localLazy = ensureIsolateLibraryInitialized(newLibraryPath, loadNative);

        APIAccess apiAccess = getAPIAccess();
        // Local host engine backing the isolated engine
        Engine localEngine = super.buildEngine(EMPTY_LANGUAGES, sandboxPolicy, out, err, in, localOptions(originalOptions),
                        allowExperimentalOptions, boundEngine, messageInterceptor, logHandler, polyglotHostService,
                        true,
                        false, null);
        // Options are read back from the local engine so the protection flag and the head room
        // come from validated option values, not from raw strings.
        OptionValues engineOptions = EnterpriseEngineAccessor.ENGINE.getEngineOptionValues(apiAccess.getReceiver(localEngine));
        // -1 requests memory protection for the new isolate
        int protectionKeysSupported = 0;
        if (EnterpriseEngineOptions.isIsolateMemoryProtection(engineOptions)) {
            // 0 passes no protection request, so the isolate is created without memory protection.
            protectionKeysSupported = -1;
        }
        var nativeIsolate = NativeIsolate.forIsolateId(getIsolateId(createIsolate(protectionKeysSupported)), PolyglotJNIConfig.getInstance());
        boolean success = false;
        // The isolate must be entered before any call into it. The matching leave in finally runs
        // whether the build succeeds or fails.
        NativeIsolateThread thread = nativeIsolate.enter();
        try {
            long isolateThread = initializeIsolate(thread.getIsolateThreadId());
            // initializeIsolate returns 0 on failure; any nonzero value is the isolate thread used
            // to create the peer services.
            if (isolateThread == 0) {
                throw new IllegalStateException("Failed to initialize an isolate.");
            }
            NativePolyglotIsolateServices peerPolyglotIsolate = NativePolyglotIsolateServicesGen.create(nativeIsolate, isolateThread);
            // The peer receives the host services from Lazy, so it can call back for thread
            // attach, stack limits and file-system checks.
            peerPolyglotIsolate.initialize(localLazy.polyglotHostServices);
            // Protection was requested but the peer reports it missing, so creation fails. Because
            // success is still false, the finally block shuts the isolate down.
            if (EnterpriseEngineOptions.isIsolateMemoryProtection(engineOptions) && !peerPolyglotIsolate.isMemoryProtected()) {
                throw new PolyglotIsolateCreateException("Memory Protection not available");
            }
            long headRoom = EnterpriseEngineOptions.HostCallStackHeadRoom.getValue(engineOptions);

            Object localEngineReceiver = apiAccess.getReceiver(localEngine);
            AbstractEngineDispatch localEngineDispatch = apiAccess.getDispatch(localEngine);
            // The peer engine logs through the local engine's log handler and reports closings and
            // cancellations through notificationHostService. It returns a handle that is only
            // meaningful inside that isolate.
            long peerEngineHandle = peerPolyglotIsolate.buildEngine(permittedLanguages, sandboxPolicy, out, err, in, originalOptions, allowExperimentalOptions, boundEngine,
                            messageInterceptor, EnterpriseEngineAccessor.ENGINE.getEngineLogHandler(localEngineReceiver), localLazy.notificationHostService);
            NativeEngine peerNativeEngine = new NativeEngine(this, nativeIsolate, peerEngineHandle, localEngine, boundEngine, headRoom, peerPolyglotIsolate);
            Engine peerEngine = apiAccess.newEngine(localLazy.hostEngineDispatch, peerNativeEngine, enableValueSharing);
            // Points the local engine's API reference at peerEngine, so code that maps from the
            // local engine back to its API object gets the isolated engine.
            localEngineDispatch.setAPI(localEngineReceiver, peerEngine);
            // Registration makes the engine findable by (isolate id, handle) and by isolate id,
            // which tearDownIsolate relies on.
            localLazy.registerEngine(peerEngine, peerNativeEngine);
            success = true;
            return peerEngine;
        } finally {
            thread.leave();
            if (!success) {
                nativeIsolate.shutdown();
            }
        }
    }

    /**
     * Double-checked locking: the first caller loads the library, if asked to, and fixes the
     * process-wide Lazy to that absolute path. Later callers must name the same file. For example,
     * a relative path given twice fails equals against the stored absolute path, but isSameFile
     * accepts it.
     */
    private Lazy ensureIsolateLibraryInitialized(Path providedLibraryPath, boolean loadNative) {
        Objects.requireNonNull(providedLibraryPath);
        Lazy localLazy = lazy;
        if (localLazy == null) {
            synchronized (this) {
                localLazy = lazy;
                if (localLazy == null) {
                    Path absoluteLibraryPath = providedLibraryPath.toAbsolutePath();
                    if (loadNative) {
                        // System.load requires an absolute path name, which is why the path is
                        // made absolute before loading and storing.
                        System.load(absoluteLibraryPath.toString());
                    }
                    lazy = localLazy = new Lazy(this, absoluteLibraryPath);
                }
            }
        }
        try {
            if (!localLazy.libraryPath.equals(providedLibraryPath) && !Files.isSameFile(localLazy.libraryPath, providedLibraryPath)) {
                throw new IllegalStateException(String.format("A native library for engine.SpawnIsolate at location '%s' was already loaded. A new native " +
                                "library was attempted to be loaded at path '%s'. Only one native library can be used per process at a time. Explicitly specify the set loaded library with the --" +
                                "engine.IsolateLibrary=/path/to/lib " +
                                "option or use --engine.SpawnIsolate=false " +
                                "to disable this feature to resolve this problem.", localLazy.libraryPath, providedLibraryPath));
            }
        } catch (IOException ioe) {
            throw new IllegalArgumentException("Cannot resolve isolate library path.", ioe);
        }
        return localLazy;
    }

    /**
     * An explicit engine.IsolateLibrary wins and must be a regular file. Otherwise exactly one
     * language must be named across both sets. permitted ["foo"] with spawn [] gives foo, [] with
     * ["foo"] gives foo, and ["foo"] with ["foo"] gives foo. ["foo"] with ["bar"] is rejected.
     * Both empty, or either set longer than one, reaches the multiple-languages error.
     */
    private static Path resolveLibraryPath(String isolateLibrary, String[] permittedLanguages, String[] spawnLanguages) {
        if (isolateLibrary != null) {
            Path path = Paths.get(isolateLibrary);
            if (Files.isRegularFile(path)) {
                return path;
            } else {
                throw new IllegalArgumentException(String.format("The isolate library specified at path '%s' does not exist.", isolateLibrary));
            }
        }
        HomeFinder homeFinder = HomeFinder.getInstance();
        // Only a single language can be spawned
        if (permittedLanguages.length <= 1 && spawnLanguages.length <= 1 && (permittedLanguages.length != 0 || spawnLanguages.length != 0)) {
            String language;
            if (permittedLanguages.length > 0 && spawnLanguages.length > 0) {
                if (!permittedLanguages[0].equals(spawnLanguages[0])) {
                    throw new IllegalArgumentException(String.format("The permitted language %s does not match the spawned " +
                                    "language %s. They must match in order to resolve an isolate library.", permittedLanguages[0], spawnLanguages[0]));
                }
                language = permittedLanguages[0];
            } else if (permittedLanguages.length > 0) {
                language = permittedLanguages[0];
            } else { // permittedLanguages.length == 0
                assert spawnLanguages.length > 0 : "Must have only spawnLanguages.";
                language = spawnLanguages[0];
            }
            assert language != null;
            // A language with no registered home passes null and so resolves to null, giving the
            // same "no native isolate library" error as a home that lacks the library file.
            Path libraryPath = resolveLanguagePath(language, homeFinder.getLanguageHomes().get(language));
            if (libraryPath == null) {
                List<String> supportedLanguages = resolveAvailableLanguages(homeFinder);
                throw new IllegalArgumentException(String.format("No native isolate library found for language '%s'. " +
                                "The following languages currently support spawning isolates: %s. " +
                                "To resolve this problem either: %n " +
                                "- Specify one of the supported languages when " +
                                "constructing the engine or context with Engine.newBuilder(...) or " +
                                "Context.newBuilder(...). %n " +
                                "- Specify one of the supported languages using the --engine.SpawnIsolate=<language> " +
                                "option or alternatively using -Dpolyglot.engine.SpawnIsolate=<language> system property. %n " +
                                "- Specify the path to the isolate libary using --engine.IsolateLibrary=/path/to/lib " +
                                "(use only for testing).",
                                language, supportedLanguages));
            }
            return libraryPath;
        } else {
            List<String> supportedLanguages = resolveAvailableLanguages(homeFinder);
            throw new IllegalArgumentException(String.format("Spawning multiple languages using the --engine.SpawnIsolate option is not yet supported. " +
                            "The following languages currently support spawning isolates: %s. To resolve this problem either: %n" +
                            " - Specify one of the supported languages when " +
                            "constructing the engine or context with Engine.newBuilder(...) or " +
                            "Context.newBuilder(...). %n " +
                            "- Specify one of the supported languages using the --engine.SpawnIsolate=<language> " +
                            "option or alternatively using -Dpolyglot.engine.SpawnIsolate=<language> system property. %n " +
                            "- Specify the path to the isolate libary using --engine.IsolateLibrary=/path/to/lib " +
                            "(use only for testing).",
                            supportedLanguages));
        }
    }

    /**
     * Scans every language home known to HomeFinder. The result is only used to list the supported
     * choices in error messages.
     */
    private static List<String> resolveAvailableLanguages(HomeFinder homeFinder) {
        List<String> languages = new ArrayList<>();
        for (String language : homeFinder.getLanguageHomes().keySet()) {
            Path possibleLibrary = resolveLanguagePath(language, homeFinder.getLanguageHomes().get(language));
            if (possibleLibrary != null) {
                languages.add(language);
            }
        }
        return languages;
    }

    /**
     * The library is expected at <home>/lib/ with the platform's library name for the language id
     * plus "vm". For example, "foo" on Linux maps to lib/libfoovm.so, and on macOS to
     * lib/libfoovm.dylib.
     */
    private static Path resolveLanguagePath(String language, Path languageHome) {
        if (languageHome == null) {
            return null;
        }
        Path libraryPath = languageHome.resolve("lib").resolve(System.mapLibraryName(language + "vm"));
        if (Files.isRegularFile(libraryPath)) {
            return libraryPath;
        }
        return null;
    }

    @Override
    public int getPriority() {
        return 42;
    }

    @Override
    public ThreadScope createThreadScope() {
        // When PolyglotIsolate.lazy is set, thread scopes attach threads to the host VM through
        // JNIThreadScope; otherwise the default scope is used.
        PolyglotIsolate.Lazy peerLazy = PolyglotIsolate.lazy;
        if (peerLazy != null) {
            return new JNIThreadScope(this, peerLazy);
        }
        return super.createThreadScope();
    }

    @Override
    public boolean isDefaultProcessHandler(ProcessHandler processHandler) {
        // Same split as createThreadScope: with PolyglotIsolate.lazy set, the question is answered
        // by its host services rather than by the superclass.
        PolyglotIsolate.Lazy peerLazy = PolyglotIsolate.lazy;
        if (peerLazy != null) {
            return peerLazy.polyglotHostServices.isDefaultProcessHandler(processHandler);
        } else {
            return super.isDefaultProcessHandler(processHandler);
        }
    }

    @Override
    public boolean isInternalFileSystem(FileSystem fileSystem) {
        // An HSFileSystem is answered by the host services held in PolyglotIsolate.lazy. This
        // branch dereferences that state without a check, so it must be set whenever such a file
        // system reaches this method.
        if (fileSystem instanceof HSFileSystem) {
            return PolyglotIsolate.lazy.polyglotHostServices.isInternalFileSystem(fileSystem);
        }
        return super.isInternalFileSystem(fileSystem);
    }

    /**
     * These dispatch getters return the objects built once in Lazy's constructor and shared by
     * every isolated engine in the process.
     */
    AbstractSourceDispatch getSourceDispatch() {
        return lazy.hostSourceDispatch;
    }

    AbstractSourceSectionDispatch getSourceSectionDispatch() {
        return lazy.hostSourceSectionDispatch;
    }

    AbstractExecutionListenerDispatch getExecutionListenerDispatch() {
        return lazy.hostExecutionListenerDispatch;
    }

    AbstractExecutionEventDispatch getExecutionEventDispatch() {
        return lazy.hostExecutionEventDispatch;
    }

    NativeInstrumentDispatch getHostInstrumentDispatch() {
        return lazy.hostInstrumentDispatch;
    }

    NativeLanguageDispatch getHostLanguageDispatch() {
        return lazy.hostLanguageDispatch;
    }

    AbstractContextDispatch getHostContextDispatch() {
        return lazy.hostContextDispatch;
    }

    /**
     * Registry operations are forwarded to the synchronized methods of Lazy, which guards all
     * three maps.
     */
    void registerContext(Context localContext, NativeContext peerContext) {
        lazy.registerContext(localContext, peerContext);
    }

    void releaseContextRegisteredRequirement(NativeContext nativeContext, boolean closed) {
        lazy.releaseContextRegisteredRequirement(nativeContext, closed);
    }

    boolean requireContextRegistered(NativeContext nativeContext) {
        return lazy.requireContextRegistered(nativeContext);
    }

    Object findContextByHandle(long isolateId, long foreignContextHandle) {
        // With PolyglotIsolate.lazy set, the lookup is by handle alone. Otherwise it is keyed by
        // (isolateId, handle) and returns the local context's receiver, or null when the handle is
        // 0, unknown or its context was collected.
        PolyglotIsolate.Lazy localLazy = PolyglotIsolate.lazy;
        if (localLazy != null) {
            return localLazy.findContextByHandle(foreignContextHandle);
        } else {
            Context localContext = lazy.findContextByHandle(isolateId, foreignContextHandle);
            return localContext != null ? getAPIAccess().getReceiver(localContext) : null;
        }
    }

    Object findEngineReceiverByHandle(long isolateId, long handle) {
        PolyglotIsolate.Lazy localLazy = PolyglotIsolate.lazy;
        if (localLazy != null) {
            // Same split as findContextByHandle, for engines: with PolyglotIsolate.lazy set the
            // lookup is by handle, otherwise by (isolateId, handle) in this class's Lazy.
            return localLazy.findEngineByHandle(handle);
        } else {
            Engine localEngine = lazy.findEngineByHandle(isolateId, handle);
            return localEngine != null ? getAPIAccess().getReceiver(localEngine) : null;
        }
    }

    long findEngineHandleByEngineReceiver(Object engineReceiver) {
        PolyglotIsolate.Lazy localLazy = PolyglotIsolate.lazy;
        if (localLazy != null) {
            // With PolyglotIsolate.lazy set, an unknown receiver maps to 0, the same value the
            // Lazy lookups treat as no handle.
            return localLazy.engineHandleByEngineReceiver.getOrDefault(engineReceiver, 0L);
        } else {
            NativeEngine nativeEngine;
            // The receiver is either the NativeEngine itself or a polyglot engine whose API object
            // wraps one. The cast in the second case assumes the engine is isolated.
            if (engineReceiver instanceof NativeEngine) {
                nativeEngine = (NativeEngine) engineReceiver;
            } else {
                Engine localEngine = EnterpriseEngineAccessor.ENGINE.getPolyglotEngineAPI(engineReceiver);
                nativeEngine = (NativeEngine) getAPIAccess().getReceiver(localEngine);
            }

            return nativeEngine.getHandle();
        }
    }

    long findContextHandleByContextReceiver(Object localContextReceiver) {
        PolyglotIsolate.Lazy localLazy = PolyglotIsolate.lazy;
        if (localLazy != null) {
            return localLazy.contextHandleByContextReceiver.getOrDefault(localContextReceiver, 0L);
        } else {
            NativeContext nativeContext;
            // Mirrors findEngineHandleByEngineReceiver: a NativeContext is used directly,
            // otherwise it is reached through the context's API object.
            if (localContextReceiver instanceof NativeContext) {
                nativeContext = (NativeContext) localContextReceiver;
            } else {
                Context localContext = EnterpriseEngineAccessor.ENGINE.getPolyglotContextAPI(localContextReceiver);
                nativeContext = (NativeContext) getAPIAccess().getReceiver(localContext);
            }
            return nativeContext.getHandle();
        }
    }

    /**
     * Only engines whose receiver is a NativeEngine qualify. Pending cleaners run first, so
     * releases already queued reach the isolate before its collection.
     */
    private static void triggerIsolateGC(Engine engine) {
        Object engineReceiver = instance.getAPIAccess().getReceiver(engine);
        if (!(engineReceiver instanceof NativeEngine)) {
            throw new IllegalStateException("Not an isolated engine.");
        }
        triggerIsolateGCImpl((NativeEngine) engineReceiver);
    }

    /**
     * Triggers a GC in the isolate of an isolated {@link Engine} and dumps its heap.
     *
     * @param engine the engine to dump
     * @param dumpPath the dump location or null
     * @return the path returned by the heap dump.
     * @throws IOException if the heap dump fails
     *
     */
    private static Path dumpIsolateHeap(Engine engine, Path dumpPath) throws IOException {
        // Same check as triggerIsolateGC, then the peer writes the heap dump. A null dumpPath is
        // passed as null so the peer picks the location, and the returned string becomes the
        // result path.
        if (!(instance.getAPIAccess().getReceiver(engine) instanceof NativeEngine engineReceiver)) {
            throw new IllegalStateException("Not an isolated engine.");
        }
        triggerIsolateGCImpl(engineReceiver);
        return Paths.get(engineReceiver.getPolyglotIsolateServices().heapDump(dumpPath == null ? null : dumpPath.toString()));
    }

    /**
     * Exposes the NativeIsolate behind an isolated engine and rejects any other engine.
     */
    private static NativeIsolate getIsolate(Engine engine) {
        Object engineReceiver = instance.getAPIAccess().getReceiver(engine);
        if (!(engineReceiver instanceof NativeEngine)) {
            throw new IllegalStateException("Not an isolated engine.");
        }
        return ((NativeEngine) engineReceiver).getIsolate();
    }

    /**
     * Weak-reference cleaners run before native object cleaners, so collected engines and contexts
     * are handled before queued native releases.
     */
    private static void invokeCleaners() {
        CleanableWeakReference.clean();
        NativeObjectCleaner.processPendingCleaners();
    }

    private static void triggerIsolateGCImpl(NativeEngine engineReceiver) {
        invokeCleaners();
        engineReceiver.getPolyglotIsolateServices().triggerGC();
    }

    /**
     * Builds the local engine's option map. engine.* keys are kept only when the runtime or this
     * implementation has a descriptor for them, and log.* keys are always kept. For example,
     * {engine.X with a descriptor, foo.Bar, log.file} becomes {engine.X, log.file}. Options
     * without a descriptor are left for the peer engine only.
     */
    Map<String, String> localOptions(Map<String, String> originalOptions) {
        OptionDescriptors resultDescriptors = EnterpriseEngineAccessor.RUNTIME.getEngineOptionDescriptors();
        OptionDescriptors combined = EnterpriseEngineAccessor.LANGUAGE.createOptionDescriptorsUnion(resultDescriptors, createAllEngineOptionDescriptors());
        return originalOptions.entrySet().stream().filter((e) -> filterLocalOption(e.getKey(), combined)).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    private static boolean filterLocalOption(String key, OptionDescriptors descriptors) {
        if (key.startsWith("engine.")) {
            return descriptors.get(key) != null;
        } else if (key.startsWith("log.")) {
            // Accept log options without checking their validity.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes 0, or -1 to request memory protection. The result is turned into an isolate id by
     * getIsolateId before NativeIsolate wraps it.
     */
    private static native long createIsolate(int peerProtectionKeysSupported) throws PolyglotIsolateCreateException;

    static native long getIsolateId(long isolate);

    static native long attachIsolate(long isolate);

    static native int detachIsolate(long isolateThread);

    static native long releaseHandle(long isolate, long objectHandle);

    private static native int tearDownIsolate(long isolateThread);

    /**
     * Returns 0 when initialization fails, which spawnIsolatedEngine turns into an
     * IllegalStateException.
     */
    private static native long initializeIsolate(long isolateThread);

    /**
     * Needs instance.lazy to be set. If an engine is registered for the isolate, it is closed when
     * still reachable, then unregistered and its services told of the teardown, all before the
     * native teardown. An unregistered isolate goes straight to the native call.
     */
    static int tearDownIsolate(long isolateId, long isolateThread) {
        Lazy localLazy = instance.lazy;
        APIAccess apiAccess = instance.getAPIAccess();
        EngineCleanUpReference ref = localLazy.findEngineReferenceByIsolate(isolateId);
        if (ref != null) {
            Engine localEngine = ref.get();
            if (localEngine != null) {
                NativeEngine nativeEngine = (NativeEngine) apiAccess.getReceiver(localEngine);
                nativeEngine.close();
            }
            // Unregister the engine and notify its services before the native tear down.
            localLazy.unregisterEngine(ref.key);
            ref.polyglotIsolateServices.onIsolateTearDown();
        }
        return tearDownIsolate(isolateThread);
    }

    /**
     * Forwards notifications that name a NativeContext or NativeEngine to the local polyglot
     * context or engine behind it. Null arguments are ignored.
     */
    public static class PolyglotHostServiceImpl extends AbstractPolyglotHostService {
        final EnterprisePolyglotImpl polyglot;

        public PolyglotHostServiceImpl(EnterprisePolyglotImpl polyglot) {
            super(polyglot);
            this.polyglot = polyglot;
        }

        @Override
        public void notifyClearExplicitContextStack(Object context) {
            if (context != null) {
                var nativeContext = (NativeContext) context;
                Object polyglotContext = polyglot.getAPIAccess().getReceiver(nativeContext.getLocalContext());
                EnterpriseEngineAccessor.ENGINE.clearExplicitContextStack(polyglotContext);
            }
        }

        @Override
        public void notifyContextCancellingOrExiting(Object context, boolean cancelling, int exitCode, boolean resourceLimit, String message) {
            if (context != null) {
                var nativeContext = (NativeContext) context;
                Object polyglotContext = polyglot.getAPIAccess().getReceiver(nativeContext.getLocalContext());
                EnterpriseEngineAccessor.ENGINE.initiateCancelOrExit(polyglotContext, cancelling, exitCode, resourceLimit, message);
            }
        }

        @Override
        public void notifyContextClosed(Object context, boolean cancelIfExecuting, boolean resourceLimit, String message) {
            if (context != null) {
                var nativeContext = (NativeContext) context;
                Object polyglotContext = polyglot.getAPIAccess().getReceiver(nativeContext.getLocalContext());
                EnterpriseEngineAccessor.ENGINE.closeContext(polyglotContext, cancelIfExecuting, resourceLimit, message);
            }
        }

        @Override
        public void notifyEngineClosed(Object engine, boolean cancelIfExecuting) {
            if (engine != null) {
                var nativeEngine = (NativeEngine) engine;
                Object polyglotEngine = polyglot.getAPIAccess().getReceiver(nativeEngine.getLocalEngine());
                EnterpriseEngineAccessor.ENGINE.closeEngine(polyglotEngine, cancelIfExecuting);
                // The isolate is shut down only after the local engine has been closed.
                nativeEngine.getIsolate().shutdown();
            }
        }

        @Override
        public RuntimeException hostToGuestException(AbstractHostLanguageService languageService, Throwable ex) {
            // Always throws; an exception conversion request is not expected to reach this
            // service.
            throw new AssertionError("Should not reach here.");
        }
    }

    /**
     * Process-wide state created once per library by ensureIsolateLibraryInitialized. Its three
     * registries are guarded by this object's monitor; every method that touches them is
     * synchronized.
     */
    private static final class Lazy {

        final EnterprisePolyglotImpl polyglot;
        final AbstractEngineDispatch hostEngineDispatch;
        final NativeInstrumentDispatch hostInstrumentDispatch;
        final NativeLanguageDispatch hostLanguageDispatch;
        final AbstractExecutionListenerDispatch hostExecutionListenerDispatch;
        final AbstractExecutionEventDispatch hostExecutionEventDispatch;
        final AbstractSourceDispatch hostSourceDispatch;
        final AbstractSourceSectionDispatch hostSourceSectionDispatch;
        final AbstractContextDispatch hostContextDispatch;
        final AbstractPolyglotHostService notificationHostService;
        final Path libraryPath;
        final PolyglotHostServices polyglotHostServices;
        /**
         * Keyed by (isolate id, engine handle). References are weak, so registration does not keep
         * an engine alive.
         */
        private final Map<Pair<Long, Long>, CleanableWeakReference<Engine>> isolatedEnginesByHandle;
        /**
         * Keyed by isolate id alone and used by tearDownIsolate. A second engine registered for
         * the same isolate replaces the first entry here.
         */
        private final Map<Long, EngineCleanUpReference> isolatedEnginesByIsolate;
        /**
         * Keyed by (isolate id, context handle). Entries are removed by ContextCleanUpReference
         * when a context is collected, or by releaseContextRegisteredRequirement.
         */
        private final Map<Pair<Long, Long>, ContextCleanUpReference> isolatedContextsByHandle;

        private Lazy(EnterprisePolyglotImpl polyglot, Path libraryPath) {

            this.polyglot = polyglot;
            this.libraryPath = libraryPath;
            this.isolatedEnginesByHandle = new HashMap<>();
            this.isolatedEnginesByIsolate = new HashMap<>();
            this.isolatedContextsByHandle = new HashMap<>();

            // Each dispatch is created once here and shared by every isolated engine and its
            // objects.
            this.hostEngineDispatch = NativeEngineDispatchGen.create(polyglot);
            this.hostInstrumentDispatch = NativeInstrumentDispatchGen.create(polyglot);
            this.hostLanguageDispatch = NativeLanguageDispatchGen.create(polyglot);
            this.hostSourceDispatch = NativeSourceDispatchGen.create(polyglot);
            this.hostSourceSectionDispatch = NativeSourceSectionDispatchGen.create(polyglot);
            this.hostExecutionListenerDispatch = NativeExecutionListenerDispatchGen.create(polyglot);
            this.hostExecutionEventDispatch = NativeExecutionEventDispatchGen.create(polyglot);
            this.hostContextDispatch = NativeContextDispatchGen.create(polyglot);
            this.polyglotHostServices = new PolyglotHostServicesImpl(polyglot);
            this.notificationHostService = new PolyglotHostServiceImpl(polyglot);
        }

        /**
         * The handle map must not already hold this key; the isolate map is overwritten for the
         * same isolate id.
         */
        synchronized void registerEngine(Engine localEngine, NativeEngine peerEngine) {
            Pair<Long, Long> key = peerEngine.getKey();
            EngineCleanUpReference engineReference = new EngineCleanUpReference(localEngine, key, peerEngine.getPolyglotIsolateServices());
            assert isolatedEnginesByHandle.get(key) == null;
            this.isolatedEnginesByHandle.put(key, engineReference);
            this.isolatedEnginesByIsolate.put(key.getLeft(), engineReference);
        }

        synchronized void unregisterEngine(Pair<Long, Long> key) {
            // The reference is invalidated before it is dropped, and the isolate entry is removed
            // even when no handle entry was found.
            CleanableWeakReference<Engine> reference = this.isolatedEnginesByHandle.remove(key);
            if (reference != null) {
                reference.invalidate();
            }
            this.isolatedEnginesByIsolate.remove(key.getLeft());
        }

        /**
         * A key may be reused only after its isolate was disposed. The stale reference is then
         * invalidated and replaced; replacing a live one is an assertion error.
         */
        synchronized void registerContext(Context localContext, NativeContext peerContext) {
            Pair<Long, Long> key = peerContext.getKey();
            ContextCleanUpReference contextReference = new ContextCleanUpReference(localContext, this, peerContext.getIsolate(), peerContext.getHandle());
            ContextCleanUpReference existingRef = isolatedContextsByHandle.get(key);
            if (existingRef != null) {
                if (!existingRef.isolate.isDisposed()) {
                    throw new AssertionError("Replacing an active context reference.");
                }
                existingRef.invalidate();
            }
            this.isolatedContextsByHandle.put(key, contextReference);
        }

        /**
         * registrationRequired counts callers still relying on the registration. For example, from
         * 2 a release leaves 1 and nothing else happens; from 1 with closed set, it reaches 0, the
         * peer context is released if the isolate can still be entered, and the map entry is
         * removed if it still belongs to this context.
         */
        synchronized void releaseContextRegisteredRequirement(NativeContext context, boolean closed) {
            assert context.registrationRequired > 0;
            boolean contextRemovedFromStorage = false;
            context.registrationRequired--;
            if (context.registrationRequired == 0 && closed) {
                // Released recently closed context
                contextRemovedFromStorage = true;
                // tryEnter returning null means the isolate can no longer be entered, and the peer
                // release is skipped.
                NativeIsolateThread thread = context.getIsolate().tryEnter();
                if (thread != null) {
                    try {
                        context.release();
                    } finally {
                        thread.leave();
                    }
                }
            }
            CleanableWeakReference<Context> cleanableRef = isolatedContextsByHandle.get(context.getKey());
            Context localContext = cleanableRef != null ? cleanableRef.get() : null;
            if (localContext != null && polyglot.getAPIAccess().getReceiver(localContext) == context && contextRemovedFromStorage) {
                cleanableRef.invalidate();
                isolatedContextsByHandle.remove(context.getKey());
            }
        }

        /**
         * Increments the count only while the registry maps the key to a live local context whose
         * receiver is this NativeContext. A true result must later be balanced by
         * releaseContextRegisteredRequirement.
         */
        synchronized boolean requireContextRegistered(NativeContext context) {
            WeakReference<Context> weakRef = isolatedContextsByHandle.get(context.getKey());
            Context localContext = weakRef != null ? weakRef.get() : null;
            if (localContext != null && polyglot.getAPIAccess().getReceiver(localContext) == context) {
                context.registrationRequired += 1;
                return true;
            }
            return false;
        }

        synchronized Engine findEngineByHandle(long isolate, long foreignEngineHandle) {

            // Handle 0 is never looked up and always gives null.
            CleanableWeakReference<Engine> ref = (foreignEngineHandle == 0) ? null : isolatedEnginesByHandle.get(Pair.create(isolate, foreignEngineHandle));
            return ref == null ? null : ref.get();
        }

        synchronized EngineCleanUpReference findEngineReferenceByIsolate(long isolate) {
            return isolatedEnginesByIsolate.get(isolate);
        }

        synchronized Context findContextByHandle(long isolate, long handle) {
            // As for engines, handle 0 gives null without a lookup.
            WeakReference<Context> ref = handle == 0 ? null : isolatedContextsByHandle.get(Pair.create(isolate, handle));
            return ref == null ? null : ref.get();
        }

        private synchronized void cleanUpContext(Pair<Long, Long> key, ContextCleanUpReference reference) {
            // The two-argument remove deletes the entry only while it still maps to this
            // reference, so a newer registration under the same key survives.
            isolatedContextsByHandle.remove(key, reference);
        }
    }

    /**
     * Callbacks the isolate makes into the host. Thread attach and detach are tied to the local
     * context found by handle; the other methods answer host queries.
     */
    private static final class PolyglotHostServicesImpl implements PolyglotHostServices {

        private final EnterprisePolyglotImpl polyglot;

        PolyglotHostServicesImpl(EnterprisePolyglotImpl polyglot) {
            this.polyglot = polyglot;
        }

        @Override
        public void attachPolyglotThread(long isolateId, long isolateThread, long contextHandle) {
            // Register the thread with the native isolate
            NativeIsolate.get(isolateId).registerNativeThread(isolateThread);
            NativeContext nativeContext = (NativeContext) polyglot.findContextByHandle(isolateId, contextHandle);
            // A context that is gone or collected gets a cancel-execution exception instead of a
            // new thread.
            if (nativeContext == null) {
                // No new threads on disposed context
                throw EnterpriseEngineAccessor.ENGINE.createCancelExecution(null, "Context disposed.", false);
            }
            Object polyglotContext = polyglot.getAPIAccess().getReceiver(nativeContext.getLocalContext());
            Object[] prev = EnterpriseEngineAccessor.ENGINE.enterContextAsPolyglotThread(polyglotContext);
            // The thread is expected to enter with no context already entered, so no previous
            // state is returned.
            assert prev == null;
        }

        @Override
        public void detachPolyglotThread(long isolateId, long isolateThread, long contextHandle) {
            // Expects the context to still be found, since the result is used without a null
            // check.
            NativeContext nativeContext = (NativeContext) polyglot.findContextByHandle(isolateId, contextHandle);
            Object polyglotContext = polyglot.getAPIAccess().getReceiver(nativeContext.getLocalContext());
            EnterpriseEngineAccessor.ENGINE.leaveContextAsPolyglotThread(polyglotContext, null);
        }

        @Override
        public long retrieveHostStackOverflowLimit() {
            // Reports the host runtime's stack overflow limit to the isolate.
            return GraalTruffleRuntime.getRuntime().getStackOverflowLimit();
        }

        @Override
        public boolean isDefaultProcessHandler(ProcessHandler processHandler) {
            return polyglot.isDefaultProcessHandler(processHandler);
        }

        @Override
        public boolean isInternalFileSystem(FileSystem fileSystem) {
            return polyglot.isInternalFileSystem(fileSystem);
        }

    }

    /**
     * Once the engine is unreachable, run shuts down its isolate. The key and services are kept
     * for unregistering and for tearDownIsolate.
     */
    private static final class EngineCleanUpReference extends CleanableWeakReference<Engine> {

        private final Pair<Long, Long> key;
        private final NativePolyglotIsolateServices polyglotIsolateServices;

        EngineCleanUpReference(Engine engine, Pair<Long, Long> key, NativePolyglotIsolateServices polyglotIsolateServices) {
            super(engine);
            this.key = key;
            this.polyglotIsolateServices = polyglotIsolateServices;
        }

        @Override
        public void run() {
            polyglotIsolateServices.getIsolate().shutdown();
        }
    }

    /**
     * Keeps the isolate and foreign handle so that, after the context is collected, run can
     * rebuild the registry key and remove only its own entry.
     */
    private static final class ContextCleanUpReference extends CleanableWeakReference<Context> {

        private final Lazy lazy;
        private final NativeIsolate isolate;
        private final long foreignHandle;

        ContextCleanUpReference(Context context, Lazy lazy, NativeIsolate isolate, long foreignHandle) {
            super(context);
            this.lazy = lazy;
            this.isolate = isolate;
            this.foreignHandle = foreignHandle;
        }

        @Override
        public void run() {
            lazy.cleanUpContext(Pair.create(isolate.getIsolateId(), foreignHandle), this);
        }
    }

    private static final class JNIThreadScope extends ThreadScope {

        /**
         * Only in an image with the polyglot isolate guest feature does the scope do anything.
         * There it attaches the current thread to the host JVM, opens a JNI method scope, and for
         * polyglot threads tells the host which context the thread belongs to.
         */
        JNIThreadScope(AbstractPolyglotImpl impl, PolyglotIsolate.Lazy lazy) {
            super(impl);
            // Threads are attached to the host VM only inside a polyglot isolate guest.
            if (!ImageSingletons.contains(PolyglotIsolateGuestFeatureEnabled.class)) {
                return;
            }
            Thread thread = Thread.currentThread();
            boolean polyglotThread = EnterpriseEngineAccessor.ENGINE.isPolyglotThread(thread);
            // While the peer is disposed, ordinary threads continue without attaching, but a new
            // polyglot thread is an assertion error.
            if (!lazy.disposed) {
                // The current thread's daemon flag and name are passed so the host VM sees a
                // matching thread; a null environment is an assertion error.
                JNI.JNIEnv env = JNIUtil.attachCurrentThread(lazy.javaVM, thread.isDaemon(), thread.getName(), (JNI.JObject) WordFactory.nullPointer());
                if (!env.isNonNull()) {
                    throw new AssertionError(String.format("Failed to attach thread %s to host VM.", thread));
                }
                // Constructed only for its side effect; close finds it again through scopeOrNull.
                new JNIMethodScope(thread.getName(), env);
                if (polyglotThread) {
                    // The creator context's outer context is the host context whose handle the
                    // host registry knows.
                    var currentPolyglotContext = EnterpriseEngineAccessor.LANGUAGE.getPolyglotContext(EnterpriseEngineAccessor.ENGINE.getCurrentCreatorTruffleContext());
                    var hostContext = EnterpriseEngineAccessor.ENGINE.getOuterContext(currentPolyglotContext);
                    var contextHandle = lazy.contextHandleByContextReceiver.get(hostContext);
                    lazy.polyglotHostServices.attachPolyglotThread(CurrentIsolate.getIsolate().rawValue(), CurrentIsolate.getCurrentThread().rawValue(), contextHandle);
                }
            } else if (polyglotThread) {
                throw new AssertionError("Polyglot thread was created during polyglot isolate tear down.");
            }
        }

        @Override
        public void close() {
            if (!ImageSingletons.contains(PolyglotIsolateGuestFeatureEnabled.class)) {
                return;
            }
            PolyglotIsolate.Lazy localLazy = PolyglotIsolate.lazy;
            boolean polyglotThread = EnterpriseEngineAccessor.ENGINE.isPolyglotThread(Thread.currentThread());

            final JNIMethodScope scope = JNIMethodScope.scopeOrNull();
            if (scope != null) {
                if (polyglotThread) {
                    var currentPolyglotContext = EnterpriseEngineAccessor.LANGUAGE.getPolyglotContext(EnterpriseEngineAccessor.ENGINE.getCurrentCreatorTruffleContext());
                    var hostContext = EnterpriseEngineAccessor.ENGINE.getOuterContext(currentPolyglotContext);
                    var contextHandle = localLazy.contextHandleByContextReceiver.get(hostContext);
                    localLazy.polyglotHostServices.detachPolyglotThread(CurrentIsolate.getIsolate().rawValue(), CurrentIsolate.getCurrentThread().rawValue(), contextHandle);
                }
                scope.close();
                JNIUtil.DetachCurrentThread(localLazy.javaVM);
            } else if (polyglotThread) {
                throw new AssertionError("Should not reach here.");
            }
        }
    }
}
