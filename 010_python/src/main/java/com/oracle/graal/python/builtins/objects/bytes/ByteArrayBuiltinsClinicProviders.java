/*
 * Describes how argument positions 0 to 3 of the bytearray initializer are converted before the
 * builtin runs. Positions 0 and 1 may arrive as boolean, int, long or double primitives, while
 * positions 2 and 3 pass through string-expecting cast nodes labelled "bytearray()". All answers
 * come from fixed index checks in one shared provider instance.
 */
package com.oracle.graal.python.builtins.objects.bytes;

import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentCastNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentClinicProvider;

public class ByteArrayBuiltinsClinicProviders {
    public static final class InitNodeClinicProviderGen extends ArgumentClinicProvider {
        /**
         * The only instance; the private constructor below keeps it that way.
         */
        public static final InitNodeClinicProviderGen INSTANCE = new InitNodeClinicProviderGen();

        public boolean acceptsBoolean(int index) {
            if (index == 0 || index == 1) {
                return true;
            }
            return false;
        }

        public boolean acceptsInt(int index) {
            if (index == 0 || index == 1) {
                return true;
            }
            return false;
        }

        public boolean acceptsLong(int index) {
            if (index == 0 || index == 1) {
                return true;
            }
            return false;
        }

        public boolean acceptsDouble(int index) {
            if (index == 0 || index == 1) {
                return true;
            }
            return false;
        }

        public boolean hasCastNode(int index) {
            if (index == 2 || index == 3) {
                return true;
            }
            return false;
        }

        /**
         * Valid only for indices where hasCastNode is true; any other index throws
         * IllegalStateException. The index is also passed on to ExpectStringNode, together with
         * the "bytearray()" label.
         */
        public ArgumentCastNode createCastNode(int index, PythonBuiltinBaseNode builtinNode) {
            switch (index) {
                case (2):
                    return BytesNodes.ExpectStringNode.create(2, "bytearray()");
                case (3):
                    return BytesNodes.ExpectStringNode.create(3, "bytearray()");
                default:
                    throw new IllegalStateException("Unexpected argument index: " + Integer.toString(index));
            }
        }

        private InitNodeClinicProviderGen() {
            // prevent instantiation
        }

    }

}
