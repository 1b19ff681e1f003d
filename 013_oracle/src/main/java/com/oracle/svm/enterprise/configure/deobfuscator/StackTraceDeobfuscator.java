package com.oracle.svm.enterprise.configure.deobfuscator;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Deobfuscator for Stack Traces.
 */
public final class StackTraceDeobfuscator {

    private static final Pattern STACK_FRAME_PATTERN = Pattern.compile(
                    "^(?<prefix>\\s*at\\s+)(?:(?<module>[a-zA-Z_][a-zA-Z0-9_$.]*)(?:@(?<moduleVersion>[\\w.\\-+]+))?/)?(?<class>.+)\\.(?<method>[^.]+)\\((?<parenthesis>[^)]*)\\)(?<suffix>.*)?$");

    /** Patterns for various stack-trace header lines */
    private static final class HeaderPatterns {
        static final Pattern EXCEPTION_IN = makeHeaderPattern("Exception in thread \"[^\"]+\"\\s+");
        static final Pattern CAUSED_BY = makeHeaderPattern("Caused by: ");
        /**
         * With an empty prefix, this matches any whole line made only of word characters, '.' and
         * '$', optionally followed by ":" and a message. Such lines are rewritten through the type
         * and package maps even if they are not exception headers.
         */
        static final Pattern SIMPLE = makeHeaderPattern("");

        private static Pattern makeHeaderPattern(String prefixRegex) {
            return Pattern.compile("^(?<prefix>" + prefixRegex + ")(?<class>[\\w.$]+)(?::\\s*(?<msg>.*))?$");
        }
    }

    /**
     * A list of {@link LineReplacer}s with each {@link LineReplacer} applying its replacer function to
     * lines matching its pattern.
     *
     * The function receives an {@link ObfuscationMaps} object and a {@link MatchResult} of the
     * matched line, returning the deobfuscated string.
     */
    private static final List<LineReplacer> REPLACERS = List.of(
                    new LineReplacer(HeaderPatterns.EXCEPTION_IN, StackTraceDeobfuscator::headerReplacer),
                    new LineReplacer(HeaderPatterns.SIMPLE, StackTraceDeobfuscator::headerReplacer),
                    new LineReplacer(HeaderPatterns.CAUSED_BY, StackTraceDeobfuscator::headerReplacer),
                    new LineReplacer(STACK_FRAME_PATTERN, StackTraceDeobfuscator::stackFrameReplacer));

    private record LineReplacer(Pattern pattern, BiFunction<ObfuscationMaps, MatchResult, String> replacer) {
        /**
         * Applies the deobfuscation logic using the contained matcher and replacer function.
         */
        String applyReplacement(ObfuscationMaps maps, MatchResult matchResult) {
            String replacement = replacer().apply(maps, matchResult);
            // replaceAll treats '$' and '\' in a replacement as group references and escapes.
            // Nested class names such as "Outer$Inner" would otherwise be misread or cause an
            // exception.
            return Matcher.quoteReplacement(replacement);
        }
    }

    private static final class Groups {
        private static final String PREFIX = "prefix";
        private static final String CLASS = "class";
        private static final String MESSAGE = "msg";
        private static final String MODULE = "module";
        private static final String MODULE_VERSION = "moduleVersion";
        private static final String METHOD = "method";
        private static final String PARENTHESIS = "parenthesis";
        private static final String SUFFIX = "suffix";
    }

    /**
     * Deobfuscates a list of stack trace lines using the provided name pair maps.
     *
     * @param lines The list of stack trace lines to deobfuscate.
     * @param maps The obfuscation maps to use for deobfuscation.
     * @return The deobfuscated lines joined with the system line separator.
     */
    public static String deobfuscate(List<String> lines, ObfuscationMaps maps) {
        // An empty list gives "". No separator is added after the last line.
        return lines.stream()
                        .map((line) -> deobfuscate(line, maps))
                        .collect(Collectors.joining(System.lineSeparator()));
    }

    /**
     * Deobfuscates a single line using the provided {@link ObfuscationMaps}.
     *
     * @param line A single line in the stack trace.
     * @param maps The obfuscation maps to use for deobfuscation.
     * @return The deobfuscated line.
     */
    private static String deobfuscate(String line, ObfuscationMaps maps) {
        String deobfuscatedLine = line;
        for (LineReplacer lineReplacer : REPLACERS) {
            // All patterns are anchored with ^ and $ without MULTILINE, so each one matches at
            // most once and replaces the whole line.
            deobfuscatedLine = lineReplacer.pattern()
                            .matcher(deobfuscatedLine)
                            .replaceAll((matchResult) -> lineReplacer.applyReplacement(maps, matchResult));
        }
        return deobfuscatedLine;
    }

    /**
     * Given a line that matches stack-trace-like formats for exceptions, replaces obfuscated names
     * with the deobfuscated ones.
     *
     * @param maps Obfuscation maps.
     * @param matchResult Result of matching a stack-trace-like header line.
     * @return A deobfuscated line.
     */
    private static String headerReplacer(ObfuscationMaps maps, MatchResult matchResult) {
        String prefix = getGroup(matchResult, Groups.PREFIX);
        String obfClass = getGroup(matchResult, Groups.CLASS);

        if (obfClass == null) {
            /* Malformed line. No class means no deobfuscation is needed. */
            return "";
        }

        String message = getGroup(matchResult, Groups.MESSAGE);

        // The package and the simple name are looked up separately. For example, "a.b.C" becomes
        // packageMap["a.b"] + "." + typeMap["C"].
        String className = deobfuscateClassName(obfClass, maps.packageMap(), maps.typeMap());

        StringBuilder sb = new StringBuilder();
        // The prefix, including any thread name, is kept verbatim.
        sb.append(prefix != null ? prefix : "");
        sb.append(className);
        if (message != null) {
            sb.append(": ").append(message);
        }
        return sb.toString();
    }

