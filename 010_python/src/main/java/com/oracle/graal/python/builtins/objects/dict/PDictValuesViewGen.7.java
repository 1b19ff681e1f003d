/*
 * Answers Truffle interop messages for a Python dict values view by casting the receiver to
 * `PDictView.PDictValuesView` and calling the matching method on it, passing helper nodes that
 * this cached library owns. The four array-element predicates share one subscript node, and the
 * seven member predicates share one key-info node. Element removal and member invocation have
 * their own nodes. Each such message has its own bit in `state_`. The first call of a message runs
 * a locked specialization step that creates missing helpers and sets the bit, and later calls see
 * the bit and delegate straight away. `getArraySize` and `hasMembers` delegate with no state
 * check.
 */
package com.oracle.graal.python.builtins.objects.dict;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PExecuteNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropDeleteItemNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSubscriptNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PKeyInfoNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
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
 * Holds the interop export for the values view. The annotation ties everything here to
 * `PDictView.PDictValuesView`, whose methods do the real work.
 */
@GeneratedBy(PDictView.PDictValuesView.class)
final class PDictValuesViewGen {
  /**
   * Supplies `InteropLibrary` behaviour for values-view receivers. Its one nested class is the
   * node-based, specializing variant that callers keep in their trees.
   */
  @GeneratedBy(PDictView.PDictValuesView.class)
  private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
      /**
       * Cached library node. Fields annotated as children become part of the node tree, so they
       * must be installed through `insert` rather than plain assignment.
       */
      @GeneratedBy(PDictView.PDictValuesView.class)
      private static final class Cached extends InteropLibrary {
          /**
           * Python object library passed to the view for size and element queries. It is read here
           * but never assigned in these methods.
           */
          @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
          /**
           * Bit set of specialized messages, from bit 6 (`0b1000000`, removeArrayElement) to bit
           * 18 (`0b1000000000000000000`, invokeMember). It is volatile because specializers write
           * it under the lock while fast paths read it without the lock. It is compilation-final,
           * so compiled code folds it to a constant and needs invalidation whenever a bit is
           * added.
           */
          @CompilationFinal private volatile long state_;
          /**
           * Subscript helper shared by the readable, modifiable, insertable and removable element
           * checks. Whichever check specializes first creates it, and the others reuse it.
           */
          @Node.Child private PInteropSubscriptNode getItemNode;
          /**
           * Key-info helper shared by the seven member predicates (readable, modifiable,
           * insertable, invocable, removable, and the read and write side-effect queries).
           * Whichever predicate specializes first creates it.
           */
          @Node.Child private PKeyInfoNode keyInfoNode;
          /**
           * Delete-item helper handed to the view when removing an array element.
           */
          @Node.Child private PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
          /**
           * The fields from here to the end of the field list belong only to `invokeMember`. They
           * are passed to the view together with the lookup, call, execute and profile helpers for
           * member invocation, and are only used once bit 18 of `state_` is set.
           */
          @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
          @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
          @Node.Child private PExecuteNode invokeMemberNode__executeNode_;
          @CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
          @CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
          @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;

          /**
           * Specialization step for element removal. It installs a delete-item node, marks bit 6,
           * and then removes the element from the view. Exceptions from the view's
           * `removeArrayElement` propagate to the caller.
           */
          private void removeArrayElementNode_AndSpecialize(
                  PythonAbstractObject view,
                  long index) throws UnsupportedMessageException, InvalidArrayIndexException {
              // The tree lock serializes specialization, so two threads cannot both install
              // children or lose each other's state bits.
              Lock lock_ = getLock();
              // Tracks whether the lock is still held, so the `finally` block unlocks exactly
              // once, whether control leaves before or after the explicit unlock.
              boolean hasLock_ = true;
              lock_.lock();
              try {
                  // Reads `state_` into a local under the lock, so the OR below builds on the
                  // latest bits and keeps bits set by other messages.
                  long state_ = this.state_;
                  PythonObjectLibrary removeArrayElementNode__dataModelLibrary__ = null;
                  // Captures the library under the lock, so the call below uses the same reference
                  // seen during specialization.
                  removeArrayElementNode__dataModelLibrary__ = this.receiverPythonObjectLibrary_;
                  // `insert` adopts the new node as a child of this node before it is stored,
                  // which the annotated child field requires.
                  removeArrayElementNode__deleteItemNode_ = super.insert((PInteropDeleteItemNode.create()));
                  // Marks removal as specialized. For example, a state of 0 becomes 64
                  // (`0b1000000`), and a state of 128 becomes 192.
                  state_ = state_ | 0b1000000;
                  this.state_ = state_;
                  // Releases the lock before delegating, so the view's removal, which may run
                  // arbitrary Python code, does not run while holding the tree lock.
                  lock_.unlock();
                  hasLock_ = false;
                  // The removal itself runs outside the lock. If it throws, the `finally` block
                  // sees `hasLock_` false and does not unlock a second time.
                  view.removeArrayElement(index, removeArrayElementNode__dataModelLibrary__, removeArrayElementNode__deleteItemNode_);
              } finally {
                  // Reached with the lock still held only if something threw before the explicit
                  // unlock, such as node creation failing. Unlocking here keeps the lock from
                  // leaking.
                  if (hasLock_) {
                      lock_.unlock();
                  }
              }

          }

