/*
 * Answers the interop messages for member access and array-element access on a PSequence by
 * forwarding each one to the matching PSequence method, along with helper nodes cached on this
 * node. Each message owns one bit in a shared state word. While its bit is clear, the first call
 * leaves compiled code and takes a lock. It then creates and adopts the helper nodes, sets the
 * bit, releases the lock and performs the call. Later calls see the bit and go straight to the
 * receiver with the cached nodes. The nodes behind getItemNode are shared by readMember and the
 * three isArrayElement checks, so whichever of those runs first creates them.
 */
package com.oracle.graal.python.runtime.sequence;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import java.util.concurrent.locks.Lock;

// Generated interop library cache for PSequence. The cached-dispatch code routes each
// interop message (member and array-element access) to the matching PSequence method,
// and specializes the cache on first use.
@GeneratedBy(PSequence.class)
final class PSequenceGen {

  /**
   * Export of the InteropLibrary for PSequence receivers; the Cached library below does the
   * per-message dispatch.
   */
  @GeneratedBy(PSequence.class)
  private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

    /**
     * Cached library node bound to one exact receiver class. Every message first asserts that the
     * receiver's class matches exactly and that this node is adopted, then casts with castExact so
     * the exact type is known to the compiler.
     */
    @GeneratedBy(PSequence.class)
    private static final class Cached extends InteropLibrary {
      /**
       * Exact runtime class this cache accepts; subclasses of PSequence with a different class
       * fail the entry assertions rather than being handled.
       */
      private final Class<? extends PSequence> receiverClass_;

      /**
       * Bit set recording which messages are ready: 0b100 writeMember, 0b1000 readMember, 0b10000
       * readArrayElement, 0b100000 writeArrayElement, 0b1000000 removeArrayElement, 0b10000000
       * getArraySize, 0b100000000 readable, 0b1000000000 modifiable, 0b10000000000 insertable.
       * Compiled code treats it as a constant, so every change is made after invalidating that
       * code.
       */
      @CompilerDirectives.CompilationFinal
      private volatile long state_;

      @Node.Child
      private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;

      @Node.Child
      private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;

      @Node.Child
      private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;

      @Node.Child
      private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;

      @Node.Child
      private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;

      @Node.Child
      private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;

      @Node.Child
      private CallBinaryMethodNode readMemberNode__callGetattributeNode_;

      @Node.Child
      private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;

      @Node.Child
      private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;

      @Node.Child
      private PTypeToForeignNode readMemberNode__toForeign_;

      /**
       * Subscript node shared by readMember, isArrayElementReadable, isArrayElementModifiable and
       * isArrayElementInsertable; each of their specializers creates it only when it is still
       * null, so at most one instance is inserted.
       */
      @Node.Child
      private PythonAbstractObject.PInteropSubscriptNode getItemNode;

      @Node.Child
      private SequenceNodes.GetSequenceStorageNode readArrayElementNode__getSequenceStorageNode_;

      @Node.Child
      private SequenceStorageNodes.GetItemScalarNode readArrayElementNode__getItem_;

      @Node.Child
      private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;

      @Node.Child
      private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;

      @Node.Child
      private SequenceNodes.GetSequenceStorageNode getArraySizeNode__getSequenceStorageNode_;

      @Node.Child
      private SequenceStorageNodes.LenNode getArraySizeNode__lenNode_;

      /**
       * Python object library handed to most receiver methods; the specializers read it but never
       * insert it, so it stays whatever value this node already holds.
       */
      @Node.Child
      private PythonObjectLibrary receiverPythonObjectLibrary_;

      @Override
      public void writeMember(Object receiver, String arg0, Object arg1) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
        // Receiver must be an instance of exactly the cached class, not merely a PSequence.
        assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PSequence receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        // A single read of the volatile state; the bit tested next decides between the cached call
        // and the specializing path.
        long state = state_;
        // Bit 0b100 means the five writeMember nodes have already been inserted and can be passed
        // as they are.
        if ((state & 0b100L) != 0) {
          PythonObjectLibrary writeMemberDataModelLibrary = receiverPythonObjectLibrary_;
          receiver_.writeMember(arg0, arg1, writeMemberNode__setItemNode_, writeMemberDataModelLibrary, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
          return;
        }
        // Invalidates compiled code that assumed this message was never used, so recompilation
        // sees the new state bit instead of deoptimizing again.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        writeMemberNode_AndSpecialize(receiver_, arg0, arg1);
      }

