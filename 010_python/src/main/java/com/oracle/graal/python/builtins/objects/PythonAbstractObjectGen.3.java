/*
 * Adapts PythonAbstractObject receivers to the Truffle InteropLibrary messages by caching, per
 * call site, the helper nodes each message needs and forwarding to the matching method on the
 * receiver. Each message reads the volatile state_ word. When its bit is set, the cached children
 * go straight to the receiver. Otherwise execution leaves compiled code, and an _AndSpecialize
 * method creates the children under the node lock, sets the bit and then makes the call. Some
 * children, such as getClassThis, readTypeNode, isSubtypeNode and the two module profiles, are
 * shared between messages and are created only while still null, so whichever message specializes
 * first supplies them to the others. In the code here, state bits are only ever added with OR and
 * never cleared.
 */
package com.oracle.graal.python.builtins.objects;

import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.util.concurrent.locks.Lock;

/**
 * Groups the resolved PythonObjectLibrary factory with the InteropLibrary export for
 * PythonAbstractObject.
 */
@GeneratedBy(PythonAbstractObject.class)
final class PythonAbstractObjectGen {
  /**
   * Resolved once when the class initializes; isDateNode_AndSpecialize uses it to create a
   * dispatched PythonObjectLibrary child rather than one bound to a single receiver.
   */
  private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

  /**
   * Export that supplies InteropLibrary behavior for PythonAbstractObject; the Cached variant
   * below holds the per-site nodes.
   */
  @GeneratedBy(PythonAbstractObject.class)
  private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

    /**
     * Per-call-site InteropLibrary for one exact receiver class. Its node and profile fields start
     * null and are filled lazily by the _AndSpecialize methods. The message methods pass them to
     * the receiver once the matching state_ bit shows they were created.
     */
    @GeneratedBy(PythonAbstractObject.class)
    private static final class Cached extends InteropLibrary {
      /**
       * Handed to receiver methods as their data-model library by isExecutable, getMembers and
       * removeMember.
       */
      @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
      /**
       * Exact receiver class this library accepts. The asserts compare against it, and castExact
       * uses it so compiled code can treat the receiver as that exact type.
       */
      private final Class<? extends PythonAbstractObject> receiverClass_;
      /**
       * Bit set of active specializations. It is volatile so that other threads see bits written
       * under the lock, and compilation-final so compiled code folds the bit tests; that is why
       * each slow path calls transferToInterpreterAndInvalidate before changing it. For example, a
       * state of 0x20000 becomes 0x60000 once invokeMember specializes.
       */
      @CompilerDirectives.CompilationFinal
      private volatile long state_;
      /**
       * Shared child: getMembers specialization creates it only if it is still null and reuses an
       * existing one.
       */
      @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
      /**
       * Created on first use by hasMemberWriteSideEffectsNode_AndSpecialize and kept for later
       * calls.
       */
      @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
      @Node.Child private GetClassNode getClassThis;
      /**
       * Shared by isDate and asDate together with the three fields below. Each is created only
       * when null, so both messages reuse the same instances and profile data.
       */
      @Node.Child private ReadAttributeFromObjectNode readTypeNode;
      @Node.Child private IsSubtypeNode isSubtypeNode;
      @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
      @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
      @Node.Child private CastToJavaIntExactNode castToIntNode;
      /**
       * Fields prefixed invokeMemberNode__ belong to invokeMember alone and are all assigned
       * together before its state bit is set.
       */
      @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
      @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
      @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
      @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
      @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
      @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
      @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
      /**
       * The getMembersNode__ children are owned by getMembers; it also uses the shared
       * getClassThis and getItemNode.
       */
      @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
      @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
      @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
      @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
      /**
       * The removeMemberNode__ children are owned by removeMember and are created together in one
       * specialization step.
       */
      @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
      @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
      @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
      @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
      @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
      @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
      @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
      @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
      @Node.Child private PythonObjectLibrary isDateNode__plib_;
      @Node.Child private PythonObjectLibrary asDateNode__plib_;