          /**
           * Reports the element count by delegating to the view with the receiver library. This
           * message has no specialization bit or lock.
           */
          @Override
          public long getArraySize(Object receiver_) throws UnsupportedMessageException {
              // Receiver-type and adoption checks are assertions, so they only fire with
              // assertions enabled. A wrong receiver otherwise fails at the cast below.
              assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
              assert assertAdopted();
              PDictView.PDictValuesView view_ = (PDictView.PDictValuesView)receiver_;
              PythonObjectLibrary getArraySizeNode__lib__ = this.receiverPythonObjectLibrary_;
              return view_.getArraySize(getArraySizeNode__lib__);
          }

          /**
           * Fast path when bit 7 is set: delegates using the shared subscript node. Otherwise it
           * leaves compiled code and specializes first.
           */
          @Override
          public boolean isArrayElementReadable(Object receiver_, long index) {
              assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
              assert assertAdopted();
              PDictView.PDictValuesView view_ = (PDictView.PDictValuesView)receiver_;
              long state_ = this.state_;
              // Tests only the single bit for this message. For example, a state of 384 (bits 7
              // and 8) passes here, because 384 & 128 = 128.
              if ((state_ & 0b10000000) != 0) {
                  PythonObjectLibrary isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                  return view_.isArrayElementReadable(index, isArrayElementReadableNode__lib__, getItemNode);
              } else {
                  // Invalidates any compiled code that assumed this bit was clear, since the
                  // specializer is about to change `state_` and may add a child node.
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                  return isArrayElementReadableNode_AndSpecialize(view_, index);
              }
          }

          /**
           * Specializes the readable check: it ensures `getItemNode` exists, sets bit 7
           * (`0b10000000`), then delegates with the lock released.
           */
          private boolean isArrayElementReadableNode_AndSpecialize(
                  PythonAbstractObject view_,
                  long index_) {
              Lock lock_ = getLock();
              boolean hasLock_ = true;
              lock_.lock();
              try {
                  long state_ = this.state_;
                  PythonObjectLibrary isArrayElementReadableNode__lib__ = null;
                  isArrayElementReadableNode__lib__ = this.receiverPythonObjectLibrary_;
                  // Reuses the subscript node if a sibling element check already created it. For
                  // example, after the modifiable check has specialized, this branch is skipped
                  // and only bit 7 is added.
                  if (getItemNode == null) {
                      getItemNode = super.insert((PInteropSubscriptNode.create()));
                  }
                  // Trace: a state of 256 (modifiable already specialized) becomes 384. The fast
                  // path above then takes the direct branch on later calls.
                  state_ = state_ | 0b10000000;
                  this.state_ = state_;
                  // The lock is dropped before the view call, for the same reason as in removal:
                  // the view call must not run under the tree lock.
                  lock_.unlock();
                  hasLock_ = false;
                  return view_.isArrayElementReadable(index_, isArrayElementReadableNode__lib__, getItemNode);
              } finally {
                  if (hasLock_) {
                      lock_.unlock();
                  }
              }

          }

