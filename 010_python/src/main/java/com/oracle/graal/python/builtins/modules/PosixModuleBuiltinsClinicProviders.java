/*
 * Supplies argument-clinic providers for two posix builtins. For each argument index, a provider
 * tells the builtin framework which primitive Java types are accepted unconverted and which cast
 * node converts the value. Each provider is a stateless singleton reached through its INSTANCE
 * field.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentCastNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentClinicProvider;
import com.oracle.graal.python.nodes.function.builtins.clinic.BufferConversionNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.JavaBooleanConverterNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.JavaIntConversionNode;

public class PosixModuleBuiltinsClinicProviders {

    /**
     * The clinic node provider for {@link PosixModuleBuiltins.WriteNode}.
     */
    public static final class WriteNodeClinicProviderGen extends ArgumentClinicProvider {

        /**
         * Sole instance, since the constructor is private.
         */
        public static final WriteNodeClinicProviderGen INSTANCE = new WriteNodeClinicProviderGen();

        private WriteNodeClinicProviderGen() {

        }

        @Override
        public boolean acceptsInt(int argIndex) {
            // Only argument 0 may be given as a plain Java int; every other index returns false.
            switch (argIndex) {
                case 0:
                    return true;
            }
            return false;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            // Reports a cast node for every index, but createCastNode below builds one only for
            // indices 0 and 1 and throws IllegalStateException for any other index.
            return true;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {

                case 0:
                    return JavaIntConversionNode.create(-1, false);

                case 1:
                    // Argument 1 is converted through BufferConversionNode, so it is handled as a
                    // buffer value.
                    return BufferConversionNode.create();

                default:
                    throw new IllegalStateException("Unexpected argument index: " + argIndex);
            }
        }
    }

    /**
     * The clinic node provider for {@link PosixModuleBuiltins.StatNode}.
     */
    public static final class StatNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final StatNodeClinicProviderGen INSTANCE = new StatNodeClinicProviderGen();

        private StatNodeClinicProviderGen() {

        }

        @Override
        public boolean acceptsBoolean(int argIndex) {
            // A boolean is accepted at every argument index.
            return true;
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            // Argument 0 accepts int, long and double primitives directly; every other index
            // accepts only booleans.
            switch (argIndex) {
                case 0:
                    return true;
            }
            return false;
        }

        @Override
        public boolean acceptsLong(int argIndex) {
            switch (argIndex) {
                case 0:
                    return true;
            }
            return false;
        }

        @Override
        public boolean acceptsDouble(int argIndex) {
            switch (argIndex) {
                case 0:
                    return true;
            }
            return false;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            // Only argument 1 is converted; argument 0 passes through with no cast node.
            switch (argIndex) {
                case 1:
                    return true;
            }
            return false;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {

                case 1:
                    // Argument 1 becomes a Java boolean through JavaBooleanConverterNode, created
                    // with the flag true.
                    return JavaBooleanConverterNode.create(true);

                default:
                    throw new IllegalStateException("Unexpected argument index: " + argIndex);
            }
        }
    }

}
