/*
 * Describes the six engine debug-cache options declared in EngineDebugCacheOptions, so the option
 * system can look each one up by name or list them all. The get method maps a full option key such
 * as "engine.DebugCacheLoad" to a newly built descriptor. getSandboxPolicy reports one policy for
 * any known key, and iterator builds the same six descriptors as a list. The key, help text, usage
 * syntax, category and stability of each option are written out in both get and iterator. A change
 * to any of them must therefore be made in both places, or lookup by name and enumeration will
 * disagree.
 */
package com.oracle.truffle.runtime.enterprise;

import com.oracle.truffle.api.TruffleOptionDescriptors;
import com.oracle.truffle.api.dsl.GeneratedBy;

import java.util.Arrays;
import java.util.Iterator;

import org.graalvm.options.OptionCategory;
import org.graalvm.options.OptionDescriptor;
import org.graalvm.options.OptionStability;
import org.graalvm.polyglot.SandboxPolicy;

@GeneratedBy(EngineDebugCacheOptions.class)
final class EngineDebugCacheOptionDescriptors implements TruffleOptionDescriptors {

  @Override
  public OptionDescriptor get(final String optionName) {
    // Matches the full key including the "engine." prefix, so a bare name like "DebugCacheLoad"
    // falls through to the null return below.
    switch (optionName) {
      case "engine.DebugCacheCompile":
        // A new descriptor is built on every call; String.format turns each %n in the help text
        // into the platform line separator, so the five policy values print one per line.
        return OptionDescriptor.newBuilder(EngineDebugCacheOptions.DebugCacheCompile, "engine.DebugCacheCompile").
          deprecated(false).
          help(String.format("Policy to use to to force compilation for executed call targets before persisting the engine. Possible values are:%n  - 'none':     No compilations will be persisted and existing compilations will be invalidated.%n  - 'compiled': No compilations will be forced but finished compilations will be persisted.%n  - 'hot':      (default) All started compilations will be completed and then persisted. %n  - 'aot':      All started and AOT compilable roots will be forced to compile and persisted.%n  - 'executed': All executed and all AOT compilable roots will be forced to compile.")).
          usageSyntax("none|compiled|hot|aot|executed").
          category(OptionCategory.INTERNAL).
          stability(OptionStability.EXPERIMENTAL).
          build();
      // The only one of the six options placed in OptionCategory.EXPERT; the other five are
      // INTERNAL.
      case "engine.DebugCacheCompileUseLastTier":
        return OptionDescriptor.newBuilder(EngineDebugCacheOptions.DebugCacheCompileUseLastTier, "engine.DebugCacheCompileUseLastTier").
          deprecated(false).
          help("If true uses the last tier instead of the first tier compiler. By default the last tier compiler is used (default: true).").
          usageSyntax("true|false").
          category(OptionCategory.EXPERT).
          stability(OptionStability.EXPERIMENTAL).
          build();
      // Load, Store and DebugTraceCache declare an empty usage syntax, unlike the two options that
      // list their accepted values.
      case "engine.DebugCacheLoad":
        return OptionDescriptor.newBuilder(EngineDebugCacheOptions.DebugCacheLoad, "engine.DebugCacheLoad").
          deprecated(false).
          help("Prepares the engine to take the stored engine from the static field instead of reading it from disk.").
          usageSyntax("").
          category(OptionCategory.INTERNAL).
          stability(OptionStability.EXPERIMENTAL).
          build();
      case "engine.DebugCachePreinitializeContext":
        return OptionDescriptor.newBuilder(EngineDebugCacheOptions.DebugCachePreinitializeContext, "engine.DebugCachePreinitializeContext").
          deprecated(false).
          help("Preinitialize a new context with all languages that support it and that were used during the run (default: true).").
          usageSyntax("true|false").
          category(OptionCategory.INTERNAL).
          stability(OptionStability.EXPERIMENTAL).
          build();
      // According to the two help texts, this option works with DebugCacheLoad: Store keeps the
      // engine in a static field, and Load takes it back from there instead of reading from disk.
      case "engine.DebugCacheStore":
        return OptionDescriptor.newBuilder(EngineDebugCacheOptions.DebugCacheStore, "engine.DebugCacheStore").
          deprecated(false).
          help("Prepares the engine for caching and stores it a static field instead of writing it to disk.").
          usageSyntax("").
          category(OptionCategory.INTERNAL).
          stability(OptionStability.EXPERIMENTAL).
          build();
      case "engine.DebugTraceCache":
        return OptionDescriptor.newBuilder(EngineDebugCacheOptions.DebugTraceCache, "engine.DebugTraceCache").
          deprecated(false).
          help("Enables tracing for the engine cache debug feature.").
          usageSyntax("").
          category(OptionCategory.INTERNAL).
          stability(OptionStability.EXPERIMENTAL).
          build();
    }
    // Unknown or differently cased keys return null rather than throwing, so callers must check
    // the result; a null key makes the string switch throw NullPointerException.
    return null;
  }

