/*
 * Converts a Python argument to a Java String like the plain string converter, and adds two
 * branches for PNone that return a default value. The order of checks is String first, then any
 * value that shouldUseDefaultValue rejects (through a cast node), then PNone. As a result, the
 * PNone branches only see values for which shouldUseDefaultValue is true. Fast-path misses go to
 * executeAndSpecialize, which sets the matching bit under the node lock. Activating doOthers
 * excludes doString.
 */
package com.oracle.graal.python.nodes.function.builtins.clinic;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(JavaStringConverterWithDefaultValueNode.class)
public final class JavaStringConverterWithDefaultValueNodeGen extends JavaStringConverterWithDefaultValueNode {

    /**
     * Bits 0 and 1 are doString and doOthers; bits 2 and 3 are doNoValue and doNoValueAndNone.
     */
    @CompilationFinal private volatile int specializationState;
    @CompilationFinal private volatile int excludedSpecializations;

    @Child private CastToJavaStringNode othersCastToJavaStringNode;

    private JavaStringConverterWithDefaultValueNodeGen(String builtinName, Object defaultValue, boolean useDefaultForNone) {
        super(builtinName, defaultValue, useDefaultForNone);
    }

    @Override
    public Object execute(VirtualFrame frameValue, Object valueValue) {
        int state = specializationState;
        // The string checks come before the PNone checks, matching the order in
        // executeAndSpecialize.
        if ((state & 0b11) != 0) /* is-active doString(String) || doOthers(Object, CastToJavaStringNode) */ {
            if ((state & 0b1) != 0 /* is-active doString(String) */) {
                if (valueValue instanceof String) {
                    String valueValue_ = (String) valueValue;
                    return JavaStringConverterNode.doString(valueValue_);
                }
            }
            if ((state & 0b10) != 0 /* is-active doOthers(Object, CastToJavaStringNode) */) {
                if (!shouldUseDefaultValue(valueValue)) {
                    return doOthers(valueValue, othersCastToJavaStringNode);
                }
            }
        }
        if ((state & 0b1100) != 0) /* is-active doNoValue(PNone) || doNoValueAndNone(PNone) */ {
            if (valueValue instanceof PNone) {
                PNone valueValue_ = (PNone) valueValue;
                if ((state & 0b100) != 0 /* is-active doNoValue(PNone) */) {
                    // doNoValue is only set when useDefaultForNone is false, and doNoValueAndNone
                    // only when it is true, so at most one of bits 2 and 3 is set.
                    assert !useDefaultForNone;
                    if (PGuards.isNoValue(valueValue_)) {
                        return doNoValue(valueValue_);
                    }
                }
                if ((state & 0b1000) != 0 /* is-active doNoValueAndNone(PNone) */) {
                    assert useDefaultForNone;
                    return doNoValueAndNone(valueValue_);
                }
            }
        }
        // On a miss the compiled code is invalidated before the state is changed.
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
            if ((exclude & 0b1) == 0 /* is-not doString(String) replaced by doOthers(Object, CastToJavaStringNode) */) {
                if (valueValue instanceof String) {
                    String valueValue_ = (String) valueValue;
                    this.specializationState = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return JavaStringConverterNode.doString(valueValue_);
                }
            }
            // Any value rejected by shouldUseDefaultValue, Strings included once doString is
            // excluded, is cast here. The mask 0xfffffffe then removes doString while the PNone
            // bits stay set.
            if (!shouldUseDefaultValue(valueValue)) {
                this.othersCastToJavaStringNode = (super.insert((CastToJavaStringNode.create())));
                this.excludedSpecializations = exclude = exclude | 0b1;
                this.specializationState = state = state & 0xfffffffe | 0b10;
                lock.unlock();
                hasLock = false;
                return doOthers(valueValue, this.othersCastToJavaStringNode);
            }
            // Only values that shouldUseDefaultValue accepts get this far.
            if (valueValue instanceof PNone) {
                PNone valueValue_ = (PNone) valueValue;
                // With useDefaultForNone false, only the no-value marker is given the default
                // here.
                if (!useDefaultForNone && PGuards.isNoValue(valueValue_)) {
                    this.specializationState = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return doNoValue(valueValue_);
                }
                if (useDefaultForNone) {
                    this.specializationState = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return doNoValueAndNone(valueValue_);
                }
            }
            // Reached by a PNone other than the no-value marker when useDefaultForNone is false,
            // or by a default-eligible value that is not a PNone.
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
            // For example, state 0b10 is a single bit and monomorphic, while 0b110 (doOthers and
            // doNoValue) is polymorphic.
            if ((state & (state - 1)) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    public static JavaStringConverterWithDefaultValueNode create(String builtinName, Object defaultValue, boolean useDefaultForNone) {
        return new JavaStringConverterWithDefaultValueNodeGen(builtinName, defaultValue, useDefaultForNone);
    }

}
