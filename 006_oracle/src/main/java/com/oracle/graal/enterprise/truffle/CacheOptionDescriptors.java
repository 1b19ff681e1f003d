/*
 * Describes six options of the engine cache debug feature to the polyglot options system: get
 * looks one up by its full key, and iterator yields all six. Both build new OptionDescriptor
 * objects on every call, from key constants held in CacheOptions. All six are experimental and not
 * deprecated, and one is in the expert category while the others are internal.
 */
package com.oracle.graal.enterprise.truffle;

import com.oracle.truffle.api.dsl.GeneratedBy;

import java.util.Arrays;
import java.util.Iterator;

import org.graalvm.options.OptionCategory;
import org.graalvm.options.OptionDescriptor;
import org.graalvm.options.OptionDescriptors;
import org.graalvm.options.OptionStability;

// CheckStyle: stop line length check

@GeneratedBy(com.oracle.graal.enterprise.truffle.CacheOptions.class)
final class CacheOptionDescriptors implements OptionDescriptors {

    /**
     * Matches the exact, case-sensitive key, including the engine. prefix. An unknown key yields
     * null, and a null key throws NullPointerException from the string switch.
     */
    @Override
    public OptionDescriptor get(String value) {
        switch (value) {
            // The help text lists one line per accepted policy value, and each line ends with %n.
            case "engine.DebugCacheCompile":
                return OptionDescriptor.newBuilder(com.oracle.graal.enterprise.truffle.CacheOptions.DEBUG_CACHE_COMPILE, "engine.DebugCacheCompile").deprecated(false).help("Policy to use to to force compilation for executed call targets before persisting the engine. Possible values are:%n" +
                        "  - \'none\':     No compilations will be persisted and existing compilations will be invalidated.%n" +
                        "  - \'compiled\': No compilations will be forced but finished compilations will be persisted.%n" +
                        "  - \'hot\':      (default) All started compilations will be completed and then persisted. %n" +
                        "  - \'aot\':      All started and AOT compilable roots will be forced to compile and persisted.%n" +
                        "  - \'executed\': All executed and all AOT compilable roots will be forced to compile.").category(OptionCategory.INTERNAL).stability(OptionStability.EXPERIMENTAL).build();
            // The only option in the expert category; all others here are internal.
            case "engine.DebugCacheCompileUseLastTier":
                return OptionDescriptor.newBuilder(com.oracle.graal.enterprise.truffle.CacheOptions.DEBUG_CACHE_COMPILE_USE_LAST_TIER, "engine.DebugCacheCompileUseLastTier").deprecated(false).help("If true uses the last tier instead of the first tier compiler. By default the last tier compiler is used.").category(OptionCategory.EXPERT).stability(OptionStability.EXPERIMENTAL).build();
            // DebugCacheLoad and DebugCacheStore form a pair. By their help texts, one stores the
            // engine in a static field and the other takes it from that field in place of the
            // disk.
            case "engine.DebugCacheLoad":
                return OptionDescriptor.newBuilder(com.oracle.graal.enterprise.truffle.CacheOptions.DEBUG_CACHE_LOAD, "engine.DebugCacheLoad").deprecated(false).help("Prepares the engine to take the stored engine from the static field instead of reading it from disk.").category(OptionCategory.INTERNAL).stability(OptionStability.EXPERIMENTAL).build();
            case "engine.DebugCachePreinitializeContext":
                return OptionDescriptor.newBuilder(com.oracle.graal.enterprise.truffle.CacheOptions.DEBUG_CACHE_PREINITIALIZE_CONTEXT, "engine.DebugCachePreinitializeContext").deprecated(false).help("Preinitialize a new context with all languages that support it and that were used during the run.").category(OptionCategory.INTERNAL).stability(OptionStability.EXPERIMENTAL).build();
            case "engine.DebugCacheStore":
                return OptionDescriptor.newBuilder(com.oracle.graal.enterprise.truffle.CacheOptions.DEBUG_CACHE_STORE, "engine.DebugCacheStore").deprecated(false).help("Prepares the engine for caching and stores it a static field instead of writing it to disk.").category(OptionCategory.INTERNAL).stability(OptionStability.EXPERIMENTAL).build();
            case "engine.DebugTraceCache":
                return OptionDescriptor.newBuilder(com.oracle.graal.enterprise.truffle.CacheOptions.DEBUG_TRACE_CACHE, "engine.DebugTraceCache").deprecated(false).help("Enables tracing for the engine cache debug feature.").category(OptionCategory.INTERNAL).stability(OptionStability.EXPERIMENTAL).build();
        }
        // Reached for any key not among the six cases.
        return null;
    }

