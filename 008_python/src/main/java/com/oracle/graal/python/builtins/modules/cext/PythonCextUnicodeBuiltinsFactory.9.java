/*
 * Holds node classes that choose and cache an implementation for two C API string builtins, a tail
 * match and an encode call, based on the runtime types of their arguments. Each node keeps an int
 * bitmask of the paths it has taken. When no active path fits, executeAndSpecialize tests the
 * guards in a fixed order, inserts the child nodes the chosen path needs, sets that path's bit and
 * hands the call to a static method of PythonCextUnicodeBuiltins. Child nodes used by more than
 * one path, such as the subtype checker, are created once and reused. getCost reads the same
 * bitmask to report whether no path, one path or several paths are in use.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.objects.str.StringBuiltins;
import com.oracle.graal.python.builtins.objects.str.StringBuiltinsFactory;
import com.oracle.graal.python.nodes.PGuards;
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

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Groups the two node classes; it keeps no state of its own, and each nested class is built
 * through its own create method.
 */
@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    /**
     * Picks one of three paths: endsWith when arg0 and arg1 are both strings and arg4 is positive,
     * startsWith when arg4 is zero or negative, and find otherwise. Paths that have been taken
     * stay recorded in state_0_.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Tailmatch.class)
    static final class PyUnicode_TailmatchNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_Tailmatch {

        /**
         * Bits 0, 1 and 2 flag the endsWith, startsWith and find paths. Bits 3 to 8 hold the
         * implicit-long cast codes for arg2, arg3 and arg4, two bits each. CompilationFinal lets
         * compiled code treat the value as a constant.
         */
        private @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField int state_0_;
        /**
         * Shared by both string paths; it stays null until the first of them is chosen and is
         * reused after that.
         */
        private @Node.Child CallNode callNode;
        /**
         * Shared by all three paths, since each guard needs a subtype check to decide whether an
         * argument counts as a string.
         */
        private @Node.Child IsSubtypeNode isSubtypeNode;
        /**
         * Belongs only to the endsWith path and is set when that path is chosen.
         */
        private @Node.Child StringBuiltins.EndsWithNode tailmatch0_endsWith_;
        /**
         * Belongs only to the startsWith path and is set when that path is chosen.
         */
        private @Node.Child StringBuiltins.StartsWithNode tailmatch1_startsWith_;
        /**
         * Belongs only to the find path, which takes the arguments as raw objects.
         */
        private @Node.Child PRaiseNode find_raiseNode_;

        /**
         * Tries the guards in order: endsWith, then startsWith, then find, and commits the first
         * one that matches. If all three numbers convert to long and both subjects are strings,
         * either arg4 > 0 or arg4 <= 0 holds, so one of the first two paths always wins. Find is
         * therefore reached only when a number does not convert or a subject is not a string.
         */
        private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value,
                Object arg4Value) {
            // Works on a local copy so that all new bits can be OR'ed in and written back to the
            // field in a single store.
            int state_0 = state_0_;
            int longCast2;
            // specializeImplicitLong returns a nonzero code naming the conversion that applies, or
            // 0 when the value cannot be read as a long. That code must be passed back to
            // asImplicitLong to do the actual conversion.
            if ((longCast2 = PythonTypesGen.specializeImplicitLong(arg2Value)) != 0) {
                long arg2Value_ = PythonTypesGen.asImplicitLong(longCast2, arg2Value);
                int longCast3;
                if ((longCast3 = PythonTypesGen.specializeImplicitLong(arg3Value)) != 0) {
                    long arg3Value_ = PythonTypesGen.asImplicitLong(longCast3, arg3Value);
                    int longCast4;
                    if ((longCast4 = PythonTypesGen.specializeImplicitLong(arg4Value)) != 0) {
                        long arg4Value_ = PythonTypesGen.asImplicitLong(longCast4, arg4Value);
                        // Uses this node as the inlining target, so the inlined nodes keep their
                        // state in this node's fields.
                        Node inliningTarget__ = null;
                        inliningTarget__ = this;
                        // Reads the shared field once. If it is empty, a new node is inserted and
                        // adopted locally, but it is published to the field only after a guard
                        // passes.
                        IsSubtypeNode isSubtypeNode__shared = isSubtypeNode;
                        IsSubtypeNode isSubtypeNode_;
                        if (isSubtypeNode__shared != null) {
                            isSubtypeNode_ = isSubtypeNode__shared;
                        } else {
                            isSubtypeNode_ = (IsSubtypeNode) insert(IsSubtypeNode.create());
                            // Null is the marker for a cache that has not been created yet, so a
                            // factory that returned null would make this node look uninitialized
                            // for ever.
                            if (isSubtypeNode_ == null) {
                                throw new IllegalStateException("Specialization 'tailmatch(Object, Object, long, long, long, Node, PyObjectLookupAttr, PySliceNew, CallNode, EndsWithNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // positive direction: match at the end
                        if (PythonCextUnicodeBuiltins.isAnyString(inliningTarget__, arg0Value, INLINED_GET_CLASS_NODE,
                                isSubtypeNode_) && PythonCextUnicodeBuiltins.isAnyString(inliningTarget__, arg1Value,
                                INLINED_GET_CLASS_NODE, isSubtypeNode_) && arg4Value_ > 0L) {
                            CallNode callNode__shared = callNode;
                            CallNode callNode_;
                            if (callNode__shared != null) {
                                callNode_ = callNode__shared;
                            } else {
                                callNode_ = (CallNode) insert(CallNode.create());
                                if (callNode_ == null) {
                                    throw new IllegalStateException("Specialization 'tailmatch(Object, Object, long, long, long, Node, PyObjectLookupAttr, PySliceNew, CallNode, EndsWithNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'callNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            // Stores the node only if the field is still empty, which keeps any
                            // instance already published. The fence orders the node's construction
                            // before the field write, so a reader never sees a half-built node.
                            if (callNode == null) {
                                VarHandle.storeStoreFence();
                                callNode = callNode_;
                            }
                            // Unlike the shared caches, this node is created fresh each time the
                            // path is chosen and belongs only to this path.
                            StringBuiltins.EndsWithNode endsWith__ = (StringBuiltins.EndsWithNode) insert(StringBuiltinsFactory.EndsWithNodeFactory.create());
                            Objects.requireNonNull(endsWith__,
                                    "Specialization 'tailmatch(Object, Object, long, long, long, Node, PyObjectLookupAttr, PySliceNew, CallNode, EndsWithNode, GetClassNode, IsSubtypeNode)' cache 'endsWith' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            // The cache field is written before the state bit, so code that sees
                            // the bit also finds its cache set.
                            tailmatch0_endsWith_ = endsWith__;
                            if (isSubtypeNode == null) {
                                VarHandle.storeStoreFence();
                                isSubtypeNode = isSubtypeNode_;
                            }
                            // the implicit long casts of arg2..arg4 are remembered in the state bits above bit 2
                            state_0 |= longCast2 << 3;
                            // With cast codes 1, 2 and 1 for arg2 to arg4 on the endsWith path,
                            // the state becomes 1 | 8 | 64 | 128 = 201. The slots sit at bits 3-4,
                            // 5-6 and 7-8, so a code above 3 would spill into the next slot.
                            state_0 |= longCast3 << 5;
                            state_0 |= longCast4 << 7;
                            // Sets bit 0 to mark endsWith; this happens only after every cache
                            // field for the path has been set.
                            state_0 |= 1;
                            state_0_ = state_0;
                            // Passes the numbers as converted longs, together with the inlined
                            // attribute-lookup, slice and get-class nodes.
                            return PythonCextUnicodeBuiltins.PyUnicode_Tailmatch.tailmatch(arg0Value, arg1Value,
                                    arg2Value_, arg3Value_, arg4Value_, inliningTarget__, INLINED_LOOKUP_ATTR_NODE,
                                    INLINED_SLICE_NODE, callNode_, endsWith__, INLINED_GET_CLASS_NODE, isSubtypeNode_);
                        }
                        // Reads the shared field again, because the first attempt publishes it
                        // only when its own guard passed.
                        Node inliningTarget__1 = null;
                        inliningTarget__1 = this;
                        IsSubtypeNode isSubtypeNode_1_shared = isSubtypeNode;
                        IsSubtypeNode isSubtypeNode_1;
                        if (isSubtypeNode_1_shared != null) {
                            isSubtypeNode_1 = isSubtypeNode_1_shared;
                        } else {
                            isSubtypeNode_1 = (IsSubtypeNode) insert(IsSubtypeNode.create());
                            if (isSubtypeNode_1 == null) {
                                throw new IllegalStateException("Specialization 'tailmatch(Object, Object, long, long, long, Node, PyObjectLookupAttr, PySliceNew, CallNode, StartsWithNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // non-positive direction: match at the start
                        if (PythonCextUnicodeBuiltins.isAnyString(inliningTarget__1, arg0Value, INLINED_GET_CLASS_NODE,
                                isSubtypeNode_1) && PythonCextUnicodeBuiltins.isAnyString(inliningTarget__1, arg1Value,
                                INLINED_GET_CLASS_NODE, isSubtypeNode_1) && arg4Value_ <= 0L) {
                            CallNode callNode_1_shared = callNode;
                            CallNode callNode_1;
                            if (callNode_1_shared != null) {
                                callNode_1 = callNode_1_shared;
                            } else {
                                callNode_1 = (CallNode) insert(CallNode.create());
                                if (callNode_1 == null) {
                                    throw new IllegalStateException("Specialization 'tailmatch(Object, Object, long, long, long, Node, PyObjectLookupAttr, PySliceNew, CallNode, StartsWithNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'callNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (callNode == null) {
                                VarHandle.storeStoreFence();
                                callNode = callNode_1;
                            }
                            StringBuiltins.StartsWithNode startsWith__ = (StringBuiltins.StartsWithNode) insert(StringBuiltinsFactory.StartsWithNodeFactory.create());
                            Objects.requireNonNull(startsWith__,
                                    "Specialization 'tailmatch(Object, Object, long, long, long, Node, PyObjectLookupAttr, PySliceNew, CallNode, StartsWithNode, GetClassNode, IsSubtypeNode)' cache 'startsWith' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            tailmatch1_startsWith_ = startsWith__;
                            if (isSubtypeNode == null) {
                                VarHandle.storeStoreFence();
                                isSubtypeNode = isSubtypeNode_1;
                            }
                            // Stores the same cast-code slots as the endsWith path. If both string
                            // paths have been taken, the low bits read 0b011.
                            state_0 |= longCast2 << 3;
                            state_0 |= longCast3 << 5;
                            state_0 |= longCast4 << 7;
                            // Bit 1, value 2, marks the startsWith path.
                            state_0 |= 2;
                            state_0_ = state_0;
                            return PythonCextUnicodeBuiltins.PyUnicode_Tailmatch.tailmatch(arg0Value, arg1Value,
                                    arg2Value_, arg3Value_, arg4Value_, inliningTarget__1, INLINED_LOOKUP_ATTR_NODE,
                                    INLINED_SLICE_NODE, callNode_1, startsWith__, INLINED_GET_CLASS_NODE,
                                    isSubtypeNode_1);
                        }
                    }
                }
            }
            // The last attempt is reached when a number did not convert or when arg0 or arg1 is
            // not a string.
            Node inliningTarget__2 = null;
            inliningTarget__2 = this;
            IsSubtypeNode isSubtypeNode_2_shared = isSubtypeNode;
            IsSubtypeNode isSubtypeNode_2;
            if (isSubtypeNode_2_shared != null) {
                isSubtypeNode_2 = isSubtypeNode_2_shared;
            } else {
                isSubtypeNode_2 = (IsSubtypeNode) insert(IsSubtypeNode.create());
                if (isSubtypeNode_2 == null) {
                    throw new IllegalStateException("Specialization 'find(Object, Object, Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            // the fallback only applies when one of the arguments is not a string
            if (PythonCextUnicodeBuiltins.isAnyString(inliningTarget__2, arg0Value, INLINED_GET_CLASS_NODE,
                    isSubtypeNode_2) && PythonCextUnicodeBuiltins.isAnyString(inliningTarget__2, arg1Value,
                    INLINED_GET_CLASS_NODE, isSubtypeNode_2)) {
                // At this point both subjects are strings but some number did not convert to long,
                // so no path applies. The exception carries all five raw arguments.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null},
                        new Object[] {arg0Value, arg1Value, arg2Value, arg3Value, arg4Value});
            }
            // The shared subtype node is published only now, because the string check above may
            // still end in an exception.
            if (isSubtypeNode == null) {
                VarHandle.storeStoreFence();
                isSubtypeNode = isSubtypeNode_2;
            }
            // The raise node is cached only for the find path and is passed on to find.
            PRaiseNode raiseNode__ = (PRaiseNode) insert(PRaiseNode.create());
            Objects.requireNonNull(raiseNode__,
                    "Specialization 'find(Object, Object, Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            find_raiseNode_ = raiseNode__;
            // Bit 2, value 4, marks find. No cast codes are stored because find receives the
            // unconverted objects.
            state_0 |= 4;
            state_0_ = state_0;
            return PythonCextUnicodeBuiltins.PyUnicode_Tailmatch.find(arg0Value, arg1Value, arg2Value, arg3Value,
                    arg4Value, inliningTarget__2, INLINED_GET_CLASS_NODE, isSubtypeNode_2, raiseNode__);
        }

        /**
         * Masks with 0b111 so the cast-code bits are not counted. A state of 201 gives 1 & 7 = 1
         * and reports MONOMORPHIC; a state of 0b011 reports POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b111) == 0) {
                return NodeCost.UNINITIALIZED;
            }
            int count = 0;
            count += Integer.bitCount(state_0 & 0b111);
            if (count == 1) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * NeverDefault declares that the result is never null, so callers can cache it without a
         * null check.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_Tailmatch create() {
            return new PyUnicode_TailmatchNodeGen();
        }

    }

    /**
     * Chooses between two encode overloads: one backed by an EncodeNode when arg0 is a str or a
     * str subtype (S0, bit 0), and one backed by a raise node for any other arg0 (S1, bit 1).
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_AsEncodedString.class)
    static final class PyUnicode_AsEncodedStringNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_AsEncodedString {

        /**
         * Gives the inlined GetClassNode updater access to state_1_, which is found by name, so
         * renaming the field breaks the lookup.
         */
        private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(),
                "state_1_");
        /**
         * subUpdater(0, 17) gives the inlined get-class node bits 0 to 16 of state_1_.
         * getClassNode_field1_ serves as its child-node slot and is also looked up by name.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class,
                new InlineSupport.InlinableField[] {PyUnicode_AsEncodedStringNodeGen.STATE_1_UPDATER.subUpdater(0, 17),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClassNode_field1_", Node.class)}));

        /**
         * Bit 0 marks S0 and bit 1 marks S1. These are the only bits that are set, so the raw
         * value counts the active paths.
         */
        private @CompilerDirectives.CompilationFinal int state_0_;
        /**
         * Owned by the inlined GetClassNode and changed only through STATE_1_UPDATER, never
         * directly by this class.
         */
        private @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField int state_1_;
        /**
         * Holds the child node that the inlined get-class logic keeps for itself.
         */
        private @Node.Child @InlineSupport.UnsafeAccessedField Node getClassNode_field1_;
        /**
         * Shared by both paths, because each guard asks whether arg0's class is a str subtype.
         */
        private @Node.Child IsSubtypeNode isSubtypeNode;
        private @Node.Child StringBuiltins.EncodeNode encode0_encodeNode_;
        private @Node.Child PRaiseNode encode1_raiseNode_;

        /**
         * Private so that instances come only from create.
         */
        private PyUnicode_AsEncodedStringNodeGen() {
        }

        /**
         * The fast path tries S0 and then S1 with the nodes already cached. A missing cache or
         * failed guard falls through to specialization.
         */
        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                // A null cache field means this path is not ready, so the call falls through
                // instead of using a half-set path.
                if ((state_0 & 0b1) != 0 /* is-active S0 */) {
                    IsSubtypeNode isSubtypeNode_ = isSubtypeNode;
                    if (isSubtypeNode_ != null) {
                        StringBuiltins.EncodeNode encodeNode__ = encode0_encodeNode_;
                        if (encodeNode__ != null) {
                            Node inliningTarget__ = this;
                            // The cheap exact-str test runs first; the class lookup and subtype
                            // check run only when it fails.
                            if (PGuards.isString(arg0Value)
                                    || PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__, arg0Value,
                                            INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                                return PythonCextUnicodeBuiltins.PyUnicode_AsEncodedString.encode(arg0Value, arg1Value,
                                        arg2Value, inliningTarget__, INLINED_GET_CLASS_NODE, isSubtypeNode_,
                                        encodeNode__);
                            }
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active S1 */) {
                    IsSubtypeNode isSubtypeNode_1 = isSubtypeNode;
                    if (isSubtypeNode_1 != null) {
                        PRaiseNode raiseNode__ = encode1_raiseNode_;
                        // S1's guard is the exact negation of S0's, so for any arg0 at most one of
                        // the two paths can match.
                        if (raiseNode__ != null && !PGuards.isString(arg0Value)) {
                            Node inliningTarget__1 = this;
                            if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__1, arg0Value,
                                    INLINED_GET_CLASS_NODE, isSubtypeNode_1)) {
                                return PythonCextUnicodeBuiltins.PyUnicode_AsEncodedString.encode(arg0Value, arg1Value,
                                        arg2Value, inliningTarget__1, INLINED_GET_CLASS_NODE, isSubtypeNode_1,
                                        raiseNode__);
                            }
                        }
                    }
                }
            }
            // Leaves compiled code and discards it, because specializing changes state_0_, which
            // compiled code had treated as a constant.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        /**
         * Decides the path by testing S1's condition (not a str and not a subtype) first. The two
         * conditions never overlap, so this order picks the same path that execute would.
         */
        private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            IsSubtypeNode isSubtypeNode__shared = isSubtypeNode;
            IsSubtypeNode isSubtypeNode_;
            if (isSubtypeNode__shared != null) {
                isSubtypeNode_ = isSubtypeNode__shared;
            } else {
                isSubtypeNode_ = (IsSubtypeNode) insert(IsSubtypeNode.create());
                if (isSubtypeNode_ == null) {
                    throw new IllegalStateException("Specialization 'encode(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, EncodeNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                }
            }
            if (!PGuards.isString(arg0Value) && !PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__, arg0Value,
                    INLINED_GET_CLASS_NODE, isSubtypeNode_)) {
                Node inliningTarget__1 = null;
                if (!PGuards.isString(arg0Value)) {
                    inliningTarget__1 = this;
                    IsSubtypeNode isSubtypeNode_1_shared = isSubtypeNode;
                    IsSubtypeNode isSubtypeNode_1;
                    if (isSubtypeNode_1_shared != null) {
                        isSubtypeNode_1 = isSubtypeNode_1_shared;
                    } else {
                        isSubtypeNode_1 = (IsSubtypeNode) insert(IsSubtypeNode.create());
                        if (isSubtypeNode_1 == null) {
                            throw new IllegalStateException("Specialization 'encode(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (!PythonCextUnicodeBuiltins.isStringSubtype(inliningTarget__1, arg0Value, INLINED_GET_CLASS_NODE,
                            isSubtypeNode_1)) {
                        // The shared subtype node is published only once the S1 guard has passed.
                        if (isSubtypeNode == null) {
                            VarHandle.storeStoreFence();
                            isSubtypeNode = isSubtypeNode_1;
                        }
                        // Caches the raise node for the non-string path; it is handed to the
                        // matching encode overload below.
                        PRaiseNode raiseNode__ = (PRaiseNode) insert(PRaiseNode.create());
                        Objects.requireNonNull(raiseNode__,
                                "Specialization 'encode(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        encode1_raiseNode_ = raiseNode__;
                        // Sets bit 1 for S1; it is written after encode1_raiseNode_ so the fast
                        // path finds the cache ready.
                        state_0 = state_0 | 0b10 /* add S1 active  */;
                        this.state_0_ = state_0;
                        return PythonCextUnicodeBuiltins.PyUnicode_AsEncodedString.encode(arg0Value, arg1Value,
                                arg2Value, inliningTarget__1, INLINED_GET_CLASS_NODE, isSubtypeNode_1, raiseNode__);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null},
                        new Object[] {arg0Value, arg1Value, arg2Value});
            }
            // Reached when arg0 is a str or a str subtype, which is S0's case.
            if (isSubtypeNode == null) {
                VarHandle.storeStoreFence();
                isSubtypeNode = isSubtypeNode_;
            }
            // Each time S0 is chosen, a fresh EncodeNode is created and kept for this node.
            StringBuiltins.EncodeNode encodeNode__ = (StringBuiltins.EncodeNode) insert(StringBuiltinsFactory.EncodeNodeFactory.create());
            Objects.requireNonNull(encodeNode__,
                    "Specialization 'encode(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, EncodeNode)' cache 'encodeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            encode0_encodeNode_ = encodeNode__;
            // Sets bit 0 for S0 after the encode cache has been written.
            state_0 = state_0 | 0b1 /* add S0 active  */;
            this.state_0_ = state_0;
            return PythonCextUnicodeBuiltins.PyUnicode_AsEncodedString.encode(arg0Value, arg1Value, arg2Value,
                    inliningTarget__, INLINED_GET_CLASS_NODE, isSubtypeNode_, encodeNode__);
        }

        /**
         * Counts every bit of state_0_: 0 is UNINITIALIZED, one active path is MONOMORPHIC, and
         * 0b11 is POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            int count = 0;
            count += Integer.bitCount(state_0);
            if (count == 1) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Creates an uninitialized node with state_0_ at 0, so its first execute always goes
         * through executeAndSpecialize.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_AsEncodedString create() {
            return new PyUnicode_AsEncodedStringNodeGen();
        }

    }

}
