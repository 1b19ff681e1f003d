/*
 * Decides whether one Python class object is a subtype of another by dispatching on the runtime
 * types of both arguments (PythonBuiltinClassType, PythonBuiltinClass or PythonClass) to the
 * matching static isSubtype variant of IsSubtypeMRONode. A cached node keeps one state bit for
 * each argument-type combination it has already seen. execute tries only the combinations whose
 * bits are set. On a miss, executeAndSpecialize takes the lock, creates the profiles and child
 * nodes that combination needs, sets its bit and computes the answer. getUncached returns one
 * shared instance that runs the same dispatch with uncached profiles and nodes and records no
 * state.
 */
package com.oracle.graal.python.nodes.classes;

import com.oracle.graal.python.builtins.PythonBuiltinClassType;
import com.oracle.graal.python.builtins.objects.type.PythonBuiltinClass;
import com.oracle.graal.python.builtins.objects.type.PythonClass;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(IsSubtypeMRONode.class)
public final class IsSubtypeMRONodeGen extends IsSubtypeMRONode {

    /**
     * Bit set of active specializations, written as (subtype, supertype): 0b1 (BuiltinClassType,
     * BuiltinClassType), 0b10 (BuiltinClass, BuiltinClassType), 0b100 (BuiltinClassType,
     * BuiltinClass), 0b1000 (BuiltinClassType, PythonClass), 0b10000 (BuiltinClass, PythonClass),
     * 0b100000 (PythonClass, BuiltinClassType) and 0b1000000 (PythonClass, PythonClass). Bits are
     * only ORed in, under the lock, and are read without the lock in execute; zero means no call
     * has run yet.
     */
    @CompilerDirectives.CompilationFinal private volatile int stateBits;

    /**
     * Single stateless instance returned by getUncached; since it cannot be adopted into a tree,
     * one instance serves every caller.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Condition profiles shared by the three specializations that have PythonBuiltinClassType or
     * PythonBuiltinClass on both sides; they are created on first need and reused when another of
     * those specializations becomes active.
     */
    @CompilerDirectives.CompilationFinal private ConditionProfile equalsProfile;
    @CompilerDirectives.CompilationFinal private ConditionProfile innerEqualsProfile;
    /**
     * Branch profile passed to every specialization that takes profiles, which is all but the two
     * that call isSubtype with only the two arguments.
     */
    @CompilerDirectives.CompilationFinal private BranchProfile falseProfile;
    /**
     * Child node shared by the two specializations whose subtype is a PythonClass.
     */
    @Node.Child private TypeNodes.GetMroNode getMroNode;
    @Node.Child private IsBuiltinClassProfile builtinClassProfile;
    @Node.Child private TypeNodes.IsSameTypeNode isSameTypeNode;

    private IsSubtypeMRONodeGen() {
    }

