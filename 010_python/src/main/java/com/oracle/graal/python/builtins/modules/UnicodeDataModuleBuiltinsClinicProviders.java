/*
 * Supplies per-argument conversion settings for five unicodedata builtins: normalize, category,
 * is_normalized, name and bidirectional. Each nested class is a stateless singleton reached
 * through its INSTANCE field. A caller asks it, per argument index, whether a cast node exists and
 * then has createCastNode build that node. The string-taking builtins get a
 * JavaStringConverterNode for each of their two arguments, while the code-point builtins get a
 * CodePointConversionNode for argument 0; every converter receives the builtin's name string.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentCastNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentClinicProvider;
import com.oracle.graal.python.nodes.function.builtins.clinic.CodePointConversionNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.JavaStringConverterNode;

public class UnicodeDataModuleBuiltinsClinicProviders {

    /**
     * Both arguments of normalize are converted to Java strings, and each index gets its own fresh
     * converter.
     */
    public static final class NormalizeNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final NormalizeNodeClinicProviderGen INSTANCE = new NormalizeNodeClinicProviderGen();

        /**
         * Private, so INSTANCE stays the only object; it holds no state, so one instance serves
         * every call.
         */
        private NormalizeNodeClinicProviderGen () {

        }

        @Override
        public boolean hasCastNode(int i) {
            return true;
        }

        @Override
        public ArgumentCastNode createCastNode(int i, PythonBuiltinBaseNode builtin) {
            switch (i) {
                case 0:
                {
                    return JavaStringConverterNode.create("normalize");
                }
                case 1:
                {
                    return JavaStringConverterNode.create("normalize");
                }
                default:
                    // Any index outside the switch, for example 2, ends here with an
                    // IllegalStateException that names the index.
                    throw new IllegalStateException("Unexpected argument index: " + Integer.toString(i));
            }
        }
    }

    public static final class CategoryNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final CategoryNodeClinicProviderGen INSTANCE = new CategoryNodeClinicProviderGen();

        private CategoryNodeClinicProviderGen () {

        }

        @Override
        public boolean hasCastNode(int i) {
            return true;
        }

        @Override
        public ArgumentCastNode createCastNode(int i, PythonBuiltinBaseNode builtin) {
            switch (i) {
                case 0:
                {
                    // Argument 0 becomes a code point; name and bidirectional use the same builder
                    // call, differing only in the name string.
                    return CodePointConversionNode.create("category", -1, false);
                }
                default:
                    throw new IllegalStateException("Unexpected argument index: " + Integer.toString(i));
            }
        }
    }

    public static final class IsNormalizedNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final IsNormalizedNodeClinicProviderGen INSTANCE = new IsNormalizedNodeClinicProviderGen();

        private IsNormalizedNodeClinicProviderGen () {

        }

        @Override
        public boolean hasCastNode(int i) {
            return true;
        }

        @Override
        public ArgumentCastNode createCastNode(int i, PythonBuiltinBaseNode builtin) {
            switch (i) {
                case 0:
                {
                    // Same pattern as normalize: both arguments become Java strings, tagged with
                    // is_normalized.
                    return JavaStringConverterNode.create("is_normalized");
                }
                case 1:
                {
                    return JavaStringConverterNode.create("is_normalized");
                }
                default:
                    throw new IllegalStateException("Unexpected argument index: " + Integer.toString(i));
            }
        }
    }

    /**
     * Takes a code point at index 0 and leaves index 1 without a cast node, so that value reaches
     * the builtin as given.
     */
    public static final class NameNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final NameNodeClinicProviderGen INSTANCE = new NameNodeClinicProviderGen();

        private NameNodeClinicProviderGen () {

        }

        @Override
        public boolean acceptsBoolean(int i) {
            return i == 1;
        }

        @Override
        public boolean acceptsInt(int i) {
            return i == 1;
        }

        @Override
        public boolean acceptsLong(int i) {
            return i == 1;
        }

        @Override
        public boolean acceptsDouble(int i) {
            return i == 1;
        }

        @Override
        public boolean hasCastNode(int i) {
            return i == 0;
        }

        @Override
        public ArgumentCastNode createCastNode(int i, PythonBuiltinBaseNode builtin) {
            switch (i) {
                case 0:
                {
                    return CodePointConversionNode.create("name", -1, false);
                }
                default:
                    throw new IllegalStateException("Unexpected argument index: " + Integer.toString(i));
            }
        }
    }

    /**
     * Same shape as the category provider: one code-point argument at index 0.
     */
    public static final class BidirectionalNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final BidirectionalNodeClinicProviderGen INSTANCE = new BidirectionalNodeClinicProviderGen();

        private BidirectionalNodeClinicProviderGen () {

        }

        @Override
        public boolean hasCastNode(int i) {
            return true;
        }

        @Override
        public ArgumentCastNode createCastNode(int i, PythonBuiltinBaseNode builtin) {
            switch (i) {
                case 0:
                {
                    return CodePointConversionNode.create("bidirectional", -1, false);
                }
                default:
                    throw new IllegalStateException("Unexpected argument index: " + Integer.toString(i));
            }
        }
    }
}