  @Override
  public SandboxPolicy getSandboxPolicy(String optionName) {
    // This check runs only with assertions enabled; otherwise an unknown key is not rejected and
    // still receives the policy below.
    assert get(optionName) != null : "Unknown option " + optionName;
    // Every key gets the same SandboxPolicy.TRUSTED answer, with no distinction made between the
    // options.
    return SandboxPolicy.TRUSTED;
  }

  @Override
  public Iterator<OptionDescriptor> iterator() {
    // Builds a new fixed-size list of all six descriptors on each call, in the same order as the
    // switch cases; the returned iterator cannot remove elements.
    return Arrays.asList(
      OptionDescriptor.newBuilder(EngineDebugCacheOptions.DebugCacheCompile, "engine.DebugCacheCompile").
      deprecated(false).
      help(String.format("Policy to use to to force compilation for executed call targets before persisting the engine. Possible values are:%n  - 'none':     No compilations will be persisted and existing compilations will be invalidated.%n  - 'compiled': No compilations will be forced but finished compilations will be persisted.%n  - 'hot':      (default) All started compilations will be completed and then persisted. %n  - 'aot':      All started and AOT compilable roots will be forced to compile and persisted.%n  - 'executed': All executed and all AOT compilable roots will be forced to compile.")).
      usageSyntax("none|compiled|hot|aot|executed").
      category(OptionCategory.INTERNAL).
      stability(OptionStability.EXPERIMENTAL).
        build(),
      OptionDescriptor.newBuilder(EngineDebugCacheOptions.DebugCacheCompileUseLastTier, "engine.DebugCacheCompileUseLastTier").
      deprecated(false).
      help("If true uses the last tier instead of the first tier compiler. By default the last tier compiler is used (default: true).").
      usageSyntax("true|false").
      category(OptionCategory.EXPERT).
      stability(OptionStability.EXPERIMENTAL).
        build(),
      OptionDescriptor.newBuilder(EngineDebugCacheOptions.DebugCacheLoad, "engine.DebugCacheLoad").
      deprecated(false).
      help("Prepares the engine to take the stored engine from the static field instead of reading it from disk.").
      usageSyntax("").
      category(OptionCategory.INTERNAL).
      stability(OptionStability.EXPERIMENTAL).
        build(),
      OptionDescriptor.newBuilder(EngineDebugCacheOptions.DebugCachePreinitializeContext, "engine.DebugCachePreinitializeContext").
      deprecated(false).
      help("Preinitialize a new context with all languages that support it and that were used during the run (default: true).").
      usageSyntax("true|false").
      category(OptionCategory.INTERNAL).
      stability(OptionStability.EXPERIMENTAL).
        build(),
      OptionDescriptor.newBuilder(EngineDebugCacheOptions.DebugCacheStore, "engine.DebugCacheStore").
      deprecated(false).
      help("Prepares the engine for caching and stores it a static field instead of writing it to disk.").
      usageSyntax("").
      category(OptionCategory.INTERNAL).
      stability(OptionStability.EXPERIMENTAL).
        build(),
      OptionDescriptor.newBuilder(EngineDebugCacheOptions.DebugTraceCache, "engine.DebugTraceCache").
      deprecated(false).
      help("Enables tracing for the engine cache debug feature.").
      usageSyntax("").
      category(OptionCategory.INTERNAL).
      stability(OptionStability.EXPERIMENTAL).
        build()).iterator();
  }
}
