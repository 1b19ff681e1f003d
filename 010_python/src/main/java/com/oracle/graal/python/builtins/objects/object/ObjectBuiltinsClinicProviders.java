/*
 * Tells the argument clinic how to handle each positional argument of the format node. Argument 0
 * may arrive as an unboxed boolean, int, long or double. Argument 1 is the only one given a cast
 * node, a converter to a Java string created with the name "__format__".
 */
package com.oracle.graal.python.builtins.objects.object;

import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentCastNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentClinicProvider;
import com.oracle.graal.python.nodes.function.builtins.clinic.JavaStringConverterNode;

public class ObjectBuiltinsClinicProviders {
    public static final class FormatNodeClinicProviderGen extends ArgumentClinicProvider {
        /**
         * Shared singleton; the private constructor below keeps this the only instance.
         */
        public static final FormatNodeClinicProviderGen INSTANCE = new FormatNodeClinicProviderGen();

        private FormatNodeClinicProviderGen() {
        }

        @Override
        public boolean acceptsBoolean(int argIndex) {
            // Only index 0 accepts a primitive; every other index returns false, so those
            // arguments stay boxed.
            switch (argIndex) {
                case 0:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            switch (argIndex) {
                case 0:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean acceptsLong(int argIndex) {
            switch (argIndex) {
                case 0:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean acceptsDouble(int argIndex) {
            switch (argIndex) {
                case 0:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            // Must stay in step with createCastNode, which throws IllegalStateException for any
            // index not listed here.
            switch (argIndex) {
                case 1:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                // Each call builds a new converter node, so callers should create it once per
                // builtin instance.
                case 1: return JavaStringConverterNode.create("__format__");
                default: throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
            }
        }
    }
}
