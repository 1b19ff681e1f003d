/*
 * Answers interop messages for a Python set iterator by forwarding each one to the matching method
 * on the iterator, together with helper nodes and a Python object library. getArraySize and
 * hasMembers call straight through. Each other method first reads a shared bit mask. If its own
 * bit is set, it calls through with the nodes already stored. Otherwise it drops to the
 * interpreter, takes the lock, creates and adopts the node it needs, sets its bit and then makes
 * the call. The subscript node and the key-info node are shared by several messages, so the first
 * message to specialize creates each one and later messages reuse it.
 */
package com.oracle.graal.python.builtins.objects.iterator;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.Node;
import java.util.concurrent.locks.Lock;

// Cached interop library export that routes array and member queries on a PBaseSetIterator
// to the iterator, creating the nodes each call needs on first use.
@GeneratedBy(PBaseSetIterator.class)
final class PBaseSetIteratorGen {

  /**
   * Library export for the interop library; the cached variant nested below holds the
   * per-call-site nodes and state.
   */
  @GeneratedBy(PBaseSetIterator.class)
  private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
    /**
     * One instance serves one call site, and its child nodes and state bits specialize to the
     * messages that site has sent; every method asserts that the instance has been adopted into a
     * node tree before use.
     */
    @GeneratedBy(PBaseSetIterator.class)
    private static final class Cached extends InteropLibrary {
      /**
       * Bit mask of messages already specialized: 0x20 write, 0x40 remove, 0x80 to 0x400 the four
       * element queries, 0x800 to 0x8000 the five member queries, and 0x10000 and 0x20000 the
       * side-effect queries. Bits are only ever ORed in, never cleared. It is written under the
       * lock and read without it on the fast path, hence volatile; compilation-final lets compiled
       * code treat it as a constant until invalidated.
       */
      @CompilerDirectives.CompilationFinal
      private volatile long state_;
      /**
       * Passed unchanged to the iterator as its Python object library by every array message; the
       * member messages do not use it.
       */
      @Node.Child
      private PythonObjectLibrary receiverPythonObjectLibrary_;
      /**
       * Subscript node shared by the four isArrayElement queries; whichever of them specializes
       * first creates it.
       */
      @Node.Child
      private PythonAbstractObject.PInteropSubscriptNode getItemNode;
      /**
       * Key-info node shared by all seven member queries that take a name.
       */
      @Node.Child
      private PythonAbstractObject.PKeyInfoNode keyInfoNode;

      /**
       * Assignment node handed to the iterator's writeArrayElement; assigned only in its
       * specialize path.
       */
      @Node.Child
      private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;

      /**
       * Forwards an element write at a long index to the iterator; checked exceptions from the
       * iterator's method propagate to the caller untouched.
       */
      @Override
      public void writeArrayElement(Object arg0Value_, long arg1Value,
          Object arg2Value) throws UnsupportedMessageException,
          UnsupportedTypeException, InvalidArrayIndexException {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;
        // The volatile mask is read once, so the test and the call below agree on one value.
        long state = state_;
          // Bit 0x20 is set only after the assignment node has been inserted, so a set bit means
          // that node is ready to use.
          if (state != 0L && (state & 0x20L) != 0L) {

          PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;

          arg0Value.writeArrayElement(arg1Value, arg2Value, writeArrayElementNode__dataModelLibrary__, this.writeArrayElementNode__setItemNode_);
              return;

          }
        {
          // Leaves compiled code and invalidates it, because the specialize step changes state and
          // child nodes that compiled code had folded as constants.
          CompilerDirectives.transferToInterpreterAndInvalidate();
          writeArrayElementNode_AndSpecialize(arg0Value, arg1Value, arg2Value);
          return;
        }
      }

