/*
 * Supplies the Truffle library exports that let PCode objects answer interop and Python-object
 * messages. The uncached InteropLibrary forwards each message to the matching PythonAbstractObject
 * or PCode method, passing uncached helper nodes and profiles. The PythonObjectLibrary export
 * creates a Cached node per receiver, and its getLazyPythonClass fast path reads the state_ bits
 * without locking. When no active specialization fits, that path deoptimizes and calls
 * getLazyPythonClassAndSpecialize, which under the node lock chooses either a constant-class cache
 * keyed by shape, weak class reference and the single-context assumption, or the generic
 * getPythonClass lookup. The shared state_, exclude_ and dylib fields record that choice for later
 * calls.
 */
package com.oracle.graal.python.builtins.objects.code;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import com.oracle.truffle.api.source.SourceSection;
import com.oracle.truffle.api.utilities.TriState;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.time.ZoneId;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PCode.class)
final class PCodeGen
{
  /**
   * Library factories are resolved once when the class is initialized and shared by every export
   * below, both for uncached lookups and for creating dispatched child libraries.
   */
  private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve( DynamicDispatchLibrary.class );
  private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve( InteropLibrary.class );
  private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve( PythonObjectLibrary.class );
  private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve( DynamicObjectLibrary.class );

  /**
   * Interop export for PCode, of which only the uncached variant appears here; each method assumes
   * accepts() has already been checked by the caller.
   */
  @GeneratedBy(PCode.class)
  private static final class InteropLibraryExports extends LibraryExport<InteropLibrary>
  {
    /**
     * Uncached interop library: every method is a TruffleBoundary and obtains helper nodes through
     * getUncached(), so it can run outside any compiled node tree.
     */
    @GeneratedBy(PCode.class)
    private static final class Uncached extends InteropLibrary
    {
      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean isTimeZone( Object receiverObj )
      {
        // The assertion only guards library misuse when assertions are enabled; the following cast
        // is what fails on a wrong receiver otherwise.
        assert accepts( receiverObj ) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject object = (PythonAbstractObject)receiverObj;
        // The time-zone test runs in PythonAbstractObject with uncached attribute reading, subtype
        // checking and interop nodes; the two condition profiles are uncached and so record no
        // branch data.
        return object.isTimeZone( PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), PCodeGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached() );
      }

