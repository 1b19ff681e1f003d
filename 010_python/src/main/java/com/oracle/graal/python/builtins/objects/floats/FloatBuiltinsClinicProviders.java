/*
 * Tells the argument clinic how to convert the arguments of a float builtin. Argument 0 is
 * accepted directly as a boolean, int, long or double. Argument 1 alone gets a cast node that
 * turns it into a Java string, labelled "__format__". One shared INSTANCE serves every caller,
 * since the provider has no fields.
 */
package com.oracle.graal.python.builtins.objects.floats;

import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentCastNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentClinicProvider;
import com.oracle.graal.python.nodes.function.builtins.clinic.JavaStringConverterNode;

public class FloatBuiltinsClinicProviders {

    public static final class FormatNodeClinicProviderGen extends ArgumentClinicProvider {
        public static final FormatNodeClinicProviderGen INSTANCE = new FormatNodeClinicProviderGen();

        private FormatNodeClinicProviderGen() {
        }

        public boolean acceptsBoolean(int argIndex) {
            return argIndex == 0;
        }

        public boolean acceptsInt(int argIndex) {
            return argIndex == 0;
        }

        public boolean acceptsLong(int argIndex) {
            return argIndex == 0;
        }

        public boolean acceptsDouble(int argIndex) {
            return argIndex == 0;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            return argIndex == 1;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            // Only index 1 has a converter, matching hasCastNode.
            switch (argIndex) {
                case 1:
                    return JavaStringConverterNode.create("__format__");
            }
            // hasCastNode is true only for index 1. Asking it first keeps callers away from this
            // throw, which fires for any other index, for example 0 or 2.
            throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
        }
    }
}
