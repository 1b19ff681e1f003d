/*
 * Supplies Truffle library implementations for PDict receivers. The uncached PythonObjectLibrary
 * answers each message the same way. It casts the receiver and forwards to the matching method on
 * PythonAbstractObject or PythonObject, passing uncached nodes, profiles and libraries where
 * specialized ones would otherwise go. The InteropLibrary export hands out either a fresh uncached
 * implementation or a Cached node bound to one receiver, whose child nodes and state field keep
 * per-site specializations. The two static library factories are resolved once and shared by all
 * forwarding methods.
 */
package com.oracle.graal.python.builtins.objects.dict;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSubscriptNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PKeyInfoNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

/**
 * Groups the export classes for PDict; it keeps no instance state, only the two shared factories
 * and the nested exports.
 */
@GeneratedBy(PDict.class)
final class PDictGen {

  /**
   * Resolved once at class initialization; getUncached() on it yields a DynamicObjectLibrary
   * usable with any dynamic object, which the PythonObject-level messages near the end of the
   * uncached class rely on.
   */
  private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

  /**
   * Resolved once; its uncached instance dispatches on whatever object it is given, so it is
   * passed wherever the target code needs a library for objects other than the receiver.
   */
  private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

  /**
   * PythonObjectLibrary export for PDict; the uncached variant below keeps no per-receiver state,
   * so one instance can serve any accepted receiver.
   */
  @GeneratedBy(PDict.class)
  private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

    /**
     * Every override follows one pattern: assert that the library accepts the receiver, cast it,
     * and forward to the receiver's own implementation. `this` stands in as the receiver's library
     * and uncached helpers fill the other parameters. TruffleBoundary keeps each of these
     * slow-path calls out of compiled code rather than letting it be inlined.
     */
    @GeneratedBy(PDict.class)
    private static final class Uncached extends PythonObjectLibrary {

      @Override
@TruffleBoundary
      public boolean isMappingType(Object receiver) {
        // The assertion runs only with Java assertions enabled; without them a wrong receiver
        // shows up as a ClassCastException at the cast that follows.
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // Uncached ConditionProfiles record no branch statistics and simply pass the condition
        // through, so the result depends only on the lookup done by
        // PythonAbstractObject.isMappingType.
        return abstractObject.isMappingType(  this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
      }

      @Override
@TruffleBoundary
      public boolean isIterable(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // All three profile slots get uncached profiles, so the answer comes straight from
        // PythonAbstractObject.isIterable with no profiling.
        return abstractObject.isIterable(  this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
      }

      @Override
@TruffleBoundary
      public boolean isTrueWithState(Object receiver, ThreadState state) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // The thread state goes first. The target gets `this` for the receiver, the generic
        // library for other values, three profiles, and nodes to cast values to a Java boolean and
        // to raise Python exceptions.
        return abstractObject.isTrueWithState(state,   this, PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
      }

      @Override
@TruffleBoundary
      public boolean isHashable(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // Both `this` and the generic uncached library are passed, letting the target dispatch
        // separately on the receiver and on other objects.
        return abstractObject.isHashable(  this, PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached());
      }

      @Override
@TruffleBoundary
      public long hashWithState(Object receiver, ThreadState state) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // The long comes from PythonAbstractObject.hashWithState, which is given a raise node for
        // errors and the exact long cast node for turning a value into a Java long.
        return abstractObject.hashWithState(state,   this, PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
      }

      @Override
@TruffleBoundary
      public boolean isSame(Object receiver, Object other) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // Unlike most messages here, no library is passed; the comparison is handed entirely to
        // the uncached IsNode.
        return abstractObject.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
      }

      @Override
@TruffleBoundary
      public int equalsInternal(Object receiver, Object other, ThreadState state) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // The result is an int, not a boolean. The generic library fills two separate library
        // parameters of the target besides `this`, followed by a profile and the uncached IsNode.
        return abstractObject.equalsInternal(other, state,   this, PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
      }

      @Override
@TruffleBoundary
      public Object asIndexWithState(Object receiver, ThreadState state) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // Besides the libraries, the target receives a subtype check, a raise node and two
        // profiles, so it can test the type of an intermediate value and raise a Python error when
        // it does not fit.
        return abstractObject.asIndexWithState(state,   this, PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
      }

      @Override
@TruffleBoundary
      public String asPathWithState(Object receiver, ThreadState state) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // The string cast node lets the target turn a value into a Java String for the path
        // result.
        return abstractObject.asPathWithState(state,   this, PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
      }

      @Override
@TruffleBoundary
      public Object asPStringWithState(Object receiver, ThreadState state) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // Passes a subtype check and a raise node after the receiver and generic libraries; the
        // returned Object is whatever PythonAbstractObject.asPStringWithState produces.
        return abstractObject.asPStringWithState(state,   this, PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
      }

      @Override
@TruffleBoundary
      public int asFileDescriptorWithState(Object receiver, ThreadState state) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // Nine helpers are passed. The generic library appears twice, and
        // IsBuiltinClassProfile.getUncached() appears twice, each filling a distinct parameter of
        // the target.
        return abstractObject.asFileDescriptorWithState(state,   this, PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
      }

      @Override
@TruffleBoundary
      public Object lookupAttributeInternal(Object receiver, ThreadState state, String key, boolean strict) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // No library is passed here; the key and strict flag go through unchanged together with
        // the uncached generated LookupAttributeNode.
        return abstractObject.lookupAttributeInternal(state, key, strict, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
      }

      @Override
@TruffleBoundary
      public Object lookupAttributeOnTypeInternal(Object receiver, String key, boolean strict) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // Unlike the previous method, this one takes no thread state, and it passes `this` before
        // the uncached LookupAttributeOnTypeNode.
        return abstractObject.lookupAttributeOnTypeInternal(key, strict,   this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
      }

      @Override
@TruffleBoundary
      public Object callObjectWithState(Object receiver, ThreadState state, Object... arguments) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // The varargs array is handed on as one array argument, so the callee sees exactly the
        // arguments the caller supplied.
        return abstractObject.callObjectWithState(state, arguments, ConditionProfile.getUncached(), CallNode.getUncached());
      }