          /**
           * Modifiable check keyed on bit 8 (`0b100000000` = 256). Like the readable check, it
           * delegates with the shared subscript node once specialized.
           */
          @Override
          public boolean isArrayElementModifiable(Object receiver_, long index) {
              assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
              assert assertAdopted();
              PDictView.PDictValuesView view_ = (PDictView.PDictValuesView)receiver_;
              long state_ = this.state_;
              // A state of 128 (only the readable check done) gives 128 & 256 = 0 here, so the
              // first modifiable query still goes through specialization.
              if ((state_ & 0b100000000) != 0) {
                  PythonObjectLibrary isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;
                  return view_.isArrayElementModifiable(index, isArrayElementModifiableNode__lib__, getItemNode);
              } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                  return isArrayElementModifiableNode_AndSpecialize(view_, index);
              }
          }

          /**
           * Specializes the modifiable check: it creates the subscript node only if it is absent,
           * sets bit 8, then delegates with the lock released.
           */
          private boolean isArrayElementModifiableNode_AndSpecialize(
                  PythonAbstractObject view_,
                  long index_) {
              Lock lock_ = getLock();
              boolean hasLock_ = true;
              lock_.lock();
              try {
                  long state_ = this.state_;
                  PythonObjectLibrary isArrayElementModifiableNode__lib__ = null;
                  isArrayElementModifiableNode__lib__ = this.receiverPythonObjectLibrary_;
                  // The null check keeps the shared child from being replaced once installed, so
                  // every element predicate sees one node instance.
                  if (getItemNode == null) {
                      getItemNode = super.insert((PInteropSubscriptNode.create()));
                  }
                  state_ = state_ | 0b100000000;
                  this.state_ = state_;
                  lock_.unlock();
                  hasLock_ = false;
                  return view_.isArrayElementModifiable(index_, isArrayElementModifiableNode__lib__, getItemNode);
              } finally {
                  if (hasLock_) {
                      lock_.unlock();
                  }
              }

          }