      private void writeMemberNode_AndSpecialize(PythonAbstractObject receiver, String arg0, Object arg1) throws UnsupportedMessageException, UnknownIdentifierException {
        // Specialization runs under the node lock so that two threads cannot insert competing
        // child nodes or lose each other's state bits.
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        // State is reread under the lock, so a bit set by another thread since the fast-path check
        // is kept when this bit is ORed in.
        long state = state_;
        try {
          PythonObjectLibrary writeMemberDataModelLibrary = null;
          // Each child is adopted with insert, which makes it part of this node's tree. If a
          // second thread specializes concurrently, it replaces these fields under the lock with
          // fresh nodes.
          writeMemberNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
          writeMemberDataModelLibrary = receiverPythonObjectLibrary_;
          writeMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
          writeMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
          writeMemberNode__writeNode_ = super.insert(PythonAbstractObject.PInteropSetAttributeNode.create());
          writeMemberNode__attrErrorProfile_ = super.insert(IsBuiltinClassProfile.create());
          // The bit is published only after all five nodes are assigned, so a fast-path reader
          // that sees 0b100 never finds a null child.
          state_ = state |= 0b100L;
          // The lock is dropped before calling into the receiver, because that call can run
          // arbitrary Python code and may take a long time or re-enter this library.
          lock.unlock();
          hasLock = false;
          receiver.writeMember(arg0, arg1, writeMemberNode__setItemNode_, writeMemberDataModelLibrary, writeMemberNode__getAttributeKey_, writeMemberNode__getItemKey_, writeMemberNode__writeNode_, writeMemberNode__attrErrorProfile_);
          return;
        } finally {
          // hasLock is still true only if creating or inserting a node threw; the finally then
          // releases the lock. Once the receiver call starts, the lock has already been released.
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public Object readMember(Object receiver, String arg0) throws UnsupportedMessageException, UnknownIdentifierException {
        assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PSequence receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        long state = state_;
        if ((state & 0b1000L) != 0) {
          PythonObjectLibrary readMemberDataModelLibrary = receiverPythonObjectLibrary_;
          // Cached path: all seven helpers plus the object library go to PSequence.readMember, and
          // any UnknownIdentifierException it throws passes through unchanged.
          return receiver_.readMember(arg0, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, readMemberNode__toForeign_, readMemberDataModelLibrary);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return readMemberNode_AndSpecialize(receiver_, arg0);
      }

      private Object readMemberNode_AndSpecialize(PythonAbstractObject receiver, String arg0) throws UnknownIdentifierException {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary readMemberDataModelLibrary = null;
          readMemberNode__lookupGetattributeNode_ = super.insert(LookupInheritedAttributeNode.Dynamic.create());
          readMemberNode__callGetattributeNode_ = super.insert(CallBinaryMethodNode.create());
          readMemberNode__getItemKey_ = super.insert(PythonAbstractObject.KeyForItemAccess.create());
          readMemberNode__getAttributeKey_ = super.insert(PythonAbstractObject.KeyForAttributeAccess.create());
          // getItemNode may already exist because one of the isArrayElement checks was specialized
          // first; reusing it keeps one shared instance.
          if ((getItemNode == null)) {
            getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
          }
          readMemberNode__toForeign_ = super.insert(PTypeToForeignNode.create());
          readMemberDataModelLibrary = receiverPythonObjectLibrary_;
          // Setting 0b1000 covers readMember only. The readable, modifiable and insertable bits
          // stay clear even though getItemNode now exists, because each of them also has to pass
          // through its own specializer.
          state_ = state |= 0b1000L;
          lock.unlock();
          hasLock = false;
          return receiver.readMember(arg0, readMemberNode__lookupGetattributeNode_, readMemberNode__callGetattributeNode_, readMemberNode__getItemKey_, readMemberNode__getAttributeKey_, getItemNode, readMemberNode__toForeign_, readMemberDataModelLibrary);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public boolean hasArrayElements(Object receiver) {
        assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PSequence receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        // No helper nodes are needed here, so this message has no state bit and no specializing
        // path.
        return receiver_.hasArrayElements();
      }

      @Override
      public Object readArrayElement(Object receiver, long arg0) throws UnsupportedMessageException, InvalidArrayIndexException {
        assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PSequence receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        long state = state_;
        // Bit 0b10000: the storage-lookup and scalar-get nodes are cached, and the index is passed
        // as a long for PSequence to bounds-check.
        if ((state & 0b10000L) != 0) {
          return receiver_.readArrayElement(arg0, readArrayElementNode__getSequenceStorageNode_, readArrayElementNode__getItem_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return readArrayElementNode_AndSpecialize(receiver_, arg0);
      }

      private Object readArrayElementNode_AndSpecialize(PSequence receiver, long arg0) throws InvalidArrayIndexException {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          // readArrayElement and getArraySize each own a separate GetSequenceStorageNode instead
          // of sharing one, so specializing one message never touches the other's fields.
          readArrayElementNode__getSequenceStorageNode_ = super.insert(SequenceNodes.GetSequenceStorageNode.create());
          readArrayElementNode__getItem_ = super.insert(SequenceStorageNodes.GetItemScalarNode.create());
          state_ = state |= 0b10000L;
          lock.unlock();
          hasLock = false;
          return receiver.readArrayElement(arg0, readArrayElementNode__getSequenceStorageNode_, readArrayElementNode__getItem_);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public void writeArrayElement(Object receiver, long arg0, Object arg1) throws UnsupportedMessageException, UnsupportedTypeException, InvalidArrayIndexException {
        assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PSequence receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        long state = state_;
        // Bit 0b100000 guards writeArrayElementNode__setItemNode_. That node is separate from the
        // writeMember subscript-assign node even though both are created by the same factory.
        if ((state & 0b100000L) != 0) {
          PythonObjectLibrary writeArrayElementDataModelLibrary = receiverPythonObjectLibrary_;
          receiver_.writeArrayElement(arg0, arg1, writeArrayElementDataModelLibrary, writeArrayElementNode__setItemNode_);
          return;
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        writeArrayElementNode_AndSpecialize(receiver_, arg0, arg1);
      }

      private void writeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long arg0, Object arg1) throws UnsupportedMessageException, InvalidArrayIndexException {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary writeArrayElementDataModelLibrary = null;
          // The library is captured before the node is inserted; the order has no effect because
          // neither step depends on the other.
          writeArrayElementDataModelLibrary = receiverPythonObjectLibrary_;
          writeArrayElementNode__setItemNode_ = super.insert(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
          state_ = state |= 0b100000L;
          lock.unlock();
          hasLock = false;
          receiver.writeArrayElement(arg0, arg1, writeArrayElementDataModelLibrary, writeArrayElementNode__setItemNode_);
          return;
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public void removeArrayElement(Object receiver, long arg0) throws UnsupportedMessageException, InvalidArrayIndexException {
        assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PSequence receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        long state = state_;
        // Bit 0b1000000: only the delete-item node is cached, and removal goes through
        // PSequence.removeArrayElement together with the object library.
        if ((state & 0b1000000L) != 0) {
          PythonObjectLibrary removeArrayElementDataModelLibrary = receiverPythonObjectLibrary_;
          receiver_.removeArrayElement(arg0, removeArrayElementDataModelLibrary, removeArrayElementNode__deleteItemNode_);
          return;
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        removeArrayElementNode_AndSpecialize(receiver_, arg0);
      }

      private void removeArrayElementNode_AndSpecialize(PythonAbstractObject receiver, long arg0) throws UnsupportedMessageException, InvalidArrayIndexException {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary removeArrayElementDataModelLibrary = null;
          removeArrayElementDataModelLibrary = receiverPythonObjectLibrary_;
          removeArrayElementNode__deleteItemNode_ = super.insert(PythonAbstractObject.PInteropDeleteItemNode.create());
          state_ = state |= 0b1000000L;
          lock.unlock();
          hasLock = false;
          receiver.removeArrayElement(arg0, removeArrayElementDataModelLibrary, removeArrayElementNode__deleteItemNode_);
          return;
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public long getArraySize(Object receiver) throws UnsupportedMessageException {
        assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PSequence receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        long state = state_;
        // Bit 0b10000000: the size comes from PSequence.getArraySize, which gets the sequence
        // storage and measures it with the cached length node.
        if ((state & 0b10000000L) != 0) {
          return receiver_.getArraySize(getArraySizeNode__getSequenceStorageNode_, getArraySizeNode__lenNode_);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return getArraySizeNode_AndSpecialize(receiver_);
      }

      private long getArraySizeNode_AndSpecialize(PSequence receiver) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          getArraySizeNode__getSequenceStorageNode_ = super.insert(SequenceNodes.GetSequenceStorageNode.create());
          getArraySizeNode__lenNode_ = super.insert(SequenceStorageNodes.LenNode.create());
          // As in every specializer, the bit is set after both nodes are inserted and before the
          // lock is released, so no reader sees the bit without its nodes.
          state_ = state |= 0b10000000L;
          lock.unlock();
          hasLock = false;
          return receiver.getArraySize(getArraySizeNode__getSequenceStorageNode_, getArraySizeNode__lenNode_);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public boolean isArrayElementReadable(Object receiver, long arg0) {
        assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PSequence receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        long state = state_;
        // Bit 0b100000000: the readable check uses the shared getItemNode. That node is non-null
        // here because this bit is only ever set after the null check in the specializer below.
        if ((state & 0b100000000L) != 0) {
          PythonObjectLibrary isArrayElementReadableLib = receiverPythonObjectLibrary_;
          return receiver_.isArrayElementReadable(arg0, isArrayElementReadableLib, getItemNode);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return isArrayElementReadableNode_AndSpecialize(receiver_, arg0);
      }

      private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject receiver, long arg0) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary isArrayElementReadableLib = null;
          isArrayElementReadableLib = receiverPythonObjectLibrary_;
          // Same create-if-absent step as in readMember, since getItemNode may already have been
          // inserted by readMember or another element check.
          if ((getItemNode == null)) {
            getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
          }
          state_ = state |= 0b100000000L;
          lock.unlock();
          hasLock = false;
          return receiver.isArrayElementReadable(arg0, isArrayElementReadableLib, getItemNode);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public boolean isArrayElementModifiable(Object receiver, long arg0) {
        assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PSequence receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        long state = state_;
        // Bit 0b1000000000: the modifiable check reuses the shared getItemNode and the object
        // library, just as the readable check does.
        if ((state & 0b1000000000L) != 0) {
          PythonObjectLibrary isArrayElementModifiableLib = receiverPythonObjectLibrary_;
          return receiver_.isArrayElementModifiable(arg0, isArrayElementModifiableLib, getItemNode);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return isArrayElementModifiableNode_AndSpecialize(receiver_, arg0);
      }

      private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject receiver, long arg0) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary isArrayElementModifiableLib = null;
          isArrayElementModifiableLib = receiverPythonObjectLibrary_;
          // Shares getItemNode with the readable, insertable and readMember paths; it is created
          // here only if none of them has run yet.
          if ((getItemNode == null)) {
            getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
          }
          state_ = state |= 0b1000000000L;
          lock.unlock();
          hasLock = false;
          return receiver.isArrayElementModifiable(arg0, isArrayElementModifiableLib, getItemNode);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public boolean isArrayElementInsertable(Object receiver, long arg0) {
        assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PSequence receiver_ = CompilerDirectives.castExact(receiver, receiverClass_);
        long state = state_;
        // Bit 0b10000000000 is the highest bit in use. The insertable check dispatches to
        // PSequence with the same shared getItemNode.
        if ((state & 0b10000000000L) != 0) {
          PythonObjectLibrary isArrayElementInsertableLib = receiverPythonObjectLibrary_;
          return receiver_.isArrayElementInsertable(arg0, isArrayElementInsertableLib, getItemNode);
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return isArrayElementInsertableNode_AndSpecialize(receiver_, arg0);
      }

      private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject receiver, long arg0) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary isArrayElementInsertableLib = null;
          isArrayElementInsertableLib = receiverPythonObjectLibrary_;
          // The last of four create-if-absent guards on getItemNode. Whichever of those
          // specializers runs first inserts the node, and the others reuse it.
          if ((getItemNode == null)) {
            getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
          }
          state_ = state |= 0b10000000000L;
          lock.unlock();
          hasLock = false;
          return receiver.isArrayElementInsertable(arg0, isArrayElementInsertableLib, getItemNode);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }
    }
  }
}
