/*
 * Gives generator objects a per-call-site cached form of the Python object library. Each of the
 * nine operations owns one bit of the volatile state_ word. A call whose bit is still clear leaves
 * compiled code and enters that operation's _AndSpecialize method, which creates and adopts the
 * helper nodes, sets the bit and forwards to the generator. After that, calls go straight through
 * with the stored nodes. The raise, methodLib and gotState fields are shared by several
 * operations, so the operations that share them create them only while they are still null.
 */
package com.oracle.graal.python.builtins.objects.generator;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

// Cached dispatch code for the generator's library exports:
// each exported method checks its specialization state, falls back to specializing
// and binding its nodes under the lock when needed, and then forwards the call to the generator.
@GeneratedBy(PGenerator.class)
final class PGeneratorGen {

    /**
     * Resolved once when the class loads. Every createDispatched call below builds a child library
     * from it that dispatches on whatever receiver it is handed, and the int argument is the cache
     * limit.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Container for the cached PythonObjectLibrary implementation used when the receiver is a
     * generator.
     */
    @GeneratedBy(PGenerator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance belongs to one call site. Its fields start as null or zero and are filled
         * lazily under the lock, and each field is read on a fast path only after the bit that
         * guards it is set.
         */
        @GeneratedBy(PGenerator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * One bit per operation, from 0x8000 up to 0x800000, so nine bits in all; a set bit
             * means that operation's nodes exist. It is volatile, so a reader that sees a bit also
             * sees the node writes made before it. It is compilation-final, so compiled code folds
             * the test and must be invalidated before the value changes.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library with a limit of 2, shared by asFileDescriptorWithState and both
             * lookupAndCall methods; whichever of them specializes first creates it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * A plain profile object rather than a node, so it is assigned without insert. It is
             * shared by lookupAttributeInternal and callObjectWithState.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by asPStringWithState and asFileDescriptorWithState, so each creates it only
             * if it is still null.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Limit-1 library for asPStringWithState; unlike the shared fields it is assigned
             * without a null check.
             */
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            /**
             * BranchProfile is not a node, so the specialize step stores it directly instead of
             * inserting it.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            /**
             * Kept apart from the attribute-error profile below so that the two checks each keep
             * their own profile.
             */
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            /**
             * Separate from the lookup node above, so instance lookups and type lookups keep
             * separate caches.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            /**
             * A second CallUnboundMethodNode, distinct from the one above, so the two call
             * variants never share cached state.
             */
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            /**
             * Fast path: once bit 0x8000 is set, it forwards with this library as the receiver's
             * own library, plus the result library, subtype check and raise node.
             */
            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState state) {
                // The checks run only with assertions enabled; without them, a non-generator
                // receiver fails at the cast below with ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Adoption matters because getLock and insert, used on the specialize path, act on
                // the node tree this library belongs to.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PGenerator castReceiver_ = (PGenerator) receiver;
                // The field is read once into a local, so the bit test below works on one snapshot
                // of the volatile field.
                long state_0 = state_;
                if ((state_0 & 0x8000L) != 0L /* is-active asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */) {
                    // Passing this lets the generator call back into the same cached library for
                    // its own nested operations.
                    PythonObjectLibrary thisLib_ = this;
                    return castReceiver_.asPStringWithState(state, thisLib_, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                }
                // Drops to the interpreter and invalidates compiled code, because the
                // compilation-final fields are about to change and code folded on the old state_
                // would go stale.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(castReceiver_, state);
            }

            /**
             * Slow path that runs until bit 0x8000 is set. It creates the nodes the string
             * conversion needs, publishes them, and serves this first call with them.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state) {
                // The lock guards every node and state change on this tree; the fields are not
                // modified anywhere outside it.
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                // Re-read under the lock, so that bits another thread set in the meantime survive
                // when this operation's bit is OR-ed in.
                long state_0 = this.state_;
                try {
                    PythonObjectLibrary thisLib_ = null;
                    thisLib_ = this;
                    // insert adopts the new library as a child of this node so it can be part of
                    // the tree; it is limit 1, so it holds one receiver type before going generic.
                    this.asPStringWithStateNode__resultLib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    // The raise node may already exist if asFileDescriptorWithState specialized
                    // first.
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    // Set only after every node field is filled, so a fast-path reader that sees
                    // the bit never finds a null node; the volatile write publishes the earlier
                    // stores.
                    this.state_ = state_0 = state_0 | 0x8000L /* add-active asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */;
                    // Released before forwarding, so the generator's work, which may re-enter this
                    // or other libraries, never runs while holding the tree lock.
                    lock_.unlock();
                    // Tells the finally block that the lock is already released, so it is not
                    // unlocked twice. If node creation throws earlier, the flag is still true and
                    // finally releases the lock.
                    hasLock_ = false;
                    // The first call after specializing is served here with exactly the nodes the
                    // fast path will use from now on.
                    return receiver_.asPStringWithState(state, thisLib_, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Fast path for the file-descriptor conversion. It needs the most helpers of any
             * operation: three libraries, the raise node, a branch profile, two class profiles and
             * an exact int cast.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PGenerator castReceiver_ = (PGenerator) receiver;
                long state_0 = state_;
                // Guards all eight helper fields at once; they are either all set or the bit is
                // clear.
                if ((state_0 & 0x10000L) != 0L /* is-active asFileDescriptorWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary thisLib_ = this;
                    return castReceiver_.asFileDescriptorWithState(state, thisLib_, this.methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise, this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_, this.asFileDescriptorWithStateNode__isAttrError_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(castReceiver_, state);
            }

            /**
             * Slow path for bit 0x10000. It fills the file-descriptor helpers, reusing methodLib
             * and raise if another operation made them.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state) {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                long state_0 = this.state_;
                try {
                    PythonObjectLibrary thisLib_ = null;
                    thisLib_ = this;
                    // Limit 2, shared with the lookupAndCall methods, so it is created only once
                    // for this call site.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    // This operation's own limit-1 library, kept apart from methodLib so the two
                    // keep separate caches.
                    this.asFileDescriptorWithStateNode__libResult_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    // A fresh profile created for this operation.
                    this.asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    this.asFileDescriptorWithStateNode__isIntProfile_ = super.insert((IsBuiltinClassProfile.create()));
                    this.asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert((CastToJavaIntExactNode.create()));
                    this.asFileDescriptorWithStateNode__isAttrError_ = super.insert((IsBuiltinClassProfile.create()));
                    // The OR keeps earlier bits. For example, if state_ was 0x8000 after a string
                    // conversion, 0x8000 | 0x10000 gives 0x18000, and both fast paths are active.
                    this.state_ = state_0 = state_0 | 0x10000L /* add-active asFileDescriptorWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile) */;
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver_.asFileDescriptorWithState(state, thisLib_, this.methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise, this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_, this.asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Instance attribute lookup. The fast path hands the shared gotState profile and a
             * lookup node to the generator.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver, PArguments.ThreadState state, String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PGenerator castReceiver_ = (PGenerator) receiver;
                long state_0 = state_;
                // No this-library argument is passed here; the generator receives only the profile
                // and the lookup node.
                if ((state_0 & 0x20000L) != 0L /* is-active lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */) {
                    return castReceiver_.lookupAttributeInternal(state, name, strict, this.gotState, this.lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(castReceiver_, state, name, strict);
            }

            /**
             * Slow path for bit 0x20000. The profile may already exist from callObjectWithState,
             * while the lookup node is always created here.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state, String name, boolean strict) {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                long state_0 = this.state_;
                try {
                    // The profile is shared with callObjectWithState, so it is created only if
                    // that operation has not made it.
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // The node comes from PythonAbstractObjectFactory and is adopted with insert,
                    // unlike the profile above.
                    this.lookupAttributeInternalNode__lookup_ = super.insert((PythonAbstractObjectFactory.LookupAttributeNodeGen.create()));
                    this.state_ = state_0 = state_0 | 0x20000L /* add-active lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */;
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver_.lookupAttributeInternal(state, name, strict, this.gotState, this.lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Lookup on the receiver's type. Unlike the instance lookup it takes no thread state,
             * and it passes this library so the generator can reach its type through it.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PGenerator castReceiver_ = (PGenerator) receiver;
                long state_0 = state_;
                if ((state_0 & 0x40000L) != 0L /* is-active lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                    PythonObjectLibrary thisLib_ = this;
                    return castReceiver_.lookupAttributeOnTypeInternal(name, strict, thisLib_, this.lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(castReceiver_, name, strict);
            }

            /**
             * Slow path for bit 0x40000. It needs only the type-lookup node, which it adopts
             * before setting the bit.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver_, String name, boolean strict) {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                long state_0 = this.state_;
                try {
                    PythonObjectLibrary thisLib_ = null;
                    thisLib_ = this;
                    this.lookupAttributeOnTypeInternalNode__lookup_ = super.insert((PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create()));
                    this.state_ = state_0 = state_0 | 0x40000L /* add-active lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */;
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver_.lookupAttributeOnTypeInternal(name, strict, thisLib_, this.lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Calls the generator as an object. The varargs arrive as one Object[] that is
             * forwarded unchanged, along with the shared gotState profile and a call node.
             */
            @Override
            public Object callObjectWithState(Object receiver, PArguments.ThreadState state, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PGenerator castReceiver_ = (PGenerator) receiver;
                long state_0 = state_;
                if ((state_0 & 0x80000L) != 0L /* is-active callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */) {
                    return castReceiver_.callObjectWithState(state, args, this.gotState, this.callObjectWithStateNode__callNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(castReceiver_, state, args);
            }

            /**
             * Slow path for bit 0x80000. It shares gotState with the instance lookup and owns its
             * CallNode.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state, Object[] args) {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                long state_0 = this.state_;
                try {
                    // The same null check as in lookupAttributeInternal, so whichever of the two
                    // runs first creates the profile and the other reuses it.
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.callObjectWithStateNode__callNode_ = super.insert((CallNode.create()));
                    this.state_ = state_0 = state_0 | 0x80000L /* add-active callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */;
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver_.callObjectWithState(state, args, this.gotState, this.callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Calls an unbound method with the generator as receiver. This is the only state this
             * path needs besides the thread state and the arguments, which it passes through as
             * is.
             */
            @Override
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState state, Object unboundMethod, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PGenerator castReceiver_ = (PGenerator) receiver;
                long state_0 = state_;
                if ((state_0 & 0x100000L) != 0L /* is-active callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return castReceiver_.callUnboundMethodWithState(state, unboundMethod, args, this.callUnboundMethodWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodWithStateNode_AndSpecialize(castReceiver_, state, unboundMethod, args);
            }

            /**
             * Slow path for bit 0x100000. It shares no nodes, so it only inserts its call node and
             * sets the bit.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state, Object unboundMethod, Object[] args) {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                long state_0 = this.state_;
                try {
                    this.callUnboundMethodWithStateNode__call_ = super.insert((PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create()));
                    this.state_ = state_0 = state_0 | 0x100000L /* add-active callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */;
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver_.callUnboundMethodWithState(state, unboundMethod, args, this.callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Same shape as callUnboundMethodWithState, but it reaches the generator's
             * IgnoreGetException variant and uses its own call node.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState state, Object unboundMethod, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PGenerator castReceiver_ = (PGenerator) receiver;
                long state_0 = state_;
                if ((state_0 & 0x200000L) != 0L /* is-active callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return castReceiver_.callUnboundMethodIgnoreGetExceptionWithState(state, unboundMethod, args, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(castReceiver_, state, unboundMethod, args);
            }

            /**
             * Slow path for bit 0x200000. It creates a call node separate from the one in
             * callUnboundMethodWithState.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state, Object unboundMethod, Object[] args) {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                long state_0 = this.state_;
                try {
                    this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert((PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create()));
                    this.state_ = state_0 = state_0 | 0x200000L /* add-active callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */;
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver_.callUnboundMethodIgnoreGetExceptionWithState(state, unboundMethod, args, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Looks up a special method by name and calls it. It passes this as plib and the
             * shared limit-2 methodLib as the second library.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState state, String name, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PGenerator castReceiver_ = (PGenerator) receiver;
                long state_0 = state_;
                if ((state_0 & 0x400000L) != 0L /* is-active lookupAndCallSpecialMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    // plib is simply this library; only methodLib comes from a field.
                    PythonObjectLibrary plib_ = this;
                    return castReceiver_.lookupAndCallSpecialMethodWithState(state, name, arguments, plib_, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(castReceiver_, state, name, arguments);
            }

            /**
             * Slow path for bit 0x400000. The only node it may need is methodLib, so after the
             * first of the three sharing operations has specialized, this method just sets its
             * bit.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state, String name, Object[] arguments) {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                long state_0 = this.state_;
                try {
                    PythonObjectLibrary plib_ = null;
                    plib_ = this;
                    // Skipped when asFileDescriptorWithState or the regular-method lookup already
                    // created methodLib.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    this.state_ = state_0 = state_0 | 0x400000L /* add-active lookupAndCallSpecialMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                    lock_.unlock();
                    hasLock_ = false;
                    return receiver_.lookupAndCallSpecialMethodWithState(state, name, arguments, plib_, this.methodLib);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

            /**
             * Regular-method counterpart of the special-method lookup. It takes the same two
             * libraries and differs only in which generator method it reaches.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState state, String methodName, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PGenerator castReceiver_ = (PGenerator) receiver;
                long state_0 = state_;
                if ((state_0 & 0x800000L) != 0L /* is-active lookupAndCallRegularMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary plib_ = this;
                    return castReceiver_.lookupAndCallRegularMethodWithState(state, methodName, arguments, plib_, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(castReceiver_, state, methodName, arguments);
            }

            /**
             * Slow path for bit 0x800000. It mirrors the special-method specialization, with the
             * same shared methodLib and its own state bit.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state, String methodName, Object[] arguments) {
                Lock lock_ = getLock();
                boolean hasLock_ = true;
                lock_.lock();
                long state_0 = this.state_;
                try {
                    PythonObjectLibrary plib_ = null;
                    plib_ = this;
                    // The same shared library guarded by the same null check, so all three users
                    // end up holding one instance.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    // Other operations' bits are kept. For example, a site that used only the
                    // special-method lookup goes from 0x400000 to 0xC00000.
                    this.state_ = state_0 = state_0 | 0x800000L /* add-active lookupAndCallRegularMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                    lock_.unlock();
                    hasLock_ = false;
                    // Forwarded after unlocking, like every other specialization, so nested
                    // library calls made by the generator can take the lock again without waiting
                    // on this thread.
                    return receiver_.lookupAndCallRegularMethodWithState(state, methodName, arguments, plib_, this.methodLib);
                } finally {
                    if (hasLock_) {
                        lock_.unlock();
                    }
                }
            }

        }
    }

}
