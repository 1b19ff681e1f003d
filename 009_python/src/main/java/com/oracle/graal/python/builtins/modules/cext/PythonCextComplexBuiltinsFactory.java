/*
 * Provides the specialized execution nodes behind four C-API complex-number builtins: conversion
 * of an object to a complex value, building a complex from two doubles, and reading the real or
 * imaginary part as a double. Each node keeps an int state_0_ whose bits record which
 * specializations have been used. execute tries only those, and otherwise drops to the interpreter
 * and calls executeAndSpecialize. executeAndSpecialize picks the first specialization whose guard
 * accepts the argument, sets its bit, creates any cached child nodes and returns its result.
 * getCost reports the state bits back as a NodeCost.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.BuiltinConstructors;
import com.oracle.graal.python.builtins.modules.BuiltinConstructorsFactory;
import com.oracle.graal.python.builtins.objects.complex.PComplex;
import com.oracle.graal.python.lib.PyObjectGetAttr;
import com.oracle.graal.python.lib.PyObjectGetAttrNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds one specialized node class per builtin of PythonCextComplexBuiltins; callers obtain
 * instances only through each class's static create method, because every constructor is private.
 */
@GeneratedBy(PythonCextComplexBuiltins.class)
public final class PythonCextComplexBuiltinsFactory {

    /**
     * Two specializations are used: a PComplex argument goes straight to asComplex(PComplex); any
     * other argument goes through a cached ComplexNode that builds a complex from it.
     */
    @GeneratedBy(PythonCextComplexBuiltins.PyTruffleComplex_AsCComplex.class)
    static final class PyTruffleComplex_AsCComplexNodeGen extends PythonCextComplexBuiltins.PyTruffleComplex_AsCComplex {

        /**
         * Bit 0 (0b1) marks the PComplex specialization as used and bit 1 (0b10) the generic one;
         * it is CompilationFinal, so compiled code treats it as a constant and must be invalidated
         * when it changes.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        /**
         * Created the first time a non-PComplex argument arrives; it stays null until then, so
         * execute tests it for null before using it.
         */
        @Child private BuiltinConstructors.ComplexNode asComplex1_complexNode_;

        private PyTruffleComplex_AsCComplexNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value) {
            // The state is read into a local once, so all checks in this call see the same bits
            // even if another thread specializes meanwhile.
            int state_0 = state_0_;
            if (state_0 != 0) {
                // The active bit is checked first so that compiled code whose state lacks bit 0
                // drops this whole instanceof test.
                if ((state_0 & 0b1) != 0 /* is-active asComplex(PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return asComplex(arg0Value_);
                }
                if ((state_0 & 0b10) != 0 /* is-active asComplex(Object, ComplexNode) */) {
                    BuiltinConstructors.ComplexNode complexNode__ = asComplex1_complexNode_;
                    // The null test covers a thread that sees bit 1 before the child field is
                    // visible; in that case execution falls through to the slow path instead of
                    // dereferencing null.
                    if (complexNode__ != null && !(PGuards.isPComplex(arg0Value))) {
                        return asComplex(arg0Value, complexNode__);
                    }
                }
            }
            // Reaching here means no active specialization accepted the argument, so compiled code
            // is discarded before the state is changed.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Runs in the interpreter only; it tries the specializations in declaration order, records
         * the chosen one in state_0_ and returns its result for this same call.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PComplex) {
                PComplex arg0Value_ = (PComplex) arg0Value;
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return asComplex(arg0Value_);
            }
            // The generic case is guarded by the negated PGuards.isPComplex check, so the two
            // specializations never both claim one argument.
            if (!(PGuards.isPComplex(arg0Value))) {
                // insert adopts the new ComplexNode as a child of this node before it is stored,
                // so it takes part in the node tree.
                BuiltinConstructors.ComplexNode complexNode__ = ((BuiltinConstructors.ComplexNode) super.insert(BuiltinConstructorsFactory.ComplexNodeFactory.create()));
                Objects.requireNonNull(complexNode__, "Specialization 'asComplex(Object, ComplexNode)' cache 'complexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence makes the fully built child visible before the field write, so a
                // thread reading asComplex1_complexNode_ without locking never sees a partly
                // constructed node.
                VarHandle.storeStoreFence();
                this.asComplex1_complexNode_ = complexNode__;
                state_0 = state_0 | 0b10;
                state_0_ = state_0;
                return asComplex(arg0Value, complexNode__);
            }
            // Thrown when neither guard accepts the argument; the one-element null array stands
            // for the single argument, which has no child node.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
        }

