/*
 * Dispatches PythonObjectLibrary messages for PForeignArrayIterator receivers to the iterator's
 * own methods, passing helper nodes and profiles that are cached in this library instance. Each
 * message has one bit in the shared state_ word. The first call of a message finds its bit clear
 * and builds any missing helpers under the node lock, then sets the bit and forwards the call.
 * Later calls that see the bit set reuse the stored helpers with no further checks. Several
 * helpers are shared between messages and are created only by whichever message needs them first.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Container holding the library export for PForeignArrayIterator, reached through the
 * PythonObjectLibrary factory resolved below.
 */
@GeneratedBy(PForeignArrayIterator.class)
final class PForeignArrayIteratorGen {
  /**
   * Resolved once per class load; createDispatched on it builds the nested libraries used by
   * methodLib and the result libraries.
   */
  private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

  @GeneratedBy(PForeignArrayIterator.class)
  private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
    @GeneratedBy(PForeignArrayIterator.class)
    private static final class Cached extends PythonObjectLibrary {
      @CompilerDirectives.CompilationFinal
      private volatile long state_;

      @Node.Child
      private LookupAttributeInMRONode.Dynamic hasGetItemNode;

      @CompilerDirectives.CompilationFinal
      private ConditionProfile isLazyClass;

      @CompilerDirectives.CompilationFinal
      private ConditionProfile getItemProfile;

      @Node.Child
      private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;

      @CompilerDirectives.CompilationFinal
      private ConditionProfile isSequenceTypeNode__lenProfile_;

      @Node.Child
      private IsExpressionNode.IsNode isNode;

      @CompilerDirectives.CompilationFinal
      private ConditionProfile isIterableNode__profileIter_;

      @CompilerDirectives.CompilationFinal
      private ConditionProfile isIterableNode__profileNext_;

      @Node.Child
      private PythonObjectLibrary methodLib;

      @CompilerDirectives.CompilationFinal
      private ConditionProfile gotState;

      @CompilerDirectives.CompilationFinal
      private ConditionProfile isTrueWithStateNode__hasBool_;

      @CompilerDirectives.CompilationFinal
      private ConditionProfile isTrueWithStateNode__hasLen_;

      @Node.Child
      private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;

      @Node.Child
      private PRaiseNode raise;

      @Node.Child
      private CastToJavaLongExactNode hashWithStateNode__castToLong_;

      @Node.Child
      private PythonObjectLibrary equalsInternalNode__resultLib_;

      @Node.Child
      private PythonObjectLibrary asIndexWithStateNode__resultLib_;

      @Node.Child
      private IsSubtypeNode isSubtypeNode;

      @CompilerDirectives.CompilationFinal
      private ConditionProfile asIndexWithStateNode__noIndex_;

      @CompilerDirectives.CompilationFinal
      private ConditionProfile asIndexWithStateNode__resultProfile_;

      @Node.Child
      private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;

