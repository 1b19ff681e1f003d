/*
 * Builds the nodes behind the C-API string calls that compare two strings and that test whether a
 * substring matches at the start or end of a range, each as a self-specializing Truffle node. Each
 * execute method reads the int state_0_, whose low bits mark which specializations are active. It
 * tries each active one whose guard holds for the current arguments; if none fits, it invalidates
 * compiled code and hands the arguments to executeAndSpecialize. Helper nodes for class lookup,
 * condition profiling, attribute lookup and slice creation are inlined: they keep their state in
 * bit ranges of state_0_ and state_1_ and in dedicated Node fields, reached through static updater
 * objects. The guard on every path is isAnyString on the string operands, and operands that fail
 * it go to a separate specialization that holds a PRaiseNode.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.str.StringBuiltins;
import com.oracle.graal.python.builtins.objects.str.StringBuiltinsFactory;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.lib.PySliceNew;
import com.oracle.graal.python.lib.PySliceNewNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Generated factory for the C-extension Unicode builtins.
 */
@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    /**
     * Compares two objects. When both pass isAnyString it uses a cached string equality node, a
     * less-than node and an inlined condition profile; otherwise it uses a cached PRaiseNode. The
     * two cases are bits 0 and 1 of state_0_ and can both be active, e.g. after first seeing two
     * strings and later a non-string.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Compare.class)
    static final class PyUnicode_CompareNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_Compare {

        /**
         * Shared by both cases and read by the isAnyString guard; it stays null until
         * executeAndSpecialize stores one, so the fast paths test it for null before use.
         */
        @Child private IsSubtypeNode isSubtypeNode;
        /**
         * Set only by the string case; while null, the fast path skips that case even if its bit
         * is set.
         */
        @Child private StringBuiltins.EqNode compare0_eqNode_;
        @Child private StringBuiltins.LtNode compare0_ltNode_;
        /**
         * Cached for the non-string case, where compare receives it in place of the string nodes.
         */
        @Child private PRaiseNode compare1_raiseNode_;

        private PyUnicode_CompareNodeGen() {
        }

        /**
         * Tries the string case first, then the non-string case. Each cached field is read into a
         * local and null-checked because specialization writes the fields one at a time. If no
         * active case accepts the arguments, control leaves compiled code.
         */
        @Override
        public Object execute(Object s1, Object s2) {
            // Read once into a local so both branches test one snapshot of the bits.
            int state_0 = state_0_;
            if ((state_0 & 0b11) != 0 /* is-active compare(Object, Object, Node, GetClassNode, IsSubtypeNode, EqNode, LtNode, InlinedConditionProfile) || compare(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                if ((state_0 & 0b1) != 0 /* is-active compare(Object, Object, Node, GetClassNode, IsSubtypeNode, EqNode, LtNode, InlinedConditionProfile) */) {
                    IsSubtypeNode isSubtypeNode_ = this.isSubtypeNode;
                    if (isSubtypeNode_ != null) {
                        StringBuiltins.EqNode eqNode__ = this.compare0_eqNode_;
                        if (eqNode__ != null) {
                            StringBuiltins.LtNode ltNode__ = this.compare0_ltNode_;
                            if (ltNode__ != null) {
                                // The node itself is the inlining target, so
                                // INLINED_GET_CLASS_NODE keeps its state in this node's state_1_
                                // and getClassNode_field1_.
                                Node inliningTarget__ = this;
                                // Both operands must pass. A string paired with an int fails here
                                // and falls through to the bit 1 check.
                                if (PythonCextUnicodeBuiltins.isAnyString(inliningTarget__, s1, INLINED_GET_CLASS_NODE, isSubtypeNode_) && PythonCextUnicodeBuiltins.isAnyString(inliningTarget__, s2, INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                                    return compare(s1, s2, inliningTarget__, INLINED_GET_CLASS_NODE, isSubtypeNode_, eqNode__, ltNode__, INLINED_COMPARE0_EQ_PROFILE_);
                                }
                            }
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active compare(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                    IsSubtypeNode isSubtypeNode_1 = this.isSubtypeNode;
                    if (isSubtypeNode_1 != null) {
                        PRaiseNode raiseNode__ = this.compare1_raiseNode_;
                        if (raiseNode__ != null) {
                            Node inliningTarget__1 = this;
                            // Exact negation of the string guard, so for given arguments at most
                            // one of the two cases matches.
                            if (!(PythonCextUnicodeBuiltins.isAnyString(inliningTarget__1, s1, INLINED_GET_CLASS_NODE, isSubtypeNode_1) && PythonCextUnicodeBuiltins.isAnyString(inliningTarget__1, s2, INLINED_GET_CLASS_NODE, isSubtypeNode_1))) {
                                return compare(s1, s2, inliningTarget__1, INLINED_GET_CLASS_NODE, isSubtypeNode_1, raiseNode__);
                            }
                        }
                    }
                }
            }
            // state_0_ and state_1_ are compilation-final, so compiled code that assumed the old
            // state is discarded before executeAndSpecialize changes it.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(s1, s2);
        }

        /**
         * Picks the first case whose guard holds, creates and publishes its cached nodes, sets its
         * bit in state_0_ and runs it. For example, two strings set bit 0 and run compare with the
         * eq and lt nodes.
         */
        private Object executeAndSpecialize(Object s1, Object s2) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // Reuses the shared node if one was published. Otherwise a new one is inserted as a
            // child so the guard can be evaluated before anything is stored in the field.
            IsSubtypeNode isSubtypeNode__shared = this.isSubtypeNode;
            IsSubtypeNode isSubtypeNode_;
            if (isSubtypeNode__shared != null) {
                isSubtypeNode_ = isSubtypeNode__shared;
            } else {
                isSubtypeNode_ = (IsSubtypeNode) insert((IsSubtypeNode.create()));
                // A null here could not be told apart from the uninitialized state, so it is
                // rejected.
                if (isSubtypeNode_ == null) {
                    throw new IllegalStateException("Specialization 'compare(Object, Object, Node, GetClassNode, IsSubtypeNode, EqNode, LtNode, InlinedConditionProfile)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (PythonCextUnicodeBuiltins.isAnyString(inliningTarget__, s1, INLINED_GET_CLASS_NODE, isSubtypeNode_) && PythonCextUnicodeBuiltins.isAnyString(inliningTarget__, s2, INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                // Only the first published shared node is kept, so a node stored earlier by the
                // other case is not replaced.
                if (isSubtypeNode == null) {
                    // The fence orders the writes that built the node before the write of its
                    // reference, so a reader that sees the non-null field also sees an initialized
                    // node.
                    VarHandle.storeStoreFence();
                    this.isSubtypeNode = isSubtypeNode_;
                }
                // Both comparison nodes are created and published before bit 0 is set, so the fast
                // path never sees the bit without them.
                StringBuiltins.EqNode eqNode__ = this.insert((StringBuiltinsFactory.EqNodeFactory.create()));
                Objects.requireNonNull(eqNode__, "Specialization 'compare(Object, Object, Node, GetClassNode, IsSubtypeNode, EqNode, LtNode, InlinedConditionProfile)' cache 'eqNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.compare0_eqNode_ = eqNode__;
                StringBuiltins.LtNode ltNode__ = this.insert((StringBuiltinsFactory.LtNodeFactory.create()));
                Objects.requireNonNull(ltNode__, "Specialization 'compare(Object, Object, Node, GetClassNode, IsSubtypeNode, EqNode, LtNode, InlinedConditionProfile)' cache 'ltNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.compare0_ltNode_ = ltNode__;
                // ORing into the value read at entry keeps bits already set, such as the other
                // case's bit.
                state_0 = state_0 | 0b1 /* add-active compare(Object, Object, Node, GetClassNode, IsSubtypeNode, EqNode, LtNode, InlinedConditionProfile) */;
                state_0_ = state_0;
                return compare(s1, s2, inliningTarget__, INLINED_GET_CLASS_NODE, isSubtypeNode_, eqNode__, ltNode__, INLINED_COMPARE0_EQ_PROFILE_);
            }
            // Reached only when the string guard failed for s1 or s2.
            Node inliningTarget__1 = null;
            inliningTarget__1 = this;
            IsSubtypeNode isSubtypeNode_1_shared = this.isSubtypeNode;
            IsSubtypeNode isSubtypeNode_1;
            if (isSubtypeNode_1_shared != null) {
                isSubtypeNode_1 = isSubtypeNode_1_shared;
            } else {
                isSubtypeNode_1 = (IsSubtypeNode) insert((IsSubtypeNode.create()));
                if (isSubtypeNode_1 == null) {
                    throw new IllegalStateException("Specialization 'compare(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (PythonCextUnicodeBuiltins.isAnyString(inliningTarget__1, s1, INLINED_GET_CLASS_NODE, isSubtypeNode_1) && PythonCextUnicodeBuiltins.isAnyString(inliningTarget__1, s2, INLINED_GET_CLASS_NODE, isSubtypeNode_1)) {
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, s1, s2);
            }
            // As in the string case, the shared node is stored only if none was published before.
            if (isSubtypeNode == null) {
                VarHandle.storeStoreFence();
                this.isSubtypeNode = isSubtypeNode_1;
            }
            // Inserted as a child of this node; the following fence publishes it before bit 1 is
            // set.
            PRaiseNode raiseNode__ = this.insert((PRaiseNode.create()));
            Objects.requireNonNull(raiseNode__, "Specialization 'compare(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.compare1_raiseNode_ = raiseNode__;
            state_0 = state_0 | 0b10 /* add-active compare(Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */;
            state_0_ = state_0;
            return compare(s1, s2, inliningTarget__1, INLINED_GET_CLASS_NODE, isSubtypeNode_1, raiseNode__);
        }

        /**
         * Derives the cost from how many of the two case bits are set. None gives UNINITIALIZED
         * and one gives MONOMORPHIC; both give POLYMORPHIC, as for state 0b11, whose bitCount is
         * 2. The profile bits 2 and 3 are masked off and do not count.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                int count = 0;
                count += Integer.bitCount((state_0 & 0b11));
                if (count == 1) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Marked NeverDefault because it always returns a new node and never null.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_Compare create() {
            return new PyUnicode_CompareNodeGen();
        }

        /**
         * Updaters over the two int state fields, created through a lookup on this class so
         * inlined nodes can read and write sub-ranges of them.
         */
        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        private static final InlineSupport.StateField STATE_0_PyUnicode_Compare_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

        /**
         * Inlined class lookup for the isAnyString guard. It owns bits 0 to 16 of state_1_ and the
         * getClassNode_field1_ reference.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(
                        InlineSupport.InlineTarget.create(GetClassNode.class,
                                        STATE_1_UPDATER.subUpdater(0, 17),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class)));
        /**
         * Profile for the string case. It owns the 2 bits of state_0_ starting at bit 2, directly
         * above the two case bits, so the ranges do not overlap.
         */
        private static final InlinedConditionProfile INLINED_COMPARE0_EQ_PROFILE_ = InlinedConditionProfile.inline(
                        InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                                        STATE_0_PyUnicode_Compare_UPDATER.subUpdater(2, 2)));

        /**
         * Bits 0 and 1 mark active cases and bits 2 and 3 hold the profile. Being
         * compilation-final, compiled code treats the current value as a constant.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Holds the state of the inlined class lookup.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        /**
         * Child slot owned by INLINED_GET_CLASS_NODE through its reference-field updater.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field1_;

    }

    /**
     * Tail-match node. When self and substr pass isAnyString and start, end and direction convert
     * to long, it runs tailmatch with a cached endsWith node for a positive direction and with a
     * startsWith node otherwise. When either operand is not a string, it runs find with a cached
     * PRaiseNode. Bits 0, 1 and 2 of state_0_ mark these three cases.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Tailmatch.class)
    static final class PyUnicode_TailmatchNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_Tailmatch {

        /**
         * Shared by both tailmatch cases.
         */
        @Child private CallNode callNode;
        /**
         * Shared by all three cases for the isAnyString guard.
         */
        @Child private IsSubtypeNode isSubtypeNode;
        @Child private StringBuiltins.EndsWithNode tailmatch0_endsWith_;
        @Child private StringBuiltins.StartsWithNode tailmatch1_startsWith_;
        /**
         * Cached for the non-string case only.
         */
        @Child private PRaiseNode find_raiseNode_;

        private PyUnicode_TailmatchNodeGen() {
        }

        /**
         * First tries the two tailmatch cases, which need all three numeric arguments converted to
         * long, then the find case on the raw arguments. If none matches, compiled code is
         * invalidated and executeAndSpecialize runs.
         */
        @Override
        public Object execute(Object self, Object substr, Object start, Object end, Object direction) {
            int state_0 = state_0_;
            if ((state_0 & 0b111) != 0 /* is-active tailmatch(Object, Object, long, long, long, Node, PyObjectLookupAttr, PySliceNew, CallNode, EndsWithNode, GetClassNode, IsSubtypeNode) || tailmatch(Object, Object, long, long, long, Node, PyObjectLookupAttr, PySliceNew, CallNode, StartsWithNode, GetClassNode, IsSubtypeNode) || find(Object, Object, Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                long start__;
                long end__;
                long direction_;
                // Each numeric argument has its own two-bit cast selector in state_0_: bits 3–4
                // for start, 5–6 for end and 7–8 for direction. For example, with state_0_
                // 0b11001, (0b11001 & 0b11000) >>> 3 gives 0b11 as the selector for start.
                if ((state_0 & 0b11) != 0 /* is-active tailmatch(Object, Object, long, long, long, Node, PyObjectLookupAttr, PySliceNew, CallNode, EndsWithNode, GetClassNode, IsSubtypeNode) || tailmatch(Object, Object, long, long, long, Node, PyObjectLookupAttr, PySliceNew, CallNode, StartsWithNode, GetClassNode, IsSubtypeNode) */ && PythonTypesGen.isImplicitLong((state_0 & 0b11000) >>> 3, start)) {
                    start__ = PythonTypesGen.asImplicitLong((state_0 & 0b11000) >>> 3, start);
                    if (PythonTypesGen.isImplicitLong((state_0 & 0b1100000) >>> 5, end)) {
                        end__ = PythonTypesGen.asImplicitLong((state_0 & 0b1100000) >>> 5, end);
                        if (PythonTypesGen.isImplicitLong((state_0 & 0b110000000) >>> 7, direction)) {
                            direction_ = PythonTypesGen.asImplicitLong((state_0 & 0b110000000) >>> 7, direction);
                            if ((state_0 & 0b1) != 0 /* is-active tailmatch(Object, Object, long, long, long, Node, PyObjectLookupAttr, PySliceNew, CallNode, EndsWithNode, GetClassNode, IsSubtypeNode) */) {
                                CallNode callNode_ = this.callNode;
                                if (callNode_ != null) {
                                    StringBuiltins.EndsWithNode endsWith__ = this.tailmatch0_endsWith_;
                                    if (endsWith__ != null) {
                                        IsSubtypeNode isSubtypeNode_ = this.isSubtypeNode;
                                        if (isSubtypeNode_ != null) {
                                            Node inliningTarget__ = this;
                                            // A direction above zero picks the endsWith case.
                                            // Direction 1 passes here, while 0 or -1 fail and
                                            // reach the startsWith case.
                                            if (PythonCextUnicodeBuiltins.isAnyString(inliningTarget__, self, INLINED_GET_CLASS_NODE, isSubtypeNode_) && PythonCextUnicodeBuiltins.isAnyString(inliningTarget__, substr, INLINED_GET_CLASS_NODE, isSubtypeNode_) && direction_ > 0) {
                                                return tailmatch(self, substr, start__, end__, direction_, inliningTarget__, INLINED_LOOKUP_ATTR_NODE, INLINED_SLICE_NODE, callNode_, endsWith__, INLINED_GET_CLASS_NODE, isSubtypeNode_);
                                            }
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b10) != 0 /* is-active tailmatch(Object, Object, long, long, long, Node, PyObjectLookupAttr, PySliceNew, CallNode, StartsWithNode, GetClassNode, IsSubtypeNode) */) {
                                CallNode callNode_1 = this.callNode;
                                if (callNode_1 != null) {
                                    StringBuiltins.StartsWithNode startsWith__ = this.tailmatch1_startsWith_;
                                    if (startsWith__ != null) {
                                        IsSubtypeNode isSubtypeNode_1 = this.isSubtypeNode;
                                        if (isSubtypeNode_1 != null) {
                                            Node inliningTarget__1 = this;
                                            // The complement of the direction test above, so for
                                            // given arguments at most one tailmatch case applies.
                                            if (PythonCextUnicodeBuiltins.isAnyString(inliningTarget__1, self, INLINED_GET_CLASS_NODE, isSubtypeNode_1) && PythonCextUnicodeBuiltins.isAnyString(inliningTarget__1, substr, INLINED_GET_CLASS_NODE, isSubtypeNode_1) && !(direction_ > 0)) {
                                                return tailmatch(self, substr, start__, end__, direction_, inliningTarget__1, INLINED_LOOKUP_ATTR_NODE, INLINED_SLICE_NODE, callNode_1, startsWith__, INLINED_GET_CLASS_NODE, isSubtypeNode_1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Checked even when a numeric conversion failed, since find takes start, end and
                // direction unconverted. Two strings with a start that cannot convert match
                // neither path and go to specialization.
                if ((state_0 & 0b100) != 0 /* is-active find(Object, Object, Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                    IsSubtypeNode isSubtypeNode_2 = this.isSubtypeNode;
                    if (isSubtypeNode_2 != null) {
                        PRaiseNode raiseNode__ = this.find_raiseNode_;
                        if (raiseNode__ != null) {
                            Node inliningTarget__2 = this;
                            // Passes only when self or substr fails isAnyString.
                            if (!(PythonCextUnicodeBuiltins.isAnyString(inliningTarget__2, self, INLINED_GET_CLASS_NODE, isSubtypeNode_2) && PythonCextUnicodeBuiltins.isAnyString(inliningTarget__2, substr, INLINED_GET_CLASS_NODE, isSubtypeNode_2))) {
                                return find(self, substr, start, end, direction, inliningTarget__2, INLINED_GET_CLASS_NODE, isSubtypeNode_2, raiseNode__);
                            }
                        }
                    }
                }
            }
            // The compilation-final state is about to change, so compiled code that assumed it is
            // invalidated first.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(self, substr, start, end, direction);
        }

        /**
         * Updaters for the two state fields, used to carve out bit ranges for the inlined nodes.
         */
        private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");

        /**
         * Attribute lookup inlined with 5 bits of state_0_ from bit 9 and ten reference fields,
         * leaving bits 0 to 8 to the case and cast bits.
         */
        private static final PyObjectLookupAttr INLINED_LOOKUP_ATTR_NODE = PyObjectLookupAttrNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyObjectLookupAttr.class,
                                        STATE_0_UPDATER.subUpdater(9, 5),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode_field1_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode_field2_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode_field3_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode_field4_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode_field5_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode_field6_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode_field7_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode_field8_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode_field9_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookupAttrNode_field10_", Node.class)));
        /**
         * Slice creation inlined with 5 bits of state_0_ from bit 14, directly after the lookup's
         * range, plus one reference field.
         */
        private static final PySliceNew INLINED_SLICE_NODE = PySliceNewNodeGen.inline(
                        InlineSupport.InlineTarget.create(PySliceNew.class,
                                        STATE_0_UPDATER.subUpdater(14, 5),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "sliceNode_field1_", Node.class)));
        /**
         * Class lookup for the isAnyString guard, owning bits 0 to 16 of state_1_.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(
                        InlineSupport.InlineTarget.create(GetClassNode.class,
                                        STATE_1_UPDATER.subUpdater(0, 17),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class)));

        /**
         * Bit layout: 0–2 active cases, 3–8 cast selectors, 9–13 attribute lookup, 14–18 slice
         * creation.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        /**
         * Ten child slots owned by INLINED_LOOKUP_ATTR_NODE, matching the ten reference fields it
         * was created with.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode_field1_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode_field2_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode_field3_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode_field4_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode_field5_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode_field6_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode_field7_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode_field8_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode_field9_;
        @Child @InlineSupport.UnsafeAccessedField private Node lookupAttrNode_field10_;
        /**
         * Child slot owned by INLINED_SLICE_NODE.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node sliceNode_field1_;
        /**
         * Child slot owned by INLINED_GET_CLASS_NODE.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field1_;

    }
}