        @Override
        public NodeCost getCost() {
            // UNINITIALIZED means no call has specialized yet; a single set bit means one
            // specialization is in use.
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            // x & (x - 1) clears the lowest set bit, so the result is zero only when one bit is
            // set: 0b10 & 0b01 = 0 gives MONOMORPHIC, while 0b11 & 0b10 = 0b10 gives POLYMORPHIC.
            if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Each call returns a fresh node with state 0; nothing is cached or shared between
         * instances.
         */
        @NeverDefault
        public static PythonCextComplexBuiltins.PyTruffleComplex_AsCComplex create() {
            return new PyTruffleComplex_AsCComplexNodeGen();
        }
    }

    /**
     * There is a single specialization, taking two boxed Double arguments; any other pair of
     * argument types is rejected.
     */
    @GeneratedBy(PythonCextComplexBuiltins.PyComplex_FromDoubles.class)
    static final class PyComplex_FromDoublesNodeGen extends PythonCextComplexBuiltins.PyComplex_FromDoubles {

        /**
         * Only 0 or 1 is ever stored here, since there is just one specialization to record.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyComplex_FromDoublesNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                // With only one specialization, a nonzero state is enough to take this path; the
                // argument types still have to be checked on every call.
                if (arg0Value instanceof Double) {
                    double arg0Value_ = (double) arg0Value;
                    if (arg1Value instanceof Double) {
                        double arg1Value_ = (double) arg1Value;
                        return asDouble(arg0Value_, arg1Value_);
                    }
                }
            }
            // Also reached when state is set but an argument is not a Double, for example an
            // Integer; the slow path then throws.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        /**
         * The state is assigned 0b1 directly rather than OR-ed in, because no other bit exists.
         */
        private PComplex executeAndSpecialize(Object arg0Value, Object arg1Value) {
            if (arg0Value instanceof Double) {
                double arg0Value_ = (double) arg0Value;
                if (arg1Value instanceof Double) {
                    double arg1Value_ = (double) arg1Value;
                    state_0_ = 0b1;
                    return asDouble(arg0Value_, arg1Value_);
                }
            }
            // Thrown for any pair in which either value is not a Double, such as (1.0, null) or
            // (1, 2.0).
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            // Any nonzero state means the single specialization is active, so the node can only be
            // uninitialized or monomorphic.
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PythonCextComplexBuiltins.PyComplex_FromDoubles create() {
            return new PyComplex_FromDoublesNodeGen();
        }
    }

    /**
     * Three specializations are used: bit 0 handles PComplex directly, bit 1 handles complex
     * subtypes through a cached attribute lookup and call, and bit 2 handles other objects through
     * asDoubleFloat. Bits 1 and 2 each keep a linked list of cache entries.
     */
    @GeneratedBy(PythonCextComplexBuiltins.PyComplex_RealAsDouble.class)
    static final class PyComplex_RealAsDoubleNodeGen extends PythonCextComplexBuiltins.PyComplex_RealAsDouble {

        /**
         * Bit 0 = asDouble(PComplex), bit 1 = complex-subtype path, bit 2 = asDoubleFloat path; a
         * bit is set only after its first cache entry has been published.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        /**
         * Head of the list for the complex-subtype specialization; it is written only through
         * AS_DOUBLE1_CACHE_UPDATER and read by execute while walking the list.
         */
        @Child @InlineSupport.UnsafeAccessedField private AsDouble1Data asDouble1_cache;
        /**
         * Head of the list for the asDoubleFloat specialization; it follows the same publish and
         * read rules as asDouble1_cache.
         */
        @Child @InlineSupport.UnsafeAccessedField private AsDoubleFloatData asDoubleFloat_cache;

        /**
         * One cache entry of the complex-subtype list. The entry itself also serves as the
         * inlining target, holding the state bits and child references of the inlined
         * PyObjectGetAttr and GetClassNode. DenyReplace stops this entry from being swapped out
         * through Node.replace.
         */
        @GeneratedBy(PythonCextComplexBuiltins.PyComplex_RealAsDouble.class)
        @DenyReplace
        private static final class AsDouble1Data extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Shared state word for the two inlined nodes of this entry; bits 0–1 belong to
             * PyObjectGetAttr and the 17 bits from bit 2 upward to GetClassNode.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int asDouble1_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node asDouble1_getAttr__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node asDouble1_getAttr__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node asDouble1_getClassNode__field1_;
            /**
             * The next, older entry; new entries are prepended, so the list runs from newest to
             * oldest.
             */
            @Child AsDouble1Data next_;
            @Child CallNode callNode_;
            @Child IsSubtypeNode isSubtypeNode_;

