/*
 * Describes the six Java code generation options so the options framework can look them up by name
 * or walk them in order. get maps an exact option name to a freshly created descriptor that points
 * at the matching OptionKey field of GenJavaCodeOptions, and returns null for any other name. The
 * iterator calls get with a fixed, alphabetically ordered list of names. Adding an option
 * therefore needs a new case in get, a new case in nextDescriptor, and a higher count in hasNext.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jdk.graal.compiler.options.OptionDescriptor;
import jdk.graal.compiler.options.OptionDescriptors;
import jdk.graal.compiler.options.OptionStability;
import jdk.graal.compiler.options.OptionType;

public class GenJavaCodeOptionDescriptors implements OptionDescriptors {
    @Override
    public OptionDescriptor get(String value) {
        // The match is on the exact, case-sensitive option name, and each hit builds a new
        // descriptor object instead of reusing a cached one.
        switch (value) {
            case "GenJavaCodeSaveDirectory" :
                return OptionDescriptor.create(
                    "GenJavaCodeSaveDirectory",
                    OptionType.Debug,
                    String.class,
                    "Path for saving generated Java code. If the value is omitted the debug dump path will be used.",
                    com.oracle.graal.enterprise.hotspot.javacodegen.GenJavaCodeOptions.class,
                    "GenJavaCodeSaveDirectory",
                    com.oracle.graal.enterprise.hotspot.javacodegen.GenJavaCodeOptions.javaCodeSaveDirectory,
                    OptionStability.EXPERIMENTAL, false,
                    "");
            case "GenJavaCodeWithComments" :
                return OptionDescriptor.create(
                    "GenJavaCodeWithComments",
                    OptionType.Debug,
                    Boolean.class,
                    "Generate comments alongside variable declarations",
                    com.oracle.graal.enterprise.hotspot.javacodegen.GenJavaCodeOptions.class,
                    "GenJavaCodeWithComments",
                    com.oracle.graal.enterprise.hotspot.javacodegen.GenJavaCodeOptions.javaCodeWithComments,
                    OptionStability.EXPERIMENTAL, false,
                    "");
            case "GenJavaCodeInlining" :
                return OptionDescriptor.create(
                    "GenJavaCodeInlining",
                    OptionType.Debug,
                    Boolean.class,
                    "Enables inlining of generated expressions. If set to false, each node in the graph will correspond to a variable.",
                    com.oracle.graal.enterprise.hotspot.javacodegen.GenJavaCodeOptions.class,
                    "GenJavaCodeInlining",
                    com.oracle.graal.enterprise.hotspot.javacodegen.GenJavaCodeOptions.javaCodeInlining,
                    OptionStability.EXPERIMENTAL, false,
                    "");
            case "GenJavaCodeNamingConvention" :
                return OptionDescriptor.create(
                    "GenJavaCodeNamingConvention",
                    OptionType.Debug,
                    com.oracle.graal.enterprise.hotspot.javacodegen.GenJavaCodeOptions.NamingConvention.class,
                    "Naming convention for generated classes, fields and methods",
                    com.oracle.graal.enterprise.hotspot.javacodegen.GenJavaCodeOptions.class,
                    "GenJavaCodeNamingConvention",
                    com.oracle.graal.enterprise.hotspot.javacodegen.GenJavaCodeOptions.javaCodeNamingConvention,
                    OptionStability.EXPERIMENTAL, false,
                    "");
            case "GenJavaCodeShowFiles" :
                return OptionDescriptor.create(
                    "GenJavaCodeShowFiles",
                    OptionType.Debug,
                    Boolean.class,
                    "Print the name of each generated code file as it's created. This overrides the default behavior set by ShowDumpFiles=true",
                    com.oracle.graal.enterprise.hotspot.javacodegen.GenJavaCodeOptions.class,
                    "GenJavaCodeShowFiles",
                    com.oracle.graal.enterprise.hotspot.javacodegen.GenJavaCodeOptions.javaCodeShowFiles,
                    OptionStability.EXPERIMENTAL, false,
                    "");
            case "GenJavaCodeFilter" :
                return OptionDescriptor.create(
                    "GenJavaCodeFilter",
                    OptionType.Debug,
                    String.class,
                    "Generate Java code before high tier lowering for methods that MethodFilter.match this string.",
                    com.oracle.graal.enterprise.hotspot.javacodegen.GenJavaCodeOptions.class,
                    "GenJavaCodeFilter",
                    com.oracle.graal.enterprise.hotspot.javacodegen.GenJavaCodeOptions.javaCodeFilter,
                    OptionStability.EXPERIMENTAL, false,
                    "");
        }
        // Names that match no case end up here, so callers must treat null as "no such option
        // here" rather than as an error.
        return null;
    }

    @Override
    public Iterator<OptionDescriptor> iterator() {
        return new Iterator<OptionDescriptor>() {
            // The iterator keeps its own cursor, so each call to iterator() starts again from the
            // first descriptor.
            int index = 0;

            @Override
            public boolean hasNext() {
                // The literal 6 must equal both the number of cases in nextDescriptor and the
                // number of options in get; if it were larger, next would throw before hasNext
                // returned false.
                return index < 6;
            }

            @Override
            public OptionDescriptor next() {
                return nextDescriptor();
            }

            public OptionDescriptor nextDescriptor() {
                // The post-increment advances the cursor even when next is called past the end, so
                // every later call keeps throwing.
                switch(index++) {
                    case 0 :
                        // Each name here must be spelled exactly as a case in get, or next would
                        // silently return null instead of a descriptor.
                        return get("GenJavaCodeFilter");
                    case 1 :
                        return get("GenJavaCodeInlining");
                    case 2 :
                        return get("GenJavaCodeNamingConvention");
                    case 3 :
                        return get("GenJavaCodeSaveDirectory");
                    case 4 :
                        return get("GenJavaCodeShowFiles");
                    case 5 :
                        return get("GenJavaCodeWithComments");
                }
                // Reached once the cursor passes 5, which matches the Iterator contract for
                // calling next with no elements left.
                throw new NoSuchElementException();
            }
        };
    }
}
