/*
 * Implements the cached PythonObjectLibrary messages for PMemoryView receivers by forwarding each
 * message to the PMemoryView method of the same name, together with the helper nodes and profiles
 * that method needs. Each message owns one bit of the shared state_ word, and the nine messages
 * here use consecutive bits 22 through 30. While a message's bit is clear, the call leaves
 * compiled code and goes to an _AndSpecialize companion, which holds the AST lock while it creates
 * the helpers, sets the bit, unlocks and then makes the call. Once the bit is set, later calls
 * take the fast path straight to the receiver with the stored helpers. The methodLib and raise
 * children serve several messages, so a specialization creates them only when they are still null.
 */
package com.oracle.graal.python.builtins.objects.memoryview;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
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
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PMemoryView.class)
final class PMemoryViewGen {

    /**
     * Resolved once per class; every specialization that needs methodLib builds it from this
     * factory.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PMemoryView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PMemoryView.class)
        private static final class Cached extends PythonObjectLibrary {

            // bit set per specialization that has already been initialized
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Dispatched PythonObjectLibrary created with a limit of 2; the two method lookups,
             * asPInt, asJavaDouble and asJavaLong pass it to the receiver, while asSize,
             * typeCheck, isContextManager and getIterator do not.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared raise node that asPInt, asSize, asJavaDouble, asJavaLong and getIterator pass
             * on; whichever of them specializes first creates it.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Lossy long cast used only by asSize, which is why its specialization inserts it
             * without first checking for null.
             */
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            /**
             * getIterator keeps its own method library, iterator check and object factory instead
             * of using the shared methodLib.
             */
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * Profiles are not nodes, so they are plain CompilationFinal fields rather than
             * children; asPInt's pair is assigned before bit 0x1000000 is set, so the fast path
             * never passes them unassigned.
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
             * castExact uses this class so compiled code can rely on the receiver's precise type
             * rather than on any PMemoryView subclass.
             */
            private final Class<? extends PMemoryView> receiverClass_;

