/*
 * Implements the PythonObjectLibrary messages for PGenerator receivers in two variants, a Cached
 * node that specializes under a lock and an Uncached singleton-style node for slow-path calls. The
 * Uncached variant checks by assertion that the receiver is accepted, casts it, and forwards each
 * message to the receiver's own method, supplying uncached helper nodes and profiles as arguments.
 * Those helpers come from the three library factories resolved once at class initialization. Only
 * iteration and class access route through generator- or PythonObject-specific code; every other
 * message uses the shared PythonAbstractObject behaviour.
 */
package com.oracle.graal.python.builtins.objects.generator;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Exports for {@link PGenerator}.
 */
@GeneratedBy(PGenerator.class)
final class PGeneratorGen {
  /**
   * Resolved once when the class is initialized; the Uncached accepts check asks its uncached
   * instance whether a receiver declares a dynamic dispatch target.
   */
  private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
  /**
   * Shared source of both the dispatched child created by the Cached node and the uncached
   * instance passed to the class getter and setter.
   */
  private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
  /**
   * Its uncached instance is passed wherever a message needs a library for an object other than
   * the receiver, such as a returned value or the second operand.
   */
  private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

  /**
   * Binds PythonObjectLibrary to PGenerator; the nested Cached and Uncached types are the two node
   * flavours this export provides.
   */
  @GeneratedBy(PGenerator.class)
  private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

    /**
     * Specializing variant whose fields are mutated only while holding the node lock, so
     * concurrent first executions do not race on them.
     */
    @GeneratedBy(PGenerator.class)
    private static final class Cached extends PythonObjectLibrary {

      /**
       * Created lazily on the first dict deletion and adopted as a child, so later calls reuse the
       * same dispatched library and its inline cache.
       */
      @Node.Child
      private DynamicObjectLibrary dylib;

      /**
       * Bit set of activated specializations; volatile so other threads see bits added under the
       * lock, and compilation-final so compiled code treats the value as a constant and must
       * deoptimize when it changes.
       */
      @CompilerDirectives.CompilationFinal
      private volatile long state_;

      /**
       * Slow path run the first time dict deletion is needed: it installs the object library,
       * records the specialization in state_, then performs the deletion once for this call.
       */
      private void deleteDictNode_AndSpecialize(PythonObject arg0) {
        // The lock serializes the check-and-insert below so two threads cannot both create and
        // insert a child.
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
          // Reading the field into a local keeps the null check and the later use on the same
          // reference even if the field is written meanwhile.
          DynamicObjectLibrary dylib_ = this.dylib;
          if (dylib_ == null) {
            // insert adopts the new library into this node's tree; a dispatched library with limit
            // 4 caches up to four receiver shapes before going generic.
            this.dylib = dylib_ = super.insert(PGeneratorGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
          }
          // The OR keeps bits set by other specializations; for example state_ 0x1 becomes
          // 0x400000001, adding one bit without touching the rest.
          state_ = state_ | 0x400000000L;
          // the lock is released before delegating to the receiver
          lock.unlock();
          // Cleared right after the explicit unlock so the finally block does not unlock a second
          // time, which would throw IllegalMonitorStateException for a reentrant lock not held.
          hasLock = false;
          // Runs outside the lock, so receiver code that reenters this node or takes other locks
          // cannot deadlock on this node's lock.
          arg0.deleteDict(dylib_);
          return;
        } finally {
          // Reached with the lock still held only if insert or the state update threw, and then
          // the lock is released here before the exception propagates.
          if (hasLock) {
            lock.unlock();
          }
        }
      }

    }

    /**
     * Stateless variant used when no node can be adopted; each message builds its helpers from
     * getUncached instances per call instead of caching them.
     */
    @GeneratedBy(PGenerator.class)
    private static final class Uncached extends PythonObjectLibrary {

      Uncached() {
      }

      /**
       * Behind a TruffleBoundary, as is every message here, so the uncached paths are not inlined
       * into compiled code.
       */
      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean accepts(Object arg0) {
        // Checked only when assertions are enabled: a PGenerator must not also declare a dynamic
        // dispatch target, since then this export would not be the one chosen for it.
        assert !(arg0 instanceof PGenerator)
            || ((DynamicDispatchLibrary) PGeneratorGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached())
                .dispatch(arg0) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
        // Acceptance is a plain type test, so PGenerator subclasses are accepted too and anything
        // else is rejected.
        return arg0 instanceof PGenerator;
      }

