/*
 * Supplies PBuiltinMethod's implementations of two Truffle libraries: PythonObjectLibrary messages
 * in uncached form, and InteropLibrary messages through a per-receiver cached form. Each uncached
 * PythonObjectLibrary message asserts that it accepts the receiver and casts it to
 * PythonAbstractObject, PythonObject or PBuiltinMethod. It then forwards to the receiver's own
 * method, passing uncached helper nodes and profiles, behind a TruffleBoundary. The cached interop
 * library keeps a PythonObjectLibrary for its receiver plus many child nodes, and chooses
 * specializations from a bitset; when no active bit matches, toDisplayString drops to the
 * interpreter to specialize. All of these draw on the three LibraryFactory constants resolved once
 * when the class is initialized.
 */
package com.oracle.graal.python.builtins.objects.method;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

@GeneratedBy(PBuiltinMethod.class)
final class PBuiltinMethodGen {

    /**
     * Used only inside the assertion in Cached.accepts, to confirm that a PBuiltinMethod receiver
     * does not redirect its dispatch elsewhere.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Its uncached instance is the DynamicObjectLibrary handed to every dict and lazy-class
     * operation on PythonObject receivers below.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Serves two roles: getUncached supplies the extra library argument for the uncached
     * conversion and lookup messages, and create(receiver) builds the receiver-specific child held
     * by Cached.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Wraps the uncached PythonObjectLibrary behaviour for PBuiltinMethod receivers.
     */
    @GeneratedBy(PBuiltinMethod.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Every override follows the same three steps: assert accepts, cast, forward. Attribute,
         * dict and lazy-class messages cast to PythonObject, the call, conversion, type-check and
         * iterator messages cast to PythonAbstractObject, and isCallable casts to PBuiltinMethod.
         */
        @GeneratedBy(PBuiltinMethod.class)
        private static final class Uncached extends PythonObjectLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState threadState, Object name, Object... args) {
                // The assertion runs only when Java assertions are enabled; without them, a
                // receiver of the wrong type fails at the cast on the next line with a
                // ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The uncached CallUnboundMethodNode is used, so no call-site caching or profiling
                // takes place on this path.
                return abstractReceiver.callUnboundMethodWithState(threadState, name, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState threadState, Object name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Uses the same uncached call node as callUnboundMethodWithState; only the
                // receiver method being invoked differs.
                return abstractReceiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, name, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Passes this instance and a separate uncached PythonObjectLibrary from the
                // factory as the two library arguments that the receiver method expects.
                return abstractReceiver.lookupAndCallSpecialMethodWithState(threadState, name, args, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Has the same argument shape as the special-method lookup above, and forwards to
                // the receiver's regular-method counterpart.
                return abstractReceiver.lookupAndCallRegularMethodWithState(threadState, name, args, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The two ConditionProfile.getUncached() instances record no branch data, so this
                // path stays unprofiled.
                return abstractReceiver.asPIntWithState(threadState, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver, Object type, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The type argument is forwarded unchanged. The lossy long cast node, branch
                // profile, condition profile and raise node follow the parameter order of the
                // receiver's asSizeWithState.
                return abstractReceiver.asSizeWithState(type, threadState, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The two ConditionProfile arguments sit at separate positions around the double
                // cast node; the order must match asJavaDoubleWithState's parameter list, or the
                // profiles would be swapped.
                return abstractReceiver.asJavaDoubleWithState(threadState, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Uses the exact long cast node, unlike the lossy cast passed by asSizeWithState.
                return abstractReceiver.asJavaLongWithState(threadState, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver, Object cls) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Supplies both a same-type node and a subtype node, so the receiver method can
                // answer from either an identity or a subclass relationship.
                return abstractReceiver.typeCheck(cls, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Gets this library and one uncached condition profile as its helpers.
                return abstractReceiver.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Receives the largest set of helpers here: a value profile, both libraries, an
                // iterator-check node, the uncached object factory for creating results and a
                // raise node for errors.
                return abstractReceiver.getIteratorWithState(threadState, ValueProfile.getUncached(), this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(), PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiver, Object pythonClass) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObjectReceiver = (PythonObject) receiver;
                // Casts to PythonObject rather than PythonAbstractObject, because the lazy-class
                // and dict messages exist on PythonObject and need a DynamicObjectLibrary.
                pythonObjectReceiver.setLazyPythonClass(pythonClass, (DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObjectReceiver = (PythonObject) receiver;
                // Uses the same uncached DynamicObjectLibrary as the other dict messages, so all
                // four act on the receiver's dynamic object storage in the same way.
                return pythonObjectReceiver.hasDict((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObjectReceiver = (PythonObject) receiver;
                return pythonObjectReceiver.getDict((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiver, PDict dict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObjectReceiver = (PythonObject) receiver;
                pythonObjectReceiver.setDict(dict, (DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObjectReceiver = (PythonObject) receiver;
                pythonObjectReceiver.deleteDict((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isCallable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // No helper nodes are needed; the answer comes directly from
                // PBuiltinMethod.isCallable.
                return ((PBuiltinMethod) receiver).isCallable();
            }

        }
    }

    /**
     * Registers InteropLibrary support for PBuiltinMethod, creating either a shared uncached
     * instance or a Cached instance bound to one receiver.
     */
    @GeneratedBy(PBuiltinMethod.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds the export to InteropLibrary and the PBuiltinMethod receiver class; false
            // marks it as not being a default export.
            super(InteropLibrary.class, PBuiltinMethod.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Only an assertion guards the receiver type here, so a wrong receiver goes unnoticed
            // when assertions are off.
            assert receiver instanceof PBuiltinMethod;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PBuiltinMethod;
            // The Cached constructor casts the receiver to PBuiltinMethod, so only a
            // PBuiltinMethod can be passed in.
            return new Cached(receiver);
        }

        @GeneratedBy(PBuiltinMethod.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Created for the original receiver in the constructor. accepts consults it, so a
             * cached instance stays usable only while this library also accepts the new receiver.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit 0 marks the side-effecting toDisplayString specialization as active, and bit 1
             * the non-side-effecting one. Compiled code treats the field as constant, so any
             * change must go through transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private PTypeToForeignNode toForeign;
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Condition profiles are plain compilation-final fields rather than children, since
             * they are not nodes to adopt.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Field names with a double underscore carry the message they serve as a prefix. For
             * example, this one is the display call node used only by the side-effecting
             * toDisplayString path.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * readMember keeps its own getattribute lookup and call nodes, separate from the
             * identically typed pair kept for invokeMember.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * The four getMembers children cover key lookup, list conversion, length and MRO
             * retrieval.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            /**
             * Each date, time and time-zone query keeps its own PythonObjectLibrary child, so one
             * message's cached state does not share a node with another's.
             */
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            @Override
            public boolean accepts(Object receiver) {
                // Holds only when dispatch(receiver) returns null, that is, when a PBuiltinMethod
                // exports its libraries directly. This export relies on class-based dispatch.
                assert !(receiver instanceof PBuiltinMethod) || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // The class test comes first, so the inner library is asked only about
                // PBuiltinMethod receivers.
                if (!(receiver instanceof PBuiltinMethod)) {
                    return false;
                }
                // For example, a second PBuiltinMethod is accepted only if the PythonObjectLibrary
                // created for the first receiver also accepts it; otherwise the caller must obtain
                // another cached instance.
                if (!this.receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            Cached(Object originalReceiver) {
                PBuiltinMethod receiver = (PBuiltinMethod) originalReceiver;
                // insert adopts the library as a child, so it belongs to this node's tree and can
                // be compiled with it.
                this.receiverPythonObjectLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            @Override
            public Object toDisplayString(Object receiver, boolean sideEffecting) {
                assert receiver instanceof PBuiltinMethod : "Invalid library usage. Library does not accept given receiver.";
                // Checks that this library has been adopted into a node tree before its child
                // nodes are used.
                assert assertAdopted();
                PBuiltinMethod pBuiltinReceiver = (PBuiltinMethod) receiver;
                // The state is read once into a local, so both bit tests below see the same value
                // even if another thread specializes in between.
                long state = this.state_;
                // Mask 0b11 checks whether either display specialization is active. If state is 0,
                // the whole block is skipped and control goes straight to specialization.
                if ((state & 0b11L) != 0) /* is-active toDisplayString(PythonAbstractObject, boolean) */ {
                    // For example, with state 0b10 and sideEffecting true, this test fails and so
                    // does the next one, because it needs sideEffecting false, so the call falls
                    // through to specialize.
                    if ((state & 0b1L) != 0 /* is-active SideEffecting */ && (sideEffecting)) {
                        // Passes the cached display call node; this is the only display path that
                        // uses a child node.
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(pBuiltinReceiver, sideEffecting, this.toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if ((state & 0b10L) != 0 /* is-active NonSideEffecting */ && !(sideEffecting)) {
                        // Needs no child node, only the receiver and the flag.
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(pBuiltinReceiver, sideEffecting);
                    }
                }
                // Invalidates compiled code before the state changes, so no compiled version keeps
                // using the old specialization bits.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Selects and activates the matching specialization, updating state_, then
                // computes and returns the display result for this call.
                return toDisplayStringAndSpecialize(pBuiltinReceiver, sideEffecting);
            }

        }

    }
}
