/*
 * Supplies the argument conversion rules for one sys builtin through a single shared provider
 * instance. For every argument index it reports that a Java int is accepted and that a cast node
 * exists. It builds that cast node only for index 0, as a Java int conversion created with the
 * values 0 and false.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentCastNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentClinicProvider;
import com.oracle.graal.python.nodes.function.builtins.clinic.JavaIntConversionNode;

public class SysModuleBuiltinsClinicProviders {
    public static final class GetFrameNodeClinicProviderGen extends ArgumentClinicProvider {
        public static final GetFrameNodeClinicProviderGen INSTANCE = new GetFrameNodeClinicProviderGen();

        private GetFrameNodeClinicProviderGen() {
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            return true;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            return true;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                case 0:
                    return JavaIntConversionNode.create(0, false);
                default:
                    // Any index other than 0 fails here, even though hasCastNode answers true for
                    // every index, so callers must only ask for index 0.
                    throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
            }
        }
    }
}