      /**
       * Returning false keeps the framework from inserting this shared instance into an AST as a
       * child.
       */
      @Override
      public boolean isAdoptable() {
        return false;
      }

      /**
       * Reported as megamorphic because one instance serves every accepted receiver without
       * specializing.
       */
      @Override
      public NodeCost getCost() {
        return NodeCost.MEGAMORPHIC;
      }

      /**
       * Callers must call accepts first; the check in each message is an assertion, so with
       * assertions off a wrong receiver reaches the cast instead.
       */
      @Override
      @CompilerDirectives.TruffleBoundary
      public Object getLazyPythonClass(Object arg0) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // Goes through PythonObject's static class getter rather than a PythonAbstractObject
        // method, giving it the uncached object library for reading the stored class.
        return PythonObject.GetLazyPythonClass.getPythonClass((PythonObject) (arg0),
            (DynamicObjectLibrary) (PGeneratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached()));
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean isSequence(Object arg0) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // Passes this as the receiver's library and a separate uncached library for any other
        // object the message inspects.
        return ((PythonAbstractObject) arg0).isSequence(this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public int lengthWithState(Object arg0, PArguments.ThreadState arg1) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // The same uncached library is passed twice because the callee takes two library
        // parameters; in the uncached case both resolve to one generic instance.
        return ((PythonAbstractObject) arg0).lengthWithState(arg1, this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(),
            ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(),
            (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean isMapping(Object arg0) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        return ((PythonAbstractObject) arg0).isMapping(this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean isSequenceType(Object arg0) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // Two MRO lookup helpers are supplied, letting the callee look up two different attributes
        // on the type.
        return ((PythonAbstractObject) arg0).isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(),
            LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(),
            ConditionProfile.getUncached(), ConditionProfile.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean isMappingType(Object arg0) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        return ((PythonAbstractObject) arg0).isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(),
            ConditionProfile.getUncached(), ConditionProfile.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean isIterable(Object arg0) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // Three condition profiles fill the callee's profile parameters; uncached profiles record
        // nothing, so they only satisfy the signature.
        return ((PythonAbstractObject) arg0).isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(),
            ConditionProfile.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean isTrueWithState(Object arg0, PArguments.ThreadState arg1) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // The boolean cast helper and raise node let the callee convert a Python result to a Java
        // boolean or raise when it cannot.
        return ((PythonAbstractObject) arg0).isTrueWithState(arg1, this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(),
            ConditionProfile.getUncached(), ConditionProfile.getUncached(),
            CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean isHashable(Object arg0) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        return ((PythonAbstractObject) arg0).isHashable(this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public long hashWithState(Object arg0, PArguments.ThreadState arg1) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // Uses the exact long cast, so a hash result that does not fit in a long is handled by
        // that node rather than truncated.
        return ((PythonAbstractObject) arg0).hashWithState(arg1, this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
            CastToJavaLongExactNode.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean isSame(Object arg0, Object arg1) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // Identity is delegated to the generic is-expression node instead of a plain reference
        // comparison.
        return ((PythonAbstractObject) arg0).isSame(arg1, IsExpressionNodeGen.IsNodeGen.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public int equalsInternal(Object arg0, Object arg1, PArguments.ThreadState arg2) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // Returns an int rather than a boolean, leaving the encoding of the comparison result to
        // the callee.
        return ((PythonAbstractObject) arg0).equalsInternal(arg1, arg2, this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
            (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
            ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public Object asIndexWithState(Object arg0, PArguments.ThreadState arg1) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // The subtype check and raise node let the callee confirm that the index result is an int
        // subtype and raise otherwise.
        return ((PythonAbstractObject) arg0).asIndexWithState(arg1, this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
            (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
            PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
            ConditionProfile.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public String asPathWithState(Object arg0, PArguments.ThreadState arg1) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        return ((PythonAbstractObject) arg0).asPathWithState(arg1, this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
            CastToJavaStringNode.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public Object asPStringWithState(Object arg0, PArguments.ThreadState arg1) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        return ((PythonAbstractObject) arg0).asPStringWithState(arg1, this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(),
            PRaiseNode.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public int asFileDescriptorWithState(Object arg0, PArguments.ThreadState arg1) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // IsBuiltinClassProfile appears twice because the callee takes two class-profile
        // parameters; uncached, both are the same generic instance.
        return ((PythonAbstractObject) arg0).asFileDescriptorWithState(arg1, this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
            (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
            PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(),
            CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public Object lookupAttributeInternal(Object arg0, PArguments.ThreadState arg1,
          String arg2, boolean arg3) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // Attribute lookup on the instance goes through the shared lookup node; arg3 is passed
        // through unchanged to the callee.
        return ((PythonAbstractObject) arg0).lookupAttributeInternal(arg1, arg2, arg3, ConditionProfile.getUncached(),
            PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public Object lookupAttributeOnTypeInternal(Object arg0, String arg1,
          boolean arg2) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        return ((PythonAbstractObject) arg0).lookupAttributeOnTypeInternal(arg1, arg2, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
      }

      /**
       * The varargs array arg2 is handed to the callee as is, without copying here.
       */
      @Override
      @CompilerDirectives.TruffleBoundary
      public Object callObjectWithState(Object arg0, PArguments.ThreadState arg1,
          Object... arg2) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // The uncached CallNode performs the actual invocation with the given thread state and
        // arguments.
        return ((PythonAbstractObject) arg0).callObjectWithState(arg1, arg2, ConditionProfile.getUncached(), CallNode.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public Object callUnboundMethodWithState(Object arg0, PArguments.ThreadState arg1,
          Object arg2, Object... arg3) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // arg2 and the varargs array arg3 are passed straight to the shared unbound-method call
        // node.
        return ((PythonAbstractObject) arg0).callUnboundMethodWithState(arg1, arg2, arg3, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public Object callUnboundMethodIgnoreGetExceptionWithState(Object arg0,
          PArguments.ThreadState arg1, Object arg2, Object... arg3) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // Uses the same call node as the plain unbound-method call; only the callee decides how
        // lookup failures differ.
        return ((PythonAbstractObject) arg0).callUnboundMethodIgnoreGetExceptionWithState(arg1, arg2, arg3, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public Object lookupAndCallSpecialMethodWithState(Object arg0,
          PArguments.ThreadState arg1, String arg2, Object... arg3) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // Special-method lookup receives this library for the receiver and the uncached library
        // for results.
        return ((PythonAbstractObject) arg0).lookupAndCallSpecialMethodWithState(arg1, arg2, arg3, this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public Object lookupAndCallRegularMethodWithState(Object arg0, PArguments.ThreadState arg1,
          String arg2, Object... arg3) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // Mirrors the special-method variant, delegating to the callee's regular-method lookup
        // with identical helpers.
        return ((PythonAbstractObject) arg0).lookupAndCallRegularMethodWithState(arg1, arg2, arg3, this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public Object asPIntWithState(Object arg0, PArguments.ThreadState arg1) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        return ((PythonAbstractObject) arg0).asPIntWithState(arg1, this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
            ConditionProfile.getUncached(), ConditionProfile.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public int asSizeWithState(Object arg0, Object arg1, PArguments.ThreadState arg2) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // The lossy long cast means the callee may narrow an out-of-range value instead of
        // failing, and arg1 is forwarded unchanged.
        return ((PythonAbstractObject) arg0).asSizeWithState(arg1, arg2, this, BranchProfile.getUncached(), ConditionProfile.getUncached(),
            PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public double asJavaDoubleWithState(Object arg0, PArguments.ThreadState arg1) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        return ((PythonAbstractObject) arg0).asJavaDoubleWithState(arg1, this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(),
            CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public long asJavaLongWithState(Object arg0, PArguments.ThreadState arg1) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        return ((PythonAbstractObject) arg0).asJavaLongWithState(arg1, this, (PythonObjectLibrary) PGeneratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(),
            PRaiseNode.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean typeCheck(Object arg0, Object arg1) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // Type checks combine an exact-type comparison with a subtype check, both taken uncached.
        return ((PythonAbstractObject) arg0).typeCheck(arg1, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean isContextManager(Object arg0) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        return ((PythonAbstractObject) arg0).isContextManager(this, ConditionProfile.getUncached());
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public Object getIteratorWithState(Object arg0, PArguments.ThreadState arg1) {
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        // The only message that casts to PGenerator, so iteration uses generator-specific
        // behaviour instead of the shared PythonAbstractObject path.
        return ((PGenerator) arg0).getIteratorWithState(arg1);
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public void setLazyPythonClass(Object arg0, Object arg1) {
        // Like the getter, the class store goes through PythonObject with the uncached object
        // library, so the receiver must be a PythonObject.
        assert this.accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
        ((PythonObject) arg0).setLazyPythonClass(arg1,
            (DynamicObjectLibrary) (PGeneratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached()));
      }

    }
  }
}
