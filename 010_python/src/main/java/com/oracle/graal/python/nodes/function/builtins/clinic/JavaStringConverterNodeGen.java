/*
 * Converts a Python argument to a Java String for the builtin named at creation. A String is
 * returned through doString. Any other value that shouldUseDefaultValue rejects goes through a
 * CastToJavaStringNode in doOthers. The execute method runs whichever of the two active
 * specializations matches. Otherwise it calls executeAndSpecialize, which activates one under the
 * node lock. Once doOthers is active, doString is excluded and its bit cleared, so all later
 * values use the cast.
 */
package com.oracle.graal.python.nodes.function.builtins.clinic;

import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(JavaStringConverterNode.class)
public final class JavaStringConverterNodeGen extends JavaStringConverterNode {

    /**
     * Bit 0 is doString and bit 1 doOthers.
     */
    @CompilationFinal private volatile int specializationState;
    /**
     * Bit 0 set means doString is replaced by doOthers and is never activated again.
     */
    @CompilationFinal private volatile int excludedSpecializations;

    @Child private CastToJavaStringNode othersCastToJavaStringNode;

    private JavaStringConverterNodeGen(String builtinName) {
        super(builtinName);
    }

    @Override
    public Object execute(VirtualFrame frameValue, Object valueValue) {
        int state = specializationState;
        if ((state & 0b11) != 0) /* is-active doString(String) || doOthers(Object, CastToJavaStringNode) */ {
            if ((state & 0b1) != 0 /* is-active doString(String) */) {
                if (valueValue instanceof String) {
                    String valueValue_ = (String) valueValue;
                    return JavaStringConverterNode.doString(valueValue_);
                }
            }
            if ((state & 0b10) != 0 /* is-active doOthers(Object, CastToJavaStringNode) */) {
                // A value for which shouldUseDefaultValue is true matches neither specialization
                // here and leads to respecialization.
                if (!shouldUseDefaultValue(valueValue)) {
                    return doOthers(valueValue, othersCastToJavaStringNode);
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(valueValue);
    }

    private Object executeAndSpecialize(Object valueValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state = specializationState;
            int exclude = excludedSpecializations;
            // The String check is skipped once doOthers is active, so a String is then converted
            // by the cast node too.
            if ((exclude & 0b1) == 0 /* is-not doString(String) replaced by doOthers(Object, CastToJavaStringNode) */) {
                if (valueValue instanceof String) {
                    String valueValue_ = (String) valueValue;
                    this.specializationState = state = state | 0b1;
                    // The lock is released before doString runs; hasLock becomes false so the
                    // finally block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return JavaStringConverterNode.doString(valueValue_);
                }
            }
            if (!shouldUseDefaultValue(valueValue)) {
                this.othersCastToJavaStringNode = (super.insert((CastToJavaStringNode.create())));
                this.excludedSpecializations = exclude = exclude | 0b1;
                // The mask 0xfffffffe drops doString while doOthers is set. For example, state 0b1
                // becomes 0b10, which getCost reports as monomorphic.
                this.specializationState = state = state & 0xfffffffe | 0b10;
                lock.unlock();
                hasLock = false;
                return doOthers(valueValue, this.othersCastToJavaStringNode);
            }
            // Reached for a non-String value that shouldUseDefaultValue accepts, since this node
            // defines no default branch.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, valueValue);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        int state = specializationState;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            if ((state & (state - 1)) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    public static JavaStringConverterNode create(String builtinName) {
        return new JavaStringConverterNodeGen(builtinName);
    }

}
