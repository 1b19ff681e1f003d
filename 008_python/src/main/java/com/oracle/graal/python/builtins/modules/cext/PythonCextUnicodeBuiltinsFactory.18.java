/*
 * Holds the Truffle nodes behind five C-API unicode builtins: formatting a string, looking up a
 * codec error handler, building a decode-error object, find/rfind, and count. Each node starts
 * unspecialized. Its first call goes through executeAndSpecialize, which checks the argument
 * types, creates and adopts any cached child nodes, records the choice as bits in state_0_, and
 * then delegates to the specialization method declared on the parent builtin. Later calls take the
 * fast path in execute, which re-checks those bits and the argument types. Any miss leaves
 * compiled code and re-runs specialization, and inputs that no specialization accepts raise
 * UnsupportedSpecializationException.
 */
package com.oracle.graal.python.builtins.modules.cext;
import com.oracle.graal.python.builtins.modules.codecs.ErrorHandlers;
import com.oracle.graal.python.builtins.modules.codecs.ErrorHandlersFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
import com.oracle.graal.python.builtins.objects.str.StringBuiltins;
import com.oracle.graal.python.builtins.objects.str.StringBuiltinsFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextUnicodeBuiltins.class)
public final class PythonCextUnicodeBuiltinsFactory {

    /**
     * Node for the format builtin; it has one specialization, selected when the format argument is
     * a TruffleString, while args is passed through untouched.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffle_Unicode_FromFormat.class)
    static final class PyTruffle_Unicode_FromFormatNodeGen extends PythonCextUnicodeBuiltins.PyTruffle_Unicode_FromFormat {

        /**
         * The inline target is created with no state or child fields, so this shared static
         * UnicodeFromFormatNode keeps nothing per instance, and one copy serves every node of this
         * class.
         */
        private static final CExtNodes.UnicodeFromFormatNode INLINED_UNICODE_FROM_FORMAT_NODE_ = CExtNodesFactory.UnicodeFromFormatNodeGen.inline(InlineSupport.InlineTarget.create(CExtNodes.UnicodeFromFormatNode.class));

