/*
 * Builds Truffle DSL nodes for two foreign-object builtins: an iteration node that passes each
 * value to doForeignArray, and a construction node that passes a receiver, positional arguments
 * and keywords to doInteropCall or doGeneric. Each factory is a singleton whose create method
 * returns a generated node subclass. That subclass keeps a state_ bitset of active specializations
 * and an exclude_ bitset of disabled ones. execute tries the active paths first and otherwise
 * deoptimizes and calls executeAndSpecialize under the node lock. executeAndSpecialize either
 * prepends a cached library entry to a bounded linked list or, once that list is full, switches
 * for good to uncached libraries and drops the list.
 */
package com.oracle.graal.python.builtins.objects.foreign;

import com.oracle.graal.python.builtins.objects.foreign.ForeignObjectBuiltins.IterNode;
import com.oracle.graal.python.builtins.objects.foreign.ForeignObjectBuiltins.NewNode;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.interop.PForeignToPTypeNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(ForeignObjectBuiltins.class)
public final class ForeignObjectBuiltinsFactory {

    /**
     * Resolved once and shared by every node here: create(value) yields a library specialized to
     * receivers like that value, and getUncached yields a generic slow-path instance.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(ForeignObjectBuiltins.IterNode.class)
    public static final class IterNodeFactory implements NodeFactory<IterNode> {

        /**
         * Stateless singleton handed out by getInstance, so one factory object serves every
         * caller.
         */
        private static final IterNodeFactory ITER_NODE_FACTORY_INSTANCE = new IterNodeFactory();

        private IterNodeFactory() {
        }

        @Override
        public Class<IterNode> getNodeClass() {
            return IterNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The execution and node signatures describe a node built with no constructor
            // arguments, which matches the zero-argument check in createNode.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public IterNode createNode(Object... arguments) {
            // Only an empty argument array is accepted; passing any argument raises
            // IllegalArgumentException rather than being ignored.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<IterNode> getInstance() {
            return ITER_NODE_FACTORY_INSTANCE;
        }


        public static IterNode create() {
            return new IterNodeFactory.IterNodeGen();
        }

        @GeneratedBy(IterNode.class)
        public static final class IterNodeGen extends IterNode {

            /**
             * Bit 0b1 marks the cached doForeignArray path as active and bit 0b10 the uncached
             * one; zero means the node has not specialized yet. Both fields are compilation-final,
             * so compiled code treats them as constants and every change to them goes with an
             * invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 here disables the cached path permanently once the uncached path has taken
             * over.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Head of a singly linked list of cache entries, each holding a library that accepts
             * one kind of receiver; new entries are prepended.
             */
            @Child private ForeignArray0Data foreignArray0_cache;

            private IterNodeGen() {
            }

