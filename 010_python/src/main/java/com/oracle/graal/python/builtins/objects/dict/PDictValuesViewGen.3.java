/*
 * Forwards PythonObjectLibrary messages for a PDictView.PDictValuesView receiver to the receiver's
 * own implementations, supplying the child nodes and profiles each implementation needs. Each
 * exported message owns one bit in the shared state_ word. If the bit is set, the public method
 * reads state_ once and calls the receiver straight away with the cached children. Otherwise it
 * leaves compiled code, enters its _AndSpecialize helper, creates any missing children under the
 * node lock, publishes the bit, releases the lock, and only then makes the same receiver call. The
 * children methodLib, raise and isSubtypeNode are shared by several messages, so whichever message
 * runs first creates each of them.
 */
package com.oracle.graal.python.builtins.objects.dict;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PDictView.PDictValuesView.class)
final class PDictValuesViewGen {

    /**
     * Resolved once for the whole class. Every specialize helper that needs methodLib uses this
     * factory, so all of them produce the same kind of dispatched library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PDictView.PDictValuesView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PDictView.PDictValuesView.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of specialized messages, from 0x400000 for
             * lookupAndCallSpecialMethodWithState up to 0x20000000 for isContextManager. It is
             * volatile so the unlocked fast-path read sees writes made under the lock. Because
             * compiled code treats it as a constant, every path that changes it first calls
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library that the receiver uses to look up and call methods. Six messages
             * pass it on: both lookupAndCall variants, asPIntWithState, asJavaDoubleWithState and
             * asJavaLongWithState. Each creating path checks for null, so an already adopted child
             * is never replaced.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Raise node shared by asPIntWithState, asSizeWithState, asJavaDoubleWithState and
             * asJavaLongWithState. It is created only when still null.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Used only by typeCheck in the code shown. It is still guarded by a null check, like
             * the other unprefixed shared children.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;

            /**
             * The two asPIntWithState profiles are created together in
             * asPIntWithStateNode_AndSpecialize before its bit is set. The fast path may therefore
             * pass them without a null check.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;

            /**
             * The three asSizeWithState fields belong to that message alone. Its specialize helper
             * assigns them without null checks.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;

            /**
             * asJavaDoubleWithState state: two condition profiles and a cast node, all created in
             * one block of its specialize helper.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;

            /**
             * Exact long cast for asJavaLongWithState. asSizeWithState uses the separate lossy
             * cast node instead.
             */
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;

            /**
             * Same-type check passed to the receiver's typeCheck alongside isSubtypeNode.
             */
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;