            AsDouble1Data(AsDouble1Data next_) {
                this.next_ = next_;
            }

            /**
             * NONE keeps these holder nodes out of cost reporting; the enclosing node's getCost
             * accounts for them.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Supplies a Lookup with private access to this class, which the static field updaters
             * below need to reach its private fields.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }
        /**
         * Updater for asDouble1_state_0_ in whichever entry is passed as inlining target; it is
         * split into slices for the inlined nodes.
         */
        private static final InlineSupport.StateField AS_DOUBLE1__PY_COMPLEX__REAL_AS_DOUBLE_AS_DOUBLE1_STATE_0_UPDATER = InlineSupport.StateField.create(AsDouble1Data.lookup_(), "asDouble1_state_0_");
        /**
         * A single static PyObjectGetAttr instance is shared by all entries; it holds no state of
         * its own and reads and writes the two child fields and bits 0–1 of the entry passed as
         * inlining target.
         */
        private static final PyObjectGetAttr INLINED_AS_DOUBLE1_GET_ATTR_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, AS_DOUBLE1__PY_COMPLEX__REAL_AS_DOUBLE_AS_DOUBLE1_STATE_0_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(AsDouble1Data.lookup_(), "asDouble1_getAttr__field1_", Node.class), InlineSupport.ReferenceField.create(AsDouble1Data.lookup_(), "asDouble1_getAttr__field2_", Node.class)));
        /**
         * The inlined GetClassNode uses a 17-bit slice starting at bit 2, just after the
         * PyObjectGetAttr slice, so the two never overlap within the same int.
         */
        private static final GetClassNode INLINED_AS_DOUBLE1_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, AS_DOUBLE1__PY_COMPLEX__REAL_AS_DOUBLE_AS_DOUBLE1_STATE_0_UPDATER.subUpdater(2, 17), InlineSupport.ReferenceField.create(AsDouble1Data.lookup_(), "asDouble1_getClassNode__field1_", Node.class)));

        /**
         * One cache entry of the asDoubleFloat list, with the same layout and inlined-node slices
         * as AsDouble1Data.
         */
        @GeneratedBy(PythonCextComplexBuiltins.PyComplex_RealAsDouble.class)
        @DenyReplace
        private static final class AsDoubleFloatData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int asDoubleFloat_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node asDoubleFloat_getAttr__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node asDoubleFloat_getAttr__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node asDoubleFloat_getClassNode__field1_;
            @Child AsDoubleFloatData next_;
            @Child CallNode callNode_;
            @Child IsSubtypeNode isSubtypeNode_;

            AsDoubleFloatData(AsDoubleFloatData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }
        /**
         * These updaters mirror the three above but target AsDoubleFloatData fields, so the two
         * lists keep separate inlined state.
         */
        private static final InlineSupport.StateField AS_DOUBLE_FLOAT__PY_COMPLEX__REAL_AS_DOUBLE_AS_DOUBLE_FLOAT_STATE_0_UPDATER = InlineSupport.StateField.create(AsDoubleFloatData.lookup_(), "asDoubleFloat_state_0_");
        private static final PyObjectGetAttr INLINED_AS_DOUBLE_FLOAT_GET_ATTR_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, AS_DOUBLE_FLOAT__PY_COMPLEX__REAL_AS_DOUBLE_AS_DOUBLE_FLOAT_STATE_0_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(AsDoubleFloatData.lookup_(), "asDoubleFloat_getAttr__field1_", Node.class), InlineSupport.ReferenceField.create(AsDoubleFloatData.lookup_(), "asDoubleFloat_getAttr__field2_", Node.class)));
        private static final GetClassNode INLINED_AS_DOUBLE_FLOAT_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, AS_DOUBLE_FLOAT__PY_COMPLEX__REAL_AS_DOUBLE_AS_DOUBLE_FLOAT_STATE_0_UPDATER.subUpdater(2, 17), InlineSupport.ReferenceField.create(AsDoubleFloatData.lookup_(), "asDoubleFloat_getClassNode__field1_", Node.class)));
        /**
         * Atomic access to the list heads, used by executeAndSpecialize for volatile reads and
         * compare-and-set publication.
         */
        static final InlineSupport.ReferenceField<AsDouble1Data> AS_DOUBLE1_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asDouble1_cache", AsDouble1Data.class);
        static final InlineSupport.ReferenceField<AsDoubleFloatData> AS_DOUBLE_FLOAT_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asDoubleFloat_cache", AsDoubleFloatData.class);

        private PyComplex_RealAsDoubleNodeGen() {
        }

        /**
         * ExplodeLoop unrolls the list walks during partial evaluation; each list holds at most
         * three entries, so unrolling stays bounded.
         */
        @Override
        @ExplodeLoop
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                // The direct PComplex case is tested first and needs no cached state.
                if ((state_0 & 0b1) != 0 /* is-active asDouble(PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return PythonCextComplexBuiltins.PyComplex_RealAsDouble.asDouble(arg0Value_);
                }
                // A combined mask test skips both list walks when neither bit 1 nor bit 2 is set.
                if ((state_0 & 0b110) != 0) {
                    if ((state_0 & 0b10) != 0 /* is-active asDouble(Object, Node, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode) */ && !(PGuards.isPComplex(arg0Value))) {
                        AsDouble1Data s1_ = this.asDouble1_cache;
                        while (s1_ != null) {
                            Node inliningTarget__ = s1_;
                            // Each entry re-evaluates the complex-subtype guard using its own
                            // IsSubtypeNode and its own inlined GetClassNode state, and the first
                            // entry that passes handles the call.
                            if (PythonCextComplexBuiltins.isComplexSubtype(inliningTarget__, arg0Value, INLINED_AS_DOUBLE1_GET_CLASS_NODE_, s1_.isSubtypeNode_)) {
                                return asDouble(arg0Value, inliningTarget__, INLINED_AS_DOUBLE1_GET_ATTR_, s1_.callNode_, INLINED_AS_DOUBLE1_GET_CLASS_NODE_, s1_.isSubtypeNode_);
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is-active asDoubleFloat(Object, Node, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode) */ && !(PGuards.isPComplex(arg0Value))) {
                        AsDoubleFloatData s2_ = this.asDoubleFloat_cache;
                        while (s2_ != null) {
                            Node inliningTarget__ = s2_;
                            // This list uses the negated guard, so objects whose class is not a
                            // complex subtype are routed to asDoubleFloat.
                            if (!(PythonCextComplexBuiltins.isComplexSubtype(inliningTarget__, arg0Value, INLINED_AS_DOUBLE_FLOAT_GET_CLASS_NODE_, s2_.isSubtypeNode_))) {
                                return asDoubleFloat(arg0Value, inliningTarget__, INLINED_AS_DOUBLE_FLOAT_GET_ATTR_, s2_.callNode_, INLINED_AS_DOUBLE_FLOAT_GET_CLASS_NODE_, s2_.isSubtypeNode_);
                            }
                            s2_ = s2_.next_;
                        }
                    }
                }
            }
            // No active entry accepted the argument; compiled code is invalidated before new cache
            // entries are added.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * For each list it first searches the existing entries; if none matches, it tries to
         * publish a new head entry and retries whenever another thread changed the head first.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PComplex) {
                PComplex arg0Value_ = (PComplex) arg0Value;
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return PythonCextComplexBuiltins.PyComplex_RealAsDouble.asDouble(arg0Value_);
            }
            // Holds the entry whose fields serve as inlined state for this call; it is set during
            // the walk or to the newly created entry.
            Node inliningTarget__ = null;
            if (!(PGuards.isPComplex(arg0Value))) {
                // The loop repeats only after a failed compare-and-set; every other outcome
                // returns or breaks.
                while (true) {
                    int count1_ = 0;
                    // A volatile read of the head; it is kept as s1_original so the
                    // compare-and-set later can detect a concurrent change.
                    AsDouble1Data s1_ = AS_DOUBLE1_CACHE_UPDATER.getVolatile(this);
                    AsDouble1Data s1_original = s1_;
                    // The walk also counts the entries; for example, with two existing entries
                    // that both fail the guard, count1_ ends at 2, which still allows a third.
                    while (s1_ != null) {
                        inliningTarget__ = s1_;
                        if (PythonCextComplexBuiltins.isComplexSubtype(inliningTarget__, arg0Value, INLINED_AS_DOUBLE1_GET_CLASS_NODE_, s1_.isSubtypeNode_)) {
                            break;
                        }
                        s1_ = s1_.next_;
                        count1_++;
                    }
                    // No entry matched, so a new one is built with the old head as its next entry,
                    // which prepends it.
                    if (s1_ == null) {
                        // insert adopts the new entry as a child of this node, but other threads
                        // do not see it until the compare-and-set stores it as the head.
                        s1_ = ((AsDouble1Data) super.insert(new AsDouble1Data(s1_original)));
                        inliningTarget__ = s1_;
                        // The IsSubtypeNode has to exist before the guard can be evaluated, so it
                        // is created and adopted first.
                        IsSubtypeNode isSubtypeNode__ = ((IsSubtypeNode) s1_.insert((IsSubtypeNode.create())));
                        // A new entry is kept only if the guard passes and the list holds fewer
                        // than three entries; a fourth entry is never added.
                        if (PythonCextComplexBuiltins.isComplexSubtype(inliningTarget__, arg0Value, INLINED_AS_DOUBLE1_GET_CLASS_NODE_, isSubtypeNode__) && count1_ < (3)) {
                            CallNode callNode__ = ((CallNode) (s1_.insert(CallNode.create())));
                            Objects.requireNonNull(callNode__, "Specialization 'asDouble(Object, Node, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.callNode_ = callNode__;
                            Objects.requireNonNull(s1_.insert(isSubtypeNode__), "Specialization 'asDouble(Object, Node, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode)' cache 'isSubtypeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.isSubtypeNode_ = isSubtypeNode__;
                            // If another thread replaced the head since it was read, the new entry
                            // is discarded and the search restarts from the fresh head.
                            if (!AS_DOUBLE1_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                continue;
                            }
                            // The bit is set only after the entry is published, so execute never
                            // sees bit 1 together with an empty list.
                            state_0 = state_0 | 0b10;
                            state_0_ = state_0;
                        } else {
                            // The guard failed or the limit was reached; clearing s1_ makes the
                            // code fall through to the asDoubleFloat specialization.
                            s1_ = null;
                        }
                    }
                    // s1_ is non-null here either because an existing entry matched or because a
                    // new one was just published.
                    if (s1_ != null) {
                        return asDouble(arg0Value, inliningTarget__, INLINED_AS_DOUBLE1_GET_ATTR_, s1_.callNode_, INLINED_AS_DOUBLE1_GET_CLASS_NODE_, s1_.isSubtypeNode_);
                    }
                    // Leaves the retry loop without a result so the next specialization is tried.
                    break;
                }
            }
            // Same search, create and compare-and-set sequence as above, for objects whose class
            // fails the complex-subtype guard.
            Node inliningTarget_ = null;
            if (!(PGuards.isPComplex(arg0Value))) {
                while (true) {
                    int count2_ = 0;
                    AsDoubleFloatData s2_ = AS_DOUBLE_FLOAT_CACHE_UPDATER.getVolatile(this);
                    AsDoubleFloatData s2_original = s2_;
                    while (s2_ != null) {
                        inliningTarget_ = s2_;
                        if (!(PythonCextComplexBuiltins.isComplexSubtype(inliningTarget_, arg0Value, INLINED_AS_DOUBLE_FLOAT_GET_CLASS_NODE_, s2_.isSubtypeNode_))) {
                            break;
                        }
                        s2_ = s2_.next_;
                        count2_++;
                    }
                    // A new entry is again prepended to the old head and kept only while count2_ <
                    // 3.
                    if (s2_ == null) {
                        s2_ = ((AsDoubleFloatData) super.insert(new AsDoubleFloatData(s2_original)));
                        inliningTarget_ = s2_;
                        IsSubtypeNode isSubtypeNode__1 = ((IsSubtypeNode) s2_.insert((IsSubtypeNode.create())));
                        if (!(PythonCextComplexBuiltins.isComplexSubtype(inliningTarget_, arg0Value, INLINED_AS_DOUBLE_FLOAT_GET_CLASS_NODE_, isSubtypeNode__1)) && count2_ < (3)) {
                            CallNode callNode__1 = ((CallNode) (s2_.insert(CallNode.create())));
                            Objects.requireNonNull(callNode__1, "Specialization 'asDoubleFloat(Object, Node, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.callNode_ = callNode__1;
                            Objects.requireNonNull(s2_.insert(isSubtypeNode__1), "Specialization 'asDoubleFloat(Object, Node, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode)' cache 'isSubtypeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.isSubtypeNode_ = isSubtypeNode__1;
                            // A lost race discards the new entry and rescans the list from its
                            // current head.
                            if (!AS_DOUBLE_FLOAT_CACHE_UPDATER.compareAndSet(this, s2_original, s2_)) {
                                continue;
                            }
                            state_0 = state_0 | 0b100;
                            state_0_ = state_0;
                        } else {
                            s2_ = null;
                        }
                    }
                    if (s2_ != null) {
                        return asDoubleFloat(arg0Value, inliningTarget_, INLINED_AS_DOUBLE_FLOAT_GET_ATTR_, s2_.callNode_, INLINED_AS_DOUBLE_FLOAT_GET_CLASS_NODE_, s2_.isSubtypeNode_);
                    }
                    break;
                }
            }
            // Thrown when the argument is neither accepted directly nor placed in either list, for
            // example when the guard fails for every specialization.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            // A single active bit is not enough for MONOMORPHIC; each list must also hold at most
            // one entry, so two entries in one list already count as polymorphic.
            if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                AsDouble1Data s1_ = this.asDouble1_cache;
                AsDoubleFloatData s2_ = this.asDoubleFloat_cache;
                if ((s1_ == null || s1_.next_ == null) && (s2_ == null || s2_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PythonCextComplexBuiltins.PyComplex_RealAsDouble create() {
            return new PyComplex_RealAsDoubleNodeGen();
        }


    }

    /**
     * Three specializations are used: PComplex directly, complex subtypes through a cached
     * attribute lookup and call, and other objects through a variant that needs only a class
     * check. The list and state handling matches PyComplex_RealAsDoubleNodeGen.
     */
    @GeneratedBy(PythonCextComplexBuiltins.PyComplex_ImagAsDouble.class)
    static final class PyComplex_ImagAsDoubleNodeGen extends PythonCextComplexBuiltins.PyComplex_ImagAsDouble {

        @CompilerDirectives.CompilationFinal private int state_0_;

        /**
         * Heads of the two entry lists; bit 1 of state_0_ covers asDouble1_cache and bit 2 covers
         * asDouble2_cache.
         */
        @Child @InlineSupport.UnsafeAccessedField private AsDouble1Data asDouble1_cache;
        @Child @InlineSupport.UnsafeAccessedField private AsDouble2Data asDouble2_cache;

        /**
         * Cache entry of the complex-subtype list; its inlined PyObjectGetAttr and GetClassNode
         * share one state int, split as bits 0–1 and the 17 bits from bit 2.
         */
        @GeneratedBy(PythonCextComplexBuiltins.PyComplex_ImagAsDouble.class)
        @DenyReplace
        private static final class AsDouble1Data extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int asDouble1_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node asDouble1_getAttr__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node asDouble1_getAttr__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node asDouble1_getClassNode__field1_;
            @Child AsDouble1Data next_;
            @Child CallNode callNode_;
            @Child IsSubtypeNode isSubtypeNode_;

            AsDouble1Data(AsDouble1Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }
        private static final InlineSupport.StateField AS_DOUBLE1__PY_COMPLEX__IMAG_AS_DOUBLE_AS_DOUBLE1_STATE_0_UPDATER = InlineSupport.StateField.create(AsDouble1Data.lookup_(), "asDouble1_state_0_");
        private static final PyObjectGetAttr INLINED_AS_DOUBLE1_GET_ATTR_ = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, AS_DOUBLE1__PY_COMPLEX__IMAG_AS_DOUBLE_AS_DOUBLE1_STATE_0_UPDATER.subUpdater(0, 2), InlineSupport.ReferenceField.create(AsDouble1Data.lookup_(), "asDouble1_getAttr__field1_", Node.class), InlineSupport.ReferenceField.create(AsDouble1Data.lookup_(), "asDouble1_getAttr__field2_", Node.class)));
        private static final GetClassNode INLINED_AS_DOUBLE1_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, AS_DOUBLE1__PY_COMPLEX__IMAG_AS_DOUBLE_AS_DOUBLE1_STATE_0_UPDATER.subUpdater(2, 17), InlineSupport.ReferenceField.create(AsDouble1Data.lookup_(), "asDouble1_getClassNode__field1_", Node.class)));

        /**
         * Cache entry of the non-subtype list; it inlines only GetClassNode and holds only an
         * IsSubtypeNode, since this path makes no attribute call.
         */
        @GeneratedBy(PythonCextComplexBuiltins.PyComplex_ImagAsDouble.class)
        @DenyReplace
        private static final class AsDouble2Data extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int asDouble2_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node asDouble2_getClassNode__field1_;
            @Child AsDouble2Data next_;
            @Child IsSubtypeNode isSubtypeNode_;

            AsDouble2Data(AsDouble2Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }
        private static final InlineSupport.StateField AS_DOUBLE2__PY_COMPLEX__IMAG_AS_DOUBLE_AS_DOUBLE2_STATE_0_UPDATER = InlineSupport.StateField.create(AsDouble2Data.lookup_(), "asDouble2_state_0_");
        /**
         * With no PyObjectGetAttr slice to make room for, GetClassNode takes the 17 bits from bit
         * 0 of asDouble2_state_0_.
         */
        private static final GetClassNode INLINED_AS_DOUBLE2_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, AS_DOUBLE2__PY_COMPLEX__IMAG_AS_DOUBLE_AS_DOUBLE2_STATE_0_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(AsDouble2Data.lookup_(), "asDouble2_getClassNode__field1_", Node.class)));
        static final InlineSupport.ReferenceField<AsDouble1Data> AS_DOUBLE1_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asDouble1_cache", AsDouble1Data.class);
        static final InlineSupport.ReferenceField<AsDouble2Data> AS_DOUBLE2_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asDouble2_cache", AsDouble2Data.class);

        private PyComplex_ImagAsDoubleNodeGen() {
        }

        @Override
        @ExplodeLoop
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 /* is-active asDouble(PComplex) */ && arg0Value instanceof PComplex) {
                    PComplex arg0Value_ = (PComplex) arg0Value;
                    return PythonCextComplexBuiltins.PyComplex_ImagAsDouble.asDouble(arg0Value_);
                }
                if ((state_0 & 0b110) != 0) {
                    if ((state_0 & 0b10) != 0 /* is-active asDouble(Object, Node, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode) */ && !(PGuards.isPComplex(arg0Value))) {
                        AsDouble1Data s1_ = this.asDouble1_cache;
                        while (s1_ != null) {
                            Node inliningTarget__ = s1_;
                            if (PythonCextComplexBuiltins.isComplexSubtype(inliningTarget__, arg0Value, INLINED_AS_DOUBLE1_GET_CLASS_NODE_, s1_.isSubtypeNode_)) {
                                return asDouble(arg0Value, inliningTarget__, INLINED_AS_DOUBLE1_GET_ATTR_, s1_.callNode_, INLINED_AS_DOUBLE1_GET_CLASS_NODE_, s1_.isSubtypeNode_);
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    // Objects whose class is not a complex subtype are handled by the
                    // four-argument asDouble, which gets only the class and subtype nodes.
                    if ((state_0 & 0b100) != 0 /* is-active asDouble(Object, Node, GetClassNode, IsSubtypeNode) */ && !(PGuards.isPComplex(arg0Value))) {
                        AsDouble2Data s2_ = this.asDouble2_cache;
                        while (s2_ != null) {
                            Node inliningTarget__ = s2_;
                            if (!(PythonCextComplexBuiltins.isComplexSubtype(inliningTarget__, arg0Value, INLINED_AS_DOUBLE2_GET_CLASS_NODE_, s2_.isSubtypeNode_))) {
                                return asDouble(arg0Value, inliningTarget__, INLINED_AS_DOUBLE2_GET_CLASS_NODE_, s2_.isSubtypeNode_);
                            }
                            s2_ = s2_.next_;
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PComplex) {
                PComplex arg0Value_ = (PComplex) arg0Value;
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                return PythonCextComplexBuiltins.PyComplex_ImagAsDouble.asDouble(arg0Value_);
            }
            Node inliningTarget__ = null;
            if (!(PGuards.isPComplex(arg0Value))) {
                while (true) {
                    int count1_ = 0;
                    AsDouble1Data s1_ = AS_DOUBLE1_CACHE_UPDATER.getVolatile(this);
                    AsDouble1Data s1_original = s1_;
                    while (s1_ != null) {
                        inliningTarget__ = s1_;
                        if (PythonCextComplexBuiltins.isComplexSubtype(inliningTarget__, arg0Value, INLINED_AS_DOUBLE1_GET_CLASS_NODE_, s1_.isSubtypeNode_)) {
                            break;
                        }
                        s1_ = s1_.next_;
                        count1_++;
                    }
                    if (s1_ == null) {
                        s1_ = ((AsDouble1Data) super.insert(new AsDouble1Data(s1_original)));
                        inliningTarget__ = s1_;
                        IsSubtypeNode isSubtypeNode__ = ((IsSubtypeNode) s1_.insert((IsSubtypeNode.create())));
                        if (PythonCextComplexBuiltins.isComplexSubtype(inliningTarget__, arg0Value, INLINED_AS_DOUBLE1_GET_CLASS_NODE_, isSubtypeNode__) && count1_ < (3)) {
                            CallNode callNode__ = ((CallNode) (s1_.insert(CallNode.create())));
                            Objects.requireNonNull(callNode__, "Specialization 'asDouble(Object, Node, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.callNode_ = callNode__;
                            Objects.requireNonNull(s1_.insert(isSubtypeNode__), "Specialization 'asDouble(Object, Node, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode)' cache 'isSubtypeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.isSubtypeNode_ = isSubtypeNode__;
                            if (!AS_DOUBLE1_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                continue;
                            }
                            state_0 = state_0 | 0b10;
                            state_0_ = state_0;
                        } else {
                            s1_ = null;
                        }
                    }
                    if (s1_ != null) {
                        // The path for complex subtypes uses the six-argument asDouble with a
                        // cached attribute lookup and call node from the matched entry.
                        return PythonCextComplexBuiltins.PyComplex_ImagAsDouble.asDouble(arg0Value, inliningTarget__, INLINED_AS_DOUBLE1_GET_ATTR_, s1_.callNode_, INLINED_AS_DOUBLE1_GET_CLASS_NODE_, s1_.isSubtypeNode_);
                    }
                    break;
                }
            }
            // Second search over the AsDouble2Data list, following the same rules: volatile head
            // read, at most three entries, compare-and-set publication, and retry on a lost race.
            Node inliningTarget_ = null;
            if (!(PGuards.isPComplex(arg0Value))) {
                while (true) {
                    int count2_ = 0;
                    AsDouble2Data s2_ = AS_DOUBLE2_CACHE_UPDATER.getVolatile(this);
                    AsDouble2Data s2_original = s2_;
                    while (s2_ != null) {
                        inliningTarget_ = s2_;
                        if (!(PythonCextComplexBuiltins.isComplexSubtype(inliningTarget_, arg0Value, INLINED_AS_DOUBLE2_GET_CLASS_NODE_, s2_.isSubtypeNode_))) {
                            break;
                        }
                        s2_ = s2_.next_;
                        count2_++;
                    }
                    if (s2_ == null) {
                        s2_ = ((AsDouble2Data) super.insert(new AsDouble2Data(s2_original)));
                        inliningTarget_ = s2_;
                        IsSubtypeNode isSubtypeNode__1 = ((IsSubtypeNode) s2_.insert((IsSubtypeNode.create())));
                        // Unlike the first list, this entry needs no CallNode, so only the
                        // IsSubtypeNode is stored before the entry is published.
                        if (!(PythonCextComplexBuiltins.isComplexSubtype(inliningTarget_, arg0Value, INLINED_AS_DOUBLE2_GET_CLASS_NODE_, isSubtypeNode__1)) && count2_ < (3)) {
                            Objects.requireNonNull(s2_.insert(isSubtypeNode__1), "Specialization 'asDouble(Object, Node, GetClassNode, IsSubtypeNode)' cache 'isSubtypeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s2_.isSubtypeNode_ = isSubtypeNode__1;
                            // A lost race discards this entry; the loop rereads the head and
                            // searches again.
                            if (!AS_DOUBLE2_CACHE_UPDATER.compareAndSet(this, s2_original, s2_)) {
                                continue;
                            }
                            state_0 = state_0 | 0b100;
                            state_0_ = state_0;
                        } else {
                            s2_ = null;
                        }
                    }
                    if (s2_ != null) {
                        return asDouble(arg0Value, inliningTarget_, INLINED_AS_DOUBLE2_GET_CLASS_NODE_, s2_.isSubtypeNode_);
                    }
                    break;
                }
            }
            // Thrown when the argument matches neither the direct case nor either list.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            // As in the real-part node, MONOMORPHIC requires one active bit and at most one entry
            // in each list.
            if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                AsDouble1Data s1_ = this.asDouble1_cache;
                AsDouble2Data s2_ = this.asDouble2_cache;
                if ((s1_ == null || s1_.next_ == null) && (s2_ == null || s2_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PythonCextComplexBuiltins.PyComplex_ImagAsDouble create() {
            return new PyComplex_ImagAsDoubleNodeGen();
        }


    }
}
