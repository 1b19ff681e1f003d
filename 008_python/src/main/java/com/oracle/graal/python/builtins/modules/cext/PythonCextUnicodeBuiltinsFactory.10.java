/*
 * Implements a node that picks one of three `PyUnicode_Replace.replace` variants, chosen by how
 * the first three arguments fare against `PGuards.isString` and `isStringSubtype`, with the fourth
 * argument converted to a `long`. `execute` tries the variants already recorded in `state_0_`. On
 * any guard miss it deoptimizes and calls `executeAndSpecialize`, which checks the same guards in
 * the same order, lazily creates the child nodes it needs, records the chosen variant and the cast
 * kind, and then calls the matching `replace`. The `replaceNode` and `isSubtypeNode` children are
 * each shared by two variants, and class lookups go through one inlined `GetClassNode` whose state
 * lives in `state_1_`.
 */
package com.oracle.graal.python.builtins.modules.cext;
import com.oracle.graal.python.builtins.objects.str.StringBuiltins;
import com.oracle.graal.python.builtins.objects.str.StringBuiltinsFactory;
import com.oracle.graal.python.nodes.PGuards;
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

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;

@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Replace.class)
    static final class PyUnicode_ReplaceNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_Replace {

        /**
         * Gives the inlined class-lookup node bits 0 to 16 of `state_1_` for its own state, so it
         * needs no separate node object; `getClassNode_field1_` holds its child reference.
         */
        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class,
                PyUnicode_ReplaceNodeGen.STATE_1_UPDATER.subUpdater(0, 17),
                InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class)));

        /**
         * Bits 0, 1 and 2 each mark one active variant; bits 3 and 4 accumulate every
         * implicit-long cast kind seen for `arg3`.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        @Node.Child private StringBuiltins.ReplaceNode replaceNode;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field1_;
        @Node.Child private IsSubtypeNode isSubtypeNode;

        private PyUnicode_ReplaceNodeGen() {
        }

        @Override
        public Object execute(Object arg0, Object arg1, Object arg2, Object arg3) {
            // Guards are checked in the order the variants were added: all three arguments pass
            // `isString`; none pass `isString` but all pass `isStringSubtype`; or none pass either
            // check. Mixed inputs match none of these and fall through to specialization.
            int state_0 = state_0_;
            // bits 0-2 mark the active specializations, bits 3-4 hold the implicit long cast of arg3
            if ((state_0 & 0b111) != 0 && PythonTypesGen.isImplicitLong((state_0 & 0b11000) >>> 3, arg3)) {
                // Converts `arg3` using whichever recorded cast kind matched it, so every variant
                // below receives the same `long`.
                long arg3Long_ = PythonTypesGen.asImplicitLong((state_0 & 0b11000) >>> 3, arg3);
                if ((state_0 & 0b1) != 0 /* is-active replace(Object, Object, Object, long, ReplaceNode) */) {
                    StringBuiltins.ReplaceNode replaceNodeValue = this.replaceNode;
                    // The null check also covers the state bit being visible before the child
                    // field, since the field is published after a fence.
                    if (replaceNodeValue != null && PGuards.isString(arg0) && PGuards.isString(arg1) && PGuards.isString(arg2)) {
                        return PythonCextUnicodeBuiltins.PyUnicode_Replace.replace(arg0, arg1, arg2, arg3Long_, replaceNodeValue);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active replace(Object, Object, Object, long, Node, ReplaceNode, GetClassNode, IsSubtypeNode) */) {
                    StringBuiltins.ReplaceNode replaceNodeValue1 = this.replaceNode;
                    if (replaceNodeValue1 != null) {
                        IsSubtypeNode isSubtypeNodeValue = this.isSubtypeNode;
                        if (isSubtypeNodeValue != null && !PGuards.isString(arg0) && !PGuards.isString(arg1) && !PGuards.isString(arg2)) {
                            Node node = this;
                            // All three arguments must pass `isStringSubtype`; if, for example,
                            // only `arg0` passes, this variant and the next both reject the call.
                            if (PythonCextUnicodeBuiltins.isStringSubtype(node, arg0, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue)
                                            && PythonCextUnicodeBuiltins.isStringSubtype(node, arg1, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue)
                                            && PythonCextUnicodeBuiltins.isStringSubtype(node, arg2, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue)) {
                                return PythonCextUnicodeBuiltins.PyUnicode_Replace.replace(arg0, arg1, arg2, arg3Long_, node, replaceNodeValue1, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue);
                            }
                        }
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-active replace(Object, Object, Object, long, Node, GetClassNode, IsSubtypeNode) */) {
                    IsSubtypeNode isSubtypeNodeValue1 = this.isSubtypeNode;
                    if (isSubtypeNodeValue1 != null && !PGuards.isString(arg0) && !PGuards.isString(arg1) && !PGuards.isString(arg2)) {
                        Node node1 = this;
                        if (!PythonCextUnicodeBuiltins.isStringSubtype(node1, arg0, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue1)
                                        && !PythonCextUnicodeBuiltins.isStringSubtype(node1, arg1, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue1)
                                        && !PythonCextUnicodeBuiltins.isStringSubtype(node1, arg2, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue1)) {
                            return PythonCextUnicodeBuiltins.PyUnicode_Replace.replace(arg0, arg1, arg2, arg3Long_, node1, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue1);
                        }
                    }
                }
            }
            // A guard miss invalidates compiled code so that the new state can be recorded and
            // compiled again.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1, arg2, arg3);
        }

        /**
         * Runs when no recorded variant fits; it records at most one new variant per call and
         * returns that variant's result.
         */
        private Object executeAndSpecialize(Object arg0, Object arg1, Object arg2, Object arg3) {
            int state_0 = state_0_;
            // Yields a nonzero cast-kind code when `arg3` has an implicit long conversion, and 0
            // otherwise; a 0 skips every variant and reaches the exception at the end.
            int arg3Long_ = PythonTypesGen.specializeImplicitLong(arg3);
            if (arg3Long_ != 0) {
                long arg3Long_1 = PythonTypesGen.asImplicitLong(arg3Long_, arg3);
                if ((PGuards.isString(arg0) && PGuards.isString(arg1) && PGuards.isString(arg2))) {
                    StringBuiltins.ReplaceNode replaceNodeValue = this.replaceNode;
                    StringBuiltins.ReplaceNode replaceNodeValue_ = replaceNodeValue;
                    if (replaceNodeValue_ == null) {
                        // `insert` adopts the new child into this node's tree before the child is
                        // stored in the field.
                        replaceNodeValue_ = (StringBuiltins.ReplaceNode) insert(StringBuiltinsFactory.ReplaceNodeFactory.create());
                        if (replaceNodeValue_ == null) {
                            // Null marks an unset shared cache, so a factory returning null could
                            // not be told apart from one never run.
                            throw new IllegalStateException("Specialization 'replace(Object, Object, Object, long, ReplaceNode)' contains a shared cache with name 'replaceNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                        // The fence keeps a thread that reads `replaceNode` from seeing a partly
                        // built child.
                        VarHandle.storeStoreFence();
                        this.replaceNode = replaceNodeValue_;
                    }
                    // ORs in the cast code shifted to bits 3 and 4 together with the variant bit.
                    // For example, with `state_0` at 0 and a cast code of 2, the new state is
                    // 0b10000 | 0b1 = 0b10001; earlier cast codes stay set, so the fast path
                    // accepts any kind seen so far.
                    this.state_0_ = state_0 = state_0 | (arg3Long_ << 3) | 0b1 /* add replace(Object, Object, Object, long, ReplaceNode) */;
                    return PythonCextUnicodeBuiltins.PyUnicode_Replace.replace(arg0, arg1, arg2, arg3Long_1, replaceNodeValue_);
                }
                Node inliningTarget1 = null;
                if ((!PGuards.isString(arg0) && !PGuards.isString(arg1) && !PGuards.isString(arg2))) {
                    inliningTarget1 = this;
                    IsSubtypeNode isSubtypeNodeValue = this.isSubtypeNode;
                    IsSubtypeNode isSubtypeNodeValue_ = isSubtypeNodeValue;
                    if (isSubtypeNodeValue_ == null) {
                        // The child is created before the subtype guard is evaluated but stored
                        // only once all three arguments pass. If the guard fails, the field stays
                        // null and the next branch creates its own child.
                        isSubtypeNodeValue_ = (IsSubtypeNode) insert(IsSubtypeNode.create());
                        if (isSubtypeNodeValue_ == null) {
                            throw new IllegalStateException("Specialization 'replace(Object, Object, Object, long, Node, ReplaceNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if ((PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget1, arg0, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue_) && PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget1, arg1, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue_)
                                    && PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget1, arg2, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue_))) {
                        // Reuses the `ReplaceNode` that the all-strings variant may already have
                        // stored, since both variants share that cache.
                        StringBuiltins.ReplaceNode replaceNodeValue1 = this.replaceNode;
                        StringBuiltins.ReplaceNode replaceNodeValue_1 = replaceNodeValue1;
                        if (replaceNodeValue_1 == null) {
                            replaceNodeValue_1 = (StringBuiltins.ReplaceNode) insert(StringBuiltinsFactory.ReplaceNodeFactory.create());
                            if (replaceNodeValue_1 == null) {
                                throw new IllegalStateException("Specialization 'replace(Object, Object, Object, long, Node, ReplaceNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'replaceNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                            VarHandle.storeStoreFence();
                            this.replaceNode = replaceNodeValue_1;
                        }
                        // Stores the child only if the field is still null, so a child another
                        // variant already published is kept.
                        if (this.isSubtypeNode == null) {
                            VarHandle.storeStoreFence();
                            this.isSubtypeNode = isSubtypeNodeValue_;
                        }
                        // Sets bit 1; bits from variants added earlier stay set, so more than one
                        // variant can be active at once.
                        this.state_0_ = state_0 = state_0 | (arg3Long_ << 3) | 0b10 /* add replace(Object, Object, Object, long, Node, ReplaceNode, GetClassNode, IsSubtypeNode) */;
                        return PythonCextUnicodeBuiltins.PyUnicode_Replace.replace(arg0, arg1, arg2, arg3Long_1, inliningTarget1, replaceNodeValue_1, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue_);
                    }
                }
                Node inliningTarget2 = null;
                // Repeats the non-string test on its own because the previous block also lands
                // here when its subtype guard fails.
                if ((!PGuards.isString(arg0) && !PGuards.isString(arg1) && !PGuards.isString(arg2))) {
                    inliningTarget2 = this;
                    IsSubtypeNode isSubtypeNodeValue1 = this.isSubtypeNode;
                    IsSubtypeNode isSubtypeNodeValue_1 = isSubtypeNodeValue1;
                    if (isSubtypeNodeValue_1 == null) {
                        isSubtypeNodeValue_1 = (IsSubtypeNode) insert(IsSubtypeNode.create());
                        if (isSubtypeNodeValue_1 == null) {
                            throw new IllegalStateException("Specialization 'replace(Object, Object, Object, long, Node, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    // Requires that none of the three arguments pass `isStringSubtype`, which is
                    // the reverse of the previous variant's guard.
                    if ((!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget2, arg0, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue_1) && !PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget2, arg1, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue_1)
                                    && !PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget2, arg2, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue_1))) {
                        if (this.isSubtypeNode == null) {
                            VarHandle.storeStoreFence();
                            this.isSubtypeNode = isSubtypeNodeValue_1;
                        }
                        // Only the field is updated here, because the local copy is not read again
                        // before the return.
                        this.state_0_ = state_0 | (arg3Long_ << 3) | 0b100 /* add replace(Object, Object, Object, long, Node, GetClassNode, IsSubtypeNode) */;
                        return PythonCextUnicodeBuiltins.PyUnicode_Replace.replace(arg0, arg1, arg2, arg3Long_1, inliningTarget2, PyUnicode_ReplaceNodeGen.INLINED_GET_CLASS_NODE, isSubtypeNodeValue_1);
                    }
                }
            }
            // Reached when `arg3` has no implicit long cast or the three arguments give mixed
            // guard results. Each of the four null entries stands in for a missing child node per
            // argument.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, arg0, arg1, arg2, arg3);
        }

        @Override
        public NodeCost getCost() {
            // Masks out the cast-kind bits, so only the three variant bits decide the cost.
            int state_0 = state_0_;
            if ((state_0 & 0b111) == 0b0 /* no specialization active */) {
                return NodeCost.UNINITIALIZED;
            } else {
                int count1_ = 0;
                // For example, state 0b01011 masks to 0b011, giving a count of 2 and so
                // `POLYMORPHIC`; 0b00100 gives a count of 1 and so `MONOMORPHIC`.
                count1_ += Integer.bitCount(state_0 & 0b111);
                if (count1_ == 1) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_Replace create() {
            return new PyUnicode_ReplaceNodeGen();
        }
    }

}
