/*
 * Implements the cached PythonObjectLibrary messages for PZip receivers by passing each call on to
 * the matching PZip method, together with the helper nodes and profiles that method needs. Each
 * public message reads state_ and checks its own bit. When the bit is set it calls the receiver
 * with the fields already stored. When it is clear it drops to the interpreter and calls a private
 * _AndSpecialize method. That method holds the library lock, creates the helpers, sets the bit,
 * releases the lock and then delegates. Nodes such as raise, methodLib, dylib and isSubtypeNode
 * are created only when still null, so several messages share them.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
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
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the library factories and the nested export class. Its only use here is as a
 * namespace for the PZip library code.
 */
@GeneratedBy(PZip.class)
final class PZipGen {

    /**
     * Resolved once when the class is loaded and reused to create the dispatched libraries stored
     * in the dylib and methodLib style fields, so no lookup runs per call.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PZip.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Node-backed library instance for PZip receivers. Its fields start null and are filled
         * lazily, one message at a time, by the specialize methods.
         */
        @GeneratedBy(PZip.class)
        private static final class Cached extends PythonObjectLibrary {

            // one bit per message whose cached nodes and profiles have been initialized
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by setLazyPythonClass, hasDict, getDict and setDict. Whichever of them
             * specializes first creates it with a dispatch limit of 4, and the others reuse it.
             */
            @Child private DynamicObjectLibrary dylib;
            /**
             * Shared by asPIntWithState, asJavaDoubleWithState and asJavaLongWithState. Each one
             * creates it with a dispatch limit of 2 only if it is still null.
             */
            @Child private PythonObjectLibrary methodLib;
            /**
             * Created by the first specialize method that needs it and then reused, because each
             * of them checks for null before inserting.
             */
            @Child private PRaiseNode raise;
            /**
             * Created in typeCheckNode_AndSpecialize when still null, and passed to PZip.typeCheck
             * together with the same-type node.
             */
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * Profiles below are CompilationFinal. They are written only inside a specialize
             * method, before that message's state bit is set, so compiled code can treat them as
             * constants.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            /**
             * Inserted without a null check because typeCheck is the only message in this class
             * that uses it.
             */
            @Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            /**
             * Identity profile passed to PZip.getIteratorWithState; it records which value, by
             * identity, the receiver feeds it.
             */
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * Slow path for asPIntWithState. It builds methodLib and raise if missing, gives this
             * message its own two condition profiles, sets bit 0x800000 and then delegates to the
             * receiver.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The snapshot is read under the lock, so OR-ing in the new bit keeps bits that
                // other specializations set earlier.
                long state = state_;
                try {
                    // The library passes itself as the method library, so calls the receiver makes
                    // on its own behalf come back through these cached paths.
                    PythonObjectLibrary methodLibrary_ = this;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    // The bit is published only after every field above is assigned. A fast path
                    // that sees the bit therefore never reads a null helper.
                    state_ = state |= 0x800000L;
                    // The lock is released before the receiver runs, so Python-level code reached
                    // from the receiver does not execute while this library's lock is held.
                    lock.unlock();
                    hasLock = false;
                    // hasLock is already false here, so if the receiver throws, the finally block
                    // does not unlock a second time.
                    return receiver_.asPIntWithState(arg0, methodLibrary_, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    // Only reached with hasLock still true if something before the unlock threw,
                    // such as a failing node insert. The lock is then released exactly once.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int asSizeWithState(Object $receiver, Object arg0, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) $receiver;
                long state = state_;
                // For example, if state_ is 0x1800000, both the asPIntWithState bit and this bit
                // are set, so the masked value is nonzero and the cached call runs.
                if ((state & 0x1000000L) != 0L) {
                    PythonObjectLibrary methodLibrary_ = this;
                    return receiver_.asSizeWithState(arg0, arg1, methodLibrary_, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                }
                // Invalidates compiled code that assumed the bit was clear. After specialization,
                // recompiled code sees the new state and the CompilationFinal fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.asSizeWithStateNode_AndSpecialize(receiver_, arg0, arg1);
            }

            /**
             * Creates the overflow branch profile, the ignore-overflow condition profile and the
             * lossy long cast, reuses or creates raise, then sets bit 0x1000000.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver_, Object arg0, PArguments.ThreadState arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary methodLibrary_ = this;
                    asSizeWithStateNode__overflow_ = BranchProfile.create();
                    asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    // Inserted unconditionally because no other message uses this cast node; this
                    // method runs while the bit is clear and its fast path does not read the
                    // field.
                    asSizeWithStateNode__castToLong_ = insert(CastToJavaLongLossyNode.create());
                    state_ = state |= 0x1000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asSizeWithState(arg0, arg1, methodLibrary_, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public double asJavaDoubleWithState(Object $receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) $receiver;
                long state = state_;
                if ((state & 0x2000000L) != 0L) {
                    PythonObjectLibrary methodLibrary_ = this;
                    return receiver_.asJavaDoubleWithState(arg0, methodLibrary_, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.asJavaDoubleWithStateNode_AndSpecialize(receiver_, arg0);
            }

            /**
             * Sets up asJavaDoubleWithState. The two condition profiles and the double cast are
             * fresh for this message, while methodLib and raise are shared and created only if
             * null.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary methodLibrary_ = this;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    // Inserted as a child so the cast node is adopted into this library's node
                    // tree before the receiver uses it.
                    asJavaDoubleWithStateNode__castToDouble_ = insert(CastToJavaDoubleNode.create());
                    asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    state_ = state |= 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asJavaDoubleWithState(arg0, methodLibrary_, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long asJavaLongWithState(Object $receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) $receiver;
                long state = state_;
                if ((state & 0x4000000L) != 0L) {
                    PythonObjectLibrary methodLibrary_ = this;
                    return receiver_.asJavaLongWithState(arg0, methodLibrary_, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.asJavaLongWithStateNode_AndSpecialize(receiver_, arg0);
            }

            /**
             * Sets up asJavaLongWithState. It uses an exact long cast, unlike the lossy cast that
             * asSizeWithState uses, and sets bit 0x4000000 once all helpers exist.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary methodLibrary_ = this;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // This field is separate from asSizeWithStateNode__castToLong_, so the two
                    // messages never share a cast node even though both convert to long.
                    asJavaLongWithStateNode__castToLong_ = insert(CastToJavaLongExactNode.create());
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    state_ = state |= 0x4000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asJavaLongWithState(arg0, methodLibrary_, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean typeCheck(Object $receiver, Object arg0) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) $receiver;
                long state = state_;
                if ((state & 0x8000000L) != 0L) {
                    PythonObjectLibrary methodLibrary_ = this;
                    return receiver_.typeCheck(arg0, methodLibrary_, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.typeCheckNode_AndSpecialize(receiver_, arg0);
            }

            /**
             * Creates the same-type node, reuses isSubtypeNode when another caller already set it,
             * and then sets bit 0x8000000.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver_, Object arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary methodLibrary_ = this;
                    typeCheckNode__isSameTypeNode_ = insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (isSubtypeNode == null) {
                        isSubtypeNode = insert(IsSubtypeNode.create());
                    }
                    state_ = state |= 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.typeCheck(arg0, methodLibrary_, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isContextManager(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) $receiver;
                long state = state_;
                if ((state & 0x10000000L) != 0L) {
                    PythonObjectLibrary methodLibrary_ = this;
                    return receiver_.isContextManager(methodLibrary_, isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isContextManagerNode_AndSpecialize(receiver_);
            }

            /**
             * Creates the condition profile for isContextManager and sets bit 0x10000000. No
             * shared node is touched, so this is the smallest specialization here.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary methodLibrary_ = this;
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    state_ = state |= 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isContextManager(methodLibrary_, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getIteratorWithState(Object $receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) $receiver;
                long state = state_;
                if ((state & 0x20000000L) != 0L) {
                    PythonObjectLibrary plib = this;
                    return receiver_.getIteratorWithState(arg0, getIteratorWithStateNode__iterMethodProfile_, plib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.getIteratorWithStateNode_AndSpecialize(receiver_, arg0);
            }

            /**
             * Sets up getIteratorWithState. It creates the identity profile, a private dispatched
             * library with limit 2, the iterator-object check node and an object factory, shares
             * raise, then sets bit 0x20000000.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    PythonObjectLibrary plib = this;
                    // A separate library from the shared methodLib field. It is always created
                    // fresh here, so it is never shared with the conversion messages.
                    getIteratorWithStateNode__methodLib_ = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    getIteratorWithStateNode__isIteratorObjectNode_ = insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                    getIteratorWithStateNode__factory_ = insert(PythonObjectFactory.create());
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    state_ = state |= 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.getIteratorWithState(arg0, getIteratorWithStateNode__iterMethodProfile_, plib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void setLazyPythonClass(Object $receiver, Object arg0) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) $receiver;
                long state = state_;
                if ((state & 0x40000000L) != 0L) {
                    receiver_.setLazyPythonClass(arg0, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                this.setLazyPythonClassNode_AndSpecialize(receiver_, arg0);
            }

            /**
             * The parameter is typed PythonObject rather than PZip, because the call only needs
             * the setLazyPythonClass method that accepts a DynamicObjectLibrary.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject receiver_, Object arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        // A limit of 4 lets the dispatched library cache up to four receiver
                        // shapes before it falls back to a generic path.
                        dylib = insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    receiver_.setLazyPythonClass(arg0, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasDict(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) $receiver;
                long state = state_;
                if ((state & 0x80000000L) != 0L) {
                    return receiver_.hasDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.hasDictNode_AndSpecialize(receiver_);
            }

            /**
             * Makes sure dylib exists, sets bit 31 and then asks the receiver whether it has a
             * dict.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public PDict getDict(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) $receiver;
                long state = state_;
                if ((state & 0x100000000L) != 0L) {
                    return receiver_.getDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.getDictNode_AndSpecialize(receiver_);
            }

            /**
             * Same shape as hasDictNode_AndSpecialize. It reuses or creates dylib, sets bit 32 and
             * returns the receiver's dict.
             */
            private PDict getDictNode_AndSpecialize(PythonObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state |= 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.getDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void setDict(Object $receiver, PDict arg0) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip receiver_ = (PZip) $receiver;
                long state = state_;
                if ((state & 0x200000000L) != 0L) {
                    receiver_.setDict(arg0, dylib);
                    return;
                }
                // Deoptimizes before taking the slow path, as every other message in this class
                // does when its bit is clear.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                this.setDictNode_AndSpecialize(receiver_, arg0);
            }
        }
    }
}