      @Override
@TruffleBoundary
      public Object callUnboundMethodWithState(Object receiver, ThreadState state, Object methodName, Object... arguments) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // Shares the uncached CallUnboundMethodNode with the next method; the two differ only in
        // which PythonAbstractObject method they forward to.
        return abstractObject.callUnboundMethodWithState(state, methodName, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
      }

      @Override
@TruffleBoundary
      public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, ThreadState state, Object methodName, Object... arguments) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        return abstractObject.callUnboundMethodIgnoreGetExceptionWithState(state, methodName, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
      }

      @Override
@TruffleBoundary
      public Object lookupAndCallSpecialMethodWithState(Object receiver, ThreadState state, String methodName, Object... arguments) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // Same argument shape as the regular-method variant below: name, argument array, `this`,
        // then the generic library.
        return abstractObject.lookupAndCallSpecialMethodWithState(state, methodName, arguments,   this, PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached());
      }

      @Override
@TruffleBoundary
      public Object lookupAndCallRegularMethodWithState(Object receiver, ThreadState state, String methodName, Object... arguments) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // Differs from the special-method variant only in the target method called on
        // PythonAbstractObject.
        return abstractObject.lookupAndCallRegularMethodWithState(state, methodName, arguments,   this, PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached());
      }

      @Override
@TruffleBoundary
      public Object asPIntWithState(Object receiver, ThreadState state) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // Forwards with two uncached profiles and a raise node; the returned Object is whatever
        // integer form the target computes.
        return abstractObject.asPIntWithState(state,   this, PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
      }

      @Override
@TruffleBoundary
      public int asSizeWithState(Object receiver, Object object, ThreadState state) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // Takes a second object besides the receiver and forwards both. A lossy long cast node is
        // passed, so the target may narrow a value without an exact-fit check before producing the
        // int size.
        return abstractObject.asSizeWithState(object, state,   this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
      }

      @Override
@TruffleBoundary
      public double asJavaDoubleWithState(Object receiver, ThreadState state) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // The double comes from the target, which is given a double cast node, two profiles and a
        // raise node.
        return abstractObject.asJavaDoubleWithState(state,   this, PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
      }

      @Override
