/*
 * Adds a PythonObjectLibrary export for PDict receivers in two forms: a cached one with child
 * nodes and profiles, and an uncached one that uses shared uncached helpers. In the cached form,
 * each message reads one bit of the shared state_ word. If the bit is set, the call goes straight
 * to the matching PDict method with the stored helpers. Otherwise the call leaves compiled code,
 * creates and adopts the helpers under the node lock, sets the bit, and then performs the
 * operation. Some helpers, such as dylib and raise, are shared by several messages and are created
 * by whichever message needs them first.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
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

/**
 * Holds only static members and nested library classes; nothing here is instantiated from this
 * outer class itself.
 */
@GeneratedBy(PDict.class)
final class PDictGen {
    /**
     * Library factories are resolved once per class load. They supply both the uncached singletons
     * used by Uncached and the dispatched instances that Cached inserts as children.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Groups the cached and uncached PythonObjectLibrary implementations for PDict under one
     * export.
     */
    @GeneratedBy(PDict.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Per-call-site implementation that specializes lazily. Every overridden message starts
         * with no helpers and fills them in on its first call, so a message's helper fields are
         * only meaningful after its state_ bit is set.
         */
        @GeneratedBy(PDict.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * One bit per message records that its helpers are ready, from 0x10000000L for
             * asJavaLongWithState up to 0x1000000000L for deleteDict. Compiled code treats the
             * field as a constant, so every change is paired with an invalidation. Volatile makes
             * a bit set under the lock visible to threads reading without it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by setLazyPythonClass, hasDict, getDict, setDict and deleteDict. It is
             * created by the first of these five to specialize and then reused by the rest.
             */
            @Node.Child private com.oracle.truffle.api.object.DynamicObjectLibrary dylib;
            /**
             * Used only by asJavaLongWithState. Its null check still guards against replacing an
             * already adopted child.
             */
            @Node.Child private com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary methodLib;
            /**
             * Shared between asJavaLongWithState and getIteratorWithState, so each of them creates
             * it only if the other has not.
             */
            @Node.Child private com.oracle.graal.python.nodes.PRaiseNode raise;
            /**
             * Used by typeCheck together with the same-type node for subtype tests on the
             * requested type.
             */
            @Node.Child private com.oracle.graal.python.nodes.classes.IsSubtypeNode isSubtypeNode;
            @Node.Child private com.oracle.graal.python.nodes.util.CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private com.oracle.graal.python.builtins.objects.type.TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            /**
             * Profiles are not nodes, so this one is assigned directly rather than adopted through
             * insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            /**
             * Identity profile passed to the iterator lookup; created once when
             * getIteratorWithState specializes.
             */
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private com.oracle.graal.python.builtins.objects.iterator.IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private com.oracle.graal.python.runtime.object.PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * Converts the dict to a Java long through PDict.asJavaLongWithState, passing this
             * library as the receiver library plus a second library for method calls, the exact
             * long cast and the raise node.
             */
            @Override
            public long asJavaLongWithState(Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState) {
                // These assertions only run with assertions enabled. They check that the receiver
                // is one this library was built for, and that the library has been adopted into a
                // tree, which insert and getLock depend on.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = ((PDict) receiver);
                long state = state_;
                // Fast path: once the bit is set, every helper this message needs has already been
                // inserted.
                if ((state & 0x10000000L) != 0 /* is-active asJavaLongWithState(PDict, ThreadState, PythonObjectLibrary, PythonObjectLibrary, CastToJavaLongExactNode, PRaiseNode) */) {
                    // The library passes itself as the receiver library, so nested messages on the
                    // same dict reuse this specialized instance.
                    PythonObjectLibrary lib = this;
                    return dict.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } else {
                    // Before changing state, this drops to the interpreter and invalidates
                    // compiled code, so code compiled with the old constant state_ is discarded.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaLongWithStateNode_AndSpecialize(dict, threadState);
                }
            }

            /**
             * Slow path that runs at most a few times per call site. It creates helpers under the
             * lock, publishes the state bit, and then performs the same call the fast path would.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject dict, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState) {
                // Holding the lock serializes concurrent first calls so that two threads never
                // insert competing children into the same field.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Created only if absent, so a child already adopted by an earlier path is
                    // never replaced.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Inserted unconditionally because no other message uses this field.
                    asJavaLongWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // The bit is set only after every helper is assigned, so a thread that sees it
                    // on the fast path finds non-null helpers.
                    state_ = state = state | 0x10000000L /* add-active asJavaLongWithState(PDict, ThreadState, PythonObjectLibrary, PythonObjectLibrary, CastToJavaLongExactNode, PRaiseNode) */;
                    // The lock is released before the actual call, so evaluating the dict, which
                    // may raise or call back into this library, never runs while holding it.
                    lock.unlock();
                    hasLock = false;
                    return dict.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    // The lock is unlocked here only when an exception occurred before the
                    // explicit unlock, which avoids a double unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Checks the dict against a type using PDict.typeCheck, with a same-type node and a
             * subtype node as helpers.
             */
            @Override
            public boolean typeCheck(Object receiver, Object type) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = ((PDict) receiver);
                long state = state_;
                // Fast path, taken once bit 0x20000000L is set, with both type helpers already in
                // place.
                if ((state & 0x20000000L) != 0 /* is-active typeCheck(PDict, Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */) {
                    PythonObjectLibrary lib = this;
                    return dict.typeCheck(type, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return typeCheckNode_AndSpecialize(dict, type);
                }
            }

            /**
             * Specializes typeCheck by adopting its type-comparison helpers under the lock, then
             * performing the check.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject dict, Object type) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // The same-type node belongs only to typeCheck, so it is inserted without a
                    // null check. The subtype node is kept only if present.
                    typeCheckNode__isSameTypeNode_ = (TypeNodes.IsSameTypeNode) super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    // The typeCheck bit is published only after both helpers are assigned.
                    state_ = state = state | 0x20000000L /* add-active typeCheck(PDict, Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return dict.typeCheck(type, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Answers whether the dict acts as a context manager. PDict.isContextManager gets this
             * library and a condition profile.
             */
            @Override
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = ((PDict) receiver);
                long state = state_;
                // Fast path, taken once bit 0x40000000L is set and the profile exists.
                if ((state & 0x40000000L) != 0 /* is-active isContextManager(PDict, PythonObjectLibrary, ConditionProfile) */) {
                    PythonObjectLibrary lib = this;
                    return dict.isContextManager(lib, isContextManagerNode__profile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isContextManagerNode_AndSpecialize(dict);
                }
            }

            /**
             * Specializes isContextManager. This path needs only a profile and no child nodes, so
             * nothing is inserted.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    // The isContextManager bit is published after the profile is assigned.
                    state_ = state = state | 0x40000000L /* add-active isContextManager(PDict, PythonObjectLibrary, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return dict.isContextManager(lib, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Obtains an iterator for the dict via PDict.getIteratorWithState. That method
             * receives an identity profile for the looked-up iterator method, two libraries, an
             * iterator-object check, an object factory and the shared raise node.
             */
            @Override
            public Object getIteratorWithState(Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = ((PDict) receiver);
                long state = state_;
                // Fast path, taken once bit 0x80000000L is set and all six helpers are in place.
                if ((state & 0x80000000L) != 0 /* is-active getIteratorWithState(PDict, ThreadState, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, IsIteratorObjectNode, PythonObjectFactory, PRaiseNode) */) {
                    // Here this library is named plib and passed alongside the separate method
                    // library created during specialization.
                    PythonObjectLibrary plib = this;
                    return dict.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, plib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getIteratorWithStateNode_AndSpecialize(dict, threadState);
                }
            }

            /**
             * Specializes getIteratorWithState by creating all of its helpers under the lock, then
             * producing the iterator with them.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject dict, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary plib = null;
                    // The identity profile lets compiled code assume the same iterator method
                    // object keeps being found, and it deoptimizes when a different one appears.
                    getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    plib = this;
                    // A dispatched library with a limit of 2, kept separate from methodLib so each
                    // message has its own cache.
                    getIteratorWithStateNode__methodLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    getIteratorWithStateNode__isIteratorObjectNode_ = (IteratorNodes.IsIteratorObjectNode) super.insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                    getIteratorWithStateNode__factory_ = (PythonObjectFactory) super.insert(PythonObjectFactory.create());
                    // The shared raise node is reused if asJavaLongWithState already created it.
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // The iterator bit is published only after all six helpers are assigned.
                    state_ = state = state | 0x80000000L /* add-active getIteratorWithState(PDict, ThreadState, ValueProfile, PythonObjectLibrary, PythonObjectLibrary, IsIteratorObjectNode, PythonObjectFactory, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return dict.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, plib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Stores the Python class on the dict through dylib. Unlike the earlier messages, this
             * one does not pass the library itself.
             */
            @Override
            public void setLazyPythonClass(Object receiver, Object pythonClass) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = ((PDict) receiver);
                long state = state_;
                // Fast path, taken once bit 0x100000000L is set and dylib exists.
                if ((state & 0x100000000L) != 0 /* is-active setLazyPythonClass(PDict, Object, DynamicObjectLibrary) */) {
                    dict.setLazyPythonClass(pythonClass, dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setLazyPythonClassNode_AndSpecialize(dict, pythonClass);
                }
            }

            /**
             * Specializes setLazyPythonClass. Its only helper is the shared dylib, so the slow
             * path may create no new child at all.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject dict, Object pythonClass) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (dylib == null) {
                        // Dispatched with a limit of 4. The same construction is repeated in each
                        // of the five dylib users, but only the first one to run assigns it.
                        dylib = (com.oracle.truffle.api.object.DynamicObjectLibrary) super.insert((com.oracle.truffle.api.object.DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x100000000L /* add-active setLazyPythonClass(PDict, Object, DynamicObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    dict.setLazyPythonClass(pythonClass, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports whether the dict object carries its own attribute dict, asked through dylib.
             */
            @Override
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = ((PDict) receiver);
                long state = state_;
                // Fast path, taken once bit 0x200000000L is set and dylib exists.
                if ((state & 0x200000000L) != 0 /* is-active hasDict(PDict, DynamicObjectLibrary) */) {
                    return dict.hasDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasDictNode_AndSpecialize(dict);
                }
            }

            /**
             * Specializes hasDict. If a sibling message already inserted dylib, this only sets the
             * bit.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (dylib == null) {
                        dylib = (com.oracle.truffle.api.object.DynamicObjectLibrary) super.insert((com.oracle.truffle.api.object.DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // The hasDict bit is published after dylib is known to be non-null.
                    state_ = state = state | 0x200000000L /* add-active hasDict(PDict, DynamicObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return dict.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Returns the dict object's own attribute dict, read through dylib.
             */
            @Override
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = ((PDict) receiver);
                long state = state_;
                // Fast path, taken once bit 0x400000000L is set and dylib exists.
                if ((state & 0x400000000L) != 0 /* is-active getDict(PDict, DynamicObjectLibrary) */) {
                    return dict.getDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getDictNode_AndSpecialize(dict);
                }
            }