    @Override
    public boolean execute(Object subtype, Object supertype) {
        int state = stateBits;
        // Each specialization is tried only if its bit is set and the arguments have its types,
        // and specializations that share an argument type test that type once. Any combination not
        // yet active falls through to re-specialization at the end.
        if ((state & 0b11) != 0 /* is-active isSubtype(PythonBuiltinClassType, PythonBuiltinClassType) || isSubtype(PythonBuiltinClass, PythonBuiltinClassType) */ && supertype instanceof PythonBuiltinClassType) {
            PythonBuiltinClassType supertype_ = (PythonBuiltinClassType) supertype;
            if ((state & 0b1) != 0 /* is-active isSubtype(PythonBuiltinClassType, PythonBuiltinClassType) */ && subtype instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType subtype_ = (PythonBuiltinClassType) subtype;
                return IsSubtypeMRONode.isSubtype(subtype_, supertype_, this.equalsProfile, this.innerEqualsProfile, this.falseProfile);
            }
            if ((state & 0b10) != 0 /* is-active isSubtype(PythonBuiltinClass, PythonBuiltinClassType) */ && subtype instanceof PythonBuiltinClass) {
                PythonBuiltinClass subtype_ = (PythonBuiltinClass) subtype;
                return IsSubtypeMRONode.isSubtype(subtype_, supertype_, this.equalsProfile, this.innerEqualsProfile, this.falseProfile);
            }
        }
        if ((state & 0b1100) != 0 /* is-active isSubtype(PythonBuiltinClassType, PythonBuiltinClass) || isSubtype(PythonBuiltinClassType, PythonClass) */ && subtype instanceof PythonBuiltinClassType) {
            PythonBuiltinClassType subtype_ = (PythonBuiltinClassType) subtype;
            if ((state & 0b100) != 0 /* is-active isSubtype(PythonBuiltinClassType, PythonBuiltinClass) */ && supertype instanceof PythonBuiltinClass) {
                PythonBuiltinClass supertype_ = (PythonBuiltinClass) supertype;
                return IsSubtypeMRONode.isSubtype(subtype_, supertype_, this.equalsProfile, this.innerEqualsProfile, this.falseProfile);
            }
            if ((state & 0b1000) != 0 /* is-active isSubtype(PythonBuiltinClassType, PythonClass) */ && supertype instanceof PythonClass) {
                PythonClass supertype_ = (PythonClass) supertype;
                // If this guard fails because isBuiltinClass is true for the supertype, the
                // specialization does not apply; the later checks run and the call may end in
                // executeAndSpecialize.
                if (!IsSubtypeMRONode.isBuiltinClass(supertype_)) {
                    return IsSubtypeMRONode.isSubtype(subtype_, supertype_);
                }
            }
        }
        // Only one specialization pairs a PythonBuiltinClass subtype with a PythonClass supertype,
        // so its bit alone gates this group.
        if ((state & 0b10000) != 0 /* is-active isSubtype(PythonBuiltinClass, PythonClass) */ && subtype instanceof PythonBuiltinClass) {
            PythonBuiltinClass subtype_ = (PythonBuiltinClass) subtype;
            if (supertype instanceof PythonClass) {
                PythonClass supertype_ = (PythonClass) supertype;
                if (!IsSubtypeMRONode.isBuiltinClass(supertype_)) {
                    return IsSubtypeMRONode.isSubtype(subtype_, supertype_);
                }
            }
        }
        if ((state & 0b1100000) != 0 /* is-active isSubtype(PythonClass, PythonBuiltinClassType) || isSubtype(PythonClass, PythonClass) */ && subtype instanceof PythonClass) {
            PythonClass subtype_ = (PythonClass) subtype;
            if ((state & 0b100000) != 0 /* is-active isSubtype(PythonClass, PythonBuiltinClassType) */ && supertype instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType supertype_ = (PythonBuiltinClassType) supertype;
                return IsSubtypeMRONode.isSubtype(subtype_, supertype_, this.builtinClassProfile, this.getMroNode, this.falseProfile);
            }
            if ((state & 0b1000000) != 0 /* is-active isSubtype(PythonClass, PythonClass) */ && supertype instanceof PythonClass) {
                PythonClass supertype_ = (PythonClass) supertype;
                return IsSubtypeMRONode.isSubtype(subtype_, supertype_, this.isSameTypeNode, this.getMroNode, this.falseProfile);
            }
        }
        // No active specialization matched, so the state is about to change: compiled code for
        // this node is invalidated and execution continues in the interpreter.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(subtype, supertype);
    }