            /**
             * Runs under the node lock so that concurrent first executions cannot both modify
             * state_ and the cache list; state and exclude are re-read after locking because
             * another thread may have specialized meanwhile.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                int exclude = this.exclude_;
                try {
                    // While the cached path is still allowed, look for an existing entry whose
                    // library accepts the value, counting the entries walked so the list size can
                    // be checked against the limit.
                    if ((exclude == 0)) {
                        int count0_ = 0;
                        ForeignArray0Data s0_ = foreignArray0_cache;
                        if ((state & 0b1) != 0 /* is-active cached doForeignArray(Object, PythonObjectLibrary) */) {
                            while (s0_ != null) {
                                if ((s0_.lib_.accepts(arg0Value))) {
                                    break;
                                }
                                s0_ = s0_.next_;
                                count0_++;
                            }
                        }
                        if (s0_ == null) {
                            // New entries are added only below the call-site inline cache depth.
                            // For example, with a depth of 3 and three entries that all reject the
                            // value, count0_ ends at 3, no entry is added, and control falls
                            // through to the uncached path.
                            if (count0_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                // The new entry's next_ is the old head, so insertion prepends;
                                // insert adopts it as a child before its library is created and
                                // attached.
                                s0_ = super.insert(new ForeignArray0Data(foreignArray0_cache));
                                s0_.lib_ = s0_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arg0Value)));
                                foreignArray0_cache = s0_;
                                state = state | 0b1 /* add-active cached doForeignArray(Object, PythonObjectLibrary) */;
                                this.state_ = state;
                            }
                        }
                        if (s0_ != null) {
                            // The lock is released before the specialization runs so it is not
                            // held during that work; clearing hasLock stops the finally block from
                            // unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return doForeignArray(arg0Value, s0_.lib_);
                        }
                    }
                    {
                        // Reached when the cached path is excluded or the cache is full; from here
                        // on the node handles every receiver through an uncached library.
                        PythonObjectLibrary lib_ = null;
                        {
                            // The current encapsulating node is set to this node while the
                            // uncached library is used and restored in finally, even if
                            // doForeignArray throws.
                            Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                lib_ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value);
                                // Excluding the cached path, clearing the cache list and swapping
                                // bit 0b1 for 0b10 makes the change to uncached mode permanent for
                                // this node.
                                exclude = exclude | 0b1 /* add-exclude cached doForeignArray(Object, PythonObjectLibrary) */;
                                this.exclude_ = exclude;
                                this.foreignArray0_cache = null;
                                state = state & 0xfffffffe /* remove-active cached doForeignArray(Object, PythonObjectLibrary) */;
                                state = state | 0b10 /* add-active uncached doForeignArray(Object, PythonObjectLibrary) */;
                                this.state_ = state;
                                lock.unlock();
                                hasLock = false;
                                return doForeignArray(arg0Value, lib_);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(prev_);
                            }
                        }
                    }

                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * ExplodeLoop unrolls the cache walk in compiled code, which works because the list
             * length is bounded by the inline cache depth.
             */
            @ExplodeLoop
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = this.state_;
                // A zero state means nothing is specialized yet, so control goes straight to
                // specialization.
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active cached doForeignArray(Object, PythonObjectLibrary) */) {
                        ForeignArray0Data s0_ = foreignArray0_cache;
                        while (s0_ != null) {
                            // The first entry whose library accepts the value wins; if none does,
                            // control falls through to the uncached check or to respecialization.
                            if ((s0_.lib_.accepts(arg0Value))) {
                                return doForeignArray(arg0Value, s0_.lib_);
                            }
                            s0_ = s0_.next_;
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active uncached doForeignArray(Object, PythonObjectLibrary) */) {
                        // In uncached mode every call goes through the boundary method, so library
                        // lookups stay out of compiled code.
                        return foreignArray1Boundary(state, arg0Value);
                    }
                }
                // Invalidates compiled code before specializing, because executeAndSpecialize
                // changes compilation-final fields that compiled code treated as constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Looks up the uncached library for each value behind a TruffleBoundary, with this
             * node set as the encapsulating node during the call.
             */
            @CompilerDirectives.TruffleBoundary
            private Object foreignArray1Boundary(int state, Object arg0Value) {
                Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                try {
                    return doForeignArray(arg0Value, PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value));
                } finally {
                    EncapsulatingNodeReference.getCurrent().set(prev_);
                }
            }

            @Override
            public NodeCost getCost() {
                // A state with exactly one bit set gives (state & (state - 1)) == 0. For example
                // 0b10 & 0b01 is 0, so uncached mode with a null cache is MONOMORPHIC, while a
                // cached state with two list entries is POLYMORPHIC.
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        ForeignArray0Data cache = foreignArray0_cache;
                        if ((cache == null || cache.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One cache entry; its library and its successor are child nodes, so they belong to
             * the node tree and can be replaced or adopted normally.
             */
            @GeneratedBy(IterNode.class)
            private static final class ForeignArray0Data extends Node {

                @Child ForeignArray0Data next_;
                @Child PythonObjectLibrary lib_;

                ForeignArray0Data(ForeignArray0Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                /**
                 * Entries report NONE so that only the enclosing node's cost is counted.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
        }
    }

    /**
     * Package-private factory for the construction node, whose children are argument readers.
     */
    @GeneratedBy(NewNode.class)
    static final class NewNodeFactory implements NodeFactory<NewNode> {

        private static final NewNodeFactory NEW_NODE_FACTORY_INSTANCE = new NewNodeFactory();

        private NewNodeFactory() {
        }

        @Override
        public Class<NewNode> getNodeClass() {
            return NewNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three reader children are evaluated on each execute: receiver, positional arguments
            // and keywords, in that order.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public NewNode createNode(Object... arguments) {
            // Exactly one argument is accepted, and it must be null or a ReadArgumentNode array;
            // null passes the cast and yields a node whose reader fields are all null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create(((ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<NewNode> getInstance() {
            return NEW_NODE_FACTORY_INSTANCE;
        }


        public static NewNode create(ReadArgumentNode[] arguments) {
            // Each call creates a new node; the readers in the array are adopted as this node's
            // children.
            return new NewNodeFactory.NewNodeGen(arguments);
        }

        @GeneratedBy(NewNode.class)
        static final class NewNodeGen extends NewNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            /**
             * Bits 0b1 and 0b10 mark cached and uncached doInteropCall, and 0b100 marks doGeneric;
             * in exclude_, 0b1 disables the cached interop path.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Head of the cached interop entries, prepended like the iteration cache.
             */
            @Child private InteropCall0Data interopCall0_cache;
            /**
             * These conversion nodes are created only when the uncached interop path is first
             * chosen, then reused by the boundary method for later calls.
             */
            @Child private PTypeToForeignNode interopCall1_toForeignNode_;
            @Child private PForeignToPTypeNode interopCall1_toPTypeNode_;

            /**
             * Takes the first three readers; a short or null array leaves the rest null, and extra
             * readers are ignored.
             */
            private NewNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = ((arguments != null) && (0 < arguments.length) ? arguments[0] : null);
                this.arguments1_ = ((arguments != null) && (1 < arguments.length) ? arguments[1] : null);
                this.arguments2_ = ((arguments != null) && (2 < arguments.length) ? arguments[2] : null);
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a new array on each call, so callers cannot change the node's children
                // through it.
                return new ReadArgumentNode[]{this.arguments0_, this.arguments1_, this.arguments2_};
            }

            /**
             * doInteropCall needs an Object[] of positional arguments, a PKeyword[] with no
             * entries, and a receiver that the Python library reports as foreign and that is not
             * the no-value marker; anything else goes to doGeneric.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                int exclude = this.exclude_;
                try {
                    if (arguments1Value instanceof Object[]) {
                        Object[] arguments1Value_ = (Object[]) arguments1Value;
                        if (arguments2Value instanceof PKeyword[]) {
                            PKeyword[] arguments2Value_ = (PKeyword[]) arguments2Value;
                            if ((exclude == 0)) {
                                int count0_ = 0;
                                InteropCall0Data s0_ = interopCall0_cache;
                                if ((state & 0b1) != 0 /* is-active cached doInteropCall(Object, Object[], PKeyword[], PythonObjectLibrary, InteropLibrary, PTypeToForeignNode, PForeignToPTypeNode) */) {
                                    while (s0_ != null) {
                                        // An entry matches only if both of its libraries accept
                                        // the receiver and the full guard holds for this call.
                                        if ((s0_.plib_.accepts(arguments0Value)) && (s0_.lib_.accepts(arguments0Value)) && (s0_.plib_.isForeignObject(arguments0Value)) && (!PGuards.isNoValue(arguments0Value)) && (arguments2Value_.length == 0)) {
                                            break;
                                        }
                                        s0_ = s0_.next_;
                                        count0_++;
                                    }
                                }
                                if (s0_ == null) {
                                    // A cached Python library is created and inserted before the
                                    // guard is tested, so the guard is checked with a library
                                    // specialized to this receiver. The limit here is a fixed 3
                                    // entries: with three non-matching entries count0_ is 3 and
                                    // the uncached branch is taken.
                                    PythonObjectLibrary plib = (PythonObjectLibrary) (super.insert((PYTHON_OBJECT_LIBRARY_.create(arguments0Value))));
                                    if (((plib.isForeignObject(arguments0Value)) && (!PGuards.isNoValue(arguments0Value)) && (arguments2Value_.length == 0)) && (count0_ < (3))) {
                                        s0_ = super.insert(new InteropCall0Data(interopCall0_cache));
                                        s0_.plib_ = s0_.insertAccessor(plib);
                                        s0_.lib_ = s0_.insertAccessor((INTEROP_LIBRARY_.create(arguments0Value)));
                                        s0_.toForeignNode_ = s0_.insertAccessor((PTypeToForeignNode.create()));
                                        s0_.toPTypeNode_ = s0_.insertAccessor((PForeignToPTypeNode.create()));
                                        interopCall0_cache = s0_;
                                        state = state | 0b1 /* add-active cached doInteropCall(Object, Object[], PKeyword[], PythonObjectLibrary, InteropLibrary, PTypeToForeignNode, PForeignToPTypeNode) */;
                                        this.state_ = state;
                                    }
                                }
                                // The cached path returns without touching doGeneric; keyword
                                // arguments or a non-foreign receiver make s0_ stay null and skip
                                // this.
                                if (s0_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doInteropCall(arguments0Value, arguments1Value_, arguments2Value_, s0_.plib_, s0_.lib_, s0_.toForeignNode_, s0_.toPTypeNode_);
                                }
                            }
                            {
                                PythonObjectLibrary plib_ = null;
                                InteropLibrary lib_ = null;
                                {
                                    Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                                    try {
                                        // Takes generic uncached libraries, not ones bound to a
                                        // receiver, since this path must serve any foreign
                                        // receiver.
                                        plib_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        if ((plib_.isForeignObject(arguments0Value)) && (!PGuards.isNoValue(arguments0Value)) && (arguments2Value_.length == 0)) {
                                            lib_ = INTEROP_LIBRARY_.getUncached();
                                            interopCall1_toForeignNode_ = super.insert((PTypeToForeignNode.create()));
                                            interopCall1_toPTypeNode_ = super.insert((PForeignToPTypeNode.create()));
                                            // Moving to uncached mode excludes the cached path,
                                            // drops the whole cache list and sets bit 0b10 in
                                            // place of 0b1.
                                            exclude = exclude | 0b1 /* add-exclude cached doInteropCall(Object, Object[], PKeyword[], PythonObjectLibrary, InteropLibrary, PTypeToForeignNode, PForeignToPTypeNode) */;
                                            this.exclude_ = exclude;
                                            this.interopCall0_cache = null;
                                            state = state & 0xfffffffe /* remove-active cached doInteropCall(Object, Object[], PKeyword[], PythonObjectLibrary, InteropLibrary, PTypeToForeignNode, PForeignToPTypeNode) */;
                                            state = state | 0b10 /* add-active uncached doInteropCall(Object, Object[], PKeyword[], PythonObjectLibrary, InteropLibrary, PTypeToForeignNode, PForeignToPTypeNode) */;
                                            this.state_ = state;
                                            lock.unlock();
                                            hasLock = false;
                                            return doInteropCall(arguments0Value, arguments1Value_, arguments2Value_, plib_, lib_, interopCall1_toForeignNode_, interopCall1_toPTypeNode_);
                                        }
                                    } finally {
                                        EncapsulatingNodeReference.getCurrent().set(prev_);
                                    }
                                }
                            }

                        }
                    }
                    // Reached when the types do not match or the interop guard fails; the
                    // doGeneric bit is added while any interop bits stay set, so both paths can be
                    // active together.
                    state = state | 0b100 /* add-active doGeneric(Object, Object, Object) */;
                    this.state_ = state;

                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arguments0Value, arguments1Value, arguments2Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @ExplodeLoop
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = this.state_;
                // All three readers run before dispatch, so their values are computed even when
                // the call ends up in specialization.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                if (state != 0 /* is-active */) {
                    // Mask 0b11 tests whether either interop variant is active before the argument
                    // types are checked.
                    if ((state & 0b11) != 0 /* is-active cached or uncached doInteropCall(Object, Object[], PKeyword[], PythonObjectLibrary, InteropLibrary, PTypeToForeignNode, PForeignToPTypeNode) */ && arguments1Value_ instanceof Object[]) {
                        Object[] arguments1Value__ = (Object[]) arguments1Value_;
                        if (arguments2Value_ instanceof PKeyword[]) {
                            PKeyword[] arguments2Value__ = (PKeyword[]) arguments2Value_;
                            if ((state & 0b1) != 0 /* is-active cached doInteropCall(Object, Object[], PKeyword[], PythonObjectLibrary, InteropLibrary, PTypeToForeignNode, PForeignToPTypeNode) */) {
                                InteropCall0Data s0_ = interopCall0_cache;
                                while (s0_ != null) {
                                    if ((s0_.plib_.accepts(arguments0Value_)) && (s0_.lib_.accepts(arguments0Value_)) && (s0_.plib_.isForeignObject(arguments0Value_)) && (!PGuards.isNoValue(arguments0Value_)) && (arguments2Value__.length == 0)) {
                                        return doInteropCall(arguments0Value_, arguments1Value__, arguments2Value__, s0_.plib_, s0_.lib_, s0_.toForeignNode_, s0_.toPTypeNode_);
                                    }
                                    s0_ = s0_.next_;
                                }
                            }
                            // The guard is rechecked with an uncached library before the boundary
                            // call; if it fails, control moves on to the doGeneric check.
                            if ((state & 0b10) != 0 /* is-active uncached doInteropCall(Object, Object[], PKeyword[], PythonObjectLibrary, InteropLibrary, PTypeToForeignNode, PForeignToPTypeNode) */) {
                                {
                                    Node prev_ = EncapsulatingNodeReference.getCurrent().set(this);
                                    try {
                                        PythonObjectLibrary plib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        if ((plib__.isForeignObject(arguments0Value_)) && (!PGuards.isNoValue(arguments0Value_)) && (arguments2Value__.length == 0)) {
                                            return interopCall1Boundary(state, arguments0Value_, arguments1Value__, arguments2Value__);
                                        }
                                    } finally {
                                        EncapsulatingNodeReference.getCurrent().set(prev_);
                                    }
                                }
                            }
                        }
                    }
                    // fallbackGuard_ keeps doGeneric from handling a call that doInteropCall's
                    // guard would accept; such a call goes to specialization instead, so the
                    // interop path can be activated for it.
                    if ((state & 0b100) != 0 /* is-active doGeneric(Object, Object, Object) */ && fallbackGuard_(arguments0Value_, arguments1Value_, arguments2Value_)) {
                        return doGeneric(arguments0Value_, arguments1Value_, arguments2Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
            }

            /**
             * Runs behind a TruffleBoundary with uncached libraries and the conversion nodes
             * stored when uncached mode was first chosen.
             */
            @CompilerDirectives.TruffleBoundary
            private Object interopCall1Boundary(int state, Object arguments0Value_, Object[] arguments1Value__, PKeyword[] arguments2Value__) {
                PythonObjectLibrary plib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                InteropLibrary lib__ = INTEROP_LIBRARY_.getUncached();
                return doInteropCall(arguments0Value_, arguments1Value__, arguments2Value__, plib__, lib__, interopCall1_toForeignNode_, interopCall1_toPTypeNode_);
            }

            @Override
            public NodeCost getCost() {
                // The cost rule is the same as the iteration node's. For example, state 0b101
                // gives 0b101 & 0b100 = 0b100, which is non-zero, so a node using both cached
                // interop and doGeneric reports POLYMORPHIC.
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        InteropCall0Data cache = interopCall0_cache;
                        if ((cache == null || cache.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Per-receiver entry that keeps both libraries together with the argument and result
             * conversion nodes used by doInteropCall.
             */
            @GeneratedBy(NewNode.class)
            private static final class InteropCall0Data extends Node {

                @Child InteropCall0Data next_;
                @Child PythonObjectLibrary plib_;
                @Child InteropLibrary lib_;
                @Child PTypeToForeignNode toForeignNode_;
                @Child PForeignToPTypeNode toPTypeNode_;

                InteropCall0Data(InteropCall0Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }

            /**
             * The exact negation of doInteropCall's guard, computed with the uncached Python
             * library: it returns false only when the arguments are Object[] and an empty
             * PKeyword[] and the receiver is a foreign object other than the no-value marker.
             */
            private static boolean fallbackGuard_(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                if ((arguments1Value instanceof Object[]) && (arguments2Value instanceof PKeyword[]) && ((PYTHON_OBJECT_LIBRARY_.getUncached().isForeignObject(arguments0Value)) && (!PGuards.isNoValue(arguments0Value)) && ((PKeyword[]) arguments2Value).length == 0)) {
                    return false;
                }
                return true;
            }
        }
    }
}