    /**
     * Builds a new list of six descriptors on each call, in the same order as the switch cases;
     * the iterator comes from Arrays.asList, so remove throws UnsupportedOperationException.
     */
    @Override
    public Iterator<OptionDescriptor> iterator() {
        // Any option added to get must be added here too, with identical builder calls, or lookup
        // and enumeration will disagree about names, help, category or stability.
        return Arrays.asList(
                OptionDescriptor.newBuilder(com.oracle.graal.enterprise.truffle.CacheOptions.DEBUG_CACHE_COMPILE, "engine.DebugCacheCompile").deprecated(false).help("Policy to use to to force compilation for executed call targets before persisting the engine. Possible values are:%n" +
                        "  - \'none\':     No compilations will be persisted and existing compilations will be invalidated.%n" +
                        "  - \'compiled\': No compilations will be forced but finished compilations will be persisted.%n" +
                        "  - \'hot\':      (default) All started compilations will be completed and then persisted. %n" +
                        "  - \'aot\':      All started and AOT compilable roots will be forced to compile and persisted.%n" +
                        "  - \'executed\': All executed and all AOT compilable roots will be forced to compile.").category(OptionCategory.INTERNAL).stability(OptionStability.EXPERIMENTAL).build(),
                OptionDescriptor.newBuilder(com.oracle.graal.enterprise.truffle.CacheOptions.DEBUG_CACHE_COMPILE_USE_LAST_TIER, "engine.DebugCacheCompileUseLastTier").deprecated(false).help("If true uses the last tier instead of the first tier compiler. By default the last tier compiler is used.").category(OptionCategory.EXPERT).stability(OptionStability.EXPERIMENTAL).build(),
                OptionDescriptor.newBuilder(com.oracle.graal.enterprise.truffle.CacheOptions.DEBUG_CACHE_LOAD, "engine.DebugCacheLoad").deprecated(false).help("Prepares the engine to take the stored engine from the static field instead of reading it from disk.").category(OptionCategory.INTERNAL).stability(OptionStability.EXPERIMENTAL).build(),
                OptionDescriptor.newBuilder(com.oracle.graal.enterprise.truffle.CacheOptions.DEBUG_CACHE_PREINITIALIZE_CONTEXT, "engine.DebugCachePreinitializeContext").deprecated(false).help("Preinitialize a new context with all languages that support it and that were used during the run.").category(OptionCategory.INTERNAL).stability(OptionStability.EXPERIMENTAL).build(),
                OptionDescriptor.newBuilder(com.oracle.graal.enterprise.truffle.CacheOptions.DEBUG_CACHE_STORE, "engine.DebugCacheStore").deprecated(false).help("Prepares the engine for caching and stores it a static field instead of writing it to disk.").category(OptionCategory.INTERNAL).stability(OptionStability.EXPERIMENTAL).build(),
                OptionDescriptor.newBuilder(com.oracle.graal.enterprise.truffle.CacheOptions.DEBUG_TRACE_CACHE, "engine.DebugTraceCache").deprecated(false).help("Enables tracing for the engine cache debug feature.").category(OptionCategory.INTERNAL).stability(OptionStability.EXPERIMENTAL).build()).iterator();
    }
}
