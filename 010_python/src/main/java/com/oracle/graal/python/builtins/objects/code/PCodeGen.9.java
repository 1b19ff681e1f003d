/*
 * Implements the PythonObjectLibrary messages for PCode receivers in two forms. The uncached
 * export accepts receivers by an instanceof test and forwards each message straight to the
 * PythonObject or PythonAbstractObject implementation, passing uncached helper nodes and profiles,
 * behind a Truffle boundary. The cached export keeps a volatile bit set in state_, one bit per
 * message. A call whose bit is clear leaves compiled code, creates the helper children under the
 * node lock, sets the bit and then runs the operation; later calls take the fast path with the
 * stored children. Children such as dylib and raise are shared by several messages and are created
 * only if still null.
 */
package com.oracle.graal.python.builtins.objects.code;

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

@GeneratedBy(PCode.class)
final class PCodeGen {

    /**
     * The library factories are resolved once when the class loads. They serve both for the
     * uncached instances and for creating the dispatched children of the cached form.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Holds the PCode export of PythonObjectLibrary, with Uncached and Cached as its two execution
     * forms.
     */
    @GeneratedBy(PCode.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Stateless form: every message casts the receiver and hands in uncached libraries,
         * profiles and nodes. One instance can therefore serve any PCode without being adopted
         * into a node tree.
         */
        @GeneratedBy(PCode.class)
        private static final class Uncached extends PythonObjectLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                // The assertion rejects a PCode that also names a dynamic dispatch target, since
                // this static export would bypass it. The result depends only on the instanceof
                // check, so a null receiver gives false.
                assert !(receiver_ instanceof PCode) || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof PCode;
            }

            @Override
            public boolean isAdoptable() {
                // Uncached libraries hold no children, so they must not be inserted into a node
                // tree.
                return false;
            }

