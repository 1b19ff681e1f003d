/*
 * Lets code written in other languages use a Python function object (PFunction) as an array and as
 * an object with members, by implementing Truffle's InteropLibrary for it. Each message first
 * asserts that the receiver's class is exactly receiverClass_ and casts the receiver to that
 * class. Most messages then check one bit in the shared state_ word. If the bit is set, they call
 * the matching PFunction method with cached helper nodes. If not, they leave compiled code and run
 * a locked slow path that creates the helper, sets the bit and then makes the same call. The
 * state_ bits and the child nodes are the only state the messages share, and several messages use
 * the same helper node. getArraySize and hasMembers need no helper and always delegate directly.
 */
package com.oracle.graal.python.builtins.objects.function;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Outer holder type; its only member here is the nested export class, and it has no fields or
 * methods of its own.
 */
@GeneratedBy(PFunction.class)
final class PFunctionGen {

    /**
     * Holds the InteropLibrary implementation used for PFunction receivers, nested below as the
     * Cached class.
     */
    @GeneratedBy(PFunction.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(PFunction.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Python object library passed to the array messages as their data-model library; the
             * methods here read it but never assign it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact receiver class this instance serves; the assertions compare against it, and
             * castExact uses it so the compiler can treat the receiver as exactly that type.
             */
            private final Class<? extends PFunction> receiverClass_;

            /**
             * Set of prepared specializations, one bit per message, from 0x40 (removeArrayElement)
             * up to 0x40000 (invokeMember). CompilationFinal lets compiled code fold the bits to
             * constants. Because the field is volatile, a thread that reads a set bit also sees
             * the child node that was stored before that bit was written.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Subscript helper shared by the four isArrayElement* queries; whichever query
             * specializes first creates it, and the others reuse it.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Key-info helper shared by the seven member queries (readable, modifiable,
             * insertable, invocable, removable and the two side-effect checks); the first of them
             * to specialize creates it.
             */
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Delete helper used only by removeArrayElement.
             */
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            /**
             * The six invokeMember helpers (an inherited-attribute lookup, a binary-method call,
             * an execute node, two condition profiles and a builtin-class profile) are always
             * passed together to PFunction.invokeMember and are read only on the path guarded by
             * bit 0x40000.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;

            /**
             * CompilationFinal lets compiled code treat this profile reference as a constant once
             * it has been stored.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;

            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;

            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;

            /**
             * Removes an array element by delegating to PFunction.removeArrayElement with the
             * data-model library and the delete node. Until bit 0x40 is set, the call goes through
             * removeArrayElementNode_AndSpecialize, which creates the node first. On both paths,
             * exceptions from the delegate propagate unchanged.
             */
            @Override
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // Requires the receiver's class to be exactly receiverClass_, so with assertions
                // on, a subclass instance fails here.
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                // assertAdopted checks that this node already belongs to a tree, which the later
                // child insertion relies on.
                assert assertAdopted();
                // castExact gives the compiler the exact class, which the assertion above
                // justifies; the cast to PFunction exposes its methods.
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                // Fast-path check. For example, with state_ = 0xC0 (bits 0x40 and 0x80), 0xC0 &
                // 0x40 = 0x40 is nonzero, so the cached delete node is used directly.
                if ((state & 0x40L) != 0 /* is-state_0 removeArrayElement(PFunction, long, PythonObjectLibrary, PInteropDeleteItemNode) */) {
                    PythonObjectLibrary dataModelLibrary = this.receiverPythonObjectLibrary_;
                    function.removeArrayElement(index, dataModelLibrary, removeArrayElementNode__deleteItemNode_);
                    return ;
                } else {
                    // The slow path changes CompilationFinal state that compiled code has folded
                    // as constants, so compiled code is left and invalidated before it runs.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    removeArrayElementNode_AndSpecialize(function, index);
                    return ;
                }
            }

            /**
             * Slow path for removeArrayElement. Under the node's lock it creates and adopts the
             * delete node and sets bit 0x40, so later calls take the fast path. Unlike the
             * getItemNode and keyInfoNode paths, there is no null check, so each run of this path
             * creates and inserts a new delete node.
             */
            private void removeArrayElementNode_AndSpecialize(PythonAbstractObject function, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read only after the lock is taken, so another thread that specialized
                // at the same time has already published its bit and cannot be overwritten by a
                // stale copy when this one ORs in its own.
                long state = this.state_;
                try {
                    PythonObjectLibrary dataModelLibrary = null;
                    dataModelLibrary = this.receiverPythonObjectLibrary_;
                    // insert adopts the new node as a child of this library node, so it has a
                    // parent before it is executed.
                    removeArrayElementNode__deleteItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
                    // The bit is written after the node is stored; a reader that sees 0x40
                    // therefore finds the node already in place.
                    this.state_ = state = state | 0x40L /* add-state_0 removeArrayElement(PFunction, long, PythonObjectLibrary, PInteropDeleteItemNode) */;
                    // The lock is released before the delegate runs, so the delegated call does
                    // not hold this node's lock. hasLock is cleared so that the finally block does
                    // not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    function.removeArrayElement(index, dataModelLibrary, removeArrayElementNode__deleteItemNode_);
                } finally {
                    // Unlocks only if an exception was thrown while the lock was still held, for
                    // example by create or insert. After the early unlock, hasLock is false, so an
                    // exception from the delegate skips this.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Array size needs no helper node, so this message has no state bit and no slow path;
             * the result and any UnsupportedMessageException come straight from
             * PFunction.getArraySize.
             */
            @Override
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                return function.getArraySize(lib);
            }

            /**
             * Readability query guarded by bit 0x80. This query and the three other
             * isArrayElement* queries pass the same data-model library and the shared getItemNode
             * to PFunction.
             */
            @Override
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x80L) != 0 /* is-state_0 isArrayElementReadable(PFunction, long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return function.isArrayElementReadable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(function, index);
                }
            }

            /**
             * Slow path for isArrayElementReadable: under the lock it makes sure getItemNode
             * exists, sets bit 0x80, unlocks and returns the delegate's answer.
             */
            private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject function, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // getItemNode may already exist if another isArrayElement* query specialized
                    // first; reusing it keeps a single adopted child for all four queries.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    // Example: if only isArrayElementModifiable had specialized, state is 0x100
                    // and becomes 0x180 here, and getItemNode is left unchanged.
                    this.state_ = state = state | 0x80L /* add-state_0 isArrayElementReadable(PFunction, long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.isArrayElementReadable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern as the readability query, guarded by bit 0x100 and delegating to
             * PFunction.isArrayElementModifiable.
             */
            @Override
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x100L) != 0 /* is-state_0 isArrayElementModifiable(PFunction, long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return function.isArrayElementModifiable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementModifiableNode_AndSpecialize(function, index);
                }
            }

            /**
             * Slow path for isArrayElementModifiable; the steps match the readable variant except
             * for bit 0x100 and the delegate called.
             */
            private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject function, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    // Skipped when a sibling array query has already created the shared subscript
                    // node.
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    this.state_ = state = state | 0x100L /* add-state_0 isArrayElementModifiable(PFunction, long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.isArrayElementModifiable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Insertability query guarded by bit 0x200, using the same library and shared
             * getItemNode as the other array queries.
             */
            @Override
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x200L) != 0 /* is-state_0 isArrayElementInsertable(PFunction, long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return function.isArrayElementInsertable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementInsertableNode_AndSpecialize(function, index);
                }
            }

            /**
             * Slow path for isArrayElementInsertable: ensures getItemNode exists, ORs in 0x200
             * under the lock, and delegates after unlocking.
             */
            private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject function, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    this.state_ = state = state | 0x200L /* add-state_0 isArrayElementInsertable(PFunction, long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.isArrayElementInsertable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removability query guarded by bit 0x400; the answer comes from
             * PFunction.isArrayElementRemovable.
             */
            @Override
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x400L) != 0 /* is-state_0 isArrayElementRemovable(PFunction, long, PythonObjectLibrary, PInteropSubscriptNode) */) {
                    PythonObjectLibrary lib = this.receiverPythonObjectLibrary_;
                    return function.isArrayElementRemovable(index, lib, getItemNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementRemovableNode_AndSpecialize(function, index);
                }
            }

            /**
             * Slow path for isArrayElementRemovable. Example: after all three other array queries
             * have specialized, state holds 0x380, and this path makes it 0x780 without creating a
             * new getItemNode.
             */
            private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject function, long index) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this.receiverPythonObjectLibrary_;
                    if (getItemNode == null) {
                        getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
                    }
                    this.state_ = state = state | 0x400L /* add-state_0 isArrayElementRemovable(PFunction, long, PythonObjectLibrary, PInteropSubscriptNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.isArrayElementRemovable(index, lib, getItemNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * hasMembers takes no helper node, so it delegates straight to PFunction on every call
             * and has no state bit.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PFunction) CompilerDirectives.castExact(receiver, receiverClass_)).hasMembers();
            }

            /**
             * Member-readability query guarded by bit 0x800. Unlike the array queries, the member
             * queries pass only the name and keyInfoNode to PFunction, not the data-model library.
             */
            @Override
            public boolean isMemberReadable(Object receiver, String name) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x800L) != 0 /* is-state_0 isMemberReadable(PFunction, String, PKeyInfoNode) */) {
                    return function.isMemberReadable(name, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberReadableNode_AndSpecialize(function, name);
                }
            }

            /**
             * Slow path for isMemberReadable: under the lock it ensures keyInfoNode exists, sets
             * 0x800, then unlocks and delegates.
             */
            private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject function, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    // Any of the seven member queries may already have created keyInfoNode. For
                    // example, after isMemberInvocable specialized (0x4000), this path finds the
                    // node non-null and only adds 0x800, giving 0x4800.
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0x800L /* add-state_0 isMemberReadable(PFunction, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.isMemberReadable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Modifiability query guarded by bit 0x1000, sharing keyInfoNode with the other member
             * queries.
             */
            @Override
            public boolean isMemberModifiable(Object receiver, String name) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x1000L) != 0 /* is-state_0 isMemberModifiable(PFunction, String, PKeyInfoNode) */) {
                    return function.isMemberModifiable(name, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberModifiableNode_AndSpecialize(function, name);
                }
            }

            /**
             * Slow path for isMemberModifiable; the same steps as the readable variant, with bit
             * 0x1000.
             */
            private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject function, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0x1000L /* add-state_0 isMemberModifiable(PFunction, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.isMemberModifiable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Insertability query for members, guarded by bit 0x2000.
             */
            @Override
            public boolean isMemberInsertable(Object receiver, String name) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x2000L) != 0 /* is-state_0 isMemberInsertable(PFunction, String, PKeyInfoNode) */) {
                    return function.isMemberInsertable(name, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInsertableNode_AndSpecialize(function, name);
                }
            }

            /**
             * Slow path for isMemberInsertable; keyInfoNode is created only if no sibling member
             * query created it first.
             */
            private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject function, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0x2000L /* add-state_0 isMemberInsertable(PFunction, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.isMemberInsertable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Invocability query guarded by bit 0x4000; the result comes from
             * PFunction.isMemberInvocable using the shared key-info node.
             */
            @Override
            public boolean isMemberInvocable(Object receiver, String name) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x4000L) != 0 /* is-state_0 isMemberInvocable(PFunction, String, PKeyInfoNode) */) {
                    return function.isMemberInvocable(name, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberInvocableNode_AndSpecialize(function, name);
                }
            }

            /**
             * Slow path for isMemberInvocable: the node setup and the bit update happen under the
             * lock, and the delegate runs after the lock is released.
             */
            private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject function, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0x4000L /* add-state_0 isMemberInvocable(PFunction, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.isMemberInvocable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removability query for members, guarded by bit 0x8000.
             */
            @Override
            public boolean isMemberRemovable(Object receiver, String name) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x8000L) != 0 /* is-state_0 isMemberRemovable(PFunction, String, PKeyInfoNode) */) {
                    return function.isMemberRemovable(name, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMemberRemovableNode_AndSpecialize(function, name);
                }
            }

            /**
             * Slow path for isMemberRemovable; any exception from create or insert is caught by
             * the finally block while hasLock is still true, so the lock is released.
             */
            private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject function, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0x8000L /* add-state_0 isMemberRemovable(PFunction, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.isMemberRemovable(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Read side-effect query guarded by bit 0x10000, the first bit above the low 16.
             */
            @Override
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x10000L) != 0 /* is-state_0 hasMemberReadSideEffects(PFunction, String, PKeyInfoNode) */) {
                    return function.hasMemberReadSideEffects(name, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberReadSideEffectsNode_AndSpecialize(function, name);
                }
            }

            /**
             * Slow path for hasMemberReadSideEffects; it sets 0x10000 and reuses keyInfoNode when
             * it already exists.
             */
            private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject function, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0x10000L /* add-state_0 hasMemberReadSideEffects(PFunction, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.hasMemberReadSideEffects(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Write side-effect query guarded by bit 0x20000, sharing keyInfoNode like the other
             * member queries.
             */
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                if ((state & 0x20000L) != 0 /* is-state_0 hasMemberWriteSideEffects(PFunction, String, PKeyInfoNode) */) {
                    return function.hasMemberWriteSideEffects(name, keyInfoNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return hasMemberWriteSideEffectsNode_AndSpecialize(function, name);
                }
            }

            /**
             * Slow path for hasMemberWriteSideEffects; the steps match the read side-effect
             * variant, with bit 0x20000.
             */
            private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject function, String name) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (keyInfoNode == null) {
                        keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
                    }
                    this.state_ = state = state | 0x20000L /* add-state_0 hasMemberWriteSideEffects(PFunction, String, PKeyInfoNode) */;
                    lock.unlock();
                    hasLock = false;
                    return function.hasMemberWriteSideEffects(name, keyInfoNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Invokes the member called name with args. Once bit 0x40000 is set, all six
             * invokeMember helpers are passed to PFunction.invokeMember; before that, the call
             * goes through invokeMemberNode_AndSpecialize. The four declared exception types
             * propagate from either path.
             */
            @Override
            public Object invokeMember(Object receiver, String name, Object... args) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PFunction function = (PFunction) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = this.state_;
                // Every helper is read from its field on each call and passed in the fixed order
                // that PFunction.invokeMember's parameters take.
                if ((state & 0x40000L) != 0 /* is-state_0 invokeMember(PFunction, String, Object[], LookupInheritedAttributeNode.Dynamic, CallBinaryMethodNode, PExecuteNode, ConditionProfile, ConditionProfile, IsBuiltinClassProfile) */) {
                    return function.invokeMember(name, args, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
                } else {
                    // As in the other messages, control leaves compiled code before
                    // invokeMemberNode_AndSpecialize is called, and that call's result is returned
                    // as this message's result.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return invokeMemberNode_AndSpecialize(function, name, args);
                }
            }

        }
    }

}