      @CompilerDirectives.TruffleBoundary
      public ZoneId asTimeZone( Object receiverObj ) throws UnsupportedMessageException
      {
        assert accepts( receiverObj ) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject object = (PythonAbstractObject)receiverObj;
        // Conversion reuses the same lookup machinery as isTimeZone and adds an exact int cast
        // node; UnsupportedMessageException from the object method propagates unchanged to the
        // interop caller.
        return object.asTimeZone( PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), PCodeGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached() );
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean hasLanguage( Object receiver )
      {
        assert accepts( receiver ) : "Invalid library usage. Library does not accept given receiver.";
        // Language queries need no helper nodes and are forwarded directly to the object.
        return ((PythonAbstractObject)receiver).hasLanguage();
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public Class<? extends TruffleLanguage<?>> getLanguage( Object receiver ) throws UnsupportedMessageException
      {
        assert accepts( receiver ) : "Invalid library usage. Library does not accept given receiver.";
        return ((PythonAbstractObject)receiver).getLanguage();
      }

      @CompilerDirectives.TruffleBoundary
      public boolean hasMetaObject( Object receiver )
      {
        assert accepts( receiver ) : "Invalid library usage. Library does not accept given receiver.";
        return ((PythonAbstractObject)receiver).hasMetaObject();
      }

      @CompilerDirectives.TruffleBoundary
      public Object getMetaObject( Object receiverObj )
      {
        assert accepts( receiverObj ) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject object = (PythonAbstractObject)receiverObj;
        // The meta object is derived from the object's Python class, obtained here with an
        // uncached GetClassNode.
        return object.getMetaObject( GetClassNode.getUncached() );
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public int identityHashCode( Object receiverObj )
      {
        assert accepts( receiverObj ) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject object = (PythonAbstractObject)receiverObj;
        // Identity hash comes from the object's identity value, computed by the uncached node
        // behind the builtin id() expression.
        return object.identityHashCode( BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached() );
      }

      @CompilerDirectives.TruffleBoundary
      public TriState isIdenticalOrUndefined( Object receiverObj, Object other )
      {
        assert accepts( receiverObj ) : "Invalid library usage. Library does not accept given receiver.";
        PythonAbstractObject object = (PythonAbstractObject)receiverObj;
        // Two different library instances are used: a generic uncached InteropLibrary for
        // examining other, and a PythonObjectLibrary specialized for this particular receiver via
        // getUncached(object).
        return object.isIdenticalOrUndefined( other, PCodeGen.INTEROP_LIBRARY_.getUncached(), PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached( object ) );
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public SourceSection getSourceLocation( Object receiver ) throws UnsupportedMessageException
      {
        assert accepts( receiver ) : "Invalid library usage. Library does not accept given receiver.";
        // Source location is answered by PCode itself rather than PythonAbstractObject, so the
        // receiver is cast to the narrower type here.
        return ((PCode)receiver).getSourceLocation();
      }

      @Override
      @CompilerDirectives.TruffleBoundary
      public boolean hasSourceLocation( Object receiver )
      {
        assert accepts( receiver ) : "Invalid library usage. Library does not accept given receiver.";
        return ((PCode)receiver).hasSourceLocation();
      }
    }
  }

  /**
   * PythonObjectLibrary export registered for the PCode receiver class; it only builds library
   * instances, and all message logic lives in the nested library classes.
   */
  @GeneratedBy(PCode.class)
  private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary>
  {
    private PythonObjectLibraryExports()
    {
      // The final false marks this as an ordinary, not a default, export for PCode.
      super( PythonObjectLibrary.class, PCode.class, false );
    }

    @Override
    protected PythonObjectLibrary createUncached( Object receiver )
    {
      // Each call returns a fresh uncached instance; the assertion documents that only PCode
      // receivers reach this factory.
      assert receiver instanceof PCode;
      PythonObjectLibrary uncached = new Uncached();
      return uncached;
    }

    @Override
    protected PythonObjectLibrary createCached( Object receiver )
    {
      // Each cached library gets its own Cached node, so specialization state is per call site
      // rather than shared across receivers.
      assert receiver instanceof PCode;
      return new Cached();
    }

    /**
     * Cached PythonObjectLibrary node whose specialization state lives in the fields below and
     * changes only under the node lock in getLazyPythonClassAndSpecialize.
     */
    @GeneratedBy(PCode.class)
    private static final class Cached extends PythonObjectLibrary
    {
      /**
       * Bit 0b1 means the constant-class specialization is active and bit 0b10 means the generic
       * getPythonClass specialization is active; 0 means nothing is specialized yet. Compiled code
       * folds this field as a constant, so each write is preceded by a transfer to the
       * interpreter.
       */
      @CompilerDirectives.CompilationFinal private volatile long state_;
      /**
       * Bit 0b1 set here permanently keeps the constant-class specialization from being tried
       * again, forcing the generic path for this node.
       */
      @CompilerDirectives.CompilationFinal private volatile int exclude_;
      /**
       * Dispatched DynamicObjectLibrary shared by both getLazyPythonClass specializations; it is
       * inserted once and then reused.
       */
      @Node.Child private DynamicObjectLibrary dylib;
      @Node.Child private PythonObjectLibrary methodLib;
      @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
      @Node.Child private PRaiseNode raise;
      @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
      @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
      @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
      @Node.Child private IsExpressionNode.IsNode isNode;
      @Node.Child private IsSubtypeNode isSubtypeNode;
      /**
       * This weak class reference, the cached shape and the assumption below form one
       * constant-class cache entry; all three are written together under the lock before bit 0b1
       * is set.
       */
      @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
      @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
      @CompilerDirectives.CompilationFinal private Assumption getConstantClass_assumption0_;
      @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
      @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
      @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
      @Node.Child private PythonObjectLibrary lengthWithStateNode__lib_;
      @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
      @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
      @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
      @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
      @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
      @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
      @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
      @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
      @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
      @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
      @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
      @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
      @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
      @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
      @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
      @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
      @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
      @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
      @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
      @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
      @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
      @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
      @Node.Child private CallNode callObjectWithStateNode__callNode_;
      @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
      @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
      @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
      @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
      @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
      @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
      @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
      @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
      @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
      @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
      @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
      @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
      @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
      @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
      @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
      @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
      @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

      /**
       * No initialization is needed; every child node and profile is created lazily during
       * specialization.
       */
      Cached()
      {
      }

      @Override
      public boolean accepts( Object receiver )
      {
        // Acceptance is a plain instanceof test; the assertion checks that a PCode receiver does
        // not also declare dynamic dispatch, which this export does not handle.
        assert !(receiver instanceof PCode) || ((DynamicDispatchLibrary)( Object )PCodeGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch( receiver ) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
        return receiver instanceof PCode;
      }

      @Override
      public Object getLazyPythonClass( Object receiverObj )
      {
        assert accepts( receiverObj ) : "Invalid library usage. Library does not accept given receiver.";
        // The cached node must already be adopted under a RootNode, because specialization inserts
        // child nodes and takes the node lock.
        assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
        PCode code = (PCode)receiverObj;
        // A single read of state_ keeps all the bit tests below consistent even if another thread
        // specializes concurrently.
        long state = state_;
        // If neither bit is set, execution skips straight to specialization at the end of the
        // method.
        if( ( state & 0b11) != 0 /* is-active getConstantClass(Object, Shape, DynamicObjectLibrary) || getPythonClass(Object, DynamicObjectLibrary) */)
        {
          if( ( state & 0b1) != 0 /* is-active getConstantClass(Object, Shape, DynamicObjectLibrary) */)
          {
            // Once the single-context assumption is invalidated, the constant-class entry is
            // removed and the lookup is re-specialized from scratch.
            if(  !Assumption.isValidAssumption( getConstantClass_assumption0_ ) )
            {
              /* Invalidated: Assumptions no longer valid. */
              CompilerDirectives.transferToInterpreterAndInvalidate();
              removeGetConstantClass_();
              return getLazyPythonClassAndSpecialize( code );
            }
            // The referent may have been collected, in which case the constant path is skipped and
            // the generic path or re-specialization handles the call.
            Object getLazyPythonClass_getConstantClass_klass__ = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
            // The constant class is used only when the class is still alive, the receiver has the
            // cached shape and the object still carries its initial class according to dylib.
            if( getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null && code.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass( code, dylib ))
            {
              return PythonObject.GetLazyPythonClass.getConstantClass( code, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__ );
            }
          }
          // The generic specialization reads the class through dylib without any caching, so it
          // accepts every receiver.
          if( ( state & 0b10) != 0 /* is-active getPythonClass(Object, DynamicObjectLibrary) */)
          {
            return PythonObject.GetLazyPythonClass.getPythonClass( code, dylib );
          }
        }
        // No active specialization matched this receiver, so compiled code is invalidated before
        // node state is changed.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return getLazyPythonClassAndSpecialize( code );
      }

      /**
       * Chooses and installs a specialization under the node lock, then computes the class for
       * this object. Worked case: state_ 0b1 with a cached shape S, and a receiver with shape T.
       * No duplicate is found, and the new entry is not stored because bit 0b1 is already set, so
       * execution falls through to the generic path. It ends with exclude_ 0b1 and state_ 0b10.
       */
      private Object getLazyPythonClassAndSpecialize( PythonObject object )
      {
        // The lock serializes specialization; the hasLock flag lets the finally block release it
        // only if no early return has already done so.
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try
        {
          // State is re-read under the lock because another thread may have specialized since the
          // fast path looked.
          long state = state_;
          int exclude = exclude_;
          {
            Object getLazyPythonClass_getConstantClass_klass__ = null;
            // While the exclude bit is clear, the constant-class cache is still allowed to be used
            // or created.
            if( exclude == 0 /* is-not-exclude getConstantClass(Object, Shape, DynamicObjectLibrary) */)
            {
              boolean GetConstantClass_duplicateFound_ = false;
              // An already active entry that fits this receiver, with a live class, same shape,
              // initial class present and valid assumption, is reused instead of building a new
              // one.
              if( ( state & 0b1 ) != 0 /* is-active getConstantClass(Object, Shape, DynamicObjectLibrary) */ )
              {
                getLazyPythonClass_getConstantClass_klass__ = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                if( getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null && object.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass( object, dylib ) && (getConstantClass_assumption0_ == null || Assumption.isValidAssumption( getConstantClass_assumption0_ )) )
                {
                  GetConstantClass_duplicateFound_ = true;
                }
              }
              /* Activate and specialize getConstantClass(Object, Shape, DynamicObjectLibrary) */
              if( !GetConstantClass_duplicateFound_ )
              {
                // The initial class is held only weakly so that this cache does not keep the class
                // object alive.
                TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference<Object>( PythonObject.GetLazyPythonClass.getInitialClass( object ) );
                getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                // If the initial class is already unavailable, no entry is cached and the generic
                // path is taken.
                if( getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null )
                {
                  Shape getLazyPythonClass_getConstantClass_cachedShape__ = object.getShape();
                  if( object.getShape() == getLazyPythonClass_getConstantClass_cachedShape__)
                  {
                    // A dispatched DynamicObjectLibrary with a cache limit of 4 is created so
                    // hasInitialClass can be checked before any field is committed.
                    DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = super.insert( PCodeGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched( 4 ));
                    if( PythonObject.GetLazyPythonClass.hasInitialClass( object, getLazyPythonClass_getConstantClass_dylib__ ) )
                    {
                      // Constant classes are cached only while the single-context assumption is
                      // valid.
                      Assumption getConstantClass_assumption0 = PythonAbstractObject.singleContextAssumption();
                      if( Assumption.isValidAssumption( getConstantClass_assumption0 ) )
                      {
                        // Only one constant-class entry is kept; if one is already active, this
                        // receiver does not replace it.
                        if( (state & 0b1 ) == 0 /* is-not-active getConstantClass(Object, Shape, DynamicObjectLibrary) */ )
                        {
                          this.getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                          // An existing dylib is kept so both specializations keep sharing the
                          // same child library.
                          if( dylib == null )
                          {
                            dylib = super.insert( getLazyPythonClass_getConstantClass_dylib__ );
                          }
                          this.getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                          this.getConstantClass_assumption0_ = getConstantClass_assumption0;
                          // The local state is updated as well, so the bit stays consistent with
                          // what was just published to state_.
                          this.state_ = state |= 0b1 /* add-active getConstantClass(Object, Shape, DynamicObjectLibrary) */;
                          GetConstantClass_duplicateFound_ = true;
                        }
                      }
                    }
                  }
                }

              }
              // Reached either by reusing a matching entry or by installing a new one; in both
              // cases the cached shape and class now fit this receiver.
              if( GetConstantClass_duplicateFound_ )
              {
                // The lock is released before the class is computed, and hasLock is cleared so the
                // finally block does not unlock a second time.
                lock.unlock();
                hasLock = false;
                    return PythonObject.GetLazyPythonClass.getConstantClass( object, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__ );
                  }
                }
          }
          // The generic path also needs dylib, which is still null when the constant-class attempt
          // was skipped or failed before inserting it.
          if( dylib == null )
          {
            dylib = super.insert( PCodeGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched( 4 ));
          }
          /* Activate and specialize getPythonClass(Object, DynamicObjectLibrary) */
            exclude_ = exclude |= 0b1 /* add-exclude getConstantClass(Object, Shape, DynamicObjectLibrary) */;
            // The exclude bit is set just above, so switching to the generic path is permanent:
            // the constant bit is cleared and only bit 0b10 stays active.
            state &= ~0b1 /* remove-active getConstantClass(Object, Shape, DynamicObjectLibrary) */;
            state |= 0b10 /* add-active getPythonClass(Object, DynamicObjectLibrary) */;
          // State is published only after dylib exists, so a fast-path reader that sees bit 0b10
          // always finds a usable dylib.
          this.state_ = state;
          // As on the constant path, the lock is dropped before the class lookup runs.
          lock.unlock();
          hasLock = false;
          return PythonObject.GetLazyPythonClass.getPythonClass( object, dylib );
        }
        finally
        {
          // This covers exceptions thrown while specializing, so the lock is never left held.
          if( hasLock )
          {
            lock.unlock();
          }
        }
      }
    }
  }

}