@TruffleBoundary
      public long asJavaLongWithState(Object receiver, ThreadState state) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // Uses the exact long cast node rather than the lossy one passed to asSizeWithState.
        return abstractObject.asJavaLongWithState(state,   this, PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
      }

      @Override
@TruffleBoundary
      public boolean typeCheck(Object receiver, Object expectedType) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // The target checks the receiver against expectedType with an uncached same-type node and
        // an uncached subtype node.
        return abstractObject.typeCheck(expectedType,   this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
      }

      @Override
@TruffleBoundary
      public boolean isContextManager(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // Needs only `this` and one uncached profile.
        return abstractObject.isContextManager(  this, ConditionProfile.getUncached());
      }

      @Override
@TruffleBoundary
      public Object getIteratorWithState(Object receiver, ThreadState state) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject abstractObject = ((PythonAbstractObject) receiver);
        // The value profile comes first, before `this`. The object factory is passed so the target
        // can allocate a new Python object while building the iterator.
        return abstractObject.getIteratorWithState(state, ValueProfile.getUncached(),   this, PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(), PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
      }

      @Override
@TruffleBoundary
      public void setLazyPythonClass(Object receiver, Object pythonClass) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        // This and the next four methods cast to PythonObject rather than PythonAbstractObject and
        // act through the uncached DynamicObjectLibrary, so a receiver that is not a PythonObject
        // fails at this cast.
        PythonObject pythonObject = ((PythonObject) receiver);
        pythonObject.setLazyPythonClass(pythonClass, PDictGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
      }

      @Override
@TruffleBoundary
      public boolean hasDict(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonObject pythonObject = ((PythonObject) receiver);
        // The answer comes from PythonObject.hasDict, read through the uncached
        // DynamicObjectLibrary.
        return pythonObject.hasDict(PDictGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
      }

      @Override
@TruffleBoundary
      public PDict getDict(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonObject pythonObject = ((PythonObject) receiver);
        // Returns the PDict found by PythonObject.getDict; no conversion happens here.
        return pythonObject.getDict(PDictGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
      }

      @Override
@TruffleBoundary
      public void setDict(Object receiver, PDict dict) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonObject pythonObject = ((PythonObject) receiver);
        // The given dict is forwarded unchanged to PythonObject.setDict.
        pythonObject.setDict(dict, PDictGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
      }

      @Override
@TruffleBoundary
      public void deleteDict(Object receiver) {
        assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
        PythonObject pythonObject = ((PythonObject) receiver);
        // Removal is done by PythonObject.deleteDict through the same uncached
        // DynamicObjectLibrary as the other dict messages.
        pythonObject.deleteDict(PDictGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
      }
    }

  }

  /**
   * InteropLibrary export for PDict, choosing between an uncached implementation and a
   * receiver-bound cached node.
   */
  @GeneratedBy(PDict.class)
  private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

    private InteropLibraryExports() {
      // Registers the export for InteropLibrary with PDict as receiver class; false marks it as
      // not a default export.
      super(InteropLibrary.class, PDict.class, false);
    }

    @Override
    protected InteropLibrary createUncached(Object receiver) {
      assert receiver instanceof PDict;
      InteropLibrary uncached0 = new Uncached();
      return uncached0;
    }

    @Override
    protected InteropLibrary createCached(Object receiver) {
      assert receiver instanceof PDict;
      return new Cached(receiver);
    }

    @GeneratedBy(PDict.class)
    private static final class Cached extends InteropLibrary {

      @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
      /**
       * Volatile makes updates visible across threads. CompilationFinal lets compiled code treat
       * the current value as a constant, so any change to it has to invalidate that compiled code.
       */
      @CompilationFinal private volatile long state_;
      @Child private PInteropSubscriptNode getItemNode;
      @Child private PTypeToForeignNode toForeign;
      @Child private PKeyInfoNode keyInfoNode;
      @Child private GetClassNode getClassThis;
      @Child private ReadAttributeFromObjectNode readTypeNode;
      @Child private IsSubtypeNode isSubtypeNode;
      /**
       * A profile is not a node, so it is a plain field; CompilationFinal lets compiled code treat
       * the profile reference as constant.
       */
      @CompilationFinal private ConditionProfile dateTimeModuleProfile;

    }
  }
}
