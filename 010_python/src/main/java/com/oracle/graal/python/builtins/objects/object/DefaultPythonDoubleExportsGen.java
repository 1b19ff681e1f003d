/*
 * Provides the PythonObjectLibrary messages for receivers that are boxed java.lang.Double values,
 * and forwards each message to a static method of DefaultPythonDoubleExports. The static
 * initializer registers one export object with LibraryExport, which then hands out one of two
 * variants. The first, Cached, is a node that records in one int bit set which cases each message
 * has seen. On first use it creates the child nodes it needs, and later calls take a fast path.
 * The second, Uncached, cannot be adopted into a node tree, picks the case again on every call and
 * passes uncached helper instances to the targets.
 */
package com.oracle.graal.python.builtins.objects.object;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.floats.PFloat;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Holder class with no instances; its only job is to load the two library factories and run the
 * registration in its static block.
 */
@GeneratedBy(DefaultPythonDoubleExports.class)
final class DefaultPythonDoubleExportsGen {

    /**
     * Used only inside the accepts assertions, to confirm that a Double receiver has no dynamic
     * dispatch target that would bypass this export.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of the PythonObjectLibrary instances handed to the targets: dispatched children
     * (limits 1 and 2) in Cached, and the uncached library in Uncached.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Private so the class cannot be instantiated; everything it offers is static.
     */
    private DefaultPythonDoubleExportsGen() {
    }

    static {
        // Runs once, when the class is initialized, and ties DefaultPythonDoubleExports to the
        // export object below so the library framework can find the implementation for Double
        // receivers.
        LibraryExport.register(DefaultPythonDoubleExports.class, new PythonObjectLibraryExports());
    }

    /**
     * Factory that the library framework asks for either a specializing node (createCached) or a
     * shared, non-node instance (createUncached) for a given receiver.
     */
    @GeneratedBy(DefaultPythonDoubleExports.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // Declares the library, the receiver class Double, and true for the default-export
            // flag, so this implementation applies to plain Double receivers without the receiver
            // class itself exporting anything.
            super(PythonObjectLibrary.class, Double.class, true);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            // Only an assertion; with assertions disabled a non-Double receiver is not rejected
            // here, and the rejection comes from accepts on the returned library.
            assert receiver instanceof Double;
            // Each call builds a new Uncached; it has no fields, so every instance behaves the
            // same.
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof Double;
            // A fresh node starts with specializationState 0 and all children null, so every
            // message specializes on its first call.
            return new Cached();
        }