      // Each *_AndSpecialize method creates the cached nodes under the lock, marks the
      // specialization active in state_ and then runs it without holding the lock.
      private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject iterator) {
        // The lock comes from the node tree, which is why the public messages assert the library
        // has a RootNode before specializing.
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        // The snapshot is taken under the lock, so bits set concurrently by another message's
        // specialization are kept when this bit is ORed in.
        long state = state_;
        try {
          PythonObjectLibrary isSequenceTypeNode__lib__ = null;
          isSequenceTypeNode__lib__ = this;
          // Null check keeps a helper already inserted by isMappingType instead of replacing it
          // with a second child node.
          if (hasGetItemNode == null) {
            hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
          }
          // Owned only by isSequenceType, so it is created without a null check.
          isSequenceTypeNode__hasLenNode_ = super.insert(LookupAttributeInMRONode.Dynamic.create());
          if (isLazyClass == null) {
            isLazyClass = ConditionProfile.create();
          }
          isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
          if (getItemProfile == null) {
            getItemProfile = ConditionProfile.create();
          }
          // The bit is published only after every helper is assigned, so a caller that sees 0x20
          // never reads an unset field.
          state_ = state |= 0x20L /* is-active isSequenceType(PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, LookupAttributeInMRONode.Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */;
          // Exceptions thrown while creating helpers leave hasLock true, so the finally block
          // still releases the lock; after this point it must not unlock again.
          lock.unlock();
          hasLock = false;
          // Passes this library as the lib argument so the iterator's implementation can send
          // further messages through the same cached instance.
          return iterator.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public boolean isMappingType(Object receiver) {
        // Both asserts check usage only; the cast below relies on accepts, and getLock in the
        // specialize path relies on adoption.
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PForeignArrayIterator iterator = (PForeignArrayIterator)receiver;
        // One volatile read per call; the bit test below uses this local copy.
        long state = state_;
        // Example: with state_ at 0x20 from isSequenceType, 0x20 & 0x40 is 0, so the first
        // isMappingType call specializes and state_ becomes 0x60.
        if ((state & 0x40L /* is-active isMappingType(PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, ConditionProfile, ConditionProfile) */) != 0) {
          PythonObjectLibrary isMappingTypeNode__lib__ = this;
          return iterator.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
        } else {
          // Leaves compiled code and discards it, since the specialize path writes
          // CompilationFinal fields that compiled code treated as constants.
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isMappingTypeNode_AndSpecialize(iterator);
        }
      }

      /**
       * Needs only the three helpers it shares with isSequenceType, so after either message has
       * specialized, the other only sets its own bit.
       */
      private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject iterator) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary isMappingTypeNode__lib__ = null;
          isMappingTypeNode__lib__ = this;
          if (hasGetItemNode == null) {
            hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
          }
          if (isLazyClass == null) {
            isLazyClass = ConditionProfile.create();
          }
          if (getItemProfile == null) {
            getItemProfile = ConditionProfile.create();
          }
          // ORs 0x40 into the snapshot; bits already set, such as 0x20, stay set.
          state_ = state |= 0x40L /* is-active isMappingType(PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, ConditionProfile, ConditionProfile) */;
          lock.unlock();
          hasLock = false;
          return iterator.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public boolean isIterable(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PForeignArrayIterator iterator = (PForeignArrayIterator)receiver;
        long state = state_;
        // Example: with state_ at 0x60, 0x60 & 0x80 is 0, so this call specializes and state_
        // becomes 0xE0.
        if ((state & 0x80L /* is-active isIterable(PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile) */) != 0) {
          PythonObjectLibrary isIterableNode__plib__ = this;
          return iterator.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isIterableNode_AndSpecialize(iterator);
        }
      }

      /**
       * Creates its two own profiles unconditionally and reuses getItemProfile if a sequence or
       * mapping check created it earlier.
       */
      private boolean isIterableNode_AndSpecialize(PythonAbstractObject iterator) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary isIterableNode__plib__ = null;
          isIterableNode__plib__ = this;
          // Created without a null check because no other message uses it.
          isIterableNode__profileIter_ = ConditionProfile.create();
          if (getItemProfile == null) {
            getItemProfile = ConditionProfile.create();
          }
          isIterableNode__profileNext_ = ConditionProfile.create();
          state_ = state |= 0x80L /* is-active isIterable(PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile) */;
          lock.unlock();
          hasLock = false;
          return iterator.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PForeignArrayIterator iterator = (PForeignArrayIterator)receiver;
        long state = state_;
        // Fast path forwards the thread state with all eight helpers; profiles and the boolean
        // cast are the ones stored by the specialize path below.
        if ((state & 0x100L /* is-active isTrueWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, CastToJavaBooleanNode, PRaiseNode) */) != 0) {
          PythonObjectLibrary isTrueWithStateNode__lib__ = this;
          return iterator.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isTrueWithStateNode_AndSpecialize(iterator, threadState);
        }
      }

