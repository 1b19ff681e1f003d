/*
 * Holds the specializing nodes for two C-API unicode builtins: a character search over a string
 * slice and the setup for taking a substring. The FindChar node keeps a bit set in state_0_: the
 * low three bits say which of its three cases have been seen, and three 2-bit fields store how the
 * start, end and direction arguments were converted to long. Its execute method tries only the
 * cases already enabled. On a miss it leaves compiled code and calls executeAndSpecialize, which
 * creates the needed child nodes, publishes them, sets the bits and runs the matching case. The
 * Substring node keeps its per-case cached nodes in separate holder nodes, and its inlined profile
 * and attribute-lookup node keep their state inside those holders.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.str.StringBuiltins;
import com.oracle.graal.python.builtins.objects.str.StringBuiltinsFactory;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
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

/**
 * Container class only; each nested class subclasses one builtin node and is built through its
 * static create method.
 */
@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    /**
     * Search node for a character. A positive direction uses FindNode, a zero or negative
     * direction uses RFindNode, and a first argument that is not a string takes the raising case.
     * Both search cases share chrNode and isSubtypeNode.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_FindChar.class)
    static final class PyUnicode_FindCharNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_FindChar {

        /**
         * Atomic view of state_1_, which holds the state bits of the inlined GetClassNode rather
         * than this node's own case bits.
         */
        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
        /**
         * One shared GetClassNode instance for every node of this class. It keeps its per-node
         * data in bits 0 to 16 of state_1_ (offset 0, length 17) and in getClassNode_field1_, so
         * each call passes the node itself as the inlining target.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, PyUnicode_FindCharNodeGen.STATE_1_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class)));

        /**
         * Bit 0 is forward find, bit 1 is reverse find, bit 2 is the non-string case. Bits 3-4,
         * 5-6 and 7-8 hold the implicit-long encodings of arguments 2, 3 and 4. It is
         * CompilationFinal, so compiled code treats it as a constant until it is invalidated.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Read and written only through STATE_1_UPDATER by the inlined GetClassNode.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
        /**
         * Shared between the forward and reverse cases. It is written once, when either case is
         * enabled first, and kept after that.
         */
        @Node.Child private BuiltinFunctions.ChrNode chrNode;
        /**
         * Child slot that belongs to the inlined GetClassNode and is reached through its
         * ReferenceField.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getClassNode_field1_;
        /**
         * Shared by all three cases, because each guard needs a subtype check of the first
         * argument.
         */
        @Node.Child private IsSubtypeNode isSubtypeNode;
        @Node.Child private StringBuiltins.FindNode find0_findNode_;
        @Node.Child private StringBuiltins.RFindNode find1_rFindNode_;
        /**
         * Set only when the non-string case is enabled. The execute path checks it for null before
         * it relies on bit 2.
         */
        @Node.Child private PRaiseNode find2_raiseNode_;

        /**
         * Private so that instances come only from create(), which starts with every state bit
         * clear and every child null.
         */
        private PyUnicode_FindCharNodeGen() {
        }

        /**
         * Fast path. It decodes the long arguments with the stored encodings, checks each enabled
         * case's guards in order, and calls the builtin's find with the cached children.
         */
        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value) {
            int state_0 = state_0_;
            // Skips straight to specialization while no case is enabled, for example on the first
            // call when state_0_ is 0.
            if ((state_0 & 0b111) != 0 /* is-active PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                // Both search cases need arguments 2 to 4 as long. The stored encoding is reused
                // so that the conversion found at specialization time is applied again; a value
                // that no longer converts falls through to the other checks.
                if ((state_0 & 0b11) != 0 /* is-active PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */ && PythonTypesGen.isImplicitLong((state_0 & 0b11000) >>> 3 /* extract-implicit-encoding PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */, arg2Value)) {
                    long arg2Value_ = PythonTypesGen.asImplicitLong((state_0 & 0b11000) >>> 3 /* extract-implicit-encoding PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */, arg2Value);
                    if (PythonTypesGen.isImplicitLong((state_0 & 0b1100000) >>> 5 /* extract-implicit-encoding PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */, arg3Value)) {
                        long arg3Value_ = PythonTypesGen.asImplicitLong((state_0 & 0b1100000) >>> 5 /* extract-implicit-encoding PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */, arg3Value);
                        if (PythonTypesGen.isImplicitLong((state_0 & 0b110000000) >>> 7 /* extract-implicit-encoding PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */, arg4Value)) {
                            long arg4Value_ = PythonTypesGen.asImplicitLong((state_0 & 0b110000000) >>> 7 /* extract-implicit-encoding PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */, arg4Value);
                            // The null checks below also cover a child read before another thread
                            // has finished publishing it. In that case the call drops to
                            // executeAndSpecialize instead of failing.
                            if ((state_0 & 0b1) != 0 /* is-active PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) */) {
                                BuiltinFunctions.ChrNode chrNode__ = this.chrNode;
                                if (chrNode__ != null) {
                                    StringBuiltins.FindNode findNode__ = this.find0_findNode_;
                                    if (findNode__ != null) {
                                        IsSubtypeNode isSubtypeNode__ = this.isSubtypeNode;
                                        if (isSubtypeNode__ != null) {
                                            // The node is its own inlining target, so the inlined
                                            // GetClassNode finds its state in state_1_ of this
                                            // instance.
                                            Node inliningTarget__ = this;
                                            // Forward search requires a string or a string-subtype
                                            // object and a direction of at least 1. For example,
                                            // direction 1 takes this branch and direction 0 or -1
                                            // takes the reverse one.
                                            if ((PGuards.isString(arg0Value) || PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode__))
                                                        && arg4Value_ > 0) {
                                                return PythonCextUnicodeBuiltins.PyUnicode_FindChar.find(arg0Value, arg1Value, arg2Value_, arg3Value_, arg4Value_, inliningTarget__, chrNode__, findNode__, INLINED_GET_CLASS_NODE, isSubtypeNode__);
                                            }
                                        }
                                    }
                                }
                            }
                            // Tried after forward search. The two direction guards exclude each
                            // other, so at most one search case can match a given call.
                            if ((state_0 & 0b10) != 0 /* is-active PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */) {
                                BuiltinFunctions.ChrNode chrNode1__ = this.chrNode;
                                if (chrNode1__ != null) {
                                    StringBuiltins.RFindNode rFindNode__ = this.find1_rFindNode_;
                                    if (rFindNode__ != null) {
                                        IsSubtypeNode isSubtypeNode1__ = this.isSubtypeNode;
                                        if (isSubtypeNode1__ != null) {
                                            Node inliningTarget1__ = this;
                                            // Same string test as forward search, but for
                                            // direction <= 0, which routes to RFindNode.
                                            if ((PGuards.isString(arg0Value) || PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget1__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode1__))
                                                        && arg4Value_ <= 0) {
                                                return PythonCextUnicodeBuiltins.PyUnicode_FindChar.find(arg0Value, arg1Value, arg2Value_, arg3Value_, arg4Value_, inliningTarget1__, chrNode1__, rFindNode__, INLINED_GET_CLASS_NODE, isSubtypeNode1__);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Non-string case. It runs on the raw Object arguments and does not need the long
                // conversions, so it sits outside the conversion checks.
                if ((state_0 & 0b100) != 0 /* is-active PyUnicode_FindChar.find(Object, Object, Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                    IsSubtypeNode isSubtypeNode2__ = this.isSubtypeNode;
                    if (isSubtypeNode2__ != null) {
                        PRaiseNode raiseNode__ = this.find2_raiseNode_;
                        // The first argument must be neither a TruffleString nor an instance whose
                        // class is a string subtype. Only then does the call go to the find
                        // overload that takes the PRaiseNode.
                        if (raiseNode__ != null && !PGuards.isTruffleString(arg0Value)) {
                            Node inliningTarget2__ = this;
                            if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget2__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode2__)) {
                                return PythonCextUnicodeBuiltins.PyUnicode_FindChar.find(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, inliningTarget2__, INLINED_GET_CLASS_NODE, isSubtypeNode2__, raiseNode__);
                            }
                        }
                    }
                }
            }
            // A missed guard changes node state, so compiled code that assumed the old state_0_ is
            // invalidated before this node specializes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
        }

        /**
         * Slow path run in the interpreter. It tests the cases in the same order as execute,
         * creates and publishes the children of the first case whose guards hold, records its
         * bits, and calls it.
         */
        private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value) {
            int state_0 = state_0_;
            int longCast2;
            // specializeImplicitLong returns 0 when the value cannot be treated as long. Otherwise
            // it returns a small nonzero code that is stored in state_0_ and later handed to
            // asImplicitLong.
            if ((longCast2 = PythonTypesGen.specializeImplicitLong(arg2Value)) != 0) {
                long arg2Value_ = PythonTypesGen.asImplicitLong(longCast2, arg2Value);
                int longCast3;
                if ((longCast3 = PythonTypesGen.specializeImplicitLong(arg3Value)) != 0) {
                    long arg3Value_ = PythonTypesGen.asImplicitLong(longCast3, arg3Value);
                    int longCast4;
                    if ((longCast4 = PythonTypesGen.specializeImplicitLong(arg4Value)) != 0) {
                        long arg4Value_ = PythonTypesGen.asImplicitLong(longCast4, arg4Value);
                        Node inliningTarget__ = null;
                        inliningTarget__ = this;
                        // A shared child is reused if another case already created it, so the
                        // cases never hold two different isSubtypeNode instances.
                        IsSubtypeNode isSubtypeNode__shared = this.isSubtypeNode;
                        IsSubtypeNode isSubtypeNode__;
                        if (isSubtypeNode__shared != null) {
                            isSubtypeNode__ = isSubtypeNode__shared;
                        } else {
                            // Created before the guard because the guard needs it. It is only
                            // written to this.isSubtypeNode once the guard passes, so a failed
                            // guard leaves the field unchanged.
                            isSubtypeNode__ = insert(IsSubtypeNode.create());
                            if (isSubtypeNode__ == null) {
                                throw new IllegalStateException("Specialization 'find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // Guard evaluated with the fresh or shared child. On success it enables
                        // forward search; on failure control moves on to the reverse check.
                        if ((PGuards.isString(arg0Value) || PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode__))
                                        && arg4Value_ > 0) {
                            BuiltinFunctions.ChrNode chrNode__shared = this.chrNode;
                            BuiltinFunctions.ChrNode chrNode__;
                            if (chrNode__shared != null) {
                                chrNode__ = chrNode__shared;
                            } else {
                                chrNode__ = insert(BuiltinFunctionsFactory.ChrNodeFactory.create());
                                if (chrNode__ == null) {
                                    throw new IllegalStateException("Specialization 'find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'chrNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            // Publishes chrNode only if it is still unset, which keeps whichever
                            // instance was stored first.
                            if (this.chrNode == null) {
                                // Makes the child's own stores visible before its reference, so a
                                // thread that reads the field sees a fully built node.
                                VarHandle.storeStoreFence();
                                this.chrNode = chrNode__;
                            }
                            // Forward search owns its FindNode, so a new one is always inserted.
                            // create() must not return null; requireNonNull enforces that.
                            StringBuiltins.FindNode findNode__ = insert(StringBuiltinsFactory.FindNodeFactory.create());
                            Objects.requireNonNull(findNode__, "Specialization 'find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode)' cache 'findNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.find0_findNode_ = findNode__;
                            if (this.isSubtypeNode == null) {
                                VarHandle.storeStoreFence();
                                this.isSubtypeNode = isSubtypeNode__;
                            }
                            // Packs the three conversion codes beside the case bit. For example,
                            // codes 1, 1 and 1 with bit 0 give 0b1 | 1<<3 | 1<<5 | 1<<7 =
                            // 0b10101001.
                            state_0 |= (longCast2 /* implicit-cast-encoding state 1 into PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */ << 3);
                            state_0 |= (longCast3 /* implicit-cast-encoding state 2 into PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */ << 5);
                            state_0 |= (longCast4 /* implicit-cast-encoding state 3 into PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */ << 7);
                            state_0 |= 0b1 /* add-active PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) */;
                            // The state is written last, after every child it names has been
                            // published, so the fast path never sees a case bit with its children
                            // unset.
                            this.state_0_ = state_0;
                            return PythonCextUnicodeBuiltins.PyUnicode_FindChar.find(arg0Value, arg1Value, arg2Value_, arg3Value_, arg4Value_, inliningTarget__, chrNode__, findNode__, INLINED_GET_CLASS_NODE, isSubtypeNode__);
                        }
                        // Reached when the forward guard failed: the first argument is not a
                        // string, or the direction is <= 0. Each subtype-check child is looked up
                        // again because the field may have changed.
                        Node inliningTarget1__ = null;
                        inliningTarget1__ = this;
                        IsSubtypeNode isSubtypeNode1__shared = this.isSubtypeNode;
                        IsSubtypeNode isSubtypeNode1__;
                        if (isSubtypeNode1__shared != null) {
                            isSubtypeNode1__ = isSubtypeNode1__shared;
                        } else {
                            isSubtypeNode1__ = insert(IsSubtypeNode.create());
                            if (isSubtypeNode1__ == null) {
                                throw new IllegalStateException("Specialization 'find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // Reverse search uses the same string test with direction <= 0. When both
                        // string tests fail, the non-string case is tried.
                        if ((PGuards.isString(arg0Value) || PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget1__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode1__))
                                        && arg4Value_ <= 0) {
                            BuiltinFunctions.ChrNode chrNode1__shared = this.chrNode;
                            BuiltinFunctions.ChrNode chrNode1__;
                            if (chrNode1__shared != null) {
                                chrNode1__ = chrNode1__shared;
                            } else {
                                chrNode1__ = insert(BuiltinFunctionsFactory.ChrNodeFactory.create());
                                if (chrNode1__ == null) {
                                    throw new IllegalStateException("Specialization 'find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'chrNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.chrNode == null) {
                                VarHandle.storeStoreFence();
                                this.chrNode = chrNode1__;
                            }
                            // RFindNode is owned by the reverse case alone and is created here,
                            // the first time that case is enabled.
                            StringBuiltins.RFindNode rFindNode__ = insert(StringBuiltinsFactory.RFindNodeFactory.create());
                            Objects.requireNonNull(rFindNode__, "Specialization 'find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode)' cache 'rFindNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.find1_rFindNode_ = rFindNode__;
                            if (this.isSubtypeNode == null) {
                                VarHandle.storeStoreFence();
                                this.isSubtypeNode = isSubtypeNode1__;
                            }
                            // Both search cases store their conversion codes in the same bit
                            // fields, so enabling either case writes the shared encodings.
                            state_0 |= (longCast2 /* implicit-cast-encoding state 1 into PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */ << 3);
                            state_0 |= (longCast3 /* implicit-cast-encoding state 2 into PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */ << 5);
                            state_0 |= (longCast4 /* implicit-cast-encoding state 3 into PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */ << 7);
                            // Bit 1 is the reverse case. Both search bits can be set at once, and
                            // the fast path then tries forward first.
                            state_0 |= 0b10 /* add-active PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */;
                            this.state_0_ = state_0;
                            return PythonCextUnicodeBuiltins.PyUnicode_FindChar.find(arg0Value, arg1Value, arg2Value_, arg3Value_, arg4Value_, inliningTarget1__, chrNode1__, rFindNode__, INLINED_GET_CLASS_NODE, isSubtypeNode1__);
                        }
                    }
                }
            }
            // Also reached when any of arguments 2 to 4 cannot be converted to long, because this
            // case takes them as plain Objects.
            Node inliningTarget2__ = null;
            if (!PGuards.isTruffleString(arg0Value)) {
                inliningTarget2__ = this;
                IsSubtypeNode isSubtypeNode2__shared = this.isSubtypeNode;
                IsSubtypeNode isSubtypeNode2__;
                if (isSubtypeNode2__shared != null) {
                    isSubtypeNode2__ = isSubtypeNode2__shared;
                } else {
                    isSubtypeNode2__ = insert(IsSubtypeNode.create());
                    if (isSubtypeNode2__ == null) {
                        throw new IllegalStateException("Specialization 'find(Object, Object, Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Enabled only for objects that are not string subtypes. A str subclass instance
                // with a non-long direction therefore skips this case and reaches the exception
                // below.
                if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget2__, arg0Value, INLINED_GET_CLASS_NODE, isSubtypeNode2__)) {
                    if (this.isSubtypeNode == null) {
                        VarHandle.storeStoreFence();
                        this.isSubtypeNode = isSubtypeNode2__;
                    }
                    // The PRaiseNode is owned by this case and is published before bit 2 is set.
                    PRaiseNode raiseNode__ = insert(PRaiseNode.create());
                    Objects.requireNonNull(raiseNode__, "Specialization 'find(Object, Object, Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.find2_raiseNode_ = raiseNode__;
                    state_0 |= 0b100 /* add-active PyUnicode_FindChar.find(Object, Object, Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */;
                    this.state_0_ = state_0;
                    return PythonCextUnicodeBuiltins.PyUnicode_FindChar.find(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, inliningTarget2__, INLINED_GET_CLASS_NODE, isSubtypeNode2__, raiseNode__);
                }
            }
            // No case accepted the arguments. For example, a TruffleString whose direction cannot
            // be converted to long fails both the search and the non-string guards. The null array
            // entries mean no child node produced these values.
            throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
        }

        /**
         * Cost is derived from the three case bits only; the conversion fields do not count.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                int counter = 0;
                // Counts enabled cases. For example, state 0b011 gives 2, which means POLYMORPHIC,
                // and 0b100 gives 1, which means MONOMORPHIC.
                counter += Integer.bitCount((state_0 & 0b111) /* active-bit PyUnicode_FindChar.find(Object, Object, Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, FindNode, GetClassNode, IsSubtypeNode) || PyUnicode_FindChar.find(Object, Object, long, long, long, Node, ChrNode, RFindNode, GetClassNode, IsSubtypeNode) */);
                if (counter == 1) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Returns a new, unspecialized node; create() never returns null.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_FindChar create() {
            return new PyUnicode_FindCharNodeGen();
        }
    }
    /**
     * Substring node. Its cached data is split into per-case holder nodes, StringData and
     * ErrorData, and its inlined nodes keep their state in those holders instead of in this class.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Substring.class)
    static final class PyUnicode_SubstringNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_Substring {
        /**
         * Atomic view of string_state_0_ inside a StringData holder. It is built from the holder's
         * lookup so that the private field can be reached.
         */
        private static final InlineSupport.StateField STRING__PY_UNICODE__SUBSTRING_STRING_STATE_0_UPDATER =
           InlineSupport.StateField.create(StringData.lookup_(), "string_state_0_");
        /**
         * Atomic view of error_state_0_ inside an ErrorData holder, used by the inlined class
         * lookup of the error case.
         */
        private static final InlineSupport.StateField ERROR__PY_UNICODE__SUBSTRING_ERROR_STATE_0_UPDATER =
           InlineSupport.StateField.create(ErrorData.lookup_(), "error_state_0_");

        /**
         * Holder for the error case's cached nodes. DenyReplace prevents it from being replaced
         * like an ordinary child node.
         */
        @DenyReplace
        @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Substring.class)
        private static final class ErrorData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * State bits for the inlined GetClassNode of the error case, accessed through
             * ERROR__PY_UNICODE__SUBSTRING_ERROR_STATE_0_UPDATER.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int error_state_0_;
            /**
             * Reference slot of the inlined GetClassNode inside this holder.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node error_getClassNode__field1_;
            /**
             * Raise node cached for the error case. It is an ordinary child rather than an inlined
             * one.
             */
            @Node.Child PRaiseNode raiseNode_;

            ErrorData() {
                super();
            }

            /**
             * Reports NONE so that the holder adds nothing to the cost of its parent node.
             */
            @Override
            public NodeCost getCost() {
               return NodeCost.NONE;
            }

            /**
             * Gives the static updaters private access to the holder's fields, which
             * MethodHandles.lookup() here can reach.
             */
            private static java.lang.invoke.MethodHandles.Lookup lookup_() {
               return java.lang.invoke.MethodHandles.lookup();
            }
        }

        /**
         * Atomic handle on the string_cache field that holds the StringData instance of this node.
         */
        static final InlineSupport.ReferenceField<StringData> STRING_CACHE_UPDATER =
           InlineSupport.ReferenceField.create(MethodHandles.lookup(), "string_cache", StringData.class);
        /**
         * Atomic handle on the error_cache field that holds the ErrorData instance of this node.
         */
        static final InlineSupport.ReferenceField<ErrorData> ERROR_CACHE_UPDATER =
           InlineSupport.ReferenceField.create(MethodHandles.lookup(), "error_cache", ErrorData.class);

        /**
         * Condition profile kept in bits 0-1 of string_state_0_ (offset 0, length 2), so its
         * counts live in the StringData holder.
         */
        private static final InlinedConditionProfile INLINED_STRING_PROFILE_ = InlinedConditionProfile.inline(
               InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
               PyUnicode_SubstringNodeGen.STRING__PY_UNICODE__SUBSTRING_STRING_STATE_0_UPDATER.subUpdater(0, 2)));
        /**
         * Attribute lookup inlined into StringData. It uses five state bits starting at bit 2,
         * right after the profile's two bits, plus ten reference slots that must exist as fields
         * in StringData.
         */
        private static final PyObjectLookupAttr INLINED_STRING_LOOKUP_ATTR_NODE_ = PyObjectLookupAttrNodeGen.inline(
               InlineSupport.InlineTarget.create(PyObjectLookupAttr.class,
               PyUnicode_SubstringNodeGen.STRING__PY_UNICODE__SUBSTRING_STRING_STATE_0_UPDATER.subUpdater(2, 5),
               InlineSupport.ReferenceField.create(StringData.lookup_(), "string_lookupAttrNode__field1_", Node.class),
               InlineSupport.ReferenceField.create(StringData.lookup_(), "string_lookupAttrNode__field2_", Node.class),
               InlineSupport.ReferenceField.create(StringData.lookup_(), "string_lookupAttrNode__field3_", Node.class),
               InlineSupport.ReferenceField.create(StringData.lookup_(), "string_lookupAttrNode__field4_", Node.class),
               InlineSupport.ReferenceField.create(StringData.lookup_(), "string_lookupAttrNode__field5_", Node.class),
               InlineSupport.ReferenceField.create(StringData.lookup_(), "string_lookupAttrNode__field6_", Node.class),
               InlineSupport.ReferenceField.create(StringData.lookup_(), "string_lookupAttrNode__field7_", Node.class),
               InlineSupport.ReferenceField.create(StringData.lookup_(), "string_lookupAttrNode__field8_", Node.class),
               InlineSupport.ReferenceField.create(StringData.lookup_(), "string_lookupAttrNode__field9_", Node.class),
               InlineSupport.ReferenceField.create(StringData.lookup_(), "string_lookupAttrNode__field10_", Node.class)));

    }
}
