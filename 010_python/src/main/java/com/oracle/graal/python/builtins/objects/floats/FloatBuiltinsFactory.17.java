/*
 * Specialized node for Python's float less-or-equal where the left operand arrives as a long and
 * the right as a double. An int-packed state word records which specialization is active and which
 * implicit-long cast to apply. When both match, the call goes straight to doLD with a shared
 * profile. Otherwise the node drops to the interpreter and re-specializes.
 */
package com.oracle.graal.python.builtins.objects.floats;

import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.ConditionProfile;

@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    @GeneratedBy(FloatBuiltins.LeNode.class)
    public static final class LeNodeFactory implements NodeFactory<FloatBuiltins.LeNode> {

        @GeneratedBy(FloatBuiltins.LeNode.class)
        public static final class LeNodeGen extends FloatBuiltins.LeNode {

            /**
             * Bit 0x10 marks the long/double case as active; bits 27–29 hold the implicit-long
             * cast index.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile longFitsToDouble;

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long leftLongValue, double rightDoubleValue)
                    throws UnexpectedResultException {
                // Reading the volatile field once keeps both checks on the same state.
                int state = state_;
                // fast path: the long/double specialization is active and the left operand
                // converts through the recorded implicit-long cast
                if ((state & 0x10) != 0
                        && PythonArithmeticTypesGen.isImplicitLong((state & 0x38000000) >>> 27, Long.valueOf(leftLongValue))) {
                    long leftValue = PythonArithmeticTypesGen.asImplicitLong((state & 0x38000000) >>> 27,
                            Long.valueOf(leftLongValue));
                    return doLD(leftValue, rightDoubleValue, longFitsToDouble);
                }
                // Invalidation must come before specializing, because the state change voids
                // compiled code.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // expectBoolean throws UnexpectedResultException if the generic path returns a
                // non-boolean.
                return expectBoolean(executeAndSpecialize(frameValue, leftLongValue, rightDoubleValue));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long leftLongValue, long rightLongValue)
                    throws UnexpectedResultException {
                // The long/long overload is an internal error here and throws instead of
                // comparing.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

        }
    }
}