            /**
             * Bit 0x400000 marks this message as specialized; the fast path hands the receiver
             * this library as the method library along with the shared methodLib child.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver_, PArguments.ThreadState threadState, String methodName, Object... arguments) {
                // The root-node check matters because specialization inserts children and uses
                // getLock, both of which need this library to sit in an adopted AST.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The exact cast lets the compiler assume receiverClass_, which accepts has
                // already checked in asserted runs.
                PMemoryView typedReceiver_ = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x400000L) != 0L) {
                PythonObjectLibrary methodLibrary_ = this;
                return typedReceiver_.lookupAndCallSpecialMethodWithState(threadState, methodName, arguments, methodLibrary_, this.methodLib);
                }
                // Invalidates compiled code built while the bit was clear, so the next compilation
                // includes the fast path once specialization has set the bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(typedReceiver_, threadState, methodName,
                                arguments);
            }

            /**
             * Takes the AST lock from getLock while it creates helpers and sets the bit, then
             * releases it before calling the receiver so that the call itself never runs under the
             * lock.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState, String methodName, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read again under the lock so that bits set by another thread since the
                // fast-path check are kept when this bit is or-ed in.
                long state = state_;
                try {
                    PythonObjectLibrary methodLibrary_ = null;
                    methodLibrary_ = this;
                    // Another message may already have created methodLib; insert adopts the new
                    // library as a child of this one.
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // The bit is written only after methodLib is assigned, so a thread that later
                    // sees the bit through the volatile read also sees the child.
                    this.state_ = state |= 0x400000L;
                    // Unlocking early and clearing hasLock lets the receiver call run without the
                    // lock and stops the finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lookupAndCallSpecialMethodWithState(threadState, methodName, arguments, methodLibrary_, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same scheme as the special-method lookup but on bit 0x800000; both lookups share the
             * one methodLib child.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver_, PArguments.ThreadState threadState, String methodName, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView typedReceiver_ = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x800000L) != 0L) {
                PythonObjectLibrary methodLibrary_ = this;
                return typedReceiver_.lookupAndCallRegularMethodWithState(threadState, methodName, arguments, methodLibrary_, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(typedReceiver_, threadState, methodName,
                                arguments);
            }

            /**
             * Needs only methodLib, which may already exist if the special-method lookup or
             * another message specialized first.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState, String methodName, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary methodLibrary_ = null;
                    methodLibrary_ = this;
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.state_ = state |= 0x800000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lookupAndCallRegularMethodWithState(threadState, methodName, arguments, methodLibrary_, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path on bit 0x1000000 passes this library, the shared methodLib and raise
             * nodes, and the two condition profiles owned by this message.
             */
            @Override
            public Object asPIntWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView typedReceiver_ = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x1000000L) != 0L) {
                PythonObjectLibrary lib_ = this;
                return typedReceiver_.asPIntWithState(threadState, lib_, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateNode_AndSpecialize(typedReceiver_, threadState);
            }

            /**
             * Both shared children are null-checked, because either may come from an earlier
             * specialization of another message.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    // Created fresh here because only asPInt uses them; both must exist before the
                    // bit is set, since the fast path passes them without checking.
                    this.asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    // For example, if only the special-method lookup has specialized, state is
                    // 0x400000; or-ing in 0x1000000 gives 0x1400000, and the fast-path test
                    // (0x1400000 & 0x1000000) is then non-zero.
                    this.state_ = state |= 0x1000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asPIntWithState(threadState, lib_, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * asSize uses no methodLib; the receiver instead gets two overflow profiles, the
             * shared raise node and a lossy long cast, with arg0Value as the first argument. Its
             * bit is 0x2000000.
             */
            @Override
            public int asSizeWithState(Object receiver_, Object arg0Value, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView typedReceiver_ = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x2000000L) != 0L) {
                PythonObjectLibrary lib_ = this;
                return typedReceiver_.asSizeWithState(arg0Value, threadState, lib_, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(typedReceiver_, arg0Value, threadState);
            }

            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver_, Object arg0Value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    // The profiles are assigned before bit 0x2000000 is set, so the fast path
                    // never hands null profiles to the receiver.
                    this.asSizeWithStateNode__overflow_ = BranchProfile.create();
                    this.asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    this.asSizeWithStateNode__castToLong_ = (CastToJavaLongLossyNode) super.insert(CastToJavaLongLossyNode.create());
                    this.state_ = state |= 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asSizeWithState(arg0Value, threadState, lib_, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path on bit 0x4000000 passes the shared methodLib and raise nodes plus this
             * message's own index and float profiles and double cast.
             */
            @Override
            public double asJavaDoubleWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView typedReceiver_ = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x4000000L) != 0L) {
                PythonObjectLibrary lib_ = this;
                return typedReceiver_.asJavaDoubleWithState(threadState, lib_, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(typedReceiver_, threadState);
            }

            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    // The double cast belongs to this message only, so it is inserted directly,
                    // while the shared methodLib and raise around it are guarded by null checks.
                    this.asJavaDoubleWithStateNode__castToDouble_ = (CastToJavaDoubleNode) super.insert(CastToJavaDoubleNode.create());
                    this.asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    this.state_ = state |= 0x4000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asJavaDoubleWithState(threadState, lib_, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path on bit 0x8000000; unlike asSize it passes the exact long cast rather than
             * the lossy one, along with methodLib and raise.
             */
            @Override
            public long asJavaLongWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView typedReceiver_ = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x8000000L) != 0L) {
                PythonObjectLibrary lib_ = this;
                return typedReceiver_.asJavaLongWithState(threadState, lib_, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(typedReceiver_, threadState);
            }

            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Owned only by asJavaLong, so it is inserted without a null check; raise just
                    // below may already exist from another message.
                    this.asJavaLongWithStateNode__castToLong_ = (CastToJavaLongExactNode) super.insert(CastToJavaLongExactNode.create());
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    this.state_ = state |= 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asJavaLongWithState(threadState, lib_, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Compares arg0Value with the receiver through a same-type node and the subtype node;
             * it needs neither methodLib nor raise. Its bit is 0x10000000.
             */
            @Override
            public boolean typeCheck(Object receiver_, Object arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView typedReceiver_ = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x10000000L) != 0L) {
                PythonObjectLibrary lib_ = this;
                return typedReceiver_.typeCheck(arg0Value, lib_, this.typeCheckNode__isSameTypeNode_, this.isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(typedReceiver_, arg0Value);
            }

            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver_, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    // The same-type node comes from TypeNodesFactory and belongs to typeCheck
                    // alone.
                    this.typeCheckNode__isSameTypeNode_ = (TypeNodes.IsSameTypeNode) super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    // Null-checked like the other shared children before it is inserted.
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = (IsSubtypeNode) super.insert(IsSubtypeNode.create());
                    }
                    this.state_ = state |= 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.typeCheck(arg0Value, lib_, this.typeCheckNode__isSameTypeNode_, this.isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs only one condition profile and no child nodes, so its specialization inserts
             * nothing; the bit is 0x20000000.
             */
            @Override
            public boolean isContextManager(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView typedReceiver_ = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x20000000L) != 0L) {
                PythonObjectLibrary lib_ = this;
                return typedReceiver_.isContextManager(lib_, this.isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(typedReceiver_);
            }

            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    // The profile is assigned before the bit is set so the fast path always
                    // receives a created profile.
                    this.isContextManagerNode__profile_ = ConditionProfile.create();
                    this.state_ = state |= 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isContextManager(lib_, this.isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0x40000000, the highest bit used here; the receiver gets an iterator-method
             * value profile, this library, a dedicated method library, an iterator-object check,
             * an object factory and the shared raise node.
             */
            @Override
            public Object getIteratorWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView typedReceiver_ = (PMemoryView) CompilerDirectives.castExact(receiver_, receiverClass_);
                long state = state_;
                if ((state & 0x40000000L) != 0L) {
                PythonObjectLibrary lib_ = this;
                return typedReceiver_.getIteratorWithState(threadState, this.getIteratorWithStateNode__iterMethodProfile_, lib_, this.getIteratorWithStateNode__methodLib_, this.getIteratorWithStateNode__isIteratorObjectNode_, this.getIteratorWithStateNode__factory_, this.raise);
                }
                // As with the other messages, a clear bit sends the call through its
                // specialization method in the interpreter before any fast path can be used.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(typedReceiver_, threadState);
            }

        }
    }
}
