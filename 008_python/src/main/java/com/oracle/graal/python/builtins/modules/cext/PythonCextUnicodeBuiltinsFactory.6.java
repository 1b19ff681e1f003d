/*
 * Implements the PyUnicode_Substring builtin as a self-specializing Truffle node that picks
 * between two handlers for the arguments (s, a, b). When a and b both convert implicitly to long
 * and s is a string or an instance of a string subtype, it calls doString; when s is not a
 * TruffleString but its class is still a string subtype, it calls doError; any other input throws
 * UnsupportedSpecializationException. The fast path execute only reads the bits in state_0_ and
 * the two cache nodes. executeAndSpecialize builds those caches, publishes them with
 * compare-and-set and records which handlers are active, and both handlers share a single
 * IsSubtypeNode.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.lib.PySliceNew;
import com.oracle.graal.python.lib.PySliceNewNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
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

import java.lang.invoke.MethodHandles;
import java.util.Objects;

/**
 * Holds the node class for the unicode C-API builtin; create() is the only way to obtain an
 * instance.
 */
@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Substring.class)
    static final class PyUnicode_SubstringNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_Substring {

        /**
         * Gives access to the int field string_state_0_ on StringData, which the inlined slice and
         * class nodes split into bit ranges for their own state.
         */
        private static final InlineSupport.StateField STRING__PY_UNICODE__SUBSTRING_STRING_STATE_0_UPDATER = InlineSupport.StateField.create(StringData.lookup_(), "string_state_0_");
        private static final InlineSupport.StateField ERROR__PY_UNICODE__SUBSTRING_ERROR_STATE_0_UPDATER = InlineSupport.StateField.create(ErrorData.lookup_(), "error_state_0_");
        /**
         * Lets executeAndSpecialize read string_cache volatilely and swap it atomically, so two
         * threads that specialize at once cannot both install a cache.
         */
        static final InlineSupport.ReferenceField<StringData> STRING_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "string_cache", StringData.class);
        static final InlineSupport.ReferenceField<ErrorData> ERROR_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "error_cache", ErrorData.class);
        /**
         * The inlined PySliceNew has no object of its own: its state is bits 7 to 11 (five bits)
         * of StringData.string_state_0_, and its child lives in string_sliceNode__field1_. It is
         * only valid when called with the owning StringData as the inlining target.
         */
        private static final PySliceNew INLINED_STRING_SLICE_NODE_ = PySliceNewNodeGen.inline(InlineSupport.InlineTarget.create(PySliceNew.class, STRING__PY_UNICODE__SUBSTRING_STRING_STATE_0_UPDATER.subUpdater(7, 5), InlineSupport.ReferenceField.create(StringData.lookup_(), "string_sliceNode__field1_", Node.class)));
        /**
         * The inlined class lookup for the string path keeps its state in bits 12 to 28 (17 bits)
         * of the same int, so its range does not overlap the slice node's range.
         */
        private static final GetClassNode INLINED_STRING_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, STRING__PY_UNICODE__SUBSTRING_STRING_STATE_0_UPDATER.subUpdater(12, 17), InlineSupport.ReferenceField.create(StringData.lookup_(), "string_getClassNode__field1_", Node.class)));
        /**
         * The error path's class lookup keeps its state in bits 0 to 16 of
         * ErrorData.error_state_0_, separate from the string path's state.
         */
        private static final GetClassNode INLINED_ERROR_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, ERROR__PY_UNICODE__SUBSTRING_ERROR_STATE_0_UPDATER.subUpdater(0, 17), InlineSupport.ReferenceField.create(ErrorData.lookup_(), "error_getClassNode__field1_", Node.class)));

        /**
         * Bit 0 marks doString active and bit 1 marks doError active. Bits 2-3 and 4-5 hold the
         * implicit-cast codes chosen for a and b. Example: a code of 1 for a and 2 for b with only
         * doString active gives 0b1 | 1<<2 | 2<<4 = 0b100101.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Shared by both handlers. The first handler to specialize stores its instance here, and
         * later handlers reuse that instance instead of creating another.
         */
        @Node.Child private IsSubtypeNode isSubtypeNode;
        /**
         * Non-null once doString has been installed; it also serves as the inlining target for the
         * string path's inlined nodes.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private StringData string_cache;
        /**
         * Non-null once doError has been installed; it holds the PRaiseNode that doError receives.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private ErrorData error_cache;

        private PyUnicode_SubstringNodeGen() {
        }

        /**
         * The fast path tries doString before doError, so input that both guards accept always
         * goes to doString.
         */
        @Override
        public Object execute(Object s, Object a, Object b) {
            int state_0 = state_0_;
            if ((state_0 & 0b11) != 0 /* is-active doString(Object, long, long, Node, InlinedConditionProfile, PyObjectLookupAttr, PySliceNew, CallNode, GetClassNode, IsSubtypeNode) || doError(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                // The stored cast codes are reused here so that a and b are converted the same way
                // as when the handler was specialized. A value that needs a different conversion
                // falls through to respecialization.
                if ((state_0 & 0b1) != 0 /* is-active doString(Object, long, long, Node, InlinedConditionProfile, PyObjectLookupAttr, PySliceNew, CallNode, GetClassNode, IsSubtypeNode) */ && PythonTypesGen.isImplicitLong((state_0 & 0b1100) >>> 2 /* extract-implicit-state-0 doString(Object, long, long, Node, InlinedConditionProfile, PyObjectLookupAttr, PySliceNew, CallNode, GetClassNode, IsSubtypeNode).a */, a)) {
                    long aLong_ = PythonTypesGen.asImplicitLong((state_0 & 0b1100) >>> 2 /* extract-implicit-state-0 doString(Object, long, long, Node, InlinedConditionProfile, PyObjectLookupAttr, PySliceNew, CallNode, GetClassNode, IsSubtypeNode).a */, a);
                    if (PythonTypesGen.isImplicitLong((state_0 & 0b110000) >>> 4 /* extract-implicit-state-0 doString(Object, long, long, Node, InlinedConditionProfile, PyObjectLookupAttr, PySliceNew, CallNode, GetClassNode, IsSubtypeNode).b */, b)) {
                        long bLong_ = PythonTypesGen.asImplicitLong((state_0 & 0b110000) >>> 4 /* extract-implicit-state-0 doString(Object, long, long, Node, InlinedConditionProfile, PyObjectLookupAttr, PySliceNew, CallNode, GetClassNode, IsSubtypeNode).b */, b);
                        StringData s0_ = string_cache;
                        if (s0_ != null) {
                            IsSubtypeNode isSubtypeNode__ = this.isSubtypeNode;
                            if (isSubtypeNode__ != null) {
                                // The cache node itself is the inlining target, because the
                                // inlined nodes keep their fields on it.
                                Node inliningTarget__ = (s0_);
                                // The cheap isString test runs first, so the class lookup and
                                // subtype check only happen for other objects.
                                if (PGuards.isString(s) || isStringSubtype(s, inliningTarget__, INLINED_STRING_GET_CLASS_NODE_, isSubtypeNode__)) {
                                    return doString(s, aLong_, bLong_, inliningTarget__, INLINED_STRING_PROFILE_, INLINED_STRING_LOOKUP_ATTR_NODE_, INLINED_STRING_SLICE_NODE_, s0_.callNode_, INLINED_STRING_GET_CLASS_NODE_, isSubtypeNode__);
                                }
                            }
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active doError(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */) {
                    ErrorData s1_ = error_cache;
                    if (s1_ != null) {
                        IsSubtypeNode isSubtypeNode__1 = this.isSubtypeNode;
                        if (isSubtypeNode__1 != null) {
                            // A TruffleString is never routed to doError, even when the subtype
                            // check would accept it.
                            if (!PGuards.isTruffleString(s)) {
                                Node inliningTarget__1 = (s1_);
                                if (isStringSubtype(s, inliningTarget__1, INLINED_ERROR_GET_CLASS_NODE_, isSubtypeNode__1)) {
                                    return doError(s, a, b, inliningTarget__1, INLINED_ERROR_GET_CLASS_NODE_, isSubtypeNode__1, s1_.raiseNode_);
                                }
                            }
                        }
                    }
                }
            }
            // Execution leaves compiled code and invalidates it before any state or cache changes,
            // so compiled code never runs against stale state bits.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(s, a, b);
        }

        /**
         * Called with no guard matching. It tries doString first and doError second, installs the
         * needed cache and state bits, and then runs the chosen handler directly.
         */
        private Object executeAndSpecialize(Object s, Object a, Object b) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            int aCast1;
            // specializeImplicitLong returns 0 when a value cannot become a long. In that case the
            // string path is skipped entirely and only the error path is considered.
            if ((aCast1 = PythonTypesGen.specializeImplicitLong(a)) != 0) {
                long aLong_ = PythonTypesGen.asImplicitLong(aCast1, a);
                int bCast2;
                if ((bCast2 = PythonTypesGen.specializeImplicitLong(b)) != 0) {
                    long bLong_ = PythonTypesGen.asImplicitLong(bCast2, b);
                    // Retry until the cache is installed without a concurrent update.
                    while (true) {
                        // count0_ counts existing string caches whose guard rejected s. The string
                        // path allows only one cache instance, so a count of 1 blocks creating
                        // another.
                        int count0_ = 0;
                        StringData s0_ = (StringData) STRING_CACHE_UPDATER.getVolatile(this);
                        StringData s0_original = s0_;
                        if (s0_ != null) {
                            IsSubtypeNode isSubtypeNode__ = this.isSubtypeNode;
                            if (isSubtypeNode__ != null) {
                                inliningTarget__ = (s0_);
                                // An installed cache whose guard rejects s is dropped from
                                // consideration for this call but stays in place.
                                if (!PGuards.isString(s) && !isStringSubtype(s, inliningTarget__, INLINED_STRING_GET_CLASS_NODE_, isSubtypeNode__)) {
                                    count0_++;
                                    s0_ = null;
                                }
                            } else {
                                count0_++;
                                s0_ = null;
                            }
                        }
                        // Builds a fresh StringData only when no cache exists yet. The node is
                        // inserted into the tree before any child is added to it.
                        if (s0_ == null && count0_ < 1) {
                            s0_ = (StringData) insert((new StringData()));
                            inliningTarget__ = (s0_);
                            // Reuses the shared subtype node if a handler already created one.
                            // Otherwise a new node is parented under s0_ and is only published to
                            // this.isSubtypeNode once the guard passes.
                            IsSubtypeNode isSubtypeNode__shared = this.isSubtypeNode;
                            IsSubtypeNode isSubtypeNode__;
                            if (isSubtypeNode__shared != null) {
                                isSubtypeNode__ = (isSubtypeNode__shared);
                            } else {
                                isSubtypeNode__ = (IsSubtypeNode) s0_.insert(IsSubtypeNode.create());
                                if (isSubtypeNode__ == null) {
                                    throw new  IllegalStateException("Specialization 'doString(Object, long, long, Node, InlinedConditionProfile, PyObjectLookupAttr, PySliceNew, CallNode, GetClassNode, IsSubtypeNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            // The guard is re-checked with the new cache, because s may be neither
                            // a string nor a string subtype. In that case nothing is published and
                            // execution moves on to the error path.
                            if (!PGuards.isString(s) && !isStringSubtype(s, inliningTarget__, INLINED_STRING_GET_CLASS_NODE_, isSubtypeNode__)) {
                                s0_ = null;
                            } else {
                                // The CallNode is created only after the guard has succeeded, so
                                // rejected input never allocates one.
                                CallNode callNode__ = (CallNode) s0_.insert(CallNode.create());
                                Objects.requireNonNull(callNode__, "Specialization 'doString(Object, long, long, Node, InlinedConditionProfile, PyObjectLookupAttr, PySliceNew, CallNode, GetClassNode, IsSubtypeNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.callNode_ = callNode__;
                                if (isSubtypeNode == null) {
                                    isSubtypeNode = (isSubtypeNode__);
                                }
                                // If another thread changed string_cache since it was read, this
                                // attempt is discarded and the loop reads the cache again.
                                if (!STRING_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    continue;
                                }
                                // The cast codes are merged with OR, so codes recorded earlier for
                                // a and b are kept rather than overwritten.
                                state_0 |= (aCast1 << 2) /* set-implicit-state-0 doString(Object, long, long, Node, InlinedConditionProfile, PyObjectLookupAttr, PySliceNew, CallNode, GetClassNode, IsSubtypeNode).a */;
                                state_0 |= (bCast2 << 4) /* set-implicit-state-0 doString(Object, long, long, Node, InlinedConditionProfile, PyObjectLookupAttr, PySliceNew, CallNode, GetClassNode, IsSubtypeNode).b */;
                                state_0 |= 0b1 /* add-active-state-0 executeAndSpecialize(Object, Object, Object) doString(Object, long, long, Node, InlinedConditionProfile, PyObjectLookupAttr, PySliceNew, CallNode, GetClassNode, IsSubtypeNode) */;
                                state_0_ = state_0;
                            }
                        } else {
                            // Reached when an installed cache matched, or when the single allowed
                            // instance had already failed its guard. Either way the cast codes and
                            // the doString bit are merged into state.
                            state_0 |= (aCast1 << 2) /* set-implicit-state-0 doString(Object, long, long, Node, InlinedConditionProfile, PyObjectLookupAttr, PySliceNew, CallNode, GetClassNode, IsSubtypeNode).a */;
                            state_0 |= (bCast2 << 4) /* set-implicit-state-0 doString(Object, long, long, Node, InlinedConditionProfile, PyObjectLookupAttr, PySliceNew, CallNode, GetClassNode, IsSubtypeNode).b */;
                            state_0 |= 0b1 /* add-active-state-0 executeAndSpecialize(Object, Object, Object) doString(Object, long, long, Node, InlinedConditionProfile, PyObjectLookupAttr, PySliceNew, CallNode, GetClassNode, IsSubtypeNode) */;
                            state_0_ = state_0;
                        }
                        // The new cache and the shared subtype node are passed straight to
                        // doString, so this first call does not go back through execute.
                        if (s0_ != null) {
                            return doString(s, aLong_, bLong_, inliningTarget__, INLINED_STRING_PROFILE_, INLINED_STRING_LOOKUP_ATTR_NODE_, INLINED_STRING_SLICE_NODE_, s0_.callNode_, INLINED_STRING_GET_CLASS_NODE_, isSubtypeNode);
                        }
                        break;
                    }
                }
            }
            // The error path is reached when a or b is not an implicit long, or when s failed the
            // string guards.
            Node inliningTarget__1 = null;
            ErrorData s1_;
            while (true) {
                int count1_ = 0;
                s1_ = (ErrorData) ERROR_CACHE_UPDATER.getVolatile(this);
                ErrorData s1_original = s1_;
                if (s1_ != null) {
                    IsSubtypeNode isSubtypeNode__1 = this.isSubtypeNode;
                    // An installed error cache is rejected if there is no shared subtype node yet,
                    // or if s is a TruffleString.
                    if (isSubtypeNode__1 != null && !PGuards.isTruffleString(s)) {
                        inliningTarget__1 = (s1_);
                        if (!isStringSubtype(s, inliningTarget__1, INLINED_ERROR_GET_CLASS_NODE_, isSubtypeNode__1)) {
                            count1_++;
                            s1_ = null;
                        }
                    } else {
                        count1_++;
                        s1_ = null;
                    }
                }
                // Ends the loop when a matching cache exists, or when the one allowed instance was
                // already rejected; the second case falls through to the exception.
                if (s1_ != null || count1_ >= 1) {
                    break;
                }
                // This check runs before any ErrorData is allocated, so a TruffleString never
                // creates an error cache.
                if (PGuards.isTruffleString(s)) {
                    s1_ = null;
                    break;
                }
                s1_ = (ErrorData) insert((new ErrorData()));
                inliningTarget__1 = (s1_);
                IsSubtypeNode isSubtypeNode__1_shared = this.isSubtypeNode;
                IsSubtypeNode isSubtypeNode__1;
                if (isSubtypeNode__1_shared != null) {
                    isSubtypeNode__1 = (isSubtypeNode__1_shared);
                } else {
                    isSubtypeNode__1 = (IsSubtypeNode) s1_.insert(IsSubtypeNode.create());
                    if (isSubtypeNode__1 == null) {
                        throw new  IllegalStateException("Specialization 'doError(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' contains a shared cache with name 'isSubtypeNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // When the class of s is not a string subtype, no handler applies and s1_ stays
                // null.
                if (!(isStringSubtype(s, inliningTarget__1, INLINED_ERROR_GET_CLASS_NODE_, isSubtypeNode__1))) {
                    s1_ = null;
                    break;
                }
                // The shared subtype node is published before compare-and-set. If the set fails,
                // the next attempt reuses this node through the shared field.
                if (isSubtypeNode == null) {
                    isSubtypeNode = (isSubtypeNode__1);
                }
                // A fresh PRaiseNode is parented under the error cache, and a null result is
                // rejected at once.
                PRaiseNode raiseNode__ = (PRaiseNode) s1_.insert(PRaiseNode.create());
                Objects.requireNonNull(raiseNode__, "Specialization 'doError(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s1_.raiseNode_ = raiseNode__;
                // The doError bit is only recorded after the cache has been published
                // successfully. A lost race repeats the whole attempt.
                if (ERROR_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                    state_0 |= 0b10 /* add-active-state-0 executeAndSpecialize(Object, Object, Object) doError(Object, Object, Object, Node, GetClassNode, IsSubtypeNode, PRaiseNode) */;
                    state_0_ = state_0;
                    break;
                }
            }
            if (s1_ != null) {
                return doError(s, a, b, inliningTarget__1, INLINED_ERROR_GET_CLASS_NODE_, isSubtypeNode, s1_.raiseNode_);
            }
            // No handler fits: for example, an object whose class is not a string subtype, or a
            // TruffleString passed with an index that cannot become a long.
            throw new UnsupportedSpecializationException(this, new Node[] { null, null, null }, new Object[] { s, a, b });
        }

        /**
         * Reports the cost from the two active-handler bits only; the cast bits are ignored.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = this.state_0_;
            if ((state_0 & 0b11) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // x & (x - 1) is zero when exactly one bit is set. 0b10 gives 2 & 1 = 0, which is
                // MONOMORPHIC; 0b11 gives 3 & 2 = 2, which is POLYMORPHIC.
                if (((state_0 & 0b11) & ((state_0 & 0b11) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Returns a node with state 0 and no caches, so the first execute always goes through
         * executeAndSpecialize.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_Substring create() {
            return new PyUnicode_SubstringNodeGen();
        }

        /**
         * Per-specialization storage for doString. DenyReplace keeps the node from being replaced,
         * so the field offsets that the inlined nodes rely on stay valid.
         */
        @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Substring.class)
        @DenyReplace
        private static final class StringData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bit-packed state for the inlined helper nodes. Bits 7 to 11 belong to the slice node
             * and bits 12 to 28 to the class node.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int string_state_0_;
            /**
             * Ten reference slots reserved for the inlined attribute lookup node's children.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node string_lookupAttrNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node string_lookupAttrNode__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node string_lookupAttrNode__field3_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node string_lookupAttrNode__field4_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node string_lookupAttrNode__field5_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node string_lookupAttrNode__field6_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node string_lookupAttrNode__field7_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node string_lookupAttrNode__field8_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node string_lookupAttrNode__field9_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node string_lookupAttrNode__field10_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node string_sliceNode__field1_;
            /**
             * The only cached child that doString receives by direct field access rather than as
             * an inlined node.
             */
            @Node.Child CallNode callNode_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node string_getClassNode__field1_;

            StringData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives the static StateField and ReferenceField creators private access to this
             * class's fields.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }
        /**
         * Per-specialization storage for doError. It is kept apart from StringData so that each
         * handler's cache can be installed separately.
         */
        @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Substring.class)
        @DenyReplace
        private static final class ErrorData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Only bits 0 to 16 are used, all of them by the inlined class node.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int error_state_0_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node error_getClassNode__field1_;
            /**
             * Set once, just before the error cache is published, and passed to doError on every
             * call.
             */
            @Node.Child PRaiseNode raiseNode_;

            ErrorData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }
    }

}