      /**
       * Builds the largest helper set of this library; methodLib, gotState and raise may already
       * exist from other messages and are reused.
       */
      private boolean isTrueWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary isTrueWithStateNode__lib__ = null;
          isTrueWithStateNode__lib__ = this;
          // Dispatched with a limit of 2; one instance is shared with the hash, equality, index
          // and path messages.
          if (methodLib == null) {
            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
          }
          if (gotState == null) {
            gotState = ConditionProfile.create();
          }
          isTrueWithStateNode__hasBool_ = ConditionProfile.create();
          isTrueWithStateNode__hasLen_ = ConditionProfile.create();
          // Only isTrueWithState uses this cast node, so it is inserted unconditionally.
          isTrueWithStateNode__castToBoolean_ = super.insert(CastToJavaBooleanNode.create());
          if (raise == null) {
            raise = super.insert(PRaiseNode.create());
          }
          state_ = state |= 0x100L /* is-active isTrueWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, ConditionProfile, CastToJavaBooleanNode, PRaiseNode) */;
          lock.unlock();
          hasLock = false;
          return iterator.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public boolean isHashable(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PForeignArrayIterator iterator = (PForeignArrayIterator)receiver;
        long state = state_;
        // Only this library and methodLib are forwarded; nothing else is profiled for this
        // message.
        if ((state & 0x200L /* is-active isHashable(PythonObjectLibrary, PythonObjectLibrary) */) != 0) {
          PythonObjectLibrary isHashableNode__lib__ = this;
          return iterator.isHashable(isHashableNode__lib__, methodLib);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isHashableNode_AndSpecialize(iterator);
        }
      }

      /**
       * Needs only methodLib, so if any other methodLib user has specialized, this just sets bit
       * 0x200.
       */
      private boolean isHashableNode_AndSpecialize(PythonAbstractObject iterator) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary isHashableNode__lib__ = null;
          isHashableNode__lib__ = this;
          if (methodLib == null) {
            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
          }
          state_ = state |= 0x200L /* is-active isHashable(PythonObjectLibrary, PythonObjectLibrary) */;
          lock.unlock();
          hasLock = false;
          return iterator.isHashable(isHashableNode__lib__, methodLib);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public long hashWithState(Object receiver, PArguments.ThreadState threadState) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PForeignArrayIterator iterator = (PForeignArrayIterator)receiver;
        long state = state_;
        // Forwards raise and the exact long cast along with the two libraries.
        if ((state & 0x400L /* is-active hashWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */) != 0) {
          PythonObjectLibrary hashWithStateNode__lib__ = this;
          return iterator.hashWithState(threadState, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return hashWithStateNode_AndSpecialize(iterator, threadState);
        }
      }

