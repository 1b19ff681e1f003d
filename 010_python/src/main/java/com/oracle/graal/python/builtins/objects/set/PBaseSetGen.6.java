/*
 * Lets Python set objects answer Truffle's PythonObjectLibrary and InteropLibrary messages by
 * supplying library implementations bound to PBaseSet receivers. The PythonObjectLibrary export
 * supplies an uncached implementation. Each of its methods runs behind a Truffle boundary, casts
 * the receiver and forwards to the receiver's own method, passing shared uncached helper nodes and
 * profiles. The InteropLibrary export builds either an uncached or a cached library per receiver.
 * The cached one keeps child nodes, condition profiles and a compilation-final state word so it
 * can be specialized inside a node tree. Two library factories, resolved once when the class
 * loads, feed uncached DynamicObjectLibrary and PythonObjectLibrary instances to these paths.
 */
package com.oracle.graal.python.builtins.objects.set;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForAttributeAccess;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForItemAccess;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PExecuteNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropDeleteAttributeNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropDeleteItemNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSetAttributeNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSubscriptAssignNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSubscriptNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PKeyInfoNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.ToDisplaySideEffectingNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes.LenNode;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory.IsIteratorObjectNodeGen;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.GetMroNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.IsTypeNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.IsSameTypeNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode.CastToListInteropNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

/**
 * Final and package-private, so its nested exports are reachable only from the set package and
 * cannot be subclassed.
 */
