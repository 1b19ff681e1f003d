/*
 * Describes, for several bytes methods, how each positional argument is checked and converted
 * before the method body runs. Each nested class is a stateless singleton reached through its
 * INSTANCE field. A caller asks, per zero-based argument index, whether a boolean, int, long or
 * double value is accepted as is and whether a cast node applies, and then asks createCastNode for
 * that node. The predicates and the factory must agree, because createCastNode throws for every
 * index where hasCastNode answers false. Seven classes share one layout (two plain arguments
 * followed by two slice conversions), two share a bytes-like-plus-int layout, and hex and replace
 * each have their own.
 */
package com.oracle.graal.python.builtins.objects.bytes;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentCastNode;
import com.oracle.graal.python.nodes.function.builtins.clinic.ArgumentClinicProvider;
import com.oracle.graal.python.nodes.function.builtins.clinic.SliceIndexConversionNode;

/**
 * Holder only; it has no members of its own beyond the nested provider classes.
 */
public class BytesBuiltinsClinicProviders {

    /**
     * Argument table for find: indices 0 and 1 take boolean, int, long or double as is, while
     * indices 2 and 3 take only int directly and go through a slice-index conversion. Traced for
     * index 2: acceptsBoolean is false, acceptsInt true, acceptsLong false, acceptsDouble false
     * and hasCastNode true.
     */
    public static final class FindNodeClinicProviderGen extends ArgumentClinicProvider {

        /**
         * The class holds no fields, so this one instance serves every call; the private
         * constructor below keeps it the only one.
         */
        public static final FindNodeClinicProviderGen INSTANCE = new FindNodeClinicProviderGen();

        private FindNodeClinicProviderGen() {
        }

        @Override
        public boolean acceptsBoolean(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            // Returns true for every index, including ones past the last cast argument, so int
            // acceptance alone does not tell whether an index is in range.
            return true;
        }

        @Override
        public boolean acceptsLong(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean acceptsDouble(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            // Must be consulted before createCastNode: for index 0 or 1 this is false, and
            // createCastNode would throw.
            return argIndex == 2 || argIndex == 3;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            // The two nodes differ only in the first int passed: 0 for the index 2 argument and
            // Integer.MAX_VALUE for the index 3 argument; both pass true as the second argument.
            switch (argIndex) {
                case 2:
                    return SliceIndexConversionNode.create(0, true);
                case 3:
                    return SliceIndexConversionNode.create(Integer.MAX_VALUE, true);
            }
            // Reached for any index other than 2 or 3; for example, index 4 fails with the message
            // "Unexpected argument index: 4".
            throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
        }

    }

    /**
     * Same argument table and conversions as the find provider, but the two are separate code, so
     * a change meant for both must be made in both.
     */
    public static final class RFindNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final RFindNodeClinicProviderGen INSTANCE = new RFindNodeClinicProviderGen();

        private RFindNodeClinicProviderGen() {
        }

        @Override
        public boolean acceptsBoolean(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            return true;
        }

        @Override
        public boolean acceptsLong(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean acceptsDouble(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            return argIndex == 2 || argIndex == 3;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                case 2:
                    return SliceIndexConversionNode.create(0, true);
                case 3:
                    return SliceIndexConversionNode.create(Integer.MAX_VALUE, true);
            }
            throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
        }

    }

    /**
     * Argument table for hex: index 0 accepts every listed primitive, index 1 accepts none and has
     * a separator cast node, and index 2 accepts int and also has an int cast node.
     */
    public static final class HexNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final HexNodeClinicProviderGen INSTANCE = new HexNodeClinicProviderGen();

        private HexNodeClinicProviderGen() {
        }

        @Override
        public boolean acceptsBoolean(int argIndex) {
            return argIndex == 0;
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            // Index 1 is absent here, so the provider reports no direct int acceptance for the
            // separator, unlike the slice-layout providers, where int acceptance holds for every
            // index.
            return argIndex == 0 || argIndex == 2;
        }

        @Override
        public boolean acceptsLong(int argIndex) {
            return argIndex == 0;
        }

