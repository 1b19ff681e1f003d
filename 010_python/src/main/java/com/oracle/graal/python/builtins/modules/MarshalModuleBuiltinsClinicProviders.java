/*
 * Describes how the arguments of marshal dumps are prepared before the builtin body runs: which
 * primitive Java types each position may receive directly, and which position gets a cast node.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentCastNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentClinicProvider;
import com.oracle.graal.python.nodes.function.builtins.clinic.JavaIntConversionNode;

public class MarshalModuleBuiltinsClinicProviders {

    /**
     * Only argument 1 is cast, and JavaIntConversionNode turns it into a Java int.
     */
    public static final class DumpsNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final DumpsNodeClinicProviderGen INSTANCE = new DumpsNodeClinicProviderGen();

        private DumpsNodeClinicProviderGen() {
        }

        @Override
        public boolean acceptsBoolean(int argIndex) {
            // Only position 0 may arrive as a raw boolean, long or double, while acceptsInt below
            // allows an int at every position.
            switch (argIndex) {
                case 0:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            return true;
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
            switch (argIndex) {
                case 1:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            // Callers must check hasCastNode first, because any index other than 1 throws; index
            // 0, for example, gives the message with 0 appended.
            switch (argIndex) {
                case 1:
                    return JavaIntConversionNode.create(1, false);
                default:
                    throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
            }
        }
    }
}
