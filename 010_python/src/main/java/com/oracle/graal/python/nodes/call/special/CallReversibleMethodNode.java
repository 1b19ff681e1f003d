/*
 * Base for special-method call nodes that can ask whether a call target is a reverse binary
 * operation slot; the check runs only outside compiled code.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.truffle.api.CompilerAsserts;
import com.oracle.truffle.api.RootCallTarget;

abstract class CallReversibleMethodNode extends CallSpecialMethodNode {
    protected boolean isForReverseBinaryOperation(RootCallTarget ct) {
        CompilerAsserts.neverPartOfCompilation();
        return PBuiltinFunction.isReverseOperationSlot(ct);
    }
}
