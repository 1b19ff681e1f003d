/*
 * Makes PNotImplemented usable through two Truffle libraries, PythonObjectLibrary and
 * InteropLibrary, by pairing each library with the receiver's own methods. The PythonObjectLibrary
 * side is a single uncached implementation. Each message first asserts that the receiver is
 * accepted, then casts it and forwards the call. It passes this export, uncached library instances
 * and uncached helper nodes and profiles as the extra parameters the receiver method expects. All
 * but two messages go to behaviour reachable through PythonAbstractObject; getIteratorWithState
 * and getLazyPythonClass cast to PNotImplemented itself. The InteropLibrary side builds an
 * uncached or a cached library instance for each receiver, and the cached one carries child nodes
 * and a state word. Both sides share two library factories that are resolved once when the class
 * initialises.
 */
package com.oracle.graal.python.builtins.objects;
import com.oracle.graal.python.builtins.objects.function.PArguments;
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
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

/**
 * Holder for the static library factories and the nested export classes; it has no instance state.
 */
@GeneratedBy(PNotImplemented.class)
final class PNotImplementedGen {
    /**
     * Used only inside the accepts assertion, to confirm that a PNotImplemented receiver does not
     * redirect library dispatch to some other export.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of the uncached PythonObjectLibrary instances that fill the library parameters of the
     * forwarded receiver methods, so nested messages also run on the uncached path.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PNotImplemented receivers; the shown code consists only of
     * its uncached implementation.
     */
    @GeneratedBy(PNotImplemented.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PNotImplemented.class)
        private static final class Uncached extends PythonObjectLibrary {
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver0) {
                // Acceptance is a plain instanceof check. The assertion adds that the uncached
                // DynamicDispatchLibrary must report no dispatch target (null) for such a
                // receiver; otherwise this static export would be the wrong one.
                assert !(receiver0 instanceof PNotImplemented)
                                || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver0) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // A null receiver yields false, because instanceof is false for null; any object
                // that is not a PNotImplemented is likewise rejected.
                return receiver0 instanceof PNotImplemented;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports megamorphic cost because a single instance handles every call without
             * specialising on the receivers it has seen.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver0) {
                // Precondition repeated in every message: the receiver must pass accepts. With
                // assertions disabled, a wrong receiver shows up as a ClassCastException at the
                // cast on the next line.
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                // The cast only needs PythonAbstractObject because the called method is reachable
                // through that type.
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // Arguments must follow the receiver method's parameter order exactly. This export
                // goes in the first library slot and a separately fetched uncached
                // PythonObjectLibrary goes in the second.
                return receiver_.isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object receiver0, PArguments.ThreadState state) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // The three uncached ConditionProfile instances record nothing, so every branch
                // inside the receiver method runs unprofiled. The uncached PRaiseNode lets the
                // method raise a Python exception without a node tree.
                return receiver_.lengthWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object receiver0) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                return receiver_.isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object receiver0) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // Two uncached LookupAttributeInMRONode.Dynamic instances are passed in separate
                // slots. Their order is fixed by the receiver method's signature, not by any
                // difference between them, since both are the uncached node.
                return receiver_.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object receiver0) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // Same pattern as isSequenceType but with one MRO lookup node and two profiles,
                // again matching the receiver method's parameter list.
                return receiver_.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object receiver0) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // Only this export and profiles are needed here; no raise node is supplied.
                return receiver_.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object receiver0, PArguments.ThreadState state) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // CastToJavaBooleanNode appears next to the raise node, so the receiver method can
                // convert a Python-level result into a Java boolean.
                return receiver_.isTrueWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object receiver0) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                return receiver_.isHashable(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object receiver0, PArguments.ThreadState state) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // The thread state is forwarded first, ahead of the helper nodes, in line with the
                // receiver's signature. The long result is returned unchanged.
                return receiver_.hashWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSame(Object receiver0, Object other) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // Identity comparison uses only the uncached node for the is operator and gets no
                // library instance.
                return receiver_.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object receiver0, Object other, PArguments.ThreadState state) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // The int result is returned unchanged. Two uncached PythonObjectLibrary instances
                // fill two distinct slots after this export.
                return receiver_.equalsInternal(other, state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object receiver0, PArguments.ThreadState state) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // An uncached IsSubtypeNode is supplied together with two libraries and two
                // profiles; their order must match the receiver's asIndexWithState parameters.
                return receiver_.asIndexWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object receiver0, PArguments.ThreadState state) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // The result comes back as a Java String, and the uncached CastToJavaStringNode is
                // the conversion helper that the receiver method receives.
                return receiver_.asPathWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object receiver0, PArguments.ThreadState state) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // Unlike asPathWithState, this returns an Object and is given an IsSubtypeNode
                // rather than a string cast node.
                return receiver_.asPStringWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object receiver0, PArguments.ThreadState state) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // Two uncached IsBuiltinClassProfile instances fill the second and last slots,
                // with a BranchProfile and an exact int cast between them. Reordering these
                // arguments would still compile wherever the types line up, so the order must be
                // checked against the receiver method.
                return receiver_.asFileDescriptorWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(),
                                IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object receiver0, PArguments.ThreadState state, String key, boolean isMethod) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // This message does not pass this export. It hands the key and the isMethod flag
                // straight on, with an uncached attribute lookup node from
                // PythonAbstractObjectFactory.
                return receiver_.lookupAttributeInternal(state, key, isMethod, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver0, String key, boolean isMethod) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // Type-level lookup takes no thread state, so only the key, the flag, this export
                // and a lookup node are forwarded.
                return receiver_.lookupAttributeOnTypeInternal(key, isMethod, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object receiver0, PArguments.ThreadState state, Object... args) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // The varargs array is forwarded as a single array argument, and the uncached
                // CallNode performs the call.
                return receiver_.callObjectWithState(state, args, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver0, PArguments.ThreadState state, Object name, Object... args) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // The plain and the IgnoreGetException variants both receive the same uncached
                // CallUnboundMethodNodeGen; how they handle exceptions differs only inside the
                // receiver methods.
                return receiver_.callUnboundMethodWithState(state, name, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver0, PArguments.ThreadState state, Object name, Object... args) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                return receiver_.callUnboundMethodIgnoreGetExceptionWithState(state, name, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver0, PArguments.ThreadState state, String name, Object... args) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // Special-method and regular-method lookups share one argument shape: state, name,
                // args, this export and an uncached library.
                return receiver_.lookupAndCallSpecialMethodWithState(state, name, args, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver0, PArguments.ThreadState state, String name, Object... args) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                return receiver_.lookupAndCallRegularMethodWithState(state, name, args, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object receiver0, PArguments.ThreadState state) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // Conversion to a Python int gets a raise node and two profiles, so the receiver
                // method can branch on the object's shape and raise if it cannot be converted.
                return receiver_.asPIntWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver0, Object arg1, PArguments.ThreadState state) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // arg1 is forwarded ahead of the state. This message uses a lossy long cast,
                // whereas hashWithState and asJavaLongWithState use an exact cast.
                return receiver_.asSizeWithState(arg1, state, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver0, PArguments.ThreadState state) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // The double conversion receives a cast node placed between two profiles, followed
                // by a raise node, in the receiver's parameter order.
                return receiver_.asJavaDoubleWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(),
                                PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver0, PArguments.ThreadState state) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                return receiver_.asJavaLongWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver0, Object type) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                // Type checking combines an uncached same-type node with an uncached subtype node,
                // both forwarded to the receiver.
                return receiver_.typeCheck(type, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver0) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver0;
                return receiver_.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver0, PArguments.ThreadState state) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                // These last two messages cast to PNotImplemented rather than
                // PythonAbstractObject, because the methods they call are reachable through that
                // type. accepts already guarantees the cast succeeds.
                PNotImplemented receiver_ = (PNotImplemented) receiver0;
                return receiver_.getIteratorWithState(state, PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver0) {
                assert this.accepts(receiver0) : "Invalid library usage. Library does not accept given receiver.";
                PNotImplemented receiver_ = (PNotImplemented) receiver0;
                // The class lookup takes no helper nodes or state and returns whatever the
                // receiver gives back.
                return receiver_.getLazyPythonClass();
            }

            /**
             * A package-private no-argument constructor, so instances can be made from elsewhere
             * in the package.
             */
            Uncached() {
            }
        }
    }

    /**
     * Export of InteropLibrary for PNotImplemented. It builds a library instance for each receiver
     * instead of sharing one singleton.
     */
    @GeneratedBy(PNotImplemented.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Registers the export against InteropLibrary and the PNotImplemented receiver class;
            // the false flag marks it as a non-default export.
            super(InteropLibrary.class, PNotImplemented.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PNotImplemented;
            InteropLibrary uncached = new PNotImplementedGen.InteropLibraryExports.Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PNotImplemented;
            return new PNotImplementedGen.InteropLibraryExports.Cached(receiver);
        }

        @GeneratedBy(PNotImplemented.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Child library used for PythonObjectLibrary messages on the receiver from within the
             * cached interop path.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * CompilationFinal lets the compiler treat the value as constant in compiled code, and
             * volatile makes writes to it visible across threads.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Child node of type PythonAbstractObject.PInteropSubscriptNode, held so it becomes
             * part of this library's node tree.
             */
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Child PTypeToForeignNode, adopted along with the other children of this cached
             * instance.
             */
            @Node.Child private PTypeToForeignNode toForeign;
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Child GetClassNode; as with the other child fields, it can be replaced by writing a
             * new adopted node.
             */
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
        }
    }
}
