/*
 * For selected methods, reconstructs structured control flow in the compiler graph and writes Java
 * source for it to a dump file. run first checks shouldDump, then applies stackifier
 * reconstruction. It then makes sure the dump directory exists and derives a unique file name from
 * the method's holder and name. The file's base name goes to JavaCodeGenerator.generateSource, and
 * the returned code is written to the file. Any failure, including an IOException wrapped in
 * GraalError, is caught and printed to TTY, so it never propagates out of the phase.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Optional;

import jdk.graal.compiler.debug.DebugOptions;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.debug.MethodFilter;
import jdk.graal.compiler.debug.PathUtilities;
import jdk.graal.compiler.debug.TTY;
import jdk.graal.compiler.hightiercodegen.reconstruction.stackifier.StackifierReconstructionPhase;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.phases.BasePhase;
import jdk.vm.ci.meta.ResolvedJavaMethod;

public class HighTierCodeGenPhase extends BasePhase<CoreProviders> {

    private static final String DUMP_DIRECTORY_MESSAGE = "Dumping generated java code in %s";
    private static final String DUMP_FILE_MESSAGE = "Dumping generated java code to %s";

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // Applicable only while the graph has not yet gone through high-tier lowering.
        return NotApplicable.unlessRunBefore(this, GraphState.StageFlag.HIGH_TIER_LOWERING, graphState);
    }

    /**
     * A graph is dumped during a retry compilation, or if its method matches the
     * configured java code filter.
     * @param graph the graph to be printed
     * @return whether the graph should be printed
     */
    private static boolean shouldDump(StructuredGraph graph) {
        // Graphs with no root method are never dumped, because the output file name is derived
        // from the method.
        if (graph.method() == null) return false;
        if (graph.getDebug().inRetryCompilation()) {
            // Always dump when retrying a failed compilation
            return true;
        }
        // A null filter option disables dumping outside retry compilations; otherwise the filter
        // string is parsed on every call and matched against the method.
        var filter = GenJavaCodeOptions.javaCodeFilter.getValue(graph.getOptions());
        return filter != null && MethodFilter.parse(filter).matches(graph.method());
    }

    private static String getDumpPath(OptionValues options) throws IOException {
        if (GenJavaCodeOptions.javaCodeSaveDirectory.getValue(options) == null) {
            return DebugOptions.getDumpDirectory(options);
        } else {
            return PathUtilities.getAbsolutePath(GenJavaCodeOptions.javaCodeSaveDirectory.getValue(options));
        }
    }

    private static String ensureDumpDirectory(OptionValues options) throws IOException {
        var path = getDumpPath(options);
        // Double-checked creation: the outer check avoids the class lock in the common case, and
        // the recheck under the lock keeps concurrent compilations from both creating the
        // directory and both printing the message.
        if (!PathUtilities.exists(path)) {
            synchronized (HighTierCodeGenPhase.class) {
                if (!PathUtilities.exists(path)) {
                    PathUtilities.createDirectories(path);
                    if (DebugOptions.ShowDumpFiles.getValue(options)) {
                        TTY.println(DUMP_DIRECTORY_MESSAGE, path);
                    }
                }
            }
        }
        return path;
    }

    private static String methodFileName(ResolvedJavaMethod method) {
        // %h_%n joins the holder's simple name and the method name, and any character other than a
        // letter, digit, '$' or '_' becomes '_'; for a constructor of Foo, "Foo_<init>" becomes
        // "Foo__init_".
        var str = method.format("%h_%n");
        var sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '$' && c != '_') {
                c = '_';
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static boolean isPrintingEnabled(OptionValues options) {
        // The java-code-specific option decides only when it was explicitly set; otherwise the
        // general ShowDumpFiles option applies.
        if (GenJavaCodeOptions.javaCodeShowFiles.hasBeenSet(options)) {
            return GenJavaCodeOptions.javaCodeShowFiles.getValue(options);
        } else {
            return DebugOptions.ShowDumpFiles.getValue(options);
        }
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        if (!shouldDump(graph)) {
            return;
        }
        try {
            new StackifierReconstructionPhase().apply(graph, context);

            var options = graph.getOptions();
            try {
                var dumpDir = ensureDumpDirectory(options);
                var fileName = methodFileName(graph.method());
                final String fileSuffix = ".java";
                // createUnique may change the name to avoid an existing file, so the base name
                // given to the generator is cut back out of the returned path.
                String outPath = PathUtilities.createUnique(dumpDir, fileName, null, fileSuffix, false);
                // The base name lies between the last separator and the ".java" suffix; for
                // example, "/dump/Foo_bar_1.java" yields "Foo_bar_1".
                final int prefixEnd = outPath.lastIndexOf(File.separatorChar) + 1;
                final int suffixStart = outPath.length() - fileSuffix.length();
                String code = JavaCodeGenerator.generateSource(graph, outPath.substring(prefixEnd, suffixStart), context);
                if (isPrintingEnabled(options)) {
                    TTY.println(DUMP_FILE_MESSAGE, outPath);
                }
                try (PrintStream ps = new PrintStream(PathUtilities.openOutputStream(outPath))) {
                    ps.println(code);
                }
            } catch (IOException e) {
                throw new GraalError(e, "Could not write generated code");
            }
        } catch (Throwable t) {
            TTY.println("Error during code generation:");
            t.printStackTrace(TTY.out);
        }
    }
}
