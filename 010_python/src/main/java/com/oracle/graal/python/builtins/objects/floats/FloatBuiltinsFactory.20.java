/*
 * Holds the specialized node for the float greater-than builtin, whose executeBool entry points
 * dispatch on a cached state word. The long-double path reuses the active specialization when the
 * state allows it and otherwise drops to the interpreter to re-specialize.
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

    @GeneratedBy(FloatBuiltins.GtNode.class)
    public static final class GtNodeFactory implements NodeFactory<FloatBuiltins.GtNode> {

        @GeneratedBy(FloatBuiltins.GtNode.class)
        public static final class GtNodeGen extends FloatBuiltins.GtNode {
            /**
             * Bit 0x10 marks the long-double specialization as active, and bits 27-29 (mask
             * 0x38000000) hold the implicit-long conversion index used by the dispatch below.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @CompilerDirectives.CompilationFinal private ConditionProfile longFitsToDouble;

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
                // Read once, so the check and the conversion both use the same snapshot even if
                // another thread updates the state.
                int state = state_;
                // bits 27-29 of the state select the implicit long conversion
                if ((state & 0x10) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0x38000000) >>> 27, Long.valueOf(arg0Value))) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x38000000) >>> 27, Long.valueOf(arg0Value));
                    return doLD(arg0Value_, arg1Value, longFitsToDouble);
                } else {
                    // Compiled code is invalidated first because specializing will change the
                    // state it was built on.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    Object returnValue = executeAndSpecialize(frameValue, arg0Value, arg1Value);
                    // Specialization returns an Object, so this converts it to a boolean and may
                    // throw UnexpectedResultException when it is not one.
                    return expectBoolean(returnValue);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) throws UnexpectedResultException {
                // The long-long overload has no specialization here and must never be called.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

        }
    }

}
