/*
 * Implements the object-library messages for native objects, with a separate lazily built cache
 * for each message. Each message reads the shared state_ word. If its own bit is set, it passes
 * its cached helper nodes and profiles straight to the matching method on the native receiver. If
 * not, it leaves compiled code and calls its _AndSpecialize method, which takes the library lock,
 * creates the helpers, sets the bit, releases the lock and makes the same call. methodLib and
 * raise are shared by several messages, while hasDict, setDict and deleteDict forward with no
 * cache at all.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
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
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

// Cached-dispatch implementations of the library messages for native objects: each message
// creates its specialized nodes on first use and forwards the call to the native object.
@GeneratedBy(PythonAbstractNativeObject.class)
final class PythonAbstractNativeObjectGen {

    /**
     * Resolved once for the whole class; the specialize steps use it to create dispatched
     * PythonObjectLibrary children with a cache limit of 2.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PythonAbstractNativeObject.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance serves one call site and keeps its own state_ bits and helper nodes, so
         * specializing here changes no other call site.
         */
        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * One flag bit per message, set once that message's helpers exist; the bits used here
             * run from 0x2000000L up to 0x200000000L. The two highest, 0x100000000L (2^32) and
             * 0x200000000L (2^33), do not fit in an int, so the word must be a long. Because the
             * field is volatile, a reader that sees a bit also sees the fields written before it.
             * CompilationFinal lets compiled code treat the value as a constant, which is why
             * every change is preceded by invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Shared by lookupAndCallRegularMethodWithState, asPIntWithState,
             * asJavaDoubleWithState and asJavaLongWithState; whichever of them specializes first
             * creates it under a null check, and the rest reuse it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Passed to asPIntWithState, asSizeWithState, asJavaDoubleWithState,
             * asJavaLongWithState and getIteratorWithState; created once under a null check and
             * kept afterwards.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Created under a null check in typeCheck's specialize step, so an existing node
             * survives a repeated specialization.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Profile fields stay null until their message specializes; the fast paths read them
             * only after seeing the message's bit, so a null is never handed to the receiver.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            /**
             * Kept apart from methodLib, so getIteratorWithState's dispatch cache is not shared
             * with the conversion messages.
             */
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;
            /**
             * Used only by getDict's fast path, which hands these four nodes to the receiver
             * without passing a library reference.
             */
            @Node.Child private PRaiseNode getDictNode__raiseNode_;
            @Node.Child private CExtNodes.ToSulongNode getDictNode__toSulong_;
            @Node.Child private CExtNodes.ToJavaNode getDictNode__toJava_;
            @Node.Child private CExtNodes.PCallCapiFunction getDictNode__callGetDictNode_;

            /**
             * Slow path for lookupAndCallRegularMethodWithState. It makes sure methodLib exists,
             * sets bit 0x2000000L and releases the lock before calling the receiver, so the method
             * call itself runs without the lock held.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject nativeReceiver, PArguments.ThreadState threadState, String methodName, Object[] arguments) {
                Lock lock = getLock();
                // Tells the finally block whether it still owns the lock. It is cleared right
                // after the early unlock, so a normal return does not unlock twice, while an
                // exception during node creation still releases the lock.
                boolean hasLock = true;
                lock.lock();
                // Read after locking, so bits set by another thread that specialized in the
                // meantime are kept when this thread ORs in its own.
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        // createDispatched(2) builds a library that can serve differing receivers
                        // and caches up to two receiver kinds. insert adopts it as a child so it
                        // joins this node's tree.
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    // The bit is written only after methodLib is in place, so a thread that sees
                    // the bit on a fast path also sees the node.
                    state_ = state |= 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return nativeReceiver.lookupAndCallRegularMethodWithState(threadState, methodName, arguments, lib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * If bit 0x4000000L is set, all helpers exist and the call goes straight through.
             * Otherwise asPIntWithStateNode_AndSpecialize builds them and makes the identical
             * call, so the first call returns what later calls would.
             */
            @Override
            public Object asPIntWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                // Checked only when assertions are enabled. Without them, a wrong receiver fails
                // at the cast below with a ClassCastException, and an unadopted library is not
                // detected here.
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject nativeReceiver = (PythonAbstractNativeObject) arg0Value;
                // A single read of the volatile word: once the bit is seen, every field read that
                // follows is ordered after it.
                long state = state_;
                if ((state & 0x4000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return nativeReceiver.asPIntWithState(arg1Value, lib, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                }
                // Leaves compiled code and discards it, since this node is about to gain children
                // and a state bit that compiled code assumed constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateNode_AndSpecialize(nativeReceiver, arg1Value);
            }

            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject nativeReceiver, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Null guard, because another message may already have created methodLib;
                    // replacing it would discard that library's dispatch cache.
                    if (methodLib == null) {
                        methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }

                    // Replaced without a check; fresh profiles record no branches, and they are
                    // first read only after the bit below is set.
                    asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    // Published last, once methodLib, raise and both profiles are assigned.
                    state_ = state |= 0x4000000L;
                    lock.unlock();
                    hasLock = false;
                    return nativeReceiver.asPIntWithState(arg1Value, lib, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same scheme with bit 0x8000000L. This message needs no methodLib, so its specialize
             * step never creates one, and arg1Value reaches the receiver unchanged.
             */
            @Override
            public int asSizeWithState(Object arg0Value, Object arg1Value, PArguments.ThreadState arg2Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject nativeReceiver = (PythonAbstractNativeObject) arg0Value;
                long state = state_;
                if ((state & 0x8000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return nativeReceiver.asSizeWithState(arg1Value, arg2Value, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(nativeReceiver, arg1Value, arg2Value);
            }

            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject nativeReceiver, Object arg1Value, PArguments.ThreadState arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Fresh branch and condition profiles record nothing yet, so compiled code can
                    // leave out paths the receiver has not taken.
                    asSizeWithStateNode__overflow_ = BranchProfile.create();
                    asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }

                    // Created without a null check; only this message holds the node, so replacing
                    // it affects no other message.
                    asSizeWithStateNode__castToLong_ = (CastToJavaLongLossyNode) super.insert(CastToJavaLongLossyNode.create());
                    state_ = state |= 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    // Same argument order as the fast path above, so both paths give the receiver
                    // identical helpers.
                    return nativeReceiver.asSizeWithState(arg1Value, arg2Value, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x10000000L (2^28). The receiver gets methodLib, a cast-to-double node, two
             * condition profiles and raise.
             */
            @Override
            public double asJavaDoubleWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject nativeReceiver = (PythonAbstractNativeObject) arg0Value;
                long state = state_;
                if ((state & 0x10000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return nativeReceiver.asJavaDoubleWithState(arg1Value, lib, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(nativeReceiver, arg1Value);
            }

            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject nativeReceiver, PArguments.ThreadState arg1Value) {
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

                    asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    // insert adopts the node as a child of this library, so it belongs to the same
                    // tree as the call site.
                    asJavaDoubleWithStateNode__castToDouble_ = (CastToJavaDoubleNode) super.insert(CastToJavaDoubleNode.create());
                    asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }

                    // Set after all four per-message fields and the shared nodes are assigned, so
                    // a fast-path reader that sees bit 0x10000000L finds none of them null.
                    state_ = state |= 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return nativeReceiver.asJavaDoubleWithState(arg1Value, lib, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x20000000L. This message has its own CastToJavaLongExactNode field, separate
             * from asSizeWithState's CastToJavaLongLossyNode field, and shares methodLib and
             * raise.
             */
            @Override
            public long asJavaLongWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject nativeReceiver = (PythonAbstractNativeObject) arg0Value;

                long state = state_;
                if ((state & 0x20000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return nativeReceiver.asJavaLongWithState(arg1Value, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(nativeReceiver, arg1Value);
            }

            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject nativeReceiver, PArguments.ThreadState arg1Value) {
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

                    // Replaced without a check, since no other message uses this field.
                    asJavaLongWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }

                    state_ = state |= 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return nativeReceiver.asJavaLongWithState(arg1Value, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x40000000L. The receiver decides the result using a same-type node and
             * isSubtypeNode; no profiles are involved.
             */
            @Override
            public boolean typeCheck(Object arg0Value, Object arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject nativeReceiver = (PythonAbstractNativeObject) arg0Value;
                long state = state_;
                if ((state & 0x40000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return nativeReceiver.typeCheck(arg1Value, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(nativeReceiver, arg1Value);
            }

            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject nativeReceiver, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Assigned without a null check, unlike isSubtypeNode on the next lines.
                    typeCheckNode__isSameTypeNode_ = (TypeNodes.IsSameTypeNode) super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (isSubtypeNode == null) {
                        isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }

                    state_ = state |= 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return nativeReceiver.typeCheck(arg1Value, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x80000000L, which is 2^31, the top bit of the low 32. The only helper is one
             * condition profile, so this specialization inserts no child nodes.
             */
            @Override
            public boolean isContextManager(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject nativeReceiver = (PythonAbstractNativeObject) arg0Value;
                long state = state_;
                if ((state & 0x80000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return nativeReceiver.isContextManager(lib, isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(nativeReceiver);
            }

            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject nativeReceiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Profiles are not nodes, so there is no insert here; a plain field store is
                    // enough before the bit is published.
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    state_ = state |= 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return nativeReceiver.isContextManager(lib, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x100000000L (2^32). The receiver gets six helpers: an identity value profile,
             * this library, a dedicated dispatched library, an iterator-check node, an object
             * factory and the shared raise.
             */
            @Override
            public Object getIteratorWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject nativeReceiver = (PythonAbstractNativeObject) arg0Value;
                long state = state_;
                if ((state & 0x100000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return nativeReceiver.getIteratorWithState(arg1Value, getIteratorWithStateNode__iterMethodProfile_, lib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(nativeReceiver, arg1Value);
            }

            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject nativeReceiver, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    // An identity profile remembers the one object it has seen, compared with ==,
                    // and turns generic once a different object shows up.
                    getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    lib = this;
                    // Created without a check into its own field instead of reusing methodLib.
                    getIteratorWithStateNode__methodLib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    getIteratorWithStateNode__isIteratorObjectNode_ = (IteratorNodes.IsIteratorObjectNode) super.insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                    getIteratorWithStateNode__factory_ = (PythonObjectFactory) super.insert(PythonObjectFactory.create());
                    if (raise == null) {
                        raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }

                    // Bit 32 can only be ORed in because state is a long; in an int the constant
                    // would not fit.
                    state_ = state |= 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return nativeReceiver.getIteratorWithState(arg1Value, getIteratorWithStateNode__iterMethodProfile_, lib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * hasDict, setDict and deleteDict keep no state bit and no helpers; they cast and
             * delegate at once, so these methods never invalidate compiled code.
             */
            @Override
            public boolean hasDict(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PythonAbstractNativeObject nativeReceiver = (PythonAbstractNativeObject) arg0Value;
                return nativeReceiver.hasDict();
            }

            /**
             * An UnsupportedMessageException thrown by the receiver passes straight to the caller;
             * nothing here catches it.
             */
            @Override
            public void setDict(Object arg0Value, PDict arg1Value) throws UnsupportedMessageException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PythonAbstractNativeObject nativeReceiver = (PythonAbstractNativeObject) arg0Value;
                nativeReceiver.setDict(arg1Value);
            }

            @Override
            public void deleteDict(Object arg0Value) throws UnsupportedMessageException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PythonAbstractNativeObject nativeReceiver = (PythonAbstractNativeObject) arg0Value;
                nativeReceiver.deleteDict();
            }

            /**
             * Bit 0x200000000L (2^33), the highest bit in use here. Unlike the other cached
             * messages, its fast path passes no library reference, only the four getDict nodes.
             */
            @Override
            public PDict getDict(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonAbstractNativeObject nativeReceiver = (PythonAbstractNativeObject) arg0Value;
                long state = state_;
                if ((state & 0x200000000L) != 0L) {
                    return nativeReceiver.getDict(getDictNode__raiseNode_, getDictNode__toSulong_, getDictNode__toJava_, getDictNode__callGetDictNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictNode_AndSpecialize(nativeReceiver);
            }

        }
    }
}
