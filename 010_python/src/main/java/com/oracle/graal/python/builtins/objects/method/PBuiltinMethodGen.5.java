/*
 * Implements the PythonObjectLibrary messages for PBuiltinMethod receivers in two forms: a cached
 * node that specializes each message on first use, and an uncached variant that cannot be adopted.
 * The cached form keeps one bit per message in state_. On the first call of a message its bit is
 * clear, so the node leaves compiled code, takes the node lock, inserts a shared
 * DynamicObjectLibrary child if needed, sets the bit and then runs the operation. Later calls test
 * the bit and go straight to the receiver with that child. The uncached form casts the receiver
 * and forwards each message to the matching receiver method, passing uncached helper nodes and
 * profiles.
 */
package com.oracle.graal.python.builtins.objects.method;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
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
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds the resolved library factories and the export class, and has no instance state of its own.
 */
@GeneratedBy(PBuiltinMethod.class)
final class PBuiltinMethodGen {
    /**
     * Used only inside the assertion in Uncached.accepts, to confirm that an accepted receiver has
     * no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Supplies the DynamicObjectLibrary for both forms: the cached node creates a dispatched
     * instance on first specialization, and the uncached path takes the factory's uncached
     * instance.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Supplies the uncached PythonObjectLibrary instances that Uncached passes as extra library
     * arguments when it forwards messages.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Groups the cached and uncached PythonObjectLibrary implementations exported for
     * PBuiltinMethod.
     */
    @GeneratedBy(PBuiltinMethod.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        /**
         * Adoptable node form. The assertions in each message require that accepts holds for the
         * receiver and that the node already has a RootNode parent.
         */
        @GeneratedBy(PBuiltinMethod.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bit set of the messages that have specialized. For example, it starts at 0, and
             * after one hasDict call it holds 0x40000000, so later hasDict calls skip
             * specialization. Compiled code treats the field as constant, which is why every
             * public message here calls transferToInterpreterAndInvalidate before changing it.
             * Because the field is volatile, a bit written under the lock is visible to other
             * threads.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Shared by setLazyPythonClass, hasDict, getDict, setDict and deleteDict. It stays
             * null until the first of these specializes, and the null check in each specialize
             * method keeps it from being inserted a second time.
             */
            @Node.Child
            private DynamicObjectLibrary dylib;

            /**
             * If bit 0x20000000 is set, the class and the cached dylib go straight to the
             * receiver. Otherwise the node specializes first, then performs the same store.
             */
            @Override
            public void setLazyPythonClass(Object receiver, Object pythonClass) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod object = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0x20000000L) != 0) {
                    object.setLazyPythonClass(pythonClass, this.dylib);
                    return;
                } else {
                    // Leaves compiled code before state_ changes, so no compiled code keeps
                    // running on a state it assumed was constant.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setLazyPythonClassNode_AndSpecialize(object, pythonClass);
                    return;
                }
            }

            /**
             * Holds the node lock while it inserts the child and sets the bit, so two threads
             * making a first call cannot both insert a child or lose each other's bit. It releases
             * the lock before the receiver call, so that call runs unlocked. hasLock tells the
             * finally block whether the lock is still held, for example when insert throws.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject object, Object pythonClass) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Reading state after locking means a bit another thread set in the meantime
                // survives the OR below.
                long state = state_;
                try {
                    if (dylib == null) {
                        // insert adopts the new library as a child of this node.
                        // createDispatched(4) yields a library that dispatches on each receiver,
                        // with a cache limit of 4.
                        dylib = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Updates the field and the local together, so the bit is published before the
                    // lock is released.
                    state_ = state = state | 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    object.setLazyPythonClass(pythonClass, this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses the same fast/slow split as setLazyPythonClass, keyed on bit 0x40000000. The
             * answer comes from the receiver's hasDict with the shared dylib.
             */
            @Override
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod object = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0x40000000L) != 0) {
                    return object.hasDict(this.dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasDictNode_AndSpecialize(object);
                }
            }

            /**
             * Mirrors setLazyPythonClassNode_AndSpecialize but sets 0x40000000 and returns the
             * receiver's result. The finally block still runs on that return, and because hasLock
             * is false by then, the lock is not unlocked twice.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return object.hasDict(this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0x80000000. A node that already specialized hasDict reuses the same
             * dylib child here, and only the bit is new.
             */
            @Override
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod object = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0x80000000L) != 0) {
                    return object.getDict(this.dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getDictNode_AndSpecialize(object);
                }
            }

            /**
             * Same locking pattern as the other specialize methods, with bit 0x80000000. The dict
             * is fetched after the lock is released.
             */
            private PDict getDictNode_AndSpecialize(PythonObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return object.getDict(this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0x100000000, which is 2^32 and so lies above any int bit; this is one
             * reason state_ is a long.
             */
            @Override
            public void setDict(Object receiver, PDict dict) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod object = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0x100000000L) != 0) {
                    object.setDict(dict, this.dylib);
                    return;
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setDictNode_AndSpecialize(object, dict);
                    return;
                }
            }

            /**
             * Ensures dylib exists, sets bit 0x100000000 under the lock, and then stores dict on
             * the receiver outside the lock.
             */
            private void setDictNode_AndSpecialize(PythonObject object, PDict dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    object.setDict(dict, this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Keyed on bit 0x200000000. With all five dict and class messages specialized, state_
             * holds 0x3E0000000.
             */
            @Override
            public void deleteDict(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod object = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0x200000000L) != 0) {
                    object.deleteDict(this.dylib);
                    return;
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    deleteDictNode_AndSpecialize(object);
                    return;
                }
            }

            /**
             * Same locking pattern as the other specialize methods, with bit 0x200000000. The dict
             * is removed from the receiver outside the lock.
             */
            private void deleteDictNode_AndSpecialize(PythonObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x200000000L;
                    lock.unlock();
                    hasLock = false;
                    object.deleteDict(this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses no state bit and no child node; it asks the receiver's isCallable directly.
             */
            @Override
            public boolean isCallable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PBuiltinMethod) receiver).isCallable();
            }
        }

        /**
         * Form that cannot be adopted into a node tree. Each message is marked as a Truffle
         * boundary, so it is not inlined into compiled code, and each builds its call from
         * uncached helper instances.
         */
        @GeneratedBy(PBuiltinMethod.class)
        private static final class Uncached extends PythonObjectLibrary {
            /**
             * Accepts any PBuiltinMethod, subclasses included, through instanceof. The assertion
             * fails if such a receiver reports a dynamic dispatch target, which this export does
             * not expect.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PBuiltinMethod) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PBuiltinMethod;
            }

            /**
             * Returning false keeps this instance out of any node tree, so it never gets a parent
             * or children.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports megamorphic cost because the one stateless instance serves every accepted
             * receiver without specializing.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Uses the static GetLazyPythonClass helper on PythonObject with the uncached
             * DynamicObjectLibrary, where the cached form would rely on a child node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject object = (PythonObject) receiver;
                return PythonObject.GetLazyPythonClass.getPythonClass(object, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Passes this library as the receiver's own library, plus an uncached
             * PythonObjectLibrary as the second library argument.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Fills each helper parameter of the receiver's lengthWithState: three separate
             * uncached condition profiles, an uncached raise node and two uncached
             * PythonObjectLibrary instances.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.lengthWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Same argument shape as isSequence: this library plus one uncached
             * PythonObjectLibrary.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Supplies two uncached dynamic MRO lookup nodes and three condition profiles, one per
             * profile parameter of the receiver method.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Like isSequenceType, but with one MRO lookup node and two profiles.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Needs no library besides this one; three uncached condition profiles fill the
             * receiver's profile parameters.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Adds an uncached boolean cast node and raise node to the profiles and libraries, as
             * the receiver's isTrueWithState takes them.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isTrueWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * Calls PBuiltinMethod's own isHashable, which takes no helper arguments, unlike the
             * PythonAbstractObject forwards around it.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PBuiltinMethod) receiver).isHashable();
            }

            /**
             * Also calls PBuiltinMethod's own method, passing only the thread state.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PBuiltinMethod) receiver).hashWithState(threadState);
            }

            /**
             * Compares through an uncached IsNode passed to the receiver's isSame.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            /**
             * Returns the receiver's int result unchanged, having passed two uncached
             * PythonObjectLibrary instances, a profile and an uncached IsNode.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.equalsInternal(other, threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            /**
             * Passes IsSubtypeNode and a raise node alongside two libraries and two profiles,
             * matching the receiver's asIndexWithState parameters.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.asIndexWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Supplies an uncached CastToJavaStringNode so the receiver can turn its result into a
             * Java String.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.asPathWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            /**
             * Passes an uncached IsSubtypeNode and raise node with one extra library.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.asPStringWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * Passes two separate IsBuiltinClassProfile instances, a branch profile and an exact
             * int cast node, in the order the receiver's parameters expect.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.asFileDescriptorWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Passes name and the lookupInMro flag through unchanged, adding a profile and an
             * uncached LookupAttributeNode.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object receiver, PArguments.ThreadState threadState, String name, boolean lookupInMro) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.lookupAttributeInternal(threadState, name, lookupInMro, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            /**
             * Looks the name up on the receiver's type through an uncached
             * LookupAttributeOnTypeNode, with this library as the receiver's library.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean lookupInMro) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.lookupAttributeOnTypeInternal(name, lookupInMro, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            /**
             * Forwards the varargs array as received, together with an uncached CallNode and a
             * condition profile.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object receiver, PArguments.ThreadState threadState, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject object = (PythonAbstractObject) receiver;
                return object.callObjectWithState(threadState, arguments, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            /**
             * Declares no fields, so every instance has the same stateless behaviour.
             */
            Uncached() {
            }
        }
    }
}
