/*
 * Answers Truffle interop messages for PBaseSetIterator receivers through two InteropLibrary
 * implementations: Cached, which is bound to one call site, and Uncached, which can be used from
 * anywhere. Most Cached messages check one bit of state_. When the bit is clear, the message
 * leaves compiled code, takes the node lock, inserts the helper nodes and profiles it needs, sets
 * the bit and then delegates to the matching method on the iterator. When the bit is set, the
 * message delegates straight away with the stored helpers. The four time-related messages share
 * readTypeNode, isSubtypeNode and the two module profiles, and the two conversion messages also
 * share castToIntNode. Uncached builds no state and passes uncached helpers on each call.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TriState;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBaseSetIterator.class)
final class PBaseSetIteratorGen
{
  /**
   * Resolved once per class and shared by every library instance. The dynamic-dispatch factory is
   * read only in the Uncached.accepts assertion; the other two supply the dispatched child
   * libraries that Cached inserts and the uncached PythonObjectLibrary that Uncached passes along.
   */
  private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
  private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
  private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
  
  /**
   * Holds the two InteropLibrary implementations for PBaseSetIterator, Cached and Uncached, as
   * nested classes.
   */
  @GeneratedBy(PBaseSetIterator.class)
  private static final class InteropLibraryExports extends LibraryExport<InteropLibrary>
  {

    /**
     * Each instance belongs to one adopted call site, which assertAdopted checks on every message.
     * Its children and profiles start out null and are filled in lazily as each message is first
     * executed.
     */
    @GeneratedBy(PBaseSetIterator.class)
    private static final class Cached extends InteropLibrary
    {

      /**
       * Handed to the iterator as the object library in isIdenticalOrUndefined, on both the fast
       * path and the specializing path.
       */
      @Child
      private PythonObjectLibrary receiverPythonObjectLibrary_;
      /**
       * Bit set recording which messages have their helpers ready. 0x4000000 is isTime, 0x8000000
       * asTime, 0x10000000 isTimeZone, 0x20000000 asTimeZone, 0x40000000 getMetaObject, 0x80000000
       * identityHashCode and 0x100000000 isIdenticalOrUndefined. The shown code only adds bits.
       * The field is volatile so that a thread seeing a bit also sees the nodes written before it.
       * It is compilation-final, so each write is preceded by transferToInterpreterAndInvalidate.
       */
      @CompilerDirectives.CompilationFinal
      private volatile long state_;

      @Child
      private GetClassNode getClassThis;
      /**
       * Shared by isTime, asTime, isTimeZone and asTimeZone. The first of them to specialize
       * creates it, and the rest reuse it through their null checks.
       */
      @Child
      private ReadAttributeFromObjectNode readTypeNode;
      @Child
      private IsSubtypeNode isSubtypeNode;
      /**
       * Both profiles are shared by the four time messages and are created only by whichever of
       * them specializes first.
       */
      @CompilerDirectives.CompilationFinal
      private ConditionProfile dateTimeModuleProfile;
      @CompilerDirectives.CompilationFinal
      private ConditionProfile timeModuleProfile;
      /**
       * Used only by asTime and asTimeZone. Whichever of the two specializes first creates it.
       */
      @Child
      private CastToJavaIntExactNode castToIntNode;

      /**
       * Private to isTime. It is a dispatched PythonObjectLibrary with a limit of 3, so it can
       * cache up to three receiver shapes before falling back to a generic lookup.
       */
      @Child
      private PythonObjectLibrary isTimeNode__plib_;

      /**
       * The fast path delegates to PBaseSetIterator.isTime with the stored helpers. The first
       * call, or any call made before bit 0x4000000 is set, goes through isTimeNode_AndSpecialize.
       */
      @Override
      public boolean isTime(Object receiver) {
        assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator iterator = ((PBaseSetIterator) receiver);
        // The state is read once into a local, so the bit test and the fields used afterwards come
        // from the same snapshot.
        long state = this.state_;
        if ((state & 0x4000000L) != 0 /* is-state_0 isTimeNode(PBaseSetIterator, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
          return iterator.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
        } else {
          // Compiled code assumed this message was never reached. Invalidating it here makes the
          // code recompile with the new state once specialization has set the bit.
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isTimeNode_AndSpecialize(iterator);
        }
      }

      /**
       * The node lock keeps specialization serial when several threads hit this call site. The
       * helpers are stored before the state bit, so a reader that sees the bit always finds them
       * non-null. hasLock lets the finally block release the lock only if an insertion threw
       * before the explicit unlock.
       */
      private boolean isTimeNode_AndSpecialize(PythonAbstractObject iterator) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = this.state_;
        try {
          // The specialization's own library is assigned without a null check. It is dispatched
          // with a limit of 3, like the other PythonObjectLibrary children.
          this.isTimeNode__plib_ = super.insert((PythonObjectLibrary) PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
          // Guarded so that a node already created by asTime, isTimeZone or asTimeZone is kept
          // rather than replaced.
          if (this.readTypeNode == null) {
            
            this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
          }
          if (this.isSubtypeNode == null) {
            
            this.isSubtypeNode = super.insert(IsSubtypeNode.create());
          }
          if (this.dateTimeModuleProfile == null) {
            
            this.dateTimeModuleProfile = ConditionProfile.create();
          }
          if (this.timeModuleProfile == null) {
            
            this.timeModuleProfile = ConditionProfile.create();
          }
          // The new bit is OR-ed into the state read under the lock, so bits set earlier survive.
          // For example, 0x40000000 from getMetaObject becomes 0x44000000.
          state_ = state = state | 0x4000000L /* add-state-bit isTimeNode(PBaseSetIterator, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
          // The lock is released before the delegated call, so the iterator's work, which runs
          // other nodes, does not hold the node lock.
          lock.unlock();
          hasLock = false;
          return iterator.isTime(this.isTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.dateTimeModuleProfile, this.timeModuleProfile);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }
      
      /**
       * Private to asTime. Like the isTime library, it is dispatched with a limit of 3.
       */
      @Child
      private PythonObjectLibrary asTimeNode__plib_;

      @Override
      public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
        assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator iterator = ((PBaseSetIterator) receiver);
        long state = this.state_;
        if ((state & 0x8000000L) != 0 /* is-state_0 asTimeNode(PBaseSetIterator, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
          // The Cached library passes itself as the InteropLibrary argument, so nested interop
          // calls the iterator makes go through this same call site's library.
          InteropLibrary asTimeNode__lib__ = this;
          return iterator.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return asTimeNode_AndSpecialize(iterator);
        }
      }

      /**
       * Mirrors isTimeNode_AndSpecialize. It also creates castToIntNode if asTimeZone has not
       * already done so. It sets bit 0x8000000 before dropping the lock and delegating.
       */
      private LocalTime asTimeNode_AndSpecialize(PythonAbstractObject iterator) throws UnsupportedMessageException {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = this.state_;
        try {
          InteropLibrary asTimeNode__lib__ = null;
          this.asTimeNode__plib_ = super.insert((PythonObjectLibrary) PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
          if (this.readTypeNode == null) {
            
            this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
          }
          if (this.isSubtypeNode == null) {
            
            this.isSubtypeNode = super.insert(IsSubtypeNode.create());
          }
          if (this.castToIntNode == null) {
            
            this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
          }
          // Matches the fast path, where the library argument is always this instance.
          asTimeNode__lib__ = this;
          if (this.dateTimeModuleProfile == null) {
            
            this.dateTimeModuleProfile = ConditionProfile.create();
          }
          if (this.timeModuleProfile == null) {
            
            this.timeModuleProfile = ConditionProfile.create();
          }
          // Example: if isTime is already specialized, the state 0x4000000 becomes 0xC000000, so
          // both time paths are fast afterwards.
          state_ = state = state | 0x8000000L /* add-state-bit asTimeNode(PBaseSetIterator, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
          lock.unlock();
          hasLock = false;
          return iterator.asTime(this.asTimeNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, asTimeNode__lib__, this.dateTimeModuleProfile, this.timeModuleProfile);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }
      
      @Child
      private PythonObjectLibrary isTimeZoneNode__plib_;
      /**
       * Unlike asTime, isTimeZone uses a separate dispatched InteropLibrary child rather than this
       * instance.
       */
      @Child
      private InteropLibrary isTimeZoneNode__lib_;

      /**
       * The fast path is taken once bit 0x10000000 is set. Otherwise the call specializes and then
       * delegates to PBaseSetIterator.isTimeZone.
       */
      @Override
      public boolean isTimeZone(Object receiver) {
        assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator iterator = ((PBaseSetIterator) receiver);
        long state = this.state_;
        if ((state & 0x10000000L) != 0 /* is-state_0 isTimeZoneNode(PBaseSetIterator, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
          return iterator.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isTimeZoneNode_AndSpecialize(iterator);
        }
      }

      private boolean isTimeZoneNode_AndSpecialize(PythonAbstractObject iterator) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = this.state_;
        try {
          this.isTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
          if (this.readTypeNode == null) {
            
            this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
          }
          if (this.isSubtypeNode == null) {
            
            this.isSubtypeNode = super.insert(IsSubtypeNode.create());
          }
          // This interop child is dispatched with a limit of 2, while the other dispatched
          // children in this class use 3.
          this.isTimeZoneNode__lib_ = super.insert((InteropLibrary) PBaseSetIteratorGen.INTEROP_LIBRARY_.createDispatched(2));
          if (this.dateTimeModuleProfile == null) {
            
            this.dateTimeModuleProfile = ConditionProfile.create();
          }
          if (this.timeModuleProfile == null) {
            
            this.timeModuleProfile = ConditionProfile.create();
          }
          // isTimeZone now reuses the shared nodes and profiles, so later specializations of
          // asTime or asTimeZone create only their own libraries.
          state_ = state = state | 0x10000000L /* add-state-bit isTimeZoneNode(PBaseSetIterator, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
          lock.unlock();
          hasLock = false;
          return iterator.isTimeZone(this.isTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.isTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }
      
      @Child
      private PythonObjectLibrary asTimeZoneNode__plib_;
      /**
       * The asTimeZone library is kept apart from the isTimeZone one, so each message caches
       * receiver shapes on its own.
       */
      @Child
      private InteropLibrary asTimeZoneNode__lib_;

      /**
       * Takes the same inputs as asTime but passes its own interop child.
       * UnsupportedMessageException from the iterator reaches the caller unchanged on both paths.
       */
      @Override
      public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
        assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator iterator = ((PBaseSetIterator) receiver);
        long state = this.state_;
        if ((state & 0x20000000L) != 0 /* is-state_0 asTimeZoneNode(PBaseSetIterator, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */) {
          return iterator.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return asTimeZoneNode_AndSpecialize(iterator);
        }
      }

      /**
       * Creates castToIntNode if asTime has not, inserts its two libraries and sets bit
       * 0x20000000. The delegated call after the unlock may throw UnsupportedMessageException,
       * which the finally block passes through without a second unlock.
       */
      private ZoneId asTimeZoneNode_AndSpecialize(PythonAbstractObject iterator) throws UnsupportedMessageException {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = this.state_;
        try {
          this.asTimeZoneNode__plib_ = super.insert((PythonObjectLibrary) PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
          if (this.readTypeNode == null) {
            
            this.readTypeNode = super.insert(ReadAttributeFromObjectNode.create());
          }
          if (this.isSubtypeNode == null) {
            
            this.isSubtypeNode = super.insert(IsSubtypeNode.create());
          }
          if (this.castToIntNode == null) {
            
            this.castToIntNode = super.insert(CastToJavaIntExactNode.create());
          }
          this.asTimeZoneNode__lib_ = super.insert((InteropLibrary) PBaseSetIteratorGen.INTEROP_LIBRARY_.createDispatched(3));
          if (this.dateTimeModuleProfile == null) {
            
            this.dateTimeModuleProfile = ConditionProfile.create();
          }
          if (this.timeModuleProfile == null) {
            
            this.timeModuleProfile = ConditionProfile.create();
          }
          state_ = state = state | 0x20000000L /* add-state-bit asTimeZoneNode(PBaseSetIterator, PythonObjectLibrary, ReadAttributeFromObjectNode, IsSubtypeNode, CastToJavaIntExactNode, InteropLibrary, ConditionProfile, ConditionProfile) */;
          lock.unlock();
          hasLock = false;
          return iterator.asTimeZone(this.asTimeZoneNode__plib_, this.readTypeNode, this.isSubtypeNode, this.castToIntNode, this.asTimeZoneNode__lib_, this.dateTimeModuleProfile, this.timeModuleProfile);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Has no state bit and no helpers; it forwards straight to the iterator. getLanguage and
       * hasMetaObject follow the same pattern.
       */
      @Override
      public boolean hasLanguage(Object receiver) {
        assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        return ((PBaseSetIterator) receiver).hasLanguage();
      }

      @Override
      public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
        assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        return ((PBaseSetIterator) receiver).getLanguage();
      }

      @Override
      public boolean hasMetaObject(Object receiver) {
        assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        return ((PBaseSetIterator) receiver).hasMetaObject();
      }

      /**
       * Delegates with getClassThis once bit 0x40000000 is set. On the first call it creates that
       * node and then delegates.
       */
      @Override
      public Object getMetaObject(Object receiver) throws UnsupportedMessageException {
        assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator iterator = ((PBaseSetIterator) receiver);
        long state = this.state_;
        if ((state & 0x40000000L) != 0 /* is-state_0 getMetaObjectNode(PBaseSetIterator, GetClassNode) */) {
          return iterator.getMetaObject(this.getClassThis);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return getMetaObjectNode_AndSpecialize(iterator);
        }
      }

      /**
       * getClassThis is used only by this message, but it keeps a null check like the shared nodes
       * do.
       */
      private Object getMetaObjectNode_AndSpecialize(PythonAbstractObject iterator) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = this.state_;
        try {
          if (this.getClassThis == null) {
            
            this.getClassThis = super.insert(GetClassNode.create());
          }
          state_ = state = state | 0x40000000L /* add-state-bit getMetaObjectNode(PBaseSetIterator, GetClassNode) */;
          lock.unlock();
          hasLock = false;
          return iterator.getMetaObject(this.getClassThis);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      
      /**
       * The id node passed to the iterator's identityHashCode. It is created on the first call to
       * that message.
       */
      @Child
      private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;

      @Override
      public int identityHashCode(Object receiver) throws UnsupportedMessageException {
        assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator iterator = ((PBaseSetIterator) receiver);
        long state = this.state_;
        // The bit sits at position 31, so the mask literal needs the L suffix to stay a positive
        // long.
        if ((state & 0x80000000L) != 0 /* is-state_0 identityHashCodeNode(PBaseSetIterator, IdExpressionNode) */) {
          return iterator.identityHashCode(this.identityHashCodeNode__idNode_);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return identityHashCodeNode_AndSpecialize(iterator);
        }
      }

      private int identityHashCodeNode_AndSpecialize(PythonAbstractObject iterator) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = this.state_;
        try {
          // Inserted without a null check. Bit 0x80000000 is set right after, so later calls take
          // the fast path and do not reach this again.
          this.identityHashCodeNode__idNode_ = super.insert(BuiltinFunctionsFactory.IdExpressionNodeGen.create());
          state_ = state = state | 0x80000000L /* add-state-bit identityHashCodeNode(PBaseSetIterator, IdExpressionNode) */;
          lock.unlock();
          hasLock = false;
          return iterator.identityHashCode(this.identityHashCodeNode__idNode_);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      /**
       * Dispatched with a limit of 3. The iterator uses it to inspect the other operand in the
       * identity comparison.
       */
      @Child
      private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

      /**
       * Returns a TriState for the identity check between the receiver and other. Its bit,
       * 0x100000000, lies above the 32-bit range, so the state field must be a long.
       */
      protected TriState isIdenticalOrUndefined(Object receiver, Object other) {
        assert receiver instanceof PBaseSetIterator : "Invalid library usage. Library does not accept given receiver.";
        assert assertAdopted();
        PBaseSetIterator iterator = ((PBaseSetIterator) receiver);
        long state = this.state_;
        if ((state & 0x100000000L) != 0 /* is-state_0 isIdenticalOrUndefinedNode(PBaseSetIterator, Object, InteropLibrary, PythonObjectLibrary) */) {
          PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
          return iterator.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isIdenticalOrUndefinedNode_AndSpecialize(iterator, other);
        }
      }

      /**
       * Only the interop library for other is created here. The object library is read from
       * receiverPythonObjectLibrary_ rather than inserted.
       */
      private TriState isIdenticalOrUndefinedNode_AndSpecialize(PythonAbstractObject iterator, Object other) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = this.state_;
        try {
          PythonObjectLibrary isIdenticalOrUndefinedNode__objectLib__ = null;
          this.isIdenticalOrUndefinedNode__otherLib_ = super.insert((InteropLibrary) PBaseSetIteratorGen.INTEROP_LIBRARY_.createDispatched(3));
          isIdenticalOrUndefinedNode__objectLib__ = this.receiverPythonObjectLibrary_;
          state_ = state = state | 0x100000000L /* add-state-bit isIdenticalOrUndefinedNode(PBaseSetIterator, Object, InteropLibrary, PythonObjectLibrary) */;
          lock.unlock();
          hasLock = false;
          return iterator.isIdenticalOrUndefined(other, this.isIdenticalOrUndefinedNode__otherLib_, isIdenticalOrUndefinedNode__objectLib__);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

    }
    /**
     * Does not depend on any call site. Every message casts the receiver and hands uncached helper
     * nodes to the object's own method, so nothing is cached between calls.
     */
    @GeneratedBy(PBaseSetIterator.class)
    private static final class Uncached extends InteropLibrary
    {

      Uncached() {
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean accepts(Object receiver) {
        // The assertion checks that PBaseSetIterator does not also export DynamicDispatchLibrary.
        // Otherwise dispatch would not pick this export, and the plain instanceof test could not
        // be relied on.
        assert !(receiver instanceof PBaseSetIterator) || ((DynamicDispatchLibrary) PBaseSetIteratorGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
        return receiver instanceof PBaseSetIterator;
      }

      @Override
      public boolean isAdoptable() {
        return false;
      }

      @Override
      public NodeCost getCost() {
        // Reports megamorphic cost because this library serves every receiver through generic,
        // uncached lookups.
        return NodeCost.MEGAMORPHIC;
      }

      /**
       * Casts to PythonAbstractObject and chooses the side-effecting or non-side-effecting display
       * path from the flag. The side-effecting path receives the uncached display node.
       */
      @CompilerDirectives.TruffleBoundary
      public Object toDisplayString(Object receiver, boolean allowSideEffects) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject iterator = ((PythonAbstractObject) receiver);
        if (allowSideEffects) {
          return PythonAbstractObject.ToDisplayString.doSideEffecting(iterator, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
        } else if (!allowSideEffects) {
          return PythonAbstractObject.ToDisplayString.doNonSideEffecting(iterator, allowSideEffects);
        } else {
          throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] {iterator, allowSideEffects});
        }
      }

      /**
       * Passes uncached subscript-assign, key, set-attribute and builtin-class helpers, along with
       * the receiver's uncached PythonObjectLibrary, to PythonAbstractObject.writeMember. That
       * method raises the two declared exceptions.
       */
      @CompilerDirectives.TruffleBoundary
      public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject iterator = ((PythonAbstractObject) receiver);
        iterator.writeMember(member, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), (PythonObjectLibrary) PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(iterator), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
      }

      /**
       * The uncached helpers cover inherited attribute lookup, binary method calls, item and
       * attribute keys, subscripting and foreign type conversion. UnknownIdentifierException comes
       * from the object's readMember.
       */
      @CompilerDirectives.TruffleBoundary
      public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject iterator = ((PythonAbstractObject) receiver);
        return iterator.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), (PythonObjectLibrary) PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(iterator));
      }

      /**
       * Delegates to PythonAbstractObject.hasArrayElements with the receiver's uncached
       * PythonObjectLibrary. Like the other Uncached messages, it runs behind a Truffle boundary,
       * so compiled callers do not inline it.
       */
      @CompilerDirectives.TruffleBoundary
      public boolean hasArrayElements(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject iterator = ((PythonAbstractObject) receiver);
        return iterator.hasArrayElements((PythonObjectLibrary) PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(iterator));
      }

    }
  }
}
