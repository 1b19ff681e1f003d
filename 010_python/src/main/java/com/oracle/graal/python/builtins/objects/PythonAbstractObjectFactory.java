/*
 * Holds the specializing and uncached node implementations for the helper nodes declared in
 * PythonAbstractObject. They cover attribute lookup, unbound-method calls, key-info queries,
 * immutability checks, key mapping, foreign argument conversion, and the interop subscript,
 * attribute, execute and display operations. Each cached node starts with a zero state_ bitset;
 * its first execute call drops to the interpreter, builds and adopts its children under the node
 * lock, publishes them and sets a state bit, and later calls take the fast path into the
 * implementation methods. Inline caches keep short linked lists keyed by a library accepts check
 * or by array length, and once a list is full the node switches for good to a path that looks the
 * library up uncached behind a boundary. Each node also has a shared, non-adoptable Uncached
 * instance that passes uncached children to the same implementation method.
 */
package com.oracle.graal.python.builtins.objects;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.CallTernaryMethodNode;
import com.oracle.graal.python.nodes.call.special.CallVarargsMethodNode;
import com.oracle.graal.python.nodes.interop.PForeignToPTypeNode;
import com.oracle.graal.python.nodes.interop.PForeignToPTypeNodeGen;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonAbstractObject.class)
public final class PythonAbstractObjectFactory {
    /**
     * Resolved once at class initialization and shared by every node here. create(receiver) yields
     * a cached library specialized to that receiver, getUncached(receiver) a shared uncached one,
     * getUncached() an uncached dispatching one, and createDispatched(limit) a library that
     * dispatches internally over up to limit receiver types.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used only by the interop attribute-read node, which specializes its InteropLibrary on the
     * attribute name object rather than on the receiver.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Has a single specialization with no inline cache: all children live in one
     * LookupAttributeImplData holder that is created on the first execute call. After that the
     * node stays monomorphic. Every call, cached or not, ends in
     * PythonAbstractObject.LookupAttributeNode.lookupAttributeImpl.
     */
    @GeneratedBy(PythonAbstractObject.LookupAttributeNode.class)
    public static final class LookupAttributeNodeGen extends PythonAbstractObject.LookupAttributeNode {

        /**
         * Shared stateless instance returned by getUncached, usable from any call site because it
         * is never adopted into a tree.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Groups the children of the single specialization so that one field write publishes them
         * together. It reports NodeCost.NONE so it adds nothing to the cost of the enclosing node.
         */
        @GeneratedBy(PythonAbstractObject.LookupAttributeNode.class)
        private static final class LookupAttributeImplData extends Node {

            @Node.Child LookupInheritedAttributeNode.Dynamic lookup_;
            /**
             * A ConditionProfile is not a Node, so it is stored in a compilation-final field
             * rather than inserted as a child.
             */
            @CompilerDirectives.CompilationFinal ConditionProfile noValueProfile_;
            @Node.Child CallNode callNode_;
            /**
             * Two separate profiles are passed as separate arguments, so each check in
             * lookupAttributeImpl that uses one gathers its own feedback.
             */
            @Node.Child IsBuiltinClassProfile isAttrErrorProfile1_;
            @Node.Child IsBuiltinClassProfile isAttrErrorProfile2_;

            LookupAttributeImplData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                // Exposes the protected Node.insert so the enclosing node can adopt children
                // directly into this holder, which makes the holder their parent.
                return super.insert(node);
            }
        }