            /**
             * Specializes getDict by ensuring the shared dylib exists, then reading the attribute
             * dict.
             */
            private PDict getDictNode_AndSpecialize(PythonObject dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (dylib == null) {
                        dylib = (com.oracle.truffle.api.object.DynamicObjectLibrary) super.insert((com.oracle.truffle.api.object.DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x400000000L /* add-active getDict(PDict, DynamicObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return dict.getDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Replaces the attribute dict through dylib. The exception is declared by the library
             * message, so callers must handle it.
             */
            @Override
            public void setDict(Object receiver, PDict newDict) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = ((PDict) receiver);
                long state = state_;
                // Fast path, taken once bit 0x800000000L is set and dylib exists.
                if ((state & 0x800000000L) != 0 /* is-active setDict(PDict, PDict, DynamicObjectLibrary) */) {
                    dict.setDict(newDict, dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setDictNode_AndSpecialize(dict, newDict);
                }
            }

            /**
             * Specializes setDict by ensuring the shared dylib exists, then storing the new dict.
             */
            private void setDictNode_AndSpecialize(PythonObject dict, PDict newDict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (dylib == null) {
                        dylib = (com.oracle.truffle.api.object.DynamicObjectLibrary) super.insert((com.oracle.truffle.api.object.DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x800000000L /* add-active setDict(PDict, PDict, DynamicObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    dict.setDict(newDict, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes the attribute dict through dylib. It declares the same checked exception as
             * setDict.
             */
            @Override
            public void deleteDict(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDict dict = ((PDict) receiver);
                long state = state_;
                // Fast path, taken once bit 0x1000000000L is set and dylib exists.
                if ((state & 0x1000000000L) != 0 /* is-active deleteDict(PDict, DynamicObjectLibrary) */) {
                    dict.deleteDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    deleteDictNode_AndSpecialize(dict);
                }
            }

            /**
             * Specializes deleteDict. It is the last dylib user, and like the others it only sets
             * its bit once dylib is present.
             */
            private void deleteDictNode_AndSpecialize(PythonObject dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    if (dylib == null) {
                        dylib = (com.oracle.truffle.api.object.DynamicObjectLibrary) super.insert((com.oracle.truffle.api.object.DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x1000000000L /* add-active deleteDict(PDict, DynamicObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    dict.deleteDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Singleton-style implementation for calls outside a specialized tree. It holds no state,
         * and each message passes uncached helpers straight to the PDict logic.
         */
        @GeneratedBy(PDict.class)
        private static final class Uncached extends PythonObjectLibrary {

            Uncached() {
            }

            /**
             * Accepts exactly PDict instances and subclasses. The boundary keeps the instanceof
             * and assertion code out of compiled callers.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // A PDict must not also provide a dynamic dispatch target; otherwise this direct
                // export would bypass it.
                assert !(receiver instanceof PDict) || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PDict;
            }

            /**
             * Returning false stops this instance from being inserted into a node tree, so it can
             * be shared freely.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports megamorphic cost because one instance serves every receiver shape.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * The receiver is viewed as a PythonObject, and the class lookup goes through the
             * static helper with the uncached object library.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject obj = ((PythonObject) receiver);
                return PythonObject.GetLazyPythonClass.getPythonClass(obj, (com.oracle.truffle.api.object.DynamicObjectLibrary) (DYNAMIC_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Passes itself and a separate uncached library to PythonAbstractObject.isSequence,
             * which matches the two-library shape the cached form uses.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = ((PythonAbstractObject) receiver);
                return obj.isSequence(this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Always uses the subclassed length path, with three uncached condition profiles, an
             * uncached raise node and two uncached libraries. No fast path is chosen for an exact
             * dict here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PDict dict = (PDict) receiver;
                return PDict.LengthWithState.doSubclassed(dict, threadState, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached()), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Delegates the mapping test to PythonAbstractObject.isMapping with this library and
             * an uncached library.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = ((PythonAbstractObject) receiver);
                return obj.isMapping(this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Computes the sequence-type test with two uncached MRO lookup nodes and three
             * uncached condition profiles, which matches the argument order isSequenceType
             * expects.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = ((PythonAbstractObject) receiver);
                return obj.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

        }
    }
}
