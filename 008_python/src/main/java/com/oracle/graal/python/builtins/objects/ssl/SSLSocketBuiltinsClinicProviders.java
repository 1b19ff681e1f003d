/*
 * Supplies argument-conversion setup for four SSL socket builtins: write, peer certificate lookup,
 * channel binding and read. Each nested provider is a singleton reached through its INSTANCE
 * field, passes fixed constants to the ArgumentClinicProvider constructor, and overrides
 * createCastNode. In every provider only argument index 1 gets a specific conversion node, and
 * every other index falls back to the base class behavior.
 */
package com.oracle.graal.python.builtins.objects.ssl;

import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentCastNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentClinicProvider;
import com.oracle.graal.python.nodes.function.builtins.clinic.JavaBooleanConverterNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.JavaIntConversionNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ReadableBufferConversionNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.TruffleStringConverterWithDefaultValueNode;

/**
 * Only a container for the nested providers; it holds no state of its own.
 */
public class SSLSocketBuiltinsClinicProviders {

    public static final class WriteNodeClinicProviderGen extends ArgumentClinicProvider {
        /**
         * The single shared instance; the private constructor keeps other code from creating more.
         */
        public static final WriteNodeClinicProviderGen INSTANCE = new WriteNodeClinicProviderGen();

        private WriteNodeClinicProviderGen() {
            super(1, 1, 1, 1, 2);
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            // Index 1 becomes a readable buffer; every other index, including 0, is handled by the
            // base provider's createCastNode.
            switch (argIndex) {
                case 1:
                    return ReadableBufferConversionNode.create(false);
                default:
                    return super.createCastNode(argIndex, builtin);
            }
        }
    }

    public static final class GetPeerCertNodeClinicProviderGen extends ArgumentClinicProvider {
        public static final GetPeerCertNodeClinicProviderGen INSTANCE = new GetPeerCertNodeClinicProviderGen();

        private GetPeerCertNodeClinicProviderGen() {
            super(3, 1, 1, 1, 2);
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                case 1:
                    // Index 1 is converted to a Java boolean, with both converter flags passed as
                    // false.
                    return JavaBooleanConverterNode.create(false, false);
                default:
                    return super.createCastNode(argIndex, builtin);
            }
        }
    }

    public static final class GetChannelBindingClinicProviderGen extends ArgumentClinicProvider {
        public static final GetChannelBindingClinicProviderGen INSTANCE = new GetChannelBindingClinicProviderGen();

        private GetChannelBindingClinicProviderGen() {
            super(1, 1, 1, 1, 2);
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                case 1:
                    // Index 1 is converted to a TruffleString. The builtin's Python name and
                    // T_TLS_UNIQUE from SSLSocketBuiltins.GetChannelBinding are passed to the
                    // converter, with T_TLS_UNIQUE in the default value position.
                    return TruffleStringConverterWithDefaultValueNode.create("get_channel_binding", SSLSocketBuiltins.GetChannelBinding.T_TLS_UNIQUE, false);
                default:
                    return super.createCastNode(argIndex, builtin);
            }
        }
    }

    public static final class ReadNodeClinicProviderGen extends ArgumentClinicProvider {
        public static final ReadNodeClinicProviderGen INSTANCE = new ReadNodeClinicProviderGen();

        private ReadNodeClinicProviderGen() {
            super(5, 7, 5, 5, 2);
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                case 1:
                    // Index 1 is converted to a Java int; all other indices keep the base
                    // conversion.
                    return JavaIntConversionNode.create(false);
                default:
                    return super.createCastNode(argIndex, builtin);
            }
        }
    }
}