      /**
       * Creates keyInfoNode if it is missing, marks the specialization active and asks the
       * receiver whether writing name has side effects. The lock is released before the receiver
       * call, so receiver code runs without holding the node lock. hasLock tells the finally block
       * whether it still has to unlock, which is only the case when an exception is thrown before
       * the explicit unlock.
       */
      private boolean hasMemberWriteSideEffectsNode_AndSpecialize(PythonAbstractObject receiver, String name) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        // Read under the lock, so bits that another thread set in the meantime survive the OR
        // below.
        long state = state_;
        try {
          if (keyInfoNode == null) {
            keyInfoNode = super.insert(PythonAbstractObject.PKeyInfoNode.create());
          }
          this.state_ = state = state | 0x20000L;
          lock.unlock();
          hasLock = false;
          return receiver.hasMemberWriteSideEffects(name, keyInfoNode);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Fast path when the invokeMember bit is set: the cached lookup, call and execute nodes and
       * the three profiles are passed unchanged to the receiver's invokeMember.
       */
      @Override
      public java.lang.Object invokeMember(java.lang.Object receiverObject, String arg1Object, java.lang.Object... arg2Object) throws UnsupportedMessageException, ArityException, UnknownIdentifierException, UnsupportedTypeException {
        // These asserts reject a receiver of another class and a library that was never adopted
        // into a node tree.
        assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        // The cast never changes the object; it only tells the compiler the exact class, which
        // enables devirtualized calls on the receiver.
        PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
        long state = state_;
        if ((state & 0x40000L) != 0L) /* is-active invokeMemberNode(<rootNode>) */ {
          return receiver_.invokeMember(arg1Object, arg2Object, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_
          );
        } else {
          // Leaves compiled code and discards it, because the specialization below writes
          // compilation-final fields that the compiled code assumed constant.
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return invokeMemberNode_AndSpecialize(receiver_, arg1Object, arg2Object);
        }
      }

      /**
       * Installs every invokeMember child, sets its bit, and only then calls the receiver with the
       * same arguments as the fast path, so the first call and later calls behave alike.
       */
      private java.lang.Object invokeMemberNode_AndSpecialize(PythonAbstractObject receiver_, String arg1Object, java.lang.Object[] arg2Object) throws UnknownIdentifierException, UnsupportedMessageException {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          // Each child is created unconditionally, replacing any earlier instance, since no other
          // message reads these fields.
          this.invokeMemberNode__lookupGetattributeNode_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
          this.invokeMemberNode__callGetattributeNode_ = super.insert((CallBinaryMethodNode.create()));
          this.invokeMemberNode__executeNode_ = super.insert((PythonAbstractObject.PExecuteNode.create()));
          this.invokeMemberNode__profileGetattribute_ = (ConditionProfile.create());
          this.invokeMemberNode__profileMember_ = (ConditionProfile.create());
          this.invokeMemberNode__attributeErrorProfile_ = super.insert((IsBuiltinClassProfile.create()));
          // Setting the bit after all assignments means a thread that sees the bit also sees
          // initialized children, because state_ is volatile.
          this.state_ = state = state | 0x40000L;
          lock.unlock();
          hasLock = false;
          return receiver_.invokeMember(arg1Object, arg2Object, this.invokeMemberNode__lookupGetattributeNode_, this.invokeMemberNode__callGetattributeNode_, this.invokeMemberNode__executeNode_, this.invokeMemberNode__profileGetattribute_, this.invokeMemberNode__profileMember_, this.invokeMemberNode__attributeErrorProfile_);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * No state check or lazy node: the receiver only needs receiverPythonObjectLibrary_, which
       * is read directly.
       */
      @Override
      public boolean isExecutable(java.lang.Object receiverObject) {
        assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
        final PythonObjectLibrary isExecutableDataModelLibrary =
            this.receiverPythonObjectLibrary_;
        return receiver_.isExecutable(isExecutableDataModelLibrary);
      }

      /**
       * Its PExecuteNode is separate from the ones used by invokeMember and instantiate, so these
       * three messages never share an execute node instance.
       */
      @Override
      public java.lang.Object execute(java.lang.Object receiverObject, java.lang.Object... arg0Object) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
        assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
        long state = state_;
        if ((state & 0x80000L) != 0L) /* is-active executeNode(<rootNode>) */ {
          return receiver_.execute(arg0Object, this.executeNode__executeNode_);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return executeNode_AndSpecialize(receiver_, arg0Object);
        }
      }

      /**
       * Only one child is needed, so the specialization installs it, sets the bit and calls the
       * receiver after releasing the lock.
       */
      private java.lang.Object executeNode_AndSpecialize(PythonAbstractObject receiver_, java.lang.Object[] arg0Object) throws UnsupportedMessageException {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          this.executeNode__executeNode_ = super.insert((PythonAbstractObject.PExecuteNode.create()));
          this.state_ = state = state | 0x80000L;
          lock.unlock();
          hasLock = false;
          return receiver_.execute(arg0Object, this.executeNode__executeNode_);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * arg0Object is the includeInternal flag of InteropLibrary.getMembers. The fast path
       * combines getMembers-only children with the shared getClassThis and getItemNode.
       */
      @Override
      public java.lang.Object getMembers(java.lang.Object receiverObject, boolean arg0Object) throws UnsupportedMessageException {
        assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
        long state = state_;
        if ((state & 0x100000L) != 0L) /* is-active getMembersNode(<rootNode>) */ {
          final PythonObjectLibrary getMembersDataModelLibrary =
              this.receiverPythonObjectLibrary_;
          return receiver_.getMembers(arg0Object, this.getMembersNode__keysNode_, this.getMembersNode__castToList_, this.getClassThis, getMembersDataModelLibrary, this.getItemNode, this.getMembersNode__lenNode_, this.getMembersNode__getMroNode_);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return getMembersNode_AndSpecialize(receiver_, arg0Object);
        }
      }

      /**
       * Replaces the keys, list-cast, length and MRO nodes each time, while getClassThis and
       * getItemNode are kept if another message already created them.
       */
      private java.lang.Object getMembersNode_AndSpecialize(PythonAbstractObject receiver_, boolean arg0Object) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          // Starts null and is set from receiverPythonObjectLibrary_, so the receiver gets the
          // same library that the fast path passes.
          PythonObjectLibrary getMembersDataModelLibrary = null;
          this.getMembersNode__keysNode_ = super.insert((LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.create()));
          this.getMembersNode__castToList_ = super.insert((CastToListExpressionNode.CastToListInteropNode.create()));
          if (getClassThis == null) {
            getClassThis = super.insert(GetClassNode.create());
          }
          getMembersDataModelLibrary = this.receiverPythonObjectLibrary_;
          if (getItemNode == null) {
            getItemNode = super.insert(PythonAbstractObject.PInteropSubscriptNode.create());
          }
          this.getMembersNode__lenNode_ = super.insert((SequenceNodes.LenNode.create()));
          this.getMembersNode__getMroNode_ = super.insert((TypeNodes.GetMroNode.create()));
          this.state_ = state = state | 0x100000L;
          lock.unlock();
          hasLock = false;
          return receiver_.getMembers(arg0Object, this.getMembersNode__keysNode_, this.getMembersNode__castToList_, this.getClassThis, getMembersDataModelLibrary, this.getItemNode, this.getMembersNode__lenNode_, this.getMembersNode__getMroNode_);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Void message: failures reach the caller only as the declared UnsupportedMessageException
       * or UnknownIdentifierException thrown by the receiver.
       */
      @Override
      public void removeMember(java.lang.Object receiverObject, String arg0Object) throws UnsupportedMessageException, UnknownIdentifierException {
        assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
        long state = state_;
        if ((state & 0x200000L) != 0L) /* is-active removeMemberNode(<rootNode>) */ {
          final PythonObjectLibrary removeMemberDataModelLibrary =
              this.receiverPythonObjectLibrary_;
          receiver_.removeMember(arg0Object, this.removeMemberNode__getItemKey_, this.removeMemberNode__getAttributeKey_, removeMemberDataModelLibrary, this.removeMemberNode__getDelItemNode_, this.removeMemberNode__deleteAttributeNode_, this.removeMemberNode__delItemNode_, this.removeMemberNode__attrErrorProfile_);
          // The explicit return keeps the fast branch from falling into the specialization branch.
          return;
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          removeMemberNode_AndSpecialize(receiver_, arg0Object);
          return;
        }
      }

      /**
       * Creates both key helpers, the inherited lookup, the delete-attribute and delete-item nodes
       * and the attribute-error profile in one step, then delegates to the receiver outside the
       * lock.
       */
      private void removeMemberNode_AndSpecialize(PythonAbstractObject receiver_, String arg0Object) throws UnsupportedMessageException, UnknownIdentifierException {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary removeMemberDataModelLibrary = null;
          this.removeMemberNode__getItemKey_ = super.insert((PythonAbstractObject.KeyForItemAccess.create()));
          this.removeMemberNode__getAttributeKey_ = super.insert((PythonAbstractObject.KeyForAttributeAccess.create()));
          removeMemberDataModelLibrary = this.receiverPythonObjectLibrary_;
          this.removeMemberNode__getDelItemNode_ = super.insert((LookupInheritedAttributeNode.Dynamic.create()));
          this.removeMemberNode__deleteAttributeNode_ = super.insert((PythonAbstractObject.PInteropDeleteAttributeNode.create()));
          this.removeMemberNode__delItemNode_ = super.insert((PythonAbstractObject.PInteropDeleteItemNode.create()));
          this.removeMemberNode__attrErrorProfile_ = super.insert((IsBuiltinClassProfile.create()));
          this.state_ = state = state | 0x200000L;
          lock.unlock();
          hasLock = false;
          receiver_.removeMember(arg0Object, this.removeMemberNode__getItemKey_, this.removeMemberNode__getAttributeKey_, removeMemberDataModelLibrary, this.removeMemberNode__getDelItemNode_, this.removeMemberNode__deleteAttributeNode_, this.removeMemberNode__delItemNode_, this.removeMemberNode__attrErrorProfile_);
          return;
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * The receiver decides with a cached TypeNodes.IsTypeNode, which is created the first time
       * this message runs.
       */
      public boolean isInstantiable(java.lang.Object receiverObject) {
        assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
        long state = state_;
        if ((state & 0x400000L) != 0L) /* is-active isInstantiableNode(<rootNode>) */ {
          return receiver_.isInstantiable(this.isInstantiableNode__isTypeNode_);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isInstantiableNode_AndSpecialize(receiver_);
        }
      }

      /**
       * Same pattern as the other specializations. An exception from create or insert leaves the
       * bit unset, so the next call retries the specialization.
       */
      private boolean isInstantiableNode_AndSpecialize(PythonAbstractObject receiver_) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          this.isInstantiableNode__isTypeNode_ = super.insert((TypeNodes.IsTypeNode.create()));
          this.state_ = state = state | 0x400000L;
          lock.unlock();
          hasLock = false;
          return receiver_.isInstantiable(this.isInstantiableNode__isTypeNode_);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Uses its own PExecuteNode, created lazily on the first call; arguments are forwarded to
       * the receiver unchanged.
       */
      @Override
      public java.lang.Object instantiate(java.lang.Object receiverObject, java.lang.Object... arg0Object) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
        assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
        long state = state_;
        if ((state & 0x800000L) != 0L) /* is-active instantiateNode(<rootNode>) */ {
          return receiver_.instantiate(arg0Object, this.instantiateNode__executeNode_);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return instantiateNode_AndSpecialize(receiver_, arg0Object);
        }
      }

      /**
       * The lock is released before the receiver call, so another thread may specialize other
       * messages while instantiation runs.
       */
      private java.lang.Object instantiateNode_AndSpecialize(PythonAbstractObject receiver_, java.lang.Object[] arg0Object) throws UnsupportedMessageException {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          this.instantiateNode__executeNode_ = super.insert((PythonAbstractObject.PExecuteNode.create()));
          this.state_ = state = state | 0x800000L;
          lock.unlock();
          hasLock = false;
          return receiver_.instantiate(arg0Object, this.instantiateNode__executeNode_);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * The fast path hands the receiver a dispatched PythonObjectLibrary plus the shared
       * attribute-read, subtype and module-profile objects that asDate also uses.
       */
      public boolean isDate(java.lang.Object receiverObject) {
        assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
        long state = state_;
        if ((state & 0x1000000L) != 0L) /* is-active isDateNode(<rootNode>) */ {
          return receiver_.isDate(this.isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isDateNode_AndSpecialize(receiver_);
        }
      }

      private boolean isDateNode_AndSpecialize(PythonAbstractObject receiver_) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          // createDispatched takes a cache limit, here 3, so this child can serve differing
          // objects rather than being bound to one receiver.
          this.isDateNode__plib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
          // These shared children are inserted only if asDate or an earlier call has not created
          // them yet, so both messages keep one set.
          if (readTypeNode == null) {
            readTypeNode = super.insert((ReadAttributeFromObjectNode.create()));
          }
          if (isSubtypeNode == null) {
            isSubtypeNode = super.insert((IsSubtypeNode.create()));
          }
          // Profiles are plain compilation-final fields, not children, so they are assigned
          // without insert.
          if (dateTimeModuleProfile == null) {
            dateTimeModuleProfile = ConditionProfile.create();
          }
          if (timeModuleProfile == null) {
            timeModuleProfile = ConditionProfile.create();
          }
          this.state_ = state = state | 0x1000000L;
          lock.unlock();
          hasLock = false;
          return receiver_.isDate(this.isDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Passes this library itself as asDateLib_, so the receiver can send further interop
       * messages through the same cached site. It reads the same shared readTypeNode,
       * isSubtypeNode and module profiles as isDate, along with castToIntNode.
       */
      public LocalDate asDate(java.lang.Object receiverObject) throws UnsupportedMessageException {
        assert receiverObject.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PythonAbstractObject receiver_ = (PythonAbstractObject) CompilerDirectives.castExact(receiverObject, this.receiverClass_);
        long state = state_;
        if ((state & 0x2000000L) != 0L) /* is-active asDateNode(<rootNode>) */ {
          final InteropLibrary asDateLib_ =
              this;
          return receiver_.asDate(this.asDateNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asDateLib_, this.dateTimeModuleProfile, this.timeModuleProfile);
        } else {
          // As with the other messages, the specialization takes over whenever the asDate bit is
          // still clear.
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return asDateNode_AndSpecialize(receiver_);
        }
      }
    }

  }

}
