/*
 * Implements the uncached form of PythonObjectLibrary for PInt receivers, for callers that need
 * PInt behaviour without a specialized, node-adopted library. Three library factories are resolved
 * once when the class initializes, and their getUncached() instances are handed to the methods
 * that do the work. Each message first asserts that the receiver is accepted, then casts it. It
 * forwards to a PInt-specific method or to the shared implementation on PythonAbstractObject or
 * PythonObject, supplying uncached nodes and profiles. The only state is the static factories, so
 * calls need no particular order beyond passing a receiver that accepts() approves.
 */
package com.oracle.graal.python.builtins.objects.ints;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.NodeCost;

/**
 * Holder for the library factories and the PythonObjectLibrary export of PInt; it is final and
 * package-private, so it is only reached from within the ints package.
 */
@GeneratedBy(PInt.class)
final class PIntGen {
    /**
     * Used only inside accepts(), where the uncached DynamicDispatchLibrary checks that a PInt
     * receiver does not also declare a dynamic dispatch target.
     */
    private static final com.oracle.truffle.api.library.LibraryFactory<com.oracle.truffle.api.library.DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = com.oracle.truffle.api.library.LibraryFactory.resolve(
                    com.oracle.truffle.api.library.DynamicDispatchLibrary.class);
    /**
     * Source of the uncached PythonObjectLibrary passed as an extra library argument to many
     * delegations. Alongside it, the Uncached instance itself is passed as this, so some targets
     * receive two library references.
     */
    private static final com.oracle.truffle.api.library.LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = com.oracle.truffle.api.library.LibraryFactory.resolve(
                    PythonObjectLibrary.class);
    /**
     * Source of the uncached DynamicObjectLibrary that the PythonObject-level methods use to read
     * or write the class and the __dict__ stored on the object.
     */
    private static final com.oracle.truffle.api.library.LibraryFactory<com.oracle.truffle.api.object.DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = com.oracle.truffle.api.library.LibraryFactory.resolve(
                    com.oracle.truffle.api.object.DynamicObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PInt; its nested Uncached class carries the message
     * implementations used when no cached, specialized library is available.
     */
    @GeneratedBy(PInt.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        // Uncached PythonObjectLibrary export for PInt receivers; every message delegates with uncached nodes.
        @GeneratedBy(PInt.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * accepts is the gate for every other message: the check is a plain instanceof, so
             * PInt subclasses are accepted and null is rejected, because instanceof on null is
             * false.
             */
            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                // Runs only with Java assertions enabled and short-circuits for non-PInt
                // receivers. For a PInt, the uncached dispatch query must return null, meaning the
                // type exports this library directly rather than redirecting to another export
                // class.
                assert !(receiver instanceof PInt) || ((com.oracle.truffle.api.library.DynamicDispatchLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(
                                receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PInt;
            }

            /**
             * TruffleBoundary keeps partial evaluation from inlining this uncached slow path into
             * compiled code; the same annotation is on every message below.
             */
            @TruffleBoundary
            @Override
            public Object getLazyPythonClass(Object receiver) {
                // Callers must only pass receivers for which accepts() is true; the assertion only
                // enforces that when assertions are enabled, otherwise the cast on the next line
                // is the only check.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject self = (PythonObject) receiver;
                // Class lookup is a static helper on PythonObject that reads the object's stored
                // class through the uncached DynamicObjectLibrary rather than through a cached,
                // shape-specialized one.
                return PythonObject.GetLazyPythonClass.getPythonClass(self, (com.oracle.truffle.api.object.DynamicObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The shared PythonAbstractObject logic decides sequence-ness; it receives this as
                // the library for the receiver plus a separately fetched uncached
                // PythonObjectLibrary.
                return self.isSequence(this, (PythonObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public int lengthWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The three ConditionProfile arguments are uncached profiles, which record nothing
                // and simply pass conditions through. The PRaiseNode is the one the shared
                // implementation uses to raise Python errors, and threadState is forwarded
                // unchanged.
                return self.lengthWithState(threadState, this, (PythonObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(),
                                com.oracle.graal.python.nodes.PRaiseNode.getUncached(), (PythonObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Same delegation pattern as isSequence, this time for the mapping check.
                return self.isMapping(this, (PythonObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The type-level sequence check passes two uncached
                // LookupAttributeInMRONode.Dynamic nodes, which the shared implementation uses for
                // attribute lookups along the receiver type's MRO, plus three pass-through
                // profiles.
                return self.isSequenceType(this, com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode.Dynamic.getUncached(),
                                com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode.Dynamic.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(),
                                com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Mapping-type check mirrors isSequenceType but takes one MRO lookup node and two
                // condition profiles.
                return self.isMappingType(this, com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode.Dynamic.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(),
                                com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Iterability is decided by the shared implementation using only this library and
                // three uncached condition profiles, with no extra library instance.
                return self.isIterable(this, com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(),
                                com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isTrueWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Truthiness passes a CastToJavaBooleanNode, with which the shared implementation
                // converts a result to a Java boolean, and a PRaiseNode for error reporting.
                return self.isTrueWithState(threadState, this, (PythonObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(),
                                com.oracle.graal.python.nodes.util.CastToJavaBooleanNode.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Hashability check delegates with the same two library arguments as isSequence.
                return self.isHashable(this, (PythonObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public long hashWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The hash is returned as a Java long; the shared implementation receives an exact
                // long cast node, so it converts without truncation and reports failure through
                // the given PRaiseNode.
                return self.hashWithState(threadState, this, (PythonObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaLongExactNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Identity comparison only needs the uncached IsNode; no library or thread state
                // is involved.
                return self.isSame(other, com.oracle.graal.python.nodes.expression.IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public int equalsInternal(Object receiver, Object other, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Equality returns an int rather than a boolean, as declared by the library. Both
                // library slots get the same uncached PythonObjectLibrary while the receiver's own
                // library is this, and the IsNode is passed as well.
                return self.equalsInternal(other, threadState, this, (PythonObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                (PythonObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.expression.IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object asIndexWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Index conversion bypasses the shared PythonAbstractObject path and calls PInt's
                // own implementation directly, passing only the thread state.
                return ((PInt) (receiver)).asIndexWithState(threadState);
            }

            @TruffleBoundary
            @Override
            public String asPathWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Path conversion receives a CastToJavaStringNode for turning the result into a
                // Java String and a PRaiseNode for errors.
                return self.asPathWithState(threadState, this, (PythonObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaStringNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object asPStringWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Conversion to a Python string passes an uncached IsSubtypeNode, which the shared
                // implementation uses for its subtype checks.
                return self.asPStringWithState(threadState, this, (PythonObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                com.oracle.graal.python.nodes.classes.IsSubtypeNode.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public int asFileDescriptorWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PInt self = (PInt) receiver;
                // File-descriptor conversion is PInt-specific and uses an exact int cast node, so
                // the value is narrowed without loss.
                return self.asFileDescriptorWithState(threadState, com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaIntExactNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object lookupAttributeInternal(Object receiver, ThreadState threadState, String name, boolean inheritedAttribute) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Instance attribute lookup forwards the name and the inheritedAttribute flag
                // unchanged, with one profile and the uncached LookupAttributeNode doing the
                // actual search.
                return self.lookupAttributeInternal(threadState, name, inheritedAttribute, com.oracle.truffle.api.profiles.ConditionProfile.getUncached(),
                                com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Type-level lookup forwards the strict flag and uses the uncached
                // LookupAttributeOnTypeNode plus this library.
                return self.lookupAttributeOnTypeInternal(name, strict, this, com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object callObjectWithState(Object receiver, ThreadState threadState, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Calling the object forwards the varargs array as received, together with an
                // uncached CallNode and one profile.
                return self.callObjectWithState(threadState, arguments, com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.call.CallNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object callUnboundMethodWithState(Object receiver, ThreadState threadState, Object method, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Calls a method object with the receiver bound by the shared implementation,
                // through the uncached CallUnboundMethodNode.
                return self.callUnboundMethodWithState(threadState, method, arguments, com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, ThreadState threadState, Object method, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Shares the same uncached CallUnboundMethodNode as callUnboundMethodWithState;
                // only the method invoked on PythonAbstractObject differs.
                return self.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, arguments,
                                com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver, ThreadState threadState, String name, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Special-method lookup and call is fully handled by the shared implementation,
                // given this library and an uncached PythonObjectLibrary.
                return self.lookupAndCallSpecialMethodWithState(threadState, name, arguments, this, (PythonObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver, ThreadState threadState, String name, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Regular-method variant of the previous message, with identical arguments apart
                // from the target method.
                return self.lookupAndCallRegularMethodWithState(threadState, name, arguments, this, (PythonObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object asPIntWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Like asIndexWithState, conversion to PInt is answered by PInt itself with no
                // helper nodes.
                return ((PInt) (receiver)).asPIntWithState(threadState);
            }

            @TruffleBoundary
            @Override
            public int asSizeWithState(Object receiver, Object type, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The type argument is forwarded untouched to the shared implementation, which
                // also gets a branch profile, a condition profile, a PRaiseNode and a lossy long
                // cast for the size computation.
                return self.asSizeWithState(type, threadState, this, com.oracle.truffle.api.profiles.BranchProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(),
                                com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public double asJavaDoubleWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PInt self = (PInt) receiver;
                // Double conversion is PInt-specific; it receives this library and an uncached
                // CastToJavaDoubleNode.
                return self.asJavaDoubleWithState(threadState, this, com.oracle.graal.python.nodes.util.CastToJavaDoubleNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public long asJavaLongWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PInt self = (PInt) receiver;
                // Long conversion is PInt-specific and is given a lossy long cast node rather than
                // the exact one used for hashing.
                return self.asJavaLongWithState(threadState, com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean typeCheck(Object receiver, Object type) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Type checking hands the shared implementation an IsSameTypeNode and an
                // IsSubtypeNode.
                return self.typeCheck(type, this, com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.IsSameTypeNodeGen.getUncached(),
                                com.oracle.graal.python.nodes.classes.IsSubtypeNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Context-manager detection needs only this library and one pass-through profile.
                return self.isContextManager(this, com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            @TruffleBoundary
            @Override
            public Object getIteratorWithState(Object receiver, ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Iterator creation is the most heavily parameterized delegation. It passes a
                // pass-through ValueProfile, two library references, an iterator-object check
                // node, the uncached PythonObjectFactory for allocating results and a PRaiseNode.
                return self.getIteratorWithState(threadState, com.oracle.truffle.api.profiles.ValueProfile.getUncached(), this, (PythonObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(), com.oracle.graal.python.runtime.object.PythonObjectFactory.getUncached(),
                                com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public void setLazyPythonClass(Object receiver, Object clazz) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject self = (PythonObject) receiver;
                // Writes the class through PythonObject using the uncached DynamicObjectLibrary;
                // this is the write-side counterpart of getLazyPythonClass.
                self.setLazyPythonClass(clazz, (com.oracle.truffle.api.object.DynamicObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject self = (PythonObject) receiver;
                // The four dict messages (hasDict, getDict, setDict, deleteDict) all act on the
                // receiver as a PythonObject through the same uncached DynamicObjectLibrary.
                return self.hasDict((com.oracle.truffle.api.object.DynamicObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject self = (PythonObject) receiver;
                return self.getDict((com.oracle.truffle.api.object.DynamicObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public void setDict(Object receiver, PDict dict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject self = (PythonObject) receiver;
                // The given PDict is passed on unchanged; any handling of null is up to
                // PythonObject.setDict.
                self.setDict(dict, (com.oracle.truffle.api.object.DynamicObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject self = (PythonObject) receiver;
                // Removes the dict through the same DynamicObjectLibrary used by getDict and
                // setDict.
                self.deleteDict((com.oracle.truffle.api.object.DynamicObjectLibrary) com.oracle.graal.python.builtins.objects.ints.PIntGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean canBeIndex(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The four canBe* queries are answered by PInt alone, with no thread state, nodes
                // or profiles.
                return ((PInt) (receiver)).canBeIndex();
            }

            @TruffleBoundary
            @Override
            public boolean canBeJavaDouble(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same direct PInt query as canBeIndex, for double conversion.
                return ((PInt) (receiver)).canBeJavaDouble();
            }

            @TruffleBoundary
            @Override
            public boolean canBeJavaLong(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same direct PInt query, for long conversion.
                return ((PInt) (receiver)).canBeJavaLong();
            }

            @TruffleBoundary
            @Override
            public boolean canBePInt(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same direct PInt query, for conversion to PInt.
                return ((PInt) (receiver)).canBePInt();
            }

            @Override
            public boolean isAdoptable() {
                // Returning false means Truffle will not adopt this library into an AST as a child
                // node, so a single instance can serve many call sites without a parent.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reports the cost as MEGAMORPHIC, telling Truffle's node tooling that this
                // implementation serves any accepted receiver without specialization.
                return NodeCost.MEGAMORPHIC;
            }

        }
    }
}
