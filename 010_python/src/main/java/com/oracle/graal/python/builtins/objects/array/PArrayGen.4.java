/*
 * Serves the PythonObjectLibrary messages for an array receiver by handing each one to PArray's
 * own implementation, together with child nodes and profiles kept on a library node. Each message
 * owns one bit in the shared volatile state_ word. The first call of a message leaves compiled
 * code, takes the node lock, creates the nodes it needs, sets its bit and then delegates. Later
 * calls that see the bit go straight to the delegate. Some children (methodLib, raise, dylib,
 * isSubtypeNode) are shared between messages and are created only while still null; the others
 * belong to a single message.
 */
package com.oracle.graal.python.builtins.objects.array;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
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
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

// Cached PythonObjectLibrary exports for PArray: each override checks its cached state bits,
// takes the fast path when the matching specialization is present, and otherwise
// specializes the cached nodes under a lock.
@GeneratedBy(PArray.class)
final class PArrayGen {

    /**
     * Resolved once when the class loads and shared by every Cached instance; the slow paths call
     * createDispatched on these factories to build child libraries.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the cached PythonObjectLibrary implementation for PArray receivers; Cached is its only
     * nested type.
     */
    @GeneratedBy(PArray.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Library node whose children and profiles start as null and are filled in by the
         * *_AndSpecialize methods; later calls that find the matching bit set reuse them as they
         * stand.
         */
        @GeneratedBy(PArray.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Created with a dispatch limit of 4 by whichever of setLazyPythonClass or hasDict
             * specializes first; the other finds it non-null and reuses it.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * Shared by asPIntWithState, asJavaDoubleWithState and asJavaLongWithState, each of
             * which inserts it only while it is still null; getIteratorWithState uses its own
             * getIteratorWithStateNode__methodLib_ instead.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by the five messages that take it (asPInt, asSize, asJavaDouble, asJavaLong
             * and getIterator) and created by whichever of them specializes first.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Only typeCheck reads it, yet it is still created behind a null check like the shared
             * children.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * The fields from here on belong to one message each, named after that message and the
             * parameter they fill; their slow paths insert them without a null check, replacing
             * any earlier node.
             */
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * CompilationFinal lets compiled code treat these profiles as constants; they are
             * written only in slow paths, which run after transferToInterpreterAndInvalidate has
             * thrown that compiled code away.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            /**
             * Holds one bit per message, from 0x800000 (asPIntWithState) up to 0x80000000
             * (hasDict), each a distinct power of two so the tests never overlap. Because the
             * field is volatile, a thread that reads a set bit also sees the children written
             * before that bit was stored. Example: starting from 0, a first asSizeWithState call
             * stores 0x1000000; a later hasDict call finds 0x1000000 & 0x80000000 == 0,
             * specializes, and stores 0x81000000.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Fast path for bit 0x800000. The array receives this library as its lib argument, so
             * any nested messages it sends go through the same cached node, along with methodLib,
             * raise and the two profiles.
             */
            @Override
            public Object asPIntWithState(Object receiver, PArguments.ThreadState threadState) {
                // Checked only when Java assertions are enabled; with them off, a receiver that is
                // not a PArray fails instead at the cast below.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                // Reads the volatile field once into a local, so the bit test costs a single
                // volatile read.
                long state = state_;
                if ((state & 0x800000L) != 0) {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = this;
                    return array.asPIntWithState(threadState, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                }
                // Discards compiled code that assumed this message had never been reached, and
                // continues in the interpreter, where the node may be rewritten.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateNode_AndSpecialize(array, threadState);
            }

            /**
             * Slow path: builds what asPIntWithState needs while holding the node's lock,
             * publishes the bit, and then delegates outside the lock.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject array, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                // Stays true only if something before the explicit unlock throws, such as a
                // failing insert or create, so the finally block releases the lock exactly once
                // and never a second time.
                boolean hasLock = true;
                lock.lock();
                // Re-read under the lock so that the OR below keeps any bits another thread set
                // after the caller's unlocked read; without it, a concurrent specialization of a
                // different message could be lost.
                long state = state_;
                try {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = null;
                    asPIntWithStateNode__lib__ = this;
                    // createDispatched(2) yields a library that dispatches on up to 2 receiver
                    // kinds; insert adopts it as a child of this node.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // The profiles are stored before the bit, so a fast-path reader that sees
                    // 0x800000 is never handed null profiles.
                    asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    // Writes both the local and the volatile field; the children stored above
                    // become visible to any thread that later reads this value.
                    state_ = state = state | 0x800000L;
                    // Released before delegating, so the conversion runs without the lock; that
                    // conversion receives this library and methodLib and can send further messages
                    // through them.
                    lock.unlock();
                    hasLock = false;
                    return array.asPIntWithState(threadState, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for bit 0x1000000. errorType is passed through untouched alongside the
             * overflow profiles and the lossy long cast, and PArray.asSizeWithState decides what
             * happens on overflow.
             */
            @Override
            public int asSizeWithState(Object receiver, Object errorType, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x1000000L) != 0) {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = this;
                    return array.asSizeWithState(errorType, threadState, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(array, errorType, threadState);
            }

            /**
             * Follows the asPIntWithState slow path, but raise is its only shared child; the
             * overflow branch profile, the ignoreOverflow profile and the lossy cast are created
             * anew on every run.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject array, Object errorType, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = null;
                    asSizeWithStateNode__lib__ = this;
                    asSizeWithStateNode__overflow_ = BranchProfile.create();
                    asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    asSizeWithStateNode__castToLong_ = (CastToJavaLongLossyNode) super.insert(CastToJavaLongLossyNode.create());
                    state_ = state = state | 0x1000000L;
                    lock.unlock();
                    hasLock = false;
                    return array.asSizeWithState(errorType, threadState, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise,
                                    asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for bit 0x2000000. It shares methodLib and raise with the other
             * conversions and adds its own index and float profiles and its own double cast.
             */
            @Override
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x2000000L) != 0) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = this;
                    return array.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_,
                                    asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(array, threadState);
            }