    private boolean executeAndSpecialize(Object subtype, Object supertype) {
        // The lock serialises changes to stateBits and to the cached fields when several threads
        // specialize the same node; hasLock records whether the finally block still has to release
        // it.
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            // Checks run in the same order as in execute, so a pair of arguments that fits more
            // than one combination selects the same specialization on both paths.
            int state = stateBits;
            if (supertype instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType supertype_ = (PythonBuiltinClassType) supertype;
                if (subtype instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType subtype_ = (PythonBuiltinClassType) subtype;
                    // Each profile is created only when it is null, so a profile already made for
                    // another specialization is reused rather than replaced.
                    if (this.equalsProfile == null) {
                        this.equalsProfile = ConditionProfile.create();
                    }
                    if (this.innerEqualsProfile == null) {
                        this.innerEqualsProfile = ConditionProfile.create();
                    }
                    if (this.falseProfile == null) {
                        this.falseProfile = BranchProfile.create();
                    }
                    // The bit is published before the call, so the next execute with these
                    // argument types takes the fast path. The lock is released first, so isSubtype
                    // does not run while holding it.
                    state |= 0b1 /* add-active isSubtype(PythonBuiltinClassType, PythonBuiltinClassType) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return IsSubtypeMRONode.isSubtype(subtype_, supertype_, this.equalsProfile, this.innerEqualsProfile, this.falseProfile);
                }
                if (subtype instanceof PythonBuiltinClass) {
                    PythonBuiltinClass subtype_ = (PythonBuiltinClass) subtype;
                    if (this.equalsProfile == null) {
                        this.equalsProfile = ConditionProfile.create();
                    }
                    if (this.innerEqualsProfile == null) {
                        this.innerEqualsProfile = ConditionProfile.create();
                    }
                    if (this.falseProfile == null) {
                        this.falseProfile = BranchProfile.create();
                    }
                    state |= 0b10 /* add-active isSubtype(PythonBuiltinClass, PythonBuiltinClassType) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return IsSubtypeMRONode.isSubtype(subtype_, supertype_, this.equalsProfile, this.innerEqualsProfile, this.falseProfile);
                }
            }
            if (subtype instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType subtype_ = (PythonBuiltinClassType) subtype;
                if (supertype instanceof PythonBuiltinClass) {
                    PythonBuiltinClass supertype_ = (PythonBuiltinClass) supertype;
                    if (this.equalsProfile == null) {
                        this.equalsProfile = ConditionProfile.create();
                    }
                    if (this.innerEqualsProfile == null) {
                        this.innerEqualsProfile = ConditionProfile.create();
                    }
                    if (this.falseProfile == null) {
                        this.falseProfile = BranchProfile.create();
                    }
                    state |= 0b100 /* add-active isSubtype(PythonBuiltinClassType, PythonBuiltinClass) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return IsSubtypeMRONode.isSubtype(subtype_, supertype_, this.equalsProfile, this.innerEqualsProfile, this.falseProfile);
                }
                if (supertype instanceof PythonClass) {
                    PythonClass supertype_ = (PythonClass) supertype;
                    // When the supertype fails the isBuiltinClass guard, nothing is activated and
                    // the remaining checks run; if none of them match, the exception at the end is
                    // thrown.
                    if (!IsSubtypeMRONode.isBuiltinClass(supertype_)) {
                        state |= 0b1000 /* add-active isSubtype(PythonBuiltinClassType, PythonClass) */;
                        stateBits = state;
                        lock.unlock();
                        hasLock = false;
                        return IsSubtypeMRONode.isSubtype(subtype_, supertype_);
                    }
                }
            }
            if (subtype instanceof PythonBuiltinClass) {
                PythonBuiltinClass subtype_ = (PythonBuiltinClass) subtype;
                if (supertype instanceof PythonClass) {
                    PythonClass supertype_ = (PythonClass) supertype;
                    if (!IsSubtypeMRONode.isBuiltinClass(supertype_)) {
                        state |= 0b10000 /* add-active isSubtype(PythonBuiltinClass, PythonClass) */;
                        stateBits = state;
                        lock.unlock();
                        hasLock = false;
                        return IsSubtypeMRONode.isSubtype(subtype_, supertype_);
                    }
                }
            }
            // Only the two PythonClass-subtype specializations need child nodes; insert adopts
            // those nodes as children of this node.
            if (subtype instanceof PythonClass) {
                PythonClass subtype_ = (PythonClass) subtype;
                if (supertype instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType supertype_ = (PythonBuiltinClassType) supertype;
                    this.builtinClassProfile = super.insert(IsBuiltinClassProfile.create());
                    if (this.getMroNode == null) {
                        this.getMroNode = super.insert(TypeNodes.GetMroNode.create());
                    }
                    if (this.falseProfile == null) {
                        this.falseProfile = BranchProfile.create();
                    }
                    state |= 0b100000 /* add-active isSubtype(PythonClass, PythonBuiltinClassType) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return IsSubtypeMRONode.isSubtype(subtype_, supertype_, this.builtinClassProfile, this.getMroNode, this.falseProfile);
                }
                if (supertype instanceof PythonClass) {
                    PythonClass supertype_ = (PythonClass) supertype;
                    this.isSameTypeNode = super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (this.getMroNode == null) {
                        this.getMroNode = super.insert(TypeNodes.GetMroNode.create());
                    }
                    if (this.falseProfile == null) {
                        this.falseProfile = BranchProfile.create();
                    }
                    state |= 0b1000000 /* add-active isSubtype(PythonClass, PythonClass) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return IsSubtypeMRONode.isSubtype(subtype_, supertype_, this.isSameTypeNode, this.getMroNode, this.falseProfile);
                }
            }
            // Reached when no combination fits, for example for a null argument or an object of
            // none of the three class types; no child node is given for either argument, and the
            // finally block releases the lock.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, subtype, supertype);
        } finally {
            // True only when the method leaves without having unlocked, that is, through the
            // exception above or through one thrown while creating profiles or nodes.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    @Override
    public NodeCost getCost() {
        // state & (state - 1) clears the lowest set bit, so the result is zero only when exactly
        // one bit is set. For example, 0b100 & 0b011 = 0 gives MONOMORPHIC, while 0b101 & 0b100 =
        // 0b100 gives POLYMORPHIC.
        int state = stateBits;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & (state - 1)) == 0 /* is-single-active */) {
            return NodeCost.MONOMORPHIC;
        } else {
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Each call returns a fresh node with no active specialization, so its first execute goes
     * through executeAndSpecialize.
     */
    public static IsSubtypeMRONode create() {
        return new IsSubtypeMRONodeGen();
    }

    public static IsSubtypeMRONode getUncached() {
        return UNCACHED;
    }

    @GeneratedBy(IsSubtypeMRONode.class)
    private static final class Uncached extends IsSubtypeMRONode {

        Uncached() {
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean execute(Object subtype, Object supertype) {
            // Uses the same dispatch order as executeAndSpecialize but keeps no state: each call
            // rechecks both argument types and passes uncached profiles and nodes. TruffleBoundary
            // keeps this body out of compiled code.
            if (supertype instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType supertype_ = (PythonBuiltinClassType) supertype;
                if (subtype instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType subtype_ = (PythonBuiltinClassType) subtype;
                    return IsSubtypeMRONode.isSubtype(subtype_, supertype_, ConditionProfile.getUncached(), ConditionProfile.getUncached(), BranchProfile.getUncached());
                }
                if (subtype instanceof PythonBuiltinClass) {
                    PythonBuiltinClass subtype_ = (PythonBuiltinClass) subtype;
                    return IsSubtypeMRONode.isSubtype(subtype_, supertype_, ConditionProfile.getUncached(), ConditionProfile.getUncached(), BranchProfile.getUncached());
                }
            }
            if (subtype instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType subtype_ = (PythonBuiltinClassType) subtype;
                if (supertype instanceof PythonBuiltinClass) {
                    PythonBuiltinClass supertype_ = (PythonBuiltinClass) supertype;
                    return IsSubtypeMRONode.isSubtype(subtype_, supertype_, ConditionProfile.getUncached(), ConditionProfile.getUncached(), BranchProfile.getUncached());
                }
                if (supertype instanceof PythonClass) {
                    PythonClass supertype_ = (PythonClass) supertype;
                    if (!IsSubtypeMRONode.isBuiltinClass(supertype_)) {
                        return IsSubtypeMRONode.isSubtype(subtype_, supertype_);
                    }
                }
            }
            if (subtype instanceof PythonBuiltinClass) {
                PythonBuiltinClass subtype_ = (PythonBuiltinClass) subtype;
                if (supertype instanceof PythonClass) {
                    PythonClass supertype_ = (PythonClass) supertype;
                    if (!IsSubtypeMRONode.isBuiltinClass(supertype_)) {
                        return IsSubtypeMRONode.isSubtype(subtype_, supertype_);
                    }
                }
            }
            if (subtype instanceof PythonClass) {
                PythonClass subtype_ = (PythonClass) subtype;
                if (supertype instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType supertype_ = (PythonBuiltinClassType) supertype;
                    return IsSubtypeMRONode.isSubtype(subtype_, supertype_, IsBuiltinClassProfile.getUncached(), TypeNodes.GetMroNode.getUncached(), BranchProfile.getUncached());
                }
                if (supertype instanceof PythonClass) {
                    PythonClass supertype_ = (PythonClass) supertype;
                    return IsSubtypeMRONode.isSubtype(subtype_, supertype_, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), TypeNodes.GetMroNode.getUncached(), BranchProfile.getUncached());
                }
            }
            // Thrown for the same argument pairs that reach the cached node's final exception.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, subtype, supertype);
        }

        @Override
        public NodeCost getCost() {
            // Reported as MEGAMORPHIC because this node handles every argument combination without
            // specializing.
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
