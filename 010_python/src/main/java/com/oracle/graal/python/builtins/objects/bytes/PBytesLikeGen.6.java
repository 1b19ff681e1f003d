/*
 * Supplies an uncached implementation of PythonObjectLibrary, linked by its annotations to
 * PBytesLike. Each message asserts that the receiver is accepted, then casts it to
 * PythonAbstractObject, PSequence or PythonObject. It then forwards to the same-named method on
 * that object, adding the helper libraries, profiles and nodes that method takes, all in uncached
 * form. Two static factories, resolved once when the outer class initializes, supply the uncached
 * PythonObjectLibrary and DynamicObjectLibrary instances used by the messages. Every message is
 * marked as a Truffle boundary, so compilation stops at each one instead of inlining it.
 */
package com.oracle.graal.python.builtins.objects.bytes;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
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
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

/**
 * Holder that is never instantiated here; its only state is the two static library factories read
 * by the nested export.
 */
@GeneratedBy(PBytesLike.class)
final class PBytesLikeGen {

    /**
     * Resolved once; its uncached instance is passed to PythonObject in setLazyPythonClass,
     * hasDict and getDict, so those calls reach the object's dynamic storage without a cached
     * library node.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Source of the uncached PythonObjectLibrary given to delegates in their library slots beyond
     * the first; an uncached library finds the matching export for whatever object it is given, on
     * each call.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Binds PythonObjectLibrary to the PBytesLike receivers; the only implementation it holds is
     * the uncached one nested below.
     */
    @GeneratedBy(PBytesLike.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Keeps no per-call-site state, so each delegate receives uncached profiles and nodes that
         * record nothing and take their general path for every input.
         */
        @GeneratedBy(PBytesLike.class)
        private static final class Uncached extends PythonObjectLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object receiver, PArguments.ThreadState state) {
                // Checked only when assertions are enabled. Without them, a receiver of the wrong
                // class fails at the cast below with a ClassCastException instead of this message.
                // Every message in this class keeps the same precondition.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // The thread state moves to the delegate's first argument and this export fills
                // the first library slot, while the last slot gets the factory's uncached library.
                // Arguments of the same type sit in fixed positions, so any edit must keep
                // matching the delegate's parameter list.
                return abstractReceiver.lengthWithState(state, this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // No profiles are involved: the delegate takes this export and a general uncached
                // library, and nothing else.
                return abstractReceiver.isMapping(this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Passes this export, two uncached Dynamic MRO lookup nodes and three condition
                // profiles, in the delegate's parameter order.
                return abstractReceiver.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Same pattern as isSequenceType, but with one MRO lookup node and two condition
                // profiles.
                return abstractReceiver.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The only message that casts to PSequence and calls the receiver with no extra
                // arguments. A receiver that is accepted but is not a PSequence fails at this
                // cast.
                return ((PSequence) receiver).isIterable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Besides this export, a general library and three condition profiles, the
                // delegate gets an uncached CastToJavaBooleanNode and a raise node; the state is
                // still the first argument.
                return abstractReceiver.isTrueWithState(state, this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // isHashable and isMapping pass the same two arguments: this export and the
                // general uncached library.
                return abstractReceiver.isHashable(this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // The delegate returns a Java long and receives an uncached
                // CastToJavaLongExactNode after the raise node; the thread state passes through
                // unchanged.
                return abstractReceiver.hashWithState(state, this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Identity comparison goes through the uncached is-expression node, with no
                // library passed; other is forwarded unchanged.
                return abstractReceiver.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // The delegate returns an int, not a boolean. Other precedes state in both
                // signatures, so those two keep the order they were received in, and the is-node
                // comes last, after two libraries and one profile.
                return abstractReceiver.equalsInternal(other, state, this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // The delegate receives two library slots, a raise node, a subtype node and two
                // condition profiles, in that order.
                return abstractReceiver.asIndexWithState(state, this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Produces a Java String; the uncached CastToJavaStringNode is the last argument.
                return abstractReceiver.asPathWithState(state, this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Here the subtype node comes before the raise node, the reverse of the order the
                // index and size messages use for their raise nodes and checks, so it cannot be
                // copied between messages blindly.
                return abstractReceiver.asPStringWithState(state, this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Carries the longest argument list in this class: two libraries, a raise node, a
                // branch profile, then two IsBuiltinClassProfile values with the int cast node
                // between them. Their positions must match the delegate's parameters.
                return abstractReceiver.asFileDescriptorWithState(state, this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object receiver, PArguments.ThreadState state, String name, boolean skipGetAttr) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // This export is not passed. The delegate gets state first, then name and
                // skipGetAttr, then a condition profile and the uncached LookupAttributeNode from
                // PythonAbstractObjectFactory.
                return abstractReceiver.lookupAttributeInternal(state, name, skipGetAttr, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean skipGetAttr) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Takes no thread state, unlike lookupAttributeInternal. The delegate gets this
                // export and the uncached LookupAttributeOnTypeNode.
                return abstractReceiver.lookupAttributeOnTypeInternal(name, skipGetAttr, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object receiver, PArguments.ThreadState state, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // The varargs array is passed on as a single array argument, not spread, followed
                // by a condition profile and the uncached CallNode.
                return abstractReceiver.callObjectWithState(state, args, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState state, Object name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Both unbound-call messages pass the same kind of uncached CallUnboundMethodNode
                // and identical arguments; they differ only in which delegate method is called.
                return abstractReceiver.callUnboundMethodWithState(state, name, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState state, Object name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // The name here is typed Object, while the two lookup-and-call messages below take
                // a String.
                return abstractReceiver.callUnboundMethodIgnoreGetExceptionWithState(state, name, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState state, String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Special and regular method calls pass identical arguments; the difference lies
                // entirely in the two delegate methods.
                return abstractReceiver.lookupAndCallSpecialMethodWithState(state, name, args, this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState state, String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Like the special-method message, args stays one array and this export precedes
                // the general uncached library.
                return abstractReceiver.lookupAndCallRegularMethodWithState(state, name, args, this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Two condition profiles follow the raise node; the Object the delegate returns is
                // passed back unchanged.
                return abstractReceiver.asPIntWithState(state, this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver, Object other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // The extra operand other sits before state in both signatures. The delegate also
                // receives a branch profile, a condition profile, a raise node and the lossy long
                // cast node, and it returns an int.
                return abstractReceiver.asSizeWithState(other, state, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // The helpers alternate: a condition profile, the double cast node, a second
                // condition profile, then the raise node.
                return abstractReceiver.asJavaDoubleWithState(state, this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Uses the exact long cast, the same node type hashWithState passes, not the lossy
                // cast that asSizeWithState passes.
                return abstractReceiver.asJavaLongWithState(state, this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Type comparison gets an uncached same-type node and an uncached subtype node
                // after this export; no thread state is involved.
                return abstractReceiver.typeCheck(other, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Needs only this export and one condition profile.
                return abstractReceiver.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject)receiver;
                // Here the ValueProfile comes before this export, whereas most other messages put
                // this export directly after the state. The delegate also gets the iterator-check
                // node, the uncached PythonObjectFactory and a raise node.
                return abstractReceiver.getIteratorWithState(state, ValueProfile.getUncached(), this, (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(), PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiver, Object value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The last three messages cast to PythonObject instead of PythonAbstractObject and
                // pass the uncached DynamicObjectLibrary, so an accepted receiver must also be a
                // PythonObject for them to succeed.
                PythonObject objectReceiver = (PythonObject)receiver;
                // Returns nothing; the new class value is handed to the receiver unchanged.
                objectReceiver.setLazyPythonClass(value, PBytesLikeGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject objectReceiver = (PythonObject)receiver;
                // hasDict and getDict both reach the receiver through the uncached
                // DynamicObjectLibrary from the shared factory.
                return objectReceiver.hasDict(PBytesLikeGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject objectReceiver = (PythonObject)receiver;
                // The PDict the delegate returns is passed straight back to the caller.
                return objectReceiver.getDict(PBytesLikeGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

        }

    }

}