@GeneratedBy(PBaseSet.class)
final class PBaseSetGen {
    /**
     * Resolved once and kept static so every call reuses the same factory; its getUncached()
     * result is handed only to the PythonObject methods that handle the lazy class and the dict.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * getUncached() on the factory, with no receiver, yields a dispatched library that accepts any
     * value. That is why it is passed next to this, which only accepts receivers of this export.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the PythonObjectLibrary messages for PBaseSet; the slow-path implementations live in
     * the nested Uncached class.
     */
    @GeneratedBy(PBaseSet.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Has no fields, so its behaviour depends only on the receiver and arguments. Each
         * override is marked TruffleBoundary, so compiled callers make a real call instead of
         * inlining the delegation and the uncached nodes behind it.
         */
        @GeneratedBy(PBaseSet.class)
        private static final class Uncached extends PythonObjectLibrary {
            /**
             * Converts the set to an index through the receiver's asIndexWithState.
             * ConditionProfile.getUncached() is a shared profile that records nothing, so passing
             * it twice to fill both profile parameters is harmless.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object receiver_, ThreadState arg0Value) {
                // This check runs only with Java assertions enabled; without them, a receiver of
                // the wrong type fails at the cast below with a ClassCastException instead of this
                // message.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // The cast only needs PythonAbstractObject because the called method is declared
                // there; Java virtual dispatch still selects any override in the receiver's class.
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                // Passes this library, which accepts only receivers of this export, beside two
                // dispatched uncached libraries that can take any object.
                return receiver__.asIndexWithState(arg0Value, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Obtains a path string by delegation, handing over one dispatched library, an
             * uncached raise node and CastToJavaStringNode so the receiver's method can produce a
             * Java String or raise.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object receiver_, ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.asPathWithState(arg0Value, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            /**
             * Delegates the conversion to a Python string object. IsSubtypeNode lets the
             * receiver's method test the type of whatever value it obtains before accepting it.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object receiver_, ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.asPStringWithState(arg0Value, this, PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * Produces a Java int descriptor. CastToJavaIntExactNode is the exact cast, and the
             * two IsBuiltinClassProfile arguments are separate uncached profiles for the
             * receiver's two class checks.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object receiver_, ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.asFileDescriptorWithState(arg0Value, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * The receiver's lookupAttributeInternal receives the uncached lookup-attribute node.
             * This library itself is not passed here, unlike most of the other messages.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object receiver_, ThreadState arg0Value, String arg1Value, boolean arg2Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.lookupAttributeInternal(arg0Value, arg1Value, arg2Value, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            /**
             * Looks the attribute up on the receiver's type rather than the instance, passing this
             * library and the uncached type-lookup node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver_, String arg0Value, boolean arg1Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.lookupAttributeOnTypeInternal(arg0Value, arg1Value, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            /**
             * Calls the set as a callable with the given argument array. The uncached CallNode
             * performs the call, and the profile is shared and inert.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object receiver_, ThreadState arg0Value, Object... arg1Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.callObjectWithState(arg0Value, arg1Value, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            /**
             * Calls arg1Value as an unbound method with the set as the receiver. The same uncached
             * CallUnboundMethodNode serves this message and the IgnoreGetException variant below,
             * which forwards to a different receiver method.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver_, ThreadState arg0Value, Object arg1Value, Object... arg2Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.callUnboundMethodWithState(arg0Value, arg1Value, arg2Value, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver_, ThreadState arg0Value, Object arg1Value, Object... arg2Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.callUnboundMethodIgnoreGetExceptionWithState(arg0Value, arg1Value, arg2Value, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            /**
             * Special and regular method lookups both forward with this library plus one
             * dispatched library. They differ only in which receiver method gets the name and
             * arguments.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver_, ThreadState arg0Value, String arg1Value, Object... arg2Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.lookupAndCallSpecialMethodWithState(arg0Value, arg1Value, arg2Value, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver_, ThreadState arg0Value, String arg1Value, Object... arg2Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.lookupAndCallRegularMethodWithState(arg0Value, arg1Value, arg2Value, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            /**
             * Produces an int object; the raise node and two inert profiles go to the receiver's
             * method unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object receiver_, ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.asPIntWithState(arg0Value, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * arg0Value is forwarded as the first argument to the receiver's asSizeWithState,
             * ahead of the thread state. CastToJavaLongLossyNode supplies the lossy long cast the
             * receiver's method uses before producing the int result.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver_, Object arg0Value, ThreadState arg1Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.asSizeWithState(arg0Value, arg1Value, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            /**
             * Delegates to a Java double conversion, passing CastToJavaDoubleNode together with
             * two separate inert profiles and a raise node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver_, ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.asJavaDoubleWithState(arg0Value, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * Uses the exact long cast, not the lossy one used by asSizeWithState.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver_, ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.asJavaLongWithState(arg0Value, this, PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * Decides whether the set is an instance of arg0Value using an exact same-type node
             * and a subtype node, both uncached.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver_, Object arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.typeCheck(arg0Value, this, IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            /**
             * Answers the context-manager test from the receiver's own method with this library
             * and one inert profile.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.isContextManager(this, ConditionProfile.getUncached());
            }

            /**
             * Obtains an iterator by delegation. PythonObjectFactory lets the receiver's method
             * create a new object, and the iterator-check node lets it test a returned value.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver_, ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver__ = (PythonAbstractObject) receiver_;
                return receiver__.getIteratorWithState(arg0Value, ValueProfile.getUncached(), this, PYTHON_OBJECT_LIBRARY_.getUncached(), IsIteratorObjectNodeGen.getUncached(), PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
            }

            /**
             * This and the four dict methods below cast to PythonObject instead, because the
             * methods they call take a DynamicObjectLibrary. A PBaseSet receiver that is not a
             * PythonObject would fail this cast.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiver_, Object arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver__ = (PythonObject) receiver_;
                receiver__.setLazyPythonClass(arg0Value, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver__ = (PythonObject) receiver_;
                return receiver__.hasDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver__ = (PythonObject) receiver_;
                return receiver__.getDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiver_, PDict arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver__ = (PythonObject) receiver_;
                receiver__.setDict(arg0Value, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver__ = (PythonObject) receiver_;
                receiver__.deleteDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

        }
    }

    /**
     * Exports InteropLibrary for PBaseSet, and createUncached and createCached return a
     * receiver-bound library, so callers choose per receiver between an uncached and a cached
     * library.
     */
    @GeneratedBy(PBaseSet.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false flag marks this as not being a default export, so it applies only to
            // PBaseSet receivers and their subclasses.
            super(InteropLibrary.class, PBaseSet.class, false);
        }

        /**
         * Returns a library bound to the given receiver for slow-path use without node adoption;
         * the assert only guards when Java assertions are on.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PBaseSet;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        /**
         * Builds a fresh Cached library for the receiver, meant to be adopted into a node tree
         * where its child nodes and profiles can specialize.
         */
        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PBaseSet;
            return new Cached(receiver);
        }

        /**
         * Carries the per-site cache for interop messages; most fields start unset here and are
         * typed as nodes or profiles.
         */
        @GeneratedBy(PBaseSet.class)
        private static final class Cached extends InteropLibrary {

            /**
             * A library child for the receiver itself, kept apart from the isDate and asDate
             * library children so each caches independently.
             */
            @Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Final, so the receiver class is fixed once this library is built.
             */
            private final Class<? extends PBaseSet> receiverClass_;
            /**
             * Compilation-final makes compiled code treat the value as a constant, and volatile
             * makes a write from one thread visible to others. A change therefore needs compiled
             * code to be invalidated before it takes effect.
             */
            @CompilationFinal private volatile long state_;
            @Child private PInteropSubscriptNode getItemNode;
            @Child private PTypeToForeignNode toForeign;
            @Child private PKeyInfoNode keyInfoNode;
            @Child private GetClassNode getClassThis;
            @Child private ReadAttributeFromObjectNode readTypeNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * ConditionProfile is not a node, so it is held as a compilation-final field rather
             * than a child.
             */
            @CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilationFinal private ConditionProfile timeModuleProfile;
            @Child private CastToJavaIntExactNode castToIntNode;
            @Child private ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            /**
             * The double-underscore prefix groups fields by the message whose name they carry, for
             * example the write-member path. The read, invoke and remove paths each hold their own
             * key and lookup nodes, so no cached state is shared between messages.
             */
            @Child private PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Child private KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Child private KeyForItemAccess writeMemberNode__getItemKey_;
            @Child private PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            @Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Child private KeyForItemAccess readMemberNode__getItemKey_;
            @Child private KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Child private PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Child private PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Child private PExecuteNode invokeMemberNode__executeNode_;
            /**
             * The invoke path keeps two separate profiles so the two conditions it profiles are
             * counted independently.
             */
            @CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Child private PExecuteNode executeNode__executeNode_;
            /**
             * The getMembers fields chain a keys lookup, a list cast, a length node and an MRO
             * node; each is a distinct child so each specializes on its own.
             */
            @Child private LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Child private CastToListInteropNode getMembersNode__castToList_;
            @Child private LenNode getMembersNode__lenNode_;
            @Child private GetMroNode getMembersNode__getMroNode_;
            @Child private KeyForItemAccess removeMemberNode__getItemKey_;
            @Child private KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Child private PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Child private PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Child private IsTypeNode isInstantiableNode__isTypeNode_;
            @Child private PExecuteNode instantiateNode__executeNode_;
            /**
             * Two separate PythonObjectLibrary children, so the isDate and asDate paths keep
             * independent caches even for the same receiver.
             */
            @Child private PythonObjectLibrary isDateNode__plib_;
            @Child private PythonObjectLibrary asDateNode__plib_;

        }
    }
}