      /**
       * Reuses methodLib and raise when present and always adds its own long cast node.
       */
      private long hashWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary hashWithStateNode__lib__ = null;
          hashWithStateNode__lib__ = this;
          if (methodLib == null) {
            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
          }
          if (raise == null) {
            raise = super.insert(PRaiseNode.create());
          }
          // Used only by hashWithState.
          hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
          state_ = state |= 0x400L /* is-active hashWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */;
          lock.unlock();
          hasLock = false;
          return iterator.hashWithState(threadState, hashWithStateNode__lib__, methodLib, raise, hashWithStateNode__castToLong_);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public boolean isSame(Object receiver, Object other) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PForeignArrayIterator iterator = (PForeignArrayIterator)receiver;
        long state = state_;
        // Needs only the shared identity node, so no library argument is forwarded.
        if ((state & 0x800L /* is-active isSame(IsExpressionNode.IsNode) */) != 0) {
          return iterator.isSame(other, isNode);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return isSameNode_AndSpecialize(iterator, other);
        }
      }

      /**
       * Inserts the identity node only if equalsInternal has not already created it.
       */
      private boolean isSameNode_AndSpecialize(PythonAbstractObject iterator, Object other) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          if (isNode == null) {
            isNode = super.insert(IsExpressionNode.IsNode.create());
          }
          state_ = state |= 0x800L /* is-active isSame(IsExpressionNode.IsNode) */;
          lock.unlock();
          hasLock = false;
          return iterator.isSame(other, isNode);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PForeignArrayIterator iterator = (PForeignArrayIterator)receiver;
        long state = state_;
        // Besides the receiver and other, forwards three libraries, the gotState profile and the
        // identity node shared with isSame.
        if ((state & 0x1000L /* is-active equalsInternal(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsExpressionNode.IsNode) */) != 0) {
          PythonObjectLibrary equalsInternalNode__lib__ = this;
          return iterator.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return equalsInternalNode_AndSpecialize(iterator, other, threadState);
        }
      }

      /**
       * Reuses methodLib, gotState and isNode from earlier specializations and always creates its
       * own result library.
       */
      private int equalsInternalNode_AndSpecialize(PythonAbstractObject iterator, Object other,
          PArguments.ThreadState threadState) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary equalsInternalNode__lib__ = null;
          equalsInternalNode__lib__ = this;
          if (methodLib == null) {
            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
          }
          // A separate result library with limit 3, kept apart from methodLib so each keeps its
          // own dispatch cache.
          equalsInternalNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
          if (gotState == null) {
            gotState = ConditionProfile.create();
          }
          if (isNode == null) {
            isNode = super.insert(IsExpressionNode.IsNode.create());
          }
          // ORs 0x1000 into the snapshot; bits set by isSame or isTrueWithState are kept.
          state_ = state |= 0x1000L /* is-active equalsInternal(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsExpressionNode.IsNode) */;
          lock.unlock();
          hasLock = false;
          return iterator.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PForeignArrayIterator iterator = (PForeignArrayIterator)receiver;
        long state = state_;
        // Forwards eight arguments after the thread state, including two profiles owned only by
        // this message.
        if ((state & 0x2000L /* is-active asIndexWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) != 0) {
          PythonObjectLibrary asIndexWithStateNode__lib__ = this;
          return iterator.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return asIndexWithStateNode_AndSpecialize(iterator, threadState);
        }
      }

      /**
       * Reuses methodLib, raise and isSubtypeNode when present; the result library and both
       * profiles are always created here.
       */
      private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary asIndexWithStateNode__lib__ = null;
          asIndexWithStateNode__lib__ = this;
          if (methodLib == null) {
            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
          }
          // Dispatched with limit 5, a wider cache than the other nested libraries.
          asIndexWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(5));
          if (raise == null) {
            raise = super.insert(PRaiseNode.create());
          }
          if (isSubtypeNode == null) {
            isSubtypeNode = super.insert(IsSubtypeNode.create());
          }
          // Both profiles belong only to asIndexWithState and are created without null checks.
          asIndexWithStateNode__noIndex_ = ConditionProfile.create();
          asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
          state_ = state |= 0x2000L /* is-active asIndexWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
          lock.unlock();
          hasLock = false;
          return iterator.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }

      @Override
      public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PForeignArrayIterator iterator = (PForeignArrayIterator)receiver;
        long state = state_;
        // Highest bit used here, 0x4000; when this is the last message to specialize after all
        // others, state_ holds 0x7FE0.
        if ((state & 0x4000L /* is-active asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */) != 0) {
          PythonObjectLibrary asPathWithStateNode__lib__ = this;
          return iterator.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
        } else {
          CompilerDirectives.transferToInterpreterAndInvalidate();
          return asPathWithStateNode_AndSpecialize(iterator, threadState);
        }
      }

      /**
       * Reuses methodLib and raise from earlier specializations and adds a string cast used only
       * here.
       */
      private String asPathWithStateNode_AndSpecialize(PythonAbstractObject iterator,
          PArguments.ThreadState threadState) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        long state = state_;
        try {
          PythonObjectLibrary asPathWithStateNode__lib__ = null;
          asPathWithStateNode__lib__ = this;
          if (methodLib == null) {
            methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
          }
          if (raise == null) {
            raise = super.insert(PRaiseNode.create());
          }
          // Used only by asPathWithState, so it is inserted without a null check.
          asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
          // Publishes 0x4000 after the cast node is inserted, so the fast path in asPathWithState
          // always finds it set.
          state_ = state |= 0x4000L /* is-active asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */;
          lock.unlock();
          hasLock = false;
          return iterator.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
        } finally {
          if (hasLock) {
            lock.unlock();
          }
        }
      }
    }
  }
}
