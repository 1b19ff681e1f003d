/*
 * Runs a Python call expression by evaluating the callee once and sending it down one of three
 * paths: a foreign invoke, a cached fast path for one builtin method whose function's node class
 * passes isSysExcInfo, or the general call. Each bit in `state` records one enabled path. The fast
 * execute checks these bits in a fixed order; a miss falls into executeAndSpecialize. That method
 * works under the node lock, installs cached child nodes, sets the bit, and releases the lock
 * before running the chosen path. The nested classes apply the same scheme to fetching the callee
 * attribute and to invoking foreign objects.
 */
package com.oracle.graal.python.nodes.call;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.method.PBuiltinMethod;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.argument.keywords.KeywordArgumentsNode;
import com.oracle.graal.python.nodes.argument.positional.PositionalArgumentsNode;
import com.oracle.graal.python.nodes.attributes.GetAttributeNode;
import com.oracle.graal.python.nodes.expression.ExpressionNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.interop.PForeignToPTypeNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.util.ExceptionStateNodes;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonCallNode.class)
public final class PythonCallNodeGen extends PythonCallNode {

    /**
     * Resolved once per class and shared by every instance; the attribute-fetch node uses it for
     * both its cached and uncached library lookups.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Only the foreign-invoke node uses this factory, to build an interop library bounded by the
     * call-site inline cache depth.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @Child private ExpressionNode calleeNode;
    /**
     * Bit 0b1 enables the foreign invoke path, 0b10 the builtin fast path and 0b100 the general
     * call. This class only ever adds bits. Compiled code treats the value as constant, so every
     * change goes through transferToInterpreterAndInvalidate first.
     */
    @CompilationFinal private volatile int state;
    /**
     * Written once its helper nodes are set, so a non-null value seen by execute always carries
     * all three helpers.
     */
    @Child private Call0Data call0Cache;
    /**
     * Holds at most one builtin method; the identity check in execute compares against it.
     */
    @Child private FastSysExcInfoCachedData fastSysExcInfoCachedCache;

    private PythonCallNodeGen(String calleeName, ExpressionNode[] argumentNodes, PositionalArgumentsNode positionalArguments, KeywordArgumentsNode keywordArguments, ExpressionNode calleeNode) {
        super(calleeName, argumentNodes, positionalArguments, keywordArguments);
        this.calleeNode = calleeNode;
    }

    protected ExpressionNode getCalleeNode() {
        return calleeNode;
    }

    /**
     * Evaluates the callee exactly once, before any path test, so side effects of the callee
     * expression never repeat when a path misses and falls through to specialization.
     */
    public Object execute(VirtualFrame frameValue) {
        int state_ = state;
        Object calleeValue_ = this.calleeNode.execute(frameValue);
        // Tested first so a ForeignInvoke value never reaches the general call below. If the bit
        // is set but the cache is still null, control falls through to the later checks.
        if ((state_ & 0b1) != 0 /* is-state_0 call(VirtualFrame, ForeignInvoke, PRaiseNode, BranchProfile, InvokeForeign) */ && calleeValue_ instanceof ForeignInvoke) {
            ForeignInvoke calleeForeign__ = (ForeignInvoke) calleeValue_;
            Call0Data s0_ = this.call0Cache;
            if (s0_ != null) {
                return call(frameValue, calleeForeign__, s0_.raise_, s0_.keywordsError_, s0_.invoke_);
            }
        }
        if ((state_ & 0b10) != 0 /* is-state_0 fastSysExcInfoCached(VirtualFrame, PBuiltinMethod, PBuiltinMethod, PBuiltinFunction, Class, PythonObjectFactory, GetClassNode, GetCaughtExceptionNode) */ && calleeValue_ instanceof PBuiltinMethod) {
            PBuiltinMethod calleeBuiltin__ = (PBuiltinMethod) calleeValue_;
            FastSysExcInfoCachedData s1_ = this.fastSysExcInfoCachedCache;
            if (s1_ != null) {
                // Compares by identity, so only the exact cached method object hits. Another
                // PBuiltinMethod, even one wrapping the same function, goes on to the general call
                // if bit 0b100 is set, or to specialization otherwise.
                if (calleeBuiltin__ == s1_.callableCached_) {
                    assert isSysExcInfo(s1_.nodeClass_);
                    assert canDoFastSysExcInfo();
                    return fastSysExcInfoCached(frameValue, calleeBuiltin__, s1_.callableCached_, s1_.func_, s1_.nodeClass_, s1_.factory_, s1_.getClassNode_, s1_.getCaughtExceptionNode_);
                }
            }
        }
        // The general call refuses values for which isForeignInvoke holds, leaving those to the
        // foreign path or to the exception raised during specialization.
        if ((state_ & 0b100) != 0 /* is-state_0 call(VirtualFrame, Object) */ && !isForeignInvoke(calleeValue_)) {
            return call(frameValue, calleeValue_);
        }
        // Discards compiled code that assumed the current state before the tree is changed.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, calleeValue_);
    }

