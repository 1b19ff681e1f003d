/*
 * Connects Python exception objects to Truffle's library dispatch. An uncached InteropLibrary
 * implementation answers date, time, time-zone, language, meta-object, identity and exception
 * queries: it casts the receiver and forwards to the matching method on PythonAbstractObject or
 * PBaseException, fetching uncached helper nodes and profiles for every argument. A
 * PythonObjectLibrary export hands out either an uncached library or a Cached node; the Cached
 * node keeps child nodes, profiles and a state bit set across calls. In the Cached
 * getLazyPythonClass, those state bits pick a fast path keyed on shape and a weakly held class, or
 * a general read, and fall back to specialization when nothing matches. The three library
 * factories are resolved once in static fields and shared by every instance.
 */
package com.oracle.graal.python.builtins.objects.exception;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromDynamicObjectNode;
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
import com.oracle.truffle.api.interop.ExceptionType;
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
import com.oracle.truffle.api.utilities.TriState;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

@GeneratedBy(PBaseException.class)
final class PBaseExceptionGen {

    /**
     * Resolved once at class initialization. Used only in the accepts assertion, to check that an
     * exception receiver does not also declare dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Supplies uncached PythonObjectLibrary instances. Some calls pass the receiver to
     * getUncached(receiver) to get an instance for that object; the date, time and time-zone calls
     * use the argument-less getUncached().
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Its uncached instance is passed to isTimeZone, asTimeZone and isIdenticalOrUndefined, the
     * only interop messages here that need a second InteropLibrary.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds the InteropLibrary implementation used where no per-site cached node exists.
     */
    @GeneratedBy(PBaseException.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Every message runs behind a TruffleBoundary, asserts that the receiver is accepted,
         * casts it and delegates, with uncached nodes and profiles fetched on each call. No
         * specialization state is kept between calls, so one instance can serve any receiver.
         */
        @GeneratedBy(PBaseException.class)
        @SuppressWarnings("unused")
        private static final class Uncached extends InteropLibrary {

            /**
             * Looked up when the instance is built and read in throwException, so the current
             * PythonLanguage is fetched at call time rather than stored.
             */
            private final TruffleLanguage.LanguageReference<PythonLanguage> pythonLanguageReference_ = lookupLanguageReference(PythonLanguage.class);

            /**
             * Date, time and time-zone queries are answered by PythonAbstractObject with
             * attribute-read and subtype-check helpers, so exceptions share the generic logic of
             * all Python objects. The two condition profiles are passed in the order the callee
             * declares them, and swapping them would mix up their branch statistics.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.isDate((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                        ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Besides the helpers used by isDate, passes an exact int cast and this library
             * itself. The callee can then convert attribute values to Java ints and send further
             * interop messages to the same receiver. UnsupportedMessageException from the callee
             * propagates unchanged.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object arg0Value_) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.asDate((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                        CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(),
                        ConditionProfile.getUncached());
            }

            /**
             * Same helper set as isDate, so the date and time checks behave alike for the same
             * object.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.isTime((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                        ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Mirrors asDate, with the int cast and this library passed so the callee can convert
             * time fields; failures surface as UnsupportedMessageException.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object arg0Value_) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.asTime((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                        CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(),
                        ConditionProfile.getUncached());
            }

            /**
             * Unlike isDate and isTime, this also receives the uncached InteropLibrary, which the
             * callee needs alongside the subtype check.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.isTimeZone((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                        (InteropLibrary) INTEROP_LIBRARY_.getUncached(),
                        ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Combines the int cast and the uncached InteropLibrary. The callee can then build the
             * ZoneId either from numeric attributes or through another interop query, throwing
             * UnsupportedMessageException when neither applies.
             */
            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object arg0Value_) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.asTimeZone((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                        CastToJavaIntExactNode.getUncached(),
                        (InteropLibrary) INTEROP_LIBRARY_.getUncached(),
                        ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Needs no helper nodes; the receiver answers directly.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            /**
             * Answered straight from the receiver; getMetaObject below is the message that
             * actually resolves the class.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            /**
             * The meta-object is obtained through an uncached GetClassNode, so interop callers see
             * the same class object that Python code would get for this exception.
             */
            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.getMetaObject(GetClassNode.getUncached());
            }

            /**
             * The identity hash is computed through the uncached node from
             * BuiltinFunctionsFactory.IdExpressionNodeGen, so identity hashes follow that node's
             * results for the object.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            /**
             * The Python object library is fetched for this specific receiver via
             * getUncached(arg0Value), while the interop library is the generic uncached one. The
             * callee returns a TriState, so UNDEFINED lets interop fall back to its default
             * identity rules.
             */
            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object arg0Value_, Object other) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.isIdenticalOrUndefined(other,
                        (InteropLibrary) INTEROP_LIBRARY_.getUncached(),
                        (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value));
            }