            /**
             * Inserts methodLib and raise only when another conversion has not done so already, so
             * specializing several conversions leaves one copy of each.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject array, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = null;
                    asJavaDoubleWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asJavaDoubleWithStateNode__castToDouble_ = (CastToJavaDoubleNode) super.insert(CastToJavaDoubleNode.create());
                    asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    state_ = state = state | 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return array.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_,
                                    asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for bit 0x4000000. It uses an exact long cast, unlike the lossy cast that
             * asSizeWithState uses.
             */
            @Override
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x4000000L) != 0) {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = this;
                    return array.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(array, threadState);
            }

            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject array, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = null;
                    asJavaLongWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Kept in its own field, apart from asSize's CastToJavaLongLossyNode, so the
                    // exact and lossy conversions are never mixed up.
                    asJavaLongWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    state_ = state = state | 0x4000000L;
                    lock.unlock();
                    hasLock = false;
                    return array.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for bit 0x8000000. PArray.typeCheck receives this library, a same-type
             * node and the subtype node, and combines them itself.
             */
            @Override
            public boolean typeCheck(Object receiver, Object type) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x8000000L) != 0) {
                    PythonObjectLibrary typeCheckNode__lib__ = this;
                    return array.typeCheck(type, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(array, type);
            }

            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject array, Object type) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary typeCheckNode__lib__ = null;
                    typeCheckNode__lib__ = this;
                    // The same-type node is replaced on every slow-path run, while an existing
                    // isSubtypeNode is kept.
                    typeCheckNode__isSameTypeNode_ = (TypeNodes.IsSameTypeNode) super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    state_ = state = state | 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return array.typeCheck(type, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for bit 0x10000000. This message needs only this library and one condition
             * profile, so its slow path inserts no children and leaves the shared fields alone.
             */
            @Override
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x10000000L) != 0) {
                    PythonObjectLibrary isContextManagerNode__lib__ = this;
                    return array.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(array);
            }

            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject array) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isContextManagerNode__lib__ = null;
                    isContextManagerNode__lib__ = this;
                    // The only state this message owns; it is stored before the bit is published.
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    state_ = state = state | 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return array.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for bit 0x20000000. This is the only message that takes a ValueProfile,
             * and it uses its own method library, iterator check and object factory rather than
             * the shared methodLib.
             */
            @Override
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x20000000L) != 0) {
                    PythonObjectLibrary getIteratorWithStateNode__plib__ = this;
                    return array.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_,
                                    getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(array, threadState);
            }

            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject array, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary getIteratorWithStateNode__plib__ = null;
                    // An identity profile compares profiled values by reference, not by equals.
                    getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    getIteratorWithStateNode__plib__ = this;
                    // Always inserts a new dispatched library, separate from the shared methodLib,
                    // even when that one already exists.
                    getIteratorWithStateNode__methodLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    getIteratorWithStateNode__isIteratorObjectNode_ = (IteratorNodes.IsIteratorObjectNode) super.insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                    getIteratorWithStateNode__factory_ = (PythonObjectFactory) super.insert(PythonObjectFactory.create());
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    state_ = state = state | 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return array.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, getIteratorWithStateNode__plib__, getIteratorWithStateNode__methodLib_,
                                    getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for bit 0x40000000. Only cls and dylib reach the array; no library
             * self-reference is passed.
             */
            @Override
            public void setLazyPythonClass(Object receiver, Object cls) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_;
                if ((state & 0x40000000L) != 0) {
                    array.setLazyPythonClass(cls, dylib);
                    // The method is void, so this return is what keeps a specialized call from
                    // falling through into the slow path below.
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setLazyPythonClassNode_AndSpecialize(array, cls);
            }

            /**
             * Same shape as the hasDict slow path: whichever of the two runs first inserts dylib,
             * and the other reuses it.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject array, Object cls) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    array.setLazyPythonClass(cls, dylib);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path for bit 0x80000000, the highest bit used here; the array reads its
             * dictionary state through the shared dylib.
             */
            @Override
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray array = (PArray) receiver;
                long state = state_;
                // The L suffix keeps 0x80000000 a positive long with only bit 31 set; without it,
                // the int literal would be negative and would sign-extend to set every upper bit.
                if ((state & 0x80000000L) != 0) {
                    return array.hasDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasDictNode_AndSpecialize(array);
            }

            /**
             * Slow path for hasDict: inserts dylib only when setLazyPythonClass has not already
             * created it.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject array) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Sets the top bit alongside any others; once both dylib messages have
                    // specialized, state_ includes 0xC0000000.
                    state_ = state = state | 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return array.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
