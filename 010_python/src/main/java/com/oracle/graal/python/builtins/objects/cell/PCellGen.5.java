/*
 * Supplies the library glue for PCell objects: a stateless uncached PythonObjectLibrary
 * implementation and an export class that hands out cached and uncached InteropLibrary instances.
 * Two library factories are resolved once at class initialisation and shared by the nested
 * classes. Each uncached message first asserts that the receiver is accepted, casts it, and
 * forwards to the matching method on the receiver, supplying uncached helper nodes and profiles
 * for every collaborator that method needs. The interop export builds a new library object on each
 * create call, and its cached variant holds adoptable child nodes plus a state word.
 */
package com.oracle.graal.python.builtins.objects.cell;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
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
 * Groups the nested export classes with the two static library factories they share; the only
 * per-instance state in this file lives in the cached interop class.
 */
@GeneratedBy(PCell.class)
final class PCellGen {
    /**
     * Resolved once and used only by the assertion in accepts, to confirm that a PCell receiver
     * does not ask for dynamic dispatch, which would bypass this static export.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Resolved once; most forwarding methods ask it for its uncached instance, so the delegated
     * code gets a library that works on any value, in addition to this PCell-specific one.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PCell receivers; the implementation it carries here is the
     * uncached one below.
     */
    @GeneratedBy(PCell.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Library usable without a node tree: it keeps no fields, so one instance can serve any
         * PCell. Every message is marked as a Truffle boundary, so compiled callers make a real
         * call into it instead of inlining the delegated code.
         */
        @GeneratedBy(PCell.class)
        private static final class Uncached extends PythonObjectLibrary {
            Uncached() {}

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Checked only when assertions are enabled. For a PCell the dynamic dispatch
                // library must return null, meaning no dynamic export replaces this static one;
                // for any other value the short-circuit skips the lookup.
                assert !(receiver instanceof PCell)
                        || PCellGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()
                        .dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is a plain type test, so subclasses of PCell are accepted and every
                // other value, null included, is rejected.
                return receiver instanceof PCell;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps the instance from being adopted as a child node, which is
                // what lets one stateless instance be shared by any caller.
                return false;
            }

            public NodeCost getCost() {
                // Reported as megamorphic because one instance handles every receiver without
                // specialising on any of them.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object arg0Value_) {
                // The assertion guards the cast below; with assertions off, a receiver that is not
                // a PythonAbstractObject fails at the cast with ClassCastException instead.
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                // The cast only needs the base type because the message is declared on
                // PythonAbstractObject; Java virtual dispatch still reaches any override in PCell.
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Passes itself as one library argument and the generic uncached library as
                // another, so the callee has both available.
                return arg0Value.isSequence(this, PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Length needs the thread state, three condition profiles and a raise node for its
                // error path; the generic uncached library fills the callee's two library slots,
                // before and after the profiles.
                return arg0Value.lengthWithState(arg1Value, this,
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                        PRaiseNode.getUncached(), PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.isMapping(this, PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Two uncached dynamic MRO lookup nodes fill the callee's two lookup slots,
                // followed by three condition profiles; uncached profiles record nothing, so every
                // branch stays reachable.
                return arg0Value.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(),
                        LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(),
                        ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Same shape as the sequence-type check but with a single MRO lookup node and two
                // profiles.
                return arg0Value.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(),
                        ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Iterability is decided from three condition profiles and this library alone; no
                // generic library or raise node is passed.
                return arg0Value.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                        ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Truthiness is converted through the uncached boolean cast node, and a raise node
                // is handed over for failures inside the callee.
                return arg0Value.isTrueWithState(arg1Value, this,
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                        CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.isHashable(this, PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The hash comes back as a Java long; the callee receives an exact long cast node
                // next to the raise node for converting the value.
                return arg0Value.hashWithState(arg1Value, this,
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
                        CastToJavaLongExactNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSame(Object arg0Value_, Object arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Identity comparison needs no library at all: the other object goes straight to
                // the uncached is-node.
                return arg0Value.isSame(arg1Value, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object arg0Value_, Object arg1Value, PArguments.ThreadState arg2Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Returns an int rather than a boolean; the generic library fills two slots, and
                // the is-node is passed so identity can be tested by the callee.
                return arg0Value.equalsInternal(arg1Value, arg2Value, this,
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Index conversion gets both library kinds, a raise node, a subtype check node and
                // two condition profiles.
                return arg0Value.asIndexWithState(arg1Value, this,
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
                        IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Path conversion ends in the uncached string cast node, so the result is a Java
                // String.
                return arg0Value.asPathWithState(arg1Value, this,
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
                        CastToJavaStringNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Unlike asPathWithState, the result here is typed Object and no string cast node
                // is supplied.
                return arg0Value.asPStringWithState(arg1Value, this,
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Two IsBuiltinClassProfile instances fill the callee's two profile slots, and an
                // exact int cast node is supplied because the descriptor is returned as a Java
                // int.
                return arg0Value.asFileDescriptorWithState(arg1Value, this,
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
                        BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(),
                        CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object arg0Value_, PArguments.ThreadState arg1Value, String arg2Value,
                    boolean arg3Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Unlike most messages, this one does not pass itself: the thread state, attribute
                // name and boolean flag go straight to the shared uncached lookup node.
                return arg0Value.lookupAttributeInternal(arg1Value, arg2Value, arg3Value,
                        ConditionProfile.getUncached(),
                        PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object arg0Value_, String arg1Value, boolean arg2Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The type-level lookup takes no thread state, and, unlike the instance lookup,
                // does pass this library.
                return arg0Value.lookupAttributeOnTypeInternal(arg1Value, arg2Value, this,
                        PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object arg0Value_, PArguments.ThreadState arg1Value, Object... arg2Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The varargs array is handed to the callee by reference together with the
                // uncached call node.
                return arg0Value.callObjectWithState(arg1Value, arg2Value, ConditionProfile.getUncached(),
                        CallNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object arg0Value_, PArguments.ThreadState arg1Value,
                    Object arg2Value, Object... arg3Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Both unbound-method messages share the same uncached node kind; they differ only
                // in which receiver method they reach.
                return arg0Value.callUnboundMethodWithState(arg1Value, arg2Value, arg3Value,
                        PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object arg0Value_,
                    PArguments.ThreadState arg1Value, Object arg2Value, Object... arg3Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.callUnboundMethodIgnoreGetExceptionWithState(arg1Value, arg2Value, arg3Value,
                        PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object arg0Value_, PArguments.ThreadState arg1Value,
                    String arg2Value, Object... arg3Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The special and regular method lookups take identical arguments: the thread
                // state, the method name, the argument array and both library kinds.
                return arg0Value.lookupAndCallSpecialMethodWithState(arg1Value, arg2Value, arg3Value, this,
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object arg0Value_, PArguments.ThreadState arg1Value,
                    String arg2Value, Object... arg3Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.lookupAndCallRegularMethodWithState(arg1Value, arg2Value, arg3Value, this,
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Conversion to an int object gets two condition profiles and a raise node for
                // values the callee rejects.
                return arg0Value.asPIntWithState(arg1Value, this,
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
                        ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object arg0Value_, Object arg1Value, PArguments.ThreadState arg2Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Here the second parameter is another object and the thread state comes third;
                // the size conversion uses the lossy long cast node with a branch profile and a
                // raise node.
                return arg0Value.asSizeWithState(arg1Value, arg2Value, this, BranchProfile.getUncached(),
                        ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // A double is produced through the uncached double cast node, with two condition
                // profiles guarding the callee's branches.
                return arg0Value.asJavaDoubleWithState(arg1Value, this,
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(),
                        ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Long conversion uses the exact cast node, the same kind passed for hashing, plus
                // a raise node.
                return arg0Value.asJavaLongWithState(arg1Value, this,
                        PCellGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object arg0Value_, Object arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Type checks pass a same-type node and a subtype node, so the callee can test
                // exact identity of types before falling back to subtyping.
                return arg0Value.typeCheck(arg1Value, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(),
                        IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Context-manager detection takes only this library and one condition profile.
                return arg0Value.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                // Unlike the messages above, this one casts to PCell because the iterator message
                // is reached through the PCell type, and it needs only a raise node.
                PCell arg0Value = (PCell) arg0Value_;
                return arg0Value.getIteratorWithState(arg1Value, PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Reads the class straight from the receiver with no helper node; the assertion is
                // the only check before the cast.
                return ((PCell) receiver).getLazyPythonClass();
            }
        }
    }

    /**
     * Registers PCell as a receiver class of InteropLibrary; the false argument marks this as a
     * regular export rather than a default one.
     */
    @GeneratedBy(PCell.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        private InteropLibraryExports() {
            super(InteropLibrary.class, PCell.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The receiver type is only asserted; the uncached library built here does not take
            // the receiver.
            assert receiver instanceof PCell;
            // Each call allocates a new instance, so callers that want to reuse it must keep the
            // returned object.
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PCell;
            // The cached variant is given the receiver at construction, unlike the uncached one.
            return new Cached(receiver);
        }

        @GeneratedBy(PCell.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Library for the receiver itself, held as a child node so it can be adopted and
             * specialised with the rest of this tree.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Compilation-final and volatile: compiled code treats the value as a constant, so any
             * change has to be followed by invalidating compiled code, and volatile makes writes
             * from one thread visible to others.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Subscript helper declared on PythonAbstractObject, held as an adopted child.
             */
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            /**
             * Conversion node to a foreign type, held as an adopted child.
             */
            @Node.Child
            private PTypeToForeignNode toForeign;
            /**
             * Key-info helper declared on PythonAbstractObject, held as an adopted child.
             */
            @Node.Child
            private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            /**
             * Class lookup node, held as an adopted child like the other fields.
             */
            @Node.Child
            private GetClassNode getClassThis;
        }
    }
}