      /**
       * Slow path, taken while bit 0x20 is clear: installs the assignment node, records the bit
       * and performs this first write itself.
       */
      private void writeArrayElementNode_AndSpecialize(PythonAbstractObject arg0Value, long arg1Value, Object arg2Value) throws UnsupportedMessageException, InvalidArrayIndexException {
          // The lock serializes specialization when several threads reach a slow path at once;
          // hasLock records whether the finally block still has to release it.
          Lock lock = getLock();
          boolean hasLock = true;
          lock.lock();
        try {
          PythonObjectLibrary writeArrayElementNode__dataModelLibrary__ = null;
            writeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;

          long state = state_;
          // insert adopts the new node as a child of this node, so it is part of the tree before
          // the iterator receives it.
          this.writeArrayElementNode__setItemNode_ = super.insert((PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create()));
          // 0b100000 is 0x20; once it is set, later writes on this site skip this method.
          state_ = state = state | 0b100000;
          // Released before the delegated write so that call does not run while holding the lock;
          // clearing hasLock stops finally from unlocking a second time.
          lock.unlock();
          hasLock = false;
          // Any exception thrown here comes after the unlock, so the lock is not held while it
          // propagates.
          arg0Value.writeArrayElement(arg1Value, arg2Value, writeArrayElementNode__dataModelLibrary__, this.writeArrayElementNode__setItemNode_);

          return;
        } finally {
          // The lock is still held here only if node creation, insertion or the state update
          // threw.
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Delete node handed to the iterator's removeArrayElement; assigned only in its specialize
       * path.
       */
      @Node.Child
      private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;

      /**
       * Forwards removal of the element at a long index; same fast and slow path shape as
       * writeArrayElement, keyed on bit 0x40.
       */
      @Override
      public void removeArrayElement(Object arg0Value_,
          long arg1Value) throws UnsupportedMessageException,
          InvalidArrayIndexException {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;
        long state = state_;
          if (state != 0L && (state & 0x40L) != 0L) {

          PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;

          arg0Value.removeArrayElement(arg1Value, removeArrayElementNode__dataModelLibrary__, this.removeArrayElementNode__deleteItemNode_);
              return;

          }
        {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          removeArrayElementNode_AndSpecialize(arg0Value, arg1Value);
          return;
        }
      }

      /**
       * Slow path for removal: installs the delete node, sets bit 0x40 and performs the first
       * removal outside the lock.
       */
      private void removeArrayElementNode_AndSpecialize(PythonAbstractObject arg0Value, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
          Lock lock = getLock();
          boolean hasLock = true;
          lock.lock();
        try {
          PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = null;
            removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;

          long state = state_;
          // The node is inserted before the bit is set, so the fast path never sees the bit
          // without the node.
          this.removeArrayElementNode__deleteItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
          // 0b1000000 is 0x40, the bit tested by removeArrayElement.
          state_ = state = state | 0b1000000;
          lock.unlock();
          hasLock = false;
          arg0Value.removeArrayElement(arg1Value, removeArrayElementNode__dataModelLibrary__, this.removeArrayElementNode__deleteItemNode_);

          return;
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Has no state bit and no slow path because it needs no node of its own; it only passes the
       * shared library through.
       */
      @Override
      public long getArraySize(Object arg0Value_) throws UnsupportedMessageException {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;

        PythonObjectLibrary getArraySizeNode__lib__ = this.receiverPythonObjectLibrary_;

        return arg0Value.getArraySize(getArraySizeNode__lib__);
      }

      /**
       * Readability check for one index, answered by the iterator using the library and the shared
       * subscript node.
       */
      @Override
      public boolean isArrayElementReadable(Object arg0Value_,
          long arg1Value) {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;
        long state = state_;
          // Bit 0x80 set implies getItemNode is non-null, because the slow path creates the node
          // before it sets the bit.
          if (state != 0L && (state & 0x80L) != 0L) {

          PythonObjectLibrary isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;

          return arg0Value.isArrayElementReadable(arg1Value, isArrayElementReadableNode__lib__, this.getItemNode);

          }
        {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isArrayElementReadableNode_AndSpecialize(arg0Value, arg1Value);
        }
      }

      /**
       * For example, on the first call state_ is 0, so the fast test fails; this method creates
       * getItemNode and sets state_ to 0x80, and the next call on the same site passes the fast
       * test.
       */
      private boolean isArrayElementReadableNode_AndSpecialize(PythonAbstractObject arg0Value, long arg1Value) {
          Lock lock = getLock();
          boolean hasLock = true;
          lock.lock();
        try {
          PythonObjectLibrary isArrayElementReadableNode__lib__ = null;
            isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;

          long state = state_;
          // The node may already exist if another element query specialized first; reusing it
          // keeps a single shared child.
          if ((this.getItemNode == null)) {
            this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
          }

          // 0b10000000 is 0x80; it is set only after getItemNode is in place.
          state_ = state = state | 0b10000000;
          lock.unlock();
          hasLock = false;
          // The answer is computed after unlocking, so the query runs outside the lock.
          return arg0Value.isArrayElementReadable(arg1Value, isArrayElementReadableNode__lib__, this.getItemNode);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Modifiability check for one index, using the same subscript node as the readability check.
       */
      @Override
      public boolean isArrayElementModifiable(Object arg0Value_,
          long arg1Value) {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;
        long state = state_;
          // Bit 0x100. For example, with state_ at 0x80 from an earlier readability query, 0x80 &
          // 0x100 is 0, so this call still specializes once; it reuses getItemNode and leaves
          // state_ at 0x180.
          if (state != 0L && (state & 0x100L) != 0L) {

          PythonObjectLibrary isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;

          return arg0Value.isArrayElementModifiable(arg1Value, isArrayElementModifiableNode__lib__, this.getItemNode);

          }
        {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isArrayElementModifiableNode_AndSpecialize(arg0Value, arg1Value);
        }
      }

      /**
       * Slow path for modifiability: ensures getItemNode exists, sets bit 0x100 and answers after
       * unlocking.
       */
      private boolean isArrayElementModifiableNode_AndSpecialize(PythonAbstractObject arg0Value, long arg1Value) {
          Lock lock = getLock();
          boolean hasLock = true;
          lock.lock();
        try {
          PythonObjectLibrary isArrayElementModifiableNode__lib__ = null;
            isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;

          long state = state_;
          // Already non-null if any of the other three element queries has run its slow path.
          if ((this.getItemNode == null)) {
            this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
          }

          // 0b100000000 is 0x100.
          state_ = state = state | 0b100000000;
          lock.unlock();
          hasLock = false;
          return arg0Value.isArrayElementModifiable(arg1Value, isArrayElementModifiableNode__lib__, this.getItemNode);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Insertability check for one index; shares getItemNode with the other element queries.
       */
      @Override
      public boolean isArrayElementInsertable(Object arg0Value_,
          long arg1Value) {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;
        long state = state_;
          // Bit 0x200 marks that this query has specialized and getItemNode is present.
          if (state != 0L && (state & 0x200L) != 0L) {

          PythonObjectLibrary isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;

          return arg0Value.isArrayElementInsertable(arg1Value, isArrayElementInsertableNode__lib__, this.getItemNode);

          }
        {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isArrayElementInsertableNode_AndSpecialize(arg0Value, arg1Value);
        }
      }

      /**
       * Slow path for insertability, following the same lock, create, set-bit and unlock order as
       * the other element queries.
       */
      private boolean isArrayElementInsertableNode_AndSpecialize(PythonAbstractObject arg0Value, long arg1Value) {
          Lock lock = getLock();
          boolean hasLock = true;
          lock.lock();
        try {
          PythonObjectLibrary isArrayElementInsertableNode__lib__ = null;
            isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;

          long state = state_;
          if ((this.getItemNode == null)) {
            this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
          }

          // 0b1000000000 is 0x200.
          state_ = state = state | 0b1000000000;
          lock.unlock();
          hasLock = false;
          return arg0Value.isArrayElementInsertable(arg1Value, isArrayElementInsertableNode__lib__, this.getItemNode);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Removability check for one index, again backed by the shared subscript node.
       */
      @Override
      public boolean isArrayElementRemovable(Object arg0Value_,
          long arg1Value) {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;
        long state = state_;
          // Bit 0x400 marks that this query has specialized and getItemNode is present.
          if (state != 0L && (state & 0x400L) != 0L) {

          PythonObjectLibrary isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;

          return arg0Value.isArrayElementRemovable(arg1Value, isArrayElementRemovableNode__lib__, this.getItemNode);

          }
        {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isArrayElementRemovableNode_AndSpecialize(arg0Value, arg1Value);
        }
      }

      /**
       * Slow path for removability; after any two of the four element queries have run, only their
       * own bits are still missing, not the node.
       */
      private boolean isArrayElementRemovableNode_AndSpecialize(PythonAbstractObject arg0Value, long arg1Value) {
          Lock lock = getLock();
          boolean hasLock = true;
          lock.lock();
        try {
          PythonObjectLibrary isArrayElementRemovableNode__lib__ = null;
            isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;

          long state = state_;
          if ((this.getItemNode == null)) {
            this.getItemNode = super.insert((PythonAbstractObject.PInteropSubscriptNode.create()));
          }

          // 0b10000000000 is 0x400.
          state_ = state = state | 0b10000000000;
          lock.unlock();
          hasLock = false;
          return arg0Value.isArrayElementRemovable(arg1Value, isArrayElementRemovableNode__lib__, this.getItemNode);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Takes no node and no state bit; the iterator answers on its own.
       */
      @Override
      public boolean hasMembers(Object arg0Value_) {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;

        return arg0Value.hasMembers();
      }

      /**
       * Member queries pass only the name and the shared key-info node; the Python object library
       * is not involved.
       */
      @Override
      public boolean isMemberReadable(Object arg0Value_,
          String arg1Value) {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;
        long state = state_;
          // Bit 0x800 set implies keyInfoNode is non-null.
          if (state != 0L && (state & 0x800L) != 0L) {

              return arg0Value.isMemberReadable(arg1Value, this.keyInfoNode);

          }
        {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isMemberReadableNode_AndSpecialize(arg0Value, arg1Value);
        }
      }

      /**
       * Slow path for member readability: creates keyInfoNode unless another member query already
       * did, sets bit 0x800 and answers outside the lock.
       */
      private boolean isMemberReadableNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value) {
          Lock lock = getLock();
          boolean hasLock = true;
          lock.lock();
        try {
          long state = state_;
          // All seven member queries use this same check, so the first one to specialize creates
          // the node and the rest reuse it.
          if ((this.keyInfoNode == null)) {
            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
          }

          // 0b100000000000 is 0x800.
          state_ = state = state | 0b100000000000;
          lock.unlock();
          hasLock = false;
              return arg0Value.isMemberReadable(arg1Value, this.keyInfoNode);

        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Modifiability of a named member, answered through the shared key-info node.
       */
      @Override
      public boolean isMemberModifiable(Object arg0Value_,
          String arg1Value) {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;
        long state = state_;
          // Bit 0x1000 marks that this query has specialized.
          if (state != 0L && (state & 0x1000L) != 0L) {

              return arg0Value.isMemberModifiable(arg1Value, this.keyInfoNode);

          }
        {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isMemberModifiableNode_AndSpecialize(arg0Value, arg1Value);
        }
      }

      /**
       * Slow path for member modifiability, with the same order: lock, ensure the node exists, set
       * the bit, unlock, then delegate.
       */
      private boolean isMemberModifiableNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value) {
          Lock lock = getLock();
          boolean hasLock = true;
          lock.lock();
        try {
          long state = state_;
          if ((this.keyInfoNode == null)) {
            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
          }

          // 0b1000000000000 is 0x1000.
          state_ = state = state | 0b1000000000000;
          lock.unlock();
          hasLock = false;
              return arg0Value.isMemberModifiable(arg1Value, this.keyInfoNode);

        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Insertability of a named member, answered through the shared key-info node.
       */
      @Override
      public boolean isMemberInsertable(Object arg0Value_,
          String arg1Value) {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;
        long state = state_;
          // Bit 0x2000 marks that this query has specialized.
          if (state != 0L && (state & 0x2000L) != 0L) {

              return arg0Value.isMemberInsertable(arg1Value, this.keyInfoNode);

          }
        {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isMemberInsertableNode_AndSpecialize(arg0Value, arg1Value);
        }
      }

      /**
       * Slow path for member insertability; keyInfoNode is created here only if no earlier member
       * query created it.
       */
      private boolean isMemberInsertableNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value) {
          Lock lock = getLock();
          boolean hasLock = true;
          lock.lock();
        try {
          long state = state_;
          if ((this.keyInfoNode == null)) {
            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
          }

          // 0b10000000000000 is 0x2000.
          state_ = state = state | 0b10000000000000;
          lock.unlock();
          hasLock = false;
              return arg0Value.isMemberInsertable(arg1Value, this.keyInfoNode);

        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Invocability of a named member, answered through the shared key-info node.
       */
      @Override
      public boolean isMemberInvocable(Object arg0Value_,
          String arg1Value) {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;
        long state = state_;
          // Bit 0x4000 marks that this query has specialized.
          if (state != 0L && (state & 0x4000L) != 0L) {

              return arg0Value.isMemberInvocable(arg1Value, this.keyInfoNode);

          }
        {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isMemberInvocableNode_AndSpecialize(arg0Value, arg1Value);
        }
      }

      /**
       * Slow path for member invocability, using the same lock discipline as the other member
       * queries.
       */
      private boolean isMemberInvocableNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value) {
          Lock lock = getLock();
          boolean hasLock = true;
          lock.lock();
        try {
          long state = state_;
          if ((this.keyInfoNode == null)) {
            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
          }

          // 0b100000000000000 is 0x4000.
          state_ = state = state | 0b100000000000000;
          lock.unlock();
          hasLock = false;
              return arg0Value.isMemberInvocable(arg1Value, this.keyInfoNode);

        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Removability of a named member, answered through the shared key-info node.
       */
      @Override
      public boolean isMemberRemovable(Object arg0Value_,
          String arg1Value) {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;
        long state = state_;
          // Bit 0x8000 marks that this query has specialized.
          if (state != 0L && (state & 0x8000L) != 0L) {

              return arg0Value.isMemberRemovable(arg1Value, this.keyInfoNode);

          }
        {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isMemberRemovableNode_AndSpecialize(arg0Value, arg1Value);
        }
      }

      /**
       * Slow path for member removability; it creates or reuses keyInfoNode, then records its bit.
       */
      private boolean isMemberRemovableNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value) {
          Lock lock = getLock();
          boolean hasLock = true;
          lock.lock();
        try {
          long state = state_;
          if ((this.keyInfoNode == null)) {
            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
          }

          // 0b1000000000000000 is 0x8000.
          state_ = state = state | 0b1000000000000000;
          lock.unlock();
          hasLock = false;
              return arg0Value.isMemberRemovable(arg1Value, this.keyInfoNode);

        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Whether reading the named member has side effects, answered through the shared key-info
       * node.
       */
      @Override
      public boolean hasMemberReadSideEffects(Object arg0Value_,
          String arg1Value) {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;
        long state = state_;
          // Bit 0x10000 marks that this query has specialized.
          if (state != 0L && (state & 0x10000L) != 0L) {

              return arg0Value.hasMemberReadSideEffects(arg1Value, this.keyInfoNode);

          }
        {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return hasMemberReadSideEffectsNode_AndSpecialize(arg0Value, arg1Value);
        }
      }

      /**
       * Slow path for the read side-effect query: ensures keyInfoNode exists, sets bit 0x10000 and
       * answers outside the lock.
       */
      private boolean hasMemberReadSideEffectsNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value) {
          Lock lock = getLock();
          boolean hasLock = true;
          lock.lock();
        try {
          long state = state_;
          if ((this.keyInfoNode == null)) {
            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
          }

          // 0b10000000000000000 is 0x10000.
          state_ = state = state | 0b10000000000000000;
          lock.unlock();
          hasLock = false;
              return arg0Value.hasMemberReadSideEffects(arg1Value, this.keyInfoNode);

        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Whether writing the named member has side effects, answered through the shared key-info
       * node.
       */
      @Override
      public boolean hasMemberWriteSideEffects(Object arg0Value_,
          String arg1Value) {
        assert arg0Value_ instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator arg0Value = (PBaseSetIterator) arg0Value_;
        long state = state_;
          // Bit 0x20000 is the highest bit this class sets.
          if (state != 0L && (state & 0x20000L) != 0L) {

              return arg0Value.hasMemberWriteSideEffects(arg1Value, this.keyInfoNode);

          }
        {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return hasMemberWriteSideEffectsNode_AndSpecialize(arg0Value, arg1Value);
        }
      }

      /**
       * Slow path for the write side-effect query. Once all seven member bits are set, every
       * member query on this site takes its fast path.
       */
      private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject arg0Value, String arg1Value) {
          Lock lock = getLock();
          boolean hasLock = true;
          lock.lock();
        try {
          long state = state_;
          if ((this.keyInfoNode == null)) {
            this.keyInfoNode = super.insert((PythonAbstractObject.PKeyInfoNode.create()));
          }

          // 0b100000000000000000 is 0x20000.
          state_ = state = state | 0b100000000000000000;
          lock.unlock();
          hasLock = false;
              return arg0Value.hasMemberWriteSideEffects(arg1Value, this.keyInfoNode);

        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

    }

  }

}
