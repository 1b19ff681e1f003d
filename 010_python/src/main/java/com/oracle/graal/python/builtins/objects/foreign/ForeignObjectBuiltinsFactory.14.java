/*
 * Calls a foreign (non-Python) object from Python code with positional arguments, choosing at run
 * time among three ways of doing it. CallNodeFactory hands out one shared factory whose create
 * wraps up to three argument-reading child nodes in a CallNodeGen. Each execute reads the state_
 * bits and tries, in order, the per-receiver cached interop entries, then the single uncached
 * interop entry, then the generic path. If nothing active matches, it leaves compiled code and
 * calls executeAndSpecialize, which under the node lock adds a cache entry or switches paths,
 * updates state_ and exclude_, and then runs the call.
 */
package com.oracle.graal.python.builtins.objects.foreign;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.interop.PForeignToPTypeNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.runtime.ExecutionContext;
import com.oracle.graal.python.runtime.ExecutionContextFactory;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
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
     * Resolved once per class. Used both to create cached library instances for a specific
     * receiver and to fetch the uncached instances used by the uncached path and the fallback
     * guard.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(ForeignObjectBuiltins.CallNode.class)
    public static final class CallNodeFactory implements NodeFactory<ForeignObjectBuiltins.CallNode> {
        /**
         * The only instance, because the constructor is private; getInstance always returns it.
         */
        private static final CallNodeFactory CALL_NODE_FACTORY_INSTANCE = new CallNodeFactory();

        private CallNodeFactory() {
        }

        @Override
        public ForeignObjectBuiltins.CallNode createNode(Object... arguments) {
            // Accepts exactly one argument, which must be a ReadArgumentNode array or null. A null
            // array builds a node whose three child slots are all null; any other shape, such as
            // two arguments, throws.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<ForeignObjectBuiltins.CallNode> getNodeClass() {
            return ForeignObjectBuiltins.CallNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One type for each child slot: the receiver, the positional argument array and the
            // keyword array, in the order execute(VirtualFrame) evaluates them.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<ForeignObjectBuiltins.CallNode> getInstance() {
            return CALL_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.CallNode create(ReadArgumentNode[] arguments) {
            // Builds a new node on every call; nothing is shared between the nodes it returns.
            return new CallNodeGen(arguments);
        }

        /*
         * State bits: 0b1 = cached interop call, 0b10 = uncached interop call, 0b100 = generic
         * fallback. The exclude bit 0b1 marks the cached interop call as replaced by the uncached one.
         */
        @GeneratedBy(ForeignObjectBuiltins.CallNode.class)
        public static final class CallNodeGen extends ForeignObjectBuiltins.CallNode {

            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;

            /**
             * Holds the specialization bits described above. Because it is compilation-final,
             * compiled code treats it as a constant, so every change is preceded by
             * transferToInterpreterAndInvalidate on the execute paths. It is volatile so a thread
             * reading it outside the lock sees writes made under the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Once bit 0b1 is set here, executeAndSpecialize skips the cached-entry search for the
             * lifetime of the node, so the cached path is never re-enabled.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Filled lazily inside executeAndSpecialize just before bit 0b1 or 0b10 is first set,
             * so the fast paths, which only read it when one of those bits is on, never see it
             * null.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
            /**
             * Head of a singly linked list of cached entries. New entries are put at the front, so
             * the most recently specialized receiver type is tried first.
             */
            @Node.Child private InteropCall0Data interopCall0_cache;
            @Node.Child private InteropCall1Data interopCall1_cache;

            private CallNodeGen(ReadArgumentNode[] arguments) {
                // Slots past the end of the array stay null, and elements after index 2 are
                // ignored. For example, an array of length 2 leaves arguments2_ null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on each call from the three current child slots, including
                // any that are null.
                return new ReadArgumentNode[]{arguments0_, arguments1_, arguments2_};
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object arg0Value_, Object[] arg1Value_, PKeyword[] arg2Value_) {
                // Read once into a local so that a concurrent specialization cannot change which
                // branches this call takes partway through.
                int state = state_;
                if (state != 0) {
                    if ((state & 0b11) != 0) {
                        if ((state & 0b1) != 0) {
                            for (InteropCall0Data s = interopCall0_cache; s != null; s = s.next_) {
                                // Both cached libraries must accept this receiver, the receiver
                                // must be foreign and not the no-value marker, and there must be
                                // no keywords. A call with even one keyword fails this test and
                                // can only reach the generic path.
                                if ((s.plib_.accepts(arg0Value_)) && (s.lib_.accepts(arg0Value_)) && (s.plib_.isForeignObject(arg0Value_)) && (!(PGuards.isNoValue(arg0Value_))) && (arg2Value_.length == 0)) {
                                    TruffleLanguage.ContextReference<PythonContext> languageRef_ = pythonLanguageContextReference_;
                                    PythonContext contextValue = languageRef_.get();
                                    return doInteropCall(frameValue, arg0Value_, arg1Value_, arg2Value_, s.plib_, s.lib_, contextValue, s.foreignCallContext_, s.toForeignNode_, s.toPTypeNode_);
                                }
                            }
                        }
                        if ((state & 0b10) != 0) {
                            InteropCall1Data s = interopCall1_cache;
                            if (s != null) {
                                // Marks this node as the current location while uncached libraries
                                // run, and restores the previous node in finally even if the guard
                                // or the call throws.
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonObjectLibrary plib = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                    if ((plib.isForeignObject(arg0Value_)) && (!(PGuards.isNoValue(arg0Value_))) && (arg2Value_.length == 0)) {
                                        InteropLibrary lib = (InteropLibrary) INTEROP_LIBRARY_.getUncached();
                                        TruffleLanguage.ContextReference<PythonContext> languageRef_ = pythonLanguageContextReference_;
                                        PythonContext contextValue = languageRef_.get();
                                        return doInteropCall(frameValue, arg0Value_, arg1Value_, arg2Value_, plib, lib, contextValue, s.foreignCallContext_, s.toForeignNode_, s.toPTypeNode_);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // fallbackGuard_ is the exact negation of the interop guard, so the generic
                    // path never runs for a call the interop paths would accept. For example, a
                    // foreign receiver with one keyword gives true here and goes to doGeneric.
                    if ((state & 0b100) != 0 && fallbackGuard_(arg0Value_, arg1Value_, arg2Value_)) {
                        return doGeneric(arg0Value_, arg1Value_, arg2Value_);
                    }
                }
                // Reaching this point means no enabled specialization matched. Compiled code is
                // invalidated before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // All three children are evaluated before any state check, in the fixed order
                // receiver, positional arguments, keywords.
                Object arg0Value = arguments0_.execute(frameValue);
                Object arg1Value = arguments1_.execute(frameValue);
                Object arg2Value = arguments2_.execute(frameValue);
                if (state != 0) {
                    if ((state & 0b11) != 0) {
                        // The children return plain Object, so both casts are checked first. If
                        // either type does not match, the interop branches are skipped and only
                        // the fallback can apply.
                        if ((arg1Value instanceof Object[])) {
                            Object[] arg1Value_ = (Object[]) arg1Value;
                            if ((arg2Value instanceof PKeyword[])) {
                                PKeyword[] arg2Value_ = (PKeyword[]) arg2Value;
                                if ((state & 0b1) != 0) {
                                    for (InteropCall0Data s = interopCall0_cache; s != null; s = s.next_) {
                                        if ((s.plib_.accepts(arg0Value)) && (s.lib_.accepts(arg0Value)) && (s.plib_.isForeignObject(arg0Value)) && (!(PGuards.isNoValue(arg0Value))) && (arg2Value_.length == 0)) {
                                            TruffleLanguage.ContextReference<PythonContext> languageRef_ = pythonLanguageContextReference_;
                                            PythonContext contextValue = languageRef_.get();
                                            return doInteropCall(frameValue, arg0Value, arg1Value_, arg2Value_, s.plib_, s.lib_, contextValue, s.foreignCallContext_, s.toForeignNode_, s.toPTypeNode_);
                                        }
                                    }
                                }
                                if ((state & 0b10) != 0) {
                                    InteropCall1Data s = interopCall1_cache;
                                    if (s != null) {
                                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                        Node prev_ = encapsulating_.set(this);
                                        try {
                                            PythonObjectLibrary plib = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                            if ((plib.isForeignObject(arg0Value)) && (!(PGuards.isNoValue(arg0Value))) && (arg2Value_.length == 0)) {
                                                InteropLibrary lib = (InteropLibrary) INTEROP_LIBRARY_.getUncached();
                                                TruffleLanguage.ContextReference<PythonContext> languageRef_ = pythonLanguageContextReference_;
                                                PythonContext contextValue = languageRef_.get();
                                                return doInteropCall(frameValue, arg0Value, arg1Value_, arg2Value_, plib, lib, contextValue, s.foreignCallContext_, s.toForeignNode_, s.toPTypeNode_);
                                            }
                                        } finally {
                                            encapsulating_.set(prev_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if ((state & 0b100) != 0 && fallbackGuard_(arg0Value, arg1Value, arg2Value)) {
                        return doGeneric(arg0Value, arg1Value, arg2Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                // The lock serializes specialization. Each path that succeeds unlocks before
                // running the call, so user code never runs while holding the lock; hasLock tells
                // the outer finally whether an unlock is still owed.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if ((arg1Value instanceof Object[])) {
                        Object[] arg1Value_ = (Object[]) arg1Value;
                        if ((arg2Value instanceof PKeyword[])) {
                            PKeyword[] arg2Value_ = (PKeyword[]) arg2Value;
                            // While this is zero, the cached path is still allowed to match and to
                            // grow.
                            if (exclude == 0) {
                                int count0_ = 0;
                                PythonContext contextValue = null;
                                InteropCall0Data s0_ = interopCall0_cache;
                                if ((state & 0b1) != 0) {
                                    // Walks the existing entries. count0_ ends up as the number of
                                    // entries passed over without a match, which is the number
                                    // checked against the limit. A match breaks out with s0_ still
                                    // non-null.
                                    while (s0_ != null) {
                                        if ((s0_.plib_.accepts(arg0Value)) && (s0_.lib_.accepts(arg0Value)) && (s0_.plib_.isForeignObject(arg0Value)) && (!(PGuards.isNoValue(arg0Value))) && (arg2Value_.length == 0)) {
                                            TruffleLanguage.ContextReference<PythonContext> languageRef_ = pythonLanguageContextReference_;
                                            if (languageRef_ == null) {
                                                languageRef_ = pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                            }
                                            contextValue = languageRef_.get();
                                            break;
                                        }
                                        s0_ = s0_.next_;
                                        count0_++;
                                    }
                                }
                                // No entry matched, either because the list is empty or because
                                // the walk reached the end. A cached library is created for this
                                // receiver to test the guards before a new entry is committed.
                                if ((s0_ == null)) {
                                    PythonObjectLibrary arg0Value_plib = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.create(arg0Value)));
                                    // at most four cached entries
                                    if ((arg0Value_plib.isForeignObject(arg0Value)) && (!(PGuards.isNoValue(arg0Value))) && (arg2Value_.length == 0) && (count0_ < 4)) {
                                        // The new entry links to the current head and is filled in
                                        // completely before being published as the head.
                                        s0_ = super.insert(new InteropCall0Data(interopCall0_cache));
                                        s0_.plib_ = s0_.insertAccessor(arg0Value_plib);
                                        s0_.lib_ = s0_.insertAccessor((INTEROP_LIBRARY_.create(arg0Value)));
                                        TruffleLanguage.ContextReference<PythonContext> languageRef_ = pythonLanguageContextReference_;
                                        if (languageRef_ == null) {
                                            languageRef_ = pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                        }
                                        contextValue = languageRef_.get();
                                        s0_.foreignCallContext_ = s0_.insertAccessor((ExecutionContextFactory.ForeignCallContextNodeGen.create()));
                                        s0_.toForeignNode_ = s0_.insertAccessor((PTypeToForeignNode.create()));
                                        s0_.toPTypeNode_ = s0_.insertAccessor((PForeignToPTypeNode.create()));
                                        interopCall0_cache = s0_;
                                        // The entry becomes visible to the fast paths only after
                                        // its children are set, and the state bit is published
                                        // last.
                                        state_ = state = state | 0b1;
                                    }
                                }
                                // s0_ is non-null either because an existing entry matched or
                                // because one was just added.
                                if ((s0_ != null)) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doInteropCall(frameValue, arg0Value, arg1Value_, arg2Value_, s0_.plib_, s0_.lib_, contextValue, s0_.foreignCallContext_, s0_.toForeignNode_, s0_.toPTypeNode_);
                                }
                            }
                            // Reached when the cached path is excluded, when the cached guard
                            // fails, or when four entries already exist. For example, a fifth
                            // receiver type arrives with count0_ equal to 4 and lands here.
                            PythonObjectLibrary plib = null;
                            InteropLibrary lib = null;
                            PythonContext contextValue;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                plib = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached();
                                if ((plib.isForeignObject(arg0Value)) && (!(PGuards.isNoValue(arg0Value))) && (arg2Value_.length == 0)) {
                                    // There is only ever one uncached entry. Its helper nodes
                                    // serve every receiver, while the libraries are fetched
                                    // uncached on each call.
                                    InteropCall1Data s1_ = (InteropCall1Data) super.insert((new InteropCall1Data()));
                                    lib = (InteropLibrary) INTEROP_LIBRARY_.getUncached();
                                    TruffleLanguage.ContextReference<PythonContext> languageRef_ = pythonLanguageContextReference_;
                                    if (languageRef_ == null) {
                                        languageRef_ = pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                                    }
                                    contextValue = languageRef_.get();
                                    s1_.foreignCallContext_ = s1_.insertAccessor((ExecutionContextFactory.ForeignCallContextNodeGen.create()));
                                    s1_.toForeignNode_ = s1_.insertAccessor((PTypeToForeignNode.create()));
                                    s1_.toPTypeNode_ = s1_.insertAccessor((PForeignToPTypeNode.create()));
                                    interopCall1_cache = s1_;
                                    // Sets the exclude bit, drops the cached list, clears bit 0b1
                                    // and sets 0b10. For example, state 0b1 becomes 0b10, and
                                    // 0b101 becomes 0b110, so the cached entries are never
                                    // consulted again.
                                    exclude_ = exclude = exclude | 0b1;
                                    interopCall0_cache = null;
                                    state = (state & 0xfffffffe);
                                    state_ = state = state | 0b10;
                                    lock.unlock();
                                    hasLock = false;
                                    return doInteropCall(frameValue, arg0Value, arg1Value_, arg2Value_, plib, lib, contextValue, s1_.foreignCallContext_, s1_.toForeignNode_, s1_.toPTypeNode_);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Any arguments that fail the interop guards, such as a non-array second
                    // argument or keywords present, enable the generic path alongside any interop
                    // bits already set.
                    state_ = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value, arg2Value);
                } finally {
                    // Unlocks only if an exception escaped before one of the explicit unlocks, for
                    // example from creating a library or a helper node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // state & (state - 1) is zero only when exactly one bit is set. State 0b1 with one
                // entry is monomorphic and with two entries is polymorphic; 0b10 alone leaves the
                // cached list null and is monomorphic; 0b110 is polymorphic.
                if (((state & state - 1)) == 0) {
                    InteropCall0Data s0_ = interopCall0_cache;
                    if (s0_ == null || s0_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            private static boolean fallbackGuard_(Object arg0Value, Object arg1Value, Object arg2Value) {
                // Uses the uncached library so it can run without any cached entry. It returns
                // false exactly when the arguments would pass the interop guard.
                if (((arg1Value instanceof Object[]) && (arg2Value instanceof PKeyword[]) && (PYTHON_OBJECT_LIBRARY_.getUncached().isForeignObject(arg0Value)) && (!(PGuards.isNoValue(arg0Value))) && (((PKeyword[]) arg2Value).length == 0))) {
                    return false;
                }
                return true;
            }

            @GeneratedBy(ForeignObjectBuiltins.CallNode.class)
            private static final class InteropCall0Data extends Node {

                @Child InteropCall0Data next_;
                /**
                 * Created for the receiver that caused the entry, so accepts fails for receivers
                 * it cannot handle and the search moves on to the next entry.
                 */
                @Child PythonObjectLibrary plib_;
                @Child InteropLibrary lib_;
                @Child ExecutionContext.ForeignCallContext foreignCallContext_;
                @Child PTypeToForeignNode toForeignNode_;
                @Child PForeignToPTypeNode toPTypeNode_;

                InteropCall0Data(InteropCall0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Reports no cost of its own; the enclosing node's getCost accounts for the
                    // entries.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T n) {
                    // Exposes the protected insert so the enclosing node can adopt each helper as
                    // a child of this entry rather than of itself.
                    return super.insert(n);
                }
            }

            @GeneratedBy(ForeignObjectBuiltins.CallNode.class)
            private static final class InteropCall1Data extends Node {

                @Child ExecutionContext.ForeignCallContext foreignCallContext_;
                @Child PTypeToForeignNode toForeignNode_;
                @Child PForeignToPTypeNode toPTypeNode_;

                InteropCall1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T n) {
                    // Lets executeAndSpecialize adopt the helper nodes under this entry, in the
                    // same way as the cached entry.
                    return super.insert(n);
                }
            }
        }
    }
}
