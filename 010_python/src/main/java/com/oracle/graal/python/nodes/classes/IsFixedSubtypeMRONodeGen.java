/*
 * Decides whether a given type relates to the class passed to the constructor by dispatching on
 * the subtype's runtime kind to one of three isSubtype overloads. execute tests the active bits in
 * order and forwards to executeAndSpecialize under the node lock the first time a kind appears.
 * Only the PythonClass case needs helper nodes, and those are created on first use. Any other
 * value raises UnsupportedSpecializationException.
 */
package com.oracle.graal.python.nodes.classes;

import com.oracle.graal.python.builtins.PythonBuiltinClassType;
import com.oracle.graal.python.builtins.objects.type.PythonBuiltinClass;
import com.oracle.graal.python.builtins.objects.type.PythonClass;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(IsFixedSubtypeMRONode.class)
public final class IsFixedSubtypeMRONodeGen extends IsFixedSubtypeMRONode {

    /**
     * Bit 0 is PythonBuiltinClassType, bit 1 PythonBuiltinClass and bit 2 PythonClass; bits are
     * only ever added.
     */
    @CompilerDirectives.CompilationFinal private volatile int state_bitset_0;
    /**
     * Built together with subtypeGetMroNode only when a PythonClass first arrives.
     */
    @Child private IsBuiltinClassProfile subtypeProfile;
    @Child private TypeNodes.GetMroNode subtypeGetMroNode;

    private IsFixedSubtypeMRONodeGen(PythonBuiltinClassType clazz) {
        super(clazz);
    }

    @Override
    public boolean execute(Object subtype) {
        int state_0 = state_bitset_0;
        // Both the bit and the instanceof test must pass; a known bit with a value of another kind
        // moves on to the next check.
        if ((state_0 & 0b1) != 0 /* is-active isSubtype(PythonBuiltinClassType) */ && subtype instanceof PythonBuiltinClassType) {
            PythonBuiltinClassType subtypeCast = (PythonBuiltinClassType) subtype;
            return isSubtype(subtypeCast);
        }
        if ((state_0 & 0b10) != 0 /* is-active isSubtype(PythonBuiltinClass) */ && subtype instanceof PythonBuiltinClass) {
            PythonBuiltinClass subtypeCast1 = (PythonBuiltinClass) subtype;
            return isSubtype(subtypeCast1);
        }
        if ((state_0 & 0b100) != 0 /* is-active isSubtype(PythonClass, IsBuiltinClassProfile, GetMroNode) */ && subtype instanceof PythonClass) {
            PythonClass subtypeCast2 = (PythonClass) subtype;
            return isSubtype(subtypeCast2, subtypeProfile, subtypeGetMroNode);
        }
        // Reached for a kind not yet activated, for example a PythonClass when only bit 0 is set.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(subtype);
    }

    private boolean executeAndSpecialize(Object subtypeValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state_0 = state_bitset_0;
            // Kinds are tested in this order, so a value matching an earlier test takes that
            // branch and sets only that bit.
            if (subtypeValue instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType subtypeCast = (PythonBuiltinClassType) subtypeValue;
                state_bitset_0 = state_0 = state_0 | 0b1 /* add-active isSubtype(PythonBuiltinClassType) */;
                lock.unlock();
                hasLock = false;
                return isSubtype(subtypeCast);
            } else if (subtypeValue instanceof PythonBuiltinClass) {
                PythonBuiltinClass subtypeCast1 = (PythonBuiltinClass) subtypeValue;
                state_bitset_0 = state_0 = state_0 | 0b10 /* add-active isSubtype(PythonBuiltinClass) */;
                lock.unlock();
                hasLock = false;
                return isSubtype(subtypeCast1);
            } else if (subtypeValue instanceof PythonClass) {
                PythonClass subtypeCast2 = (PythonClass) subtypeValue;
                this.subtypeProfile = this.insert((IsBuiltinClassProfile.create()));
                this.subtypeGetMroNode = this.insert((TypeNodes.GetMroNode.create()));
                state_bitset_0 = state_0 = state_0 | 0b100 /* add-active isSubtype(PythonClass, IsBuiltinClassProfile, GetMroNode) */;
                lock.unlock();
                hasLock = false;
                return isSubtype(subtypeCast2, subtypeProfile, subtypeGetMroNode);
            } else {
                // No helper nodes are involved, so the node array holds a single null beside the
                // rejected value.
                throw new UnsupportedSpecializationException(this, new Node[]{null}, subtypeValue);
            }
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * With no bits the node is uninitialized, with one bit (for example 0b10) monomorphic, and
     * with several (for example 0b101) polymorphic.
     */
    public NodeCost getCost() {
        int state = state_bitset_0;
        if (state == 0b0) {
            return NodeCost.UNINITIALIZED;
        } else {
            if ((state & (state - 1)) == 0) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    public static IsFixedSubtypeMRONode create(PythonBuiltinClassType clazz) {
        return new IsFixedSubtypeMRONodeGen(clazz);
    }

}