    /**
     * Given a line that matches the format of a stack trace frame, replaces obfuscated names with
     * the deobfuscated ones.
     *
     * @param maps Obfuscation maps.
     * @param matchResult The result of matching a stack trace frame line.
     * @return A deobfuscated stack trace frame.
     */
    private static String stackFrameReplacer(ObfuscationMaps maps, MatchResult matchResult) {
        String prefix = getGroup(matchResult, Groups.PREFIX);

        String obfModule = getGroup(matchResult, Groups.MODULE);
        String obfModuleVersion = getGroup(matchResult, Groups.MODULE_VERSION);
        String obfClass = getGroup(matchResult, Groups.CLASS);
        String obfMethod = getGroup(matchResult, Groups.METHOD);
        String obfParenthesis = getGroup(matchResult, Groups.PARENTHESIS);
        String suffix = getGroup(matchResult, Groups.SUFFIX);

        if (obfClass == null) {
            /* Malformed line. No class, no deobfuscation. */
            return "";
        }

        String moduleName = deobfuscateModuleWithVersion(obfModule, obfModuleVersion, maps.moduleMap());
        String className = deobfuscateClassName(obfClass, maps.packageMap(), maps.typeMap());
        String methodName = maps.methodMap().getOrDefault(obfMethod, obfMethod);
        String parenthesis = deobfuscateParenthesis(obfParenthesis, maps.sourceFileMap());

        StringBuilder rep = new StringBuilder();
        // The prefix group is mandatory in STACK_FRAME_PATTERN, so this fallback only applies if
        // the pattern changes.
        rep.append((prefix != null ? prefix : "at "));
        rep.append(moduleName);
        rep.append(className).append('.').append(methodName);
        rep.append('(').append(parenthesis).append(')');
        // The suffix group is optional and may be null or empty. It is appended unchanged.
        if (suffix != null) {
            rep.append(suffix);
        }
        return rep.toString();
    }

    /**
     * Safely extracts a named group from {@link MatchResult}.
     *
     * @param m The {@link MatchResult}.
     * @param name Name of the group.
     * @return Value of the captured group, or null if group given does not exist.
     */
    private static String getGroup(MatchResult m, String name) {
        // group(name) throws if the pattern has no such group. This lets header and frame
        // replacers ask for groups their pattern lacks, such as the module. Optional groups that
        // did not participate also yield null.
        try {
            return m.group(name);
        } catch (IllegalArgumentException | IllegalStateException e) {
            return null;
        }
    }

    /**
     * If the obfuscated module name has a match in the moduleMap, uses the deobfuscated name.
     * Otherwise, keeps the obfuscated name. Appends version (if present) and '/'.
     */
    private static String deobfuscateModuleWithVersion(String obfModule, String obfModuleVersion, Map<String, String> moduleMap) {
        // Without a module, no '/' is emitted. The version is copied unchanged and never mapped.
        if (obfModule == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String moduleName = moduleMap.getOrDefault(obfModule, obfModule);
        sb.append(moduleName);
        if (obfModuleVersion != null) {
            sb.append('@').append(obfModuleVersion);
        }
        sb.append('/');
        return sb.toString();
    }

    /**
     * If the fully qualified name has been obfuscated, replaces both the package and the class name
     * with their deobfuscated ones. Otherwise, uses the obfuscated name.
     */
    private static String deobfuscateClassName(String obfClass, Map<String, String> packageMap, Map<String, String> typeMap) {
        String packageName = null;
        String simpleName = obfClass;
        // The split is at the last '.', so a nested name such as "a.b.C$D" looks up "C$D" as a
        // whole. A name with no dot gets only a type lookup.
        int lastDot = obfClass.lastIndexOf('.');
        if (lastDot != -1) {
            packageName = obfClass.substring(0, lastDot);
            simpleName = obfClass.substring(lastDot + 1);
        }
        StringBuilder result = new StringBuilder();
        if (packageName != null) {
            String deobPkg = packageMap.getOrDefault(packageName, packageName);
            result.append(deobPkg).append('.');
        }
        String deobSimpleName = typeMap.getOrDefault(simpleName, simpleName);
        result.append(deobSimpleName);
        return result.toString();
    }

    /**
     * If the source file name matches mappings, replaces the obfuscated name with the actual name,
     * keeping the line number (if present).
     */
    private static String deobfuscateParenthesis(String paren, Map<String, String> fileNames) {
        if (paren == null) {
            return "";
        }
        String file = paren;
        String lineNum = null;
        int colonIdx = paren.lastIndexOf(':');
        // The text is split only when something follows the last ':'. For example, "E.java:42"
        // gives "E.java" and "42". "E.java:" or "Native Method" is looked up whole.
        if (colonIdx != -1 && colonIdx < paren.length() - 1) {
            file = paren.substring(0, colonIdx);
            lineNum = paren.substring(colonIdx + 1);
        }
        String deobFile = fileNames.getOrDefault(file, file);
        if (lineNum != null) {
            return deobFile + ":" + lineNum;
        } else {
            return deobFile;
        }
    }
}