    /**
     * Decides which path the callee needs, records it in state and cached nodes, then runs it. The
     * lock serialises concurrent specialization of the same node.
     */
    private Object executeAndSpecialize(VirtualFrame frameValue, Object calleeValue) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            // Re-read under the lock because another thread may have added bits since execute
            // sampled the field.
            int state_ = state;
            if (calleeValue instanceof ForeignInvoke) {
                ForeignInvoke calleeForeign__ = (ForeignInvoke) calleeValue;
                // Each time a ForeignInvoke value reaches this point, a new holder is built and
                // stored in call0Cache.
                Call0Data s0_ = super.insert(new Call0Data());
                s0_.raise_ = s0_.insertAccessor(PRaiseNode.create());
                s0_.keywordsError_ = BranchProfile.create();
                s0_.invoke_ = s0_.insertAccessor(InvokeForeignNodeGen.create());
                call0Cache = s0_;
                state = state_ = state_ | 0b1 /* add-state_0 call(VirtualFrame, ForeignInvoke, PRaiseNode, BranchProfile, InvokeForeign) */;
                // Released before the call runs, so a long or re-entrant call never holds the node
                // lock. hasLock tells the finally block the lock is already released.
                lock.unlock();
                hasLock = false;
                return call(frameValue, calleeForeign__, s0_.raise_, s0_.keywordsError_, s0_.invoke_);
            }
            if (calleeValue instanceof PBuiltinMethod) {
                PBuiltinMethod calleeBuiltin__ = (PBuiltinMethod) calleeValue;
                boolean fastSysExcInfoCached__duplicated1_ = false;
                FastSysExcInfoCachedData s1_ = this.fastSysExcInfoCachedCache;
                // Marks that the cached builtin already matches this callee. No new cache entry is
                // then built, and the cached values are used directly.
                if ((state_ & 0b10) != 0 /* is-state_0 fastSysExcInfoCached(VirtualFrame, PBuiltinMethod, PBuiltinMethod, PBuiltinFunction, Class, PythonObjectFactory, GetClassNode, GetCaughtExceptionNode) */ && calleeBuiltin__ == s1_.callableCached_) {
                    assert isSysExcInfo(s1_.nodeClass_);
                    assert canDoFastSysExcInfo();
                    fastSysExcInfoCached__duplicated1_ = true;
                }
                if (!fastSysExcInfoCached__duplicated1_) {
                    PBuiltinMethod callableCached__ = calleeBuiltin__;
                    PBuiltinFunction func__ = callableCached__.getFunction();
                    Class<? extends PythonBuiltinBaseNode> nodeClass__ = func__.getNodeClass();
                    // Caches only when no builtin is cached yet. Once one method holds the slot,
                    // every other builtin method falls to the general call.
                    if (isSysExcInfo(nodeClass__) && canDoFastSysExcInfo() && (state_ & 0b10) == 0 /* is-not-state_0 fastSysExcInfoCached(VirtualFrame, PBuiltinMethod, PBuiltinMethod, PBuiltinFunction, Class, PythonObjectFactory, GetClassNode, GetCaughtExceptionNode) */) {
                        s1_ = super.insert(new FastSysExcInfoCachedData());
                        s1_.callableCached_ = callableCached__;
                        s1_.func_ = func__;
                        s1_.nodeClass_ = nodeClass__;
                        s1_.factory_ = s1_.insertAccessor(PythonObjectFactory.create());
                        s1_.getClassNode_ = s1_.insertAccessor(GetClassNode.create());
                        s1_.getCaughtExceptionNode_ = s1_.insertAccessor(ExceptionStateNodes.GetCaughtExceptionNode.create());
                        fastSysExcInfoCachedCache = s1_;
                        state = state_ = state_ | 0b10 /* add-state_0 fastSysExcInfoCached(VirtualFrame, PBuiltinMethod, PBuiltinMethod, PBuiltinFunction, Class, PythonObjectFactory, GetClassNode, GetCaughtExceptionNode) */;
                        fastSysExcInfoCached__duplicated1_ = true;
                    }
                }
                if (fastSysExcInfoCached__duplicated1_) {
                    lock.unlock();
                    hasLock = false;
                    // Arguments come from the holder, not the locals, so a hit on an existing
                    // entry and a freshly built entry share one call site.
                    return fastSysExcInfoCached(frameValue, calleeBuiltin__, s1_.callableCached_, s1_.func_, s1_.nodeClass_, s1_.factory_, s1_.getClassNode_, s1_.getCaughtExceptionNode_);
                }
            }
            // A value that isForeignInvoke accepts but that the ForeignInvoke branch did not take
            // cannot use the general call. It raises an exception naming calleeNode as its source.
            if (isForeignInvoke(calleeValue)) {
                throw new UnsupportedSpecializationException(this, new Node[] {calleeNode}, calleeValue);
            }
            // Bits accumulate. For example, a node that has seen a foreign callee and then a plain
            // one holds 0b101.
            state = state_ = state_ | 0b100 /* add-state_0 call(VirtualFrame, Object) */;
            lock.unlock();
            hasLock = false;
            return call(frameValue, calleeValue);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * x & (x - 1) clears the lowest set bit, so a zero result means exactly one bit is set. For
     * example, 0b100 & 0b011 is 0 and gives MONOMORPHIC, while 0b101 & 0b100 is 0b100 and gives
     * POLYMORPHIC.
     */
    public NodeCost getCost() {
        int state_ = state;
        if (state_ == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            if ((state_ & (state_ - 1)) == 0) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    public static PythonCallNode create(String calleeName, ExpressionNode[] argumentNodes, PositionalArgumentsNode positionalArguments, KeywordArgumentsNode keywordArguments, ExpressionNode calleeNode) {
        return new PythonCallNodeGen(calleeName, argumentNodes, positionalArguments, keywordArguments, calleeNode);
    }

    /**
     * Groups the foreign-path helpers under one child node, so a single field write publishes them
     * together. Its cost of NONE keeps it out of the node's own cost.
     */
    @GeneratedBy(PythonCallNode.class)
    private static final class Call0Data extends Node {

        @Child PRaiseNode raise_;
        @CompilationFinal BranchProfile keywordsError_;
        @Child InvokeForeign invoke_;

        Call0Data() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes the protected insert so the enclosing node can adopt helpers as children of
            // this holder rather than of itself.
            return super.insert(node);
        }

    }

    /**
     * Keeps the cached method, its function and node class as compilation constants, along with
     * the child nodes the fast path needs.
     */
    @GeneratedBy(PythonCallNode.class)
    private static final class FastSysExcInfoCachedData extends Node {

        @CompilationFinal PBuiltinMethod callableCached_;
        @CompilationFinal PBuiltinFunction func_;
        @CompilationFinal Class<? extends PythonBuiltinBaseNode> nodeClass_;
        @Child PythonObjectFactory factory_;
        @Child GetClassNode getClassNode_;
        @Child ExceptionStateNodes.GetCaughtExceptionNode getCaughtExceptionNode_;

        FastSysExcInfoCachedData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }

    /**
     * Produces the callee by reading the attribute named by key from the value of object. Foreign
     * objects take their own path. Other objects use a chain of per-value library entries, up to
     * the call-site inline cache depth, and then an uncached fallback that replaces the chain.
     */
    @GeneratedBy(GetCallAttributeNode.class)
    protected static final class GetCallAttributeNodeGen extends GetCallAttributeNode {

        @Child private ExpressionNode object;

        /**
         * Bit 0b1 means the foreign path, 0b10 the cached library chain, 0b100 the uncached
         * fallback.
         */
        @CompilationFinal private volatile int state;
        /**
         * Bit 0b1 is set once the fallback is installed. From then on the chain is never rebuilt,
         * even after the cache field is cleared.
         */
        @CompilationFinal private volatile int exclude;
        /**
         * Stored only after a foreign value is seen; the fast path reads it only when bit 0b1 is
         * set.
         */
        @Child private PythonObjectLibrary getForeignInvokeLib_;
        @Child private GetCallAttribute0Data getCallAttribute0Cache;
        @Child private GetAttributeNode getCallAttribute1GetAttributeNode;

        private GetCallAttributeNodeGen(String key, ExpressionNode object) {
            super(key);
            this.object = object;
        }

        /**
         * ExplodeLoop unrolls the walk over the chain during compilation. The depth limit applied
         * in executeAndSpecialize keeps its length bounded.
         */
        @ExplodeLoop
        public Object execute(VirtualFrame frameValue) {
            int state_ = state;
            Object objectValue = this.object.execute(frameValue);
            if (state_ != 0 /* is-non-default */) {
                if ((state_ & 0b1) != 0 /* is-state_0 getForeignInvoke(Object, PythonObjectLibrary) */ && getForeignInvokeLib_.isForeignObject(objectValue)) {
                    return getForeignInvoke(objectValue, getForeignInvokeLib_);
                }
                if ((state_ & 0b10) != 0 /* is-state_0 getCallAttribute(VirtualFrame, Object, PythonObjectLibrary, GetAttributeNode) */) {
                    GetCallAttribute0Data s0_ = getCallAttribute0Cache;
                    while (s0_ != null) {
                        // An entry matches when its library accepts the value and the value is not
                        // foreign; the first match in chain order wins.
                        if ((s0_.lib.accepts(objectValue)) && !(s0_.lib.isForeignObject(objectValue))) {
                            return getCallAttribute(frameValue, objectValue, s0_.lib, s0_.getAttributeNode);
                        }
                        s0_ = s0_.next;
                    }
                }
                if ((state_ & 0b100) != 0 /* is-state_0 getCallAttribute(VirtualFrame, Object, PythonObjectLibrary, GetAttributeNode) */) {
                    // Uncached library calls attribute their work to the current encapsulating
                    // node, so this node is set for the duration and the previous one restored in
                    // finally.
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        PythonObjectLibrary getCallAttribute1Lib_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                        if (!(getCallAttribute1Lib_.isForeignObject(objectValue))) {
                            return getCallAttribute(frameValue, objectValue, getCallAttribute1Lib_, getCallAttribute1GetAttributeNode);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, objectValue);
        }

        private Object executeAndSpecialize(VirtualFrame frameValue, Object objectValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_ = state;
                int exclude_ = exclude;
                // A dispatched library is created and inserted on every slow-path entry to test
                // for foreignness, but it is kept in the field only when the value is foreign.
                PythonObjectLibrary getForeignInvokeLib__ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                if ((getForeignInvokeLib__.isForeignObject(objectValue))) {
                    getForeignInvokeLib_ = super.insert((getForeignInvokeLib__));
                    state = state_ = state_ | 0b1 /* add-state_0 getForeignInvoke(Object, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return getForeignInvoke(objectValue, getForeignInvokeLib__);
                }
                if ((exclude_ & 0b1) == 0 /* is-not-exclude getCallAttribute(VirtualFrame, Object, PythonObjectLibrary, GetAttributeNode) */) {
                    // Counts the entries walked without a match; the new entry is allowed only
                    // while this count stays under the configured depth.
                    int count0_ = 0;
                    GetCallAttribute0Data s0_ = getCallAttribute0Cache;
                    if ((state_ & 0b10) != 0 /* is-state_0 getCallAttribute(VirtualFrame, Object, PythonObjectLibrary, GetAttributeNode) */) {
                        while (s0_ != null) {
                            if ((s0_.lib.accepts(objectValue)) && !(s0_.lib.isForeignObject(objectValue))) {
                                break;
                            }
                            s0_ = s0_.next;
                            count0_++;
                        }
                    }
                    if ((s0_ == null)) {
                        // Built for this specific value, so the entry accepts values of the same
                        // kind on later executions.
                        PythonObjectLibrary lib__ = super.insert(PYTHON_OBJECT_LIBRARY_.create(objectValue));
                        // For example, with a depth of 3 and three non-matching entries, count0_
                        // is 3, so no entry is added and control reaches the uncached fallback.
                        if (!(lib__.isForeignObject(objectValue)) && count0_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                            // Prepends: the current head becomes next, so the newest entry is
                            // tested first.
                            s0_ = super.insert(new GetCallAttribute0Data(getCallAttribute0Cache));
                            s0_.lib = s0_.insertAccessor((lib__));
                            s0_.getAttributeNode = s0_.insertAccessor(GetAttributeNode.create(key));
                            getCallAttribute0Cache = s0_;
                            state = state_ = state_ | 0b10 /* add-state_0 getCallAttribute(VirtualFrame, Object, PythonObjectLibrary, GetAttributeNode) */;
                        }
                    }
                    if ((s0_ != null)) {
                        lock.unlock();
                        hasLock = false;
                        return getCallAttribute(frameValue, objectValue, s0_.lib, s0_.getAttributeNode);
                    }
                }
                PythonObjectLibrary getCallAttribute1Lib_ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    getCallAttribute1Lib_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                    if (!(getCallAttribute1Lib_.isForeignObject(objectValue))) {
                        this.getCallAttribute1GetAttributeNode = super.insert(GetAttributeNode.create(key));
            // Excluding the chain, clearing it and moving from bit 0b10 to bit 0b100 happen
            // together. Masking with 0xfffffffd clears only bit 1, so 0b11 becomes 0b101.
            exclude = exclude_ = exclude_ | 0b1 /* add-exclude getCallAttribute(VirtualFrame, Object, PythonObjectLibrary, GetAttributeNode) */;
            this.getCallAttribute0Cache = null;
            state = state_ = (state_ & 0xfffffffd /* remove-state_0 getCallAttribute(VirtualFrame, Object, PythonObjectLibrary, GetAttributeNode) */) | 0b100 /* add-state_0 getCallAttribute(VirtualFrame, Object, PythonObjectLibrary, GetAttributeNode) */;
                        lock.unlock();
                        hasLock = false;
                        return getCallAttribute(frameValue, objectValue, getCallAttribute1Lib_, getCallAttribute1GetAttributeNode);
                    }
                } finally {
                    encapsulating_.set(prev_);
                }
                // Reached only when the uncached library reports the value as foreign even though
                // the dispatched check above did not.
                throw new UnsupportedSpecializationException(this, new Node[] {this.object}, objectValue);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Counts as monomorphic only when one bit is set and the chain holds no more than one
         * entry. For example, bit 0b10 with two chained entries reports POLYMORPHIC.
         */
        public NodeCost getCost() {
            int state_ = state;
            if (state_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_ & (state_ - 1)) == 0) {
                    GetCallAttribute0Data cache = getCallAttribute0Cache;
                    if ((cache == null) || (cache.next == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static GetCallAttributeNode create(String key, ExpressionNode object) {
            return new GetCallAttributeNodeGen(key, object);
        }

        @GeneratedBy(GetCallAttributeNode.class)
        private static final class GetCallAttribute0Data extends Node {

            /**
             * Links to the previously installed entry; null ends the chain.
             */
            @Child GetCallAttribute0Data next;
            @Child PythonObjectLibrary lib;
            @Child GetAttributeNode getAttributeNode;

            GetCallAttribute0Data(GetCallAttribute0Data next) {
                this.next = next;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }

    }

    /**
     * Wraps the one foreign-invoke path. On first execution it creates every helper that call
     * needs and reuses them afterwards.
     */
    @GeneratedBy(InvokeForeign.class)
    static final class InvokeForeignNodeGen extends InvokeForeign {

        @CompilationFinal private volatile int state;
        @Child private CallData callCache;

        private InvokeForeignNodeGen() {
        }

        @Override
        public Object execute(VirtualFrame frameValue, ForeignInvoke arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
            int state_ = state;
            // Any non-zero state means the single path is installed, but the cache is still
            // checked for null before use.
            if (state_ != 0 /* is-state_0 call(VirtualFrame, ForeignInvoke, Object[], PKeyword[], PRaiseNode, PForeignToPTypeNode, BranchProfile, BranchProfile, GetAnyAttributeNode, InteropLibrary) */) {
                CallData s0_ = this.callCache;
                if (s0_ != null) {
                    return call(frameValue, arg0Value, arg1Value, arg2Value, s0_.raise_, s0_.fromForeign_, s0_.typeError_, s0_.invokeError_, s0_.getAttrNode_, s0_.interop_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
        }

        private Object executeAndSpecialize(VirtualFrame frameValue, ForeignInvoke arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_ = state;
                // All six helpers are built and attached before callCache is assigned, so readers
                // never see a partly filled holder.
                CallData s0_ = super.insert(new CallData());
                s0_.raise_ = s0_.insertAccessor(PRaiseNode.create());
                s0_.fromForeign_ = s0_.insertAccessor(PForeignToPTypeNode.create());
                s0_.typeError_ = BranchProfile.create();
                s0_.invokeError_ = BranchProfile.create();
                s0_.getAttrNode_ = s0_.insertAccessor(GetAttributeNode.GetAnyAttributeNode.create());
                // The interop library is dispatched with the same call-site depth used for the
                // attribute-fetch caches.
                s0_.interop_ = s0_.insertAccessor(INTEROP_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                this.callCache = s0_;
                state = state_ = state_ | 0b1 /* add-state_0 call(VirtualFrame, ForeignInvoke, Object[], PKeyword[], PRaiseNode, PForeignToPTypeNode, BranchProfile, BranchProfile, GetAnyAttributeNode, InteropLibrary) */;
                lock.unlock();
                hasLock = false;
                return call(frameValue, arg0Value, arg1Value, arg2Value, s0_.raise_, s0_.fromForeign_, s0_.typeError_, s0_.invokeError_, s0_.getAttrNode_, s0_.interop_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state_ = state;
            if (state_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // With only one path possible, every non-zero state is monomorphic.
                return NodeCost.MONOMORPHIC;
            }
        }

        public static InvokeForeign create() {
            return new InvokeForeignNodeGen();
        }

        /**
         * Keeps the raise node, foreign-to-Python converter, two error profiles, attribute node
         * and interop library used by the foreign call, adopted as one subtree.
         */
        @GeneratedBy(InvokeForeign.class)
        private static final class CallData extends Node {

            @Child PRaiseNode raise_;
            @Child PForeignToPTypeNode fromForeign_;
            @CompilationFinal BranchProfile typeError_;
            @CompilationFinal BranchProfile invokeError_;
            @Child GetAttributeNode.GetAnyAttributeNode getAttrNode_;
            @Child InteropLibrary interop_;

            CallData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }

        }

    }

}
