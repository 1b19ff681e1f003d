/*
 * Provides the PythonObjectLibrary messages for PBuiltinIterator receivers in two forms: a Cached
 * node that specializes each message on first use, and an Uncached variant bound to one receiver
 * class. A Cached message checks its own bit in state_. If the bit is set, it calls the iterator
 * directly with the shared dylib child. If not, it deoptimizes, takes the node lock, creates dylib
 * once, sets the bit, releases the lock and then makes the same call. Uncached messages run behind
 * Truffle boundaries and pass uncached helper nodes and profiles to the PythonAbstractObject or
 * PythonObject methods.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBuiltinIterator.class)
final class PBuiltinIteratorGen {

    /**
     * Resolved once per class load; the Uncached accepts check uses its uncached instance to
     * confirm the receiver has no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Supplies both the dispatched dylib child of the Cached node (through createDispatched) and
     * the uncached instance passed to getPythonClass.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Its uncached instance is handed to the Uncached messages as the library for objects other
     * than the receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PBuiltinIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Specializing variant: each message is bound to receiverClass_, and state_ records which
         * message paths have been set up so later calls skip the locked slow path.
         */
        @GeneratedBy(PBuiltinIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Target of every castExact, which lets compiled code assume the exact receiver class;
             * this is only sound because the asserts require accepts(receiver) first.
             */
            private final Class<? extends PBuiltinIterator> receiverClass_;
            /**
             * Bit set of active specializations, ORed in under the lock and never cleared here:
             * 0x20000000 isContextManager, 0x40000000 setLazyPythonClass, 0x80000000 hasDict,
             * 0x100000000 getDict, 0x200000000 setDict, 0x400000000 deleteDict. The upper bits
             * exceed int range, so a long is needed. Volatile makes a write done under the lock
             * visible to threads reading it without the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * One DynamicObjectLibrary child shared by the setLazyPythonClass, hasDict, getDict,
             * setDict and deleteDict paths; whichever specializes first creates it.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * Created in isContextManagerNode_AndSpecialize and passed to
             * iterator.isContextManager on that call.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;

            /**
             * Replaces the profile with a new one each time it runs, marks isContextManager
             * active, then delegates with this node as the receiver library.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State is read after locking, so two threads specializing different messages
                // cannot overwrite each other's bits.
                long state = state_;
                try {
                    PythonObjectLibrary lib = this;
                    isContextManagerNode__profile_ = (ConditionProfile.create());
                    state |= 0x20000000L /* add-active isContextManager(PBuiltinIterator, ConditionProfile) */;
                    // Published before unlocking so the next caller sees the bit and takes the
                    // fast path.
                    state_ = state;
                    // The lock is dropped before the delegated call so the iterator method, which
                    // may reenter this library, does not run while holding it; clearing hasLock
                    // keeps the finally block from unlocking twice.
                    lock.unlock();
                    hasLock = false;
                    return iterator.isContextManager(lib, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no specialization state: it delegates straight to the iterator with the
             * caller's thread state.
             */
            @Override
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Cached instances use getLock() and super.insert while specializing, so they are
                // only valid once adopted into an AST under a root node.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_)).getIteratorWithState(state);
            }

            @Override
            public void setLazyPythonClass(Object receiver, Object value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Fast path: taken once setLazyPythonClassNode_AndSpecialize has run on this node,
                // and dylib is already non-null.
                if ((state & 0x40000000L) != 0L /* is-active setLazyPythonClass(PBuiltinIterator, Object, DynamicObjectLibrary) */) {
                    iterator.setLazyPythonClass(value, dylib);
                    return;
                }
                // state_ is compilation-final, so compiled code must be invalidated before the
                // slow path changes it; otherwise compiled code would keep the old, unspecialized
                // branch.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setLazyPythonClassNode_AndSpecialize(iterator, value);
            }

            /**
             * Slow path shared in shape by the five dylib-based messages: create dylib if absent,
             * set this message's bit, unlock, then delegate.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject iterator, Object value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // For example, if hasDict specialized first it already created dylib, so this
                    // call only ORs 0x40000000 into state_ and reuses the same child.
                    if (dylib == null) {
                        // insert adopts the new library as a child of this node; the argument 4 is
                        // the dispatch limit given to createDispatched.
                        dylib = (DynamicObjectLibrary) super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    state |= 0x40000000L /* add-active setLazyPythonClass(PBuiltinIterator, Object, DynamicObjectLibrary) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    iterator.setLazyPythonClass(value, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Set only by hasDictNode_AndSpecialize, which also makes sure dylib exists before
                // the bit is published.
                if ((state & 0x80000000L) != 0L /* is-active hasDict(PBuiltinIterator, DynamicObjectLibrary) */) {
                    return iterator.hasDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasDictNode_AndSpecialize(iterator);
            }

            /**
             * Same locking order as the other slow paths; the result of iterator.hasDict is
             * returned after the lock has already been released.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    state |= 0x80000000L /* add-active hasDict(PBuiltinIterator, DynamicObjectLibrary) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return iterator.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Bit 0x100000000 is only reached as a long constant; an int mask could not test
                // it.
                if ((state & 0x100000000L) != 0L /* is-active getDict(PBuiltinIterator, DynamicObjectLibrary) */) {
                    return iterator.getDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictNode_AndSpecialize(iterator);
            }

            /**
             * Returns the iterator's dict through the shared dylib after publishing the getDict
             * bit.
             */
            private PDict getDictNode_AndSpecialize(PythonObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    state |= 0x100000000L /* add-active getDict(PBuiltinIterator, DynamicObjectLibrary) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return iterator.getDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void setDict(Object receiver, PDict value) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Fast path for setDict; any UnsupportedMessageException from iterator.setDict
                // propagates to the caller as declared.
                if ((state & 0x200000000L) != 0L /* is-active setDict(PBuiltinIterator, PDict, DynamicObjectLibrary) */) {
                    iterator.setDict(value, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setDictNode_AndSpecialize(iterator, value);
            }

            /**
             * Publishes bit 0x200000000 before performing the store, so a concurrent caller may
             * take the fast path while this call is still running.
             */
            private void setDictNode_AndSpecialize(PythonObject iterator, PDict value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    state |= 0x200000000L /* add-active setDict(PBuiltinIterator, PDict, DynamicObjectLibrary) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    iterator.setDict(value, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void deleteDict(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Once deleteDictNode_AndSpecialize has set bit 0x400000000, every later call
                // delegates without locking.
                if ((state & 0x400000000L) != 0L /* is-active deleteDict(PBuiltinIterator, DynamicObjectLibrary) */) {
                    iterator.deleteDict(dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                deleteDictNode_AndSpecialize(iterator);
            }

            /**
             * Last of the dylib slow paths; like the others it makes no other change to state_.
             */
            private void deleteDictNode_AndSpecialize(PythonObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    state |= 0x400000000L /* add-active deleteDict(PBuiltinIterator, DynamicObjectLibrary) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    iterator.deleteDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Non-specializing variant for calls outside an adopted AST: every message builds its
         * helpers from uncached instances on each call.
         */
        @GeneratedBy(PBuiltinIterator.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * Fixed at construction from the receiver's runtime class; accepts compares against it
             * exactly.
             */
            private final Class<? extends PBuiltinIterator> receiverClass_;

            Uncached(Object receiver) {
                // The constructor requires a PBuiltinIterator receiver; any other object fails
                // this cast with a ClassCastException.
                this.receiverClass_ = (Class<? extends PBuiltinIterator>) ((PBuiltinIterator) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // An exported receiver of the exact class must not also resolve through
                // DynamicDispatchLibrary; this assert only runs when assertions are enabled.
                assert (receiver.getClass() != this.receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class equality: a subclass of receiverClass_ is rejected even though it is
                // a PBuiltinIterator.
                return receiver.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable, so it can be used without a parent node, and it holds no per-call
                // state.
                return false;
            }

            /**
             * Reports megamorphic cost because it handles every accepted receiver through generic,
             * uncached paths.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Each uncached message sits behind a Truffle boundary, keeping its generic helper
             * calls out of compiled callers.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonObject) receiver;
                // Delegates to the static helper on PythonObject, reading the class through the
                // uncached DynamicObjectLibrary instead of a cached child.
                return PythonObject.GetLazyPythonClass.getPythonClass(object, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonAbstractObject) receiver;
                // Passes this instance as the library for the receiver itself and the generic
                // uncached library for any other object the method inspects.
                return object.isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonAbstractObject) receiver;
                // The three uncached ConditionProfiles record nothing; they only fill the profile
                // parameters that a cached caller would supply.
                return object.lengthWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonAbstractObject) receiver;
                // Same pattern as isSequence: this library for the receiver, the uncached generic
                // library for other objects.
                return object.isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonAbstractObject) receiver;
                // Two uncached dynamic MRO lookup nodes and three uncached profiles fill the
                // method's helper slots.
                return object.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonAbstractObject) receiver;
                // Uses a single MRO lookup node and two profiles, one fewer of each than
                // isSequenceType.
                return object.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonAbstractObject) receiver;
                // Only profiles are passed besides this library, so this check needs no other
                // helper nodes.
                return object.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonAbstractObject) receiver;
                // The thread state is forwarded unchanged; CastToJavaBooleanNode and PRaiseNode
                // are supplied uncached for converting results and raising errors.
                return object.isTrueWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonAbstractObject) receiver;
                // Hashability is decided by the receiver's method with this library and the
                // generic uncached library.
                return object.isHashable(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long hashWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonAbstractObject) receiver;
                // CastToJavaLongExactNode is passed for turning a computed hash value into a Java
                // long.
                return object.hashWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonAbstractObject) receiver;
                // Identity is delegated to the receiver's isSame using the uncached Is expression
                // node rather than a library call.
                return object.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonAbstractObject) receiver;
                // Receives the generic uncached library twice, plus an uncached profile and Is
                // node, matching the parameters of equalsInternal.
                return object.equalsInternal(other, threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonAbstractObject) receiver;
                // Passes IsSubtypeNode and PRaiseNode for the index conversion, together with two
                // uncached profiles.
                return object.asIndexWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonAbstractObject) receiver;
                // Supplies CastToJavaStringNode so the receiver's path conversion can produce a
                // Java String.
                return object.asPathWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                var object = (PythonAbstractObject) receiver;
                // Same pattern as the other conversions: thread state, this library, the generic
                // library, IsSubtypeNode and PRaiseNode, all uncached.
                return object.asPStringWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

        }

    }
}
