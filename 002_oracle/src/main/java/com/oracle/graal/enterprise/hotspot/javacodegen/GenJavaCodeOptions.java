/*
 * Declares the option keys and defaults for Java code generation, plus the naming-convention enum
 * that one of them holds; GenJavaCodeOptionDescriptors links each key to its option name.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import jdk.graal.compiler.options.EnumOptionKey;
import jdk.graal.compiler.options.OptionKey;

public class GenJavaCodeOptions {

    /**
     * A null default means no directory is set unless the option is given.
     */
    public static OptionKey<String> javaCodeSaveDirectory = new OptionKey<>(null);

    public static OptionKey<Boolean> javaCodeWithComments = new OptionKey<>(false);

    public static OptionKey<Boolean> javaCodeInlining = new OptionKey<>(true);

    public enum NamingConvention {
        Full,

        Reduced;

        /**
         * Enum.valueOf is case-sensitive and throws IllegalArgumentException for any other text,
         * so only the exact strings "Full" and "Reduced" parse.
         */
        public static NamingConvention parse(String name) {
            return Enum.valueOf(NamingConvention.class, name);
        }
    }

    /**
     * EnumOptionKey is used so the value can be read from an enum-valued option; the default is
     * Reduced.
     */
    public static OptionKey<NamingConvention> javaCodeNamingConvention = new EnumOptionKey<>(NamingConvention.Reduced);

    public static OptionKey<Boolean> javaCodeShowFiles = new OptionKey<>(false);

    public static OptionKey<String> javaCodeFilter = new OptionKey<>(null);

}
