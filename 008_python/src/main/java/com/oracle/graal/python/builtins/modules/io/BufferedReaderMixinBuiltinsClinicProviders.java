/*
 * Supplies argument-conversion providers for the reading builtins of a buffered reader, one
 * singleton nested class per builtin. Each provider overrides createCastNode so that argument
 * index 1 gets a builtin-specific conversion node, while every other index falls back to
 * ArgumentClinicProvider's default. Callers reach a provider through its INSTANCE field. The
 * read-style providers convert that argument to a Java int, the readinto pair to a writable
 * buffer, and peek uses an index conversion.
 */
package com.oracle.graal.python.builtins.modules.io;

import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentCastNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentClinicProvider;
import com.oracle.graal.python.nodes.function.builtins.clinic.IndexConversionNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.JavaIntConversionNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.WritableBufferConversionNode;

public class BufferedReaderMixinBuiltinsClinicProviders {
    /**
     * Provider for read; its only customization is the conversion at argument index 1.
     */
    public static final class ReadNodeClinicProviderGen extends ArgumentClinicProvider {
        /**
         * Shared singleton; the class holds no per-instance state, so one object serves every
         * caller.
         */
        public static final ReadNodeClinicProviderGen INSTANCE = new ReadNodeClinicProviderGen();

        private ReadNodeClinicProviderGen() {
            // The same five constructor values are passed by the readline, read1 and peek
            // providers.
            super(1, 3, 1, 1, 2);
        }

        /**
         * Called per argument index with the builtin being set up; only index 1 is special-cased.
         */
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            if (argIndex == 1) {
                // Builds an int conversion given -1 and true; the readline and read1 providers use
                // the same pair.
                return JavaIntConversionNode.create(-1, true);
            } else {
                // Indices other than 1 keep the base provider's cast.
                return super.createCastNode(argIndex, builtin);
            }
        }
    }
    public static final class ReadlineNodeClinicProviderGen extends ArgumentClinicProvider {
        public static final ReadlineNodeClinicProviderGen INSTANCE = new ReadlineNodeClinicProviderGen();

        private ReadlineNodeClinicProviderGen() {
            super(1, 3, 1, 1, 2);
        }

        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            if (argIndex == 1) {
                return JavaIntConversionNode.create(-1, true);
            } else {
                return super.createCastNode(argIndex, builtin);
            }
        }
    }
    public static final class Read1NodeClinicProviderGen extends ArgumentClinicProvider {
        public static final Read1NodeClinicProviderGen INSTANCE = new Read1NodeClinicProviderGen();

        private Read1NodeClinicProviderGen() {
            super(1, 3, 1, 1, 2);
        }

        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            if (argIndex == 1) {
                return JavaIntConversionNode.create(-1, true);
            } else {
                return super.createCastNode(argIndex, builtin);
            }
        }
    }
    /**
     * Differs from the read-style providers in the second constructor value (1 instead of 3) and
     * in the conversion at index 1.
     */
    public static final class ReadIntoNodeClinicProviderGen extends ArgumentClinicProvider {
        public static final ReadIntoNodeClinicProviderGen INSTANCE = new ReadIntoNodeClinicProviderGen();

        private ReadIntoNodeClinicProviderGen() {
            super(1, 1, 1, 1, 2);
        }

        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            if (argIndex == 1) {
                // Builds a writable-buffer conversion tagged with the builtin name readinto.
                return WritableBufferConversionNode.create("readinto");
            } else {
                return super.createCastNode(argIndex, builtin);
            }
        }
    }
    public static final class ReadInto1NodeClinicProviderGen extends ArgumentClinicProvider {
        public static final ReadInto1NodeClinicProviderGen INSTANCE = new ReadInto1NodeClinicProviderGen();

        private ReadInto1NodeClinicProviderGen() {
            super(1, 1, 1, 1, 2);
        }

        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            if (argIndex == 1) {
                // Identical to the readinto provider except for the name passed, readinto1.
                return WritableBufferConversionNode.create("readinto1");
            } else {
                return super.createCastNode(argIndex, builtin);
            }
        }
    }
    public static final class PeekNodeClinicProviderGen extends ArgumentClinicProvider {
        public static final PeekNodeClinicProviderGen INSTANCE = new PeekNodeClinicProviderGen();

        private PeekNodeClinicProviderGen() {
            super(1, 3, 1, 1, 2);
        }

        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            if (argIndex == 1) {
                // Uses an index conversion given 0 and true, instead of the int conversion with -1
                // that the read-style providers use.
                return IndexConversionNode.create(0, true);
            } else {
                return super.createCastNode(argIndex, builtin);
            }
        }
    }
}
