/*
 * Routes PythonObjectLibrary messages to PTuple receivers in two ways: a cached, node-based
 * variant and an uncached one. The cached variant keeps a single long bitmask, state_, in which
 * each message it overrides has its own bit. On the first call of a message its bit is clear, so
 * the call leaves compiled code and, under the node lock, creates the child nodes and profiles
 * that message needs, sets the bit and hands off to the matching PTuple method. Later calls find
 * the bit set and pass the stored children straight through. The uncached variant creates nothing
 * per node and passes uncached library, profile and node instances to PTuple.
 */
package com.oracle.graal.python.builtins.objects.tuple;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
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
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PTuple.class)
final class PTupleGen {
    /**
     * Resolved once per class load; used only by the uncached accepts assertion to check that
     * PTuple receivers do not use dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of the dispatched PythonObjectLibrary children created by the cached variant and of
     * the uncached instances passed by the uncached variant.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Source of the DynamicObjectLibrary used for the dict and lazy class messages, dispatched
     * with limit 4 when cached and as the uncached instance otherwise.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Groups both variants of the PTuple export of PythonObjectLibrary; the cached one is built
     * for a call site, and the uncached one serves slow paths.
     */
    @GeneratedBy(PTuple.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Node-adoptable variant whose children are created lazily, one message at a time; some
         * children are shared between messages, so each specialize method creates a shared child
         * only while it is still null.
         */
        @GeneratedBy(PTuple.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Shared by setLazyPythonClass, hasDict, getDict, setDict and deleteDict; whichever of
             * them specializes first creates it, and the null checks stop the others from
             * replacing it.
             */
            @Node.Child
            private DynamicObjectLibrary dylib;
            /**
             * Used only by asJavaLongWithState, separate from the getIteratorWithState method
             * library, and created with a dispatch limit of 2.
             */
            @Node.Child
            private PythonObjectLibrary methodLib;
            /**
             * Shared by asJavaLongWithState and getIteratorWithState; both check it for null
             * before creating it, so the second one to specialize reuses the first one's node.
             */
            @Node.Child
            private PRaiseNode raise;
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Set only in asJavaLongWithState specialization and handed to PTuple as its cast
             * node.
             */
            @Node.Child
            private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child
            private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            /**
             * Separate from methodLib, so the iterator path keeps its own dispatch cache with
             * limit 2.
             */
            @Node.Child
            private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child
            private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child
            private PythonObjectFactory getIteratorWithStateNode__factory_;
            /**
             * Bitmask of specialized messages, from 0x4000000 for asJavaLongWithState up to
             * 0x400000000 for deleteDict. It is volatile so a bit set by one thread is seen by
             * others, and compilation-final so compiled code folds the bit test. Bits are only
             * ever added with OR.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Created on the first isContextManager call; a ConditionProfile is not a Node, so it
             * is assigned, not inserted.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isContextManagerNode__profile_;
            /**
             * Identity value profile handed to PTuple for the iterator method; created on the
             * first getIteratorWithState call.
             */
            @CompilerDirectives.CompilationFinal
            private ValueProfile getIteratorWithStateNode__iterMethodProfile_;

            @Override
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState threadState) {
                // Both assertions hold only with assertions enabled: the receiver must be one this
                // export accepts, and the cached library must sit under a root node before it
                // runs.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The cast is sound because accepts only admits PTuple receivers.
                PTuple tuple = (PTuple) receiver;
                long state = state_;
                // Fast path: with state_ = 0x4000000 the AND is non-zero and the stored children
                // are used; with state_ = 0 the AND is 0 and control falls through to
                // specialization.
                if (!((state & 0x4000000L) == 0)) {
                    // The library passes itself so that PTuple can send further messages on the
                    // same receiver through this cached instance.
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = this;
                    return tuple.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                }
                // Invalidates compiled code before the children are changed, so the next
                // compilation sees the new state_ and the non-null fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(tuple, threadState);
            }

            /**
             * Receives the tuple after the fast path misses; once it sets the bit, every later
             * call takes the fast path in asJavaLongWithState.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject tuple, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                // Tracks whether the lock is still held, so the finally block releases it only if
                // the early unlock has not run, for example when an insert throws.
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = null;
                    asJavaLongWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        // Insert adopts the new library as a child of this node; without it the
                        // child would have no parent and could not find its root.
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asJavaLongWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // The bit is published while the lock is still held, after every child it
                    // guards has been stored.
                    state_ = state = state | 0x4000000L;
                    // The lock is released before PTuple runs, so the lock is not held while the
                    // delegated code runs, including any Python-level calls.
                    lock.unlock();
                    hasLock = false;
                    return tuple.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Delegates type checking to PTuple with a same-type node and a subtype node; bit
             * 0x8000000 marks it as specialized.
             */
            @Override
            public boolean typeCheck(Object receiver, Object type) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if (!((state & 0x8000000L) == 0)) {
                    PythonObjectLibrary typeCheckNode__lib__ = this;
                    // Passes the cached library as well, so PTuple can query the receiver through
                    // it while comparing against type.
                    return tuple.typeCheck(type, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(tuple, type);
            }

            /**
             * Each first-call specialization adds its own bit: if asJavaLongWithState has already
             * set 0x4000000, this makes state_ 0xC000000, and both messages then use their fast
             * paths.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject tuple, Object type) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary typeCheckNode__lib__ = null;
                    typeCheckNode__lib__ = this;
                    // Unlike isSubtypeNode, this node is not shared and is created on every pass
                    // through this method.
                    typeCheckNode__isSameTypeNode_ = (TypeNodes.IsSameTypeNode) super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    state_ = state = state | 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return tuple.typeCheck(type, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Takes bit 0x10000000 and needs only a condition profile and the library itself, with
             * no child nodes.
             */
            @Override
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if (!((state & 0x10000000L) == 0)) {
                    PythonObjectLibrary isContextManagerNode__lib__ = this;
                    return tuple.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(tuple);
            }

            /**
             * Only the profile is created here; the lock still serializes the state_ update
             * against other specializations on this node.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject tuple) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isContextManagerNode__lib__ = null;
                    isContextManagerNode__lib__ = this;
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    state_ = state = state | 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return tuple.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs the most children of any message: an identity profile, a dispatched method
             * library, an iterator check node, an object factory and the shared raise node, all
             * guarded by bit 0x20000000.
             */
            @Override
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if (!((state & 0x20000000L) == 0)) {
                    PythonObjectLibrary getIteratorWithStateNode__plib__ = this;
                    // PTuple receives the profile first and then the libraries and nodes, in the
                    // order of its own parameter list.
                    return tuple.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_,
                                    getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(tuple, threadState);
            }

            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject tuple, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary getIteratorWithStateNode__plib__ = null;
                    // An identity profile lets compiled code treat a repeatedly seen iterator
                    // method object as a constant.
                    getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    getIteratorWithStateNode__plib__ = this;
                    getIteratorWithStateNode__methodLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    getIteratorWithStateNode__isIteratorObjectNode_ = (IteratorNodes.IsIteratorObjectNode) super.insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                    // The factory is inserted as a child so that it is adopted into this node tree
                    // like the other nodes.
                    getIteratorWithStateNode__factory_ = (PythonObjectFactory) super.insert(PythonObjectFactory.create());
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    state_ = state = state | 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return tuple.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_,
                                    getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Stores the lazy Python class through the shared dylib and takes bit 0x40000000.
             */
            @Override
            public void setLazyPythonClass(Object receiver, Object pythonClass) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if (!((state & 0x40000000L) == 0)) {
                    // The fast path returns right after the void call so the specialize call below
                    // is not reached.
                    tuple.setLazyPythonClass(pythonClass, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setLazyPythonClassNode_AndSpecialize(tuple, pythonClass);
            }

            /**
             * Takes PythonObject rather than PTuple; the PTuple receiver is passed in directly
             * from setLazyPythonClass.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject tuple, Object pythonClass) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        // Dispatch limit 4 bounds how many receiver shapes this
                        // DynamicObjectLibrary caches before it generalizes.
                        dylib = (DynamicObjectLibrary) super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    tuple.setLazyPythonClass(pythonClass, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reads dict presence through the shared dylib and takes bit 0x80000000.
             */
            @Override
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if (!((state & 0x80000000L) == 0)) {
                    return tuple.hasDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasDictNode_AndSpecialize(tuple);
            }

            private boolean hasDictNode_AndSpecialize(PythonObject tuple) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return tuple.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns the tuple's PDict through the shared dylib; bit 0x100000000 is above 32
             * bits, which is why state_ is a long.
             */
            @Override
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if (!((state & 0x100000000L) == 0)) {
                    return tuple.getDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictNode_AndSpecialize(tuple);
            }

            private PDict getDictNode_AndSpecialize(PythonObject tuple) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return tuple.getDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x200000000 guards the fast path, and both paths pass the dict and the shared
             * dylib to PTuple.
             */
            @Override
            public void setDict(Object receiver, PDict dict) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if (!((state & 0x200000000L) == 0)) {
                    tuple.setDict(dict, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setDictNode_AndSpecialize(tuple, dict);
            }

            private void setDictNode_AndSpecialize(PythonObject tuple, PDict dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x200000000L;
                    lock.unlock();
                    hasLock = false;
                    tuple.setDict(dict, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x400000000, the highest bit set in this class, guards the delete path through
             * the shared dylib.
             */
            @Override
            public void deleteDict(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple tuple = (PTuple) receiver;
                long state = state_;
                if (!((state & 0x400000000L) == 0)) {
                    tuple.deleteDict(dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                deleteDictNode_AndSpecialize(tuple);
            }

            /**
             * Like the other dict messages it creates dylib only if no earlier specialization has
             * done so.
             */
            private void deleteDictNode_AndSpecialize(PythonObject tuple) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x400000000L;
                    lock.unlock();
                    hasLock = false;
                    tuple.deleteDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Used where no node is available. Each message is marked as a Truffle boundary, so it is
         * not inlined into compiled code and passes uncached helpers on every call.
         */
        @GeneratedBy(PTuple.class)
        private static final class Uncached extends PythonObjectLibrary {
            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Assertion-only check that a PTuple receiver has no dynamic dispatch target; if
                // it did, this static export would be the wrong one for it.
                assert !(receiver instanceof PTuple) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // An instanceof test, so any subclass instance of PTuple is accepted too.
                return receiver instanceof PTuple;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false means this library cannot be inserted as a child node and is
                // used standalone.
                return false;
            }

            public NodeCost getCost() {
                // Reports megamorphic cost, since nothing is specialized for particular receivers.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // PTuple is passed where the cached variant expects a PythonObject, so this cast
                // holds for every accepted receiver.
                PythonObject tuple = (PythonObject) receiver;
                // Reads the class through the uncached DynamicObjectLibrary instead of a cached,
                // dispatched one.
                return PythonObject.GetLazyPythonClass.getPythonClass(tuple, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject tuple = (PythonAbstractObject) receiver;
                // Passes this library for the receiver and an uncached library for method lookups,
                // matching the two-library parameter list of isSequence.
                return tuple.isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject tuple = (PythonAbstractObject) receiver;
                // Three uncached condition profiles stand in for cached ones, with the uncached
                // raise node and a second uncached library, in the order lengthWithState declares
                // them.
                return tuple.lengthWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject tuple = (PythonAbstractObject) receiver;
                // Like isSequence, it gives the mapping check this library and an uncached method
                // library.
                return tuple.isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject tuple = (PythonAbstractObject) receiver;
                // Two uncached dynamic lookup nodes and three uncached condition profiles fill the
                // parameters that a cached caller would have specialized.
                return tuple.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }
        }
    }
}