            /**
             * From here on, receivers are cast to PBaseException rather than PythonAbstractObject.
             * A receiver of another type would throw ClassCastException once assertions are
             * disabled.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isException(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PBaseException) receiver).isException();
            }

            /**
             * Declared to return RuntimeException, so a caller can write throw before the call.
             * The uncached raise node and the language read from the reference at call time are
             * handed to the exception.
             */
            @CompilerDirectives.TruffleBoundary
            public RuntimeException throwException(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PBaseException arg0Value = (PBaseException) arg0Value_;
                return arg0Value.throwException(PRaiseNode.getUncached(),
                        (PythonLanguage) pythonLanguageReference_.get());
            }

            /**
             * Uses a PythonObjectLibrary fetched for this receiver, so the callee can query the
             * exception object itself when choosing the ExceptionType.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public ExceptionType getExceptionType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PBaseException arg0Value = (PBaseException) arg0Value_;
                return arg0Value.getExceptionType((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value));
            }

            /**
             * Answered by the receiver alone; UnsupportedMessageException from it propagates to
             * the interop caller.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isExceptionIncompleteSource(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PBaseException) receiver).isExceptionIncompleteSource();
            }

            /**
             * Pairs with getExceptionMessage, which interop callers are expected to call only when
             * this returns true.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean hasExceptionMessage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PBaseException) receiver).hasExceptionMessage();
            }

            /**
             * The receiver-specific library lets the callee convert the exception's Python state
             * into the message object returned to interop.
             */
            @CompilerDirectives.TruffleBoundary
            public Object getExceptionMessage(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PBaseException arg0Value = (PBaseException) arg0Value_;
                return arg0Value.getExceptionMessage((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value));
            }