            /**
             * Profile used only by isContextManager.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;


            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState threadState, String name, Object... arguments) {
                // Both asserts guard against misuse only when assertions are enabled. Without
                // them, a foreign receiver fails at the cast below with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The cast is unchecked by this method. It relies on accepts having matched the
                // receiver to this export.
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiver;
                // state_ is read once into a local so the bit test and the fast-path decision use
                // one consistent snapshot.
                long state = state_;
                    // Once the bit is set, methodLib has already been inserted. Passing it without
                    // a null check is therefore valid here.
                    if ((state & 0x400000L) != 0 /* is-exported lookupAndCallSpecialMethodWithState */) {
                    // The node passes itself as the receiver's library, so any further messages
                    // the receiver sends come back through this same cached node.
                    PythonObjectLibrary lib = this;
                    return receiver_.lookupAndCallSpecialMethodWithState(threadState, name, arguments, lib, methodLib);
                }
                // Invalidates compiled code that assumed the bit was clear. After specialization
                // the method recompiles with the bit set and takes the fast path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver_, threadState, name, arguments);
            }

            /**
             * Slow path. It runs at most once per message per node in the single-threaded case,
             * because the bit it sets routes later calls to the fast path.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState, String name, Object[] arguments) {
                // The node lock serializes specialization against other threads that may be
                // filling the same shared children.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    {
                        // The null check lets the lookupAndCall, asPInt, asJavaDouble and
                        // asJavaLong paths share one methodLib. createDispatched(2) builds a
                        // dispatched library that caches up to two receiver kinds.
                        if (methodLib == null) {
                            methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                    }
                    // The bit is written only after the child exists. Because state_ is volatile,
                    // any thread that later sees the bit also sees the inserted methodLib.
                    state_ = state = state | 0x400000L /* add-exported lookupAndCallSpecialMethodWithState */;
                    // The lock is released before calling the receiver, so the lookup and call,
                    // which can run arbitrary code, never holds it.
                    lock.unlock();
                    // Clearing hasLock stops the finally block from unlocking a second time on the
                    // normal path.
                    hasLock = false;
                    return receiver_.lookupAndCallSpecialMethodWithState(threadState, name, arguments, lib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState threadState, String name, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiver;
                long state = state_;
                    // Same fast-path pattern as the special-method variant, but guarded by its own
                    // bit, 0x800000. Either variant can be specialized without the other.
                    if ((state & 0x800000L) != 0 /* is-exported lookupAndCallRegularMethodWithState */) {
                    PythonObjectLibrary lib = this;
                    return receiver_.lookupAndCallRegularMethodWithState(threadState, name, arguments, lib, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver_, threadState, name, arguments);
            }

            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    {
                        // methodLib may already exist if the special-method variant ran first. In
                        // that case it is reused, not replaced.
                        if (methodLib == null) {
                            methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                    }
                    // Setting this bit leaves the other messages' bits unchanged, because the new
                    // value is ORed into the snapshot read under the lock.
                    state_ = state = state | 0x800000L /* add-exported lookupAndCallRegularMethodWithState */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lookupAndCallRegularMethodWithState(threadState, name, arguments, lib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asPIntWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiver;
                long state = state_;
                    // asPIntWithState needs methodLib, raise and both profiles. All four are
                    // guaranteed once bit 0x1000000 is set.
                    if ((state & 0x1000000L) != 0 /* is-exported asPIntWithState */) {
                    PythonObjectLibrary lib = this;
                    return receiver_.asPIntWithState(threadState, lib, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateNode_AndSpecialize(receiver_, threadState);
            }

            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    {
                        if (methodLib == null) {
                            methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        // raise may already be present from asSize, asJavaDouble or asJavaLong.
                        // The null check keeps a single shared raise child.
                        if (raise == null) {
                            raise = super.insert(PRaiseNode.create());
                        }
                        // Both profiles are recreated on each entry to this helper. Only this
                        // message reads them, so there is nothing to share.
                        asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                        asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    }
                    state_ = state = state | 0x1000000L /* add-exported asPIntWithState */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asPIntWithState(threadState, lib, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int asSizeWithState(Object receiver, Object errorType, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiver;
                long state = state_;
                    // asSizeWithState receives errorType from the caller and passes it through
                    // unchanged. The node only supplies the profiles, raise and the lossy cast.
                    if ((state & 0x2000000L) != 0 /* is-exported asSizeWithState */) {
                    PythonObjectLibrary lib = this;
                    return receiver_.asSizeWithState(errorType, threadState, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(receiver_, errorType, threadState);
            }

            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver_, Object errorType, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    {
                        // The overflow branch profile and the ignoreOverflow condition profile are
                        // handed to the receiver, which decides when each branch is taken.
                        asSizeWithStateNode__overflow_ = BranchProfile.create();
                        asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                        if (raise == null) {
                            raise = super.insert(PRaiseNode.create());
                        }
                        // Inserted without a null check because no other message uses this child.
                        // Insertion adopts it under this node.
                        asSizeWithStateNode__castToLong_ = super.insert(CastToJavaLongLossyNode.create());
                    }
                    state_ = state = state | 0x2000000L /* add-exported asSizeWithState */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asSizeWithState(errorType, threadState, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiver;
                long state = state_;
                    // The fast path for asJavaDoubleWithState passes seven collaborators. All of
                    // them are created in asJavaDoubleWithStateNode_AndSpecialize before bit
                    // 0x4000000 is set.
                    if ((state & 0x4000000L) != 0 /* is-exported asJavaDoubleWithState */) {
                    PythonObjectLibrary lib = this;
                    return receiver_.asJavaDoubleWithState(threadState, lib, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(receiver_, threadState);
            }

            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    {
                        // The only shared children here are methodLib and raise. The profiles and
                        // the double cast belong to this message alone.
                        if (methodLib == null) {
                            methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                        // The cast is inserted as an adopted child so it becomes part of this
                        // node's tree, unlike the profiles, which are plain objects.
                        asJavaDoubleWithStateNode__castToDouble_ = super.insert(CastToJavaDoubleNode.create());
                        asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                        if (raise == null) {
                            raise = super.insert(PRaiseNode.create());
                        }
                    }
                    state_ = state = state | 0x4000000L /* add-exported asJavaDoubleWithState */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asJavaDoubleWithState(threadState, lib, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiver;
                long state = state_;
                    // asJavaLongWithState forwards methodLib, the exact long cast and raise. It
                    // uses no profiles.
                    if ((state & 0x8000000L) != 0 /* is-exported asJavaLongWithState */) {
                    PythonObjectLibrary lib = this;
                    return receiver_.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(receiver_, threadState);
            }

            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    {
                        if (methodLib == null) {
                            methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        // This exact cast node is separate from the lossy one used by
                        // asSizeWithState. Each message keeps its own cast child.
                        asJavaLongWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                        if (raise == null) {
                            raise = super.insert(PRaiseNode.create());
                        }
                    }
                    // The bit is published under the lock, so a concurrent specialization of
                    // another message cannot drop it. Each writer rereads state_ after locking.
                    state_ = state = state | 0x8000000L /* add-exported asJavaLongWithState */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean typeCheck(Object receiver, Object type) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiver;
                long state = state_;
                    // typeCheck passes the requested type together with both type-relation nodes.
                    // The receiver decides how the same-type and subtype checks combine.
                    if ((state & 0x10000000L) != 0 /* is-exported typeCheck */) {
                    PythonObjectLibrary lib = this;
                    return receiver_.typeCheck(type, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(receiver_, type);
            }

            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver_, Object type) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    {
                        // The same-type node is owned only by typeCheck and is created
                        // unconditionally. isSubtypeNode follows the shared null-checked pattern.
                        typeCheckNode__isSameTypeNode_ = super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                        if (isSubtypeNode == null) {
                            isSubtypeNode = super.insert(IsSubtypeNode.create());
                        }
                    }
                    state_ = state = state | 0x10000000L /* add-exported typeCheck */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.typeCheck(type, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictValuesView receiver_ = (PDictView.PDictValuesView) receiver;
                long state = state_;
                    // isContextManager needs only the library and one profile, so its specialize
                    // helper creates a single field.
                    if ((state & 0x20000000L) != 0 /* is-exported isContextManager */) {
                    PythonObjectLibrary lib = this;
                    return receiver_.isContextManager(lib, isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(receiver_);
            }

            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    {
                        // The profile is assigned before bit 0x20000000 is published, so a
                        // fast-path reader never sees it null.
                        isContextManagerNode__profile_ = ConditionProfile.create();
                    }
                    state_ = state = state | 0x20000000L /* add-exported isContextManager */;
                    lock.unlock();
                    hasLock = false;
                    // As in every helper, the first call returns the receiver's result directly.
                    // Later calls return the same kind of result through the fast path.
                    return receiver_.isContextManager(lib, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
