/*
 * Binds a set of object-library messages for PString receivers to PString's own implementations,
 * handing each one the helper nodes and profiles it needs. The nested Cached library keeps a
 * single volatile bit set in state_ with one bit per message. Each public message checks its bit
 * and, when the bit is set, calls straight into the PString method with the cached helpers. When
 * the bit is clear, it leaves compiled code and calls a private _AndSpecialize method. That method
 * takes the lock, creates and inserts the helpers, sets the bit, releases the lock and then
 * performs the same call. Several helpers (gotState, methodLib, raise) are shared between messages
 * and are only created by whichever message needs them first.
 */
package com.oracle.graal.python.builtins.objects.str;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holder class with no state of its own; it exists to scope the resolved library factory and the
 * export class below to PString.
 */
@GeneratedBy(PString.class)
final class PStringGen {

    /**
     * Resolved once per class load and used only to create the dispatched methodLib child that
     * several messages share.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PString; the only implementation shown is the Cached
     * variant below.
     */
    @GeneratedBy(PString.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached library node whose children and profiles stay with it once created, so they
         * cannot be reused by another call site. Every message casts its receiver to PString
         * without checking, so callers must only use it with receivers this library accepts.
         */
        @GeneratedBy(PString.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set recording which messages are specialized. It is compilation-final, so
             * compiled code treats its current value as a constant and any change must invalidate
             * that code. It is volatile, so helper fields written under the lock before the bit is
             * set are visible to a thread that later reads the bit.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library, created by whichever of lookupAndCallSpecialMethod,
             * lookupAndCallRegularMethod, asPInt or asJavaDouble specializes first and then reused
             * by the others.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by lookupAttributeInternal and callObjectWithState; each creates it only if
             * it is still null, so the second specialization keeps the profile the first one
             * already trained.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by asPInt, asSize and asJavaDouble and created on first need by any of them;
             * the null checks stop a later specialization from replacing a child that is already
             * adopted.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            /**
             * The asPInt and asJavaDouble profiles are created fresh each time their owning
             * specialization runs. The bit check normally keeps that to a single run per message.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;

            /**
             * Specializes the lookupAttributeInternal path under bit 0x80000; no public message in
             * this class checks that bit, so this method only sets it.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState, java.lang.String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read under the lock, so the bit set written below keeps bits that other threads
                // set before this thread took the lock.
                long state = state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // insert adopts the new node as a child of this library; a bare assignment
                    // would leave the node without a parent in the tree.
                    this.lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());

                    // The bit is set only after the child exists, so a reader that sees the bit
                    // also finds a non-null helper through the volatile field.
                    this.state_ = state = state | 0x80000L;
                    // The lock is released before the real call, so a long-running or re-entrant
                    // Python lookup does not hold the specialization lock. hasLock is cleared next
                    // so that the finally block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return self.lookupAttributeInternal(threadState, name, strict, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    // The unlock here runs only when an exception is thrown before the explicit
                    // unlock, for example while creating a node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeOnTypeInternal(Object $receiver, java.lang.String name, boolean strict) {
                // These assertions document the preconditions: the receiver must be one this
                // library accepts, and the library must already be adopted into a tree with a
                // root.
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString self_ = (PString) $receiver;
                // Read the volatile state once, so the bit test and the call below both work from
                // the same snapshot.
                long state = state_;
                if ((state & 0x100000L) != 0L /* is-active lookupAttributeOnTypeInternalNode(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                    // Passes this library itself as the library for the receiver, so nested
                    // messages on the same PString reuse this node's cached specializations.
                    PythonObjectLibrary lib = this;
                    return self_.lookupAttributeOnTypeInternal(name, strict, lib, lookupAttributeOnTypeInternalNode__lookup_);
                }
                // The state is compilation-final, so the machine code must be dropped before it
                // changes; the next compilation then builds only the fast path for the new bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(self_, name, strict);
            }

            /**
             * Specialization for the type-lookup message: it installs a LookupAttributeOnTypeNode
             * and sets bit 0x100000.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject self, java.lang.String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Unlike the shared helpers, this child is overwritten without a null check;
                    // the bit test in the caller normally prevents a second run.
                    this.lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());

                    this.state_ = state = state | 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return self.lookupAttributeOnTypeInternal(name, strict, lib, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callObjectWithState(Object $receiver, PArguments.ThreadState threadState, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString self_ = (PString) $receiver;
                long state = state_;
                // gotState is read without a null check on this path; it is safe only because the
                // bit is set after callObjectWithStateNode_AndSpecialize has created gotState.
                if ((state & 0x200000L) != 0L /* is-active callObjectWithStateNode(PArguments.ThreadState, Object[], ConditionProfile, CallNode) */) {
                    return self_.callObjectWithState(threadState, arguments, gotState, callObjectWithStateNode__callNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(self_, threadState, arguments);
            }

            /**
             * Specializes callObjectWithState: it makes sure the shared gotState profile exists,
             * inserts a fresh CallNode and sets bit 0x200000.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Reuses the profile if lookupAttributeInternal already created it. A second
                    // profile would split the statistics and leave the field pointing at an object
                    // the other path had not trained.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    this.callObjectWithStateNode__callNode_ = super.insert(CallNode.create());

                    this.state_ = state = state | 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    return self.callObjectWithState(threadState, arguments, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern as above, with its own CallUnboundMethodNode under bit 0x400000.
             */
            @Override
            public Object callUnboundMethodWithState(Object $receiver, PArguments.ThreadState threadState, Object methodObject, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString self_ = (PString) $receiver;
                long state = state_;
                if ((state & 0x400000L) != 0L /* is-active callUnboundMethodWithStateNode(PArguments.ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return self_.callUnboundMethodWithState(threadState, methodObject, arguments, callUnboundMethodWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodWithStateNode_AndSpecialize(self_, threadState, methodObject, arguments);
            }

            /**
             * Specializes the unbound-method call. It needs no shared helpers, so only its own
             * child is inserted.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState, Object methodObject, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());

                    this.state_ = state = state | 0x400000L;
                    lock.unlock();
                    hasLock = false;
                    return self.callUnboundMethodWithState(threadState, methodObject, arguments, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as callUnboundMethodWithState, but uses bit 0x800000 and a separate
             * CallUnboundMethodNode, so the two messages never share call-site caches.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object $receiver, PArguments.ThreadState threadState, Object methodObject, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString self_ = (PString) $receiver;
                long state = state_;
                if ((state & 0x800000L) != 0L /* is-active callUnboundMethodIgnoreGetExceptionWithStateNode(PArguments.ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return self_.callUnboundMethodIgnoreGetExceptionWithState(threadState, methodObject, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(self_, threadState, methodObject, arguments);
            }

            /**
             * Inserts a CallUnboundMethodNode dedicated to this message and sets bit 0x800000.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState, Object methodObject, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());

                    this.state_ = state = state | 0x800000L;
                    lock.unlock();
                    hasLock = false;
                    return self.callUnboundMethodIgnoreGetExceptionWithState(threadState, methodObject, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Resolves a special method name on the PString and calls it with the arguments. The
             * receiver library (this) and methodLib are passed separately so that lookup on the
             * string and calls on the found method use different caches.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object $receiver, PArguments.ThreadState threadState, java.lang.String methodName, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString self_ = (PString) $receiver;
                long state = state_;
                if ((state & 0x1000000L) != 0L /* is-active lookupAndCallSpecialMethodWithStateNode(PArguments.ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    // plib is the library for the receiver, and methodLib is the one used for the
                    // method object that the lookup finds.
                    PythonObjectLibrary plib = this;
                    return self_.lookupAndCallSpecialMethodWithState(threadState, methodName, arguments, plib, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(self_, threadState, methodName, arguments);
            }

            /**
             * Ensures that methodLib exists, then sets bit 0x1000000.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState, java.lang.String methodName, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib = null;
                    plib = this;
                    if (methodLib == null) {
                        // createDispatched(2) gives a library that caches up to two receiver types
                        // before it falls back to a generic dispatch, so a method object of any
                        // type can be handled. The cast matches the factory's library type.
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    this.state_ = state = state | 0x1000000L;
                    lock.unlock();
                    hasLock = false;
                    return self.lookupAndCallSpecialMethodWithState(threadState, methodName, arguments, plib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The regular-method counterpart of lookupAndCallSpecialMethodWithState, with the same
             * two libraries but its own bit 0x2000000.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object $receiver, PArguments.ThreadState threadState, java.lang.String methodName, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString self_ = (PString) $receiver;
                long state = state_;
                if ((state & 0x2000000L) != 0L /* is-active lookupAndCallRegularMethodWithStateNode(PArguments.ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary plib = this;
                    return self_.lookupAndCallRegularMethodWithState(threadState, methodName, arguments, plib, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(self_, threadState, methodName, arguments);
            }

            /**
             * If methodLib was already created by another message, it is reused instead of being
             * replaced. So, for example, after lookupAndCallSpecialMethod specializes first, this
             * path only sets its own bit.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState, java.lang.String methodName, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib = null;
                    plib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    this.state_ = state = state | 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return self.lookupAndCallRegularMethodWithState(threadState, methodName, arguments, plib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the PString to a Python int. The two profiles passed along separate the
             * index and int special-method cases inside the PString method, and raise handles
             * failures.
             */
            @Override
            public Object asPIntWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString self_ = (PString) $receiver;
                long state = state_;
                // The argument order must match the PString method's parameters exactly: library,
                // method library, raise node, then the index and int profiles.
                if ((state & 0x4000000L) != 0L /* is-active asPIntWithStateNode(PArguments.ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary lib = this;
                    return self_.asPIntWithState(threadState, lib, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateNode_AndSpecialize(self_, threadState);
            }

            /**
             * Specialization for asPInt: it creates methodLib and raise if still missing, plus two
             * new profiles, then sets bit 0x4000000.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // raise may already exist from asSize or asJavaDouble specializing earlier;
                    // checking for null keeps a single adopted PRaiseNode for all three.
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    this.asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();

                    this.state_ = state = state | 0x4000000L;
                    lock.unlock();
                    hasLock = false;
                    return self.asPIntWithState(threadState, lib, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the PString to a Java int size. cls is passed through unchanged to the
             * PString method, together with the overflow profiles and the lossy long cast.
             */
            @Override
            public int asSizeWithState(Object $receiver, Object cls, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString self_ = (PString) $receiver;
                long state = state_;
                if ((state & 0x8000000L) != 0L /* is-active asSizeWithStateNode(Object, PArguments.ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */) {
                    PythonObjectLibrary lib = this;
                    // This is the only fast path that does not pass methodLib, because its
                    // specialization never creates one.
                    return self_.asSizeWithState(cls, threadState, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(self_, cls, threadState);
            }

            /**
             * Creates both overflow profiles and the long cast node, reuses or creates raise, then
             * sets bit 0x8000000.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject self, Object cls, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Profiles are plain objects rather than nodes, so they are assigned directly,
                    // while the cast node below needs insert so that it is adopted.
                    this.asSizeWithStateNode__overflow_ = BranchProfile.create();
                    this.asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    this.asSizeWithStateNode__castToLong_ = super.insert(CastToJavaLongLossyNode.create());

                    this.state_ = state = state | 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return self.asSizeWithState(cls, threadState, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Converts the PString to a Java double, using methodLib for the special-method calls,
             * profiles for the index and float cases, a cast node and raise for errors.
             */
            @Override
            public double asJavaDoubleWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PString self_ = (PString) $receiver;
                long state = state_;
                if ((state & 0x10000000L) != 0L /* is-active asJavaDoubleWithStateNode(PArguments.ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */) {
                    PythonObjectLibrary lib = this;
                    // All six helpers read here are written by
                    // asJavaDoubleWithStateNode_AndSpecialize before it sets bit 0x10000000, so
                    // none of them is null on this path.
                    return self_.asJavaDoubleWithState(threadState, lib, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(self_, threadState);
            }

            /**
             * Last specialization: it fills every helper the double conversion uses. The shared
             * ones are filled only if still null, and its own are always new.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject self, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    // The index and float profiles are separate fields from the asPInt ones, so
                    // the two conversions keep independent branch statistics.
                    this.asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asJavaDoubleWithStateNode__castToDouble_ = super.insert(CastToJavaDoubleNode.create());

                    this.asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }

                    // Setting the bit is the last write made under the lock. Every earlier
                    // assignment is therefore published through the volatile state_ before any
                    // fast path can take this branch.
                    this.state_ = state = state | 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    // This first call already runs without the lock and uses the same helpers the
                    // fast path will read afterwards, so the first and later calls behave the
                    // same.
                    return self.asJavaDoubleWithState(threadState, lib, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_,
                                    asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

    }
}