            /**
             * Passes a dynamic-object attribute reader and a branch profile in addition to the
             * receiver's library, so the callee can read the exit status from stored attributes
             * and mark the rare branch.
             */
            @CompilerDirectives.TruffleBoundary
            public int getExceptionExitStatus(Object arg0Value_) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PBaseException arg0Value = (PBaseException) arg0Value_;
                return arg0Value.getExceptionExitStatus((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value),
                        ReadAttributeFromDynamicObjectNode.getUncached(), BranchProfile.getUncached());
            }

            /**
             * Interop callers check this before calling getExceptionCause, which throws
             * UnsupportedMessageException when no cause is available.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean hasExceptionCause(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PBaseException) receiver).hasExceptionCause();
            }

            /**
             * Only a branch profile is supplied; the cause lookup itself needs no other helper
             * node.
             */
            @CompilerDirectives.TruffleBoundary
            public Object getExceptionCause(Object arg0Value_) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PBaseException arg0Value = (PBaseException) arg0Value_;
                return arg0Value.getExceptionCause(BranchProfile.getUncached());
            }
        }
    }

    /**
     * Registers exceptions as receivers of PythonObjectLibrary. The false constructor argument
     * marks this as a regular export, not a default one.
     */
    @GeneratedBy(PBaseException.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            super(PythonObjectLibrary.class, PBaseException.class, false);
        }

        /**
         * Builds a fresh Uncached instance on every call; the assertion only checks the receiver
         * type and keeps no reference to it.
         */
        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PBaseException;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        /**
         * Each call yields a new Cached node whose state_ starts at zero, so the first message it
         * handles goes through specialization.
         */
        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PBaseException;
            return new Cached();
        }

        /**
         * Per-call-site library node. Fields marked Child are adoptable nodes, and fields marked
         * CompilationFinal are treated as constants by compiled code. Those constants may only
         * change after transferToInterpreterAndInvalidate, or compiled code would keep using stale
         * values.
         */
        @GeneratedBy(PBaseException.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of active getLazyPythonClass paths: bit value 1 is the constant-class path
             * and bit value 2 the general read. Volatile, so a specialization written by one
             * thread is seen by others.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Dynamic object library shared by both getLazyPythonClass paths to read the
             * receiver's storage.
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
             * Class captured for the constant-class path, held weakly so this node does not keep
             * the class alive. When the referent is cleared, get returns null and the fast path is
             * skipped.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;

            /**
             * Shape recorded together with the class. The fast path is taken only when the
             * receiver's shape is this exact object, compared by reference.
             */
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;

            /**
             * Guards the constant-class path; once it is invalidated, that path is removed and the
             * call specializes again.
             */
            @CompilerDirectives.CompilationFinal private Assumption getConstantClass_assumption0_;

            /**
             * Each of the following fields carries the prefix of the message it serves, for
             * example lengthWithStateNode__ or asSizeWithStateNode__, so nodes for different
             * messages never share profiles.
             */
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

            Cached() {
            }

            /**
             * Accepts PBaseException and any subclass instance. The assertion rejects receivers
             * that would also dispatch dynamically, since that would conflict with this static
             * export.
             */
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PBaseException) || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PBaseException;
            }

            @Override
            public Object getLazyPythonClass(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException arg0Value_ = ((PBaseException) arg0Value);
                // State is read once into a local, so every check in this call sees one consistent
                // value even if another thread specializes at the same time.
                long state_0 = state_;
                // Worked cases: state 1 tries only the constant path, state 2 only the general
                // read, state 3 tries the constant path and then the general read, and state 0
                // goes straight to specialization below.
                if ((state_0 & 3L) != 0L) /* is-state_0 doGetConstantClass || doGetPythonClass */ {
                    if ((state_0 & 1L) != 0L) /* is-state_0 doGetConstantClass */ {
                        // With an invalid assumption, the constant path is dropped and the call
                        // re-specializes in the interpreter, so a class cached under old
                        // conditions is not returned.
                        if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(arg0Value_);
                        }
                        // The referent is read once into a local, so the same class object is both
                        // null-checked and passed to getConstantClass.
                        Object klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                        // All guards must hold: the weakly held class is still alive, the receiver
                        // has the cached shape, and hasInitialClass confirms the class was not
                        // reassigned. Otherwise control falls to bit 2 or to specialization.
                        if (klass__ != null
                                && klass__ != null
                                && arg0Value_.getShape() == getLazyPythonClass_getConstantClass_cachedShape_
                                && PythonObject.GetLazyPythonClass.hasInitialClass(arg0Value_, this.dylib)) {
                            return PythonObject.GetLazyPythonClass.getConstantClass(arg0Value_, this.dylib, getLazyPythonClass_getConstantClass_cachedShape_, klass__);
                        }
                    }
                    // General path: reads the class through dylib on every call, without
                    // constants, so it works for any shape.
                    if ((state_0 & 2L) != 0L) /* is-state_0 doGetPythonClass */ {
                        return PythonObject.GetLazyPythonClass.getPythonClass(arg0Value_, this.dylib);
                    }
                }
                // Reached when no active path produced a result.
                // transferToInterpreterAndInvalidate discards compiled code that relied on the
                // current state before getLazyPythonClassAndSpecialize handles the cast receiver.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(arg0Value_);
            }
        }
    }

}