        /**
         * Zero until the first call with a TruffleString format; bit 0 then marks doGeneric
         * active. Being compilation-final, compiled code treats it as a constant, which is why
         * every write to it happens only after the code has left compiled code.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;

        private PyTruffle_Unicode_FromFormatNodeGen() {
        }

        @Override
        public Object execute(Object format, Object args) {
            int state = this.state_0_;
            // Only bit 0 is ever set in this class, so testing state != 0 is the same as testing
            // the doGeneric bit.
            if (state != 0 /* is-active doGeneric(TruffleString, Object, Node, UnicodeFromFormatNode) */ && format instanceof TruffleString) {
                TruffleString formatCast = (TruffleString) format;
                // The inlined helper is called with this node as its inlining target, so any state
                // it needs is resolved relative to this node.
                Node inliningTarget = this;
                return PythonCextUnicodeBuiltins.PyTruffle_Unicode_FromFormat.doGeneric(formatCast, args, inliningTarget, INLINED_UNICODE_FROM_FORMAT_NODE_);
            }
            // Reached on the first call or when format is no longer a TruffleString; invalidating
            // discards compiled code that assumed the old state, so the state update below is
            // picked up on recompilation.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(format, args);
        }

        private Object executeAndSpecialize(Object format, Object args) {
            int state = this.state_0_;
            Node inliningTarget = null;
            if (format instanceof TruffleString) {
                TruffleString formatCast = (TruffleString) format;
                inliningTarget = this;
                state = state | 0b1 /* add-active doGeneric(TruffleString, Object, Node, UnicodeFromFormatNode) */;
                this.state_0_ = state;
                return PythonCextUnicodeBuiltins.PyTruffle_Unicode_FromFormat.doGeneric(formatCast, args, inliningTarget, INLINED_UNICODE_FROM_FORMAT_NODE_);
            }
            // Any non-TruffleString format, for example a Java String or null, ends here; the null
            // entries mean no child node is tied to either argument.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, format, args);
        }

        @Override
        public NodeCost getCost() {
            int state = this.state_0_;
            // Reports UNINITIALIZED before the first successful specialization and MONOMORPHIC
            // afterwards, since there is only one specialization.
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Each call returns a new, unspecialized node; the constructor is private, so this is how
         * instances are made.
         */
        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyTruffle_Unicode_FromFormat create() {
            return new PyTruffle_Unicode_FromFormatNodeGen();
        }
    }

    /**
     * Node for looking up a codec error handler by name; it accepts only a TruffleString name and
     * delegates to doGeneric with an inlined GetErrorHandlerNode.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins._Py_GetErrorHandler.class)
    static final class _Py_GetErrorHandlerNodeGen extends PythonCextUnicodeBuiltins._Py_GetErrorHandler {

        /**
         * Gives inlined nodes access to this node's state_0_ field. Bit 0 stays reserved for the
         * doGeneric flag, and subUpdater(1, 15) hands the 15 bits starting at bit 1 to the inlined
         * GetErrorHandlerNode.
         */
        private static final InlineSupport.StateField STATE_0__Py_GetErrorHandler_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The inlined node stores its state in this node's state_0_ bits and its single child in
         * getErrorHandlerNode__field1_, so the static instance is shared while the data stays per
         * node.
         */
        private static final ErrorHandlers.GetErrorHandlerNode INLINED_GET_ERROR_HANDLER_NODE_ = ErrorHandlersFactory.GetErrorHandlerNodeGen.inline(InlineSupport.InlineTarget.create(ErrorHandlers.GetErrorHandlerNode.class, STATE_0__Py_GetErrorHandler_UPDATER.subUpdater(1, 15), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getErrorHandlerNode__field1_", Node.class)));

        /**
         * Shared by this node's own specialization flag (bit 0) and the inlined
         * GetErrorHandlerNode (bits 1 to 15); a nonzero value alone does not mean doGeneric is
         * active.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Owned and written by the inlined GetErrorHandlerNode through the reference field passed
         * at its creation, not by code in this class.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getErrorHandlerNode__field1_;

        private _Py_GetErrorHandlerNodeGen() {
        }

        @Override
        public Object execute(Object name) {
            int state = this.state_0_;
            // The mask test is needed here, unlike state != 0, because the inlined node may set
            // higher bits of the same field.
            if ((state & 0b1) != 0 /* is-active doGeneric(TruffleString, Node, GetErrorHandlerNode) */ && name instanceof TruffleString) {
                TruffleString nameCast = (TruffleString) name;
                Node inliningTarget = this;
                return PythonCextUnicodeBuiltins._Py_GetErrorHandler.doGeneric(nameCast, inliningTarget, INLINED_GET_ERROR_HANDLER_NODE_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(name);
        }

        /**
         * Sets bit 0 with an OR, so bits already written by the inlined node are preserved.
         */
        private Object executeAndSpecialize(Object name) {
            int state = this.state_0_;
            Node inliningTarget = null;
            if (name instanceof TruffleString) {
                TruffleString nameCast = (TruffleString) name;
                inliningTarget = this;
                state = state | 0b1 /* add-active doGeneric(TruffleString, Node, GetErrorHandlerNode) */;
                this.state_0_ = state;
                return PythonCextUnicodeBuiltins._Py_GetErrorHandler.doGeneric(nameCast, inliningTarget, INLINED_GET_ERROR_HANDLER_NODE_);
            }
            // A name that is not a TruffleString cannot be specialized and raises here.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, name);
        }

        @Override
        public NodeCost getCost() {
            int state = this.state_0_;
            // Only bit 0 counts toward the cost; bits owned by the inlined node are masked off.
            if ((state & 0b1) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextUnicodeBuiltins._Py_GetErrorHandler create() {
            return new _Py_GetErrorHandlerNodeGen();
        }
    }

    /**
     * Node for building a decode-error object; it specializes when start, end and reason arrive as
     * boxed Integers, and bytes is converted by an inlined GetByteArrayNode inside doit.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicodeDecodeError_Create.class)
    static final class PyUnicodeDecodeError_CreateNodeGen extends PythonCextUnicodeBuiltins.PyUnicodeDecodeError_Create {

        /**
         * One int holds three owners' bits: bit 0 flags doit, bits 1 and 2 belong to the inlined
         * GetByteArrayNode (subUpdater(1, 2)), and bit 3 belongs to the inlined lazy raise node
         * (subUpdater(3, 1)).
         */
        private static final InlineSupport.StateField STATE_0_PyUnicodeDecodeError_Create_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final CExtCommonNodes.GetByteArrayNode INLINED_GET_BYTE_ARRAY_NODE_ = CExtCommonNodesFactory.GetByteArrayNodeGen.inline(InlineSupport.InlineTarget.create(CExtCommonNodes.GetByteArrayNode.class, STATE_0_PyUnicodeDecodeError_Create_UPDATER.subUpdater(1, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getByteArrayNode__field1_", Node.class)));
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_PyUnicodeDecodeError_Create_UPDATER.subUpdater(3, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getByteArrayNode__field1_;
        /**
         * Created on the first specialization and null until then; the fast path checks it for
         * null before use.
         */
        @Node.Child private CallNode callNode_;
        /**
         * Created alongside callNode_ during specialization; also null-checked on the fast path.
         */
        @Node.Child private PythonObjectFactory factory_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        private PyUnicodeDecodeError_CreateNodeGen() {
        }

        @Override
        public Object execute(Object type, Object value, Object start, Object end, Object reason, Object bytes) {
            int state = this.state_0_;
            // All three of start, end and reason must be boxed Integers; if, say, start arrives as
            // a Long, every check here fails and the call falls through to respecialization, which
            // then throws.
            if ((state & 0b1) != 0 /* is-active doit(Object, Object, int, int, int, Object, Node, GetByteArrayNode, CallNode, PythonObjectFactory, Lazy) */ && start instanceof Integer) {
                int startCast = (int) start;
                if (end instanceof Integer) {
                    int endCast = (int) end;
                    if (reason instanceof Integer) {
                        int reasonCast = (int) reason;
                        // The null checks on the cached children guard against state_0_ having a
                        // bit set by an inlined node before these fields were ever assigned.
                        CallNode callNodeCast = this.callNode_;
                        if (callNodeCast != null) {
                            PythonObjectFactory factoryCast = this.factory_;
                            if (factoryCast != null) {
                                Node inliningTarget = this;
                                return PythonCextUnicodeBuiltins.PyUnicodeDecodeError_Create.doit(type, value, startCast, endCast, reasonCast, bytes, inliningTarget, INLINED_GET_BYTE_ARRAY_NODE_, callNodeCast, factoryCast, INLINED_RAISE_NODE_);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(type, value, start, end, reason, bytes);
        }

        private Object executeAndSpecialize(Object type, Object value, Object start, Object end, Object reason, Object bytes) {
            int state = this.state_0_;
            Node inliningTarget = null;
            if (start instanceof Integer) {
                int startCast = (int) start;
                if (end instanceof Integer) {
                    int endCast = (int) end;
                    if (reason instanceof Integer) {
                        int reasonCast = (int) reason;
                        inliningTarget = this;
                        // insert adopts the new CallNode as a child of this node. The null check
                        // enforces that the cache is never left at its default, because the fast
                        // path treats null as not yet initialized.
                        CallNode callNodeCast = (CallNode) insert((CallNode.create()));
                        Objects.requireNonNull(callNodeCast, "Specialization 'doit(Object, Object, int, int, int, Object, Node, GetByteArrayNode, CallNode, PythonObjectFactory, Lazy)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        // The store-store fence makes the child's construction visible before the
                        // field that publishes it, so another thread that reads a non-null
                        // callNode_ sees a fully built node.
                        VarHandle.storeStoreFence();
                        this.callNode_ = callNodeCast;
                        PythonObjectFactory factoryCast = (PythonObjectFactory) insert((PythonObjectFactory.create()));
                        Objects.requireNonNull(factoryCast, "Specialization 'doit(Object, Object, int, int, int, Object, Node, GetByteArrayNode, CallNode, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.factory_ = factoryCast;
                        // The flag is set only after both cached children are stored, so once bit
                        // 0 is visible both fields are already non-null.
                        state = state | 0b1 /* add-active doit(Object, Object, int, int, int, Object, Node, GetByteArrayNode, CallNode, PythonObjectFactory, Lazy) */;
                        this.state_0_ = state;
                        return PythonCextUnicodeBuiltins.PyUnicodeDecodeError_Create.doit(type, value, startCast, endCast, reasonCast, bytes, inliningTarget, INLINED_GET_BYTE_ARRAY_NODE_, callNodeCast, factoryCast, INLINED_RAISE_NODE_);
                    }
                }
            }
            // Raised when any of start, end or reason is not a boxed Integer; type and value are
            // never inspected here, so they cannot cause this.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null}, type, value, start, end, reason, bytes);
        }

        @Override
        public NodeCost getCost() {
            int state = this.state_0_;
            // Masks bit 0 because bits 1 to 3 belong to the inlined nodes and do not mean doit is
            // active.
            if ((state & 0b1) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicodeDecodeError_Create create() {
            return new PyUnicodeDecodeError_CreateNodeGen();
        }
    }

    /**
     * Node for find and rfind: a positive dir uses a cached FindNode and any other dir uses a
     * cached RFindNode, with start and end as boxed Longs and dir as a boxed Integer.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyTruffle_PyUnicode_Find.class)
    static final class PyTruffle_PyUnicode_FindNodeGen extends PythonCextUnicodeBuiltins.PyTruffle_PyUnicode_Find {

        /**
         * Bit 0b1 marks the FindNode branch and bit 0b10 the RFindNode branch; both may be set
         * once calls with both signs of dir have occurred.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Node.Child private StringBuiltins.FindNode find0_findNode_;
        @Node.Child private StringBuiltins.RFindNode find1_rFindNode_;

        private PyTruffle_PyUnicode_FindNodeGen() {
        }

        @Override
        public Object execute(Object str, Object sub, Object start, Object end, Object dir) {
            int state = this.state_0_;
            // A nonzero state means at least one branch is active; the branch bits are tested
            // individually below because only one may be set.
            if (state != 0 /* is-active find(Object, Object, long, long, int, FindNode) || find(Object, Object, long, long, int, RFindNode) */ && start instanceof Long) {
                long startCast = (long) start;
                if (end instanceof Long) {
                    long endCast = (long) end;
                    if (dir instanceof Integer) {
                        int dirCast = (int) dir;
                        if ((state & 0b1) != 0 /* is-active find(Object, Object, long, long, int, FindNode) */) {
                            StringBuiltins.FindNode findNodeCast = this.find0_findNode_;
                            // The dir guard picks the branch: dir = 1 takes FindNode, while dir =
                            // 0 or dir = -1 take RFindNode. A dir whose branch is not yet active
                            // falls through to specialization.
                            if (findNodeCast != null && (dirCast > 0)) {
                                return find(str, sub, startCast, endCast, dirCast, findNodeCast);
                            }
                        }
                        if ((state & 0b10) != 0 /* is-active find(Object, Object, long, long, int, RFindNode) */) {
                            StringBuiltins.RFindNode rFindNodeCast = this.find1_rFindNode_;
                            if (rFindNodeCast != null && (dirCast <= 0)) {
                                return find(str, sub, startCast, endCast, dirCast, rFindNodeCast);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(str, sub, start, end, dir);
        }

        /**
         * Returns long because both find variants yield a long index; execute boxes it as its
         * Object result.
         */
        private long executeAndSpecialize(Object str, Object sub, Object start, Object end, Object dir) {
            int state = this.state_0_;
            if (start instanceof Long) {
                long startCast = (long) start;
                if (end instanceof Long) {
                    long endCast = (long) end;
                    if (dir instanceof Integer) {
                        int dirCast = (int) dir;
                        // The two guards, dir > 0 and dir <= 0, cover every int, so for Long start
                        // and end and an Integer dir one branch always applies; only wrong
                        // argument types reach the throw.
                        if ((dirCast > 0)) {
                            StringBuiltins.FindNode findNodeCast = (StringBuiltins.FindNode) insert((StringBuiltinsFactory.FindNodeFactory.create()));
                            Objects.requireNonNull(findNodeCast, "Specialization 'find(Object, Object, long, long, int, FindNode)' cache 'findNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            // Publishing the child after the fence and before the state bit means
                            // the fast path never sees the FindNode bit without the node.
                            this.find0_findNode_ = findNodeCast;
                            state = state | 0b1 /* add-active find(Object, Object, long, long, int, FindNode) */;
                            this.state_0_ = state;
                            return find(str, sub, startCast, endCast, dirCast, findNodeCast);
                        }
                        if ((dirCast <= 0)) {
                            StringBuiltins.RFindNode rFindNodeCast = (StringBuiltins.RFindNode) insert((StringBuiltinsFactory.RFindNodeFactory.create()));
                            Objects.requireNonNull(rFindNodeCast, "Specialization 'find(Object, Object, long, long, int, RFindNode)' cache 'rFindNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.find1_rFindNode_ = rFindNodeCast;
                            // Adds the RFindNode bit with an OR, keeping the FindNode bit if it
                            // was already set, which makes the node polymorphic.
                            state = state | 0b10 /* add-active find(Object, Object, long, long, int, RFindNode) */;
                            this.state_0_ = state;
                            return find(str, sub, startCast, endCast, dirCast, rFindNodeCast);
                        }
                    }
                }
            }
            // Reached when start or end is not a Long or dir is not an Integer, for example an int
            // start.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null}, str, sub, start, end, dir);
        }

        @Override
        public NodeCost getCost() {
            int state = this.state_0_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // state & (state - 1) clears the lowest set bit, so it is zero only when a single
                // branch is active: 0b10 & 0b01 = 0 gives MONOMORPHIC, while 0b11 & 0b10 = 0b10
                // gives POLYMORPHIC.
                if ((state & (state - 0b1)) == 0   /* is-single-active find(Object, Object, long, long, int, FindNode) || find(Object, Object, long, long, int, RFindNode) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyTruffle_PyUnicode_Find create() {
            return new PyTruffle_PyUnicode_FindNodeGen();
        }
    }

    /**
     * Node for counting substring occurrences; it specializes when start and end are boxed Longs
     * and passes str and sub through to a cached CountNode.
     */
    @GeneratedBy(PythonCextUnicodeBuiltins.PyUnicode_Count.class)
    static final class PyUnicode_CountNodeGen extends PythonCextUnicodeBuiltins.PyUnicode_Count {

        /**
         * Zero until the first call with Long start and end; bit 0 then marks the count
         * specialization.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Created once during specialization and read on every fast-path call; null before that.
         */
        @Node.Child private StringBuiltins.CountNode countNode_;

        private PyUnicode_CountNodeGen() {
        }

        @Override
        public Object execute(Object str, Object sub, Object start, Object end) {
            int state = this.state_0_;
            // Both bounds must be boxed Longs; an Integer bound misses here and again in
            // specialization, and then raises.
            if (state != 0 /* is-active count(Object, Object, long, long, CountNode) */ && start instanceof Long) {
                long startCast = (long) start;
                if (end instanceof Long) {
                    long endCast = (long) end;
                    StringBuiltins.CountNode countNodeCast = this.countNode_;
                    if (countNodeCast != null) {
                        return count(str, sub, startCast, endCast, countNodeCast);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(str, sub, start, end);
        }

        private long executeAndSpecialize(Object str, Object sub, Object start, Object end) {
            int state = this.state_0_;
            if (start instanceof Long) {
                long startCast = (long) start;
                if (end instanceof Long) {
                    long endCast = (long) end;
                    // Creates and adopts the CountNode; the non-null check and the fence ensure
                    // the fast path never reads a half-built or missing child.
                    StringBuiltins.CountNode countNodeCast = (StringBuiltins.CountNode) insert((StringBuiltinsFactory.CountNodeFactory.create()));
                    Objects.requireNonNull(countNodeCast, "Specialization 'count(Object, Object, long, long, CountNode)' cache 'countNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.countNode_ = countNodeCast;
                    state = state | 0b1 /* add-active count(Object, Object, long, long, CountNode) */;
                    this.state_0_ = state;
                    return count(str, sub, startCast, endCast, countNodeCast);
                }
            }
            // Only start or end of the wrong type can reach here; str and sub are not examined by
            // this node.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, str, sub, start, end);
        }

        @Override
        public NodeCost getCost() {
            int state = this.state_0_;
            // A single specialization means the cost is either UNINITIALIZED or MONOMORPHIC.
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PythonCextUnicodeBuiltins.PyUnicode_Count create() {
            return new PyUnicode_CountNodeGen();
        }
    }
}
