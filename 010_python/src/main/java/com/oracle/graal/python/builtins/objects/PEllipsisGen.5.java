/*
 * Supplies the uncached PythonObjectLibrary behaviour and the InteropLibrary export wiring for the
 * Python Ellipsis object, PEllipsis. Every uncached message first checks the receiver with
 * accepts, casts it, and forwards to the matching method on PythonAbstractObject or PEllipsis.
 * Instead of specialized nodes it passes uncached helper nodes and profiles. Two library factories
 * are resolved once in static fields and shared by every call. The interop export hands out either
 * an uncached library or a Cached instance that holds child nodes and a compilation-final state
 * word.
 */
package com.oracle.graal.python.builtins.objects;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSubscriptNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PKeyInfoNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.IsSameTypeNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen.IsNodeGen;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

/**
 * Holds no instance state of its own; it only nests the two library exports and the factories they
 * share, so every member is static.
 */
@GeneratedBy(PEllipsis.class)
final class PEllipsisGen {

    /**
     * Resolved once at class initialization and reused by every accepts call, so the dispatch
     * check never repeats the factory lookup.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Shared source of the uncached PythonObjectLibrary that each forwarding method passes down
     * for nested library calls on other objects, such as the result of a special-method call.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Registers PEllipsis as an exporter of PythonObjectLibrary; the nested Uncached class is the
     * slow-path implementation used when no specialized, adopted library instance is available.
     */
    @GeneratedBy(PEllipsis.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Stateless library instance: every method builds its helpers from getUncached calls, so
         * one instance can serve any PEllipsis receiver from any call site.
         */
        @GeneratedBy(PEllipsis.class)
        private static final class Uncached extends PythonObjectLibrary {

            Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                // Guards against a PEllipsis that also declares dynamic dispatch; such a receiver
                // would need to be routed elsewhere, and this export assumes the dispatch target
                // is null. The check runs only with assertions enabled.
                assert !(receiver instanceof PEllipsis) || ((DynamicDispatchLibrary) PEllipsisGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // The instanceof test is the whole acceptance rule, so subclasses of PEllipsis are
                // accepted too; null yields false.
                return receiver instanceof PEllipsis;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this shared instance from being inserted into an AST as a
                // child node, because it has no per-site state to own.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reports megamorphic cost because one uncached instance handles all receivers
                // without specializing on any of them.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean isSequence(Object arg0Value_) {
                // Each message repeats this precondition; callers must have checked accepts, and
                // with assertions on a wrong receiver fails here rather than with a
                // ClassCastException on the next line.
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                // The cast relies on PEllipsis being a PythonAbstractObject, so the generic object
                // behaviour below applies to Ellipsis unchanged.
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Passes this instance as the receiver's own library and the factory's uncached
                // library for any further objects the check touches.
                return arg0Value.isSequence(this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public int lengthWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The PythonObjectLibrary appears twice and ConditionProfile three times because
                // the target method takes separate parameters for each role; uncached profiles
                // gather no branch statistics, so they never steer compilation.
                return arg0Value.lengthWithState(arg1Value, this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), PRaiseNode.getUncached(), (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMapping(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.isMapping(this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isSequenceType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Type-level checks get LookupAttributeInMRONode.Dynamic, which takes the
                // attribute name at call time, so one uncached node can serve each lookup the
                // method performs.
                return arg0Value.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMappingType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Same pattern as isSequenceType, with one dynamic MRO lookup and two profiles
                // matching the target method's parameter list.
                return arg0Value.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isIterable(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Needs no extra library instance; only this library and three uncached profiles
                // are forwarded.
                return arg0Value.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isTrueWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Truthiness may call a Python-level method, so CastToJavaBooleanNode and
                // PRaiseNode are supplied to convert the result or raise a Python error when the
                // result is not usable.
                return arg0Value.isTrueWithState(arg1Value, this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isHashable(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.isHashable(this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public long hashWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // CastToJavaLongExactNode supplies the exact conversion to a Java long for the
                // returned hash, with PRaiseNode available to report a failure as a Python error.
                return arg0Value.hashWithState(arg1Value, this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isSame(Object arg0Value_, Object arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Identity comparison needs only the uncached is-node; no profiles or libraries
                // are involved.
                return arg0Value.isSame(arg1Value, IsNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public int equalsInternal(Object arg0Value_, Object arg1Value, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg2Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Two PythonObjectLibrary arguments are forwarded, one per role in the target
                // method, together with the is-node so identity can be checked as part of
                // equality.
                return arg0Value.equalsInternal(arg1Value, arg2Value, this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(), IsNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object asIndexWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // IsSubtypeNode and PRaiseNode let the target check the type of whatever an index
                // conversion returns and raise when it is not acceptable.
                return arg0Value.asIndexWithState(arg1Value, this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public String asPathWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // CastToJavaStringNode converts the path value to a Java String, which is the
                // declared return type.
                return arg0Value.asPathWithState(arg1Value, this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object asPStringWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.asPStringWithState(arg1Value, this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public int asFileDescriptorWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Two IsBuiltinClassProfile instances and CastToJavaIntExactNode are forwarded so
                // the target can classify the value and narrow it exactly to an int descriptor,
                // raising through PRaiseNode otherwise.
                return arg0Value.asFileDescriptorWithState(arg1Value, this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAttributeInternal(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value, java.lang.String arg2Value, boolean arg3Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The three raw arguments (thread state, attribute name, boolean flag) pass
                // through unchanged; the actual lookup is delegated to the uncached
                // LookupAttributeNodeGen from PythonAbstractObjectFactory.
                return arg0Value.lookupAttributeInternal(arg1Value, arg2Value, arg3Value, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object arg0Value_, java.lang.String arg1Value, boolean arg2Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Unlike the instance lookup, this variant takes no thread state and also receives
                // this library, presumably so it can reach the receiver's type.
                return arg0Value.lookupAttributeOnTypeInternal(arg1Value, arg2Value, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object callObjectWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value, Object... arg2Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The varargs array is forwarded as one Object[] to the uncached CallNode, so an
                // empty call passes a zero-length array rather than null.
                return arg0Value.callObjectWithState(arg1Value, arg2Value, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object callUnboundMethodWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value, java.lang.Object arg2Value, Object... arg3Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Forwards the method object and its arguments to the uncached
                // CallUnboundMethodNodeGen; no profiles are involved.
                return arg0Value.callUnboundMethodWithState(arg1Value, arg2Value, arg3Value, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value, java.lang.Object arg2Value,
                            Object... arg3Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Uses the same CallUnboundMethodNodeGen as the previous method; only the target
                // method on PythonAbstractObject differs.
                return arg0Value.callUnboundMethodIgnoreGetExceptionWithState(arg1Value, arg2Value, arg3Value, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value, java.lang.String arg2Value,
                            Object... arg3Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Hands the lookup and the call to the target together with this library and the
                // uncached PythonObjectLibrary.
                return arg0Value.lookupAndCallSpecialMethodWithState(arg1Value, arg2Value, arg3Value, this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value, java.lang.String arg2Value,
                            Object... arg3Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Same argument shape as the special-method variant; the two differ only in which
                // PythonAbstractObject method performs the lookup.
                return arg0Value.lookupAndCallRegularMethodWithState(arg1Value, arg2Value, arg3Value, this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object asPIntWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Two uncached profiles and PRaiseNode accompany the two library arguments, so a
                // failed integer conversion surfaces as a raised Python error.
                return arg0Value.asPIntWithState(arg1Value, this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public int asSizeWithState(Object arg0Value_, java.lang.Object arg1Value, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg2Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Note the argument order: the second parameter is an extra Object passed before
                // the thread state. CastToJavaLongLossyNode narrows the value to a long, and
                // BranchProfile plus ConditionProfile are uncached and record nothing.
                return arg0Value.asSizeWithState(arg1Value, arg2Value, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public double asJavaDoubleWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // CastToJavaDoubleNode performs the final conversion; the profiles and raise node
                // are passed in the order the target declares them.
                return arg0Value.asJavaDoubleWithState(arg1Value, this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(),
                                ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public long asJavaLongWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Uses the exact long cast, so a value the cast cannot represent goes to the error
                // path supplied by PRaiseNode instead of being truncated.
                return arg0Value.asJavaLongWithState(arg1Value, this, (PythonObjectLibrary) PEllipsisGen.PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean typeCheck(Object arg0Value_, java.lang.Object arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // IsSameTypeNodeGen and IsSubtypeNode are both forwarded so the target can check
                // type identity and subtyping against the given type.
                return arg0Value.typeCheck(arg1Value, this, IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isContextManager(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Needs only this library and one uncached profile to decide the context-manager
                // answer.
                return arg0Value.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object getIteratorWithState(Object arg0Value_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                // Iteration is the one PythonObjectLibrary message here cast to PEllipsis rather
                // than PythonAbstractObject, so Ellipsis's own getIteratorWithState is called with
                // just a raise node.
                PEllipsis arg0Value = (PEllipsis) arg0Value_;
                return arg0Value.getIteratorWithState(arg1Value, PRaiseNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Also resolved on PEllipsis directly; with no thread state or helper nodes, the
                // class comes straight from the receiver.
                return ((PEllipsis) receiver).getLazyPythonClass();
            }
        }
    }

    /**
     * Registers PEllipsis as an InteropLibrary exporter so foreign languages can use Ellipsis
     * values through Truffle interop.
     */
    @GeneratedBy(PEllipsis.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds this export to the InteropLibrary and the PEllipsis receiver class; the false
            // flag marks it as not a default export.
            super(InteropLibrary.class, PEllipsis.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PEllipsis;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PEllipsis;
            return new Cached(receiver);
        }

        /**
         * Call-site specific interop library: its child nodes and state are owned by the AST it is
         * adopted into, unlike the shared uncached instance.
         */
        @GeneratedBy(PEllipsis.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Child library for Python-level operations on the receiver; as a Child it must be
             * adopted before use so it belongs to this node's tree.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * CompilationFinal lets compiled code treat the current value as a constant, so a
             * change must invalidate that code; volatile makes writes from one thread visible to
             * others.
             */
            @CompilationFinal private volatile long state_;

            /**
             * Child node kept for subscript-style element access on the receiver from interop
             * calls.
             */
            @Child private PInteropSubscriptNode getItemNode;

            /**
             * Converts Python type objects into values shown to foreign code.
             */
            @Child private PTypeToForeignNode toForeign;
            /**
             * Child node that answers key-info queries about members of the receiver.
             */
            @Child private PKeyInfoNode keyInfoNode;
            /**
             * Resolves the receiver's class; like the other children it is created per call site
             * so its specialization stays local.
             */
            @Child private GetClassNode getClassThis;
            /**
             * Reads attributes directly from an object, kept as a child so its caches persist
             * across calls at this site.
             */
            @Child private ReadAttributeFromObjectNode readTypeNode;
        }
    }
}