        /**
         * Specialization bitset. A value of 0 means nothing has been built; bit 0 means
         * lookupAttributeImpl_cache is filled. It is volatile, and the cache is written before it,
         * so a reader that sees the bit also sees the holder.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;

        @Node.Child private LookupAttributeImplData lookupAttributeImpl_cache;

        private LookupAttributeNodeGen() {
        }

        @Override
        public Object execute(Frame frame, Object object, String name, boolean boundary) {
            // Read the volatile field once so that every check below uses one consistent snapshot.
            int state = state_;
            if (state != 0) {
                LookupAttributeImplData s0_ = lookupAttributeImpl_cache;
                // If the holder is absent even though a bit is set, the call falls through to
                // specialization instead of dereferencing null.
                if (s0_ != null) {
                    return PythonAbstractObject.LookupAttributeNode.lookupAttributeImpl((VirtualFrame)frame, object, name, boundary, s0_.lookup_, s0_.noValueProfile_, s0_.callNode_, s0_.isAttrErrorProfile1_, s0_.isAttrErrorProfile2_);
                }
            }
            // Deoptimizes compiled code that relied on the current compilation-final fields,
            // because specialization is about to change them.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, object, name, boundary);
        }

        /**
         * Runs under the node lock so that concurrent first calls install children one at a time.
         * It builds the holder, inserts each child, stores the holder in lookupAttributeImpl_cache
         * and only then sets the state bit. The lock is released before lookupAttributeImpl runs,
         * so other threads are not blocked while that call, which may invoke Python code through
         * callNode_, is in progress.
         */
        private Object executeAndSpecialize(Frame frame, Object object, String name, boolean boundary) {
            Lock lock = getLock();
            // Records whether the finally block still owes an unlock. This way the lock is
            // released exactly once, whether specialization returns normally or a child factory
            // throws.
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                // Inserting the holder first makes this node its parent, so the children inserted
                // into the holder afterwards belong to this node's tree.
                LookupAttributeImplData lookupAttributeImpl__ = super.insert(new LookupAttributeImplData());
                lookupAttributeImpl__.lookup_ = lookupAttributeImpl__.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                lookupAttributeImpl__.noValueProfile_ = (ConditionProfile.create());
                lookupAttributeImpl__.callNode_ = lookupAttributeImpl__.insertAccessor((CallNode.create()));
                lookupAttributeImpl__.isAttrErrorProfile1_ = lookupAttributeImpl__.insertAccessor((IsBuiltinClassProfile.create()));
                lookupAttributeImpl__.isAttrErrorProfile2_ = lookupAttributeImpl__.insertAccessor((IsBuiltinClassProfile.create()));
                this.lookupAttributeImpl_cache = lookupAttributeImpl__;
                state = state | 0b1;
                // The cache field is written before this volatile write; keeping that order is
                // what lets the fast path trust the holder once it sees bit 0.
                state_ = state;
                lock.unlock();
                hasLock = false;
                // Uses the local holder instead of rereading the field. A thread that saw state 0
                // earlier may enter specialization next and replace the field with a holder of its
                // own.
                return PythonAbstractObject.LookupAttributeNode.lookupAttributeImpl((VirtualFrame)frame, object, name, boundary, lookupAttributeImpl__.lookup_, lookupAttributeImpl__.noValueProfile_, lookupAttributeImpl__.callNode_, lookupAttributeImpl__.isAttrErrorProfile1_, lookupAttributeImpl__.isAttrErrorProfile2_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Reports UNINITIALIZED until the first call and MONOMORPHIC afterwards, since there is
         * exactly one specialization and no list of entries.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Each call returns a fresh node whose children are built lazily by the first execute
         * call.
         */
        public static PythonAbstractObject.LookupAttributeNode create() {
            return new LookupAttributeNodeGen();
        }

        /**
         * Returns the shared instance, for callers that run outside a node tree or that do not
         * want per-site specialization.
         */
        public static PythonAbstractObject.LookupAttributeNode getUncached() {
            return UNCACHED;
        }

        /**
         * A stateless variant that hands the uncached form of every child to the same
         * lookupAttributeImpl. Its results therefore follow the same logic as the cached node,
         * without gathering any profile data.
         */
        @GeneratedBy(PythonAbstractObject.LookupAttributeNode.class)
        private static final class Uncached extends PythonAbstractObject.LookupAttributeNode {

            /**
             * Marked as a boundary so compiled callers do not inline the uncached lookups. The
             * frame is cast to VirtualFrame exactly as in the cached path.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Frame frame, Object object, String name, boolean boundary) {
                return PythonAbstractObject.LookupAttributeNode.lookupAttributeImpl((VirtualFrame)frame, object, name, boundary, LookupInheritedAttributeNode.Dynamic.getUncached(), ConditionProfile.getUncached(), CallNode.getUncached(), IsBuiltinClassProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * MEGAMORPHIC marks that this node handles any input without specializing.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Refusing adoption keeps the single shared instance parentless, so many call sites
             * can use it at the same time.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Uses the same single-specialization scheme as the attribute lookup node, but keeps its two
     * children in fields of this node instead of a holder. Those field writes come before the
     * state write, which publishes them.
     */
    @GeneratedBy(PythonAbstractObject.LookupAttributeOnTypeNode.class)
    public static final class LookupAttributeOnTypeNodeGen extends PythonAbstractObject.LookupAttributeOnTypeNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 set means lookup_ and raiseNode_ have both been inserted.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;

        @Node.Child private LookupAttributeInMRONode.Dynamic lookup_;
        @Node.Child private PRaiseNode raiseNode_;

        private LookupAttributeOnTypeNodeGen() {
        }

        @Override
        public Object execute(Object object, String name, boolean boundary) {
            int state = state_;
            if (state != 0) {
                // There is no holder to null-check here, so the fast path relies on the state bit
                // alone to know the children exist.
                return PythonAbstractObject.LookupAttributeOnTypeNode.lookupAttributeImpl(object, name, boundary, lookup_, raiseNode_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(object, name, boundary);
        }

        private Object executeAndSpecialize(Object object, String name, boolean boundary) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                // Both children are inserted before state_ is written, so a thread that observes
                // bit 0 never passes a null child to lookupAttributeImpl.
                this.lookup_ = super.insert(LookupAttributeInMRONode.Dynamic.create());
                this.raiseNode_ = super.insert(PRaiseNode.create());
                state = state | 0b1;
                state_ = state;
                lock.unlock();
                hasLock = false;
                return PythonAbstractObject.LookupAttributeOnTypeNode.lookupAttributeImpl(object, name, boundary, lookup_, raiseNode_);
            } finally {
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
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static PythonAbstractObject.LookupAttributeOnTypeNode create() {
            return new LookupAttributeOnTypeNodeGen();
        }

        public static PythonAbstractObject.LookupAttributeOnTypeNode getUncached() {
            return UNCACHED;
        }

        /**
         * Passes uncached lookup and raise nodes to the same lookupAttributeImpl, behind a
         * boundary.
         */
        @GeneratedBy(PythonAbstractObject.LookupAttributeOnTypeNode.class)
        private static final class Uncached extends PythonAbstractObject.LookupAttributeOnTypeNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object object, String name, boolean boundary) {
                return PythonAbstractObject.LookupAttributeOnTypeNode.lookupAttributeImpl(object, name, boundary, LookupAttributeInMRONode.Dynamic.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Calls func through getAndCall, using a PythonObjectLibrary chosen for func. Up to three func
     * shapes each get a GetAndCall0Data entry in a linked inline cache. When a func that no entry
     * accepts arrives after that, the node replaces the whole list with one GetAndCall1Data that
     * obtains the library uncached on each call. The exclude bit then keeps the node from ever
     * going back.
     */
    @GeneratedBy(PythonAbstractObject.CallUnboundMethodNode.class)
    public static final class CallUnboundMethodNodeGen extends PythonAbstractObject.CallUnboundMethodNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * One inline cache entry. next_ points to the entry created before this one, and plib_ is
         * the library whose accepts check decides whether this entry handles a given func.
         */
        @GeneratedBy(PythonAbstractObject.CallUnboundMethodNode.class)
        private static final class GetAndCall0Data extends Node {

            @Node.Child GetAndCall0Data next_;
            @Node.Child PythonObjectLibrary plib_;
            /**
             * Profile passed to getAndCall; a plain compilation-final field because profiles are
             * not nodes.
             */
            @CompilerDirectives.CompilationFinal ConditionProfile gotState_;
            @Node.Child LookupInheritedAttributeNode.Dynamic lookupGet_;
            @Node.Child CallNode callGet_;
            @Node.Child CallNode callMethod_;

            GetAndCall0Data(GetAndCall0Data next_) {
                this.next_ = next_;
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
         * Children for the fallback path. It has no library field because that path fetches an
         * uncached library from func on every call.
         */
        @GeneratedBy(PythonAbstractObject.CallUnboundMethodNode.class)
        private static final class GetAndCall1Data extends Node {

            @CompilerDirectives.CompilationFinal ConditionProfile gotState_;
            @Node.Child LookupInheritedAttributeNode.Dynamic lookupGet_;
            @Node.Child CallNode callGet_;
            @Node.Child CallNode callMethod_;

            GetAndCall1Data() {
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
         * Bit 0 means the GetAndCall0Data list is active, and bit 1 means the GetAndCall1Data
         * fallback is active. Installing the fallback clears bit 0, so the two bits are never set
         * together.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Bit 0 set excludes the inline-cache path for good, so executeAndSpecialize goes straight
         * to the fallback.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;

        /**
         * Head of the inline cache list. New entries are prepended, so the most recently added
         * func shape is checked first.
         */
        @Node.Child private GetAndCall0Data getAndCall0_cache;
        @Node.Child private GetAndCall1Data getAndCall1_cache;

        private CallUnboundMethodNodeGen() {
        }

        /**
         * The loop over the inline cache is unrolled during compilation, which stays bounded
         * because the list never exceeds three entries.
         */
        @Override
        @ExplodeLoop
        public Object execute(PArguments.ThreadState state, Object self, boolean wasSelf, Object func, Object[] arguments) {
            // Here the parameter state is the Python thread state handed on to getAndCall. The
            // local state_ shadows the field and holds the specialization bits, so the two must
            // not be swapped.
            int state_ = this.state_;
            if (state_ != 0) {
                if ((state_ & 0b1) != 0) {
                    for (GetAndCall0Data s0_ = getAndCall0_cache; s0_ != null; s0_ = s0_.next_) {
                        // The first entry whose library accepts func handles the call; if none
                        // does, the fallback bit is checked next.
                        if (s0_.plib_.accepts(func)) {
                            return getAndCall(state, self, wasSelf, func, arguments, s0_.plib_, s0_.gotState_, s0_.lookupGet_, s0_.callGet_, s0_.callMethod_);
                        }
                    }
                }
                if ((state_ & 0b10) != 0) {
                    GetAndCall1Data s1_ = getAndCall1_cache;
                    if (s1_ != null) {
                        // The fallback runs behind a boundary because it uses an uncached library,
                        // which belongs on slow paths.
                        return getAndCall1Boundary(state_, s1_, state, self, wasSelf, func, arguments);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(state, self, wasSelf, func, arguments);
        }

        /**
         * Sets this node as the encapsulating node while the uncached library is in use, so that
         * code needing a location, such as raising an error, can find this call site. The previous
         * node is restored in finally, even when getAndCall throws. Only the thread state, not the
         * state_ bits, reaches getAndCall.
         */
        @CompilerDirectives.TruffleBoundary
        private Object getAndCall1Boundary(int state_, GetAndCall1Data s1_, PArguments.ThreadState state, Object self, boolean wasSelf, Object func, Object[] arguments) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary plib = PYTHON_OBJECT_LIBRARY_.getUncached(func);
                return getAndCall(state, self, wasSelf, func, arguments, plib, s1_.gotState_, s1_.lookupGet_, s1_.callGet_, s1_.callMethod_);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Under the lock, first looks for an entry that already accepts func, since another thread
         * may have added one. It then adds an entry while fewer than three exist, and otherwise
         * installs the fallback. For example, funcs of shapes A, B and C add entries after walks
         * of 0, 1 and 2; a fourth shape D walks all three, ends with count0_ at 3, gets no entry
         * and triggers the fallback.
         */
        private Object executeAndSpecialize(PArguments.ThreadState state, Object self, boolean wasSelf, Object func, Object[] arguments) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_ = this.state_;
            int exclude_ = this.exclude_;
            try {
                // Once excluded, the inline cache is never consulted or extended again.
                if (exclude_ == 0) {
                    int count0_ = 0;
                    GetAndCall0Data s0_ = this.getAndCall0_cache;
                    // The list is walked only while bit 0 is set; the fallback clears this bit
                    // when it drops the list.
                    if ((state_ & 0b1) != 0) {
                        while (s0_ != null && !(s0_.plib_.accepts(func))) {
                            s0_ = s0_.next_;
                            count0_++;
                        }
                    }
                    // When no entry matched, count0_ equals the current list length, so the test
                    // allows lengths 0, 1 and 2 to grow by one.
                    if (s0_ == null && count0_ < 3) {
                        // The new entry takes the current head as its next_, which prepends it.
                        s0_ = super.insert(new GetAndCall0Data(this.getAndCall0_cache));
                        // The library is created for this particular func, so its accepts check
                        // decides which later funcs reuse the entry.
                        s0_.plib_ = s0_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(func)));
                        s0_.gotState_ = (ConditionProfile.create());
                        s0_.lookupGet_ = s0_.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                        s0_.callGet_ = s0_.insertAccessor((CallNode.create()));
                        s0_.callMethod_ = s0_.insertAccessor((CallNode.create()));
                        this.getAndCall0_cache = s0_;
                        this.state_ = state_ = state_ | 0b1;
                    }
                    // A matching or newly created entry is used right away, after the lock is
                    // released so the call does not run under it.
                    if (s0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return getAndCall(state, self, wasSelf, func, arguments, s0_.plib_, s0_.gotState_, s0_.lookupGet_, s0_.callGet_, s0_.callMethod_);
                    }
                }
                PythonObjectLibrary plib = null;
                // The fallback also sets the encapsulating node, because its first call obtains
                // the uncached library here as well.
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    GetAndCall1Data s1_ = super.insert(new GetAndCall1Data());
                    plib = PYTHON_OBJECT_LIBRARY_.getUncached(func);
                    s1_.gotState_ = (ConditionProfile.create());
                    s1_.lookupGet_ = s1_.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                    s1_.callGet_ = s1_.insertAccessor((CallNode.create()));
                    s1_.callMethod_ = s1_.insertAccessor((CallNode.create()));
                    this.getAndCall1_cache = s1_;
                    // Sets exclude first, then drops the list and clears bit 0 (the mask
                    // 0xfffffffe keeps every bit but bit 0) before setting bit 1. All of this
                    // happens in one locked step, so a reader never sees both paths marked active.
                    this.exclude_ = exclude_ = exclude_ | 0b1;
                    this.getAndCall0_cache = null;
                    state_ = state_ & 0xfffffffe;
                    this.state_ = state_ = state_ | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return getAndCall(state, self, wasSelf, func, arguments, plib, s1_.gotState_, s1_.lookupGet_, s1_.callGet_, s1_.callMethod_);
                } finally {
                    encapsulating_.set(prev_);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * One state bit with at most one cache entry is MONOMORPHIC. Two or more cached func
         * shapes count as POLYMORPHIC, as does any state with more than one bit.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & (state - 1)) == 0 /* is-single */) {
                GetAndCall0Data getAndCall0_cache__ = this.getAndCall0_cache;
                if (getAndCall0_cache__ == null || getAndCall0_cache__.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        public static PythonAbstractObject.CallUnboundMethodNode create() {
            return new CallUnboundMethodNodeGen();
        }

        public static PythonAbstractObject.CallUnboundMethodNode getUncached() {
            return UNCACHED;
        }

        /**
         * On every call, obtains an uncached library for func and passes uncached children to
         * getAndCall, doing what the fallback path does but with no node state at all.
         */
        @GeneratedBy(PythonAbstractObject.CallUnboundMethodNode.class)
        private static final class Uncached extends PythonAbstractObject.CallUnboundMethodNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(PArguments.ThreadState state, Object self, boolean wasSelf, Object func, Object[] arguments) {
                return getAndCall(state, self, wasSelf, func, arguments, PYTHON_OBJECT_LIBRARY_.getUncached(func), ConditionProfile.getUncached(), LookupInheritedAttributeNode.Dynamic.getUncached(), CallNode.getUncached(), CallNode.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Computes an int result for a member name on a receiver through access, which takes eleven
     * helper children. All of them are built together on the first call and kept for the node's
     * lifetime, so the node has only one specialization.
     */
    @GeneratedBy(PythonAbstractObject.PKeyInfoNode.class)
    public static final class PKeyInfoNodeGen extends PythonAbstractObject.PKeyInfoNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Holds the eleven children access needs, published together through access_cache.
         */
        @GeneratedBy(PythonAbstractObject.PKeyInfoNode.class)
        private static final class AccessData extends Node {

            /**
             * Created with createForceType, while readObjectAttrNode_ uses the plain factory, so
             * access gets one reader of each kind.
             */
            @Node.Child ReadAttributeFromObjectNode readTypeAttrNode_;
            @Node.Child ReadAttributeFromObjectNode readObjectAttrNode_;
            /**
             * Built with createDispatched(2), so this one child keeps specialized libraries for up
             * to two receiver types before the library dispatches uncached internally.
             */
            @Node.Child PythonObjectLibrary dataModelLibrary_;
            /**
             * Three separate lookup nodes, so each of the three lookups in access keeps its own
             * cache.
             */
            @Node.Child LookupInheritedAttributeNode.Dynamic getGetNode_;
            @Node.Child LookupInheritedAttributeNode.Dynamic getSetNode_;
            @Node.Child LookupInheritedAttributeNode.Dynamic getDeleteNode_;
            @Node.Child GetClassNode getClassNode_;
            /**
             * These three helpers are the nested node types whose own specializing classes appear
             * further below.
             */
            @Node.Child PythonAbstractObject.IsImmutable isImmutable_;
            @Node.Child PythonAbstractObject.KeyForItemAccess itemKey_;
            @Node.Child PythonAbstractObject.KeyForAttributeAccess attrKey_;
            @Node.Child TypeNodes.GetMroNode getMroNode_;

            AccessData() {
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
         * Bit 0 set means access_cache holds all eleven helpers.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;

        @Node.Child private AccessData access_cache;

        private PKeyInfoNodeGen() {
        }

        @Override
        public int execute(Object receiver, String name) {
            int state = state_;
            if (state != 0) {
                AccessData s0_ = access_cache;
                if (s0_ != null) {
                    // Every helper is passed on every call, even those access does not use for a
                    // particular receiver.
                    return access(receiver, name, s0_.readTypeAttrNode_, s0_.readObjectAttrNode_, s0_.dataModelLibrary_, s0_.getGetNode_, s0_.getSetNode_, s0_.getDeleteNode_, s0_.getClassNode_, s0_.isImmutable_, s0_.itemKey_, s0_.attrKey_, s0_.getMroNode_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver, name);
        }

        private int executeAndSpecialize(Object receiver, String name) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                // All helpers are created eagerly on the first call, whatever branch access takes
                // for this first receiver.
                AccessData access__ = super.insert(new AccessData());
                access__.readTypeAttrNode_ = access__.insertAccessor((ReadAttributeFromObjectNode.createForceType()));
                access__.readObjectAttrNode_ = access__.insertAccessor((ReadAttributeFromObjectNode.create()));
                access__.dataModelLibrary_ = access__.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                access__.getGetNode_ = access__.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                access__.getSetNode_ = access__.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                access__.getDeleteNode_ = access__.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                access__.getClassNode_ = access__.insertAccessor((GetClassNode.create()));
                access__.isImmutable_ = access__.insertAccessor((PythonAbstractObject.IsImmutable.create()));
                access__.itemKey_ = access__.insertAccessor((PythonAbstractObject.KeyForItemAccess.create()));
                access__.attrKey_ = access__.insertAccessor((PythonAbstractObject.KeyForAttributeAccess.create()));
                access__.getMroNode_ = access__.insertAccessor((TypeNodes.GetMroNode.create()));
                this.access_cache = access__;
                state = state | 0b1;
                state_ = state;
                lock.unlock();
                hasLock = false;
                return access(receiver, name, access__.readTypeAttrNode_, access__.readObjectAttrNode_, access__.dataModelLibrary_, access__.getGetNode_, access__.getSetNode_, access__.getDeleteNode_, access__.getClassNode_, access__.isImmutable_, access__.itemKey_, access__.attrKey_, access__.getMroNode_);
            } finally {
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
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static PythonAbstractObject.PKeyInfoNode create() {
            return new PKeyInfoNodeGen();
        }

        public static PythonAbstractObject.PKeyInfoNode getUncached() {
            return UNCACHED;
        }

        /**
         * Passes the same uncached reader for both the type read and the object read. The
         * PythonObjectLibrary here is the receiver-independent uncached form obtained by
         * getUncached().
         */
        @GeneratedBy(PythonAbstractObject.PKeyInfoNode.class)
        private static final class Uncached extends PythonAbstractObject.PKeyInfoNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public int execute(Object receiver, String name) {
                return access(receiver, name, ReadAttributeFromObjectNode.getUncached(), ReadAttributeFromObjectNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), LookupInheritedAttributeNode.Dynamic.getUncached(), LookupInheritedAttributeNode.Dynamic.getUncached(), LookupInheritedAttributeNode.Dynamic.getUncached(), GetClassNode.getUncached(), PythonAbstractObject.IsImmutable.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Answers isImmutable for an object, using a PythonObjectLibrary selected from an inline cache
     * of up to three entries by the library accepts check. An object that none of the three
     * entries accepts switches the node for good to a boundary path that fetches an uncached
     * library on each call.
     */
    @GeneratedBy(PythonAbstractObject.IsImmutable.class)
    public static final class IsImmutableNodeGen extends PythonAbstractObject.IsImmutable {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * One inline cache entry. lib_ was created for the object that first reached it, and next_
         * links to the previously added entry.
         */
        @GeneratedBy(PythonAbstractObject.IsImmutable.class)
        private static final class IsImmutable0Data extends Node {

            @Node.Child IsImmutable0Data next_;
            @Node.Child PythonObjectLibrary lib_;

            IsImmutable0Data(IsImmutable0Data next_) {
                this.next_ = next_;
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
         * Bit 0 means the inline cache is active; bit 1 means the uncached-library path is active.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Bit 0 set means the inline cache is excluded and will not be rebuilt.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;

        @Node.Child private IsImmutable0Data isImmutable0_cache;

        private IsImmutableNodeGen() {
        }

        /**
         * The cache loop is unrolled when compiled; its length is bounded at three.
         */
        @Override
        @ExplodeLoop
        public boolean execute(Object object) {
            int state = state_;
            if (state != 0) {
                if ((state & 0b1) != 0) {
                    for (IsImmutable0Data s0_ = isImmutable0_cache; s0_ != null; s0_ = s0_.next_) {
                        if (s0_.lib_.accepts(object)) {
                            return isImmutable(object, s0_.lib_);
                        }
                    }
                }
                // The uncached path needs no holder because the library is looked up on each call,
                // so bit 1 alone selects it.
                if ((state & 0b10) != 0) {
                    return isImmutable1Boundary(state, object);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(object);
        }

        /**
         * Sets this node as the encapsulating node while the uncached library is in use, and
         * restores the previous node afterwards, even if isImmutable throws.
         */
        @CompilerDirectives.TruffleBoundary
        private boolean isImmutable1Boundary(int state, Object object) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary isImmutable1Lib = PYTHON_OBJECT_LIBRARY_.getUncached(object);
                return isImmutable(object, isImmutable1Lib);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Searches the list under the lock, adds an entry while fewer than three exist, and
         * otherwise installs the uncached path. For example, two objects of different shapes leave
         * two entries. A later object accepted by the first entry reuses it without growing the
         * list, and a fourth shape rejected by all three entries triggers the switch.
         */
        private boolean executeAndSpecialize(Object object) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude_ = this.exclude_;
            try {
                if (exclude_ == 0) {
                    int count0_ = 0;
                    IsImmutable0Data s0_ = this.isImmutable0_cache;
                    if ((state & 0b1) != 0) {
                        while (s0_ != null && !(s0_.lib_.accepts(object))) {
                            s0_ = s0_.next_;
                            count0_++;
                        }
                    }
                    // With count0_ at 3 no entry is added, so control reaches the uncached path
                    // below.
                    if (s0_ == null && count0_ < 3) {
                        s0_ = super.insert(new IsImmutable0Data(this.isImmutable0_cache));
                        s0_.lib_ = s0_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(object)));
                        this.isImmutable0_cache = s0_;
                        this.state_ = state = state | 0b1;
                    }
                    // An existing or new entry is used after the lock is released.
                    if (s0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return isImmutable(object, s0_.lib_);
                    }
                }
                PythonObjectLibrary isImmutable1Lib = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    isImmutable1Lib = PYTHON_OBJECT_LIBRARY_.getUncached(object);
                    // Exclude is set before the list is dropped, so no later specialization
                    // rebuilds it. The mask 0xfffffffe then clears bit 0, and bit 1 is set.
                    this.exclude_ = exclude_ = exclude_ | 0b1;
                    this.isImmutable0_cache = null;
                    state = state & 0xfffffffe;
                    this.state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return isImmutable(object, isImmutable1Lib);
                } finally {
                    encapsulating_.set(prev_);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * One state bit with at most one entry is MONOMORPHIC. The uncached path alone also counts
         * as monomorphic, because its list field has been nulled.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & (state - 1)) == 0 /* is-single */) {
                IsImmutable0Data isImmutable0_cache__ = this.isImmutable0_cache;
                if (isImmutable0_cache__ == null || isImmutable0_cache__.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        public static PythonAbstractObject.IsImmutable create() {
            return new IsImmutableNodeGen();
        }

        public static PythonAbstractObject.IsImmutable getUncached() {
            return UNCACHED;
        }

        /**
         * Looks up an uncached library for each object and calls isImmutable with it, keeping no
         * state.
         */
        @GeneratedBy(PythonAbstractObject.IsImmutable.class)
        private static final class Uncached extends PythonAbstractObject.IsImmutable {

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean execute(Object object) {
                return isImmutable(object, PYTHON_OBJECT_LIBRARY_.getUncached(object));
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Maps a String key through this class's doIt using one ConditionProfile, created on the first
     * call. That profile is the node's only specialization.
     */
    @GeneratedBy(PythonAbstractObject.KeyForAttributeAccess.class)
    public static final class KeyForAttributeAccessNodeGen extends PythonAbstractObject.KeyForAttributeAccess {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 set means profile_ has been created.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Not volatile. It is written before the volatile state_, so a reader that sees bit 0 also
         * sees the profile.
         */
        @CompilerDirectives.CompilationFinal private ConditionProfile profile_;

        private KeyForAttributeAccessNodeGen() {
        }

        @Override
        public String execute(String key) {
            int state = state_;
            if (state != 0) {
                // profile_ is non-null whenever state_ is nonzero, because specialization assigns
                // it first.
                return doIt(key, profile_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(key);
        }

        /**
         * Creates the profile under the lock and sets bit 0 afterwards. If these two steps were
         * reordered, the fast path could pass a null profile to doIt.
         */
        private String executeAndSpecialize(String key) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                this.profile_ = (ConditionProfile.create());
                state = state | 0b1;
                state_ = state;
                lock.unlock();
                hasLock = false;
                return doIt(key, this.profile_);
            } finally {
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
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static PythonAbstractObject.KeyForAttributeAccess create() {
            return new KeyForAttributeAccessNodeGen();
        }

        public static PythonAbstractObject.KeyForAttributeAccess getUncached() {
            return UNCACHED;
        }

        /**
         * Passes the uncached ConditionProfile, which gathers no branch data, to doIt.
         */
        @GeneratedBy(PythonAbstractObject.KeyForAttributeAccess.class)
        private static final class Uncached extends PythonAbstractObject.KeyForAttributeAccess {

            @CompilerDirectives.TruffleBoundary
            @Override
            public String execute(String key) {
                return doIt(key, ConditionProfile.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Has the same structure as the attribute-key node but dispatches to this class's doIt. Its
     * own profile is kept apart from the attribute one, so each gathers its own branch data.
     */
    @GeneratedBy(PythonAbstractObject.KeyForItemAccess.class)
    public static final class KeyForItemAccessNodeGen extends PythonAbstractObject.KeyForItemAccess {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 set means profile_ has been created.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Written before the volatile state_, which makes it visible to any reader that sees bit
         * 0.
         */
        @CompilerDirectives.CompilationFinal private ConditionProfile profile_;

        private KeyForItemAccessNodeGen() {
        }

        @Override
        public String execute(String key) {
            int state = state_;
            if (state != 0) {
                return doIt(key, profile_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(key);
        }

        /**
         * The profile is assigned before state_ for the same visibility reason as in the
         * attribute-key node.
         */
        private String executeAndSpecialize(String key) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                this.profile_ = (ConditionProfile.create());
                state = state | 0b1;
                state_ = state;
                lock.unlock();
                hasLock = false;
                return doIt(key, this.profile_);
            } finally {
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
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static PythonAbstractObject.KeyForItemAccess create() {
            return new KeyForItemAccessNodeGen();
        }

        public static PythonAbstractObject.KeyForItemAccess getUncached() {
            return UNCACHED;
        }

        /**
         * Stateless form that hands an uncached ConditionProfile to doIt.
         */
        @GeneratedBy(PythonAbstractObject.KeyForItemAccess.class)
        private static final class Uncached extends PythonAbstractObject.KeyForItemAccess {

            @CompilerDirectives.TruffleBoundary
            @Override
            public String execute(String key) {
                return doIt(key, ConditionProfile.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Subscript read for interop through doSpecialObject, which receives a lookup node, a
     * binary-method call node, a raise node and a profile. There is one specialization, so after
     * the first call the node stays monomorphic.
     */
    @GeneratedBy(PythonAbstractObject.PInteropSubscriptNode.class)
    public static final class PInteropSubscriptNodeGen extends PythonAbstractObject.PInteropSubscriptNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Holder for the four values doSpecialObject needs, published together through
         * specialObject_cache.
         */
        @GeneratedBy(PythonAbstractObject.PInteropSubscriptNode.class)
        private static final class SpecialObjectData extends Node {

            @Node.Child LookupInheritedAttributeNode.Dynamic lookupGetItemNode_;
            @Node.Child CallBinaryMethodNode callGetItemNode_;
            @Node.Child PRaiseNode raiseNode_;
            /**
             * A profile rather than a node, so it is assigned without insertion.
             */
            @CompilerDirectives.CompilationFinal ConditionProfile profile_;

            SpecialObjectData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        @CompilerDirectives.CompilationFinal private volatile int state_;

        @Node.Child private SpecialObjectData specialObject_cache;

        private PInteropSubscriptNodeGen() {
        }

        /**
         * Accepts any receiver and key; the single specialization has no guard beyond the state
         * bit.
         */
        @Override
        public Object execute(Object receiver, Object key) {
            int state = state_;
            if (state != 0) {
                SpecialObjectData s1_ = specialObject_cache;
                if (s1_ != null) {
                    return doSpecialObject(receiver, key, s1_.lookupGetItemNode_, s1_.callGetItemNode_, s1_.raiseNode_, s1_.profile_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver, key);
        }

        private Object executeAndSpecialize(Object receiver, Object key) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                // Children are inserted into the holder before it is stored in
                // specialObject_cache, and the cache is stored before state_, so the fast path
                // sees a complete holder.
                SpecialObjectData s1_ = super.insert(new SpecialObjectData());
                s1_.lookupGetItemNode_ = s1_.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                s1_.callGetItemNode_ = s1_.insertAccessor((CallBinaryMethodNode.create()));
                s1_.raiseNode_ = s1_.insertAccessor((PRaiseNode.create()));
                s1_.profile_ = (ConditionProfile.create());
                this.specialObject_cache = s1_;
                state = state | 0b1;
                state_ = state;
                lock.unlock();
                hasLock = false;
                return doSpecialObject(receiver, key, s1_.lookupGetItemNode_, s1_.callGetItemNode_, s1_.raiseNode_, s1_.profile_);
            } finally {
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
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static PythonAbstractObject.PInteropSubscriptNode create() {
            return new PInteropSubscriptNodeGen();
        }

        public static PythonAbstractObject.PInteropSubscriptNode getUncached() {
            return UNCACHED;
        }

        /**
         * Passes uncached lookup, call, raise and profile instances to doSpecialObject.
         */
        @GeneratedBy(PythonAbstractObject.PInteropSubscriptNode.class)
        private static final class Uncached extends PythonAbstractObject.PInteropSubscriptNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiver, Object key) {
                return doSpecialObject(receiver, key, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Executes a callee with arguments through three paths checked in order. The first is a
     * varargs path for callees where isBuiltinFunctionOrMethod holds, the second a path with one
     * PythonObjectLibrary cached for the first other callee, and the third a boundary path with an
     * uncached library. Installing a later path excludes the earlier ones, so the node only moves
     * forward: varargs, then the cached library, then uncached.
     */
    @GeneratedBy(PythonAbstractObject.PExecuteNode.class)
    public static final class PExecuteNodeGen extends PythonAbstractObject.PExecuteNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Children passed to doVarargsBuiltinMethod when the callee passes the builtin check.
         */
        @GeneratedBy(PythonAbstractObject.PExecuteNode.class)
        private static final class VarargsBuiltinMethodData extends Node {

            @Node.Child PTypeToForeignNode toForeign_;
            @Node.Child CallVarargsMethodNode callVarargsMethodNode_;
            @Node.Child PythonAbstractObject.ArgumentsFromForeignNode convertArgsNode_;

            VarargsBuiltinMethodData() {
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
         * Holds exactly one cached library, not a list. The first callee that reaches this path
         * fixes it, and a callee it rejects sends the node to the uncached path.
         */
        @GeneratedBy(PythonAbstractObject.PExecuteNode.class)
        private static final class Execute0Data extends Node {

            @Node.Child PTypeToForeignNode toForeign_;
            @Node.Child PythonObjectLibrary dataModelLibrary_;
            @Node.Child CallNode callNode_;
            @Node.Child PythonAbstractObject.ArgumentsFromForeignNode convertArgsNode_;

            Execute0Data() {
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
         * The same children as Execute0Data minus the library, which the boundary path obtains
         * uncached for each callee.
         */
        @GeneratedBy(PythonAbstractObject.PExecuteNode.class)
        private static final class Execute1Data extends Node {

            @Node.Child PTypeToForeignNode toForeign_;
            @Node.Child CallNode callNode_;
            @Node.Child PythonAbstractObject.ArgumentsFromForeignNode convertArgsNode_;

            Execute1Data() {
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
         * Bit 0 is the varargs builtin path, bit 1 the single cached library and bit 2 the
         * uncached library.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Bit 0 excludes the varargs path once the cached-library path exists, and bit 1 excludes
         * the cached-library path once the uncached path exists.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;

        @Node.Child private VarargsBuiltinMethodData varargsBuiltinMethod_cache;
        @Node.Child private Execute0Data execute0_cache;
        @Node.Child private Execute1Data execute1_cache;

        private PExecuteNodeGen() {
        }

        @Override
        public Object execute(Object callee, Object[] arguments) throws UnsupportedMessageException {
            int state = state_;
            if (state != 0) {
                if ((state & 0b1) != 0) {
                    VarargsBuiltinMethodData s0_ = varargsBuiltinMethod_cache;
                    // The builtin guard is rechecked on each call. A non-builtin callee falls
                    // through to the later bits, or to specialization if neither of them is set.
                    if (s0_ != null && isBuiltinFunctionOrMethod(callee)) {
                        return doVarargsBuiltinMethod(callee, arguments, s0_.toForeign_, s0_.callVarargsMethodNode_, s0_.convertArgsNode_);
                    }
                }
                if ((state & 0b10) != 0) {
                    Execute0Data s2_ = execute0_cache;
                    if (s2_ != null) {
                        // With only one library, only callees it accepts can use this path; others
                        // fall through.
                        if ((s2_.dataModelLibrary_.accepts(callee))) {
                            return doExecute(callee, arguments, s2_.toForeign_, s2_.dataModelLibrary_, s2_.callNode_, s2_.convertArgsNode_);
                        }
                    }
                }
                if ((state & 0b100) != 0) {
                    Execute1Data s3_ = execute1_cache;
                    if (s3_ != null) {
                        return execute1Boundary(state, s3_, callee, arguments);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(callee, arguments);
        }

        /**
         * Obtains an uncached library for this callee with this node set as the encapsulating
         * node, and restores the previous node in finally, including when doExecute throws
         * UnsupportedMessageException.
         */
        @CompilerDirectives.TruffleBoundary
        private Object execute1Boundary(int state, Execute1Data s3_, Object callee, Object[] arguments) throws UnsupportedMessageException {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary dataModelLibrary = PYTHON_OBJECT_LIBRARY_.getUncached(callee);
                return doExecute(callee, arguments, s3_.toForeign_, dataModelLibrary, s3_.callNode_, s3_.convertArgsNode_);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Tries the paths in order under the lock. For example, a builtin callee first installs
         * the varargs path, giving state 0b1. A plain callee then installs the cached library,
         * giving exclude 0b1 and state 0b10. A callee that library rejects then installs the
         * uncached path, giving exclude 0b11 and state 0b100.
         */
        private Object executeAndSpecialize(Object callee, Object[] arguments) throws UnsupportedMessageException {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            // Snapshot of both bitsets before this call, compared in finally to detect that an
            // already specialized node changed.
            int oldState = state;
            int oldExclude = exclude;
            try {
                // The builtin path is taken only while it is not excluded. Once the cached-library
                // path exists, builtin callees go through doExecute instead.
                if ((exclude & 0b1) == 0 && isBuiltinFunctionOrMethod(callee)) {
                    VarargsBuiltinMethodData s0_ = super.insert(new VarargsBuiltinMethodData());
                    s0_.toForeign_ = s0_.insertAccessor((PTypeToForeignNode.create()));
                    s0_.callVarargsMethodNode_ = s0_.insertAccessor((CallVarargsMethodNode.create()));
                    s0_.convertArgsNode_ = s0_.insertAccessor((PythonAbstractObject.ArgumentsFromForeignNode.create()));
                    this.varargsBuiltinMethod_cache = s0_;
                    state = state | 0b1;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return doVarargsBuiltinMethod(callee, arguments, s0_.toForeign_, s0_.callVarargsMethodNode_, s0_.convertArgsNode_);
                }
                if ((exclude & 0b10) == 0 /* is-not-exclude Execute0 */) {
                    Execute0Data s2_ = this.execute0_cache;
                    // Becomes true either when the existing library accepts callee or when a new
                    // holder has just been built for it. If it stays false, the single library
                    // exists and rejects this callee.
                    boolean s2_duplicate_found_ = false;
                    // If bit 1 is set, execute0_cache is expected to be non-null here, because it
                    // is stored before the bit is set.
                    if ((state & 0b10) != 0) {
                        if ((s2_.dataModelLibrary_.accepts(callee))) {
                            s2_duplicate_found_ = true;
                        }
                    }
                    if (!s2_duplicate_found_) {
                        // A holder is built only when none exists, so this path never holds more
                        // than one library.
                        if ((state & 0b10) == 0) {
                            s2_ = super.insert(new Execute0Data());
                            s2_.toForeign_ = s2_.insertAccessor((PTypeToForeignNode.create()));
                            s2_.dataModelLibrary_ = s2_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(callee)));
                            s2_.callNode_ = s2_.insertAccessor((CallNode.create()));
                            s2_.convertArgsNode_ = s2_.insertAccessor((PythonAbstractObject.ArgumentsFromForeignNode.create()));
                            this.execute0_cache = s2_;
                            // Installing this path drops the varargs holder and clears bit 0 with
                            // the mask 0xfffffffe, so builtin callees are afterwards served by the
                            // library path.
                            this.exclude_ = exclude |= 0b1;
                            this.varargsBuiltinMethod_cache = null;
                            state &= 0xfffffffe;
                            this.state_ = state |= 0b10;
                            s2_duplicate_found_ = true;
                        }
                    }
                    if (s2_duplicate_found_) {
                        lock.unlock();
                        hasLock = false;
                        return doExecute(callee, arguments, s2_.toForeign_, s2_.dataModelLibrary_, s2_.callNode_, s2_.convertArgsNode_);
                    }
                }
                PythonObjectLibrary dataModelLibrary = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    Execute1Data s3_ = super.insert(new Execute1Data());
                    s3_.toForeign_ = s3_.insertAccessor((PTypeToForeignNode.create()));
                    dataModelLibrary = PYTHON_OBJECT_LIBRARY_.getUncached(callee);
                    s3_.callNode_ = s3_.insertAccessor((CallNode.create()));
                    s3_.convertArgsNode_ = s3_.insertAccessor((PythonAbstractObject.ArgumentsFromForeignNode.create()));
                    this.execute1_cache = s3_;
                    // Exclude 0b11 bars both earlier paths. The mask 0xfffffffc clears bits 0 and
                    // 1 before bit 2 is set, and both earlier holders are dropped.
                    this.exclude_ = exclude |= 0b11;
                    this.varargsBuiltinMethod_cache = null;
                    this.execute0_cache = null;
                    state &= 0xfffffffc;
                    this.state_ = state |= 0b100;
                    lock.unlock();
                    hasLock = false;
                    return doExecute(callee, arguments, s3_.toForeign_, dataModelLibrary, s3_.callNode_, s3_.convertArgsNode_);
                } finally {
                    encapsulating_.set(prev_);
                }
            } finally {
                // Runs on every exit, including exceptions. A node that started with both bitsets
                // at zero skips the report, since its first specialization is not a change from an
                // earlier one.
                if (oldState != 0 || oldExclude != 0) {
                    checkForPolymorphicSpecialize(oldState, oldExclude);
                }
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Compares old and new bitsets with XOR. Any difference means the node gained or switched
         * paths after it was already specialized, and this is reported through
         * reportPolymorphicSpecialize.
         */
        private void checkForPolymorphicSpecialize(int oldState, int oldExclude) {
            int newState = this.state_;
            int newExclude = this.exclude_;
            if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0) {
                this.reportPolymorphicSpecialize();
            }
        }

        /**
         * One set bit is MONOMORPHIC and more than one is POLYMORPHIC, using the same lowest-bit
         * test as the other nodes here.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & (state - 1)) == 0 /* is-single */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        public static PythonAbstractObject.PExecuteNode create() {
            return new PExecuteNodeGen();
        }

        public static PythonAbstractObject.PExecuteNode getUncached() {
            return UNCACHED;
        }

        /**
         * Always takes the doExecute route with an uncached library, so builtin callees do not get
         * the varargs path here.
         */
        @GeneratedBy(PythonAbstractObject.PExecuteNode.class)
        private static final class Uncached extends PythonAbstractObject.PExecuteNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object callee, Object[] arguments) throws UnsupportedMessageException {
                return doExecute(callee, arguments, PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(callee), CallNode.getUncached(), PythonAbstractObject.ArgumentsFromForeignNode.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Converts an argument array using PForeignToPTypeNode. Arrays of lengths 0 to 5 get a cache
     * entry per length, for up to three distinct lengths, so cached can treat the length as a
     * constant. Any other array switches the node to generic for good.
     */
    @GeneratedBy(PythonAbstractObject.ArgumentsFromForeignNode.class)
    public static final class ArgumentsFromForeignNodeGen extends PythonAbstractObject.ArgumentsFromForeignNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * One entry per array length, each with its own converter node, linked newest first.
         */
        @GeneratedBy(PythonAbstractObject.ArgumentsFromForeignNode.class)
        private static final class CachedData extends Node {

            @Node.Child CachedData next_;
            @Node.Child PForeignToPTypeNode fromForeign_;
            /**
             * Compilation-final, so compiled code for this entry sees the length as a constant.
             */
            @CompilerDirectives.CompilationFinal int cachedLen_;

            CachedData(CachedData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        @CompilerDirectives.CompilationFinal private volatile int state_;
        @CompilerDirectives.CompilationFinal private volatile int exclude_;

        /**
         * Head of the per-length list; it is nulled when the node goes generic.
         */
        @Node.Child private CachedData cached_cache;
        /**
         * The single converter used by generic, created only when the cached path is given up.
         */
        @Node.Child private PForeignToPTypeNode generic_fromForeign_;

        private ArgumentsFromForeignNodeGen() {
        }

        @Override
        @ExplodeLoop
        public Object[] execute(Object[] arguments) {
            int state = state_;
            if (state != 0) {
                if ((state & 0b1) != 0) {
                    for (CachedData s0_ = cached_cache; s0_ != null; s0_ = s0_.next_) {
                        // Entries are matched by array length alone, so all arrays of one length
                        // share one converter.
                        if ((arguments.length == s0_.cachedLen_)) {
                            // Entries are only created for lengths below 6, and this assertion
                            // restates that bound.
                            assert s0_.cachedLen_ < 6;
                            return cached(arguments, s0_.fromForeign_, s0_.cachedLen_);
                        }
                    }
                }
                if ((state & 0b10) != 0) {
                    return generic(arguments, generic_fromForeign_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arguments);
        }

        /**
         * For example, a first call with 2 arguments adds an entry for length 2, and later calls
         * with 0 and 4 add two more. A call with 1 argument then walks three entries, so count0_
         * is 3, and generic is installed. A first call with 7 arguments skips the cache at once,
         * because 7 is not below 6.
         */
        private Object[] executeAndSpecialize(Object[] arguments) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if ((exclude & 0b1) == 0 /* is-not-exclude Cached */) {
                    int cachedLen__ = 0;
                    int argumentsLength__ = arguments.length;
                    int count0_ = 0;
                    CachedData s0_ = this.cached_cache;
                    if ((state & 0b1) != 0) {
                        while (s0_ != null) {
                            // An existing entry for this length may have been added by another
                            // thread, so the list is searched before anything is created.
                            if ((argumentsLength__ == s0_.cachedLen_)) {
                                assert s0_.cachedLen_ < 6;
                                break;
                            }
                            s0_ = s0_.next_;
                            count0_++;
                        }
                    }
                    // cachedLen__ stays 0 unless no entry matched; it then takes the new array's
                    // length.
                    if (s0_ == null) {
                        cachedLen__ = arguments.length;
                        // Both limits apply here: at most three entries, and only lengths 0
                        // through 5.
                        if (cachedLen__ < 6 && count0_ < 3) {
                            s0_ = super.insert(new CachedData(this.cached_cache));
                            s0_.fromForeign_ = s0_.insertAccessor((PForeignToPTypeNode.create()));
                            s0_.cachedLen_ = cachedLen__;
                            this.cached_cache = s0_;
                            this.state_ = state = state | 0b1;
                        }
                    }
                    if (s0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return cached(arguments, s0_.fromForeign_, s0_.cachedLen_);
                    }
                }
                // Going generic excludes the cache, drops every entry and clears bit 0, so later
                // arrays of any length go through generic.
                this.generic_fromForeign_ = super.insert((PForeignToPTypeNode.create()));
                this.exclude_ = exclude |= 0b1 /* add-exclude Cached */;
                this.cached_cache = null;
                state &= 0xfffffffe;
                this.state_ = state |= 0b10;
                lock.unlock();
                hasLock = false;
                return generic(arguments, generic_fromForeign_);
            } finally {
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
            } else if ((state & (state - 1)) == 0 /* is-single */) {
                CachedData cached_cache__ = this.cached_cache;
                if (cached_cache__ == null || cached_cache__.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        public static PythonAbstractObject.ArgumentsFromForeignNode create() {
            return new ArgumentsFromForeignNodeGen();
        }

        public static PythonAbstractObject.ArgumentsFromForeignNode getUncached() {
            return UNCACHED;
        }

        /**
         * Never uses the length cache; every call goes through generic with an uncached converter.
         */
        @GeneratedBy(PythonAbstractObject.ArgumentsFromForeignNode.class)
        private static final class Uncached extends PythonAbstractObject.ArgumentsFromForeignNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object[] execute(Object[] arguments) {
                return generic(arguments, PForeignToPTypeNodeGen.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Reads an attribute named by an interop value through doIt, which receives an InteropLibrary
     * specialized on the name object, lookups and binary calls for getattribute and getattr, a
     * raise node and two profiles. Up to two name shapes get an It0Data entry. After that, a name
     * rejected by both switches the node to It1Data, which fetches the InteropLibrary uncached
     * behind a boundary.
     */
    @GeneratedBy(PythonAbstractObject.PInteropGetAttributeNode.class)
    public static final class PInteropGetAttributeNodeGen extends PythonAbstractObject.PInteropGetAttributeNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * One inline cache entry. libAttrName_ decides by accepts which names reuse it, and next_
         * links to the previously added entry.
         */
        @GeneratedBy(PythonAbstractObject.PInteropGetAttributeNode.class)
        private static final class It0Data extends Node {

            @Node.Child It0Data next_;
            @Node.Child InteropLibrary libAttrName_;
            @Node.Child PRaiseNode raiseNode_;
            @Node.Child LookupInheritedAttributeNode.Dynamic lookupGetattributeNode_;
            @Node.Child CallBinaryMethodNode callGetattributeNode_;
            @Node.Child LookupInheritedAttributeNode.Dynamic lookupGetattrNode_;
            @Node.Child CallBinaryMethodNode callGetattrNode_;
            @Node.Child IsBuiltinClassProfile isBuiltinClassProfile_;
            /**
             * A profile, not a node, so it is assigned directly rather than inserted.
             */
            @CompilerDirectives.CompilationFinal ConditionProfile hasGetattrProfile_;

            It0Data(It0Data next_) {
                this.next_ = next_;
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
         * The children for the uncached-library path. The InteropLibrary for the name is looked up
         * on each call instead of being stored.
         */
        @GeneratedBy(PythonAbstractObject.PInteropGetAttributeNode.class)
        private static final class It1Data extends Node {

            @Node.Child PRaiseNode raiseNode_;
            @Node.Child LookupInheritedAttributeNode.Dynamic lookupGetattributeNode_;
            @Node.Child CallBinaryMethodNode callGetattributeNode_;
            @Node.Child LookupInheritedAttributeNode.Dynamic lookupGetattrNode_;
            @Node.Child CallBinaryMethodNode callGetattrNode_;
            @Node.Child IsBuiltinClassProfile isBuiltinClassProfile_;
            @CompilerDirectives.CompilationFinal ConditionProfile hasGetattrProfile_;

            It1Data() {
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
         * Bit 0 means the It0Data list is active; bit 1 means the It1Data path is active.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Bit 0 set excludes the It0Data list for good.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;

        @Node.Child private It0Data it0_cache;
        @Node.Child private It1Data it1_cache;

        private PInteropGetAttributeNodeGen() {
        }

        /**
         * The name loop is unrolled when compiled; it has at most two entries.
         */
        @Override
        @ExplodeLoop
        public Object execute(Object receiver, Object name) {
            int state = state_;
            if (state != 0) {
                if ((state & 0b1) != 0) {
                    for (It0Data s0_ = it0_cache; s0_ != null; s0_ = s0_.next_) {
                        if ((s0_.libAttrName_.accepts(name))) {
                            return doIt(receiver, name, s0_.libAttrName_, s0_.raiseNode_, s0_.lookupGetattributeNode_, s0_.callGetattributeNode_, s0_.lookupGetattrNode_, s0_.callGetattrNode_, s0_.isBuiltinClassProfile_, s0_.hasGetattrProfile_);
                        }
                    }
                }
                if ((state & 0b10) != 0) {
                    It1Data s1_ = it1_cache;
                    if (s1_ != null) {
                        return it1Boundary(state, s1_, receiver, name);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver, name);
        }

        /**
         * Looks up the uncached InteropLibrary for this particular name on each call, with this
         * node set as the encapsulating node, and restores the previous node afterwards.
         */
        @CompilerDirectives.TruffleBoundary
        private Object it1Boundary(int state, It1Data s1_, Object receiver, Object name) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                InteropLibrary libAttrName = INTEROP_LIBRARY_.getUncached(name);
                return doIt(receiver, name, libAttrName, s1_.raiseNode_, s1_.lookupGetattributeNode_, s1_.callGetattributeNode_, s1_.lookupGetattrNode_, s1_.callGetattrNode_, s1_.isBuiltinClassProfile_, s1_.hasGetattrProfile_);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Searches the list under the lock and adds an entry while fewer than two exist. A name
         * accepted by an existing entry reuses it. With two entries and a rejected name, count0_
         * is 2 and the node moves to the uncached path.
         */
        private Object executeAndSpecialize(Object receiver, Object name) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if ((exclude & 0b1) == 0 /* is-not-exclude it0 */) {
                    int count0_ = 0;
                    It0Data s0_ = this.it0_cache;
                    if ((state & 0b1) != 0) {
                        while (s0_ != null && !(s0_.libAttrName_.accepts(name))) {
                            s0_ = s0_.next_;
                            count0_++;
                        }
                    }
                    if (s0_ == null) {
                        // This cache is limited to two entries, unlike the limit of three used by
                        // IsImmutableNodeGen and CallUnboundMethodNodeGen.
                        if (count0_ < 2) {
                            s0_ = super.insert(new It0Data(this.it0_cache));
                            s0_.libAttrName_ = s0_.insertAccessor((INTEROP_LIBRARY_.create(name)));
                            s0_.raiseNode_ = s0_.insertAccessor((PRaiseNode.create()));
                            s0_.lookupGetattributeNode_ = s0_.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                            s0_.callGetattributeNode_ = s0_.insertAccessor((CallBinaryMethodNode.create()));
                            s0_.lookupGetattrNode_ = s0_.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                            s0_.callGetattrNode_ = s0_.insertAccessor((CallBinaryMethodNode.create()));
                            s0_.isBuiltinClassProfile_ = s0_.insertAccessor((IsBuiltinClassProfile.create()));
                            s0_.hasGetattrProfile_ = (ConditionProfile.create());
                            this.it0_cache = s0_;
                            this.state_ = state = state | 0b1;
                        }
                    }
                    if (s0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return doIt(receiver, name, s0_.libAttrName_, s0_.raiseNode_, s0_.lookupGetattributeNode_, s0_.callGetattributeNode_, s0_.lookupGetattrNode_, s0_.callGetattrNode_, s0_.isBuiltinClassProfile_, s0_.hasGetattrProfile_);
                    }
                }
                InteropLibrary libAttrName = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    It1Data s1_ = super.insert(new It1Data());
                    libAttrName = INTEROP_LIBRARY_.getUncached(name);
                    s1_.raiseNode_ = s1_.insertAccessor((PRaiseNode.create()));
                    s1_.lookupGetattributeNode_ = s1_.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                    s1_.callGetattributeNode_ = s1_.insertAccessor((CallBinaryMethodNode.create()));
                    s1_.lookupGetattrNode_ = s1_.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                    s1_.callGetattrNode_ = s1_.insertAccessor((CallBinaryMethodNode.create()));
                    s1_.isBuiltinClassProfile_ = s1_.insertAccessor((IsBuiltinClassProfile.create()));
                    s1_.hasGetattrProfile_ = (ConditionProfile.create());
                    this.it1_cache = s1_;
                    // Excluding it0, dropping its list and clearing bit 0 with the mask 0xfffffffe
                    // leaves It1Data as the only path from now on.
                    this.exclude_ = exclude |= 0b1;
                    this.it0_cache = null;
                    state &= 0xfffffffe;
                    this.state_ = state |= 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doIt(receiver, name, libAttrName, s1_.raiseNode_, s1_.lookupGetattributeNode_, s1_.callGetattributeNode_, s1_.lookupGetattrNode_, s1_.callGetattrNode_, s1_.isBuiltinClassProfile_, s1_.hasGetattrProfile_);
                } finally {
                    encapsulating_.set(prev_);
                }
            } finally {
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
            } else if ((state & (state - 1)) == 0 /* is-single */) {
                // Monomorphic with one bit set and at most one name entry; two entries count as
                // polymorphic.
                It0Data it0_cache__ = this.it0_cache;
                if (it0_cache__ == null || it0_cache__.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        public static PythonAbstractObject.PInteropGetAttributeNode create() {
            return new PInteropGetAttributeNodeGen();
        }

        public static PythonAbstractObject.PInteropGetAttributeNode getUncached() {
            return UNCACHED;
        }

        /**
         * Hands an uncached InteropLibrary for the name, plus uncached children, to doIt.
         */
        @GeneratedBy(PythonAbstractObject.PInteropGetAttributeNode.class)
        private static final class Uncached extends PythonAbstractObject.PInteropGetAttributeNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiver, Object name) {
                return doIt(receiver, name, INTEROP_LIBRARY_.getUncached(name), PRaiseNode.getUncached(), LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), IsBuiltinClassProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Assigns by key through doSpecialObject, which receives a PInteropGetAttributeNode, a
     * binary-method call node and a profile. Only PythonAbstractObject receivers are handled; for
     * any other receiver, both the cached and uncached variants throw
     * UnsupportedSpecializationException.
     */
    @GeneratedBy(PythonAbstractObject.PInteropSubscriptAssignNode.class)
    public static final class PInteropSubscriptAssignNodeGen extends PythonAbstractObject.PInteropSubscriptAssignNode {

        private static final Uncached UNCACHED = new Uncached();

        @GeneratedBy(PythonAbstractObject.PInteropSubscriptAssignNode.class)
        private static final class SpecialObjectData extends Node {

            /**
             * Uses the specializing attribute-read node defined above rather than a plain lookup
             * node.
             */
            @Node.Child PythonAbstractObject.PInteropGetAttributeNode getAttributeNode_;
            @Node.Child CallBinaryMethodNode callSetItemNode_;
            @CompilerDirectives.CompilationFinal ConditionProfile profile_;

            SpecialObjectData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        @CompilerDirectives.CompilationFinal private volatile int state_;

        @Node.Child private SpecialObjectData specialObject_cache;

        private PInteropSubscriptAssignNodeGen() {
        }

        @Override
        public void execute(Object receiver, Object key, Object value) throws UnsupportedMessageException {
            int state = state_;
            // The type check is part of the fast-path guard, so a receiver that is not a
            // PythonAbstractObject always reaches executeAndSpecialize, which throws.
            if (state != 0 && receiver instanceof PythonAbstractObject) {
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                SpecialObjectData s0_ = specialObject_cache;
                if (s0_ != null) {
                    doSpecialObject(receiver_, key, value, s0_.getAttributeNode_, s0_.callSetItemNode_, s0_.profile_);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(receiver, key, value);
        }

        private void executeAndSpecialize(Object receiver, Object key, Object value) throws UnsupportedMessageException {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                // The throw happens while the lock is held, and the finally block releases it. The
                // exception carries a null node entry for each argument and the receiver, key and
                // value that matched no specialization.
                if (!(receiver instanceof PythonAbstractObject)) {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {receiver, key, value});
                }
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                SpecialObjectData s0_ = super.insert(new SpecialObjectData());
                // Created through PInteropGetAttributeNodeGen.create, so the nested node is the
                // cached, specializing variant.
                s0_.getAttributeNode_ = s0_.insertAccessor((PInteropGetAttributeNodeGen.create()));
                s0_.callSetItemNode_ = s0_.insertAccessor((CallBinaryMethodNode.create()));
                s0_.profile_ = (ConditionProfile.create());
                this.specialObject_cache = s0_;
                state = state | 0b1;
                state_ = state;
                lock.unlock();
                hasLock = false;
                doSpecialObject(receiver_, key, value, s0_.getAttributeNode_, s0_.callSetItemNode_, s0_.profile_);
            } finally {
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
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static PythonAbstractObject.PInteropSubscriptAssignNode create() {
            return new PInteropSubscriptAssignNodeGen();
        }

        public static PythonAbstractObject.PInteropSubscriptAssignNode getUncached() {
            return UNCACHED;
        }

        /**
         * Repeats the receiver type check and uses the uncached attribute-read node; any other
         * receiver type throws.
         */
        @GeneratedBy(PythonAbstractObject.PInteropSubscriptAssignNode.class)
        private static final class Uncached extends PythonAbstractObject.PInteropSubscriptAssignNode {

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void execute(Object receiver, Object key, Object value) throws UnsupportedMessageException {
                if (receiver instanceof PythonAbstractObject) {
                    PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                    doSpecialObject(receiver_, key, value, PInteropGetAttributeNodeGen.getUncached(), CallBinaryMethodNode.getUncached(), ConditionProfile.getUncached());
                    return;
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {receiver, key, value});
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }
        }
    }

    /**
     * Sets a named member through doSpecialObject, which receives a lookup node, a ternary-method
     * call node, a profile and an IsBuiltinClassProfile. Like the other interop writers here it
     * accepts only PythonAbstractObject receivers and throws UnsupportedSpecializationException
     * otherwise. The checked UnsupportedMessageException and UnknownIdentifierException come from
     * doSpecialObject.
     */
    @GeneratedBy(PythonAbstractObject.PInteropSetAttributeNode.class)
    public static final class PInteropSetAttributeNodeGen extends PythonAbstractObject.PInteropSetAttributeNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Holds the four values doSpecialObject needs; the ternary call node distinguishes it from
         * the delete nodes.
         */
        @GeneratedBy(PythonAbstractObject.PInteropSetAttributeNode.class)
        private static final class SpecialObjectData extends Node {

            @Node.Child LookupInheritedAttributeNode.Dynamic lookupSetAttrNode_;
            @Node.Child CallTernaryMethodNode callSetAttrNode_;
            @CompilerDirectives.CompilationFinal ConditionProfile profile_;
            /**
             * Inserted as a child because IsBuiltinClassProfile is a node, unlike profile_.
             */
            @Node.Child IsBuiltinClassProfile attrErrorProfile_;

            SpecialObjectData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        @CompilerDirectives.CompilationFinal private volatile int state_;

        @Node.Child private SpecialObjectData specialObject_cache;

        private PInteropSetAttributeNodeGen() {
        }

        @Override
        public void execute(Object receiver, String name, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
            int state = state_;
            // A receiver of another type skips the fast path even after specialization and ends in
            // the exception below.
            if (state != 0 && receiver instanceof PythonAbstractObject) {
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                SpecialObjectData s0_ = specialObject_cache;
                if (s0_ != null) {
                    doSpecialObject(receiver_, name, value, s0_.lookupSetAttrNode_, s0_.callSetAttrNode_, s0_.profile_, s0_.attrErrorProfile_);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(receiver, name, value);
        }

        private void executeAndSpecialize(Object receiver, String name, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                // Thrown under the lock; the finally block releases it.
                if (!(receiver instanceof PythonAbstractObject)) {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {receiver, name, value});
                }
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                SpecialObjectData s0_ = super.insert(new SpecialObjectData());
                s0_.lookupSetAttrNode_ = s0_.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                s0_.callSetAttrNode_ = s0_.insertAccessor((CallTernaryMethodNode.create()));
                s0_.profile_ = (ConditionProfile.create());
                s0_.attrErrorProfile_ = s0_.insertAccessor((IsBuiltinClassProfile.create()));
                this.specialObject_cache = s0_;
                state = state | 0b1;
                state_ = state;
                lock.unlock();
                hasLock = false;
                doSpecialObject(receiver_, name, value, s0_.lookupSetAttrNode_, s0_.callSetAttrNode_, s0_.profile_, s0_.attrErrorProfile_);
            } finally {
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
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static PythonAbstractObject.PInteropSetAttributeNode create() {
            return new PInteropSetAttributeNodeGen();
        }

        public static PythonAbstractObject.PInteropSetAttributeNode getUncached() {
            return UNCACHED;
        }

        /**
         * Same type check as the cached node, applied to uncached children on every call.
         */
        @GeneratedBy(PythonAbstractObject.PInteropSetAttributeNode.class)
        private static final class Uncached extends PythonAbstractObject.PInteropSetAttributeNode {

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void execute(Object receiver, String name, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                if (receiver instanceof PythonAbstractObject) {
                    PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                    doSpecialObject(receiver_, name, value, LookupInheritedAttributeNode.Dynamic.getUncached(), CallTernaryMethodNode.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
                    return;
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, new Object[] {receiver, name, value});
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }
        }
    }

    /**
     * Deletes by key through doSpecialObject, passing lookupSetAttrNode_, callSetAttrNode_ and a
     * profile. Only PythonAbstractObject receivers are accepted; others cause
     * UnsupportedSpecializationException with a two-entry node array.
     */
    @GeneratedBy(PythonAbstractObject.PInteropDeleteItemNode.class)
    public static final class PInteropDeleteItemNodeGen extends PythonAbstractObject.PInteropDeleteItemNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Holds the lookup node, binary-method call node and profile passed to doSpecialObject.
         */
        @GeneratedBy(PythonAbstractObject.PInteropDeleteItemNode.class)
        private static final class SpecialObjectData extends Node {

            @Node.Child LookupInheritedAttributeNode.Dynamic lookupSetAttrNode_;
            @Node.Child CallBinaryMethodNode callSetAttrNode_;
            @CompilerDirectives.CompilationFinal ConditionProfile profile_;

            SpecialObjectData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        @CompilerDirectives.CompilationFinal private volatile int state_;

        @Node.Child private SpecialObjectData specialObject_cache;

        private PInteropDeleteItemNodeGen() {
        }

        @Override
        public void execute(Object receiver, Object key) throws UnsupportedMessageException {
            int state = state_;
            // Non-PythonAbstractObject receivers always fall to specialization, where they fail.
            if (state != 0 && receiver instanceof PythonAbstractObject) {
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                SpecialObjectData s0_ = specialObject_cache;
                if (s0_ != null) {
                    doSpecialObject(receiver_, key, s0_.lookupSetAttrNode_, s0_.callSetAttrNode_, s0_.profile_);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(receiver, key);
        }

        private void executeAndSpecialize(Object receiver, Object key) throws UnsupportedMessageException {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                // Thrown under the lock; the finally block releases it.
                if (!(receiver instanceof PythonAbstractObject)) {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {receiver, key});
                }
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                SpecialObjectData s0_ = super.insert(new SpecialObjectData());
                s0_.lookupSetAttrNode_ = s0_.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                s0_.callSetAttrNode_ = s0_.insertAccessor((CallBinaryMethodNode.create()));
                s0_.profile_ = (ConditionProfile.create());
                this.specialObject_cache = s0_;
                state = state | 0b1;
                state_ = state;
                lock.unlock();
                hasLock = false;
                doSpecialObject(receiver_, key, s0_.lookupSetAttrNode_, s0_.callSetAttrNode_, s0_.profile_);
            } finally {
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
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static PythonAbstractObject.PInteropDeleteItemNode create() {
            return new PInteropDeleteItemNodeGen();
        }

        public static PythonAbstractObject.PInteropDeleteItemNode getUncached() {
            return UNCACHED;
        }

        /**
         * Mirrors the cached type check with uncached children.
         */
        @GeneratedBy(PythonAbstractObject.PInteropDeleteItemNode.class)
        private static final class Uncached extends PythonAbstractObject.PInteropDeleteItemNode {

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void execute(Object receiver, Object key) throws UnsupportedMessageException {
                if (receiver instanceof PythonAbstractObject) {
                    PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                    doSpecialObject(receiver_, key, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), ConditionProfile.getUncached());
                    return;
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {receiver, key});
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }
        }
    }

    /**
     * Deletes a named member through doSpecialObject with the same children as the item delete
     * plus an IsBuiltinClassProfile, and follows the same PythonAbstractObject-only rule.
     */
    @GeneratedBy(PythonAbstractObject.PInteropDeleteAttributeNode.class)
    public static final class PInteropDeleteAttributeNodeGen extends PythonAbstractObject.PInteropDeleteAttributeNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Holds the lookup, binary-method call, profile and builtin-class profile for
         * doSpecialObject.
         */
        @GeneratedBy(PythonAbstractObject.PInteropDeleteAttributeNode.class)
        private static final class SpecialObjectData extends Node {

            @Node.Child LookupInheritedAttributeNode.Dynamic lookupSetAttrNode_;
            @Node.Child CallBinaryMethodNode callSetAttrNode_;
            @CompilerDirectives.CompilationFinal ConditionProfile profile_;
            /**
             * A node, so it is inserted, unlike the ConditionProfile above it.
             */
            @Node.Child IsBuiltinClassProfile attrErrorProfile_;

            SpecialObjectData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        @CompilerDirectives.CompilationFinal private volatile int state_;

        @Node.Child private SpecialObjectData specialObject_cache;

        private PInteropDeleteAttributeNodeGen() {
        }

        @Override
        public void execute(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
            int state = state_;
            // Any other receiver type reaches specialization, where it fails.
            if (state != 0 && receiver instanceof PythonAbstractObject) {
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                SpecialObjectData s0_ = specialObject_cache;
                if (s0_ != null) {
                    doSpecialObject(receiver_, member, s0_.lookupSetAttrNode_, s0_.callSetAttrNode_, s0_.profile_, s0_.attrErrorProfile_);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(receiver, member);
        }

        private void executeAndSpecialize(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                // Thrown while locked; the finally block releases the lock.
                if (!(receiver instanceof PythonAbstractObject)) {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {receiver, member});
                }
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                SpecialObjectData s0_ = super.insert(new SpecialObjectData());
                s0_.lookupSetAttrNode_ = s0_.insertAccessor((LookupInheritedAttributeNode.Dynamic.create()));
                s0_.callSetAttrNode_ = s0_.insertAccessor((CallBinaryMethodNode.create()));
                s0_.profile_ = (ConditionProfile.create());
                s0_.attrErrorProfile_ = s0_.insertAccessor((IsBuiltinClassProfile.create()));
                this.specialObject_cache = s0_;
                state = state | 0b1;
                state_ = state;
                lock.unlock();
                hasLock = false;
                doSpecialObject(receiver_, member, s0_.lookupSetAttrNode_, s0_.callSetAttrNode_, s0_.profile_, s0_.attrErrorProfile_);
            } finally {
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
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static PythonAbstractObject.PInteropDeleteAttributeNode create() {
            return new PInteropDeleteAttributeNodeGen();
        }

        public static PythonAbstractObject.PInteropDeleteAttributeNode getUncached() {
            return UNCACHED;
        }

        /**
         * Uncached children with the same receiver type check as the cached node.
         */
        @GeneratedBy(PythonAbstractObject.PInteropDeleteAttributeNode.class)
        private static final class Uncached extends PythonAbstractObject.PInteropDeleteAttributeNode {

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void execute(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                if (receiver instanceof PythonAbstractObject) {
                    PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                    doSpecialObject(receiver_, member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
                    return;
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {receiver, member});
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }
        }
    }

    /**
     * Produces a display string for a receiver through doDefault, which needs the current
     * PythonContext plus attribute-read, call and string-cast nodes and a profile. The context
     * reference is resolved once and kept, while the context itself is fetched from that reference
     * on every call.
     */
    @GeneratedBy(PythonAbstractObject.ToDisplaySideEffectingNode.class)
    public static final class ToDisplaySideEffectingNodeGen extends PythonAbstractObject.ToDisplaySideEffectingNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Holds the children passed to doDefault, published together through default_cache.
         */
        @GeneratedBy(PythonAbstractObject.ToDisplaySideEffectingNode.class)
        private static final class DefaultData extends Node {

            @Node.Child ReadAttributeFromObjectNode readStr_;
            @Node.Child CallNode callNode_;
            @Node.Child CastToJavaStringNode castStr_;
            @CompilerDirectives.CompilationFinal ConditionProfile toStringUsed_;

            DefaultData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }

        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Compilation-final and looked up lazily during specialization; the uncached variant
         * resolves its own reference when it is constructed.
         */
        @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;

        @Node.Child private DefaultData default_cache;

        private ToDisplaySideEffectingNodeGen() {
        }

        @Override
        public String execute(PythonAbstractObject receiver) {
            int state = state_;
            if (state != 0) {
                DefaultData s0_ = default_cache;
                if (s0_ != null) {
                    TruffleLanguage.ContextReference<PythonContext> contextRef_ = pythonLanguageContextReference_;
                    // The context is read through the reference on each call rather than stored,
                    // so doDefault receives the context current for the calling thread.
                    PythonContext context = contextRef_.get();
                    return doDefault(receiver, context, s0_.readStr_, s0_.callNode_, s0_.castStr_, s0_.toStringUsed_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(receiver);
        }

        private String executeAndSpecialize(PythonAbstractObject receiver) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                PythonContext context;
                DefaultData s0_ = super.insert(new DefaultData());
                TruffleLanguage.ContextReference<PythonContext> contextRef_ = this.pythonLanguageContextReference_;
                // The reference is looked up only while the field is still null; otherwise the
                // stored one is reused.
                if (contextRef_ == null) {
                    contextRef_ = this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                }
                context = contextRef_.get();
                s0_.readStr_ = s0_.insertAccessor((ReadAttributeFromObjectNode.create()));
                s0_.callNode_ = s0_.insertAccessor((CallNode.create()));
                s0_.castStr_ = s0_.insertAccessor((CastToJavaStringNode.create()));
                s0_.toStringUsed_ = (ConditionProfile.create());
                this.default_cache = s0_;
                state = state | 0b1;
                state_ = state;
                lock.unlock();
                hasLock = false;
                return doDefault(receiver, context, s0_.readStr_, s0_.callNode_, s0_.castStr_, s0_.toStringUsed_);
            } finally {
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
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static PythonAbstractObject.ToDisplaySideEffectingNode create() {
            return new ToDisplaySideEffectingNodeGen();
        }

        public static PythonAbstractObject.ToDisplaySideEffectingNode getUncached() {
            return UNCACHED;
        }

        /**
         * Carries its own context reference because it has no specialization step in which to
         * resolve one.
         */
        @GeneratedBy(PythonAbstractObject.ToDisplaySideEffectingNode.class)
        private static final class Uncached extends PythonAbstractObject.ToDisplaySideEffectingNode {

            /**
             * Resolved when the shared instance is constructed, which happens while this class's
             * static UNCACHED field is initialized.
             */
            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public String execute(PythonAbstractObject receiver) {
                // Reads the context through the stored reference on each call and passes uncached
                // children to doDefault.
                return doDefault(receiver, pythonLanguageContextReference_.get(), ReadAttributeFromObjectNode.getUncached(), CallNode.getUncached(), CastToJavaStringNode.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }
        }
    }
}
