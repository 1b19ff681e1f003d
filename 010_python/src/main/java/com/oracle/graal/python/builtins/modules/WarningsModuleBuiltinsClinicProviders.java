/*
 * Describes how arguments of the warn builtin are accepted and converted. It lists which argument
 * indexes may arrive as primitive values, and which get a cast node for a None default or a Java
 * int conversion.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentCastNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentClinicProvider;
import com.oracle.graal.python.nodes.function.builtins.clinic.DefaultValueNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.JavaIntConversionNode;

public class WarningsModuleBuiltinsClinicProviders {

    /**
     * A stateless singleton exposed through INSTANCE; the private constructor keeps it the only
     * instance.
     */
    public static final class WarnBuiltinNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final WarnBuiltinNodeClinicProviderGen INSTANCE = new WarnBuiltinNodeClinicProviderGen();

        @Override
        public boolean acceptsBoolean(int argIdx) {
            // Indexes 0, 1, 2 and 4 accept a boolean. Index 3 is left out here and in the long and
            // double checks, so of the primitives it accepts only an int.
            return argIdx == 0 || argIdx == 1 || argIdx == 2 || argIdx == 4;
        }

        @Override
        public boolean acceptsInt(int argIdx) {
            // Returns true for every index, including index 3, which has an int conversion cast
            // node.
            return true;
        }

        @Override
        public boolean acceptsLong(int argIdx) {
            return argIdx == 0 || argIdx == 1 || argIdx == 2 || argIdx == 4;
        }

        @Override
        public boolean acceptsDouble(int argIdx) {
            return argIdx == 0 || argIdx == 1 || argIdx == 2 || argIdx == 4;
        }

        @Override
        public boolean hasCastNode(int argumentIndex) {
            // Only indexes 2, 3 and 4 get cast nodes; indexes 0 and 1 are passed through without
            // one.
            return argumentIndex == 2 || argumentIndex == 3 || argumentIndex == 4;
        }

        @Override
        public ArgumentCastNode createCastNode(int argumentIndex, PythonBuiltinBaseNode builtin) {
            // Indexes 2 and 4 default to PNone.NONE. Index 3 is converted to a Java int, with 1 as
            // its default.
            switch (argumentIndex) {
                case 2:
                    return DefaultValueNode.create(PNone.NONE, false);
                case 3:
                    return JavaIntConversionNode.create(1, false);
                case 4:
                    return DefaultValueNode.create(PNone.NONE, false);
                default:
                    // Reached only for an index that hasCastNode rejects, such as 0 or 1.
                    throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argumentIndex));
            }
        }

        private WarnBuiltinNodeClinicProviderGen() {
        }
    }
}