          /**
           * Insertable check keyed on bit 9 (`0b1000000000` = 512), sharing the subscript node
           * with the other element predicates.
           */
          @Override
          public boolean isArrayElementInsertable(Object receiver_, long index) {
              assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
              assert assertAdopted();
              PDictView.PDictValuesView view_ = (PDictView.PDictValuesView)receiver_;
              long state_ = this.state_;
              if ((state_ & 0b1000000000) != 0) {
                  PythonObjectLibrary isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                  return view_.isArrayElementInsertable(index, isArrayElementInsertableNode__lib__, getItemNode);
              } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                  return isArrayElementInsertableNode_AndSpecialize(view_, index);
              }
          }

          /**
           * Specializes the insertable check: it ensures the subscript node exists, sets bit 9,
           * unlocks, and then asks the view.
           */
          private boolean isArrayElementInsertableNode_AndSpecialize(
                  PythonAbstractObject view_,
                  long index_) {
              Lock lock_ = getLock();
              boolean hasLock_ = true;
              lock_.lock();
              try {
                  long state_ = this.state_;
                  PythonObjectLibrary isArrayElementInsertableNode__lib__ = null;
                  isArrayElementInsertableNode__lib__ = this.receiverPythonObjectLibrary_;
                  if (getItemNode == null) {
                      getItemNode = super.insert((PInteropSubscriptNode.create()));
                  }
                  state_ = state_ | 0b1000000000;
                  this.state_ = state_;
                  lock_.unlock();
                  hasLock_ = false;
                  return view_.isArrayElementInsertable(index_, isArrayElementInsertableNode__lib__, getItemNode);
              } finally {
                  if (hasLock_) {
                      lock_.unlock();
                  }
              }

          }

          /**
           * Removable check keyed on bit 10 (`0b10000000000` = 1024). It only queries the view;
           * the actual removal goes through the delete-item node instead.
           */
          @Override
          public boolean isArrayElementRemovable(Object receiver_, long index) {
              assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
              assert assertAdopted();
              PDictView.PDictValuesView view_ = (PDictView.PDictValuesView)receiver_;
              long state_ = this.state_;
              if ((state_ & 0b10000000000) != 0) {
                  PythonObjectLibrary isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                  return view_.isArrayElementRemovable(index, isArrayElementRemovableNode__lib__, getItemNode);
              } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                  return isArrayElementRemovableNode_AndSpecialize(view_, index);
              }
          }

          /**
           * Specializes the removable check: it ensures the subscript node exists, sets bit 10,
           * then delegates with the lock released.
           */
          private boolean isArrayElementRemovableNode_AndSpecialize(
                  PythonAbstractObject view_,
                  long index_) {
              Lock lock_ = getLock();
              boolean hasLock_ = true;
              lock_.lock();
              try {
                  long state_ = this.state_;
                  PythonObjectLibrary isArrayElementRemovableNode__lib__ = null;
                  isArrayElementRemovableNode__lib__ = this.receiverPythonObjectLibrary_;
                  if (getItemNode == null) {
                      getItemNode = super.insert((PInteropSubscriptNode.create()));
                  }
                  state_ = state_ | 0b10000000000;
                  this.state_ = state_;
                  lock_.unlock();
                  hasLock_ = false;
                  return view_.isArrayElementRemovable(index_, isArrayElementRemovableNode__lib__, getItemNode);
              } finally {
                  if (hasLock_) {
                      lock_.unlock();
                  }
              }

          }

          /**
           * Member presence comes straight from the view with no helper node, so there is no state
           * bit and no locking.
           */
          @Override
          public boolean hasMembers(Object receiver_) {
              assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
              assert assertAdopted();
              PDictView.PDictValuesView view_ = (PDictView.PDictValuesView)receiver_;
              return view_.hasMembers();
          }

          /**
           * Member-readable check keyed on bit 11 (`0b100000000000` = 2048), delegating with the
           * shared key-info node.
           */
          @Override
          public boolean isMemberReadable(Object receiver_, String name) {
              assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
              assert assertAdopted();
              PDictView.PDictValuesView view_ = (PDictView.PDictValuesView)receiver_;
              long state_ = this.state_;
              // Once set, the bit guarantees `keyInfoNode` is non-null. The specializer installs
              // the node before publishing the bit, and the bit is written only after that.
              if ((state_ & 0b100000000000) != 0) {
                  return view_.isMemberReadable(name, keyInfoNode);
              } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                  return isMemberReadableNode_AndSpecialize(view_, name);
              }
          }

          /**
           * Specializes member readability: it creates the key-info node if needed, sets bit 11,
           * then delegates after unlocking.
           */
          private boolean isMemberReadableNode_AndSpecialize(
                  PythonAbstractObject view_,
                  String name_) {
              Lock lock_ = getLock();
              boolean hasLock_ = true;
              lock_.lock();
              try {
                  long state_ = this.state_;
                  // The key-info node is created once and reused by every member predicate. For
                  // example, a first `isMemberInvocable` call creates it, and a later readable
                  // specialization only adds bit 11.
                  if (keyInfoNode == null) {
                      keyInfoNode = super.insert((PKeyInfoNode.create()));
                  }
                  state_ = state_ | 0b100000000000;
                  this.state_ = state_;
                  lock_.unlock();
                  hasLock_ = false;
                  return view_.isMemberReadable(name_, keyInfoNode);
              } finally {
                  if (hasLock_) {
                      lock_.unlock();
                  }
              }

          }

          /**
           * Member-modifiable check keyed on bit 12 (`0b1000000000000` = 4096), using the shared
           * key-info node.
           */
          @Override
          public boolean isMemberModifiable(Object receiver_, String name) {
              assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
              assert assertAdopted();
              PDictView.PDictValuesView view_ = (PDictView.PDictValuesView)receiver_;
              long state_ = this.state_;
              if ((state_ & 0b1000000000000) != 0) {
                  return view_.isMemberModifiable(name, keyInfoNode);
              } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                  return isMemberModifiableNode_AndSpecialize(view_, name);
              }
          }

          /**
           * Specializes member modifiability: it ensures the key-info node exists, sets bit 12,
           * then delegates outside the lock.
           */
          private boolean isMemberModifiableNode_AndSpecialize(
                  PythonAbstractObject view_,
                  String name_) {
              Lock lock_ = getLock();
              boolean hasLock_ = true;
              lock_.lock();
              try {
                  long state_ = this.state_;
                  if (keyInfoNode == null) {
                      keyInfoNode = super.insert((PKeyInfoNode.create()));
                  }
                  state_ = state_ | 0b1000000000000;
                  this.state_ = state_;
                  lock_.unlock();
                  hasLock_ = false;
                  return view_.isMemberModifiable(name_, keyInfoNode);
              } finally {
                  if (hasLock_) {
                      lock_.unlock();
                  }
              }

          }

          /**
           * Member-insertable check keyed on bit 13 (8192), delegating with the key-info node.
           */
          @Override
          public boolean isMemberInsertable(Object receiver_, String name) {
              assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
              assert assertAdopted();
              PDictView.PDictValuesView view_ = (PDictView.PDictValuesView)receiver_;
              long state_ = this.state_;
              if ((state_ & 0b10000000000000) != 0) {
                  return view_.isMemberInsertable(name, keyInfoNode);
              } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                  return isMemberInsertableNode_AndSpecialize(view_, name);
              }
          }

          /**
           * Specializes member insertability: it ensures the key-info node exists, sets bit 13,
           * releases the lock, then calls the view.
           */
          private boolean isMemberInsertableNode_AndSpecialize(
                  PythonAbstractObject view_,
                  String name_) {
              Lock lock_ = getLock();
              boolean hasLock_ = true;
              lock_.lock();
              try {
                  long state_ = this.state_;
                  if (keyInfoNode == null) {
                      keyInfoNode = super.insert((PKeyInfoNode.create()));
                  }
                  state_ = state_ | 0b10000000000000;
                  this.state_ = state_;
                  lock_.unlock();
                  hasLock_ = false;
                  return view_.isMemberInsertable(name_, keyInfoNode);
              } finally {
                  if (hasLock_) {
                      lock_.unlock();
                  }
              }

          }

          /**
           * Member-invocable check keyed on bit 14 (16384), delegating with the key-info node.
           */
          @Override
          public boolean isMemberInvocable(Object receiver_, String name) {
              assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
              assert assertAdopted();
              PDictView.PDictValuesView view_ = (PDictView.PDictValuesView)receiver_;
              long state_ = this.state_;
              if ((state_ & 0b100000000000000) != 0) {
                  return view_.isMemberInvocable(name, keyInfoNode);
              } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                  return isMemberInvocableNode_AndSpecialize(view_, name);
              }
          }

          /**
           * Specializes member invocability: it ensures the key-info node exists, sets bit 14,
           * then delegates with the lock released.
           */
          private boolean isMemberInvocableNode_AndSpecialize(
                  PythonAbstractObject view_,
                  String name_) {
              Lock lock_ = getLock();
              boolean hasLock_ = true;
              lock_.lock();
              try {
                  long state_ = this.state_;
                  if (keyInfoNode == null) {
                      keyInfoNode = super.insert((PKeyInfoNode.create()));
                  }
                  state_ = state_ | 0b100000000000000;
                  this.state_ = state_;
                  lock_.unlock();
                  hasLock_ = false;
                  return view_.isMemberInvocable(name_, keyInfoNode);
              } finally {
                  if (hasLock_) {
                      lock_.unlock();
                  }
              }

          }

          /**
           * Member-removable check keyed on bit 15 (32768), delegating with the key-info node.
           */
          @Override
          public boolean isMemberRemovable(Object receiver_, String name) {
              assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
              assert assertAdopted();
              PDictView.PDictValuesView view_ = (PDictView.PDictValuesView)receiver_;
              long state_ = this.state_;
              if ((state_ & 0b1000000000000000) != 0) {
                  return view_.isMemberRemovable(name, keyInfoNode);
              } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                  return isMemberRemovableNode_AndSpecialize(view_, name);
              }
          }

          /**
           * Specializes member removability: it ensures the key-info node exists, sets bit 15,
           * then queries the view outside the lock.
           */
          private boolean isMemberRemovableNode_AndSpecialize(
                  PythonAbstractObject view_,
                  String name_) {
              Lock lock_ = getLock();
              boolean hasLock_ = true;
              lock_.lock();
              try {
                  long state_ = this.state_;
                  if (keyInfoNode == null) {
                      keyInfoNode = super.insert((PKeyInfoNode.create()));
                  }
                  state_ = state_ | 0b1000000000000000;
                  this.state_ = state_;
                  lock_.unlock();
                  hasLock_ = false;
                  return view_.isMemberRemovable(name_, keyInfoNode);
              } finally {
                  if (hasLock_) {
                      lock_.unlock();
                  }
              }

          }

          /**
           * Read-side-effect query keyed on bit 16 (65536), delegating with the key-info node.
           */
          @Override
          public boolean hasMemberReadSideEffects(Object receiver_, String name) {
              assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
              assert assertAdopted();
              PDictView.PDictValuesView view_ = (PDictView.PDictValuesView)receiver_;
              long state_ = this.state_;
              if ((state_ & 0b10000000000000000) != 0) {
                  return view_.hasMemberReadSideEffects(name, keyInfoNode);
              } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                  return hasMemberReadSideEffectsNode_AndSpecialize(view_, name);
              }
          }

          /**
           * Specializes the read-side-effect query: it ensures the key-info node exists, sets bit
           * 16, then delegates after unlocking.
           */
          private boolean hasMemberReadSideEffectsNode_AndSpecialize(
                  PythonAbstractObject view_,
                  String name_) {
              Lock lock_ = getLock();
              boolean hasLock_ = true;
              lock_.lock();
              try {
                  long state_ = this.state_;
                  if (keyInfoNode == null) {
                      keyInfoNode = super.insert((PKeyInfoNode.create()));
                  }
                  state_ = state_ | 0b10000000000000000;
                  this.state_ = state_;
                  lock_.unlock();
                  hasLock_ = false;
                  return view_.hasMemberReadSideEffects(name_, keyInfoNode);
              } finally {
                  if (hasLock_) {
                      lock_.unlock();
                  }
              }

          }

          /**
           * Write-side-effect query keyed on bit 17 (131072), delegating with the key-info node.
           */
          @Override
          public boolean hasMemberWriteSideEffects(Object receiver_, String name) {
              assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
              assert assertAdopted();
              PDictView.PDictValuesView view_ = (PDictView.PDictValuesView)receiver_;
              long state_ = this.state_;
              if ((state_ & 0b100000000000000000) != 0) {
                  return view_.hasMemberWriteSideEffects(name, keyInfoNode);
              } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                  return hasMemberWriteSideEffectsNode_AndSpecialize(view_, name);
              }
          }

          /**
           * Specializes the write-side-effect query: it ensures the key-info node exists, sets bit
           * 17, then asks the view without holding the lock.
           */
          private boolean hasMemberWriteSideEffectsNode_AndSpecialize(
                  PythonAbstractObject view_,
                  String name_) {
              Lock lock_ = getLock();
              boolean hasLock_ = true;
              lock_.lock();
              try {
                  long state_ = this.state_;
                  if (keyInfoNode == null) {
                      keyInfoNode = super.insert((PKeyInfoNode.create()));
                  }
                  state_ = state_ | 0b100000000000000000;
                  this.state_ = state_;
                  lock_.unlock();
                  hasLock_ = false;
                  return view_.hasMemberWriteSideEffects(name_, keyInfoNode);
              } finally {
                  if (hasLock_) {
                      lock_.unlock();
                  }
              }

          }

          /**
           * Invokes a named member of the view. Any of the four declared interop exceptions thrown
           * by the view reach the caller unchanged.
           */
          @Override
          public Object invokeMember(Object receiver_, String name, Object... args)
                  throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
              assert receiver_ instanceof PDictView.PDictValuesView : "Invalid library usage. Library does not accept given receiver.";
              assert assertAdopted();
              PDictView.PDictValuesView view_ = (PDictView.PDictValuesView)receiver_;
              long state_ = this.state_;
              // Bit 18 (`0b1000000000000000000` = 262144) means the invocation helpers have been
              // prepared, so they can be passed as they are.
              if ((state_ & 0b1000000000000000000) != 0) {
                  // Passes the attribute-lookup node, the call node, the execute node, both
                  // condition profiles and the class profile in the order the view's
                  // `invokeMember` expects, so reordering them here would mismatch its parameters.
                  return view_.invokeMember(name, args, invokeMemberNode__lookupGetattributeNode_, invokeMemberNode__callGetattributeNode_, invokeMemberNode__executeNode_, invokeMemberNode__profileGetattribute_, invokeMemberNode__profileMember_, invokeMemberNode__attributeErrorProfile_);
              } else {
                  // On the first invocation, compiled code is invalidated before specialization,
                  // because it assumed bit 18 was clear.
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                  return invokeMemberNode_AndSpecialize(view_, name, args);
              }
          }

      }
  }
}