            public NodeCost getCost() {
                // Reported as megamorphic because this form handles every accepted receiver
                // through the same generic path.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                // As in every uncached message, the accepts assertion guards the unchecked cast
                // that follows. With assertions off, a receiver that is not a PythonObject fails
                // with ClassCastException at the cast instead.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_;
                receiver_ = (PythonObject) receiver;
                // The class is read through the uncached DynamicObjectLibrary, because this form
                // has no dylib child to cache one.
                return PythonObject.GetLazyPythonClass.getPythonClass(receiver_, (DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_;
                receiver_ = (PythonAbstractObject) receiver;
                // Passing this lets the receiver's implementation send further PythonObjectLibrary
                // messages back to the same uncached export.
                return receiver_.isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_;
                receiver_ = (PythonAbstractObject) receiver;
                // The three ConditionProfile arguments are uncached profiles that record nothing,
                // so no branch information survives between calls.
                return receiver_.lengthWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_;
                receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_;
                receiver_ = (PythonAbstractObject) receiver;
                // Both lookup arguments are the uncached dynamic MRO lookup, so every attribute
                // lookup the implementation performs goes through the generic path.
                return receiver_.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }
        }

        /**
         * Cached form: an instance is adopted into a node tree and specializes each message on its
         * first use. No code here clears a child once it has been set.
         */
        @GeneratedBy(PCode.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Holds one bit per specialized message; this class uses bits 27 through 35 (0x8000000
             * to 0x800000000). The field is a long because 0x100000000 is 2^32 and does not fit in
             * an int. CompilationFinal lets compiled code fold the bit tests. Volatile makes child
             * fields written before a bit visible to any thread that reads that bit.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;

            /**
             * Shared by setLazyPythonClass, hasDict, getDict, setDict and deleteDict; whichever of
             * them specializes first creates it.
             */
            @Node.Child
            private DynamicObjectLibrary dylib;
            @Node.Child
            private PythonObjectLibrary methodLib;
            /**
             * Shared by the asJavaLongWithState and getIteratorWithState specializations;
             * whichever runs first creates it.
             */
            @Node.Child
            private PRaiseNode raise;
            /**
             * Used by typeCheck, and created only when still null.
             */
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Each field named with a message prefix and a double underscore belongs to that one
             * message and is assigned only by its specialization method.
             */
            @Node.Child
            private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child
            private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            /**
             * Created with ConditionProfile.create(), so unlike the uncached form it records which
             * branch the receiver's implementation takes.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile isContextManagerNode__profile_;
            @CompilerDirectives.CompilationFinal
            private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child
            private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child
            private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child
            private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * Slow path for asJavaLongWithState: installs the method library, the exact long cast
             * and the raise node, sets bit 0x8000000 (bit 27), then converts the receiver.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver_this, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value) {
                // Every specialization below follows this lock pattern. Children are created while
                // the lock is held, and hasLock records whether finally still owns the lock. The
                // receiver's operation runs only after the unlock, so work that may be slow or may
                // throw never runs under the lock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read after locking, so bits that another specialization set
                // concurrently are kept when this one ORs in its own bit.
                long state_0 = this.state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.methodLib == null) {
                        // createDispatched(2) builds a library that caches up to two receiver
                        // kinds before falling back to generic dispatch.
                        this.methodLib = this.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Unlike methodLib and raise, this child is replaced unconditionally each time
                    // this method runs.
                    this.asJavaLongWithStateNode__castToLong_ = this.insert(CastToJavaLongExactNode.create());
                    if (this.raise == null) {
                        this.raise = this.insert(PRaiseNode.create());
                    }
                    // The bit is set only after the children are inserted. Because state_ is
                    // volatile, a reader that sees 0x8000000 also sees those children.
                    this.state_ = state_0 = state_0 | 0x8000000L /* add-state_0 asJavaLongWithStateNode(PythonAbstractObject, ThreadState, PythonObjectLibrary, PythonObjectLibrary, CastToJavaLongExactNode, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_this.asJavaLongWithState(arg0Value, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Takes the fast path when bit 0x10000000 (bit 28) is set; otherwise it deoptimizes
             * and specializes.
             */
            @Override
            public boolean typeCheck(Object receiver_, Object arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Specializations add children with insert, so this instance must already sit in a
                // tree under a RootNode.
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver_this = (PCode) receiver_;
                long state_0 = this.state_;
                if ((state_0 & 0x10000000L) != 0 /* is-state_0 typeCheckNode(PythonAbstractObject, Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */) {
                    PythonObjectLibrary lib = this;
                    return receiver_this.typeCheck(arg0Value, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } else {
                    // Leaving compiled code invalidates it. After the bit is set, recompilation
                    // includes the fast path that uses the new children.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return typeCheckNode_AndSpecialize(receiver_this, arg0Value);
                }
            }

            /**
             * Slow path for typeCheck: it sets bit 0x10000000 once both children exist, then runs
             * the check with the lock released.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver_this, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // A fresh IsSameTypeNode is inserted each time this runs, while isSubtypeNode
                    // is kept if present.
                    this.typeCheckNode__isSameTypeNode_ = this.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = this.insert(IsSubtypeNode.create());
                    }
                    this.state_ = state_0 = state_0 | 0x10000000L /* add-state_0 typeCheckNode(PythonAbstractObject, Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_this.typeCheck(arg0Value, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Specializes on the first call through bit 0x20000000 (bit 29). Later calls pass the
             * profile stored by that specialization.
             */
            @Override
            public boolean isContextManager(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver_this = (PCode) receiver_;
                long state_0 = this.state_;
                if ((state_0 & 0x20000000L) != 0 /* is-state_0 isContextManagerNode(PythonAbstractObject, PythonObjectLibrary, ConditionProfile) */) {
                    PythonObjectLibrary lib = this;
                    return receiver_this.isContextManager(lib, isContextManagerNode__profile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isContextManagerNode_AndSpecialize(receiver_this);
                }
            }

            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiver_this) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // No insert is needed because a ConditionProfile is not a node. The
                    // CompilationFinal field keeps it constant in compiled code.
                    this.isContextManagerNode__profile_ = ConditionProfile.create();
                    this.state_ = state_0 = state_0 | 0x20000000L /* add-state_0 isContextManagerNode(PythonAbstractObject, PythonObjectLibrary, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_this.isContextManager(lib, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0x40000000 (bit 30) guards the fast path, which passes the shared raise node
             * alongside the iterator-specific children.
             */
            @Override
            public Object getIteratorWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver_this = (PCode) receiver_;
                long state_0 = this.state_;
                if ((state_0 & 0x40000000L) != 0 /* is-state_0 getIteratorWithStateNode(PythonAbstractObject, ThreadState, ValueProfile, PythonObjectLibrary, IsIteratorObjectNode, PythonObjectFactory, PRaiseNode) */) {
                    PythonObjectLibrary lib = this;
                    return receiver_this.getIteratorWithState(arg0Value, getIteratorWithStateNode__iterMethodProfile_, lib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getIteratorWithStateNode_AndSpecialize(receiver_this, arg0Value);
                }
            }

            /**
             * Slow path for getIteratorWithState. The four iterator-specific fields are recreated
             * on each run, while raise is reused if asJavaLongWithState already created it.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject receiver_this, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                try {
                    PythonObjectLibrary lib = null;
                    // An identity profile compares the iterator method objects it sees by
                    // reference.
                    this.getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    lib = this;
                    // This library is separate from methodLib, so the two messages keep separate
                    // dispatch caches of two receiver kinds each.
                    this.getIteratorWithStateNode__methodLib_ = this.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    this.getIteratorWithStateNode__isIteratorObjectNode_ = this.insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                    this.getIteratorWithStateNode__factory_ = this.insert(PythonObjectFactory.create());
                    if (this.raise == null) {
                        this.raise = this.insert(PRaiseNode.create());
                    }
                    this.state_ = state_0 = state_0 | 0x40000000L /* add-state_0 getIteratorWithStateNode(PythonAbstractObject, ThreadState, ValueProfile, PythonObjectLibrary, IsIteratorObjectNode, PythonObjectFactory, PRaiseNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_this.getIteratorWithState(arg0Value, getIteratorWithStateNode__iterMethodProfile_, lib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses bit 0x80000000 (bit 31). As a long literal it stays positive, whereas the same
             * value as an int literal would be the sign bit.
             */
            @Override
            public void setLazyPythonClass(Object receiver_, Object arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver_this = (PCode) receiver_;
                long state_0 = this.state_;
                if ((state_0 & 0x80000000L) != 0 /* is-state_0 setLazyPythonClassNode(PythonObject, Object, DynamicObjectLibrary) */) {
                    // The fast path reads this.dylib, which the specialization makes non-null
                    // before setting the bit.
                    receiver_this.setLazyPythonClass(arg0Value, this.dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setLazyPythonClassNode_AndSpecialize(receiver_this, arg0Value);
                }
            }

            /**
             * Like the four dict specializations below, this creates dylib with
             * createDispatched(4) only if another message has not already done so, then sets its
             * own bit. Each message still specializes separately, even when dylib already exists.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject receiver_this, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                try {
                    if (this.dylib == null) {
                        this.dylib = this.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    this.state_ = state_0 = state_0 | 0x80000000L /* add-state_0 setLazyPythonClassNode(PythonObject, Object, DynamicObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    receiver_this.setLazyPythonClass(arg0Value, this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * hasDict uses bit 0x100000000 (bit 32), the lowest bit here that needs the long state
             * field.
             */
            @Override
            public boolean hasDict(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver_this = (PCode) receiver_;
                long state_0 = this.state_;
                if ((state_0 & 0x100000000L) != 0 /* is-state_0 hasDictNode(PythonObject, DynamicObjectLibrary) */) {
                    return receiver_this.hasDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasDictNode_AndSpecialize(receiver_this);
                }
            }

            /**
             * Slow path for hasDict: it ensures dylib exists, sets bit 32, then answers from the
             * receiver's implementation.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject receiver_this) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                try {
                    if (this.dylib == null) {
                        this.dylib = this.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    this.state_ = state_0 = state_0 | 0x100000000L /* add-state_0 hasDictNode(PythonObject, DynamicObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_this.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * getDict uses bit 0x200000000 (bit 33) and returns whatever PDict the receiver's
             * implementation yields through the shared dylib.
             */
            @Override
            public PDict getDict(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver_this = (PCode) receiver_;
                long state_0 = this.state_;
                if ((state_0 & 0x200000000L) != 0 /* is-state_0 getDictNode(PythonObject, DynamicObjectLibrary) */) {
                    return receiver_this.getDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getDictNode_AndSpecialize(receiver_this);
                }
            }

            /**
             * Slow path for getDict, with the same lock order: create dylib if null, set the bit,
             * unlock, then read the dict.
             */
            private PDict getDictNode_AndSpecialize(PythonObject receiver_this) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                try {
                    if (this.dylib == null) {
                        this.dylib = this.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    this.state_ = state_0 = state_0 | 0x200000000L /* add-state_0 getDictNode(PythonObject, DynamicObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_this.getDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * setDict uses bit 0x400000000 (bit 34). Both paths pass arg0Value unchanged to the
             * receiver's setDict with the shared dylib.
             */
            @Override
            public void setDict(Object receiver_, PDict arg0Value) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver_this = (PCode) receiver_;
                long state_0 = this.state_;
                if ((state_0 & 0x400000000L) != 0 /* is-state_0 setDictNode(PythonObject, PDict, DynamicObjectLibrary) */) {
                    receiver_this.setDict(arg0Value, this.dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    setDictNode_AndSpecialize(receiver_this, arg0Value);
                }
            }

            /**
             * Slow path for setDict, which performs the store only after the lock has been
             * released.
             */
            private void setDictNode_AndSpecialize(PythonObject receiver_this, PDict arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                try {
                    if (this.dylib == null) {
                        this.dylib = this.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    this.state_ = state_0 = state_0 | 0x400000000L /* add-state_0 setDictNode(PythonObject, PDict, DynamicObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    receiver_this.setDict(arg0Value, this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * deleteDict uses bit 0x800000000 (bit 35), the highest bit this class sets.
             */
            @Override
            public void deleteDict(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCode receiver_this = (PCode) receiver_;
                long state_0 = this.state_;
                if ((state_0 & 0x800000000L) != 0 /* is-state_0 deleteDictNode(PythonObject, DynamicObjectLibrary) */) {
                    receiver_this.deleteDict(dylib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    deleteDictNode_AndSpecialize(receiver_this);
                }
            }

            /**
             * Slow path for deleteDict, which follows the same dylib-sharing and lock pattern as
             * the other dict messages.
             */
            private void deleteDictNode_AndSpecialize(PythonObject receiver_this) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = this.state_;
                try {
                    if (this.dylib == null) {
                        this.dylib = this.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    this.state_ = state_0 = state_0 | 0x800000000L /* add-state_0 deleteDictNode(PythonObject, DynamicObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    receiver_this.deleteDict(dylib);
                } finally {
                    // The lock is released here only when the early unlock was not reached, for
                    // example when creating dylib threw.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }

}
