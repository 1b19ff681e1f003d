/*
 * Specializing Truffle nodes that route one or two arguments to the static methods of four nested
 * classes of PythonCextComplexBuiltins, choosing a case from the runtime type of the argument.
 * Each node records the cases it has seen as bits in the int state_0_. execute tries only those
 * cases and, when none applies, drops to the interpreter and calls executeAndSpecialize. That
 * method picks a case, creates and adopts the child nodes it needs, publishes them behind a
 * store-store fence, sets the case bit and computes the result. getCost reports the node's shape
 * from how many case bits are set.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.BuiltinConstructors.ComplexNode;
import com.oracle.graal.python.builtins.modules.BuiltinConstructorsFactory;
import com.oracle.graal.python.builtins.modules.cext.PythonCextComplexBuiltins.PyComplex_FromDoubles;
import com.oracle.graal.python.builtins.modules.cext.PythonCextComplexBuiltins.PyComplex_ImagAsDouble;
import com.oracle.graal.python.builtins.modules.cext.PythonCextComplexBuiltins.PyComplex_RealAsDouble;
import com.oracle.graal.python.builtins.modules.cext.PythonCextComplexBuiltins.PyTruffleComplex_AsCComplex;
import com.oracle.graal.python.builtins.objects.complex.PComplex;
import com.oracle.graal.python.lib.PyObjectGetAttr;
import com.oracle.graal.python.lib.PyObjectGetAttrNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextComplexBuiltins.class)
public final class PythonCextComplexBuiltinsFactory {

    @GeneratedBy(PyComplex_RealAsDouble.class)
    static final class PyComplex_RealAsDoubleNodeGen extends PyComplex_RealAsDouble {

        /**
         * The inlined helpers below keep their state in AsDoubleData.asDouble1_state_0_, each in
         * its own bit range. Bits 0-1 go to the profile, 2-3 to getAttr, 4-20 to the class lookup
         * and 21 to the raise node, so the ranges never overlap.
         */
        private static final InlineSupport.StateField ASDOUBLE_STATE_UPDATER = InlineSupport.StateField.create(PyComplex_RealAsDoubleNodeGen.AsDoubleData.lookup_(), "asDouble1_state_0_");
        private static final InlinedConditionProfile INLINED_IS_COMPLEX_SUBTYPE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, PyComplex_RealAsDoubleNodeGen.ASDOUBLE_STATE_UPDATER.subUpdater(0, 2)));
        private static final PyObjectGetAttr INLINED_GET_ATTR = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, PyComplex_RealAsDoubleNodeGen.ASDOUBLE_STATE_UPDATER.subUpdater(2, 2), InlineSupport.ReferenceField.create(PyComplex_RealAsDoubleNodeGen.AsDoubleData.lookup_(), "asDouble1_getAttr__field1_", Node.class), InlineSupport.ReferenceField.create(PyComplex_RealAsDoubleNodeGen.AsDoubleData.lookup_(), "asDouble1_getAttr__field2_", Node.class)));
        /**
         * subUpdater(4, 17) starts at bit 4 and is 17 bits wide, so it covers bits 4 through 20,
         * and the raise node can start at bit 21.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, PyComplex_RealAsDoubleNodeGen.ASDOUBLE_STATE_UPDATER.subUpdater(4, 17), InlineSupport.ReferenceField.create(PyComplex_RealAsDoubleNodeGen.AsDoubleData.lookup_(), "asDouble1_getClassNode__field1_", Node.class)));
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, PyComplex_RealAsDoubleNodeGen.ASDOUBLE_STATE_UPDATER.subUpdater(21, 1), InlineSupport.ReferenceField.create(PyComplex_RealAsDoubleNodeGen.AsDoubleData.lookup_(), "asDouble1_raiseNode__field1_", Node.class)));
        /**
         * Bit flags of active cases; CompilationFinal lets compiled code treat the value as a
         * constant, so every change must be preceded by invalidation.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Stays null until the first non-PComplex call; the generic fast path checks it before
         * use.
         */
        @Child private PyComplex_RealAsDoubleNodeGen.AsDoubleData dataCache;

        private PyComplex_RealAsDoubleNodeGen() {
        }

        @Override
        public Object execute(Object obj) {
            // The state is read once into a local, so every guard in this call tests the same
            // snapshot.
            int state = state_0_;
            if (state != 0) {
                if ((state & 0b1) != 0 /* is-active asDouble(PComplex) */ && obj instanceof PComplex cachedObj) {
                    return PyComplex_RealAsDouble.asDouble(cachedObj);
                }
                // Both the data-cache null check and the isPComplex guard must pass; if either
                // fails, control falls to respecialization.
                if ((state & 0b10) != 0 /* is-active asDouble(Object, Node, InlinedConditionProfile, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode, PRaiseNode.Lazy) */) {
                    PyComplex_RealAsDoubleNodeGen.AsDoubleData s2_ = dataCache;
                    if (s2_ != null) {
                        if ((!PGuards.isPComplex(obj))) {
                            // The inlined helpers read and write their fields on AsDoubleData, so
                            // that node, not this one, is passed as the inlining target.
                            Node inliningTarget = s2_;
                            return PyComplex_RealAsDouble.asDouble(obj, inliningTarget, PyComplex_RealAsDoubleNodeGen.INLINED_IS_COMPLEX_SUBTYPE_PROFILE, PyComplex_RealAsDoubleNodeGen.INLINED_GET_ATTR, s2_.callNode_, PyComplex_RealAsDoubleNodeGen.INLINED_GET_CLASS_NODE, s2_.isSubtypeNode_, PyComplex_RealAsDoubleNodeGen.INLINED_RAISE_NODE);
                        }
                    }
                }
            }
            // Any change to state or children must happen in the interpreter; this call discards
            // compiled code that assumed the old state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(obj);
        }

        private Object executeAndSpecialize(Object obj) {
            int state = state_0_;
            // A first call with a PComplex sets state to 0b1; a later call with another object
            // adds 0b10, giving 0b11, which getCost reports as POLYMORPHIC.
            if (obj instanceof PComplex) {
                PComplex cachedObj = (PComplex) obj;
                state_0_ = state = state | 0b1 /* add-active asDouble(PComplex) */;
                return PyComplex_RealAsDouble.asDouble(cachedObj);
            }
            Node inliningTarget = null;
            if ((!PGuards.isPComplex(obj))) {
                PyComplex_RealAsDoubleNodeGen.AsDoubleData s2_ = null;
                // insert adopts the data node as a child of this node, giving the inlined helpers
                // a parent chain before they run.
                inliningTarget = (s2_ = (PyComplex_RealAsDoubleNodeGen.AsDoubleData) insert(new PyComplex_RealAsDoubleNodeGen.AsDoubleData()));
                s2_.callNode_ = s2_.insert(CallNode.create());
                Objects.requireNonNull(s2_.callNode_, "Specialization 'asDouble(Object, Node, InlinedConditionProfile, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode, Lazy)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.isSubtypeNode_ = s2_.insert(IsSubtypeNode.create());
                Objects.requireNonNull(s2_.isSubtypeNode_, "Specialization 'asDouble(Object, Node, InlinedConditionProfile, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode, Lazy)' cache 'isSubtypeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the child-field writes before dataCache is published, so a
                // thread seeing a non-null dataCache also sees its filled callNode_ and
                // isSubtypeNode_.
                VarHandle.storeStoreFence();
                dataCache = s2_;
                // The flag is set only after the cache is published; execute tests both the flag
                // and a non-null dataCache anyway.
                state_0_ = state = state | 0b10 /* add-active asDouble(Object, Node, InlinedConditionProfile, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode, PRaiseNode.Lazy) */;
                return PyComplex_RealAsDouble.asDouble(obj, inliningTarget, PyComplex_RealAsDoubleNodeGen.INLINED_IS_COMPLEX_SUBTYPE_PROFILE, PyComplex_RealAsDoubleNodeGen.INLINED_GET_ATTR, s2_.callNode_, PyComplex_RealAsDoubleNodeGen.INLINED_GET_CLASS_NODE, s2_.isSubtypeNode_, PyComplex_RealAsDoubleNodeGen.INLINED_RAISE_NODE);
            }
            // Reached only when obj passes neither the PComplex type test nor the !isPComplex
            // guard.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {obj});
        }

        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // state & (state - 1) clears the lowest set bit, so zero means exactly one case is
                // active: 0b10 & 0b01 = 0 is MONOMORPHIC, while 0b11 & 0b10 = 0b10 is POLYMORPHIC.
                if ((state & (state - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PyComplex_RealAsDouble create() {
            return new PyComplex_RealAsDoubleNodeGen();
        }

        @GeneratedBy(PyComplex_RealAsDouble.class)
        @DenyReplace
        private static final class AsDoubleData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Backing int for ASDOUBLE_STATE_UPDATER; all four inlined helpers share it through
             * their bit ranges.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int asDouble1_state_0_;
            @Child @InlineSupport.UnsafeAccessedField private Node asDouble1_getAttr__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node asDouble1_getAttr__field2_;
            @Child CallNode callNode_;
            @Child @InlineSupport.UnsafeAccessedField private Node asDouble1_getClassNode__field1_;
            @Child IsSubtypeNode isSubtypeNode_;
            @Child @InlineSupport.UnsafeAccessedField private Node asDouble1_raiseNode__field1_;

            AsDoubleData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives the StateField and ReferenceField factories access to the private fields of
             * this class, which the static initializers of the outer class could not reach
             * otherwise.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }

    @GeneratedBy(PyComplex_ImagAsDouble.class)
    static final class PyComplex_ImagAsDoubleNodeGen extends PyComplex_ImagAsDouble {

        /**
         * state_0_ holds the three case bits in 0-2 and getAttr's inline state in bits 3-4;
         * state_1_ holds the class-lookup state in bits 0-16.
         */
        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, PyComplex_ImagAsDoubleNodeGen.STATE_1_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class)));
        /**
         * subUpdater(3, 2) places getAttr at bits 3 and 4 of state_0_, just above the three case
         * bits.
         */
        private static final PyObjectGetAttr INLINED_GET_ATTR = PyObjectGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetAttr.class, PyComplex_ImagAsDoubleNodeGen.STATE_0_UPDATER.subUpdater(3, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asDouble1_getAttr__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asDouble1_getAttr__field2_", Node.class)));
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        @Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field1_;
        @Child private IsSubtypeNode isSubtypeNode;
        @Child @InlineSupport.UnsafeAccessedField private Node asDouble1_getAttr__field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node asDouble1_getAttr__field2_;
        @Child private CallNode callNodeCache;

        private PyComplex_ImagAsDoubleNodeGen() {
        }

        @Override
        public Object execute(Object obj) {
            int state = state_0_;
            // Only bits 0-2 are case flags; the mask ignores getAttr's bits that share the same
            // int.
            if ((state & 0b111) != 0) {
                if ((state & 0b1) != 0 /* is-active asDouble(PComplex) */ && obj instanceof PComplex cachedObj) {
                    return PyComplex_ImagAsDouble.asDouble(cachedObj);
                }
                if ((state & 0b110) != 0) {
                    if ((state & 0b10) != 0 /* is-active asDouble(Object, Node, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode) */) {
                        CallNode callNode = this.callNodeCache;
                        if (callNode != null) {
                            IsSubtypeNode isSubtypeNode = this.isSubtypeNode;
                            if (isSubtypeNode != null) {
                                if ((!PGuards.isPComplex(obj))) {
                                    Node inliningTarget = this;
                                    // The subtype test runs on every call and splits non-PComplex
                                    // objects between the two object cases. An object of the other
                                    // kind falls through to the 0b100 check and then, if that case
                                    // is inactive, to respecialization.
                                    if (PythonCextComplexBuiltins.isComplexSubtype(inliningTarget, obj, PyComplex_ImagAsDoubleNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNode)) {
                                        return PyComplex_ImagAsDouble.asDouble(obj, inliningTarget, PyComplex_ImagAsDoubleNodeGen.INLINED_GET_ATTR, callNode, PyComplex_ImagAsDoubleNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNode);
                                    }
                                }
                            }
                        }
                    }
                    if ((state & 0b100) != 0 /* is-active asDouble(Object, Node, GetClassNode, IsSubtypeNode) */) {
                        IsSubtypeNode isSubtypeNode1 = this.isSubtypeNode;
                        if (isSubtypeNode1 != null) {
                            if ((!PGuards.isPComplex(obj))) {
                                Node inliningTarget1 = this;
                                // The negation makes this case disjoint from the 0b10 case, so for
                                // a given object at most one of them can match.
                                if ((!PythonCextComplexBuiltins.isComplexSubtype(inliningTarget1, obj, PyComplex_ImagAsDoubleNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNode1))) {
                                    return PyComplex_ImagAsDouble.asDouble(obj, inliningTarget1, PyComplex_ImagAsDoubleNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNode1);
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(obj);
        }

        private Object executeAndSpecialize(Object obj) {
            int state = state_0_;
            if (obj instanceof PComplex) {
                PComplex cachedObj = (PComplex) obj;
                state_0_ = state = state | 0b1 /* add-active asDouble(PComplex) */;
                return PyComplex_ImagAsDouble.asDouble(cachedObj);
            }
            Node inliningTarget = null;
            if ((!PGuards.isPComplex(obj))) {
                inliningTarget = this;
                // Reuses the shared isSubtypeNode if the other object case already stored it;
                // otherwise a new one is inserted and kept in a local until this case commits.
                IsSubtypeNode isSubtypeNode_ = this.isSubtypeNode;
                if (isSubtypeNode_ == null) {
                    isSubtypeNode_ = this.insert(IsSubtypeNode.create());
                    if (isSubtypeNode_ == null) {
                        throw new IllegalStateException("Specialization 'asDouble(Object, Node, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // If the subtype test fails, no field or flag is written here and control moves on
                // to the 0b100 case below.
                if (PythonCextComplexBuiltins.isComplexSubtype(inliningTarget, obj, PyComplex_ImagAsDoubleNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                    CallNode callNode = this.insert(CallNode.create());
                    Objects.requireNonNull(callNode, "Specialization 'asDouble(Object, Node, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The call node is fenced before it is stored, so compiled code that reads
                    // callNodeCache as non-null sees it fully built.
                    VarHandle.storeStoreFence();
                    this.callNodeCache = callNode;
                    // The shared field is written only while still null, so a node already adopted
                    // by the other case is never replaced.
                    if (this.isSubtypeNode == null) {
                        VarHandle.storeStoreFence();
                        this.isSubtypeNode = isSubtypeNode_;
                    }
                    state_0_ = state = state | 0b10 /* add-active asDouble(Object, Node, PyObjectGetAttr, CallNode, GetClassNode, IsSubtypeNode) */;
                    return PyComplex_ImagAsDouble.asDouble(obj, inliningTarget, PyComplex_ImagAsDoubleNodeGen.INLINED_GET_ATTR, callNode, PyComplex_ImagAsDoubleNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNode_);
                }
            }
            Node inliningTarget1 = null;
            if ((!PGuards.isPComplex(obj))) {
                inliningTarget1 = this;
                // Reads the field again because the block above may have declined without storing
                // its node.
                IsSubtypeNode isSubtypeNode1 = this.isSubtypeNode;
                if (isSubtypeNode1 == null) {
                    isSubtypeNode1 = this.insert(IsSubtypeNode.create());
                    if (isSubtypeNode1 == null) {
                        throw new IllegalStateException("Specialization 'asDouble(Object, Node, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if ((!PythonCextComplexBuiltins.isComplexSubtype(inliningTarget1, obj, PyComplex_ImagAsDoubleNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNode1))) {
                    if (this.isSubtypeNode == null) {
                        VarHandle.storeStoreFence();
                        this.isSubtypeNode = isSubtypeNode1;
                    }
                    // For example, first an ordinary object sets 0b100, then a PComplex adds 0b1,
                    // so the state becomes 0b101 and both paths stay active.
                    state_0_ = state = state | 0b100 /* add-active asDouble(Object, Node, GetClassNode, IsSubtypeNode) */;
                    return PyComplex_ImagAsDouble.asDouble(obj, inliningTarget1, PyComplex_ImagAsDoubleNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNode1);
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {obj});
        }

        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if ((state & 0b111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                int count0_ = 0;
                // bitCount on the masked flags counts the active cases: 0b101 gives 2, which is
                // POLYMORPHIC, and 0b010 gives 1, which is MONOMORPHIC.
                count0_ = count0_ + Integer.bitCount((state & 0b111));
                if (count0_ == 1) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PyComplex_ImagAsDouble create() {
            return new PyComplex_ImagAsDoubleNodeGen();
        }
    }

    @GeneratedBy(PyComplex_FromDoubles.class)
    static final class PyComplex_FromDoublesNodeGen extends PyComplex_FromDoubles {

        @CompilerDirectives.CompilationFinal private int state_0_;
        @Child private PythonObjectFactory factory;

        private PyComplex_FromDoublesNodeGen() {
        }

        @Override
        public Object execute(Object real, Object imag) {
            int state = state_0_;
            if (state != 0) {
                // Only Double instances match; another boxed number such as an Integer is also
                // rejected by executeAndSpecialize and ends in UnsupportedSpecializationException.
                if (real instanceof Double) {
                    double cachedReal = (double) real;
                    if (imag instanceof Double) {
                        double cachedImag = (double) imag;
                        PythonObjectFactory factoryValue = this.factory;
                        // A null factory means the case was never published; control then goes
                        // through respecialization, which creates it.
                        if (factoryValue != null) {
                            return PyComplex_FromDoubles.asDouble(cachedReal, cachedImag, factoryValue);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(real, imag);
        }

        private PComplex executeAndSpecialize(Object real, Object imag) {
            int state = state_0_;
            if (real instanceof Double) {
                double cachedReal = (double) real;
                if (imag instanceof Double) {
                    double cachedImag = (double) imag;
                    PythonObjectFactory factoryValue = this.insert(PythonObjectFactory.create());
                    Objects.requireNonNull(factoryValue, "Specialization 'asDouble(double, double, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The fence makes the factory's construction visible before the field that
                    // execute tests for null.
                    VarHandle.storeStoreFence();
                    this.factory = factoryValue;
                    state_0_ = state = state | 0b1 /* add-active asDouble(double, double, PythonObjectFactory) */;
                    return PyComplex_FromDoubles.asDouble(cachedReal, cachedImag, factoryValue);
                }
            }
            // Both arguments are reported, and the Node array holds one null entry per argument.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, real, imag);
        }

        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // With only one case, any non-zero state means that case is active.
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyComplex_FromDoubles create() {
            return new PyComplex_FromDoublesNodeGen();
        }
    }

    @GeneratedBy(PyTruffleComplex_AsCComplex.class)
    static final class PyTruffleComplex_AsCComplexNodeGen extends PyTruffleComplex_AsCComplex {

        @CompilerDirectives.CompilationFinal private int state_0_;
        @Child private PythonObjectFactory factory;
        @Child private ComplexNode complexNodeCache;

        private PyTruffleComplex_AsCComplexNodeGen() {
        }

        @Override
        public Object execute(Object obj) {
            int state = state_0_;
            if (state != 0) {
                // The PComplex case still needs the shared factory; if it reads null, the call
                // respecializes instead of using it.
                if ((state & 0b1) != 0 /* is-active asComplex(PComplex, PythonObjectFactory) */ && obj instanceof PComplex cachedObj) {
                    PythonObjectFactory factoryValue = this.factory;
                    if (factoryValue != null) {
                        return PyTruffleComplex_AsCComplex.asComplex(cachedObj, factoryValue);
                    }
                }
                if ((state & 0b10) != 0 /* is-active asComplex(Object, ComplexNode, PythonObjectFactory) */) {
                    ComplexNode complexNodeCache = this.complexNodeCache;
                    if (complexNodeCache != null) {
                        PythonObjectFactory factoryValue1 = this.factory;
                        if (factoryValue1 != null) {
                            // The guard runs after the cache checks, so a PComplex whose 0b1 flag
                            // is off falls through to respecialization.
                            if ((!PGuards.isPComplex(obj))) {
                                return PyTruffleComplex_AsCComplex.asComplex(obj, complexNodeCache, factoryValue1);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(obj);
        }

        private Object executeAndSpecialize(Object obj) {
            int state = state_0_;
            if (obj instanceof PComplex) {
                PComplex cachedObj = (PComplex) obj;
                // Reuses the factory if the other case already created it, so only one factory
                // child exists per node.
                PythonObjectFactory factoryValue = this.factory;
                if (factoryValue == null) {
                    factoryValue = this.insert(PythonObjectFactory.create());
                    if (factoryValue == null) {
                        throw new IllegalStateException("Specialization 'asComplex(PComplex, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // The shared field is assigned only while null, keeping one adopted factory.
                if (this.factory == null) {
                    VarHandle.storeStoreFence();
                    this.factory = factoryValue;
                }
                state_0_ = state = state | 0b1 /* add-active asComplex(PComplex, PythonObjectFactory) */;
                return PyTruffleComplex_AsCComplex.asComplex(cachedObj, factoryValue);
            }
            if ((!PGuards.isPComplex(obj))) {
                // Created only when a non-PComplex object is first seen; afterwards the 0b10 flag
                // keeps execute from reaching this again.
                ComplexNode complexNodeCache = this.insert(BuiltinConstructorsFactory.ComplexNodeFactory.create());
                Objects.requireNonNull(complexNodeCache, "Specialization 'asComplex(Object, ComplexNode, PythonObjectFactory)' cache 'complexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The ComplexNode is published before the factory check below, so if the factory
                // part fails the cache may already be set while the flag stays off.
                VarHandle.storeStoreFence();
                this.complexNodeCache = complexNodeCache;
                PythonObjectFactory factoryValue1 = this.factory;
                if (factoryValue1 == null) {
                    factoryValue1 = this.insert(PythonObjectFactory.create());
                    if (factoryValue1 == null) {
                        throw new IllegalStateException("Specialization 'asComplex(Object, ComplexNode, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // The same null check as the PComplex case keeps both cases using one shared
                // factory node.
                if (this.factory == null) {
                    VarHandle.storeStoreFence();
                    this.factory = factoryValue1;
                }
                state_0_ = state = state | 0b10 /* add-active asComplex(Object, ComplexNode, PythonObjectFactory) */;
                return PyTruffleComplex_AsCComplex.asComplex(obj, complexNodeCache, factoryValue1);
            }
            // Reached only when obj passes neither the PComplex test nor the !isPComplex guard.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, new Object[] {obj});
        }

        @Override
        public NodeCost getCost() {
            int state = state_0_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // Works like the check in the RealAsDouble node: 0b01 or 0b10 alone is
                // MONOMORPHIC, and 0b11 is POLYMORPHIC.
                if ((state & (state - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PyTruffleComplex_AsCComplex create() {
            return new PyTruffleComplex_AsCComplexNodeGen();
        }
    }
}
