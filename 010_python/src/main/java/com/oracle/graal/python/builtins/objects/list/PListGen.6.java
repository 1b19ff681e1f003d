/*
 * Lets Truffle's interop protocol and the Python object protocol act on PList receivers by routing
 * each library message to methods on the receiver or its supertypes. The uncached interop class
 * answers every message on demand, with no stored state: it checks and casts the receiver, then
 * forwards the call along with uncached helper nodes and profiles. The Python object export builds
 * uncached or cached library instances. Each cached instance keeps its own child nodes, profiles
 * and a state word, and that word picks the path getLazyPythonClass takes and changes as new
 * receivers are seen.
 */
package com.oracle.graal.python.builtins.objects.list;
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
import com.oracle.graal.python.runtime.sequence.PSequence;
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
import java.time.LocalTime;
import java.time.ZoneId;

@GeneratedBy(PList.class)
final class PListGen {

    /**
     * Resolved once when the class is initialised and shared by every export below; getUncached()
     * on these gives the library instances passed as dependencies when no cached node is at hand.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds the interop implementation used for PList receivers when no specialised call-site node
     * is wanted.
     */
    @GeneratedBy(PList.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Every message here follows the same steps: assert the receiver is accepted, cast it, and
         * forward with uncached dependencies. The TruffleBoundary on each method keeps these calls
         * out of compiled code, because uncached helpers are not meant to be partially evaluated.
         */
        @GeneratedBy(PList.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Converts the receiver to a time by reading its attributes through the supplied
             * nodes; this library itself is passed as the interop dependency, so nested interop
             * queries on the receiver reuse this uncached path.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object $receiver) throws UnsupportedMessageException {
                // With assertions off, an unaccepted receiver is not caught here and fails later
                // at the cast with a ClassCastException.
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $bareReceiver_ = (PythonAbstractObject) $receiver;
                return $bareReceiver_.asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Unlike asTime, this passes a fresh uncached interop library from the shared factory
             * rather than this instance; the two condition profiles are uncached, so they record
             * nothing.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $bareReceiver_ = (PythonAbstractObject) $receiver;
                return $bareReceiver_.isTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                                INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Uses the same attribute-reading and subtype-checking dependencies as isTimeZone,
             * plus an exact int cast. It throws UnsupportedMessageException when the receiver
             * cannot be turned into a zone id.
             */
            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $bareReceiver_ = (PythonAbstractObject) $receiver;
                return $bareReceiver_.asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * hasLanguage and getLanguage need no helper nodes, so the receiver answers them
             * directly.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) $receiver).hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) $receiver).getLanguage();
            }

            /**
             * Paired with getMetaObject below; callers are expected to check this before asking
             * for the meta object.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) $receiver).hasMetaObject();
            }

            /**
             * The meta object is found through an uncached class lookup node, so the answer
             * reflects the receiver's Python class at the time of the call.
             */
            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $bareReceiver_ = (PythonAbstractObject) $receiver;
                return $bareReceiver_.getMetaObject(GetClassNode.getUncached());
            }

            /**
             * The hash comes from the same node that computes the Python id of the object, so the
             * interop identity hash follows Python object identity.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $bareReceiver_ = (PythonAbstractObject) $receiver;
                return $bareReceiver_.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            /**
             * Unlike the other calls, this fetches the Python object library specialised for this
             * receiver rather than the generic uncached one. The result is a TriState, so
             * UNDEFINED leaves the identity decision to the other operand's library.
             */
            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object $receiver, Object other) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $bareReceiver_ = (PythonAbstractObject) $receiver;
                return $bareReceiver_.isIdenticalOrUndefined(other, INTEROP_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached($bareReceiver_));
            }

            /**
             * From here the numeric and string messages cast the receiver to PSequence and take
             * the sequence's own answers. By the interop contract, each asX throws
             * UnsupportedMessageException when the matching fitsInX or isX check would be false.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isNumber(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).isNumber();
            }

            /**
             * Byte conversion; fitsInByte below is its paired query.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public byte asByte(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).asByte();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInByte(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).fitsInByte();
            }

            /**
             * The short, int, long, float and double pairs follow the byte pattern: the fitsIn
             * query reports whether the value can be represented, and the as method converts or
             * throws.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public short asShort(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).asShort();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInShort(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).fitsInShort();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asInt(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).asInt();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInInt(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).fitsInInt();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asLong(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).asLong();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInLong(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).fitsInLong();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public float asFloat(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).asFloat();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInFloat(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).fitsInFloat();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asDouble(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).asDouble();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInDouble(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).fitsInDouble();
            }

            /**
             * isString and asString form the same kind of pair for the string view of the
             * sequence.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isString(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).isString();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public String asString(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) $receiver).asString();
            }

            /**
             * Only the source-location messages cast to PList itself, so they use list-specific
             * answers rather than the shared sequence or object ones.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public SourceSection getSourceLocation(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PList $bareReceiver_ = (PList) $receiver;
                return $bareReceiver_.getSourceLocation();
            }

            /**
             * Callers should check this before calling getSourceLocation, which throws
             * UnsupportedMessageException when no location exists.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasSourceLocation(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PList $bareReceiver_ = (PList) $receiver;
                return $bareReceiver_.hasSourceLocation();
            }
        }
    }

    /**
     * Registers the Python object library for PList; the third constructor argument marks this as
     * a regular export for that receiver class rather than a default export.
     */
    @GeneratedBy(PList.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            super(PythonObjectLibrary.class, PList.class, false);
        }

        /**
         * Called when an uncached library is requested for a receiver; the assert holds only for
         * PList receivers, matching the class registered in the constructor.
         */
        @Override
        protected PythonObjectLibrary createUncached(Object $receiver) {
            assert $receiver instanceof PList;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        /**
         * Each call returns a new Cached node, so every call site gets its own state word and
         * child nodes, and specialisations at one site do not affect another.
         */
        @Override
        protected PythonObjectLibrary createCached(Object $receiver) {
            assert $receiver instanceof PList;
            return new Cached();
        }

        /**
         * Cached library node for PList. Child nodes and profiles are filled in lazily as paths
         * are activated. CompilationFinal fields are folded as constants by the compiler, so any
         * change to them must follow a transfer to the interpreter with invalidation.
         */
        @GeneratedBy(PList.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit field of activated paths; getLazyPythonClass reads bit 0 (constant class) and
             * bit 1 (generic lookup). It is volatile so that a specialisation made by one thread
             * is seen by the others.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Object-layout library used by both class lookup paths to read the receiver's stored
             * class.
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
             * Weak reference to the class cached by the constant-class path, so that this node
             * does not keep the class alive; it is read through get() and may become null.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * Shape seen when the constant class was cached; a receiver matches the fast path only
             * if its shape is this exact instance.
             */
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * Assumption guarding the constant-class path; once it becomes invalid, that path is
             * removed and the call specialises again.
             */
            @CompilerDirectives.CompilationFinal private Assumption getConstantClass_assumption0_;
            /**
             * Each field from here is named after the message whose cached path uses it, for
             * example lengthWithStateNode or asIndexWithStateNode. None of them is read by
             * getLazyPythonClass.
             */
            @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Node.Child private PythonObjectLibrary lengthWithStateNode__lib_;
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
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

            Cached() {
            }

            /**
             * Accepts only PList instances. The assert enforces the rule that a PList must not
             * also be routed through dynamic dispatch, since that would bypass this export.
             */
            @Override
            public boolean accepts(Object $receiver) {
                assert !($receiver instanceof PList) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch($receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return $receiver instanceof PList;
            }

            /**
             * Returns the receiver's Python class by trying the active paths in order. Path 1 is
             * the cached constant class, kept while the assumption holds, the weak class is still
             * alive, the shape matches and the receiver still has its initial class. Path 2 is the
             * generic lookup through dylib. Example: with state 3 and a receiver of a different
             * shape, path 1's guard fails and path 2 answers. With state 1 and the same mismatch,
             * control falls through to re-specialise.
             */
            @Override
            public Object getLazyPythonClass(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library must be adopted into a node tree under a RootNode before use,
                // otherwise its child nodes have no parent.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList $bareReceiver_ = (PList) $receiver;
                // The volatile field is read once into a local, so every bit test in this call
                // sees the same snapshot, even if another thread specialises meanwhile.
                long state = state_;
                if ((state & 3L) != 0L) {
                    // bit 0: constant class specialization, bit 1: generic class lookup
                    if ((state & 1L) != 0L) {
                        // An invalid assumption means the cached class may be stale. Compiled code
                        // is discarded first, then the constant-class path is removed, and the
                        // receiver goes through specialisation again to pick a new path.
                        if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize($bareReceiver_);
                        }
                        // The weak reference can be cleared once the class is collected; a null
                        // result skips the fast path without changing state.
                        Object getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                        // All four guards must hold: a live class, a matching shape, and a
                        // receiver that still carries its initial class rather than one assigned
                        // later.
                        if (getLazyPythonClass_getConstantClass_klass__ != null
                                        && getLazyPythonClass_getConstantClass_klass__ != null
                                        && $bareReceiver_.getShape() == getLazyPythonClass_getConstantClass_cachedShape_
                                        && PythonObject.GetLazyPythonClass.hasInitialClass($bareReceiver_, dylib)) {
                            return PythonObject.GetLazyPythonClass.getConstantClass($bareReceiver_, dylib, getLazyPythonClass_getConstantClass_cachedShape_,
                                            getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    // Generic path: reads the class from the receiver each time, so it works for
                    // any shape but gives the compiler no constant.
                    if ((state & 2L) != 0L) {
                        return PythonObject.GetLazyPythonClass.getPythonClass($bareReceiver_, dylib);
                    }
                }
                // Reached when no active path matched, including the first call with state 0.
                // Compiled code is invalidated before specialisation changes state_, and the
                // receiver is then handled by the new path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize($bareReceiver_);
            }
        }
    }
}