        /**
         * Specializing variant: bits 0-2 of specializationState track isSame (Double, PFloat,
         * Object), bits 3-9 equalsInternal (Boolean, Integer, Long, PInt, Double, PFloat, Object),
         * and bits 10-17 the single cases of asPString, asJavaLong, asPInt, lookupAttribute,
         * lookupAttributeOnType, special-method call, regular-method call and typeCheck. The shown
         * code only ever sets bits and never clears one.
         */
        @GeneratedBy(DefaultPythonDoubleExports.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Compiled code treats this as a constant, so every change is preceded by
             * transferToInterpreterAndInvalidate. Being volatile, a thread that reads a set bit
             * also sees the child fields written before that bit.
             */
            @CompilerDirectives.CompilationFinal private volatile int specializationState;
            /**
             * Shared by asPStringWithState and typeCheck; whichever of the two specializes first
             * creates it, and the other reuses it because both create it only when it is null.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Shared by the special-method and regular-method call messages, both of which create
             * it only when null, as a dispatched library with limit 2.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Profile passed to IsSame.dF; it is inserted in the same locked step that sets bit
             * 0b10.
             */
            @Node.Child private IsBuiltinClassProfile isSameDFIsFloat;
            /**
             * Dispatched library with limit 1, passed to the asPString target in addition to this
             * library itself.
             */
            @Node.Child private PythonObjectLibrary asPStringResultLib;
            /**
             * Each raise node belongs to one message and is inserted when that message
             * specializes.
             */
            @Node.Child private PRaiseNode asPStringRaise;
            @Node.Child private PRaiseNode asJavaLongRaise;
            @Node.Child private PRaiseNode asPIntRaise;
            /**
             * A ConditionProfile is not a node, so it is assigned directly rather than inserted,
             * and marked CompilationFinal instead of Child.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile lookupGotState;
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeNode;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeNode;
            @Node.Child private TypeNodes.IsSameTypeNode isSameTypeNode;
            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // accepts depends only on the Java type, so one Cached node serves every Double
                // value, not one particular number.
                assert !(receiver instanceof Double) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof Double;
            }

            @Override
            public boolean isSame(Object receiverValue, Object otherValue) {
                // Preconditions for every Cached message: the receiver must be accepted, and the
                // node must already be adopted under a RootNode.
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                // Reads the volatile field once so that all the bit tests below work on the same
                // snapshot.
                int state_ = specializationState;
                // Mask 0b111 covers the three isSame bits; if none is set, the call goes straight
                // to specialization.
                if ((state_ & 0b111) != 0 /* is-active isSame(Double, Object) || isSame(Double, Double) || isSame(Double, PFloat) */) {
                    // Example: with state 0b001 and otherValue 1.5 boxed as Double, this branch
                    // unboxes it and calls IsSame.dd.
                    if ((state_ & 0b1) != 0 /* is-active isSame(Double, Double) */ && otherValue instanceof Double) {
                        double otherValue_ = (double) otherValue;
                        return DefaultPythonDoubleExports.IsSame.dd(receiver_, otherValue_);
                    }
                    if ((state_ & 0b10) != 0 /* is-active isSame(Double, PFloat) */ && otherValue instanceof PFloat) {
                        PFloat otherValue_ = (PFloat) otherValue;
                        return DefaultPythonDoubleExports.IsSame.dF(receiver_, otherValue_, this.isSameDFIsFloat);
                    }
                    // The Object case is used only when the guard confirms that otherValue is not
                    // a Double or PFloat whose own case is still inactive, so such values end up
                    // specializing their own case rather than silently taking dO.
                    if ((state_ & 0b100) != 0 /* is-active isSame(Double, Object) */ && isSameFallbackGuard_(state_, receiver_, otherValue)) {
                        return DefaultPythonDoubleExports.IsSame.dO(receiver_, otherValue);
                    }
                }
                // Invalidates compiled code before state changes, since specializationState is
                // treated as a constant there.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameAndSpecialize(receiverValue, otherValue);
            }

            /**
             * Under the node lock, tests otherValue in the order Double, PFloat, anything else,
             * activates the first case that matches and calls its target. The lock is released
             * before the target runs, so Python-level work never runs while holding it. The
             * hasLock flag lets the finally block release the lock only if an exception happens
             * before the explicit unlock.
             */
            private boolean isSameAndSpecialize(Object receiverValue, Object otherValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Re-reads under the lock, because another thread may have added bits since
                    // the fast path read them; OR-ing keeps those bits.
                    int state_ = specializationState;
                    Double receiver_ = (Double) receiverValue;
                    if (otherValue instanceof Double) {
                        double otherValue_ = (double) otherValue;
                        this.specializationState = state_ = state_ | 0b1 /* add-active isSame(Double, Double) */;
                        lock.unlock();
                        hasLock = false;
                        return DefaultPythonDoubleExports.IsSame.dd(receiver_, otherValue_);
                    }
                    if (otherValue instanceof PFloat) {
                        PFloat otherValue_ = (PFloat) otherValue;
                        // The profile is inserted before the state write, so a fast path that sees
                        // bit 0b10 finds the field already set.
                        this.isSameDFIsFloat = super.insert(IsBuiltinClassProfile.create());
                        this.specializationState = state_ = state_ | 0b10 /* add-active isSame(Double, PFloat) */;
                        lock.unlock();
                        hasLock = false;
                        return DefaultPythonDoubleExports.IsSame.dF(receiver_, otherValue_, this.isSameDFIsFloat);
                    }
                    // Anything that is neither Double nor PFloat activates the Object case, null
                    // included, since instanceof is false for null.
                    this.specializationState = state_ = state_ | 0b100 /* add-active isSame(Double, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonDoubleExports.IsSame.dO(receiver_, otherValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = specializationState;
                // Counts only the three isSame bits. Example: state 0b000 gives UNINITIALIZED,
                // 0b010 gives MONOMORPHIC, and 0b101 has two bits, so POLYMORPHIC. Bits of the
                // other messages do not change the reported cost.
                if ((state_ & 0b111) == 0 /* is-not-active isSame(Double, Object) && isSame(Double, Double) && isSame(Double, PFloat) */) {
                    return NodeCost.UNINITIALIZED;
                } else if (Integer.bitCount(state_ & 0b111) == 1 /* is-single-active isSame(Double, Object) || isSame(Double, Double) || isSame(Double, PFloat) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @Override
            public int equalsInternal(Object receiverValue, Object otherValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                int state_ = specializationState;
                // Mask 0b1111111000 covers bits 3 to 9, the seven equalsInternal cases; if none is
                // active, control falls through to specialization.
                if ((state_ & 0b1111111000) != 0 /* is-active equalsInternal(Double, Object, ThreadState) || equalsInternal(Double, Boolean, ThreadState) || equalsInternal(Double, Integer, ThreadState) || equalsInternal(Double, Long, ThreadState) || equalsInternal(Double, PInt, ThreadState) || equalsInternal(Double, Double, ThreadState) || equalsInternal(Double, PFloat, ThreadState) */) {
                    // The case tests run in the fixed order Boolean, Integer, Long, PInt, Double,
                    // PFloat, and only then Object; specialization uses the same order.
                    if ((state_ & 0b1000) != 0 /* is-active equalsInternal(Double, Boolean, ThreadState) */ && otherValue instanceof Boolean) {
                        boolean otherValue_ = (boolean) otherValue;
                        return DefaultPythonDoubleExports.EqualsInternal.db(receiver_, otherValue_, threadState);
                    }
                    if ((state_ & 0b10000) != 0 /* is-active equalsInternal(Double, Integer, ThreadState) */ && otherValue instanceof Integer) {
                        int otherValue_ = (int) otherValue;
                        return DefaultPythonDoubleExports.EqualsInternal.di(receiver_, otherValue_, threadState);
                    }
                    if ((state_ & 0b100000) != 0 /* is-active equalsInternal(Double, Long, ThreadState) */ && otherValue instanceof Long) {
                        long otherValue_ = (long) otherValue;
                        return DefaultPythonDoubleExports.EqualsInternal.dl(receiver_, otherValue_, threadState);
                    }
                    if ((state_ & 0b1000000) != 0 /* is-active equalsInternal(Double, PInt, ThreadState) */ && otherValue instanceof PInt) {
                        PInt otherValue_ = (PInt) otherValue;
                        return DefaultPythonDoubleExports.EqualsInternal.dI(receiver_, otherValue_, threadState);
                    }
                    if ((state_ & 0b10000000) != 0 /* is-active equalsInternal(Double, Double, ThreadState) */ && otherValue instanceof Double) {
                        double otherValue_ = (double) otherValue;
                        return DefaultPythonDoubleExports.EqualsInternal.dd(receiver_, otherValue_, threadState);
                    }
                    if ((state_ & 0b100000000) != 0 /* is-active equalsInternal(Double, PFloat, ThreadState) */ && otherValue instanceof PFloat) {
                        PFloat otherValue_ = (PFloat) otherValue;
                        return DefaultPythonDoubleExports.EqualsInternal.dF(receiver_, otherValue_, threadState);
                    }
                    // Same guard idea as for isSame: the Object case runs only if otherValue is
                    // not one of the six typed kinds whose own bit is still clear.
                    if ((state_ & 0b1000000000) != 0 /* is-active equalsInternal(Double, Object, ThreadState) */ && equalsInternalFallbackGuard_(state_, receiver_, otherValue, threadState)) {
                        return DefaultPythonDoubleExports.EqualsInternal.dO(receiver_, otherValue, threadState);
                    }
                }
                // Reached for an inactive message or a value no active case accepts; compiled code
                // is invalidated before the new bit is added.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalAndSpecialize(receiverValue, otherValue, threadState);
            }

            /**
             * Unlike the other specializing methods, it needs no child nodes, so it only ORs in
             * the bit for the first matching case and then delegates. Example: a first call with
             * otherValue Long 3 sets 0b100000 and calls EqualsInternal.dl; a later Long takes the
             * fast path.
             */
            private int equalsInternalAndSpecialize(Object receiverValue, Object otherValue, PArguments.ThreadState threadState) {
                int state_ = specializationState;
                Double receiver_ = (Double) receiverValue;
                if (otherValue instanceof Boolean) {
                    boolean otherValue_ = (boolean) otherValue;
                    this.specializationState = state_ = state_ | 0b1000 /* add-active equalsInternal(Double, Boolean, ThreadState) */;
                    return DefaultPythonDoubleExports.EqualsInternal.db(receiver_, otherValue_, threadState);
                }
                if (otherValue instanceof Integer) {
                    int otherValue_ = (int) otherValue;
                    this.specializationState = state_ = state_ | 0b10000 /* add-active equalsInternal(Double, Integer, ThreadState) */;
                    return DefaultPythonDoubleExports.EqualsInternal.di(receiver_, otherValue_, threadState);
                }
                if (otherValue instanceof Long) {
                    long otherValue_ = (long) otherValue;
                    this.specializationState = state_ = state_ | 0b100000 /* add-active equalsInternal(Double, Long, ThreadState) */;
                    return DefaultPythonDoubleExports.EqualsInternal.dl(receiver_, otherValue_, threadState);
                }
                if (otherValue instanceof PInt) {
                    PInt otherValue_ = (PInt) otherValue;
                    this.specializationState = state_ = state_ | 0b1000000 /* add-active equalsInternal(Double, PInt, ThreadState) */;
                    return DefaultPythonDoubleExports.EqualsInternal.dI(receiver_, otherValue_, threadState);
                }
                if (otherValue instanceof Double) {
                    double otherValue_ = (double) otherValue;
                    this.specializationState = state_ = state_ | 0b10000000 /* add-active equalsInternal(Double, Double, ThreadState) */;
                    return DefaultPythonDoubleExports.EqualsInternal.dd(receiver_, otherValue_, threadState);
                }
                if (otherValue instanceof PFloat) {
                    PFloat otherValue_ = (PFloat) otherValue;
                    this.specializationState = state_ = state_ | 0b100000000 /* add-active equalsInternal(Double, PFloat, ThreadState) */;
                    return DefaultPythonDoubleExports.EqualsInternal.dF(receiver_, otherValue_, threadState);
                }
                // Every value not matched above, null included, activates bit 0b1000000000 and
                // goes to dO.
                this.specializationState = state_ = state_ | 0b1000000000 /* add-active equalsInternal(Double, Object, ThreadState) */;
                return DefaultPythonDoubleExports.EqualsInternal.dO(receiver_, otherValue, threadState);
            }

            /**
             * Needs no state bit or child node: it forwards the unboxed receiver straight to the
             * static target, as do the other messages without a specialization step.
             */
            @Override
            public boolean isHashable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.isHashable(receiver_);
            }

            @Override
            public Object getLazyPythonClass(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.getLazyPythonClass(receiver_);
            }

            @Override
            public long hashWithState(Object receiverValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.hashWithState(receiver_, threadState);
            }

            @Override
            public boolean isTrueWithState(Object receiverValue, PArguments.ThreadState state) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.isTrueWithState(receiver_, state);
            }

            @Override
            public Object asPStringWithState(Object receiverValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                int state_ = specializationState;
                // Bit 10 marks the single asPString case. This library itself is passed as lib, so
                // the target can send further messages for the same Double receiver.
                if ((state_ & 0b10000000000) != 0 /* is-active asPStringWithState(Double, ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */) {
                    PythonObjectLibrary lib = this;
                    return DefaultPythonDoubleExports.asPStringWithState(receiver_, threadState, lib, this.asPStringResultLib, this.isSubtypeNode, this.asPStringRaise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateAndSpecialize(receiverValue, threadState);
            }

            /**
             * Creates the result library and the raise node, and the subtype node only if
             * typeCheck has not created it yet. Sets bit 10 after all children exist, then
             * releases the lock before delegating.
             */
            private Object asPStringWithStateAndSpecialize(Object receiverValue, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = specializationState;
                    Double receiver_ = (Double) receiverValue;
                    PythonObjectLibrary lib;
                    lib = this;
                    // Dispatched with limit 1, so it caches one receiver kind before it falls back
                    // to generic dispatch.
                    this.asPStringResultLib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(1));
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    this.asPStringRaise = super.insert(PRaiseNode.create());
                    // Written only after all three children are in place, so a fast path that sees
                    // bit 10 can pass them without null checks.
                    this.specializationState = state_ = state_ | 0b10000000000 /* add-active asPStringWithState(Double, ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonDoubleExports.asPStringWithState(receiver_, threadState, lib, this.asPStringResultLib, this.isSubtypeNode, this.asPStringRaise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean canBeJavaDouble(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.canBeJavaDouble(receiver_);
            }

            @Override
            public double asJavaDoubleWithState(Object receiverValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.asJavaDoubleWithState(receiver_, threadState);
            }

            @Override
            public boolean canBeJavaLong(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.canBeJavaLong(receiver_);
            }

            @Override
            public long asJavaLongWithState(Object receiverValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                int state_ = specializationState;
                // Bit 11; the target receives its own raise node, created on the first call.
                if ((state_ & 0b100000000000) != 0 /* is-active asJavaLongWithState(Double, ThreadState, PRaiseNode) */) {
                    return DefaultPythonDoubleExports.asJavaLongWithState(receiver_, threadState, this.asJavaLongRaise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateAndSpecialize(receiverValue, threadState);
            }

            private long asJavaLongWithStateAndSpecialize(Object receiverValue, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = specializationState;
                    Double receiver_ = (Double) receiverValue;
                    // The raise node is the only child this message needs; it is inserted so it
                    // becomes part of this node's tree.
                    this.asJavaLongRaise = super.insert(PRaiseNode.create());
                    this.specializationState = state_ = state_ | 0b100000000000 /* add-active asJavaLongWithState(Double, ThreadState, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonDoubleExports.asJavaLongWithState(receiver_, threadState, this.asJavaLongRaise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean canBePInt(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.canBePInt(receiver_);
            }

            @Override
            public Object asPIntWithState(Object receiverValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                int state_ = specializationState;
                // Bit 12; the layout matches asJavaLong, with a raise node of its own.
                if ((state_ & 0b1000000000000) != 0 /* is-active asPIntWithState(Double, ThreadState, PRaiseNode) */) {
                    return DefaultPythonDoubleExports.asPIntWithState(receiver_, threadState, this.asPIntRaise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateAndSpecialize(receiverValue, threadState);
            }

            private Object asPIntWithStateAndSpecialize(Object receiverValue, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = specializationState;
                    Double receiver_ = (Double) receiverValue;
                    // Separate from asJavaLongRaise, so each message owns its raise node.
                    this.asPIntRaise = super.insert(PRaiseNode.create());
                    this.specializationState = state_ = state_ | 0b1000000000000 /* add-active asPIntWithState(Double, ThreadState, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonDoubleExports.asPIntWithState(receiver_, threadState, this.asPIntRaise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeInternal(Object receiverValue, PArguments.ThreadState threadState, java.lang.String name, boolean inlineTarget) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                int state_ = specializationState;
                // Bit 13; the target receives the condition profile and the attribute lookup node,
                // both created on the first call.
                if ((state_ & 0b10000000000000) != 0 /* is-active lookupAttributeInternal(Double, ThreadState, java.lang.String, boolean, ConditionProfile, LookupAttributeNode) */) {
                    return DefaultPythonDoubleExports.lookupAttributeInternal(receiver_, threadState, name, inlineTarget, this.lookupGotState, this.lookupAttributeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNodeAndSpecialize(receiverValue, threadState, name, inlineTarget);
            }

            private Object lookupAttributeInternalNodeAndSpecialize(Object receiverValue, PArguments.ThreadState threadState, java.lang.String name, boolean inlineTarget) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = specializationState;
                    Double receiver_ = (Double) receiverValue;
                    // The profile is created but not inserted, since it is not a node; the lookup
                    // node is inserted as a child.
                    this.lookupGotState = ConditionProfile.create();
                    this.lookupAttributeNode = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    this.specializationState = state_ = state_ | 0b10000000000000 /* add-active lookupAttributeInternal(Double, ThreadState, java.lang.String, boolean, ConditionProfile, LookupAttributeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonDoubleExports.lookupAttributeInternal(receiver_, threadState, name, inlineTarget, this.lookupGotState, this.lookupAttributeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiverValue, java.lang.String name, boolean strict) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                int state_ = specializationState;
                // Bit 14; only the type-level lookup node is needed.
                if ((state_ & 0b100000000000000) != 0 /* is-active lookupAttributeOnTypeInternal(Double, java.lang.String, boolean, LookupAttributeOnTypeNode) */) {
                    return DefaultPythonDoubleExports.lookupAttributeOnTypeInternal(receiver_, name, strict, this.lookupAttributeOnTypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNodeAndSpecialize(receiverValue, name, strict);
            }

            private Object lookupAttributeOnTypeInternalNodeAndSpecialize(Object receiverValue, java.lang.String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = specializationState;
                    Double receiver_ = (Double) receiverValue;
                    // The type-level lookup node is its only child and is inserted before bit 14
                    // is set.
                    this.lookupAttributeOnTypeNode = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    this.specializationState = state_ = state_ | 0b100000000000000 /* add-active lookupAttributeOnTypeInternal(Double, java.lang.String, boolean, LookupAttributeOnTypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonDoubleExports.lookupAttributeOnTypeInternal(receiver_, name, strict, this.lookupAttributeOnTypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiverValue, PArguments.ThreadState threadState, java.lang.String methodName, Object... args) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                int state_ = specializationState;
                // Bit 15. This library is passed as pythonLib for the receiver, and methodLib is
                // passed for the method object that the target looks up.
                if ((state_ & 0b1000000000000000) != 0 /* is-active lookupAndCallSpecialMethodWithState(Double, ThreadState, java.lang.String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary pythonLib = this;
                    return DefaultPythonDoubleExports.lookupAndCallSpecialMethodWithState(receiver_, threadState, methodName, args, pythonLib, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateAndSpecialize(receiverValue, threadState, methodName, args);
            }

            private Object lookupAndCallSpecialMethodWithStateAndSpecialize(Object receiverValue, PArguments.ThreadState threadState, java.lang.String methodName, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = specializationState;
                    Double receiver_ = (Double) receiverValue;
                    PythonObjectLibrary pythonLib;
                    pythonLib = this;
                    // Only created when null, because the regular-method message may already have
                    // created it; both messages then share the same dispatched library, which has
                    // limit 2.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(2));
                    }
                    this.specializationState = state_ = state_ | 0b1000000000000000 /* add-active lookupAndCallSpecialMethodWithState(Double, ThreadState, java.lang.String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonDoubleExports.lookupAndCallSpecialMethodWithState(receiver_, threadState, methodName, args, pythonLib, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiverValue, PArguments.ThreadState threadState, java.lang.String methodName, Object... args) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                int state_ = specializationState;
                // Bit 16; same pair of libraries as the special-method message, sharing methodLib.
                if ((state_ & 0b10000000000000000) != 0 /* is-active lookupAndCallRegularMethodWithState(Double, ThreadState, java.lang.String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary pythonLib = this;
                    return DefaultPythonDoubleExports.lookupAndCallRegularMethodWithState(receiver_, threadState, methodName, args, pythonLib, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateAndSpecialize(receiverValue, threadState, methodName, args);
            }

            private Object lookupAndCallRegularMethodWithStateAndSpecialize(Object receiverValue, PArguments.ThreadState threadState, java.lang.String methodName, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = specializationState;
                    Double receiver_ = (Double) receiverValue;
                    PythonObjectLibrary pythonLib;
                    pythonLib = this;
                    // Same null check as in the special-method specializer, so whichever of the
                    // two runs first creates the shared library.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(2));
                    }
                    this.specializationState = state_ = state_ | 0b10000000000000000 /* add-active lookupAndCallRegularMethodWithState(Double, ThreadState, java.lang.String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonDoubleExports.lookupAndCallRegularMethodWithState(receiver_, threadState, methodName, args, pythonLib, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean typeCheck(Object receiverValue, Object other) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                Double receiver_ = (Double) receiverValue;
                int state_ = specializationState;
                // Bit 17; the target gets a same-type node and the subtype node that may be shared
                // with asPStringWithState.
                if ((state_ & 0b100000000000000000) != 0 /* is-active typeCheck(Double, Object, IsSameTypeNode, IsSubtypeNode) */) {
                    return DefaultPythonDoubleExports.typeCheck(receiver_, other, this.isSameTypeNode, this.isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNodeAndSpecialize(receiverValue, other);
            }

            private boolean typeCheckNodeAndSpecialize(Object receiverValue, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = specializationState;
                    Double receiver_ = (Double) receiverValue;
                    // The same-type node is inserted unconditionally, while the subtype node is
                    // reused if asPString already created it.
                    this.isSameTypeNode = super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    this.specializationState = state_ = state_ | 0b100000000000000000 /* add-active typeCheck(Double, Object, IsSameTypeNode, IsSubtypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return DefaultPythonDoubleExports.typeCheck(receiver_, other, this.isSameTypeNode, this.isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns false when otherValue is a Double while bit 0b1 is clear, or a PFloat while
             * bit 0b10 is clear, and true in every other case. Example: with state 0b100 and a
             * Double argument, the guard fails and specialization adds 0b1, giving 0b101.
             */
            private static boolean isSameFallbackGuard_(int state, @SuppressWarnings("unused") Double receiverValue, Object otherValue) {
                if ((state & 0b1) == 0 /* is-not-active isSame(Double, Double) */ && (otherValue instanceof Double)) {
                    return false;
                }
                if ((state & 0b10) == 0 /* is-not-active isSame(Double, PFloat) */ && (otherValue instanceof PFloat)) {
                    return false;
                }
                return true;
            }

            /**
             * Same rule for the six typed equalsInternal cases. Example: with state 0b1000000000
             * (Object only) and otherValue Integer 2, the guard returns false because 0b10000 is
             * clear, so specialization adds the Integer bit.
             */
            private static boolean equalsInternalFallbackGuard_(int state, @SuppressWarnings("unused") Double receiverValue, Object otherValue, @SuppressWarnings("unused") PArguments.ThreadState threadState) {
                if ((state & 0b1000) == 0 /* is-not-active equalsInternal(Double, Boolean, ThreadState) */ && (otherValue instanceof Boolean)) {
                    return false;
                }
                if ((state & 0b10000) == 0 /* is-not-active equalsInternal(Double, Integer, ThreadState) */ && (otherValue instanceof Integer)) {
                    return false;
                }
                if ((state & 0b100000) == 0 /* is-not-active equalsInternal(Double, Long, ThreadState) */ && (otherValue instanceof Long)) {
                    return false;
                }
                if ((state & 0b1000000) == 0 /* is-not-active equalsInternal(Double, PInt, ThreadState) */ && (otherValue instanceof PInt)) {
                    return false;
                }
                if ((state & 0b10000000) == 0 /* is-not-active equalsInternal(Double, Double, ThreadState) */ && (otherValue instanceof Double)) {
                    return false;
                }
                if ((state & 0b100000000) == 0 /* is-not-active equalsInternal(Double, PFloat, ThreadState) */ && (otherValue instanceof PFloat)) {
                    return false;
                }
                return true;
            }

        }
        /**
         * Variant with no fields, so it keeps no per-call state. Every message is behind a
         * TruffleBoundary, tests argument types on each call in the same order as Cached, and
         * passes uncached helpers to the targets.
         */
        @GeneratedBy(DefaultPythonDoubleExports.class)
        private static final class Uncached extends PythonObjectLibrary {

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                // Same rule as in Cached: any Double is accepted, and the assertion checks that no
                // dynamic dispatch target exists.
                assert !(receiver instanceof Double) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof Double;
            }

            @Override
            public boolean isAdoptable() {
                // Cannot be adopted into a node tree, which is why its messages assert only
                // accepts and not getRootNode.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Always reports MEGAMORPHIC, since it handles every case on each call without
                // specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSame(Object receiverValue, Object otherValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                // Tests otherValue in the order Double, PFloat, anything else, as
                // isSameAndSpecialize does, but the choice is not stored anywhere.
                if (otherValue instanceof Double) {
                    double otherValue_ = (double) otherValue;
                    return DefaultPythonDoubleExports.IsSame.dd(receiver_, otherValue_);
                }
                if (otherValue instanceof PFloat) {
                    PFloat otherValue_ = (PFloat) otherValue;
                    // Takes the uncached profile instead of a per-node one.
                    return DefaultPythonDoubleExports.IsSame.dF(receiver_, otherValue_, IsBuiltinClassProfile.getUncached());
                }
                return DefaultPythonDoubleExports.IsSame.dO(receiver_, otherValue);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int equalsInternal(Object receiverValue, Object otherValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                // Same order as the cached specializer: Boolean, Integer, Long, PInt, Double,
                // PFloat, then Object for everything else, null included.
                if (otherValue instanceof Boolean) {
                    boolean otherValue_ = (boolean) otherValue;
                    return DefaultPythonDoubleExports.EqualsInternal.db(receiver_, otherValue_, threadState);
                }
                if (otherValue instanceof Integer) {
                    int otherValue_ = (int) otherValue;
                    return DefaultPythonDoubleExports.EqualsInternal.di(receiver_, otherValue_, threadState);
                }
                if (otherValue instanceof Long) {
                    long otherValue_ = (long) otherValue;
                    return DefaultPythonDoubleExports.EqualsInternal.dl(receiver_, otherValue_, threadState);
                }
                if (otherValue instanceof PInt) {
                    PInt otherValue_ = (PInt) otherValue;
                    return DefaultPythonDoubleExports.EqualsInternal.dI(receiver_, otherValue_, threadState);
                }
                if (otherValue instanceof Double) {
                    double otherValue_ = (double) otherValue;
                    return DefaultPythonDoubleExports.EqualsInternal.dd(receiver_, otherValue_, threadState);
                }
                if (otherValue instanceof PFloat) {
                    PFloat otherValue_ = (PFloat) otherValue;
                    return DefaultPythonDoubleExports.EqualsInternal.dF(receiver_, otherValue_, threadState);
                }
                return DefaultPythonDoubleExports.EqualsInternal.dO(receiver_, otherValue, threadState);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isHashable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.isHashable(receiver_);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getLazyPythonClass(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.getLazyPythonClass(receiver_);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long hashWithState(Object receiverValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.hashWithState(receiver_, threadState);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isTrueWithState(Object receiverValue, PArguments.ThreadState state) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.isTrueWithState(receiver_, state);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPStringWithState(Object receiverValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                // Passes itself as lib for the receiver and the uncached PythonObjectLibrary as
                // the result library, with uncached subtype and raise nodes.
                return DefaultPythonDoubleExports.asPStringWithState(receiver_, threadState, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean canBeJavaDouble(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.canBeJavaDouble(receiver_);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public double asJavaDoubleWithState(Object receiverValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.asJavaDoubleWithState(receiver_, threadState);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean canBeJavaLong(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.canBeJavaLong(receiver_);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long asJavaLongWithState(Object receiverValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                // Uses the uncached raise node in place of the per-node asJavaLongRaise.
                return DefaultPythonDoubleExports.asJavaLongWithState(receiver_, threadState, PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean canBePInt(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                return DefaultPythonDoubleExports.canBePInt(receiver_);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPIntWithState(Object receiverValue, PArguments.ThreadState threadState) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                // As for asJavaLong, the uncached raise node takes the place of the per-node
                // asPIntRaise.
                return DefaultPythonDoubleExports.asPIntWithState(receiver_, threadState, PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAttributeInternal(Object receiverValue, PArguments.ThreadState threadState, java.lang.String name, boolean inlineTarget) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                // The uncached condition profile and lookup node replace the per-node
                // lookupGotState and lookupAttributeNode.
                return DefaultPythonDoubleExports.lookupAttributeInternal(receiver_, threadState, name, inlineTarget, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAttributeOnTypeInternal(Object receiverValue, java.lang.String name, boolean strict) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                // The uncached type-level lookup node replaces the per-node child.
                return DefaultPythonDoubleExports.lookupAttributeOnTypeInternal(receiver_, name, strict, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiverValue, PArguments.ThreadState threadState, java.lang.String methodName, Object... args) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                // The receiver library is this instance, and the method library is the uncached
                // PythonObjectLibrary rather than a dispatched child.
                return DefaultPythonDoubleExports.lookupAndCallSpecialMethodWithState(receiver_, threadState, methodName, args, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiverValue, PArguments.ThreadState threadState, java.lang.String methodName, Object... args) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                // Same argument pattern as the special-method call: this instance for the
                // receiver, the uncached library for the looked-up method.
                return DefaultPythonDoubleExports.lookupAndCallRegularMethodWithState(receiver_, threadState, methodName, args, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean typeCheck(Object receiverValue, Object other) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                Double receiver_ = (Double) receiverValue;
                // Uses uncached same-type and subtype nodes, the counterparts of the two children
                // that Cached keeps.
                return DefaultPythonDoubleExports.typeCheck(receiver_, other, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }
        }
    }
}