        @Override
        public boolean acceptsDouble(int argIndex) {
            return argIndex == 0;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            // Index 0 has no cast node, so createCastNode with index 0 throws; only indices 1 and
            // 2 reach the switch cases.
            return argIndex == 1 || argIndex == 2;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                case 1:
                    // The separator node is built around PNone.NO_VALUE rather than around an int
                    // or byte value.
                    return BytesBuiltins.SepExpectByteNode.create(PNone.NO_VALUE);
                case 2:
                    // Unlike the split and replace providers, which pass Integer.MAX_VALUE to
                    // ExpectIntNode.create, this one passes 1.
                    return BytesBuiltins.ExpectIntNode.create(1);
            }
            throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
        }

    }

    /**
     * startswith uses the same layout as find: plain values at indices 0 and 1, and slice
     * conversions created with 0 and Integer.MAX_VALUE at indices 2 and 3.
     */
    public static final class StartsWithNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final StartsWithNodeClinicProviderGen INSTANCE = new StartsWithNodeClinicProviderGen();

        private StartsWithNodeClinicProviderGen() {
        }

        @Override
        public boolean acceptsBoolean(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            return true;
        }

        @Override
        public boolean acceptsLong(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean acceptsDouble(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            return argIndex == 2 || argIndex == 3;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                case 2:
                    return SliceIndexConversionNode.create(0, true);
                case 3:
                    return SliceIndexConversionNode.create(Integer.MAX_VALUE, true);
            }
            throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
        }

    }

    /**
     * Argument table for split: only index 0 takes all four primitives; index 1 goes through a
     * bytes-like check, and index 2 goes through an int check.
     */
    public static final class SplitNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final SplitNodeClinicProviderGen INSTANCE = new SplitNodeClinicProviderGen();

        private SplitNodeClinicProviderGen() {
        }

        @Override
        public boolean acceptsBoolean(int argIndex) {
            return argIndex == 0;
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            // Index 2 accepts int directly yet also has a cast node, so a caller sees both
            // acceptsInt and hasCastNode answer true for it.
            return argIndex == 0 || argIndex == 2;
        }

        @Override
        public boolean acceptsLong(int argIndex) {
            return argIndex == 0;
        }

        @Override
        public boolean acceptsDouble(int argIndex) {
            return argIndex == 0;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            return argIndex == 1 || argIndex == 2;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                case 1:
                    // The bytes-like check is parameterised with the WHITESPACE constant from
                    // AbstractSplitNode; rsplit passes the same constant.
                    return BytesBuiltins.ExpectByteLikeNode.create(BytesBuiltins.AbstractSplitNode.WHITESPACE);
                case 2:
                    // Integer.MAX_VALUE is the value passed for index 2 here, matching rsplit and
                    // the index 3 argument of replace.
                    return BytesBuiltins.ExpectIntNode.create(Integer.MAX_VALUE);
            }
            throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
        }

    }

    /**
     * count shares the find layout exactly, so the trace given for find at index 2 holds here too,
     * and index 3 gets Integer.MAX_VALUE in place of 0.
     */
    public static final class CountNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final CountNodeClinicProviderGen INSTANCE = new CountNodeClinicProviderGen();

        private CountNodeClinicProviderGen() {
        }

        @Override
        public boolean acceptsBoolean(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            return true;
        }

        @Override
        public boolean acceptsLong(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean acceptsDouble(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            return argIndex == 2 || argIndex == 3;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                case 2:
                    return SliceIndexConversionNode.create(0, true);
                case 3:
                    return SliceIndexConversionNode.create(Integer.MAX_VALUE, true);
            }
            throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
        }

    }

    /**
     * index uses the same four-argument layout; index 1 reports true for all four acceptance
     * checks but has no cast node, while index 3 yields a slice conversion created with
     * Integer.MAX_VALUE.
     */
    public static final class IndexNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final IndexNodeClinicProviderGen INSTANCE = new IndexNodeClinicProviderGen();

        private IndexNodeClinicProviderGen() {
        }

        @Override
        public boolean acceptsBoolean(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            return true;
        }

        @Override
        public boolean acceptsLong(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean acceptsDouble(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            return argIndex == 2 || argIndex == 3;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                case 2:
                    return SliceIndexConversionNode.create(0, true);
                case 3:
                    return SliceIndexConversionNode.create(Integer.MAX_VALUE, true);
            }
            throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
        }

    }

    /**
     * rsplit mirrors split argument for argument, including the WHITESPACE and Integer.MAX_VALUE
     * parameters, so a change meant for both must be made in both.
     */
    public static final class RSplitNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final RSplitNodeClinicProviderGen INSTANCE = new RSplitNodeClinicProviderGen();

        private RSplitNodeClinicProviderGen() {
        }

        @Override
        public boolean acceptsBoolean(int argIndex) {
            return argIndex == 0;
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            return argIndex == 0 || argIndex == 2;
        }

        @Override
        public boolean acceptsLong(int argIndex) {
            return argIndex == 0;
        }

        @Override
        public boolean acceptsDouble(int argIndex) {
            return argIndex == 0;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            return argIndex == 1 || argIndex == 2;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                case 1:
                    return BytesBuiltins.ExpectByteLikeNode.create(BytesBuiltins.AbstractSplitNode.WHITESPACE);
                case 2:
                    return BytesBuiltins.ExpectIntNode.create(Integer.MAX_VALUE);
            }
            throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
        }

    }

    /**
     * rindex uses the find layout; for index 3, hasCastNode and acceptsInt are true, while
     * boolean, long and double are rejected.
     */
    public static final class RIndexNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final RIndexNodeClinicProviderGen INSTANCE = new RIndexNodeClinicProviderGen();

        private RIndexNodeClinicProviderGen() {
        }

        @Override
        public boolean acceptsBoolean(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            return true;
        }

        @Override
        public boolean acceptsLong(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean acceptsDouble(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            return argIndex == 2 || argIndex == 3;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                case 2:
                    return SliceIndexConversionNode.create(0, true);
                case 3:
                    return SliceIndexConversionNode.create(Integer.MAX_VALUE, true);
            }
            throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
        }

    }

    /**
     * Argument table for replace: three plain arguments at indices 0 to 2, then a single cast
     * argument at index 3 that takes int directly as well.
     */
    public static final class ReplaceNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final ReplaceNodeClinicProviderGen INSTANCE = new ReplaceNodeClinicProviderGen();

        private ReplaceNodeClinicProviderGen() {
        }

        @Override
        public boolean acceptsBoolean(int argIndex) {
            // Three indices appear here, one more than in the slice layouts, because the only
            // converted argument sits at index 3.
            return argIndex == 0 || argIndex == 1 || argIndex == 2;
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            return true;
        }

        @Override
        public boolean acceptsLong(int argIndex) {
            return argIndex == 0 || argIndex == 1 || argIndex == 2;
        }

        @Override
        public boolean acceptsDouble(int argIndex) {
            return argIndex == 0 || argIndex == 1 || argIndex == 2;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            // Only index 3 has a cast node; for index 2, which accepts every primitive,
            // createCastNode throws.
            return argIndex == 3;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                case 3:
                    // The switch has one case, so every other index falls through to the exception
                    // below; for example, index 0 produces "Unexpected argument index: 0".
                    return BytesBuiltins.ExpectIntNode.create(Integer.MAX_VALUE);
            }
            throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
        }

    }

    /**
     * endswith repeats the startswith layout; indices 2 and 3 get slice-index conversions created
     * with 0 and Integer.MAX_VALUE respectively.
     */
    public static final class EndsWithNodeClinicProviderGen extends ArgumentClinicProvider {

        public static final EndsWithNodeClinicProviderGen INSTANCE = new EndsWithNodeClinicProviderGen();

        private EndsWithNodeClinicProviderGen() {
        }

        @Override
        public boolean acceptsBoolean(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean acceptsInt(int argIndex) {
            return true;
        }

        @Override
        public boolean acceptsLong(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean acceptsDouble(int argIndex) {
            return argIndex == 0 || argIndex == 1;
        }

        @Override
        public boolean hasCastNode(int argIndex) {
            return argIndex == 2 || argIndex == 3;
        }

        @Override
        public ArgumentCastNode createCastNode(int argIndex, PythonBuiltinBaseNode builtin) {
            switch (argIndex) {
                case 2:
                    return SliceIndexConversionNode.create(0, true);
                case 3:
                    return SliceIndexConversionNode.create(Integer.MAX_VALUE, true);
            }
            // As in every provider here, the set of switch cases equals the set of indices for
            // which hasCastNode is true, so this throw is reached only when a caller skips that
            // check.
            throw new IllegalStateException("Unexpected argument index: " + Integer.toString(argIndex));
        }

    }

}
