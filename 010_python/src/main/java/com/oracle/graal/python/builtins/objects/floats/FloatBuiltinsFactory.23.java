/*
 * Implements Python's float greater-or-equal comparison for a long left operand and a double right
 * operand. The state_ bits record whether the doLD case is active and which implicit long
 * conversion applies to the left value. When both checks pass, executeBool converts left and calls
 * doLD; otherwise it leaves compiled code and calls executeAndSpecialize.
 */
package com.oracle.graal.python.builtins.objects.floats;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.ConditionProfile;

/**
 * Generated factories for the FloatBuiltins nodes. GeNodeGen is the node for the float
 * greater-or-equal comparison, which handles a long left operand and a double right operand.
 */
@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    @GeneratedBy(FloatBuiltins.GeNode.class)
    public static final class GeNodeFactory implements NodeFactory<FloatBuiltins.GeNode> {

        @GeneratedBy(FloatBuiltins.GeNode.class)
        public static final class GeNodeGen extends FloatBuiltins.GeNode {

            /**
             * Profile passed to doLD on each fast-path call; compilation-final, so compiled code
             * treats the reference as a constant.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile longFitsToDouble;

            /**
             * Bit 4 (0b10000) marks doLD as active, and bits 27 to 29 hold the implicit long
             * conversion code.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long left, double right) throws UnexpectedResultException {
                // Read once, so the active bit and the conversion code come from the same
                // snapshot.
                int state = state_;
                if ((state & 0b10000 /* is-active doLD(long, double) */) != 0/* is-active */) {
                    // Shifting right by 27 moves the three-bit field down; for example, the
                    // pattern 0b001 in bits 27 to 29 yields code 1.
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000000000000000000000000 /* extract-implicit-long GeNode.doLD(long, double) */) >>> 27, left)) {
                        long leftImplicit_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000000000000000000000000 /* extract-implicit-long GeNode.doLD(long, double) */) >>> 27,
                                        left);
                        return doLD(leftImplicit_, right, longFitsToDouble);
                    }
                }

                // Reached when doLD is inactive or left fails the recorded conversion; code
                // compiled against the old state is dropped before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, left, right));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long left, long right) throws UnexpectedResultException {
                // The long/long entry point has no path in this node, so reaching it is an
                // internal error.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }
        }
    }
}
