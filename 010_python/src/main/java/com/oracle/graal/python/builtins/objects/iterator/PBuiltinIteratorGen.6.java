/*
 * Connects the PBuiltinIterator receiver type to two Truffle libraries: PythonObjectLibrary,
 * through one uncached implementation, and InteropLibrary, through an export that builds cached
 * and uncached instances for a given receiver. Each uncached PythonObjectLibrary message asserts
 * that it accepts the receiver, casts it, and forwards the call to the matching method on the
 * receiver object. With that call it passes the uncached singletons of the helper nodes and
 * profiles the method takes. The cached InteropLibrary instance records the receiver's exact class
 * and a PythonObjectLibrary created for that receiver, and both checks must pass before it accepts
 * another receiver. The three library factories below are resolved once and shared by every nested
 * class.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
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

@GeneratedBy(PBuiltinIterator.class)
final class PBuiltinIteratorGen {

    /**
     * Resolved once at class initialization; in this code it is read only inside the assertion of
     * the cached interop accepts, to check that a receiver of the recorded class has no dynamic
     * dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Its uncached instance is passed to the PythonObject methods behind setLazyPythonClass,
     * hasDict, getDict, setDict and deleteDict, and to no other message here.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Shared factory for PythonObjectLibrary: the uncached messages pass its uncached instance to
     * receiver methods that take an extra library, and the cached interop constructor creates a
     * receiver-specific instance from it.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Only an uncached implementation of PythonObjectLibrary appears in this export, so every
     * message reaches the receiver through the TruffleBoundary methods below.
     */
    @GeneratedBy(PBuiltinIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Keeps no per-call-site state, so one instance serves any accepted receiver; each message
         * fetches its helpers with getUncached() on every call instead of adopting them as child
         * nodes.
         */
        @GeneratedBy(PBuiltinIterator.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * TruffleBoundary keeps the delegated call out of partial evaluation, which fits
             * helpers that carry no profiled state; every message in this class is marked the same
             * way.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                // Every message begins with this assertion; with assertions disabled, a receiver
                // of the wrong kind would instead fail at the cast below with a
                // ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cast type is the class whose method takes the call: PythonAbstractObject
                // here, PBuiltinIterator for getIteratorWithState, and PythonObject for the
                // lazy-class and dict messages.
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Argument order must match the receiver method's parameters: this library, two
                // uncached PythonObjectLibrary instances, raise node, branch profile, class
                // profile, exact int cast, class profile; both class-profile slots get the same
                // uncached profile because it keeps no per-site state.
                return receiverCast.asFileDescriptorWithState(threadState, this, PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object receiver, PArguments.ThreadState threadState, String method, boolean ignoreDescriptor) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Thread state, attribute name and descriptor flag go through unchanged; the
                // search is done by the uncached LookupAttributeNode, with an uncached condition
                // profile for the receiver method's branch.
                return receiverCast.lookupAttributeInternal(threadState, method, ignoreDescriptor, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver, String method, boolean ignoreDescriptor) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Takes no thread state, unlike the instance lookup above; this library is passed
                // so the receiver's type-side lookup can send further messages to the same
                // receiver.
                return receiverCast.lookupAttributeOnTypeInternal(method, ignoreDescriptor, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object receiver, PArguments.ThreadState threadState, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // The varargs array reaches the receiver method as a single array parameter after
                // the thread state; the uncached CallNode performs the call itself.
                return receiverCast.callObjectWithState(threadState, arguments, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState threadState, Object methodName, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // The method name is typed Object, not String, and is forwarded as given; the
                // uncached CallUnboundMethodNode performs the lookup and call.
                return receiverCast.callUnboundMethodWithState(threadState, methodName, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState threadState, Object methodName, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Uses the same uncached CallUnboundMethodNode as the message above and differs
                // from it only in which receiver method receives the call.
                return receiverCast.callUnboundMethodIgnoreGetExceptionWithState(threadState, methodName, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState threadState, String methodName, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Both lookup-and-call messages pass this library for the receiver and an uncached
                // PythonObjectLibrary as a second library, with the name and argument array
                // unchanged.
                return receiverCast.lookupAndCallSpecialMethodWithState(threadState, methodName, arguments, this, PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState threadState, String methodName, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Same shape as the special-method message, but routed to the receiver's
                // regular-method lookup.
                return receiverCast.lookupAndCallRegularMethodWithState(threadState, methodName, arguments, this, PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Two separate ConditionProfile parameters each get the uncached profile, next to
                // this library, an uncached PythonObjectLibrary and the raise node.
                return receiverCast.asPIntWithState(threadState, this, PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver, Object arg0, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // arg0 comes before threadState here, matching the receiver method's parameter
                // order rather than the library signature; the value is read through the lossy
                // long cast node.
                return receiverCast.asSizeWithState(arg0, threadState, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Passes an uncached double cast plus two condition profiles and the raise node;
                // the receiver method decides which path yields the double.
                return receiverCast.asJavaDoubleWithState(threadState, this, PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Uses the exact long cast, unlike asSizeWithState, which uses the lossy one.
                return receiverCast.asJavaLongWithState(threadState, this, PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver, Object arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // arg0 is checked against the receiver's type with the uncached same-type node and
                // subtype node; no thread state is involved.
                return receiverCast.typeCheck(arg0, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                return receiverCast.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PBuiltinIterator receiverCast = (PBuiltinIterator) receiver;
                // The only message that calls a PBuiltinIterator method directly and the only one
                // that passes no helper nodes, just the thread state.
                return receiverCast.getIteratorWithState(state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiver, Object klass) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiverCast = (PythonObject) receiver;
                // The class object goes to the receiver together with the uncached
                // DynamicObjectLibrary and no other helper.
                receiverCast.setLazyPythonClass(klass, PBuiltinIteratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiverCast = (PythonObject) receiver;
                return receiverCast.hasDict(PBuiltinIteratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * The four dict messages share one pattern: cast to PythonObject and forward, with the
             * uncached DynamicObjectLibrary as the only extra argument.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiverCast = (PythonObject) receiver;
                return receiverCast.getDict(PBuiltinIteratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiver, PDict dict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiverCast = (PythonObject) receiver;
                receiverCast.setDict(dict, PBuiltinIteratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiverCast = (PythonObject) receiver;
                receiverCast.deleteDict(PBuiltinIteratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }
        }
    }

    @GeneratedBy(PBuiltinIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @GeneratedBy(PBuiltinIterator.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Created for the receiver given to the constructor; accepts consults it, so this
             * instance accepts a receiver only when that library also does.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Exact runtime class compared by identity in accepts, so an instance of a subclass of
             * PBuiltinIterator does not match the recorded class.
             */
            private final Class<? extends PBuiltinIterator> receiverClass_;
            @CompilerDirectives.CompilationFinal private volatile long state_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private PTypeToForeignNode toForeign;
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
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

            Cached(Object receiver) {
                // The constructor takes the receiver only to set up the accepts checks; the cast
                // assumes the export's receiver class.
                PBuiltinIterator receiverCast = (PBuiltinIterator) receiver;
                // insert adopts the new library as a child node of this instance, which is what
                // lets the @Node.Child field hold it.
                this.receiverPythonObjectLibrary_ = super.insert(PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.create(receiverCast));
                this.receiverClass_ = receiverCast.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Checks, only when assertions are on, that a receiver of exactly the recorded
                // class has no dynamic dispatch target; receivers of other classes skip the check
                // because the left operand is true.
                assert receiver.getClass() != receiverClass_ || PBuiltinIteratorGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Example: constructed with a receiver of class C, a later receiver of a subclass
                // D gives a different getClass(), so accepts returns false at this step and this
                // instance is not used for it.
                if (receiver.getClass() != this.receiverClass_) {
                    return false;
                } else if (!this.receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        private InteropLibraryExports() {
            // Registers the export for InteropLibrary on PBuiltinIterator; the false argument
            // marks it as not the default export.
            super(InteropLibrary.class, PBuiltinIterator.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Only checked when assertions are on; a fresh uncached instance is built for the
            // given receiver on each call.
            assert receiver instanceof PBuiltinIterator;
            InteropLibrary uncachedInstance = new Uncached(receiver);
            return uncachedInstance;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            // Each call returns a new Cached instance bound to this receiver's class and library;
            // nothing is shared between instances.
            assert receiver instanceof PBuiltinIterator;
            return new Cached(receiver);
        }
    }
}
