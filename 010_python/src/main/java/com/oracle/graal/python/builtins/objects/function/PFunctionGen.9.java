/*
 * Exposes PythonObjectLibrary messages for PFunction receivers in two forms: a Cached node that
 * specializes itself lazily per message, and an Uncached variant for places where no node can be
 * adopted. In Cached, each stateful message tests its own bit in state_; if the bit is clear, it
 * deoptimizes and calls a matching _AndSpecialize helper. That helper takes the node lock, creates
 * the child nodes and profiles the message needs, sets the bit, releases the lock and then calls
 * the PFunction method. Children such as methodLib, raise, isSubtypeNode and dylib are shared
 * between messages and are only created when still null. The fields are always written before the
 * bit is published, so a fast path that sees the bit reads initialized children.
 */
package com.oracle.graal.python.builtins.objects.function;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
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

@GeneratedBy(PFunction.class)
final class PFunctionGen {

    /**
     * Resolved once per class load; the uncached accepts assertion uses this factory to ask
     * whether a receiver declares dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Used both to create dispatched child libraries with a limit of 2 and to fetch the uncached
     * PythonObjectLibrary passed to isSequence.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Creates the dispatched dylib child with a limit of 4, which every dict and lazy-class
     * message below shares.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    
    /**
     * Groups the cached and uncached PythonObjectLibrary implementations for PFunction.
     */
    @GeneratedBy(PFunction.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Node-based implementation whose child nodes and profiles are created on first use of
         * each message and then reused on every later call.
         */
        @GeneratedBy(PFunction.class)
        private static final class Cached extends PythonObjectLibrary {

            // bit set of the specializations activated so far
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Exact receiver class; castExact uses it so each message body sees one concrete
             * PFunction class rather than any subclass.
             */
            private final Class<? extends PFunction> receiverClass_;
            /**
             * Shared by the double and long conversions and created by whichever of them
             * specializes first; the iterator message uses its own
             * getIteratorWithStateNode__methodLib_ instead.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by the double, long and iterator messages, so it is only inserted when still
             * null.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * One dispatched DynamicObjectLibrary (limit 4) serves setLazyPythonClass, hasDict,
             * getDict, setDict and deleteDict; whichever of them specializes first creates it.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * Profile for the double conversion; like the next two fields it is reassigned each
             * time that conversion specializes.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * Slow path for the double conversion: it creates the children, publishes bit
             * 0x1000000 and performs the first call. For example, a state of 0x2000000 (long
             * already specialized) becomes 0x3000000.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject function, PArguments.ThreadState threadState) {
                // All _AndSpecialize helpers use the same lock pattern; hasLock records whether
                // the finally block still owns the lock, so it is released exactly once.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Reads the state under the lock so that bits set concurrently by other messages
                // are kept when this bit is ORed in.
                long state = state_;
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = null;
                    // The library passed as the receiver's own library is this node itself.
                    asJavaDoubleWithStateNode__lib__ = this;
                    // The null check keeps one shared methodLib; replacing it would discard a
                    // child that another message's fast path already uses.
                    if(methodLib == null) {
                        methodLib = super.insert((PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asJavaDoubleWithStateNode__castToDouble_ = super.insert((CastToJavaDoubleNode.create()));
                    asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if(raise == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    // The bit is set only after every field the fast path reads has been assigned.
                    // Otherwise a concurrent caller could see the bit and pass null children.
                    state_ = state = state | 0x1000000L;
                    // The lock is released before the Python-level call, so the call never runs
                    // while the lock is held. If the call throws, hasLock is already false and the
                    // finally does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return function.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x2000000 is set; it reads the shared methodLib and raise along
             * with this message's castToLong child.
             */
            @Override
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // Casts to the exact cached class; accepts has already been asserted, so the cast
                // matches the receiver.
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                // The state is read once into a local so that the test and the call in this
                // invocation use one snapshot.
                long state = state_;
                if ((state & 0x2000000L) != 0) {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = this;
                    return function.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } else {
                    // Invalidates any compiled code that assumed this message was unspecialized,
                    // because the node tree is about to change.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaLongWithStateNode_AndSpecialize(function, threadState);
                }
            }

            /**
             * Slow path for the long conversion; it creates castToLong each time it runs and
             * reuses methodLib and raise if another message created them.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject function, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = null;
                    asJavaLongWithStateNode__lib__ = this;
                    if(methodLib == null) {
                        methodLib = super.insert((PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    // Not null-guarded: this child belongs only to this message and is only
                    // created while bit 0x2000000 is clear.
                    asJavaLongWithStateNode__castToLong_ = super.insert((CastToJavaLongExactNode.create()));
                    if(raise == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    // Publishes bit 0x2000000 after the children are in place; for example,
                    // 0x1000000 becomes 0x3000000.
                    state_ = state = state | 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return function.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x4000000 is set; it hands the same-type check and the shared
             * subtype check to PFunction.typeCheck.
             */
            @Override
            public boolean typeCheck(Object receiver, Object type) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x4000000L) != 0) {
                    PythonObjectLibrary typeCheckNode__lib__ = this;
                    return function.typeCheck(type, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return typeCheckNode_AndSpecialize(function, type);
                }
            }

            /**
             * Slow path for typeCheck; it creates the same-type node every time it runs and the
             * subtype node only when still null.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject function, Object type) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary typeCheckNode__lib__ = null;
                    typeCheckNode__lib__ = this;
                    typeCheckNode__isSameTypeNode_ = super.insert((TypeNodesFactory.IsSameTypeNodeGen.create()));
                    // isSubtypeNode is a shared child, so an existing one is kept.
                    if(isSubtypeNode == null) {
                        isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    // Publishes bit 0x4000000; the fields read by the fast path were assigned
                    // above.
                    state_ = state = state | 0x4000000L;
                    lock.unlock();
                    hasLock = false;
                    return function.typeCheck(type, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x8000000 is set; it passes a single condition profile to
             * PFunction.isContextManager.
             */
            @Override
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x8000000L) != 0) {
                    PythonObjectLibrary isContextManagerNode__lib__ = this;
                    return function.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isContextManagerNode_AndSpecialize(function);
                }
            }

            /**
             * Slow path for isContextManager; it needs only a new ConditionProfile, so no child
             * node is inserted.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject function) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isContextManagerNode__lib__ = null;
                    isContextManagerNode__lib__ = this;
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    // Publishes bit 0x8000000 after the profile is assigned.
                    state_ = state = state | 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return function.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x10000000 is set; unlike the numeric conversions it uses its own
             * dispatched method library and a PythonObjectFactory, along with the shared raise
             * node.
             */
            @Override
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x10000000L) != 0) {
                    PythonObjectLibrary getIteratorWithStateNode__plib__ = this;
                    return function.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getIteratorWithStateNode_AndSpecialize(function, threadState);
                }
            }

            /**
             * Slow path for getIteratorWithState; it creates an identity value profile, a
             * dispatched library with limit 2, an iterator check and an object factory, and
             * creates raise only when still null.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject function, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary getIteratorWithStateNode__plib__ = null;
                    // An identity profile compares the profiled value by reference, not by equals.
                    getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    getIteratorWithStateNode__plib__ = this;
                    getIteratorWithStateNode__methodLib_ = super.insert((PFunctionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    getIteratorWithStateNode__isIteratorObjectNode_ = super.insert((IteratorNodesFactory.IsIteratorObjectNodeGen.create()));
                    getIteratorWithStateNode__factory_ = super.insert((PythonObjectFactory.create()));
                    if(raise == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    // Publishes bit 0x10000000 after all five fields are assigned.
                    state_ = state = state | 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return function.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no state bit or child node; it forwards directly to the receiver.
             */
            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                return function.getLazyPythonClass();
            }

            /**
             * Fast path when bit 0x20000000 is set; it stores the class through the shared dylib.
             */
            @Override
            public void setLazyPythonClass(Object receiver, Object value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x20000000L) != 0) {
                    function.setLazyPythonClass(value, dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setLazyPythonClassNode_AndSpecialize(function, value);
                }
            }

            /**
             * Slow path for setLazyPythonClass; it creates dylib only if no dict message has
             * created it already.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject function, Object value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if(dylib == null) {
                        dylib = super.insert(PFunctionGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Publishes bit 0x20000000 after dylib exists.
                    state_ = state = state | 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    function.setLazyPythonClass(value, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x40000000 is set; it answers through the shared dylib.
             */
            @Override
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x40000000L) != 0) {
                    return function.hasDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasDictNode_AndSpecialize(function);
                }
            }

            /**
             * Slow path for hasDict; it has the same shape as the other dylib helpers and only
             * adds its own bit.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject function) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if(dylib == null) {
                        dylib = super.insert(PFunctionGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Publishes bit 0x40000000.
                    state_ = state = state | 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return function.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x80000000 (bit 31) is set; the L suffix keeps it a positive
             * long, not a negative int.
             */
            @Override
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x80000000L) != 0) {
                    return function.getDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getDictNode_AndSpecialize(function);
                }
            }

            /**
             * Slow path for getDict; it reuses dylib when any other dylib message created it.
             */
            private PDict getDictNode_AndSpecialize(PythonObject function) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if(dylib == null) {
                        dylib = super.insert(PFunctionGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Publishes bit 0x80000000.
                    state_ = state = state | 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return function.getDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x100000000 (bit 32, beyond int range) is set; the dict is stored
             * through the shared dylib.
             */
            @Override
            public void setDict(Object receiver, PDict dict) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x100000000L) != 0) {
                    function.setDict(dict, dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setDictNode_AndSpecialize(function, dict);
                }
            }

            /**
             * Slow path for setDict; it creates dylib if still null, sets the bit and then
             * performs the store.
             */
            private void setDictNode_AndSpecialize(PythonObject function, PDict dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if(dylib == null) {
                        dylib = super.insert(PFunctionGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Publishes bit 0x100000000.
                    state_ = state = state | 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    function.setDict(dict, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path when bit 0x200000000 (bit 33) is set, the highest bit this class uses.
             */
            @Override
            public void deleteDict(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x200000000L) != 0) {
                    function.deleteDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    deleteDictNode_AndSpecialize(function);
                }
            }

            /**
             * Slow path for deleteDict; it creates dylib if still null, sets the bit and then
             * deletes through it.
             */
            private void deleteDictNode_AndSpecialize(PythonObject function) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if(dylib == null) {
                        dylib = super.insert(PFunctionGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Publishes bit 0x200000000; after every message here has specialized, bits 24
                    // through 33 are all set, which gives 0x3FF000000.
                    state_ = state = state | 0x200000000L;
                    lock.unlock();
                    hasLock = false;
                    function.deleteDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs no state or children; it returns the receiver's own answer.
             */
            @Override
            public boolean isCallable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                return function.isCallable();
            }

        }

        /**
         * Variant without nodes: it holds no state bits and no children, and passes uncached
         * libraries where a message needs one.
         */
        @GeneratedBy(PFunction.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * Exact class of the receiver this instance was built for; accepts compares against
             * it.
             */
            private final Class<? extends PFunction> receiverClass_;

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Checks, with assertions enabled, that a receiver of the exported class does not
                // also declare dynamic dispatch, because the export would then be chosen wrongly.
                assert receiver.getClass() != receiverClass_ || (PFunctionGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class equality, so a subclass of the recorded class is rejected.
                return receiver.getClass() == receiverClass_;
            }

            /**
             * Returns false, so this library cannot be inserted into a node tree and must not
             * cache anything per call site.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports megamorphic cost because one instance handles every call site without
             * specializing.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Passes this library and the uncached PythonObjectLibrary to
             * PythonAbstractObject.isSequence, so no cached children are involved.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject function = (PythonAbstractObject) receiver;
                return function.isSequence(this, PFunctionGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Records the concrete class of the given receiver; a receiver that is not a PFunction
             * fails the cast with ClassCastException.
             */
            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends PFunction>) ((PFunction) receiver).getClass();
            }

        }

    }

}
